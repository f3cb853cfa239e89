package com.dalbenia.bharathi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.Utility;

/**
 * Plays a YouTube learning video (a type 2 item of LearningTopicContentsAdapter whose address
 * contains "youtu"). Extras: "VIDEO_URL", and "IsLearning" with "SubjectGUID", "ChapterId",
 * "TopicId" and "ResourceId". A "watch?v=" address is turned into its "embed/" form, as the
 * adapter does for the thumbnail, and shown in a web view that can go full screen. The adapter
 * logs the start of the view; this screen logs its end (SaveVideoViewLog, IsEnd 1) when closed.
 */
public class LearningVideoActivity extends FullscreenVideoActivity {

    private String videoUrl = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_video);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Video");
        context = getApplicationContext();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoUrl = extras.getString("VIDEO_URL", videoUrl);
            readLearningExtras(extras);
        }

        setUpVideoView();

        if (!Utility.isStringHasValue(videoUrl)) {
            showError("Not a valid Video");
            return;
        }
        if (!Utility.hasNetworkConnection(context)) {
            showError("Check your Network Connection");
            return;
        }
        mWebView.loadUrl(videoUrl.replace("watch?v=", "embed/"));
    }

    @Override
    protected String getPageName() {
        return "PAGE_LEARNING_YOUTUBE_VIDEO";
    }
}
