/*
 * Shows a match's details: teams and logos, tournament or individual match, innings and overs,
 * date, toss, ground, ball type, officials, match notes, scorer notes and close of play. The host
 * activity pushes a JSON payload into setInfoDetails, which fills the views and hands the list
 * sections to the show methods; because it touches views, it must run after onViewCreated, which
 * starts the screen on the error view until data arrives. Officials come either from the payload
 * or from an API call queued under the "create_official" tag, which onStop cancels. Both paths
 * refill one shared list that backs the officials adapter. Ratings are written in a dialog that
 * reports back through ReviewListener, which triggers a reload. The fragment casts its activity to
 * ScoreBoardActivity in several places, so it only works inside that activity.
 */
package com.norvirex.norvirex.scorecard

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ReviewListener
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.ServicesProfileActivity
import com.norvirex.norvirex.insights.DevicesFragment
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.GroundInsightsActivityKt
import com.norvirex.norvirex.login.SignUpActivity
import com.norvirex.norvirex.model.CloseOfPlayModel
import com.norvirex.norvirex.model.MatchNotesModel
import com.norvirex.norvirex.model.MatchOfficials
import com.norvirex.norvirex.tournament.TournamentMatchesActivity
import com.google.gson.JsonArray
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.fragment_match_info.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements ReviewListener because the rating dialog opened from the officials list gets this
 * fragment as its target and calls back here once a review is saved.
 */
class MatchInfoFragmentKt : Fragment(), ReviewListener {
    /**
     * Stays null until showMatchOfficials builds it, and is rebuilt on every refresh; the click
     * handlers and updateMatchOfficialRatingRights check it for null first.
     */
    var matchOfficialAdapterKt: MatchOfficialsAdapter? = null
    /**
     * Backing list shared by the payload path and the API path; both clear it and refill it in
     * place before showMatchOfficials wraps it in a new adapter.
     */
    private val matchOfficials: ArrayList<MatchOfficials> = ArrayList()
    /**
     * Holds -1 until a payload arrives, so loadMatchOfficials returns early on a reload before any
     * data. A payload without match_id stores 0, because optInt defaults to 0.
     */
    var matchId = -1
    /**
     * The ground click only opens insights when this is above 0, so a payload without ground_id
     * (stored as 0) leaves the ground link inert.
     */
    var groundId = -1
    /**
     * Cached team names, used as note titles for single-innings matches and passed on to
     * MatchTeamPlayerActivity.
     */
    var teamA = ""
    var groundName = ""
    var teamB = ""

    override fun onStop() {
        // Uses the same tag as loadMatchOfficials, so an officials request still in flight is
        // dropped once the fragment stops.
        ApiCallManager.cancelCall("create_official")
        super.onStop()
    }

    /**
     * Called by the review dialog after a rating is saved. It reloads the officials so the new
     * rating shows and asks the activity to refresh its own rating option; the attachment check
     * covers callbacks that arrive after detach.
     */
    override fun onSuccessfulReview() {
        if (isAdded && activity != null) {
            updateMatchOfficial()
            (activity as ScoreBoardActivity).updateRatingOption()
        }
    }

    /**
     * Replies change nothing that this screen shows, so no refresh is needed.
     */
    override fun onSuccessfulReply() {
    }

    /**
     * Hides the error view first, then fills every section from the payload. isMQTT tells a pushed
     * update apart from fetched data, and it only matters when choosing where officials come from.
     */
    fun setInfoDetails(jsonObject: JSONObject, isMQTT: Boolean) {
        toggleErrorView(false)
        this.matchId = jsonObject.optInt("match_id")
        // optJSONObject returns null when the key is absent, and the following lines dereference
        // both objects directly, so the payload must contain team_a and team_b.
        var teamAObj = jsonObject.optJSONObject("team_a")
        var teamBObj = jsonObject.optJSONObject("team_b")
        this.teamA = teamAObj.optString("name")
        this.teamB = teamBObj.optString("name")
        val teamAId = teamAObj.optInt("id")
        val teamBId = teamBObj.optInt("id")

        // An empty logo string shows the placeholder drawable; otherwise the image is loaded from
        // the URL.
        if (Utils.isEmptyString(teamAObj.optString("logo"))) {
            imgTeamALogo.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            Utils.setImageFromUrl(
                activity, teamAObj.optString("logo"), imgTeamALogo, true, true, -1, false, null,
                "s", "team_logo/"
            )
        }
        tvTeamAName.text = teamAObj.optString("name")

        if (Utils.isEmptyString(teamBObj.optString("logo"))) {
            imgTeamBLogo.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            Utils.setImageFromUrl(
                activity, teamBObj.optString("logo"), imgTeamBLogo, true, true, -1, false, null,
                "s", "team_logo/"
            )
        }
        tvTeamBName.text = teamBObj.optString("name")

        //setup tournament/individual match
        val tournament_round_name =
            jsonObject.optString("tournament_round_name").trim { it <= ' ' }
        // A non-empty tournament_name selects the tournament layout: the round row, and a tinted,
        // bold, arrowed tournament name that can be tapped. Otherwise the match is shown as
        // individual.
        if (!Utils.isEmptyString(jsonObject.optString("tournament_name"))) {
            // The leading space is removed by the trim on the next line. For example, round
            // "Final" becomes " Final" and then "Final", while an empty round shows "-".
            var tounamentRoundName =
                if (Utils.isEmptyString(tournament_round_name)) "-" else " $tournament_round_name"
            tvMatchRound.text = tounamentRoundName.trim { it <= ' ' }
            tvTournamentName.text = jsonObject.optString("tournament_name").trim { it <= ' ' }
            tvTournamentName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.right_arrow,
                0
            )
            // Read once here and captured by the click listener; matchId, by contrast, is read
            // from the field when the click happens.
            val tournamentId = jsonObject.optInt("tournament_id")
            Utils.setTypeFace(
                activity,
                tvTournamentName,
                getString(R.string.font_sourcesans_pro_semibold)
            )
            activity?.let { context ->
                tvTournamentName.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.win_team
                    )
                )
            }
            tvTournamentName.setOnClickListener {
                val `in` = Intent(activity, TournamentMatchesActivity::class.java)
                `in`.putExtra("match_id", this@MatchInfoFragmentKt.matchId)
                `in`.putExtra("tournamentId", tournamentId)
                startActivity(`in`)
                Utils.activityChangeAnimationSlide(activity, true)
            }
        } else {
            // For individual matches the round row is hidden and the tournament name gets no click
            // listener.
            tvTournamentName.text = getString(R.string.individual_match)
            lnrRound.visibility = View.GONE
        }

        //setup inning
        val match_inning = jsonObject.optInt("match_inning")
        val isSuperOver = jsonObject.optInt("is_super_over")
        // Example: match_inning 2 with is_super_over 0 shows the two-innings label and hides the
        // overs row. Any other combination shows overs and the raw match_type.
        if (match_inning == 2 && isSuperOver == 0) {
            tvMatchType.text = getString(R.string.two_inning)
            lnrOvers.visibility = View.GONE
        } else {
            tvOvers.text = jsonObject.optString("overs")
            tvMatchType.text = jsonObject.optString("match_type").trim { it <= ' ' }
        }
        val match_type = jsonObject.optString("match_type")
        // 100-ball and pair cricket matches hide the insights block even if onViewCreated showed
        // it; 100-ball matches also hide the overs row just below.
        if (Utils.is100BallsMatch(match_type)
            || Utils.isPairCricket(match_type)
        ) {
            layInsights.visibility = View.GONE
            tvInsights.visibility = View.GONE
        }
        if (Utils.is100BallsMatch(match_type)) {
            lnrOvers.visibility = View.GONE
        }
        // Runs after the innings branch, so a non-empty category name always overrides the match
        // type label set there.
        val matchCategory = jsonObject.optString("match_category_name")
        if (matchCategory.isNotEmpty()) {
            tvMatchType.text = jsonObject.optString("match_category_name").trim { it <= ' ' }
        }
        // Converts the payload's ISO-style local timestamp into a day-month-year, 12-hour display
        // string.
        tvDateTime.text = Utils.changeDateformate(
            jsonObject.optString("start_datetime"), "yyyy-MM-dd'T'HH:mm:ss",
            "dd-MMM-yy hh:mm aa"
        )
        // Strips the "Toss:" prefix so only the toss result remains.
        tvTossDetails.text =
            jsonObject.optString("toss_details").replace("Toss:", "").trim { it <= ' ' }
        // Cached for openGroundInsights, which passes both to the insights or upgrade screens.
        groundId = jsonObject.optInt("ground_id")
        groundName = jsonObject.optString("ground_name")
        tvGround.text = jsonObject.optString("ground_name") + ", " + jsonObject.optString("city_name")
        activity?.let { context ->
            tvGround.setTextColor(
                ContextCompat.getColor(context, R.color.win_team)
            )
        }
        Utils.setTypeFace(activity, tvGround, getString(R.string.font_sourcesans_pro_semibold))
        // The insight icon marks the ground as tappable; the click handler is attached in
        // setupInsightsButton.
        tvGround.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            Utils.setVectorForPreLollipop(R.drawable.insight_icon, activity),
            null
        )
        tvBallType.text = jsonObject.optString("ball_type")

        // Type 1 data fetched outside MQTT reloads officials from the API; otherwise the officials
        // embedded in the payload replace the existing list.
        if (jsonObject.optInt("type") == 1 && !isMQTT) {
            loadMatchOfficials(jsonObject.optInt("match_id"))
        } else {
            // A missing or empty array leaves the previous officials list and view untouched.
            val matchOfficialArray = jsonObject.optJSONArray("match_official")
            if (matchOfficialArray != null && matchOfficialArray.length() > 0) {
                matchOfficials.clear()
                for (i in 0 until matchOfficialArray.length()) {
                    val model = MatchOfficials(matchOfficialArray.optJSONObject(i))
                    matchOfficials.add(model)
                }
                showMatchOfficials()
            }
        }

        // arrayMatchNote holds the raw notes in payload order, and matchNotesList receives the
        // grouped entries that are shown.
        val arrayMatchNote: MutableList<MatchNotesModel> = ArrayList()
        val matchNotesList = ArrayList<MatchNotesModel>()
        val array = jsonObject.optJSONArray("match_notes")
        if (array != null) {
            for (i in 0 until array.length()) {
                val tmpMatchNotesModel = MatchNotesModel(array.optJSONObject(i))
                arrayMatchNote.add(tmpMatchNotesModel)
            }
        }
        // Merge notes per team for single-inning matches and per day otherwise
        for (i in arrayMatchNote.indices) {
            val tmpMatchNotesModel = arrayMatchNote[i]
            // Example for match_inning 1 with notes from teams A, B, A: the first goes through the
            // else branch titled teamA, and the second finds no match and is added titled teamB.
            // The third matches the first, whose text becomes first + "<br/> <hr>" + third, so two
            // entries are shown. Merging mutates the first model of each group in place.
            if (matchNotesList.size != 0) {
                var isAlreadyAdded = false
                var isAlreadyAddedTeam = false
                for (j in matchNotesList.indices) {
                    val tmpMatchNotesModel1 = matchNotesList[j]
                    // Any value other than 1 groups by day, but new entries are only added for 1
                    // or 2. Notes therefore appear only when match_inning is 1 or 2.
                    if (match_inning != 1) {
                        if (tmpMatchNotesModel1.day == tmpMatchNotesModel.day) {
                            isAlreadyAddedTeam = true
                            // The title is rewritten on every merge, with the same value it got
                            // when first added.
                            tmpMatchNotesModel1.matchNoteTitle = "Day " + tmpMatchNotesModel1.day
                            tmpMatchNotesModel1.matchNote =
                                tmpMatchNotesModel1.matchNote + "<br/> <hr>" + tmpMatchNotesModel.matchNote
                            // Stores back the same object that was already mutated above; the list
                            // contents do not change identity.
                            matchNotesList[j] = tmpMatchNotesModel1
                            break
                        }
                    } else {
                        if (tmpMatchNotesModel1.teamId == tmpMatchNotesModel.teamId) {
                            isAlreadyAdded = true
                            tmpMatchNotesModel1.matchNoteTitle =
                                if (tmpMatchNotesModel1.teamId == teamAId) teamA else teamB
                            tmpMatchNotesModel1.matchNote =
                                tmpMatchNotesModel1.matchNote + "<br/> <hr>" + tmpMatchNotesModel.matchNote
                            matchNotesList[j] = tmpMatchNotesModel1
                            break
                        }
                    }
                }
                // isAlreadyAdded is only set in the team branch and isAlreadyAddedTeam only in the
                // day branch, so each flag is paired with its own innings value here.
                if (!isAlreadyAdded && match_inning == 1) {
                    tmpMatchNotesModel.matchNoteTitle =
                        if (tmpMatchNotesModel.teamId == teamAId) teamA else teamB
                    matchNotesList.add(tmpMatchNotesModel)
                }
                if (!isAlreadyAddedTeam && match_inning == 2) {
                    tmpMatchNotesModel.matchNoteTitle = "Day " + tmpMatchNotesModel.day
                    matchNotesList.add(tmpMatchNotesModel)
                }

            } else {
                // The first note has nothing to merge into, so it is added directly with its team
                // or day title.
                if (match_inning == 1) {
                    tmpMatchNotesModel.matchNoteTitle =
                        if (tmpMatchNotesModel.teamId == teamAId) teamA else teamB
                    matchNotesList.add(tmpMatchNotesModel)
                }
                if (match_inning == 2) {
                    tmpMatchNotesModel.matchNoteTitle = "Day " + tmpMatchNotesModel.day
                    matchNotesList.add(tmpMatchNotesModel)
                }
            }
        }

        // An empty list hides the notes section.
        showMatchNotes(matchNotesList)

        //scorer notes
        val arrayMatchScorerNote: ArrayList<MatchNotesModel> =
            ArrayList<MatchNotesModel>()
        // Scorer notes are shown one per payload entry, without grouping.
        val matchScorerNotesArray = jsonObject.optJSONArray("scorer_notes")
        if (matchScorerNotesArray != null) {
            for (i in 0 until matchScorerNotesArray.length()) {
                arrayMatchScorerNote.add(MatchNotesModel(matchScorerNotesArray.optJSONObject(i)))
            }
        }
        showScorerNotes(arrayMatchScorerNote)

        val matchCloseOfPlay = jsonObject.optJSONArray("match_close_of_play")
        // Passed on raw, possibly null; showCloseOfPlay handles both null and empty.
        showCloseOfPlay(matchCloseOfPlay)
        if ("1".equals("0", ignoreCase = true)) {
            layMatchId.visibility = View.VISIBLE
            tvMatchId.text = jsonObject.optInt("match_id").toString()
        }
    }

    /**
     * Sets the insights prompt and wires the click handlers for the insights button, the officials
     * list and the ground name. onViewCreated calls it once, and each call adds another touch
     * listener to the officials list.
     */
    fun setupInsightsButton() {
        // Guests get a sign-up prompt without an icon. Signed-in users get the view-insights
        // label, with wording that depends on whether the match is live.
        if (NorviRex.getApp().isGuestUser) {
            tvInsightsMessage.text = getString(R.string.guest_info_match_title)
            btnViewInsights.text = getString(R.string.lets_start)
            btnViewInsights.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            if ((activity as ScoreBoardActivity).isLivematch) {
                tvInsightsMessage.text = getString(R.string.nalyse_in_depth_with)
            } else {
                tvInsightsMessage.text = getString(R.string.what_went_right_wrong)
            }
            btnViewInsights.text = getString(R.string.view_insights)
            btnViewInsights.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.insight_icon,
                0,
                0,
                0
            )
        }

        btnViewInsights.setOnClickListener {
            // Guest status is checked again at click time, so the action follows the current state
            // even if the label was set earlier.
            if (NorviRex.getApp().isGuestUser) {
                startActivity(Intent(activity, SignUpActivity::class.java))
                Utils.activityChangeAnimationSlide(activity, true)
                // The analytics call is wrapped so a failure there only logs; the sign-up screen
                // has already been started.
                try {
                    FirebaseHelper.getInstance(activity)
                        .logEvent("lets_start_button_click")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                if (activity != null) {
                    // The key passed to the activity chooses live insights or post-match analysis.
                    if ((activity as ScoreBoardActivity).isLivematch) {
                        (activity as ScoreBoardActivity)
                            .gotMatchInsights("LIVE_MATCH_INSIGHTS")
                    } else {
                        (activity as ScoreBoardActivity)
                            .gotMatchInsights("ANALYSYS_MATCH_INSIGHTS")
                    }
                }
            }
        }

        // BaseQuickAdapter's touch listener sends child-view taps to onItemChildClick (the rate
        // button) and row taps to onSimpleItemClick (the service profile).
        rvMatchOfficials.addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                // Guards against taps before any adapter exists or at an invalid position.
                if (matchOfficialAdapterKt != null && matchOfficialAdapterKt?.getData()?.size!! > 0 && position >= 0) {
                    if (view?.id == R.id.tvRate) {
                        if (!NorviRex.getApp().isGuestUser) {
                            val matchService = matchOfficialAdapterKt!!.getData()[position]

                            // Shown on the activity's FragmentManager with this fragment as
                            // target, which is how onSuccessfulReview reaches this fragment after
                            // a save.
                            val fm: FragmentManager = requireActivity().supportFragmentManager
                            val reviewFromNotCommonFragment =
                                WriteReviewFromScorecardFragment.newInstance("")
                            val args = Bundle()
                            args.putParcelable("extra_popup_data", matchService)
                            args.putString("dialog_title", getString(R.string.rate_and_review))
                            args.putInt("match_id", matchId)
                            // The dialog opens in edit mode when the official already has a rating
                            // id above 0; a null service or id counts as 0, so a new review is
                            // written.
                            args.putBoolean(
                                "is_tournament_edit",
                                (matchService?.userRatingId ?: 0) > 0
                            )
                            reviewFromNotCommonFragment.arguments = args
                            // Back presses and outside taps do not dismiss the dialog; it closes
                            // only through its own controls.
                            reviewFromNotCommonFragment.isCancelable = false
                            reviewFromNotCommonFragment.setTargetFragment(
                                this@MatchInfoFragmentKt,
                                0
                            )
                            reviewFromNotCommonFragment.show(fm, "fragment_alert")
                        } else {
                            // Guests cannot rate and see a login warning bar instead.
                            activity?.let { context ->
                                resources.getString(R.string.please_login_msg).let {
                                    showBottomWarningBar(context, it)
                                }
                            }
                        }
                    }
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
                // The attachment check matters because the profile screen is started with the
                // activity as context.
                if (matchOfficialAdapterKt != null && matchOfficialAdapterKt?.getData()?.size!! > 0 && position >= 0 && activity != null) {
                    Logger.d((matchOfficialAdapterKt?.data?.get(position) as MatchOfficials).matchServiceId)
                    val serviceOfficial = matchOfficialAdapterKt?.data?.get(position) as MatchOfficials
                    // A non-zero serviceId opens that official's service profile, passed under the
                    // "ecosystemId" extra.
                    if (!Utils.isEmptyString((serviceOfficial.serviceId).toString())
                        && serviceOfficial.serviceId != 0
                    ) {
                        val `in` = Intent(activity, ServicesProfileActivity::class.java)
                        `in`.putExtra("ecosystemId", serviceOfficial.serviceId)
                        startActivity(`in`)
                    } else {
                        val flag = "0"
                        if (flag.equals("1", ignoreCase = true)) {
                            val listener =
                                DialogInterface.OnClickListener { dialog, which ->
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        dialog.dismiss()
                                    }
                                }

                            val matchOfficial =
                                matchOfficialAdapterKt!!.data[position] as MatchOfficials
                            if (matchOfficial.matchServiceId == 6) { // Referee
                                activity?.let { pContext ->
                                    Utils.showAlert(
                                        pContext,
                                        getString(R.string.match_officials),
                                        getString(
                                            R.string.msg_no_service_profile_referee,
                                            matchOfficial.name
                                        ),
                                        "OK",
                                        "",
                                        listener,
                                        true
                                    )
                                }
                            } else {
                                activity?.let { pContext ->
                                    Utils.showAlert(
                                        pContext, getString(R.string.match_officials), getString(
                                            R.string.msg_no_service_profile,
                                            matchOfficial.name, matchOfficial.name
                                        ), "OK", "", listener, true
                                    )
                                }
                            }
                        }
                    }
                }
            }
        })

        // Opens ground insights only when the app config's insights flag is 1, the user is a
        // non-guest pro, and groundId is above 0. openGroundInsights repeats the guest and pro
        // checks and also checks the device.
        tvGround.setOnClickListener {
            if (NorviRex.getApp().yourAppConfig != null) {
                val isInsights = NorviRex.getApp().yourAppConfig.isHavingInsights
                if (isInsights != null && isInsights == 1) {
                    //Only show data to pro user
                    if (!NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser
                            .isPro == 1
                    ) {
                        if (groundId > 0) {
                            openGroundInsights()
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches officials for the given id, sending the device udid and access token. The call is
     * queued under the tag that onStop cancels, and a negative id sends no request.
     */
    fun loadMatchOfficials(matchId: Int) {
        if (matchId < 0) {
            return
        }
        val call = NorviRex.apiClient.getMatchOfficial(
            Utils.udid(activity),
            NorviRex.getApp().accessToken,
            matchId
        )
        ApiCallManager.enqueue("create_official", call, object : CallbackAdapter() {

            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // Dropped once the fragment is detached, because showMatchOfficials touches views
                // and reads the activity.
                if (!isAdded) return
                if (err != null) {
                    Logger.d("err " + err)
                    return
                }
                // The response data must be a Gson JsonArray; it is re-parsed as an org.json array
                // so the MatchOfficials(JSONObject) constructor can be reused.
                val responseArray = response?.data as JsonArray
                Logger.d("JSON " + responseArray)
                try {
                    // The list is cleared before the length check, so only a non-empty response
                    // rebuilds the adapter and shows the section.
                    matchOfficials.clear()
                    val jsonArray = JSONArray(responseArray.toString())
                    if (jsonArray.length() > 0) {
                        for (i in 0 until jsonArray.length()) {
                            val model = MatchOfficials(jsonArray.optJSONObject(i))
                            matchOfficials.add(model)
                        }
                        showMatchOfficials()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }


            }
        })
    }

    /**
     * Sets up four lists with vertical layouts and nested scrolling turned off, so they scroll
     * together with the enclosing NestedScrollView. Tapping a team row opens its players, with 0
     * for team A and 1 for team B.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvMatchOfficials.layoutManager = LinearLayoutManager(activity)
        rvMatchOfficials.isNestedScrollingEnabled = false
        rvCloseOfPlay.layoutManager = LinearLayoutManager(activity)
        rvCloseOfPlay.isNestedScrollingEnabled = false
        rvMatchNotes.layoutManager = LinearLayoutManager(activity)
        rvMatchNotes.isNestedScrollingEnabled = false
        rvScorerNotes.layoutManager = LinearLayoutManager(activity)
        rvScorerNotes.isNestedScrollingEnabled = false
        rltTeamA.setOnClickListener { openMatchTeamPlayers(0) }
        rltTeamB.setOnClickListener { openMatchTeamPlayers(1) }
        //Only show data to pro user
        if (NorviRex.getApp().yourAppConfig != null && NorviRex.getApp().yourAppConfig
                .isProAndInsightsFeature
        ) {
            if (!NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser
                    .isPro == 1
            ) {
                layInsights.visibility = View.VISIBLE
                tvInsights.visibility = View.VISIBLE
            } else {
                layInsights.visibility = View.GONE
                tvInsights.visibility = View.GONE
            }
        } else {
            layInsights.visibility = View.GONE
            tvInsights.visibility = View.GONE
        }

        // Starts on the generic error text; it stays there until setInfoDetails hides it, so the
        // screen shows an error if no payload ever arrives.
        toggleErrorView(true)
        setupInsightsButton()
    }

    /**
     * Guests get a login warning. Pro users with a valid device open ground insights, and pro
     * users without one get the devices dialog on the child FragmentManager. Everyone else goes to
     * the upgrade screen with the ground type and id, so it can be tied back to this ground.
     */
    fun openGroundInsights() {
        if (NorviRex.getApp().isGuestUser) {
            showBottomWarningBar(activity, getString(R.string.please_login_msg))
        } else {
            val user = NorviRex.getApp().currentUser
            if (user.isPro == 1) {
                if(user.isValidDevice ==1){
                    val `in` = Intent(activity, GroundInsightsActivityKt::class.java)
                    `in`.putExtra("extra_ground_id", groundId)
                    `in`.putExtra("extra_ground_name", groundName)
                    `in`.putExtra("pro_from_tag", MatchInfoFragmentKt::class.java.simpleName)
                    startActivity(`in`)
                    Utils.activityChangeAnimationSlide(activity, true)
                }else{
                    val fm: FragmentManager = childFragmentManager
                    val customAlertDialog = DevicesFragment.newInstance()
                    customAlertDialog.setStyle(
                        DialogFragment.STYLE_NO_TITLE,
                        0
                    )
                    customAlertDialog.isCancelable = true
                    customAlertDialog.show(fm, "fragment_alert")
                }

            } else {
                val `in` = Intent(activity, GoProActivityKt::class.java)
                `in`.putExtra("pro_from_tag", "GROUND_INSIGHTS_PRO")
                `in`.putExtra("isProFromType", "GROUND")
                `in`.putExtra("isProFromTypeId", groundId)
                startActivity(`in`)
                Utils.activityChangeAnimationSlide(activity, true)
            }
        }
    }

    /**
     * position 0 is team A and 1 is team B; both names are passed so the next screen can label
     * either team. The activity is asserted non-null, so this must only run while attached.
     */
    fun openMatchTeamPlayers(position: Int) {
        val `in` = Intent(activity, MatchTeamPlayerActivity::class.java)
        `in`.putExtra("match_id", matchId)
        `in`.putExtra("team_A", teamA)
        `in`.putExtra("team_B", teamB)
        `in`.putExtra("position", position)
        activity!!.startActivity(`in`)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_match_info, container, false)
    }

    /**
     * Reapplies the activity's current rating permission to the existing adapter. It does nothing
     * before the officials are first shown.
     */
    fun updateMatchOfficialRatingRights() {
        if (matchOfficialAdapterKt != null && isAdded&&activity!=null) {
            matchOfficialAdapterKt?.setRateMode((activity as ScoreBoardActivity).isPlayerCanRateMatch)
            matchOfficialAdapterKt?.notifyDataSetChanged()
        }
    }

    /**
     * Builds a new adapter over the shared list on each call, with rate mode taken from the
     * activity; an empty list hides the officials section instead.
     */
    fun showMatchOfficials() {
        if (matchOfficials.size > 0) {
            layMatchOfficial.visibility = View.VISIBLE
            matchOfficialAdapterKt =
                MatchOfficialsAdapter(R.layout.raw_match_official, matchOfficials, activity)
            matchOfficialAdapterKt?.setRateMode((activity as ScoreBoardActivity).isPlayerCanRateMatch)
            rvMatchOfficials.adapter =
                matchOfficialAdapterKt
        } else {
            layMatchOfficial.visibility = View.GONE
        }
    }
    /**
     * Non-empty notes get a fresh adapter; an empty list hides the section.
     */
    fun showMatchNotes(matchNotesList: ArrayList<MatchNotesModel>) {
        if (matchNotesList.size > 0) {
            layMatchNotes.visibility = View.VISIBLE
            val adapter = MatchNotesAdapter(R.layout.raw_match_notes, matchNotesList, activity)
            rvMatchNotes.adapter = adapter
        } else {
            layMatchNotes.visibility = View.GONE
        }
    }
    /**
     * Uses the same row layout as match notes but a separate adapter, and follows the same
     * show-or-hide rule.
     */
    fun showScorerNotes(matchNotesList: ArrayList<MatchNotesModel>) {
        if (matchNotesList.size > 0) {
            layScorerNotes.visibility = View.VISIBLE
            val adapter = ScorerNotesAdapter(R.layout.raw_match_notes, matchNotesList, activity)
            rvScorerNotes.adapter = adapter
        } else {
            layScorerNotes.visibility = View.GONE
        }
    }
    /**
     * Parses the close-of-play entries and shows them, or hides the section when there are none or
     * the input is null.
     */
    fun showCloseOfPlay(matchCloseOfPlay: JSONArray?) {
        val arrayCloseOfPlay: ArrayList<CloseOfPlayModel> =
            ArrayList<CloseOfPlayModel>()
        if (matchCloseOfPlay != null) {
            // A JSONException stops parsing, but entries parsed before it are kept and still
            // shown.
            try {
                for (i in 0 until matchCloseOfPlay.length()) {
                    arrayCloseOfPlay.add(CloseOfPlayModel(matchCloseOfPlay.optJSONObject(i)))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        if (arrayCloseOfPlay.size > 0) {
            layCloseOfPlay.visibility = View.VISIBLE
            val adapter = CloseOfPlayAdapter(R.layout.raw_match_notes, arrayCloseOfPlay, activity)
            rvCloseOfPlay.adapter = adapter
        } else {
            layCloseOfPlay.visibility = View.GONE
        }
    }

    fun updateBottomPadding() {
        // The null check skips the call when the view has not been created or has been destroyed.
        if (isAdded && nestedScrollView != null) {
            nestedScrollView.setPadding(
                0,
                0,
                0,
                Utils.convertDp2Pixels(activity, 58)
            )
        }
    }

    /**
     * true shows the generic error text and hides both the content and the progress bar. false
     * shows the content and hides the error layer, leaving the progress and text states as they
     * were.
     */
    fun toggleErrorView(show: Boolean) {
        if (show) {
            nestedScrollView.visibility = View.GONE
            rel_error.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
            txt_error.visibility = View.VISIBLE
            txt_error.text = getString(R.string.something_wrong)
        } else {
            nestedScrollView.visibility = View.VISIBLE
            rel_error.visibility = View.GONE
        }
    }

    /**
     * Reloads officials only while attached, using the matchId stored by the last payload.
     */
    fun updateMatchOfficial() {
        if (isAdded) {
            loadMatchOfficials(matchId)
        }
    }
}
