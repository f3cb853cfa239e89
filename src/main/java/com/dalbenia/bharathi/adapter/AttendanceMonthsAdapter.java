/*
 * Shows one grid cell per month of attendance, with a progress bar, a percentage label and the
 * month/year name. Each cell's card carries its record as a tag. Tapping the card opens the
 * day-level detail screen with the month name, month number and year, but only for records whose
 * monthly-attendance flag is 0. The same flag decides whether the month name is underlined, so
 * underline and clickability always match. Views are reused through a ViewHolder kept in the row
 * tag.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.DetailAttendanceActivity;
import com.dalbenia.bharathi.model.AttendanceModelClass;

import java.util.ArrayList;

public class AttendanceMonthsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<AttendanceModelClass> attendance = new ArrayList<AttendanceModelClass>();
    private Context mContext;
    private Typeface fontMuseo;
    /**
     * Progress-bar backgrounds are cycled by position so that neighbouring cells differ, and size
     * is taken from this array's length.
     */
    private int bg[] = {R.drawable.progressbar_bg1, R.drawable.progressbar_bg2, R.drawable.progressbar_bg3,
            R.drawable.progressbar_bg4};

    private int size = bg.length;

    public AttendanceMonthsAdapter(Context pContext, ArrayList<AttendanceModelClass> pAttendance) {
        this.mContext = pContext;
        this.attendance = pAttendance;
        inflater = (LayoutInflater) pContext.getSystemService(pContext.LAYOUT_INFLATER_SERVICE);
        fontMuseo = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return attendance.size();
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
            view = inflater.inflate(R.layout.grid_item_monthly_attendance, null);
            viewHolder.mCv = (CardView) view.findViewById(R.id.cv_month);
            viewHolder.mPercentage = (TextView) view.findViewById(R.id.txv_percentage);
            viewHolder.mMonth = (TextView) view.findViewById(R.id.txv_month);
            viewHolder.mProgress = (ProgressBar) view.findViewById(R.id.progress_bar);

            viewHolder.mCv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the record bound in getView, so a recycled cell opens the month
                    // it currently shows.
                    AttendanceModelClass attendanceModelClass = (AttendanceModelClass) v.getTag();
                    int isMonthlyAttendance = attendanceModelClass.getIsMonthlyAttendance();
                    // Flag 0 is the only value that navigates, and for any other value the tap
                    // does nothing.
                    if (isMonthlyAttendance == 0) {
                        String monthName = attendanceModelClass.getMonthName();
                        int monthId = attendanceModelClass.getMonth();
                        int yearId = attendanceModelClass.getYear();

                        Intent intent = new Intent(mContext, DetailAttendanceActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("MonthName", monthName);
                        intent.putExtra("MonthID", monthId);
                        intent.putExtra("YearId", yearId);
                        mContext.startActivity(intent);
                    }
                }
            });


            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // With four drawables, position 5 gives 5 % 4 = 1, the second background, while positions
        // 0 to 3 map to themselves.
        int pos = position >= size ? position % size: position;
        viewHolder.mProgress.setProgressDrawable(ContextCompat.getDrawable(mContext, bg[pos]));

        AttendanceModelClass amc = this.attendance.get(position);
        viewHolder.mCv.setTag(amc);
        String monthName = amc.getMonthYear();
        amc.getpwps();
        amc.gettwps();
        double percentages = amc.getPercentages();
        // Rounds to two decimals, so 87.456 becomes round(8745.6) / 100 = 8746 / 100 = 87.46.
        percentages = Math.round(percentages * 100.0) / 100.0;
        // The bar takes only the integer part, so 87.46 fills to 87.
        viewHolder.mProgress.setProgress((int) percentages);
        // A trailing ".0" is stripped so that whole values read cleanly: 90.0 shows as "90%",
        // while 87.5 stays "87.5%".
        viewHolder.mPercentage.setText(String.valueOf(percentages).replaceAll("\\.0$", "") + "%");
        viewHolder.mMonth.setText(monthName);

        int isMonthlyAttendance = amc.getIsMonthlyAttendance();
        // Paint flags persist on a recycled TextView, so the underline is set or cleared
        // explicitly on each bind. OR adds the underline bit, and AND with its complement clears
        // only that bit, leaving the other flags untouched.
        if (isMonthlyAttendance == 0) {
            viewHolder.mMonth.setPaintFlags(viewHolder.mMonth.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            viewHolder.mMonth.setPaintFlags(viewHolder.mMonth.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
        }

        return view;
    }

    public static class ViewHolder {
        TextView mPercentage;
        TextView mMonth;
        ProgressBar mProgress;
        CardView mCv;
    }
}
