/*
 * Checks the login path of the app: the splash screen using a stored session again or reporting an
 * unknown stored user, the notification permission question leading to exactly one login screen,
 * and the login form refusing empty fields, a wrong password and an unknown user. The tests seed
 * and read the session keys through prefs(). They wait for answers that arrive later through
 * toast() and the idling helpers of AppTest.
 */
package com.dalbenia.bharathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.dalbenia.bharathi.activity.LoginActivity;
import com.dalbenia.bharathi.activity.ManageAccountsActivity;
import com.dalbenia.bharathi.activity.SplashActivity;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /** A stored session is used again by the splash screen, without the login form. */
    @Test
    public void splashLogsInAgainWithTheStoredSession() {
        // Logging in first stores the session, so the fresh SplashActivity below finds it and goes
        // straight to the children's list.
        next(login(USER, PASSWORD), ManageAccountsActivity.class);
        // the app is started again
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ManageAccountsActivity accounts = next(splash, ManageAccountsActivity.class);
        assertShows(accounts, "Aarav Kumar");
        AdapterView<?> children = accounts.findViewById(R.id.ltv_profiles);
        assertEquals(2, children.getAdapter().getCount());
        // The school API key is still in the preferences once the stored session has been used
        // again.
        assertEquals("BVN8-3f9c2a71d4", prefs().getString("SchoolApiKey", ""));
    }

    @Test
    public void splashWithAnUnknownStoredUserShowsTheServerMessage() {
        // Seeds a logged-in session whose user key the server does not know, so the splash asks
        // the server and gets its refusal instead of opening a screen.
        prefs().edit().putBoolean("isloggedin", true).putString("user_guid_key", "0f0f0f0f-0000-4000-8000-000000000000").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        toast("Invalid login details");
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** The splash screen asks for notifications and opens the login once, whether they are allowed or refused for good. */
    @Test
    public void splashOpensTheLoginOnceAfterTheNotificationsQuestion() {
        // Denying the permission up front makes each new splash ask for it; the answer is then fed
        // back by hand, so the same denied state serves both rounds of the loop.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        for (int answer : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
            // Robolectric records the permission request as a started activity, so it is the first
            // intent taken off the queue, before the login.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{answer});
            assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            // A second getNextStartedActivity returning null proves the login was opened only once
            // for this answer.
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyCall() {
        LoginActivity login = login("", PASSWORD);
        assertEquals("Enter Username", ShadowToast.getTextOfLatestToast());
        // A password made only of spaces is refused as empty, just as a truly empty username was
        // above.
        send(login, USER, "   ");
        assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
        // Runs every queued main-looper task, so any call the form had started would have answered
        // and opened a screen by now.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordAndUnknownUserAreRefused() {
        LoginActivity login = login(USER, "Bharathi@999");
        toast("Invalid Username or Password");
        // Same form, second attempt: toast() returns only once the latest toast has turned into
        // the unknown-user text.
        send(login, "rahul.sharma", PASSWORD);
        toast("Invalid User Name");
        assertNull(shadowOf(login).getNextStartedActivity());
    }


    private static void send(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.username_edit)).setText(user);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        login.findViewById(R.id.login_textview).performClick();
    }

    /**
     * Runs the app until the latest toast is exactly this text; an earlier toast with other text
     * does not satisfy it.
     */
    private static void toast(String text) {
        idleUntil("toast '" + text + "'", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE);
    }
}
