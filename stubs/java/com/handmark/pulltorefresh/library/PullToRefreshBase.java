/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library). A vertical LinearLayout
 * holding a header indicator, the refreshable view and a footer indicator. Dragging down while the
 * view is scrolled to its top (or up while at its bottom, in BOTH mode) past a threshold and
 * releasing starts a refresh: the indicator stays on "Refreshing.." and the OnRefreshListener2 is
 * called, until onRefreshComplete(). startRefresh(boolean) is that same step, for code and tests.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** No pulling. */
        DISABLED,
        /** Pull down from the top only. */
        PULL_DOWN_TO_REFRESH,
        /** Pull down from the top, and up from the bottom. */
        BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private final int mTouchSlop;
    private final int mThreshold;
    private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
    private OnRefreshListener2<T> mOnRefreshListener;
    private boolean mRefreshing;

    // Pull gesture state: 0 none, 1 pulling down from the top, -1 pulling up from the bottom.
    private int mPullDirection;
    private float mDownY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (64 * context.getResources().getDisplayMetrics().density);
        mHeader = new LoadingLayout(context);
        mFooter = new LoadingLayout(context);
        mHeader.setVisibility(View.GONE);
        mFooter.setVisibility(View.GONE);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view is scrolled to its very top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view is scrolled to its very end. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    /** Sets texts on both indicators. */
    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                mHeader.setLastUpdatedLabel(label);
                mFooter.setLastUpdatedLabel(label);
            }
        };
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Starts a refresh as a finished pull would: from the top (pullDown) or from the bottom.
     * Does nothing when the mode does not allow that direction or a refresh is running.
     */
    public final void startRefresh(boolean pullDown) {
        if (mRefreshing || mMode == Mode.DISABLED || (!pullDown && mMode != Mode.BOTH)) {
            return;
        }
        mRefreshing = true;
        LoadingLayout indicator = pullDown ? mHeader : mFooter;
        indicator.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        indicator.setText(LoadingLayout.REFRESHING);
        indicator.setVisibility(View.VISIBLE);
        indicator.requestLayout();
        if (mOnRefreshListener != null) {
            if (pullDown) {
                mOnRefreshListener.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    /** Ends the running refresh and hides the indicators. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        resetIndicator(mHeader);
        resetIndicator(mFooter);
    }

    private void resetIndicator(LoadingLayout indicator) {
        indicator.setVisibility(View.GONE);
        indicator.setText(LoadingLayout.PULL);
        indicator.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        indicator.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                if (dy > mTouchSlop && isReadyForPullStart()) {
                    mPullDirection = 1;
                } else if (dy < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
                    mPullDirection = -1;
                }
                return mPullDirection != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPullDirection == 0) {
            return super.onTouchEvent(event);
        }
        LoadingLayout indicator = mPullDirection > 0 ? mHeader : mFooter;
        float distance = Math.max(0f, (event.getY() - mDownY) * mPullDirection) / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                indicator.setVisibility(View.VISIBLE);
                indicator.getLayoutParams().height = (int) distance;
                indicator.setText(distance >= mThreshold ? LoadingLayout.RELEASE : LoadingLayout.PULL);
                indicator.requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
                boolean pullDown = mPullDirection > 0;
                mPullDirection = 0;
                if (distance >= mThreshold) {
                    startRefresh(pullDown);
                } else {
                    resetIndicator(indicator);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPullDirection = 0;
                resetIndicator(indicator);
                return true;
            default:
                return true;
        }
    }
}
