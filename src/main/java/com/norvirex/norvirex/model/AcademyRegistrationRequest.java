package com.norvirex.norvirex.model;

/**
 * Request body for registering or updating an academy. Fields are read directly by the serializer;
 * coordinates, rating and fees are passed as text, unchanged.
 */
public class AcademyRegistrationRequest {
    private String academyName;
    private String fees;
    private String feesJson;
    private String address;
    private String primaryContact;
    private String contactPersonName;
    private String description;
    private String facilities;
    private String latitude;
    private String longitude;
    private String placeId;
    private String rating;
    private int cityId;
    private int academyId;

    public AcademyRegistrationRequest() {
    }

    /**
     * Used for a new registration. academyId stays at 0.
     */
    public AcademyRegistrationRequest(String academyName, String fees, String feesJson, String address,
                                      String primaryContact, String contactPersonName, String description,
                                      String facilities, String latitude, String longitude, String placeId,
                                      String rating, int cityId) {
        this.academyName = academyName;
        this.fees = fees;
        this.feesJson = feesJson;
        this.address = address;
        this.primaryContact = primaryContact;
        this.contactPersonName = contactPersonName;
        this.description = description;
        this.facilities = facilities;
        this.latitude = latitude;
        this.longitude = longitude;
        this.placeId = placeId;
        this.rating = rating;
        this.cityId = cityId;
    }

    /**
     * Same as the first constructor but also carries academyId, for updating an existing academy.
     */
    public AcademyRegistrationRequest(String academyName, String fees, String feesJson, String address,
                                      String primaryContact, String contactPersonName, String description,
                                      String facilities, String latitude, String longitude, String placeId,
                                      String rating, int cityId, int academyId) {
        this(academyName, fees, feesJson, address, primaryContact, contactPersonName, description,
                facilities, latitude, longitude, placeId, rating, cityId);
        this.academyId = academyId;
    }

}
