/*
 * Lists transport notifications in an AdapterView through a cached ViewHolder. Each row shows a
 * date and a message parsed as HTML, in a font chosen once in the constructor.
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
import com.dalbenia.bharathi.model.TransportNotificationsModelClass;

import java.util.ArrayList;

public class TransportNotificationsAdapter extends BaseAdapter {

    ArrayList<TransportNotificationsModelClass> notifications = new ArrayList<>();
    public Context mContext;
    public LayoutInflater inflater;

    /**
     * getView sets this from its position on every call and reads it back when filling the row, so
     * it only ever names the row being built.
     */
    int pos;
    Typeface fontMuseo;

    public TransportNotificationsAdapter(Context context, ArrayList<TransportNotificationsModelClass> notifications) {

        mContext = context;
        this.notifications = notifications;

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // On API 16 (Jelly Bean) and above the museo_sans_500.ttf asset is used; older releases
        // load Roboto-Regular.ttf instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
        } else {

            fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        }
    }

    @Override
    public int getCount() {
        return notifications.size();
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        pos = position;
        final ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.list_item_transport_notifications, null);

            holder.mDate = (TextView) convertView.findViewById(R.id.txv_date);
            holder.mMessage = (TextView) convertView.findViewById(R.id.txv_message);

            // Typefaces are applied only when the row is inflated, since a recycled row keeps them
            // and only its text changes.
            holder.mDate.setTypeface(fontMuseo);
            holder.mMessage.setTypeface(fontMuseo);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Both fields go through Html.fromHtml, so tags in the date or message are rendered as
        // styling instead of appearing as text.
        holder.mDate.setText(Html.fromHtml(notifications.get(pos).getDate()));
        holder.mMessage.setText(Html.fromHtml(notifications.get(pos).getMessage()));

        return convertView;
    }

    public static class ViewHolder {

        TextView mDate, mMessage;
    }
}
