/*
 * Stand-in for the Google Places SDK legacy API (com.google.android.libraries.places:places 2.x/3.x,
 * not served in a fitting version),
 * com.google.android.libraries.places.api.model.LocationBias: an area that autocomplete results
 * are biased towards.
 */
package com.google.android.libraries.places.api.model;

public interface LocationBias {
}
