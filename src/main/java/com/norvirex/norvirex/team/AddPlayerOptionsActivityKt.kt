/*
 * Presents the ways to add a player to a team and sends the outcome back to the screen that opened
 * it. setupViews reads the team from the launching intent, and the click listeners and analytics
 * read it later, so onCreate must run setupViews before setClickListeners. Each option opens
 * another screen with its own request code. onActivityResult uses that code to choose a branch,
 * and most branches hand the returned intent straight back through setResult and finish. The
 * contact-pick branch instead reads one phone row, posts it to the add-player API and returns the
 * players the server reports as added.
 */
package com.norvirex.norvirex.team

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.Menu
import android.view.MenuItem

import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair

import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Country
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.search.SearchActivity
import com.norvirex.norvirex.user.BarcodeScannerActivityKt
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_add_player_options.*

import org.json.JSONException
import org.json.JSONObject

class AddPlayerOptionsActivityKt : MultiLingualBaseActivity()  {
    private var team: Team? = null
    private var country: Country? = null
    /**
     * Each request code is distinct, so onActivityResult can tell which child screen returned.
     * requestCodePermission is only compared in onRequestPermissionsResult.
     */
    private val requestCodePhone = 1
    private val requestCodeContacts = 3
    private val requestCodeBulk = 6
    private val requestCodeSearch = 4
    private val requestCodeQrCode = 5
    private val requestCodePickContact = 15
    private val requestCodePermission = 12
    /**
     * Falls back to 1 when there is no current user or the user has no countryId, so
     * getCountryFromId always gets a value.
     */
    private var countryId = 1
    private var countryCode: String? = ""
    /**
     * Filled from the "isFromSource" extra and sent only with the visit event. It stays an empty
     * string when the extra is absent.
     */
    private var source: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_add_player_options)
        setupViews()
        setClickListeners()
    }

    /**
     * Inflates the shared menu but hides the language item. Returning true still shows the menu,
     * so the up arrow set in setupViews works.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)
        val hindi = menu.findItem(R.id.action_multilang)
        hindi.isVisible = false
        return true
    }


    /**
     * The up arrow behaves like back. Every item then falls through to super, whose return value
     * is used.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_multilang -> {
                Utils.openMultiLanguagePopup(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked, so this expects a single permission in the
        // request. An empty array, which Android returns when the request is interrupted, is
        // treated as a denial.
        if (requestCode == requestCodePermission) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickContact()
            } else {
                CommonUtilsKt.showBottomErrorBar(this, "You need to grant contacts permission to pick contacts")
            }
        }
    }

    private fun pickContact() {
        try {
            // ACTION_PICK restricted to the phone content type returns a Uri to a phone data row.
            // The NUMBER and DISPLAY_NAME projection in onActivityResult depends on that. Any
            // launch failure, such as no picker app, is printed and ignored.
            val uri = Uri.parse("content://contacts")
            val intent = Intent(Intent.ACTION_PICK, uri)
            intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
            startActivityForResult(intent, requestCodePickContact)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the search screen's intent unchanged, plus from_search = true. If the parcel is
     * missing or null, the search box is still cleared but the activity stays open.
     */
    private fun handleSelectedPlayer(data: Intent?) {
        if (data != null && data.hasExtra("Selected Player")) {
            val bundle = data.extras
            val player = bundle?.getParcelable<Player>("Selected Player")
            edt_tool_search.setText("")
            edt_tool_search.isFocusable = false
            if (player != null) {
                data.putExtra("from_search", true)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    /**
     * Builds a one-player body shaped as {"team_id": id, "players": [{"mobile": number, "name":
     * name}]}. If team is null, Gson stores team_id as JSON null.
     */
    private fun buildPlayersRequest(name: String, number: String): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("team_id", team?.pk_teamID)
        val players = JsonArray()
        val player = JsonObject()
        player.addProperty("mobile", number)
        player.addProperty("name", name)
        players.add(player)
        jsonObject.add("players", players)
        return jsonObject
    }

    /**
     * Shows a progress dialog, and the callback hides it first on every path. On an error, the
     * message goes to the bottom bar and the screen stays open. On success, the result carries
     * is_from_contact, the added players and the server message. A JSONException is printed and
     * also leaves the screen open.
     */
    private fun addPlayersToTeam(jsonObject: JsonObject) {
        Logger.d("PLAYER IDS $jsonObject")

        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("add_player_to_team", NorviRex.apiClient.addPlayerToTeamBulk(Utils.udid(this),
                NorviRex.getApp().accessToken, jsonObject), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                Utils.hideProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    CommonUtilsKt.showBottomErrorBar(this@AddPlayerOptionsActivityKt,err.message)

                } else {
                    // The code assumes response is non-null whenever err is null. The Gson object
                    // is converted to org.json so the opt getters return null instead of throwing
                    // on absent keys.
                    val json = response!!.data as JsonObject
                    Logger.d("JSON $json")
                    try {
                        val jsonObjectResponse = JSONObject(json.toString())
                        val addedPlayer = jsonObjectResponse.optJSONArray("added_players")
                        val notAddedPlayer = jsonObjectResponse.optJSONArray("not_added_players")
                        val alreadyAddedPlayer = jsonObjectResponse.optJSONArray("already_added_players")

                        val players = ArrayList<Player>()
                        // Only added_players becomes Player objects. If nothing was added, an
                        // empty list is still returned with the message.
                        if (addedPlayer != null && addedPlayer.length() > 0) {
                            for (i in 0 until addedPlayer.length()) {
                                val player = Player(addedPlayer.optJSONObject(i))
                                players.add(player)
                            }
                        }

                        val data = Intent()
                        data.putExtra("is_from_contact", true)
                        data.putExtra("extra_added_players", players)
                        data.putExtra("extra_message", jsonObjectResponse.optString("message"))
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })

    }

    /**
     * Only RESULT_OK with a non-null intent is handled. A cancelled child leaves this screen open
     * so the user can pick another option.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && data != null) {
            when {
                // The search screen returns either a chosen player or the raw search text. The
                // text is forwarded to the phone-number screen under "from_search", and that
                // screen's result later arrives through the requestCodePhone branch.
                requestCode == requestCodeSearch -> when {
                    data.hasExtra("Selected Player") -> {
                        handleSelectedPlayer(data)
                        try {
                            // The spread operator expands the array into key/value vararg pairs.
                            // With no team, teamId is logged as the string "null".
                            FirebaseHelper.getInstance(this).logEvent("added_player_in_team", *arrayOf("source", "searchPlayer", "count", "1", "teamId", team?.pk_teamID.toString()))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    data.hasExtra("search") -> {
                        val intent = Intent(this, AddPlayerViaPhoneNumberActivityKt::class.java)
                        intent.putExtra("team_name", team)
                        val searchText = data.extras?.getString("search")
                        intent.putExtra("from_search", searchText)
                        startActivityForResult(intent, requestCodePhone)
                        Utils.activityChangeAnimationSlide(this, true)
                    }
                }
                // The phone, bulk and contacts screens have already built the result, so their
                // intents are forwarded unchanged.
                requestCode == requestCodePhone -> {
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
                requestCode == requestCodeBulk -> {
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
                requestCode == requestCodeContacts -> {
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
                // Mirrors handleSelectedPlayer without touching the search box. finish only
                // schedules the close, so the analytics call after it still runs.
                requestCode == requestCodeQrCode -> {
                    if (data.hasExtra("Selected Player")) {
                        val bundle = data.extras
                        // The !! relies on hasExtra having returned true, which means extras
                        // exist.
                        val player = bundle!!.getParcelable<Player>("Selected Player")
                        if (player != null) {
                            data.putExtra("from_search", true)
                            setResult(Activity.RESULT_OK, data)
                            finish()
                            try {
                                FirebaseHelper.getInstance(this).logEvent("added_player_in_team", *arrayOf("source", getString(R.string.add_via_qr_code), "count", "1", "teamId", team?.pk_teamID.toString()))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                requestCode == requestCodePickContact -> {
                    val contactData = data.data
                    Logger.d("Uri $contactData")

                    // NUMBER and DISPLAY_NAME are read below. _ID is part of the projection but is
                    // not read.
                    val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone._ID)
                    var cursor:Cursor? = null
                    if (contactData != null) {
                        cursor = contentResolver?.query(contactData, projection, null, null, null)
                    }
                    // Only the first row is read. An empty or null cursor quietly does nothing,
                    // and the cursor is closed once it has been read.
                    if (cursor != null && cursor.count > 0) {
                        cursor.moveToFirst()
                        val name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                        var number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        // Strip formatting characters from the picked phone number
                        number = number.replace(" ", "").replace("-", "").replace("(", "").replace(")", "")
                        // For example, "+91 (98765) 432-10" becomes "+919876543210". The plus sign
                        // is kept, and the name is sent as the contact shows it.
                        addPlayersToTeam(buildPlayersRequest(name, number))
                        try {
                            FirebaseHelper.getInstance(this).logEvent("add_player_in_team_by_contact")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Also runs when the cursor is empty, so a cursor with no rows is closed too.
                    cursor?.close()
                }
            }
        }

    }

    private fun setupViews() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The extra takes priority. Otherwise the current field, null on first creation, is kept,
        // and the title then receives a null name.
        team = intent.getParcelableExtra("team_name") ?: team
        title = getString(R.string.add_player_to_squad, team?.name)

        edt_tool_search.hint = Utils.getLocaleString(this, R.string.search_or_add_from_network)

        // "+91" is used only when no user is logged in.
        countryCode = if (NorviRex.getApp().currentUser != null) NorviRex.getApp().currentUser.countryCode else "+91"
        countryId = NorviRex.getApp().currentUser?.countryId ?: 1
        country = NorviRex.getApp().database.getCountryFromId(countryId)
        if (intent.hasExtra("isFromSource")) {
            val bundle = intent.extras
            source = bundle?.getString("isFromSource")
        }
        // Only a known country with isEmailLoginEnabled == 0 gets the phone-only label. An unknown
        // country shows the phone-or-email label.
        if (country != null) {
            if (country!!.isEmailLoginEnabled == 0) {
                tvAddViewPhoneNumber.text = getString(R.string.add_via_phone_number)
            } else {
                tvAddViewPhoneNumber.text = getString(R.string.add_via_phone_number_or_email)
            }
        } else {
            tvAddViewPhoneNumber.text = getString(R.string.add_via_phone_number_or_email)
        }

        try {
            FirebaseHelper.getInstance(this).logEvent("add_player_in_team_visit", "source", source)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun setClickListeners() {
        // Gaining focus fires the same click handler, so focusing the box opens search just as a
        // tap does.
        edt_tool_search.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                edt_tool_search.callOnClick()
            }
        }

        edt_tool_search.setOnClickListener {
            val intent = Intent(this, SearchActivity::class.java)
            intent.putExtra("extra_search_type", "player")
            intent.putExtra("hasAddOption", true)
            intent.putExtra("isAddScorer", false)
            // The squad flag is forwarded only when the caller supplied it, so the search screen
            // cannot tell "absent" from false unless the extra is present.
            if (getIntent() != null && getIntent().hasExtra("change_playing_squad")) {
                intent.putExtra("change_playing_squad", getIntent().getBooleanExtra("change_playing_squad", false))
            }

            try {
                // The transition name must be set before building the options, because the
                // shared-element pair uses it. If anything here throws, search is not opened, but
                // the click is still logged below.
                edt_tool_search.transitionName = getString(R.string.activity_text_trans)
                val pairs = Pair.create(edt_tool_search as android.view.View, edt_tool_search.transitionName)
                val transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this, pairs)
                startActivityForResult(intent, requestCodeSearch, transitionActivityOptions.toBundle())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            logAddPlayerClick("searchPlayer")
        }

        lnrAddViaPhoneNumber.setOnClickListener {
            val intent = Intent(this, AddPlayerViaPhoneNumberActivityKt::class.java)
            intent.putExtra("team_name", team)
            startActivityForResult(intent, requestCodePhone)
            Utils.activityChangeAnimationSlide(this, true)
            logAddPlayerClick(getString(R.string.add_via_phone_number))
        }

        lnrAddPlayerInBulk.setOnClickListener {
            val intent = Intent(this, AddPlayerInTeamBulkActivityKt::class.java)
            intent.putExtra("team_name", team)
            startActivityForResult(intent, requestCodeBulk)
            Utils.activityChangeAnimationSlide(this, true)
            logAddPlayerClick(getString(R.string.add_players_in_bulk))
        }

        lnrAddFromContact.setOnClickListener {
            val intent = Intent(this, AddPlayerViaContactsActivityKt::class.java)
            intent.putExtra("team_name", team)
            startActivityForResult(intent, requestCodeContacts)
            Utils.activityChangeAnimationSlide(this, true)
            logAddPlayerClick(getString(R.string.add_from_contacts))
        }

        // Opened without a request code, so nothing comes back here and this screen stays open
        // afterwards.
        lnrAddViaTeamLink.setOnClickListener {
            val intent = Intent(this, AddPlayerViaLinkActivityKt::class.java)
            intent.putExtra("team_name", team)
            startActivity(intent)
            Utils.activityChangeAnimationSlide(this, true)
            logAddPlayerClick(getString(R.string.add_via_team_link))
        }

        lnrAddViaQrCode.setOnClickListener {
            val intent = Intent(this, BarcodeScannerActivityKt::class.java)
            intent.putExtra("barcodeScanType", "addPlayer")
            // Unlike the other options, the team is passed only when the launching intent carried
            // team_name. It is not passed when team came from elsewhere.
            if (getIntent() != null && getIntent().hasExtra("team_name")) {
                intent.putExtra("team_name", team)
            }
            startActivityForResult(intent, requestCodeQrCode)
            Utils.activityChangeAnimationSlide(this, true)
            logAddPlayerClick(getString(R.string.add_via_qr_code))
        }
    }

    /**
     * Each option's click shares this event, using "source" plus teamId. Logging failures are
     * printed so the navigation that already started is not affected.
     */
    private fun logAddPlayerClick(source: String) {
        try {
            FirebaseHelper.getInstance(this).logEvent("add_player_in_team_click", *arrayOf("source", source, "teamId", team?.pk_teamID.toString()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
