/*
 * Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, not served by any
 * registry), com.github.mikephil.charting.charts.LineChart: draws each line data set as a polyline
 * through its points in the set's color(s), circles on the points when enabled (with a white hole
 * when the circle is large enough), the values above the points, and crosshair lines at
 * highlighted points.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * Every visible set is drawn as straight segments with no filled area, whatever the set's mode,
 * dash or fill settings. MPAndroidChart's line renderer also draws cubic, stepped and
 * horizontal-bezier modes, dashed lines and fills.
 */
public class LineChart extends BarLineChartBase<LineData> {

    private Paint mLinePaint;
    private Paint mCirclePaint;
    private Paint mHighlightLinePaint;
    private final Path mPath = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeJoin(Paint.Join.ROUND);
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mHighlightLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightLinePaint.setStyle(Paint.Style.STROKE);
        // The highlight color and width are fixed here for every set; they equal MPAndroidChart's
        // defaults. MPAndroidChart uses each set's own highlight color and line width instead.
        mHighlightLinePaint.setColor(Color.rgb(255, 187, 115));
        mHighlightLinePaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
    }

    private int drawnCount(ILineDataSet set) {
        return Math.min(set.getEntryCount(), (int) Math.ceil(set.getEntryCount() * mPhaseX));
    }

    @Override
    protected void drawData(Canvas canvas) {
        float holeRadius = Utils.convertDpToPixel(4f);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            if (set == null || !set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            YAxis.AxisDependency dep = set.getAxisDependency();
            int count = drawnCount(set);
            mLinePaint.setStrokeWidth(set.getLineWidth());
            if (set.getColors().size() > 1) {
                Entry prev = null;
                for (int j = 0; j < count; j++) {
                    Entry e = set.getEntryForIndex(j);
                    if (e == null) {
                        continue;
                    }
                    if (prev != null) {
                        mLinePaint.setColor(set.getColor(j - 1));
                        canvas.drawLine(xPixel(prev.getX()), yPixel(prev.getY() * mPhaseY, dep),
                                xPixel(e.getX()), yPixel(e.getY() * mPhaseY, dep), mLinePaint);
                    }
                    prev = e;
                }
            } else {
                mPath.reset();
                boolean first = true;
                for (int j = 0; j < count; j++) {
                    Entry e = set.getEntryForIndex(j);
                    if (e == null) {
                        continue;
                    }
                    float px = xPixel(e.getX());
                    float py = yPixel(e.getY() * mPhaseY, dep);
                    if (first) {
                        mPath.moveTo(px, py);
                        first = false;
                    } else {
                        mPath.lineTo(px, py);
                    }
                }
                if (count > 1) {
                    mLinePaint.setColor(set.getColor());
                    canvas.drawPath(mPath, mLinePaint);
                }
            }
            if (set.isDrawCirclesEnabled()) {
                float radius = set.getCircleRadius();
                for (int j = 0; j < count; j++) {
                    Entry e = set.getEntryForIndex(j);
                    if (e == null) {
                        continue;
                    }
                    float px = xPixel(e.getX());
                    float py = yPixel(e.getY() * mPhaseY, dep);
                    mCirclePaint.setColor(set.getCircleColor(j));
                    canvas.drawCircle(px, py, radius, mCirclePaint);
                    // The hole is always white and 4 dp, and is drawn whenever it is smaller than
                    // the circle. MPAndroidChart uses the set's hole radius and hole color, and
                    // skips the hole when the set disables it; 4 dp and white are only its
                    // defaults.
                    if (holeRadius < radius) {
                        mCirclePaint.setColor(Color.WHITE);
                        canvas.drawCircle(px, py, holeRadius, mCirclePaint);
                    }
                }
            }
        }
    }

    @Override
    protected void drawHighlighted(Canvas canvas) {
        if (mIndicesToHighlight == null) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        for (Highlight h : mIndicesToHighlight) {
            if (h == null) {
                continue;
            }
            ILineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Entry e = set.getEntryForXValue(h.getX(), h.getY());
            if (e == null) {
                continue;
            }
            float px = xPixel(e.getX());
            float py = yPixel(e.getY() * mPhaseY, set.getAxisDependency());
            // Both crosshair lines are always drawn here. MPAndroidChart lets a set turn off the
            // vertical or the horizontal highlight line.
            canvas.drawLine(px, c.top, px, c.bottom, mHighlightLinePaint);
            canvas.drawLine(c.left, py, c.right, py, mHighlightLinePaint);
            h.setDraw(px, py);
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        if (!drawingValuesAllowed()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            if (set == null || !set.isVisible() || set.getEntryCount() == 0
                    || !(set.isDrawValuesEnabled() || set.isDrawIconsEnabled())) {
                continue;
            }
            IValueFormatter formatter = formatterOf(set);
            mValuePaint.setTextSize(set.getValueTextSize());
            mValuePaint.setTypeface(set.getValueTypeface());
            float valOffset = set.getCircleRadius() * 1.75f;
            if (!set.isDrawCirclesEnabled()) {
                valOffset = valOffset / 2f;
            }
            int count = drawnCount(set);
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                if (e == null) {
                    continue;
                }
                float px = xPixel(e.getX());
                if (px < c.left - 1f || px > c.right + 1f) {
                    continue;
                }
                float py = yPixel(e.getY() * mPhaseY, set.getAxisDependency());
                if (set.isDrawValuesEnabled()) {
                    String text = formatter.getFormattedValue(e.getY(), e, i, mViewPortHandler);
                    if (text != null) {
                        mValuePaint.setColor(set.getValueTextColor(j));
                        canvas.drawText(text, px, py - valOffset, mValuePaint);
                    }
                }
                drawIcon(canvas, set, e, px, py);
            }
        }
    }
}
