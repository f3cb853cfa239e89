package com.dalbenia.bharathi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dalbenia.bharathi.activity.LoginActivity;
import com.dalbenia.bharathi.activity.ManageAccountsActivity;
import com.dalbenia.bharathi.activity.NavigationActivity;
import com.dalbenia.bharathi.activity.SplashActivity;
import com.dalbenia.bharathi.server.SchoolServer;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.BindException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.function.Supplier;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as a user would, from SplashActivity, against the school server's replacement
 * (stubs/server) started in this JVM on the address the app's settings name.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String USER = "ravi.kumar";
    public static final String PASSWORD = "Bharathi@123";

    private static boolean serverStarted;
    /** The server's replacement of this run: its outbox holds the mails and text messages it sent. */
    protected static SchoolServer server;

    @Before
    public void startServer() throws IOException {
        synchronized (AppTest.class) {
            if (!serverStarted) {
                try {
                    server = SchoolServer.start(SchoolServer.DEFAULT_PORT);
                } catch (BindException taken) {
                    // the first start in this JVM: another process holds the port
                    throw new IllegalStateException("Port " + SchoolServer.DEFAULT_PORT + " is taken by another process, so the school server"
                            + " can't start in this JVM; stop that process or run the tests in their own network namespace", taken);
                }
                serverStarted = true;
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // the host starts the manifest's providers on a device; Robolectric leaves that to the test
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Lets the answers a screen still waits for arrive here, not in the next test. */
    @After
    public void awaitQuiet() throws InterruptedException {
        untilQuiet();
    }

    /** Runs the app until the server and the screens have stopped loading (at most ten seconds). */
    private static void untilQuiet() throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // a turned screen's dialogs went with it
            boolean loading = SchoolServer.busy() || ShadowDialog.getShownDialogs().stream()
                    .anyMatch(d -> d instanceof TransparentProgressDialog && d.isShowing()
                            && !(d.getOwnerActivity() != null && d.getOwnerActivity().isDestroyed()));
            quiet = loading ? 0 : quiet + 1;
        }
    }

    /** The day this many days from today, as the app shows it (school.json dates its coming entries so). */
    protected static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US));
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start the next one, and starts it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        final Intent[] started = new Intent[1];
        idleUntil(expected.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        Intent intent = started[0];
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getName() + " but started " + intent.getComponent().getClassName()
                    + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
        return launch(expected, intent);
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The user comes back to the screen from the one it opened. */
    protected static void back(Activity screen) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnRestart(screen);
        instrumentation.callActivityOnStart(screen);
        instrumentation.callActivityOnResume(screen);
    }

    /** Splash, then the login form filled in and sent. */
    protected static LoginActivity login(String user, String password) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = next(splash, LoginActivity.class);
        ((EditText) login.findViewById(R.id.username_edit)).setText(user);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        login.findViewById(R.id.login_textview).performClick();
        return login;
    }

    /** Logs in as the parent with two children and opens the home screen of the first child. */
    protected static NavigationActivity home() {
        return home(USER, PASSWORD);
    }

    /** Logs in and opens the home screen of the parent's first child. */
    protected static NavigationActivity home(String user, String password) {
        return child(user, password, 0, NavigationActivity.class);
    }

    /** Logs in and picks a child on the accounts screen; returns the screen that child's pick opens. */
    protected static <T extends Activity> T child(String user, String password, int index, Class<T> opens) {
        ManageAccountsActivity accounts = next(login(user, password), ManageAccountsActivity.class);
        tapChild(accounts, index);
        return next(accounts, opens);
    }

    /** Taps the child's row on the accounts screen's list of children, once the list holds it. */
    protected static void tapChild(ManageAccountsActivity accounts, int index) {
        AdapterView<?> list = accounts.findViewById(R.id.ltv_profiles);
        idleUntil("the children", () -> list.getAdapter() != null && list.getAdapter().getCount() > index);
        list.performItemClick(list.getAdapter().getView(index, null, list), index, 0);
    }

    /**
     * Logged in, the accounts screen as a tapped notification with these extras (key, value, ...)
     * starts it, once it has picked the child and the child's screen is on its way.
     */
    protected static ManageAccountsActivity notified(String... extras) {
        home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageAccountsActivity.class);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        ManageAccountsActivity accounts = launch(ManageAccountsActivity.class, intent);
        idleUntil("the child's screen", () -> shadowOf(accounts).peekNextStartedActivity() != null);
        return accounts;
    }

    /**
     * Runs the steps while the school server holds its answers (it answers under a lock on its
     * data), so the user can leave a screen before the screen's reply arrives; then lets the
     * replies through and runs the app until it is quiet.
     */
    protected static void beforeTheReply(Runnable steps) {
        synchronized (serverData()) {
            steps.run();
        }
        try {
            untilQuiet();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the screen while the school server holds its answers, then runs the app one task at a
     * time until the screen has added the fragment with the tag, which sends its request as it is
     * added; the user turns the screen at once, before the reply. Returns the screen made again.
     */
    protected static <T extends FragmentActivity> T turnedAsItAdds(String tag, Supplier<T> opens) throws InterruptedException {
        T screen;
        synchronized (serverData()) {
            screen = opens.get();
        }
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20_000;
        while (screen.getSupportFragmentManager().findFragmentByTag(tag) == null) {
            check(System.currentTimeMillis() < end, "the screen adds " + tag);
            if (looper.isIdle()) Thread.sleep(5);
            else looper.runOneTask();
        }
        lifecycle(screen).recreate();
        untilQuiet();
        looper.idle();
        return turned(screen);
    }

    /** The school server's data, on which it answers each request. */
    private static Object serverData() {
        try {
            java.lang.reflect.Field field = SchoolServer.class.getDeclaredField("store");
            field.setAccessible(true);
            return field.get(server);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What runs the screen's lifecycle; after a turn, it holds the screen that the system made again. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> lifecycle(T screen) {
        return (ActivityController<T>) org.robolectric.util.ReflectionHelpers.getField(shadowOf(screen), "controller");
    }

    /** The screen that the system made again in place of the one that was turned. */
    protected static <T extends Activity> T turned(T screen) {
        return lifecycle(screen).get();
    }

    /** Every text on screen below the view. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    protected static void assertShows(Activity activity, String text) {
        idleUntil("'" + text + "' on screen", () -> String.join("\n", texts(activity.getWindow().getDecorView())).contains(text));
    }

    /** The page that the school server answers at the address, as the app's web view gets it. */
    protected static String page(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static <T> T notNull(T t) {
        assertNotNull(t);
        return t;
    }

    protected static void check(boolean b, String what) {
        assertTrue(what, b);
    }
}
