package com.dalbenia.bharathi.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.bharathi.adapter.HorizontalCalendarBaseAdapter;
import com.dalbenia.bharathi.model.HorizontalCalendarConfig;

import java.util.Calendar;

/**
 * A horizontal strip of dates (days or months) in a RecyclerView: holds the look of the cells
 * (HorizontalCalendarConfig), how many cells fit on the screen and the selected position, and
 * tells a listener when a cell is selected. The adapter (DaysAdapter or MonthsAdapter) adds
 * getShiftCells() padding cells at each end so every date can stand in the middle of the strip.
 */
public class HorizontalCalendar {

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar date, int position);
    }

    private final RecyclerView calendarView;
    private final HorizontalCalendarConfig config;
    private final int numberOfDatesOnScreen;
    private HorizontalCalendarBaseAdapter<?, ?> adapter;
    private OnDateSelectedListener onDateSelectedListener;
    private int selectedPosition = -1;

    public HorizontalCalendar(RecyclerView calendarView, HorizontalCalendarConfig config, int numberOfDatesOnScreen) {
        this.calendarView = calendarView;
        this.config = config;
        // At least one cell, and an odd count so the selected cell can stand exactly in the middle.
        this.numberOfDatesOnScreen = Math.max(1, numberOfDatesOnScreen | 1);
    }

    public HorizontalCalendarConfig getConfig() {
        return config;
    }

    public int getNumberOfDatesOnScreen() {
        return numberOfDatesOnScreen;
    }

    /** Padding cells at each end of the strip: the cells left of the middle one. */
    public int getShiftCells() {
        return numberOfDatesOnScreen / 2;
    }

    public int getSelectedDatePosition() {
        return selectedPosition;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    public void setAdapter(HorizontalCalendarBaseAdapter<?, ?> adapter) {
        this.adapter = adapter;
        selectedPosition = -1;
        calendarView.setLayoutManager(new LinearLayoutManager(calendarView.getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        calendarView.setAdapter(adapter);
    }

    /**
     * Selects the cell at position (ignored when it cannot be selected), scrolls it to the middle
     * of the strip and reports its date.
     */
    public void selectDate(int position) {
        if (adapter == null || position < 0 || position >= adapter.getItemCount() || !adapter.isSelectable(position)) {
            return;
        }
        int oldPosition = selectedPosition;
        selectedPosition = position;
        // The payload makes the adapters restyle the two cells without rebinding their texts.
        if (oldPosition >= 0 && oldPosition != position) {
            adapter.notifyItemChanged(oldPosition, "selection");
        }
        adapter.notifyItemChanged(position, "selection");
        RecyclerView.LayoutManager layoutManager = calendarView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position - getShiftCells(), 0);
        }
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(adapter.getItem(position), position);
        }
    }
}
