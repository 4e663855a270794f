/*
 * Fetches the raw ad configuration over HTTP. The constructor builds two candidate URLs from the
 * app's version, the device time zone, a metadata key and the package name. Each getAdConfig call
 * makes a GET to the next URL in turn and returns the body, or null after logging a failure. The
 * request counter is static, so the rotation is shared by every instance.
 */
package com.lanbeto.ads.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanbeto.ads.util.HttpConnection;
import com.lanbeto.ads.util.HttpResponse;
import com.lanbeto.ads.util.Utils;
import com.lanbeto.lifecycle.LanbeToConfiguration;
import com.lanbeto.lifecycle.LanbetoLogger;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpAdConfigRepository implements AdConfigRepository{
    public ArrayList<String> configUrls= new ArrayList<>();
    /**
     * Shared across instances and never reset, so the host order continues from one repository to
     * the next.
     */
    public static AtomicInteger requestCounter = new AtomicInteger(0);
    public HttpAdConfigRepository() {
        loadConfigUrls();
    }

    public final String getConfigKey() {
        // Only the text before the first comma is used. For example, "abc,xyz" gives "abc", while
        // a value with no comma, or no value at all, gives "none".
        String metaData = Utils.getMetadata("com.lanbeto.config.key", LanbeToConfiguration.getInstance().getApplication());
        if(metaData == null || !metaData.contains(",")) {
            return "none";
        }

        return metaData.substring(0, metaData.indexOf(","));
    }

    public final void loadConfigUrls() {
        Context context = LanbeToConfiguration.getInstance().getApplication();
        try {
            // If the package lookup throws, the method returns before the list is cleared, so a
            // new repository keeps an empty list and getAdConfig returns null.
            String packageName = context.getPackageName();
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            String versionName = pInfo.versionName;
            int versionCode = pInfo.versionCode;
            String timezone = TimeZone.getDefault().getID();

            String configKey = getConfigKey();

            // Time zone IDs usually contain a slash, so "Europe/Berlin" becomes the two path
            // segments "europe/berlin" in the URL.
            timezone = timezone.toLowerCase();
            configKey = configKey.toLowerCase();
            configUrls.clear();
            String  s1 = "https://config.ads-config.example/" + timezone + "/" + 237 + "/" + versionCode + "/" +
                    versionName + "/" + configKey + "/" +
                    context.getPackageName() + ".config";

            String  s2= "https://config2.ads-config.example/" + timezone + "/" + 237 + "/" + versionCode + "/" +
                    versionName + "/" + configKey + "/" +
                    context.getPackageName() + ".config";
            // The same path is used on both hosts, and the order here sets the rotation order.
            configUrls.add(s1); configUrls.add(s2);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean needDecode() {
        return true;
    }

    @Override
    public String getAdConfig() {

        // With no URLs there is nothing to fetch, and this also avoids a modulo by zero in
        // nextConfigUrl.
        if(configUrls.size() == 0) return null;

        try {
            HttpConnection httpConnection = new HttpConnection(nextConfigUrl());
            httpConnection.setVerb(HttpConnection.GET);
            HttpResponse httpResponse = httpConnection.connect(null);
            if(httpResponse.isSucess()) {
                return httpResponse.responseString();
            } else {
                LanbetoLogger.getInstance().logException("AdConfig Failed to Fetch from HTTPAdConfig");
            }
        } catch (Throwable e) {
            LanbetoLogger.getInstance().logException("AdConfig Failed to Fetch from HTTPAdConfig: " + e);
        }

        return null;
    }

    // Rotates through the config hosts on each request.
    public final String nextConfigUrl( ) {
        int index = requestCounter.getAndIncrement();
        // With two URLs, counter values 0, 1, 2 and 3 pick the first, second, first and second
        // URL.
        int urlIndex = index % configUrls.size();

        return configUrls.get(urlIndex);
    }
}
