/*
 * Stand-in for the Google Places SDK legacy API (com.google.android.libraries.places:places 2.x/3.x,
 * not served in a fitting version),
 * com.google.android.libraries.places.api.model.RectangularBounds: a latitude/longitude rectangle
 * given by its south-west and north-east corners.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class RectangularBounds implements LocationBias {

    private final LatLng mSouthwest;
    private final LatLng mNortheast;

    private RectangularBounds(LatLng southwest, LatLng northeast) {
        mSouthwest = southwest;
        mNortheast = northeast;
    }

    public static RectangularBounds newInstance(LatLng southwest, LatLng northeast) {
        if (southwest == null || northeast == null) {
            throw new NullPointerException("Corners must not be null.");
        }
        if (southwest.latitude > northeast.latitude) {
            throw new IllegalArgumentException("Southern latitude (" + southwest.latitude
                    + ") exceeds northern latitude (" + northeast.latitude + ").");
        }
        return new RectangularBounds(southwest, northeast);
    }

    @Override
    public String toString() {
        return "RectangularBounds{southwest=" + mSouthwest + ", northeast=" + mNortheast + "}";
    }
}
