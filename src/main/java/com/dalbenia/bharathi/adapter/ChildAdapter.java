/*
 * Binds a grid of attachment thumbnails for an asymmetric RecyclerView layout, where only the
 * first display items of total are shown and the last shown cell carries a "+N" overlay for the
 * rest. The adapter holds the ItemImage list plus both counts and passes all three to each
 * ViewHolder.bind call. bind picks the image source from the attachment type and file extension,
 * then sets the overlay and the dimming.
 */
package com.dalbenia.bharathi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalbenia.bharathi.Assymetric.AGVRecyclerViewAdapter;
import com.dalbenia.bharathi.Assymetric.AsymmetricItem;
import com.dalbenia.bharathi.R;
import com.dalbenia.bharathi.model.ItemImage;
import com.dalbenia.bharathi.utils.Utility;

import java.util.List;

public class ChildAdapter extends AGVRecyclerViewAdapter<ChildAdapter.ViewHolder> {

        Context mContext;
        List<ItemImage> items;
        private int mDisplay, mTotal;

        /**
         * Package-private, so only classes in this package can build it; display and total are the
         * shown and overall attachment counts used for the overflow badge.
         */
        ChildAdapter(Context context, List<ItemImage> data, int display, int total) {
            mContext = context;
            items = data;
            mDisplay = display;
            mTotal = total;

        }

        @Override
        public AsymmetricItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent, viewType, items);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            viewHolder.bind(items, position, mDisplay, mTotal);

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Even positions report view type 1 and odd positions 0; the ViewHolder constructor
            // receives this type but inflates the same layout for either.
            if (position % 2 == 0) {
                return 1;
            } else {
                return 0;
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * These initialisers run after the super constructor has set itemView, so the lookups
             * see the inflated adapter_item layout; bind null-checks playBt before each use, so a
             * layout without that id still binds.
             */
            ImageView mImageView = itemView.findViewById(R.id.mImageView);
            TextView textView = itemView.findViewById(R.id.tvCount);
            ImageView playBt = itemView.findViewById(R.id.play_button);

            public ViewHolder(ViewGroup parent, int viewType, List<ItemImage> data) {
                super(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_item, parent, false));
            }

            public void bind(List<ItemImage> data, int position, int mDisplay, int mTotal) {
                String imagePath = data.get(position).getImagePath();
                int attachmentType = data.get(position).getAttachmentType();
                if (null != imagePath && imagePath.length() > 0 && !imagePath.equalsIgnoreCase("null")) {
                    // Attachment type 2 is handled as a YouTube link: the play button is shown and
                    // Utility builds the thumbnail URL from the link, with the link icon as the
                    // placeholder.
                    if (attachmentType == 2) {
                        // Load the YouTube thumbnail for the link
                        if (null != playBt) {
                            playBt.setVisibility(View.VISIBLE);
                        }
                        Glide.with(mContext)
                                .load(Utility.getThumbnailFromYoutubeURL(imagePath))
                                .apply(new RequestOptions().placeholder(R.drawable.image_link_icon))
                                .into(mImageView);
                    } else {
                        if (null != playBt) {
                            playBt.setVisibility(View.GONE);
                        }
                        // Only paths ending in a listed image extension, compared in lower case,
                        // are loaded through Glide; any other file type gets the static link icon
                        // instead of a preview.
                        if(imagePath.toLowerCase().endsWith(".gif") || imagePath.toLowerCase().endsWith(".jpg") ||
                                imagePath.toLowerCase().endsWith(".jpeg") || imagePath.toLowerCase().endsWith(".png") ||
                                imagePath.toLowerCase().endsWith(".gif") || imagePath.toLowerCase().endsWith(".heic") ||
                                imagePath.toLowerCase().endsWith(".heif")) {
                            Glide.with(mContext)
                                    .load(imagePath)
                                    .apply(new RequestOptions().placeholder(R.drawable.loadingbar2))
                                    .into(mImageView);
                        } else
                            mImageView.setImageResource(R.drawable.image_link_icon);
                    }
                } else {
                    if (null != playBt) {
                        playBt.setVisibility(View.GONE);
                    }
                    // A missing path, including the literal text "null", shows the no-image
                    // drawable with the play button hidden.
                    mImageView.setImageResource(R.drawable.noimage);
                }
                // The count text is set on every row, but at most one row makes it visible; for
                // example total 7 and display 4 give "+3".
                textView.setText("+" + (mTotal - mDisplay));

                // With more items than are displayed, the row at position display-1 shows the
                // badge and its image drops to alpha 72 of 255; display 4 means position 3. Every
                // other row is reset to full opacity with the badge hidden, which matters because
                // holders are recycled.
                if (mTotal > mDisplay) {// when we have images to show more
                    if (position == mDisplay - 1) {// last displayed item shows the remaining count
                        textView.setVisibility(View.VISIBLE);
                        mImageView.setAlpha(72);
                    } else {
                        textView.setVisibility(View.INVISIBLE);
                        mImageView.setAlpha(255);
                    }
                } else {
                    mImageView.setAlpha(255);
                    textView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
