// Local replacement of the school's server: the AppGraph GraphQL endpoint of TodayUpdatesFragment (punch timings, diary counts, exams list).
package com.dalbenia.bharathi.server;

import com.dalbenia.bharathi.server.SchoolServer.Reply;
import com.dalbenia.bharathi.server.SchoolServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.dalbenia.bharathi.server.Store.*;

/**
 * Answers a GraphQL POST by using regular expressions to take three things from the query text:
 * the first field, its arguments and a flat list of selected names. It runs one of three resolvers
 * over the Store and projects the result onto that list. It parses less than a GraphQL server
 * does. Only the first root field is read, and only when it has parentheses. Aliases, fragments
 * and nested selections are not understood, and an argument value must be a quoted string or an
 * integer.
 */
final class Graph {
    private static final Pattern FIELD = Pattern.compile("\\{\\s*(\\w+)\\s*\\(([^)]*)\\)", Pattern.DOTALL);
    private static final Pattern ARG = Pattern.compile("(\\w+)\\s*:\\s*(\"([^\"]*)\"|-?\\d+)");
    private static final Pattern SELECTION = Pattern.compile("\\)\\s*\\{([^}]*)\\}", Pattern.DOTALL);

    private final Store st;

    Graph(Store st) { this.st = st; }

    Reply handle(Req r) {
        if (!"POST".equals(r.method)) return new Reply(405, "text/plain", "POST only");
        if (!r.header("apikey").equals(s(st.org(), "AppApiKey")) && !r.header("apikey").equals(s(st.org(), "SchoolApiKey")))
            return Reply.json(401, errors("Invalid API Key"));
        String query;
        // Only the "query" member of the body is read, and variables are ignored. An argument
        // written as $name is not matched by ARG, so it is missing, and a resolver then fails with
        // its own message, such as "Unknown studentEnrollmentID".
        try { query = JsonParser.parseString(r.text()).getAsJsonObject().get("query").getAsString(); } catch (RuntimeException e) { return Reply.json(400, errors("The body must be {\"query\": ...}")); }
        Matcher f = FIELD.matcher(query);
        if (!f.find()) return Reply.json(400, errors("No field in the query"));
        String field = f.group(1);
        Map<String, String> args = new HashMap<>();
        Matcher a = ARG.matcher(f.group(2));
        while (a.find()) args.put(a.group(1), a.group(3) != null ? a.group(3) : a.group(2));
        List<String> selected = new ArrayList<>();
        Matcher sel = SELECTION.matcher(query.substring(f.start()));
        // A GraphQL server resolves nested selections, but here the list ends at the first closing
        // brace. For example, "a b { c } d" yields the names a, b, "{" and c.
        if (sel.find()) for (String name : sel.group(1).trim().split("\\s+")) if (!name.isEmpty()) selected.add(name);
        JsonElement result;
        try {
            switch (field) {
                case "getAttandanceByStudentPunchTimings_Android": result = punches(args); break;
                case "getStudentDairyCount_Android": result = counts(args); break;
                case "getExamsList_Android": result = exams(args); break;
                default: return Reply.json(400, errors("Cannot query field \"" + field + "\" on type \"Query\"."));
            }
        } catch (IllegalArgumentException e) {
            return Reply.json(200, errors(e.getMessage()));
        }
        JsonObject data = new JsonObject();
        data.add(field, project(result, selected));
        return Reply.json(200, o("data", data));
    }

    private static JsonObject errors(String message) {
        JsonArray a = new JsonArray();
        a.add(o("message", message));
        return o("errors", a, "data", null);
    }

    /** Keeps only the selected fields, as a GraphQL server does. */
    private static JsonElement project(JsonElement e, List<String> fields) {
        if (fields.isEmpty() || e.isJsonNull()) return e;
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(project(x, fields));
            return out;
        }
        JsonObject out = new JsonObject();
        // A selected name that the result lacks comes back as null here, whereas a GraphQL server
        // rejects the whole query when it names a field that its type does not define.
        for (String k : fields) out.add(k, e.getAsJsonObject().has(k) ? e.getAsJsonObject().get(k) : null);
        return out;
    }

    private JsonObject student(Map<String, String> args) {
        JsonObject stu;
        try { stu = st.student(Long.parseLong(args.getOrDefault("studentEnrollmentID", ""))); } catch (NumberFormatException e) { stu = null; }
        if (stu == null) throw new IllegalArgumentException("Unknown studentEnrollmentID");
        return stu;
    }

    private int year(Map<String, String> args) {
        try { return Integer.parseInt(args.getOrDefault("academicYearID", "")); } catch (NumberFormatException e) { throw new IllegalArgumentException("academicYearID must be a number"); }
    }

    private JsonElement punches(Map<String, String> args) {
        JsonObject stu = student(args);
        JsonObject yr = st.year(year(args));
        LocalDate day = date(args.getOrDefault("date", ""));
        if (day == null) throw new IllegalArgumentException("date must be dd-MM-yyyy");
        JsonArray out = new JsonArray();
        String type;
        if (!st.schoolDay(day, yr) || st.enrollment(stu, year(args)) == null) type = "Holiday";
        else {
            String absent = st.absence(i(stu, "StudentEnrollmentID"), day);
            type = absent == null ? "Present" : absent.equals("Full") ? "Absent" : "Present (" + absent.toLowerCase(Locale.US) + " absent)";
        }
        JsonObject p = st.first("punches", x -> i(x, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID") && day.equals(date(s(x, "Date"))));
        String in = type.startsWith("Present") ? s(p, "CheckIn") : "", outT = type.startsWith("Present") ? s(p, "CheckOut") : "";
        out.add(punch(day, type, "IN", in, ""));
        if (!outT.isEmpty()) out.add(punch(day, type, "OUT", in, outT));
        return out;
    }

    private static JsonObject punch(LocalDate d, String type, String timing, String in, String out) {
        String month = Academics.monthName(d.getMonthValue());
        return o("month", d.getMonthValue(), "monthName", month, "monthYear", month + " " + d.getYear(), "type", type, "date", d.format(DMY_SLASH),
                "timing", timing, "date1", d.format(ISO), "checkInTime", in, "checkOutTime", out, "year", d.getYear(),
                "dispalyDate", d.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, Locale.US) + ", " + d.format(DMY_SHORT));
    }

    private JsonElement counts(Map<String, String> args) {
        JsonObject stu = student(args);
        int year = year(args);
        JsonObject en = st.enrollment(stu, year);
        int sec = en == null ? 0 : i(en, "BranchSectionID");
        int hw = 0, cw = 0, diary = 0, ann = 0, msg = 0;
        LocalDate latest = null;
        for (JsonObject d : st.where("diary", d -> i(d, "BranchSectionID") == sec)) {
            LocalDate day = date(s(d, "Date"));
            if (day.isAfter(st.today)) continue;
            if (latest == null || day.isAfter(latest)) latest = day;
            if (day.equals(st.today)) {
                diary++;
                if (!s(d, "HomeWork").isEmpty()) hw++;
                if (!s(d, "ClassWork").isEmpty()) cw++;
            }
        }
        LocalDate week = st.today.minusDays(7);
        for (JsonObject a : st.rows("announcements"))
            if (i(a, "AcademicYearID") == year && Accounts.visible(a, stu, sec) && !date(s(a, "Date")).isBefore(week) && !date(s(a, "Date")).isAfter(st.today)) ann++;
        for (JsonObject m : st.rows("messages")) {
            LocalDateTime t = stamp(s(m, "Date"));
            if (Accounts.visible(m, stu, sec) && !t.toLocalDate().isBefore(week)) msg++;
        }
        msg += st.where("chat", c -> i(c, "ToUserID") == i(stu, "UserID") && !b(c, "IsRead")).size();
        int asg = 0, submitted = 0;
        for (JsonObject a : st.where("assignments", a -> i(a, "BranchSectionID") == sec)) {
            if (date(s(a, "DeadlineDate")).isBefore(st.today)) continue;
            asg++;
            if (st.first("assignmentSubmissions", x -> i(x, "AssignmentID") == i(a, "AssignmentID") && i(x, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID")) != null) submitted++;
        }
        return o("homeWorkCount", hw, "homeWorkSubmittedCount", submitted, "classWorkCount", cw, "assignmentCount", asg, "announcementCount", ann,
                "messageCount", msg, "diaryCount", diary, "latestDairyDate", latest == null ? "" : latest.format(MDY));
    }

    private JsonElement exams(Map<String, String> args) {
        if (!args.getOrDefault("organisationID", "").equals(s(st.org(), "OrganisationID"))) throw new IllegalArgumentException("Unknown organisationID");
        JsonObject stu = student(args);
        int year = year(args);
        JsonObject en = st.enrollment(stu, year);
        List<JsonObject> items = new ArrayList<>();
        if (en == null) return new JsonArray();
        int sec = i(en, "BranchSectionID");
        for (JsonObject e : st.where("exams", e -> i(e, "AcademicYearID") == year && ints(e, "BranchSectionIDs").contains(sec) && !date(s(e, "Date")).isBefore(st.today)))
            items.add(exam(i(e, "ExamID"), s(e, "ExamName"), (b(e, "Objective") ? "Objective test" : "Written exam") + ", maximum marks " + s(e, "MaxMarks"), s(e, "Date"), 1));
        for (JsonObject e : st.where("summativeExams", e -> i(e, "AcademicYearID") == year && ints(e, "BranchSectionIDs").contains(sec) && !date(s(e, "ExamDate")).isBefore(st.today)))
            items.add(exam(i(e, "OnlineSummativeExaminationID"), s(e, "ExamName"), "Online summative exam at " + s(e, "ExamTime") + ", " + s(e, "Duration"), s(e, "ExamDate"), 2));
        items.sort(Comparator.comparing((JsonObject x) -> s(x, "date1")));
        return arr(items);
    }

    private JsonObject exam(int id, String title, String description, String isoDate, int type) {
        LocalDate d = date(isoDate);
        return o("messageType", "Exam", "createdDate", d.format(DMY_SHORT), "date", d.format(DMY_SHORT), "date1", d.format(ISO), "messageID", id,
                "title", title, "description1", description, "messageFrom", s(st.org(), "OrganisationName"), "messageTo", "", "filePath", "", "fileName", "",
                "fromDate", d.format(DMY_SHORT), "todate", d.format(DMY_SHORT), "toId", 0, "description", description, "fromId", 0, "isHoliday", false,
                "photo", "", "eventTypeID", type, "eventTypeName", type == 1 ? "Examination" : "Summative Exam", "isExam", true);
    }
}
