/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library). The "pull to refresh"
 * indicator shown above (or below) the list.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    /** Text shown under the indicator's main text, e.g. the time of the last refresh. */
    void setLastUpdatedLabel(CharSequence label);
}
