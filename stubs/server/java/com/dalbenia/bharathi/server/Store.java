// Local replacement of the school's server: the data store (school.json as Gson tables, kept in memory).
package com.dalbenia.bharathi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** All school data: one JsonObject whose arrays are the tables. Every access goes through this object's lock. */
final class Store {
    static final DateTimeFormatter ISO = DateTimeFormatter.ISO_LOCAL_DATE;
    static final DateTimeFormatter DMY_LONG = DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.US);
    static final DateTimeFormatter DMY_SHORT = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);
    static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);
    static final DateTimeFormatter DMY_SLASH = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.US);
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.US);
    static final DateTimeFormatter ISO_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    final JsonObject db;
    final LocalDate today;
    /** Bytes of the files that are not plain text, by FileID: those in the folder "files" beside the data file, and uploads. */
    final Map<Integer, byte[]> fileBytes = new HashMap<>();
    /** The address the app reaches this server at (its address setting), taken from the request being answered. */
    String address = "";

    Store(Path file) throws IOException {
        this(JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject(), LocalDate.now());
        Path dir = file.toAbsolutePath().getParent().resolve("files");
        for (JsonObject f : rows("files")) {
            Path p = dir.resolve(s(f, "FileName"));
            if (Files.isRegularFile(p)) fileBytes.put(i(f, "FileID"), Files.readAllBytes(p));
        }
    }

    Store(JsonObject db, LocalDate today) {
        this.today = today;
        this.db = (JsonObject) resolveDates(db);
    }

    private static final Pattern TODAY = Pattern.compile("@today(?:([+-])(\\d+))?");

    /** Turns "@today", "@today-3", "@today+2" string values into yyyy-MM-dd. */
    private JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) o.add(en.getKey(), resolveDates(en.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(resolveDates(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = TODAY.matcher(e.getAsString());
            if (m.matches()) {
                long n = m.group(2) == null ? 0 : Long.parseLong(m.group(2));
                return new JsonPrimitive(today.plusDays("-".equals(m.group(1)) ? -n : n).format(ISO));
            }
        }
        return e;
    }

    // ---- tables ----

    JsonObject org() { return db.getAsJsonObject("organisation"); }

    JsonArray t(String name) {
        if (!db.has(name) || !db.get(name).isJsonArray()) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    JsonObject obj(String name) { return db.getAsJsonObject(name); }

    List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : t(table)) out.add(e.getAsJsonObject());
        return out;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(table)) if (p.test(o)) out.add(o);
        return out;
    }

    JsonObject first(String table, Predicate<JsonObject> p) {
        for (JsonObject o : rows(table)) if (p.test(o)) return o;
        return null;
    }

    JsonObject byId(String table, String key, long id) {
        return first(table, o -> o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsLong() == id);
    }

    int nextId(String table, String key, int start) {
        int max = start - 1;
        for (JsonObject o : rows(table)) if (o.has(key)) max = Math.max(max, o.get(key).getAsInt());
        return max + 1;
    }

    boolean remove(String table, Predicate<JsonObject> p) {
        JsonArray a = t(table);
        boolean any = false;
        for (int i = a.size() - 1; i >= 0; i--) if (p.test(a.get(i).getAsJsonObject())) { a.remove(i); any = true; }
        return any;
    }

    // ---- field access ----

    static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return 0;
        try { return o.get(k).getAsInt(); } catch (RuntimeException ex) { return 0; }
    }

    static double d(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return 0;
        try { return o.get(k).getAsDouble(); } catch (RuntimeException ex) { return 0; }
    }

    static boolean b(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return false;
        JsonElement e = o.get(k);
        if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
        String v = e.getAsString();
        return v.equals("1") || v.equalsIgnoreCase("true");
    }

    static List<Integer> ints(JsonObject o, String k) {
        List<Integer> out = new ArrayList<>();
        if (o != null && o.has(k) && o.get(k).isJsonArray()) for (JsonElement e : o.getAsJsonArray(k)) out.add(e.getAsInt());
        return out;
    }

    /** Builds a JsonObject from key, value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n + 1 < kv.length; n += 2) o.add((String) kv[n], j(kv[n + 1]));
        return o;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Double || v instanceof Float) return new JsonPrimitive(Math.round(((Number) v).doubleValue() * 100) / 100.0);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) a.add(j(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    // ---- dates ----

    static LocalDate date(String v) {
        if (v == null || v.isEmpty()) return null;
        v = v.trim();
        for (DateTimeFormatter f : new DateTimeFormatter[]{ISO, MDY, DMY_SHORT, DMY_LONG, DateTimeFormatter.ofPattern("dd-MM-yyyy"), DMY_SLASH}) {
            try { return LocalDate.parse(v.length() > 10 && f == ISO ? v.substring(0, 10) : v, f); } catch (RuntimeException ignored) { }
        }
        // The app also sends the text of java.util.Date.toString()/new Date(String) forms; try "MMM d, yyyy".
        try { return LocalDate.parse(v, DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US)); } catch (RuntimeException ignored) { }
        return null;
    }

    static LocalDateTime stamp(String v) {
        if (v == null || v.isEmpty()) return null;
        try { return LocalDateTime.parse(v, STAMP); } catch (RuntimeException ignored) { }
        try { return LocalDateTime.parse(v, ISO_TIME); } catch (RuntimeException ignored) { }
        LocalDate d = date(v);
        return d == null ? null : d.atStartOfDay();
    }

    static String fmt(LocalDate d, DateTimeFormatter f) { return d == null ? "" : d.format(f); }

    static String fmt(String isoDate, DateTimeFormatter f) { return fmt(date(isoDate), f); }

    // ---- school helpers shared by the handlers ----

    JsonObject student(long enrollmentId) { return byId("students", "StudentEnrollmentID", enrollmentId); }

    JsonObject studentByUser(long userId) { return byId("students", "UserID", userId); }

    JsonObject family(JsonObject student) { return student == null ? null : byId("families", "FamilyID", i(student, "FamilyID")); }

    JsonObject year(long id) { return byId("academicYears", "AcademicYearID", id); }

    int currentYearId() { return i(org(), "CurrentAcademicYearID"); }

    /** The student's enrollment row for the year (BranchSectionID, RollNo); the current year when yearId is 0. */
    JsonObject enrollment(JsonObject student, int yearId) {
        if (student == null) return null;
        int y = yearId > 0 ? yearId : currentYearId();
        for (JsonElement e : student.getAsJsonArray("Enrollments")) {
            JsonObject en = e.getAsJsonObject();
            if (i(en, "AcademicYearID") == y) return en;
        }
        return null;
    }

    JsonObject section(long branchSectionId) { return byId("sections", "BranchSectionID", branchSectionId); }

    JsonObject sectionOf(JsonObject student, int yearId) {
        JsonObject en = enrollment(student, yearId);
        return en == null ? null : section(i(en, "BranchSectionID"));
    }

    JsonObject cls(long classId) { return byId("classes", "ClassID", classId); }

    JsonObject subject(long id) { return byId("subjects", "SubjectID", id); }

    JsonObject staff(long id) { return byId("staff", "StaffID", id); }

    JsonObject staffByUser(long userId) { return byId("staff", "UserID", userId); }

    JsonObject branch() { return t("branches").get(0).getAsJsonObject(); }

    /** Holiday title for the date, or null. */
    String holiday(LocalDate d) {
        for (JsonObject h : rows("holidays")) {
            LocalDate from = date(s(h, "Date"));
            LocalDate to = h.has("ToDate") ? date(s(h, "ToDate")) : from;
            if (from != null && !d.isBefore(from) && !d.isAfter(to)) return s(h, "Title");
        }
        return null;
    }

    boolean schoolDay(LocalDate d, JsonObject year) {
        if (year != null && (d.isBefore(date(s(year, "StartDate"))) || d.isAfter(date(s(year, "EndDate"))))) return false;
        return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY && holiday(d) == null;
    }

    /** "Full", "Morning" or "Afternoon" when the student was absent that day, else null. */
    String absence(long enrollmentId, LocalDate d) {
        JsonObject a = first("absences", x -> i(x, "StudentEnrollmentID") == enrollmentId && d.equals(date(s(x, "Date"))));
        return a == null ? null : s(a, "Session");
    }

    String fileUrl(int fileId) {
        JsonObject f = byId("files", "FileID", fileId);
        return f == null ? "" : address + "/files/" + fileId + "/" + s(f, "FileName").replace(" ", "%20");
    }

    String fileName(int fileId) { return s(byId("files", "FileID", fileId), "FileName"); }

    /** The files of a record's FileIDs, each with its name and address. */
    List<JsonElement> files(JsonObject x) {
        List<JsonElement> out = new ArrayList<>();
        for (int f : ints(x, "FileIDs")) out.add(o("FileName", fileName(f), "FilePath", fileUrl(f)));
        return out;
    }

    /** Stores an uploaded file and returns its new FileID. */
    int saveFile(String name, byte[] bytes) {
        int id = nextId("files", "FileID", 1000);
        t("files").add(o("FileID", id, "FileName", name == null || name.isEmpty() ? "file" : name, "Size", bytes.length));
        fileBytes.put(id, bytes);
        return id;
    }
}
