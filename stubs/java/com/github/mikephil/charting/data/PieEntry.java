/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting). One pie slice: its value, with an
 * attached object.
 */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    public PieEntry(float value, Object data) {
        super(0f, value, null, data);
    }

    public float getValue() {
        return getY();
    }
}
