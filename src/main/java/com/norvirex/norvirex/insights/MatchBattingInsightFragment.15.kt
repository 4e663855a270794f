package com.norvirex.norvirex.insights

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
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
import com.norvirex.norvirex.model.RunComparisionModel
import com.google.gson.Gson
import java.util.ArrayList

class MatchBattingInsightFragment : Fragment(), InsightsFilter, View.OnClickListener,
    Tooltip.Callback, NestedScrollView.OnScrollChangeListener {


    internal var matchId: Int = 0
    internal lateinit var matchScoreModel: MatchScoreModel
    internal lateinit var bestPartnershipModel: BestPartnershipModel
    internal lateinit var boundaryComparisonModel: BoundaryComparisonModel
    internal lateinit var bestBatsmanInInningModel: BestBatsmanInInningModel
    internal lateinit var bestFiveOver: BestFiveOverModel
    internal lateinit var maidenOverInInningModel: MaidenOverInInningModel
    internal lateinit var overComparisonModel: OverComparisonModel
    internal lateinit var highestRunInOverModel: HighestRunInOverModel
    internal lateinit var runComparisionModel: RunComparisionModel
    /**
     * Both filters start at 1 and are passed as the preselected position when the dialog opens.
     */
    private var bestPartnershipFilter: Int? = 1
    private var filterValueFive: Int? = 1
    private var bestBatsmanAdapter: BestBatsmanAdapter? = null
    private var filterList: ArrayList<FilterModel>? = null
    internal lateinit var gson: Gson

    internal lateinit var shareView:View
    private var shareText : String? = null


    private var cardKey: String? = null

    // Returns true only the first time the view is fully visible while its tag is 1.
    private fun checkFullyVisibleOnce(v: View?): Boolean {
        val actualPosition = Rect()
        // The rectangle is in the view's own coordinates, so a height equal to the view's height
        // means no part of it is clipped by the scroll container.
        if (v!!.getLocalVisibleRect(actualPosition)) {
            val isVisible =
                v.tag as Int == 1 && actualPosition.height() >= v.height
            if (isVisible) {
                // Clearing the tag to 0 makes later calls return false, so the caller reacts to
                // full visibility at most once per view.
                v.tag = 0
                return true
            }
        }
        return false
    }

    private fun showFilterDialog(type: String, selectedPos: Int) {
        // Filters are rebuilt before each dialog so the list passed below reflects current state.
        populateFilters()
        val filterSingleFragment = FilterDialogFragmentKt.newInstance()
        filterSingleFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val queryBundle = Bundle()
        queryBundle.putString("dialog_title", getString(R.string.select_filter_type))
        queryBundle.putString("filterType", type)
        // The cast needs filterList to be non-null and to hold Parcelable items; a null list
        // throws here.
        queryBundle.putParcelableArrayList("filter_data", filterList as ArrayList<out Parcelable>)
        queryBundle.putInt("selectedFilter", selectedPos)
        filterSingleFragment.arguments = queryBundle
        filterSingleFragment.isCancelable = true
        // The dialog reports its choice back through the target fragment, which is why this
        // fragment implements InsightsFilter.
        filterSingleFragment.setTargetFragment(this, 0)
        val fm = requireActivity().supportFragmentManager
        filterSingleFragment.show(fm, "fragment_alert")
    }

    /**
     * Matching is case-insensitive; a null or unknown name falls through to the empty branch and
     * nothing is highlighted.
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
               // The "top-three-batsmen" key maps to the cardBestBatsman view.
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
     * The card scroll always starts 800 ms after this call; the per-card delay is passed on to
     * scrollToView rather than used as the post delay, so changing it here does not change when
     * the scroll begins.
     */
    private fun highlightCardDelayed(card: View, delay: Long) {

        // Handler() with no Looper binds to the calling thread's looper, so this must be called
        // from a thread that has one, such as the main thread.
        Handler().postDelayed({
            scrollToView(this,card,delay)
        }, 800)
    }


    override fun onTooltipClose(
        view: Tooltip.TooltipView?,
        fromUser: Boolean,
        containsTouch: Boolean
    ) {
    }

}
