// Stand-in for com.rd's PageIndicatorView (not served): a row of dots, one per page, the selected
// one filled; the members the tag pagers call.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int selection;

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        // The value is stored unclamped and drawn at once, while the com.rd view clamps it to the
        // pages and animates.
        this.selection = selection;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dot = (int) (8 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(count * dot * 2, widthMeasureSpec), resolveSize(dot, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        float start = (getWidth() - count * radius * 4) / 2f + radius * 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(start + i * radius * 4, radius, radius, paint);
        }
    }
}
