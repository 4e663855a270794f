package com.norvirex.norvirex.api.request;

/**
 * Logs that the user contacted a service provider (ground, coach, scorer, shop ...) by phone.
 */
public class ServicesContactLogRequest {

    private String ecosystemId;
    private String ecosystemType;
    private String mobile;
    private String name;

    public ServicesContactLogRequest(String ecosystemId, String ecosystemType, String mobile, String name) {
        this.ecosystemId = ecosystemId;
        this.ecosystemType = ecosystemType;
        this.mobile = mobile;
        this.name = name;
    }
}
