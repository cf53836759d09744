/* Stand-in for the chart library's axis value formatter (MPAndroidChart is not served): writes a value with a fixed number of decimals. */
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public class DefaultAxisValueFormatter {
    private final int digits;

    public DefaultAxisValueFormatter(int digits) {
        this.digits = digits;
    }

    public String getFormattedValue(float value) {
        return String.format(Locale.getDefault(), "%." + digits + "f", value);
    }
}
