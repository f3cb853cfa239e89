/*
 * Shows one pre-admission announcement built entirely from intent extras, and fetches its
 * attachments only when the extras ask for them. onCreate reads the extras through valueOf into
 * the text fields and binds the views in setUpIds. It then fills the header texts and loads the
 * HTML description into a WebView whose client hands outside links to other apps. When fileStatus
 * is "Yes", loadAttachments checks connectivity and starts GetAnnouncementFiles; the task's
 * onPostExecute parses the reply into mFilePathList and calls showAttachments, which shows or
 * hides the list. setUpIds must run before any text is set or the task starts, because it creates
 * the views and the progress dialog those steps use.
 */
package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.DetailAdapter;
import com.dalbenia.bharathi.model.FilePathModelClass;
import com.dalbenia.bharathi.utils.ExpandedListViewCustom;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * One pre-admission announcement or news letter (PreAdmissionAnnouncementsAdapter): heading, date,
 * who posted it and the HTML description, from the extras "id" (int), "heading", "date",
 * "description", "announcefrom" and "filestatus". When "filestatus" is "Yes" the attachments are
 * fetched (Get_PreAdmissionAnnouncementFilesByID, as DetailPreAdmissionGalleryActivity does) and
 * listed with DetailAdapter.
 */
public class DetailPreAdmissionAnnouncementActivity extends BaseActivity {

    public static final String TAG = DetailPreAdmissionAnnouncementActivity.class.getName();

    private TextView mHeadingText, mDateText, mFromText, mAttachmentsHeading;
    private WebView mDescriptionText;
    private ExpandedListViewCustom mListViewFilePath;
    private TransparentProgressDialog mProgressbar;
    private Typeface fontMuseo;
    /**
     * Extra "id", sent with the files request; Bundle.getInt gives 0 when the key is absent.
     */
    private int announcementId;
    /**
     * These start empty, so with no extras the screen shows blank texts and fileStatus cannot
     * equal "Yes", and no request is made.
     */
    private String heading = "", date = "", description = "", announceFrom = "", fileStatus = "";
    /**
     * Filled only by GetAnnouncementFiles; onPostExecute swaps in a fresh list rather than adding
     * to the old one.
     */
    private ArrayList<FilePathModelClass> mFilePathList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_admission_announcement_detail);
        fontMuseo = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            announcementId = extras.getInt("id");
            // This is the private valueOf below, not String.valueOf, so every field ends up
            // non-null and the later length() and equals() calls cannot throw.
            heading = valueOf(extras.getString("heading"));
            date = valueOf(extras.getString("date"));
            description = valueOf(extras.getString("description"));
            announceFrom = valueOf(extras.getString("announcefrom"));
            fileStatus = valueOf(extras.getString("filestatus"));
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The leading spaces pad the title away from the up arrow.
        getSupportActionBar().setTitle("    " + heading);

        // Runtime permission requests exist only from Android 6.0 (API 23), so older devices skip
        // the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getMultiplePermissions();
        }
        // Must come before the setText calls below, which use the views bound here.
        setUpIds();

        mHeadingText.setText(Utility.fromHtml(heading));
        mDateText.setText(Utility.fromHtml(date));
        // An empty sender hides the line entirely; announceFrom "Office" shows "From: Office".
        if (announceFrom.length() > 0) {
            mFromText.setText("From: " + announceFrom);
            mFromText.setVisibility(View.VISIBLE);
        } else {
            mFromText.setVisibility(View.GONE);
        }
        showDescription();

        // The match is exact and case-sensitive, so "yes" or "" skips the request and
        // showAttachments is never called.
        if (fileStatus.equals("Yes")) {
            loadAttachments();
        }
    }

    /** The server's null or "null" becomes empty text. */
    private static String valueOf(String value) {
        // "null", "NULL" and a real null all become ""; text that merely contains "null", such as
        // "nullable", is kept.
        return (value == null || value.equalsIgnoreCase("null")) ? "" : value;
    }

    private void setUpIds() {
        mHeadingText = findViewById(R.id.event_heading_detail);
        mDateText = findViewById(R.id.event_date_detail);
        mFromText = findViewById(R.id.txv_announce_from);
        mDescriptionText = findViewById(R.id.event_description_detail);
        mAttachmentsHeading = findViewById(R.id.txv_attachments);
        mListViewFilePath = findViewById(R.id.listview_announcements_filepath);
        mHeadingText.setTypeface(fontMuseo);
        mDateText.setTypeface(fontMuseo);
        mFromText.setTypeface(fontMuseo);
        // Created here once so that GetAnnouncementFiles and onPause share the same dialog.
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
    }

    /**
     * Configures the WebView and then loads the description into it; the client must be set before
     * loadData so that links in the loaded page go through it.
     */
    private void showDescription() {
        mDescriptionText.getSettings().setJavaScriptEnabled(true);
        mDescriptionText.getSettings().setDefaultFontSize(16);
        mDescriptionText.setHorizontalScrollBarEnabled(false);
        mDescriptionText.setVerticalScrollBarEnabled(false);
        mDescriptionText.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links in the description open in another app, not inside the page.
                if (url.contains("android_asset")) {
                    // Returning false lets the WebView itself load URLs that contain
                    // "android_asset".
                    return false;
                }
                Intent viewLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                viewLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // When no app can open the URL, startActivity throws; the catch swallows that, so
                // the tap does nothing, and true is still returned so the WebView does not
                // navigate either.
                try {
                    startActivity(viewLinkIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        try {
            // Base64 keeps characters such as '#' and '%' in the HTML from being read as URL syntax.
            String encodedHtml = Base64.encodeToString(description.getBytes("UTF-8"), Base64.DEFAULT);
            // With the "base64" encoding argument, loadData decodes the string itself, and the
            // charset in the MIME type makes non-ASCII text render correctly.
            mDescriptionText.loadData(encodedHtml, "text/html; charset=utf-8", "base64");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void loadAttachments() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network, so the null check must come
        // first; all three conditions must hold before the request starts.
        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
            new GetAnnouncementFiles().execute();
        } else {
            // Nothing retries the request; the attachments are fetched again only when the screen
            // is opened again.
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An empty list, whether from "[]" or from a reply that failed to parse, hides both the
     * heading and the list.
     */
    private void showAttachments() {
        if (mFilePathList.size() > 0) {
            DetailAdapter filePathAdapter = new DetailAdapter(DetailPreAdmissionAnnouncementActivity.this,
                    DetailPreAdmissionAnnouncementActivity.this, mFilePathList, "Announcements",
                    DetailPreAdmissionAnnouncementActivity.class.getSimpleName(), true);
            mListViewFilePath.setAdapter(filePathAdapter);
            mAttachmentsHeading.setVisibility(View.VISIBLE);
            mListViewFilePath.setVisibility(View.VISIBLE);
        } else {
            mAttachmentsHeading.setVisibility(View.GONE);
            mListViewFilePath.setVisibility(View.GONE);
        }
    }

    /** Fetches the announcement's files off the main thread; the reply is a JSON array of {FilePath, FileName}. */
    private class GetAnnouncementFiles extends AsyncTask<String, String, String> {
        /**
         * Written on the worker thread and read in onPostExecute; it stays null when the call
         * throws, which onPostExecute reports with an alert.
         */
        SoapObject soapObject;

        @Override
        protected void onPreExecute() {
            mProgressbar.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                soapObject = SoapObjectProvider.getEnquiryAnnouncementsFilesById(getApplicationContext(), announcementId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The task's String result is unused; the data travels through soapObject instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPause may already have dismissed the dialog, so it is checked before dismissing.
            if (mProgressbar != null && mProgressbar.isShowing()) {
                mProgressbar.dismiss();
            }
            Object response = null;
            try {
                if (soapObject != null) {
                    // A reply without this property throws; the catch leaves response null, which
                    // leads to the alert below.
                    response = soapObject.getProperty("Get_PreAdmissionAnnouncementFilesByIDResult");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response == null) {
                Utility.showAlertDialog(DetailPreAdmissionAnnouncementActivity.this);
                return;
            }
            // A fresh list keeps a second run from duplicating rows that were already shown.
            mFilePathList = new ArrayList<>();
            try {
                // If a JSONException occurs partway through, the entries parsed before it stay in
                // the list and showAttachments still shows them.
                JSONArray files = new JSONArray(response.toString());
                for (int index = 0; index < files.length(); index++) {
                    JSONObject file = files.getJSONObject(index);
                    // Windows separators become '/', spaces are escaped, and the name is the last
                    // path segment, e.g. "files\my note.pdf" gives "files/my%20note.pdf".
                    String filePath = file.getString("FilePath").replace("\\", "/").replace(" ", "%20");
                    FilePathModelClass filePathModel = new FilePathModelClass();
                    // With no '/' in the path, lastIndexOf gives -1, so the substring starts at 0
                    // and "a.pdf" stays "a.pdf".
                    filePathModel.setFileName(filePath.substring(filePath.lastIndexOf("/") + 1));
                    filePathModel.setFilePath(filePath);
                    // A missing "FileName" key gives an empty display name instead of throwing.
                    filePathModel.setDisplayFileName(file.optString("FileName", ""));
                    mFilePathList.add(filePathModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showAttachments();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Sets a result before finishing so that a caller that started this screen for a
            // result receives one; the transition call must follow finish() to replace the default
            // exit animation.
            setResult(565, new Intent());
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Dismissed before the window goes away so the dialog is not left attached to a finishing
        // activity.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name is reported again on each resume, not only on creation.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "PreAdmission Announcement Screen", null);
    }
}
