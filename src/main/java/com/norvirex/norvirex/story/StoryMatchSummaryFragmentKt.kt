/*
 * Shows one match's result card inside a story (tournament, venue line, team logos, innings scores
 * and result text), built from JSON in the fragment arguments. It also lets the user share the
 * card as an image, save the story through the parent fragment, or swipe up to the full scorecard.
 * onViewCreated runs initViews, which reads the arguments, tints the icons, schedules the swipe
 * animation and fills the views through setData; only then are the listeners attached. Sharing
 * hides the footer and goes through checkPermissionAndShare, which asks for storage permission
 * only on API 23 to 32. shareSummary then hands off a bitmap rendered by getShareBitmap. The
 * fragment must be a child of StoryMatchResultFragmentKt, which supplies the share message, the
 * save action and the save-enabled flag.
 */
package com.norvirex.norvirex.story

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.OnSwipeTouchListener
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MatchInning
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.orhanobut.logger.Logger

import java.io.File
import java.util.ArrayList

import org.json.JSONObject

class StoryMatchSummaryFragmentKt : Fragment() {

    /**
     * Copied from the parent fragment on each share tap, just before the share starts.
     */
    private var shareMessage: String? = null
    /**
     * Reset on every share tap; shareSummary only builds and sends the image while
     * Utils.isEmptyString accepts this value.
     */
    private var pendingShareUrl: String? = null
    var shareImage: File? = null

    /**
     * Read from the "match_id" argument in initViews and sent as the "match_id" extra when swiping
     * up to the scorecard.
     */
    private var matchId: Int = 0
    /**
     * The "data" object from the "filter_data_list" argument; setData dereferences it with !!, so
     * it must be non-null before setData runs.
     */
    private var matchData: JSONObject? = null

    companion object {
        fun newInstance() = StoryMatchSummaryFragmentKt()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_story_match_summary_card, container, false)
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 102 is the request code passed by onPermissionDialogClick, so only that request is
        // handled here.
        if (requestCode == 102) {
            // Decides by asking the system for the permission again rather than reading
            // grantResults; on a grant the footer is hidden before the capture, and on a refusal
            // it is restored and an error bar is shown.
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                setFooterVisible(show = false)
                shareSummary()
            } else {
                setFooterVisible(show = true)
                activity?.let {
                    showBottomErrorBar(
                        it,
                        getString(R.string.permission_not_granted)
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        setupClickListeners()
    }

    /**
     * Starts the share flow. The footer is hidden first so it is not part of the captured card,
     * and it is restored by whichever branch finishes the flow.
     */
    private fun onShareClicked(v: View?) {
        pendingShareUrl = ""
        // Throws ClassCastException if the fragment is not hosted by StoryMatchResultFragmentKt.
        shareMessage = (parentFragment as StoryMatchResultFragmentKt).shareMessage
        setFooterVisible(show = false)
        checkPermissionAndShare()
    }

    private fun onSaveClicked(v: View?) {
        // An analytics failure is caught so it cannot stop the save call below.
        try {
            FirebaseHelper.getInstance(activity).logEvent(
                "story_highlights",
                "categories",
                "Your Match"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        (parentFragment as StoryMatchResultFragmentKt).saveUnsaveStory()
    }

    /**
     * Runs 200 ms after initViews via a Handler, so isAdded guards against the fragment being
     * detached in the meantime. Any failure while loading the animation is swallowed and leaves
     * the view blank.
     */
    private fun startSwipeAnimation() {
        if (isAdded) {
            try {
                Utils.setLottieAnimation(
                    this.activity,
                    requireView().findViewById<LottieAnimationView>(R.id.lottieView),
                    "https://media.sports.example/android_resources/swipe_up_dark.json"
                )
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Handles the two buttons of the permission dialog shown by checkPermissionAndShare. "OK"
     * starts the system request, whose result comes back in onRequestPermissionsResult; "cancel"
     * only restores the footer.
     */
    private fun onPermissionDialogClick(v: View) {
        when (v.id) {
            R.id.btnAction -> requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                102
            )

            R.id.btnCancel -> setFooterVisible(show = true)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupClickListeners() {
        requireView().findViewById<ImageView>(R.id.ivShare).setOnClickListener { v ->
            onShareClicked(v)
        }

        requireView().findViewById<ImageView>(R.id.ivHart).setOnClickListener { v ->
            onSaveClicked(v)
        }

        // The swipe listener sits on the footer view, so only gestures on the footer are detected;
        // a downward swipe is only logged.
        requireView().findViewById<View>(R.id.viewFooter).setOnTouchListener(object : OnSwipeTouchListener(activity) {
            override fun onSwipeBottom() {
                Logger.d("onSwipeBottom")
            }

            override fun onSwipeTop() {
                // Analytics is wrapped so that an exception still lets the scorecard open.
                try {
                    FirebaseHelper.getInstance(activity).logEvent(
                        "story_seemore",
                        "categories",
                        "Your Match"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Logger.d("onSwipeTop")
                // Opens ScoreBoardActivity for this match with showHeroes and fromMatch set to
                // true, then applies the bottom-entry transition.
                val intent = Intent(activity, ScoreBoardActivity::class.java)
                intent.putExtra("match_id", matchId)
                intent.putExtra("showHeroes", true)
                intent.putExtra("fromMatch", true)
                startActivity(intent)
                Utils.activityChangeAnimationBottom(activity, true)
            }
        })
    }

    /**
     * Builds a centre-aligned paint, so a drawText x coordinate marks the middle of the text.
     * color is a colour resource id, resolved through the activity, and typefaceName is an asset
     * path loaded on each call.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(activity?.assets, typefaceName)
        //set the paint's properties
        val isSharePaint = Paint()

        isSharePaint.color = ContextCompat.getColor(requireActivity(), color)
        isSharePaint.textAlign = Paint.Align.CENTER
        isSharePaint.typeface = typeface
        isSharePaint.textSize = fontSize
        return isSharePaint
    }

    /**
     * Draws the laid-out layMain view into a bitmap of the same size and adds a 50 px strip with
     * the hashtag text and the app logo near the bottom. Bitmap.createBitmap throws if layMain has
     * not been measured (width or height 0); that lands in the catch, which restores the footer
     * and returns null.
     */
    fun getShareBitmap(): Bitmap? {
        try {
            // create a bitmap the size of the scene view
            val bitmap = Bitmap.createBitmap(

                requireView().findViewById<LinearLayout>(R.id.layMain).width,
                requireView().findViewById<LinearLayout>(R.id.layMain).height,
                Bitmap.Config.ARGB_8888
            )
            // The capture reflects layMain's current state, so views hidden just before this call,
            // such as the footer, stay out of the image.
            val canvas1 = Canvas(bitmap)
            requireView().findViewById<LinearLayout>(R.id.layMain).draw(canvas1)

            val norvirexLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            //create a bitmap overlay the size of the view and Canvas to go with it
            val overlayBitmap =
                Bitmap.createBitmap(canvas1.width, 50, Bitmap.Config.ARGB_8888)
            val canvas2 = Canvas(overlayBitmap)

            val sourceSansProRegular = getString(R.string.font_sourcesans_pro_regular)
            val isSharePaint = getPaint(
                R.color.black_text,
                40f,
                sourceSansProRegular
            )
            // Hashtag text centred horizontally with its baseline at y=30 inside the 50 px strip;
            // for a 1080 px wide card it is drawn at x=540.
            canvas2.drawText(
                requireView().findViewById<TextView>(R.id.tvHasTag).text.toString(),
                (canvas2.width / 2).toFloat(), 30f, isSharePaint
            )

            // The overlay is placed so its bottom sits 20 px above the logo's top edge; with a
            // 1080x1920 capture, a 100 px logo and the 50 px overlay, it is drawn at x=0,
            // y=1920-100-30-50-20=1720.
            canvas1.drawBitmap(
                overlayBitmap,
                (bitmap.width / 2 - overlayBitmap.width / 2).toFloat(),
                (bitmap.height - norvirexLogo.height - overlayBitmap.height - 50).toFloat(),
                null

            ) // draw the overlay bitmap just above the logo

            // Drawn after the overlay and 30 px up from the bottom, so the logo's top sits at
            // height-logo-30, leaving a 20 px gap below the overlay, which ends at height-logo-50.
            canvas1.drawBitmap(
                norvirexLogo,
                (bitmap.width / 2 - norvirexLogo.width / 2).toFloat(),
                (bitmap.height - norvirexLogo.height - 30).toFloat(),
                null
            )
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(show = true)
        }

        return null
    }

    /**
     * Reads the arguments and styles the views. filter_data_list must parse as a JSON object, or
     * the JSONException escapes onViewCreated; matchData becomes null if the object has no "data"
     * key.
     */
    fun initViews() {
        matchId = requireArguments().getInt("match_id")
        val filterData = requireArguments().getString("filter_data_list")
        val data = JSONObject(filterData)
        matchData = data.optJSONObject("data")

        requireView().findViewById<TextView>(R.id.tvHasTag)
            .setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
        requireView().findViewById<TextView>(R.id.tvSeeMore)
            .setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivAppIcon).imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivShare).imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))

        requireView().findViewById<ImageView>(R.id.ivHart).imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
        // The heart icon appears only when the parent's isStorySaveEnable equals 1; otherwise it
        // is GONE and cannot be tapped.
        requireView().findViewById<ImageView>(R.id.ivHart).visibility =
            if ((parentFragment as StoryMatchResultFragmentKt).isStorySaveEnable == 1) View.VISIBLE else View.GONE

        // Makes the Lottie container visible immediately, while the animation itself loads after
        // the delay below.
        requireView().findViewById<LinearLayout>(R.id.layLottie).visibility = View.VISIBLE

        Handler().postDelayed({
            startSwipeAnimation()
        }, 200)

        setData()
    }

    fun shareSummary() {
        try {
            if (Utils.isEmptyString(pendingShareUrl)) {
                Utils.startShare(
                    activity,
                    getShareBitmap(),
                    "image/*",
                    "Share via",
                    shareMessage,
                    true,
                    "Story Match Summary Card",
                    ""
                )
            }
            setFooterVisible(show = true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(show = true)
        }
    }

    fun checkPermissionAndShare() {
        // Below API 23 the permission is granted at install time, and from API 33 this permission
        // is not requested for sharing, so both cases share at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shareSummary()
        } else {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareSummary()
            } else {
                Utils.showNewPermission(
                    requireActivity(),
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    View.OnClickListener { v -> onPermissionDialogClick(v) },
                    false
                )
                // The footer comes back right away while the dialog is open; a later grant in
                // onRequestPermissionsResult hides it again before shareSummary captures the
                // screen.
                setFooterVisible(show = true)
            }
        }
    }

    /**
     * Fills every card view from matchData. team_a, team_b, match_summary and each team's
     * "innings" array must be present, because the results of optJSONObject and optJSONArray are
     * used without null checks.
     */
    fun setData() {
        requireView().findViewById<TextView>(R.id.tvRoundName)
            .setText(matchData!!.optString("tournament_round_name"))
        requireView().findViewById<TextView>(R.id.tvTournamentName)
            .setText(matchData!!.optString("tournament_name"))

        val matchType = matchData!!.optString("match_type")
        // Venue line format: ground, city | start date reformatted from ISO to dd-MMM-yy | overs.
        // For example, overs "20" gives "... | 20 Ov."; hundred-ball matches show a fixed string
        // instead.
        val grounString = matchData!!.optString("ground_name") + ", " +
                matchData!!.optString("city_name") + " | " +
                Utils.changeDateformate(
                    matchData!!.optString("start_datetime"),
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "dd-MMM-yy"
                ) + " | " +
                (if (Utils.is100BallsMatch(matchType)) getString(R.string.hundred_ball_match) else matchData!!.optString(
                    "overs"
                ) + " Ov.")
        requireView().findViewById<TextView>(R.id.tvGroundName).setText(grounString)

        val teamAScoreObj = matchData!!.optJSONObject("team_a")
        val teamBScoreObj = matchData!!.optJSONObject("team_b")

        val teamAName = teamAScoreObj.optString("name")
        val teamBName = teamBScoreObj.optString("name")
        val teamsName = "$teamAName vs $teamBName"

        Utils.setImageFromUrl(
            activity,
            teamAScoreObj.optString("logo"),
            requireView().findViewById<CircleImageView>(R.id.civTeamALogo),
            true,
            true,
            -1,
            false,
            null,
            "m",
            "team_logo/"
        )

        Utils.setImageFromUrl(
            activity,
            teamBScoreObj.optString("logo"),
            requireView().findViewById<CircleImageView>(R.id.civTeamBLogo),
            true,
            true,
            -1,
            false,
            null,
            "m",
            "team_logo/"
        )

        // A single-entry list holding the winning team; it is passed to getSpanText for both the
        // teams line and the result summary.
        val winningTeamList = ArrayList<String>()
        winningTeamList.add(matchData!!.optString("winning_team"))
        requireView().findViewById<TextView>(R.id.tvTeamName)
            .setText(Utils.getSpanText(activity, teamsName, winningTeamList))
        requireView().findViewById<TextView>(R.id.tvResult)
            .setText(
                Utils.getSpanText(
                    activity,
                    matchData!!.optJSONObject("match_summary")
                        .optString("summary"),
                    winningTeamList
                )
            )

        val teamAInnings = arrayListOf<MatchInning>()
        val teamBInnings = arrayListOf<MatchInning>()

        val teamAInningsArray = teamAScoreObj.optJSONArray("innings")
        val teamBInningsArray = teamBScoreObj.optJSONArray("innings")

        // Each innings JSON object is wrapped in a MatchInning along with its team's name, keeping
        // the array order, which the display loops below depend on.
        if (teamAInningsArray.length() > 0) {
            (0 until teamAInningsArray.length()).forEach {
                teamAInnings.add(
                    MatchInning(
                        teamAInningsArray.getJSONObject(it),
                        teamAName
                    )
                )
            }
        }
        if (teamBInningsArray.length() > 0) {
            (0 until teamBInningsArray.length()).forEach {
                teamBInnings.add(
                    MatchInning(
                        teamBInningsArray.getJSONObject(it),
                        teamBName
                    )
                )
            }
        }

        requireView().findViewById<TextView>(R.id.tvTeamAName).setText(teamAName)
        requireView().findViewById<TextView>(R.id.tvTeamBName).setText(teamBName)
        // The first innings sets the score text; each later one is appended as " & " plus an
        // all-out label and its summary. For example, summaries S1 and S2 give "S1 & S2". The
        // overs line is filled only when match_inning is 1, and it uses the ball summary for
        // hundred-ball matches.
        teamAInnings.forEachIndexed { index, element ->
            if (index == 0) {
                requireView().findViewById<TextView>(R.id.tvTeamAScore)
                    .setText(teamAInnings[index].getScoreSummary())
                // When match_inning is not 1, the overs view keeps whatever text it already had
                // and no all-out label is shown for the first innings.
                if (matchData!!.optInt("match_inning") == 1) {
                    requireView().findViewById<TextView>(R.id.tvTeamAOvers).setText(
                        StringBuilder()
                            .append(if (teamAInnings[index].getIsAllOut() == 1) getString(R.string.all_out) else "")
                            .append(if (Utils.is100BallsMatch(matchType)) teamAInnings[index].getBallSummary() else teamAInnings[index].getOverSummary())
                            .toString()
                    )
                }
            } else {
                requireView().findViewById<TextView>(R.id.tvTeamAScore)
                    .append(StringBuilder().append(" & ")
                        .append(if (teamAInnings[index].getIsAllOut() == 1) getString(R.string.all_out) else "")
                        .append(teamAInnings[index].getScoreSummary())
                        .toString()
                    )
            }
        }

        // Same layout rules as team A, applied to team B's views.
        teamBInnings.forEachIndexed { index, element ->
            if (index == 0) {
                requireView().findViewById<TextView>(R.id.tvTeamBScore)
                    .setText(teamBInnings[index].getScoreSummary())
                if (matchData!!.optInt("match_inning") == 1) {
                    requireView().findViewById<TextView>(R.id.tvTeamBOvers).setText(
                        StringBuilder()
                            .append(if (teamBInnings[index].getIsAllOut() == 1) getString(R.string.all_out) else "")
                            .append(if (Utils.is100BallsMatch(matchType)) teamBInnings[index].getBallSummary() else teamBInnings[index].getOverSummary())
                            .toString()
                    )
                }
            } else {
                requireView().findViewById<TextView>(R.id.tvTeamBScore)
                    .append(StringBuilder().append(" & ")
                        .append(if (teamBInnings[index].getIsAllOut() == 1) getString(R.string.all_out) else "")
                        .append(teamBInnings[index].getScoreSummary())
                        .toString()
                    )
            }
        }
    }

    /**
     * Sets the footer and hashtag texts; the heart is filled when isStorySave is 1 and outlined
     * for any other value. The hashtag text set here is what getShareBitmap later draws into the
     * shared image.
     */
    fun setSaveState(isStorySave: Int, hasCode: String?, bottomText: String?) {
        requireView().findViewById<TextView>(R.id.tvSeeMore).setText(bottomText)
        requireView().findViewById<TextView>(R.id.tvHasTag).setText(hasCode)
        requireView().findViewById<ImageView>(R.id.ivHart)
            .setImageResource(if (isStorySave == 1) R.drawable.ic_filled_hart_white else R.drawable.ic_hart_white)
    }

    /**
     * Uses GONE rather than INVISIBLE, so the footer also gives up its layout space while hidden.
     */
    fun setFooterVisible(show: Boolean) {
        requireView().findViewById<View>(R.id.viewFooter)?.visibility =
            if (show) View.VISIBLE else View.GONE

    }
}
