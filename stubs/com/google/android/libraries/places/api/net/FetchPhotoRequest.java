/*
 * Stand-in for the Google Places SDK legacy API (com.google.android.libraries.places:places 2.x/3.x,
 * not served in a fitting version),
 * com.google.android.libraries.places.api.net.FetchPhotoRequest: one place photo, with the
 * largest width/height wanted.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.PhotoMetadata;

/**
 * Holds a photo reference and optional size limits built through Builder; unlike the Places SDK
 * class, it offers no getters for them and no cancellation token.
 */
public final class FetchPhotoRequest {

    private final PhotoMetadata mPhotoMetadata;
    private final Integer mMaxWidth;
    private final Integer mMaxHeight;

    private FetchPhotoRequest(Builder builder) {
        mPhotoMetadata = builder.mPhotoMetadata;
        mMaxWidth = builder.mMaxWidth;
        mMaxHeight = builder.mMaxHeight;
    }

    public static Builder builder(PhotoMetadata photoMetadata) {
        return new Builder(photoMetadata);
    }

    public static final class Builder {

        private final PhotoMetadata mPhotoMetadata;
        private Integer mMaxWidth;
        private Integer mMaxHeight;

        private Builder(PhotoMetadata photoMetadata) {
            if (photoMetadata == null) {
                throw new NullPointerException("PhotoMetadata must not be null.");
            }
            mPhotoMetadata = photoMetadata;
        }

        public Builder setMaxWidth(Integer maxWidth) {
            mMaxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(Integer maxHeight) {
            mMaxHeight = maxHeight;
            return this;
        }

        public FetchPhotoRequest build() {
            return new FetchPhotoRequest(this);
        }
    }
}
