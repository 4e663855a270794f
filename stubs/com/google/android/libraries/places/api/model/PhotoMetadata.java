/*
 * Stand-in for the Google Places SDK legacy API (com.google.android.libraries.places:places 2.x/3.x,
 * not served in a fitting version),
 * com.google.android.libraries.places.api.model.PhotoMetadata: a reference to one photo of a
 * place, used to fetch it.
 */
package com.google.android.libraries.places.api.model;

public abstract class PhotoMetadata {
}
