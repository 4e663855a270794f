/*
 * Handles the reply to a request for the seller's own marketplace profile and applies it to
 * SellerProfileActivityKt. On error it hides the progress dialog, shows a bottom error bar and
 * stops. Otherwise it parses the payload into a MarketPlaceProfileModel stored on the activity,
 * then fills the seller section labels, the edit controls and the payment or plan card from that
 * model. It also copies the seller id into the logged-in user, sets an analytics user property,
 * logs a visit event and starts loading saved posts. The dialog is hidden and the app bar listener
 * set up after both success and a caught parsing failure.
 */
package com.norvirex.norvirex.marketplace

import android.app.Dialog
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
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
import com.norvirex.norvirex.marketplace.model.MarketPlaceProfileModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject

/**
 * The dialog is the progress indicator shown while the request runs; this callback hides it on the
 * error path and at the end of the success path.
 */
class SellerProfileCallback(val dialog: Dialog, val activity: SellerProfileActivityKt) : CallbackAdapter() {


    /**
     * Called with either an error or a response. Once err is null, response must be non-null with
     * JsonObject data; the !! and the cast sit outside the try below, so a failure there
     * propagates to the caller instead of reaching the catch blocks.
     */
    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        // Handle error
        err?.let {
            Utils.hideProgress(dialog)
            Logger.d("err $err")
            showBottomErrorBar(activity, it.message)
            return
        }
        val data = response!!.data as JsonObject

        try {
            // The org.json copy is only read for is_display_weekly_report and for logging; the
            // model itself comes from Gson parsing the same string.
            val jsonObject = JSONObject(data.toString())
            Logger.d("getMarketPlaceProfileDetails $jsonObject")

            // Convert the response to MarketPlaceProfileModel using Gson
            val gson = Gson()
            activity.marketPlaceProfile =
                gson.fromJson(data.toString(), MarketPlaceProfileModel::class.java)
            // get returns a boxed value, so only a numeric 1 shows the weekly report; a string "1"
            // or true hides it, and a missing key throws JSONException, which skips everything
            // down to the catch.
            if (jsonObject.get("is_display_weekly_report") == 1)
                activity.findViewById<TextView>(R.id.tvWeeklyReport).visibility = View.VISIBLE
            else
                activity.findViewById<TextView>(R.id.tvWeeklyReport).visibility = View.GONE
            // Runs only after marketPlaceProfile has been assigned on the activity.
            activity.bindProfileData()
            // The !! throws if Gson produced no model; the generic catch below takes it. The
            // created date is converted from the yyyy-MM-dd'T'HH:mm:ss form to dd-MMM-yyyy.
            activity.findViewById<TextView>(R.id.tvSinceDate).text = "Since " + Utils.changeDateformate(
                activity.marketPlaceProfile!!.createdDate,
                "yyyy-MM-dd'T'HH:mm:ss",
                "dd-MMM-yyyy"
            )

            //set seller section texts
            activity.marketPlaceProfile?.sellerSetting?.let {
                // This block runs only when sellerSetting is present. Each label uses the server
                // text when it is non-null and otherwise falls back to a string resource; an empty
                // server string is still used as is.
                activity.findViewById<TextView>(R.id.tvMyPostTitle).text =
                    activity.marketPlaceProfile?.sellerSetting?.mypostheadertitle
                        ?: activity.getString(R.string.my_posts)
                activity.findViewById<TextView>(R.id.tvNoPostMsg).text =
                    activity.marketPlaceProfile?.sellerSetting?.myposttext
                        ?: activity.getString(R.string.no_my_post_msg)
                activity.findViewById<Button>(R.id.btnStartSelling).text =
                    activity.marketPlaceProfile?.sellerSetting?.mypostbuttontext
                        ?: activity.getString(R.string.my_saved_ads)

                activity.findViewById<TextView>(R.id.tvMyAdBannerTitle).text =
                    activity.marketPlaceProfile?.sellerSetting?.myadbannerheadertitle
                        ?: activity.getString(R.string.my_ad_banners)
                activity.findViewById<TextView>(R.id.tvNoAdBannerMsg).text =
                    activity.marketPlaceProfile?.sellerSetting?.myadbannertext
                        ?: activity.getString(R.string.no_my_ad_banner_post_msg)
                activity.findViewById<Button>(R.id.btnAdBanner).text =
                    activity.marketPlaceProfile?.sellerSetting?.myadbannerbuttontext
                        ?: activity.getString(R.string.post_ad_banners)

                activity.findViewById<TextView>(R.id.tvMySavedPostTitle).text =
                    activity.marketPlaceProfile?.sellerSetting?.mysavedpostheadertitle
                        ?: activity.getString(R.string.btn_start_selling)
                activity.findViewById<TextView>(R.id.tvNoSavedPostMsg).text =
                    activity.marketPlaceProfile?.sellerSetting?.mysavedposttext
                        ?: activity.getString(R.string.no_saved_post)

                activity.findViewById<TextView>(R.id.tvMyProfile).text =
                    activity.marketPlaceProfile?.sellerSetting?.myprofileheadertext
                        ?: activity.getString(R.string.my_profile)
                activity.findViewById<TextView>(R.id.tvEditProfile).text =
                    activity.marketPlaceProfile?.sellerSetting?.myprofilebuttontext
                        ?: activity.getString(R.string.btn_edit)

                // The banner section and its add button are each shown only when their flag is
                // exactly 1; null or any other value hides them.
                activity.findViewById<RelativeLayout>(R.id.rltMyAdBanner).visibility =
                    if (activity.marketPlaceProfile?.sellerSetting?.isDisplayAdBannerSection == 1) View.VISIBLE else View.GONE
                activity.findViewById<Button>(R.id.btnAdBanner).visibility =
                    if (activity.marketPlaceProfile?.sellerSetting?.isDisplayAdBannerAddButton == 1) View.VISIBLE else View.GONE
            }
            // Both list views are refreshed after the section texts are set.
            activity.updateMyPostsView()
            activity.updateBrandAdsView()
            // The elvis binds tighter than the comparison, so this reads (sellerId ?: 0) > 0; for
            // example, a null id or 0 hides the edit overlay, the background and the edit label.
            if (activity.marketPlaceProfile?.sellerId != null && activity.marketPlaceProfile?.sellerId ?: 0 > 0) {
                activity.findViewById<TextView>(R.id.tvCircleOverlayButton).visibility = View.VISIBLE
                activity.findViewById<CircleImageView>(R.id.imgEditBg).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.tvEditProfile).visibility = View.VISIBLE

               // For non-guest users the current user is asserted non-null, given the seller id
               // (-1 if it became null) and saved again through loginUser as JSON.
               if (!NorviRex.getApp().isGuestUser){
                    val user = NorviRex.getApp().currentUser!!
                    user.sellerId= activity.marketPlaceProfile?.sellerId ?: -1
                   NorviRex.getApp().loginUser(user.toJson())
                }
            } else {
                activity.findViewById<TextView>(R.id.tvCircleOverlayButton).visibility = View.GONE
                activity.findViewById<CircleImageView>(R.id.imgEditBg).visibility = View.GONE
                activity.findViewById<TextView>(R.id.tvEditProfile).visibility = View.GONE
            }

            // When paymentInfo is null the payment views are left untouched in whatever state they
            // already have.
            if (activity.marketPlaceProfile!!.paymentInfo != null) {
                activity.findViewById<TextView>(R.id.tvPaymentCardTitle).text =
                    Html.fromHtml(activity.marketPlaceProfile?.paymentInfo?.cardHeader)
                activity.findViewById<TextView>(R.id.tvPaymentCardDescription).text =
                    activity.marketPlaceProfile?.paymentInfo?.cardDescription
                // For a paid seller the description view shows postLeftText, and cardDescription
                // moves to the note with a "* " prefix. A null postLeftText becomes the text
                // "null", but that view is hidden because the value is null or empty.
                if (activity.marketPlaceProfile?.paymentInfo?.isPaidSeller == 1) {
                    activity.findViewById<TextView>(R.id.tvActivatedDate).text = Utils.changeDateformate(
                        activity.marketPlaceProfile?.paymentInfo?.planActivatedDate,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "dd/MM/yyyy"
                    )
                    activity.findViewById<TextView>(R.id.tvExpiryDate).text = Utils.changeDateformate(
                        activity.marketPlaceProfile?.paymentInfo?.planExpiryDate,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "dd/MM/yyyy"
                    )
                    activity.findViewById<TextView>(R.id.tvPaymentCardDescription).visibility =
                        if (activity.marketPlaceProfile?.paymentInfo?.postLeftText.isNullOrEmpty()) View.GONE else View.VISIBLE
                    activity.findViewById<TextView>(R.id.tvPaymentCardDescription).text =
                        activity.marketPlaceProfile?.paymentInfo?.postLeftText.toString()
                    activity.findViewById<TextView>(R.id.tvPaymentNote).visibility =
                        if (activity.marketPlaceProfile?.paymentInfo?.cardDescription.isNullOrEmpty()) View.GONE else View.VISIBLE
                    activity.findViewById<TextView>(R.id.tvPaymentNote).text =
                        "* ${activity.marketPlaceProfile?.paymentInfo?.cardDescription}"
                    // A paid seller sees plan dates instead of prices, and the become-seller card
                    // is hidden.
                    activity.findViewById<LinearLayout>(R.id.lnrPaymentDateDetails).visibility = View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.layPaymentCardPrice).visibility = View.GONE
                    activity.findViewById<CardView>(R.id.cardBecomeSeller).visibility = View.GONE
                    // The user property IS_MARKET_PLAN is "1" here and "0" in the other branch, so
                    // it follows isPaidSeller on every load that has paymentInfo.
                    FirebaseHelper.getInstance(activity).setUserProperty(
                        "IS_MARKET_PLAN", "1"
                    )
                } else {
                    FirebaseHelper.getInstance(activity).setUserProperty(
                        "IS_MARKET_PLAN", "0"
                    )

                    val planDetailsList = activity.marketPlaceProfile?.paymentInfo?.planDetails
                    planDetailsList?.let {
                        // With two or more plans only the first two are shown. With exactly one,
                        // the "or" label and the second price and unit are hidden. A null or empty
                        // list leaves the price layout as it was. Example: currency "$", planPrice
                        // "5" and planType "month" render as "$5" and "/month".
                        if (it.size > 1) {
                            activity.findViewById<LinearLayout>(R.id.layPaymentCardPrice).visibility = View.VISIBLE
                            activity.findViewById<TextView>(R.id.tvPaymentCardPrice1).text =
                                it[0].currency + it[0].planPrice
                            activity.findViewById<TextView>(R.id.tvPaymentCardUnit1).text =
                                "/" + it[0].planType

                            activity.findViewById<TextView>(R.id.tvPaymentCardPrice2).text =
                                it[1].currency + it[1].planPrice
                            activity.findViewById<TextView>(R.id.tvPaymentCardUnit2).text =
                                "/" + it[1].planType
                        } else if (it.size > 0) {
                            activity.findViewById<LinearLayout>(R.id.layPaymentCardPrice).visibility = View.VISIBLE
                            activity.findViewById<TextView>(R.id.tvPaymentCardPrice1).text =
                                it[0].currency + it[0].planPrice
                            activity.findViewById<TextView>(R.id.tvPaymentCardUnit1).text =
                                "/" + it[0].planType

                            activity.findViewById<TextView>(R.id.tvOr).visibility = View.GONE
                            activity.findViewById<TextView>(R.id.tvPaymentCardPrice2).visibility = View.GONE
                            activity.findViewById<TextView>(R.id.tvPaymentCardUnit2).visibility = View.GONE
                        }
                    }

                    // Unpaid sellers get the become-seller card with the server's button text, and
                    // the plan date rows are hidden.
                    activity.findViewById<LinearLayout>(R.id.lnrPaymentDateDetails).visibility = View.GONE
                    activity.findViewById<CardView>(R.id.cardBecomeSeller).visibility = View.VISIBLE
                    activity.findViewById<Button>(R.id.btnBecomeSeller).text =
                        activity.marketPlaceProfile?.paymentInfo?.buttonText
                }
            }

            // The analytics call has its own catch, so a logging failure does not skip
            // fetchSavedPosts.
            try {
                FirebaseHelper.getInstance(activity).logEvent(
                    "seller_own_profile_visit",
                    "sellerId",
                    activity.marketPlaceProfile?.sellerId.toString()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached only when every step above succeeded; any earlier exception skips loading
            // saved posts.
            activity.fetchSavedPosts()
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after success or after a caught exception, but not after the early error return,
        // which already hid the dialog.
        Utils.hideProgress(dialog)
        activity.setupAppBarListener()
    }
}
