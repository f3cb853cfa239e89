/*
 * A link movement method that catches ActivityNotFoundException when a tapped link has no app to
 * open it. It reports such a touch as handled, and a single lazily created instance is shared.
 */
package com.dalbenia.bharathi.utils;

import android.content.ActivityNotFoundException;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class CustomLinkMovementMethod extends LinkMovementMethod {

    private static CustomLinkMovementMethod sInstance;

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new CustomLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        try {
            return super.onTouchEvent(widget, buffer, event);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // True marks the tap as consumed even though no activity opened.
            return true;
        }
    }
}
