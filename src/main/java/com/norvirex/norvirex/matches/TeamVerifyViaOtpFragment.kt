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
 * Verifies an individual match through a player of the teams: the scorer picks a player (of team
 * A when verifiedFrom is 1, of team B when 2, of both otherwise), an OTP is sent to that player's
 * mobile, and the code the player reads out is checked with the server. The dialog is closed on
 * success (and by the start match screen when the scoring request is answered).
 */
class TeamVerifyViaOtpFragment : DialogFragment() {

    private var teamAPlayers: ArrayList<Player> = ArrayList()
    private var teamBPlayers: ArrayList<Player> = ArrayList()
    private var teamA: Team? = null
    private var teamB: Team? = null
    private var verifiedFrom: Int = 0
    private var adapter: PlayerAdapter? = null
    private var selectedPlayer: Player? = null
    private var etCode: EditText? = null
    private var dialogProgress: Dialog? = null

    companion object {
        fun newInstance(teamAPlayers: ArrayList<Player>?, teamBPlayers: ArrayList<Player>?, teamA: Team?, teamB: Team?,
                        verifiedFrom: Int?): TeamVerifyViaOtpFragment {
            val fragment = TeamVerifyViaOtpFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("team_a_players", teamAPlayers ?: ArrayList())
            bundle.putParcelableArrayList("team_b_players", teamBPlayers ?: ArrayList())
            bundle.putParcelable("team_A", teamA)
            bundle.putParcelable("team_B", teamB)
            bundle.putInt("verified_from", verifiedFrom ?: 0)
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
            verifiedFrom = it.getInt("verified_from")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_team_verify_via_otp, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val players = ArrayList<Player>()
        // Only players with a mobile number can receive the code.
        val source = when (verifiedFrom) {
            1 -> teamAPlayers
            2 -> teamBPlayers
            else -> ArrayList(teamAPlayers).apply { addAll(teamBPlayers) }
        }
        source.filterTo(players) { !Utils.isEmptyString(it.mobile) }
        val title = when (verifiedFrom) {
            1 -> teamA?.name
            2 -> teamB?.name
            else -> null
        }
        view.findViewById<TextView>(R.id.tvTitle).text = if (Utils.isEmptyString(title)) getString(R.string.verify) else title
        view.findViewById<TextView>(R.id.tvDetail).text = getString(R.string.m2_select_player_to_verify)
        etCode = view.findViewById(R.id.etCode)
        val layOtp = view.findViewById<View>(R.id.layOtp)
        layOtp.visibility = View.GONE

        val rvPlayers = view.findViewById<RecyclerView>(R.id.rvPlayers)
        rvPlayers.layoutManager = GridLayoutManager(activity, 3)
        adapter = PlayerAdapter(R.layout.raw_team_player_grid_activity, players, requireActivity())
        adapter!!.isSelectMultiplePlayer = false
        rvPlayers.adapter = adapter
        rvPlayers.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(a: BaseQuickAdapter<*, *>?, v: View, position: Int) {
                if (position < 0 || position >= players.size) return
                adapter!!.onPlayerClick(v, players[position], position)
                selectedPlayer = players[position]
                layOtp.visibility = View.GONE
            }
        })

        view.findViewById<View>(R.id.btnSendOtp).setOnClickListener {
            val player = selectedPlayer
            if (player == null) {
                showBottomErrorBar(activity, getString(R.string.error_msg_please_select_any_player))
            } else {
                sendOtp(player, layOtp)
            }
        }
        view.findViewById<View>(R.id.btnVerify).setOnClickListener {
            val player = selectedPlayer ?: return@setOnClickListener
            val code = etCode!!.text.toString().trim()
            if (code.isEmpty()) {
                etCode!!.requestFocus()
            } else {
                verifyOtp(player, code)
            }
        }
        view.findViewById<View>(R.id.btnCancel).setOnClickListener { dismiss() }
    }

    private fun sendOtp(player: Player, layOtp: View) {
        dialogProgress = Utils.showProgress(activity, true)
        val request = SigninRequest(player.mobile, player.countryCode, player.countryId)
        ApiCallManager.enqueue("send_otp_team_verify", NorviRex.apiClient.sendOTPToPlayer(Utils.udid(activity),
            NorviRex.getApp().accessToken, request), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(dialogProgress)
                if (!isAdded) return
                if (err != null) {
                    showBottomErrorBar(activity, err.message)
                    return
                }
                layOtp.visibility = View.VISIBLE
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
                    showBottomSuccessBar(activity, "", getString(R.string.m2_match_verified_by_player, player.name))
                    dismiss()
                }
            })
    }
}
