/*
 * Shows SMS messages in a list, each with its date and an HTML body rendered in a WebView. getView
 * stores the position in a field and reuses rows through a ViewHolder kept in the view's tag. It
 * then sets the date through Html.fromHtml and loads the message as Base64-encoded HTML. Links
 * tapped inside a message go to an outside app through an ACTION_VIEW intent instead of loading
 * inside the row.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.SMSMessagesModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class SMSMessagesAdapter extends BaseAdapter {

    public static class ViewHolder {

        TextView title;
        WebView description;
        TextView duration;
        ImageView icon;

    }

    /**
     * Holds the position from the latest getView call; the binding code reads it back from here.
     */
    private int pos;
    private Context mContext;
    private Typeface fontMuseo;
    private LayoutInflater inflater;
    private ArrayList<SMSMessagesModel> mMessagesList = new ArrayList<SMSMessagesModel>();

    public SMSMessagesAdapter(Context context, ArrayList<SMSMessagesModel> messagesList) {
        super();
        mContext = context;
        mMessagesList = messagesList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
        mContext.getSharedPreferences("", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return mMessagesList.size();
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
    public View getView(int pos, View convertView, ViewGroup parent) {
        this.pos = pos;
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.list_item_sms_message, null);

            holder.description = (WebView) convertView.findViewById(R.id.description_messages);
            holder.duration = (TextView) convertView.findViewById(R.id.time_duration);
            holder.icon = (ImageView) convertView.findViewById(R.id.message_icon);
            holder.title = (TextView) convertView.findViewById(R.id.heading);

            // These WebView settings are applied once per inflated row. JavaScript lets scripts in
            // the message HTML run, and the font size of 18 applies to text that sets no size of
            // its own.
            holder.description.getSettings().setJavaScriptEnabled(true);
            holder.description.getSettings().setDefaultFontSize(18);
            holder.description.setHorizontalScrollBarEnabled(false);
            holder.description.setVerticalScrollBarEnabled(false);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The date is parsed as HTML, so any tags or entities in it are rendered instead of shown
        // as raw text.
        holder.duration.setText(Html.fromHtml(mMessagesList.get(this.pos).getDate()));
        String message = mMessagesList.get(this.pos).getMessage();
        String data = "";
        try {
            // Encoding the UTF-8 bytes as Base64 lets loadData in "base64" mode keep non-ASCII
            // text and characters such as % and # intact. The message must be non-null.
            data = Base64.encodeToString(message.getBytes("UTF-8"), Base64.DEFAULT);
            holder.description.loadData(data, "text/html; charset=utf-8", "base64");
        } catch (UnsupportedEncodingException e) { e.printStackTrace(); }

        // A new client is set on every bind and replaces the one left on a recycled row.
        holder.description.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Any link, whatever its scheme, goes to the app that handles ACTION_VIEW for
                    // it; if no app does, the exception is printed and nothing opens.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true stops the WebView from navigating itself, so the row keeps
                // showing the message even after a link is tapped.
                return true;
            }
        });
        return convertView;
    }

}
