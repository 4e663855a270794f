/*
 * Lets the current scorer of a match hand scoring to someone else, picked from the two teams'
 * squads, from the match officials, or by searching a mobile number or email. The radio group
 * chooses the source, and every change clears the shared player and matchOfficial fields. List
 * taps and search results then fill one of those fields. The first press of btnChange checks that
 * a choice exists and switches to a confirmation view showing both scorers. The second press
 * passes the choice to the hosting activity. onViewCreated runs loadArguments before
 * setupListeners, so currentMatch and currentUser are filled before any listener can fire.
 */
package com.norvirex.norvirex.scorecard

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.matches.MatchOfficialSelectionActivity
import com.norvirex.norvirex.matches.StartInningsActivity
import com.norvirex.norvirex.model.Match
import com.norvirex.norvirex.model.MatchOfficials
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.User
import com.norvirex.norvirex.search.PlayerSelectionAdapter
import com.norvirex.norvirex.tournament.TournamentOfficialAdapterKt
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.raw_dialog_change_scorer.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call

class ChangeScorerDialogFragmentKt : DialogFragment() {
    /**
     * Read from the "match" argument in loadArguments; fetchMatchOfficials and setupPlayerList
     * both read its ids.
     */
    private var currentMatch: Match? = null
    var player: Player? = null
    var matchOfficial: MatchOfficials? = null
    var currentUser: User? = null
    var selectionAdapter: PlayerSelectionAdapter? = null
    var tournamentOfficialAdapterKt: TournamentOfficialAdapterKt? = null
    /**
     * Both lengths start at 10 and are replaced by the per-country values from the database when
     * an entry exists.
     */
    internal var maxLength = 10
    internal var minLength = 10
    /**
     * Falls back to 1 when no user is logged in.
     */
    private var countryId = 1
    /**
     * Filled from the database on the first team selection and reused on later ones, because
     * setupPlayerList only queries while it is empty.
     */
    var playerDataSet = ArrayList<Player>()
    /**
     * Filled by fetchMatchOfficials and reused by loadOfficialsOrPlayers, so officials are fetched
     * at most once while the list is non-empty.
     */
    private val officials = ArrayList<MatchOfficials>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate so the dialog is built without a title bar and with this style.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The transparent window background lets the inflated layout draw its own background.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.raw_dialog_change_scorer, container)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadArguments()
        setupListeners()
    }

    fun setupListeners() {

        btnClose.setOnClickListener {
            dialog?.dismiss()
        }
        btnCancel.setOnClickListener {
            dialog?.dismiss()
        }

        btnSearch.setOnClickListener {
            // Hides the previous result and clears player, so an earlier search result can't be
            // confirmed after a new search is started.
            cardPlayerInfo.visibility = View.GONE
            btnChange.visibility = View.GONE
            //reset player when search again
            player = null
            if (validateSearchInput()) {
                searchPlayer()
            }
        }
        btnChange.setOnClickListener {
            if (btnChange.text.toString() == getString(R.string.change)) {
                if (validate()) {
                    lnrSearchView.visibility = View.GONE
                    recyclerViewPlayers.visibility = View.GONE
                    rgTopSelection.visibility = View.GONE
                    lnrBothScorer.visibility = View.VISIBLE
                    btnCancel.visibility = View.VISIBLE
                    btnChange.text = getString(R.string.yes_i_am_sure)
                    
                    // Holds the current user's name and masked contact, followed by the new
                    // scorer's name and masked contact. The list is passed to Utils.getSpanText
                    // together with the warning text.
                    val preOrderList = ArrayList<String>()
                    currentUser?.name?.let {
                        preOrderList.add(it)
                    }

                    // An isPrimaryLogin of 0 picks the masked mobile, and any other value,
                    // including a null user, picks the masked email. The result is wrapped in
                    // parentheses, e.g. "(masked mobile)".
                    val currentUserPhoneOrEmail =
                        "(${if (currentUser?.isPrimaryLogin == 0) Utils.convertPhonePrivate(currentUser?.mobile) else Utils.convertEmailToPrivate(
                            currentUser?.email
                        )})"
                    preOrderList.add(currentUserPhoneOrEmail)
                    player?.let {
                        it.name?.let {
                            preOrderList.add(it)
                        }

                        // Unlike the current user, the new player is shown by masked email only
                        // when their mobile is null or empty, and by masked mobile otherwise.
                        var number = "(${if (player?.mobile.isNullOrEmpty()) Utils.convertEmailToPrivate(
                                player?.email
                            ) else Utils.convertPhonePrivate(player?.mobile)})"
                        preOrderList.add(number)
                        tvNewScorerName.text = player?.name
                        Utils.setImageFromUrl(
                            activity,
                            player?.photo,
                            imgNewScorer,
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "m",
                            "user_profile/"
                        )

                        tvDesc.text = Utils.getSpanText(
                            activity,
                            getString(
                                R.string.change_scorer_warning,
                                "${player?.name}$number",
                                "${currentUser?.name}$currentUserPhoneOrEmail"
                            ), preOrderList
                        )
                    }

                    // If both player and matchOfficial are set, this block runs after the player
                    // block, and its name, photo and warning text replace the player's.
                    matchOfficial?.let {
                        it.name?.let {
                            preOrderList.add(it)
                        }

                        var number = "(${if (matchOfficial?.mobile.isNullOrEmpty()) Utils.convertEmailToPrivate(
                                matchOfficial?.email
                            ) else Utils.convertPhonePrivate(matchOfficial?.mobile)})"
                        preOrderList.add(number)
                        tvNewScorerName.text = matchOfficial?.name
                        // Official photos are loaded with the "services_media/" folder, while
                        // player and user photos use "user_profile/".
                        Utils.setImageFromUrl(
                            activity,
                            matchOfficial?.profilePhoto,
                            imgNewScorer,
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "m",
                            "services_media/"
                        )

                        tvDesc.text = Utils.getSpanText(
                            activity,
                            getString(
                                R.string.change_scorer_warning,
                                "${matchOfficial?.name}$number",
                                "${currentUser?.name}$currentUserPhoneOrEmail"
                            ), preOrderList
                        )
                    }
                }
            } else {
                // Only these two activity types receive the choice; under any other host the
                // confirming press does nothing, and the dialog is not dismissed here.
                if (activity is MatchScoreCardActivity)
                    (activity as MatchScoreCardActivity).leaveScoringAfterChangeScorer(player, matchOfficial)
                else if (activity is StartInningsActivity)
                    (activity as StartInningsActivity).leaveScoringAfterChangeScorer(player, matchOfficial)

            }
        }

        // The keyboard's search action starts a search directly. Returning true consumes the
        // action, and other actions fall through to the default handling.
        edtNumber.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchPlayer()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // Both selections are cleared before the branch is chosen, so a choice made under one
        // source never carries into another.
        rgTopSelection.setOnCheckedChangeListener { group, checkedId ->
            matchOfficial = null
            player = null
            when (checkedId) {
                R.id.rbTeams -> {
                    Utils.hideKeyboard(activity, edtNumber)
                    player = null
                    matchOfficial = null
                    lnrSearchView.visibility = View.GONE
                    recyclerViewPlayers.visibility = View.GONE
                    btnAddOffifications.visibility = View.GONE
                    btnChange.visibility = View.GONE
                    lnrBothScorer.visibility = View.GONE
                    tvDesc.text = getString(R.string.change_scorer_team_desc)
                    // Team mode shows the squad list at once, with no search step.
                    setupPlayerList()
                }
                R.id.rbSearch -> {
                    player = null
                    matchOfficial = null
                    lnrSearchView.visibility = View.VISIBLE
                    recyclerViewPlayers.visibility = View.GONE
                    btnAddOffifications.visibility = View.GONE
                    lnrBothScorer.visibility = View.GONE
                    btnChange.visibility = View.GONE

                    tvDesc.text = Utils.getSpanTextSingle(
                        activity,
                        getString(R.string.change_scorer_message, currentUser?.name),
                        currentUser?.name
                    )
                }
                R.id.rbOfficials -> {
                    Utils.hideKeyboard(activity, edtNumber)
                    player = null
                    matchOfficial = null
                    lnrSearchView.visibility = View.GONE
                    recyclerViewPlayers.visibility = View.GONE
                    btnAddOffifications.visibility = View.GONE
                    btnChange.visibility = View.GONE
                    lnrBothScorer.visibility = View.GONE

                    tvDesc.text = Utils.getSpanTextSingle(
                        activity,
                        getString(R.string.change_scorer_officials_message, currentUser?.name),
                        currentUser?.name
                    )
                    // Uses the cached officials when present and fetches them otherwise.
                    loadOfficialsOrPlayers()
                }
            }
        }

        // setupOfficialsList and setupPlayerList each null the other adapter, so at most one of
        // the two adapters is non-null. That adapter decides whether a tap selects an official or
        // a player; position indexes its data list.
        recyclerViewPlayers.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (tournamentOfficialAdapterKt != null) {
                    tournamentOfficialAdapterKt?.setSelection(position)
                    btnChange.visibility = View.VISIBLE
                    matchOfficial = tournamentOfficialAdapterKt!!.data[position] as MatchOfficials
                } else if (selectionAdapter != null) {
                    selectionAdapter?.setSelection(position)
                    btnChange.visibility = View.VISIBLE
                    player = selectionAdapter!!.data[position] as Player
                }
            }
        })

        // Opens official selection using the static MatchScoreCardActivity.match, not
        // currentMatch, and dismisses this dialog straight after starting it.
        btnAddOffifications.setOnClickListener {
            val intent = Intent(activity, MatchOfficialSelectionActivity::class.java)
            intent.putExtra("match_id", MatchScoreCardActivity.match.pkMatchId)
            intent.putExtra("extra_ground_id", MatchScoreCardActivity.match.fkGroundId)
            startActivity(intent)
            dialog?.dismiss()
        }
    }

    override fun onStop() {
        // Both the mobile and the email searches are queued under this tag, so stopping the dialog
        // cancels whichever is in flight.
        ApiCallManager.cancelCall("getPlayerProfileByMobile")
        super.onStop()
    }

    fun loadArguments() {
        if (arguments != null) {
            // Only arguments containing "dialog_title" set up the dialog; otherwise currentMatch
            // and currentUser stay null.
            if (this.arguments!!.containsKey("dialog_title")) {
                currentMatch = arguments!!.getParcelable("match")
                tvTitle.text = this.arguments!!.getString("dialog_title", "")
                edtNumber.hint = getString(R.string.scorer_number)
                this.currentUser = NorviRex.getApp().currentUser
                tvDesc.text =
                    Utils.getSpanTextSingle(activity, getString(R.string.change_scorer_message, currentUser?.name), currentUser?.name)
                tvOldScorerName.text = currentUser?.name
                // A user without a profile photo gets the placeholder instead of a URL load.
                if (currentUser?.profilePhoto == null) {
                    imgOldScorer.setImageResource(R.drawable.ic_placeholder_player)
                } else {
                    Utils.setImageFromUrl(
                        activity, currentUser?.profilePhoto, imgOldScorer, true, true, -1, false, null, "m", "user_profile/"
                    );
                }

                countryId = if (NorviRex.getApp().currentUser != null)
                    NorviRex.getApp().currentUser!!.countryId
                else
                    1
                // When the database has no entry for the country, the 10/10 defaults remain.
                val entry = NorviRex.getApp().database.getMobileMaxLengthBaseOnCountry(countryId)
                if (entry != null) {
                    maxLength = entry.mobileMaxLength
                    minLength = entry.mobileMinLength
                }
                InputFilter.LengthFilter(maxLength)
            }
        }
    }

    fun loadOfficialsOrPlayers() {
        // An empty list triggers a network fetch, so a fetch that kept no officials is retried on
        // the next selection of the officials tab.
        if (officials.size == 0)
            fetchMatchOfficials()
        else
            setupOfficialsList()
    }

    /**
     * The first press of btnChange needs a player or an official; with neither, a toast is shown
     * and the confirmation view is not opened.
     */
    fun validate(): Boolean {
        if (player == null && matchOfficial == null) {
            Utils.showToast(activity, getString(R.string.select_player_or_official), Toast.LENGTH_LONG, false)
            return false
        }
        return true
    }

    fun validateSearchInput(): Boolean {
        // The check is negated, so the error shows when Utils.isNotEmpty returns false.
        if (!Utils.isNotEmpty(edtNumber)) {
            tvError.text = getString(R.string.error_enter_full_phone_number_email)
            tvError.visibility = View.VISIBLE
            return false
        }
        return true
    }

    fun searchPlayer() {
        // Returns before showing progress when no user is logged in, because the request needs the
        // user's country code.
        if (NorviRex.getApp().currentUser == null)
            return

        tvError.visibility = View.GONE
        val progressDialog = Utils.showProgress(activity, true)
        val number = edtNumber.text.toString()
        var call: Call<JsonObject>
        if (TextUtils.isDigitsOnly(number)) {
            call = NorviRex.apiClient.getPlayerProfileByMobile(Utils.udid(activity), NorviRex.getApp().accessToken, NorviRex.getApp().currentUser!!.countryCode, number)
        } else {
            call = NorviRex.apiClient.getPlayerProfileByEmail(Utils.udid(activity), NorviRex.getApp().accessToken, NorviRex.getApp().currentUser!!.countryCode, number)
        }
        ApiCallManager.enqueue("getPlayerProfileByMobile", call, object : CallbackAdapter() {
            public override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                // The response can arrive after the dialog is removed; view access would fail
                // then, so the progress dialog is hidden before that check.
                Utils.hideProgress(progressDialog)
                if (!isAdded)
                    return
                if (err != null) {
                    Logger.d("getPlayerProfileByMobile err $err")
                    tvError.visibility = View.VISIBLE
                    tvError.text = err.message
                    return
                }
                // A successful response is expected to carry a JSON object. It is converted to an
                // org.json object because that is the type the Player constructor takes.
                val jsonObjMain = resp!!.data as JsonObject
                Logger.d("getPlayerProfileByMobile JSON $jsonObjMain")
                try {
                    val jsonObject = JSONObject(jsonObjMain.toString())
                    // The player is only stored here. It becomes the new scorer only after the two
                    // presses of btnChange.
                    player = Player(jsonObject, true)
                    cardPlayerInfo.visibility = View.VISIBLE
                    tvPlayerName.text = player?.name
                    tvNewScorerName.text = player?.name
                    if (player?.photo == null) {
                        imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
                        imgNewScorer.setImageResource(R.drawable.ic_placeholder_player)
                    } else {
                        Utils.setImageFromUrl(activity, player?.photo, imgPlayer, true, true, -1, false, null, "m", "user_profile/")
                        Utils.setImageFromUrl(activity, player?.photo, imgNewScorer, true, true, -1, false, null, "m", "user_profile/")
                    }
                    btnChange.visibility = View.VISIBLE
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    fun fetchMatchOfficials() {
        val apiInterface = NorviRex.apiClient
        // The match id comes from the "match" argument read in loadArguments.
        val call = apiInterface.getMatchOfficial(Utils.udid(activity), NorviRex.getApp().accessToken, currentMatch!!.pkMatchId)
        ApiCallManager.enqueue("get_official", call, object : CallbackAdapter() {
            // A response after dismissal is ignored, since view access would fail then.
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                if (!isAdded)
                    return
                if (err != null) {
                    Logger.d("err $err")
                    // When the request fails, the add-officials button is offered instead of a
                    // list.
                    btnAddOffifications.visibility = View.VISIBLE
                    return
                }

                val jsonArrayMain = resp!!.data as JsonArray
                Logger.d("JSON $jsonArrayMain")
                try {
                    // Cleared before parsing so a repeated fetch does not duplicate entries.
                    officials.clear()
                    val jsonObjectOfficialArray = JSONArray(jsonArrayMain.toString())
                    if (jsonObjectOfficialArray.length() > 0) {
                        for (i in 0 until jsonObjectOfficialArray.length()) {
                            val item = MatchOfficials(jsonObjectOfficialArray.getJSONObject(i))
                            // Only officials with matchServiceId 1 or 2 are kept. If the response
                            // has entries but none match, an empty grid is shown rather than the
                            // add button.
                            if (item.matchServiceId == 1 || item.matchServiceId == 2) {
                                officials.add(item)
                            }
                        }

                        setupOfficialsList()
                    } else {
                        // An empty response shows the add-officials button, so the user can assign
                        // officials to the match.
                        btnAddOffifications.visibility = View.VISIBLE
                    }
                } catch (je: JSONException) {
                    je.printStackTrace()
                }
            }
        })
    }

    fun setupOfficialsList() {
        recyclerViewPlayers.visibility = View.VISIBLE
        // Clearing selectionAdapter makes the item-click listener treat taps as official
        // selections.
        selectionAdapter = null
        tournamentOfficialAdapterKt = TournamentOfficialAdapterKt(R.layout.raw_team_data_grid_activity, officials, activity!!, false)
        // The adapter receives the logged-in user's id as a string; this line needs a logged-in
        // user.
        tournamentOfficialAdapterKt!!.loginUserId = NorviRex.getApp().currentUser!!.userId.toString()
        // Officials are laid out in a three-column vertical grid, while players use a
        // single-column list.
        val gridLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        recyclerViewPlayers.layoutManager = gridLayoutManager
        recyclerViewPlayers.adapter = tournamentOfficialAdapterKt
    }

    fun setupPlayerList() {
        if (playerDataSet.size == 0) {
            // Team A's squad is loaded first and team B's is appended, so each tap position maps
            // into this combined list. A missing match id is passed as -1.
            playerDataSet =
                NorviRex.getApp().database.getPlayersFromTeamPlayingSquadWithSub(currentMatch?.fkATeamID!!, currentMatch?.pkMatchId ?: -1, "", false)
            playerDataSet.addAll(
                NorviRex.getApp().database.getPlayersFromTeamPlayingSquadWithSub(
                    currentMatch?.fkBTeamID!!,
                    currentMatch?.pkMatchId ?: -1,
                    "",
                    false
                )
            )
        }
        // Clearing the officials adapter makes taps select players.
        tournamentOfficialAdapterKt = null
        recyclerViewPlayers.visibility = View.VISIBLE
        selectionAdapter = PlayerSelectionAdapter(activity, R.layout.raw_verify_team_player, playerDataSet, true)
        recyclerViewPlayers.layoutManager = LinearLayoutManager(activity)
        recyclerViewPlayers.adapter = selectionAdapter
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            var ft: FragmentTransaction = manager.beginTransaction();
            // The transaction is committed allowing state loss, so showing the dialog after the
            // host has saved its state does not throw. Any exception here is printed and the
            // dialog is not shown.
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }

    companion object {
        /**
         * The instance has no arguments. Callers must supply "dialog_title" and "match" for
         * loadArguments to set up the dialog.
         */
        fun newInstance(): ChangeScorerDialogFragmentKt {
            return ChangeScorerDialogFragmentKt()
        }
    }
}
