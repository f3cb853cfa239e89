package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.utils.Utility;

/**
 * What the learning screens that show their content in a web view (LearningLinkActivity and the
 * video screens) share: the learning extras "IsLearning" with "SubjectGUID", "ChapterId",
 * "TopicId" and "ResourceId", the page-view event on every resume and, when the screen is closed,
 * the log of the end of the view (the adapter logs its start).
 */
public abstract class LearningWebViewActivity extends AppCompatActivity {

    protected Context context;
    protected WebView mWebView;
    protected ProgressBar mProgressBar;
    private String subjectGUID = "";
    private int chapterId, topicId, resourceId;
    private boolean isLearning = false;

    /** Name of the page-view event logged on every resume. */
    protected abstract String getPageName();

    /** Logs the end of the view (IsEnd 1) with the request of the content's kind. */
    protected abstract void saveEndLog(String subjectGUID, int chapterId, int topicId, int resourceId);

    protected void readLearningExtras(Bundle extras) {
        subjectGUID = extras.getString("SubjectGUID", subjectGUID);
        chapterId = extras.getInt("ChapterId", 0);
        topicId = extras.getInt("TopicId", 0);
        resourceId = extras.getInt("ResourceId", 0);
        isLearning = extras.getBoolean("IsLearning", false);
    }

    /** Hides the progress bar and tells the user why nothing is loaded. */
    protected void showError(String message) {
        mProgressBar.setVisibility(View.GONE);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Called on resume before the page view is logged. */
    protected void onResumeContent() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeContent();
        SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(this).logEvent(getPageName(), bundle);
    }

    @Override
    protected void onDestroy() {
        if (isFinishing() && isLearning && Utility.hasNetworkConnection(context)) {
            saveEndLog(subjectGUID, chapterId, topicId, resourceId);
        }
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
