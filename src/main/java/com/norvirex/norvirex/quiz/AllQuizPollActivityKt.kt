/*
 * Shows a list of either quizzes or polls in a tab-and-pager screen. It picks between them from
 * the "extra_is_quiz" intent extra, or else from whether the last path segment of the intent's
 * data URI is "quiz". onCreate sets the title and action bar, then setupTabsAndPager builds two
 * tabs, attaches a CommonPagerAdapter and hides the tab strip. It then schedules initFragment(0)
 * after 500 ms. initFragment gets a page's fragment from the adapter and applies a "nonattempted"
 * or "attempted" filter to it once, caching it in onGoing or attempted. nullAllFragment clears
 * those caches and swaps in a fresh adapter, so the filter is applied again.
 */
package com.norvirex.norvirex.quiz

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.SplashActivity
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_team_selection.*

class AllQuizPollActivityKt : BaseActivity(),
        TabLayout.OnTabSelectedListener {

    // Replaced by nullAllFragment and dereferenced with !! in initFragment, so setupTabsAndPager
    // must run before any initFragment call.
    internal var adapter: CommonPagerAdapter? = null
    // Cached fragments for pages 0 and 1; a non-null value means its filter was already set, so
    // initFragment skips it.
    var onGoing: QuizPollListFragmentKt? = null
    var attempted: QuizPollListFragmentKt? = null
    internal var tabCount: Int = 0
    internal var tournamentId: Int = 0
    // Overwritten in onCreate before the tabs are built, then passed to each fragment's
    // setFilterType.
    var isQuiz: Boolean = true

    // Spans the whole title (0 to length) with the font named by
    // R.string.font_roboto_slab_regular; onCreate assigns title after setSupportActionBar, so it
    // takes this branch.
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val spannableString = SpannableString(title)
            spannableString.setSpan(
                TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)), 0, spannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            supportActionBar!!.title = spannableString
            Utils.findTextViewTitle(spannableString.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    fun setupTabsAndPager() {
        layoutNoInternet.visibility = View.GONE

        tabLayout.addTab(tabLayout.newTab().setText(Utils.getLocaleString(this, R.string.title_on_going)))
        tabLayout.addTab(tabLayout.newTab().setText(Utils.getLocaleString(this, R.string.title_attempted)))
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        adapter = CommonPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        adapter!!.fragments.add(QuizPollListFragmentKt())

        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = adapter
        tabLayout.addOnTabSelectedListener(this)
        // The strip is hidden, so users move between pages only by swiping.
        tabLayout.visibility = View.GONE
        // Page 0 is set up after a 500 ms delay; if getFragment still yields null then, onGoing
        // stays null and a later initFragment(0) tries again.
        Handler().postDelayed({ initFragment(0) }, 500)
    }

    // Positions other than 0 and 1 do nothing.
    fun initFragment(position: Int) {
        when (position) {
            0 -> {
                if (onGoing == null) {

                    onGoing = adapter!!.getFragment(position) as QuizPollListFragmentKt?
                    if (onGoing != null) {
                        onGoing!!.setFilterType("nonattempted", isQuiz)
                    }
                }
            }

            1 -> {
                if (attempted == null) {

                    attempted = adapter!!.getFragment(position) as QuizPollListFragmentKt?
                    if (attempted != null) {
                        attempted!!.setFilterType("attempted", isQuiz)
                    }
                }
            }
        }
    }

    // Example: on the Attempted page, position is 1, and 500 ms after the swap the new adapter's
    // fragment at 1 gets the "attempted" filter; the other page is filtered when next selected.
    fun nullAllFragment() {
        onGoing = null
        attempted = null

        val position = pager.currentItem
        adapter = CommonPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        adapter!!.fragments.add(QuizPollListFragmentKt())
        adapter!!.fragments.add(QuizPollListFragmentKt())
        pager.adapter = adapter
        Handler().postDelayed({ initFragment(position) }, 500)
        // The page index is restored at once, while its filter is applied only when the delayed
        // call runs.
        pager.currentItem = position
    }

    // Does not call super; when Utils.isLastActivity reports true, SplashActivity is started
    // before this activity is finished, and the result is always RESULT_OK.
    override fun onBackPressed() {
        if (Utils.isLastActivity(this)) {
            startActivity(Intent(this, SplashActivity::class.java))
        }
        setResult(RESULT_OK)
        Utils.finishActivitySlide(this)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(toolbar)

        // The extra takes precedence; otherwise, for example, a URI ending in "/polls" gives false
        // and one ending in "/quiz" gives true.
        isQuiz = if (intent.hasExtra("extra_is_quiz")) {
            intent.extras?.get("extra_is_quiz") as Boolean
        } else {
            val deepLinkData = intent.data
            deepLinkData?.lastPathSegment?.equals("quiz")!!
        }

        if (isQuiz)
            title = getString(R.string.title_quizzes_activity)
        else
            title = getString(R.string.title_polls_activity)

        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        setupTabsAndPager()

        // Status bar colours are applied only when the app config is present.
        if (NorviRex.getApp().yourAppConfig != null) {
            setStatusBarColor(
                this,
                NorviRex.getApp().yourAppConfig.colorPrimary,
                NorviRex.getApp().yourAppConfig.colorPrimaryDark
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Home runs the back handling, then still falls through to the superclass result.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    // Moves the pager to the tapped tab's page and sets up that page's fragment if it has not been
    // set up yet.
    override fun onTabSelected(tab: TabLayout.Tab?) {
        pager.currentItem = tab!!.position

        initFragment(tab.position)
    }

}
