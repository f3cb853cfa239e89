/*
 * Robolectric tests that drive the parent app's screens for two children from the navigation
 * drawer: announcements, assignments by tab, conversation groups with their notification switch, a
 * message to a teacher, and learning content with notes, audio and video. Each test opens a drawer
 * entry, finds a row by the texts it shows, taps it and takes the activity that starts next, then
 * checks that activity's texts. Opening, selecting, typing and tapping come from static helpers of
 * the other test classes imported above. The media test downloads the served files itself, to size
 * the audio player and to check the video file's type.
 */
package com.dalbenia.bharathi;

import static com.dalbenia.bharathi.ModulesTest.screen;
import static com.dalbenia.bharathi.ModulesTest.shows;
import static com.dalbenia.bharathi.ModulesTest.tap;
import static com.dalbenia.bharathi.ModulesThirdTest.assertDialog;
import static com.dalbenia.bharathi.ModulesThirdTest.assertToast;
import static com.dalbenia.bharathi.ModulesThirdTest.clickOk;
import static com.dalbenia.bharathi.ModulesThirdTest.drawer;
import static com.dalbenia.bharathi.ModulesThirdTest.homeOf;
import static com.dalbenia.bharathi.ModulesThirdTest.nextIntent;
import static com.dalbenia.bharathi.ModulesThirdTest.open;
import static com.dalbenia.bharathi.ModulesThirdTest.row;
import static com.dalbenia.bharathi.ModulesThirdTest.select;
import static com.dalbenia.bharathi.StoreTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;


import com.dalbenia.bharathi.activity.ComposeMessageActivity;
import com.dalbenia.bharathi.activity.DetailAnnouncementActivity;
import com.dalbenia.bharathi.activity.DetailAssignmentActivity;
import com.dalbenia.bharathi.activity.DetailReplyMessageActivity;
import com.dalbenia.bharathi.activity.EditLearningNoteActivity;
import com.dalbenia.bharathi.activity.LearningAudioActivity;
import com.dalbenia.bharathi.activity.LearningSubjectChaptersActivity;
import com.dalbenia.bharathi.activity.LearningTopicDataActivity;
import com.dalbenia.bharathi.activity.LearningVideoWebViewActivity;
import com.dalbenia.bharathi.activity.ManageAccountsActivity;
import com.dalbenia.bharathi.activity.NavigationActivity;
import com.dalbenia.bharathi.activity.NewConversationActivity;
import com.dalbenia.bharathi.activity.PdfViewActivity;
import com.dalbenia.bharathi.activity.StaffPostToStudentCommentsActivity;
import com.dalbenia.bharathi.activity.ViewGroupConversationsActivity;
import com.dalbenia.bharathi.adapter.DetailAnnouncementAdapter;
import com.dalbenia.bharathi.adapter.OnlineAssignmentsAdapter;
import com.dalbenia.bharathi.utils.ExpandedListViewCustom;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Announcements, assignments, conversation groups, a new chat message and learning, from the drawer rows of the menu list. */
public class CommunicationTest extends AppTest {

    /**
     * Positions of the two children, passed to open, homeOf and ExamsTest.reopen; each test picks
     * the child whose data it checks.
     */
    private static final int AARAV = 0, DIYA = 1;

    // ---- announcements ----

    @Test
    public void announcementsOfTheChildOpenWithTheirMessageAndFiles() {
        NavigationActivity home = open(AARAV, "announcements");
        View carnival = row(home, R.id.rcv_announcements, "Christmas carnival on Saturday");
        // The list gives the age as relative text; the list of texts is the failure message, so a
        // wrong age shows what was there.
        check(texts(carnival).contains("1 day ago"), texts(carnival).toString());
        row(home, R.id.rcv_announcements, "Grade 4 picnic consent forms");
        row(home, R.id.rcv_announcements, "Third term fee circular");
        // The tap target is the row's l1_profile view, not the row itself.
        carnival.findViewById(R.id.l1_profile).performClick();
        DetailAnnouncementActivity detail = next(home, DetailAnnouncementActivity.class);
        assertShows(detail, "Christmas carnival on Saturday");
        // The detail gives an absolute date where the list gave "1 day ago"; day(-1) is passed for
        // it.
        assertShows(detail, day(-1));
        assertShows(detail, "Our Christmas carnival opens at 10 AM on Saturday");
        ExpandedListViewCustom files = detail.findViewById(R.id.lst_attachments);
        // The attachments load after the screen opens, so this waits until the adapter is a
        // DetailAnnouncementAdapter and holds exactly one file; an empty or other adapter does not
        // pass.
        idleUntil("the attachment", () -> files.getAdapter() instanceof DetailAnnouncementAdapter && files.getAdapter().getCount() == 1);
    }

    // ---- assignments ----

    @Test
    public void assignmentsOfTheYearOpenWithTheAdaptersExtras() {
        NavigationActivity home = open(DIYA, "assignments");
        shows(home, "Grade 7 (2026-2027)");
        // The worksheet is an offline assignment, so the Offline tab must be chosen before its row
        // can be found.
        select((Spinner) home.findViewById(R.id.spn_assignments), "Offline");
        View worksheet = row(home, R.id.lst_assignments, "Equations worksheet");
        String shown = String.join("\n", texts(worksheet));
        // The texts are joined so that one check covers the subject and both dates; day(2) is the
        // date the detail below gives as the submission last date.
        check(shown.contains("Mathematics") && shown.contains(day(-5)) && shown.contains(day(2)), shown);
        worksheet.findViewById(R.id.txv_view_more).performClick();
        DetailAssignmentActivity detail = next(home, DetailAssignmentActivity.class);
        shows(detail, "Submission Last Date : " + day(2));
        shows(detail, "Status : Pending");
        // The two spaces before "Obtained" belong to the text the screen shows.
        shows(detail, "MaxMarks : 25  Obtained Marks : --");
        shows(detail, "Solve the ten equations of the worksheet.");
        shows(detail, "fractions-worksheet.pdf");
    }

    @Test
    public void theOnlineTabListsEachChildsOnlineAssignmentsWithTheirMarksRemarksAndFiles() {
        NavigationActivity aarav = open(AARAV, "assignments");
        // No tab is chosen yet; the rows checked here are the ones titles later lists under
        // Online.
        View fractions = row(aarav, R.id.lst_assignments, "Fractions practice");
        // One contains check covers the submission date, marks, grade and remarks with the
        // reviewer and the remark's date, so the order of these parts is part of the check.
        check(screen(fractions).contains("Submitted on " + day(-4) + " | Marks : 18 / 20  Grade : A | Remarks : Neat working. Check how you shaded sum 3. (Suresh Babu, " + day(-2) + ")"), screen(fractions));
        check(screen(row(aarav, R.id.lst_assignments, "My favourite festival")).contains("Pending"), "the essay is not submitted");
        // titles selects the tab, so from here on the list shows the Online assignments.
        assertEquals(List.of("My favourite festival", "Fractions practice"), titles(aarav, "Online"));
        // EnquiryTest.find searches the row's whole view tree for a cv_files view showing this
        // file name.
        EnquiryTest.find(fractions, R.id.cv_files, "aarav-fractions-answers.pdf").performClick();
        Intent viewer = nextIntent(aarav);
        assertEquals(PdfViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The URL extra handed to the PDF viewer must end with the server path of the submitted
        // file.
        check(viewer.getStringExtra("URL").endsWith("/files/161/aarav-fractions-answers.pdf"), viewer.getStringExtra("URL"));
        assertEquals(List.of("Leaf collection", "Story writing"), titles(aarav, "Offline"));

        NavigationActivity diya = ExamsTest.reopen(DIYA, "assignments");
        View photosynthesis = row(diya, R.id.lst_assignments, "Photosynthesis questions");
        check(screen(photosynthesis).contains("Submitted on " + day(-3) + " | Marks : 15 / 20  Grade : B+ | Remarks : Good answer; name the green pigment too. (Priya Menon, " + day(-1) + ")"), screen(photosynthesis));
        check(screen(row(diya, R.id.lst_assignments, "Rainfall bar graph")).contains("Pending"), "the bar graph is not submitted");
        assertEquals(List.of("Rainfall bar graph", "Photosynthesis questions"), titles(diya, "Online"));
        assertEquals(List.of("Equations worksheet"), titles(diya, "Offline"));
    }

    /** The titles of the chosen tab's assignments, once its list has loaded. */
    private static List<String> titles(NavigationActivity home, String tab) {
        select((Spinner) home.findViewById(R.id.spn_assignments), tab);
        // A one-element array lets the lambda below store the list it finds.
        ListView[] list = new ListView[1];
        idleUntil(tab + " assignments", () -> (list[0] = home.findViewById(R.id.lst_assignments)) != null && list[0].getCount() > 0
                && (list[0].getAdapter() instanceof OnlineAssignmentsAdapter) == tab.equals("Online"));
        List<String> titles = new ArrayList<>();
        // Each row is built through the adapter's getView with no recycled view, so rows scrolled
        // off screen are read too.
        for (int i = 0; i < list[0].getCount(); i++)
            titles.add(((TextView) list[0].getAdapter().getView(i, null, list[0]).findViewById(R.id.heading_assignments)).getText().toString());
        return titles;
    }

    // ---- conversation groups ----

    @Test
    public void groupTopicsOpenAndANewTopicShowsInTheGroup() {
        NavigationActivity home = open(AARAV, "conversations");
        View group = row(home, R.id.rcv_conversation_groups, "Grade 4 A Parents");
        String card = String.join("\n", texts(group));
        // The group card must show the post count, the staff post count and the name on the card
        // in one joined text.
        check(card.contains("4 Posts") && card.contains("2 Staff Posts") && card.contains("Lakshmi Narayan"), card);
        group.findViewById(R.id.group_cv).performClick();
        ViewGroupConversationsActivity topics = next(home, ViewGroupConversationsActivity.class);
        shows(topics, "My leaf collection");
        shows(topics, "Story books");

        // The floating button on the topics screen opens the new conversation form, which is saved
        // through its action_save menu item.
        topics.findViewById(R.id.new_conversion_fab).performClick();
        NewConversationActivity form = next(topics, NewConversationActivity.class);
        type(form, R.id.edt_topic, "Lost water bottle");
        type(form, R.id.edt_description, "Aarav left a blue water bottle in the bus.");
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertDialog("Conversation posted successfully");
        // OK on the success dialog is what lets the form finish; the check below expects that.
        clickOk();
        check(form.isFinishing(), "the form closes");
        back(topics);
        // After going back, the new topic must appear in the group's topic list.
        shows(topics, "Lost water bottle");

        // The staff posts button switches the list from parents' topics to staff posts before a
        // post is tapped.
        topics.findViewById(R.id.rbtn_staff_posts).performClick();
        tap(topics, "Picnic to Lalbagh");
        StaffPostToStudentCommentsActivity post = next(topics, StaffPostToStudentCommentsActivity.class);
        shows(post, "We will leave at 8:30 AM");
        shows(post, "Aarav Kumar");
        // The double space in "Grade 4  A" is how the screen shows the class and section.
        shows(post, "Grade 4  A");
    }

    @Test
    public void aConversationNotificationTurnedBeforeTheGroupsArriveOpensTheGroupFromTheTurnedScreen() throws InterruptedException {
        // The notification's extras name a conversation and the group to redirect to.
        ManageAccountsActivity accounts = notified("type", "Conversation", "RedirectschoolChatGroupID", "61");
        NavigationActivity groups = turnedAsItAdds("conversations", () -> next(accounts, NavigationActivity.class));
        // The screen returned after the turn must itself start the group's topics, showing a topic
        // of that group.
        shows(next(groups, ViewGroupConversationsActivity.class), "My leaf collection");
    }

    @Test
    public void aGroupsSwitchSavesItsTopicsNotifications() {
        NavigationActivity home = homeOf(DIYA);
        // Each groupSwitch call reopens the groups list, so each check reads the switch as rebuilt
        // from the saved setting, not the widget just toggled.
        check(groupSwitch(home).isChecked(), "notifications on");
        // Unchecking starts a save; the next groupSwitch call waits for its progress dialog to
        // close.
        groupSwitch(home).setChecked(false);
        check(!groupSwitch(home).isChecked(), "notifications off when the groups open again");
        groupSwitch(home).setChecked(true);
        check(groupSwitch(home).isChecked(), "notifications on again");
    }

    /** Grade 7 B's switch in the groups opened from the drawer, once the last save is answered. */
    private static Switch groupSwitch(NavigationActivity home) {
        // Looks at every dialog shown so far, not only the latest, so a still-open progress dialog
        // from an earlier save also blocks the read.
        idleUntil("the setting saved", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof TransparentProgressDialog && d.isShowing()));
        // Reopening the groups from the drawer rebuilds the rows, so the switch reflects the
        // server's setting.
        drawer(home, "conversations");
        return row(home, R.id.rcv_conversation_groups, "Grade 7 B Parents").findViewById(R.id.switch_notification);
    }

    // ---- a new message to a teacher ----

    @Test
    public void aComposedMessageShowsInTheTeachersThread() {
        NavigationActivity home = open(AARAV, "chat");
        shows(home, "Suresh Babu");
        home.findViewById(R.id.class_compose_fab).performClick();
        ComposeMessageActivity compose = next(home, ComposeMessageActivity.class);
        select((Spinner) compose.findViewById(R.id.spn_teachers), "Suresh Babu");
        type(compose, R.id.edt_message, "Aarav has finished the tables up to 9.");
        // Teacher and message are set but the subject is empty, so send must stop with the subject
        // toast and not close the screen.
        compose.findViewById(R.id.btn_send).performClick();
        assertToast("Enter Subject");
        type(compose, R.id.edt_subject, "Tables");
        compose.findViewById(R.id.btn_send).performClick();
        // The screen finishes only after the message is sent, so this waits for that rather than
        // for a toast.
        idleUntil("the message to be sent", compose::isFinishing);
        tap(home, "Suresh Babu");
        shows(next(home, DetailReplyMessageActivity.class), "Aarav has finished the tables up to 9.");
    }

    // ---- learning ----

    @Test
    public void chaptersLeadToTopicContentsAndASavedNoteShowsThere() {
        NavigationActivity home = open(AARAV, "learning");
        View maths = row(home, R.id.grd_subjects, "Mathematics");
        String tile = String.join("\n", texts(maths));
        // The subject tile carries the chapter and question counts in one joined text.
        check(tile.contains("2 Chapters") && tile.contains("20 Questions"), tile);
        maths.findViewById(R.id.cv).performClick();
        LearningSubjectChaptersActivity subject = next(home, LearningSubjectChaptersActivity.class);
        assertEquals("Mathematics", subject.getSupportActionBar().getTitle().toString());
        // Chapters, topics and their contents with durations must all appear in this order in the
        // chapter list.
        shows(subject, "Fractions | Equivalent fractions | Notes (5min) | Equivalent fractions with paper strips(6min) | Adding fractions "
                + "| fractions-worksheet.pdf(15min) | Adding fractions practice(10min) | Measurement | Length | Weight");

        row(subject, R.id.lst_contents, "Notes (5min)").findViewById(R.id.cv).performClick();
        LearningTopicDataActivity note = next(subject, LearningTopicDataActivity.class);
        shows(note, "Equivalent fractions name the same part of a whole");
        // The menu item is reached by its position id 1, not by a resource id.
        shadowOf(note).clickMenuItem(1); // "Add Note"
        EditLearningNoteActivity add = next(note, EditLearningNoteActivity.class);
        type(add, R.id.edt_description, "Half of a half is a quarter.");
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertDialog("Note saved successfully");
        clickOk();

        back(subject);
        // After the note is saved, the same topic row is expected to read "Notes (0min)" instead
        // of "(5min)"; it opens the topic with the saved note.
        row(subject, R.id.lst_contents, "Notes (0min)").findViewById(R.id.cv).performClick();
        shows(next(subject, LearningTopicDataActivity.class), "Half of a half is a quarter.");
    }

    @Test
    public void topicAudioAndVideoOpenTheFilesTheServerHolds() throws IOException {
        NavigationActivity home = open(AARAV, "learning");
        row(home, R.id.grd_subjects, "Science").findViewById(R.id.cv).performClick();
        LearningSubjectChaptersActivity subject = next(home, LearningSubjectChaptersActivity.class);
        row(subject, R.id.lst_contents, "parts-of-a-plant.wav(2min)").findViewById(R.id.cv).performClick();
        // Peeking reads the audio URL without taking the intent, so next below still finds the
        // audio screen.
        String audioUrl = shadowOf(subject).peekNextStartedActivity().getStringExtra("URL");
        byte[] wav = bytes(audioUrl);
        // the host decodes no sound: the player is given the WAV's length, its data size over its byte rate
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioUrl),
                new ShadowMediaPlayer.MediaInfo((wav.length - 44) * 1000 / ByteBuffer.wrap(wav, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(), 0));
        // With the standard 44-byte WAV header and the byte rate at offset 28, for example a
        // 32044-byte file at 16000 bytes a second gives (32044 - 44) * 1000 / 16000 = 2000 ms,
        // which the screen shows as 00:02; the division truncates to whole milliseconds.
        shows(next(subject, LearningAudioActivity.class), "parts-of-a-plant.wav | 00:00 / 00:02");

        row(subject, R.id.lst_contents, "Parts of a plant(5min)").findViewById(R.id.cv).performClick();
        LearningVideoWebViewActivity video = next(subject, LearningVideoWebViewActivity.class);
        // The WebView's last loaded URL is downloaded to check what the server actually serves.
        byte[] mp4 = bytes(shadowOf((WebView) video.findViewById(R.id.wv_video)).getLastLoadedUrl());
        // Bytes 4 to 7 of an MP4 file hold its "ftyp" box type, so this shows the URL serves an
        // MP4 file.
        assertEquals("ftyp", new String(mp4, 4, 4, StandardCharsets.US_ASCII));
    }

    /**
     * Reads the whole body of the URL; the stream is closed by try-with-resources, and an
     * IOException fails the calling test.
     */
    private static byte[] bytes(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
