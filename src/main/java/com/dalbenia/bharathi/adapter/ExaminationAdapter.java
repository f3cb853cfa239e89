/*
 * Shows at most the first three entries of a list of JSON objects, each as a row with a title, a
 * description and a date. getView reads the keys title, description1 and date from the object at
 * the row index and renders each value through Utility.fromHtml. It hides a view when its value is
 * empty or the text "null". Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExaminationAdapter extends BaseAdapter {

    private ArrayList<JSONObject> mCalenderList = new ArrayList<>();
    Context mContext;
    SharedPreferences mSharedPref;
    private LayoutInflater inflater;

    public ExaminationAdapter(Context mContext, ArrayList<JSONObject> mCalenderList) {
        this.mContext = mContext;
        this.mCalenderList = mCalenderList;
        mSharedPref = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Caps the row count at three: a list of five objects shows rows 0 to 2, and an empty list
        // shows none.
        return Math.min(mCalenderList.size(), 3);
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
        final ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.examination_layout, null);
            mHolder.examination_rl = (RelativeLayout) convertView.findViewById(R.id.examination_rl);
            mHolder.examination_name = (TextView) convertView.findViewById(R.id.examination_name);
            mHolder.description = (TextView) convertView.findViewById(R.id.examination_description);
            mHolder.date_text = (TextView) convertView.findViewById(R.id.date_text);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        String examTitle = null;
        // getString throws JSONException when a key is absent, and here that aborts the bind with
        // a RuntimeException, so every object shown must carry title, description1 and date.
        try {
            examTitle = mCalenderList.get(position).getString("title");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        String description = null;
        try {
            description = mCalenderList.get(position).getString("description1");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        String date_str = null;
        try {
            date_str = mCalenderList.get(position).getString("date");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // A JSON null read through getString can come back as the text "null", so it is treated as
        // absent just like an empty string.
        if (date_str != null && (date_str.length() > 0) && !date_str.equalsIgnoreCase("null")) {
            // Visibility is set in both branches of each check because a recycled row otherwise
            // keeps the previous row's text and visibility.
            mHolder.date_text.setText(Utility.fromHtml(date_str));
            mHolder.date_text.setVisibility(View.VISIBLE);
        } else {
            mHolder.date_text.setVisibility(View.GONE);
        }
        if (examTitle != null && (examTitle.length() > 0) && !examTitle.equalsIgnoreCase("null")) {
            mHolder.examination_name.setText(Utility.fromHtml(examTitle));
            mHolder.examination_name.setVisibility(View.VISIBLE);
        } else {
            mHolder.examination_name.setVisibility(View.GONE);
        }
        if (description != null && (description.length() > 0) && !description.equalsIgnoreCase("null")) {
            mHolder.description.setText(Utility.fromHtml(description));
            mHolder.description.setVisibility(View.VISIBLE);
        } else {
            mHolder.description.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class ViewHolder {
        RelativeLayout examination_rl;
        TextView examination_name;
        TextView description;
        TextView date_text;
    }
}
