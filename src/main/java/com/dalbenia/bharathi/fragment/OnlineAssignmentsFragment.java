package com.dalbenia.bharathi.fragment;

import android.app.Activity;
import android.widget.ListAdapter;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.adapter.OnlineAssignmentsAdapter;
import com.dalbenia.bharathi.model.StudentOnlineAssignmentsModel;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * The "Online" page of AssignmentTabsFragment (also page 0 of AssignmentsViewPagerAdapter): the
 * student's online assignments of the year passed as the int argument "academic_year_id"
 * (GetStudentOnlineAssignments), one OnlineAssignmentsAdapter row each. The no-data text shows
 * when there are none.
 */
public class OnlineAssignmentsFragment extends AssignmentsFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_online_assignments;
    }

    @Override
    protected Call<? extends ArrayList<?>> request(ApiInterface api, int studentEnrollmentId, int academicYearId) {
        return api.GetStudentOnlineAssignments(studentEnrollmentId, academicYearId, Utility.getSchoolApiKey(getContext()));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected ListAdapter adapter(Activity activity, ArrayList<?> rows) {
        return new OnlineAssignmentsAdapter(activity, (ArrayList<StudentOnlineAssignmentsModel>) rows);
    }
}
