/*
 * Builds the rows of a ListView of events. Each row shows the event name rendered from HTML, its
 * creation date, a coloured strip chosen by position, and a download icon when the event has a
 * file. getView reuses recycled rows through a ViewHolder kept in the view's tag.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.EventModelClass;

import java.util.ArrayList;

public class EventsAdapter extends BaseAdapter {
    private Typeface fontMuseo;
    private ArrayList<EventModelClass> mList = new ArrayList<EventModelClass>();
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Three strip backgrounds, used in turn by row position.
     */
    private int[] bg = new int[]{
            R.drawable.color_for_online_classes,R.drawable.color_for_online_classes2,R.drawable.color_for_online_classes3
    };

    public EventsAdapter(Context context, ArrayList<EventModelClass> list) {
        this.mContext=context;
        this.mList=list;
        inflater= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        ViewHolder holder;
        // A row is inflated and its views looked up only when no recycled view is offered.
        // Otherwise the holder saved in the recycled view's tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.listview_events, null);
            holder.mVerticalImg = (ImageView) rowView.findViewById(R.id.vertical_bg);
            holder.heading=(TextView)rowView.findViewById(R.id.heading_messages);
            holder.date = (TextView)rowView.findViewById(R.id.time_duration);
            holder.mFileStatusImage = (ImageView) rowView.findViewById(R.id.filestatus_image);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }



        // Cycle through the three background colours
        int bgIndex = position;
        // The modulo maps positions past 2 back into the array: 3 gives 0, 4 gives 1 and 5 gives
        // 2.
        if(bgIndex >= 3){
            bgIndex = bgIndex % 3;
        }

        holder.mVerticalImg.setBackgroundResource(bg[bgIndex]);

        EventModelClass eventModelClass = mList.get(position);

        // Html.fromHtml turns any markup in the event name into styled text.
        holder.heading.setText(Html.fromHtml(eventModelClass.getEventName()));
        holder.date.setText( eventModelClass.getCreatedDate());

        String filePath = eventModelClass.getFilePath();

        // The icon shows only for a non-empty path that is not the text "null" in any letter case.
        // Every row sets the visibility either way, so a recycled row never keeps a stale icon.
        if(filePath != null && filePath.length()>0  && !filePath.equalsIgnoreCase("null") )
        {
            holder.mFileStatusImage.setVisibility(View.VISIBLE);
        }
        else
            holder.mFileStatusImage.setVisibility(View.GONE);

        holder.mFileStatusImage.setBackgroundResource(R.drawable.downloadnew);

        return rowView;
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder{

        ImageView mVerticalImg;

        TextView heading,date;
        ImageView mFileStatusImage;
    }

}
