// Stand-in for com.sinch.verification.Verification of the Sinch Verification SDK 1.x (not served).
package com.sinch.verification;

public interface Verification {
    void initiate();

    void verify(String code);
}
