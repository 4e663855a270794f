/*
 * Shows one pro insight section for a match, either the top attacking batsmen or the wicket-taking
 * bowlers of both teams, chosen by the type stored in the fragment arguments. Once the view
 * exists, setupViews reads that type and the optional isProFromTypeId intent extra, gives the four
 * lists their layout managers, and starts the matching loader. Each loader shows a progress dialog
 * and enqueues a tagged API call; its callback parses the response data with Gson into
 * TopThreeBatsman and passes it to a show method that fills titles and per-team lists. An error
 * hides the whole section instead. onStop cancels both calls by the same tag strings used when
 * they were enqueued.
 */
package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ProPersonaliseChartsData
import com.norvirex.norvirex.model.TopThreeBatsman
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

class ProPersonalizedMatchInsightsFragmentKt : Fragment() {

    /**
     * Set from the arguments in setupViews. Only MATCH_ATTACKING_BATSMAN and
     * MATCH_WICKET_TAKING_BOWLER start a load; null or any other value loads nothing.
     */
    var proPersonalizedType: ProPersonalizedType? = null
    internal var proPersonaliseChartsData: ProPersonaliseChartsData? = null
    private var typeface: Typeface? = null
    var statement: String? = ""
    /**
     * Stays -1 unless the host activity's intent has isProFromTypeId. It is sent as the last
     * argument of both API calls, so an extra of 3 makes each request carry 3.
     */
    var isCallFromTypeId = -1

    companion object {
        /**
         * The type is kept in the arguments, so a fragment the system recreates loads the same
         * section; the statement, which nothing shows, is set on its field.
         */
        fun newInstance(
            proPersonalizedType: ProPersonalizedType?,
            statement: String
        ): ProPersonalizedMatchInsightsFragmentKt {
            val fragment = ProPersonalizedMatchInsightsFragmentKt()
            // The key must match the one read back in setupViews, or the type comes back null and
            // no section loads.
            fragment.arguments = Bundle().apply { putSerializable("proPersonalizedType", proPersonalizedType) }
            fragment.statement = statement
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.raw_go_pro_live_match_insights, container, false)
    }

    /**
     * Both tags are cancelled whichever section was loaded, and they must equal the strings passed
     * to ApiCallManager.enqueue below.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("get_attacking_batsman")
        ApiCallManager.cancelCall("get_wicket_tacking_bowlers")

        super.onStop()
    }

    /**
     * setupViews and bindNoteClick both call requireView, so they can run only after the view has
     * been created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        bindNoteClick()
    }

    /**
     * The note click only logs an analytics event, and any exception is caught so the click cannot
     * crash the screen.
     */
    private fun bindNoteClick() {
        requireView().findViewById<TextView>(R.id.tvNote)
            .setOnClickListener {
                try {
                    FirebaseHelper.getInstance(activity).logEvent("go_pro_bottom_sheet_open")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
    }

    private fun setupViews() {
        typeface = Typeface.createFromAsset(requireActivity().assets, getString(R.string.font_sourcesans_pro_regular))

        // Without the extra, or if extras is null, isCallFromTypeId keeps its default of -1.
        if (requireActivity().intent.hasExtra("isProFromTypeId")) {
            isCallFromTypeId = requireActivity().intent.extras?.getInt("isProFromTypeId", -1) ?: -1
        }

        // Each RecyclerView gets its own LayoutManager because RecyclerView rejects a manager
        // already attached to another list.
        val linearLayoutManagerTeamA = LinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL,
            false
        )
        val linearLayoutManagerTeamB = LinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL,
            false
        )

        val linearLayoutManagerTeamAForWicketTaking = LinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL,
            false
        )
        val linearLayoutManagerTeamBForWicketTaking = LinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL,
            false
        )

        requireView().findViewById<RecyclerView>(R.id.recycleTeamAAttackingBatsman).layoutManager =
            linearLayoutManagerTeamA
        requireView().findViewById<RecyclerView>(R.id.recycleTeamBAttackingBatsman).layoutManager =
            linearLayoutManagerTeamB

        requireView().findViewById<RecyclerView>(R.id.recycleTeamAWicketTackingBowlers).layoutManager =
            linearLayoutManagerTeamAForWicketTaking
        requireView().findViewById<RecyclerView>(R.id.recycleTeamBWicketTackingBowlers).layoutManager =
            linearLayoutManagerTeamBForWicketTaking

        // A missing argument gives null here, so neither loader runs and the layout stays as
        // inflated.
        proPersonalizedType = arguments?.getSerializable("proPersonalizedType") as ProPersonalizedType?
        if (proPersonalizedType != null && proPersonalizedType == ProPersonalizedType.MATCH_ATTACKING_BATSMAN) {
            loadAttackingBatsman()
        } else if (proPersonalizedType != null && proPersonalizedType == ProPersonalizedType.MATCH_WICKET_TAKING_BOWLER) {
            loadWicketTakingBowlers()
        }


        try {
            // Any exception while loading the remote Lottie animation is swallowed, leaving the
            // animation view empty without failing setup.
            Utils.setLottieAnimation(activity, requireView().findViewById<LottieAnimationView>(R.id.animationView), "https://media.app.example/android_resources/swipe_hand_right_to_left.json")
        } catch (e: Exception) {
        }
    }

    private fun loadAttackingBatsman() {
        // The dialog is shown before the request and hidden in the callback, after the isAdded
        // check.
        val dialog = Utils.showProgress(activity, true)
        ApiCallManager.enqueue(
            "get_attacking_batsman",
            NorviRex.apiClient.getLiveAttackingBatsman(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                isCallFromTypeId
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The callback can arrive after the fragment is detached, and requireView
                    // would then throw, so the response is dropped.
                    if (!isAdded) {
                        return
                    }

                    Utils.hideProgress(dialog)
                    // On error the whole attacking-batsman block is hidden rather than showing
                    // empty lists.
                    if (err != null) {
                        Logger.d("err $err")
                        requireView().findViewById<LinearLayout>(R.id.layAttackingBatsman).visibility = View.GONE
                        return
                    } else {
                        val gson = Gson()
                        // The data field is expected to be a JSON object. It is turned back into a
                        // string and parsed by Gson into TopThreeBatsman.
                        val attackingBatsmanJson = response?.data as JsonObject
                        Logger.d("get_attacking_batsman $attackingBatsmanJson")
                        val attackingBatsman = gson.fromJson(
                            attackingBatsmanJson.toString(),
                            TopThreeBatsman::class.java
                        )
                        showAttackingBatsman(attackingBatsman)
                    }
                }
            })
    }

    /**
     * Titles come from graphConfig.name and the two team names in matchInfo. The !! operators mean
     * the response must contain graphConfig, matchInfo and both team lists.
     */
    private fun showAttackingBatsman(attackingBatsman: TopThreeBatsman?) {
        requireView().findViewById<LinearLayout>(R.id.layAttackingBatsman).visibility =
            View.VISIBLE

        requireView().findViewById<TextView>(R.id.tvAttackingBatsmanTitle).text =
            attackingBatsman?.graphConfig!!.name
        requireView().findViewById<TextView>(R.id.tvTeamAAttackingBatsmanTitle).text =
            attackingBatsman.matchInfo!!.teamAName
        requireView().findViewById<TextView>(R.id.tvTeamBAttackingBatsmanTitle).text =
            attackingBatsman.matchInfo!!.teamBName

        // Each team is handled on its own. For example, with three players for team A and an empty
        // list for team B, card A shows three rows and tvNotDataTeamBAttacking appears in place of
        // card B.
        if (attackingBatsman.graphDataBestBatsman!!.teamA!!.isNotEmpty()) {
            requireView().findViewById<CardView>(R.id.cardTeamAAttackingBatsman).visibility =
                View.VISIBLE
            // The last argument is true in this section and false in the bowler section below;
            // both use the same row layout.
            val attackingPlayerAdapter = AttackingPlayerAdapter(activity, R.layout.go_pro_raw_attacking_player, attackingBatsman.graphDataBestBatsman!!.teamA!!, true)
            requireView().findViewById<RecyclerView>(R.id.recycleTeamAAttackingBatsman).adapter =
                attackingPlayerAdapter
        } else {
            requireView().findViewById<TextView>(R.id.tvNotDataTeamAAttacking).visibility =
                View.VISIBLE
        }
        if (attackingBatsman.graphDataBestBatsman!!.teamB!!.isNotEmpty()) {
            requireView().findViewById<CardView>(R.id.cardTeamBAttackingBatsman).visibility =
                View.VISIBLE
            val attackingPlayerAdapter = AttackingPlayerAdapter(
                activity,
                R.layout.go_pro_raw_attacking_player,
                attackingBatsman.graphDataBestBatsman!!.teamB!!,
                true
            )
            requireView().findViewById<RecyclerView>(R.id.recycleTeamBAttackingBatsman).adapter =
                attackingPlayerAdapter
        } else {
            requireView().findViewById<TextView>(R.id.tvNotDataTeamBAttacking).visibility =
                View.VISIBLE
        }
    }

    /**
     * Works like loadAttackingBatsman, with a different endpoint and a different tag, and the same
     * progress, isAdded and error handling.
     */
    private fun loadWicketTakingBowlers() {


        val dialog = Utils.showProgress(activity, true)
        ApiCallManager.enqueue(
            "get_wicket_tacking_bowlers",
            NorviRex.apiClient.getLiveWicketTackingBowlers(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                isCallFromTypeId
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    Utils.hideProgress(dialog)
                    if (err != null) {
                        Logger.d("err $err")
                        requireView().findViewById<LinearLayout>(R.id.layWicketTackingBowlers).visibility = View.GONE
                        return
                    } else {
                        val gson = Gson()
                        val wicketTackingBowlersJson = response?.data as JsonObject
                        Logger.d("get_wicket_tacking_bowlers $wicketTackingBowlersJson")
                        // Bowler data is parsed into the same TopThreeBatsman model, so the
                        // per-team bowler lists arrive in graphDataBestBatsman.
                        val wicketTackingBowlers = gson.fromJson(
                            wicketTackingBowlersJson.toString(),
                            TopThreeBatsman::class.java
                        )
                        showWicketTakingBowlers(wicketTackingBowlers)
                    }
                }

            })
    }

    /**
     * Same layout logic as showAttackingBatsman, but it targets the wicket-taking views and passes
     * false as the adapter flag.
     */
    private fun showWicketTakingBowlers(wicketTackingBowlers: TopThreeBatsman?) {
        requireView().findViewById<LinearLayout>(R.id.layWicketTackingBowlers).visibility =
            View.VISIBLE

        requireView().findViewById<TextView>(R.id.tvWicketTackingBowlersTitle).text =
            wicketTackingBowlers?.graphConfig!!.name
        requireView().findViewById<TextView>(R.id.tvTeamAWicketTackingBowlersTitle).text =
            wicketTackingBowlers.matchInfo!!.teamAName
        requireView().findViewById<TextView>(R.id.tvTeamBWicketTackingBowlersTitle).text =
            wicketTackingBowlers.matchInfo!!.teamBName

        // A non-empty team list shows its card with an adapter. An empty list shows that team's
        // no-data text instead.
        if (wicketTackingBowlers.graphDataBestBatsman!!.teamA!!.isNotEmpty()) {
            requireView().findViewById<CardView>(R.id.cardTeamAWicketTackingBowlers).visibility =
                View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recycleTeamAWicketTackingBowlers).adapter =
                AttackingPlayerAdapter(activity, R.layout.go_pro_raw_attacking_player, wicketTackingBowlers.graphDataBestBatsman!!.teamA!!, false)
        } else {
            requireView().findViewById<TextView>(R.id.tvNotDataTeamAWicketTaicking).visibility =
                View.VISIBLE
        }
        if (wicketTackingBowlers.graphDataBestBatsman!!.teamB!!.isNotEmpty()) {
            requireView().findViewById<CardView>(R.id.cardTeamBWicketTackingBowlers).visibility =
                View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recycleTeamBWicketTackingBowlers).adapter =
                AttackingPlayerAdapter(activity, R.layout.go_pro_raw_attacking_player, wicketTackingBowlers.graphDataBestBatsman!!.teamB!!, false)
        } else {
            requireView().findViewById<TextView>(R.id.tvNotDataTeamBWicketTaicking).visibility =
                View.VISIBLE
        }

    }


}
