/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting). The data of a PieChart: one data set
 * of slices.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(single(dataSet));
    }

    private static List<PieDataSet> single(PieDataSet dataSet) {
        List<PieDataSet> list = new ArrayList<>();
        list.add(dataSet);
        return list;
    }

    public PieDataSet getDataSet() {
        return mDataSets.get(0);
    }
}
