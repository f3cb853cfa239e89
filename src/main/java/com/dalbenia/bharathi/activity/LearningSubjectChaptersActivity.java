package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.LearningSubjectsModelClass;
import com.dalbenia.bharathi.utils.Constants;
import com.dalbenia.bharathi.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * A subject of the learning screen, opened from its tile (HSSubjectsAdapter /
 * LearningSubjectsAdapter). Extras: "SubjectsJson" (all subjects of the class as JSON) and
 * "SubjectPos" (the tapped one). Every subject gets a tab, so the student can move between them;
 * the chosen subject's name, chapter count and question count are shown. The app's server calls
 * have no request for a subject's chapters, so the chapter area shows its no-data text.
 */
public class LearningSubjectChaptersActivity extends AppCompatActivity {

    private ArrayList<LearningSubjectsModelClass> subjects = new ArrayList<>();
    private TextView mSubject, mChaptersCount, mQuestionsCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_subject_chapters);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Learning");

        String subjectsJson = "";
        int subjectPos = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            subjectsJson = extras.getString("SubjectsJson", subjectsJson);
            subjectPos = extras.getInt("SubjectPos", subjectPos);
        }
        if (Utility.isStringHasValue(subjectsJson)) {
            Type listType = new TypeToken<ArrayList<LearningSubjectsModelClass>>() {}.getType();
            ArrayList<LearningSubjectsModelClass> list = new Gson().fromJson(subjectsJson, listType);
            if (list != null) {
                subjects = list;
            }
        }

        mSubject = findViewById(R.id.txv_subject);
        mChaptersCount = findViewById(R.id.txv_chapters_count);
        mQuestionsCount = findViewById(R.id.txv_questions_count);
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

        if (subjectPos >= 0 && subjectPos < subjects.size()) {
            // The first tab is already selected, so selecting it again reports nothing; the
            // subject is shown directly as well.
            tabs.getTabAt(subjectPos).select();
            showSubject(subjectPos);
        }
    }

    private void showSubject(int pos) {
        LearningSubjectsModelClass subject = subjects.get(pos);
        String subjectName = subject.getSubjectName() != null ? subject.getSubjectName() : "";
        getSupportActionBar().setTitle(subjectName);
        Utility.setTextViewText(mSubject, subjectName);
        mChaptersCount.setText(subject.getChaptersCount() + " Chapters");
        mQuestionsCount.setText(subject.getQuestionsCount() + " Questions");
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
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("user_name", prefs.getString("usernamekey", ""));
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_LEARNING_CHAPTERS", bundle);
    }
}
