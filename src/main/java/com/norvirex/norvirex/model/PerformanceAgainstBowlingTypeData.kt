/*
 * Holds one row of batting figures against a bowling type, with every value kept as text exactly
 * as the JSON sends it, and carries the row through a Parcel. Gson fills it through the
 * no-argument constructor, so absent keys keep the empty-string defaults. The seven fields are
 * written and read in one fixed order, bowlingType first and spin last.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PerformanceAgainstBowlingTypeData(): Parcelable{
    @Expose
    @SerializedName("bowling_type")
    private var bowlingType: String? = ""

    @Expose
    @SerializedName("average")
    private var average: String? = ""

    /**
     * Strike rate, average and wicket values are Strings, so charting or sorting them needs
     * parsing, and the caller must handle the empty default and any non-numeric text.
     */
    @Expose
    @SerializedName("strike_rate")
    private var strikeRate: String? = ""

    @Expose
    @SerializedName("wicket")
    private var wicket: String? = ""

    @Expose
    @SerializedName("dismiss_type")
    private var dismissType: String? = ""

    /**
     * Gson matches keys case-sensitively, so this field and spin fill only from the uppercase keys
     * "PACE" and "SPIN", not from their lowercase forms.
     */
    @Expose
    @SerializedName("PACE")
    private var pace: String? = ""

    @Expose
    @SerializedName("SPIN")
    private var spin: String? = ""

    /**
     * Casts to the nullable String type, so any field written as null (a setter or Gson can store
     * one) comes back as null on unparcelling. Field order must match
     * writeToParcel.
     */
    constructor(parcel: Parcel) : this() {
        bowlingType = parcel.readValue(String::class.java.classLoader) as String?
        average = parcel.readValue(String::class.java.classLoader) as String?
        strikeRate = parcel.readValue(String::class.java.classLoader) as String?
        wicket = parcel.readValue(String::class.java.classLoader) as String?
        dismissType = parcel.readValue(String::class.java.classLoader) as String?
        pace = parcel.readValue(String::class.java.classLoader) as String?
        spin = parcel.readValue(String::class.java.classLoader) as String?
    }

    /**
     * Writes in the order the constructor reads; a new field must go at the same position in both
     * methods, or every later value lands on the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(bowlingType)
        parcel.writeValue(average)
        parcel.writeValue(strikeRate)
        parcel.writeValue(wicket)
        parcel.writeValue(dismissType)
        parcel.writeValue(pace)
        parcel.writeValue(spin)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the static field when unparcelling, including when
     * PerformanceAgainstBowlingTypeModel reads its list of these rows.
     */
    companion object CREATOR : Parcelable.Creator<PerformanceAgainstBowlingTypeData> {
        override fun createFromParcel(parcel: Parcel): PerformanceAgainstBowlingTypeData {
            return PerformanceAgainstBowlingTypeData(parcel)
        }

        override fun newArray(size: Int): Array<PerformanceAgainstBowlingTypeData?> {
            return arrayOfNulls(size)
        }
    }

    fun getAverage(): String? {
        return average
    }

    fun getBowlingType(): String? {
        return bowlingType
    }

    fun getDismissType(): String? {
        return dismissType
    }

    fun getPace(): String? {
        return pace
    }

    fun getSpin(): String? {
        return spin
    }

    fun getStrikeRate(): String? {
        return strikeRate
    }

    fun getWicket(): String? {
        return wicket
    }

    fun setAverage(average: String?) {
        this.average = average
    }

    fun setBowlingType(bowlingType: String?) {
        this.bowlingType = bowlingType
    }

    fun setDismissType(dismissType: String?) {
        this.dismissType = dismissType
    }

    fun setPace(pace: String?) {
        this.pace = pace
    }

    fun setSpin(spin: String?) {
        this.spin = spin
    }

    fun setStrikeRate(strikeRate: String?) {
        this.strikeRate = strikeRate
    }

    fun setWicket(wicket: String?) {
        this.wicket = wicket
    }
}
