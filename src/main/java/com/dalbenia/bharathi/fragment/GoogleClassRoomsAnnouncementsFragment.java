/*
 * Supplies StudentRecordsFragment with this page's own layout, the announcements request and its
 * analytics page name; everything else is inherited.
 */
package com.dalbenia.bharathi.fragment;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.StudentRecordModelClass;
import com.dalbenia.bharathi.services.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * The "google_class_rooms_announcements" menu (NavigationActivity, Utility.getMenuFragment): the
 * Google Classroom announcements of the student's class section.
 */
public class GoogleClassRoomsAnnouncementsFragment extends StudentRecordsFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_google_class_rooms_announcements;
    }

    @Override
    protected Call<ArrayList<StudentRecordModelClass>> request(ApiInterface api, int studentEnrollmentId, int academicYearId, String apiKey) {
        return api.GetGoogleClassRoomAnnouncements(studentEnrollmentId, academicYearId, apiKey);
    }

    @Override
    protected String getPageName() {
        return "PAGE_GOOGLE_CLASSROOM_ANNOUNCEMENTS";
    }
}
