package com.dalbenia.bharathi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalbenia.bharathi.activity.LoginActivity;
import com.dalbenia.bharathi.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user would: the launcher activity under Robolectric, against the school
 * server's replacement started in-process. With -Duser=... -Dpassword=... it logs in and opens
 * the home screen of the first child. Prints the texts on screen and writes a screenshot.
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
            shown = home(user, System.getProperty("password", ""));
            // the favourite tabs come with the home's last requests but one; then the rest answer
            View home = shown.getWindow().getDecorView();
            idleUntil("the favourite tabs", () -> home.findViewById(R.id.tabs) != null && !texts(home.findViewById(R.id.tabs)).isEmpty());
            awaitQuiet();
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
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("shot.path", "target/launch.png")).getAbsoluteFile();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out);
    }
}
