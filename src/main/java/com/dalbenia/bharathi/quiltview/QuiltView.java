package com.dalbenia.bharathi.quiltview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * The picture area of a gallery row (recycler_gal_list_tiem1, FragmentGalleryRecyclerAdapter): the
 * album's pictures side by side, each as tall as the area's minimum height.
 */
public class QuiltView extends LinearLayout {

    public QuiltView(Context context) {
        super(context);
    }

    public QuiltView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the pictures in place of those shown before. */
    public void addPatchImages(ArrayList<ImageView> images) {
        removeAllViews();
        for (ImageView image : images) {
            addView(image, new LayoutParams(0, getMinimumHeight(), 1f));
        }
    }
}
