/*
 * Shows one row per subject, with the subject's name and its topic count. Each new row is inflated
 * once, and its two text views are cached in a ViewHolder stored as the row's tag. getView sets
 * both texts again on every call, whether the row is new or recycled.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.DesignMateSubjectsModel;

import java.util.ArrayList;

public class DesignMateSubjectAdapter extends BaseAdapter {
    public Context mContext;
    ArrayList<DesignMateSubjectsModel> topics = new ArrayList<>();
    public LayoutInflater inflater;
    Typeface font;
    int pos;

    public DesignMateSubjectAdapter(Context context, ArrayList<DesignMateSubjectsModel> albs) {
        this.mContext = context;
        this.topics = albs;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The font is read from assets once per adapter and applied to each new row's two text
        // views.
        font = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        this.pos = pos;
        final ViewHolder holder;

        // Only a new row is inflated and styled; a recycled row brings its holder in its tag.
        if (v == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.list_item_design_mate_subjects, null);

            holder.mSubject = (TextView) v.findViewById(R.id.txv_subject);
            holder.mTopicCount = (TextView) v.findViewById(R.id.txv_topic_count);

            holder.mSubject.setTypeface(font);
            holder.mTopicCount.setTypeface(font);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // The name is parsed as HTML so markup in it renders.
        holder.mSubject.setText(Html.fromHtml(topics.get(pos).getSubjectName()));
        // " Topics" is appended to the count, so a count of 5 shows as "5 Topics".
        holder.mTopicCount.setText(topics.get(pos).getTopicsCount() + " Topics");
        return v;
    }

    public static class ViewHolder {
        TextView mSubject;
        TextView mTopicCount;
    }
}
