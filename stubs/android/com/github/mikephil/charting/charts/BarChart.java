/*
 * Stand-in for the chart library's bar chart view (MPAndroidChart is not served): a plain View that
 * draws the bars of its BarData between the y-axis range, with axis labels, values and legend label.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends View {
    /**
     * The description is stored but never drawn here, while the library draws its text in a corner
     * of the chart when enabled.
     */
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean drawGridBackground = true;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private int maxVisibleValueCount = 100;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean drawBarShadow) {
        this.drawBarShadow = drawBarShadow;
    }

    public void setDrawValueAboveBar(boolean drawValueAboveBar) {
        this.drawValueAboveBar = drawValueAboveBar;
    }

    public Description getDescription() {
        return description;
    }

    public void setGridBackgroundColor(int color) {
        this.gridBackgroundColor = color;
    }

    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    /**
     * Ignored in this stub; in the library it lets a pinch zoom both axes together.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        notifyDataSetChanged();
        invalidate();
    }

    public void notifyDataSetChanged() {
        if (data != null) data.notifyDataChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float text = 10 * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(text);
        if (data == null || data.getDataSetCount() == 0) {
            paint.setColor(Color.GRAY);
            canvas.drawText("No chart data available.", text, getHeight() / 2f, paint);
            return;
        }
        float left = text * 3, right = getWidth() - text * 3, top = text, bottom = getHeight() - text * 2;
        float yMin = axisLeft.getAxisMinimum(), yMax = Math.max(axisLeft.getAxisMaximum(data.getYMax()), yMin + 1);
        int slots = 0;
        for (int i = 0; i < data.getDataSetCount(); i++)
            for (BarEntry e : data.getDataSetByIndex(i).getValues()) slots = Math.max(slots, (int) e.getX() + 1);
        float slot = (right - left) / Math.max(slots, 1);
        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        for (int i = 0; i <= axisLeft.getLabelCount(); i++) {
            // Splits the axis range into equal steps starting at the minimum, whereas the library
            // rounds the label interval to a tidy value unless the label count is forced.
            float value = yMin + (yMax - yMin) * i / axisLeft.getLabelCount(), y = bottom - (bottom - top) * i / axisLeft.getLabelCount();
            paint.setColor(axisLeft.getTextColor());
            canvas.drawText(String.valueOf(Math.round(value)), 0, y, paint);
            paint.setColor(axisRight.getTextColor());
            canvas.drawText(String.valueOf(Math.round(value)), right + 2, y, paint);
        }
        int step = (int) Math.max(xAxis.getGranularity(), Math.ceil(slots / (double) Math.max(xAxis.getLabelCount(), 1)));
        paint.setColor(xAxis.getTextColor());
        for (int x = 0; x < slots; x += step) {
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? getHeight() - text / 2 : text;
            canvas.drawText(xAxis.getValueFormatter().getFormattedValue(x), left + slot * x, y, paint);
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            boolean values = drawValueAboveBar && set.getValues().size() <= maxVisibleValueCount;
            for (BarEntry e : set.getValues()) {
                float center = left + slot * (e.getX() + 0.5f), half = slot * data.getBarWidth() / 2;
                float height = Math.min(Math.max(e.getY(), yMin), yMax) - yMin;
                float barTop = bottom - (bottom - top) * height / (yMax - yMin);
                // Bar shadows fill the whole height of the plot area, from top to bottom, behind
                // each bar.
                if (drawBarShadow) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawRect(center - half, top, center + half, bottom, paint);
                }
                paint.setColor(set.getColor());
                canvas.drawRect(center - half, barTop, center + half, bottom, paint);
                if (values) {
                    paint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity);
                    canvas.drawText(String.valueOf(Math.round(e.getY())), center - half, barTop - 2, paint);
                    paint.setTextSize(text);
                }
            }
        }
    }
}
