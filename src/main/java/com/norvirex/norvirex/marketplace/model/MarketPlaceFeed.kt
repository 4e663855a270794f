/*
 * Represents one row in the marketplace feed list. A JSON item from the server becomes a post, a
 * start-selling card or a custom ad, and a separate constructor builds the location header row.
 * getItemType exposes the chosen TYPE_ constant, so a multi-type adapter can pick the row layout.
 * Like, view and bookmark values come straight from the JSON as ints. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them.
 */
package com.norvirex.norvirex.marketplace.model

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.NewsfeedCommonType
import com.google.gson.Gson
import org.json.JSONObject

class MarketPlaceFeed() : Parcelable, MultiItemEntity {
    var id: String? = ""
    var marketPlaceId: Int = -1
    var type: String?  = ""
    var cardTitle: String?  = ""
    var subType: String?  = ""
    var publishedDate: String?  = ""
    var marketPlaceData: MarketPlaceData?  = MarketPlaceData()
    var newsfeedCommonType: NewsfeedCommonType? = NewsfeedCommonType()
    var marketBrandAdModel: MarketBrandAdModel? = MarketBrandAdModel()
    var cities: String?  = ""
    var locationText: String?  = ""
    var marketBrandList: ArrayList<MarketBrandDataModel>  = ArrayList()
    var isShowAllCities: Boolean = false

    var typeId = 0;
    var totalLikes = 0;
    /**
     * is_liked is kept as an Int flag, which is 0 when the key is absent, rather than as a
     * Boolean.
     */
    var isLike:Int = 0;
    var totalViews = 0;

    var isBookmark:Int = 0;
    var isViewSavedCollection = false

    // Names the marketplace screens use for the flags above; they read and write the same fields.
    var showAllCities: Boolean
        get() = isShowAllCities
        /**
         * The JvmName renames this setter because its default JVM name, setShowAllCities, would
         * clash with the explicit function below.
         */
        @JvmName("updateShowAllCities") set(value) {
            isShowAllCities = value
        }

    var viewSavedCollection: Boolean
        get() = isViewSavedCollection
        @JvmName("updateViewSavedCollection") set(value) {
            isViewSavedCollection = value
        }

    /**
     * It is renamed for the same reason: without it, this function and the property setter above
     * would share one JVM signature.
     */
    @JvmName("applyShowAllCities")
    fun setShowAllCities(showAllCities: Boolean) {
        isShowAllCities = showAllCities
    }

    @JvmName("applyViewSavedCollection")
    fun setViewSavedCollection(viewSavedCollection: Boolean) {
        isViewSavedCollection = viewSavedCollection
    }

    @JvmName("applyMarketBrandList")
    fun setMarketBrandList(marketBrandList: ArrayList<MarketBrandDataModel>) {
        this.marketBrandList = marketBrandList
    }

    constructor(jsonObject: JSONObject): this() {
        var `object`: JSONObject?
        id = jsonObject.optString("_id")
        // optInt returns 0 when the key is missing, so an item without marketplace_id ends with
        // marketPlaceId 0, not the -1 default. optString likewise gives an empty string for
        // missing keys.
        marketPlaceId = jsonObject.optInt("marketplace_id")
        type = jsonObject.optString("type")
        subType = jsonObject.optString("sub_type")
        // The timestamp is converted once here, from the yyyy-MM-dd'T'HH:mm:ss pattern to
        // dd-MM-yyyy hh:mm a, so the stored publishedDate is already display text.
        publishedDate = Utils.changeDateformate(jsonObject.optString("published_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm a")

        totalLikes = jsonObject.optInt("total_like")
        totalViews = jsonObject.optInt("total_view")
        isLike = jsonObject.optInt("is_liked")
        isBookmark = jsonObject.optInt("is_bookmarked")

        // An empty type means a regular post. The other two branches need an exact, case-sensitive
        // match, because ignoreCase is false. If type matches none of them, or data is absent,
        // itemType stays 0 and the payload fields keep their default instances.
        if (Utils.isEmptyString(type)) {
            `object` = jsonObject.optJSONObject("data")
            if (`object` != null) {
                var gson = Gson()
                itemType = TYPE_POST
                // Gson maps the data object by round-tripping it through its JSON string.
                marketPlaceData = gson.fromJson(`object`.toString(), MarketPlaceData::class.java)
            }
        } else if (type.equals("customize", false)) {
            `object` = jsonObject.optJSONObject("data")
            if (`object` != null) {
                itemType = TYPE_START_SELLING
                newsfeedCommonType = NewsfeedCommonType(`object`)
            }
        } else if (type.equals("customize-ads", false)) {
            `object` = jsonObject.optJSONObject("data")
            if (`object` != null) {
                itemType = TYPE_CUSTOM_ADS
                var gson = Gson()
                marketBrandAdModel = gson.fromJson(`object`.toString(), MarketBrandAdModel::class.java)
            }
        }
    }

    /**
     * Builds the location header row; cities and locationText are the only content it carries.
     */
    constructor(cities: String, locationText: String) : this() {
        this.cities = cities
        this.locationText = locationText
        this.itemType = TYPE_HEADER
    }

    @get:JvmName("itemTypeValue") var itemType: Int = 0
    override fun getItemType(): Int = itemType

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(id)
        parcel.writeInt(marketPlaceId)
        parcel.writeString(type)
        parcel.writeString(cardTitle)
        parcel.writeString(subType)
        parcel.writeString(publishedDate)
        parcel.writeInt(typeId)
        parcel.writeInt(totalLikes)
        parcel.writeInt(isLike)
        parcel.writeInt(totalViews)
        // itemType is parcelled, so a restored row keeps the layout chosen when it was built.
        parcel.writeInt(itemType)
        parcel.writeInt(isBookmark)
        parcel.writeParcelable(marketPlaceData,flags)
        parcel.writeString(cities)
        parcel.writeString(locationText)
        parcel.writeValue(isViewSavedCollection)
        parcel.writeList(marketBrandList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MarketPlaceFeed> {
        /**
         * These are the row type ids returned by getItemType; 0 means no branch of the JSON
         * constructor assigned a type.
         */
        val TYPE_POST = 1
        val TYPE_HEADER = 2
        val TYPE_START_SELLING = 3
        val TYPE_FEATURES_BRAND = 4
        val TYPE_CUSTOM_ADS = 5
        override fun createFromParcel(parcel: Parcel): MarketPlaceFeed {
            return MarketPlaceFeed(parcel)
        }

        override fun newArray(size: Int): Array<MarketPlaceFeed?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        marketPlaceId = parcel.readInt()
        type = parcel.readString()
        cardTitle = parcel.readString()
        subType = parcel.readString()
        publishedDate = parcel.readString()
        typeId = parcel.readInt()
        totalLikes = parcel.readInt()
        isLike = parcel.readInt()
        totalViews = parcel.readInt()
        itemType = parcel.readInt()
        isBookmark = parcel.readInt()
        marketPlaceData = parcel.readParcelable(MarketPlaceData::class.java.classLoader)
        // Because of the !!, a null cities or locationText in the parcel throws here, so both must
        // be non-null when written.
        cities = parcel.readString()!!
        locationText = parcel.readString()!!
        // writeValue wrote the Boolean in boxed form, so readValue returns a Boolean object for
        // this cast.
        isViewSavedCollection = parcel.readValue(Boolean::class.java.classLoader) as Boolean
        // Entries are appended to the list created by the initializer, which is still empty at
        // this point.
        parcel.readList(marketBrandList, MarketBrandDataModel::class.java.classLoader)
    }

}
