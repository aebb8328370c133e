/*
 * Re-exports the two chevron drawable ids as constants, so callers use these names rather than R
 * directly.
 */
package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.china.R;

/**
 * R.drawable entries under the name the calendar view uses.
 */
public final class DrawableIds2 {
    public static final int ic_chevron_left_black_24dp = R.drawable.ic_chevron_left_black_24dp;
    public static final int ic_chevron_right_black_24dp = R.drawable.ic_chevron_right_black_24dp;
}
