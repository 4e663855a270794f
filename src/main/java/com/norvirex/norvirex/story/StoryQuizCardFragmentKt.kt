/*
 * Shows a quiz story card that the user can share as an image or swipe up on to open the quiz.
 * Once the view exists, the story detail is read from the fragment arguments, the background and
 * swipe-up animation are loaded, and setData fills the texts and builds the share text from the
 * parent fragment's app link. A share tap hides the footer and checks the storage permission on
 * API levels M up to below TIRAMISU. It then draws layMain into a bitmap, stamps the hashtag and
 * logo at its bottom and hands it to Utils.startShare. Each share path, whether it succeeds, fails
 * or is refused, ends by showing the footer again.
 */
package com.norvirex.norvirex.story

import android.Manifest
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.android.view.OnSwipeTouchListener
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.quiz.QuizActivity
import com.orhanobut.logger.Logger

import java.io.File

import kotlinx.android.synthetic.main.fragment_story_quiz_card.view.*

import unnamed.StoryDetailCommon

class StoryQuizCardFragmentKt : Fragment() {
    /**
     * Story detail read from the arguments; it is null when no "extra_story_detail" parcelable was
     * given, and then setData fills nothing and a swipe up throws on the non-null assertion.
     */
    var cricQuiz: StoryDetailCommon? = null
    /**
     * Text sent with the shared image: the quiz's share text, or an empty string, followed by the
     * parent fragment's app link.
     */
    private var shareText: String? = null
    /**
     * Guard for shareQuizCard: onShareClick sets it to an empty string, and the share runs only
     * while Utils.isEmptyString reports it empty.
     */
    private var pendingShare: String? = null
    var shareImage: File? = null

    private fun loadStory() {
        // newInstance attaches no arguments, so the caller must put the story detail under this
        // key before the view is created.
        cricQuiz = arguments?.getParcelable("extra_story_detail")
        Utils.setImageFromUrl(
            activity,
            "https://media.example/android_resources/quiz_story_bg.png",
            requireView().ivQuizBgImage,
            true, true, -1, false, null, "", ""
        )
        requireView().layLottie.visibility = View.VISIBLE
        // The animation starts half a second after loading, while setData below runs at once
        // without waiting for it.
        Handler().postDelayed({
            playSwipeAnimation()
        }, 500)
        setData()
    }

    private fun playSwipeAnimation() {
        // The delayed call can arrive after the fragment was detached, where requireView would
        // throw, so the animation plays only while the fragment is added, and loading errors are
        // swallowed.
        if (isAdded) {
            try {
                Utils.setLottieAnimation(activity, requireView().lottieView, "https://media.example/android_resources/swipe_up.json")
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Builds a centred text paint: typefaceName is an asset path and color is a colour resource id
     * resolved against the activity. Align.CENTER makes the x given to drawText the middle of the
     * text.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val tfTitle = Typeface.createFromAsset(activity?.assets, typefaceName)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(activity!!, color)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = tfTitle
        textPaint.textSize = fontSize
        return textPaint
    }

    fun getShareBitmap(): Bitmap? {
        try {
            // Bitmap.createBitmap throws when layMain has zero width or height, as before layout,
            // so a card captured too early falls through to the catch and returns null.
            val b = Bitmap.createBitmap(requireView().layMain.width, requireView().layMain.height, Bitmap.Config.ARGB_8888)
            val c = Canvas(b)
            requireView().layMain.draw(c)
            val logoBitmap = BitmapFactory.decodeResource(
                resources,
                R.drawable.norvirex_logo_white
            )

            // The hashtag strip spans the full card width and is 50 px tall. Its text is centred
            // at x = width / 2 with the baseline at y = 30, so on a 1080 px card the text is
            // centred at x = 540.
            val tB = Bitmap.createBitmap(c.width, 50, Bitmap.Config.ARGB_8888)
            val cT = Canvas(tB)

            val tPaint = getPaint(R.color.white_color, 40f, getString(R.string.font_sourcesans_pro_regular))

            cT.drawText(requireView().tvHasTag.text.toString(), (cT.width / 2).toFloat(), 30f, tPaint)
            // The hashtag strip is placed 20 px above the logo's top edge, and the logo itself
            // ends 30 px above the bottom. For a 1920 px card with a 100 px logo the strip starts
            // at y=1720 and the logo at y=1790.
            c.drawBitmap(
                tB,
                (b.width / 2 - tB.width / 2).toFloat(),
                (b.height - logoBitmap.height - tB.height - 50).toFloat(),
                null
            )
            // The logo is centred horizontally: a 200 px wide logo on a 1080 px card starts at x =
            // 440.
            c.drawBitmap(
                logoBitmap,
                (b.width / 2 - logoBitmap.width / 2).toFloat(),
                (b.height - logoBitmap.height - 30).toFloat(),
                null
            )
            return b
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the footer is shown again, since the share tap had hidden it, and null is
            // returned.
            setFooterVisible(true)
        }
        return null
    }

    private fun shareQuizCard() {
        try {
            if (Utils.isEmptyString(pendingShare)) {
                // getShareBitmap returns null here when the capture failed.
                Utils.startShare(activity, getShareBitmap(), "image/*", "Share via", shareText, true, "Story Quiz Card", "")
            }
            setFooterVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }

    private fun checkPermissionAndShare() {
        // Below M, storage permissions are granted at install time, and from TIRAMISU on the code
        // shares without asking for the storage write permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shareQuizCard()
        } else {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareQuizCard()
            } else {
                // Dialog buttons are routed to onPermissionClick, which either requests the
                // permission or restores the footer.
                val listener = View.OnClickListener { v -> onPermissionClick(v) }
                Utils.showNewPermission(activity!!, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), listener, false)
                // The footer is restored right away while the permission dialog is shown. A later
                // grant hides it again before recapturing the card.
                setFooterVisible(true)
            }
        }
    }

    private fun onPermissionClick(view: View) {
        when (view.id) {
            com.norvirex.andhra.R.id.btnAction -> {
                // 102 is the request code for the storage permission used when sharing
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
            }
            com.norvirex.andhra.R.id.btnCancel -> {
                setFooterVisible(true)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            102 -> {
                // The outcome is read by checking the permission again rather than from
                // grantResults. A grant hides the footer before sharing, just as a normal share
                // tap does.
                if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    setFooterVisible(false)
                    shareQuizCard()
                } else {
                    setFooterVisible(true)
                    // If the fragment has lost its activity by the time the result arrives, no
                    // error bar is shown.
                    activity?.let {
                        CommonUtilsKt.showBottomErrorBar(it, getString(R.string.permission_not_granted))
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_story_quiz_card, container, false)
    }

    companion object {
        fun newInstance() =
            StoryQuizCardFragmentKt()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // loadStory and setData both go through requireView, so they can only run once the view is
        // inflated.
        loadStory()

        setupListeners()
    }

    private fun setupListeners() {
        requireView().ivShare.setOnClickListener {
            onShareClick(it)
        }

        // Only swipes on the footer view are detected. A swipe up logs an analytics event and
        // opens QuizActivity with the quiz id and title.
        requireView().viewFooter.setOnTouchListener(object : OnSwipeTouchListener(activity) {
            override fun onSwipeTop() {
                // A logging failure is caught so it cannot stop the navigation below.
                try {
                    FirebaseHelper.getInstance(activity).logEvent("story_seemore","categories","Quiz")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val intent = Intent(activity, QuizActivity::class.java)
                // These non-null assertions throw if no story detail was supplied in the
                // arguments.
                intent.putExtra("extra_quiz_id", cricQuiz!!.typeId);
                intent.putExtra("activity_title", cricQuiz!!.title);
                intent.putExtra("extra_news_feed_id", "");
                startActivity(intent)
                Utils.activityChangeAnimationBottom(activity, true)
            }

            override fun onSwipeBottom() {
                Logger.d("onSwipeBottom")
            }
        })
    }

    private fun onShareClick(view: View) {
        // Resetting the guard lets shareQuizCard go ahead. Hiding the footer before the permission
        // check keeps it hidden while layMain is drawn into the share image.
        pendingShare = ""

        setFooterVisible(false)
        checkPermissionAndShare()
    }

    fun setData() {
        cricQuiz?.let { quiz ->
            Utils.setImageFromUrl(activity, quiz.media, requireView().ivBanner, false, false, -1,
                false, null, "", "question/")
            requireView().tvQuizTitle.text = quiz.title
            requireView().tvQuizDesc.text = quiz.description
            requireView().tvHasTag.text = quiz.hashCode
            requireView().tvSeeMore.text = quiz.bottomText
            // The unchecked cast requires this fragment to be a child of StoryCommonFragmentKt,
            // and any other or missing parent makes it throw. A null share text becomes an empty
            // string, which leaves only the link.
            shareText = "${quiz.shareText ?: ""}${((parentFragment as StoryCommonFragmentKt).appLinkUrl)}"
        }
    }

    private fun setFooterVisible(show: Boolean) {
        // requireView throws once the view is destroyed, and the safe call skips the change when
        // the footer lookup yields null.
        requireView().viewFooter?.apply {
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }
}
