/*
 * Describes one listing record that can be built three ways: by Gson through the @SerializedName
 * keys, by the JSONObject constructor reading the same keys by hand, or from a Parcel when passed
 * between Android components. The Parcel constructor and writeToParcel must read and write the
 * thirteen fields in the same order and with the same types, since a Parcel carries no field
 * names. The remaining methods are plain getters and setters.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

public class BookCoachModel implements Parcelable {
    @SerializedName("center_name")
    private String centerName;
    @SerializedName("agr_group")
    private String agrGroup;
    @SerializedName("media")
    private String media;
    @SerializedName("center_id")
    private int centerId;
    @SerializedName("contact_number")
    private String contactNumber;
    @SerializedName("price")
    private String price;
    @SerializedName("contact_person_name")
    private String contactPersonName;
    @SerializedName("address")
    private String address;
    @SerializedName("ground_id")
    private int groundId;
    @SerializedName("shop_id")
    private int shopId;
    /**
     * Kept as an int rather than a boolean, so it holds whatever number the JSON sends; the JSON
     * constructor yields 0 when the key is absent.
     */
    @SerializedName("is_active")
    private int isActive;
    @SerializedName("is_published")
    private int isPublished;
    @SerializedName("city_name")
    private String cityName;

    public BookCoachModel() {
    }

    public BookCoachModel(JSONObject jsonObject) {
        this.centerName = jsonObject.optString("center_name");
        this.agrGroup = jsonObject.optString("agr_group");
        this.media = jsonObject.optString("media");
        this.centerId = jsonObject.optInt("center_id");
        this.contactNumber = jsonObject.optString("contact_number");
        this.price = jsonObject.optString("price");
        this.contactPersonName = jsonObject.optString("contact_person_name");
        this.address = jsonObject.optString("address");
        this.groundId = jsonObject.optInt("ground_id");
        this.shopId = jsonObject.optInt("shop_id");
        this.isActive = jsonObject.optInt("is_active");
        this.isPublished = jsonObject.optInt("is_published");
        this.cityName = jsonObject.optString("city_name");
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * method but not the other shifts every later value, for example putting centerId's int where
     * agrGroup's string is expected.
     */
    protected BookCoachModel(Parcel in) {
        centerName = in.readString();
        agrGroup = in.readString();
        media = in.readString();
        centerId = in.readInt();
        contactNumber = in.readString();
        price = in.readString();
        contactPersonName = in.readString();
        address = in.readString();
        groundId = in.readInt();
        shopId = in.readInt();
        isActive = in.readInt();
        isPublished = in.readInt();
        cityName = in.readString();
    }

    /**
     * Android needs this static CREATOR field to rebuild single instances and arrays of them when
     * unparceling.
     */
    public static final Creator<BookCoachModel> CREATOR = new Creator<BookCoachModel>() {
        @Override
        public BookCoachModel createFromParcel(Parcel in) {
            return new BookCoachModel(in);
        }

        @Override
        public BookCoachModel[] newArray(int size) {
            return new BookCoachModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(centerName);
        dest.writeString(agrGroup);
        dest.writeString(media);
        dest.writeInt(centerId);
        dest.writeString(contactNumber);
        dest.writeString(price);
        dest.writeString(contactPersonName);
        dest.writeString(address);
        dest.writeInt(groundId);
        dest.writeInt(shopId);
        dest.writeInt(isActive);
        dest.writeInt(isPublished);
        dest.writeString(cityName);
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public String getAgrGroup() {
        return agrGroup;
    }

    public void setAgrGroup(String agrGroup) {
        this.agrGroup = agrGroup;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public int getCenterId() {
        return centerId;
    }

    public void setCenterId(int centerId) {
        this.centerId = centerId;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getContactPersonName() {
        return contactPersonName;
    }

    public void setContactPersonName(String contactPersonName) {
        this.contactPersonName = contactPersonName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getGroundId() {
        return groundId;
    }

    public void setGroundId(int groundId) {
        this.groundId = groundId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }


    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getIsPublished() {
        return isPublished;
    }

    public void setIsPublished(int isPublished) {
        this.isPublished = isPublished;
    }
}
