/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting). A vertical gradient fill for a bar:
 * startColor at the top of the bar, endColor at its base.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class Fill {

    private final int mStartColor;
    private final int mEndColor;

    public Fill(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
    }

    /** Paints the rectangle with the gradient; the paint's shader is cleared afterwards. */
    public void fillRect(Canvas canvas, Paint paint, RectF rect) {
        paint.setShader(new LinearGradient(rect.left, rect.top, rect.left, rect.bottom,
                mStartColor, mEndColor, Shader.TileMode.CLAMP));
        canvas.drawRect(rect, paint);
        paint.setShader(null);
    }
}
