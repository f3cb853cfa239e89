package com.dalbenia.bharathi.fragment;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.dalbenia.bharathi.model.MonthWiseExamAnalysisModelClass;
import com.dalbenia.bharathi.services.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * "Subject Wise" tab of ExamAnalysisActivity: the month's marks of each subject, charted as
 * MonthWiseExamsAnalysisFragment charts the exams, with every bar labelled on the x axis with its
 * subject's name.
 */
public class MonthSubjectWiseExamsAnalysisFragment extends MonthWiseExamsAnalysisFragment {

    @Override
    protected Call<ArrayList<MonthWiseExamAnalysisModelClass>> marksCall(ApiInterface api, int classId, int branchId, int academicYearId,
            int orgId, int month, int year, int studentEnrollmentId, int typeId, int examType, String apikey) {
        return api.GetStudentSubjectWiseExamMarksDetailsByExamType(classId, branchId, academicYearId, orgId, month, year,
                studentEnrollmentId, typeId, examType, apikey);
    }

    /**
     * Row i becomes the bar at x = i, which the x axis labels with row i's name, as the exams are.
     */
    @Override
    protected void setData(ArrayList<MonthWiseExamAnalysisModelClass> list) {
        super.setData(list);
        XAxis xLabels = mChart.getXAxis();
        // One label per bar; names are long, so they are drawn slanted.
        xLabels.setLabelRotationAngle(-45f);
        xLabels.setLabelCount(Math.max(list.size(), 1));
        ((BarDataSet) mChart.getData().getDataSetByIndex(0)).setColors(ColorTemplate.COLORFUL_COLORS);
        mChart.getLegend().setEnabled(false);
    }

    @Override
    protected String pageName() {
        return "PAGE_MONTH_SUBJECT_WISE_EXAMS_ANALYSIS";
    }

    @Override
    public void onPause() {
        if (mProgressbar != null && mProgressbar.isShowing())
            mProgressbar.dismiss();
        super.onPause();
    }
}
