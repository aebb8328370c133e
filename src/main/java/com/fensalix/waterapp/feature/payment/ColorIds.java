/*
 * Re-exports the black colour resource id as a constant under this class's name.
 */
package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.china.R;

/**
 * R.color entries under the name the calendar view uses.
 */
public final class ColorIds {
    public static final int black = R.color.black;
}
