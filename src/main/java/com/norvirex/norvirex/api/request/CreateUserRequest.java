/*
 * Registration body, set once in the constructor. With default Gson, whichever of mobile or email
 * is null is simply omitted from the JSON. The ids travel as strings.
 */
package com.norvirex.norvirex.api.request;

/**
 * Registers a new user with a mobile number or an email.
 */
public class CreateUserRequest {

    private String countryCode;
    private String countryId;
    private String mobile;
    private String name;
    private String cityId;
    private String email;

    public CreateUserRequest(String countryCode, String countryId, String mobile, String name, String cityId, String email) {
        this.countryCode = countryCode;
        this.countryId = countryId;
        this.mobile = mobile;
        this.name = name;
        this.cityId = cityId;
        this.email = email;
    }
}
