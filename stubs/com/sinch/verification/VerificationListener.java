// Stand-in for com.sinch.verification.VerificationListener of the Sinch Verification SDK 1.x (not served).
package com.sinch.verification;

public interface VerificationListener {
    void onInitiated(InitiationResult result);

    void onInitiationFailed(Exception e);

    void onVerified();

    void onVerificationFailed(Exception e);

    void onVerificationFallback();
}
