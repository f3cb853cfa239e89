/*
 * Overrides RepotCardFragment's openReportCard hook so that a chosen term first fetches its
 * evaluations, then lets the user pick one in a dialog, and only then opens the report card.
 * openReportCard owns the network call and its three outcomes. chooseEvaluation turns a non-empty
 * result into the picker and builds the launch intent. The term and the academic year id pass
 * unchanged from the hook through both methods into the intent.
 */
package com.dalbenia.bharathi.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.EvaluationReportCardActivity;
import com.dalbenia.bharathi.model.OtherExamsDetailsModel;
import com.dalbenia.bharathi.model.TermsModelClass;
import com.dalbenia.bharathi.services.ApiClient;
import com.dalbenia.bharathi.services.ApiInterface;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Route "evaluationreportcard": the report card page of RepotCardFragment (the student's academic
 * years and, for the chosen year, the terms), where a term whose status is 1 lists its evaluations
 * (GetStudentTermEvaluations) and the chosen one opens its evaluation report card
 * (EvaluationReportCardActivity, a web page of the report card site).
 */
public class EvaluationReportCardFragment extends RepotCardFragment {

    @Override
    protected void openReportCard(final TermsModelClass term, final int academicYearId) {
        final Context context = getActivity().getApplicationContext();
        // The enrollment id is stored as a string with "0" as its default, and it is parsed to an
        // int for the request along with the year and the term's id.
        String studentEnrollmentId = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("studentEnrollmentIdKey", "0");
        ApiInterface apiService = ApiClient.getClient1(context).create(ApiInterface.class);
        Call<ArrayList<OtherExamsDetailsModel>> call = apiService.GetStudentTermEvaluations(Integer.parseInt(studentEnrollmentId),
                academicYearId, term.getTermId(), Utility.getSchoolApiKey(context));
        call.enqueue(new Callback<ArrayList<OtherExamsDetailsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<OtherExamsDetailsModel>> call, Response<ArrayList<OtherExamsDetailsModel>> response) {
                // The response may arrive after the fragment has left its activity; returning here
                // stops the dialogs and the chooser from using a null getActivity().
                if (!isAdded()) {
                    return;
                }
                // A missing body shows the generic error dialog, and an empty list names the term
                // in an info dialog. Only a list with at least one evaluation reaches the chooser.
                if (response == null || response.body() == null) {
                    Utility.showAlertDialog(getActivity());
                } else if (response.body().size() == 0) {
                    Utility.showInfoDialog(getActivity(), "No evaluations available for " + term.getTermName());
                } else {
                    chooseEvaluation(term, academicYearId, response.body());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<OtherExamsDetailsModel>> call, Throwable t) {
                // This is the same detach guard as in onResponse: a failed call shows the error
                // dialog only while the fragment is attached.
                if (isAdded()) {
                    Utility.showAlertDialog(getActivity());
                }
            }
        });
    }

    private void chooseEvaluation(final TermsModelClass term, final int academicYearId, final ArrayList<OtherExamsDetailsModel> evaluations) {
        // names is built in the list's order, so the index the dialog reports for a tap is also
        // the index into evaluations; for example, tapping the second name gives which = 1 and
        // reads evaluations.get(1).
        String[] names = new String[evaluations.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = evaluations.get(i).getExamName();
        }
        new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.MyDialogTheme))
                .setTitle(term.getTermName())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // EvaluationReportCardActivity reads AcademicYearId and TermId as ints, EvaluationId as a String.
                        Intent intent = new Intent(getActivity(), EvaluationReportCardActivity.class);
                        intent.putExtra("AcademicYearId", academicYearId);
                        intent.putExtra("TermId", term.getTermId());
                        intent.putExtra("TermName", term.getTermName());
                        intent.putExtra("EvaluationId", evaluations.get(which).getExaminationID());
                        intent.putExtra("Evaluation", evaluations.get(which).getExamName());
                        startActivity(intent);
                    }
                })
                .show();
    }

    @Override
    protected String pageName() {
        // This is the page name the subclass supplies through the parent's pageName hook, in place
        // of the parent's own.
        return "PAGE_EVALUATION_REPORT_CARD_TERM_SELECTION";
    }
}
