// Stand-in for com.sinch.verification.InitiationResult of the Sinch Verification SDK 1.x (not served).
package com.sinch.verification;

public final class InitiationResult {
    private final String id;

    public InitiationResult(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
