/*
 * Loads one link from the launching intent into an embedded browser view and shows a progress bar
 * while each page loads. onCreate first reads the extras and sets the action bar, then configures
 * the view and its two clients, and loads only when the link is non-empty and the network check
 * passes; otherwise a toast says why nothing loaded. The web view client decides for each
 * navigation whether it stays in the view, and the chrome client passes load progress to the bar.
 * onDestroy stops the view and destroys it.
 */
package com.dalbenia.bharathi.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Shows a web page inside the app: the extra "URL" is loaded and the extra "Title" (when not
 * empty) becomes the screen title. Links to web pages stay in this view; other schemes (tel:,
 * mailto:, ...) go to the app that handles them. Back walks the page history before closing.
 */
public class WebViewActivity extends AppCompatActivity {

    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Starts empty, so an intent with no extras reaches the "Not a valid Link" toast instead of a
     * load.
     */
    private String mUrl = "";
    private String mTitle = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // The theme is applied before the action bar is touched below, so the title and up arrow
        // are set on the themed bar.
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mUrl = extras.getString("URL", "");
            mTitle = extras.getString("Title", "");
        }
        // getSupportActionBar returns null when the theme has no action bar, so title and up arrow
        // are set only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // An empty or missing "Title" extra falls back to the app name.
            if (Utility.isStringHasValue(mTitle)) {
                getSupportActionBar().setTitle(mTitle);
            } else {
                getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
            }
        }

        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Web View Screen", null);

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings settings = mWebView.getSettings();
        // Script is turned on for the loaded pages, which is what the SetJavaScriptEnabled lint
        // suppression on onCreate covers.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with the wide viewport, the page is laid out at its declared width and then
        // zoomed out to fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays available but the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https links itself. Any other
                // scheme, for example a tel: link, goes to an ACTION_VIEW intent instead.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returns true even when no handler was found, so the view never tries to load a
                // non-web scheme itself.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar appears when each page starts and is hidden again in onPageFinished, so
                // redirects and link taps show it too.
                mProgressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and is passed straight to the bar.
                mProgressBar.setProgress(newProgress);
            }
        });

        if (Utility.isStringHasValue(mUrl)) {
            // Connectivity is checked only before this first load; later navigations inside the
            // view are not checked.
            if (Utility.hasNetworkConnection(getApplicationContext())) {
                mWebView.loadUrl(mUrl);
            } else {
                Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Not a valid Link", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the view's own history first and leaves the screen only when there is
        // no earlier page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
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
    protected void onDestroy() {
        if (mWebView != null) {
            // Loading is stopped before destroy; after destroy the view must not be used again.
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
