/*
 * Holds one user's share of an expense, read from JSON by Gson and passed between Android
 * components through Parcel. ExpenseModel carries a list of these, and its writeList and readList
 * call this class's writeToParcel and CREATOR for each entry. The ten annotated fields travel
 * through writeValue and readValue in a fixed order, followed by the selection flag as a single
 * byte.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ExpensePerUserModel() : Parcelable {

    @SerializedName("split_user_id")
    @Expose
    var splitUserId: Int? = -1

    @SerializedName("expense_player_mapping_id")
    @Expose
    var expensePlayerMappingId: Int? = -1

    @SerializedName("profile_photo")
    @Expose
    var profilePhoto: String? = ""

    @SerializedName("split_user_name")
    @Expose
    var splitUserName: String? = ""

    @SerializedName("split_user_amount")
    @Expose
    var splitUserAmount: Double? = 0.0

    @SerializedName("is_settle_up")
    @Expose
    var isSettleUp: Int? = 0

    @SerializedName("is_pro")
    @Expose
    var isPro: Int? = 0

    @SerializedName("paid_on_date")
    @Expose
    var paidOnDate: String? = ""

    @SerializedName("paid_payment_method_type")
    @Expose
    var paidPaymentMethodType: String? = ""

    @SerializedName("note")
    @Expose
    var note: String? = ""

    /**
     * Unlike every other property it has no Gson annotations, and it starts false for each new
     * instance.
     */
    var isSelected: Boolean = false

    /**
     * Reads in the same order that writeToParcel writes. The last byte turns back into isSelected,
     * so 1 gives true and 0 gives false.
     */
    constructor(parcel: Parcel) : this() {
        splitUserId = parcel.readValue(Int::class.java.classLoader) as Int?
        expensePlayerMappingId = parcel.readValue(Int::class.java.classLoader) as Int?
        profilePhoto = parcel.readValue(String::class.java.classLoader) as String?
        splitUserName = parcel.readValue(String::class.java.classLoader) as String?
        splitUserAmount = parcel.readValue(Double::class.java.classLoader) as Double?
        isSettleUp = parcel.readValue(Int::class.java.classLoader) as Int?
        isPro = parcel.readValue(Int::class.java.classLoader) as Int?
        paidOnDate = parcel.readValue(String::class.java.classLoader) as String?
        paidPaymentMethodType = parcel.readValue(String::class.java.classLoader) as String?
        note = parcel.readValue(String::class.java.classLoader) as String?
        isSelected = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(splitUserId)
        parcel.writeValue(expensePlayerMappingId)
        parcel.writeValue(profilePhoto)
        parcel.writeValue(splitUserName)
        parcel.writeValue(splitUserAmount)
        parcel.writeValue(isSettleUp)
        parcel.writeValue(isPro)
        parcel.writeValue(paidOnDate)
        parcel.writeValue(paidPaymentMethodType)
        parcel.writeValue(note)
        // Writes isSelected as a raw byte, 1 for true and 0 for false, rather than through
        // writeValue. It must stay the last write to match the constructor's last read.
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExpensePerUserModel> {
        override fun createFromParcel(parcel: Parcel): ExpensePerUserModel {
            return ExpensePerUserModel(parcel)
        }

        override fun newArray(size: Int): Array<ExpensePerUserModel?> {
            return arrayOfNulls(size)
        }
    }
}
