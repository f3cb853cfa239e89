/*
 * Gathers display settings for calendar item views as a plain mutable bean with no JSON mapping,
 * so callers set the values and readers use the getters. No defaults are applied: until set, each
 * format is null, each size is 0 and both show flags are false.
 */
package com.dalbenia.bharathi.model;

/**
 * Look of the horizontal calendar items (DaysAdapter, MonthsAdapter): date formats and text sizes
 * (sp) of the three text lines, whether the top and bottom lines show, and the selector colour
 * (null = none).
 */
public class HorizontalCalendarConfig {
    /**
     * The format strings are stored as given with no pattern check, so an invalid pattern is not
     * caught here.
     */
    private String formatTopText;
    private String formatMiddleText;
    private String formatBottomText;
    /**
     * Sizes are plain floats with no range check, so a zero or negative value is kept as is.
     */
    private float sizeTopText;
    private float sizeMiddleText;
    private float sizeBottomText;
    private boolean showTopText;
    private boolean showBottomText;
    /**
     * Boxed so that null can stand apart from 0, which as an Android colour int is itself a value;
     * unboxing a null result to int would throw NullPointerException.
     */
    private Integer selectorColor;

    public String getFormatTopText() {
        return formatTopText;
    }

    public void setFormatTopText(String formatTopText) {
        this.formatTopText = formatTopText;
    }

    public String getFormatMiddleText() {
        return formatMiddleText;
    }

    public void setFormatMiddleText(String formatMiddleText) {
        this.formatMiddleText = formatMiddleText;
    }

    public String getFormatBottomText() {
        return formatBottomText;
    }

    public void setFormatBottomText(String formatBottomText) {
        this.formatBottomText = formatBottomText;
    }

    public float getSizeTopText() {
        return sizeTopText;
    }

    public void setSizeTopText(float sizeTopText) {
        this.sizeTopText = sizeTopText;
    }

    public float getSizeMiddleText() {
        return sizeMiddleText;
    }

    public void setSizeMiddleText(float sizeMiddleText) {
        this.sizeMiddleText = sizeMiddleText;
    }

    public float getSizeBottomText() {
        return sizeBottomText;
    }

    public void setSizeBottomText(float sizeBottomText) {
        this.sizeBottomText = sizeBottomText;
    }

    public boolean isShowTopText() {
        return showTopText;
    }

    public void setShowTopText(boolean showTopText) {
        this.showTopText = showTopText;
    }

    public boolean isShowBottomText() {
        return showBottomText;
    }

    public void setShowBottomText(boolean showBottomText) {
        this.showBottomText = showBottomText;
    }

    public Integer getSelectorColor() {
        return selectorColor;
    }

    public void setSelectorColor(Integer selectorColor) {
        this.selectorColor = selectorColor;
    }
}
