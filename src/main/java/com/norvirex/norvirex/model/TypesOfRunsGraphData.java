/*
 * Holds three TypeOfRunsGraphModel values, read by Gson from the JSON keys "all", "LHB" and "RHB",
 * and lets Android pass them between components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the three fields in the same order, and any of them may be null.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TypesOfRunsGraphData implements Parcelable {

    /**
     * Android looks up this static CREATOR to rebuild instances; createFromParcel delegates to the
     * Parcel constructor and newArray just allocates an array of nulls.
     */
    public final static Parcelable.Creator<TypesOfRunsGraphData> CREATOR = new Creator<TypesOfRunsGraphData>() {


        public TypesOfRunsGraphData createFromParcel(Parcel in) {
            return new TypesOfRunsGraphData(in);
        }

        public TypesOfRunsGraphData[] newArray(int size) {
            return (new TypesOfRunsGraphData[size]);
        }

    };
    @SerializedName("all")
    @Expose
    private TypeOfRunsGraphModel all;
    @SerializedName("LHB")
    @Expose
    private TypeOfRunsGraphModel lHB;
    @SerializedName("RHB")
    @Expose
    private TypeOfRunsGraphModel rHB;

    /**
     * Reads all, LHB and RHB in the order writeToParcel wrote them; a null written by writeValue
     * comes back as null.
     */
    public TypesOfRunsGraphData(Parcel in) {
        this.all = ((TypeOfRunsGraphModel) in.readValue((TypeOfRunsGraphModel.class.getClassLoader())));
        this.lHB = ((TypeOfRunsGraphModel) in.readValue((TypeOfRunsGraphModel.class.getClassLoader())));
        this.rHB = ((TypeOfRunsGraphModel) in.readValue((TypeOfRunsGraphModel.class.getClassLoader())));
    }

    public TypesOfRunsGraphData() {
    }

    public TypeOfRunsGraphModel getAll() {
        return all;
    }

    public void setAll(TypeOfRunsGraphModel all) {
        this.all = all;
    }

    public TypeOfRunsGraphModel getLHB() {
        return lHB;
    }

    public void setLHB(TypeOfRunsGraphModel lHB) {
        this.lHB = lHB;
    }

    public TypeOfRunsGraphModel getRHB() {
        return rHB;
    }

    public void setRHB(TypeOfRunsGraphModel rHB) {
        this.rHB = rHB;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(all);
        dest.writeValue(lHB);
        dest.writeValue(rHB);
    }

}
