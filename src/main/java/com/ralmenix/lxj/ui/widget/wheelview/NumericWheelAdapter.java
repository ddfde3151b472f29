/*
 * Maps index 0..count-1 to min..max with no stored list. With min 5 and max 9 there are 5 items,
 * and index 2 gives 7, or "07" with format "%02d".
 */
package com.ralmenix.lxj.ui.widget.wheelview;

/**
 * The whole numbers from min to max, each shown in the given format.
 */
public class NumericWheelAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    /**
     * A null format gives the plain decimal number.
     */
    public String getItem(int index) {
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
