/*
 * Shows a tournament's rounds in a list. The user can add or delete rounds there, or, when the
 * screen is opened in selection mode, pick one round and return its id to the caller. setupViews
 * reads the tournament id and selection flag from the launching intent and wires the list and
 * button listeners. loadRounds then fetches rounds from the server into the shared rounds list and
 * builds a new adapter over it. Deleting a round asks for confirmation, calls the server, then
 * removes the item from rounds and notifies the adapter, and an OK result from the add-round
 * screen reloads the list.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.norvirex.android.text.style.TypefaceSpan
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Round
import com.google.gson.JsonArray
import com.orhanobut.logger.Logger
import org.json.JSONArray
import org.json.JSONException

class TournamentRoundsActivityKt : MultiLingualBaseActivity(), InsightsFilter {

    /**
     * Request code for the add-round screen, matched in onActivityResult. It keeps its initial
     * value of 0.
     */
    private var addRoundRequestCode = 0
    /**
     * Holds the progress dialog opened by loadRounds so that the asynchronous callback can hide
     * it.
     */
    internal var dialog: Dialog? = null
    /**
     * Stays null until a load returns at least one round, and is replaced by a new adapter on
     * every such load.
     */
    internal var roundAdapter: AddRoundAdapterKt? = null
    internal var tournamentId: Int = 0
    /**
     * True only when the launching intent carries "hasSelectOption" as true. It makes Done return
     * the selected round id and is passed to the adapter.
     */
    internal var isRoundSelection: Boolean = false
    /**
     * One list instance is shared with the adapter and sent to the add-round screen. loadRounds
     * clears and refills it in place, so the adapter and this activity always see the same items.
     */
    internal var rounds: ArrayList<Round> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses the player matches layout; its rvMatches, btnAddTeam, btnCancel and viewEmpty
        // views serve the rounds list here.
        setContentView(R.layout.fragment_player_matches)
        // The !! requires the theme to supply an action bar; without one this throws.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.rounds_title)
        // setupViews must run before loadRounds, because loadRounds builds its request from the
        // tournamentId that setupViews sets.
        setupViews()
        loadRounds()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()

        when (id) {
            android.R.id.home -> {
                Utils.finishActivitySlide(this)
            }

            R.id.action_info -> {
                showInfoDialog()
            }

            R.id.action_video_help -> {

                try {
                    val intent = Intent(this, VideoYouTubePlayerActivity::class.java)
                    // Uses the app's help video id for rounds when helpVideos has been loaded,
                    // otherwise the fallback string resource.
                    intent.putExtra("extra_video_id", if (NorviRex.getApp().helpVideos != null) NorviRex.getApp().helpVideos.roundGroupVideo else getString(R.string.help_video_round_group))
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        }

        // Every branch falls through to super, so the return value is the base class's result even
        // for items handled above.
        return super.onOptionsItemSelected(item)

    }

    /**
     * To add new round
     *
     * @param view
     */
    fun onAddRoundClick(view: View) {
        // Sends the tournament id and the current rounds list; the result comes back through
        // onActivityResult under addRoundRequestCode.
        val intent = Intent(this, AddRoundsActivityKt::class.java)
        intent.putExtra("tournament_id", tournamentId)
        intent.putExtra("extra_tournament_rounds", rounds)
        startActivityForResult(intent, addRoundRequestCode)
    }

    /**
     * Select the round for adding new group in it
     *
     * @param view
     */
    fun onDoneClick(view: View) {

        if (isRoundSelection) {
            // A selectedPos of -1 means no row is chosen and shows an error bar; for example,
            // selectedPos 2 returns data[2].roundId as "tournament_round_id".
            if (roundAdapter != null && roundAdapter!!.selectedPos > -1) {
                val returnIntent = Intent()
                returnIntent.putExtra("tournament_round_id", roundAdapter!!.data[roundAdapter!!.selectedPos].roundId)
                setResult(Activity.RESULT_OK, returnIntent)
                Utils.finishActivitySlide(this)
            } else {
                CommonUtilsKt.showBottomErrorBar(this, getString(R.string.msg_add_rounds))
            }
        } else {
            // Outside selection mode the button only closes the screen and sets no result.
            Utils.finishActivitySlide(this)
        }
    }

    /**
     * Set title in toolbar
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            // Spans the whole text, from 0 to its length, with a TypefaceSpan built from the
            // font_roboto_slab_regular string before giving it to the action bar.
            val s = SpannableString(title)
            s.setSpan(
                TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = s
            Utils.findTextViewTitle(s.toString(), supportActionBar, this)
        } else {
            // Without an action bar the plain platform title is used instead.
            super.setTitle(title)
        }
    }

    /**
     * Navigate to [TournamentGroupsActivityKt] to add a group
     */
    private fun onAddGroupClick(view: View) {
        // Reached through the listener property from the add-groups alert. Only the alert's
        // btnAction button opens the groups screen; other buttons do nothing.
        if (view.id == com.norvirex.andhra.R.id.btnAction) {
            val intent = Intent(this, TournamentGroupsActivityKt::class.java)
            // Opens the groups screen with extra_is_add_group set and the same tournament id.
            intent.putExtra("extra_is_add_group", true)
            intent.putExtra("tournament_id", tournamentId)
            startActivity(intent)
        }

    }

    /**
     * Delete round on the server
     *
     * @param position
     */
    fun deleteRound(round: Round, position: Int) {
        val activity = this
        // The progress dialog is shown before the request and hidden first thing in the callback,
        // on both error and success.
        val progressDialog = Utils.showProgress(activity, true)
        ApiCallManager.enqueue("delete_match", NorviRex.apiClient.deleteTournamentRound(Utils.udid(this), NorviRex.getApp().accessToken, round.roundId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(progressDialog)

                // On error the list stays unchanged and the server's message is shown.
                if (err != null) {
                    Logger.d("err $err")
                    CommonUtilsKt.showBottomErrorBar(activity, err.message)
                    return
                }
                try {
                    // Removes the round by equality, then notifies at the tapped position. Because
                    // the adapter was built on this same list, position must still be that round's
                    // index there.
                    activity.rounds.remove(round)
                    activity.roundAdapter!!.notifyItemRemoved(position)
                    // Deleting the last round switches to the empty state.
                    if (activity.rounds.size == 0)
                    activity.emptyViewVisibility(true, getString(R.string.add_Rounds_msg))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Fetch all rounds of the tournament
     *
     */
    fun loadRounds() {
        val activity = this
        // The request uses tournamentId, so setupViews must already have read it from the intent.
        val roundsCall = NorviRex.apiClient.getTournamentRound(Utils.udid(this), NorviRex.getApp().accessToken, tournamentId)
        dialog = Utils.showProgress(activity, true)
        ApiCallManager.enqueue("getAllRounds", roundsCall, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // Any error except code 23010 hides the progress, shows the empty state and stops.
                // Code 23010 goes on to parse the response like a success.
                if (err != null && err.code != 23010) {
                    Logger.d("err $err")
                    Utils.hideProgress(dialog)
                    emptyViewVisibility(true, getString(R.string.add_Rounds_msg))
                    return
                }
                // The data is cast to a Gson JsonArray, then re-parsed from its string form into
                // an org.json JSONArray, so that each element can be passed to Round's JSONObject
                // constructor.
                val jsonObject = response!!.data as JsonArray
                Logger.d("getAllRounds $jsonObject")

                try {
                    //clear previous rounds and add new rounds in existing rounds array
                    rounds.clear()
                    val roundArr = JSONArray(jsonObject.toString())
                    for (i in 0 until roundArr.length()) {
                        val r = Round(roundArr.getJSONObject(i))
                        rounds.add(r)
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // With at least one round, stores true under KEY_ROUND_ADDED plus the tournament
                // id (tournament 12 gives KEY_ROUND_ADDED followed by 12), then attaches a new
                // adapter in the current selection mode.
                if (rounds.size > 0) {
                    val preferenceUtil = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
                    preferenceUtil!!.putBoolean(AppConstants.KEY_ROUND_ADDED + tournamentId, true)
                    roundAdapter = AddRoundAdapterKt(R.layout.raw_add_rounds, rounds, activity, isRoundSelection, false)
                    findViewById<RecyclerView>(R.id.rvMatches).adapter = roundAdapter
                    emptyViewVisibility(false, "")
                } else {
                    // An empty result, or a parse failure that left rounds empty, shows the empty
                    // state instead of an adapter.
                    emptyViewVisibility(true, getString(R.string.add_Rounds_msg))
                }
                // On this path the progress dialog is hidden only after the list or empty view is
                // in place.
                Utils.hideProgress(dialog)
            }
        })

    }

    /**
     * Set visibility of empty view and msg/title for empty text view
     *
     * @param isVisble
     * @param msg
     */
    fun emptyViewVisibility(isVisble: Boolean, msg: String) {
        // Resets the empty view to zero margins and full height so that it fills the layout, pads
        // the detail text by 25dp on each side and gives it a white background.
        if (isVisble) {
            val lp = findViewById<View>(R.id.viewEmpty).layoutParams as RelativeLayout.LayoutParams
            lp.setMargins(0, 0, 0, 0)
            lp.height = RecyclerView.LayoutParams.MATCH_PARENT
            findViewById<View>(R.id.viewEmpty).layoutParams = lp
            findViewById<TextView>(R.id.tvDetail).setPadding(Utils.convertDp2Pixels(this, 25), 0, Utils.convertDp2Pixels(this, 25), 0)
            findViewById<View>(R.id.viewEmpty).setBackgroundResource(R.color.white)

            findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvDetail).text = Utils.getLocaleString(this, R.string.add_Rounds_msg)
            findViewById<TextView>(R.id.tvTitle).text = Utils.getSpanTextSingle(this, getString(R.string.title_activity_add_rounds),
                    getString(R.string.title_activity_add_rounds))
            findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(R.drawable.rounds_blank_state)
        } else {
            // Hiding only changes visibility; the layout changes made by the visible branch
            // remain.
            findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        }
    }

    /**
     * Initialize views and their listener
     */
    fun setupViews() {
        val intent = intent.extras
        // The launching intent must carry tournament_id as an Int; if the extra is missing, the
        // cast throws.
        tournamentId = intent?.get("tournament_id") as Int
        // Selection mode stays false when the extra is absent.
        if (this.intent.hasExtra("hasSelectOption"))
            isRoundSelection = this.intent.extras!!.getBoolean("hasSelectOption", false)
        findViewById<Button>(R.id.btnAddTeam).visibility = View.VISIBLE
        findViewById<Button>(R.id.btnCancel).visibility = View.VISIBLE
        findViewById<Button>(R.id.btnAddTeam).text = getString(R.string.title_activity_add_rounds)
        findViewById<RecyclerView>(R.id.rvMatches).setBackgroundColor(ContextCompat.getColor(this,R.color.background_color_old))
        findViewById<RecyclerView>(R.id.rvMatches).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // One touch listener handles both child-view clicks, which start a delete, and whole-row
        // clicks, which select a round.
        findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {

            private fun onDeleteRoundClick(activity: TournamentRoundsActivityKt, position: Int, view: View) {
                // Only the alert's btnAction button deletes the round; the cancel button does
                // nothing here.
                if (view.id == com.norvirex.andhra.R.id.btnAction) { // When click on ok

                    val round = activity.rounds[position]

                    activity.deleteRound(round, position)
                }
            }

            // Any child-view click on a row opens a delete confirmation naming the round at that
            // position.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

                // The listener captures the position at the moment of the tap, and deletion later
                // uses that index into rounds.
                val listener = View.OnClickListener {
                    onDeleteRoundClick(this@TournamentRoundsActivityKt, position, it)
                }

                Utils.showAlertNew(this@TournamentRoundsActivityKt,
                        getString(R.string.delete_round_title),
                        getString(R.string.alert_msg_confirmed_delete_round, rounds[position].roundName),
                        "",
                        true,
                        1,
                        getString(R.string.btn_delete),
                        getString(R.string.btn_cancel),
                        listener,
                        false)

            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // A row tap hands its position and adapter item to the adapter's onRoundClick.
                roundAdapter!!.onRoundClick(position, roundAdapter!!.getData()[position])
            }
        })

        findViewById<Button>(R.id.btnAddTeam).setOnClickListener {
            onAddRoundClick(it)
        }
        findViewById<Button>(R.id.btnCancel).setOnClickListener { onDoneClick(it) }
    }

    /**
     * Show info dialog for how to use this module
     */
    fun showInfoDialog() {
        // Opens the info alert with a single OK label, no second button and no click listener.
        Utils.showAlertNew(this, "2131889350", "2131886227", "", true, 4, getString(R.string.btn_ok), "", null, true)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result from the add-round screen triggers a reload; other results are
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == addRoundRequestCode) {
            // The reload runs asynchronously, so the groups prompt below can appear before the
            // list refreshes.
            loadRounds()
            // The !! assumes the add-round screen always returns an intent along with RESULT_OK.
            if (data!!.hasExtra("hasGroups")) {
                val extras = data.extras
                if (extras != null) {
                    val hasGroups = extras.getBoolean("hasGroups", false)
                    // When the new round reports groups, offers to add them; the listener property
                    // routes the chosen button to onAddGroupClick.
                    if (hasGroups) {
                        //ask to add groups for the new round
                        Utils.showAlertNew(this, getString(R.string.add_groups), getString(R.string.add_groups_msg), "",
                                false, 3, getString(R.string.yes_i_am_sure), getString(R.string.btn_cancel), listener, false)
                    }
                }
            }
        }
    }

    override fun onApplyFilter(type: Int?, name: String?) {
        // type must be non-null. The language setting is applied first, then the info dialog is
        // opened again.
        Utils.setMultiLang(this, type!!)
        showInfoDialog()
    }

    /**
     * Created together with the activity and passed to the add-groups alert; each click is
     * forwarded to onAddGroupClick with the clicked view.
     */
    val listener = View.OnClickListener {
        onAddGroupClick(it)
    }
}
