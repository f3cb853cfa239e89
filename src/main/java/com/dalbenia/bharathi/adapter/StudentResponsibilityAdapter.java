/*
 * Shows a numbered list of student responsibility names, one row per ResponsibilityListModelClass.
 * Rows are inflated once and reused through a ViewHolder kept in the view's tag. Each bind writes
 * the one-based position and the responsibility name.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.ResponsibilityListModelClass;

import java.util.ArrayList;

public class StudentResponsibilityAdapter extends BaseAdapter {

    public Context mContext;
    public LayoutInflater inflater;
    ArrayList<ResponsibilityListModelClass> mstudentlist = new ArrayList<>();
    /**
     * Overwritten with the position of the last row bound; getView reads it right after setting
     * it.
     */
    int pos;
    String str;

    public StudentResponsibilityAdapter(Context context, ArrayList<ResponsibilityListModelClass> mstudentlist) {
        this.mContext = context;
        this.mstudentlist = mstudentlist;
        this.inflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return this.mstudentlist.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        pos = position;
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_student_responsibility, null);

            holder.mRespCount = convertView.findViewById(R.id.resp_count);
            holder.mRespName = convertView.findViewById(R.id.respon_Name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String str = mstudentlist.get(position).getStudentResponsibilityName();

        holder.mRespName.setText(" " + str);
        // Java evaluates this left to right, so pos + 1 is added as numbers before it is joined to
        // the text. Position 0 gives "1 : ", not "01 : ".
        holder.mRespCount.setText(pos + 1 + " : ");

        return convertView;
    }

    /**
     * Holds the number and name views of a row so rebinding skips findViewById.
     */
    public static class ViewHolder {

        TextView mRespCount, mRespName;
    }
}
