package com.norvirex.norvirex.scorecardedit

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.OnMatchOverClickListner
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.database.NorviRexContract
import com.norvirex.norvirex.model.BallStatistics
import com.norvirex.norvirex.model.MatchInning
import com.norvirex.norvirex.model.MatchOfficials
import com.norvirex.norvirex.model.OverCommentaryData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ScoreboardEditActivityKt : BaseActivity(), View.OnClickListener,
    OnMatchOverClickListner, InsightsFilter {

    var ballIndex = -1
    var inningCount: Int = 0
    var editMode = false
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    var ballView: View? = null
    val matchFormat = 0
    lateinit var matchResult: String
    val oversPerInning = 0
    val ballsPerOver = 0
    val matchOfficials = ArrayList<MatchOfficials>()
    val maxWickets = 0
    var dataChanged = false
    var matchOfficialsAdapter: MatchOfficialsListAdapter? = null
    var ballStatistics: BallStatistics? = null
    var selectedPosition = 0
    var matchId = 0

    var changeData = JSONArray()

    // To know in which inning data client has been changed
    var currentInning2 = 0

    /**
     * Loads over commentary for one inning, then walks the listMatchInning queue one request at a
     * time, so innings arrive in order. The head of the queue is the inning being handled; it is
     * removed only after its data is bound, and the next head is requested from inside the
     * response.
     */
    fun getCommentaryApi(matchInning: MatchInning) {
        ApiCallManager.enqueue("get_over_commentary", NorviRex.apiClient.getPostMatchScorecardDetail(Utils.udid(this), NorviRex.getApp().accessToken, matchId.toString(), matchInning.teamId.toString(), matchInning.inning.toString()), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // On error the chain stops here: no further innings are requested and the sync
                // request is never made, so only the progress dialog is cleared.
                if (err != null) {
                    Utils.hideProgress(dialog)
                    Logger.d("getCommentary overs $err")
                    return
                }
                try {
                    val jArrayOver = response!!.jsonArray
                    Logger.d("getCommentary overs $jArrayOver")
                    gson = Gson()
                    // Each inning clears its own list before refilling, so a repeated call
                    // replaces the data rather than appending to it.
                    if (matchInning.inning == 1) {
                        overData1stInn.clear()
                        if (jArrayOver != null && jArrayOver.length() > 0) {
                            for (i in 0 until jArrayOver.length()) {
                                val data = gson.fromJson(jArrayOver.get(i).toString(), OverCommentaryData::class.java)
                                // teamId and innings are stamped from the request, not from the
                                // response, so every over is tagged with the inning it was fetched
                                // for.
                                data.teamId = matchInning.teamId
                                data.innings = matchInning.inning
                                overData1stInn.add(data)
                            }
                        }

                        // Binding happens before the queue advances, so the views for this inning
                        // are filled before the next request starts.
                        bindFirstInnings(matchInning)

                        // Load the next queued inning, or the sync data once all are loaded
                        if (listMatchInning.size > 0) {
                            listMatchInning.removeAt(0)
                            if (listMatchInning.size > 0) {
                                getCommentaryApi(listMatchInning[0])
                            } else {
                                // The queue is now empty, so this was the last inning and the sync
                                // data is fetched next.
                                getSyncScoringRequest(1)
                            }
                        } else {
                            // Reached when the queue was already empty on entry.
                            getSyncScoringRequest(1)
                        }
                    } else if (matchInning.inning == 2) {
                        overData2ndInn.clear()
                        if (jArrayOver != null && jArrayOver.length() > 0) {
                            for (i in 0 until jArrayOver.length()) {
                                val data = gson.fromJson(jArrayOver.get(i).toString(), OverCommentaryData::class.java)
                                data.teamId = matchInning.teamId
                                data.innings = matchInning.inning
                                overData2ndInn.add(data)
                            }
                        }

                        bindSecondInnings(matchInning)

                        // In a super over match the queue is not advanced after the second inning.
                        // The sync request runs straight away, and no third or fourth inning is
                        // fetched.
                        if (listMatchInning.size > 0 && isSuperOver == 0) {
                            listMatchInning.removeAt(0)
                            if (listMatchInning.size > 0) {
                                getCommentaryApi(listMatchInning[0])
                            } else {
                                getSyncScoringRequest(2)
                            }

                        } else {
                            getSyncScoringRequest(2)
                        }

                    } else if (matchInning.inning == 3) {
                        // Innings 3 and 4 are handled only when isSuperOver is 0; otherwise the
                        // response is ignored and no sync request follows.
                        if (isSuperOver == 0) {
                            overData3rdInn.clear()
                            if (jArrayOver != null && jArrayOver.length() > 0) {
                                for (i in 0 until jArrayOver.length()) {
                                    val data = gson.fromJson(jArrayOver.get(i).toString(), OverCommentaryData::class.java)
                                    data.teamId = matchInning.teamId
                                    data.innings = matchInning.inning
                                    overData3rdInn.add(data)
                                }
                            }

                            show3rdInning(matchInning, matchInning.teamId)

                            if (listMatchInning.size > 0) {
                                listMatchInning.removeAt(0)
                                if (listMatchInning.size > 0) {
                                    getCommentaryApi(listMatchInning[0])
                                } else {
                                    getSyncScoringRequest(3)
                                }
                            } else {
                                getSyncScoringRequest(3)
                            }
                        }

                    } else if (matchInning.inning == 4) {
                        if (isSuperOver == 0) {
                            overData4thInn.clear()
                            if (jArrayOver != null && jArrayOver.length() > 0) {
                                for (i in 0 until jArrayOver.length()) {
                                    val data = gson.fromJson(jArrayOver.get(i).toString(), OverCommentaryData::class.java)
                                    data.teamId = matchInning.teamId
                                    data.innings = matchInning.inning
                                    overData4thInn.add(data)
                                }
                            }

                            show4thInning(matchInning)

                            // The fourth inning is the last, so the queue is not checked and the
                            // sync data is requested directly.
                            getSyncScoringRequest(4)
                        }
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                    Utils.hideProgress(dialog)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Utils.hideProgress(dialog)
                }


            }
        })
    }

    /**
     * Selects which inning is shown, then fetches the editable sync data. If the user already
     * changed data, currentInning2 is selected so they stay on the edited inning; otherwise the
     * inning that finished loading is selected.
     */
    fun getSyncScoringRequest(inning: Int) {
        if (dataChanged) {
            selectInning(currentInning2)
            // The match info panel is passed state 0 on both paths, so it is reset each time this
            // runs.
            toggleExpandCollapse(findViewById<LinearLayout>(R.id.layMatchInfoDetail), 0, findViewById<ImageView>(R.id.ivArrowMatchInfo))
        } else {
            selectInning(inning)
            toggleExpandCollapse(findViewById<LinearLayout>(R.id.layMatchInfoDetail), 0, findViewById<ImageView>(R.id.ivArrowMatchInfo))
        }

        ApiCallManager.enqueue("get_syc_scoring_data", NorviRex.apiClient.getSyncScoringDataForEdit(Utils.udid(this), NorviRex.getApp().accessToken, matchId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The dialog is hidden before the error check, so it clears on both success and
                // failure.
                Utils.hideProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    // Without sync data the screen cannot be edited, so the activity closes.
                    finish()
                    return
                }
                val jsonObject = response!!.data as JsonObject
                Logger.d("JSON GET_SYNC_REQUEST $jsonObject")

                try {
                    val jsonObjectMatch = JSONObject(jsonObject.toString())
                    // Match data is saved before the showcase and alert so that they run against
                    // the stored state.
                    saveMatchData(jsonObjectMatch)

                    // For a live match the guide follows currentInning rather than the inning
                    // passed in.
                    showCaseViews(if (isLiveMatch) currentInning else inning)

                    Utils.showAlertNew(this@ScoreboardEditActivityKt, getString(R.string.edit_scorecard), getString(R.string.info_msg_editscorecard), "", false, 4, getString(R.string.btn_ok), "", null, false)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })

    }

    /**
     * Points a guide overlay at the change batsman control. A null view returns early so that no
     * overlay is built without a target.
     */
    fun showChangeBatsmanShowcase(view: View?) {

        if (view == null) {
            Logger.d("view null")
            return
        }
        // Only one showcase is kept: any earlier one is hidden before the field is replaced, or it
        // would stay on screen with no reference left.
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder!!.hide()
        }
        showcaseViewBuilder = ShowcaseViewBuilder(this, view)

        // The same listener serves both a tap on the target and a tap on the language label, so
        // both routes reach the same handler.
        val onClick = ShowcaseListener { tag, isLongClick ->
            onChangeBatsmanShowcaseClick(this, view, tag, isLongClick)
        }

        showcaseViewBuilder!!.setShowcaseShape(1)
            .setTitle(Utils.getLocaleString(this, R.string.title_change_batsman))
            .setDescription(Utils.getLocaleString(this, R.string.change_batsman_detail))
            .setLanguage(Utils.getLocaleString(this, R.string.guide_language))
            .setShowcaseMargin(Utils.convertDp2Pixels(this, 4))
            .setHideOnTargetClick(view.id, onClick)
            .addClickListenerOnView(R.id.tvShowCaseLanguage, onClick)

        showcaseViewBuilder!!.show()
    }

    /**
     * Same flow as the batsman guide, aimed at the change bowler control.
     */
    fun showChangeBowlerShowcase(view: View?) {
        if (view == null) {
            Logger.d("view null")
            return
        }
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder!!.hide()
        }
        showcaseViewBuilder = ShowcaseViewBuilder(this, view)

        val onClick = ShowcaseListener { tag, isLongClick ->
            onChangeBowlerShowcaseClick(this, view, tag, isLongClick)
        }

        showcaseViewBuilder!!.setShowcaseShape(1)
            .setTitle(Utils.getLocaleString(this, R.string.title_change_bowler))
            .setDescription(Utils.getLocaleString(this, R.string.change_bowler_detail))
            .setLanguage(Utils.getLocaleString(this, R.string.guide_language))
            .setShowcaseMargin(Utils.convertDp2Pixels(this, 4))
            .setHideOnTargetClick(view.id, onClick)
            .addClickListenerOnView(R.id.tvShowCaseLanguage, onClick)

        showcaseViewBuilder!!.show()
    }

    /**
     * Same flow as the batsman guide, aimed at the match info control.
     */
    fun showChangeMatchInfoShowcase(view: View?) {
        if (view == null) {
            Logger.d("view null")
            return
        }
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder!!.hide()
        }
        showcaseViewBuilder = ShowcaseViewBuilder(this, view)

        val onClick = ShowcaseListener { tag, isLongClick ->
            onChangeMatchInfoShowcaseClick(this, view, tag, isLongClick)
        }

        showcaseViewBuilder!!.setShowcaseShape(1)
            .setTitle(Utils.getLocaleString(this, R.string.title_change_match_info))
            .setDescription(Utils.getLocaleString(this, R.string.change_match_info_detail))
            .setLanguage(Utils.getLocaleString(this, R.string.guide_language))
            .setShowcaseMargin(Utils.convertDp2Pixels(this, 4))
            .setHideOnTargetClick(view.id, onClick)
            .addClickListenerOnView(R.id.tvShowCaseLanguage, onClick)

        showcaseViewBuilder!!.show()
    }

    /**
     * Records one user edit as a {title, detail} object. Entries are appended in call order,
     * duplicates are kept, and the list is sent under "change" by syncScoreRequest.
     */
    fun addChangeEntry(title: String?, detail: String?) {
        val jsonObj = JSONObject()
        jsonObj.put("title", title)
        jsonObj.put("detail", detail)
        changeData.put(jsonObj)
    }

    /**
     * Sends the whole edited match back to the server. Every local table for this match is read
     * and placed under its table name, next to the list of changes.
     */
    fun syncScoreRequest() {
        val dialog = Utils.showProgress(this, true)

        // Get all match info and calculated information
        val jsonData = JSONObject()
        // If any put throws, the catch leaves jsonData holding only the keys added so far, and
        // that partial object is still sent below.
        try {
            jsonData.put("match_id", matchId)
            jsonData.put("change", changeData)

            // MatchMaster, MatchScore and BallByBallExtendedCommentary are read with matchId
            // alone; the other tables also take a second argument, passed as 0 here.
            val jsonMaster = NorviRex.getApp().database.getSyncDataOfMatch(matchId)
            jsonData.put(NorviRexContract.MatchMaster.TABLE, jsonMaster)

            val jsonMatchScore = NorviRex.getApp().database.getSyncDataOfMatchDetail(matchId)
            jsonData.put(NorviRexContract.MatchScore.TABLE, jsonMatchScore)

            val jsonMatchPlayerBat = NorviRex.getApp().database.getSyncDataOfMatchPlayerBat(matchId,0)
            jsonData.put(NorviRexContract.MatchPlayerBat.TABLE, jsonMatchPlayerBat)

            val jsonMatchPlayerBowl = NorviRex.getApp().database.getSyncDataOfMatchPlayerBowl(matchId,0)
            jsonData.put(NorviRexContract.MatchPlayerBowl.TABLE, jsonMatchPlayerBowl)

            val jsonBallByBallStatistic = NorviRex.getApp().database.getSyncDataOfBallStatistics(matchId,0)
            jsonData.put(NorviRexContract.BallByBallStatistic.TABLE, jsonBallByBallStatistic)

            val jsonBattingDuration = NorviRex.getApp().database.getSyncDataOfBattingDuration(matchId,0)
            jsonData.put(NorviRexContract.BattingDurations.TABLE, jsonBattingDuration)

            val jsonFallOfWicket = NorviRex.getApp().database.getSyncDataOfFallOfWicket(matchId,0)
            jsonData.put(NorviRexContract.FallOfWicket.TABLE, jsonFallOfWicket)

            val jsonPartnership = NorviRex.getApp().database.getSyncDataOfPartnership(matchId,0)
            jsonData.put(NorviRexContract.Partnership.TABLE, jsonPartnership)

            val jsonMatchNote = NorviRex.getApp().database.getSyncDataOfMatchNotes(matchId,0)
            jsonData.put(NorviRexContract.MatchNote.TABLE, jsonMatchNote)

            val jsonOverSummary = NorviRex.getApp().database.getSyncDataOfOverSummary(matchId,0)
            jsonData.put(NorviRexContract.MatchOverSummary.TABLE, jsonOverSummary)

            val jsonPlayingSquad = NorviRex.getApp().database.getSyncDataOfPlayingSquad(matchId,0)
            jsonData.put(NorviRexContract.MatchPlayingSquad.TABLE, jsonPlayingSquad)

            val jsonBallCommentary = NorviRex.getApp().database.getSyncDataOfBallByBallExtendedCommentary(matchId)
            jsonData.put(NorviRexContract.BallByBallExtendedCommentary.TABLE, jsonBallCommentary)

            Logger.d(jsonData.toString())

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The API takes a Gson JsonObject, so the org.json payload is serialised to a string and
        // parsed again.
        val jsonObject = gson.fromJson(jsonData.toString(), JsonObject::class.java)

        ApiCallManager.enqueue(
            "syc_scoring_data",
            NorviRex.apiClient.syncScoringAfterEdit(
                Utils.udid(this), NorviRex.getApp().accessToken, jsonObject
            ), SyncScoreRequestCallback(dialog, this)
        )
    }


}
