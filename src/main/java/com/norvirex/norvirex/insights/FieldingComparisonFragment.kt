/*
 * Shows a side-by-side fielding comparison of two players in three cards (matches, type of wicket,
 * badges). setData stores the players and filter values, then calls loadComparison. That method
 * sends one API request, and its callback parses the reply into fieldingComparison, fills each
 * card or hides it when its data is missing, and switches between the data container and the empty
 * view. The type-of-wicket list stays pending until a scroll listener finds it fully on screen,
 * using the RecyclerView's tag as a one-shot flag. A share click runs buildShareText and
 * checkPermissionAndShare, then shareCard and getShareBitmap, with the card icons hidden for the
 * capture and restored afterwards. onViewCreated must run before setData, because both rely on
 * requireView.
 */
package com.norvirex.norvirex.insights

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvirex.andhra.R
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FieldingComparison
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

/**
 * Implements Tooltip.Callback so the info tooltips opened by showToolTip can swap their anchor
 * icon's image when they are shown or hidden.
 */
class FieldingComparisonFragment : Fragment(), Tooltip.Callback {

    /**
     * Replaced with a new instance on every successful response and used only to turn the response
     * JSON into a FieldingComparison.
     */
    internal var gson: Gson? = null
    /**
     * Player A's details: the name goes into card legends, share text and the bitmap header, and
     * playerId comes from here.
     */
    var playerADetails: PlayerInsights? = null
    /**
     * Player B's details: pkPlayerId is the second id sent to the API, and the name fills the B
     * legends and labels.
     */
    var playerBDetails: Player? = null
    /**
     * Null until the first successful response is parsed; the info, share and video click handlers
     * dereference it with !!, so they assume a load has completed.
     */
    internal var fieldingComparison: FieldingComparison? = null
    internal var badgesAdapter: BadgesCompareAdapter? = null
    private var outTypeAdapter: OutTypeCompareAdapter? = null
    private var cardName: String? = null
    private var typeface: Typeface? = null
    internal var isShareOrSave: Boolean? = false
    /**
     * Holds the chosen card's help text when a share click sets it, then buildShareText appends
     * the player names and the deep link to it.
     */
    private var shareText: String? = null
    /**
     * Copy of player B's name made in setData, used in the share text and in the "A vs B" header
     * drawn on the share bitmap.
     */
    private var opponentName: String? = null
    /**
     * Player A's id, reused by the retry button, the deep link in the share text and the card-load
     * analytics event.
     */
    private var playerId: Int? = 0
    /**
     * The info icon that last opened a tooltip; onTooltipShown and onTooltipHidden change its
     * image, and onTooltipHidden clears it.
     */
    private var tooltipAnchor: SquaredImageView? = null
    /**
     * Set by a share click to the card being shared, before getShareBitmap reads its width and
     * height; reading it before any share click throws UninitializedPropertyAccessException.
     */
    internal lateinit var shareView: View

    // Filter fields
    private var teamId: String? = null
    /**
     * Kept from the last setData call so that the retry button reloads with the same filters; each
     * value goes into the request as it is, nulls included.
     */
    private var tournamentId: String? = null
    private var ballType: String? = null
    private var matchInning: String? = null
    private var overs: String? = null
    private var year: String? = null
    private var groundId: String? = null
    private var opponentTeamId: String? = null
    private var otherFilter: String? = null
    private var pitchType: String? = null

    // -------------------------------------------------------------------------
    // Data
    // -------------------------------------------------------------------------

    fun setData(
        playerA: PlayerInsights?,
        playerB: Player?,
        teamId: String?,
        tournamentId: String?,
        ballType: String?,
        matchInning: String?,
        overs: String?,
        year: String?,
        groundId: String?,
        opponentTeamId: String?,
        otherFilter: String?,
        pitchType: String?
    ) {
        // Uses requireView, so it must come after onViewCreated. playerA, playerB and playerB.name
        // must be non-null, because the !! operators throw NullPointerException otherwise.
        Logger.e("setData", "call")
        this.teamId = teamId
        this.tournamentId = tournamentId
        this.ballType = ballType
        this.matchInning = matchInning
        this.overs = overs
        this.year = year
        this.groundId = groundId
        this.opponentTeamId = opponentTeamId
        this.otherFilter = otherFilter
        this.pitchType = pitchType
        // Both players are stored before the request is sent, because the response callback reads
        // their names through setLegend.
        this.playerADetails = playerA
        this.playerBDetails = playerB
        this.playerId = playerA!!.playerId
        opponentName = playerB!!.name!!
        // Player A is identified by its playerId and player B by pkPlayerId; the retry button
        // repeats this same call.
        loadComparison(playerId!!, playerB.pkPlayerId)
        requireView().findViewById<TextView>(R.id.tvMatchesPlayerAName).setText(playerADetails!!.name)
        requireView().findViewById<TextView>(R.id.tvMatchesPlayerBName).setText(playerBDetails!!.name)

        // Arm the one-time load event of the type-of-wicket card; it fires
        // once the list has scrolled fully into view.
        markOutTypeReady()
    }

    // -------------------------------------------------------------------------
    // Scroll-reveal for the out-type bar graph
    // -------------------------------------------------------------------------

    /**
     * Marks the outType RecyclerView as pending (tag == 1).
     * The scroll listener in setupClickListeners() reacts once the
     * entire view has scrolled fully into the visible bounds.
     */
    private fun markOutTypeReady() {
        val rvTypeOfWickets = requireView().findViewById<RecyclerView>(R.id.rvTypeOfWickets)
        // revealIfVisible casts this tag to Int, so it must stay an Int or null; revealIfVisible
        // resets it to 0 after one reveal, and each setData call arms it again.
        rvTypeOfWickets.tag = 1   // "pending" flag
    }

    /**
     * Called on every scroll event.
     * Returns true (once) when the pending outType RecyclerView is entirely
     * within the visible area, and makes it visible.
     */
    private fun revealIfVisible(rv: View?): Boolean {
        // Returns false for a null view, so a layout without rvTypeOfWickets never triggers the
        // load event.
        if (rv == null) return false

        // getLocalVisibleRect fills this with the visible part of rv in rv's own coordinates, and
        // returns false when no part of rv is on screen.
        val scrollBounds = Rect()
        // The null check on the tag comes first, so a list that was never armed is skipped before
        // the Int cast runs.
        if (rv.getLocalVisibleRect(scrollBounds) && rv.tag != null && rv.tag as Int == 1) {
            // Reveal once the entire view fits inside the scroll viewport
            if (scrollBounds.height() >= rv.height) {
                // Later scroll events fail the tag == 1 test, so the reveal and its load event
                // happen once per arming.
                rv.tag = 0  // prevent re-triggering
                rv.visibility = View.VISIBLE
                return true
            }
        }
        return false
    }

    // -------------------------------------------------------------------------
    // Networking
    // -------------------------------------------------------------------------

    private fun loadComparison(playerA: Int, playerBId: Int) {
        // A blocking progress dialog is shown for each request and hidden on the detached, error
        // and success branches of the callback.
        val progressDialog: Dialog =
            Utils.showProgress(activity, true)
        // The same key is passed to ApiCallManager.cancelCall in onStop, so the two strings must
        // stay identical.
        ApiCallManager.enqueue(
            "get_player_compare_fielding_insights",
            NorviRex.apiClient.getPlayerFieldingComparison(
                Utils.udid(activity), NorviRex.getApp().accessToken,
                playerA, playerBId,
                teamId, tournamentId, ballType, matchInning,
                overs, year, groundId, opponentTeamId, otherFilter, pitchType
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The response can arrive after the fragment has been detached. requireView
                    // would then throw, so the callback only hides the progress dialog and stops.
                    if (!isAdded) {
                        Utils.hideProgress(progressDialog)
                        return
                    }
                    // The inline progress bar is hidden whichever way the request ended, before
                    // the error and success branches split.
                    val progressBar =
                        requireView().findViewById<ProgressBar>(R.id.progressBar)
                    progressBar.visibility = View.GONE
                    System.gc()
                    // On error, the empty view shows err.message with a retry button, and the data
                    // container is hidden.
                    if (err != null) {
                        Utils.hideProgress(progressDialog)
                        Logger.d("err $err")
                        emptyViewVisibility(true, err.message)
                    } else {
                        gson = Gson()
                        // The success branch expects a non-null response whose data is a
                        // JsonObject; the cast throws otherwise.
                        val data = response!!.data as JsonObject
                        Logger.d("get_player_compare_fielding_insights $data")
                        // The JsonObject is turned back into a string and parsed again, this time
                        // into the typed FieldingComparison model.
                        fieldingComparison =
                            gson!!.fromJson(data.toString(), FieldingComparison::class.java)

                        // Matches
                        if (fieldingComparison!!.matches!!.data != null) {
                            requireView().findViewById<TextView>(R.id.tvMatches).text =
                                fieldingComparison!!.matches!!.graphConfig!!.name
                            requireView().findViewById<TextView>(R.id.tvMatchesPlayerAMaches).text =
                                fieldingComparison!!.matches!!.data!!.playerACount!!.toString()
                            requireView().findViewById<TextView>(R.id.tvMatchesPlayerBMaches).text =
                                fieldingComparison!!.matches!!.data!!.playerBCount!!.toString()
                            // Color index 0 is player A and index 1 is player B. The fallback hex
                            // is used only when the color list is null, so a list that is present
                            // needs two entries and each must parse with Color.parseColor.
                            requireView().findViewById<CardView>(R.id.cardPlayerAMatches)
                                .setCardBackgroundColor(
                                    Color.parseColor(
                                        fieldingComparison!!.matches!!.graphConfig!!.color?.get(0) ?: "#AD2112"
                                    )
                                )
                            requireView().findViewById<CardView>(R.id.cardPlayerBMatches)
                                .setCardBackgroundColor(
                                    Color.parseColor(
                                        fieldingComparison!!.matches!!.graphConfig!!.color?.get(1) ?: "#AD2112"
                                    )
                                )
                            requireView().findViewById<CardView>(R.id.cardMatches).visibility =
                                View.VISIBLE
                            // The matches card logs its load event right away, while the
                            // type-of-wicket card waits for the scroll reveal. The title is set
                            // first because logCardLoad reads it.
                            logCardLoad(requireView().findViewById(R.id.tvMatches))
                        } else {
                            requireView().findViewById<CardView>(R.id.cardMatches).visibility =
                                View.GONE
                        }

                        // Type Of Wicket / Out Type Graph
                        setupOutTypeAdapter(fieldingComparison!!.outTypeGraphData?.data?.toMutableList())

                        //Bowling Badges
                        if (fieldingComparison!!.badgesData!!.data != null && fieldingComparison!!.badgesData!!.data!!.isNotEmpty()) {
                            // activity!! holds here because the isAdded check above returned early
                            // for a detached fragment.
                            badgesAdapter = BadgesCompareAdapter(
                                R.layout.raw_compare_badge,
                                fieldingComparison!!.badgesData!!.data!!,
                                activity!!,
                                true
                            )
                            // graphConfig is set after construction, but before the adapter is
                            // attached to the RecyclerView.
                            badgesAdapter!!.graphConfig = fieldingComparison!!.badgesData!!.graphConfig
                            requireView().findViewById<RecyclerView>(R.id.rvBadges).adapter =
                                badgesAdapter
                            requireView().findViewById<TextView>(R.id.tvBowlingBadges).text =
                                fieldingComparison!!.badgesData!!.graphConfig!!.name
                            requireView().findViewById<CardView>(R.id.cardBowlingBadges).visibility =
                                View.VISIBLE
                            setLegend(
                                requireView().findViewById(R.id.tvBadgesPlayerAName),
                                requireView().findViewById(R.id.tvBadgesPlayerBName),
                                requireView().findViewById(R.id.ivBadgesLegendPlayerA),
                                requireView().findViewById(R.id.ivBadgesLegendPlayerB),
                                fieldingComparison!!.badgesData!!.graphConfig!!
                            )
                            logCardLoad(requireView().findViewById(R.id.tvBowlingBadges))
                        } else {
                            requireView().findViewById<CardView>(R.id.cardBowlingBadges).visibility =
                                View.GONE
                        }
                        // Runs only after every card has been filled; emptyViewVisibility(false)
                        // then hides the empty view and shows lnrInsightData.
                        Utils.hideProgress(progressDialog)
                        emptyViewVisibility(false, "")
                    }
                }
            }
        )
    }

    // -------------------------------------------------------------------------
    // RecyclerView setup
    // -------------------------------------------------------------------------

    private fun setupRecyclerViews() {
        // The data container stays hidden until the first successful response calls
        // emptyViewVisibility(false, "").
        val lnrInsightData = requireView().findViewById<LinearLayout>(R.id.lnrInsightData)
        lnrInsightData.visibility = View.GONE

        // Loaded once per view creation and used by showToolTip; getPaint loads its own typeface
        // for each call.
        typeface = Typeface.createFromAsset(
            requireActivity().assets,
            getString(R.string.font_sourcesans_pro_regular)
        )

        // Type-of-wicket list scrolls vertically, badges horizontally
        requireView().findViewById<RecyclerView>(R.id.rvTypeOfWickets).apply {
            // With nested scrolling off, the outer NestedScrollView does the scrolling, and its
            // scroll listener drives the type-of-wicket reveal.
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            isNestedScrollingEnabled = false
        }
        requireView().findViewById<RecyclerView>(R.id.rvBadges).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            isNestedScrollingEnabled = false
        }
    }

    // -------------------------------------------------------------------------
    // Analytics helpers
    // -------------------------------------------------------------------------

    private fun logCardAction(view: TextView, type: String) {
        // Any exception from analytics is caught and printed, so a logging failure never
        // interrupts the click handler that called this.
        try {
            FirebaseHelper.getInstance(activity).logEvent(
                "player_insights_compare_card_action",
                "type", "fielding",
                "cardname", view.text.toString(),
                "actiontype", type
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The card name is read from the title TextView at the moment of logging, so the title text
     * must be set before this is called.
     */
    private fun logCardLoad(view: TextView) {
        try {
            FirebaseHelper.getInstance(activity).logEvent(
                "player_insights_compare_card_load",
                "type", "fielding",
                "cardname", view.text.toString(),
                "playerid", playerId.toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // -------------------------------------------------------------------------
    // Adapter setup & totals
    // -------------------------------------------------------------------------

    private fun setupOutTypeAdapter(data: MutableList<OutTypeGraph>?) {
        // A null or empty list hides the card. In that case no new adapter is set, and
        // rvTypeOfWickets keeps whatever adapter it already had.
        if (data != null && data.isNotEmpty()) {
            outTypeAdapter = OutTypeCompareAdapter(R.layout.raw_out_type_compare, data, false)
            outTypeAdapter!!.graphConfig = fieldingComparison!!.outTypeGraphData!!.graphConfig
            // Example: rows (A 3, B 5) and (A 7, B 2) give maximum 7, and the total labels read
            // "Total: 10" and "Total: 7".
            outTypeAdapter!!.maximum = updateOutTypeTotals(data)
            // Set together with graphConfig and maximum, after construction and before the adapter
            // is attached below.
            outTypeAdapter!!.isFielding = true
            requireView().findViewById<RecyclerView>(R.id.rvTypeOfWickets).adapter = outTypeAdapter
            requireView().findViewById<TextView>(R.id.tvTypeOfWicket).text =
                fieldingComparison!!.outTypeGraphData!!.graphConfig!!.name
            requireView().findViewById<CardView>(R.id.cardTypeOfWicket).visibility = View.VISIBLE
            setLegend(
                requireView().findViewById(R.id.tvTypeOfWicketPlayerAName),
                requireView().findViewById(R.id.tvTypeOfWicketPlayerBName),
                requireView().findViewById(R.id.ivTypeOfWicketLegendPlayerA),
                requireView().findViewById(R.id.ivTypeOfWicketLegendPlayerB),
                fieldingComparison!!.outTypeGraphData!!.graphConfig!!
            )
        } else {
            requireView().findViewById<CardView>(R.id.cardTypeOfWicket).visibility = View.GONE
        }
    }

    /**
     * Returns the largest single count from either player and, as a side effect, writes each
     * player's summed total into the card's two total labels.
     */
    private fun updateOutTypeTotals(dismissalData: MutableList<OutTypeGraph>): Float {
        // Starts at 0, so an all-zero list returns 0f and an empty list would too, though
        // setupOutTypeAdapter never passes an empty one.
        var maximum = 0f
        var totalCountA = 0
        var totalCountB = 0
        for (i in dismissalData.indices) {
            totalCountA += dismissalData[i].totalCountPlayerA
            totalCountB += dismissalData[i].totalCountPlayerB
            // Each player's count is compared separately, so the maximum can come from either A or
            // B in any row.
            if (dismissalData[i].totalCountPlayerA.toFloat() > maximum) {
                maximum = dismissalData[i].totalCountPlayerA.toFloat()
            }
            if (dismissalData[i].totalCountPlayerB.toFloat() > maximum) {
                maximum = dismissalData[i].totalCountPlayerB.toFloat()
            }
        }
        requireView().findViewById<TextView>(R.id.tvTypeOfWicketPlayerATotal).text =
            "Total: $totalCountA"
        requireView().findViewById<TextView>(R.id.tvTypeOfWicketPlayerBTotal).text =
            "Total: $totalCountB"
        return maximum
    }

    /**
     * The view parameters are nullable but unwrapped with !!, so the layout must contain every id
     * the callers pass in.
     */
    private fun setLegend(
        tvPlayerAName: TextView?,
        tvPlayerBName: TextView?,
        ivLegendPlayerA: SquaredImageView?,
        ivLegendPlayerB: SquaredImageView?,
        graphConfig: GraphConfig
    ) {
        tvPlayerAName!!.text = playerADetails!!.name
        tvPlayerBName!!.text = playerBDetails!!.name
        // Same color rule as the matches card: index 0 for A, index 1 for B, and the fallback hex
        // only when the color list is null.
        ivLegendPlayerA!!.setBackgroundColor(
            Color.parseColor(
                graphConfig
                    .color?.get(0) ?: "#AD2112"
            )
        )
        ivLegendPlayerB!!.setBackgroundColor(
            Color.parseColor(
                graphConfig
                    .color?.get(1) ?: "#AD2112"
            )
        )
    }

    // -------------------------------------------------------------------------
    // Icons visibility
    // -------------------------------------------------------------------------

    private fun setIconsVisible(isShow: Boolean) {
        // Share clicks call this with false before the card is drawn into the share bitmap, so the
        // info and share icons are GONE during shareView.draw. The video icons are not touched.
        if (isShow) {
            requireView().findViewById<SquaredImageView>(R.id.ivInfoMatches).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareMatches).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicket).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingBadges).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingBadges).visibility =
                View.VISIBLE
        } else {
            // The share exits seen here call this with true again: after shareCard, in its catch,
            // in getShareBitmap's catch, on the permission cancel button and on a denied
            // permission.
            requireView().findViewById<SquaredImageView>(R.id.ivInfoMatches).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareMatches).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicket).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingBadges).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingBadges).visibility =
                View.GONE
        }
    }

    // -------------------------------------------------------------------------
    // Event listeners
    // -------------------------------------------------------------------------

    private fun setupClickListeners() {
        // The retry button on the empty view repeats the request with the stored ids and filters.
        requireView().findViewById<Button>(R.id.btnAction).setOnClickListener {
            loadComparison(playerId!!, playerBDetails!!.pkPlayerId)
        }

        // ── Scroll listener: log the outType card load when it's fully visible ──
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).viewTreeObserver
            .addOnScrollChangedListener {
                val scrollBounds = Rect()
                requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
                    .getHitRect(scrollBounds)

                // revealIfVisible returns true only on the scroll that first shows the armed list
                // fully; notifyDataSetChanged then rebinds the rows now that the list is visible.
                if (revealIfVisible(requireView().findViewById(R.id.rvTypeOfWickets))) {
                    logCardLoad(requireView().findViewById(R.id.tvTypeOfWicket))
                    outTypeAdapter?.notifyDataSetChanged()
                }
            }

        // Matches
        requireView().findViewById<SquaredImageView>(R.id.ivInfoMatches).setOnClickListener {
            // An autoHideDuration of 0 is passed, so only the touch close policy set in
            // showToolTip dismisses the tooltip.
            showToolTip(
                requireView().findViewById(R.id.ivInfoMatches),
                fieldingComparison!!.matches!!.graphConfig!!.helpText, 0
            )
            logCardAction(requireView().findViewById(R.id.tvMatches), "info")
        }
        requireView().findViewById<SquaredImageView>(R.id.ivShareMatches).setOnClickListener {
            // Share order matters: icons are hidden, the card and its texts are chosen,
            // buildShareText appends to shareText, and only then may checkPermissionAndShare
            // capture the bitmap.
            isShareOrSave = false
            setIconsVisible(false)
            shareView = requireView().findViewById(R.id.cardMatches)
            // shareText starts again from the help text on each click, so appends from an earlier
            // share do not build up.
            shareText = fieldingComparison!!.matches!!.graphConfig!!.helpText
            cardName = fieldingComparison!!.matches!!.graphConfig!!.name
            buildShareText()
            checkPermissionAndShare()
        }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoMatches).setOnClickListener {
            // The video screen opens only when the card has a non-empty helpVideo, and the seek
            // extra always starts playback at 0 seconds.
            if (!Utils.isEmptyString(fieldingComparison!!.matches!!.graphConfig!!.helpVideo)) {
                val i = Intent(activity, VideoYouTubePlayerActivity::class.java)
                i.putExtra(
                    "extra_video_id",
                    fieldingComparison!!.matches!!.graphConfig!!.helpVideo
                )
                i.putExtra("video_seek_seconds", 0)
                startActivity(i)
                logCardAction(requireView().findViewById(R.id.tvMatches), "video")
            }
        }

        // Bowling Badges
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingBadges)
            .setOnClickListener {
                // Same tooltip flow as the matches card, with the badges card's help text.
                showToolTip(
                    requireView().findViewById(R.id.ivInfoBowlingBadges),
                    fieldingComparison!!.badgesData!!.graphConfig!!.helpText, 0
                )
                logCardAction(requireView().findViewById(R.id.tvBowlingBadges), "info")
            }
        requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingBadges)
            .setOnClickListener {
                // Same share flow as the matches card, but the badges card is captured and its
                // graphConfig supplies the texts.
                isShareOrSave = false
                setIconsVisible(false)
                shareView = requireView().findViewById(R.id.cardBowlingBadges)
                shareText = fieldingComparison!!.badgesData!!.graphConfig!!.helpText
                cardName = fieldingComparison!!.badgesData!!.graphConfig!!.name
                buildShareText()
                checkPermissionAndShare()
            }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoBowlingBadges)
            .setOnClickListener {
                if (!Utils.isEmptyString(fieldingComparison!!.badgesData!!.graphConfig!!.helpVideo)) {
                    val i = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra(
                        "extra_video_id",
                        fieldingComparison!!.badgesData!!.graphConfig!!.helpVideo
                    )
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    logCardAction(requireView().findViewById(R.id.tvBowlingBadges), "video")
                }
            }

        // Type Of Wicket
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicket)
            .setOnClickListener {
                // Same tooltip flow as the matches card, with the type-of-wicket card's help text.
                showToolTip(
                    requireView().findViewById(R.id.ivInfoTypeOfWicket),
                    fieldingComparison!!.outTypeGraphData!!.graphConfig!!.helpText, 0
                )
                logCardAction(requireView().findViewById(R.id.tvTypeOfWicket), "info")
            }
        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket)
            .setOnClickListener {
                // Same share flow as the matches card, but the type-of-wicket card is captured.
                isShareOrSave = false
                setIconsVisible(false)
                shareView = requireView().findViewById(R.id.cardTypeOfWicket)
                shareText = fieldingComparison!!.outTypeGraphData!!.graphConfig!!.helpText
                cardName = fieldingComparison!!.outTypeGraphData!!.graphConfig!!.name
                buildShareText()
                checkPermissionAndShare()
            }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfWicket)
            .setOnClickListener {
                if (!Utils.isEmptyString(fieldingComparison!!.outTypeGraphData!!.graphConfig!!.helpVideo)) {
                    val i = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra(
                        "extra_video_id",
                        fieldingComparison!!.outTypeGraphData!!.graphConfig!!.helpVideo
                    )
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    logCardAction(requireView().findViewById(R.id.tvTypeOfWicket), "video")
                }
            }
    }

    // -------------------------------------------------------------------------
    // Share / save
    // -------------------------------------------------------------------------

    private fun buildShareText() {
        // The result has the form "<help text> - <A name> vs <B name> <formatted deep-link
        // string>#compare".
        shareText =
            shareText + " - " + playerADetails!!.name + " vs " + opponentName
        // The host activity must be a PlayerInsighsActivity with non-null playerInsights. Spaces
        // in that name become hyphens, so "A B" yields "A-B" in the link path.
        shareText = "$shareText " + getString(
            R.string.deep_link_common,
            "https://sports-insights.example/player-insight/" + playerId + "/" + (activity as PlayerInsighsActivity).playerInsights!!.name.replace(
                " ",
                "-"
            )
        ) + "#compare"
    }

    /**
     * The bitmap is built before the sheet is created and passed on even when getShareBitmap
     * returned null after a failure.
     */
    private fun shareCard() {
        try {
            val shareDialogFragment =
                ShareBottomSheetFragment.newInstance(getShareBitmap())
            // These extras give the share sheet its MIME type, title, text and analytics content
            // name, and mark the action as a share.
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Player Compare Insights")
            bundle.putString("extra_share_content_name", cardName)
            shareDialogFragment.setArguments(bundle)
            shareDialogFragment.show(requireActivity().supportFragmentManager, shareDialogFragment.tag)
            // The share analytics call has its own try, so a logging failure does not skip
            // restoring the icons below.
            try {
                FirebaseHelper.getInstance(activity).logEvent(
                    "player_insights_compare_card_action",
                    "type", "fielding",
                    "cardname", cardName,
                    "actiontype", "share"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            setIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setIconsVisible(true)
        }
    }

    // -------------------------------------------------------------------------
    // Permission helpers
    // -------------------------------------------------------------------------

    private fun checkPermissionAndShare() {
        // Below API 23, the storage permission was granted at install, so the check is skipped and
        // the share runs at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23: permissions are granted at install time, can proceed directly
            shareCard()
        } else {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareCard()
            } else {
                // The dialog's confirm button requests the permission with code 102, which
                // onRequestPermissionsResult matches; its cancel button only restores the icons.
                val clickListener = View.OnClickListener { v ->
                    if (v.id == R.id.btnAction) {
                        requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            102
                        )
                    } else if (v.id == R.id.btnCancel) {
                        setIconsVisible(true)
                    }
                }
                Utils.showNewPermission(
                    activity,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    clickListener,
                    false
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission is checked again with checkSelfPermission rather than read from
        // grantResults. When granted, the share resumes with the shareView and shareText chosen by
        // the click.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareCard()
            } else {
                setIconsVisible(true)
                // activity?. skips the error bar when no activity is attached, but the icons have
                // already been restored.
                activity?.showBottomErrorBar(
                    getString(R.string.permission_not_granted)
                )
            }
        }
    }

    // -------------------------------------------------------------------------
    // Inflate view
    // -------------------------------------------------------------------------

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only inflates the layout; views are configured in onViewCreated, once requireView can
        // return them.
        return inflater.inflate(R.layout.fragment_fielding_comparision, container, false)
    }

    /**
     * Sets up the lists' layout managers and attaches every listener; setData must be called after
     * this so that requireView succeeds.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerViews()
        setupClickListeners()
    }

    /**
     * Cancels the pending request by its key; a response that still arrives after detachment is
     * handled by the isAdded guard in the callback.
     */
    override fun onStop() {
        super.onStop()
        ApiCallManager.cancelCall("get_player_compare_fielding_insights")
    }

    // -------------------------------------------------------------------------
    // Empty view
    // -------------------------------------------------------------------------

    fun emptyViewVisibility(isShow: Boolean, msg: String) {
        // true shows the blank-state image, the message and a "try again" label on btnAction, and
        // hides the detail text and data container; false hides only the empty view and shows the
        // data.
        if (isShow) {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.ivImage).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.ivImage)
                .setImageResource(R.drawable.player_stats_blank_state)
            requireView().findViewById<TextView>(R.id.tvTitle).text = msg
            requireView().findViewById<Button>(R.id.btnAction).text = getText(R.string.try_again)
            requireView().findViewById<Button>(R.id.btnAction).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.VISIBLE
        }
    }

    // -------------------------------------------------------------------------
    // Utility helpers
    // -------------------------------------------------------------------------

    fun showInfo(title: String, msg: String) {
        // Only the positive button dismisses; the negative label is empty.
        val clickListener = DialogInterface.OnClickListener { dialog, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) dialog.dismiss()
        }
        Utils.showAlert(activity, title, msg, "OK", "", clickListener, true)
    }

    fun showToolTip(view: View, msg: String?, autoHideDuration: Long) {
        // The anchor is stored before the empty-message check, so an info icon with no help text
        // still becomes tooltipAnchor, even though no tooltip opens.
        if (view is SquaredImageView) tooltipAnchor = view
        if (msg == null || msg.isEmpty()) return
        // Closes on a touch anywhere that the tooltip consumes, or after autoHideDuration. The
        // callback reports show and hide events back to this fragment, and the typeface comes from
        // setupRecyclerViews.
        Tooltip.make(
            requireActivity(),
            Tooltip.Builder(101)
                .withStyleId(R.style.ToolTipLayout)
                .anchor(view, Tooltip.Gravity.BOTTOM)
                .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, autoHideDuration)
                .fitToScreen(true)
                .text(msg)
                .withOverlay(false)
                .withCallback(this)
                .withArrow(true)
                .typeface(typeface)
                .build()
        ).show()
    }

    /**
     * color is a color resource id resolved through ContextCompat. Center alignment makes the x
     * given to drawText the horizontal center of the text.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(requireActivity().assets, typefaceName)
        val lPaint = Paint()
        lPaint.color = ContextCompat.getColor(requireActivity(), color)
        lPaint.textAlign = Paint.Align.CENTER
        lPaint.typeface = typeface
        lPaint.textSize = fontSize
        return lPaint
    }

    /**
     * Stacks four layers vertically: the logo, a 120 px "A vs B" header, the captured card and an
     * 80 px website strip, over a solid background.
     */
    fun getShareBitmap(): Bitmap? {
        try {
            val bitmap =
                Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val bitmapNorviRex = BitmapFactory.decodeResource(
                resources,
                R.drawable.norvirex_logo_white
            )
            // Draws the card as it is on screen at this moment, with the icons already hidden by
            // the share click.
            shareView.draw(canvas)
            // The website strip is left transparent, so the final background color shows through;
            // its centered text has its baseline 30 px from the top.
            val bitmapWebsite = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            var canvasNorviRex = Canvas(bitmapWebsite)
            val textPaint: Paint = getPaint(
                R.color.white, 40f,
                getString(R.string.font_sourcesans_pro_regular)
            )
            canvasNorviRex.drawText(
                getString(R.string.website_link),
                (canvasNorviRex.width / 2).toFloat(),
                30f,
                textPaint
            )
            // The header is filled dark gray, and the names are drawn centered with their baseline
            // at y 70.
            var bitmapVsView =
                Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            var canvasVsView = Canvas(bitmapVsView)
            canvasVsView.drawColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.dark_gray
                )
            )
            // The title's textSize is in pixels, so the header text matches the on-screen card
            // titles.
            val title_textSize = requireView().findViewById<TextView>(R.id.tvMatches).textSize
            val textPaintVs: Paint = getPaint(
                R.color.white, title_textSize,
                getString(R.string.font_sourcesans_pro_semibold)
            )
            canvasVsView.drawText(
                playerADetails!!.name + " vs " + opponentName, (canvasNorviRex.width / 2).toFloat(), 70f,
                textPaintVs
            )
            // Example: a 60 px logo and a 400 px card give a height of 120 + 400 + 60 + 80 = 660
            // px and the card's width.
            val finalBitmap = Bitmap.createBitmap(
                bitmap.width,
                bitmapVsView.height + (bitmap.height + bitmapNorviRex.height) + bitmapWebsite.height,
                Bitmap.Config.ARGB_8888
            )
            val canvasFinal = Canvas(finalBitmap)
            canvasFinal.drawColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.dark_bold_text
                )
            )
            // The logo is centered horizontally and drawn 10 px from the top. With a 60 px logo,
            // the header lands at y 85, the card at y 190 and the website strip at y 605.
            canvasFinal.drawBitmap(
                bitmapNorviRex,
                (bitmap.width / 2 - bitmapNorviRex.width / 2).toFloat(), 10F,
                null
            )
            canvasFinal.drawBitmap(
                bitmapVsView, 0f,
                (bitmapNorviRex.height + 25).toFloat(), null
            )
            canvasFinal.drawBitmap(
                bitmap, 0f,
                (bitmapVsView.height + bitmapNorviRex.height + 10).toFloat(), null
            )
            canvasFinal.drawBitmap(
                bitmapWebsite,
                0f,
                (bitmapVsView.height + bitmapNorviRex.height + bitmap.height + 25).toFloat(),
                null
            )
            return finalBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            // Restores the icons on failure and returns null; shareCard then passes the null
            // bitmap to the share sheet.
            setIconsVisible(true)
            return null
        }
    }

    /** Convert dip to pixels. */
    fun dipToPixels(dipValue: Float): Float {
        // Example: 16 dp on a screen with density 2.0 gives 32 px.
        val metrics = resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics)
    }

    // -------------------------------------------------------------------------
    // Tooltip.Callback
    // -------------------------------------------------------------------------

    override fun onTooltipShown(tooltipView: Tooltip.TooltipView?) {
        // Marks the info icon that opened the tooltip with the highlighted help drawable for as
        // long as the tooltip is shown.
        if (tooltipAnchor != null) tooltipAnchor!!.setImageResource(R.drawable.ic_help_green_18)
    }

    override fun onTooltipHidden(tooltipView: Tooltip.TooltipView?) {
        // Restores the plain help drawable and clears the anchor, so the next tooltip starts with
        // a fresh anchor.
        if (tooltipAnchor != null) {
            tooltipAnchor!!.setImageResource(R.drawable.help_gray_18)
            tooltipAnchor = null
        }
    }

    override fun onTooltipFailed(tooltipView: Tooltip.TooltipView?) {
        // no-op
    }

    override fun onTooltipClose(
        tooltipView: Tooltip.TooltipView?,
        fromUser: Boolean,
        containsTouch: Boolean
    ) {
        // no-op
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }
}
