/*
 * Collects an optional location request and fallback delay, then build fills in defaults for
 * whatever was left unset.
 */
package com.norvirex.android.easylocation;

import com.google.android.gms.location.LocationRequest;

/** Builds an {@link EasyLocationRequest}. */
public class EasyLocationRequestBuilder {

    private LocationRequest locationRequest;
    private long fallBackToLastLocationTime;

    public EasyLocationRequestBuilder setLocationRequest(LocationRequest locationRequest) {
        this.locationRequest = locationRequest;
        return this;
    }

    /** Ms to wait for a fresh fix before falling back to the last known location (0 = 5 s). */
    public EasyLocationRequestBuilder setFallBackToLastLocationTime(long fallBackToLastLocationTime) {
        this.fallBackToLastLocationTime = fallBackToLastLocationTime;
        return this;
    }

    @SuppressWarnings("deprecation")
    public EasyLocationRequest build() {
        // With no request set, asks for balanced-power accuracy with updates every 5000 ms.
        LocationRequest request = locationRequest != null ? locationRequest
                : new LocationRequest().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(5000).setFastestInterval(5000);
        // A fallback time of zero or less becomes 5000 ms, so a negative value set by the caller
        // never reaches postDelayed.
        return new EasyLocationRequest(request, fallBackToLastLocationTime > 0 ? fallBackToLastLocationTime : 5000L);
    }
}
