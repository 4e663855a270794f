/*
 * Carries the mobile, country code, pin and sudoId for a pin sign-in, optionally with an email.
 */
package com.norvirex.norvirex.api.request;

public class SigninPinRequest {

	private String mobile;
	private String countryCode;
	private String pin;
	private String sudoId;
	private String email;

	public SigninPinRequest(String mobile, String countryCode, String pin, String sudoId) {
		this.mobile = mobile;
		this.countryCode = countryCode;
		this.pin = pin;
		this.sudoId = sudoId;
	}

	/**
	 * Email sits before sudoId in this parameter list; as both are strings, a swapped call still
	 * compiles.
	 */
	public SigninPinRequest(String mobile, String countryCode, String pin, String email, String sudoId) {
		this.mobile = mobile;
		this.countryCode = countryCode;
		this.pin = pin;
		this.email = email;
		this.sudoId = sudoId;
	}

	/**
	 * Lists all five fields in SigninPinRequest{...} form, and an email left unset by the
	 * four-argument constructor prints as null.
	 */
	@Override
	public String toString() {
		return "SigninPinRequest{" +
				"mobile='" + mobile + '\'' +
				", countryCode='" + countryCode + '\'' +
				", pin='" + pin + '\'' +
				", email='" + email + '\'' +
				", sudoId='" + sudoId + '\'' +
				'}';
	}
}
