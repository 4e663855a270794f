package com.norvirex.imagefileselector;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Cache locations of the picked / recorded media. */
public class CommonUtils {

    /** The app's external video cache folder (created), with an optional sub folder. */
    public static File generateExternalVideoCacheFile(Context context, String subFolder) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (base == null) {
            base = new File(context.getCacheDir(), "video");
        }
        File dir = subFolder == null || subFolder.isEmpty() ? base : new File(base, subFolder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The app's image cache folder (created). */
    public static File generateImageCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
