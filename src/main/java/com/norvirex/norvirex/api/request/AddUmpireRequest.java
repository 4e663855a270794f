/*
 * Holds the service fields, set once by the constructor. When sent through ServiceGenerator's Gson
 * converter, null fields are left out of the JSON. Charges and experience are strings, so they go
 * out as JSON strings, not numbers.
 */
package com.norvirex.norvirex.api.request;

/**
 * Registers or updates (serviceId above 0) a match official service: 2 is a scorer, 3 a commentator.
 */
public class AddUmpireRequest {

    private String name;
    private Integer cityId;
    private Integer serviceId;
    private String mobile;
    private String perMatchCharges;
    private String perMonthCharges;
    private String perDayCharges;
    private String experience;
    private Integer serviceType;

    public AddUmpireRequest(String name, Integer cityId, Integer serviceId, String mobile, String perMatchCharges, String perMonthCharges, String perDayCharges, String experience, Integer serviceType) {
        this.name = name;
        this.cityId = cityId;
        this.serviceId = serviceId;
        this.mobile = mobile;
        this.perMatchCharges = perMatchCharges;
        this.perMonthCharges = perMonthCharges;
        this.perDayCharges = perDayCharges;
        this.experience = experience;
        this.serviceType = serviceType;
    }
}
