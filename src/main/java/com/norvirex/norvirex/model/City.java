/*
 * Models a city that also carries marketplace-listing fields, and moves it among four forms: Gson
 * through the @SerializedName keys, an org.json object through the constructor that tries several
 * keys, an Android Parcel, and a CityMaster row through getContentValue. Only the id, name, state,
 * country and active flag go into the table; the listing fields exist only in memory and in
 * parcels. Identity rests on pkCityId alone, which both equals and hashCode use.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;
import com.norvirex.norvirex.database.NorviRexContract;

import org.json.JSONObject;

public class City implements Parcelable {
    @SerializedName("city_name")
    private String cityName;
    /**
     * Gson reads only pk_city_id and fk_state_id, while the JSON constructor also accepts city_id
     * and state_id, so the two parsing paths accept different key sets.
     */
    @SerializedName("pk_city_id")
    private int pkCityId;
    @SerializedName("price")
    private String price;
    @SerializedName("is_available")
    private int isAvailable;
    @SerializedName("fk_state_id")
    private int fkStateId;
    /**
     * Stored as fkCountryId but keyed country_id for Gson, the same fallback key the JSON
     * constructor tries.
     */
    @SerializedName("country_id")
    private int fkCountryId;
    @SerializedName("item_id")
    private int itemId;
    @SerializedName("title")
    private String title;
    @SerializedName("total_view")
    private String totalView;
    @SerializedName("action_button_name")
    private String actionButtonName;
    @SerializedName("active_users")
    private String activeUsers;
    @SerializedName("has_extra")
    private String hasExtra;
    @SerializedName("extras")
    private String extras;
    @SerializedName("posted_date")
    private String postedDate;
    @SerializedName("currency_symbol")
    private String currencySymbol;
    @SerializedName("description")
    private String description;
    /**
     * Gson leaves isActive at 0 when is_active is absent, whereas the JSON constructor defaults it
     * to 1.
     */
    @SerializedName("is_active")
    private int isActive;
    @SerializedName("is_publish")
    private int isPublish;
    @SerializedName("is_brand_post")
    private int isBrandPost;
    @SerializedName("market_place_brand_id")
    private int marketPlaceBrandId;

    public City() {
    }

    public City(JSONObject jsonObject) {
        // The CityMaster column keys come first (master data sync); the snake-case keys of the
        // location and marketplace APIs are the fallback.
        this.cityName = jsonObject.optString(NorviRexContract.CityMaster.C_CITYNAME, jsonObject.optString("city_name"));
        // Each fallback is evaluated first and passed in as the default, so the column key takes
        // precedence over city_id, and city_id over pk_city_id. Example: {"city_id": 12} alone
        // gives 12, and an object with none of the three keys gives 0.
        this.pkCityId = jsonObject.optInt(NorviRexContract.CityMaster.C_PK_CITYID, jsonObject.optInt("city_id", jsonObject.optInt("pk_city_id")));
        this.fkStateId = jsonObject.optInt(NorviRexContract.CityMaster.C_FK_STATEID, jsonObject.optInt("state_id", jsonObject.optInt("fk_state_id")));
        this.fkCountryId = jsonObject.optInt(NorviRexContract.CityMaster.C_FK_COUNTRYID, jsonObject.optInt("country_id"));
        // Each listing field below has a single key and no fallback; an absent key gives an empty
        // string or 0.
        this.price = jsonObject.optString("price");
        this.isAvailable = jsonObject.optInt("is_available");
        this.itemId = jsonObject.optInt("item_id");
        this.title = jsonObject.optString("title");
        this.totalView = jsonObject.optString("total_view");
        this.actionButtonName = jsonObject.optString("action_button_name");
        this.activeUsers = jsonObject.optString("active_users");
        this.hasExtra = jsonObject.optString("has_extra");
        this.extras = jsonObject.optString("extras");
        this.postedDate = jsonObject.optString("posted_date");
        this.currencySymbol = jsonObject.optString("currency_symbol");
        this.description = jsonObject.optString("description");
        // Unlike the other ints, isActive falls back to 1 when neither the column key nor
        // is_active is present, so a city from JSON that omits the flag counts as active.
        this.isActive = jsonObject.optInt(NorviRexContract.CityMaster.C_ISACTIVE, jsonObject.optInt("is_active", 1));
        this.isPublish = jsonObject.optInt("is_publish");
        this.isBrandPost = jsonObject.optInt("is_brand_post");
        this.marketPlaceBrandId = jsonObject.optInt("market_place_brand_id");
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel has no keys, so
     * adding, removing or reordering a field on one side only shifts every later value into the
     * wrong field.
     */
    protected City(Parcel in) {
        cityName = in.readString();
        pkCityId = in.readInt();
        price = in.readString();
        isAvailable = in.readInt();
        fkStateId = in.readInt();
        fkCountryId = in.readInt();
        itemId = in.readInt();
        title = in.readString();
        totalView = in.readString();
        actionButtonName = in.readString();
        activeUsers = in.readString();
        hasExtra = in.readString();
        extras = in.readString();
        postedDate = in.readString();
        currencySymbol = in.readString();
        description = in.readString();
        isActive = in.readInt();
        isPublish = in.readInt();
        isBrandPost = in.readInt();
        marketPlaceBrandId = in.readInt();
    }

    /**
     * Android looks this up by the static name CREATOR to rebuild a city, or an array of them,
     * from a Parcel.
     */
    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor: string, int, string, four ints, then
        // nine strings and four ints; a null string comes back as null.
        dest.writeString(cityName);
        dest.writeInt(pkCityId);
        dest.writeString(price);
        dest.writeInt(isAvailable);
        dest.writeInt(fkStateId);
        dest.writeInt(fkCountryId);
        dest.writeInt(itemId);
        dest.writeString(title);
        dest.writeString(totalView);
        dest.writeString(actionButtonName);
        dest.writeString(activeUsers);
        dest.writeString(hasExtra);
        dest.writeString(extras);
        dest.writeString(postedDate);
        dest.writeString(currencySymbol);
        dest.writeString(description);
        dest.writeInt(isActive);
        dest.writeInt(isPublish);
        dest.writeInt(isBrandPost);
        dest.writeInt(marketPlaceBrandId);
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getPkCityId() {
        return pkCityId;
    }

    public void setPkCityId(int pkCityId) {
        this.pkCityId = pkCityId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(int isAvailable) {
        this.isAvailable = isAvailable;
    }

    public int getFkStateId() {
        return fkStateId;
    }

    public void setFkStateId(int fkStateId) {
        this.fkStateId = fkStateId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotalView() {
        return totalView;
    }

    public void setTotalView(String totalView) {
        this.totalView = totalView;
    }

    public String getActionButtonName() {
        return actionButtonName;
    }

    public void setActionButtonName(String actionButtonName) {
        this.actionButtonName = actionButtonName;
    }

    public String getActiveUsers() {
        return activeUsers;
    }

    public void setActiveUsers(String activeUsers) {
        this.activeUsers = activeUsers;
    }

    public String getHasExtra() {
        return hasExtra;
    }

    public void setHasExtra(String hasExtra) {
        this.hasExtra = hasExtra;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getPostedDate() {
        return postedDate;
    }

    public void setPostedDate(String postedDate) {
        this.postedDate = postedDate;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(int isPublish) {
        this.isPublish = isPublish;
    }

    public int getIsBrandPost() {
        return isBrandPost;
    }

    public void setIsBrandPost(int isBrandPost) {
        this.isBrandPost = isBrandPost;
    }

    public int getMarketPlaceBrandId() {
        return marketPlaceBrandId;
    }

    public void setMarketPlaceBrandId(int marketPlaceBrandId) {
        this.marketPlaceBrandId = marketPlaceBrandId;
    }

    public int getFkCountryId() {
        return fkCountryId;
    }

    public void setFkCountryId(int fkCountryId) {
        this.fkCountryId = fkCountryId;
    }

    /** The CityMaster row for this object. */
    public ContentValues getContentValue() {
        // Writes only the five CityMaster columns, under the same column names the JSON
        // constructor tries first; the listing fields are not stored.
        ContentValues values = new ContentValues();
        values.put(NorviRexContract.CityMaster.C_PK_CITYID, pkCityId);
        values.put(NorviRexContract.CityMaster.C_CITYNAME, cityName);
        values.put(NorviRexContract.CityMaster.C_FK_STATEID, fkStateId);
        values.put(NorviRexContract.CityMaster.C_FK_COUNTRYID, fkCountryId);
        values.put(NorviRexContract.CityMaster.C_ISACTIVE, isActive);
        return values;
    }

    /** Two cities are the same city when their ids match, so a list holds each city once. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof City)) {
            return false;
        }
        // Only the id is compared, so two cities with the same id but different names or prices
        // are equal, and cities made with the default constructor all have id 0 and all equal one
        // another.
        return pkCityId == ((City) o).pkCityId;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, so equal cities share a hash as HashMap and HashSet require; city
        // 7 hashes to 7.
        return pkCityId;
    }

    @Override
    public String toString() {
        // Returns only the name, so a view that shows objects by toString shows the city name; it
        // is null when no name was ever set, and an empty string when the JSON constructor found
        // no name key.
        return cityName;
    }
}
