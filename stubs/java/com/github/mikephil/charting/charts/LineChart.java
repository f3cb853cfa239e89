/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting). A line chart: each data set is a
 * line through its points (straight or a smooth cubic curve), with optional circles at the points,
 * an optional fill below and the values above the points.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Plots each data set as one path through the mapped points, then draws its fill, circles and
 * values.
 */
public class LineChart extends BarLineChartBase<LineData> {

    private final Path mPath = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float[] xRange() {
        return new float[]{mData.getXMin(), mData.getXMax()};
    }

    @Override
    protected boolean yFromZero() {
        return false;
    }

    @Override
    protected void drawData(Canvas canvas) {
        boolean drawValues = mData.isDrawValuesEnabled() && mData.getEntryCount() < mMaxVisibleCount;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            int n = set.getEntryCount();
            if (n == 0) {
                continue;
            }
            float[] xs = new float[n];
            float[] ys = new float[n];
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                xs[i] = px(e.getX());
                // Points grow from the Y minimum here; MPAndroidChart multiplies each y by the
                // phase, so its points grow from 0.
                ys[i] = py(mYMin + (e.getY() - mYMin) * mPhaseY);
            }
            mPath.reset();
            mPath.moveTo(xs[0], ys[0]);
            float k = set.getCubicIntensity();
            for (int i = 1; i < n; i++) {
                // Every mode other than CUBIC_BEZIER, including STEPPED and HORIZONTAL_BEZIER,
                // draws straight segments here, unlike MPAndroidChart.
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    int pp = Math.max(i - 2, 0);
                    int nx = Math.min(i + 1, n - 1);
                    float c1x = xs[i - 1] + (xs[i] - xs[pp]) * k;
                    float c1y = ys[i - 1] + (ys[i] - ys[pp]) * k;
                    float c2x = xs[i] - (xs[nx] - xs[i - 1]) * k;
                    float c2y = ys[i] - (ys[nx] - ys[i - 1]) * k;
                    mPath.cubicTo(c1x, c1y, c2x, c2y, xs[i], ys[i]);
                } else {
                    mPath.lineTo(xs[i], ys[i]);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(mPath);
                fill.lineTo(xs[n - 1], mContent.bottom);
                fill.lineTo(xs[0], mContent.bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(0));
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
                mPaint.setAlpha(255);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(mPath, mPaint);
            if (set.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                for (int i = 0; i < n; i++) {
                    canvas.drawCircle(xs[i], ys[i], dp(set.getCircleRadius()), mPaint);
                }
            }
            if (drawValues) {
                applyValueTextStyle();
                for (int i = 0; i < n; i++) {
                    Entry e = set.getEntryForIndex(i);
                    canvas.drawText(formatValue(set, e.getY(), e, s), xs[i],
                            ys[i] - dp(set.getCircleRadius()) - dp(3f), mTextPaint);
                }
            }
        }
    }
}
