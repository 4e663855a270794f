/*
 * Gathers the values for a ground registration in private fields that only its two constructors
 * set. The class has no getters or setters, so nothing in the class itself exposes these values.
 */
package com.norvirex.norvirex.model;

public class GroundRegistrationRequest {
    private String groundName;
    private String address;
    private String latitude;
    private String longitude;
    /**
     * The only numeric input besides the ground id; coordinates, prices and contacts are passed
     * through as text without parsing or checks.
     */
    private int cityId;
    private String contactPersonName;
    private String primaryContact;
    private String dayPrice;
    private String nightPrice;
    private String secondaryContact;
    private String description;
    private String groundType;
    private String placeId;
    /**
     * Stays 0 when the thirteen-argument constructor is used; only the fourteen-argument form sets
     * it.
     */
    private int groundId;

    /**
     * Argument order matters because most parameters are Strings. Swapping dayPrice and
     * nightPrice, for example, compiles fine and stores each value in the wrong field.
     */
    public GroundRegistrationRequest(String groundName, String address, String latitude,
                                     String longitude, int cityId, String contactPersonName,
                                     String primaryContact, String dayPrice, String nightPrice,
                                     String secondaryContact, String description, String groundType,
                                     String placeId) {

        this.groundName = groundName;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityId = cityId;
        this.contactPersonName = contactPersonName;
        this.primaryContact = primaryContact;
        this.dayPrice = dayPrice;
        this.nightPrice = nightPrice;
        this.secondaryContact = secondaryContact;
        this.description = description;
        this.groundType = groundType;
        this.placeId = placeId;
    }

    public GroundRegistrationRequest(String groundName, String address, String latitude,
                                     String longitude, int cityId, String contactPersonName,
                                     String primaryContact, String dayPrice, String nightPrice,
                                     String secondaryContact, String description, String groundType,
                                     String placeId, int groundId) {

        this.groundName = groundName;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityId = cityId;
        this.contactPersonName = contactPersonName;
        this.primaryContact = primaryContact;
        this.dayPrice = dayPrice;
        this.nightPrice = nightPrice;
        this.secondaryContact = secondaryContact;
        this.description = description;
        this.groundType = groundType;
        this.placeId = placeId;
        this.groundId = groundId;
    }
}
