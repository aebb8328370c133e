package com.fensalix.waterapp.feature.payment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Abstract base class of the chart data renderers.
 */
public abstract class ChartRenderer extends Renderer
{
	/**
	 * Renderers read the chart's animation state through this field; subclasses use it when
	 * drawing.
	 */
	public ChartAnimator data;

	/**
	 * the main Paint object used for rendering
	 */
	public Paint fillPaint;

	/**
	 * the Paint object used for drawing text onto the chart
	 */
	public Paint textPaint;

	/**
	 * Paint for drawing the (sometimes) needed stroke
	 */
	public Paint strokePaint;

	public ChartRenderer(ChartAnimator data, ViewPortHandler viewPortHandler)
	{
		super(viewPortHandler);

		this.data = data;

		// One shared Paint per role is reused for every draw call, so any change to it carries
		// over to later draws.
		this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.fillPaint.setStyle(Paint.Style.FILL);

		new Paint(Paint.DITHER_FLAG);

		this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.textPaint.setColor(Color.rgb(63, 63, 63));
		// With CENTER alignment, the x passed to drawValue is the horizontal middle of the text,
		// not its left edge.
		this.textPaint.setTextAlign(Paint.Align.CENTER);
		this.textPaint.setTextSize(Utils.a(9f));

		this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setStrokeWidth(2f);
		this.strokePaint.setColor(Color.rgb(255, 187, 115));
	}

	/**
	 * Returns true if the values should be drawn, false if not.
	 */
	public boolean isInRange(ChartInterface dataSet) {
		// The comparison is strict: a value exactly equal to the threshold hides the values. For
		// example, with a max visible count of 100 and p() of 1.5, d() must be below 150.
		return dataSet.getData().d() < dataSet.getMaxVisibleCount() * mViewPortHandler.p();
	}

	public abstract void prepare();
	public abstract void drawData(Canvas c);
	public abstract void drawHighlighted(Canvas c, Highlight[] mIndicesToHighlight);
	public abstract void drawExtras(Canvas c);
	public abstract void drawValues(Canvas c);
	
	/**
	 * Applies the required styling (provided by the DataSet) to the value-text
	 * paint object.
	 */
	public void applyTextStyle(IDataSet set)
	{
		// This overwrites the default text size set in the constructor. Call it again for each
		// data set, or the previous set's style stays on the shared paint.
		textPaint.setTypeface(set.getValueTypeface());
		textPaint.setTextSize(set.o());
	}

	/**
	 * Draws the formatted value at the given position in the given color - overwrite for custom positioning.
	 */
	public void drawValue(Canvas c, IValueFormatter formatter, float value, Entry entry,
							 int dataSetIndex, float x, float y, int color)
	{
		// The color stays on the shared textPaint after this call and applies to any later text
		// drawn with it.
		textPaint.setColor(color);
		c.drawText(formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler), x, y, textPaint);
	}
}
