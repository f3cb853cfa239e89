/*
 * Robolectric tests that start from the home screen and drive the settings, review, Play Store,
 * contact, about, web-menu and attachment screens, checking texts, stored preferences, started
 * intents and pages from the local server. Navigation helpers chain: popupItem opens the home
 * pop-up menu, profile opens the profile from it, settings picks the profile's settings item and
 * waits for its layout, and review opens the rating screen from settings. Each step waits with
 * idleUntil for the view it needs before clicking, because screens fill in after their requests
 * are answered.
 */
package com.dalbenia.bharathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.Switch;

import com.dalbenia.bharathi.activity.Contactdetails;
import com.dalbenia.bharathi.activity.DetailPreAdmissionAnnouncementActivity;
import com.dalbenia.bharathi.activity.DesignMateContentActivity;
import com.dalbenia.bharathi.activity.DetailPreAdmissionGalleryActivity;
import com.dalbenia.bharathi.activity.InfoActivity;
import com.dalbenia.bharathi.activity.NavigationActivity;
import com.dalbenia.bharathi.activity.PdfViewActivity;
import com.dalbenia.bharathi.activity.PreAdmissionAnnouncementsActivity;
import com.dalbenia.bharathi.activity.ProfileTabsActivity;
import com.dalbenia.bharathi.activity.ReviewAndRatingActivity;
import com.dalbenia.bharathi.activity.ViewFileFromUrlActivity;
import com.dalbenia.bharathi.activity.WebViewActivity;
import com.dalbenia.bharathi.settings.SettingsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Settings, rating, Play Store link, contact details, app info, web menus, attachments (DesignMate: FormsAndContentTest). */
public class SettingsTest extends AppTest {

    // ---- settings ----

    @Test
    public void settingsKeepTheNotificationSwitches() {
        SettingsActivity settings = settings(home());
        View page = settings.findViewById(R.id.settings_container);
        Switch notifications = page.findViewById(R.id.notification_sw);
        // Flipping from whatever state was stored makes the test pass whichever value an earlier
        // run left behind.
        notifications.setChecked(!notifications.isChecked());
        boolean on = notifications.isChecked();
        // The default is the opposite of the expected value, so a missing key fails instead of
        // passing by chance.
        assertEquals(on, prefs().getBoolean("notification", !on));
        // A fresh activity can only show the new state by reading it back from the stored
        // preference.
        SettingsActivity again = launch(SettingsActivity.class, new Intent(settings, SettingsActivity.class));
        assertEquals("the switch is kept", on, ((Switch) again.findViewById(R.id.notification_sw)).isChecked());
        assertShows(settings, "V 1.0");
        page.findViewById(R.id.privacy_rl).performClick();
        // getNextStartedActivity takes started intents in order, so the privacy link is checked
        // before the feedback click adds the mail intent.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mcb_privacy_url), shadowOf(settings).getNextStartedActivity().getDataString());
        page.findViewById(R.id.send_feedback_rl).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Bharathi Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void settingsWithoutNetworkSaySo() {
        NavigationActivity home = home();
        ProfileTabsActivity profile = profile(home);
        // Clearing the active network makes the connectivity check fail before settings is opened.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(profile).clickMenuItem(R.id.settings);
        next(profile, SettingsActivity.class);
        EnquiryTest.dialogShowing("Please check your internet connection");
    }

    // ---- rate and review ----

    @Test
    public void parentRatesTheSchool() {
        ReviewAndRatingActivity review = review(settings(home()));
        // With no change the bar's starting rating shows "Excellent"; three stars then shows
        // "Good".
        assertShows(review, "Excellent");
        ((RatingBar) review.findViewById(R.id.rating_bar)).setRating(3);
        assertShows(review, "Good");
        ((EditText) review.findViewById(R.id.edt_review)).setText("Helpful teachers");
        review.findViewById(R.id.btn_submit).performClick();
        Dialog reply = EnquiryTest.dialogShowing("Thank you for rating us 3/5.");
        // The average comes from the server's answer, so only the fixed part of the sentence is
        // checked.
        assertTrue(EnquiryTest.dialogText(reply), EnquiryTest.dialogText(reply).contains("The school's average rating is"));
    }

    @Test
    public void reviewNeedsTextAndStars() {
        ReviewAndRatingActivity review = review(settings(home()));
        review.findViewById(R.id.btn_submit).performClick();
        // The empty review is refused first; dismissing that dialog lets the next check find the
        // rating message.
        EnquiryTest.dialogShowing("Please enter review").dismiss();
        ((EditText) review.findViewById(R.id.edt_review)).setText("Helpful teachers");
        ((RatingBar) review.findViewById(R.id.rating_bar)).setRating(0);
        review.findViewById(R.id.btn_submit).performClick();
        EnquiryTest.dialogShowing("Please select rating");
    }

    // ---- rate on the Play Store ----

    @Test
    public void rateTheAppOpensTheStorePage() throws Exception {
        NavigationActivity home = home();
        popupItem(home, R.id.rate_app).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is expected to point at the local test server, so page() can fetch it.
        assertEquals("http://127.0.0.1:8085/store/apps/details?id=com.dalbenia.bharathi", store.getDataString());
        assertTrue(page(store.getDataString()).contains("<h1>Bharathi</h1>"));
    }

    // ---- contact details ----

    @Test
    public void contactDetailsShowTheSchoolNumbers() {
        NavigationActivity home = home();
        popupItem(home, R.id.action_contact).performClick();
        Contactdetails contact = next(home, Contactdetails.class);
        // The expected texts keep the exact spacing shown between and within the numbers.
        assertShows(contact, "9000000001  9000000002");
        assertShows(contact, "90000 00003");
    }

    // ---- app info ----

    @Test
    public void aboutShowsTheSchoolAndVersion() throws Exception {
        NavigationActivity home = home();
        popupItem(home, R.id.about_us).performClick();
        InfoActivity info = next(home, InfoActivity.class);
        assertShows(info, "Bharathi Vidya Niketan, Jayanagar");
        assertShows(info, "Version 1.0");
        info.findViewById(R.id.txv_privacy).performClick();
        WebViewActivity page = next(info, WebViewActivity.class);
        // The shadow WebView records the last URL passed to it, showing which page the in-app
        // viewer opened.
        assertEquals("http://127.0.0.1:8085/privacy", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(page("http://127.0.0.1:8085/privacy").contains("<h1>Privacy Policy of Bharathi Vidya Niketan</h1>"));
    }

    // ---- a menu that is a web page ----

    @Test
    public void webMenuOpensItsPageInTheApp() throws Exception {
        NavigationActivity home = home();
        EnquiryTest.drawerRow(home, "School Website").performClick();
        WebViewActivity page = next(home, WebViewActivity.class);
        // The drawer row's label becomes the web page's action bar title.
        assertEquals("School Website", page.getSupportActionBar().getTitle());
        assertEquals("http://127.0.0.1:8085/portal/school/8", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(page("http://127.0.0.1:8085/portal/school/8").contains("14, 9th Main Road, Jayanagar 4th Block, Bengaluru 560011"));
    }

    // ---- attachments ----

    @Test
    public void attachmentsOpenInTheirViewers() throws Exception {
        // A pre-admission login opens the photo gallery tile, and the "Open house 2026" row opens
        // the album that holds both attachments.
        PreAdmissionAnnouncementsActivity list = EnquiryTest.tile(EnquiryTest.preAdmission(EnquiryTest.SUNITA, EnquiryTest.SUNITA_MOBILE), R.id.cv_photo_gallery);
        DetailPreAdmissionGalleryActivity album = EnquiryTest.row(list, R.id.rcv_announcements, "Open house 2026", DetailPreAdmissionGalleryActivity.class);
        assertShows(album, "admission-brochure.pdf");
        EnquiryTest.find(album.getWindow().getDecorView(), R.id.cv_files, "admission-brochure.pdf").performClick();
        PdfViewActivity pdf = next(album, PdfViewActivity.class);
        assertEquals("http://127.0.0.1:8085/files/14/admission-brochure.pdf", pdf.getIntent().getStringExtra("URL"));
        // the viewer saves the file for the platform's PDF renderer, whose native part the host lacks: the saved file is a one-page PDF
        File saved = new File(pdf.getCacheDir(), "pdf_" + Math.abs(pdf.getIntent().getStringExtra("URL").hashCode()) + ".pdf");
        // read returns an empty array while the file is absent, so the wait keeps polling until
        // the download ends with the PDF trailer.
        idleUntil("the downloaded brochure", () -> new String(read(saved), StandardCharsets.ISO_8859_1).endsWith("%%EOF\n"));
        // ISO-8859-1 maps each byte to one character, so the PDF's binary parts cannot upset the
        // text checks.
        String brochure = new String(read(saved), StandardCharsets.ISO_8859_1);
        // "/Count 1" in the page tree confirms the one-page document.
        assertTrue(brochure, brochure.startsWith("%PDF-1.4") && brochure.contains("/Count 1") && brochure.contains("(Admissions 2027-2028 brochure.)"));
        EnquiryTest.find(album.getWindow().getDecorView(), R.id.cv_files, "open-house.jpg").performClick();
        ViewFileFromUrlActivity photo = next(album, ViewFileFromUrlActivity.class);
        ImageView image = photo.findViewById(R.id.img_file);
        // The image loads asynchronously; the drawable stays null until decoding ends.
        idleUntil("the photo", () -> image.getDrawable() != null);
        // decoded from the 96 x 64 picture
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // 96 / 64 = 1.5; the 0.02 tolerance allows a scaled decode that keeps the proportions.
        assertEquals(1.5, (double) shown.getWidth() / shown.getHeight(), 0.02);
        // A hidden message view means the viewer reported no loading error.
        assertEquals(View.GONE, photo.findViewById(R.id.txv_message).getVisibility());
    }

    /**
     * An absent file reads as zero bytes rather than an error, which lets callers poll for it.
     */
    private static byte[] read(File f) {
        try {
            return f.exists() ? Files.readAllBytes(f.toPath()) : new byte[0];
        } catch (java.io.IOException e) {
            // An I/O failure fails the test at once instead of being mistaken for a file still
            // downloading.
            throw new AssertionError(e);
        }
    }

    // ---- helpers ----

    static android.content.SharedPreferences prefs() {
        // These are the application's preferences that the notification switch is stored in and
        // read from.
        return RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE);
    }

    /** HOME -> the home screen's menu button -> the item of its pop-up menu. */
    static View popupItem(NavigationActivity home, int item) {
        // The menu button appears only after the home screen has built its toolbar, so it is
        // waited for.
        idleUntil("the home menu button", () -> home.findViewById(R.id.pop_up_menu) != null);
        home.findViewById(R.id.pop_up_menu).performClick();
        // The latest pop-up is the one the button just opened, so nothing else may show a pop-up
        // in between.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu.getContentView().findViewById(item);
    }

    static ProfileTabsActivity profile(NavigationActivity home) {
        popupItem(home, R.id.show_profile).performClick();
        return next(home, ProfileTabsActivity.class);
    }

    /** HOME -> menu -> profile -> settings. */
    static SettingsActivity settings(NavigationActivity home) {
        ProfileTabsActivity profile = profile(home);
        shadowOf(profile).clickMenuItem(R.id.settings);
        SettingsActivity settings = next(profile, SettingsActivity.class);
        // Waiting for the review row means callers such as review get a settings screen that has
        // finished loading.
        idleUntil("the settings", () -> settings.findViewById(R.id.ll_review_rating) != null);
        return settings;
    }

    static ReviewAndRatingActivity review(SettingsActivity settings) {
        View entry = settings.findViewById(R.id.txv_review_and_rating);
        // The entry is clicked only once it is visible on screen.
        idleUntil("the review entry", () -> entry.isShown());
        entry.performClick();
        return next(settings, ReviewAndRatingActivity.class);
    }
}
