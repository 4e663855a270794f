/*
 * Stand-in for the Truecaller SDK 2.x (com.truecaller.android.sdk:truecaller-sdk, not served by any
 * registry),
 * com.truecaller.android.sdk.TrueError: why a profile could not be shared.
 */
package com.truecaller.android.sdk;

public class TrueError {

    private final int mErrorType;

    public TrueError(int errorType) {
        mErrorType = errorType;
    }

    public int getErrorType() {
        return mErrorType;
    }
}
