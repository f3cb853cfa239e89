// Local replacement of the school's server: attendance, calendar, timetable, diary, assignments, lunch, library, handbook, health, exams and learning.
package com.dalbenia.bharathi.server;

import com.dalbenia.bharathi.server.SchoolServer.Fn;
import com.dalbenia.bharathi.server.SchoolServer.Req;
import com.dalbenia.bharathi.server.SchoolServer.Reply;
import com.dalbenia.bharathi.server.SchoolServer.Upload;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiPredicate;

import static com.dalbenia.bharathi.server.Store.*;

final class Academics {
    static final DateTimeFormatter TIME12 = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    private final Store st;

    Academics(Store st) { this.st = st; }

    void routes(Map<String, Fn> m) {
        m.put("GetAttendance", this::attendance);
        m.put("GetStudentAttendanceByMonth", this::attendanceByMonth);
        m.put("getConsolidatedAttendanceReport", this::consolidated);
        m.put("EventCalender", this::calendar);
        m.put("Timetable", this::timetable);
        m.put("GetDairyByDate", this::diary);
        m.put("GetAcademicYearsWithGrades", this::yearsWithGrades);
        m.put("GetAssignmentDetails", r -> {
            JsonObject a = st.byId("assignments", "AssignmentID", r.l("AssinId"));
            List<JsonElement> out = new ArrayList<>();
            if (a != null) for (JsonElement e : a.getAsJsonArray("Attachments")) {
                int f = i(e.getAsJsonObject(), "FileID");
                out.add(o("FileName", st.fileName(f), "FilePath", st.fileUrl(f)));
            }
            return arr(out);
        });
        m.put("GetLunchMenu", this::lunch);
        m.put("AcademicMonths", this::months);
        m.put("getLibraryResult", this::library);
        m.put("GetAcademicYearsForHandBook", r -> {
            JsonObject stu = st.student(r.l("StudentEnrollmentID"));
            List<JsonElement> out = new ArrayList<>();
            if (stu != null) for (JsonObject y : yearsOf(stu)) out.add(o("AcademicYear", s(y, "AcademicYear"), "AcademicYearId", s(y, "AcademicYearID")));
            return arr(out);
        });
        m.put("GetHandBookDetails", this::handbooks);
        m.put("GetStudentHealthDetails", this::health);
        m.put("GetStudentHealthHistory", this::healthHistory);
        m.put("GetAcademicYears", r -> {
            JsonObject stu = st.student(r.l("StudentEnrollmentID"));
            List<JsonElement> out = new ArrayList<>();
            if (stu != null) for (JsonObject y : yearsOf(stu)) out.add(o("AcademicYearId", i(y, "AcademicYearID"), "AcademicYear", s(y, "AcademicYear")));
            return arr(out);
        });
        m.put("GetStudentAcademicTerms", this::terms);
        m.put("GetStudentMarks", this::studentMarks);
        m.put("GetStudentObjectiveExamMarksDetailsByExamType", this::objectiveMarks);
        m.put("GetSummativeExams", this::summativeExams);
        m.put("SaveViewOnlineSummativeExaminationToStudent", this::summativeView);
        m.put("SaveFilesToCDNNew", this::upload);
        m.put("SaveStudentOnlineSummativeExamAnswerFiles", this::summativeAnswers);
        m.put("GetClassSubjects", this::classSubjects);
        m.put("SaveLearningNotes", this::saveNote);
        m.put("DeleteLearningNotes", r -> st.remove("learningNotes", n -> i(n, "NoteID") == r.i("NoteID") && r.i("NoteID") > 0) ? "Note deleted successfully" : "Note not found");
        m.put("SaveLinkViewLog", r -> viewLog(r, "Link", "SubjectLinkID"));
        m.put("SaveNoteViewLog", r -> viewLog(r, "Note", "SubjectTopicsNoteID"));
        m.put("SaveVideoViewLog", r -> viewLog(r, "Video", "VideoLinkID"));
        m.put("SaveFileViewLog", r -> viewLog(r, "File", "SubjectFileID"));
        m.put("GetDigitalLibraryBooks", r -> records(r, "digitalLibrary", (sec, x) -> i(x, "ClassID") == i(sec, "ClassID") && i(x, "AcademicYearID") == i(sec, "AcademicYearID")));
        m.put("GetStudentDailyLogs", r -> records(r, "dailyLogs", (sec, x) -> i(x, "StudentEnrollmentID") == r.i("StudentEnrollmentID") && i(x, "AcademicYearID") == r.i("AcademicYearID")));
        m.put("GetGoogleClassRoomAnnouncements", r -> records(r, "classroomAnnouncements", (sec, x) -> i(x, "BranchSectionID") == i(sec, "BranchSectionID")));
        m.put("GetGoogleClassRoomAssignments", r -> records(r, "classroomAssignments", (sec, x) -> i(x, "BranchSectionID") == i(sec, "BranchSectionID")));
        m.put("GetDesignMateCoursePacks", this::coursePacks);
        m.put("GetDesignMateSubjects", this::designMateSubjects);
        m.put("GetDesignMateTopics", this::designMateTopics);
        m.put("GetStudentOtherExams", this::otherExams);
        m.put("GetStudentMonthWiseExams", this::monthWiseExams);
        m.put("GetStudentSubjectWiseExamMarksDetailsByExamType", this::subjectWiseMarks);
        m.put("GetStudentTermEvaluations", this::termEvaluations);
        m.put("GetSummativeExamAnswerFiles", this::summativeAnswerFiles);
        m.put("GetStudentAssignments", this::studentAssignments);
        m.put("GetStudentOnlineAssignments", this::studentOnlineAssignments);
        m.put("GetSubjectChapters", this::subjectChapters);
    }

    /** The academic years the student was enrolled in, newest first. */
    List<JsonObject> yearsOf(JsonObject stu) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : stu.getAsJsonArray("Enrollments")) {
            JsonObject y = st.year(i(e.getAsJsonObject(), "AcademicYearID"));
            if (y != null) out.add(y);
        }
        out.sort(Comparator.comparingInt((JsonObject y) -> i(y, "AcademicYearID")).reversed());
        return out;
    }

    static String monthName(int month) { return java.time.Month.of(month).getDisplayName(TextStyle.FULL, Locale.US); }

    // ---- attendance ----

    /** Present value of one school day: 1, 0.5 for a half-day absence, 0 when absent all day. */
    private double presence(int enr, LocalDate d) {
        String a = st.absence(enr, d);
        return a == null ? 1 : a.equals("Full") ? 0 : 0.5;
    }

    private Object attendance(Req r) {
        int enr = r.i("StudentEnrollmentID");
        JsonObject stu = st.student(enr), yr = st.year(r.l("AcadamicYearId"));
        if (stu == null || yr == null || st.enrollment(stu, i(yr, "AcademicYearID")) == null) return new JsonArray();
        LocalDate start = date(s(yr, "StartDate")), end = date(s(yr, "EndDate"));
        if (end.isAfter(st.today)) end = st.today;
        Map<LocalDate, double[]> months = new LinkedHashMap<>();
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            if (!st.schoolDay(d, yr)) continue;
            double[] pt = months.computeIfAbsent(d.withDayOfMonth(1), k -> new double[2]);
            pt[0] += presence(enr, d);
            pt[1] += 1;
        }
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<LocalDate, double[]> e : months.entrySet())
            out.add(o("Month", e.getKey().getMonthValue(), "MonthName", monthName(e.getKey().getMonthValue()), "Year", e.getKey().getYear(),
                    "Pwp", e.getValue()[0], "Twp", e.getValue()[1], "IsMonthlyAttendance", 0));
        return arr(out);
    }

    private Object attendanceByMonth(Req r) {
        int enr = r.i("StudentEnrollmentID");
        JsonObject yr = st.year(r.l("AcadamicYearId"));
        int month = r.i("monthId"), year = r.i("yearId");
        JsonObject result = o("Columns", "Date,Day,Morning,Afternoon", "Attendance", new JsonArray());
        if (st.student(enr) == null || yr == null || month < 1 || month > 12) return result.toString();
        LocalDate first = LocalDate.of(year, month, 1);
        for (LocalDate d = first; d.getMonthValue() == month && !d.isAfter(st.today); d = d.plusDays(1)) {
            if (d.isBefore(date(s(yr, "StartDate"))) || d.isAfter(date(s(yr, "EndDate")))) continue;
            if (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) continue;
            String morning, afternoon, hol = st.holiday(d);
            if (hol != null) morning = afternoon = "Holiday - " + hol;
            else {
                String a = st.absence(enr, d);
                morning = a != null && (a.equals("Full") || a.equals("Morning")) ? "Absent" : "Present";
                afternoon = a != null && (a.equals("Full") || a.equals("Afternoon")) ? "Absent" : "Present";
            }
            result.getAsJsonArray("Attendance").add(o("Date", d.format(DMY_SLASH), "Day", d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US),
                    "Morning", morning, "Afternoon", afternoon));
        }
        return result.toString();
    }

    /** Periods of the section's timetable for a weekday (1 = Monday): subject id 0 is a break. */
    private List<JsonObject> periods(int sectionId, int weekDay) {
        JsonObject tt = st.first("timetable", x -> i(x, "BranchSectionID") == sectionId);
        List<JsonObject> out = new ArrayList<>();
        if (tt == null || !tt.getAsJsonObject("Days").has(String.valueOf(weekDay))) return out;
        JsonArray subjects = tt.getAsJsonObject("Days").getAsJsonArray(String.valueOf(weekDay));
        JsonArray slots = tt.getAsJsonArray("Periods");
        for (int n = 0; n < subjects.size() && n < slots.size(); n++) {
            JsonObject p = slots.get(n).getAsJsonObject().deepCopy();
            p.addProperty("SubjectID", subjects.get(n).getAsInt());
            out.add(p);
        }
        return out;
    }

    private Object consolidated(Req r) {
        int enr = r.i("StudentEnrollmentID");
        JsonObject stu = st.student(enr), yr = st.year(r.l("AcadamicYearId"));
        JsonObject en = st.enrollment(stu, r.i("AcadamicYearId"));
        if (en == null || yr == null || i(en, "BranchSectionID") != r.i("BranchSectionId")) return new JsonArray();
        Map<Integer, int[]> bySubject = new LinkedHashMap<>();
        LocalDate end = date(s(yr, "EndDate")).isAfter(st.today) ? st.today : date(s(yr, "EndDate"));
        for (LocalDate d = date(s(yr, "StartDate")); !d.isAfter(end); d = d.plusDays(1)) {
            if (!st.schoolDay(d, yr)) continue;
            String a = st.absence(enr, d);
            for (JsonObject p : periods(i(en, "BranchSectionID"), d.getDayOfWeek().getValue())) {
                int sub = i(p, "SubjectID");
                if (sub == 0) continue;
                boolean morning = LocalTime.parse(s(p, "StartTime"), TIME12).isBefore(LocalTime.of(12, 30));
                boolean absent = a != null && (a.equals("Full") || (morning ? a.equals("Morning") : a.equals("Afternoon")));
                int[] c = bySubject.computeIfAbsent(sub, k -> new int[2]);
                c[0]++;
                if (!absent) c[1]++;
            }
        }
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<Integer, int[]> e : bySubject.entrySet()) {
            int total = e.getValue()[0], present = e.getValue()[1];
            out.add(o("SubjectID", e.getKey(), "SubjectName", s(st.subject(e.getKey()), "SubjectName"), "GrTotclass", total, "GrTotPresent", present,
                    "GrTotAbsent", total - present, "GrAVGPERSENT", total == 0 ? 0.0 : present * 100.0 / total, "GrAVGABSENT", total == 0 ? 0.0 : (total - present) * 100.0 / total));
        }
        return arr(out);
    }

    // ---- calendar, timetable ----

    private Object calendar(Req r) {
        JsonObject stu = st.student(r.l("studentEnrollmentId")), yr = st.year(r.l("academicYearId"));
        if (stu == null || yr == null || r.i("OrganizationId") != i(st.org(), "OrganisationID")) return new JsonArray();
        JsonObject en = st.enrollment(stu, i(yr, "AcademicYearID"));
        int sec = en == null ? 0 : i(en, "BranchSectionID");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject e : st.where("events", e -> i(e, "AcademicYearID") == i(yr, "AcademicYearID") && Accounts.visible(e, stu, sec))) {
            int f = i(e, "FileID");
            items.add(o("Ids", s(e, "EventID"), "Titles", s(e, "Title"), "Descriptions", s(e, "Description"), "Date", fmt(s(e, "Date"), DMY_LONG),
                    "EventType", s(e, "EventType"), "IsHoliday", "false", "FileName", f > 0 ? st.fileName(f) : "", "FilePath", f > 0 ? st.fileUrl(f) : "",
                    "DisplayFileName", f > 0 ? st.fileName(f) : "", "_d", s(e, "Date")));
        }
        LocalDate from = date(s(yr, "StartDate")), to = date(s(yr, "EndDate"));
        int n = 0;
        for (JsonObject h : st.rows("holidays")) {
            LocalDate d = date(s(h, "Date"));
            n++;
            if (d.isBefore(from) || d.isAfter(to)) continue;
            String desc = h.has("ToDate") ? "Holiday till " + fmt(s(h, "ToDate"), DMY_LONG) : "Holiday";
            items.add(o("Ids", "H" + n, "Titles", s(h, "Title"), "Descriptions", desc, "Date", d.format(DMY_LONG), "EventType", "Holiday",
                    "IsHoliday", "true", "FileName", "", "FilePath", "", "DisplayFileName", "", "_d", s(h, "Date")));
        }
        items.sort(Comparator.comparing((JsonObject x) -> s(x, "_d")));
        for (JsonObject x : items) x.remove("_d");
        return arr(items);
    }

    private Object timetable(Req r) {
        JsonObject stu = st.student(r.l("studentEnrollmentId"));
        JsonObject en = st.enrollment(stu, r.i("academicYearId"));
        int sec = r.i("BranchSectionID");
        if (en == null || i(en, "BranchSectionID") != sec) return new JsonArray();
        Map<Integer, Integer> staffOf = new LinkedHashMap<>();
        for (JsonObject t : st.where("teaching", t -> i(t, "BranchSectionID") == sec)) staffOf.put(i(t, "SubjectID"), i(t, "StaffID"));
        List<JsonElement> days = new ArrayList<>();
        for (int wd = 1; wd <= 7; wd++) {
            List<JsonObject> ps = periods(sec, wd);
            if (ps.isEmpty()) continue;
            String dayName = DayOfWeek.of(wd).getDisplayName(TextStyle.FULL, Locale.US);
            List<JsonElement> dt = new ArrayList<>();
            for (JsonObject p : ps) {
                int sub = i(p, "SubjectID");
                boolean brk = sub == 0;
                JsonObject sf = brk ? null : st.staff(staffOf.getOrDefault(sub, 0));
                dt.add(o("WeekDayNo", wd, "WeekDayName", dayName, "Duration", s(p, "Duration") + " Min",
                        "SubjectName", brk ? (i(p, "Duration") <= 15 ? "Short Break" : "Lunch Break") : s(st.subject(sub), "SubjectName"),
                        "IsBreak", brk, "StaffName", s(sf, "Staffname"), "photo_url", s(sf, "PhotoUpload"), "StartTime", s(p, "StartTime")));
            }
            days.add(o("WeekDayNo", wd, "WeekDayName", dayName, "dt", dt));
        }
        return arr(days);
    }

    // ---- diary, assignments ----

    private Object diary(Req r) {
        JsonObject stu = st.studentByUser(r.l("UserId"));
        JsonObject en = st.enrollment(stu, r.i("AcademicYearId"));
        LocalDate day = date(r.s("date"));
        if (en == null || day == null) return new JsonArray();
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject d : st.where("diary", d -> i(d, "BranchSectionID") == i(en, "BranchSectionID") && day.equals(date(s(d, "Date"))))) {
            List<JsonElement> att = new ArrayList<>();
            for (JsonElement e : d.getAsJsonArray("Attachments")) {
                JsonObject a = e.getAsJsonObject();
                att.add(o("AttachmentType", i(a, "AttachmentType"), "FileName", st.fileName(i(a, "FileID")), "FilePath", st.fileUrl(i(a, "FileID"))));
            }
            out.add(o("DairyId", i(d, "DairyId"), "CreatedDate", fmt(s(d, "Date"), DMY_SHORT), "Date1", fmt(s(d, "Date"), DMY_SHORT),
                    "ClassWork", s(d, "ClassWork"), "HomeWork", s(d, "HomeWork"), "Assignment", s(d, "Assignment"), "ProjectWork", s(d, "ProjectWork"),
                    "SubjectName", s(st.subject(i(d, "SubjectID")), "SubjectName"), "Title", s(d, "Title"), "Description", s(d, "Description"),
                    "FileStatus", att.isEmpty() ? "0" : "1", "SubjectId", i(d, "SubjectID"), "Attachments", att));
        }
        return arr(out);
    }

    private Object yearsWithGrades(Req r) {
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        List<JsonElement> out = new ArrayList<>();
        if (stu == null) return arr(out);
        for (JsonObject y : yearsOf(stu)) {
            JsonObject sec = st.sectionOf(stu, i(y, "AcademicYearID"));
            out.add(o("AcademicYearID", i(y, "AcademicYearID"), "AcademicYearName", s(y, "AcademicYear"), "ClassID", i(sec, "ClassID"),
                    "ClassName", s(st.cls(i(sec, "ClassID")), "ClassName"), "BranchSectionID", i(sec, "BranchSectionID"), "Section", s(sec, "Section")));
        }
        return arr(out);
    }

    // ---- lunch, months ----

    private Object lunch(Req r) {
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        int month = r.i("monthInt"), year = r.i("yearInt");
        if (stu == null || month < 1 || month > 12 || r.i("BranchID") != i(st.branch(), "BranchID")) return new JsonArray();
        JsonObject menu = st.obj("lunchMenu");
        JsonObject yr = null;
        for (JsonObject y : st.rows("academicYears")) {
            LocalDate d = LocalDate.of(year, month, 1);
            if (!d.isBefore(date(s(y, "StartDate")).withDayOfMonth(1)) && !d.isAfter(date(s(y, "EndDate")))) yr = y;
        }
        List<JsonElement> out = new ArrayList<>();
        for (LocalDate d = LocalDate.of(year, month, 1); d.getMonthValue() == month; d = d.plusDays(1)) {
            if (!st.schoolDay(d, yr)) continue;
            final LocalDate day = d;
            String msg = null;
            for (JsonElement e : menu.getAsJsonArray("Special")) if (day.equals(date(s(e.getAsJsonObject(), "Date")))) msg = s(e.getAsJsonObject(), "Message");
            String dayName = d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
            if (msg == null) msg = s(menu.getAsJsonObject("Weekly"), dayName);
            if (msg.isEmpty()) continue;
            out.add(o("Message", msg, "CreatedDate", d.format(DMY_SHORT), "Day", dayName, "Month", month, "MonthName", monthName(month), "Year", String.valueOf(year)));
        }
        return arr(out);
    }

    private Object months(Req r) {
        JsonObject yr = st.year(r.l("AcademicYearId"));
        if (yr == null || r.i("OrganizationId") != i(st.org(), "OrganisationID")) return new JsonArray();
        List<JsonElement> out = new ArrayList<>();
        for (LocalDate d = date(s(yr, "StartDate")).withDayOfMonth(1); !d.isAfter(date(s(yr, "EndDate"))); d = d.plusMonths(1))
            out.add(o("MonthName", monthName(d.getMonthValue()), "Year", String.valueOf(d.getYear()), "Month", d.getMonthValue()));
        return arr(out);
    }

    // ---- library, handbook, health ----

    private Object library(Req r) {
        List<JsonObject> rows = st.where("library", x -> i(x, "StudentEnrollmentID") == r.i("StudentEnrollmentID") && i(x, "AcademicYearID") == r.i("AcademicYearId"));
        rows.sort(Comparator.comparing((JsonObject x) -> s(x, "IssueDate")).reversed());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject x : rows) {
            LocalDate due = date(s(x, "DueDate"));
            String status;
            if (!s(x, "ReturnDate").isEmpty()) status = "Returned";
            else if (due.isBefore(st.today)) status = "Overdue since " + due.format(DMY_SHORT) + " (" + ChronoUnit.DAYS.between(due, st.today) + " days)";
            else status = "Issued, due on " + due.format(DMY_SHORT);
            out.add(o("BookTitle", s(x, "BookTitle"), "Author", s(x, "Author"), "BookStatus", status, "IssueDate", fmt(s(x, "IssueDate"), DMY_SHORT),
                    "ReturnDate", s(x, "ReturnDate").isEmpty() ? "" : fmt(s(x, "ReturnDate"), DMY_SHORT), "AccessNum", s(x, "AccessNum")));
        }
        return arr(out);
    }

    private Object handbooks(Req r) {
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        if (stu == null || st.enrollment(stu, r.i("academicYearId")) == null) return new JsonArray();
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject h : st.where("handbooks", h -> i(h, "AcademicYearID") == r.i("academicYearId"))) {
            List<JsonElement> att = new ArrayList<>();
            for (int f : ints(h, "FileIDs")) att.add(o("FileName", st.fileName(f), "HandBookUrl", st.fileUrl(f)));
            out.add(o("HandBookId", i(h, "HandBookId"), "HandBookName", s(h, "HandBookName"), "HandBookDesc", s(h, "HandBookDesc"),
                    "HandBookDate", fmt(s(h, "Date"), DMY_SHORT), "Attachments", att));
        }
        return arr(out);
    }

    private Object health(Req r) {
        List<JsonObject> rows = st.where("health", x -> i(x, "StudentEnrollmentID") == r.i("studentEnrollmentId") && i(x, "AcademicYearID") == r.i("acadamicYearId"));
        rows.sort(Comparator.comparing((JsonObject x) -> s(x, "Date")));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject x : rows) {
            double h = d(x, "Height"), w = d(x, "Weight");
            String bmi = h > 0 ? String.format(Locale.US, "%.1f", w / Math.pow(h / 100, 2)) : "";
            out.add(o("Name", s(x, "Name") + " (" + fmt(s(x, "Date"), DMY_SHORT) + ")", "Height", String.format(Locale.US, "%.1f cm", h),
                    "Weight", String.format(Locale.US, "%.1f kg", w), "VisionL", s(x, "VisionL"), "VisionR", s(x, "VisionR"),
                    "Dental", s(x, "Dental"), "ChestMeasurement", s(x, "ChestMeasurement"), "Bmi", bmi));
        }
        return arr(out);
    }

    private Object healthHistory(Req r) {
        List<JsonObject> rows = st.where("healthHistory", x -> i(x, "StudentEnrollmentID") == r.i("studentEnrollmentId") && i(x, "AcademicYearID") == r.i("acadamicYearId"));
        rows.sort(Comparator.comparing((JsonObject x) -> s(x, "Date")).reversed());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject x : rows)
            out.add(o("Name", s(x, "Problem"), "Date", fmt(s(x, "Date"), DMY_SHORT), "Comments", s(x, "Treatment") + " (attended by " + s(x, "AttendedBy").toLowerCase(Locale.US) + ")"));
        return arr(out);
    }

    // ---- exams ----

    private Object terms(Req r) {
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        if (stu == null || st.enrollment(stu, r.i("AcademicYearId")) == null)
            return o("Status", 0, "Message", "The student is not enrolled in the selected academic year", "Result", new JsonArray());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject t : st.where("terms", t -> i(t, "AcademicYearID") == r.i("AcademicYearId")))
            out.add(o("TermId", i(t, "TermId"), "TermName", s(t, "TermName"), "TermStatus", b(t, "Published") ? 1 : 0));
        return o("Status", 1, "Message", "", "Result", out);
    }

    /** Marks of every student of the section in the exam, by student, then subject id. */
    private Map<Integer, JsonObject> sectionMarks(int examId, int sectionId, int yearId) {
        Map<Integer, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject m : st.where("marks", m -> i(m, "ExamID") == examId)) {
            JsonObject e = st.enrollment(st.student(i(m, "StudentEnrollmentID")), yearId);
            if (e != null && i(e, "BranchSectionID") == sectionId) out.put(i(m, "StudentEnrollmentID"), m.getAsJsonObject("Marks"));
        }
        return out;
    }

    private Object studentMarks(Req r) {
        JsonObject exam = st.byId("exams", "ExamID", r.l("ExamId"));
        int enr = r.i("StudentEnrollmentID"), sec = r.i("BranchSectionId");
        if (exam == null || !ints(exam, "BranchSectionIDs").contains(sec) || (r.i("TypeId") > 0 && i(exam, "TypeId") != r.i("TypeId")))
            return o("OverAllResult", new JsonArray());
        Map<Integer, JsonObject> all = sectionMarks(i(exam, "ExamID"), sec, i(exam, "AcademicYearID"));
        JsonObject mine = all.get(enr);
        List<JsonElement> out = new ArrayList<>();
        if (mine != null) for (String subId : mine.keySet()) {
            List<Double> scores = new ArrayList<>();
            for (JsonObject x : all.values()) if (x.has(subId) && !x.get(subId).isJsonNull()) scores.add(x.get(subId).getAsDouble());
            scores.sort(Comparator.reverseOrder());
            boolean absent = mine.get(subId).isJsonNull();
            double mark = absent ? 0 : mine.get(subId).getAsDouble();
            out.add(o("SubjectName", s(st.subject(Integer.parseInt(subId)), "SubjectName"), "MinMarks", absent ? "null" : String.valueOf(mark),
                    "IpeMaxMarks", String.valueOf(d(exam, "MaxMarks")), "HighestMarks", String.valueOf(scores.isEmpty() ? 0 : scores.get(0)),
                    "Subjectrank", absent ? "-" : String.valueOf(scores.indexOf(mark) + 1)));
        }
        return o("OverAllResult", out);
    }

    /** The student's exams of the year, in date order, that the request's class, month, year (0: any), type id and exam type pick. */
    private List<JsonObject> examsOf(Req r, JsonObject stu) {
        JsonObject en = st.enrollment(stu, r.i("AcadamicYearId"));
        JsonObject sec = en == null ? null : st.section(i(en, "BranchSectionID"));
        if (sec == null || i(sec, "ClassID") != r.i("classId")) return new ArrayList<>();
        int month = r.i("month"), year = r.i("year"), type = r.i("typeId"), examType = r.i("examType");
        List<JsonObject> exams = st.where("exams", e -> i(e, "AcademicYearID") == r.i("AcadamicYearId") && (type != 0 || b(e, "Objective"))
                && ints(e, "BranchSectionIDs").contains(i(sec, "BranchSectionID"))
                && (month == 0 || date(s(e, "Date")).getMonthValue() == month) && (year == 0 || date(s(e, "Date")).getYear() == year)
                && (type == 0 || i(e, "TypeId") == type) && (examType == 0 || i(e, "ExamType") == examType));
        exams.sort(Comparator.comparing((JsonObject e) -> s(e, "Date")));
        return exams;
    }

    private JsonObject marksOf(JsonObject exam, JsonObject stu) {
        return st.first("marks", x -> i(x, "ExamID") == i(exam, "ExamID") && i(x, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID"));
    }

    private Object objectiveMarks(Req r) {
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject e : examsOf(r, stu)) {
            JsonObject m = marksOf(e, stu);
            if (m == null) continue;
            double total = 0;
            for (Map.Entry<String, JsonElement> x : m.getAsJsonObject("Marks").entrySet()) if (!x.getValue().isJsonNull()) total += x.getValue().getAsDouble();
            out.add(o("ExamName", s(e, "ExamName"), "Marks", total));
        }
        return arr(out);
    }

    /** The month's marks of each subject, summed over the exams that the request picks. */
    private Object subjectWiseMarks(Req r) {
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        Map<Integer, Double> bySubject = new LinkedHashMap<>();
        for (JsonObject e : examsOf(r, stu)) {
            JsonObject m = marksOf(e, stu);
            if (m != null) for (Map.Entry<String, JsonElement> x : m.getAsJsonObject("Marks").entrySet())
                if (!x.getValue().isJsonNull()) bySubject.merge(Integer.parseInt(x.getKey()), x.getValue().getAsDouble(), Double::sum);
        }
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<Integer, Double> x : bySubject.entrySet()) out.add(o("SubjectName", s(st.subject(x.getKey()), "SubjectName"), "Marks", x.getValue()));
        return arr(out);
    }

    /** The months of the year that have the student's marks of exams that the request picks, with those exams. */
    private Object monthWiseExams(Req r) {
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        Map<LocalDate, List<JsonElement>> months = new LinkedHashMap<>();
        for (JsonObject e : examsOf(r, stu)) {
            if (marksOf(e, stu) == null) continue;
            months.computeIfAbsent(date(s(e, "Date")).withDayOfMonth(1), k -> new ArrayList<>()).add(o("ExamId", i(e, "ExamID"),
                    "ExamName", s(e, "ExamName"), "ExamDate", fmt(s(e, "Date"), DMY_SHORT), "ExamType", b(e, "Objective") ? "Objective" : "IPE"));
        }
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<LocalDate, List<JsonElement>> m : months.entrySet())
            out.add(o("Month", m.getKey().getMonthValue(), "MonthName", monthName(m.getKey().getMonthValue()), "Year", m.getKey().getYear(), "ExamList", m.getValue()));
        return arr(out);
    }

    /** Exams of the student's section in the year, as {"ExaminationID", "ExamName"} rows, that the filter keeps. */
    private Object sectionExams(Req r, java.util.function.Predicate<JsonObject> keep) {
        JsonObject sec = st.sectionOf(st.student(r.l("StudentEnrollmentID")), r.i("AcademicYearId"));
        List<JsonElement> out = new ArrayList<>();
        if (sec == null) return arr(out);
        List<JsonObject> exams = st.where("exams", e -> i(e, "AcademicYearID") == r.i("AcademicYearId")
                && ints(e, "BranchSectionIDs").contains(i(sec, "BranchSectionID")) && keep.test(e));
        exams.sort(Comparator.comparing((JsonObject e) -> s(e, "Date")));
        for (JsonObject e : exams) out.add(o("ExaminationID", String.valueOf(i(e, "ExamID")), "ExamName", s(e, "ExamName"), "isSel", false));
        return arr(out);
    }

    /** Exams outside the terms: type id 3. */
    private Object otherExams(Req r) {
        if (st.byId("branches", "BranchID", r.l("branchId")) == null) return new JsonArray();
        return sectionExams(r, e -> i(e, "TypeId") == 3);
    }

    /** The evaluations of a term: its exams. */
    private Object termEvaluations(Req r) {
        JsonObject term = st.first("terms", t -> i(t, "TermId") == r.i("TermId"));
        return sectionExams(r, e -> term != null && ints(term, "ExamIDs").contains(i(e, "ExamID")));
    }

    private Object summativeAnswerFiles(Req r) {
        JsonObject res = summativeResult(r.i("OnlineSummativeExaminationID"), r.i("studentEnrollmentId"));
        List<JsonElement> out = new ArrayList<>();
        if (res != null && res.has("Files")) for (JsonElement e : res.getAsJsonArray("Files")) {
            JsonObject f = e.getAsJsonObject();
            out.add(o("FileName", s(f, "FileName"), "FilePath", f.has("FileID") ? st.fileUrl(i(f, "FileID")) : s(f, "FilePath"), "TeacherRemarks", s(f, "TeacherRemarks"),
                    "TeacherCorrectionFilePath", f.has("TeacherCorrectionFileID") ? st.fileUrl(i(f, "TeacherCorrectionFileID")) : ""));
        }
        return arr(out);
    }

    private JsonObject summativeResult(int exam, int enr) {
        return st.first("summativeResults", x -> i(x, "OnlineSummativeExaminationID") == exam && i(x, "StudentEnrollmentID") == enr);
    }

    private Object summativeExams(Req r) {
        JsonObject stu = st.student(r.l("studentEnrollmentId"));
        JsonObject en = st.enrollment(stu, r.i("academicYearId"));
        if (en == null) return new JsonArray();
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject e : st.where("summativeExams", e -> i(e, "AcademicYearID") == r.i("academicYearId") && ints(e, "BranchSectionIDs").contains(i(en, "BranchSectionID")))) {
            JsonObject res = summativeResult(i(e, "OnlineSummativeExaminationID"), i(stu, "StudentEnrollmentID"));
            boolean published = b(e, "Published");
            boolean started = !date(s(e, "ExamDate")).isAfter(st.today);
            boolean uploaded = res != null && res.has("Files") && res.getAsJsonArray("Files").size() > 0;
            out.add(o("OnlineSummativeExaminationID", i(e, "OnlineSummativeExaminationID"), "ExamName", s(e, "ExamName"),
                    "ExamDate", fmt(s(e, "ExamDate"), DMY_SHORT), "ExamTime", s(e, "ExamTime"), "Duration", s(e, "Duration"),
                    "PublishedDate", published ? fmt(s(e, "PublishedDate"), DMY_SHORT) : "", "MaxMarks", s(e, "MaxMarks"),
                    "Marks", published && res != null ? s(res, "Marks") : "", "IsExamDone", uploaded || (published && res != null) ? 1 : 0,
                    "Status", published && res != null ? 1 : 0, "IsUpload", started && !published ? 1 : 0, "ExamGUID", s(e, "ExamGUID")));
        }
        return arr(out);
    }

    private Object summativeView(Req r) {
        JsonObject exam = st.byId("summativeExams", "OnlineSummativeExaminationID", r.l("OnlineSummativeExaminationID"));
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        JsonObject en = st.enrollment(stu, r.i("AcademicYearID"));
        if (exam == null || en == null || !ints(exam, "BranchSectionIDs").contains(i(en, "BranchSectionID")))
            return o("Status", 0, "Message", "This exam is not assigned to the student");
        LocalDate day = date(s(exam, "ExamDate"));
        if (day.isAfter(st.today)) return o("Status", 0, "Message", "The question paper will be available on " + day.format(DMY_SHORT) + " at " + s(exam, "ExamTime"));
        int mode = r.i("IsViewQuetionPaper");
        if (mode == 2 && b(exam, "Published")) return o("Status", 0, "Message", "Results are published; answers can no longer be uploaded");
        JsonObject res = summativeResult(i(exam, "OnlineSummativeExaminationID"), i(stu, "StudentEnrollmentID"));
        if (res == null) {
            res = o("OnlineSummativeExaminationID", i(exam, "OnlineSummativeExaminationID"), "StudentEnrollmentID", i(stu, "StudentEnrollmentID"), "Marks", "", "Files", new JsonArray());
            st.t("summativeResults").add(res);
        }
        res.addProperty(mode == 1 ? "Viewed" : "UploadOpened", true);
        res.addProperty(mode == 1 ? "ViewedOn" : "UploadOpenedOn", LocalDateTime.now().format(ISO_TIME));
        return o("Status", 1, "Message", "Saved");
    }

    private Object upload(Req r) {
        if (r.files.isEmpty()) return new Reply(400, "text/plain; charset=utf-8", "No file was uploaded");
        List<String> urls = new ArrayList<>();
        for (Upload u : r.files) {
            int id = st.saveFile(u.name, u.bytes);
            st.byId("files", "FileID", id).addProperty("Folder", r.s("folderName"));
            st.byId("files", "FileID", id).addProperty("UploadedBy", r.s("UserID"));
            urls.add(st.fileUrl(id));
        }
        return String.join(",", urls);
    }

    private Object summativeAnswers(Req r) {
        JsonObject exam = st.byId("summativeExams", "OnlineSummativeExaminationID", r.l("OnlineSummativeExaminationID"));
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        JsonObject en = st.enrollment(stu, r.i("AcademicYearID"));
        if (exam == null || en == null || !ints(exam, "BranchSectionIDs").contains(i(en, "BranchSectionID"))) return "This exam is not assigned to the student";
        if (b(exam, "Published")) return "Results are published; answers can no longer be uploaded";
        JsonArray files = new JsonArray();
        for (String item : r.s("resultstr").split(",")) {
            if (item.trim().isEmpty()) continue;
            int tilde = item.indexOf('~');
            files.add(o("FileName", tilde < 0 ? item : item.substring(0, tilde), "FilePath", tilde < 0 ? "" : item.substring(tilde + 1)));
        }
        if (files.size() == 0) return "Please upload answer files";
        JsonObject res = summativeResult(i(exam, "OnlineSummativeExaminationID"), i(stu, "StudentEnrollmentID"));
        if (res == null) {
            res = o("OnlineSummativeExaminationID", i(exam, "OnlineSummativeExaminationID"), "StudentEnrollmentID", i(stu, "StudentEnrollmentID"), "Marks", "");
            st.t("summativeResults").add(res);
        }
        res.add("Files", files);
        res.addProperty("SubmittedOn", LocalDateTime.now().format(ISO_TIME));
        return files.size() + " answer sheet(s) submitted for " + s(exam, "ExamName");
    }

    // ---- learning ----

    private Object classSubjects(Req r) {
        JsonObject stu = st.student(r.l("studentEnrollmentId"));
        JsonObject sec = st.sectionOf(stu, r.i("academicYearId"));
        if (sec == null || i(sec, "ClassID") != r.i("classId")) return new JsonArray();
        Map<Integer, int[]> counts = new LinkedHashMap<>();
        for (JsonObject ch : st.where("learning", x -> i(x, "ClassID") == r.i("classId"))) {
            int[] c = counts.computeIfAbsent(i(ch, "SubjectID"), k -> new int[2]);
            c[0]++;
            c[1] += i(ch, "Questions");
        }
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<Integer, int[]> e : counts.entrySet()) {
            JsonObject sub = st.subject(e.getKey());
            int notes = st.where("learningNotes", n -> i(n, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID") && s(n, "SubjectGUID").equals(s(sub, "SubjectGUID"))).size();
            out.add(o("SubjectName", s(sub, "SubjectName"), "ChaptersCount", e.getValue()[0], "QuestionsCount", e.getValue()[1],
                    "SubjectID", e.getKey(), "SubjectGUID", s(sub, "SubjectGUID"), "NotesCount", notes));
        }
        return arr(out);
    }

    private Object saveNote(Req r) {
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        JsonObject sub = st.first("subjects", x -> s(x, "SubjectGUID").equalsIgnoreCase(r.s("SubjectGUID")));
        JsonObject ch = st.byId("learning", "SubjectSyllabusID", r.l("SubjectSyllabusID"));
        if (stu == null || sub == null || ch == null || i(ch, "SubjectID") != i(sub, "SubjectID")) return "Invalid chapter";
        String note = URLDecoder.decode(r.p.getOrDefault("Note", ""), StandardCharsets.UTF_8);
        if (note.trim().isEmpty()) return "Please enter the note";
        int id = r.i("noteID");
        JsonObject existing = id > 0 ? st.byId("learningNotes", "NoteID", id) : null;
        if (id > 0 && (existing == null || i(existing, "StudentEnrollmentID") != i(stu, "StudentEnrollmentID"))) return "Note not found";
        if (existing != null) {
            existing.addProperty("Note", note);
            existing.addProperty("UpdatedOn", LocalDateTime.now().format(ISO_TIME));
            return "Note updated successfully";
        }
        st.t("learningNotes").add(o("NoteID", st.nextId("learningNotes", "NoteID", 1), "StudentEnrollmentID", i(stu, "StudentEnrollmentID"),
                "SubjectGUID", s(sub, "SubjectGUID"), "SubjectSyllabusID", i(ch, "SubjectSyllabusID"), "TopicID", r.i("TopicID"), "Note", note,
                "CreatedOn", LocalDateTime.now().format(ISO_TIME)));
        return "Note saved successfully";
    }

    private Object viewLog(Req r, String type, String idKey) {
        if (st.student(r.l("StudentEnrollmentID")) == null) return "0";
        st.t("learningViews").add(o("Type", type, "ContentID", r.i(idKey), "UserID", r.i("UserID"), "StudentEnrollmentID", r.i("StudentEnrollmentID"),
                "ClassID", r.i("ClassID"), "ChapterID", r.i("ChapterID"), "TopicID", r.i("TopicID"), "SubjectGUID", r.s("SubjectGUID"),
                "IsEnd", r.i("IsEnd"), "Time", LocalDateTime.now().format(ISO_TIME)));
        return "1";
    }

    /** Hours between each start log and the end log that follows it for the same content. */
    static double learningHours(Store st, int enr) {
        double seconds = 0;
        Map<String, LocalDateTime> open = new LinkedHashMap<>();
        for (JsonObject v : st.where("learningViews", v -> i(v, "StudentEnrollmentID") == enr)) {
            String key = s(v, "Type") + ":" + i(v, "ContentID");
            LocalDateTime t = stamp(s(v, "Time"));
            if (i(v, "IsEnd") == 0) open.put(key, t);
            else if (open.containsKey(key)) seconds += ChronoUnit.SECONDS.between(open.remove(key), t);
        }
        return seconds / 3600.0;
    }

    // ---- digital library, daily log, Google Classroom: title, date and text of the student's records ----

    /** The rows of the table that keep() takes for the student's class section of the year, newest first. */
    private Object records(Req r, String table, BiPredicate<JsonObject, JsonObject> keep) {
        JsonObject sec = st.sectionOf(st.student(r.l("StudentEnrollmentID")), r.i("AcademicYearID"));
        if (sec == null || i(sec, "AcademicYearID") != r.i("AcademicYearID")) return new JsonArray();
        List<JsonObject> rows = st.where(table, x -> keep.test(sec, x));
        rows.sort(Comparator.comparing((JsonObject x) -> s(x, "Date")).reversed());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject x : rows) out.add(o("Title", s(x, "Title"), "Date", fmt(s(x, "Date"), DMY_SHORT), "Description", s(x, "Description")));
        return arr(out);
    }

    // ---- DesignMate ----

    /** The course packs of the DesignMate class, each with the student's licence and payment when bought; an expired licence's id is 0. */
    private Object coursePacks(Req r) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject p : st.where("designMateCoursePacks", p -> i(p, "MasterClassID") == r.i("MasterClassID"))) {
            JsonObject lic = st.first("designMateLicences", l -> i(l, "CoursepackID") == i(p, "CoursepackID") && i(l, "StudentEnrollmentID") == r.i("StudentEnrollmentID"));
            out.add(o("DesignmateLicenseID", lic != null && current(lic) ? i(lic, "DesignmateLicenseID") : 0, "CoursepackID", i(p, "CoursepackID"), "Grade", s(p, "Grade"),
                    "MasterClassID", i(p, "MasterClassID"), "Coursepack", s(p, "Coursepack"), "Subjects", s(p, "Subjects"), "Amount", d(p, "Amount"),
                    "GST", d(p, "GST"), "Licdays", i(p, "Licdays"), "ActivationDate", fmt(s(lic, "ActivationDate"), DMY_SHORT),
                    "ExpiryDate", fmt(s(lic, "ExpiryDate"), DMY_SHORT), "MCBTransactionID", s(lic, "MCBTransactionID"),
                    "PaidDate", fmt(s(lic, "PaidDate"), DMY_SHORT), "PaidAmount", d(lic, "PaidAmount")));
        }
        return arr(out);
    }

    private Object designMateSubjects(Req r) {
        JsonObject pack = st.byId("designMateCoursePacks", "CoursepackID", r.l("CoursepackID"));
        List<JsonElement> out = new ArrayList<>();
        if (pack != null && i(pack, "MasterClassID") == r.i("MasterClassID")) for (int id : ints(pack, "SubjectIDs")) {
            JsonObject sub = st.byId("designMateSubjects", "DesignMateSubjectID", id);
            out.add(o("DesignMateSubjectID", id, "DesignMateSubjectName", s(sub, "DesignMateSubjectName"), "SubjectCode", s(sub, "SubjectCode"),
                    "DesignMateGradeLevelID", i(sub, "DesignMateGradeLevelID"), "topiccnt", st.where("designMateTopics", t -> i(t, "DesignMateSubjectID") == id).size()));
        }
        return arr(out);
    }

    /** Whether the licence has not expired: it holds up to its ExpiryDate. */
    private boolean current(JsonObject lic) {
        return !date(s(lic, "ExpiryDate")).isBefore(st.today);
    }

    /**
     * Demo: the demo topics of the class's pack (or of all its packs), of the subject when one is sent.
     * Otherwise the topics of the subject, when the licence sent is the student's, has not expired and
     * covers it, with the licence's sign-in.
     */
    private Object designMateTopics(Req r) {
        boolean demo = Boolean.parseBoolean(r.s("IsDemo"));
        JsonObject lic = demo ? null : st.first("designMateLicences", l -> i(l, "DesignmateLicenseID") == r.i("DesignmateLicenseID")
                && i(l, "StudentEnrollmentID") == r.i("StudentEnrollmentID") && current(l));
        List<Integer> subjects = new ArrayList<>();
        for (JsonObject p : st.where("designMateCoursePacks", p -> i(p, "MasterClassID") == r.i("MasterClassID")
                && (demo ? r.i("CoursepackID") == 0 || i(p, "CoursepackID") == r.i("CoursepackID") : lic != null && i(p, "CoursepackID") == i(lic, "CoursepackID"))))
            for (int id : ints(p, "SubjectIDs")) if (r.i("DesignMateSubjectID") == 0 ? demo : id == r.i("DesignMateSubjectID")) subjects.add(id);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject t : st.where("designMateTopics", t -> subjects.contains(i(t, "DesignMateSubjectID")) && (!demo || b(t, "Demo"))))
            out.add(o("Topic ID", i(t, "TopicID"), "Coursepack", demo ? r.s("CoursepackID") : s(lic, "CoursepackID"), "Topic Name", s(t, "TopicName"),
                    "Username", s(lic, "Username"), "Password", s(lic, "Password"), "LicenseId", String.valueOf(i(lic, "DesignmateLicenseID")), "lang_id", "1"));
        return arr(out);
    }

    // ---- the year's assignments, a subject's chapters ----

    /** The table's assignments of the student's section in the year, newest first; none without an enrollment that year. */
    private List<JsonObject> sectionAssignments(String table, JsonObject stu, int year) {
        JsonObject en = year == 0 ? null : st.enrollment(stu, year);
        if (en == null) return new ArrayList<>();
        List<JsonObject> rows = st.where(table, a -> i(a, "BranchSectionID") == i(en, "BranchSectionID"));
        rows.sort(Comparator.comparing((JsonObject a) -> date(s(a, "AssignmentDate"))).reversed());
        return rows;
    }

    private Object studentAssignments(Req r) {
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject a : sectionAssignments("assignments", stu, r.i("AcademicYearId"))) {
            JsonObject done = st.first("assignmentSubmissions", x -> i(x, "AssignmentID") == i(a, "AssignmentID") && i(x, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID"));
            out.add(o("AssignmentID", s(a, "AssignmentID"), "Title", s(a, "Title"), "SubjectName", s(st.subject(i(a, "SubjectID")), "SubjectName"),
                    "AssignmentDate", fmt(s(a, "AssignmentDate"), DMY_SHORT), "DeadlineDate", fmt(s(a, "DeadlineDate"), DMY_SHORT),
                    "Description", s(a, "Description"), "MaxMarks", s(a, "MaxMarks"), "Marks", s(done, "Marks"), "TeacherRemarks", s(done, "TeacherRemarks"),
                    "AssgnmentStatus", done != null ? "Submitted" : date(s(a, "DeadlineDate")).isBefore(st.today) ? "Closed" : "Pending",
                    "AssgnmentCategory", s(a, "Category"), "FileStatus", a.getAsJsonArray("Attachments").size() > 0 ? "1" : "0", "Chapters", s(a, "Chapters"),
                    "IsAssignmentDateStarted", date(s(a, "AssignmentDate")).isAfter(st.today) ? 0 : 1));
        }
        return arr(out);
    }

    /** The online assignments of the student's section in the year, with the student's submission, its marks and remarks. */
    private Object studentOnlineAssignments(Req r) {
        JsonObject stu = st.student(r.l("StudentEnrollmentID"));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject a : sectionAssignments("onlineAssignments", stu, r.i("AcademicYearId"))) {
            JsonObject done = st.first("onlineAssignmentSubmissions", x -> i(x, "OnlineAssignmentID") == i(a, "OnlineAssignmentID") && i(x, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID"));
            out.add(o("Title", s(a, "Title"), "SubjectName", s(st.subject(i(a, "SubjectID")), "SubjectName"), "Description", s(a, "Description"),
                    "AssignmentDate", fmt(s(a, "AssignmentDate"), DMY_SHORT), "DeadlineDate", fmt(s(a, "DeadlineDate"), DMY_SHORT),
                    "MaxMarks", i(a, "MaxMarks"), "Wordslimitation", i(a, "WordsLimit"), "IsSubmitted", done != null,
                    "SubmissionDate", fmt(s(done, "SubmissionDate"), DMY_SHORT), "Answer", s(done, "Answer"), "Marks", s(done, "Marks"), "Grades", s(done, "Grades"),
                    "TeacherRemarks", s(done, "TeacherRemarks"), "TeacherName", s(st.staff(i(done, "RemarksBy")), "Staffname"),
                    "StaffSubmissionDate", fmt(s(done, "RemarksDate"), DMY_SHORT), "assignmentfiles", st.files(a), "submittedfiles", st.files(done)));
        }
        return arr(out);
    }

    /** Content types in the order of their type numbers (1 note, 2 video, 3 file, 4 link). */
    private static final List<String> CONTENT_TYPES = List.of("Note", "Video", "File", "Link");

    private Object subjectChapters(Req r) {
        JsonObject stu = st.student(r.l("studentEnrollmentId"));
        JsonObject sec = st.sectionOf(stu, r.i("academicYearId"));
        JsonObject sub = st.first("subjects", x -> s(x, "SubjectGUID").equalsIgnoreCase(r.s("subjectGUID")));
        List<JsonElement> out = new ArrayList<>();
        if (sec == null || sub == null || r.i("academicYearId") == 0 || i(sec, "ClassID") != r.i("classId")) return arr(out);
        for (JsonObject ch : st.where("learning", x -> i(x, "ClassID") == r.i("classId") && i(x, "SubjectID") == i(sub, "SubjectID"))) {
            int chapter = i(ch, "SubjectSyllabusID");
            JsonArray names = ch.getAsJsonArray("Topics");
            List<JsonElement> topics = new ArrayList<>();
            for (int n = 1; n <= names.size(); n++) {
                int topic = n;
                List<JsonElement> items = new ArrayList<>();
                for (JsonObject c : st.where("learningContent", x -> i(x, "SubjectSyllabusID") == chapter && i(x, "TopicID") == topic && CONTENT_TYPES.contains(s(x, "Type")))) {
                    boolean file = i(c, "FileID") > 0;
                    items.add(o("Id", i(c, "ContentID"), "Type", CONTENT_TYPES.indexOf(s(c, "Type")) + 1, "TopicNote", s(c, "Text"), "ExerciseTime", i(c, "Minutes"),
                            "VideoUrl", file ? st.fileUrl(i(c, "FileID")) : s(c, "Url"), "VideoTitle", s(c, "Title"), "Link", s(c, "Url"), "LinkDescription", s(c, "Title"),
                            "FileName", file ? st.fileName(i(c, "FileID")) : s(c, "Title"), "FilePath", file ? st.fileUrl(i(c, "FileID")) : s(c, "Url")));
                }
                for (JsonObject note : st.where("learningNotes", x -> i(x, "SubjectSyllabusID") == chapter && i(x, "TopicID") == topic && i(x, "StudentEnrollmentID") == i(stu, "StudentEnrollmentID")))
                    items.add(o("Id", i(note, "NoteID"), "Type", 1, "TopicNote", s(note, "Note"), "ExerciseTime", 0, "NoteDate", fmt(s(note, "CreatedOn"), DMY_SHORT)));
                topics.add(o("TopicID", topic, "TopicName", names.get(n - 1).getAsString(), "TopicContents", items));
            }
            out.add(o("SubjectSyllabusID", chapter, "Chapters", s(ch, "Chapters"), "onlineSyllabusTopics", topics));
        }
        return arr(out);
    }
}
