/*
 * Turns one JSON item of a mixed list into either a marketplace ad or a learn-more card, and
 * exposes the result through getItemType for a multi-type adapter. The JSONObject constructor
 * picks the kind from the type key, while the Parcel constructor and writeToParcel copy seven
 * fields in one shared order.
 */
package com.norvirex.norvirex.marketplace.model

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.norvirex.android.util.Utils
import com.google.gson.Gson
import org.json.JSONObject

class RecentMarketPlaceAdsData : Parcelable, MultiItemEntity {
    var type: String? = null
    var title: String? = null
    var description: String? = null
    var buttonText: String? = null
    var media: String? = null
    /**
     * JvmName renames the generated getter so it does not clash on the JVM with the getItemType
     * override below.
     */
    @get:JvmName("itemTypeValue") var itemType: Int = 0
    override fun getItemType(): Int = itemType
    var marketPlaceAds: MarketPlaceAds? = null

    companion object CREATOR : Parcelable.Creator<RecentMarketPlaceAdsData> {

        /**
         * An item whose type matches neither branch of the JSON constructor keeps itemType 0.
         */
        val TYPE_MARKET_POST = 1
        val TYPE_LEARN_MORE = 2

        override fun createFromParcel(parcel: Parcel): RecentMarketPlaceAdsData {
            return RecentMarketPlaceAdsData(parcel)
        }

        override fun newArray(size: Int): Array<RecentMarketPlaceAdsData?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) {
        type = parcel.readString()
        title = parcel.readString()
        description = parcel.readString()
        buttonText = parcel.readString()
        media = parcel.readString()
        itemType = parcel.readInt()
        marketPlaceAds = parcel.readValue(MarketPlaceAds::class.java.classLoader) as MarketPlaceAds?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(buttonText)
        dest.writeString(media)
        dest.writeInt(itemType)
        dest.writeValue(marketPlaceAds)
    }

    constructor(jsonObject: JSONObject) {
        // optString returns an empty string for a missing key, so type is non-null here and the !!
        // checks below cannot throw.
        type = jsonObject.optString("type")

        // The recent-ad match ignores case, while the learn-more match below is case-sensitive;
        // the whole JSON object, type key included, is handed to Gson.
        if (type!!.equals("recent-ad", true) || Utils.isEmptyString(type)) {
            val marketPlaceAdsData =
                Gson().fromJson(jsonObject.toString(), MarketPlaceAds::class.java)
            marketPlaceAds = marketPlaceAdsData
            itemType = TYPE_MARKET_POST
        } else if (type!!.equals("marketplace-learn-more")) {
            // data for Learn more
            itemType = TYPE_LEARN_MORE
            title = jsonObject.optString("title")
            description = jsonObject.optString("description")
            buttonText = jsonObject.optString("button_text")
            media = jsonObject.optString("media")
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
