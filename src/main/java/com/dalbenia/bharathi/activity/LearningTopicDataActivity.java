package com.dalbenia.bharathi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.interfaces.EditDeleteNote;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.Utility;

import java.io.UnsupportedEncodingException;

/**
 * The note of a learning topic (a type 1 item of LearningTopicContentsAdapter). Extras:
 * "SubjectGUID", "ChapterId" and "TopicId" (int), "Id" (int, the note's id), "Description"
 * (the note's HTML) and "NoteDate" (the day the student saved it; the school's notes have none).
 * The note is logged as viewed when it opens (SaveNoteViewLog, IsEnd 0) and as viewed to the end
 * when the screen is closed (IsEnd 1). The "Add Note" menu item opens EditLearningNoteActivity for
 * a new note of the student on this topic (noteId 0); on a note the student saved, "Edit Note"
 * opens it for that note, where saving it emptied deletes it.
 */
public class LearningTopicDataActivity extends AppCompatActivity implements EditDeleteNote {

    private static final int MENU_ADD_NOTE = 1, MENU_EDIT_NOTE = 2;

    private Context context;
    private WebView mNoteWv;
    private TextView mNoData;
    private String subjectGUID = "", description = "", noteDate = "";
    private int chapterId, topicId, id;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_topic_data);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setTitle("Notes");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = getApplicationContext();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            subjectGUID = extras.getString("SubjectGUID", subjectGUID);
            chapterId = extras.getInt("ChapterId", 0);
            topicId = extras.getInt("TopicId", 0);
            id = extras.getInt("Id", 0);
            description = extras.getString("Description", description);
            noteDate = extras.getString("NoteDate", noteDate);
        }

        mNoteWv = findViewById(R.id.wv_topic_note);
        mNoData = findViewById(R.id.txv_no_data);
        mNoteWv.getSettings().setJavaScriptEnabled(true);
        mNoteWv.getSettings().setDefaultFontSize(16);
        mNoteWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links in the note open outside the app; only bundled assets load in place.
                if (url.contains("android_asset")) {
                    return false;
                }
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(browserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        if (Utility.isStringHasValue(description)) {
            mNoteWv.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
            try {
                // Base64 keeps '#' and '%' of the HTML from being read as URL syntax.
                String base64 = Base64.encodeToString(description.getBytes("UTF-8"), Base64.DEFAULT);
                mNoteWv.loadData(base64, "text/html; charset=utf-8", "base64");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            mNoteWv.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }

        if (savedInstanceState == null && Utility.hasNetworkConnection(context)) {
            Utility.saveNoteViewLog(context, subjectGUID, chapterId, topicId, id, 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_ADD_NOTE, Menu.NONE, "Add Note")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        if (Utility.isStringHasValue(noteDate)) {
            menu.add(Menu.NONE, MENU_EDIT_NOTE, Menu.NONE, "Edit Note")
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == MENU_ADD_NOTE) {
            Intent intent = new Intent(LearningTopicDataActivity.this, EditLearningNoteActivity.class);
            intent.putExtra("subjectGUID", subjectGUID);
            intent.putExtra("chapterId", chapterId);
            intent.putExtra("topicId", topicId);
            intent.putExtra("noteId", 0);
            intent.putExtra("note", "");
            intent.putExtra("title", "Add Note");
            startActivity(intent);
            return true;
        } else if (item.getItemId() == MENU_EDIT_NOTE) {
            editDeleteNote(id, noteDate);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the student's note in the editor and closes this screen, which would show the note as
     * it was; the topic's list, fetched again on return, shows the note as saved, or without it.
     */
    @Override
    public void editDeleteNote(int noteID, String noteDate) {
        Intent intent = new Intent(LearningTopicDataActivity.this, EditLearningNoteActivity.class);
        intent.putExtra("subjectGUID", subjectGUID);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("topicId", topicId);
        intent.putExtra("noteId", noteID);
        intent.putExtra("note", description);
        intent.putExtra("title", "Edit Note");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_LEARNING_TOPIC_NOTE", bundle);
    }

    @Override
    protected void onDestroy() {
        if (isFinishing() && Utility.hasNetworkConnection(context)) {
            Utility.saveNoteViewLog(context, subjectGUID, chapterId, topicId, id, 1);
        }
        if (mNoteWv != null) {
            mNoteWv.destroy();
        }
        super.onDestroy();
    }
}
