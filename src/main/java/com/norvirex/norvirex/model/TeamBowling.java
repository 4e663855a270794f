/*
 * Holds bowling figures for one inning, mapped by Gson from the annotated JSON keys and moved
 * between components as a Parcel. Overs and economy are kept as Strings, so they keep the JSON's
 * text as given without numeric parsing. The other fields are boxed Integer and may be null when a
 * key is missing.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamBowling implements Parcelable
{

    @SerializedName("inning")
    @Expose
    private Integer inning;
    @SerializedName("overs")
    @Expose
    private String overs;
    @SerializedName("maidens")
    @Expose
    private Integer maidens;
    @SerializedName("runs")
    @Expose
    private Integer runs;
    @SerializedName("wickets")
    @Expose
    private Integer wickets;
    @SerializedName("economy")
    @Expose
    private String economy;


    /**
     * Lets Android rebuild TeamBowling objects and arrays from a Parcel; newArray returns an array
     * of nulls for the caller to fill.
     */
    public static final Parcelable.Creator<TeamBowling> CREATOR = new Parcelable.Creator<TeamBowling>() {


        @SuppressWarnings({"unchecked"})
        public TeamBowling createFromParcel(Parcel in) {
            return new TeamBowling(in);
        }


        public TeamBowling[] newArray(int size) {
            return (new TeamBowling[size]);
        }

    };

    /**
     * Reads the six values in the same order writeToParcel writes them; readValue returns null for
     * a field written as null, so unset counts survive the trip.
     */
    public TeamBowling(Parcel in) {
        this.inning = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.overs = ((String) in.readValue((String.class.getClassLoader())));
        this.maidens = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.runs = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.wickets = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.economy = ((String) in.readValue((String.class.getClassLoader())));
    }


    /**
     * Gson uses this no-arg constructor before setting fields by reflection; a key absent from the
     * JSON leaves its field null.
     */
    public TeamBowling() {
    }

    /**
     *
     * @return
     * The inning
     */
    public Integer getInning() {
        return inning;
    }

    /**
     *
     * @param inning
     * The inning
     */
    public void setInning(Integer inning) {
        this.inning = inning;
    }

    /**
     *
     * @return
     * The overs
     */
    public String getOvers() {
        return overs;
    }

    /**
     *
     * @param overs
     * The overs
     */
    public void setOvers(String overs) {
        this.overs = overs;
    }

    /**
     *
     * @return
     * The maidens
     */
    public Integer getMaidens() {
        return maidens;
    }

    /**
     *
     * @param maidens
     * The maidens
     */
    public void setMaidens(Integer maidens) {
        this.maidens = maidens;
    }

    /**
     *
     * @return
     * The runs
     */
    public Integer getRuns() {
        return runs;
    }

    /**
     *
     * @param runs
     * The runs
     */
    public void setRuns(Integer runs) {
        this.runs = runs;
    }

    /**
     *
     * @return
     * The wickets
     */
    public Integer getWickets() {
        return wickets;
    }

    /**
     *
     * @param wickets
     * The wickets
     */
    public void setWickets(Integer wickets) {
        this.wickets = wickets;
    }

    /**
     *
     * @return
     * The economy
     */
    public String getEconomy() {
        return economy;
    }

    /**
     *
     * @param economy
     * The economy
     */
    public void setEconomy(String economy) {
        this.economy = economy;
    }


    public int describeContents() {
        return 0;
    }


    /**
     * Writes inning, overs, maidens, runs, wickets and economy with writeValue's type tags.
     * Swapping, say, overs and maidens here without changing the Parcel constructor would hand a
     * String to an Integer cast there and throw ClassCastException.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(inning);
        dest.writeValue(overs);
        dest.writeValue(maidens);
        dest.writeValue(runs);
        dest.writeValue(wickets);
        dest.writeValue(economy);
    }

}
