/*
 * Draws a speech-bubble shape in the accent color: a small triangle pointing left at the vertical
 * centre, and a rounded body filling the rest of the canvas clip bounds. The sizes are fixed dp
 * values converted through ScreenUtils, and both paths are rebuilt on every draw from the current
 * clip rectangle.
 */
package com.fensalix.waterapp.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.fensalix.waterapp.china.R;
import androidx.core.content.ContextCompat;
import com.fensalix.waterapp.feature.payment.ScreenUtils;

public final class PopupView extends View {

    public final RectF bounds = new RectF();
    public final Path arrowPath = new Path();
    public final Paint bodyPaint = new Paint(1);
    public final Paint arrowPaint = new Paint(1);

    /**
     * Field initializers run after the super constructor, so getContext() is already available
     * here. This value is the arrow's width: the body starts 11 dp in from the left edge.
     */
    public float arrowOffset = (7 + 4) * ScreenUtils.INSTANCE.getDensity(getContext());
    public float arrowHeight = 16 * ScreenUtils.INSTANCE.getDensity(getContext());
    /**
     * Half of 198 dp, so the body's ends come out fully round for any height up to that.
     */
    public float cornerRadius = 99 * ScreenUtils.INSTANCE.getDensity(getContext());

    public PopupView(Context context) {
        this(context, null);
    }

    public PopupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PopupView(Context context, AttributeSet attrs, int defStyleAttr,
                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    public void initPaints() {
        bodyPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        arrowPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        // Softens the arrow's corners with a 4 dp radius.
        arrowPaint.setPathEffect(
                new CornerPathEffect(4 * ScreenUtils.INSTANCE.getDensity(getContext())));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Shapes follow the current clip rectangle rather than the view's measured size.
        Rect bounds = canvas.getClipBounds();

        // The arrow base sits 4 dp inside the body so the two shapes overlap with no gap. Example
        // at density 2 with clip 0..200 x 0..80: the base is at x 30 from y 24 to 56, and the tip
        // is at (0, 40).
        float arrowTip =
                bounds.left + arrowOffset + 4 * ScreenUtils.INSTANCE.getDensity(getContext());
        float top = bounds.exactCenterY() - arrowHeight / 2f;

        arrowPath.reset();
        arrowPath.moveTo(arrowTip, top);
        arrowPath.lineTo(arrowTip, top + arrowHeight);
        arrowPath.lineTo(bounds.left, bounds.exactCenterY());
        arrowPath.lineTo(arrowTip, top);
        arrowPath.close();
        canvas.drawPath(arrowPath, arrowPaint);

        this.bounds.set(bounds);
        this.bounds.left += arrowOffset;
        // Drawn after the arrow, so the body covers the part of the arrow's base that overlaps it.
        canvas.drawRoundRect(this.bounds, cornerRadius, cornerRadius, bodyPaint);
    }
}
