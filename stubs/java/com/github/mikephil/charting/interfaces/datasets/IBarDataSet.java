/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting). A data set a BarChart can draw.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Fill;

public interface IBarDataSet extends IDataSet<BarEntry> {

    /** Gradient fill for the bar at this index, or null to use getColor. */
    Fill getFill(int index);
}
