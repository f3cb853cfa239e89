// Local replacement of the school's server: the web pages that the app opens (privacy policy, school page, schools by GPS, store page, report cards, summative question paper), as plain HTML from the data,
// and a plain stand-in for the payment gateway's page, which shows what the app posts and takes no payment.
package com.dalbenia.bharathi.server;

import com.dalbenia.bharathi.server.SchoolServer.Reply;
import com.dalbenia.bharathi.server.SchoolServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.dalbenia.bharathi.server.Store.*;

/**
 * Maps a request path to a page of bare HTML built from the Store's tables. It returns null for
 * paths it does not know, so the dispatcher can answer 404. A report-card path is split at its
 * slashes into kind, student GUID, academic year, term or exam ids and an optional evaluation id;
 * p[0] is the empty text before the leading slash. Text taken from the data is escaped for &, <
 * and > only.
 */
final class Pages {
    private final Store st;

    Pages(Store st) { this.st = st; }

    /** The page at the path, or null when the path names none. */
    Reply handle(Req r) {
        String[] p = r.path.split("/");
        if (r.path.equals("/privacy")) return privacy();
        if (p.length == 4 && r.path.startsWith("/portal/school/")) return school(p[3]);
        if (r.path.equals("/portal/signin/summativeexam")) return questionPaper(r.s("ExamGUID"));
        if (r.path.equals("/GetSchoolsByGPS")) return schoolsNearby(r.s("orgid"));
        if (r.path.equals("/store/apps/details")) return storeApp(r.s("id"));
        if (r.path.equals("/portal/OnlinePayment_App.aspx")) return payment(r.s("postData"));
        if (p.length < 6 || !p[1].equals("reportcard")) return null;
        JsonObject stu = st.first("students", x -> s(x, "StudentGUID").equalsIgnoreCase(p[3]));
        int year = parse(p[4]);
        JsonObject en = st.enrollment(stu, year);
        if (en == null || year == 0) return missing("No report card for this student and academic year");
        if (p[2].equals("OtherExamsReportCard") && p.length == 6) {
            List<JsonObject> exams = new ArrayList<>();
            for (String id : p[5].split(",")) {
                JsonObject e = st.byId("exams", "ExamID", parse(id));
                if (e != null && i(e, "AcademicYearID") == year && ints(e, "BranchSectionIDs").contains(i(en, "BranchSectionID"))) exams.add(e);
            }
            return exams.isEmpty() ? missing("No such exams") : page("Report Card", header(stu, en, "Other exams") + marks(stu, exams, false));
        }
        JsonObject term = st.first("terms", t -> i(t, "TermId") == parse(p[5]) && i(t, "AcademicYearID") == year);
        if (term == null) return missing("No such term");
        if (!b(term, "Published")) return missing("Report card not yet available.");
        List<JsonObject> exams = new ArrayList<>();
        for (int id : ints(term, "ExamIDs")) exams.add(st.byId("exams", "ExamID", id));
        if (p[2].equals("ReportCard") && p.length == 6) return page("Report Card", header(stu, en, s(term, "TermName")) + marks(stu, exams, false));
        if (p[2].equals("EvaluationReportCard") && p.length == 7) {
            // evaluation 0 is the whole term; another id is one exam of the term
            exams.removeIf(e -> parse(p[6]) != 0 && i(e, "ExamID") != parse(p[6]));
            return page("Evaluation Report Card", header(stu, en, s(term, "TermName")) + marks(stu, exams, true));
        }
        return null;
    }

    private Reply privacy() {
        StringBuilder b = new StringBuilder();
        for (JsonElement para : st.t("privacyPolicy")) b.append("<p>").append(esc(para.getAsString())).append("</p>");
        return page("Privacy Policy of " + s(st.org(), "OrganisationName"), b.toString());
    }

    private Reply school(String orgId) {
        if (parse(orgId) != i(st.org(), "OrganisationID")) return missing("No such school");
        StringBuilder b = new StringBuilder();
        for (JsonObject br : st.rows("branches"))
            b.append("<h2>").append(esc(s(br, "BranchName"))).append("</h2><p>").append(esc(s(br, "BranchAddress")))
                    .append("</p><p>Board: ").append(esc(s(br, "BoardName"))).append("</p>");
        b.append("<p>Academic year ").append(esc(s(st.year(st.currentYearId()), "AcademicYear"))).append("</p>");
        return page(s(st.org(), "OrganisationName"), b.toString());
    }

    /** The branches of the organisation, where a scanned school code with GetSchoolsByGPS leads. */
    private Reply schoolsNearby(String orgId) {
        if (orgId.isEmpty() || parse(orgId) != i(st.org(), "OrganisationID")) return missing("No organisation with the id '" + orgId + "'");
        StringBuilder b = new StringBuilder("<p>Location: " + esc(s(st.org(), "Latitude")) + ", " + esc(s(st.org(), "Longitude")) + "</p><ul>");
        for (JsonObject br : st.rows("branches"))
            b.append("<li>").append(esc(s(br, "BranchName"))).append(", ").append(esc(s(br, "BranchAddress"))).append("</li>");
        return page("Schools of " + s(st.org(), "OrganisationName"), b.append("</ul>").toString());
    }

    /** The app store's page of the app with the package name. */
    private Reply storeApp(String id) {
        JsonObject app = st.first("storeApps", a -> s(a, "PackageName").equals(id));
        if (app == null) return missing("No app with the id '" + id + "'");
        return page(s(app, "AppName"), "<p>" + esc(s(st.org(), "OrganisationName")) + "</p><p>" + esc(s(app, "Description")) + "</p>");
    }

    /** The payment gateway's page: the posted fee or store payment (JSON) or an enquiry's fee (PayOnline_Appln's ref and amount); nothing is paid or recorded. */
    private Reply payment(String postData) {
        StringBuilder b = new StringBuilder();
        try {
            if (postData.startsWith("{")) {
                JsonObject p = JsonParser.parseString(postData).getAsJsonObject();
                JsonObject stu = st.student(i(p, "StudentEnrollmentID"));
                if (stu == null || !p.has("Amount")) return missing("The payment data can't be read");
                b.append("<p>Student: ").append(esc(s(stu, "FullName"))).append("</p>");
                if (!s(p, "TransactionID").isEmpty()) b.append("<p>Order No: ").append(esc(s(p, "TransactionID"))).append("</p>");
                b.append("<p>Amount: Rs.").append(esc(s(p, "Amount"))).append("</p>");
            } else {
                Map<String, String> p = new LinkedHashMap<>();
                SchoolServer.parseForm(postData, p);
                if (!p.containsKey("ref") || !p.containsKey("amount")) return missing("The payment data can't be read");
                b.append("<p>Reference: ").append(esc(p.get("ref"))).append("</p><p>Amount: Rs.").append(esc(p.get("amount"))).append("</p>");
            }
        } catch (RuntimeException e) {
            return missing("The payment data can't be read");
        }
        return page("Online Payment", b.append("<p>The payment gateway isn't available here, so nothing is paid.</p>").toString());
    }

    private Reply questionPaper(String guid) {
        JsonObject e = st.first("summativeExams", x -> s(x, "ExamGUID").equalsIgnoreCase(guid));
        if (e == null) return missing("No such exam");
        LocalDate day = date(s(e, "ExamDate"));
        if (day.isAfter(st.today))
            return page(s(e, "ExamName"), "<p>The question paper will be available on " + day.format(DMY_SHORT) + " at " + esc(s(e, "ExamTime")) + "</p>");
        StringBuilder b = new StringBuilder("<p>Date: " + day.format(DMY_SHORT) + " " + esc(s(e, "ExamTime")) + ", duration: " + esc(s(e, "Duration"))
                + ", maximum marks: " + esc(s(e, "MaxMarks")) + "</p><ol>");
        for (JsonElement q : e.has("Questions") ? e.getAsJsonArray("Questions") : new JsonArray()) b.append("<li>").append(esc(q.getAsString())).append("</li>");
        return page(s(e, "ExamName"), b.append("</ol>").toString());
    }

    private String header(JsonObject stu, JsonObject en, String what) {
        JsonObject sec = st.section(i(en, "BranchSectionID"));
        return "<p>" + esc(s(stu, "FullName")) + ", " + esc(s(st.cls(i(sec, "ClassID")), "ClassName")) + " " + esc(s(sec, "Section"))
                + ", roll no. " + esc(s(en, "RollNo")) + "</p><p>" + esc(what) + ", " + esc(s(st.year(i(en, "AcademicYearID")), "AcademicYear")) + "</p>";
    }

    /** One table of marks per exam, or (as an evaluation) one row per subject with the total of the exams and its percentage. */
    private String marks(JsonObject stu, List<JsonObject> exams, boolean evaluation) {
        StringBuilder b = new StringBuilder();
        Map<String, double[]> totals = new LinkedHashMap<>();
        for (JsonObject e : exams) {
            JsonObject m = st.first("marks", x -> i(x, "ExamID") == i(e, "ExamID") && i(x, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID"));
            if (m == null) continue;
            if (!evaluation) b.append("<h2>").append(esc(s(e, "ExamName"))).append("</h2><table>");
            for (Map.Entry<String, JsonElement> x : m.getAsJsonObject("Marks").entrySet()) {
                String subject = s(st.subject(parse(x.getKey())), "SubjectName");
                boolean absent = x.getValue().isJsonNull();
                double[] t = totals.computeIfAbsent(subject, k -> new double[2]);
                t[0] += absent ? 0 : x.getValue().getAsDouble();
                t[1] += d(e, "MaxMarks");
                if (!evaluation) b.append("<tr><td>").append(esc(subject)).append("</td><td>")
                        .append(absent ? "Absent" : num(x.getValue().getAsDouble()) + " / " + num(d(e, "MaxMarks"))).append("</td></tr>");
            }
            if (!evaluation) b.append("</table>");
        }
        if (totals.isEmpty()) return "<p>No marks</p>";
        if (evaluation) {
            b.append("<table>");
            for (Map.Entry<String, double[]> t : totals.entrySet())
                b.append("<tr><td>").append(esc(t.getKey())).append("</td><td>").append(num(t.getValue()[0])).append(" / ").append(num(t.getValue()[1]))
                        .append("</td><td>").append(String.format(Locale.US, "%.1f%%", 100 * t.getValue()[0] / t.getValue()[1])).append("</td></tr>");
            b.append("</table>");
        }
        return b.toString();
    }

    private static String num(double v) { return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v); }

    private static int parse(String v) { try { return Integer.parseInt(v.trim()); } catch (NumberFormatException e) { return 0; } }

    private static String esc(String v) { return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    private static Reply page(String title, String body) {
        return new Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
    }

    private static Reply missing(String message) {
        return new Reply(404, "text/html; charset=utf-8", "<!DOCTYPE html><html><body><p>" + esc(message) + "</p></body></html>");
    }
}
