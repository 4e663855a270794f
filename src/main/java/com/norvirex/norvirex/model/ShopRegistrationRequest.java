package com.norvirex.norvirex.model;

/**
 * Request body for registering or updating a shop. Fields are read directly by the serializer;
 * coordinates are passed as text, unchanged.
 */
public class ShopRegistrationRequest {
    private String shopName;
    private String address;
    private String latitude;
    private String longitude;
    private int cityId;
    private String countryCode;
    private String primaryContact;
    private String landline;
    private String stdCode;
    private String contactPersonName;
    private String secondaryContact;
    private String description;
    private String placeId;
    private int shopId;

    public ShopRegistrationRequest() {
    }

    /**
     * Used for a new registration. shopId stays at 0.
     */
    public ShopRegistrationRequest(String shopName, String address, String latitude, String longitude,
                                   int cityId, String countryCode, String primaryContact, String landline,
                                   String stdCode, String contactPersonName, String secondaryContact,
                                   String description, String placeId) {
        this.shopName = shopName;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityId = cityId;
        this.countryCode = countryCode;
        this.primaryContact = primaryContact;
        this.landline = landline;
        this.stdCode = stdCode;
        this.contactPersonName = contactPersonName;
        this.secondaryContact = secondaryContact;
        this.description = description;
        this.placeId = placeId;
    }

    /**
     * Same as the first constructor but also carries shopId, for updating an existing shop.
     */
    public ShopRegistrationRequest(String shopName, String address, String latitude, String longitude,
                                   int cityId, String countryCode, String primaryContact, String landline,
                                   String stdCode, String contactPersonName, String secondaryContact,
                                   String description, String placeId, int shopId) {
        this(shopName, address, latitude, longitude, cityId, countryCode, primaryContact, landline, stdCode,
                contactPersonName, secondaryContact, description, placeId);
        this.shopId = shopId;
    }

}
