/*
 * Adapts an EasyLocationDelegate to a Fragment. The delegate's Host calls are forwarded to the
 * abstract callbacks below, but each is dropped unless isAdded() is true, so a result that arrives
 * after the fragment has left its activity reaches no subclass code. Permission results come back
 * through onRequestPermissionsResult, which passes them to the delegate, and onDestroy releases
 * the delegate.
 */
package com.norvirex.android.easylocation;

import android.app.Activity;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * A fragment that needs the device's location; see {@link LocationBaseActivity}. The permission
 * request goes through the fragment, so its result arrives in the fragment's
 * onRequestPermissionsResult (subclasses that override it must call super).
 */
public abstract class LocationBaseFragment extends Fragment {

    /**
     * The delegate exists from construction on, before the fragment is attached; getActivity()
     * returns null until attach, so hostActivity() can yield null in that window.
     */
    private final EasyLocationDelegate delegate = new EasyLocationDelegate(new EasyLocationDelegate.Host() {
        @Override
        public Activity hostActivity() {
            return getActivity();
        }

        // requestPermissions and onRequestPermissionsResult are deprecated on the AndroidX
        // Fragment; the annotations only silence those warnings.
        @SuppressWarnings("deprecation")
        @Override
        public void askPermissions(String[] permissions, int requestCode) {
            // When the fragment is not added nothing is asked, so no permission result comes back
            // for this call.
            if (isAdded()) {
                requestPermissions(permissions, requestCode);
            }
        }

        @Override
        public void onLocationPermissionGranted() {
            // Every callback below uses the same guard, so a detached fragment receives none of
            // them.
            if (isAdded()) {
                LocationBaseFragment.this.onLocationPermissionGranted();
            }
        }

        @Override
        public void onLocationPermissionDenied() {
            if (isAdded()) {
                LocationBaseFragment.this.onLocationPermissionDenied();
            }
        }

        @Override
        public void onLocationReceived(Location location) {
            if (isAdded()) {
                LocationBaseFragment.this.onLocationReceived(location);
            }
        }

        @Override
        public void noLocationReceived() {
            if (isAdded()) {
                LocationBaseFragment.this.noLocationReceived();
            }
        }

        @Override
        public void onLocationProviderEnabled() {
            if (isAdded()) {
                LocationBaseFragment.this.onLocationProviderEnabled();
            }
        }

        @Override
        public void onLocationProviderDisabled() {
            if (isAdded()) {
                LocationBaseFragment.this.onLocationProviderDisabled();
            }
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

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Super runs first; only requestCode and grantResults reach the delegate, and the
        // permissions array is not passed on.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        delegate.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onDestroy() {
        // The delegate is released before the fragment's own teardown in super.onDestroy.
        delegate.release();
        super.onDestroy();
    }
}
