/*
 * Shows one row per topic, displaying the topic name parsed as HTML in the font loaded from
 * assets. Each new row gets a ViewHolder stored as its tag. A recycled row keeps its holder and
 * only has its text replaced.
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
import com.dalbenia.bharathi.model.DesignMateTopicsModel;

import java.util.ArrayList;

public class DesignMateTopicsAdapter extends BaseAdapter {
    public Context mContext;
    ArrayList<DesignMateTopicsModel> topics = new ArrayList<>();
    public LayoutInflater inflater;
    Typeface font;
    int pos;

    public DesignMateTopicsAdapter(Context context, ArrayList<DesignMateTopicsModel> albs) {
        this.mContext = context;
        this.topics = albs;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The font is loaded once here instead of for each row.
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

        // Inflation and the view lookup happen only for a new row; a recycled row is found through
        // its tag.
        if (v == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.list_item_design_mate_topics, null);

            holder.mTopic = (TextView) v.findViewById(R.id.txv_topic);
            holder.mTopic.setTypeface(font);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // The text is set on every call because a recycled row still shows the topic it last held.
        holder.mTopic.setText(Html.fromHtml(topics.get(pos).getTopicName()));
        return v;
    }

    public static class ViewHolder {
        TextView mTopic;
    }
}
