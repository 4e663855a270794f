/*
 * Holds three card payloads for a landing screen, filled by Gson from the annotated keys and
 * passed between Android components as a Parcelable. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so adding or moving a field means changing both
 * places together.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MyInsightsLandingModel() : Parcelable {
    @SerializedName("my_insights_data")
    @Expose
    var myInsightsData: MyInsightsLandingCardData? = null

    @SerializedName("claim_tshirt_data")
    @Expose
    var claimTShirtData: MyInsightsLandingCardData? = null

    @SerializedName("partner_shop_data")
    @Expose
    var partnerShopData: MyInsightsLandingCardData? = null


    /**
     * Passing the card class's loader to readValue lets the parcel find that class when it unpacks
     * each non-null entry.
     */
    constructor(parcel: Parcel) : this(

        ) {
            myInsightsData = parcel.readValue(MyInsightsLandingCardData::class.java.classLoader) as MyInsightsLandingCardData?
            claimTShirtData = parcel.readValue(MyInsightsLandingCardData::class.java.classLoader) as MyInsightsLandingCardData?
            partnerShopData = parcel.readValue(MyInsightsLandingCardData::class.java.classLoader) as MyInsightsLandingCardData?
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeValue(myInsightsData)
            dest.writeValue(claimTShirtData)
            dest.writeValue(partnerShopData)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so the companion becomes the static field Android looks up when recreating
         * this type.
         */
        companion object CREATOR : Parcelable.Creator<MyInsightsLandingModel> {
            override fun createFromParcel(parcel: Parcel): MyInsightsLandingModel {
                return MyInsightsLandingModel(parcel)
            }

            override fun newArray(size: Int): Array<MyInsightsLandingModel?> {
                return arrayOfNulls(size)
            }
        }

  }
