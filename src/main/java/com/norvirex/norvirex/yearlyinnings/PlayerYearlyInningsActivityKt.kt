/*
 * Plays a player's season review as a timed sequence of story pages. onCreate reads playerId and
 * year from the intent, may clear an old story folder on external storage, then fetches the season
 * data and, on success, builds one pager page per section present in the response. A
 * StoriesProgressView drives the pager through the StoriesListener callbacks onNext, onPrev and
 * onComplete, while taps on the next and previous zones skip or reverse its timer. Each page
 * receives its data from initFragment when selected, and the cached fragment fields record which
 * pages have already been filled. At the end a finish screen plays an animation and then reveals
 * share buttons, which collect each page's shareImage file as a content URI, asking for storage
 * permission first on API 23 to 32.
 */
package com.norvirex.norvirex.yearlyinnings

import android.Manifest
import android.animation.Animator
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
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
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
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import com.teresaholfeld.stories.StoriesProgressView
import org.apache.commons.io.FileUtils
import java.io.File

/**
 * The activity is its own StoriesProgressView listener. Both setupStoriesPager and the replay
 * handler register it before startStories, so the progress view's ticks are what move the pager.
 */
class PlayerYearlyInningsActivityKt : ScreenCaptureActivity(), StoriesProgressView.StoriesListener {
    /**
     * Holds the pages in the order setupStoriesPager built them. It stays null until the API call
     * succeeds, which is why the replay and share handlers check it before use.
     */
    internal var adapter: CommonPagerAdapter? = null
    /**
     * Set by initFragment once the batting page has received its data. While non-null it stops the
     * data being pushed again, until the replay handler clears it.
     */
    internal var storiesBattingStatsFragmentKt: StoriesBattingStatsFragmentKt? = null
    /**
     * Holds the same fragment class as the batting page, told apart only by its type string
     * "bowling".
     */
    internal var storiesBowlingStatsFragmentKt: StoriesBattingStatsFragmentKt? = null
    internal var storiesBadgesFragmentKt: StoriesBadgesFragmentKt? = null
    /**
     * Awards and highlights pages share one class; initFragment tells them apart by type, and each
     * has its own cache field.
     */
    internal var storiesAwardsFragmentKt: StoriesAwardsHighlightsFragmentKt? = null
    internal var storiesHighlightsFragmentKt: StoriesAwardsHighlightsFragmentKt? = null
    internal var storiesInsightsFragmentKt: StoriesInsightsFragmentKt? = null
    /**
     * Index of the page the pager should show. onNext wraps it to 0 once it reaches the page
     * count, onPrev clamps it at 0, and the replay handler resets it.
     */
    var currentIndex = 0
    /**
     * Parsed API response that every page reads through setData. A null section leaves that page
     * out of the pager.
     */
    var yearlyInningsModel: YearlyInningsModel? = null
    internal var keywordCount = 0
    internal var currentKeywordIndex = 0
    internal var handler: Handler? = null
    private var gestureDetector: GestureDetector? = null
    /**
     * Stays null only when the intent carries no extras at all; a missing key alone gives 0 from
     * Bundle.getInt.
     */
    var playerId: Int? = 0
    /**
     * Season sent to the API and inserted into the messaging share text; empty when the intent
     * lacks it.
     */
    var year = ""

    /**
     * Attached to the pager so that holding a finger on a page pauses the timer and lifting it
     * resumes. Other actions return false and are left to the view.
     */
    val onTouchListener: View.OnTouchListener = object : View.OnTouchListener {
        override fun onTouch(view: View, even: MotionEvent): Boolean {
            Logger.d("event " + even.action)

            when (even.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Pause the stories
                    findViewById<StoriesProgressView>(R.id.storiesView).pause()
                    return true
                }
                MotionEvent.ACTION_UP ->                     // Resume the stories
                {
                    findViewById<StoriesProgressView>(R.id.storiesView).resume()
                    return true
                }
                else -> return false
            }
        }
    }

    /**
     * Orientation is requested before super.onCreate. The content view is set before
     * setupListeners because that method looks up views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setScreenOrientation()
        super.onCreate(savedInstanceState)

        FirebaseHelper.getInstance(this)
        setContentView(R.layout.activity_player_yearly_innings)

        // Keeps the display awake while the timed pages play.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Extras must be read before the load, because getInningsOfData sends playerId and year.
        readIntentExtras()
        setupListeners()
        checkPermissionAndLoad()
    }

    /**
     * Requests portrait on every API level except 26, where orientation is left unspecified. Any
     * exception from the assignment is printed and ignored.
     */
    private fun setScreenOrientation() {
        try {
            // Set the portrait orientation
            requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                // only for orio
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                // only for other than orio
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Back finishes with RESULT_OK whether or not the stories reached the end.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Sets the final visibility only when the animation ends. A view sliding out therefore stays
     * visible until the animation is done, then becomes GONE rather than INVISIBLE.
     */
    fun animateView(view: View, animationId: Int, isVisible: Boolean) {
        val myAnim: Animation = AnimationUtils.loadAnimation(
            this,
            animationId
        )

        myAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                view.visibility = if (isVisible) View.VISIBLE else View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
        view.startAnimation(myAnim)
    }

    private fun setupListeners() {
        // One detector is shared by both tap zones. Its listener only answers onSingleTapUp, so
        // onTouchEvent returns true on the ACTION_UP of a quick tap.
        gestureDetector = GestureDetector(this, SingleTapGestureListener())

        // A single tap on the next zone skips to the next page; otherwise a press pauses and a
        // release resumes. The detector is checked first, so a tap's ACTION_UP is consumed by skip
        // and never reaches the resume branch.
        findViewById<View>(R.id.next).setOnTouchListener { v, event ->
            if (gestureDetector?.onTouchEvent(event)!!) {
                findViewById<StoriesProgressView>(R.id.storiesView).skip()
                return@setOnTouchListener true
            }

            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Pause
                    findViewById<StoriesProgressView>(R.id.storiesView).pause()
                    true
                }

                MotionEvent.ACTION_UP -> {
                    // Resume
                    findViewById<StoriesProgressView>(R.id.storiesView).resume()
                    true
                }

                else -> {
                    false
                }
            }
        }

        // Mirrors the next zone, except that a single tap calls reverse to go back a page.
        findViewById<View>(R.id.previous).setOnTouchListener { v, event ->
            if (gestureDetector?.onTouchEvent(event)!!) {
                findViewById<StoriesProgressView>(R.id.storiesView).reverse()
                return@setOnTouchListener true
            }

            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Pause
                    findViewById<StoriesProgressView>(R.id.storiesView).pause()
                    true
                }

                MotionEvent.ACTION_UP -> {
                    // Resume
                    findViewById<StoriesProgressView>(R.id.storiesView).resume()
                    true
                }

                else -> {
                    false
                }
            }
        }

        // Both share buttons go through the same permission gate; the flag only picks which share
        // method runs afterwards.
        findViewById<Button>(R.id.btnShare).setOnClickListener {
            checkPermissionAndShare(false)
        }

        findViewById<Button>(R.id.btnShareWhatsApp).setOnClickListener {
            checkPermissionAndShare(true)
        }


        // Once done, reset UI
        findViewById<TextView>(R.id.tvStartAgain).setOnClickListener {
            // Hides the finish and share panels and shows the story area again, undoing what
            // onComplete and the animation listener revealed.
            findViewById<RelativeLayout>(R.id.rtlFinishContent).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rtlShare).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rtlMainContent).visibility = View.VISIBLE
            // The index and the pager both return to the first page, so onNext counts forward from
            // 0 again.
            currentIndex = 0
            // The pages are set up again on the replay, so each saves its share image (after a storage grant too).
            storiesBattingStatsFragmentKt = null; storiesBowlingStatsFragmentKt = null; storiesBadgesFragmentKt = null
            storiesAwardsFragmentKt = null; storiesHighlightsFragmentKt = null; storiesInsightsFragmentKt = null
            // The progress view is cleared, then given its count, duration and listener again
            // before startStories, in the same order setupStoriesPager uses. If adapter is still
            // null, the count step is skipped.
            findViewById<StoriesProgressView>(R.id.storiesView).clear()

            findViewById<CustomViewPager>(R.id.viewPagerStories).currentItem = 0

            if (adapter != null) {
                findViewById<StoriesProgressView>(R.id.storiesView).setStoriesCount(adapter!!.count) // <- set stories
            }
            // The model gives the duration in seconds, with 10 used when the model or field is
            // null. For example, storyDuration 6 gives 6 * 1000 = 6000 ms per page.
            findViewById<StoriesProgressView>(R.id.storiesView).setStoryDuration(((yearlyInningsModel?.storyDuration ?: 10) * 1000).toLong()) // <- set a story duration

            findViewById<StoriesProgressView>(R.id.storiesView).setStoriesListener(this) // <- set listener
            findViewById<StoriesProgressView>(R.id.storiesView).startStories() // <- start progress

            // A logging failure is printed and does not stop the replay.
            try {
                FirebaseHelper.getInstance(this).logEvent("start_again_story")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // The share panel stays hidden until the end-of-innings animation finishes. It is then
        // made visible and slid up from the bottom.
        findViewById<LottieAnimationView>(R.id.lottieView).addAnimatorListener(object :
            Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                findViewById<RelativeLayout>(R.id.rtlShare).visibility = View.VISIBLE
                animateView(findViewById<RelativeLayout>(R.id.rtlShare), R.anim.item_animation_from_bottom, true)
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }
        })

        // Pulling the layout down pauses the timer and cancelling the pull resumes it. Completing
        // the pull closes the activity without setResult, unlike the back button.
        findViewById<PullDownLayout>(R.id.haulerView).setCallback(object : PullDownLayout.Callback {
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
     * Fetches the season data for playerId and year. On an error response it opens
     * PlayerProfileActivity for the same player and closes this screen. On success it parses the
     * data into the model, builds the pager and sets the thank-you text on the finish screen.
     */
    fun getInningsOfData() {
        ApiCallManager.enqueue("getInningsOfData", NorviRex.apiClient.getInningsOfData(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            playerId!!,
            year
        ), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (null != err) {
                    Logger.d("err $err")
                    val intent =
                        Intent(this@PlayerYearlyInningsActivityKt, PlayerProfileActivity::class.java)
                    intent.putExtra("playerId", playerId!!)
                    startActivity(intent)
                    finish()
                } else {
                    val gson = Gson()

                    // Expects data to be a JSON object; a null response or any other type fails
                    // this cast.
                    val element = response?.data as JsonObject
                    Logger.d("getInningsOfData $element")
                    yearlyInningsModel =
                        gson.fromJson<YearlyInningsModel>(
                            element.toString(),
                            YearlyInningsModel::class.java
                        )

                    // The pager is built only after the model is assigned, because which pages
                    // exist depends on which sections are non-null.
                    setupStoriesPager()

                    findViewById<TextView>(R.id.tvThankYouMessage).text = yearlyInningsModel?.thankYouMessage
                }
            }
        })
    }


    private fun setupStoriesPager() {
        // Build one story page per section present in the model, then start the stories

        adapter = CommonPagerAdapter(supportFragmentManager, 0)
        // The intro page always comes first, so the count is at least 1. initFragment has no
        // branch for this page.
        adapter!!.addFragment(
            StoriesIntroFragmentKt(),
            ""
        )

        // Each later page is added only if its section is non-null, in the fixed order batting,
        // bowling, badges, awards, highlights, insights. For example, a model with only batting
        // and insight gives three pages: intro at 0, batting at 1, insights at 2.
        if (yearlyInningsModel?.batting != null) {
            adapter!!.addFragment(
                StoriesBattingStatsFragmentKt.newInstance("batting"), ""
            )
        }

        if (yearlyInningsModel?.bowling != null) {
            adapter!!.addFragment(
                StoriesBattingStatsFragmentKt.newInstance("bowling"), ""
            )
        }


        if (yearlyInningsModel?.gamificationList != null) {
            adapter!!.addFragment(
                StoriesBadgesFragmentKt.newInstance("gamification_list"), ""
            )
        }

        if (yearlyInningsModel?.award != null) {
            adapter!!.addFragment(
                StoriesAwardsHighlightsFragmentKt.newInstance("awards"), ""
            )
        }

        if (yearlyInningsModel?.highlight != null) {
            adapter!!.addFragment(
                StoriesAwardsHighlightsFragmentKt.newInstance("highlights"), ""
            )
        }

        if (yearlyInningsModel?.insight != null) {
            adapter!!.addFragment(
                StoriesInsightsFragmentKt.newInstance(), ""
            )
        }
        findViewById<CustomViewPager>(R.id.viewPagerStories).adapter = adapter
        // The offscreen limit equals the page count, so pages away from the current one are not
        // torn down while the stories play.
        findViewById<CustomViewPager>(R.id.viewPagerStories).offscreenPageLimit =
            adapter!!.count
        findViewById<CustomViewPager>(R.id.viewPagerStories).clipToPadding = false

        // Swiping is off. Page changes come only from currentItem being set by onNext, onPrev and
        // the replay handler.
        findViewById<CustomViewPager>(R.id.viewPagerStories).setPagingEnabled(false)

        findViewById<CustomViewPager>(R.id.viewPagerStories).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Data is pushed when a page becomes current, not when it is created. This is why
            // initFragment checks that the fragment is attached.
            override fun onPageSelected(position: Int) {
                initFragment(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        if (adapter != null) {
            val count: Int = adapter!!.count
            findViewById<StoriesProgressView>(R.id.storiesView).setStoriesCount(count) // <- set stories

        }
        // Uses the same seconds-to-milliseconds rule as the replay handler, so both starts time
        // pages alike.
        findViewById<StoriesProgressView>(R.id.storiesView).setStoryDuration(((yearlyInningsModel?.storyDuration ?: 10) * 1000).toLong()) // <- set a story duration
        findViewById<StoriesProgressView>(R.id.storiesView).setStoriesListener(this) // <- set listener
        findViewById<StoriesProgressView>(R.id.storiesView).startStories() // <- start progress

        // The hold-to-pause listener is attached last, once the stories have started.
        findViewById<CustomViewPager>(R.id.viewPagerStories)
            .setOnTouchListener(onTouchListener)
    }

    /**
     * Called by the progress view when a page's time runs out or skip is used, and advances the
     * pager one page. With 4 pages, calls from index 0 give 1, 2, 3; a fourth call would give 4,
     * which equals the count and wraps to 0.
     */
    override fun onNext() {
        currentIndex++

        if (adapter != null && currentIndex == adapter?.count) {
            currentIndex = 0

        }
        findViewById<CustomViewPager>(R.id.viewPagerStories).currentItem = currentIndex
    }

    /**
     * Called on reverse. It steps back one page but never below 0, so reversing on the first page
     * stays there.
     */
    override fun onPrev() {
        currentIndex--
        if (currentIndex < 0) {
            currentIndex = 0
        }
        findViewById<CustomViewPager>(R.id.viewPagerStories).currentItem = currentIndex
    }

    /**
     * Runs after the last page. It shows the finish panel with a background image loaded by Utils,
     * slides the story area out and the finish panel in, loads the end animation and schedules its
     * playback. The end listener registered in setupListeners then reveals the share panel.
     */
    override fun onComplete() {
        findViewById<RelativeLayout>(R.id.rtlFinishContent).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivBg).visibility = View.VISIBLE
        Utils.setImageFromUrl(
            this,
            "https://media.appcdn.example/android_resources/innings_white_bg.png",
            findViewById<ImageView>(R.id.ivBg),
            true,
            true,
            -1,
            false,
            null,
            "",
            ""
        )
        animateView(findViewById<RelativeLayout>(R.id.rtlMainContent), R.anim.view_slide_out, false)
        animateView(
            findViewById<RelativeLayout>(R.id.rtlFinishContent),
            R.anim.view_slide_in,
            true
        )

        // A failure to load the animation is ignored, and the delayed playAnimation call still
        // runs.
        try {
            Utils.setLottieAnimation(
                this,
                findViewById<LottieAnimationView>(R.id.lottieView),
                "https://media.appcdn.example/android_resources/end_of_innings.json"
            )
        } catch (e: Exception) {

        }
        // Plays 1500 ms after the slides begin. The isFinishing check skips playback once the
        // activity is closing.
        Handler().postDelayed({
            if (!isFinishing) {
                findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()
            }

        }, 1500)
    }

    /**
     * Pausing here stops pages advancing while the activity is in the background; onResume below
     * resumes the timer.
     */
    override fun onPause() {
        super.onPause()
        if (findViewById<StoriesProgressView>(R.id.storiesView) != null) {
            findViewById<StoriesProgressView>(R.id.storiesView).pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (findViewById<StoriesProgressView>(R.id.storiesView) != null) {
            findViewById<StoriesProgressView>(R.id.storiesView).resume()
        }
    }

    /**
     * Releases the progress view after the activity is torn down. Its presence is checked because
     * it is looked up by id.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (findViewById<StoriesProgressView>(R.id.storiesView) != null) {
            findViewById<StoriesProgressView>(R.id.storiesView).destroy()
        }
    }

    fun initFragment(position: Int) {
        System.out.println(" position $position")

        // A page's data is pushed into its fragment the first time that page is selected after the
        // stories (re)start, and only once the fragment is attached (activity is non-null). If a page is selected while
        // its fragment is detached, the cached field stays null, so a later selection retries.
        when (adapter?.getFragment(position)) {
            is StoriesBattingStatsFragmentKt -> {
                val fragment =
                    adapter?.getFragment(position) as StoriesBattingStatsFragmentKt?
                if (fragment != null) {
                    if (fragment.activity != null) {
                        // Batting and bowling fragments share a class, so each branch checks type
                        // as well as its own cache field. A fragment whose field is already set is
                        // left as it is.
                        if (fragment.type.equals("batting") && storiesBattingStatsFragmentKt == null) {
                            storiesBattingStatsFragmentKt = fragment
                            fragment.setData(yearlyInningsModel)
                        } else if (fragment.type.equals(
                                "bowling"
                            ) && storiesBowlingStatsFragmentKt == null
                        ) {
                            storiesBowlingStatsFragmentKt = fragment
                            fragment.setData(yearlyInningsModel)
                        }
                    }
                }
            }

            is StoriesBadgesFragmentKt -> {
                // Only one badges page can exist, so the cache check can come before the fragment
                // lookup.
                if (storiesBadgesFragmentKt == null) {
                    val fragment =
                        adapter?.getFragment(position) as StoriesBadgesFragmentKt?
                    if (fragment != null) {
                        if (fragment.activity != null) {
                            storiesBadgesFragmentKt = fragment
                            fragment.setData(yearlyInningsModel)
                        }
                    }
                }
            }

            is StoriesAwardsHighlightsFragmentKt -> {
                val fragment =
                    adapter?.getFragment(position) as StoriesAwardsHighlightsFragmentKt?
                if (fragment != null) {
                    if (fragment.activity != null) {
                        // Follows the same type-and-cache rule as the batting and bowling branch.
                        if (fragment.type.equals("awards") && storiesAwardsFragmentKt == null) {
                            storiesAwardsFragmentKt = fragment
                            fragment.setData(yearlyInningsModel)
                        } else if (fragment.type.equals(
                                "highlights"
                            ) && storiesHighlightsFragmentKt == null
                        ) {
                            storiesHighlightsFragmentKt = fragment
                            fragment.setData(yearlyInningsModel)
                        }
                    }
                }
            }

            is StoriesInsightsFragmentKt -> {
                // Like badges, at most one insights page exists, so the cache field alone decides
                // whether to push data.
                if (storiesInsightsFragmentKt == null) {
                    val fragment =
                        adapter?.getFragment(position) as StoriesInsightsFragmentKt?
                    if (fragment != null) {
                        if (fragment.activity != null) {
                            storiesInsightsFragmentKt = fragment
                            fragment.setData(yearlyInningsModel)
                        }
                    }
                }

            }
        }
    }

    private fun checkPermissionAndShare(isWhatsApp: Boolean) {
        // Below API 23, storage permission is granted at install time, so sharing proceeds without
        // a runtime check. From API 33 it is never granted, and the pages were saved without it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (isWhatsApp) {
                shareStoriesToWhatsApp()
            } else {
                shareStoriesElsewhere()
            }
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                if (isWhatsApp) {
                    shareStoriesToWhatsApp()
                } else {
                    shareStoriesElsewhere()
                }
            } else {
                // Without a grant, a dialog explains the need, and only its action button requests
                // the permission. The request uses code 103, which onRequestPermissionsResult
                // matches; the share itself is not retried after the grant.
                Utils.showNewPermission(
                    this,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg_story),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    {
                        if (it.id == com.norvirex.andhra.R.id.btnAction) {
                            requestPermissions(
                                arrayOf(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ), 103
                            )
                        }
                    },
                    false
                )
            }
        }
    }

    /**
     * On API 23 and up, the old story folder is deleted only when storage permission is already
     * held. The data is fetched either way, so loading never waits on a permission prompt.
     */
    private fun checkPermissionAndLoad() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            deleteStoryDirectory()
            getInningsOfData()
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                deleteStoryDirectory()
                getInningsOfData()
            } else {
                getInningsOfData()
            }
        }
    }


    /**
     * For request 103 the outcome is read from checkSelfPermission rather than grantResults. A
     * grant replays the stories through the replay handler, so every page runs initFragment and
     * setData again, and shows the restart message for 7000 ms. A denial shows an error bar
     * instead.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            103 -> {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    findViewById<TextView>(R.id.tvStartAgain).callOnClick()
                    CommonUtilsKt.showBottomWarningBar(
                        this,
                        getString(R.string.story_restart_info_msg),
                        7000L
                    )
                } else {
                    CommonUtilsKt.showBottomErrorBar(
                        this,
                        getString(R.string.permission_not_granted)
                    )
                }
            }
        }
    }

    /**
     * Only onSingleTapUp reports true, so presses that turn into long presses or scrolls give
     * false from the detector. Those presses fall through to the pause and resume branches.
     */
    private inner class SingleTapGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return true

        }
    }


    /**
     * Removes a story folder under the external storage root, named from the package name plus a
     * fixed folder name. File.delete succeeds only on an empty directory, so
     * FileUtils.deleteDirectory then removes any contents recursively. Exceptions are swallowed so
     * loading continues.
     */
    private fun deleteStoryDirectory() {
        try {
            val rootFolder = packageName + File.separator + "CriHeroesStory"
            val root = File(Environment.getExternalStorageDirectory().toString() + File.separator + rootFolder)
            Logger.d("root Dir ${root.absoluteFile}")
            if (root.exists()) {
                Logger.d("Delete Dir")
                val isDeleted = root.delete()
                Logger.d("Delete Dir is $isDeleted")
                FileUtils.deleteDirectory(root)
                Logger.d("Delete Dir is is  $Unit")
            }
        } catch (e: Exception) {

        }
    }


    /**
     * Collects a content URI for each page that has a saved shareImage, in page order, skipping
     * the intro page and pages without an image. The URIs are shared with the model's share
     * message and an empty package name. If no page saved an image, the list is passed on empty.
     */
    private fun shareStoriesElsewhere() {
        if (adapter != null) {
            val imageUrisInArray = ArrayList<Uri>()
            for (i in 0 until adapter!!.count) {
                val fragment = adapter!!.getFragment(i)
                if (fragment is StoriesBattingStatsFragmentKt) {
                    if (fragment.shareImage != null) {
                        imageUrisInArray.add(toShareUri(fragment.shareImage!!))
                    }
                } else if (fragment is StoriesBadgesFragmentKt) {
                    if (fragment.shareImage != null) {
                        imageUrisInArray.add(toShareUri(fragment.shareImage!!))
                    }
                } else if (fragment is StoriesAwardsHighlightsFragmentKt) {
                    if (fragment.shareImage != null) {
                        imageUrisInArray.add(toShareUri(fragment.shareImage!!))
                    }
                } else if (fragment is StoriesInsightsFragmentKt) {
                    if (fragment.shareImage != null) {
                        imageUrisInArray.add(toShareUri(fragment.shareImage!!))
                    }
                }
            }

            Utils.shareMultipleImages(
                this,
                yearlyInningsModel?.shareMessage,
                imageUrisInArray,
                ""
            )
            try {
                FirebaseHelper.getInstance(this).logEvent("share_story_elsewhere")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Collects images exactly as shareStoriesElsewhere does. It differs only in the message, built
     * from a string resource with year, and in passing a target package.
     */
    private fun shareStoriesToWhatsApp() {
        if (adapter != null) {
            val imageUrisInArray = ArrayList<Uri>()
            for (i in 0 until adapter!!.count) {
                val fragment = adapter!!.getFragment(i)
                if (fragment is StoriesBattingStatsFragmentKt) {
                    if (fragment.shareImage != null) {
                        imageUrisInArray.add(toShareUri(fragment.shareImage!!))
                    }
                } else if (fragment is StoriesBadgesFragmentKt) {
                    if (fragment.shareImage != null) {
                        imageUrisInArray.add(toShareUri(fragment.shareImage!!))
                    }
                } else if (fragment is StoriesAwardsHighlightsFragmentKt) {
                    if (fragment.shareImage != null) {
                        imageUrisInArray.add(toShareUri(fragment.shareImage!!))
                    }
                } else if (fragment is StoriesInsightsFragmentKt) {
                    if (fragment.shareImage != null) {
                        imageUrisInArray.add(toShareUri(fragment.shareImage!!))
                    }
                }
            }

            // Uses the second package name when Utils.appInstalledOrNot returns true for the
            // first; otherwise it falls back to the first name. Neither is checked further.
            val packageName = if (!Utils.appInstalledOrNot(
                    "com.whatsapp",
                    this
                )
            ) "com.whatsapp.w4b" else "com.whatsapp"

            Utils.shareMultipleImages(
                this,
                getString(R.string.whats_app_share_story, year),
                imageUrisInArray,
                packageName
            )
            try {
                FirebaseHelper.getInstance(this).logEvent("share_story_WA")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Wraps a file as a content URI through the FileProvider registered under the app package plus
     * ".provider". getUriForFile throws IllegalArgumentException for a file outside the provider's
     * configured paths.
     */
    private fun toShareUri(shareImage: File): Uri {
        return FileProvider.getUriForFile(
            this,
            applicationContext.packageName + ".provider",
            shareImage
        )
    }

    /**
     * Must run before checkPermissionAndLoad, because the API call and the messaging share text
     * read these values.
     */
    fun readIntentExtras() {
        playerId = intent.extras?.getInt("playerId")
        year = intent.extras?.getString("year") ?: ""
    }
}
