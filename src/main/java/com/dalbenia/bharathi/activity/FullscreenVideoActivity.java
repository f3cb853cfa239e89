package com.dalbenia.bharathi.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.Utility;
import com.dalbenia.bharathi.utils.VideoEnabledWebChromeClient;
import com.dalbenia.bharathi.utils.VideoEnabledWebView;

/**
 * A learning video played in the layout's wv_video web view, which can go full screen (into
 * videoLayout) through VideoEnabledWebChromeClient. Back first leaves full screen; closing the
 * screen logs the end of the view with SaveVideoViewLog.
 */
public abstract class FullscreenVideoActivity extends LearningWebViewActivity {

    private VideoEnabledWebChromeClient webChromeClient;
    private boolean isFullscreen = false;

    /**
     * Finds the web view and the progress bar, enables JavaScript, DOM storage and playback
     * without a tap, hides the progress bar once a page is loaded and sets up full screen.
     * Returns the web view's settings.
     */
    protected WebSettings setUpVideoView() {
        VideoEnabledWebView webView = findViewById(R.id.wv_video);
        mWebView = webView;
        mProgressBar = findViewById(R.id.progress_bar);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        webChromeClient = new VideoEnabledWebChromeClient(findViewById(R.id.ll_main),
                (ViewGroup) findViewById(R.id.videoLayout),
                getLayoutInflater().inflate(R.layout.view_loading_video, null), webView);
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
        return settings;
    }

    @Override
    protected void saveEndLog(String subjectGUID, int chapterId, int topicId, int resourceId) {
        Utility.saveVideoViewLog(context, subjectGUID, chapterId, topicId, resourceId, 1);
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
    protected void onResumeContent() {
        mWebView.onResume();
    }
}
