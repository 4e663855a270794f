/*
 * Sends a team id, its captain id and a Gson JsonArray of player entries, with the array stored by
 * reference rather than copied.
 */
package com.norvirex.norvirex.api.request;

import com.google.gson.JsonArray;

public class UpdatePlayerProfileInTeamRequest {

	private String teamId;
	private String captainId;
	private JsonArray players;

	public UpdatePlayerProfileInTeamRequest(String teamId, String captainId, JsonArray players) {
		this.teamId = teamId;
		this.captainId = captainId;
		this.players = players;
	}

}
