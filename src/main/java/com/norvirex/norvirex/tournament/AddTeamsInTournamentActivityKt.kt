/*
 * Hosts the team-picking tabs for a tournament: a search tab and an add-team tab in a ViewPager.
 * onCreate reads the scorer flag from the intent before building the tabs, because setupTabs reads
 * that flag. The search fragment reports a chosen name through onAddTeamFromSearch, which moves
 * the pager to the add tab and hands the name over. onApplyFilter switches the language and
 * rebuilds the tabs so their titles follow the new locale, then returns to the page that was
 * showing.
 */
package com.norvirex.norvirex.tournament

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.matches.AddOrSearchTeamFragment
import com.norvirex.norvirex.matches.AddTeamFragmentKt
import com.google.android.material.tabs.TabLayout
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_team_selection.*

class AddTeamsInTournamentActivityKt : MultiLingualBaseActivity(), TabLayout.OnTabSelectedListener, AddOrSearchTeamFragment.OnAddTeamFromSearchListener, InsightsFilter {

    internal var adapter: CommonPagerAdapter? = null
    internal var tabCount: Int = 0
    // Stays false when the intent lacks the extra; it must be set before setupTabs runs.
    var isTournamentScorer: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(toolbar)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.select_teams)
        if (intent != null && intent.hasExtra("extra_is_toernament_scorer")) {
            isTournamentScorer = intent.getBooleanExtra("extra_is_toernament_scorer", false)
        }
        setupTabs()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)
        // The language item is hidden here while the help video item is shown.
        menu.findItem(R.id.action_multilang).isVisible = false
        menu.findItem(R.id.action_video_help).isVisible = true
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // noinspection SimplifiableIfStatement
        if (item.itemId == android.R.id.home) {
            finish()
        } else if (item.itemId == R.id.action_multilang) {
            Utils.openMultiLanguagePopup(this)
        } else if (item.itemId == R.id.action_video_help) {
            try {
                val intent = Intent(this, VideoYouTubePlayerActivity::class.java)
                // The video id comes from the app's helpVideos when they are loaded, otherwise
                // from a string resource.
                intent.putExtra("extra_video_id",
                        if (NorviRex.getApp().helpVideos != null) {
                            NorviRex.getApp().helpVideos.addTournamentTeamVideo
                        } else {
                            getString(R.string.help_video_add_toournament_team)
                        })
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }

        // The superclass is called for every item, including after finish on the home button.
        return super.onOptionsItemSelected(item)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // The tab is assumed non-null; moving the pager and invalidating the menu keeps the
        // options menu matched to the current page.
        pager.currentItem = tab!!.position
        invalidateOptionsMenu()
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    // Builds a new adapter on every call, so titles are read again through Utils.getLocaleString
    // in the current language. The pager index of each page follows the order of the addFragment
    // calls: search first, then add.
    fun setupTabs() {
        layoutNoInternet.visibility = View.GONE
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        tabLayout.tabMode = TabLayout.MODE_FIXED
        adapter = CommonPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        if ("1".equals("0", ignoreCase = true)) {
            //my teams
            if (isTournamentScorer) {
                val sharePinFragment = SharePinFragment()
                adapter!!.addFragment(sharePinFragment, Utils.getLocaleString(this, R.string.share_pin))
            }
            val myTeamsFragment = MyTeamsFragmentKt()
            adapter!!.addFragment(myTeamsFragment, Utils.getLocaleString(this, R.string.fr_my_teams))
        }
        //search team
        val fragment = AddOrSearchTeamFragment()
        adapter!!.addFragment(fragment, Utils.getLocaleString(this, R.string.search))

        //add team
        val addTeamFragment = AddTeamFragmentKt()
        adapter!!.addFragment(addTeamFragment, Utils.getLocaleString(this, R.string.btn_title_add))


        // The offscreen limit equals the page count, so no page fragment is destroyed while the
        // user moves between tabs.
        pager.offscreenPageLimit = adapter!!.count

        // The tab layout is linked to the pager before the adapter is set, and this activity is
        // registered as a tab listener last.
        tabLayout.setupWithViewPager(pager)
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = adapter

        tabLayout.addOnTabSelectedListener(this)
    }

    // Back closes the activity directly, with no confirmation or fragment back stack handling.
    override fun onBackPressed() {
        finish()
    }


    // Finds the first AddTeamFragmentKt among the adapter's pages, shows that page and passes it
    // the team name, then stops. If there is no adapter or no such page, nothing happens.
    override fun onAddTeamFromSearch(teamName: String?) {
        adapter?.let {
            val count = it.count
            for (i in 0 until count) {
                val fr = adapter!!.getFragment(i)
                if (fr != null && fr is AddTeamFragmentKt) {
                    pager.currentItem = i
                    fr.onAddTeamClick(teamName)
                    return
                }
            }
        }

    }

    override fun onApplyFilter(integer: Int?, type: String?) {

        Logger.d("id $integer type $type")
        // A null language id throws here; the language is set before the rebuild so the new tab
        // titles use it.
        Utils.setMultiLang(this, integer!!)
        // The current page is saved before setupTabs replaces the adapter and is restored
        // afterwards.
        val index = pager.currentItem
        setupTabs()
        pager.currentItem = index
    }
}
