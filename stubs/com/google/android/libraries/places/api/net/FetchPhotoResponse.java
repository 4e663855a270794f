/*
 * Stand-in for the Google Places SDK legacy API (com.google.android.libraries.places:places 2.x/3.x,
 * not served in a fitting version),
 * com.google.android.libraries.places.api.net.FetchPhotoResponse: the photo a fetch returned.
 */
package com.google.android.libraries.places.api.net;

import android.graphics.Bitmap;

public abstract class FetchPhotoResponse {

    public abstract Bitmap getBitmap();
}
