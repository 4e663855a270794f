// Stand-in for com.sinch.verification.Config of the Sinch Verification SDK 1.x (not served).
package com.sinch.verification;

import android.content.Context;

public final class Config {
    private final String applicationKey;
    private final Context context;

    Config(String applicationKey, Context context) {
        this.applicationKey = applicationKey;
        this.context = context;
    }

    public String getApplicationKey() {
        return applicationKey;
    }

    public Context getContext() {
        return context;
    }
}
