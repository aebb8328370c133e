// Stand-in for MPAndroidChart's BarChart (not served): a small view that draws the bars of its
// data, the left axis's grid lines and labels, the x labels, the highlighted bar and its marker,
// with the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChart extends View {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final ChartAnimator mAnimator = new ChartAnimator(animation -> postInvalidate());
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint();
    private BarChartRenderer mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
    private Description mDescription = new Description();
    private BarData mData;
    private IMarker mMarker;
    private Highlight mHighlight;
    private ChartTouchListener mChartTouchListener = new BarLineChartTouchListener(this, getMatrix(), 3f);
    private OnChartGestureListener mGestureListener;
    private float mExtraTopOffset;
    private float mExtraBottomOffset;
    private boolean mFitBars;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here, so the chart never zooms; in MPAndroidChart these two setters turn pinch and
     * double-tap zooming on or off.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public Description getDescription() { return mDescription; }
    public void setDescription(Description description) { mDescription = description; }
    public Legend getLegend() { return mLegend; }
    public float getExtraTopOffset() { return mExtraTopOffset; }
    public void setExtraTopOffset(float dp) { mExtraTopOffset = dp; }
    public float getExtraBottomOffset() { return mExtraBottomOffset; }
    public void setExtraBottomOffset(float dp) { mExtraBottomOffset = dp; }
    public IMarker getMarker() { return mMarker; }
    public void setMarker(IMarker marker) { mMarker = marker; }
    public ChartTouchListener getOnTouchListener() { return mChartTouchListener; }
    public void setOnTouchListener(ChartTouchListener listener) { mChartTouchListener = listener; }
    public OnChartGestureListener getOnChartGestureListener() { return mGestureListener; }
    public void setOnChartGestureListener(OnChartGestureListener listener) { mGestureListener = listener; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public ChartAnimator getAnimator() { return mAnimator; }
    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }
    public BarChartRenderer getRenderer() { return mRenderer; }
    public void setRenderer(BarChartRenderer renderer) { mRenderer = renderer; }
    public BarData getData() { return mData; }
    public void setFitBars(boolean enabled) { mFitBars = enabled; }

    /** Takes the data and fits the axes to it. */
    public void setData(BarData data) {
        mData = data;
        mHighlight = null;
        mAxisLeft.calculate(data.getYMin(), data.getYMax());
        // The x range always widens by half a bar width on each side, which MPAndroidChart does
        // only after setFitBars(true); setFitBars changes nothing here. Example: x 0 to 6 with
        // width 0.85 gives -0.425 to 6.425.
        mXAxis.calculate(data.getXMin() - data.getBarWidth() / 2f, data.getXMax() + data.getBarWidth() / 2f);
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        mAnimator.animateY(durationMillis, easing);
    }

    public void highlightValue(Highlight highlight) {
        mHighlight = highlight;
        invalidate();
    }

    public Highlight getHighlighted() { return mHighlight; }

    /** The bar under a touch point, or null. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) return null;
        RectF bounds = new RectF();
        for (int i = 0; i < mData.getDataSets().size(); i++) {
            for (BarEntry e : mData.getDataSetByIndex(i).getValues()) {
                getBarBounds(e, bounds);
                if (x >= bounds.left && x <= bounds.right) {
                    return new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return null;
    }

    /** The bar's rectangle in pixels. */
    public void getBarBounds(BarEntry e, RectF outputRect) {
        float half = mData.getBarWidth() / 2f;
        outputRect.set(pixelX(e.getX() - half), pixelY(Math.max(e.getY(), 0f)), pixelX(e.getX() + half), pixelY(Math.min(e.getY(), 0f)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mChartTouchListener != null ? mChartTouchListener.onTouch(this, event) : super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Unlike MPAndroidChart, no legend, description, right axis, axis lines or x grid lines
        // are drawn, whatever their settings, and x labels are one per entry of the first data
        // set.
        if (mData == null) return;
        float density = getResources().getDisplayMetrics().density;
        mTextPaint.setTextSize(mAxisLeft.getTextSize() * density);
        float labelWidth = 0;
        for (int i = 0; i < mAxisLeft.getLabelCount(); i++) {
            labelWidth = Math.max(labelWidth, mTextPaint.measureText(mAxisLeft.getFormattedLabel(leftLabelValue(i))));
        }
        float left = getPaddingLeft() + labelWidth + mAxisLeft.getXOffset() * density;
        float xLabelHeight = mXAxis.getTextSize() * density + mXAxis.getYOffset() * density;
        mViewPortHandler.restrainViewPort(left, getPaddingTop() + mExtraTopOffset * density,
                getWidth() - getPaddingRight() - density * 8, getHeight() - getPaddingBottom() - xLabelHeight - mExtraBottomOffset * density);

        mGridPaint.setColor(mAxisLeft.getGridColor());
        mGridPaint.setStrokeWidth(mAxisLeft.getGridLineWidth() * density);
        mTextPaint.setColor(mAxisLeft.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < mAxisLeft.getLabelCount(); i++) {
            float value = leftLabelValue(i);
            float y = pixelY(value);
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mGridPaint);
            }
            canvas.drawText(mAxisLeft.getFormattedLabel(value), left - mAxisLeft.getXOffset() * density, y, mTextPaint);
        }

        mRenderer.drawData(canvas);
        mRenderer.drawHighlighted(canvas, mHighlight);

        mTextPaint.setTextSize(mXAxis.getTextSize() * density);
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        BarDataSet set = mData.getDataSetByIndex(0);
        for (BarEntry e : set.getValues()) {
            canvas.drawText(mXAxis.getFormattedLabel(e.getX()), pixelX(e.getX()), mViewPortHandler.contentBottom() + xLabelHeight, mTextPaint);
        }

        if (mMarker != null && mHighlight != null) {
            for (BarEntry e : mData.getDataSetByIndex(mHighlight.getDataSetIndex()).getValues()) {
                if (e.getX() == mHighlight.getX()) {
                    mMarker.refreshContent(e, mHighlight);
                    mMarker.draw(canvas, pixelX(e.getX()), pixelY(e.getY() * mAnimator.getPhaseY()));
                }
            }
        }
    }

    private float leftLabelValue(int index) {
        // Labels are spread evenly from minimum to maximum, as MPAndroidChart does only for a
        // forced count. Example: 0 to 250 with 6 labels gives 0, 50 … 250; a count of 1 shows only
        // the minimum.
        int count = Math.max(mAxisLeft.getLabelCount(), 2);
        return mAxisLeft.getAxisMinimum() + (mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum()) * index / (count - 1);
    }

    private float pixelX(float x) {
        float min = mXAxis.getAxisMinimum();
        float range = mXAxis.getAxisMaximum() - min;
        return mViewPortHandler.contentLeft() + (x - min) / range * (mViewPortHandler.contentRight() - mViewPortHandler.contentLeft());
    }

    private float pixelY(float y) {
        float min = mAxisLeft.getAxisMinimum();
        float range = mAxisLeft.getAxisMaximum() - min;
        return mViewPortHandler.contentBottom() - (y - min) / range * (mViewPortHandler.contentBottom() - mViewPortHandler.contentTop());
    }
}
