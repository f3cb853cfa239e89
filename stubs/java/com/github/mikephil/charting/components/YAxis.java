/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting). A vertical axis (left or right of
 * the plotting area).
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART,
        INSIDE_CHART
    }

    private final boolean mLeft;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;

    public YAxis(boolean left) {
        mLeft = left;
    }

    public boolean isLeft() {
        return mLeft;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }
}
