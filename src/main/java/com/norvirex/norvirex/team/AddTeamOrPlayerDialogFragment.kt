/*
 * Shows a dialog that fetches one player or one team profile by id and, on confirm, hands it back
 * to the hosting activity as a result. onViewCreated reads the mode and id from the arguments and
 * starts the matching load. The load callbacks fill selectedPlayer or selectedTeam and the views,
 * and confirmSelection reads those same fields. onStop cancels the pending requests by their tags
 * and sets reloadOnStart, so onStart issues the load again if no profile was parsed. Arguments
 * must be set before the view is created.
 */
package com.norvirex.norvirex.team

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.dialog_add_player.*
import org.json.JSONException

class AddTeamOrPlayerDialogFragment : DialogFragment() {
    /**
     * Holds the id read from "playerId" or "teamId". A value of 0 means no id was given: the
     * dialog is dismissed and onStop never schedules a reload.
     */
    private var targetId: Int? = 0
    /**
     * Holds "player" or "team". Any other value starts no load, and the confirm button then does
     * nothing.
     */
    internal var isPlayerOrTeam: String? = null
    /**
     * When true, the cancel button also finishes the hosting activity.
     */
    internal var isFinishOnClose: Boolean = false
    internal var photo: String? = null
    /**
     * Holds the optional team from the "team_name" argument. It is read only for its name in the
     * player message.
     */
    internal var team: Team? = null
    internal var selectedTeam: Team? = null
    internal var selectedPlayer: Player? = null
    /**
     * Is set in onStop and consumed in onStart to retry a load that was cancelled before any
     * profile was parsed.
     */
    private var reloadOnStart: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The transparent window background leaves only the layout's own background visible. The
        // !! throws if the fragment has no dialog.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_add_player, container)
    }

    override fun onStart() {
        super.onStart()
        if (reloadOnStart) {
            // The flag is cleared before the load starts, so each stop schedules at most one
            // retry.
            reloadOnStart = false
            if (isPlayerOrTeam.equals("player")) loadPlayerProfile() else if (isPlayerOrTeam.equals("team")) loadTeamProfile()
        }
    }

    override fun onStop() {
        // For example, in player mode with targetId 5, stopping before the response leaves
        // selectedPlayer null, so reloadOnStart becomes true. The two cancel tags match the ones
        // passed to enqueue in the load methods.
        reloadOnStart = targetId != 0 && ((isPlayerOrTeam.equals("player") && selectedPlayer == null) || (isPlayerOrTeam.equals("team") && selectedTeam == null))
        ApiCallManager.cancelCall("get_player_profile_mini")
        ApiCallManager.cancelCall("getTeamProfileInfo")
        super.onStop()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws unless arguments were set on the instance.
        isPlayerOrTeam = arguments!!.getString("isPlayerOrTeam")
        if (isPlayerOrTeam.equals("player")) {
            targetId = arguments!!.getInt("playerId", 0)
            if (arguments!!.containsKey("team_name")){
                team = arguments!!.getParcelable("team_name")
            }
            // getInt returns a non-null Int, so only the nonzero test decides whether the profile
            // loads.
            if (targetId == null || targetId != 0) {
                loadPlayerProfile()
            } else {
                dialog!!.dismiss()
            }
        } else if (isPlayerOrTeam.equals("team")) {
            targetId = arguments!!.getInt("teamId", 0)
            if (targetId == null || targetId != 0) {
                loadTeamProfile()
            } else {
                dialog!!.dismiss()
            }
        }

        // The value is only overwritten when the key is present, so the false default stays
        // otherwise.
        if (arguments!!.containsKey("isFinishActivity"))
            isFinishOnClose = arguments!!.getBoolean("isFinishActivity", false)
        // The buttons are bound in every mode, even right after a dismiss call above.
        bindButtons()
    }

    private fun dismissDialog(view: View) {
        dialog!!.dismiss()
        if (isFinishOnClose)
            activity!!.finish()
    }

    /**
     * A player is returned as a single extra under "Selected Player". A team is wrapped in a
     * one-element list under "Selected Team". Finishing the activity also takes the dialog with
     * it.
     */
    private fun confirmSelection(view: View) {
        val returnIntent = Intent()
        if (isPlayerOrTeam.equals("player")) {
            // Does nothing if the profile request failed or has not finished, because selectedPlayer
            // stays null until a response is parsed.
            val player = selectedPlayer ?: return
            returnIntent.putExtra("Selected Player", player)
            activity!!.setResult(Activity.RESULT_OK, returnIntent)
            activity!!.finish()
        } else if (isPlayerOrTeam.equals("team")) {
            val teamList: ArrayList<Team?> = ArrayList()
            // Does nothing like the player branch if the team profile has not loaded yet.
            val loadedTeam = selectedTeam ?: return
            teamList.add(loadedTeam)
            returnIntent.putExtra("Selected Team", teamList)
            activity!!.setResult(Activity.RESULT_OK, returnIntent)
            activity!!.finish()
        }
    }


    fun loadTeamProfile() {
        // Shows the progress bar instead of the content while the request runs. The callback
        // restores the content view.
        progressBar!!.visibility = View.VISIBLE
        layContent!!.visibility = View.GONE
        val apiService = NorviRex.apiClient
        // The tag matches the one onStop cancels.
        ApiCallManager.enqueue("getTeamProfileInfo", apiService.getTeamProfileInfo(Utils.udid(activity), NorviRex.getApp().accessToken, targetId!!.toString(), -1), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // The views are switched back before the isAdded check, so this runs even for a
                // detached fragment.
                progressBar!!.visibility = View.GONE
                layContent!!.visibility = View.VISIBLE
                // After this point, a fragment no longer attached ignores the response and touches
                // neither the text nor the activity.
                if (!isAdded) {
                    return
                }
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    Utils.showToast(activity, errorResponse.message, Toast.LENGTH_LONG, false)
                    return
                }

                try {
                    val jsonObject = baseResponse!!.jsonObject
                    Logger.d("getTeamProfileInfo $jsonObject")
                    // If parsing throws JSONException, the stack trace is printed and selectedTeam
                    // keeps its earlier value. Confirm stays inert if no team has loaded yet.
                    selectedTeam = Team(jsonObject)
                    if (selectedTeam != null) {
                        tvTitle!!.text = "Select " + selectedTeam!!.name.toString() + "?"
                        team?.name
                        tvMsg.visibility = View.GONE
                        tvPlayerName!!.text = selectedTeam!!.name
                        photo = selectedTeam!!.teamLogoUrl
                        // An empty logo URL falls back to the placeholder drawable.
                        if (!Utils.isEmptyString(photo)) {
                            Utils.setImageFromUrl(activity, photo, ivPlayerIcon, true, true, -1, false, null, "s", "team_logo/")
                        } else {
                            ivPlayerIcon!!.setImageResource(R.drawable.ic_placeholder_player)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    fun loadPlayerProfile() {
        progressBar!!.visibility = View.VISIBLE
        layContent!!.visibility = View.GONE
        val apiService = NorviRex.apiClient
        // The tag "get_player_profile_mini" is the one onStop cancels. childAssociationIds is
        // passed as null when the app config is absent.
        ApiCallManager.enqueue("get_player_profile_mini", apiService.getPlayerProfileMini(Utils.udid(activity), NorviRex.getApp().accessToken, targetId!!, NorviRex.getApp().yourAppConfig?.childAssociationIds), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                progressBar!!.visibility = View.GONE
                layContent!!.visibility = View.VISIBLE
                if (!isAdded) {
                    return
                }
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    Utils.showToast(activity, errorResponse.message, Toast.LENGTH_LONG, false)
                    return
                }

                try {
                    val jsonObject = baseResponse!!.jsonObject
                    Logger.d("getPlayerProfileApi $jsonObject")

                    // selectedPlayer is assigned before the views, so a JSONException thrown later
                    // still leaves a player that confirm can return.
                    selectedPlayer = Player(jsonObject)
                    tvTitle!!.text = "Add " + jsonObject.optString("name") + "?  "
                    // The player's name is highlighted inside the message. The team name falls
                    // back to "Team" when no team argument was given.
                    tvMsg!!.text = Utils.getSpanTextSingle(activity, getString(R.string.add_player_to_team_msg, jsonObject.optString("name"), team?.name ?: "Team"), jsonObject.optString("name"))
                    tvPlayerName!!.text = jsonObject.optString("name")
                    photo = jsonObject.optString("profile_photo")
                    // For a signed-in user, the is_pro and is_valid_device flags are copied from
                    // this response and the user is saved again through loginUser. optInt yields 0
                    // for a missing field.
                    if (!NorviRex.getApp().isGuestUser) {
                        val user = NorviRex.getApp().currentUser!!
                        user.setIsPro(jsonObject.optInt("is_pro"))
                        user.setIsValidDevice(jsonObject.optInt("is_valid_device"))
                        NorviRex.getApp().loginUser(user.toJson())
                    }

                    // An empty or missing profile_photo shows the placeholder drawable.
                    if (!Utils.isEmptyString(photo)) {
                        Utils.setImageFromUrl(activity, photo, ivPlayerIcon, true, true, -1, false, null, "s", "user_profile/")
                    } else {
                        ivPlayerIcon!!.setImageResource(R.drawable.ic_placeholder_player)
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    fun bindButtons() {
        // Cancel only dismisses, unless isFinishOnClose is set.
        btnNegative.setOnClickListener {
            dismissDialog(it)
        }
        btnPositive.setOnClickListener {
            confirmSelection(it)
        }
    }

    companion object {
        /**
         * Returns an instance without arguments. The caller must set them before showing, or
         * onViewCreated throws.
         */
        fun newInstance() = AddTeamOrPlayerDialogFragment()
    }

    /**
     * Uses commitAllowingStateLoss, so showing after the activity has saved its state does not
     * throw. Any exception is printed, and the dialog is then not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
