/*
 * Drives the app from a child's home screen into the student and feedback forms, the child's
 * record lists and the DesignMate course packs, and checks what each screen shows. Each test opens
 * a page through the shared drawer helper, then reads its rows back as newline-joined strings, so
 * a whole row is compared in one assertion. The helpers at the end wait with idleUntil until a
 * list has laid-out rows, or until exactly one list with an id is on screen. That way no assertion
 * reads a half-built page or one that is being replaced.
 */
package com.dalbenia.bharathi;

import static com.dalbenia.bharathi.ModulesThirdTest.assertDialog;
import static com.dalbenia.bharathi.ModulesThirdTest.assertToast;
import static com.dalbenia.bharathi.ModulesThirdTest.clickOk;
import static com.dalbenia.bharathi.ModulesThirdTest.drawer;
import static com.dalbenia.bharathi.ModulesThirdTest.findRow;
import static com.dalbenia.bharathi.ModulesThirdTest.homeOf;
import static com.dalbenia.bharathi.ModulesThirdTest.row;
import static com.dalbenia.bharathi.ModulesThirdTest.select;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.dalbenia.bharathi.activity.DesignMateContentActivity;
import com.dalbenia.bharathi.activity.DesignMateSubjectsActivity;
import com.dalbenia.bharathi.activity.DesignMateTopicsActivity;
import com.dalbenia.bharathi.activity.DynamicFormActivity;
import com.dalbenia.bharathi.activity.NavigationActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Forms, digital library, daily log, Google Classroom and DesignMate, each from its drawer row. */
public class FormsAndContentTest extends AppTest {

    // ---- student forms ----

    @Test
    public void studentFormIsAnsweredSavedAndReadBack() {
        NavigationActivity home = home(); // Aarav, Grade 4 A
        drawer(home, "dynamicforms");
        assertEquals("Student Forms", home.getTitle().toString());
        assertEquals("Medical Information\nFilled on 12 Jun 2026", text(row(home, R.id.lst_forms, "Medical Information")));
        check(findRow(home.findViewById(R.id.lst_forms), "Science Fair Consent") == null, "Grade 7's form is not listed");
        DynamicFormActivity form = open(home, "Transport Consent 2026-2027\nNot filled  |  Created on 10 Jun 2026");
        assertShows(form, "The answers are shared with the transport office only.");
        assertShows(form, "Will your child use the school bus? *");
        ((EditText) views(form, EditText.class).get(0)).setText("Ravi Kumar");
        // Only the first text field is filled before saving, so the mandatory bus question is
        // still unanswered and the toast names it.
        form.findViewById(R.id.btn_save).performClick();
        assertToast("Please answer Will your child use the school bus?");
        // A form that saved would finish, so an activity that is not finishing shows the save was
        // refused.
        check(!form.isFinishing(), "nothing is saved while a mandatory question is unanswered");
        // Radio buttons are gathered from the whole screen, and every one whose label is exactly
        // Yes is clicked, not just the bus question's.
        for (View b : views(form, RadioButton.class)) if (((RadioButton) b).getText().toString().equals("Yes")) b.performClick();
        // The first spinner in layout order is the pick-up point question, as the answers read
        // back below confirm.
        select((Spinner) views(form, Spinner.class).get(0), "Tilak Nagar");
        form.findViewById(R.id.btn_save).performClick();
        assertDialog("Thank you. Your answers to Transport Consent 2026-2027 have been saved.");
        clickOk();
        check(form.isFinishing(), "the form closes");

        // Opening the drawer row again reloads the forms list, where the same form now shows
        // day(0), today's date in the list's format, as its filled date.
        drawer(home, "dynamicforms");
        DynamicFormActivity answers = open(home, "Transport Consent 2026-2027\nFilled on " + day(0));
        // Each read-back row is a question and its answer on two lines; Remarks was never typed,
        // so it reads None.
        assertEquals(List.of("Parent's name\nRavi Kumar", "Will your child use the school bus?\nYes",
                "Pick-up point\nTilak Nagar", "Remarks\nNone"), rows(answers.findViewById(R.id.lst_answers)));
    }

    // ---- feedback forms ----

    @Test
    public void feedbackFormsListTheParentsFormsAndAFilledOneShowsItsAnswers() {
        NavigationActivity home = home();
        drawer(home, "feedbackforms");
        assertEquals("Feedback Forms", home.getTitle().toString());
        row(home, R.id.lst_forms, "Annual Day Feedback\nNot filled  |  Created on 01 Dec 2026");
        // A student form is looked up in this list to show that feedback forms are listed apart
        // from student forms.
        check(findRow(home.findViewById(R.id.lst_forms), "Transport Consent") == null, "student forms are not feedback forms");
        DynamicFormActivity answers = open(home, "Term 1 Feedback\nFilled on 09 Oct 2026");
        assertEquals(List.of("How was the term for your child?\nGood", "Suggestions\nMore outdoor games, please."),
                rows(answers.findViewById(R.id.lst_answers)));
    }

    // ---- the child's records, a title, date and text row each ----

    @Test
    public void plainListsShowTheChildsRecords() {
        NavigationActivity home = homeOf(1); // Diya, Grade 7 B
        drawer(home, "digital_library");
        // records() is called again after each drawer tap because listShown waits until the
        // previous page's list has gone and only the new page's list remains.
        assertEquals("The Story of Indian Art\n10 Sep 2026\ne-book: from cave paintings to the present day", records(home).get(0));
        check(records(home).size() == 2 && records(home).get(1).startsWith("Living Science 7"), "" + records(home));
        drawer(home, "studentdailylogreport");
        assertEquals(List.of("Sports\n17 Dec 2026\nRan the 400 m in the inter-house trials.",
                "Class work\n16 Dec 2026\nPresented the solar system model in Science."), records(home));
        drawer(home, "google_class_rooms_announcements");
        assertEquals(List.of("Science - Grade 7 B\n11 Dec 2026\nLab coats are needed for Friday's experiment."), records(home));
        drawer(home, "google_class_rooms_assignments");
        assertEquals(List.of("Model of a water filter\n08 Jan 2027\nScience: work in pairs; bring it to the lab.",
                "Essay: My favourite scientist\n22 Dec 2026\nEnglish: 300 words, typed or handwritten."), records(home));
    }

    // ---- DesignMate ----

    @Test
    public void designMateOpensFromItsMenuWithTheClassCoursePacks() {
        NavigationActivity home = home();
        drawer(home, "designmatecontent");
        DesignMateContentActivity packs = next(home, DesignMateContentActivity.class);
        assertEquals(4, packs.getIntent().getIntExtra("MasterClassId", 0)); // Grade 4's DesignMate class
        assertEquals(List.of("Grade 4", "Mathematics, Science", "Subscription Date: 15 Jun 2026", "Valid Till: 14 Jun 2027", "Watch Now"),
                texts(row(packs, R.id.lst_course_packs, "Mathematics, Science")));
        assertEquals(List.of("Grade 4", "English", "Rs. 944.00", "View Demo", "Buy"), texts(row(packs, R.id.lst_course_packs, "English")));
        row(packs, R.id.lst_course_packs, "English").findViewById(R.id.txv_buy).performClick();
        assertDialog("Online payment for course packs is not available"); // and nothing marks the pack paid
        clickOk();

        row(packs, R.id.lst_course_packs, "English").findViewById(R.id.txv_view_demo).performClick();
        DesignMateTopicsActivity demo = next(packs, DesignMateTopicsActivity.class);
        assertEquals(List.of("Nouns and pronouns"), rows(demo.findViewById(R.id.lst_topics)));

        row(packs, R.id.lst_course_packs, "Mathematics, Science").findViewById(R.id.txv_watch_now).performClick();
        DesignMateSubjectsActivity subjects = next(packs, DesignMateSubjectsActivity.class);
        ListView subjectList = subjects.findViewById(R.id.lst_subjects);
        assertEquals(List.of("Mathematics\n3 Topics", "Science\n2 Topics"), rows(subjectList));
        // The first laid-out child at position 0 is Mathematics, as the assertion above shows, so
        // its three topics are expected next.
        subjectList.performItemClick(subjectList.getChildAt(0), 0, 0);
        DesignMateTopicsActivity topics = next(subjects, DesignMateTopicsActivity.class);
        assertEquals(List.of("Fractions", "Multiplication tables", "Shapes and angles"), rows(topics.findViewById(R.id.lst_topics)));

        NavigationView drawer = packs.findViewById(R.id.nav_view);
        check(texts(drawer.getHeaderView(0)).containsAll(List.of("Aarav Kumar", "Grade 4")), "the drawer's header names the student");
        // The pack screen's own navigation menu switches pages in place, so listShown picks the
        // list once the new page has replaced the old one.
        drawer.getMenu().performIdentifierAction(R.id.nav_subscribed_course_packs, 0);
        assertEquals(List.of("Grade 4\nMathematics, Science\nSubscription Date: 15 Jun 2026\nValid Till: 14 Jun 2027\nWatch Now"),
                rows(listShown(packs, R.id.lst_course_packs)));
        // The payments page lists the bought pack by its payment number, and the row's texts must
        // include the pack name, class, subjects, amount and date.
        drawer.getMenu().performIdentifierAction(R.id.nav_payments, 0);
        List<String> payment = texts(row(packs, R.id.lst_payments, "MCB2606150231"));
        check(payment.containsAll(List.of("Grade 4 Maths and Science", "Grade 4", "Mathematics, Science", "Rs. 1770.00", "15 Jun 2026")), "" + payment);
    }

    @Test
    public void aPackWhoseLicenceExpiredIsNotOfferedToWatch() {
        NavigationActivity home = homeOf(1); // Diya, Grade 7 B, whose Grade 7 Science licence expired 36 days ago
        drawer(home, "designmatecontent");
        DesignMateContentActivity packs = next(home, DesignMateContentActivity.class);
        assertEquals(List.of("Grade 7", "Physics, Chemistry, Biology", "Rs. 2832.00", "View Demo", "Buy"),
                texts(row(packs, R.id.lst_course_packs, "Physics, Chemistry, Biology")));
        ((NavigationView) packs.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_payments, 0);
        row(packs, R.id.lst_payments, "MCB2511130187"); // the pack was bought
    }

    // ---- helpers ----

    /** Taps the list row showing the text and opens the form it starts. */
    private static DynamicFormActivity open(NavigationActivity home, String text) {
        // The row's adapter position is looked up from its view, so the click reports the position
        // the list's item listener expects; the same value is also passed as the item id.
        ListView forms = home.findViewById(R.id.lst_forms);
        View row = row(forms, text);
        int position = forms.getPositionForView(row);
        forms.performItemClick(row, position, position);
        return next(home, DynamicFormActivity.class);
    }

    /**
     * All texts under the row are joined with newlines in layout order, so a two-line row compares
     * as "title\ndate".
     */
    private static String text(View row) {
        return String.join("\n", texts(row));
    }

    /** The texts of the list's rows, once it has some. */
    private static List<String> rows(ListView list) {
        // Waits until the list is shown, has an adapter with at least one item and has laid out at
        // least one child. Only laid-out children are read, so rows scrolled off screen are left
        // out.
        idleUntil("rows", () -> list.isShown() && list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.getChildCount() > 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i)));
        return out;
    }

    /**
     * The digital library, daily log and Classroom pages each put their records in a list with the
     * same id, so the list shown now is the one picked.
     */
    private static List<String> records(NavigationActivity home) {
        return rows(listShown(home, R.id.lst_records));
    }

    /** The list with the id that is on screen now (a new page's, once it has replaced the last one). */
    private static ListView listShown(Activity activity, int id) {
        // A one-element array lets the waiting lambda hand back the list it found.
        ListView[] list = new ListView[1];
        idleUntil("the list on screen", () -> {
            List<View> found = views(activity, ListView.class);
            // Of the shown lists with the id, the last one in layout order is kept.
            for (View v : found) if (v.getId() == id && v.isShown()) list[0] = (ListView) v;
            // The wait goes on while more than one list with the id exists on screen, shown or
            // hidden, as happens while an old page and its replacement are both attached.
            return list[0] != null && found.stream().filter(v -> v.getId() == id).count() == 1;
        });
        return list[0];
    }

    /** The views of the type on the activity's screen, in layout order. */
    private static List<View> views(Activity activity, Class<? extends View> type) {
        // Every view is collected, hidden ones included, unlike FeesTest.find, which skips views
        // that are not visible.
        List<View> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, out);
        return out;
    }

    private static void collect(View v, Class<? extends View> type, List<View> out) {
        // A matching view is added before its children are walked, so the list comes out in
        // depth-first layout order.
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
    }
}
