/*
 * Builds a story card from the JSON string passed in the fragment arguments under
 * "filter_data_list". The card shows a title, hashtag, date and city, a background color, a ball
 * graphic and a player list, and the card can be shared as an image. onViewCreated runs initView,
 * which parses the arguments and ends in setData; setData fills the views and then calls
 * applyWhiteTheme. setClickListeners then wires the share, swipe-up and save actions. To share,
 * the code hides the footer, passes through a storage-permission gate, captures layMain with
 * getShareBitmap and shows the footer again. The save action and the share link both depend on the
 * parent fragment being StoryCommonFragmentKt.
 */
package com.norvirex.norvirex.story

import android.Manifest.permission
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
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.OnSwipeTouchListener
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MVPPLayerModel
import com.norvirex.norvirex.model.StoryHome
import com.norvirex.norvirex.newsfeed.CenturyFiftyFiferLeaderBoardActivityKt
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import java.io.File
import kotlinx.android.synthetic.main.fragment_story_century_fifty_fifer_card.*
import org.json.JSONObject

class StoryCenturyFiftyFiferOfTheDayFragmentKt : Fragment() {
    var jsonObject: JSONObject? = null
    var shareText: String? = null
    /**
     * Every share tap resets this to "", and shareStory starts the share sheet only while
     * Utils.isEmptyString reports it empty.
     */
    private var shareCaption: String? = ""
    var shareImage: File? = null
    var storyHome: StoryHome? = null
    private var date: String? = ""
    private var overs: String? = ""
    /**
     * This is true only when "ball_type" is exactly "TENNIS". It selects the leaderboard position
     * extra, the logo and hashtag color in the shared image, and the ball graphic.
     */
    var isTennisBall: Boolean = false

    companion object {
        /**
         * The returned fragment has no arguments, so the caller must supply "filter_data_list"
         * before the view is created; initView reads it through arguments!!.
         */
        fun newInstance(): StoryCenturyFiftyFiferOfTheDayFragmentKt =
            StoryCenturyFiftyFiferOfTheDayFragmentKt()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_story_century_fifty_fifer_card, container, false)


    /**
     * initView must run before the listeners are set, because the swipe and share handlers read
     * jsonObject, date, overs and isTennisBall, which setData fills.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setClickListeners()
    }


    fun setClickListeners() {
        // The footer is hidden before the permission gate. Every exit of the share flow shows it
        // again: a finished share, a cancel, a refusal or a failed capture.
        ivShare.setOnClickListener {
            shareCaption = ""
            setFooterVisible(false)
            checkPermissionAndShare()
        }


        viewFooter.setOnTouchListener(object :
            OnSwipeTouchListener(activity) {
            // A swipe up on the footer opens the leaderboard with this story's date, overs and
            // ball type.
            override fun onSwipeTop() {
                try {
                    FirebaseHelper.getInstance(activity)
                        .logEvent("story_seemore", *arrayOf("categories", jsonObject?.optString("title")))
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                Logger.d("onSwipeTop")
                val intent = Intent(activity, CenturyFiftyFiferLeaderBoardActivityKt::class.java).apply {
                    // The story date arrives as "dd MMM yyyy", and the leaderboard extra expects
                    // "yyyy-MM-dd".
                    putExtra("extra_init_date", Utils.changeDateformate(date, "dd MMM yyyy", "yyyy-MM-dd"))
                    // Only the first space-separated token is passed, so "20 Overs" becomes "20".
                    // A missing key gives "" from optString, and split then yields a single "".
                    putExtra("overs", overs?.split(" ")?.get(0))
                    // Leather ball maps to position 1 and tennis ball to 0.
                    putExtra("position", if (!isTennisBall) 1 else 0)
                    putExtra("extra_story", storyHome)
                }
                startActivity(intent)

                Utils.activityChangeAnimationBottom(activity, true)
            }

            override fun onSwipeBottom() {
                Logger.d("onSwipeBottom")
            }
        })




        // Saving is delegated to the parent, so the cast throws if this fragment is hosted
        // anywhere other than StoryCommonFragmentKt. The parent can report the new state back
        // through setSaveState.
        ivHart.setOnClickListener {
            try {
                FirebaseHelper.getInstance(activity)
                    .logEvent("story_highlights", *arrayOf("categories", jsonObject?.optString("title")))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            (parentFragment as StoryCommonFragmentKt).saveUnsaveStory()
        }
    }


    fun initView() {
        jsonObject = JSONObject(arguments!!.getString("filter_data_list"))
        storyHome = arguments?.getParcelable("extra_story")

        // These dark tints are temporary: setData, called at the end of this method, runs
        // applyWhiteTheme and repaints the same views white.
        tvHasTag.setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        tvSeeMore.setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))

        ivAppIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        ivShare.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        ivHart.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))

        layLottie.visibility = View.VISIBLE
        // The animation loads after 500 ms, and only if the fragment is still attached, so a fast
        // detach doesn't load into a dead view. Any load error is only printed.
        Handler().postDelayed({
            if (isAdded) {
                try {
                    Utils.setLottieAnimation(activity,
                        lottieView,
                        "https://media.sportsapp.example/android_resources/swipe_up.json")


                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, 500)
        setData()
    }

    fun applyWhiteTheme() {
        tvHasTag.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvSeeMore.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        ivAppIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.white))
        ivShare.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.white))
        ivHart.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.white))
        lottieView.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.white))

        // Because setData calls this from initView, two delayed loads are queued on the same
        // lottieView, and a failure in this one is silently ignored.
        Handler().postDelayed({
            if (isAdded) {
                try {
                    Utils.setLottieAnimation(activity,
                        lottieView,
                        "https://media.sportsapp.example/android_resources/swipe_up.json")


                } catch (e: Exception) {

                }
            }
        }, 500)
        tvTitle.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
        tvDesc.setTextColor(ContextCompat.getColor(activity!!, R.color.white))
    }

    fun shareStory() {
        try {
            // The footer is made visible after the share starts, and also after any exception, so
            // it never stays hidden.
            if (Utils.isEmptyString(shareCaption))
                Utils.startShare(activity,
                    getShareBitmap(), "image/*",
                    "Share via", shareText, true, jsonObject?.optString("title"), jsonObject?.optString("title")
                )

            setFooterVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }

    /**
     * color is a resource id and not a color int. The typeface is loaded from assets by path on
     * each call. Center alignment makes the x passed to drawText the text's horizontal midpoint.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(activity?.assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(activity!!, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = fontSize
        return paint
    }

    fun getShareBitmap(): Bitmap? {
        try {
            // layMain must already be laid out. A zero width or height makes createBitmap throw;
            // the catch below then restores the footer and the method returns null.
            val bitmap = Bitmap.createBitmap(layMain.width, layMain.height, Bitmap.Config.ARGB_8888)
            val bitmapCanvas = Canvas(bitmap)
            layMain.draw(bitmapCanvas)


            // Leather stories get the white logo and white hashtag text, and tennis stories get
            // the regular logo and black text.
            val logoEndBitmap = BitmapFactory.decodeResource(resources,
                if (!isTennisBall!!) R.drawable.norvirex_logo_white else R.drawable.norvirex_logo)
            // The strip is as wide as the capture and 50 px tall. The hashtag baseline is at y =
            // 30, centered at half the strip width.
            val hasTagBitmap = Bitmap.createBitmap(bitmapCanvas.width, 50, Bitmap.Config.ARGB_8888)
            val hasTagCanvas = Canvas(hasTagBitmap)
            val hastTagTitlePaint = getPaint(if (isTennisBall!!) R.color.black_text else R.color.white,
                40f, getString(R.string.font_sourcesans_pro_regular))
            hasTagCanvas.drawText(tvHasTag.text.toString(), hasTagCanvas.width.div(2).toFloat(), 30f, hastTagTitlePaint)
            // The hashtag strip's bottom sits 20px above the logo's top edge, and the logo sits
            // 30px above the bottom. For example, with a 1000px tall capture and an 80px logo,
            // the logo is drawn at 890 and the strip at 820.
            bitmapCanvas.drawBitmap(hasTagBitmap, (bitmap.width / 2 - hasTagBitmap.width / 2).toFloat(), (bitmap.height - logoEndBitmap.height - hasTagBitmap.height - 50).toFloat(), null)
            bitmapCanvas.drawBitmap(logoEndBitmap, (bitmap.width / 2 - logoEndBitmap.width / 2).toFloat(), (bitmap.height - logoEndBitmap.height - 30).toFloat(), null)
            return bitmap

        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)

        }

        return null
    }

    fun checkPermissionAndShare() {
        // The storage-permission check is skipped below M, where permissions are granted at
        // install, and from TIRAMISU upward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shareStory()
        } else if (ContextCompat.checkSelfPermission(activity!!, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareStory()
        } else {

            // Pressing the dialog's action button requests the permission with code 102, which is
            // answered in onRequestPermissionsResult; pressing cancel only restores the footer.
            fun onResponse(view: View) {
                when (view.id) {
                    R.id.btnAction -> {
                        requestPermissions(arrayOf(permission.WRITE_EXTERNAL_STORAGE), 102)
                    }
                    R.id.btnCancel -> {
                        setFooterVisible(true)
                    }
                }
            }
            Utils.showNewPermission(activity!!,
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                View.OnClickListener(::onResponse),
                false)

            // The footer is shown again at once, while the permission dialog is still open; a
            // granted result in onRequestPermissionsResult hides it again before the capture.
            setFooterVisible(true)
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result re-checks the permission with checkSelfPermission instead of reading
        // grantResults. Denial restores the footer and shows an error bar, and a grant hides the
        // footer again before the capture.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(activity!!, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                setFooterVisible(true)
                activity?.let { showBottomErrorBar(it, getString(R.string.permission_not_granted)) }
            } else {
                setFooterVisible(false)
                shareStory()
            }
        }


    }

    fun setData() {
        tvTitle.text = jsonObject!!.optString("title")
        // optString returns "" for missing keys, so absent fields show as empty text. The parent's
        // appLinkUrl is appended directly to share_text, with no separator.
        shareText = jsonObject!!.optString("share_text") + (parentFragment as StoryCommonFragmentKt).appLinkUrl
        tvHasTag.text = jsonObject!!.optString("hash_code")
        tvSeeMore.text = jsonObject!!.optString("bottom_text")
        //set initial state for bookmark icon
        ivHart.visibility = if (jsonObject!!.optInt("is_story_save_enable") == 1){
            //enable action button
            View.VISIBLE
        }else{
            //disable action button
            View.GONE
        }
        // An is_story_save value of 1 selects the filled heart, and any other value selects the
        // outline.
        ivHart.setImageResource(if (jsonObject!!.optInt("is_story_save") == 1) R.drawable.ic_filled_hart_white else R.drawable.ic_hart_white)
        date = jsonObject!!.optString("date")
        overs = jsonObject!!.optString("over")

        // The description shows the date and city joined by " | ", for example "date | city".
        tvDesc.text = "$date | ${jsonObject!!.optString("city_name")}"

        isTennisBall = jsonObject!!.optString("ball_type") == "TENNIS"
        // optJSONArray returns null when "list" is absent or not an array, and the !! in the loop
        // then throws.
        val listPlayersJson = jsonObject!!.optJSONArray("list")
        val listPlayers = ArrayList<MVPPLayerModel>()
        val gson = Gson()
        for (i in 0 until listPlayersJson!!.length()) {
            // Each element is converted to text and then parsed into an MVPPLayerModel by Gson.
            val mvpPlayer = gson.fromJson(listPlayersJson.getJSONObject(i).toString(), MVPPLayerModel::class.java)
            listPlayers.add(mvpPlayer)
        }
        Logger.d("Ball type ${jsonObject!!.optString("ball_type")}")
        Logger.d("Is tennis ball $isTennisBall")
        recyclerViewPlayers.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // The adapter flag is true only when the story's typeCode is 25. It is false when
        // storyHome is null.
        StoryCenturyFiftyFiferAdapterKt(R.layout.raw_story_century_fifty_fifer, listPlayers, (storyHome?.typeCode == 25)).also { recyclerViewPlayers.adapter = it }
        // Color.parseColor throws on a missing key, because "" is not a valid color, and on any
        // text it can't parse, such as a value without the leading "#".
        layRoot.setBackgroundColor(Color.parseColor(jsonObject!!.optString("color")))
        layMain.setBackgroundColor(Color.parseColor(jsonObject!!.optString("color")))
        Utils.setImageFromUrl(activity, jsonObject!!.optString("icon"), ivBadge,
            false, false, -1, false, null, "m", "gamification_icon/")

        if (isTennisBall) {

            Utils.setImageFromUrl(activity, "https://media.sportsapp.example/android_resources/tennis_ball_graphic.png", ivBall, false, false, -1, false, null, "", "")
        } else {
            Utils.setImageFromUrl(activity, "https://media.sportsapp.example/android_resources/leather_ball_graphic.png", ivBall, false, false, -1, false, null, "", "")
        }


        // This runs last, so the final colors on the card are white whatever initView set before.
        applyWhiteTheme()
    }

    fun setFooterVisible(isVisible: Boolean) {
        // The safe call keeps late callbacks, such as a permission result, from throwing when the
        // synthetic lookup returns null.
        viewFooter?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }


    /**
     * A value of 1 shows the filled heart; the parent calls this after toggling the saved state.
     */
    fun setSaveState(isStorySave: Int) {
        ivHart.setImageResource(if (isStorySave == 1) R.drawable.ic_filled_hart_white else R.drawable.ic_hart_white)
    }


}
