/*
 * Builds a story card that lists a match's best batting and bowling performances from JSON passed
 * in the fragment arguments, and shares a snapshot of that card. When the view is created,
 * loadArguments parses the arguments, tints the header, schedules the swipe animation and calls
 * setData, which inflates one row per batting and bowling entry. The share icon copies the message
 * from the parent StoryMatchResultFragmentKt, hides the footer and goes through
 * checkPermissionAndShare to shareStory, which captures the card with getShareBitmap. Both row
 * builders share the index counter, and several methods cast the parent fragment, so the fragment
 * must be hosted inside a StoryMatchResultFragmentKt.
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
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.OnSwipeTouchListener
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.orhanobut.logger.Logger

import java.io.File

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Expects the arguments "filter_data_list" (a JSON object string with "title" and "data"),
 * "match_id" and "match_type", and a parent fragment of type StoryMatchResultFragmentKt.
 */
class StoryMatchBestPerformanceFragmentKt : Fragment() {

    /**
     * Parsed in loadArguments; setData dereferences it with !!, so setData only works after
     * loadArguments has run.
     */
    private var matchData: JSONObject? = null
    /**
     * Running view id for inflated rows, shared by batting and bowling rows and never reset. With
     * 2 batting and 3 bowling entries, the ids are 0 and 1, then 2, 3 and 4.
     */
    var index = 0
    var matchId = 0
    /**
     * Read from the arguments; Utils.is100BallsMatch on this value decides whether bowling rows
     * show balls and 0s instead of overs, maidens and economy.
     */
    private var matchType: String? = ""
    private var shareMessage: String? = null
    /**
     * onShareClick sets this to an empty string, and shareStory only calls Utils.startShare when
     * Utils.isEmptyString(shareLink) holds.
     */
    private var shareLink: String? = null
    var shareImage: File? = null

    /*
     * Create a new instance of StoryMatchBestPerformanceFragmentKt.
     */
    companion object {
        /**
         * Sets no arguments, so the caller must supply the keys read by loadArguments before the
         * view is created; otherwise arguments!! throws.
         */
        fun newInstance(): StoryMatchBestPerformanceFragmentKt {
            val f = StoryMatchBestPerformanceFragmentKt()

            return f
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_story_match_best_perf_card, container, false)
    }

    /**
     * Checks the permission again with checkSelfPermission rather than reading grantResults. Only
     * request code 102 is handled, which is the code onPermissionDialogClick requests with.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // permission was granted
                    setFooterVisible(false)
                    // The footer was hidden just before this call; shareStory shows it again when
                    // it finishes, whether it succeeds or fails.
                    shareStory()
                } else {
                    setFooterVisible(true)
                    // activity?.let skips the error bar if the fragment has already been detached
                    // when the result arrives.
                    activity?.let { showBottomErrorBar(it, getString(R.string.permission_not_granted)) }
                }
            }
            else -> {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreate because it reads and fills views through
        // requireView().
        loadArguments()
        setupListeners()
    }


    private fun onShareClick(view: View){
        shareLink = ""
        // The cast throws if the parent is not a StoryMatchResultFragmentKt. The message is read
        // again on every click, so a change in the parent is picked up.
        shareMessage = (parentFragment as StoryMatchResultFragmentKt).shareMessage
        setFooterVisible(false)
        checkPermissionAndShare()
    }

    private fun onHeartClick(view: View){
        // The analytics call is wrapped so that a logging failure cannot stop the save toggle
        // below.
        try {
            FirebaseHelper.getInstance(activity)
                .logEvent(
                    "story_highlights",
                    "categories",
                    "Your Match"
                )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        (parentFragment as StoryMatchResultFragmentKt).saveUnsaveStory()
    }

    /**
     * Load lottie animation into Swipe up action button
     */
    private fun loadSwipeAnimation() {
        // This runs 200 ms after loadArguments through a Handler, so the fragment may have been
        // detached by then. The empty catch also swallows a failure of requireView or of loading
        // the animation.
        if (isAdded) {
            try {
                Utils.setLottieAnimation(
                    activity,
                    requireView().findViewById<LottieAnimationView>(R.id.lottieView),
                    "https://media.example/android_resources/swipe_up_dark.json"
                )
            } catch (e: Exception) {
            }
        }
    }


    @Throws(JSONException::class)
    fun setData() {
        // A missing "data" object makes the !! throw a NullPointerException, not the declared
        // JSONException.
        val dataObj = matchData!!.optJSONObject("data")

        // optJSONArray returns null for a missing key, and assigning that to the non-null
        // JSONArray type throws. A card therefore needs both "batting" and "bowling" arrays,
        // though they may be empty.
        val battingArray: JSONArray = dataObj!!.optJSONArray("batting")
        var i = 0
        while (i < battingArray.length()) {
            // getJSONObject throws JSONException if an element is not an object. Rows are appended
            // in array order, so calling setData twice duplicates every row.
            val obj = battingArray.getJSONObject(i)
            addBattingRow(obj)
            i++
        }
        val bowlingArray: JSONArray = dataObj!!.optJSONArray("bowling")
        i = 0
        while (i < bowlingArray.length()) {
            val obj = bowlingArray.getJSONObject(i)
            addBowlingRow(obj)
            i++
        }
    }

    private fun setupListeners(){
        requireView().findViewById<ImageView>(R.id.ivShare).setOnClickListener { view -> onShareClick(view) }
        requireView().findViewById<ImageView>(R.id.ivHart).setOnClickListener { view -> onHeartClick(view) }
        // Only an upward swipe on the footer does anything: it logs an event and opens the full
        // scoreboard. A downward swipe is only logged.
        requireView().findViewById<View>(R.id.viewFooter).setOnTouchListener(object : OnSwipeTouchListener(activity) {
            override fun onSwipeTop() {
                try {
                    FirebaseHelper.getInstance(activity)
                        .logEvent(
                            "story_seemore",
                            "categories",
                            "Your Match"
                        )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                Logger.d("onSwipeTop")

                // The scoreboard receives the match id from the arguments (0 if it was missing)
                // and flags asking it to show heroes as opened from a match.
                val intent = Intent(activity, ScoreBoardActivity::class.java)
                intent.putExtra("match_id", matchId)
                intent.putExtra("showHeroes", true)
                intent.putExtra("fromMatch", true)
                startActivity(intent)
                // Called after startActivity so the transition animation applies to the activity
                // that was just launched.
                Utils.activityChangeAnimationBottom(activity, true)
                //to set animnation
            }

            override fun onSwipeBottom() {
                Logger.d("onSwipeBottom")
            }
        })
    }

    /*
    Paint for centered text with the given color, size and typeface
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {

        // typefaceName is an asset path, here taken from a string resource. The typeface is loaded
        // from assets on every call, and color is a resource id resolved through ContextCompat.
        val face: Typeface = Typeface.createFromAsset(activity?.assets, typefaceName)

        val mPaint = Paint()
        mPaint.setColor(ContextCompat.getColor(requireActivity(), color))
        mPaint.textAlign = Paint.Align.CENTER
        mPaint.typeface = face
        mPaint.textSize = fontSize

        return mPaint
    }

    /**
     * Draws layMain at its current laid-out size. If the layout has not been measured, its width
     * or height is 0, createBitmap throws, the catch shows the footer again and null is returned
     * to the caller.
     */
    fun getShareBitmap(): Bitmap? {
        try {

            val mainBitmap: Bitmap

            mainBitmap = Bitmap
                .createBitmap(requireView().findViewById<LinearLayout>(R.id.layMain).width, requireView().findViewById<LinearLayout>(R.id.layMain).height, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(mainBitmap)
            requireView().findViewById<LinearLayout>(R.id.layMain).draw(canvas)
            val logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            // The strip is a full-width band 50 px high. Its text is centred because the paint
            // uses Align.CENTER with x at half the width, for example x = 540 on a 1080 px
            // capture, and its baseline is 30 px from the top.
            val textBitmap: Bitmap =
                Bitmap.createBitmap(canvas.getWidth(), 50, Bitmap.Config.ARGB_8888)
            val textCanvas = Canvas(textBitmap)
            val mPaintText =
                getPaint(
                    R.color.black_text, 40f,
                    getString(R.string.font_sourcesans_pro_regular)
                )

            textCanvas.drawText(requireView().findViewById<TextView>(R.id.tvHasTag).text.toString(), (textCanvas.width / 2).toFloat(), 30f, mPaintText)
            // The hashtag strip is stacked just above the logo. For a 1080x1920 capture with a 100
            // px logo, the strip starts at 1920 - 100 - 30 - 50 - 20 = 1720, so its bottom edge is
            // at 1770. The logo starts at 1920 - 100 - 30 = 1790, 20 px below the strip.
            canvas.drawBitmap(
                textBitmap,
                (mainBitmap.width / 2 - textBitmap.width / 2).toFloat(),
                (mainBitmap.height - logoBitmap.height - textBitmap.height - 50).toFloat(),
                null
            )
            // Bottom-centre placement: with a 1080x1920 capture and a 100x100 logo, the logo is
            // drawn at x = 490, y = 1790, so it ends 30 px above the bottom edge.
            canvas.drawBitmap(
                logoBitmap,
                (mainBitmap.width / 2 - logoBitmap.width / 2).toFloat(),
                (mainBitmap.height - logoBitmap.height - 30).toFloat(),
                null
            )

            return mainBitmap
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            setFooterVisible(true)
            return null
        }
    }

    private fun addBattingRow(jsonObj: JSONObject) {

        val inflater: LayoutInflater = requireActivity().getLayoutInflater()
        // Inflating with a null parent drops the layout_ attributes of the row's root, so addView
        // gives the row the default LinearLayout parameters.
        val v: View = inflater.inflate(R.layout.raw_score, null)

        val txtTeamType: TextView = v.findViewById<TextView>(R.id.txt_out_type)

        // The team line appears only when "team_name" is non-empty. In that case it is restyled to
        // 12sp italic, and otherwise it is removed from the layout.
        if (!Utils.isEmptyString(jsonObj.optString("team_name"))) {
            txtTeamType.text = jsonObj.optString(
                "team_name"
            )
            Utils.setTypeFace(
                activity,
                txtTeamType,
                getString(R.string.font_sourcesans_pro_italic)
            )
            txtTeamType.textSize = 12f
            txtTeamType.visibility = View.VISIBLE
        } else {
            txtTeamType.visibility = View.GONE
        }

        val txt_player: TextView = v.findViewById<TextView>(R.id.txtName)
        txt_player.setTextColor(resources.getColor(R.color.green_background_color))
        // Rules for the name: status "SB" (in any case) gives "name*". Otherwise, if "player_name"
        // exists, a star is added when is_out is 0, so {"player_name":"A","is_out":0} shows "A*";
        // optInt also gives 0 when is_out is missing. Otherwise the plain "name" is shown.
        if (!Utils.isEmptyString(jsonObj.optString("status")) && jsonObj.optString("status")
                .equals("SB", ignoreCase = true)
        ) {
            txt_player.text = jsonObj.optString("name") + "*"
        } else {
            if (jsonObj.has("player_name")) {
                txt_player.text = (jsonObj.optString("player_name")
                        + if ((jsonObj.optInt("is_out") == 0)) "*" else "")
            } else {
                txt_player.text = jsonObj.optString("name")
            }
        }


        // optString returns an empty string for a missing key, so any missing stat shows as a
        // blank cell rather than failing.
        val txt_run: String = jsonObj.optString("runs")
        val txt_ball: String = jsonObj.optString("balls")
        val txt_ball_run: TextView = v.findViewById<TextView>(R.id.txtRun)
        val txt_ball_ball: TextView = v.findViewById<TextView>(R.id.txtBall)
        txt_ball_run.setText(txt_run)
        txt_ball_ball.setText(txt_ball)
        val four: TextView = v.findViewById<TextView>(R.id.txt_four)
        four.setText(jsonObj.optString("4s"))
        val six: TextView = v.findViewById<TextView>(R.id.txt_six)
        six.setText(jsonObj.optString("6s"))

        val txt_sr: TextView = v.findViewById<TextView>(R.id.txt_sr)
        txt_sr.setText(jsonObj.optString("strike_rate"))

        val imageView: ImageView = v.findViewById<ImageView>(R.id.img_line)
        imageView.visibility = View.GONE
        // The id comes from the shared counter, and the tag holds player_id, which is 0 when the
        // key is missing.
        v.setId(index)
        v.setTag(jsonObj.optInt("player_id"))

        requireView().findViewById<LinearLayout>(R.id.layBestBatsman).addView(v)
        index++
    }

    /**
     * Add bowling summary row
     */
    @SuppressLint("SetTextI18n")
    private fun addBowlingRow(obj: JSONObject) {
        val inflater: LayoutInflater = requireActivity().getLayoutInflater()
        val v: View = inflater.inflate(R.layout.raw_bowling, null)

        // This id also comes from com.norvirex.andhra.R and must exist in raw_bowling.
        val main: LinearLayout = v.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnr_main)
        // Adds 15 px of bottom padding to each bowling row.
        main.setPadding(0, 0, 0, 15)

        val txtName: TextView = v.findViewById<TextView>(R.id.txtName)
        // Bowling names use "player_name" if present and "name" otherwise, with no not-out star.
        if (obj.has("player_name")) {
            txtName.text = obj.optString("player_name")
        } else {
            txtName.text = obj.optString("name")
        }


        val txtTeamType: TextView = v.findViewById<TextView>(R.id.txt_out_type)

        if (!Utils.isEmptyString(obj.optString("team_name"))) {
            txtTeamType.text = obj.optString("team_name")
            txtTeamType.setPadding(
                Utils.convertDp2Pixels(activity, 12),
                0,
                Utils.convertDp2Pixels(activity, 12),
                Utils.convertDp2Pixels(activity, 3)
            )
            txtTeamType.visibility = View.VISIBLE
        } else {
            txtTeamType.visibility = View.GONE
        }

        val overNumbers: String = obj.optString("overs")
        val balls: String = obj.optString("balls")
        val maidenNumber: String = obj.optString("maidens")
        val runs: String = obj.optString("runs")
        val wickets: String = obj.optString("wickets")
        val zeros: String = obj.optString("0s")
        txtName.setTextColor(resources.getColor(R.color.green_background_color))

        val txtover: TextView = v.findViewById<TextView>(R.id.txover)
        txtover.setText(overNumbers)
        val txtmaden: TextView = v.findViewById<TextView>(R.id.txtmadain)
        txtmaden.setText(maidenNumber)
        val txtRun: TextView = v.findViewById<TextView>(R.id.txt_run)
        txtRun.setText(runs)
        val txtwkt: TextView = v.findViewById<TextView>(R.id.txt_wkt)
        txtwkt.setText(wickets)
        val txtEco: TextView = v.findViewById<TextView>(R.id.txt_eco)
        txtEco.setText(obj.optString("economy_rate"))

        // In 100-ball matches the columns are remapped: economy is hidden, the maiden cell shows
        // "0s" and the over cell shows "balls". The shared headers are relabelled to match, and
        // this is repeated for every row with the same result.
        if (Utils.is100BallsMatch(matchType)) {
            txtEco.visibility = View.GONE
            txtmaden.text = zeros
            requireView().findViewById<TextView>(R.id.tvBowlingHeaderEconomy)
                .setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.tvBowlingHeaderMaiden).text =
                "0s"
            txtover.text = balls
            requireView().findViewById<TextView>(R.id.tvBowlingHeaderOver).text =
                "B"
            txtover.text = balls
        }
        v.setId(index)
        v.setTag(obj.optInt("player_id"))
        requireView().findViewById<LinearLayout>(R.id.layBestBowler).addView(v)
        // Sets the bowling header background to white once at least one bowling row exists.
        requireView().findViewById<LinearLayout>(R.id.lnrBowlingHeader)
            .setBackgroundResource(R.color.white)

        index++
    }

    /**
     * Load data in ui
     */
    private fun loadArguments() {
        // The value must be a JSON object string; malformed text makes the JSONObject constructor
        // below throw and abort view creation.
        val dataObj: String? = arguments!!.getString("filter_data_list")
        // getInt returns 0 when "match_id" is absent.
        matchId = arguments!!.getInt("match_id")
        matchType = arguments!!.getString("match_type")
        matchData = JSONObject(dataObj)

        requireView().findViewById<TextView>(R.id.tvTitle)
            .setText(matchData!!.optString("title"))


        requireView().findViewById<TextView>(R.id.tvHasTag).setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.dark_bold_text
            )
        )
        requireView().findViewById<TextView>(R.id.tvSeeMore).setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.dark_bold_text
            )
        )
        requireView().findViewById<ImageView>(R.id.ivAppIcon).imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                requireActivity(),
                R.color.dark_bold_text
            )
        )

        requireView().findViewById<ImageView>(R.id.ivShare).imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                requireActivity(),
                R.color.dark_bold_text
            )
        )

        requireView().findViewById<ImageView>(R.id.ivHart).imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                requireActivity(),
                R.color.dark_bold_text
            )
        )

        // The heart is shown only when the parent's isStorySaveEnable is exactly 1.
        requireView().findViewById<ImageView>(R.id.ivHart).visibility = if ((parentFragment as StoryMatchResultFragmentKt).isStorySaveEnable == 1) View.VISIBLE else View.GONE

        requireView().findViewById<LinearLayout>(R.id.layLottie).visibility = View.VISIBLE
        // The swipe animation is loaded 200 ms later on the Handler's looper, after the lottie
        // container has been made visible.
        Handler().postDelayed(
            { loadSwipeAnimation() },
            200L
        )
        // Runs last, so the title and tints are already set when the rows are appended.
        setData()
    }

    @SuppressLint("SetTextI18n")
    fun setSaveState(isStorySave: Int, hasCode: String?, bottomText: String?) {
        requireView().findViewById<TextView>(R.id.tvSeeMore).setText(bottomText)
        requireView().findViewById<TextView>(R.id.tvHasTag).setText(hasCode)
        requireView().findViewById<ImageView>(R.id.ivHart).setImageResource(if (isStorySave == 1) R.drawable.ic_filled_hart_white else R.drawable.ic_hart_white)
    }


    private fun shareStory(){
        try {
            if (Utils.isEmptyString(shareLink)) {
                // getShareBitmap may return null after a capture failure, and that null is passed
                // straight to Utils.startShare.
                Utils.startShare(
                    activity,
                    getShareBitmap(),
                    "image/*",
                    "Share via",
                    shareMessage,
                    true,
                    "Story Match Best Performer",
                    ""
                )
            }

            setFooterVisible(true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }

    private fun setFooterVisible(isShow: Boolean){
        // findViewById returns a nullable view, so ?. skips a missing footer, but requireView()
        // still throws once the view is destroyed.
        requireView().findViewById<View>(R.id.viewFooter)?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    private fun checkPermissionAndShare(){
        // Below API 23 permissions are granted at install, and from API 33 WRITE_EXTERNAL_STORAGE
        // is no longer granted to apps, so both ranges share without a runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shareStory()
        } else {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) shareStory() else {
                // The dialog's button clicks are routed to onPermissionDialogClick.
                Utils.showNewPermission(
                    requireActivity(),
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    { view -> onPermissionDialogClick(view) },
                    false
                )
                // The footer is shown again as soon as the dialog opens. If the permission is
                // later granted, onRequestPermissionsResult hides it, shares and shows it again.
                setFooterVisible(true)
            }
        }
    }

    /**
     * The action button calls Fragment.requestPermissions with code 102, so the result comes back
     * to this fragment's onRequestPermissionsResult. Any other view id is ignored.
     */
    private fun onPermissionDialogClick(view: View) {
        when (view.id) {
            // These ids come from com.norvirex.andhra.R, not this package's R. They must match
            // the ids of the buttons in the permission dialog.
            com.norvirex.andhra.R.id.btnAction ->
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    102
                )
            com.norvirex.andhra.R.id.btnCancel ->
                setFooterVisible(true)
        }
    }

}
