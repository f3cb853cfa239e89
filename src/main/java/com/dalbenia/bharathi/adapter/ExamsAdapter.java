/*
 * Lists exam names with one TextView per row, rendering each name as HTML in a shared asset font.
 * Rows are recycled through a ViewHolder stored in the view tag. The typeface is applied once,
 * when a row is first inflated, and only the text is set on each later bind.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.ExamMonthModelClass;

import java.util.ArrayList;

public class ExamsAdapter extends BaseAdapter {

    private ArrayList<ExamMonthModelClass> mExamsList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    private Typeface fontMuseo;
    private int pos;

    public ExamsAdapter(Context mContext, ArrayList<ExamMonthModelClass> mExamsList) {
        this.mContext = mContext;
        this.mExamsList = mExamsList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // API 16 and later use the Museo asset and older devices use Roboto; the font is loaded
        // once here, not once per row.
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
            convertView = inflater.inflate(R.layout.list_item_exam, null);
            viewHolder.exam = (TextView) convertView.findViewById(R.id.exam_name);

            viewHolder.exam.setTypeface(fontMuseo);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Html.fromHtml decodes tags and entities, so a stored name such as "A &amp; B" displays
        // as "A & B".
        viewHolder.exam.setText(Html.fromHtml(mExamsList.get(pos).getExamName()));

        return convertView;
    }

    public static class ViewHolder {
        TextView exam;
    }
}
