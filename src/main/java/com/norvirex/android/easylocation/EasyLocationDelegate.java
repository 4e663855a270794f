/*
 * Drives one-shot location fixes for a host screen. requestSingleLocationFix either starts at once
 * or parks the request and asks for permission, and onRequestPermissionsResult replays it after a
 * grant. start registers fused-provider updates plus a timeout; whichever of the first fix or the
 * timeout comes first calls stop, and the timeout path then asks for the last known location. A
 * generation counter bumped by stop discards stale last-location results, and release is the only
 * place the provider receiver is unregistered.
 */
package com.norvirex.android.easylocation;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

/**
 * The location logic shared by {@link LocationBaseActivity} and {@link LocationBaseFragment}:
 * asks for the location permission when needed, requests one fix from the fused provider, falls
 * back to the last known location after the request's timeout, and reports provider changes.
 */
final class EasyLocationDelegate {

    /**
     * Matched in onRequestPermissionsResult so permission results for other requests of the host
     * are ignored.
     */
    static final int PERMISSION_REQUEST_CODE = 5731;
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** The screen using the delegate. */
    interface Host {
        Activity hostActivity();

        void askPermissions(String[] permissions, int requestCode);

        void onLocationPermissionGranted();

        void onLocationPermissionDenied();

        void onLocationReceived(Location location);

        void noLocationReceived();

        void onLocationProviderEnabled();

        void onLocationProviderDisabled();
    }

    private final Host host;
    /**
     * Main-looper handler that runs the fallback timeout; the fused updates are also delivered on
     * the main looper, so the update callback and the timer do not run concurrently.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FusedLocationProviderClient client;
    /**
     * Held while the permission dialog is showing; a second request before the answer replaces it.
     */
    private EasyLocationRequest pendingRequest;
    /**
     * Non-null only while a fresh fix is awaited; the callback and the timeout both check it so
     * only the first of them acts.
     */
    private EasyLocationRequest activeRequest;
    private BroadcastReceiver providerReceiver;
    private Context receiverContext;
    /**
     * Bumped by every stop; last-location listeners compare it with the value captured when they
     * were attached, so results arriving after a stop or a newer start are dropped.
     */
    private int generation;

    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult result) {
            Location location = result.getLastLocation();
            // stop runs before the host is told, so a new request started from onLocationReceived
            // is not cancelled by it.
            if (location != null && activeRequest != null) {
                stop();
                host.onLocationReceived(location);
            }
        }
    };

    private final Runnable fallback = new Runnable() {
        @Override
        public void run() {
            if (activeRequest == null) {
                return;
            }
            // Ends the fresh-fix request before asking for the last location; stop bumps the
            // generation first, and useLastLocation captures the new value.
            stop();
            useLastLocation();
        }
    };

    EasyLocationDelegate(Host host) {
        this.host = host;
    }

    boolean hasPermission(Context context) {
        // Either fine or coarse permission is enough.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    void requestSingleLocationFix(EasyLocationRequest request) {
        Activity activity = host.hostActivity();
        if (activity == null || request == null) {
            return;
        }
        if (!hasPermission(activity)) {
            pendingRequest = request;
            host.askPermissions(PERMISSIONS, PERMISSION_REQUEST_CODE);
            return;
        }
        start(activity, request);
    }

    void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        boolean granted = false;
        // One granted result is enough; for example fine denied and coarse granted counts as
        // granted, while an empty array counts as denied.
        for (int result : grantResults) {
            granted |= result == PackageManager.PERMISSION_GRANTED;
        }
        EasyLocationRequest request = pendingRequest;
        pendingRequest = null;
        if (granted) {
            host.onLocationPermissionGranted();
            Activity activity = host.hostActivity();
            if (request != null && activity != null) {
                start(activity, request);
            }
        } else {
            host.onLocationPermissionDenied();
        }
    }

    private void start(Activity activity, EasyLocationRequest request) {
        // Cancels any earlier request and its timer so two requests never run together.
        stop();
        registerProviderReceiver(activity);
        // A disabled provider is reported but the request still goes ahead, so the timeout can
        // still fall back to the last known location.
        if (!isProviderEnabled(activity)) {
            host.onLocationProviderDisabled();
        }
        activeRequest = request;
        client = LocationServices.getFusedLocationProviderClient(activity);
        try {
            client.requestLocationUpdates(request.locationRequest, locationCallback, Looper.getMainLooper());
        } catch (SecurityException e) {
            activeRequest = null;
            host.onLocationPermissionDenied();
            return;
        }
        // For example, with the builder's default the last known location is tried 5000 ms after
        // start unless a fix arrives first.
        handler.postDelayed(fallback, request.fallBackToLastLocationTime);
    }

    private void useLastLocation() {
        Activity activity = host.hostActivity();
        if (activity == null) {
            return;
        }
        if (client == null) {
            client = LocationServices.getFusedLocationProviderClient(activity);
        }
        // The task listeners fire later; comparing against this captured value drops their result
        // if stop ran in between.
        final int current = generation;
        try {
            client.getLastLocation()
                    .addOnSuccessListener(location -> {
                        if (current != generation) {
                            return;
                        }
                        if (location != null) {
                            host.onLocationReceived(location);
                        } else {
                            host.noLocationReceived();
                        }
                    })
                    .addOnFailureListener(e -> {
                        if (current == generation) {
                            host.noLocationReceived();
                        }
                    });
        } catch (SecurityException e) {
            host.noLocationReceived();
        }
    }

    /** Stops a running request; nothing more is reported for it. */
    void stop() {
        handler.removeCallbacks(fallback);
        generation++;
        activeRequest = null;
        if (client != null) {
            client.removeLocationUpdates(locationCallback);
        }
    }

    void release() {
        stop();
        pendingRequest = null;
        // Unregistered through the application context it was registered with.
        if (providerReceiver != null && receiverContext != null) {
            try {
                receiverContext.unregisterReceiver(providerReceiver);
            } catch (IllegalArgumentException ignored) {
                // Already unregistered.
            }
        }
        providerReceiver = null;
        receiverContext = null;
    }

    private static boolean isProviderEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // No location service, or an error reading it, counts as disabled.
        if (manager == null) {
            return false;
        }
        try {
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private void registerProviderReceiver(Context context) {
        // Registered once per delegate until release; later starts reuse the same receiver.
        if (providerReceiver != null) {
            return;
        }
        receiverContext = context.getApplicationContext();
        providerReceiver = new BroadcastReceiver() {
            private Boolean lastEnabled;

            @Override
            public void onReceive(Context c, Intent intent) {
                boolean enabled = isProviderEnabled(c);
                // lastEnabled starts null, so the first broadcast is always reported; repeats of
                // the same state are swallowed.
                if (lastEnabled != null && lastEnabled == enabled) {
                    return;
                }
                lastEnabled = enabled;
                if (enabled) {
                    host.onLocationProviderEnabled();
                } else {
                    host.onLocationProviderDisabled();
                }
            }
        };
        ContextCompat.registerReceiver(receiverContext, providerReceiver,
                new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
