/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting): the chart's view port, handed to
 * value formatters; the app's formatters don't read it.
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
