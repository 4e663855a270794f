package com.lanbeto.helpers;

/**
 * String helpers shared by the logger and the analytics module.
 */
public final class Utils {
    private Utils() {
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
