// Local replacement of the school's server: login, students and profile, menus, messages, chat, notifications and conversations.
package com.dalbenia.bharathi.server;

import com.dalbenia.bharathi.server.SchoolServer.Fn;
import com.dalbenia.bharathi.server.SchoolServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static com.dalbenia.bharathi.server.Store.*;

final class Accounts {
    static final DateTimeFormatter MSG_TIME = DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.US);
    static final DateTimeFormatter CHAT_TIME = DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm", Locale.US);
    static final String PASSWORD_CHANGED = "Password Changed Successfully. Please Login with your new Password and Password sent to registered email.";

    private final Store st;
    private final SecureRandom random = new SecureRandom();

    Accounts(Store st) { this.st = st; }

    void routes(Map<String, Fn> m) {
        m.put("getSchoolUrls", r -> o("Status", 1, "Message", "", "Data", List.of(o("WebUrl", s(st.org(), "SchoolWebUrl"), "ApiUrl", st.address + "/api/"))));
        m.put("checkUserName", this::checkUserName);
        m.put("GetParentLogin", this::parentLogin);
        m.put("parentEmailID", this::parentEmail);
        m.put("GetForgotPassword", this::forgotPassword);
        m.put("getOrganisationCountryDetails", this::countryDetails);
        m.put("CheckForgotUserCredentials", this::forgotUserName);
        m.put("SentEmailForUserData", this::sendUserName);
        m.put("GetChangePasswordSettings", r -> !ours(r, "orgId") || !parentType(r) ? SchoolServer.Reply.json(404, o("Message", "No password settings for this organisation and user type"))
                : o("MinLength", i(st.org(), "PasswordMinLength"), "MaxLength", i(st.org(), "PasswordMaxLength"), "PasswordComplex", s(st.org(), "PasswordComplex")));
        m.put("GetChangePassword", this::changePassword);
        m.put("LogoutStudent", this::logout);
        m.put("getSiblingAccounts", this::siblings);
        m.put("GetStudentProfile", r -> {
            JsonObject stu = st.studentByUser(r.l("userId"));
            return stu == null ? new JsonArray() : arr(List.of(studentInfo(stu)));
        });
        m.put("GetLanguagesToChange", r -> !ours(r, "orgId") || st.student(r.l("studentEnrollmentID")) == null ? new JsonArray() : st.t("languages").deepCopy());
        m.put("GetChannelsAndInActiveMenus", this::channelsAndMenus);
        m.put("GetMenuList", this::menuList);
        m.put("GetFavouriteMenuList", r -> {
            List<JsonElement> out = new ArrayList<>();
            if (menusFor(r)) for (JsonObject mn : st.rows("menus")) if (b(mn, "Favourite")) out.add(menu(mn, r.i("languageId")));
            return arr(out);
        });
        m.put("GetStudentBadgeCounts", this::badgeCounts);
        m.put("GetContentCounts", r -> arr(List.of(contentCounts(r.i("classId")))));
        m.put("removeSibling", this::removeSibling);
        m.put("SaveSubscribedChannels", this::saveChannel);
        m.put("GetParentAppSettings", r -> {
            JsonObject stu = st.student(r.l("enrollmentId"));
            boolean known = ours(r, "orgId") && st.byId("branches", "BranchID", r.l("bId")) != null && stu != null && i(stu, "UserID") == r.i("uId");
            return known ? arr(List.of(o("Visibility", b(st.org(), "ReviewRatingVisible")))) : new JsonArray();
        });
        m.put("GetZoomCredentials", r -> r.i("orgId") != i(st.org(), "OrganisationID") ? new JsonArray()
                : arr(List.of(o("SDKKey", s(st.org(), "ZoomSDKKey"), "SDKSecret", s(st.org(), "ZoomSDKSecret"), "JWTToken", s(st.org(), "ZoomJWTToken")))));
        m.put("SendExceptionMail", r -> {
            st.t("exceptionMails").add(o("ErrorMessage", r.s("ErrorMessage"), "Paramas", r.s("Paramas"), "PageName", r.s("PageName"), "Date", LocalDateTime.now().format(ISO_TIME)));
            return "Mail sent";
        });
        m.put("GetStudentEditSettings", this::editSettings);
        m.put("getStudentResponsibilities", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject x : st.where("responsibilities", x -> i(x, "StudentEnrollmentID") == r.i("studentEnrolmentId") && i(x, "AcademicYearID") == r.i("academicYearId")))
                out.add(o("StudentResponsibilityName", s(x, "StudentResponsibilityName")));
            return arr(out);
        });
        m.put("getStudentAllSubjects", this::allSubjects);
        m.put("GetStudentNotifications", this::notifications);
        m.put("getParentMessages", this::parentMessages);
        m.put("getSMSMessages", r -> {
            List<JsonObject> rows = st.where("sms", x -> i(x, "StudentEnrollmentID") == r.i("StudentEnrollmentID"));
            rows.sort(Comparator.comparingInt((JsonObject x) -> i(x, "SmsId")).reversed());
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject x : rows) out.add(o("SmsId", s(x, "SmsId"), "Message", s(x, "Message"), "Date", fmtStamp(s(x, "Date"), MSG_TIME)));
            return arr(out);
        });
        m.put("GetInBoxMessages", this::inbox);
        m.put("ReplyMessage", this::reply);
        m.put("GetClassTeacherAndSubjectTeachers", this::teachers);
        m.put("getSchoolConversationTopics", r -> topics(r, "Student"));
        m.put("getSchoolConversationStaffTopics", r -> topics(r, "Staff"));
        m.put("SaveSchoolConversationNotificationSettings", this::conversationSettings);
        m.put("SendLoginOTP", this::sendLoginOtp);
        m.put("VerifyLoginOTP", this::verifyLoginOtp);
        m.put("getStudentsToLink", this::studentsToLink);
        m.put("addSibling", this::addSibling);
        m.put("SaveStudentEditDetails", this::saveEditDetails);
        m.put("GetStudentAnnouncements", this::announcements);
        m.put("GetAnnouncementDetails", this::announcementDetails);
        m.put("getSchoolConversationGroups", this::conversationGroups);
        m.put("SaveSchoolConversationTopic", this::saveTopic);
        m.put("getSchoolConversationComments", this::topicComments);
    }

    static String fmtStamp(String v, DateTimeFormatter f) {
        LocalDateTime t = stamp(v);
        return t == null ? "" : t.format(f);
    }

    // ---- login ----

    private JsonObject familyByName(String name) {
        String n = name.trim();
        return st.first("families", f -> s(f, "UserName").equalsIgnoreCase(n));
    }

    private Object checkUserName(Req r) {
        if (r.i("OrganisationID") != i(st.org(), "OrganisationID")) return o("Status", 0, "Message", "Invalid organisation", "data", null);
        String u = r.s("UserName");
        JsonObject fam = st.first("families", f -> s(f, "UserName").equalsIgnoreCase(u)
                || (!u.isEmpty() && (u.equals(s(f, "FatherPhone")) || u.equals(s(f, "MotherPhone"))
                || u.equalsIgnoreCase(s(f, "FatherEmailID")) || u.equalsIgnoreCase(s(f, "MotherEmailID")))));
        if (fam == null) return o("Status", 0, "Message", "Invalid User Name", "data", null);
        return o("Status", 1, "Message", "", "data", o("UserName", s(fam, "UserName")));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int n = 0; n < Math.max(x.length, y.length); n++) {
            int p = n < x.length ? parse(x[n]) : 0, q = n < y.length ? parse(y[n]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String v) { try { return Integer.parseInt(v.replaceAll("\\D", "")); } catch (NumberFormatException e) { return 0; } }

    private Object parentLogin(Req r) {
        if (r.i("OrganisationID") != i(st.org(), "OrganisationID")) return o("Status", 0, "Message", "Invalid organisation", "Data", null);
        JsonObject fam = st.first("families", f -> s(f, "UserGUID").equalsIgnoreCase(r.s("UserGUID")));
        if (fam == null) return o("Status", 0, "Message", "Invalid login details", "Data", null);
        String version = r.s("usercurrentversion");
        if (!version.isEmpty() && compareVersions(version, s(st.org(), "MinAppVersion")) < 0)
            return o("Status", -1, "Message", "Please update the app", "Data", null);
        JsonObject main = st.student(i(fam, "MainStudentEnrollmentID"));
        JsonObject org = st.org();
        LocalDate changed = date(s(fam, "PasswordChangedOn"));
        LocalDate expires = changed == null ? st.today : changed.plusDays(i(org, "PasswordValidDays"));
        int mustChange = expires.isAfter(st.today) ? 0 : 1;
        String token = UUID.randomUUID().toString();
        st.t("devices").add(o("FamilyID", i(fam, "FamilyID"), "DeviceType", r.s("device_type"), "DeviceId", r.s("device_id"),
                "DeviceToken", r.s("device_token"), "AppVersion", version, "PackageName", r.s("packagename"), "OAuthToken", token,
                "LoggedIn", LocalDateTime.now().format(ISO_TIME)));
        int status = 1;
        String message = "";
        if (mustChange == 0 && !expires.isAfter(st.today.plusDays(7))) {
            status = 2;
            message = "Your password expires on <b>" + expires.format(DMY_SHORT) + "</b>. Please change it before then.";
        }
        JsonObject data = o("Username", s(fam, "UserName"), "UserId", i(main, "UserID"), "StudentEnrollmentId", i(main, "StudentEnrollmentID"),
                "OrgId", i(org, "OrganisationID"), "UserTypeId", i(fam, "UserTypeID"), "OrgName", s(org, "OrganisationName"),
                "BranchLogoPath", st.fileUrl(i(st.branch(), "LogoFileID")), "OAuthToken", token, "SchoolApiKey", s(org, "SchoolApiKey"),
                "AblyApiKey", s(org, "AblyApiKey"),
                "AllowDownloadAnnouncement", b(org, "AllowDownloadAnnouncement"), "AllowDownloadAssignment", b(org, "AllowDownloadAssignment"),
                "AllowDownloadDiary", b(org, "AllowDownloadDiary"), "AllowDownloadGallary", b(org, "AllowDownloadGallary"),
                "AllowDownloadHandbook", b(org, "AllowDownloadHandbook"), "AllowDownloadLearning", b(org, "AllowDownloadLearning"),
                "GoogleMapUrl", s(org, "GoogleMapUrl"), "Latitude", s(org, "Latitude"), "Longitude", s(org, "Longitude"),
                "OTPSecurityEnabled", b(fam, "OTPSecurityEnabled"), "MaskEmail", b(fam, "MaskEmail"), "MaskMobile", b(fam, "MaskMobile"),
                "IsChangePassword", mustChange, "LastDate", expires.format(DMY_SHORT),
                "FatherName", s(fam, "FatherName"), "FatherPhone", s(fam, "FatherPhone"), "FatherEmail", s(fam, "FatherEmailID"),
                "MotherName", s(fam, "MotherName"), "MotherPhone", s(fam, "MotherPhone"), "MotherEmail", s(fam, "MotherEmailID"));
        return o("Status", status, "Message", message, "Data", data);
    }

    private Object parentEmail(Req r) {
        String mail = r.s("EmailID");
        JsonObject fam = mail.isEmpty() ? null : st.first("families", f -> mail.equalsIgnoreCase(s(f, "FatherEmailID")) || mail.equalsIgnoreCase(s(f, "MotherEmailID")));
        if (fam == null) return o("Status", 0, "Message", "This email is not registered with the school", "Data", null);
        return o("Status", 1, "Message", "", "Data", o("UserGUID", s(fam, "UserGUID")));
    }

    static String digits(String v) { return v == null ? "" : v.replaceAll("\\D", ""); }

    /** True when the two numbers are the same, allowing a country code in front of either. */
    static boolean sameMobile(String a, String b) {
        String x = digits(a), y = digits(b);
        if (x.length() < 6 || y.length() < 6) return false;
        return x.endsWith(y) || y.endsWith(x);
    }

    static String maskMail(String m) {
        int at = m.indexOf('@');
        return at <= 1 ? m : m.charAt(0) + "*****" + m.substring(at);
    }

    static String maskPhone(String p) {
        String d = digits(p);
        return d.length() < 4 ? d : "******" + d.substring(d.length() - 4);
    }

    private Object forgotPassword(Req r) {
        JsonObject fam = familyByName(r.s("Usename"));
        if (fam == null) return o("Bit", 0, "Message", "Invalid user name");
        String v = r.s("MobileOrMail");
        boolean byMobile = r.i("rbtntype") == 1;
        String target = null;
        if (byMobile) {
            if (sameMobile(v, s(fam, "FatherPhone"))) target = s(fam, "FatherPhone");
            else if (sameMobile(v, s(fam, "MotherPhone"))) target = s(fam, "MotherPhone");
        } else {
            if (!v.isEmpty() && v.equalsIgnoreCase(s(fam, "FatherEmailID"))) target = s(fam, "FatherEmailID");
            else if (!v.isEmpty() && v.equalsIgnoreCase(s(fam, "MotherEmailID"))) target = s(fam, "MotherEmailID");
        }
        if (target == null) return o("Bit", 0, "Message", byMobile ? "The mobile number is not registered for this user" : "The email is not registered for this user");
        st.t("passwordResets").add(o("FamilyID", i(fam, "FamilyID"), "SentTo", target, "Date", LocalDateTime.now().format(ISO_TIME)));
        return o("Bit", 1, "Message", "A link to reset your password has been sent to " + (byMobile ? maskPhone(target) : maskMail(target)) + ".");
    }

    private Object countryDetails(Req r) {
        int org = r.i("organisationId");
        if (org != 0 && org != i(st.org(), "OrganisationID")) return o("CountryCode", "", "MobileNumberLength", 0, "CountryData", new JsonArray());
        String code = s(st.org(), "CountryCode");
        int length = 10;
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject c : st.rows("countries")) {
            list.add(o("CountryName", s(c, "CountryName"), "CountryCode", s(c, "CountryCode"), "CountryShortCode", s(c, "CountryShortCode"), "MobileNumberLength", i(c, "MobileNumberLength")));
            if (s(c, "CountryCode").equals(code)) length = i(c, "MobileNumberLength");
        }
        return o("CountryCode", code, "MobileNumberLength", length, "CountryData", list);
    }

    private Object forgotUserName(Req r) {
        String mobile = r.s("finalMobileNo");
        LocalDate dob = date(r.s("newDate"));
        List<JsonElement> details = new ArrayList<>();
        for (JsonObject stu : st.rows("students")) {
            JsonObject fam = st.family(stu);
            if (fam == null || dob == null || !dob.equals(date(s(stu, "DateOfBirth")))) continue;
            if (!sameMobile(mobile, s(fam, "FatherPhone")) && !sameMobile(mobile, s(fam, "MotherPhone"))) continue;
            details.add(o("UserId", i(stu, "UserID"), "FatherEmailId", s(fam, "FatherEmailID"), "MotherEmailId", s(fam, "MotherEmailID")));
        }
        return o("Bit", details.isEmpty() ? 0 : 1, "Details", details);
    }

    private Object sendUserName(Req r) {
        JsonObject stu = st.studentByUser(r.l("Userid"));
        JsonObject fam = st.family(stu);
        String mail = r.s("Email");
        if (fam == null || mail.isEmpty() || !(mail.equalsIgnoreCase(s(fam, "FatherEmailID")) || mail.equalsIgnoreCase(s(fam, "MotherEmailID"))))
            return "The email is not registered for this student";
        st.t("sentMails").add(o("To", mail, "Subject", "Your user name", "Body", "Your user name is " + s(fam, "UserName"), "Date", LocalDateTime.now().format(ISO_TIME)));
        return "Your user name has been sent to " + maskMail(mail);
    }

    private Object changePassword(Req r) {
        JsonObject fam = familyByName(r.s("username"));
        if (fam == null) return "Invalid user name";
        if (!s(fam, "Password").equals(r.p.getOrDefault("CurrentPassword", ""))) return "Current password is incorrect";
        String np = r.p.getOrDefault("NewPassword", "");
        if (!np.equals(r.p.getOrDefault("ConfirmPassword", ""))) return "New password and confirm password do not match";
        int min = i(st.org(), "PasswordMinLength"), max = i(st.org(), "PasswordMaxLength");
        if (np.length() < min || np.length() > max) return "Password must be " + min + " to " + max + " characters long";
        String rule = s(st.org(), "PasswordComplex");
        if (rule.equalsIgnoreCase("Only Numerics") && !np.matches("\\d+")) return "Password must contain only numbers";
        if (rule.equalsIgnoreCase("Only Alphabets") && !np.matches("[A-Za-z]+")) return "Password must contain only letters";
        if (rule.equalsIgnoreCase("Alphanumerics") && !(np.matches(".*[A-Za-z].*") && np.matches(".*\\d.*"))) return "Password must contain letters and numbers";
        if (np.equals(s(fam, "Password"))) return "New password must be different from the current password";
        fam.addProperty("Password", np);
        fam.addProperty("PasswordChangedOn", st.today.format(ISO));
        String mail = s(fam, "FatherEmailID").isEmpty() ? s(fam, "MotherEmailID") : s(fam, "FatherEmailID");
        st.t("sentMails").add(o("To", mail, "Subject", "Password changed", "Body", "Your password was changed.", "Date", LocalDateTime.now().format(ISO_TIME)));
        return PASSWORD_CHANGED;
    }

    private Object logout(Req r) {
        JsonObject stu = st.studentByUser(r.l("userId"));
        if (stu == null) return "Invalid user";
        String reg = r.s("registrationId");
        int fam = i(stu, "FamilyID");
        st.remove("devices", d -> i(d, "FamilyID") == fam && s(d, "DeviceToken").equals(reg));
        st.remove("channelSubscriptions", c -> i(c, "EnrollmentId") == r.i("enrollmentId") && s(c, "DeviceToken").equals(reg));
        return "Logged out successfully";
    }

    // ---- students ----

    /** StudentInfoModel of the student in the current academic year. */
    JsonObject studentInfo(JsonObject stu) {
        int year = st.currentYearId();
        JsonObject en = st.enrollment(stu, year);
        JsonObject sec = en == null ? null : st.section(i(en, "BranchSectionID"));
        JsonObject cls = sec == null ? null : st.cls(i(sec, "ClassID"));
        JsonObject fam = st.family(stu), br = st.branch(), org = st.org(), yr = st.year(year);
        JsonObject ct = sec == null ? null : st.staff(i(sec, "ClassTeacherStaffID"));
        String email = s(fam, "FatherEmailID").isEmpty() ? s(fam, "MotherEmailID") : s(fam, "FatherEmailID");
        int total = 0;
        if (sec != null) total = st.where("assignments", a -> i(a, "BranchSectionID") == i(sec, "BranchSectionID")).size();
        int submitted = st.where("assignmentSubmissions", a -> i(a, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID")).size();
        return o("UserID", s(stu, "UserID"), "StudentEnrollmentId", s(stu, "StudentEnrollmentID"),
                "AcademicYearID", String.valueOf(year), "AcademicYear", s(yr, "AcademicYear"),
                "ClassID", s(sec, "ClassID"), "BranchSectionID", s(sec, "BranchSectionID"), "BranchID", s(br, "BranchID"),
                "LocationID", i(stu, "LocationID"), "OrganisationID", s(org, "OrganisationID"), "UserTypeID", "3",
                "StudentGUID", s(stu, "StudentGUID"), "BranchGUID", s(br, "BranchGUID"), "FullName", s(stu, "FullName"),
                "ClassName", s(cls, "ClassName"), "Section", s(sec, "Section"), "StudentEnrollmentCode", s(stu, "StudentEnrollmentCode"),
                "StudentReferencesCode", s(stu, "StudentReferencesCode"), "PhotoUpload", s(stu, "PhotoUpload"),
                "BranchName", s(br, "BranchName"), "BranchAddress", s(br, "BranchAddress"), "OrganisationName", s(org, "OrganisationName"),
                "Address", s(fam, "Address"), "FatherName", s(fam, "FatherName"), "MotherName", s(fam, "MotherName"),
                "FatherPhone", s(fam, "FatherPhone"), "MotherPhone", s(fam, "MotherPhone"),
                "FatherEmailID", s(fam, "FatherEmailID"), "MotherEmailID", s(fam, "MotherEmailID"),
                "Email", email, "MobileNumber", s(fam, "FatherPhone").isEmpty() ? s(fam, "MotherPhone") : s(fam, "FatherPhone"),
                "PocEmail", s(stu, "PocEmail"), "PocMobile", s(stu, "PocMobile"), "AadhaarNumber", s(stu, "AadhaarNumber"),
                "DateOfBirth", fmt(s(stu, "DateOfBirth"), DMY_SLASH), "ClassGroupName", s(sec, "ClassGroupName"),
                "BloodGroup", s(stu, "BloodGroup"), "Gender", s(stu, "Gender"), "RollNo", s(en, "RollNo"), "UniqueID", s(stu, "UniqueID"),
                "ReservationType", s(stu, "ReservationType"), "BoardName", s(br, "BoardName"),
                "Transport", s(stu, "Transport").isEmpty() ? "Own transport" : s(stu, "Transport"),
                "ClassTeacherDetails", ct == null ? "" : s(ct, "Staffname") + " (" + s(ct, "Mobile") + ")",
                "CurrentNearestLocation", s(stu, "CurrentNearestLocation"), "CurrentLatitude", s(stu, "CurrentLatitude"),
                "CurrentLongitude", s(stu, "CurrentLongitude"),
                "FacebookURL", "", "LinkedInURL", "", "InstagramURL", "", "TumblrUrl", "", "TwitterURL", "", "YouTubeURL", "",
                "Status", 1, "Message", "", "FeeDue", !Services.feeBlocked(st, stu),
                "LearningHours", o("ReadTimeInHours", String.format(Locale.US, "%.2f", Academics.learningHours(st, i(stu, "StudentEnrollmentID")))),
                "AssignmentCounts", o("TotalCount", total, "AssignmentSubmittedCount", submitted));
    }

    private boolean linkRemoved(int main, int sibling) {
        return st.first("siblingLinksRemoved", x -> i(x, "StudentEnrollmentID") == main && i(x, "SiblingStudentEnrollmentID") == sibling) != null;
    }

    private Object siblings(Req r) {
        JsonObject stu = st.student(r.l("studentEnrollmentID"));
        if (stu == null || i(stu, "UserID") != r.i("userID")) return new JsonArray();
        int main = i(stu, "StudentEnrollmentID");
        List<JsonElement> out = new ArrayList<>();
        out.add(studentInfo(stu));
        if (i(stu, "FamilyID") > 0)
            for (JsonObject x : st.where("students", x -> i(x, "FamilyID") == i(stu, "FamilyID") && i(x, "StudentEnrollmentID") != main))
                if (!linkRemoved(main, i(x, "StudentEnrollmentID"))) out.add(studentInfo(x));
        return arr(out);
    }

    private Object removeSibling(Req r) {
        JsonObject stu = st.student(r.l("StudentEnrollmentID")), sib = st.student(r.l("SiblingStudentEnrollmentID"));
        if (stu == null || sib == null || stu == sib || i(stu, "FamilyID") == 0 || i(stu, "FamilyID") != i(sib, "FamilyID"))
            return "The student is not linked as a sibling";
        if (linkRemoved(i(stu, "StudentEnrollmentID"), i(sib, "StudentEnrollmentID"))) return "The sibling is already removed";
        st.t("siblingLinksRemoved").add(o("StudentEnrollmentID", i(stu, "StudentEnrollmentID"), "SiblingStudentEnrollmentID", i(sib, "StudentEnrollmentID")));
        return s(sib, "FullName") + " has been removed from your siblings";
    }

    private List<JsonObject> channelsFor(JsonObject stu, boolean current) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject now = st.enrollment(stu, 0);
        for (JsonObject c : st.rows("notificationChannels")) {
            if (current) {
                if (s(c, "Scope").equals("all") || (now != null && i(c, "BranchSectionID") == i(now, "BranchSectionID"))
                        || (!s(c, "BusRoute").isEmpty() && s(c, "BusRoute").equals(s(stu, "BusRoute")))) out.add(c);
            } else if (c.has("BranchSectionID") && (now == null || i(c, "BranchSectionID") != i(now, "BranchSectionID"))) {
                for (JsonElement e : stu.getAsJsonArray("Enrollments"))
                    if (i(e.getAsJsonObject(), "BranchSectionID") == i(c, "BranchSectionID")) out.add(c);
            } else if (!s(c, "BusRoute").isEmpty() && !s(c, "BusRoute").equals(s(stu, "BusRoute"))) {
                // a bus route the student no longer uses but the device was subscribed to
                if (st.first("channelSubscriptions", x -> s(x, "ChannelName").equals(s(c, "ChannelName")) && i(x, "EnrollmentId") == i(stu, "StudentEnrollmentID")) != null) out.add(c);
            }
        }
        return out;
    }

    private Object channelsAndMenus(Req r) {
        JsonObject stu = st.student(r.l("studentEnrollmentID"));
        if (stu == null) return o("UnAssignMenus", new JsonArray(), "Channels_Subscribe", new JsonArray(), "Channels_UnSubscribe", new JsonArray(), "Currency", s(st.org(), "Currency"));
        List<JsonElement> inactive = new ArrayList<>(), sub = new ArrayList<>(), unsub = new ArrayList<>();
        for (JsonObject x : st.where("inactiveMenus", x -> i(x, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID")))
            inactive.add(o("MasterMobileAppMenuId", i(x, "MasterMobileAppMenuId"), "Message", s(x, "Message")));
        for (JsonObject c : channelsFor(stu, true)) sub.add(o("ChannelName", s(c, "ChannelName"), "ChannelDescription", s(c, "ChannelDescription")));
        for (JsonObject c : channelsFor(stu, false)) unsub.add(o("ChannelName", s(c, "ChannelName"), "ChannelDescription", s(c, "ChannelDescription")));
        if (!r.s("DeviceId").isEmpty())
            st.t("devices").add(o("FamilyID", i(stu, "FamilyID"), "StudentEnrollmentID", i(stu, "StudentEnrollmentID"), "DeviceId", r.s("DeviceId"),
                    "AblyDeviceId", r.s("AblyDeviceId"), "DeviceType", r.s("deviceinformation"), "LoggedIn", LocalDateTime.now().format(ISO_TIME)));
        return o("UnAssignMenus", inactive, "Channels_Subscribe", sub, "Channels_UnSubscribe", unsub, "Currency", s(st.org(), "Currency"));
    }

    private Object saveChannel(Req r) {
        String ch = r.s("channelName");
        if (st.first("notificationChannels", c -> s(c, "ChannelName").equals(ch)) == null) return "Unknown channel";
        st.remove("channelSubscriptions", x -> s(x, "ChannelName").equals(ch) && s(x, "DeviceToken").equals(r.s("deviceToken")) && i(x, "EnrollmentId") == r.i("enrollmentId"));
        st.t("channelSubscriptions").add(o("UserName", r.s("userName"), "UserId", r.s("userId"), "EnrollmentId", r.i("enrollmentId"),
                "DeviceToken", r.s("deviceToken"), "DeviceId", r.s("deviceId"), "DeviceInfo", r.s("deviceInfo"), "ChannelName", ch,
                "PackageName", r.s("packageName"), "Date", LocalDateTime.now().format(ISO_TIME)));
        return "Channel subscription saved";
    }

    // ---- menus ----

    private boolean ours(Req r, String orgKey) { return r.i(orgKey) == i(st.org(), "OrganisationID"); }

    /** The user type is the one of the school's parents (its families). */
    private boolean parentType(Req r) {
        int type = r.i("userTypeId");
        return st.first("families", f -> i(f, "UserTypeID") == type) != null;
    }

    /** The menus are asked for this school, one of its branches and its parents. */
    private boolean menusFor(Req r) {
        return ours(r, "orgId") && st.byId("branches", "BranchID", r.l("branchId")) != null && parentType(r);
    }

    /** The menu with its title in the language asked for, where the data has it ("Titles" by language id). */
    private JsonObject menu(JsonObject mn, int languageId) {
        String title = s(mn.getAsJsonObject("Titles"), String.valueOf(languageId));
        return o("MenuId", i(mn, "MenuId"), "MenuName", s(mn, "MenuName"), "MenuTitle", title.isEmpty() ? s(mn, "MenuTitle") : title, "IconURL", s(mn, "IconURL"),
                "FavouriteIconURL", s(mn, "FavouriteIconURL"), "RedirectURL", s(mn, "RedirectURL"), "WebViewURL", s(mn, "WebViewURL"));
    }

    /** The modules with their menus; a menu marked "FavouriteOnly" is listed among the favourites alone. */
    private Object menuList(Req r) {
        if (!menusFor(r)) return new JsonArray();
        Map<String, List<JsonElement>> modules = new LinkedHashMap<>();
        for (JsonObject mn : st.rows("menus"))
            if (!b(mn, "FavouriteOnly")) modules.computeIfAbsent(s(mn, "Module"), k -> new ArrayList<>()).add(menu(mn, r.i("languageId")));
        List<JsonElement> out = new ArrayList<>();
        JsonObject br = st.first("branches", b -> i(b, "BranchID") == r.i("branchId"));
        for (Map.Entry<String, List<JsonElement>> e : modules.entrySet())
            out.add(o("Module", e.getKey(), "Menus", e.getValue(), "IsVisitorManagementEnabled", br == null ? 0 : i(br, "IsVisitorManagementEnabled")));
        return arr(out);
    }

    private JsonObject contentCounts(int classId) {
        int video = 0, files = 0, links = 0, questions = 0, flash = 0, act = 0, asg = 0;
        for (JsonObject ch : st.where("learning", x -> i(x, "ClassID") == classId)) {
            questions += i(ch, "Questions");
            for (JsonObject c : st.where("learningContent", x -> i(x, "SubjectSyllabusID") == i(ch, "SubjectSyllabusID"))) {
                switch (s(c, "Type")) {
                    case "Video": video++; break;
                    case "File": files++; break;
                    case "Link": links++; break;
                    case "FlashCard": flash++; break;
                    case "Activity": act++; break;
                    case "Assignment": asg++; break;
                    default: break;
                }
            }
        }
        return o("VideoCount", video, "FilesCount", files, "LinksCount", links, "QuestionsCount", questions, "FlashCards", flash, "Activities", act, "Assignments", asg);
    }

    /** Announcements, parent messages and diary entries are for a section, for all (0) or for one student. */
    static boolean visible(JsonObject item, JsonObject stu, int sectionId) {
        if (item.has("StudentEnrollmentID")) return i(item, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID");
        if (item.has("BranchSectionID") && i(item, "BranchSectionID") != 0) return i(item, "BranchSectionID") == sectionId;
        return true;
    }

    private Object badgeCounts(Req r) {
        JsonObject stu = st.student(r.l("studentEnrollmentID"));
        if (stu == null) return o("AnnouncementCount", 0, "AssignmentCount", 0, "DairyCount", 0, "GalleryCount", 0, "MessagesCount", 0);
        int year = r.i("academicYearId");
        JsonObject en = st.enrollment(stu, year);
        int sec = en == null ? 0 : i(en, "BranchSectionID");
        LocalDate week = st.today.minusDays(7);
        int ann = 0, msg = 0, asg = 0, diary = 0, gal = 0;
        for (JsonObject a : st.rows("announcements"))
            if (i(a, "AcademicYearID") == year && visible(a, stu, sec) && !date(s(a, "Date")).isBefore(week) && !date(s(a, "Date")).isAfter(st.today)) ann++;
        for (JsonObject m : st.rows("messages")) {
            LocalDateTime t = stamp(s(m, "Date"));
            if (visible(m, stu, sec) && t != null && !t.toLocalDate().isBefore(week)) msg++;
        }
        msg += st.where("chat", c -> i(c, "ToUserID") == i(stu, "UserID") && !b(c, "IsRead")).size();
        for (JsonObject a : st.where("assignments", a -> i(a, "BranchSectionID") == sec)) if (!date(s(a, "DeadlineDate")).isBefore(st.today)) asg++;
        diary = st.where("diary", d -> i(d, "BranchSectionID") == sec && st.today.equals(date(s(d, "Date")))).size();
        for (JsonObject g : st.rows("gallery")) if (i(g, "AcademicYearID") == year && !date(s(g, "Date")).isBefore(st.today.minusDays(30))) gal++;
        return o("AnnouncementCount", ann, "AssignmentCount", asg, "DairyCount", diary, "GalleryCount", gal, "MessagesCount", msg);
    }

    // ---- profile ----

    private Object editSettings(Req r) {
        JsonObject stu = st.student(r.l("studentEnrolmentId"));
        if (stu == null || r.i("orgId") != i(st.org(), "OrganisationID")) return new JsonArray();
        JsonObject fam = st.family(stu);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject f : st.rows("profileEditFields")) {
            String col = s(f, "ColumnName");
            String actual = s(f, "EntryGroupType").equals("Student") ? s(stu, col) : s(fam, col);
            out.add(o("ActualData", actual, "ColumnDisplayText", s(f, "ColumnDisplayText"), "ColumnName", col, "EntryGroupType", s(f, "EntryGroupType"),
                    "TableName", s(f, "TableName"), "data_type", s(f, "data_type"), "character_maximum_length", s(f, "character_maximum_length")));
        }
        return arr(out);
    }

    private Object allSubjects(Req r) {
        JsonObject stu = st.student(r.l("studentEnrolmentId"));
        JsonObject sec = st.sectionOf(stu, r.i("academicYearId"));
        if (sec == null || i(sec, "ClassID") != r.i("ClassId")) return new JsonArray();
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject t : st.where("teaching", t -> i(t, "BranchSectionID") == i(sec, "BranchSectionID"))) {
            JsonObject sub = st.subject(i(t, "SubjectID"));
            out.add(o("SubjectName", s(sub, "SubjectName"), "LanguageTypeName", s(sub, "LanguageTypeName"), "Language", b(sub, "IsLanguage"), "Optional", b(sub, "IsOptional")));
        }
        return arr(out);
    }

    // ---- messages, notifications ----

    private String sender(JsonObject m) {
        JsonObject staff = st.staff(i(m, "FromStaffID"));
        return staff == null ? s(st.org(), "OrganisationName") : s(staff, "Staffname");
    }

    private Object notifications(Req r) {
        JsonObject stu = st.studentByUser(r.l("userId"));
        JsonObject notes = o("General", new JsonArray(), "Attendance", new JsonArray(), "Transport", new JsonArray());
        if (stu == null) return notes;
        JsonObject en = st.enrollment(stu, 0);
        int sec = en == null ? 0 : i(en, "BranchSectionID");
        // General: the parent messages, and the school's replies to what the parent sent (concerns, pickup requests, store orders).
        int enr = i(stu, "StudentEnrollmentID");
        List<Object[]> general = new ArrayList<>();
        for (JsonObject m : st.where("messages", m -> visible(m, stu, sec)))
            general.add(new Object[]{stamp(s(m, "Date")), s(m, "Subject") + ": " + s(m, "Message")});
        for (JsonObject t : st.where("serviceTickets", t -> i(t, "StudentEnrollmentID") == enr))
            general.add(new Object[]{stamp(s(t, "CreatedDate")), "Concern " + s(t, "TicketNumber") + " (" + s(st.byId("serviceCategories", "ServiceRequestId", i(t, "ServiceRequestId")), "ServiceName") + ") is " + s(t, "Status").toLowerCase(Locale.US) + "."});
        for (JsonObject g : st.where("gatePasses", g -> i(g, "StudentEnrollmentID") == enr))
            general.add(new Object[]{g.has("CreatedDate") ? stamp(s(g, "CreatedDate")) : stamp(s(g, "Date")), "Pickup request GP-" + String.format("%04d", i(g, "GatePassID")) + " for " + s(g, "VisitorName") + " on " + fmt(s(g, "Date"), DMY_SHORT) + ": " + s(g, "Status") + "."});
        for (JsonObject x : st.where("orders", x -> i(x, "StudentEnrollmentID") == enr))
            general.add(new Object[]{stamp(s(x, "Date")), "School store order " + i(x, "SchoolStoreSaleId") + " (Rs. " + Services.money(d(x, "Amount")) + "): " + s(x, "Status") + "."});
        general.sort((a, c) -> ((LocalDateTime) c[0]).compareTo((LocalDateTime) a[0]));
        for (Object[] g : general) notes.getAsJsonArray("General").add(o("Date", ((LocalDateTime) g[0]).format(MSG_TIME), "Message", g[1]));
        JsonObject yr = st.year(st.currentYearId());
        List<JsonObject> abs = st.where("absences", a -> i(a, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID")
                && !date(s(a, "Date")).isBefore(date(s(yr, "StartDate"))) && !date(s(a, "Date")).isAfter(st.today));
        abs.sort(Comparator.comparing((JsonObject a) -> date(s(a, "Date"))).reversed());
        for (JsonObject a : abs) {
            String session = s(a, "Session").equals("Full") ? "full day" : s(a, "Session").toLowerCase() + " session";
            notes.getAsJsonArray("Attendance").add(o("Date", fmt(s(a, "Date"), DMY_SHORT), "Message", s(stu, "FullName") + " was absent on " + fmt(s(a, "Date"), DMY_SHORT) + " (" + session + ")."));
        }
        if (!s(stu, "BusRoute").isEmpty()) {
            List<JsonObject> tr = st.where("transportNotifications", t -> s(t, "BusRoute").equals(s(stu, "BusRoute")) && !stamp(s(t, "Date")).toLocalDate().isAfter(st.today));
            tr.sort(Comparator.comparing((JsonObject t) -> stamp(s(t, "Date"))).reversed());
            for (JsonObject t : tr) notes.getAsJsonArray("Transport").add(o("Date", fmtStamp(s(t, "Date"), MSG_TIME), "Message", s(t, "Message")));
        }
        return notes;
    }

    private Object parentMessages(Req r) {
        JsonObject stu = st.studentByUser(r.l("UserId"));
        if (stu == null) return new JsonArray();
        JsonObject en = st.enrollment(stu, 0);
        int sec = en == null ? 0 : i(en, "BranchSectionID");
        long min = r.l("minId"), max = r.l("maxId");
        List<JsonObject> rows = st.where("messages", m -> visible(m, stu, sec) && (min == -1 ? i(m, "MessageId") > max : i(m, "MessageId") < min));
        rows.sort(Comparator.comparingInt((JsonObject m) -> i(m, "MessageId")).reversed());
        int page = Math.max(1, i(st.org(), "MessagesPageSize"));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject m : rows.subList(0, Math.min(page, rows.size())))
            out.add(o("MessageId", s(m, "MessageId"), "Subject", s(m, "Subject"), "Message", s(m, "Message"), "MessageFrom", sender(m),
                    "CreatedDate", fmtStamp(s(m, "Date"), MSG_TIME), "FilePath", i(m, "FileID") > 0 ? st.fileUrl(i(m, "FileID")) : ""));
        return arr(out);
    }

    private String userName(long userId) {
        JsonObject staff = st.staffByUser(userId);
        if (staff != null) return s(staff, "Staffname");
        JsonObject stu = st.studentByUser(userId);
        JsonObject fam = st.family(stu);
        return stu == null ? "" : "Parent of " + s(stu, "FullName") + (fam == null ? "" : " (" + s(fam, "FatherName") + ")");
    }

    private Object inbox(Req r) {
        long user = r.l("UserID"), staffUser = r.l("staffUserId");
        if (st.studentByUser(user) == null || st.staffByUser(staffUser) == null) return new JsonArray();
        List<JsonObject> rows = st.where("chat", c -> (i(c, "FromUserID") == user && i(c, "ToUserID") == staffUser) || (i(c, "FromUserID") == staffUser && i(c, "ToUserID") == user));
        rows.sort(Comparator.comparing((JsonObject c) -> stamp(s(c, "Date"))));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : rows) {
            JsonObject orig = st.byId("chat", "MessageID", i(c, "ReplyOrForwardedMessageID"));
            out.add(o("MessageID", i(c, "MessageID"), "Subject", s(c, "Subject"), "Message", s(c, "Message"), "ReplyMessage", orig == null ? "" : s(orig, "Message"),
                    "From", userName(i(c, "FromUserID")), "FromId", i(c, "FromUserID"), "To", userName(i(c, "ToUserID")),
                    "MessageFrom", String.valueOf(staffUser), "CreatedDate", fmtStamp(s(c, "Date"), CHAT_TIME),
                    "FileName", i(c, "FileID") > 0 ? st.fileName(i(c, "FileID")) : "", "FilePath", i(c, "FileID") > 0 ? st.fileUrl(i(c, "FileID")) : "",
                    "IsReply", i(c, "ReplyOrForwardedMessageID") > 0, "ReplyOrForwardedMessageID", i(c, "ReplyOrForwardedMessageID")));
            if (i(c, "ToUserID") == user) c.addProperty("IsRead", true);
        }
        return arr(out);
    }

    private Object reply(Req r) {
        JsonObject stu = st.studentByUser(r.l("UserId"));
        JsonObject staff = st.staffByUser(r.l("ToID"));
        String text = r.s("Message");
        if (stu == null || staff == null || text.isEmpty() || r.i("OrganisationID") != i(st.org(), "OrganisationID")) return "0";
        int replyTo = r.i("MessageID");
        if (replyTo > 0 && st.byId("chat", "MessageID", replyTo) == null) return "0";
        int id = st.nextId("chat", "MessageID", 7001);
        st.t("chat").add(o("MessageID", id, "FromUserID", i(stu, "UserID"), "ToUserID", i(staff, "UserID"),
                "Subject", r.s("Subject").isEmpty() ? "Message" : r.s("Subject"), "Message", text,
                "Date", LocalDateTime.now().format(STAMP), "ReplyOrForwardedMessageID", replyTo, "IsRead", false));
        return "1";
    }

    private Object teachers(Req r) {
        JsonObject sec = st.section(r.l("Sectionid"));
        JsonObject stu = st.studentByUser(r.l("UserID"));
        if (sec == null || stu == null || i(sec, "AcademicYearID") != r.i("academicYearId")) return new JsonArray();
        Map<Integer, List<String>> subjects = new LinkedHashMap<>();
        subjects.put(i(sec, "ClassTeacherStaffID"), new ArrayList<>());
        for (JsonObject t : st.where("teaching", t -> i(t, "BranchSectionID") == i(sec, "BranchSectionID")))
            subjects.computeIfAbsent(i(t, "StaffID"), k -> new ArrayList<>()).add(s(st.subject(i(t, "SubjectID")), "SubjectName"));
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<Integer, List<String>> e : subjects.entrySet()) {
            JsonObject sf = st.staff(e.getKey());
            int unread = st.where("chat", c -> i(c, "FromUserID") == i(sf, "UserID") && i(c, "ToUserID") == i(stu, "UserID") && !b(c, "IsRead")).size();
            out.add(o("StaffID", i(sf, "StaffID"), "Staffname", s(sf, "Staffname"), "StaffCode", s(sf, "StaffCode"), "StaffCode1", s(sf, "StaffCode"),
                    "SubjectName", String.join(", ", e.getValue()), "BranchSectionID", i(sec, "BranchSectionID"), "UserID", i(sf, "UserID"),
                    "Type", e.getKey() == i(sec, "ClassTeacherStaffID") ? "Class Teacher" : "Subject Teacher", "PhotoUpload", s(sf, "PhotoUpload"),
                    "MessageCount", String.valueOf(unread)));
        }
        return arr(out);
    }

    // ---- conversation groups ----

    private Object topics(Req r, String postedBy) {
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        JsonObject grp = st.byId("conversationGroups", "SchoolChatGroupID", r.l("groupId"));
        if (stu == null || grp == null || r.i("OrgId") != i(st.org(), "OrganisationID")) return new JsonArray();
        JsonObject sec = st.section(i(grp, "BranchSectionID"));
        JsonObject en = st.enrollment(stu, r.i("academicYearId"));
        if (en == null || i(en, "BranchSectionID") != i(grp, "BranchSectionID")) return new JsonArray();
        List<JsonObject> rows = st.where("conversationTopics", t -> i(t, "SchoolChatGroupID") == i(grp, "SchoolChatGroupID") && s(t, "PostedByType").equals(postedBy));
        rows.sort(Comparator.comparing((JsonObject t) -> stamp(s(t, "Date"))).reversed());
        int likes = 0, comments = 0, files = 0;
        List<JsonElement> data = new ArrayList<>();
        for (JsonObject t : rows) {
            int id = i(t, "SchoolConversationTopicID");
            int nl = st.where("conversationLikes", x -> i(x, "SchoolConversationTopicID") == id).size();
            int nc = st.where("conversationComments", x -> i(x, "SchoolConversationTopicID") == id).size();
            List<JsonElement> docs = st.files(t);
            likes += nl; comments += nc; files += docs.size();
            String name, code, details;
            int createdBy;
            if (postedBy.equals("Staff")) {
                JsonObject sf = st.staff(i(t, "PostedBy"));
                name = s(sf, "Staffname"); code = s(sf, "StaffCode"); createdBy = i(sf, "UserID");
                details = i(sf, "StaffID") == i(sec, "ClassTeacherStaffID") ? "Class Teacher" : "Teacher";
            } else {
                JsonObject ps = st.student(i(t, "PostedBy"));
                JsonObject psec = st.sectionOf(ps, i(sec, "AcademicYearID"));
                name = s(ps, "FullName"); code = s(ps, "StudentEnrollmentCode"); createdBy = i(ps, "UserID");
                details = s(st.cls(i(psec, "ClassID")), "ClassName") + " - " + s(psec, "Section");
            }
            boolean muted = st.first("conversationMutes", x -> i(x, "SchoolConversationTopicID") == id && i(x, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID")) != null;
            boolean liked = st.first("conversationLikes", x -> i(x, "SchoolConversationTopicID") == id && i(x, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID")) != null;
            data.add(o("SchoolConversationTopicID", id, "SchoolConversationTopicName", s(t, "Name"), "TopicDescription", s(t, "Description"),
                    "Name", name, "Code", code, "CreatedBy", createdBy, "CreatedDate", fmtStamp(s(t, "Date"), MSG_TIME),
                    "SchoolChatGroupID", i(grp, "SchoolChatGroupID"), "AllowComments", b(t, "AllowComments"), "NoOfLikes", nl, "NoOfComments", nc,
                    "IsStudentLiked", liked, "NoOfAttachments", docs.size(), "Attachments", docs.size(), "UserDetails", details, "docs", docs,
                    "Photo", "", "UserTypeName", postedBy, "UserTypeID", postedBy.equals("Staff") ? 2 : 4, "IsNotificationEnabled", !muted));
        }
        int members = 0;
        for (JsonObject x : st.rows("students")) {
            JsonObject e = st.enrollment(x, i(sec, "AcademicYearID"));
            if (e != null && i(e, "BranchSectionID") == i(sec, "BranchSectionID")) members++;
        }
        members += (int) st.where("teaching", t -> i(t, "BranchSectionID") == i(sec, "BranchSectionID")).stream().map(t -> i(t, "StaffID")).distinct().count();
        return arr(List.of(o("TotalNoOfLikes", likes, "TotalNoOfComments", comments, "TotalNoOfAttachments", files, "TotalMembers", members, "data", data)));
    }

    private Object conversationSettings(Req r) {
        int topic = r.i("SchoolConversationTopicID"), enr = r.i("StudentEnrollmentID");
        JsonObject t = st.byId("conversationTopics", "SchoolConversationTopicID", topic);
        if (t == null || i(t, "SchoolChatGroupID") != r.i("SchoolChatGroupID") || st.student(enr) == null) return "Topic not found";
        st.remove("conversationMutes", x -> i(x, "SchoolConversationTopicID") == topic && i(x, "StudentEnrollmentID") == enr);
        if (r.i("EnableNotifications") == 0) {
            st.t("conversationMutes").add(o("SchoolConversationTopicID", topic, "StudentEnrollmentID", enr, "AcademicYearID", r.i("AcademicYearID")));
            return "Notifications turned off for this topic";
        }
        return "Notifications turned on for this topic";
    }

    // ---- login OTP, sibling links, profile edits ----

    static final List<String> OTP_CONTACTS = List.of("FatherPhone", "FatherEmailID", "MotherPhone", "MotherEmailID");

    /** Sends a new one time password to the family contact named by ContactType; a mail or a text message records what was sent. */
    private Object sendLoginOtp(Req r) {
        JsonObject fam = st.family(st.studentByUser(r.l("UserId")));
        String type = r.s("ContactType");
        if (fam == null || !b(fam, "OTPSecurityEnabled") || !OTP_CONTACTS.contains(type) || s(fam, type).isEmpty())
            return o("Status", 0, "Message", "The OTP could not be sent to this contact");
        StringBuilder otp = new StringBuilder();
        for (int n = Math.max(4, i(st.org(), "OTPLength")); n > 0; n--) otp.append(random.nextInt(10));
        st.remove("loginOtps", x -> i(x, "FamilyID") == i(fam, "FamilyID"));
        st.t("loginOtps").add(o("FamilyID", i(fam, "FamilyID"), "OTP", otp.toString(), "Date", LocalDateTime.now().format(ISO_TIME)));
        boolean mail = type.endsWith("EmailID");
        st.t(mail ? "sentMails" : "sentTexts").add(o("To", s(fam, type), "Subject", "Login OTP",
                "Body", "Your one time password to log in is " + otp, "Date", LocalDateTime.now().format(ISO_TIME)));
        return o("Status", 1, "Message", "The OTP has been sent to " + (mail ? maskMail(s(fam, type)) : maskPhone(s(fam, type))));
    }

    private Object verifyLoginOtp(Req r) {
        JsonObject fam = st.family(st.studentByUser(r.l("UserId")));
        JsonObject sent = fam == null ? null : st.first("loginOtps", x -> i(x, "FamilyID") == i(fam, "FamilyID"));
        if (sent == null || r.s("OTP").isEmpty() || !s(sent, "OTP").equals(r.s("OTP"))) return o("Status", 0, "Message", "Please enter valid OTP");
        st.remove("loginOtps", x -> x == sent);
        return o("Status", 1, "Message", "");
    }

    /** The students linked to the login (IsLinked) and those it may link: in no family, or removed from this student's siblings. */
    private Object studentsToLink(Req r) {
        JsonObject stu = st.student(r.l("studentEnrollmentID"));
        if (stu == null || i(stu, "UserID") != r.i("userID")) return new JsonArray();
        int main = i(stu, "StudentEnrollmentID"), fam = i(stu, "FamilyID");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject x : st.rows("students")) {
            int id = i(x, "StudentEnrollmentID");
            boolean sameFamily = fam > 0 && i(x, "FamilyID") == fam;
            if (id != main && !sameFamily && i(x, "FamilyID") != 0) continue;
            JsonObject info = studentInfo(x);
            out.add(o("StudentEnrollmentId", id, "FullName", s(x, "FullName"), "ClassName", s(info, "ClassName"), "Section", s(info, "Section"),
                    "IsLinked", id == main || (sameFamily && !linkRemoved(main, id))));
        }
        return arr(out);
    }

    private Object addSibling(Req r) {
        JsonObject stu = st.student(r.l("StudentEnrollmentID")), sib = st.student(r.l("SiblingStudentEnrollmentID"));
        if (stu == null || sib == null || i(stu, "FamilyID") == 0) return "The student cannot be linked";
        int main = i(stu, "StudentEnrollmentID"), id = i(sib, "StudentEnrollmentID");
        if (i(sib, "FamilyID") == 0) sib.addProperty("FamilyID", i(stu, "FamilyID"));
        else if (i(sib, "FamilyID") != i(stu, "FamilyID")
                || !st.remove("siblingLinksRemoved", x -> i(x, "StudentEnrollmentID") == main && i(x, "SiblingStudentEnrollmentID") == id))
            return "The student cannot be linked";
        return s(sib, "FullName") + " has been added to your siblings";
    }

    /** Stores the editable profile fields sent under their column names, the student's or the family's by the field's group. */
    private Object saveEditDetails(Req r) {
        JsonObject stu = st.student(r.l("studentEnrolmentId"));
        if (stu == null || r.i("orgId") != i(st.org(), "OrganisationID")) return o("Status", 0, "Message", "The details could not be saved");
        List<JsonObject> fields = st.where("profileEditFields", f -> r.has(s(f, "ColumnName")));
        for (JsonObject f : fields)
            if (r.s(s(f, "ColumnName")).length() > parse(s(f, "character_maximum_length")))
                return o("Status", 0, "Message", s(f, "ColumnDisplayText") + " can have at most " + s(f, "character_maximum_length") + " characters");
        for (JsonObject f : fields)
            (s(f, "EntryGroupType").equals("Student") ? stu : st.family(stu)).addProperty(s(f, "ColumnName"), r.s(s(f, "ColumnName")));
        return fields.isEmpty() ? o("Status", 0, "Message", "No details to save") : o("Status", 1, "Message", "Your details have been saved");
    }

    // ---- announcements ----

    /** The student's section in the year of the item, when the student may see it; null when not. */
    private JsonObject sectionFor(JsonObject item, JsonObject stu, int year) {
        JsonObject en = st.enrollment(stu, year);
        return en == null || year == 0 || !visible(item, stu, i(en, "BranchSectionID")) ? null : st.section(i(en, "BranchSectionID"));
    }

    private Object announcements(Req r) {
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        int year = r.i("AcademicYearId");
        List<JsonObject> rows = st.where("announcements", a -> i(a, "AcademicYearID") == year && sectionFor(a, stu, year) != null && !date(s(a, "Date")).isAfter(st.today));
        rows.sort(Comparator.comparing((JsonObject a) -> date(s(a, "Date"))).reversed());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject a : rows) {
            long days = java.time.temporal.ChronoUnit.DAYS.between(date(s(a, "Date")), st.today);
            out.add(o("AnnouncementID", s(a, "AnnouncementID"), "Title", s(a, "Title"), "sdate", fmt(s(a, "Date"), DMY_SHORT),
                    "TimeAgo", days == 0 ? "Today" : days == 1 ? "1 day ago" : days + " days ago"));
        }
        return arr(out);
    }

    private Object announcementDetails(Req r) {
        JsonObject a = st.byId("announcements", "AnnouncementID", r.l("AnnouncementID"));
        if (a == null || sectionFor(a, st.student(r.l("StudentEnrollmentID")), i(a, "AcademicYearID")) == null) return o("AnnouncementMessage", "", "attachments", new ArrayList<JsonElement>());
        return o("AnnouncementMessage", s(a, "Message"), "attachments", st.files(a));
    }

    // ---- conversation groups: the list, new topics, comments ----

    /** The group when the student is in its section in the year, else null. */
    private JsonObject groupOf(JsonObject stu, int year, long groupId) {
        JsonObject grp = st.byId("conversationGroups", "SchoolChatGroupID", groupId);
        JsonObject en = st.enrollment(stu, year);
        return grp == null || en == null || year == 0 || i(en, "BranchSectionID") != i(grp, "BranchSectionID") ? null : grp;
    }

    private Object conversationGroups(Req r) {
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        List<JsonElement> out = new ArrayList<>();
        if (r.i("OrgId") != i(st.org(), "OrganisationID")) return arr(out);
        for (JsonObject g : st.rows("conversationGroups")) {
            int id = i(g, "SchoolChatGroupID"), topic = i(g, "SchoolConversationTopicID");
            if (groupOf(stu, r.i("academicYearId"), id) == null) continue;
            List<JsonObject> topics = st.where("conversationTopics", t -> i(t, "SchoolChatGroupID") == id);
            boolean muted = st.first("conversationMutes", x -> i(x, "SchoolConversationTopicID") == topic && i(x, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID")) != null;
            out.add(o("GroupId", id, "GroupName", s(g, "GroupName"), "CreatedByUserName", s(st.staff(i(g, "CreatedByStaffID")), "Staffname"),
                    "NoOfPosts", topics.size(), "NoOfStaffPosts", topics.stream().filter(t -> s(t, "PostedByType").equals("Staff")).count(),
                    "EnableStaffPosts", b(g, "EnableStaffPosts"), "EnableStudentPosts", b(g, "EnableStudentPosts"),
                    "NotificationEnabled", !muted, "SchoolConversationTopicID", topic));
        }
        return arr(out);
    }

    private Object saveTopic(Req r) {
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        JsonObject grp = groupOf(stu, r.i("AcademicYearID"), r.l("SchoolChatGroupID"));
        if (grp == null || !b(grp, "EnableStudentPosts")) return "Group not found";
        if (r.s("TopicName").isEmpty() || r.s("TopicDescription").isEmpty()) return "Please enter topic and description";
        int id = st.nextId("conversationTopics", "SchoolConversationTopicID", 6001);
        st.t("conversationTopics").add(o("SchoolConversationTopicID", id, "SchoolChatGroupID", i(grp, "SchoolChatGroupID"), "PostedByType", "Student",
                "PostedBy", i(stu, "StudentEnrollmentID"), "Name", r.s("TopicName"), "Description", r.s("TopicDescription"),
                "Date", LocalDateTime.now().format(STAMP), "AllowComments", true, "FileIDs", List.of()));
        return "Conversation posted successfully";
    }

    private Object topicComments(Req r) {
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        JsonObject t = st.byId("conversationTopics", "SchoolConversationTopicID", r.l("SchoolConversationTopicID"));
        List<JsonElement> out = new ArrayList<>();
        if (t == null || groupOf(stu, r.i("academicYearId"), i(t, "SchoolChatGroupID")) == null) return arr(out);
        for (JsonObject c : st.where("conversationComments", c -> i(c, "SchoolConversationTopicID") == i(t, "SchoolConversationTopicID"))) {
            JsonObject by = st.student(i(c, "StudentEnrollmentID"));
            JsonObject sec = st.sectionOf(by, r.i("academicYearId"));
            out.add(o("StudentEnrollmentID", i(by, "StudentEnrollmentID"), "StudentName", s(by, "FullName"), "StudentEnrollmentCode", s(by, "StudentEnrollmentCode"),
                    "ClassName", s(st.cls(i(sec, "ClassID")), "ClassName"), "Section", s(sec, "Section"), "Comments", s(c, "Comments"),
                    "CommentCreatedDate", fmtStamp(s(c, "Date"), MSG_TIME), "PhotoUpload", s(by, "PhotoUpload")));
        }
        return arr(out);
    }
}
