/*
 * Groups a title, a list of plan items, a list of feature grids and a button label, filled by Gson
 * and passed as a Parcelable. The two lists start empty and are parcelled with writeList and
 * readList in the same slots.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProPlanData() : Parcelable {
    @Expose
    @SerializedName("title")
    var title: String? = ""

    @Expose
    @SerializedName("header_details")
    var plans: ArrayList<ProPlanItem>? = ArrayList()

    @Expose
    @SerializedName("features_data")
    var featuresList: List<ProPlanFeatureGrid>? = ArrayList()

    @Expose
    @SerializedName("button_text")
    var buttonText: String? = ""


    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as? String
        // readList appends into the existing list, so it relies on plans and featuresList still
        // being the lists created by the initializers. The class loaders let it rebuild the
        // element types.
        parcel.readList(plans as List<*>, ProPlanItem::class.java.classLoader)
        parcel.readList(featuresList as List<*>, ProPlanFeatureGrid::class.java.classLoader)
        buttonText = parcel.readValue(String::class.java.classLoader) as? String
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeList(plans)
        parcel.writeList(featuresList)
        parcel.writeValue(buttonText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProPlanData> {
        override fun createFromParcel(parcel: Parcel): ProPlanData {
            return ProPlanData(parcel)
        }

        override fun newArray(size: Int): Array<ProPlanData?> {
            return arrayOfNulls(size)
        }
    }


}
