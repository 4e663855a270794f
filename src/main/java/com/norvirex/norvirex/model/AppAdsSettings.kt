/*
 * Holds ad configuration values parsed from JSON by Gson and carries them between Android
 * components as a Parcelable. Each JSON key is bound to a property through @SerializedName, and
 * every property is a nullable Int that starts at 0, except adPumpRefreshRate, which starts at 12.
 * writeToParcel writes all 35 properties in one fixed sequence, and the Parcel constructor reads
 * them back in that same sequence. The two lists therefore have to be edited together. CREATOR is
 * the factory Android calls to rebuild an instance, or an empty array of them, from a Parcel.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The empty primary constructor lets an instance be created with every field at its initializer
 * value, and the Parcel constructor below calls it before overwriting each field.
 */
class AppAdsSettings() : Parcelable {

    @SerializedName("fb_banner_score_card")
    @Expose
    var fbBannerScoreCard: Int? = 0

    @SerializedName("fb_banner_tournament_details")
    @Expose
    var fbBannerTournamentDetails: Int? = 0

    @SerializedName("fb_banner_player_profile")
    @Expose
    var fbBannerPlayerProfile: Int? = 0

    @SerializedName("admob_banner_my_cricket")
    @Expose
    var admobBannerMyCricket: Int? = 0

    @SerializedName("admob_banner_explore")
    @Expose
    var admobBannerExplore: Int? = 0

    @SerializedName("admob_banner_upcoming_match")
    @Expose
    var admobBannerUpcomingMatch: Int? = 0

    @SerializedName("admob_banner_news_feed")
    @Expose
    var admobBannerNewsFeed: Int? = 0

    @SerializedName("admob_banner_team_profile")
    @Expose
    var admobBannerTeamProfile: Int? = 0

    @SerializedName("admob_banner_for_you")
    @Expose
    var admobBannerForYou: Int? = 0

    @SerializedName("admob_interstitial_cricket_profile")
    @Expose
    var admobInterstitialCricketProfile: Int? = 0

    @SerializedName("admob_interstitial_score_card")
    @Expose
    var admobInterstitialScoreCard: Int? = 0

    @SerializedName("admob_interstitial_tournament_profile")
    @Expose
    var admobInterstitialTournamentProfile: Int? = 0

    /**
     * This property has the same Int? shape as the per-screen daily counts further down, but it is
     * stored and parcelled separately from them.
     */
    @SerializedName("admob_interstitial_ads_per_day")
    @Expose
    var admobInterstitialAdsPerDay: Int? = 0

    /**
     * The JSON key and the property name differ here and in the next field. Keep both as they are:
     * the key drives parsing and the property is what the parcel code reads and writes.
     */
    @SerializedName("is_show_ad_pumb_banner")
    @Expose
    var isShowLanbeToBanner: Int? = 0

    @SerializedName("is_show_ad_pumb_interstitial")
    @Expose
    var isShowLanbeToInterstitial: Int? = 0

    @SerializedName("admob_boundary_tracker_rewarded_ad")
    @Expose
    var admobBoundaryTrackerRewardedAd: Int? = 0

    @SerializedName("admob_banner_watch")
    @Expose
    var admobBannerWatch: Int? = 0

    @SerializedName("admob_banner_ch_leader_board")
    @Expose
    var admobBannerChLeaderBoard: Int? = 0

    @SerializedName("admob_banner_top_performers")
    @Expose
    var admobBannerTopPerformers: Int? = 0

    @SerializedName("admob_banner_table_topper")
    @Expose
    var admobBannerTableTopper: Int? = 0

    @SerializedName("admob_career_ww_rewarded_ad")
    @Expose
    var admobCareerWagonWheelRewardedAd: Int? = 0

    @SerializedName("admob_badge_leader_board_rewarded_ad")
    @Expose
    var admobBadgeLeaderBoardRewardedAd: Int? = 0

    @SerializedName("admob_team_partnership_rewarded_ad")
    @Expose
    var admobTeamPartnershipRewardedAd: Int? = 0

    @SerializedName("admob_player_stats_rewarded_ad")
    @Expose
    var admobPlayerStatsRewardedAd: Int? = 0

    /**
     * Stored exactly as received; nothing in this class clamps it to a 0–100 range.
     */
    @SerializedName("ad_pump_display_percentage")
    @Expose
    var adPumpDisplayPercentage: Int? = 0

    /**
     * This is the only field whose initializer is not 0. An instance built with the no-arg
     * constructor starts with 12 here.
     */
    @SerializedName("ad_pump_refresh_rate")
    @Expose
    var adPumpRefreshRate: Int? = 12

    @SerializedName("ad_pump_interstitial_display_percentage")
    @Expose
    var adPumpInterstitialDisplayPercentage: Int? = 0

    @SerializedName("admob_interstitial_shots")
    @Expose
    var admobInterstitialShots: Int? = 0

    @SerializedName("admob_interstitial_shots_first_ad")
    @Expose
    var admobInterstitialShotsFirstAd: Int? = 0

    @SerializedName("admob_interstitial_shots_second_ad")
    @Expose
    var admobInterstitialShotsSecondAd: Int? = 0

    @SerializedName("admob_interstitial_shots_third_ad")
    @Expose
    var admobInterstitialShotsThirdAd: Int? = 0

    @SerializedName("score_card_interstitial_ads_per_day")
    @Expose
    var scoreCardInterstitialAdsPerDay: Int? = 0

    @SerializedName("tournament_profile_interstitial_ads_per_day")
    @Expose
    var tournamentProfileInterstitialAdsPerDay: Int? = 0

    @SerializedName("cricket_profile_interstitial_ads_per_day")
    @Expose
    var cricketProfileInterstitialAdsPerDay: Int? = 0

    /**
     * This value is held as a plain Int count in seconds, and nothing in this class converts it to
     * another unit.
     */
    @SerializedName("interstitial_ads_interval_in_seconds")
    @Expose
    var interstitialAdsIntervalInSeconds: Int? = 0

    /**
     * writeValue stores a type tag ahead of each value, so a null property survives the trip and
     * is read back as null rather than 0. The order of these calls is the wire format: inserting
     * or moving a line shifts every later value unless the constructor changes to match. flags is
     * not used.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(fbBannerScoreCard)
        dest.writeValue(fbBannerTournamentDetails)
        dest.writeValue(fbBannerPlayerProfile)
        dest.writeValue(admobBannerMyCricket)
        dest.writeValue(admobBannerExplore)
        dest.writeValue(admobBannerUpcomingMatch)
        dest.writeValue(admobBannerNewsFeed)
        dest.writeValue(admobBannerTeamProfile)
        dest.writeValue(admobBannerForYou)
        dest.writeValue(admobInterstitialCricketProfile)
        dest.writeValue(admobInterstitialScoreCard)
        dest.writeValue(admobInterstitialTournamentProfile)
        dest.writeValue(admobInterstitialAdsPerDay)
        dest.writeValue(isShowLanbeToBanner)
        dest.writeValue(isShowLanbeToInterstitial)
        dest.writeValue(admobBoundaryTrackerRewardedAd)
        dest.writeValue(admobBannerWatch)
        dest.writeValue(admobBannerChLeaderBoard)
        dest.writeValue(admobBannerTopPerformers)
        dest.writeValue(admobBannerTableTopper)
        dest.writeValue(admobCareerWagonWheelRewardedAd)
        dest.writeValue(admobBadgeLeaderBoardRewardedAd)
        dest.writeValue(admobTeamPartnershipRewardedAd)
        dest.writeValue(admobPlayerStatsRewardedAd)
        dest.writeValue(adPumpDisplayPercentage)
        dest.writeValue(adPumpRefreshRate)
        dest.writeValue(adPumpInterstitialDisplayPercentage)
        dest.writeValue(admobInterstitialShots)
        dest.writeValue(admobInterstitialShotsFirstAd)
        dest.writeValue(admobInterstitialShotsSecondAd)
        dest.writeValue(admobInterstitialShotsThirdAd)
        dest.writeValue(scoreCardInterstitialAdsPerDay)
        dest.writeValue(tournamentProfileInterstitialAdsPerDay)
        dest.writeValue(cricketProfileInterstitialAdsPerDay)
        dest.writeValue(interstitialAdsIntervalInSeconds)
    }

    /**
     * Returns 0 because none of the fields is a file descriptor or other special object that
     * Parcelable contents flags describe.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Runs this() first, so the initializers run and are then replaced by each value read,
     * including nulls. Reads must follow exactly the order used in writeToParcel. For example, if
     * adPumpRefreshRate were read one position earlier, it would receive adPumpDisplayPercentage's
     * value with no error, since both are Int. The cast to Int? accepts the Integer or null that
     * readValue returns for values written by writeValue. The class loader argument is passed to
     * readValue but plays no part in decoding plain integers.
     */
    constructor(parcel: Parcel) : this() {
        fbBannerScoreCard = parcel.readValue(Int::class.java.classLoader) as Int?
        fbBannerTournamentDetails = parcel.readValue(Int::class.java.classLoader) as Int?
        fbBannerPlayerProfile = parcel.readValue(Int::class.java.classLoader) as Int?
        admobBannerMyCricket = parcel.readValue(Int::class.java.classLoader) as Int?
        admobBannerExplore = parcel.readValue(Int::class.java.classLoader) as Int?
        admobBannerUpcomingMatch = parcel.readValue(Int::class.java.classLoader) as Int?
        admobBannerNewsFeed = parcel.readValue(Int::class.java.classLoader) as Int?
        admobBannerTeamProfile = parcel.readValue(Int::class.java.classLoader) as Int?
        admobBannerForYou = parcel.readValue(Int::class.java.classLoader) as Int?
        admobInterstitialCricketProfile = parcel.readValue(Int::class.java.classLoader) as Int?
        admobInterstitialScoreCard = parcel.readValue(Int::class.java.classLoader) as Int?
        admobInterstitialTournamentProfile = parcel.readValue(Int::class.java.classLoader) as Int?
        admobInterstitialAdsPerDay = parcel.readValue(Int::class.java.classLoader) as Int?
        isShowLanbeToBanner = parcel.readValue(Int::class.java.classLoader) as Int?
        isShowLanbeToInterstitial = parcel.readValue(Int::class.java.classLoader) as Int?
        admobBoundaryTrackerRewardedAd = parcel.readValue(Int::class.java.classLoader) as Int?
        admobBannerWatch = parcel.readValue(Int::class.java.classLoader) as Int?
        admobBannerChLeaderBoard = parcel.readValue(Int::class.java.classLoader) as Int?
        admobBannerTopPerformers = parcel.readValue(Int::class.java.classLoader) as Int?
        admobBannerTableTopper = parcel.readValue(Int::class.java.classLoader) as Int?
        admobCareerWagonWheelRewardedAd = parcel.readValue(Int::class.java.classLoader) as Int?
        admobBadgeLeaderBoardRewardedAd = parcel.readValue(Int::class.java.classLoader) as Int?
        admobTeamPartnershipRewardedAd = parcel.readValue(Int::class.java.classLoader) as Int?
        admobPlayerStatsRewardedAd = parcel.readValue(Int::class.java.classLoader) as Int?
        adPumpDisplayPercentage = parcel.readValue(Int::class.java.classLoader) as Int?
        adPumpRefreshRate = parcel.readValue(Int::class.java.classLoader) as Int?
        adPumpInterstitialDisplayPercentage = parcel.readValue(Int::class.java.classLoader) as Int?
        admobInterstitialShots = parcel.readValue(Int::class.java.classLoader) as Int?
        admobInterstitialShotsFirstAd = parcel.readValue(Int::class.java.classLoader) as Int?
        admobInterstitialShotsSecondAd = parcel.readValue(Int::class.java.classLoader) as Int?
        admobInterstitialShotsThirdAd = parcel.readValue(Int::class.java.classLoader) as Int?
        scoreCardInterstitialAdsPerDay = parcel.readValue(Int::class.java.classLoader) as Int?
        tournamentProfileInterstitialAdsPerDay = parcel.readValue(Int::class.java.classLoader) as Int?
        cricketProfileInterstitialAdsPerDay = parcel.readValue(Int::class.java.classLoader) as Int?
        interstitialAdsIntervalInSeconds = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    /**
     * Naming the companion object CREATOR produces the static CREATOR field that Android's
     * Parcelable machinery looks up by name when unparcelling this class.
     */
    companion object CREATOR : Parcelable.Creator<AppAdsSettings> {
        /**
         * Delegates to the Parcel constructor, so all field-order rules described there apply here
         * as well.
         */
        override fun createFromParcel(parcel: Parcel): AppAdsSettings {
            return AppAdsSettings(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls. Android uses this when it
         * reads a typed array of these objects and fills the slots itself.
         */
        override fun newArray(size: Int): Array<AppAdsSettings?> {
            return arrayOfNulls(size)
        }
    }

}
