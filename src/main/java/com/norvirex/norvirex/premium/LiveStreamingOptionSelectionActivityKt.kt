/*
 * Loads the live-streaming options for one match from the server, lists them vertically, and on a
 * tap routes to a follow-up screen chosen by the option's type and afterSelectionScreenFlag. The
 * match id and source come from the launching intent; the request fills options through Gson, and
 * the list adapter is built from that list on the first successful load. Clicks read options by
 * adapter position, so the list and what is shown must stay in step. onStop cancels an unfinished
 * request and sets reloadOptionsOnStart so that onStart loads again. When any child screen answers
 * RESULT_OK, its data is passed to this screen's caller and the screen closes.
 */
package com.norvirex.norvirex.premium

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import com.norvirex.android.text.style.TypefaceSpan
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.LiveStreamOptionSelectionModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import java.lang.reflect.Type
import org.json.JSONException

class LiveStreamingOptionSelectionActivityKt : BaseActivity() {

    var dialog: Dialog? = null
    var liveStreamOptionSelectionAdapterKt: LiveStreamOptionSelectionAdapterKt? = null
    /**
     * These three codes tell onActivityResult which child screen answered, though all three lead
     * to the same forward-and-finish handling.
     */
    private val LIVE_STREAM_REQUEST_CODE = 1
    private val SCORE_TICKER_LANDING_REQUEST_CODE = 2
    private val SCORE_TICKER_THEME_REQUEST_CODE = 3

    /**
     * Stays -1 when the intent has no match_id, and that value is still sent to the API and to the
     * analytics event.
     */
    var matchId = -1
    private var options: ArrayList<LiveStreamOptionSelectionModel>? = arrayListOf()
    var source = ""
    /**
     * Set only by onStop while the progress dialog is still up, which means no response had
     * arrived; onStart reads it and clears it.
     */
    private var reloadOptionsOnStart = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_post_plans)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        initViews()
        setupItemClickListener()
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The home arrow goes through onBackPressed so that it closes with the same slide animation as
     * the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Applies the font span over the whole title, from 0 to its length, before handing it to the
     * action bar; without an action bar the plain framework title is used. The assignment in
     * initViews goes through this override.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)),
                0,
                s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = s
            Utils.findTextViewTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    override fun onBackPressed() {
        Utils.finishActivitySlide(this)
    }

    override fun onStop() {
        super.onStop()
        // Cancelling by tag on stop keeps the callback from touching views or the progress dialog
        // after the screen is hidden; a load cut off this way runs again on return.
        ApiCallManager.cancelCall("getLiveStreamingOptionsData")
        // Both response paths hide the dialog, so a dialog still showing here means the load never
        // finished and must be repeated.
        if (dialog?.isShowing == true) {
            Utils.hideProgress(dialog)
            reloadOptionsOnStart = true
        }
    }

    override fun onStart() {
        super.onStart()
        if (reloadOptionsOnStart) {
            // The flag is cleared before reloading so that a later onStart does not start the same
            // request again.
            reloadOptionsOnStart = false
            loadLiveStreamingOptions()
        }
    }

    fun initViews() {
        findViewById<RecyclerView>(R.id.rvPostPlans).layoutManager = LinearLayoutManager(this@LiveStreamingOptionSelectionActivityKt, RecyclerView.VERTICAL, false)
        // Hides the cancel button, note and bottom bar that this layout contains but this screen
        // does not show.
        findViewById<Button>(R.id.btnCancel).visibility = View.GONE

        // matchId has to be read before loadLiveStreamingOptions below, because the request body
        // uses it.
        if (intent != null && intent.hasExtra("match_id")) {
            matchId = intent.extras!!.getInt("match_id", -1)
        }

        title = getString(R.string.live_streaming_option_title)
        findViewById<TextView>(R.id.tvNote).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layBottom).visibility = View.GONE
        loadLiveStreamingOptions()

        if (intent.hasExtra("isFromSource")) {
            // If the extra exists but is not a String, getString returns null and toString turns
            // it into the text "null".
            source = intent.extras?.getString("isFromSource").toString()
        }

        // Any exception while building or sending the event, for example from reading the current
        // user, is printed and ignored so screen setup carries on.
        try {
            FirebaseHelper.getInstance(this).logEvent(
                "ch_live_stream_options",
                "matchid",
                matchId.toString(),
                "source",
                source,
                "userid",
                NorviRex.getApp().currentUser.userId.toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadLiveStreamingOptions() {
        // Each load replaces the dialog field, and the callback hides whatever dialog the field
        // holds when the response comes back.
        dialog = Utils.showProgress(this, true)
        // The tag must match the one passed to cancelCall in onStop, or the request cannot be
        // cancelled.
        ApiCallManager.enqueue("getLiveStreamingOptionsData", NorviRex.apiClient.getLiveStreamingOptionsData(Utils.udid(this), NorviRex.getApp().accessToken, matchId),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // On an error the message goes to the bottom error bar and the list already on
                    // screen is left unchanged.
                    if (err != null) {
                        Utils.hideProgress(dialog)
                        Logger.d("err $err")

                        val errorDetails: String = err.message

                        showBottomErrorBar(errorDetails)
                        return
                    }
                    Utils.hideProgress(dialog)
                    val jsonObject = response!!.getJsonObject()
                    Logger.d("getLiveStreamingOptionsData $jsonObject")


                    try {
                        //options
                        val optionsArray = jsonObject.optJSONArray("options")
                        // optString gives an empty string when button_text is absent, so the
                        // button text is set even if options is missing.
                        findViewById<Button>(R.id.btnNext).setText(jsonObject.optString("button_text"))
                        if (optionsArray != null) {
                            val gsonObj = Gson()
                            val listType: Type = object : TypeToken<ArrayList<LiveStreamOptionSelectionModel>>() {}.type
                            // Gson reads the array's JSON text into a list of models; the cast
                            // matches the TypeToken type above.
                            options = gsonObj.fromJson<Any>(optionsArray.toString(), listType) as ArrayList<LiveStreamOptionSelectionModel>
                            // The adapter is built only once, on the first successful load, around
                            // the list that options holds at that moment.
                            if (liveStreamOptionSelectionAdapterKt == null) {
                                liveStreamOptionSelectionAdapterKt = LiveStreamOptionSelectionAdapterKt(R.layout.raw_live_stream_option_selection, options!!)
                                findViewById<RecyclerView>(R.id.rvPostPlans).setAdapter(liveStreamOptionSelectionAdapterKt)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    fun setupItemClickListener() {
        findViewById<RecyclerView>(R.id.rvPostPlans).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // When the option at the position is null, equals on the null type gives false, so
                // nothing opens; types other than these two are ignored as well.
                if (options?.get(position)?.type.equals("LIVE_STREAM")) {
                    openLiveStreamFlow(options?.get(position))
                } else if (options?.get(position)?.type.equals("SCORE_TICKER")) {
                    openScoreTickerFlow(options?.get(position))
                }
            }
        })

    }

    fun openLiveStreamFlow(liveStreamOptionSelectionModel: LiveStreamOptionSelectionModel?) {
        // Flag 3 skips the landing screen and returns the paid transaction id together with a
        // start-streaming marker straight to this screen's caller.
        if (liveStreamOptionSelectionModel?.afterSelectionScreenFlag == 3) {
            val resultIntent = Intent()
            resultIntent.putExtra("extra_transaction_id", liveStreamOptionSelectionModel.streamingPaidTransactionId)
            resultIntent.putExtra("extra_is_start_streaming", true)
            setResult(RESULT_OK, resultIntent)
            finish()
        } else {
            val intent = Intent(this@LiveStreamingOptionSelectionActivityKt, LiveStreamLandingActivityKtV1::class.java)
            // All of this screen's extras, including match_id, go to the landing screen, and the
            // source is then set to LIVE_STREAM_OPTION.
            val requestExtras = getIntent().getExtras()
            if (requestExtras != null) {
                intent.putExtras(requestExtras);
            }

            // Only flag 1 turns on plan-select mode; any other value that is not 3, such as 0 or a
            // null model, opens the landing screen in its normal mode.
            val isPlanSelectMode = liveStreamOptionSelectionModel?.afterSelectionScreenFlag == 1

            if (isPlanSelectMode) {
                intent.putExtra("is_plan_select_mode", true)
            }
            intent.putExtra("isFromSource", "LIVE_STREAM_OPTION")
            startActivityForResult(intent, LIVE_STREAM_REQUEST_CODE)

            Utils.activityChangeAnimationSlide(this, true)
        }
    }

    fun openScoreTickerFlow(scoreTickerFlowSelectedModel: LiveStreamOptionSelectionModel?) {
        // Flags 0 and 1 open the ticker landing screen, with 1 adding plan-select mode, and 2
        // opens theme selection. Any other value, or a null model or flag, opens the how-to
        // screen; for example, flag 4 opens it with afterSelectionScreenFlag 4 and the option's
        // theme. Theme selection and the how-to screen share one request code.
        when (scoreTickerFlowSelectedModel?.afterSelectionScreenFlag) {
            0, 1 -> {
                val intent = Intent(
                    this@LiveStreamingOptionSelectionActivityKt,
                    ScoreTickerLandingActivityKtV1::class.java
                )
                val requestExtras = getIntent().getExtras()
                if (requestExtras != null) {
                    intent.putExtras(requestExtras);
                }

                val isPlanSelectMode = scoreTickerFlowSelectedModel?.afterSelectionScreenFlag == 1

                if (isPlanSelectMode) {
                    intent.putExtra("is_plan_select_mode", true)
                }
                startActivityForResult(intent, SCORE_TICKER_LANDING_REQUEST_CODE)
                Utils.activityChangeAnimationSlide(this, true)
            }
            2 -> {
                val intent = Intent(
                    this@LiveStreamingOptionSelectionActivityKt,
                    ScoreTickerThemeSelectionActivityKt::class.java
                )
                val requestExtras = getIntent().getExtras()
                if (requestExtras != null) {
                    intent.putExtras(requestExtras);
                }
                startActivityForResult(intent, SCORE_TICKER_THEME_REQUEST_CODE)
                Utils.activityChangeAnimationSlide(this, true)
            }
            else -> {
                val intent = Intent(
                    this@LiveStreamingOptionSelectionActivityKt,
                    HowToUseScoreTickerActivityKt::class.java
                )
                val requestExtras = getIntent().getExtras()
                if (requestExtras != null) {
                    intent.putExtras(requestExtras);
                }
                intent.putExtra("tickerTheme", scoreTickerFlowSelectedModel?.themeType)
                intent.putExtra("afterSelectionScreenFlag", scoreTickerFlowSelectedModel?.afterSelectionScreenFlag)
                startActivityForResult(intent, SCORE_TICKER_THEME_REQUEST_CODE)
                Utils.activityChangeAnimationSlide(this, true)
            }
        }
    }


    /**
     * Results other than RESULT_OK, such as a cancelled child screen, leave the user here to pick
     * another option. Results with an unknown request code are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == LIVE_STREAM_REQUEST_CODE) {
                setResult(RESULT_OK, data)
                finish()
            } else if (requestCode == SCORE_TICKER_LANDING_REQUEST_CODE) {
                setResult(RESULT_OK, data)
                finish()
            } else if (requestCode == SCORE_TICKER_THEME_REQUEST_CODE) {
                setResult(RESULT_OK, data)
                finish()
            }

        }
    }
}
