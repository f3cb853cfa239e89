package com.dalbenia.bharathi.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbenia.bharathi.R;

/**
 * One cell of a horizontal calendar strip (layout hc_item_calendar): three text lines, the
 * selection bar and the row of event dots.
 */
public class DateViewHolder extends RecyclerView.ViewHolder {
    public TextView textTop;
    public TextView textMiddle;
    public TextView textBottom;
    public View selectionView;
    public View layoutContent;
    public RecyclerView eventsRecyclerView;

    public DateViewHolder(View itemView) {
        super(itemView);
        layoutContent = itemView.findViewById(R.id.hc_layoutContent);
        textTop = itemView.findViewById(R.id.hc_text_top);
        textMiddle = itemView.findViewById(R.id.hc_text_middle);
        textBottom = itemView.findViewById(R.id.hc_text_bottom);
        selectionView = itemView.findViewById(R.id.hc_selector);
        eventsRecyclerView = itemView.findViewById(R.id.hc_events_recyclerView);
    }
}
