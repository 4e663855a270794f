/*
 * Holds one country's settings and converts them between three forms: a JSON object from the API,
 * a ContentValues row for the local country table, and a Cursor row read back from that table.
 * Both constructors fill the object through its setters. getContentValue turns it back into column
 * values. The JSON and Cursor paths are not symmetric: only the Cursor constructor fills
 * createdDate and modifiedDate, and getContentValue writes neither of them. Position is written
 * only when it is above zero.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvirex.norvirex.api.ApiConstant;
import com.norvirex.norvirex.database.NorviRexContract;

import org.json.JSONObject;

public class Country {
    /**
     * Written to the table as the primary-key column value, so two Country objects with the same
     * id map to the same row.
     */
    private int pk_CountryId;
    private String countryName;
    private String countryShortName;
    /**
     * The min and max mobile lengths are stored exactly as received, with no check that min is
     * less than or equal to max; a missing JSON key gives 0 for either.
     */
    private int mobileMaxLength;
    private int mobileMinLength;
    private String currencySymbol;
    private String countryCode;
    /**
     * Integer flag copied as given from JSON or the table. Nothing here turns it into a boolean,
     * so callers must compare the number themselves.
     */
    private int isActive;
    /**
     * Stays 0 when the JSON has no position key, and 0 or less means getContentValue leaves the
     * position column out.
     */
    private int postion;
    /**
     * Only the Cursor constructor sets this field and modifiedDate. After the JSON constructor
     * both stay null, and neither is written by getContentValue.
     */
    private String createdDate;
    private String modifiedDate;
    /**
     * This flag and the six after it are ints read with optInt or getInt, so an absent JSON key
     * becomes 0 rather than an error.
     */
    private int isEmailLoginEnabled;
    private int isHavingState;
    private int isEvteTraLoginEnabled;
    private int isCaptchaEnabled;
    private int isDefaultPinEnable;
    private int isMobileLoginEnabled;
    private int isOtplessEnabled;

    /**
     * Uses optInt and optString, so a missing or non-numeric int key gives 0 and a missing string
     * key gives an empty string; this constructor never throws on absent fields.
     */
    public Country(JSONObject jsonObject) {

        setPk_CountryId(jsonObject.optInt(ApiConstant.Countries.COUNTRY_ID));
        setCountryName(jsonObject.optString(ApiConstant.Countries.COUNTRY_NAME));
        setCountryShortName(jsonObject.optString(ApiConstant.Countries.COUNTRY_SHORT_NAME));
        setMobileMaxLength(jsonObject.optInt(ApiConstant.Countries.MOBILE_MAX_LENGTH));
        setMobileMinLength(jsonObject.optInt(ApiConstant.Countries.MOBILE_MIN_LENGTH));
        setCurrencySymbol(jsonObject.optString(ApiConstant.Countries.CURRENCY_SYMBOL));
        setCountryCode(jsonObject.optString(ApiConstant.Countries.COUNTRY_CODE));
        setIsActive(jsonObject.optInt(ApiConstant.Countries.IS_ACTIVE));
        setPostion(jsonObject.optInt(ApiConstant.Countries.POSITION));
        setIsEmailLoginEnabled(jsonObject.optInt(ApiConstant.Countries.C_IS_EMAIL_LOGIN_ENABLE));
        setIsHavingState(jsonObject.optInt(ApiConstant.Countries.C_IS_HAVING_STATE));
        setIsEvteTraLoginEnabled(jsonObject.optInt(ApiConstant.Countries.C_IS_EVTETRA_LOGIN_ENABLED));
        setIsCaptchaEnabled(jsonObject.optInt(ApiConstant.Countries.C_IS_CAPTCHA_ENABLED));
        setIsDefaultPinEnable(jsonObject.optInt(ApiConstant.Countries.C_IS_DEFAULT_PIN_ENABLED));
        setIsMobileLoginEnabled(jsonObject.optInt(ApiConstant.Countries.C_IS_MOBILE_LOGIN_ENABLED));
        setIsOtplessEnabled(jsonObject.optInt(ApiConstant.Countries.C_IS_OTPLESS_ENABLED));

    }
	
    /**
     * Builds the column map from the getters and includes the primary-key id. An insert or update
     * built from it therefore targets the row for that country.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put(NorviRexContract.CountryMaster.C_PK_COUNTRYID, getPk_CountryId());
        cv.put(NorviRexContract.CountryMaster.C_COUNTRYNAME, getCountryName());
        cv.put(NorviRexContract.CountryMaster.C_COUNTRYSHORTNAME, getCountryShortName());
        cv.put(NorviRexContract.CountryMaster.C_MOBILEMAXLENGTH, getMobileMaxLength());
        cv.put(NorviRexContract.CountryMaster.C_MOBILEMINLENGTH, getMobileMinLength());
        cv.put(NorviRexContract.CountryMaster.C_CURRENCY_SYMBOL, getCurrencySymbol());
        cv.put(NorviRexContract.CountryMaster.C_COUNTRYCODE, getCountryCode());
        cv.put(NorviRexContract.CountryMaster.C_ISACTIVE, getIsActive());
        cv.put(NorviRexContract.CountryMaster.C_IS_EMAIL_LOGIN_ENABLE, getIsEmailLoginEnabled());
        cv.put(NorviRexContract.CountryMaster.C_IS_HAVING_STATE, getIsHavingState());
        cv.put(NorviRexContract.CountryMaster.C_IS_EVTETRA_LOGIN_ENABLED, getIsEvteTraLoginEnabled());
        cv.put(NorviRexContract.CountryMaster.C_IS_CAPTCHA_ENABLED, getIsCaptchaEnabled());
        cv.put(NorviRexContract.CountryMaster.C_IS_DEFAULT_PIN_ENABLED, getIsDefaultPinEnable());
        cv.put(NorviRexContract.CountryMaster.C_IS_MOBILE_LOGIN_ENABLED, getIsMobileLoginEnabled());
        cv.put(NorviRexContract.CountryMaster.C_IS_OTPLESS_ENABLED, getIsOtplessEnabled());

        // With position 0, for example from JSON lacking the key, the map has no position entry,
        // so an update made with these values keeps the stored position unchanged.
        if (getPostion() > 0)
            cv.put(NorviRexContract.CountryMaster.C_POSITION, getPostion());

        return cv;
    }
    
    /**
     * Reads the row the cursor currently points at, so the caller must move the cursor onto a row
     * first. Every column named here must be in the query's projection, because getColumnIndex
     * returns -1 for an absent column.
     */
    public Country(Cursor cursor) {

        setPk_CountryId(cursor.getInt(cursor.getColumnIndex(NorviRexContract.CountryMaster.C_PK_COUNTRYID)));
        setCountryCode(cursor.getString(cursor.getColumnIndex(NorviRexContract.CountryMaster.C_COUNTRYCODE)));
        setCountryName(cursor.getString(cursor.getColumnIndex(NorviRexContract.CountryMaster.C_COUNTRYNAME)));
        setCountryShortName(cursor.getString(cursor.getColumnIndex(NorviRexContract.CountryMaster.C_COUNTRYSHORTNAME)));
        setMobileMaxLength(cursor.getInt(cursor.getColumnIndex(NorviRexContract.CountryMaster.C_MOBILEMAXLENGTH)));
        setMobileMinLength(cursor.getInt(cursor.getColumnIndex(NorviRexContract.CountryMaster.C_MOBILEMINLENGTH)));
        setCurrencySymbol(cursor.getString(cursor.getColumnIndex(NorviRexContract.CountryMaster.C_CURRENCY_SYMBOL)));
        setIsActive(cursor.getInt(cursor.getColumnIndex(NorviRexContract.CountryMaster.C_ISACTIVE)));
        setPostion(cursor.getInt(cursor.getColumnIndex(NorviRexContract.CountryMaster.C_POSITION)));
        setIsEmailLoginEnabled(cursor.getInt(cursor.getColumnIndex(NorviRexContract.CountryMaster.C_IS_EMAIL_LOGIN_ENABLE)));
        setIsHavingState(cursor.getInt(cursor.getColumnIndex(NorviRexContract.CountryMaster.C_IS_HAVING_STATE)));
        setIsEvteTraLoginEnabled(cursor.getInt(cursor.getColumnIndex(NorviRexContract.CountryMaster.C_IS_EVTETRA_LOGIN_ENABLED)));
        setIsCaptchaEnabled(cursor.getInt(cursor.getColumnIndex(NorviRexContract.CountryMaster.C_IS_CAPTCHA_ENABLED)));
        setIsDefaultPinEnable(cursor.getInt(cursor.getColumnIndex(NorviRexContract.CountryMaster.C_IS_DEFAULT_PIN_ENABLED)));
        // The dates are kept as the raw strings stored in the table; nothing here parses them.
        setCreatedDate(cursor.getString(cursor.getColumnIndex(NorviRexContract.CountryMaster.C_CREATEDDATE)));
        setModifiedDate(cursor.getString(cursor.getColumnIndex(NorviRexContract.CountryMaster.C_MODIFIEDDATE)));
        setIsMobileLoginEnabled(cursor.getInt(cursor.getColumnIndex(NorviRexContract.CountryMaster.C_IS_MOBILE_LOGIN_ENABLED)));
        setIsOtplessEnabled(cursor.getInt(cursor.getColumnIndex(NorviRexContract.CountryMaster.C_IS_OTPLESS_ENABLED)));

    }


    /**
     * @return the countryCode
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * @return the countryName
     */
    public String getCountryName() {
        return countryName;
    }

    /**
     * @return the countryShortName
     */
    public String getCountryShortName() {
        return countryShortName;
    }

    /**
     * @return the createdDate
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * @return the currencySymbol
     */
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    /**
     * @return the isActive
     */
    public int getIsActive() {
        return isActive;
    }

    /**
     * Returns the stored int flag unchanged; the other is-flag getters below behave the same way.
     */
    public int getIsCaptchaEnabled() {
        return isCaptchaEnabled;
    }

    public int getIsDefaultPinEnable() {
        return isDefaultPinEnable;
    }

    public int getIsEmailLoginEnabled() {
        return isEmailLoginEnabled;
    }

    public int getIsHavingState() {
        return isHavingState;
    }

    public int getIsMobileLoginEnabled() {
        return isMobileLoginEnabled;
    }

    public int getIsOtplessEnabled() {
        return isOtplessEnabled;
    }

    public int getIsEvteTraLoginEnabled() {
        return isEvteTraLoginEnabled;
    }

    /**
     * @return the mobileMaxLength
     */
    public int getMobileMaxLength() {
        return mobileMaxLength;
    }

    /**
     * @return the mobileMinLength
     */
    public int getMobileMinLength() {
        return mobileMinLength;
    }

    /**
     * @return the modifiedDate
     */
    public String getModifiedDate() {
        return modifiedDate;
    }

    /**
     * @return the pk_CountryId
     */
    public int getPk_CountryId() {
        return pk_CountryId;
    }

    /**
     * A value of 0 or less means the position was not supplied, and getContentValue then skips the
     * column.
     */
    public int getPostion() {
        return postion;
    }

    /**
     * @param countryCode the countryCode to set
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * @param countryName the countryName to set
     */
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * @param countryShortName the countryShortName to set
     */
    public void setCountryShortName(String countryShortName) {
        this.countryShortName = countryShortName;
    }

    /**
     * @param createdDate the createdDate to set
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * @param currencySymbol the currencySymbol to set
     */
    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * @param isActive the isActive to set
     */
    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setIsCaptchaEnabled(int isCaptchaEnabled) {
        this.isCaptchaEnabled = isCaptchaEnabled;
    }

    public void setIsDefaultPinEnable(int isDefaultPinEnable) {
        this.isDefaultPinEnable = isDefaultPinEnable;
    }

    public void setIsEmailLoginEnabled(int isEmailLoginEnabled) {
        this.isEmailLoginEnabled = isEmailLoginEnabled;
    }

    public void setIsHavingState(int isHavingState) {
        this.isHavingState = isHavingState;
    }

    public void setIsMobileLoginEnabled(int isMobileLoginEnabled) {
        this.isMobileLoginEnabled = isMobileLoginEnabled;
    }

    public void setIsOtplessEnabled(int isOtplessEnabled) {
        this.isOtplessEnabled = isOtplessEnabled;
    }

    public void setIsEvteTraLoginEnabled(int isEvteTraLoginEnabled) {
        this.isEvteTraLoginEnabled = isEvteTraLoginEnabled;
    }

    /**
     * @param mobileMaxLength the mobileMaxLength to set
     */
    public void setMobileMaxLength(int mobileMaxLength) {
        this.mobileMaxLength = mobileMaxLength;
    }

    /**
     * @param mobileMinLength the mobileMinLength to set
     */
    public void setMobileMinLength(int mobileMinLength) {
        this.mobileMinLength = mobileMinLength;
    }

    /**
     * @param modifiedDate the modifiedDate to set
     */
    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * @param pk_CountryId the pk_CountryId to set
     */
    public void setPk_CountryId(int pk_CountryId) {
        this.pk_CountryId = pk_CountryId;
    }

    /**
     * Accepts any int, but values of 0 or less are not written back to the table by
     * getContentValue.
     */
    public void setPostion(int postion) {
        this.postion = postion;
    }

}
