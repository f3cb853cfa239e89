/*
 * Loads the page address taken from the launching intent, but only when the address is non-empty
 * and a network connection exists. In every other case it hides the spinner and shows a toast
 * giving the reason. The WebChromeClient feeds load progress into the progress bar, and the
 * WebViewClient hides the bar once a page finishes. Returning false from shouldOverrideUrlLoading
 * keeps followed links inside this WebView, which is what gives onBackPressed a history to step
 * back through.
 */
package com.dalbenia.bharathi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.Utility;

/**
 * Help on turning on the app's notifications, opened from the settings (SettingsFragment): the page
 * named by the extra "URL" is shown in a WebView, its links opening in the same view. Back walks the
 * page history before closing.
 */
public class NotificationHelpActivity extends AppCompatActivity {

    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Stays empty when the intent has no extras or no "URL" entry, which sends onCreate to the
     * "Not a valid Link" branch.
     */
    private String mUrl = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_help);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setTitle("Notification Help");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mUrl = extras.getString("URL", mUrl);
        }

        mProgressBar = (ProgressBar) findViewById(R.id.progress_help);
        mWebView = (WebView) findViewById(R.id.webview_help);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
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
                // newProgress runs from 0 to 100, so it fills the bar over its default range; the
                // bar is hidden separately when the page finishes.
                mProgressBar.setProgress(newProgress);
            }
        });

        if (Utility.isStringHasValue(mUrl)) {
            if (Utility.hasNetworkConnection(getApplicationContext())) {
                mWebView.loadUrl(mUrl);
            } else {
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
            }
        } else {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Not a valid Link", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // canGoBack is true only after a link was followed inside the view, so the first Back on
        // the opening page closes the activity.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen at once, whereas Back first walks back through the pages
            // visited.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
