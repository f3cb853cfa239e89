/*
 * Stand-in for ShowHidePasswordEditText (com.scottyab.showhidepasswordedittext). A password field
 * whose text starts hidden; tapping the eye icon (the platform's android.R.drawable.ic_menu_view)
 * at its end shows or hides the text.
 */
package com.scottyab.showhidepasswordedittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Toggles the password between masked and plain text with one platform eye icon that is dimmed
 * while the text is hidden, where the library swaps between its own show and hide icons.
 */
public class ShowHidePasswordEditText extends AppCompatEditText {

    private boolean mVisible = false;

    public ShowHidePasswordEditText(Context context) {
        super(context);
        init();
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Drawable eye = getContext().getDrawable(android.R.drawable.ic_menu_view);
        if (eye != null) {
            int size = (int) (24 * getResources().getDisplayMetrics().density);
            eye.setBounds(0, 0, size, size);
            eye.setAlpha(120);
        }
        Drawable[] current = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(current[0], current[1], eye, current[3]);
        applyVisibility();
    }

    private void applyVisibility() {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        setTransformationMethod(mVisible ? null : PasswordTransformationMethod.getInstance());
        Drawable eye = getCompoundDrawablesRelative()[2];
        if (eye != null) {
            eye.setAlpha(mVisible ? 255 : 120);
        }
        if (start >= 0 && end >= 0 && end <= length()) {
            setSelection(start, end);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable eye = getCompoundDrawablesRelative()[2];
        if (eye != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            int iconArea = eye.getBounds().width() + getCompoundDrawablePadding() + getPaddingEnd();
            boolean onIcon = rtl ? event.getX() <= iconArea : event.getX() >= getWidth() - iconArea;
            if (onIcon) {
                mVisible = !mVisible;
                applyVisibility();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
