package com.dalbenia.bharathi.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.fragment.ApplyStudentLeaveFragment;
import com.dalbenia.bharathi.utils.Constants;

/**
 * Leave intimation, opened from the leave link of the attendance screen (AttendanceFragment). It
 * shows ApplyStudentLeaveFragment: the student's leave applications, with the button that opens
 * SaveStudentLeaveActivity to apply for a new one.
 */
public class LeaveIntimationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_intimation);
        Constants.setAppTheme(getApplicationContext(), getWindow(), getSupportActionBar());
        getSupportActionBar().setTitle("Leave Intimation");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_leave_intimation, new ApplyStudentLeaveFragment())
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
