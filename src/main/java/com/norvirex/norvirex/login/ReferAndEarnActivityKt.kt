/*
 * Loads the refer-and-earn steps for the signed-in user, shows them in a list with a footer
 * holding the referral code, and lets the user share that code or claim rewards they have
 * unlocked. onCreate sets the layout, initViews starts loadReferAndEarnDetails (now, or later from
 * the no-internet view), and setupListeners wires the list's child buttons and the footer share
 * row. A claim goes to postProReferral or postMarketReferral, which show a success dialog and then
 * reload the details so the list reflects the redeemed step. The fields dialog, shareText,
 * referralCode and referStepsList are shared between the network callbacks and the click handlers.
 */
package com.norvirex.norvirex.login

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.util.checkMarketCountryEnable
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.marketplace.ActivityChooseCategoryKt
import com.norvirex.norvirex.marketplace.MarketPlaceFragmentKt
import com.norvirex.norvirex.marketplace.OnCallBackResponse
import com.norvirex.norvirex.model.ReferEarnStep
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import org.json.JSONException

class ReferAndEarnActivityKt : BaseActivity() {

    /**
     * Every request stores its progress dialog here and its callback hides whatever this field
     * holds when the response arrives. After a claim, the claim callback hides its own dialog
     * first, and only then does the reload store a new one.
     */
    internal var dialog: Dialog? = null

    internal var referAndEarnAdapterKt: ReferAndEarnAdapterKt? = null
    /**
     * Cleared and refilled in place on each load; the adapter is built over this same list.
     */
    internal var referStepsList: ArrayList<ReferEarnStep> = ArrayList()
    /**
     * shareText and referralCode start empty and are filled from footer_content; both share
     * handlers join them with the download link, separated by spaces.
     */
    internal var shareText: String? = ""
    internal var referralCode: String? = ""

    /**
     * Guest users return before any request, so no progress dialog appears and the list stays
     * empty.
     */
    fun loadReferAndEarnDetails() {

        if (NorviRex.getApp().isGuestUser) {
            return
        }

        // The request is built from the device id, the access token and the current user's id.
        val call = NorviRex.apiClient.referAndEarnDetails(Utils.udid(this@ReferAndEarnActivityKt), NorviRex.getApp().accessToken, NorviRex.getApp().currentUser.userId)
        dialog = Utils.showProgress(this@ReferAndEarnActivityKt, true)
        ApiCallManager.enqueue("referAndEarnDetails", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                // On error the progress dialog is hidden and emptyViewVisibility(true) hides the
                // data layout lnrViewData.
                if (err != null) {
                    Logger.d("err $err")
                    Utils.hideProgress(dialog)
                    emptyViewVisibility(true, err.message)
                    return
                }
                val jsonObject = response!!.jsonObject
                Logger.d("referAndEarnDetails $jsonObject")
                try {
                    val gson = Gson()
                    val data = jsonObject.optJSONArray("steps")

                    // Clearing first makes a reload after a claim replace the steps instead of
                    // appending to them.
                    referStepsList.clear()

                    for (i in 0 until data.length()) {
                        // Each array element is turned back into a string and parsed by Gson into
                        // a ReferEarnStep.
                        val referEarnStep = gson.fromJson(data.get(i).toString(), ReferEarnStep::class.java)
                        referStepsList.add(referEarnStep)
                    }

                    findViewById<TextView>(R.id.tvReferAndEarnTitle).text = jsonObject.optString("description")

                    val footerContent = jsonObject.optJSONObject("footer_content")
                    // Shows the footer text, a space, then the code; for example, a text of "Use
                    // code" and a code of "X1" give "Use code X1".
                    findViewById<TextView>(R.id.tvReferralCode).text = footerContent.optString("text") + " " + footerContent.optString("code")
                    findViewById<TextView>(R.id.tvShare).text = footerContent.optString("button_text")
                    shareText = footerContent.optString("share_message")
                    referralCode = footerContent.optString("code")

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // With zero steps no adapter is created and the data layout's visibility is left
                // as it was. A new adapter is built on each load that returns at least one step.
                if (referStepsList.size > 0) {
                    referAndEarnAdapterKt = ReferAndEarnAdapterKt(R.layout.raw_refer_and_earn, referStepsList)
                    findViewById<RecyclerView>(R.id.rvList).adapter = referAndEarnAdapterKt
                    emptyViewVisibility(false, "")
                }

                // Runs on the success path after the views are filled; the error path hid the
                // dialog before returning.
                Utils.hideProgress(dialog)
            }

        })
    }

    fun initViews() {
        // Vertical and not reversed; set before any adapter is attached by a load.
        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false)

        // When offline, no request is made now; loadReferAndEarnDetails is handed to the
        // no-internet view as the block to run from there.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.lnrViewData) {
                loadReferAndEarnDetails()
            }

        } else {
            loadReferAndEarnDetails()
        }

    }

    fun showMarketSuccessDialog(message: String) {
        // Only the positive button acts. After checkMarketCountryEnable succeeds, it opens the
        // category chooser for result with REQUEST_ADD_UPDATE_POST. Its error callback does
        // nothing.
        Utils.showAlertCustomWithImage(this@ReferAndEarnActivityKt, R.drawable.modal_graphic, getString(R.string.congratulations), message, getString(R.string.post), getString(R.string.not_now)) { view ->
            if (view.id == R.id.btnPositive) {
                checkMarketCountryEnable(this, object : OnCallBackResponse {
                    override fun doOnSuccess(data: Any?) {
                        val intent = Intent(this@ReferAndEarnActivityKt, ActivityChooseCategoryKt::class.java)
                        startActivityForResult(intent, MarketPlaceFragmentKt.REQUEST_ADD_UPDATE_POST)
                        Utils.activityChangeAnimationSlide(this@ReferAndEarnActivityKt, true)
                    }

                    override fun doOnError(err: Any?) {
                    }
                }, false)
            }
        }
    }

    fun showProSuccessDialog(message: String) {
        Utils.showAlertCustomWithImage(this@ReferAndEarnActivityKt, R.drawable.modal_graphic, getString(R.string.congratulations), message, getString(R.string.my_insights), getString(R.string.not_now)) { view ->
            if (view.id == R.id.btnPositive) {
                val user = NorviRex.getApp().currentUser

                // The insights screen opens only for a non-null user whose isValidDevice is 1.
                // postProReferral sets that flag before showing this dialog.
                if (user != null && user.isValidDevice == 1) {
                    val intent = Intent(this, PlayerInsighsActivity::class.java)
                    intent.putExtra("playerId", user.userId)
                    intent.putExtra("pro_from_tag", ReferAndEarnActivityKt::class.java.simpleName)
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(this, true)
                }

            }
        }
    }

    fun postProReferral(step: ReferEarnStep?) {
        dialog = Utils.showProgress(this, true)
        val paramObject = JsonObject()
        // With a null step, every property is added as a JSON null.
        paramObject.addProperty("plan_id", step?.planId)
        paramObject.addProperty("payment_id", step?.paymentId)
        paramObject.addProperty("price", step?.price)
        paramObject.addProperty("expire_day", step?.expireDay)

        ApiCallManager.enqueue("makeReferAndEarnPro", NorviRex.apiClient.makeReferAndEarnPro(Utils.udid(this@ReferAndEarnActivityKt),
                NorviRex.getApp().accessToken, paramObject), object : CallbackAdapter() {

            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                // Hidden before the error check so that both outcomes close the dialog.
                Utils.hideProgress(dialog)
                if (err != null) {
                    Logger.d("makeReferAndEarnPro err$err")
                    showBottomErrorBar("", err.message)
                    return
                }

                Logger.d("makeReferAndEarnPro" + baseResponse?.jsonObject)

                if (baseResponse != null) {
                    val jsonObject = baseResponse.jsonObject
                    // Marks the cached user as pro with a valid device and saves it through
                    // loginUser. The details are then reloaded so the claimed step shows its new
                    // redeem state.
                    val user = NorviRex.getApp().currentUser!!
                    user.isPro = 1
                    user.isValidDevice = 1
                    NorviRex.getApp().loginUser(user.toJson())
                    showProSuccessDialog(jsonObject.optString("message"))
                    loadReferAndEarnDetails()
                }
            }
        })
    }

    fun postMarketReferral(step: ReferEarnStep?) {

        dialog = Utils.showProgress(this, true)
        val paramObject = JsonObject()
        paramObject.addProperty("plan_id", step?.planId)
        paramObject.addProperty("payment_id", step?.paymentId)
        // Same body as the pro claim, except the price is sent under the key "amount". This claim
        // leaves the stored user unchanged.
        paramObject.addProperty("amount", step?.price)
        paramObject.addProperty("expire_day", step?.expireDay)

        ApiCallManager.enqueue("makeReferAndEarnMarketPost", NorviRex.apiClient.makeReferAndEarnMarketPost(Utils.udid(this@ReferAndEarnActivityKt),
                NorviRex.getApp().accessToken, paramObject), object : CallbackAdapter() {

            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                Utils.hideProgress(dialog)
                if (err != null) {
                    Logger.d("makeReferAndEarnMarketPost err$err")
                    showBottomErrorBar("", err.message)
                    return
                }

                Logger.d("makeReferAndEarnMarketPost" + baseResponse?.jsonObject)

                if (baseResponse != null) {
                    val jsonObject = baseResponse.jsonObject
                    showMarketSuccessDialog(jsonObject.optString("message"))
                    loadReferAndEarnDetails()
                }
            }
        })
    }

    fun emptyViewVisibility(status: Boolean, message: String) {
        // true hides the data layout and false shows it.
        if (status) {
            findViewById<LinearLayout>(R.id.lnrViewData).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.lnrViewData).visibility = View.VISIBLE
        }
    }

    fun setupListeners() {

        findViewById<RecyclerView>(R.id.rvList).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // The item is looked up by position in the adapter's data; it is null before the
                // first successful load creates an adapter.
                val item = referAndEarnAdapterKt?.data?.get(position)
                if (view!!.id == R.id.btnAction) {

                    // Shares the same text as the footer row and then logs a "refer_now" event.
                    Utils.startShare(this@ReferAndEarnActivityKt, null, "text/plain", "Share via",
                            shareText + " " + referralCode + " " + getString(R.string.app_download_link), true, "ReferAndEarn", "ReferAndEarn")

                    try {
                        // Any exception from event logging is printed and swallowed; the share has
                        // already started.
                        FirebaseHelper.getInstance(this@ReferAndEarnActivityKt).logEvent("refer_now", "user_id", NorviRex.getApp().currentUser.userId.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (view.id == R.id.lnrActiveView) {

                    // Only an unlocked reward that is not redeemed yet can be claimed
                    if ((item != null) && (item.isRedeem != null) && (item.isRedeem == 0)
                            && (item.isUnlock != null) && (item.isUnlock == 1)) {

                        // The type decides which claim endpoint is called; any other type does
                        // nothing here.
                        if (item.type.equals("pro")) {
                            postProReferral(item)
                        } else if (item.type.equals("market")) {
                            postMarketReferral(item)
                        }
                    }

                } else if (view.id == R.id.btnContact && item?.type.equals("crictshirt")) {

                    // The t-shirt contact needs the step to be unlocked, but its redeem state is
                    // not checked. The message is the cric_tshirt_contact string filled with the
                    // country code followed directly by the mobile number.
                    if ((item != null) && (item.isUnlock != null) && (item.isUnlock == 1)) {
                        Utils.startShareWhatsAppStatus(this@ReferAndEarnActivityKt, this@ReferAndEarnActivityKt.getString(R.string.cric_tshirt_contact, NorviRex.getApp().currentUser.countryCode + NorviRex.getApp().currentUser.mobile),
                                getString(R.string.contact_phone_number))
                    }
                }
            }

            // Taps on a row itself are ignored; only child views react.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

            }

        })

        findViewById<LinearLayout>(R.id.lnrShare).setOnClickListener {
            Utils.startShare(this@ReferAndEarnActivityKt, null, "text/plain", "Share via",
                    shareText + " " + referralCode + " " + getString(R.string.app_download_link), true, "ReferAndEarn", "ReferAndEarn")

            try {
                // Logs "share_code" here, while the list button logs "refer_now", so the two entry
                // points can be told apart.
                FirebaseHelper.getInstance(this@ReferAndEarnActivityKt).logEvent("share_code", "user_id", NorviRex.getApp().currentUser.userId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews and setupListeners, since both look up views in
        // it.
        setContentView(R.layout.activity_refer_and_earn)
        // Throws if the activity's theme provides no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle(getString(R.string.title_refer_and_earn))
        initViews()

        setupListeners()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super has started finishing the activity, adding the slide exit animation.
        Utils.finishActivitySlide(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow goes through onBackPressed so it gets the same slide animation; the super
        // result is still returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
