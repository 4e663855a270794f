/*
 * Shows a tournament's groups from the API and lets the user add, edit or delete them, or pick one
 * and hand its id back to the caller. onCreate reads the intent extras in initViews, then
 * loadGroups fetches the groups into the shared list and builds a new GroupAdapterKt over it. Add
 * and edit both open AddGroupActivityKt, and a successful return reloads the list through
 * onActivityResult. Deleting goes through deleteTeamConfirmation and then deleteTeam, which
 * removes the row from the same list the adapter shows, so list positions and adapter positions
 * stay aligned.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GroupsModelKt
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_player_matches.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call

class TournamentGroupsActivityKt : MultiLingualBaseActivity(),InsightsFilter {
    internal var groupAdapterKt: GroupAdapterKt?=null
    /**
     * The one request code used for every launch of AddGroupActivityKt; onActivityResult reloads
     * only when the returning code matches it.
     */
    private var addGroupRequestCode = 0
    internal var tournamentId: Int = 0
    /**
     * Group to open for editing straight after the first load, read from "extra_ground_id"; it is
     * reset to 0 after a successful return so a reload does not reopen it.
     */
    internal var groupId: Int? = 0
    /**
     * When true, the Cancel button returns the selected group's id instead of just closing.
     */
    internal var isGroupSelection: Boolean = false
    internal var dialog: Dialog? = null
    /**
     * The same instance is passed to the adapter, so clearing or removing here changes what the
     * RecyclerView shows after a notify.
     */
    internal var groups = ArrayList<GroupsModelKt>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_player_matches)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        initViews()
        title = getString(R.string.groups_title)
        loadGroups()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> Utils.finishActivitySlide(this)
            R.id.action_info -> {
                showInfoDialog()
            }
            R.id.action_video_help -> {
                try {
                    val i = Intent(this, VideoYouTubePlayerActivity::class.java)
                    // Uses the video id from the app's helpVideos when that object is loaded,
                    // otherwise the id from the string resource.
                    i.putExtra("extra_video_id", if (NorviRex.getApp().helpVideos!=null)    NorviRex.getApp().helpVideos.roundGroupVideo else    getString(R.string.help_video_round_group))
                    startActivity(i)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initViews() {
        // The caller must put "tournament_id" as an Int; the cast throws if the extra is missing
        // or has another type.
        tournamentId = intent.extras?.get("tournament_id") as Int
        groupId = intent.extras?.getInt("extra_ground_id", 0)
        if (intent.hasExtra("hasSelectOption")) {
            isGroupSelection = intent.extras?.getBoolean("hasSelectOption", false) ?: false
        }

        btnAddTeam.visibility = View.VISIBLE
        btnCancel.visibility = View.VISIBLE
        btnAddTeam.text = getString(R.string.add_groups)

        rvMatches.setBackgroundColor(ContextCompat.getColor(this@TournamentGroupsActivityKt, R.color.background_color_old))
        rvMatches.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Row selection state lives in the adapter; the Cancel handler later reads it
                // through selectedPos.
                groupAdapterKt!!.onRoundClick(position)

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                // Delete asks for confirmation first; edit passes the group at the same position
                // in groups, which is valid because the adapter holds that same list.
                if (view!!.id == R.id.ivDelete) {
                    deleteTeamConfirmation(adapter!!.data[position] as GroupsModelKt, position)
                } else if (view.id == R.id.ivEdit) {
                    val intent = Intent(this@TournamentGroupsActivityKt, AddGroupActivityKt::class.java)
                    intent.putExtra("tournament_id", tournamentId)
                    intent.putExtra("hasGroups", groups[position])
                    startActivityForResult(intent, addGroupRequestCode)
                }

            }
        })


        // add team
        btnAddTeam.setOnClickListener {
            val intent = Intent(this, AddGroupActivityKt::class.java)
            intent.putExtra("tournament_id", tournamentId)
            startActivityForResult(intent, addGroupRequestCode)
        }

        // Cancel
        btnCancel.setOnClickListener {
            // In selection mode this button confirms the choice: with a row selected (selectedPos
            // above -1) it returns that group's groupId as "tournament_group_id" with RESULT_OK;
            // with nothing selected it shows an error and stays open.
            if (isGroupSelection && (groupAdapterKt != null && groupAdapterKt!!.selectedPos > -1)) {
                val intent = Intent()
                intent.putExtra("tournament_group_id", (groupAdapterKt!!.data[groupAdapterKt!!.selectedPos] as GroupsModelKt).groupId)
                setResult(Activity.RESULT_OK, intent)
                Utils.finishActivitySlide(this)
            } else if (isGroupSelection) {
                CommonUtilsKt.showBottomErrorBar(this, getString(R.string.msg_add_group))
            } else {
                Utils.finishActivitySlide(this)
            }
        }
    }


    /**
     * Tournament Groups
     */
    private fun loadGroups() {
        val callGetGroups: Call<JsonObject> = NorviRex.apiClient.getTournamentGroups(Utils.udid(this@TournamentGroupsActivityKt), NorviRex.getApp().accessToken, tournamentId)
        // Each call replaces the stored dialog, so hideProgress closes the most recent one.
        dialog = Utils.showProgress(this@TournamentGroupsActivityKt, true)
        ApiCallManager.enqueue("getAllRounds", callGetGroups, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    Utils.hideProgress(dialog)
                    emptyViewVisibility(true, getString(R.string.no_groups_msg))
                    // "extra_is_add_group" opens the add screen once loading ends, even on error;
                    // onActivityResult removes the extra so later reloads do not reopen it.
                    if (intent.hasExtra("extra_is_add_group")) {
                        if (intent.extras?.getBoolean("extra_is_add_group") ?: false)
                            btnAddTeam.callOnClick()

                    }
                    return
                }

                // The payload is expected to be a Gson JsonArray; it is turned into an org.json
                // array through its string form because GroupsModelKt is built from a JSONObject.
                val jsonArray = response!!.data as JsonArray
                Logger.d("getAllRounds $jsonArray")
                // A JSONException ends parsing at the bad element and keeps the groups parsed
                // before it.
                try {
                    groups.clear()
                    val jArray = JSONArray(jsonArray.toString())
                    var j: JSONObject
                    for (i in 0 until jArray.length()) {
                        j = jArray.getJSONObject(i)
                        val rounds = GroupsModelKt(j)
                        groups.add(rounds)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                if (groups.size > 0) {
                    // Records in preferences that this tournament has groups, under
                    // KEY_GROUP_ADDED followed by the tournament id.
                    PreferenceUtil.getInstance(this@TournamentGroupsActivityKt, AppConstants.APP_PREF)!!.putBoolean(AppConstants.KEY_GROUP_ADDED + "" + tournamentId, true)
                    val displayMetrics = resources.displayMetrics
                    // Integer math gives 28% of the screen width, for example 1080 * 28 / 100 =
                    // 302 pixels.
                    width = displayMetrics.widthPixels * 28 / 100
                    groupAdapterKt = GroupAdapterKt(R.layout.raw_add_groups, groups, width)
                    groupAdapterKt!!.isSelectionOption = isGroupSelection
                    rvMatches.adapter = groupAdapterKt
                    emptyViewVisibility(false, "")
                    // open the edit screen of the preselected group
                    if (groupId!! > 0) {
                        // The labeled run lets return@out stop at the first group whose id
                        // matches, so only one edit screen opens; groupId is parsed with toInt,
                        // which throws on a non-numeric id.
                        run out@{
                            for (i in 0 until groups.size) {
                                if (groups[i].groupId?.toInt() == groupId) {
                                    val intent = Intent(this@TournamentGroupsActivityKt, AddGroupActivityKt::class.java)
                                    intent.putExtra("tournament_id", tournamentId)
                                    intent.putExtra("hasGroups", groups[i])
                                    startActivityForResult(intent, addGroupRequestCode)
                                    return@out
                                }

                            }
                        }
                    }
                } else {
                    emptyViewVisibility(true, getString(R.string.no_groups_msg))
                }
                Utils.hideProgress(dialog)

                // Same one-time auto-open as the error branch, run after the list is shown.
                if (intent.hasExtra("extra_is_add_group")) {
                    if (intent.extras?.getBoolean("extra_is_add_group") ?: false)
                        btnAddTeam.callOnClick()

                }
            }
        })
    }

    /**
     * Item width passed to GroupAdapterKt, set in loadGroups before the adapter is created.
     */
    internal var width: Int = 0

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful add or edit clears the preselection and the auto-add flag, then reloads
        // from the server. A cancel from any child screen also closes this screen with
        // RESULT_CANCELED.
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (requestCode == addGroupRequestCode) {
                    groupId = 0
                    intent.removeExtra("extra_is_add_group")
                    loadGroups()
                }
            }

            Activity.RESULT_CANCELED -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    fun emptyViewVisibility(visible: Boolean, message: String) {
        if (visible) {
            // Showing the empty state stretches it to full height with no margins and fills in the
            // title, detail text and image.
            val param = viewEmpty.layoutParams as RelativeLayout.LayoutParams
            param.setMargins(0, 0, 0, 0)
            param.height = ViewGroup.LayoutParams.MATCH_PARENT
            viewEmpty.layoutParams = param

            // 25 dp horizontal padding on each side of the detail text.
            tvDetail.setPadding(Utils.convertDp2Pixels(this, 25), 0, Utils.convertDp2Pixels(this, 25), 0)
            viewEmpty.setBackgroundResource(R.color.white)
            viewEmpty.visibility = View.VISIBLE
            tvDetail.text = (Utils.getLocaleString(this, R.string.no_groups_msg))
            tvTitle.text = Utils.getSpanTextSingle(this, getString(R.string.add_groups), getString(R.string.add_groups))!!
            ivImage.setImageResource(R.drawable.groups_blank_state)


        } else {
            viewEmpty.visibility = View.GONE
        }
    }

    fun deleteTeamConfirmation(groupsModelKt: GroupsModelKt, position: Int) {
        // Only the dialog's action button deletes; a group with a null groupId is skipped.
        val listener = View.OnClickListener {
            if (it.id == com.norvirex.andhra.R.id.btnAction) {
                groupsModelKt.groupId?.let { it1 -> deleteTeam(it1, position) }
            }
        }
        Utils.showAlertNew(this, getString(R.string.mnu_title_delete), getString(R.string.alert_msg_confirmed_delete_group), "", true, 1, getString(R.string.btn_delete), getString(R.string.btn_cancel), listener, false)
    }

    /**
     * c is the row position to remove locally once the server confirms the delete.
     */
    private fun deleteTeam(groupId: String, c: Int) {
        val callImport: Call<JsonObject> = NorviRex.apiClient.removeGroupFromTournament(Utils.udid(this@TournamentGroupsActivityKt), NorviRex.getApp().accessToken, groupId)

        dialog = Utils.showProgress(this@TournamentGroupsActivityKt, true)
        ApiCallManager.enqueue("deleteTeamFromTournament", callImport, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    CommonUtilsKt.showBottomErrorBar(this@TournamentGroupsActivityKt, err.message)
                    Utils.hideProgress(dialog)
                    return
                }
                // The local list changes only when an adapter exists and the position is still in
                // range; otherwise the server delete still stands and the list is left as is.
                if (groupAdapterKt != null && groups.size > c) {
                    groups.removeAt(c)
                    groupAdapterKt!!.notifyDataSetChanged()
                }

                // Removing the last group switches back to the empty state.
                if (groups.size == 0) {
                    emptyViewVisibility(true, getString(R.string.no_groups_msg))
                }
                Utils.hideProgress(dialog)
            }
        })

    }

    override fun onApplyFilter(position: Int?, type: String?) {
        // position selects the language and must not be null; the info dialog is shown again so
        // its text appears in the new language.
        Utils.setMultiLang(this,position!!)
        showInfoDialog()
    }

    private fun showInfoDialog() {
        // Information-only alert with a single OK button and no click listener.
        Utils.showAlertNew(this, this.getString(R.string.groups_title), this.getString(R.string.add_group_info), "", true, 4, this.getString(R.string.btn_ok), "", null, false)

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_bedge_info, menu)
        // The video help item is hidden after inflation, so the menu shows only the info action.
        menu.findItem(R.id.action_video_help).isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

}
