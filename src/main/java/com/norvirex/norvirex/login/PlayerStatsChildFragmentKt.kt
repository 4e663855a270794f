/*
 * Shows one player's career statistics for one stat type in up to ten category sections. Each
 * section has a scrolling table and a grid that holds only its totals row. setData stores the
 * filters and calls fetchPlayerStats. That call's callback turns the single JSON response into
 * lists of string maps, each led by a title row, and binds three adapters to each section. The
 * companion object holds the click handlers, which take the fragment as kt. Switch icons flip a
 * section between table and grid behind a shared paywall gate, and wagon-wheel labels open a chart
 * screen with the same filters. onStop cancels the request using the tag it was enqueued under.
 */
package com.norvirex.norvirex.login

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.PayWallGoProBottomSheetFragmentKt
import com.norvirex.norvirex.insights.PlayerCareerWagonWheelActivityKt
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import org.json.JSONException

/**
 * The fragment must be added, with its view created, before setData is called, because setData
 * returns at once otherwise. Every handler below reads its views through requireView, which throws
 * IllegalStateException while the fragment has no view, so none of them may run after the view is
 * destroyed.
 */
class PlayerStatsChildFragmentKt:Fragment() {
    /**
     * The handlers are static functions that receive the fragment explicitly as kt. They can read
     * its private filter fields, such as teamId and overs, because a Kotlin companion object may
     * access the private members of its enclosing class.
     */
    companion object {
        /**
         * Sets statType as a plain field, not through the fragment's arguments bundle. A fragment
         * that the system recreates with its no-arg constructor therefore starts with the field
         * initializer "batting" instead of the value passed here. A null argument is stored as
         * null.
         */
        fun newInstance(stateType: String?): PlayerStatsChildFragmentKt {
            return PlayerStatsChildFragmentKt().apply {
                statType = stateType
            }
        }

        /**
         * Flips the overall section between its table (lnrOverAllTableView) and its grid. Going
         * from table to grid is never gated. Going to the table passes a gate unless
         * isRewardEarned is true. A pro user with the feature enabled falls through to the table.
         * A user for whom the feature is behind the paywall, with the feature enabled, gets the
         * paywall sheet and no view changes. Every other case, including the feature being
         * disabled, falls through and shows the table. The v parameter is not read.
         */
        private fun toggleOverAllTable(kt: PlayerStatsChildFragmentKt, v: View) {
            // The table container's current visibility is the only record of which mode this
            // section is in. No separate field tracks it, so any code that changes this visibility
            // also changes what the next tap does.
            if (kt.requireView().findViewById<LinearLayout>(R.id.lnrOverAllTableView).visibility == View.VISIBLE) {
                kt.requireView().findViewById<LinearLayout>(R.id.lnrOverAllTableView).visibility = View.GONE
                // Only the overall section touches the swipe-hint animation. It hides the
                // animation together with the table here and shows it again with the table further
                // down, so the hint is visible only while the overall table is.
                kt.requireView().findViewById<LottieAnimationView>(R.id.lottieView).visibility = View.GONE
                kt.requireView().findViewById<RecyclerView>(R.id.recyclerViewOverAllGridView).visibility = View.VISIBLE
                // The icon shows the mode the next tap switches to. The list icon appears while
                // the grid is on screen, and the grid icon while the table is.
                kt.requireView().findViewById<AppCompatImageView>(R.id.imgOverAllSwitchView).setImageResource(R.drawable.ic_list_view)
            } else {

                /**** Condition for only pro user can see list view ****/
                if (!kt.isRewardEarned) {
                    // The empty branch makes a pro user with the table feature enabled skip the
                    // else-if below and reach the code that shows the table. Both helper results
                    // are read again on every tap, so a change to pro status or to the premium
                    // setting applies on the next tap.
                    if (kt.isPlayerStatsTableEnabled() && CommonUtilsKt.isProUser(kt.requireActivity())) {
                    } else if (CommonUtilsKt.checkIsBehindPayWallFeatures(kt.requireActivity()) && kt.isPlayerStatsTableEnabled()) {
                        val listener = OnUserEarnedRewardListener { onOverAllRewardEarned(kt, it) }
                        // The sheet is shown on childFragmentManager, so it belongs to this
                        // fragment and is removed along with it. All ten sections pass the same
                        // source key, "player_stats_list_view", so the sheet cannot tell which
                        // section was tapped.
                        PayWallGoProBottomSheetFragmentKt.newInstance("player_stats_list_view").let { payWallGoProBottomSheetFragment ->
                            payWallGoProBottomSheetFragment.show(kt.childFragmentManager, payWallGoProBottomSheetFragment.tag)
                        }
                        // Returning here leaves the grid, the icon and the hint exactly as they
                        // were. A later tap therefore reaches this same gate again.
                        return
                    }
                }
                /**** Condition for only pro user can see list view end ****/
                kt.requireView().findViewById<LinearLayout>(R.id.lnrOverAllTableView).visibility = View.VISIBLE
                // The hint is shown only after the gate has passed, so a user stopped by the
                // paywall does not get the animation.
                kt.requireView().findViewById<LottieAnimationView>(R.id.lottieView).visibility = View.VISIBLE
                kt.requireView().findViewById<RecyclerView>(R.id.recyclerViewOverAllGridView).visibility = View.GONE
                kt.requireView().findViewById<AppCompatImageView>(R.id.imgOverAllSwitchView).setImageResource(R.drawable.ic_grid_view)
            }
        }

        /**
         * Sets the shared reward flag, then clicks the overall switch icon in code, which runs
         * toggleOverAllTable again through the listener set in setupClickListeners. The flag is
         * now true, so the gate is skipped. The table was still hidden when the gate stopped the
         * first tap, so this second pass shows it. The RewardItem is not read.
         */
        private fun onOverAllRewardEarned(kt: PlayerStatsChildFragmentKt, it: RewardItem) {
            kt.isRewardEarned = true
            kt.requireView().findViewById<AppCompatImageView>(R.id.imgOverAllSwitchView).callOnClick()
        }

        /**
         * Applies the same grid/table flip and gate as toggleOverAllTable to the tennis-ball
         * views. It does not touch the swipe-hint animation, so that stays as the overall section
         * last left it.
         */
        private fun toggleTennisBallTable(kt: PlayerStatsChildFragmentKt, v: View) {
            if (kt.requireView().findViewById<LinearLayout>(R.id.lnrTennisBallTableView).visibility == View.VISIBLE) {
                kt.requireView().findViewById<LinearLayout>(R.id.lnrTennisBallTableView).visibility = View.GONE
                kt.requireView().findViewById<RecyclerView>(R.id.recyclerViewTennisBallGridView).visibility = View.VISIBLE
                kt.requireView().findViewById<AppCompatImageView>(R.id.imgTennisBallSwitchView).setImageResource(R.drawable.ic_list_view)
            } else {
                // This check reads the same shared flag as the overall section, so a reward earned
                // from any section also lets this one open its table without the gate.
                if (!kt.isRewardEarned) {
                    if (kt.isPlayerStatsTableEnabled() && CommonUtilsKt.isProUser(kt.requireActivity())) {
                    } else if (CommonUtilsKt.checkIsBehindPayWallFeatures(kt.requireActivity()) && kt.isPlayerStatsTableEnabled()) {
                        val listener = OnUserEarnedRewardListener { onTennisBallRewardEarned(kt, it) }
                        PayWallGoProBottomSheetFragmentKt.newInstance("player_stats_list_view").let { payWallGoProBottomSheetFragment ->
                            payWallGoProBottomSheetFragment.show(kt.childFragmentManager, payWallGoProBottomSheetFragment.tag)
                        }
                        return
                    }
                }
                // This point is reached when the reward flag is already set, when a pro user has
                // the feature enabled, or when neither gate condition held.
                kt.requireView().findViewById<LinearLayout>(R.id.lnrTennisBallTableView).visibility = View.VISIBLE
                kt.requireView().findViewById<RecyclerView>(R.id.recyclerViewTennisBallGridView).visibility = View.GONE
                kt.requireView().findViewById<AppCompatImageView>(R.id.imgTennisBallSwitchView).setImageResource(R.drawable.ic_grid_view)
            }
        }

        /**
         * Marks the shared reward flag and clicks the tennis-ball switch, so toggleTennisBallTable
         * runs again, now past the gate, and shows the tennis-ball table.
         */
        private fun onTennisBallRewardEarned(kt: PlayerStatsChildFragmentKt, it: RewardItem) {
            kt.isRewardEarned = true
            kt.requireView().findViewById<AppCompatImageView>(R.id.imgTennisBallSwitchView).callOnClick()
        }

        /**
         * Applies the grid/table flip and the gate to the other-ball section. The grid shown here
         * holds the totals row that fetchPlayerStats took from otherBallData, and the table holds
         * every row of that list.
         */
        private fun toggleOtherBallTable(kt: PlayerStatsChildFragmentKt, v: View) {
            if (kt.requireView().findViewById<LinearLayout>(R.id.lnrOtherBallTableView).visibility == View.VISIBLE) {
                kt.requireView().findViewById<LinearLayout>(R.id.lnrOtherBallTableView).visibility = View.GONE
                kt.requireView().findViewById<RecyclerView>(R.id.recyclerViewOtherBallGridView).visibility = View.VISIBLE
                kt.requireView().findViewById<AppCompatImageView>(R.id.imgOtherBallSwitchView).setImageResource(R.drawable.ic_list_view)
            } else {
                // If a reward was earned earlier for any section, this gate is skipped and the
                // table opens directly.
                if (!kt.isRewardEarned) {
                    if (kt.isPlayerStatsTableEnabled() && CommonUtilsKt.isProUser(kt.requireActivity())) {
                    } else if (CommonUtilsKt.checkIsBehindPayWallFeatures(kt.requireActivity()) && kt.isPlayerStatsTableEnabled()) {
                        val listener = OnUserEarnedRewardListener { onOtherBallRewardEarned(kt, it) }
                        PayWallGoProBottomSheetFragmentKt.newInstance("player_stats_list_view").let { payWallGoProBottomSheetFragment ->
                            payWallGoProBottomSheetFragment.show(kt.childFragmentManager, payWallGoProBottomSheetFragment.tag)
                        }
                        return
                    }
                }
                // The table and the grid are never visible together in this section. Each branch
                // sets both of them along with the icon.
                kt.requireView().findViewById<LinearLayout>(R.id.lnrOtherBallTableView).visibility = View.VISIBLE
                kt.requireView().findViewById<RecyclerView>(R.id.recyclerViewOtherBallGridView).visibility = View.GONE
                kt.requireView().findViewById<AppCompatImageView>(R.id.imgOtherBallSwitchView).setImageResource(R.drawable.ic_grid_view)
            }
        }

        /**
         * Sets the reward flag, then re-runs toggleOtherBallTable through its icon's listener, so
         * the other-ball table opens without showing the paywall sheet again.
         */
        private fun onOtherBallRewardEarned(kt: PlayerStatsChildFragmentKt, it: RewardItem) {
            kt.isRewardEarned = true
            kt.requireView().findViewById<AppCompatImageView>(R.id.imgOtherBallSwitchView).callOnClick()
        }

        /**
         * Applies the grid/table flip and the gate to the box cricket section. fetchPlayerStats
         * also calls this through callOnClick to return the section to grid mode after new data
         * arrives, and that path is the ungated table-to-grid branch.
         */
        private fun toggleBoxCricketTable(kt: PlayerStatsChildFragmentKt, v: View) {
            if (kt.requireView().findViewById<LinearLayout>(R.id.lnrBoxCricketTableView).visibility == View.VISIBLE) {
                kt.requireView().findViewById<LinearLayout>(R.id.lnrBoxCricketTableView).visibility = View.GONE
                kt.requireView().findViewById<RecyclerView>(R.id.recyclerViewBoxCricketGridView).visibility = View.VISIBLE
                kt.requireView().findViewById<AppCompatImageView>(R.id.imgBoxCricketSwitchView).setImageResource(R.drawable.ic_list_view)
            } else {
                // The gate only runs when going to the table. Returning to the grid, including the
                // programmatic click after each response, never opens the paywall sheet.
                if (!kt.isRewardEarned) {
                    if (kt.isPlayerStatsTableEnabled() && CommonUtilsKt.isProUser(kt.requireActivity())) {
                    } else if (CommonUtilsKt.checkIsBehindPayWallFeatures(kt.requireActivity()) && kt.isPlayerStatsTableEnabled()) {
                        val listener = OnUserEarnedRewardListener { onBoxCricketRewardEarned(kt, it) }
                        PayWallGoProBottomSheetFragmentKt.newInstance("player_stats_list_view").let { payWallGoProBottomSheetFragment ->
                            payWallGoProBottomSheetFragment.show(kt.childFragmentManager, payWallGoProBottomSheetFragment.tag)
                        }
                        return
                    }
                }
                // The three view changes below always happen together, so the icon, the table and
                // the grid stay consistent with one another.
                kt.requireView().findViewById<LinearLayout>(R.id.lnrBoxCricketTableView).visibility = View.VISIBLE
                kt.requireView().findViewById<RecyclerView>(R.id.recyclerViewBoxCricketGridView).visibility = View.GONE
                kt.requireView().findViewById<AppCompatImageView>(R.id.imgBoxCricketSwitchView).setImageResource(R.drawable.ic_grid_view)
            }
        }

        /**
         * Sets the shared reward flag and clicks the box cricket switch. Because the flag is
         * shared, a reward earned here also opens later tables in every other section without a
         * sheet.
         */
        private fun onBoxCricketRewardEarned(kt: PlayerStatsChildFragmentKt, it: RewardItem) {
            kt.isRewardEarned = true
            kt.requireView().findViewById<AppCompatImageView>(R.id.imgBoxCricketSwitchView).callOnClick()
        }

        /**
         * Applies the grid/table flip and the gate to the hundred section. Its grid is laid out
         * with hundredValueTitles, or with valueTitles when the response had no hundred_headers.
         * Which list applies was fixed when fetchPlayerStats bound the adapters, not here.
         */
        private fun toggleHundredTable(kt: PlayerStatsChildFragmentKt, v: View) {
            if (kt.requireView().findViewById<LinearLayout>(R.id.lnrHundredTableView).visibility == View.VISIBLE) {
                kt.requireView().findViewById<LinearLayout>(R.id.lnrHundredTableView).visibility = View.GONE
                kt.requireView().findViewById<RecyclerView>(R.id.recyclerViewHundredGridView).visibility = View.VISIBLE
                kt.requireView().findViewById<AppCompatImageView>(R.id.imgHundredSwitchView).setImageResource(R.drawable.ic_list_view)
            } else {
                // The gate is identical to the one in every other toggle: the pro-user pass, then
                // the paywall check, then the fall-through.
                if (!kt.isRewardEarned) {
                    if (kt.isPlayerStatsTableEnabled() && CommonUtilsKt.isProUser(kt.requireActivity())) {
                    } else if (CommonUtilsKt.checkIsBehindPayWallFeatures(kt.requireActivity()) && kt.isPlayerStatsTableEnabled()) {
                        val listener = OnUserEarnedRewardListener { onHundredRewardEarned(kt, it) }
                        PayWallGoProBottomSheetFragmentKt.newInstance("player_stats_list_view").let { payWallGoProBottomSheetFragment ->
                            payWallGoProBottomSheetFragment.show(kt.childFragmentManager, payWallGoProBottomSheetFragment.tag)
                        }
                        return
                    }
                }
                // This branch only changes visibility. The hundred table's adapters were already
                // bound by fetchPlayerStats, so switching modes never reloads data.
                kt.requireView().findViewById<LinearLayout>(R.id.lnrHundredTableView).visibility = View.VISIBLE
                kt.requireView().findViewById<RecyclerView>(R.id.recyclerViewHundredGridView).visibility = View.GONE
                kt.requireView().findViewById<AppCompatImageView>(R.id.imgHundredSwitchView).setImageResource(R.drawable.ic_grid_view)
            }
        }

        /**
         * Records the reward and clicks the hundred switch, so toggleHundredTable runs again and
         * shows the hundred table past the gate.
         */
        private fun onHundredRewardEarned(kt: PlayerStatsChildFragmentKt, it: RewardItem) {
            kt.isRewardEarned = true
            kt.requireView().findViewById<AppCompatImageView>(R.id.imgHundredSwitchView).callOnClick()
        }

        /**
         * Applies the grid/table flip and the gate to the pair cricket section. Like the hundred
         * section, its columns come from the pair's own headers when the response had them, and
         * from the general headers otherwise.
         */
        private fun togglePairCricketTable(kt: PlayerStatsChildFragmentKt, v: View) {
            if (kt.requireView().findViewById<LinearLayout>(R.id.lnrPairCricketTableView).visibility == View.VISIBLE) {
                kt.requireView().findViewById<LinearLayout>(R.id.lnrPairCricketTableView).visibility = View.GONE
                kt.requireView().findViewById<RecyclerView>(R.id.recyclerViewPairCricketGridView).visibility = View.VISIBLE
                kt.requireView().findViewById<AppCompatImageView>(R.id.imgPairCricketSwitchView).setImageResource(R.drawable.ic_list_view)
            } else {
                // A single reward unlocks this section too, because isRewardEarned is checked here
                // in the same way as in the others.
                if (!kt.isRewardEarned) {
                    if (kt.isPlayerStatsTableEnabled() && CommonUtilsKt.isProUser(kt.requireActivity())) {
                    } else if (CommonUtilsKt.checkIsBehindPayWallFeatures(kt.requireActivity()) && kt.isPlayerStatsTableEnabled()) {
                        val listener = OnUserEarnedRewardListener { onPairCricketRewardEarned(kt, it) }
                        PayWallGoProBottomSheetFragmentKt.newInstance("player_stats_list_view").let { payWallGoProBottomSheetFragment ->
                            payWallGoProBottomSheetFragment.show(kt.childFragmentManager, payWallGoProBottomSheetFragment.tag)
                        }
                        return
                    }
                }

                // Reached after the gate allows it. The pair table container becomes visible and
                // the totals grid is hidden.
                kt.requireView().findViewById<LinearLayout>(R.id.lnrPairCricketTableView).visibility = View.VISIBLE
                kt.requireView().findViewById<RecyclerView>(R.id.recyclerViewPairCricketGridView).visibility = View.GONE
                kt.requireView().findViewById<AppCompatImageView>(R.id.imgPairCricketSwitchView).setImageResource(R.drawable.ic_grid_view)
            }
        }

        /**
         * Sets the flag and clicks the pair cricket switch, so the table is shown on that second
         * pass through togglePairCricketTable.
         */
        private fun onPairCricketRewardEarned(kt: PlayerStatsChildFragmentKt, it: RewardItem) {
            kt.isRewardEarned = true
            kt.requireView().findViewById<AppCompatImageView>(R.id.imgPairCricketSwitchView).callOnClick()
        }

        /**
         * Guest users get a login toast, and nothing opens. Other users start
         * PlayerCareerWagonWheelActivityKt with the player, the stat type and every stored filter.
         * ball_type is sent as an empty string instead of the filter's ballType, so the overall
         * label never forwards the ball-type filter. The view parameter is not read.
         */
        private fun openOverAllWagonWheel(kt: PlayerStatsChildFragmentKt, view: View?) {
            // The guest check reads the app-wide user state on each tap, not a value cached by
            // this fragment.
            if (NorviRex.getApp().isGuestUser) Utils.showToast(kt.activity, kt.getString(R.string.please_login_msg), 3, false) else {
                val intent = Intent(kt.requireActivity(), PlayerCareerWagonWheelActivityKt::class.java)
                intent.putExtra("playerId", kt.playerId)
                // The cast is unchecked, so the host activity must be PlayerProfileActivity. With
                // any other host, or with no host at all, this line throws before the activity
                // starts.
                intent.putExtra("playerName", (kt.activity as PlayerProfileActivity).playerName)
                // isBatsman is true only when statType is exactly the lower-case "batting". A null
                // statType, or "BATTING", sends false.
                intent.putExtra("isBatsman", kt.statType == "batting")
                intent.putExtra("ball_type", "")
                intent.putExtra("teamId", kt.teamId)
                intent.putExtra("tournament_id", kt.tournamentId)
                intent.putExtra("match_inning", kt.matchInning)
                intent.putExtra("overs", kt.overs)
                intent.putExtra("year", kt.year)
                // The remaining extras are the values last stored by setData. If setData has not
                // run, they are still null, and filterCount and associationId are not sent.
                intent.putExtra(AppConstants.EXTRA_TOURNAMENT_CATEGORY, kt.tournamentCategory)
                intent.putExtra("matchCategory", kt.matchCategoryIds)
                kt.startActivity(intent)
            }
        }

        /**
         * Opens the same chart screen with the same extras as the overall label, except that
         * ball_type is fixed to "LEATHER". For example, a filter ballType of "TENNIS" still sends
         * "LEATHER" from this label.
         */
        private fun openLeatherBallWagonWheel(kt: PlayerStatsChildFragmentKt, view: View?) {
            if (NorviRex.getApp().isGuestUser) Utils.showToast(kt.activity, kt.getString(R.string.please_login_msg), 3, false) else {
                val intent = Intent(kt.requireActivity(), PlayerCareerWagonWheelActivityKt::class.java)
                intent.putExtra("playerId", kt.playerId)
                intent.putExtra("playerName", (kt.activity as PlayerProfileActivity).playerName)
                intent.putExtra("isBatsman", kt.statType == "batting")
                // The fixed value replaces the stored ballType, so this section's chart is limited
                // to leather ball whatever filter was chosen.
                intent.putExtra("ball_type", "LEATHER")
                intent.putExtra("teamId", kt.teamId)
                intent.putExtra("tournament_id", kt.tournamentId)
                intent.putExtra("match_inning", kt.matchInning)
                intent.putExtra("overs", kt.overs)
                intent.putExtra("year", kt.year)
                intent.putExtra(AppConstants.EXTRA_TOURNAMENT_CATEGORY, kt.tournamentCategory)
                intent.putExtra("matchCategory", kt.matchCategoryIds)
                kt.startActivity(intent)
            }
        }

        /**
         * Opens the chart screen with ball_type fixed to "TENNIS". Every other extra matches the
         * overall opener, including the guest check and the cast to PlayerProfileActivity.
         */
        private fun openTennisBallWagonWheel(kt: PlayerStatsChildFragmentKt, view: View?) {
            if (NorviRex.getApp().isGuestUser) Utils.showToast(kt.activity, kt.getString(R.string.please_login_msg), 3, false) else {
                val intent = Intent(kt.requireActivity(), PlayerCareerWagonWheelActivityKt::class.java)
                intent.putExtra("playerId", kt.playerId)
                intent.putExtra("playerName", (kt.activity as PlayerProfileActivity).playerName)
                intent.putExtra("isBatsman", kt.statType == "batting")
                intent.putExtra("ball_type", "TENNIS")
                intent.putExtra("teamId", kt.teamId)
                intent.putExtra("tournament_id", kt.tournamentId)
                intent.putExtra("match_inning", kt.matchInning)
                intent.putExtra("overs", kt.overs)
                intent.putExtra("year", kt.year)
                intent.putExtra(AppConstants.EXTRA_TOURNAMENT_CATEGORY, kt.tournamentCategory)
                intent.putExtra("matchCategory", kt.matchCategoryIds)
                kt.startActivity(intent)
            }
        }

        /**
         * Opens the chart screen with ball_type fixed to "OTHER". setupClickListeners wires this
         * to the tvOtherWW label of the other-ball section.
         */
        private fun openOtherBallWagonWheel(kt: PlayerStatsChildFragmentKt, view: View?) {
            if (NorviRex.getApp().isGuestUser) Utils.showToast(kt.activity, kt.getString(R.string.please_login_msg), 3, false) else {
                val intent = Intent(kt.requireActivity(), PlayerCareerWagonWheelActivityKt::class.java)
                intent.putExtra("playerId", kt.playerId)
                intent.putExtra("playerName", (kt.activity as PlayerProfileActivity).playerName)
                intent.putExtra("isBatsman", kt.statType == "batting")
                intent.putExtra("ball_type", "OTHER")
                intent.putExtra("teamId", kt.teamId)
                intent.putExtra("tournament_id", kt.tournamentId)
                intent.putExtra("match_inning", kt.matchInning)
                intent.putExtra("overs", kt.overs)
                intent.putExtra("year", kt.year)
                intent.putExtra(AppConstants.EXTRA_TOURNAMENT_CATEGORY, kt.tournamentCategory)
                intent.putExtra("matchCategory", kt.matchCategoryIds)
                kt.startActivity(intent)
            }
        }

        /**
         * Unlike the ball-type sections, the international, domestic and other-data openers
         * forward the stored ballType filter unchanged. With no ball-type filter set, that extra
         * is null.
         */
        private fun openInternationalWagonWheel(kt: PlayerStatsChildFragmentKt, view: View?) {
            if (NorviRex.getApp().isGuestUser) Utils.showToast(kt.activity, kt.getString(R.string.please_login_msg), 3, false) else {
                val intent = Intent(kt.requireActivity(), PlayerCareerWagonWheelActivityKt::class.java)
                intent.putExtra("playerId", kt.playerId)
                intent.putExtra("playerName", (kt.activity as PlayerProfileActivity).playerName)
                intent.putExtra("isBatsman", kt.statType == "batting")
                intent.putExtra("ball_type", kt.ballType)
                intent.putExtra("teamId", kt.teamId)
                intent.putExtra("tournament_id", kt.tournamentId)
                intent.putExtra("match_inning", kt.matchInning)
                intent.putExtra("overs", kt.overs)
                intent.putExtra("year", kt.year)
                intent.putExtra(AppConstants.EXTRA_TOURNAMENT_CATEGORY, kt.tournamentCategory)
                intent.putExtra("matchCategory", kt.matchCategoryIds)
                kt.startActivity(intent)
            }
        }

        /**
         * Opens the chart screen for the domestic label. Its extras are identical to the
         * international opener, including the forwarded ballType.
         */
        private fun openDomesticWagonWheel(kt: PlayerStatsChildFragmentKt, view: View?) {
            if (NorviRex.getApp().isGuestUser) Utils.showToast(kt.activity, kt.getString(R.string.please_login_msg), 3, false) else {
                val intent = Intent(kt.requireActivity(), PlayerCareerWagonWheelActivityKt::class.java)
                intent.putExtra("playerId", kt.playerId)
                intent.putExtra("playerName", (kt.activity as PlayerProfileActivity).playerName)
                intent.putExtra("isBatsman", kt.statType == "batting")
                intent.putExtra("ball_type", kt.ballType)
                intent.putExtra("teamId", kt.teamId)
                intent.putExtra("tournament_id", kt.tournamentId)
                intent.putExtra("match_inning", kt.matchInning)
                intent.putExtra("overs", kt.overs)
                intent.putExtra("year", kt.year)
                intent.putExtra(AppConstants.EXTRA_TOURNAMENT_CATEGORY, kt.tournamentCategory)
                intent.putExtra("matchCategory", kt.matchCategoryIds)
                kt.startActivity(intent)
            }
        }

        /**
         * Opens the chart screen for the other-data label. It has the same extras as the
         * international and domestic openers, so all three differ only in which label calls them.
         */
        private fun openOtherDataWagonWheel(kt: PlayerStatsChildFragmentKt, view: View?) {
            if (NorviRex.getApp().isGuestUser) Utils.showToast(kt.activity, kt.getString(R.string.please_login_msg), 3, false) else {
                val intent = Intent(kt.requireActivity(), PlayerCareerWagonWheelActivityKt::class.java)
                intent.putExtra("playerId", kt.playerId)
                intent.putExtra("playerName", (kt.activity as PlayerProfileActivity).playerName)
                intent.putExtra("isBatsman", kt.statType == "batting")
                intent.putExtra("ball_type", kt.ballType)
                intent.putExtra("teamId", kt.teamId)
                intent.putExtra("tournament_id", kt.tournamentId)
                intent.putExtra("match_inning", kt.matchInning)
                intent.putExtra("overs", kt.overs)
                intent.putExtra("year", kt.year)
                intent.putExtra(AppConstants.EXTRA_TOURNAMENT_CATEGORY, kt.tournamentCategory)
                intent.putExtra("matchCategory", kt.matchCategoryIds)
                kt.startActivity(intent)
            }
        }

        private fun toggleLeatherBallTable(kt: PlayerStatsChildFragmentKt, v: View) {
            if (kt.requireView().findViewById<LinearLayout>(R.id.lnrLeatherBallTableView).visibility == View.VISIBLE) {
                kt.requireView().findViewById<LinearLayout>(R.id.lnrLeatherBallTableView).visibility = View.GONE
                kt.requireView().findViewById<RecyclerView>(R.id.recyclerViewLeatherBallGridView).visibility = View.VISIBLE
                kt.requireView().findViewById<AppCompatImageView>(R.id.imgLeatherBallSwitchView).setImageResource(R.drawable.ic_list_view)
            } else {
                if (!kt.isRewardEarned) {
                    if (kt.isPlayerStatsTableEnabled() && CommonUtilsKt.isProUser(kt.requireActivity())) {
                    } else if (CommonUtilsKt.checkIsBehindPayWallFeatures(kt.requireActivity()) && kt.isPlayerStatsTableEnabled()) {
                        val listener = OnUserEarnedRewardListener { onLeatherBallRewardEarned(kt, it) }
                        PayWallGoProBottomSheetFragmentKt.newInstance("player_stats_list_view").let { payWallGoProBottomSheetFragment ->
                            payWallGoProBottomSheetFragment.show(kt.childFragmentManager, payWallGoProBottomSheetFragment.tag)
                        }
                        return
                    }
                }
                kt.requireView().findViewById<LinearLayout>(R.id.lnrLeatherBallTableView).visibility = View.VISIBLE
                kt.requireView().findViewById<RecyclerView>(R.id.recyclerViewLeatherBallGridView).visibility = View.GONE
                kt.requireView().findViewById<AppCompatImageView>(R.id.imgLeatherBallSwitchView).setImageResource(R.drawable.ic_grid_view)
            }
        }

        private fun onLeatherBallRewardEarned(kt: PlayerStatsChildFragmentKt, it: RewardItem) {
            kt.isRewardEarned = true
            kt.requireView().findViewById<AppCompatImageView>(R.id.imgLeatherBallSwitchView).callOnClick()
        }

        private fun toggleInternationalTable(kt: PlayerStatsChildFragmentKt, v: View) {
            if (kt.requireView().findViewById<LinearLayout>(R.id.lnrInternationTableView).visibility == View.VISIBLE) {
                kt.requireView().findViewById<LinearLayout>(R.id.lnrInternationTableView).visibility = View.GONE
                kt.requireView().findViewById<RecyclerView>(R.id.recyclerViewInternationGridView).visibility = View.VISIBLE
                kt.requireView().findViewById<AppCompatImageView>(R.id.imgInternationSwitchView).setImageResource(R.drawable.ic_list_view)
            } else {
                if (!kt.isRewardEarned) {
                    if (kt.isPlayerStatsTableEnabled() && CommonUtilsKt.isProUser(kt.requireActivity())) {
                    } else if (CommonUtilsKt.checkIsBehindPayWallFeatures(kt.requireActivity()) && kt.isPlayerStatsTableEnabled()) {
                        val listener = OnUserEarnedRewardListener { onInternationalRewardEarned(kt, it) }
                        PayWallGoProBottomSheetFragmentKt.newInstance("player_stats_list_view").let { payWallGoProBottomSheetFragment ->
                            payWallGoProBottomSheetFragment.show(kt.childFragmentManager, payWallGoProBottomSheetFragment.tag)
                        }
                        return
                    }
                }
                kt.requireView().findViewById<LinearLayout>(R.id.lnrInternationTableView).visibility = View.VISIBLE
                kt.requireView().findViewById<RecyclerView>(R.id.recyclerViewInternationGridView).visibility = View.GONE
                kt.requireView().findViewById<AppCompatImageView>(R.id.imgInternationSwitchView).setImageResource(R.drawable.ic_grid_view)
            }
        }

        private fun onInternationalRewardEarned(kt: PlayerStatsChildFragmentKt, it: RewardItem) {
            kt.isRewardEarned = true
            kt.requireView().findViewById<AppCompatImageView>(R.id.imgInternationSwitchView).callOnClick()
        }

        private fun toggleDomesticTable(kt: PlayerStatsChildFragmentKt, v: View) {
            if (kt.requireView().findViewById<LinearLayout>(R.id.lnrDomesticTableView).visibility == View.VISIBLE) {
                kt.requireView().findViewById<LinearLayout>(R.id.lnrDomesticTableView).visibility = View.GONE
                kt.requireView().findViewById<RecyclerView>(R.id.recyclerViewDomesticGridView).visibility = View.VISIBLE
                kt.requireView().findViewById<AppCompatImageView>(R.id.imgDomesticSwitchView).setImageResource(R.drawable.ic_list_view)
            } else {
                if (!kt.isRewardEarned) {
                    if (kt.isPlayerStatsTableEnabled() && CommonUtilsKt.isProUser(kt.requireActivity())) {
                    } else if (CommonUtilsKt.checkIsBehindPayWallFeatures(kt.requireActivity()) && kt.isPlayerStatsTableEnabled()) {
                        val listener = OnUserEarnedRewardListener { onDomesticRewardEarned(kt, it) }
                        PayWallGoProBottomSheetFragmentKt.newInstance("player_stats_list_view").let { payWallGoProBottomSheetFragment ->
                            payWallGoProBottomSheetFragment.show(kt.childFragmentManager, payWallGoProBottomSheetFragment.tag)
                        }
                        return
                    }
                }

                kt.requireView().findViewById<LinearLayout>(R.id.lnrDomesticTableView).visibility = View.VISIBLE
                kt.requireView().findViewById<RecyclerView>(R.id.recyclerViewDomesticGridView).visibility = View.GONE
                kt.requireView().findViewById<AppCompatImageView>(R.id.imgDomesticSwitchView).setImageResource(R.drawable.ic_grid_view)
            }
        }

        private fun onDomesticRewardEarned(kt: PlayerStatsChildFragmentKt, it: RewardItem) {
            kt.isRewardEarned = true
            kt.requireView().findViewById<AppCompatImageView>(R.id.imgDomesticSwitchView).callOnClick()
        }

        private fun toggleOtherDataTable(kt: PlayerStatsChildFragmentKt, v: View) {
            if (kt.requireView().findViewById<LinearLayout>(R.id.lnrOtherDataTableView).visibility == View.VISIBLE) {
                kt.requireView().findViewById<LinearLayout>(R.id.lnrOtherDataTableView).visibility = View.GONE
                kt.requireView().findViewById<RecyclerView>(R.id.recyclerViewOtherDataGridView).visibility = View.VISIBLE
                kt.requireView().findViewById<AppCompatImageView>(R.id.imgOtherDataSwitchView).setImageResource(R.drawable.ic_list_view)
            } else {
                if (!kt.isRewardEarned) {
                    if (kt.isPlayerStatsTableEnabled() && CommonUtilsKt.isProUser(kt.requireActivity())) {
                    } else if (CommonUtilsKt.checkIsBehindPayWallFeatures(kt.requireActivity()) && kt.isPlayerStatsTableEnabled()) {
                        val listener = OnUserEarnedRewardListener { onOtherDataRewardEarned(kt, it) }
                        PayWallGoProBottomSheetFragmentKt.newInstance("player_stats_list_view").let { payWallGoProBottomSheetFragment ->
                            payWallGoProBottomSheetFragment.show(kt.childFragmentManager, payWallGoProBottomSheetFragment.tag)
                        }
                        return
                    }
                }

                kt.requireView().findViewById<LinearLayout>(R.id.lnrOtherDataTableView).visibility = View.VISIBLE
                kt.requireView().findViewById<RecyclerView>(R.id.recyclerViewOtherDataGridView).visibility = View.GONE
                kt.requireView().findViewById<AppCompatImageView>(R.id.imgOtherDataSwitchView).setImageResource(R.drawable.ic_grid_view)
            }
        }

        private fun onOtherDataRewardEarned(kt: PlayerStatsChildFragmentKt, it: RewardItem) {
            kt.isRewardEarned = true
            kt.requireView().findViewById<AppCompatImageView>(R.id.imgOtherDataSwitchView).callOnClick()
        }

        /**
         * Runs from the 700 ms delayed post in displayStatsViewHelp. It anchors the guide on the
         * overall switch icon, whether or not the overall section is visible at that moment.
         */
        private fun showSwitchShowcaseHelp(kt: PlayerStatsChildFragmentKt) {
            // The post is delayed, so the activity or the view may be gone by the time it runs. In
            // that case nothing is shown or saved.
            if (kt.activity != null && kt.view != null) {
                kt.showShowcaseGuide(kt.requireView().findViewById(R.id.imgOverAllSwitchView))
                // The preference is written as soon as the guide is shown, before the user taps
                // anything. Later batting loads therefore take the swipe-hint path in
                // displayStatsViewHelp even if this guide was never dismissed.
                PreferenceUtil.getInstance(kt.activity, AppConstants.APP_PREF).putBoolean("pref_player_stats_view", true)
            }
        }

        /**
         * Routes taps from the guide overlay. A tap on the language label changes the guide
         * language through Utils and closes the overlay. A tap on the highlighted switch icon
         * closes the overlay and starts the swipe hint, but does not toggle the section. Any other
         * id does nothing, and showCaseView is not read.
         */
        private fun onShowcaseClick(kt: PlayerStatsChildFragmentKt, switchView: View, viewId: Int, showCaseView: View) {
            when (viewId) {
                R.id.tvShowCaseLanguage -> {
                    Utils.setAppGuideLanguage(kt.activity)
                    kt.showcaseViewBuilder?.hide()
                }

                // Kotlin's when accepts a runtime value such as switchView.id as a branch
                // condition. It is tested only after the language id has not matched.
                switchView.id -> {
                    kt.showcaseViewBuilder?.hide()
                    kt.playSwipeHintAnimation()
                }
            }
        }
    }

    /**
     * Sent upper-cased to the API, compared with "batting" to choose the guide and set isBatsman,
     * and inserted into both empty-state messages. A null value sends null, and the guide path is
     * skipped in favour of the swipe hint.
     */
    var statType: String? = "batting"
    /**
     * setData replaces this before each fetch. The initializer only matters if fetchPlayerStats
     * runs without setData having run first.
     */
    var playerId = 162811
    /**
     * Column keys from the response's "headers" array. Element 0 names the row-label column that
     * the left bar reads, and the rest are value columns. Each response reassigns this list rather
     * than refilling it.
     */
    var headers: ArrayList<String>? = ArrayList()
    /**
     * Optional header lists used only by the hundred and pair sections. When either is missing or
     * empty, that section falls back to headers and valueTitles.
     */
    var hundredHeaders: ArrayList<String>? = ArrayList()
    var pairHeaders: ArrayList<String>? = ArrayList()
    /**
     * Holds headers without its first element. For example, headers ["Year","Mat","Runs"] gives
     * valueTitles ["Mat","Runs"] and the left-bar key "Year". As a val, the same list object is
     * cleared and refilled on every response.
     */
    val valueTitles: ArrayList<String>? = ArrayList()
    /**
     * Counterparts of valueTitles for the hundred and pair sections, built from hundredHeaders and
     * pairHeaders the same way. They stay empty when the response lacks those header arrays.
     */
    val hundredValueTitles: ArrayList<String>? = ArrayList()
    val pairCricketValueTitles: ArrayList<String>? = ArrayList()
    /**
     * Row lists, one per section. After a response, a list is empty when its JSON array was
     * missing or empty. Otherwise row 0 is a header map and each further row maps a JSON key to
     * that value's optString text.
     */
    var overAllData: ArrayList<HashMap<String, String>>? = ArrayList()
    var internationData: ArrayList<HashMap<String, String>>? = ArrayList()
    var domesticData: ArrayList<HashMap<String, String>>? = ArrayList()
    var otherData: ArrayList<HashMap<String, String>>? = ArrayList()
    var leatherBallData: ArrayList<HashMap<String, String>>? = ArrayList()
    var tennisBallData: ArrayList<HashMap<String, String>>? = ArrayList()
    var otherBallData: ArrayList<HashMap<String, String>>? = ArrayList()
    var boxCricketData: ArrayList<HashMap<String, String>>? = ArrayList()
    var hundredBallData: ArrayList<HashMap<String, String>>? = ArrayList()
    var pairCricketData: ArrayList<HashMap<String, String>>? = ArrayList()
    /**
     * These filter fields are written only by setData. They are passed unchanged to the API call
     * and to the wagon-wheel screens.
     */
    private var teamId: String? = null
    private var tournamentId: String? = null
    private var ballType: String? = null
    private var matchInning: String? = null
    private var overs: String? = null
    private var year: String? = null
    /**
     * Only compared against zero, to choose between the filtered and the unfiltered empty-state
     * message.
     */
    private var filterCount = 0
    private var tournamentCategory: String? = null
    /**
     * Appended after the app config's child association ids when both are present. See the
     * argument built in fetchPlayerStats.
     */
    private var associationId: String? = null
    private var matchCategoryIds: String? = null

    /**
     * setData resets all seven flags to false. Of these, this class sets only isBoxCricketLoaded,
     * after binding the box cricket adapters.
     */
    var isOverAllLoaded = false
    var isTennisBallLoaded = false
    var isLeatherBallLoaded = false
    var isOtherBallLoaded = false
    var isBoxCricketLoaded = false
    var isInternationalLoaded = false
    var isDomesticLoaded = false
    /**
     * Set only by the reward handlers. Once it is true, every section's table opens without the
     * paywall gate.
     */
    var isRewardEarned = false

    /**
     * Holds the current guide overlay. showShowcaseGuide hides the previous overlay before
     * building a new one, and onShowcaseClick closes it.
     */
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the Fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_player_stats_v1, container, false)
    }

    override fun onStop() {
        // The tag must match the one fetchPlayerStats passes to ApiCallManager.enqueue, or the
        // pending request is not found. The cancel runs before super.onStop.
        ApiCallManager.cancelCall("getPlayerStatBallTypeWise")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the data area until the first response arrives. setData shows the progress bar
        // meanwhile, and the callback reverses both.
        requireView().findViewById<RelativeLayout>(R.id.rtlStatData).visibility = View.GONE
        setupClickListeners()
    }


    /**
     * Wires each of the ten switch icons to its toggle and each of the seven wagon-wheel labels to
     * its opener. The lambdas capture this fragment, so a callOnClick from a reward handler or
     * from fetchPlayerStats runs the same toggle as a user's tap.
     */
    fun setupClickListeners() {
        requireView().findViewById<AppCompatImageView>(R.id.imgOverAllSwitchView).setOnClickListener { toggleOverAllTable(this,it) }
        requireView().findViewById<AppCompatImageView>(R.id.imgLeatherBallSwitchView).setOnClickListener { toggleLeatherBallTable(this,it) }
        requireView().findViewById<AppCompatImageView>(R.id.imgInternationSwitchView).setOnClickListener { toggleInternationalTable(this,it) }
        requireView().findViewById<AppCompatImageView>(R.id.imgDomesticSwitchView).setOnClickListener { toggleDomesticTable(this,it) }
        requireView().findViewById<AppCompatImageView>(R.id.imgOtherDataSwitchView).setOnClickListener { toggleOtherDataTable(this,it) }
        requireView().findViewById<AppCompatImageView>(R.id.imgTennisBallSwitchView).setOnClickListener { toggleTennisBallTable(this,it) }
        requireView().findViewById<AppCompatImageView>(R.id.imgOtherBallSwitchView).setOnClickListener { toggleOtherBallTable(this,it) }
        requireView().findViewById<AppCompatImageView>(R.id.imgBoxCricketSwitchView).setOnClickListener { toggleBoxCricketTable(this,it) }
        requireView().findViewById<AppCompatImageView>(R.id.imgHundredSwitchView).setOnClickListener { toggleHundredTable(this,it) }
        requireView().findViewById<AppCompatImageView>(R.id.imgPairCricketSwitchView).setOnClickListener { togglePairCricketTable(this,it) }

        // Four labels are hidden here: tennis, leather, overall and other ball. Their listeners
        // below fire only once something makes them visible again. The international, domestic and
        // other-data labels keep the visibility the layout gives them.
        requireView().findViewById<TextView>(R.id.tvTennisWW).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvLeatherWW).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvOverAllWW).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvOtherWW).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.tvOverAllWW).setOnClickListener { openOverAllWagonWheel(this,it) }
        requireView().findViewById<TextView>(R.id.tvLeatherWW).setOnClickListener { openLeatherBallWagonWheel(this,it) }
        requireView().findViewById<TextView>(R.id.tvTennisWW).setOnClickListener { openTennisBallWagonWheel(this,it) }
        requireView().findViewById<TextView>(R.id.tvOtherWW).setOnClickListener { openOtherBallWagonWheel(this,it) }
        requireView().findViewById<TextView>(R.id.tvInternationWW).setOnClickListener { openInternationalWagonWheel(this,it) }
        requireView().findViewById<TextView>(R.id.tvDomesticWW).setOnClickListener { openDomesticWagonWheel(this,it) }
        requireView().findViewById<TextView>(R.id.tvOtherDataWW).setOnClickListener { openOtherDataWagonWheel(this,it) }

    }

    /**
     * Called after each batting response. If the guide preference is already set, it plays only
     * the swipe hint. Otherwise it posts showSwitchShowcaseHelp 700 ms later on the looper of the
     * calling thread, which is why that method checks that the activity and the view still exist.
     */
    fun displayStatsViewHelp() {
        val preferenceUtil = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
        if (preferenceUtil.getBoolean("pref_player_stats_view", false)) {
            playSwipeHintAnimation()
            return
        }
        try {
            // The try covers only creating the Handler and posting. An exception thrown later
            // inside the posted runnable is not caught here.
            Handler().postDelayed({ showSwitchShowcaseHelp(this) }, 700)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When isEmptyView is true, it shows the blank state with msg as its title and hides the data
     * area and tvDetail. When false, it shows the data area and hides the blank state, leaving the
     * image and title unchanged for the next time it is shown.
     */
    fun emptyViewVisibility(isEmptyView: Boolean, msg: String) {
        if (!isEmptyView) {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rtlStatData).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rtlStatData).visibility = View.GONE

            requireView().findViewById<AppCompatImageView>(R.id.ivImage).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(R.drawable.player_stats_blank_state)
            // tvTitle is looked up inside viewEmpty, so only the title belonging to the
            // blank-state view receives msg.
            requireView().findViewById<View>(R.id.viewEmpty).findViewById<TextView>(R.id.tvTitle).text = msg
            requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
        }
    }


    /**
     * Enqueues one request under the tag that onStop cancels. The request carries the player, the
     * upper-cased statType, every stored filter and a combined association list. The callback
     * fills all ten sections from the single response, restores grid mode, plays the guide or the
     * hint, and then chooses between the data area and the blank state. Calling it again replaces
     * the data and the adapters of every section.
     */
    fun fetchPlayerStats() {
        // The association argument is built from two parts. With config child ids "5,6" and
        // associationId "9", it sends "5,6,9". With a blank associationId, it sends "5,6". With
        // blank config ids, associationId is sent as it is, possibly null.
        ApiCallManager.enqueue("getPlayerStatBallTypeWise",
            NorviRex.apiClient.getPlayerStatBallTypeWise(Utils.udid(activity), NorviRex.getApp().accessToken, playerId, statType?.uppercase(), teamId, tournamentId, ballType, matchInning, overs, year, tournamentCategory, if (NorviRex.getApp().yourAppConfig?.childAssociationIds.isNullOrBlank()) associationId else "${NorviRex.getApp().yourAppConfig.childAssociationIds}${if (associationId.isNullOrBlank()) "" else ",$associationId"}", matchCategoryIds),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The response can arrive after the fragment has left its activity. Returning
                    // here keeps requireView from throwing on a fragment that has no view.
                    if (!isAdded) return
                    // The progress bar is hidden and the data area shown for both errors and
                    // successes. emptyViewVisibility decides afterwards whether the data area or
                    // the blank state stays on screen.
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.rtlStatData).visibility = View.VISIBLE
                    if (err != null) {
                        Logger.d("err $err")
                        // The server's error message becomes the blank-state title, and the
                        // sections keep whatever they showed before.
                        emptyViewVisibility(true, err.message)
                    } else {
                        val json = response?.jsonObject
                        Logger.d("getPlayerStatBallTypeWise response $json")
                        try {
                            val gson = Gson()
                            // The TypeToken subclass records ArrayList<String> at runtime, so Gson
                            // builds a list of strings despite generic type erasure.
                            val type = object : TypeToken<ArrayList<String>>() {}.type
                            // headers, hundredHeaders and pairHeaders are reassigned just below,
                            // so clearing them empties the previous lists. The two title lists are
                            // vals and depend on these clears to drop stale entries.
                            headers?.clear()
                            hundredValueTitles?.clear()
                            pairCricketValueTitles?.clear()
                            hundredHeaders?.clear()
                            pairHeaders?.clear()
                            // When the response has no "headers" array, optJSONArray returns null
                            // and Gson receives the text "null". headers then holds no entries,
                            // the whole block from the headers check onward is skipped, and
                            // emptyViewVisibility is not called.
                            headers = gson.fromJson(json?.optJSONArray("headers").toString(), type)
                            // A single map is filled from both hundred_headers and pair_headers,
                            // each key mapped to itself. It is the same object in both sections'
                            // header rows, so a key written for one section also appears in the
                            // other's.
                            val titlesMap = HashMap<String, String>()
                            if (json!=null && json.has("hundred_headers")) {
                                hundredHeaders = gson.fromJson(json.optJSONArray("hundred_headers").toString(), type)
                                for (s in hundredHeaders!!) {
                                    titlesMap[s] = s
                                }
                                // The first entry is dropped in the same way as for valueTitles.
                                // removeAt(0) expects hundred_headers to hold at least one entry,
                                // because only JSONException is caught below.
                                hundredValueTitles?.addAll(hundredHeaders!!)
                                hundredValueTitles?.removeAt(0)
                            }
                            if (json != null && json.has("pair_headers")) {
                                pairHeaders = gson.fromJson(json.optJSONArray("pair_headers").toString(), type)
                                for (s in pairHeaders!!) {
                                    titlesMap[s] = s
                                }
                                // Same derivation for the pair section. pair_headers is expected
                                // to be non-empty whenever the key is present.
                                pairCricketValueTitles?.addAll(pairHeaders!!)
                                pairCricketValueTitles?.removeAt(0)
                            }
                            // All ten row lists and valueTitles are emptied before the headers
                            // check. A response without usable headers therefore leaves them empty
                            // instead of holding rows from an earlier filter.
                            leatherBallData?.clear()
                            tennisBallData?.clear()
                            otherBallData?.clear()
                            boxCricketData?.clear()
                            overAllData?.clear()
                            hundredBallData?.clear()
                            pairCricketData?.clear()
                            internationData?.clear()
                            domesticData?.clear()
                            otherData?.clear()
                            valueTitles?.clear()
                            // Every section depends on headers for its header row, its value
                            // columns and its left-bar key. The hundred and pair sections also
                            // fall back to headers when they have no header arrays of their own.
                            if (!headers.isNullOrEmpty()) {
                                // Two maps with identical contents. headersDataMap is the header
                                // row shared by leather, tennis, other ball, box, international,
                                // domestic and other-data. overAllDataMap heads the overall
                                // section, is the fallback for hundred and pair, and has its first
                                // column blanked below. Keeping the maps separate keeps that blank
                                // out of the first group.
                                val headersDataMap = HashMap<String, String>()
                                val overAllDataMap = HashMap<String, String>()
                                for (s in headers!!) {
                                    headersDataMap[s] = s
                                    overAllDataMap[s] = s
                                }
                                valueTitles?.addAll(headers!!)
                                // Drops the row-label column. See the worked example at
                                // valueTitles.
                                valueTitles?.removeAt(0)

                                //leather ball api data loading
                                val leatherBallArray = json?.optJSONArray("leather_ball")
                                // Each section follows this pattern. A missing or empty array
                                // hides the section's container. Otherwise the container is shown,
                                // rows are built, and three adapters are bound. The other nine
                                // arrays below repeat the pattern with their own keys and views.
                                if (leatherBallArray != null && leatherBallArray.length() > 0) {
                                    requireView().findViewById<LinearLayout>(R.id.lnrLeatherBall).visibility = View.VISIBLE
                                    // The header row goes first, so the top and left adapters get
                                    // titles as row 0, and findTotalStatsRow always receives at
                                    // least one row.
                                    leatherBallData?.add(headersDataMap)
                                    val detailsArrayLength = leatherBallArray.length()
                                    for (i in 0 until detailsArrayLength) {
                                        // Each element must be a JSON object. Its keys are copied
                                        // in the order keys() returns them, and optString turns
                                        // every value into text, so a number such as 42 becomes
                                        // "42".
                                        val tempObject = leatherBallArray.optJSONObject(i)
                                        val dataMapTemp: MutableIterator<String> = tempObject.keys()
                                        val dataMapTemp1 = HashMap<String, String>()
                                        while (dataMapTemp.hasNext()) {
                                            val key = dataMapTemp.next()
                                            val value = tempObject.optString(key)
                                            dataMapTemp1[key] = value
                                        }
                                        leatherBallData?.add(dataMapTemp1)
                                    }

                                    // The top adapter gets the value-column titles and every row,
                                    // including the header row.
                                    val adapterTop = PlayerStatsAdapterTopKt(R.layout.raw_player_stats_data, valueTitles, leatherBallData)
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewLeatherBall).adapter = adapterTop

                                    // The left-bar adapter gets headers[0] as the key it reads for
                                    // each row's label. For example, "Year" reads the "Year" value
                                    // of every row.
                                    val adapter = PlayerStatsAdapterLeftBarKt(R.layout.raw_player_stats_left_axis, headers!![0], leatherBallData)
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewLeatherBallLeftTitle).adapter = adapter

                                    // The grid's column count comes from Utils for the current
                                    // activity. Nested scrolling is enabled on this list inside
                                    // the scrolling page.
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewLeatherBallGridView).layoutManager = GridLayoutManager(activity, Utils.calculateNoOfColumns(activity, 120))
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewLeatherBallGridView).isNestedScrollingEnabled = true
                                    // The grid shows only one row, the totals row chosen by
                                    // findTotalStatsRow, laid out with the same value titles as
                                    // the table. The false argument and isGridView are passed
                                    // through to the adapter.
                                    val adapter1 = PlayerStatsAdapterInsideKt(R.layout.raw_player_states, valueTitles, findTotalStatsRow(leatherBallData), false)
                                    adapter1.isGridView = true
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewLeatherBallGridView).adapter = adapter1

                                } else {
                                    // Hiding the container also takes the section out of the
                                    // grid-restore checks below, since each of those requires the
                                    // section to be visible.
                                    requireView().findViewById<LinearLayout>(R.id.lnrLeatherBall).visibility = View.GONE
                                }

                                //tennis Ball api data loading
                                val tennisBallArray = json?.optJSONArray("tennis_ball")
                                // Built exactly like the leather section, but bound to the
                                // tennis-ball views and sharing the same headersDataMap header
                                // row.
                                if (tennisBallArray != null && tennisBallArray.length() > 0) {
                                    requireView().findViewById<LinearLayout>(R.id.lnrTennisBall).visibility = View.VISIBLE
                                    tennisBallData?.add(headersDataMap)
                                    val detailsArrayLength = tennisBallArray.length()
                                    for (i in 0 until detailsArrayLength) {
                                        val tempObject = tennisBallArray.optJSONObject(i)
                                        val dataMapTemp: MutableIterator<String> = tempObject.keys()
                                        val dataMapTemp1 = HashMap<String, String>()
                                        while (dataMapTemp.hasNext()) {
                                            val key = dataMapTemp.next()
                                            val value = tempObject.optString(key)
                                            dataMapTemp1[key] = value
                                        }
                                        tennisBallData?.add(dataMapTemp1)
                                    }

                                    val adapterTop = PlayerStatsAdapterTopKt(R.layout.raw_player_stats_data, valueTitles, tennisBallData)
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewTennisBall).adapter = adapterTop

                                    val adapter = PlayerStatsAdapterLeftBarKt(R.layout.raw_player_stats_left_axis, headers!![0], tennisBallData)
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewTennisBallLeftTitle).adapter = adapter

                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewTennisBallGridView).layoutManager = GridLayoutManager(activity, Utils.calculateNoOfColumns(activity, 120))
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewTennisBallGridView).isNestedScrollingEnabled = true
                                    val adapter1 = PlayerStatsAdapterInsideKt(R.layout.raw_player_states, valueTitles, findTotalStatsRow(tennisBallData), false)
                                    adapter1.isGridView = true
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewTennisBallGridView).adapter = adapter1

                                } else {
                                    requireView().findViewById<LinearLayout>(R.id.lnrTennisBall).visibility = View.GONE
                                }

                                //Other ball api data loading
                                val otherBallArray = json?.optJSONArray("other_ball")
                                // Built in the same way for "other_ball", bound to the other-ball
                                // views.
                                if (otherBallArray != null && otherBallArray.length() > 0) {
                                    requireView().findViewById<LinearLayout>(R.id.lnrOtherBall).visibility = View.VISIBLE
                                    otherBallData?.add(headersDataMap)
                                    val detailsArrayLength = otherBallArray.length()
                                    for (i in 0 until detailsArrayLength) {
                                        val tempObject = otherBallArray.optJSONObject(i)
                                        val dataMapTemp: MutableIterator<String> = tempObject.keys()
                                        val dataMapTemp1 = HashMap<String, String>()
                                        while (dataMapTemp.hasNext()) {
                                            val key = dataMapTemp.next()
                                            val value = tempObject.optString(key)
                                            dataMapTemp1[key] = value
                                        }
                                        otherBallData?.add(dataMapTemp1)
                                    }

                                    val adapterTop = PlayerStatsAdapterTopKt(R.layout.raw_player_stats_data, valueTitles, otherBallData)
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewOtherBall).adapter = adapterTop

                                    val adapter = PlayerStatsAdapterLeftBarKt(R.layout.raw_player_stats_left_axis, headers!![0], otherBallData)
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewOtherBallLeftTitle).adapter = adapter

                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewOtherBallGridView).layoutManager = GridLayoutManager(activity, Utils.calculateNoOfColumns(activity, 120))
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewOtherBallGridView).isNestedScrollingEnabled = true
                                    val adapter1 = PlayerStatsAdapterInsideKt(R.layout.raw_player_states, valueTitles, findTotalStatsRow(otherBallData), false)
                                    adapter1.isGridView = true
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewOtherBallGridView).adapter = adapter1

                                } else {
                                    requireView().findViewById<LinearLayout>(R.id.lnrOtherBall).visibility = View.GONE
                                }

                                //Box Cricket api loading
                                val boxCricketArray = json?.optJSONArray("box_stat")
                                // The box cricket data comes from the "box_stat" key and is built
                                // like the leather section.
                                if (boxCricketArray != null && boxCricketArray.length() > 0) {
                                    requireView().findViewById<LinearLayout>(R.id.lnrBoxCricket).visibility = View.VISIBLE
                                    boxCricketData?.add(headersDataMap)
                                    val detailsArrayLength = boxCricketArray.length()
                                    for (i in 0 until detailsArrayLength) {
                                        val tempObject = boxCricketArray.optJSONObject(i)
                                        val dataMapTemp: MutableIterator<String> = tempObject.keys()
                                        val dataMapTemp1 = HashMap<String, String>()
                                        while (dataMapTemp.hasNext()) {
                                            val key = dataMapTemp.next()
                                            val value = tempObject.optString(key)
                                            dataMapTemp1[key] = value
                                        }
                                        boxCricketData?.add(dataMapTemp1)
                                    }

                                    val adapterTop = PlayerStatsAdapterTopKt(R.layout.raw_player_stats_data, valueTitles, boxCricketData)
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewBoxCricket).adapter = adapterTop

                                    val adapter = PlayerStatsAdapterLeftBarKt(R.layout.raw_player_stats_left_axis, headers!![0], boxCricketData)
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewBoxCricketLeftTitle).adapter = adapter
                                    // This is the only loaded flag set anywhere in the class, and
                                    // it is set only when "box_stat" has at least one row.
                                    isBoxCricketLoaded = true

                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewBoxCricketGridView).layoutManager = GridLayoutManager(activity, Utils.calculateNoOfColumns(activity, 120))
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewBoxCricketGridView).isNestedScrollingEnabled = true
                                    val adapter1 = PlayerStatsAdapterInsideKt(R.layout.raw_player_states, valueTitles, findTotalStatsRow(boxCricketData), false)
                                    adapter1.isGridView = true
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewBoxCricketGridView).adapter = adapter1

                                } else {
                                    requireView().findViewById<LinearLayout>(R.id.lnrBoxCricket).visibility = View.GONE
                                }

                                //OverAll api loading
                                val overAllArray = json?.optJSONArray("overall_stat")
                                // The overall section reads "overall_stat". Its header row differs
                                // from the ball-type sections, as described below.
                                if (overAllArray != null && overAllArray.length() > 0) {
                                    requireView().findViewById<LinearLayout>(R.id.lnrOverAll).visibility = View.VISIBLE
                                    overAllData?.add(overAllDataMap)
                                    // Blanks the label cell of the overall header row. With
                                    // headers[0] equal to "Year", the overall header row has
                                    // "Year" mapped to "", while sections using headersDataMap
                                    // keep "Year" mapped to "Year".
                                    overAllData?.get(0)?.put(headers!![0], "")
                                    val detailsArrayLength = overAllArray.length()
                                    for (i in 0 until detailsArrayLength) {
                                        val tempObject = overAllArray.optJSONObject(i)
                                        val dataMapTemp: MutableIterator<String> = tempObject.keys()
                                        val dataMapTemp1 = HashMap<String, String>()
                                        while (dataMapTemp.hasNext()) {
                                            val key = dataMapTemp.next()
                                            val value = tempObject.optString(key)
                                            dataMapTemp1[key] = value
                                        }
                                        overAllData?.add(dataMapTemp1)
                                    }

                                    val adapterTop = PlayerStatsAdapterTopKt(R.layout.raw_player_stats_data, valueTitles, overAllData)
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewOverAll).adapter = adapterTop

                                    val adapter = PlayerStatsAdapterLeftBarKt(R.layout.raw_player_stats_left_axis, headers!![0], overAllData)
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewOverAllLeftTitle).adapter = adapter
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewOverAllGridView).layoutManager = GridLayoutManager(activity, Utils.calculateNoOfColumns(activity, 120))
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewOverAllGridView).isNestedScrollingEnabled = true
                                    val adapter1 = PlayerStatsAdapterInsideKt(R.layout.raw_player_states, valueTitles, findTotalStatsRow(overAllData), false)
                                    adapter1.isGridView = true
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewOverAllGridView).adapter = adapter1

                                } else {
                                    requireView().findViewById<LinearLayout>(R.id.lnrOverAll).visibility = View.GONE
                                }

                                //100 data api loading
                                val hundredStatsArray = json?.optJSONArray("hundred_stat")
                                if (hundredStatsArray != null && hundredStatsArray.length() > 0) {
                                    requireView().findViewById<LinearLayout>(R.id.lnrHundred).visibility = View.VISIBLE
                                    // The hundred header row is titlesMap when hundred_headers was
                                    // present and non-empty, and otherwise the shared
                                    // overAllDataMap. In the fallback case, the put below writes
                                    // into the map the overall section already uses.
                                    hundredBallData?.add(if (hundredHeaders.isNullOrEmpty()) overAllDataMap else titlesMap)
                                    // The first-column key is blanked in the chosen header map.
                                    // Because titlesMap is shared with the pair section, this
                                    // blank also shows there when both header arrays were sent.
                                    hundredBallData?.get(0)?.put(if (hundredHeaders.isNullOrEmpty()) headers!![0] else hundredHeaders!![0], "")
                                    val detailsArrayLength = hundredStatsArray.length()
                                    for (i in 0 until detailsArrayLength) {
                                        val tempObject = hundredStatsArray.optJSONObject(i)
                                        val dataMapTemp: MutableIterator<String> = tempObject.keys()
                                        val dataMapTemp1 = HashMap<String, String>()
                                        while (dataMapTemp.hasNext()) {
                                            val key = dataMapTemp.next()
                                            val value = tempObject.optString(key)
                                            dataMapTemp1[key] = value
                                        }
                                        hundredBallData?.add(dataMapTemp1)
                                    }

                                    // Column titles come from hundredValueTitles when
                                    // hundred_headers supplied them, and fall back to the general
                                    // valueTitles otherwise.
                                    val adapterTop = PlayerStatsAdapterTopKt(R.layout.raw_player_stats_data, if (hundredValueTitles.isNullOrEmpty()) valueTitles else hundredValueTitles, hundredBallData)
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewHundred).adapter = adapterTop

                                    val adapter =
                                        PlayerStatsAdapterLeftBarKt(R.layout.raw_player_stats_left_axis, if (hundredHeaders.isNullOrEmpty()) headers!![0] else hundredHeaders!![0], hundredBallData)
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewHundredLeftTitle).adapter = adapter
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewHundredGridView).layoutManager = GridLayoutManager(activity, Utils.calculateNoOfColumns(activity, 120))
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewHundredGridView).isNestedScrollingEnabled = true
                                    // The grid also uses the hundred-specific titles when present,
                                    // so its columns line up with the hundred table.
                                    val adapter1 = PlayerStatsAdapterInsideKt(
                                        R.layout.raw_player_states,
                                        if (hundredValueTitles.isNullOrEmpty()) valueTitles else hundredValueTitles,
                                        findTotalStatsRow(hundredBallData),
                                        false
                                    )
                                    adapter1.isGridView = true
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewHundredGridView).adapter = adapter1

                                } else {
                                    requireView().findViewById<LinearLayout>(R.id.lnrHundred).visibility = View.GONE
                                }

                                //pair cricket api loading
                                val pairCricketArray = json?.optJSONArray("pair_stat")
                                // The pair section mirrors the hundred section, using "pair_stat",
                                // pairHeaders and pairCricketValueTitles.
                                if (pairCricketArray != null && pairCricketArray.length() > 0) {
                                    requireView().findViewById<LinearLayout>(R.id.lnrPairCricket).visibility = View.VISIBLE
                                    // When pairHeaders is non-empty, this is the same titlesMap
                                    // object the hundred section may already hold as its header
                                    // row.
                                    pairCricketData?.add(if (pairHeaders.isNullOrEmpty()) overAllDataMap else titlesMap)
                                    pairCricketData?.get(0)?.put(if (pairHeaders.isNullOrEmpty()) headers!![0] else pairHeaders!![0], "")
                                    val detailsArrayLength = pairCricketArray.length()
                                    for (i in 0 until detailsArrayLength) {
                                        val tempObject = pairCricketArray.optJSONObject(i)
                                        val dataMapTemp: MutableIterator<String> = tempObject.keys()
                                        val dataMapTemp1 = HashMap<String, String>()
                                        while (dataMapTemp.hasNext()) {
                                            val key = dataMapTemp.next()
                                            val value = tempObject.optString(key)
                                            dataMapTemp1[key] = value
                                        }
                                        pairCricketData?.add(dataMapTemp1)
                                    }

                                    // The same fallback applies: pair titles when sent, the
                                    // general value titles otherwise.
                                    val adapterTop = PlayerStatsAdapterTopKt(R.layout.raw_player_stats_data, if (pairCricketValueTitles.isNullOrEmpty()) valueTitles else pairCricketValueTitles, pairCricketData)
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewPairCricket).adapter = adapterTop

                                    val adapter =
                                        PlayerStatsAdapterLeftBarKt(R.layout.raw_player_stats_left_axis, if (pairHeaders.isNullOrEmpty()) headers!![0] else pairHeaders!![0], pairCricketData)
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewPairCricketLeftTitle).adapter = adapter
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewPairCricketGridView).layoutManager = GridLayoutManager(activity, Utils.calculateNoOfColumns(activity, 120))
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewPairCricketGridView).isNestedScrollingEnabled = true
                                    val adapter1 = PlayerStatsAdapterInsideKt(
                                        R.layout.raw_player_states,
                                        if (pairCricketValueTitles.isNullOrEmpty()) valueTitles else pairCricketValueTitles,
                                        findTotalStatsRow(pairCricketData),
                                        false
                                    )
                                    adapter1.isGridView = true
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewPairCricketGridView).adapter = adapter1

                                } else {
                                    requireView().findViewById<LinearLayout>(R.id.lnrPairCricket).visibility = View.GONE
                                }

                                //international cricket api loading
                                val internationCricketArray = json?.optJSONArray("international_data")
                                // The international section reads "international_data" and uses
                                // the general headers, like the ball-type sections.
                                if (internationCricketArray != null && internationCricketArray.length() > 0) {
                                    requireView().findViewById<LinearLayout>(R.id.lnrInternation).visibility = View.VISIBLE
                                    internationData?.add(headersDataMap)
                                    val detailsArrayLength = internationCricketArray.length()
                                    for (i in 0 until detailsArrayLength) {
                                        val tempObject = internationCricketArray.optJSONObject(i)
                                        val dataMapTemp: MutableIterator<String> = tempObject.keys()
                                        val dataMapTemp1 = HashMap<String, String>()
                                        while (dataMapTemp.hasNext()) {
                                            val key = dataMapTemp.next()
                                            val value = tempObject.optString(key)
                                            dataMapTemp1[key] = value
                                        }
                                        internationData?.add(dataMapTemp1)
                                    }

                                    val adapterTop = PlayerStatsAdapterTopKt(R.layout.raw_player_stats_data, valueTitles, internationData)
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewInternation).adapter = adapterTop

                                    val adapter = PlayerStatsAdapterLeftBarKt(R.layout.raw_player_stats_left_axis, headers!![0], internationData)
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewInternationLeftTitle).adapter = adapter
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewInternationGridView).layoutManager = GridLayoutManager(activity, Utils.calculateNoOfColumns(activity, 120))
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewInternationGridView).isNestedScrollingEnabled = true
                                    val adapter1 = PlayerStatsAdapterInsideKt(R.layout.raw_player_states, valueTitles, findTotalStatsRow(internationData), false)
                                    adapter1.isGridView = true
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewInternationGridView).adapter = adapter1

                                } else {
                                    requireView().findViewById<LinearLayout>(R.id.lnrInternation).visibility = View.GONE
                                }

                                //domestic cricket api loading
                                val domesticCricketArray = json?.optJSONArray("domestic_data")
                                // The domestic section reads "domestic_data", with the same header
                                // row and titles as the international section.
                                if (domesticCricketArray != null && domesticCricketArray.length() > 0) {
                                    requireView().findViewById<LinearLayout>(R.id.lnrDomestic).visibility = View.VISIBLE
                                    domesticData?.add(headersDataMap)
                                    val detailsArrayLength = domesticCricketArray.length()
                                    for (i in 0 until detailsArrayLength) {
                                        val tempObject = domesticCricketArray.optJSONObject(i)
                                        val dataMapTemp: MutableIterator<String> = tempObject.keys()
                                        val dataMapTemp1 = HashMap<String, String>()
                                        while (dataMapTemp.hasNext()) {
                                            val key = dataMapTemp.next()
                                            val value = tempObject.optString(key)
                                            dataMapTemp1[key] = value
                                        }
                                        domesticData?.add(dataMapTemp1)
                                    }

                                    val adapterTop = PlayerStatsAdapterTopKt(R.layout.raw_player_stats_data, valueTitles, domesticData)
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewDomestic).adapter = adapterTop

                                    val adapter = PlayerStatsAdapterLeftBarKt(R.layout.raw_player_stats_left_axis, headers!![0], domesticData)
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewDomesticLeftTitle).adapter = adapter
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewDomesticGridView).layoutManager = GridLayoutManager(activity, Utils.calculateNoOfColumns(activity, 120))
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewDomesticGridView).isNestedScrollingEnabled = true
                                    val adapter1 = PlayerStatsAdapterInsideKt(R.layout.raw_player_states, valueTitles, findTotalStatsRow(domesticData), false)
                                    adapter1.isGridView = true
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewDomesticGridView).adapter = adapter1

                                } else {
                                    requireView().findViewById<LinearLayout>(R.id.lnrDomestic).visibility = View.GONE
                                }

                                //Other data api loading
                                val otherDataArray = json?.optJSONArray("others_data")
                                // The other-data section reads "others_data". It is the last of
                                // the ten sections built.
                                if (otherDataArray != null && otherDataArray.length() > 0) {
                                    requireView().findViewById<LinearLayout>(R.id.lnrOtherData).visibility = View.VISIBLE
                                    otherData?.add(headersDataMap)
                                    val detailsArrayLength = otherDataArray.length()
                                    for (i in 0 until detailsArrayLength) {
                                        val tempObject = otherDataArray.optJSONObject(i)
                                        val dataMapTemp: MutableIterator<String> = tempObject.keys()
                                        val dataMapTemp1 = HashMap<String, String>()
                                        while (dataMapTemp.hasNext()) {
                                            val key = dataMapTemp.next()
                                            val value = tempObject.optString(key)
                                            dataMapTemp1[key] = value
                                        }
                                        otherData?.add(dataMapTemp1)
                                    }

                                    val adapterTop = PlayerStatsAdapterTopKt(R.layout.raw_player_stats_data, valueTitles, otherData)
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewOtherData).adapter = adapterTop

                                    val adapter = PlayerStatsAdapterLeftBarKt(R.layout.raw_player_stats_left_axis, headers!![0], otherData)
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewOtherDataLeftTitle).adapter = adapter
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewOtherDataGridView).layoutManager = GridLayoutManager(activity, Utils.calculateNoOfColumns(activity, 120))
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewOtherDataGridView).isNestedScrollingEnabled = true
                                    val adapter1 = PlayerStatsAdapterInsideKt(R.layout.raw_player_states, valueTitles, findTotalStatsRow(otherData), false)
                                    adapter1.isGridView = true
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewOtherDataGridView).adapter = adapter1

                                } else {
                                    requireView().findViewById<LinearLayout>(R.id.lnrOtherData).visibility = View.GONE
                                }

                                // if batting then custom showcase view, else swipe animation
                                if (statType.equals("batting"))
                                    displayStatsViewHelp()
                                else
                                    playSwipeHintAnimation()

                                
                                //switch back to grid view where the table view is visible
                                if (requireView().findViewById<LinearLayout>(R.id.lnrOverAll).visibility == View.VISIBLE && requireView().findViewById<LinearLayout>(R.id.lnrOverAllTableView).visibility == View.VISIBLE) {
                                    // For the overall section, this click also hides the
                                    // swipe-hint animation that displayStatsViewHelp or
                                    // playSwipeHintAnimation may have just started.
                                    requireView().findViewById<AppCompatImageView>(R.id.imgOverAllSwitchView).callOnClick()
                                }
                                if (requireView().findViewById<LinearLayout>(R.id.lnrLeatherBall).visibility == View.VISIBLE && requireView().findViewById<LinearLayout>(R.id.lnrLeatherBallTableView).visibility == View.VISIBLE) {
                                    requireView().findViewById<AppCompatImageView>(R.id.imgLeatherBallSwitchView).callOnClick()
                                }
                                if (requireView().findViewById<LinearLayout>(R.id.lnrTennisBall).visibility == View.VISIBLE && requireView().findViewById<LinearLayout>(R.id.lnrTennisBallTableView).visibility == View.VISIBLE) {
                                    requireView().findViewById<AppCompatImageView>(R.id.imgTennisBallSwitchView).callOnClick()
                                }
                                if (requireView().findViewById<LinearLayout>(R.id.lnrHundred).visibility == View.VISIBLE && requireView().findViewById<LinearLayout>(R.id.lnrHundredTableView).visibility == View.VISIBLE) {
                                    requireView().findViewById<AppCompatImageView>(R.id.imgHundredSwitchView).callOnClick()
                                }
                                if (requireView().findViewById<LinearLayout>(R.id.lnrPairCricket).visibility == View.VISIBLE && requireView().findViewById<LinearLayout>(R.id.lnrPairCricketTableView).visibility == View.VISIBLE) {
                                    requireView().findViewById<AppCompatImageView>(R.id.imgPairCricketSwitchView).callOnClick()
                                }
                                if (requireView().findViewById<LinearLayout>(R.id.lnrOtherBall).visibility == View.VISIBLE && requireView().findViewById<LinearLayout>(R.id.lnrOtherBallTableView).visibility == View.VISIBLE) {
                                    requireView().findViewById<AppCompatImageView>(R.id.imgOtherBallSwitchView).callOnClick()
                                }
                                if (requireView().findViewById<LinearLayout>(R.id.lnrBoxCricket).visibility == View.VISIBLE && requireView().findViewById<LinearLayout>(R.id.lnrBoxCricketTableView).visibility == View.VISIBLE) {
                                    requireView().findViewById<AppCompatImageView>(R.id.imgBoxCricketSwitchView).callOnClick()
                                }
                                if (requireView().findViewById<LinearLayout>(R.id.lnrInternation).visibility == View.VISIBLE && requireView().findViewById<LinearLayout>(R.id.lnrInternationTableView).visibility == View.VISIBLE) {
                                    requireView().findViewById<AppCompatImageView>(R.id.imgInternationSwitchView).callOnClick()
                                }
                                if (requireView().findViewById<LinearLayout>(R.id.lnrDomestic).visibility == View.VISIBLE && requireView().findViewById<LinearLayout>(R.id.lnrDomesticTableView).visibility == View.VISIBLE) {
                                    requireView().findViewById<AppCompatImageView>(R.id.imgDomesticSwitchView).callOnClick()
                                }
                                if (requireView().findViewById<LinearLayout>(R.id.lnrOtherData).visibility == View.VISIBLE && requireView().findViewById<LinearLayout>(R.id.lnrOtherDataTableView).visibility == View.VISIBLE) {
                                    requireView().findViewById<AppCompatImageView>(R.id.imgOtherDataSwitchView).callOnClick()
                                }

                                // A non-empty row list always holds its header row plus at least
                                // one data row. The check is therefore true only when all ten
                                // arrays were missing or empty. filterCount chooses the message,
                                // and both messages are formatted with statType.
                                if (filterCount > 0) {
                                    emptyViewVisibility(overAllData.isNullOrEmpty() && leatherBallData.isNullOrEmpty() && tennisBallData.isNullOrEmpty() && otherBallData.isNullOrEmpty() && boxCricketData.isNullOrEmpty() && hundredBallData.isNullOrEmpty() && pairCricketData.isNullOrEmpty() && internationData.isNullOrEmpty() && domesticData.isNullOrEmpty() && otherData.isNullOrEmpty(), getString(R.string.err_msg_stats_filter, statType))
                                } else {
                                    emptyViewVisibility(overAllData.isNullOrEmpty() && leatherBallData.isNullOrEmpty() && tennisBallData.isNullOrEmpty() && otherBallData.isNullOrEmpty() && boxCricketData.isNullOrEmpty() && hundredBallData.isNullOrEmpty() && pairCricketData.isNullOrEmpty() && internationData.isNullOrEmpty() && domesticData.isNullOrEmpty() && otherData.isNullOrEmpty(), getString(R.string.err_msg_stats, statType))
                                }
                            }
                        } catch (e: JSONException) {
                            // Only JSONException is caught here. Any other exception thrown while
                            // parsing or binding is not handled in this callback.
                            e.printStackTrace()
                        }
                    }

                }

            })

    }

    /**
     * Returns the first row whose "is_total" value is "1", or the last row if none matches. For
     * example, rows [header, {"Year":"2021"}, {"is_total":"1"}] give the third row. Rows [header,
     * {"Year":"2021"}] give the 2021 row. The list must be non-null and non-empty, and every
     * caller passes one that starts with its header row.
     */
    fun findTotalStatsRow(statsData: ArrayList<HashMap<String, String>>?): HashMap<String, String> {
        for (i in 0 until statsData!!.size) {
            // Kotlin's equals on a nullable String is null-safe. Rows without "is_total", such as
            // the header row, simply fail the test.
            if (statsData[i]["is_total"].equals("1")) return statsData[i]
        }
        return statsData[statsData.size - 1]
    }


    /**
     * Whether the table view of player stats is enabled in the premium features setting
     */
    fun isPlayerStatsTableEnabled(): Boolean {
        // Reads the app-wide premium setting on every call. The toggles call it on each tap, so a
        // changed setting takes effect without recreating the fragment.
        return if (NorviRex.getApp().premiumFeaturesSetting != null) {
            NorviRex.getApp().premiumFeaturesSetting.playerStatsTableView == 1
        } else {
            false
        }
    }

    /**
     * Shows the change-view guide anchored on view, after closing any guide already open. A null
     * target returns without changing showcaseViewBuilder.
     */
    fun showShowcaseGuide(view: View?) {
        if (view == null)//for prevent showcase showing with null target view
            return
        val tempView = view

        // The listener captures tempView, so onShowcaseClick can compare a tapped id with the
        // anchored switch's id.
        val listener = ShowcaseListener { layoutId, showcaseView ->
            onShowcaseClick(this, tempView, layoutId, showcaseView)
        }

        //make sure build object is not already exist.
        showcaseViewBuilder?.hide()
        // A new builder is created on every call, and the previous one was hidden just above. As a
        // result, at most one guide from this fragment is on screen at a time.
        showcaseViewBuilder = ShowcaseViewBuilder(activity, tempView)

        // Both the language label and the anchored view are routed to the same listener.
        // onShowcaseClick tells them apart by the id it receives. The margin is converted from dp
        // to pixels.
        showcaseViewBuilder!!.setShowcaseShape(1)
            .setTitle(Utils.getLocaleString(activity, R.string.change_view))
            .setDescription(Utils.getLocaleString(activity, R.string.change_view_help))
            .setLanguage(Utils.getLocaleString(activity, R.string.guide_language))
            .addClickListenerOnView(R.id.tvShowCaseLanguage, listener)
            .addClickListenerOnView(view.id, listener).setShowcaseMargin(Utils.convertDp2Pixels(activity, 4))
        showcaseViewBuilder!!.show()
    }

    /**
     * The call is ignored entirely while the fragment is not added, and none of its values are
     * stored. Otherwise it replaces every filter, so a null argument clears the previous value. It
     * then shows the progress bar, resets the loaded flags, and starts a fresh fetch.
     */
    fun setData(
        playerId: Int,
        teamId: String?,
        tournamentId: String?,
        ballType: String?,
        matchInning: String?,
        overs: String?,
        year: String?,
        filterCount: Int,
        tournamentCategory: String?,
        assoiciationId: String?,
        matchCategoryIds: String?,
    ) {
        if (!isAdded)
            return
        this.playerId=playerId
        this.teamId=teamId
        this.tournamentId=tournamentId
        this.ballType=ballType
        this.matchInning=matchInning
        this.overs=overs
        this.year=year
        this.filterCount=filterCount
        this.tournamentCategory=tournamentCategory
        associationId=assoiciationId
        this.matchCategoryIds=matchCategoryIds

        // The progress bar is shown before the request starts. The callback hides it again on both
        // error and success.
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility=View.VISIBLE
        isOverAllLoaded=false
        isTennisBallLoaded=false
        isLeatherBallLoaded=false
        isOtherBallLoaded=false
        isBoxCricketLoaded=false
        isInternationalLoaded=false
        isDomesticLoaded=false
        fetchPlayerStats()
    }
    /**
     * Plays the swipe-hint Lottie animation in lottieView, loaded through Utils from a remote
     * file. Any exception is swallowed silently, including the one requireView throws when the
     * view is gone.
     */
    fun playSwipeHintAnimation() {
        try {
            Utils.setLottieAnimation(activity, requireView().findViewById(R.id.lottieView), "https://media.example/android_resources/swipe_hand_right_to_left_green.json")
        } catch (e: Exception) {
        }
    }



}
