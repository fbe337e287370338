package com.obdatix.common.view.wheel.adapter;

import android.content.Context;

import app.config.common.widget.wheel.adapter.BaseWheelAdapter;

/**
 * The simplest adapter for wheel. It presents sequential numeric values in a predefined range
 */
public class NumericWheelAdapter extends BaseWheelAdapter {

    /**
     * The default max value
     */
    public static final int DEFAULT_MAX_VALUE = 9;

    /**
     * The default min value
     */
    public static final int DEFAULT_MIN_VALUE = 0;

    // Values
    public int minValue;
    public int maxValue;

    // format
    public String format;

    /**
     * Constructor
     *
     * @param context the currentContext
     */
    public NumericWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * Constructor
     *
     * @param context the currentContext
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    /**
     * Constructor
     *
     * @param context the currentContext
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format the format string
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indices outside 0..count-1 give null. Example: min 1, max 12 gives 12 items, and index 0
        // shows "1".
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            // The format receives the value as its only argument, so "%02d" turns 5 into "05".
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so the default 0..9 gives 10 items. If max is below min, the
        // count is zero or negative and every index returns null.
        return maxValue - minValue + 1;
    }

    /**
     * Notifying lets the wheel re-read the count and texts after the range changes.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        notifyDataChanged();
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        notifyDataChanged();
    }
}
