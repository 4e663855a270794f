/*
 * Plays a player's innings summary as a full-screen, auto-advancing story and then offers to share
 * the generated page images. onCreate reads the player id and year from the intent and wires the
 * touch, share and pull-down listeners. It then calls startDataLoad, which may clear a story
 * folder on external storage before fetching the data. The response is parsed into
 * yearlyInningsModel, and setupPages builds one pager page per non-null section, sizes the
 * StoriesProgressView to that page count and starts it. The progress view then moves the pager
 * through onNext, onPrev and onComplete, using currentIndex as the shared position, while
 * initFragment hands the model to each page the first time that page is selected.
 */
package com.norvirex.norvirex.story

import android.Manifest
import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.Button
import com.norvirex.android.view.CustomViewPager
import com.norvirex.android.view.PullDownLayout
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ScreenCaptureActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.PlayerProfileActivity
import com.norvirex.norvirex.model.YearlyInningsModel
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.norvirex.norvirex.yearlyinnings.StoriesAwardsHighlightsFragmentKt
import com.norvirex.norvirex.yearlyinnings.StoriesBadgesFragmentKt
import com.norvirex.norvirex.yearlyinnings.StoriesBattingStatsFragmentKt
import com.norvirex.norvirex.yearlyinnings.StoriesInsightsFragmentKt
import com.norvirex.norvirex.yearlyinnings.StoriesIntroFragmentKt
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import com.teresaholfeld.stories.StoriesProgressView
import java.io.File
import org.apache.commons.io.FileUtils

/**
 * Acts as the StoriesListener for its own progress view, so the progress bar's timer decides when
 * pages change; the pager itself has paging disabled.
 */
class StoryLastMonthInningsActivityKt : ScreenCaptureActivity(), StoriesProgressView.StoriesListener {
    /**
     * Created in setupPages once data arrives; while it is null both share methods do nothing and
     * onNext cannot wrap around.
     */
    internal var adapter: CommonPagerAdapter? = null
    /**
     * Holds the batting-type page once it has been given its data; bowling reuses the same
     * fragment class and is told apart only by its type string.
     */
    internal var storiesBattingStatsFragmentKt: StoriesBattingStatsFragmentKt? = null
    /**
     * Holds the bowling-type instance of the batting stats fragment class; a non-null value means
     * that page already received its data, so initFragment will not bind it again.
     */
    internal var storiesBowlingStatsFragmentKt: StoriesBattingStatsFragmentKt? = null
    internal var storiesBadgesFragmentKt: StoriesBadgesFragmentKt? = null
    /**
     * Awards and highlights share one fragment class, split by type; like the other page fields,
     * each is set once, on first selection in initFragment.
     */
    internal var storiesAwardsFragmentKt: StoriesAwardsHighlightsFragmentKt? = null
    internal var storiesHighlightsFragmentKt: StoriesAwardsHighlightsFragmentKt? = null
    internal var storiesInsightsFragmentKt: StoriesInsightsFragmentKt? = null
    /**
     * Index of the page shown; onNext and onPrev update it and push it to the pager, and
     * start-again resets it to zero.
     */
    var currentIndex = 0
    /**
     * Parsed API data; null until getInningsOfData succeeds, and pages only read it after
     * setupPages has run.
     */
    var yearlyInningsModel: YearlyInningsModel? = null
    internal var keywordCount = 0
    internal var currentKeywordIndex = 0
    internal var handler: Handler? = null
    private var gestureDetector: GestureDetector? = null
    /**
     * Read from the intent extras; the API call and the error redirect both force it non-null with
     * !!.
     */
    var playerId: Int? = 0
    /**
     * Falls back to this fixed year when the intent carries none; it is sent to the API and
     * formatted into the messaging share text.
     */
    var year: String = "2019"

    /**
     * Attached to the pager in setupPages, so pressing anywhere on the page content holds the
     * current story segment and lifting resumes it; other actions return false and are not
     * consumed.
     */
    val onTouchListener: View.OnTouchListener = object : View.OnTouchListener {

        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            Logger.d("event " + motionEvent.action)
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    //pause current message
                    findViewById<StoriesProgressView>(R.id.storiesView).pause()
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    //resume current message
                    findViewById<StoriesProgressView>(R.id.storiesView).resume()
                    return true
                }
            }
            return false
        }
    }

    private fun onShareClick(view: View) {
        //share
        checkPermissionAndShare(false)
    }

    private fun onShareWhatsAppClick(view: View) {
        //share whatsapp
        checkPermissionAndShare(true)
    }

    /**
     * Resets the story to its first page: hides the finish and share layers, shows the main
     * content, clears the progress view and re-applies count, duration and listener before
     * restarting, mirroring the tail of setupPages. onRequestPermissionsResult also reaches it
     * through a programmatic click.
     */
    private fun onStartAgainClick(view: View) {
        //start again
        findViewById<RelativeLayout>(R.id.rtlFinishContent).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rtlShare).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rtlMainContent).visibility = View.VISIBLE
        currentIndex = 0
        findViewById<StoriesProgressView>(R.id.storiesView).clear()
        findViewById<CustomViewPager>(R.id.viewPagerStories).currentItem = 0

        adapter?.let {
            findViewById<StoriesProgressView>(R.id.storiesView).setStoriesCount(it.count)
        }
        // Duration is per segment, taken in seconds from the model with 10 as default, so the
        // default gives 10 * 1000 = 10000 ms.
        findViewById<StoriesProgressView>(R.id.storiesView).setStoryDuration(
            ((yearlyInningsModel?.storyDuration
                ?: 10) * 1000).toLong()
        ) // duration in milliseconds
        findViewById<StoriesProgressView>(R.id.storiesView).setStoriesListener(this)
        findViewById<StoriesProgressView>(R.id.storiesView).startStories()
        // Analytics failures are caught and printed so they do not interrupt the restart.
        try {
            FirebaseHelper.getInstance(this@StoryLastMonthInningsActivityKt).logEvent("start_again_story")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Click handler for the permission bottom sheet: only the view with the btnAction id asks for
     * storage access, using request code 103, which onRequestPermissionsResult matches.
     */
    private fun onStoragePermissionButtonClick(view: View) {
        if (view.id == com.norvirex.andhra.R.id.btnAction) {
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                103
            )
        }
    }

    /**
     * Guarded by isFinishing because it runs from a delayed post in onComplete, and the activity
     * may be closing by then.
     */
    private fun playLottieAnimation() {
        if (!isFinishing) {
            findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()
        }
    }

    /**
     * Plays an animation resource on the view and sets its final visibility only when the
     * animation ends, so a view being hidden stays visible while it slides out. Example:
     * onComplete slides rtlMainContent out with isVisible false, leaving it GONE afterwards.
     */
    fun animateView(view: View, anim: Int, isVisible: Boolean) {
        val animation = AnimationUtils.loadAnimation(this@StoryLastMonthInningsActivityKt, anim)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                view.visibility = if (isVisible) View.VISIBLE else View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        view.startAnimation(animation)
    }

    fun initListeners() {
        // One detector serves both the next and previous zones; its listener reports a single tap
        // as handled.
        gestureDetector = GestureDetector(this, SingleTapListener())

        //story next
        findViewById<View>(R.id.next).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // A completed tap makes the detector return true, so the story skips forward at
                // once; a press that is not taken as a tap falls through to the pause and resume
                // handling below.
                val b = gestureDetector!!.onTouchEvent(event)
                if (b) {
                    findViewById<StoriesProgressView>(R.id.storiesView).skip()
                    return true
                }
                if (event?.action == null) {
                    return false
                }
                when (event.action) {
                    // Action 0 is ACTION_DOWN, so holding the zone pauses the segment; 1 is
                    // ACTION_UP, which resumes it when the release was not taken as a tap.
                    0 -> {
                        //pause current message
                        findViewById<StoriesProgressView>(R.id.storiesView).pause()
                        return true
                    }
                    1 -> {
                        //resume current message
                        findViewById<StoriesProgressView>(R.id.storiesView).resume()
                        return true
                    }
                }
                return false
            }
        })
        //story previous
        findViewById<View>(R.id.previous).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Same scheme as the next zone, but a tap steps the progress view back with
                // reverse.
                val b = gestureDetector!!.onTouchEvent(event)
                if (b) {
                    findViewById<StoriesProgressView>(R.id.storiesView).reverse()
                    return true
                }
                if (event?.action == null) {
                    return false
                }
                when (event.action) {
                    0 -> {
                        //pause current message
                        findViewById<StoriesProgressView>(R.id.storiesView).pause()
                        return true
                    }
                    1 -> {
                        //resume current message
                        findViewById<StoriesProgressView>(R.id.storiesView).resume()
                        return true
                    }
                }
                return false
            }
        })
        //share
        findViewById<Button>(R.id.btnShare).setOnClickListener { view -> onShareClick(view) }

        //share whatsapp
        findViewById<Button>(R.id.btnShareWhatsApp).setOnClickListener { view -> onShareWhatsAppClick(view) }

        //start again
        findViewById<TextView>(R.id.tvStartAgain).setOnClickListener { view -> onStartAgainClick(view) }

        //lottie animation completed
        findViewById<LottieAnimationView>(R.id.lottieView).addAnimatorListener(object :
            Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // The end of the finish animation is what reveals the share options, so they appear
            // only after onComplete's delayed play completes; a cancelled animation does not show
            // them.
            override fun onAnimationEnd(animation: Animator?) {
                //show share options
                findViewById<RelativeLayout>(R.id.rtlShare).visibility = View.VISIBLE
                animateView(
                    findViewById<RelativeLayout>(R.id.rtlShare),
                    R.anim.item_animation_from_bottom,
                    true
                )
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })

        //pullrefresh listener
        findViewById<PullDownLayout>(R.id.haulerView).setCallback(object : PullDownLayout.Callback {
            // A pull-down pauses the story, a cancelled pull resumes it, and a completed pull
            // closes the activity without setting a result.
            override fun onPullStart() {
                if (findViewById<StoriesProgressView>(R.id.storiesView) != null) {
                    findViewById<StoriesProgressView>(R.id.storiesView).pause()
                }
            }

            override fun onPull(progress: Float) {
            }

            override fun onPullCancel() {
                if (findViewById<StoriesProgressView>(R.id.storiesView) != null) {
                    findViewById<StoriesProgressView>(R.id.storiesView).resume()
                }
            }

            override fun onPullComplete() {
                finish()
            }

        })
    }

    /**
     * Claims single taps so that GestureDetector.onTouchEvent returns true for them, which is how
     * the touch handlers tell a tap from a hold.
     */
    inner class SingleTapListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * Fetches the story data for playerId and year with the device id and access token. On error
     * it opens the player's profile and finishes, so no story is shown; on success it parses the
     * response, builds the pages and sets the thank-you text.
     */
    fun getInningsOfData() {
        ApiCallManager.enqueue(
            "getInningsOfData", NorviRex.apiClient.getInningsOfData(
                Utils.udid(this@StoryLastMonthInningsActivityKt),
                NorviRex
                    .getApp().accessToken,
                playerId!!,
                year
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err " + err)
                        val intent =
                            Intent(this@StoryLastMonthInningsActivityKt, PlayerProfileActivity::class.java)
                        intent.putExtra("playerId", playerId!!)

                        startActivity(intent)
                        finish()
                        return
                    }
                    val gson = Gson()

                    // The response data is cast to a JsonObject and serialized back to a string so
                    // that Gson can map it onto YearlyInningsModel.
                    val jsonObject = response?.data as JsonObject
                    Logger.d("getInningsOfData " + jsonObject)
                    yearlyInningsModel = gson.fromJson(
                        jsonObject.toString(),
                        YearlyInningsModel::class.java
                    )

                    // Pages must be built after the model is set, because setupPages decides which
                    // pages exist from the model's null sections.
                    setupPages()
                    findViewById<TextView>(R.id.tvThankYouMessage).text =
                        yearlyInningsModel?.thankYouMessage
                }
            }
        )
    }

    /**
     * Runs on each page selection and binds the model to that page the first time its type is
     * seen; later selections leave it alone because its field is already set. A page whose
     * fragment has no activity yet is skipped and stays unbound until it is selected again. The
     * intro page matches no branch. Example: selecting the bowling page sets
     * storiesBowlingStatsFragmentKt and calls setMonthData once.
     */
    fun initFragment(position: Int) {
        println(" position $position")
        val fragment = adapter?.getFragment(position)
        if (fragment is StoriesBattingStatsFragmentKt) {
            val fragmentTemp = adapter?.getFragment(position) as StoriesBattingStatsFragmentKt?
            if (fragmentTemp != null && fragmentTemp.activity != null) {
                // Batting and bowling use one class, so the type string chosen in setupPages
                // decides which field and which branch apply.
                if (fragmentTemp.type.equals("batting") && storiesBattingStatsFragmentKt == null) {
                    storiesBattingStatsFragmentKt = fragmentTemp
                    fragmentTemp.setMonthData(yearlyInningsModel)
                } else if (fragmentTemp.type.equals("bowling") && storiesBowlingStatsFragmentKt == null) {
                    storiesBowlingStatsFragmentKt = fragmentTemp
                    fragmentTemp.setMonthData(yearlyInningsModel)
                }
            }
        } else if (fragment is StoriesBadgesFragmentKt) {
            if (storiesBadgesFragmentKt == null) {
                val fragmentTemp = adapter?.getFragment(position) as StoriesBadgesFragmentKt?
                if (fragmentTemp != null && fragmentTemp.activity != null) {
                    storiesBadgesFragmentKt = fragmentTemp
                    fragmentTemp.setMonthData(yearlyInningsModel)
                }
            }
        } else if (fragment is StoriesAwardsHighlightsFragmentKt) {
            val fragmentTemp = adapter?.getFragment(position) as StoriesAwardsHighlightsFragmentKt?
            if (fragmentTemp != null && fragmentTemp.activity != null) {
                if (fragmentTemp.type.equals("awards") && storiesAwardsFragmentKt == null) {
                    storiesAwardsFragmentKt = fragmentTemp
                    fragmentTemp.setMonthData(yearlyInningsModel)
                } else if (fragmentTemp.type.equals("highlights") && storiesHighlightsFragmentKt == null) {
                    storiesHighlightsFragmentKt = fragmentTemp
                    fragmentTemp.setMonthData(yearlyInningsModel)
                }
            }
        } else if (fragment is StoriesInsightsFragmentKt) {
            if (storiesInsightsFragmentKt == null) {
                val fragmentTemp = adapter?.getFragment(position) as StoriesInsightsFragmentKt?

                if (fragmentTemp != null && fragmentTemp.activity != null) {
                    storiesInsightsFragmentKt = fragmentTemp
                    // Insights receive the model through setData rather than setMonthData.
                    fragmentTemp.setData(yearlyInningsModel)
                }
            }
        }
    }

    /**
     * On API 23 and above, sharing runs only once storage write permission is held. Otherwise a
     * bottom sheet explains the need, and its button requests the permission; nothing is shared on
     * this click. Older versions share directly.
     */
    fun checkPermissionAndShare(isWhatsApp: Boolean) {

        if (Build.VERSION.SDK_INT >= 23) {
            var permissionCheck = ContextCompat.checkSelfPermission(
                this@StoryLastMonthInningsActivityKt,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                if (isWhatsApp) {
                    shareToWhatsApp()
                } else {
                    shareElsewhere()
                }
            } else {
                //show permission bottom sheet
                val listener = View.OnClickListener { view ->
                    onStoragePermissionButtonClick(
                        view
                    )
                }
                // The listener is handed to the sheet; only its btnAction view leads to the
                // permission request.
                Utils.showNewPermission(
                    this@StoryLastMonthInningsActivityKt,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg_story),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    listener, false
                )
            }
        } else {
            if (isWhatsApp) {
                shareToWhatsApp()
            } else {
                shareElsewhere()
            }
        }
    }

    /**
     * Removes a story folder made of a base path, the package name and a fixed folder name. On API
     * 30 (R) and above the base is the app's external pictures directory; below that it is the
     * shared external storage root. Any exception is caught and ignored, so a failure leaves the
     * folder in place without notice.
     */
    fun deleteStoryDirectory() {
        try {
            val rootDir: File
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                rootDir = File(
                    getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + File.separator
                            + packageName + File.separator + "CriHeroesStory" + File.separator
                )
            } else {
                rootDir = File(
                    Environment.getExternalStorageDirectory().toString() + File.separator
                            + packageName + File.separator + "CriHeroesStory" + File.separator
                )
            }

            Logger.d("root Dir " + rootDir.absoluteFile)
            if (rootDir.exists()) {
                Logger.d("Delete Dir")
                // File.delete only removes an empty directory, so FileUtils.deleteDirectory
                // follows to remove the contents recursively.
                Logger.d("Delete Dir is " + rootDir.delete())
                FileUtils.deleteDirectory(rootDir)
                Logger.d("Delete Dir is is  " + Unit)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Clears old story files only when write access is already held, or on versions before API 23,
     * and then always fetches the data; without permission the fetch still happens but the folder
     * is left as it is.
     */
    fun startDataLoad() {
        if (Build.VERSION.SDK_INT >= 23) {
            var permissionCheck = ContextCompat.checkSelfPermission(
                this@StoryLastMonthInningsActivityKt,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                deleteStoryDirectory()
                getInningsOfData()

            } else {
                getInningsOfData()
            }
        } else {
            deleteStoryDirectory()
            getInningsOfData()

        }

    }

    /**
     * Bundle.getInt yields 0 when the key is absent, while missing extras make playerId null.
     */
    fun readIntentExtras() {
        playerId = intent.extras?.getInt("playerId")
        year = intent.extras?.getString("year") ?: "2019"
    }

    /**
     * Back returns RESULT_OK to the caller, unlike a completed pull-down, which only finishes.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    //story completed showing a finish view
    override fun onComplete() {
        //show finish view
        findViewById<RelativeLayout>(R.id.rtlFinishContent).visibility = View.VISIBLE
        // Reached from the progress view after the last segment. The finish layer is made visible
        // and slides in while the main content slides out. The finish animation is loaded from a
        // remote address and played 1500 ms later; its end listener in initListeners then shows
        // the share layer.
        findViewById<ImageView>(R.id.ivBg).visibility = View.VISIBLE
        Utils.setImageFromUrl(
            this@StoryLastMonthInningsActivityKt,
            "https://media.example/android_resources/innings_white_bg.png",
            findViewById<ImageView>(R.id.ivBg),
            true,
            true,
            -1,
            false,
            null,
            "",
            ""
        )

        animateView(
            findViewById<RelativeLayout>(R.id.rtlMainContent),
            R.anim.view_slide_out,
            false
        )
        animateView(
            findViewById<RelativeLayout>(R.id.rtlFinishContent),
            R.anim.view_slide_in,
            true
        )

        // A failure while loading the animation is swallowed, and the delayed play is still
        // posted.
        try {
            Utils.setLottieAnimation(
                this@StoryLastMonthInningsActivityKt,
                findViewById<LottieAnimationView>(R.id.lottieView),
                "https://media.example/android_resources/end_of_innings.json"
            )
        } catch (e: Exception) {
        }
        //show lottie
        Handler().postDelayed({
            // Posted on a new Handler with a 1500 ms delay, so it can fire after the user has
            // left; playLottieAnimation checks isFinishing for that case.
            playLottieAnimation()
        }, 1500)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation is requested before super.onCreate and before the layout is set.
        // readIntentExtras must run before startDataLoad because playerId and year feed the
        // request.
        lockOrientation()
        super.onCreate(savedInstanceState)
        FirebaseHelper.getInstance(this)
        setContentView(R.layout.activity_player_yearly_innings)

        // Keeps the screen on while the timed story plays.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        //read extras data
        readIntentExtras()

        //init listeners
        initListeners()

        //call api and setup view

        startDataLoad()
    }

    /**
     * The lifecycle callbacks forward to the progress view: it pauses in onPause, resumes in
     * onResume and is destroyed here, so the segment timer follows whether the screen is visible.
     */
    override fun onDestroy() {
        super.onDestroy()

        // Very important !
        findViewById<StoriesProgressView>(R.id.storiesView)?.apply { destroy() } ?: run { }
    }

    /**
     * Advances with wraparound. With 5 pages and currentIndex 4, incrementing gives 5, which
     * equals the count, so it resets to 0. With a null adapter no wrap happens.
     */
    override fun onNext() {
        ++currentIndex
        if (adapter != null && currentIndex == adapter!!.count) {
            currentIndex = 0
        }
        findViewById<CustomViewPager>(R.id.viewPagerStories).currentItem = currentIndex
    }

    override fun onPause() {
        super.onPause()
        // Very important !
        findViewById<StoriesProgressView>(R.id.storiesView)?.apply { pause() } ?: run { }
    }

    /**
     * Steps back but stops at the first page: from 0, decrementing gives -1, which is reset to 0.
     */
    override fun onPrev() {
        --currentIndex
        if (currentIndex < 0) {
            currentIndex = 0
        }
        findViewById<CustomViewPager>(R.id.viewPagerStories).currentItem = currentIndex
    }

    /**
     * Only code 103 is handled. Permission is read again from the system rather than from
     * grantResults. If it is granted, the story restarts through the start-again click and a
     * notice shows for 7000 ms; otherwise an error bar appears. The interrupted share is not
     * repeated.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 103) {
            val permissionCheck = ContextCompat.checkSelfPermission(
                this@StoryLastMonthInningsActivityKt,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                findViewById<TextView>(R.id.tvStartAgain).callOnClick()
                val text = getString(R.string.story_restart_info_msg)
                showBottomWarningBar(text, 7000L)
            } else {
                val msg = getString(R.string.permission_not_granted)
                showBottomErrorBar(this, msg)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Very important !
        findViewById<StoriesProgressView>(R.id.storiesView)?.apply { resume() } ?: run { }
    }

    /**
     * Leaves orientation unspecified on API 26 only and locks portrait on every other version; any
     * exception is printed and the activity continues.
     */
    fun lockOrientation() {
        try {
            requestedOrientation = if (Build.VERSION.SDK_INT == 26) {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the pager from the model. The intro page always comes first, followed by batting,
     * bowling, badges, awards, highlights and insights, each only when its model section is
     * non-null. Example: a model with only batting and insight yields three pages and a
     * three-segment progress bar.
     */
    fun setupPages() {
        adapter = CommonPagerAdapter(supportFragmentManager, 0)

        //page one(intro)
        val fragment = StoriesIntroFragmentKt()
        adapter!!.addFragment(fragment, "")

        //batting stats page
        if (yearlyInningsModel?.batting != null) {
            val fragmentBatting = StoriesBattingStatsFragmentKt.newInstance("batting")
            adapter!!.addFragment(fragmentBatting, "")
        }
        //bowling stats page
        if (yearlyInningsModel?.bowling != null) {
            val fragmentBowling = StoriesBattingStatsFragmentKt.newInstance("bowling")
            adapter!!.addFragment(fragmentBowling, "")
        }
        //Badges stats page
        if (yearlyInningsModel?.gamificationList != null) {
            val fragmentBadges = StoriesBadgesFragmentKt.newInstance("gamification_list")
            adapter!!.addFragment(fragmentBadges, "")
        }
        //awards stats page
        if (yearlyInningsModel?.award != null) {
            val fragmentAwards = StoriesAwardsHighlightsFragmentKt.newInstance("awards")
            adapter!!.addFragment(fragmentAwards, "")
        }
        //Highlights stats page
        if (yearlyInningsModel?.highlight != null) {
            val fragmentHighlights = StoriesAwardsHighlightsFragmentKt.newInstance("highlights")
            adapter!!.addFragment(fragmentHighlights, "")
        }
        //Insights stats page
        if (yearlyInningsModel?.insight != null) {
            val fragmentInsights = StoriesInsightsFragmentKt.newInstance()
            adapter!!.addFragment(fragmentInsights, "")
        }

        findViewById<CustomViewPager>(R.id.viewPagerStories).adapter = adapter
        // An offscreen limit equal to the page count keeps every page retained instead of
        // destroyed when it is off screen.
        findViewById<CustomViewPager>(R.id.viewPagerStories).offscreenPageLimit = adapter!!.count
        findViewById<CustomViewPager>(R.id.viewPagerStories).setClipToPadding(false)
        // Swiping is disabled, so page changes only come from currentItem being set in onNext,
        // onPrev and start-again.
        findViewById<CustomViewPager>(R.id.viewPagerStories).setPagingEnabled(false)
        findViewById<CustomViewPager>(R.id.viewPagerStories).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Page selection is the only trigger for initFragment, so a page receives its data
            // when the story reaches it.
            override fun onPageSelected(position: Int) {
                initFragment(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        //story view
        adapter?.let {
            // The progress view gets one segment per page, so its position stays in step with
            // currentIndex and the pager.
            findViewById<StoriesProgressView>(R.id.storiesView).setStoriesCount(it.count)
        }
        findViewById<StoriesProgressView>(R.id.storiesView).setStoryDuration(
            ((yearlyInningsModel?.storyDuration
                ?: 10) * 1000).toLong()
        ) // duration in milliseconds
        findViewById<StoriesProgressView>(R.id.storiesView).setStoriesListener(this)
        findViewById<StoriesProgressView>(R.id.storiesView).startStories()


        // A press and hold on the page content pauses the story through onTouchListener.
        findViewById<CustomViewPager>(R.id.viewPagerStories).setOnTouchListener(onTouchListener)
    }

    /**
     * Collects the share image of each page in page order, skipping the intro page and any page
     * whose image is null, and opens a general share with the model's share message. Nothing
     * happens before the pages are built.
     */
    fun shareElsewhere() {
        adapter?.let { adapter ->
            var listFiles = ArrayList<Uri>()
            for (i in 0 until adapter.count) {
                val fragment = adapter.getFragment(i)
                if (fragment is StoriesBattingStatsFragmentKt) {
                    fragment.shareImage?.let {
                        listFiles.add(toShareUri(it))
                    }
                } else if (fragment is StoriesBadgesFragmentKt) {
                    fragment.shareImage?.let {
                        listFiles.add(toShareUri(it))
                    }
                } else if (fragment is StoriesAwardsHighlightsFragmentKt) {
                    fragment.shareImage?.let {
                        listFiles.add(toShareUri(it))
                    }
                } else if (fragment is StoriesInsightsFragmentKt) {
                    fragment.shareImage?.let {
                        listFiles.add(toShareUri(it))
                    }
                }
            }
            Utils.shareMultipleImages(
                this,
                yearlyInningsModel?.shareMessage, listFiles, ""
            )
            try {
                FirebaseHelper.getInstance(this@StoryLastMonthInningsActivityKt)
                    .logEvent("share_story_elsewhere")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Collects the same images as shareElsewhere but targets a specific messaging app package and
     * uses a localized message formatted with year.
     */
    fun shareToWhatsApp() {
        adapter?.let { adapter ->
            var listFiles = ArrayList<Uri>()
            for (i in 0 until adapter.count) {
                val fragment = adapter.getFragment(i)
                if (fragment is StoriesBattingStatsFragmentKt) {
                    fragment.shareImage?.let {
                        listFiles.add(toShareUri(it))
                    }
                } else if (fragment is StoriesBadgesFragmentKt) {
                    fragment.shareImage?.let {
                        listFiles.add(toShareUri(it))
                    }
                } else if (fragment is StoriesAwardsHighlightsFragmentKt) {
                    fragment.shareImage?.let {
                        listFiles.add(toShareUri(it))
                    }
                } else if (fragment is StoriesInsightsFragmentKt) {
                    fragment.shareImage?.let {
                        listFiles.add(toShareUri(it))
                    }
                }
            }

            var packageName = "com.whatsapp"
            // If the first package is not installed, the alternate package name is used without
            // checking whether it is installed.
            if (!Utils.appInstalledOrNot("com.whatsapp", this)) {
                packageName = "com.whatsapp.w4b"
            }
            Utils.shareMultipleImages(
                this,
                getString(R.string.whats_app_share_story, year), listFiles, packageName
            )
            try {
                FirebaseHelper.getInstance(this@StoryLastMonthInningsActivityKt)
                    .logEvent("share_story_WA")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Turns a file into a content URI through FileProvider; the authority is the application
     * package name plus .provider, which must match a provider declared in the manifest. A null
     * file throws on the !!.
     */
    fun toShareUri(shareImage: File?): Uri = run {
        FileProvider.getUriForFile(
            this@StoryLastMonthInningsActivityKt,
            applicationContext.packageName + ".provider",
            shareImage!!
        )

    }
}
