/*
 * Loads the student's term report card page into a WebView and lets the page hand its PDF back to
 * the app. setUpIds builds the address from the StudentGUID preference and the extras, ties a
 * progress dialog to page loads, and adds a download listener that shows the download icon and
 * loads script from EvaluationReportCardActivity to read the blob. The page then calls
 * getBase64FromBlobData on the "app" bridge, which stores the text in base64String. A tap on the
 * download icon decodes that text into a PDF in the app's external Downloads folder and hands it
 * to a viewer through the FileProvider.
 */
package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

/**
 * Report card of one term, started by RepotCardFragment with the extras "academicyearId" (String),
 * "TermId" (int) and "TermName". Like EvaluationReportCardActivity it shows the report card site's
 * page for the student, here report_card_main_url + "/ReportCard/<StudentGUID>/<year>/<term>". When
 * the page offers the card as a PDF blob, the download icon appears and saves and opens it.
 */
public class ReportCardActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = ReportCardActivity.class.getName();
    private WebView mReportCardView;
    private TransparentProgressDialog mProgressbar;
    private Context context;
    /**
     * Activity reference for the info dialogs, because context holds the application context.
     */
    private AppCompatActivity myActivity;
    private ImageView mEmail, mDownload;
    /**
     * Stays empty until the page script delivers the PDF; an empty value makes a download tap show
     * "Unable to download now!".
     */
    private String base64String = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout activity_fee_transaction_receipt supplies the WebView and the e-mail and
        // download icons used here.
        setContentView(R.layout.activity_fee_transaction_receipt);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        context = getApplicationContext();
        myActivity = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setUpIds();
    }

    private void setUpIds() {
        SharedPreferences mSharedPreferences = getSharedPreferences("", MODE_PRIVATE);
        // A missing GUID becomes an empty segment in the address built below.
        String studentGuid = mSharedPreferences.getString("StudentGUID", "");
        Bundle bundle = getIntent().getExtras();
        // A missing year is sent as "0" and a missing term as 0.
        String academicYearId = bundle.getString("academicyearId", "0");
        int termId = bundle.getInt("TermId", 0);
        getSupportActionBar().setTitle(bundle.getString("TermName", "Report Card"));

        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mEmail = (ImageView) findViewById(R.id.img_email);
        mDownload = (ImageView) findViewById(R.id.img_download);
        // The e-mail icon stays hidden on this screen; the download icon appears only when the
        // page starts a download.
        mEmail.setVisibility(View.GONE);
        mDownload.setVisibility(View.GONE);
        mDownload.setOnClickListener(this);
        mReportCardView = (WebView) findViewById(R.id.webview);

        WebSettings webSettings = mReportCardView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        // JavaScript is needed both by the report page and by the script that reads the blob back.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        // A wide viewport together with overview mode fits the page to the screen width; zoom is
        // then done by pinching, with no on-screen buttons.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Page script can reach this object as "app", and can call only its methods marked
        // @JavascriptInterface.
        mReportCardView.addJavascriptInterface(new JavaScriptInterface(), "app");
        mReportCardView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        mReportCardView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The dialog is not shown while the activity is finishing, nor shown a second time
                // for a redirect.
                if (mProgressbar != null && !mProgressbar.isShowing() && !isFinishing()) {
                    mProgressbar.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
            }
        });
        mReportCardView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Back inside the WebView walks its history first and lets the key through only
                // when no history is left.
                if (keyCode == KeyEvent.KEYCODE_BACK && mReportCardView.canGoBack()) {
                    mReportCardView.goBack();
                    return true;
                }
                return false;
            }
        });
        mReportCardView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The icon is shown before the blob is read, so a tap before the script returns
                // finds base64String empty.
                mDownload.setVisibility(View.VISIBLE);
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A blob URL is read back by the page's own script, which hands the base64 text
                // to getBase64FromBlobData below.
                mReportCardView.loadUrl(EvaluationReportCardActivity.JavaScriptInterface.getBase64StringFromBlobUrl(url));
            }
        });

        // For GUID "abc", year "5" and term 2, the address ends in "/ReportCard/abc/5/2".
        String reportCardUrl = getString(R.string.report_card_main_url) + "/ReportCard/" + studentGuid + "/" + academicYearId + "/" + termId;
        mReportCardView.loadUrl(reportCardUrl);
    }

    /**
     * Receives the PDF as a data URL from the page script.
     */
    public class JavaScriptInterface {
        @JavascriptInterface
        public void getBase64FromBlobData(String base64Data) {
            // Only a leading PDF data-URL prefix is removed; a value without that exact prefix is
            // kept whole and decoded as it is.
            base64String = base64Data.replaceFirst("^data:application/pdf;base64,", "");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mDownload) {
            // A write failure is reported with a dialog instead of leaving the screen without a
            // response.
            try {
                convertBase64StringToPdfAndStoreIt();
            } catch (IOException e) {
                e.printStackTrace();
                Utility.showInfoDialog(myActivity, "Unable to download now!");
            }
        }
    }

    private void convertBase64StringToPdfAndStoreIt() throws IOException {
        if (base64String.length() != 0) {
            // The localized date-time is used as the file name; its slashes are replaced because
            // they would act as path separators.
            String dateTime = DateFormat.getDateTimeInstance().format(new Date()).replace('/', '-');
            // getExternalFilesDir is the app's own folder, so writing there needs no storage
            // permission.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + dateTime + ".pdf");
            byte[] pdfAsBytes = Base64.decode(base64String, 0);
            // false means a file of the same name is replaced, not appended to.
            FileOutputStream os = new FileOutputStream(file, false);
            try {
                os.write(pdfAsBytes);
                os.flush();
            } finally {
                os.close();
            }
            if (file.exists()) {
                showPdf(file);
            }
        } else {
            Utility.showInfoDialog(myActivity, "Unable to download now!");
        }
    }

    private void showPdf(File file) {
        try {
            String pathName = file.getAbsolutePath();
            // For "x.pdf" the extension is "pdf", which MimeTypeMap turns into the PDF MIME type.
            String extension = pathName.substring(pathName.lastIndexOf(".") + 1).toLowerCase();
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // The authority must match a FileProvider declared with this name; if the path is not
            // covered, getUriForFile throws and the outer dialog is shown.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because the viewer is started from the application context; the
            // read grant lets it open the content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, type);
            try {
                // When no installed app handles the type, startActivity throws and the inner
                // dialog is shown.
                context.startActivity(intent);
            } catch (Exception e) {
                Utility.showInfoDialog(myActivity, "No handler for this type of file./ No file has found. Please download the docs supported App from Play store to view the file.");
            }
        } catch (Exception e) {
            Utility.showInfoDialog(myActivity, "Please download the Docs supported App from Play store to view the file./ No file has found");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the screen directly and skips the WebView history that the back
            // key walks.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mReportCardView.canGoBack()) {
            mReportCardView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored user name is logged with the page event on every resume, not only the first.
        SharedPreferences mSharedPreferences = getSharedPreferences("", MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("user_name", mSharedPreferences.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(ReportCardActivity.this).logEvent("PAGE_REPORT_CARD", bundle);
    }

    @Override
    protected void onStop() {
        // The dialog is dismissed on stop so it is not left attached to a hidden activity.
        if (mProgressbar != null && mProgressbar.isShowing()) {
            mProgressbar.dismiss();
        }
        super.onStop();
    }
}
