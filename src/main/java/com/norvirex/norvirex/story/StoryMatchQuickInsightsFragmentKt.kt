/*
 * Shows one story card for a match, either a vertical list of quick-insight statements or a
 * two-column grid of match officials, both parsed from a JSON string in the fragment arguments.
 * onViewCreated runs setupViews and then setClickListeners, so each view lookup assumes the
 * inflated layout is present. The fragment must sit inside a StoryMatchResultFragmentKt, which
 * supplies the share message, the save-enabled flag and the save/unsave action; setSaveState
 * writes back the hashtag and footer text. Sharing hides the footer and checks storage permission
 * only on some API levels. It then draws the card, a hashtag strip and the logo into a bitmap,
 * hands that to Utils.startShare, and shows the footer again once the attempt or the permission
 * prompt ends.
 */
package com.norvirex.norvirex.story

import android.Manifest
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
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.OnSwipeTouchListener
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.QuickInsightsStatementAdapterKt
import com.norvirex.norvirex.model.MatchOfficials
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.orhanobut.logger.Logger
import java.io.File
import java.util.ArrayList
import org.json.JSONObject

class StoryMatchQuickInsightsFragmentKt : Fragment() {

    /**
     * Read from the "match_id" argument in setupViews and passed on as the "match_id" extra when
     * the footer is swiped up.
     */
    private var matchId: Int = 0
    /**
     * Copied from the parent fragment on every share tap, so a changed parent message is picked up
     * the next time.
     */
    private var shareMessage: String? = null
    /**
     * Reset to "" on each share tap, and shareStory shares only while Utils.isEmptyString accepts
     * it; no code in this class assigns it anything else.
     */
    private var shareError: String? = null
    var shareImage: File? = null
    /**
     * Parsed in setupViews; setInsightsData and setOfficialsDataData dereference it with !!, so
     * they must run after setupViews.
     */
    var jsonData: JSONObject? = null

    companion object {
        /**
         * Returns a fragment with no arguments; the caller must attach a bundle holding match_id
         * and filter_data_list, because setupViews fails without them.
         */
        fun newInstance() = StoryMatchQuickInsightsFragmentKt()
    }

    fun onShareClick(view: View) {
        shareError = ""
        // The cast throws ClassCastException if the parent is not a StoryMatchResultFragmentKt.
        shareMessage = (parentFragment as StoryMatchResultFragmentKt).shareMessage
        setFooterVisible(false)
        checkPermissionAndShare()
    }

    fun onHeartClick(view: View) {
        try {
            // Any exception from the analytics call is caught, so a logging failure never blocks
            // the save toggle below.
            FirebaseHelper.getInstance(activity).logEvent("story_highlights", "categories", "Your Match")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        (parentFragment as StoryMatchResultFragmentKt).saveUnsaveStory()
    }

    /**
     * Runs from a delayed post, so the isAdded check and the empty catch make a run after the
     * fragment is detached do nothing.
     */
    private fun playSwipeAnimation() {
        try {
            if (isAdded) {
                Utils.setLottieAnimation(activity, this.requireView()!!.findViewById<LottieAnimationView>(R.id.lottieView), "https://media.sportsapp.example/android_resources/swipe_up_dark.json")
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Receives both buttons of the permission dialog shown in checkPermissionAndShare; request
     * code 102 is the one handled in onRequestPermissionsResult.
     */
    fun onPermissionDialogClick(view: View) {
        when (view.id) {
            R.id.btnAction -> {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
            }
            R.id.btnCancel -> {
                setFooterVisible(true)
            }
        }
    }

    /**
     * Uses requireView, so it works only after the view exists, which onViewCreated ensures.
     */
    fun setClickListeners() {
        this.requireView()!!.findViewById<ImageView>(R.id.ivShare).setOnClickListener(this::onShareClick)
        this.requireView()!!.findViewById<ImageView>(R.id.ivHart).setOnClickListener(this::onHeartClick)
        // Only a swipe up acts, opening the scoreboard for this match; a swipe down is just
        // logged.
        this.requireView()!!.findViewById<View>(R.id.viewFooter).setOnTouchListener(object : OnSwipeTouchListener(activity) {
            override fun onSwipeTop() {
                try {
                    FirebaseHelper.getInstance(activity).logEvent("story_seemore", "categories", "Your Match")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Logger.d("onSwipeTop")

                val intent = Intent(activity, ScoreBoardActivity::class.java)
                intent.putExtra("match_id", matchId)
                intent.putExtra("showHeroes", true)
                intent.putExtra("fromMatch", true)
                startActivity(intent)
                Utils.activityChangeAnimationBottom(activity, true)
            }

            override fun onSwipeBottom() {
                Logger.d("onSwipeBottom")
            }
        })
    }

    /**
     * Creates a centred text Paint; the typeface is loaded from assets on every call using the
     * file name passed in, and color is a color resource id, not an ARGB value.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val monospace = Typeface.createFromAsset(activity?.getAssets(), typefaceName)
        val mTextPaint = Paint()
        mTextPaint.setColor(ContextCompat.getColor(requireActivity(), color))
        mTextPaint.setTextAlign(Paint.Align.CENTER)
        mTextPaint.setTypeface(monospace)
        mTextPaint.setTextSize(fontSize)
        return mTextPaint
    }

    /**
     * Draws layMain at its current laid-out size into an ARGB_8888 bitmap, then overlays a 50px
     * strip with the tvHasTag text and the app logo near the bottom. Returns null and shows the
     * footer again if any step throws, for example when the layout has not been measured and has
     * zero width.
     */
    fun getShareBitmap(): Bitmap? {
        try {
            val bitmap = Bitmap.createBitmap(this.requireView()!!.findViewById<RelativeLayout>(R.id.layMain).width, this.requireView()!!.findViewById<RelativeLayout>(R.id.layMain).height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val bgDrawable = this.requireView()!!.findViewById<RelativeLayout>(R.id.layMain)
            bgDrawable.draw(canvas)

            val logoDrawable = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)

            // The strip spans the full card width; its text is centred horizontally with the
            // baseline 30px from the strip's top.
            val outputBitmap = Bitmap.createBitmap(canvas.getWidth(), 50, Bitmap.Config.ARGB_8888)
            val paint = getPaint(R.color.black_text, 40f, getString(R.string.font_sourcesans_pro_regular))
            val outputCanvas = Canvas(outputBitmap)
            outputCanvas.drawText(this.requireView()!!.findViewById<TextView>(R.id.tvHasTag).text.toString(), (outputCanvas.width / 2).toFloat(), 30f, paint)
            // For a 1000px-tall card with a 100px logo, the strip's top is at 1000 - 50 - 100 - 50
            // = 800.
            canvas.drawBitmap(outputBitmap, ((bitmap.width / 2) - (outputBitmap.width / 2)).toFloat(), (bitmap.height - 50 - logoDrawable.height - outputBitmap.height).toFloat(), null)
            // The logo's bottom sits 30px above the bottom edge of the card.
            canvas.drawBitmap(logoDrawable, ((bitmap.width / 2) - (logoDrawable.width / 2)).toFloat(), (bitmap.height - logoDrawable.height - 30).toFloat(), null)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
        return null
    }

    fun setupViews() {
        // The !! throws when the fragment has no arguments bundle, and a missing key reads as 0.
        matchId = arguments?.getInt("match_id")!!
        // Throws if filter_data_list is absent or is not a valid JSON object.
        jsonData = JSONObject(arguments?.getString("filter_data_list"))
        this.requireView()!!.findViewById<TextView>(R.id.tvTitle).text = jsonData?.optString("title")
        // Nullable Boolean; the later == true check treats both null and false as the insights
        // case.
        val isOfficial = arguments?.getBoolean("extra_is_official", false)

        // updateTheme
        this.requireView()?.findViewById<TextView>(R.id.tvHasTag)!!.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
        this.requireView()?.findViewById<TextView>(R.id.tvSeeMore)!!.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
        this.requireView()?.findViewById<ImageView>(R.id.ivAppIcon)!!.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
        this.requireView()?.findViewById<ImageView>(R.id.ivShare)!!.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
        this.requireView()?.findViewById<ImageView>(R.id.ivHart)!!.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
        // The heart appears only when the parent reports isStorySaveEnable == 1.
        this.requireView()?.findViewById<ImageView>(R.id.ivHart)!!.visibility = if ((parentFragment as StoryMatchResultFragmentKt).isStorySaveEnable == 1) View.VISIBLE else View.GONE

        this.requireView()!!.findViewById<LinearLayout>(R.id.layLottie).visibility = View.VISIBLE
        // The animation starts 200 ms later on the current thread's looper; playSwipeAnimation
        // checks isAdded in case the fragment leaves before then.
        Handler().postDelayed({
            playSwipeAnimation()
        }, 200)

        this.requireView()?.findViewById<TextView>(R.id.tvUnlockQuickInsightsText)?.text =
            Utils.getSpanTextSingle(activity, getString(R.string.unlock_quick_tips_msg), getString(R.string.unlock_quick_tips_title), ContextCompat.getColor(requireActivity(), R.color.yellow_text), 1f)

        // The arguments pick the layout: true shows the officials grid; anything else sets the
        // fixed insights background and shows the statements list.
        if (isOfficial == true) {
            setOfficialsDataData()
        } else {
            Utils.setImageFromUrl(activity, "https://media.sportsapp.example/android_resources/insights_story_bg.png", this.requireView()!!.findViewById<ImageView>(R.id.ivBackground), true, true, -1, false, null, "", "")
            setInsightsData()
        }
    }

    /**
     * The bitmap is built inside the call, so a null from getShareBitmap is passed straight to
     * Utils.startShare. The footer is shown again on both the normal and the exception path.
     */
    fun shareStory() {
        try {
            if (Utils.isEmptyString(shareError)) {
                Utils.startShare(
                    activity,
                    getShareBitmap(),
                    "image/*",
                    "Share via",
                    shareMessage,
                    true,
                    "Story Match Quick Insights",
                    ""
                )
            }
            setFooterVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }

    private fun checkPermissionAndShare() {
        // A runtime check happens only from API 23 (M) up to API 32. For example, API 21 or 33
        // shares at once, while API 30 checks WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shareStory()
        } else {
            val permissionCheck = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                //permission already granted. Do write story
                shareStory()
            } else {
                Utils.showNewPermission(
                    requireActivity(),
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    View.OnClickListener { view -> onPermissionDialogClick(view) }, false
                )
                // The footer comes back as soon as the dialog opens; the real permission request
                // happens only if the user taps btnAction.
                setFooterVisible(true)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_story_match_quick_insghits_card, container, false)
    }

    /**
     * Re-reads the permission with checkSelfPermission instead of reading grantResults.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            102 -> {
                val permissionCheck =
                    ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    // The footer is hidden again because checkPermissionAndShare showed it when
                    // the dialog opened.
                    setFooterVisible(false)
                    shareStory()
                } else {
                    setFooterVisible(true)
                    activity?.showBottomErrorBar(getString(R.string.permission_not_granted))
                }
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setClickListeners()
    }

    fun setInsightsData() {
        // Each element of "data" is read as a plain string and becomes one row of the statements
        // list.
        val aryData = jsonData!!.optJSONArray("data")
        val list = ArrayList<String>()
        for (index in 0 until aryData.length()) {
            list.add(aryData.getString(index))
        }
        this.requireView()!!.findViewById<RecyclerView>(R.id.recyclerViewInsights).visibility = View.VISIBLE
        this.requireView()!!.findViewById<RecyclerView>(R.id.recyclerViewInsights).isNestedScrollingEnabled = false
        this.requireView()!!.findViewById<RecyclerView>(R.id.recyclerViewInsights).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val adpter = QuickInsightsStatementAdapterKt(R.layout.raw_match_quick_insights, list)
        this.requireView()!!.findViewById<RecyclerView>(R.id.recyclerViewInsights).adapter = adpter
        // The unlock-pro banner shows for guest users and for signed-in users whose isPro is 0;
        // otherwise it is removed from the layout.
        if (NorviRex.getApp().isGuestUser || NorviRex.getApp().currentUser.isPro == 0) {
            this.requireView()!!.findViewById<LinearLayout>(R.id.lnrUnlockPro).visibility = View.VISIBLE
        } else {
            this.requireView()!!.findViewById<LinearLayout>(R.id.lnrUnlockPro).visibility = View.GONE
        }
    }

    fun setOfficialsDataData() {
        val aryData = jsonData!!.optJSONArray("data")
        val list = ArrayList<MatchOfficials>()
        for (index in 0 until aryData.length()) {
            // Each element must be a JSON object; getJSONObject throws JSONException for any other
            // value.
            list.add(MatchOfficials(aryData.getJSONObject(index)))
        }
        this.requireView()!!.findViewById<RecyclerView>(R.id.recyclerViewInsights).visibility = View.VISIBLE
        this.requireView()!!.findViewById<RecyclerView>(R.id.recyclerViewInsights).layoutManager = GridLayoutManager(activity, 2)
        val adpter = StoryMatchOfficialAdapterKt(requireActivity(), list)
        this.requireView()!!.findViewById<RecyclerView>(R.id.recyclerViewInsights).adapter = adpter
    }

    /**
     * The hashtag set here is the text getShareBitmap later draws into the share strip, and the
     * heart icon is filled only when isStorySave is 1.
     */
    fun setSaveState(isStorySave: Int, hasCode: String?, bottomText: String?) {
        this.requireView()!!.findViewById<TextView>(R.id.tvSeeMore).text = bottomText
        this.requireView()!!.findViewById<TextView>(R.id.tvHasTag).text = hasCode
        this.requireView()!!.findViewById<ImageView>(R.id.ivHart).setImageResource(if (isStorySave == 1) R.drawable.ic_filled_hart_white else R.drawable.ic_hart_white)
    }

    /**
     * Set footer visible or hide
     * @param shouldShow
     */
    fun setFooterVisible(shouldShow: Boolean) {
        // requireView throws IllegalStateException once the view is destroyed, so callers must run
        // while the view exists; the null check only covers a layout that has no viewFooter.
        if (this.requireView()!!.findViewById<View>(R.id.viewFooter) != null)
            this.requireView()!!.findViewById<View>(R.id.viewFooter).visibility = if (shouldShow) View.VISIBLE else View.GONE
    }
}
