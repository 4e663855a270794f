/*
 * Holds the app-wide settings that Gson fills from JSON through the SerializedName keys, with
 * property initialisers supplying values for keys the payload leaves out. The class is also
 * Parcelable, so a config can be passed between Android components: writeToParcel flattens every
 * stored property in a fixed order and the Parcel constructor reads them back in that same order.
 * isProAndInsightsFeature is not stored; it combines the insights switch with the current user
 * state kept on NorviRex.getApp().
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.norvirex.norvirex.NorviRex
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The no-argument primary constructor runs all property initialisers. Gson can use it when
 * building from JSON, and the Parcel constructor calls it first so every list already exists
 * before it is filled.
 */
class YourAppConfig() : Parcelable {
    @SerializedName("your_app_config_id")
    @Expose
    var yourAppConfigId: Int? = 0

    /**
     * Colours are kept as hex strings. If the JSON omits the key, the default stays. If the JSON
     * sends an explicit null, Gson stores null, because these are nullable non-primitive fields.
     */
    @SerializedName("navigation_color")
    @Expose
    var colorPrimary: String? = "#BB4225"

    @SerializedName("statusbar_color")
    @Expose
    var colorPrimaryDark: String? = "#96352B"

    @SerializedName("common_color")
    @Expose
    var colorAccent: String? = "#BB4235"

    /**
     * The feature switches are Int? rather than Boolean. isProAndInsightsFeature treats
     * isHavingInsights as on only when it equals exactly 1, so 0, null or any other number counts
     * as off there.
     */
    @SerializedName("is_having_team_and_player")
    @Expose
    var isHavingTeamAndPlayer: Int? = 0

    @SerializedName("is_having_search")
    @Expose
    var isHavingSearch: Int? = 0

    @SerializedName("is_having_scoring")
    @Expose
    var isHavingScoring: Int? = 0

    @SerializedName("is_having_league_option")
    @Expose
    var isHavingLeagueOption: Int? = 0

    @SerializedName("is_having_tours_option")
    @Expose
    var isHavingToursOption: Int? = 0

    @SerializedName("is_having_ground_option")
    @Expose
    var isHavingGroundOption: Int? = 0

    @SerializedName("is_having_new_add_team_flow")
    @Expose
    var isHavingNewAddTeamFlow: Int? = 0

    @SerializedName("is_having_insights")
    @Expose
    var isHavingInsights: Int? = 0

    @SerializedName("is_having_five_seven_ball_over")
    @Expose
    var isHavingFiveSevenBallOver: Int? = 0

    @SerializedName("app_website")
    @Expose
    var appWebsite: String? = ""

    @SerializedName("office_address")
    @Expose
    var officeAddress: String? = ""

    @SerializedName("leagues_option_text")
    @Expose
    var leaguesOptionText: String? = ""

    @SerializedName("is_add_team_without_verify_number")
    @Expose
    var isAddTeamWithoutVerifyNumber: Int? = 0

    @SerializedName("is_having_leaderboard")
    @Expose
    var isHavingLeaderboard: Int? = 0

    @SerializedName("is_association_id")
    @Expose
    var isAssociationId: Int? = 0

    @SerializedName("is_school_id")
    @Expose
    var isSchoolId: Int? = 0

    @SerializedName("is_national_id")
    @Expose
    var isNationalid: Int? = 0

    @SerializedName("association_id_title_text")
    @Expose
    var associationIdTitleText: String? = ""

    @SerializedName("school_id_title_text")
    @Expose
    var schoolIdTitleText: String? = ""

    @SerializedName("national_id_title_text")
    @Expose
    var nationalIdTitleText: String? = ""

    @SerializedName("mqtt_url")
    @Expose
    var mqttUrl: String? = ""

    /**
     * Parcel.readList appends into an existing list instance. These three lists must therefore be
     * non-null mutable ArrayLists when the Parcel constructor reaches them, and these initialisers
     * guarantee that.
     */
    @SerializedName("social_media")
    @Expose
    var socialMedia: ArrayList<YourAppSocialMediaData>? = ArrayList()

    @SerializedName("contact_us_data")
    @Expose
    var contactUsData: List<YourAppContactUsData>? = ArrayList()

    @SerializedName("bottom_navigation")
    @Expose
    var bottomNavigation: List<TitleValueModel>? = ArrayList()

    @SerializedName("is_having_notification")
    @Expose
    var isHavingNotification: Int? = 0

    @SerializedName("is_child_association_filter_apply")
    @Expose
    var isChildAssociationFilterApply: Int? = 0

    @SerializedName("is_child_association_global_search_apply")
    @Expose
    var isChildAssociationGlobalSearchApply: Int? = 0

    @SerializedName("is_having_player_registration")
    @Expose
    var isHavingPlayerRegistration: Int? = 0

    @SerializedName("is_having_umpire_registration")
    @Expose
    var isHavingUmpireRegistration: Int? = 0

    @SerializedName("is_having_mvp")
    @Expose
    var isHavingMVP: Int? = 0

    @SerializedName("is_having_livestream")
    @Expose
    var isHavingLivestream: Int? = 0

    @SerializedName("is_having_verify_player_feature_enabled")
    @Expose
    var isHavingVerifyPlayerFeatureEnabled: Int? = 0

    @SerializedName("is_display_association_player_registration_id")
    @Expose
    var isDisplayAssociationRegistrationId: Int? = 0

    @SerializedName("is_allowed_to_share_deep_link")
    @Expose
    var isAllowedToShareDeepLink: Int? = 0

    @SerializedName("landing_screen_type")
    @Expose
    var landingScreenType: Int? = 0

    /**
     * This property has no JSON annotations, unlike the ones above. It is still carried through a
     * parcel as the second value, right after yourAppConfigId.
     */
    var childAssociationIds: String? = null

    /**
     * Reads must mirror writeToParcel exactly, value for value. If one side inserts or moves a
     * field, every later value shifts into the wrong property. For example, swapping two String
     * writes would put colorPrimary's hex text into childAssociationIds. A shifted read can also
     * throw a ClassCastException, for instance when an Int lands under an "as String?" cast.
     */
    constructor(parcel: Parcel) : this() {
        yourAppConfigId = parcel.readValue(Int::class.java.classLoader) as Int?
        childAssociationIds = parcel.readValue(String::class.java.classLoader) as String?
        colorPrimary = parcel.readValue(String::class.java.classLoader) as String?
        colorPrimaryDark = parcel.readValue(String::class.java.classLoader) as String?
        colorAccent = parcel.readValue(String::class.java.classLoader) as String?
        isHavingTeamAndPlayer = parcel.readValue(Int::class.java.classLoader) as Int?
        isHavingSearch = parcel.readValue(Int::class.java.classLoader) as Int?
        isHavingScoring = parcel.readValue(Int::class.java.classLoader) as Int?
        isHavingLeagueOption = parcel.readValue(Int::class.java.classLoader) as Int?
        isHavingToursOption = parcel.readValue(Int::class.java.classLoader) as Int?
        isHavingGroundOption = parcel.readValue(Int::class.java.classLoader) as Int?
        isHavingNewAddTeamFlow = parcel.readValue(Int::class.java.classLoader) as Int?
        isHavingInsights = parcel.readValue(Int::class.java.classLoader) as Int?
        isHavingFiveSevenBallOver = parcel.readValue(Int::class.java.classLoader) as Int?
        appWebsite = parcel.readValue(String::class.java.classLoader) as String?
        officeAddress = parcel.readValue(String::class.java.classLoader) as String?
        leaguesOptionText = parcel.readValue(String::class.java.classLoader) as String?
        isAddTeamWithoutVerifyNumber = parcel.readValue(Int::class.java.classLoader) as Int?
        isHavingLeaderboard = parcel.readValue(Int::class.java.classLoader) as Int?
        isAssociationId = parcel.readValue(Int::class.java.classLoader) as Int?
        isSchoolId = parcel.readValue(Int::class.java.classLoader) as Int?
        isNationalid = parcel.readValue(Int::class.java.classLoader) as Int?
        associationIdTitleText = parcel.readValue(String::class.java.classLoader) as String?
        schoolIdTitleText = parcel.readValue(String::class.java.classLoader) as String?
        nationalIdTitleText = parcel.readValue(String::class.java.classLoader) as String?
        mqttUrl = parcel.readValue(String::class.java.classLoader) as String?
        parcel.readList(socialMedia as List<*>, YourAppSocialMediaData::class.java.classLoader)
        // The three lists sit between mqttUrl and isHavingNotification on both sides. A list
        // written as null comes back as the empty initialiser list, not as null, because writeList
        // stores a size of -1 and readList then adds nothing.
        parcel.readList(contactUsData as List<*>, YourAppContactUsData::class.java.classLoader)
        parcel.readList(bottomNavigation as List<*>, TitleValueModel::class.java.classLoader)
        // The remaining switches follow the lists in the same sequence as the writes that start at
        // isHavingNotification in writeToParcel.
        isHavingNotification = parcel.readValue(Int::class.java.classLoader) as Int?
        isChildAssociationFilterApply = parcel.readValue(Int::class.java.classLoader) as Int?
        isChildAssociationGlobalSearchApply = parcel.readValue(Int::class.java.classLoader) as Int?
        isHavingPlayerRegistration = parcel.readValue(Int::class.java.classLoader) as Int?
        isHavingUmpireRegistration = parcel.readValue(Int::class.java.classLoader) as Int?
        isHavingMVP = parcel.readValue(Int::class.java.classLoader) as Int?
        isHavingLivestream = parcel.readValue(Int::class.java.classLoader) as Int?
        isHavingVerifyPlayerFeatureEnabled = parcel.readValue(Int::class.java.classLoader) as Int?
        isDisplayAssociationRegistrationId = parcel.readValue(Int::class.java.classLoader) as Int?
        isAllowedToShareDeepLink = parcel.readValue(Int::class.java.classLoader) as Int?
        landingScreenType = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    /**
     * writeValue stores a type tag before each value, so a null Int or String round-trips as null
     * through readValue. flags is not consulted.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(yourAppConfigId)
        dest.writeValue(childAssociationIds)
        dest.writeValue(colorPrimary)
        dest.writeValue(colorPrimaryDark)
        dest.writeValue(colorAccent)
        dest.writeValue(isHavingTeamAndPlayer)
        dest.writeValue(isHavingSearch)
        dest.writeValue(isHavingScoring)
        dest.writeValue(isHavingLeagueOption)
        dest.writeValue(isHavingToursOption)
        dest.writeValue(isHavingGroundOption)
        dest.writeValue(isHavingNewAddTeamFlow)
        dest.writeValue(isHavingInsights)
        dest.writeValue(isHavingFiveSevenBallOver)
        dest.writeValue(appWebsite)
        dest.writeValue(officeAddress)
        dest.writeValue(leaguesOptionText)
        dest.writeValue(isAddTeamWithoutVerifyNumber)
        dest.writeValue(isHavingLeaderboard)
        dest.writeValue(isAssociationId)
        dest.writeValue(isSchoolId)
        dest.writeValue(isNationalid)
        dest.writeValue(associationIdTitleText)
        dest.writeValue(schoolIdTitleText)
        dest.writeValue(nationalIdTitleText)
        dest.writeValue(mqttUrl)
        // writeList writes the element count and then each element through writeValue. Every list
        // element must be a type that Parcel knows how to write, or this call throws.
        dest.writeList(socialMedia)
        dest.writeList(contactUsData)
        dest.writeList(bottomNavigation)
        dest.writeValue(isHavingNotification)
        dest.writeValue(isChildAssociationFilterApply)
        dest.writeValue(isChildAssociationGlobalSearchApply)
        dest.writeValue(isHavingPlayerRegistration)
        dest.writeValue(isHavingUmpireRegistration)
        dest.writeValue(isHavingMVP)
        dest.writeValue(isHavingLivestream)
        dest.writeValue(isHavingVerifyPlayerFeatureEnabled)
        dest.writeValue(isDisplayAssociationRegistrationId)
        dest.writeValue(isAllowedToShareDeepLink)
        dest.writeValue(landingScreenType)
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Recomputed on every access and never parcelled. Because && short-circuits, a guest user
     * causes a false result without currentUser being read. Example: isHavingInsights = 1 with a
     * non-guest user whose isPro = 0 gives false. Only 1, non-guest and isPro == 1 together give
     * true.
     */
    val isProAndInsightsFeature: Boolean
        get() {
            return isHavingInsights == 1 && !NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 1
        }

    /**
     * Naming the companion object CREATOR gives the class the static CREATOR field that Android
     * looks up when it unparcels a YourAppConfig.
     */
    companion object CREATOR : Parcelable.Creator<YourAppConfig> {
        override fun createFromParcel(parcel: Parcel): YourAppConfig {
            return YourAppConfig(parcel)
        }

        /**
         * Only allocates the array, with every slot null. The caller fills the slots.
         */
        override fun newArray(size: Int): Array<YourAppConfig?> {
            return arrayOfNulls(size)
        }
    }
}
