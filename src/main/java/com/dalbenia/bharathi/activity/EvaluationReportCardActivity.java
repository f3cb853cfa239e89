/*
 * Shows an evaluation report card in a WebView, built from the student GUID in shared preferences
 * and the year, term and evaluation ids passed as extras. When the page starts a download, the
 * blob URL is turned into a JavaScript snippet that reads the blob as a data URL. The snippet
 * hands the result back through JavaScriptInterface, exposed as "app", which stores the base64
 * text in the static base64String. Tapping the download icon decodes that text into a PDF in the
 * app's external Downloads folder and opens it with a viewer through a FileProvider URI. The back
 * key walks the web history before leaving.
 */
package com.dalbenia.bharathi.activity;

import android.app.ProgressDialog;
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
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

public class EvaluationReportCardActivity extends AppCompatActivity implements View.OnClickListener   {

	WebView mreportCardView;
	private ProgressDialog mProgress;
	Context context;
	private String reportCardUrl = "";
	/**
	 * Set in onCreate and used as the host for every info dialog shown by this class.
	 */
	public static AppCompatActivity myActivity;
	private static final String TAG = EvaluationReportCardActivity.class.getName();
	private String studentGuid = "";
	ImageView mEmail,mDownload;
	/**
	 * Written by the JavaScript bridge callback, which WebView runs off the main thread, and read
	 * on the main thread when the download icon is tapped. Hence volatile.
	 */
	static volatile String base64String="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fee_transaction_receipt);
		Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
		context = this.getApplicationContext();
		myActivity = this;
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Reset on each creation so a PDF captured by an earlier instance of this screen is not
		// offered again.
		base64String = "";
		setUpIds();
	}

	private void setUpIds() {
		SharedPreferences mSharedPreferences = context.getSharedPreferences("", 0);
		reportCardUrl = getString(R.string.report_card_main_url) + "/EvaluationReportCard";
		studentGuid = mSharedPreferences.getString("StudentGUID", "");
		// Stays visible until the page finishes loading or a download starts, whichever dismisses
		// it first.
		mProgress = ProgressDialog.show(this, "", "Please wait for a moment...");
		Bundle bundle = getIntent().getExtras();
		// The missing-key defaults apply only if an extras bundle exists; getExtras() returns null
		// when the intent carried no extras.
		int termIds = bundle.getInt("TermId", 0);
		String evluationId = bundle.getString("EvaluationId", "0");
		int acaYearIds = bundle.getInt("AcademicYearId", 0);
		getSupportActionBar().setTitle(bundle.getString("TermName", "Evaluation Report Card"));
		getSupportActionBar().setSubtitle(bundle.getString("Evaluation", ""));
		int branchSectionID = Integer.parseInt(mSharedPreferences.getString("BranchSectionIDKey", "0"));
		int studentEnrollmentId = Integer.parseInt(mSharedPreferences.getString("studentEnrollmentIdKey", "0"));
		mEmail = (ImageView) findViewById(R.id.img_email);
		mDownload = (ImageView) findViewById(R.id.img_download);
		// Both icons start hidden. Only the download listener reveals the download icon, and
		// nothing here reveals the email icon.
		mEmail.setVisibility(View.GONE);
		mDownload.setVisibility(View.GONE);
		mEmail.setOnClickListener(this);
		mDownload.setOnClickListener(this);
		mreportCardView = findViewById(R.id.webview);

		WebSettings webSettings = mreportCardView.getSettings();
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.getAllowContentAccess();
		webSettings.setDomStorageEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setSupportZoom(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		// The name "app" must match the app.getBase64FromBlobData call inside the generated
		// script.
		mreportCardView.addJavascriptInterface(new JavaScriptInterface(), "app");
		mreportCardView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		mreportCardView.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			public void onPageFinished(WebView view, String url) {
				if (mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
				}
			}
		});
		mreportCardView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && mreportCardView.canGoBack()) {
					mreportCardView.goBack();
					return true;
				}
				return false;
			}
		});
		mreportCardView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
									 JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		mreportCardView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype,long contentLength) {
				mDownload.setVisibility(View.VISIBLE);
				if (mProgress != null && mProgress.isShowing()) {
					mProgress.dismiss();
				}
				// Loading a javascript: URL runs the generated snippet inside the current page
				// rather than navigating away.
				String base64ContentInBlob = JavaScriptInterface.getBase64StringFromBlobUrl(url);
				mreportCardView.loadUrl(base64ContentInBlob);
			}
		});
		mreportCardView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && mreportCardView.canGoBack()) {
					mreportCardView.goBack();
					return true;
				}
				return false;
			}
		});
		mreportCardView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
									 JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		// With GUID "abc", year 3, term 2 and evaluation "5", the request goes to the resource
		// base URL + "/EvaluationReportCard/abc/3/2/5".
		reportCardUrl = reportCardUrl + "/" + studentGuid + "/" + acaYearIds + "/" + termIds + "/" + evluationId;
		mreportCardView.loadUrl(reportCardUrl);

	}
	public static class JavaScriptInterface {
		@JavascriptInterface
		public void getBase64FromBlobData(String base64Data) throws IOException {
			// Strips only a leading PDF data-URL prefix, so "data:application/pdf;base64,XYZ"
			// becomes "XYZ". Any other prefix is left in place.
			base64String = base64Data.replaceFirst("^data:application/pdf;base64,", "");

		}
		public static String getBase64StringFromBlobUrl(String blobUrl) {
			// The script fetches the blob and converts it only on HTTP 200. For any other status
			// the bridge is never called and base64String stays empty. Non-blob URLs get a script
			// that only logs to the console.
			if (blobUrl.startsWith("blob")) {
				return "javascript: var xhr = new XMLHttpRequest();" +
						"xhr.open('GET', '" + blobUrl + "', true);" +
						"xhr.setRequestHeader('Access-Control-Allow-Origin','*');" +
						"xhr.setRequestHeader('Content-type','application/pdf');" +
						"xhr.responseType = 'blob';" +
						"xhr.onload = function(e) { " +
						"   if (this.status == 200) { " +
						"       var blobPdf = this.response; " +
						"       var reader = new FileReader(); " +
						"       reader.readAsDataURL(blobPdf); " +
						"       reader.onloadend = function() { " +
						"           base64data = reader.result; " +
						"           app.getBase64FromBlobData(base64data); " +
						"       } " +
						"   }" +
						"};" +
						"xhr.send();";
			}
			return "javascript: console.log('It is not a Blob URL');";
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Unlike the back key, the toolbar arrow leaves the screen directly without
				// stepping back through web history.
				super.onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences mSharedPreferences = getSharedPreferences("", 0);
		String username = mSharedPreferences.getString("usernamekey", "");
		Bundle bundle = new Bundle();
		bundle.putString("user_name", username);
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(EvaluationReportCardActivity.this);
		mFirebaseAnalytics.logEvent("PAGE_EVALUATION_REPORT_CARD", bundle);
	}

	@Override
	public void onClick(View v) {
		// Only the download icon is handled here. Clicks on the email icon are ignored.
		if(v == mDownload){
			try {
				convertBase64StringToPdfAndStoreIt();
			} catch (IOException e) {
				e.printStackTrace();
				Utility.showInfoDialog(myActivity, "Unable to download now!");
			}
		}
	}


	private void convertBase64StringToPdfAndStoreIt() throws IOException {
		// An empty string means no PDF has reached the bridge yet, and the user gets the "Unable
		// to download now!" dialog instead.
		if (base64String.length() != 0) {

			// Slashes from the localized date-time are swapped for dashes because they would
			// otherwise be read as path separators.
			String dateTime =  DateFormat.getDateTimeInstance().format(new Date()).replace('/', '-');
			File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + dateTime + ".pdf");
			// Flag 0 is Base64.DEFAULT.
			final byte[] pdfAsBytes = Base64.decode(base64String, 0);
			FileOutputStream os;
			// false truncates any existing file of the same name instead of appending to it.
			os = new FileOutputStream(file, false);
			try {
				os.write(pdfAsBytes);
				os.flush();
			} finally {
				// Runs even if the write fails. The IOException still propagates to onClick, which
				// shows the error dialog.
				os.close();
			}
			if (file.exists()) {
				String pathName = file.getAbsolutePath();
				showPdf(pathName);
			}
		} else {
			Utility.showInfoDialog(myActivity, "Unable to download now!");
		}
	}

	private void showPdf(String pathName) {
		try {
			Intent intent;
			// The only caller passes a path ending in ".pdf", so MimeTypeMap resolves the type
			// from "pdf".
			String extension = pathName.substring(pathName.lastIndexOf(".") + 1).toLowerCase();
			File myFile = new File(pathName);
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			intent = new Intent(Intent.ACTION_VIEW);
			String type = mime.getMimeTypeFromExtension(extension);
			// The authority must match the FileProvider declared for this package, or
			// getUriForFile throws into the outer catch.
			Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", myFile);
			context.grantUriPermission(context.getPackageName() + ".fileprovider", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			// FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the
			// application context. The read grant lets the viewer open the content URI.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(uri, type);
			// The inner catch covers the case where no app can view the file. The outer catch
			// covers failures while building the URI.
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				Utility.showInfoDialog(myActivity, "No handler for this type of file./ No file has found. Please download the docs supported App from Play store to view the file.");
			}
		} catch (Exception e) {
			Utility.showInfoDialog(myActivity, "Please download the Docs supported App from Play store to view the file./ No file has found");
		}
	}

	@Override
	public void onBackPressed() {
		if (mreportCardView.canGoBack()) {
			mreportCardView.goBack();
		} else {
			super.onBackPressed();

		}
	}
}
