/*
 * Robolectric tests that take a logged-in parent through the exam screens reached from the
 * navigation drawer. Each test opens one child's drawer row, waits with idleUntil for lists or
 * charts to fill, taps views directly, and then checks the next started activity, its intent
 * extras, or the report page behind a URL. The started-activity queue is shared by all these
 * steps, which is why reopen empties it before it launches the app again for the other child in
 * the same test. The marks, dates and identifiers checked here are the values the app is expected
 * to load for these two children.
 */
package com.dalbenia.bharathi;

import static com.dalbenia.bharathi.ModulesTest.rows;
import static com.dalbenia.bharathi.ModulesTest.screen;
import static com.dalbenia.bharathi.ModulesTest.shows;
import static com.dalbenia.bharathi.ModulesTest.tap;
import static com.dalbenia.bharathi.ModulesThirdTest.assertDialog;
import static com.dalbenia.bharathi.ModulesThirdTest.assertToast;
import static com.dalbenia.bharathi.ModulesThirdTest.dismissDialogs;
import static com.dalbenia.bharathi.ModulesThirdTest.drawer;
import static com.dalbenia.bharathi.ModulesThirdTest.nextIntent;
import static com.dalbenia.bharathi.ModulesThirdTest.open;
import static com.dalbenia.bharathi.ModulesThirdTest.row;
import static com.dalbenia.bharathi.ModulesThirdTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dalbenia.bharathi.activity.EvaluationReportCardActivity;
import com.dalbenia.bharathi.activity.ExamAnalysisActivity;
import com.dalbenia.bharathi.activity.IPEDetailActivity;
import com.dalbenia.bharathi.activity.ManageAccountsActivity;
import com.dalbenia.bharathi.activity.NavigationActivity;
import com.dalbenia.bharathi.activity.ObjectiveDetailActivity;
import com.dalbenia.bharathi.activity.SplashActivity;
import com.dalbenia.bharathi.activity.OnlineExamQuestionsActivity;
import com.dalbenia.bharathi.activity.OnlineExamResultActivity;
import com.dalbenia.bharathi.activity.SummativeExamResultsActivity;
import com.dalbenia.bharathi.fragment.MonthSubjectWiseExamsAnalysisFragment;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Exams from the drawer: other exams, the exams of a month, online exams, summative results, evaluation report cards. */
public class ExamsTest extends AppTest {

    /**
     * The child indexes are positions passed to open, reopen and tapChild, and each GUID is the
     * one expected in that same child's report card URLs, so each index must stay paired with its
     * GUID.
     */
    private static final int AARAV = 0, DIYA = 1;
    private static final String AARAV_GUID = "d1000001-aaaa-4bbb-8ccc-000000001001", DIYA_GUID = "d1000002-aaaa-4bbb-8ccc-000000001002";
    /**
     * Tests append the report kind, the child's GUID and more path segments to this base, for
     * example /OtherExamsReportCard/<guid>/8/71,72.
     */
    private static final String REPORT_CARD = "http://127.0.0.1:8085/reportcard";

    /** The app started again by the logged-in parent: the other child picked, then the drawer row. */
    static NavigationActivity reopen(int child, String code) {
        // getNextStartedActivity removes each entry it returns, so the empty body is enough to
        // drain the queue; without this, next could pick up an activity started by an earlier step
        // instead of the one this splash starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the earlier steps started and the test did not open
        }
        // setup runs the splash through its lifecycle, and for a parent who is still logged in it
        // is expected to start the accounts screen.
        ManageAccountsActivity accounts = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), ManageAccountsActivity.class);
        // Picking the child is what starts NavigationActivity, so it has to come before the second
        // next call.
        tapChild(accounts, child);
        NavigationActivity home = next(accounts, NavigationActivity.class);
        drawer(home, code);
        return home;
    }

    /**
     * The wait needs an exact row count, so a call made after a year change waits for the new list
     * and does not read the old one; after picking 2025-2026, for example, it waits for 1 row
     * instead of Diya's 2.
     */
    private static String otherExams(NavigationActivity home, int count) {
        idleUntil(count + " other exams", () -> {
            ListView list = home.findViewById(R.id.lst_other_exams);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
        });
        EnquiryTest.settle(); // the year spinner may report its pick twice: the second answer would reset a selection
        return rows(home.findViewById(R.id.lst_other_exams));
    }

    @Test
    public void otherExamsOfTheYearOpenTheChosenOnesReport() throws Exception {
        NavigationActivity home = open(AARAV, "otherexams");
        String exams = otherExams(home, 2);
        check(exams.contains("Maths Olympiad Level 1") && exams.contains("Spell Bee"), exams);
        // With nothing selected, the report button must show a dialog rather than start a screen;
        // dismissing it keeps the later dialog and intent checks clean.
        tap(home, "View Report Card");
        assertDialog("Please select the exams");
        dismissDialogs();

        View spellBee = row(home, R.id.lst_other_exams, "Spell Bee");
        ListView list = home.findViewById(R.id.lst_other_exams);
        // Clicking with the row's own position selects Spell Bee alone, as a user tap would, so
        // the URL ends with its single exam id, 72.
        list.performItemClick(spellBee, list.getPositionForView(spellBee), 0);
        tap(home, "View Report Card");
        assertEquals(REPORT_CARD + "/OtherExamsReportCard/" + AARAV_GUID + "/8/72", nextIntent(home).getStringExtra("URL"));
        // Select all adds Maths Olympiad Level 1, so the ids become the comma-joined 71,72.
        home.findViewById(R.id.chk_select_all).performClick();
        tap(home, "View Report Card");
        assertEquals(REPORT_CARD + "/OtherExamsReportCard/" + AARAV_GUID + "/8/71,72", nextIntent(home).getStringExtra("URL"));
        // The page for both exams must hold each exam's heading followed by its subject's marks:
        // 41 of 50 and 22 of 25.
        String report = page(REPORT_CARD + "/OtherExamsReportCard/" + AARAV_GUID + "/8/71,72");
        check(report.contains("<h2>Maths Olympiad Level 1</h2><table><tr><td>Mathematics</td><td>41 / 50</td></tr>")
                && report.contains("<h2>Spell Bee</h2><table><tr><td>English</td><td>22 / 25</td></tr>"), report);

        // Diya (Grade 7-B): her section's exams, and last year's in 2025-2026
        NavigationActivity diya = reopen(DIYA, "otherexams");
        exams = otherExams(diya, 2);
        check(exams.contains("Maths Olympiad Level 1") && exams.contains("Inter-house Science Quiz") && !exams.contains("Spell Bee"), exams);
        // Changing the year must reload the list, and otherExams then waits for the one exam of
        // 2025-2026.
        select(diya.findViewById(R.id.year_spinner), "2025-2026");
        check(otherExams(diya, 1).contains("General Knowledge Test"), "last year's other exam");
    }

    /** The exam list of the month's row, and the exam's card tapped. */
    private static String tapExamOfMonth(NavigationActivity home, String month, String exam) {
        // More than five months is only a threshold showing the list has loaded, not an exact
        // count.
        idleUntil("the months", () -> {
            ListView shown = home.findViewById(R.id.lst_months);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getCount() > 5;
        });
        ListView months = home.findViewById(R.id.lst_months);
        // Month rows and exam cards are built from their adapters instead of read off the screen,
        // so rows that are not laid out can still be reached.
        for (int i = 0; i < months.getAdapter().getCount(); i++) {
            View row = months.getAdapter().getView(i, null, months);
            if (!((TextView) row.findViewById(R.id.txv_month_name)).getText().toString().equals(month)) continue;
            ListView exams = row.findViewById(R.id.lst_exams);
            String listed = "";
            for (int e = 0; e < exams.getAdapter().getCount(); e++) {
                View card = exams.getAdapter().getView(e, null, exams);
                String text = screen(card);
                listed += text + "\n";
                // Every card whose text contains the exam name is clicked, and the loop keeps
                // going so the returned text lists all of the month's cards.
                if (text.contains(exam)) card.findViewById(R.id.cv).performClick();
            }
            return listed;
        }
        // Reached only when no month row's name equals the month exactly.
        throw new AssertionError(month + " not in the list");
    }

    @Test
    public void aMonthsObjectiveExamsOpenTheirMarks() {
        NavigationActivity home = open(DIYA, "objectiveexams");
        String november = tapExamOfMonth(home, "November", "Weekly Quiz 2");
        // November holds three quizzes; the first card's text shows the joined name, type and date
        // format the check relies on.
        check(november.contains("Weekly Quiz 1 | Objective | 06 Nov 2026") && november.contains("Weekly Quiz 3"), november);
        ObjectiveDetailActivity quiz = next(home, ObjectiveDetailActivity.class);
        // Tapping Weekly Quiz 2 must pass its ExaminationID 65 and TypeId 2 to the detail screen.
        assertEquals(65, quiz.getIntent().getIntExtra("ExaminationID", 0));
        assertEquals(2, quiz.getIntent().getIntExtra("TypeId", 0));
        shows(quiz, "Date Of Exam : 13 Nov 2026");
        shows(quiz, "Mathematics | 19/20");
    }

    @Test
    public void aMonthsIpeExamsOpenTheirMarksAndTheSubjectsChart() {
        NavigationActivity home = open(AARAV, "ipeexams");
        String september = tapExamOfMonth(home, "September", "Term 1 Exam");
        // September's IPE list must hold the term exam and none of the weekly quizzes.
        check(september.contains("Term 1 Exam | IPE | 28 Sep 2026") && !september.contains("Weekly Quiz"), september);
        IPEDetailActivity exam = next(home, IPEDetailActivity.class);
        assertEquals(62, exam.getIntent().getIntExtra("ExaminationID", 0));
        assertEquals("Term 1 Exam", exam.getIntent().getStringExtra("ExamName"));
        shows(exam, "Mathematics | 74/80");
        // the exam's chart: one bar a subject, in the table's order, as high as its percentage of 80
        BarChart subjects = exam.findViewById(R.id.barChart);
        IBarDataSet percentages = subjects.getData().getDataSetByIndex(0);
        List<Float> heights = new ArrayList<>();
        for (int i = 0; i < percentages.getEntryCount(); i++) {
            // Each bar's x must equal its index, putting the bars at 0, 1, 2 and so on in table
            // order, which the label lookup at 0f depends on.
            assertEquals(i, percentages.getEntryForIndex(i).getX(), 0f);
            heights.add(percentages.getEntryForIndex(i).getY());
        }
        // English 68, Mathematics 74, Science 63, Hindi 66, Kannada 59
        assertEquals(List.of(85f, 92.5f, 78.75f, 82.5f, 73.75f), heights);
        // the subject's name under its bar
        assertEquals("English", subjects.getXAxis().getFormattedLabel(0f));

        // the month's chart icon: the Subject Wise tab charts each subject's marks
        ListView months = home.findViewById(R.id.lst_months);
        int pos = 0;
        while (!((TextView) months.getAdapter().getView(pos, null, months).findViewById(R.id.txv_month_name)).getText().toString().equals("September")) pos++;
        // The chart icon is clicked on a freshly built view of September's row.
        months.getAdapter().getView(pos, null, months).findViewById(R.id.img_chart).performClick();
        ExamAnalysisActivity analysis = next(home, ExamAnalysisActivity.class);
        // A one-element array lets the lambda store the chart it finds, because a lambda can only
        // use effectively final locals.
        BarChart[] chart = new BarChart[1];
        idleUntil("the subject-wise chart", () -> {
            for (Fragment f : analysis.getSupportFragmentManager().getFragments()) {
                // The fragment may not exist yet, or may not have inflated its view, on the first
                // checks, so both are tested before the chart is read.
                if (f instanceof MonthSubjectWiseExamsAnalysisFragment && f.getView() != null) chart[0] = f.getView().findViewById(R.id.chart_month_exam_marks);
            }
            return chart[0] != null && chart[0].getData() != null;
        });
        IBarDataSet bars = chart[0].getData().getDataSetByIndex(0);
        List<Float> marks = new ArrayList<>();
        // These y values are the raw marks, unlike the exam screen's chart, which draws
        // percentages.
        for (int i = 0; i < bars.getEntryCount(); i++) marks.add(bars.getEntryForIndex(i).getY());
        // English, Mathematics, Science, Hindi, Kannada of the Term 1 Exam
        assertEquals(List.of(68f, 74f, 63f, 66f, 59f), marks);
    }

    private static RadioButton option(OnlineExamQuestionsActivity exam, String text) {
        // shows is called first so the option's text is already on screen before the lookup; a
        // view with that text that is not a RadioButton fails the cast.
        shows(exam, text);
        return (RadioButton) ModulesTest.textView(exam.getWindow().getDecorView(), text);
    }

    @Test
    public void anOnlineExamIsTakenSavedFinishedAndMarked() {
        NavigationActivity home = open(DIYA, "onlineexam");
        View open = row(home, R.id.lst_exams, "Weekly Online Test");
        // The open exam's row shows its subject, today's date from day(0) and its question count,
        // joined by bars.
        check(screen(open).contains("Mathematics | " + day(0) + " | Number Of Questions: 2"), screen(open));
        // The other exam's take-exam link is hidden, so only Weekly Online Test can be started.
        assertEquals(View.GONE, row(home, R.id.lst_exams, "Olympiad Practice Test").findViewById(R.id.txv_take_exam).getVisibility());
        open.findViewById(R.id.txv_take_exam).performClick();
        OnlineExamQuestionsActivity exam = next(home, OnlineExamQuestionsActivity.class);
        shows(exam, "1. What is 3/4 + 1/8? (Mathematics, 2 marks)");
        option(exam, "A. 7/8").performClick();
        option(exam, "B. 1/2").performClick();
        // Save keeps the two picked answers without finishing the exam, as the reopened screen
        // then shows.
        exam.findViewById(R.id.txv_save).performClick();
        assertToast("Answers saved");

        // opened again, the saved answers are checked
        open.findViewById(R.id.txv_take_exam).performClick();
        exam = next(home, OnlineExamQuestionsActivity.class);
        check(option(exam, "A. 7/8").isChecked() && option(exam, "B. 1/2").isChecked() && !option(exam, "C. Leaf").isChecked(), "saved answers");
        option(exam, "C. Leaf").performClick();
        option(exam, "A. Oxygen").performClick();
        // Submitting must finish the question screen and start the result screen.
        exam.findViewById(R.id.txv_submit).performClick();
        OnlineExamResultActivity result = next(exam, OnlineExamResultActivity.class);
        check(exam.isFinishing(), "the exam closes once submitted");
        // A score of 6 out of 8 is 75%, and Science contributes 2 of its 4 marks.
        shows(result, "Your Score: (6/8)");
        shows(result, "Percentage: 75%");
        shows(result, "Science (2/4)");
    }

    @Test
    public void summativeQuestionPaperTappedBeforeATurnOpensOnTheTurnedScreen() {
        NavigationActivity diya = open(DIYA, "summative_exams");
        View exam = row(diya, R.id.rcv_exams, "Science Summative 1");
        beforeTheReply(() -> {
            exam.findViewById(R.id.txv_view_question_paper).performClick();
            // recreate replaces the activity as a rotation would, while the tap made just before
            // it is still being handled.
            diya.recreate();
            ModulesThirdTest.idle();
        });
        // The remaining steps work on the recreated activity that turned returns, and the tap made
        // there must start a URL intent.
        NavigationActivity turned = turned(diya);
        drawer(turned, "summative_exams");
        row(turned, R.id.rcv_exams, "Science Summative 1").findViewById(R.id.txv_view_question_paper).performClick();
        String url = nextIntent(turned).getStringExtra("URL");
        // Only the path and query name are checked, not the exam's GUID.
        assertTrue(url, url.contains("/signin/summativeexam?ExamGUID="));
    }

    @Test
    public void summativeResultsShowTheAnswerFilesWithRemarks() {
        // Diya's marked exam: her answer file with the teacher's remarks and correction
        NavigationActivity diya = open(DIYA, "summative_exams");
        row(diya, R.id.rcv_exams, "Science Summative 1").findViewById(R.id.txv_view_results).performClick();
        SummativeExamResultsActivity result = next(diya, SummativeExamResultsActivity.class);
        shows(result, "Marks: 36 / 40");
        shows(result, "1. diya-science-1.jpg");
        shows(result, "Teacher's remarks: Good diagrams; label every part.");
        tap(result, "Correction file: diya-science-1-corrected.pdf");
        // The correction file's URL carries an id segment and the file name shown on the screen.
        assertEquals("http://127.0.0.1:8085/files/93/diya-science-1-corrected.pdf", nextIntent(result).getStringExtra("URL"));
    }

    @Test
    public void evaluationReportCardOfTheChosenEvaluation() throws Exception {
        NavigationActivity home = open(DIYA, "evaluationreportcard");
        tap(home, "Term 1");
        // The evaluations dialog appears only after loading, so the wait needs both an AlertDialog
        // and its list.
        idleUntil("the term's evaluations", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ListView evaluations = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, evaluations.getAdapter().getCount());
        assertEquals("Periodic Test 1", evaluations.getAdapter().getItem(0).toString());
        assertEquals("Term 1 Exam", evaluations.getAdapter().getItem(1).toString());
        // The second item, Term 1 Exam, is clicked at position 1.
        evaluations.performItemClick(evaluations.getAdapter().getView(1, null, evaluations), 1, 1);
        EvaluationReportCardActivity card = next(home, EvaluationReportCardActivity.class);
        // The URL ends in /8/3/62, and 62 is also the ExaminationID of Term 1 Exam in the IPE
        // test.
        assertEquals(REPORT_CARD + "/EvaluationReportCard/" + DIYA_GUID + "/8/3/62", ModulesTest.lastWebUrl(card));
        assertEquals("Term 1", card.getSupportActionBar().getTitle().toString());
        assertEquals("Term 1 Exam", card.getSupportActionBar().getSubtitle().toString());
        // the evaluation is that exam alone: Diya's 61 of 80 in Mathematics
        String page = page(ModulesTest.lastWebUrl(card));
        // 61 out of 80 is 76.25%, which the page shows as 76.3%.
        check(page.contains("Mathematics</td><td>61 / 80</td><td>76.3%"), page);
    }
}
