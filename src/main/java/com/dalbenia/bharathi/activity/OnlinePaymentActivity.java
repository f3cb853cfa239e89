/*
 * Shows the school's online payment page in a WebView. Callers pass the full page address in the
 * extra "PayOnlineUrl" (EnquiriesAdapter for application/registration fees, SelectPaymentGateWayActivity
 * for fee dues and store orders). The page and the payment gateway behind it take and confirm the
 * payment; this screen only displays them and never records a payment itself. Leaving the page
 * asks for confirmation first.
 */
package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.Constants;

public class OnlinePaymentActivity extends AppCompatActivity {

    private static final String TAG = OnlinePaymentActivity.class.getName();

    private WebView mWebView;
    private ProgressBar mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_payment);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Online Payment Screen", null);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        getSupportActionBar().setTitle("Online Payment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mWebView = (WebView) findViewById(R.id.web_payment);
        mProgress = (ProgressBar) findViewById(R.id.progress_payment);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage lets the page use web storage, and the wide viewport with overview mode fits
        // the page's layout to the screen width.
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // Pages the payment flow moves to stay inside this WebView.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown at every page start, including each move between the school page and the
                // gateway, and hidden again when that page finishes.
                mProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgress.setVisibility(View.GONE);
            }
        });

        String url = getIntent().getStringExtra("PayOnlineUrl");
        // Without an address nothing loads and only the spinner is hidden, leaving an empty page.
        if (url != null && url.length() > 0) {
            mWebView.loadUrl(url);
        } else {
            mProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through onBackPressed, so it also asks before leaving.
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back never steps through the WebView history; it always asks, and YES closes the whole
        // payment screen.
        new AlertDialog.Builder(this)
                .setMessage("Do you want to leave the payment page?")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only closes the dialog and leaves the page where it was.
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String username = getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        // Logged on every resume with the stored user name, or an empty string if none is stored.
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_ONLINE_PAYMENT", bundle);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Stops any load in progress, then frees the WebView's resources; the view must not be
            // used after destroy.
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
