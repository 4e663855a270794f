/*
 * Holds the content of a premium feature details screen: titles, description, button text, a list
 * of cards, and nested example, contact-us and plan sections. Gson fills it, and it passes between
 * Android components as a Parcelable. The nested sections start as default instances, so a missing
 * JSON key leaves an empty section rather than null. An explicit JSON null can still replace them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PremiumFeatureDetailsData() : Parcelable {

    @SerializedName("main_title")
    @Expose
    var mainTitle: String? = ""

    @SerializedName("description")
    @Expose
    var description: String? = ""

    @SerializedName("button_text")
    @Expose
    var buttonText: String? = ""

    @SerializedName("sub_title")
    @Expose
    var subTitle: String? = ""

    @SerializedName("cards")
    @Expose
    var cards: List<Card>? = mutableListOf()

    @SerializedName("example_section")
    @Expose
    var premiumFeaturesExampleSection: PremiumFeaturesExampleSection? = PremiumFeaturesExampleSection()

    @SerializedName("contact_us_section")
    @Expose
    var premiumFeaturesContactUsSection: PremiumFeaturesContactUsSection? = PremiumFeaturesContactUsSection()

    @SerializedName("plan_data")
    @Expose
    var proPlanData: ProPlanData? = ProPlanData()

    /**
     * Reads the eight fields in exactly the order writeToParcel writes them; cards is filled in
     * place by readList into its empty default list.
     */
    constructor(parcel: Parcel) : this() {
        mainTitle = parcel.readValue(String::class.java.classLoader) as String?
        description = parcel.readValue(String::class.java.classLoader) as String?
        buttonText = parcel.readValue(String::class.java.classLoader) as String?
        subTitle = parcel.readValue(String::class.java.classLoader) as String?
        cards?.let { parcel.readList(it, Card::class.java.classLoader) }
        premiumFeaturesExampleSection =
            parcel.readValue(PremiumFeaturesExampleSection::class.java.classLoader) as PremiumFeaturesExampleSection?
        premiumFeaturesContactUsSection =
            parcel.readValue(PremiumFeaturesContactUsSection::class.java.classLoader) as PremiumFeaturesContactUsSection?
        proPlanData = parcel.readValue(ProPlanData::class.java.classLoader) as ProPlanData?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(mainTitle)
        parcel.writeValue(description)
        parcel.writeValue(buttonText)
        parcel.writeValue(subTitle)
        parcel.writeList(cards)
        // For a Parcelable section such as PremiumFeaturesContactUsSection, writeValue records the
        // class name so readValue can find its CREATOR through the given class loader. A null
        // section comes back as null, not as a fresh default.
        parcel.writeValue(premiumFeaturesExampleSection)
        parcel.writeValue(premiumFeaturesContactUsSection)
        parcel.writeValue(proPlanData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PremiumFeatureDetailsData> {
        override fun createFromParcel(parcel: Parcel): PremiumFeatureDetailsData {
            return PremiumFeatureDetailsData(parcel)
        }

        override fun newArray(size: Int): Array<PremiumFeatureDetailsData?> {
            return arrayOfNulls(size)
        }
    }
}
