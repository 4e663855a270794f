/*
 * Runs a one-to-one chat screen with another player. History comes from a paged API keyed by a
 * conversation id built from both user ids, live messages arrive as local broadcasts carrying MQTT
 * payloads, and sends are published as Gson JSON through the application object. The other
 * player's data (playerLastChat) comes either from the intent or from a profile call, and message
 * loading starts only after it is set, because the adapter and updateChatViewState read its accept
 * and block flags. onResume registers the receivers and schedules the topic subscription, and
 * onPause undoes both and disconnects the chat MQTT session, so live messages are handled only
 * while the screen is resumed. A null chatAdapter is the shared signal that no message is on
 * screen yet.
 */
package com.norvirex.norvirex.chat

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ScreenCaptureActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.chat.adapter.ChatAdapter
import com.norvirex.norvirex.chat.model.ChatMessage
import com.norvirex.norvirex.chat.model.ChatUserMessage
import com.norvirex.norvirex.login.PlayerProfileActivity
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.tournament.DeleteReasonBottomSheetFragmentKt
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_chat.*
import org.json.JSONException
import org.json.JSONObject

/**
 * Also serves as the adapter's load-more listener, so older pages can be requested both from the
 * list callback and from a tappable header view.
 */
class ChatActivity : ScreenCaptureActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Stays null until the first history page or the first live message creates it. The send
     * handler, onMatchChat and loadChatMessages all read null as "no message shown yet", and
     * deleteConversationForUser sets it back to null.
     */
    private var chatAdapter: ChatAdapter? = null
    /**
     * Id of the other player, taken from the extra_player parcel or the "playerId" int extra in
     * initData. It is used in every API call that targets the opponent.
     */
    var playerId = 0
    var currentUserId = 0
    /**
     * Built in initData by Utils.getConversationId from both user ids. It keys the MQTT topic, the
     * history and delete calls, and the subscribe and disconnect calls.
     */
    var conversationId: Long = 0
    /**
     * Set to true only after a history response with a data array has been handled. Both load-more
     * paths check it before they request an older page.
     */
    private var loaded = false
    /**
     * Most recent history response. Its page block supplies nextPage and datetime for the next
     * older request, and a nextPage of 0 removes the load-more header.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * Set to true only in onLoadMoreClick before an older page is requested. It is cleared when a
     * history response (success or error) arrives, and in onStop.
     */
    private var loadingMore = false
    /**
     * Holds the accept, block and verification flags that drive updateChatViewState and the menu
     * title. The same object is passed to ChatAdapter when the adapter is created.
     */
    var playerLastChat: ChatUserMessage? = null
    /**
     * Default of 10 is replaced in initData by the configured value from preferences. A count
     * equal to or above it blocks new conversations for that day.
     */
    private var dailyConversationLimit = 10
    /**
     * List handed to ChatAdapter when the adapter is first created. deleteConversationForUser
     * clears it before reloading.
     */
    private val messages = ArrayList<ChatMessage>()
    /**
     * Filled from the "isFromSource" extra and sent as a parameter of the final_msg_send analytics
     * event.
     */
    var source = ""
    /**
     * Keeps the daily new-conversation counter from rising more than once while chatAdapter is
     * still null, for example when several messages are sent before the first one shows up.
     */
    private var newConversationCounted = false
    /**
     * Own handler, so onPause can remove the pending delayed subscribe without touching other
     * posted work.
     */
    private val subscribeHandler = Handler()


    /**
     * setContentView must come before initData and bindListeners, because both reach the layout's
     * views through synthetic properties.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        setSupportActionBar(toolbar)
        // Blanks the toolbar's own title so that only tvTitle shows text in the bar.
        title = ""
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Placeholder until initData or loadPlayerProfile replaces it with the player's name.
        tvTitle.text = getString(R.string.title_chat_activity)
        initData()
        bindListeners()
    }

    /**
     * bind click and others view listeners here
     */
    private fun bindListeners() {

        // Tapping the title opens the mini profile for playerId with no extra arguments.
        tvTitle.setOnClickListener {

            // open profile mini here
            Utils.openMiniProfile(this, playerId, null, null)

        }

        // Toggles on the current isBlock flag: a blocked player is unblocked straight away,
        // otherwise a confirmation dialog comes before blocking. The block menu item applies the
        // same rule.
        btnBlockUser.setOnClickListener {

            if (playerLastChat?.isBlock == 1) {

                unblockUser()

            } else
                showBlockUserDialog()

        }

        btnUnBlock.setOnClickListener {

            unblockUser()

        }

        btnAccept.setOnClickListener {

            acceptRequest()

        }

        btnViewProfile.setOnClickListener {

            openPlayerProfile()

        }

        btnDelete.setOnClickListener {

            showDeleteConversationDialog()

        }

        // Checks run in a fixed order: network, chat MQTT connection, blank text, then the daily
        // new-conversation limit; the first check that fails shows a toast and stops. The editor
        // is not cleared here; it is cleared by the publish-status receiver on success or when the
        // sent message comes back through onMatchChat.
        ivSend.setOnClickListener {
            if (Utils.isNetworkAvailable(this)) {

                // send message using mqtt
                if (!NorviRex.getApp().isMqttConnectedChat) {
                    Utils.showToast(this, getString(R.string.error_chat_mqtt_not_connected), Toast.LENGTH_LONG, true)
                    return@setOnClickListener
                }

                if (Utils.isEmptyString(edtChat.text.toString())) {

                    Utils.showToast(this, getString(R.string.error_chat_text_blank), Toast.LENGTH_LONG, true)
                    return@setOnClickListener
                }

                // A null adapter means no message has been shown yet, so this send opens a new
                // conversation and counts against the daily limit. The counter is raised after
                // the connection and blank-text checks, and only once until a message is shown.
                if (chatAdapter == null && !newConversationCounted) { // first time chat message or from chat list first message only
                    // The key carries the current date, so each day keeps its own count starting
                    // at 0. For example, with a limit of 10 and a stored count of 9, the send
                    // passes and 10 is stored, so the next new conversation on that same day is
                    // refused.
                    val dailyConversationCount = (PreferenceUtil.getInstance(this, AppConstants.APP_PREF))
                        .getInteger("key_daily_chat_conversation_count-" + Utils.getCurrentDate(), 0)
                    if (dailyConversationCount >= dailyConversationLimit) {
                        Utils.showToast(this, getString(R.string.error_daily_new_conversation_limit, dailyConversationLimit.toString()), Toast.LENGTH_LONG, true)
                        return@setOnClickListener
                    }

                    (PreferenceUtil.getInstance(
                        this, AppConstants.APP_PREF
                    )).putInteger("key_daily_chat_conversation_count-" + Utils.getCurrentDate(), (dailyConversationCount + 1))
                    newConversationCounted = true

                }

                // The whole ChatMessage is serialised with Gson and used as the MQTT payload.
                val gson = Gson()
                val cricketMessage = ChatMessage()
                cricketMessage.fromId = currentUserId
                cricketMessage.toId = playerId

                // Text is trimmed before sending, while the 280 counter counts the untrimmed
                // editor text.
                cricketMessage.text = edtChat.text.toString().trim()
                cricketMessage.createdDate = Utils.getCurrentDateTime()
                // This flag only describes the outgoing object. onMatchChat works out the side
                // again for every message it receives.
                cricketMessage.viewItemType = ChatMessage.CHAT_MY_MSG // Mine Chat Msg
                cricketMessage.conversationId = conversationId
                cricketMessage.deviceId = Utils.udid(this)
                cricketMessage.ipAddress = Utils.getMyIpAddress(true)
                // The topic is the app's chat prefix followed by conversationId. chatDataReceiver
                // matches incoming topics only against the prefix.
                cricketMessage.topic = NorviRex.getApp().topicChatConversation + conversationId

                // No result is returned here. chatPublishReceiver clears the editor or shows a
                // warning when a publish-status broadcast arrives.
                NorviRex.getApp().publishChatMsg(gson.toJson(cricketMessage), conversationId)
                // Analytics sits in its own try block, so a logging failure cannot undo a message
                // that is already published.
                try {
                    FirebaseHelper.getInstance(this).logEvent("final_msg_send","source",source)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            } else {
                Utils.showToast(this, getString(R.string.alert_no_internet_found), Toast.LENGTH_LONG, true)
            }
        }

        // Keeps the character counter, the send icon colour and the editor border in step with
        // whether the text holds anything besides whitespace.
        edtChat.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {

                // Shows the raw length, spaces included: "hi " gives "3/280". Text that is all
                // whitespace is then replaced by the char_count string.
                tvLimit.text = (edtChat.length()).toString() + "/280"

                // A value of "   " counts as empty here, giving the gray icon and grey border even
                // though the raw length is 3.
                if (edtChat.text.trim().isEmpty()) {
                    tvLimit.setText(R.string.char_count)
                    ivSend.setImageResource(R.drawable.ic_send_gray)
                    layChatEdit.setBackgroundResource(R.drawable.round_corner_72797f_border_trans_bg_r_22)
                } else {
                    ivSend.setImageResource(R.drawable.ic_send_green)
                    layChatEdit.setBackgroundResource(R.drawable.round_corner_14b393_border_trans_bg_r_22)
                }

            }

            // Looks at the text before the edit and resets to the empty look when that old text
            // was blank. afterTextChanged then sets the final state anyway.
            override fun beforeTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {
                if (charSequence.toString().trim().isEmpty()) {
                    tvLimit.setText(R.string.char_count)
                    ivSend.setImageResource(R.drawable.ic_send_gray)
                    layChatEdit.setBackgroundResource(R.drawable.round_corner_72797f_border_trans_bg_r_22)
                }
            }

            // Nothing to do here; the other two callbacks handle all the updates.
            override fun onTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

        })
    }

    /**
     * The caller always gets RESULT_OK with an empty Intent, whatever happened in the chat.
     */
    override fun onBackPressed() {
        Utils.hideSoftKeyboard(this)
        val data = Intent()
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * The menu is inflated again on every invalidateOptionsMenu call. The block item's title is
     * switched to the unblock text only while isBlock is 1, otherwise the title from the menu
     * resource stays.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_chat, menu)

        // Despite its name, this variable holds the block or unblock item.
        val menuItemShare = menu.findItem(R.id.action_block_user)

        if (playerLastChat != null) {
            if (playerLastChat!!.isBlock == 1) {
                menuItemShare.title = getString(R.string.menu_un_block_user)
                // The accept panel's block button gets the same unblock label, so both controls
                // agree.
                btnBlockUser.text = getString(R.string.menu_un_block_user)
            }
        }

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Every branch falls through to super, so the return value comes from the base class and not
     * from the handling done here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_profile -> openPlayerProfile()
            R.id.action_block_user -> {
                if (playerLastChat?.isBlock == 1) {
                    unblockUser()
                } else
                    showBlockUserDialog()
            }
            // Reporting first fetches the reason list from the server; the bottom sheet appears
            // only if that call returns reasons.
            R.id.action_report_user -> {
                fetchReportUserReasons()
                try {
                    FirebaseHelper.getInstance(this).logEvent("report_user_from_chat")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.action_delete -> showDeleteConversationDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Receives MQTT payloads that are relayed as local broadcasts. Only the prefix of the topic is
     * compared, so any topic starting with the app's chat conversation prefix goes to onMatchChat,
     * whatever conversation id follows it.
     */
    private val chatDataReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val topic = intent.getStringExtra("extra_topic")
            val message = intent.getStringExtra("extra_mqtt_msg")
            val myTopic = NorviRex.getApp().topicChatConversation
            if (topic!!.startsWith(myTopic)) {
                onMatchChat(message)
            }
        }
    }

    /**
     * Reacts to the publish outcome: success clears the editor, and failure or a missing status
     * shows a warning bar while keeping the typed text.
     */
    private val chatPublishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val status = intent.getBooleanExtra("extra_status", false)
            if (status) {
                edtChat.setText("")
            } else {
                showBottomWarningBar(getString(R.string.error_msg_not_sent))
            }
        }
    }

    /**
     * Requests the next older page only when the first page has loaded, no click-triggered load is
     * running, and the last response reports a next page. In every other case the adapter's
     * load-more is ended after a 1.5 second delay.
     */
    override fun onLoadMoreRequested() {
        if (!loadingMore && loaded) {
            if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {
                // Both values are taken from the previous response and passed back unchanged to
                // the next request.
                val nextPage = lastResponse!!.page.nextPage
                loadChatMessages(nextPage, lastResponse!!.page.datetime)
                return
            }
        }

        Handler().postDelayed({ onLoadMoreEnd() }, 1500)
    }

    /**
     * loaded becomes true only on the path where the first history page has already created
     * chatAdapter.
     */
    private fun onLoadMoreEnd() {
        if (loaded) {
            chatAdapter!!.loadMoreEnd(true)
        }
    }

    /**
     * The whole resume body is wrapped, so a failure while registering is only printed and the
     * screen stays open.
     */
    override fun onResume() {
        try{
            super.onResume()

            // Register receivers for chat messages and publish status
            LocalBroadcastManager.getInstance(this).registerReceiver(
                chatDataReceiver,
                IntentFilter("intent_filter_mqtt_data")
            );

            LocalBroadcastManager.getInstance(this).registerReceiver(
                chatPublishReceiver,
                IntentFilter("intent_filter_mqtt_publish_notify")
            )

            // The subscription waits 2000 ms. If onPause comes before then, it removes the
            // callback and no subscribe happens.
            subscribeHandler.postDelayed({

                // subscribe to chat topic
                subscribeChatMqtt()

            }, 2000)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Without an active chat MQTT connection, this starts one for this conversation and user. With
     * a connection already up, it only subscribes to the conversation.
     */
    private fun subscribeChatMqtt() {

        if (!NorviRex.getApp().isMqttConnectedChat)
            NorviRex.getApp().initialiseMqttChat(true, conversationId, currentUserId.toLong())
        else NorviRex.getApp().subscribeChatConversation(conversationId)
    }

    /**
     * Mirrors onResume in reverse: the pending subscribe is dropped, both receivers are
     * unregistered, and the chat MQTT session for this conversation is disconnected.
     */
    override fun onPause() {
        try{
            super.onPause()
            subscribeHandler.removeCallbacksAndMessages(null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(chatDataReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(chatPublishReceiver);

            NorviRex.getApp().disconnectMqttChat(conversationId, currentUserId.toLong())

        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Turns one MQTT payload into a ChatMessage, tags its content type and side, appends it to the
     * list and scrolls to the end. The first message on an empty screen also triggers
     * updateChatViewState with notification enabled.
     */
    fun onMatchChat(message: String?) {
        Logger.d("chatObject $message")
        try {
            // The payload is parsed as a JSONObject and then re-serialised for Gson, so a
            // malformed payload raises the JSONException caught at the end.
            val chatObject = JSONObject(message)
            val gson = Gson()
            val match = gson.fromJson(chatObject.toString(), ChatMessage::class.java)

            // check chat message type
            // check string has mobile number
            val stringValue = match.text!!.split(" ")
            // The first matching rule wins: whole text as a phone number, a number inside several
            // words, whole text as an email, an email inside several words, a URL inside several
            // words, then the whole text as a URL. Texts of one word skip the multi-word rules,
            // and a text matching none keeps the chatMessageType it arrived with.
            if (Utils.isValidMobileNumber(match.text!!)) {
                match.chatMessageType = "MOBILE_NUMBER"
            } else if (stringValue.size > 1 && Utils.stringHasNumber(stringValue)) {
                match.chatMessageType = "MOBILE_NUMBER"
            } else if (Utils.isEmailValid(match.text!!)) {
                match.chatMessageType = "EMAIL_ADDRESS"
            } else if (stringValue.size > 1 && Utils.stringHasEmail(stringValue)) {
                match.chatMessageType = "EMAIL_ADDRESS"
            } else if (stringValue.size > 1 && Utils.stringHasUrl(stringValue)) {
                match.chatMessageType = "WEBSITE"
            } else if (Utils.isWebUrl(match.text!!)) {
                match.chatMessageType = "WEBSITE"
            }
            // A missing sender counts as the other player. An own message also sets isAccept to 1,
            // which updateChatViewState reads when the first message appears.
            if (match.fromId == null || match.fromId != currentUserId) {
                match.viewItemType = ChatMessage.CHAT_OTHER_MSG // others chat

            } else {
                playerLastChat?.isAccept = 1
                match.viewItemType = ChatMessage.CHAT_MY_MSG // mine
            }


            // The first live message creates the adapter over messages, and later messages are
            // appended through the adapter. Both paths hide the empty view.
            if (chatAdapter == null) {
                messages.add(match)
                chatAdapter = ChatAdapter(this, messages, playerLastChat)
                recycleChat.adapter = chatAdapter
                emptyViewVisibility(false, "")
            } else {
                chatAdapter!!.addData(match)
                emptyViewVisibility(false, "")
            }

            // reset editor
            if (match.fromId == NorviRex.getApp().currentUser.userId)
                // Clears the editor when the user's own message comes back, compared with the
                // app's current user id, which is the same value initData stores in currentUserId.
                edtChat.setText("")

            // Counts exactly 1 after the first live message created the adapter over an empty
            // list. That is the only call that passes true and may notify the opponent.
            if (messages.size == 1)
                updateChatViewState(true)

            // Jumps to the last adapter position so the newest message is visible.
            recycleChat.scrollToPosition(chatAdapter!!.itemCount - 1)

        } catch (e: JSONException) {
            e.printStackTrace()

        }
    }

    /**
     * Initialise data for chat activity here
     */
    private fun initData() {
        // Configured daily limit from preferences, falling back to 10 when nothing is stored.
        dailyConversationLimit = (PreferenceUtil.getInstance(this, AppConstants.APP_PREF)).getInteger("pref_key_config__daily_chat_conversation_limit", 10)
        currentUserId = NorviRex.getApp().currentUser.userId
        // With extra_player, playerId, name and flags come straight from the parcel and the menu
        // is rebuilt to show the right block title. Without it, only the int "playerId" extra is
        // read, and loadPlayerProfile fills playerLastChat later.
        if (intent.hasExtra("extra_player")) {
            playerLastChat = intent.extras?.getParcelable("extra_player")
            playerId = playerLastChat?.playerId!!
            tvTitle.text = playerLastChat?.name
            invalidateOptionsMenu()
        } else
            playerId = intent.extras!!.getInt("playerId")

        // Optional text placed in the editor, which also runs the TextWatcher and updates the
        // counter and icon.
        if (intent.hasExtra("extra_message"))
            edtChat.setText(intent.extras?.getString("extra_message") ?: "")

        if (intent.hasExtra("isFromSource")){
            source = intent.extras?.getString("isFromSource").toString()
        }

        // generate conversation id
        conversationId = Utils.getConversationId(playerId, currentUserId)

        // stackFromEnd anchors the list to the bottom, so the newest messages show first and older
        // pages grow upward.
        val layoutManager = LinearLayoutManager(this)
        layoutManager.stackFromEnd = true

        recycleChat.layoutManager = layoutManager

        // Child clicks on a message text act on its chatMessageType, and long clicks on the user's
        // own messages offer deletion.
        recycleChat.addOnItemTouchListener(object : OnItemClickListener() {

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view?.id == com.norvirex.andhra.R.id.tvMsg) {
                    val message = chatAdapter?.data?.get(position)!!
                    val stringValue = message.text!!.split(" ")
                    if (!Utils.isEmptyString(message.chatMessageType)) {
                        // Multi-word messages have the number extracted by Utils, and a
                        // single-word message is dialled as it stands. ACTION_DIAL only opens the
                        // dialer with the number filled in, and any failure to start it shows an
                        // unsupported-device error bar.
                        if (message.chatMessageType == "MOBILE_NUMBER") {
                            try {

                                val intent: Intent = if (stringValue.size > 1) {
                                    val number = Utils.getStringNumber(stringValue)
                                    Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
                                } else
                                    Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + message.text))

                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                showBottomErrorBar(getString(R.string.error_device_not_supported))
                            }
                        } else if (message.chatMessageType == "EMAIL_ADDRESS") {
                            // As with numbers, a multi-word message has the address extracted
                            // first, otherwise the whole text is used as the address.
                            if (stringValue.size > 1) {
                                val address = Utils.getStringEmailAddress(stringValue)
                                Utils.emailIntent(this@ChatActivity, address, "", "")
                            } else
                                Utils.emailIntent(this@ChatActivity, message.text!!, "", "")
                        } else if (message.chatMessageType == "WEBSITE") {
                            var url = ""

                            // The URL is extracted from multi-word text, and a single-word message
                            // is used whole.
                            url = if (stringValue.size > 1)
                                Utils.getStringWebUrl(stringValue)
                            else
                                message.text!!

                            if (!url.lowercase().contains("http://") && !url.lowercase().contains("https://")) {
                                url = "http://$url"
                            }
                            Utils.openDefaultAppBrowser(this@ChatActivity, url)
                        }
                    }
                }
            }

            // Deletion is offered only for messages sent by the current user that have a non-empty
            // id and an isDeleted value of 0.
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemLongClick(adapter, view, position)
                val message = chatAdapter?.data?.get(position)

                if (message != null && message.fromId == currentUserId) {
                    if (!Utils.isEmptyString(message.id!!)) {
                        // only own messages that are not deleted yet can be deleted
                        if (message.isDeleted == 0) {
                            showDeleteMessageDialog(message.id!!, position)
                        }
                    }
                }
            }

            // Plain item taps are ignored.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
            }
        })

        // Order matters: history is loaded only once playerLastChat exists, either from the intent
        // or through the profile call, which then starts loadChatMessages itself.
        if (playerLastChat != null) loadChatMessages(null, null)
        else loadPlayerProfile()
    }

    /**
     * Method used for open player profile activity from kotlin
     */
    private fun openPlayerProfile() {
        // Opens the full profile for playerId with a slide transition, then logs an analytics
        // event in its own try block.
        val intent = Intent(this, PlayerProfileActivity::class.java)
        intent.putExtra("playerId", playerId)
        startActivity(intent)
        Utils.activityChangeAnimationSlide(this, true)
        try {
            FirebaseHelper.getInstance(this).logEvent("view_user_profile_chat")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Method used for show notification nudge dialog from kotlin
     *
     */
    private fun showNotificationNudgeDialog() {
        // The negative button stores the current time under the nudge preference key and closes
        // the chat screen. The positive button opens the notification settings and keeps the
        // screen open.
        val listener = View.OnClickListener { view ->
            Intent()
            when (view.id) {
                com.norvirex.andhra.R.id.btnNegative -> {
                    (PreferenceUtil.getInstance(this, AppConstants.APP_PREF)).putLong("key_last_notification_dialog_nudge_time", System.currentTimeMillis())
                    Utils.finishActivityBottom(this)
                }
                com.norvirex.andhra.R.id.btnPositive -> {
                    Utils.startNotiSettingsScreen(this)
                    try {
                        FirebaseHelper.getInstance(this).logEvent("turn_on_noti_chat")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // Shows the custom permission-style alert with the nudge icon, title, message and both
        // button labels. Handling of the taps is left to the listener above.
        Utils.ShowPermissionAlertCustom(
            this, R.drawable.ic_notification_nudge,
            getString(R.string.get_notified), getString(R.string.notification_nudge_msg_from_chat), getString(R.string.sure), getString(R.string.not_now), listener
        )
    }

    /**
     * Method used for update and show chat view state related to view data for accept reject view state and request and chat view or blocked view from kotlin
     *
     */
    private fun updateChatViewState(sendNotification: Boolean) {
        // The first matching branch wins, in this order: own request waiting for the opponent,
        // incoming request not yet accepted, blocked by the opponent, blocked by me, then normal
        // chat. For example, isAccept=1, isAcceptByOpponent=0 and isBlock=1 takes the first
        // branch. A null playerLastChat fails every comparison and ends in the normal chat branch.
        if (playerLastChat?.isAccept == 1 && playerLastChat?.isAcceptByOpponent == 0) {
            layChat.visibility = View.GONE
            tvInfo.visibility = View.VISIBLE
            Utils.hideSoftKeyboard(this)

            // send push notification to opponent when msg send
            if (sendNotification) {

                if (playerLastChat?.isVerified == 0) {

                    sendSmsToUnverifiedUser()

                } else
                    sendChatNotification()
            }
        } else if (playerLastChat?.isAccept == 0 && playerLastChat?.isAcceptByOpponent == 0) {

            // An incoming request that is not yet accepted hides both the input and the info text
            // and shows the accept, block and profile panel.
            layChat.visibility = View.GONE
            tvInfo.visibility = View.GONE

            // accept, block, report view
            showAcceptRequestView()
            Utils.hideSoftKeyboard(this)

        } else if (playerLastChat?.isBlockByOpponent == 1) {
            // Being blocked by the opponent shows only the fixed block message; the unblock
            // controls stay hidden because the user cannot lift this block.
            layChat.visibility = View.GONE
            layAcceptButtons.visibility = View.GONE
            layRequestView.visibility = View.GONE

            tvUnblockInfo.visibility = View.GONE
            btnUnBlock.visibility = View.GONE

            tvInfo.visibility = View.VISIBLE
            tvInfo.setText(R.string.block_user_msg)
            Utils.hideSoftKeyboard(this)

        } else if (playerLastChat?.isBlock == 1) {

            // Blocking by the user shows the unblock text and button. unblockUser later clears
            // isBlock and calls this method again.
            layChat.visibility = View.GONE
            layAcceptButtons.visibility = View.GONE
            layRequestView.visibility = View.GONE

            tvUnblockInfo.visibility = View.VISIBLE
            btnUnBlock.visibility = View.VISIBLE
            tvUnblockInfo.setText(R.string.unblock_user_msg)
            Utils.hideSoftKeyboard(this)

        } else {

            tvUnblockInfo.visibility = View.GONE
            btnUnBlock.visibility = View.GONE

            layAcceptButtons.visibility = View.GONE
            layRequestView.visibility = View.GONE

            tvInfo.visibility = View.GONE
            layChat.visibility = View.VISIBLE

        }

        // Rebinds every row after the panel change.
        chatAdapter?.notifyDataSetChanged()
    }

    /**
     * Method used for send sms to unverified user from kotlin
     *
     */
    private fun sendSmsToUnverifiedUser() {
        // Asks the server to text the unverified opponent. The result is only logged, and a
        // failure is not shown to the user.
        ApiCallManager.enqueue(
            "left_team",
            NorviRex.apiClient.sendSMSToUnverifiedUser(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                playerId
            ), object : CallbackAdapter() {
                override fun onApiResponse(t: ErrorResponse?, response: BaseResponse?) {
                    if (t != null) {
                        // error
                        Logger.d("err $t")
                        return
                    }
                    val json = response!!.data as JsonObject
                    Logger.d("JSON $json")
                }
            })

    }

    /**
     * Method used for send notification chat to opponent from kotlin
     */
    private fun sendChatNotification() {
        // Asks the server to push a chat notification from the current user to playerId. On
        // success the notification nudge dialog appears when Utils.isNotificationNudge allows it.
        val progressDialog = Utils.showProgress(this, true)
        val body = JsonObject()
        body.addProperty("from_player_id", currentUserId)
        body.addProperty("to_player_id", playerId)

        ApiCallManager.enqueue(
            "left_team",
            NorviRex.apiClient.sendChatNotification(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                body
            ), object : CallbackAdapter() {
                override fun onApiResponse(t: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(progressDialog)
                    if (t != null) {
                        // error
                        Logger.d("err $t")
                        showBottomErrorBar(t.message)
                        return
                    }
                    val json = response!!.data as JsonObject
                    Logger.d("JSON $json")
                    if (Utils.isNotificationNudge(this@ChatActivity)) {
                        showNotificationNudgeDialog()
                    }
                }
            })
    }

    /**
     * accept request here
     */
    private fun acceptRequest() {
        // On success the accept panel is swapped for the chat input and both accept flags are set
        // to 1 locally. A later updateChatViewState call then lands in the normal chat branch.
        val progressDialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue(
            "left_team",
            NorviRex.apiClient.acceptChatRequest(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                playerId
            ), object : CallbackAdapter() {
                override fun onApiResponse(t: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(progressDialog)
                    if (t != null) {
                        // error
                        Logger.d("err $t")
                        showBottomErrorBar(t.message)
                        return
                    }
                    val json = response!!.data as JsonObject
                    Logger.d("JSON $json")
                    try {
                        layAcceptButtons.visibility = View.GONE
                        layRequestView.visibility = View.GONE
                        layChat.visibility = View.VISIBLE

                        // set values
                        playerLastChat?.isAccept = 1
                        playerLastChat?.isAcceptByOpponent = 1

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Method used for show accept / reject / block view
     *
     */
    private fun showAcceptRequestView() {

        // Shows the request panel and fills in the button label, the player's name and the profile
        // photo from playerLastChat.
        layAcceptButtons.visibility = View.VISIBLE
        layRequestView.visibility = View.VISIBLE

        // set block & un block button text and user info
        btnBlockUser.text = if (playerLastChat?.isBlock == 1) getString(R.string.unblock_user) else getString(R.string.block_user)

        tvPlayerName.text = playerLastChat?.name

        Utils.setImageFromUrl(this, playerLastChat?.profilePhoto, imgPlayerLogo, false, false, -1, false, null, "m", "user_profile/")
    }

    /**
     * block chat for perticaular player
     *
     */
    private fun blockUser() {
        // On success the server's "message" is shown as a toast and the screen finishes with
        // RESULT_OK. No local flags are changed, since the activity closes.
        try {
            FirebaseHelper.getInstance(this).logEvent("block_user_from_chat")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val progressDialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue(
            "left_team",
            NorviRex.apiClient.blockUser(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                playerId
            ), object : CallbackAdapter() {
                override fun onApiResponse(t: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(progressDialog)
                    if (t != null) {
                        // error
                        Logger.d("err $t")
                        showBottomErrorBar(t.message)
                        return
                    }
                    val json = response!!.jsonObject
                    Logger.d("JSON $json")
                    try {
                        // show toast message and finish activity
                        Utils.showToast(this@ChatActivity, json.optString("message"), 2, true)
                        setResult(RESULT_OK)
                        finish()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Method used for show show block user dialog from kotlin
     *
     */
    private fun showBlockUserDialog() {

        // Only the dialog's action button starts the block call; other taps are left to the dialog
        // helper.
        val listener = View.OnClickListener { view ->
            when (view.id) {
                com.norvirex.andhra.R.id.btnAction -> {
                    blockUser()
                }
            }
        }

        Utils.showAlertNew(this, getString(R.string.block_user), getString(R.string.alert_msg_block_chat), "", true, 1, getString(R.string.btn_block), getString(R.string.btn_cancel), listener, false)
    }

    /**
     * Method used for unblock chat for perticular player
     *
     */
    private fun unblockUser() {

        // Uses its own "unblock-user" tag. On success isBlock is cleared, the menu is rebuilt with
        // the block title, and the panels are refreshed without sending any notification.
        val progressDialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue(
            "unblock-user",
            NorviRex.apiClient.unBlockUser(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                playerId
            ), object : CallbackAdapter() {
                override fun onApiResponse(t: ErrorResponse?, response: BaseResponse?) {

                    Utils.hideProgress(progressDialog)
                    if (t != null) {
                        // error
                        Logger.d("err $t")
                        showBottomErrorBar(t.message)
                        return
                    }
                    val json = response!!.data as JsonObject
                    Logger.d("JSON $json")
                    try {
                        // With no player data loaded, a successful unblock only hides the progress
                        // dialog.
                        if (playerLastChat != null) {
                            playerLastChat?.isBlock = 0

                            invalidateOptionsMenu()
                            updateChatViewState(false)
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })

    }

    /**
     * Method used for show / hide empty view
     *
     * @param isVisible
     * @param label
     */
    fun emptyViewVisibility(isVisible: Boolean, label: String) {
        // Hiding only changes visibility. Showing also resets the white background and blank-chat
        // image, writes the label into tvDetail and hides the title text.
        if (!isVisible) layoutEmptyView.visibility = View.GONE
        else {
            layoutEmptyView.visibility = View.VISIBLE
            layoutEmptyView.setBackgroundResource(R.color.white)
            layoutEmptyView.findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.chat_blank_stat)
            val tvDetail = layoutEmptyView.findViewById<TextView>(R.id.tvDetail)
            tvDetail.text = label
            layoutEmptyView.findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
        }
    }

    /**
     * Method used for fetch report user
     */
    private fun fetchReportUserReasons() {
        // Each entry of "reasons" becomes an unchecked FilterModel whose id comes from "value" and
        // whose name comes from "title". A missing or empty array shows nothing, not even an
        // error.
        val progressDialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue(
            "getReportUserReasons",
            NorviRex.apiClient.getReportUserReasons(Utils.udid(this), NorviRex.getApp().accessToken), object : CallbackAdapter() {
                override fun onApiResponse(t: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(progressDialog)
                    if (t != null) {
                        // error
                        Logger.d("err $t")
                        showBottomErrorBar(t.message)
                        return
                    }

                    try {
                        val jsonObjectNew = response?.jsonObject
                        Logger.d("getReportUserReasons $jsonObjectNew")

                        val reasonArray = jsonObjectNew?.optJSONArray("reasons")
                        val filterList = ArrayList<FilterModel>()

                        if (reasonArray != null && reasonArray.length() > 0) {
                            for (i in 0 until reasonArray.length()) {
                                val item = FilterModel()
                                item.id = reasonArray.optJSONObject(i).optString("value")
                                item.name = reasonArray.optJSONObject(i).optString("title")
                                item.isCheck = false
                                filterList.add(item)
                            }
                        }

                        if (filterList.size > 0) {

                            // The sheet gets the header and footer texts from the response, the
                            // REPORT_CHAT_USER content type and playerId as the reported user.
                            val bottomSheet = DeleteReasonBottomSheetFragmentKt.newInstance()
                            bottomSheet.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                            bottomSheet.title = jsonObjectNew?.optString("header_title")
                            bottomSheet.description = jsonObjectNew?.optString("header_description")
                            bottomSheet.footerText = jsonObjectNew?.optString("footer_title")
                            bottomSheet.contactNumber = jsonObjectNew?.optString("footer_contact_no")
                            bottomSheet.errorMsg = jsonObjectNew?.optString("error_message")
                            bottomSheet.contentType = "REPORT_CHAT_USER"
                            bottomSheet.reportUserId = playerId
                            bottomSheet.listData = filterList
                            bottomSheet.isCancelable = true
                            bottomSheet.show(supportFragmentManager, "fragment_alert")
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            })
    }

    /**
     * Load player chat message here
     */
    private fun loadChatMessages(page: Long?, datetime: Long?) {

        // progress is shown only for the first page
        var progressDialog: Dialog? = null
        if (page == null) progressDialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue(
            "get_user_chat", NorviRex.apiClient.getPlayerChatListMessages(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                conversationId, page, datetime, 15
            ), object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                    if (page == null) Utils.hideProgress(progressDialog)
                    // A failed request shows the server message in the empty view and picks the
                    // input panel from the daily count. For example, with a limit of 10 and a
                    // count of 10, the input is hidden and the limit text is shown. loaded is not
                    // set on this path.
                    if (errorResponse != null) {
                        // error
                        Logger.d("err $errorResponse")
                        loadingMore = false
                        emptyViewVisibility(true, errorResponse.message)

                        // get limit
                        val dailyConversationCount = (PreferenceUtil.getInstance(this@ChatActivity, AppConstants.APP_PREF)).getInteger("key_daily_chat_conversation_count-" + Utils.getCurrentDate(), 0)
                        Logger.d("dailyConversationCount $dailyConversationCount")
                        if (dailyConversationCount >= dailyConversationLimit) {
                            tvInfo.text = getString(R.string.error_daily_new_conversation_limit, dailyConversationLimit.toString())

                            layChat.visibility = View.GONE
                            tvInfo.visibility = View.VISIBLE
                        } else {
                            tvInfo.visibility = View.GONE
                            layAcceptButtons.visibility = View.GONE
                            layRequestView.visibility = View.GONE

                            layChat.visibility = View.VISIBLE
                        }
                        return
                    }

                    try {
                        layChat.visibility = View.VISIBLE
                        // Stored before parsing, so the page block of this response drives the
                        // next older request and the header removal below.
                        lastResponse = response
                        // A response without a data array changes nothing besides lastResponse and
                        // showing the input.
                        val data = response!!.jsonArray
                        if (data != null) {
                            Logger.d("JSON DATA CHAT $data")
                            val list = ArrayList<ChatMessage>()

                            val gson = Gson()
                            for (i in 0 until data.length()) {
                                val match = gson.fromJson(data.getJSONObject(i).toString(), ChatMessage::class.java)

                                // The side is decided by the recipient here: with playerId 42, a
                                // message with toId 42 is mine and any other toId is the other
                                // player's. onMatchChat uses the sender id instead.
                                if (match.toId != null && match.toId == playerId) {
                                    match.viewItemType = ChatMessage.CHAT_MY_MSG // Mine
                                } else {
                                    match.viewItemType = ChatMessage.CHAT_OTHER_MSG // others chat
                                }

                                // set chat msg type (mobile number, website, email address etc)
                                val stringValue = match.text!!.split(" ")
                                if (Utils.isValidMobileNumber(match.text!!)) {
                                    match.chatMessageType = "MOBILE_NUMBER"
                                } else if (stringValue.size > 1 && Utils.stringHasNumber(stringValue)) {
                                    match.chatMessageType = "MOBILE_NUMBER"
                                } else if (Utils.isEmailValid(match.text!!)) {
                                    match.chatMessageType = "EMAIL_ADDRESS"
                                } else if (stringValue.size > 1 && Utils.stringHasEmail(stringValue)) {
                                    match.chatMessageType = "EMAIL_ADDRESS"
                                } else if (stringValue.size > 1 && Utils.stringHasUrl(stringValue)) {
                                    match.chatMessageType = "WEBSITE"
                                } else if (Utils.isWebUrl(match.text!!)) {
                                    match.chatMessageType = "WEBSITE"
                                }
                                list.add(match)
                            }

                            // The first page creates the adapter over messages. When the response
                            // carries page data, a tappable load-more header is added in flow
                            // mode.
                            if (chatAdapter == null) {
                                messages.addAll(list)
                                chatAdapter = ChatAdapter(this@ChatActivity, messages, playerLastChat)
                                recycleChat.adapter = chatAdapter

                                if (lastResponse == null || lastResponse!!.hasPage()) {
                                    val loadMoreView = createLoadMoreView(0, View.OnClickListener { view -> onLoadMoreClick(view) }
                                    )
                                    // deleteChatForUser reads this flag and shifts its notify
                                    // position by one while the header counts as a row.
                                    chatAdapter?.setHeaderViewAsFlow(true)
                                    chatAdapter!!.addHeaderView(loadMoreView)

                                }
                                // History loads never notify the opponent, so false is passed
                                // here.
                                updateChatViewState(false)

                            } else {

                                // Older messages go at index 0, above the ones already shown. A
                                // nextPage of 0 in the response then removes the header, since no
                                // older page is left to request.
                                chatAdapter?.addData(0, list)
                                chatAdapter!!.loadMoreComplete()

                                if (lastResponse != null) {
                                    if (lastResponse!!.hasPage()) {
                                        if (lastResponse!!.page.nextPage == 0L) {
                                            chatAdapter?.setHeaderViewAsFlow(false)
                                            chatAdapter!!.removeAllHeaderView()
                                        }
                                    }
                                }

                            }

                            // Set even when the page is empty. A first page with no rows builds an
                            // empty adapter and shows the blank-chat empty view.
                            loaded = true
                            if (messages.size == 0) emptyViewVisibility(true, getString(R.string.empty_chat_msg_blank))
                            loadingMore = false
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })

    }

    /**
     * A header tap loads the next older page only when the first page has loaded, nothing is
     * loading and a next page exists. loadingMore is set first to block repeat requests. Any other
     * tap, including one while a page is still loading, removes the header.
     */
    private fun onLoadMoreClick(v: View) {
        if (!loadingMore && loaded) {
            if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {
                loadingMore = true
                loadChatMessages(lastResponse!!.page.nextPage, lastResponse!!.page.datetime)
                return
            }
        }
        // Flow mode is turned off before removal, so deleteChatForUser stops adding one to
        // positions.
        chatAdapter?.setHeaderViewAsFlow(false)
        chatAdapter!!.removeHeaderView(v)
    }

    /**
     * Inflates with the list's parent only for layout parameters; attachToRoot false leaves the
     * adapter to place the view as a header.
     */
    private fun createLoadMoreView(type: Int, listener: View.OnClickListener): View {
        val layoutInflater = layoutInflater
        return layoutInflater.inflate(R.layout.raw_load_more_chat_view, recycleChat.parent as ViewGroup, false).also {
            it.setOnClickListener(listener)
        }
    }

    override fun onStop() {
        // Only history requests are cancelled here; block, delete and notification calls use other
        // tags and still deliver their callbacks.
        ApiCallManager.cancelCall("get_user_chat")
        // A cancelled older-page request never answers, so the header can load it again.
        loadingMore = false
        super.onStop()
    }

    /**
     * Load player profile
     *
     * In case player profile pass from intent extra then no need to call this method
     *
     */
    private fun loadPlayerProfile() {

        // Used when the intent had no player parcel. On success the parsed ChatUserMessage becomes
        // playerLastChat, the title and menu are refreshed, and then the first history page is
        // requested. On error it only logs, so neither the title nor the messages load.
        ApiCallManager.enqueue("get_player_profile_mini", NorviRex.apiClient.getPlayerChatSingleConversation(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                playerId
            ), object : CallbackAdapter() {

            override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {

                if (errorResponse != null) {
                    // error
                    Logger.d("err $errorResponse")
                    return
                }
                try {
                    val json = response!!.jsonObject
                    Logger.d("getPlayerProfileApi $json")
                    val gson = Gson()
                    playerLastChat = gson.fromJson(json.toString(), ChatUserMessage::class.java)

                    tvTitle.text = playerLastChat?.name
                    invalidateOptionsMenu()

                    loadChatMessages(null, null)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Method used for for delete message for perticular user
     *
     * @param messageId
     * @param position
     */
    private fun deleteChatForUser(messageId: String, position: Int) {

        // On success the message is marked deleted locally, not removed, so the row stays and is
        // redrawn. With the header in flow mode, row 3 is notified as 4.
        val progressDialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue(
            "left_team",
            NorviRex.apiClient.deletePlayerChat(
                Utils.udid(this),
                NorviRex.getApp().accessToken, messageId, conversationId
            ), object : CallbackAdapter() {
                override fun onApiResponse(t: ErrorResponse?, response: BaseResponse?) {

                    Utils.hideProgress(progressDialog)
                    if (t != null) {
                        // error
                        Logger.d("err $t")
                        showBottomErrorBar(t.message)
                        return
                    }
                    val json = response!!.data as JsonObject
                    Logger.d("JSON $json")
                    try {
                        val message = chatAdapter?.data?.get(position)!!
                        message.isDeleted = 1

                        if (chatAdapter?.isHeaderViewAsFlow!!)
                            chatAdapter!!.notifyItemChanged( (position + 1))
                        else chatAdapter!!.notifyItemChanged(position)

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Method used for show delete chat msg here
     *
     * @param messageId
     * @param position
     */
    private fun showDeleteMessageDialog(messageId: String, position: Int) {

        // Only the dialog's action button deletes, passing along the id and adapter position
        // captured at long-click time.
        val listener = View.OnClickListener { view ->
            when (view.id) {
                com.norvirex.andhra.R.id.btnAction -> {
                    deleteChatForUser(messageId, position)
                }
            }
        }

        Utils.showAlertNew(this, getString(R.string.delete_message), getString(R.string.alert_msg_delete_message), "", true, 1, getString(R.string.btn_delete), getString(R.string.btn_cancel), listener, false)
    }

    /**
     * Method used for show delete conversation blank dialog
     *
     */
    private fun showDeleteConversationDialog() {

        // Only the dialog's action button deletes the conversation; the "no" button just closes
        // the dialog.
        val listener = View.OnClickListener { view ->
            when (view.id) {
                com.norvirex.andhra.R.id.btnAction -> {
                    deleteConversationForUser()
                }
            }
        }

        Utils.showAlertNew(this, getString(R.string.delete_conversation), getString(R.string.alert_msg_delete_conversation), "", true, 1, getString(R.string.btn_delete), getString(R.string.btn_no_do_not), listener, false)
    }

    /**
     * Method used for delete conversation for perticular user here
     *
     */
    private fun deleteConversationForUser() {

        // On success the list is emptied, the adapter is dropped and the new-conversation flag is
        // cleared, then the first page is loaded again. The old adapter stays attached to the list
        // until that reload sets a new one.
        val progressDialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue(
            "left_team",
            NorviRex.apiClient.deletePlayerConversation(
                Utils.udid(this),
                NorviRex.getApp().accessToken, conversationId
            ), object : CallbackAdapter() {
                override fun onApiResponse(t: ErrorResponse?, response: BaseResponse?) {

                    Utils.hideProgress(progressDialog)
                    if (t != null) {
                        // error
                        Logger.d("err $t")
                        showBottomErrorBar(t.message)
                        return
                    }
                    val json = response!!.data as JsonObject
                    Logger.d("JSON $json")
                    try {

                        messages.clear()
                        chatAdapter = null
                        // Clearing this flag lets the send handler count a new conversation again
                        // as long as chatAdapter is still null.
                        newConversationCounted = false

                        // Reload chat message
                        loadChatMessages(null, null)

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }
}
