/*
 * Carries a ground id with its longitude and latitude, all passed as strings rather than numbers.
 */
package com.norvirex.norvirex.api.request;

public class UpdateGroundLocationRequest {

	private String groundId;
	private String longitude;
	private String latitude;

	/**
	 * Longitude comes before latitude in this parameter list.
	 */
	public UpdateGroundLocationRequest(String groundId, String longitude, String latitude) {
		this.groundId = groundId;
		this.longitude = longitude;
		this.latitude = latitude;
	}

}
