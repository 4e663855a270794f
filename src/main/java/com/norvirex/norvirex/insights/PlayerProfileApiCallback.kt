/*
 * Applies the player profile API response to the pro landing screen. An error or an empty body
 * hides the progress dialog, shows a bottom error bar and stops. Otherwise the callback fills the
 * name, plan id and review card, then styles the header and upgrade buttons by plan type. It
 * parses the partner and limited offer cards into activity fields and adapters, and passes the
 * same JSON to the activity's bind methods for the remaining sections. It then reacts to intent
 * extras and hides the dialog. The callback writes fields on the activity, such as isMonthly, and
 * later steps read them, so the step order matters.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.Button
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.EditText
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.EcoSystemAdapter
import com.norvirex.norvirex.model.EcoSystemModel
import com.norvirex.norvirex.model.LimitedOfferDataModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger

import org.json.JSONException

/**
 * Holds the progress dialog to dismiss and the activity whose views and fields the response fills
 * in. Every view is found through activity.findViewById, so the activity's layout must already be
 * inflated.
 */
class PlayerProfileApiCallback(val dialog: Dialog, val activity: ProLandingScreenActivityKt) :
    CallbackAdapter() {
    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        // The API layer reported a failure, so the dialog is dismissed before its message is
        // shown, and no view is touched.
        if (err != null) {
            Utils.hideProgress(dialog)
            Logger.d("err $err")
            activity.apply {
                showBottomErrorBar(
                    this,
                    err.message
                )
            }
            return
        }
        // A successful call can still carry no JSON body, either from a null response or a null
        // jsonObject, and both cases are treated as a generic retryable failure.
        val jsonObject = response?.jsonObject
        if (jsonObject == null) {
            Utils.hideProgress(dialog)
            activity.apply {
                showBottomErrorBar(
                    this,
                    "Please try again."
                )
            }
            return
        }
        try {
            Logger.d("getPlayerProfileApi $jsonObject")
            activity.findViewById<TextView>(R.id.tvPlayerName).text = jsonObject.optString("name")
            // Stored on the activity for its own later use; optInt gives 0 when the key is
            // missing.
            activity.planId = jsonObject.optInt("plan_id")

            // optInt returns 0 for a missing or non-numeric flag, so only an explicit 1 shows the
            // saved review as read-only text with an edit link. Any other value shows the input
            // field and the submit button.
            val isUserAlreadyGaveReview = jsonObject.optInt("is_user_already_given_review")
            if (isUserAlreadyGaveReview == 1) {
                activity.findViewById<TextView>(R.id.tvFeedBack).text = jsonObject.optString("review_text")
                activity.findViewById<EditText>(R.id.edtFeedBack).setText(jsonObject.optString("review_text"))
                activity.findViewById<TextView>(R.id.tvEditFeedBack).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.tvFeedBack).visibility = View.VISIBLE
                activity.findViewById<EditText>(R.id.edtFeedBack).visibility = View.GONE
                activity.findViewById<Button>(R.id.btnFeedBackCardSubmit).visibility = View.GONE
            } else {
                // tvFeedBack is not hidden here, so it keeps whatever visibility the layout or an
                // earlier response gave it.
                activity.findViewById<TextView>(R.id.tvEditFeedBack).visibility = View.GONE
                activity.findViewById<EditText>(R.id.edtFeedBack).visibility = View.VISIBLE
                activity.findViewById<Button>(R.id.btnFeedBackCardSubmit).visibility = View.VISIBLE
            }

            val proScreenColor = jsonObject.optString("pro_screen_color")
            Utils.isValidHex(proScreenColor)

            // The match is case-insensitive, so "Yearly" and "YEARLY" both pick the yearly
            // styling. An unknown or missing type matches no branch, which leaves the views styled
            // as before and isMonthly at its previous value.
            val planType = jsonObject.optString("pro_plan_type")
            when (planType.toLowerCase()) {
                "monthly" -> {
                    activity.apply {
                        // Set before the limited offer adapter is built further down, because that
                        // adapter is given isMonthly when it is created.
                        isMonthly = true
                        findViewById<AppCompatImageView>(R.id.imgProTypeTag).setImageResource(R.drawable.ic_pro_moon_tag)
                        findViewById<ImageView>(R.id.imgBgGraphic).setImageResource(R.color.yellow_count)
                        findViewById<Button>(R.id.btnHeaderUpgrade).setBackgroundResource(R.drawable.ripple_btn_save_corner)
                        findViewById<Button>(R.id.btnHeaderUpgrade).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.white
                            )
                        )
                        findViewById<Button>(R.id.btnRenew).setBackgroundResource(R.drawable.ripple_btn_red_corner)
                        // Only the monthly plan shows the per-card upgrade buttons; the ads-free
                        // one stays hidden on every plan.
                        findViewById<Button>(R.id.tvPartnerCardUpgrade).visibility = View.VISIBLE
                        findViewById<Button>(R.id.tvClaimTShirtCardUpgrade).visibility = View.VISIBLE
                        findViewById<Button>(R.id.tvLimitedOfferUpgrade).visibility = View.VISIBLE
                        findViewById<Button>(R.id.tvLiveStreamingCardUpgrade).visibility = View.VISIBLE
                        findViewById<Button>(R.id.tvAdsFreeCardUpgrade).visibility = View.GONE

                        findViewById<TextView>(R.id.tvHeaderRenew).setTextColor(ContextCompat.getColor(this, R.color.white))
                    }
                }

                "yearly" -> {
                    activity.apply {
                        isMonthly = false
                        findViewById<AppCompatImageView>(R.id.imgProTypeTag).setImageResource(R.drawable.ic_pro_annum_tag)
                        findViewById<ImageView>(R.id.imgBgGraphic).setImageResource(R.color.win_team)
                        findViewById<Button>(R.id.btnHeaderUpgrade).setBackgroundResource(R.drawable.ripple_btn_orange)
                        findViewById<Button>(R.id.btnHeaderUpgrade).setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.dark_bold_text
                            )
                        )
                        findViewById<Button>(R.id.btnRenew).setBackgroundResource(R.drawable.ripple_btn_orange)

                        // Yearly and infinity plans hide every per-card upgrade button.
                        findViewById<Button>(R.id.tvPartnerCardUpgrade).visibility = View.GONE
                        findViewById<Button>(R.id.tvClaimTShirtCardUpgrade).visibility = View.GONE
                        findViewById<Button>(R.id.tvLimitedOfferUpgrade).visibility = View.GONE
                        findViewById<Button>(R.id.tvLiveStreamingCardUpgrade).visibility = View.GONE
                        findViewById<Button>(R.id.tvAdsFreeCardUpgrade).visibility = View.GONE

                        findViewById<TextView>(R.id.tvRenewText).setTextColor(ContextCompat.getColor(this, R.color.dark_bold_text))
                        findViewById<TextView>(R.id.tvHeaderRenew).setTextColor(ContextCompat.getColor(this, R.color.white))
                    }
                }

                "infinity" -> {
                    activity.apply {
                        // The infinity branch leaves the header upgrade and renew button styling
                        // untouched, so those keep their layout defaults or earlier state.
                        isMonthly = false
                        findViewById<AppCompatImageView>(R.id.imgProTypeTag).setImageResource(R.drawable.ic_pro_infinity_tag)
                        findViewById<ImageView>(R.id.imgBgGraphic).setImageResource(R.drawable.infinity_bg_graphic)
                        findViewById<Button>(R.id.tvPartnerCardUpgrade).visibility = View.GONE
                        findViewById<Button>(R.id.tvClaimTShirtCardUpgrade).visibility = View.GONE
                        findViewById<Button>(R.id.tvLimitedOfferUpgrade).visibility = View.GONE
                        findViewById<Button>(R.id.tvLiveStreamingCardUpgrade).visibility = View.GONE
                        findViewById<Button>(R.id.tvAdsFreeCardUpgrade).visibility = View.GONE
                    }
                }
            }

            // optString yields an empty string for a missing key, so a missing or empty photo
            // falls back to the bundled placeholder instead of a network load.
            if (Utils.isEmptyString(jsonObject.optString("profile_photo"))) {
                activity.findViewById<CircleImageView>(R.id.imgPlayer).setImageResource(R.drawable.ic_placeholder_player)
            } else {
                Utils.setImageFromUrl(
                    activity,
                    jsonObject.optString("profile_photo"),
                    activity.findViewById<CircleImageView>(R.id.imgPlayer),
                    false,
                    false,
                    -1,
                    false,
                    null, "m", "user_profile/"
                )
            }

            // One Gson instance parses both the partner and the limited offer card arrays.
            val gson = Gson()
            val partnerSection = jsonObject.optJSONObject("partner_section")
            // optJSONObject returns null when the key is absent or is not an object, and the whole
            // block is then skipped. The partner card keeps its current visibility in that case.
            partnerSection?.apply {
                if (partnerSection.optInt("is_feature_on") == 1) {
                    val partnerCardsArray = partnerSection.optJSONArray("cards")
                    // With the feature on but no cards, the adapter is not replaced, yet the
                    // section below is still filled in and shown.
                    if (partnerCardsArray != null && partnerCardsArray.length() > 0) {
                        // The anonymous TypeToken subclass keeps the generic element type at
                        // runtime, so Gson builds EcoSystemModel items instead of untyped maps.
                        val arrayListType =
                            object : TypeToken<ArrayList<EcoSystemModel>>() {}.type
                        // The parsed list is stored on the activity first, and the adapter is then
                        // built from that same list.
                        activity.ecoSystemData = gson.fromJson(
                            partnerCardsArray.toString(),
                            arrayListType
                        )
                        val ecoSystemAdapter = EcoSystemAdapter(
                            R.layout.raw_partners_card,
                            activity.ecoSystemData
                        )
                        ecoSystemAdapter.isPartner = true
                        activity.findViewById<RecyclerView>(R.id.rvPartners).adapter = ecoSystemAdapter
                    }
                    activity.findViewById<TextView>(R.id.tvPartnerCardTitle).text = partnerSection.optString("title")
                    activity.findViewById<TextView>(R.id.tvPartnerCardDesc).text = partnerSection.optString("description")
                    activity.findViewById<TextView>(R.id.tvPartnerCardFooter).text = partnerSection.optString("footer_text_1")
                    activity.findViewById<LinearLayout>(R.id.lnrCardPartners).visibility = View.VISIBLE
                    // A blank footer is hidden so the card does not show an empty line.
                    activity.findViewById<TextView>(R.id.tvPartnerCardFooter).visibility =
                        if (partnerSection.optString("footer_text_1")
                                .isNullOrBlank()
                        ) View.GONE else View.VISIBLE
                } else {
                    activity.findViewById<LinearLayout>(R.id.lnrCardPartners).visibility = View.GONE
                }
            }

            val limitedOfferSection = jsonObject.optJSONObject("limited_offer_section")
            limitedOfferSection?.apply {
                // Unlike the partner card, this card is shown first and then hidden again when the
                // cards array is missing or empty. An enabled feature with no offers therefore
                // shows nothing.
                if (limitedOfferSection.optInt("is_feature_on") == 1) {
                    activity.findViewById<LinearLayout>(R.id.lnrCardLimitedOffer).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tvLimitedOfferCardTitle).text = limitedOfferSection.optString("title")
                    activity.findViewById<TextView>(R.id.tvLimitedOffersCardFooter).text =
                        limitedOfferSection.optString("footer_text")
                    activity.findViewById<TextView>(R.id.tvLimitedOffersCardFooter).visibility =
                        if (limitedOfferSection.optString("footer_text")
                                .isNullOrBlank()
                        ) View.GONE else View.VISIBLE
                    val limitedCardsArray = limitedOfferSection.optJSONArray("cards")
                    if (limitedCardsArray != null && limitedCardsArray.length() > 0) {
                        val arrayListType =
                            object : TypeToken<ArrayList<LimitedOfferDataModel>>() {}.type
                        activity.limitedOfferData = gson.fromJson(
                            limitedCardsArray.toString(),
                            arrayListType
                        )
                        // The adapter is an inner class of the activity and reads isMonthly as set
                        // by the plan type branch above. The activity keeps a reference to it in
                        // limitedOffersAdapter.
                        activity.limitedOffersAdapter = activity.LimitedOffersAdapter(
                            R.layout.raw_pro_landing_limited_offer,
                            activity.limitedOfferData,
                            activity.isMonthly
                        )
                        activity.findViewById<RecyclerView>(R.id.rvLimitedOffers).adapter = activity.limitedOffersAdapter
                    } else {
                        activity.findViewById<LinearLayout>(R.id.lnrCardLimitedOffer).visibility = View.GONE
                    }
                } else {
                    activity.findViewById<LinearLayout>(R.id.lnrCardLimitedOffer).visibility = View.GONE
                }
            }

            // Each bind method receives the whole response object and reads its own section from
            // it. These calls run after the plan type styling and the card parsing above.
            activity.bindMembershipSection(jsonObject)
            activity.bindTShirtSection(jsonObject)
            activity.bindLiveStreamSection(jsonObject)
            activity.bindAdsFreeSection(jsonObject)
            activity.bindHighlightsSection(jsonObject)
            activity.displayCricInsightsHelp()

            // Runs after the bind calls, so the visibility check sees the header upgrade button as
            // those steps left it. The event is logged only when the extra is true and that button
            // is visible.
            if (activity.intent.hasExtra("is_upgrade_plan")) {
                val isUpgradePlan = activity.intent.getBooleanExtra("is_upgrade_plan", false)
                if (isUpgradePlan && activity.findViewById<Button>(R.id.btnHeaderUpgrade).visibility == View.VISIBLE) {
                    activity.logEvent("HOME_TOP_BAR_UPGRADE_PRO")
                }
            }

            // The scroll targets the limited offer card after its visibility has been decided
            // above. If that card ended up hidden, the scroll still runs against a gone view.
            if (activity.intent.hasExtra("is_limited_offer")) {
                val isLimitedOffer = activity.intent.getBooleanExtra("is_limited_offer", false)
                if (isLimitedOffer) {
                    activity.scrollToViewDelayed(activity.findViewById<LinearLayout>(R.id.lnrCardLimitedOffer))
                }
            }


        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached after the try block whether it completed or caught an exception. Together with
        // the two early returns, this means the progress dialog is dismissed on each exit.
        Utils.hideProgress(dialog)
    }
}
