/*
 * Holds one team's count of scoring shots per run value for an innings. Gson binds it from JSON,
 * and it moves between Android components as a Parcelable. Each count is a boxed Integer, so a key
 * missing from the JSON stays null rather than 0. The Parcel constructor and writeToParcel share a
 * fixed order of eight values.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GraphDataRunComparision implements Parcelable {

    @SerializedName("team_id")
    @Expose
    private Integer teamId;
    /**
     * Java identifiers cannot start with a digit, so keys such as 0s map to underscore-prefixed
     * fields. There is no field for a 5s key, so Gson would skip such a key.
     */
    @SerializedName("0s")
    @Expose
    private Integer _0s;
    @SerializedName("1s")
    @Expose
    private Integer _1s;
    @SerializedName("2s")
    @Expose
    private Integer _2s;
    @SerializedName("3s")
    @Expose
    private Integer _3s;
    @SerializedName("4s")
    @Expose
    private Integer _4s;
    @SerializedName("6s")
    @Expose
    private Integer _6s;
    /**
     * Declared last among the fields but parcelled second, straight after teamId.
     */
    @SerializedName("inning")
    @Expose
    private Integer inning;

    public GraphDataRunComparision() {
    }

    /**
     *
     * @return
     * The teamId
     */
    public Integer getTeamId() {
        return teamId;
    }

    /**
     *
     * @param teamId
     * The team_id
     */
    public void setTeamId(Integer teamId) {
        this.teamId = teamId;
    }

    /**
     *
     * @return
     * The _0s
     */
    public Integer get0s() {
        // Accessor names drop the underscore, so get0s and set0s work on _0s, and the same holds
        // for the other counts.
        return _0s;
    }

    /**
     *
     * @param _0s
     * The 0s
     */
    public void set0s(Integer _0s) {
        this._0s = _0s;
    }

    /**
     *
     * @return
     * The _1s
     */
    public Integer get1s() {
        return _1s;
    }

    /**
     *
     * @param _1s
     * The 1s
     */
    public void set1s(Integer _1s) {
        this._1s = _1s;
    }

    /**
     *
     * @return
     * The _2s
     */
    public Integer get2s() {
        return _2s;
    }

    /**
     *
     * @param _2s
     * The 2s
     */
    public void set2s(Integer _2s) {
        this._2s = _2s;
    }

    /**
     *
     * @return
     * The _3s
     */
    public Integer get3s() {
        return _3s;
    }

    /**
     *
     * @param _3s
     * The 3s
     */
    public void set3s(Integer _3s) {
        this._3s = _3s;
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

    public Integer getInning() {
        return inning;
    }

    public void setInning(Integer inning) {
        this.inning = inning;
    }


    /**
     * Reads teamId, inning, then the counts from _0s up to _6s. This must mirror writeToParcel
     * value for value: all eight are Integer, so an offset would shift counts into the wrong
     * fields without any error.
     */
    public GraphDataRunComparision(Parcel in) {

        teamId = (Integer) in.readValue(Integer.class.getClassLoader());
        inning = (Integer) in.readValue(Integer.class.getClassLoader());
        _0s = (Integer) in.readValue(Integer.class.getClassLoader());
        _1s = (Integer) in.readValue(Integer.class.getClassLoader());
        _2s = (Integer) in.readValue(Integer.class.getClassLoader());
        _3s = (Integer) in.readValue(Integer.class.getClassLoader());
        _4s = (Integer) in.readValue(Integer.class.getClassLoader());
        _6s = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is teamId, inning, _0s, _1s, _2s, _3s, _4s, _6s. Adding a count means
        // inserting it at the same place here and in the Parcel constructor.
        dest.writeValue(teamId);
        dest.writeValue(inning);
        dest.writeValue(_0s);
        dest.writeValue(_1s);
        dest.writeValue(_2s);
        dest.writeValue(_3s);
        dest.writeValue(_4s);
        dest.writeValue(_6s);
    }

    /**
     * Android resolves this by the name CREATOR when unparcelling; createFromParcel hands the
     * Parcel straight to the Parcel constructor.
     */
    @SuppressWarnings("unused")
    public static final Creator<GraphDataRunComparision> CREATOR = new Creator<GraphDataRunComparision>() {
        @Override
        public GraphDataRunComparision createFromParcel(Parcel in) {
            return new GraphDataRunComparision(in);
        }

        @Override
        public GraphDataRunComparision[] newArray(int size) {
            return new GraphDataRunComparision[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
