/*
 * Holds one booking entry as mapped by Gson. slotDate is read from the "slot" key, and the three
 * nullable Int fields start at 0 but can still be set to null.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ViewBookingModel {
    @Expose
    @SerializedName("contact_name")
    var contactName: String? = null

    @Expose
    @SerializedName("status")
    var status: String? = null

    /**
     * The property name differs from the JSON key "slot".
     */
    @Expose
    @SerializedName("slot")
    var slotDate: String? = null

    @Expose
    @SerializedName("team_name")
    var teamName: String? = null

    @Expose
    @SerializedName("title")
    var title: String? = null


    @Expose
    @SerializedName("contact_number")
    var contactNumber: String? = null

    /**
     * This is a numeric flag, not a Boolean, so callers compare it with an integer value.
     */
    @Expose
    @SerializedName("is_booked_both_team")
    var isBookedBothTeam: Int? = 0

    @Expose
    @SerializedName("status_flag")
    var statusFlag: Int? = 0

    @Expose
    @SerializedName("user_booking_id")
    var userBookingId: Int? = 0
}
