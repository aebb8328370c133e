/*
 * An ImageView that scales its drawable uniformly to cover the padded view area and anchors it at
 * the top-left, so any overflow is cropped at the bottom or right. The matrix is recomputed both
 * when the frame is set and after layout.
 */
package com.fensalix.waterapp.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Scale the main image with respect to its drawable size.
 *
 * @see AppCompatImageView
 */
public class TopCropImageView extends AppCompatImageView {
    public TopCropImageView(Context context) {
        super ( context);
        this.init();
    }
    public TopCropImageView(Context context, AttributeSet attrs) {
        super ( context, attrs );
        this.init();
    }
    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super ( context, attrs, defStyleAttr);
        this.init();
    }

    public final void init() {
        this.setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.applyTopCropMatrix();
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        // This runs before super.setFrame, so getWidth and getHeight still give the old size.
        // onLayout applies the matrix again with the new size.
        this.applyTopCropMatrix();
        return super.setFrame(l, t, r, b);
    }

    public final void applyTopCropMatrix() {
        Drawable drawable = this.getDrawable();
        if (drawable == null) {
        } else {
            Matrix matrix = this.getImageMatrix();
            int viewWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
            int viewHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            float scale;
            // Compares aspect ratios without division. For a 100 by 200 drawable in a 300 by 300
            // view, 30000 is not above 60000, so scale = 300 / 100 = 3 and the 600 px tall image
            // loses its bottom half.
            if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
                scale = (float) viewHeight / (float) drawableHeight;
            } else {
                scale = (float) viewWidth / (float) drawableWidth;
            }

            matrix.setScale(scale, scale);
            this.setImageMatrix(matrix);
        }
    }
}
