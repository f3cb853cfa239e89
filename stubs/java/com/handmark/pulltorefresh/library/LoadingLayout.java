/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library). The indicator itself: a
 * main text ("Pull to refresh", "Release to refresh", "Refreshing..") and the last-updated label,
 * in a vertical LinearLayout.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows text only, unlike the library's abstract FrameLayout-based LoadingLayout, which also shows
 * a rotating or flipping image and a progress spinner.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {

    static final String PULL = "Pull to refresh";
    static final String RELEASE = "Release to refresh";
    static final String REFRESHING = "Refreshing...";

    private final TextView mText;
    private final TextView mSubText;

    LoadingLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mText = new TextView(context);
        mText.setTextColor(Color.DKGRAY);
        mText.setGravity(Gravity.CENTER);
        mSubText = new TextView(context);
        mSubText.setTextColor(Color.GRAY);
        mSubText.setGravity(Gravity.CENTER);
        mSubText.setVisibility(View.GONE);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mSubText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mText.setText(PULL);
    }

    void setText(CharSequence text) {
        mText.setText(text);
    }

    CharSequence getText() {
        return mText.getText();
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubText.setText(label);
        mSubText.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
