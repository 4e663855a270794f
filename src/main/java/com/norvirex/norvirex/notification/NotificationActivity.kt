/*
 * Shows notifications in a tabbed ViewPager, plus a card that nudges the user to turn
 * notifications on and a showcase guide that points at the toolbar settings item. onCreate builds
 * the tabs straight away, or through the callback given to loadNoInternetConnectionView when
 * offline. setupTabs then posts restoreTabPosition, which selects the page and calls initFragment
 * so the fragment for that page loads its category. The nudge card reads and writes a shared
 * preference timestamp, and onActivityResult hides the card once notifications are enabled. The
 * showcase guide rebuilds itself when its language link is clicked.
 */
package com.norvirex.norvirex.notification

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.app.NotificationManagerCompat
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.tabs.TabLayout

class NotificationActivity : MultiLingualBaseActivity(), TabLayout.OnTabSelectedListener {
    /**
     * onActivityResult hides the nudge card only for results that carry this request code.
     */
    val SETTINGS_REQUEST_CODE = 2

    /**
     * This field and the one below are filled on first lookup in initFragment. After that,
     * initFragment skips the page, so initControls runs only if the fragment was already added at
     * that first lookup.
     */
    var challengesForYou: NotificationFragmentKt? = null
    var yourChallenges: NotificationFragmentKt? = null

    internal var adapter: CommonPagerAdapter? = null
    var showcaseViewBuilder: ShowcaseViewBuilder? = null

    /**
     * The page to open comes from the intent extra "position" and defaults to 0.
     * restoreTabPosition clamps it to the adapter's page count.
     */
    internal var position = 0
    /**
     * This is the settings view found in the toolbar. The showcase listener compares click ids
     * against its id to close the guide.
     */
    var itemSetting: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE

        title = getString(R.string.title_notification_activity)

        // When offline, the progress bar is hidden and setupTabs is deferred to the callback
        // passed with the no-internet layout.
        if (!Utils.isNetworkAvailable(this)) {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            loadNoInternetConnectionView(com.norvirex.andhra.R.id.layoutNoInternet, com.norvirex.andhra.R.id.mainLayoutForTab) {
                setupTabs()
            }
        } else {
            setupTabs()
        }

        // The nudge buttons are wired on both branches, so clicks work whether setupTabs has run
        // yet or not.
        setupNudgeButtons()
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_squd_refresh, menu)
        // The case-insensitive comparison of "1" with "0" is false, so the settings item is
        // hidden, and the refresh item is hidden too.
        menu.findItem(R.id.action_settings).isVisible = "1".equals("0", true)
        val refresh = menu.findItem(R.id.action_refresh)
        refresh.isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> Utils.finishActivityBottom(this)
            R.id.action_settings -> run {
                startActivity(Intent(this, NotificationCategoriesActivityKt::class.java))
                Utils.activityChangeAnimationSlide(this, true)
            }
        }
        // Both handled items still fall through to the superclass result.
        return super.onOptionsItemSelected(item)
    }

    companion object

    private fun setupTabs() {
        adapter = CommonPagerAdapter(supportFragmentManager, findViewById<TabLayout>(R.id.tabLayout).tabCount)
        findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED

        adapter?.apply {
            addFragment(NotificationFragmentKt(), getString(R.string.general))
        }

        // This is the same false comparison, so the adapter holds only the General page and the
        // tab strip below is hidden.
        if ("1".equals("0", true)) {
            adapter?.apply {
                addFragment(NotificationFragmentKt(), getString(R.string.tab_title_matches))
            }
        }

        findViewById<TabLayout>(R.id.tabLayout).visibility = if ("1".equals("0", true)) View.VISIBLE else View.GONE

        findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(R.id.tabLayout)))
        findViewById<ViewPager>(R.id.pager).adapter = adapter
        // Setting the limit to the page count keeps every page alive, so adapter.getFragment can
        // return it later.
        findViewById<ViewPager>(R.id.pager).offscreenPageLimit = adapter!!.count
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.pager))

        if (intent.hasExtra("position")) {
            position = intent?.extras?.getInt("position") ?: 0
        }

        // restoreTabPosition runs 500 ms after setup rather than inline. initFragment calls
        // initControls only on a fragment that is already added.
        Handler().postDelayed({
            restoreTabPosition()
        }, 500)

        // Show the nudge card when notifications are off and it was not dismissed recently
        val prefs = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
        val lastNudgeTime = prefs.getLong("key_last_notification_nudge_time", 0)
        // The value is 15 × 24 × 60 × 60 × 1000 = 1,296,000,000 ms. The L suffix keeps the product
        // in Long arithmetic.
        val fifteenDaysMillis = 15L * 24 * 60 * 60 * 1000
        // The stored time defaults to 0, so if the card was never dismissed, it shows whenever
        // notifications are off. After a dismissal at time T, it shows again only after T +
        // 1,296,000,000.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()
            && System.currentTimeMillis() > lastNudgeTime + fifteenDaysMillis) {
            findViewById<CardView>(R.id.cardNotificationNudge).visibility = View.VISIBLE
        }
    }

    private fun setupNudgeButtons() {
        // "Not now" hides the card and records the time that setupTabs compares against the 15-day
        // window.
        findViewById<Button>(R.id.btnNotNow).setOnClickListener {
            findViewById<CardView>(R.id.cardNotificationNudge).visibility = View.GONE
            PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
                .putLong("key_last_notification_nudge_time", System.currentTimeMillis())
            // Analytics errors are caught, so the click still completes.
            try {
                FirebaseHelper.getInstance(this).logEvent("not_now_notification")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        findViewById<Button>(R.id.btnTurnOnNotification).setOnClickListener {
            // This click leaves the card visible. Only onActivityResult hides it.
            Utils.startNotiSettingsScreen(this)
            try {
                FirebaseHelper.getInstance(this).logEvent("turn_on_notification")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SETTINGS_REQUEST_CODE) {
            // The card is hidden only if notifications are actually enabled on return.
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                findViewById<CardView>(R.id.cardNotificationNudge).visibility = View.GONE
            }
        }
    }

    private fun restoreTabPosition() {
        invalidateOptionsMenu()
        // The index is clamped to a valid page. For example, position 1 with a count of 1 gives
        // page 0. A null adapter counts as 0 pages.
        initFragment(if (position < (adapter?.count ?: 0)) position else 0)
        findViewById<ViewPager>(R.id.pager).currentItem = if (position < (adapter?.count ?: 0)) position else 0
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // The non-null assertion throws if TabLayout passes a null tab.
        findViewById<ViewPager>(R.id.pager).currentItem = tab!!.position
        initFragment(tab.position)
        invalidateOptionsMenu()
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     * Page 0 loads category "ALL" and page 1 loads "MATCH". Other indexes do nothing.
     */
    fun initFragment(position: Int) {
        if (position == 0) {
            if (challengesForYou == null) {
                challengesForYou = adapter!!.getFragment(position) as NotificationFragmentKt?
                if (challengesForYou != null && challengesForYou?.isAdded!!) {
                    challengesForYou?.initControls("ALL")
                }
            }
        } else if (position == 1) {
            if (yourChallenges == null) {
                yourChallenges = adapter!!.getFragment(position) as NotificationFragmentKt?
                if (yourChallenges != null && yourChallenges?.isAdded!!) {
                    yourChallenges?.initControls("MATCH")
                }
            }
        }

    }

    fun hideShowCase() {
        showcaseViewBuilder?.hide()
    }

    fun displaySettingHelp() {
        try {
            val handler = Handler()
            // The 200 ms delay runs the toolbar lookup after the current message is handled.
            handler.postDelayed({ showSettingItemHelp() }, 200)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showSettingItemHelp() {
        // The lookup uses the menu item id inside the toolbar. It yields null while the item is
        // hidden, and showShowCase then returns early.
        itemSetting = findViewById<Toolbar>(R.id.toolbar).findViewById(R.id.action_settings)
        showShowCase(itemSetting)
    }

    fun showShowCase(view: View?) {
        if (view == null) return

        // Any previous guide is closed before a new builder replaces the field.
        hideShowCase()
        val showcaseListener = object : ShowcaseListener {
            override fun onViewClick(action: Int, showCase: View?) {
                //Change language of guide
                if (action == R.id.tvShowCaseLanguage) {
                    // A language click switches the guide language and then rebuilds the guide for
                    // the same view with new locale strings.
                    Utils.setAppGuideLanguage(this@NotificationActivity)

                    //hide current show case
                    hideShowCase()

                    //show updated language guide
                    showShowCase(view)
                } else if (itemSetting != null && action == itemSetting?.id) {
                    hideShowCase()
                }
            }
        }
        showcaseViewBuilder = ShowcaseViewBuilder(this, view)
        // The builder uses shape 0 and a 4 dp margin around the target. Clicks on the target or
        // the language link go to the listener above.
        showcaseViewBuilder?.setShowcaseShape(0)?.setTitle(Utils.getLocaleString(this, R.string.notification_settings_help_title))
            ?.setDescription(Utils.getLocaleString(this, R.string.notification_settings_help))
            ?.setLanguage(Utils.getLocaleString(this, R.string.guide_language))
                ?.setShowcaseMargin(Utils.convertDp2Pixels(this, 4))
            ?.setHideOnTargetClick(view.id, showcaseListener)
            ?.addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener)
        showcaseViewBuilder?.show()
    }

}
