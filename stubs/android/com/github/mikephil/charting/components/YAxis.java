/* Stand-in for the chart library's y axis (MPAndroidChart is not served): range, label count, top space and colour. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis {
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    int labelCount = 6;
    float spaceTop = 10f;
    float axisMinimum = 0f;
    float axisMaximum = Float.NaN;
    int textColor = Color.BLACK;

    public void setLabelCount(int labelCount, boolean force) {
        this.labelCount = labelCount;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    public void setAxisMaximum(float axisMaximum) {
        this.axisMaximum = axisMaximum;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    /** The set maximum, else the highest value plus the top space. */
    public float getAxisMaximum(float dataMax) {
        return Float.isNaN(axisMaximum) ? dataMax * (1 + spaceTop / 100f) : axisMaximum;
    }

    public int getTextColor() {
        return textColor;
    }
}
