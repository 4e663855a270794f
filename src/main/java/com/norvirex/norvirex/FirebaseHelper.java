package com.norvirex.norvirex;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.norvirex.norvirex.model.AnalyticsEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.orhanobut.logger.Logger;
import com.cyvazo.android.core.api.Smartlook;
import com.cyvazo.android.core.api.model.Properties;

/**
 * Lazily created single holder for Firebase Analytics that also forwards events to Smartlook.
 */
public class FirebaseHelper {


    public static FirebaseHelper instance;
    public FirebaseAnalytics analytics;

    public FirebaseHelper(Context context) {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(context);
        }
    }

    /**
     * Not synchronized; concurrent first calls may create two instances, and the later one is
     * kept.
     */
    public static FirebaseHelper getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        // uses the application context rather than the caller's context
        instance = new FirebaseHelper(context.getApplicationContext());
        return instance;
    }

    /**
     * To log event
     *
     * @param eventName event name to be log
     * @param params    key-value pair list
     */
    public void logEvent(@NonNull String eventName, String... params) {

        // The event's per-tool tracking flags come from the local database; an event with no row
        // there is not sent anywhere.
        AnalyticsEvent event = NorviRex.getApp().getDatabase().getAnalyticEventFromName(eventName.trim().toLowerCase());

        // Params are alternating key/value pairs, so an odd count is rejected; for example
        // ("screen","home") gives one entry.
        if (params.length % 2 != 0) {
            Logger.w("Firebase logEvent: Invalid parameters. Can't log event '%s' with provided params %s", eventName, params);
            return;
        }
        Logger.d("Event Log ---" + eventName);

        Bundle bundle = new Bundle();
        Properties properties = new Properties();

        for (int i = 0; i < params.length; i += 2) {
            bundle.putString(params[i], params[i + 1]);
            properties.putString(params[i], params[i + 1]);
        }

        if (event != null) {
            Logger.d("Event Log ---" + event.getEventName() + " Firebase " + event.isTrackingInFirebase() + " Snapyr " + event.isTrackingInSnapyr() + " SmartLook " + event.isTrackingInSmartLook());
        }

        // Tracking flags are ints, and only 1 enables a destination.
        if (event != null && event.isTrackingInFirebase() == 1) {
            // Names are trimmed before sending, but the lookup also lowercases, so the name sent
            // keeps the caller's case.
            analytics.logEvent(eventName.trim(), bundle);
        }

        if (event != null && event.isTrackingInSmartLook() == 1) {
            Smartlook.getInstance().trackEvent(eventName.trim(), properties);
        }
    }

    /**
     * Sets user ID in Firebase and SmartLook
     *
     * @param userId userId
     */
    public void setUserId(String userId) {
        analytics.setUserId(userId);
        Smartlook.getInstance().getUser().setIdentifier(userId);
    }


    /**
     * Sets a user property, which is a key-value pair, in Firebase
     *
     * @param key   key of property
     * @param value value of property
     */
    public void setUserProperty(@NonNull String key, String value) {
        analytics.setUserProperty(key.trim(), value);

    }
}
