/*
 * Stand-in for the Truecaller SDK 2.x (com.truecaller.android.sdk:truecaller-sdk, not served by any
 * registry),
 * com.truecaller.android.sdk.clients.VerificationDataBundle: data that comes with a successful
 * verification request, such as the verified profile.
 */
package com.truecaller.android.sdk.clients;

import com.truecaller.android.sdk.TrueProfile;

public class VerificationDataBundle {

    private final TrueProfile mProfile;

    public VerificationDataBundle(TrueProfile profile) {
        mProfile = profile;
    }

    public TrueProfile getProfile() {
        return mProfile;
    }
}
