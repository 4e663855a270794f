package com.lanbeto.ads.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.lanbeto.lifecycle.LanbetoLogger;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * Manifest metadata lookups, the test device id and main-thread dispatch for the ads library.
 */
public final class Utils {
    private Utils() {
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * The application's meta-data bundle, or null when the package cannot be read.
     */
    public static Bundle metaData(Context context) {
        if (context == null) return null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The manifest meta-data value for key as text, or null when it is absent.
     */
    public static String getMetadata(String key, Context context) {
        Bundle bundle = metaData(context);
        if (bundle == null || !bundle.containsKey(key)) return null;
        Object value = bundle.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static String getMetadata(String key, Context context, String defaultValue) {
        String value = getMetadata(key, context);
        return value == null ? defaultValue : value;
    }

    /**
     * Integer meta-data; a missing or non-numeric value gives defaultValue.
     */
    public static int getMetadata(String key, Context context, int defaultValue) {
        String value = getMetadata(key, context);
        if (isBlank(value)) return defaultValue;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The id the Google Mobile Ads SDK logs for this device: the upper-case MD5 of ANDROID_ID.
     */
    @SuppressLint("HardwareIds")
    public static String testDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) androidId = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(androidId.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format(Locale.US, "%02X", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            LanbetoLogger.getInstance().logException(e);
            return androidId.toUpperCase(Locale.US);
        }
    }

    /**
     * Runs the action on the main thread: at once when already there, otherwise posted.
     */
    public static void runOnUi(final Action action) {
        if (action == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            safeRun(action);
        } else {
            ThreadFactory.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    safeRun(action);
                }
            });
        }
    }

    static void safeRun(Action action) {
        try {
            action.doAction();
        } catch (Throwable e) {
            LanbetoLogger.getInstance().logException(e);
        }
    }
}
