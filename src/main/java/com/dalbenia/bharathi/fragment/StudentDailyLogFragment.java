/*
 * Supplies the daily-log layout, the GetStudentDailyLogs request and the page-view event name.
 * Listing, loading and row text all come from StudentRecordsFragment and TwoLineListFragment.
 */
package com.dalbenia.bharathi.fragment;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.StudentRecordModelClass;
import com.dalbenia.bharathi.services.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Route "studentdailylogreport": the student's daily log report, an entry a day.
 */
public class StudentDailyLogFragment extends StudentRecordsFragment {

    public static final String TAG = StudentDailyLogFragment.class.getName();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_daily_log;
    }

    @Override
    protected Call<ArrayList<StudentRecordModelClass>> request(ApiInterface api, int studentEnrollmentId, int academicYearId, String apiKey) {
        return api.GetStudentDailyLogs(studentEnrollmentId, academicYearId, apiKey);
    }

    @Override
    protected String getPageName() {
        return "PAGE_STUDENT_DAILY_LOG";
    }
}
