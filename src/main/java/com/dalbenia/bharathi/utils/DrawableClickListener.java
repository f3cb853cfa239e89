/*
 * Callback that reports which side's drawable was tapped.
 */
package com.dalbenia.bharathi.utils;

public interface DrawableClickListener {

    enum DrawablePosition {TOP, BOTTOM, LEFT, RIGHT}

    void onClick(DrawablePosition target);
}
