/*
 * A fragment that inflates one toss-insights layout and, once its view exists, reads its type and
 * statement from the arguments. It then either renders the given HTML statement or starts one of
 * three network loads chosen by that type. Each callback parses the JSON with Gson into
 * proPersonaliseChartsData and then fills either the toss table in lnrMainContent or a one-row
 * RecyclerView plus the first statement. onStop cancels the calls by tag and, if no data has
 * arrived yet, sets reloadOnStart so that onStart repeats the same load. isCallFromTypeId is sent
 * with every request.
 */
package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ProPersonaliseChartsData
import com.norvirex.norvirex.model.ScoreOnGroundData
import com.norvirex.norvirex.model.TossInsights
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import org.json.JSONException

/**
 * Shows one of four insight views picked by proPersonalizedType. newInstance keeps the type and
 * statement in the arguments, so a fragment the system recreates shows the same view.
 */
class ProPersonalizedTossInsightsFragmentKt : Fragment() {
    /**
     * Read from the arguments in initViews. onStart uses it to pick which load to repeat.
     */
    var proPersonalizedType: ProPersonalizedType? = null
    /**
     * Only the MATCH_INSIGHTS path reads this, through showStatement.
     */
    var statement: String? = ""

    private var typeface: Typeface? = null
    /**
     * Holds the last parsed response, and each load overwrites it. onStop treats null as "nothing
     * loaded yet".
     */
    internal var proPersonaliseChartsData: ProPersonaliseChartsData? = null
    /**
     * Sent as the type id in all three requests. initViews replaces it from the host activity's
     * intent when the "isProFromTypeId" extra is present.
     */
    var isCallFromTypeId = 7 //default is 7

    companion object {
        fun newInstance(
            proPersonalizedType: ProPersonalizedType?,
            statement: String
        ): ProPersonalizedTossInsightsFragmentKt {
            val frag = ProPersonalizedTossInsightsFragmentKt()
            // These keys must match the ones read back in initViews.
            frag.arguments = Bundle().apply {
                putSerializable("proPersonalizedType", proPersonalizedType)
                putString("statement", statement)
            }
            return frag
        }
    }

    /**
     * Loads toss stats. On error it hides the toss table. On success it shows the table only when
     * tossInsights is present; otherwise visibility stays as the layout set it.
     */
    private fun loadTeamTossInsights() {
        // onStop cancels this call by this tag.
        ApiCallManager.enqueue(
            "getTeamTossInsights",
            NorviRex.apiClient.getTeamTossInsights(
                Utils.udid(activity), NorviRex.getApp().accessToken,
                isCallFromTypeId, "2"
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, responseBaseResponse: BaseResponse?) {
                    // The response can arrive after the fragment has been detached. The UI calls
                    // below need it attached, so the result is dropped.
                    if (!isAdded) {
                        return
                    }

                    when {
                        error != null -> {
                            Logger.d("getTeamTossInsights err $error")
                            requireView().findViewById<LinearLayout>(R.id.lnrMainContent).visibility = View.GONE
                            return
                        }
                        else -> {
                            // With no error, the response is assumed to be non-null.
                            val jsonObject = responseBaseResponse!!.jsonObject
                            Logger.d("getTeamTossInsights JSON $jsonObject")
                            try {
                                proPersonaliseChartsData = Gson().fromJson(
                                    jsonObject.toString(),
                                    ProPersonaliseChartsData::class.java
                                )
                                if (proPersonaliseChartsData!!.tossInsights != null) {
                                    proPersonaliseChartsData!!.tossInsights?.let { bindTossInsights(it) }
                                    requireView().findViewById<LinearLayout>(R.id.lnrMainContent).visibility =
                                        View.VISIBLE
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

            })

    }

    /**
     * Loads the tournament average. The single avgScoreData object is wrapped in a one-element
     * list for ScoreOnGroundAdapter, the recycler is shown and the toss table hidden. The
     * statement is then handled from the statements list.
     */
    private fun loadTournamentAvgScore() {
        // This shares its tag with the ground load, so one cancelCall in onStop covers both.
        ApiCallManager.enqueue(
            "getTournamentAvgScoreInsights",
            NorviRex.apiClient.getTournamentAvgScoreInsights(
                Utils.udid(activity), NorviRex.getApp().accessToken,
                isCallFromTypeId, "2"
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, responseBaseResponse: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }

                    when {
                        // Unlike the toss load, an error here leaves every view as it was.
                        error != null -> {
                            Logger.d("getTournamentAvgScoreInsights err $error")
                            return
                        }
                        else -> {
                            val jsonObject = responseBaseResponse!!.jsonObject
                            Logger.d("getTournamentAvgScoreInsights JSON $jsonObject")
                            try {
                                proPersonaliseChartsData = Gson().fromJson(
                                    jsonObject.toString(),
                                    ProPersonaliseChartsData::class.java
                                )
                                if (proPersonaliseChartsData!!.avgScoreData != null) {
                                    val list = arrayListOf<ScoreOnGroundData>()
                                    proPersonaliseChartsData!!.avgScoreData?.let { it1 ->
                                        list.add(
                                            it1
                                        )
                                        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
                                            ScoreOnGroundAdapter(list)
                                        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                                            View.VISIBLE
                                        requireView().findViewById<LinearLayout>(R.id.lnrMainContent).visibility = View.GONE
                                    }

                                }
                                // Runs even when avgScoreData is null, so tvStatement is shown or
                                // hidden from the statements list alone.
                                showFirstStatement()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

            })

    }

    /**
     * Same flow as loadTournamentAvgScore, but it calls getGroundAvgScoreInsights.
     */
    private fun loadGroundAvgScore() {
        // The reused tag means this call is cancelled by the same onStop line as the tournament
        // load.
        ApiCallManager.enqueue(
            "getTournamentAvgScoreInsights",
            NorviRex.apiClient.getGroundAvgScoreInsights(
                Utils.udid(activity), NorviRex.getApp().accessToken, isCallFromTypeId,
                "2"
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, responseBaseResponse: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }

                    when {
                        error != null -> {
                            Logger.d("getTournamentAvgScoreInsights err $error")
                            return
                        }
                        else -> {
                            val jsonObject = responseBaseResponse!!.jsonObject
                            Logger.d("getTournamentAvgScoreInsights JSON $jsonObject")
                            try {
                                proPersonaliseChartsData = Gson().fromJson(
                                    jsonObject.toString(),
                                    ProPersonaliseChartsData::class.java
                                )
                                if (proPersonaliseChartsData!!.avgScoreData != null) {
                                    val list = arrayListOf<ScoreOnGroundData>()
                                    proPersonaliseChartsData!!.avgScoreData?.let { it1 ->
                                        list.add(
                                            it1
                                        )
                                        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
                                            ScoreOnGroundAdapter(list)
                                        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                                            View.VISIBLE
                                        requireView().findViewById<LinearLayout>(R.id.lnrMainContent).visibility = View.GONE
                                    }

                                }
                                showFirstStatement()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

            })

    }

    /**
     * The intent extra is read before any load starts, because each request sends
     * isCallFromTypeId.
     */
    private fun initViews() {
        typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))
        if (activity!!.intent.hasExtra("isProFromTypeId")) {
            val extra = activity!!.intent.extras
            // Example: an intent with isProFromTypeId = 3 yields 3. If the activity has no extras
            // bundle, this yields -1.
            isCallFromTypeId = extra?.getInt("isProFromTypeId", -1) ?: -1
        }
        proPersonalizedType = arguments?.getSerializable("proPersonalizedType") as ProPersonalizedType?
        statement = arguments?.getString("statement")
        // Only MATCH_INSIGHTS skips the network. A null type, or any value not listed here, loads
        // and shows nothing beyond the layout defaults.
        if (proPersonalizedType == ProPersonalizedType.TEAM_TOSS) {
            loadTeamTossInsights()
        } else if (proPersonalizedType == ProPersonalizedType.MATCH_INSIGHTS) {
            showStatement()
        } else if (proPersonalizedType == ProPersonalizedType.TOURNAMENT_AVG_SCORE) {
            loadTournamentAvgScore()
        } else if (proPersonalizedType == ProPersonalizedType.GROUND_AVG_SCORE) {
            loadGroundAvgScore()
        }


        // The recycler gets only a vertical layout manager here. Its adapter is set later in the
        // average-score callbacks.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        }

    }

    /**
     * Renders the argument statement as HTML only when it is non-empty. The toss table is hidden
     * either way, and tvStatement's visibility is left unchanged.
     */
    private fun showStatement() {
        if (statement != null && statement!!.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tvStatement).text = Html.fromHtml(statement)
        }
        requireView().findViewById<LinearLayout>(R.id.lnrMainContent).visibility = View.GONE
    }

    /**
     * Shows just the text of the first statement. Example: statements ["<b>A</b>", "B"] displays a
     * bold A. A null or empty list hides tvStatement.
     */
    private fun showFirstStatement() {
        if (proPersonaliseChartsData?.statements != null && proPersonaliseChartsData!!
                .statements!!.isNotEmpty()
        ) {
            requireView().findViewById<TextView>(R.id.tvStatement).text = Html.fromHtml(
                proPersonaliseChartsData?.statements!!.get(0).text
            )
            requireView().findViewById<TextView>(R.id.tvStatement).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvStatement).visibility = View.GONE
        }
    }

    /**
     * Builds the headline from wins_batting_first filled with winningBatFirstPerc. The same
     * percentage, the dark_bold_text colour and 1.4f are passed to Utils.getSpanTextSingle
     * alongside it. The remaining fields are copied as-is into the won and lost rows.
     */
    private fun bindTossInsights(tossInsightData: TossInsights) {
        requireView().findViewById<TextView>(R.id.tvStatement).text =
            Utils.getSpanTextSingle(
                activity!!,
                getString(R.string.wins_batting_first, tossInsightData.winningBatFirstPerc),
                tossInsightData.winningBatFirstPerc,
                ContextCompat.getColor(activity!!, R.color.dark_bold_text),
                1.4f
            )

        // Won row: tosses, matches, bat-first wins, field-first wins and the win figure.
        requireView().findViewById<TextView>(R.id.tvWonToss).text = tossInsightData.wonToss
        requireView().findViewById<TextView>(R.id.tvWonMatches).text =
            tossInsightData.wonMatches
        requireView().findViewById<TextView>(R.id.tvWonBatFirst).text =
            tossInsightData.wonBatFirst
        requireView().findViewById<TextView>(R.id.tvWonBallFirst).text =
            tossInsightData.wonFieldFirst
        requireView().findViewById<TextView>(R.id.tvWonPerc).text = tossInsightData.win

        // Lost row, with the same column order as the won row.
        requireView().findViewById<TextView>(R.id.tvLostToss).text = tossInsightData.lostToss
        requireView().findViewById<TextView>(R.id.tvLostMatches).text =
            tossInsightData.lostMatches
        requireView().findViewById<TextView>(R.id.tvLostBatFirst).text =
            tossInsightData.lostBatFirst
        requireView().findViewById<TextView>(R.id.tvLostBallFirst).text =
            tossInsightData.lostFieldFirst
        requireView().findViewById<TextView>(R.id.tvLostPerc).text = tossInsightData.loss
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // All four types share this layout. The visibility of lnrMainContent, recyclerView and
        // tvStatement decides what the user sees.
        return inflater.inflate(R.layout.raw_go_pro_toss_insights, container, false)
    }

    override fun onStop() {
        // Example: the fragment stops before a response arrives, so the data is null and this
        // becomes true. Because the calls are cancelled next, onStart must start them again.
        reloadOnStart = proPersonaliseChartsData == null
        ApiCallManager.cancelCall("getTeamTossInsights")
        ApiCallManager.cancelCall("getTournamentAvgScoreInsights")
        super.onStop()
    }

    /**
     * Starts false so the first onStart does nothing. The initial load comes from onViewCreated.
     */
    private var reloadOnStart = false

    override fun onStart() {
        super.onStart()
        if (reloadOnStart) {
            reloadOnStart = false
            // MATCH_INSIGHTS and null fall through to else. That path needs no reload, since its
            // statement comes from the arguments.
            when (proPersonalizedType) {
                ProPersonalizedType.TEAM_TOSS -> loadTeamTossInsights()
                ProPersonalizedType.TOURNAMENT_AVG_SCORE -> loadTournamentAvgScore()
                ProPersonalizedType.GROUND_AVG_SCORE -> loadGroundAvgScore()
                else -> {}
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViews calls requireView, so it can only run once the view has been created.
        initViews()
        bindNoteClick()
    }

    private fun bindNoteClick() {
        // A tap only logs an analytics event. Any exception from the Firebase helper is caught and
        // printed, so the tap cannot crash the screen.
        requireView().findViewById<TextView>(R.id.tvNote).setOnClickListener {
            try {
                FirebaseHelper.getInstance(activity)?.logEvent("go_pro_bottom_sheet_open")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }
}
