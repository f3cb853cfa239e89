/*
 * More module tests in the same style, covering summative exams and answer uploads, the timetable,
 * parent concerns, the handbook and PTM schedules, plus static helpers that other test classes
 * call. drawer waits for the drawer row and, when the screen has a bar chart, for its data before
 * tapping, then idles the main looper. Rows are found by text with findRow, which scrolls a
 * RecyclerView or AdapterView item by item. Dialogs and toasts are read from Robolectric's
 * shadows, and attach fakes a file pick by answering the file browser's start-for-result with a
 * path in the cache directory.
 */
package com.dalbenia.bharathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalbenia.bharathi.activity.NavigationActivity;
import com.dalbenia.bharathi.activity.SummativeExamResultsActivity;
import com.dalbenia.bharathi.activity.UploadSummativeExamAnswersActivity;
import com.dalbenia.bharathi.activity.SubmitParentConcernFormActivity;
import com.dalbenia.bharathi.activity.WebViewActivity;
import com.dalbenia.bharathi.fragment.FileUploadFragmentDialog;
import com.dalbenia.bharathi.model.MenuModelClass;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Summative exams to PTM schedules, each reached from home as the app reaches it. */
public class ModulesThirdTest extends AppTest {

    // ---- summative exams ----

    @Test
    public void summativeExamsListShowsMarksAndOpensTheResult() {
        NavigationActivity home = home();
        drawer(home, "summative_exams");
        assertShows(home, "Maths Summative 1");
        assertShows(home, "Marks: 34");
        assertShows(home, "EVS Summative 1");
        // Taps the view-results link inside that exam's row, which must open the result screen.
        row(home, R.id.rcv_exams, "Maths Summative 1").findViewById(R.id.txv_view_results).performClick();
        SummativeExamResultsActivity result = next(home, SummativeExamResultsActivity.class);
        assertShows(result, "Marks: 34 / 40");
    }

    @Test
    public void summativeQuestionPaperOpensOnlyFromTheExamDay() throws IOException {
        NavigationActivity home = home();
        drawer(home, "summative_exams");
        assertShows(home, "EVS Summative 1");
        View evs = row(home, R.id.rcv_exams, "EVS Summative 1");
        // not yet started: no upload, and the paper is refused with the day it opens
        assertEquals(View.GONE, evs.findViewById(R.id.txv_upload_answers).getVisibility());
        evs.findViewById(R.id.txv_view_question_paper).performClick();
        // The refusal names tomorrow's date in US-locale 'dd MMM yyyy' form.
        String day = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US));
        assertDialog("The question paper will be available on " + day + " at 09:00 AM");
        // The refusal dialog is closed so it cannot be mistaken for a later one.
        dismissDialogs();
        row(home, R.id.rcv_exams, "Maths Summative 1").findViewById(R.id.txv_view_question_paper).performClick();
        // An exam that has already begun starts WebViewActivity, passing the paper's address in
        // the 'URL' extra.
        Intent paper = nextIntent(home);
        assertEquals(WebViewActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8085/portal/signin/summativeexam?ExamGUID=5e0c1f3a-0901-4d2b-9a11-7b3c5d901001",
                paper.getStringExtra("URL"));
        check(page(paper.getStringExtra("URL")).contains("<li>Add 3/8 and 2/8.</li>"), "the question paper");
    }

    // ---- upload summative exam answer files ----

    @Test
    public void uploadedAnswerSheetIsSubmitted() throws IOException {
        NavigationActivity home = homeOf(1); // Diya: English Summative 2 is today and not yet published
        drawer(home, "summative_exams");
        assertShows(home, "English Summative 2");
        row(home, R.id.rcv_exams, "English Summative 2").findViewById(R.id.txv_upload_answers).performClick();
        UploadSummativeExamAnswersActivity upload = next(home, UploadSummativeExamAnswersActivity.class);
        assertShows(upload, "English Summative 2");

        // Saving with no file attached must be refused with a dialog.
        shadowOf(upload).clickMenuItem(R.id.action_save);
        assertDialog("Please upload answer files");
        dismissDialogs();

        // attach performs the whole pick. The attached list then shows the file numbered from 1.
        attach(upload, R.id.txv_attach_file, file("english-answers.jpg", "page 1 of the answers"));
        assertShows(upload, "1. english-answers.jpg");
        shadowOf(upload).clickMenuItem(R.id.action_save);
        assertToast("1 answer sheet(s) submitted for English Summative 2");
        check(upload.isFinishing(), "the upload screen closes after the save");
    }

    // ---- timetable ----

    @Test
    public void timetableShowsTheDaysPeriods() {
        NavigationActivity home = home();
        drawer(home, "timetable");
        TabLayout tabs = home.findViewById(R.id.tabs);
        // The week has five weekday tabs, and the first is Monday.
        idleUntil("weekday tabs", () -> tabs.getTabCount() == 5);
        assertEquals("Monday", tabs.getTabAt(0).getText().toString());
        ListView periods = home.findViewById(R.id.list_time_table);
        String monday = firstRow(periods);
        check(monday.contains("English") && monday.contains("Lakshmi Narayan") && monday.contains("08:30 AM"), monday);
        // Selecting the fifth tab and idling refills the same list with Friday's periods, so
        // firstRow reads Friday's first period.
        tabs.getTabAt(4).select();
        idle();
        String friday = firstRow(periods);
        check(friday.contains("Science") && friday.contains("Priya Menon"), friday);
    }

    // ---- parent concern ----

    @Test
    public void submittedConcernShowsInTheNotifications() {
        NavigationActivity nav = home();
        drawer(nav, "parentconcernform");
        SubmitParentConcernFormActivity form = concernForm(nav, "Transport");
        Spinner categories = form.findViewById(R.id.spn_concern_categories);
        select(categories, "Bus timing");
        ((EditText) form.findViewById(R.id.edt_details_of_concern)).setText("The route 4 bus skipped our stop on Monday.");
        form.findViewById(R.id.btn_submit).performClick();
        // assertDialog returns all dialog text, and the ticket number is taken from it with the
        // pattern below.
        String reply = assertDialog("Your concern about \"Bus timing\" is registered with ticket number");
        Matcher ticket = Pattern.compile("BVN-T-\\d{4}").matcher(reply);
        check(ticket.find(), reply);
        clickOk();
        check(form.isFinishing(), "the form closes after a saved concern");

        drawer(nav, "notifications");
        // The notification must name the same ticket number and category as the reply.
        row(nav, R.id.lst_notification, "Concern " + ticket.group() + " (Bus timing) is open.");
    }

    @Test
    public void parentConcernNeedsTypeDetailsAndAnAllowedFile() throws IOException {
        NavigationActivity nav = home();
        drawer(nav, "parentconcernform");
        SubmitParentConcernFormActivity form = concernForm(nav, "Transport");
        // Submit is refused one field at a time: the concern type first, then the details.
        form.findViewById(R.id.btn_submit).performClick();
        assertToast("Please select concern type");
        select(form.findViewById(R.id.spn_concern_categories), "Change of stop");
        form.findViewById(R.id.btn_submit).performClick();
        assertToast("Please enter details of concern");
        // A .txt file is refused by its extension, and no file name is shown.
        attach(form, R.id.txv_attach_file, file("stops.txt", "a list of stops"));
        assertToast("Only files with extension .doc.docx,.pdf,.jpg,.png,.gif,.heic,.heif are allowed");
        assertEquals(View.GONE, form.findViewById(R.id.txv_attached_file_name).getVisibility());
    }

    // ---- hand book ----

    @Test
    public void handBookShowsTheBooksOfTheChosenYear() {
        NavigationActivity home = home();
        drawer(home, "hand_book");
        RecyclerView books = home.findViewById(R.id.listview_announcements);
        row(books, "Parent Handbook 2026-2027");
        row(books, "Examination Rules");
        // Choosing an earlier year reloads the list with that year's books.
        select(home.findViewById(R.id.year_spinner), "2025-2026");
        row(books, "Parent Handbook 2025-2026");
        check(findRow(books, "Examination Rules") == null, "only the books of 2025-2026 are listed");
    }

    // ---- PTM schedules ----

    @Test
    public void completedPtmsShowRemarksAndSuggestions() {
        NavigationActivity home = home();
        drawer(home, "ptm_parent_suggestions");
        ViewPager pager = home.findViewById(R.id.pager);
        idleUntil("the PTM pages", () -> pager.getAdapter() != null);
        pager.setCurrentItem(1); // swipe to "Completed PTMs"
        RecyclerView completed = home.findViewById(R.id.ptm_list_rv);
        // Waiting for a child as well as the adapter makes sure rows are laid out before they are
        // searched.
        idleUntil("completed PTMs", () -> completed.getAdapter() != null && completed.getChildCount() > 0);
        String midTerm = String.join("\n", texts(row(completed, "28 Nov 2026")));
        check(midTerm.contains("Handwriting has improved.") && midTerm.contains("Mother"), midTerm);
        String term1 = String.join("\n", texts(row(completed, "29 Aug 2026")));
        check(term1.contains("Reads fluently; needs to work on handwriting.") && term1.contains("Good at mental maths.")
                && term1.contains("Please share extra reading lists."), term1);
    }

    // ================= helpers (also used by ModulesFourthTest) =================

    /** The home screen once its last request has filled the content chart. */
    static NavigationActivity loadedHome() {
        NavigationActivity home = home();
        // The bar chart's data is taken as the sign that the home has finished loading.
        idleUntil("the home screen", () -> home.findViewById(R.id.chart1) != null && ((BarChart) home.findViewById(R.id.chart1)).getData() != null);
        return home;
    }

    /** Taps the drawer row of the menu code, as a user does (NavigationActivity.createMenus). */
    static void drawer(NavigationActivity home, String code) {
        View[] row = new View[1];
        View menus = home.findViewById(R.id.lst_menu_items);
        idleUntil("drawer row " + code, () -> (row[0] = menuRow(menus, code)) != null);
        // a user leaves home once it has loaded: its last request fills the content chart
        BarChart chart = home.findViewById(R.id.chart1);
        // The chart wait is skipped when the screen has no chart, since findViewById then gives
        // null.
        if (chart != null) idleUntil("the home screen", () -> chart.getData() != null);
        row[0].performClick();
        // Only one idle follows the tap, so callers wait separately for anything the module loads
        // later.
        idle();
    }

    /**
     * Depth-first search for the first view tagged with a MenuModelClass of this menu name, or
     * null when none matches. Hidden views are searched too.
     */
    private static View menuRow(View view, String code) {
        if (view.getTag() instanceof MenuModelClass && code.equals(((MenuModelClass) view.getTag()).getMenuName())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = menuRow(group.getChildAt(i), code);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Logs in and opens the home of the child at this position of the account list. */
    static NavigationActivity homeOf(int child) {
        // Logs in with AppTest's USER and PASSWORD and picks the child by its position in the
        // account list.
        return child(USER, PASSWORD, child, NavigationActivity.class);
    }

    /** The child's home, then the drawer row of the menu code. */
    static NavigationActivity open(int child, String code) {
        NavigationActivity home = homeOf(child);
        drawer(home, code);
        return home;
    }

    static void idle() {
        // Runs the tasks already queued on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row (direct child of a list with this id) that shows the text, scrolling the lists to it. */
    static View row(Activity activity, int listId, String text) {
        View[] found = new View[1];
        idleUntil("a row with '" + text + "'", () -> {
            // Every visible view with the id is tried, so when several pages hold a list with the
            // same id, the row is found on whichever one shows it.
            for (View list : withId(activity.getWindow().getDecorView(), listId, new ArrayList<>())) {
                if ((found[0] = findRow((ViewGroup) list, text)) != null) return true;
            }
            return false;
        });
        return found[0];
    }

    static View row(ViewGroup list, String text) {
        View[] found = new View[1];
        idleUntil("a row with '" + text + "'", () -> (found[0] = findRow(list, text)) != null);
        return found[0];
    }

    /** The row showing the text, scrolling a RecyclerView or AdapterView through its items; null when none does. */
    static View findRow(ViewGroup list, String text) {
        // Visible children are checked first. Only if none matches is each adapter position
        // scrolled to in turn, with an idle so the list lays out, until a child shows the text.
        View shown = childShowing(list, text);
        // Other ViewGroups, and RecyclerViews without an adapter, give a count of 0, so only their
        // current children are searched.
        int count = list instanceof RecyclerView ? (((RecyclerView) list).getAdapter() == null ? 0 : ((RecyclerView) list).getAdapter().getItemCount())
                : list instanceof AdapterView ? ((AdapterView<?>) list).getCount() : 0;
        // For ten items with the match at position 7, positions 0 to 7 are scrolled to and the
        // loop stops once the row is on screen.
        for (int i = 0; shown == null && i < count; i++) {
            if (list instanceof RecyclerView) ((RecyclerView) list).scrollToPosition(i);
            else ((AdapterView<?>) list).setSelection(i);
            idle();
            shown = childShowing(list, text);
        }
        return shown;
    }

    private static View childShowing(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row's texts are joined by newlines and then matched as a substring, so a match can
            // span two views only if it includes that newline.
            if (String.join("\n", texts(list.getChildAt(i))).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    private static List<View> withId(View view, int id, List<View> out) {
        // A hidden view with the id is not added, but its children are still searched.
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) withId(((ViewGroup) view).getChildAt(i), id, out);
        }
        return out;
    }

    static String firstRow(ViewGroup list) {
        // Child 0 is the first row laid out, which after scrolling need not be adapter position 0.
        idleUntil("a first row", () -> list.getChildCount() > 0);
        return String.join("\n", texts(list.getChildAt(0)));
    }

    /** Selects the spinner entry whose text is the label, once the entries are there. */
    static void select(Spinner spinner, String label) {
        int[] at = {-1};
        idleUntil("'" + label + "' in the spinner", () -> {
            if (spinner.getAdapter() == null) return false;
            for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                // Entries are compared through String.valueOf, so an adapter of model objects
                // matches on their toString.
                if (label.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The spinner must be on screen, as a user could only pick from a visible list.
        assertTrue("the list of '" + label + "' is on screen", spinner.isShown());
        EnquiryTest.settle(); // a load still in flight would answer after the picked one and replace its list
        spinner.setSelection(at[0]);
        // Settling again lets the load started by the selection finish before the caller reads the
        // list.
        EnquiryTest.settle();
    }

    static Intent nextIntent(Activity from) {
        Intent[] started = new Intent[1];
        // Takes the next intent the activity started; each call uses up one recorded intent.
        idleUntil("a started activity", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The texts of the dialogs on screen. */
    static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs that are showing and have a window count. Each dialog's texts end with
            // a newline.
            if (d.isShowing() && d.getWindow() != null) out.append(String.join("\n", texts(d.getWindow().getDecorView()))).append('\n');
        }
        return out.toString();
    }

    /** Waits for a dialog showing the text; returns all dialog text. */
    static String assertDialog(String text) {
        idleUntil("a dialog with '" + text + "'", () -> dialogTexts().contains(text));
        // Returns a fresh read of all dialog text, so callers can pull details such as a ticket
        // number out of it.
        return dialogTexts();
    }

    /** Taps the positive button of the alert on screen. */
    static void clickOk() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The first showing AlertDialog in the shown list gets the tap. If there is none, the
            // test fails.
            if (d.isShowing() && d instanceof AlertDialog) {
                ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no alert on screen");
    }

    static void dismissDialogs() {
        // Dismisses every dialog still showing, then idles so any dismiss callbacks run.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
        idle();
    }

    static void assertToast(String text) {
        // showedToast checks every toast shown, not just the latest. The latest text goes into the
        // description to help explain a failure.
        idleUntil("toast '" + text + "' (last: " + ShadowToast.getTextOfLatestToast() + ")", () -> ShadowToast.showedToast(text));
    }

    /** A file in the app's cache, as FileBrowseActivity leaves a picked file. */
    static File file(String name, String content) throws IOException {
        // Writes the content as UTF-8 into the application's cache directory, replacing any file
        // of the same name.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }

    /** Attach file, Browse Files, and the file browser's answer (FileBrowseActivity's result). */
    static void attach(AppCompatActivity screen, int attachId, File file) {
        screen.findViewById(attachId).performClick();
        idle();
        FileUploadFragmentDialog sheet = null;
        // The attach tap must have added a FileUploadFragmentDialog. If several exist, the last
        // one listed is used.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof FileUploadFragmentDialog) sheet = (FileUploadFragmentDialog) f;
        }
        notNull(sheet).getDialog().findViewById(R.id.txv_browse).performClick();
        idle();
        // Browse Files must start FileBrowseActivity for a result, which the shadow records
        // instead of launching.
        ShadowActivity.IntentForResult browse = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.dalbenia.bharathi.activity.FileBrowseActivity", browse.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        // The reply carries the picked path list under FilePaths, with IsFromBrowse set to true.
        Intent picked = new Intent().putStringArrayListExtra("FilePaths", paths).putExtra("IsFromBrowse", true);
        // receiveResult sends the reply back to the screen for the recorded intent, with 100 as
        // the result code.
        shadowOf(screen).receiveResult(browse.intent, 100, picked);
        idle();
    }

    /** The concern type's form, from the parent concern screen. */
    private static SubmitParentConcernFormActivity concernForm(NavigationActivity nav, String type) {
        // Waits until the concern type list has an adapter and laid-out rows before a row is
        // looked up.
        idleUntil("concern types", () -> {
            ListView shown = nav.findViewById(R.id.lst_concern_types);
            return shown != null && shown.getAdapter() != null && shown.getChildCount() > 0;
        });
        ListView types = nav.findViewById(R.id.lst_concern_types);
        View typeRow = row(nav, R.id.lst_concern_types, type);
        int pos = types.getPositionForView(typeRow);
        // The type row is tapped through the list's item click at its position, passing 0 as the
        // id. The form that opens must carry the type name as its title.
        types.performItemClick(typeRow, pos, 0);
        SubmitParentConcernFormActivity form = next(nav, SubmitParentConcernFormActivity.class);
        assertEquals(type, form.getSupportActionBar().getTitle().toString());
        return form;
    }
}
