/*
 * Stand-in for MPAndroidChart v3.0.3 (com.github.PhilJay:MPAndroidChart, not served by any
 * registry), com.github.mikephil.charting.charts.PieChart: draws each entry as a slice (an arc
 * proportional to its share of the total) starting at the rotation angle, with the slice gap, the
 * hole and the transparent ring around it, the center text, the entry labels and the values
 * (in percent when setUsePercentValues is on) inside the slices or outside on a leader line; a
 * highlighted slice moves out by the selection shift. Taps select slices, dragging rotates.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.Utils;

public class PieChart extends Chart<PieData> {

    private boolean mDrawEntryLabels = true;
    private boolean mDrawHole = true;
    private boolean mDrawCenterText = true;
    private boolean mUsePercentValues = false;
    private boolean mRotateEnabled = true;
    private CharSequence mCenterText = "";
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private float mRotationAngle = 270f;

    private Paint mSlicePaint;
    private Paint mHolePaint;
    private Paint mTransparentCirclePaint;
    private TextPaint mCenterTextPaint;
    private Paint mEntryLabelsPaint;
    private Paint mValueLinePaint;

    private final RectF mCircleBox = new RectF();
    private final RectF mArcRect = new RectF();
    private final Path mPath = new Path();
    private float mTouchStartAngle;
    private float mRotationAtTouchStart;
    private boolean mRotating;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSlicePaint.setStyle(Paint.Style.FILL);
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setColor(Color.WHITE);
        mHolePaint.setStyle(Paint.Style.FILL);
        mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransparentCirclePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setStyle(Paint.Style.FILL);
        mTransparentCirclePaint.setAlpha(105);
        mCenterTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEntryLabelsPaint.setColor(Color.WHITE);
        mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelsPaint.setTextSize(Utils.convertDpToPixel(13f));
        mValueLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValueLinePaint.setStyle(Paint.Style.STROKE);
        mValueLinePaint.setColor(Color.BLACK);
        mValueLinePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    // ---------------------------------------------------------------- settings

    /** Writes values as percent of the total instead of the raw values. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setHoleColor(int color) {
        mHolePaint.setColor(color);
    }

    /** Radius of the see-through ring around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setTransparentCircleColor(int color) {
        int alpha = mTransparentCirclePaint.getAlpha();
        mTransparentCirclePaint.setColor(color);
        mTransparentCirclePaint.setAlpha(alpha);
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCirclePaint.setAlpha(alpha);
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public void setCenterTextTypeface(Typeface t) {
        mCenterTextPaint.setTypeface(t);
    }

    /** Center text size in dp. */
    public void setCenterTextSize(float sizeDp) {
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(sizeDp));
    }

    public void setCenterTextColor(int color) {
        mCenterTextPaint.setColor(color);
    }

    public void setRotationEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return mRotateEnabled;
    }

    /** Angle (degrees, clockwise from 3 o'clock) at which the first slice starts. */
    public void setRotationAngle(float angle) {
        mRotationAngle = normalizedAngle(angle);
        invalidate();
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelsPaint.setColor(color);
    }

    /** Entry label text size in dp. */
    public void setEntryLabelTextSize(float size) {
        mEntryLabelsPaint.setTextSize(Utils.convertDpToPixel(size));
    }

    public void setEntryLabelTypeface(Typeface tf) {
        mEntryLabelsPaint.setTypeface(tf);
    }

    // ---------------------------------------------------------------- geometry

    private static float normalizedAngle(float angle) {
        float a = angle % 360f;
        return a < 0f ? a + 360f : a;
    }

    @Override
    protected void calcMinMax() {
        // A pie has no axes; the slice angles are worked out while drawing.
    }

    @Override
    protected void calculateOffsets() {
        float[] legend = legendOffsets();
        mViewPortHandler.restrainViewPort(legend[0] + extraLeft(), legend[1] + extraTop(),
                legend[2] + extraRight(), legend[3] + getExtraBottomOffset());
        RectF c = mViewPortHandler.getContentRect();
        float radius = Math.min(c.width(), c.height()) / 2f;
        float shift = 0f;
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        if (set != null) {
            shift = set.getSelectionShift();
        }
        float cx = c.centerX();
        float cy = c.centerY();
        mCircleBox.set(cx - radius + shift, cy - radius + shift, cx + radius - shift, cy + radius - shift);
    }

    private float radius() {
        return Math.max(0f, mCircleBox.width() / 2f);
    }

    private float[] sliceAngles(IPieDataSet set) {
        float[] angles = new float[set.getEntryCount()];
        float sum = mData.getYValueSum();
        for (int j = 0; j < angles.length; j++) {
            float value = Math.abs(set.getEntryForIndex(j).getY());
            angles[j] = sum == 0f ? 0f : value / Math.abs(sum) * 360f;
        }
        return angles;
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void drawChart(Canvas canvas) {
        IPieDataSet set = mData.getDataSet();
        if (set == null) {
            return;
        }
        float[] angles = sliceAngles(set);
        float radius = radius();
        float cx = mCircleBox.centerX();
        float cy = mCircleBox.centerY();
        float sliceSpace = set.getSliceSpace();

        float angle = 0f;
        for (int j = 0; j < angles.length; j++) {
            float sliceAngle = angles[j];
            if (Math.abs(set.getEntryForIndex(j).getY()) > 0.000001f) {
                float spaceAngle = radius <= 0f ? 0f : (float) Math.toDegrees(sliceSpace / radius);
                if (angles.length == 1 || spaceAngle >= sliceAngle) {
                    spaceAngle = 0f;
                }
                float start = mRotationAngle + (angle + spaceAngle / 2f) * mPhaseY;
                float sweep = (sliceAngle - spaceAngle) * mPhaseY;
                float shift = isHighlighted(j) ? set.getSelectionShift() : 0f;
                double mid = Math.toRadians(mRotationAngle + (angle + sliceAngle / 2f) * mPhaseY);
                float dx = (float) Math.cos(mid) * shift;
                float dy = (float) Math.sin(mid) * shift;
                mArcRect.set(cx + dx - radius, cy + dy - radius, cx + dx + radius, cy + dy + radius);
                mSlicePaint.setColor(set.getColor(j));
                if (sweep >= 360f) {
                    canvas.drawCircle(cx + dx, cy + dy, radius, mSlicePaint);
                } else {
                    mPath.reset();
                    mPath.moveTo(cx + dx, cy + dy);
                    mPath.arcTo(mArcRect, start, sweep);
                    mPath.close();
                    canvas.drawPath(mPath, mSlicePaint);
                }
                if (isHighlighted(j)) {
                    Highlight h = highlightFor(j);
                    float markerRadius = labelRadius(radius);
                    h.setDraw(cx + dx + (float) Math.cos(mid) * markerRadius, cy + dy + (float) Math.sin(mid) * markerRadius);
                }
            }
            angle += sliceAngle * mPhaseX;
        }

        drawHole(canvas, cx, cy, radius);
        drawValues(canvas, set, angles, cx, cy, radius);
        drawCenterText(canvas, cx, cy, radius);
    }

    private float labelRadius(float radius) {
        float offset = radius / 10f * 3.6f;
        if (mDrawHole) {
            offset = (radius - (radius / 100f * mHoleRadiusPercent)) / 2f;
        }
        return radius - offset;
    }

    private boolean isHighlighted(int index) {
        return highlightFor(index) != null;
    }

    private Highlight highlightFor(int index) {
        if (!valuesToHighlight()) {
            return null;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h != null && (int) h.getX() == index) {
                return h;
            }
        }
        return null;
    }

    private void drawHole(Canvas canvas, float cx, float cy, float radius) {
        if (!mDrawHole) {
            return;
        }
        float holeRadius = radius / 100f * mHoleRadiusPercent;
        float ringRadius = radius / 100f * mTransparentCircleRadiusPercent;
        if (ringRadius > holeRadius && mTransparentCirclePaint.getAlpha() > 0) {
            mPath.reset();
            mPath.addCircle(cx, cy, ringRadius, Path.Direction.CW);
            mPath.addCircle(cx, cy, holeRadius, Path.Direction.CCW);
            canvas.drawPath(mPath, mTransparentCirclePaint);
        }
        canvas.drawCircle(cx, cy, holeRadius, mHolePaint);
    }

    private void drawCenterText(Canvas canvas, float cx, float cy, float radius) {
        if (!mDrawCenterText || mCenterText == null || mCenterText.length() == 0) {
            return;
        }
        float innerRadius = mDrawHole ? radius / 100f * mHoleRadiusPercent : radius;
        int width = (int) Math.max(1f, innerRadius * 2f * 0.9f);
        @SuppressWarnings("deprecation")
        StaticLayout layout = new StaticLayout(mCenterText, mCenterTextPaint, width,
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        int save = canvas.save();
        canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restoreToCount(save);
    }

    private void drawValues(Canvas canvas, IPieDataSet set, float[] angles, float cx, float cy, float radius) {
        boolean drawValues = set.isDrawValuesEnabled();
        if (!drawValues && !mDrawEntryLabels) {
            return;
        }
        IValueFormatter formatter = formatterOf(set);
        float sum = mData.getYValueSum();
        float labelRadius = labelRadius(radius);
        mValuePaint.setTextSize(set.getValueTextSize());
        mValuePaint.setTypeface(set.getValueTypeface());
        float lineHeight = Utils.calcTextHeight(mValuePaint, "Q") + Utils.convertDpToPixel(4f);
        boolean valuesOutside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;

        float angle = 0f;
        for (int j = 0; j < angles.length; j++) {
            PieEntry e = set.getEntryForIndex(j);
            float sliceAngle = angles[j];
            double mid = Math.toRadians(mRotationAngle + (angle + sliceAngle / 2f) * mPhaseY);
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            angle += sliceAngle * mPhaseX;
            if (Math.abs(e.getY()) <= 0.000001f) {
                continue;
            }
            float value = mUsePercentValues && sum != 0f ? e.getY() / sum * 100f : e.getY();
            String valueText = drawValues ? formatter.getFormattedValue(value, e, 0, mViewPortHandler) : null;
            String label = mDrawEntryLabels ? e.getLabel() : null;
            float x = cx + cos * labelRadius;
            float y = cy + sin * labelRadius;
            mValuePaint.setColor(set.getValueTextColor(j));

            if (valuesOutside && valueText != null) {
                float holePart = mDrawHole ? radius / 100f * mHoleRadiusPercent : 0f;
                float line1Radius = (radius - holePart) * set.getValueLinePart1OffsetPercentage() / 100f + holePart;
                float pt0x = cx + cos * line1Radius;
                float pt0y = cy + sin * line1Radius;
                float pt1x = cx + cos * labelRadius * (1f + set.getValueLinePart1Length());
                float pt1y = cy + sin * labelRadius * (1f + set.getValueLinePart1Length());
                float part2 = labelRadius * set.getValueLinePart2Length();
                float pt2x;
                float textX;
                float textOffset = Utils.convertDpToPixel(5f);
                if (cos < 0f) {
                    pt2x = pt1x - part2;
                    mValuePaint.setTextAlign(Paint.Align.RIGHT);
                    textX = pt2x - textOffset;
                } else {
                    pt2x = pt1x + part2;
                    mValuePaint.setTextAlign(Paint.Align.LEFT);
                    textX = pt2x + textOffset;
                }
                // The leader line always uses the one paint from init, black and 1dp, in this
                // stub; MPAndroidChart sets that paint from the data set's value line color and
                // width before drawing each set's lines.
                canvas.drawLine(pt0x, pt0y, pt1x, pt1y, mValueLinePaint);
                canvas.drawLine(pt1x, pt1y, pt2x, pt1y, mValueLinePaint);
                canvas.drawText(valueText, textX, pt1y + Utils.calcTextHeight(mValuePaint, "Q") / 2f, mValuePaint);
                // In this stub the entry label always stays inside the slice, even when the value
                // goes outside on the leader line; the library places labels by the data set's
                // x-value position, which can also put them outside next to the value.
                if (label != null) {
                    canvas.drawText(label, x, y, mEntryLabelsPaint);
                }
            } else {
                mValuePaint.setTextAlign(Paint.Align.CENTER);
                if (valueText != null && label != null) {
                    canvas.drawText(valueText, x, y, mValuePaint);
                    canvas.drawText(label, x, y + lineHeight, mEntryLabelsPaint);
                } else if (valueText != null) {
                    canvas.drawText(valueText, x, y + lineHeight / 2f, mValuePaint);
                } else if (label != null) {
                    canvas.drawText(label, x, y + lineHeight / 2f, mEntryLabelsPaint);
                }
            }
        }
    }

    // ---------------------------------------------------------------- touch

    private float angleAt(float x, float y) {
        double a = Math.toDegrees(Math.atan2(y - mCircleBox.centerY(), x - mCircleBox.centerX()));
        return normalizedAngle((float) a);
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        if (set == null) {
            return null;
        }
        float dx = x - mCircleBox.centerX();
        float dy = y - mCircleBox.centerY();
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance > radius() + set.getSelectionShift()) {
            return null;
        }
        float touchAngle = normalizedAngle(angleAt(x, y) - mRotationAngle);
        float[] angles = sliceAngles(set);
        float angle = 0f;
        for (int j = 0; j < angles.length; j++) {
            angle += angles[j];
            if (touchAngle < angle) {
                return new Highlight(j, set.getEntryForIndex(j).getY(), 0);
            }
        }
        return null;
    }

    @Override
    protected void onChartTouch(MotionEvent event) {
        if (!mRotateEnabled) {
            return;
        }
        // When the finger lifts, the pie stops at the last dragged angle in this stub; in the
        // library, with drag deceleration on (the default), the pie keeps turning after release
        // and slows down.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartAngle = angleAt(event.getX(), event.getY());
                mRotationAtTouchStart = mRotationAngle;
                mRotating = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float delta = angleAt(event.getX(), event.getY()) - mTouchStartAngle;
                if (!mRotating && Math.abs(delta) > 3f) {
                    mRotating = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mRotating) {
                    setRotationAngle(mRotationAtTouchStart + delta);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mRotating) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                mRotating = false;
                break;
            default:
                break;
        }
    }
}
