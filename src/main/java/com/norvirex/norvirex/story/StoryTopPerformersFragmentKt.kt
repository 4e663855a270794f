/*
 * Shows one daily-top-performers story card inside a parent StoryCommonFragmentKt, built from a
 * JSON string passed in the fragment arguments. On view creation the JSON is parsed, the chrome is
 * tinted, a swipe-up Lottie hint is scheduled, and the title, description, player grid and
 * background colour are filled. The ball type then picks the ball graphic and a dark or light text
 * theme. Swiping up on the footer opens the full daily top performers screen with the card's date,
 * overs and tab position, and the heart passes save handling to the parent. Sharing hides the
 * footer, checks storage permission on API 23 to 32, draws layMain plus the hashtag and logo into
 * a bitmap, and then restores the footer.
 */
package com.norvirex.norvirex.story

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.OnSwipeTouchListener
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MVPPLayerModel
import com.norvirex.norvirex.newsfeed.DailyTopPerformersActivityKt
import com.norvirex.norvirex.newsfeed.NewsFeedTopPerformersAdapter
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import java.io.File

import org.json.JSONObject

/**
 * Runs from a delayed Handler post, so the fragment may be detached by then. The isAdded check
 * skips that case, and any exception from requireView or the loader is swallowed.
 */
private fun startSwipeAnimation(fragment: StoryTopPerformersFragmentKt) {
    if (fragment.isAdded) {
        try {
            Utils.setLottieAnimation(
                fragment.activity,
                fragment.requireView().findViewById(R.id.lottieView),
                "https://media.example/android_resources/swipe_up.json"
            )
        } catch (ignored: Exception) {

        }
    }
}

/**
 * Same guard as startSwipeAnimation but loads the dark variant. applyDarkTheme calls it for
 * tennis-ball cards.
 */
private fun startSwipeAnimationDark(fragment: StoryTopPerformersFragmentKt) {
    if (fragment.isAdded) {
        try {
            Utils.setLottieAnimation(
                fragment.activity,
                fragment.requireView().findViewById(R.id.lottieView),
                "https://media.example/android_resources/swipe_up_dark.json"
            )
        } catch (ignored: Exception) {

        }
    }
}

/**
 * applyLightTheme calls this for leather-ball cards. It loads the same animation asset as
 * startSwipeAnimation.
 */
private fun startSwipeAnimationLight(fragment: StoryTopPerformersFragmentKt) {
    if (fragment.isAdded) {
        try {
            Utils.setLottieAnimation(
                fragment.activity,
                fragment.requireView().findViewById(R.id.lottieView),
                "https://media.example/android_resources/swipe_up.json"
            )
        } catch (ignored: Exception) {

        }
    }
}

/**
 * setData, shareText and the heart click all cast parentFragment to StoryCommonFragmentKt, so this
 * fragment must be hosted under one.
 */
class StoryTopPerformersFragmentKt : Fragment() {
    /**
     * Parsed card data, set in initFromArguments before setData runs. Every later read
     * dereferences it with !!.
     */
    var jsonObject: JSONObject? = null
    /**
     * True only when ball_type is TENNIS. It selects the dark theme, the dark logo and text in the
     * share image, and tab 0 on swipe up.
     */
    private var isTennisBall = false
    /**
     * Raw date text, expected in dd MMM yyyy form so onSwipeTop can convert it to yyyy-MM-dd.
     */
    private var date: String? = ""
    /**
     * Overs text as shown in the description. onSwipeTop forwards only the part before the first
     * space.
     */
    private var overs: String? = ""
    /**
     * Reset to empty on every share tap. shareStory builds a bitmap only while Utils.isEmptyString
     * reports this empty.
     */
    private var shareImageUrl: String? = null
    /**
     * The JSON share_text followed by the parent's appLinkUrl, used as the share message.
     */
    private var shareText: String? = null
    var shareImage: File? = null
    companion object {
        /**
         * No arguments are attached here. The caller must set a bundle holding filter_data_list,
         * because requireArguments throws without one.
         */
        fun newInstance(): StoryTopPerformersFragmentKt {
            return StoryTopPerformersFragmentKt()
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_story_top_performers_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before bindListeners' callbacks fire, because those read date, overs,
        // isTennisBall and shareText filled by setData.
        initFromArguments()
        bindListeners()
    }

    private fun bindListeners() {
        requireView().findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            // The footer is hidden before capture. shareStory, the permission callback or the
            // dialog's cancel button shows it again.
            shareImageUrl = ""
            setFooterVisible(false)
            checkPermissionAndShare()
        }
        // Only an upward swipe acts; a downward swipe is just logged.
        requireView().findViewById<View>(R.id.viewFooter).setOnTouchListener(object :
            OnSwipeTouchListener(activity) {
            override fun onSwipeTop() {
                // Analytics failures are printed and do not block navigation.
                try {
                    FirebaseHelper.getInstance(activity).logEvent("story_seemore", "categories", "Daily Top Performer")
                }catch (e:Exception){ e.printStackTrace()}

                Logger.d("onSwipeTop")
                val intent = Intent(activity, DailyTopPerformersActivityKt::class.java)
                intent.putExtra("extra_init_date", Utils.changeDateformate(date, "dd MMM yyyy", "yyyy-MM-dd"))
                // Keeps only the leading token, so "20 Overs" is sent as "20". An empty overs
                // string is sent as "".
                intent.putExtra("overs", overs?.split(" ")?.get(0))
                // Tab position: tennis ball list first, leather ball list second
                intent.putExtra("position", if (isTennisBall) 0 else 1)
                startActivity(intent)
                Utils.activityChangeAnimationBottom(activity, true)
            }

            override fun onSwipeBottom() {
                Logger.d("onSwipeBottom")
            }

        })
        // Logs the event, then asks the parent to toggle the saved state. The cast fails if the
        // parent is not a StoryCommonFragmentKt.
        requireView().findViewById<ImageView>(R.id.ivHart).setOnClickListener {
            try {
                FirebaseHelper.getInstance(activity).logEvent("story_highlights", "categories", "Daily Top Performer")
            }catch (e:Exception){ e.printStackTrace()}

            (parentFragment as StoryCommonFragmentKt).saveUnsaveStory()
        }
    }

    /**
     * A value of 1 shows the filled heart; any other value shows the outline.
     */
    fun setSaveState(isStorySave: Int){
        requireView().findViewById<ImageView>(R.id.ivHart).setImageResource(if(isStorySave == 1) R.drawable.ic_filled_hart_white else R.drawable.ic_hart_white)
    }

    private fun initFromArguments() {
        // A string that is not valid JSON makes the JSONObject constructor throw, and nothing here
        // catches it.
        val jsonString = requireArguments().getString("filter_data_list")
        jsonObject = JSONObject(jsonString)
        // These dark tints are overwritten almost at once, because setData below reapplies the
        // dark or light theme by ball type.
        requireView().findViewById<TextView>(R.id.tvHasTag).setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<TextView>(R.id.tvSeeMore).setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivAppIcon).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivShare).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivHart).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<LinearLayout>(R.id.layLottie).visibility = View.VISIBLE
        // The first hint loads after 500 ms. The theme method called from setData posts a second
        // load that also runs after 500 ms.
        Handler().postDelayed({
            startSwipeAnimation(this@StoryTopPerformersFragmentKt)
        },500)

        setData()
    }

    private fun applyLightTheme() {
        requireView().findViewById<TextView>(R.id.tvHasTag).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        requireView().findViewById<TextView>(R.id.tvSeeMore).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        requireView().findViewById<ImageView>(R.id.ivAppIcon).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.white))
        requireView().findViewById<ImageView>(R.id.ivShare).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.white))
        requireView().findViewById<ImageView>(R.id.ivHart).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.white))
        requireView().findViewById<LottieAnimationView>(R.id.lottieView).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.white))
        Handler().postDelayed({
            startSwipeAnimationLight(this@StoryTopPerformersFragmentKt)
        },500)

        requireView().findViewById<TextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        requireView().findViewById<TextView>(R.id.tvDesc).setTextColor(ContextCompat.getColor(activity!!, R.color.white))
    }

    private fun applyDarkTheme() {
        requireView().findViewById<TextView>(R.id.tvHasTag).setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<TextView>(R.id.tvSeeMore).setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivAppIcon).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivShare).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<ImageView>(R.id.ivHart).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<LottieAnimationView>(R.id.lottieView).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        Handler().postDelayed({
            startSwipeAnimationDark(this@StoryTopPerformersFragmentKt)
        },500)
        requireView().findViewById<TextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().findViewById<TextView>(R.id.tvDesc).setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
    }

    /**
     * Missing text keys come back as empty strings from optString. A missing dtp_list hits the !!
     * below, and an empty or unparsable color makes Color.parseColor throw.
     */
    fun setData() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = jsonObject!!.optString("title")
        // The parent's app link is appended directly, so share_text supplies any separator needed.
        shareText = jsonObject!!.optString("share_text") + (parentFragment as StoryCommonFragmentKt).appLinkUrl
        requireView().findViewById<TextView>(R.id.tvHasTag).text = jsonObject!!.optString("hash_code")
        requireView().findViewById<TextView>(R.id.tvSeeMore).text = jsonObject!!.optString("bottom_text")
        // optInt returns 0 for a missing key, so the heart stays hidden unless
        // is_story_save_enable is exactly 1.
        requireView().findViewById<ImageView>(R.id.ivHart).visibility = if(jsonObject!!.optInt("is_story_save_enable") == 1) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.ivHart).setImageResource(if(jsonObject!!.optInt("is_story_save") == 1) R.drawable.ic_filled_hart_white else R.drawable.ic_hart_white)
        date = jsonObject!!.optString("date")
        overs = jsonObject!!.optString("over")
        // Built as date | city | overs; empty fields still keep their separators.
        requireView().findViewById<TextView>(R.id.tvDesc).text = date + " | " + jsonObject!!.optString("city_name") + " | " + overs
        // The comparison is exact and case-sensitive, so "tennis" or a missing key counts as
        // leather ball.
        isTennisBall = jsonObject!!.optString("ball_type") == "TENNIS"
        val jsonArray = jsonObject!!.optJSONArray("dtp_list")
        val dtpList = ArrayList<MVPPLayerModel>()
        val gson = Gson()
        // Each element is converted to MVPPLayerModel through its JSON text, keeping the list
        // order for the grid.
        for (i in 0 until jsonArray!!.length()) {
            val jsonObection = jsonArray.getJSONObject(i)
            dtpList.add(gson.fromJson(jsonObection.toString(), MVPPLayerModel::class.java))
        }
        Logger.d("Ball type ${jsonObject!!.optString("ball_type")}")
        Logger.d("Is tennis ball $isTennisBall")
        // Players are laid out three per row.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewPlayers).layoutManager = GridLayoutManager(activity, 3)
        val adapter = NewsFeedTopPerformersAdapter(R.layout.raw_news_feed_daily_top_performers, activity, dtpList)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewPlayers).adapter = adapter
        // Both layouts get the colour, so the bitmap captured from layMain carries the card
        // background.
        requireView().findViewById<LinearLayout>(R.id.layRoot).setBackgroundColor(Color.parseColor(jsonObject!!.optString("color")))
        requireView().findViewById<LinearLayout>(R.id.layMain).setBackgroundColor(Color.parseColor(jsonObject!!.optString("color")))
        // Tennis cards pair a dark theme with the tennis graphic; every other card gets the
        // leather graphic and a white theme.
        if(isTennisBall){
            Utils.setImageFromUrl(activity, "https://media.example/android_resources/tennis_ball_graphic.png", requireView().findViewById<ImageView>(R.id.ivBall), false, false, -1, false, null, "", "")
            applyDarkTheme()
        }
        else{
            Utils.setImageFromUrl(activity, "https://media.example/android_resources/leather_ball_graphic.png", requireView().findViewById<ImageView>(R.id.ivBall), false, false, -1, false, null, "", "")
            applyLightTheme()
        }


    }

    /**
     * Below API 23 no runtime grant exists, and from TIRAMISU onward WRITE_EXTERNAL_STORAGE grants
     * nothing, so sharing goes straight ahead. On API 23 to 32 the grant is checked first.
     */
    private fun checkPermissionAndShare() {
        if (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shareStory()
        } else {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareStory()
            } else {                
                // Shows a rationale dialog. Its action button requests the permission with code
                // 102, which onRequestPermissionsResult handles; cancel shows the footer again.
                Utils.showNewPermission(activity!!, R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg), getString(R.string.im_ok),
                    getString(R.string.not_now),
                    View.OnClickListener {
                        when (it.id) {
                            com.norvirex.andhra.R.id.btnAction -> {
                                requestPermissions(
                                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                    102
                                )
                            }

                            com.norvirex.andhra.R.id.btnCancel -> {
                                setFooterVisible(true)
                            }
                        }
                    }, false
                )
                // The footer is shown again as soon as the dialog is opened, before either button
                // is tapped.
                setFooterVisible(true)
            }
        }
    }

    /**
     * Rechecks the permission itself rather than reading grantResults. When granted, it hides the
     * footer again before sharing so the capture matches a direct share.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                setFooterVisible(false)
                shareStory()
            } else {
                setFooterVisible(true)
                activity?.let { it.showBottomErrorBar(getString(R.string.permission_not_granted)) }
            }
        }
    }

    /**
     * The share tap has just cleared shareImageUrl, so the bitmap branch runs. The footer is
     * restored both after the share call and on any exception.
     */
    private fun shareStory() {
        try {
            if(Utils.isEmptyString(shareImageUrl)){
                Utils.startShare(activity, getShareBitmap(), "image/*", "Share via", shareText, true, "Story Daily Top Performer", "")
            }

            setFooterVisible(true)
        }catch (e:Exception){
            e.printStackTrace()
            setFooterVisible(true)
        }
    }

    // Renders the story card with the hashtag and app logo drawn at the bottom
    fun getShareBitmap(): Bitmap? {
        try {
            // The bitmap takes layMain's current laid-out size. A zero width or height makes
            // createBitmap throw, which the catch below turns into a null result.
            val shareBitmap =
                Bitmap.createBitmap(
                    view?.findViewById<LinearLayout>(R.id.layMain)!!.width,
                    view?.findViewById<LinearLayout>(R.id.layMain)!!.height,
                    Bitmap.Config.ARGB_8888
                )
            val shareCanvas = Canvas(shareBitmap)
            view?.findViewById<LinearLayout>(R.id.layMain)!!.draw(shareCanvas)
            // The logo contrasts with the theme: white for leather cards and the dark logo for
            // tennis cards.
            val footerLogo: Bitmap = BitmapFactory.decodeResource(
                resources,
                if (!isTennisBall) R.drawable.norvirex_logo_white else R.drawable.norvirex_logo,
            )
            // A strip as wide as the card and 50 px tall holds the hashtag text.
            val textBitmap = Bitmap.createBitmap(
                shareCanvas.width,
                50,
                Bitmap.Config.ARGB_8888
            )
            // The text colour follows the same rule as the logo, and 40 px text fits inside the 50
            // px strip.
            val paintText = getPaint(
                if (!isTennisBall) R.color.white else R.color.black_text,
                40F,
                getString(R.string.font_sourcesans_pro_regular)
            )

             val textCanvas = Canvas(textBitmap)
            val hasTagText = requireView().findViewById<TextView>(R.id.tvHasTag).text.toString()
            // The paint is centre aligned, so x is the strip's midpoint and 30 is the text
            // baseline within the strip.
            textCanvas.drawText(hasTagText, (textCanvas.width / 2).toFloat(), 30F, paintText)
            // Stacks from the bottom up: the logo sits 30 px above the bottom edge, and the text
            // strip sits 20 px above the logo's top. With a 1920 px card and a 100 px logo, the
            // strip's top is at 1920 - 100 - 30 - 50 - 20 = 1720.
            shareCanvas.drawBitmap(
                textBitmap,
                (shareBitmap.width / 2 - textBitmap.width / 2).toFloat(),
                (shareBitmap.height - footerLogo.height - textBitmap.height - 50).toFloat(),
                null
            )

            // Centred horizontally: on a 1080 px card with a 200 px logo, x = 540 - 100 = 440.
            shareCanvas.drawBitmap(
                footerLogo,
                (shareBitmap.width / 2 - footerLogo.width / 2).toFloat(),
                (shareBitmap.height - footerLogo.height - 30).toFloat(),
                null
            )

            return shareBitmap
        }catch (e:Exception){
            // On failure the footer is restored and null is returned. shareStory passes that null
            // straight to Utils.startShare.
            e.printStackTrace()
            setFooterVisible(true)
        }
        return null
    }

    /**
     * typefaceName is an asset path taken from a string resource. createFromAsset throws if it is
     * missing, and getShareBitmap catches that.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val tf = Typeface.createFromAsset(activity?.assets, typefaceName)
        val paint = Paint()
        // color is a resource id, resolved here to an ARGB value.
        paint.color = ContextCompat.getColor(activity!!, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = tf
        paint.textSize = fontSize
        return paint
    }

    fun setFooterVisible(isShow: Boolean){
        // GONE frees the footer's layout space, while VISIBLE restores it.
        requireView().findViewById<View>(R.id.viewFooter)?.let {
            it.visibility = if(isShow) View.VISIBLE else View.GONE
        }

    }

}
