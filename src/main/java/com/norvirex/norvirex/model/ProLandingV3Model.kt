/*
 * Top-level Gson model for a landing payload, combining text, lists of ProLandingV3Feature and
 * ProLandingV3Plan, a ProLandingV3Benefits block and two CricInsightVideo blocks. Gson builds it
 * through the no-argument constructor, so keys missing from the JSON keep their empty defaults,
 * while keys present as null set the field to null. Parceling walks the same seven fields in one
 * order on both sides.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProLandingV3Model() : Parcelable {

    @SerializedName("title")
    @Expose
    var title: String? = ""

    @SerializedName("description")
    @Expose
    var description: String? = ""

    @SerializedName("features")
    @Expose
    var features: ArrayList<ProLandingV3Feature>? = arrayListOf()

    @SerializedName("plans")
    @Expose
    var plans: ArrayList<ProLandingV3Plan>? = arrayListOf()

    @SerializedName("benefits")
    @Expose
    var benefits: ProLandingV3Benefits? = ProLandingV3Benefits()


    /**
     * The JSON key testimonials fills a field of the same type as cric_videos below, so both
     * blocks share one shape.
     */
    @SerializedName("testimonials")
    @Expose
    var cricTestimonials: CricInsightVideo? = CricInsightVideo()


    @SerializedName("cric_videos")
    @Expose
    var cricInsightVideo: CricInsightVideo? = CricInsightVideo()

    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String?
        description = parcel.readValue(String::class.java.classLoader) as String?
        parcel.readList(features!!, ProLandingV3Feature::class.java.classLoader)
        parcel.readList(plans!!, ProLandingV3Plan::class.java.classLoader)
        // For a Parcelable, writeValue stores the class name before its contents. readValue uses
        // the given class loader to find that class and rebuild the object through its CREATOR.
        benefits = parcel.readValue(ProLandingV3Benefits::class.java.classLoader) as ProLandingV3Benefits?
        cricTestimonials = parcel.readValue(CricInsightVideo::class.java.classLoader) as CricInsightVideo?
        cricInsightVideo = parcel.readValue(CricInsightVideo::class.java.classLoader) as CricInsightVideo?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeValue(description)
        parcel.writeList(features)
        parcel.writeList(plans)
        parcel.writeValue(benefits)
        parcel.writeValue(cricTestimonials)
        parcel.writeValue(cricInsightVideo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProLandingV3Model> {
        override fun createFromParcel(parcel: Parcel): ProLandingV3Model {
            return ProLandingV3Model(parcel)
        }

        override fun newArray(size: Int): Array<ProLandingV3Model?> {
            return arrayOfNulls(size)
        }
    }


}
