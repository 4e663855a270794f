/*
 * Collects profile fields for a user update. Each constructor fills a different subset and leaves
 * the rest at null or 0. countryId is set by no constructor, so it is always null.
 */
package com.norvirex.norvirex.api.request;

public class UpdateProfileRequest {

    private int userId;
    private String playerSkill;
    private String cityId;
    private String name;
    private String email;
    private String bowlingTypeId;
    private String battingHand;
    private String dob;
    private String pin;
    private String playingRoleId;
    private int gender;
    private String countryId;
    private String promoCode;
    private int isSendWhatsappMessage;

    /**
     * Sets identity, location, email and playing-style fields; gender and isSendWhatsappMessage
     * stay 0, and playerSkill, pin and promoCode stay null.
     */
    public UpdateProfileRequest(int userId, String name, String cityId, String email, String playingRoleId, String battingHand, String bowlingTypeId, String dob) {
        this.userId = userId;
        this.name = name;
        this.cityId = cityId;
        this.email = email;
        this.bowlingTypeId = bowlingTypeId;
        this.battingHand = battingHand;
        this.dob = dob;
        this.playingRoleId = playingRoleId;
    }

    /**
     * Takes the same fields as the eight-argument form and also sets gender.
     */
    public UpdateProfileRequest(int userId, String name, String cityId, String email, String playingRoleId, String battingHand, String bowlingTypeId, String dob, int gender) {
        this.userId = userId;
        this.name = name;
        this.cityId = cityId;
        this.email = email;
        this.bowlingTypeId = bowlingTypeId;
        this.battingHand = battingHand;
        this.dob = dob;
        this.playingRoleId = playingRoleId;
        this.gender = gender;
    }

    /**
     * Sets skill, promo code, pin and the WhatsApp flag instead of role, batting hand, bowling
     * type and dob, which stay null.
     */
    public UpdateProfileRequest(int userId, String name, String cityId, String playerSkill, int gender, String email, String promoCode, String pin, int isSendWhatsappMessage) {
        this.userId = userId;
        this.name = name;
        this.cityId = cityId;
        this.playerSkill = playerSkill;
        this.gender = gender;
        this.email = email;
        this.promoCode = promoCode;
        this.pin = pin;
        this.isSendWhatsappMessage = isSendWhatsappMessage;
    }
}
