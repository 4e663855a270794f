/*
 * Carries four display strings and an isInvite flag between Android components as a Parcelable.
 * Objects come from a JSON object or from four strings, or they are rebuilt from a Parcel through
 * CREATOR, which calls the Parcel constructor.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class InviteeContent implements Parcelable {

    private String priceName;
    private String photo;
    private String title;
    private String price;
    /**
     * Set from the JSON key "is_campaign_start"; the four-string constructor leaves it at 0.
     */
    private int isInvite;

    public InviteeContent(String priceName, String photo, String title, String price) {
        this.priceName = priceName;
        this.photo = photo;
        this.title = title;
        this.price = price;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor. isInvite is
        // written last, so it keeps the value set from the JSON source after unparceling.
        dest.writeString(priceName);
        dest.writeString(photo);
        dest.writeString(title);
        dest.writeString(price);
        dest.writeInt(isInvite);
    }

    /**
     * Android reads this static field to rebuild single objects and arrays from a Parcel, so it
     * must stay public, static and named CREATOR.
     */
    public static final Creator<InviteeContent> CREATOR = new Creator<InviteeContent>() {
        @Override
        public InviteeContent createFromParcel(Parcel in) {
            return new InviteeContent(in);
        }

        @Override
        public InviteeContent[] newArray(int size) {
            return new InviteeContent[size];
        }
    };

    public InviteeContent() {

    }

    /**
     * Missing keys give empty strings and 0 through optString and optInt. The title is read from
     * "text" and the photo from "price_photo".
     */
    public InviteeContent(JSONObject inviteeValue) {
        setPriceName(inviteeValue.optString("price_name"));
        setPhoto(inviteeValue.optString("price_photo"));
        setTitle(inviteeValue.optString("text"));
        setPrice(inviteeValue.optString("price"));
        setIsInvite(inviteeValue.optInt("is_campaign_start"));
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them, and is reached through CREATOR.
     */
    public InviteeContent(Parcel in) {
        priceName = in.readString();
        photo = in.readString();
        title = in.readString();
        price = in.readString();
        isInvite = in.readInt();
    }

    public String getPriceName() {
        return priceName;
    }

    public void setPriceName(String priceName) {
        this.priceName = priceName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getIsInvite() {
        return isInvite;
    }

    public void setIsInvite(int isInvite) {
        this.isInvite = isInvite;
    }
}
