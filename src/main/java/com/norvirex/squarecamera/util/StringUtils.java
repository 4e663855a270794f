package com.norvirex.squarecamera.util;

/** String helpers of the camera module. */
public final class StringUtils {

    private StringUtils() {
    }

    /** The items' text joined with the separator ("" for null or empty). */
    public static String join(Object[] items, String separator) {
        if (items == null || items.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(separator == null ? "" : separator);
            }
            sb.append(items[i]);
        }
        return sb.toString();
    }
}
