package com.dalbenia.bharathi.quiltview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The picture area of a gallery row (recycler_gal_list_tiem1, FragmentGalleryRecyclerAdapter).
 * The rows add no pictures to it, so it is a plain container.
 */
public class QuiltView extends FrameLayout {

    public QuiltView(Context context) {
        super(context);
    }

    public QuiltView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
