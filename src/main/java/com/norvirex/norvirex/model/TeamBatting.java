/*
 * Holds batting figures for one inning, mapped by Gson from the annotated JSON keys and passed
 * between components as a Parcel. Fields are boxed Integer and String, so a key missing from the
 * JSON leaves its field null rather than 0. The Parcel methods use writeValue and readValue, which
 * carry those nulls through. The read and write order must stay the same.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamBatting implements Parcelable
{

    @SerializedName("inning")
    @Expose
    private Integer inning;
    @SerializedName("ball_faced")
    @Expose
    private Integer ballFaced;
    @SerializedName("runs")
    @Expose
    private Integer runs;
    @SerializedName("4s")
    @Expose
    private Integer _4s;
    @SerializedName("6s")
    @Expose
    private Integer _6s;
    /**
     * Kept as a String, so the value keeps the JSON's text as given and is not parsed as a number.
     */
    @SerializedName("SR")
    @Expose
    private String sR;
    @SerializedName("is_out")
    @Expose
    private Integer isOut;


    public static final Parcelable.Creator<TeamBatting> CREATOR = new Parcelable.Creator<TeamBatting>() {


        @SuppressWarnings({"unchecked"})
        public TeamBatting createFromParcel(Parcel in) {
            return new TeamBatting(in);
        }


        public TeamBatting[] newArray(int size) {
            return (new TeamBatting[size]);
        }

    };

    /**
     * Reads the seven values in writeToParcel's order; each readValue returns the boxed object or
     * null exactly as written, and each cast must match the type written at that position.
     */
    public TeamBatting(Parcel in) {
        this.inning = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.ballFaced = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.runs = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this._4s = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this._6s = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.sR = ((String) in.readValue((String.class.getClassLoader())));
        this.isOut = ((Integer) in.readValue((Integer.class.getClassLoader())));
    }


    /**
     * Gson uses this no-arg constructor and then fills fields by reflection; fields absent in the
     * JSON stay null.
     */
    public TeamBatting() {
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
     * The ballFaced
     */
    public Integer getBallFaced() {
        return ballFaced;
    }

    /**
     *
     * @param ballFaced
     * The ball_faced
     */
    public void setBallFaced(Integer ballFaced) {
        this.ballFaced = ballFaced;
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
     * The _4s
     */
    public Integer get4s() {
        return _4s;
    }

    /**
     *
     * @param _4s
     * The 4s
     */
    public void set4s(Integer _4s) {
        this._4s = _4s;
    }

    /**
     *
     * @return
     * The _6s
     */
    public Integer get6s() {
        return _6s;
    }

    /**
     *
     * @param _6s
     * The 6s
     */
    public void set6s(Integer _6s) {
        this._6s = _6s;
    }

    /**
     *
     * @return
     * The sR
     */
    public String getSR() {
        return sR;
    }

    /**
     *
     * @param sR
     * The SR
     */
    public void setSR(String sR) {
        this.sR = sR;
    }

    /**
     *
     * @return
     * The isOut
     */
    public Integer getIsOut() {
        return isOut;
    }

    /**
     *
     * @param isOut
     * The is_out
     */
    public void setIsOut(Integer isOut) {
        this.isOut = isOut;
    }


    public int describeContents() {
        return 0;
    }


    /**
     * Writes the seven values with type tags through writeValue, so null fields are allowed; the
     * order must match the Parcel constructor, or a String lands where an Integer cast expects one
     * and reading fails with ClassCastException.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(inning);
        dest.writeValue(ballFaced);
        dest.writeValue(runs);
        dest.writeValue(_4s);
        dest.writeValue(_6s);
        dest.writeValue(sR);
        dest.writeValue(isOut);
    }

}
