/*
 * Lets the user pick up to 16 device contacts and send them to the server as new players of the
 * team passed in the launching intent. onCreate calls initData, which checks the network and then
 * runs the permission flow. That flow loads contacts through KontactPicker into contactsList, and
 * onContactsLoaded then builds the adapter or shows the empty state. Search text filters
 * contactsList into the adapter, and taps change the adapter's selectedContacts, which drive the
 * summary text and the add button. addPlayersToTeam logs an analytics event, posts the JSON from
 * buildPlayersJson, and on success returns the added players to the caller and finishes.
 */
package com.norvirex.norvirex.team

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.SplashActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.user.SyncContactsIntentService
import com.deepakkumardk.kontactpickerlib.KontactPicker
import com.deepakkumardk.kontactpickerlib.model.MyContacts
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import java.util.Locale

import kotlinx.android.synthetic.main.activity_add_player_via_contacts.*

import org.json.JSONException
import org.json.JSONObject

class AddPlayerViaContactsActivityKt : BaseActivity() {

    /**
     * Created only when a non-empty contact list arrives and null before that, so every use goes
     * through ?. calls; it holds the selection in selectedContacts.
     */
    var contactsAdapterKt: ContactsAdapterKtV1? = null
    /**
     * The full, unfiltered list from the picker: filterContacts searches it, and an empty search
     * puts it back into the adapter.
     */
    var contactsList: List<MyContacts> = ArrayList()
    /**
     * Read from the "team_name" extra in initData; its pk_teamID goes into both the request body
     * and the analytics event.
     */
    private var team: Team? = null

    private fun setupListeners() {
        edtSearch.addTextChangedListener(object : TextWatcher {
            // Runs after every edit, so each keystroke rebuilds the filtered list from
            // contactsList.
            override fun afterTextChanged(editable: Editable) {
                filterContactsBySearch()
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        recyclerViewContacts.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // The position indexes the adapter's current data, which is the filtered list
                // while a search is active.
                val myContact = contactsAdapterKt?.getItem(position)

                // A contact whose name fails Utils.isNameValid can't be selected at all; the tap
                // only shows an error bar.
                if (Utils.isNameValid(myContact?.contactName)) {
                    var selectedContactStr = ""

                    // Cap of 16: with 16 already selected, a tap on an unselected contact shows
                    // the error and returns before onContactSelect, while a tap on a selected one
                    // still goes through.
                    if ((contactsAdapterKt?.selectedContacts?.size ?: 0) >= 16) {
                        if (!myContact!!.isSelected) {
                            showBottomErrorBar(this@AddPlayerViaContactsActivityKt, "", getString(R.string.add_player_via_contact_maximum_err))
                            return
                        }
                    }

                    // The selection changes before the summary is rebuilt, so the text below
                    // reflects this tap.
                    contactsAdapterKt?.onContactSelect(position)

                    if (contactsAdapterKt?.selectedContacts?.isNotEmpty() == true) {
                        // Joins the names in selection order, for example "Ann" then "Bo" gives
                        // "Ann,Bo"; the blank check keeps a comma off the front.
                        for (i in 0 until contactsAdapterKt?.selectedContacts!!.size) {
                            val contact = contactsAdapterKt?.selectedContacts!![i]
                            selectedContactStr += if (selectedContactStr.isBlank()) contact.contactName else ",${contact.contactName}"
                        }

                        tvSelectedContact.text = selectedContactStr
                        tvSelectedContact.visibility = View.VISIBLE
                    } else {
                        tvSelectedContact.visibility = View.GONE
                    }

                    // The add button is shown only while at least one contact is selected.
                    btnAddPlayer.visibility = if (contactsAdapterKt?.selectedContacts?.isNotEmpty() == true) View.VISIBLE else View.GONE
                } else {
                    showBottomErrorBar(this@AddPlayerViaContactsActivityKt, "", getString(R.string.error_please_valid_name))
                }
            }
        })

        btnAddPlayer.setOnClickListener { addPlayersToTeam() }
        imgCross.setOnClickListener { onClearSearchClick(it) }
    }

    /**
     * Setting empty text fires afterTextChanged, which restores the full list and hides the cross;
     * the keyboard is then hidden once the field reads empty.
     */
    fun onClearSearchClick(view: View) {
        edtSearch.setText("")
        if (Utils.isEmptyString(edtSearch.text.toString()))
            Utils.hideKeyboard(this, edtSearch)
    }

    fun onRefreshClick(view: View) {
        requestContactsPermission()
    }

    /**
     * Goes straight to the permission check; the network check in initData is not repeated here.
     */
    fun onNoInternetRetryClick(view: View) {
        requestContactsPermission()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_add_player_via_contacts)
        // The title is the string resource with every "." removed.
        title = getString(R.string.add_player_from_contacts_or_link).replace(".", "")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        initData()
        setupListeners()
    }

    /**
     * With false this only hides viewEmpty and leaves mainLayout to the caller, as
     * onContactsLoaded does. With true it hides the main layout, shows the blank-state image and
     * text, and turns btnAction into a refresh button that reruns the permission flow.
     */
    fun showEmptyState(isEmpty: Boolean) {
        if (!isEmpty) viewEmpty.visibility = View.GONE else {
            viewEmpty.visibility = View.VISIBLE
            mainLayout.visibility = View.GONE
            tvDetail.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.contacts_blankstate)
            tvTitle.setText(R.string.contact_empty_msg)
            tvTitle.setTextColor(ContextCompat.getColor(this, R.color.dark_bold_text))
            tvTitle.textSize = 20f
            tvDetail.visibility = View.GONE

            btnAction.visibility = View.VISIBLE
            btnAction.text = getString(R.string.menu_refresh)

            btnAction.setOnClickListener {
                onRefreshClick(it)
            }
        }
    }

    /**
     * Names match case-insensitively under Locale.ROOT. Numbers are checked against the lowercased
     * query as a plain substring, so "555" matches "+1 555 0100". Both fields are asserted
     * non-null, and a new list is returned, leaving contactsList unchanged.
     */
    private fun filterContacts(searchStr: String): ArrayList<MyContacts> {
        var searchStr = searchStr
        var arrayList = ArrayList<MyContacts>()
        searchStr = searchStr.toLowerCase(Locale.ROOT)
        val temp = contactsList
        for (contact in temp) {
            if (contact.contactName!!.toLowerCase(Locale.ROOT).contains(searchStr)
                    || contact.contactNumber!!.contains(searchStr)) {
                arrayList.add(contact)
            }
        }
        return arrayList
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation goes through closeScreen, the same as back.
            android.R.id.home -> {
                closeScreen()
                return true
            }
            // Reloads contacts, going through the permission check first.
            R.id.action_update -> {
                requestContactsPermission()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadContacts() {
        // The progress bar stays up until the picker's callback stores the list and
        // onContactsLoaded hides it.
        progressBar.visibility = View.VISIBLE
        KontactPicker.getAllKontactsWithUri(this) { contactsList ->
            this@AddPlayerViaContactsActivityKt.contactsList = contactsList
            onContactsLoaded()
        }
    }

    /**
     * Each pause overwrites "is_required_send_notification" in app prefs: true if
     * SyncContactsIntentService is running at that moment, false otherwise.
     */
    override fun onPause() {
        super.onPause()
        if (Utils.isServiceRunning(this, SyncContactsIntentService::class.java)) {
            Logger.e("Running")
            PreferenceUtil.getInstance(this, AppConstants.APP_PREF)!!
                    .putBoolean("is_required_send_notification", true)
        } else {
            Logger.e("Service Stopped")
            PreferenceUtil.getInstance(this, AppConstants.APP_PREF)!!
                    .putBoolean("is_required_send_notification", false)
        }
    }

    /**
     * Back never calls super, so it too sets RESULT_OK and may start SplashActivity through
     * closeScreen.
     */
    override fun onBackPressed() {
        Utils.hideSoftKeyboard(this)
        closeScreen()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 102 is the request code used in requestContactsPermission; the outcome is read again
        // with checkSelfPermission rather than from grantResults.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                loadContacts()
            } else {
                showBottomErrorBar(this, getString(R.string.permission_not_granted))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * If this is the task's last activity, SplashActivity is started so the app keeps a screen.
     * The result is RESULT_OK with no data, and any exception is only printed, which can leave the
     * screen open.
     */
    private fun closeScreen() {
        try {
            Utils.hideSoftKeyboard(this@AddPlayerViaContactsActivityKt)

            if (Utils.isLastActivity(this@AddPlayerViaContactsActivityKt)) {
                startActivity(Intent(this@AddPlayerViaContactsActivityKt, SplashActivity::class.java))
            }

            setResult(Activity.RESULT_OK)
            Utils.finishActivitySlide(this@AddPlayerViaContactsActivityKt)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Below API 23 the permission is granted at install, so contacts load at once. Otherwise they
     * load if already granted, or the request continues in onRequestPermissionsResult.
     */
    private fun requestContactsPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadContacts()
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                    == PackageManager.PERMISSION_GRANTED) {
                loadContacts()
            } else {
                requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 102)
            }
        }
    }

    /**
     * Each load builds a new adapter from the new list, so selections held by any earlier adapter
     * are no longer used.
     */
    private fun onContactsLoaded() {
        progressBar.visibility = View.GONE
        Logger.d("loadContacts --- ended")

        Logger.d("set adapter -- ")
        if (contactsList.isNotEmpty()) {
            contactsAdapterKt = ContactsAdapterKtV1(R.layout.raw_contacts, contactsList)
            recyclerViewContacts.adapter = contactsAdapterKt
            searchBar.visibility = View.VISIBLE
            showEmptyState(false)
            mainLayout.visibility = View.VISIBLE
        } else {
            showEmptyState(true)
        }
    }

    /**
     * Does nothing until the adapter exists, which covers text typed before contacts finish
     * loading.
     */
    private fun filterContactsBySearch() {
        if (contactsAdapterKt != null) {
            // to check search text length graterthen zero then perform filter operation
            if (edtSearch.text.toString().isNotEmpty()) {
                val filterList = filterContacts(edtSearch.text.toString())
                contactsAdapterKt?.setNewData(filterList)
                imgCross.visibility = View.VISIBLE
            } else {
                contactsAdapterKt?.setNewData(contactsList)
                imgCross.visibility = View.GONE
            }
        }
    }

    private fun initData() {
        // When offline, the no-internet view covers the main layout and contacts aren't requested
        // until its retry is tapped.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.mainLayout) {
                onNoInternetRetryClick(it)
            }
        } else {
            layoutNoInternet.visibility = View.GONE
            requestContactsPermission()
        }
        edtSearch.hint = getString(R.string.quick_search)

        // The team is read whether or not the network is available.
        team = intent.getParcelableExtra("team_name")
        btnAddPlayer.visibility = View.GONE
    }

    /**
     * Builds {"team_id": id, "players": [{"mobile", "name"}, ...]} with one entry per selected
     * contact, in selection order.
     */
    private fun buildPlayersJson(): JsonObject {
        val playersJsonObj = JsonObject()
        playersJsonObj.addProperty("team_id", team?.pk_teamID)

        val jsonArray = JsonArray()

        for (i in 0 until (contactsAdapterKt?.selectedContacts!!.size)) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("mobile", contactsAdapterKt?.selectedContacts!![i].contactNumber)
            jsonObject.addProperty("name", contactsAdapterKt?.selectedContacts!![i].contactName)
            jsonArray.add(jsonObject)
        }

        playersJsonObj.add("players", jsonArray)
        return playersJsonObj
    }

    private fun addPlayersToTeam() {
        // A failure while logging analytics is printed and swallowed, so the request is still
        // sent.
        try {
            // The event parameters alternate key and value: source, count, teamId.
            val selectedPlayerInfo = Array(6) { "" }
            selectedPlayerInfo[0] = "source"
            selectedPlayerInfo[1] = getString(R.string.add_from_contacts)
            selectedPlayerInfo[2] = "count"
            selectedPlayerInfo[3] = "${contactsAdapterKt?.selectedContacts?.size}"
            selectedPlayerInfo[4] = "teamId"
            selectedPlayerInfo[5] = "${team?.pk_teamID}"

            FirebaseHelper.getInstance(this).logEvent("added_player_in_team", *selectedPlayerInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val playerIDs = buildPlayersJson()
        Logger.d("PLAYER IDS $playerIDs")

        var dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("add_player_to_team", NorviRex.apiClient.addPlayerToTeamBulk(Utils.udid(this),
                NorviRex.getApp().accessToken, playerIDs), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The dialog is hidden first, so it closes on both the error and the success path.
                Utils.hideProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    showBottomErrorBar(this@AddPlayerViaContactsActivityKt, err.message)
                    return
                }

                // The data is taken to be a JsonObject and re-parsed into an org.json JSONObject
                // so its opt accessors can be used.
                val addPlayerResponseJo = response!!.data as JsonObject
                Logger.d("JSON $addPlayerResponseJo")

                try {
                    val jo = JSONObject(addPlayerResponseJo.toString())
                    val addedPlayerJa = jo.optJSONArray("added_players")
                    jo.optJSONArray("not_added_players")
                    jo.optJSONArray("already_added_players")

                    val jsonList = mutableListOf<Player>()
                    // Each "added_players" entry becomes a Player; a missing or empty array leaves
                    // the list empty, and the screen still returns success.
                    if (addedPlayerJa != null && addedPlayerJa.length() > 0) {
                        val size = addedPlayerJa.length()
                        for (i in 0 until size) {
                            jsonList.add(Player(addedPlayerJa.optJSONObject(i)))
                        }
                    }

                    // The caller receives is_from_contact, the added players and the server's
                    // message, then this screen finishes.
                    val successIntent = Intent()
                    successIntent.putExtra("is_from_contact", true)
                    successIntent.putExtra("extra_added_players", jsonList as ArrayList<Player>)
                    successIntent.putExtra("extra_message", jo.optString("message"))
                    setResult(Activity.RESULT_OK, successIntent)
                    finish()

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }
}
