/*
 * Fetches a list of pro-insight cards from the API, shows them in a RecyclerView and sends
 * child-button taps either to the pro plan chooser or to a sample insights screen picked by the
 * card's type. initViews starts the fetch, and the callback fills learnMoreList and attaches the
 * adapter. learnMoreLoading and reloadLearnMore are shared between onStop and onStart: a load cut
 * short by the screen stopping is cancelled and then run again when the screen starts. A
 * successful plan purchase is passed back to the caller and closes this screen.
 */
package com.norvirex.norvirex.user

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
import com.norvirex.norvirex.insights.PastMatchInsightActivityKT
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.insights.TeamInsighsActivity
import com.norvirex.norvirex.insights.TournamentInsightsActivityKt
import com.norvirex.norvirex.model.ProLearnMoreData
import com.norvirex.norvirex.user.adapter.ProLearnMoreAdapterKt
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException

class ProLearnMoreActivityKt : BaseActivity() {
    /**
     * Created only by the first non-empty response. Later responses replace learnMoreList but do
     * not rebuild this adapter.
     */
    internal var proLearnMoreAdapterKt: ProLearnMoreAdapterKt? = null
    /**
     * Read from the launching intent and handed to the adapter when it is built.
     */
    internal var hideGoPro = false
    /**
     * Links the plan chooser launch in onGoProClick to the check in onActivityResult.
     */
    private val proPlanRequestCode = 100
    internal var learnMoreList = arrayListOf<ProLearnMoreData>()
    internal var shareText: String = ""
    private var learnMoreDialog: Dialog? = null
    /**
     * True from the moment a request is enqueued until its callback runs or onStop cuts it short.
     */
    private var learnMoreLoading = false
    /**
     * Set by onStop when it cancels a request that was still loading, so that onStart fetches the
     * list once more.
     */
    private var reloadLearnMore = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pro_what_cric_insights)
        val actionBar = supportActionBar
        actionBar?.elevation = 0f
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        initViews()
        setupItemClickListener()
    }

    fun initViews() {
        hideGoPro = intent.getBooleanExtra("extra_hide_go_pro", false)
        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(this)
        // Adds 12 dp of top padding, converted to pixels for the current screen density.
        findViewById<RecyclerView>(R.id.rvList).setPadding(0, Utils.convertDp2Pixels(this, 12), 0, 0)
        ViewCompat.setNestedScrollingEnabled(findViewById<RecyclerView>(R.id.rvList), false)
        title = getString(R.string.menu_cric_insight)

        getInsightsWhatYouGetData()
        // Analytics failures are caught here so they cannot stop the screen from finishing its
        // setup.
        try {
            FirebaseHelper.getInstance(this@ProLearnMoreActivityKt)
                .logEvent("ch_pro_learn_more_visit")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The card is used only for the analytics event. If it is null, the !! throws inside the try,
     * the event is skipped, and the plan chooser still opens.
     */
    fun onGoProClick(whatYouGetModel: ProLearnMoreData?) {
        startActivityForResult(
            Intent(this@ProLearnMoreActivityKt, ActivityChooseProPlan::class.java),
            proPlanRequestCode
        )
        Utils.activityChangeAnimationSlide(this@ProLearnMoreActivityKt, true)

        try {
            FirebaseHelper.getInstance(this@ProLearnMoreActivityKt).logEvent(
                "learn_more_go_pro_click",
                "cardType",
                whatYouGetModel!!.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showShareSheet() {
        try {
            // Formats shareText into a string resource to build the message body for the share
            // sheet.
            val shareContent = getString(R.string.share_monthly_scorer_contest, shareText)
            val fillScorerDialogFragment: ShareBottomSheetFragment =
                ShareBottomSheetFragment.newInstance(null)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "text/plain")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareContent)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString(
                "extra_share_content_type",
                this@ProLearnMoreActivityKt.title as String?
            )
            bundle.putString(
                "extra_share_content_name",
                this@ProLearnMoreActivityKt.title as String?
            )
            fillScorerDialogFragment.setArguments(bundle)
            fillScorerDialogFragment.show(
                supportFragmentManager,
                fillScorerDialogFragment.getTag()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true without inflating any menu resource.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.action_share -> {
                // A blank shareText makes the share action do nothing, but the item still counts
                // as handled.
                if (!shareText.isBlank()) {
                    showShareSheet()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Finishes without setting a result, so the caller gets no RESULT_OK from a back press.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onStart() {
        super.onStart()
        if (reloadLearnMore) {
            reloadLearnMore = false
            getInsightsWhatYouGetData()
        }
    }

    /**
     * If the request is still in flight, it is flagged for reload and its dialog is hidden. For
     * example, if the user leaves mid-load, the call is cancelled here, and on return onStart
     * clears the flag and fetches again. The cancel by tag runs even when nothing is loading.
     */
    override fun onStop() {
        if (learnMoreLoading) {
            learnMoreLoading = false
            reloadLearnMore = true
            Utils.hideProgress(learnMoreDialog)
        }
        ApiCallManager.cancelCall("getInsightsWhatYouGetData")
        super.onStop()
    }

    fun getInsightsWhatYouGetData() {
        // Passing true makes the progress dialog show while the request is in flight; it is
        // dismissed in the callback or when the screen stops.
        val dialog: Dialog? = Utils.showProgress(this@ProLearnMoreActivityKt, true)
        learnMoreDialog = dialog
        learnMoreLoading = true
        // The tag given here must match the one passed to cancelCall in onStop, or stopping the
        // screen would not cancel this request.
        ApiCallManager.enqueue(
            "getInsightsWhatYouGetData", NorviRex.apiClient.getInsightLearnMoreData(
                Utils.udid(this@ProLearnMoreActivityKt), NorviRex.getApp().accessToken
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The dialog is hidden and the loading flag is cleared before the error check,
                    // so both happen on success and on failure.
                    Utils.hideProgress(dialog)
                    learnMoreLoading = false
                    if (err != null) {
                        Logger.d("getInsightsWhatYouGetData err $err")
                        return
                    }
                    Logger.d("getInsightsWhatYouGetData ${response!!.data}")
                    try {
                        val jsonArray: JSONArray? = response.jsonArray
                        // A null or empty array leaves the current list and adapter untouched.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            val gson = Gson()
                            learnMoreList.clear()
                            // Because of type erasure, Gson needs the full generic type to build
                            // ProLearnMoreData elements instead of plain maps.
                            val listType = object : TypeToken<ArrayList<ProLearnMoreData?>?>() {}.type
                            // Replaces the list reference with a new one. The clear() above only
                            // empties the old list object.
                            learnMoreList = gson.fromJson(jsonArray.toString(), listType)
                            if (proLearnMoreAdapterKt == null) {
                                proLearnMoreAdapterKt = ProLearnMoreAdapterKt(
                                    R.layout.raw_pro_learn_more,
                                    learnMoreList,
                                    hideGoPro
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

    fun setupItemClickListener() {
        // Only child-view taps are handled. Taps on the row itself go to onSimpleItemClick, which
        // does nothing.
        findViewById<RecyclerView>(R.id.rvList).addOnItemTouchListener(object : OnItemClickListener() {

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // The cast assumes every adapter item is a ProLearnMoreData.
                val whatYouGetData = adapter?.getItem(position) as ProLearnMoreData
                if (view != null && view.id == com.norvirex.andhra.R.id.btnGoPro) {
                    onGoProClick(whatYouGetData)
                } else if (view != null && view.id == R.id.btnSample) {
                    // The type is compared case-insensitively, so "Batting" matches "batting".
                    // Batting, bowling and compare cards all open player insights, keyed by
                    // playerId.
                    if (whatYouGetData.type.toString().lowercase() == "batting" ||
                        whatYouGetData.type.toString().lowercase() == "bowling" ||
                        whatYouGetData.type.toString().lowercase() == "compare") {
                        val intent =
                            Intent(this@ProLearnMoreActivityKt, PlayerInsighsActivity::class.java)
                        intent.putExtra("playerId", whatYouGetData.id)
                        intent.putExtra("pro_from_tag", "Sample")
                        intent.putExtra("isSample", true)

                        startActivity(intent)
                        Utils.activityChangeAnimationSlide(this@ProLearnMoreActivityKt, true)
                    } else if (whatYouGetData.type.toString().lowercase() == "team") {
                        val intent =
                            Intent(this@ProLearnMoreActivityKt, TeamInsighsActivity::class.java)
                        // Unlike the other branches, the team id is passed as a String under
                        // "teamId".
                        intent.putExtra("teamId", whatYouGetData.id.toString())
                        intent.putExtra("pro_from_tag", "Sample")
                        intent.putExtra("isSample", true)

                        startActivity(intent)
                        Utils.activityChangeAnimationSlide(this@ProLearnMoreActivityKt, true)
                    } else if (whatYouGetData.type.toString().lowercase() == "past_match") {
                        val intent =
                            Intent(
                                this@ProLearnMoreActivityKt,
                                PastMatchInsightActivityKT::class.java
                            )
                        intent.putExtra("match_id", whatYouGetData.id)
                        intent.putExtra("isSample",true)
                        intent.putExtra("pro_from_tag", "Sample")
                        startActivity(intent)
                        Utils.activityChangeAnimationSlide(this@ProLearnMoreActivityKt, true)
                    } else if (whatYouGetData.type.toString().lowercase() == "tournament") {
                        val intent =
                            Intent(
                                this@ProLearnMoreActivityKt,
                                TournamentInsightsActivityKt::class.java
                            )
                        intent.putExtra("isSample", true)
                        intent.putExtra("tournament_id", whatYouGetData.id)
                        intent.putExtra("title", "Tournament Insights")
                        intent.putExtra("pro_from_tag", "Sample")
                        startActivity(intent)
                        Utils.activityChangeAnimationSlide(this@ProLearnMoreActivityKt, true)
                    } else if (whatYouGetData.type.toString().lowercase() == "ground".lowercase()) {
                        val intent =
                            Intent(
                                this@ProLearnMoreActivityKt,
                                GroundInsightsActivityKt::class.java
                            )
                        intent.putExtra("isSample", true)
                        intent.putExtra("extra_ground_id", whatYouGetData.id)
                        intent.putExtra("extra_ground_name", "Ground Insights")
                        intent.putExtra("pro_from_tag", "Sample")
                        startActivity(intent)
                        Utils.activityChangeAnimationSlide(this@ProLearnMoreActivityKt, true)
                    }
                }
            }

            // Left empty, so a tap on a plain row has no effect.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and RESULT_OK must match. The chooser's data is then forwarded
        // unchanged to whoever started this screen, and this screen closes.
        if (resultCode == RESULT_OK && requestCode == proPlanRequestCode) {
            setResult(RESULT_OK, data)
            finish()
        }
    }
}
