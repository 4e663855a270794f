/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, whose API
 * classes no registry serves in a usable version),
 * com.google.android.gms.ads.RequestConfiguration: test device ids and the maximum ad content
 * rating applied to every request.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {

    private final List<String> mTestDeviceIds;
    private final String mMaxAdContentRating;

    RequestConfiguration(List<String> testDeviceIds, String maxAdContentRating) {
        mTestDeviceIds = testDeviceIds;
        mMaxAdContentRating = maxAdContentRating;
    }

    public static class Builder {

        private final List<String> mTestDeviceIds = new ArrayList<>();
        private String mMaxAdContentRating = "";

        public Builder() {
        }

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            mTestDeviceIds.clear();
            if (testDeviceIds != null) {
                mTestDeviceIds.addAll(testDeviceIds);
            }
            return this;
        }

        public Builder setMaxAdContentRating(String maxAdContentRating) {
            mMaxAdContentRating = maxAdContentRating == null ? "" : maxAdContentRating;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(new ArrayList<>(mTestDeviceIds), mMaxAdContentRating);
        }
    }
}
