/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting). Ready-made colour lists for data
 * sets (this stand-in's own palettes).
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /** Strong colours. */
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(211, 47, 47), Color.rgb(25, 118, 210), Color.rgb(56, 142, 60),
            Color.rgb(245, 124, 0), Color.rgb(123, 31, 162)
    };

    /** Soft pastel colours. */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(178, 223, 219), Color.rgb(255, 224, 178), Color.rgb(197, 202, 233),
            Color.rgb(248, 187, 208), Color.rgb(220, 237, 200)
    };
}
