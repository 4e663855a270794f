/*
 * Lets the user switch off wagon-wheel scoring inputs for one match, sends the choice to the
 * server and records it on the device. The match id is read from the fragment arguments in
 * onViewCreated, and both the request and the per-match preference keys use it, so the arguments
 * must be set before the view is created. onViewCreated hides the radio options whose preference
 * flags are already set and wires the buttons. Done calls submitMatchSettings, which enqueues the
 * API call and, on success, stores the flags, dismisses the dialog and pops the host activity.
 */
package com.norvirex.norvirex.scoring

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.scorecard.WagonWheelActivityKt
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.dialog_fragment_wagonwheel_options.*
import org.json.JSONException

class WagonwheelOptionsDialogFragmentKt : DialogFragment() {

    /**
     * Stays 0 unless the arguments carry "match_id"; it is the suffix of every preference key, so
     * match 42 reads and writes keys ending in "-42".
     */
    var matchId: Int = 0

    companion object {
        /**
         * Returns a fragment with no arguments, so the caller must attach a bundle with "match_id"
         * or matchId stays 0.
         */
        fun newInstance(): WagonwheelOptionsDialogFragmentKt {
            return WagonwheelOptionsDialogFragmentKt()
        }
    }

    fun deleteTeamConfirmation(mDeleteId: Int?) {
        // Both buttons only dismiss the alert; no other action is taken for either choice.
        val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> dialog.dismiss()
                DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
            }
        }

        Utils.showAlert(
            activity, getString(R.string.remove), getString(R.string.alert_msg_confirmed_remove_device),
            "YES", "NO", dialogClickListener, true
        )
    }

    fun submitMatchSettings() {
        val jsonObject = JsonObject()
        // Choosing the wagon-wheel option sends all three flags as 1, while shot selection sends
        // only disable_shot_selection; with neither checked, an empty object is sent.
        if (rbWWSelection.isChecked) {
            jsonObject.addProperty("wagon_wheel_disable_dot_ball", 1)
            jsonObject.addProperty("wagon_wheel_disable_small_runs", 1)
            jsonObject.addProperty("disable_shot_selection", 1)
        } else if (rbShotSelection.isChecked) {
            jsonObject.addProperty("disable_shot_selection", 1)
        }
        Logger.d("match settings request $jsonObject")
        // The request carries the device id and the app's current access token along with the
        // match id and the built flags.
        val call = NorviRex.apiClient.setMatchScoringSettings(
            Utils.udid(activity), NorviRex.getApp()
                .accessToken, matchId, jsonObject
        )
        // The progress dialog is created after the call is built, so the callback below always has
        // it to hide.
        val progressDialog = Utils.showProgress(activity, true)
        ApiCallManager.enqueue("set-match-scoring-settings", call, object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // The progress is hidden for every response; on error nothing below is stored
                // and the dialog stays open.
                Utils.hideProgress(progressDialog)
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    return
                }

                try {
                    // Remember the disabled options for this match so the dialog hides them next time
                    if (rbWWSelection.isChecked) {
                        // The stored keys mirror the request: the wagon-wheel choice sets all
                        // three flags, shot selection sets only its own.
                        PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!.putBoolean("waagon_eneble_small_runs-$matchId", true)
                        PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!.putBoolean("waagon_eneble_dot_ball-$matchId", true)
                        PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!.putBoolean("pref_key_desable_shot_selection-$matchId", true)
                    } else if (rbShotSelection.isChecked) {
                        PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!.putBoolean("pref_key_desable_shot_selection-$matchId", true)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // This runs after a successful response, then pops the host screen; it
                // requires the host to be WagonWheelActivityKt or the cast throws.
                dialog!!.dismiss()
                (activity as WagonWheelActivityKt).onBackPressed()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drops the title bar and applies the app's dialog style before any view is made.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background leaves only the inflated layout visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.dialog_fragment_wagonwheel_options, container)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The progress bar in the layout starts hidden; the request uses a separate progress
        // dialog.
        progressBar!!.visibility = View.GONE

        if (arguments != null) {
            matchId = arguments?.getInt("match_id", 0) ?: 0
        }

        // Both the small-runs and the dot-ball flags must read true before the wagon-wheel option
        // is hidden.
        if (PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!.getBoolean("waagon_eneble_small_runs-$matchId", true))
            if (PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!.getBoolean("waagon_eneble_dot_ball-$matchId", true))
                rbWWSelection.visibility = View.GONE

        // Reads with a default of true, so a match with no stored flag takes the same branch as
        // one whose flag is set.
        if (PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!.getBoolean("pref_key_desable_shot_selection-$matchId", true))
            rbShotSelection.visibility = View.GONE

        // Cancel leaves the same way as a successful submit but sends nothing and stores nothing.
        btnCancel.setOnClickListener {
            dialog!!.dismiss()
            (activity as WagonWheelActivityKt).onBackPressed()
        }

        btnDone.setOnClickListener {
            submitMatchSettings()
        }
    }

    /**
     * Replaces the standard show so the add is committed even after the host has saved its state,
     * and any exception from the transaction is printed instead of thrown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (npe: Exception) {
            npe.printStackTrace()
        }
    }
}
