/*
 * Shows a finished match's fielding insights: cards for dropped catches, brilliant catches, runs
 * lost and runs saved, plus a fielding wagon wheel, each filled from its own API call for the
 * match id taken from the activity intent. Dropped catches load as soon as the view is set up. The
 * other sections start tagged 1 and load the first time the scroll listener finds them fully on
 * screen; onStop re-arms any that are still pending. Each response is parsed into a model field,
 * which then feeds the section's tooltip, share text, title and the lock overlay shown to users
 * who are not pro. Sharing stores the view, text and title, hides the icons, checks storage
 * permission and renders a composed bitmap for the share sheet.
 */
package com.norvirex.norvirex.insights

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.BlurDrawable
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FieldingInsightsData
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.MatchFieldingInsihgtsModel
import com.norvirex.norvirex.model.PlayerWagonWheelData
import com.norvirex.norvirex.model.StatesModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.scorecard.RunTypeAdapter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_match_fielding_insights.*
import kotlin.jvm.internal.Ref

class MatchFieldingInsightFragment : Fragment(), InsightsFilter, Tooltip.Callback {

    /**
     * Each card's parsed response; null until that card's call succeeds, so before then the info
     * and video handlers do nothing and the share handlers store null text and title.
     */
    private var droppedCatchModel: MatchFieldingInsihgtsModel? = null
    private var brilliantCatchModel: MatchFieldingInsihgtsModel? = null
    /**
     * Read from the "match_id" intent extra in initViews, 0 when absent; sent with every insight
     * request and every analytics event.
     */
    internal var matchId: Int = 0
    /**
     * lateinit: a new Gson is assigned inside each load callback just before parsing, so reading
     * it before the first response arrives throws.
     */
    internal lateinit var gson: Gson
    private var runsSavedModel: MatchFieldingInsihgtsModel? = null
    private var runsLostModel: MatchFieldingInsihgtsModel? = null
    /**
     * Supplies the title and share text used by the wagon wheel share and filter handlers.
     */
    internal var playerWagonWheelData: PlayerWagonWheelData? = null
    /**
     * Regular font loaded once in initViews and applied to tooltip text.
     */
    private var typeface: Typeface? = null
    /**
     * Info icon of the tooltip currently shown; the tooltip callbacks tint it green while visible,
     * then set it back to gray and clear it on hide.
     */
    private var tooltipAnchor: SquaredImageView? = null
    /**
     * Copied from the tapped card's model before sharing, because shareImage may run later, from
     * the permission result.
     */
    private var shareText: String? = null
    private var shareTitle: String? = null
    /**
     * Innings filter options for the wagon wheel dialog. Index 0 is the "All" entry with id "-1",
     * followed by the response's player filter entries; selectedFilter indexes into this list.
     */
    private var filterList = ArrayList<FilterModel>()
    /**
     * Shots from the last wagon wheel response; null until one arrives, which onStop uses to
     * decide whether the wheel must load again.
     */
    private var wagonWheelItems: List<WagonWheelDataItem>? = null
    /**
     * Position in filterList chosen in the filter dialog; 0 means all innings.
     */
    private var selectedFilter = 0
    /**
     * View captured into the share bitmap; each share handler sets it before shareCurrentCard,
     * since getShareBitmap reads it unconditionally.
     */
    internal lateinit var shareView: View

    /**
     * Shared by the unlock row inside every lock overlay; wired in initViews.
     */
    private val proClickListener = View.OnClickListener {
        onProClick(it)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_match_fielding_insights, container, false)
        return view
    }

    /**
     * Request code 102 is the one used by the permission dialog's action button. The permission is
     * checked again instead of reading grantResults: granted goes on to share, otherwise the icons
     * hidden for the share are restored and an error bar is shown.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareImage()
            } else {
                setShareIconsVisible(true)
                activity?.showBottomErrorBar(getString(R.string.permission_not_granted))
            }
        }
    }

    /**
     * Cancels the pending insight calls by tag. The wagon wheel request is enqueued under the
     * "getSavedRuns" tag, so the last cancel also covers it.
     */
    override fun onStop() {
        super.onStop()
        ApiCallManager.cancelCall("getDroppedCatch")
        ApiCallManager.cancelCall("getBrilliantCatch")
        ApiCallManager.cancelCall("getMissedRuns")
        ApiCallManager.cancelCall("getSavedRuns")
        // Sections still waiting for data get their tag back, so a later scroll loads them again.
        if (layBrilliantCatch.visibility == View.INVISIBLE) layBrilliantCatch.tag = 1
        if (layRunsLost.visibility == View.INVISIBLE) layRunsLost.tag = 1
        if (layRunsSaved.visibility == View.INVISIBLE) layRunsSaved.tag = 1
        if (wagonWheelItems == null) layWagonWheel.tag = 1
    }

    /**
     * Swaps the anchor icon back to gray and forgets it, so a later tooltip does not recolor a
     * stale icon.
     */
    override fun onTooltipHidden(view: Tooltip.TooltipView?) {
        tooltipAnchor?.setImageResource(R.drawable.help_gray_18)
        tooltipAnchor = null
    }

    override fun onTooltipFailed(view: Tooltip.TooltipView?) {
    }

    override fun onTooltipClose(tooltip: Tooltip.TooltipView?, fromUser: Boolean, containsTouch: Boolean) {
    }

    /**
     * tooltipAnchor is set in showToolTip before show(), so here it is the icon that opened this
     * tooltip.
     */
    override fun onTooltipShown(view: Tooltip.TooltipView?) {
        tooltipAnchor?.setImageResource(R.drawable.ic_help_green_18)
    }

    /**
     * initViews must run first: it reads matchId and starts the first load, and the listeners set
     * up afterwards depend on views it has configured.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        // Legend row 0 is the "All" entry that showWagonWheelData adds, mapped to "-1", which
        // draws every shot left after the innings filter; other rows pass their StatesModel type,
        // which filterWagonWheelData matches against its type codes.
        recycleLegend.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (position == 0) {
                    filterWagonWheelData("-1")
                } else {
                    val item = adapter.data[position] as StatesModel
                    filterWagonWheelData(item.type)
                }
            }
        })
        ivFilterWagonWheel.setOnClickListener(::onWagonWheelFilterClick)
        ivShareDroppedCatch.setOnClickListener(::onDroppedCatchShareClick)
        ivInfoDroppedCatch.setOnClickListener(::onDroppedCatchInfoClick)
        ivShareBrilliantCatch.setOnClickListener(::onBrilliantCatchShareClick)
        ivInfoBrilliantCatch.setOnClickListener(::onBrilliantCatchInfoClick)
        ivShareRunsLost.setOnClickListener(::onRunsLostShareClick)
        ivInfoRunsLost.setOnClickListener(::onRunsLostInfoClick)
        ivShareRunsSaved.setOnClickListener(::onRunsSavedShareClick)
        ivInfoRunsSaved.setOnClickListener(::onRunsSavedInfoClick)
        ivShareWagonWheel.setOnClickListener(::onWagonWheelShareClick)
        ivVideo.setOnClickListener(::onVideoClick)
    }

    /**
     * The tooltip and the "info" event happen only when the model and its help text are loaded;
     * before that the tap does nothing.
     */
    private fun onRunsLostInfoClick(view: View) {
        runsLostModel?.helpText?.let {
            showToolTip(ivInfoRunsLost, it, 0)
            logActionEvent(runsLostModel?.title, "info")
        }
    }

    /**
     * Called on every scroll change. Each check can return true only once per armed tag, so a load
     * starts a single time even though this method runs many times. The wagon wheel first loads
     * with "-1", meaning all innings.
     */
    private fun onScrollChanged() {
        val scrollBounds = Rect()
        nestedScrollView!!.getHitRect(scrollBounds)
        if (isFullyVisible(layBrilliantCatch)) {
            loadBrilliantCatch()
        }
        if (isFullyVisible(layRunsLost)) {
            loadRunsLost()
        }
        if (isFullyVisible(layRunsSaved)) {
            loadRunsSaved()
        }
        if (isFullyVisible(layWagonWheel)) {
            loadWagonWheelData("-1")
        }
    }

    private fun onProClick(view: View?) {
        (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
    }

    // A section loads once: its tag is 1 until it has been fully scrolled into view.
    private fun isFullyVisible(view: View?): Boolean {
        val visibleBounds = Rect()
        // getLocalVisibleRect returns false when the view is entirely off screen. A clipped view
        // fails the height check: a 400 px section with 300 px showing gives 300 < 400, so it
        // stays armed with tag 1. Every view passed here gets an Int tag in initViews before the
        // listener is added.
        if (view!!.getLocalVisibleRect(visibleBounds)) {
            if ((view.tag as Int) == 1 && visibleBounds.height() >= view.height) {
                view.tag = 0
                return true
            }
        }
        return false
    }

    /**
     * Used by the delayed redraw in refreshWagonWheel.
     */
    private fun showAllWagonWheel() {
        filterWagonWheelData("-1")
    }

    /**
     * The action button asks for storage permission with code 102, and the answer arrives in
     * onRequestPermissionsResult; cancel just brings back the icons hidden for sharing.
     */
    private fun onPermissionDialogClick(view: View?) {
        when (view!!.id) {
            R.id.btnAction -> requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
            R.id.btnCancel -> setShareIconsVisible(true)
        }
    }

    /**
     * When the lock overlay is visible, the filter opens the pro sheet instead. Otherwise the
     * dialog gets filterList, the current index and this fragment as target, under the event type
     * "filterWagonWheel" that onApplyFilter handles.
     */
    private fun onWagonWheelFilterClick(view: View?) {
        if (viewWagonWheelLock.isVisible) {
            (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
            return
        }

        val ft: FragmentManager = requireActivity().supportFragmentManager
        val fragment = FilterDialogFragmentKt.newInstance()
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val bundle = Bundle()
        bundle.putString("dialog_title", getString(R.string.filter))
        bundle.putString("filterType", "filterWagonWheel")
        bundle.putParcelableArrayList("filter_data", filterList)
        bundle.putInt("selectedFilter", selectedFilter)
        fragment.arguments = bundle
        fragment.isCancelable = true
        fragment.setTargetFragment(this, 0)
        fragment.show(ft, "fragment_alert")

        logActionEvent(playerWagonWheelData?.title, "filter")
    }

    /**
     * A locked card opens the pro sheet instead of sharing. Otherwise the card view, share text
     * and title go into fields before shareCurrentCard, because shareImage may run later from the
     * permission callback and reads them from there.
     */
    private fun onDroppedCatchShareClick(view: View) {
        if (viewDroppedCatchLock.isVisible) {
            (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
            return
        }
        shareView = cardDroppedCatch
        shareText = droppedCatchModel?.shareText
        shareTitle = droppedCatchModel?.title
        shareCurrentCard()
    }

    /**
     * Same flow as the dropped catch share, for the runs saved card.
     */
    private fun onRunsSavedShareClick(view: View?) {
        if (viewRunsSavedLock.isVisible) {
            (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
            return
        }
        shareView = cardRunsSaved
        shareText = runsSavedModel?.shareText
        shareTitle = runsSavedModel?.title
        shareCurrentCard()
    }

    /**
     * Shows the runs saved help text only once the model is loaded.
     */
    private fun onRunsSavedInfoClick(view: View) {
        runsSavedModel?.helpText?.let {
            showToolTip(ivInfoRunsSaved, it, 0)
            logActionEvent(runsSavedModel?.title, "info")
        }
    }

    /**
     * Same share flow as the cards, but the ground view itself is captured rather than a card.
     */
    private fun onWagonWheelShareClick(view: View) {
        if (viewWagonWheelLock.isVisible) {
            (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
            return
        }
        shareView = ivGround
        shareText = playerWagonWheelData?.shareText
        shareTitle = playerWagonWheelData?.title
        shareCurrentCard()
    }

    /**
     * Plays only the dropped catch model's help video, starting at 0 seconds, and only when that
     * id is not empty.
     */
    private fun onVideoClick(view: View) {
        if (!Utils.isEmptyString(droppedCatchModel?.helpVideo)) {
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", droppedCatchModel?.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            logActionEvent(droppedCatchModel?.title, "video")
        }
    }

    /**
     * Shows the dropped catch help text only once the model is loaded.
     */
    private fun onDroppedCatchInfoClick(view: View) {
        droppedCatchModel?.helpText?.let {
            showToolTip(ivInfoDroppedCatch, it, 0)
            logActionEvent(droppedCatchModel?.title, "info")
        }
    }

    /**
     * Same share flow as the dropped catch card, for the brilliant catch card.
     */
    private fun onBrilliantCatchShareClick(view: View) {
        if (viewBrilliantCatchLock.isVisible) {
            (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
            return
        }
        shareView = cardBrilliantCatch
        shareText = brilliantCatchModel?.shareText
        shareTitle = brilliantCatchModel?.title
        shareCurrentCard()
    }

    /**
     * Shows the brilliant catch help text only once the model is loaded.
     */
    private fun onBrilliantCatchInfoClick(view: View?) {
        brilliantCatchModel?.helpText?.let {
            showToolTip(ivInfoBrilliantCatch, it, 0)
            logActionEvent(brilliantCatchModel?.title, "info")
        }
    }

    /**
     * Same share flow as the dropped catch card, for the runs lost card.
     */
    private fun onRunsLostShareClick(view: View?) {
        if (viewRunsLostLock.isVisible) {
            (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
            return
        }
        shareView = cardRunsLost
        shareText = runsLostModel?.shareText
        shareTitle = runsLostModel?.title
        shareCurrentCard()
    }

    /**
     * Icons are hidden first so they are absent from the captured bitmap. They come back in
     * shareImage, on dialog cancel, on permission denial or when the bitmap fails. The share event
     * is logged even while the permission is still pending.
     */
    private fun shareCurrentCard() {
        setShareIconsVisible(false)
        checkPermissionAndShare()

        logActionEvent(shareTitle, "share")
    }

    /**
     * Pattern shared by the four card loaders: show progress, enqueue under a tag, drop the
     * response if the fragment is detached, hide the card on error, else parse, flatten and bind.
     * For example, two innings with 3 and 2 rows give a list of 5, where rows 0 and 3 carry their
     * innings title.
     */
    private fun loadBrilliantCatch() {
        val progressDialog = Utils.showProgress(activity, true)

        ApiCallManager.enqueue("getBrilliantCatch", NorviRex.apiClient.getBrilliantCatch(Utils.udid(activity), NorviRex.getApp().accessToken, matchId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // A detached fragment has no views to bind, so the callback stops before touching
                // any view.
                if (!isAdded) {
                    return
                }
                Utils.hideProgress(progressDialog)
                // On an error the whole card is hidden rather than showing the no-data text.
                if (err != null) {
                    Logger.d("getBrilliantCatch err $err")
                    cardBrilliantCatch.visibility = View.GONE
                } else {
                    gson = Gson()
                    // The cast requires the response data to be a JsonObject; it is turned back
                    // into a string for Gson.
                    val data = response?.data as JsonObject
                    Logger.d("getBrilliantCatch $data")

                    brilliantCatchModel =
                            gson.fromJson(data.toString(), MatchFieldingInsihgtsModel::class.java)
                    tvBrilliantCatchTitle.text = brilliantCatchModel?.title

                    val list = ArrayList<FieldingInsightsData>()
                    // The inner loop uses fieldingData!!, so each innings in the response must
                    // carry a fielding list.
                    if (brilliantCatchModel?.inning != null) {
                        for (i in 0 until brilliantCatchModel?.inning!!.size) {
                            for (j in 0 until brilliantCatchModel?.inning?.get(i)?.fieldingData!!.size) {
                                // Only the first row of each innings gets the innings title.
                                if (j == 0) {
                                    brilliantCatchModel?.inning?.get(i)?.fieldingData?.get(j)?.inningTitle = brilliantCatchModel?.inning?.get(i)?.title

                                }
                                brilliantCatchModel?.inning?.get(i)?.fieldingData?.get(j)?.let {
                                    list.add(
                                            it
                                    )
                                }
                            }
                        }
                    }

                    // The list is never null here, so this branch runs exactly when at least one
                    // fielding row came back.
                    if (!list.isNullOrEmpty()) {
                        layBrilliantCatch.visibility = View.VISIBLE
                        recycleBrilliantCatch.isNestedScrollingEnabled = false
                        recycleBrilliantCatch.layoutManager =
                                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

                        val groundAdapter =
                                MatchFieldingInsightsAdapterKt(
                                        R.layout.raw_match_fielding_insights,
                                        list
                                    , "brilliant_catch"
                                )

                        recycleBrilliantCatch.adapter = groundAdapter
                        tvBrilliantCatchNoData.visibility = View.GONE

                        logViewEvent(brilliantCatchModel?.title)

                        // The overlay is posted 1000 ms later, after the new rows have had time to
                        // lay out, because it is built over lnrBrilliantCatchData.
                        lnrBrilliantCatchData.postDelayed({
                            showLockOverlay(viewBrilliantCatchLock, lnrBrilliantCatchData, brilliantCatchModel)
                        }, 1000)
                    } else {
                        // With no rows, the section stays visible with its no-data text rather
                        // than disappearing.
                        layBrilliantCatch.visibility = View.VISIBLE
                        tvBrilliantCatchNoData.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * Called directly from initViews. Unlike the other cards, an empty result toggles the list
     * view rather than the whole section.
     */
    private fun loadDroppedCatch() {
        var progressDialog = Utils.showProgress(activity, true)

        ApiCallManager.enqueue("getDroppedCatch", NorviRex.apiClient.getDroppedCatch(Utils.udid(activity), NorviRex.getApp().accessToken, matchId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                Utils.hideProgress(progressDialog)
                // On an error the dropped catch card is hidden.
                if (err != null) {
                    Logger.d("getDroppedCatch err $err")
                    cardDroppedCatch.visibility = View.GONE
                } else {
                    gson = Gson()
                    val data = response?.data as JsonObject
                    Logger.d("getDroppedCatch $data")

                    droppedCatchModel =
                            gson.fromJson(data.toString(), MatchFieldingInsihgtsModel::class.java)
                    tvDroppedCatchTitle.text = droppedCatchModel?.title

                    val list = ArrayList<FieldingInsightsData>()
                    if (droppedCatchModel?.inning != null) {
                        for (i in 0 until droppedCatchModel?.inning!!.size) {
                            for (j in 0 until droppedCatchModel?.inning?.get(i)?.fieldingData!!.size) {
                                if (j == 0) {
                                    droppedCatchModel?.inning?.get(i)?.fieldingData?.get(j)?.inningTitle = droppedCatchModel?.inning?.get(i)?.title

                                }
                                droppedCatchModel?.inning?.get(i)?.fieldingData?.get(j)?.let {
                                    list.add(
                                            it
                                    )
                                }
                            }
                        }
                    }

                    // Same flattening result as in loadBrilliantCatch; the adapter is told
                    // "dropped_catch".
                    if (!list.isNullOrEmpty()) {
                        recycleDroppedCatch.visibility = View.VISIBLE
                        recycleDroppedCatch.isNestedScrollingEnabled = false
                        recycleDroppedCatch.layoutManager =
                                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

                        val groundAdapter =
                                MatchFieldingInsightsAdapterKt(
                                        R.layout.raw_match_fielding_insights,
                                        list
                                    , "dropped_catch"
                                )

                        recycleDroppedCatch.adapter = groundAdapter
                        tvDroppedCatchNoData.visibility = View.GONE

                        logViewEvent(droppedCatchModel?.title)
                        // Overlay over the dropped catch rows, posted 800 ms after binding.
                        lnrDroppedCatchData.postDelayed({
                            showLockOverlay(viewDroppedCatchLock, lnrDroppedCatchData, droppedCatchModel)
                        }, 800)
                    } else {
                        // Empty result: the list is removed and the no-data text is shown in its
                        // place.
                        recycleDroppedCatch.visibility = View.GONE
                        tvDroppedCatchNoData.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * Runs lost comes from the missed runs endpoint, and its adapter is told "runs_missed".
     */
    private fun loadRunsLost() {
        var progressDialog = Utils.showProgress(activity, true)

        // Tagged "getMissedRuns", which onStop cancels.
        ApiCallManager.enqueue("getMissedRuns", NorviRex.apiClient.getMissedRuns(Utils.udid(activity), NorviRex.getApp().accessToken, matchId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                Utils.hideProgress(progressDialog)
                if (err != null) {
                    Logger.d("getMissedRuns err $err")
                    cardRunsLost.visibility = View.GONE
                } else {
                    gson = Gson()
                    val data = response?.data as JsonObject
                    Logger.d("getMissedRuns $data")

                    runsLostModel =
                            gson.fromJson(data.toString(), MatchFieldingInsihgtsModel::class.java)
                    tvRunsLostTitle.text = runsLostModel?.title

                    val list = ArrayList<FieldingInsightsData>()
                    if (runsLostModel?.inning != null) {
                        for (i in 0 until runsLostModel?.inning!!.size) {
                            for (j in 0 until runsLostModel?.inning?.get(i)?.fieldingData!!.size) {
                                if (j == 0) {
                                    runsLostModel?.inning?.get(i)?.fieldingData?.get(j)?.inningTitle = runsLostModel?.inning?.get(i)?.title

                                }
                                runsLostModel?.inning?.get(i)?.fieldingData?.get(j)?.let {
                                    list.add(
                                            it
                                    )
                                }
                            }
                        }
                    }

                    // Non-empty result: the section is shown and the list bound with the
                    // "runs_missed" adapter type.
                    if (!list.isNullOrEmpty()) {
                        layRunsLost.visibility = View.VISIBLE
                        recycleRunsLost.isNestedScrollingEnabled = false
                        recycleRunsLost.layoutManager =
                                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

                        val groundAdapter =
                                MatchFieldingInsightsAdapterKt(
                                        R.layout.raw_match_fielding_insights,
                                        list
                                    , "runs_missed"
                                )

                        recycleRunsLost.adapter = groundAdapter
                        tvRunsLostNoData.visibility = View.GONE

                        logViewEvent(runsLostModel?.title)

                        // Overlay over the runs lost rows after 800 ms.
                        lnrRunsLostData.postDelayed({
                            showLockOverlay(viewRunsLostLock, lnrRunsLostData, runsLostModel)
                        }, 800)
                    } else {
                        layRunsLost.visibility = View.VISIBLE
                        tvRunsLostNoData.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * Runs saved card; same flow, with the adapter told "runs_saved".
     */
    private fun loadRunsSaved() {
        var progressDialog = Utils.showProgress(activity, true)

        // Tagged "getSavedRuns", the same tag the wagon wheel request uses.
        ApiCallManager.enqueue("getSavedRuns", NorviRex.apiClient.getSavedRuns(Utils.udid(activity), NorviRex.getApp().accessToken, matchId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                Utils.hideProgress(progressDialog)
                if (err != null) {
                    Logger.d("getSavedRuns err $err")
                    cardRunsSaved.visibility = View.GONE
                } else {
                    gson = Gson()
                    val data = response?.data as JsonObject
                    Logger.d("getSavedRuns $data")

                    runsSavedModel =
                            gson.fromJson(data.toString(), MatchFieldingInsihgtsModel::class.java)
                    tvRunsSavedTitle.text = runsSavedModel?.title

                    val list = ArrayList<FieldingInsightsData>()
                    if (runsSavedModel?.inning != null) {
                        for (i in 0 until runsSavedModel?.inning!!.size) {
                            for (j in 0 until runsSavedModel?.inning?.get(i)?.fieldingData!!.size) {
                                if (j == 0) {
                                    runsSavedModel?.inning?.get(i)?.fieldingData?.get(j)?.inningTitle = runsSavedModel?.inning?.get(i)?.title

                                }
                                runsSavedModel?.inning?.get(i)?.fieldingData?.get(j)?.let {
                                    list.add(
                                            it
                                    )
                                }
                            }
                        }
                    }

                    // Non-empty result: the section is shown and the list bound with the
                    // "runs_saved" adapter type.
                    if (!list.isNullOrEmpty()) {
                        layRunsSaved.visibility = View.VISIBLE
                        recycleRunsSaved.isNestedScrollingEnabled = false
                        recycleRunsSaved.layoutManager =
                                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

                        val groundAdapter =
                                MatchFieldingInsightsAdapterKt(
                                        R.layout.raw_match_fielding_insights,
                                        list
                                    , "runs_saved"
                                )

                        recycleRunsSaved.adapter = groundAdapter

                        logViewEvent(runsSavedModel?.title)

                        // Overlay over the runs saved rows after 800 ms.
                        lnrRunsSavedData.postDelayed({
                            showLockOverlay(viewRunsSavedLock, lnrRunsSavedData, runsSavedModel)
                        }, 800)
                    } else {
                        layRunsSaved.visibility = View.VISIBLE
                        tvRunsSavedNoData.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    /** GetWagonWheelDataCallback hides the progress, sets the card's title and draws the wheel, or on an error shows the empty view. */
    private fun loadWagonWheelData(inning: String) {
        // The progress dialog is wrapped in a Ref.ObjectRef and passed to
        // GetWagonWheelDataCallback together with this fragment.
        val progressDialog = Ref.ObjectRef<Dialog>().apply { element = Utils.showProgress(activity, true) }
        // inning is "-1" for all innings or a filterList id chosen in the filter dialog.
        ApiCallManager.enqueue("getSavedRuns", NorviRex.apiClient.getFieldingWagonWheelData(Utils.udid(activity), NorviRex.getApp().accessToken, matchId, inning)
                , GetWagonWheelDataCallback(progressDialog, this))
    }

    /**
     * matchId must be read before loadDroppedCatch, since the request is built with it.
     */
    private fun initViews() {
        this.matchId = requireActivity().intent.getIntExtra("match_id", 0)
        typeface = Typeface.createFromAsset(requireActivity().assets, getString(R.string.font_sourcesans_pro_regular))

        loadDroppedCatch()

        // INVISIBLE keeps each section's layout space, so the visible-height test in
        // isFullyVisible can work on it; onStop also treats INVISIBLE as still unloaded.
        layBrilliantCatch.visibility = View.INVISIBLE
        layRunsLost.visibility = View.INVISIBLE
        layRunsSaved.visibility = View.INVISIBLE

        // Tag 1 arms the lazy load; isFullyVisible sets it to 0 when the section's load starts.
        layBrilliantCatch.tag = 1
        layRunsLost.tag = 1
        layRunsSaved.tag = 1
        // The wagon wheel keeps its own visibility; its pending state is tracked by
        // wagonWheelItems instead.
        layWagonWheel.tag = 1

        // Every scroll in the view tree runs onScrollChanged, which starts the loads for sections
        // that are now fully visible.
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener { onScrollChanged() }

        // Each lock overlay's unlock row opens the pro sheet through proClickListener.
        viewDroppedCatchLock.findViewById<LinearLayout>(R.id.lnrUnlockPro).setOnClickListener(proClickListener)
        viewBrilliantCatchLock.findViewById<LinearLayout>(R.id.lnrUnlockPro)
            .setOnClickListener(proClickListener)
        viewRunsLostLock.findViewById<LinearLayout>(R.id.lnrUnlockPro).setOnClickListener(proClickListener)
        viewRunsSavedLock.findViewById<LinearLayout>(R.id.lnrUnlockPro).setOnClickListener(proClickListener)
        viewWagonWheelLock.findViewById<LinearLayout>(R.id.lnrUnlockPro).setOnClickListener(proClickListener)
    }

    /**
     * A null response leaves everything unchanged. Otherwise the filter list and the legend are
     * rebuilt from scratch, each with "All" at index 0. A response with two player filters gives a
     * filterList of size 3, where selectedFilter 2 picks the second one.
     */
    internal fun showWagonWheelData(playerWagonWheelData: PlayerWagonWheelData?) {
        if (playerWagonWheelData == null) {
            return
        }
        // Cleared first so repeated responses do not pile up duplicate entries.
        filterList.clear()
        filterList.add(FilterModel("-1", "All", true))
        if (playerWagonWheelData.wagonWheelPlayerFilter != null) {
            filterList.addAll(playerWagonWheelData.wagonWheelPlayerFilter!!)
        }

        val listStats = ArrayList<StatesModel>()
        listStats.add(StatesModel("All"))
        if (playerWagonWheelData.wagonWheelStatistics != null) {
            listStats.addAll(playerWagonWheelData.wagonWheelStatistics!!)
        }
        // The legend is a horizontal list whose first row is the "All" entry added above.
        layBottomStats.visibility = View.VISIBLE
        val groundAdapter = RunTypeAdapter(
                activity,
                R.layout.raw_wagon_fielding_legends,
                listStats,
                true
        )
        val gridLayoutManager =
                LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        recycleLegend.layoutManager = gridLayoutManager
        recycleLegend.isNestedScrollingEnabled = false
        recycleLegend.adapter = groundAdapter

        // Stored before refreshing, because refreshWagonWheel and filterWagonWheelData read the
        // field rather than a parameter.
        wagonWheelItems = playerWagonWheelData.wagonWheelData
        refreshWagonWheel()
    }

    /**
     * The event key "carName" is sent as written. Analytics exceptions are printed and never reach
     * the UI.
     */
    private fun logActionEvent(cardName: String?, action: String) {
        try {
            FirebaseHelper.getInstance(activity).logEvent("past_match_fielding_insights_action", "carName", cardName, "matchId", matchId.toString(), "actionType", action)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * internal; logs a card view under the "past_match_fielding_insights" event.
     */
    internal fun logViewEvent(cardName: String?) {
        try {
            FirebaseHelper.getInstance(activity).logEvent("past_match_fielding_insights", "carName", cardName, "matchId", matchId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pro users never see the overlay. It appears when the model is missing or isLocked is
     * non-zero; the message and button are hidden when their text is null or empty.
     */
    private fun showLockOverlay(overlayView: View, bgView: View, graphConfig: MatchFieldingInsihgtsModel?) {
        if ((activity as PastMatchInsightActivityKT).isUserPro) return
        if (graphConfig == null || graphConfig.isLocked != 0) {

            overlayView.findViewById<TextView>(R.id.tvLockMessage).visibility = if (graphConfig?.lockText.isNullOrEmpty()) View.GONE else View.VISIBLE
            overlayView.findViewById<Button>(R.id.tvLockAction).visibility = if (graphConfig?.lockButtonText.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Lock texts are parsed as HTML; missing text becomes an empty string.
            overlayView.findViewById<TextView>(R.id.tvLockMessage).text = Html.fromHtml(graphConfig?.lockText.orEmpty())
            overlayView.findViewById<Button>(R.id.tvLockAction).text = Html.fromHtml(graphConfig?.lockButtonText.orEmpty())

            // The overlay's background is a BlurDrawable made from the content view below it with
            // a value of 30, and the overlay is then shown through Utils.animateVisible.
            overlayView.background = BlurDrawable(bgView, 30)
            Utils.animateVisible(overlayView)

        }
    }

    /**
     * Wagon wheel counterpart of showLockOverlay, taking the wagon wheel model's lock fields.
     */
    internal fun showWagonWheelLockOverlay(overlayView: View, bgView: View, graphConfig: PlayerWagonWheelData?) {
        if ((activity as PastMatchInsightActivityKT).isUserPro) return
        if (graphConfig == null || graphConfig.isLocked != 0) {

            overlayView.findViewById<TextView>(R.id.tvLockMessage).visibility = if (graphConfig?.lockText.isNullOrEmpty()) View.GONE else View.VISIBLE
            overlayView.findViewById<Button>(R.id.tvLockAction).visibility = if (graphConfig?.lockButtonText.isNullOrEmpty()) View.GONE else View.VISIBLE
            overlayView.findViewById<TextView>(R.id.tvLockMessage).text = Html.fromHtml(graphConfig?.lockText.orEmpty())
            overlayView.findViewById<Button>(R.id.tvLockAction).text = Html.fromHtml(graphConfig?.lockButtonText.orEmpty())

            overlayView.background = BlurDrawable(bgView, 30)
            Utils.animateVisible(overlayView)

        }
    }

    /**
     * Covers only the four card icons; the wagon wheel icons are made visible in
     * filterWagonWheelData.
     */
    private fun setShareIconsVisible(isShow: Boolean) {
        ivInfoDroppedCatch.visibility = if (isShow) View.VISIBLE else View.GONE
        ivShareDroppedCatch.visibility = if (isShow) View.VISIBLE else View.GONE
        ivInfoBrilliantCatch.visibility = if (isShow) View.VISIBLE else View.GONE
        ivShareBrilliantCatch.visibility = if (isShow) View.VISIBLE else View.GONE
        ivInfoRunsLost.visibility = if (isShow) View.VISIBLE else View.GONE
        ivShareRunsLost.visibility = if (isShow) View.VISIBLE else View.GONE
        ivInfoRunsSaved.visibility = if (isShow) View.VISIBLE else View.GONE
        ivShareRunsSaved.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Filters in two stages. First by innings: selectedFilter 0 keeps every shot, otherwise only
     * shots whose inning string equals the chosen filter id. Then by type: "-1" draws that list as
     * is, while a code keeps only matching shots.
     */
    private fun filterWagonWheelData(type: String) {
        ivFilterWagonWheel.visibility = View.VISIBLE
        ivShareWagonWheel.visibility = View.VISIBLE
        // Starts empty so the innings filter can append into it; for selectedFilter 0 it is
        // replaced by the full list.
        var listFilter = emptyArray<WagonWheelDataItem>().toCollection(ArrayList())
        // Index 0 uses wagonWheelItems directly, which needs that list to be an ArrayList for the
        // cast.
        if (selectedFilter == 0) {
            listFilter = wagonWheelItems as ArrayList<WagonWheelDataItem>
        } else {
            // Each inning is compared as a string with the filter id, e.g. inning 2 matches id
            // "2".
            wagonWheelItems!!.forEach { it ->
                if (filterList[selectedFilter].id == it.inning.toString()) {
                    listFilter.add(it)
                }
            }
        }

        val wagonWheelDataList = emptyArray<WagonWheelDataItem>().toCollection(ArrayList())
        // "DC" keeps shots with a positive dcPlayerId, "BC" those with isBrilliantCatch 1, "RL" a
        // positive rmPlayerId and "RS" a positive rsPlayerId; any other code draws nothing.
        if (type != "-1") {

            listFilter.forEach {
                // Shots with both degrees and percentage at "0" are not drawn
                if (it.wagonDegrees!!.equals("0", true) && it.wagonPercentage!!.equals("0", true)) {
                    return@forEach
                }
                // A shot is kept only if at least one of its degrees or percentage is non-empty;
                // "45" and "0" passes, while "0" and "0" was already skipped.
                if (!Utils.isEmptyString(it.wagonDegrees) || !Utils.isEmptyString(it.wagonPercentage)) {
                    if (type == "DC" && (it.dcPlayerId
                            ?: 0) > 0
                    ) {
                        wagonWheelDataList.add(
                                it
                        )
                    } else if (type == "BC" && it.isBrilliantCatch == 1) {
                        wagonWheelDataList.add(
                                it
                        )
                    } else if (type == "RL" && (it.rmPlayerId
                            ?: 0) > 0
                    ) {
                        wagonWheelDataList.add(
                                it
                        )
                    } else if (type == "RS" && (it.rsPlayerId
                            ?: 0) > 0
                    ) {
                        wagonWheelDataList.add(
                                it
                        )
                    }
                }
            }
            // The synthetic ground view is null once the fragment's view is gone, so drawing is
            // skipped then.
            if (ivGround != null) {
                ivGround.setDrawDataAll(wagonWheelDataList)
            }

        } else {
            // With "-1", every shot that passed the innings filter is drawn, including all-zero
            // ones.
            if (ivGround != null) {
                ivGround.setDrawDataAll(listFilter)
            }
        }

    }

    /**
     * Shows the wheel layout and decides between drawing data and the empty view.
     */
    private fun refreshWagonWheel() {

        layTop.visibility = View.VISIBLE
        layTopCenter.visibility = View.VISIBLE
        layCenter.visibility = View.VISIBLE
        layBottomCenter.visibility = View.VISIBLE
        layBottomWagon.visibility = View.VISIBLE
        // Switches the ground view to fielding mode before any data is drawn.
        ivGround.isFieldingWagonWheel = true
        if (wagonWheelItems != null && wagonWheelItems!!.isNotEmpty()) {

            // Same test as the typed filter: a shot counts if it is not "0"/"0" and has a
            // non-empty degrees or percentage. A list of only "0"/"0" shots shows the empty view.
            val hasData = wagonWheelItems!!
                .any {
                    !(it.wagonDegrees!!.equals("0", true) && it.wagonPercentage!!.equals("0", true)) &&
                            (!Utils.isEmptyString(it.wagonDegrees) || !Utils.isEmptyString(it.wagonPercentage))
                }

            if (hasData) {
                layEmptyView.visibility = View.GONE
                filterWagonWheelData("-1")
                // Draws all shots again after 500 ms, but only if the fragment still has a view.
                Handler().postDelayed({ if (view != null) showAllWagonWheel() }, 500)
            } else {
                // No usable shots: the empty view is shown and the ground is reset with an empty
                // list and clearWagonData.
                layEmptyView.visibility = View.VISIBLE
                if (ivGround != null) {
                    ivGround.setDrawDataAll(ArrayList())
                    ivGround.clearWagonData()
                }
            }
        } else {
            layEmptyView.visibility = View.VISIBLE
            if (ivGround != null) {
                ivGround.setDrawDataAll(ArrayList())
                ivGround.clearWagonData()
            }
        }
    }

    /**
     * Builds the share sheet from the composed bitmap, which is null if rendering failed, with the
     * stored share text and title.
     */
    private fun shareImage() {
        try {
            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(getShareBitmap())
            val dataBundle = Bundle()
            dataBundle.putString("extra_share_type", "image/*")
            dataBundle.putString("dialog_title", "Share via")
            dataBundle.putString("extra_share_text", shareText)
            dataBundle.putBoolean("extra_is_share", true)
            // The content type string is passed as written.
            dataBundle.putString("extra_share_content_type", "Past Match Batting Insights")
            dataBundle.putString("extra_share_content_name", shareTitle)

            shareBottomSheetFragment.arguments = dataBundle
            shareBottomSheetFragment.show(requireActivity().supportFragmentManager, shareBottomSheetFragment.tag)
            // Icons come back as soon as the sheet is shown, or in the catch below if building it
            // fails.
            setShareIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)

        }

    }

    /**
     * Runs after the share icons are hidden; every path either shares, shows the permission dialog
     * or later restores the icons.
     */
    private fun checkPermissionAndShare() {
        // Below API 23 storage permission is granted at install, so sharing goes ahead directly.
        if (Build.VERSION.SDK_INT < 23) {
            shareImage()
            return
        }

        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareImage()
        } else {
            // Custom permission dialog; its buttons are handled by onPermissionDialogClick.
            Utils.showNewPermission(activity, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), View.OnClickListener { onPermissionDialogClick(it) }, false)
        }
    }


    /**
     * Only the "filterWagonWheel" event is handled.
     */
    override fun onApplyFilter(data: Int?, eventType: String?) {
        if (eventType.equals("filterWagonWheel")) {
            // data must be non-null for this event.
            selectedFilter = data!!
            // The wheel is fetched again for the chosen id, "-1" for "All" at index 0.
            loadWagonWheelData(filterList[selectedFilter].id)

            // The filter icon is tinted to show whether a filter is active.
            checkIsFilterApplied(ivFilterWagonWheel, selectedFilter)
        }
    }

    /**
     * White for index 0, meaning no filter, orange otherwise; SRC_IN recolors the icon's opaque
     * pixels.
     */
    fun checkIsFilterApplied(imageView: SquaredImageView, selectedFilter: Int) {
        if (selectedFilter == 0) {
            imageView.setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.white),
                PorterDuff.Mode.SRC_IN
            )
        } else {
            imageView.setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.orange),
                PorterDuff.Mode.SRC_IN
            )
        }

    }

    /**
     * Text is centered, so the x passed to drawText is the middle of the text.
     */
    fun getPaint(@ColorRes color: Int, fontSize: Float, typefaceName: String): Paint {
        // A new Typeface is loaded from assets on each call.
        val typeface = Typeface.createFromAsset(requireActivity().assets, typefaceName)

        val mTextPaint = Paint()
        mTextPaint.color = ContextCompat.getColor(requireActivity(), color)
        mTextPaint.textAlign = Paint.Align.CENTER
        mTextPaint.typeface = typeface

        mTextPaint.textSize = fontSize

        return mTextPaint
    }

    /**
     * Stacks, from the top: the logo at y 10, the 80 px heading at 10 plus the logo height, the
     * card 80 px lower, then the website strip. The card is drawn in its current state, so it must
     * be laid out.
     */
    fun getShareBitmap(): Bitmap? {
        try {

            // A view with zero width or height makes createBitmap throw; the catch restores the
            // icons and returns null.
            val viewBitmap = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(viewBitmap)

            // The logo is centered horizontally at x = card width / 2 − logo width / 2.
            val norviRexLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            // Renders the view as currently drawn, with the share icons already hidden.
            shareView.draw(canvas)

            // The website strip has no fill, so the dark background shows through; its text
            // baseline is at 30 px.
            val websiteBitmap = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvasWebsite = Canvas(websiteBitmap)
            val paint =
                getPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            // The text is centered at half the strip width.
            canvasWebsite.drawText(
                getString(R.string.website_link),
                (canvasWebsite.width / 2).toFloat(),
                30f,
                paint
            )

            // The heading strip is filled dark gray, and its text uses the dropped catch title's
            // size with a baseline at 70 px.
            val heading = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvasHeading = Canvas(heading)
            // The fill is drawn before the text so the text stays on top.
            canvasHeading.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_gray))
            val paint1 = getPaint(
                R.color.white,
                tvDroppedCatchTitle.textSize,
                getString(R.string.font_sourcesans_pro_semibold)
            )
            // The x position uses the website strip's width, which equals the heading's, since
            // both are created at canvas.width.
            canvasHeading.drawText(
                getString(R.string.menu_match_insight),
                (canvasWebsite.width / 2).toFloat(),
                70f,
                paint1
            )


            // The canvas stacks the logo, the heading strip, the card and the website strip. For
            // example, a 100 px logo and a 600 px card give 600 + 80 + 100 + 80 + 10 = 870 px of
            // height.
            val newBitmap = Bitmap.createBitmap(viewBitmap.width, viewBitmap.height + heading.height + norviRexLogo.height + websiteBitmap.height + 10, Bitmap.Config.ARGB_8888)
            val newCanvas = Canvas(newBitmap)

            // The background fills the 10 px top margin and the area around the logo.
            newCanvas.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))

            //____________________ first image

            newCanvas.drawBitmap(
                norviRexLogo,
                (viewBitmap.width / 2 - norviRexLogo.width / 2).toFloat(),
                10f, null
            )

            //____________________ first image

            //____________________ text Heading
            newCanvas.drawBitmap(heading, 0f, (10 + norviRexLogo.height).toFloat(), null)
            //____________________ text Heading

            //____________________ view
            newCanvas.drawBitmap(
                viewBitmap,
                0f,
                (heading.height + norviRexLogo.height + 10).toFloat(),
                null
            )
            //____________________ view

            //____________________ text site
            newCanvas.drawBitmap(
                websiteBitmap,
                0f,
                (heading.height + norviRexLogo.height + viewBitmap.height + 10).toFloat(),
                null
            )
            //____________________ text site

            return newBitmap

        } catch (e: Exception) {
            // On failure the icons hidden for the share are restored, and the null result still
            // reaches shareImage.
            e.printStackTrace()
            setShareIconsVisible(true)
            return null
        }
    }

    /**
     * Builds a tooltip with id 101 below the view, closed by a touch anywhere, which consumes it.
     * The callers here pass 0 as the auto-hide duration.
     */
    fun showToolTip(view: View, msg: String, autoHideDuration: Long) {
        if (view is SquaredImageView) {
            // Only a SquaredImageView anchor is remembered, so only those icons are recolored by
            // the tooltip callbacks.
            tooltipAnchor = view
        }
        // withCallback(this) routes the tooltip's show and hide events to the callback methods of
        // this fragment.
        Tooltip.make(requireActivity(), Tooltip.Builder(101)
                .withStyleId(R.style.ToolTipLayout)
                .anchor(view, Tooltip.Gravity.BOTTOM)
                .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, autoHideDuration)
                .fitToScreen(true)
                .text(msg)
                .withCallback(this)
                .withOverlay(false)
                .withArrow(true)
                .typeface(typeface)
                .build()).show()
    }
}
