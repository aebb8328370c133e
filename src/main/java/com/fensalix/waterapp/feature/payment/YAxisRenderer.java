/*
 * Draws a chart's Y axis onto a Canvas: labels, the axis line, horizontal grid lines, an optional
 * zero line and limit lines with their labels. getTransformedPositions turns yAxis.entries into
 * pixels through the inherited transformer. It fills a reused array of (x, y) pairs in which only
 * y is read, and both labels and grid lines use that array. Paths, rects and arrays are fields
 * reused on every draw, so each one is reset before use. Every clipped draw saves the canvas and
 * restores to that count.
 */
package com.fensalix.waterapp.feature.payment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.List;

public class YAxisRenderer extends AxisRenderer {
    /// the axis this renderer renders
    public YAxis yAxis;

    /**
     * Created only in the constructor, and only when a viewport handler is given. renderZeroLine
     * relies on it.
     */
    public Paint zeroLinePaint;

    /// path used to draw the grid lines
    public Path gridPath = new Path();

    /**
     * Reused on each grid draw. It holds the content rect grown vertically by the grid line width.
     */
    public RectF gridClipRect = new RectF();

    /// array that holds the positions of the Y-axis line entries (used for
    /// rendering grid lines)
    public float[] gridPositions = new float[2];

    /// Y axis zero-line path
    public Path zeroLinePath = new Path();

    /**
     * The content rect grown up and down by the zero-line width, so a thick line at the top or
     * bottom edge is not cut in half.
     */
    public RectF zeroLineClipRect = new RectF();

    /// the Y axis limit lines
    public Path limitLinePath = new Path();

    /**
     * Index 0 is reset to 0 before each use and is not read. Index 1 carries the limit value and
     * then its pixel y.
     */
    public float[] limitLinePositions = new float[2];

    /**
     * Rebuilt for each enabled limit line from the content rect, grown vertically by that line's
     * width.
     */
    public RectF limitLineClipRect = new RectF();

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans, yAxis);

        this.yAxis = yAxis;

        // Paint defaults are set only when there is a viewport handler. Without one, the label
        // paint keeps its inherited settings and zeroLinePaint stays null.
        if (viewPortHandler != null) {

            labelPaint.setColor(Color.BLACK);
            // 10 dp converted to pixels for the screen density.
            labelPaint.setTextSize(Utils.convertDpToPixel(10f));

            zeroLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            zeroLinePaint.setColor(Color.GRAY);
            zeroLinePaint.setStrokeWidth(1f);
            zeroLinePaint.setStyle(Paint.Style.STROKE);
        }
    }

    /**
     * draws the y-labels on the specified x-position
     *  @param fixedPosition
     * @param positions
     */
    public void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {

        // The bottom or top entry's label can be dropped. Example: with entryCount 5 and both
        // flags off, from is 1 and to is 4, so labels 1 to 3 are drawn.
        int from = yAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        int to = yAxis.isDrawTopYLabelEntryEnabled() ? yAxis.entryCount : (yAxis.entryCount - 1);

        // draw
        for (int i = from; i < to; i++) {
            // positions holds (x, y) pairs, so entry i's pixel y is at index 2i+1. The offset
            // moves the baseline down toward the tick.
            c.drawText(yAxis.getFormattedLabel(i), fixedPosition,
                    positions[i * 2 + 1] + offset, labelPaint);
        }
    }

    public void renderAxisLabels(Canvas c) {

        if (!yAxis.isEnabled() || !yAxis.isDrawLabelsEnabled())
            return;

        float[] positions = getTransformedPositions();

        labelPaint.setTypeface(yAxis.getTypeface());
        labelPaint.setTextSize(yAxis.getTextSize());
        labelPaint.setColor(yAxis.getTextColor());

        float xoffset = yAxis.getXOffset();
        // Example: text 10 px tall gives 10 / 2.5 = 4 px, plus the axis's own y offset. This
        // lowers the baseline so the glyphs sit around the tick line.
        float yoffset = Utils.calcTextHeight(labelPaint, "A") / 2.5f + yAxis.getYOffset();

            YAxis.AxisDependency dependency = yAxis.getAxisDependency();
            YAxis.YAxisLabelPosition labelPosition = yAxis.getLabelPosition();

            float xPos = 0f;

            // Outside labels are aligned away from the content and inside labels into it. Example:
            // offsetLeft 40 and xoffset 5 put an outside label's right edge at 35 and an inside
            // label's left edge at 45.
            if (dependency == YAxis.AxisDependency.LEFT) {

                if (labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                    labelPaint.setTextAlign(Paint.Align.RIGHT);
                    xPos = viewPortHandler.offsetLeft() - xoffset;
                } else {
                    labelPaint.setTextAlign(Paint.Align.LEFT);
                    xPos = viewPortHandler.offsetLeft() + xoffset;
                }

            } else {

                if (labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
                    labelPaint.setTextAlign(Paint.Align.LEFT);
                    xPos = viewPortHandler.contentRight() + xoffset;
                } else {
                    labelPaint.setTextAlign(Paint.Align.RIGHT);
                    xPos = viewPortHandler.contentRight() - xoffset;
                }
            }

            drawYLabels(c, xPos, positions, yoffset);
    }

    public void renderAxisLine(Canvas c) {

        if (!yAxis.isEnabled() || !yAxis.isDrawAxisLineEnabled())
            return;

        axisLinePaint.setColor(yAxis.getAxisLineColor());
        axisLinePaint.setStrokeWidth(yAxis.getAxisLineWidth());

        // The line runs the full content height on the edge of the axis's own side.
        if (yAxis.getAxisDependency() == YAxis.AxisDependency.LEFT) {

            c.drawLine(viewPortHandler.contentLeft(), viewPortHandler.contentTop(),
                    viewPortHandler.contentLeft(), viewPortHandler.contentBottom(), axisLinePaint);
        } else {

            c.drawLine(viewPortHandler.contentRight(), viewPortHandler.contentTop(),
                    viewPortHandler.contentRight(), viewPortHandler.contentBottom(), axisLinePaint);
        }


    }

    /**
     * draws the horizontal grid lines and, if enabled, the zero line
     *
     * @param c
     */
    public void renderGridLines(Canvas c) {

        if (!yAxis.isEnabled())
            return;

        if (yAxis.isDrawGridLinesEnabled()) {

            // The clip is undone by restoreToCount, so later drawing is not confined to the grid
            // rect.
            int clipRestoreCount = c.save();
            c.clipRect(getGridClippingRect());

            float[] positions = getTransformedPositions();

            gridPaint.setColor(yAxis.getGridColor());
            gridPaint.setStrokeWidth(yAxis.getGridLineWidth());
            gridPaint.setPathEffect(yAxis.getGridDashPathEffect());

            // Each line is drawn as its own path and then reset, so the shared path never keeps
            // earlier lines.
            Path gridLinePath = gridPath;
            gridLinePath.reset();

            // Steps two floats at a time over (x, y) pairs, giving one horizontal line per axis
            // entry.
            for (int i = 0; i < positions.length; i += 2) {
                c.drawPath(linePath(gridLinePath, i, positions), gridPaint);
                gridLinePath.reset();
            }

            c.restoreToCount(clipRestoreCount);
        }

        // Drawn even when grid lines are off, but not when the axis itself is disabled.
        if (yAxis.isDrawZeroLineEnabled()) {
            renderZeroLine(c);
        }

    }

    /**
     * Draws the LimitLines associated with this axis to the screen.
     *
     * @param c
     */
    public void renderLimitLines(Canvas c) {

        List<LimitLine> limitLines = yAxis.getLimitLines();

        // A null or empty list means there is nothing to draw and nothing to save.
        if (limitLines == null || limitLines.size() <= 0)
            return;

        float[] pts = this.limitLinePositions;
        pts[0] = 0;
        pts[1] = 0;

        Path limitLinePath = this.limitLinePath;
        limitLinePath.reset();

        for (int i = 0; i < limitLines.size(); i++) {

            LimitLine l = limitLines.get(i);

            // Skipped before save, so the canvas save count stays balanced.
            if (!l.isEnabled())
                continue;

            int clipRestoreCount = c.save();
            limitLineClipRect.set(viewPortHandler.contentRect());
            // The negative inset grows the clip up and down by the line width, so a limit at the
            // content edge is still drawn whole.
            limitLineClipRect.inset(0.f, -l.getLineWidth());
            c.clipRect(limitLineClipRect);

            limitLinePaint.setStyle(Paint.Style.STROKE);
            limitLinePaint.setColor(l.getLineColor());
            limitLinePaint.setStrokeWidth(l.getLineWidth());
            limitLinePaint.setPathEffect(l.getDashPathEffect());

            // Only the y value is set. The transformed x is ignored, because the line spans the
            // content width.
            pts[1] = l.getLimit();

            // Transforms the values in place, so pts[1] now holds the pixel y of the limit.
            transformer.pointValuesToPixel(pts);

            limitLinePath.moveTo(viewPortHandler.contentLeft(), pts[1]);
            limitLinePath.lineTo(viewPortHandler.contentRight(), pts[1]);

            c.drawPath(limitLinePath, limitLinePaint);
            // Reset after each draw so the next limit line starts from an empty path.
            limitLinePath.reset();

            String label = l.getLabel();

            // if drawing the limit-value label is enabled
            if (label != null && !label.equals("")) {

                // The paint is switched to text settings: the line's text style, no dash effect
                // and a thin 0.5 stroke. The next loop pass sets the line settings again.
                limitLinePaint.setStyle(l.getTextStyle());
                limitLinePaint.setPathEffect(null);
                limitLinePaint.setColor(l.getTextColor());
                limitLinePaint.setTypeface(l.getTypeface());
                limitLinePaint.setStrokeWidth(0.5f);
                limitLinePaint.setTextSize(l.getTextSize());

                float labelLineHeight = Utils.calcTextHeight(limitLinePaint, label);

                // 4 dp of padding from the content edge, plus the line's own x offset.
                float xOffset = Utils.convertDpToPixel(4f) + l.getXOffset();
                // Example: line width 2, text height 12 and y offset 0 give 14. Top labels get a
                // baseline at pts[1] - 14 + 12 = pts[1] - 2, just above the line. Bottom labels
                // get one at pts[1] + 14, below it.
                float yOffset = l.getLineWidth() + labelLineHeight + l.getYOffset();

                LimitLine.LimitLabelPosition position = l.getLabelPosition();

                if (position == LimitLine.LimitLabelPosition.RIGHT_TOP) {

                    limitLinePaint.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(label,
                            viewPortHandler.contentRight() - xOffset,
                            pts[1] - yOffset + labelLineHeight,
                            limitLinePaint);

                } else if (position == LimitLine.LimitLabelPosition.RIGHT_BOTTOM) {

                    limitLinePaint.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(label,
                            viewPortHandler.contentRight() - xOffset,
                            pts[1] + yOffset,
                            limitLinePaint);

                } else if (position == LimitLine.LimitLabelPosition.LEFT_TOP) {

                    limitLinePaint.setTextAlign(Paint.Align.LEFT);
                    c.drawText(label,
                            viewPortHandler.contentLeft() + xOffset,
                            pts[1] - yOffset + labelLineHeight,
                            limitLinePaint);

                } else {

                    // Every position not matched above ends up here, aligned left.
                    limitLinePaint.setTextAlign(Paint.Align.LEFT);
                    c.drawText(label,
                            viewPortHandler.offsetLeft() + xOffset,
                            pts[1] + yOffset,
                            limitLinePaint);
                }
            }

            // Restores to the count saved for this line, undoing its clip before the next one.
            c.restoreToCount(clipRestoreCount);
        }


    }

    public Path linePath(Path p, int i, float[] positions) {

        // Runs horizontally across the chart at the entry's pixel y, read from index i+1 of the
        // pair starting at i.
        p.moveTo(viewPortHandler.offsetLeft(), positions[i + 1]);
        p.lineTo(viewPortHandler.contentRight(), positions[i + 1]);

        return p;
    }

    /**
     * Draws the zero line.
     *
     * @param c
     */
    public void renderZeroLine(Canvas c) {

        int clipRestoreCount = c.save();

        zeroLineClipRect.set(viewPortHandler.contentRect());
        zeroLineClipRect.inset(0.f, -yAxis.getZeroLineWidth());
        c.clipRect(zeroLineClipRect);

        // draw zero line
        PointD zeroLinePoint = transformer.getPixelForValues(0f, 0f);
        zeroLinePaint.setColor(yAxis.getZeroLineColor());
        zeroLinePaint.setStrokeWidth(yAxis.getZeroLineWidth());
        Path zeroLinePath = this.zeroLinePath;
        zeroLinePath.reset();

        // Only the pixel y of value 0 is used. The line spans the content width at that height.
        zeroLinePath.moveTo(viewPortHandler.contentLeft(), (float) zeroLinePoint.y);
        zeroLinePath.lineTo(viewPortHandler.contentRight(), (float) zeroLinePoint.y);

        c.drawPath(zeroLinePath, zeroLinePaint);
        c.restoreToCount(clipRestoreCount);
    }

    public float[] getTransformedPositions() {

        // The array is reallocated only when the entry count changes, for example 5 entries need
        // 10 floats. Otherwise the previous draw's array is overwritten.
        if (gridPositions.length != yAxis.entryCount * 2) {
            gridPositions = new float[yAxis.entryCount * 2];
        }
        float[] positions = gridPositions;

        // x slots keep their old values (0 in a new array), since nothing here reads them after
        // the transform.
        for (int i = 0; i < positions.length; i+=2) {
            // only fill y values, x values are not needed for y-labels
            positions[i + 1] = yAxis.entries[i / 2];
        }

        // Transformed in place, so callers get the field itself, which the next call overwrites.
        transformer.pointValuesToPixel(positions);
        return positions;
    }

    /**
     * Calculates the rectangle to set as a clipping on the grid.
     *
     * @return
     */
    public RectF getGridClippingRect() {
        gridClipRect.set(viewPortHandler.contentRect());
        // Grown vertically by the grid line width read from axisBase, so lines at the top and
        // bottom edges are not half clipped.
        gridClipRect.inset(0.f, -axisBase.getGridLineWidth());
        return gridClipRect;
    }


}
