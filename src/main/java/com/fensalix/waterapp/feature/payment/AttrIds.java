/*
 * Holds one R.attr id as a Java constant, read as AttrIds.selectableItemBackgroundBorderless.
 */
package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.china.R;

/**
 * R.attr entries under the name the calendar view uses.
 */
public final class AttrIds {
    public static final int selectableItemBackgroundBorderless = R.attr.selectableItemBackgroundBorderless;
}
