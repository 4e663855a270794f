/*
 * Body whose eight fields are set once by the constructor and written by Gson under their Java
 * names, with null ones omitted. countryCode is a string and countryId an Integer, so both are
 * sent and neither is derived from the other here.
 */
package com.norvirex.norvirex.api.request;

/**
 * Adds a new official (umpire, scorer, commentator ...) to a match by mobile number.
 */
public class CreateMatchOfficialRequest {

    private Integer matchId;
    private Integer tournamentId;
    private Integer officialType;
    private Integer cityId;
    private String countryCode;
    private String mobile;
    private String name;
    private Integer countryId;

    public CreateMatchOfficialRequest(Integer matchId, Integer tournamentId, Integer officialType, Integer cityId, String countryCode, String mobile, String name, Integer countryId) {
        this.matchId = matchId;
        this.tournamentId = tournamentId;
        this.officialType = officialType;
        this.cityId = cityId;
        this.countryCode = countryCode;
        this.mobile = mobile;
        this.name = name;
        this.countryId = countryId;
    }
}
