/* Stand-in for the chart library's x axis (MPAndroidChart is not served): label position, count, step, formatter and colour. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;

public class XAxis {
    /**
     * The library's enum also has BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE; this stub offers only
     * TOP and BOTTOM.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    XAxisPosition position = XAxisPosition.TOP;
    boolean drawGridLines = true;
    float granularity = 1f;
    int labelCount = 6;
    DefaultAxisValueFormatter valueFormatter = new DefaultAxisValueFormatter(0);
    int textColor = Color.BLACK;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
    }

    public void setValueFormatter(DefaultAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public float getGranularity() {
        return granularity;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public DefaultAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public int getTextColor() {
        return textColor;
    }
}
