/*
 * Builds the sign-in payload from mobile, country code and country id, with an optional captcha
 * token or email.
 */
package com.norvirex.norvirex.api.request;

import com.norvirex.android.util.AESUtils;

public class SigninRequest {

	private String mobile;
	private String countryCode;
	private String token;
	int countryId;
	private String email;
	private String captchaToken;

	public SigninRequest(String mobile, String countryCode, int countryId) {
		this.mobile = mobile;
		this.countryCode = countryCode;
		this.countryId = countryId;
		// token is the AESUtils encryption of the mobile; if encryption throws, the stack trace is
		// printed and token stays null.
		try {
			this.token = AESUtils.encrypt(mobile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SigninRequest(String captchaToken, String mobile, String countryCode, int countryId) {
		this.mobile = mobile;
		this.countryCode = countryCode;
		this.countryId = countryId;
		this.captchaToken = captchaToken;
		try {
			this.token = AESUtils.encrypt(mobile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This form sets email but neither token nor captchaToken, so both remain null.
	 */
	public SigninRequest(String mobile, String countryCode, int countryId, String email) {
		this.mobile = mobile;
		this.countryCode = countryCode;
		this.countryId = countryId;
		this.email = email;
	}

}
