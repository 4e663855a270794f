/*
 * Holds wicket and match counts, overall and for two players, filled by Gson from the keys in the
 * SerializedName annotations and passed between Android components as a Parcelable. The counts are
 * boxed Integers and stay null when the JSON omits them. Instances order themselves by wickets, so
 * a list of them can be sorted with Collections.sort.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WicketMatchInfoGraph implements Parcelable, Comparable<WicketMatchInfoGraph>
{

    @SerializedName("wickets")
    @Expose
    private Integer wickets;

    @SerializedName("matches")
    @Expose
    private Integer matches;

    @SerializedName("player_a_matches")
    @Expose
    private Integer matchesPlayerA;

    @SerializedName("player_b_matches")
    @Expose
    private Integer matchesPlayerB;

    /**
     * Android uses this static CREATOR; createFromParcel delegates to the Parcel constructor and
     * newArray allocates an array of nulls.
     */
    public final static Parcelable.Creator<WicketMatchInfoGraph> CREATOR = new Creator<WicketMatchInfoGraph>() {
        @Override
        public WicketMatchInfoGraph createFromParcel(Parcel source) {
            return new WicketMatchInfoGraph(source);
        }

        @Override
        public WicketMatchInfoGraph[] newArray(int size) {
            return new WicketMatchInfoGraph[size];
        }
    };

    /**
     * Reads in the order writeToParcel wrote: wickets, matches, player A, player B; writeValue
     * tags each value, so a null count comes back as null.
     */
    public WicketMatchInfoGraph(Parcel in) {
        this.wickets = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.matches = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.matchesPlayerA = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.matchesPlayerB = ((Integer) in.readValue((Integer.class.getClassLoader())));
    }

    public WicketMatchInfoGraph() {
    }

    /**
     * @return The wickets
     */
    public Integer getWickets() {
        return wickets;
    }

    /**
     * @param wickets The wickets
     */
    public void setWickets(Integer wickets) {
        this.wickets = wickets;
    }

    /**
     * @return The matches
     */
    public Integer getMatches() {
        return matches;
    }

    /**
     * @param matches The matches
     */
    public void setMatches(Integer matches) {
        this.matches = matches;
    }

    /**
     * @return The matchesPlayerA
     */
    public Integer getMatchesPlayerA() {
        return matchesPlayerA;
    }

    /**
     * @param matchesPlayerA The player_a_matches
     */
    public void setMatchesPlayerA(Integer matchesPlayerA) {
        this.matchesPlayerA = matchesPlayerA;
    }

    /**
     * @return The matchesPlayerB
     */
    public Integer getMatchesPlayerB() {
        return matchesPlayerB;
    }

    /**
     * @param matchesPlayerB The player_b_matches
     */
    public void setMatchesPlayerB(Integer matchesPlayerB) {
        this.matchesPlayerB = matchesPlayerB;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(wickets);
        dest.writeValue(matches);
        dest.writeValue(matchesPlayerA);
        dest.writeValue(matchesPlayerB);
    }

    @Override
    public int compareTo(WicketMatchInfoGraph another) {
        // Unboxes both wickets values and compares them as floats, giving ascending order: 3
        // against 5 returns -1, so sorting puts the 3-wicket entry first. A null wickets value on
        // either side throws NullPointerException during unboxing.
        return Float.compare(wickets, another.wickets);
    }
}
