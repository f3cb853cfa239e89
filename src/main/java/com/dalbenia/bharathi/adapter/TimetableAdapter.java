/*
 * Builds timetable rows for an AdapterView from TimeTableModelClass entries. Each row shows the
 * slot's start time and subject, and class slots also show a duration, a staff name, a circular
 * staff photo loaded with Glide and a coloured vertical strip. getView reuses rows through a
 * cached ViewHolder and then uses the entry's break flag to switch the row between a centred break
 * layout and a left-aligned class layout. Text fields that are null, empty or the string "null"
 * are hidden instead of being shown.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.TimeTableModelClass;

import java.util.ArrayList;

public class TimetableAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<TimeTableModelClass> tableModelClasses = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * These strip backgrounds are cycled through by row position, so neighbouring classes get
     * different colours.
     */
    private int[] bg = {
            R.drawable.color_for_online_classes,
            R.drawable.color_for_online_classes2,
            R.drawable.color_for_online_classes3,
    };

    public TimetableAdapter(Context context, ArrayList<TimeTableModelClass> list) {

        this.mContext = context;
        this.tableModelClasses = list;

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        // A null list is treated as empty, so the view shows no rows instead of throwing on
        // size().
        if (tableModelClasses == null) {

            return 0;
        }

        return tableModelClasses.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();
            // The row is inflated with no parent, so it is not attached here; the AdapterView adds
            // the returned view.
            convertView = inflater.inflate(R.layout.list_item_time_table, null);

            holder.mStartTime = (TextView) convertView.findViewById(R.id.timings_tx);
            holder.mDuration = (TextView) convertView.findViewById(R.id.duration_tx);
            holder.mProfilePic = (ImageView) convertView.findViewById(R.id.staff_icon);
            holder.mVerticalImg = (ImageView) convertView.findViewById(R.id.vertical_bg);
            holder.mTimeTable = (LinearLayout) convertView.findViewById(R.id.l1_timetable);
            holder.mSubject = (TextView) convertView.findViewById(R.id.subject_tx);
            holder.mStaffName = (TextView) convertView.findViewById(R.id.txv_staff_name);
            holder.mBarLine = (TextView) convertView.findViewById(R.id.bar);
            holder.mLL = (LinearLayout) convertView.findViewById(R.id.ll);

            // The position wraps into the colour array. With three colours, position 4 gives 4 % 3
            // = 1, the second colour, while positions 0 to 2 use their own index.
            int pos = position;

            if (pos >= bg.length) {

                pos = position % bg.length;
            }

            // The strip colour is set only when a row is first inflated, so a recycled row keeps
            // the colour chosen for the position it was created at.
            holder.mVerticalImg.setBackgroundResource(bg[pos]);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        TimeTableModelClass ttmc = tableModelClasses.get(position);

        boolean isBreak = ttmc.getBreak();
        String startTime = ttmc.getStartTime();
        String subjectName = ttmc.getSubjectName();

        // start time
        if (startTime != null && startTime.length() > 0 && !startTime.equalsIgnoreCase("null")) {

            holder.mStartTime.setText(startTime);
            holder.mStartTime.setVisibility(View.VISIBLE);
        } else {

            holder.mStartTime.setVisibility(View.GONE);
        }

        // subject name
        if (subjectName != null && subjectName.length() > 0 && !subjectName.equalsIgnoreCase("null")) {

            holder.mSubject.setText(subjectName);
            holder.mSubject.setVisibility(View.VISIBLE);
        } else {

            holder.mSubject.setVisibility(View.GONE);
        }

        // Break rows are centred on the break background and hide every class-only view. The else
        // branch restores those views, which is needed because a recycled row may have shown a
        // break.
        if (isBreak) {

            holder.mLL.setGravity(Gravity.CENTER);
            holder.mTimeTable.setBackgroundResource(R.drawable.break_bg);
            holder.mDuration.setVisibility(View.GONE);
            holder.mVerticalImg.setVisibility(View.GONE);
            holder.mBarLine.setVisibility(View.GONE);
            holder.mStaffName.setVisibility(View.GONE);
            holder.mProfilePic.setVisibility(View.GONE);
        } else {

            holder.mLL.setGravity(Gravity.LEFT);
            holder.mTimeTable.setBackgroundResource(R.drawable.online_class_background);
            holder.mDuration.setVisibility(View.VISIBLE);
            holder.mVerticalImg.setVisibility(View.VISIBLE);
            holder.mBarLine.setVisibility(View.VISIBLE);
            holder.mStaffName.setVisibility(View.VISIBLE);
            holder.mProfilePic.setVisibility(View.VISIBLE);

            String duration = ttmc.getDuration();
            String staffName = ttmc.getStaffName();
            String photoUrl = ttmc.getPhotoUrl();

            // profile pic
            if (photoUrl != null && photoUrl.length() > 0 && !photoUrl.equalsIgnoreCase("null")) {

                // circleCrop crops the staff photo to a circle. Glide ties the request to this
                // ImageView, so a later load or clear on the same view replaces it.
                Glide.with(mContext)
                        .load(photoUrl)
                        .apply(new RequestOptions().circleCrop())
                        .into(holder.mProfilePic);
            } else {

                // Any request still pending for this recycled view is cleared before the
                // placeholder is set, so an earlier photo cannot arrive later and overwrite it.
                Glide.with(mContext).clear(holder.mProfilePic);
                holder.mProfilePic.setImageResource(R.drawable.noimage);
            }

            // duration
            if (duration != null && duration.length() > 0 && !duration.equalsIgnoreCase("null")) {

                holder.mDuration.setText(duration);
                holder.mDuration.setVisibility(View.VISIBLE);
            } else {

                holder.mDuration.setVisibility(View.GONE);
            }

            // staff name
            if (staffName != null && staffName.length() > 0 && !staffName.equalsIgnoreCase("null")) {

                holder.mStaffName.setText(staffName);
                holder.mStaffName.setVisibility(View.VISIBLE);
            } else {

                holder.mStaffName.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public static class ViewHolder {

        TextView mStartTime, mDuration, mSubject, mStaffName, mBarLine;
        LinearLayout mLL, mTimeTable;
        ImageView mProfilePic, mVerticalImg;
    }
}
