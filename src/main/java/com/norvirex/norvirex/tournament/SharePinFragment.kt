/*
 * Shows a tournament's share PIN screen, where the user can switch PIN sharing on or off and send
 * the PIN as text. onViewCreated reads the tournament id and guide language, then getTournamentPin
 * loads the PIN details, fills the labels, builds shareText and sets the switch. Flipping the
 * switch, or tapping the enable button, runs updateSharePinStatus, which posts the switch's
 * checked state. On success it reloads the details if none have loaded yet; otherwise it redraws
 * the enabled or disabled state. The network callbacks share jsonObject, isSharePinEnable and
 * shareText, and jsonObject stays null until a load succeeds.
 */
package com.norvirex.norvirex.tournament

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_share_pin.view.*

import org.json.JSONException
import org.json.JSONObject

class SharePinFragment : Fragment() {
    /**
     * Replaced in onViewCreated by the intent extra, and it must be non-null by the time
     * getTournamentPin runs its !! on it.
     */
    var tournamentId: Int? = 0
    var language: String = "en"
    /**
     * The last successfully parsed PIN response; updateSharePinStatus uses null here as the sign
     * that details still need fetching.
     */
    var jsonObject: JSONObject? = null

    /**
     * Empty until getTournamentPin succeeds, so a share before then sends empty text.
     */
    var shareText: String = ""
    var isSharePinEnable: Boolean = true

    /**
     * The analytics call is wrapped in try/catch so a logging failure cannot stop the share sheet
     * from opening.
     */
    fun shareTournamentPin(view: View) {
        try {
            FirebaseHelper.getInstance(activity)
                .logEvent(
                    "tournament_share_pin_button",
                    "tournament_id",
                    tournamentId.toString()
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Utils.startShare(
            activity,
            null,
            "text/plain",
            "",
            shareText,
            true,
            "Tournament Pin Share",
            "Tournament Pin Share"
        )
    }

    /**
     * Runs on every checked change, including programmatic ones, so each change leads to a server
     * request.
     */
    fun onSharePinToggled(compoundButton: CompoundButton?, checked: Boolean) {
        isSharePinEnable = checked
        updateSharePinStatus()
    }

    /**
     * Inverts the switch from its current state, so an unchecked switch becomes checked and
     * isSharePinEnable becomes true.
     */
    fun toggleSharePin(v: View?) {
        isSharePinEnable = !requireView().switchSharePin.isChecked
        requireView().switchSharePin.isChecked = isSharePinEnable
        updateSharePinStatus()
    }

    /**
     * In the disabled state the PIN message is hidden and the note and enable button are shown,
     * which gives the user a way back to enabling.
     */
    fun showDisabledState() {
        requireView().tvSwitchStatus.text = getString(R.string.disabled)
        requireView().tvSwitchStatus.setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.gray_light_text
            )
        )
        requireView().lnrMessageView.visibility = View.GONE
        requireView().tvSharePinNote.visibility = View.VISIBLE
        requireView().btnEnablePin.visibility = View.VISIBLE
    }

    fun showEnabledState() {
        requireView().tvSwitchStatus.text = getString(R.string.enabled)
        requireView().tvSwitchStatus.setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
        requireView().lnrMessageView.visibility = View.VISIBLE
        requireView().tvSharePinNote.visibility = View.GONE
        requireView().btnEnablePin.visibility = View.GONE
    }

    /**
     * The request takes is_enable from the switch's checked state, not from isSharePinEnable. For
     * example, a checked switch for tournament 12 sends {"tournament_id": 12, "is_enable": 1}.
     */
    fun updateSharePinStatus() {
        val progressDialog = Utils.showProgress(activity, true)
        val paramsList = JsonObject()
        paramsList.addProperty("tournament_id", tournamentId)
        paramsList.addProperty("is_enable", if (requireView().switchSharePin.isChecked) 1 else 0)

        ApiCallManager.enqueue("enable-tournament-share-pin",
            NorviRex.apiClient.enableTournamentSharePin(
                Utils.udid(
                    activity
                ), NorviRex.getApp().accessToken, paramsList
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The callback can arrive after the fragment is detached; requireView() and
                    // getString() would throw then, so it returns early after dismissing the
                    // progress dialog.
                    Utils.hideProgress(progressDialog)
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        Logger.d("err $err")
                        // On a failed update the view, isSharePinEnable and the switch all show
                        // disabled.
                        showBottomErrorBar(activity, err.message)
                        isSharePinEnable = false
                        // The listener is removed while the switch is reset, so unchecking it here
                        // does not call onSharePinToggled and post another request. It is then
                        // reattached.
                        requireView().switchSharePin.setOnCheckedChangeListener(null)
                        requireView().switchSharePin.isChecked = false
                        requireView().switchSharePin.setOnCheckedChangeListener { compoundButton, checked ->
                            onSharePinToggled(compoundButton, checked)
                        }
                        showDisabledState()
                    } else {
                        // If no details have been loaded yet, it fetches them, and
                        // getTournamentPin then sets the state from the server's answer.
                        if (jsonObject == null) {
                            getTournamentPin()
                        } else {
                            if (isSharePinEnable) {
                                showEnabledState()
                            } else {
                                showDisabledState()
                            }
                        }
                    }

                }
            }
        )
    }

    fun getTournamentPin() {
        val progressDialog = Utils.showProgress(activity, true)
        ApiCallManager.enqueue("getTournamentSharePin",
            NorviRex.apiClient.getTournamentSharePin(
                Utils.udid(
                    activity
                ), NorviRex.getApp().accessToken, tournamentId!!, language
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(progressDialog)
                    if (!isAdded) {
                        return
                    }

                    if (err != null) {
                        Logger.d(" checkGroundLatLong err $err")
                        showBottomErrorBar(activity, err.message)
                        isSharePinEnable = false
                        showDisabledState()
                    } else {
                        try {
                            // The response data is parsed through its string form. A JSONException
                            // is caught below, and the views then keep whatever they showed
                            // before.
                            jsonObject = JSONObject(response!!.data.toString())

                            Logger.d("checkGroundLatLong $jsonObject")
                            // optInt yields 0 for a missing key, so a missing is_share_pin_enabled
                            // reads as disabled; optString likewise yields an empty label text for
                            // any missing key below.
                            isSharePinEnable = jsonObject?.optInt("is_share_pin_enabled") == 1
                            requireView().tvSharePin.text = jsonObject?.optString("popup_title")
                            requireView().tvSharePinNote.text = jsonObject?.optString("popup_text1")
                            requireView().btnEnablePin.text = jsonObject?.optString("popup_title1")
                            requireView().tvSharePinTitle.text = jsonObject?.optString("popup_header")
                            requireView().tvMsg.text = jsonObject?.optString("popup_text")
                            requireView().tvPin.text = jsonObject?.optString("pin")
                            requireView().btnSharePin.text = jsonObject?.optString("positive_button")

                            // The text is share_text, a space, the share_youtube_video string
                            // formatted with help_video, then " #team". For example, share_text
                            // "Join us" becomes "Join us <formatted video line> #team".
                            shareText =
                                jsonObject?.optString("share_text") + " " + getString(
                                    R.string.share_youtube_video,
                                    jsonObject!!.optString("help_video")
                                ) + " #team"

                            // When this changes the switch's value, the listener set in
                            // onViewCreated fires and posts the same state back through
                            // updateSharePinStatus.
                            requireView().switchSharePin.isChecked = isSharePinEnable
                            if (isSharePinEnable) {
                                showEnabledState()
                            } else {
                                showDisabledState()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }
            }
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false, because the fragment machinery adds the returned view
        // to the container itself.
        return inflater.inflate(R.layout.fragment_share_pin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getInt gives 0 when the key is absent, and the safe calls give null when the activity,
        // intent or extras are missing.
        tournamentId = activity?.intent?.extras?.getInt("tournament_id")
        language = PreferenceUtil.getInstance(context, AppConstants.APP_PREF)
            .getString("pref_key_app_guide_language")
        // The load starts before the listeners below are set, but its response arrives
        // asynchronously, after they are in place.
        getTournamentPin()

        requireView().btnSharePin.setOnClickListener {
            shareTournamentPin(it)
        }

        requireView().switchSharePin.setOnCheckedChangeListener { compoundButton, checked ->
            onSharePinToggled(compoundButton, checked)
        }
        requireView().btnEnablePin.setOnClickListener {
            toggleSharePin(it)
        }
    }

}
