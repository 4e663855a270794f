package com.norvirex.norvirex.insights

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.graphics.Typeface
import android.util.DisplayMetrics
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BestBatsmanInInningModel
import com.norvirex.norvirex.model.BestFiveOverModel
import com.norvirex.norvirex.model.BestPartnershipModel
import com.norvirex.norvirex.model.BoundaryComparisonModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.HighestRunInOverModel
import com.norvirex.norvirex.model.MaidenOverInInningModel
import com.norvirex.norvirex.model.MatchScoreModel
import com.norvirex.norvirex.model.OverComparisonModel
import com.norvirex.norvirex.model.QuickInsightsStatementModel
import com.norvirex.norvirex.model.RunComparisionModel
import com.norvirex.norvirex.model.TopBatsman
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import kotlin.jvm.internal.Ref

class MatchBattingInsightFragment : Fragment(), View.OnClickListener, InsightsFilter,
    NestedScrollView.OnScrollChangeListener,
    Tooltip.Callback {

    lateinit var gson: Gson
    lateinit var maidenOverInInningModel: MaidenOverInInningModel
    lateinit var overComparisonModel: OverComparisonModel
    lateinit var runComparisionModel: RunComparisionModel

    lateinit var highestRunInOverModel: HighestRunInOverModel

    lateinit var boundaryComparisonModel: BoundaryComparisonModel

    internal lateinit var bestBatsmanInInningModel: BestBatsmanInInningModel
    internal lateinit var bestFiveOver: BestFiveOverModel
    lateinit var bestPartnershipModel: BestPartnershipModel


    lateinit var shareView: View

    internal lateinit var matchScoreModel: MatchScoreModel

    var filterList: ArrayList<FilterModel>? = null
    var typeface: Typeface? = null
    var selectedPosition = 0
    var quickInsightsStatementModel: QuickInsightsStatementModel? = null
    var playerLegendAdapter: PlayerLegendAdaperKt? = null
    var playerLegendAdapter22: PlayerLegendAdaperKt? = null
    var playerLegendAdapter2: PlayerLegendAdaperKt? = null
    var playerLegendAdapter3: PlayerLegendAdaperKt? = null
    var maidenOverAdapter: MaidenOverinInningAdaperKt? = null
    var maidenOverAdapter2: MaidenOverinInningAdaperKt? = null
    var highestRunOverAdapter: HighestRunOverAdaperKt? = null
    var highestRunOverAdapter2: HighestRunOverAdaperKt? = null


    var shareText: String? = null
    var shareTitle: String? = null
    var anchorImageView: SquaredImageView? = null
    var bestBatsmanAdapter: BestBatsmanAdapter? = null
    var secondaryBestBatsmanAdapter: BestBatsmanAdapter? = null

    fun onBecomeProClick(view: View) {
        (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
    }

    /**
     * A single listener instance is reused for every become-pro control. It forwards to
     * onBecomeProClick, which casts the host to PastMatchInsightActivityKT and throws if the
     * fragment sits in any other activity.
     */
    private val becomeProClickListener = View.OnClickListener {
        onBecomeProClick(it)
    }


    /**
     * A value of 0 is the default filter for each section. setupBestBatsman treats any non-zero
     * value as the alternate innings filter.
     */
    var runComparisonFilter: Int? = 0
    var highestRunOverFilter: Int? = 0
    var overComparisonFilter: Int? = 0
    var maidenOverFilter: Int? = 0
    var boundaryComparisonFilter: Int? = 0
    var bestBatsmanFilter: Int? = 0
    var bestPartnershipFilter: Int? = 0

    // Smoothly scrolls the nested scroll view so that the given view is at the top
    private fun scrollToView(view: View, duration: Long) {
        // The animation targets view.top, which is relative to the view's direct parent. It lines
        // up with the scroll offset only when that parent is the scroll view's content layout.
        val animator: ObjectAnimator = ViewPropertyObjectAnimator.animate(
            requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
        ).scrollY(view.top).get()
        val animatorSet = AnimatorSet()
        animatorSet.play(animator)
        // The duration is set on the AnimatorSet, which overrides the duration of the single
        // animator it plays.
        animatorSet.duration = duration
        animatorSet.start()
    }

    private fun onStoragePermissionDialogClick(view: View) {
        when (view.id) {
            // Request code 102 identifies this storage request when the permission result comes
            // back. Cancel restores the icons that were hidden before the dialog appeared.
            com.norvirex.andhra.R.id.btnAction -> requestPermissions(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 102)
            com.norvirex.andhra.R.id.btnCancel -> setIconsVisibility(true)
        }
    }

    // Sets a grid layout with one column per 43dp of the recycler view width, or 5 columns when the width is unknown
    private fun setGridLayoutManager(dpWidth: Ref.IntRef, recyclerView: RecyclerView) {
        val displayMetrics: DisplayMetrics = requireActivity().resources.displayMetrics
        // The pixel width is turned into dp by dividing by density, so 1080px at density 3.0 gives
        // 360dp. The result is also written back into dpWidth for the caller to read.
        dpWidth.element = (recyclerView.width / displayMetrics.density).toInt()
        Logger.e("width ", ">> " + dpWidth.element)
        // dpWidth.element / 43 gives one column per full 43dp, so a 430dp-wide list gets 10
        // columns. A width of 0, as before the first layout pass, falls back to 5 columns. A
        // positive width under 43dp still gives 0 columns, which GridLayoutManager rejects.
        recyclerView.layoutManager = GridLayoutManager(activity, if (dpWidth.element > 0) dpWidth.element / 43 else 5)
    }

    // Loads the insights whose sections are currently visible on screen
    private fun checkVisibleInsights() {
        val rect = Rect()
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)!!.getHitRect(rect)
        // Each section is checked separately, so one scroll can trigger several loads. The
        // checkFullyVisibleOnce name suggests each section loads only the first time it comes
        // fully into view.
        if (checkFullyVisibleOnce(requireView().findViewById<LinearLayout>(R.id.layRunComparision))) {
            loadRunComparisonInsights()
        }
        if (checkFullyVisibleOnce(requireView().findViewById<LinearLayout>(R.id.layHighestRunOver))) {
            loadHighestRunOverInsights()
        }
        if (checkFullyVisibleOnce(requireView().findViewById<LinearLayout>(R.id.layOverComparision))) {
            loadOverComparisonInsights()
        }
        if (checkFullyVisibleOnce(requireView().findViewById<LinearLayout>(R.id.layBoundaryComparision))) {
            loadBoundaryComparisonInsights()
        }
        // Best five overs load only for a first-inning match, and only once matchScoreModel has
        // been set. The isInitialized check must come first, because reading an uninitialized
        // lateinit property throws.
        if (this::matchScoreModel.isInitialized
            && checkFullyVisibleOnce(requireView().findViewById<LinearLayout>(R.id.layBestFiveOver))
            && matchScoreModel!!.matchInning == 1
        ) {
            loadBestFiveOverInsights()
        } else if (this::matchScoreModel.isInitialized && matchScoreModel.matchInning == 2) {
            requireView().findViewById<CardView>(R.id.cardBestFiveOver).visibility = View.GONE
        }
        if (checkFullyVisibleOnce(requireView().findViewById<LinearLayout>(R.id.layMaidenOver))) {
            loadMaidenOverInsights()
        }
        if (checkFullyVisibleOnce(requireView().findViewById<LinearLayout>(R.id.layBestBatsman))) {
            loadBestBatsmanInInningInsights()
        }
    }

    fun setupBestBatsman() {
        // An empty graphData hides the whole best-batsman card. A non-empty list whose rows all
        // fall outside the current filter's innings leaves the outer card visible while both team
        // cards are hidden.
        if (bestBatsmanInInningModel.graphData.size > 0) {
            requireView().findViewById<CardView>(R.id.cardBestBatsman).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layBestBatsman).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvBestBatsmanTitle)
                .text = bestBatsmanInInningModel.graphConfig.name
            requireView().findViewById<TextView>(R.id.tvTeamABestBatsmanTitle)
                .text = getString(R.string.title_team_name_for, bestBatsmanInInningModel.matchInfo.teamAName)
            requireView().findViewById<TextView>(R.id.tvTeamBBestBatsmanTitle)
                .text = getString(R.string.title_team_name_for, bestBatsmanInInningModel.matchInfo.teamBName)

            val primaryTeamList = ArrayList<Any>()
            val secondaryTeamList = ArrayList<Any>()

            // With filter 0, rows are split by inning alone: inning 1 goes to the primary list and
            // inning 2 to the secondary list. Any other inning value is dropped.
            if (bestBatsmanFilter == 0) {
                for (i in 0 until bestBatsmanInInningModel.graphData.size) {
                    // Every element of graphData is cast to TopBatsman. An element of any other
                    // type throws ClassCastException here.
                    if ((bestBatsmanInInningModel.graphData[i] as TopBatsman).inning == 1) {
                        primaryTeamList.add(bestBatsmanInInningModel.graphData[i])
                    } else if ((bestBatsmanInInningModel.graphData[i] as TopBatsman).inning == 2) {
                        secondaryTeamList.add(bestBatsmanInInningModel.graphData[i])
                    }
                }
            } else {
                // With any other filter, only innings 3 and 4 are used and rows are split by team.
                // An inning 3 row goes to the primary list only if its team is team A. An inning 4
                // row goes to the secondary list only if its team is team B, and otherwise to the
                // primary list.
                for (i in 0 until bestBatsmanInInningModel.graphData.size) {
                    if ((bestBatsmanInInningModel.graphData[i] as TopBatsman).inning == 3) {
                        if ((bestBatsmanInInningModel.graphData[i] as TopBatsman).teamId == bestBatsmanInInningModel.matchInfo.teamAId) {
                            primaryTeamList.add(bestBatsmanInInningModel.graphData[i])
                        } else {
                            secondaryTeamList.add(bestBatsmanInInningModel.graphData[i])
                        }
                    } else if ((bestBatsmanInInningModel.graphData[i] as TopBatsman).inning == 4) {
                        if ((bestBatsmanInInningModel.graphData[i] as TopBatsman).teamId == bestBatsmanInInningModel.matchInfo.teamBId) {
                            secondaryTeamList.add(bestBatsmanInInningModel.graphData[i])
                        } else {
                            primaryTeamList.add(bestBatsmanInInningModel.graphData[i])
                        }
                    }
                }
            }

            // A team card is shown only when its list has rows. The adapter is rebuilt on every
            // call, so switching the filter replaces the previous rows instead of adding to them.
            if (primaryTeamList.size > 0) {
                requireView().findViewById<CardView>(R.id.cardTeamABestBatsman).visibility = View.VISIBLE
                bestBatsmanAdapter = BestBatsmanAdapter(requireActivity(), R.layout.raw_top_player, primaryTeamList, true)
                requireView().findViewById<RecyclerView>(R.id.recycleTeamABestBatsman).adapter = bestBatsmanAdapter
            } else {
                requireView().findViewById<CardView>(R.id.cardTeamABestBatsman).visibility = View.GONE
            }

            if (secondaryTeamList.size > 0) {
                requireView().findViewById<CardView>(R.id.cardTeamBBestBatsman).visibility = View.VISIBLE
                secondaryBestBatsmanAdapter = BestBatsmanAdapter(requireActivity(), R.layout.raw_top_player, secondaryTeamList, true)
                requireView().findViewById<RecyclerView>(R.id.recycleTeamBBestBatsman).adapter = secondaryBestBatsmanAdapter
            } else {
                requireView().findViewById<CardView>(R.id.cardTeamBBestBatsman).visibility = View.GONE
            }
        } else {
            requireView().findViewById<CardView>(R.id.cardBestBatsman).visibility = View.GONE
        }
    }

    /**
     * Unlike setupBestBatsman, this method never hides the card. It always makes the
     * best-five-over card visible and fills both team rows.
     */
    fun setupBestFiveOver() {
        requireView().findViewById<CardView>(R.id.cardBestFiveOver).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.layBestFiveOver).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvBestFiveOverTitle)
            .text = bestFiveOver.graphConfig.name
        requireView().findViewById<TextView>(R.id.tvTeamABestFiveOverTitle)
            .text = getString(R.string.title_team_name_for, bestFiveOver.matchInfo.teamAName)
        requireView().findViewById<TextView>(R.id.tvTeamBBestFiveOverTitle)
            .text = getString(R.string.title_team_name_for, bestFiveOver.matchInfo.teamBName)

        // Index 0 is read as team A and index 1 as team B. graphData must hold at least two
        // entries, or this method throws IndexOutOfBoundsException.
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamAOv)
            .text = bestFiveOver.graphData[0].slot
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamABatsman)
            .text = Utils.getStringFromList(bestFiveOver.graphData[0].batsmenList)
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamABowler)
            .text = Utils.getStringFromList(bestFiveOver.graphData[0].bowlersList)
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamARun)
            .text = bestFiveOver.graphData[0].runs.toString()
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamAWicket)
            .text = bestFiveOver.graphData[0].wicket.toString()
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamAZero)
            .text = bestFiveOver.graphData[0].get0s().toString()
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamAFour)
            .text = bestFiveOver.graphData[0].get4s().toString()
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamASix)
            .text = bestFiveOver.graphData[0].get6s().toString()

        requireView().findViewById<TextView>(R.id.tvBestFiveTeamBOv)
            .text = bestFiveOver.graphData[1].slot
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamBBatsman)
            .text = Utils.getStringFromList(bestFiveOver.graphData[1].batsmenList)
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamBBowler)
            .text = Utils.getStringFromList(bestFiveOver.graphData[1].bowlersList)
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamBRun)
            .text = bestFiveOver.graphData[1].runs.toString()
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamBWicket)
            .text = bestFiveOver.graphData[1].wicket.toString()
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamBZero)
            .text = bestFiveOver.graphData[1].get0s().toString()
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamBFour)
            .text = bestFiveOver.graphData[1].get4s().toString()
        requireView().findViewById<TextView>(R.id.tvBestFiveTeamBSix)
            .text = bestFiveOver.graphData[1].get6s().toString()
    }

}
