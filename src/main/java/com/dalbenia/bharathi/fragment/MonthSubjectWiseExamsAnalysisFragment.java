package com.dalbenia.bharathi.fragment;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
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
     * Row i becomes the bar at x = i, and the x axis prints row i's name under it.
     */
    @Override
    protected void setData(ArrayList<MonthWiseExamAnalysisModelClass> list) {
        super.setData(list);
        final ArrayList<String> names = new ArrayList<>();
        for (MonthWiseExamAnalysisModelClass row : list) {
            names.add(row.getExamName() == null ? "" : row.getExamName());
        }

        XAxis xLabels = mChart.getXAxis();
        // One label per bar; names are long, so they are drawn slanted.
        xLabels.setGranularity(1f);
        xLabels.setLabelRotationAngle(-45f);
        xLabels.setLabelCount(Math.max(names.size(), 1));
        xLabels.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = Math.round(value);
                return (index >= 0 && index < names.size()) ? names.get(index) : "";
            }
        });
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
