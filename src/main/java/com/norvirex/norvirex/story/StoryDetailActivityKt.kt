/*
 * Shows the stories passed in the launching intent as swipeable pages, and returns that list with
 * viewed flags set when the screen closes. onCreate locks orientation, sets the layout and calls
 * loadStories, which builds one fragment for each supported story and then calls setupViewPager. A
 * page selection, and a delayed call for the first page, run initFragment, which starts that
 * page's story and marks it viewed through pageIndices. onComplete moves to the next page, or on
 * the last page exits through onPullCompleted, which the pull-down gesture and the back button
 * also use.
 */
package com.norvirex.norvirex.story

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.util.CubeTransformer
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CustomViewPager
import com.norvirex.android.view.PullDownLayout
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ScreenCaptureActivity
import com.norvirex.norvirex.model.StoryHome
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.orhanobut.logger.Logger

class StoryDetailActivityKt : ScreenCaptureActivity() {

    var currentPosition: Int = 0
    internal var adapter: CommonPagerAdapter? = null
    internal var handler: Handler? = null
    var listStories = ArrayList<StoryHome>()
    private val pageIndices = ArrayList<Int>()

    fun loadStories() {
        // A missing extra gives an empty list, so no pages are built. pageIndices is cleared so a
        // repeat call does not keep mappings from an earlier list.
        listStories = intent.extras?.getParcelableArrayList("extra_story") ?: ArrayList()
        pageIndices.clear()


        adapter = CommonPagerAdapter(this.supportFragmentManager, 0)
        for (index in listStories.indices) {
            val story = listStories[index]
            val bundle = Bundle()
            bundle.putParcelable("extra_story", story)

            when {
                // Type codes 4 and 7 are not in this list, so 7 and any code outside it get no
                // page. Adapter positions then skip those stories while listStories keeps them, so
                // pageIndices maps each page position to its index in listStories.
                story.typeCode == 1 || story.typeCode == 2 || story.typeCode == 3 || story.typeCode == 6 || story.typeCode in 22..25 || story.typeCode in 8..20 -> {
                    adapter?.addFragmentWithBundle(
                        StoryCommonFragmentKt(), bundle, "")
                    pageIndices.add(index)
                }
                // Only typeCode 4 reaches this branch. For example, type codes [1, 7, 4] give two
                // pages, and pageIndices becomes [0, 2].
                story.typeCode == 4 -> {
                    adapter?.addFragmentWithBundle(
                        StoryMatchResultFragmentKt(), bundle, "")
                    pageIndices.add(index)
                }
            }
        }
        // Runs after every fragment has been added, so the pager gets the finished adapter.
        setupViewPager()
    }

    fun lockOrientation() {
        try {
            // On API 26 exactly, orientation is left unspecified. Every other version is forced to
            // portrait. Exceptions are only printed, so onCreate carries on.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun setupViewPager() {
        val viewPagerStories = findViewById<CustomViewPager>(R.id.viewPagerStories)
        viewPagerStories.setAdapter(adapter)
        // Keeps one neighbouring page on each side alive, so the next story's fragment is usually
        // ready when onComplete swipes to it.
        viewPagerStories.setOffscreenPageLimit(1)

        viewPagerStories.setClipToPadding(false)
        viewPagerStories.setPagingEnabled(true)
        viewPagerStories.setPageTransformer(true, CubeTransformer())

        viewPagerStories.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                initFragment(position)

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })


        // Starts the first page after one second. The call is skipped if the activity is finishing
        // or there are no pages, because pageIndices[0] would fail.
        Handler().postDelayed({
            if (!isFinishing && pageIndices.isNotEmpty()) {
                initFragment(0)
            }
        }, 1000)


    }

    fun hideProgressBar() {
        Logger.d("Hide Progressbar")

        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

    }

    /**
     * position is an adapter position, and pageIndices turns it into an index in listStories.
     */
    fun initFragment(position: Int) {
        currentPosition = position
        println(" position $position")

        // A null fragment or another type starts nothing, but the story is still marked viewed.
        var fragment = adapter?.getFragment(position)
        if (fragment is StoryCommonFragmentKt) {
            fragment.startStory()
        } else if (fragment is StoryMatchResultFragmentKt) {
            fragment.startStory()
        }
        // Marks the story shown on this page as viewed in listStories. This list is handed back as
        // the result.
        listStories.get(pageIndices[position]).viewed = 1

    }

    fun onComplete() {
        Logger.d("Change story")
        val viewPagerStories = findViewById<CustomViewPager>(R.id.viewPagerStories)
        // Compares against the last adapter index. With 3 pages, currentPosition 1 moves to page
        // 2, and currentPosition 2 ends the activity.
        if (viewPagerStories != null && currentPosition < adapter?.getCount()?.minus(1)!!) {
            viewPagerStories.setCurrentItem(currentPosition + 1, true)
        } else {
            onPullCompleted()
        }

    }


    /**
     * lockOrientation is called before super.onCreate.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        lockOrientation()
        super.onCreate(savedInstanceState)

        FirebaseHelper.getInstance(this)




        setContentView(R.layout.activity_player_yearly_innings)
        // Keeps the screen awake while stories play without touch input.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        loadStories()
        setupPullDown()
    }

    /**
     * The one exit path. It returns listStories, with its viewed flags, under the same
     * "extra_story" key it was read from.
     */
    fun onPullCompleted() {
        val resultIntent = Intent()
        resultIntent.putExtra("extra_story", listStories)
        setResult(Activity.RESULT_OK, resultIntent)
        Utils.finishActivityBottom(this@StoryDetailActivityKt)
    }

    fun setupPullDown() {
        // Only a completed pull does anything, since the start and cancel hooks are empty.
        findViewById<PullDownLayout>(R.id.haulerView).setCallback(object : PullDownLayout.Callback {
            override fun onPull(progress: Float) {

            }

            override fun onPullStart() {
                handlePullStart()
            }

            override fun onPullCancel() {
                handlePullCancel()
            }

            override fun onPullComplete() {
                onPullCompleted()
            }
        })
    }

    fun handlePullStart() {

    }


    fun handlePullCancel() {

    }


    /**
     * Back is handled like a completed pull, so the result is set before finishing.
     */
    override fun onBackPressed() {
        onPullCompleted()
    }

}
