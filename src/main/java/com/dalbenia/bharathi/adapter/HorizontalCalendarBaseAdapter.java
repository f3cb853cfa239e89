package com.dalbenia.bharathi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.bharathi.activity.HorizontalCalendar;
import com.dalbenia.bharathi.model.CalendarEvent;
import com.dalbenia.bharathi.utils.CalendarEventsPredicate;
import com.dalbenia.bharathi.utils.HorizontalCalendarPredicate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Common part of the horizontal calendar strips (DaysAdapter: one cell per day, MonthsAdapter: one
 * cell per month). The subclass counts the cells and maps a position to its date; this class
 * inflates the cells at an equal share of the strip's width, marks the selected and the disabled
 * cells, shows the event dots and passes a tap on a selectable cell to the HorizontalCalendar.
 * The first and last getShiftCells() positions are padding, so the first and last dates can be
 * scrolled to the middle; they are never selectable.
 */
public abstract class HorizontalCalendarBaseAdapter<VH extends DateViewHolder, T extends Calendar> extends RecyclerView.Adapter<VH> {

    private final int itemResId;
    protected final HorizontalCalendar horizontalCalendar;
    protected Calendar startDate;
    protected Calendar endDate;
    protected int itemsCount;
    private final HorizontalCalendarPredicate disablePredicate;
    private final CalendarEventsPredicate eventsPredicate;

    protected HorizontalCalendarBaseAdapter(int itemResId, HorizontalCalendar horizontalCalendar, Calendar startDate,
                                            Calendar endDate, HorizontalCalendarPredicate disablePredicate,
                                            CalendarEventsPredicate eventsPredicate) {
        this.itemResId = itemResId;
        this.horizontalCalendar = horizontalCalendar;
        this.startDate = startDate;
        this.endDate = endDate;
        this.disablePredicate = disablePredicate;
        this.eventsPredicate = eventsPredicate;
        this.itemsCount = calculateItemsCount(startDate, endDate);
    }

    protected abstract VH createViewHolder(View itemView, int cellWidth);

    public abstract T getItem(int position) throws IndexOutOfBoundsException;

    protected abstract int calculateItemsCount(Calendar startDate, Calendar endDate);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(itemResId, parent, false);
        // Before the first layout the strip has no width yet; the screen width stands in for it.
        int stripWidth = parent.getWidth();
        if (stripWidth <= 0) {
            stripWidth = parent.getResources().getDisplayMetrics().widthPixels;
        }
        final VH holder = createViewHolder(itemView, stripWidth / horizontalCalendar.getNumberOfDatesOnScreen());
        holder.eventsRecyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && isSelectable(position)) {
                    horizontalCalendar.selectDate(position);
                }
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return itemsCount;
    }

    /**
     * A cell can be selected when it is inside the date range (not padding) and the disable
     * predicate, if any, does not reject its date.
     */
    public boolean isSelectable(int position) {
        int shift = horizontalCalendar.getShiftCells();
        if (position < shift || position >= itemsCount - shift) {
            return false;
        }
        return disablePredicate == null || !disablePredicate.test(getItem(position));
    }

    /** Shows the event dots of the date; without an events predicate the dot row is hidden. */
    protected void showEvents(VH holder, Calendar date) {
        if (eventsPredicate == null) {
            holder.eventsRecyclerView.setVisibility(View.GONE);
            return;
        }
        List<CalendarEvent> events = eventsPredicate.events(date);
        if (events == null) {
            events = new ArrayList<>();
        }
        HorizontalCalendarEventsAdapter eventsAdapter = (HorizontalCalendarEventsAdapter) holder.eventsRecyclerView.getAdapter();
        if (eventsAdapter == null) {
            holder.eventsRecyclerView.setAdapter(new HorizontalCalendarEventsAdapter(events));
        } else {
            eventsAdapter.update(events);
        }
        holder.eventsRecyclerView.setVisibility(View.VISIBLE);
    }

    /** Marks the selected cell with its selection bar and dims the cells that cannot be selected. */
    protected void applyStyle(VH holder, Calendar date, int position) {
        boolean selected = position == horizontalCalendar.getSelectedDatePosition();
        holder.selectionView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setAlpha(isSelectable(position) ? 1f : 0.35f);
    }
}
