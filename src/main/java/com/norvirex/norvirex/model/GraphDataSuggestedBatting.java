package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the suggested batting order for both sides of a match, as returned under team_a and
 * team_b. It is parcelled inside SuggestedBattingOrder, team_a first, then team_b.
 */
public class GraphDataSuggestedBatting implements Parcelable {

    @SerializedName("team_a")
    @Expose
    private TeamSuggestedBattingOrder teamA;

    @SerializedName("team_b")
    @Expose
    private TeamSuggestedBattingOrder teamB;

    public GraphDataSuggestedBatting() {
    }

    protected GraphDataSuggestedBatting(Parcel in) {
        teamA = in.readParcelable(TeamSuggestedBattingOrder.class.getClassLoader());
        teamB = in.readParcelable(TeamSuggestedBattingOrder.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(teamA, flags);
        dest.writeParcelable(teamB, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GraphDataSuggestedBatting> CREATOR = new Creator<GraphDataSuggestedBatting>() {
        @Override
        public GraphDataSuggestedBatting createFromParcel(Parcel in) {
            return new GraphDataSuggestedBatting(in);
        }

        @Override
        public GraphDataSuggestedBatting[] newArray(int size) {
            return new GraphDataSuggestedBatting[size];
        }
    };

    /**
     *
     * @return
     * The teamA
     */
    public TeamSuggestedBattingOrder getTeamA() {
        return teamA;
    }

    /**
     *
     * @param teamA
     * The team_a
     */
    public void setTeamA(TeamSuggestedBattingOrder teamA) {
        this.teamA = teamA;
    }

    /**
     *
     * @return
     * The teamB
     */
    public TeamSuggestedBattingOrder getTeamB() {
        return teamB;
    }

    /**
     *
     * @param teamB
     * The team_b
     */
    public void setTeamB(TeamSuggestedBattingOrder teamB) {
        this.teamB = teamB;
    }


}
