/*
 * Stand-in for the Google Places SDK legacy API (com.google.android.libraries.places:places 2.x/3.x,
 * not served in a fitting version),
 * com.google.android.libraries.places.api.net.FetchPlaceRequest: the details wanted (fields) of
 * one place, by id.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;

public final class FetchPlaceRequest {

    private final String mPlaceId;
    private final List<Place.Field> mPlaceFields;

    private FetchPlaceRequest(String placeId, List<Place.Field> placeFields) {
        mPlaceId = placeId;
        mPlaceFields = placeFields;
    }

    public static FetchPlaceRequest newInstance(String placeId, List<Place.Field> placeFields) {
        if (placeId == null || placeId.isEmpty()) {
            throw new IllegalArgumentException("Place ID must not be null or empty.");
        }
        return new FetchPlaceRequest(placeId, new ArrayList<>(placeFields));
    }
}
