/*
 * Gives custom views access to their attribute arrays from R.styleable through this class.
 */
package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.china.R;

/**
 * The R.styleable arrays of the app's custom views, under the name the views use.
 */
public final class ResourceStyleables {
    /**
     * These are the same array objects as in R, not copies.
     */
    public static final int[] AtlasFrameView = R.styleable.AtlasFrameView;
    public static final int[] CurvedBottomNavigationView = R.styleable.CurvedBottomNavigationView;
    public static final int[] ImportanceView = R.styleable.ImportanceView;
    public static final int[] TextImageView = R.styleable.TextImageView;
}
