// Stand-in for com.sinch.verification.ConfigBuilder of the Sinch Verification SDK 1.x (not served).
package com.sinch.verification;

import android.content.Context;

public final class ConfigBuilder {
    private String applicationKey;
    private Context context;

    public ConfigBuilder applicationKey(String applicationKey) {
        this.applicationKey = applicationKey;
        return this;
    }

    public ConfigBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public Config build() {
        return new Config(applicationKey, context);
    }
}
