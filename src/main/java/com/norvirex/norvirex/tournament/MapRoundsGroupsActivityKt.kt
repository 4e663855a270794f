/*
 * Lets the user attach a match to one tournament round and, when that round has groups, to one of
 * its groups. onCreate reads the extras, sets up both lists and then fetches the rounds. Picking a
 * round marks it in the rounds adapter. For a round whose hasGroup is 1, it then fetches that
 * round's groups into a second collapsible section. Done sends the chosen ids through updateMatch,
 * which on success hands them back to the caller as result extras and closes. The adapters'
 * selectedPos values and the shared dialog field carry state between these steps, and onStop
 * cancels the three calls by tag.
 */
package com.norvirex.norvirex.tournament

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MatchesActivity
import com.norvirex.norvirex.ScreenCaptureActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GroupsModelKt
import com.norvirex.norvirex.model.Round
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_add_rounds.*

import org.json.JSONArray
import org.json.JSONException

class MapRoundsGroupsActivityKt : ScreenCaptureActivity(), View.OnClickListener {
    /**
     * Progress dialog shared by loadRounds and loadGroups; each callback hides whatever instance
     * this field holds at that moment.
     */
    internal var dialog: Dialog? = null
    internal var roundsAdapter: AddRoundAdapterKt? = null
    internal var groupsAdapterKt: RoundWiseGroupsAdapterKt? = null
    /**
     * Filled from the intent in readExtras and sent with every request.
     */
    internal var tournamentId: Int = 0
    internal var matchId: Int = 0
    /**
     * Stays 0 unless the tournament_round_id extra is passed; loadRounds preselects the round with
     * this id.
     */
    internal var roundId: Int = 0

    /**
     * Only onActivityResult checks this code, finishing with RESULT_OK when a result for it comes
     * back OK.
     */
    private val resultRequestCode = 561
    /**
     * Rounds parsed from the server; this is the list the rounds adapter displays.
     */
    internal var roundsRobin = ArrayList<Round>()
    internal val groups = ArrayList<GroupsModelKt>()
    internal var roundsKnockOut = ArrayList<Round>()
    /**
     * Empty until updateMatch first gets error 20031, so the check there allows only one retry.
     */
    internal var matchDateTime = ""
    /**
     * readExtras shows btnDone only when this list is non-empty.
     */
    internal var selectedRounds = ArrayList<Round>()

    /**
     * Shrinks the view from its current measured height to nothing over 200 ms and then hides it.
     * Example: with a measured height of 300, at interpolatedTime 0.5 the height is 300 - 150 =
     * 150; at 1 the view becomes GONE.
     */
    fun collapse(v: View) {

        // Captured once, so each frame scales from the starting height rather than from the height
        // of the previous frame.
        val measuredHeight = v.measuredHeight

        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {

                if (interpolatedTime == 1f) {
                    v.visibility = View.GONE
                } else {
                    v.layoutParams.height = measuredHeight - (measuredHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }

            // Returning true tells the animation framework that layout bounds change on every
            // frame.
            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        animation.duration = 200
        v.startAnimation(animation)
    }

    /**
     * Collapsed look: a gray label on white with a down arrow at the end.
     */
    fun showArrowDown(tvHeader: TextView) {
        tvHeader.setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
        tvHeader.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        tvHeader.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down_gray, 0)
    }

    /**
     * Expanded look: a white label on dark gray with an up arrow, the reverse of showArrowDown.
     */
    fun showArrowUp(tvHeader: TextView) {
        tvHeader.setTextColor(ContextCompat.getColor(this, R.color.white))
        tvHeader.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_gray))
        tvHeader.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0)
    }

    /**
     * Grows the view from 1 px to its full content height over 200 ms.
     */
    fun expand(v: View) {
        // Measures at the parent's exact width with no height limit, to learn the height the
        // content needs.
        v.measure(View.MeasureSpec.makeMeasureSpec((v.parent as View).width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val measuredHeight = v.measuredHeight

        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // At the end the height becomes WRAP_CONTENT so later content changes can resize
                // the view. Example: with a measured height of 400, at interpolatedTime 0.25 the
                // height is 100.
                v.layoutParams.height = if (interpolatedTime == 1f)
                    ViewGroup.LayoutParams.WRAP_CONTENT
                else
                    (measuredHeight * interpolatedTime).toInt()
                v.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        animation.duration = 200
        v.startAnimation(animation)
    }

    @SuppressLint("LongLogTag")
    fun loadGroups(isShowDialog: Boolean) {
        // Takes the round id at roundsAdapter.selectedPos, so roundsAdapter must exist and its
        // position must be set before this is called.
        val getTournamentGroups = NorviRex.apiClient
            .getRoundWiseTournamentGroups(Utils.udid(this), NorviRex.getApp().accessToken, roundsAdapter!!.data[roundsAdapter!!.selectedPos].roundId, matchId, tournamentId)


        // When isShowDialog is false, the field keeps its earlier dialog, and that one is what
        // gets hidden below.
        if (isShowDialog)
            dialog = Utils.showProgress(this@MapRoundsGroupsActivityKt, true)
        ApiCallManager.enqueue("getTournamentGroups", getTournamentGroups, object : CallbackAdapter() {
            @SuppressLint("SetTextI18n")
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    Utils.hideProgress(dialog)
                    layKnockOut.visibility = View.GONE

                    // For these two codes, an alert is shown with the listener below, which
                    // finishes the screen when its btnAction is clicked.
                    if (err.code == 23011 || err.code == 23044) {
                        Utils.showAlertNew(this@MapRoundsGroupsActivityKt, getString(R.string.groups_title), err.message, "", false, 3, getString(R.string.btn_yes_sure), getString(R.string.btn_cancel), listener, false)
                    }
                    return
                }
                val jsonData = resp!!.data as JsonArray
                Logger.d("getTournamentGroups $jsonData")
                // Cleared before parsing, so a JSONException partway through keeps only the groups
                // parsed before it.
                groups.clear()
                try {
                    val jsonArray = JSONArray(jsonData.toString())
                    for (i in 0 until jsonArray.length()) {
                        val objGroupModel = GroupsModelKt(jsonArray.optJSONObject(i))
                        // Whether an item counts as a duplicate depends on how GroupsModelKt
                        // defines equality.
                        if (!groups.contains(objGroupModel)) {
                            groups.add(objGroupModel)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // With no groups the section is hidden; the old adapter stays on the list but is
                // no longer used for the group id.
                if (groups.size > 0) {
                    // A new adapter is built on each load, which resets the group selection.
                    groupsAdapterKt = RoundWiseGroupsAdapterKt(R.layout.raw_add_rounds, groups, this@MapRoundsGroupsActivityKt, true, false)
                    rvKnockOut.adapter = groupsAdapterKt
                    showArrowUp(tvKnockOut)
                    expand(rvKnockOut)
                    layKnockOut.visibility = View.VISIBLE
                } else {
                    groupsAdapterKt?.notifyDataSetChanged()
                    groupsAdapterKt = null
                    layKnockOut.visibility = View.GONE
                }

                Utils.hideProgress(dialog)
            }
        })
    }

    /**
     * Used as the click listener for the alert from loadGroups. It returns RESULT_OK with
     * isFinishActivity set to true, the same result onClick gives for btnAction.
     */
    val listener = View.OnClickListener { view ->
        if (view.id == R.id.btnAction) {
            val intentFinishActivity = Intent()
            intentFinishActivity.putExtra("isFinishActivity", true)
            setResult(Activity.RESULT_OK, intentFinishActivity)
            finish()
        }
    }


    @SuppressLint("SetTextI18n")
    fun emptyViewVisibility(visible: Boolean, msg: String) {
        if (visible) {
            // Zero margins and MATCH_PARENT height make the empty view cover its whole parent.
            var layoutParams = viewEmpty.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(0, 0, 0, 0)
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT
            viewEmpty.layoutParams = layoutParams
            tvDetail.setPadding(Utils.convertDp2Pixels(this, 25), 0, Utils.convertDp2Pixels(this, 25), 0)
            viewEmpty.setBackgroundResource(R.color.white)
            viewEmpty.visibility = View.VISIBLE

            tvDetail.text = msg
            btnAction.text = getString(R.string.go_to_tournament_settings)
            btnAction.visibility = View.VISIBLE
            // A click then reaches onClick's btnAction branch, which finishes with
            // isFinishActivity set.
            btnAction.setOnClickListener(this)

            tvTitle.text = Utils.getSpanTextSingle(this, getString(R.string.title_activity_add_rounds), getString(R.string.title_activity_add_rounds))
            ivImage.setImageResource(R.drawable.rounds_groups_blank_state)
        } else {
            viewEmpty.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n", "LongLogTag")
    fun loadRounds() {
        val getTournamentRounds = NorviRex.apiClient.getTournamentRound(Utils.udid(this), NorviRex.getApp().accessToken, tournamentId)
        dialog = Utils.showProgress(this@MapRoundsGroupsActivityKt, true)
        ApiCallManager.enqueue("getAllRounds", getTournamentRounds, object : CallbackAdapter() {

            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    // Any error on this call shows the blank state instead of the list.
                    Utils.hideProgress(dialog)
                    emptyViewVisibility(true, getString(R.string.add_Rounds_msg))
                    return
                }
                val jsonData = resp!!.data as JsonArray
                // If no round matches roundId, this stays -1 and nothing is preselected. If the id
                // occurs twice, the later index wins.
                var selectedPos: Int = -1
                Logger.d("getAllRounds $jsonData")
                try {
                    roundsRobin.clear()
                    val jsonArray = JSONArray(jsonData.toString())
                    for (i in 0 until jsonArray.length()) {
                        val objRound = Round(jsonArray.getJSONObject(i))
                        roundsRobin.add(objRound)
                        if (objRound.roundId == roundId)
                            selectedPos = i
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // With an empty list, no adapter is created and the screen stays as readExtras
                // left it.
                if (roundsRobin.size > 0) {
                    btnDone.text = getString(R.string.btn_done)
                    roundsAdapter = AddRoundAdapterKt(R.layout.raw_add_rounds, roundsRobin, this@MapRoundsGroupsActivityKt, true, false)
                    roundsAdapter!!.selectedPos = selectedPos
                    rvRoundRobin.adapter = roundsAdapter
                    emptyViewVisibility(false, "")
                    if (selectedPos > -1)
                        // Passes false so loadGroups opens no second progress dialog.
                        selectRound(selectedPos, false)
                }
                Utils.hideProgress(dialog)
            }
        })
    }

    /**
     * Reads ids from the intent and wires both lists and their headers. onCreate calls it before
     * loadRounds, because the rounds callback needs roundId and the rounds list set up.
     */
    fun readExtras() {
        tournamentId = intent.extras?.get("tournament_id") as Int
        matchId = intent.extras!!.get("matchId") as Int
        if (intent.hasExtra("tournament_round_id")) {
            roundId = intent.extras!!.get("tournament_round_id") as Int
        }
        if (selectedRounds.size > 0)
            btnDone.visibility = View.VISIBLE
        else btnDone.visibility = View.GONE

        rvRoundRobin.setBackgroundColor(ContextCompat.getColor(this, R.color.background_color_old))
        rvRoundRobin.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvRoundRobin.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Taps on a round go through selectRound with a progress dialog.
                selectRound(position, true)
            }
        })

        rvKnockOut.setBackgroundColor(ContextCompat.getColor(this, R.color.background_color_old))
        rvKnockOut.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvKnockOut.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Marks the tapped group in the groups adapter; onClick later reads its
                // selectedPos for the group id.
                groupsAdapterKt!!.onRoundClick(position, groupsAdapterKt!!.data[position] as GroupsModelKt)
                btnDone.visibility = View.VISIBLE
            }
        })

        // Both lists sit inside the screen's own scroll, so their nested scrolling is switched
        // off.
        rvRoundRobin.isNestedScrollingEnabled = false
        rvKnockOut.isNestedScrollingEnabled = false

        btnDone.setOnClickListener(this)
        tvRoundRobin.setOnClickListener(this)
        tvKnockOut.setOnClickListener(this)
        tvRoundRobin.text = getString(R.string.rounds_title)
        tvKnockOut.text = getString(R.string.groups_title)


        // The rounds section starts expanded; the groups section stays hidden until a round with
        // groups is chosen.
        showArrowUp(tvRoundRobin)
        expand(rvRoundRobin)
        layKnockOut.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_rounds)
        // Setting title below goes through the overridden setTitle, which styles it on the action
        // bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_activity_map_rounds_groups)
        readExtras()

        loadRounds()
    }

    /**
     * Marks the round at position, shows Done, and either loads that round's groups or hides the
     * groups section.
     */
    fun selectRound(position: Int, isShowDialog: Boolean) {
        roundsAdapter!!.onRoundClick(position, roundsAdapter!!.data[position] as Round)
        btnDone.visibility = View.VISIBLE

        if ((roundsAdapter!!.data[position] as Round).hasGroup == 1) {
            loadGroups(isShowDialog)
        } else {
            layKnockOut.visibility = View.GONE
        }
    }

    /**
     * Sends the match, round, group and tournament ids as a JSON body; groupId is 0 when no group
     * applies.
     */
    fun updateMatch(tournamentRoundId: Int, groupId: Int) {

        val jsonObject = JsonObject()
        jsonObject.addProperty("match_id", matchId)
        jsonObject.addProperty("round_id", tournamentRoundId)
        jsonObject.addProperty("group_id", groupId)
        jsonObject.addProperty("tournament_id", tournamentId)
        Logger.d("request $jsonObject")
        // A local dialog that shadows the field, so only this request's progress is hidden in the
        // callback.
        val dialog = Utils.showProgress(this, true)

        val accessToken = NorviRex.getApp().accessToken
        val addTournamentMatch = NorviRex.apiClient.mapRoundsGroupsToMatch(Utils.udid(this),
            accessToken, jsonObject)

        val activity = this
        ApiCallManager.enqueue("update_match", addTournamentMatch, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                if (err != null) {
                    Utils.hideProgress(dialog)
                    Logger.d("err $err")
                    if (err.code == 20031 && matchDateTime.isEmpty()) {
                        // On a first error code 20031 the current date-time is noted and the same
                        // round and group mapping is sent once more; a further 20031 shows the
                        // server's message as other errors do.
                        matchDateTime = Utils.getCurrentDateTimeCurrentTimeZone()
                        // Retry the same mapping request
                        updateMatch(tournamentRoundId, groupId)
                    } else {
                        showBottomErrorBar(this@MapRoundsGroupsActivityKt, err.message)
                    }
                    return
                }

                // On success the caller gets the round id. It gets the group id only when the
                // selected round has groups and a group adapter exists.
                Utils.showToast(this@MapRoundsGroupsActivityKt, getString(R.string.rounds_groups_map_successfully), 2, false)
                Utils.hideProgress(dialog)
                val intent = Intent()
                intent.putExtra("tournament_round_id", roundsAdapter!!.data[roundsAdapter!!.selectedPos].roundId)
                if (roundsAdapter!!.data[roundsAdapter!!.selectedPos].hasGroup == 1 && groupsAdapterKt != null) {
                    intent.putExtra("tournament_group_id", groupsAdapterKt!!.data[groupsAdapterKt!!.selectedPos].groupId)
                } else intent.putExtra("tournament_group_id", "0")

                // A static flag on MatchesActivity, set before returning.
                MatchesActivity.isBackFromScoring = true
                setResult(RESULT_OK, intent)

                Utils.finishActivitySlide(activity)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == resultRequestCode) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btnAction -> {
                val intentFinishActivity = Intent()
                intentFinishActivity.putExtra("isFinishActivity", true)
                setResult(RESULT_OK, intentFinishActivity)
                finish()
            }
            // Done needs a selected round; otherwise an error bar asks the user to add rounds.
            R.id.btnDone -> if (roundsAdapter != null && roundsAdapter!!.selectedPos > -1) {
                if (roundsAdapter!!.data[roundsAdapter!!.selectedPos].hasGroup == 1 && layKnockOut.visibility == View.VISIBLE) {
                    // With groups, the id comes from the group adapter's selected item; with no
                    // adapter it is 0. A null groupId sends no request at all.
                    val groupId = if (groupsAdapterKt != null) groupsAdapterKt!!.data[groupsAdapterKt!!.selectedPos].groupId?.toInt() else 0
                    if (groupId != null) {
                        updateMatch(roundsAdapter!!.data[roundsAdapter!!.selectedPos].roundId, groupId)
                    }                } else updateMatch(roundsAdapter!!.data[roundsAdapter!!.selectedPos].roundId, 0)
            } else showBottomErrorBar(this, getString(R.string.msg_add_rounds))
            // Header taps toggle the list; the arrow and colours follow whether the list was
            // hidden.
            R.id.tvRoundRobin -> if (rvRoundRobin.visibility == View.GONE) {
                showArrowUp(tvRoundRobin)
                expand(rvRoundRobin)
            } else {
                showArrowDown(tvRoundRobin)
                collapse(rvRoundRobin)
            }

            // Same toggle for the groups section as for the rounds header above.
            R.id.tvKnockOut -> if (rvKnockOut.visibility == View.GONE) {
                showArrowUp(tvKnockOut)
                expand(rvKnockOut)
            } else {
                showArrowDown(tvKnockOut)
                collapse(rvKnockOut)
            }

        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {

            // Closes with the slide transition and still passes the item to the superclass.
            Utils.finishActivitySlide(this)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Uses the same tags passed to ApiCallManager.enqueue in loadRounds, updateMatch and
     * loadGroups.
     */
    override fun onStop() {
        super.onStop()
        ApiCallManager.cancelCall("getAllRounds")
        ApiCallManager.cancelCall("update_match")
        ApiCallManager.cancelCall("getTournamentGroups")
    }

    /**
     * When there is an action bar, the title is set on it as a SpannableString with the font
     * object spanned over its full length. The plain text is also passed to
     * Utils.findTextViewTitle. Without an action bar, the default behaviour applies.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val titles = SpannableString(title)
            titles.setSpan(ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular), 0, titles.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = titles
            Utils.findTextViewTitle(titles.toString(), supportActionBar, this)
        } else super.setTitle(title)
    }
}
