/*
 * Builds the rows of a health history list. The first time a row is inflated, its three text views
 * are cached in a ViewHolder tag and given a font loaded once in the constructor. Every getView
 * call then sends each field through setText, which renders the value as HTML or puts a
 * placeholder.
 */
package com.dalbenia.bharathi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.GeneralHealthModelClass;

import java.util.ArrayList;

/**
 * List adapter of the health history (HealthHistoryFragment, HealthDetailsFragment): one row per
 * entry with its date, name and comments. A missing value (null, empty or the text "null") shows
 * as "--", so a recycled row never keeps the text of another entry.
 */
public class HealthHistoryAdapter extends BaseAdapter {
    public Context mContext;
    public LayoutInflater inflater;
    private Activity activity;
    ArrayList<GeneralHealthModelClass> mHistoryList = new ArrayList<>();
    Typeface fontMuseo;

    public HealthHistoryAdapter(Context context, ArrayList<GeneralHealthModelClass> historyList, Activity activity) {
        mContext = context;
        mHistoryList = historyList;
        this.activity = activity;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded from the assets once per adapter and shared by every row.
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        // A null history list shows as an empty list instead of failing.
        return mHistoryList == null ? 0 : mHistoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return mHistoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflated with no parent, so the layout_ attributes on the row's root are not
            // applied.
            convertView = inflater.inflate(R.layout.list_item_health_history, null);
            vh.mDate = (TextView) convertView.findViewById(R.id.txv_date);
            vh.mName = (TextView) convertView.findViewById(R.id.txv_name);
            vh.mComments = (TextView) convertView.findViewById(R.id.txv_comments);
            // Fonts are set only when a row is first inflated; recycled rows keep them.
            vh.mDate.setTypeface(fontMuseo);
            vh.mName.setTypeface(fontMuseo);
            vh.mComments.setTypeface(fontMuseo);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        GeneralHealthModelClass ghmc = mHistoryList.get(position);
        setText(vh.mDate, ghmc.getDate());
        setText(vh.mName, ghmc.getName());
        setText(vh.mComments, ghmc.getComments());
        return convertView;
    }

    private void setText(TextView textView, String value) {
        // For example a date sent as the text "null" shows as "--". A value such as "<b>Fever</b>"
        // is shown as styled text.
        if (value != null && value.length() > 0 && !value.equalsIgnoreCase("null")) {
            textView.setText(Html.fromHtml(value));
        } else {
            textView.setText("--");
        }
    }

    public static class ViewHolder {
        TextView mDate, mName, mComments;
    }
}
