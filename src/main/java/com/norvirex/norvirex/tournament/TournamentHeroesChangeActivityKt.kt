/*
 * Runs the tournament awards editing screen, with three fixed slots (tournament hero, batsman,
 * bowler) and a list of extra awards. onCreate wires the click handlers and calls
 * loadTournamentHeroes, which fills the three slot models and their is-set flags from the server
 * and then calls getTournamentAwardListing to fill tournamentAwardArrayList. Choosing or editing a
 * player opens another screen with startActivityForResult, and onActivityResult stores what comes
 * back. Declaring sends the heroes through saveHeroes(0, ""), then sends the awards whose mapping
 * id is 0 through setTournamentAwards, then finishes with RESULT_OK. Deleting a slot calls
 * saveHeroes(1, type), and deleting an award calls deleteAward.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import com.norvirex.android.text.style.TypefaceSpan
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.norvirex.R
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.SetTournamentHeroRequest
import com.norvirex.norvirex.api.request.UpdateTournamentAwardRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.LeaderBoardModel
import com.norvirex.norvirex.model.Player
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_change_tournament_heroes.*

import org.json.JSONObject

/**
 * Handles clicks on the edit and delete controls of the three slots and on the declare and
 * add-award buttons through a single onClick, dispatching on the view id.
 */
class TournamentHeroesChangeActivityKt : MultiLingualBaseActivity(), View.OnClickListener {
    internal lateinit var gson: Gson

    /**
     * These three flags become true only in onActivityResult, when a selection screen returns a
     * player for that slot. None of the shown code sets them back to false.
     */
    private var heroSelected = false
    private var batsmanSelected = false
    private var bowlerSelected = false

    /**
     * Progress dialog shared by loadTournamentHeroes, getTournamentAwardListing and saveHeroes,
     * and read by RemoveTournamentHero. Each of these calls replaces the reference, so
     * hideProgress acts on whichever dialog was shown last.
     */
    internal var dialog: Dialog? = null
    /**
     * Comes from the "tournament_id" extra and is 0 when that extra is missing. Every API call and
     * every child screen started here receives it.
     */
    internal var tournamentId: Int = 0


    /**
     * The slot models come either from the server JSON in loadTournamentHeroes or from a selection
     * result in onActivityResult. saveHeroes sets one back to null after its slot is deleted.
     */
    internal var batsman: LeaderBoardModel? = null
    internal var bowler: LeaderBoardModel? = null
    internal var tournamentHero: LeaderBoardModel? = null
    /**
     * A new adapter is built on each refreshAwardsAdapter call. The item click handler and
     * deleteAward both work through whichever adapter is current.
     */
    private var adapter: TournamentHeroesChangeAdapterKt? = null

    /**
     * Each flag holds the "is_set" value the server returned for its slot, read with optInt, so a
     * missing key gives 0. On a delete request, saveHeroes sends a slot's player id only when that
     * slot's flag is 1.
     */
    private var heroIsSet = 0
    private var batsmanIsSet = 0
    private var bowlerIsSet = 0
    /**
     * Is -1 until an award row's edit icon is tapped. The EDIT_AWARD_REQUEST_CODE result then
     * overwrites the list entry at this index. Nothing in the shown code resets it afterwards.
     */
    private var editPosition = -1

    /**
     * Each request code selects one branch of onActivityResult. The first three are paired with
     * the "position" extras 0, 1 and 2 that the selection screen receives.
     */
    private val HERO_REQUEST_CODE = 1
    private val BATSMAN_REQUEST_CODE = 2
    private val BOWLER_REQUEST_CODE = 3
    private val ADD_MORE_REQUEST_CODE = 4
    private val EDIT_AWARD_REQUEST_CODE = 5

    /**
     * Holds every award shown in the list: the ones the server returns and the ones added or
     * edited on this screen. getTournamentAwardListing clears it and refills it. The adapter is
     * built over this list.
     */
    val tournamentAwardArrayList = ArrayList<Player>()
    /**
     * Rebuilt by collectNewAwards from the entries of tournamentAwardArrayList whose mapping id is
     * 0. setTournamentAwards sends exactly these entries.
     */
    val newTournamentAwardArrayList = ArrayList<Player>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set before any synthetic view reference below is used, because
        // those references look the views up in the content view.
        setContentView(R.layout.activity_change_tournament_heroes)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Assigning title goes through the setTitle override at the bottom of this class, which
        // applies the custom font span.
        title = getString(R.string.tournament_awards)
        // If the intent has no extras, or the extras lack the key, the id is 0.
        tournamentId = intent.extras?.getInt("tournament_id", 0) ?: 0

        btnAddAward.text = Utils.getLocaleString(this, R.string.btn_add_awards)

        tvEditHero.setOnClickListener(this)
        tvEditBatsman.setOnClickListener(this)
        tvEditBowler.setOnClickListener(this)
        ivDeleteHero.setOnClickListener(this)
        ivDeleteBatsman.setOnClickListener(this)
        ivDeleteBowler.setOnClickListener(this)
        btnDeclareHeroes.setOnClickListener(this)
        btnAddAward.setOnClickListener(this)

        // Starts the load chain: the hero slots are fetched first, and the award list is fetched
        // from inside that callback.
        loadTournamentHeroes()
    }

    /**
     * Opens the selection screen for the batsman slot (position 1). The chosen player comes back
     * in the BATSMAN_REQUEST_CODE branch of onActivityResult.
     */
    private fun batsmanSlotClick() {
        val intent = Intent(this, TournamentHeroesSelectionActivity::class.java)
        intent.putExtra("tournamentId", tournamentId)
        intent.putExtra("position", 1)
        startActivityForResult(intent, BATSMAN_REQUEST_CODE)
    }

    /**
     * The !! throws if bowler is null. This listener is attached only when the bowler slot is
     * shown as set, and the delete branch of saveHeroes removes it before bowler becomes null.
     */
    private fun bowlerPhotoClick() {
        Utils.showFullImage(this, bowler!!.profilePhoto)
    }

    /**
     * Opens the selection screen for the bowler slot (position 2). The result comes back in the
     * BOWLER_REQUEST_CODE branch.
     */
    private fun bowlerSlotClick() {
        val intent = Intent(this, TournamentHeroesSelectionActivity::class.java)
        intent.putExtra("tournamentId", tournamentId)
        intent.putExtra("position", 2)
        startActivityForResult(intent, BOWLER_REQUEST_CODE)
    }

    /**
     * Uses a safe call, so if batsman has been cleared a null photo is passed on.
     */
    private fun batsmanPhotoClick() {
        Utils.showFullImage(this, batsman?.profilePhoto)
    }

    /**
     * The !! throws if tournamentHero is null. The delete branch of saveHeroes removes this
     * listener before it sets tournamentHero to null.
     */
    private fun heroPhotoClick() {
        Utils.showFullImage(this, tournamentHero!!.profilePhoto)
    }

    /**
     * Opens the selection screen for the hero slot (position 0). The result comes back in the
     * HERO_REQUEST_CODE branch.
     */
    private fun heroSlotClick() {
        val intent = Intent(this, TournamentHeroesSelectionActivity::class.java)
        intent.putExtra("tournamentId", tournamentId)
        intent.putExtra("position", 0)
        startActivityForResult(intent, HERO_REQUEST_CODE)
    }

    /**
     * Builds the same intent as batsmanSlotClick. resetBatsmanView binds it to the empty slot row
     * after a delete.
     */
    private fun batsmanEmptyClick() {
        val intent = Intent(this, TournamentHeroesSelectionActivity::class.java)
        intent.putExtra("tournamentId", tournamentId)
        intent.putExtra("position", 1)
        startActivityForResult(intent, BATSMAN_REQUEST_CODE)
    }

    /**
     * Builds the same intent as bowlerSlotClick. resetBowlerView binds it after a delete.
     */
    private fun bowlerEmptyClick() {
        val intent = Intent(this, TournamentHeroesSelectionActivity::class.java)
        intent.putExtra("tournamentId", tournamentId)
        intent.putExtra("position", 2)
        startActivityForResult(intent, BOWLER_REQUEST_CODE)
    }

    /**
     * Builds the same intent as heroSlotClick. resetHeroView binds it after a delete.
     */
    private fun heroEmptyClick() {
        val intent = Intent(this, TournamentHeroesSelectionActivity::class.java)
        intent.putExtra("tournamentId", tournamentId)
        intent.putExtra("position", 0)
        startActivityForResult(intent, HERO_REQUEST_CODE)
    }

    /**
     * isSet 1 shows the batsman model, with the edit and delete controls and a tappable photo. Any
     * other value shows the prompt text and placeholder and makes the whole content row open the
     * selection screen.
     */
    private fun updateBatsmanView(isSet: Int) {
        if (isSet == 1) {
            tvEditBatsman.visibility = View.VISIBLE
            ivDeleteBatsman.visibility = View.VISIBLE
            viewBatsman.findViewById<TextView>(R.id.tvPlayerName).text = batsman?.name
            viewBatsman.findViewById<TextView>(R.id.tvTeamName).visibility = View.VISIBLE
            viewBatsman.findViewById<TextView>(R.id.tvTeamName).text = "Team: ${batsman?.teamName}"
            // An empty photo value shows the placeholder. Otherwise the photo is loaded from its
            // URL with the fixed arguments passed below.
            if (Utils.isEmptyString(batsman?.profilePhoto)) {
                viewBatsman.findViewById<CircleImageView>(R.id.ciPlayerPhoto)
                        .setImageResource(R.drawable.ic_placeholder_player)
            } else {
                Utils.setImageFromUrl(
                        this,
                        batsman?.profilePhoto,
                        viewBatsman.findViewById(R.id.ciPlayerPhoto),
                        true,
                        true,
                        -1,
                        false,
                        null,
                        "s",
                        "user_profile/"
                )
            }

            // Tapping the photo of a set slot shows the image full size.
            viewBatsman.findViewById<CircleImageView>(R.id.ciPlayerPhoto).setOnClickListener {
                batsmanPhotoClick()
            }
        } else {
            // The set branch does not replace the row's click listener, so a listener bound here
            // stays on the row after the slot is later filled.
            viewBatsman.findViewById<TextView>(R.id.tvPlayerName).text =
                    Utils.getLocaleString(this, R.string.tap_for_pob)
            tvEditBatsman.visibility = View.GONE
            ivDeleteBatsman.visibility = View.GONE
            viewBatsman.findViewById<TextView>(R.id.tvTeamName).visibility = View.GONE

            viewBatsman.findViewById<CircleImageView>(R.id.ciPlayerPhoto)
                    .setImageResource(R.drawable.ic_placeholder_player)

            viewBatsman.findViewById<LinearLayout>(R.id.lnrPlayerConetnt).setOnClickListener {
                batsmanSlotClick()
            }
        }
    }

    /**
     * Follows the same layout as updateBatsmanView, but reads the model with !!. Callers must
     * assign bowler before passing 1. The set branch runs only when viewBowler is non-null.
     */
    private fun updateBowlerView(isSet: Int) {
        if (isSet == 1) {
            if (viewBowler != null) {
                tvEditBowler.visibility = View.VISIBLE
                ivDeleteBowler.visibility = View.VISIBLE
                viewBowler.findViewById<TextView>(R.id.tvPlayerName).text = bowler!!.name
                viewBowler.findViewById<TextView>(R.id.tvTeamName).visibility = View.VISIBLE
                viewBowler.findViewById<TextView>(R.id.tvTeamName).text = "Team: ${bowler?.teamName}"
                if (Utils.isEmptyString(bowler!!.profilePhoto)) {
                    viewBowler.findViewById<CircleImageView>(R.id.ciPlayerPhoto)
                            .setImageResource(R.drawable.ic_placeholder_player)
                } else {
                    Utils.setImageFromUrl(
                            this,
                            bowler!!.profilePhoto,
                            viewBowler.findViewById(R.id.ciPlayerPhoto),
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "s",
                            "user_profile/"
                    )
                }
                viewBowler.findViewById<CircleImageView>(R.id.ciPlayerPhoto).setOnClickListener {
                    bowlerPhotoClick()
                }
            }
        } else {
            // In the unset branch the row opens bowlerSlotClick and the edit and delete controls
            // are hidden.
            viewBowler.findViewById<TextView>(R.id.tvPlayerName).text =
                    Utils.getLocaleString(this, R.string.tap_for_pobo)
            viewBowler.findViewById<CircleImageView>(R.id.ciPlayerPhoto)
                    .setImageResource(R.drawable.ic_placeholder_player)
            viewBowler.findViewById<TextView>(R.id.tvTeamName).visibility = View.GONE
            tvEditBowler.visibility = View.GONE
            ivDeleteBowler.visibility = View.GONE
            viewBowler.findViewById<LinearLayout>(R.id.lnrPlayerConetnt).setOnClickListener {
                bowlerSlotClick()
            }
        }
    }

    /**
     * Reads tournamentHero with !! when isSet is 1. Both callers assign the model before making
     * that call.
     */
    private fun updateHeroView(isSet: Int) {
        if (isSet == 1) {
            tvEditHero.visibility = View.VISIBLE
            ivDeleteHero.visibility = View.VISIBLE

            viewTournamentHero.findViewById<TextView>(R.id.tvPlayerName).text = tournamentHero!!.name
            viewTournamentHero.findViewById<TextView>(R.id.tvTeamName).visibility = View.VISIBLE
            viewTournamentHero.findViewById<TextView>(R.id.tvTeamName).text =
                    "Team: ${tournamentHero!!.teamName}"
            if (Utils.isEmptyString(tournamentHero!!.profilePhoto)) {
                viewTournamentHero.findViewById<CircleImageView>(R.id.ciPlayerPhoto)
                        .setImageResource(R.drawable.ic_placeholder_player)
            } else {
                Utils.setImageFromUrl(
                        this,
                        tournamentHero!!.profilePhoto,
                        viewTournamentHero.findViewById(R.id.ciPlayerPhoto),
                        true,
                        true,
                        -1,
                        false,
                        null,
                        "s",
                        "user_profile/"
                )
            }

            viewTournamentHero.findViewById<CircleImageView>(R.id.ciPlayerPhoto).setOnClickListener {
                heroPhotoClick()
            }
        } else {
            // The unset branch hides the team name and the edit and delete controls, then binds
            // the row to heroSlotClick.
            tvEditHero.visibility = View.GONE
            ivDeleteHero.visibility = View.GONE
            viewTournamentHero.findViewById<TextView>(R.id.tvTeamName).visibility = View.GONE
            viewTournamentHero.findViewById<TextView>(R.id.tvPlayerName).text =
                    Utils.getLocaleString(this, R.string.tap_for_pot)

            viewTournamentHero.findViewById<CircleImageView>(R.id.ciPlayerPhoto)
                    .setImageResource(R.drawable.ic_placeholder_player)

            viewTournamentHero.findViewById<LinearLayout>(R.id.lnrPlayerConetnt).setOnClickListener {
                heroSlotClick()
            }
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled child screen leaves all state and views unchanged.
     * Every branch restyles the add-award button and shows the declare button, so declaring
     * becomes possible after any change.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == HERO_REQUEST_CODE) {
                btnAddAward.setBackgroundResource(R.drawable.ripple_btn_corner_white)
                btnAddAward.setTextColor(ContextCompat.getColor(this, R.color.gray_text))
                // show declare button
                btnDeclareHeroes.visibility = View.VISIBLE
                btnDeclareHeroes.text =
                        Utils.getLocaleString(this, R.string.declare_heroes)
                heroSelected = true
                // The selection screen must return the model under this key. A null intent throws
                // at data!!, and a missing extra fails the non-null cast.
                tournamentHero =
                        data!!.extras?.get("extra_tournament_hero") as LeaderBoardModel
                updateHeroView(1)
            } else if (requestCode == BATSMAN_REQUEST_CODE) {
                batsmanSelected = true
                btnAddAward.setBackgroundResource(R.drawable.ripple_btn_corner_white)
                btnAddAward.setTextColor(ContextCompat.getColor(this, R.color.gray_text))
                btnDeclareHeroes.visibility = View.VISIBLE
                btnDeclareHeroes.text =
                        Utils.getLocaleString(this, R.string.declare_heroes)
                // Same contract as the hero branch, with the key "extra_best_batsman".
                batsman = data!!.extras?.get("extra_best_batsman") as LeaderBoardModel
                updateBatsmanView(1)
            } else if (requestCode == BOWLER_REQUEST_CODE) {
                bowlerSelected = true
                btnAddAward.setBackgroundResource(R.drawable.ripple_btn_corner_white)
                btnAddAward.setTextColor(ContextCompat.getColor(this, R.color.gray_text))
                btnDeclareHeroes.visibility = View.VISIBLE
                btnDeclareHeroes.text =
                        Utils.getLocaleString(this, R.string.declare_heroes)
                // Same contract as the hero branch, with the key "extra_best_bowler".
                bowler = data!!.extras?.get("extra_best_bowler") as LeaderBoardModel
                updateBowlerView(1)
            } else if (requestCode == ADD_MORE_REQUEST_CODE) {
                btnAddAward.setBackgroundResource(R.drawable.ripple_btn_corner_white)
                btnAddAward.setTextColor(ContextCompat.getColor(this, R.color.gray_text))
                btnDeclareHeroes.visibility = View.VISIBLE
                btnDeclareHeroes.text =
                        Utils.getLocaleString(this, R.string.declare_heroes)
                Logger.d("Add more called")

                // The returned player is appended to the list. The list is refreshed even when the
                // parcelable is null, and nothing is sent to the server until the user declares.
                if (null != data && data.hasExtra("extra_player")) {
                    val player = data.extras?.getParcelable<Player>("extra_player")
                    if (null != player) {
                        tournamentAwardArrayList.add(player)
                    }
                    refreshAwardsAdapter()
                }
            } else if (requestCode == EDIT_AWARD_REQUEST_CODE) {
                btnAddAward.setBackgroundResource(R.drawable.ripple_btn_corner_white)
                btnAddAward.setTextColor(ContextCompat.getColor(this, R.color.gray_text))
                btnDeclareHeroes.visibility = View.VISIBLE
                btnDeclareHeroes.text =
                        Utils.getLocaleString(this, R.string.declare_heroes)
                Logger.d("Add more called")

                if (null != data && data.hasExtra("extra_player")) {
                    val player = data.extras?.getParcelable<Player>("extra_player")
                    // The entry is replaced only when the list is non-empty, a player came back
                    // and an edit position was recorded. For example, editPosition 2 with four
                    // awards replaces index 2.
                    if (tournamentAwardArrayList.size > 0 && null != player && editPosition > -1) {
                        tournamentAwardArrayList[editPosition] = player
                    }

                    refreshAwardsAdapter()
                }
            }
        }
    }

    /**
     * When the clicked view has the id btnPositive, opens TournamentGroupsActivityKt for the same
     * tournament. Any other id is ignored.
     */
    val listener: View.OnClickListener = View.OnClickListener { v ->
        if (v.id == R.id.btnPositive) {
            val intent = Intent(this, TournamentGroupsActivityKt::class.java)
            intent.putExtra("tournament_id", tournamentId)
            startActivity(intent)
        }
    }

    /**
     * collectNewAwards returns true when some award has mapping id 0, meaning it has not been
     * saved. In that case a dialog is shown, and the screen closes only if its action button is
     * pressed. The call also rebuilds newTournamentAwardArrayList.
     */
    override fun onBackPressed() {
        if (collectNewAwards()) {
            Utils.showAlertNew(
                    this,
                    getString(R.string.tournament_awards),
                    getString(R.string.msg_tournament_awar_go_back),
                    "",
                    false,
                    3,
                    getString(R.string.btn_no_later),
                    getString(R.string.btn_try_that),
                    View.OnClickListener { view: View ->
                        if (view.id == R.id.btnAction) {
                            Utils.finishActivitySlide(this)
                        }
                    }, false
            )
        } else {
            Utils.finishActivitySlide(this)
        }
    }

    /**
     * v!! throws for a null view. The edit branches repeat the slot-click intents: position 0, 1
     * or 2, each with its matching request code.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tvEditHero -> {
                val intent = Intent(this, TournamentHeroesSelectionActivity::class.java)
                intent.putExtra("tournamentId", tournamentId)
                intent.putExtra("position", 0)
                startActivityForResult(intent, HERO_REQUEST_CODE)
            }

            R.id.tvEditBatsman -> {
                val intent = Intent(this, TournamentHeroesSelectionActivity::class.java)
                intent.putExtra("tournamentId", tournamentId)
                intent.putExtra("position", 1)
                startActivityForResult(intent, BATSMAN_REQUEST_CODE)
            }

            R.id.tvEditBowler -> {
                val intent = Intent(this, TournamentHeroesSelectionActivity::class.java)
                intent.putExtra("tournamentId", tournamentId)
                intent.putExtra("position", 2)
                startActivityForResult(intent, BOWLER_REQUEST_CODE)
            }

            // A confirmed delete calls saveHeroes with isDelete 1 and the type string "BBOT". On
            // success, that call resets only the batsman slot.
            R.id.ivDeleteBatsman -> {
                Utils.showAlertNew(
                        this,
                        getString(R.string.mnu_title_delete),
                        getString(R.string.alert_msg_confirm_delete_hero),
                        "",
                        true,
                        1,
                        getString(R.string.btn_delete),
                        getString(R.string.btn_cancel),
                        View.OnClickListener { view: View ->
                            if (view.id == R.id.btnAction) {
                                saveHeroes(1, "BBOT")
                            }
                        }, false
                )
            }

            // A confirmed delete sends the type "POT", which resets only the hero slot.
            R.id.ivDeleteHero -> {
                Utils.showAlertNew(
                        this,
                        getString(R.string.mnu_title_delete),
                        getString(R.string.alert_msg_confirm_delete_hero),
                        "",
                        true,
                        1,
                        getString(R.string.btn_delete),
                        getString(R.string.btn_cancel),
                        View.OnClickListener { view: View ->
                            if (view.id == R.id.btnAction) {
                                saveHeroes(1, "POT")
                            }
                        }, false
                )
            }

            // A confirmed delete sends the type "BBOWT", which resets only the bowler slot.
            R.id.ivDeleteBowler -> {
                Utils.showAlertNew(
                        this,
                        getString(R.string.mnu_title_delete),
                        getString(R.string.alert_msg_confirm_delete_hero),
                        "",
                        true,
                        1,
                        getString(R.string.btn_delete),
                        getString(R.string.btn_cancel),
                        View.OnClickListener { view: View ->
                            if (view.id == R.id.btnAction) {
                                saveHeroes(1, "BBOWT")
                            }
                        }, false
                )
            }

            R.id.btnDeclareHeroes -> {
                // Called first so that newTournamentAwardArrayList reflects the current list
                // before the text below is built.
                collectNewAwards()
                var announceText = "Declare "
                if (tournamentHero != null && heroSelected)
                    announceText = "Declare ${tournamentHero!!.name} as the Player of the Tournament,"

                if (batsman != null && batsmanSelected)
                    announceText = "$announceText${batsman?.name} as Best Batsman,"

                if (bowler != null && bowlerSelected)
                    announceText = "$announceText${bowler?.name} as Best Bowler,"
                for (i in 0 until newTournamentAwardArrayList.size) {
                    announceText = "$announceText${newTournamentAwardArrayList[i].playerName} as ${newTournamentAwardArrayList[i].awardText},"
                }

                Utils.showAlertNew(
                        this,
                        getString(R.string.confirmation),
                        getString(R.string.confirm_msg_set_tournament_awards),
                        "",
                        false,
                        3,
                        getString(R.string.yes_i_am_sure),
                        getString(R.string.btn_cancel),
                        View.OnClickListener { view: View ->
                            if (view.id == R.id.btnAction) {
                                // If all three slot models are non-null, saveHeroes(0, "") saves
                                // them, and its callback then sends any new awards. Otherwise
                                // validateSelection has already shown an error bar, and any
                                // unsaved awards are sent on their own. If there are none, a
                                // second error bar appears.
                                if (validateSelection()) {
                                    saveHeroes(0, "")
                                } else {
                                    if (collectNewAwards()) {
                                        setTournamentAwards()
                                    } else {
                                        CommonUtilsKt.showBottomErrorBar(
                                                this,
                                                this.getString(R.string.error_select_tournament_award)
                                        )
                                    }
                                }
                            }
                        }, false
                )
            }

            R.id.btnAddAward -> {
                // The add screen returns a single player, which the ADD_MORE_REQUEST_CODE branch
                // appends.
                val intent = Intent(this, TournamentAddMoreAwardsActivityKt::class.java)
                intent.putExtra("tournament_id", tournamentId)
                startActivityForResult(intent, ADD_MORE_REQUEST_CODE)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow goes through onBackPressed, so it gets the same unsaved-award
        // prompt. super is still called afterwards.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // Only the tag of the hero fetch is cancelled here. The award, delete and save calls use
        // other tags.
        ApiCallManager.cancelCall("get_tournament_heroes")
    }

    /**
     * The request is enqueued under a fixed tag, which lets onStop cancel it. A failure shows the
     * empty view with the server message and returns, so the award list is never loaded on that
     * path.
     */
    private fun loadTournamentHeroes() {
        emptyViewVisibility(false, "")
        val call = NorviRex.apiClient.getTournamentLeaderboardHeroes(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                tournamentId
        )
        dialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue(
                "get_tournament_heroes",
                call,
                object : CallbackAdapter() {
                    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                        Utils.hideProgress(dialog)
                        if (err != null) {
                            Logger.d("err $err")
                            Utils.hideProgress(dialog)
                            emptyViewVisibility(true, err.message)
                            return
                        } else {
                            // Stops before touching any view when the activity is already closing
                            // by the time the response arrives.
                            if (isFinishing)
                                return

                            // The success path assumes a response body. A null response throws at
                            // the !!.
                            val data = response!!.jsonObject
                            Logger.d("get_tournament_heroes $data")
                            var tournamentHeroJson: JSONObject? = null
                            // Each of the three keys is optional. When an object is absent, that
                            // slot's model, flag and view stay as they were.
                            tournamentHeroJson = data.optJSONObject("player_of_tournament")
                            if (tournamentHeroJson != null) {
                                tournamentHero = LeaderBoardModel(tournamentHeroJson)
                                // optInt gives 0 when "is_set" is missing, so such a slot is drawn
                                // as unset even though its model was assigned.
                                heroIsSet = tournamentHeroJson.optInt("is_set")
                                updateHeroView(tournamentHeroJson.optInt("is_set"))
                            }
                            tournamentHeroJson = data.optJSONObject("player_of_tournament_batsman")
                            if (tournamentHeroJson != null) {
                                batsman = LeaderBoardModel(tournamentHeroJson)
                                batsmanIsSet = tournamentHeroJson.optInt("is_set")
                                updateBatsmanView(tournamentHeroJson.optInt("is_set"))
                            }

                            tournamentHeroJson = data.optJSONObject("player_of_tournament_bowler")
                            if (tournamentHeroJson != null) {
                                bowler = LeaderBoardModel(tournamentHeroJson)
                                bowlerIsSet = tournamentHeroJson.optInt("is_set")
                                updateBowlerView(tournamentHeroJson.optInt("is_set"))
                            }

                            // Only batsman and bowler are checked here. A hero alone still shows
                            // the no-heroes message and skips setupAwardsList.
                            if (bowler == null && batsman == null) {
                                emptyViewVisibility(
                                        true,
                                        getString(R.string.error_no_tournament_heroes_geneated)
                                )
                            } else {
                                setupAwardsList()

                            }
                            // Runs whether or not heroes were found. It replaces the shared dialog
                            // reference with a new progress dialog.
                            getTournamentAwardListing()
                            btnAddAward.visibility = View.VISIBLE
                        }
                    }
                }
        )
    }

    /**
     * Gives the award list its vertical layout manager and attaches the row-icon handler. Each
     * call adds another touch listener, and the shown code calls it once per successful hero load.
     */
    private fun setupAwardsList() {
        rvGetTournamentAwards.layoutManager = LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false
        )
        // When there is no hero model, the slot shows the add icon and the select prompt, and its
        // row opens heroSlotClick.
        if (tournamentHero == null) {
            viewTournamentHero.findViewById<TextView>(R.id.tvTeamName).visibility = View.GONE
            tvEditHero.visibility = View.GONE
            viewTournamentHero.findViewById<CircleImageView>(R.id.img_player)
                    .setImageResource(R.drawable.add_player_icon)
            viewTournamentHero.findViewById<TextView>(R.id.tvPlayerName)
                    .setText(R.string.select_player_of_tournament)
            viewTournamentHero.findViewById<LinearLayout>(R.id.lnrPlayerConetnt).setOnClickListener {
                heroSlotClick()
            }
        }
        rvGetTournamentAwards.addOnItemTouchListener(object :
                com.chad.library.adapter.base.listener.OnItemClickListener() {
            // Row icons: the delete icon confirms and then calls deleteAward. The edit icon
            // records editPosition and opens the add screen with the player under
            // "filter_data_list", and the result returns in the EDIT_AWARD_REQUEST_CODE branch.
            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // adapter?.data!! throws if no adapter has been built yet. refreshAwardsAdapter is
                // what assigns one.
                val players = adapter?.data!!
                val player = players.get(position) as Player
                if (view.id == R.id.ivDelete) {
                    Utils.showAlertNew(
                            this@TournamentHeroesChangeActivityKt,
                            this@TournamentHeroesChangeActivityKt.getString(R.string.mnu_title_delete),
                            this@TournamentHeroesChangeActivityKt.getString(R.string.alert_msg_confirm_delete_award),
                            "",
                            true,
                            1,
                            this@TournamentHeroesChangeActivityKt.getString(R.string.btn_delete),
                            this@TournamentHeroesChangeActivityKt.getString(R.string.btn_cancel),
                            View.OnClickListener { view: View ->
                                if (view.id == R.id.btnAction) {
                                    Logger.d("Player ID is:" + player.getTournamentAwardMappingId())
                                    deleteAward(player,position)
                                }
                            }, false
                    )
                } else if (view.id == R.id.ivEdit) {
                    editPosition = position
                    val intent = Intent(
                            this@TournamentHeroesChangeActivityKt,
                            TournamentAddMoreAwardsActivityKt::class.java
                    )
                    intent.putExtra("filter_data_list", player)
                    intent.putExtra("tournament_id", tournamentId)
                    startActivityForResult(intent, EDIT_AWARD_REQUEST_CODE)
                }
            }

            // Taps on the row itself, outside the icons, do nothing.
            override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View,
                    position: Int
            ) {
            }
        })
    }

    /**
     * Requires a non-null player because of player!!. The request carries the screen's
     * tournamentId together with the player's mapping id, tournament id, player id and award text.
     * On success the row at the given position is removed from the adapter. On failure an error
     * bar is shown and the list is unchanged.
     */
    fun deleteAward(player: Player?, position: Int) {
        val dialog = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.removeTournamentAward(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                UpdateTournamentAwardRequestKt(
                        tournamentId,
                        player!!.getTournamentAwardMappingId(),
                        player.getTournamentId(),
                        player.getPkPlayerId(),
                        player.getAwardText()
                )
        )

        ApiCallManager.enqueue(
                "get-award-list",
                call,
                object : CallbackAdapter() {
                    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                        Utils.hideProgress(dialog)
                        if (err != null) {
                            Logger.d("err $err")
                            val message = err.message
                            CommonUtilsKt.showBottomErrorBar(
                                    this@TournamentHeroesChangeActivityKt as Activity,
                                    message
                            )
                            return
                        } else {
                            try {
                                Logger.d("JSON DATA:" + response!!.data.toString())
                                // Any exception thrown while removing the row is caught and
                                // printed, so a bad position does not crash the screen.
                                adapter?.remove(position)
                                adapter?.notifyItemRemoved(position)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
        )
    }

    /**
     * Turns each entry of newTournamentAwardArrayList into a JSON object and sends the whole array
     * in one call. For example, tournament 7 with two new awards gives two objects, each carrying
     * tournament_id 7 and its own award id, player id and award text. The callers only reach this
     * after collectNewAwards returned true.
     */
    private fun setTournamentAwards() {
        val dialog = Utils.showProgress(this, true)
        val request = JsonArray()
        for (i in 0 until newTournamentAwardArrayList.size) {
            val tournamentAwardRequest = JsonObject()
            tournamentAwardRequest.addProperty("tournament_id", tournamentId)
            tournamentAwardRequest.addProperty(
                    "tournament_award_id",
                    newTournamentAwardArrayList[i].tournamentAwardId
            )
            tournamentAwardRequest.addProperty(
                    "player_id",
                    newTournamentAwardArrayList[i].pkPlayerId
            )
            tournamentAwardRequest.addProperty(
                    "award_text",
                    newTournamentAwardArrayList[i].awardText
            )
            request.add(tournamentAwardRequest)
        }

        Logger.d("request $request")

        val call = NorviRex.apiClient.setTournamentAward(
                Utils.udid(this), NorviRex.getApp().accessToken,
                request
        )

        // Success sets RESULT_OK and finishes. If response.data is not a JsonObject, the cast
        // throws, the exception is caught, and the screen stays open.
        ApiCallManager.enqueue(
                "set-tournament-award",
                call,
                object : CallbackAdapter() {
                    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                        Utils.hideProgress(dialog)
                        if (err != null) {
                            Logger.d("err $err")
                            val message = err.message
                            CommonUtilsKt.showBottomErrorBar(
                                    this@TournamentHeroesChangeActivityKt as Activity,
                                    message
                            )
                            return
                        } else {
                            try {
                                val data = response!!.data as JsonObject

                                Logger.d("JSON DATA:$data")

                                setResult(Activity.RESULT_OK)
                                finish()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
        )
    }

    /**
     * Fetches the award list under its own tag. A failure hides the RecyclerView and leaves
     * tournamentAwardArrayList as it was.
     */
    fun getTournamentAwardListing() {
        emptyViewVisibility(false, "")
        val call = NorviRex.apiClient.getTournamentAwardListing(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                tournamentId
        )
        dialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue(
                "get-tournament-awards",
                call,
                object : CallbackAdapter() {
                    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                        Utils.hideProgress(dialog)
                        if (err != null) {
                            Logger.d("err $err")
                            Utils.hideProgress(dialog)
                            rvGetTournamentAwards.visibility = View.GONE
                            return
                        } else {
                            if (isFinishing)
                                return

                            // The list is cleared before it is refilled, so any award added on
                            // this screen but not yet saved is dropped when this response arrives.
                            if (tournamentAwardArrayList.size > 0)
                                tournamentAwardArrayList.clear()
                            val awardList = response!!.jsonArray
                            for (i in 0 until awardList.length()) {
                                val awardObject = awardList.getJSONObject(i)
                                // Every element of the array becomes one Player, created with the
                                // two-argument constructor and 0 as the second argument.
                                val player = Player(awardObject, 0)
                                tournamentAwardArrayList.add(player)
                            }
                            Logger.d("get-tournament-awards $awardList")
                            refreshAwardsAdapter()
                        }
                    }
                }
        )
    }

    /**
     * Builds a fresh adapter over the same list object and attaches it. The RecyclerView is made
     * visible only when the list is non-empty. Nothing here hides it when the list is empty.
     */
    private fun refreshAwardsAdapter() {
        adapter = TournamentHeroesChangeAdapterKt(
                R.layout.raw_select_player_for_award,
                tournamentAwardArrayList,
                this
        )
        rvGetTournamentAwards.adapter = adapter
        if (tournamentAwardArrayList.size > 0)
            rvGetTournamentAwards.visibility = View.VISIBLE
    }

    /**
     * Keeps the entries whose mapping id is 0. For example, mapping ids 12, 0 and 0 give two new
     * awards and true. When tournamentAwardArrayList is empty, false is returned and
     * newTournamentAwardArrayList keeps its previous contents.
     */
    private fun collectNewAwards(): Boolean {
        if (tournamentAwardArrayList.size > 0) {
            newTournamentAwardArrayList.clear()
            for (i in 0 until tournamentAwardArrayList.size) {
                if (tournamentAwardArrayList[i].getTournamentAwardMappingId() == 0)
                    newTournamentAwardArrayList.add(tournamentAwardArrayList[i])
            }
            if (newTournamentAwardArrayList.size != 0) {
                return true
            }
        }
        return false
    }

    /**
     * Checks the hero, the batsman and the bowler in that order. The first null model shows an
     * error bar and returns false. Only nullness is checked; the selected flags are not consulted.
     */
    private fun validateSelection(): Boolean {
        if (tournamentHero == null) {
            CommonUtilsKt.showBottomErrorBar(
                    this,
                    this.getString(R.string.error_select_tournament_hero)
            )
            return false
        }
        if (batsman == null) {
            CommonUtilsKt.showBottomErrorBar(
                    this,
                    this.getString(R.string.error_select_tournament_batsman)
            )
            return false
        }
        if (bowler == null) {
            CommonUtilsKt.showBottomErrorBar(
                    this,
                    this.getString(R.string.error_select_tournament_batsman)
            )
            return false
        }
        return true
    }

    /**
     * false hides the empty card. true shows it with the empty-card image and the message as its
     * title, and hides the detail line.
     */
    fun emptyViewVisibility(visibility: Boolean, message: String?) {
        if (!visibility) {
            viewEmpty.visibility = View.GONE
        } else {
            viewEmpty.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.team_member_card_empty)
            tvTitle.text = message
            tvDetail.visibility = View.GONE
        }
    }

    // isDelete 0 declares all heroes; 1 removes the hero of the given type
    private fun saveHeroes(isDelete: Int, type: String) {
        // The arguments are, in order: hero id, bowler id, batsman id. When declaring, each is the
        // model's player id, or 0 if the model is null. When deleting, a slot's id is sent only if
        // its server flag is 1. Example: deleting the batsman with flags hero 1, bowler 0, batsman
        // 1 sends the hero id, 0, the batsman id, then isDelete 1 and "BBOT".
        val request = SetTournamentHeroRequest(
                if (heroIsSet == 1 || isDelete == 0) tournamentHero?.playerId ?: 0 else 0,
                if (bowlerIsSet == 1 || isDelete == 0) bowler?.playerId ?: 0 else 0,
                if (batsmanIsSet == 1 || isDelete == 0) batsman?.playerId ?: 0 else 0,
                tournamentId,
                isDelete,
                type
        )
        val call = NorviRex.apiClient.setTournamentHeroes(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                request
        )

        // Stored in the shared dialog field, so the callback below hides this dialog unless
        // another call has replaced the reference in the meantime.
        dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
                "set_tournament_heroes",
                call,
                object : CallbackAdapter() {
                    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                        Utils.hideProgress(dialog)
                        if (err != null) {
                            Logger.d("err $err")
                            CommonUtilsKt.showBottomErrorBar(
                                    this@TournamentHeroesChangeActivityKt as Activity,
                                    err.message
                            )
                            Utils.hideProgress(dialog)
                            return
                        } else {
                            val data = response?.jsonObject
                            Logger.d("set_tournament_heroes $data")
                            // When declaring, the heroes are saved first and the new awards only
                            // after the heroes succeed. With no new awards, the screen finishes
                            // with RESULT_OK right away.
                            if (isDelete == 0) {
                                if (collectNewAwards()) {
                                    setTournamentAwards()
                                } else {
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            } else {
                                // The type strings are matched ignoring case, and each one resets
                                // only its own slot. The view is reset and the held model is
                                // cleared, so a later declaration does not send that player's id.
                                // The is-set flag keeps its value.
                                if (type.equals("POT", true)) {
                                    tournamentHero = null
                                    // The photo listener is removed because heroPhotoClick reads
                                    // tournamentHero with !!, and that model is now null.
                                    viewTournamentHero.findViewById<CircleImageView>(R.id.ciPlayerPhoto).setOnClickListener(null)
                                    resetHeroView()
                                } else if (type.equals("BBOT", true)) {
                                    batsman = null
                                    resetBatsmanView()
                                } else if (type.equals("BBOWT", true)) {
                                    bowler = null
                                    // For the same reason the bowler's photo listener is removed,
                                    // since bowlerPhotoClick uses !!.
                                    viewBowler.findViewById<CircleImageView>(R.id.ciPlayerPhoto).setOnClickListener(null)
                                    resetBowlerView()
                                }
                            }
                        }
                    }
                }
        )
    }

    /**
     * Callback that hides the activity's shared progress dialog, then shows an error bar on
     * failure, or sets RESULT_OK and finishes the activity on success.
     */
    class RemoveTournamentHero() : CallbackAdapter() {
        /**
         * This is a nested class, not an inner one, so it holds no implicit activity reference.
         * This field must be assigned before a response arrives, or reading it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var activity: TournamentHeroesChangeActivityKt
        override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
            Utils.hideProgress(activity.dialog)
            if (err != null) {
                Logger.d("err $err")
                CommonUtilsKt.showBottomErrorBar(
                        activity,
                        err.message
                )
                Utils.hideProgress(activity.dialog)
                return
            } else {
                val data = response?.jsonObject
                Logger.d("remove_tournament_heroes $data")

                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        }
    }


    /**
     * Draws the same empty state as updateHeroView(0), except that the row is bound to
     * heroEmptyClick. That opens the same selection screen with the same request code.
     */
    private fun resetHeroView() {
        tvEditHero.visibility = View.GONE
        ivDeleteHero.visibility = View.GONE
        viewTournamentHero.findViewById<TextView>(R.id.tvTeamName).visibility = View.GONE
        viewTournamentHero.findViewById<TextView>(R.id.tvPlayerName).text =
                Utils.getLocaleString(this, R.string.tap_for_pot)

        viewTournamentHero.findViewById<CircleImageView>(R.id.ciPlayerPhoto)
                .setImageResource(R.drawable.ic_placeholder_player)

        viewTournamentHero.findViewById<LinearLayout>(R.id.lnrPlayerConetnt).setOnClickListener {
            heroEmptyClick()
        }
    }

    /**
     * Draws the same empty state as updateBatsmanView(0), with the row bound to batsmanEmptyClick.
     */
    private fun resetBatsmanView() {
        viewBatsman.findViewById<TextView>(R.id.tvPlayerName).text =
                Utils.getLocaleString(this, R.string.tap_for_pob)
        tvEditBatsman.visibility = View.GONE
        ivDeleteBatsman.visibility = View.GONE
        viewBatsman.findViewById<TextView>(R.id.tvTeamName).visibility = View.GONE

        viewBatsman.findViewById<CircleImageView>(R.id.ciPlayerPhoto)
                .setImageResource(R.drawable.ic_placeholder_player)

        viewBatsman.findViewById<LinearLayout>(R.id.lnrPlayerConetnt).setOnClickListener {
            batsmanEmptyClick()
        }
    }

    /**
     * Draws the same empty state as updateBowlerView(0), with the row bound to bowlerEmptyClick.
     */
    private fun resetBowlerView() {
        viewBowler.findViewById<TextView>(R.id.tvPlayerName).text =
                Utils.getLocaleString(this, R.string.tap_for_pobo)
        viewBowler.findViewById<CircleImageView>(R.id.ciPlayerPhoto)
                .setImageResource(R.drawable.ic_placeholder_player)
        viewBowler.findViewById<TextView>(R.id.tvTeamName).visibility = View.GONE
        tvEditBowler.visibility = View.GONE
        ivDeleteBowler.visibility = View.GONE
        viewBowler.findViewById<LinearLayout>(R.id.lnrPlayerConetnt).setOnClickListener {
            bowlerEmptyClick()
        }
    }

    /**
     * Applies the Roboto Slab typeface span across the whole title, from 0 to its length, and
     * shows it in the action bar. When there is no action bar, the platform title handling is used
     * instead.
     */
    override fun setTitle(title: CharSequence?) {
        if (null != supportActionBar) {
            val spannablestring = SpannableString(title)
            spannablestring.setSpan(
                    TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)), 0, spannablestring.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = spannablestring
            Utils.findTextViewTitle(spannablestring.toString(), supportActionBar, this)
        } else
            super.setTitle(title)
    }
}
