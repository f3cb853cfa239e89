/*
 * Follows the same shape as the announcements page: its own layout, request and page name are
 * plugged into StudentRecordsFragment, and everything else is inherited.
 */
package com.dalbenia.bharathi.fragment;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.StudentRecordModelClass;
import com.dalbenia.bharathi.services.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * The "google_class_rooms_assignments" menu (NavigationActivity, Utility.getMenuFragment): the
 * Google Classroom assignments of the student's class section, with their due dates.
 */
public class GoogleClassRoomsAssignmentsFragment extends StudentRecordsFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_google_class_rooms_assignments;
    }

    @Override
    protected Call<ArrayList<StudentRecordModelClass>> request(ApiInterface api, int studentEnrollmentId, int academicYearId, String apiKey) {
        return api.GetGoogleClassRoomAssignments(studentEnrollmentId, academicYearId, apiKey);
    }

    @Override
    protected String getPageName() {
        return "PAGE_GOOGLE_CLASSROOM_ASSIGNMENTS";
    }
}
