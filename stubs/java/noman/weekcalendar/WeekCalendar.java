/*
 * Stand-in for WeekCalendar (noman.weekcalendar). A row of seven day cells (Sunday to Saturday,
 * day name over day number) for one week. The selected day is highlighted and today is bold.
 * Tapping a day selects it and reports it to the OnDateClickListener; a horizontal swipe moves to
 * the next (leftwards) or previous week and reports that week's first day to the
 * OnWeekChangeListener. setStartDate and setSelectedDate show the week of the given day and select
 * it, without calling the listeners.
 */
package noman.weekcalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import noman.weekcalendar.listener.OnDateClickListener;
import noman.weekcalendar.listener.OnWeekChangeListener;

import org.joda.time.DateTime;

import java.util.Locale;

public class WeekCalendar extends LinearLayout {

    private static final int SELECTED_COLOR = Color.rgb(66, 133, 244);

    private final TextView[] mDays = new TextView[7];
    private final GestureDetector mGestureDetector;
    private DateTime mWeekStart;
    private DateTime mSelected;
    private OnDateClickListener mOnDateClickListener;
    private OnWeekChangeListener mOnWeekChangeListener;

    public WeekCalendar(Context context) {
        this(context, null);
    }

    public WeekCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;
        final int pad = (int) (6 * density);
        for (int i = 0; i < 7; i++) {
            TextView day = new TextView(context);
            day.setGravity(Gravity.CENTER);
            day.setPadding(0, pad, 0, pad);
            final int index = i;
            day.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DateTime date = mWeekStart.plusDays(index);
                    mSelected = date;
                    render();
                    if (mOnDateClickListener != null) {
                        mOnDateClickListener.onDateClick(date);
                    }
                }
            });
            mDays[i] = day;
            addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        final int minDistance = (int) (48 * density);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > minDistance) {
                    changeWeek(dx < 0);
                    return true;
                }
                return false;
            }
        });
        mSelected = new DateTime().withTimeAtStartOfDay();
        mWeekStart = weekStartOf(mSelected);
        render();
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        mOnDateClickListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        mOnWeekChangeListener = listener;
    }

    /** Shows the week of this day and selects the day. */
    public void setStartDate(DateTime startDate) {
        setSelectedDate(startDate);
    }

    /** Selects this day, showing its week. */
    public void setSelectedDate(DateTime selectedDate) {
        mSelected = selectedDate.withTimeAtStartOfDay();
        mWeekStart = weekStartOf(mSelected);
        render();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    private void changeWeek(boolean forward) {
        mWeekStart = mWeekStart.plusWeeks(forward ? 1 : -1);
        render();
        if (mOnWeekChangeListener != null) {
            mOnWeekChangeListener.onWeekChange(mWeekStart, forward);
        }
    }

    /** Sunday of the week of this day, at the start of the day. */
    private static DateTime weekStartOf(DateTime date) {
        DateTime day = date.withTimeAtStartOfDay();
        return day.minusDays(day.getDayOfWeek() % 7);
    }

    private void render() {
        DateTime today = new DateTime().withTimeAtStartOfDay();
        for (int i = 0; i < 7; i++) {
            DateTime day = mWeekStart.plusDays(i);
            TextView cell = mDays[i];
            cell.setText(day.dayOfWeek().getAsShortText(Locale.getDefault()) + "\n" + day.getDayOfMonth());
            boolean selected = day.toLocalDate().equals(mSelected.toLocalDate());
            cell.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
            cell.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
            cell.setTypeface(null, day.toLocalDate().equals(today.toLocalDate()) ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
