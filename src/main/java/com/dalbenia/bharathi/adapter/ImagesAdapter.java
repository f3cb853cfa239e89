/*
 * Feeds a grid of gallery images, one cell per BucketEntry. getView reuses a recycled cell or
 * inflates a new one, loads the entry's image path through Glide, and shows a tick overlay only
 * for selected entries. The caller's list is cast to ArrayList and kept by reference, so the
 * caller's later changes appear when the grid next redraws. getItem always returns null and
 * getItemId always 0.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.BucketEntry;

import java.util.ArrayList;
import java.util.List;

public class ImagesAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private Context context;
    private ArrayList<BucketEntry> galleryItemsList = new ArrayList<>();
    static ViewHolder holder;

    public ImagesAdapter(Context context, List<BucketEntry> list) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // The cast throws ClassCastException unless the passed List is actually an ArrayList.
        this.galleryItemsList = (ArrayList<BucketEntry>) list;
    }

    static class ViewHolder {
        public ImageView icon, selectedImage;
        public RelativeLayout tickLayout;
    }

    @Override
    public int getCount() {
        return galleryItemsList.size();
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled cell is available. Otherwise the ViewHolder saved in the
        // tag supplies the child views without another findViewById.
        if (view == null) {
            view = inflater.inflate(
                    R.layout.grid_gallery_more_images_items, viewGroup, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) view
                    .findViewById(R.id.image);
            holder.selectedImage = (ImageView) view.findViewById(R.id.selected_image);
            holder.tickLayout = (RelativeLayout) view
                    .findViewById(R.id.tick_mark_layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        BucketEntry item = galleryItemsList.get(i);
        Glide.with(context).load("file://" + Uri.parse(item.getImagePath())).into(holder.icon);

        // Both branches set visibility and padding because a recycled cell keeps the previous
        // entry's state. Without the else branch, an unselected entry could show a stale tick.
        // Selected cells get 80 pixels of padding on every side.
        if (item.isSelected()) {
            holder.tickLayout.setVisibility(View.VISIBLE);
            holder.tickLayout.setPadding(80, 80, 80, 80);
        } else {
            holder.tickLayout.setVisibility(View.GONE);
            holder.tickLayout.setPadding(0, 0, 0, 0);
        }

        return view;
    }

}
