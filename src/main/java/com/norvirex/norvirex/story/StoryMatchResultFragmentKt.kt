/*
 * Shows a match result as a sequence of timed story pages. When the view is created it reads the
 * story from the arguments, fetches its detail from the API and builds one child fragment per
 * section found in the response, in a fixed order, into a pager adapter. setupViewPager then
 * connects that adapter to a pager that cannot be swiped and to a StoriesProgressView, which times
 * each page and calls back onNext, onPrev and onComplete; those callbacks move the pager to
 * currentIndex. Taps on the next and previous areas skip or reverse, and holding them pauses.
 * initFragment pushes the save flag, hash code and bottom text into the page being shown whenever
 * a page is selected or the saved flag changes.
 */
package com.norvirex.norvirex.story

import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.norvirex.android.util.Utils
import com.norvirex.android.view.CustomViewPager
import com.norvirex.android.view.PullDownLayout
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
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

/**
 * Implements StoriesListener so that the progress view's timer decides when pages change; the
 * pager itself only follows.
 */
class StoryMatchResultFragmentKt : Fragment(), StoriesProgressView.StoriesListener {
    /**
     * Read from the host activity's intent, not from the fragment arguments, and decides which
     * detail endpoint loadStoryDetail calls.
     */
    private var isSaveStory = false
    /**
     * 1 means the story is saved. Both values come from optInt, so a missing key gives 0.
     * saveUnsaveStory flips this flag, and initFragment passes it to every page.
     */
    var isStorySave = 0
    var isStorySaveEnable = 0
    /**
     * Stays null until a successful response, and each response replaces it with a new adapter.
     */
    internal var adapter: CommonPagerAdapter? = null
    var storyMatchSummaryFragmentKt: StoryMatchSummaryFragmentKt? = null
    var storyMatchAwardsFragmentKt: StoryMatchAwardsFragmentKt? = null
    /**
     * Index of the page on screen. onNext, onPrev, onStartAgainClick and startStory keep the pager
     * in step with it.
     */
    var currentIndex: Int = 0
    internal var handler: Handler? = null
    private var gestureDetector: GestureDetector? = null
    var storyHome: StoryHome? = null
    private var bottomText: String? = ""
    private var storyData: String? = ""
    private var storyHashCode: String? = ""
    var storyId: String? = ""
    var shareMessage: String? = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout must contain every id this class looks up: storiesView, viewPagerStories,
        // next, previous, tvStartAgain, haulerView and the rtl panels.
        return inflater.inflate(R.layout.activity_player_yearly_innings, container, false)
    }

    override fun onDestroyView() {
        // Destroys the progress view before super, while the view still exists; after that point
        // view returns null.
        view?.findViewById<StoriesProgressView>(R.id.storiesView)?.destroy()
        super.onDestroyView()
    }

    /**
     * The view is normally already released by onDestroy (onDestroyView destroyed the progress
     * view), so this lookup finds nothing and destroy() is skipped; the null-safe calls keep it
     * from throwing.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The fragment view is already gone here, so look it up safely
        if (view?.findViewById<StoriesProgressView>(R.id.storiesView) != null)
            view?.findViewById<StoriesProgressView>(R.id.storiesView)?.destroy()
    }

    override fun onNext() {
        // Wrap around to the first story after the last one
        if (++currentIndex == adapter?.count) {
            currentIndex = 0
        }

        // Setting currentItem fires onPageSelected, which runs initFragment for the new page.
        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).currentItem = currentIndex
    }

    override fun onPause() {
        super.onPause()
        if (requireView().findViewById<StoriesProgressView>(R.id.storiesView) != null)
            requireView().findViewById<StoriesProgressView>(R.id.storiesView).pause()
    }

    override fun onPrev() {
        // Going back does not wrap: from 0 the decrement gives -1, which is clamped back to 0.
        if (--currentIndex < 0) {
            currentIndex = 0
        }
        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).currentItem = currentIndex
    }

    override fun onResume() {
        super.onResume()
        if (requireView().findViewById<StoriesProgressView>(R.id.storiesView) != null)
            requireView().findViewById<StoriesProgressView>(R.id.storiesView).resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the network load first; the listeners are attached right away, and the response
        // arrives later through the callback.
        readArguments()
        setupListeners()
    }

    /**
     * Restarts from the first page: hides the finish and share panels, shows the main content,
     * clears the progress bars, then sets the count and listener again before startStories.
     * Analytics logging is wrapped in try so that a failure there cannot stop the restart.
     */
    private fun onStartAgainClick(view: View) {

        requireView().findViewById<RelativeLayout>(R.id.rtlFinishContent).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rtlShare).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rtlMainContent).visibility = View.VISIBLE

        currentIndex = 0

        requireView().findViewById<StoriesProgressView>(R.id.storiesView).clear()
        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).currentItem = 0
        adapter?.let { requireView().findViewById<StoriesProgressView>(R.id.storiesView).setStoriesCount(it.count) }
        requireView().findViewById<StoriesProgressView>(R.id.storiesView).setStoriesListener(this)
        requireView().findViewById<StoriesProgressView>(R.id.storiesView).startStories()
        try {
            FirebaseHelper.getInstance(activity).logEvent("start_again_story")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onDelayedStart() {
        // Runs 500 ms after setup, by which time the fragment may already be detached.
        if (!isAdded) return
        // Gives the first page its save state without waiting for a page change.
        initFragment(0)
        if (activity is StoryDetailActivityKt) {
            (activity as StoryDetailActivityKt?)!!.hideProgressBar()
        }
    }

    fun setupListeners() {
        // TapGestureListener returns true from onSingleTapUp, so onTouchEvent reports true on the
        // release of a completed tap.
        gestureDetector = GestureDetector(activity, TapGestureListener())
        requireView().findViewById<View>(R.id.next).setOnTouchListener { v, event ->
            if (gestureDetector?.onTouchEvent(event)!!) {
                requireView().findViewById<StoriesProgressView>(R.id.storiesView).skip()
                return@setOnTouchListener true
            }

            // Other actions, such as ACTION_MOVE, return false.
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    requireView().findViewById<StoriesProgressView>(R.id.storiesView).pause()
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_UP -> {
                    requireView().findViewById<StoriesProgressView>(R.id.storiesView).resume()
                    return@setOnTouchListener true
                }
                else -> {
                    return@setOnTouchListener false
                }
            }
        }
        // Mirrors the next area, but a tap calls reverse() to go back a page.
        requireView().findViewById<View>(R.id.previous).setOnTouchListener { v, event ->
            if (gestureDetector?.onTouchEvent(event)!!) {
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
                else -> {
                    return@setOnTouchListener false
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tvStartAgain).setOnClickListener {
            onStartAgainClick(it)
        }

        // Pulling down pauses the timer, a cancelled pull resumes it, and a completed pull hands
        // control to the host activity. onPull ignores the progress value.
        requireView().findViewById<PullDownLayout>(R.id.haulerView).setCallback(object : PullDownLayout.Callback {
            override fun onPullStart() {
                if (requireView().findViewById<StoriesProgressView>(R.id.storiesView) != null)
                    requireView().findViewById<StoriesProgressView>(R.id.storiesView).pause()
            }

            override fun onPull(progress: Float) {

            }

            override fun onPullCancel() {
                if (requireView().findViewById<StoriesProgressView>(R.id.storiesView) != null)
                    requireView().findViewById<StoriesProgressView>(R.id.storiesView).resume()
            }

            // The host must be a StoryDetailActivityKt; the !! cast throws otherwise.
            override fun onPullComplete() {
                (activity as StoryDetailActivityKt?)!!.onPullCompleted()

            }

        })
    }

    /**
     * A saved story is fetched by the storyHome id, and any other story by its typeCode and
     * typeId. storyHome!! requires readArguments to have found the story argument.
     */
    fun loadStoryDetail() {


        val jsonCall: Call<JsonObject> = if (isSaveStory)
            NorviRex.apiClient.getSaveStoryDetail(Utils.udid(activity),
                    NorviRex.getApp().accessToken, storyHome!!.id)
        else
            NorviRex.apiClient.getStoryDetail(Utils.udid(activity),
                    NorviRex.getApp().accessToken, storyHome!!.typeCode, storyHome!!.typeId)
        // The isAdded guard drops responses that arrive after the fragment is detached. On an
        // error the message is shown as a toast and the activity's pull-complete handler is
        // called.
        ApiCallManager.enqueue("get_stories", jsonCall, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return
                if (err != null) {
                    Logger.d("err $err")
                    Utils.showToast(activity, err.message, Toast.LENGTH_LONG, true)
                    (activity as StoryDetailActivityKt?)!!.onPullCompleted()
                    return
                }

                Logger.d("stories detail response $response")
                try {
                    val all = response!!.jsonObject
                    val gson = Gson()
                    if (all != null) {
                        // optString returns an empty string for a missing key, and getAppLinkUrl's
                        // result is appended as is.
                        shareMessage = all.optString("share_text") + getAppLinkUrl()
                        storyId=all.optString("_id")
                        isStorySaveEnable = all.optInt("is_story_save_enable")
                        isStorySave = all.optInt("is_story_save")
                        storyHashCode = all.optString("hash_code")
                        bottomText = all.optString("bottom_text")
                        // type_id is passed as match_id to every page; optInt gives 0 when it is
                        // missing.
                        val typeId = all.optInt("type_id")
                        adapter = CommonPagerAdapter(childFragmentManager, 0)
                        var bundle = Bundle()


                        // Pages are added in a fixed order: summary, best_performances, badges,
                        // award, quick_insights_statements, moment_of_match, match_official. Each
                        // page is added only when its key holds a JSON object. For example, a
                        // response with only summary and award gives two pages, with award at
                        // index 1.
                        if (all.optJSONObject("summary") != null) {
                            bundle = Bundle()
                            bundle.putInt("match_id", typeId)

                            bundle.putString("filter_data_list", all.optJSONObject("summary").toString())
                            adapter!!.addFragmentWithBundle(StoryMatchSummaryFragmentKt(), bundle, "")


                        }

                        if (all.optJSONObject("best_performances") != null) {
                            bundle = Bundle()
                            bundle.putInt("match_id", typeId)
                            // Reads match_type from summary; when summary or its data is absent,
                            // match_type is left null.
                            bundle.putString("match_type", all.optJSONObject("summary")?.optJSONObject("data")?.optString("match_type"))

                            bundle.putString("filter_data_list", all.optJSONObject("best_performances").toString())
                            adapter!!.addFragmentWithBundle(StoryMatchBestPerformanceFragmentKt(), bundle, "")

                        }


                        // badges and moment_of_match share StoryMatchBadgesFragmentKt; the
                        // my_badges flag, true here and false below, tells the two apart.
                        if (all.optJSONObject("badges") != null) {
                            bundle = Bundle()
                            bundle.putInt("match_id", typeId)
                            bundle.putBoolean("my_badges", true)
                            bundle.putString("filter_data_list", all.optJSONObject("badges").toString())
                            adapter!!.addFragmentWithBundle(StoryMatchBadgesFragmentKt(), bundle, "")

                        }


                        if (all.optJSONObject("award") != null) {
                            bundle = Bundle()
                            bundle.putInt("match_id", typeId)

                            bundle.putString("filter_data_list", all.optJSONObject("award").toString())
                            adapter!!.addFragmentWithBundle(StoryMatchAwardsFragmentKt(), bundle, "")

                        }


                        // quick_insights_statements and match_official share
                        // StoryMatchQuickInsightsFragmentKt, told apart by extra_is_official
                        // (false here, true for officials).
                        if (all.optJSONObject("quick_insights_statements") != null) {
                            bundle = Bundle()
                            bundle.putInt("match_id", typeId)
                            bundle.putBoolean("extra_is_official", false)

                            bundle.putString("filter_data_list", all.optJSONObject("quick_insights_statements").toString())
                            adapter!!.addFragmentWithBundle(StoryMatchQuickInsightsFragmentKt(), bundle, "")

                        }

                        if (all.optJSONObject("moment_of_match") != null) {
                            bundle = Bundle()
                            bundle.putInt("match_id", typeId)
                            bundle.putBoolean("my_badges", false)
                            bundle.putString("filter_data_list", all.optJSONObject("moment_of_match").toString())
                            adapter!!.addFragmentWithBundle(StoryMatchBadgesFragmentKt(), bundle, "")

                        }

                        if (all.optJSONObject("match_official") != null) {
                            bundle = Bundle()
                            bundle.putInt("match_id", typeId)
                            bundle.putString("filter_data_list", all.optJSONObject("match_official").toString())
                            bundle.putBoolean("extra_is_official", true)
                            adapter!!.addFragmentWithBundle(StoryMatchQuickInsightsFragmentKt(), bundle, "")

                        }

                        // Runs only when the response carried a JSON object. If it did not, no
                        // pager is set up.
                        setupViewPager()
                    }

                } catch (e: JSONException) {
                    // Both catches use the same handler, so any exception while building the
                    // pages, including one from response!!, ends up here.
                    onStoryLoadFailed(e)
                } catch (e: Exception) {
                    onStoryLoadFailed(e)
                }

            }

        })


    }

    /**
     * Logs the exception, shows a generic error toast and hides the host's progress bar. Unlike
     * the API error path, it does not call onPullCompleted.
     */
    private fun onStoryLoadFailed(e: Exception) {
        e.printStackTrace()
        Utils.showToast(activity, getString(R.string.something_wrong), Toast.LENGTH_LONG, true)
        if (activity is StoryDetailActivityKt) {
            (activity as StoryDetailActivityKt?)!!.hideProgressBar()
        }
    }

    fun readArguments() {
        // activity!! requires the fragment to be attached when this runs.
        storyHome = arguments?.getParcelable("extra_story")
        isSaveStory = activity!!.intent.getBooleanExtra("extra_is_save_story", false)

        storyData = storyHome?.data
        // Must come after storyHome is assigned, because loadStoryDetail dereferences it.
        loadStoryDetail()
    }

    fun setupViewPager() {
        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).adapter = adapter
        // Keeps one page on each side alive. Paging is turned off, so only the progress view and
        // the tap areas change pages.
        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).offscreenPageLimit = 1
        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).clipToPadding = false
        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).setPagingEnabled(false)
        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Called for every page change, including those made by onNext and onPrev, so each
            // page gets the current save state.
            override fun onPageSelected(position: Int) {
                initFragment(position)

            }
        })

        // The number of progress bars matches the number of adapter pages. At 10 seconds each, 3
        // pages run 30 seconds before onComplete.
        adapter?.let { requireView().findViewById<StoriesProgressView>(R.id.storiesView).setStoriesCount(it.count) }
        requireView().findViewById<StoriesProgressView>(R.id.storiesView).setStoryDuration(10_000L)
        requireView().findViewById<StoriesProgressView>(R.id.storiesView).setStoriesListener(this)
        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).setOnTouchListener(onTouchListener)

        // Give the pager time to attach its fragments before the first one is set up
        Handler().postDelayed({
            onDelayedStart()
        }, 500)

    }

    /**
     * Gets the page from the adapter and skips it when it is null or not attached (activity null),
     * for example before the pager has created it. All five page types get the same three values.
     */
    fun initFragment(position: Int) {

        println(" position $position")
        val fragment = adapter?.getFragment(position)
        if (null == fragment || null == fragment.activity) {

        } else {
            if (fragment is StoryMatchSummaryFragmentKt) {
                fragment.setSaveState(isStorySave, storyHashCode, bottomText)
            }
            if (fragment is StoryMatchBestPerformanceFragmentKt) {
                fragment.setSaveState(isStorySave, storyHashCode, bottomText)
            }
            if (fragment is StoryMatchBadgesFragmentKt) {
                fragment.setSaveState(isStorySave, storyHashCode, bottomText)
            }
            if (fragment is StoryMatchQuickInsightsFragmentKt) {
                fragment.setSaveState(isStorySave, storyHashCode, bottomText)
            }
            if (fragment is StoryMatchAwardsFragmentKt) {
                fragment.setSaveState(isStorySave, storyHashCode, bottomText)
            }

        }

    }

    /**
     * Created at construction and set on the pager by setupViewPager. It consumes press and
     * release to pause and resume the timer, and returns false for every other action.
     */
    val onTouchListener = View.OnTouchListener { _, event ->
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
        false
    }

    /**
     * Sends "unsave" when isStorySave is 1 and "save" otherwise, for the storyId taken from the
     * detail response. Only a successful response flips the local flag; an error is just logged
     * and leaves it unchanged.
     */
    fun saveUnsaveStory() {
        ApiCallManager.enqueue("like-unlike-post", NorviRex.apiClient.setSaveUnsave(Utils.udid(activity), NorviRex.getApp().accessToken,storyId,if(isStorySave==1)"unsave" else "save"), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded)
                    return
                if (err != null) {
                    Logger.d("err " + err)
                } else {
                    try {
                        Logger.d("save story response" + response)

                       if(isStorySave==1){
                           isStorySave=0
                       }else{
                           isStorySave=1

                       }
                        // Pushes the new flag into the page currently on screen.
                        initFragment(requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).currentItem)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }

    /**
     * Starts the progress bars at currentIndex and moves the pager to the same index, so the two
     * stay aligned.
     */
    fun startStory() {
        requireView().findViewById<StoriesProgressView>(R.id.storiesView).startStories(currentIndex)
        requireView().findViewById<CustomViewPager>(R.id.viewPagerStories).currentItem = currentIndex

    }

    fun getAppLinkUrl(): String? {
        return " "
    }

    /**
     * Returning true from onSingleTapUp makes the detector report every completed single tap; the
     * touch listeners use this to tell a tap from a hold.
     */
    inner class TapGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * Called by the progress view when the last page's timer runs out. Finishing is left to the
     * host, which must be a StoryDetailActivityKt.
     */
    override fun onComplete() {
        (activity as StoryDetailActivityKt?)!!.onComplete()
    }
}
