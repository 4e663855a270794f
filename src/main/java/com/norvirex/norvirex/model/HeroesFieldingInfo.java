/*
 * Builds a fielding line in one of two ways: from Gson through the SerializedName keys, or from an
 * org.json object through the JSONObject constructor. Both ways use the same key names. The object
 * travels between Android components as a Parcelable, writing and reading its five strings in one
 * fixed order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/**
 * Fielding line of a hero card: catches, run outs, stumpings, brilliant catches and runs saved.
 */
public class HeroesFieldingInfo implements Parcelable {
    @SerializedName("catches")
    private String cathches;
    @SerializedName("run_outs")
    private String runOuts;
    @SerializedName("stumpings")
    private String stumpings;
    @SerializedName("brilliant_catches")
    private String brilliantCatches;
    @SerializedName("run_saved")
    private String runSaved;

    public HeroesFieldingInfo() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; reordering one side without
     * the other swaps values between fields.
     */
    protected HeroesFieldingInfo(Parcel in) {
        cathches = in.readString();
        runOuts = in.readString();
        stumpings = in.readString();
        brilliantCatches = in.readString();
        runSaved = in.readString();
    }

    /**
     * Android looks up this CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<HeroesFieldingInfo> CREATOR = new Creator<HeroesFieldingInfo>() {
        @Override
        public HeroesFieldingInfo createFromParcel(Parcel in) {
            return new HeroesFieldingInfo(in);
        }

        @Override
        public HeroesFieldingInfo[] newArray(int size) {
            return new HeroesFieldingInfo[size];
        }
    };

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cathches);
        dest.writeString(runOuts);
        dest.writeString(stumpings);
        dest.writeString(brilliantCatches);
        dest.writeString(runSaved);
    }

    public String getCathches() {
        return cathches;
    }

    public void setCathches(String cathches) {
        this.cathches = cathches;
    }

    public String getRunOuts() {
        return runOuts;
    }

    public void setRunOuts(String runOuts) {
        this.runOuts = runOuts;
    }

    public String getStumpings() {
        return stumpings;
    }

    public void setStumpings(String stumpings) {
        this.stumpings = stumpings;
    }

    public String getBrilliantCatches() {
        return brilliantCatches;
    }

    public void setBrilliantCatches(String brilliantCatches) {
        this.brilliantCatches = brilliantCatches;
    }

    public String getRunSaved() {
        return runSaved;
    }

    public void setRunSaved(String runSaved) {
        this.runSaved = runSaved;
    }

    /**
     * optString turns any value into text, so {"catches": 3} stores "3". A missing key stores an
     * empty string, never null, while a key missing on the Gson path leaves null.
     */
    public HeroesFieldingInfo(JSONObject jsonObject) {
        cathches = jsonObject.optString("catches");
        runOuts = jsonObject.optString("run_outs");
        stumpings = jsonObject.optString("stumpings");
        brilliantCatches = jsonObject.optString("brilliant_catches");
        runSaved = jsonObject.optString("run_saved");
    }
}
