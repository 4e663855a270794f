/*
 * Shows a story as a row of server-supplied pages, with a timed progress bar that moves through
 * them and touch areas that skip, go back, pause or resume. When the view is created it reads the
 * story, requests its details, and builds one child fragment per element of the returned JSON
 * array, picked by the story's typeCode. It then wires the pager and StoriesProgressView together.
 * The progress bar's callbacks move currentIndex and the pager, and page selection restores that
 * page's id and save flag from two maps filled during the fetch. saveUnsaveStory toggles the
 * current page's save flag through the API and passes the new state to the page fragment, while
 * pull-to-close, errors and completion are handed to the host activity cast as
 * StoryDetailActivityKt.
 */
package com.norvirex.norvirex.story

import android.animation.Animator
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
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
import com.norvirex.norvirex.R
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

import org.json.JSONException

import retrofit2.Call

import unnamed.StoryDetailCommon

class StoryCommonFragmentKt : Fragment(), StoriesProgressView.StoriesListener {

    /**
     * Save flag of the page in focus, where 1 means saved. It decides whether saveUnsaveStory
     * sends "unsave" or "save", and initFragment reloads it from pageSaveStates on each page
     * change.
     */
    private var storySaveState: Int = 0
    internal var adapter: CommonPagerAdapter? = null
    /**
     * Page shown by both the progress bar and the pager. onNext wraps it to 0 when it reaches the
     * page count, and onPrev keeps it from going below 0.
     */
    var currentIndex: Int = 0
    internal var handler: Handler? = null
    private var gestureDetector: GestureDetector? = null
    var storyHome: StoryHome? = null
    var isSavedStory: Boolean = false
    private var storyData: String? = ""
    /**
     * Id sent with save/unsave requests. The fetch sets it only for type codes 6, 22 and 23 to 25;
     * pages of other types record whatever value it held before.
     */
    private var storyId: String? = ""
    /**
     * Both maps are keyed by pager position and are filled once per fetched element, so the
     * per-page id and save state survive moving between pages.
     */
    private val pageStoryIds = HashMap<Int, String?>()
    private val pageSaveStates = HashMap<Int, Int>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_player_yearly_innings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        setupTouchListeners()
    }

    private fun readArguments() {
        // The story comes from the fragment arguments, but the saved-story flag comes from the
        // activity's intent. storyHome must be non-null here because fetchStoryDetails
        // dereferences it with !!.
        storyHome = arguments?.getParcelable("extra_story")
        isSavedStory = activity!!.intent.getBooleanExtra("extra_is_save_story", false)
        storyData = storyHome?.data
        fetchStoryDetails()
    }

    /**
     * Does nothing when the fragment is not attached. Otherwise it starts the progress bar at
     * currentIndex and moves the pager to the same page so the two agree.
     */
    fun startStory() {
        if (!isAdded) {
            return
        }
        requireView().findViewById<StoriesProgressView>(R.id.storiesView).startStories(currentIndex)
        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).currentItem =
            currentIndex
    }

    private fun setupTouchListeners() {
        // TapGestureListener returns true only from onSingleTapUp, so the detector reports a
        // completed tap on ACTION_UP. For a tap, ACTION_DOWN falls through to pause and ACTION_UP
        // is taken as a tap that skips. For a long hold, ACTION_UP is not a tap and falls through
        // to resume.
        gestureDetector = GestureDetector(activity, TapGestureListener())

        requireView().findViewById<View>(R.id.next).setOnTouchListener { _: View?, event: MotionEvent? ->
            if (gestureDetector!!.onTouchEvent(event)) {
                requireView().findViewById<StoriesProgressView>(R.id.storiesView).skip()
                return@setOnTouchListener true
            }

            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    requireView().findViewById<StoriesProgressView>(R.id.storiesView).pause()
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_UP -> {
                    requireView().findViewById<StoriesProgressView>(R.id.storiesView).resume()
                    return@setOnTouchListener true
                }
            }
            return@setOnTouchListener false
        }

        // Mirrors the next area, but a tap here steps the progress bar back with reverse().
        requireView().findViewById<View>(R.id.previous).setOnTouchListener { _: View?, event: MotionEvent? ->
            if (gestureDetector!!.onTouchEvent(event)) {
                requireView().findViewById<StoriesProgressView>(R.id.storiesView).reverse()
                return@setOnTouchListener true
            }
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    requireView().findViewById<StoriesProgressView>(R.id.storiesView).pause()
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_UP -> {
                    requireView().findViewById<StoriesProgressView>(R.id.storiesView).resume()
                    return@setOnTouchListener true
                }
            }
            return@setOnTouchListener false
        }

        // When the Lottie animation ends, the share panel is made visible and slid in from the
        // bottom.
        requireView().findViewById<LottieAnimationView>(R.id.lottieView)
            .addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    requireView().findViewById<RelativeLayout>(R.id.rtlShare).visibility =
                        View.VISIBLE
                    animateView(
                        requireView().findViewById(R.id.rtlShare),
                        R.anim.item_animation_from_bottom,
                        true
                    )
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })

        // A pull pauses the progress bar and a cancelled pull resumes it. A completed pull is
        // passed to the host activity.
        requireView().findViewById<PullDownLayout>(R.id.haulerView)
            .setCallback(object : PullDownLayout.Callback {
                override fun onPullStart() {
                    if (requireView().findViewById<StoriesProgressView>(R.id.storiesView) != null) {
                        requireView().findViewById<StoriesProgressView>(R.id.storiesView).pause()
                    }
                }

                override fun onPull(progress: Float) {}
                override fun onPullCancel() {
                    if (requireView().findViewById<StoriesProgressView>(R.id.storiesView) != null) {
                        requireView().findViewById<StoriesProgressView>(R.id.storiesView).resume()
                    }
                }

                override fun onPullComplete() {

                    (activity as StoryDetailActivityKt).onPullCompleted()
                }
            })

    }

    /**
     * Visibility is applied only when the animation ends, so with isVisible false the view plays
     * the animation first and then becomes GONE.
     */
    fun animateView(view: View, animationId: Int, isVisible: Boolean) {
        val anim = AnimationUtils.loadAnimation(activity, animationId)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                view.visibility = if (isVisible) View.VISIBLE else View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        view.startAnimation(anim)
    }


    private fun fetchStoryDetails() {
        // Saved stories are requested by the story id, and all others by typeCode and typeId.
        val jsonObjectRequest: Call<JsonObject> = if (isSavedStory) {
            NorviRex.apiClient.getSaveStoryDetail(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                storyHome!!.id
            )
        } else {
            NorviRex.apiClient.getStoryDetail(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                storyHome!!.typeCode,
                storyHome!!.typeId
            )
        }

        ApiCallManager.enqueue("get_stories",
            jsonObjectRequest,
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The response can arrive after the fragment is detached, and the requireView
                    // and activity calls below would then fail.
                    if (!isAdded) {
                        return
                    }

                    // On error it shows the message as a toast and calls the activity's
                    // onPullCompleted; no pager is built.
                    if (err != null) {
                        Logger.d("err $err")
                        Utils.showToast(activity, err.message, 1, true)
                        (activity as StoryDetailActivityKt).onPullCompleted()
                        return
                    }

                    Logger.d("stories detail response $response")

                    try {
                        val gson = Gson()

                        // If the response has no jsonArray, no adapter is created and
                        // setupViewPager never runs.
                        response!!.jsonArray?.let {

                            adapter = CommonPagerAdapter(childFragmentManager, 0)
                            val bundle = Bundle()
                            for (i in 0 until it.length()) {
                                // Codes 6, 22 and 23 to 25 pass each element as a raw JSON string
                                // under "filter_data_list" and record its "_id" and
                                // "is_story_save". Codes 23 to 25 also receive the story itself.
                                if (storyHome!!.typeCode == 6) {
                                    val bundle = Bundle()
                                    storyId = it.optJSONObject(i).optString("_id")
                                    storySaveState = it.optJSONObject(i).optInt("is_story_save")
                                    bundle.putString(
                                        "filter_data_list",
                                        it.optJSONObject(i).toString()
                                    )
                                    adapter!!.addFragmentWithBundle(
                                        StoryTopPerformersFragmentKt(),
                                        bundle,
                                        ""
                                    )
                                } else if (storyHome!!.typeCode == 22) {
                                    val bundle = Bundle()
                                    storyId = it.optJSONObject(i).optString("_id")
                                    storySaveState = it.optJSONObject(i).optInt("is_story_save")
                                    bundle.putString(
                                        "filter_data_list",
                                        it.optJSONObject(i).toString()
                                    )
                                    adapter!!.addFragmentWithBundle(
                                        StoryLastWeekPerformanceFragmentKt(),
                                        bundle,
                                        ""
                                    )
                                } else if (storyHome!!.typeCode in 23..25) {
                                    val bundle = Bundle()
                                    storyId = it.optJSONObject(i).optString("_id")
                                    storySaveState = it.optJSONObject(i).optInt("is_story_save")
                                    bundle.putString(
                                        "filter_data_list",
                                        it.optJSONObject(i).toString()
                                    )
                                    bundle.putParcelable("extra_story", storyHome)
                                    adapter!!.addFragmentWithBundle(
                                        StoryCenturyFiftyFiferOfTheDayFragmentKt(),
                                        bundle,
                                        ""
                                    )
                                } else {
                                    // This branch parses the element into StoryDetailCommon and
                                    // does not read "_id" or "is_story_save". storyId and
                                    // storySaveState therefore keep their earlier values for these
                                    // pages.
                                    val storyDetailCommon = gson.fromJson<StoryDetailCommon>(
                                        it.optJSONObject(i).toString(),
                                        StoryDetailCommon::class.java
                                    )
                                    val bundle = Bundle()
                                    bundle.putParcelable("extra_story_detail", storyDetailCommon)
                                    // createCardFragment returns null for codes outside 1, 2, 3
                                    // and 8 to 20. The !! then throws, and the catch below
                                    // closes the story screen for that response.
                                    adapter!!.addFragmentWithBundle(createCardFragment()!!, bundle, "")
                                }
                                // Stores what the branch above left in storyId and storySaveState
                                // under page index i, for later use by initFragment.
                                pageStoryIds[i] = storyId
                                pageSaveStates[i] = storySaveState
                            }
                            setupViewPager()
                        }
                    } catch (e: JSONException) {
                        // A JSONException is only printed and leaves the screen without a pager.
                        // Any other exception also calls the activity's onPullCompleted.
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        (activity as StoryDetailActivityKt).onPullCompleted()
                    }
                }
            })
    }

    /**
     * Maps type codes to card fragments. For example, typeCode 12 falls in 8..20 and gets
     * StoryGeneralCardFragmentKt.
     */
    private fun createCardFragment(): Fragment? = when {
        storyHome!!.typeCode == 1 -> {
            StoryNewsCardFragmentKt()
        }
        storyHome!!.typeCode == 2 -> {
            StoryPollCardFragmentKt()
        }
        storyHome!!.typeCode == 3 -> {
            StoryQuizCardFragmentKt()
        }
        storyHome!!.typeCode in 8..20 -> {
            StoryGeneralCardFragmentKt()
        }
        else -> null
    }

    private fun setupViewPager() {
        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).adapter =
            adapter
        // Paging is disabled, so swiping does not change pages. Only onNext, onPrev and startStory
        // move the pager.
        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).offscreenPageLimit = 1
        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).clipToPadding = false
        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).setPagingEnabled(false)
        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Keeps the page's id and save flag in sync whenever the pager lands on a new
                // page.
                override fun onPageSelected(position: Int) {
                    initFragment(position)
                }

            })

        adapter?.let {
            requireView().findViewById<StoriesProgressView>(R.id.storiesView)
                .setStoriesCount(it.count) // <- set stories
        }

        // Each page runs for 10000 ms before the progress bar calls onNext.
        requireView().findViewById<StoriesProgressView>(R.id.storiesView)
            .setStoryDuration(10000) // <- set a story duration
        requireView().findViewById<StoriesProgressView>(R.id.storiesView)
            .setStoriesListener(this) // <- set listener
        // Touching the pager pauses the progress bar on press and resumes it on release.
        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories)
            .setOnTouchListener(onTouchListener)

        // ViewPager does not call onPageSelected for the first page when the adapter is set. This
        // delayed call runs initFragment(0) for page 0 and hides the activity's progress bar.
        Handler().postDelayed(Runnable { initAfterDelay(this) }, 500)
    }

    /**
     * Consumes only press and release so a held finger pauses the progress bar; other actions
     * return false.
     */
    val onTouchListener = View.OnTouchListener { v, event ->
        Logger.d("event " + event.action)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                requireView().findViewById<StoriesProgressView>(R.id.storiesView).pause()
                return@OnTouchListener true
            }

            MotionEvent.ACTION_UP -> {
                requireView().findViewById<StoriesProgressView>(R.id.storiesView).resume()
                return@OnTouchListener true
            }
        }
        return@OnTouchListener false
    }

    companion object {
        /**
         * Takes the fragment as a parameter and checks isAdded first, because it runs 500 ms later
         * and the fragment may be detached by then.
         */
        fun initAfterDelay(instance: StoryCommonFragmentKt) {
            if (instance.isAdded) {
                instance.initFragment(0)

                if (instance.activity is StoryDetailActivityKt) {
                    (instance.activity as StoryDetailActivityKt).hideProgressBar()
                }
            }
        }
    }

    /**
     * Loads storyId and storySaveState for the position; a position missing from the maps keeps
     * the current values. Only the top-performers and last-week fragments are given the save
     * state.
     */
    fun initFragment(position: Int) {
        println(" position $position")
        pageStoryIds[position]?.let { storyId = it }
        pageSaveStates[position]?.let { storySaveState = it }
        val fragment: Fragment? = adapter?.getFragment(position)
        when (fragment) {
            is StoryTopPerformersFragmentKt -> {
                fragment.setSaveState(storySaveState)
            }
            is StoryLastWeekPerformanceFragmentKt -> {
                fragment.setSaveState(storySaveState)
            }
        }
    }

    /**
     * With 3 pages, index 2 becomes 3, which equals the count, so it wraps back to 0 and the pager
     * returns to the first page.
     */
    override fun onNext() {
        Logger.d("onNext")
        currentIndex += 1
        if (adapter != null && currentIndex == adapter!!.count) {
            currentIndex = 0
        }

        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).currentItem =
            currentIndex
    }

    /**
     * On the first page, index 0 becomes -1 and is reset to 0, so the pager stays put.
     */
    override fun onPrev() {
        Logger.d("onPrev")
        if (--currentIndex < 0) {
            currentIndex = 0
        }

        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).currentItem =
            currentIndex
    }

    /**
     * Completion of the whole sequence is forwarded to the host activity.
     */
    override fun onComplete() {
        Logger.d("single complete")
        (activity as StoryDetailActivityKt).onComplete()
    }

    override fun onDestroyView() {
        // Uses safe calls because the view can already be null. The progress bar is destroyed
        // before the view hierarchy is torn down.
        view?.findViewById<StoriesProgressView>(R.id.storiesView)?.destroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The fragment's view may already be gone at this point
        if (view?.findViewById<StoriesProgressView>(R.id.storiesView) != null) {
            requireView().findViewById<StoriesProgressView>(R.id.storiesView).destroy()
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.d("onResume")

        // Resumes the progress bar when the fragment returns to the foreground; onPause below
        // pauses it.
        if (requireView().findViewById<StoriesProgressView>(R.id.storiesView) != null) {
            requireView().findViewById<StoriesProgressView>(R.id.storiesView).resume()
        }
    }

    override fun onPause() {
        super.onPause()

        if (requireView().findViewById<StoriesProgressView>(R.id.storiesView) != null) {
            requireView().findViewById<StoriesProgressView>(R.id.storiesView).pause()
        }
    }

    /**
     * Captures currentIndex before the request so the response updates the map entry for the page
     * that was shown when save was pressed.
     */
    fun saveUnsaveStory() {
        val position = currentIndex
        ApiCallManager.enqueue("like-unlike-post",
            NorviRex.apiClient.setSaveUnsave(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                storyId,
                if (storySaveState == 1) "unsave" else "save"
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }

                    // On error it only logs, and the save flag stays as it was.
                    if (err != null) {
                        Logger.d("err $err")
                        return
                    }

                    try {
                        Logger.d("save story response$response")

                        // The flag is toggled locally without reading the response body. For
                        // example, 0 sends "save" and becomes 1 on success.
                        storySaveState = if (storySaveState == 1) {
                            0
                        } else {
                            1
                        }
                        pageSaveStates[position] = storySaveState

                        // The fragment is looked up by the pager's current item at response time,
                        // not by the captured position.
                        val fragment: Fragment? = adapter?.getFragment(requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).currentItem)
                        when (fragment) {
                            is StoryTopPerformersFragmentKt -> {
                                fragment.setSaveState(storySaveState)
                            }
                            is StoryLastWeekPerformanceFragmentKt -> {
                                fragment.setSaveState(storySaveState)
                            }
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    val appLinkUrl: String?
        get() = " "

    /**
     * Reports true only for a single tap-up, which lets the next and previous listeners tell a tap
     * apart from a press-and-hold.
     */
    inner class TapGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return true
        }
    }
}
