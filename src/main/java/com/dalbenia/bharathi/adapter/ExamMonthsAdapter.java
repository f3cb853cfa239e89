/*
 * Binds a list of exam months to rows. Each row shows the month name, an optional chart icon and a
 * nested non-scrolling list of that month's exams, built by a fresh ExamsDetailsAdapter. Row views
 * are recycled through a ViewHolder stored as the view's tag, so every bind rewrites the month
 * text, the nested adapter, the chart tag and the chart visibility. Tapping the chart reads the
 * row index back from its tag and opens ExamAnalysisActivity with that month's name, month and
 * year plus the adapter-wide examType and typeId.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.ExamAnalysisActivity;
import com.dalbenia.bharathi.model.ExamMonthWiseDataModelClass;
import com.dalbenia.bharathi.utils.NonScrollListView;

import java.util.ArrayList;

public class ExamMonthsAdapter extends BaseAdapter {

    ArrayList<ExamMonthWiseDataModelClass> mExamsList = new ArrayList<>();
    public Context mContext;
    public LayoutInflater inflater;
    Typeface fontMuseo;
    int pos;
    int examType, typeId;

    public ExamMonthsAdapter(Context mContext, ArrayList<ExamMonthWiseDataModelClass> mExamsList, int examType, int typeId) {
        this.mContext = mContext;
        this.mExamsList = mExamsList;
        this.examType = examType;
        this.typeId = typeId;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Devices on API 16 or later get the Museo asset font and older ones get Roboto; the asset
        // must exist or createFromAsset throws, and this single Typeface is shared by every row.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) { // API 16
            fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
        } else {
            fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        }
    }

    @Override
    public int getCount() {
        return mExamsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup arg2) {
        this.pos = pos;
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_exam_month, null);
            viewHolder.mMonth = (TextView) convertView.findViewById(R.id.txv_month_name);
            viewHolder.mChart = (ImageView) convertView.findViewById(R.id.img_chart);
            viewHolder.mExams = (NonScrollListView) convertView.findViewById(R.id.lst_exams);
            viewHolder.mMonth.setTypeface(fontMuseo);
            // The listener is attached only when a row is first inflated and stays on the view
            // when it is recycled, so it cannot rely on the pos of this call; it reads the current
            // index from the view tag instead.
            viewHolder.mChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mPos = Integer.parseInt(v.getTag().toString().trim());
                    ExamMonthWiseDataModelClass mObj = mExamsList.get(mPos);
                    Intent chartIntent = new Intent(mContext, ExamAnalysisActivity.class);
                    // Needed because mContext may be a non-Activity context, which cannot start an
                    // activity outside a new task.
                    chartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    chartIntent.putExtra("MonthName", mObj.getMonthName());
                    chartIntent.putExtra("Month", mObj.getMonth());
                    chartIntent.putExtra("Year", mObj.getYear());
                    chartIntent.putExtra("ExamType", examType);
                    chartIntent.putExtra("TypeId", typeId);
                    mContext.startActivity(chartIntent);
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Refreshed on every bind so that a recycled row's chart opens the month it shows now, not
        // the one it was first inflated for.
        viewHolder.mChart.setTag(pos);

        // A new inner adapter is made on each bind; the NonScrollListView lays out all of the
        // month's exams inside the outer row.
        ExamsDetailsAdapter mAdapter = new ExamsDetailsAdapter(mContext, mExamsList.get(pos).getExamList(), typeId);
        viewHolder.mExams.setAdapter(mAdapter);

        viewHolder.mMonth.setText(Html.fromHtml(mExamsList.get(pos).getMonthName()));
        // examType 0 hides the chart and any other value shows it; both branches are needed
        // because a recycled row keeps its last visibility.
        if (examType == 0) {
            viewHolder.mChart.setVisibility(View.GONE);
        } else {
            viewHolder.mChart.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView mMonth;
        ImageView mChart;
        NonScrollListView mExams;
    }
}
