/*
 * Lets the user choose how a tournament's matches are scheduled and opens
 * StartMatchSelectionActivity to match, forwarding the fragment's arguments. The manual card
 * closes the dialog and starts the activity at once with extra_is_auto_schedule set to false. The
 * auto card first shows a confirmation, and its positive button fetches the tournament's teams
 * from the API. A non-empty list starts the activity with the flag true and the team count, while
 * an error, an empty list or unparsable JSON shows an alert asking to add teams. Both routes store
 * isScheduleMatch in preferences and log the choice to analytics.
 */
package com.norvirex.norvirex.tournament

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import butterknife.OnClick
import com.norvirex.andhra.R
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.matches.StartMatchSelectionActivity
import com.google.gson.JsonArray
import com.orhanobut.logger.Logger
import org.json.JSONArray
import org.json.JSONException

class MatchScheduleTypeSelectionDialogFragment : DialogFragment() {
    private val teamLimit = 9
    companion object {
        fun newInstance() =
            MatchScheduleTypeSelectionDialogFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @OnClick(R.id.btnBack)
    fun btnBack(view: View?) {
        dialog!!.dismiss()
    }

    /**
     * Button click handler
     *
     * @param view clicked view
     */
    private fun onAlertButtonClick(view: View) {
        // Handler for the add-teams alert: either button only closes this fragment's dialog.
        when (view.id) {
            R.id.btnCancel -> dialog!!.dismiss()
            R.id.btnAction -> dialog!!.dismiss()


        }
    }

    /**
     * Button click handler
     *
     * @param view clicked view
     */
    private fun onConfirmButtonClick(view: View) {
        when (view.id) {
            R.id.btnNegative -> dialog!!.dismiss()
            // Only the positive button makes the network call; the negative one closes the dialog
            // without fetching anything.
            R.id.btnPositive ->{
                fetchTournamentTeams()
            }


        }
    }


    /**
     * Reached from the close button in onViewCreated; btnBack only dismisses the dialog.
     */
    private fun onCloseClick(view:View)
    {
        btnBack(view)
    }
    private fun onManualCardClick(view:View)
    {
       cardManualClick(view)
    }
    private fun onAutoCardClick(view:View)
    {
        cardAutoClick(view)
    }
    @OnClick(R.id.cardAuto)
    fun cardAutoClick(view: View?) {
        // The dialog stays open while the confirmation shows and is dismissed only once teams are
        // found in fetchTournamentTeams.
        val nBtnClickListener =  View.OnClickListener { onConfirmButtonClick(it) }
        Utils.showConfirmAlertCustom(
            activity,
            getString(com.norvirex.norvirex.R.string.auto_schedule_alert_title),
            getString(com.norvirex.norvirex.R.string.auto_schedule_alert_msg),
            getString(com.norvirex.norvirex.R.string.btn_ok),
            getString(com.norvirex.norvirex.R.string.btn_cancel),
            false,
            nBtnClickListener,
            true
        )

        // Analytics errors are caught and printed, so a logging failure does not stop the
        // scheduling flow.
        try {
            FirebaseHelper.getInstance(activity).logEvent(
                "schedule_match_select",
                "type",
                "AUTO"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @OnClick(R.id.cardManual)
    fun cardManualClick(view: View?) {
        // Here the dialog closes before the activity starts, and the intent carries every argument
        // this fragment was given plus the flag.
        dialog!!.dismiss()
        val intent = Intent(activity, StartMatchSelectionActivity::class.java)
        if(arguments!=null)
        intent.putExtras(arguments!!)
        intent.putExtra("extra_is_auto_schedule", false)
        startActivity(intent)
        Utils.activityChangeAnimationSlide(activity, true)
        PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
            .putBoolean("isScheduleMatch", true)

        try {
            FirebaseHelper.getInstance(activity).logEvent(
                "schedule_match_select",
                "type",
                "MANUAL"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun showAddTeamsAlert() {
        val nBtnClickListener = View.OnClickListener { onAlertButtonClick(it) }
        Utils.showAlertNew(
            activity,
            getString(com.norvirex.norvirex.R.string.add_teams),
            getString(com.norvirex.norvirex.R.string.add_team_msg_for_schedule),
            "",
            false,
            3,
            getString(com.norvirex.norvirex.R.string.btn_ok_understood),
            "",
            nBtnClickListener,
            false
        )
    }

    fun fetchTournamentTeams()
    {
        // getInt already yields 0 for a missing key, and the elvis also gives 0 when there are no
        // arguments at all.
        val getProfile = NorviRex.apiClient.getTournamentTeam(
            Utils.udid(activity),
            NorviRex.getApp().accessToken,arguments?.getInt("tournament_id")?:0
        )

        ApiCallManager.enqueue("getAllRounds", getProfile, object : CallbackAdapter() {
            override fun onApiResponse(
                err: ErrorResponse?,
                response: BaseResponse?
            ) {
                // The response can arrive after the fragment was removed, when activity and string
                // resources are no longer usable, so the callback stops here.
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("err " + err)
                    showAddTeamsAlert()
                } else {
                    // The Gson array is parsed again through its string form into an org.json
                    // JSONArray, and a JSONException from that parse shows the add-teams alert.
                    val data = response!!.data as JsonArray
                    Logger.d("tounament teams " + data)
                    try {
                        val teamArray = JSONArray(data.toString())
                        if (activity != null) {
                            // Example: with 4 teams returned the activity starts with teams=4 and
                            // the auto flag true; with 0 teams the add-teams alert shows and the
                            // dialog stays open.
                            if(teamArray.length()>0)
                            {
                                val intent = Intent(activity, StartMatchSelectionActivity::class.java)
                                if(arguments!=null) intent.putExtras(arguments!!)
                                intent.putExtra("extra_is_auto_schedule", true)
                                intent.putExtra("teams", teamArray.length())
                                startActivity(intent)
                                Utils.activityChangeAnimationSlide(activity, true)
                                PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
                                    .putBoolean("isScheduleMatch", true)
                                // On this route the dialog is dismissed only after the activity
                                // has been started.
                                dialog!!.dismiss()
                            }
                            else
                            {
                                showAddTeamsAlert()
                            }
                        }
                    }catch (je:JSONException)
                    {
                        je.printStackTrace()
                        showAddTeamsAlert()
                    }


                }
            }


        })

    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The transparent window background means only the inflated layout's own shape shows
        // around the content.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(
            com.norvirex.norvirex.R.layout.raw_dailog_match_schedule_type_selection,
            container
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clicks are wired here by hand to the same handlers the @OnClick methods lead to.
        requireView().findViewById<View>(com.norvirex.norvirex.R.id.btnClose).setOnClickListener {
            onCloseClick(it)
        }

        requireView().findViewById<View>(com.norvirex.norvirex.R.id.cardManual).setOnClickListener {
            onManualCardClick(it)
        }
        requireView().findViewById<View>(com.norvirex.norvirex.R.id.cardAuto).setOnClickListener {
            onAutoCardClick(it)
        }

        try {
            FirebaseHelper.getInstance(activity).logEvent(
                "visit_schedule_match_selection_dialog"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the host has saved its state,
     * where a plain commit would throw; any other failure is printed and the dialog is not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction: FragmentTransaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
