/*
 * Draws the image view's drawable as a centre-cropped circle. Every image setter and each size
 * change turns the current drawable into a bitmap. setup then derives the circle geometry from the
 * padded view size, puts the bitmap in a shader and positions it with a scale-and-offset matrix,
 * while onDraw only paints circles with the prepared paints. Border width and padding changes
 * rerun setup, whereas colour changes just repaint. Until the view has a size, setup does nothing,
 * and the first onSizeChanged fills in the geometry.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatImageView;

import com.norvirex.andhra.R;

/**
 * An image view that draws its image cropped to a circle (centre-crop), with an optional border
 * ring and fill colour behind transparent parts. Attributes: civ_border_width, civ_border_color,
 * civ_border_overlay, civ_circle_background_color.
 */
public class CircleImageView extends AppCompatImageView {

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * Colour drawables are rendered into a 2 by 2 bitmap, which the shader stretches across the
     * circle as a flat colour.
     */
    private static final int COLORDRAWABLE_DIMENSION = 2;

    /**
     * drawableRect bounds the image circle and borderRect bounds the ring; setup recomputes both.
     */
    private final RectF drawableRect = new RectF();
    private final RectF borderRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circleBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int borderColor = Color.BLACK;
    private int borderWidth = 0;
    private int circleBackgroundColor = Color.TRANSPARENT;
    private boolean borderOverlay = false;

    /**
     * The bitmap made from the current drawable, or null when there is no drawable or rendering it
     * failed.
     */
    private Bitmap bitmap;
    private float drawableRadius;
    private float borderRadius;
    private ColorFilter colorFilter;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
            borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
            borderColor = a.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK);
            borderOverlay = a.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false);
            circleBackgroundColor = a.getColor(R.styleable.CircleImageView_civ_circle_background_color, Color.TRANSPARENT);
            a.recycle();
        }
        // init runs after the attributes are read, so the first setup already uses them.
        init();
    }

    private void init() {
        super.setScaleType(ScaleType.CENTER_CROP);
        initializeBitmap();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The circle is always a centre crop; other scale types are ignored.
        if (scaleType != ScaleType.CENTER_CROP && scaleType != null) {
            return;
        }
        // A null scale type also falls through to here and ends up as centre crop.
        super.setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a bitmap, only the fill and the border are drawn.
        if (bitmap == null) {
            if (circleBackgroundColor != Color.TRANSPARENT) {
                canvas.drawCircle(drawableRect.centerX(), drawableRect.centerY(), drawableRadius, circleBackgroundPaint);
            }
            if (borderWidth > 0) {
                canvas.drawCircle(borderRect.centerX(), borderRect.centerY(), borderRadius, borderPaint);
            }
            return;
        }
        // Painted back to front: fill colour, then the image through the shader, then the ring on
        // top. ImageView's own drawable drawing is not called; the shader takes its place.
        if (circleBackgroundColor != Color.TRANSPARENT) {
            canvas.drawCircle(drawableRect.centerX(), drawableRect.centerY(), drawableRadius, circleBackgroundPaint);
        }
        canvas.drawCircle(drawableRect.centerX(), drawableRect.centerY(), drawableRadius, bitmapPaint);
        if (borderWidth > 0) {
            canvas.drawCircle(borderRect.centerX(), borderRect.centerY(), borderRadius, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt because drawables without an intrinsic size are rendered at the view's current
        // size, and setup needs the new size in any case.
        initializeBitmap();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // The circle is fitted inside the padding, so any padding change recomputes the geometry.
        setup();
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        setup();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(@ColorInt int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        // A colour change leaves the geometry alone, so only the paint is updated and the view
        // redrawn.
        borderPaint.setColor(borderColor);
        invalidate();
    }

    /** Border colour from a colour resource id. */
    public void setBorderColorResource(@ColorRes int borderColorRes) {
        setBorderColor(ContextCompat.getColor(getContext(), borderColorRes));
    }

    /** Fill (circle background) colour from a colour resource id. */
    public void setFillColorResource(@ColorRes int fillColorRes) {
        setCircleBackgroundColor(ContextCompat.getColor(getContext(), fillColorRes));
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        // A width change moves both the ring radius and the image inset, so setup recomputes them.
        setup();
    }

    public int getCircleBackgroundColor() {
        return circleBackgroundColor;
    }

    public void setCircleBackgroundColor(@ColorInt int circleBackgroundColor) {
        if (circleBackgroundColor == this.circleBackgroundColor) {
            return;
        }
        this.circleBackgroundColor = circleBackgroundColor;
        circleBackgroundPaint.setColor(circleBackgroundColor);
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initializeBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initializeBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initializeBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        initializeBitmap();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (cf == colorFilter) {
            return;
        }
        colorFilter = cf;
        if (bitmapPaint == null) {
            // Called from the superclass constructor, before this class's fields exist.
            return;
        }
        // The filter goes on the image paint only, so it tints the picture but not the fill or the
        // border.
        bitmapPaint.setColorFilter(colorFilter);
        invalidate();
    }

    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // A bitmap drawable's own bitmap is used as is.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap result;
            if (drawable instanceof ColorDrawable) {
                result = Bitmap.createBitmap(COLORDRAWABLE_DIMENSION, COLORDRAWABLE_DIMENSION, BITMAP_CONFIG);
            } else {
                // Drawables with no intrinsic size, such as shapes, are rendered at the view's
                // size, at least 1 px each way.
                int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
                int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
                result = Bitmap.createBitmap(w, h, BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(result);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    private void initializeBitmap() {
        bitmap = getBitmapFromDrawable(getDrawable());
        setup();
    }

    private void setup() {
        // Before layout, both sides are 0 and the geometry waits for onSizeChanged.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }
        // The paints are configured again on every call, so the fields stay their single source.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        circleBackgroundPaint.setStyle(Paint.Style.FILL);
        circleBackgroundPaint.setColor(circleBackgroundColor);

        borderRect.set(calculateBounds());
        // A stroke straddles its path, so the radius is pulled in by half the border width to keep
        // the ring inside the square: a side of 100 with border 4 gives radius 48, and the ring
        // covers 46 to 50 from the centre.
        borderRadius = Math.min((borderRect.height() - borderWidth) / 2.0f, (borderRect.width() - borderWidth) / 2.0f);

        drawableRect.set(borderRect);
        if (!borderOverlay && borderWidth > 0) {
            // Insetting by one pixel less than the border lets the image run just under the ring:
            // with side 100 and border 4, the image circle has radius 47 while the ring starts at
            // 46. With borderOverlay, the image fills the whole square beneath the ring.
            drawableRect.inset(borderWidth - 1.0f, borderWidth - 1.0f);
        }
        drawableRadius = Math.min(drawableRect.height() / 2.0f, drawableRect.width() / 2.0f);

        if (bitmap == null) {
            bitmapPaint.setShader(null);
            invalidate();
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(shader);
        updateShaderMatrix(shader);
        invalidate();
    }

    /**
     * The largest square centred in the padded area: a 200 by 100 view with no padding gives a 100
     * px square from x 50 to x 150.
     */
    private RectF calculateBounds() {
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int sideLength = Math.min(availableWidth, availableHeight);
        float left = getPaddingLeft() + (availableWidth - sideLength) / 2f;
        float top = getPaddingTop() + (availableHeight - sideLength) / 2f;
        return new RectF(left, top, left + sideLength, top + sideLength);
    }

    private void updateShaderMatrix(BitmapShader shader) {
        float scale;
        float dx = 0;
        float dy = 0;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Reset to identity before the new scale and offset are applied.
        shaderMatrix.set(null);
        // Compares aspect ratios by cross-multiplying. A relatively wider bitmap is scaled to the
        // rect's height and centred horizontally; otherwise it is scaled to the width and centred
        // vertically, so it always covers the whole rect.
        if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight) {
            scale = drawableRect.height() / (float) bitmapHeight;
            dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = drawableRect.width() / (float) bitmapWidth;
            dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f;
        }
        shaderMatrix.setScale(scale, scale);
        // The offsets are measured from drawableRect's corner. For example, a 300 by 100 bitmap in
        // a 100 px rect gets scale 1 and dx -100, which shows its middle third.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + drawableRect.left, (int) (dy + 0.5f) + drawableRect.top);
        shader.setLocalMatrix(shaderMatrix);
    }
}
