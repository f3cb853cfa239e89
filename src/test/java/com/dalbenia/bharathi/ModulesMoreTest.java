/*
 * Checks the chat, event calendar, monthly events, class diary, lunch menu, online exam and exam
 * analysis screens, each opened from the drawer with fromDrawer and its menu key. Helpers walk the
 * app as a user would: thread() opens the maths teacher's conversation, replyDialog() finds the
 * reply button on the teacher's message and returns the dialog it shows, september() sets the
 * calendar's spinners, and monthChart() opens a month's analysis and reads its bar values.
 * Assertions read texts through shows() and screen(), and several also check that other data is
 * absent.
 */
package com.dalbenia.bharathi;

import static com.dalbenia.bharathi.ModulesTest.fromDrawer;
import static com.dalbenia.bharathi.ModulesTest.screen;
import static com.dalbenia.bharathi.ModulesTest.shows;
import static com.dalbenia.bharathi.ModulesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalbenia.bharathi.activity.DetailEventActivity;
import com.dalbenia.bharathi.activity.DetailReplyMessageActivity;
import com.dalbenia.bharathi.activity.ExamAnalysisActivity;
import com.dalbenia.bharathi.activity.ManageAccountsActivity;
import com.dalbenia.bharathi.activity.NavigationActivity;
import com.dalbenia.bharathi.activity.OnlineExamResultActivity;
import com.dalbenia.bharathi.activity.OnlineExamSyllabusActivity;
import com.dalbenia.bharathi.fragment.EventCalenderFragment;
import com.github.mikephil.charting.charts.BarChart;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Student modules (chat, events, diary, lunch menu, online and objective exams), each reached from home as the app reaches it. */
public class ModulesMoreTest extends AppTest {

    /**
     * thread() and replyDialog() both look for this exact text, so both fail if the server's
     * message differs.
     */
    private static final String TEACHER_MESSAGE = "Aarav is doing well in fractions. Please practise tables at home.";

    /** Chat -> Suresh Babu: the conversation with the maths teacher. */
    private static DetailReplyMessageActivity thread() {
        NavigationActivity home = fromDrawer("chat");
        // The teacher is tapped by name in the chat list.
        tap(home, "Suresh Babu");
        DetailReplyMessageActivity thread = next(home, DetailReplyMessageActivity.class);
        shows(thread, TEACHER_MESSAGE);
        return thread;
    }

    /** The reply button of the teacher's message, and the reply dialog it opens. */
    private static Dialog replyDialog(DetailReplyMessageActivity thread) {
        ListView list = ((PullToRefreshListView) thread.findViewById(R.id.listview_reply_messages)).getRefreshableView();
        View reply = null;
        // the message's row as the list makes it, wherever the thread is scrolled
        for (int i = 0; i < list.getAdapter().getCount() && reply == null; i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView from = row.findViewById(R.id.from_messages);
            // Only a row whose left view is visible and whose text is exactly the teacher's
            // message counts; from is null on rows that lack that view.
            if (from != null && row.findViewById(R.id.left).getVisibility() == View.VISIBLE && from.getText().toString().equals(TEACHER_MESSAGE)) {
                reply = row.findViewById(R.id.reply_chat);
            }
        }
        assertTrue("a reply button on the teacher's message", reply != null);
        reply.performClick();
        // The reply button shows a dialog, taken as the latest one Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void aReplyToTheTeacherShowsInTheThread() {
        DetailReplyMessageActivity thread = thread();
        Dialog dialog = replyDialog(thread);
        ((EditText) dialog.findViewById(R.id.chat_edit_text_reply)).setText("Will do, we practise tables every evening.");
        dialog.findViewById(R.id.enter_chat_reply).performClick();
        // The sent reply must then be listed in the thread.
        shows(thread, "Will do, we practise tables every evening.");
    }

    @Test
    public void anEmptyReplyIsNotSent() {
        DetailReplyMessageActivity thread = thread();
        Dialog dialog = replyDialog(thread);
        ((EditText) dialog.findViewById(R.id.chat_edit_text_reply)).setText("  ");
        dialog.findViewById(R.id.enter_chat_reply).performClick();
        assertEquals("Enter Message", ShadowToast.getTextOfLatestToast());
        // The dialog stays open after an empty reply, so text can be entered again.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void chatListsTheClassAndSubjectTeachers() {
        NavigationActivity home = fromDrawer("chat");
        shows(home, "Lakshmi Narayan | Class Teacher | Subjects : English");
        shows(home, "Suresh Babu | Subject Teacher | Subjects : Mathematics");
        // back from a conversation without a connection, the list can't reload and no row of the
        // emptied list is left to tap
        tap(home, "Suresh Babu");
        next(home, DetailReplyMessageActivity.class);
        // Home is paused and stopped as the conversation covers it, and the network is dropped
        // while it is stopped.
        lifecycle(home).pause().stop();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Restarting home makes it reload the teachers; without a connection that fails with a
        // toast and leaves the list empty.
        lifecycle(home).restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Check your Network Connection", ShadowToast.getTextOfLatestToast());
        // textView returns null here because no row with the teacher's name is left.
        assertNull(ModulesTest.textView(home.findViewById(R.id.listview_messages), "Suresh Babu"));
    }

    @Test
    public void aChatNotificationTurnedBeforeTheTeachersArriveOpensTheTeacherFromTheTurnedScreen() throws InterruptedException {
        // The extras mark a chat push notification for the staff member with id 702.
        ManageAccountsActivity accounts = notified("type", "chat", "ChatRedirectionStaffId", "702");
        // The chat screen is turned while its teachers are being added, and the turned screen must
        // still open the conversation.
        NavigationActivity chat = turnedAsItAdds("chat", () -> next(accounts, NavigationActivity.class));
        shows(next(chat, DetailReplyMessageActivity.class), TEACHER_MESSAGE);
    }

    /** Event calendar with September 2026 picked in its month and year spinners. */
    private static NavigationActivity september() {
        NavigationActivity home = fromDrawer("eventcalendar");
        final View[] page = new View[1];
        idleUntil("the school calendar page", () -> {
            // The calendar page is a child fragment of the "eventcalendar" fragment; polling ends
            // once that page has a view.
            for (Fragment f : home.getSupportFragmentManager().findFragmentByTag("eventcalendar").getChildFragmentManager().getFragments()) {
                if (f instanceof EventCalenderFragment && f.getView() != null) page[0] = f.getView();
            }
            return page[0] != null;
        });
        // EnquiryTest.settle runs before the spinners are set, as in lunchMenuOfAMonth before its
        // selection.
        EnquiryTest.settle();
        ((Spinner) page[0].findViewById(R.id.static_spinner)).setSelection(8);
        ((Spinner) page[0].findViewById(R.id.date_spinner)).setSelection(0);
        return home;
    }

    @Test
    public void eventCalendarAndHolidaysOfAMonth() {
        NavigationActivity home = september();
        shows(home, "Science Exhibition");
        // The holidays take the place of the events in the same content area, so the event title
        // must be gone afterwards.
        home.findViewById(R.id.txv_holidays).performClick();
        shows(home, "Ganesh Chaturthi");
        String s = screen(home.findViewById(R.id.content_navigation));
        assertTrue(s, !s.contains("Science Exhibition"));
    }

    @Test
    public void anEventOpensWithItsAttachment() {
        NavigationActivity home = september();
        tap(home, "View Attachment");
        // The detail screen reached through the attachment link must show the event's title,
        // details and attachment name.
        DetailEventActivity event = next(home, DetailEventActivity.class);
        shows(event, "Science Exhibition");
        shows(event, "Projects from Grades 3 to 8");
        shows(event, "science-exhibition");
    }

    @Test
    public void monthlyEventsOfTheYear() {
        NavigationActivity nav = fromDrawer("monthlyevents");
        shows(nav, "Investiture Ceremony | 24 July 2026");
        shows(nav, "Sports Day | 20 November 2026");
        String s = screen(nav.findViewById(R.id.content_navigation));
        // the 2025-2026 events are not in this year's list
        assertTrue(s, !s.contains("Annual Day | 06 February 2026"));
    }

    @Test
    public void classDiaryOfToday() {
        NavigationActivity home = fromDrawer("classdiary");
        shows(home, "Grade 4 (2026-2027)");
        shows(home, "Class work | Mathematics | Textbook page 54, sums 1 to 6 | Science | Labelled the plant diagram");
        shows(home, "Home work | Mathematics | Worksheet on adding fractions | fractions-worksheet.pdf");
        String s = screen(home.findViewById(R.id.content_navigation));
        // Grade 7-B's diary is not Aarav's
        assertTrue(s, !s.contains("Linear equations") && !s.contains("Exercise 4.2"));
    }

    @Test
    public void lunchMenuOfAMonth() {
        NavigationActivity home = fromDrawer("lunchmenu");
        Spinner months = home.findViewById(R.id.static_spinner);
        // More than one month must be loaded, since item 1 is the one checked and picked.
        idleUntil("the months", () -> months.getAdapter() != null && months.getAdapter().getCount() > 1);
        assertEquals("July 2026", months.getAdapter().getItem(1).toString());
        EnquiryTest.settle();
        months.setSelection(1);
        shows(home, "01 Jul 2026 (Wednesday) | Idli, sambar and coconut chutney | 02 Jul 2026 (Thursday) | Lemon rice, curd and apple slices");
    }

    @Test
    public void onlineExamSyllabusAndResult() {
        NavigationActivity nav = fromDrawer("onlineexam");
        shows(nav, "Olympiad Practice Test");
        tap(nav, "Syllabus");
        OnlineExamSyllabusActivity syllabus = next(nav, OnlineExamSyllabusActivity.class);
        shows(syllabus, "Mathematics | Fractions | Equivalent fractions");
        // Result is tapped on the same exam list after the syllabus screen has opened.
        tap(nav, "Result");
        OnlineExamResultActivity result = next(nav, OnlineExamResultActivity.class);
        shows(result, "Your Score: (8/10)");
        shows(result, "Percentage: 80%");
        shows(result, "Mathematics (4/6)");
    }

    /** The month row's chart icon, then the marks of the month's exams in the overall chart. */
    private static List<Float> monthChart(NavigationActivity nav, String month) {
        // Polls until the months list holds more than five rows.
        idleUntil("the months", () -> {
            ListView shown = nav.findViewById(R.id.lst_months);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getCount() > 5;
        });
        ListView months = nav.findViewById(R.id.lst_months);
        int pos = -1;
        // The loop keeps going after a match, so when several rows start with the month the last
        // one is used.
        for (int i = 0; i < months.getAdapter().getCount(); i++) {
            View row = months.getAdapter().getView(i, null, months);
            if (((TextView) row.findViewById(R.id.txv_month_name)).getText().toString().startsWith(month)) pos = i;
        }
        assertTrue(month + " in the list", pos >= 0);
        // A fresh row view is made for that position so its chart icon can be clicked.
        View row = months.getAdapter().getView(pos, null, months);
        row.findViewById(R.id.img_chart).performClick();
        ExamAnalysisActivity analysis = next(nav, ExamAnalysisActivity.class);
        // The analysis screen's subtitle must be exactly the month name.
        assertEquals(month, analysis.getSupportActionBar().getSubtitle().toString());
        BarChart chart = analysis.findViewById(R.id.chart_month_exam_marks);
        idleUntil("the chart", () -> chart.getData() != null);
        IBarDataSet bars = chart.getData().getDataSetByIndex(0);
        List<Float> marks = new ArrayList<>();
        // Bar values are read in entry order, one value per exam.
        for (int i = 0; i < bars.getEntryCount(); i++) marks.add(bars.getEntryForIndex(i).getY());
        return marks;
    }

    @Test
    public void objectiveExamAnalysisOfAMonth() {
        NavigationActivity nav = fromDrawer("objectiveexams");
        // Weekly Quiz 1, 2 and 3 of November (Mathematics, out of 20)
        assertEquals(List.of(16f, 18f, 14f), monthChart(nav, "November"));
    }

    @Test
    public void ipeExamAnalysisOfAMonth() {
        NavigationActivity home = fromDrawer("ipeexams");
        // Term 1 Exam of September: 68 + 74 + 63 + 66 + 59
        assertEquals(List.of(330f), monthChart(home, "September"));
    }
}
