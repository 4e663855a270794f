package com.norvirex.norvirex.api.request;

/**
 * Asks the server to send the OTP again, to a mobile number or, when mobile is null, to an email.
 */
public class ResendOtpRequest {

    private String mobile;
    private String countryCode;
    private String email;

    public ResendOtpRequest(String mobile, String countryCode) {
        this.mobile = mobile;
        this.countryCode = countryCode;
    }

    public ResendOtpRequest(String mobile, String countryCode, String email) {
        this.mobile = mobile;
        this.countryCode = countryCode;
        this.email = email;
    }
}
