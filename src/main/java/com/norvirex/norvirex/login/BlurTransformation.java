/*
 * Glide bitmap transformation that returns a blurred copy of each loaded image using
 * RenderScript's intrinsic Gaussian blur. Each instance creates one RenderScript context and
 * reuses it across calls.
 */
package com.norvirex.norvirex.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    public RenderScript renderScript;

    public BlurTransformation(Context context) {
       renderScript = RenderScript.create(context);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The input is copied to a mutable ARGB_8888 bitmap so the blur output can be written back
        // into it and the U8_4 element matches its pixel layout.
        toTransform = toTransform.copy(Bitmap.Config.ARGB_8888, true);

        Allocation input = Allocation.createFromBitmap(renderScript, toTransform, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED);
        Allocation output = Allocation.createTyped(renderScript, input.getType());

        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.setRadius(20f); //0-25
        scriptIntrinsicBlur.forEach(output);

        output.copyTo(toTransform);
        // The allocations and the script are destroyed on every call; only the RenderScript
        // context outlives it.
        input.destroy();
        output.destroy();
        scriptIntrinsicBlur.destroy();

        return toTransform;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // A constant key gives every instance the same cache entry per image, which fits the fixed
        // radius.
        messageDigest.update("blur transformation".getBytes());
    }
}
