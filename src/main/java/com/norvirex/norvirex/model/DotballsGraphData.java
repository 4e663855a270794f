/*
 * Carries two nullable counts, for left-hand and right-hand dot balls. Gson fills them from the
 * JSON keys named in the SerializedName annotations. The object can be passed between components
 * as a Parcelable, keeping a null count null.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DotballsGraphData implements Parcelable {

    /**
     * Boxed Integer rather than int, so a key missing from the JSON stays null instead of becoming
     * 0.
     */
    @SerializedName("dotballs_lefthand")
    @Expose
    private Integer dotballsLefthand;
    @SerializedName("dotballs_righthand")
    @Expose
    private Integer dotballsRighthand;

    public DotballsGraphData() {
    }

    /**
     * readValue restores either an Integer or null. The two reads must stay in the same order as
     * the two writes in writeToParcel.
     */
    public DotballsGraphData(Parcel in) {
        dotballsLefthand = (Integer) in.readValue(Integer.class.getClassLoader());
        dotballsRighthand = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * @return The dotballsLefthand
     */
    public Integer getDotballsLefthand() {
        return dotballsLefthand;
    }

    /**
     * @param dotballsLefthand The dotballs_lefthand
     */
    public void setDotballsLefthand(Integer dotballsLefthand) {
        this.dotballsLefthand = dotballsLefthand;
    }

    /**
     * @return The dotballsRighthand
     */
    public Integer getDotballsRighthand() {
        return dotballsRighthand;
    }

    /**
     * @param dotballsRighthand The dotballs_righthand
     */
    public void setDotballsRighthand(Integer dotballsRighthand) {
        this.dotballsRighthand = dotballsRighthand;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue also writes a type marker, which is what lets a null count survive the round
        // trip.
        dest.writeValue(dotballsLefthand);
        dest.writeValue(dotballsRighthand);
    }

    public static final Parcelable.Creator<DotballsGraphData> CREATOR = new Parcelable
            .Creator<DotballsGraphData>() {
        @Override
        public DotballsGraphData createFromParcel(Parcel source) {
            return new DotballsGraphData(source);
        }

        @Override
        public DotballsGraphData[] newArray(int size) {
            return new DotballsGraphData[size];
        }
    };
}
