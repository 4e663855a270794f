package com.norvirex.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Centre-crop that keeps a chosen part of the image: xPercentage/yPercentage (0..1) say where
 * the crop window sits (0.25 vertically keeps the upper part, where faces are).
 */
public class PositionedCropTransformation extends BitmapTransformation {

    private static final String ID = "com.norvirex.android.util.PositionedCropTransformation";

    private final float xPercentage;
    private final float yPercentage;

    public PositionedCropTransformation(Context context, float xPercentage, float yPercentage) {
        this.xPercentage = Math.max(0f, Math.min(1f, xPercentage));
        this.yPercentage = Math.max(0f, Math.min(1f, yPercentage));
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }
        float scale;
        float dx = 0, dy = 0;
        Matrix m = new Matrix();
        if (toTransform.getWidth() * outHeight > outWidth * toTransform.getHeight()) {
            scale = (float) outHeight / (float) toTransform.getHeight();
            dx = (outWidth - toTransform.getWidth() * scale) * xPercentage;
        } else {
            scale = (float) outWidth / (float) toTransform.getWidth();
            dy = (outHeight - toTransform.getHeight() * scale) * yPercentage;
        }
        m.setScale(scale, scale);
        m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(outWidth, outHeight, config);
        result.setHasAlpha(toTransform.hasAlpha());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, m, new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PositionedCropTransformation)) {
            return false;
        }
        PositionedCropTransformation other = (PositionedCropTransformation) o;
        return other.xPercentage == xPercentage && other.yPercentage == yPercentage;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + (int) (xPercentage * 1000) * 31 + (int) (yPercentage * 1000);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + xPercentage + yPercentage).getBytes(CHARSET));
        messageDigest.update(ByteBuffer.allocate(8).putFloat(xPercentage).putFloat(yPercentage).array());
    }
}
