/*
 * Tracks which app activity is in front, ignoring the ad SDKs' own activities listed by class
 * name. Created, started and resumed make an activity both current and last. Pause, stop and
 * destroy clear current only for the activity that is current, leaving it as last. Resume also
 * passes the activity to the display manager.
 */
package com.lanbeto.lifecycle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbeto.ads.display.DisplayManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class LanbetoLifeCycleListener implements Application.ActivityLifecycleCallbacks {

    /**
     * Holds the latest constructed listener for static access; it keeps references to activities.
     */
    @SuppressLint("StaticFieldLeak")
    public static LanbetoLifeCycleListener instance;
    /**
     * Volatile so threads other than the main one see the newest activity.
     */
    public volatile Activity currentActivity, lastActivity;
    public static Set<String> excludedActivities = new HashSet<>(Arrays.asList(
            "com.google.android.gms.ads.AdActivity",
            "com.facebook.ads.AudienceNetworkActivity"
            )
    );

    public LanbetoLifeCycleListener(Context context){
        instance = this;
    }

    public final boolean isExcluded(Activity activity) {
        // Anonymous or local classes have no canonical name, giving null, which the set does not
        // contain, so such activities are tracked.
        String name = activity.getClass().getCanonicalName();
        return excludedActivities.contains(name);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity , @Nullable Bundle savedInstanceState) {
        if(isExcluded(activity)) return;
        this.lastActivity = activity;
        this.currentActivity = activity;
        Log.i(LanbeToConfiguration.TAG ,"life :created");
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if(isExcluded(activity)) return;
        this.lastActivity = activity;
        this.currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if(isExcluded(activity)) return;
        this.lastActivity = activity;
        this.currentActivity = activity;
        DisplayManager.getInstance().contextListener(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Example: when A opens ad activity X, A pauses, so current becomes null and last stays A,
        // while X's callbacks are ignored. Moving from A to app activity B, B resumes before A
        // stops, and the identity check keeps A's stop from clearing B.
        if(activity == this.currentActivity){
            this.lastActivity = activity;
            this.currentActivity = null;
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (activity == this.currentActivity){
            this.lastActivity = activity;
            this.currentActivity = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (activity == this.currentActivity){
            this.lastActivity = activity;
            this.currentActivity = null;
        }
    }

    public static LanbetoLifeCycleListener getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
    public Activity getLastActivity() {
        return lastActivity;
    }
}
