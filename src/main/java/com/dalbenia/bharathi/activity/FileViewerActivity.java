package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * What the file viewers (PdfViewActivity, ViewFileFromUrlActivity) share. Extras: "Title", "URL"
 * (a web address or a local path), "AllowDownload" (adds a Download menu item) and, for learning
 * resources, "IsLearning" with "SubjectGUID", "ChapterId", "TopicId" and "ResourceId": the file is
 * logged once as viewed to the end (SaveFileViewLog, IsEnd 1); the opening was already logged by
 * the list that started the screen.
 */
public abstract class FileViewerActivity extends AppCompatActivity {

    protected static final int MENU_DOWNLOAD = 1;

    protected Context context;
    protected String mTitle = "";
    protected String mUrl = "";
    private boolean allowDownload = false;
    private boolean isLearning = false;
    private String subjectGUID = "";
    private int chapterId, topicId, resourceId;
    private boolean isEndLogged = false;

    /** Whether the Download menu item can be offered now (AllowDownload is checked as well). */
    protected abstract boolean canDownload();

    /** The Download menu item was chosen. */
    protected abstract void onDownloadSelected();

    /**
     * Sets the layout and theme, reads the extras, titles the action bar (the title, or "Document")
     * and names the screen for analytics; called from onCreate.
     */
    protected void setUpScreen(int layoutId, String screenName) {
        setContentView(layoutId);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        context = getApplicationContext();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mTitle = extras.getString("Title", "");
            mUrl = extras.getString("URL", "");
            allowDownload = extras.getBoolean("AllowDownload", false);
            isLearning = extras.getBoolean("IsLearning", false);
            subjectGUID = extras.getString("SubjectGUID", "");
            chapterId = extras.getInt("ChapterId", 0);
            topicId = extras.getInt("TopicId", 0);
            resourceId = extras.getInt("ResourceId", 0);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(Utility.isStringHasValue(mTitle) ? mTitle : "Document");
        }
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, screenName, null);
    }

    protected void logEndOfFile() {
        if (isLearning && !isEndLogged && Utility.hasNetworkConnection(context)) {
            isEndLogged = true;
            Utility.saveFileViewLog(context, subjectGUID, chapterId, topicId, resourceId, 1);
        }
    }

    /**
     * Saves the file at the address into the given file; null when the server does not answer 200
     * or the transfer fails (a partly written file is then deleted).
     */
    protected static File download(String address, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(120000);
            connection.connect();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(file);
            copy(input, output);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    protected static void copy(InputStream input, OutputStream output) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            output.flush();
        } finally {
            input.close();
            output.close();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (allowDownload && canDownload()) {
            menu.add(Menu.NONE, MENU_DOWNLOAD, Menu.NONE, "Download")
                    .setIcon(R.drawable.downloadnew)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == MENU_DOWNLOAD) {
            onDownloadSelected();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
