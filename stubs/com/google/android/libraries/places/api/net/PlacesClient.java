/*
 * Stand-in for the Google Places SDK legacy API (com.google.android.libraries.places:places 2.x/3.x,
 * not served in a fitting version),
 * com.google.android.libraries.places.api.net.PlacesClient: the Places requests the app makes.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

public interface PlacesClient {

    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);

    Task<FetchPhotoResponse> fetchPhoto(FetchPhotoRequest request);
}
