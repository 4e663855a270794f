/*
 * Stand-in for the Truecaller SDK 2.x (com.truecaller.android.sdk:truecaller-sdk, not served by any
 * registry),
 * com.truecaller.android.sdk.TrueProfile: a Truecaller user profile, as plain public
 * fields (the app stores it as JSON).
 */
package com.truecaller.android.sdk;

public class TrueProfile {

    public String firstName;
    public String lastName;
    public String phoneNumber;
    public String email;
    public String countryCode;
    public String avatarUrl;
    public String accessToken;
    public String city;
    public String companyName;
    public String url;

    TrueProfile() {
    }

    public static class Builder {

        private final String mFirstName;
        private final String mLastName;

        public Builder(String firstName, String lastName) {
            mFirstName = firstName;
            mLastName = lastName;
        }

        public TrueProfile build() {
            TrueProfile profile = new TrueProfile();
            profile.firstName = mFirstName;
            profile.lastName = mLastName;
            return profile;
        }
    }
}
