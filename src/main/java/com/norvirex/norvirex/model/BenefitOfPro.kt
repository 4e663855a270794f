/*
 * Gson fills this model from JSON with a title, a description, a chart type, a flag, a list of
 * BenefitsOfProOtherCard and several text labels, and it can be sent as a Parcelable.
 * writeToParcel and the parcel constructor walk the nine fields in one fixed order. Each scalar
 * goes through writeValue, whose type tag lets readValue restore it. The card list goes through
 * writeList and readList.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BenefitOfPro() : Parcelable {
    @SerializedName("title")
    @Expose
    var title: String? = ""

    @SerializedName("description")
    @Expose
    var description: String? = ""

    @SerializedName("chart_types")
    @Expose
    var chartTypes: ChartTypes? = ChartTypes()

    /**
     * Stored as an Int taken straight from the JSON, not as a Boolean; 0 is the default when the
     * key is absent.
     */
    @SerializedName("is_contain_chart_data")
    @Expose
    var isContainChartData: Int? = 0

    @SerializedName("static_chart_data")
    @Expose
    var staticChartData: MutableList<BenefitsOfProOtherCard>? = ArrayList()

    @SerializedName("footer_text")
    @Expose
    var footerText: String? = ""

    @SerializedName("primary_button_text")
    @Expose
    var primaryButtonText: String? = ""

    @SerializedName("secondary_button_text")
    @Expose
    var secondaryButtonText: String? = ""

    @SerializedName("corner_text")
    @Expose
    var cornerText: String? = ""

    /**
     * The reads must match writeToParcel one for one. Adding, removing or reordering a field on
     * one side only would shift every later read onto the wrong value.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String
        description = parcel.readValue(String::class.java.classLoader) as String
        chartTypes = parcel.readValue(
            ChartTypes::class.java.classLoader
        ) as ChartTypes
        isContainChartData = parcel.readValue(Int::class.java.classLoader) as Int
        // The let skips the read if the list is null. On an instance just built by this() it is
        // always the initializer's ArrayList, so readList fills it in place.
        staticChartData?.let {
            parcel.readList(it, BenefitsOfProOtherCard::class.java.classLoader)
        }

        footerText = parcel.readValue(String::class.java.classLoader) as String
        primaryButtonText = parcel.readValue(String::class.java.classLoader) as String
        secondaryButtonText = parcel.readValue(String::class.java.classLoader) as String
        cornerText = parcel.readValue(String::class.java.classLoader) as String
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeValue(description)
        parcel.writeValue(chartTypes)
        parcel.writeValue(isContainChartData)
        // writeList writes each card with writeValue, so the Parcelable class name is stored
        // before each element, and readList needs the class loader given on the read side.
        parcel.writeList(staticChartData)
        parcel.writeValue(footerText)
        parcel.writeValue(primaryButtonText)
        parcel.writeValue(secondaryButtonText)
        parcel.writeValue(cornerText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BenefitOfPro> {
        override fun createFromParcel(parcel: Parcel): BenefitOfPro {
            return BenefitOfPro(parcel)
        }

        override fun newArray(size: Int): Array<BenefitOfPro?> {
            return arrayOfNulls(size)
        }
    }
}
