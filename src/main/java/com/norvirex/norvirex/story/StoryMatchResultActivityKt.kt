/*
 * Plays a match-result story as a row of full-screen pages that move forward on a timer. After the
 * first resume it requests the story details, picking the saved-story or live endpoint from an
 * intent flag. It builds one pager page for each JSON section the response contains, then lets
 * StoriesProgressView callbacks move the pager. Touches on the next and previous areas skip or
 * reverse on a tap, and pause the timer while held. Lifecycle and pull-down callbacks also pause
 * and resume the timer, and saveUnsaveStory flips the saved state through the API.
 */
package com.norvirex.norvirex.story

import android.animation.Animator
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.util.Utils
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
import com.norvirex.norvirex.model.StoryHome
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.teresaholfeld.stories.StoriesProgressView

import org.json.JSONException
import org.json.JSONObject

class StoryMatchResultActivityKt : ScreenCaptureActivity(), StoriesProgressView.StoriesListener {
    /**
     * Stops fetchStoryDetails from running again: onPostResume fires on every resume, but only the
     * first call sees false.
     */
    private var dataLoaded = false
    /**
     * Stays null until a details response arrives, which is why the code checks for null before
     * reading the page count.
     */
    internal var adapter: CommonPagerAdapter? = null
    var storyMatchSummaryFragmentKt: StoryMatchSummaryFragmentKt? = null
    var storyMatchAwardsFragmentKt: StoryMatchAwardsFragmentKt? = null
    /**
     * Follows the pager position: onNext and onPrev move it and the start-again button resets it
     * to 0.
     */
    var currentIndex = 0
    internal var handler: Handler? = null
    private var gestureDetector: GestureDetector? = null
    /**
     * Set from the intent; chooses between the saved-story and live-story detail endpoints.
     */
    private var saveStoryMode = false
    var storyHome: StoryHome? = null
    /**
     * A value of 1 means saved; saveUnsaveStory sends "unsave" when it is 1 and "save" otherwise,
     * then flips it.
     */
    var isStorySave: Int = 0
    var isStorySaveEnable: Int = 0
    private var storyHashCode: String? = ""
    /**
     * Filled from the response's "share_text"; storyId below comes from "_id" and is the id sent
     * when saving.
     */
    var shareMessage: String? = ""
    var storyId: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation request is made before super.onCreate and before the layout is inflated.
        lockOrientation()
        super.onCreate(savedInstanceState)
        FirebaseHelper.getInstance(this)
        setContentView(R.layout.activity_player_yearly_innings)
        // Keeps the screen awake because pages move on a timer with no touch input.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Must come before any fetch, because fetchStoryDetails dereferences storyHome with !!; if
        // the extra is missing, that fetch throws.
        readIntentExtras()
        setupControls()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (findViewById<StoriesProgressView>(R.id.storiesView) != null) {
            findViewById<StoriesProgressView>(R.id.storiesView).destroy()
        }
    }

    /**
     * Called by the progress view when a segment ends. Wraps at the page count: with 5 pages,
     * index 4 becomes 5 and then 0. With no adapter there is no wrap.
     */
    override fun onNext() {
        currentIndex++
        if (adapter != null) {
            if (currentIndex == adapter!!.getCount()) {
                currentIndex = 0
            }
        }

        findViewById<CustomViewPager>(R.id.viewPagerStories).setCurrentItem(currentIndex)
    }

    override fun onPause() {
        super.onPause()
        // Pauses the progress timer so it does not run while the activity is in the background;
        // onResume restarts it.
        if (findViewById<StoriesProgressView>(R.id.storiesView) != null) {
            findViewById<StoriesProgressView>(R.id.storiesView).pause()
        }
    }

    override fun onPostResume() {
        super.onPostResume()

        Logger.d("onPostResume")
        // Fetching here, not in onCreate, means the request starts only once the activity has
        // resumed.
        if (!dataLoaded) {
            dataLoaded = true
            fetchStoryDetails()
        }
    }

    override fun onPrev() {
        // Clamped at the first page: at index 0 a previous step keeps 0.
        currentIndex--
        if (currentIndex < 0) {
            currentIndex = 0
        }

        findViewById<CustomViewPager>(R.id.viewPagerStories).setCurrentItem(currentIndex)
    }

    override fun onResume() {
        super.onResume()
        if (findViewById<StoriesProgressView>(R.id.storiesView) != null) {
            findViewById<StoriesProgressView>(R.id.storiesView).resume()
        }
    }

    /**
     * Runs when the progress view reports the last segment done, closing the activity through
     * Utils.
     */
    override fun onComplete() {
        Utils.finishActivityBottom(this)
    }

    override fun onBackPressed() {
        Utils.finishActivityBottom(this)
    }

    /**
     * Attached to the pager in setupViewPager: pressing pauses the timer and releasing resumes it.
     * Returning true on down keeps the gesture's later events coming to this listener; other
     * actions return false.
     */
    val onTouchListener = View.OnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                //Pause event. Call pause() here
                findViewById<StoriesProgressView>(R.id.storiesView).pause()
                return@OnTouchListener true
            }
            MotionEvent.ACTION_UP -> {
                //Resume event. Call resume() here
                findViewById<StoriesProgressView>(R.id.storiesView).resume()
                return@OnTouchListener true
            }
        }
        false
    }

    /**
     * animate views
     */
    fun animateView(view: View, animationId: Int, isVisible: Boolean) {
        // The visibility change is applied only when the animation ends, so a view being hidden
        // stays visible while it animates.
        val `in` = AnimationUtils.loadAnimation(this, animationId)
        `in`.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                view.visibility = if (isVisible) View.VISIBLE else View.GONE
            }
        })
        view.startAnimation(`in`)
    }

    /**
     * Single touch listner for play and pause stories
     */
    inner class TapGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true here makes GestureDetector.onTouchEvent report the up event of a quick
         * tap as handled, which the next and previous listeners treat as skip or reverse.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * function to setup touch listener
     */
    private fun setupControls() {
        // Created before the touch listeners are attached, since they dereference it with !!.
        gestureDetector = GestureDetector(this, TapGestureListener())
        val next: View = findViewById(R.id.next)

        // On a quick tap, the down event goes to the pause branch, because
        // SimpleOnGestureListener.onDown returns false. The up event is then reported as a tap, so
        // skip() runs where resume() would. A long press only pauses and resumes.
        next.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return if (gestureDetector?.onTouchEvent(event)!!) {
                    findViewById<StoriesProgressView>(R.id.storiesView).skip()
                    true
                } else {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            //Pause event. Call pause() here
                            findViewById<StoriesProgressView>(R.id.storiesView).pause()
                            return true
                        }
                        MotionEvent.ACTION_UP -> {
                            //Resume event. Call resume() here
                            findViewById<StoriesProgressView>(R.id.storiesView).resume()
                            return true
                        }
                    }
                    return false
                }
            }

        })

        // Works like the next area, but a tap calls reverse() to go back one segment.
        val previous: View = findViewById<View>(R.id.previous)
        previous.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return if (gestureDetector?.onTouchEvent(event)!!) {
                    findViewById<StoriesProgressView>(R.id.storiesView).reverse()
                    true
                } else {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            //Pause event. Call pause() here
                            findViewById<StoriesProgressView>(R.id.storiesView).pause()
                            return true
                        }
                        MotionEvent.ACTION_UP -> {
                            //Resume event. Call resume() here
                            findViewById<StoriesProgressView>(R.id.storiesView).resume()
                            return true
                        }
                    }
                    return false
                }
            }
        })

        // restart the stories from the first one
        findViewById<TextView>(R.id.tvStartAgain).setOnClickListener {
            // Hides the finish and share panels and shows the main story content again.
            findViewById<RelativeLayout>(R.id.rtlFinishContent).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rtlShare).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rtlMainContent).visibility = View.VISIBLE
            // The index and the pager are reset before the progress view restarts, so the
            // following onNext counts from 0.
            currentIndex = 0
            findViewById<StoriesProgressView>(R.id.storiesView).clear()
            findViewById<CustomViewPager>(R.id.viewPagerStories).currentItem = 0

            // The segment count is set only when an adapter exists; otherwise the progress view
            // keeps its earlier count.
            var pagerCount = 0
            if (adapter != null) {
                pagerCount = adapter!!.getCount()
                findViewById<StoriesProgressView>(R.id.storiesView).setStoriesCount(pagerCount)
            }
            // The listener is set again and playback restarts after clear().
            findViewById<StoriesProgressView>(R.id.storiesView)
                    .setStoriesListener(this)
            findViewById<StoriesProgressView>(R.id.storiesView)
                    .startStories()
            // Analytics is wrapped in try so a logging failure cannot stop the restart.
            try {
                FirebaseHelper.getInstance(this@StoryMatchResultActivityKt).logEvent("start_again_story")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // When the Lottie animation ends, the share panel is made visible first and then slid in
        // from the bottom. animateView only sets visibility at the end, so without the first step
        // the panel would stay hidden while it animates.
        findViewById<LottieAnimationView>(R.id.lottieView).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                findViewById<RelativeLayout>(R.id.rtlShare).visibility = View.VISIBLE
                animateView(findViewById(R.id.rtlShare), R.anim.item_animation_from_bottom, true)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {

            }

        })

        // A pull start pauses the timer, a cancelled pull resumes it, and a completed pull closes
        // the activity.
        findViewById<PullDownLayout>(R.id.haulerView).setCallback(object : PullDownLayout.Callback {
            override fun onPull(progress: Float) {
            }

            override fun onPullComplete() {
                Utils.finishActivityBottom(this@StoryMatchResultActivityKt)
            }

            override fun onPullStart() {
                if (findViewById<StoriesProgressView>(R.id.storiesView) != null) {
                    findViewById<StoriesProgressView>(R.id.storiesView).pause()
                }
            }

            override fun onPullCancel() {
                if (findViewById<StoriesProgressView>(R.id.storiesView) != null) {
                    findViewById<StoriesProgressView>(R.id.storiesView).resume()
                }
            }

        })
    }

    /**
     * In saved mode the request uses storyHome.id; otherwise it uses storyHome.typeCode and
     * typeId.
     */
    private fun fetchStoryDetails() {
        val call = if (saveStoryMode) {
            NorviRex.apiClient.getSaveStoryDetail(Utils.udid(this@StoryMatchResultActivityKt), NorviRex.getApp().accessToken, storyHome!!.id)
        } else {
            NorviRex.apiClient.getStoryDetail(Utils.udid(this@StoryMatchResultActivityKt), NorviRex.getApp().accessToken,
                    storyHome!!.typeCode, storyHome!!.typeId)
        }

        // An error response closes the activity, so no story is shown.
        ApiCallManager.enqueue("get_stories", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    finish()
                    return
                }
                Logger.d("stories detail response $response")
                try {
                    // A null JSON body skips the whole build, so no pages are added and the
                    // progress view never starts.
                    val data: JSONObject? = response!!.jsonObject

                    val gson = Gson()

                    if (data != null) {
                        shareMessage = data.optString("share_text")
                        storyId = data.optString("_id")
                        isStorySaveEnable = data.optInt("is_story_save_enable")
                        isStorySave = data.optInt("is_story_save")
                        storyHashCode = data.optString("hash_code")
                        // Falls back to 0 when "type_id" is absent, as optInt does; every page
                        // receives this value as match_id.
                        val matchId = data.optInt("type_id")

                        // A new adapter each time. Pages are added in the fixed order below, and
                        // only for sections present as JSON objects. A response with just
                        // "summary" and "award" gives two pages: summary, then awards.
                        adapter = CommonPagerAdapter(supportFragmentManager, 0)

                        var bundle = Bundle()

                        if (data.optJSONObject("summary") != null) {
                            bundle = Bundle()
                            bundle.putInt("match_id", matchId)
                            bundle.putString("filter_data_list", data.optJSONObject("summary").toString())
                            adapter!!.addFragmentWithBundle(StoryMatchSummaryFragmentKt(), bundle, "")
                        }

                        if (data.optJSONObject("best_performances") != null) {
                            bundle = Bundle()
                            bundle.putInt("match_id", matchId)
                            bundle.putString("filter_data_list", data.optJSONObject("best_performances").toString())
                            adapter!!.addFragmentWithBundle(StoryMatchBestPerformanceFragmentKt(), bundle, "")
                        }

                        // The badges fragment serves two pages: "my_badges" true here for badges,
                        // false further down for moment of match.
                        if (data.optJSONObject("badges") != null) {
                            bundle = Bundle()
                            bundle.putInt("match_id", matchId)
                            bundle.putBoolean("my_badges", true)
                            bundle.putString("filter_data_list", data.optJSONObject("badges").toString())
                            adapter!!.addFragmentWithBundle(StoryMatchBadgesFragmentKt(), bundle, "")
                        }

                        if (data.optJSONObject("award") != null) {
                            bundle = Bundle()
                            bundle.putInt("match_id", matchId)
                            bundle.putString("filter_data_list", data.optJSONObject("award").toString())
                            adapter!!.addFragmentWithBundle(StoryMatchAwardsFragmentKt(), bundle, "")
                        }

                        // The quick-insights fragment also serves the match-officials page, told
                        // apart by "extra_is_official".
                        if (data.optJSONObject("quick_insights_statements") != null) {
                            bundle = Bundle()
                            bundle.putInt("match_id", matchId)
                            bundle.putBoolean("extra_is_official", false)
                            bundle.putString("filter_data_list", data.optJSONObject("quick_insights_statements").toString())
                            adapter!!.addFragmentWithBundle(StoryMatchQuickInsightsFragmentKt(), bundle, "")
                        }

                        if (data.optJSONObject("moment_of_match") != null) {
                            bundle = Bundle()
                            bundle.putInt("match_id", matchId)
                            bundle.putBoolean("my_badges", false)
                            bundle.putString("filter_data_list", data.optJSONObject("moment_of_match").toString())
                            adapter!!.addFragmentWithBundle(StoryMatchBadgesFragmentKt(), bundle, "")
                        }

                        if (data.optJSONObject("match_official") != null) {
                            bundle = Bundle()
                            bundle.putInt("match_id", matchId)
                            bundle.putString("filter_data_list", data.optJSONObject("match_official").toString())
                            bundle.putBoolean("extra_is_official", true)
                            adapter!!.addFragmentWithBundle(StoryMatchQuickInsightsFragmentKt(), bundle, "")
                        }

                        // Runs only after every page is added, since it copies the adapter's count
                        // to the pager and the progress view.
                        setupViewPager()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Read an intent extras
     */
    private fun readIntentExtras() {
        val extras = intent.extras
        // storyHome stays null when the extra is missing.
        storyHome = extras?.getParcelable<StoryHome>("extra_story")
        saveStoryMode = intent.getBooleanExtra("extra_is_save_story", false)
    }

    private fun lockOrientation() {
        try {
            // On API level 26 exactly, the orientation is left unspecified; every other level
            // locks to portrait.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT //lock orientation
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupViewPager() {
        findViewById<CustomViewPager>(R.id.viewPagerStories).adapter = adapter
        // A limit equal to the page count keeps every page's fragment alive, so stepping back and
        // forth does not rebuild them.
        findViewById<CustomViewPager>(R.id.viewPagerStories).offscreenPageLimit = adapter!!.count
        findViewById<CustomViewPager>(R.id.viewPagerStories).clipToPadding = false
        findViewById<CustomViewPager>(R.id.viewPagerStories).setPagingEnabled(false)

        findViewById<CustomViewPager>(R.id.viewPagerStories).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Each page change, whether from onNext, onPrev or start-again, asks the adapter for
            // that page through initFragment.
            override fun onPageSelected(position: Int) {
                initFragment(position)
            }
        })

        if (adapter != null) {
            findViewById<StoriesProgressView>(R.id.storiesView).setStoriesCount(adapter!!.getCount()) // <- set stories
        }
        // 10000 ms per segment: a story of 4 pages lasts 40 seconds if nothing pauses it.
        findViewById<StoriesProgressView>(R.id.storiesView).setStoryDuration(10000) // <- set a story duration
        findViewById<StoriesProgressView>(R.id.storiesView).setStoriesListener(this) // <- set listener
        findViewById<StoriesProgressView>(R.id.storiesView).startStories() // <- start progress

        findViewById<CustomViewPager>(R.id.viewPagerStories).setOnTouchListener(onTouchListener)

        // First time set up the first fragment
        Handler().postDelayed({
            initFragment(0)
        }, 500)
    }

    /**
     * Prints the position and asks the adapter for the fragment at it; nothing happens when the
     * adapter is null.
     */
    fun initFragment(position: Int) {
        println(" position $position")
        adapter?.getFragment(position)
    }

    /**
     * The action sent follows the current flag: with isStorySave 1 it sends "unsave", and on
     * success the flag becomes 0.
     */
    fun saveUnsaveStory() {
        ApiCallManager.enqueue("like-unlike-post", NorviRex.apiClient.setSaveUnsave(Utils.udid(this),
                NorviRex.getApp().accessToken, storyId,
                if (isStorySave == 1) "unsave" else "save"), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // Skips the reply once the activity is finishing, so a late response does not
                // touch its views.
                if (isFinishing) {
                    return
                }

                // On error the flag is left unchanged, so the saved state stays as it was before
                // the request.
                if (err != null) {
                    Logger.d("err $err")
                    return
                }
                try {
                    Logger.d("save story response$response")
                    if (isStorySave == 1) {
                        isStorySave = 0
                    } else
                        isStorySave = 1
                    // Asks the adapter again for the page now showing, after the saved state has
                    // changed.
                    initFragment(findViewById<CustomViewPager>(R.id.viewPagerStories).currentItem)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })

    }
}
