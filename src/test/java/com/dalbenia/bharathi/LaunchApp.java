package com.dalbenia.bharathi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalbenia.bharathi.activity.LoginActivity;
import com.dalbenia.bharathi.activity.ManageAccountsActivity;
import com.dalbenia.bharathi.activity.NavigationActivity;
import com.dalbenia.bharathi.activity.SplashActivity;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user would: the launcher activity under Robolectric, against the school
 * server's replacement started in-process. With -Duser=... -Dpassword=... it logs in, chooses the
 * first child on the children's list, and stops on the screen the app reaches once its requests have
 * answered (the home, the fee summary, or a dialog over the login). Prints the texts on screen and
 * writes a screenshot.
 * Not matched by surefire's default includes; run it with: mvn -q test -Dtest=LaunchApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp extends AppTest {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown;
        String user = System.getProperty("user");
        if (user != null && !user.isEmpty()) {
            LoginActivity login = login(user, System.getProperty("password", ""));
            // the login's requests follow one another: it answers with a screen, a dialog or a toast
            Intent[] answer = new Intent[1];
            idleUntil("the login's answer", () -> (answer[0] = shadowOf(login).getNextStartedActivity()) != null
                    || ShadowToast.shownToastCount() > 0 || alertShown());
            shown = login;
            // follows the screens that the app opens by itself; on the children's list, the first child is chosen
            for (Intent started = answer[0]; started != null; ) {
                shown = launch(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
                awaitQuiet();
                started = shadowOf(shown).getNextStartedActivity();
                if (shown instanceof ManageAccountsActivity) {
                    ManageAccountsActivity accounts = (ManageAccountsActivity) shown;
                    tapChild(accounts, 0);
                    // the child opens its home, or its fee summary when the fees are overdue
                    Intent[] child = new Intent[1];
                    idleUntil("the child's screen", () -> (child[0] = shadowOf(accounts).getNextStartedActivity()) != null);
                    started = child[0];
                }
            }
            if (shown instanceof NavigationActivity) {
                // the favourite tabs come with the home's last requests but one; then the rest answer
                View home = shown.getWindow().getDecorView();
                idleUntil("the favourite tabs", () -> home.findViewById(R.id.tabs) != null && !texts(home.findViewById(R.id.tabs)).isEmpty());
                awaitQuiet();
            }
        } else {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
            shown = next(splash, LoginActivity.class);
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("on screen: " + shown.getClass().getName());
        for (String text : texts(root)) {
            if (!text.trim().isEmpty()) System.out.println("  " + text.trim());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // a dialog that the app shows over the screen, such as a password warning, drawn in the middle
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing() || dialog instanceof TransparentProgressDialog) continue;
            View window = dialog.getWindow().getDecorView();
            System.out.println("dialog:");
            for (String text : texts(window)) {
                if (!text.trim().isEmpty()) System.out.println("  " + text.trim());
            }
            canvas.save();
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        File out = new File(System.getProperty("shot.path", "target/launch.png")).getAbsoluteFile();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out);
    }

    private static boolean alertShown() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && !(d instanceof TransparentProgressDialog));
    }
}
