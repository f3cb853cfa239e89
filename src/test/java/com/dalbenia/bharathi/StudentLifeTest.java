/*
 * Robolectric tests that open the app's gallery, gate pass, transport, discipline, anecdote,
 * digital document and webinar screens the way a user does: through the drawer, the menu, a
 * favourites tab or the bottom bar. Each test finds list rows by a label, flattens a row's text
 * with text(), and checks it against the expected values. The gate pass test is a chain: it
 * submits a pick-up request, reads the new pass number from the confirmation dialog, then looks
 * that number up in the Pending tab and confirms it is absent from Pre-approved.
 */
package com.dalbenia.bharathi;

import static com.dalbenia.bharathi.ModulesThirdTest.assertDialog;
import static com.dalbenia.bharathi.ModulesThirdTest.assertToast;
import static com.dalbenia.bharathi.ModulesThirdTest.clickOk;
import static com.dalbenia.bharathi.ModulesThirdTest.drawer;
import static com.dalbenia.bharathi.ModulesThirdTest.findRow;
import static com.dalbenia.bharathi.ModulesThirdTest.homeOf;
import static com.dalbenia.bharathi.ModulesThirdTest.row;
import static com.dalbenia.bharathi.StoreTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.dalbenia.bharathi.activity.GatePassTabbedActivity;
import com.dalbenia.bharathi.activity.NavigationActivity;
import com.dalbenia.bharathi.activity.PdfViewActivity;
import com.dalbenia.bharathi.activity.StudentPickupGatePassActivity;
import com.dalbenia.bharathi.activity.StudentQRAndBarCodeActivity;
import com.dalbenia.bharathi.activity.Theme2HomeActivity;
import com.dalbenia.bharathi.quiltview.QuiltView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Gallery, gate passes, transport, discipline, anecdotes, digital documents and live webinars, each opened as a user opens it. */
public class StudentLifeTest extends AppTest {

    /**
     * Joins a row's texts with newlines, so one contains() check can match a value held in any one
     * of the row's child views.
     */
    private static String text(View row) {
        return String.join("\n", texts(row));
    }

    // ---- photo gallery: the albums of the child's years, newest first, with their photos ----

    @Test
    public void galleryListsTheAlbumsWithTheirPhotos() {
        NavigationActivity home = home();
        drawer(home, "gallery");
        View sports = row(home, R.id.rcv_gallery, "Sports Day 2026");
        String shown = text(sports);
        check(shown.contains("20 Nov 2026") && shown.contains("Races, relays and the march past on the school ground."), shown);
        // The Sports Day album's quilt holds two child views, one for each of its photos.
        assertEquals(2, ((QuiltView) sports.findViewById(R.id.quilt_view)).getChildCount());
        // an album with one photo shows it
        View science = row(home, R.id.rcv_gallery, "Science Exhibition");
        assertEquals(1, ((QuiltView) science.findViewById(R.id.quilt_view)).getChildCount());
        ((QuiltView) science.findViewById(R.id.quilt_view)).getChildAt(0).performClick();
        // Tapping the quilt's first child raises a toast naming index 0, the position of the
        // tapped photo.
        assertToast("image 0 clicked!");
        // last year's album, as Aarav studied here then
        row(home, R.id.rcv_gallery, "Annual Day 2026");
    }

    // ---- gate passes: pre-approved, previous, and a pick-up request read back in Pending ----

    @Test
    public void gatePassTabsListThePassesAndAPickupRequestShowsInPending() {
        // the home screen's menu offers gate passes
        GatePassTabbedActivity passes = StoreTest.gatePasses();
        // The row text is read once and reused, because the check below tests eight separate
        // values against it.
        String coming = text(row(passes, R.id.rcv_gate_passes, "GP-0003"));
        check(coming.contains("Dentist appointment") && coming.contains("Approved By :") && coming.contains("Anand Kulkarni")
                && coming.contains("Exit Time : 02:00 PM") && coming.contains(day(2)) && coming.contains("Father"), coming);
        row(passes, R.id.rcv_gate_passes, "GP-0003").findViewById(R.id.qr_tv).performClick();
        // Tapping the pass's QR label must start the QR and barcode screen; next() takes that
        // started activity.
        next(passes, StudentQRAndBarCodeActivity.class);
        passes.findViewById(R.id.rbtn_history).performClick();
        String previous = text(row(passes, R.id.rcv_gate_passes, "GP-0001"));
        check(previous.contains("Family function") && previous.contains("13 Nov 2026") && previous.contains("Mother"), previous);

        shadowOf(passes).clickMenuItem(R.id.action_request_new);
        StudentPickupGatePassActivity form = next(passes, StudentPickupGatePassActivity.class);
        // The country code spinner fills in later, so the test waits for its adapter before it
        // touches the relationship spinner.
        idleUntil("country codes", () -> ((Spinner) form.findViewById(R.id.spn_country_code)).getAdapter() != null);
        ((Spinner) form.findViewById(R.id.spn_relationship)).setSelection(2);
        // The visitor fields appear only after that selection, so typing into them has to wait for
        // them to show.
        idleUntil("visitor fields", () -> form.findViewById(R.id.til_visitor_name).isShown());
        type(form, R.id.edt_visitor_name, "Meera Rao");
        type(form, R.id.edt_visitor_mobile, "9886054321");
        type(form, R.id.edt_reason, "Music exam");
        shadowOf(form).clickMenuItem(R.id.save_activity);
        // assertDialog returns the dialog's text; the pattern finds "GP-" plus four digits there,
        // which is the new request's number.
        Matcher id = Pattern.compile("GP-\\d{4}").matcher(assertDialog("Pickup request GP-"));
        check(id.find(), "the request's number");
        // After OK is pressed, the form is expected to be closing.
        clickOk();
        check(form.isFinishing(), "the form closes");

        passes.findViewById(R.id.rbtn_pending).performClick();
        // The row is looked up by the generated number, so the check works whatever number the
        // request was given.
        String pending = text(row(passes, R.id.rcv_gate_passes, id.group()));
        check(pending.contains("Meera Rao (Other)") && pending.contains("Music exam") && pending.contains("9886054321")
                && pending.contains(day(0)), pending);
        // it is not approved yet, so it is neither pre-approved nor previous
        passes.findViewById(R.id.rbtn_pre_approved).performClick();
        // Finding GP-0003 first proves the Pre-approved list has loaded, so the null result below
        // means the request is truly absent, not that the list is still empty.
        row(passes, R.id.rcv_gate_passes, "GP-0003");
        assertNull(findRow(passes.findViewById(R.id.rcv_gate_passes), id.group()));
    }

    // ---- transport: the child's route and its stops; a stop shows the bus, times, driver and teachers ----

    @Test
    public void transportShowsTheRouteAndItsStops() {
        NavigationActivity home = home();
        drawer(home, "transportinfo");
        ViewGroup routes = home.findViewById(R.id.lst_bus_routes);
        row(routes, "Route 4");
        row(routes, "South End Circle");
        // A stop row is found by its name; its details open only when its label view is clicked.
        View stop = row(routes, "Jayanagar 5th Block");
        stop.findViewById(R.id.lblListItem).performClick();
        // All the stop's details come back as one dialog text: times, bus, route, driver with
        // phone, and teachers.
        String details = assertDialog("Pickup: 07:25 AM");
        check(details.contains("Drop: 03:50 PM") && details.contains("Bus: KA-05-F-4412") && details.contains("Route: Route 4")
                && details.contains("Driver: Manjunath Gowda (9845033104)") && details.contains("Teachers in charge: 9845012705, 9845012706"), details);
    }

    // ---- discipline: the year's records, with the time and remarks where they have them ----

    @Test
    public void disciplineListsTheYearsRecords() {
        NavigationActivity home = home();
        drawer(home, "discipline");
        String late = text(row(home, R.id.rcv_discipline, "Late to school"));
        check(late.contains("07 Oct 2026 08:42 AM") && late.contains("Reached after the assembly."), late);
        View homework = row(home, R.id.rcv_discipline, "Incomplete homework");
        check(text(homework).contains("24 Nov 2026"), text(homework));
        // A record without remarks hides its whole remarks block instead of showing an empty one.
        assertEquals(View.GONE, homework.findViewById(R.id.remarks_ll).getVisibility());
        // last year's record is not listed
        assertNull(findRow(home.findViewById(R.id.rcv_discipline), "Uniform"));
    }

    // ---- anecdotes: the chosen child's records ----

    @Test
    public void anecdotesListTheChildsRecords() {
        // homeOf(1) is used instead of home(), so that the list belongs to a child other than
        // Aarav.
        NavigationActivity home = homeOf(1);
        drawer(home, "anecdotes");
        String leadership = text(row(home, R.id.lst_anecdotes, "Leadership"));
        check(leadership.contains("25 Sep 2026  |  Farah Siddiqui") && leadership.contains("Led her group at the science exhibition."), leadership);
        // Aarav's records are his own
        assertNull(findRow(home.findViewById(R.id.lst_anecdotes), "Curiosity"));
    }

    // ---- digital documents (a home favourite) and live webinars (bottom bar) ----

    private static Theme2HomeActivity theme2(NavigationActivity home) {
        // The bottom bar's live button starts Theme2HomeActivity; next() returns that new
        // activity.
        home.findViewById(R.id.live_nav).performClick();
        return next(home, Theme2HomeActivity.class);
    }

    @Test
    public void digitalDocumentsListTheChildsFilesAndOpenThemByType() {
        NavigationActivity home = home();
        // The favourites tabs may not exist yet when home() returns, so the test waits until they
        // include "Digital Documents"; otherwise indexOf below would return -1.
        idleUntil("the favourites", () -> home.findViewById(R.id.tabs) != null && texts(home.findViewById(R.id.tabs)).contains("Digital Documents"));
        TabLayout tabs = home.findViewById(R.id.tabs);
        // indexOf assumes texts() lists the tab titles in the same order as the tabs.
        tabs.getTabAt(texts(tabs).indexOf("Digital Documents")).select();
        View birth = row(home, R.id.rv_certificates, "Birth Certificate");
        check(text(birth).contains("Issued by the BBMP, Bengaluru") && text(birth).contains("03 Jun 2019"), text(birth));
        birth.findViewById(R.id.txv_view).performClick();
        // Clicking View starts an activity; the application shadow gives its intent without
        // running it.
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PdfViewActivity.class.getName(), viewer.getComponent().getClassName());
        // Only the end of the URL is checked, so the host part of the address does not affect the
        // test.
        check(viewer.getStringExtra("URL").endsWith("/birth-certificate-aarav.pdf"), viewer.getStringExtra("URL"));
        row(home, R.id.rv_certificates, "Sports Day Certificate");
    }

    @Test
    public void liveButtonListsTheWebinars() {
        Theme2HomeActivity live = theme2(home());
        String screen = text(row(live, R.id.lst_webinars, "Screen time and your child"));
        // A registered webinar shows its speaker, topic, a "Registered" label, and its date joined
        // to the time with ", ".
        check(screen.contains("Dr. Nandini Rao") && screen.contains("Parenting") && screen.contains("Registered") && screen.contains(day(6) + ", 06:00 PM"), screen);
        String maths = text(row(live, R.id.lst_webinars, "Making maths fun at home"));
        // An upcoming webinar that is not registered carries neither label.
        check(!maths.contains("Registered") && !maths.contains("Expired"), maths);
        check(text(row(live, R.id.lst_webinars, "Preparing for the second term")).contains("Expired"), "a past webinar has expired");
    }
}
