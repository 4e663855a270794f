/*
 * Stand-in for the Truecaller SDK 2.x (com.truecaller.android.sdk:truecaller-sdk, not served by any
 * registry),
 * com.truecaller.android.sdk.ITrueCallback: the result of asking the Truecaller app for the
 * user's profile.
 */
package com.truecaller.android.sdk;

public interface ITrueCallback {

    void onSuccessProfileShared(TrueProfile trueProfile);

    void onFailureProfileShared(TrueError trueError);

    void onVerificationRequired(TrueError trueError);
}
