/*
 * Stand-in for the Truecaller SDK 2.x (com.truecaller.android.sdk:truecaller-sdk, not served by any
 * registry),
 * com.truecaller.android.sdk.TrueException: why a verification request failed.
 */
package com.truecaller.android.sdk;

public class TrueException extends Exception {

    private final int mExceptionType;
    private final String mExceptionMessage;

    public TrueException(int exceptionType, String exceptionMessage) {
        super(exceptionMessage);
        mExceptionType = exceptionType;
        mExceptionMessage = exceptionMessage;
    }

    public String getExceptionMessage() {
        return mExceptionMessage;
    }
}
