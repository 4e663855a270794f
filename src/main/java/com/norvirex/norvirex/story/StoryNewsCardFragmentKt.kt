/*
 * Shows one news story as a card in a story viewer and lets the user swipe up for the full article
 * or share an image of the card. initView reads a StoryDetailCommon from the arguments, plays a
 * delayed swipe hint and has setData fill the banner, texts and share text; the share text also
 * takes the parent StoryCommonFragmentKt's app link. A share tap hides the footer and checks the
 * storage permission on API 23 to 32, asking through a dialog and request code 102 if needed.
 * shareCard then renders layMain with a hashtag strip and logo drawn over it and passes the image
 * and share text to Utils.startShare. The footer is shown again once the share flow ends.
 */
package com.norvirex.norvirex.story

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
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
import com.norvirex.norvirex.NewsDetailActivity
import com.norvirex.norvirex.R
import com.orhanobut.logger.Logger

import java.io.File

import unnamed.StoryDetailCommon

class StoryNewsCardFragmentKt : Fragment() {
    private var shareText: String? = null
    /**
     * Set to "" by onShareClicked before each share, and read by shareCard to decide whether to
     * share.
     */
    private var imagePath: String? = null
    var shareImage: File? = null
    /**
     * Set in initView from the arguments; the swipe-up handler reads it with !!, so a swipe needs
     * the story argument to have been supplied.
     */
    var newsStory: StoryDetailCommon? = null

    companion object {
        /**
         * Sets no arguments, so the caller must put "extra_story_detail" into the arguments before
         * the view is created, or setData fills nothing.
         */
        fun newInstance(): StoryNewsCardFragmentKt = StoryNewsCardFragmentKt()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_story_news_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView reads the story and fills the views; the listeners read newsStory only when
        // they fire.
        initView()
        setupListeners()
    }

    fun setupListeners() {
        requireView().findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            onShareClicked(it)
        }


        // The swipe listener sits on the footer, so swipes are not caught while showFooter(false)
        // has made it GONE.
        requireView().findViewById<View>(R.id.viewFooter)
            .setOnTouchListener(object : OnSwipeTouchListener(activity) {
                override fun onSwipeTop() {
                    try {
                        FirebaseHelper.getInstance(activity)
                            .logEvent(
                                "story_seemore",
                                "categories",
                                "News"
                            )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val intent = Intent(activity, NewsDetailActivity::class.java)
                    // NewsDetailActivity receives the story's type id under the "newsId" extra.
                    intent.putExtra("newsId", newsStory!!.getTypeId())
                    startActivity(intent)
                    Utils.activityChangeAnimationBottom(activity, true)
                }

                override fun onSwipeBottom() {
                    Logger.d("onSwipeBottom")
                }
            })
    }

    fun initView() {
        // Null when the arguments or the key are missing, and setData then leaves every view
        // unchanged.
        newsStory = arguments?.getParcelable("extra_story_detail")
        requireView().findViewById<LinearLayout>(R.id.layLottie).visibility = View.VISIBLE
        requireView().findViewById<LottieAnimationView>(R.id.lottieView).visibility = View.VISIBLE
        // The hint starts 500 ms later on the main thread's looper, so the fragment may be
        // detached by then, which playSwipeHint checks.
        Handler().postDelayed({
            playSwipeHint()
        }, 500)
        setData()
    }

    private fun playSwipeHint() {
        // Skips the animation when the fragment is no longer attached; any failure while loading
        // it is swallowed.
        if (isAdded) {
            try {
                Utils.setLottieAnimation(
                    activity,
                    requireView().findViewById<LottieAnimationView>(R.id.lottieView),
                    "https://media.sports-app.example/android_resources/swipe_up.json"
                )
            } catch (ignored: Exception) {
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setData() {
        if (newsStory != null) {
            Utils.setImageFromUrl(
                activity,
                newsStory!!.getMedia(),
                requireView().findViewById(R.id.ivBanner),
                false,
                false,
                -1,
                false,
                null,
                "",
                "question/"
            )
            requireView().findViewById<TextView>(R.id.tvNewsTitle).text =
                newsStory!!.getTitle()
            requireView().findViewById<TextView>(R.id.tvNewsTitle).text =
                newsStory!!.getTitle()
            // Reformats a timestamp in the pattern yyyy-MM-dd'T'HH:mm:ss into day, full month name
            // and year, then appends a comma and the city name.
            requireView().findViewById<TextView>(R.id.tvNewsDate).text = Utils.changeDateformate(
                newsStory!!.getDateTime(),
                "yyyy-MM-dd'T'HH:mm:ss",
                "dd MMMM, yyyy"
            ) + ", " + newsStory!!.getCityName()
            // Renders the description's HTML tags as styled text rather than showing them raw.
            requireView().findViewById<TextView>(R.id.tvNewsDesc).text =
                Html.fromHtml(newsStory!!.getDescription())
            requireView().findViewById<TextView>(R.id.tvHasTag).text =
                newsStory!!.getHashCode()
            requireView().findViewById<TextView>(R.id.tvSeeMore).text = newsStory!!.getBottomText()

            shareText = newsStory!!.getShareText()
            // Casts the parent to StoryCommonFragmentKt, so this fragment must be hosted inside
            // that parent or a ClassCastException is thrown. A null share text leaves just the
            // link.
            shareText = "${shareText?.let { "$it " } ?: ""}${(parentFragment as StoryCommonFragmentKt).appLinkUrl}"
        }
    }

    /**
     * The footer is hidden first so it stays out of the captured card image.
     */
    private fun onShareClicked(view: View) {
        imagePath = ""
        showFooter(false)
        checkPermissionAndShare()
    }

    /**
     * color is a color resource id and typefaceName an asset path; centre alignment makes the x
     * passed to drawText the middle of the text.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(activity?.assets, typefaceName)
        return Paint().apply {
            this.color = ContextCompat.getColor(activity!!, color)
            textAlign = Paint.Align.CENTER
            this.typeface = typeface
            textSize = fontSize
        }
    }

    /**
     * Captures layMain at its laid-out size; a zero width or height makes createBitmap throw,
     * which returns null and brings the footer back.
     */
    fun getShareBitmap(): Bitmap? {
        return try {
            val bitmap: Bitmap = Bitmap.createBitmap(
                requireView().findViewById<LinearLayout>(R.id.layMain).width,
                requireView().findViewById<LinearLayout>(R.id.layMain).height,
                Bitmap.Config.ARGB_8888
            )

            val canvas = Canvas(bitmap)
            requireView().findViewById<LinearLayout>(R.id.layMain).draw(canvas)

            val logo = BitmapFactory.decodeResource(
                resources,
                R.drawable.norvirex_logo_white
            )
            // Draw the hashtag strip and the logo at the bottom of the card
            val footerImage = Bitmap.createBitmap(canvas.width, 50, Bitmap.Config.ARGB_8888)
            // The strip is as wide as the card and 50 px tall, with the hashtag text drawn centred
            // at baseline y = 30.
            val canvas2 = Canvas(footerImage)
            val paint1 = getPaint(
                R.color.white_color,
                40f,
                getString(R.string.font_sourcesans_pro_regular)
            )
            canvas2.drawText(
                requireView().findViewById<TextView>(R.id.tvHasTag).text.toString(),
                (canvas2.width / 2).toFloat(),
                30F,
                paint1
            )
            // The strip sits 20 px above the logo. For example, with a card 1000 px tall and a
            // logo 60 px tall, it is drawn at y = 1000 - 60 - 30 - 50 - 20 = 840.
            canvas.drawBitmap(
                footerImage,
                (bitmap.width / 2 - footerImage.width / 2).toFloat(),
                bitmap.height - logo.height - footerImage.height - 50f,
                null
            )
            // The logo is centred and its bottom edge is 30 px above the card's bottom; for a card
            // 1080 px wide and a logo 200 px wide, x = 540 - 100 = 440.
            canvas.drawBitmap(
                logo,
                (bitmap.width / 2 - logo.width / 2).toFloat(),
                bitmap.height - logo.height - 30f,
                null
            )
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            showFooter(true)
            null
        }
    }

    fun shareCard() {
        try {
            // onShareClicked sets imagePath just before each share; the share runs only while
            // Utils.isEmptyString(imagePath) holds.
            if (Utils.isEmptyString(imagePath)) {
                showFooter(false)
                // The capture runs here while the footer is hidden; a null bitmap from a failed
                // capture is passed on unchanged.
                Utils.startShare(
                    activity,
                    getShareBitmap(),
                    "image/*",
                    "Share via",
                    shareText,
                    true,
                    "Story News Card",
                    ""
                )
            }
            // Runs whether or not the share branch ran, so the footer always comes back when
            // shareCard ends.
            showFooter(true)
        } catch (e: Exception) {
            e.printStackTrace()
            showFooter(true)
        }
    }

    fun checkPermissionAndShare() {
        // The runtime check runs only on API 23 to 32; below 23 and from 33 on, the card is shared
        // without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // show dialog  to ask permission
                val listener = View.OnClickListener { v -> onPermissionDialogClick(v) }
                // Button taps in this dialog are routed to onPermissionDialogClick.
                Utils.showNewPermission(
                    activity!!,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now), listener, false
                )

                // The footer is restored at once; after permission is granted, shareCard hides
                // it again before capturing.
                showFooter(true)
            } else {
                shareCard()
            }
        } else {
            shareCard();
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Re-reads the permission state instead of using grantResults, so the current grant
        // decides whether to share.
        when (requestCode) {
            // 102 matches the request code sent from onPermissionDialogClick.
            102 -> {
                if (ContextCompat.checkSelfPermission(
                        activity!!,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    shareCard()
                } else {
                    // Permission was denied or request was cancelled
                    showFooter(true)
                    // The error bar is skipped if the fragment is no longer attached to an
                    // activity.
                    activity?.let {
                        it.showBottomErrorBar(
                            getString(R.string.permission_not_granted)
                        )
                    }
                }
            }
        }
    }

    /**
     * Only the action and cancel buttons are handled; taps on any other view are ignored.
     */
    private fun onPermissionDialogClick(view: View) {
        when (view.id) {
            // The dialog button ids come from the com.norvirex.andhra R class, not this module's
            // R.
            com.norvirex.andhra.R.id.btnAction -> {
                //show permission box
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    102
                )
            }

            com.norvirex.andhra.R.id.btnCancel -> {
                showFooter(true)
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the footer also takes up no space while hidden.
     */
    fun showFooter(isShow: Boolean) {
        requireView().findViewById<View>(R.id.viewFooter)?.visibility =
            if (isShow) View.VISIBLE else View.GONE
    }

}
