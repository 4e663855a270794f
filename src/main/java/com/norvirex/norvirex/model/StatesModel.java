/*
 * Carries one titled value with a type and a user-property flag, filled by Gson through the
 * annotated field names, by hand from an org.json object, from a bare value, or from a Parcel. The
 * Parcel constructor and writeToParcel must keep one field order (title, value, flag byte, type),
 * or fields come back shifted.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class StatesModel implements Parcelable {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type = "";
    @SerializedName("value")
    @Expose
    private String value;


    @SerializedName("is_user_property")
    @Expose
    private boolean isUserProperty;

    public static final Creator<StatesModel> CREATOR = new Creator<StatesModel>() {
        @Override
        public StatesModel createFromParcel(Parcel in) {
            return new StatesModel(in);
        }

        @Override
        public StatesModel[] newArray(int size) {
            return new StatesModel[size];
        }
    };

    public StatesModel(JSONObject object) {
        setTitle(object.optString("title"));
        setValue(object.optString("value"));
        // Only an exact 1 sets the flag: a missing key reads as 0 and a value such as 2 also gives
        // false.
        setUserProperty(object.optInt("is_user_property") == 1);
    }

    public StatesModel(Parcel in) {
        title = in.readString();
        value = in.readString();
        isUserProperty = in.readByte() != 0;
        type = in.readString();
    }

    public StatesModel(@NotNull String value) {
        setValue(value);
    }


    public StatesModel() {

    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isUserProperty() {
        return isUserProperty;
    }

    public void setUserProperty(boolean userProperty) {
        isUserProperty = userProperty;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(value);
        // Written as 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte((byte) (isUserProperty ? 1 : 0));
        dest.writeString(type);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
