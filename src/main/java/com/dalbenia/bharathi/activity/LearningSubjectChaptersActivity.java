/*
 * Turns a JSON list of subjects into tabs and, for the chosen subject, fetches its chapters from
 * the server and builds a card per chapter whose topic rows each hold a contents list. The field
 * subjectPos is the shared state. showSubject refreshes the header on every call but fetches only
 * when the position changes. getChapters records the position it asked for, and a reply is drawn
 * only if that position is still current. Lifecycle callbacks refetch on return, close the loading
 * dialog on pause and log a page view on each resume.
 */
package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.LearningTopicContentsAdapter;
import com.dalbenia.bharathi.model.LearningSubjectsModelClass;
import com.dalbenia.bharathi.model.SyllabusChaptersModelClass;
import com.dalbenia.bharathi.model.SyllabusTopicsModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.ExpandedListViewCustom;
import com.dalbenia.bharathi.utils.TransparentProgressDialog;
import com.dalbenia.bharathi.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A subject of the learning screen, opened from its tile (HSSubjectsAdapter /
 * LearningSubjectsAdapter). Extras: "SubjectsJson" (all subjects of the class as JSON) and
 * "SubjectPos" (the tapped one). Every subject gets a tab, so the student can move between them;
 * the chosen subject's name, chapter count and question count are shown, and below them its
 * chapters (GetSubjectChapters), each with its topics and a topic's contents
 * (LearningTopicContentsAdapter: notes, videos, files and links). The chapters are fetched again
 * when the screen returns, so a note saved meanwhile shows among its topic's contents.
 */
public class LearningSubjectChaptersActivity extends AppCompatActivity {

    /**
     * Stays an empty list when the JSON extra is missing or parses to null, so the tab loop and
     * the bounds check below see zero subjects rather than null.
     */
    private ArrayList<LearningSubjectsModelClass> subjects = new ArrayList<>();
    private TextView mSubject, mChaptersCount, mQuestionsCount, mNoData;
    private LinearLayout mChaptersLl;
    private TransparentProgressDialog mProgressbar;
    /**
     * -1 lies outside every index, so the first showSubject call, even for position 0, differs
     * from it and starts a fetch; getChapters does nothing while it is still -1.
     */
    private int subjectPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_subject_chapters);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Learning");

        String subjectsJson = "";
        // This local shadows the field and defaults to 0, so the first subject is picked when the
        // extra is absent; the field stays -1 until showSubject sets it.
        int subjectPos = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            subjectsJson = extras.getString("SubjectsJson", subjectsJson);
            subjectPos = extras.getInt("SubjectPos", subjectPos);
        }
        if (Utility.isStringHasValue(subjectsJson)) {
            // The anonymous TypeToken subclass keeps the list's element type, so Gson builds
            // LearningSubjectsModelClass objects.
            Type listType = new TypeToken<ArrayList<LearningSubjectsModelClass>>() {}.getType();
            ArrayList<LearningSubjectsModelClass> list = new Gson().fromJson(subjectsJson, listType);
            if (list != null) {
                subjects = list;
            }
        }

        mSubject = findViewById(R.id.txv_subject);
        mChaptersCount = findViewById(R.id.txv_chapters_count);
        mQuestionsCount = findViewById(R.id.txv_questions_count);
        mNoData = findViewById(R.id.txv_no_data);
        mChaptersLl = findViewById(R.id.ll_chapters);
        mProgressbar = new TransparentProgressDialog(this, R.drawable.spinner_loading_imag);
        TabLayout tabs = findViewById(R.id.tab_subjects);
        for (LearningSubjectsModelClass subject : subjects) {
            tabs.addTab(tabs.newTab().setText(subject.getSubjectName()));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showSubject(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // With an out-of-range position, such as 5 among three subjects, nothing is selected or
        // shown until a tab is tapped.
        if (subjectPos >= 0 && subjectPos < subjects.size()) {
            // The first tab is already selected, so selecting it again reports nothing; the
            // subject is shown directly as well.
            tabs.getTabAt(subjectPos).select();
            // For a later tab, select() already called showSubject through the listener, so this
            // second call finds pos equal to subjectPos and only refreshes the header; one fetch
            // is made either way.
            showSubject(subjectPos);
        }
    }

    private void showSubject(int pos) {
        LearningSubjectsModelClass subject = subjects.get(pos);
        // A null name becomes empty text so the title and text view never get null.
        String subjectName = subject.getSubjectName() != null ? subject.getSubjectName() : "";
        getSupportActionBar().setTitle(subjectName);
        Utility.setTextViewText(mSubject, subjectName);
        mChaptersCount.setText(subject.getChaptersCount() + " Chapters");
        mQuestionsCount.setText(subject.getQuestionsCount() + " Questions");
        // Switching from tab 0 to tab 2 sets the field to 2 and fetches; calling again for 2 skips
        // the fetch.
        if (pos != subjectPos) {
            subjectPos = pos;
            getChapters();
        }
    }

    private void getChapters() {
        // The old subject's cards are cleared and the no-data text shown first, so an offline or
        // failed fetch leaves that message instead of another subject's chapters.
        mChaptersLl.removeAllViews();
        mNoData.setVisibility(View.VISIBLE);
        if (subjectPos < 0 || !Utility.hasNetworkConnection(this)) {
            return;
        }
        // Kept for the reply, which is drawn only if the student is still on this position.
        final int pos = subjectPos;
        final String subjectGUID = subjects.get(pos).getSubjectGUID();
        // Missing class, year or enrollment keys fall back to "0" and are sent as 0.
        SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
        // When a fetch starts while another is still loading, the open dialog is reused, and
        // whichever reply arrives first dismisses it.
        if (!mProgressbar.isShowing()) mProgressbar.show();
        Call<ArrayList<SyllabusChaptersModelClass>> call = ApiClient.getClient1(this).create(ApiInterface.class).GetSubjectChapters(
                Integer.parseInt(prefs.getString("ClassidKey", "0")), Integer.parseInt(prefs.getString("academicyearIdKey", "0")), subjectGUID,
                Integer.parseInt(prefs.getString("studentEnrollmentIdKey", "0")), Utility.getSchoolApiKey(this));
        call.enqueue(new Callback<ArrayList<SyllabusChaptersModelClass>>() {
            @Override
            public void onResponse(Call<ArrayList<SyllabusChaptersModelClass>> call, Response<ArrayList<SyllabusChaptersModelClass>> response) {
                if (mProgressbar.isShowing()) mProgressbar.dismiss();
                // A missing body shows the alert even when the reply is for a tab the student has
                // left.
                if (response.body() == null) {
                    Utility.showAlertDialog(LearningSubjectChaptersActivity.this);
                } else if (pos == subjectPos) {
                    showChapters(response.body(), subjectGUID);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SyllabusChaptersModelClass>> call, Throwable t) {
                if (mProgressbar.isShowing()) mProgressbar.dismiss();
                Utility.showAlertDialog(LearningSubjectChaptersActivity.this);
            }
        });
    }

    /** One card per chapter, with a title and the contents list of each of its topics. */
    private void showChapters(ArrayList<SyllabusChaptersModelClass> chapters, String subjectGUID) {
        mChaptersLl.removeAllViews();
        // An empty chapter list keeps the no-data text visible.
        mNoData.setVisibility(chapters.isEmpty() ? View.VISIBLE : View.GONE);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (SyllabusChaptersModelClass chapter : chapters) {
            View chapterView = inflater.inflate(R.layout.list_item_learning_chapter, mChaptersLl, false);
            ((TextView) chapterView.findViewById(R.id.txv_chapter)).setText(chapter.getChapter());
            LinearLayout topicsLl = chapterView.findViewById(R.id.ll_topics);
            // A chapter without a topic list still gets its card, showing only its title.
            if (chapter.getOnlineSyllabusTopics() != null) {
                for (SyllabusTopicsModelClass topic : chapter.getOnlineSyllabusTopics()) {
                    View topicView = inflater.inflate(R.layout.list_item_learning_topic, topicsLl, false);
                    ((TextView) topicView.findViewById(R.id.txv_topic)).setText(topic.getTopicName());
                    ExpandedListViewCustom contents = topicView.findViewById(R.id.lst_contents);
                    // Each adapter is given the subject's GUID, the chapter's syllabus id and the
                    // topic id, so its items are tied to their own chapter and topic.
                    contents.setAdapter(new LearningTopicContentsAdapter(this, topic.getTopicContents(), subjectGUID,
                            chapter.getSyllabusId(), topic.getTopicId()));
                    topicsLl.addView(topicView);
                }
            }
            mChaptersLl.addView(chapterView);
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
    protected void onRestart() {
        super.onRestart();
        // Runs only when the screen returns after being stopped, not on first creation, and
        // refetches the current subject.
        getChapters();
    }

    @Override
    protected void onPause() {
        // Dismissing here is harmless to a pending reply, which checks isShowing before
        // dismissing.
        if (mProgressbar.isShowing()) mProgressbar.dismiss();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("user_name", prefs.getString("usernamekey", ""));
        // Logged on every resume, so returning from a note or video counts as another view, tagged
        // with the stored user name.
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_LEARNING_CHAPTERS", bundle);
    }
}
