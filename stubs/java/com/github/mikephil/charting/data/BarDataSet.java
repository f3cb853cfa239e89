/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting). Bars, coloured by the colour list or
 * by gradient fills.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Fill;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private List<Fill> mFills = new ArrayList<>();

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    /** Gradient fills used in turn for the bars instead of the colours. */
    public void setFills(List<Fill> fills) {
        mFills = fills == null ? new ArrayList<Fill>() : fills;
    }

    @Override
    public Fill getFill(int index) {
        if (mFills.isEmpty()) {
            return null;
        }
        return mFills.get(Math.abs(index) % mFills.size());
    }
}
