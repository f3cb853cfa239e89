/*
 * A horizontally scrolling row of text tabs tied to a ViewPager. setViewPager registers a
 * page-change listener and builds one bold, upper-case tab per adapter page, and tapping a tab
 * moves the pager to that page. The pager's scroll callbacks come back through
 * InternalViewPagerListener. It passes the page and the drag fraction to SlidingTabStrip, which
 * slides the indicator under the tabs, and it scrolls this view to keep the current tab near the
 * left edge. The strip is created once and owned here. setDistributeEvenly must be called before
 * setViewPager, because only tab building reads it.
 */
package com.dalbenia.bharathi.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Lets callers pick an indicator colour per tab position. SlidingTabStrip blends between
     * neighbouring colours while a page is being dragged.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    /**
     * The only child of this scroll view. It holds the tab TextViews in adapter order, so a child
     * index equals a page index.
     */
    private final SlidingTabStrip mTabStrip;
    private ViewPager mViewPager;
    private boolean mDistributeEvenly;
    /**
     * One listener instance kept for the view's life, so setViewPager can remove exactly the one
     * it added to the previous pager.
     */
    private final InternalViewPagerListener mPageChangeListener = new InternalViewPagerListener();

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        // Forwarded to the strip, which redraws at once, so this may be set before or after
        // setViewPager.
        mTabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /**
     * Rebuilds the tabs from scratch. Old tabs are cleared and the old pager unhooked first, so
     * switching pagers leaves no stale listener or duplicate tabs. Passing null leaves an empty
     * strip. Adapter changes made after this call are only picked up by calling it again.
     */
    public void setViewPager(ViewPager viewPager) {
        mTabStrip.removeAllViews();
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mPageChangeListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        // A pager without an adapter leaves the strip empty. scrollToTab and the listener then
        // return early on the zero child count.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabView = createTabView(getContext());
            if (mDistributeEvenly) {
                // The cast holds because createTabView always sets LinearLayout params. Width 0
                // with weight 1 splits the strip's width equally, and setFillViewport(true) makes
                // the strip at least as wide as this view.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }
            tabView.setText(adapter.getPageTitle(i));
            // A captured copy, so each click listener keeps its own page index.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tabView);
            // Set after the view is added; only the tab of the pager's current item starts
            // selected.
            tabView.setSelected(i == mViewPager.getCurrentItem());
        }
    }

    private TextView createTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setAllCaps(true);
        // The 16 dp padding converted to pixels, e.g. 32 px on every side at density 2.0,
        // truncated for fractional densities.
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mViewPager != null) {
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls so that the tab's left edge plus positionOffset pixels sits 48 dp (three times the
     * tab padding) from the left, leaving part of the previous tab visible. Only the first tab at
     * rest scrolls to its exact left edge. E.g. at density 2.0, tab 2 at left 400 with offset 0
     * gives a target of 400 - 96 = 304. Out-of-range indexes and an empty strip do nothing.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        int tabStripChildCount = mTabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= (int) (TAB_VIEW_PADDING_DIPS * 3 * getResources().getDisplayMetrics().density);
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = mTabStrip.getChildCount();
            // Positions with no matching tab, such as any position while the strip is empty, are
            // ignored.
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = mTabStrip.getChildAt(position);
            // The extra offset follows the drag, e.g. halfway (0.5) across a 200 px tab adds 100
            // px, so the scroll moves smoothly from one tab toward the next.
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Remembered so that onPageSelected can tell a jump made at rest from one reported
            // mid-scroll.
            mScrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // While a drag or settle is running, onPageScrolled already moves the indicator and
            // the scroll. Only when the last state was idle does the selection itself snap them to
            // the new page.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // The selected state always follows the selection, whatever the scroll state.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                mTabStrip.getChildAt(i).setSelected(position == i);
            }
        }
    }
}
