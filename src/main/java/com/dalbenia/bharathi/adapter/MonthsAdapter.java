/*
 * Supplies one cell per month to a horizontal calendar built on HorizontalCalendarBaseAdapter.
 * Each position maps to startDate plus a month offset, shifted by the calendar's shift cells so
 * padding cells sit before the first month and after the last. A full bind formats the middle text
 * and, when configured, the top and bottom text from the calendar config, then calls showEvents
 * and applyStyle. The payload overload re-applies only the style for partial updates.
 * calculateItemsCount sizes the list as the months in the range plus padding on both sides.
 */
package com.dalbenia.bharathi.adapter;

import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.activity.HorizontalCalendar;
import com.dalbenia.bharathi.model.HorizontalCalendarConfig;
import com.dalbenia.bharathi.utils.CalendarEventsPredicate;
import com.dalbenia.bharathi.utils.HorizontalCalendarPredicate;
import com.dalbenia.bharathi.utils.Utils;

import java.util.Calendar;
import java.util.List;

public class MonthsAdapter extends HorizontalCalendarBaseAdapter<DateViewHolder, Calendar> {

    public MonthsAdapter(HorizontalCalendar horizontalCalendar, Calendar startDate, Calendar endDate,
                         HorizontalCalendarPredicate disabledDaysPredicate, CalendarEventsPredicate calendarEventsPredicate) {
        super(R.layout.hc_item_calendar, horizontalCalendar, startDate, endDate, disabledDaysPredicate, calendarEventsPredicate);
    }

    @Override
    protected DateViewHolder createViewHolder(View itemView, int boxWidth) {
        DateViewHolder viewHolder = new DateViewHolder(itemView);
        // Ensures each month cell is at least the box width passed in by the base adapter.
        viewHolder.layoutContent.setMinimumWidth(boxWidth);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        Calendar date = getItem(position);
        HorizontalCalendarConfig config = horizontalCalendar.getConfig();

        // The selection view gets this drawable only when the config has a selector colour.
        if (horizontalCalendar.getConfig().getSelectorColor() != null) {
            holder.selectionView.setBackgroundResource(R.drawable.login_textview_style);
        }

        holder.textMiddle.setText(DateFormat.format(config.getFormatMiddleText(), date));
        holder.textMiddle.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getSizeMiddleText());

        // When top text is disabled, the view is hidden with GONE so it takes no space in the
        // cell.
        if (config.isShowTopText()) {
            holder.textTop.setText(DateFormat.format(config.getFormatTopText(), date));
            holder.textTop.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getSizeTopText());
        } else {
            holder.textTop.setVisibility(View.GONE);
        }
        if (config.isShowBottomText()) {
            holder.textBottom.setText(DateFormat.format(config.getFormatBottomText(), date));
            holder.textBottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getSizeBottomText());
        } else {
            holder.textBottom.setVisibility(View.GONE);
        }
        showEvents(holder, date);
        // apply styles
        applyStyle(holder, date, position);
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload marks a partial change, so only the styling is refreshed and the
        // text is left as is.
        if (payloads != null && !payloads.isEmpty()) {
            applyStyle(holder, getItem(position), position);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public Calendar getItem(int position) throws IndexOutOfBoundsException {
        // Only the upper bound is checked here.
        if (position >= itemsCount) {
            throw new IndexOutOfBoundsException();
        }
        // Positions are shifted back by the padding cells. With 2 shift cells, position 0 becomes
        // -2, two months before startDate, and position 2 maps to startDate itself.
        position = position - horizontalCalendar.getShiftCells();
        // The date is cloned so that adding months never changes the shared startDate.
        Calendar date = (Calendar) startDate.clone();
        date.add(Calendar.MONTH, position);
        return date;
    }

    @Override
    protected int calculateItemsCount(Calendar startDate, Calendar endDate) {
        // Adds one because the range includes both ends, plus the shift cells on each side. For
        // example, if monthsBetween gives 3 and there are 2 shift cells, the count is 3 + 1 + 4 =
        // 8.
        return Utils.monthsBetween(startDate, endDate) + 1 + 2 * horizontalCalendar.getShiftCells();
    }
}
