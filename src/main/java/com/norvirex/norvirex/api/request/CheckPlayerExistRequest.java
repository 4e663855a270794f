package com.norvirex.norvirex.api.request;

/**
 * Looks up an existing player by mobile number or email before adding one.
 */
public class CheckPlayerExistRequest {

    private String countryCode;
    private String mobile;
    private String email;
    private String name;

    public CheckPlayerExistRequest(String countryCode, String mobile, String email, String name) {
        this.countryCode = countryCode;
        this.mobile = mobile;
        this.email = email;
        this.name = name;
    }
}
