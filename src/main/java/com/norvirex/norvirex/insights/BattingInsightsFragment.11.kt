package com.norvirex.norvirex.insights

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BattingInsightsModel
import com.norvirex.norvirex.model.GraphConfig
import com.google.gson.Gson
import com.orhanobut.logger.Logger

class BattingInsightsFragment : Fragment(), Tooltip.Callback, View.OnClickListener {

    private var lastLoadTime: Long = 0L
    private var insightsModel: BattingInsightsModel? = null
    private var wagonWheelModel: BattingInsightsModel? = null
    private var graphConfig: GraphConfig? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    private var playerId: Int? = null
    private var animateCharts: Boolean = false
    private var filterInningsType: String? = null
    private var filterMatchType: String? = null
    private var fromDateFilter: String? = null
    private var endDate: String? = null
    private var ballType: String? = null
    private var ballType2: String? = null
    private var bowlerFilter: String? = null
    private var bowlingStyle: String? = null
    private var overs: String? = null
    private var matchInning: String? = null

    fun loadCurrentForm() {
        // playerId must be set before this is called; the !! throws on null before any request is
        // queued.
        ApiCallManager.enqueue(
            "getBattingCurrentForm", NorviRex.apiClient.getBattingCurrentForm(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                playerId!!,
                fromDateFilter, endDate, ballType, matchInning, overs, filterInningsType,
                ballType2, bowlerFilter, filterMatchType, bowlingStyle
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The response can arrive after the fragment is detached; without this guard
                    // requireView() would throw.
                    if (!isAdded) return
                    // On error the current-form card is hidden but the insight area is still
                    // shown, and the filter, deep-link and innings setup still run, so the rest of
                    // the screen does not depend on this call succeeding.
                    if (err != null) {
                        Logger.d("err $err")
                        requireView().findViewById<LinearLayout>(R.id.cardCurrentForm).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility =
                            View.VISIBLE
                        populateFilterSpinners()
                        handleDeepLink()
                        populateInningsOptions()
                        return
                    }
                    gson = Gson()

                    val json = response?.jsonObject
                    Logger.d("getBattingCurrentForm $json")
                    insightsModel = gson.fromJson(
                        json.toString(),
                        BattingInsightsModel::class.java
                    )
                    requireView().findViewById<TextView>(R.id.tvCurrentForm).text =
                        insightsModel?.graphConfig?.name
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).visibility =
                        if (!insightsModel?.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility =
                        if (!insightsModel?.graphConfig?.helpText.isNullOrBlank()) View.VISIBLE else View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility =
                        View.VISIBLE

                    // A null or empty current-form list hides the whole card and skips the
                    // adapter, the innings-count label and the statements.
                    if (insightsModel?.currentFormGraphData.isNullOrEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.cardCurrentForm).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.cardCurrentForm).visibility =
                            View.VISIBLE
                        lastMatchesAdapter = LastMatchesAdapter(
                            R.layout.raw_last_matches,
                            insightsModel?.currentFormGraphData,
                            false
                        )
                        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).adapter =
                            lastMatchesAdapter
                        requireView().findViewById<TextView>(R.id.tvCurrentFormInnings).text =
                            getString(
                                R.string.last_inning_count,
                                "${insightsModel?.currentFormGraphData?.size}"
                            )

                        // The "view all" link is shown only when five or more innings came back; 0
                        // to 4 items hide it, and a null list counts as 0.
                        if ((insightsModel?.currentFormGraphData?.size ?: 0) < 5) {
                            requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).visibility =
                                View.GONE
                        } else {
                            requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).visibility =
                                View.VISIBLE
                        }

                        setStatementData(
                            insightsModel?.statements,
                            requireView().findViewById<RecyclerView>(R.id.rvCurrentFormStatement),
                            requireView().findViewById(R.id.rawCurrentFormDivider),
                            0
                        )
                    }
                    // These run after the card is filled on success and also on the error path, so
                    // filters and deep links are set up either way.
                    populateFilterSpinners()
                    handleDeepLink()
                    populateInningsOptions()

                    // Pro users get a load log for the card; for everyone else the card data is
                    // covered by the lock overlay built from the graph config.
                    if (isUserPro()) {
                        logCardLoad(requireView().findViewById<TextView>(R.id.tvCurrentForm))
                    } else {
                        showLockOverlay(requireView().findViewById<LinearLayout>(R.id.layCurrentFormData), requireView().findViewById(R.id.viewCurrentFormLock), insightsModel?.graphConfig)
                    }
                }
            })
    }

    fun setupWagonWheel() {
        var isValidWheel = false
        // The bowling-type spinner and the validity scan are built only when wagon-wheel data
        // exists; otherwise the empty view is shown and the share icon is made invisible.
        if (!wagonWheelModel?.wagonWheelGraphData.isNullOrEmpty()) {
            // Items with a blank bowling type id are dropped and repeated ids keep only their
            // first item, so each type appears once in the spinner.
            val unique = wagonWheelModel?.wagonWheelGraphData!!
                .filter { !it.bowlingTypeId.isNullOrBlank() }
                .distinctBy { it.bowlingTypeId }

            val types = unique.map { it.bowlingTypeName.toString() }.toMutableList()
            // "All" is put at index 0, so spinner index n - 1... n maps to unique[n - 1] and index
            // 0 means no bowling-type filter.
            types.add(0, getString(R.string.all_bowling_type))
            requireView().findViewById<SmartMaterialSpinner<String?>>(R.id.spinnerWagonBowlingType)
                .apply {
                    setupSpinner(this, types, 0)
                }

            // The wheel is drawable once any item carries direction data that is not all zero
            for (pos in 0 until wagonWheelModel?.wagonWheelGraphData!!.size) {
                val wagon = wagonWheelModel?.wagonWheelGraphData!![pos]
                // An item counts only when degrees and percentage are not both "0"
                // (case-insensitive) and at least one is non-empty. Both fields are dereferenced
                // with !!, so a null in either throws here.
                if (!(wagon.wagonDegrees!!.equals("0", true) && wagon.wagonPercentage!!.equals("0", true)) && (!Utils.isEmptyString(
                        wagon.wagonDegrees
                    ) || !Utils.isEmptyString(wagon.wagonPercentage))
                ) {
                    isValidWheel = true
                    break
                }
            }
            if (isValidWheel) {
                // Drawing touches the view and starts a delayed reload, so it runs only while the
                // fragment is attached.
                if (isAdded) {
                    requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility =
                        View.GONE
                    requireView().findViewById<CardView>(R.id.cardWagonWheel).visibility =
                        View.VISIBLE
                    initWagonLegends()
                    drawWagonWheel(-1)
                    setFieldingPositionLabels()
                    // The graphs are reloaded 500 ms later through reloadGraphsIfAdded, which
                    // receives this fragment and can check attachment when the delay ends.
                    Handler().postDelayed({ reloadGraphsIfAdded(this) }, 500)
                    requireView().findViewById<TextView>(R.id.tvWagonWheelReset)
                        .setOnClickListener { onRefreshClick(this, it) }
                }
            } else {
                // With data present but no drawable direction, the ground is cleared and legends
                // and note hidden, yet the share icon stays visible below.
                requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility =
                    View.VISIBLE
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
                    .setDrawDataAll(ArrayList())
                requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility =
                    View.GONE
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround).clearWagonData()
                requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility =
                    View.GONE
            }
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
                .setDrawDataAll(ArrayList())
            requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility =
                View.GONE
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).clearWagonData()
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility =
                View.INVISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
        }

        // The lock overlay for the wagon wheel is applied whenever chart animation is off, after
        // either branch above.
        if (!animateCharts) {
            showLockOverlay(requireView().findViewById<LinearLayout>(R.id.layWagonWheelData), requireView().findViewById(R.id.viewWagonWheelLock), wagonWheelModel?.graphConfig)
        }
    }

    /**
     * The font is loaded from assets on every call, so typefaceName must be a valid asset path or
     * createFromAsset fails; color is a resource id resolved through ContextCompat.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(requireActivity().assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(requireActivity(), color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = fontSize
        return paint
    }

    /**
     * Maps a run value to its label; 7 is used for outs, and 3, 5 or any other value yields an
     * empty string.
     */
    fun getRunType(run: Int): String {
        return when (run) {
            0 -> getString(R.string.zeores)
            1 -> getString(R.string.singles)
            2 -> getString(R.string._2s)
            4 -> getString(R.string.fours_label)
            6 -> getString(R.string.sixes)
            7 -> getString(R.string.outs)
            else -> ""
        }
    }

}
