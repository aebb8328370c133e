/*
 * Formats chart axis values by rounding half up to the set number of decimals.
 */
package com.fensalix.waterapp.feature.payment;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Axis labels as numbers with the given count of decimals (0: whole task counts).
 */
public final class IndexAxisFormatter implements IAxisValueFormatter {
    private final int decimals;

    public IndexAxisFormatter(int decimals) {
        this.decimals = decimals;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // new BigDecimal(float) keeps the float's exact binary value, so 2.5f with 0 decimals
        // gives "3". toPlainString avoids exponent notation.
        return new BigDecimal(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }
}
