/*
 * Holds a match id and the ids chosen as best player, best bowler and best batsman, all as
 * strings.
 */
package com.norvirex.norvirex.api.request;

public class UpdateNorviRexRequest {

	private String matchId;
	private String bestPlayerId;
	private String bestBowlerId;
	private String bestBatsmanId;

	public UpdateNorviRexRequest(String matchId, String bestPlayerId, String bestBowlerId, String bestBatsmanId) {
		this.matchId = matchId;
		this.bestPlayerId = bestPlayerId;
		this.bestBowlerId = bestBowlerId;
		this.bestBatsmanId = bestBatsmanId;
	}

}
