/*
 * Stand-in for the Truecaller SDK 2.x (com.truecaller.android.sdk:truecaller-sdk, not served by any
 * registry),
 * com.truecaller.android.sdk.TruecallerSDK: the SDK entry point. There is no Truecaller
 * app or service behind it in this build, so it verifies nothing by itself: verifyOtp reports
 * onRequestFailure on the main thread.
 */
package com.truecaller.android.sdk;

import android.os.Handler;
import android.os.Looper;

import com.truecaller.android.sdk.clients.VerificationCallback;

public class TruecallerSDK {

    /** Request type reported with the result of an OTP verification. */
    private static final int REQUEST_VERIFICATION_COMPLETE = 5;
    /** Exception type for a request that could not reach the Truecaller service. */
    private static final int EXCEPTION_NETWORK = 1;

    private static TruecallerSDK sInstance;

    private TruecallerSDK() {
    }

    public static synchronized TruecallerSDK getInstance() {
        if (sInstance == null) {
            sInstance = new TruecallerSDK();
        }
        return sInstance;
    }

    /** Checks the OTP the user typed; always fails here, as there is no Truecaller service. */
    public void verifyOtp(TrueProfile profile, String otp, final VerificationCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRequestFailure(REQUEST_VERIFICATION_COMPLETE,
                        new TrueException(EXCEPTION_NETWORK, "Truecaller verification is not available in this build."));
            }
        });
    }
}
