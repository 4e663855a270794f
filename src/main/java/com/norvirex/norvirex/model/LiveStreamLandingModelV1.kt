/*
 * Holds the text, media references, terms-and-conditions copy, payment flag, coupon details and
 * contact data for a live-stream landing screen. Gson fills it from JSON by serialized name, and
 * Android components pass it between each other as a Parcelable. Gson maps fields by name, but the
 * Parcel pair depends on position: the Parcel constructor reads fields back in exactly the order
 * writeToParcel writes them. Adding or moving a field therefore means editing both methods in
 * step. The cards list does not go into the parcel element by element; it is stored as one Gson
 * JSON string.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * The empty primary constructor lets Gson create instances with the defaults below, so a key
 * missing from the JSON keeps its default instead of being left unset.
 */
class LiveStreamLandingModelV1() : Parcelable {
    /**
     * Starts as an empty section rather than null, so callers get an object when the JSON omits
     * the key; an explicit JSON null still replaces it.
     */
    @Expose
    @SerializedName("contact_us_section")
    var premiumFeaturesContactUsSection: PremiumFeaturesContactUsSection? = PremiumFeaturesContactUsSection()

    @Expose
    @SerializedName("whatsapp_contact_number")
    var whatsAppContactNumber: String? = ""

    @Expose
    @SerializedName("whatsapp_contact_message")
    var whatsAppContactMessage: String? = ""

    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("title_media")
    var titleMedia: String? = null

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("title2")
    var title2: String? = null

    /**
     * Never null by default. In a parcel it travels as one JSON string and is rebuilt with a
     * TypeToken, so Gson knows the elements are Card rather than generic maps.
     */
    @Expose
    @SerializedName("cards")
    var cards: ArrayList<Card> = ArrayList()


    @Expose
    @SerializedName("media")
    var media: String? = null


    @Expose
    @SerializedName("terms_condition_title")
    var termsConditionTitle: String? = null

    @Expose
    @SerializedName("terms_condition_thank_you_msg")
    var termsConditionThankYouMsg: String? = null

    @Expose
    @SerializedName("terms_condition_para_1")
    var termsConditionPara1: String? = null

    @Expose
    @SerializedName("terms_condition_para_2")
    var termsConditionPara2: String? = null

    @Expose
    @SerializedName("terms_condition_helpline_text")
    var termsConditionHelplineText: String? = null

    @Expose
    @SerializedName("terms_condition_helpline_number")
    var termsConditionHelplineNumber: String? = null

    @Expose
    @SerializedName("contact_number")
    var contactNumber: String? = null

    @Expose
    @SerializedName("button_text")
    var buttonText: String? = null

    /**
     * Parcelled with writeValue, which writes a type tag and so can carry null, unlike a plain
     * writeInt.
     */
    @Expose
    @SerializedName("is_enable_for_payment")
    var isEnableForPayment: Int? = null

    @Expose
    @SerializedName("error_msg")
    var errorMessage: String? = null

    @Expose
    @SerializedName("warning_msg")
    var warningMsg: String? = null

    @Expose
    @SerializedName("warning_balance_note")
    var warningBalanceNote: String? = null

    @Expose
    @SerializedName("positive_button_text")
    var positiveButtonText: String? = null

    @Expose
    @SerializedName("negative_button_text")
    var negativeButtonText: String? = null

    @Expose
    @SerializedName("help_video")
    var helpVideo: String? = null

    @Expose
    @SerializedName("buy_button_text")
    var buyButtonText: String? = null

    @Expose
    @SerializedName("coupon_code")
    var couponCode: String? = null

    @Expose
    @SerializedName("coupon_code_text")
    var couponCodeText: String?=null


    /**
     * Rebuilds an instance from a parcel made by writeToParcel. Each read must match the write at
     * the same position and of the same kind (readString for writeString, readValue for
     * writeValue), or every later field picks up the wrong data.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        titleMedia = parcel.readString()
        description = parcel.readString()
        media = parcel.readString()
        termsConditionTitle = parcel.readString()
        termsConditionThankYouMsg = parcel.readString()
        termsConditionPara1 = parcel.readString()
        termsConditionPara2 = parcel.readString()
        termsConditionHelplineText = parcel.readString()
        termsConditionHelplineNumber = parcel.readString()
        contactNumber = parcel.readString()
        buttonText = parcel.readString()
        // The safe cast leaves the field null when the value read back is not an Int.
        isEnableForPayment = parcel.readValue(Int::class.java.classLoader) as? Int
        errorMessage = parcel.readString()
        premiumFeaturesContactUsSection = parcel.readValue(PremiumFeaturesContactUsSection::class.java.classLoader) as PremiumFeaturesContactUsSection?
        warningMsg = parcel.readString()
        warningBalanceNote = parcel.readString()
        positiveButtonText = parcel.readString()
        negativeButtonText = parcel.readString()
        helpVideo = parcel.readString()
        buyButtonText = parcel.readString()
        couponCode = parcel.readString()
        couponCodeText = parcel.readString()
        title2 = parcel.readString()
        // Parses the JSON string written for cards back into an ArrayList<Card>; the anonymous
        // TypeToken subclass keeps the generic element type that erasure would otherwise lose.
        cards = Gson().fromJson(parcel.readString(), object : TypeToken<ArrayList<Card>>() {}.type)
        whatsAppContactNumber = parcel.readValue(String::class.java.classLoader) as String?
        whatsAppContactMessage = parcel.readValue(String::class.java.classLoader) as String?

    }

    /**
     * Writes fields in the fixed order the Parcel constructor expects. Plain strings use
     * writeString, while the Int, the contact section and the two WhatsApp strings use writeValue
     * with its type tag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(titleMedia)
        parcel.writeString(description)
        parcel.writeString(media)
        parcel.writeString(termsConditionTitle)
        parcel.writeString(termsConditionThankYouMsg)
        parcel.writeString(termsConditionPara1)
        parcel.writeString(termsConditionPara2)
        parcel.writeString(termsConditionHelplineText)
        parcel.writeString(termsConditionHelplineNumber)
        parcel.writeString(contactNumber)
        parcel.writeString(buttonText)
        parcel.writeValue(isEnableForPayment)
        parcel.writeString(errorMessage)
        parcel.writeValue(premiumFeaturesContactUsSection)
        parcel.writeString(warningMsg)
        parcel.writeString(warningBalanceNote)
        parcel.writeString(positiveButtonText)
        parcel.writeString(negativeButtonText)
        parcel.writeString(helpVideo)
        parcel.writeString(buyButtonText)
        parcel.writeString(couponCode)
        parcel.writeString(couponCodeText)
        parcel.writeString(title2)
        // An empty list is written as "[]", which parses back to an empty list.
        parcel.writeString(Gson().toJson(cards))
        parcel.writeValue(whatsAppContactNumber)
        parcel.writeValue(whatsAppContactMessage)

    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the static CREATOR field to unparcel this class; naming the companion CREATOR
     * exposes it under that name.
     */
    companion object CREATOR : Parcelable.Creator<LiveStreamLandingModelV1> {
        override fun createFromParcel(parcel: Parcel): LiveStreamLandingModelV1 {
            return LiveStreamLandingModelV1(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<LiveStreamLandingModelV1?> {
            return arrayOfNulls(size)
        }
    }
}
