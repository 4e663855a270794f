/*
 * Shows the user's phone contacts in a follow tab and an invite tab once the server has them, or
 * an empty state with an import button when the server check fails. Importing asks for
 * READ_CONTACTS, gets the contact list from KontactPicker, uploads it, and reports each step as an
 * in-app broadcast on "intent_sync_contact_broadcast". The inner SyncReceiver passes each
 * broadcast to handleSyncStatus, which updates the progress views and builds the pager on
 * "completed". The flags isContactsProcessed and isServiceRunning are shared by the options menu
 * and the status handler. Removing contacts clears them and returns the screen to the empty state.
 */
package com.norvirex.norvirex.user

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.SplashActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.UploadContactRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.deepakkumardk.kontactpickerlib.KontactPicker
import com.deepakkumardk.kontactpickerlib.model.MyContacts
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_team_selection.*

class ConnectionsActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener {

    // A null adapter means the pager has not been built. setPagerAdapter builds it once, and
    // removeUploadedContacts sets it back to null so the next build makes fresh fragments.
    internal var adapter: CommonPagerAdapter? = null
    // Cached fragment taken from the adapter. While it is null, initFragment looks it up again and
    // starts a data load, so setting it to null forces a reload.
    var contactsToFollowFragmentKt: ContactsFollowFragmentKt? = null
    var contactsToInviteFragmentKt: ContactsToInviteFragmentKt? = null
    internal var tabCount: Int = 0
    // Index of the tab to open first, read from the "position" extra with 0 as the default.
    internal var position: Int = 0
    var syncReceiver: SyncReceiver? = null
    // Becomes true when the server check succeeds or an upload completes, and false after removal.
    // It picks the branch in handleSyncStatus and controls menu visibility. It starts as false and
    // is only ever set to true or false, so the `!!` reads never see null.
    var isContactsProcessed: Boolean? = false
    // Becomes true when a sync starts or any status broadcast arrives, and false on "completed" or
    // "error". It hides the delete item while set.
    var isServiceRunning: Boolean? = false
    // Source tag sent with analytics events. It stays "" unless the intent carries the extra.
    var isFromSource: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(toolbar)
        title = getString(R.string.title_find_friends)
        // The spinner is shown while the initial server check is pending.
        rtlProgress.visibility = View.VISIBLE

        tvToolBarTitle.text = getString(R.string.title_find_friends)

        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        initFromIntent()
    }


    fun initFromIntent() {
        if (intent != null && intent.hasExtra("isFromSource"))
            // getString falls back to "" when the key is absent. The safe call yields null only
            // when the intent has no extras bundle.
            isFromSource = intent.extras?.getString("isFromSource", "")

        var preferenceUtil: PreferenceUtil = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
        // Clears the notification flag on entry. onPause sets it again depending on whether
        // SyncContactsIntentService is running.
        preferenceUtil.putBoolean("is_required_send_notification", false)

        checkUploadedContacts()

        try {
            // Analytics failures are caught so they cannot stop the screen from loading.
            FirebaseHelper.getInstance(this).logEvent("find_friends_landing_page_visit", "source", isFromSource)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun checkUploadedContacts() {
        // Every error, including a network failure, is handled the same way: the empty state with
        // a "find my contacts" button. A success marks contacts as processed and builds the tabs.
        ApiCallManager.enqueue("checkUserUploadContacts", NorviRex.apiClient.checkUserUploadContacts(Utils.udid(this), NorviRex.getApp().accessToken), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (error != null) {
                    Logger.d("checkUserUploadContacts err $error")
                    showEmptyView(true)
                    layoutNoInternet.visibility = View.GONE
                    tabLayout.visibility = View.GONE
                    btnCreateTeam.visibility = View.VISIBLE
                    val parameter = collapsing_toolbar.layoutParams as AppBarLayout.LayoutParams
                    // Scroll flags of 0 keep the toolbar fixed while only the empty state is
                    // shown.
                    parameter.scrollFlags = 0

                    btnCreateTeam.text = getString(R.string.btn_find_my_contacts)
                    btnCreateTeam.setOnClickListener { view ->
                        onRetryClick(this@ConnectionsActivityKt, view)
                    }
                    return
                }

                try {
                    // A null response makes `!!` throw before the flag is set. The catch then
                    // swallows it, and the pager is not built.
                    Logger.d("checkUserUploadContacts ${response!!.data}")
                    isContactsProcessed = true

                    setPagerAdapter()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // When offline, the no-internet layout is shown over mainLayoutForTab, and its retry
            // goes straight to the permission request. When online, that layout is hidden and the
            // import starts.
            fun onRetryClick(activity: ConnectionsActivityKt, view: View?) {
                if (!Utils.isNetworkAvailable(activity))
                    loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.mainLayoutForTab, { view -> onNoInternetRetry(activity, view) })
                else {
                    val layoutNoInternet = activity.findViewById<View>(R.id.layoutNoInternet)
                    layoutNoInternet.visibility = View.GONE
                    requestContactsPermission()
                }
            }

            fun onNoInternetRetry(activity: ConnectionsActivityKt, view: View?) {
                requestContactsPermission()
            }

        })
    }

    // Below API 23, permissions are granted at install time, so the sync starts at once. Otherwise
    // request code 102 is used, and onRequestPermissionsResult matches that code.
    fun requestContactsPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startContactSync()
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                startContactSync()
            } else {
                requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 102)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_add_friends, menu)
        val itemSetting = menu.findItem(R.id.action_settings)
        val itemDelete = menu.findItem(R.id.action_delete)
        val itemUpdate = menu.findItem(R.id.action_update)
        // Rebuilt whenever invalidateOptionsMenu runs, so these visibilities follow the latest
        // flag values.
        itemSetting.isVisible = isContactsProcessed!!
        // Delete is shown only when contacts were processed and no import is running, so contacts
        // are not removed mid-upload.
        itemDelete.isVisible = isContactsProcessed!! && !isServiceRunning!!
        itemUpdate.isVisible = isContactsProcessed!!

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId

        // The up arrow and the back key both leave through finishWithResult. Unhandled ids fall
        // through to super and return its result.
        when (id) {
            R.id.action_delete -> deleteTeamConfirmation()
            R.id.action_update -> requestContactsPermission()
            android.R.id.home -> finishWithResult()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    fun deleteTeamConfirmation() {

        // Only a click on the dialog's R.id.btnAction view starts the removal. Any other view
        // routed to onActionButtonClick is ignored.
        Utils.showAlertNew(this, getString(R.string.remove), getString(R.string.contats_remove_msg),
                "", true, 1, getString(R.string.btn_remove), getString(R.string.btn_cancel),
                View.OnClickListener { view -> onActionButtonClick(this, view) }, false)

    }

    private fun onActionButtonClick(activity: ConnectionsActivityKt, view: View) {
        if (view.id == R.id.btnAction) {
            removeUploadedContacts()
        }
    }

    override fun onBackPressed() {
        Utils.hideSoftKeyboard(this)
        finishWithResult()
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Keeps the pager on the selected tab, loads that tab's data if it has not been loaded,
        // and refreshes the menu.
        pager.currentItem = tab!!.position
        initFragment(tab.position)
        invalidateOptionsMenu()
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }


    fun setCurrentPage(position: Int) {
        pager.currentItem = position
    }


    fun setPagerAdapter() {
        val parameter = collapsing_toolbar.layoutParams as AppBarLayout.LayoutParams
        // While the lists are shown, the toolbar scrolls away and comes back as soon as the user
        // scrolls up.
        parameter.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        collapsing_toolbar.layoutParams = parameter

        btnCreateTeam.visibility = View.GONE
        setTitle(getString(R.string.title_find_friends))
        tvToolBarTitle.text = getString(R.string.title_find_friends)
        pager.visibility = View.VISIBLE

        if (adapter == null) {

            adapter = CommonPagerAdapter(supportFragmentManager, tabLayout.tabCount)
            tabLayout.tabMode = TabLayout.MODE_FIXED
            tabLayout.visibility = View.VISIBLE
            // Fragments are added in a fixed order, follow at 0 and invite at 1, and
            // initFragment's indices rely on this order.
            adapter!!.addFragment(ContactsFollowFragmentKt(), getString(R.string.follow))
            adapter!!.addFragment(ContactsToInviteFragmentKt(), getString(R.string.invite))

            pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
            pager.adapter = adapter
            // The limit equals the page count (2), so both fragments stay alive for getFragment to
            // return.
            pager.offscreenPageLimit = adapter!!.count

            tabLayout.addOnTabSelectedListener(this)
            // Called after the adapter is set, so the tabs take their titles from the adapter.
            tabLayout.setupWithViewPager(pager)

            position = intent.getIntExtra("position", 0)
            // For example, an intent with position 1 opens the invite tab first.
            setCurrentPage(position)

        } else {
            // On a rebuild, only the cached references are cleared, so the delayed initFragment
            // reloads the current tab from the existing fragments.
            contactsToFollowFragmentKt = null
            contactsToInviteFragmentKt = null

        }

        // The menu refresh and fragment load are posted 500 ms later on the main thread, after the
        // pager has had time to attach its pages.
        Handler().postDelayed({ refreshPagerDelayed(this@ConnectionsActivityKt) }, 500)
    }

    private fun refreshPagerDelayed(activity: ConnectionsActivityKt) {
        activity.invalidateOptionsMenu()
        activity.initFragment(pager.currentItem)
    }


    // Loads data only while the cached reference is null, so reselecting a tab does not fetch
    // again. If getFragment returns null, the reference stays null and the next selection tries
    // again.
    fun initFragment(position: Int) {
        when (position) {
            0 -> if (contactsToFollowFragmentKt == null) {
                contactsToFollowFragmentKt = adapter!!.getFragment(position) as ContactsFollowFragmentKt?
                if (contactsToFollowFragmentKt != null)
                    contactsToFollowFragmentKt!!.getContactsFollow(null, null, true)
            }
            1 -> if (contactsToInviteFragmentKt == null) {
                contactsToInviteFragmentKt = adapter!!.getFragment(position) as ContactsToInviteFragmentKt?
                if (contactsToInviteFragmentKt != null)
                    contactsToInviteFragmentKt!!.getContactsInvite(null, null, true)
            }
        }
    }

    fun finishWithResult() {
        try {
            Utils.hideSoftKeyboard(this)
            // When this is the last activity in the task, SplashActivity is started so the user is
            // not dropped out of the app. RESULT_OK is set in every case.
            if (Utils.isLastActivity(this))
                startActivity(Intent(this, SplashActivity::class.java))
            setResult(Activity.RESULT_OK)
            Utils.finishActivitySlide(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startContactSync() {
        val intent = Intent()
        intent.action = "intent_sync_contact_broadcast"
        intent.putExtra("extra_status", "inProgress")
        // Any value above 0 makes handleSyncStatus show layProgress in the import-in-progress
        // view.
        intent.putExtra("extraProgress", 49)
        // Limiting the broadcast to this package, together with the non-exported receiver, keeps
        // the status messages inside the app.
        intent.setPackage(packageName)
        sendBroadcast(intent)

        KontactPicker.getAllKontactsWithUri(this) {
            val intent = Intent()
            intent.action = "intent_sync_contact_broadcast"
            intent.putExtra("extra_status", "uploading")
            intent.setPackage(packageName)
            sendBroadcast(intent)
            // uploadContacts sends "uploading" again, so the receiver sees it twice. That handling
            // only sets views and text, so repeating it has no further effect.
            uploadContacts(it)
        }

        // Set at once, before the contact callback runs, so the delete item is hidden for the
        // whole import.
        isServiceRunning = true
        invalidateOptionsMenu()

        try {
            FirebaseHelper.getInstance(this).logEvent("contact_import_find_friends", "source", isFromSource)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun uploadContacts(contacts: List<MyContacts>) {

        val intent = Intent()
        intent.action = "intent_sync_contact_broadcast"
        intent.putExtra("extra_status", "uploading")
        intent.setPackage(packageName)
        sendBroadcast(intent)

        val contactInfoJsonArray = JsonArray()

        // Each contact becomes an object with name, mobile and an empty country_code. An empty
        // list still sends an empty array. The loop variable shadows the parameter name.
        for (contacts in contacts) {
            val json = JsonObject()
            json.addProperty("name", contacts.contactName)
            json.addProperty("mobile", contacts.contactNumber)
            json.addProperty("country_code", "")

            contactInfoJsonArray.add(json)
        }

        val uploadContactRequest = UploadContactRequest(contactInfoJsonArray)

        Logger.d("uploadContacts request")

        // The outcome reaches the screen only through a broadcast. On error, error.message travels
        // in "dialog_msg" for the error bar.
        ApiCallManager.enqueue("uploadContacts", NorviRex.apiClient.uploadContacts(Utils.udid(this), NorviRex.getApp().accessToken, uploadContactRequest), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (error != null) {
                    Logger.d("uploadContacts err $error")

                    val intent = Intent()
                    intent.action = "intent_sync_contact_broadcast"
                    intent.putExtra("extra_status", "error")
                    intent.putExtra("dialog_msg", error.message)
                    intent.setPackage(packageName)
                    sendBroadcast(intent)

                    return
                }

                Logger.d("uploadContacts res $response")
                val intent = Intent()
                intent.action = "intent_sync_contact_broadcast"
                intent.putExtra("extra_status", "completed")
                intent.setPackage(packageName)
                sendBroadcast(intent)
            }
        })
    }

    fun removeUploadedContacts() {
        val progressDialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("removeUploadedContacts", NorviRex.apiClient.removeUploadedContacts(Utils.udid(this), NorviRex.getApp().accessToken), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                // The progress dialog is closed first, so it disappears on success and on error
                // alike.
                Utils.hideProgress(progressDialog)
                // On error the screen keeps its current state. With a null response the `!!`
                // throws and the catch skips the success bar.
                if (error != null) {
                    Logger.d("removeUploadedContacts err $error")
                    showBottomErrorBar(error.message)
                    return
                }

                try {
                    setTitle(getString(R.string.title_find_friends))
                    tvToolBarTitle.text = getString(R.string.title_find_friends)
                    // The screen returns to the same empty state as a failed server check, with
                    // the flags and cached fragments reset, so a new import rebuilds the tabs.
                    adapter = null
                    contactsToFollowFragmentKt = null
                    contactsToInviteFragmentKt = null
                    isContactsProcessed = false
                    showEmptyView(true)
                    layoutNoInternet.visibility = View.GONE
                    tabLayout.visibility = View.GONE

                    val parameter = collapsing_toolbar.layoutParams as AppBarLayout.LayoutParams
                    parameter.scrollFlags = 0

                    btnCreateTeam.visibility = View.VISIBLE
                    btnCreateTeam.text = getString(R.string.btn_find_my_contacts)
                    btnCreateTeam.setOnClickListener { view -> onRetryClick(this@ConnectionsActivityKt, view) }

                    val jsonObject = response!!.jsonObject
                    invalidateOptionsMenu()
                    Logger.d("jsonObject $jsonObject")
                    // The success text comes from the "message" field of the response body.
                    showBottomSuccessBar("", jsonObject.optString("message"))

                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }

            // Works like the retry in checkUploadedContacts, but the no-internet layout is placed
            // over R.id.container.
            fun onRetryClick(activity: ConnectionsActivityKt, view: View?) {
                if (!Utils.isNetworkAvailable(activity))
                    loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.container, { view -> onNoInternetRetry(activity, view) })
                else {
                    val layoutNoInternet = activity.findViewById<View>(R.id.layoutNoInternet)
                    layoutNoInternet.visibility = View.GONE
                    requestContactsPermission()
                }
            }

            fun onNoInternetRetry(activity: ConnectionsActivityKt, view: View?) {
                requestContactsPermission()
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            // The granted state is checked again directly instead of reading grantResults. Results
            // for other request codes are ignored.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                startContactSync()
            } else {
                val message = getString(R.string.permission_not_granted)
                showBottomErrorBar(message)
            }
        }
    }

    // Passing false only hides the empty view. Passing true shows it, hides the pager, fills the
    // illustration and texts, and wires btnAction to start an import.
    fun showEmptyView(isEmpty: Boolean) {

        if (!isEmpty) {
            viewEmpty.visibility = View.GONE
        } else {
            viewEmpty.visibility = View.VISIBLE
            pager.visibility = View.GONE
            tvDetail.visibility = View.VISIBLE
            Utils.setImageFromUrl(this, "https://media.example/android_resources/friends_graphic.png", ivImage, false, true, -1, false, null, "", "")
            tvTitle.setText(R.string.phone_contact_blank_stat)
            tvTitle.setTextColor(ContextCompat.getColor(this, R.color.dark_bold_text))
            tvTitle.textSize = 20f
            tvDetail.setText(R.string.phone_contact_blank_stat_detail)
            btnAction.text = getString(R.string.btn_find_my_contacts)
            btnAction.setOnClickListener { view -> onFindContactsClick(this, view) }
        }

    }

    private fun onFindContactsClick(activity: ConnectionsActivityKt, view: View) {
        requestContactsPermission()
        try {
            FirebaseHelper.getInstance(activity).logEvent("Contact_Import")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // drop the receiver of an earlier resume so only one stays registered
        syncReceiver?.let { unregisterReceiver(it) }
        syncReceiver = SyncReceiver()

        ContextCompat.registerReceiver(this, syncReceiver, IntentFilter("intent_sync_contact_broadcast"), ContextCompat.RECEIVER_NOT_EXPORTED)
        Logger.e("Running")
        var preferenceUtil: PreferenceUtil = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
        preferenceUtil.putBoolean("is_required_send_notification", false)
    }

    override fun onPause() {
        super.onPause()
        // Records whether SyncContactsIntentService is still running when the screen leaves the
        // foreground, for use by other code.
        if (Utils.isServiceRunning(this, SyncContactsIntentService::class.java)) {
            Logger.e("Running")
            var preferenceUtil: PreferenceUtil = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
            preferenceUtil.putBoolean("is_required_send_notification", true)
        } else {
            Logger.e("Service Stopped")

            var preferenceUtil: PreferenceUtil = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
            preferenceUtil.putBoolean("is_required_send_notification", false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver from the last resume, if one was registered.
        if (null != syncReceiver)
            unregisterReceiver(syncReceiver)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    inner class SyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without an "extra_status" string are ignored. An intent with no extras at
            // all makes `!!` throw.
            intent.extras!!.getString("extra_status")?.let { handleSyncStatus(it, intent) }
        }
    }

    // Every status first marks the sync as running and hides the empty view, so an unknown status
    // changes only that. Status names are compared without regard to case. Once contacts are
    // processed, only the small progressBar and a pager refresh are used. Before that, the
    // detailed import view is driven step by step: for example "inProgress" with 49 shows
    // layProgress with the fetching title, "uploading" switches the title, and "completed" hides
    // it, sets isContactsProcessed and builds the tabs.
    fun handleSyncStatus(status: String, intent: Intent) {
        isServiceRunning = true
        showEmptyView(false)
        if (isContactsProcessed!!) {
            when {
                status.equals("inProgress", true) || status.equals("uploading", true) -> {
                    progressBar.visibility = View.VISIBLE
                }

                status.equals("completed", true) -> {
                    progressBar.visibility = View.GONE
                    // The menu is refreshed here by setPagerAdapter's delayed call, 500 ms later,
                    // rather than right away.
                    setPagerAdapter()
                    isServiceRunning = false
                }

                status.equals("error", true) -> {
                    isServiceRunning = false
                    invalidateOptionsMenu()
                    progressBar.visibility = View.GONE
                    val dialogMessage = intent.extras!!.getString("dialog_msg")
                    dialogMessage?.let {
                        showBottomErrorBar(it)
                    }
                }
            }
        } else {
            when {
                status.equals("inProgress", true) -> {
                    val progress = intent.extras!!.getInt("extraProgress")
                    tvContactStatusDetail.visibility = View.VISIBLE
                    progressBarContact.visibility = View.VISIBLE
                    tvContactStatusTitle.text = getString(R.string.fetching_your_contacts)

                    if (progress > 0) {
                        layProgress.visibility = View.VISIBLE
                    }
                }

                status.equals("uploading", true) -> {
                    tvPercentage.visibility = View.GONE
                    tvContactStatusDetail.visibility = View.GONE
                    progressBarContact.visibility = View.GONE
                    tvContactStatusTitle.text = getString(R.string.uploading_to_server)
                }

                status.equals("completed", true) -> {
                    layProgress.visibility = View.GONE
                    isContactsProcessed = true
                    setPagerAdapter()
                    isServiceRunning = false
                }

                status.equals("error", true) -> {
                    isServiceRunning = false
                    layProgress.visibility = View.GONE
                    val dialogMessage = intent.extras!!.getString("dialog_msg")
                    dialogMessage?.let {
                        showBottomErrorBar(it)
                    }
                }
            }

            // Runs for every status in this branch, so the import button stays hidden while an
            // import reports progress.
            btnCreateTeam.visibility = View.GONE
        }

    }
}
