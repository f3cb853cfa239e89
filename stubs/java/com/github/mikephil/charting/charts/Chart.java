/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting). Base of the three chart views: holds
 * the data, description, legend and plotting area, runs the Y animation and draws "No chart data
 * available." when there is no data. The stand-in draws the data plainly and has no touch gestures
 * (zoom, drag, highlight): the settings for them are accepted and ignored.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses draw in drawChart, which onDraw calls only when the data has entries; setData and
 * notifyDataSetChanged refresh the data's ranges through notifyDataChanged before redrawing.
 */
public abstract class Chart<D extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected D mData;
    /**
     * Never drawn here; MPAndroidChart draws an enabled description's text in the bottom right
     * corner.
     */
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    protected float mPhaseY = 1f;
    protected float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;
    private ValueAnimator mAnimator;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    public void setData(D data) {
        mData = data;
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public D getData() {
        return mData;
    }

    /** Redraws after the data object was changed in place. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = left;
        mExtraTop = top;
        mExtraRight = right;
        mExtraBottom = bottom;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setMaxHighlightDistance(float distanceDp) {
    }

    /** Grows the values from 0 to their height over the given milliseconds. */
    public void animateY(int durationMillis) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // ValueAnimator's default interpolator speeds up and then slows down, whereas
        // MPAndroidChart's animateY(int) grows the values linearly.
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mPhaseY = 0f;
        mAnimator.start();
    }

    protected float dp(float value) {
        return value * mDensity;
    }

    protected boolean hasEntries() {
        return mData != null && mData.getEntryCount() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            mTextPaint.setTypeface(null);
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12f));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        drawChart(canvas);
    }

    protected abstract void drawChart(Canvas canvas);

    /** The text drawn for an entry's value. */
    protected String formatValue(IDataSet<?> set, float value, Entry entry, int dataSetIndex) {
        IValueFormatter formatter = set.getValueFormatter();
        if (formatter != null) {
            return formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler);
        }
        return new DecimalFormat("#,##0.#").format(value);
    }

    protected void applyValueTextStyle() {
        mTextPaint.setTypeface(mData.getValueTypeface());
        mTextPaint.setTextSize(dp(mData.getValueTextSize()));
        mTextPaint.setColor(mData.getValueTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Height the legend needs below the plotting area (0 when it is off or drawn inside). */
    protected float legendHeight() {
        if (!mLegend.isEnabled() || mLegend.isDrawInsideEnabled() || legendEntries().isEmpty()) {
            return 0f;
        }
        return Math.max(dp(mLegend.getFormSize()), dp(mLegend.getTextSize())) + dp(8f);
    }

    /**
     * One entry per labelled data set, in its first colour; MPAndroidChart lists every colour of a
     * multi-coloured set, and each slice of a pie.
     */
    private List<Object[]> legendEntries() {
        List<Object[]> entries = new ArrayList<>();
        if (mData == null) {
            return entries;
        }
        for (IDataSet<?> set : mData.getDataSets()) {
            String label = set.getLabel();
            if (label != null && label.length() > 0) {
                entries.add(new Object[]{label, set.getColor(0)});
            }
        }
        return entries;
    }

    /** Draws the legend in a row from the bottom left, below or inside the given area. */
    protected void drawLegend(Canvas canvas, RectF content) {
        if (!mLegend.isEnabled()) {
            return;
        }
        List<Object[]> entries = legendEntries();
        if (entries.isEmpty()) {
            return;
        }
        float form = dp(mLegend.getFormSize());
        mTextPaint.setTypeface(mLegend.getTypeface());
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float baseY = mLegend.isDrawInsideEnabled() ? content.bottom - dp(4f) : getHeight() - dp(4f);
        float x = content.left;
        for (Object[] e : entries) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor((Integer) e[1]);
            canvas.drawRect(x, baseY - form, x + form, baseY, mPaint);
            x += form + dp(3f);
            String label = (String) e[0];
            canvas.drawText(label, x, baseY, mTextPaint);
            x += mTextPaint.measureText(label) + dp(mLegend.getXEntrySpace());
        }
    }
}
