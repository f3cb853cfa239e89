/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting). The slices of a pie, one colour per
 * slice in turn.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }
}
