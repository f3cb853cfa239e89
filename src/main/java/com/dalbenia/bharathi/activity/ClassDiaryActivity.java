package com.dalbenia.bharathi.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.fragment.ClassDiaryFragment;
import com.dalbenia.bharathi.utils.Constants;

/**
 * The class diary as a screen of its own, opened from the diary card of today's updates
 * (TodayUpdatesFragment). It shows ClassDiaryFragment, which loads the diary of today.
 */
public class ClassDiaryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_diary);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setTitle("Class Diary");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_class_diary, new ClassDiaryFragment(), ClassDiaryFragment.TAG)
                    .commit();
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
}
