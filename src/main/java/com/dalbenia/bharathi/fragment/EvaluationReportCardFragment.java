package com.dalbenia.bharathi.fragment;

import android.content.Intent;

import com.dalbenia.bharathi.activity.EvaluationReportCardActivity;
import com.dalbenia.bharathi.model.TermsModelClass;

/**
 * Route "evaluationreportcard": the report card page of RepotCardFragment (the student's academic
 * years and, for the chosen year, the terms), where a term whose status is 1 opens its evaluation
 * report card (EvaluationReportCardActivity, a web page of the report card site).
 */
public class EvaluationReportCardFragment extends RepotCardFragment {

    @Override
    protected void openReportCard(TermsModelClass term, int academicYearId) {
        // EvaluationReportCardActivity reads AcademicYearId and TermId as ints and falls back to
        // evaluation "0" when no EvaluationId is given.
        Intent intent = new Intent(getActivity(), EvaluationReportCardActivity.class);
        intent.putExtra("AcademicYearId", academicYearId);
        intent.putExtra("TermId", term.getTermId());
        intent.putExtra("TermName", term.getTermName());
        startActivity(intent);
    }

    @Override
    protected String pageName() {
        return "PAGE_EVALUATION_REPORT_CARD_TERM_SELECTION";
    }
}
