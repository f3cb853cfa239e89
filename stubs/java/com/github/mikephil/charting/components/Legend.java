/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting). The legend: one square and label per
 * labelled data set, laid out in a row at the bottom left of the chart (the only layout the app
 * asks for).
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendVerticalAlignment { BOTTOM }

    public enum LegendHorizontalAlignment { LEFT }

    public enum LegendOrientation { HORIZONTAL }

    public enum LegendForm { SQUARE }

    private boolean mDrawInside = false;
    private float mFormSizeDp = 8f;
    private float mXEntrySpaceDp = 6f;

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    /** When true the legend is drawn over the plotting area instead of below it. */
    public void setDrawInside(boolean drawInside) {
        mDrawInside = drawInside;
    }

    public boolean isDrawInsideEnabled() {
        return mDrawInside;
    }

    public void setForm(LegendForm form) {
    }

    /** Size of the colour square in dp. */
    public void setFormSize(float size) {
        mFormSizeDp = size;
    }

    public float getFormSize() {
        return mFormSizeDp;
    }

    /** Space between two entries in dp. */
    public void setXEntrySpace(float space) {
        mXEntrySpaceDp = space;
    }

    public float getXEntrySpace() {
        return mXEntrySpaceDp;
    }
}
