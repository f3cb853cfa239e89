/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting). Base of the bar and line charts: the
 * X axis and the two Y axes, the plotting area and the mapping of values to pixels; draws the
 * grid, axis lines and labels around what the subclass draws.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/**
 * Works out the X and Y ranges and lays out the plotting area in mContent. It then draws, in
 * order, the grid, the subclass data clipped to that area, the axes and the legend. px and py map
 * values into mContent.
 */
public abstract class BarLineChartBase<D extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<D> {

    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(true);
    protected final YAxis mAxisRight = new YAxis(false);
    protected boolean mDrawGridBackground = false;
    protected int mMaxVisibleCount = 100;
    private boolean mCustomViewPortOffsets = false;
    private float mOffLeft, mOffTop, mOffRight, mOffBottom;

    /** Current ranges, set before drawData is called. */
    protected float mXMin, mXMax, mYMin, mYMax;
    protected final RectF mContent = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * Empty here; in MPAndroidChart this makes a pinch zoom both axes together.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    /**
     * Empty here, unlike MPAndroidChart, where it lets a zoomed chart be dragged.
     */
    public void setDragEnabled(boolean enabled) {
    }

    /**
     * Empty here; MPAndroidChart scales the chart on gestures while this is on.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    /** Value texts are drawn only while the chart has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    /** Fixed offsets (dp) of the plotting area inside the view, instead of computed ones. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortOffsets = true;
        mOffLeft = left;
        mOffTop = top;
        mOffRight = right;
        mOffBottom = bottom;
        invalidate();
    }

    /** Range of x the plotting area shows (bars widen it by half a bar on each side). */
    protected abstract float[] xRange();

    /** Whether the Y range always includes 0 (bars grow from 0). */
    protected abstract boolean yFromZero();

    protected abstract void drawData(Canvas canvas);

    protected float px(float x) {
        return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    protected float py(float y) {
        return mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    private float[] yRange(YAxis axis) {
        float min = mData.getYMin();
        float max = mData.getYMax();
        if (yFromZero()) {
            min = Math.min(min, 0f);
            max = Math.max(max, 0f);
        }
        if (!axis.hasCustomMaximum()) {
            max = max + (max - min) * 0.1f;
        }
        if (axis.hasCustomMinimum()) {
            min = axis.getAxisMinimum();
        }
        if (axis.hasCustomMaximum()) {
            max = axis.getAxisMaximum();
        }
        if (max <= min) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }

    private float maxLabelWidth(YAxis axis, float min, float max) {
        textStyle(axis.getTypeface(), axis.getTextSize(), axis.getTextColor());
        float width = 0f;
        for (float v : axis.computeLabelValues(min, max)) {
            width = Math.max(width, mTextPaint.measureText(axis.getFormattedLabel(v)));
        }
        return width;
    }

    private void textStyle(android.graphics.Typeface typeface, float sizeDp, int color) {
        mTextPaint.setTypeface(typeface);
        mTextPaint.setTextSize(dp(sizeDp));
        mTextPaint.setColor(color);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float[] xr = xRange();
        mXMin = xr[0];
        mXMax = xr[1];
        if (mXMax <= mXMin) {
            mXMin -= 0.5f;
            mXMax += 0.5f;
        }
        YAxis main = mAxisLeft.isEnabled() || !mAxisRight.isEnabled() ? mAxisLeft : mAxisRight;
        float[] yr = yRange(main);
        mYMin = yr[0];
        mYMax = yr[1];
        // The right range comes from all data sets, and all data is plotted against the main axis;
        // MPAndroidChart scales each data set against the axis it depends on.
        float[] rightRange = yRange(mAxisRight);

        // Plotting area.
        float left, top, right, bottom;
        if (mCustomViewPortOffsets) {
            left = dp(mOffLeft);
            top = dp(mOffTop);
            right = getWidth() - dp(mOffRight);
            bottom = getHeight() - dp(mOffBottom);
        } else {
            float pad = dp(8f);
            left = pad + dp(mExtraLeft);
            right = getWidth() - pad - dp(mExtraRight);
            top = pad + dp(mExtraTop);
            bottom = getHeight() - pad - dp(mExtraBottom) - legendHeight();
            if (mAxisLeft.isEnabled() && mAxisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                left += maxLabelWidth(mAxisLeft, mYMin, mYMax) + dp(4f);
            }
            if (mAxisRight.isEnabled() && mAxisRight.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                right -= maxLabelWidth(mAxisRight, rightRange[0], rightRange[1]) + dp(4f);
            }
            if (mXAxis.isEnabled() && mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= xLabelHeight() + dp(4f);
            }
        }
        mContent.set(left, top, Math.max(left + 1f, right), Math.max(top + 1f, bottom));

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawGrid(canvas);
        canvas.save();
        canvas.clipRect(mContent.left, mContent.top - dp(16f), mContent.right, mContent.bottom);
        drawData(canvas);
        canvas.restore();
        drawAxes(canvas, rightRange);
        drawLegend(canvas, mContent);
    }

    private float xLabelHeight() {
        textStyle(mXAxis.getTypeface(), mXAxis.getTextSize(), mXAxis.getTextColor());
        float textHeight = mTextPaint.getFontSpacing();
        float angle = Math.abs(mXAxis.getLabelRotationAngle()) % 180f;
        if (angle == 0f) {
            return textHeight;
        }
        float width = 0f;
        for (float v : mXAxis.computeLabelValues(mXMin, mXMax)) {
            width = Math.max(width, mTextPaint.measureText(mXAxis.getFormattedLabel(v)));
        }
        double rad = Math.toRadians(angle);
        return (float) (Math.abs(width * Math.sin(rad)) + Math.abs(textHeight * Math.cos(rad)));
    }

    private void drawGrid(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(0.5f));
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mPaint.setColor(mXAxis.getGridColor());
            for (float v : mXAxis.computeLabelValues(mXMin, mXMax)) {
                float x = px(v);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
        }
        // Only one Y axis gets grid lines here, whereas MPAndroidChart draws them for each enabled
        // axis that has them turned on.
        YAxis main = mAxisLeft.isEnabled() ? mAxisLeft : mAxisRight;
        if (main.isEnabled() && main.isDrawGridLinesEnabled()) {
            mPaint.setColor(main.getGridColor());
            for (float v : main.computeLabelValues(mYMin, mYMax)) {
                float y = py(v);
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
        }
    }

    private void drawAxes(Canvas canvas, float[] rightRange) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1f));
        // X axis line and labels.
        if (mXAxis.isEnabled()) {
            if (mXAxis.isDrawAxisLineEnabled()) {
                mPaint.setColor(mXAxis.getAxisLineColor());
                canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
            }
            textStyle(mXAxis.getTypeface(), mXAxis.getTextSize(), mXAxis.getTextColor());
            float angle = mXAxis.getLabelRotationAngle();
            // Labels go below the plotting area for every position except BOTTOM_INSIDE, so TOP
            // and BOTH_SIDED differ from MPAndroidChart, which puts TOP labels above the chart.
            boolean inside = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE;
            for (float v : mXAxis.computeLabelValues(mXMin, mXMax)) {
                String label = mXAxis.getFormattedLabel(v);
                if (label == null || label.length() == 0) {
                    continue;
                }
                float x = px(v);
                if (angle == 0f) {
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    float y = inside ? mContent.bottom - dp(3f) : mContent.bottom + dp(3f) - mTextPaint.ascent();
                    canvas.drawText(label, x, y, mTextPaint);
                } else {
                    // Rotated labels run away from the axis line.
                    float y = inside ? mContent.bottom - dp(3f) : mContent.bottom + dp(3f);
                    canvas.save();
                    canvas.rotate(inside ? -Math.abs(angle) : Math.abs(angle), x, y);
                    mTextPaint.setTextAlign(Paint.Align.LEFT);
                    float shift = (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
                    canvas.drawText(label, x, y - shift, mTextPaint);
                    canvas.restore();
                }
            }
        }
        drawYAxis(canvas, mAxisLeft, mYMin, mYMax);
        drawYAxis(canvas, mAxisRight, rightRange[0], rightRange[1]);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float min, float max) {
        if (!axis.isEnabled()) {
            return;
        }
        float lineX = axis.isLeft() ? mContent.left : mContent.right;
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1f));
            mPaint.setColor(axis.getAxisLineColor());
            canvas.drawLine(lineX, mContent.top, lineX, mContent.bottom, mPaint);
        }
        textStyle(axis.getTypeface(), axis.getTextSize(), axis.getTextColor());
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        boolean alignLeft = axis.isLeft() == inside;
        mTextPaint.setTextAlign(alignLeft ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float textX = axis.isLeft() ? (inside ? lineX + dp(4f) : lineX - dp(4f))
                : (inside ? lineX - dp(4f) : lineX + dp(4f));
        float half = (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        List<Float> values = axis.computeLabelValues(min, max);
        for (float v : values) {
            float y = mContent.bottom - (v - min) / (max - min) * mContent.height();
            canvas.drawText(axis.getFormattedLabel(v), textX, y - half, mTextPaint);
        }
    }
}
