package com.dalbenia.bharathi.adapter;

import android.app.Activity;
import android.content.Context;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.LearningSubjectsModelClass;

import java.util.ArrayList;

/**
 * Subject tiles of the learning screen's grid (LearningFragment). The tiles are those of
 * HSSubjectsAdapter, bound to the grid row layout grid_item_learning_subjects: a rotating
 * gradient, an icon picked from the subject name, the chapter and question counts, and a click
 * that opens LearningSubjectChaptersActivity with "SubjectsJson" and "SubjectPos".
 */
public class LearningSubjectsAdapter extends HSSubjectsAdapter {

    public LearningSubjectsAdapter(Context context, Activity activity, ArrayList<LearningSubjectsModelClass> subjects, String subjectsJson) {
        super(context, R.layout.grid_item_learning_subjects, subjects, subjectsJson);
    }
}
