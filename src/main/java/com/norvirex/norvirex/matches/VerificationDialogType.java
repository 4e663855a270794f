/*
 * Names the three verification dialog screens; each label is returned by toString and is what the
 * dialog stores and compares.
 */
package com.norvirex.norvirex.matches;

public enum VerificationDialogType {
    SENDVERIFICATIONCODE("SENDVERIFICATIONCODE"),
    VERIFYOTP("VERIFYOTP"),
    WHYVERIFY("WHYVERIFY");

    // internal state
    public final String label;

    private VerificationDialogType(String text) {
        this.label = text;
    }


    @Override
    public String toString() {
        return this.label;
    }


}
