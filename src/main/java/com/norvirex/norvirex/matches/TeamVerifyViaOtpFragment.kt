/*
 * Lets the user pick one player with a mobile number from either team and verify the match through
 * that player. The send button calls the send-OTP API for the selected player. With method 0 it
 * then subscribes the hosting StartMatchActivityNew to the match's start request; otherwise it
 * reveals the code entry. The verify button posts the typed code together with the stored pseudo
 * id, and on success it closes the dialog and asks the host to create the match. selectedPlayer
 * links the grid taps to both buttons, and dialogProgress holds the progress dialog of whichever
 * call is running.
 */
package com.norvirex.norvirex.matches

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.JsonObject
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.SigninRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import org.json.JSONObject

/**
 * Verifies an individual match through a player of the two teams, by the method picked in the
 * verification dialog ("verify_method": 0 the NorviRex app, 1 OTP). The app method sends the
 * request to the chosen player and waits for the answer on the scoring-request topic (the start
 * match screen closes the dialog and creates the match when it is accepted); the OTP method sends a
 * code to the chosen player's mobile, checks the code the player reads out and then creates the
 * match.
 */
class TeamVerifyViaOtpFragment : DialogFragment() {

    /**
     * Filled from the arguments in onCreate; empty when an argument is missing.
     */
    private var teamAPlayers: ArrayList<Player> = ArrayList()
    private var teamBPlayers: ArrayList<Player> = ArrayList()
    private var teamA: Team? = null
    private var teamB: Team? = null
    /**
     * Any value other than METHOD_APP takes the OTP path.
     */
    private var method: Int = 0
    private var adapter: PlayerAdapter? = null
    private var selectedPlayer: Player? = null
    private var etCode: EditText? = null
    private var dialogProgress: Dialog? = null

    companion object {
        const val METHOD_APP = 0

        fun newInstance(teamAPlayers: ArrayList<Player>?, teamBPlayers: ArrayList<Player>?, teamA: Team?, teamB: Team?,
                        method: Int?): TeamVerifyViaOtpFragment {
            val fragment = TeamVerifyViaOtpFragment()
            val bundle = Bundle()
            // Null lists are stored as empty lists, so onCreate always finds a list.
            bundle.putParcelableArrayList("team_a_players", teamAPlayers ?: ArrayList())
            bundle.putParcelableArrayList("team_b_players", teamBPlayers ?: ArrayList())
            bundle.putParcelable("team_A", teamA)
            bundle.putParcelable("team_B", teamB)
            // A null method becomes 0, which is METHOD_APP.
            bundle.putInt("verify_method", method ?: 0)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            teamAPlayers = it.getParcelableArrayList("team_a_players") ?: ArrayList()
            teamBPlayers = it.getParcelableArrayList("team_b_players") ?: ArrayList()
            teamA = it.getParcelable("team_A")
            teamB = it.getParcelable("team_B")
            // getInt returns 0 when the key is absent, which selects the app method.
            method = it.getInt("verify_method")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_team_verify_via_otp, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val players = ArrayList<Player>()
        // Players of both teams; only those with a mobile number can be reached.
        ArrayList(teamAPlayers).apply { addAll(teamBPlayers) }.filterTo(players) { !Utils.isEmptyString(it.mobile) }
        view.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.verify)
        view.findViewById<TextView>(R.id.tvDetail).text = getString(if (method == METHOD_APP) R.string.match_select_player_to_request else R.string.m2_select_player_to_verify)
        if (method == METHOD_APP) {
            view.findViewById<android.widget.Button>(R.id.btnSendOtp).text = getString(R.string.match_send_request)
        }
        etCode = view.findViewById(R.id.etCode)
        val layOtp = view.findViewById<View>(R.id.layOtp)
        // The code entry stays hidden until a code has been sent with the OTP method.
        layOtp.visibility = View.GONE

        val rvPlayers = view.findViewById<RecyclerView>(R.id.rvPlayers)
        rvPlayers.layoutManager = GridLayoutManager(activity, 3)
        adapter = PlayerAdapter(R.layout.raw_team_player_grid_activity, players, requireActivity())
        // Only one player can be selected at a time.
        adapter!!.isSelectMultiplePlayer = false
        rvPlayers.adapter = adapter
        rvPlayers.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(a: BaseQuickAdapter<*, *>?, v: View, position: Int) {
                if (position < 0 || position >= players.size) return
                adapter!!.onPlayerClick(v, players[position], position)
                selectedPlayer = players[position]
                // Picking another player hides the code entry again, so a code has to be sent to
                // the new player before it can be verified.
                layOtp.visibility = View.GONE
            }
        })

        view.findViewById<View>(R.id.btnSendOtp).setOnClickListener {
            val player = selectedPlayer
            if (player == null) {
                // Nothing is sent while no player is selected.
                showBottomErrorBar(activity, getString(R.string.error_msg_please_select_any_player))
            } else {
                sendOtp(player, layOtp)
            }
        }
        view.findViewById<View>(R.id.btnVerify).setOnClickListener {
            // Verify is ignored while no player is selected.
            val player = selectedPlayer ?: return@setOnClickListener
            val code = etCode!!.text.toString().trim()
            // An empty code only moves the focus to the field, and no call is made.
            if (code.isEmpty()) {
                etCode!!.requestFocus()
            } else {
                verifyOtp(player, code)
            }
        }
        view.findViewById<View>(R.id.btnCancel).setOnClickListener { dismiss() }
    }

    private fun sendOtp(player: Player, layOtp: View) {
        // Stored in the field so the callback can hide it; a later call replaces it.
        dialogProgress = Utils.showProgress(activity, true)
        val request = SigninRequest(player.mobile, player.countryCode, player.countryId)
        ApiCallManager.enqueue("send_otp_team_verify", NorviRex.apiClient.sendOTPToPlayer(Utils.udid(activity),
            NorviRex.getApp().accessToken, request), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(dialogProgress)
                // After the progress is hidden, the reply is dropped if the dialog is no longer
                // attached.
                if (!isAdded) return
                if (err != null) {
                    showBottomErrorBar(activity, err.message)
                    return
                }
                // With the app method, the host subscribes for the match's start request; when the
                // host is not StartMatchActivityNew, no subscription is made.
                if (method == METHOD_APP) {
                    // the answer comes on the scoring-request topic
                    (activity as? StartMatchActivityNew)?.let { it.subscribeStartMatchRequestMqtt(StartMatchActivityNew.getMatchIdOf(it)) }
                } else {
                    layOtp.visibility = View.VISIBLE
                }
                // The response data is parsed for its "message", which is shown for both methods.
                val message = JSONObject(response!!.data.toString()).optString("message")
                showBottomSuccessBar(activity, "", message)
            }
        })
    }

    private fun verifyOtp(player: Player, code: String) {
        dialogProgress = Utils.showProgress(activity, true)
        val body = JsonObject()
        body.addProperty("country_code", player.countryCode)
        body.addProperty("mobile", player.mobile)
        body.addProperty("otp", code)
        // The pseudo id comes from the app preferences under "key_pseudo_id"; this call is sent
        // with a null access token.
        body.addProperty("sudo_id", PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getString("key_pseudo_id"))
        ApiCallManager.enqueue("verify_otp_team_verify", NorviRex.apiClient.verifyOtp(Utils.udid(activity), null, body),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(dialogProgress)
                    if (!isAdded) return
                    if (err != null) {
                        showBottomErrorBar(activity, err.message)
                        return
                    }
                    // The dialog is closed before the host is asked to create the match; when the
                    // host is not StartMatchActivityNew, no match is created.
                    showBottomSuccessBar(activity, "", getString(R.string.m2_match_verified_by_player, player.name))
                    dismiss()
                    (activity as? StartMatchActivityNew)?.let { StartMatchActivityNew.runCreateMatch(it, true) }
                }
            })
    }
}
