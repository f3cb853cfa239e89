/*
 * Supplies day cells for a horizontal calendar strip: one Calendar per day from startDate to
 * endDate, plus shiftCells padding cells on each side. Item dates are computed from the position
 * rather than stored. After the texts are set, showEvents and applyStyle add the event markers and
 * styling.
 */
package com.dalbenia.bharathi.adapter;

import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.HorizontalCalendar;
import com.dalbenia.bharathi.model.HorizontalCalendarConfig;
import com.dalbenia.bharathi.utils.CalendarEventsPredicate;
import com.dalbenia.bharathi.utils.HorizontalCalendarPredicate;
import com.dalbenia.bharathi.utils.Utils;

import java.util.Calendar;
import java.util.List;

public class DaysAdapter extends HorizontalCalendarBaseAdapter<DateViewHolder, Calendar> {

    public DaysAdapter(HorizontalCalendar horizontalCalendar, Calendar startDate,
            Calendar endDate,
            HorizontalCalendarPredicate predicate, CalendarEventsPredicate eventsPredicate) {
        super(R.layout.hc_item_calendar, horizontalCalendar, startDate, endDate, predicate, eventsPredicate);
    }

    /**
     * Sets the cell's minimum width to the width passed in, so every day cell is at least that
     * wide.
     */
    @Override protected DateViewHolder createViewHolder(View itemView, int width) {
        DateViewHolder viewHolder = new DateViewHolder(itemView);
        viewHolder.layoutContent.setMinimumWidth(width);
        return viewHolder;
    }

    @Override public void onBindViewHolder(DateViewHolder viewHolder, int i) {
        Calendar item = getItem(i);

        HorizontalCalendarConfig config = horizontalCalendar.getConfig();
        @ColorInt int textColorSelected = horizontalCalendar.getConfig().getSelectorColor();

        // Text formats and sizes come from the calendar config, with sizes in sp units; top and
        // bottom texts are filled only when the config enables them.
        viewHolder.textMiddle.setText(DateFormat.format(config.getFormatMiddleText(), item));
        viewHolder.textMiddle.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getSizeMiddleText());
        if (config.isShowTopText()) {
            viewHolder.textTop.setText(DateFormat.format(config.getFormatTopText(), item));
            viewHolder.textTop.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getSizeTopText());
        } else {
            viewHolder.textTop.setVisibility(View.GONE);
        }
        if (config.isShowBottomText()) {
            viewHolder.textBottom.setText(DateFormat.format(config.getFormatBottomText(), item));
            viewHolder.textBottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getSizeBottomText());
        } else {
            viewHolder.textBottom.setVisibility(View.GONE);
        }

        showEvents(viewHolder, item);
        applyStyle(viewHolder, item, i);
    }

    @Override public void onBindViewHolder(DateViewHolder viewHolder, int i, List<Object> payloads) {
        // A non-empty payload means only the style changed, so texts and events are left alone and
        // only applyStyle runs; otherwise the full bind runs.
        if (payloads != null && !payloads.isEmpty()) {
            applyStyle(viewHolder, getItem(i), i);
        } else {
            onBindViewHolder(viewHolder, i);
        }
    }

    @Override public Calendar getItem(int position) throws IndexOutOfBoundsException {
        // Positions at or past itemsCount throw instead of returning a date beyond the range.
        if (position >= itemsCount) {
            throw new IndexOutOfBoundsException();
        }
        // Cloned so that add does not move the shared startDate. Position shiftCells maps to
        // startDate; with shiftCells 2, position 0 is two days before it and position 5 is three
        // days after.
        Calendar item = (Calendar) startDate.clone();

        int dateShift = position - horizontalCalendar.getShiftCells();
        item.add(Calendar.DAY_OF_MONTH, dateShift);
        return item;
    }

    @Override protected int calculateItemsCount(Calendar startDate, Calendar endDate) {
        // Adds shiftCells padding cells before and after the range; for example, a 10-day range
        // (daysBetween 9) with shiftCells 3 gives 9 + 1 + 6 = 16 cells.
        return Utils.daysBetween(startDate, endDate) + 1
                + horizontalCalendar.getShiftCells() * 2;
    }
}
