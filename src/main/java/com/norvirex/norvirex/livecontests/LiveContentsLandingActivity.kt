/*
 * Shows the live contests landing screen, which loads two banner images and then asks the server
 * which contests are active. It hides the refer-and-earn and monthly-scorer sections when the
 * server reports them as off. The fetch starts in onCreate behind a progress dialog, and onStop
 * cancels it by its tag. onRestart fetches again only if liveContestDataLoaded shows that no
 * error-free response has arrived yet. Tapping a card opens that contest screen with a slide
 * animation and logs an analytics event, while the contact button opens the dialer. The back
 * button and the home button both finish the activity with RESULT_OK.
 */
package com.norvirex.norvirex.livecontests

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.cardview.widget.CardView

import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.login.ReferAndEarnActivityKt
import com.norvirex.norvirex.premium.PremiumFeaturePaymentDetailsActivity
import com.norvirex.norvirex.user.UserProfileActivityKt
import com.orhanobut.logger.Logger

import org.json.JSONException

class LiveContentsLandingActivity : BaseActivity() {

    /**
     * This is true only when "is_refer_and_earn_start" equals 1. A missing key gives 0 from
     * optInt, and a null response makes the comparison false, so both leave it false.
     */
    var referAndEarnEnabled: Boolean? = false
    /**
     * This follows the same rule, using the "is_sqs" key.
     */
    var sqsEnabled: Boolean? = false
    /**
     * This is set on the first error-free response, even if that response has no body. onRestart
     * reads it so that a fetch cancelled by onStop is retried when the user comes back.
     */
    private var liveContestDataLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_contest_list)
        title = getString(R.string.menu_live_contests)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        Utils.setImageFromUrl(this, "https://media.norvirex.in/android_resources/invite_win_contest_banner.png",
            findViewById<ImageView>(R.id.imgReferAndEarn), false, false, -1, false, null, "", "")

        Utils.setImageFromUrl(this, "https://media.norvirex.in/android_resources/monthly_scorer_contest_banner.png",
            findViewById<ImageView>(R.id.imgMonthlyScorer), false, false, -1, false, null, "", "")

        // The fetch starts before the click listeners are attached, and the progress dialog stays
        // up until the callback runs.
        getLiveContestData()

        findViewById<CardView>(R.id.cardReferAndEarn).setOnClickListener { openReferAndEarn(this, it) }
        findViewById<CardView>(R.id.cardMonthlyScorer).setOnClickListener { openMonthlyScorerContest(this, it) }
        findViewById<TextView>(R.id.btn_contact).setOnClickListener { dialContactNumber(this, it) }

        // Analytics failures are caught and printed, so they cannot stop the screen from opening.
        try {
            FirebaseHelper.getInstance(this).logEvent("live_contests_page_visit")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun openReferAndEarn(activity: LiveContentsLandingActivity, view: View) {
        activity.startActivity(Intent(activity, ReferAndEarnActivityKt::class.java))
        Utils.activityChangeAnimationSlide(activity, true)

        try {
            FirebaseHelper.getInstance(activity).logEvent("invite_and_win_contest")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openMonthlyScorerContest(activity: LiveContentsLandingActivity, view: View) {
        activity.startActivity(Intent(activity, MonthlyScorerContestActivity::class.java))
        Utils.activityChangeAnimationSlide(activity, true)
        try {
            FirebaseHelper.getInstance(activity).logEvent("scoring_contest")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun dialContactNumber(activity: LiveContentsLandingActivity, view: View) {
        try {
            // ACTION_DIAL only fills in the number, so no call permission is needed. If no app can
            // handle the intent, startActivity throws, and the catch shows a "device not
            // supported" bar instead.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.getString(R.string.cric_contact)))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            CommonUtilsKt.showBottomErrorBar(activity, activity.getString(R.string.error_device_not_supported))
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Home reports RESULT_OK to the caller, which matches what onBackPressed does.
                setResult(Activity.RESULT_OK)
                finish()
                true
            }
            R.id.action_payment_details -> {
                startActivity(Intent(this, PremiumFeaturePaymentDetailsActivity::class.java))
                Utils.activityChangeAnimationSlide(this, true)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * This does not call super; it sets the result explicitly before finishing.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun getLiveContestData() {
        // The dialog is hidden first thing in the callback, whether or not an error came back.
        val dialog = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.getLiveContentData(Utils.udid(this), NorviRex.getApp().accessToken)
        // This tag must match the one passed to cancelCall in onStop.
        ApiCallManager.enqueue("getLiveContentData", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(dialog)
                try {
                    if (error == null) {
                        liveContestDataLoaded = true
                        val jsonObject = response?.jsonObject
                        Logger.d("getLiveContentData $jsonObject")

                        // For example, a response of {"is_refer_and_earn_start":1,"is_sqs":0} sets
                        // referAndEarnEnabled to true and sqsEnabled to false. In that case only
                        // the scorer card and its title are hidden.
                        referAndEarnEnabled = (jsonObject?.optInt("is_refer_and_earn_start") == 1)
                        sqsEnabled = (jsonObject?.optInt("is_sqs") == 1)

                        // Sections are only ever hidden and never shown again, so a later reload
                        // cannot bring one back in this instance.
                        if (!referAndEarnEnabled!!) {
                            findViewById<LinearLayout>(R.id.layPlayer).visibility = View.GONE
                            findViewById<TextView>(R.id.tvPlayerTitle).visibility = View.GONE
                        }

                        if (!sqsEnabled!!) {
                            findViewById<CardView>(R.id.cardMonthlyScorer).visibility = View.GONE
                            findViewById<TextView>(R.id.tvScorerTitle).visibility = View.GONE
                        }
                    } else {
                        // Any API error closes the screen instead of leaving it half filled.
                        finish()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onRestart() {
        super.onRestart()
        // This skips the network call when an earlier fetch has already succeeded.
        if (!liveContestDataLoaded) {
            getLiveContestData()
        }
    }

    override fun onStop() {
        // If the cancel arrives before any response, liveContestDataLoaded stays false, so
        // onRestart will start the fetch again.
        ApiCallManager.cancelCall("getLiveContentData")
        super.onStop()
    }

    internal fun goCricInsightsPro(tag: String, isCallFrom: String) {
        // Guest users only see a login warning and are never sent to another screen.
        if (NorviRex.getApp().isGuestUser) {
            CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg))
        } else {

            // currentUser is force-unwrapped here, so a signed-in user without a loaded profile
            // would crash.
            if (NorviRex.getApp().currentUser!!.isPro == 1) {
                val preferenceUtils = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)!!
                // A pro user still on a trial (preference value 1) is sent to the upsell screen.
                // Any other pro user is sent to edit their own profile.
                if (preferenceUtils.getInteger("pref_is_trial_pro") == 1) {

                    val intent = Intent(this, GoProActivityKt::class.java)
                    intent.putExtra("pro_from_tag", tag)
                    intent.putExtra("isProFromType", isCallFrom)
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(this, true)
                } else {
                    val intent = Intent(this, UserProfileActivityKt::class.java)
                    // This extra is set to the literal "pro_from_tag" rather than to the tag
                    // argument.
                    intent.putExtra("pro_from_tag", "pro_from_tag")
                    intent.putExtra("myProfile", true)
                    intent.putExtra("edit", true)
                    intent.putExtra("playerId", NorviRex.getApp().currentUser!!.userId)

                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(this, true)

                }
            } else {
                // A user who is not pro goes to the upsell screen, along with the caller's tag and
                // source type.
                val intent = Intent(this, GoProActivityKt::class.java)
                intent.putExtra("pro_from_tag", tag)
                intent.putExtra("isProFromType", isCallFrom)
                startActivity(intent)
                Utils.activityChangeAnimationSlide(this, true)
            }
        }
    }

}
