/*
 * Holds a single integer resource identifier for a drawable.
 */
package com.fensalix.waterapp.feature.payment;

public final class DrawableIds {
    public static final int scale_with_alpha = 2130837515;
}
