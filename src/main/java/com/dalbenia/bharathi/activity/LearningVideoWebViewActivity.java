package com.dalbenia.bharathi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.Utility;

/**
 * Plays a video in a web view, with full screen through VideoEnabledWebChromeClient. Extras: "URL",
 * "Title" and "IsFile" (default true): a video file (an attachment of a message, diary, document
 * ...) is played by an HTML5 video element; with IsFile false (a learning video link that is not on
 * YouTube) the address itself is opened. For learning, "IsLearning" with "SubjectGUID",
 * "ChapterId", "TopicId" and "ResourceId": the adapter logs the start of the view, and this screen
 * logs its end (SaveVideoViewLog, IsEnd 1) when it is closed.
 */
public class LearningVideoWebViewActivity extends FullscreenVideoActivity {

    private String url = "", title = "";
    private boolean isFile = true;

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
            readLearningExtras(extras);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Utility.isStringHasValue(title) ? title : "Video");

        WebSettings settings = setUpVideoView();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        if (!Utility.isStringHasValue(url)) {
            showError("Not a valid Video");
            return;
        }
        if (!Utility.hasNetworkConnection(context) && url.startsWith("http")) {
            showError("Check your Network Connection");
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
    protected String getPageName() {
        return "PAGE_LEARNING_VIDEO";
    }
}
