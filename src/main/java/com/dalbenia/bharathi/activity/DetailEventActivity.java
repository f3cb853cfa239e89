/*
 * Shows a single event's heading, class and attached file, all taken from the launching intent.
 * getFileDetails turns the intent's file path into one entry in a static list and hands that list
 * to a DetailAdapter on an expanded list view. The same list is walked on pause to stop playback
 * and on destroy to release players before it is cleared. The menu offers a plain-text share of
 * the event, and both the back key and the up arrow close the screen.
 */
package com.dalbenia.bharathi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.DetailAdapter;
import com.dalbenia.bharathi.model.FilePathModelClass;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.ExpandedListViewCustom;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class DetailEventActivity extends BaseActivity {

    TextView mHeadingText, mClassText;
    private String eventName, className, createdDate, filepath;
    ExpandedListViewCustom mListViewFilePath;
    private Typeface fontMuseo;
    /**
     * Static, so it outlives the activity and is shared by every instance; it is emptied on each
     * getFileDetails call and in onDestroy.
     */
    public static ArrayList<FilePathModelClass> mFilePathList = new ArrayList<FilePathModelClass>();
    /**
     * Label passed to the list entry alongside the file name taken from the path.
     */
    private String displayFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_detail);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setTitle("Event Calendar");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Views are looked up before the extras are read, because getFileDetails and the text
        // setters below need them.
        setUpIds();
        // getExtras() must be non-null; a missing string key reads as null.
        className = getIntent().getExtras().getString("className");
        eventName = getIntent().getExtras().getString("eventName");
        createdDate = getIntent().getExtras().getString("createdDate");
        filepath = getIntent().getExtras().getString("filepath");
        displayFileName = getIntent().getExtras().getString("DisplayFileName");
        getIntent().getExtras().getString("id");
        // Runtime permission requests only apply from API 23 onward, so older devices skip this
        // call.
        if (Build.VERSION.SDK_INT >= 23) {
            getMultiplePermissions();
        }
        getFileDetails();
        // Event name and class name are rendered as HTML through Utility.fromHtml.
        mHeadingText.setText(Utility.fromHtml(eventName));
        mClassText.setText(Utility.fromHtml(className));
    }


    private void setUpIds() {
        mHeadingText = findViewById(R.id.event_heading_detail);
        mClassText = findViewById(R.id.event_class);
        mHeadingText.setTypeface(fontMuseo);
        mClassText.setTypeface(fontMuseo);
        mListViewFilePath = findViewById(R.id.listview_event_filepath);
    }


    public void getFileDetails() {
        mFilePathList.clear();
        // A null, empty or blank path leaves the list empty, so no adapter is attached.
        if (filepath != null && filepath.trim().length() > 0) {
            // Turns the path into URL form: backslashes become slashes and spaces become %20, so
            // "docs\Sports Day.pdf" becomes "docs/Sports%20Day.pdf" with file name
            // "Sports%20Day.pdf". Without a slash, lastIndexOf gives -1 and the whole path becomes
            // the name.
            filepath = filepath.replace("\\", "/");
            filepath = filepath.replace(" ", "%20");
            String name = filepath.substring(filepath.lastIndexOf("/") + 1);
            FilePathModelClass mpathmodelClass = new FilePathModelClass();
            mpathmodelClass.setFileName(name);
            mpathmodelClass.setFilePath(filepath);
            mpathmodelClass.setDisplayFileName(displayFileName);
            mFilePathList.add(mpathmodelClass);
        }
        // The adapter gets the same static list object that resetVideos and releaseVideos later
        // iterate.
        if (mFilePathList.size() > 0) {
            DetailAdapter filePathadapter = new DetailAdapter(this, this, mFilePathList,
                    "EventCalendar", "DetailEventActivity", true);
            mListViewFilePath.setAdapter(filePathadapter);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back-key press in its down phase is handled; other keys return false without
        // calling super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Hands result code 565 with an empty intent to the caller; the transition is set
                // after finish so the exit is animated.
                setResult(565, new Intent());
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_share) {
            Intent sendIntent;
            try {
                // The store link is the playstore_url string with the package name appended.
                String urlString = getResources().getString(R.string.playstore_url) + getApplicationContext().getPackageName();

                sendIntent = new Intent(Intent.ACTION_SEND);
                // The share text joins class, created date, event name and the path as rewritten
                // by getFileDetails, one per line.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "\n" + "Using EduPortal :"
                        + "Greenfield Valley Academy"
                        + " Mobile App" + "\n" + className + "\n" + createdDate + "\n" + eventName
                        + "\n" +
                        filepath + "\n" + "app available at" + "\n" + urlString);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Using EduPortal : "
                        + "Greenfield Valley Academy Mobile App ");
                startActivity(Intent.createChooser(sendIntent, "Share via..."));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        // Stops playback before the activity loses focus.
        resetVideos();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseVideos();
        // Players are released before the shared list is cleared, because clearing first would
        // drop the only references this class holds to them.
        mFilePathList.clear();
        super.onDestroy();
    }

    private void resetVideos() {
        // Only entries whose player view has a player are touched. For those, playback is paused,
        // the download and image views are shown again, and the video and player views are hidden,
        // so those view getters must be non-null.
        for (FilePathModelClass mpathmodelClass : mFilePathList) {
            if (mpathmodelClass.getPlayerView() != null) {
                if (mpathmodelClass.getPlayerView().getPlayer() != null) {
                    mpathmodelClass.getPlayerView().getPlayer().setPlayWhenReady(false);
                    mpathmodelClass.getDownloadImage().setVisibility(View.VISIBLE);
                    mpathmodelClass.getImage().setVisibility(View.VISIBLE);
                    mpathmodelClass.getVideoView().setVisibility(View.GONE);
                    mpathmodelClass.getPlayerView().setVisibility(View.GONE);
                }
            }
        }
    }

    private void releaseVideos() {
        // Same view reset as resetVideos, but the player is released rather than paused, so it
        // must not be used again.
        for (FilePathModelClass mpathmodelClass : mFilePathList) {
            if (mpathmodelClass.getPlayerView() != null) {
                if (mpathmodelClass.getPlayerView().getPlayer() != null) {
                    mpathmodelClass.getPlayerView().getPlayer().release();
                    mpathmodelClass.getDownloadImage().setVisibility(View.VISIBLE);
                    mpathmodelClass.getImage().setVisibility(View.VISIBLE);
                    mpathmodelClass.getVideoView().setVisibility(View.GONE);
                    mpathmodelClass.getPlayerView().setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page-view event with the stored user name, or an empty name if none is saved,
        // each time the screen resumes.
        SharedPreferences mSharedPref = getSharedPreferences("", 0);
        String userName = mSharedPref.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics.getInstance(DetailEventActivity.this).logEvent("PAGE_DETAIL_EVENT", bundle);
    }
}
