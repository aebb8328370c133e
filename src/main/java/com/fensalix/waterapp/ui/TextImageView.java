/*
 * A CompoundButton that gives each compound drawable a fixed pixel size taken from eight width and
 * height attributes. readAttributes loads the sizes when the view is inflated with attributes.
 * applyDrawableSizes, called there and from setDrawables, sets each drawable's bounds through
 * scaleDrawable and hands the drawables back to the view. The padding getters add each side's
 * drawable intrinsic width to the normal padding.
 */
package com.fensalix.waterapp.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.fensalix.waterapp.feature.payment.ConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.fensalix.waterapp.feature.payment.ResourceStyleables;

/**
 * A [CompoundButton] whose compound drawables are sized from the view's attributes.
 */
public final class TextImageView extends CompoundButton {
    /**
     * Target sizes in pixels for the left, top, right and bottom drawables. 0 means not set, so
     * scaleDrawable derives that size from the other dimension.
     */
    public int leftWidth;
    public int leftHeight;
    public int topWidth;
    public int topHeight;
    public int rightWidth;
    public int rightHeight;
    public int bottomWidth;
    public int bottomHeight;

    /**
     * Without attrs nothing is read, the sizes stay 0 and no drawable is resized. A missing
     * attribute reads as 0. The TypedArray is recycled only after all eight reads.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray styles = context.obtainStyledAttributes(attrs, ResourceStyleables.TextImageView);
            this.leftWidth = styles.getDimensionPixelOffset(3, 0);
            this.leftHeight = styles.getDimensionPixelOffset(2, 0);
            this.topWidth = styles.getDimensionPixelOffset(7, 0);
            this.topHeight = styles.getDimensionPixelOffset(6, 0);
            this.rightWidth = styles.getDimensionPixelOffset(5, 0);
            this.rightHeight = styles.getDimensionPixelOffset(4, 0);
            this.bottomWidth = styles.getDimensionPixelOffset(1, 0);
            this.bottomHeight = styles.getDimensionPixelOffset(0, 0);
            styles.recycle();
            this.applyDrawableSizes();
        }

    }
    @TargetApi(21)
    public TextImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.readAttributes(context, attrs);
    }

    /**
     * Sets the drawables and then resizes them, so any bounds the caller gave are replaced by the
     * configured sizes.
     */
    public final void setDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        this.setCompoundDrawables(left, top, right, bottom);
        this.applyDrawableSizes();
    }

    /**
     * getCompoundDrawables returns left, top, right and bottom in that order, and the switch maps
     * each index to the matching field pair. The drawables are set again at the end so the view
     * takes up their new bounds.
     */
    public final void applyDrawableSizes() {
        Drawable [ ] compoundDrawables = this.getCompoundDrawables();
        Intrinsics.checkExpressionValueIsNotNull(compoundDrawables, "compoundDrawables");
        int length = compoundDrawables.length;

        for (int index = 0; index < length; index++) {
            switch(index) {
                case 0:
                    this.scaleDrawable(compoundDrawables[0], this.leftWidth, this.leftHeight);
                    break;
                case 1:
                    this.scaleDrawable(compoundDrawables[1], this.topWidth, this.topHeight);
                    break;
                case 2:
                    this.scaleDrawable(compoundDrawables[2], this.rightWidth, this.rightHeight);
                    break;
                case 3:
                    this.scaleDrawable(compoundDrawables[3], this.bottomWidth, this.bottomHeight);
            }
        }

        this.setCompoundDrawables(compoundDrawables [0], compoundDrawables [1],  compoundDrawables[2], compoundDrawables[3]);
    }

    // A zero width or height is derived from the other one, keeping the drawable's aspect ratio
    public final void scaleDrawable(Drawable drawable, int width, int height) {
        if (drawable != null ) {
            // Ratio is intrinsic height over intrinsic width. For a 48 by 24 drawable it is 0.5,
            // so width 0 with height 30 gives width 30 / 0.5 = 60, and width 40 with height 0
            // gives height 20.
            double ratio = (double) drawable.getIntrinsicHeight ( ) / (double) drawable.getIntrinsicWidth ( );

            drawable.setBounds ( 0, 0, width, height );
            Rect bound = drawable.getBounds ( );
            // When both sizes are 0 the bounds stay 0 by 0.
            if (bound.right != 0 || bound.bottom != 0) {
                if (bound.right == 0) {
                    bound.right = ( int ) ( (double) bound.bottom / ratio );
                    drawable.setBounds ( bound );
                }
                if (bound.bottom == 0) {
                    bound.bottom = ( int ) ( (double) bound.right * ratio );
                    drawable.setBounds ( bound );
                }
            }
        }

    }
    @Override
    public int getPaddingTop() {
        int result = super.getPaddingTop();
        Drawable drawable = this.getCompoundDrawables()[1];
        return result + ( ( drawable != null ) ? drawable.getIntrinsicWidth() : 0);
    }
    @Override
    public int getPaddingRight() {
        int result = super.getPaddingRight();
        Drawable drawable = this.getCompoundDrawables()[2];
        return result + ( (  drawable != null ) ? drawable.getIntrinsicWidth() : 0);
    }
    @Override
    public int getPaddingLeft() {
        // Reports the base padding plus the left drawable's intrinsic width rather than its
        // resized bounds, or adds nothing when there is no drawable.
        int result = super.getPaddingLeft();
        Drawable drawable = this.getCompoundDrawables()[0];
        return result + ((   drawable != null ) ?  drawable.getIntrinsicWidth() : 0);
    }
    @Override
    public int getPaddingBottom() {
        int result = super.getPaddingBottom();
        Drawable drawable = this.getCompoundDrawables()[3];
        return result + ( (   drawable != null ) ?  drawable.getIntrinsicWidth() : 0);
    }

    /**
     * Bit 2 of mask drops attrs, which also skips readAttributes; bit 4 sets defStyleAttr to 0.
     */
    public TextImageView( Context context, AttributeSet attrs, int defStyleAttr, int mask, ConstructorMarker marker) {
        this( context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr );
    }

    public TextImageView( Context context) {
        this(context, (AttributeSet) null, 0, 6, (ConstructorMarker) null);
    }

    public TextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.readAttributes(context, attrs);
    }

    public TextImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4,  null);
    }

}
