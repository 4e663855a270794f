/*
 * Shows a past match's batting insights as a scrolling column of cards, each filled from its own
 * API request keyed by matchId. Setup gives every lazy section tag 1 and adds a scroll listener;
 * the first time a section is fully on screen, checkVisibleInsights starts that card's load
 * method. That method's callback parses the JSON with Gson into a model field and passes it to a
 * bind or chart method. The match score request starts when the view is created and is followed by
 * the quick insights request, which may then scroll to a card named in the activity intent. Filter
 * taps open a dialog whose chosen value returns through onApplyFilter, is stored in a per-card
 * field and rebinds that card from the model already loaded. Share taps hide the card icons, check
 * storage permission, then draw the card with a logo, a title band and a footer into one bitmap
 * for a share sheet.
 */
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

import android.graphics.Color
import android.widget.ImageView
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.chart.CustomNonZeroValueFormatter
import com.norvirex.norvirex.chart.CustomStringValueFormatter
import com.norvirex.norvirex.chart.WormMarkerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import android.text.Html
import com.norvirex.android.view.BlurDrawable
import com.norvirex.android.view.Button
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.GraphDataMaidenOverInInning
import com.github.mikephil.charting.formatter.LargeValueFormatter
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.scorecard.TeamHeadToHeadAdapterKt
import com.google.gson.JsonObject
import androidx.recyclerview.widget.LinearLayoutManager
import com.norvirex.android.view.VerticalTextView
import android.annotation.SuppressLint
import android.content.Intent
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.norvirex.android.util.showBottomErrorBar
import com.github.mikephil.charting.charts.Chart
import android.os.Parcelable
import androidx.fragment.app.DialogFragment
import java.util.ArrayList
/**
 * Each card model is lateinit and is set only inside its API callback. Code that can run before
 * that response arrives checks isInitialized first, as the info branches of onClick and
 * setIconsVisibility do. The fragment is the click listener for every info, share, video and
 * filter icon and the target fragment of the filter dialog. It is also the tooltip callback, which
 * swaps the anchor icon while a tooltip is open. Each network call is enqueued under a string key,
 * and onStop cancels it with the same key.
 */
class MatchBattingInsightFragment : Fragment(), View.OnClickListener, InsightsFilter,
    NestedScrollView.OnScrollChangeListener,
    Tooltip.Callback {

    /**
     * Replaced with a new Gson in each API callback just before parsing, so no parser state is
     * carried from one response to the next.
     */
    lateinit var gson: Gson
    /**
     * The card models below are written on each successful response and then read by their bind
     * method and by the rebinding in onApplyFilter. Reading one before its response arrives throws
     * UninitializedPropertyAccessException.
     */
    lateinit var maidenOverInInningModel: MaidenOverInInningModel
    lateinit var overComparisonModel: OverComparisonModel
    lateinit var runComparisionModel: RunComparisionModel

    lateinit var highestRunInOverModel: HighestRunInOverModel

    lateinit var boundaryComparisonModel: BoundaryComparisonModel

    /**
     * setupBestBatsman splits its graphData rows into two team lists by inning and, for the later
     * innings, by teamId.
     */
    internal lateinit var bestBatsmanInInningModel: BestBatsmanInInningModel
    /**
     * Entries 0 and 1 of its graphData feed the team A and team B rows in setupBestFiveOver.
     */
    internal lateinit var bestFiveOver: BestFiveOverModel
    /**
     * updateBestPartnershipViews reads entries 0 and 1 or entries 2 and 3, chosen by
     * bestPartnershipFilter.
     */
    lateinit var bestPartnershipModel: BestPartnershipModel


    /**
     * The card that getShareBitmap draws. Each share branch of onClick assigns it before calling
     * resetShareViews, so it is set before any capture runs.
     */
    lateinit var shareView: View

    /**
     * Its matchInning decides whether bindMatchScore shows the over counts. It also decides
     * whether checkVisibleInsights loads the best-five-overs card (value 1) or hides it (value 2).
     */
    internal lateinit var matchScoreModel: MatchScoreModel

    /**
     * Created on first use and refilled with the same two options each time populateFilters runs.
     * It then goes into the filter dialog's arguments as a parcelable list.
     */
    var filterList: ArrayList<FilterModel>? = null
    /**
     * Loaded from assets in setupViews. It is used for axis labels, chart values, tooltips and the
     * no-data message, so code that styles text before setupViews runs would get null.
     */
    var typeface: Typeface? = null
    /**
     * Run comparison filter value, set by onApplyFilter type "0". populateRunComparison reads
     * graph entries 0 and 1 when it is 0, and entries 2 and 3 otherwise.
     */
    var selectedPosition = 0
    /**
     * Nullable, unlike the other card models, so every read goes through a safe call instead of an
     * isInitialized check.
     */
    var quickInsightsStatementModel: QuickInsightsStatementModel? = null
    /**
     * Legend adapters for the highest-run-in-over card. playerLegendAdapter and
     * playerLegendAdapter22 hold team A's batsmen and bowlers; playerLegendAdapter2 and
     * playerLegendAdapter3 hold team B's. All four are rebuilt on each bind.
     */
    var playerLegendAdapter: PlayerLegendAdaperKt? = null
    var playerLegendAdapter22: PlayerLegendAdaperKt? = null
    var playerLegendAdapter2: PlayerLegendAdaperKt? = null
    var playerLegendAdapter3: PlayerLegendAdaperKt? = null
    /**
     * maidenOverAdapter lists team A's maiden overs and maidenOverAdapter2 lists team B's. Both
     * are rebuilt each time bindMaidenOverCards runs with a non-empty list for that team.
     */
    var maidenOverAdapter: MaidenOverinInningAdaperKt? = null
    var maidenOverAdapter2: MaidenOverinInningAdaperKt? = null
    /**
     * Over-row adapters for the team A and team B sides of the highest-run-in-over card. Each is
     * built from one graph entry's batsmen and over data.
     */
    var highestRunOverAdapter: HighestRunOverAdaperKt? = null
    var highestRunOverAdapter2: HighestRunOverAdaperKt? = null


    /**
     * Text given to the share sheet, set together with shareView and cardKey in each share branch
     * of onClick.
     */
    var shareText: String? = null
    var shareTitle: String? = null
    /**
     * The info icon the current tooltip is anchored to. showToolTip records it, onTooltipShown
     * makes it green, and onTooltipHidden restores the gray icon and clears the field.
     */
    var anchorImageView: SquaredImageView? = null
    /**
     * Adapters for the team A (primary) and team B (secondary) best batsman lists.
     * setupBestBatsman replaces them whenever the matching list is non-empty.
     */
    var bestBatsmanAdapter: BestBatsmanAdapter? = null
    var secondaryBestBatsmanAdapter: BestBatsmanAdapter? = null

    /**
     * Casts the host activity to PastMatchInsightActivityKT, so the fragment must be hosted by
     * that activity. The view argument is not read.
     */
    fun onBecomeProClick(view: View) {
        (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
    }

    /**
     * A single listener shared by the unlock layout inside every card's lock overlay; setupViews
     * attaches it.
     */
    private val becomeProClickListener = View.OnClickListener {
        onBecomeProClick(it)
    }


    var runComparisonFilter: Int? = 0
    var highestRunOverFilter: Int? = 0
    var overComparisonFilter: Int? = 0
    var maidenOverFilter: Int? = 0
    var boundaryComparisonFilter: Int? = 0
    var bestBatsmanFilter: Int? = 0
    var bestPartnershipFilter: Int? = 0

    // Smoothly scrolls the nested scroll view so that the given view is at the top
    private fun scrollToView(view: View, duration: Long) {
        // view.top is measured in the coordinates of the card's parent. The target scroll offset
        // therefore equals the card's position only when the card sits directly in the scroll
        // view's content layout.
        val animator: ObjectAnimator = ViewPropertyObjectAnimator.animate(
            requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
        ).scrollY(view.top).get()
        // The AnimatorSet sets the duration. highlightCardDelayed passes its per-card number here,
        // so that number is the scroll's length in milliseconds.
        val animatorSet = AnimatorSet()
        animatorSet.play(animator)
        animatorSet.duration = duration
        animatorSet.start()
    }

    /**
     * Handles the two buttons of the permission explanation dialog that checkPermissionAndShare
     * shows. The action button asks the system for WRITE_EXTERNAL_STORAGE with request code
     * readWritePermission, and the answer arrives in onRequestPermissionsResult. The cancel button
     * restores the icons that resetShareViews hid.
     */
    private fun onStoragePermissionDialogClick(view: View) {
        when (view.id) {
            com.norvirex.andhra.R.id.btnAction -> requestPermissions(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), readWritePermission)
            com.norvirex.andhra.R.id.btnCancel -> setIconsVisibility(true)
        }
    }

    // Sets a grid layout with one column per 43dp of the recycler view width, or 5 columns when the width is unknown
    private fun setGridLayoutManager(dpWidth: Ref.IntRef, recyclerView: RecyclerView) {
        // recyclerView.width is in pixels, so dividing by the density gives dp. For example, 688
        // px at density 2.0 is 344 dp, and 344 / 43 gives 8 columns, with integer division
        // dropping any remainder.
        val displayMetrics: DisplayMetrics = requireActivity().resources.displayMetrics
        dpWidth.element = (recyclerView.width / displayMetrics.density).toInt()
        Logger.e("width ", ">> " + dpWidth.element)
        // A width of 0, as before the first layout pass, takes the 5-column branch.
        recyclerView.layoutManager = GridLayoutManager(activity, if (dpWidth.element > 0) dpWidth.element / 43 else 5)
    }

    // Loads the insights whose sections are currently visible on screen
    private fun checkVisibleInsights() {
        // Runs on every scroll step from the view tree listener in setupViews.
        // checkFullyVisibleOnce returns true at most once per section, so each section's load
        // method runs once for the lifetime of the view.
        val rect = Rect()
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)!!.getHitRect(rect)
        // Each section is tested separately, so several cards can start loading in the same scroll
        // step if all of them are fully on screen.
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
        // isInitialized is tested first, so before the match score response arrives the
        // best-five-overs section is not checked and keeps its tag of 1. After that, the section
        // loads only when matchInning is 1. With matchInning 2 the else branch hides the whole
        // card on every scroll.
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

    /**
     * Splits bestBatsmanInInningModel.graphData into a team A list and a team B list, each with
     * its own adapter. A list that ends up empty hides its team card, and empty graphData hides
     * the whole card. It reads bestBatsmanFilter, so onApplyFilter type "4" can run it again
     * without a new request.
     */
    fun setupBestBatsman() {
        if (bestBatsmanInInningModel.graphData.size > 0) {
            requireView().findViewById<CardView>(R.id.cardBestBatsman).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layBestBatsman).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvBestBatsmanTitle)
                .text = bestBatsmanInInningModel.graphConfig.name
            requireView().findViewById<TextView>(R.id.tvTeamABestBatsmanTitle)
                .text = getString(R.string.title_team_name_for, bestBatsmanInInningModel.matchInfo.teamAName)
            requireView().findViewById<TextView>(R.id.tvTeamBBestBatsmanTitle)
                .text = getString(R.string.title_team_name_for, bestBatsmanInInningModel.matchInfo.teamBName)

            // The two lists are rebuilt on every call, so switching filters never mixes rows from
            // the previous view.
            val primaryTeamList = ArrayList<TopBatsman>()
            val secondaryTeamList = ArrayList<TopBatsman>()

            // Filter 0 places rows by inning alone: inning 1 goes to team A and inning 2 to team
            // B, with no teamId check. Rows from other innings are skipped.
            if (bestBatsmanFilter == 0) {
                for (i in 0 until bestBatsmanInInningModel.graphData.size) {
                    if ((bestBatsmanInInningModel.graphData[i] as TopBatsman).inning == 1) {
                        primaryTeamList.add(bestBatsmanInInningModel.graphData[i])
                    } else if ((bestBatsmanInInningModel.graphData[i] as TopBatsman).inning == 2) {
                        secondaryTeamList.add(bestBatsmanInInningModel.graphData[i])
                    }
                }
            } else {
                // Any other filter value uses innings 3 and 4 and places rows by teamId. A
                // third-inning row goes to team A only if its teamId is teamAId, a fourth-inning
                // row goes to team B only if its teamId is teamBId, and every other row goes to
                // the other list. For example, a third-inning row for team B lands in the
                // secondary list, and a fourth-inning row for team A lands in the primary one.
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

            // A team card is shown again when its list has rows, so one that an earlier filter hid
            // can come back after a filter change.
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
            // Hides only the outer card; the section layout keeps the visibility it already had.
            requireView().findViewById<CardView>(R.id.cardBestBatsman).visibility = View.GONE
        }
    }

    /**
     * Fills two fixed rows: team A from graphData[0] and team B from graphData[1]. It therefore
     * expects at least two entries, and loadBestFiveOverInsights calls it only when graphData is
     * non-empty. The batsmen and bowler lists become display text through Utils.getStringFromList.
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

        // slot is shown as given by the model, while runs, wickets and the 0s, 4s and 6s counts
        // are turned to text with toString.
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


    // Fills the best partnership cards for both teams from the partnership model.
    // A filter of 0 shows the first two entries, any other filter the third and fourth.
    fun updateBestPartnershipViews(){
        // Colour slots are fixed per side: the team A card uses colours 0 and 1 for its two
        // players, and the team B card uses colours 2 and 3. The fallback colour string applies
        // only when the colour list is null or holds null at that index.
        if (bestPartnershipModel.graphData.size>0){
            requireView().findViewById<CardView>(R.id.cardBestPartnership).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layBestPartnership).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvBestPartnershipTitle).text = bestPartnershipModel.graphConfig.name
            // Filter 0 fills the team A card from entry 0 and the team B card from entry 1 under
            // fixed team titles. Entry 1 is bound only when at least two entries exist.
            if (bestPartnershipFilter==0) {
                requireView().findViewById<TextView>(R.id.tvTeamABestPartnershipTitle)
                    .text = getString(
                    R.string.title_team_name_for,
                    bestPartnershipModel.matchInfo.teamAName
                )
                requireView().findViewById<TextView>(R.id.tvTeamBBestPartnershipTitle)
                    .text = getString(
                    R.string.title_team_name_for,
                    bestPartnershipModel.matchInfo.teamBName
                )
                // This repeats the outer size check, so it always holds inside this block; both
                // team cards are made visible before their contents are filled.
                if (bestPartnershipModel.graphData.size > 0) {
                    requireView().findViewById<CardView>(R.id.cardTeamABestPartnership).visibility = View.VISIBLE
                    requireView().findViewById<CardView>(R.id.cardTeamBBestPartnership).visibility = View.VISIBLE
                    // The pro badge next to each player shows only when that player's isPlayerAPro
                    // or isPlayerBPro flag is exactly 1.
                    requireView().findViewById<ImageView>(R.id.ivProTeamAPlayerA)
                        .visibility =
                        if (bestPartnershipModel.graphData[0].isPlayerAPro == 1) View.VISIBLE else View.GONE
                    requireView().findViewById<ImageView>(R.id.ivProTeamAPlayerB)
                        .visibility =
                        if (bestPartnershipModel.graphData[0].isPlayerBPro == 1) View.VISIBLE else View.GONE
                    requireView().findViewById<TextView>(R.id.tvTeamAPlayerAName).text =
                        bestPartnershipModel.graphData[0].playerAName
                    requireView().findViewById<TextView>(R.id.tvTeamAPlayerBName).text =
                        bestPartnershipModel.graphData[0].playerBName
                    // Each player's name background uses the same colour index as that player's
                    // score chip below, so a player keeps one colour across the card.
                    requireView().findViewById<TextView>(R.id.tvTeamAPlayerAName)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    0
                                ) ?: "#AD2112"
                            )
                        )
                    requireView().findViewById<TextView>(R.id.tvTeamAPlayerBName)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    1
                                ) ?: "#AD2112"
                            )
                        )

                    // An empty photo path shows the bundled placeholder. Otherwise
                    // Utils.setImageFromUrl loads the path into the same view, using the fixed
                    // arguments repeated for every player photo in this method.
                    if (Utils.isEmptyString(bestPartnershipModel.graphData[0].playerAProfilePhoto))
                        requireView().findViewById<SquaredImageView>(R.id.ivTeamAPlayerAPhoto)
                            .setImageResource(R.drawable.ic_placeholder_player)
                    else {
                        Utils.setImageFromUrl(
                            activity,
                            bestPartnershipModel.graphData[0].playerAProfilePhoto,
                            requireView().findViewById(R.id.ivTeamAPlayerAPhoto),
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "m",
                            "user_profile/"
                        )
                    }
                    if (Utils.isEmptyString(bestPartnershipModel.graphData[0].playerBProfilePhoto))
                        requireView().findViewById<SquaredImageView>(R.id.ivTeamAPlayerBPhoto)
                            .setImageResource(R.drawable.ic_placeholder_player)
                    else {
                        Utils.setImageFromUrl(
                            activity,
                            bestPartnershipModel.graphData[0].playerBProfilePhoto,
                            requireView().findViewById(R.id.ivTeamAPlayerBPhoto),
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "m",
                            "user_profile/"
                        )
                    }
                    // The texts are built by concatenation. For example, forWicket 3 gives "3
                    // Wicket", 30 balls gives "OFF 30", and a player with 20 runs off 14 balls
                    // gives "20(14)".
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipForWicket).text =
                        bestPartnershipModel.graphData[0].forWicket.toString() + " Wicket"
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipRuns).text =
                        bestPartnershipModel.graphData[0].runs.toString()
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipBalls).text =
                        "OFF " + bestPartnershipModel.graphData[0].balls
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipPlayerAScore).text =
                        "${bestPartnershipModel.graphData[0].playerARuns}(${bestPartnershipModel.graphData[0].playerABalls})"
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipPlayerBScore).text =
                        "${bestPartnershipModel.graphData[0].playerBRuns}(${bestPartnershipModel.graphData[0].playerBBalls})"
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipPlayerAScore)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    0
                                ) ?: "#AD2112"
                            )
                        )
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipPlayerBScore)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    1
                                ) ?: "#AD2112"
                            )
                        )
                    // Start and end overs and runs are shown exactly as the model gives them, with
                    // no formatting.
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipStartOver).text =
                        bestPartnershipModel.graphData[0].fromOver
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipEndOver).text =
                        bestPartnershipModel.graphData[0].toOver
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipStartRun).text =
                        bestPartnershipModel.graphData[0].fromRun
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipEndRun).text =
                        bestPartnershipModel.graphData[0].toRun
                }
                // The team B side of the first-innings view, bound only when a second entry
                // exists. It reads colours 2 and 3 so its two players differ from team A's.
                if (bestPartnershipModel.graphData.size > 1) {
                    requireView().findViewById<ImageView>(R.id.ivProTeamBPlayerA)
                        .visibility =
                        if (bestPartnershipModel.graphData[1].isPlayerAPro == 1) View.VISIBLE else View.GONE
                    requireView().findViewById<ImageView>(R.id.ivProTeamBPlayerB)
                        .visibility =
                        if (bestPartnershipModel.graphData[1].isPlayerBPro == 1) View.VISIBLE else View.GONE
                    requireView().findViewById<TextView>(R.id.tvTeamBPlayerAName).text =
                        bestPartnershipModel.graphData[1].playerAName
                    requireView().findViewById<TextView>(R.id.tvTeamBPlayerBName).text =
                        bestPartnershipModel.graphData[1].playerBName
                    requireView().findViewById<TextView>(R.id.tvTeamBPlayerAName)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    2
                                ) ?: "#AD2112"
                            )
                        )
                    requireView().findViewById<TextView>(R.id.tvTeamBPlayerBName)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    3
                                ) ?: "#AD2112"
                            )
                        )

                    if (Utils.isEmptyString(bestPartnershipModel.graphData[1].playerAProfilePhoto))
                        requireView().findViewById<SquaredImageView>(R.id.ivTeamBPlayerAPhoto)
                            .setImageResource(R.drawable.ic_placeholder_player)
                    else {
                        Utils.setImageFromUrl(
                            activity,
                            bestPartnershipModel.graphData[1].playerAProfilePhoto,
                            requireView().findViewById(R.id.ivTeamBPlayerAPhoto),
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "m",
                            "user_profile/"
                        )
                    }
                    if (Utils.isEmptyString(bestPartnershipModel.graphData[1].playerBProfilePhoto))
                        requireView().findViewById<SquaredImageView>(R.id.ivTeamBPlayerBPhoto)
                            .setImageResource(R.drawable.ic_placeholder_player)
                    else {
                        Utils.setImageFromUrl(
                            activity,
                            bestPartnershipModel.graphData[1].playerBProfilePhoto,
                            requireView().findViewById(R.id.ivTeamBPlayerBPhoto),
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "m",
                            "user_profile/"
                        )
                    }
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipForWicket).text =
                        bestPartnershipModel.graphData[1].forWicket.toString() + " Wicket"
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipRuns).text =
                        bestPartnershipModel.graphData[1].runs.toString()
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipBalls).text =
                        "OFF " + bestPartnershipModel.graphData[1].balls
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipPlayerAScore).text =
                        "${bestPartnershipModel.graphData[1].playerARuns}(${bestPartnershipModel.graphData[1].playerABalls})"
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipPlayerBScore).text =
                        "${bestPartnershipModel.graphData[1].playerBRuns}(${bestPartnershipModel.graphData[1].playerBBalls})"
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipPlayerAScore)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    2
                                ) ?: "#AD2112"
                            )
                        )
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipPlayerBScore)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    3
                                ) ?: "#AD2112"
                            )
                        )
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipStartOver).text =
                        bestPartnershipModel.graphData[1].fromOver
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipEndOver).text =
                        bestPartnershipModel.graphData[1].toOver
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipStartRun).text =
                        bestPartnershipModel.graphData[1].fromRun
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipEndRun).text =
                        bestPartnershipModel.graphData[1].toRun
                }
            }else{
                // Second-innings view: entry 2 fills the team A card and entry 3 fills the team B
                // card. Each card's title follows the entry's teamId, so the card in the team A
                // position can carry team B's name if entry 2 belongs to team B. A missing entry
                // hides its card.
                if (bestPartnershipModel.graphData.size>2) {

                    if (bestPartnershipModel.graphData[2].teamId == bestPartnershipModel.matchInfo.teamAId) {
                        requireView().findViewById<TextView>(R.id.tvTeamABestPartnershipTitle)
                            .text = getString(
                            R.string.title_team_name_for,
                            bestPartnershipModel.matchInfo.teamAName
                        )
                    } else {
                        requireView().findViewById<TextView>(R.id.tvTeamABestPartnershipTitle)
                            .text = getString(
                            R.string.title_team_name_for,
                            bestPartnershipModel.matchInfo.teamBName
                        )
                    }

                    // Shown again here because an earlier pass with fewer entries may have hidden
                    // it.
                    requireView().findViewById<CardView>(R.id.cardTeamABestPartnership).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivProTeamAPlayerA)
                        .visibility =
                        if (bestPartnershipModel.graphData[2].isPlayerAPro == 1) View.VISIBLE else View.GONE
                    requireView().findViewById<ImageView>(R.id.ivProTeamAPlayerB)
                        .visibility =
                        if (bestPartnershipModel.graphData[2].isPlayerBPro == 1) View.VISIBLE else View.GONE
                    requireView().findViewById<TextView>(R.id.tvTeamAPlayerAName).text =
                        bestPartnershipModel.graphData[2].playerAName
                    requireView().findViewById<TextView>(R.id.tvTeamAPlayerBName).text =
                        bestPartnershipModel.graphData[2].playerBName
                    requireView().findViewById<TextView>(R.id.tvTeamAPlayerAName)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    0
                                ) ?: "#AD2112"
                            )
                        )
                    requireView().findViewById<TextView>(R.id.tvTeamAPlayerBName)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    1
                                ) ?: "#AD2112"
                            )
                        )

                    if (Utils.isEmptyString(bestPartnershipModel.graphData[2].playerAProfilePhoto))
                        requireView().findViewById<SquaredImageView>(R.id.ivTeamAPlayerAPhoto)
                            .setImageResource(R.drawable.ic_placeholder_player)
                    else {
                        Utils.setImageFromUrl(
                            activity,
                            bestPartnershipModel.graphData[2].playerAProfilePhoto,
                            requireView().findViewById(R.id.ivTeamAPlayerAPhoto),
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "m",
                            "user_profile/"
                        )
                    }
                    if (Utils.isEmptyString(bestPartnershipModel.graphData[2].playerBProfilePhoto))
                        requireView().findViewById<SquaredImageView>(R.id.ivTeamAPlayerBPhoto)
                            .setImageResource(R.drawable.ic_placeholder_player)
                    else {
                        Utils.setImageFromUrl(
                            activity,
                            bestPartnershipModel.graphData[2].playerBProfilePhoto,
                            requireView().findViewById(R.id.ivTeamAPlayerBPhoto),
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "m",
                            "user_profile/"
                        )
                    }
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipForWicket).text =
                        bestPartnershipModel.graphData[2].forWicket.toString() + " Wicket"
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipRuns).text =
                        bestPartnershipModel.graphData[2].runs.toString()
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipBalls).text =
                        "OFF " + bestPartnershipModel.graphData[2].balls
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipPlayerAScore).text =
                        "${bestPartnershipModel.graphData[2].playerARuns}(${bestPartnershipModel.graphData[2].playerABalls})"
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipPlayerBScore).text =
                        "${bestPartnershipModel.graphData[2].playerBRuns}(${bestPartnershipModel.graphData[2].playerBBalls})"
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipPlayerAScore)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    0
                                ) ?: "#AD2112"
                            )
                        )
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipPlayerBScore)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    1
                                ) ?: "#AD2112"
                            )
                        )
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipStartOver).text =
                        bestPartnershipModel.graphData[2].fromOver
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipEndOver).text =
                        bestPartnershipModel.graphData[2].toOver
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipStartRun).text =
                        bestPartnershipModel.graphData[2].fromRun
                    requireView().findViewById<TextView>(R.id.tvTeamAPartnershipEndRun).text =
                        bestPartnershipModel.graphData[2].toRun
                }else{
                    // Fewer than three entries means nothing can fill the team A side in this
                    // view, so its card is hidden.
                    requireView().findViewById<CardView>(R.id.cardTeamABestPartnership).visibility = View.GONE
                }
                // Entry 3 is titled team B when its teamId is teamBId and team A otherwise, the
                // mirror of the check on entry 2.
                if (bestPartnershipModel.graphData.size>3) {
                    if (bestPartnershipModel.graphData[3].teamId == bestPartnershipModel.matchInfo.teamBId) {
                        requireView().findViewById<TextView>(R.id.tvTeamBBestPartnershipTitle)
                            .text = getString(
                            R.string.title_team_name_for,
                            bestPartnershipModel.matchInfo.teamBName
                        )
                    } else {
                        requireView().findViewById<TextView>(R.id.tvTeamBBestPartnershipTitle)
                            .text = getString(
                            R.string.title_team_name_for,
                            bestPartnershipModel.matchInfo.teamAName
                        )
                    }
                    requireView().findViewById<CardView>(R.id.cardTeamBBestPartnership).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivProTeamBPlayerA)
                        .visibility =
                        if (bestPartnershipModel.graphData[3].isPlayerAPro == 1) View.VISIBLE else View.GONE
                    requireView().findViewById<ImageView>(R.id.ivProTeamBPlayerB)
                        .visibility =
                        if (bestPartnershipModel.graphData[3].isPlayerBPro == 1) View.VISIBLE else View.GONE
                    requireView().findViewById<TextView>(R.id.tvTeamBPlayerAName).text =
                        bestPartnershipModel.graphData[3].playerAName
                    requireView().findViewById<TextView>(R.id.tvTeamBPlayerBName).text =
                        bestPartnershipModel.graphData[3].playerBName
                    requireView().findViewById<TextView>(R.id.tvTeamBPlayerAName)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    2
                                ) ?: "#AD2112"
                            )
                        )
                    requireView().findViewById<TextView>(R.id.tvTeamBPlayerBName)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    3
                                ) ?: "#AD2112"
                            )
                        )

                    if (Utils.isEmptyString(bestPartnershipModel.graphData[3].playerAProfilePhoto))
                        requireView().findViewById<SquaredImageView>(R.id.ivTeamBPlayerAPhoto)
                            .setImageResource(R.drawable.ic_placeholder_player)
                    else {
                        Utils.setImageFromUrl(
                            activity,
                            bestPartnershipModel.graphData[3].playerAProfilePhoto,
                            requireView().findViewById(R.id.ivTeamBPlayerAPhoto),
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "m",
                            "user_profile/"
                        )
                    }
                    if (Utils.isEmptyString(bestPartnershipModel.graphData[3].playerBProfilePhoto))
                        requireView().findViewById<SquaredImageView>(R.id.ivTeamBPlayerBPhoto)
                            .setImageResource(R.drawable.ic_placeholder_player)
                    else {
                        Utils.setImageFromUrl(
                            activity,
                            bestPartnershipModel.graphData[3].playerBProfilePhoto,
                            requireView().findViewById(R.id.ivTeamBPlayerBPhoto),
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "m",
                            "user_profile/"
                        )
                    }
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipForWicket).text =
                        bestPartnershipModel.graphData[3].forWicket.toString() + " Wicket"
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipRuns).text =
                        bestPartnershipModel.graphData[3].runs.toString()
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipBalls).text =
                        "OFF " + bestPartnershipModel.graphData[3].balls
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipPlayerAScore).text =
                        "${bestPartnershipModel.graphData[3].playerARuns}(${bestPartnershipModel.graphData[3].playerABalls})"
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipPlayerBScore).text =
                        "${bestPartnershipModel.graphData[3].playerBRuns}(${bestPartnershipModel.graphData[3].playerBBalls})"
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipPlayerAScore)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    2
                                ) ?: "#AD2112"
                            )
                        )
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipPlayerBScore)
                        .setBackgroundColor(
                            Color.parseColor(
                                bestPartnershipModel.graphConfig.color?.get(
                                    3
                                ) ?: "#AD2112"
                            )
                        )
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipStartOver).text =
                        bestPartnershipModel.graphData[3].fromOver
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipEndOver).text =
                        bestPartnershipModel.graphData[3].toOver
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipStartRun).text =
                        bestPartnershipModel.graphData[3].fromRun
                    requireView().findViewById<TextView>(R.id.tvTeamBPartnershipEndRun).text =
                        bestPartnershipModel.graphData[3].toRun
                }else{
                    requireView().findViewById<CardView>(R.id.cardTeamBBestPartnership).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Read from the activity intent's "match_id" extra in setupViews, defaulting to 0. Every API
     * request and analytics event in this class sends it.
     */
    var matchId: Int = 0

    // Builds the stacked 4s/6s bar chart comparing both teams per over slot
    fun showBoundaryComparison() {
        // The whole build runs inside one try. A missing colour, a malformed colour string or an
        // out-of-range index therefore stops the chart partway through and only prints the stack
        // trace. Unlike the defaults from setupBarChart, this chart turns markers, tap and drag
        // highlighting, and touch back on so that WormMarkerView can show each bar's text.
        try {
            requireView().findViewById<CardView>(R.id.cardBoundaryComparision).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layBoundaryComparision).visibility = View.VISIBLE
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).setDrawMarkers(true)
            val mv = WormMarkerView(context)
            mv.setChartView(requireView().findViewById<BarChart>(R.id.chartBoundaryComparision)) // For bounds control
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).marker = mv
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).isHighlightPerTapEnabled = true
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).isHighlightPerDragEnabled = true
            // clear, invalidate and resetTracking empty the chart before the rebuild, so a filter
            // change does not leave the previous bars or highlight in place.
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).clear()
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).invalidate()
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).resetTracking()
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).setTouchEnabled(true)
            // Each BarEntry is stacked: its float array holds the 4s count and then the 6s count,
            // so one bar per over slot has two segments. The entry's data is the marker text,
            // filled from the 6s and 4s counts.
            val bar1 = java.util.ArrayList<BarEntry>()
            val bar2 = java.util.ArrayList<BarEntry>()
            val overSLot = java.util.ArrayList<String>()
            var i = 0
            // In the second-innings view, third-inning rows supply the x labels and advance
            // entryIndex, while fourth-inning rows advance i. Each row goes to bar1 or bar2 by
            // teamId. For example, third-inning rows for team B over four slots take x 0 to 3 in
            // bar2, and fourth-inning rows for team A take x 0 to 3 in bar1.
            if (boundaryComparisonFilter != 0) {
                var entryIndex = 0f
                for (j in 0 until boundaryComparisonModel.graphData.size) {
                    if (boundaryComparisonModel.graphData[j].inning == 3) {
                        overSLot.add(boundaryComparisonModel.graphData[j].overSlot)
                        if (boundaryComparisonModel.graphData[j].teamId == boundaryComparisonModel.matchInfo.teamAId) {
                            bar1.add(BarEntry(entryIndex, floatArrayOf(boundaryComparisonModel.graphData[j].get4s().toFloat(), boundaryComparisonModel.graphData[j].get6s().toFloat()), getString(R.string.four_six_marker, boundaryComparisonModel.graphData[j].get6s().toString(), boundaryComparisonModel.graphData[j].get4s().toString())))
                        } else {

                            bar2.add(BarEntry(entryIndex, floatArrayOf(boundaryComparisonModel.graphData[j].get4s().toFloat(), boundaryComparisonModel.graphData[j].get6s().toFloat()), getString(R.string.four_six_marker, boundaryComparisonModel.graphData[j].get6s().toString(), boundaryComparisonModel.graphData[j].get4s().toString())))
                        }
                        entryIndex += 1
                    } else if (boundaryComparisonModel.graphData[j].inning == 4) {
                        if (boundaryComparisonModel.graphData[j].teamId == boundaryComparisonModel.matchInfo.teamBId) {
                            bar2.add(BarEntry(i.toFloat(), floatArrayOf(boundaryComparisonModel.graphData[j].get4s().toFloat(), boundaryComparisonModel.graphData[j].get6s().toFloat()), getString(R.string.four_six_marker, boundaryComparisonModel.graphData[j].get6s().toString(), boundaryComparisonModel.graphData[j].get4s().toString())))
                        } else {

                            bar1.add(BarEntry(i.toFloat(), floatArrayOf(boundaryComparisonModel.graphData[j].get4s().toFloat(), boundaryComparisonModel.graphData[j].get6s().toFloat()), getString(R.string.four_six_marker, boundaryComparisonModel.graphData[j].get6s().toString(), boundaryComparisonModel.graphData[j].get4s().toString())))
                        }
                        i++
                    }
                }
            } else {
                // First-innings view: inning 1 rows always go to bar1 and inning 2 rows to bar2,
                // each with its own counter starting at 0. Both teams' bars for the nth slot
                // therefore share x = n - 1. Only inning 1 rows add x labels.
                var entryIndex = 0f
                for (j in 0 until boundaryComparisonModel.graphData.size) {
                    if (boundaryComparisonModel.graphData[j].inning == 1) {
                        overSLot.add(boundaryComparisonModel.graphData[j].overSlot)
                        bar1.add(BarEntry(entryIndex, floatArrayOf(boundaryComparisonModel.graphData[j].get4s().toFloat(), boundaryComparisonModel.graphData[j].get6s().toFloat()), getString(R.string.four_six_marker, boundaryComparisonModel.graphData[j].get6s().toString(), boundaryComparisonModel.graphData[j].get4s().toString())))
                        entryIndex += 1
                    }

                    if (boundaryComparisonModel.graphData[j].inning == 2) {
                        bar2.add(BarEntry(i.toFloat(), floatArrayOf(boundaryComparisonModel.graphData[j].get4s().toFloat(), boundaryComparisonModel.graphData[j].get6s().toFloat()), getString(R.string.four_six_marker, boundaryComparisonModel.graphData[j].get6s().toString(), boundaryComparisonModel.graphData[j].get4s().toString())))
                        i++
                    }
                }
            }
            val xAxis: AxisBase = requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).xAxis
            // The slot labels collected above go to CustomStringValueFormatter for the x axis.
            // Only the series that added labels influences them.
            xAxis.valueFormatter = CustomStringValueFormatter(overSLot)
            val dataSets: java.util.ArrayList<IBarDataSet> = java.util.ArrayList()
            if (bar1.size > 0) {
                requireView().findViewById<TextView>(R.id.tvBoundaryComparisionA).text = boundaryComparisonModel.matchInfo.teamAName
                requireView().findViewById<SquaredImageView>(R.id.ivBoundaryComparisionA).setBackgroundColor(Color.parseColor(boundaryComparisonModel.graphConfig.color?.get(0) ?: "#AD2112"))
                // Stack colours are listed in segment order, so the 4s segment takes colour 1 and
                // the 6s segment takes colour 0, while the legend square shows colour 0. Team B
                // uses colours 3 and 2 in the same way.
                val chartColor: java.util.ArrayList<Int> = java.util.ArrayList()
                chartColor.add(Color.parseColor(boundaryComparisonModel.graphConfig.color?.get(1) ?: "#AD2112"))
                chartColor.add(Color.parseColor(boundaryComparisonModel.graphConfig.color?.get(0) ?: "#AD2112"))
                val barDataSet1 = BarDataSet(bar1, boundaryComparisonModel.matchInfo.teamAName)
                barDataSet1.setDrawValues(false)
                barDataSet1.colors = chartColor
                barDataSet1.setDrawIcons(false)
                barDataSet1.valueTypeface = typeface
                barDataSet1.valueTextColor = Color.WHITE
                barDataSet1.valueTextSize = 11f
                barDataSet1.stackLabels = arrayOf("4s", "6s")
                dataSets.add(barDataSet1)
            }
            // Team B's set is built only when it has entries, so a single-team chart has one set.
            // The legend text for team B is then left as it was.
            if (bar2.size > 0) {
                requireView().findViewById<TextView>(R.id.tvBoundaryComparisionB).text = boundaryComparisonModel.matchInfo.teamBName
                requireView().findViewById<SquaredImageView>(R.id.ivBoundaryComparisionB).setBackgroundColor(Color.parseColor(boundaryComparisonModel.graphConfig.color?.get(2) ?: "#AD2112"))
                val chartColor: java.util.ArrayList<Int> = java.util.ArrayList()
                chartColor.add(Color.parseColor(boundaryComparisonModel.graphConfig.color?.get(3) ?: "#AD2112"))
                chartColor.add(Color.parseColor(boundaryComparisonModel.graphConfig.color?.get(2) ?: "#AD2112"))
                val barDataSet1 = BarDataSet(bar2, boundaryComparisonModel.matchInfo.teamBName)
                barDataSet1.setDrawValues(false)
                barDataSet1.colors = chartColor
                barDataSet1.setDrawIcons(false)
                barDataSet1.valueTypeface = typeface
                barDataSet1.valueTextColor = Color.WHITE
                barDataSet1.valueTextSize = 11f
                barDataSet1.stackLabels = arrayOf("4s", "6s")
                dataSets.add(barDataSet1)
            }
            // The chart-wide settings run after the per-set ones. data.setDrawValues(true) turns
            // value drawing back on for both sets despite the per-set false, and
            // CustomNonZeroValueFormatter formats every value.
            val data = BarData(dataSets)
            data.setValueFormatter(CustomNonZeroValueFormatter())
            data.setValueTypeface(typeface)
            data.setValueTextColor(Color.WHITE)
            data.setDrawValues(true)
            data.setValueTextSize(12f)

            // Values are drawn inside the bars, overriding the above-bar default from
            // setupBarChart.
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).setDrawValueAboveBar(false)
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).data = data
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).legend.xEntrySpace = 6f
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).barData.barWidth = 0.4f
            // Bar width 0.4 with groupSpace 0.14 and barSpace 0.03 makes each two-set group 0.14 +
            // 2 × (0.4 + 0.03) = 1.0 x unit wide. Groups start at -0.2, so with 6 slots the axis
            // runs from -0.2 to 5.8, one unit per slot, sized by the longer of the two series.
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).xAxis.axisMinimum = -data.barWidth / 2
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).xAxis.axisMaximum = (if (bar1.size > bar2.size) bar1.size else bar2.size) - data.barWidth / 2
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).groupBars(-data.barWidth / 2, 0.14f, 0.03f)
            requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).invalidate()
            // Only pro users get the 1.5 s animation on both axes; for other users the chart
            // appears without it.
            if ((activity as PastMatchInsightActivityKT).isUserPro) {
                requireView().findViewById<BarChart>(R.id.chartBoundaryComparision).animateXY(1500, 1500)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Logs one analytics event per info, video, filter or share tap, with the card name, matchId
     * and the action. "carName" is the key exactly as written. Exceptions from the helper are
     * caught and printed, so logging cannot break the tap.
     */
    fun logBattingInsightAction(cardName: String?, action: String) {
        try {
            FirebaseHelper.getInstance(activity).logEvent("past_match_batting_insights_action", "carName", cardName, "matchId", matchId.toString(), "actionType", action)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called once per successful card load, right after the card is bound, with the card's
     * configured name.
     */
    fun logBattingInsightView(cardName: String?) {
        try {
            FirebaseHelper.getInstance(activity).logEvent("past_match_batting_insights", "carName", cardName, "matchId", matchId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Highest-run-in-over filter value, set by onApplyFilter type "1". It selects entries 0 and 1
     * when 0, and entries 2 and 3 otherwise.
     */
    var displayMode: Int? = 0

    // Binds the highest-run-in-over views for both teams, along with their adapters and player legends.
    fun bindHighestRunInOverViews() {
        // Uses view!!, so it must run only while the fragment has a view; its callers are the load
        // callback after its isAdded check and onApplyFilter. Empty graphData returns after the
        // title is set, leaving the card visible with no team data.
        view!!.findViewById<CardView>(R.id.cardHighestRunOver).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.layHighestRunOver).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tvHighestRunOverTitle).text =
            highestRunInOverModel.graphConfig.name

        if (highestRunInOverModel.graphData.size == 0) {
            return
        }

        // The over label reads only the first over entry; for example, currentOver 17 fills the
        // over string resource with "17".
        if (highestRunInOverModel.graphData[0].overData.size > 0) {
            view!!.findViewById<TextView>(R.id.tvOverNumberTeamA).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvOverNumberTeamA).text = getString(
                R.string.over,
                highestRunInOverModel.graphData[0].overData[0].currentOver.toString()
            )
        } else {
            view!!.findViewById<TextView>(R.id.tvOverNumberTeamA).visibility = View.GONE
        }

        // Team B's label is written only when entry 1 exists and has over data; otherwise it is
        // hidden.
        if (highestRunInOverModel.graphData.size > 1 && highestRunInOverModel.graphData[1].overData.size > 0) {
            view!!.findViewById<TextView>(R.id.tvOverNumberTeamB).text = getString(
                R.string.over,
                highestRunInOverModel.graphData[1].overData[0].currentOver.toString()
            )
        } else {
            view!!.findViewById<TextView>(R.id.tvOverNumberTeamB).visibility = View.GONE
        }

        // Mode 0 uses the data at index 0 and 1; any other mode uses the data at index 2 and 3
        if (displayMode == 0) {
            view!!.findViewById<TextView>(R.id.tvTeamARunOverTitle).text = getString(
                R.string.title_team_name_for,
                highestRunInOverModel.matchInfo.teamAName
            )
            view!!.findViewById<TextView>(R.id.tvTeamBRunOverTitle).text = getString(
                R.string.title_team_name_for,
                highestRunInOverModel.matchInfo.teamBName
            )


            // In this mode both team cards are shown unconditionally, and entries 0 and 1 are both
            // read.
            view!!.findViewById<CardView>(R.id.cardTeamAOver).visibility = View.VISIBLE
            view!!.findViewById<CardView>(R.id.cardTeamBOver).visibility = View.VISIBLE

            val color = highestRunInOverModel.graphConfig.color

            // Colours are assigned by batsman position, so the i-th batsman gets color[i]. The
            // colour list therefore needs at least as many items as there are batsmen. The
            // colorName values are set on the model objects before the adapters below are built
            // from the same lists.
            for ((i, batsmanData) in highestRunInOverModel.graphData[0].batsmenData.withIndex()) {
                batsmanData.colorName = color?.get(i)
            }

            // Every bowler row gets the same bowler_active drawable before its legend adapter is
            // built.
            for (bowlerData in highestRunInOverModel.graphData[0].bowlerData) {
                bowlerData.resourceId = R.drawable.bowler_active
            }

            for ((i, batsmanData) in highestRunInOverModel.graphData[1].batsmenData.withIndex()) {
                batsmanData.colorName = color?.get(i)
            }

            for (bowlerData in highestRunInOverModel.graphData[1].bowlerData) {
                bowlerData.resourceId = R.drawable.bowler_active
            }

            // totalRun is truncated with toInt, so 14.0 shows as "14" followed by a space and the
            // runs string.
            view!!.findViewById<TextView>(R.id.tvTotalRunTeamA).text =
                highestRunInOverModel.graphData[0].totalRun.toInt()
                    .toString() + " " + getString(
                    R.string.runs
                )
            view!!.findViewById<TextView>(R.id.tvTotalRunTeamB).text =
                highestRunInOverModel.graphData[1].totalRun.toInt()
                    .toString() + " " + getString(R.string.runs)

            // Each run adapter receives one entry's batsmen and over data together, so the two
            // lists must come from the same entry.
            highestRunOverAdapter = HighestRunOverAdaperKt(
                highestRunInOverModel.graphData[0].batsmenData,
                requireActivity(),
                R.layout.raw_hieghest_run_in_over,
                highestRunInOverModel.graphData[0].overData
            )
            view!!.findViewById<RecyclerView>(R.id.recycleTeamA).adapter =
                highestRunOverAdapter

            highestRunOverAdapter2 = HighestRunOverAdaperKt(
                highestRunInOverModel.graphData[1].batsmenData,
                requireActivity(),
                R.layout.raw_hieghest_run_in_over,
                highestRunInOverModel.graphData[1].overData
            )
            view!!.findViewById<RecyclerView>(R.id.recycleTeamB).adapter =
                highestRunOverAdapter2



            //add legend of team A
            playerLegendAdapter = PlayerLegendAdaperKt(
                requireActivity(),
                R.layout.raw_player_legend,
                highestRunInOverModel.graphData[0].batsmenData
            )
            view!!.findViewById<RecyclerView>(R.id.recycleTeamABatsman).adapter =
                playerLegendAdapter


            playerLegendAdapter22 = PlayerLegendAdaperKt(
                requireActivity(),
                R.layout.raw_player_legend,
                highestRunInOverModel.graphData[0].bowlerData
            )
            view!!.findViewById<RecyclerView>(R.id.recycleTeamABowler).adapter =
                playerLegendAdapter22


            //add legend of team B
            playerLegendAdapter2 = PlayerLegendAdaperKt(
                requireActivity(),
                R.layout.raw_player_legend,
                highestRunInOverModel.graphData[1].batsmenData
            )
            view!!.findViewById<RecyclerView>(R.id.recycleTeamBBatsman).adapter =
                playerLegendAdapter2


            playerLegendAdapter3 = PlayerLegendAdaperKt(
                requireActivity(),
                R.layout.raw_player_legend,
                highestRunInOverModel.graphData[1].bowlerData
            )
            view!!.findViewById<RecyclerView>(R.id.recycleTeamBBowler).adapter =
                playerLegendAdapter3

        } else {
            // Second-innings mode: entry 2 fills the team A side and entry 3 fills team B. Each
            // side's title follows the entry's teamId, and a missing entry hides that side's card.
            val color = highestRunInOverModel.graphConfig.color
            if (highestRunInOverModel.graphData.size > 2) {
                view!!.findViewById<CardView>(R.id.cardTeamAOver).visibility = View.VISIBLE

                // The title names team A only when entry 2 carries teamAId; any other id names
                // team B.
                if (highestRunInOverModel.matchInfo.teamAId == highestRunInOverModel.graphData[2].teamId) {
                    view!!.findViewById<TextView>(R.id.tvTeamARunOverTitle).text =
                        getString(
                            R.string.title_team_name_for,
                            highestRunInOverModel.matchInfo.teamAName
                        )
                } else {
                    view!!.findViewById<TextView>(R.id.tvTeamARunOverTitle).text =
                        getString(
                            R.string.title_team_name_for,
                            highestRunInOverModel.matchInfo.teamBName
                        )
                }

                view!!.findViewById<TextView>(R.id.tvTotalRunTeamA).text =
                    highestRunInOverModel.graphData[2].totalRun.toInt()
                        .toString() + " " + getString(
                        R.string.runs
                    )
                for ((i, batsmanData) in highestRunInOverModel.graphData[2].batsmenData.withIndex()) {
                    batsmanData.colorName = color?.get(i)
                }

                for (bowlerData in highestRunInOverModel.graphData[2].bowlerData) {
                    bowlerData.resourceId = R.drawable.bowler_active
                }

                highestRunOverAdapter =
                    HighestRunOverAdaperKt(
                        highestRunInOverModel.graphData[2].batsmenData,
                        requireActivity(),
                        R.layout.raw_hieghest_run_in_over,
                        highestRunInOverModel.graphData[2].overData
                    )
                view!!.findViewById<RecyclerView>(R.id.recycleTeamA).adapter =
                    highestRunOverAdapter

                playerLegendAdapter = PlayerLegendAdaperKt(
                    requireActivity(),
                    R.layout.raw_player_legend,
                    highestRunInOverModel.graphData[2].batsmenData
                )
                view!!.findViewById<RecyclerView>(R.id.recycleTeamABatsman).adapter =
                    playerLegendAdapter



                playerLegendAdapter22 = PlayerLegendAdaperKt(
                    requireActivity(),
                    R.layout.raw_player_legend,
                    highestRunInOverModel.graphData[2].bowlerData
                )
                view!!.findViewById<RecyclerView>(R.id.recycleTeamABowler).adapter =
                    playerLegendAdapter22


            } else {
                view!!.findViewById<CardView>(R.id.cardTeamAOver).visibility = View.GONE
            }

            if (highestRunInOverModel.graphData.size > 3) {
                // The mirror of the team A check: entry 3 is titled team B only when it carries
                // teamBId.
                if (highestRunInOverModel.matchInfo.teamBId == highestRunInOverModel.graphData[3].teamId) {
                    view!!.findViewById<TextView>(R.id.tvTeamBRunOverTitle).text =
                        getString(
                            R.string.title_team_name_for,
                            highestRunInOverModel.matchInfo.teamBName
                        )
                } else {
                    view!!.findViewById<TextView>(R.id.tvTeamBRunOverTitle).text =
                        getString(
                            R.string.title_team_name_for,
                            highestRunInOverModel.matchInfo.teamAName
                        )
                }
                view!!.findViewById<CardView>(R.id.cardTeamBOver).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvTotalRunTeamB).text =
                    highestRunInOverModel.graphData[3].totalRun.toInt()
                        .toString() + " " + getString(
                        R.string.runs
                    )
                for ((i, batsmanData) in highestRunInOverModel.graphData[3].batsmenData.withIndex()) {
                    batsmanData.colorName = color?.get(i)
                }

                for (bowlerData in highestRunInOverModel.graphData[3].bowlerData) {
                    bowlerData.resourceId = R.drawable.bowler_active
                }

                highestRunOverAdapter2 =
                    HighestRunOverAdaperKt(
                        highestRunInOverModel.graphData[3].batsmenData,
                        requireActivity(),
                        R.layout.raw_hieghest_run_in_over,
                        highestRunInOverModel.graphData[3].overData
                    )
                view!!.findViewById<RecyclerView>(R.id.recycleTeamB).adapter =
                    highestRunOverAdapter2

                playerLegendAdapter2 = PlayerLegendAdaperKt(
                    requireActivity(),
                    R.layout.raw_player_legend,
                    highestRunInOverModel.graphData[3].batsmenData
                )
                view!!.findViewById<RecyclerView>(R.id.recycleTeamBBatsman).adapter =
                    playerLegendAdapter2






                playerLegendAdapter3 = PlayerLegendAdaperKt(
                    requireActivity(),
                    R.layout.raw_player_legend,
                    highestRunInOverModel.graphData[3].bowlerData
                )
                view!!.findViewById<RecyclerView>(R.id.recycleTeamBBowler).adapter =
                    playerLegendAdapter3
            } else {
                view!!.findViewById<CardView>(R.id.cardTeamBOver).visibility = View.GONE
            }
        }

    }

    var highestRunOverAdapter1: HighestRunOverAdaperKt? = null

    /**
     * Over comparison filter value, set by onApplyFilter type "2". 0 charts innings 1 and 2; any
     * other value charts innings 3 and 4.
     */
    var filterValueThree: Int? = 0

    /**
     * Maiden over filter value, set by onApplyFilter type "3". 0 lists innings 1 and 2; any other
     * value lists innings 3 and 4.
     */
    var filterValueFive: Int? = 0

    /**
     * Leaves the overlay alone for pro users or when graphConfig marks the card unlocked (isLocked
     * 0). Otherwise it shows the lock message and the button only when their texts are non-empty,
     * renders both from HTML, blurs bgView behind the overlay with radius 35 and animates the
     * overlay in. onClick then treats a visible overlay as locked and sends filter and share taps
     * to the become-pro sheet.
     */
    fun showLockOverlay(overlayView: View, bgView: View, graphConfig: GraphConfig?) {

        val activity = activity as PastMatchInsightActivityKT
        if (activity.isUserPro || (graphConfig != null && graphConfig.isLocked == 0)) {
            return
        }
        overlayView.findViewById<TextView>(R.id.tvLockMessage).visibility =
            if (!(graphConfig?.lockText == null || graphConfig.lockText!!.isEmpty())) View.VISIBLE else View.GONE
        overlayView.findViewById<Button>(R.id.tvLockAction).visibility =
            if (!(graphConfig?.lockButtonText == null || graphConfig.lockButtonText!!.isEmpty())) View.VISIBLE else View.GONE
        // orEmpty turns a null text into "" before Html.fromHtml, so a hidden message or button
        // still gets a non-null value.
        overlayView.findViewById<TextView>(R.id.tvLockMessage).text = Html.fromHtml(graphConfig?.lockText.orEmpty())
        overlayView.findViewById<Button>(R.id.tvLockAction).text = Html.fromHtml(graphConfig?.lockButtonText.orEmpty())
        overlayView.background = BlurDrawable(bgView, 35)
        Utils.animateVisible(overlayView)
    }

    /**
     * Splits maiden over rows into team A and team B lists by the same innings and teamId rules as
     * setupBestBatsman, driven by filterValueFive. Each team shows its list and header, or a
     * no-data text when its list is empty. Empty graphData hides the whole card.
     */
    fun bindMaidenOverCards() {

        if (maidenOverInInningModel.graphData.size > 0) {
            view!!.findViewById<CardView>(R.id.cardMaidenOver).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.layMaidenOver).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvMaidenOverTitle).text = maidenOverInInningModel.graphConfig.name
            // These titles use the "by" string, while the other cards use the "for" string.
            view!!.findViewById<TextView>(R.id.tvTeamAMaidenOverTitle).text = getString(
                R.string.title_team_name_by,
                maidenOverInInningModel.matchInfo.teamAName
            )
            view!!.findViewById<TextView>(R.id.tvTeamBMaidenOverTitle).text = getString(
                R.string.title_team_name_by,
                maidenOverInInningModel.matchInfo.teamBName
            )

            val teamAGraphData: ArrayList<GraphDataMaidenOverInInning> = ArrayList()
            val teamBGraphData: ArrayList<GraphDataMaidenOverInInning> = ArrayList()
            if (filterValueFive == 0) {

                maidenOverInInningModel.graphData.forEachIndexed { index, _ ->
                    if (maidenOverInInningModel.graphData[index].inning == 1) {// for first innings data
                        teamAGraphData.add(maidenOverInInningModel.graphData[index])
                    } else if (maidenOverInInningModel.graphData[index].inning == 2) {// for second innings data
                        teamBGraphData.add(maidenOverInInningModel.graphData[index])
                    }
                }
            } else {
                maidenOverInInningModel.graphData.forEachIndexed { index, _ ->
                    if (maidenOverInInningModel.graphData[index].inning == 3) {// for third innings data
                        // A third-inning row counts as team A only when its teamId equals teamAId;
                        // any other id sends it to team B.
                        var flagMaidenTeamA = false
                        if (maidenOverInInningModel.graphData[index].teamId == maidenOverInInningModel.matchInfo.teamAId) {
                            flagMaidenTeamA = true
                        }
                        if (flagMaidenTeamA) {
                            teamAGraphData.add(maidenOverInInningModel.graphData[index])
                        } else {
                            teamBGraphData.add(maidenOverInInningModel.graphData[index])
                        }
                    } else if (maidenOverInInningModel.graphData[index].inning == 4) {// for fourth innings data
                        // A fourth-inning row counts as team B only when its teamId equals
                        // teamBId; any other id sends it to team A.
                        var flagMaidenTeamB = false
                        if (maidenOverInInningModel.graphData[index].teamId == maidenOverInInningModel.matchInfo.teamBId) {
                            flagMaidenTeamB = true
                        }
                        if (flagMaidenTeamB) {
                            teamBGraphData.add(maidenOverInInningModel.graphData[index])
                        } else {
                            teamAGraphData.add(maidenOverInInningModel.graphData[index])
                        }
                    }
                }
            }

            if (teamAGraphData.size > 0) {
                view!!.findViewById<RecyclerView>(R.id.recycleTeamAMaidenOver).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.layTeamAMaidenOverheader).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvNoDataTeamAMaidenOver).visibility = View.GONE
                // Up to four rows the list wraps its content. From five rows it is fixed at 150 dp
                // (for example 450 px at density 3.0), so longer lists scroll inside the card
                // instead of stretching it.
                if (teamAGraphData.size > 4) {
                    val height = dipToPixels(150f).toInt() // height in pixels
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        height
                    )
                    view!!.findViewById<RecyclerView>(R.id.recycleTeamAMaidenOver).layoutParams = params
                } else {
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    view!!.findViewById<RecyclerView>(R.id.recycleTeamAMaidenOver).layoutParams = params
                }
                maidenOverAdapter =
                    MaidenOverinInningAdaperKt(
                        requireActivity(),
                        R.layout.raw_maiden_over_match_insight,
                        teamAGraphData
                    )
                view!!.findViewById<RecyclerView>(R.id.recycleTeamAMaidenOver).adapter = maidenOverAdapter
            } else {
                // An empty team list swaps the list and header for the no-data text, and a later
                // non-empty bind swaps them back.
                view!!.findViewById<RecyclerView>(R.id.recycleTeamAMaidenOver).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.layTeamAMaidenOverheader).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tvNoDataTeamAMaidenOver).visibility = View.VISIBLE
            }

            if (teamBGraphData.size > 0) {
                view!!.findViewById<RecyclerView>(R.id.recycleTeamBMaidenOver).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.layTeamBMaidenOverheader).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvNoDataTeamBMaidenOver).visibility = View.GONE
                if (teamBGraphData.size > 4) {
                    val height = dipToPixels(150f).toInt() // height in pixels
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        height
                    )
                    view!!.findViewById<RecyclerView>(R.id.recycleTeamBMaidenOver).layoutParams = params
                } else {
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    view!!.findViewById<RecyclerView>(R.id.recycleTeamBMaidenOver).layoutParams = params
                }

                maidenOverAdapter2 =
                    MaidenOverinInningAdaperKt(
                        requireActivity(),
                        R.layout.raw_maiden_over_match_insight,
                        teamBGraphData
                    )

                view!!.findViewById<RecyclerView>(R.id.recycleTeamBMaidenOver).adapter = maidenOverAdapter2
            } else {
                view!!.findViewById<RecyclerView>(R.id.recycleTeamBMaidenOver).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.layTeamBMaidenOverheader).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tvNoDataTeamBMaidenOver).visibility = View.VISIBLE
            }
        } else {
            view!!.findViewById<CardView>(R.id.cardMaidenOver).visibility = View.GONE
        }
    }

    /**
     * The !! on teamA and teamB throws if the response lacks either team. With matchInning 1 the
     * overs are shown in brackets, for example oversPlayed 18.4 shows as "(18.4)". Any other value
     * hides both over labels, and this method does not show them again.
     */
    fun bindMatchScore() {
        view!!.findViewById<TextView>(R.id.tvTeamAName).text = matchScoreModel.teamA!!.name
        view!!.findViewById<TextView>(R.id.tvTeamBName).text = matchScoreModel.teamB!!.name
        view!!.findViewById<TextView>(R.id.tvTeamAScore).text = matchScoreModel.teamA!!.summary
        view!!.findViewById<TextView>(R.id.tvTeamBScore).text = matchScoreModel.teamB!!.summary
        view!!.findViewById<TextView>(R.id.tvMatchSummary).text = matchScoreModel.matchSummary
        if (matchScoreModel.matchInning == 1) {
            view!!.findViewById<TextView>(R.id.tvTeamAOvers).text = "(" + matchScoreModel.teamA!!.oversPlayed + ")"
            view!!.findViewById<TextView>(R.id.tvTeamBOvers).text = "(" + matchScoreModel.teamB!!.oversPlayed + ")"
        } else {
            view!!.findViewById<TextView>(R.id.tvTeamAOvers).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tvTeamBOvers).visibility = View.GONE
        }
    }

    var tfLight: Typeface? = null

    // Fills the over comparison bar chart with one series per team
    fun setupOverComparisonChart() {
        // Like showBoundaryComparison, it clears and rebuilds the chart from overComparisonModel
        // on each call, so onApplyFilter type "2" can redraw it without a new request. Any
        // exception is caught and printed.
        try {
            view!!.findViewById<CardView>(R.id.cardOverComparision).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.layOverComparision).visibility = View.VISIBLE
            // Markers and touch are turned back on here so that WormMarkerView can show each bar's
            // run and wicket text on tap.
            view!!.findViewById<BarChart>(R.id.chartOverComparision).setDrawMarkers(true)
            val mv = WormMarkerView(context)
            mv.chartView = view!!.findViewById<BarChart>(R.id.chartOverComparision)
            view!!.findViewById<BarChart>(R.id.chartOverComparision).marker = mv

            view!!.findViewById<BarChart>(R.id.chartOverComparision).isHighlightPerTapEnabled = true
            view!!.findViewById<BarChart>(R.id.chartOverComparision).isHighlightPerDragEnabled = true
            view!!.findViewById<BarChart>(R.id.chartOverComparision).clear()
            view!!.findViewById<BarChart>(R.id.chartOverComparision).invalidate()
            view!!.findViewById<BarChart>(R.id.chartOverComparision).resetTracking()
            view!!.findViewById<BarChart>(R.id.chartOverComparision).setTouchEnabled(true)

            val yVals1 = ArrayList<BarEntry>()
            val yVals2 = ArrayList<BarEntry>()
            val xAxisValue = ArrayList<String>()
            val yAxisARunWicktetsValue = ArrayList<String>()
            val yAxisBRunWicktetsValue = ArrayList<String>()

            var teamsCurrentOver2 = 0.0f
            var teamsCurrentOver1 = 0.0f
            // First-innings view: inning 1 rows feed yVals1 and the x labels, and inning 2 rows
            // feed yVals2, each at its own running x position starting from 0. Rows with a null or
            // other inning are skipped.
            if (filterValueThree == 0) {
                val size = overComparisonModel.graphData.size
                for (i in 0 until size) {
                    if (overComparisonModel.graphData[i].inning != null && overComparisonModel.graphData[i].inning == 1) {
                        xAxisValue.add(overComparisonModel.graphData[i].overSlot)
                        // The value label is the run count truncated to an integer, followed by
                        // "/" and the wicket value only when wickets are above zero. For example,
                        // 12 runs with no wicket reads "12". The marker text passes both raw
                        // values to the run_wickets_marker string.
                        val overWickets = if (overComparisonModel.graphData[i].totalWicket.toInt() > 0) {
                            "/" + overComparisonModel.graphData[i].totalWicket
                        } else {
                            ""
                        }
                        yAxisARunWicktetsValue.add("${overComparisonModel.graphData[i].totalRun.toInt()}$overWickets")
                        yVals1.add(BarEntry(teamsCurrentOver1,
                            overComparisonModel.graphData[i].totalRun.toInt().toFloat(),
                            getString(R.string.run_wickets_marker, overComparisonModel.graphData[i].totalRun.toString(), overComparisonModel.graphData[i].totalWicket.toString())))
                        teamsCurrentOver1 += 1
                    } else if (overComparisonModel.graphData[i].inning != null && overComparisonModel.graphData[i].inning == 2) {
                        val overWickets = if (overComparisonModel.graphData[i].totalWicket.toInt() > 0) {
                            "/" + overComparisonModel.graphData[i].totalWicket
                        } else {
                            ""
                        }
                        yAxisBRunWicktetsValue.add("${overComparisonModel.graphData[i].totalRun.toInt()}$overWickets")
                        yVals2.add(BarEntry(teamsCurrentOver2,
                            overComparisonModel.graphData[i].totalRun.toInt().toFloat(),
                            getString(R.string.run_wickets_marker, overComparisonModel.graphData[i].totalRun.toString(), overComparisonModel.graphData[i].totalWicket.toString())))
                        teamsCurrentOver2 += 1
                    }
                }
            } else {
                // Second-innings view: every inning 3 row adds an x label and advances
                // teamsCurrentOver1, whichever team it belongs to, and every inning 4 row advances
                // teamsCurrentOver2. The teamId decides only which series and value-label list
                // receive the row.
                overComparisonModel.graphData.size.let {
                    for (i in 0 until it) {
                        if (overComparisonModel.graphData[i].inning != null && overComparisonModel.graphData[i].inning == 3) {
                            xAxisValue.add(overComparisonModel.graphData[i].overSlot)
                            if (overComparisonModel.graphData[i].teamId == overComparisonModel.matchInfo.teamAId) {
                                val overWickets = if (overComparisonModel.graphData[i].totalWicket.toInt() > 0) {
                                    "/" + overComparisonModel.graphData[i].totalWicket
                                } else {
                                    ""
                                }
                                yAxisARunWicktetsValue.add("${overComparisonModel.graphData[i].totalRun.toInt()}$overWickets")
                                yVals1.add(BarEntry(teamsCurrentOver1,
                                    overComparisonModel.graphData[i].totalRun.toInt().toFloat(),
                                    getString(R.string.run_wickets_marker, overComparisonModel.graphData[i].totalRun.toString(), overComparisonModel.graphData[i].totalWicket.toString())))
                            } else {
                                val overWickets = if (overComparisonModel.graphData[i].totalWicket.toInt() > 0) {
                                    "/" + overComparisonModel.graphData[i].totalWicket
                                } else {
                                    ""
                                }
                                yAxisBRunWicktetsValue.add("${overComparisonModel.graphData[i].totalRun.toInt()}$overWickets")
                                yVals2.add(BarEntry(teamsCurrentOver1,
                                    overComparisonModel.graphData[i].totalRun.toInt().toFloat(),
                                    getString(R.string.run_wickets_marker, overComparisonModel.graphData[i].totalRun.toString(), overComparisonModel.graphData[i].totalWicket.toString())))
                            }
                            teamsCurrentOver1 += 1
                        } else if (overComparisonModel.graphData[i].inning != null && overComparisonModel.graphData[i].inning == 4) {
                            if (overComparisonModel.graphData[i].teamId == overComparisonModel.matchInfo.teamBId) {
                                val overWickets = if (overComparisonModel.graphData[i].totalWicket.toInt() > 0) {
                                    "/" + overComparisonModel.graphData[i].totalWicket
                                } else {
                                    ""
                                }
                                yAxisBRunWicktetsValue.add("${overComparisonModel.graphData[i].totalRun.toInt()}$overWickets")
                                yVals2.add(BarEntry(teamsCurrentOver2,
                                    overComparisonModel.graphData[i].totalRun.toInt().toFloat(),
                                    getString(R.string.run_wickets_marker, overComparisonModel.graphData[i].totalRun.toString(), overComparisonModel.graphData[i].totalWicket.toString())))
                            } else {
                                val overWickets = if (overComparisonModel.graphData[i].totalWicket.toInt() > 0) {
                                    "/" + overComparisonModel.graphData[i].totalWicket
                                } else {
                                    ""
                                }
                                yAxisARunWicktetsValue.add("${overComparisonModel.graphData[i].totalRun.toInt()}$overWickets")
                                yVals1.add(BarEntry(teamsCurrentOver2,
                                    overComparisonModel.graphData[i].totalRun.toInt().toFloat(),
                                    getString(R.string.run_wickets_marker, overComparisonModel.graphData[i].totalRun.toString(), overComparisonModel.graphData[i].totalWicket.toString())))
                            }
                            teamsCurrentOver2 += 1

                        }
                    }
                }
            }

            val xAxis = view!!.findViewById<BarChart>(R.id.chartOverComparision).xAxis
            // The x labels come only from the rows that added to xAxisValue above: inning 1 rows,
            // or inning 3 rows in the second view.
            xAxis.valueFormatter = CustomStringValueFormatter(xAxisValue)


            val set2: BarDataSet
            val data = BarData()
            // Each series has its own value-label list. Team A's bars and legend square share
            // colour 0, and team B's share colour 1.
            if (yVals1.size > 0) {
                view!!.findViewById<TextView>(R.id.tvOverComparisionA).text = overComparisonModel.matchInfo.teamAName
                view!!.findViewById<SquaredImageView>(R.id.ivOverComparisionA).setBackgroundColor(Color.parseColor(overComparisonModel.graphConfig.color?.get(0) ?: "#AD2112"))
                set2 = BarDataSet(yVals1, overComparisonModel.matchInfo.teamAName)
                set2.setDrawValues(false)
                set2.color = Color.parseColor(overComparisonModel.graphConfig.color?.get(0) ?: "#AD2112")
                set2.setValueFormatter(CustomStringValueFormatter(yAxisARunWicktetsValue))
                set2.setDrawIcons(false)
                set2.valueTypeface = tfLight
                set2.valueTextColor = Color.WHITE
                set2.valueTextSize = 11f
                data.addDataSet(set2)
            }

            if (yVals2.size > 0) {
                view!!.findViewById<TextView>(R.id.tvOverComparisionB).text = overComparisonModel.matchInfo.teamBName
                view!!.findViewById<SquaredImageView>(R.id.ivOverComparisionB).setBackgroundColor(Color.parseColor(overComparisonModel.graphConfig.color?.get(1) ?: "#AD2112"))

                val set3: BarDataSet = BarDataSet(yVals2, overComparisonModel.matchInfo.teamBName)
                set3.setDrawValues(false)
                set3.color = Color.parseColor(overComparisonModel.graphConfig.color?.get(1) ?: "#AD2112")
                set3.setDrawIcons(false)
                set3.valueTypeface = tfLight
                set3.valueTextColor = Color.WHITE
                set3.valueTextSize = 11f
                set3.setValueFormatter(CustomStringValueFormatter(yAxisBRunWicktetsValue))
                data.addDataSet(set3)
            }

            // setDrawValues(true) at chart level overrides the per-set false, so the run and
            // wicket labels are drawn.
            data.setValueTypeface(tfLight)
            data.setValueTextColor(Color.WHITE)
            data.setDrawValues(true)
            data.setValueTextSize(12f)

            view!!.findViewById<BarChart>(R.id.chartOverComparision).data = data

            view!!.findViewById<BarChart>(R.id.chartOverComparision).barData.barWidth = 0.40f
            view!!.findViewById<BarChart>(R.id.chartOverComparision).xAxis.axisMinimum = -data.barWidth / 2f
            // With groupBars below, each two-set group is 0.14 + 2 × (0.40 + 0.03) = 1.0 unit
            // wide. For 8 slots the axis therefore spans -0.2 to 7.8, sized by the longer series.
            view!!.findViewById<BarChart>(R.id.chartOverComparision).xAxis.axisMaximum =
                    ((if (yVals1.size > yVals2.size) yVals1.size else yVals2.size)).toFloat()  - data.barWidth / 2f

            val groupSpace = 0.14f
            val barSpace = 0.03f // x2 dataset
            view!!.findViewById<BarChart>(R.id.chartOverComparision).groupBars(-data.barWidth / 2f, groupSpace, barSpace)
            view!!.findViewById<BarChart>(R.id.chartOverComparision).invalidate()
            if ((activity as PastMatchInsightActivityKT).isUserPro) {
                view!!.findViewById<BarChart>(R.id.chartOverComparision).animateXY(1500, 1500)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Fills the run comparison card with a grouped bar chart of dots, 1s, 2s, 3s, 4s and 6s per team
    fun populateRunComparison() {
        // Builds six x positions, 0 to 5, for dots, 1s, 2s, 3s, 4s and 6s, so each team
        // contributes at most six entries. The label list must keep the same order as these x
        // values. Any exception is caught and printed.
        try {
            requireView().findViewById<CardView>(R.id.cardRunComparision).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layRunComparision).visibility = View.VISIBLE
            val chartRunComparision = requireView().findViewById<BarChart>(R.id.chartRunComparision)
            chartRunComparision.clear()
            chartRunComparision.invalidate()
            chartRunComparision.resetTracking()

            val valuesTeamA = ArrayList<BarEntry>()
            val valuesTeamB = ArrayList<BarEntry>()
            val values = ArrayList<String>()

            values.add("Dots")
            values.add("1s")
            values.add("2s")
            values.add("3s")
            values.add("4s")
            values.add("6s")

            // Selection 0 uses graph entries 0 and 1, any other selection uses entries 2 and 3
            when (selectedPosition) {
                0 -> {
                    // In the first-innings view, entry 0's teamId is compared with teamAId: on a
                    // match entry 0 is team A and entry 1 is team B, otherwise they swap. Both
                    // entries are read, so graphData must hold at least two; an index error falls
                    // to the catch below.
                    if (runComparisionModel.matchInfo.teamAId == runComparisionModel.graphData[0].teamId) {
                        valuesTeamA.add(BarEntry(0f, runComparisionModel.graphData[0].get0s().toFloat()))
                        valuesTeamA.add(BarEntry(1f, runComparisionModel.graphData[0].get1s().toFloat()))
                        valuesTeamA.add(BarEntry(2f, runComparisionModel.graphData[0].get2s().toFloat()))
                        valuesTeamA.add(BarEntry(3f, runComparisionModel.graphData[0].get3s().toFloat()))
                        valuesTeamA.add(BarEntry(4f, runComparisionModel.graphData[0].get4s().toFloat()))
                        valuesTeamA.add(BarEntry(5f, runComparisionModel.graphData[0].get6s().toFloat()))

                        valuesTeamB.add(BarEntry(0f, runComparisionModel.graphData[1].get0s().toFloat()))
                        valuesTeamB.add(BarEntry(1f, runComparisionModel.graphData[1].get1s().toFloat()))
                        valuesTeamB.add(BarEntry(2f, runComparisionModel.graphData[1].get2s().toFloat()))
                        valuesTeamB.add(BarEntry(3f, runComparisionModel.graphData[1].get3s().toFloat()))
                        valuesTeamB.add(BarEntry(4f, runComparisionModel.graphData[1].get4s().toFloat()))
                        valuesTeamB.add(BarEntry(5f, runComparisionModel.graphData[1].get6s().toFloat()))
                    } else {
                        valuesTeamA.add(BarEntry(0f, runComparisionModel.graphData[1].get0s().toFloat()))
                        valuesTeamA.add(BarEntry(1f, runComparisionModel.graphData[1].get1s().toFloat()))
                        valuesTeamA.add(BarEntry(2f, runComparisionModel.graphData[1].get2s().toFloat()))
                        valuesTeamA.add(BarEntry(3f, runComparisionModel.graphData[1].get3s().toFloat()))
                        valuesTeamA.add(BarEntry(4f, runComparisionModel.graphData[1].get4s().toFloat()))
                        valuesTeamA.add(BarEntry(5f, runComparisionModel.graphData[1].get6s().toFloat()))

                        valuesTeamB.add(BarEntry(0f, runComparisionModel.graphData[0].get0s().toFloat()))
                        valuesTeamB.add(BarEntry(1f, runComparisionModel.graphData[0].get1s().toFloat()))
                        valuesTeamB.add(BarEntry(2f, runComparisionModel.graphData[0].get2s().toFloat()))
                        valuesTeamB.add(BarEntry(3f, runComparisionModel.graphData[0].get3s().toFloat()))
                        valuesTeamB.add(BarEntry(4f, runComparisionModel.graphData[0].get4s().toFloat()))
                        valuesTeamB.add(BarEntry(5f, runComparisionModel.graphData[0].get6s().toFloat()))
                    }
                }
                else -> {
                    // For innings 3 and 4, each entry is placed by its own teamId and only if it
                    // exists. Entry 2 is team A only when it carries teamAId, and entry 3 is team
                    // B only when it carries teamBId.
                    if (runComparisionModel.graphData.size > 2) {
                        if (runComparisionModel.matchInfo.teamAId == runComparisionModel.graphData[2].teamId) {
                            valuesTeamA.add(BarEntry(0f, runComparisionModel.graphData[2].get0s().toFloat()))
                            valuesTeamA.add(BarEntry(1f, runComparisionModel.graphData[2].get1s().toFloat()))
                            valuesTeamA.add(BarEntry(2f, runComparisionModel.graphData[2].get2s().toFloat()))
                            valuesTeamA.add(BarEntry(3f, runComparisionModel.graphData[2].get3s().toFloat()))
                            valuesTeamA.add(BarEntry(4f, runComparisionModel.graphData[2].get4s().toFloat()))
                            valuesTeamA.add(BarEntry(5f, runComparisionModel.graphData[2].get6s().toFloat()))
                        } else {
                            valuesTeamB.add(BarEntry(0f, runComparisionModel.graphData[2].get0s().toFloat()))
                            valuesTeamB.add(BarEntry(1f, runComparisionModel.graphData[2].get1s().toFloat()))
                            valuesTeamB.add(BarEntry(2f, runComparisionModel.graphData[2].get2s().toFloat()))
                            valuesTeamB.add(BarEntry(3f, runComparisionModel.graphData[2].get3s().toFloat()))
                            valuesTeamB.add(BarEntry(4f, runComparisionModel.graphData[2].get4s().toFloat()))
                            valuesTeamB.add(BarEntry(5f, runComparisionModel.graphData[2].get6s().toFloat()))
                        }
                    }
                    if (runComparisionModel.graphData.size > 3) {
                        if (runComparisionModel.matchInfo.teamBId == runComparisionModel.graphData[3].teamId) {
                            valuesTeamB.add(BarEntry(0f, runComparisionModel.graphData[3].get0s().toFloat()))
                            valuesTeamB.add(BarEntry(1f, runComparisionModel.graphData[3].get1s().toFloat()))
                            valuesTeamB.add(BarEntry(2f, runComparisionModel.graphData[3].get2s().toFloat()))
                            valuesTeamB.add(BarEntry(3f, runComparisionModel.graphData[3].get3s().toFloat()))
                            valuesTeamB.add(BarEntry(4f, runComparisionModel.graphData[3].get4s().toFloat()))
                            valuesTeamB.add(BarEntry(5f, runComparisionModel.graphData[3].get6s().toFloat()))
                        } else {
                            valuesTeamA.add(BarEntry(0f, runComparisionModel.graphData[3].get0s().toFloat()))
                            valuesTeamA.add(BarEntry(1f, runComparisionModel.graphData[3].get1s().toFloat()))
                            valuesTeamA.add(BarEntry(2f, runComparisionModel.graphData[3].get2s().toFloat()))
                            valuesTeamA.add(BarEntry(3f, runComparisionModel.graphData[3].get3s().toFloat()))
                            valuesTeamA.add(BarEntry(4f, runComparisionModel.graphData[3].get4s().toFloat()))
                            valuesTeamA.add(BarEntry(5f, runComparisionModel.graphData[3].get6s().toFloat()))
                        }
                    }
                }
            }


            chartRunComparision.xAxis.valueFormatter =
                CustomStringValueFormatter(values)
            val data = BarData()

            // Only a team with entries gets a data set and legend text, so a single-team chart
            // shows one series.
            if (valuesTeamA.size > 0) {
                requireView().findViewById<TextView>(R.id.tvRunComparisonA).text = runComparisionModel.matchInfo.teamAName
                requireView().findViewById<SquaredImageView>(R.id.ivRunComparisonA).setBackgroundColor(
                    Color.parseColor(
                        runComparisionModel.graphConfig.color?.get(
                            0
                        ) ?: "#AD2112"
                    )
                )
                val set1 = BarDataSet(valuesTeamA, runComparisionModel.matchInfo.teamAName)
                set1.setDrawValues(false)
                set1.color =
                    Color.parseColor(
                        runComparisionModel.graphConfig.color?.get(
                            0
                        ) ?: "#AD2112"
                    )
                // Icons are enabled per set, but these BarEntry objects carry no icon, so there is
                // nothing to draw.
                set1.setDrawIcons(true)
                data.addDataSet(set1)
            }

            if (valuesTeamB.size > 0) {
                requireView().findViewById<TextView>(R.id.tvRunComparisonB).text = runComparisionModel.matchInfo.teamBName
                requireView().findViewById<SquaredImageView>(R.id.ivRunComparisonB).setBackgroundColor(
                    Color.parseColor(
                        runComparisionModel.graphConfig.color?.get(
                            1
                        ) ?: "#AD2112"
                    )
                )
                val set2 = BarDataSet(valuesTeamB, runComparisionModel.matchInfo.teamBName)
                set2.setDrawValues(false)
                set2.color =
                    Color.parseColor(
                        runComparisionModel.graphConfig.color?.get(
                            1
                        ) ?: "#AD2112"
                    )

                set2.setDrawIcons(true)
                data.addDataSet(set2)
            }

            // LargeValueFormatter shortens large counts with a magnitude suffix.
            // data.setDrawValues(true) below overrides each set's false, so the values are drawn.
            data.setValueFormatter(LargeValueFormatter())
            data.setValueTypeface(typeface)
            data.setValueTextColor(Color.WHITE)
            data.setDrawValues(true)
            data.setValueTextSize(12f)

            chartRunComparision.data = data
            // specify the width each bar should have
            chartRunComparision.barData.barWidth = 0.4f

            // restrict the x-axis range
            chartRunComparision.xAxis.axisMinimum = -chartRunComparision.barData.barWidth / 2f

            val groupSpace = 0.14f
            val barSpace = 0.03f
            // With the spacing above, each group is 0.14 + 2 × (0.4 + 0.03) = 1.0 unit wide, so
            // six categories span -0.2 to 5.8 and each pair of bars sits in its own unit.
            chartRunComparision.xAxis.axisMaximum = (if (valuesTeamA.size > valuesTeamB.size) valuesTeamA.size else valuesTeamB.size) - chartRunComparision.barData.barWidth / 2f

            // make this BarData object grouped
            chartRunComparision.groupBars(-chartRunComparision.barData.barWidth / 2f, groupSpace, barSpace)
            chartRunComparision.invalidate()

            if ((activity as PastMatchInsightActivityKT).isUserPro) chartRunComparision.animateXY(1500, 1500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Card name sent as the share content name; it is set next to shareView and shareText in each
     * share branch.
     */
    var cardKey: String? = null

    /**
     * resetShareViews calls this with false just before a card is captured, so the icons are not
     * in the shared image. It is called with true on every exit from the share flow: after the
     * sheet is shown, on capture or sheet errors, on permission denial and from the permission
     * dialog's cancel button.
     */
    fun setIconsVisibility(isShow: Boolean) {
        view!!.findViewById<SquaredImageView>(R.id.ivInfoQuickInsights).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareQuickInsights).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoRunComparision).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareRunComparision).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoHighestRunOver).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareHighestRunOver).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoOverComparision).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareOverComparision).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoBestFiveOver).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareBestFiveOver).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoMaidenOver).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareMaidenOver).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoBestBatsman).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareBestBatsman).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoBestPartnership).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareBestPartnership).visibility =
            if (isShow) View.VISIBLE else View.GONE
        // Video icons are only shown when the card has a help video configured
        view!!.findViewById<SquaredImageView>(R.id.ivVideoQuickInsights).visibility =
            if (isShow && !(quickInsightsStatementModel?.graphConfig?.helpVideo.isNullOrBlank())) View.VISIBLE else View.GONE
        // The first video check uses a safe call because quickInsightsStatementModel is nullable;
        // the other card models are checked for initialization before they are read.
        view!!.findViewById<SquaredImageView>(R.id.ivVideoRunComparision).visibility =
            if (isShow && this::runComparisionModel.isInitialized && !runComparisionModel.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivVideoHighestRunOver).visibility =
            if (isShow && this::highestRunInOverModel.isInitialized && !highestRunInOverModel.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivVideoOverComparision).visibility =
            if (isShow && this::overComparisonModel.isInitialized && !overComparisonModel.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivVideoBestFiveOver).visibility =
            if (isShow && this::bestFiveOver.isInitialized && !bestFiveOver.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivVideoMaidenOver).visibility =
            if (isShow && this::maidenOverInInningModel.isInitialized && !maidenOverInInningModel.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivVideoBestBatsman).visibility =
            if (isShow && this::bestBatsmanInInningModel.isInitialized && !bestBatsmanInInningModel.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivVideoBestPartnership).visibility =
            if (isShow && this::bestPartnershipModel.isInitialized && !bestPartnershipModel.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
    }

    /**
     * Granularity 1 keeps the label step at one x unit, and centred labels sit between steps
     * instead of on them, which suits the grouped bars.
     */
    fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = requireContext().resources.getColor(R.color.color_72797f)
        xAxis.axisLineColor = requireContext().resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
        xAxis.setCenterAxisLabels(true)
    }

    /**
     * The y axis starts at 0 and leaves 15 percent headroom above the tallest bar. The 8 labels
     * are a target, not forced, and granularity 1 keeps labels on whole numbers.
     */
    fun styleYAxis(leftAxis: YAxis) {
        leftAxis.typeface = typeface
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.granularity = 1f
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.spaceTop = 15f
        leftAxis.gridColor = requireContext().resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(true)
        leftAxis.textColor = requireContext().resources.getColor(R.color.color_72797f)
        leftAxis.axisMinimum = 0f
        leftAxis.axisLineColor = requireContext().resources.getColor(R.color.dark_gray)
    }

    /**
     * Captures the card with getShareBitmap first; that call returns null on failure. It then
     * replaces the sheet's arguments with the share settings, including shareText and cardKey.
     * Icons are restored right after show, which only schedules the sheet, so they come back
     * whether or not the user shares.
     */
    fun showShareDialog() {
        try {
            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(getShareBitmap())
            shareBottomSheetFragment.arguments = Bundle().apply {
                putString("extra_share_type", "image/*")
                putString("dialog_title", "Share via")
                putString("extra_share_text", shareText)
                putBoolean("extra_is_share", true)
                putString("extra_share_content_type", "Past Match Batting Insights")
                putString("extra_share_content_name", cardKey)
            }
            shareBottomSheetFragment.show(requireActivity().supportFragmentManager, shareBottomSheetFragment.tag)
            setIconsVisibility(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setIconsVisibility(true)
        }
    }

    /**
     * Below Android 6.0 (API 23), storage permission is granted at install, so the sheet opens at
     * once. Otherwise, a missing WRITE_EXTERNAL_STORAGE grant shows the app's own explanation
     * dialog, whose buttons go to onStoragePermissionDialogClick.
     */
    fun checkPermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showShareDialog()
        } else {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                val lateShareClick = View.OnClickListener { v -> onStoragePermissionDialogClick(v) }
                Utils.showNewPermission(activity, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), lateShareClick, false)
            } else {
                showShareDialog()
            }
        }
    }

    /**
     * A null value counts as no filter, as 0 does.
     */
    fun checkIsFilterApplied(imageView: SquaredImageView, selectedFilter: Int?) {
        // SRC_IN recolours the icon, keeping its alpha outline: orange for a filter, white for none.
        if (selectedFilter != null && selectedFilter != 0) {
            imageView.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.orange),
                PorterDuff.Mode.SRC_IN
            )
        } else {
            imageView.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white),
                PorterDuff.Mode.SRC_IN
            )
        }
    }

    /**
     * Converts dp to pixels with the display density; for example, 150 dp at density 2.0 gives 300
     * px.
     */
    fun dipToPixels(dipValue: Float): Float {
        val metrics = resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics)
    }

    // Defers the list update to a later pass of the main message loop
    fun scheduleWidthAdjust(view: RecyclerView?) {
        // dpWidth starts at 1, but setGridLayoutManager overwrites it before reading it; the
        // IntRef only carries the value into the runnable. A null view makes the posted runnable
        // do nothing.
        val dpWidth = Ref.IntRef()
        dpWidth.element = 1
        val test = Runnable {
            if (view != null) setGridLayoutManager(dpWidth, view)
        }
        // Handler() binds to the calling thread's looper, which is the main thread when setupViews
        // calls this method.
        val handler = Handler()
        handler.post(test)
    }

    /**
     * Centre alignment makes the x passed to drawText the middle of the text, which getShareBitmap
     * uses to centre lines at width / 2. The typeface is loaded from assets on every call, and
     * color is a colour resource id, not a colour value.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val tfRegular =
            Typeface.createFromAsset(requireActivity().assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(requireActivity(), color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = tfRegular
        paint.textSize = fontSize
        return paint
    }

    /**
     * Runs after the match score request, on both its success and error paths. Either way it ends
     * by posting handleSelectedCardIntent 300 ms later, so a card named in the intent is
     * highlighted only after the quick insights attempt has finished.
     */
    fun getPastMatchQuickInsights() {
        ApiCallManager.enqueue(
            "getPastMatchQuickInsights", NorviRex.apiClient.getMatchHeadToHead(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                matchId,
                "BATTING"
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                    // The response can arrive after the fragment has been detached. Returning here
                    // avoids touching a view that no longer exists, and also skips the highlight
                    // step.
                    if (!isAdded) {
                        return
                    }

                    if (err != null) {
                        Logger.d("err $err")
                        view!!.findViewById<CardView>(R.id.cardQuickInsights).visibility =
                            View.GONE
                        Handler().postDelayed({
                            handleSelectedCardIntent()
                        }, 300)
                    } else {
                        gson = Gson()
                        // The cast to JsonObject throws if the response has no data or a
                        // non-object data value.
                        val jsonObject: JsonObject = response?.getData() as JsonObject
                        Logger.d("getPastMatchQuickInsights $jsonObject")

                        quickInsightsStatementModel = gson.fromJson(
                            jsonObject.toString(),
                            QuickInsightsStatementModel::class.java
                        )
                        view!!.findViewById<TextView>(R.id.tvQuickInsightsTitle).text =
                            quickInsightsStatementModel?.graphConfig?.name
                        view!!.findViewById<TextView>(R.id.tvHeadToHeadTeamAName).text =
                            quickInsightsStatementModel?.matchInfo?.teamAName
                        view!!.findViewById<TextView>(R.id.tvHeadToHeadTeamBName).text =
                            quickInsightsStatementModel?.matchInfo?.teamBName

                        // An empty logo path shows the player placeholder; otherwise the logo
                        // loads through Utils.setImageFromUrl with the team logo arguments.
                        if (Utils.isEmptyString(quickInsightsStatementModel?.matchInfo?.teamALogo)) {
                            view!!.findViewById<CircleImageView>(R.id.imgHeadToHeadTeamALogo)
                                .setImageResource(R.drawable.ic_placeholder_player)
                        } else {
                            Utils.setImageFromUrl(
                                activity,
                                quickInsightsStatementModel?.matchInfo?.teamALogo,
                                view!!.findViewById(R.id.imgHeadToHeadTeamALogo),
                                true,
                                true,
                                -1,
                                false,
                                null,
                                "s",
                                "team_logo/"
                            )
                        }

                        if (Utils.isEmptyString(quickInsightsStatementModel?.matchInfo?.teamBLogo)) {
                            view!!.findViewById<CircleImageView>(R.id.imgHeadToHeadTeamBLogo)
                                .setImageResource(R.drawable.ic_placeholder_player)
                        } else {
                            Utils.setImageFromUrl(
                                activity,
                                quickInsightsStatementModel?.matchInfo?.teamBLogo,
                                view!!.findViewById(R.id.imgHeadToHeadTeamBLogo),
                                true,
                                true,
                                -1,
                                false,
                                null,
                                "s",
                                "team_logo/"
                            )
                        }
                        view!!.findViewById<SquaredImageView>(R.id.ivVideoQuickInsights).visibility =
                            if (quickInsightsStatementModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                        // teamHeadToHeadStats is forced non-null. An empty list hides the card. A
                        // filled list is shown with nested scrolling off, so the outer
                        // NestedScrollView handles all dragging, and only then is the view logged.
                        if (quickInsightsStatementModel?.teamHeadToHeadStats!!.isNotEmpty()) {
                            view!!.findViewById<RecyclerView>(R.id.recycleStatementQuickInsights).visibility =
                                View.VISIBLE
                            view!!.findViewById<RecyclerView>(R.id.recycleStatementQuickInsights).isNestedScrollingEnabled =
                                false
                            val adapter = TeamHeadToHeadAdapterKt(quickInsightsStatementModel?.teamHeadToHeadStats)
                            view!!.findViewById<RecyclerView>(R.id.recycleStatementQuickInsights).adapter =
                                adapter
                            logBattingInsightView(quickInsightsStatementModel?.graphConfig?.name)
                        } else {
                            view!!.findViewById<CardView>(R.id.cardQuickInsights).visibility =
                                View.GONE
                        }

                        Handler().postDelayed({
                            handleSelectedCardIntent()
                        }, 300)
                    }
                }
            })
    }

    /**
     * Draws shareView into a bitmap of the same size, then stacks the pieces on a dark background
     * in a new bitmap: the logo centred near the top, a 120 px title band, the card capture and an
     * 80 px footer with the website text. The output height is the sum of those four heights. Any
     * exception restores the icons and returns null.
     */
    fun getShareBitmap(): Bitmap? {
        try {
            //capture screen shot of main content view
            val bitmap: Bitmap = Bitmap.createBitmap(
                shareView.width, shareView.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)

            //add watermark
            val logo =
                BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            // logoHeight sets the vertical offsets of the title band, the card and the footer
            // below the logo.
            val logoHeight = logo.height
            shareView.draw(canvas)

            //add link text
            val footerBitmap =
                Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            // The footer bitmap has no fill, so only its white text shows over the dark background
            // of the final image.
            var footerCanvas = Canvas(footerBitmap)
            var paint = getPaint(
                R.color.white, 40.0f, getString(R.string.font_sourcesans_pro_regular)
            )
            // getPaint's alignment centres the text at half the width; y 30 is the baseline inside
            // the 80 px footer for 40 px text.
            footerCanvas.drawText(
                getString(R.string.website_link),
                (footerCanvas.width / 2).toFloat(),
                30.0f,
                paint
            )

            //add title above the card
            val titleHeaderBitmap =
                Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            footerCanvas = Canvas(titleHeaderBitmap)
            footerCanvas.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_gray))
            // The band copies the run comparison title's text size in pixels, so every shared card
            // gets the same header size whichever card is shared.
            paint = getPaint(
                R.color.white,
                view!!.findViewById<TextView>(R.id.tvRunComparisionTitle).textSize,
                getString(R.string.font_sourcesans_pro_semibold)
            )
            footerCanvas.drawText(
                getString(R.string.menu_match_insight),
                (footerCanvas.width / 2).toFloat(),
                70.0f,
                paint
            )

            //combine all bitmap into one
            val shareBitmap: Bitmap = Bitmap.createBitmap(
                bitmap.width,
                titleHeaderBitmap.height + bitmap.height + logo.height + footerBitmap.height,
                Bitmap.Config.ARGB_8888
            )
            val shareCanvas = Canvas(shareBitmap)

            shareCanvas.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
            // Centring example: a 1080 px wide card and a 300 px logo give x = 540 - 150 = 390.
            shareCanvas.drawBitmap(logo, (bitmap.width / 2 - logo.width / 2).toFloat(), 10.0f, null)
            shareCanvas.drawBitmap(
                titleHeaderBitmap,
                0.0f,
                (logoHeight + 25).toFloat(),
                null
            )
            // The card capture is placed below the title band and the logo, and the footer goes
            // after the card.
            shareCanvas.drawBitmap(
                bitmap,
                0.0f,
                (titleHeaderBitmap.height + logoHeight + 10).toFloat(),
                null
            )
            shareCanvas.drawBitmap(
                footerBitmap,
                0.0f,
                (titleHeaderBitmap.height + logoHeight + bitmap.height + 25).toFloat(),
                null
            )
            return shareBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setIconsVisibility(true)
            return null
        }
    }

    /**
     * Acts only when the activity intent carries extra_selected_card_name and its
     * extra_selected_tab_name is exactly "batting"; a missing tab extra reads as "" and nothing
     * happens. The card name is then matched in highlightCard.
     */
    fun handleSelectedCardIntent() {
        if (isAdded) {
            if (activity?.intent != null && activity?.intent!!.hasExtra("extra_selected_card_name") && activity?.intent?.extras?.getString(
                    "extra_selected_tab_name", ""
                ).equals("batting")
            ) {
                val selectedCardName = activity?.intent?.extras?.getString(
                    "extra_selected_card_name", ""
                )
                highlightCard(selectedCardName)
            }
        }
    }

    /**
     * Order matters: the icons are hidden before the permission check, so any capture that
     * follows, whether immediate or after the permission answer, is taken without them.
     */
    fun resetShareViews() {
        setIconsVisibility(false)
        checkPermissionAndShare()
    }

    /**
     * Get over comparison insight
     *
     */
    fun loadOverComparisonInsights() {
        // Enqueued under the same key that onStop cancels, so the two strings must stay identical.
        ApiCallManager.enqueue(
            "get_batting_overcomparision_insights",
            NorviRex.apiClient.getMatchBattingOverComparisonInsight(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                matchId
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                    if (!isAdded) return

                    if (err != null) {
                        Logger.d("err $err")
                        // On error only the card is hidden. The section's tag is already 0, so
                        // scrolling does not retry the request.
                        view!!.findViewById<CardView>(R.id.cardOverComparision).visibility = View.GONE
                        return
                    }

                    gson = Gson()
                    // The cast throws when data is missing or is not a JSON object.
                    var mainRootObject: JsonObject? = response?.data as JsonObject
                    Logger.d("get_batting_overcomparision_insights " + mainRootObject)

                    // Gson fills fields absent from the JSON with null or default values and
                    // bypasses Kotlin's null checks, so a missing graphConfig or matchInfo fails
                    // only when it is read.
                    overComparisonModel = gson.fromJson(
                        mainRootObject.toString(),
                        OverComparisonModel::class.java
                    )

                    view!!.findViewById<TextView>(R.id.tvOverComparisionTitle).text =
                        overComparisonModel.graphConfig.name
                    view!!.findViewById<TextView>(R.id.tvOverComparisionXaxis).text =
                        overComparisonModel.graphConfig.xAxisText
                    view!!.findViewById<VerticalTextView>(R.id.tvOverComparisionYaxis).text =
                        overComparisonModel.graphConfig.yAxisText

                    setupOverComparisonChart()


                    // The filter icon shows unless matchInfo.inning is exactly 1; a null inning
                    // also shows it.
                    if (overComparisonModel.matchInfo.inning == null || overComparisonModel.matchInfo.inning != 1) {
                            view!!.findViewById<SquaredImageView>(R.id.ivFilterOverComparision).visibility = View.VISIBLE
                    } else {
                        view!!.findViewById<SquaredImageView>(R.id.ivFilterOverComparision).visibility = View.GONE
                    }

                    //Statement
                    if (overComparisonModel.statement.size > 0) {
                        // Statements are listed under the chart with nested scrolling off, so the
                        // outer scroll view handles drags.
                        view!!.findViewById<RecyclerView>(R.id.recycleStatementOverComparision).visibility = View.VISIBLE

                        view!!.findViewById<RecyclerView>(R.id.recycleStatementOverComparision).isNestedScrollingEnabled = false
                        view!!.findViewById<RecyclerView>(R.id.recycleStatementOverComparision).layoutManager = LinearLayoutManager(activity,RecyclerView.VERTICAL,false)
                        val statementAdaperKt = StatmentAdaperKt(activity, R.layout.raw_insights_statements, overComparisonModel.statement)
                        view!!.findViewById<RecyclerView>(R.id.recycleStatementOverComparision).adapter = statementAdaperKt
                    }

                    // Logged after the chart and statements are filled, so the event marks a
                    // completed bind.
                    logBattingInsightView(overComparisonModel.graphConfig.name)

                    view!!.findViewById<SquaredImageView>(R.id.ivVideoOverComparision).visibility = if(overComparisonModel.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE

                    // The lock check runs last, after the card content is filled, so any overlay
                    // is placed over an already bound card.
                    showLockOverlay(
                        view!!.findViewById(R.id.viewOverComparisionLock),
                        view!!.findViewById<LinearLayout>(R.id.lnrOverComparisionData),
                        overComparisonModel.graphConfig
                    )
                }
            }
        )
    }

    /**
     * Get run comparison insights
     *
     */
    fun loadRunComparisonInsights() {
        ApiCallManager.enqueue(
            "get_batting_runcomparision_insights",
            NorviRex.apiClient.getMatchBattingRunComparisonInsight(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                matchId
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                    if (!isAdded) return

                    if (err != null) {
                        Logger.d("err $err")
                        view!!.findViewById<CardView>(R.id.cardRunComparision).visibility = View.GONE
                        return
                    }

                    gson = Gson()
                    var mainRootObject: JsonObject? = response?.data as JsonObject
                    Logger.d("get_batting_runcomparision_insights " + mainRootObject)

                    runComparisionModel = gson.fromJson(
                        mainRootObject.toString(),
                        RunComparisionModel::class.java
                    )

                    view!!.findViewById<TextView>(R.id.tvRunComparisionTitle).text =
                        runComparisionModel.graphConfig.name
                    view!!.findViewById<TextView>(R.id.tvRunComparisionXaxis).text =
                        runComparisionModel.graphConfig.xAxisText
                    view!!.findViewById<VerticalTextView>(R.id.tvRunComparisionYaxis).text =
                        runComparisionModel.graphConfig.yAxisText

                    // Uses the current selectedPosition, which is 0 unless a filter was applied to
                    // this card.
                    populateRunComparison()


                    if (runComparisionModel.matchInfo.inning == null || runComparisionModel.matchInfo.inning != 1) {
                            view!!.findViewById<SquaredImageView>(R.id.ivFilterRunComparision).visibility = View.VISIBLE
                    } else {
                        view!!.findViewById<SquaredImageView>(R.id.ivFilterRunComparision).visibility = View.GONE
                    }

                    //Statement
                    if (runComparisionModel.statement.size > 0) {
                        view!!.findViewById<RecyclerView>(R.id.recycleStatementRunComparision).visibility = View.VISIBLE

                        view!!.findViewById<RecyclerView>(R.id.recycleStatementRunComparision).isNestedScrollingEnabled = false
                        view!!.findViewById<RecyclerView>(R.id.recycleStatementRunComparision).layoutManager = LinearLayoutManager(activity,RecyclerView.VERTICAL,false)
                        val statementAdaperKt = StatmentAdaperKt(activity, R.layout.raw_insights_statements, runComparisionModel.statement)
                        view!!.findViewById<RecyclerView>(R.id.recycleStatementRunComparision).adapter = statementAdaperKt
                    }

                    logBattingInsightView(runComparisionModel.graphConfig.name)
                    view!!.findViewById<SquaredImageView>(R.id.ivVideoRunComparision).visibility = if(runComparisionModel.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE

                    // The lock step is posted 600 ms later on the data layout, and isAdded is
                    // checked again because the fragment can detach during that wait.
                    view!!.findViewById<LinearLayout>(R.id.lnrRunComparisionData).postDelayed({
                        if (isAdded) {
                            showLockOverlay(
                                view!!.findViewById(R.id.viewRunComparisionLock),
                                view!!.findViewById<LinearLayout>(R.id.lnrRunComparisionData),
                                runComparisionModel.graphConfig
                            )
                        }
                    }, 600L)
                }
            }
        )
    }

    /**
     * Get best batsman in inning insights
     *
     */
    fun loadBestBatsmanInInningInsights() {
        // Best partnership has no scroll trigger of its own. It is requested from this callback
        // after the best batsman response, on both the error and success paths.
        ApiCallManager.enqueue(
            "get_best_batsman_in_inning_insights",
            NorviRex.apiClient.getBestBatsmanInInning(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                matchId
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                    if (!isAdded) return
                    if (err != null) {
                        Logger.d("err $err")
                        view!!.findViewById<CardView>(R.id.cardBestBatsman).visibility = View.GONE
                        loadBestPartnershipInsights()
                        return
                    }

                    gson = Gson()
                    var mainRootObject: JsonObject? = response?.data as JsonObject
                    Logger.d("get_best_batsman_in_inning_insights " + mainRootObject)

                    bestBatsmanInInningModel = gson.fromJson(
                        mainRootObject.toString(),
                        BestBatsmanInInningModel::class.java
                    )

                    // Filter icon rule as in the other loaders: shown unless matchInfo.inning is
                    // exactly 1.
                    if (bestBatsmanInInningModel.matchInfo.inning == null || bestBatsmanInInningModel.matchInfo.inning != 1) {
                            view!!.findViewById<SquaredImageView>(R.id.ivFilterBestBatsman).visibility = View.VISIBLE
                    } else {
                        view!!.findViewById<SquaredImageView>(R.id.ivFilterBestBatsman).visibility = View.GONE
                    }

                    // Binds the lists before the statements, so setupBestBatsman reads the
                    // bestBatsmanFilter value set before this response arrived.
                    setupBestBatsman()

                    //Statement
                    if (bestBatsmanInInningModel.statement.size > 0) {
                        view!!.findViewById<RecyclerView>(R.id.recycleStatementBestBatsman).visibility = View.VISIBLE

                        view!!.findViewById<RecyclerView>(R.id.recycleStatementBestBatsman).isNestedScrollingEnabled = false
                        view!!.findViewById<RecyclerView>(R.id.recycleStatementBestBatsman).layoutManager = LinearLayoutManager(activity,RecyclerView.VERTICAL,false)
                        val statementAdaperKt = StatmentAdaperKt(activity, R.layout.raw_insights_statements, bestBatsmanInInningModel.statement)
                        view!!.findViewById<RecyclerView>(R.id.recycleStatementBestBatsman).adapter = statementAdaperKt
                    }

                    logBattingInsightView(bestBatsmanInInningModel.graphConfig.name)
                    view!!.findViewById<SquaredImageView>(R.id.ivVideoBestBatsman).visibility = if(bestBatsmanInInningModel.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE

                    showLockOverlay(
                        view!!.findViewById(R.id.viewBestBatsmanLock),
                        view!!.findViewById<LinearLayout>(R.id.lnrBestBatsmanData),
                        bestBatsmanInInningModel.graphConfig
                    )

                    loadBestPartnershipInsights()
                }
            }
        )
    }

    /**
     * Triggered only from checkVisibleInsights when matchInning is 1. A non-empty graphData binds
     * the two rows; with empty graphData the section layout stays invisible as setupViews left it.
     */
    fun loadBestFiveOverInsights() {
        ApiCallManager.enqueue("get_best_five_over_insights",
            NorviRex.apiClient.getBestFiveOvers(
                Utils.udid(activity),
                NorviRex.getApp().accessToken, matchId
            ),
            object : CallbackAdapter() {
                @SuppressLint("ResourceType")
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        Logger.d("err $err")
                        requireView().findViewById<CardView>(R.id.cardBestFiveOver).visibility =
                            View.GONE
                        return
                    }
                    gson = Gson()

                    val data: JsonObject = response?.data as JsonObject
                    Logger.d("get_best_five_over_insights $data")
                    bestFiveOver = gson.fromJson(data.toString(), BestFiveOverModel::class.java)

                    // setupBestFiveOver also makes the card and section visible, so they stay as
                    // they were when this check fails.
                    if (bestFiveOver.graphData.size > 0) {
                        setupBestFiveOver()
                    }

                    if (bestFiveOver.statement.size > 0) {
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementBestFiveOver).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementBestFiveOver).isNestedScrollingEnabled =
                            false
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementBestFiveOver).layoutManager =
                            LinearLayoutManager(
                                activity,
                                LinearLayoutManager.VERTICAL,
                                false
                            )
                        val statmentAdapter = StatmentAdaperKt(
                            activity,
                            R.layout.raw_insights_statements,
                            bestFiveOver.statement
                        )
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementBestFiveOver).adapter =
                            statmentAdapter
                    }
                    logBattingInsightView(bestFiveOver.graphConfig.name)
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoBestFiveOver).visibility =
                        if (bestFiveOver.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                    showLockOverlay(
                        requireView().findViewById(R.id.viewBestFiveOverLock),
                        requireView().findViewById<LinearLayout>(R.id.lnrBestFiveOverData),
                        bestFiveOver.graphConfig
                    )
                }
            })
    }

    /**
     * Called only from loadBestBatsmanInInningInsights. The current bestPartnershipFilter decides
     * which entries updateBestPartnershipViews binds.
     */
    fun loadBestPartnershipInsights() {
        ApiCallManager.enqueue("get_best_partnership_in_inning_insights",
            NorviRex.apiClient.getBestPartnershipInInning(
                Utils.udid(activity),
                NorviRex.getApp().accessToken, matchId
            ),
            object : CallbackAdapter() {
                @SuppressLint("ResourceType")
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        Logger.d("err $err")
                        requireView().findViewById<CardView>(R.id.cardBestPartnership).visibility =
                            View.GONE
                        return
                    }
                    gson = Gson()

                    val data: JsonObject = response?.data as JsonObject
                    Logger.d("get_best_partnership_in_inning_insights $data")
                    bestPartnershipModel =
                        gson.fromJson(data.toString(), BestPartnershipModel::class.java)
                    // inning!!.toInt() runs only after the null test has passed, so the !! cannot
                    // throw here.
                    if (bestPartnershipModel.matchInfo.inning == null || bestPartnershipModel.matchInfo.inning!!.toInt() != 1)
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterBestPartnership)
                            .visibility =
                            View.VISIBLE
                    else
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterBestPartnership)
                            .visibility = View.GONE

                    // Binds before the statements and the lock overlay, as the other loaders do.
                    updateBestPartnershipViews()

                    if (bestPartnershipModel.statement.size > 0) {
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementPartnerShip).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementPartnerShip).isNestedScrollingEnabled =
                            false
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementPartnerShip).layoutManager =
                            LinearLayoutManager(
                                activity,
                                LinearLayoutManager.VERTICAL,
                                false
                            )
                        val statmentAdapter = StatmentAdaperKt(
                            activity,
                            R.layout.raw_insights_statements,
                            bestPartnershipModel.statement
                        )
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementPartnerShip).adapter =
                            statmentAdapter
                    }
                    logBattingInsightView(bestPartnershipModel.graphConfig.name)
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoBestPartnership).visibility =
                        if (bestPartnershipModel.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                    showLockOverlay(
                        requireView().findViewById(R.id.viewBestPartnershipLock),
                        requireView().findViewById<LinearLayout>(R.id.lnrBestPartnershipData),
                        bestPartnershipModel.graphConfig
                    )
                }
            })
    }

    /**
     * Sets the title and axis texts before showBoundaryComparison builds the chart. It then sets
     * the filter icon, statements, analytics, video icon and lock overlay, in the same order as
     * the other card loaders.
     */
    fun loadBoundaryComparisonInsights() {
        ApiCallManager.enqueue("get_boundary_comparison_insights",
            NorviRex.apiClient.getBoundaryComparisonInsight(
                Utils.udid(activity),
                NorviRex.getApp().accessToken, matchId
            ),
            object : CallbackAdapter() {
                @SuppressLint("ResourceType")
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        Logger.d("err $err")
                        requireView().findViewById<CardView>(R.id.cardBoundaryComparision).visibility =
                            View.GONE
                        return
                    }
                    gson = Gson()

                    val data: JsonObject = response?.data as JsonObject
                    Logger.d("get_boundary_comparison_insights $data")
                    boundaryComparisonModel =
                        gson.fromJson(data.toString(), BoundaryComparisonModel::class.java)

                    requireView().findViewById<TextView>(R.id.tvBoundaryComparisionTitle).text =
                        boundaryComparisonModel.graphConfig.name
                    requireView().findViewById<TextView>(R.id.tvBoundaryComparisionXaxis).text =
                        boundaryComparisonModel.graphConfig.xAxisText
                    requireView().findViewById<VerticalTextView>(R.id.tvBoundaryComparisionYaxis).text =
                        boundaryComparisonModel.graphConfig.yAxisText
                    // The chart is built from boundaryComparisonFilter, which is still 0 unless a
                    // filter was applied to this card.
                    showBoundaryComparison()
                    if (boundaryComparisonModel.matchInfo.inning == null || boundaryComparisonModel.matchInfo.inning!!.toInt() != 1)
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterBoundaryComparision)
                            .visibility =
                            View.VISIBLE
                    else
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterBoundaryComparision)
                            .visibility = View.GONE

                    if (boundaryComparisonModel.statement.size > 0) {
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementBoundaryComparision).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementBoundaryComparision).isNestedScrollingEnabled =
                            false
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementBoundaryComparision).layoutManager =
                            LinearLayoutManager(
                                activity,
                                LinearLayoutManager.VERTICAL,
                                false
                            )
                        val statmentAdapter = StatmentAdaperKt(
                            activity,
                            R.layout.raw_insights_statements,
                            boundaryComparisonModel.statement
                        )
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementBoundaryComparision).adapter =
                            statmentAdapter
                    }

                    logBattingInsightView(boundaryComparisonModel.graphConfig.name)
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoBoundaryComparision).visibility =
                        if (boundaryComparisonModel.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                    showLockOverlay(
                        requireView().findViewById(R.id.viewBoundaryComparisionLock),
                        requireView().findViewById<LinearLayout>(R.id.lnrBoundaryComparisionData),
                        boundaryComparisonModel.graphConfig
                    )
                }
            })
    }

    /**
     * Maps the dialog's type string to a card, using the same strings showFilterDialog receives in
     * onClick: "0" run comparison, "1" highest run in over, "2" over comparison, "3" maiden overs,
     * "4" best batsman, "5" best partnership, "6" boundary comparison. Each branch stores
     * identity, tints the icon and rebinds from the loaded model without a network call. A null or
     * unknown type matches no branch.
     */
    override fun onApplyFilter(identity: Int?, type: String?) {
        when {
            type.equals("0", true) -> {
                // A null identity becomes 0 only for run comparison; the other branches store
                // identity as given, null included.
                selectedPosition = identity ?: 0
                checkIsFilterApplied(
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterRunComparision),
                    selectedPosition
                )
                populateRunComparison()
            }

            type.equals("1", true) -> {
                // Stored before the rebind, because bindHighestRunInOverViews reads displayMode to
                // choose the entries.
                displayMode = identity
                checkIsFilterApplied(
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterHighestRunOver),
                    displayMode
                )
                bindHighestRunInOverViews()
            }

            type.equals("2", true) -> {
                filterValueThree = identity
                checkIsFilterApplied(
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterOverComparision),
                    filterValueThree
                )
                setupOverComparisonChart()
            }

            type.equals("3", true) -> {
                filterValueFive = identity
                checkIsFilterApplied(
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterMaidenOver),
                    filterValueFive
                )
                bindMaidenOverCards()
            }

            type.equals("4", true) -> {
                // The same order applies in every branch: store the value, tint the icon, then
                // rebind.
                bestBatsmanFilter = identity
                checkIsFilterApplied(
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBestBatsman),
                    bestBatsmanFilter
                )
                setupBestBatsman()
            }

            type.equals("5", true) -> {
                bestPartnershipFilter = identity
                checkIsFilterApplied(
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBestPartnership),
                    bestPartnershipFilter
                )
                updateBestPartnershipViews()
            }

            type.equals("6", true) -> {
                boundaryComparisonFilter = identity
                checkIsFilterApplied(
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBoundaryComparision),
                    boundaryComparisonFilter
                )
                showBoundaryComparison()
            }

        }
    }

    /**
     * Each card has four icon kinds: info opens a tooltip with the card's help text, video opens
     * the help video, filter opens the filter dialog and share captures the card. Filter and share
     * first check whether the card's lock overlay is visible and, if so, open the become-pro sheet
     * instead. Ids with no branch fall through to the empty else.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivInfoRunComparision -> {
                // An info tap before the card's response arrives does nothing, because the model
                // is still uninitialized.
                if (this::runComparisionModel.isInitialized) {
                    showToolTip(
                        view!!.findViewById<SquaredImageView>(R.id.ivInfoRunComparision),
                        runComparisionModel.graphConfig.helpText,
                        0L
                    )
                    logBattingInsightAction(runComparisionModel.graphConfig?.name, "info")
                }
            }
            R.id.ivInfoQuickInsights -> {
                // Quick insights uses safe calls instead of an isInitialized check because its
                // model is nullable. The action is logged even when no help text exists.
                quickInsightsStatementModel?.graphConfig?.helpText?.let {
                    showToolTip(view!!.findViewById<SquaredImageView>(R.id.ivInfoQuickInsights), it, 0L)
                }
                logBattingInsightAction(
                    quickInsightsStatementModel?.graphConfig?.name,
                    "info"
                )
            }
            R.id.ivInfoOverComparision -> {
                if (this::overComparisonModel.isInitialized) {
                    showToolTip(
                        view!!.findViewById<SquaredImageView>(R.id.ivInfoOverComparision),
                        overComparisonModel.graphConfig.helpText,
                        0L
                    )
                    logBattingInsightAction(overComparisonModel.graphConfig?.name, "info")
                }
            }
            R.id.ivInfoHighestRunOver -> {
                if (this::highestRunInOverModel.isInitialized) {
                    showToolTip(
                        view!!.findViewById<SquaredImageView>(R.id.ivInfoHighestRunOver),
                        highestRunInOverModel.graphConfig.helpText,
                        0L
                    )
                    logBattingInsightAction(highestRunInOverModel.graphConfig?.name, "info")
                }
            }
            R.id.ivInfoMaidenOver -> {
                if (this::maidenOverInInningModel.isInitialized) {
                    showToolTip(
                        view!!.findViewById<SquaredImageView>(R.id.ivInfoMaidenOver),
                        maidenOverInInningModel.graphConfig.helpText,
                        0L
                    )
                    logBattingInsightAction(maidenOverInInningModel.graphConfig?.name, "info")
                }
            }
            R.id.ivInfoBoundaryComparision -> {
                if (this::boundaryComparisonModel.isInitialized) {
                    showToolTip(
                        view!!.findViewById<SquaredImageView>(R.id.ivInfoBoundaryComparision),
                        boundaryComparisonModel.graphConfig.helpText,
                        0L
                    )
                    logBattingInsightAction(boundaryComparisonModel.graphConfig?.name, "info")
                }
            }
            R.id.ivInfoBestPartnership -> {
                if (this::bestPartnershipModel.isInitialized) {
                    showToolTip(
                        view!!.findViewById<SquaredImageView>(R.id.ivInfoBestPartnership),
                        bestPartnershipModel.graphConfig.helpText,
                        0L
                    )
                    logBattingInsightAction(bestPartnershipModel.graphConfig?.name, "info")
                }
            }
            R.id.ivInfoBestFiveOver -> {
                if (this::bestFiveOver.isInitialized) {
                    showToolTip(
                        view!!.findViewById<SquaredImageView>(R.id.ivInfoBestFiveOver),
                        bestFiveOver.graphConfig.helpText,
                        0L
                    )
                    logBattingInsightAction(bestFiveOver.graphConfig?.name, "info")
                }
            }
            R.id.ivInfoBestBatsman -> {
                if (this::bestBatsmanInInningModel.isInitialized) {
                    showToolTip(
                        view!!.findViewById<SquaredImageView>(R.id.ivInfoBestBatsman),
                        bestBatsmanInInningModel.graphConfig.helpText,
                        0L
                    )
                    logBattingInsightAction(bestBatsmanInInningModel.graphConfig?.name, "info")
                }
            }

            R.id.ivVideoRunComparision -> {
                if (!Utils.isEmptyString(runComparisionModel.graphConfig!!.helpVideo)) {
                    // Starts VideoYouTubePlayerActivity with the help video id and a seek position
                    // of 0, then logs a video action.
                    val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    intent.putExtra(
                        "extra_video_id", runComparisionModel.graphConfig!!.helpVideo
                    )
                    intent.putExtra("video_seek_seconds", 0)
                    startActivity(intent)
                    logBattingInsightAction(
                        runComparisionModel.graphConfig?.name,
                        "video"
                    )
                }
            }

            R.id.ivVideoOverComparision -> {
                if (!Utils.isEmptyString(overComparisonModel.graphConfig!!.helpVideo)) {
                    val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    intent.putExtra(
                        "extra_video_id",
                        overComparisonModel.graphConfig!!.helpVideo
                    )
                    intent.putExtra("video_seek_seconds", 0)
                    startActivity(intent)
                    logBattingInsightAction(
                        overComparisonModel.graphConfig?.name,
                        "video"
                    )
                }
            }

            R.id.ivVideoHighestRunOver -> {
                if (!Utils.isEmptyString(highestRunInOverModel.graphConfig!!.helpVideo)) {
                    val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    intent.putExtra(
                        "extra_video_id",
                        highestRunInOverModel.graphConfig!!.helpVideo
                    )
                    intent.putExtra("video_seek_seconds", 0)
                    startActivity(intent)
                    logBattingInsightAction(
                        highestRunInOverModel.graphConfig?.name,
                        "video"
                    )
                }
            }

            R.id.ivVideoBoundaryComparision -> {
                if (!Utils.isEmptyString(boundaryComparisonModel.graphConfig!!.helpVideo)) {
                    val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    intent.putExtra(
                        "extra_video_id",
                        boundaryComparisonModel.graphConfig!!.helpVideo
                    )
                    intent.putExtra("video_seek_seconds", 0)
                    startActivity(intent)
                    logBattingInsightAction(
                        boundaryComparisonModel.graphConfig?.name,
                        "video"
                    )
                }
            }

            R.id.ivVideoBestPartnership -> {
                if (!Utils.isEmptyString(bestPartnershipModel.graphConfig!!.helpVideo)) {
                    val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    intent.putExtra(
                        "extra_video_id",
                        bestPartnershipModel.graphConfig!!.helpVideo
                    )
                    intent.putExtra("video_seek_seconds", 0)
                    startActivity(intent)
                    logBattingInsightAction(
                        bestPartnershipModel.graphConfig?.name,
                        "video"
                    )
                }
            }

            R.id.ivVideoBestFiveOver -> {
                if (!Utils.isEmptyString(bestFiveOver.graphConfig!!.helpVideo)) {
                    val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    intent.putExtra(
                        "extra_video_id", bestFiveOver.graphConfig!!.helpVideo
                    )
                    intent.putExtra("video_seek_seconds", 0)
                    startActivity(intent)
                    logBattingInsightAction(bestFiveOver.graphConfig?.name, "video")
                }
            }
            R.id.ivVideoBestBatsman -> {
                if (!Utils.isEmptyString(bestBatsmanInInningModel.graphConfig!!.helpVideo)) {
                    val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    intent.putExtra(
                        "extra_video_id", bestBatsmanInInningModel.graphConfig!!.helpVideo
                    )
                    intent.putExtra("video_seek_seconds", 0)
                    startActivity(intent)
                    logBattingInsightAction(
                        bestBatsmanInInningModel.graphConfig?.name,
                        "video"
                    )
                }
            }
            R.id.ivFilterRunComparision -> {
                // The lock overlay's visibility is the gate. showLockOverlay made it visible for
                // locked cards, so a non-pro user on a locked card gets the become-pro sheet
                // instead of the filter dialog. Otherwise the current filter value is passed as
                // the dialog's selectedFilter.
                if (view!!.findViewById<View>(R.id.viewRunComparisionLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    showFilterDialog("0", selectedPosition!!)
                    logBattingInsightAction(
                        runComparisionModel.graphConfig?.name,
                        "filter"
                    )
                }
            }
            R.id.ivFilterOverComparision -> {
                if (view!!.findViewById<View>(R.id.viewOverComparisionLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    showFilterDialog("2", filterValueThree!!)
                    logBattingInsightAction(
                        overComparisonModel.graphConfig?.name,
                        "filter"
                    )
                }
            }

            R.id.ivFilterHighestRunOver -> {
                if (view!!.findViewById<View>(R.id.viewHighestRunOverLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    showFilterDialog("1", displayMode!!)
                    logBattingInsightAction(
                        highestRunInOverModel.graphConfig?.name,
                        "filter"
                    )
                }
            }

            R.id.ivFilterMaidenOver -> {
                if (view!!.findViewById<View>(R.id.viewMaidenOverLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    showFilterDialog("3", filterValueFive!!)
                    logBattingInsightAction(
                        maidenOverInInningModel.graphConfig?.name,
                        "filter"
                    )
                }
            }

            R.id.ivFilterBoundaryComparision -> {
                if (view!!.findViewById<View>(R.id.viewBoundaryComparisionLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    showFilterDialog("6", boundaryComparisonFilter!!)
                    logBattingInsightAction(
                        boundaryComparisonModel.graphConfig?.name,
                        "filter"
                    )
                }
            }

            R.id.ivFilterBestPartnership -> {
                if (view!!.findViewById<View>(R.id.viewBestPartnershipLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    showFilterDialog("5", bestPartnershipFilter!!)
                    logBattingInsightAction(
                        bestPartnershipModel.graphConfig?.name,
                        "filter"
                    )
                }
            }

            R.id.ivFilterBestBatsman -> {
                if (view!!.findViewById<View>(R.id.viewBestBatsmanLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    showFilterDialog("4", bestBatsmanFilter!!)
                    logBattingInsightAction(
                        bestBatsmanInInningModel.graphConfig?.name,
                        "filter"
                    )
                }
            }

            R.id.ivShareRunComparision -> {
                if (view!!.findViewById<View>(R.id.viewRunComparisionLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    // Share order: the card view, share text and card name are stored first.
                    // resetShareViews then hides the icons and starts the permission check that
                    // leads to the capture.
                    val cardView: View = view!!.findViewById<CardView>(R.id.cardRunComparision)
                    shareView = cardView
                    shareText = runComparisionModel.graphConfig.shareText
                    cardKey = runComparisionModel.graphConfig.name
                    resetShareViews()
                    logBattingInsightAction(
                        runComparisionModel.graphConfig?.name,
                        "share"
                    )
                }
            }
            R.id.ivShareOverComparision -> {
                if (view!!.findViewById<View>(R.id.viewOverComparisionLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    val cardView: View = view!!.findViewById<CardView>(R.id.cardOverComparision)
                    shareView = cardView
                    shareText = overComparisonModel.graphConfig.shareText
                    cardKey = overComparisonModel.graphConfig.name
                    resetShareViews()
                    logBattingInsightAction(
                        overComparisonModel.graphConfig?.name,
                        "share"
                    )
                }
            }
            R.id.ivShareQuickInsights -> {
                // Quick insights has no lock overlay, so its share always proceeds. Its text and
                // name can be null when the quick insights response failed.
                val cardView: View = view!!.findViewById<CardView>(R.id.cardQuickInsights)
                shareView = cardView
                shareText = quickInsightsStatementModel?.graphConfig?.shareText
                cardKey = quickInsightsStatementModel?.graphConfig?.name
                resetShareViews()
                logBattingInsightAction(
                    quickInsightsStatementModel?.graphConfig?.name,
                    "share"
                )
            }
            R.id.ivShareHighestRunOver -> {
                if (view!!.findViewById<View>(R.id.viewHighestRunOverLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    val cardView: View = view!!.findViewById<CardView>(R.id.cardHighestRunOver)
                    shareView = cardView
                    shareText = highestRunInOverModel.graphConfig.shareText
                    cardKey = highestRunInOverModel.graphConfig.name
                    resetShareViews()
                    logBattingInsightAction(
                        highestRunInOverModel.graphConfig?.name,
                        "share"
                    )
                }
            }
            R.id.ivShareMaidenOver -> {
                if (view!!.findViewById<View>(R.id.viewMaidenOverLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    val cardView: View = view!!.findViewById<CardView>(R.id.cardMaidenOver)
                    shareView = cardView
                    shareText = maidenOverInInningModel.graphConfig.shareText
                    cardKey = maidenOverInInningModel.graphConfig.name
                    resetShareViews()
                    logBattingInsightAction(
                        maidenOverInInningModel.graphConfig?.name, "share"
                    )
                }
            }
            R.id.ivShareBoundaryComparision -> {
                if (view!!.findViewById<View>(R.id.viewBoundaryComparisionLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    val cardView: View = view!!.findViewById<CardView>(R.id.cardBoundaryComparision)
                    shareView = cardView
                    shareText = boundaryComparisonModel.graphConfig.shareText
                    cardKey = boundaryComparisonModel.graphConfig.name
                    resetShareViews()
                    logBattingInsightAction(
                        boundaryComparisonModel.graphConfig?.name,
                        "share"
                    )
                }
            }
            R.id.ivShareBestPartnership -> {
                if (view!!.findViewById<View>(R.id.viewBestPartnershipLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    // This share branch checks the model first, so a tap before the partnership
                    // response arrives does nothing.
                    if (this::bestPartnershipModel.isInitialized) {
                        val cardView: View = view!!.findViewById<CardView>(R.id.cardBestPartnership)
                        shareView = cardView
                        shareText = bestPartnershipModel.graphConfig.shareText
                        cardKey = bestPartnershipModel.graphConfig.name
                        resetShareViews()
                        logBattingInsightAction(
                            bestPartnershipModel.graphConfig?.name, "share"
                        )
                    }
                }
            }
            R.id.ivShareBestFiveOver -> {
                if (view!!.findViewById<View>(R.id.viewBestFiveOverLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    val cardView: View = view!!.findViewById<CardView>(R.id.cardBestFiveOver)
                    shareView = cardView
                    shareText = bestFiveOver.graphConfig.shareText
                    cardKey = bestFiveOver.graphConfig.name
                    resetShareViews()
                    logBattingInsightAction(
                        bestFiveOver.graphConfig?.name, "share"
                    )
                }
            }
            R.id.ivShareBestBatsman -> {
                if (view!!.findViewById<View>(R.id.viewBestBatsmanLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    val cardView: View = view!!.findViewById<CardView>(R.id.cardBestBatsman)
                    shareView = cardView
                    shareText = bestBatsmanInInningModel.graphConfig.shareText
                    cardKey = bestBatsmanInInningModel.graphConfig.name
                    resetShareViews()
                    logBattingInsightAction(
                        bestBatsmanInInningModel.graphConfig?.name,
                        "share"
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * Request code for the storage permission request; onRequestPermissionsResult matches it.
     */
    private val readWritePermission = 102

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_match_batting_insights, container, false)
    }

    /**
     * Reads the permission state again instead of using grantResults. Granted opens the share
     * sheet; anything else restores the icons and shows an error bar.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == readWritePermission) {

            if (ContextCompat.checkSelfPermission(this.requireActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                showShareDialog()
            } else {
                setIconsVisibility(true)
                activity?.showBottomErrorBar( getString(R.string.permission_not_granted))
            }
        }
    }

    /**
     * Measures the distance from the bottom of the visible area to the bottom of the scroll view's
     * last child and logs it. For example, a child bottom of 3000 with height 1800 and scrollY
     * 1000 gives 200. Card loading is driven by the view tree listener in setupViews, not by this
     * method.
     */
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {


        val view = v!!.getChildAt(v.childCount - 1)
        val diff: Int = view.bottom - (v.height + v.scrollY)
        Logger.d("Diff > $diff")
    }

    /**
     * Cancels each request by the key it was enqueued under, one key per card loader plus the
     * match score and quick insights requests.
     */
    override fun onStop() {
        super.onStop()
        ApiCallManager.cancelCall("get_batting_runcomparision_insights")
        ApiCallManager.cancelCall("get_highest_run_over_insights")
        ApiCallManager.cancelCall("get_batting_overcomparision_insights")
        ApiCallManager.cancelCall("get_best_five_over_insights")
        ApiCallManager.cancelCall("get_maiden_over_in_inning_insights")
        ApiCallManager.cancelCall("get_best_batsman_in_inning_insights")
        ApiCallManager.cancelCall("get_match_score_insights")
        ApiCallManager.cancelCall("get_best_partnership_in_inning_insights")
        ApiCallManager.cancelCall("get_boundary_comparison_insights")
        ApiCallManager.cancelCall("getPastMatchQuickInsights")
    }

    /**
     * Restores the gray help icon on the tooltip's anchor and clears the reference, so the next
     * tooltip starts from a fresh anchor.
     */
    override fun onTooltipHidden(view: Tooltip.TooltipView?) {

        anchorImageView?.setImageResource(R.drawable.help_gray_18)
        anchorImageView = null
    }

    override fun onTooltipShown(view: Tooltip.TooltipView?) {
        // Uses the anchor that showToolTip recorded just before building the tooltip.
        anchorImageView?.setImageResource(R.drawable.ic_help_green_18)
    }

    /**
     * setupViews runs first and starts the match score request. The three bar charts then get
     * their shared base styling, which the chart builders later adjust per card.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        val chartRunComparision = requireView().findViewById<BarChart>(R.id.chartRunComparision)
        setupBarChart(chartRunComparision)
        val chartOverComparision = requireView().findViewById<BarChart>(R.id.chartOverComparision)
        setupBarChart(chartOverComparision)
        val chartBoundaryComparision = requireView().findViewById<BarChart>(R.id.chartBoundaryComparision)
        setupBarChart(chartBoundaryComparision)

    }

    /**
     * Clears and refills the list on every call, so the dialog always receives the same two
     * options in the same order.
     */
    fun populateFilters() {
        if (filterList == null) {
            filterList = ArrayList()
        }

        filterList?.let { list ->
            list.clear()
            list.add(FilterModel("Both Team 1st Inning", true))
            list.add(FilterModel("Both Team 2nd Inning", false))
        }
    }

    /**
     * Binds the card before the filter icon, statements, analytics, video icon and lock overlay.
     * Here the filter icon is hidden only when inning equals 1, so a null inning shows it.
     */
    fun loadHighestRunOverInsights() {
        ApiCallManager.enqueue("get_highest_run_over_insights", NorviRex.apiClient.getMatchHighestRunInOverInsight(Utils.udid(activity), NorviRex.getApp().accessToken, matchId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return // not attached

                if (err != null) {
                    Logger.d("err $err")
                    // On error only the card is hidden; the section's tag is already 0, so it is
                    // not requested again on scroll.
                    requireView().findViewById<CardView>(R.id.cardHighestRunOver).visibility = View.GONE
                    return
                }
                gson = Gson()
                val data = response?.data as JsonObject
                Logger.d("get_highest_run_over_insights $data")
                highestRunInOverModel = gson.fromJson(data.toString(), HighestRunInOverModel::class.java)
                bindHighestRunInOverViews()

                if (highestRunInOverModel.matchInfo.inning == 1) {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterHighestRunOver).visibility = View.GONE

                } else
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterHighestRunOver).visibility = View.VISIBLE

                if (highestRunInOverModel.statement.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementHighestRun).visibility = View
                        .VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementHighestRun).isNestedScrollingEnabled =
                        false
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementHighestRun).layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    val statmentAdaperKt = StatmentAdaperKt(activity, R.layout.raw_insights_statements, highestRunInOverModel.statement)
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementHighestRun).adapter = statmentAdaperKt
                }

                logBattingInsightView(highestRunInOverModel.graphConfig.name)

                // Shown only when the card's help video id is not blank.
                requireView().findViewById<SquaredImageView>(R.id.ivVideoHighestRunOver).visibility =
                    if (!highestRunInOverModel?.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else
                        View.GONE
                showLockOverlay(requireView().findViewById(R.id.viewHighestRunOverLock), requireView().findViewById(R
                    .id.lnrHighestRunOverData), highestRunInOverModel.graphConfig)
            }
        })
    }

    /**
     * Handles the response like loadHighestRunOverInsights: bind, filter icon unless inning is 1,
     * statements, analytics, video icon, then lock overlay.
     */
    fun loadMaidenOverInsights() {
        ApiCallManager.enqueue("get_maiden_over_in_inning_insights", NorviRex.apiClient.getMaidenOversInInning(Utils.udid(activity), NorviRex.getApp().accessToken, matchId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return // not attached

                if (err != null) {
                    Logger.d("err $err")
                    requireView().findViewById<CardView>(R.id.cardMaidenOver).visibility = View.GONE
                    return
                }
                gson = Gson()
                val data = response?.data as JsonObject
                Logger.d("get_maiden_over_in_inning_insights $data")
                maidenOverInInningModel =
                    gson.fromJson(data.toString(), MaidenOverInInningModel::class.java)

                // bindMaidenOverCards reads filterValueFive, which is 0 unless a filter was
                // applied to this card.
                bindMaidenOverCards()


                if (maidenOverInInningModel.matchInfo.inning == 1) {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterMaidenOver).visibility = View.GONE

                } else
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterMaidenOver).visibility = View.VISIBLE

                if (maidenOverInInningModel.statement.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementMaidenOver).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementMaidenOver).isNestedScrollingEnabled =
                        false
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementMaidenOver).layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    val statmentAdaperKt = StatmentAdaperKt(activity, R.layout.raw_insights_statements, maidenOverInInningModel.statement)
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementMaidenOver).adapter = statmentAdaperKt
                }


                logBattingInsightView(maidenOverInInningModel.graphConfig.name)

                requireView().findViewById<SquaredImageView>(R.id.ivVideoMaidenOver).visibility =
                    if (!maidenOverInInningModel?.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else
                        View.GONE

                showLockOverlay(requireView().findViewById(R.id.viewMaidenOverLock), requireView().findViewById(R.id.lnrMaidenOverData), maidenOverInInningModel.graphConfig)
            }
        })
    }

    /**
     * Started from setupViews, with a progress dialog shown while the request runs. On success it
     * puts "team A vs team B" in the activity title, binds the score and passes the model to the
     * activity. Both success and error then start the quick insights request, so that request and
     * the card highlight wait for this one.
     */
    fun loadMatchScoreInsights() {
        val progressDialog  =Utils.showProgress(activity,true)
        ApiCallManager.enqueue("get_match_score_insights", NorviRex.apiClient.getMatchScoreInsight(Utils.udid(activity), NorviRex.getApp().accessToken, matchId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The progress dialog shown before the request is hidden first, so a response that
                // arrives after detaching does not leave it up.
                Utils.hideProgress(progressDialog)
                if (!isAdded) return // not attached
                if (err != null) {
                    Logger.d("err $err")
                    requireView().findViewById<CardView>(R.id.cardMatchScore).visibility = View.GONE
                    // Even without a score, the quick insights request still runs so the card
                    // highlight can happen.
                    getPastMatchQuickInsights()
                    return
                }
                gson = Gson()
                val data = response?.data as JsonObject
                Logger.d("get_match_score_insights $data")
                matchScoreModel = gson.fromJson(data.toString(), MatchScoreModel::class.java)

                if (isAdded) {
                    (activity as PastMatchInsightActivityKT).titleText = matchScoreModel.teamA.name + " vs " + matchScoreModel.teamB.name
                    bindMatchScore()
                    (activity as PastMatchInsightActivityKT).setMatchScoreData(matchScoreModel)
                    getPastMatchQuickInsights()
                }
            }
        })
    }

    /**
     * Styles the paint MPAndroidChart uses for its no-data message: 16 dp text in the gray axis
     * colour with the fragment's typeface. setupViews must already have loaded that typeface for
     * it to take effect.
     */
    fun setNoChartMassage(chart: Chart<*>) {
        val p = chart.getPaint(Chart.PAINT_INFO)
        p.textSize = dipToPixels(16f)
        p.color = requireContext().resources.getColor(R.color.color_72797f)
        p.typeface = typeface
    }

    /**
     * Records the anchor icon before the empty-message check, so the anchor is replaced even when
     * no tooltip appears. It then builds a tooltip below the anchor that closes on any touch, fits
     * the screen, has an arrow and no overlay, and reports to this fragment's callbacks. Every
     * tooltip here uses builder id 101.
     */
    fun showToolTip(view: View, msg: String?, autoHideDuration: Long) {

        (view as? SquaredImageView)?.let {
            anchorImageView = it
        }

        if (msg.isNullOrEmpty())
            return

        val anchor = Tooltip.make(
            requireActivity(),
            Tooltip.Builder(101)
                .withStyleId(R.style.ToolTipLayout)
                .anchor(view, Tooltip.Gravity.BOTTOM)
                .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, autoHideDuration)
                .fitToScreen(true)
                .text(msg)
                .withCallback(this)
                .withOverlay(false)
                .withArrow(true)
                .typeface(typeface)
                .build()
        )

        anchor.show()
    }

    /**
     * Sets the shared starting state: no zoom, description or borders, no touch or highlighting, a
     * styled x axis and left axis, and no right axis. Boundary and over comparison later turn
     * touch and markers back on, while run comparison keeps them off.
     */
    private fun setupBarChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        // no description text
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.isScaleEnabled = false
        chart.setDrawValueAboveBar(true)
        chart.isDoubleTapToZoomEnabled = false
        chart.isHighlightFullBarEnabled = false
        chart.setDrawMarkers(false)
        chart.isHighlightPerTapEnabled = false
        chart.isHighlightPerDragEnabled = false
        chart.setTouchEnabled(false)

        val xAxis = chart.xAxis
        styleXAxis(xAxis)
        val leftAxis = chart.axisLeft
        styleYAxis(leftAxis)
        val rightAxis = chart.axisRight
        rightAxis.isEnabled = false
        // The legend ends up disabled by the later line, because each card draws its own team
        // legend with a text view and a colour square.
        val l = chart.legend
        l.isEnabled = true

        chart.extraBottomOffset = 5f
        chart.tag = 1
        l.isEnabled = false

        setNoChartMassage(chart)
    }

    /**
     * Needs the view, so it runs from onViewCreated. matchId and the typeface are set first,
     * because every loader and styled chart uses them. Then come the layout managers, click
     * listeners and white filter icons, and then the match score request. Last, each lazy section
     * is made invisible, given tag 1 and tied to the scroll listener, and every lock overlay's
     * unlock layout gets the become-pro listener.
     */
    private fun setupViews() {
        matchId = requireActivity().intent.getIntExtra("match_id", 0)
        typeface = Typeface.createFromAsset(requireActivity().assets, getString(R.string.font_sourcesans_pro_regular))

        // recycleTeamA and recycleTeamB get their grid layout through a posted runnable;
        // setGridLayoutManager explains the column count.
        scheduleWidthAdjust(requireView().findViewById<RecyclerView>(R.id.recycleTeamA))
        scheduleWidthAdjust(requireView().findViewById<RecyclerView>(R.id.recycleTeamB))

        // Legend lists scroll horizontally, while the maiden over and best batsman lists are
        // vertical.
        val llmTeamABatsmanRun = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        val llmTeamBBatsmanRun = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        val llmTeamABowlerWicket = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        val llmTeamBBowlerWicket = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        val llmTeamAMeadinOver = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val llmTeamBMeadinOver = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val llmTeamABestBatsman = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val llmTeamBBestBatsman = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.recycleTeamABatsman).layoutManager = llmTeamABatsmanRun
        requireView().findViewById<RecyclerView>(R.id.recycleTeamBBatsman).layoutManager = llmTeamBBatsmanRun
        requireView().findViewById<RecyclerView>(R.id.recycleTeamABowler).layoutManager = llmTeamABowlerWicket
        requireView().findViewById<RecyclerView>(R.id.recycleTeamBBowler).layoutManager = llmTeamBBowlerWicket
        requireView().findViewById<RecyclerView>(R.id.recycleTeamAMaidenOver).layoutManager = llmTeamAMeadinOver
        requireView().findViewById<RecyclerView>(R.id.recycleTeamBMaidenOver).layoutManager = llmTeamBMeadinOver
        requireView().findViewById<RecyclerView>(R.id.recycleTeamABestBatsman).layoutManager = llmTeamABestBatsman
        requireView().findViewById<RecyclerView>(R.id.recycleTeamBBestBatsman).layoutManager = llmTeamBBestBatsman

        // Nested scrolling is off for the best batsman lists so the outer scroll view handles
        // drags over them.
        requireView().findViewById<RecyclerView>(R.id.recycleTeamABestBatsman).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.recycleTeamBBestBatsman).isNestedScrollingEnabled = false


        requireView().findViewById<SquaredImageView>(R.id.ivInfoQuickInsights).setOnClickListener(this@MatchBattingInsightFragment)

        requireView().findViewById<SquaredImageView>(R.id.ivInfoRunComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivInfoHighestRunOver).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivInfoOverComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBoundaryComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBestFiveOver).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivInfoMaidenOver).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBestBatsman).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBestPartnership).setOnClickListener(this@MatchBattingInsightFragment)


        requireView().findViewById<SquaredImageView>(R.id.ivShareQuickInsights).setOnClickListener(this@MatchBattingInsightFragment)

        requireView().findViewById<SquaredImageView>(R.id.ivShareRunComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivVideoRunComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivShareMaidenOver).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivShareOverComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivShareBoundaryComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivVideoBoundaryComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivShareBestFiveOver).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivShareHighestRunOver).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivShareBestBatsman).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivShareBestPartnership).setOnClickListener(this@MatchBattingInsightFragment)

        requireView().findViewById<SquaredImageView>(R.id.ivVideoQuickInsights).setOnClickListener(this@MatchBattingInsightFragment)

        requireView().findViewById<SquaredImageView>(R.id.ivVideoRunComparision).setOnClickListener(this@MatchBattingInsightFragment)

        requireView().findViewById<SquaredImageView>(R.id.ivVideoMaidenOver).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivVideoOverComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivVideoBoundaryComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivVideoBestFiveOver).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivVideoHighestRunOver).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivVideoBestBatsman).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivVideoBestPartnership).setOnClickListener(this@MatchBattingInsightFragment)


        requireView().findViewById<SquaredImageView>(R.id.ivFilterRunComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivFilterHighestRunOver).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivFilterOverComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivFilterBoundaryComparision).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivFilterMaidenOver).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivFilterBestBatsman).setOnClickListener(this@MatchBattingInsightFragment)
        requireView().findViewById<SquaredImageView>(R.id.ivFilterBestPartnership).setOnClickListener(this@MatchBattingInsightFragment)

        // Every filter icon starts white, matching the initial filter value of 0.
        checkIsFilterApplied(requireView().findViewById<SquaredImageView>(R.id.ivFilterRunComparision), 0)
        checkIsFilterApplied(requireView().findViewById<SquaredImageView>(R.id.ivFilterHighestRunOver), 0)
        checkIsFilterApplied(requireView().findViewById<SquaredImageView>(R.id.ivFilterBoundaryComparision), 0)
        checkIsFilterApplied(requireView().findViewById<SquaredImageView>(R.id.ivFilterMaidenOver), 0)
        checkIsFilterApplied(requireView().findViewById<SquaredImageView>(R.id.ivFilterBestBatsman), 0)
        checkIsFilterApplied(requireView().findViewById<SquaredImageView>(R.id.ivFilterBestPartnership), 0)

        // Started before the sections are hidden and tagged below, so its callback can only run
        // after this method has finished those steps on the main thread.
        loadMatchScoreInsights()

        // INVISIBLE, unlike GONE, keeps each section's space and measured height, which
        // checkFullyVisibleOnce compares with the visible part. The bind methods make the sections
        // visible once data arrives.
        requireView().findViewById<LinearLayout>(R.id.layRunComparision).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.layHighestRunOver).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.layOverComparision).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.layBoundaryComparision).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.layBestFiveOver).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.layMaidenOver).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.layBestBatsman).visibility = View.INVISIBLE


        // Tag 1 arms each section for one load; checkFullyVisibleOnce sets it to 0 when it fires.
        // That method casts the tag to Int, so every section it checks must carry this tag.
        requireView().findViewById<LinearLayout>(R.id.layHighestRunOver).tag=1
        requireView().findViewById<LinearLayout>(R.id.layRunComparision).tag=1
        requireView().findViewById<LinearLayout>(R.id.layOverComparision).tag=1
        requireView().findViewById<LinearLayout>(R.id.layBoundaryComparision).tag=1
        requireView().findViewById<LinearLayout>(R.id.layBestFiveOver).tag=1
        requireView().findViewById<LinearLayout>(R.id.layMaidenOver).tag=1
        requireView().findViewById<LinearLayout>(R.id.layBestBatsman).tag=1
        // Every scroll change runs checkVisibleInsights again, and sections load in whatever order
        // they become fully visible.
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).viewTreeObserver.addOnScrollChangedListener {
            checkVisibleInsights()
        }
        // lnrUnlockPro is looked up inside each overlay, so every card's lock layout must contain
        // a view with that id.
        requireView().findViewById<View>(R.id.viewRunComparisionLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(becomeProClickListener)
        requireView().findViewById<View>(R.id.viewHighestRunOverLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(becomeProClickListener)
        requireView().findViewById<View>(R.id.viewOverComparisionLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(becomeProClickListener)
        requireView().findViewById<View>(R.id.viewBoundaryComparisionLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(becomeProClickListener)
        requireView().findViewById<View>(R.id.viewBestFiveOverLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(becomeProClickListener)
        requireView().findViewById<View>(R.id.viewMaidenOverLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(becomeProClickListener)
        requireView().findViewById<View>(R.id.viewBestBatsmanLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(becomeProClickListener)
        requireView().findViewById<View>(R.id.viewBestPartnershipLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(becomeProClickListener)
    }

    // Returns true only the first time the view is fully visible while its tag is 1.
    private fun checkFullyVisibleOnce(v: View?): Boolean {
        // getLocalVisibleRect returns false when no part of the view is on screen; otherwise the
        // visible height is compared with the full height. For example, a 400 px section with 250
        // px showing returns false and keeps its tag. Once all 400 px show, the tag drops to 0 and
        // true is returned that one time.
        val actualPosition = Rect()
        if (v!!.getLocalVisibleRect(actualPosition)) {
            val isVisible =
                v.tag as Int == 1 && actualPosition.height() >= v.height
            if (isVisible) {
                v.tag = 0
                return true
            }
        }
        return false
    }

    /**
     * Puts the title, the card's type string, the two filter options and the current value in a
     * bundle, and sets this fragment as the dialog's target fragment. The cast to a Parcelable
     * list relies on FilterModel being Parcelable.
     */
    private fun showFilterDialog(type: String, selectedPos: Int) {
        populateFilters()
        val filterSingleFragment = FilterDialogFragmentKt.newInstance()
        filterSingleFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val queryBundle = Bundle()
        queryBundle.putString("dialog_title", getString(R.string.select_filter_type))
        queryBundle.putString("filterType", type)
        queryBundle.putParcelableArrayList("filter_data", filterList as ArrayList<out Parcelable>)
        queryBundle.putInt("selectedFilter", selectedPos)
        filterSingleFragment.arguments = queryBundle
        filterSingleFragment.isCancelable = true
        filterSingleFragment.setTargetFragment(this, 0)
        val fm = requireActivity().supportFragmentManager
        filterSingleFragment.show(fm, "fragment_alert")
    }

    /**
     * Matches the lowercased card name from the intent; each known name scrolls to its card. The
     * number given is the scroll animation's length in milliseconds, not a delay. Unknown names do
     * nothing.
     */
    private fun highlightCard(cardName: String?) {
        when (cardName?.lowercase()) {
            "best-five-overs" -> {
                val cardBestFiveOver = requireView().findViewById<CardView>(R.id.cardBestFiveOver)
                highlightCardDelayed(cardBestFiveOver, 900)
            }

            "highest-runs-in-over" -> {
                val cardHighestRunOver = requireView().findViewById<CardView>(R.id.cardHighestRunOver)
                highlightCardDelayed(cardHighestRunOver, 600)

            }

            "boundaries-comparison" -> {
                val cardBoundaryComparison = requireView().findViewById<CardView>(R.id.cardBoundaryComparision)
                highlightCardDelayed(cardBoundaryComparison, 800)
            }

            "best-partnership" -> {
                val cardBestPartnership = requireView().findViewById<CardView>(R.id.cardBestPartnership)
                highlightCardDelayed(cardBestPartnership, 1200)
            }

            "top-three-batsmen" -> {
               val cardTopFiveBatsMan = requireView().findViewById<CardView>(R.id.cardBestBatsman)
                highlightCardDelayed(cardTopFiveBatsMan, 1000)
            }

            "overs-comparison" -> {
                val cardOverComparison = requireView().findViewById<CardView>(R.id.cardOverComparision)
                highlightCardDelayed(cardOverComparison, 700)
            }

            "runs-comparison" -> {
                val cardRunComparison = requireView().findViewById<CardView>(R.id.cardRunComparision)
                highlightCardDelayed(cardRunComparison, 500)
            }

            else -> {

            }
        }
    }

    override fun onTooltipFailed(view: Tooltip.TooltipView?) {
    }

    /**
     * Every highlight waits a fixed 800 ms before scrolling, whatever value is passed; delay is
     * forwarded to scrollToView as the animation length. After the 300 ms post in
     * getPastMatchQuickInsights, the scroll therefore starts about 1.1 s after the quick insights
     * response.
     */
    private fun highlightCardDelayed(card: View, delay: Long) {

        Handler().postDelayed({
            scrollToView(card, delay)
        }, 800)
    }

    override fun onTooltipClose(
        view: Tooltip.TooltipView?,
        fromUser: Boolean,
        containsTouch: Boolean
    ) {
    }
}
