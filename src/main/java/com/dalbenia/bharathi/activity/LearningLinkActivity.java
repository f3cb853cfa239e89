package com.dalbenia.bharathi.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.Utility;

/**
 * A learning link (a type 4 item of LearningTopicContentsAdapter) opened inside the app. Extras:
 * "Path" (the link), "Title" (its description) and, for learning, "IsLearning" with "SubjectGUID",
 * "ChapterId", "TopicId" and "ResourceId". The adapter logs the start of the view; this screen
 * logs its end (SaveLinkViewLog, IsEnd 1) when it is closed.
 */
public class LearningLinkActivity extends LearningWebViewActivity {

    private String path = "", title = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_link);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        context = getApplicationContext();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            path = extras.getString("Path", path);
            title = extras.getString("Title", title);
            readLearningExtras(extras);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Utility.isStringHasValue(title) ? title : "Link");

        mWebView = findViewById(R.id.wv_link);
        mProgressBar = findViewById(R.id.progress_bar);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });

        if (!Utility.hasNetworkConnection(context)) {
            showError("Check your Network Connection");
            return;
        }
        mWebView.loadUrl(path);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages opened from the link before leaving the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected String getPageName() {
        return "PAGE_LEARNING_LINK";
    }

    @Override
    protected void saveEndLog(String subjectGUID, int chapterId, int topicId, int resourceId) {
        Utility.saveLinkViewLog(context, subjectGUID, chapterId, topicId, resourceId, 1);
    }
}
