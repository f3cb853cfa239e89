/*
 * A view whose height equals the top system window inset, so it reserves exactly the status bar
 * area; its width follows the parent's measure spec.
 */
package com.dalbenia.bharathi.activity;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

public class StatusBarViewActivity extends View {
    private int mStatusBarHeight = 0;

    public StatusBarViewActivity(Context context) {
        this(context, null);
    }

    public StatusBarViewActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mStatusBarHeight = insets.getSystemWindowInsetTop();
            // The inset is consumed here and the consumed result is returned, so it is not applied
            // a second time. Below Lollipop the height stays 0.
            insets = insets.consumeSystemWindowInsets();
        }
        return insets;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored. A 1080-pixel width spec gives 1080 × mStatusBarHeight, which
        // stays 0 until insets arrive.
        setMeasuredDimension(width, mStatusBarHeight);
    }
}
