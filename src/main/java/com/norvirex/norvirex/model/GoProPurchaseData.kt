/*
 * Holds the data for a pro purchase screen: Gson fills it from the named JSON keys, and Android
 * components pass it between each other as a Parcelable. Nested objects start as fresh instances
 * rather than null, so a Gson result that lacks those keys still has them. writeToParcel and the
 * Parcel constructor handle all eight properties in the same order, with the single list in fifth
 * place.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GoProPurchaseData : Parcelable {

    @Expose
    @SerializedName("title")
    var title: String? = ""

    @Expose
    @SerializedName("description")
    var description: String? = ""

    @Expose
    @SerializedName("benefit_pro_title")
    var benefitProTitle: String? = ""

    @Expose
    @SerializedName("benefit_of_pro")
    var benefitOfPro: BenefitOfPro? = BenefitOfPro()

    /**
     * Initialized to an empty ArrayList so that the Parcel constructor has a list for readList to
     * append into.
     */
    @Expose
    @SerializedName("other_cards")
    var benefitsOfProOtherCards: List<BenefitsOfProOtherCard>? = ArrayList()

    @Expose
    @SerializedName("cric_videos")
    var cricInsightVideo: CricInsightVideo? = CricInsightVideo()

    @Expose
    @SerializedName("cric_testimonials")
    var cricTestimonials: CricInsightVideo? = CricInsightVideo()

    @Expose
    @SerializedName("plan_data_version_two")
    var proPlanData: ProPlanData? = ProPlanData()

    constructor()

    /**
     * Reads values in the order writeToParcel wrote them. Property initializers have already run,
     * so each readValue replaces a default instance, while readList fills benefitsOfProOtherCards
     * in place.
     */
    constructor(parcel: Parcel) {
        title = parcel.readValue(String::class.java.classLoader) as String
        description = parcel.readValue(String::class.java.classLoader) as String
        benefitProTitle = parcel.readValue(String::class.java.classLoader) as String
        benefitOfPro = parcel.readValue(BenefitOfPro::class.java.classLoader) as BenefitOfPro
        benefitsOfProOtherCards?.let { parcel.readList(it, BenefitsOfProOtherCard::class.java.classLoader) }
        cricInsightVideo = parcel.readValue(CricInsightVideo::class.java.classLoader) as CricInsightVideo
        cricTestimonials = parcel.readValue(CricInsightVideo::class.java.classLoader) as CricInsightVideo
        proPlanData = parcel.readValue(ProPlanData::class.java.classLoader) as ProPlanData
    }

    /**
     * This order defines the parcel layout: three strings, the benefit object, the card list, then
     * the two video objects and the plan data.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(title)
        dest.writeValue(description)
        dest.writeValue(benefitProTitle)
        dest.writeValue(benefitOfPro)
        dest.writeList(benefitsOfProOtherCards)
        dest.writeValue(cricInsightVideo)
        dest.writeValue(cricTestimonials)
        dest.writeValue(proPlanData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GoProPurchaseData> {
        override fun createFromParcel(parcel: Parcel): GoProPurchaseData {
            return GoProPurchaseData(parcel)
        }

        override fun newArray(size: Int): Array<GoProPurchaseData?> {
            return arrayOfNulls(size)
        }
    }
}
