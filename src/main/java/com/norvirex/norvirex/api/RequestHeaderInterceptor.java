/*
 * Sets common headers on each outgoing request. Accept and platform are always set and replace any
 * caller value. The device id and Authorization are added only when the request lacks them. App
 * version and language are read from the running app. A RuntimeException while reading any of
 * these is caught, so that header is skipped or falls back instead of failing the call. When
 * NorviRex.getApp() is null, only Accept, platform and the device language are set.
 */
package com.norvirex.norvirex.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers the server expects on every call: the device id ("udid") and the signed-in
 * user's token ("Authorization") when the call did not pass them itself, plus the platform, the
 * app version and the language the user picked for the app.
 */
public class RequestHeaderInterceptor implements Interceptor {

    public static final String HEADER_UDID = "udid";
    public static final String HEADER_AUTHORIZATION = "Authorization";

    /**
     * Cached versionName for this interceptor instance. It stays null after a failed or null
     * lookup, so the PackageManager lookup is tried again on the next request.
     */
    private String appVersion;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // The builder starts as a copy of the original request, so header() replaces a same-named
        // header while keeping the other headers and the body.
        Request.Builder builder = original.newBuilder();
        NorviRex app = NorviRex.getApp();
        builder.header("Accept", "application/json");
        builder.header("platform", "android");
        if (app != null) {
            // A udid the caller set on the request wins; this only fills a missing header.
            if (original.header(HEADER_UDID) == null) {
                String udid = safeUdid(app);
                if (udid != null)
                    builder.header(HEADER_UDID, udid);
            }
            if (original.header(HEADER_AUTHORIZATION) == null) {
                String token = safeToken(app);
                // An empty token counts as no token, so no blank Authorization header is sent.
                if (token != null && token.length() > 0)
                    builder.header(HEADER_AUTHORIZATION, token);
            }
            String version = appVersion(app);
            if (version != null)
                builder.header("app-version", version);
            builder.header("api-language", language(app));
        } else {
            // Without the app object the app-chosen language cannot be read, so only the device
            // locale's code (for example "en") is sent.
            builder.header("api-language", Locale.getDefault().getLanguage());
        }
        return chain.proceed(builder.build());
    }

    private static String safeUdid(Context context) {
        try {
            // Any RuntimeException here turns into null, which leaves the udid header out.
            return Utils.udid(context);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String safeToken(NorviRex app) {
        try {
            return app.getAccessToken();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Loads versionName once and caches it. A failed lookup returns null without caching, so only
     * that call goes without app-version.
     */
    private String appVersion(Context context) {
        if (appVersion == null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = info.versionName;
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                return null;
            }
        }
        return appVersion;
    }

    private static String language(Context context) {
        try {
            // Uses the app-chosen language when it is non-empty. A null, empty or failing result
            // drops to the device locale's language code.
            String language = Utils.getAppGuideLanguage(context);
            if (language != null && language.length() > 0)
                return language;
        } catch (RuntimeException e) {
            // fall back to the device language
        }
        return Locale.getDefault().getLanguage();
    }
}
