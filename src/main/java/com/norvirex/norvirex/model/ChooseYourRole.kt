/*
 * Carries seven nullable strings that Gson parses from JSON: a role, a title, body text, and two
 * button labels, each paired with its own redirection type. Every field stays null when its key is
 * absent, and the class has no parcel support.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChooseYourRole {

    @SerializedName("role")
    @Expose
    var role: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("role_text")
    @Expose
    var roleText: String? = null

    @SerializedName("primary_button_text")
    @Expose
    var primaryButtonText: String? = null

    @SerializedName("secondary_button_text")
    @Expose
    var secondaryButtonText: String? = null

    @SerializedName("primary_redirection_type")
    @Expose
    var primaryRedirectionType: String? = null

    @SerializedName("secondary_redirection_type")
    @Expose
    var secondaryRedirectionType: String? = null
}
