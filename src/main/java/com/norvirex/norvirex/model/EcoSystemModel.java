/*
 * Holds display data for one eco-system entry: title, photo, type text and colour, and several int
 * display flags. Gson fills the fields from the JSON keys named in the SerializedName annotations.
 * The object passes between components as a Parcelable. Every field is public and has an
 * empty-string or 0 initial value. The Parcel constructor and writeToParcel use their own field
 * order, which differs from declaration order and must match in both places.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EcoSystemModel implements Parcelable {
    @SerializedName("is_my_display")
    @Expose
    public int isMyDisplay = 0;
    @SerializedName("title")
    @Expose
    public String title = "";
    @SerializedName("photo")
    @Expose
    public String photo = "";
    @SerializedName("my_title")
    @Expose
    public String myTitle = "";
    @SerializedName("type_text")
    @Expose
    public String typeText = "";
    @SerializedName("type")
    @Expose
    public String type = "";
    @SerializedName("type_color")
    @Expose
    public String typeColor = "";
    @SerializedName("is_display")
    @Expose
    public int isDisplay = 0;
    @SerializedName("is_special_eco_system")
    @Expose
    public int isSpecialEcoSystem = 0;

    /**
     * Sets only the title, photo and type colour. Every other field keeps its initial value of an
     * empty string or 0.
     */
    public EcoSystemModel(String title, String photo, String typeColor) {
        this.title = title;
        this.photo = photo;
        this.typeColor = typeColor;
    }

    /**
     * Reads the fields in writeToParcel's order, which is not the declaration order: isDisplay
     * comes third and isMyDisplay fifth.
     */
    public EcoSystemModel(Parcel in) {
        title = in.readString();
        photo = in.readString();
        isDisplay = in.readInt();
        myTitle = in.readString();
        isMyDisplay = in.readInt();
        typeText = in.readString();
        type = in.readString();
        typeColor = in.readString();
        isSpecialEcoSystem = in.readInt();
    }

    public static final Creator<EcoSystemModel> CREATOR = new Creator<EcoSystemModel>() {
        @Override
        public EcoSystemModel createFromParcel(Parcel in) {
            return new EcoSystemModel(in);
        }

        @Override
        public EcoSystemModel[] newArray(int size) {
            return new EcoSystemModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added to the class must be written here and read in the Parcel constructor at the
     * same position. Otherwise every later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(photo);
        parcel.writeInt(isDisplay);
        parcel.writeString(myTitle);
        parcel.writeInt(isMyDisplay);
        parcel.writeString(typeText);
        parcel.writeString(type);
        parcel.writeString(typeColor);
        parcel.writeInt(isSpecialEcoSystem);
    }
}
