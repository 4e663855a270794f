/*
 * Shows a list of cards describing pro insight features, fetched from the server, and lets the
 * user open a sample insight screen or go to plan purchase. On create, the list view is set up and
 * the data request starts. The response is parsed into learnMoreList and bound to an adapter once.
 * Taps on child buttons of each row go either to the plan chooser, whose success result closes
 * this screen, or to a sample screen picked by the card's type. The request tag and the progress
 * dialog are shared with onStop, which cancels and hides them, and onRestart fetches again if no
 * adapter was ever created.
 */
package com.norvirex.norvirex.user

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.GroundInsightsActivityKt
import com.norvirex.norvirex.insights.LearnMoreABTestingAdapter
import com.norvirex.norvirex.insights.PastMatchInsightActivityKT
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.insights.TeamInsighsActivity
import com.norvirex.norvirex.insights.TournamentInsightsActivityKt
import com.norvirex.norvirex.model.ProLearnMoreData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import org.json.JSONException
import java.util.Locale

class ProLearnMoreABTestingActivityKt : BaseActivity() {
    /**
     * Replaced with a new list parsed from each non-empty response, and handed to the adapter when
     * the adapter is first created.
     */
    internal var learnMoreList = ArrayList<ProLearnMoreData>()
    /**
     * Stays null until a response with at least one item arrives, and onRestart uses that null to
     * decide whether to fetch again.
     */
    internal var proLearnMoreAdapterKt: LearnMoreABTestingAdapter? = null
    internal var hideGoPro = false
    /**
     * Share is only offered from the menu when this holds non-blank text.
     */
    internal var shareText = ""
    /**
     * Matched in onActivityResult to tell the plan chooser's result apart from other results.
     */
    private val chooseProPlanRequestCode = 100
    /**
     * Kept as a field so onStop can hide the dialog even while the request is still pending.
     */
    private var learnMoreDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pro_what_cric_insights)
        supportActionBar?.elevation = 0f
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setupViews()
        // The touch listener is attached after setupViews, but it reads rows only from whatever
        // adapter is present at tap time, so the order does not matter for the later data.
        setItemClickListener()
    }

    fun setupViews() {
        hideGoPro = intent.getBooleanExtra("extra_hide_go_pro", false)
        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(this)
        // Adds 12 dp of top padding only; the left, right and bottom padding are set to 0.
        findViewById<RecyclerView>(R.id.rvList).setPadding(0, Utils.convertDp2Pixels(this, 12), 0, 0)
        ViewCompat.setNestedScrollingEnabled(findViewById<RecyclerView>(R.id.rvList), false)
        title = getString(R.string.menu_cric_insight)
        // Starts the network request before the analytics event is logged, so a failure in logging
        // cannot stop the fetch.
        getInsightsWhatYouGetData()
        // Logging failures are caught and printed so they never break screen setup.
        try {
            FirebaseHelper.getInstance(this).logEvent("ch_pro_learn_more_visit")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // Returns true without inflating a menu, so items offered here come only from elsewhere.
        return true
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                onBackPressed()
                true
            }

            R.id.action_share -> {
                // An empty or whitespace-only share text still consumes the click but opens
                // nothing.
                if (!shareText.isBlank()) {
                    showShareDialog()
                }
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    fun openProPlan(whatYouGetModel: ProLearnMoreData) {
        val intent = Intent(this, ActivityChooseProPlan::class.java)
        // Started for a result so that a successful plan choice can close this screen too, see
        // onActivityResult.
        startActivityForResult(intent, chooseProPlanRequestCode)
        Utils.activityChangeAnimationSlide(this, true)
        try {
            // The card's type is logged as cardType, so analytics can tell which card led to the
            // click.
            FirebaseHelper.getInstance(this).logEvent(
                "ch_pro_learn_more_go_pro_click",
                "cardType", whatYouGetModel.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showShareDialog() {

        try {
            // The share text is inserted into a formatted string resource, so the final message
            // depends on that resource's format.
            val shareMessage = getString(R.string.share_monthly_scorer_contest, shareText)

            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(null)

            val data = Bundle()
            data.putString("extra_share_type", "text/plain")
            data.putString("dialog_title", "Share via")
            data.putString("extra_share_text", shareMessage)
            data.putBoolean("extra_is_share", true)
            // The title is cast to String; if it is some other CharSequence the cast throws, the
            // catch below prints it, and no sheet is shown.
            data.putString("extra_share_content_type", this.title as String)
            data.putString("extra_share_content_name", this.title as String)
            bottomSheetFragment.arguments = data

            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        // The tag must match the one passed to ApiCallManager.enqueue in
        // getInsightsWhatYouGetData, or the pending call is not cancelled.
        ApiCallManager.cancelCall("getInsightsWhatYouGetData")
        Utils.hideProgress(learnMoreDialog)
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        // Refetches only when no adapter exists, meaning the first load was cancelled in onStop,
        // returned an error, or came back empty.
        if (proLearnMoreAdapterKt == null) {
            getInsightsWhatYouGetData()
        }
    }

    fun setItemClickListener() {

        findViewById<RecyclerView>(R.id.rvList).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                // The tapped row is read from the adapter by position and cast to
                // ProLearnMoreData.
                val proLearnMore = adapter?.getItem(position) as ProLearnMoreData
                // The Go Pro button id comes from a different R class than the sample button id.
                if (view?.id == com.norvirex.andhra.R.id.btnGoPro) {
                    openProPlan(proLearnMore)
                } else if (view?.id == R.id.btnSample) {
                    // The type is lower-cased before matching, so "Team" and "TEAM" both route to
                    // the team screen. A null type becomes "null" and matches no branch, and any
                    // type without a branch does nothing.
                    when (proLearnMore.type.toString().lowercase(Locale.getDefault())) {
                        "team" -> {
                            val intent = Intent(
                                this@ProLearnMoreABTestingActivityKt,
                                TeamInsighsActivity::class.java
                            )
                            // Only the team screen gets the id as a string, through the template;
                            // the other screens get the id value as it is.
                            intent.putExtra("teamId", "${proLearnMore.id}")
                            intent.putExtra("pro_from_tag", "Sample")
                            intent.putExtra("isSample", true)
                            startActivity(intent)
                            Utils.activityChangeAnimationSlide(this@ProLearnMoreABTestingActivityKt, true)
                        }

                        "tournament" -> {
                            val intent = Intent(
                                this@ProLearnMoreABTestingActivityKt,
                                TournamentInsightsActivityKt::class.java
                            )
                            intent.putExtra("isSample", true)
                            intent.putExtra("tournament_id", proLearnMore.id)
                            intent.putExtra("title", "Tournament Insights")
                            intent.putExtra("pro_from_tag", "Sample")
                            startActivity(intent)
                            Utils.activityChangeAnimationSlide(this@ProLearnMoreABTestingActivityKt, true)
                        }

                        "batting", "bowling" , "player", "compare" -> {
                            val intent = Intent(
                                this@ProLearnMoreABTestingActivityKt,
                                PlayerInsighsActivity::class.java
                            )
                            intent.putExtra("playerId", proLearnMore.id)
                            intent.putExtra("pro_from_tag", "Sample")
                            intent.putExtra("isSample", true)
                            startActivity(intent)
                            Utils.activityChangeAnimationSlide(this@ProLearnMoreABTestingActivityKt, true)
                        }

                        "GROUND".lowercase() -> {
                            val intent = Intent(
                                this@ProLearnMoreABTestingActivityKt,
                                GroundInsightsActivityKt::class.java
                            )
                            intent.putExtra("isSample", true)
                            intent.putExtra("extra_ground_id", proLearnMore.id)
                            intent.putExtra("extra_ground_name", "Ground Insights")
                            intent.putExtra("pro_from_tag", "Sample")
                            startActivity(intent)
                            Utils.activityChangeAnimationSlide(this@ProLearnMoreABTestingActivityKt, true)
                        }

                        "past_match", "match" -> {
                            val intent =
                                Intent(this@ProLearnMoreABTestingActivityKt, PastMatchInsightActivityKT::class.java)
                            intent.putExtra("match_id", proLearnMore.id)
                            intent.putExtra("isSample", true)
                            intent.putExtra("pro_from_tag", "Sample")
                            startActivity(intent)
                            Utils.activityChangeAnimationSlide(this@ProLearnMoreABTestingActivityKt, true)
                        }
                    }
                }
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the plan chooser is handled; a cancel leaves this screen
        // open.
        if (resultCode == Activity.RESULT_OK && requestCode == chooseProPlanRequestCode) {
            // Passes the plan chooser's result and data on to whoever opened this screen, then
            // closes.
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    fun getInsightsWhatYouGetData() {
        var dialog: Dialog? = null
        dialog = Utils.showProgress(this, true)
        learnMoreDialog = dialog
        ApiCallManager.enqueue(
            "getInsightsWhatYouGetData",
            NorviRex.apiClient.getInsightLearnMoreDataVersionTwo(
                Utils.udid(this), NorviRex.getApp().accessToken, "en"
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    // Hides the dialog captured for this request, not the field, so a later
                    // request's dialog is left alone.
                    Utils.hideProgress(dialog)
                    if (errorResponse != null) {
                        Logger.d("getInsightsWhatYouGetData err $errorResponse")
                        // On error the list and adapter stay as they were, so a null adapter lets
                        // onRestart try again.
                        return
                    }
                    Logger.d("getInsightsWhatYouGetData ${baseResponse!!.data}")
                    try {
                        val jsonArray = baseResponse.jsonArray
                        // A null or empty array leaves the list and adapter unchanged.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            val gson = Gson()
                            // Empties the old list object before the field is pointed at the newly
                            // parsed one.
                            learnMoreList.clear()

                            val listType =
                                object : TypeToken<ArrayList<ProLearnMoreData>>() {}.type
                            // Gson builds a new ArrayList from the array's JSON text, using the
                            // TypeToken so that items become ProLearnMoreData.
                            learnMoreList = gson.fromJson(jsonArray.toString(), listType)

                            // The adapter is created and attached only on the first successful
                            // load; later loads replace learnMoreList without giving it to the
                            // existing adapter.
                            if (proLearnMoreAdapterKt == null) {
                                proLearnMoreAdapterKt = LearnMoreABTestingAdapter(
                                    this@ProLearnMoreABTestingActivityKt, R.layout.raw_learnmore_main_ab_testing,
                                    learnMoreList
                                )

                                findViewById<RecyclerView>(R.id.rvList).adapter = proLearnMoreAdapterKt
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }
}
