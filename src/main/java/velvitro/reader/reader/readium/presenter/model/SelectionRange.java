/*
 * Holds the size and position of a text selection as eight integers, read once from a JSON object
 * and exposed through getters.
 */
package velvitro.reader.reader.readium.presenter.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SelectionRange
 * --------------
 * Gets the selection range size and position
 */
public class SelectionRange {

    private int height;
    private int width;
    private int bottom;
    private int left;
    private int right;
    private int y;
    private int top;
    private int x;

    public SelectionRange(JSONObject selectionRance) {
        // Keys are read in this fixed order, and the first missing or non-numeric one ends the
        // reads, so every later field stays 0. If "left" is absent, left, right, x and y are all
        // 0, while height, width, top and bottom keep their values. getInt truncates decimals, so
        // 12.7 becomes 12.
        try {
            height = selectionRance.getInt("height");
            width = selectionRance.getInt("width");
            top = selectionRance.getInt("top");
            bottom = selectionRance.getInt("bottom");
            left = selectionRance.getInt("left");
            right = selectionRance.getInt("right");
            x = selectionRance.getInt("x");
            y = selectionRance.getInt("y");
        } catch (JSONException je) {
            // fields not read keep their default value
        }

    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getBottom() {
        return bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getY() {
        return y;
    }

    public int getTop() {
        return top;
    }

    public int getX() {
        return x;
    }

    @Override
    public String toString() {
        return "SelectionRange [height = " + height + ", width = " + width + ", bottom = " + bottom + ", left = " + left
                + ", right = " + right + ", y = " + y + ", top = " + top + ", x = " + x + "]";
    }

}
