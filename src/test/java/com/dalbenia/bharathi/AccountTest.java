/*
 * Robolectric tests of the start, login and account screens. Each test drives real activities and
 * clicks against a local test server, then checks the screens reached, the toasts, the dialogs and
 * the values the app keeps in its shared preferences. Steps that finish later are awaited with
 * idleUntil, given a description and a condition, and the helpers at the end build on it to find
 * dialogs, menus, lists and results. Tests share the server's accounts, so the one test that
 * changes a password puts it back in a finally block. Several tests reuse otpLogin, home and
 * logout instead of repeating the login steps.
 */
package com.dalbenia.bharathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.dalbenia.bharathi.activity.ChangeLanguageActivity;
import com.dalbenia.bharathi.activity.ChangePasswordActivity;
import com.dalbenia.bharathi.activity.DetailPreAdmissionGalleryActivity;
import com.dalbenia.bharathi.activity.EnquiryRegistrationActivity;
import com.dalbenia.bharathi.activity.ForgotPasswordActivity;
import com.dalbenia.bharathi.activity.ForgotUsernameActivity;
import com.dalbenia.bharathi.activity.LoginActivity;
import com.dalbenia.bharathi.activity.MCBScannerActivity;
import com.dalbenia.bharathi.activity.ManageAccountsActivity;
import com.dalbenia.bharathi.activity.NavigationActivity;
import com.dalbenia.bharathi.activity.ParentDetailsSelectionForLoginActivity;
import com.dalbenia.bharathi.activity.PreAdmissionActivity;
import com.dalbenia.bharathi.activity.PreAdmissionAnnouncementsActivity;
import com.dalbenia.bharathi.activity.SchoolSelectionActivity;
import com.dalbenia.bharathi.activity.SiblingsListActivity;
import com.dalbenia.bharathi.activity.SplashActivity;
import com.dalbenia.bharathi.activity.Theme2HomeActivity;
import com.dalbenia.bharathi.activity.UserTypeSelectionActivity;
import com.dalbenia.bharathi.activity.WebViewActivity;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.material.tabs.TabLayout;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Locale;

/** The start, login and account area (the stored session, the login form and its error paths are in LoginTest). */
public class AccountTest extends AppTest {

    /**
     * API key for the direct change-password request in restorePassword; nothing else reads it.
     */
    private static final String SCHOOL_KEY = "BVN8-3f9c2a71d4";

    // ---- OTP second step ----

    @Test
    public void otpLoginSendsACodeToTheChosenContactAndOpensTheChildren() {
        // Only the full OTP flow, with a wrong code and then the right one, reaches the child
        // list, and by then isloggedin must be stored as true.
        ManageAccountsActivity accounts = otpLogin();
        assertShows(accounts, "Sneha Rao");
        assertTrue(prefs().getBoolean("isloggedin", false));
    }

    /** lakshmi.rao's login: the password warning, the code sent to the mother's mobile, a wrong code, then the right one. */
    private static ManageAccountsActivity otpLogin() {
        LoginActivity login = login("lakshmi.rao", "Lakshmi@2026");
        // this parent's password runs out in five days: the login warns first
        String expires = LocalDate.now().plusDays(5).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US));
        // The warning's date is today plus five days, as two-digit day, English short month and
        // four-digit year, so the text matches on any run date. Answering with the positive button
        // lets the login go on to the OTP screen.
        answer(shownDialog("Your password expires on " + expires + ". Please change it before then."));
        ParentDetailsSelectionForLoginActivity otp = next(login, ParentDetailsSelectionForLoginActivity.class);
        RadioGroup contacts = otp.findViewById(R.id.rgrp_contacts);
        // Four contacts are offered as radio buttons, and index 2 is the mother's mobile.
        assertEquals(4, contacts.getChildCount());
        // Read with default true, so this passes only if the app stored false: the session is held
        // back until the code is checked.
        assertFalse("the session waits for the OTP", prefs().getBoolean("IsValidUser", true));
        otp.findViewById(R.id.btn_send_otp).performClick();
        // Sending with no contact chosen only toasts and sends nothing.
        assertEquals("Please select a mobile number or e-mail address", ShadowToast.getTextOfLatestToast());
        RadioButton mother = (RadioButton) contacts.getChildAt(2);
        // This option masks all but the last three digits, while the confirmation below masks all
        // but the last four.
        assertEquals("Mother (Lakshmi Rao) - Mobile: XXXXXXX224", mother.getText().toString());
        mother.performClick();
        otp.findViewById(R.id.btn_send_otp).performClick();
        assertShows(otp, "The OTP has been sent to ******1224");
        // The server records what it sent to that mobile. Stripping every non-digit leaves the
        // code, which must be four digits long.
        String code = server.lastSentTo("9740011224").replaceAll("\\D", "");
        assertEquals(4, code.length());
        ((EditText) otp.findViewById(R.id.edt_otp)).setText(code.charAt(0) == '9' ? "0" + code.substring(1) : "9" + code.substring(1));
        // The code typed just before this differs only in its first digit: 9 becomes 0, and
        // anything else becomes 9. It is still four digits but always wrong, e.g. 4721 is typed as
        // 9721 and 9310 as 0310.
        otp.findViewById(R.id.btn_verify_otp).performClick();
        toast("Please enter valid OTP");
        // A wrong code keeps the session held back.
        assertFalse(prefs().getBoolean("IsValidUser", true));
        ((EditText) otp.findViewById(R.id.edt_otp)).setText(code);
        otp.findViewById(R.id.btn_verify_otp).performClick();
        // The right code leads on to the child list, which otpLogin hands back.
        return next(otp, ManageAccountsActivity.class);
    }

    // ---- Google sign-in (the account picker's answer comes back in onActivityResult) ----

    @Test
    public void googleAccountOfAParentOpensTheirChildren() {
        // Each sign-in test starts cold from the splash screen, which must lead to the login
        // screen.
        LoginActivity login = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
        login.findViewById(R.id.sign_in_button).performClick();
        // without Play services the picker never opens here: its answer for the mother's account is handed in as it would come
        shadowOf(login).callOnActivityResult(200, Activity.RESULT_OK, picked("anitha.ravi@example.com"));
        ManageAccountsActivity accounts = next(login, ManageAccountsActivity.class);
        assertShows(accounts, "Aarav Kumar");
        // The Google e-mail resolves to the parent's user name, which is stored under usernamekey.
        assertEquals("ravi.kumar", prefs().getString("usernamekey", ""));
    }

    @Test
    public void googleSignInFailuresShowTheirMessages() {
        LoginActivity login = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
        // A cancelled pick with a cancelled status only toasts.
        shadowOf(login).callOnActivityResult(200, Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", Status.RESULT_CANCELED));
        assertEquals("SignIn Failed,Please try again", ShadowToast.getTextOfLatestToast());
        shadowOf(login).callOnActivityResult(200, Activity.RESULT_OK, picked("someone.else@example.com"));
        // A well-formed account whose e-mail the school does not know gets a toast and no next
        // screen.
        toast("This email is not registered with the school");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // ---- Microsoft sign-in (MSAL signs in the account its configuration names) ----

    @Test
    public void microsoftAccountOfAParentOpensTheirChildren() {
        LoginActivity login = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
        // No result is delivered here: the click alone must reach the child list.
        login.findViewById(R.id.microsoft_button).performClick();
        ManageAccountsActivity accounts = next(login, ManageAccountsActivity.class);
        assertShows(accounts, "Aarav Kumar");
        assertEquals("ravi.kumar", prefs().getString("usernamekey", ""));
    }

    // ---- remembered login and the biometric prompt (no biometric hardware here) ----

    @Test
    public void rememberedLoginIsOfferedAgainAfterLogout() {
        LoginActivity login = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.checkb)).performClick();
        ((EditText) login.findViewById(R.id.username_edit)).setText(USER);
        ((EditText) login.findViewById(R.id.password_edit)).setText(PASSWORD);
        // The remember box was ticked before this login, so the credentials must come back after
        // logout.
        login.findViewById(R.id.login_textview).performClick();
        NavigationActivity home = pick(next(login, ManageAccountsActivity.class), 0);
        LoginActivity again = logout(home);
        assertEquals(USER, ((EditText) again.findViewById(R.id.username_edit)).getText().toString());
        assertEquals(PASSWORD, ((EditText) again.findViewById(R.id.password_edit)).getText().toString());
        // A null latest toast means no toast was shown at all in this test, so the missing
        // biometric hardware raised no message.
        assertNull("no biometric error", ShadowToast.getTextOfLatestToast());
        again.findViewById(R.id.login_textview).performClick();
        // The refilled credentials log in again.
        assertShows(next(again, ManageAccountsActivity.class), "Aarav Kumar");
    }

    // ---- forgot password ----

    @Test
    public void forgotPasswordSendsTheResetLinkToTheRegisteredEmail() {
        // Reached from the login screen's link, with loading settled.
        ForgotPasswordActivity forgot = forgotPassword();
        ((EditText) forgot.findViewById(R.id.emailid_edit)).setText(USER);
        ((EditText) forgot.findViewById(R.id.edt_email)).setText("ravi.kumar@example.com");
        forgot.findViewById(R.id.request_new_pw_textview).performClick();
        // The confirmation masks the e-mail's local part after its first letter.
        Dialog alert = shownDialog("A link to reset your password has been sent to r*****@example.com.");
        alert.findViewById(R.id.ok_alert_dialog).performClick();
        // Confirming a successful request closes the screen.
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void forgotPasswordChecksItsFieldsAndTheRegisteredMobile() {
        ForgotPasswordActivity forgot = forgotPassword();
        View send = forgot.findViewById(R.id.request_new_pw_textview);
        // Checks run in order and stop at the first failure, starting with the user name.
        send.performClick();
        assertEquals("Enter Username", ShadowToast.getTextOfLatestToast());
        ((EditText) forgot.findViewById(R.id.emailid_edit)).setText(USER);
        ((EditText) forgot.findViewById(R.id.edt_email)).setText("ravi.kumar");
        send.performClick();
        // A value without an e-mail form is rejected on the device.
        assertEquals("Enter Valid Email", ShadowToast.getTextOfLatestToast());
        ((RadioButton) forgot.findViewById(R.id.rbtn_search_by_mobile)).performClick();
        send.performClick();
        // Switching the search to mobile checks the mobile field instead, which is still empty.
        assertEquals("Enter Valid Mobile No", ShadowToast.getTextOfLatestToast());
        ((EditText) forgot.findViewById(R.id.edt_mobile)).setText("9845000000");
        send.performClick();
        // A well-formed mobile that is not on file is refused by the server's answer.
        Dialog alert = shownDialog("The mobile number is not registered for this user");
        alert.findViewById(R.id.ok_alert_dialog).performClick();
        // Unlike success, dismissing this error keeps the screen open.
        assertFalse(forgot.isFinishing());
    }

    // ---- forgot username ----

    @Test
    public void forgotUsernameMailsTheUserNameToTheParent() {
        ForgotUsernameActivity forgot = forgotUsername();
        ((EditText) forgot.findViewById(R.id.edt_father_mother_mobile)).setText("9845098451");
        // Calendar months are zero-based, which is why the Calendar constant is passed, and the
        // field shows the date as two-digit day, short month and year.
        pickDate(forgot, 2014, Calendar.SEPTEMBER, 2);
        assertEquals("02 Sep 2014", ((EditText) forgot.findViewById(R.id.edt_student_dob)).getText().toString());
        forgot.findViewById(R.id.btn_check_details).performClick();
        EditText email = forgot.findViewById(R.id.edt_father_mother_email);
        // The registered e-mail field appears only after the details check succeeds.
        idleUntil("the registered e-mail", () -> email.isShown());
        assertEquals("ravi.kumar@example.com", email.getText().toString());
        forgot.findViewById(R.id.btn_send_username).performClick();
        // The address is masked the same way as in the forgot-password message.
        Dialog alert = shownDialog("Your user name has been sent to r*****@example.com");
        alert.findViewById(R.id.ok_alert_dialog).performClick();
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void forgotUsernameChecksItsFieldsAndTheDetails() {
        ForgotUsernameActivity forgot = forgotUsername();
        View check = forgot.findViewById(R.id.btn_check_details);
        check.performClick();
        // The mobile is checked before the date of birth.
        assertEquals("Enter Father/Mother Mobile No", ShadowToast.getTextOfLatestToast());
        ((EditText) forgot.findViewById(R.id.edt_father_mother_mobile)).setText("9845098450");
        check.performClick();
        assertEquals("Enter Student DOB", ShadowToast.getTextOfLatestToast());
        pickDate(forgot, 2017, Calendar.MARCH, 15);
        check.performClick();
        // Both fields filled but matching no student gives the server's dialog, and the send
        // button stays hidden.
        shownDialog("Invalid details");
        assertFalse(forgot.findViewById(R.id.btn_send_username).isShown());
    }

    // ---- change password (from the menu, and forced when expired) ----

    @Test
    public void changedPasswordIsNeededForTheNextLogin() {
        NavigationActivity home = home();
        menu(home, R.id.change_password);
        // Opened from the drawer menu. settle waits for the screen's loading so that the user name
        // field is filled.
        ChangePasswordActivity change = next(home, ChangePasswordActivity.class);
        settle();
        assertEquals(USER, ((EditText) change.findViewById(R.id.username_et)).getText().toString());
        String changed = "Bharathi@456";
        // The server keeps the change across tests, so the finally block restores the original
        // password even when an assertion fails, keeping the shared login valid.
        try {
            fill(change, PASSWORD, changed, changed);
            Dialog alert = shownDialog("Password Changed Successfully.");
            alert.findViewById(R.id.ok_alert_dialog).performClick();
            // Confirming success logs out and returns to the login screen.
            LoginActivity login = next(change, LoginActivity.class);
            // Read with default true, so the flag must be stored as false.
            assertFalse(prefs().getBoolean("isloggedin", true));
            ((EditText) login.findViewById(R.id.username_edit)).setText(USER);
            ((EditText) login.findViewById(R.id.password_edit)).setText(PASSWORD);
            login.findViewById(R.id.login_textview).performClick();
            // The old password no longer works.
            toast("Invalid Username or Password");
            ((EditText) login.findViewById(R.id.password_edit)).setText(changed);
            login.findViewById(R.id.login_textview).performClick();
            // The new one does.
            next(login, ManageAccountsActivity.class);
        } finally {
            restorePassword(USER, changed, PASSWORD);
        }
    }

    @Test
    public void changePasswordChecksTheFieldsAndShowsTheServerRule() {
        NavigationActivity home = home();
        menu(home, R.id.change_password);
        ChangePasswordActivity change = next(home, ChangePasswordActivity.class);
        settle();
        // Each fill sets all three fields and submits. The device checks are met in turn: an empty
        // old password, old equal to new, then a mismatched confirmation, each dialog answered to
        // clear it.
        fill(change, "", "Bharathi@456", "Bharathi@456");
        answer(shownDialog("Enter Old Password"));
        fill(change, PASSWORD, PASSWORD, PASSWORD);
        answer(shownDialog("Old password and new password should not be same."));
        fill(change, PASSWORD, "Bharathi@457", "Bharathi@458");
        answer(shownDialog("New password and confirm password should be the same."));
        // Matching letters-only passwords pass every device check, so the server's rule comes back
        // in the dialog and the screen stays open.
        fill(change, PASSWORD, "bharathinagar", "bharathinagar");
        Dialog alert = shownDialog("Password must contain letters and numbers");
        alert.findViewById(R.id.ok_alert_dialog).performClick();
        assertFalse(change.isFinishing());
    }

    @Test
    public void expiredPasswordMustBeChangedFirst() {
        // An account whose password has already expired.
        LoginActivity login = login("faisal.khan", "Faisal#321");
        answer(shownDialog("Your password has expired. Please set a new password."));
        ChangePasswordActivity change = next(login, ChangePasswordActivity.class);
        // The change screen is filled with the expired account's user name.
        assertEquals("faisal.khan", ((EditText) change.findViewById(R.id.username_et)).getText().toString());
        // started again, the stored session meets the same rule
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The login left a stored session, so a fresh start from the splash screen must raise the
        // same dialog and open the change screen again.
        answer(shownDialog("Your password has expired. Please set a new password."));
        next(splash, ChangePasswordActivity.class);
    }

    // ---- school selection ----

    @Test
    public void schoolIsChosenFromTheList() {
        LoginActivity login = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
        login.findViewById(R.id.txv_change_school).performClick();
        SchoolSelectionActivity select = next(login, SchoolSelectionActivity.class);
        ListView schools = select.findViewById(R.id.lst_schools);
        // Waits for the list to load exactly one school.
        idleUntil("the schools", () -> schools.getAdapter() != null && schools.getAdapter().getCount() == 1);
        EditText search = select.findViewById(R.id.edt_search);
        search.setText("xyz");
        // A search with no match shows the empty-list view.
        assertTrue(select.findViewById(R.id.txv_no_data).isShown());
        search.setText("BVN");
        // The lower-case school name is found by the upper-case search, so the filter ignores
        // case.
        assertEquals("bvn.school", schools.getAdapter().getItem(0));
        // Tapping the only row stores the school's name and API base URL, then returns to login.
        schools.performItemClick(schools.getAdapter().getView(0, null, schools), 0, 0);
        assertEquals("bvn.school", prefs().getString("schoolNameURLkey", ""));
        assertEquals("http://127.0.0.1:8085/api/", prefs().getString("schoolApiUrlKey", ""));
        next(select, LoginActivity.class);
    }

    // ---- user type selection (reached from the pre-admission screen) ----

    @Test
    public void userTypeSelectionLeadsToTheEnquiryOrToLogin() {
        LoginActivity login = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
        // The new-user link goes to enquiry registration, where a name and a mobile validate into
        // the pre-admission screen.
        login.findViewById(R.id.txv_new_user_register).performClick();
        EnquiryRegistrationActivity register = next(login, EnquiryRegistrationActivity.class);
        ((EditText) register.findViewById(R.id.edt_name)).setText("Sunita Reddy");
        ((EditText) register.findViewById(R.id.edt_mobile_number)).setText("9731100221");
        register.findViewById(R.id.txv_validate).performClick();
        PreAdmissionActivity pre = next(register, PreAdmissionActivity.class);
        // The pre-admission home action opens user-type selection. Its new-user choice goes back
        // to pre-admission and its login choice goes to the login screen; both routes are walked
        // in turn.
        menu(pre, R.id.action_home);
        UserTypeSelectionActivity type = next(pre, UserTypeSelectionActivity.class);
        type.findViewById(R.id.txv_new_user).performClick();
        pre = next(type, PreAdmissionActivity.class);
        menu(pre, R.id.action_home);
        type = next(pre, UserTypeSelectionActivity.class);
        type.findViewById(R.id.txv_login).performClick();
        next(type, LoginActivity.class);
    }

    // ---- privacy policy ----

    @Test
    public void privacyPolicyOpensInTheWebView() {
        LoginActivity login = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
        // The privacy link opens the web view screen titled Privacy Policy, loading the URL from
        // the app's string resource.
        login.findViewById(R.id.privacy).performClick();
        WebViewActivity web = next(login, WebViewActivity.class);
        assertEquals("Privacy Policy", web.getSupportActionBar().getTitle().toString());
        WebView view = web.findViewById(R.id.webview);
        assertEquals(web.getString(R.string.mcb_privacy_url), shadowOf(view).getLastLoadedUrl());
    }

    // ---- scan a code ----

    @Test
    public void scannedTextIsShownToTheParent() {
        // With the camera granted in advance, tapping scan starts the scanner for a result without
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LoginActivity login = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
        login.findViewById(R.id.scan_tv).performClick();
        Intent request = startedForResult(login, MCBScannerActivity.class);
        // The scanner is launched separately with the very intent the login screen sent, since
        // Robolectric does not start it.
        MCBScannerActivity scanner = launch(MCBScannerActivity.class, request);
        scanner.findViewById(R.id.btn_done).performClick();
        // Done with an empty code only toasts.
        assertEquals("Enter the code", ShadowToast.getTextOfLatestToast());
        ((EditText) scanner.findViewById(R.id.edt_scan_value)).setText("Bus 4 leaves at 3:15 PM");
        scanner.findViewById(R.id.btn_done).performClick();
        assertTrue(scanner.isFinishing());
        // The scanner's result is handed back to the login screen by hand, matched to the original
        // request.
        shadowOf(login).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // Plain scanned text is shown to the user in a dialog.
        shownDialog("Bus 4 leaves at 3:15 PM");
    }

    @Test
    public void scanningWithoutCameraPermissionIsRefused() {
        // Denied in advance, so the tap must ask for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        LoginActivity login = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
        login.findViewById(R.id.scan_tv).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Robolectric records the permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(login).getNextStartedActivity().getAction());
        // the system's answer: denied
        Intent denied = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED});
        // dispatchRequestPermissionsResult is not public, so reflection calls it with the system's
        // denial, which reaches the activity's permission-result handling.
        ReflectionHelpers.callInstanceMethod(Activity.class, login, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, asked.requestCode), ReflectionHelpers.ClassParameter.from(Intent.class, denied));
        assertEquals("Camera Permission is Denied", ShadowToast.getTextOfLatestToast());
        // the scanner does not open, and the app does not ask again at once
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void gpsCodeOpensItsPageWithTheOrganisationId() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the organisation of the last login is stored on the device
        LoginActivity login = logout(home());
        // After a real login and logout, the organisation of that login stays stored on the device
        // for the scan.
        login.findViewById(R.id.scan_tv).performClick();
        Intent request = startedForResult(login, MCBScannerActivity.class);
        MCBScannerActivity scanner = launch(MCBScannerActivity.class, request);
        ((EditText) scanner.findViewById(R.id.edt_scan_value)).setText("@WEBURL/GetSchoolsByGPS?orgid=@ORGID");
        // Both placeholders in the code are replaced before the page opens: the web base URL and
        // the stored organisation id.
        scanner.findViewById(R.id.btn_done).performClick();
        shadowOf(login).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The resulting URL carries orgid 8, the organisation of the last login.
        assertEquals("http://127.0.0.1:8085/GetSchoolsByGPS?orgid=8", page.getStringExtra("URL"));
        // The page served at that URL must list the school's full address line.
        assertTrue(page(page.getStringExtra("URL")).contains("<li>Bharathi Vidya Niketan, Jayanagar, 14, 9th Main Road, Jayanagar 4th Block, Bengaluru 560011</li>"));
    }

    // ---- pick the student after login ----

    @Test
    public void parentPicksTheSecondChildAfterLogin() {
        ManageAccountsActivity accounts = next(login(USER, PASSWORD), ManageAccountsActivity.class);
        AdapterView<?> list = accounts.findViewById(R.id.ltv_profiles);
        // Waits for both children before reading the second row.
        idleUntil("the children", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("Diya Kumar"));
        // Picking row 1 opens home for the second child, storing the sibling count and her
        // enrollment id.
        NavigationActivity home = pick(accounts, 1);
        assertShows(home, "Diya Kumar");
        assertShows(home, "Grade 7 B");
        assertEquals(2, prefs().getInt("siblings_count", 0));
        assertEquals("1002", prefs().getString("studentEnrollmentIdKey", ""));
    }

    // ---- switch sibling from the home screen ----

    @Test
    public void siblingIsSwitchedFromTheHomeHeader() {
        NavigationActivity home = home();
        assertShows(home, "Aarav Kumar");
        // The header opens a dialog that lists the siblings.
        home.findViewById(R.id.l1_dialog).performClick();
        ListView list = shownDialogWith(R.id.listview_profile).findViewById(R.id.listview_profile);
        idleUntil("the siblings", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Tapping row 1 switches the header at once, but the stored ids update afterwards, so they
        // are awaited.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        assertShows(home, "Diya Kumar");
        idleUntil("Diya as the current student", () -> "1002".equals(prefs().getString("studentEnrollmentIdKey", "")));
        // The user id stored for the switched child.
        assertEquals("5002", prefs().getString("UseridKey", ""));
        // Settled so that no loading is left running when the test ends.
        settle();
    }

    // ---- add a sibling ----

    @Test
    public void linkedStudentShowsInTheChildListAndTheSiblingSwitch() {
        // After otpLogin, the first child is picked and the add-account menu opened.
        NavigationActivity home = pick(otpLogin(), 0);
        menu(home, R.id.action_add_account);
        SiblingsListActivity siblings = next(home, SiblingsListActivity.class);
        assertShows(siblings, "Rohan Shetty");
        View rohan = EnquiryTest.find(siblings.getWindow().getDecorView(), R.id.cv, "Rohan Shetty");
        // The check mark is hidden for a student not yet linked and shown for one already linked.
        assertEquals(View.INVISIBLE, rohan.findViewById(R.id.img_check).getVisibility());
        assertEquals(View.VISIBLE, EnquiryTest.find(siblings.getWindow().getDecorView(), R.id.cv, "Sneha Rao").findViewById(R.id.img_check).getVisibility());
        // Tapping links the student, confirmed first by a toast and then by the check mark.
        rohan.performClick();
        toast("Rohan Shetty has been added to your siblings");
        idleUntil("Rohan checked", () -> EnquiryTest.find(siblings.getWindow().getDecorView(), R.id.cv, "Rohan Shetty")
                .findViewById(R.id.img_check).getVisibility() == View.VISIBLE);
        // the app started again opens the child list of the stored session
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The restart meets the password warning again, and only its date-free tail is matched.
        answer(shownDialog("Please change it before then."));
        ManageAccountsActivity accounts = next(splash, ManageAccountsActivity.class);
        AdapterView<?> children = accounts.findViewById(R.id.ltv_profiles);
        // The linked student now appears as the second child.
        idleUntil("two children", () -> children.getAdapter() != null && children.getAdapter().getCount() == 2);
        assertTrue(texts(children.getAdapter().getView(1, null, children)).contains("Rohan Shetty"));
        NavigationActivity again = pick(accounts, 0);
        // The header is awaited, since the new home screen may build it after loading.
        idleUntil("the home header", () -> again.findViewById(R.id.l1_dialog) != null);
        again.findViewById(R.id.l1_dialog).performClick();
        ListView list = shownDialogWith(R.id.listview_profile).findViewById(R.id.listview_profile);
        idleUntil("the siblings", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The student is also a sibling in the header dialog.
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("Rohan Shetty"));
    }

    // ---- the theme-2 home: its siblings page and its module grid ----

    @Test
    public void theme2SiblingsPagePicksAChildAndItsGridOpensAWebMenu() {
        NavigationActivity home = home();
        // The users button opens the theme-2 siblings page.
        home.findViewById(R.id.users_nav).performClick();
        Theme2HomeActivity siblingsPage = next(home, Theme2HomeActivity.class);
        ListView children = findList(siblingsPage, R.id.ltv_profiles);
        idleUntil("the children", () -> children.getAdapter() != null && children.getAdapter().getCount() == 2);
        // Picking the second child opens another Theme2HomeActivity with her module grid.
        children.performItemClick(children.getAdapter().getView(1, null, children), 1, 0);
        Theme2HomeActivity theme2 = next(siblingsPage, Theme2HomeActivity.class);
        assertShows(theme2, "Diya Kumar");
        View grid = theme2.findViewById(R.id.lst_modules);
        // The grid fills after loading, so the tile is awaited.
        idleUntil("the School Website tile", () -> EnquiryTest.find(grid, R.id.main_ll, "School Website") != null);
        EnquiryTest.find(grid, R.id.main_ll, "School Website").performClick();
        Intent page = shadowOf(theme2).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The School Website tile opens the web view on the portal page for organisation 8.
        assertEquals("http://127.0.0.1:8085/portal/school/8", page.getStringExtra("URL"));
    }

    // ---- Share on a pre-admission gallery album ----

    @Test
    public void shareOnAnAlbumOffersTheShareChooser() {
        // EnquiryTest's helpers open pre-admission for its enquiry parent and tap the photo
        // gallery tile, then the album row.
        PreAdmissionAnnouncementsActivity list = EnquiryTest.tile(EnquiryTest.preAdmission(EnquiryTest.SUNITA, EnquiryTest.SUNITA_MOBILE), R.id.cv_photo_gallery);
        DetailPreAdmissionGalleryActivity album = EnquiryTest.row(list, R.id.rcv_announcements, "Open house 2026", DetailPreAdmissionGalleryActivity.class);
        // Share starts a chooser wrapping an ACTION_SEND whose text holds the album title.
        shadowOf(album).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text itself is the failure message, so a mismatch shows what was sent.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("Open house 2026"));
    }

    // ---- change language ----

    @Test
    public void chosenLanguageIsKept() {
        ManageAccountsActivity accounts = next(login(USER, PASSWORD), ManageAccountsActivity.class);
        // The language item may be added or shown after loading, so both are awaited.
        idleUntil("the language menu", () -> toolbar(accounts).getMenu().findItem(R.id.change_language) != null
                && toolbar(accounts).getMenu().findItem(R.id.change_language).isVisible());
        menu(accounts, R.id.change_language);
        ChangeLanguageActivity language = next(accounts, ChangeLanguageActivity.class);
        ListView list = language.findViewById(R.id.lst_languages);
        idleUntil("the languages", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Three languages are listed, with Kannada in row 1.
        assertEquals("Kannada", list.getAdapter().getItem(1));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        assertEquals("Language changed to Kannada", ShadowToast.getTextOfLatestToast());
        // Row 1 is stored as language id 2, so the id is not the row index.
        assertEquals(2, prefs().getInt("ChangedLanguageId", 0));
        menu(accounts, R.id.change_language);
        ListView again = next(accounts, ChangeLanguageActivity.class).findViewById(R.id.lst_languages);
        // Reopening must show the stored choice checked.
        idleUntil("the languages", () -> again.getAdapter() != null && again.getCheckedItemPosition() == 1);
        // the menus come in Kannada where the school's data has their titles in it
        AdapterView<?> children = accounts.findViewById(R.id.ltv_profiles);
        // Picking the first child opens the home screen, whose drawer lists the menus.
        children.performItemClick(children.getAdapter().getView(0, null, children), 0, 0);
        View drawer = next(accounts, NavigationActivity.class).findViewById(R.id.lst_menu_items);
        // Titles that the school's data has in Kannada come translated, and the others stay in
        // English.
        idleUntil("the menus in Kannada", () -> texts(drawer).contains("ಹಾಜರಾತಿ") && texts(drawer).contains("Class Diary"));
    }

    // ---- bottom-sheet module search ----

    @Test
    public void moduleSearchOpensTheTappedModule() {
        NavigationActivity home = home();
        // The floating button opens the module search sheet with three groups.
        home.findViewById(R.id.fab).performClick();
        ListView modules = notNull(findList(home, R.id.lst_menus));
        idleUntil("the modules", () -> modules.getAdapter() != null && modules.getAdapter().getCount() == 3);
        SearchView search = home.findViewById(R.id.edit_text_search);
        search.setQuery("no such module", false);
        // A query with no match empties the list.
        idleUntil("no module", () -> modules.getAdapter().getCount() == 0);
        // The list must also draw no rows left over from before the filter.
        assertTrue("no old rows left", texts(modules).isEmpty());
        search.setQuery("time", false);
        // "time" leaves one group, Academics, which holds the Timetable cell.
        idleUntil("one module", () -> modules.getAdapter().getCount() == 1 && texts(modules).contains("Academics"));
        idleUntil("its cell", () -> EnquiryTest.find(modules, R.id.main_ll, "Timetable") != null);
        EnquiryTest.find(modules, R.id.main_ll, "Timetable").findViewById(R.id.relative_1).performClick();
        // Tapping the cell opens the timetable with five weekday tabs, starting at Monday.
        idleUntil("weekday tabs", () -> home.findViewById(R.id.tabs) != null && ((TabLayout) home.findViewById(R.id.tabs)).getTabCount() == 5);
        assertEquals("Monday", ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(0).getText().toString());
        // The sheet closes once a module opens.
        assertNull("the sheet closes", home.getSupportFragmentManager().findFragmentByTag("BottomSheetDialog1"));
    }

    @Test
    public void moduleSheetTurnedWithTheScreenStillOpensTheTappedModule() {
        NavigationActivity home = home();
        home.findViewById(R.id.fab).performClick();
        idleUntil("the modules", () -> findList(home, R.id.lst_menus) != null && findList(home, R.id.lst_menus).getAdapter() != null);
        // recreate rebuilds the activity as turning the screen does, and turned gives the new
        // instance.
        home.recreate();
        settle();
        NavigationActivity turned = turned(home);
        // The sheet must come back with its list on the new instance.
        ListView modules = notNull(findList(turned, R.id.lst_menus));
        idleUntil("the modules", () -> modules.getAdapter() != null && modules.getAdapter().getCount() == 3);
        idleUntil("its cell", () -> EnquiryTest.find(modules, R.id.main_ll, "Timetable") != null);
        EnquiryTest.find(modules, R.id.main_ll, "Timetable").findViewById(R.id.relative_1).performClick();
        // A tap there must still open the module.
        idleUntil("weekday tabs", () -> turned.findViewById(R.id.tabs) != null && ((TabLayout) turned.findViewById(R.id.tabs)).getTabCount() == 5);
    }

    // ---- log out ----

    @Test
    public void logoutEndsTheSession() {
        NavigationActivity home = home();
        menu(home, R.id.action_logout);
        // The negative button cancels the logout, so nothing starts.
        answer(shownDialog("Are you sure you want logout"), DialogInterface.BUTTON_NEGATIVE);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        LoginActivity login = logout(home);
        // Without the remember box, the user name field comes back empty.
        assertEquals("", ((EditText) login.findViewById(R.id.username_edit)).getText().toString());
        // started again, the app asks for the login
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
    }


    // ---- helpers ----

    private static SharedPreferences prefs() {
        // The preferences in which the app keeps its session values (isloggedin, UseridKey and
        // others); the app's code opens the same file name, as UploadFileToCDN does.
        return RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE);
    }

    private static void toast(String text) {
        // Waits, since a toast may come after background work. Assertions made right after a
        // synchronous click read the latest toast directly instead.
        idleUntil("toast '" + text + "'", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until a showing dialog has the text, and returns it (the latest such). */
    private static Dialog shownDialog(String text) {
        // A one-slot array, since the lambda cannot assign a local. Texts are joined with
        // newlines, so the searched text may span two views.
        Dialog[] found = new Dialog[1];
        idleUntil("a dialog with '" + text + "'", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && String.join("\n", texts(d.getWindow().getDecorView())).contains(text)) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Dialog shownDialogWith(int viewId) {
        Dialog[] found = new Dialog[1];
        idleUntil("a dialog with its view", () -> {
            // Like shownDialog, but matched by a view id inside the dialog.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(viewId) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    private static void answer(Dialog dialog) {
        // Answers with the positive button by default.
        answer(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static void answer(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        // Idles so the click's posted work runs before the caller goes on. The cast above fails
        // for dialogs that are not AppCompat AlertDialogs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits until no loading spinner is showing. */
    private static void settle() {
        // Any TransparentProgressDialog still showing keeps the wait going.
        idleUntil("the loading to end", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof TransparentProgressDialog && d.isShowing()));
    }

    /** The action bar of the screen (the app's own toolbar or AppCompat's). */
    private static Toolbar toolbar(Activity activity) {
        return findToolbar(activity.getWindow().getDecorView());
    }

    private static Toolbar findToolbar(View view) {
        // Searches depth-first from the decor view and returns the first visible Toolbar. Hidden
        // toolbars, and those under hidden parents, are skipped, since isShown checks the
        // ancestors.
        if (view instanceof Toolbar && view.isShown()) return (Toolbar) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar t = findToolbar(group.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps an options-menu item the way the action bar does (menu XML onClick handlers included). */
    private static void menu(Activity activity, int id) {
        // The menu may be built late, so the item is awaited, and a hidden item fails the test.
        idleUntil("the menu item", () -> toolbar(activity) != null && toolbar(activity).getMenu().findItem(id) != null);
        assertTrue("menu item shown", toolbar(activity).getMenu().findItem(id).isVisible());
        // Runs the item's action as the menu would, then idles so that the started screen or
        // dialog exists.
        toolbar(activity).getMenu().performIdentifierAction(id, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static ListView findList(Activity activity, int id) {
        ListView[] found = new ListView[1];
        // The assignment inside the condition keeps the view found on the passing check.
        idleUntil("the list", () -> (found[0] = activity.findViewById(id)) != null);
        return found[0];
    }

    private static NavigationActivity pick(ManageAccountsActivity accounts, int row) {
        // Taps the row and returns the home screen it opens.
        tapChild(accounts, row);
        return next(accounts, NavigationActivity.class);
    }

    private static LoginActivity logout(NavigationActivity home) {
        menu(home, R.id.action_logout);
        // Answers positive; the login screen must then open with isloggedin stored as false.
        answer(shownDialog("Are you sure you want logout"));
        LoginActivity login = next(home, LoginActivity.class);
        assertFalse(prefs().getBoolean("isloggedin", true));
        return login;
    }

    private static ForgotPasswordActivity forgotPassword() {
        LoginActivity login = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
        login.findViewById(R.id.forgot_password_textview).performClick();
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        // Waits for the screen's loading before the test fills it.
        settle();
        return forgot;
    }

    private static ForgotUsernameActivity forgotUsername() {
        LoginActivity login = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
        login.findViewById(R.id.forgot_username_textview).performClick();
        ForgotUsernameActivity forgot = next(login, ForgotUsernameActivity.class);
        settle();
        Spinner countries = forgot.findViewById(R.id.spn_country_code);
        // The country-code spinner must hold four codes.
        assertEquals("the school's country codes", 4, notNull(countries.getAdapter()).getCount());
        return forgot;
    }

    /** Taps the date field and picks the day in the app's date picker. */
    private static void pickDate(ForgotUsernameActivity forgot, int year, int month, int day) {
        forgot.findViewById(R.id.edt_student_dob).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The picker sits in the framework fragment manager under the tag Datepickerdialog. The
        // day is set on it directly and OK confirms it; the month is zero-based, as in Calendar.
        DatePickerDialog picker = (DatePickerDialog) forgot.getFragmentManager().findFragmentByTag("Datepickerdialog");
        picker.onDayOfMonthSelected(year, month, day);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void fill(ChangePasswordActivity change, String old, String neu, String confirm) {
        ((EditText) change.findViewById(R.id.old_password_et)).setText(old);
        ((EditText) change.findViewById(R.id.new_password_et)).setText(neu);
        ((EditText) change.findViewById(R.id.confirm_password_et)).setText(confirm);
        // Submits once all three fields are filled.
        change.findViewById(R.id.submit_tv).performClick();
    }

    /** The intent the activity started for a result (plain starts are recorded in the same list and skipped). */
    private static Intent startedForResult(Activity from, Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        idleUntil(cls.getSimpleName(), () -> {
            ShadowActivity.IntentForResult r;
            // Drains the recorded starts until the first one for the class. Entries before it are
            // consumed, so a later call cannot see them.
            while (found[0] == null && (r = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(cls.getName())) found[0] = r.intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** What Google's account picker hands back for the chosen account. */
    private static Intent picked(String email) {
        // Builds the account from a JSON string with an expiry one hour after now, in seconds; a
        // JSON error fails the test.
        try {
            // the library's own stored form of a signed-in account
            GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"1\",\"email\":\"" + email + "\",\"displayName\":\"Parent\","
                    + "\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\",\"obfuscatedIdentifier\":\"parent\",\"grantedScopes\":[\"email\"]}");
            // The account and a success status go in as the result extras.
            return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Puts the password back on the server (the school's own change-password call), so other tests keep their login. */
    private static void restorePassword(String user, String current, String original) {
        try {
            // A form POST to the change-password endpoint, with the changed password as current
            // and the original as both new and confirmation.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8085/api/GetChangePassword").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String body = "username=" + enc(user) + "&CurrentPassword=" + enc(current) + "&NewPassword=" + enc(original)
                    + "&ConfirmPassword=" + enc(original) + "&apikey=" + enc(SCHOOL_KEY);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Opening the response stream makes the request run and throws on an error status, so
            // a failed restore fails the test.
            c.getInputStream().close();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String enc(String s) {
        try {
            // UTF-8 is always supported, so the catch only meets the checked exception.
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
