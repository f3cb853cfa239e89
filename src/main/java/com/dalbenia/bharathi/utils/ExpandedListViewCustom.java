/*
 * A ListView measured to the full height of all its rows, so it does not scroll on its own.
 */
package com.dalbenia.bharathi.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ExpandedListViewCustom extends ListView {

    public ExpandedListViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a measure spec, so AT_MOST lets
        // every row be measured.
        int expandedHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandedHeightSpec);
    }
}
