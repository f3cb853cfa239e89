/*
 * Shows one assignment's details from the launching Intent's extras, renders its HTML description
 * in a WebView and fetches its attachments from the server. onCreate loads the font, binds the
 * views through setUpIds, reads stored settings and the extras, and fills the text fields. It then
 * checks connectivity and starts the Retrofit request. When the response arrives and the
 * assignment date has started, attachments are split by extension into a video/image list and a
 * list of other files, each shown through its own DetailAdapter. The video/image list is shared
 * with the scroll listener, onPause and onDestroy, which pause or release any players its entries
 * hold.
 */
package com.dalbenia.bharathi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.DB.MyClassBoardDB;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.DetailAdapter;
import com.dalbenia.bharathi.model.AssignmentAttachmentModel;
import com.dalbenia.bharathi.model.FilePathModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.ExpandedListViewCustom;
import com.dalbenia.bharathi.utils.Filename;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;
import com.dalbenia.bharathi.utils.VideoEnabledWebChromeClient;
import com.dalbenia.bharathi.utils.VideoEnabledWebView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailAssignmentActivity extends BaseActivity {
    private Activity activity;
    private SharedPreferences mSharedPref;
    /**
     * Non-media attachments, cleared and refilled on every non-null response and handed to the
     * first DetailAdapter.
     */
    private ArrayList<FilePathModelClass> mFilePathList = new ArrayList<>();
    /**
     * Video and image attachments. The same list is given to the second DetailAdapter and walked
     * by resetVideos and releaseVideos, which read the player and views stored on each entry.
     */
    private  ArrayList<FilePathModelClass> mVideoOrImgPathList = new ArrayList<>();
    private ConnectivityManager conMgr;
    /**
     * Assignment id from the "id" extra. It must parse as an int, because getAssignmentDetails
     * passes it through Integer.parseInt.
     */
    private String mAssinId;
    private SharedPreferences.Editor mEditor;
    private MyClassBoardDB db = null;
    private TransparentProgressDialog mProgressbar;
    private ExpandedListViewCustom mListViewFilePath;
    private ExpandedListViewCustom mVideoOrImgListView;

    private TextView mAssgnStatusText;
    private TextView mAssignStartText;
    private String mBranchName = "", userId = "", studentEnrolmentId = "";
    private TextView mTeacherRemarks;
    private TextView mMaxmarksText;
    private TextView mAssignementDueText;
    private TextView mAssgnCatgryTxt;
    private TextView mHeadingText;
    private TextView mSubject_Text;
    private String description, subject, heading, start = "", extension;
    private TextView mDownloadPDFText;
    private VideoEnabledWebView mWebView;
    private LinearLayout mMainLL;
    private LinearLayout mLL1;
    private TextView mAttachmentText;
    private ScrollView mScroll;
    private TextView mChapters;
    private VideoEnabledWebChromeClient webChromeClient;
    /**
     * Read from the "IsAssignmentDateStarted" extra. Only the value 1 lets attachments be listed;
     * any other value, including 0 when the extra is absent, shows the start-date notice instead.
     */
    private int isAssignmentDateStarted;
    /**
     * Stored "Allowdownloadassignment" flag, passed unchanged to both adapters.
     */
    private Boolean settingForAssignmentDownload = false;
    private Typeface fontMuseo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignments_details);
        Constants.setAppTheme(getApplicationContext(),getWindow(),getSupportActionBar());
        activity = DetailAssignmentActivity.this;
        String font = "museo_sans_500.ttf";
        // The typeface must be created before setUpIds runs, because setUpIds applies it to the
        // text views.
        fontMuseo = Typeface.createFromAsset(getAssets(), font);
        getSupportActionBar().setTitle("Assignments");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setUpIds();
        // The same preferences file that onResume reads the user name from.
        mSharedPref = getSharedPreferences("", Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
        db = new MyClassBoardDB(this);
        userId = mSharedPref.getString("UseridKey", userId);
        studentEnrolmentId = mSharedPref.getString("studentEnrollmentIdKey", studentEnrolmentId);
        mBranchName = mSharedPref.getString("branchnameKey", mBranchName);
        settingForAssignmentDownload = mSharedPref.getBoolean("Allowdownloadassignment", settingForAssignmentDownload);

        // Falls back to reading the stored branch name again through getBranchName, which uses the
        // same key with an empty default.
        if (mBranchName.length() == 0 || mBranchName == null) {
            mBranchName = getBranchName();
        }
        if (mBranchName.length() > 27) { // split long branch names onto two lines near the 27th character
            String str32 = "" + mBranchName.charAt(27);
            String str31 = "" + mBranchName.charAt(26);
            if (str32.equalsIgnoreCase(" ") || str31.equalsIgnoreCase(" ")) {
                String parttxt2 = mBranchName.substring(0, 27);
                String parttxt3 = mBranchName.substring(27);
                mBranchName = parttxt2 + "\n" + parttxt3;
            } else {
                // No space sits at index 26 or 27, so the cut moves back to just after the last
                // space in the first 27 characters. If that stretch has no space at all,
                // lastIndexOf gives -1, the first part is empty and the whole name follows a
                // leading newline.
                String parttxt2 = mBranchName.substring(0, 27);
                int val = parttxt2.lastIndexOf(" ");
                String parttxt3 = mBranchName.substring(val + 1);
                String parttxt = mBranchName.substring(0, val + 1);
                mBranchName = parttxt + "\n" + parttxt3;
            }
        }
        // Every value below comes from the launching Intent. The strings are later passed through
        // Html.fromHtml, so markup in them is rendered rather than shown as text.
        final Bundle extras = getIntent().getExtras();
        mAssinId = extras.getString("id");
        heading = extras.getString("heading");
        String due = extras.getString("due");
        description = extras.getString("description");
        subject = extras.getString("subject");
        start = extras.getString("start");
        String status = extras.getString("status");
        String maxmarks = extras.getString("maxmarks");
        String categoryType = extras.getString("category");
        String mymarks = extras.getString("marks");
        String remarks = extras.getString("teacherRemarks");
        String chapters = extras.getString("Chapters");
        isAssignmentDateStarted = extras.getInt("IsAssignmentDateStarted");
        // Marks that are null, empty or the literal text "null" are shown as "--". The empty
        // branch leaves a valid value unchanged.
        if (mymarks != null && mymarks.length() != 0 && !mymarks.equalsIgnoreCase("null")) {
        } else
            mymarks = "--";

        mHeadingText.setText(Html.fromHtml(heading));
        mAssignementDueText.setText("Submission Last Date : " + Html.fromHtml(due));
        mSubject_Text.setText("Subject : " + Html.fromHtml(subject));
        mAssignStartText.setText("Assignment Date : " + Html.fromHtml(start));
        mAssgnStatusText.setText("Status : " + Html.fromHtml(status));
        String marksDisplay = "MaxMarks : " + Html.fromHtml(maxmarks) + "  Obtained Marks : " + Html.fromHtml(mymarks);
        mMaxmarksText.setText(marksDisplay);
        mAssgnCatgryTxt.setText("Assignment Category Type : " + Html.fromHtml(categoryType));
        // Remarks follow the same null, empty or "null" rule and fall back to "--". Chapters
        // instead hide their view entirely.
        if (remarks != null && remarks.length() > 0 && !remarks.equalsIgnoreCase("null")) {
            mTeacherRemarks.setText(Html.fromHtml(remarks));
        } else
            mTeacherRemarks.setText("--");
        if (chapters != null && chapters.length() > 0 && !chapters.equalsIgnoreCase("null")) {
            mChapters.setText(Html.fromHtml(chapters));
            mChapters.setVisibility(View.VISIBLE);
        } else
            mChapters.setVisibility(View.GONE);
        // These WebView settings repeat the ones in setUpIds. The WebViewClient assigned here
        // replaces the one set there, so this one decides how links are handled.
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.getSettings().setDefaultFontSize(16);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links to bundled asset pages stay inside the WebView. Any other URL is handed to
                // an external app through ACTION_VIEW and reported as handled.
                if (url.contains("android_asset"))
                    return false;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DetailAssignmentActivity.this.startActivity(browserIntent);
                return true;
            }
        });
        try {
            // Loading the HTML as base64 passes it to the WebView byte for byte, so characters
            // such as '#' or '%' in the description are not read as URL syntax. The UTF-8 bytes
            // match the charset declared in the MIME type.
            String base64Encoded = Base64.encodeToString(description.getBytes("UTF-8"),
                    Base64.DEFAULT);
            mWebView.loadData(base64Encoded, "text/html; charset=utf-8", "base64");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Runtime permission requests apply from API 23 on, so the call is skipped on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getMultiplePermissions();
        }
        // Runs last, so the views, mAssinId and isAssignmentDateStarted are all set before the
        // request callback uses them.
        loadDetailAssignmentData();

    }

    private String getBranchName() {
        String branchName = mSharedPref.getString("branchnameKey", "");
        return branchName;
    }

    /**
     * Binds every view, applies the typeface and hides the blocks that depend on the server
     * response. It also configures the WebView with its link client, full-screen video client and
     * the scroll listener that pauses videos.
     */
    private void setUpIds() {
        mMainLL = findViewById(R.id.ll_main);
        mLL1 = findViewById(R.id.ll1);
        mAttachmentText = findViewById(R.id.txv_attachment_text);
        mAssignementDueText = findViewById(R.id.assignment_due_detail);
        mSubject_Text = findViewById(R.id.assignment_subject_detail);
        mHeadingText = findViewById(R.id.assignment_heading_detail);
        mWebView = findViewById(R.id.assignment_description_detail);
        mAssignStartText = findViewById(R.id.assignment_start_date);
        mAssgnStatusText = findViewById(R.id.assignment_status);
        mMaxmarksText = findViewById(R.id.assignment_maxmarks);
        mAssgnCatgryTxt = findViewById(R.id.assignment_category);
        mTeacherRemarks = findViewById(R.id.txv_remarks);
        mChapters = findViewById(R.id.txv_chapters);
        // The category line, the attachment notice and the attachment block start hidden.
        // getAssignmentDetails reveals either the notice or the block depending on the response.
        mAssgnCatgryTxt.setVisibility(View.GONE);
        mAttachmentText.setVisibility(View.GONE);
        mLL1.setVisibility(View.GONE);
        mScroll = findViewById(R.id.scrl);
        mAssignementDueText.setTypeface(fontMuseo);
        mSubject_Text.setTypeface(fontMuseo);
        mHeadingText.setTypeface(fontMuseo);
        mAssignStartText.setTypeface(fontMuseo);
        mAssgnStatusText.setTypeface(fontMuseo);
        mMaxmarksText.setTypeface(fontMuseo);
        mTeacherRemarks.setTypeface(fontMuseo);
        mAssgnCatgryTxt.setTypeface(fontMuseo);
        // Progress dialog shown while the attachment request runs and dismissed in both Retrofit
        // callbacks.
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        mListViewFilePath = findViewById(R.id.listview_assignments_filepath);
        mVideoOrImgListView = findViewById(R.id.listview_video_assignments_filepath);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultFontSize(16);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        // Opens every link in an external app, always reports the URL as handled and only logs a
        // failure to start the viewer. onCreate later replaces this client.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DetailAssignmentActivity.this.startActivity(browserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // Passes the normal content (mMainLL), the videoLayout container and an inflated loading
        // view to VideoEnabledWebChromeClient. The empty onProgressChanged override ignores
        // page-loading progress.
        webChromeClient = new VideoEnabledWebChromeClient(mMainLL,
                (ViewGroup) findViewById(R.id.videoLayout), getLayoutInflater()
                .inflate(R.layout.view_loading_video, null), mWebView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Entering full screen hides the status bar and keeps the screen on. The else
                // branch clears both flags, so the window returns to normal when playback leaves
                // full screen.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    // setSystemUiVisibility with SYSTEM_UI_FLAG_LOW_PROFILE needs API 14, hence
                    // the version check. Below that level only the window flags change.
                    if (android.os.Build.VERSION.SDK_INT >= 14) {

                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= 14) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }

                }

            }
        });
        mWebView.setWebChromeClient(webChromeClient);
        mScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Compares the current offset with the offset at the last reset, not with the
                // previous scroll event, so small scrolls add up.
                int y = mScroll.getScrollY();

                // distance scrolled up since the last reset
                int dy = lastScrollPosition > y ? (lastScrollPosition - y) : 0;

                // once the scroll distance exceeds 150, pause the videos
                if (Math.abs(y > lastScrollPosition ? (y - lastScrollPosition) : dy) > 150) {
                    // Worked example: starting from 0, scrolling to 100 does nothing, while
                    // scrolling on to 200 resets the videos and stores 200. The next reset then
                    // needs y above 350 or below 50.
                    lastScrollPosition = y;
                    resetVideos();
                }
            }
        });
    }

    /**
     * Scroll offset at the last video reset. It starts at 0 and is only written by the scroll
     * listener.
     */
    private int lastScrollPosition;

    /**
     * Pauses each player held by a video/image entry and swaps its video view back to the
     * thumbnail and download icon. Entries without a player view or player are skipped, so this
     * can run before any video has played.
     */
    private void resetVideos() {
        if (mVideoOrImgPathList != null && mVideoOrImgPathList.size() > 0) {
            for (FilePathModelClass filePathModelClass : mVideoOrImgPathList) {
                if (filePathModelClass.getPlayerView() != null && filePathModelClass.getPlayerView().getPlayer() != null) {
                    filePathModelClass.getPlayerView().getPlayer().setPlayWhenReady(false);
                    filePathModelClass.getDownloadImage().setVisibility(View.VISIBLE);
                    filePathModelClass.getImage().setVisibility(View.VISIBLE);
                    filePathModelClass.getVideoView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Releases each player instead of pausing it, freeing its resources, and resets the views the
     * same way as resetVideos. It is called from onDestroy, after which these players are not used
     * again here.
     */
    private void releaseVideos() {
        if (mVideoOrImgPathList != null && mVideoOrImgPathList.size() > 0)
            for (FilePathModelClass filePathModelClass : mVideoOrImgPathList) {
                if (filePathModelClass.getPlayerView() != null && filePathModelClass.getPlayerView().getPlayer() != null) {
                    filePathModelClass.getPlayerView().getPlayer().release();
                    filePathModelClass.getDownloadImage().setVisibility(View.VISIBLE);
                    filePathModelClass.getImage().setVisibility(View.VISIBLE);
                    filePathModelClass.getVideoView().setVisibility(View.GONE);
                }
            }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back-key press is consumed: it returns result code 565 with an empty Intent,
        // finishes and plays the slide-out animation. Every other key returns false without
        // calling super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(565, new Intent());
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        // Pausing before super.onPause stops playback as soon as the activity leaves the
        // foreground.
        resetVideos();
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) // get the id of the selected item
        {
            // The up arrow goes through onBackPressed rather than the onKeyDown path above.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_share:
                // Builds a plain-text message from the subject, heading and description, with HTML
                // stripped by Html.fromHtml. It adds a store link made by appending the package
                // name to the playstore_url string, and lets the user pick the target app. After
                // this case, control reaches super.onOptionsItemSelected.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "\n" + "Using Campusportal : Sunrise Valley Academy Mobile App" + "\n"
                            + Html.fromHtml(subject) + "\n" + Html.fromHtml(heading) + "\n" + Html.fromHtml(description) +
                            "\n" + "App available at" + " \n " + getResources().getString(R.string.playstore_url)
                            + getApplicationContext().getPackageName());
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Using Campusportal : Sunrise Valley Academy Mobile App");
                    startActivity(Intent.createChooser(shareIntent, "Share via..."));
                } catch (Exception ef) {
                    ef.printStackTrace();
                }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.share_menu, menu);
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (menu != null) {
            // On the framework's MenuBuilder, the non-public setOptionalIconsVisible method is
            // called through reflection so that overflow items show their icons.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (NoSuchMethodException e) {
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }

        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Builds the same share message as the menu action but leaves out the subject line. It always
     * returns true, even when starting the chooser fails.
     */
    public boolean share(MenuItem item) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "\n" + " Using CampusPortal : Sunrise Valley Academy Mobile App" + "\n" + Html.fromHtml(heading) + "\n" + Html.fromHtml(description) +
                    "\n" + " App available at" + " \n " + getResources().getString(R.string.playstore_url) + getApplicationContext().getPackageName());
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Using CampusPortal : Sunrise Valley Academy Mobile App");
            startActivity(Intent.createChooser(shareIntent, "Share via..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Starts the attachment request only when an active network exists and reports itself both
     * available and connected. Otherwise it shows a short toast, and the attachment block stays
     * hidden.
     */
    private void loadDetailAssignmentData() {
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            getAssignmentDetails();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void getAssignmentDetails() {
        // The isShowing check avoids showing the dialog twice if a request is already in progress.
        if (mProgressbar != null && !mProgressbar.isShowing()) {
            mProgressbar.show();
        }
        ApiInterface apiService = ApiClient.getClient1(getApplicationContext()).create(ApiInterface.class);
        // The assignment id is sent as an int together with the school API key from Utility. A
        // non-numeric "id" extra throws NumberFormatException here.
        Call<ArrayList<AssignmentAttachmentModel>> call = apiService.GetAssignmentDetails(Integer.parseInt(mAssinId), Utility.getSchoolApiKey(this));
        // enqueue runs the call off the main thread. On Android, Retrofit delivers onResponse and
        // onFailure on the main thread, so the callbacks can touch views directly.
        call.enqueue(new Callback<ArrayList<AssignmentAttachmentModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AssignmentAttachmentModel>> call, Response<ArrayList<AssignmentAttachmentModel>> response) {
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                // A null body, for example from an error status, shows the alert dialog. A
                // successful but empty list leaves both the notice and the attachment block
                // hidden.
                if (response != null && response.body() != null) {
                    // Clearing both lists first keeps a repeated response from duplicating
                    // entries.
                    mFilePathList.clear();
                    mVideoOrImgPathList.clear();
                    ArrayList<AssignmentAttachmentModel> mFiles = response.body();
                    mAttachmentText.setVisibility(View.GONE);
                    mLL1.setVisibility(View.GONE);
                    if (mFiles != null && mFiles.size() > 0) {
                        // Attachments are listed only once the assignment date has started;
                        // otherwise only the notice with the start date is shown.
                        if (isAssignmentDateStarted == 1) {
                            mLL1.setVisibility(View.VISIBLE);
                            for (AssignmentAttachmentModel model : mFiles) {
                                String filewithPath = model.getFilePath();
                                model.getFileName();
                                String displaySavedFile = model.getFileName();
                                // Worked example: the path "Docs\Unit 1\my notes.mp4" becomes
                                // "Docs/Unit 1/my notes.mp4". Spaces then become %20, and the part
                                // after the last slash gives the file name "my%20notes.mp4". The
                                // stored path keeps the %20 form as well.
                                String replaceSlash = filewithPath.replace("\\", "/");
                                String fileName = replaceSlash.replace(" ", "%20");
                                fileName = fileName.substring(fileName.lastIndexOf("/") + 1);

                                FilePathModelClass m = new FilePathModelClass();
                                m.setFileName(fileName);
                                m.setFilePath(replaceSlash.replace(" ", "%20"));
                                m.setDisplayFileName(displaySavedFile);
                                // Filename splits the encoded path with '/' as the directory
                                // separator and '.' as the extension separator.
                                Filename file = new Filename(replaceSlash.replace(" ", "%20"), '/', '.');
                                String extension = file.extension();
                                // The comparison ignores case. Common video and image extensions
                                // go to the media list; anything else, including an unrecognized
                                // extension, goes to the file list.
                                if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("MP4") || extension.equalsIgnoreCase("M4P")
                                        || extension.equalsIgnoreCase("M4V") || extension.equalsIgnoreCase("WMV") || extension.equalsIgnoreCase("MOV") ||
                                        extension.equalsIgnoreCase("WEBM") || extension.equalsIgnoreCase("MPG") || extension.equalsIgnoreCase("MP2") ||
                                        extension.equalsIgnoreCase("MPEG") || extension.equalsIgnoreCase("MPE") || extension.equalsIgnoreCase("MPV") ||
                                        extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("MKV") ||
                                        extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") ||
                                        extension.equalsIgnoreCase("jpeg") ||
                                        extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("heic") || extension.equalsIgnoreCase("heif")) {
                                    mVideoOrImgPathList.add(m);
                                } else
                                    mFilePathList.add(m);
                            }
                            // Both adapters receive the same section labels and download flag and
                            // differ only in the list they show.
                            DetailAdapter mAdapter = new DetailAdapter(DetailAssignmentActivity.this, DetailAssignmentActivity.this, mFilePathList,
                                    "Assignments", "AssignmentActivity", settingForAssignmentDownload);
                            mListViewFilePath.setAdapter(mAdapter);
                            DetailAdapter mAdapter1 = new DetailAdapter(DetailAssignmentActivity.this, DetailAssignmentActivity.this, mVideoOrImgPathList,
                                    "Assignments", "AssignmentActivity", settingForAssignmentDownload);
                            mVideoOrImgListView.setAdapter(mAdapter1);
                        } else {

                            mAttachmentText.setVisibility(View.VISIBLE);
                            // The start date from the extras is shown with its HTML rendered as
                            // text.
                            mAttachmentText.setText("Attachments will be visible on " + Html.fromHtml(start));
                        }

                    }
                } else {
                    Utility.showAlertDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AssignmentAttachmentModel>> call, Throwable t) {
                // Network or parsing failures dismiss the dialog and show the same alert used for
                // a null body. The lists keep whatever they held before.
                if (mProgressbar != null && mProgressbar.isShowing()) {
                    mProgressbar.dismiss();
                }
                Utility.showAlertDialog(activity);

            }


        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the stored user name, which defaults to an empty string, and logs it with a
        // page-view analytics event each time the screen returns to the foreground.
        SharedPreferences spref = getSharedPreferences("", Context.MODE_PRIVATE);
        String uname = spref.getString("usernamekey", "");
        Bundle userNameBundle = new Bundle();
        userNameBundle.putString("user_name", uname);
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_DETAIL_ASSIGNMENT", userNameBundle);
    }


    @Override
    protected void onDestroy() {
        // Releasing the players before super.onDestroy frees their resources while the activity's
        // views still exist.
        releaseVideos();
        super.onDestroy();
    }
}
