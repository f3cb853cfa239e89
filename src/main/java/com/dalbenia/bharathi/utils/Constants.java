package com.dalbenia.bharathi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.dalbenia.bharathi.R;

/**
 * App-wide constants and small static helpers: the theme colours chosen in settings, input
 * checks, common alert dialogs and the file-extension lists used to pick a viewer.
 */
public class Constants {

    /**
     * Card and badge colours, as colour resource ids; callers cycle through them by position.
     */
    public static final int[] colors = {R.color.color1, R.color.mcb_blue, R.color.otp_color, R.color.color6, R.color.mcb_red};
    public static final int size = colors.length;

    /**
     * Background images of the conversation topic cards. An empty entry makes the card use the
     * bundled toolbar background.
     */
    public static final String[] imgList = {""};

    public static final String[] audioExtensions = {"mp3", "wav", "aac", "m4a", "ogg", "amr", "wma", "flac"};
    public static final String[] videoExtensions = {"mp4", "3gp", "mkv", "avi", "mov", "webm", "flv", "wmv", "m4v"};
    public static final String[] imageExtensions = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    /**
     * Applies the colours chosen in settings: "primary_color" to the action bar (when there is
     * one) and "dark_color" to the status bar. The theme colours are the defaults.
     */
    public static void setAppTheme(Context context, Window window, ActionBar actionBar) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        int primaryColor = sharedPreferences.getInt("primary_color", context.getResources().getColor(R.color.ColorPrimary));
        int darkColor = sharedPreferences.getInt("dark_color", context.getResources().getColor(R.color.ColorPrimaryDark));
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(primaryColor));
        }
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(darkColor);
        }
    }

    /**
     * A darker shade of the given colour (80% of its brightness), stored with the primary colour.
     */
    public static int getDarkColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = hsv[2] * 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    public static String getAppCurrentVersion(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static boolean isValidNumber(String value) {
        return value != null && value.matches("[0-9]+");
    }

    public static boolean isValidAlphabets(String value) {
        return value != null && value.matches("[a-zA-Z]+");
    }

    public static boolean isValidNumChar(String value) {
        return value != null && value.matches("[a-zA-Z0-9]+");
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Lets the field take digits only, at most maxLength of them.
     */
    public static void setDigitsFilter(EditText editText, int maxLength) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Shows the text with its web addresses, e-mail addresses and phone numbers made clickable. The
     * link movement method stays on the view, so links in text set on it later can be tapped too.
     */
    public static void addLinkify(TextView textView, String text) {
        textView.setText(text != null ? text : "");
        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        textView.setLinksClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The server answered without the expected data.
     */
    public static void showAlertDialog(Activity activity) {
        showAlertDialog(activity, "Alert", "Unable to get server response. Please try again.");
    }

    public static void showAlertDialog(Activity activity, String title, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
    }

    public static void showAlertDialogContext(Activity activity, String title, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.MyDialogTheme))
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
