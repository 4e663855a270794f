/*
 * Drives a score ticker setup screen: it reads match, theme and flag extras from the intent, asks
 * the server for the screen's texts and links, and fills the embed, admin and YouTube sections
 * from the reply. Copy buttons put the shown link on the clipboard, and share buttons pass it to a
 * share sheet. Add posts the entered stream URL, typed youtube or facebook by the radio button.
 * Start streaming either returns RESULT_OK at once or, after confirmation, calls the start
 * endpoint and returns RESULT_OK once the user acknowledges the success alert.
 */
package com.norvirex.norvirex.premium

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_how_to_use_score_ticker.*
import org.json.JSONException

class HowToUseScoreTickerActivityKt : BaseActivity() {
    /**
     * Holds the progress dialog of the initial fetch so its callback can hide it; the other two
     * requests keep their dialog in a local instead.
     */
    internal var dialog: Dialog? = null
    /**
     * Comes from the "tickerTheme" extra and stays "-1" when it is absent; it is sent both in the
     * fetch and as theme_type when streaming starts.
     */
    var themeType="-1"
    /**
     * Last link chosen for sharing, overwritten by whichever share button was tapped.
     */
    private var shareText: String? = null
    /**
     * Comes from the "match_id" extra, defaulting to -1, and identifies the match in all three
     * requests.
     */
    var matchId: Int= -1
    /**
     * A value of 3 makes the start button finish with RESULT_OK without confirmation or any server
     * call; the value is also sent in the fetch.
     */
    var afterSelectionScreenFlag = 0
    /**
     * Comes from the "afterPaymentScreen" extra and is sent unchanged as is_after_purchase_plan.
     */
    var isAfterPurchasePlan = 0
    var isSave = false
    internal lateinit var shareView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_to_use_score_ticker)
        title = getString(R.string.how_to_user_score_ticker)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Extras must be read before fetching, because the request uses matchId, themeType and
        // afterSelectionScreenFlag; if the order were reversed, the defaults would be sent.
        readIntentExtras()
        fetchHowToUseData()
        setClickListeners()
    }

    /**
     * Inflates the shared menu but hides its share and language items, so neither shows on this
     * screen.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)
        val menuShare = menu.findItem(R.id.action_share)
        val menuLang = menu.findItem(R.id.action_lang)
        // The !! throws if the inflated menu lacks either id.
        menuShare!!.isVisible = false
        menuLang!!.isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Up navigation simply finishes; action_share is consumed without doing anything, and other
     * items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val menuId = item.itemId
        when (menuId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.action_share -> {
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun setClickListeners() {
        // Copies whatever tvEmbedLink currently shows, which the fetch filled from
        // embed_link_section.url; any exception ends the handler with no message.
        tvEmbedCopy.setOnClickListener {
            try {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Copied",tvEmbedLink.text.toString())
                clipboard.setPrimaryClip(clip)
                showBottomSuccessBar("", "Copied")
            } catch (e: Exception) {

            }
        }
        // Same as the embed copy, but for the admin link from admin_section.
        tvAdminCopy.setOnClickListener {
            try {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Copied",tvAdminLink.text.toString())
                clipboard.setPrimaryClip(clip)
                showBottomSuccessBar("", "Copied")
            } catch (e: Exception) {

            }
        }

        // Stores the embed link in shareText and passes it to ShareBottomSheetFragment through its
        // arguments bundle, together with a fixed MIME type, dialog title and content type.
        btnEmbedShare.setOnClickListener {
            shareText = tvEmbedLink.text.toString()
            val sheetFragment = ShareBottomSheetFragment.newInstance(null)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "text/plain")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Player Scan Tag")
            bundle.putString("extra_share_content_name", "")
            sheetFragment.arguments = bundle
            sheetFragment.show(supportFragmentManager, sheetFragment.tag)
        }
        // Same bundle as the embed share, with only the shared text taken from tvAdminLink.
        btnAdminShare.setOnClickListener {
            shareText = tvAdminLink.text.toString()
            val sheetFragment = ShareBottomSheetFragment.newInstance(null)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "text/plain")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Player Scan Tag")
            bundle.putString("extra_share_content_name", "")
            sheetFragment.arguments = bundle
            sheetFragment.show(supportFragmentManager, sheetFragment.tag)
        }
        btnAdd.setOnClickListener {
            // No request is made unless Utils.isValidUrl accepts the text; the radio button
            // decides only the url_type sent.
            if(Utils.isValidUrl(edtYoutubeLink.text.toString())){
                setMatchSocialMediaStreamingURL()
            }else{
                showBottomErrorBar("Enter valid youtube link")
            }
        }
        btnStartStreaming.setOnClickListener {
            // Flag 3 skips confirmation and the start request entirely, handing control straight
            // back to the caller with RESULT_OK.
            if(afterSelectionScreenFlag==3){
                setResult(Activity.RESULT_OK)
                finish()
            }else{
                val title: String = getString(R.string.link_score_ticker)
                val positiveBtnText: String = getString(R.string.yes_lets_do_it)
                val negativeBtnText: String = getString(R.string.no_take_me_back)
                // Only a click on the view with id btnAction starts streaming; any other button in
                // the alert leaves the screen as it is.
                Utils.showAlertNew(this, title, getString(R.string.ticket_map_warning), "", false, 3, positiveBtnText, negativeBtnText, { v ->
                    if (v.id == com.norvirex.andhra.R.id.btnAction) {
                        startTickerStreaming()
                    }
                }, false)
            }
        }
    }

    fun fetchHowToUseData() {
        val call = NorviRex.apiClient.getHowToUseTickerData(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            matchId,
            themeType,
            afterSelectionScreenFlag
        )
        // Kept in the dialog field so the asynchronous callback below can dismiss it.
        dialog =Utils.showProgress(this, true)
        ApiCallManager.enqueue("get-power-pramote-data", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, br: BaseResponse?) {
                Utils.hideProgress(dialog)
                // On error the views keep their layout defaults, and only the message is shown.
                if (err != null) {
                    Logger.d("err $err")
                    showBottomErrorBar(err.message)
                    Utils.hideProgress(dialog)
                    return
                }

                Logger.d(br)
                // A null body with no error leaves every view unchanged.
                if (br != null) {
                    val response = br.jsonObject
                    // optJSONObject yields null when a section is missing or is not an object, so
                    // ?.apply skips that whole block; optString yields "" for a missing key, which
                    // blanks the text.
                    val embedLink = response.optJSONObject("embed_link_section")
                    btnStartStreaming.text = response.optString("button_text")
                    tvAddYouTubeLinkNote.text = response.optString("note")
                    embedLink?.apply {
                        // Titles and descriptions are rendered as HTML, while URLs are shown as
                        // plain text so they copy exactly.
                        tvEmbedDescription.text = Html.fromHtml(this.optString("title"))
                        tvEmbedLink.text = this.optString("url")
                        tvEmbedCopy.text = this.optString("primary_button_text")
                        btnEmbedShare.text = this.optString("secondary_button_text")
                    }
                    val adminLink = response.optJSONObject("admin_section")
                    adminLink?.apply {
                        tvAdminDescription.text = Html.fromHtml(this.optString("title"))
                        tvAdminLink.text = this.optString("url")
                        tvAdminCopy.text = this.optString("primary_button_text")
                        btnAdminShare.text = this.optString("secondary_button_text")
                    }

                    val youtubeLinkSection = response.optJSONObject("youtube_link_section")
                    youtubeLinkSection?.apply {
                        tvAddYouTubeLinkTitle.text = this.optString("title")
                        tvAddYouTubeLinkDescription.text = Html.fromHtml(this.optString("description"))
                        btnAdd.text = this.optString("primary_button_text")
                        // Prefills the field with the URL the server already holds, which btnAdd
                        // validates again before sending.
                        edtYoutubeLink.setText(this.optString("url"))
                    }

                }
            }
        })
    }

    fun readIntentExtras() {
        if (intent.hasExtra("tickerTheme")) {
            // Each field changes only when its key is present; if the extra is not a String,
            // getString gives null and toString turns it into the text "null".
            themeType = intent.extras?.getString("tickerTheme").toString()
        }
        if (intent.hasExtra("match_id")) {
            // Bundle.getInt returns the default when the stored value is not an int, so a wrongly
            // typed extra still yields -1.
            matchId = intent.extras?.getInt("match_id", -1) as Int
        }
        if (intent.hasExtra("afterSelectionScreenFlag")) {
            afterSelectionScreenFlag = intent.extras?.getInt("afterSelectionScreenFlag", 0) as Int
        }
        if (intent.hasExtra("afterPaymentScreen")) {
            isAfterPurchasePlan = intent.extras?.getInt("afterPaymentScreen", 0) as Int
        }


    }

    /**
     * Finishes without setting a result, so the caller receives RESULT_CANCELED unless a result
     * was set earlier.
     */
    override fun onBackPressed() {
        finish()
    }

    fun setMatchSocialMediaStreamingURL(){
        val params = JsonObject()
        params.addProperty("match_id", matchId)
        val isYoutube=rbYoutube.isChecked
        // Any state other than rbYoutube checked is sent as "facebook".
        params.addProperty("url_type", if(isYoutube)"youtube" else "facebook")
        params.addProperty("url", edtYoutubeLink.text.toString())

        val call = NorviRex.apiClient.setMatchSocialMediaStreamingURL(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            params
        )

        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("setMatchSocialMediaStreamingURL", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, br: BaseResponse?) {
                Utils.hideProgress(dialog)
                // An error shows the error bar and returns before the success bar.
                if (err != null) {
                    showBottomErrorBar(err.message)
                    Logger.d(" setMatchSocialMediaStreamingURLerr $err")
                    return
                }

                // If br is null, response is null and the chain below evaluates to the string
                // "null", which the success bar then shows.
                val response = br?.jsonObject
                Logger.d("setMatchSocialMediaStreamingURL$br")
                try {
                    showBottomSuccessBar( response?.optString("message").toString())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                Utils.hideProgress(dialog)
            }
        })
    }
    fun startTickerStreaming(){
        val params = JsonObject()
        // The key here is "matchId", whereas setMatchSocialMediaStreamingURL sends "match_id".
        params.addProperty("matchId", matchId)
        params.addProperty("is_after_purchase_plan", isAfterPurchasePlan)
        params.addProperty("theme_type", themeType)
        val call = NorviRex.apiClient.startTickerStreaming(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            params
        )

        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("updateYoutubeVideoWithMatch", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, br: BaseResponse?) {
                Utils.hideProgress(dialog)
                // An error shows the error bar and returns before the success alert.
                if (err != null) {
                    showBottomErrorBar(err.message)
                    Logger.d(" updateYoutubeVideoWithMatcherr $err")
                    return
                }

                Logger.d("updateYoutubeVideoWithMatch$br")
                try {
                    // The caller gets RESULT_OK only after the user taps btnAction on this success
                    // alert.
                    Utils.showAlertNew(this@HowToUseScoreTickerActivityKt, "", getString(R.string.ticker_start_streaming_success_msg), "", false, 2, getString(R.string.btn_ok), "", { v ->
                        if (v.id == com.norvirex.andhra.R.id.btnAction) {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }, false)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                Utils.hideProgress(dialog)
            }
        })
    }
}
