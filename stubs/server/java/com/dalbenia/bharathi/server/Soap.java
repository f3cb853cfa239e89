// Local replacement of the school's server: the SOAP 1.1 services StudentService.asmx and EnquiryService.asmx (namespace http://tempuri.org/).
package com.dalbenia.bharathi.server;

import com.dalbenia.bharathi.server.SchoolServer.Reply;
import com.dalbenia.bharathi.server.SchoolServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dalbenia.bharathi.server.Store.*;

final class Soap {
    static final String NS = "http://tempuri.org/";

    /** A SOAP fault: bad input or unknown action. */
    static final class Fault extends Exception {
        private static final long serialVersionUID = 1L;
        Fault(String m) { super(m); }
    }

    interface Action { String run(Map<String, String> p) throws Exception; }

    private final Store st;
    private final Services services;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Action> student = new HashMap<>(), enquiry = new HashMap<>();

    Soap(Store st) {
        this.st = st;
        this.services = new Services(st);
        student.put("GET_StudentOnlineExaminations", this::onlineExams);
        student.put("GET_StudentOnlineExaminations_Questions_New", this::questions);
        student.put("Save_OnlineExaminationAnswers_New", this::saveAnswers);
        student.put("GET_StudentOnlineExaminations_Answers", this::result);
        student.put("GET_OnlineExaminationSyllabus", this::syllabus);
        student.put("GetStudentDetails_Learning", p -> {
            JsonObject sec = st.sectionOf(student(p), num(p, "AcademicYearID"));
            JsonArray out = new JsonArray();
            if (sec != null) for (JsonObject d : st.where("designMate", d -> i(d, "ClassID") == i(sec, "ClassID"))) out.add(o("MasterClassID", i(d, "MasterClassID"), "DBName", s(d, "DBName")));
            return out.toString();
        });
        student.put("Get_StudentFee_FeeAccountwise_New", p -> services.feeDue(num(p, "StudentEnrollmentID"), num(p, "AcademicYearID"), num(p, "ClassID"), num(p, "FeeAccountID")).toString());
        student.put("Get_BranchSettings", p -> {
            JsonObject br = st.byId("branches", "BranchID", num(p, "BranchID"));
            if (br == null) throw new Fault("Unknown branch");
            return o("BranchID", i(br, "BranchID"), "TermsAndConditions", s(br, "TermsAndConditions"), "TermsAndConditionsUrl", st.fileUrl(i(br, "TermsAndConditionsFileID"))).toString();
        });
        enquiry.put("Get_EnquiryRegistrationByMobile", p -> registrations(p.get("MobileNo")).toString());
        enquiry.put("Save_EnquiryRegistrations", this::register);
        enquiry.put("GetEnquiryDetails_App", this::enquiries);
        enquiry.put("Get_ResendOTP_EnquiryRegistration", p -> {
            JsonObject reg = registration(p.get("MobileNo"));
            if (reg == null) return "[]";
            reg.addProperty("OTP", otp());
            return registrations(p.get("MobileNo")).toString();
        });
        enquiry.put("UpdateMobileValidateStatus", p -> {
            JsonObject reg = registration(p.get("MobileNo"));
            if (reg == null) throw new Fault("The mobile number is not registered");
            reg.addProperty("IsMobileValidated", 1);
            return "1";
        });
        enquiry.put("Get_PreAdmissionAnnouncements", this::announcements);
        enquiry.put("Get_PreAdmissionAnnouncementFilesByID", p -> {
            JsonObject a = st.byId("preAdmissionAnnouncements", "PreAdmissionAnnouncementID", num(p, "PreAdmissionAnnouncementID"));
            JsonArray out = new JsonArray();
            if (a != null) for (int f : ints(a, "FileIDs")) out.add(o("FilePath", st.fileUrl(f), "FileName", st.fileName(f)));
            return out.toString();
        });
        enquiry.put("PayOnline_Appln", this::payOnline);
        enquiry.put("GetMastersForEnquiry_New", this::masters);
        enquiry.put("GetBranchClassesForEnquiry", p -> {
            int branch = num(p, "BranchID");
            if (st.byId("branches", "BranchID", branch) == null) throw new Fault("Unknown branch");
            List<JsonElement> classes = new ArrayList<>(), users = new ArrayList<>();
            List<JsonObject> cs = st.where("classes", c -> i(c, "BranchID") == branch);
            cs.sort(Comparator.comparingInt((JsonObject c) -> i(c, "MinAge")));
            for (JsonObject c : cs) classes.add(o("ClassId", i(c, "ClassID"), "ClassName", s(c, "ClassName")));
            for (JsonObject sf : st.where("staff", sf -> s(sf, "Role").equals("Front Office") && i(sf, "BranchID") == branch)) users.add(o("Id", i(sf, "UserID"), "Name", s(sf, "Staffname")));
            return o("Classes", classes, "FrontOfficeUsers", users).toString();
        });
        enquiry.put("SaveEnquiry_Parent", this::saveEnquiry);
    }

    // ---- envelope ----

    Reply handle(Req r, boolean enquiryService) {
        String action;
        Map<String, String> params = new LinkedHashMap<>();
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(r.body));
            Element body = null;
            for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element && "Body".equals(n.getLocalName())) body = (Element) n;
            Element call = null;
            if (body != null) for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) { call = (Element) n; break; }
            if (call == null) return fault("soap:Client", "No operation in the SOAP body");
            action = call.getLocalName();
            String header = r.header("SOAPAction").replace("\"", "");
            if (!header.isEmpty() && !header.equals(NS + action)) return fault("soap:Client", "SOAPAction " + header + " does not match the body element " + action);
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element) params.put(n.getLocalName(), n.getTextContent().trim());
        } catch (Exception e) {
            return fault("soap:Client", "Malformed SOAP request: " + e.getMessage());
        }
        Action a = (enquiryService ? enquiry : student).get(action);
        if (a == null) return fault("soap:Client", "Unknown operation " + action);
        String key = params.getOrDefault("apikey", "");
        String result;
        try {
            if (enquiryService) {
                if (!key.equals(s(st.org(), "EnquiryApiKey"))) result = "0";
                else if (params.containsKey("OrganisationID") && num(params, "OrganisationID") != i(st.org(), "OrganisationID")) throw new Fault("Unknown organisation");
                else result = a.run(params);
            } else {
                if (!key.equals(s(st.org(), "AppApiKey")) && !key.equals(s(st.org(), "SchoolApiKey"))) return fault("soap:Client", "Invalid API Key");
                result = a.run(params);
            }
        } catch (Fault e) {
            return fault("soap:Client", e.getMessage());
        } catch (Exception e) {
            return fault("soap:Server", e.toString());
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + "<" + action + "Response xmlns=\"" + NS + "\"><" + action + "Result>" + esc(result) + "</" + action + "Result></" + action + "Response>"
                + "</soap:Body></soap:Envelope>";
        return new Reply(200, "text/xml; charset=utf-8", xml);
    }

    static Reply fault(String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                + "<faultcode>" + code + "</faultcode><faultstring>" + esc(message) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
        return new Reply(500, "text/xml; charset=utf-8", xml);
    }

    static String esc(String v) { return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    static int num(Map<String, String> p, String k) throws Fault {
        try { return Integer.parseInt(p.getOrDefault(k, "").trim()); } catch (NumberFormatException e) { throw new Fault(k + " must be a number"); }
    }

    private JsonObject student(Map<String, String> p) throws Fault {
        JsonObject stu = st.student(num(p, "StudentEnrollmentID"));
        if (stu == null) throw new Fault("Unknown student");
        return stu;
    }

    // ---- online exams ----

    private JsonObject exam(Map<String, String> p) throws Fault {
        JsonObject e = st.byId("onlineExams", "OnlineExaminationID", num(p, "OnlineExaminationID"));
        if (e == null) throw new Fault("Unknown examination");
        return e;
    }

    private JsonObject answers(int exam, int enr) {
        return st.first("onlineAnswers", a -> i(a, "OnlineExaminationID") == exam && i(a, "StudentEnrollmentID") == enr);
    }

    private String onlineExams(Map<String, String> p) throws Fault {
        JsonObject stu = student(p);
        JsonObject en = st.enrollment(stu, num(p, "AcademicYearID"));
        JsonArray out = new JsonArray();
        if (en != null) for (JsonObject e : st.where("onlineExams", e -> ints(e, "BranchSectionIDs").contains(i(en, "BranchSectionID")))) {
            JsonObject a = answers(i(e, "OnlineExaminationID"), i(stu, "StudentEnrollmentID"));
            double max = 0;
            for (JsonElement q : e.getAsJsonArray("Questions")) max += d(q.getAsJsonObject(), "Marks");
            List<JsonElement> subjects = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray("Subjects")) {
                JsonObject sub = x.getAsJsonObject();
                int count = 0, subjectMax = 0;
                for (JsonElement q : e.getAsJsonArray("Questions")) if (i(q.getAsJsonObject(), "SubjectID") == i(sub, "SubjectID")) {
                    count++;
                    subjectMax += i(q.getAsJsonObject(), "Marks");
                }
                subjects.add(o("SubjectName", s(st.subject(i(sub, "SubjectID")), "SubjectName"),
                        "SubjectExamDate", fmt(s(e, "ExamDate"), MDY) + " " + s(e, "StartTime"), "ExamTimings", s(e, "ExamTimings"),
                        "ExamDurationInMinutes", i(e, "DurationInMinutes"), "MaxMarks", subjectMax, "MinMarks", i(sub, "MinMarks"), "NumberOfQuestions", count));
            }
            out.add(o("OnlineExaminationID", i(e, "OnlineExaminationID"), "ExamName", s(e, "ExamName"), "ExamDate", fmt(s(e, "ExamDate"), DMY_SHORT),
                    "NumberOfQuestions", e.getAsJsonArray("Questions").size(), "MaxMarks", max, "IsFinished", a == null ? 0 : i(a, "IsFinished"),
                    "onlineSubjects", subjects));
        }
        return out.toString();
    }

    private String questions(Map<String, String> p) throws Fault {
        JsonObject stu = student(p), e = exam(p);
        if (i(stu, "UserID") != num(p, "UserID")) throw new Fault("The user does not match the student");
        JsonObject a = answers(i(e, "OnlineExaminationID"), i(stu, "StudentEnrollmentID"));
        JsonArray out = new JsonArray();
        for (JsonElement x : e.getAsJsonArray("Questions")) {
            JsonObject q = x.getAsJsonObject();
            String given = a == null ? "" : s(a.getAsJsonObject("Answers"), s(q, "QuestionID"));
            out.add(o("QuestionID", i(q, "QuestionID"), "SubjectID", i(q, "SubjectID"), "SubjectName", s(st.subject(i(q, "SubjectID")), "SubjectName"),
                    "Question", s(q, "Question"), "Marks", i(q, "Marks"), "Options", q.has("Options") ? q.get("Options") : new JsonArray(), "GivenAnswer", given));
        }
        return out.toString();
    }

    private String saveAnswers(Map<String, String> p) throws Fault {
        JsonObject stu = student(p), e = exam(p);
        if (i(stu, "UserID") != num(p, "UserID")) throw new Fault("The user does not match the student");
        JsonElement json;
        try { json = JsonParser.parseString(p.getOrDefault("answersjson", "")); } catch (RuntimeException ex) { throw new Fault("answersjson is not JSON"); }
        JsonObject given = new JsonObject();
        if (json.isJsonObject()) given = json.getAsJsonObject();
        else if (json.isJsonArray()) for (JsonElement x : json.getAsJsonArray()) {
            JsonObject a = x.getAsJsonObject();
            String ans = a.has("Answer") ? s(a, "Answer") : a.has("GivenAnswer") ? s(a, "GivenAnswer") : s(a, "OptionID");
            given.addProperty(s(a, "QuestionID"), ans);
        } else throw new Fault("answersjson must be an object or an array");
        JsonObject rec = answers(i(e, "OnlineExaminationID"), i(stu, "StudentEnrollmentID"));
        if (rec != null && i(rec, "IsFinished") == 1) return "The examination is already submitted";
        if (rec == null) {
            rec = o("OnlineExaminationID", i(e, "OnlineExaminationID"), "StudentEnrollmentID", i(stu, "StudentEnrollmentID"), "Answers", new JsonObject(), "IsFinished", 0);
            st.t("onlineAnswers").add(rec);
        }
        for (Map.Entry<String, JsonElement> x : given.entrySet()) rec.getAsJsonObject("Answers").add(x.getKey(), x.getValue());
        rec.addProperty("IsFinished", num(p, "IsFinished") == 1 ? 1 : 0);
        rec.addProperty("SavedOn", LocalDateTime.now().format(ISO_TIME));
        return "1";
    }

    /** Marks per subject id for one answer sheet. */
    private Map<Integer, Double> scores(JsonObject exam, JsonObject answers) {
        Map<Integer, Double> out = new LinkedHashMap<>();
        for (JsonElement x : exam.getAsJsonArray("Questions")) {
            JsonObject q = x.getAsJsonObject();
            boolean right = s(q, "Answer").equalsIgnoreCase(s(answers.getAsJsonObject("Answers"), s(q, "QuestionID")));
            out.merge(i(q, "SubjectID"), right ? d(q, "Marks") : 0, Double::sum);
        }
        return out;
    }

    private static int rank(double mine, List<Double> all) {
        int r = 1;
        for (double v : all) if (v > mine) r++;
        return r;
    }

    private String result(Map<String, String> p) throws Fault {
        JsonObject stu = student(p), e = exam(p);
        JsonObject mine = answers(i(e, "OnlineExaminationID"), i(stu, "StudentEnrollmentID"));
        if (mine == null || i(mine, "IsFinished") != 1) throw new Fault("The examination is not submitted yet");
        Map<Integer, Double> my = scores(e, mine), max = new LinkedHashMap<>();
        for (JsonElement x : e.getAsJsonArray("Questions")) max.merge(i(x.getAsJsonObject(), "SubjectID"), d(x.getAsJsonObject(), "Marks"), Double::sum);
        List<Map<Integer, Double>> others = new ArrayList<>();
        for (JsonObject a : st.where("onlineAnswers", a -> i(a, "OnlineExaminationID") == i(e, "OnlineExaminationID") && i(a, "IsFinished") == 1)) others.add(scores(e, a));
        double total = my.values().stream().mapToDouble(Double::doubleValue).sum(), totalMax = max.values().stream().mapToDouble(Double::doubleValue).sum();
        List<Double> totals = new ArrayList<>();
        for (Map<Integer, Double> x : others) totals.add(x.values().stream().mapToDouble(Double::doubleValue).sum());
        List<JsonElement> subjects = new ArrayList<>(), qs = new ArrayList<>();
        for (Map.Entry<Integer, Double> x : max.entrySet()) {
            List<Double> subjectScores = new ArrayList<>();
            for (Map<Integer, Double> other : others) subjectScores.add(other.getOrDefault(x.getKey(), 0.0));
            double mineS = my.getOrDefault(x.getKey(), 0.0);
            subjects.add(o("SubjectName", s(st.subject(x.getKey()), "SubjectName"), "SubjectTotalMarks", mineS, "SubjectTotalMax", x.getValue(),
                    "SubjectPercentage", mineS * 100 / x.getValue(), "SubjectRank", rank(mineS, subjectScores)));
        }
        int n = 0;
        for (JsonElement x : e.getAsJsonArray("Questions")) {
            JsonObject q = x.getAsJsonObject();
            String given = s(mine.getAsJsonObject("Answers"), s(q, "QuestionID"));
            qs.add(o("AnswerNo", String.valueOf(++n), "GivenAnswer", given.isEmpty() ? "-" : given, "IsCurrecrAnswer", given.equalsIgnoreCase(s(q, "Answer")) ? 1 : 0));
        }
        return o("TotalMarks", total, "ToalMax", totalMax, "TotalPercentage", totalMax == 0 ? 0.0 : total * 100 / totalMax, "Rank", rank(total, totals),
                "onlineSubjectResults", subjects, "onlineQuestionResults", qs).toString();
    }

    private String syllabus(Map<String, String> p) throws Fault {
        JsonObject e = exam(p);
        JsonArray out = new JsonArray();
        for (JsonElement x : e.getAsJsonArray("Subjects")) {
            JsonObject sub = x.getAsJsonObject();
            List<JsonElement> chapters = new ArrayList<>();
            for (JsonElement c : sub.getAsJsonArray("Chapters")) {
                JsonObject ch = c.getAsJsonObject();
                List<JsonElement> topics = new ArrayList<>();
                for (JsonElement t : ch.getAsJsonArray("Topics")) topics.add(o("TopicName", t.getAsString()));
                chapters.add(o("SubjectSyllabusID", i(ch, "SubjectSyllabusID"), "Chapters", s(ch, "Chapters"), "onlineSyllabusTopics", topics));
            }
            out.add(o("SubjectName", s(st.subject(i(sub, "SubjectID")), "SubjectName"), "onlineSyllabusChapters", chapters));
        }
        return out.toString();
    }

    // ---- enquiry ----

    private String otp() {
        int len = Math.max(4, i(st.org(), "OTPLength"));
        StringBuilder b = new StringBuilder();
        for (int n = 0; n < len; n++) b.append(random.nextInt(10));
        return b.toString();
    }

    private JsonObject registration(String mobile) {
        return mobile == null || mobile.isEmpty() ? null : st.first("enquiryRegistrations", x -> Accounts.sameMobile(s(x, "MobileNo"), mobile));
    }

    private JsonArray registrations(String mobile) {
        JsonArray out = new JsonArray();
        JsonObject reg = registration(mobile);
        if (reg != null) out.add(o("Name", s(reg, "Name"), "MobileNo", s(reg, "MobileNo"), "OTP", s(reg, "OTP"),
                "IsMobileValidated", i(reg, "IsMobileValidated"), "FacebookURL", s(reg, "FacebookURL")));
        return out;
    }

    private String register(Map<String, String> p) throws Fault {
        String mobile = Accounts.digits(p.getOrDefault("MobileNo", "")), name = p.getOrDefault("Name", "").trim();
        if (name.isEmpty() || mobile.length() < 8) throw new Fault("Name and a valid mobile number are required");
        JsonObject reg = registration(mobile);
        if (reg == null) {
            reg = o("Name", name, "MobileNo", mobile, "OTP", otp(), "IsMobileValidated", 0, "FacebookURL", "");
            st.t("enquiryRegistrations").add(reg);
        } else {
            reg.addProperty("Name", name);
            if (i(reg, "IsMobileValidated") == 0) reg.addProperty("OTP", otp());
        }
        reg.addProperty("DeviceType", p.getOrDefault("device_type", ""));
        reg.addProperty("DeviceId", p.getOrDefault("device_id", ""));
        reg.addProperty("DeviceToken", p.getOrDefault("device_token", ""));
        return registrations(mobile).toString();
    }

    private JsonObject fees(int classId) { return st.first("applicationFees", f -> i(f, "ClassID") == classId); }

    private String yearName(int id) {
        JsonObject y = st.first("admissionYears", x -> i(x, "AcademicYearID") == id);
        return y == null ? s(st.year(id), "AcademicYear") : s(y, "AcademicYear");
    }

    private String enquiries(Map<String, String> p) {
        JsonArray out = new JsonArray();
        String mobile = p.getOrDefault("MobileNo", "");
        List<JsonObject> rows = st.where("enquiries", e -> Accounts.sameMobile(s(e, "MobileNo"), mobile));
        rows.sort(Comparator.comparing((JsonObject e) -> s(e, "EnquiryDate")).reversed());
        for (JsonObject e : rows) {
            JsonObject fee = fees(i(e, "ClassID"));
            out.add(o("QueryID", i(e, "QueryID"), "ClassID", i(e, "ClassID"), "AcademicYearID", i(e, "AcademicYearID"), "BranchID", i(e, "BranchID"),
                    "ApplicationFormID", i(e, "ApplicationFormID"), "ApplicationAmount", d(e, "ApplicationFeePaid"), "RegistrationAmount", d(e, "RegistrationFeePaid"),
                    "ApplicationFee", d(fee, "ApplicationFee"), "RegistrationFee", d(fee, "RegistrationFee"), "RegnReceiptNo", s(e, "RegnReceiptNo"),
                    "ApplnReceiptNo", s(e, "ApplnReceiptNo"), "ApplnPaymentMode", s(e, "ApplnPaymentMode"), "RegnPaymentMode", s(e, "RegnPaymentMode"),
                    "RegistrationFeeID", d(e, "RegistrationFeePaid") > 0 ? i(e, "QueryID") : 0, "ApplicationNO", s(e, "ApplicationNO"),
                    "StudentQueryCode", s(e, "StudentQueryCode"), "EnquiryDate", fmt(s(e, "EnquiryDate"), DMY_SHORT), "AcademicYear", yearName(i(e, "AcademicYearID")),
                    "BranchName", s(st.byId("branches", "BranchID", i(e, "BranchID")), "BranchName"), "OptingClass", s(st.cls(i(e, "ClassID")), "ClassName"),
                    "StudentFullName", s(e, "StudentFullName"), "Address1", s(e, "Address1"), "DOB", fmt(s(e, "DOB"), DMY_SHORT), "AdmStatus", s(e, "AdmStatus")));
        }
        return out.toString();
    }

    private String announcements(Map<String, String> p) {
        String mobile = p.getOrDefault("MobileNo", ""), type = p.getOrDefault("Type", "A");
        List<JsonObject> mine = st.where("enquiries", e -> Accounts.sameMobile(s(e, "MobileNo"), mobile));
        JsonArray out = new JsonArray();
        List<JsonObject> rows = st.where("preAdmissionAnnouncements", a -> s(a, "Type").equalsIgnoreCase(type));
        rows.sort(Comparator.comparing((JsonObject a) -> s(a, "Date")).reversed());
        for (JsonObject a : rows) {
            JsonObject match = null;
            for (JsonObject e : mine) if (i(a, "ClassID") == 0 || i(a, "ClassID") == i(e, "ClassID")) { match = e; break; }
            if (match == null && i(a, "ClassID") != 0) continue;
            out.add(o("PreAdmissionAnnouncementId", i(a, "PreAdmissionAnnouncementID"), "Title", s(a, "Title"), "Description", s(a, "Description"),
                    "Date", fmt(s(a, "Date"), DMY_SHORT), "AcademicYear", yearName(i(a, "AcademicYearID")), "BranchName", s(st.branch(), "BranchName"),
                    "ClassName", i(a, "ClassID") == 0 ? "All classes" : s(st.cls(i(a, "ClassID")), "ClassName"),
                    "FatherName", s(match, "FatherName"), "StudentName", s(match, "StudentFullName"), "StudentQueryCode", s(match, "StudentQueryCode"),
                    "FileStatus", ints(a, "FileIDs").isEmpty() ? "No" : "Yes", "UploadedBy", s(a, "UploadedBy")));
        }
        return out.toString();
    }

    private String payOnline(Map<String, String> p) throws Fault {
        JsonObject e = st.byId("enquiries", "QueryID", num(p, "QueryID"));
        if (e == null) throw new Fault("Unknown enquiry");
        if (i(e, "BranchID") != num(p, "BranchID") || i(e, "ClassID") != num(p, "ClassID") || i(e, "AcademicYearID") != num(p, "AcademicYearID"))
            throw new Fault("The branch, class or year does not match the enquiry");
        boolean application = num(p, "IsAppln") == 1;
        JsonObject fee = fees(i(e, "ClassID"));
        double due = application ? d(fee, "ApplicationFee") - d(e, "ApplicationFeePaid") : d(fee, "RegistrationFee") - d(e, "RegistrationFeePaid");
        double amount;
        try { amount = Double.parseDouble(p.getOrDefault("Amount", "")); } catch (NumberFormatException ex) { throw new Fault("Amount must be a number"); }
        if (due <= 0) throw new Fault((application ? "Application" : "Registration") + " fee is already paid");
        if (Math.abs(amount - due) > 0.01) throw new Fault("The amount due is " + Services.money(due));
        String ref = "BVNPAY" + i(e, "QueryID") + (application ? "A" : "R") + (st.where("paymentRequests", x -> true).size() + 1);
        st.t("paymentRequests").add(o("Ref", ref, "QueryID", i(e, "QueryID"), "Type", application ? "Application" : "Registration", "Amount", amount,
                "ApplicationFormID", num(p, "ApplicationFormID"), "Date", LocalDateTime.now().format(ISO_TIME), "Status", "Initiated"));
        return URLEncoder.encode("ref=" + ref + "&query=" + s(e, "StudentQueryCode") + "&fee=" + (application ? "application" : "registration") + "&amount=" + Services.money(amount), StandardCharsets.UTF_8);
    }

    private String masters(Map<String, String> p) {
        List<JsonElement> branches = new ArrayList<>(), years = new ArrayList<>(), countries = new ArrayList<>(), states = new ArrayList<>(), cities = new ArrayList<>();
        for (JsonObject b : st.rows("branches")) branches.add(o("BranchId", i(b, "BranchID"), "BranchName", s(b, "BranchName"), "CityID", i(b, "CityID")));
        for (JsonObject y : st.rows("admissionYears")) years.add(o("AcademicYearId", i(y, "AcademicYearID"), "AcademicYear", s(y, "AcademicYear")));
        for (JsonObject c : st.rows("countries")) countries.add(o("CountryID", i(c, "CountryID"), "CountryName", s(c, "CountryName")));
        for (JsonObject x : st.rows("states")) states.add(o("StateID", i(x, "StateID"), "StateName", s(x, "StateName"), "CountryID", i(x, "CountryID")));
        for (JsonObject x : st.rows("cities")) cities.add(o("CityID", i(x, "CityID"), "CityName", s(x, "CityName"), "StateID", i(x, "StateID")));
        JsonObject m = st.obj("enquiryMasters");
        return o("Branches", branches, "AcademicYears", years, "Countries", countries, "States", states, "Cities", cities,
                "MotherTongues", m.get("MotherTongues"), "Religions", m.get("Religions"), "Nationalities", m.get("Nationalities"),
                "QueryContactSources", m.get("QueryContactSources")).toString();
    }

    private String saveEnquiry(Map<String, String> p) throws Fault {
        JsonObject jo;
        try { jo = JsonParser.parseString(p.getOrDefault("JsonStr", "")).getAsJsonObject(); } catch (RuntimeException e) { throw new Fault("JsonStr is not a JSON object"); }
        if (i(jo, "OrganisationID") != i(st.org(), "OrganisationID")) return "Invalid organisation";
        String name = s(jo, "StudentName").replaceAll("\\s+", " ").trim();
        LocalDate dob = date(s(jo, "DOB"));
        int year = i(jo, "AcademicYearID"), cls = i(jo, "ClassID"), branch = i(jo, "BranchID");
        String problem = services.checkEnquiry(name, s(jo, "FatherMobile"), dob, cls, year, branch);
        if (problem != null) return problem;
        JsonObject e = o("MobileNo", Accounts.digits(s(jo, "FatherMobile")), "AcademicYearID", year, "BranchID", branch, "ClassID", cls,
                "StudentFullName", name, "DOB", dob.format(ISO), "Gender", s(jo, "Gender"), "FatherName", s(jo, "FatherName"), "FatherMobile", s(jo, "FatherMobile"),
                "FatherEmailID", s(jo, "FatherEmailID"), "MotherName", s(jo, "MotherName"), "MotherMobile", s(jo, "MotherMobile"), "MotherEmailID", s(jo, "MotherEmailID"),
                "Address1", s(jo, "Address1"), "PlaceOfBirth", s(jo, "PlaceOfBirth"), "School", s(jo, "School"), "QueryContactSourceID", i(jo, "QueryContactSourceID"),
                "CreatedBy", i(jo, "CreatedBy"), "IsSibling", s(jo, "IsSibling"), "SiblingName", s(jo, "SiblingName"));
        String code = services.addEnquiry(e);
        return "Thank you. The enquiry for " + name + " (" + s(st.cls(cls), "ClassName") + ", " + yearName(year) + ") is registered as " + code
                + ". The admissions office will contact you on " + s(jo, "FatherMobile") + ".";
    }
}
