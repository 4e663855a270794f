/*
 * Bundles the match id, team id, inning number and match-end flag for starting an inning, all kept
 * as strings.
 */
package com.norvirex.norvirex.api.request;

public class SetMatchStartInningRequest {

	private String matchId;
	private String teamId;
	private String inning;
	private String isMatchEnd;

	public SetMatchStartInningRequest(String matchId, String teamId, String inning, String isMatchEnd) {
		this.matchId = matchId;
		this.teamId = teamId;
		this.inning = inning;
		this.isMatchEnd = isMatchEnd;
	}

}
