/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting). A bar chart: one bar per entry,
 * growing from 0, coloured by the data set's colours or gradient fills, with the value above (or
 * inside the top of) each bar.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Fill;

/**
 * Draws bars on the shared axes of BarLineChartBase, scaling each height by mPhaseY so animateY
 * grows them from 0.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean mDrawBarShadow = false;
    private boolean mDrawValueAboveBar = true;
    private final RectF mBar = new RectF();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A grey bar behind each bar over the full height. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
        invalidate();
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
        invalidate();
    }

    /**
     * The X range always widens by half a bar width on each side; MPAndroidChart does this only
     * after setFitBars(true), and otherwise cuts the outer bars in half.
     */
    @Override
    protected float[] xRange() {
        float half = mData.getBarWidth() / 2f;
        return new float[]{mData.getXMin() - half, mData.getXMax() + half};
    }

    @Override
    protected boolean yFromZero() {
        return true;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        boolean drawValues = mData.isDrawValuesEnabled() && mData.getEntryCount() < mMaxVisibleCount;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float y = e.getY() * mPhaseY;
                float left = px(e.getX() - half);
                float right = px(e.getX() + half);
                if (mDrawBarShadow) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(left, mContent.top, right, mContent.bottom, mPaint);
                }
                mBar.set(left, py(Math.max(y, 0f)), right, py(Math.min(y, 0f)));
                mPaint.setStyle(Paint.Style.FILL);
                Fill fill = set.getFill(i);
                if (fill != null) {
                    fill.fillRect(canvas, mPaint, mBar);
                } else {
                    mPaint.setColor(set.getColor(i));
                    canvas.drawRect(mBar, mPaint);
                }
                float x = (left + right) / 2f;
                float gap = dp(4f);
                if (drawValues) {
                    applyValueTextStyle();
                    String text = formatValue(set, e.getY(), e, s);
                    float textY;
                    if (mDrawValueAboveBar) {
                        textY = e.getY() >= 0 ? mBar.top - gap : mBar.bottom + gap - mTextPaint.ascent();
                    } else {
                        textY = e.getY() >= 0 ? mBar.top + gap - mTextPaint.ascent() : mBar.bottom - gap;
                    }
                    canvas.drawText(text, x, textY, mTextPaint);
                }
                Drawable icon = e.getIcon();
                if (icon != null && set.isDrawIconsEnabled()) {
                    int size = (int) dp(12f);
                    int top = (int) (mBar.top - gap - size - (drawValues ? mTextPaint.getFontSpacing() : 0f));
                    icon.setBounds((int) x - size / 2, top, (int) x + size / 2, top + size);
                    icon.draw(canvas);
                }
            }
        }
    }
}
