/*
 * Holds the text, image and plan fields for the gift pro landing screen, filled by Gson from the
 * JSON keys. Every field is nullable and starts as null, so callers must handle any key the
 * response leaves out.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GiftProLandingDetail {

    @Expose
    @SerializedName("no_player_found_message")
    var noPlayerFoundMessage: String? = null

    @Expose
    @SerializedName("already_player_pro_message")
    var alreadyPlayerProMessage: String? = null

    @Expose
    @SerializedName("screen_body")
    var screenBody: String? = null

    @Expose
    @SerializedName("screen_image")
    var screenImage: String? = null

    @Expose
    @SerializedName("pro_plan_android_price")
    var planPrice: String? = null

    @Expose
    @SerializedName("screen_header_title")
    var screenHeaderTitle: String? = null


    @Expose
    @SerializedName("screen_footer_text")
    var screenFooterText: String? = null

    /**
     * The plan id arrives as an Int, while the matching price key is read as a String.
     */
    @Expose
    @SerializedName("pro_plan_android_id")
    var planId: Int? = null

    @Expose
    @SerializedName("screen_title")
    var screenTitle: String? = null

    @Expose
    @SerializedName("screen_footer_button_text")
    var screenFooterButtonText: String? = null

}
