/*
 * Carries the four string values that mark a match as ended. They are set once in the constructor
 * and never changed.
 */
package com.norvirex.norvirex.api.request;

public class SetMatchEndRequest {

	private String matchId;
	private String matchResult;
	private String winBy;
	private String wonTeamId;

	public SetMatchEndRequest(String matchId, String matchResult, String winBy, String wonTeamId) {
		this.matchId = matchId;
		this.matchResult = matchResult;
		this.winBy = winBy;
		this.wonTeamId = wonTeamId;
	}

}
