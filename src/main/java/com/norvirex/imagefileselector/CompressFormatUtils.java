/*
 * Maps between file names, file extensions and Bitmap compression formats, and defaults to JPEG
 * for anything it does not recognize. The string overload of getExt runs the name through
 * parseFormat and then back through the format overload, so spellings collapse to one extension.
 */
package com.norvirex.imagefileselector;

import android.graphics.Bitmap;

public class CompressFormatUtils {

    /**
     * Every format other than WEBP and PNG falls through to ".jpg".
     */
    public static String getExt(Bitmap.CompressFormat format) {
        if (format == Bitmap.CompressFormat.WEBP) {
            return ".webp";
        } else if (format == Bitmap.CompressFormat.PNG) {
            return ".png";
        } else {
            return ".jpg";
        }
    }

    public static Bitmap.CompressFormat parseFormat(String filename) {
        int idx = filename.lastIndexOf(".");
        // idx is -1 with no dot and 0 for a name like ".png", and both count as having no
        // extension.
        if (idx <= 0) {
            return Bitmap.CompressFormat.JPEG;
        } else {
            // Matching ignores case, so "photo.PNG" gives PNG, and any other extension such as
            // "gif" gives JPEG.
            String ext = filename.substring(idx + 1);
            if (!ext.equalsIgnoreCase("jpg") && !ext.equalsIgnoreCase("jpeg")) {
                return ext.equalsIgnoreCase("png") ? Bitmap.CompressFormat.PNG : (ext.equalsIgnoreCase("webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG);
            } else {
                return Bitmap.CompressFormat.JPEG;
            }
        }
    }

    public static String getExt(String filename) {
        Bitmap.CompressFormat format = parseFormat(filename);
        return getExt(format);
    }
}
