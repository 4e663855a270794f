package com.norvirex.android.easylocation;

import com.google.android.gms.location.LocationRequest;

/**
 * What to ask the fused location provider for, and after how many ms without a fresh fix the last
 * known location is used instead. Made by {@link EasyLocationRequestBuilder}.
 */
public class EasyLocationRequest {

    final LocationRequest locationRequest;
    final long fallBackToLastLocationTime;

    EasyLocationRequest(LocationRequest locationRequest, long fallBackToLastLocationTime) {
        this.locationRequest = locationRequest;
        this.fallBackToLastLocationTime = fallBackToLastLocationTime;
    }
}
