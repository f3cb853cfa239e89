package com.dalbenia.bharathi.Assymetric;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter of an asymmetric image grid: besides the usual adapter methods it hands out
 * the AsymmetricItem at a position (ChildAdapter).
 */
public abstract class AGVRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract AsymmetricItem getItem(int position);
}
