/*
 * Holds the landing-page settings that Gson fills from a server response, keyed by the snake_case
 * names in each @SerializedName, and passes the same object between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must list the fields in one shared order,
 * because a Parcel stores values by position, not by name. CREATOR is the entry point Android uses
 * to rebuild the object. The nested models and the two lists are handed to their own CREATORs, so
 * those classes must stay Parcelable as well.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CricketStarLandingPageData() : Parcelable {
    @Expose
    @SerializedName("web_page_url")
    var webPageUrl: String? = null

    @Expose
    @SerializedName("web_page_screen_title")
    var webPageScreenTitle: String? = null

    @Expose
    @SerializedName("button_text")
    var buttonText: String? = null

    /**
     * This field is written to the parcel, so a copy rebuilt from a Parcel holds the value the
     * server sent.
     */
    @Expose
    @SerializedName("is_skip_landing_page")
    var isSkipLandingPage: Int? = 0

    @Expose
    @SerializedName("cricket_star_id")
    var cricketStarId: Int? = null

    @Expose
    @SerializedName("registration_progress_flag")
    var registrationProgressFlag: Int? = null

    @Expose
    @SerializedName("upload_video_count")
    var uploadVideoCount: Int? = null

    @Expose
    @SerializedName("min_age")
    var minAge: Int? = null

    @Expose
    @SerializedName("upload_screen_title")
    var uploadScreenTitle: String? = null

    @Expose
    @SerializedName("terms_condition_url")
    var termsConditionUrl: String? = null

    @Expose
    @SerializedName("playing_role")
    var playingRole: List<CricStarPlayingRole> = ArrayList()

    @Expose
    @SerializedName("qr_code_url")
    var qrCodeUrl: String? = null

    @Expose
    @SerializedName("qr_code_note")
    var qrCodeNote: String? = null

    @Expose
    @SerializedName("application_progress")
    var applicationProgress: CricStarRegistrationStatusModel? = null

    @Expose
    @SerializedName("intro_video")
    var cricketStarVideosModel: CricketStarVideosModel? = null

    @Expose
    @SerializedName("trial_location")
    var trialLocation: ArrayList<TrialLocationModel> = ArrayList()

    /**
     * Order here is fixed by writeToParcel: three strings, five nullable Ints, four strings, two
     * Parcelables, then two typed lists. Reading out of step shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        webPageUrl = parcel.readString()
        webPageScreenTitle = parcel.readString()
        buttonText = parcel.readString()
        // writeValue tags each Int with its type, so a null written there reads back as null, and
        // the safe cast turns any other type into null rather than throwing.
        isSkipLandingPage = parcel.readValue(Int::class.java.classLoader) as? Int
        cricketStarId = parcel.readValue(Int::class.java.classLoader) as? Int
        registrationProgressFlag = parcel.readValue(Int::class.java.classLoader) as? Int
        uploadVideoCount = parcel.readValue(Int::class.java.classLoader) as? Int
        minAge = parcel.readValue(Int::class.java.classLoader) as? Int
        uploadScreenTitle = parcel.readString()
        termsConditionUrl = parcel.readString()
        qrCodeUrl = parcel.readString()
        qrCodeNote = parcel.readString()
        // A null written by writeParcelable reads back as null here.
        applicationProgress = parcel.readParcelable(CricStarRegistrationStatusModel::class.java.classLoader)
        cricketStarVideosModel = parcel.readParcelable(CricketStarVideosModel::class.java.classLoader)
        // Both list fields are non-null, so writeToParcel always writes a list at this position,
        // and !! can only fail on a parcel that was produced some other way.
        playingRole = parcel.createTypedArrayList(CricStarPlayingRole.CREATOR)!!
        trialLocation = parcel.createTypedArrayList(TrialLocationModel.CREATOR)!!
    }

    /**
     * Each call here must match the read at the same position in the Parcel constructor, so a new
     * field has to be added to both methods in the same place.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(webPageUrl)
        parcel.writeString(webPageScreenTitle)
        parcel.writeString(buttonText)
        parcel.writeValue(isSkipLandingPage)
        parcel.writeValue(cricketStarId)
        parcel.writeValue(registrationProgressFlag)
        parcel.writeValue(uploadVideoCount)
        parcel.writeValue(minAge)
        parcel.writeString(uploadScreenTitle)
        parcel.writeString(termsConditionUrl)
        parcel.writeString(qrCodeUrl)
        parcel.writeString(qrCodeNote)
        parcel.writeParcelable(applicationProgress, flags)
        parcel.writeParcelable(cricketStarVideosModel, flags)
        parcel.writeTypedList(playingRole)
        parcel.writeTypedList(trialLocation)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this static CREATOR field to unparcel the object, and newArray returns
     * nulls for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<CricketStarLandingPageData> {
        override fun createFromParcel(parcel: Parcel): CricketStarLandingPageData {
            return CricketStarLandingPageData(parcel)
        }

        override fun newArray(size: Int): Array<CricketStarLandingPageData?> {
            return arrayOfNulls(size)
        }
    }
}
