/*
 * Carries the country code, mobile, entered OTP and sudoId, with an email in its longer form.
 */
package com.norvirex.norvirex.api.request;

public class VerifyOtpRequest {

	private String mobile;
	private String countryCode;
	private String otp;
	private String sudoId;
	private String email;

	public VerifyOtpRequest(String countryCode, String mobile, String otp, String sudoId) {
		this.countryCode = countryCode;
		this.mobile = mobile;
		this.otp = otp;
		this.sudoId = sudoId;
	}

	/**
	 * Country code comes first and email sits between mobile and otp; since all are strings, a
	 * swapped call still compiles.
	 */
	public VerifyOtpRequest(String countryCode, String mobile,String email, String otp, String sudoId) {
		this.countryCode = countryCode;
		this.mobile = mobile;
		this.email = email;
		this.otp = otp;
		this.sudoId = sudoId;
	}

}
