/*
 * Edits the start date, start time and ground of one auto-scheduled match, then passes the result
 * to the hosting ScheduleMatchAutoPreviewActivity. onViewCreated reads the match preview and the
 * tournament date range from the arguments, fills the views and wires the click handlers. Each
 * date or time pick writes its text into tvDate or tvTime and then rebuilds dateTime from both
 * fields as a UTC string. Picking a ground launches a search activity, and its result fills
 * groundName and groundId. On submit, any value the user left unchanged falls back to the
 * preview's own value.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.norvirex.android.util.DateTimePicker
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.AutoScheduleMatchPreview
import com.norvirex.norvirex.model.Ground
import com.norvirex.norvirex.search.CityGroundSearchActivityKt
import com.orhanobut.logger.Logger
import java.util.Date
import java.util.Locale

class EditScheduleDialogFragment : DialogFragment(), DateTimePicker.DateTimePickerListener {

    private val mode = 1
    /**
     * Created in onViewCreated; the date and time handlers dereference it with !!, so they must
     * only run after the view exists.
     */
    var dateTimePicker: DateTimePicker? = null
    /**
     * Lower and upper bounds for the date picker, read from the arguments in
     * "yyyy-MM-dd'T'HH:mm:ss" form.
     */
    var tournamentFromDate:  String? = null
    var tournamentToDate:  String? = null
    /**
     * Stays empty until a date or time is picked; onSubmitClicked treats blank as unchanged and
     * sends matchPreview.matchStartTime instead.
     */
    var dateTime: String = ""
    var groundName: String = ""
    /**
     * 0 means no ground was picked, so submit falls back to the preview's groundId.
     */
    var groundId: Int = 0
    var matchPreview: AutoScheduleMatchPreview? = null




    /**
     * Registered while the fragment is being constructed, because registerForActivityResult must
     * be called before the fragment is created; results are routed to onGroundResult.
     */
    var result: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) { result -> onGroundResult(result) }


    companion object {
        fun newInstance(): EditScheduleDialogFragment {
            return EditScheduleDialogFragment()
        }
    }

    fun dismissDialog(v: View) {
        dialog!!.dismiss()
    }

    /**
     * Does nothing, and leaves the dialog open, unless the host is
     * ScheduleMatchAutoPreviewActivity. For example, if only a ground with id 42 was picked, the
     * preview's start time is sent together with the new ground name and id 42.
     */
    fun onSubmitClicked(v: View) {
        if (activity != null && activity is ScheduleMatchAutoPreviewActivity) {
            Logger.d("date blank $dateTime  -- ${dateTime.isBlank()}", *emptyArray<Any>())
            (activity as ScheduleMatchAutoPreviewActivity).updateMatchInfo(
                    matchPreview,if(dateTime.isBlank()) matchPreview!!.matchStartTime else dateTime,if(groundName.isBlank()) matchPreview!!.groundName else groundName,if(groundId==0) matchPreview!!.groundId else groundId
            )
            dialog!!.dismiss()
        }
    }

    fun onDateClicked(v: View){
        openDatePicker()
    }

    /**
     * Switches to English before the picker so its "hh:mm a" text matches the English pattern
     * parsed in onTimePicked, which switches back; the picker opens at the current time, not the
     * match time.
     */
    fun onTimeClicked(v: View){
        Utils.changeLocale(Locale.ENGLISH, activity)
        dateTimePicker!!.showTimePicker(
                this, "hh:mm a",
                Date().time, true
        )
    }

    /**
     * The city id may be null when there is no preview; the picked ground comes back through the
     * launcher into onGroundResult.
     */
    fun onGroundClicked(v: View){
        val intent = Intent(activity, CityGroundSearchActivityKt::class.java)
        intent.putExtra("extra_is_city_search", false)
        intent.putExtra("city_id", matchPreview?.cityId)
        result.launch(intent)
    }

    /**
     * Acts only on RESULT_OK with extras; a Ground missing under "extra_ground_id" makes ground!!
     * throw. Updates both the visible text and the two fields that submit reads.
     */
    fun onGroundResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data!!.extras != null) {
                val ground = data.extras!!.getParcelable<Ground>("extra_ground_id")
                val textViewGroundName = requireView().findViewById<TextView>(R.id.tvGround)
                textViewGroundName.text = ground!!.groundName
                groundName = ground.groundName
                groundId =ground.pkGroundId

            }
        }

    }

    /**
     * All three dates are parsed with the same pattern, and the default is the match's current
     * start. The picker's "EE dd, MMM yyyy" output matches the text setData writes and
     * onDatePicked reads.
     */
    fun openDatePicker() {
        val locale = Locale.ENGLISH
        Utils.changeLocale(locale, activity)

        var minDate = Utils.getDateFromString(tournamentFromDate, "yyyy-MM-dd'T'HH:mm:ss").time
        val maxDate = Utils.getDateFromString(tournamentToDate, "yyyy-MM-dd'T'HH:mm:ss").time
        val defaultDate = Utils.getDateFromString(matchPreview?.matchStartTime, "yyyy-MM-dd'T'HH:mm:ss").time

        dateTimePicker!!.showDatePicker(
                this, "EE dd, MMM yyyy",
                minDate, maxDate, defaultDate
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.raw_dialog_fragment_edit_schedule, container)
        v.setBackgroundResource(R.color.colordialog)
        return v
    }

    /**
     * Restores the app guide language, then joins the date and time texts into one "EE dd, MMM
     * yyyy hh:mm a" string and converts it to UTC with milliseconds and a 'Z' suffix.
     */
    override fun onDatePicked(date: String?) {
        Utils.changeLocale(Locale(Utils.getAppGuideLanguage(activity)), activity)
        requireView().findViewById<TextView>(R.id.tvDate).text = date

        val utcDate = Utils.getUTCTimeZoneDate("""${requireView().findViewById<TextView>(R.id.tvDate).text} ${requireView().findViewById<TextView>(R.id.tvTime).text}""","EE dd, MMM yyyy hh:mm a","yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        Logger.d("date time change $utcDate", *emptyArray<Any>())
        dateTime = utcDate
    }

    /**
     * Mirrors onDatePicked, so dateTime always reflects both the current date text and the current
     * time text.
     */
    override fun onTimePicked(time: String?) {
        Utils.changeLocale(Locale(Utils.getAppGuideLanguage(activity)), activity)
        requireView().findViewById<TextView>(R.id.tvTime).text = time

        val utcDate = Utils.getUTCTimeZoneDate("""${requireView().findViewById<TextView>(R.id.tvDate).text} ${requireView().findViewById<TextView>(R.id.tvTime).text}""","EE dd, MMM yyyy hh:mm a","yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        Logger.d("date time change $utcDate", *emptyArray<Any>())
        dateTime = utcDate
    }

    /**
     * Left empty because this dialog uses separate date and time pickers.
     */
    override fun onDateTimePicked(dateTime: String?) {
    }

    /**
     * The fragment must carry "extra_match_summary", "extra_min_date" and "extra_max_date";
     * requireArguments throws if there is no bundle at all.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        matchPreview = requireArguments().getParcelable("extra_match_summary")
        tournamentFromDate = requireArguments().getString("extra_min_date")
        tournamentToDate = requireArguments().getString("extra_max_date")

        dateTimePicker = DateTimePicker(activity)

        if(matchPreview!=null) {
            setData()
        }else{
            dialog?.dismiss()
        }


        // Listeners are attached even when the dialog was dismissed above for a missing preview.
        requireView().findViewById<com.norvirex.android.view.Button>(R.id.btnCancel).setOnClickListener {
            dismissDialog(it)
        }

        requireView().findViewById<com.norvirex.android.view.Button>(R.id.btnSubmit).setOnClickListener {
            onSubmitClicked(it)
        }

        requireView().findViewById<TextView>(R.id.tvDate).setOnClickListener {
            onDateClicked(it)
        }

        requireView().findViewById<TextView>(R.id.tvTime).setOnClickListener {
            onTimeClicked(it)
        }
        requireView().findViewById<TextView>(R.id.tvGround).setOnClickListener {
            onGroundClicked(it)
        }
    }

    /**
     * Splits matchStartTime into date text and time text using the picker patterns. For example, a
     * time part of "T19:30:00" shows as "07:30 PM", so a later pick can recombine the two fields.
     */
    fun setData() {
        requireView().findViewById<TextView>(R.id.tvTeamNames).text = "${matchPreview?.teamAName} vs ${matchPreview?.teamBName}"

        requireView().findViewById<TextView>(R.id.tvDate).text = Utils.changeDateformate(matchPreview?.matchStartTime,"yyyy-MM-dd'T'HH:mm:ss","EE dd, MMM yyyy")
        requireView().findViewById<TextView>(R.id.tvTime).text = Utils.changeDateformate(matchPreview?.matchStartTime,"yyyy-MM-dd'T'HH:mm:ss","hh:mm a")

        requireView().findViewById<TextView>(R.id.tvGround).text = matchPreview?.groundName
    }

    /**
     * commitAllowingStateLoss lets the dialog be shown after the host has saved its state without
     * throwing, at the cost that this add may be lost on restore.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }
}
