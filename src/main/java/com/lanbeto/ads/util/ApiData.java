/*
 * Reads the package name, version name, version code and hashed test device id into static fields
 * when initialize runs; before that they hold null or zero.
 */
package com.lanbeto.ads.util;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.lanbeto.lifecycle.LanbetoLogger;

/**
 * Application facts the library reports with its requests: package, version and test device id.
 * Filled once by initialize.
 */
public final class ApiData {
    public static String packageName;
    public static String versionName;
    public static long versionCode;
    public static String deviceId;
    public static final String LIBRARY_VERSION = "2.3.7";

    private ApiData() {
    }

    public static void initialize(Application application) {
        packageName = application.getPackageName();
        // A failed package lookup is only logged, leaving the version fields as they were;
        // deviceId is still filled afterwards.
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Throwable e) {
            LanbetoLogger.getInstance().logException(e);
        }
        deviceId = Utils.testDeviceId(application);
    }
}
