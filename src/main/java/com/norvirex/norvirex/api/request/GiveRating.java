package com.norvirex.norvirex.api.request;

/**
 * A star rating with a review for a service provider (ecosystemType/ecosystemId) or for a match
 * official of a match. ratingId above 0 edits an earlier rating; matchId -1 means no match.
 */
public class GiveRating {

    private float rating;
    private String ecosystemType;
    private Integer ecosystemId;
    private Integer ratingId;
    private String review;
    private Integer matchId;

    public GiveRating(float rating, String ecosystemType, Integer ecosystemId, Integer ratingId, String review, Integer matchId) {
        this.rating = rating;
        this.ecosystemType = ecosystemType;
        this.ecosystemId = ecosystemId;
        this.ratingId = ratingId;
        this.review = review;
        this.matchId = matchId;
    }
}
