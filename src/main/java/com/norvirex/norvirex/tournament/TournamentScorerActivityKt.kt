/*
 * Shows a tournament's scorers in a three-column grid and lets the user add or remove them. The
 * list is first fetched from the tournament detail call. Every later change sends the complete set
 * of scorer user ids to the add-scorer endpoint, and the array that call returns replaces the
 * local list. Removal uses the tapped adapter position as an index into scorerDataset, so the
 * adapter must always be built from that same list. Each request shows a progress dialog kept in
 * the shared dialog field, and its callback hides it.
 */
package com.norvirex.norvirex.tournament

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.norvirex.android.text.style.TypefaceSpan
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.andhra.R
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.AddScorerToTournamentRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.matches.AddPlayerActivity
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.ScorerModelKt
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.fragment_my_match.*

import org.json.JSONArray
import org.json.JSONException

/**
 * Activity that holds the scorer list, the adapter built from it, and the ids read from the
 * launching intent.
 */
class TournamentScorerActivityKt : MultiLingualBaseActivity(), InsightsFilter{
    /**
     * Ids stay 0 until initView reads them from the intent extras; tournamentId is sent with both
     * API calls.
     */
    var tournamentId: Int = 0
    /**
     * Read from the "scorerId" extra and handed to every new adapter as a string.
     */
    var creatorId: Int = 0
    var cityId: Int = 0
    /**
     * Holds the progress dialog of the most recent request; each new request overwrites it before
     * its callback hides it.
     */
    internal var dialog: Dialog? = null
    internal var scorerAdapter: ScorerAdapterKt? = null
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    /**
     * Result codes checked in onActivityResult; the add button launches the player picker with
     * RC_PLAYER_SELECTION.
     */
    val REQ_SEARCH = 4
    val RC_PLAYER_SELECTION = 5
    /**
     * Row order matches the adapter, because a delete tap's position is used directly as an index
     * here.
     */
    internal var scorerDataset: ArrayList<ScorerModelKt> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, since initView reaches the synthetic views of
        // this layout.
        setContentView(R.layout.fragment_my_match)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.scorers_title)
        initView()
    }

    /**
     * Wraps the whole title in a font span covering index 0 to its length before putting it on the
     * action bar; without an action bar the plain title goes to the default handling.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular))
                , 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = s
            Utils.findTextViewTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }


    /**
     * Fetches the tournament detail and rebuilds the list from its "scorers" array, showing the
     * empty message when there are none.
     */
    private fun loadScorers() {
        dialog = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.getTournamentDetail(
            Utils.udid(this@TournamentScorerActivityKt),
            NorviRex.getApp().accessToken,
            tournamentId
        )
        ApiCallManager.enqueue("my_team", call, object : CallbackAdapter(){
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The refresh indicator is cleared whether the call failed or succeeded.
                swipeLayout.isRefreshing = false
                // On error, the server message goes into the empty view in place of the grid.
                if (err != null) {
                    Utils.hideProgress(dialog)
                    emptyViewVisibility(true, err.message)
                    return
                }
                Logger.d("JSON "+response)
               try {
                   val data = response!!.jsonObject
                   if (data != null) {
                       // A fresh list is created, so a missing "scorers" array leaves it empty and
                       // the add-scorer hint is shown.
                       scorerDataset = ArrayList()
                       if (data.optJSONArray("scorers") != null) {
                           val jsonArray = data.optJSONArray("scorers")
                           for (i in 0 until jsonArray.length()) {
                               scorerDataset.add(ScorerModelKt(jsonArray.optJSONObject(i)))
                           }
                       }
                       swipeLayout.isRefreshing = false
                       if (scorerDataset.size == 0) {
                           emptyViewVisibility(true, getString(R.string.add_scorer_msg))
                       } else {
                           emptyViewVisibility(false, "")
                           // A new adapter is created on each load rather than refreshing the old
                           // one, and it is given the creator id and the logged-in user id as
                           // strings.
                           scorerAdapter =
                               ScorerAdapterKt(R.layout.raw_team_data_grid_activity, scorerDataset, this@TournamentScorerActivityKt, true)
                           scorerAdapter!!.creatorId = creatorId.toString()
                           scorerAdapter!!.loginUserId = NorviRex.getApp().currentUser.userId.toString()
                           rvTeams.adapter = scorerAdapter
                       }
                   }
                   Utils.hideProgress(dialog)
               }catch (e: JSONException){
                   e.printStackTrace()
               }
            }
        })

    }
    /**
     * With isEmpty false the grid is shown and the message argument is ignored.
     */
    fun emptyViewVisibility(isEmpty: Boolean, message: String) {
        if (isEmpty) {
            layoutTeamData.visibility = View.GONE
            layoutEmptyView.visibility = View.VISIBLE
            tvMsgEmpty.text = message
        } else {
            layoutTeamData.visibility = View.VISIBLE
            layoutEmptyView.visibility = View.GONE
        }
    }

    /**
     * The launching intent must carry "tournament_id", "scorerId" and "city_id" as Int extras; the
     * non-null assertion and the casts throw otherwise.
     */
    private fun initView() {
        tournamentId = intent?.extras!!["tournament_id"] as Int
        creatorId = intent?.extras!!["scorerId"] as Int
        cityId = intent?.extras!!["city_id"] as Int
        // Pull-to-refresh is turned off, so the indicator only changes through loadScorers.
        swipeLayout.isEnabled = false
        btnDone.visibility = View.VISIBLE
        btnCancel.visibility = View.VISIBLE
        btnDone.text = getString(R.string.add_scorer)
        val layoutManager = GridLayoutManager(this, 3)
        rvTeams.layoutManager = layoutManager

        // Plain item taps do nothing; only a child click on the delete button starts removal.
        rvTeams.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if(view!!.id == R.id.btnDelete) {
                    deleteScorerConfirmation(position)
                }
            }
        })
        // Opens the player picker in scorer mode with no preselected ids, limited to the
        // tournament's city; the choice returns through onActivityResult.
        btnDone.setOnClickListener(View.OnClickListener {
            val intent = Intent(this, AddPlayerActivity::class.java).apply {
                putExtra("player_ids", "")
                putExtra("isAddScorer", true)
                putExtra("city_id", cityId)
            }
            startActivityForResult(intent, RC_PLAYER_SELECTION)
        })

        // Cancel closes the screen with the same slide exit as the home button.
        btnCancel.setOnClickListener(View.OnClickListener { Utils.finishActivitySlide(this) })

        loadScorers()
    }

    /**
     * Asks for confirmation first; only a click on the alert's action button removes the scorer at
     * that position.
     */
    fun deleteScorerConfirmation(position: Int){
        Utils.showAlertNew(
            this,
            getString(R.string.remove),
            getString(R.string.alert_msg_confirmed_delete_scorer),
            "",
            true, 1, getString(R.string.btn_remove),
            getString(R.string.btn_cancel) ,
            View.OnClickListener { view ->
                if(view.id == R.id.btnAction){
                    removeScorer(position)
                }
            }
            ,false)
    }

    /**
     * Removal sends every remaining scorer rather than a delete request. Example: scorers [A, B,
     * C] with index 1 skipped send [{"user_id":A}, {"user_id":C}].
     */
    private fun removeScorer(indexToBeSkip: Int) {
        val scorerArr = JsonArray()
        for (i in scorerDataset.indices) {
            if (indexToBeSkip != i) {
                val `object` = JsonObject()
                `object`.addProperty("user_id", scorerDataset[i].userId)
                scorerArr.add(`object`)
            }
        }
        addScorerToTournament(scorerArr)
    }


    /**
     * Adds one picked player to the current scorers before sending the full list. Gson's
     * JsonArray.contains compares objects by content, so an id already present in the same form is
     * not added twice.
     */
    private fun addSelectedScorer(selectedScorer: Player) {
        val scorerArr = JsonArray()
        for (i in scorerDataset.indices) {
            val `object` = JsonObject()
            `object`.addProperty("user_id", scorerDataset[i].userId)
            if (!scorerArr.contains(`object`)) {
                scorerArr.add(`object`)
            }
        }
        val `object` = JsonObject()
        `object`.addProperty("user_id", selectedScorer.pkPlayerId.toString())
        if (!scorerArr.contains(`object`)) {
            scorerArr.add(`object`)
        }
        addScorerToTournament(scorerArr)
    }


    /**
     * Same as addSelectedScorer for a list of players: existing scorers go first, then each picked
     * player whose id object is not already in the array.
     */
    private fun addSelectedScorers(selectedScorer: ArrayList<Player>) {
        val scorerArr = JsonArray()
        val scorerArray = HashSet<ScorerModelKt>()
        scorerArray.addAll(scorerDataset)
        for (i in scorerDataset.indices) {
            val `object` = JsonObject()
            `object`.addProperty("user_id", scorerDataset[i].userId)
            if (!scorerArr.contains(`object`)) {
                scorerArr.add(`object`)
            }
        }
        for (i in selectedScorer.indices) {
            val `object` = JsonObject()
            `object`.addProperty("user_id", selectedScorer[i].pkPlayerId.toString())
            if (!scorerArr.contains(`object`)) {
                scorerArr.add(`object`)
            }
        }
        addScorerToTournament(scorerArr)
    }

    /**
     * Sends the full scorer array with the tournament id. The response's data array then replaces
     * scorerDataset and the grid is rebuilt.
     */
    private fun addScorerToTournament(scorerArr: JsonArray) {
        Logger.json(scorerArr.toString())
        val addRound = AddScorerToTournamentRequestKt(scorerArr, tournamentId.toString())
        val call = NorviRex.apiClient.addTournamentScorer(
            Utils.udid(this@TournamentScorerActivityKt),
            NorviRex.getApp().accessToken,
            addRound
        )

        // The progress dialog is shown only after the call is built and just before it is queued.
        dialog = Utils.showProgress(this@TournamentScorerActivityKt, true)
        ApiCallManager.enqueue("addTournamentRound", call, object : CallbackAdapter(){
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err "+err)
                    showBottomErrorBar(err.message)
                    Utils.hideProgress(dialog)
                    return
                }
                // The success path expects the response data to be a Gson JsonArray; it is
                // re-parsed as an org.json array because ScorerModelKt takes JSONObjects.
                val data = response!!.data as JsonArray
                Logger.d("getAllRounds "+data)
                try {
                    // The list is cleared in place before parsing, so a parse failure midway
                    // leaves only the entries read so far, and those are what get displayed.
                    scorerDataset.clear()
                    val dataJSONArray = JSONArray(data.toString())
                    for (i in 0 until dataJSONArray.length()) {
                        scorerDataset.add(ScorerModelKt(dataJSONArray.getJSONObject(i)))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // An empty response array shows the add-scorer hint instead of a grid.
                if (scorerDataset.size > 0) {
                    scorerAdapter = ScorerAdapterKt(R.layout.raw_team_data_grid_activity, scorerDataset, this@TournamentScorerActivityKt,true)
                    scorerAdapter!!.creatorId = creatorId.toString()
                    scorerAdapter!!.loginUserId = NorviRex.getApp().currentUser.userId.toString()
                    rvTeams.adapter = scorerAdapter
                    emptyViewVisibility(false, "")
                } else {
                    emptyViewVisibility(true, getString(R.string.add_scorer_msg))
                }
                Utils.hideProgress(dialog)
            }
        })
    }

    /**
     * Shows an alert with a single OK button and no click listener.
     */
    private fun showInfoDialog() {
        Utils.showAlertNew(
            this,
            "2131889453",
            "2131886231",
            "",
            true, 4, getString(R.string.btn_ok),
            "",
            null ,
            true,getString(R.string.app_name),getString(R.string.app_name))

    }

    /**
     * Only RESULT_OK results are handled. A single "Selected Player" parcelable takes precedence
     * over a "player_list" array.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_SEARCH) {
                if (data?.hasExtra("Selected Player")!!) {
                    val `object` = data?.getExtras()!!.getParcelable<Player>("Selected Player")
                    if (`object` != null) {
                        addSelectedScorer(`object`)
                    }
                }
            }else if(requestCode == RC_PLAYER_SELECTION){
                // For the picker result, a null data intent makes the non-null assertion throw.
                if(data?.hasExtra("Selected Player")!!){
                    val `object` = data.extras!!.getParcelable<Player>("Selected Player")
                    if (`object` != null) {
                        addSelectedScorer(`object`)
                    }

                }else{
                    val player = data.getParcelableArrayListExtra<Player>("player_list")

                    // An empty or missing list sends nothing, so the server is not called with an
                    // unchanged set.
                    if ((player?.size ?: 0) > 0 && player != null) {
                        addSelectedScorers(player)
                    }
                }

            }
        }
    }

    /**
     * The language index must be non-null; after switching language the info dialog is shown
     * again.
     */
    override fun onApplyFilter(i: Int?, parameter: String?) {
        Utils.setMultiLang(this, i!!)
        showInfoDialog()
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_bedge_info, menu)
        // hide the help video menu item
        menu.findItem(R.id.action_video_help).isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Every branch then falls through to the default handling and returns its result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            Utils.finishActivitySlide(this)
        } else if (id == R.id.action_info) {

            showInfoDialog()
        }else if (item.itemId == R.id.action_video_help) {
            try {
                val intent = Intent(this, VideoYouTubePlayerActivity::class.java)
                // A video id from the app's help videos is preferred; the string resource is the
                // fallback when none are loaded.
                intent.putExtra(
                    "extra_video_id",
                    if(NorviRex.getApp().helpVideos != null)
                        NorviRex.getApp().helpVideos.addScorerVideo
                     else getString(R.string.help_video_add_scorer)
                )
                startActivity(intent)
            } catch (ane: ActivityNotFoundException) {
                ane.printStackTrace()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Does nothing while no showcase builder has been set.
     */
    fun hideShowCase() {
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder!!.hide()
        }
    }
}
