/*
 * Crops an image file on the calling thread and writes the result into the app's image cache
 * folder. Setters store the output size, aspect ratio and scale flag; each crop method picks a
 * ratio and calls crop, which decodes the file, cuts the largest centred window of that ratio,
 * optionally scales it to fit the output size, optionally masks it to a circle, compresses it and
 * reports through the callback. Only the settings take part in instance state, so the callback
 * must be set again after recreation.
 */
package com.norvirex.imagefileselector;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops a picked image in-process: a centred window of the output aspect ratio (square circle
 * for profile pictures, a wide strip for banners), scaled to the output size when scaling is on,
 * written to the cache and reported to the callback.
 */
public class ImageCropper {

    public enum CropperResult {
        success, error_illegal_input_file, error_illegal_out_file
    }

    /** Result of a crop: the result, the source, the cropped file and its Uri. */
    public interface Callback {
        void onResult(CropperResult result, File sourceFile, File outFile, Uri outputUri);
    }

    /** Same result with the older method name. */
    public interface ImageCropperCallback extends Callback {
        void onCropperCallback(CropperResult result, File inputFile, File outputFile, Uri outputUri);

        /**
         * Implementations write only onCropperCallback; this default forwards to it, so crop can
         * always call onResult.
         */
        @Override
        default void onResult(CropperResult result, File sourceFile, File outFile, Uri outputUri) {
            onCropperCallback(result, sourceFile, outFile, outputUri);
        }
    }

    private static final String STATE_OUT_X = "image_cropper_out_x";
    private static final String STATE_OUT_Y = "image_cropper_out_y";
    private static final String STATE_ASPECT_X = "image_cropper_aspect_x";
    private static final String STATE_ASPECT_Y = "image_cropper_aspect_y";
    private static final String STATE_SCALE = "image_cropper_scale";

    private final Context context;
    private Callback callback;
    /**
     * Zero means no output size, so no scaling happens even with scale on.
     */
    private int outputX = 0;
    private int outputY = 0;
    /**
     * Kept at 1 or more by setOutPutAspect, because crop divides by them.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    private boolean scale = false;

    public ImageCropper(Context context) {
        // Keeps only the application context, so the cropper holds no reference to the activity or
        // fragment that created it.
        this.context = context.getApplicationContext();
    }

    public ImageCropper(androidx.fragment.app.Fragment fragment) {
        this(fragment.requireContext());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setOutPut(int width, int height) {
        outputX = width;
        outputY = height;
    }

    public void setOutPutAspect(int x, int y) {
        // Values below 1 become 1, e.g. (0, 3) is stored as 1:3.
        aspectX = Math.max(1, x);
        aspectY = Math.max(1, y);
    }

    public void setScale(boolean scale) {
        this.scale = scale;
    }

    public void cropImage(File file) {
        crop(file, aspectX, aspectY, false);
    }

    /** Square crop with everything outside the inscribed circle made transparent. */
    public void cropImageCircle(File file) {
        // Square ratio; the circle mask is applied after cropping and scaling.
        crop(file, 1, 1, true);
    }

    /** Rectangle of the set aspect ratio. */
    public void cropImageRact(File file) {
        crop(file, aspectX, aspectY, false);
    }

    /** Wide banner strip (3:1). */
    public void cropBannerImageRact(File file) {
        crop(file, 3, 1, false);
    }

    private void crop(File file, int ax, int ay, boolean circle) {
        if (file == null || !file.exists()) {
            report(CropperResult.error_illegal_input_file, file, null);
            return;
        }
        // decodeFile gives null for a file it cannot read as an image, which is reported like a
        // missing file.
        Bitmap source = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (source == null) {
            report(CropperResult.error_illegal_input_file, file, null);
            return;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        // Starts with the full width and the height the ratio needs; if that is taller than the
        // image, it uses the full height instead. Example: 4000x3000 at 3:1 gives 4000x1333 from y
        // 833; at 1:1 it gives 3000x3000 from x 500.
        int cropW = w;
        int cropH = w * ay / ax;
        if (cropH > h) {
            cropH = h;
            cropW = h * ax / ay;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        // Fits the same ratio inside outputX by outputY: 600x600 at 3:1 gives 600x200. Sizes are
        // kept at least 1 because createScaledBitmap rejects a zero size.
        if (scale && outputX > 0 && outputY > 0) {
            int targetW = outputX;
            int targetH = outputX * ay / ax;
            if (targetH > outputY) {
                targetH = outputY;
                targetW = outputY * ax / ay;
            }
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, targetW), Math.max(1, targetH), true);
        }
        // The format follows the input file name; a circle result is forced to PNG so its
        // transparent corners survive, as JPEG keeps no alpha.
        Bitmap.CompressFormat format = CompressFormatUtils.parseFormat(file.getName());
        if (circle) {
            cropped = toCircle(cropped);
            format = Bitmap.CompressFormat.PNG;
        }
        // Timestamped name in the cache folder, with the extension of the chosen format.
        File out = new File(CommonUtils.generateImageCacheDir(context), "crop_" + System.currentTimeMillis() + CompressFormatUtils.getExt(format));
        try (FileOutputStream os = new FileOutputStream(out)) {
            // Quality 90 applies to lossy formats; PNG ignores it. Any write failure is reported
            // as an output error with no output file.
            cropped.compress(format, 90, os);
        } catch (Exception e) {
            report(CropperResult.error_illegal_out_file, file, null);
            return;
        }
        report(CropperResult.success, file, out);
    }

    /**
     * Draws an opaque circle, then draws the bitmap with SRC_IN so only pixels inside the circle
     * remain; the rest of the ARGB_8888 result stays transparent.
     */
    private static Bitmap toCircle(Bitmap square) {
        Bitmap out = Bitmap.createBitmap(square.getWidth(), square.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float r = Math.min(square.getWidth(), square.getHeight()) / 2f;
        canvas.drawCircle(square.getWidth() / 2f, square.getHeight() / 2f, r, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(square, 0, 0, paint);
        return out;
    }

    /**
     * Without a callback the result is dropped. The Uri is a file Uri of the output, or null when
     * there is no output.
     */
    private void report(CropperResult result, File source, File out) {
        if (callback != null) {
            callback.onResult(result, source, out, out == null ? null : Uri.fromFile(out));
        }
    }

    /** Crops run in-process, so no activity result belongs to the cropper. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false, since no crop is started through an activity.
        return false;
    }

    /**
     * Stores only the size, ratio and scale settings; a null bundle is ignored.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        outState.putInt(STATE_OUT_X, outputX);
        outState.putInt(STATE_OUT_Y, outputY);
        outState.putInt(STATE_ASPECT_X, aspectX);
        outState.putInt(STATE_ASPECT_Y, aspectY);
        outState.putBoolean(STATE_SCALE, scale);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // Each value falls back to the current field when its key is absent.
        outputX = savedInstanceState.getInt(STATE_OUT_X, outputX);
        outputY = savedInstanceState.getInt(STATE_OUT_Y, outputY);
        aspectX = savedInstanceState.getInt(STATE_ASPECT_X, aspectX);
        aspectY = savedInstanceState.getInt(STATE_ASPECT_Y, aspectY);
        scale = savedInstanceState.getBoolean(STATE_SCALE, scale);
    }
}
