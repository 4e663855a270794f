/*
 * Holds one association record and carries it between screens. It can be filled by Gson through
 * the annotated keys, by hand from an org.json object, or from a Parcel. writeToParcel and the
 * Parcel constructor must keep the same field order (coverPic, associationId, isUnderBCCI, name,
 * cities, zone), since a Parcel is read back by position, not by key.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

public class AssociationModel implements Parcelable {
    @SerializedName("cover_pic")
    private String coverPic;
    @SerializedName("association_id")
    private int associationId;
    /**
     * An int flag, not a boolean, kept as an int through the JSON and Parcel paths.
     */
    @SerializedName("is_under_bcci")
    private int isUnderBCCI;
    @SerializedName("name")
    private String name;
    @SerializedName("cities")
    private String cities;
    @SerializedName("zone")
    private String zone;

    public AssociationModel() {
    }

    /**
     * optString and optInt give "" and 0 for missing keys, so a partial object still yields a
     * model with no exception.
     */
    public AssociationModel(JSONObject jsonObject) {
        this.coverPic = jsonObject.optString("cover_pic");
        this.associationId = jsonObject.optInt("association_id");
        this.isUnderBCCI = jsonObject.optInt("is_under_bcci");
        this.name = jsonObject.optString("name");
        this.cities = jsonObject.optString("cities");
        this.zone = jsonObject.optString("zone");
    }

    protected AssociationModel(Parcel in) {
        coverPic = in.readString();
        associationId = in.readInt();
        isUnderBCCI = in.readInt();
        name = in.readString();
        cities = in.readString();
        zone = in.readString();
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single instances and arrays when the
     * model is read from an Intent or Bundle.
     */
    public static final Creator<AssociationModel> CREATOR = new Creator<AssociationModel>() {
        @Override
        public AssociationModel createFromParcel(Parcel in) {
            return new AssociationModel(in);
        }

        @Override
        public AssociationModel[] newArray(int size) {
            return new AssociationModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coverPic);
        dest.writeInt(associationId);
        dest.writeInt(isUnderBCCI);
        dest.writeString(name);
        dest.writeString(cities);
        dest.writeString(zone);
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public int getAssociationId() {
        return associationId;
    }

    public void setAssociationId(int associationId) {
        this.associationId = associationId;
    }

    public int getIsUnderBCCI() {
        return isUnderBCCI;
    }

    public void setIsUnderBCCI(int isUnderBCCI) {
        this.isUnderBCCI = isUnderBCCI;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCities() {
        return cities;
    }

    public void setCities(String cities) {
        this.cities = cities;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

}
