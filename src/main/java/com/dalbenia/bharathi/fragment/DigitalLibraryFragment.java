/*
 * Fills StudentRecordsFragment's hooks for the digital library page: its own layout, the page
 * event name, and a request built from GetDigitalLibraryBooks with the enrollment id, academic
 * year id and API key it is given.
 */
package com.dalbenia.bharathi.fragment;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.StudentRecordModelClass;
import com.dalbenia.bharathi.services.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * The "digital_library" menu of NavigationActivity: the books of the student's class in the digital
 * library.
 */
public class DigitalLibraryFragment extends StudentRecordsFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_digital_library;
    }

    /**
     * Only builds the call; the arguments are passed in by the caller.
     */
    @Override
    protected Call<ArrayList<StudentRecordModelClass>> request(ApiInterface api, int studentEnrollmentId, int academicYearId, String apiKey) {
        return api.GetDigitalLibraryBooks(studentEnrollmentId, academicYearId, apiKey);
    }

    @Override
    protected String getPageName() {
        return "PAGE_DIGITAL_LIBRARY";
    }
}
