// Local replacement of the school's server: leave, gate pass, PTM, concerns, ratings, fees, impress account, school store and admission enquiry.
package com.dalbenia.bharathi.server;

import com.dalbenia.bharathi.server.SchoolServer.Fn;
import com.dalbenia.bharathi.server.SchoolServer.Req;
import com.dalbenia.bharathi.server.SchoolServer.Upload;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.dalbenia.bharathi.server.Store.*;

final class Services {
    private final Store st;

    Services(Store st) { this.st = st; }

    void routes(Map<String, Fn> m) {
        m.put("getStudentLeaveDetails", this::leaves);
        m.put("getStudentLeaveTypes", r -> r.i("organisationId") != i(st.org(), "OrganisationID") ? new JsonArray() : pick("leaveTypes", "StudentLeaveTypeID", "StudentLeaveType1"));
        m.put("getAttendanceTimingsToClasses", r -> st.enrollment(st.student(r.l("StudentEnrollmentID")), r.i("AcadamicYearId")) == null ? new JsonArray()
                : pick("attendanceTimings", "AttendanceTimingID", "SessionText"));
        m.put("getCheckStudentsHolidays", this::leaveEndDate);
        m.put("SaveStudentLeaves", this::saveLeave);
        m.put("requestStudentPickupVisit", this::pickup);
        m.put("getPTMSchedules", this::ptmHistory);
        m.put("getStudentUpComingPTMScheduleTimings", this::ptmUpcoming);
        m.put("getClassTeachers_PTM", r -> ptmTeachers(r, true));
        m.put("getSubjectTeachers_PTM", r -> ptmTeachers(r, false));
        m.put("getAvailablePTMScheduleTimings", this::ptmFreeSlots);
        m.put("getPTMScheduleToStudents", this::ptmBookings);
        m.put("savePTMTimeSlotsToStudents", this::ptmBook);
        m.put("savePTMParentSuggestions", this::ptmSuggestion);
        m.put("GetServiceCategories", r -> {
            List<JsonElement> out = new ArrayList<>();
            // concern type 0 asks for the kinds of concern themselves (ParentConcernFormFragment), each described by its categories
            if (r.i("organisationId") == i(st.org(), "OrganisationID") && r.i("concernTypeCategoryId") == 0)
                for (JsonObject t : st.rows("concernTypeCategories")) {
                    List<String> names = new ArrayList<>();
                    for (JsonObject c : st.where("serviceCategories", c -> i(c, "ConcernTypeCategoriesID") == i(t, "ConcernTypeCategoriesID"))) names.add(s(c, "ServiceName"));
                    out.add(o("ServiceRequestId", i(t, "ConcernTypeCategoriesID"), "ServiceName", s(t, "ConcernTypeCategory1"), "Description", String.join(", ", names)));
                }
            else if (r.i("organisationId") == i(st.org(), "OrganisationID"))
                for (JsonObject c : st.where("serviceCategories", c -> i(c, "ConcernTypeCategoriesID") == r.i("concernTypeCategoryId")))
                    out.add(o("ServiceRequestId", i(c, "ServiceRequestId"), "ServiceName", s(c, "ServiceName"), "Description", s(c, "Description")));
            return arr(out);
        });
        m.put("SaveServiceTicket", this::saveTicket);
        m.put("SaveStudentReviewRatings", this::saveReview);
        m.put("GetAcademicYearClasses", this::yearClasses);
        m.put("GetFeePayOfferDetails", this::offers);
        m.put("GetStudentFeeDueDetails", this::feeAccounts);
        m.put("GetFeeTypeWiseFeeDetails", r -> feeGroups(r, "FeeType"));
        m.put("GetInstallmentWiseFeeDetails", r -> feeGroups(r, "InstallmentName"));
        m.put("GetDueMonthWiseFeeDetails", r -> feeGroups(r, "DueDate"));
        m.put("GetStudentFeeDueDetailsFeeAccountWiseNew", r -> feeDue(r.i("StudentEnrollmentID"), r.i("AcademicYearId"), r.i("ClassId"), r.i("feeAccountId")));
        m.put("getTermsAndConditions", r -> {
            JsonObject br = st.byId("branches", "BranchID", r.l("branchId"));
            return br == null ? new JsonArray() : arr(List.of(o("TermsAndConditions", s(br, "TermsAndConditions"), "TermsAndConditionsURL", st.fileUrl(i(br, "TermsAndConditionsFileID")))));
        });
        m.put("GetImpressAccountDetailsResult", this::impress);
        m.put("GetSchoolStoreCartItems", this::cart);
        m.put("DeleteSchoolStoreCartItem", this::deleteCartItem);
        m.put("SaveSchoolStoreCartItem", this::saveCartItem);
        m.put("getSchoolStoreDeliverySources", r -> r.i("organizationId") != i(st.org(), "OrganisationID") ? new JsonArray()
                : pick("deliverySources", "ItemDeliverySourceID", "ItemDeliverySourceName"));
        m.put("getSchoolStoreDeliveryCharges", this::deliveryCharges);
        m.put("GetSchoolStoreAddresses", r -> addresses(r.i("studentEnrollmentId")));
        m.put("SaveSchoolStoreAddresses", this::saveAddress);
        m.put("SaveOrderSchoolStoreItems", this::saveOrder);
        m.put("SaveSchoolStoreOrderAddressDetails", this::saveOrderAddress);
        m.put("GetPaymentGateWays", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject g : st.where("paymentGateways", g -> i(g, "BranchID") == r.i("branchId") && ints(g, "FeeAccountIds").contains(r.i("feeAccountId"))))
                out.add(o("GatewayID", i(g, "GatewayID"), "GatewayName", s(g, "GatewayName")));
            return arr(out);
        });
        m.put("GetSchoolStoreIsCashDelivery", r -> {
            JsonObject br = st.first("branches", b -> i(b, "SchoolStoreID") == r.i("schoolStoreId"));
            return o("IsCashDelivery", br == null ? 0 : i(br, "IsCashDelivery"));
        });
        m.put("getAcademicYears", r -> {
            if (r.i("OrganizationId") != i(st.org(), "OrganisationID") || st.byId("branches", "BranchID", r.l("BranchID")) == null) return o("AcademicYears", new JsonArray());
            List<JsonElement> years = new ArrayList<>();
            for (JsonObject y : st.rows("admissionYears")) years.add(o("AcademicYearId", i(y, "AcademicYearID"), "AcademicYear", s(y, "AcademicYear")));
            return o("AcademicYears", years);
        });
        m.put("getGradesByDob", this::gradesByDob);
        m.put("saveEnquiry", this::saveEnquiry);
        m.put("validateEnquiry", this::validateEnquiry);
        m.put("GetStudentGatePasses", this::gatePasses);
        m.put("GetTodayStudentGatePasses", this::todayGatePasses);
        m.put("GetStudentTransportDetails", this::transport);
        m.put("GetStudentDisciplineDetails", r -> yearRecords("discipline", r, x -> o("SubCategoryName", s(x, "SubCategoryName"),
                "Date", fmt(s(x, "Date"), DMY_SHORT), "Time", s(x, "Time"), "Remarks", s(x, "Remarks"))));
        m.put("GetStudentAnecdotes", r -> yearRecords("anecdotes", r, x -> o("ID", i(x, "ID"), "StudentEnrollmentID", i(x, "StudentEnrollmentID"),
                "AnecdotesName", s(x, "AnecdotesName"), "Remarks", s(x, "Remarks"), "FullName", s(st.student(i(x, "StudentEnrollmentID")), "FullName"),
                "UserName", s(st.staff(i(x, "RecordedByStaffID")), "Staffname"), "Date", fmt(s(x, "Date"), DMY_SHORT), "ImageURL", "")));
        m.put("GetStudentDocuments", r -> {
            List<JsonObject> rows = st.where("studentDocuments", x -> i(x, "StudentEnrollmentID") == r.i("StudentEnrollmentID"));
            rows.sort(Comparator.comparing((JsonObject x) -> s(x, "CreatedDate")).reversed());
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject x : rows) out.add(o("DisplayName", s(x, "DisplayName"), "Description", s(x, "Description"),
                    "CreatedDate", fmt(s(x, "CreatedDate"), DMY_SHORT), "FilePath", st.fileUrl(i(x, "FileID"))));
            return arr(out);
        });
        m.put("GetGalleryEvents", this::gallery);
        m.put("GetMcbLiveWebinars", this::webinars);
        m.put("GetDynamicForms", this::forms);
        m.put("GetDynamicFormQuestions", r -> {
            JsonObject f = st.byId("dynamicForms", "DynamicFormID", r.l("DynamicFormID"));
            List<JsonElement> out = new ArrayList<>();
            if (f != null) for (JsonElement c : f.getAsJsonArray("Columns")) {
                JsonObject q = c.getAsJsonObject().deepCopy();
                q.addProperty("DynamicFormID", i(f, "DynamicFormID"));
                out.add(q);
            }
            return arr(out);
        });
        m.put("SaveDynamicFormData", this::saveForm);
        m.put("GetDynamicFormData", r -> {
            JsonObject f = st.byId("dynamicForms", "DynamicFormID", r.l("DynamicFormID")), e = formEntry(f, r.i("StudentEnrollmentID"));
            List<JsonElement> out = new ArrayList<>();
            if (e != null) for (JsonElement c : f.getAsJsonArray("Columns")) {
                JsonObject q = c.getAsJsonObject();
                String answer = "";
                for (JsonElement a : e.getAsJsonArray("Answers"))
                    if (i(a.getAsJsonObject(), "DynamicFormColumnID") == i(q, "DynamicFormColumnID")) answer = s(a.getAsJsonObject(), "ColumnData");
                out.add(o("ColumnName", s(q, "ColumnName"), "ColumnData", answer, "DataType", s(q, "ColumnDisplayText")));
            }
            return arr(out);
        });
        m.put("GetStudentFeeTransactions", this::feeTransactions);
        m.put("GetStudentOnlineTransactions", this::onlineTransactions);
        m.put("UpdateTransactionStatusByPayment", this::recheckOnlineTransaction);
        m.put("GetSchoolStoreAcademicYearWiseKits", this::storeKits);
        m.put("GetSchoolStoreItemCategories", this::storeCategories);
        m.put("GetSchoolStoreKitCategories", this::kitCategories);
        m.put("GetSchoolStoreIndividualItems", this::individualItems);
        m.put("GetSchoolStoreKitItems", r -> kitItems(r, false));
        m.put("GetSchoolStoreKitCategoryVendorItems", r -> kitItems(r, true));
        m.put("GetSchoolStoreOrderItems", this::orderItems);
    }

    /** Copies the named fields of every row of a table. */
    private JsonArray pick(String table, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonObject x : st.rows(table)) {
            JsonObject y = new JsonObject();
            for (String k : keys) y.add(k, x.get(k));
            out.add(y);
        }
        return out;
    }

    private String now() { return LocalDateTime.now().withNano(0).format(ISO_TIME); }

    // ---- leave ----

    private Object leaves(Req r) {
        List<JsonObject> rows = st.where("leaves", l -> i(l, "StudentEnrollmentID") == r.i("StudentEnrollmentID") && i(l, "AcademicYearID") == r.i("AcadamicYearId"));
        rows.sort(Comparator.comparing((JsonObject l) -> s(l, "CreatedDate")));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject l : rows) {
            JsonObject by = st.staff(i(l, "ApprovedByStaffID"));
            boolean leave = s(l, "Type").equals("Leave");
            out.add(o("StudentLeaveType", s(l, "StudentLeaveType"), "Type", s(l, "Type"), "FromDate", fmt(s(l, "FromDate"), DMY_SHORT),
                    "ToDate", fmt(s(l, "ToDate"), DMY_SHORT), "Nod", i(l, "Nod"), "Session", s(l, "Session"), "Remarks", s(l, "Remarks"),
                    "CreatedDate", s(l, "CreatedDate"), "FileName", s(l, "FileName"), "FilePath", s(l, "FilePath"), "LeaveIntimation", leave,
                    "ApprovalStatus", leave ? s(l, "ApprovalStatus") : null, "ApprovalRemarks", s(l, "ApprovalRemarks"),
                    "ApprovedBy", by == null ? "" : s(by, "Staffname"), "ApprovedDate", s(l, "ApprovedDate")));
        }
        return arr(out);
    }

    /** The school day on which a leave of n school days that starts on the given day ends. */
    private LocalDate leaveEnd(LocalDate from, int days) {
        LocalDate d = from;
        while (!st.schoolDay(d, null)) d = d.plusDays(1);
        for (int n = 1; n < Math.max(days, 1); n++) {
            d = d.plusDays(1);
            while (!st.schoolDay(d, null)) d = d.plusDays(1);
        }
        return d;
    }

    private Object leaveEndDate(Req r) {
        LocalDate from = date(r.s("currentDate"));
        if (from == null || st.student(r.l("StudentEnrollmentID")) == null) return new SchoolServer.Reply(400, "text/plain; charset=utf-8", "Invalid date");
        return leaveEnd(from, r.i("nodays")).format(MDY);
    }

    /** A leave that is not saved: an error status, which the app shows as a failure and keeps its form. */
    private static SchoolServer.Reply refused(int status, String message) {
        return new SchoolServer.Reply(status, "text/plain; charset=utf-8", message);
    }

    private Object saveLeave(Req r) {
        JsonObject stu = st.student(r.l("stdId"));
        int year = r.i("academicYearCode");
        if (stu == null || st.enrollment(stu, year) == null) return refused(400, "The student is not enrolled in this academic year");
        boolean message = "1".equals(r.s("If"));
        LocalDate from = date(r.s("leave_date"));
        if (from == null) return refused(400, "Please select the date");
        if (r.s("remarks").isEmpty()) return refused(400, message ? "Please enter the message" : "Please enter the remarks");
        JsonObject type = message ? null : st.byId("leaveTypes", "StudentLeaveTypeID", r.l("leaveType_Id"));
        if (!message && type == null) return refused(400, "Please select the leave type");
        int days = message ? 0 : Math.max(1, r.i("no_dayss"));
        LocalDate to = message ? null : (date(r.s("date1")) != null ? date(r.s("date1")) : leaveEnd(from, days));
        if (!message) {
            for (JsonObject l : st.where("leaves", l -> i(l, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID") && s(l, "Type").equals("Leave")
                    && !s(l, "ApprovalStatus").equals("Rejected"))) {
                LocalDate a = date(s(l, "FromDate")), b = date(s(l, "ToDate"));
                if (!to.isBefore(a) && !from.isAfter(b)) return refused(409, "Leave is already applied from " + a.format(DMY_SHORT) + " to " + b.format(DMY_SHORT));
            }
        }
        String fileName = "", filePath = "";
        for (Upload u : r.files) {
            int id = st.saveFile(u.name, u.bytes);
            fileName = u.name;
            filePath = st.fileUrl(id);
        }
        JsonObject session = st.byId("attendanceTimings", "AttendanceTimingID", r.l("session_Type_ID"));
        st.t("leaves").add(o("LeaveID", st.nextId("leaves", "LeaveID", 1), "StudentEnrollmentID", i(stu, "StudentEnrollmentID"), "AcademicYearID", year,
                "Type", message ? "Special Message" : "Leave", "StudentLeaveTypeID", message ? 0 : i(type, "StudentLeaveTypeID"),
                "StudentLeaveType", message ? "" : s(type, "StudentLeaveType1"), "FromDate", from.format(ISO), "ToDate", to == null ? "" : to.format(ISO),
                "Nod", days, "Session", message ? "" : (session == null ? r.s("session_Type") : s(session, "SessionText")), "Remarks", r.s("remarks"),
                "CreatedDate", now(), "ApprovalStatus", message ? "" : "Pending", "ApprovalRemarks", "", "ApprovedByStaffID", 0, "ApprovedDate", "",
                "FileName", fileName, "FilePath", filePath));
        JsonObject sec = st.sectionOf(stu, year);
        String teacher = s(st.staff(i(sec, "ClassTeacherStaffID")), "Staffname");
        return message ? "Your message has been sent to the class teacher, " + teacher + "."
                : "Leave applied from " + from.format(DMY_SHORT) + " to " + to.format(DMY_SHORT) + " (" + days + " day" + (days > 1 ? "s" : "") + "). It is pending approval by " + teacher + ".";
    }

    private Object pickup(Req r) {
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        if (stu == null || st.enrollment(stu, r.i("AcademicYearID")) == null) return "The student is not enrolled in this academic year";
        if (r.s("VisitorName").isEmpty() || Accounts.digits(r.s("MobileNo")).length() < 8) return "Please enter the visitor's name and mobile number";
        int id = st.nextId("gatePasses", "GatePassID", 1);
        List<String> others = new ArrayList<>();
        for (int n = 1; n <= 3; n++) if (!r.s("VisitorName" + n).isEmpty()) others.add(r.s("VisitorName" + n) + " (" + r.s("MobileNo" + n) + ")");
        st.t("gatePasses").add(o("GatePassID", id, "StudentEnrollmentID", i(stu, "StudentEnrollmentID"), "AcademicYearID", r.i("AcademicYearID"),
                "Date", st.today.format(ISO), "VisitorName", r.s("VisitorName"), "Relationship", r.s("Relationship"), "MobileNo", r.s("MobileNo"),
                "Remarks", r.s("Remarks"), "OtherVisitors", String.join(", ", others), "Status", "Pending", "CreatedBy", r.i("CreatedBy"), "CreatedDate", now()));
        return "Pickup request GP-" + String.format("%04d", id) + " for " + s(stu, "FullName") + " by " + r.s("VisitorName")
                + " has been sent to the school for approval.";
    }

    // ---- PTM ----

    private JsonObject schedule(long id) { return st.byId("ptmSchedules", "PTMScheduleID", id); }

    private JsonObject timing(long id) { return st.byId("ptmTimings", "PTMScheduleTimingID", id); }

    private Object ptmHistory(Req r) {
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        JsonObject en = st.enrollment(stu, r.i("AcadamicYearId"));
        if (en == null || i(en, "BranchSectionID") != r.i("BranchSectionId")) return new JsonArray();
        List<JsonObject> rows = st.where("ptmSchedules", p -> i(p, "AcademicYearID") == r.i("AcadamicYearId") && ints(p, "BranchSectionIDs").contains(i(en, "BranchSectionID"))
                && !date(s(p, "PTMDate")).isAfter(st.today));
        rows.sort(Comparator.comparing((JsonObject p) -> s(p, "PTMDate")).reversed());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject p : rows) {
            int id = i(p, "PTMScheduleID"), n = 0;
            List<JsonElement> remarks = new ArrayList<>(), sugg = new ArrayList<>();
            for (JsonObject x : st.where("ptmRemarks", x -> i(x, "PTMScheduleID") == id && i(x, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID"))) {
                JsonObject sf = st.staff(i(x, "StaffID"));
                n++;
                remarks.add(o("PTMAttendanceID", id * 100 + n, "PTMAttendanceRemarkID", n, "SubjectID", i(x, "SubjectID"), "RemarksGivenBy", i(sf, "UserID"),
                        "SubjectName", s(st.subject(i(x, "SubjectID")), "SubjectName"), "RemarksGivenByTxt", s(sf, "Staffname"),
                        "AttendedParentType", i(x, "AttendedParentType"), "StaffRemarks", s(x, "StaffRemarks"), "ParentSuggestions", s(x, "ParentSuggestions"),
                        "AttendedParent", s(x, "AttendedParent"), "SlotDetails", s(x, "SlotDetails")));
            }
            List<JsonObject> ss = st.where("ptmSuggestions", x -> i(x, "PTMScheduleID") == id && i(x, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID"));
            ss.sort(Comparator.comparing((JsonObject x) -> s(x, "CreatedDate")).reversed());
            for (JsonObject x : ss) sugg.add(j(s(x, "ParentSuggestions")));
            out.add(o("PTMScheduleID", id, "PTMDate", fmt(s(p, "PTMDate"), DMY_SHORT), "PTMScheduleDetails", s(p, "PTMScheduleDetails"), "data1", remarks, "data2", sugg));
        }
        return arr(out);
    }

    private static final String[] SLOTS = {"CT", "S1", "S2", "S3"};

    private Object ptmUpcoming(Req r) {
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        JsonObject en = st.enrollment(stu, r.i("AcadamicYearId"));
        if (en == null || r.i("organisationId") != i(st.org(), "OrganisationID")) return new JsonArray();
        List<JsonObject> rows = st.where("ptmSchedules", p -> i(p, "AcademicYearID") == r.i("AcadamicYearId") && ints(p, "BranchSectionIDs").contains(i(en, "BranchSectionID"))
                && date(s(p, "PTMDate")).isAfter(st.today));
        rows.sort(Comparator.comparing((JsonObject p) -> s(p, "PTMDate")));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject p : rows) {
            JsonObject u = o("PTMScheduleID", i(p, "PTMScheduleID"), "PTMScheduleDetails", s(p, "PTMScheduleDetails"), "PTMDate", fmt(s(p, "PTMDate"), DMY_SHORT),
                    "PTMDate1", fmt(s(p, "PTMDate"), DMY_SLASH), "PTMSlotBookingEnabled_Parent", b(p, "SlotBookingEnabled"));
            for (int t = 0; t < SLOTS.length; t++) {
                final int type = t;
                JsonObject bk = st.first("ptmBookings", x -> i(x, "PTMScheduleID") == i(p, "PTMScheduleID") && i(x, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID") && i(x, "TeacherType") == type);
                JsonObject tm = bk == null ? null : timing(i(bk, "PTMScheduleTimingID"));
                String x = "_" + SLOTS[t];
                u.addProperty("SubjectName" + x, bk == null ? "" : s(st.subject(i(bk, "SubjectID")), "SubjectName"));
                u.addProperty("StaffName" + x, bk == null ? "" : s(st.staff(i(bk, "StaffID")), "Staffname"));
                u.addProperty("PTMStartTime" + x, s(tm, "PTMStartTime"));
                u.addProperty("PTMEndTime" + x, s(tm, "PTMEndTime"));
                u.addProperty("PTMScheduleTimingID" + x, bk == null ? 0 : i(bk, "PTMScheduleTimingID"));
                u.addProperty("PTMScheduleToStudentID" + x, bk == null ? 0 : i(bk, "PTMScheduleToStudentID"));
                u.addProperty("PTMScheduleTimingDetails" + x, tm == null ? "" : s(tm, "PTMStartTime") + " - " + s(tm, "PTMEndTime"));
                u.addProperty("TeacherType" + x, t);
                u.addProperty("IsClassTeacher" + x, t == 0);
            }
            out.add(u);
        }
        return arr(out);
    }

    private Object ptmTeachers(Req r, boolean classTeacher) {
        JsonObject p = schedule(r.l("PTMScheduleID"));
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        JsonObject en = st.enrollment(stu, r.i("AcadamicYearId"));
        int secId = r.i("BranchSectionId");
        if (p == null || en == null || i(en, "BranchSectionID") != secId || !ints(p, "BranchSectionIDs").contains(secId)) return new JsonArray();
        JsonObject sec = st.section(secId);
        int ct = i(sec, "ClassTeacherStaffID");
        List<JsonElement> out = new ArrayList<>();
        if (classTeacher) {
            JsonObject t = st.first("teaching", x -> i(x, "BranchSectionID") == secId && i(x, "StaffID") == ct);
            JsonObject sf = st.staff(ct);
            out.add(o("UserID", i(sf, "UserID"), "SubjectID", t == null ? 0 : i(t, "SubjectID"), "StaffName", s(sf, "Staffname")));
            return arr(out);
        }
        for (JsonObject t : st.where("teaching", x -> i(x, "BranchSectionID") == secId && i(x, "StaffID") != ct)) {
            JsonObject sf = st.staff(i(t, "StaffID"));
            out.add(o("UserID", i(sf, "UserID"), "SubjectID", i(t, "SubjectID"), "StaffName", s(sf, "Staffname") + " (" + s(st.subject(i(t, "SubjectID")), "SubjectName") + ")"));
        }
        return arr(out);
    }

    private Object ptmFreeSlots(Req r) {
        JsonObject p = schedule(r.l("PTMScheduleID"));
        JsonObject sf = st.staffByUser(r.l("SelectedUserId"));
        int enr = r.i("StudentEnrollmentID");
        if (p == null || sf == null || st.student(enr) == null) return new JsonArray();
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject t : st.rows("ptmTimings")) {
            int tid = i(t, "PTMScheduleTimingID");
            boolean taken = st.first("ptmBookings", x -> i(x, "PTMScheduleID") == i(p, "PTMScheduleID") && i(x, "PTMScheduleTimingID") == tid
                    && (i(x, "StaffID") == i(sf, "StaffID") || i(x, "StudentEnrollmentID") == enr)) != null;
            if (taken) continue;
            String text = s(t, "PTMStartTime") + " - " + s(t, "PTMEndTime");
            out.add(o("PTMScheduleTimingID", tid, "PTMEndTime", s(t, "PTMEndTime"), "PTMScheduleID", i(p, "PTMScheduleID"),
                    "PTMScheduleTimingDetails", text, "PTMStartTime", s(t, "PTMStartTime"), "PTMTime", text));
        }
        return arr(out);
    }

    private Object ptmBookings(Req r) {
        JsonObject p = schedule(r.l("PTMScheduleID"));
        if (p == null) return new JsonArray();
        List<JsonObject> rows = st.where("ptmBookings", x -> i(x, "PTMScheduleID") == i(p, "PTMScheduleID") && i(x, "StudentEnrollmentID") == r.i("StudentEnrollmentID"));
        rows.sort(Comparator.comparingInt((JsonObject x) -> i(x, "TeacherType")));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject x : rows) {
            JsonObject t = timing(i(x, "PTMScheduleTimingID")), sf = st.staff(i(x, "StaffID"));
            out.add(o("CreatedBy", i(x, "CreatedBy"), "CreatedDate", s(x, "CreatedDate"), "IsActive", true, "IsClassTeacher", b(x, "IsClassTeacher"),
                    "PTMDate", fmt(s(p, "PTMDate"), DMY_SHORT), "PTMEndTime", s(t, "PTMEndTime"), "PTMScheduleID", i(p, "PTMScheduleID"),
                    "PTMScheduleTimingID", i(x, "PTMScheduleTimingID"), "PTMScheduleToStudentID", i(x, "PTMScheduleToStudentID"), "PTMStartTime", s(t, "PTMStartTime"),
                    "StudentEnrollmentID", i(x, "StudentEnrollmentID"), "SubjectID", i(x, "SubjectID"), "TeacherType", i(x, "TeacherType"),
                    "UserID", i(sf, "UserID"), "FullName", s(sf, "Staffname")));
        }
        return arr(out);
    }

    private Object ptmBook(Req r) {
        JsonObject p = schedule(r.l("PTMScheduleID"));
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        JsonObject sf = st.staffByUser(r.l("UserID"));
        JsonObject t = timing(r.l("TimingID"));
        if (p == null || stu == null || sf == null || t == null) return "Invalid PTM details";
        JsonObject sec = st.sectionOf(stu, i(p, "AcademicYearID"));
        if (sec == null || !ints(p, "BranchSectionIDs").contains(i(sec, "BranchSectionID"))) return "This PTM is not scheduled for the student's class";
        if (!b(p, "SlotBookingEnabled")) return "Slot booking is not open for this PTM";
        if (!date(s(p, "PTMDate")).isAfter(st.today)) return "Slots can only be booked before the PTM date";
        if (st.first("teaching", x -> i(x, "BranchSectionID") == i(sec, "BranchSectionID") && i(x, "StaffID") == i(sf, "StaffID")) == null)
            return s(sf, "Staffname") + " does not teach this class";
        int type = r.i("TeacherType");
        int pid = i(p, "PTMScheduleID"), tid = i(t, "PTMScheduleTimingID"), enr = i(stu, "StudentEnrollmentID");
        JsonObject clash = st.first("ptmBookings", x -> i(x, "PTMScheduleID") == pid && i(x, "PTMScheduleTimingID") == tid
                && (i(x, "StaffID") == i(sf, "StaffID") || i(x, "StudentEnrollmentID") == enr) && !(i(x, "StudentEnrollmentID") == enr && i(x, "TeacherType") == type));
        if (clash != null) return "The slot " + s(t, "PTMStartTime") + " - " + s(t, "PTMEndTime") + " is already booked. Please choose another time.";
        st.remove("ptmBookings", x -> i(x, "PTMScheduleID") == pid && i(x, "StudentEnrollmentID") == enr && i(x, "TeacherType") == type);
        st.t("ptmBookings").add(o("PTMScheduleToStudentID", st.nextId("ptmBookings", "PTMScheduleToStudentID", 1), "PTMScheduleID", pid, "PTMScheduleTimingID", tid,
                "StaffID", i(sf, "StaffID"), "SubjectID", r.i("SubjectID"), "StudentEnrollmentID", enr, "TeacherType", type,
                "IsClassTeacher", r.i("IsClassTeacher") == 1, "CreatedBy", r.i("CreatedBy"), "CreatedDate", now()));
        return "PTM slot " + s(t, "PTMStartTime") + " - " + s(t, "PTMEndTime") + " on " + fmt(s(p, "PTMDate"), DMY_SHORT) + " is booked with " + s(sf, "Staffname") + ".";
    }

    private Object ptmSuggestion(Req r) {
        JsonObject p = schedule(r.l("PTMScheduleID"));
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        if (p == null || stu == null || st.enrollment(stu, i(p, "AcademicYearID")) == null) return o("Message", "Invalid PTM details");
        if (r.s("ParentSuggestions").isEmpty()) return o("Message", "Please enter your suggestions");
        if (date(s(p, "PTMDate")).isAfter(st.today)) return o("Message", "Suggestions can be given after the PTM");
        st.t("ptmSuggestions").add(o("PTMScheduleID", i(p, "PTMScheduleID"), "StudentEnrollmentID", i(stu, "StudentEnrollmentID"), "UserID", r.i("UserID"),
                "AttendedDate", date(r.s("AttendedDate")) == null ? s(p, "PTMDate") : date(r.s("AttendedDate")).format(ISO),
                "ParentSuggestions", r.s("ParentSuggestions"), "CreatedDate", now()));
        return o("Message", "Thank you. Your suggestions for " + s(p, "PTMScheduleDetails") + " have been saved.");
    }

    // ---- concerns, ratings ----

    private Object saveTicket(Req r) {
        JsonObject stu = st.student(r.l("reqBodyStudentEnrollmentId"));
        JsonObject cat = st.byId("serviceCategories", "ServiceRequestId", r.l("reqBodyConcernCategoryId"));
        if (stu == null || i(stu, "UserID") != r.i("reqBodyUserId")) return o("Status", 0, "Message", "Invalid student");
        if (cat == null) return o("Status", 0, "Message", "Please select the concern category");
        if (r.s("reqBodyDetailsOfConcern").isEmpty()) return o("Status", 0, "Message", "Please enter the details of your concern");
        String fileName = "", filePath = "";
        for (Upload u : r.files) { fileName = u.name; filePath = st.fileUrl(st.saveFile(u.name, u.bytes)); }
        int id = st.nextId("serviceTickets", "ServiceRequestTicketID", 1);
        String number = "BVN-T-" + String.format("%04d", id);
        st.t("serviceTickets").add(o("ServiceRequestTicketID", id, "TicketNumber", number, "StudentEnrollmentID", i(stu, "StudentEnrollmentID"),
                "UserID", r.i("reqBodyUserId"), "ServiceRequestId", i(cat, "ServiceRequestId"), "Title", r.s("reqBodyTitle"),
                "Details", r.s("reqBodyDetailsOfConcern"), "NotifyUser", r.s("reqBodyNotifyUser"), "Status", "Open", "CreatedDate", now(),
                "FileName", fileName, "FilePath", filePath));
        return o("Status", 1, "Message", "Your concern about \"" + s(cat, "ServiceName") + "\" is registered with ticket number " + number + ".");
    }

    private Object saveReview(Req r) {
        int rating = r.i("rating");
        if (rating < 1 || rating > 5) return "Please select a rating from 1 to 5";
        if (r.i("OrganisationID") != i(st.org(), "OrganisationID")) return "Invalid organisation";
        st.t("reviews").add(o("BranchID", r.i("BranchID"), "RatingGivenByName", r.s("RatingGivenByName"), "Phone", r.s("Phone"), "Email", r.s("Email"),
                "Comments", r.s("comments"), "Rating", rating, "Date", now()));
        double avg = 0;
        List<JsonObject> all = st.rows("reviews");
        for (JsonObject x : all) avg += i(x, "Rating");
        return String.format(Locale.US, "Thank you for rating us %d/5. The school's average rating is %.1f from %d review%s.", rating, avg / all.size(), all.size(), all.size() > 1 ? "s" : "");
    }

    // ---- fees ----

    /** One fee line of a student: the structure row with the student's concession, GST, paid amount, balance and fine. */
    static final class Fee {
        JsonObject row; double amount, concession, gst, payable, paid, balance, fine;
        LocalDate due;
        double preGstBalance() { double rate = Store.d(row, "GstPercentage") / 100; return balance / (1 + rate); }
    }

    static List<Fee> fees(Store st, JsonObject stu, int yearId) {
        List<Fee> out = new ArrayList<>();
        JsonObject sec = st.sectionOf(stu, yearId);
        if (sec == null) return out;
        boolean transport = !s(stu, "Transport").isEmpty();
        for (JsonObject row : st.where("feeStructure", x -> i(x, "AcademicYearID") == yearId && i(x, "ClassID") == i(sec, "ClassID"))) {
            if (b(row, "IsTransportFee") && !transport) continue;
            Fee f = new Fee();
            f.row = row;
            f.amount = d(row, "Amount");
            for (JsonObject c : st.where("feeConcessions", c -> i(c, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID") && i(c, "FeePlanFeeTypeID") == i(row, "FeePlanFeeTypeID")))
                f.concession += d(c, "Amount");
            f.gst = (f.amount - f.concession) * d(row, "GstPercentage") / 100;
            f.payable = f.amount - f.concession + f.gst;
            for (JsonObject rc : st.where("feeReceipts", x -> i(x, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID")))
                for (JsonElement e : rc.getAsJsonArray("Items"))
                    if (i(e.getAsJsonObject(), "FeePlanFeeTypeID") == i(row, "FeePlanFeeTypeID")) f.paid += d(e.getAsJsonObject(), "Amount");
            f.balance = Math.max(0, Math.round((f.payable - f.paid) * 100) / 100.0);
            f.due = date(s(row, "DueDate"));
            if (f.balance > 0 && f.due.isBefore(st.today))
                f.fine = Math.min(d(st.db, "feeFinePerDay") * ChronoUnit.DAYS.between(f.due, st.today), st.db.get("feeFineMax").getAsDouble());
            out.add(f);
        }
        out.sort(Comparator.comparing((Fee f) -> f.due).thenComparingInt(f -> i(f.row, "FeePlanFeeTypeID")));
        return out;
    }

    /** Menus are blocked (StudentInfoModel.FeeDue = false) when a fee is unpaid longer than the school allows. */
    static boolean feeBlocked(Store st, JsonObject stu) {
        int days = i(st.org(), "FeeBlockDays");
        for (JsonElement e : stu.getAsJsonArray("Enrollments"))
            for (Fee f : fees(st, stu, i(e.getAsJsonObject(), "AcademicYearID")))
                if (f.balance > 0 && ChronoUnit.DAYS.between(f.due, st.today) > days) return true;
        return false;
    }

    private double balanceBefore(JsonObject stu, int yearId) {
        double b = 0;
        for (JsonElement e : stu.getAsJsonArray("Enrollments")) {
            int y = i(e.getAsJsonObject(), "AcademicYearID");
            if (y < yearId) for (Fee f : fees(st, stu, y)) b += f.balance;
        }
        return b;
    }

    private Object yearClasses(Req r) {
        JsonObject stu = st.student(r.l("enrollId"));
        if (stu == null || r.i("branchId") != i(st.branch(), "BranchID")) return new JsonArray();
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject y : new Academics(st).yearsOf(stu)) {
            JsonObject sec = st.sectionOf(stu, i(y, "AcademicYearID"));
            out.add(o("AcademicYear", s(y, "AcademicYear"), "AcademicYearID", i(y, "AcademicYearID"), "ClassID", i(sec, "ClassID"),
                    "ClassName", s(st.cls(i(sec, "ClassID")), "ClassName"), "BranchSectionID", i(sec, "BranchSectionID"), "Section", s(sec, "Section"),
                    "SectionID", i(sec, "BranchSectionID"), "PrevBalance", balanceBefore(stu, i(y, "AcademicYearID"))));
        }
        return arr(out);
    }

    private Object offers(Req r) {
        List<JsonElement> out = new ArrayList<>();
        if (r.i("organisationID") != i(st.org(), "OrganisationID")) return arr(out);
        for (JsonObject x : st.where("feeOffers", x -> i(x, "AcademicYearID") == r.i("academicYearId") && i(x, "BranchID") == r.i("branchId")))
            out.add(o("OfferVisible", date(s(x, "ExpiryDate")).isBefore(st.today) ? 0 : 1, "ExpiryDate", fmt(s(x, "ExpiryDate"), DMY_SHORT),
                    "Description", s(x, "Description"), "FeeTotalPaidConcessionSettingID", i(x, "FeeTotalPaidConcessionSettingID")));
        return arr(out);
    }

    private Object feeAccounts(Req r) {
        JsonObject stu = st.student(r.l("enrollIdFP"));
        JsonObject sec = st.sectionOf(stu, r.i("academicYearId"));
        if (sec == null || i(sec, "ClassID") != r.i("classId")) return new JsonArray();
        double overall = 0;
        for (JsonElement e : stu.getAsJsonArray("Enrollments")) for (Fee f : fees(st, stu, i(e.getAsJsonObject(), "AcademicYearID"))) overall += f.balance + f.fine;
        Map<Integer, List<Fee>> byAccount = new LinkedHashMap<>();
        for (Fee f : fees(st, stu, r.i("academicYearId"))) byAccount.computeIfAbsent(i(f.row, "FeeAccountId"), k -> new ArrayList<>()).add(f);
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<Integer, List<Fee>> e : byAccount.entrySet()) {
            double bal = 0, immediate = 0;
            LocalDate due = null;
            Map<String, List<Fee>> byType = new LinkedHashMap<>();
            for (Fee f : e.getValue()) {
                bal += f.balance + f.fine;
                if (f.balance > 0 && !f.due.isAfter(st.today.plusDays(30))) immediate += f.balance + f.fine;
                if (f.balance > 0 && (due == null || f.due.isBefore(due))) due = f.due;
                byType.computeIfAbsent(s(f.row, "FeeType"), k -> new ArrayList<>()).add(f);
            }
            List<JsonElement> types = new ArrayList<>();
            for (Map.Entry<String, List<Fee>> t : byType.entrySet()) {
                double amt = 0, tb = 0;
                LocalDate td = null;
                List<JsonElement> inst = new ArrayList<>();
                for (Fee f : t.getValue()) {
                    amt += f.payable; tb += f.balance;
                    if (f.balance > 0 && (td == null || f.due.isBefore(td))) td = f.due;
                    inst.add(o("FeeInstallmentName", s(f.row, "InstallmentName"), "TotalBalance", f.balance));
                }
                types.add(o("FeeType", t.getKey(), "FeeTypeAmount", amt, "DueDate", fmt(td, DMY_SHORT), "TotalBalance", tb, "FeeInstallments", inst));
            }
            JsonObject acc = st.byId("feeAccounts", "FeeAccountId", e.getKey());
            out.add(o("FeeAccountId", e.getKey(), "FeeAccount", s(acc, "FeeAccount"), "FeeAccountBalance", bal, "ImmediateBalance", immediate,
                    "DueDate", fmt(due, DMY_SHORT), "FeeTypes", types, "OverAllBalance", overall));
        }
        return arr(out);
    }

    private JsonObject feeLine(Fee f) {
        return o("FeeType", s(f.row, "FeeType"), "AmountToBePaid", f.payable, "Paid", f.paid, "Balance", f.balance, "ConcessionApplicable", f.concession > 0,
                "Concession", f.concession, "DueDate", fmt(f.due, DMY_SHORT), "InstallmentName", s(f.row, "InstallmentName"));
    }

    /** Fee lines of the student for the year grouped by fee type, installment or due date. */
    private Object feeGroups(Req r, String by) {
        JsonObject stu = st.student(r.l("studentEnrollmentId"));
        Map<String, List<Fee>> groups = new LinkedHashMap<>();
        if (stu != null) for (Fee f : fees(st, stu, r.i("academicYearId"))) groups.computeIfAbsent(s(f.row, by), k -> new ArrayList<>()).add(f);
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<String, List<Fee>> g : groups.entrySet()) {
            double payable = 0, paid = 0, bal = 0, conc = 0;
            List<JsonElement> lines = new ArrayList<>();
            for (Fee f : g.getValue()) { payable += f.payable; paid += f.paid; bal += f.balance; conc += f.concession; lines.add(feeLine(f)); }
            if (by.equals("FeeType"))
                out.add(o("FeeType", g.getKey(), "FeeTypeAmount", payable + conc, "Concession", conc, "Paid", paid, "Balance", bal, "ConcessionApplicable", conc > 0));
            else if (by.equals("DueDate"))
                out.add(o("DueDate", fmt(g.getKey(), DMY_SHORT), "AmountToBePaid", payable, "Paid", paid, "Balance", bal, "FeeTypeWiseFeeDetails", lines));
            else out.add(o("InstallmentName", g.getKey(), "AmountToBePaid", payable, "Paid", paid, "Balance", bal, "FeeTypeWiseFeeDetails", lines));
        }
        return arr(out);
    }

    static String money(double v) { return String.format(Locale.US, "%.2f", v); }

    JsonArray feeDue(int enr, int yearId, int classId, int accountId) {
        JsonObject stu = st.student(enr);
        JsonObject sec = st.sectionOf(stu, yearId);
        JsonArray out = new JsonArray();
        if (sec == null || i(sec, "ClassID") != classId) return out;
        for (Fee f : fees(st, stu, yearId)) {
            if (f.balance <= 0 || (accountId > 0 && i(f.row, "FeeAccountId") != accountId)) continue;
            double rate = d(f.row, "GstPercentage");
            JsonObject due = o("DueDate", fmt(f.due, DMY_SHORT), "FeeType", s(f.row, "FeeType"), "InstallmentName", s(f.row, "InstallmentName"),
                    "FeeAccountId", i(f.row, "FeeAccountId"), "FeeAccountName", s(st.byId("feeAccounts", "FeeAccountId", i(f.row, "FeeAccountId")), "FeeAccount"),
                    "Balance", money(f.preGstBalance()), "FineAmount", money(0), "AssignFeeTypeId", i(f.row, "FeePlanFeeTypeID"),
                    "InstallmentId", i(f.row, "InstallmentId"), "PType", 1, "FeeTypeAmount", money(f.amount), "Discount", money(f.concession),
                    "AmountPaid", money(f.paid), "FeePlanFeeTypeID", i(f.row, "FeePlanFeeTypeID"),
                    "FeeInstallmentStudentID", String.valueOf(enr * 1000L + i(f.row, "FeePlanFeeTypeID")), "OccuranceID", 1,
                    "FineStatus", 0, "PostponedDate", "", "TransportFee", b(f.row, "IsTransportFee"),
                    "IsAllowPartialPayment", b(f.row, "IsTransportFee") ? 1 : 0, "GstPercentage", rate, "TaxName", rate > 0 ? "GST" : "", "FreezeBit", 0);
            out.add(due);
            if (f.fine <= 0) continue;
            // the late fee of an overdue installment is a row of its own, right after it, that carries only the fine
            JsonObject fine = due.deepCopy();
            for (Map.Entry<String, JsonElement> e : o("FeeType", "Late Fee/Fine Amount", "Balance", money(0), "FineAmount", money(f.fine), "FineStatus", 1,
                    "IsAllowPartialPayment", 0, "GstPercentage", 0, "TaxName", "").entrySet()) fine.add(e.getKey(), e.getValue());
            out.add(fine);
        }
        return out;
    }

    private Object impress(Req r) {
        JsonObject stu = st.student(r.l("studentEnrollmentId"));
        if (stu == null || r.i("branchId") != i(st.branch(), "BranchID"))
            return o("BalanceAmount", 0.0, "DepositsAmount", 0.0, "Deposits", new JsonArray(), "Transactions", new JsonArray());
        double dep = 0, spent = 0;
        List<JsonElement> deposits = new ArrayList<>(), txns = new ArrayList<>();
        for (JsonObject x : st.where("impressDeposits", x -> i(x, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID") && !date(s(x, "Date")).isAfter(st.today))) {
            dep += d(x, "Amount");
            deposits.add(o("Date", fmt(s(x, "Date"), DMY_SHORT), "Amount", d(x, "Amount"), "Receipt", s(x, "Receipt"), "CategoryName", s(x, "CategoryName"), "FeeAccountName", s(x, "FeeAccountName")));
        }
        for (JsonObject x : st.where("impressTransactions", x -> i(x, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID") && !date(s(x, "Date")).isAfter(st.today))) {
            spent += d(x, "Amount");
            txns.add(o("Date", fmt(s(x, "Date"), DMY_SHORT), "Amount", d(x, "Amount"), "TransactionId", s(x, "TransactionId"), "CategoryName", s(x, "CategoryName"), "Description", s(x, "Description")));
        }
        return o("BalanceAmount", dep - spent, "DepositsAmount", dep, "Deposits", deposits, "Transactions", txns);
    }

    /** The student's fee receipts, the latest first, each with its fee lines. */
    private Object feeTransactions(Req r) {
        List<JsonObject> rows = st.where("feeReceipts", x -> i(x, "StudentEnrollmentID") == r.i("studentEnrollmentId"));
        rows.sort(Comparator.comparing((JsonObject x) -> s(x, "PaidDate")).reversed());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject rc : rows) {
            double paid = 0;
            List<JsonElement> lines = new ArrayList<>();
            for (JsonElement e : rc.getAsJsonArray("Items")) {
                JsonObject item = e.getAsJsonObject(), fee = st.byId("feeStructure", "FeePlanFeeTypeID", i(item, "FeePlanFeeTypeID"));
                paid += d(item, "Amount");
                lines.add(o("FeeType", s(fee, "FeeType") + " (" + s(fee, "InstallmentName") + ")", "InstallmentAmount", money(d(item, "Amount"))));
            }
            JsonObject t = o("ReceiptNo", s(rc, "ReceiptNo"), "McbTransactionID", s(rc, "McbTransactionID"), "PaidDate", fmt(s(rc, "PaidDate"), DMY_SHORT),
                    "PaidAmount", money(paid), "PaymentMode", s(rc, "PaymentMode"), "PaymentModeID", i(rc, "PaymentModeID"), "ChequeModelClasses", lines);
            // the bank details of a cheque (mode 3) or a card payment (mode 7), as the receipt holds them
            for (String k : new String[]{"BankName", "DdNo", "SWBankName", "MID", "ACode"}) if (rc.has(k)) t.addProperty(k, s(rc, k));
            for (String k : new String[]{"ChequeDate", "SWDate"}) if (rc.has(k)) t.addProperty(k, fmt(s(rc, k), DMY_SHORT));
            out.add(t);
        }
        return arr(out);
    }

    private static JsonObject onlinePayment(JsonObject p) {
        return o("OpTransactionId", s(p, "OpTransactionId"), "CreatedDate", stamp(s(p, "CreatedDate")).format(java.time.format.DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.US)),
                "Amount", d(p, "Amount"), "TransactionStatus", s(p, "Status"), "ShowRefresh", s(p, "Status").equals("Pending") ? 1 : 0);
    }

    /** The student's online payment attempts, the latest first. */
    private Object onlineTransactions(Req r) {
        List<JsonObject> rows = st.where("onlinePayments", x -> i(x, "StudentEnrollmentID") == r.i("studentEnrollmentId"));
        rows.sort(Comparator.comparing((JsonObject x) -> stamp(s(x, "CreatedDate"))).reversed());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject p : rows) out.add(onlinePayment(p));
        return arr(out);
    }

    /** How long a gateway keeps a payment session open. */
    static final long GATEWAY_SESSION_MINUTES = 30;

    /**
     * Checks a pending attempt with the gateway. No gateway here ever settles a payment, so an attempt whose gateway
     * session has ended is closed as failed, and a newer one stays pending.
     */
    private Object recheckOnlineTransaction(Req r) {
        JsonObject p = st.first("onlinePayments", x -> s(x, "OpTransactionId").equals(r.s("opTransactionId")) && i(x, "StudentEnrollmentID") == r.i("studentEnrollmentId"));
        if (p == null) return new SchoolServer.Reply(404, "text/plain; charset=utf-8", "No such online transaction");
        if (s(p, "Status").equals("Pending") && stamp(s(p, "CreatedDate")).plusMinutes(GATEWAY_SESSION_MINUTES).isBefore(LocalDateTime.now()))
            p.addProperty("Status", "Failed");
        return onlinePayment(p);
    }

    // ---- school store ----

    private JsonObject studentByGuid(String guid, int enr) {
        JsonObject stu = st.student(enr);
        return stu != null && s(stu, "StudentGUID").equalsIgnoreCase(guid) ? stu : null;
    }

    private Object cart(Req r) {
        JsonObject stu = studentByGuid(r.s("studentGUID"), r.i("studentEnrollmentId"));
        List<JsonElement> out = new ArrayList<>();
        if (stu == null) return arr(out);
        for (JsonObject c : st.where("cart", c -> i(c, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID"))) {
            JsonObject it = st.byId("storeItems", "SchoolStoreItemID", i(c, "SchoolStoreItemID"));
            if (it == null) continue;
            out.add(cartRow(c, it));
        }
        return arr(out);
    }

    /** A cart row with the chosen size's item: its price, MRP and tax. */
    private JsonObject cartRow(JsonObject c, JsonObject it) {
        return o("CartId", i(c, "CartId"), "SchoolStoreId", i(it, "SchoolStoreID"), "FeeAccountId", i(it, "FeeAccountId"),
                "ItemDeliverySourceId", i(it, "ItemDeliverySourceId"), "IsKit", i(it, "IsKit"), "SchoolStoreItemGroupId", i(it, "SchoolStoreItemGroupId"),
                "AssignedLevel", i(it, "AssignedLevel"), "ItemName", s(it, "ItemName"), "ImagePath", s(it, "ImagePath"),
                "SchoolStoreItemCategoryId", i(it, "SchoolStoreItemCategoryId"), "SchoolStoreItemCategoryName", s(it, "SchoolStoreItemCategoryName"),
                "SchoolStoreSizeTypeId", i(it, "SchoolStoreSizeTypeId"), "SelectedItemId", i(it, "SchoolStoreItemID"), "SelectedItemQuantity", i(c, "Quantity"),
                "SelectedSize", s(it, "Size"), "SelectedColour", s(it, "Colour"), "SelectedSizePrice", d(it, "Price"), "SelectedMrp", d(it, "Mrp"),
                "TaxValue", d(it, "TaxValue"), "TaxType", i(it, "TaxType"), "TaxName", s(it, "TaxName"));
    }

    /** Two sizes (store items) of one item: the same name, ignoring case, in the same category. */
    private static boolean sameItem(JsonObject a, JsonObject b) {
        return s(a, "ItemName").equalsIgnoreCase(s(b, "ItemName")) && i(a, "SchoolStoreItemCategoryId") == i(b, "SchoolStoreItemCategoryId");
    }

    /**
     * Puts one size of an item sold one by one in the student's cart with its quantity, or changes the size and
     * quantity of that item when the cart holds it; answers the saved row, none when refused.
     */
    private Object saveCartItem(Req r) {
        JsonObject stu = studentByGuid(r.s("StudentGUID"), r.i("StudentEnrollmentID")), it = storeItem(r.i("SchoolStoreItemID"));
        JsonArray out = new JsonArray();
        if (stu == null || it == null || i(it, "IsKit") != 0 || i(it, "SchoolStoreID") != i(st.branch(), "SchoolStoreID") || r.i("Quantity") <= 0) return out;
        JsonObject c = st.first("cart", x -> i(x, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID") && sameItem(storeItem(i(x, "SchoolStoreItemID")), it));
        if (c == null) {
            c = o("CartId", st.nextId("cart", "CartId", 1), "StudentEnrollmentID", i(stu, "StudentEnrollmentID"));
            st.t("cart").add(c);
        }
        c.addProperty("SchoolStoreItemID", i(it, "SchoolStoreItemID"));
        c.addProperty("Quantity", r.i("Quantity"));
        out.add(cartRow(c, it));
        return out;
    }

    private Object deleteCartItem(Req r) {
        if (r.l("CartItemID") == -1) {
            JsonObject stu = st.first("students", x -> s(x, "StudentGUID").equalsIgnoreCase(r.s("StudentGUID")));
            if (stu == null || !st.remove("cart", x -> i(x, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID"))) return "Item not found in the cart";
            return "The cart is cleared";
        }
        JsonObject c = st.byId("cart", "CartId", r.l("CartItemID"));
        JsonObject stu = c == null ? null : st.student(i(c, "StudentEnrollmentID"));
        if (c == null || stu == null || !s(stu, "StudentGUID").equalsIgnoreCase(r.s("StudentGUID"))) return "Item not found in the cart";
        st.remove("cart", x -> x == c);
        return s(st.byId("storeItems", "SchoolStoreItemID", i(c, "SchoolStoreItemID")), "ItemName") + " removed from the cart";
    }

    private Object deliveryCharges(Req r) {
        JsonObject src = st.byId("deliverySources", "ItemDeliverySourceID", r.l("deliverySourceId"));
        if (src == null || r.i("organizationId") != i(st.org(), "OrganisationID")) return new JsonArray();
        // the bill sends each line's category, repeats kept: each category is charged once
        Set<String> distinct = new HashSet<>();
        for (String c : r.s("schoolStoreCategoryIds").split(",")) if (!c.trim().isEmpty()) distinct.add(c.trim());
        int categories = distinct.size();
        double charge = d(src, "Charges") * Math.max(1, categories);
        String text = charge == 0 ? s(src, "ItemDeliverySourceName") + ": no delivery charges"
                : s(src, "ItemDeliverySourceName") + ": Rs. " + money(d(src, "Charges")) + " per category x " + Math.max(1, categories);
        return arr(List.of(o("DeliveryCharges", charge, "Displaytxt", text)));
    }

    private JsonArray addresses(int enr) {
        List<JsonElement> out = new ArrayList<>();
        List<JsonObject> rows = st.where("addresses", a -> i(a, "StudentEnrollmentID") == enr);
        rows.sort(Comparator.comparing((JsonObject a) -> !b(a, "IsDefault")));
        for (JsonObject a : rows) {
            JsonObject city = st.byId("cities", "CityID", i(a, "CityID")), state = st.byId("states", "StateID", i(a, "StateID"));
            out.add(o("AddressId", i(a, "AddressId"), "AddressTitle", s(a, "AddressTitle"), "FirstName", s(a, "FirstName"), "LastName", s(a, "LastName"),
                    "MobileNo", s(a, "MobileNo"), "Address1", s(a, "Address1"), "Address2", s(a, "Address2"), "CityName", s(city, "CityName"),
                    "StateName", s(state, "StateName"), "Pincode", s(a, "Pincode"), "SelectedLocality", s(a, "SelectedLocality"),
                    "Latitude", d(a, "Latitude"), "Langitude", d(a, "Langitude")));
        }
        return arr(out);
    }

    private Object saveAddress(Req r) {
        int enr = r.i("StudentEnrollmentID");
        if (st.student(enr) == null) return new JsonArray();
        JsonObject city = st.byId("cities", "CityID", r.l("CityID"));
        // The app's form sends CityID 0 (it has no city picker), so only a given city must lie in the given state.
        // A refused address answers an empty list, which the app reports as "Address not saved".
        if (r.s("Address1").isEmpty() || !r.s("Pincode").matches("\\d{6}")
                || (r.l("CityID") != 0 && (city == null || i(city, "StateID") != r.i("StateId")))
                || Accounts.digits(r.s("Mobile")).length() < 8) return new JsonArray();
        int id = r.i("SchoolStoreStudentAddressDetailsID");
        JsonObject a = id > 0 ? st.first("addresses", x -> i(x, "AddressId") == id && i(x, "StudentEnrollmentID") == enr) : null;
        if (a == null) {
            a = o("AddressId", st.nextId("addresses", "AddressId", 1), "StudentEnrollmentID", enr);
            st.t("addresses").add(a);
        }
        boolean def = Store.b(o("v", r.s("IsDefault")), "v") || st.where("addresses", x -> i(x, "StudentEnrollmentID") == enr).size() == 1;
        if (def) for (JsonObject x : st.where("addresses", x -> i(x, "StudentEnrollmentID") == enr)) x.addProperty("IsDefault", false);
        String locality = r.s("Locality").isEmpty() ? r.s("selectedLocation") : r.s("Locality");
        for (Map.Entry<String, JsonElement> e : o("AddressTitle", r.s("AddressTitle"), "FirstName", r.s("FirstName"), "MiddleName", r.s("MiddleName"),
                "LastName", r.s("LastName"), "MobileNo", r.s("Mobile"), "Address1", r.s("Address1"), "Address2", r.s("Address2"), "CityID", i(city, "CityID"),
                "StateID", r.i("StateId"), "Pincode", r.s("Pincode"), "SelectedLocality", locality, "Latitude", r.s("Latitude"), "Langitude", r.s("Langitude"),
                "IsDefault", def).entrySet()) a.add(e.getKey(), e.getValue());
        final int saved = i(a, "AddressId");
        JsonArray out = new JsonArray();
        for (JsonElement e : addresses(enr)) if (i(e.getAsJsonObject(), "AddressId") == saved) out.add(e);
        return out;
    }

    private Object saveOrder(Req r) {
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        if (stu == null || i(stu, "UserID") != r.i("UserID")) return o("Status", 0, "Message", "Invalid student", "Date", "", "McbTransactionId", "", "SchoolStorePaymentId", 0, "SchoolStoreSaleId", 0);
        JsonArray items;
        try { items = JsonParser.parseString(r.s("itemsjson")).getAsJsonArray(); } catch (RuntimeException e) { items = new JsonArray(); }
        double total = 0;
        JsonArray lines = new JsonArray();
        for (JsonElement e : items) {
            JsonObject x = e.getAsJsonObject();
            JsonObject it = st.byId("storeItems", "SchoolStoreItemID", i(x, "SchoolStoreItemID"));
            int qty = i(x, "SaleQuantity");
            if (it == null || qty <= 0) return o("Status", 0, "Message", "An item in the order is not available", "Date", "", "McbTransactionId", "", "SchoolStorePaymentId", 0, "SchoolStoreSaleId", 0);
            double line = d(it, "Price") * qty;
            total += line;
            lines.add(o("SchoolStoreItemID", i(it, "SchoolStoreItemID"), "ItemName", s(it, "ItemName"), "Quantity", qty, "Price", d(it, "Price"), "Total", line,
                    "SchoolStoreItemGroupID", i(x, "SchoolStoreItemGroupID"), "SchoolStoreItemCategoryId", i(it, "SchoolStoreItemCategoryId")));
        }
        if (lines.size() == 0) return o("Status", 0, "Message", "The order has no items", "Date", "", "McbTransactionId", "", "SchoolStorePaymentId", 0, "SchoolStoreSaleId", 0);
        boolean cod = r.i("IsCashDelivery") == 1;
        if (cod && i(st.branch(), "IsCashDelivery") != 1) return o("Status", 0, "Message", "Cash on delivery is not available", "Date", "", "McbTransactionId", "", "SchoolStorePaymentId", 0, "SchoolStoreSaleId", 0);
        int sale = st.nextId("orders", "SchoolStoreSaleId", 501), payment = 9000 + sale;
        String txn = "BVNSS" + st.today.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + sale;
        st.t("orders").add(o("SchoolStoreSaleId", sale, "SchoolStorePaymentId", payment, "McbTransactionId", txn, "StudentEnrollmentID", i(stu, "StudentEnrollmentID"),
                "AcademicYearID", r.i("AcademicYearID"), "Items", lines, "Amount", total, "AmountSentByApp", r.d("Amountttl"), "PaymentModeID", r.i("PaymentModeID"),
                "IsCashDelivery", cod, "FeeAccountID", r.i("FeeAccountID"), "AddressId", r.i("SchoolStoreStudentAddressDetailsID"),
                "Status", cod ? "Confirmed" : "Payment pending", "Date", now()));
        final JsonArray ordered = lines;
        st.remove("cart", c -> {
            if (i(c, "StudentEnrollmentID") != i(stu, "StudentEnrollmentID")) return false;
            for (JsonElement e : ordered) if (i(e.getAsJsonObject(), "SchoolStoreItemID") == i(c, "SchoolStoreItemID")) return true;
            return false;
        });
        return o("Status", 1, "Message", "Order " + sale + " placed for Rs. " + money(total) + (cod ? " (cash on delivery)" : ""), "Date", st.today.format(DMY_SHORT),
                "McbTransactionId", txn, "SchoolStorePaymentId", payment, "SchoolStoreSaleId", sale);
    }

    private Object saveOrderAddress(Req r) {
        JsonObject order = st.first("orders", x -> i(x, "SchoolStoreSaleId") == r.i("SchoolStoreSaleID") && i(x, "StudentEnrollmentID") == r.i("StudentEnrollmentID"));
        if (order == null) return "Order not found";
        JsonObject src = st.byId("deliverySources", "ItemDeliverySourceID", r.l("DeliverySourceID"));
        JsonObject addr = st.first("addresses", a -> i(a, "AddressId") == r.i("SchoolStoreStudentAddressDetailsID") && i(a, "StudentEnrollmentID") == r.i("StudentEnrollmentID"));
        if (src == null) return "Please select the delivery option";
        if (d(src, "Charges") > 0 && addr == null) return "Please select the delivery address";
        order.addProperty("DeliverySourceID", i(src, "ItemDeliverySourceID"));
        order.addProperty("DeliveryCharges", r.d("DeliveryCharges"));
        order.addProperty("AddressId", addr == null ? 0 : i(addr, "AddressId"));
        return "Delivery details saved for order " + i(order, "SchoolStoreSaleId") + ": " + s(src, "ItemDeliverySourceName");
    }

    private JsonObject storeItem(int id) { return st.byId("storeItems", "SchoolStoreItemID", id); }

    private String vendorOf(JsonObject item) {
        return s(st.first("storeVendors", v -> ints(v, "SchoolStoreItemCategoryIds").contains(i(item, "SchoolStoreItemCategoryId"))), "VendorName");
    }

    /** The student's order with items of the kit (of the category, when it is not 0), or null. */
    private JsonObject kitOrder(int enr, int kitId, int categoryId) {
        return st.first("orders", x -> {
            if (i(x, "StudentEnrollmentID") != enr) return false;
            for (JsonElement e : x.getAsJsonArray("Items")) {
                JsonObject line = e.getAsJsonObject();
                if (i(line, "SchoolStoreItemGroupID") == kitId && (categoryId == 0 || i(line, "SchoolStoreItemCategoryId") == categoryId)) return true;
            }
            return false;
        });
    }

    /** The kit if it is assigned to the student's class in its year. */
    private JsonObject kitOf(JsonObject stu, int kitId) {
        JsonObject k = st.first("storeKits", x -> i(x, "SchoolStoreItemGroupId") == kitId);
        JsonObject sec = k == null ? null : st.sectionOf(stu, i(k, "AcademicYearID"));
        return sec != null && i(sec, "ClassID") == i(k, "ClassID") ? k : null;
    }

    /** The kits of the student's class in each academic year from the one asked for. */
    private Object storeKits(Req r) {
        JsonObject stu = st.student(r.l("studentEnrollmentId"));
        List<JsonElement> out = new ArrayList<>();
        if (stu == null) return arr(out);
        for (JsonObject y : st.where("academicYears", y -> i(y, "AcademicYearID") >= r.i("academicYearId"))) {
            int yearId = i(y, "AcademicYearID");
            JsonObject sec = st.enrollment(stu, yearId) == null ? null : st.sectionOf(stu, yearId);
            if (sec == null) continue;
            List<JsonElement> kits = new ArrayList<>();
            for (JsonObject k : st.where("storeKits", k -> i(k, "AcademicYearID") == yearId && i(k, "ClassID") == i(sec, "ClassID"))) {
                int quantity = 0;
                double amount = 0;
                for (JsonElement e : k.getAsJsonArray("Items")) {
                    quantity += i(e.getAsJsonObject(), "Quantity");
                    amount += d(storeItem(i(e.getAsJsonObject(), "SchoolStoreItemID")), "Price") * i(e.getAsJsonObject(), "Quantity");
                }
                JsonObject order = kitOrder(i(stu, "StudentEnrollmentID"), i(k, "SchoolStoreItemGroupId"), 0);
                kits.add(o("SchoolStoreItemGroupId", i(k, "SchoolStoreItemGroupId"), "AssignedLevel", i(k, "AssignedLevel"), "KitName", s(k, "KitName"),
                        "TotalItems", k.getAsJsonArray("Items").size(), "ItemQuantity", quantity, "KitAmount", amount,
                        "IsPurchased", order == null ? 0 : 1, "PaymentModeId", i(order, "PaymentModeID")));
            }
            out.add(o("Status", kits.isEmpty() ? 0 : 1, "Message", kits.isEmpty() ? "No kits are assigned to " + s(st.cls(i(sec, "ClassID")), "ClassName") + " for " + s(y, "AcademicYear") : "",
                    "AcademicYear", s(y, "AcademicYear"), "AcademicYearId", yearId, "ClassId", i(sec, "ClassID"), "Kits", kits));
        }
        return arr(out);
    }

    /** The categories of the items that the student's school store sells one by one, with their counts. */
    private Object storeCategories(Req r) {
        Map<Integer, List<JsonObject>> byCategory = new LinkedHashMap<>();
        if (st.student(r.l("studentEnrollmentId")) != null)
            for (JsonObject it : st.where("storeItems", x -> i(x, "IsKit") == 0 && i(x, "SchoolStoreID") == i(st.branch(), "SchoolStoreID")))
                byCategory.computeIfAbsent(i(it, "SchoolStoreItemCategoryId"), k -> new ArrayList<>()).add(it);
        List<JsonElement> out = new ArrayList<>();
        for (List<JsonObject> items : byCategory.values())
            out.add(o("SchoolStoreSubCategoryId", i(items.get(0), "SchoolStoreItemCategoryId"), "SchoolStoreSubCategoryName", s(items.get(0), "SchoolStoreItemCategoryName"),
                    "ItemsCount", items.size(), "IsPurchased", 0, "PaymentModeId", 0));
        return arr(out);
    }

    /** One page per category of the items sold one by one: each item once, with its sizes (one store item each) and their prices. */
    private Object individualItems(Req r) {
        Map<Integer, JsonArray> pages = new LinkedHashMap<>();
        List<String> seen = new ArrayList<>();
        if (st.student(r.l("studentEnrollmentId")) != null)
            for (JsonObject it : st.where("storeItems", x -> i(x, "IsKit") == 0 && i(x, "SchoolStoreID") == i(st.branch(), "SchoolStoreID"))) {
                JsonArray page = pages.computeIfAbsent(i(it, "SchoolStoreItemCategoryId"), k -> new JsonArray());
                if (seen.contains(i(it, "SchoolStoreItemCategoryId") + s(it, "ItemName"))) continue;
                seen.add(i(it, "SchoolStoreItemCategoryId") + s(it, "ItemName"));
                JsonArray sizes = new JsonArray();
                for (JsonObject x : st.where("storeItems", x -> i(x, "IsKit") == 0 && i(x, "SchoolStoreID") == i(it, "SchoolStoreID") && sameItem(x, it)))
                    sizes.add(o("SchoolStoreItemId", i(x, "SchoolStoreItemID"), "Size", s(x, "Size"), "Colour", s(x, "Colour"), "Price", d(x, "Price"), "Mrp", d(x, "Mrp")));
                page.add(o("ItemName", s(it, "ItemName"), "SchoolStoreItemCategoryId", i(it, "SchoolStoreItemCategoryId"), "SchoolStoreItemCategoryName", s(it, "SchoolStoreItemCategoryName"),
                        "SchoolStoreItemSizes", sizes));
            }
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<Integer, JsonArray> p : pages.entrySet()) out.add(o("SchoolStoreSubCategoryId", p.getKey(), "SchoolStoreItems", p.getValue()));
        return arr(out);
    }

    /** The categories of a kit with their counts, each marked purchased when an order of the student holds it. */
    private Object kitCategories(Req r) {
        JsonObject stu = st.student(r.l("studentEnrollmentId"));
        JsonObject kit = stu == null ? null : kitOf(stu, r.i("schoolStoreItemGroupId"));
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        if (kit != null) for (JsonElement e : kit.getAsJsonArray("Items"))
            counts.merge(i(storeItem(i(e.getAsJsonObject(), "SchoolStoreItemID")), "SchoolStoreItemCategoryId"), 1, Integer::sum);
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<Integer, Integer> c : counts.entrySet()) {
            JsonObject order = kitOrder(i(stu, "StudentEnrollmentID"), i(kit, "SchoolStoreItemGroupId"), c.getKey());
            JsonObject item = st.first("storeItems", x -> i(x, "SchoolStoreItemCategoryId") == c.getKey());
            out.add(o("SchoolStoreSubCategoryId", c.getKey(), "SchoolStoreSubCategoryName", s(item, "SchoolStoreItemCategoryName"), "ItemsCount", c.getValue(),
                    "IsPurchased", order == null ? 0 : 1, "PaymentModeId", i(order, "PaymentModeID")));
        }
        return arr(out);
    }

    /** The items of a kit by category, or those of one category of it by vendor. */
    private Object kitItems(Req r, boolean byVendor) {
        JsonObject stu = st.student(r.l("studentEnrollmentId"));
        JsonObject kit = stu == null ? null : kitOf(stu, r.i("schoolStoreItemGroupId"));
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        if (kit != null) for (JsonElement e : kit.getAsJsonArray("Items")) {
            JsonObject line = e.getAsJsonObject(), it = storeItem(i(line, "SchoolStoreItemID"));
            if (byVendor && i(it, "SchoolStoreItemCategoryId") != r.i("schoolStoreSubCategoryId")) continue;
            groups.computeIfAbsent(byVendor ? vendorOf(it) : s(it, "SchoolStoreItemCategoryName"), k -> new JsonArray()).add(o(
                    "SchoolStoreId", i(it, "SchoolStoreID"), "FeeAccountId", i(it, "FeeAccountId"), "ItemDeliverySourceId", i(it, "ItemDeliverySourceId"), "IsKit", 1,
                    "SchoolStoreItemGroupId", i(kit, "SchoolStoreItemGroupId"), "AssignedLevel", i(kit, "AssignedLevel"), "ItemName", s(it, "ItemName"),
                    "ImagePath", s(it, "ImagePath"), "SchoolStoreItemCategoryId", i(it, "SchoolStoreItemCategoryId"), "SchoolStoreItemCategoryName", s(it, "SchoolStoreItemCategoryName"),
                    "SchoolStoreSizeTypeId", i(it, "SchoolStoreSizeTypeId"), "AssignedItemPrice", d(it, "Price"), "AssignedItemQuantity", i(line, "Quantity"), "IsKitPrice", 0,
                    "SelectedItemId", i(it, "SchoolStoreItemID"), "SelectedSize", s(it, "Size"), "SelectedColour", s(it, "Colour"), "SelectedSizePrice", d(it, "Price"),
                    "SelectedMrp", d(it, "Mrp"), "TaxValue", d(it, "TaxValue"), "TaxType", i(it, "TaxType"), "TaxName", s(it, "TaxName"),
                    "IsEnableItemSelection", i(line, "IsEnableItemSelection"), "SchoolStoreItemSizes", new JsonArray()));
        }
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<String, JsonArray> g : groups.entrySet())
            out.add(o(byVendor ? "VendorName" : "SchoolStoreSubCategoryName", g.getKey(), "SchoolStoreItems", g.getValue()));
        return arr(out);
    }

    /**
     * The student's orders of the year (or the one order asked for) by vendor: each vendor's items by category and its
     * share of the order, its items with the delivery charges spread over the order's items.
     */
    private Object orderItems(Req r) {
        int saleId = r.i("schoolStoreSaleId");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject order : st.where("orders", x -> i(x, "StudentEnrollmentID") == r.i("studentEnrollmentId")
                && (saleId > 0 ? i(x, "SchoolStoreSaleId") == saleId : i(x, "AcademicYearID") == r.i("academicYearId")))) {
            JsonArray lines = order.getAsJsonArray("Items");
            Map<String, List<JsonObject>> byVendor = new LinkedHashMap<>();
            for (JsonElement e : lines) byVendor.computeIfAbsent(vendorOf(storeItem(i(e.getAsJsonObject(), "SchoolStoreItemID"))), k -> new ArrayList<>()).add(e.getAsJsonObject());
            for (Map.Entry<String, List<JsonObject>> v : byVendor.entrySet()) {
                double total = d(order, "DeliveryCharges") * v.getValue().size() / lines.size();
                Map<String, JsonArray> cats = new LinkedHashMap<>();
                for (JsonObject line : v.getValue()) {
                    JsonObject it = storeItem(i(line, "SchoolStoreItemID"));
                    total += d(line, "Total");
                    cats.computeIfAbsent(s(it, "SchoolStoreItemCategoryName"), k -> new JsonArray()).add(o("ItemName", s(it, "ItemName"), "ItemDesctiption", "", "Brand", "",
                            "Colour", s(it, "Colour"), "Size", s(it, "Size"), "SalePrice", d(line, "Price"), "SaleQuantity", i(line, "Quantity"), "ImagePath", s(it, "ImagePath"),
                            "IsGenderSpecific", 0, "Language", false));
                }
                List<JsonElement> catRows = new ArrayList<>();
                for (Map.Entry<String, JsonArray> c : cats.entrySet()) catRows.add(o("SchoolStoreCategoryName", c.getKey(), "SchoolStoreVendorCatItems", c.getValue()));
                out.add(o("VendorName", v.getKey(), "TotalSaleAmount", total, "FeeAccountId", i(storeItem(i(v.getValue().get(0), "SchoolStoreItemID")), "FeeAccountId"),
                        "SchoolStoreSaleId", i(order, "SchoolStoreSaleId"), "SchoolStorePaymentId", i(order, "SchoolStorePaymentId"), "SchoolStoreItemVendorCats", catRows));
            }
        }
        return arr(out);
    }

    // ---- admission enquiry ----

    /** Age in whole years on 1 June of the academic year that starts in the given year. */
    static int ageOn(LocalDate dob, int startYear) { return (int) ChronoUnit.YEARS.between(dob, LocalDate.of(startYear, 6, 1)); }

    int startYear(int academicYearId) {
        JsonObject y = st.first("admissionYears", x -> i(x, "AcademicYearID") == academicYearId);
        if (y == null) y = st.year(academicYearId);
        return y == null ? st.today.getYear() : Integer.parseInt(s(y, "AcademicYear").substring(0, 4));
    }

    List<JsonObject> gradesFor(LocalDate dob, int yearId) {
        int age = ageOn(dob, startYear(yearId));
        return st.where("classes", c -> age >= i(c, "MinAge") && age <= i(c, "MaxAge"));
    }

    private Object gradesByDob(Req r) {
        LocalDate dob = date(r.s("dob"));
        if (dob == null || st.byId("branches", "BranchID", r.l("BranchID")) == null) return o("Classes", new JsonArray());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : gradesFor(dob, r.i("AcadamicYearId"))) out.add(o("ClassID", i(c, "ClassID"), "ClassName", s(c, "ClassName")));
        return o("Classes", out);
    }

    /** Problems with an enquiry, or null when it can be saved. */
    String checkEnquiry(String name, String fatherMobile, LocalDate dob, int classId, int yearId, int branchId) {
        if (name.trim().isEmpty()) return "Please enter the student's name";
        if (fatherMobile != null && Accounts.digits(fatherMobile).length() < 8) return "Please enter a valid mobile number";
        if (dob == null) return "Please enter the date of birth";
        if (st.byId("branches", "BranchID", branchId) == null) return "Please select the branch";
        JsonObject cls = st.cls(classId);
        if (cls == null) return "Please select the class";
        if (gradesFor(dob, yearId).stream().noneMatch(c -> i(c, "ClassID") == classId))
            return "The child's age on 1 June " + startYear(yearId) + " does not match " + s(cls, "ClassName");
        JsonObject dup = fatherMobile == null ? null : st.first("enquiries", e -> s(e, "StudentFullName").trim().equalsIgnoreCase(name.trim().replaceAll("\\s+", " "))
                && Accounts.sameMobile(s(e, "FatherMobile"), fatherMobile) && i(e, "AcademicYearID") == yearId);
        if (dup != null) return "An enquiry for " + s(dup, "StudentFullName") + " already exists (" + s(dup, "StudentQueryCode") + ")";
        return null;
    }

    /** Saves an enquiry and returns its code. */
    String addEnquiry(JsonObject e) {
        int id = st.nextId("enquiries", "QueryID", 3001);
        String prefix = String.format("ENQ/%02d/", startYear(i(e, "AcademicYearID")) % 100);
        int seq = 0;
        for (JsonObject x : st.rows("enquiries"))
            if (s(x, "StudentQueryCode").startsWith(prefix)) seq = Math.max(seq, Integer.parseInt(s(x, "StudentQueryCode").substring(prefix.length())));
        String code = prefix + String.format("%04d", seq + 1);
        e.addProperty("QueryID", id);
        e.addProperty("StudentQueryCode", code);
        e.addProperty("EnquiryDate", st.today.format(ISO));
        e.addProperty("AdmStatus", "Enquiry");
        for (String k : new String[]{"ApplicationFormID", "ApplicationFeePaid", "RegistrationFeePaid"}) e.addProperty(k, 0);
        for (String k : new String[]{"ApplicationNO", "ApplnReceiptNo", "ApplnPaymentMode", "RegnReceiptNo", "RegnPaymentMode"}) e.addProperty(k, "");
        st.t("enquiries").add(e);
        return code;
    }

    private Object saveEnquiry(Req r) {
        String name = r.s("StudentName").replaceAll("\\s+", " ").trim();
        LocalDate dob = date(r.s("DOB"));
        if (r.i("OrganisationID") != i(st.org(), "OrganisationID")) return "Invalid organisation";
        String problem = checkEnquiry(name, r.s("FatherMobile"), dob, r.i("ClassID"), r.i("AcademicYearID"), r.i("BranchID"));
        if (problem != null) return problem;
        String code = addEnquiry(o("MobileNo", Accounts.digits(r.s("FatherMobile")), "AcademicYearID", r.i("AcademicYearID"), "BranchID", r.i("BranchID"),
                "ClassID", r.i("ClassID"), "StudentFullName", name, "DOB", dob.format(ISO), "Gender", r.s("Gender"), "FatherName", r.s("FatherName"),
                "FatherMobile", r.s("FatherMobile"), "FatherEmailID", r.s("FatherEmailID"), "MotherName", r.s("MotherName"), "MotherMobile", r.s("MotherMobile"),
                "MotherEmailID", r.s("MotherEmailID"), "Address1", "", "IsSibling", r.s("IsSibling")));
        return "Enquiry " + code + " for " + name + " (" + s(st.cls(r.i("ClassID")), "ClassName") + ") is saved. The admissions office will contact you.";
    }

    /** The app checks its first page (branch, year, class, student) before the parent and contact pages are filled in, so an empty mobile number is not checked here. */
    private Object validateEnquiry(Req r) {
        if (r.i("OrganisationID") != i(st.org(), "OrganisationID")) return "Invalid organisation";
        String mobile = r.s("FatherMobile").isEmpty() ? null : r.s("FatherMobile");
        String problem = checkEnquiry(r.s("StudentName"), mobile, date(r.s("DOB")), r.i("ClassID"), r.i("AcademicYearID"), r.i("BranchID"));
        return problem == null ? "Success" : problem;
    }

    // ---- gate passes, transport, discipline, anecdotes, documents, gallery, webinars ----

    /** A gate pass as GatePassRecyclerViewAdapter shows it (StudentGatePassModel); IsApproved is 1 only for an approved pass. */
    private JsonObject gatePass(JsonObject g) {
        JsonObject stu = st.student(i(g, "StudentEnrollmentID"));
        JsonObject by = st.staff(i(g, "ApprovedByStaffID"));
        String rel = s(g, "Relationship");
        return o("GatePassID", "GP-" + String.format("%04d", i(g, "GatePassID")), "Date", fmt(s(g, "Date"), DMY_SHORT), "Time", s(g, "ExitTime"),
                "Name", s(g, "VisitorName"), "FullName", s(stu, "FullName"), "Reason", s(g, "Remarks"), "Relationship", rel,
                "GoingWithParent", rel.equals("Father") || rel.equals("Mother"), "PointOfContactNum", s(g, "MobileNo"),
                "IsApproved", s(g, "Status").equals("Approved") ? 1 : 0, "ApprovedByUser", by == null ? "" : s(by, "Staffname"), "StudentPhoto", s(stu, "PhotoUpload"));
    }

    /** Approved passes of today or later are pre-approved; a pass still to be decided is pending; the others are previous. */
    private String gatePassType(JsonObject g) {
        if (s(g, "Status").equals("Pending")) return "Pending";
        return s(g, "Status").equals("Approved") && !date(s(g, "Date")).isBefore(st.today) ? "PreApproved" : "Previous";
    }

    private List<JsonObject> gatePassesOf(Req r, String type) {
        List<JsonObject> rows = st.where("gatePasses", g -> i(g, "StudentEnrollmentID") == r.i("StudentEnrollmentID")
                && i(g, "AcademicYearID") == r.i("AcademicYearID") && gatePassType(g).equals(type));
        rows.sort(Comparator.comparing((JsonObject g) -> date(s(g, "Date"))).thenComparing(g -> i(g, "GatePassID")).reversed());
        return rows;
    }

    private Object gatePasses(Req r) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject g : gatePassesOf(r, r.s("GatePassType"))) out.add(gatePass(g));
        return arr(out);
    }

    private Object todayGatePasses(Req r) {
        List<JsonElement> today = new ArrayList<>(), pre = new ArrayList<>();
        for (JsonObject g : gatePassesOf(r, "PreApproved")) {
            pre.add(gatePass(g));
            if (date(s(g, "Date")).equals(st.today)) today.add(gatePass(g));
        }
        return o("TodayPickups", today, "PreApprovedGatePasses", pre);
    }

    /** The student's bus route with its stops; each stop carries the route's bus, driver and teachers in charge (TransportModelClass). */
    private Object transport(Req r) {
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        if (st.enrollment(stu, r.i("AcademicYearId")) == null) return new JsonArray();
        JsonObject route = st.first("busRoutes", b -> s(b, "BusRouteName").equals(s(stu, "BusRoute")));
        if (route == null) return new JsonArray();
        List<String> teachers = new ArrayList<>();
        for (int id : ints(route, "TeacherInChargeStaffIDs")) teachers.add(s(st.staff(id), "Mobile"));
        List<JsonElement> stops = new ArrayList<>();
        for (JsonElement e : route.getAsJsonArray("Stops")) {
            JsonObject x = e.getAsJsonObject();
            stops.add(o("TypeID", "1", "Type", "Bus", "TransportType", "School Bus", "BusNumber", s(route, "BusNumber"), "BusRouteName", s(route, "BusRouteName"),
                    "BusRouteID", s(route, "BusRouteID"), "BusRouteStopID", s(x, "BusRouteStopID"), "DropBusRouteStopID", s(x, "BusRouteStopID"),
                    "BusPickupTime", s(x, "PickupTime"), "BusDropTime", s(x, "DropTime"), "BusPickupPlace", s(x, "Place"), "NearestLandmark", s(x, "Landmark"),
                    "BusDriverName", s(route, "DriverName"), "BusDriverContactNo", s(route, "DriverContactNo"),
                    "Teacherincharge1mobileno", teachers.isEmpty() ? "" : teachers.get(0), "Teacherincharge2mobileno", teachers.size() < 2 ? "" : teachers.get(1)));
        }
        return arr(List.of(o("BusRouteName", s(route, "BusRouteName"), "Stops", stops)));
    }

    /** The student's rows of a table for the academic year, newest first. */
    private Object yearRecords(String table, Req r, java.util.function.Function<JsonObject, JsonObject> row) {
        List<JsonObject> rows = st.where(table, x -> i(x, "StudentEnrollmentID") == r.i("StudentEnrollmentID") && i(x, "AcademicYearID") == r.i("AcademicYearId"));
        rows.sort(Comparator.comparing((JsonObject x) -> s(x, "Date") + " " + s(x, "Time")).reversed());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject x : rows) out.add(row.apply(x));
        return arr(out);
    }

    /** The school's albums of the years the student studied there, newest first; Images lists the photos' addresses. */
    private Object gallery(Req r) {
        JsonObject stu = st.student(r.l("studentEnrollmentID"));
        if (stu == null || r.i("orgId") != i(st.org(), "OrganisationID")) return new JsonArray();
        List<JsonObject> rows = st.where("gallery", g -> st.enrollment(stu, i(g, "AcademicYearID")) != null);
        rows.sort(Comparator.comparing((JsonObject g) -> s(g, "Date")).reversed());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject g : rows) {
            List<String> urls = new ArrayList<>();
            for (int f : ints(g, "PhotoFileIDs")) urls.add(st.fileUrl(f));
            out.add(o("Title", s(g, "Title"), "Description", s(g, "Description"), "Date", fmt(s(g, "Date"), DMY_SHORT), "Images", String.join(",", urls)));
        }
        return arr(out);
    }

    /** The school's webinars, coming first; RegisterStatus 2 once held, else 1 when the user has registered. */
    private Object webinars(Req r) {
        if (r.i("orgId") != i(st.org(), "OrganisationID")) return new JsonArray();
        List<JsonObject> rows = st.rows("webinars");
        rows.sort(Comparator.comparing((JsonObject w) -> date(s(w, "Date")).isBefore(st.today)).thenComparing(w -> s(w, "Date") + " " + s(w, "Time")));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject w : rows) {
            LocalDateTime at = LocalDateTime.of(date(s(w, "Date")), java.time.LocalTime.parse(s(w, "Time")));
            int status = date(s(w, "Date")).isBefore(st.today) ? 2 : ints(w, "RegisteredUserIDs").contains(r.i("userId")) ? 1 : 0;
            out.add(o("WebinarGUID", s(w, "WebinarGUID"), "day", at.format(java.time.format.DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.US)),
                    "Title", s(w, "Title"), "Caption", s(w, "Caption"), "Designation", s(w, "Designation"), "SpeakerName", s(w, "SpeakerName"),
                    "ShortNote", s(w, "ShortNote"), "OutcomeOfProgram", "", "InformationAboutSpeaker", "", "MeetingUrl", s(w, "MeetingUrl"),
                    "MeetingPwd", s(w, "MeetingPwd"), "ProfilePic", "", "ProgramType", s(w, "ProgramType"), "RegisterStatus", status));
        }
        return arr(out);
    }

    // ---- dynamic and feedback forms ----

    /** The forms of the kind (IsFeedbackForm 1 or 0) published for the student's class in the year. */
    private List<JsonObject> formsFor(JsonObject stu, int yearId, boolean feedback) {
        JsonObject sec = st.sectionOf(stu, yearId);
        if (sec == null || i(sec, "AcademicYearID") != yearId) return new ArrayList<>();
        return st.where("dynamicForms", f -> i(f, "AcademicYearID") == yearId && ints(f, "ClassIDs").contains(i(sec, "ClassID")) && b(f, "IsFeedbackForm") == feedback);
    }

    private JsonObject formEntry(JsonObject form, int enr) {
        return form == null ? null : st.first("dynamicFormEntries", e -> i(e, "DynamicFormID") == i(form, "DynamicFormID") && i(e, "StudentEnrollmentID") == enr);
    }

    private Object forms(Req r) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject f : formsFor(st.student(r.l("StudentEnrollmentID")), r.i("AcademicYearID"), r.i("IsFeedbackForm") == 1)) {
            JsonObject e = formEntry(f, r.i("StudentEnrollmentID"));
            out.add(o("DynamicFormID", i(f, "DynamicFormID"), "FormName", s(f, "FormName"), "CreatedDate", fmt(s(f, "CreatedDate"), DMY_SHORT),
                    "IsFilled", e == null ? 0 : 1, "Disclaimer", s(f, "Disclaimer"), "EntryDate", e == null ? "" : fmt(s(e, "EntryDate"), DMY_SHORT)));
        }
        return arr(out);
    }

    /** Stores the answers (FormData: DynamicFormColumnID and ColumnData of each question) of a form of the student not yet filled. */
    private Object saveForm(Req r) {
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        JsonObject f = null;
        for (boolean feedback : new boolean[]{false, true})
            for (JsonObject x : formsFor(stu, r.i("AcademicYearID"), feedback)) if (i(x, "DynamicFormID") == r.i("DynamicFormID")) f = x;
        if (f == null) return "This form is not available";
        if (formEntry(f, r.i("StudentEnrollmentID")) != null) return "This form has already been filled";
        JsonArray answers = JsonParser.parseString(r.s("FormData")).getAsJsonArray();
        st.t("dynamicFormEntries").add(o("DynamicFormID", i(f, "DynamicFormID"), "StudentEnrollmentID", r.i("StudentEnrollmentID"),
                "EntryDate", st.today.toString(), "Answers", answers));
        return "Thank you. Your answers to " + s(f, "FormName") + " have been saved.";
    }
}
