// Stand-in for com.sinch.verification.SinchVerification of the Sinch Verification SDK 1.x (not served).
// Without the real SDK no flash call can be placed: initiate() reports onInitiationFailed.
package com.sinch.verification;

public final class SinchVerification {

    private SinchVerification() {
    }

    public static ConfigBuilder config() {
        return new ConfigBuilder();
    }

    public static Verification createFlashCallVerification(Config config, String phoneNumber,
            VerificationListener listener, boolean earlyVerification) {
        // The config, phone number and earlyVerification flag are ignored here, and verify()
        // always fails too, unlike the Sinch SDK, which places and checks a real call.
        return new FlashCallVerification(listener);
    }

    private static final class FlashCallVerification implements Verification {
        private final VerificationListener listener;

        FlashCallVerification(VerificationListener listener) {
            this.listener = listener;
        }

        @Override
        public void initiate() {
            if (listener != null) {
                listener.onInitiationFailed(new UnsupportedOperationException(
                        "Sinch Verification SDK is not available in this build"));
            }
        }

        @Override
        public void verify(String code) {
            if (listener != null) {
                listener.onVerificationFailed(new UnsupportedOperationException(
                        "Sinch Verification SDK is not available in this build"));
            }
        }
    }
}
