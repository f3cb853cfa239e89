/*
 * Robolectric tests for the enquiry side of the app: a new user's registration and OTP, the
 * pre-admission home and its tiles, the enquiry list, the three-page admission enquiry form and
 * the sibling enquiry form in the drawer. Each flow starts at the splash screen, reaches the login
 * screen and follows the activities that start next. A returning enquirer is set up by writing the
 * name and mobile into the app's preferences before the login screen opens, while new users get a
 * random mobile so the server registers them afresh. The static helpers at the end are shared with
 * other test classes and wait on toasts, dialogs, views and SchoolServer.busy before reading
 * results.
 */
package com.dalbenia.bharathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.bharathi.activity.AdmissionsEnquiryActivity;
import com.dalbenia.bharathi.activity.DetailPreAdmissionAnnouncementActivity;
import com.dalbenia.bharathi.activity.DetailPreAdmissionGalleryActivity;
import com.dalbenia.bharathi.activity.EnquiryDetailsActivity;
import com.dalbenia.bharathi.activity.EnquiryRegistrationActivity;
import com.dalbenia.bharathi.activity.LoginActivity;
import com.dalbenia.bharathi.activity.NavigationActivity;
import com.dalbenia.bharathi.activity.PreAdmissionActivity;
import com.dalbenia.bharathi.activity.PreAdmissionAnnouncementsActivity;
import com.dalbenia.bharathi.activity.PromoCodeActivity;
import com.dalbenia.bharathi.activity.SoapObjectProvider;
import com.dalbenia.bharathi.activity.SplashActivity;
import com.dalbenia.bharathi.fragment.AdmissionEnquiryFormFragment;
import com.dalbenia.bharathi.server.SchoolServer;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.json.JSONArray;
import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.ThreadLocalRandom;

/** Registration and OTP of a new user, the pre-admission screens, enquiries and the sibling enquiry. */
public class EnquiryTest extends AppTest {

    /** A registered enquirer of school.json whose mobile is validated, with two enquiries. */
    static final String SUNITA = "Sunita Reddy", SUNITA_MOBILE = "9731100221";

    // ---- registration ----

    @Test
    public void newUserRegistersAndIsAskedForTheOtp() {
        // A random mobile is not validated yet, so registering it leads to the OTP screen.
        String mobile = newMobile();
        PromoCodeActivity otp = register("Kavya Rao", mobile, PromoCodeActivity.class);
        assertShows(otp, "+91 " + mobile);
        // The OTP the server returned at registration travels to the OTP screen as the "OTP"
        // intent extra.
        assertEquals("the server's 4-digit OTP", 4, otp.getIntent().getStringExtra("OTP").length());
    }

    @Test
    public void registeringAValidatedMobileOpensPreAdmissionAtOnce() {
        // A mobile the server already validated skips the OTP screen and opens pre-admission
        // directly.
        PreAdmissionActivity home = register(SUNITA, SUNITA_MOBILE, PreAdmissionActivity.class);
        assertShows(home, "Mobile No: " + SUNITA_MOBILE);
    }

    @Test
    public void registrationNeedsANameAndATenDigitMobile() {
        // The checks run in this order: name, then mobile, then its length; each tap must stop at
        // the first missing part.
        EnquiryRegistrationActivity reg = registration();
        reg.findViewById(R.id.txv_validate).performClick();
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.edt_name, "Kavya Rao");
        reg.findViewById(R.id.txv_validate).performClick();
        assertEquals("Please enter mobile number", ShadowToast.getTextOfLatestToast());
        // Nine digits, one short of the required ten.
        type(reg, R.id.edt_mobile_number, "987654321");
        reg.findViewById(R.id.txv_validate).performClick();
        assertEquals("Please enter valid mobile number", ShadowToast.getTextOfLatestToast());
        // None of the three rejected taps started another screen.
        assertEquals(null, shadowOf(reg).getNextStartedActivity());
    }

    // ---- OTP ----

    @Test
    public void otpFromTheSmsValidatesTheMobile() {
        String mobile = newMobile();
        PromoCodeActivity otp = register("Kavya Rao", mobile, PromoCodeActivity.class);
        String code = otp.getIntent().getStringExtra("OTP");
        // Types a code sure to differ from the real one: for example with OTP "4821" it types
        // "0000", and only when the OTP is "0000" does it type "1111".
        type(otp, R.id.edt_code, code.equals("0000") ? "1111" : "0000");
        // tap waits 1100 ms of looper time first, because taps close together can be ignored.
        tap(otp.findViewById(R.id.txv_verifyme));
        assertEquals("Please enter valid OTP", ShadowToast.getTextOfLatestToast());
        type(otp, R.id.edt_code, code);
        tap(otp.findViewById(R.id.txv_verifyme));
        PreAdmissionActivity home = next(otp, PreAdmissionActivity.class);
        assertShows(home, "Kavya Rao");
        assertShows(home, "Mobile No: " + mobile);
        // the server kept the validation: "new user" on the login screen now goes straight to pre-admission
        LoginActivity login = loginScreen();
        login.findViewById(R.id.txv_new_user_register).performClick();
        next(login, PreAdmissionActivity.class);
    }

    @Test
    public void resentOtpIsTheOneThatWorks() {
        String mobile = newMobile();
        PromoCodeActivity otp = register("Kavya Rao", mobile, PromoCodeActivity.class);
        tap(otp.findViewById(R.id.txv_resend_otp));
        // The resend shows a dialog; the OTP is read only after that dialog has closed.
        idleUntil("the resend to finish", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The server's current OTP is used instead of the intent's original one, since after the
        // resend only the newer code is expected to work.
        String sent = serverOtp(mobile);
        type(otp, R.id.edt_code, sent);
        tap(otp.findViewById(R.id.txv_verifyme));
        next(otp, PreAdmissionActivity.class);
    }

    // ---- pre-admission home ----

    @Test
    public void returningEnquirerSeesThePreAdmissionHome() {
        PreAdmissionActivity home = preAdmission(SUNITA, SUNITA_MOBILE);
        assertShows(home, SUNITA);
        assertShows(home, "Mobile No: " + SUNITA_MOBILE);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The greeting follows the device hour: for example 11 gives "Good Morning", 14 "Good
        // Afternoon", 18 "Good Evening" and 22 "Good Night".
        assertShows(home, hour < 12 ? "Good Morning" : hour < 16 ? "Good Afternoon" : hour < 21 ? "Good Evening" : "Good Night");
        home.findViewById(R.id.facebook).performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        // The social link opens as an ACTION_VIEW intent whose data points at facebook.com.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString(), link.getDataString().contains("facebook.com"));
    }

    // ---- announcements, news letters, photo gallery ----

    @Test
    public void announcementsTileListsTheAnnouncementsForTheEnquiry() {
        PreAdmissionAnnouncementsActivity list = tile(preAdmission(SUNITA, SUNITA_MOBILE), R.id.cv_announcements);
        assertShows(list, "Admissions open for 2027-2028");
        assertShows(list, "Interaction for Grade 1");
        assertShows(list, "Enquiry Code: ENQ/27/0041");
        // News letters have their own tile, so the announcements list must not include one.
        assertFalse("news letters are another tile", screen(list).contains("Newsletter - December 2026"));
    }

    @Test
    public void classAnnouncementsReachOnlyEnquirersForThatClass() {
        // A freshly validated user has made no enquiry, so the announcement tied to Grade 1 should
        // be missing while the general one shows.
        PreAdmissionAnnouncementsActivity list = tile(newEnquirer("Kavya Rao"), R.id.cv_announcements);
        assertShows(list, "Admissions open for 2027-2028");
        assertFalse(screen(list).contains("Interaction for Grade 1"));
    }

    // ---- one announcement ----

    @Test
    public void announcementOpensWithItsAttachment() {
        PreAdmissionAnnouncementsActivity list = tile(preAdmission(SUNITA, SUNITA_MOBILE), R.id.cv_announcements);
        DetailPreAdmissionAnnouncementActivity detail = row(list, R.id.rcv_announcements, "Admissions open for 2027-2028", DetailPreAdmissionAnnouncementActivity.class);
        assertShows(detail, "From: Admissions Office");
        assertShows(detail, "admission-brochure.pdf");
    }

    // ---- gallery album ----

    @Test
    public void galleryAlbumShowsItsPhotosAndFiles() {
        PreAdmissionAnnouncementsActivity list = tile(preAdmission(SUNITA, SUNITA_MOBILE), R.id.cv_photo_gallery);
        // The photo gallery tile opens the same list screen and list id as announcements; its rows
        // open the album screen.
        DetailPreAdmissionGalleryActivity album = row(list, R.id.rcv_announcements, "Open house 2026", DetailPreAdmissionGalleryActivity.class);
        assertShows(album, "open-house.jpg");
        assertShows(album, "christmas-carnival.jpg");
        assertShows(album, "admission-brochure.pdf");
    }

    // ---- my enquiries ----

    @Test
    public void enquiryTileListsMyEnquiries() {
        EnquiryDetailsActivity list = enquiries(preAdmission(SUNITA, SUNITA_MOBILE));
        assertShows(list, "ENQ/27/0041");
        assertShows(list, "Student Name: Ishaan Reddy");
        assertShows(list, "Class: Grade 1");
        assertShows(list, "Application Issued");
        assertShows(list, "Student Name: Anaya Reddy");
    }

    @Test
    public void refreshReloadsTheEnquiries() {
        EnquiryDetailsActivity list = enquiries(preAdmission(SUNITA, SUNITA_MOBILE));
        assertShows(list, "ENQ/27/0041");
        // The refresh icon is looked up from the window's decor view rather than through
        // findViewById on the activity.
        View refresh = list.getWindow().getDecorView().findViewById(R.id.refresh_iv);
        refresh.performClick();
        // The list is reloaded only after the "Reloaded!" toast, so the check below waits for it.
        idleUntil("Reloaded!", () -> "Reloaded!".equals(ShadowToast.getTextOfLatestToast()));
        // After the reload the list must also hold enquiry ENQ/27/0056.
        assertShows(list, "ENQ/27/0056");
    }

    // ---- new admission enquiry ----

    @Test
    public void newEnquirerSubmitsAnAdmissionEnquiry() {
        PreAdmissionActivity home = newEnquirer("Rohan Kapoor");
        home.findViewById(R.id.cv_enquiry).performClick();
        AdmissionsEnquiryActivity form = next(home, AdmissionsEnquiryActivity.class);
        // Page 1 chooses Grade 1 for 2027-2028 with a 2021 date of birth, which the server accepts
        // for that class.
        pageOne(form, "Meera Kapoor", 2021, Calendar.MAY, 10);
        form.findViewById(R.id.right_arrow_img).performClick();
        shown(form, R.id.parent_details_layout);
        // The father's name on page 2 is filled in with the name given at registration.
        assertEquals("Rohan Kapoor", ((TextView) form.findViewById(R.id.father_name_et)).getText().toString());
        type(form, R.id.father_email_et, "rohan.kapoor@mail.example");
        form.findViewById(R.id.right_arrow_img).performClick();
        lastPage(form);
        // On the last page, txv_totalPages acts as the submit button.
        form.findViewById(R.id.txv_totalPages).performClick();
        // Only the code's prefix is matched, because the server numbers the new enquiry.
        Dialog ack = dialogShowing("is registered as ENQ/27/");
        assertTrue(dialogText(ack).contains("The enquiry for Meera Kapoor (Grade 1, 2027-2028)"));
        ((AlertDialog) ack).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EnquiryDetailsActivity list = next(form, EnquiryDetailsActivity.class);
        assertShows(list, "Student Name: Meera Kapoor");
        assertShows(list, "Class: Grade 1");
    }

    @Test
    public void enquiryFormChecksThePageBeforeMovingOn() {
        EnquiryDetailsActivity list = enquiries(preAdmission(SUNITA, SUNITA_MOBILE));
        list.findViewById(R.id.fab_add).performClick();
        AdmissionsEnquiryActivity form = next(list, AdmissionsEnquiryActivity.class);
        // settle lets the form's first loads finish, so the empty-page checks below are not hit by
        // a late load.
        settle();
        form.findViewById(R.id.right_arrow_img).performClick();
        // With nothing chosen, the first check to fail is the state.
        assertEquals("Select State", ShadowToast.getTextOfLatestToast());
        select(form, R.id.state_sp, "Karnataka");
        select(form, R.id.city_sp, "Bengaluru");
        form.findViewById(R.id.right_arrow_img).performClick();
        // With state and city chosen, the branch is the next missing field.
        assertEquals("Select Branch", ShadowToast.getTextOfLatestToast());
        // a child too young for the class: the server's check keeps the form on page 1
        pageOne(form, "Tara Reddy", 2024, Calendar.JANUARY, 5);
        form.findViewById(R.id.right_arrow_img).performClick();
        idleUntil("the server's answer", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("does not match Grade 1"));
        // The refusal keeps page 1 on screen.
        assertEquals(View.VISIBLE, form.findViewById(R.id.student_details_layout).getVisibility());
        // Clearing the name shows the local name check still runs on page 1.
        type(form, R.id.student_name_et, "");
        form.findViewById(R.id.right_arrow_img).performClick();
        assertEquals("Enter Student Name", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enquiryFormNeedsTheFatherEmailAndHowTheyHeard() {
        EnquiryDetailsActivity list = enquiries(preAdmission(SUNITA, SUNITA_MOBILE));
        list.findViewById(R.id.fab_add).performClick();
        AdmissionsEnquiryActivity form = next(list, AdmissionsEnquiryActivity.class);
        pageOne(form, "Nila Reddy", 2021, Calendar.JULY, 1);
        form.findViewById(R.id.right_arrow_img).performClick();
        shown(form, R.id.parent_details_layout);
        // The father's email is empty, so the arrow must stop on page 2 with the email toast.
        form.findViewById(R.id.right_arrow_img).performClick();
        assertEquals("Enter Father EmailId", ShadowToast.getTextOfLatestToast());
        type(form, R.id.father_email_et, "prakash.reddy@mail.example");
        form.findViewById(R.id.right_arrow_img).performClick();
        shown(form, R.id.other_details_layout);
        type(form, R.id.residential_address_et, "12, 4th Main");
        type(form, R.id.area_location_et, "Banashankari");
        type(form, R.id.pin_code_et, "560070");
        // Every field but "how did you hear about us" is filled, so submitting names that spinner.
        form.findViewById(R.id.txv_totalPages).performClick();
        assertEquals("Select how did you hear about us", ShadowToast.getTextOfLatestToast());
    }

    // ---- sibling enquiry ----

    @Test
    public void parentSendsASiblingEnquiry() {
        NavigationActivity home = home();
        Fragment form = siblingForm(home);
        View v = form.getView();
        // The academic year is chosen before the date of birth, since the grades are looked up
        // from both.
        select(v, R.id.sp_academic_year, "2027-2028");
        ((EditText) v.findViewById(R.id.et_point_of_contact)).setText("9845012345");
        v.findViewById(R.id.et_date_of_birth).performClick();
        pickDate(home, 2019, Calendar.MARCH, 15);
        // The grade spinner fills only after the server answers for the date of birth.
        idleUntil("the grades", () -> ((Spinner) v.findViewById(R.id.sp_grade)).getCount() > 0);
        ((EditText) v.findViewById(R.id.et_first_name)).setText("Ira");
        ((EditText) v.findViewById(R.id.et_last_name)).setText("Kumar");
        v.findViewById(R.id.btn_submit).performClick();
        Dialog saved = dialogShowing("is saved");
        // The saved dialog names the child and the grade the server matched to the 2019 date of
        // birth.
        assertTrue(dialogText(saved), dialogText(saved).contains("for Ira Kumar (Grade 3)"));
    }

    @Test
    public void siblingFormTurnedBeforeItsGradesListsThemAgain() {
        NavigationActivity home = home();
        View v = siblingForm(home).getView();
        select(v, R.id.sp_academic_year, "2027-2028");
        beforeTheReply(() -> {
            v.findViewById(R.id.et_date_of_birth).performClick();
            pickDate(home, 2019, Calendar.MARCH, 15);
            // The activity is recreated while the grades request is still outstanding, so its
            // answer arrives after the form's view has been replaced.
            home.recreate();
            shadowOf(Looper.getMainLooper()).idle();
        });
        // The form is opened again in the recreated activity; its grades must load there.
        NavigationActivity turned = turned(home);
        View again = siblingForm(turned).getView();
        select(again, R.id.sp_academic_year, "2027-2028");
        again.findViewById(R.id.et_date_of_birth).performClick();
        pickDate(turned, 2019, Calendar.MARCH, 15);
        idleUntil("the grades", () -> ((Spinner) again.findViewById(R.id.sp_grade)).getCount() > 0);
    }

    @Test
    public void siblingEnquiryNeedsNumberGradesAndName() {
        NavigationActivity home = home();
        View v = siblingForm(home).getView();
        // The country codes load first; settle then lets the rest of the form's loads finish
        // before the defaults are read.
        idleUntil("the country codes", () -> ((Spinner) v.findViewById(R.id.spn_country_code)).getCount() > 0);
        settle();
        // The contact number defaults to the father's phone.
        assertEquals("the father's phone is the default contact", "9845098450",
                ((EditText) v.findViewById(R.id.et_point_of_contact)).getText().toString());
        ((EditText) v.findViewById(R.id.et_point_of_contact)).setText("");
        v.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter Number", ShadowToast.getTextOfLatestToast());
        ((EditText) v.findViewById(R.id.et_point_of_contact)).setText("9845012345");
        v.findViewById(R.id.btn_submit).performClick();
        // The date of birth defaults to today, which matches no grade, so the grade check fails
        // before the name check.
        assertEquals("the default DOB (today) fits no grade", "Select DOB To get Grades", ShadowToast.getTextOfLatestToast());
        v.findViewById(R.id.et_date_of_birth).performClick();
        pickDate(home, 2019, Calendar.MARCH, 15);
        idleUntil("the grades", () -> ((Spinner) v.findViewById(R.id.sp_grade)).getCount() > 0);
        v.findViewById(R.id.btn_submit).performClick();
        // With number, date of birth and grade in place, the first name is the next check.
        assertEquals("Enter First Name", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    static String newMobile() {
        // "98" followed by eight zero-padded digits always gives ten digits: for example 1234567
        // gives 9801234567; the bound is exclusive, so at most 99999999 follows.
        return String.format("98%08d", ThreadLocalRandom.current().nextInt(100_000_000));
    }

    static LoginActivity loginScreen() {
        // setup runs the splash activity through create, start and resume, which is needed for it
        // to start the login screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return next(splash, LoginActivity.class);
    }

    static EnquiryRegistrationActivity registration() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.txv_new_user_register).performClick();
        return next(login, EnquiryRegistrationActivity.class);
    }

    /**
     * What follows registration depends on the mobile: an unvalidated one leads to
     * PromoCodeActivity, a validated one to PreAdmissionActivity, so the caller names the expected
     * screen.
     */
    static <T extends Activity> T register(String name, String mobile, Class<T> then) {
        EnquiryRegistrationActivity reg = registration();
        type(reg, R.id.edt_name, name);
        type(reg, R.id.edt_mobile_number, mobile);
        reg.findViewById(R.id.txv_validate).performClick();
        return next(reg, then);
    }

    /** A new user registered and validated with the OTP the server sent. */
    static PreAdmissionActivity newEnquirer(String name) {
        PromoCodeActivity otp = register(name, newMobile(), PromoCodeActivity.class);
        // The code comes from the OTP screen's own intent extra, the one the server returned.
        type(otp, R.id.edt_code, otp.getIntent().getStringExtra("OTP"));
        tap(otp.findViewById(R.id.txv_verifyme));
        return next(otp, PreAdmissionActivity.class);
    }

    /** A returning enquirer: the app saved the name and mobile at registration; "new user" on the login screen. */
    static PreAdmissionActivity preAdmission(String name, String mobile) {
        // commit writes synchronously, so the name and mobile are stored before the login screen
        // reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit()
                .putString("EnquiryName", name).putString("EnquiryMobileNo", mobile).commit();
        LoginActivity login = loginScreen();
        login.findViewById(R.id.txv_new_user_register).performClick();
        return next(login, PreAdmissionActivity.class);
    }

    static PreAdmissionAnnouncementsActivity tile(PreAdmissionActivity home, int card) {
        home.findViewById(card).performClick();
        return next(home, PreAdmissionAnnouncementsActivity.class);
    }

    static EnquiryDetailsActivity enquiries(PreAdmissionActivity home) {
        home.findViewById(R.id.cv_enquiry).performClick();
        return next(home, EnquiryDetailsActivity.class);
    }

    /** Taps the row of the list that shows the text, and opens the screen it starts. */
    static <T extends Activity> T row(Activity from, int listId, String text, Class<T> then) {
        RecyclerView list = from.findViewById(listId);
        // The list binds its rows after layout, so this waits for a row with the text before
        // searching again to click it.
        idleUntil("a row '" + text + "'", () -> rowWith(list, text) != null);
        // Only rows currently attached to the list are searched.
        View row = rowWith(list, text), card = row.findViewById(R.id.cv);
        (card != null ? card : row).performClick();
        return next(from, then);
    }

    /**
     * Returns the first direct child whose texts include the text, or null.
     */
    static View rowWith(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (texts(child).contains(text)) return child;
        }
        return null;
    }

    /** Page 1 of the admission enquiry form: Karnataka, Bengaluru, the branch, 2027-2028, Grade 1, the name and DOB. */
    static void pageOne(AdmissionsEnquiryActivity form, String student, int year, int month, int day) {
        // settle first, so the form's starting loads are done; the spinners are then chosen in
        // this order, as each one's items depend on the ones before.
        settle();
        select(form, R.id.state_sp, "Karnataka");
        select(form, R.id.city_sp, "Bengaluru");
        select(form, R.id.branch_sp, "Bharathi Vidya Niketan, Jayanagar");
        select(form, R.id.admission_academic_year_sp, "2027-2028");
        select(form, R.id.admission_class_sp, "Grade 1");
        type(form, R.id.student_name_et, student);
        form.findViewById(R.id.date_of_birth_et).performClick();
        // month is a Calendar constant and so counts from zero, for example Calendar.MAY is 4.
        pickDate(form, year, month, day);
    }

    /** Waits for the form page to show (the last toast tells why when it does not). */
    static void shown(Activity form, int page) {
        try {
            idleUntil("the page", () -> form.findViewById(page).getVisibility() == View.VISIBLE);
        } catch (AssertionError e) {
            // The AssertionError from the wait is rethrown with the last toast added, since a page
            // that does not show usually left a toast saying why.
            throw new AssertionError(e.getMessage() + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
    }

    static void lastPage(AdmissionsEnquiryActivity form) {
        shown(form, R.id.other_details_layout);
        type(form, R.id.residential_address_et, "7, 2nd Cross");
        type(form, R.id.area_location_et, "JP Nagar");
        type(form, R.id.pin_code_et, "560078");
        select(form, R.id.about_us_sp, "Website");
    }

    static void select(Activity a, int spinnerId, String item) {
        select(a.getWindow().getDecorView(), spinnerId, item);
    }

    /** Picks the spinner item that reads so, once the list has it. */
    static void select(View root, int spinnerId, String item) {
        // The root view is searched so that the same select works for an activity's decor view or
        // a fragment's view.
        ModulesThirdTest.select((Spinner) root.findViewById(spinnerId), item);
    }

    /**
     * Lets the screen lay out and finish what the last step started: its progress dialog closes and stays
     * closed a moment, with no request at the server (a spinner here was seen to report one selection twice,
     * starting its load twice).
     */
    static void settle() {
        // Advances the main looper by 50 ms first so posted layout and delayed work can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Three quiet rounds in a row are needed; a second load started by a repeated selection is
        // caught and waited out in the next round.
        for (int quiet = 0; quiet < 3; quiet++) {
            // Quiet means no request in flight at SchoolServer and the latest dialog not a showing
            // progress dialog.
            idleUntil("the screen to finish loading", () -> !SchoolServer.busy() && (!(ShadowDialog.getLatestDialog() instanceof TransparentProgressDialog)
                    || !ShadowDialog.getLatestDialog().isShowing()));
            try {
                // Real time passes so that background threads can post their next step before the
                // looper is drained.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt here fails the test rather than cutting the wait short.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Picks the day in the date picker the screen opened, and presses its OK. */
    static void pickDate(Activity a, int year, int month, int day) {
        // The date picker is a framework fragment, so it is found through getFragmentManager, not
        // the support manager.
        idleUntil("the date picker", () -> a.getFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog picker =
                (DatePickerDialog) a.getFragmentManager().findFragmentByTag("Datepickerdialog");
        idleUntil("the picker's dialog", () -> picker.getDialog() != null && picker.getDialog().isShowing());
        // The day is set on the picker directly, as if it had been tapped in its calendar.
        picker.onDayOfMonthSelected(year, month, day);
        // The OK button's id is looked up by its resource name in the app's package.
        picker.getDialog().findViewById(a.getResources().getIdentifier("mdtp_ok", "id", a.getPackageName())).performClick();
        // Idling delivers the picker's date callback to the screen before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** HOME -> drawer row "Sibling Enquiry". */
    static Fragment siblingForm(NavigationActivity home) {
        drawerRow(home, "Sibling Enquiry").performClick();
        // The fragment counts as ready only once its view exists, since the callers read fields
        // from it.
        idleUntil("the sibling form", () -> home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof AdmissionEnquiryFormFragment && f.getView() != null));
        // Returns the first AdmissionEnquiryFormFragment among the support manager's fragments.
        return home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AdmissionEnquiryFormFragment).findFirst().get();
    }

    /** The drawer row of the menu with this title (the rows come from GetMenuList). */
    static View drawerRow(NavigationActivity home, String title) {
        ViewGroup rows = home.findViewById(R.id.lst_menu_items);
        final View[] row = new View[1];
        // A one-element array lets the wait store the row it found; the wait ends once an ll_main
        // view with the title is in the menu list.
        idleUntil("drawer row " + title, () -> (row[0] = find(rows, R.id.ll_main, title)) != null);
        return row[0];
    }

    /**
     * Depth-first search that checks a view before its children and returns the first view with
     * both the id and the text, or null.
     */
    static View find(View v, int id, String text) {
        if (v.getId() == id && texts(v).contains(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id, text);
                if (f != null) return f;
            }
        return null;
    }

    /** Waits for a dialog showing the text. */
    static Dialog dialogShowing(String text) {
        // Only the latest dialog is checked, so an older dialog with the text does not count.
        idleUntil("a dialog with '" + text + "'", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && dialogText(d).contains(text);
        });
        return ShadowDialog.getLatestDialog();
    }

    static String dialogText(Dialog d) {
        // Reads every text in the dialog's window, joined by newlines.
        return String.join("\n", texts(d.getWindow().getDecorView()));
    }

    static void type(Activity a, int id, String text) {
        EditText box = a.findViewById(id);
        // Typing into a box that is not shown fails here, so a page that did not open is reported
        // at once.
        assertTrue("the box for '" + text + "' is on screen", box.isShown());
        box.setText(text);
    }

    /** A tap a moment after the last one (some screens ignore taps within a second of each other). */
    static void tap(View v) {
        // The looper clock moves by 1100 ms, just over the one second within which taps can be
        // ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        v.performClick();
    }

    static String screen(Activity a) {
        // All texts of the activity's window joined by newlines, for contains checks and failure
        // messages.
        return String.join("\n", texts(a.getWindow().getDecorView()));
    }

    /** The OTP the server holds for the mobile (what its SMS carries), through the app's own lookup. */
    static String serverOtp(String mobile) {
        try {
            // Uses the app's own SOAP lookup of registrations by mobile.
            SoapObject reply = SoapObjectProvider.getEnquiryRegistrations(RuntimeEnvironment.getApplication(), mobile);
            // The result property is JSON array text; the OTP is read from its first entry.
            return new JSONArray(reply.getProperty("Get_EnquiryRegistrationByMobileResult").toString()).getJSONObject(0).getString("OTP");
        } catch (Exception e) {
            // Any failure of the lookup or the parsing fails the calling test.
            throw new AssertionError(e);
        }
    }
}
