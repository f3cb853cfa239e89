package com.dalbenia.bharathi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.Utility;
import com.dalbenia.bharathi.utils.VideoEnabledWebChromeClient;
import com.dalbenia.bharathi.utils.VideoEnabledWebView;

/**
 * Plays a video in a web view, with full screen through VideoEnabledWebChromeClient. Extras: "URL",
 * "Title" and "IsFile" (default true): a video file (an attachment of a message, diary, document
 * ...) is played by an HTML5 video element; with IsFile false (a learning video link that is not on
 * YouTube) the address itself is opened. For learning, "IsLearning" with "SubjectGUID",
 * "ChapterId", "TopicId" and "ResourceId": the adapter logs the start of the view, and this screen
 * logs its end (SaveVideoViewLog, IsEnd 1) when it is closed.
 */
public class LearningVideoWebViewActivity extends AppCompatActivity {

    private Context context;
    private VideoEnabledWebView mWebView;
    private VideoEnabledWebChromeClient webChromeClient;
    private ProgressBar mProgressBar;
    private String url = "", title = "", subjectGUID = "";
    private int chapterId, topicId, resourceId;
    private boolean isLearning = false, isFile = true, isFullscreen = false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_video_web_view);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        context = getApplicationContext();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("URL", url);
            title = extras.getString("Title", title);
            isFile = extras.getBoolean("IsFile", true);
            subjectGUID = extras.getString("SubjectGUID", subjectGUID);
            chapterId = extras.getInt("ChapterId", 0);
            topicId = extras.getInt("TopicId", 0);
            resourceId = extras.getInt("ResourceId", 0);
            isLearning = extras.getBoolean("IsLearning", false);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Utility.isStringHasValue(title) ? title : "Video");

        mWebView = findViewById(R.id.wv_video);
        mProgressBar = findViewById(R.id.progress_bar);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        webChromeClient = new VideoEnabledWebChromeClient(findViewById(R.id.ll_main),
                (ViewGroup) findViewById(R.id.videoLayout),
                getLayoutInflater().inflate(R.layout.view_loading_video, null), mWebView);
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                isFullscreen = fullscreen;
                // Full screen hides the action bar and the status bar and keeps the screen on.
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                if (fullscreen) {
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getSupportActionBar().hide();
                } else {
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getSupportActionBar().show();
                }
                getWindow().setAttributes(attrs);
            }
        });
        mWebView.setWebChromeClient(webChromeClient);

        if (!Utility.isStringHasValue(url)) {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(context, "Not a valid Video", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utility.hasNetworkConnection(context) && url.startsWith("http")) {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isFile) {
            String page = "<html><body style=\"margin:0;background:#000000;\">"
                    + "<video src=\"" + TextUtils.htmlEncode(url) + "\" controls autoplay playsinline"
                    + " style=\"width:100%;height:100%;\"></video></body></html>";
            mWebView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
        } else {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen, then the screen itself.
        if (isFullscreen) {
            webChromeClient.onHideCustomView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_LEARNING_VIDEO", bundle);
    }

    @Override
    protected void onDestroy() {
        if (isFinishing() && isLearning && Utility.hasNetworkConnection(context)) {
            Utility.saveVideoViewLog(context, subjectGUID, chapterId, topicId, resourceId, 1);
        }
        mWebView.stopLoading();
        mWebView.destroy();
        super.onDestroy();
    }
}
