/*
 * Shows a two-tab chat list whose pager holds two ChatUserListFragment instances, the first loaded
 * with "conversation" data and the second with "request" data. onCreate builds the tabs and pager
 * once through setupTabs. initFragment loads a tab's fragment only while its cached reference is
 * null, so clearing both references forces a reload. While the screen is resumed, a receiver
 * listens for MQTT broadcasts and a delayed runnable connects or subscribes to the chat list;
 * onPause undoes both. The add menu opens a player search, and picking another player opens a chat
 * whose return refreshes the lists.
 */
package com.norvirex.norvirex.chat

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ScreenCaptureActivity
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.search.SearchActivity
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_team_selection.*

class ChatUserModulesActivity : ScreenCaptureActivity(), TabLayout.OnTabSelectedListener {

    // Read from the launching intent in setupTabs but not used elsewhere in this class.
    private var playerId = 0
    // Tab to open first; 0 is messages and 1 is requests, matching the order fragments are added
    // in setupTabs.
    private var position = 0
    internal var adapter: CommonPagerAdapter? = null
    // Cached fragment references; null means the tab still needs setData, so setting them to null
    // is how callers request a refresh.
    var chatUsersMessages: ChatUserListFragment? = null
    var chatUsersRequests: ChatUserListFragment? = null
    private val searchRequestCode = 1
    private val chatRequestCode = 3
    private var chatType: String? = ""
    // Posts mqttConnectRunnable in onResume; onPause removes it so a pending connect cannot fire
    // after pausing.
    private val mqttHandler = Handler()
    // Connects the chat client for the current user if it is not connected, and otherwise only
    // subscribes that user to the chat list.
    private val mqttConnectRunnable = Runnable {
        if (!NorviRex.getApp().isMqttConnectedChat) {
            NorviRex.getApp().initialiseMqttChat(false, 0L, NorviRex.getApp().currentUser.userId.toLong())
        } else {
            NorviRex.getApp().subscribeChatList(NorviRex.getApp().currentUser.userId.toLong())
        }
    }

    // Registered only between onResume and onPause for the "intent_filter_mqtt_data" action.
    private val mqttReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val topic = intent.getStringExtra("extra_topic")
            intent.getStringExtra("extra_mqtt_msg")
            // Only topics beginning with the chat-list topic trigger a refresh; other MQTT traffic
            // is ignored.
            if (topic!!.startsWith(NorviRex.getApp().topicChatList)) {
                chatUsersMessages = null
                chatUsersRequests = null
                // Only the visible tab reloads now; the other reloads when it is next selected
                // because its reference is also null.
                initFragment(pager.currentItem)
            }
        }
    }

    private fun setupTabs() {
        layoutNoInternet.visibility = View.GONE

        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.title_messages)))
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.title_requests)))
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        tabLayout.tabMode = TabLayout.MODE_FIXED

        val fm = supportFragmentManager

        // The tab count passed here is 2, since both tabs were added just above.
        adapter = CommonPagerAdapter(fm, tabLayout.tabCount)

        adapter!!.addFragment(ChatUserListFragment(), getString(R.string.title_messages))
        adapter?.addFragment(ChatUserListFragment(), getString(R.string.title_requests))
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = adapter
        // Keeping every page alive means adapter.getFragment can return both fragments even when
        // one is off screen.
        pager.offscreenPageLimit = adapter!!.count

        tabLayout.addOnTabSelectedListener(this)
        tabLayout.setupWithViewPager(pager)

        // The other extras are read only when "position" is present, so a plain launch opens the
        // messages tab.
        if (intent.hasExtra("position")) {
            position = intent?.extras?.getInt("position", 0) ?: 0
            playerId = intent?.extras?.getInt("playerId") ?: 0
            chatType = intent?.extras?.getString("extra_chat_type")
        }

        // The first load is delayed 500 ms instead of running straight after the adapter is
        // attached.
        Handler().postDelayed({
            initFragment(position)
        }, 500)
    }

    // Moves the pager to the given tab, then loads that tab's fragment once. For example,
    // initFragment(1) sets "request" data only if chatUsersRequests is null. Any other index only
    // changes the page.
    fun initFragment(position: Int) {
        pager.currentItem = position
        when (position) {
            0 -> {
                if (chatUsersMessages == null) {
                    chatUsersMessages = adapter!!.getFragment(position) as ChatUserListFragment?
                    chatUsersMessages?.setData("conversation")
                }
            }
            1 -> {
                if (chatUsersRequests == null) {
                    chatUsersRequests = adapter!!.getFragment(position) as ChatUserListFragment?
                    chatUsersRequests?.setData("request")
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == searchRequestCode) {
                // Any result other than RESULT_OK is ignored.
                if (data!!.hasExtra("Selected Player")) {
                    val extras = data.extras
                    val selectedPlayer = extras!!.getParcelable<Player>("Selected Player")
                    if (selectedPlayer != null) {

                        // The search can return the current user, who is refused with an error bar
                        // instead of opening a chat.
                        if (selectedPlayer.pkPlayerId == NorviRex.getApp().currentUser.userId) {
                            showBottomErrorBar(this, getString(R.string.error_chat_with_yourself))
                        } else {
                            val intent = Intent(this, ChatActivity::class.java)
                            intent.putExtra("playerId", selectedPlayer.pkPlayerId)
                            intent.putExtra("isFromSource", "chat_list")
                            startActivityForResult(intent, chatRequestCode)

                            // A failure to log the analytics event is caught so it cannot affect
                            // the chat that was already started.
                            try {
                                FirebaseHelper.getInstance(this)
                                        .logEvent("select_player", "userid", selectedPlayer.pkPlayerId.toString())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } else if (requestCode == chatRequestCode) {
                // Returning from a chat clears both caches so the lists reload with the latest
                // state.
                chatUsersMessages = null
                chatUsersRequests = null
                initFragment(pager.currentItem)
            } else {
                // Request codes not owned here are passed on to every attached fragment.
                var fragment: Fragment?
                for (i in 0 until supportFragmentManager.fragments.size) {
                    fragment = supportFragmentManager.fragments[i]
                    fragment?.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(toolbar)
        title = getString(R.string.title_messages)
        supportActionBar!!.elevation = 0F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setupTabs()
        Utils.removeNotifications(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add_new_chat, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()

        } else if (item.itemId == R.id.action_add) {
            // Limits the search to players in the user's own network, without add options.
            val intent = Intent(this, SearchActivity::class.java)
            intent.putExtra("extra_search_type", "player")
            intent.putExtra("hasAddOption", false)
            intent.putExtra("isAddScorer", false)
            intent.putExtra("extra_only_my_network", true)
            startActivityForResult(intent, searchRequestCode)
            Utils.activityChangeAnimationSlide(this, true)
        }

        return super.onOptionsItemSelected(item)
    }

    // Stops a pending connect, unregisters the receiver, then disconnects chat; any exception is
    // only printed.
    override fun onPause() {
        try {
            super.onPause()
            mqttHandler.removeCallbacks(mqttConnectRunnable)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mqttReceiver)
            NorviRex.getApp().disconnectMqttChat(0L, NorviRex.getApp().currentUser.userId.toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        try {
            super.onResume()
            // The receiver is registered before the connect is posted 2000 ms later, so broadcasts
            // that follow the subscription are received.
            LocalBroadcastManager.getInstance(this).registerReceiver(mqttReceiver, IntentFilter("intent_filter_mqtt_data"))
            mqttHandler.postDelayed(mqttConnectRunnable, 2000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Applies the Roboto Slab span across the whole title when an action bar exists, and otherwise
    // falls back to the default title.
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val spannableString = SpannableString(title)
            spannableString.setSpan(TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = spannableString
            Utils.findTextViewTitle(spannableString.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    // Selecting a tab loads its fragment if it has not been loaded yet.
    override fun onTabSelected(tab: TabLayout.Tab?) {
        initFragment(tab!!.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }
}
