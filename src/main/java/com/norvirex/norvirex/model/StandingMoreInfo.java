/*
 * Holds ten text values attached to one standings row under its more_info key: devision1,
 * devidor1, devision2, devidor2, their batting and bowling counterparts, and a quotient and net_rr
 * of its own. Gson fills it through the serialized names, since it has no JSONObject constructor.
 * It travels as a Parcelable nested inside Standing, and writeToParcel and the Parcel constructor
 * share one order of the ten strings.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StandingMoreInfo implements Parcelable {
    @SerializedName("devision1")
    private String devision1;
    @SerializedName("devidor1")
    private String devidor1;
    @SerializedName("devision2")
    private String devision2;
    @SerializedName("devidor2")
    private String devidor2;
    @SerializedName("batting_devision")
    private String battingDevision;
    @SerializedName("batting_devidor")
    private String battingDevidor;
    @SerializedName("bowling_devision")
    private String bowlingDevision;
    @SerializedName("bowling_devidor")
    private String bowlingDevidor;
    /**
     * These two share key names with Standing's own quotient and net_rr but are separate fields,
     * so setting one does not change the other.
     */
    @SerializedName("quotient")
    private String quotient;
    @SerializedName("net_rr")
    private String netRr;

    /**
     * Gson builds instances through this constructor; keys missing from the JSON leave their
     * fields null, and nothing here parses them into numbers.
     */
    public StandingMoreInfo() {
    }

    /**
     * The ten readString calls follow writeToParcel's order. Because every field is a String, a
     * misordered read silently swaps values instead of failing, so keep both methods in step when
     * adding a field.
     */
    protected StandingMoreInfo(Parcel in) {
        devision1 = in.readString();
        devidor1 = in.readString();
        devision2 = in.readString();
        devidor2 = in.readString();
        battingDevision = in.readString();
        battingDevidor = in.readString();
        bowlingDevision = in.readString();
        bowlingDevidor = in.readString();
        quotient = in.readString();
        netRr = in.readString();
    }

    /**
     * Standing's readParcelable finds this CREATOR by reflection through the class loader it
     * passes, so the field must stay public, static and named CREATOR.
     */
    public static final Creator<StandingMoreInfo> CREATOR = new Creator<StandingMoreInfo>() {
        @Override
        public StandingMoreInfo createFromParcel(Parcel in) {
            return new StandingMoreInfo(in);
        }

        @Override
        public StandingMoreInfo[] newArray(int size) {
            return new StandingMoreInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(devision1);
        dest.writeString(devidor1);
        dest.writeString(devision2);
        dest.writeString(devidor2);
        dest.writeString(battingDevision);
        dest.writeString(battingDevidor);
        dest.writeString(bowlingDevision);
        dest.writeString(bowlingDevidor);
        dest.writeString(quotient);
        dest.writeString(netRr);
    }

    public String getDevision1() {
        return devision1;
    }

    public void setDevision1(String devision1) {
        this.devision1 = devision1;
    }

    public String getDevidor1() {
        return devidor1;
    }

    public void setDevidor1(String devidor1) {
        this.devidor1 = devidor1;
    }

    public String getDevision2() {
        return devision2;
    }

    public void setDevision2(String devision2) {
        this.devision2 = devision2;
    }

    public String getDevidor2() {
        return devidor2;
    }

    public void setDevidor2(String devidor2) {
        this.devidor2 = devidor2;
    }

    public String getBattingDevision() {
        return battingDevision;
    }

    public void setBattingDevision(String battingDevision) {
        this.battingDevision = battingDevision;
    }

    public String getBattingDevidor() {
        return battingDevidor;
    }

    public void setBattingDevidor(String battingDevidor) {
        this.battingDevidor = battingDevidor;
    }

    public String getBowlingDevision() {
        return bowlingDevision;
    }

    public void setBowlingDevision(String bowlingDevision) {
        this.bowlingDevision = bowlingDevision;
    }

    public String getBowlingDevidor() {
        return bowlingDevidor;
    }

    public void setBowlingDevidor(String bowlingDevidor) {
        this.bowlingDevidor = bowlingDevidor;
    }

    public String getQuotient() {
        return quotient;
    }

    public void setQuotient(String quotient) {
        this.quotient = quotient;
    }

    public String getNetRr() {
        return netRr;
    }

    public void setNetRr(String netRr) {
        this.netRr = netRr;
    }

}
