/*
 * Stand-in for the Truecaller SDK 2.x (com.truecaller.android.sdk:truecaller-sdk, not served by any
 * registry),
 * com.truecaller.android.sdk.clients.VerificationCallback: the result of a verification
 * request (request type plus data, or the failure).
 */
package com.truecaller.android.sdk.clients;

import com.truecaller.android.sdk.TrueException;

public interface VerificationCallback {

    void onRequestSuccess(int requestCode, VerificationDataBundle extras);

    void onRequestFailure(int requestCode, TrueException e);
}
