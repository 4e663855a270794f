/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served by any
 * registry), com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings: fetch settings (the
 * minimum interval between fetches, 12 hours unless set).
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private final long mMinimumFetchInterval;

    private FirebaseRemoteConfigSettings(Builder builder) {
        mMinimumFetchInterval = builder.mMinimumFetchInterval;
    }

    public static class Builder {

        private long mMinimumFetchInterval = 12 * 60 * 60;

        public Builder() {
        }

        public Builder setMinimumFetchIntervalInSeconds(long duration) {
            if (duration < 0) {
                throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. "
                        + duration + " is an invalid argument");
            }
            mMinimumFetchInterval = duration;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
