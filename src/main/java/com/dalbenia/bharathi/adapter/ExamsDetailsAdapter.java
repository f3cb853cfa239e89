/*
 * Binds a month's exams to card rows showing name, type and date, each parsed as HTML and drawn in
 * a shared asset font. The card's tag carries the row index, which is refreshed on each bind, and
 * a tap reads it back to pick the exam and open a detail screen. Which screen opens depends only
 * on the typeId given to the constructor: 1 opens IPEDetailActivity and any other value opens
 * ObjectiveDetailActivity. The intent carries the exam id, name, date and typeId.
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.IPEDetailActivity;
import com.dalbenia.bharathi.activity.ObjectiveDetailActivity;
import com.dalbenia.bharathi.model.MonthObjectiveExamsModelClass;

import java.util.ArrayList;

public class ExamsDetailsAdapter extends BaseAdapter {

    ArrayList<MonthObjectiveExamsModelClass> mExamsList = new ArrayList<>();
    public Context mContext;
    public LayoutInflater inflater;
    Typeface fontMuseo;
    int pos;
    int typeId;

    public ExamsDetailsAdapter(Context mContext, ArrayList<MonthObjectiveExamsModelClass> mExamsList, int typeId) {
        this.mContext = mContext;
        this.mExamsList = mExamsList;
        this.typeId = typeId;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
            convertView = inflater.inflate(R.layout.list_item_exam_details, null);
            viewHolder.mExamName = (TextView) convertView.findViewById(R.id.txv_exam_name);
            viewHolder.mExamType = (TextView) convertView.findViewById(R.id.txv_exam_type);
            viewHolder.mExamDate = (TextView) convertView.findViewById(R.id.txv_exam_date);

            viewHolder.mExamName.setTypeface(fontMuseo);
            viewHolder.mExamType.setTypeface(fontMuseo);
            viewHolder.mExamDate.setTypeface(fontMuseo);
            viewHolder.mCV = (CardView) convertView.findViewById(R.id.cv);
            // Attached only when a row is first inflated; recycled rows keep this listener, which
            // is why the index comes from the tag and not from pos.
            viewHolder.mCV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Integer set during binding; toString and parseInt turn it
                    // back into an int index into mExamsList.
                    int mPos = Integer.parseInt(v.getTag().toString().trim());
                    MonthObjectiveExamsModelClass mObj = mExamsList.get(mPos);
                    int examId = mObj.getExamId();
                    String examName = mObj.getExamName();
                    String examDate = mObj.getExamDate();
                    Intent mIntent;
                    // typeId 1 selects the IPE detail screen; for example, typeId 2 falls through
                    // to the objective detail screen.
                    if (typeId == 1) {
                        mIntent = new Intent(mContext, IPEDetailActivity.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        mIntent = new Intent(mContext, ObjectiveDetailActivity.class);
                    }
                    // Applies to both branches so the launch works from a non-Activity context.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.putExtra("ExaminationID", examId);
                    mIntent.putExtra("ExamName", examName);
                    mIntent.putExtra("Date", examDate);
                    mIntent.putExtra("TypeId", typeId);
                    mContext.startActivity(mIntent);
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Must be set on every bind, before any tap, or a recycled card would open the exam it
        // showed earlier.
        viewHolder.mCV.setTag(pos);
        viewHolder.mExamName.setText(Html.fromHtml(mExamsList.get(pos).getExamName()));
        viewHolder.mExamType.setText(Html.fromHtml(mExamsList.get(pos).getExamType()));
        viewHolder.mExamDate.setText(Html.fromHtml(mExamsList.get(pos).getExamDate()));

        return convertView;
    }

    public static class ViewHolder {
        TextView mExamName;
        TextView mExamType;
        TextView mExamDate;
        CardView mCV;
    }
}
