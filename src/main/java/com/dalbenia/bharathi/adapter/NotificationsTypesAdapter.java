/*
 * Draws the rows of one notification list, each with its date and message. A row is inflated once
 * and its two text views are cached in a ViewHolder tag. getView renders both values as HTML and
 * clears the ones that are missing. The font is loaded once in the constructor and shared by every
 * row.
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
import com.dalbenia.bharathi.model.NotificationModel;

import java.util.ArrayList;

/**
 * ListView adapter of one notification tab: date and message of each notification, as HTML text.
 * The lists of every kind (General, Attendance, Transport, all NotificationModel rows) are drawn
 * the same way; type names the kind the list holds (the class name of its rows, or the type string
 * of NotificationCommonFragment).
 */
public class NotificationsTypesAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private String type;
    /**
     * The wildcard lets a list of any NotificationModel subtype be passed in without copying it.
     */
    private ArrayList<? extends NotificationModel> notifications = new ArrayList<>();
    private Typeface fontMuseo;

    public NotificationsTypesAdapter(Context context, String type, ArrayList<? extends NotificationModel> notifications) {
        this.mContext = context;
        this.type = type;
        this.notifications = notifications;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded from the assets once per adapter, not once per row.
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return notifications == null ? 0 : notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Every notification kind uses this one row layout.
            convertView = inflater.inflate(R.layout.list_item_transport_notifications, null);
            holder.mDate = (TextView) convertView.findViewById(R.id.txv_date);
            holder.mMessage = (TextView) convertView.findViewById(R.id.txv_message);
            holder.mDate.setTypeface(fontMuseo);
            holder.mMessage.setTypeface(fontMuseo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NotificationModel notification = notifications.get(position);
        String date = notification.getDate();
        String message = notification.getMessage();
        // A null date or message sets empty text, so a recycled row does not keep the previous
        // notification's text.
        holder.mDate.setText(date != null ? Html.fromHtml(date) : "");
        holder.mMessage.setText(message != null ? Html.fromHtml(message) : "");
        return convertView;
    }

    public static class ViewHolder {
        TextView mDate, mMessage;
    }
}
