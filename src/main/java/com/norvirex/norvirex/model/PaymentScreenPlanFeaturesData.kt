/*
 * Holds one feature line of a payment plan: a title, a note and an integer enabled flag. Gson maps
 * it from JSON, and it is parcelled as an element of PaymentScreenPlanData's features list, with
 * the constructor reading the three values in the order writeToParcel writes them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentScreenPlanFeaturesData(): Parcelable {
    @SerializedName("title")
    @Expose
    private var title: String? = ""

    @SerializedName("note")
    @Expose
    private var note: String? = ""

    @SerializedName("is_enabled")
    @Expose
    private var isEnabled: Int? = 0

    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String?
        note = parcel.readValue(String::class.java.classLoader) as String?
        isEnabled = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    /**
     * Must stay in the order title, note, isEnabled to match the Parcel constructor; each value is
     * type-tagged, so nulls survive.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeValue(note)
        parcel.writeValue(isEnabled)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentScreenPlanFeaturesData> {
        override fun createFromParcel(parcel: Parcel): PaymentScreenPlanFeaturesData {
            return PaymentScreenPlanFeaturesData(parcel)
        }

        override fun newArray(size: Int): Array<PaymentScreenPlanFeaturesData?> {
            return arrayOfNulls(size)
        }
    }

    fun getNote(): String? {
        return note
    }

    fun getTitle(): String? {
        return title
    }

    /**
     * Returns the raw Int? flag rather than a Boolean: it is 0 by default and null if the JSON
     * held null.
     */
    fun isEnabled(): Int? {
        return isEnabled
    }

    fun setEnabled(isEnabled: Int?) {
        this.isEnabled = isEnabled
    }

    fun setNote(note: String?) {
        this.note = note
    }

    fun setTitle(title: String?) {
        this.title = title
    }

}
