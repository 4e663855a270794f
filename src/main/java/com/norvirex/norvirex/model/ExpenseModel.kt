/*
 * Holds one expense, read from JSON by Gson using the annotated keys and passed between Android
 * components through Parcel. The Parcel constructor and writeToParcel copy the same fourteen
 * scalar fields in one fixed order, then the split list last. The nested ExpensePerUserModel
 * entries travel with it through writeList and readList, and each entry is flattened by its own
 * writeToParcel.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ExpenseModel() : Parcelable {

    @SerializedName("expense_id")
    @Expose
    var expenseId: Int? = -1

    @SerializedName("expense_title")
    @Expose
    var expenseTitle: String? = ""

    @SerializedName("description")
    @Expose
    var description: String? = ""

    @SerializedName("expense_date")
    @Expose
    var expenseDate: String? = ""

    @SerializedName("payer_upi_id")
    @Expose
    var payerUpiId: String? = ""

    @SerializedName("total_expense")
    @Expose
    var totalExpense: Double? = 0.0

    @SerializedName("paid_by_users")
    @Expose
    var paidByUsers: String? = ""

    @SerializedName("paid_by_users_ids")
    @Expose
    var paidByUsersIds: Int? = 0

    @SerializedName("added_by_user_name")
    @Expose
    var addedByUserName: String? = ""

    @SerializedName("added_by_user_id")
    @Expose
    var addedByUserId: Int? = 0

    @SerializedName("split_type")
    @Expose
    var splitType: String? = ""

    @SerializedName("amount_payable")
    @Expose
    var amountPayable: Double? = 0.0

    @SerializedName("is_user_paid_by")
    @Expose
    var isUserPaidBy: Int? = 0

    @SerializedName("is_settle_up")
    @Expose
    var isSettleUp: Int? = 0

    @SerializedName("split_users")
    @Expose
    var splitUsers: ArrayList<ExpensePerUserModel>? = ArrayList()

    constructor(parcel: Parcel) : this() {
        // Each readValue cast must match the type written at the same position in writeToParcel.
        // Swapping two lines in either method would assign values to the wrong fields or throw
        // ClassCastException. The final readList appends the split users into the empty list made
        // by the property initializer.
        expenseId = parcel.readValue(Int::class.java.classLoader) as Int?
        expenseTitle = parcel.readValue(String::class.java.classLoader) as String?
        description = parcel.readValue(String::class.java.classLoader) as String?
        expenseDate = parcel.readValue(String::class.java.classLoader) as String?
        payerUpiId = parcel.readValue(String::class.java.classLoader) as String?
        totalExpense = parcel.readValue(Double::class.java.classLoader) as Double?
        paidByUsers = parcel.readValue(String::class.java.classLoader) as String?
        paidByUsersIds = parcel.readValue(Int::class.java.classLoader) as Int?
        addedByUserName = parcel.readValue(String::class.java.classLoader) as String?
        addedByUserId = parcel.readValue(Int::class.java.classLoader) as Int?
        splitType = parcel.readValue(String::class.java.classLoader) as String?
        amountPayable = parcel.readValue(Double::class.java.classLoader) as Double?
        isUserPaidBy = parcel.readValue(Int::class.java.classLoader) as Int?
        isSettleUp = parcel.readValue(Int::class.java.classLoader) as Int?
        parcel.readList(splitUsers as List<*>, ExpensePerUserModel::class.java.classLoader)
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them, so a new property must be
     * added at the same position in both methods. For example, expenseId 7 with a null title is
     * written as a boxed Integer 7 followed by a null marker.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(expenseId)
        parcel.writeValue(expenseTitle)
        parcel.writeValue(description)
        parcel.writeValue(expenseDate)
        parcel.writeValue(payerUpiId)
        parcel.writeValue(totalExpense)
        parcel.writeValue(paidByUsers)
        parcel.writeValue(paidByUsersIds)
        parcel.writeValue(addedByUserName)
        parcel.writeValue(addedByUserId)
        parcel.writeValue(splitType)
        parcel.writeValue(amountPayable)
        parcel.writeValue(isUserPaidBy)
        parcel.writeValue(isSettleUp)
        parcel.writeList(splitUsers)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExpenseModel> {
        override fun createFromParcel(parcel: Parcel): ExpenseModel {
            return ExpenseModel(parcel)
        }

        /**
         * The framework uses this to size arrays of this type, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<ExpenseModel?> {
            return arrayOfNulls(size)
        }
    }
}
