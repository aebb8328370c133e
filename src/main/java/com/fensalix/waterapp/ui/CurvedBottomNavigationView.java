/*
 * Draws a bottom bar whose top edge dips down on both sides of a round bump at the centre, by
 * clipping the ShapeOfView to a computed path. The construction sets dp-based defaults, then
 * applyAttributes lets XML override them, installs the clip path creator and adds a child image
 * filled with bgColor. The clip path is rebuilt from the current width and height whenever the
 * shape library asks for it, and reads roundCornerRadius at that time.
 */
package com.fensalix.waterapp.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import io.github.florent37.shapeofview.ShapeOfView;
import io.github.florent37.shapeofview.manager.ClipPathManager;
import com.fensalix.waterapp.feature.payment.ResourceStyleables;

public final class CurvedBottomNavigationView extends ShapeOfView {
    public float curvePadding;

    public float roundCornerRadius;

    /**
     * A color int; the default of -1 is opaque white (0xFFFFFFFF).
     */
    public int bgColor;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Each value is taken from the styleable array only when its type matches, so a missing or
     * wrongly typed attribute keeps the default. Index 2 feeds curvePadding, index 1
     * roundCornerRadius and index 0 bgColor.
     */
    public void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs,
                    ResourceStyleables.CurvedBottomNavigationView, 0, 0);
            // One TypedValue is reused; each getValue overwrites it before it is read.
            TypedValue typedValue = new TypedValue();
            array.getValue(2, typedValue);
            if (typedValue.type == TypedValue.TYPE_DIMENSION) {
                curvePadding = typedValue.getDimension(getResources().getDisplayMetrics());
            }
            array.getValue(1, typedValue);
            if (typedValue.type == TypedValue.TYPE_DIMENSION) {
                roundCornerRadius = typedValue.getDimension(getResources().getDisplayMetrics());
            }
            array.getValue(0, typedValue);
            // Any of the color int formats (ARGB or RGB, 4 or 8 digit) is accepted, and data
            // already holds the packed color.
            if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                bgColor = typedValue.data;
            }
            // The TypedArray is returned to the pool once all three values are copied out.
            array.recycle();
        }
        setClipPathCreator(new ClipPathManager.ClipPathCreator() {
            // Left and right halves of the bar around a round notch at the top centre,
            // merged into one outline.
            @Override
            public Path createClipPath(int width, int height) {
                // Example: width 360 and height 56 give radius 28, a notch circle boxed by x
                // 152..208 and y 0..56, and a flat top edge at centerY = 14.
                Path path1 = new Path();
                float radius = height / 2f;

                // A 5 dp inset that sets how far the quadratic curve reaches inward and outward
                // where the circle meets the flat edge.
                float offset = 5 * getResources().getDisplayMetrics().density;
                float centerX = width / 2f;
                path1.moveTo(centerX, 0);
                float leftX = centerX - radius;
                float rightX = centerX + radius;
                float rightY = 2 * radius;
                float centerY = radius / 2f;
                // Starts at the top of the circle (-90 degrees) and sweeps 50 degrees
                // counter-clockwise down its left side.
                path1.arcTo(leftX, 0, rightX, rightY,
                        -90, -50, false);
                path1.quadTo(leftX + offset, centerY, leftX - offset, centerY);
                path1.lineTo(roundCornerRadius, centerY);
                // Rounds the top-left corner: the quarter arc runs from the top of its box to its
                // left side, ending at (0, centerY + roundCornerRadius).
                path1.arcTo(new RectF(0, centerY,
                                roundCornerRadius * 2, roundCornerRadius * 2 + centerY),
                        -90, -90);
                path1.lineTo(0, height);
                path1.lineTo(centerX, height);
                path1.close();

                Path path2 = new Path();
                path2.moveTo(centerX, 0);
                // Mirror of the left half: a positive 50 degree sweep runs clockwise down the
                // right side of the circle.
                path2.arcTo(leftX, 0, rightX, rightY,
                        -90, 50, false);
                path2.quadTo(rightX - offset, centerY, rightX + offset, centerY);
                path2.lineTo(width - roundCornerRadius, centerY);
                path2.arcTo(new RectF(width - roundCornerRadius * 2, centerY,
                        width, roundCornerRadius * 2 + centerY), -90, 90);
                path2.lineTo(width, height);
                path2.lineTo(centerX, height);
                path2.close();

                // Merging the halves removes the seam along the vertical centre line, leaving a
                // single outline.
                path1.op(path2, Path.Op.UNION);
                return path1;
            }

            @Override
            public boolean requiresBitmap() {
                // The outline clips as a path, with no bitmap mask.
                return false;
            }
        });
        // The fill is added as a child so that the clip path shapes it; bgColor is read at this
        // point.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        ImageView bgImg = new ImageView(getContext());
        bgImg.setImageDrawable(drawable);
        addView(bgImg);
    }

    public int getBgColor() {
        return this.bgColor;
    }

    public float getCurvePadding() {
        return this.curvePadding;
    }

    public float getRoundCornerRadius() {
        return this.roundCornerRadius;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setCurvePadding(float curvePadding) {
        this.curvePadding = curvePadding;
    }

    public void setRoundCornerRadius(float roundCornerRadius) {
        this.roundCornerRadius = roundCornerRadius;
    }

    public CurvedBottomNavigationView(Context context) {
        this(context, null, 0);
    }

    public CurvedBottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurvedBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Path();
        new Paint(1);
        new Paint(1);
        // Defaults are set before applyAttributes so that XML values can replace them; 10 dp is
        // converted to pixels using the display density.
        this.curvePadding = 10 * getResources().getDisplayMetrics().density;
        this.roundCornerRadius = 10 * getResources().getDisplayMetrics().density;
        this.bgColor = -1;
        this.applyAttributes(attrs);
    }
}
