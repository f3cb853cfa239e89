/*
 * Runs the settings screen. Its two notification switches and a theme colour picker write straight
 * to the shared preference file named "". Its rows open the system notification settings, the
 * privacy page, a help page, the review screen, or an email draft whose body carries school, class
 * and device details. Setup in init reads preferences, binds the views and listeners, builds the
 * email text, and requests the parent app settings. That request's first entry decides whether the
 * review-and-rating row is shown. Clicks reach onClick, switch changes reach onCheckedChanged, and
 * picked colours reach onColorSelected.
 */
package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.NotificationHelpActivity;
import com.dalbenia.bharathi.activity.ReviewAndRatingActivity;
import com.dalbenia.bharathi.model.ParentAppSettingsModel;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, ColorPickerDialogListener, View.OnClickListener {

    private Switch mNotificationsSw, mNotificationSoundSw;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;
    /**
     * Loaded once in init from the preference file and used only to set the switches' starting
     * states.
     */
    private boolean isNotificationEnabled, isNotificationSoundEnabled, isCalenderSyncEnabled;
    private TextView mNotificationHelp, mAppVersionTv,mNotificationSettings;
    private RelativeLayout mThemeRl, mPrivacyRl, mSendFeedback, mTopRL;
    /**
     * Subject and body are built once in init, so the feedback email shows the preference values
     * as they were when the screen opened.
     */
    private String branchName, orgName, mSubjectStr, mContentStr, mAppVersionStr;
    /**
     * The ID handed to the colour picker; onColorSelected does not check which dialog called it.
     */
    private int DIALOG_ID = 9;
    private Context context;
    private Activity activity;
    private ImageView mSelectedIconColorIv;
    private LinearLayout mReviewAndRatingLL;
    private TextView mReviewAndRating;
    private TransparentProgressDialog mProgressbar;

    public SettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.fragment_settings, container, false);
        return rootview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setHasOptionsMenu(true);
        activity = getActivity();
        context = activity.getApplicationContext();
        init();
    }

    private void init() {
        // Opens the same "" preference file that onResume in other screens reads. The editor is
        // kept and reused by every listener that writes settings.
        mSharedPref = context.getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        mProgressbar = new TransparentProgressDialog(activity, R.drawable.spinner_loading_imag);
        // Each setting defaults to false when it has never been saved.
        isNotificationEnabled = mSharedPref.getBoolean("notification", false);
        isNotificationSoundEnabled = mSharedPref.getBoolean("notification_sound", false);
        isCalenderSyncEnabled = mSharedPref.getBoolean("calender_sync", false);
        branchName = mSharedPref.getString("branchnameKey", branchName);
        orgName = mSharedPref.getString("OrganisationNameKey", orgName);
        String enrollmentCode = mSharedPref.getString("EnrollmentCode", "");
        String classStr = mSharedPref.getString("Class", "");
        String sectionStr = mSharedPref.getString("SectionNameKey", "");
        mNotificationsSw = getView().findViewById(R.id.notification_sw);
        mNotificationSoundSw = getView().findViewById(R.id.notification_sound_sw);
        mNotificationHelp = getView().findViewById(R.id.txv_notification_help);
        mNotificationSettings =getView().findViewById(R.id.txv_notification_settings);
        mReviewAndRatingLL = getView().findViewById(R.id.ll_review_rating);
        mReviewAndRating = getView().findViewById(R.id.txv_review_and_rating);
        mNotificationHelp = getView().findViewById(R.id.txv_notification_help);
        mSendFeedback = getView().findViewById(R.id.send_feedback_rl);
        mSelectedIconColorIv = getView().findViewById(R.id.color_iv);
        mAppVersionTv = getView().findViewById(R.id.app_version_tv);
        mPrivacyRl = getView().findViewById(R.id.privacy_rl);
        mTopRL = getView().findViewById(R.id.top_rl);
        mThemeRl = getView().findViewById(R.id.theme_rl);
        mSendFeedback = getView().findViewById(R.id.send_feedback_rl);
        mReviewAndRatingLL.setOnClickListener(this);
        mReviewAndRating.setOnClickListener(this);
        mNotificationSettings.setOnClickListener(this);
        mSendFeedback.setOnClickListener(this);
        mNotificationHelp.setOnClickListener(this);
        mThemeRl.setOnClickListener(this);
        mSendFeedback.setOnClickListener(this);
        mSelectedIconColorIv.setOnClickListener(this);
        mPrivacyRl.setOnClickListener(this);
        // The listeners are attached before setChecked, so restoring a saved true value fires
        // onCheckedChanged, which writes that same value back.
        mNotificationsSw.setOnCheckedChangeListener(this);
        mNotificationSoundSw.setOnCheckedChangeListener(this);
        mNotificationHelp.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        mNotificationsSw.setChecked(isNotificationEnabled);
        mNotificationSoundSw.setChecked(isNotificationSoundEnabled);
        // The "V " prefix is shown on screen and is also copied into the feedback email.
        mAppVersionStr = "V " + Constants.getAppCurrentVersion(context);
        mAppVersionTv.setText(mAppVersionStr);
        // Uses the saved primary colour, or the theme's ColorPrimary if none has been saved yet.
        mSelectedIconColorIv.setBackgroundColor(mSharedPref.getInt("primary_color", getResources().getColor(R.color.ColorPrimary)));
        mSubjectStr = context.getResources().getString(R.string.app_name) + " Feedback";
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        // The leading blank lines leave room above the separator for the user's own message. Any
        // null school name is written as the text "null".
        mContentStr = "\n\n\n -------------------------------------------" + "\n" +
                "School Name : " + orgName + "\n" +
                enrollmentCode + "\n" +
                classStr + " - " + sectionStr + "\n" +
                "Android App Version : " + mAppVersionStr + "\n" +
                " Model : " + model + "\n" +
                " Manufacturer : " + manufacturer;

       // Sends the settings request last, after every view it may change has been bound.
       getParentAppSettings();
    }

    private void loadPrivacy() {
        // Opens the privacy URL resource in whatever app handles VIEW intents for it.
        Uri customTabUri = Uri.parse(getResources().getString(R.string.mcb_privacy_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, customTabUri);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {

        // Each switch writes its own key; commit saves the change at once, before the method
        // returns.
        switch (buttonView.getId()) {
            case R.id.notification_sound_sw:
                mEditor.putBoolean("notification_sound", isChecked);
                mEditor.commit();
                break;
            case R.id.notification_sw:
                mEditor.putBoolean("notification", isChecked);
                mEditor.commit();
                break;

        }

    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        // Stores the picked colour and a darker shade made from it by Constants.getDarkColor. The
        // preview swatch and top bar then repaint with the colour read back from preferences.
        mEditor.putInt("primary_color", color);
        mEditor.putInt("dark_color", Constants.getDarkColor(color));
        mEditor.commit();
        int primaryColor = mSharedPref.getInt("primary_color", Color.BLACK);
        mSelectedIconColorIv.setBackgroundColor(primaryColor);
        mTopRL.setBackgroundColor(primaryColor);
    }

    /**
     * Closing the picker without choosing a colour changes nothing.
     */
    @Override
    public void onDialogDismissed(int dialogId) {


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txv_notification_settings) {
            Intent intent = new Intent();
            // Sets the app package as both the "app_package"/"app_uid" extras and
            // Settings.EXTRA_APP_PACKAGE; older and newer Android releases read different extras
            // for this screen.
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());

            startActivity(intent);
        }
        else if (view.getId() == R.id.privacy_rl) {
            loadPrivacy();
        } else if (view.getId() == R.id.color_iv) {
            showColorSelectingDialog();
        } else if (view.getId() == R.id.theme_rl) {
            showColorSelectingDialog();
        } else if (view.getId() == R.id.send_feedback_rl) {
            // Sends the prebuilt subject and device-details body to one fixed address.
            sendFeedback(new String[]{"feedback@mail.example"}, mSubjectStr, mContentStr);
        } else if (view.getId() == R.id.txv_notification_help) {
            // The help page opens inside the app's own activity, which gets the page address
            // through the "URL" extra.
            Intent intent = new Intent(context, NotificationHelpActivity.class);
            intent.putExtra("URL", "https://help.example/notifications/notifications/");
            startActivity(intent);
        } else if (view.getId() == R.id.ll_review_rating || view.getId() == R.id.txv_review_and_rating) {
            startActivity(new Intent(context, ReviewAndRatingActivity.class));
        }
    }

    private void showColorSelectingDialog() {
        try {
            // Starts the picker at the current saved colour, falling back to ColorPrimary as init
            // does.
            int company_color = mSharedPref.getInt("primary_color", getResources().getColor(R.color.ColorPrimary));
            // A custom-colour picker with presets off and the alpha slider on, so the saved colour
            // may include transparency.
            ColorPickerDialog.newBuilder()
                    .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                    .setAllowPresets(false)
                    .setDialogId(DIALOG_ID)
                    .setColor(company_color)
                    .setShowAlphaSlider(true)
                    .show(getActivity());
        } catch (Exception ex) {
            // Any exception while building or showing the dialog is only printed, so the click
            // then does nothing visible.
            ex.printStackTrace();
        }

    }

    public void sendFeedback(final String[] addresses, final String subject, String mailcontent) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, addresses);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_TEXT, mailcontent);
        // Lists every installed activity that can handle this plain-text send intent.
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(emailIntent, 0);
        // Prefer the Gmail app when it is installed
        ResolveInfo best = null;
        // Keeps the last match whose package ends in ".gm" or whose activity name contains
        // "gmail"; the loop does not stop at the first one.
        for (final ResolveInfo info : matches)
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                best = info;
        // With no such match the intent is left as it is and the system picks the handler.
        if (best != null)
            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        startActivity(emailIntent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports this screen to analytics on every resume.
        FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity,"PAGE_SETTINGS",null);

    }

    private void getParentAppSettings() {
        // Without a connection, only an info dialog appears and the review row keeps its layout
        // default.
        if (Utility.hasNetworkConnection(context)) {
            getAppSettings();
        } else {
            Utility.showInfoDialog(activity, "Please check your internet connection");
        }
    }

    private void getAppSettings() {
        if (mProgressbar != null) {
            if (!mProgressbar.isShowing()) {
                mProgressbar.show();
            }
        }

        // This local store shadows the field and is read through Utility.getSharedPrefs, not from
        // the "" file used elsewhere in this class.
        SharedPreferences mSharedPref = Utility.getSharedPrefs(context);
        String orgId = mSharedPref.getString("orgnizationIdKey", "0");
        String bId = mSharedPref.getString("BranchIdKey", "0");
        String uId = mSharedPref.getString("UseridKey", "0");
        String enrollmentId = mSharedPref.getString("studentEnrollmentIdKey", "0");

        String apiKey = Utility.getSchoolApiKey(context);

        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        // All four IDs are parsed as integers; the "0" defaults keep parsing working when a key is
        // missing.
        Call<ArrayList<ParentAppSettingsModel>> call = apiService.GetParentAppSettings(Integer.parseInt(orgId), Integer.parseInt(bId), Integer.parseInt(uId), Integer.parseInt(enrollmentId), apiKey);

        call.enqueue(new Callback<ArrayList<ParentAppSettingsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<ParentAppSettingsModel>> call, Response<ArrayList<ParentAppSettingsModel>> response) {
                // The reply can arrive after the fragment has left its activity; returning early
                // avoids touching detached views and dialogs.
                if (!isAdded()) {
                    return;
                }
                if (mProgressbar != null)
                    if (mProgressbar.isShowing())
                        mProgressbar.dismiss();

                // A reply with no body shows the generic alert, just as a transport failure does.
                if (response != null && response.body() != null) {
                    ArrayList<ParentAppSettingsModel> appSettingsData = (response.body());

                    // Only the first entry's visibility flag is used; an empty list leaves the row
                    // as the layout set it.
                    if (appSettingsData.size() > 0) {
                        if (appSettingsData.get(0).isVisibility()) {
                            mReviewAndRatingLL.setVisibility(View.VISIBLE);
                        } else {
                            mReviewAndRatingLL.setVisibility(View.GONE);
                        }
                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ParentAppSettingsModel>> call, Throwable t) {
                // Same detach guard as onResponse, so no alert appears for a screen that is
                // already gone.
                if (!isAdded()) {
                    return;
                }

                if (mProgressbar != null) {
                    if (mProgressbar.isShowing()) {
                        mProgressbar.dismiss();
                    }
                }

                // Shows the same generic alert as a reply with no body.
                Utility.showAlertDialog(activity);
            }
        });
    }
}
