package com.dalbenia.bharathi.activity;

import android.os.Bundle;

/**
 * Marks of one objective exam. ExamsDetailsAdapter starts it with the same extras as
 * IPEDetailActivity ("ExaminationID", "ExamName", "Date", "TypeId"), and the marks come from the
 * same GetStudentMarks request, whose TypeId tells the exam kinds apart; so this is the IPE detail
 * screen under its objective-exam title.
 */
public class ObjectiveDetailActivity extends IPEDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Objective Exam Result");
    }
}
