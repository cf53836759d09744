/* Stand-in for the chart library's bar data set interface (MPAndroidChart is not served): the bars of one series. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {
    List<BarEntry> getValues();

    int getColor();
}
