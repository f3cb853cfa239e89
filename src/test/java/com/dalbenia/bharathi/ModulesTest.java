/*
 * Robolectric tests that drive the student modules as a user would: a test reaches a module from
 * the home screen by tapping the drawer row whose MenuModelClass tag carries the menu code, then
 * checks what the screen shows. The screen helper flattens visible TextView texts and web view
 * HTML into one ' | '-joined string, and most assertions are substring checks on that string. tap,
 * dialogShowing and ok act on the screen, and the leave helpers keep the leave list as an
 * ActivityController so a test can return to it. Waits go through idleUntil with a condition, so a
 * step moves on only after the app's loads have filled in the views it reads.
 */
package com.dalbenia.bharathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.bharathi.activity.DetailAttendanceActivity;
import com.dalbenia.bharathi.activity.LeaveIntimationActivity;
import com.dalbenia.bharathi.activity.NavigationActivity;
import com.dalbenia.bharathi.activity.NewAnnouncementActivity;
import com.dalbenia.bharathi.activity.ReportCardActivity;
import com.dalbenia.bharathi.activity.SaveStudentLeaveActivity;
import com.dalbenia.bharathi.model.MenuModelClass;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Student modules (today's updates, attendance, leave, health, report cards, messages), each reached from home as the app reaches it. */
public class ModulesTest extends AppTest {

    /**
     * Student GUID that the expected report card URL contains just before the two trailing
     * numbers.
     */
    private static final String AARAV_GUID = "d1000001-aaaa-4bbb-8ccc-000000001001";

    // ---- how the app reaches a module ----

    /** Home of the first child, then a tap on the drawer row the server's menu list gave for the code. */
    static NavigationActivity fromDrawer(String code) {
        NavigationActivity home = home();
        // the home's favourite tabs come last but one of its requests (the content counts follow)
        idleUntil("the home", () -> home.findViewById(R.id.pager) != null
                && ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.pager)).getAdapter() != null);
        // The one-element array lets the lambda pass out the row it found, because a lambda can
        // only capture effectively final locals.
        View nav = home.findViewById(R.id.nav_view);
        final View[] row = new View[1];
        // menuRow is searched again on each check because the drawer rows only exist once the menu
        // list has been bound.
        idleUntil("drawer row " + code, () -> (row[0] = menuRow(nav, code)) != null);
        row[0].performClick();
        // The module counts as open only once a fragment is registered under the menu code as its
        // tag, that is, once the tap's transaction has run.
        idleUntil("module " + code, () -> home.getSupportFragmentManager().findFragmentByTag(code) != null);
        return home;
    }

    /**
     * Depth-first search for the first view whose tag is a MenuModelClass with this menu name, or
     * null when none matches. Unlike screen and textView, it also searches hidden views.
     */
    private static View menuRow(View v, String code) {
        if (v.getTag() instanceof MenuModelClass && code.equals(((MenuModelClass) v.getTag()).getMenuName())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = menuRow(((ViewGroup) v).getChildAt(i), code);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- what the user sees ----

    /** Texts on screen, with the HTML the app put in its web views. */
    static String screen(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        // Texts are joined in depth-first order, so a test can assert on an ordered run such as
        // 'June | 100% | July'.
        return String.join(" | ", out);
    }

    private static void collect(View v, List<String> out) {
        // Returning early for a non-visible view (GONE or INVISIBLE) also skips its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // EditText and Button extend TextView, so field contents and button labels are collected
        // too.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof WebView) {
            org.robolectric.shadows.ShadowWebView web = shadowOf((WebView) v);
            // The shadow keeps the last loadData call and the last loadDataWithBaseURL call. When
            // both exist, plain loadData is the one reported.
            if (web.getLastLoadData() != null) {
                String data = web.getLastLoadData().data;
                // Data loaded with the 'base64' encoding is decoded as UTF-8 so its HTML can be
                // matched as text. Any other encoding is added unchanged.
                out.add("base64".equals(web.getLastLoadData().encoding) ? new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8) : data);
            } else if (web.getLastLoadDataWithBaseURL() != null) {
                out.add(web.getLastLoadDataWithBaseURL().data);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The texts of every row of the list, on screen or not. */
    static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        // Each position gets a fresh row (convertView is null), so rows that are off screen are
        // read as well. A newline follows every row, including the last.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(screen(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return out.toString();
    }

    static void shows(Activity a, String text) {
        // Matches a substring of the activity window's flattened text, so the text may span
        // several views as long as it includes the ' | ' joins.
        idleUntil("'" + text + "' on " + a.getClass().getSimpleName(), () -> screen(a.getWindow().getDecorView()).contains(text));
    }

    /**
     * Unlike shows, this needs the whole text to be equal. Hidden subtrees are skipped, and the
     * first match in depth-first order wins.
     */
    static TextView textView(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A tap on the text: its own click listener, the nearest clickable parent, or the list row it sits in. */
    static void tap(Activity a, String text) {
        // shows only proves the text is a substring somewhere. If no single TextView has exactly
        // this text, v is null, the loop does nothing and the AssertionError is thrown.
        shows(a, text);
        View v = textView(a.getWindow().getDecorView(), text);
        // Walks up from the text view toward the root. The first ancestor with a click listener
        // wins, so a clickable view inside a list row is tapped before the row itself.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.hasOnClickListeners()) {
                c.performClick();
                return;
            }
            // Reaching a direct child of an AdapterView means that child is the list row. The
            // list's item click is sent with the row's position and its item id, as a tap on the
            // row would do.
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        throw new AssertionError("nothing to tap at '" + text + "'");
    }

    /** The dialog the app shows next, other than its loading spinner. */
    static Dialog dialogShowing() {
        // The latest dialog counts only if it is showing, is not a TransparentProgressDialog, and
        // has some visible text.
        idleUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof com.dalbenia.bharathi.utils.TransparentProgressDialog)
                && !screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).isEmpty());
        return ShadowDialog.getLatestDialog();
    }

    static void ok(AlertDialog dialog) {
        // Presses the positive button, then waits until the dialog has actually closed before the
        // test goes on.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("the dialog to close", () -> !dialog.isShowing());
    }

    static String lastWebUrl(Activity a) {
        // Returns the URL last passed to loadUrl on the activity's R.id.webview; this is null when
        // nothing was loaded by URL.
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    // ---- the drawer's modules ----

    /** The screen of each menu code: the fragment shown under the code, or the activity started. */
    private static final String SCREENS = "todayupdates TodayUpdatesFragment attendance AttendanceFragment timetable TimetableFragment"
            + " classdiary ClassDiaryFragment assignments AssignmentTabsFragment reportcard RepotCardFragment summative_exams SummativeExamsFragment"
            + " library LibraryClassFragment hand_book HandBookFragment messages MessagesTabsFragment chat ParentChatFragment"
            + " notifications NotificationsFragment eventcalendar EventCalendarTabsFragment ptm_parent_suggestions PTMTabsFragment"
            + " feedetails FeeActivity impressaccount ImpressAccountFragment lunchmenu LunchMenuFragment health HealthTabsFragment"
            + " schoolstore SchoolStoreHomeActivity siblingenquiry AdmissionEnquiryFormFragment school_website WebViewActivity ipeexams IPEFragment"
            + " period_wise_attendance AttendanceTabsFragment evaluationreportcard EvaluationReportCardFragment otherexams OtherExamsReportCardFragment"
            + " onlineexam OnlineExamsFragment objectiveexams ObjectiveFragment learning LearningFragment digital_library DigitalLibraryFragment"
            + " studentdailylogreport StudentDailyLogFragment google_class_rooms_announcements GoogleClassRoomsAnnouncementsFragment"
            + " google_class_rooms_assignments GoogleClassRoomsAssignmentsFragment designmatecontent DesignMateContentActivity"
            + " announcements AnnouncementsFragment conversations ConversationGroupFragment monthlyevents EventsFragment gallery NewGalleryFragment"
            + " parentconcernform ParentConcernFormFragment feedbackforms FeedbackFormsFragment dynamicforms DynamicFormsFragment"
            + " transportinfo TransportInfoFragment discipline DisciplineFragment anecdotes AnecdotesFragment";

    @Test
    public void everyMenuOpensItsScreen() throws InterruptedException {
        // Codes and drawer rows go into two TreeMaps. Their key sets are compared as a whole, so
        // an extra or missing code on either side fails, and the rows are tapped in alphabetical
        // order.
        NavigationActivity home = home();
        // the drawer has a row for every code, and each row opens the screen of its code
        java.util.Map<String, String> screens = new java.util.TreeMap<>();
        // SCREENS alternates code and screen name: index 0 is 'todayupdates' and index 1
        // 'TodayUpdatesFragment', index 2 'attendance' and index 3 'AttendanceFragment', and so
        // on.
        String[] pairs = SCREENS.split(" ");
        for (int i = 0; i < pairs.length; i += 2) screens.put(pairs[i], pairs[i + 1]);
        View drawer = home.findViewById(R.id.lst_menu_items);
        // The drawer counts as loaded once it holds at least one menu row.
        idleUntil("the drawer", () -> !menuRows(drawer, new ArrayList<>()).isEmpty());
        java.util.Map<String, View> rows = new java.util.TreeMap<>();
        // Rows are keyed by menu name, so if two rows had the same name the one found later would
        // replace the earlier.
        for (View row : menuRows(drawer, new ArrayList<>())) rows.put(((MenuModelClass) row.getTag()).getMenuName(), row);
        assertEquals(screens.keySet(), rows.keySet());
        for (String code : rows.keySet()) {
            String screen = screens.get(code);
            rows.get(code).performClick();
            // A screen name ending in 'Activity' means the row starts an activity rather than
            // showing a fragment, so its started intent is checked instead of the fragment
            // manager.
            if (screen.endsWith("Activity")) {
                Intent[] started = new Intent[1];
                idleUntil(code + " starting " + screen, () -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
                // The regex removes everything up to and including the last dot, so a class name
                // a.b.FeeActivity becomes FeeActivity.
                assertEquals(code, screen, started[0].getComponent().getClassName().replaceAll(".*\\.", ""));
            } else {
                idleUntil(code + " showing " + screen, () -> home.getSupportFragmentManager().findFragmentByTag(code) != null);
                // The fragment under the code's tag must be of the named class. The code is used
                // as the assertion message, so a failure shows which row it was.
                assertEquals(code, screen, home.getSupportFragmentManager().findFragmentByTag(code).getClass().getSimpleName());
            }
            awaitQuiet(); // the screen has loaded before the next row is tapped
        }
    }

    /** The drawer's menu rows (views that carry their menu) below the view. */
    private static List<View> menuRows(View v, List<View> rows) {
        if (v.getTag() instanceof MenuModelClass) rows.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) menuRows(((ViewGroup) v).getChildAt(i), rows);
        return rows;
    }

    @Test
    public void todayUpdatesShowTodaysAttendanceAndCounts() {
        NavigationActivity home = fromDrawer("todayupdates");
        // The header is today's date written with the US-locale 'EEEE, dd MMM yyyy' pattern.
        shows(home, LocalDate.now().format(DateTimeFormatter.ofPattern("EEEE, dd MMM yyyy", Locale.US)));
        // announcements of the last week for Grade 4-A: 3; diary entries of today: 2
        idleUntil("counts", () -> "3".equals(((TextView) home.findViewById(R.id.number_announcementtxt)).getText().toString()));
        // Read straight after the announcement count appears, with no wait of its own.
        assertEquals("2", ((TextView) home.findViewById(R.id.number_dairytxt)).getText().toString());
        String type = ((TextView) home.findViewById(R.id.txt_present_school)).getText().toString();
        // Clock-in and clock-out times are checked only when today counts as Present. On any other
        // day the status must be Holiday and the layout holding the times must be GONE.
        if (type.equals("Present")) {
            assertEquals("08:12 AM", ((TextView) home.findViewById(R.id.txt_clockin_time)).getText().toString());
            assertEquals("02:52 PM", ((TextView) home.findViewById(R.id.txt_clockout_time)).getText().toString());
        } else {
            assertEquals("Holiday", type);
            assertEquals(View.GONE, home.findViewById(R.id.relativeLayout).getVisibility());
        }
        // cl_two opens the announcements screen, which must list the class's announcement.
        home.findViewById(R.id.cl_two).performClick();
        shows(next(home, NewAnnouncementActivity.class), "Grade 4 picnic consent forms");
    }

    @Test
    public void attendanceShowsTheMonthGrid() {
        NavigationActivity home = fromDrawer("attendance");
        // The months and their percentages must appear in this order, joined by ' | ' as screen
        // writes them.
        shows(home, "June | 100% | July | 95.65% | August | 97.5% | September | 95.24%");
        String s = screen(home.findViewById(R.id.content_navigation));
        assertTrue(s, s.contains("Present") && s.contains("Absent") && s.contains("Apply leave"));
    }

    @Test
    public void aMonthOpensItsDayTableWithTheAbsence() {
        NavigationActivity home = fromDrawer("attendance");
        tap(home, "July");
        DetailAttendanceActivity july = next(home, DetailAttendanceActivity.class);
        // Shows waits for the table to contain the absent day before morningMark looks its row up.
        shows(july, "14/07/2026");
        // the columns are Date, Day, Morning, Afternoon: absent all day on 14 July, present on 13 July
        assertEquals(R.drawable.ic_action_wrong, morningMark(july, "14/07/2026"));
        assertEquals(R.drawable.ic_action_right, morningMark(july, "13/07/2026"));
    }

    private static int morningMark(Activity a, String date) {
        // Finds the date cell and takes its parent TableRow. Cell 2 is the morning column, and the
        // first view inside that cell holds the mark.
        TableRow row = (TableRow) textView(a.getWindow().getDecorView(), date).getParent();
        ImageView mark = (ImageView) ((ViewGroup) row.getChildAt(2)).getChildAt(0);
        // getCreatedFromResId gives the drawable resource the background came from, which is
        // compared with ic_action_wrong or ic_action_right.
        return shadowOf(mark.getBackground()).getCreatedFromResId();
    }

    @Test
    public void periodWiseAndConsolidatedAttendance() {
        NavigationActivity nav = fromDrawer("period_wise_attendance");
        // The header is the current month and year in US-locale 'MMMM yyyy' form.
        shows(nav, LocalDate.now().format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US)));
        shows(nav, "Subject Name | Total | Present | Absent | English");
        String s = screen(nav.findViewById(R.id.content_navigation));
        assertTrue(s, s.contains("Mathematics") && s.contains("Science") && s.contains("Kannada"));
    }

    @Test
    public void attendanceTurnedBeforeItsRepliesOpensAgainWithTheSubjectTotals() {
        NavigationActivity home = ModulesThirdTest.loadedHome();
        // Inside beforeTheReply, the module is opened and the home recreated, as on a
        // configuration change. turned then gives the new instance, and tapping the row there must
        // still bring up the subject table.
        beforeTheReply(() -> {
            ModulesThirdTest.drawer(home, "period_wise_attendance");
            home.recreate();
            ModulesThirdTest.idle();
        });
        NavigationActivity turned = turned(home);
        ModulesThirdTest.drawer(turned, "period_wise_attendance");
        shows(turned, "Subject Name | Total | Present | Absent | English");
    }

    @Test
    public void applyLeaveOpensLeaveIntimation() {
        NavigationActivity home = fromDrawer("attendance");
        tap(home, "Apply leave");
        LeaveIntimationActivity leave = next(home, LeaveIntimationActivity.class);
        // The leave screen is recognised by its action bar title.
        assertEquals("Leave Intimation", leave.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void myLeaveApplicationsAreListed() {
        ActivityController<LeaveIntimationActivity> leaves = leaveIntimation();
        RecyclerView list = leaves.get().findViewById(R.id.rcv_leave);
        // At least two items must be loaded before the rows are searched.
        idleUntil("the leaves", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        // the approved family function leave, in the row the list shows for it (saves of other
        // tests may stand before it)
        RecyclerView.Adapter adapter = list.getAdapter();
        // Starts empty so the loop runs. If no row matches, the assertion message shows the last
        // row's text.
        String familyFunction = "";
        for (int i = 0; i < adapter.getItemCount() && !familyFunction.contains("Family Function"); i++) {
            // A fresh holder is created and bound for each position, so rows that are not laid out
            // still give their text.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            familyFunction = screen(row.itemView);
        }
        assertTrue(familyFunction, familyFunction.contains("Family Function")
                && familyFunction.contains("Cousin's wedding in Mysuru") && familyFunction.contains("16 Nov 2026"));
    }

    @Test
    public void aSavedLeaveShowsInTheList() {
        ActivityController<LeaveIntimationActivity> leaves = leaveIntimation();
        SaveStudentLeaveActivity form = applyForm(leaves.get());
        // The 'Sick Leave' entry shows that the leave types have loaded, which must happen before
        // the form is saved.
        shows(form, "Sick Leave");
        ((EditText) form.findViewById(R.id.editTextRemarks)).setText("Fever since last night");
        form.findViewById(R.id.buttonSave).performClick();
        AlertDialog reply = (AlertDialog) dialogShowing();
        String message = screen(reply.getWindow().getDecorView());
        assertTrue(message, message.contains("Leave applied from") && message.contains("pending approval by Lakshmi Narayan"));
        ok(reply);
        // After OK, the form must be finishing.
        assertTrue(form.isFinishing());
        // Pausing and resuming the controller brings the list back to the front, and the new leave
        // must then appear in it.
        leaves.pause().resume();
        shows(leaves.get(), "Fever since last night");
        shows(leaves.get(), "Sick Leave");
    }

    @Test
    public void aLeaveOverlappingAnotherIsRefusedAndTheFormStaysOpen() {
        SaveStudentLeaveActivity form = applyForm(leaveIntimation().get());
        shows(form, "Sick Leave");
        // the first day of Aarav's pending trip (school.json: @today+10)
        LocalDate trip = LocalDate.now().plusDays(10);
        form.findViewById(R.id.ll_calendar).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, hence getMonthValue() - 1.
        picker.updateDate(trip.getYear(), trip.getMonthValue() - 1, trip.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The chosen date must show on the form in US-locale MM/dd/yyyy form.
        shows(form, trip.format(DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US)));
        ((EditText) form.findViewById(R.id.editTextRemarks)).setText("Wedding in the family");
        form.findViewById(R.id.buttonSave).performClick();
        AlertDialog reply = (AlertDialog) dialogShowing();
        String said = screen(reply.getWindow().getDecorView());
        assertTrue(said, said.contains("Failed to save leave application. Please try again."));
        ok(reply);
        // The refused form stays open and keeps the typed remarks, so they are not lost.
        assertTrue(!form.isFinishing());
        assertEquals("Wedding in the family", ((EditText) form.findViewById(R.id.editTextRemarks)).getText().toString());
    }

    @Test
    public void specialMessageHidesTheLeaveFieldsAndIsSaved() {
        ActivityController<LeaveIntimationActivity> leaves = leaveIntimation();
        SaveStudentLeaveActivity form = applyForm(leaves.get());
        shows(form, "Sick Leave");
        ((Spinner) form.findViewById(R.id.spinnerInformationType)).setSelection(1);
        shows(form, "Special Note:");
        assertEquals(View.GONE, form.findViewById(R.id.spinnerLeaveType).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.spinnerSession).getVisibility());
        ((EditText) form.findViewById(R.id.editTextRemarks)).setText("His uncle will pick him up at noon");
        form.findViewById(R.id.buttonSave).performClick();
        AlertDialog reply = (AlertDialog) dialogShowing();
        assertTrue(screen(reply.getWindow().getDecorView()).contains("Your message has been sent to the class teacher, Lakshmi Narayan."));
        ok(reply);
        leaves.pause().resume();
        shows(leaves.get(), "His uncle will pick him up at noon");
    }

    @Test
    public void leaveWithoutRemarksIsNotSent() {
        ActivityController<LeaveIntimationActivity> leaves = leaveIntimation();
        SaveStudentLeaveActivity form = applyForm(leaves.get());
        shows(form, "Sick Leave");
        ((EditText) form.findViewById(R.id.editTextRemarks)).setText("   ");
        form.findViewById(R.id.buttonSave).performClick();
        assertEquals("Please Enter Remarks", ShadowToast.getTextOfLatestToast());
        // Apart from the loading spinner, no dialog may be showing, which means no reply came
        // back.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()
                || ShadowDialog.getLatestDialog() instanceof com.dalbenia.bharathi.utils.TransparentProgressDialog);
    }

    /** Attendance -> "Apply leave", kept as a controller so the test can bring it back to the front. */
    private static ActivityController<LeaveIntimationActivity> leaveIntimation() {
        NavigationActivity home = fromDrawer("attendance");
        tap(home, "Apply leave");
        final Intent[] started = new Intent[1];
        idleUntil("LeaveIntimationActivity", () -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(LeaveIntimationActivity.class.getName(), started[0].getComponent().getClassName());
        // The recorded intent is replayed into a new controller, because the shadow only records
        // started intents and does not launch them. Keeping the controller lets tests pause and
        // resume the list.
        ActivityController<LeaveIntimationActivity> c = Robolectric.buildActivity(LeaveIntimationActivity.class, started[0]).setup();
        return c;
    }

    private static SaveStudentLeaveActivity applyForm(LeaveIntimationActivity leaves) {
        // ll_btn is the add button, which starts the SaveStudentLeaveActivity that is returned.
        idleUntil("the add button", () -> leaves.findViewById(R.id.ll_btn) != null);
        leaves.findViewById(R.id.ll_btn).performClick();
        return next(leaves, SaveStudentLeaveActivity.class);
    }

    @Test
    public void healthDetailsAndHistory() {
        NavigationActivity home = fromDrawer("health");
        shows(home, "Term 1 check-up (10 Jul 2026)");
        shows(home, "Height(cms): 131.0 cm");
        // The history radio button switches from the check-up details to the health history.
        home.findViewById(R.id.rbtn_health_history).performClick();
        shows(home, "Knee scrape while playing");
    }

    @Test
    public void reportCardOfAPublishedTerm() throws Exception {
        NavigationActivity home = fromDrawer("reportcard");
        shows(home, "2026-2027");
        tap(home, "Term 1");
        ReportCardActivity card = next(home, ReportCardActivity.class);
        // The expected card URL ends in the student GUID followed by two numbers for the term. Its
        // page is then fetched and searched for the marks.
        assertEquals("http://127.0.0.1:8085/reportcard/ReportCard/" + AARAV_GUID + "/8/3", lastWebUrl(card));
        String marks = page(lastWebUrl(card));
        assertTrue(marks, marks.contains("Aarav Kumar, Grade 4 A") && marks.contains("<h2>Term 1 Exam</h2>") && marks.contains("Mathematics</td><td>74 / 80"));
    }

    @Test
    public void reportCardOfAnUnpublishedTermIsRefused() {
        NavigationActivity home = fromDrawer("reportcard");
        tap(home, "Term 2");
        Dialog refused = dialogShowing();
        assertTrue(screen(refused.getWindow().getDecorView()).contains("Report card not yet available."));
        // An unpublished term shows only the refusal dialog: no activity may have been started.
        org.junit.Assert.assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void smsAndSchoolMessages() throws InterruptedException {
        NavigationActivity home = fromDrawer("messages");
        shows(home, "Third term fee is due on 10-01-2027. - BVN");
        shows(home, "Dear Parent, Aarav Kumar is absent today (17-11-2026). - BVN");
        home.findViewById(R.id.rbtn_my_messages).performClick();
        // The tab's view is awaited first, and awaitQuiet lets the tab's first list finish loading
        // before txv_my_messages switches to the school messages.
        idleUntil("my messages tab", () -> home.findViewById(R.id.txv_my_messages) != null);
        awaitQuiet(); // the SMS list that the tab loads first
        home.findViewById(R.id.txv_my_messages).performClick();
        idleUntil("Suresh Babu's message in the list", () -> {
            View shown = home.findViewById(R.id.listview_messages);
            // PullToRefreshListView wraps a ListView. getRefreshableView gives that inner list,
            // whose adapter rows reads.
            ListView list = shown == null ? null : ((PullToRefreshListView) shown).getRefreshableView();
            String rows = list == null || list.getAdapter() == null ? "" : rows(list);
            return rows.contains("Extra class (Suresh Babu)") && rows.contains("Aarav may attend the extra maths class on Thursday.");
        });
        String s = screen(home.findViewById(R.id.content_navigation));
        // messages of Grade 7-B are not Aarav's
        assertTrue(s, !s.contains("Project submission"));
    }
}
