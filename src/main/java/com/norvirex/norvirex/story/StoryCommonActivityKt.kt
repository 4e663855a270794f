/*
 * Shows a full-screen run of story pages in a view pager whose swiping is turned off, driven by a
 * timed progress bar. onCreate reads the story header and the saved-story flag from the intent and
 * wires the touch, animation and pull-down handlers. The first onPostResume calls fetchStories,
 * which builds a page for each returned item whose type it handles, and then setupViewPager starts
 * the progress bar. The bar's onNext and onPrev callbacks move the pager through currentIndex,
 * while onComplete or a finished pull-down closes the screen. storyId and saveState follow the
 * shown top-performer item and feed saveUnsaveStory.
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
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CustomViewPager
import com.norvirex.android.view.PullDownLayout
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
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import com.teresaholfeld.stories.StoriesProgressView
import org.json.JSONArray
import org.json.JSONException
import retrofit2.Call
import unnamed.StoryDetailCommon

/**
 * This class is used as a container for story view with viewpager.
 */
class StoryCommonActivityKt : ScreenCaptureActivity(),
    StoriesProgressView.StoriesListener {

    /**
     * Stays null until fetchStories gets a response with an array, so every use after that point
     * depends on a successful fetch.
     */
    internal var adapter: CommonPagerAdapter? = null
    /**
     * Page index the progress bar drives. onNext wraps it back to 0 after the last page, and
     * onPrev stops it at 0.
     */
    var currentIndex = 0
    internal var handler: Handler? = null
    private var gestureDetector: GestureDetector? = null
    var storyHome: StoryHome? = null
    var isSavedStory = false
    /**
     * Id of the top-performer item whose save state is tracked. It is set while the fetch loop
     * runs and again by initFragment on each page change, and saveUnsaveStory sends it.
     */
    private var storyId: String? = ""
    /**
     * A value of 1 means saved and any other value means unsaved. saveUnsaveStory picks its action
     * from this value and flips it once the call succeeds.
     */
    private var saveState = 0
    /**
     * Raw response array kept so per-page fields can be reread and updated by pager position.
     */
    private var storyItems: JSONArray? = null
    /**
     * onPostResume runs after every resume, so this flag keeps the fetch to once for each activity
     * instance.
     */
    private var storiesLoaded = false

    /**
     * Holding a finger on the pager pauses the progress bar and lifting it resumes. Down and up
     * are consumed, and all other actions fall through.
     */
    val onTouchListener: View.OnTouchListener = View.OnTouchListener { v, event ->
        Logger.d("event " + event.action)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                findViewById<StoriesProgressView>(R.id.storiesView).pause()
                true
            }
            MotionEvent.ACTION_UP -> {

                findViewById<StoriesProgressView>(R.id.storiesView).resume()
                true
            }
            else -> false
        }
    }

    /**
     * Returns true only on a single tap-up, so gestureDetector.onTouchEvent reports taps, which
     * the next and previous zones turn into skip and reverse.
     */
    inner class SingleTapListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * Visibility is set only when the animation ends, so a view being hidden stays visible while
     * its exit animation plays.
     */
    fun animateView(view: View, animationId: Int, isVisible: Boolean) {
        val animation = AnimationUtils.loadAnimation(this, animationId)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                view.visibility = if (isVisible) View.VISIBLE else View.GONE
            }

            override fun onAnimationStart(animation: Animation) {

            }
        })

        view.startAnimation(animation)
    }

    private fun setupListeners() {
        // One detector is shared by both the next and previous zones.
        gestureDetector = GestureDetector(this, SingleTapListener())
        // Tap-zone for moving forward. The tap check runs first, so the up event of a tap goes to
        // skip and not to resume. A longer press pauses on down and resumes on up.
        findViewById<View>(R.id.next).setOnTouchListener { v, event: MotionEvent? ->
            if (gestureDetector?.onTouchEvent(event)!!) {
                findViewById<StoriesProgressView>(R.id.storiesView).skip()
                return@setOnTouchListener true
            }

            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    findViewById<StoriesProgressView>(R.id.storiesView).pause()
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_UP -> {
                    findViewById<StoriesProgressView>(R.id.storiesView).resume()
                    return@setOnTouchListener true
                }
            }

            return@setOnTouchListener false
        }

        // Mirror of the next zone, but a tap calls reverse to go back a story.
        findViewById<View>(R.id.previous).setOnTouchListener { v, event: MotionEvent? ->
            if (gestureDetector?.onTouchEvent(event)!!) {
                findViewById<StoriesProgressView>(R.id.storiesView).reverse()
                return@setOnTouchListener true
            }

            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    findViewById<StoriesProgressView>(R.id.storiesView).pause()
                    return@setOnTouchListener true
                }

                MotionEvent.ACTION_UP -> {
                    findViewById<StoriesProgressView>(R.id.storiesView).resume()
                    return@setOnTouchListener true
                }
            }

            return@setOnTouchListener false
        }

        // When the Lottie animation ends, the share panel is shown and slid in from the bottom.
        findViewById<LottieAnimationView>(R.id.lottieView).addAnimatorListener(object :
            Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                //here we are presenting share view.
                findViewById<RelativeLayout>(R.id.rtlShare).visibility = View.VISIBLE
                // The panel is already visible here, so it stays visible during the slide-in.
                // animateView sets VISIBLE again when the slide-in ends.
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

        // Starting a pull pauses the stories and cancelling it resumes them. A completed pull
        // closes the screen the same way as back.
        findViewById<PullDownLayout>(R.id.haulerView)
            .setCallback(object : PullDownLayout.Callback {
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
                    Utils.finishActivityBottom(this@StoryCommonActivityKt)
                }
            })
    }

    /**
     * Maps storyHome.typeCode 1, 2 and 3 to news, poll and quiz pages and returns null for any
     * other code. The choice depends on the header and not on the item, so every item of one fetch
     * gets the same page type. storyHome must be non-null.
     */
    private fun createFragment(): Fragment? {
        if (storyHome!!.typeCode == 1) {
            return StoryNewsCardFragmentKt()
        }

        if (storyHome!!.typeCode == 2) {
            return StoryPollCardFragmentKt()
        }

        if (storyHome!!.typeCode == 3) {
            return StoryQuizCardFragmentKt()
        }

        return null
    }

    /**
     * In saved-story mode the request uses storyHome.id. Otherwise it uses typeCode and typeId.
     * Both paths dereference storyHome, so readIntentExtras must have found it.
     */
    private fun fetchStories() {
        var request: Call<JsonObject>
        request = if (isSavedStory) {
            NorviRex.apiClient.getSaveStoryDetail(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                storyHome!!.id
            )
        } else {
            NorviRex.apiClient.getStoryDetail(
                Utils.udid(this), NorviRex.getApp().accessToken,
                storyHome!!.typeCode,
                storyHome!!.typeId
            )
        }

        ApiCallManager.enqueue("get_stories", request, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // Any API error closes the screen instead of leaving an empty player.
                if (err != null) {
                    Logger.d("err $err")
                    finish()
                    return
                }

                Logger.d("stories detail response $response")
                try {

                    val gson = Gson()
                    val filterArray = response!!.jsonArray
                    // A null array leaves adapter null, so the pager is never set up and the
                    // progress bar never starts.
                    if (filterArray != null) {
                        adapter = CommonPagerAdapter(supportFragmentManager, 0)
                        storyItems = filterArray

                        var storyDetail = Bundle()
                        val size = filterArray.length()

                        for (i in 0 until size) {

                            //for story type top performer create diff. view.
                            if (storyHome!!.typeCode == 6) {
                                // Top-performer items go in as raw JSON under filter_data_list.
                                // storyId and saveState are overwritten for each item, so after
                                // the loop they hold the last item's values until initFragment
                                // resets them.
                                val bundle = Bundle()

                                storyId = filterArray.optJSONObject(i).optString("_id")
                                saveState = filterArray.optJSONObject(i).optInt("is_story_save")
                                bundle.putString("filter_data_list", filterArray.optJSONObject(i).toString())
                                adapter!!.addFragmentWithBundle(
                                    StoryTopPerformersFragmentKt(),
                                    bundle,
                                    ""
                                )
                                continue
                            }

                            // Items of the other types are parsed with Gson into StoryDetailCommon
                            // and handed to the page as a parcelable.
                            val storyDetailCommon = gson.fromJson(
                                filterArray.optJSONObject(i).toString(),
                                StoryDetailCommon::class.java
                            )

                            storyDetail.putParcelable(
                                "extra_story_detail",
                                storyDetailCommon
                            )
                            // createFragment() returns null for type codes other than 1, 2, 3 and
                            // 6. Such items get no page.
                            createFragment()?.let {
                                adapter!!.addFragmentWithBundle(
                                    it,
                                    storyDetail,
                                    ""
                                )
                            }
                            // A new Bundle is started for the next item, so no two pages get the
                            // same bundle object.
                            storyDetail = Bundle()
                        }

                        // Runs only after the adapter has been filled.
                        setupViewPager()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * storyHome comes from the parcelable extra_story and may be null if the extra is absent. The
     * saved flag defaults to false.
     */
    private fun readIntentExtras() {
        val bundle = intent.extras
        storyHome = bundle?.getParcelable("extra_story")
        isSavedStory = intent.getBooleanExtra("extra_is_save_story", false)
    }

    /**
     * On API level 26 (O) the orientation is left unspecified, and on every other level it is
     * locked to portrait. Any exception is logged and ignored.
     */
    private fun lockOrientation() {
        try {
            requestedOrientation =
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                else
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * offscreenPageLimit set to the page count keeps every page alive instead of rebuilding it.
     * With paging off, only setCurrentItem from onNext and onPrev moves the pager. Each story gets
     * 10 seconds on the progress bar, whose segment count matches the page count.
     */
    private fun setupViewPager() {
        findViewById<CustomViewPager>(R.id.viewPagerStories).adapter = adapter
        findViewById<CustomViewPager>(R.id.viewPagerStories).offscreenPageLimit = adapter!!.count
        findViewById<CustomViewPager>(R.id.viewPagerStories).clipToPadding = false
        //disabled paging.
        findViewById<CustomViewPager>(R.id.viewPagerStories).setPagingEnabled(false)
        findViewById<CustomViewPager>(R.id.viewPagerStories).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Every page change loads that page's story id and save state and applies it to a top
            // performer fragment.
            override fun onPageSelected(position: Int) {
                initFragment(position)
            }
        })

        adapter?.let {
            val count = it.count
            findViewById<StoriesProgressView>(R.id.storiesView).setStoriesCount(count)
        }
        findViewById<StoriesProgressView>(R.id.storiesView).setStoryDuration(10000L)
        findViewById<StoriesProgressView>(R.id.storiesView).setStoriesListener(this)
        findViewById<StoriesProgressView>(R.id.storiesView).startStories()

        findViewById<CustomViewPager>(R.id.viewPagerStories).setOnTouchListener(onTouchListener)

        // onPageSelected does not fire for the first page, so page 0 is set up by this delayed
        // call.
        Handler().postDelayed(
            {
                initFragment(0)
            }, 500L
        )
    }

    /**
     * Only top-performer pages are touched. Their storyId and saveState are reread from storyItems
     * at the same position and pushed into the fragment. If no item exists there, the previous
     * values stay and are still applied.
     */
    fun initFragment(position: Int) {
        println(" position $position")
        var fragment: androidx.fragment.app.Fragment? = null
        if (adapter != null) {
            fragment = adapter!!.getFragment(position)
        }

        if (fragment is StoryTopPerformersFragmentKt) {
            storyItems?.optJSONObject(position)?.let {
                storyId = it.optString("_id")
                saveState = it.optInt("is_story_save")
            }
            fragment.setSaveState(saveState)
        }
    }

    /**
     * Orientation is requested before super.onCreate. Fetching waits until onPostResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        lockOrientation()

        super.onCreate(savedInstanceState)
        FirebaseHelper.getInstance(this)
        setContentView(R.layout.activity_player_yearly_innings)

        //keep the screen on while stories are shown
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        readIntentExtras()
        setupListeners()
    }

    /**
     * Releases the progress bar once the activity is torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (findViewById<StoriesProgressView>(R.id.storiesView) != null) {
            findViewById<StoriesProgressView>(R.id.storiesView).destroy()
        }
    }

    /**
     * With 3 pages, the callback from index 2 yields 3, which equals the count and wraps to 0. If
     * adapter is null, no wrap happens.
     */
    override fun onNext() {
        currentIndex += 1
        if (adapter != null && currentIndex == adapter!!.count) {
            currentIndex = 0
        }
        findViewById<CustomViewPager>(R.id.viewPagerStories).setCurrentItem(currentIndex)
    }

    /**
     * Pauses the timer while the screen is not in the foreground, and onResume resumes it.
     */
    override fun onPause() {
        super.onPause()
        if (findViewById<StoriesProgressView>(R.id.storiesView) != null) {
            findViewById<StoriesProgressView>(R.id.storiesView).pause()
        }
    }

    /**
     * Fetches only on the first post-resume, as guarded by storiesLoaded.
     */
    override fun onPostResume() {
        super.onPostResume()
        Logger.d("onPostResume")
        if (!storiesLoaded) {
            storiesLoaded = true
            fetchStories()
        }
    }

    /**
     * From index 0, the decrement yields -1, which is clamped back to 0, so the first page is
     * shown again.
     */
    override fun onPrev() {
        currentIndex--
        if (currentIndex < 0) {
            currentIndex = 0
        }
        findViewById<CustomViewPager>(R.id.viewPagerStories).setCurrentItem(currentIndex)
    }

    override fun onResume() {
        super.onResume()
        Logger.d("onResume")
        if (findViewById<StoriesProgressView>(R.id.storiesView) != null) {
            findViewById<StoriesProgressView>(R.id.storiesView).resume()
        }
    }

    /**
     * Back closes the screen with the same bottom-exit call as a finished pull or the last story.
     */
    override fun onBackPressed() {
        Utils.finishActivityBottom(this)
    }

    /**
     * Called by the progress bar after the last story, and closes the screen.
     */
    override fun onComplete() {
        Utils.finishActivityBottom(this)
    }

    /**
     * Sends "unsave" when saveState is 1 and "save" otherwise, for the current storyId.
     */
    fun saveUnsaveStory() {
        val request = NorviRex.apiClient.setSaveUnsave(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            storyId,
            if (saveState == 1) "unsave" else "save"
        )
        ApiCallManager.enqueue("like-unlike-post", request, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                // Responses that arrive after the screen has begun closing are dropped.
                if (isFinishing) {
                    return
                }

                // On error, saveState and the page stay unchanged.
                if (err != null) {
                    Logger.d("err $err")
                    return
                }

                try {
                    Logger.d("save story response$response")
                    // On success the state flips, for example 1 to 0.
                    saveState = if (saveState == 1) {
                        0
                    } else {
                        1
                    }

                    // The new state is written back into storyItems at the current pager position,
                    // so initFragment reads it when this page is selected again. The current page
                    // is then updated through a cast that expects a top-performer page.
                    val fragment = adapter?.getFragment(findViewById<CustomViewPager>(R.id.viewPagerStories).currentItem)
                    storyItems?.optJSONObject(findViewById<CustomViewPager>(R.id.viewPagerStories).currentItem)
                        ?.put("is_story_save", saveState)

                    (fragment as StoryTopPerformersFragmentKt).setSaveState(saveState)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }
}
