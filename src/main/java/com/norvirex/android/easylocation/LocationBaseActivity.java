package com.norvirex.android.easylocation;

import android.app.Activity;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.norvirex.norvirex.BaseActivity;

/**
 * A screen that needs the device's location. {@link #requestSingleLocationFix} asks for the
 * permission if needed and then reports exactly one of: a location, no location (no fix and no
 * last known one), or a denied permission. Provider switches are reported while a request runs.
 */
public abstract class LocationBaseActivity extends BaseActivity {

    private final EasyLocationDelegate delegate = new EasyLocationDelegate(new EasyLocationDelegate.Host() {
        @Override
        public Activity hostActivity() {
            return LocationBaseActivity.this;
        }

        @Override
        public void askPermissions(String[] permissions, int requestCode) {
            ActivityCompat.requestPermissions(LocationBaseActivity.this, permissions, requestCode);
        }

        @Override
        public void onLocationPermissionGranted() {
            LocationBaseActivity.this.onLocationPermissionGranted();
        }

        @Override
        public void onLocationPermissionDenied() {
            LocationBaseActivity.this.onLocationPermissionDenied();
        }

        @Override
        public void onLocationReceived(Location location) {
            LocationBaseActivity.this.onLocationReceived(location);
        }

        @Override
        public void noLocationReceived() {
            LocationBaseActivity.this.noLocationReceived();
        }

        @Override
        public void onLocationProviderEnabled() {
            LocationBaseActivity.this.onLocationProviderEnabled();
        }

        @Override
        public void onLocationProviderDisabled() {
            LocationBaseActivity.this.onLocationProviderDisabled();
        }
    });

    public abstract void onLocationPermissionGranted();

    public abstract void onLocationPermissionDenied();

    public abstract void onLocationReceived(Location location);

    public abstract void noLocationReceived();

    public abstract void onLocationProviderEnabled();

    public abstract void onLocationProviderDisabled();

    /** Gets one location as {@code request} describes. */
    protected void requestSingleLocationFix(EasyLocationRequest request) {
        delegate.requestSingleLocationFix(request);
    }

    /** Stops the running request; nothing more is reported for it. */
    protected void stopLocationUpdates() {
        delegate.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        delegate.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        delegate.release();
        super.onDestroy();
    }
}
