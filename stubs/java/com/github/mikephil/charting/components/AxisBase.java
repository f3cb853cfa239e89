/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting). Settings of an axis and the
 * computation of its range and label positions.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {

    protected boolean mDrawAxisLine = true;
    protected boolean mDrawGridLines = true;
    protected float mGranularity = 0f;
    protected int mLabelCount = 6;
    protected boolean mForceLabels = false;
    protected boolean mCustomMin = false;
    protected boolean mCustomMax = false;
    protected float mAxisMinimum;
    protected float mAxisMaximum;
    protected int mAxisLineColor = Color.GRAY;
    /**
     * Light grey by default in this stub, whereas MPAndroidChart starts its grid in the same grey
     * as its axis line.
     */
    protected int mGridColor = Color.LTGRAY;
    protected IAxisValueFormatter mValueFormatter;

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    /** Smallest step between two labels, in axis units; 0 means no minimum. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** force: when true exactly count labels are spread over the range. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = force;
    }

    public void setAxisMinimum(float min) {
        mCustomMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMinValue(float min) {
        setAxisMinimum(min);
    }

    public void setAxisMaxValue(float max) {
        mCustomMax = true;
        mAxisMaximum = max;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public boolean hasCustomMinimum() {
        return mCustomMin;
    }

    public boolean hasCustomMaximum() {
        return mCustomMax;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** The label text for an axis value: the app's formatter, else the number itself. */
    public String getFormattedLabel(float value) {
        if (mValueFormatter != null) {
            return mValueFormatter.getFormattedValue(value, this);
        }
        return new DecimalFormat("#,##0.##").format(value);
    }

    /** Positions of the labels between min and max. */
    public List<Float> computeLabelValues(float min, float max) {
        List<Float> values = new ArrayList<>();
        float range = max - min;
        if (range <= 0f) {
            values.add(min);
            return values;
        }
        if (mForceLabels) {
            float step = range / (mLabelCount - 1);
            for (int i = 0; i < mLabelCount; i++) {
                values.add(min + i * step);
            }
            return values;
        }
        // About mLabelCount labels on a rounded step (1, 2 or 5 times a power of ten).
        double raw = range / mLabelCount;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double residual = raw / magnitude;
        double step = (residual > 5 ? 10 : residual > 2 ? 5 : residual > 1 ? 2 : 1) * magnitude;
        if (mGranularity > 0f && step < mGranularity) {
            step = mGranularity;
        }
        double first = Math.ceil(min / step) * step;
        for (int i = 0; first + i * step <= max + step * 0.001; i++) {
            float f = (float) (first + i * step);
            values.add(Math.abs(f) < step * 1e-6 ? 0f : f);
        }
        return values;
    }
}
