/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting). The chart description. The app only
 * switches it off; this stand-in has no description text, so nothing is drawn for it either way.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
