/*
 * A CheckBox whose button drawable is rebuilt from color each time the view's size changes. A
 * StateListDrawable shows a filled radial-gradient circle when the box is checked and a 2dp ring
 * otherwise. setColor sets the color, but the drawable picks it up only on the next size change,
 * since onSizeChanged is the only place that builds it.
 */
package com.fensalix.waterapp.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.fensalix.waterapp.feature.payment.ConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.fensalix.waterapp.feature.payment.RingDrawableBuilder;
import com.fensalix.waterapp.feature.payment.ScreenUtils;

/**
 * A [CheckBox] whose button drawable is a ring in [color], and a
 * radial gradient circle of [color] when the view is checked
 */
public final class TagRingCheckBox extends CheckBox {
    public int color;

    public TagRingCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int mask, ConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final int getColor() {
        return this.color;
    }

    public final void refreshState() {
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        int diameter = w;
        super.onSizeChanged(w, h, oldw, oldh);

        StateListDrawable backDrawable = new StateListDrawable();

        // The gradient runs from color to color - Integer.MIN_VALUE, which flips the top bit of
        // the ARGB int: opaque 0xFF2196F3 becomes 0x7F2196F3, the same color at about half alpha.
        GradientDrawable tint = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{this.color, this.color - Integer.MIN_VALUE});
        Drawable inner = (Drawable)tint;
        // Shape 1 is an oval and gradient type 1 is radial. A w by w oval with radius w / 2,
        // centred at (0.5, 0.5), gives a circle that fades from color at the centre to the
        // half-alpha color at its edge.
        tint.setShape(1);
        tint.setSize(diameter, diameter);
        tint.setGradientType(1);
        tint.setGradientRadius((float)diameter / 2.0F);
        tint.setGradientCenter(0.5F, 0.5F);

        RingDrawableBuilder ringBuilder = new RingDrawableBuilder();
        ringBuilder.reset();
        ringBuilder.setHeight(h);
        ringBuilder.setColor(this.color);
        ScreenUtils screenUtils = ScreenUtils.Density;
        Context context = this.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // The stroke width is 2dp converted to pixels, so at density 3 it is 6 px.
        ringBuilder.setStrokeWidth((int)((float)2 * screenUtils.getDensity(context)));
        Drawable ring = ringBuilder.build();
        // The checked state is added first because a StateListDrawable uses the first matching
        // entry, and the empty state set added last matches any state.
        backDrawable.addState(new int[]{android.R.attr.state_checked}, (Drawable)inner);
        backDrawable.addState(new int[0], (Drawable)ring);
        this.setButtonDrawable(backDrawable);
    }

    public final void setColor(int color) {
        this.color = color;
        this.refreshState();
        this.invalidate();
    }

    @TargetApi(21)
    public TagRingCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.refreshState();
    }

    public TagRingCheckBox(Context context) {
        this(context, (AttributeSet) null, 0, 6, (ConstructorMarker) null);
    }

    public TagRingCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.refreshState();
    }

    public TagRingCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (ConstructorMarker) null);
    }

}
