/*
 * Shows each calendar event as a small colored dot in a horizontal RecyclerView.
 * onCreateViewHolder builds a bare ImageView with its own copy of a circle drawable, and
 * onBindViewHolder tints that copy with the event's color and sets the event's description as the
 * content description. The adapter keeps the caller's list by reference, and update swaps in a new
 * list and redraws every dot.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.CalendarEvent;

import java.util.List;

public class HorizontalCalendarEventsAdapter extends RecyclerView.Adapter<HorizontalCalendarEventsAdapter.EventViewHolder> {
    private List<CalendarEvent> eventList;

    public HorizontalCalendarEventsAdapter(List<CalendarEvent> eventList) {
        this.eventList = eventList;
    }

    @Override
    public HorizontalCalendarEventsAdapter.EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        ImageView indicator = new ImageView(context);
        // mutate() gives each dot its own drawable state, so tinting one dot in onBindViewHolder
        // does not recolor other dots loaded from the same resource.
        indicator.setImageDrawable(DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.solid_circle)).mutate());
        return new EventViewHolder(indicator);
    }

    @Override
    public void onBindViewHolder(HorizontalCalendarEventsAdapter.EventViewHolder holder, int position) {
        CalendarEvent event = getItem(position);
        // The item view is the ImageView created in onCreateViewHolder, so the cast always holds.
        ImageView imgView = (ImageView) holder.itemView;
        imgView.setContentDescription(event.getDescription());
        DrawableCompat.setTint(imgView.getDrawable(), event.getColor());
    }

    /**
     * Positions outside 0 to size-1 make List.get throw IndexOutOfBoundsException.
     */
    public CalendarEvent getItem(int position) throws IndexOutOfBoundsException {
        return eventList.get(position);
    }

    @Override
    public int getItemCount() {
        return eventList.size();
    }

    /**
     * notifyDataSetChanged rebinds every visible dot, since no per-item change is computed.
     */
    public void update(List<CalendarEvent> events) {
        eventList = events;
        notifyDataSetChanged();
    }

    static class EventViewHolder extends RecyclerView.ViewHolder {
        EventViewHolder(View imageView) {
            super(imageView);
        }
    }
}
