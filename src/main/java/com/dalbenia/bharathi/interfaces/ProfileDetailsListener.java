/*
 * Callback for a student profile tap, plus a separate request to navigate onward with that
 * student.
 */
package com.dalbenia.bharathi.interfaces;

import com.dalbenia.bharathi.model.StudentInfoModel;

public interface ProfileDetailsListener {
    void onProfileClickListener(StudentInfoModel studentInfoModel);

    void navigateToNextScreen(StudentInfoModel student);
}
