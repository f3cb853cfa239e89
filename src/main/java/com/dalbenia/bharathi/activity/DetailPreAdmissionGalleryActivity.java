/*
 * Shows one pre-admission announcement whose heading, date and HTML description arrive as intent
 * extras, then fetches that announcement's attached files in a background task. onCreate loads the
 * font before setUpIds so the text views can use it, and setUpIds also creates the progress dialog
 * the task shows, so both must run before loadDetailAssignmentData. The fetch starts only when a
 * network is connected. On the UI thread, onPostExecute parses the JSON reply and sorts files into
 * two lists: video and image files go to a local list, every other file goes to the static
 * mFilepthList. Each list is bound to its own ExpandedListViewCustom through a DetailAdapter.
 * Every failure path shows a dialog that closes the screen.
 */
package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.DetailAdapter;
import com.dalbenia.bharathi.model.FilePathModelClass;
import com.dalbenia.bharathi.utils.ExpandedListViewCustom;
import com.dalbenia.bharathi.utils.Filename;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class DetailPreAdmissionGalleryActivity extends BaseActivity {

	public static final String TAG = DetailPreAdmissionGalleryActivity.class.getName();
	TextView mHeadingText, mEventDateText;
	WebView mDescriptionText;
	String description="",extension="";
	private String heading;
	private String headingStr;
	int mAssinId;
	String date = "";
	private TransparentProgressDialog mProgressbar;
	private Context mContext;
	ExpandedListViewCustom mListViewFilePath;
	private Typeface fontMuseo;
	ExpandedListViewCustom mAttachedImagesVideos;
	/**
	 * Static, so it is shared by every instance of this screen and outlives it; each successful
	 * reply replaces it with a new list rather than clearing the old one.
	 */
	public static ArrayList<FilePathModelClass> mFilepthList = new ArrayList<FilePathModelClass>();
	TableLayout mGallery;
	int selectedIndex;
	RecyclerView galImgsRv;
	private ConnectivityManager conMgr;

	@Override
	protected void onResume() {
		super.onResume();
		// Obtain the FirebaseAnalytics instance.
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// Runs on every resume, so returning to this screen reports it to analytics again.
		mFirebaseAnalytics.setCurrentScreen(this,"PreAdmission Gallery Screen",null);
	}

	public void onBackPressed() {
		super.onBackPressed();
		System.gc();
		this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_gallery_detail);

		// Must be created before setUpIds, which applies it to the heading and date views.
		fontMuseo = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		setUpIds();
		mContext = getApplicationContext();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The launching intent must carry extras or getExtras() returns null here; a missing "id"
		// reads as 0, and "description" must be present because it is encoded below.
		mAssinId = this.getIntent().getExtras().getInt("id");
		heading = this.getIntent().getExtras().getString("heading");
		headingStr = this.getIntent().getExtras().getString("heading");
		date = this.getIntent().getExtras().getString("date");
		description = this.getIntent().getExtras().getString("description");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("    " + headingStr);

		// Runtime permissions exist only from API 23, so older devices skip the request.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getMultiplePermissions();
		}

		// The fetch is asynchronous, so the text below is set before any file list appears.
		loadDetailAssignmentData();
		mHeadingText.setText(Utility.fromHtml(heading));
		mEventDateText.setText(Utility.fromHtml(date));

		mDescriptionText.getSettings().setJavaScriptEnabled(true);
		mDescriptionText.getSettings().setDefaultFontSize(16);
		mDescriptionText.setHorizontalScrollBarEnabled(false);
		mDescriptionText.setVerticalScrollBarEnabled(false);
		mDescriptionText.setWebViewClient(new WebViewClient() {
			// Asset URLs stay inside the WebView; any other link is handed to an external app
			// through ACTION_VIEW, and returning true stops the WebView from loading it itself.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains("android_asset")) {
					return false;
				} else {
					Intent viewLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					viewLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(viewLinkIntent);
					return true;
				}
			}
		});
		String encodedHtml;
		try {
			// The HTML is Base64-encoded and loaded with the "base64" encoding, so characters such
			// as '#' or '%' in the description are not read as URL syntax; UTF-8 is always
			// supported, so the catch is not reached in practice.
			encodedHtml = Base64.encodeToString(description.getBytes("UTF-8"), Base64.DEFAULT);
			mDescriptionText.loadData(encodedHtml, "text/html; charset=utf-8", "base64");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void setUpIds()
	{
		galImgsRv =findViewById(R.id.gal_imgs_rv);
		galImgsRv.setLayoutManager(new LinearLayoutManager(this));
		galImgsRv.setNestedScrollingEnabled(false);
		mEventDateText = (TextView) findViewById(R.id.event_date_detail);
		mHeadingText = (TextView) findViewById(R.id.event_heading_detail);
		mDescriptionText = (WebView) findViewById(R.id.event_description_detail);

		mEventDateText.setTypeface(fontMuseo);
		mHeadingText.setTypeface(fontMuseo);
		mListViewFilePath = (ExpandedListViewCustom) findViewById(R.id.listview_announcements_filepath);
		mAttachedImagesVideos = (ExpandedListViewCustom) findViewById(R.id.listview_video_announcements_filepath);
		mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
		mGallery = (TableLayout) findViewById(R.id.tl_gallery);
	}

	private void loadDetailAssignmentData() {
		conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, so the null check
		// comes first. Without a connection only a toast appears: the extras still show, but both
		// file lists stay empty.
		if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) {
			new GetDetailAssignmentResult().execute();
		} else {
			Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
		}
	}

	private void showAlertDialog(String msg) {
		// The dialog cannot be dismissed by tapping outside it, and its only button finishes the
		// activity, so every error shown through it ends this screen.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyDialogTheme));
		// Setting Dialog Message
		alertDialog.setMessage(msg).setCancelable(false).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				finish();
			}
		}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Returns result code 565 with an empty intent to the caller, then plays a slide-out
			// animation. Any other key returns false, marking it unhandled.
			setResult(565, new Intent());
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			return true;
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.share_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Calls the superclass directly, so the overridden onBackPressed above, with its
				// gc call, is bypassed.
				super.onBackPressed();
				return true;
			case R.id.action_share:
				return share(item);
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public boolean share(MenuItem item) {
		try {
			// The shared text is the Play Store URL resource followed by this app's package name.
			// The description is inserted as is, so any HTML markup in it is shared too.
			String shareBodyText = this.getResources().getString(R.string.playstore_url) + getApplicationContext().getPackageName();
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.putExtra(android.content.Intent.EXTRA_TEXT, "\nUsing CampusDesk :Lakeside Academy Parent Portal Mobile App\n"
					+ headingStr + "\n" + date + "\n" + description + "\napp available at\n" + shareBodyText);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Using CampusDesk : Lakeside Academy Parent Portal Mobile App ");
			startActivity(Intent.createChooser(intent, "Share via..."));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Returns true even when building or starting the chooser throws, so the menu item always
		// counts as handled.
		return true;
	}

	public class GetDetailAssignmentResult extends AsyncTask<String, String, String> {
		/**
		 * Written in doInBackground and read in onPostExecute; it stays null when the SOAP call
		 * throws, which leads to the error dialog.
		 */
		SoapObject soapObject;

		@Override
		protected void onPreExecute() {
			mProgressbar.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				soapObject = SoapObjectProvider.getEnquiryAnnouncementsFilesById(getApplicationContext(),mAssinId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The return value is unused; the reply travels through soapObject instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (mProgressbar != null && mProgressbar.isShowing())
				mProgressbar.dismiss();
			if (soapObject != null) {
				try {
					if (soapObject.getProperty("Get_PreAdmissionAnnouncementFilesByIDResult") != null) {
						String response = soapObject.getProperty("Get_PreAdmissionAnnouncementFilesByIDResult").toString();
						// A fresh list per reply; any earlier adapter keeps its reference to the
						// previous list.
						mFilepthList = null;
						mFilepthList = new ArrayList<FilePathModelClass>();
						try {
							JSONArray jsoAnnouncementFilesList = null;
							jsoAnnouncementFilesList = new JSONArray(response);
							// An empty array binds nothing and shows no message.
							if (jsoAnnouncementFilesList.length() > 0) {
								ArrayList<FilePathModelClass> mVideosFilepthList = new ArrayList<FilePathModelClass>();
								mVideosFilepthList.clear();
								for (int index = 0; index < jsoAnnouncementFilesList.length(); index++) {
									JSONObject jsoclassObj = jsoAnnouncementFilesList.getJSONObject(index);
									// getString throws JSONException when a key is missing. That
									// ends the loop, and no adapter is set for files parsed before
									// the bad entry, because binding happens after the loop.
									String filePathValue = jsoclassObj.getString("FilePath");
									String fileNameValue = jsoclassObj.getString("FileName");
									// Backslashes become slashes and spaces become %20. The JSON
									// FileName is then replaced by the text after the last slash;
									// for example, "Docs\My File.pdf" becomes path
									// "Docs/My%20File.pdf" and name "My%20File.pdf".
									filePathValue = filePathValue.replace("\\", "/");
									filePathValue = filePathValue.replace(" ", "%20");
									fileNameValue = filePathValue.substring(filePathValue.lastIndexOf("/") + 1);
									FilePathModelClass fp = new FilePathModelClass();
									fp.setFileName(fileNameValue);
									fp.setFilePath(filePathValue);
									Filename f = new Filename(filePathValue, '/', '.');
									String ext = f.extension();
									// The comparison ignores case, so "MP4" and "mp4" both land in
									// the media list; any extension outside these video and image
									// types goes to mFilepthList.
									if( ext.equalsIgnoreCase("AVI") ||
											ext.equalsIgnoreCase("MP4") ||
											ext.equalsIgnoreCase("M4P") ||
											ext.equalsIgnoreCase("M4V") ||
											ext.equalsIgnoreCase("WMV") ||
											ext.equalsIgnoreCase("MOV") ||
											ext.equalsIgnoreCase("WEBM") ||
											ext.equalsIgnoreCase("MPG") ||
											ext.equalsIgnoreCase("MP2") ||
											ext.equalsIgnoreCase("MPEG") ||
											ext.equalsIgnoreCase("MPE") ||
											ext.equalsIgnoreCase("MPV") ||
											ext.equalsIgnoreCase("OGG") ||
											ext.equalsIgnoreCase("FLV") ||
											ext.equalsIgnoreCase("MKV") ||

											ext.equalsIgnoreCase("png") ||
											ext.equalsIgnoreCase("jpg") ||
											ext.equalsIgnoreCase("jpeg") ||
											ext.equalsIgnoreCase("heic") ||
											ext.equalsIgnoreCase("heif"))
									{
										mVideosFilepthList.add(fp);
									} else {
										mFilepthList.add(fp);
									}
								}
								// Each adapter is set only when its own list holds at least
								// one file.
								if (mFilepthList.size() > 0) {
									// Both adapters are built the same way, with the activity
									// passed as both context arguments, label "Announcements" and
									// this class's simple name; only the list and the target view
									// differ.
									DetailAdapter assignmentDetailAdapter_fp = new DetailAdapter(DetailPreAdmissionGalleryActivity.this,
											DetailPreAdmissionGalleryActivity.this, mFilepthList, "Announcements",DetailPreAdmissionGalleryActivity.class.getSimpleName(),true);
									mListViewFilePath.setAdapter(assignmentDetailAdapter_fp);
								}
								if (mVideosFilepthList.size() > 0) {
									DetailAdapter videosAdapter = new DetailAdapter(DetailPreAdmissionGalleryActivity.this,
											DetailPreAdmissionGalleryActivity.this, mVideosFilepthList, "Announcements",DetailPreAdmissionGalleryActivity.class.getSimpleName(),true);
									mAttachedImagesVideos.setAdapter(videosAdapter);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// A reply without the expected result property is treated as a network
						// error.
						showAlertDialog("A network error occurred while communicating with the server. Please try again!");
					}
				} catch (Exception e) {
					// Any other failure while reading the reply, other than a JSON error, shows
					// the same closing dialog.
					e.printStackTrace();
					showAlertDialog("A network error occurred while communicating with the server. Please try again!");
				}
			} else {
				// Reached when the SOAP call threw or returned null.
				showAlertDialog("A network error occurred while communicating with the server. Please try again!");
			}
		}
	}
}
