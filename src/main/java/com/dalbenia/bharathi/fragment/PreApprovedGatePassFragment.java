package com.dalbenia.bharathi.fragment;

import com.dalbenia.bharathi.model.TodayStudentGatePassesModel;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tab of GatePassTabbedActivity: the student's approved gate passes of today and the coming days
 * (the PreApprovedGatePasses of GetTodayStudentGatePasses), shown as PendingGatePassFragment shows
 * its own, or "No Pre-approved Gate Passes".
 */
public class PreApprovedGatePassFragment extends PendingGatePassFragment {

    @Override
    protected String noDataText() {
        return "No Pre-approved Gate Passes";
    }

    @Override
    protected void getGatePasses(ApiInterface apiService) {
        apiService.GetTodayStudentGatePasses(studentEnrollmentId, academicYearId, Utility.getSchoolApiKey(context))
                .enqueue(new Callback<TodayStudentGatePassesModel>() {
            @Override
            public void onResponse(Call<TodayStudentGatePassesModel> call, Response<TodayStudentGatePassesModel> response) {
                setGatePasses(response == null || response.body() == null ? null : response.body().getPreApprovedGatePasses());
            }

            @Override
            public void onFailure(Call<TodayStudentGatePassesModel> call, Throwable t) {
                setGatePasses(null);
            }
        });
    }
}
