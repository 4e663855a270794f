/*
 * Holds a match id, an official type and a service user id as plain ints, fixed at construction;
 * only type is publicly readable.
 */
package com.norvirex.norvirex.api.request;

public class SetMatchOfficialRequest {

    private int matchId;
    public int type;
    private int serviceUserId;

    public SetMatchOfficialRequest(int matchId, int type, int serviceUserId) {
        this.matchId = matchId;
        this.type = type;
        this.serviceUserId = serviceUserId;
    }
}
