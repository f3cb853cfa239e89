/*
 * Lists calendar events, with each row showing an optional title, description, date and event
 * type, plus an attachment link when the event has a file path. Tapping the link opens the event
 * detail screen with the event's ID, title, description, date, file path and display file name.
 * The detail screen is always told the type is "Event", whatever the row's own event type is.
 * Views are reused through a ViewHolder kept in the row tag, and the attachment view's tag holds
 * the row position for the shared listener.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.DetailEventActivity;
import com.dalbenia.bharathi.model.CalenderModelClass;
import com.dalbenia.bharathi.utils.Utility;

import java.util.ArrayList;

public class CalenderAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<CalenderModelClass> mCalenderList = new ArrayList<>();
    private Typeface fontMuseo;
    Context mContext;
    SharedPreferences mSharedPref;

    public CalenderAdapter(Context pContext, ArrayList<CalenderModelClass> pCalenderList) {
        this.mContext = pContext;
        this.mCalenderList = pCalenderList;
        mSharedPref = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        inflater = (LayoutInflater) pContext.getSystemService(pContext.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "museo_sans_500.ttf");
    }

    @Override
    public int getCount() {
        return mCalenderList.size();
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
        View view = convertView;
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.list_calender, null);
            viewHolder.heading = (TextView) view.findViewById(R.id.heading);
            viewHolder.description = (TextView) view.findViewById(R.id.description_messages);
            viewHolder.duration = (TextView) view.findViewById(R.id.time_duration);
            viewHolder.attachment = (TextView) view.findViewById(R.id.attachment_tv);
            viewHolder.eventType = (TextView) view.findViewById(R.id.txv_event_type);

            // Typefaces are applied once at inflation because recycled rows keep them, and the
            // attachment view keeps its layout font.
            viewHolder.heading.setTypeface(fontMuseo);
            viewHolder.description.setTypeface(fontMuseo);
            viewHolder.duration.setTypeface(fontMuseo);
            viewHolder.eventType.setTypeface(fontMuseo);

            viewHolder.attachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position tag set in getView is parsed back into an index, so the click
                    // opens the event this recycled row currently shows.
                    int Position = Integer.parseInt(v.getTag().toString().trim());
                    CalenderModelClass calenderModelClass = (CalenderModelClass) mCalenderList.get(Position);
                    String mEventID = calenderModelClass.getids();
                    String title = calenderModelClass.gettitles();
                    String description = calenderModelClass.getdescriptions();
                    String date = calenderModelClass.getdate();
                    String filepath = calenderModelClass.getFilePath();

                    Intent intent;
                    intent = new Intent(mContext, DetailEventActivity.class);
                    intent.putExtra("id", mEventID);
                    // The description travels under the "className" key and the title under
                    // "eventName", and the detail screen must read these same keys.
                    intent.putExtra("className", description);
                    intent.putExtra("eventName", title);
                    // A fixed type string, so the row's own event type is not passed on.
                    intent.putExtra("eventType", "Event");
                    intent.putExtra("createdDate", date);
                    intent.putExtra("filepath", filepath);
                    intent.putExtra("DisplayFileName", calenderModelClass.getDisplayFileName());
                    // Starting an activity from a plain Context, which may not be an activity,
                    // requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Retagged on each bind so the listener follows the position this row currently shows.
        viewHolder.attachment.setTag(position);
        // Each field is read by position on every bind, so the list must still hold this position.
        String createdDate = mCalenderList.get(position).getdate();
        String eventname = mCalenderList.get(position).gettitles();
        String className = mCalenderList.get(position).getdescriptions();
        String eventType = mCalenderList.get(position).getEventType();
        String mFilePath = mCalenderList.get(position).getFilePath();


        // The link appears only for a real file path; null, empty or "null" in any case hide it.
        // Because the link is the only click target, such events cannot be opened from this row.
        if (mFilePath != null && mFilePath.length() > 0 && !mFilePath.equalsIgnoreCase("null")) {
            viewHolder.attachment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.attachment.setVisibility(View.GONE);
        }

        // Each optional field follows one rule: it is rendered as HTML through Utility.fromHtml
        // and made visible when present, and set to GONE when null, empty or "null". Because of
        // this, a recycled row never shows an earlier event's field.
        if (createdDate != null && createdDate.length() > 0
                && !createdDate.equalsIgnoreCase("null")) {
            viewHolder.duration.setText(Utility.fromHtml(createdDate));
            viewHolder.duration.setVisibility(View.VISIBLE);
        } else {
            viewHolder.duration.setVisibility(View.GONE);
        }

        if (eventname != null && eventname.length() > 0 && !eventname.equalsIgnoreCase("null")) {
            viewHolder.heading.setText(Utility.fromHtml(eventname));
            // view.VISIBLE reads the static View.VISIBLE through an instance, so it behaves the
            // same as the other branches.
            viewHolder.heading.setVisibility(view.VISIBLE);
        } else {
            viewHolder.heading.setVisibility(View.GONE);
        }

        if (className != null && className.length() > 0 && !className.equalsIgnoreCase("null")) {
            viewHolder.description.setText(Utility.fromHtml(className));
            viewHolder.description.setVisibility(View.VISIBLE);
        } else {
            viewHolder.description.setVisibility(View.GONE);
        }

        if (eventType != null && eventType.length() > 0 && !eventType.equalsIgnoreCase("null")) {
            viewHolder.eventType.setText(Utility.fromHtml(eventType));
            viewHolder.eventType.setVisibility(View.VISIBLE);
        } else {
            viewHolder.eventType.setVisibility(View.GONE);
        }

        return view;
    }
    public static class ViewHolder {
        TextView heading;
        TextView description;
        TextView duration;
        TextView attachment;
        TextView eventType;
    }
}
