/*
 * Shows lunch menu entries, each row with an HTML-formatted message and a line giving its created
 * date followed by the day in brackets. Rows are recycled through a ViewHolder, and both text
 * views are filled again on every bind. A typeface and a SharedPreferences instance are loaded in
 * the constructor, though getView uses neither.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.LunchMenuModel;
import com.dalbenia.bharathi.utils.Constants;

import java.util.ArrayList;

public class LunchMenuAdapter extends BaseAdapter {

    private Context mContext;
    private SharedPreferences mSharedPref;
    private int pos;
    private ArrayList<LunchMenuModel> mMenuList = new ArrayList<>();

    private LayoutInflater inflater;
    private Typeface fontMuseo;

    public LunchMenuAdapter(Context context, ArrayList<LunchMenuModel> lunchMenuList) {
        mContext = context;
        // The list must be non-null, since getCount reads its size without a check.
        mMenuList = lunchMenuList;
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
        mSharedPref = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return mMenuList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        ViewHolder holder;
        // Set before use and read within the same call, so the item fetched below is always the
        // one at this call's position.
        pos = position;
        if (convertView == null) {
            holder = new ViewHolder();


            convertView = inflater.inflate(R.layout.list_item_lunch_menu, null);

            holder.description = (TextView) convertView.findViewById(R.id.description_messages);
            holder.duration = (TextView) convertView.findViewById(R.id.time_duration);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LunchMenuModel details = mMenuList.get(pos);
        // Runs before setText, which then fills the view with the HTML-parsed message.
        Constants.addLinkify(holder.description, details.getMessage());
        holder.description.setText(Html.fromHtml(details.getMessage()));


        String date =details.getCreatedDate();
        // Builds the second line from the created date and day. "12-06-2024" and "Monday" give
        // "12-06-2024 (Monday)".
        holder.duration.setText(date + " (" + details
                .getDay() + ")");


        return convertView;
    }


    /**
     * Caches the message and date views of an inflated row for reuse when rows are recycled.
     */
    public static class ViewHolder {

        TextView
                description,
                duration;


    }


}
