/*
 * Turns the player-profile API result into the state and views of a UserProfileActivityKt. An
 * error hides the dialog and shows a bottom error bar. A success converts the Gson payload to
 * org.json, rebuilds activity.playerData, then fills the profile header, email, progress,
 * cricket-profile, pro-membership, scan-tag and PIN sections of the activity. It also writes
 * activity fields (playerData, progress, jsonProMembership, devices, proDevicesAdapterKt) that
 * other activity code reads, such as showCancelMembershipDialog reading jsonProMembership. On
 * success the dialog is hidden only after all view work is done, whether or not parsing failed
 * part way.
 */
package com.norvirex.norvirex.user

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.Button
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.ProDevicesAdapterKt
import com.norvirex.norvirex.model.PaymentDetails
import com.norvirex.norvirex.model.PlayerData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import org.json.JSONException
import org.json.JSONObject

/**
 * Callback bound to one activity and one dialog; the dialog is only passed to Utils.hideProgress,
 * once on each path through onApiResponse.
 */
class PlayerProfileApiCallback(val dialog: Dialog, val activity: UserProfileActivityKt) : CallbackAdapter() {

    /**
     * Exactly one of err and response is expected to be non-null: a non-null err takes the error
     * branch, otherwise response must be non-null and its data must be a Gson JsonObject.
     */
    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        if (err != null) {
            // On the error path the dialog is hidden first, and nothing on the screen is changed
            // except the error bar.
            Utils.hideProgress(dialog)
            Logger.d("err " + err)
            val s = err.message
            showBottomErrorBar(activity, s)
        } else {
            // The cast and the !! sit outside the try, so they are not covered by the catch blocks
            // below.
            val jsonData = response!!.data as JsonObject

            try {
                // Serialising the Gson tree and reparsing it as org.json gives the opt* accessors,
                // which return defaults instead of throwing on missing keys.
                val jsonObject = JSONObject(jsonData.toString())
                Logger.d("getPlayerProfileApi " + jsonObject)
                // Missing sections become empty objects, so every optString below yields "" and
                // every optInt yields 0 instead of failing on null. For example, a response
                // without "my_profile_data" leaves name, city and photo empty and progress at 0.
                val myPlayerProfileData = jsonObject.optJSONObject("my_profile_data") ?: JSONObject()
                val profileData = myPlayerProfileData.optJSONObject("data") ?: JSONObject()

                // A new PlayerData replaces any earlier one on each successful response, so no
                // field from a previous profile carries over.
                activity.playerData = PlayerData()
                activity.playerData?.playerId = profileData.optString("player_id")
                activity.playerData?.name = profileData.optString("name")
                activity.playerData?.dob = profileData.optString("dob")
                activity.playerData?.profilePhoto = profileData.optString("profile_photo")
                activity.playerData?.playerSkill = profileData.optString("player_skill")
                activity.playerData?.cityName = profileData.optString("city_name")
                activity.playerData?.battingHand = profileData.optString("batting_hand")
                activity.playerData?.playingRole = profileData.optString("playing_role")
                activity.playerData?.bowlingTypeCode = profileData.optString("bowling_type_code")
                activity.playerData?.bowlingStyle = profileData.optString("bowling_style")
                // countryId is filled from the "country_code" key as is.
                activity.playerData?.countryId = profileData.optString("country_code")

                // optInt returns 0 for a missing or non-numeric value, so these ids and flags
                // default to 0.
                activity.playerData?.playingRoleId = profileData.optInt("playing_role_id")
                activity.playerData?.bowlingTypeId = profileData.optInt("bowling_type_id")
                activity.playerData?.age = profileData.optString("age")
                activity.playerData?.gender = profileData.optInt("gender")
                activity.playerData?.isPrimaryLogin = profileData.optInt("is_primary_login")

                activity.title = activity.playerData!!.name

                // A blank or missing email is shown as "-".
                activity.findViewById<TextView>(R.id.tvEmail).text =
                    if (Utils.isEmptyString(profileData.optString("email"))) "-" else profileData.optString(
                        "email"
                    )
                // A missing "is_email_verified" also counts as unverified. The card then asks to
                // "add" when the email string is empty, or to "verify" an existing one.
                if (profileData.optInt("is_email_verified") == 0) {
                    activity.showVerifyEmailCard(if (profileData.optString("email").isEmpty()) "add" else "verify")
                } else {
                    activity.findViewById<LinearLayout>(R.id.lnrVerifyEmail).visibility = View.GONE
                }

                // The stored progress picks the branch below. At 100 the progress layout is
                // hidden. Any other value, including 0 from a missing key, goes through
                // updateProgressBar.
                activity.progress = profileData.optInt("progress")
                // Read here but used only in the pro check further down, where a value of 1 keeps
                // a pro user on the non-pro layout.
                val isTrialPro = myPlayerProfileData.optInt("is_trial_pro")
                // Only a lock value of exactly 1 hides the edit controls. A missing key gives 0
                // and shows them.
                if (myPlayerProfileData.optInt("is_profile_lock") == 1) {
                    activity.findViewById<TextView>(R.id.tvEditProfile).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tvCompletedProfile).visibility = View.GONE
                } else {
                    activity.findViewById<TextView>(R.id.tvEditProfile).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tvCompletedProfile).visibility = View.VISIBLE
                }
                if (activity.progress == 100) {
                    activity.findViewById<LinearLayout>(R.id.layProgress).visibility = View.GONE
                } else {
                    activity.updateProgressBar()
                }

                // Counts are rendered as plain integers, so a missing count shows "0".
                activity.findViewById<TextView>(R.id.tvFollowersCount).text = profileData.optInt("follower_count").toString()
                activity.findViewById<TextView>(R.id.tvProfileViews).text = profileData.optInt("total_views").toString()

                activity.findViewById<TextView>(R.id.tvPlayerName).text = activity.playerData!!.name
                activity.findViewById<TextView>(R.id.tvLocation).text = activity.playerData!!.cityName
                // The creation date is reformatted from the "yyyy-MM-dd'T'HH:mm:ss" pattern to
                // "dd-MMM-yyyy" and prefixed with "Since".
                val sinceDate = Utils.changeDateformate(
                    profileData.optString("created_date"),
                    "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy"
                )
                activity.findViewById<TextView>(R.id.tvSinceDate).text =
                    "Since $sinceDate"
                activity.setCollapsedTitle(activity.playerData!!.name)

                //setting profile image
                if (Utils.isEmptyString(activity.playerData!!.profilePhoto)) {
                    // An empty photo value falls back to the bundled placeholder instead of
                    // starting a URL load.
                    activity.findViewById<CircleImageView>(R.id.imgPlayer).setImageResource(R.drawable.ic_placeholder_player)
                } else {
                    Utils.setImageFromUrl(
                        activity,
                        activity.playerData!!.profilePhoto,
                        activity.findViewById<CircleImageView>(R.id.imgPlayer),
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "m",
                        "user_profile/"
                    )
                }

                // This badge follows the profile's own "is_pro" flag. The pro sections further
                // down follow the signed-in user's isPro instead.
                if(profileData.optInt("is_pro")==1) {
                    activity.findViewById<ImageView>(R.id.ivProTag).visibility = View.VISIBLE

                } else {
                    activity.findViewById<ImageView>(R.id.ivProTag).visibility = View.GONE
                }

                // When there is no tag, the text is cleared as well as hidden, so a tag from an
                // earlier response does not remain in the view.
                if (!Utils.isEmptyString(profileData.optString("association_tag"))) {
                    activity.findViewById<TextView>(R.id.tvAssociationTag).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tvAssociationTag).text = profileData.optString("association_tag")
                } else {
                    activity.findViewById<TextView>(R.id.tvAssociationTag).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tvAssociationTag).text = ""
                }

                // Own-profile logging and syncing of the stored user only happen for a signed-in,
                // non-guest user, and only when the response carries the profile data.
                if(!NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser!=null && myPlayerProfileData.optJSONObject("data") != null) {
                    // Runs only under the guard above, so guests and signed-out users are never
                    // counted as viewing their own profile.
                    FirebaseHelper.getInstance(activity).logEvent("Users_Viewing_Own_Profile")
                    activity.updateUserFromPlayerData(activity.playerData, profileData)
                    activity.populateUserDetails()
                }
                // A missing cricket-profile section shows empty description and button text rather
                // than failing.
                val myCricketProfileJson = jsonObject.optJSONObject("my_cricket_profile") ?: JSONObject()
                activity.findViewById<TextView>(R.id.tvMyCricketProfileDesc).text = myCricketProfileJson.optString("description")
                activity.findViewById<Button>(R.id.btnGotoMyCricketProfile).text =
                    myCricketProfileJson.optString("footer_button_1_text")

                // Kept on the activity because showCancelMembershipDialog later reads its
                // "cancel_popup". It is null when the response has no "my_pro_membership", and
                // every read below uses ?. for that case.
                activity.jsonProMembership = jsonObject.optJSONObject("my_pro_membership")
                activity.findViewById<TextView>(R.id.tvGoProCardTitle).text = activity.jsonProMembership?.optString("title")
                activity.findViewById<TextView>(R.id.tvProLandingCardTitle).text = activity.jsonProMembership?.optString("title")

                // The two-price layout is used only with at least two entries, and only the first
                // two are shown. With zero or one entry, the second price and the "or" label are
                // hidden and the single "price" field is shown instead. For example, a one-entry
                // array shows "price", not that entry's amount.
                val prices = activity.jsonProMembership?.optJSONArray("prices")
                if (prices != null && prices.length() > 1) {
                    activity.findViewById<TextView>(R.id.tvGoProCardPrice1).text = prices.optJSONObject(0).optString("amount")
                    activity.findViewById<TextView>(R.id.tvGoProCardUnit1).text =
                        "/" + prices.optJSONObject(0).optString("unit")

                    activity.findViewById<TextView>(R.id.tvGoProCardPrice2).text = prices.optJSONObject(1).optString("amount")
                    activity.findViewById<TextView>(R.id.tvGoProCardUnit2).text =
                        "/" + prices.optJSONObject(1).optString("unit")

                } else {
                    activity.findViewById<TextView>(R.id.tvOr).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tvGoProCardPrice2).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tvGoProCardUnit2).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tvGoProCardPrice1).text = activity.jsonProMembership?.optString("price")
                }
                // The card gets the description as a raw string, while tvProDesc below renders the
                // same text as HTML through Html.fromHtml.
                activity.findViewById<TextView>(R.id.tvProCardDescription).text =
                    activity.jsonProMembership?.optString("description")
                activity.findViewById<TextView>(R.id.tvProDesc).text = Html.fromHtml(
                    activity.jsonProMembership?.optString("description")
                )

                // Color.parseColor throws IllegalArgumentException on unknown strings, so the
                // colour is applied only when Utils.isValidHex accepts it. Otherwise both
                // backgrounds keep their current colour.
                if (Utils.isValidHex(profileData.optString("pro_screen_color"))) {
                    activity.findViewById<LinearLayout>(R.id.lnrProLanding).setBackgroundColor(
                        Color.parseColor(
                            profileData.optString(
                                "pro_screen_color"
                            )
                        )
                    )
                    activity.findViewById<LinearLayout>(R.id.rltGoPro).setBackgroundColor(
                        Color.parseColor(
                            profileData.optString(
                                "pro_screen_color"
                            )
                        )
                    )
                }

                //display plan
                val planType = profileData.optString("pro_plan_type")
                // The plan type is lowercased before matching, so "Monthly" and "MONTHLY" both
                // take the first branch. Any other value, including the "" from a missing key,
                // takes the else branch with its orange and white styling.
                when (planType.lowercase()) {
                    "monthly" -> {
                        activity.findViewById<LinearLayout>(R.id.lnrProLine).setBackgroundColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.red_link
                            )
                        )
                        activity.findViewById<Button>(R.id.btnProLanding).setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.white
                            )
                        )
                        activity.findViewById<Button>(R.id.btnProLanding).setBackgroundResource(R.drawable.ripple_btn_dark_corner)

                        activity.findViewById<Button>(R.id.tvProCardUpgrade).setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.dark_bold_text
                            )
                        )
                        activity.findViewById<Button>(R.id.tvProCardUpgrade).setBackgroundResource(R.drawable.ripple_btn_border_14212a_corner)

                        activity.findViewById<TextView>(R.id.tvGoProCardTitle).setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.dark_bold_text
                            )
                        )
                        activity.findViewById<TextView>(R.id.tvProLandingCardTitle).setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.dark_bold_text
                            )
                        )
                        activity.findViewById<TextView>(R.id.tvProDesc).setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.dark_bold_text
                            )
                        )
                    }

                    else -> {
                        activity.findViewById<LinearLayout>(R.id.lnrProLine).setBackgroundColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.ball_four
                            )
                        )
                        activity.findViewById<Button>(R.id.btnProLanding).setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.dark_bold_text
                            )
                        )
                        activity.findViewById<Button>(R.id.btnProLanding).setBackgroundResource(R.drawable.ripple_btn_orange)

                        activity.findViewById<Button>(R.id.tvProCardUpgrade).setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.white
                            )
                        )
                        activity.findViewById<Button>(R.id.tvProCardUpgrade).setBackgroundResource(R.drawable.round_border_white_trans_bg)
                        activity.findViewById<TextView>(R.id.tvGoProCardTitle).setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.white
                            )
                        )
                        activity.findViewById<TextView>(R.id.tvProLandingCardTitle).setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.white
                            )
                        )
                        activity.findViewById<TextView>(R.id.tvProDesc).setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.white
                            )
                        )
                    }
                }

                // The pro layout needs a signed-in user with isPro equal to 1 who is not on a
                // trial. A trial pro user (isTrialPro 1), a non-pro user or a guest without a
                // current user gets the become-pro layout in the else branch.
                if (NorviRex.getApp().currentUser != null && NorviRex.getApp().currentUser.isPro == 1 && isTrialPro == 0) {
                    activity.findViewById<LinearLayout>(R.id.rltGoPro).visibility = View.GONE
                    activity.findViewById<CardView>(R.id.cardBecomePro).visibility = View.GONE
                    activity.findViewById<View>(R.id.lnrProButtons).visibility = View.VISIBLE
                    activity.findViewById<View>(R.id.btnHistory).visibility = View.VISIBLE
                    activity.findViewById<View>(R.id.layGoProCardPrice).visibility = View.GONE
                    activity.findViewById<View>(R.id.imgDivider).visibility = View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.lnrProLanding).visibility =
                        if ("1".equals("0", ignoreCase = true)) View.VISIBLE else View.GONE

                    activity.findViewById<View>(R.id.tvActiveDevices).visibility = View.VISIBLE
                    activity.findViewById<View>(R.id.rvDevices).visibility = View.VISIBLE
                    activity.findViewById<View>(R.id.tvDeviceNote).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tvProCardDescription).visibility = View.VISIBLE

                    // Gson parses the string "null" to a null object when "my_pro_membership" or
                    // its "data" is absent, so the paymentDetails accesses below are null-safe.
                    val paymentDetails =
                        Gson().fromJson(
                            (activity.jsonProMembership?.optJSONObject("data")).toString(),
                            PaymentDetails::class.java
                        )

                    // devices comes from the Gson-mapped PaymentDetails and is null when the
                    // membership data is absent.
                    activity.devices = paymentDetails?.devices
                    val proMembershipData = activity.jsonProMembership?.optJSONObject("data")
                    if (proMembershipData != null) {
                        // The billing row is shown only for an active subscription: is_subscribe 1
                        // and is_cancel 0. Its date is plan_expiry_date reformatted to
                        // "dd/MM/yyyy" and inserted into R.string.billing_date.
                        if (proMembershipData.optInt("is_cancel") == 0 && proMembershipData.optInt("is_subscribe") == 1) {
                            activity.findViewById<View>(R.id.layBilling).visibility = View.VISIBLE
                            activity.findViewById<TextView>(R.id.tvBillingDate)
                                .setText(
                                    activity.getString(
                                        R.string.billing_date,
                                        Utils.changeDateformate(
                                            proMembershipData.optString("plan_expiry_date"),
                                            "yyyy-MM-dd'T'HH:mm:ss",
                                            "dd/MM/yyyy"
                                        )
                                    )
                                )

                            // The cancel listener is attached only in this active-subscription
                            // case. The click opens the cancel dialog from the companion object
                            // below.
                            activity.findViewById<TextView>(R.id.btnCancelSubscription)
                                .setOnClickListener { v ->
                                    showCancelMembershipDialog(
                                        activity,
                                        v
                                    )
                                }
                        } else {
                            activity.findViewById<View>(R.id.layBilling).visibility =
                                View.GONE
                        }
                        // Both date keys must be present for the date row to show. Each date is
                        // reformatted to "dd/MM/yyyy".
                        if (proMembershipData.has("plan_activated_date") && proMembershipData.has(
                                "plan_expiry_date"
                            )
                        ) {
                            activity.findViewById<View>(R.id.lnrProDateDetails).visibility =
                                View.VISIBLE

                            activity.findViewById<TextView>(R.id.tvActivatedDate)
                                .setText(
                                    Utils.changeDateformate(
                                        proMembershipData.optString("plan_activated_date"),
                                        "yyyy-MM-dd'T'HH:mm:ss",
                                        "dd/MM/yyyy"
                                    )
                                )

                            activity.findViewById<TextView>(R.id.tvExpiryDate).setText(
                                Utils.changeDateformate(
                                    proMembershipData.optString("plan_expiry_date"),
                                    "yyyy-MM-dd'T'HH:mm:ss",
                                    "dd/MM/yyyy"
                                )
                            )
                        } else {
                            activity.findViewById<View>(R.id.lnrProDateDetails).visibility = View.GONE
                        }

                        // Upgrade controls need is_display_upgrade 1 and a plan that is either
                        // unsubscribed or cancelled. For example, is_subscribe 1 with is_cancel 0
                        // hides them, and is_subscribe 1 with is_cancel 1 shows them. The top
                        // upgrade button also needs checkHasInsights to return true.
                        if (proMembershipData.optInt("is_display_upgrade") == 1 && (proMembershipData.optInt("is_subscribe") == 0 || proMembershipData.optInt(
                                "is_cancel"
                            ) == 1)
                        ) {
                            activity.findViewById<View>(R.id.cardUpgrade).visibility = View.VISIBLE
                            activity.findViewById<View>(R.id.tvProCardUpgrade).visibility =
                                View.VISIBLE
                            activity.findViewById<View>(R.id.btnTopUpgrade).visibility =
                                if (activity.checkHasInsights()) View.VISIBLE else View.GONE

                            activity.findViewById<Button>(R.id.btnUpgrade)
                                .setText(proMembershipData.optString("upgrade_button_text"))
                        } else {
                            activity.findViewById<View>(R.id.cardUpgrade).visibility =
                                View.GONE
                            activity.findViewById<View>(R.id.tvProCardUpgrade).visibility =
                                View.GONE
                            activity.findViewById<View>(R.id.btnTopUpgrade).visibility =
                                View.GONE

                        }

                        // The T-shirt claim button is shown only when "is_claim_tshirt" is exactly
                        // 1.
                        activity.findViewById<View>(R.id.btnClaimTShirt).visibility =
                            if (proMembershipData.optInt("is_claim_tshirt") == 1) View.VISIBLE else View.GONE
                    } else {
                        // Without membership data only the date row is hidden here. Billing,
                        // upgrade and claim views are left as they were.
                        activity.findViewById<View>(R.id.lnrProDateDetails).visibility = View.GONE
                    }

                    // The note always starts with "*", so a missing note shows a lone "*".
                    activity.findViewById<TextView>(R.id.tvDeviceNote)
                        .setText("*" + (paymentDetails?.deviceNote ?: ""))

                    // A null paymentDetails makes the comparison false, so the renew card is
                    // hidden.
                    activity.findViewById<View>(R.id.cardRenew).visibility =
                        if (paymentDetails?.isRenew == 1) View.VISIBLE else View.GONE


                    // A missing or empty devices list leaves the RecyclerView without a new
                    // adapter rather than clearing an old one.
                    if (!activity.devices.isNullOrEmpty()) {
                        // The adapter is kept on the activity as well as set on the RecyclerView.
                        activity.proDevicesAdapterKt = ProDevicesAdapterKt(
                            R.layout.raw_pro_device,
                            activity.devices,
                            activity
                        )
                        activity.findViewById<RecyclerView>(R.id.rvDevices).setAdapter(activity.proDevicesAdapterKt)
                    }

                } else {
                    // Hides every pro-only section and shows the become-pro card instead. That
                    // card's button label comes from the membership "footer_button_1_text", or
                    // null when there is no membership object.
                    activity.findViewById<View>(R.id.lnrProButtons).visibility = View.GONE
                    activity.findViewById<View>(R.id.btnHistory).visibility = View.GONE
                    activity.findViewById<View>(R.id.imgDivider).visibility = View.GONE
                    activity.findViewById<View>(R.id.tvActiveDevices).visibility = View.GONE
                    activity.findViewById<View>(R.id.rvDevices).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.lnrProLanding).visibility = View.GONE
                    activity.findViewById<View>(R.id.tvDeviceNote).visibility = View.GONE

                    activity.findViewById<View>(R.id.cardBecomePro).visibility = View.VISIBLE
                    activity.findViewById<Button>(R.id.btnBecomePro).text =
                        activity.jsonProMembership?.optString("footer_button_1_text")

                    activity.findViewById<View>(R.id.lnrProDateDetails).visibility = View.GONE
                }

                // Unlike the other sections, this one uses optJSONObject without an empty-object
                // fallback.
                val my_scan_tag = jsonObject.optJSONObject("my_scan_tag")
                activity.findViewById<TextView>(R.id.tvScanTagTitle).text = my_scan_tag.optString("title")
                activity.findViewById<TextView>(R.id.tvScanTagMessage).text = my_scan_tag.optString("description")
                // Both helpers receive the whole response object, not a sub-section.
                activity.setConnections(jsonObject)
                activity.setSavedStories(jsonObject)

                // Signed-in users see "****" only when the "pref_is_set_pin" preference is true,
                // otherwise an empty field. Guests always see "****".
                if (!NorviRex.getApp().isGuestUser) {
                    val pref = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
                    if (!pref!!.getBoolean("pref_is_set_pin", false)) {
                        activity.findViewById<TextView>(R.id.tvPin).text = ""
                    } else {
                        activity.findViewById<TextView>(R.id.tvPin).text = "****"
                    }
                } else {
                    activity.findViewById<TextView>(R.id.tvPin).text = "****"
                }
                // Called after the profile and pro sections have been filled from this response.
                activity.updateFirebaseUserProperties()
                // These sections are hidden after every successful parse, whatever the response
                // contains.
                activity.findViewById<TextView>(R.id.tvNotiPref).visibility = View.GONE
                activity.findViewById<RelativeLayout>(R.id.rltInningsOf).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.lnrBadges).visibility = View.GONE
                activity.findViewById<Button>(R.id.btnGoPro).visibility = View.GONE
                activity.findViewById<RelativeLayout>(R.id.rltConnection).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.lnrFollowSection).visibility = View.GONE
                activity.findViewById<TextView>(R.id.tvPurchaseHistory).visibility = View.GONE

            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The dialog is hidden after the try, so it is dismissed whether the parse finished or
            // was cut short.
            Utils.hideProgress(dialog)
            activity.setAppBarOffsetListener()
            // When the activity was opened with the tag "pro_from_tag" (matched in any case), the
            // screen scrolls to the go-pro section once the content is filled.
            if (activity.tagForEvent.equals("pro_from_tag", ignoreCase = true)) {
                activity.scrollToView(activity.findViewById<LinearLayout>(R.id.rltGoPro))
            }
        }
    }

    companion object {
        /**
         * Opens the cancel-membership dialog with the "cancel_popup" object from the activity's
         * stored jsonProMembership. That object is passed as a JSON string under
         * "extra_popup_data". When the membership or its popup is missing, the string is "null",
         * because toString on a Kotlin null gives "null". The dialog has no title, can be
         * dismissed by the user, and is shown through the activity's supportFragmentManager with
         * the tag "fragment_alert".
         */
        fun showCancelMembershipDialog(activity: UserProfileActivityKt, v: View) {
            val dialog = CancelMembershipDialogFragmentKt.newInstance()
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val args = Bundle()
            args.putString(
                "extra_popup_data",
                activity.jsonProMembership?.optJSONObject("cancel_popup").toString()
            )
            dialog.arguments = args
            dialog.isCancelable = true
            dialog.show(activity.supportFragmentManager, "fragment_alert")
        }
    }
}
