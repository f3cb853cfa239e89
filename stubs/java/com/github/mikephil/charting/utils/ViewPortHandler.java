/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project; it is not
 * the library's code. Holds the chart's plotting area (the content rectangle inside the view,
 * after offsets for labels and legend); handed to value formatters.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF mContentRect = new RectF();

    public void setContentRect(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, right, bottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }
}
