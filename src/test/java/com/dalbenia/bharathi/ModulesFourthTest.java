/*
 * Drives the PTM, learning note, transport, impress account, library and notification screens from
 * a logged-in home and checks what the app shows after each server answer. Each test starts from
 * home() or loadedHome(), opens a module through the drawer helper with its menu key, waits with
 * idleUntil for lists or totals to fill, and finds rows by their text with row(). Changes such as
 * a saved suggestion, a booked slot or an edited note are checked by opening the module again and
 * reading the list afresh. Those tests therefore rely on the server keeping the change from one
 * call to the next.
 */
package com.dalbenia.bharathi;

import static com.dalbenia.bharathi.ModulesTest.screen;
import static com.dalbenia.bharathi.ModulesTest.shows;
import static com.dalbenia.bharathi.ModulesTest.tap;
import static com.dalbenia.bharathi.ModulesThirdTest.assertDialog;
import static com.dalbenia.bharathi.ModulesThirdTest.assertToast;
import static com.dalbenia.bharathi.ModulesThirdTest.clickOk;
import static com.dalbenia.bharathi.ModulesThirdTest.drawer;
import static com.dalbenia.bharathi.ModulesThirdTest.findRow;
import static com.dalbenia.bharathi.ModulesThirdTest.idle;
import static com.dalbenia.bharathi.ModulesThirdTest.loadedHome;
import static com.dalbenia.bharathi.ModulesThirdTest.row;
import static com.dalbenia.bharathi.ModulesThirdTest.select;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalbenia.bharathi.activity.DetailLibraryActivity;
import com.dalbenia.bharathi.activity.EditLearningNoteActivity;
import com.dalbenia.bharathi.activity.LearningSubjectChaptersActivity;
import com.dalbenia.bharathi.activity.LearningTopicDataActivity;
import com.dalbenia.bharathi.activity.ManageAccountsActivity;
import com.dalbenia.bharathi.activity.NavigationActivity;
import com.dalbenia.bharathi.activity.SavePtmActivity;
import com.dalbenia.bharathi.activity.SplashActivity;
import com.dalbenia.bharathi.activity.TransportNotificationsActivity;
import com.dalbenia.bharathi.activity.UpcomingPtmsActivity;
import com.dalbenia.bharathi.model.LearningChapterTopicContentModel;
import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** PTM suggestions to notifications, each reached from home as the app reaches it. */
public class ModulesFourthTest extends AppTest {

    // ---- PTM suggestions ----

    @Test
    public void savedPtmSuggestionShowsOnTheCompletedPtm() {
        NavigationActivity home = home();
        // Page 1 is the completed PTMs, where each finished meeting's card carries the suggestion
        // link.
        ptmPage(home, 1);
        View midTerm = row(home, R.id.ptm_list_rv, "28 Nov 2026");
        midTerm.findViewById(R.id.tv_parent_suggestion).performClick();
        SavePtmActivity save = next(home, SavePtmActivity.class);
        // Submitting with the field still empty must stop at a toast.
        save.findViewById(R.id.btn_submit_suggestion).performClick();
        assertToast("Enter Suggestions");
        ((EditText) save.findViewById(R.id.edt_parent_suggestion)).setText("Please send the handwriting sheets home.");
        save.findViewById(R.id.btn_submit_suggestion).performClick();
        assertDialog("Thank you. Your suggestions for Mid-term PTM have been saved.");
        clickOk();
        // Clicking OK on the confirmation is what closes the suggestion screen.
        check(save.isFinishing(), "the suggestion screen closes");

        // Opening the PTM menu again reloads the completed list, so the card is read afresh and
        // must now hold the saved text in place of the add link.
        ptmPage(home, 1);
        String card = String.join("\n", texts(row(home, R.id.ptm_list_rv, "28 Nov 2026")));
        check(card.contains("Please send the handwriting sheets home.") && !card.contains("Add Parent Suggestion"), card);
    }

    // ---- upcoming PTMs ----

    @Test
    public void upcomingPtmsShowTheBookedSlot() {
        NavigationActivity home = home();
        ptmPage(home, 0);
        // The row is matched on the title with the meeting's date from day(22) in parentheses, so
        // the date must match exactly.
        View term2 = row(home, R.id.ptm_upcoming_list_rv, "Term 2 PTM(" + day(22) + ")");
        // The class teacher's slot text joins the time range, the teacher and the subject on three
        // lines.
        assertEquals("09:15 AM to 09:30 AM\nLakshmi Narayan\nEnglish", ((TextView) term2.findViewById(R.id.class_teacher_tv)).getText().toString());
        row(home, R.id.ptm_upcoming_list_rv, "Final PTM(" + day(92) + ")");
    }

    @Test
    public void ptmSlotsAreOfferedOnlyWhereBookingIsOpen() {
        NavigationActivity home = home();
        ptmPage(home, 0);
        View term2 = row(home, R.id.ptm_upcoming_list_rv, "Term 2 PTM");
        assertEquals(View.GONE, term2.findViewById(R.id.class_teacher_iv).getVisibility()); // already booked
        assertEquals(View.VISIBLE, term2.findViewById(R.id.subject_teacher3_iv).getVisibility()); // open for booking
        View last = row(home, R.id.ptm_upcoming_list_rv, "Final PTM");
        // The Final PTM offers no booking icon for any of its four teacher slots.
        for (int id : new int[]{R.id.class_teacher_iv, R.id.subject_teacher1_iv, R.id.subject_teacher2_iv, R.id.subject_teacher3_iv}) {
            assertEquals(View.GONE, last.findViewById(id).getVisibility());
        }
    }

    // ---- book a PTM slot ----

    @Test
    public void bookedSlotShowsInTheUpcomingPtms() {
        NavigationActivity home = home();
        ptmPage(home, 0);
        // The first subject teacher's icon on the Term 2 card opens the booking screen for that
        // meeting.
        row(home, R.id.ptm_upcoming_list_rv, "Term 2 PTM").findViewById(R.id.subject_teacher1_iv).performClick();
        UpcomingPtmsActivity book = next(home, UpcomingPtmsActivity.class);
        assertShows(book, "PTM Date : " + day(22));
        assertShows(book, "Lakshmi Narayan(09:15 AM - 09:30 AM)"); // the slot already booked
        // Both spinners are set by their item text before saving.
        select(book.findViewById(R.id.spn_teacher_drop_down), "Suresh Babu (Mathematics)");
        select(book.findViewById(R.id.spn_ptm_timing), "09:00 AM - 09:15 AM");
        book.findViewById(R.id.mSave).performClick();
        assertDialog("PTM slot 09:00 AM - 09:15 AM on " + day(22) + " is booked with Suresh Babu.");
        clickOk();
        check(book.isFinishing(), "the booking screen closes");

        // Back on the upcoming page, the booked time now fills the first subject teacher's slot
        // text.
        ptmPage(home, 0);
        View term2 = row(home, R.id.ptm_upcoming_list_rv, "Term 2 PTM");
        assertEquals("09:00 AM to 09:15 AM\nSuresh Babu\nMathematics", ((TextView) term2.findViewById(R.id.subject_teacher1_tv)).getText().toString());
    }

    // ---- learning notes ----

    @Test
    public void aSavedNoteIsEditedAndThenDeleted() {
        NavigationActivity home = home(); // Aarav, Grade 4
        drawer(home, "learning");
        // Tapping the Mathematics card opens the subject's chapters screen.
        row(home, R.id.grd_subjects, "Mathematics").findViewById(R.id.cv).performClick();
        LearningSubjectChaptersActivity subject = next(home, LearningSubjectChaptersActivity.class);
        // Fractions, "Equivalent fractions": the school's note, read-only, where the student adds one
        row(subject, R.id.lst_contents, "Notes (5min)").findViewById(R.id.cv).performClick();
        LearningTopicDataActivity school = next(subject, LearningTopicDataActivity.class);
        shows(school, "Add Note");
        // screen() collects the topic screen's texts, and the school's own note must not offer
        // Edit Note.
        check(!screen(school.getWindow().getDecorView()).contains("Edit Note"), "the school's note offers no edit");
        tap(school, "Add Note");
        EditLearningNoteActivity add = next(school, EditLearningNoteActivity.class);
        ((EditText) add.findViewById(R.id.edt_description)).setText("Three quarters are six eighths.");
        // Save is the editor's menu item, clicked through the activity shadow.
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertDialog("Note saved successfully");
        clickOk();

        // back(subject) follows each dialog, so the later lookups read the chapters screen again.
        back(subject);
        edit(subject, "Three quarters are six eighths.", "Three quarters are nine twelfths.");
        assertDialog("Note updated successfully");
        clickOk();
        back(subject);
        // The list is polled because the changed note shows only once the topic's list has
        // reloaded.
        idleUntil("the changed note in the topic's list", () -> note(subject, "Three quarters are nine twelfths.") != null);
        // note() matches by substring, so "six eighths" would find the old text if it were still
        // listed.
        check(note(subject, "six eighths") == null, "the note is listed as changed, not as it was");

        // Saving an empty text through Edit Note deletes the note, as the dialog that follows
        // shows.
        edit(subject, "Three quarters are nine twelfths.", "");
        assertDialog("Note deleted successfully");
        clickOk();
        back(subject);
        // Waits for the topic's list to be there again before checking that the note is gone.
        row(subject, R.id.lst_contents, "Notes (5min)"); // the topic's list again
        check(note(subject, "Three quarters are") == null, "the deleted note is no longer listed");
    }

    // ---- transport ----

    @Test
    public void transportNotificationOpensTheBusMessages() {
        // home() is called only for the logged-in session it leaves; the splash below is then
        // started the way a push notification would start it.
        home();
        // a tap on a "Transport" push notification while logged in
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                        .putExtra("type", "Transport")).setup().get();
        // The "type" extra set to "Transport" leads the app through the children's list straight
        // to the bus messages.
        ManageAccountsActivity accounts = next(splash, ManageAccountsActivity.class);
        TransportNotificationsActivity notes = next(accounts, TransportNotificationsActivity.class);
        row(notes, R.id.lst_notification, "Route 4 bus is running 15 minutes late due to traffic at South End Circle.");
        row(notes, R.id.lst_notification, "Route 4 bus has left the school for the afternoon drop.");
    }

    // ---- impress account ----

    @Test
    public void impressAccountShowsTotalsDepositsAndTransactions() {
        NavigationActivity home = home();
        drawer(home, "impressaccount");
        TextView deposits = home.findViewById(R.id.txv_deposits), balance = home.findViewById(R.id.txv_balance);
        // Waits until the deposits total is loaded; endsWith leaves any text before the amount
        // unchecked.
        idleUntil("the totals", () -> deposits.getText().toString().endsWith("5000.00"));
        check(balance.getText().toString().endsWith("4010.00"), balance.getText().toString()); // 5000 - 640 - 350
        row(home, R.id.lst_deposits, "IMP/26/188");
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        ListView transactions = home.findViewById(R.id.lst_transactions);
        row(transactions, "Notebooks and art kit");
        // findRow returns null when no row holds the text, while row expects one to be there.
        check(findRow(transactions, "Lalbagh picnic bus") == null, "a transaction dated after today is not listed");
    }

    @Test
    public void impressAccountTurnedBeforeItsReplyOpensAgainWithItsTotals() {
        NavigationActivity home = loadedHome();
        // The module is opened and the activity recreated before the module's server reply
        // arrives.
        beforeTheReply(() -> {
            drawer(home, "impressaccount");
            home.recreate();
            idle();
        });
        // turned() gives the recreated activity; opening the module there must still fill in the
        // totals.
        NavigationActivity turned = turned(home);
        drawer(turned, "impressaccount");
        TextView deposits = turned.findViewById(R.id.txv_deposits);
        idleUntil("the totals", () -> deposits.getText().toString().endsWith("5000.00"));
    }

    // ---- library ----

    @Test
    public void libraryListsTheIssuedBooksAndOpensOne() {
        NavigationActivity home = home();
        drawer(home, "library");
        // The library list sits inside a pull-to-refresh wrapper, so rows are read from its
        // refreshable ListView.
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.listview_library)).getRefreshableView();
        row(list, "Malgudi Schooldays");
        row(list, "Panchatantra Tales");
        View book = row(list, "The Jungle Book");
        // performItemClick needs the row's adapter position, taken here from the row view itself.
        list.performItemClick(book, list.getPositionForView(book), 0);
        DetailLibraryActivity detail = next(home, DetailLibraryActivity.class);
        assertShows(detail, "Status : Issued, due on " + day(4));
        assertShows(detail, "Access Number : BVN-L-10231");
    }

    // ---- notifications ----

    @Test
    public void notificationTabsShowAttendanceAndTransportMessages() {
        NavigationActivity home = home();
        drawer(home, "notifications");
        ViewPager pager = home.findViewById(R.id.pager);
        // The pager gets its adapter only once the notification pages are loaded.
        idleUntil("the notification pages", () -> pager.getAdapter() != null);
        TabLayout tabs = home.findViewById(R.id.tabs);
        // Tab 1 holds the attendance messages and tab 2 the transport ones; idle() lets each
        // page's list fill before the row lookup.
        tabs.getTabAt(1).select();
        idle();
        row(home, R.id.lst_notification, "Aarav Kumar was absent on 22 Sep 2026 (full day).");
        tabs.getTabAt(2).select();
        idle();
        row(home, R.id.lst_notification, "Route 4 bus has left the school for the afternoon drop.");
    }

    // ---- helpers ----

    /** PTM menu, then the page (0 upcoming, 1 completed) swiped to, once its list is there. */
    private static void ptmPage(NavigationActivity home, int page) {
        drawer(home, "ptm_parent_suggestions");
        ViewPager pager = home.findViewById(R.id.pager);
        idleUntil("the PTM pages", () -> pager.getAdapter() != null);
        // Swaps to the requested page before its list is looked up; 0 picks the upcoming list and
        // any other value the completed one.
        pager.setCurrentItem(page);
        RecyclerView list = home.findViewById(page == 0 ? R.id.ptm_upcoming_list_rv : R.id.ptm_list_rv);
        // Waits for an adapter and at least one row on screen, so that row() has something to
        // search.
        idleUntil("PTM rows", () -> list.getAdapter() != null && list.getChildCount() > 0);
    }

    /** Opens the saved note that holds the text from the topic's list and saves it through Edit Note as the new text. */
    private static void edit(LearningSubjectChaptersActivity subject, String text, String newText) {
        View[] card = new View[1];
        // The note card is polled for because the topic list may still be reloading after the
        // previous save.
        idleUntil("the note '" + text + "'", () -> (card[0] = note(subject, text)) != null);
        card[0].performClick();
        LearningTopicDataActivity topic = next(subject, LearningTopicDataActivity.class);
        shows(topic, text);
        tap(topic, "Edit Note");
        EditLearningNoteActivity editor = next(topic, EditLearningNoteActivity.class);
        EditText note = editor.findViewById(R.id.edt_description);
        // The editor must open with the current text before that text is replaced.
        assertEquals(text, note.getText().toString());
        note.setText(newText);
        shadowOf(editor).clickMenuItem(R.id.action_save);
    }

    /** The row card of "Equivalent fractions" whose item is a note holding the text; null when none is. */
    private static View note(Activity subject, String text) {
        // Only the contents list inside the "Equivalent fractions" topic row is searched.
        ListView list = row(subject, R.id.ll_topics, "Equivalent fractions").findViewById(R.id.lst_contents);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are made afresh from the adapter, so notes that are off screen are found too.
            View card = list.getAdapter().getView(i, null, list).findViewById(R.id.cv);
            // The note's text comes from the card's tag model and is matched as a substring; the
            // first card that holds it is returned.
            if (((LearningChapterTopicContentModel) card.getTag()).getTopicNote().contains(text)) return card;
        }
        return null;
    }
}
