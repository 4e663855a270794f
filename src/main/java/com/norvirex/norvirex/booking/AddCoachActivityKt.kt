/*
 * Add-or-update form for an academy coach. onCreate reads the academy and city ids and an optional
 * coach from the intent. When a coach is present, it switches the title to update mode and fills
 * in the name, mobile and profile fields. Save runs validateForm and then saveCoach, which sends
 * one JSON request that includes coach_id only in update mode. The request is queued under the
 * name "addUpdateAcademyCoach", the same name onStop uses to cancel it. On success the screen
 * shows the server message, sets RESULT_OK and closes.
 */
package com.norvirex.norvirex.booking

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem

import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.TeamPlayers
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_add_coach.*

/**
 * Adds a coach to an academy, or updates one when "extra_coaches" carries the coach from the
 * academy's coach list. The coach's service id (kept as playerId in that list) identifies the coach
 * being updated. RESULT_OK tells the coach list to reload.
 */
class AddCoachActivityKt : BaseActivity() {

    // Both ids default to 0 when their extras are missing and are sent as they are.
    private var academyId = 0
    private var cityId = 0
    private var coach: TeamPlayers? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_coach)
        // Throws if the activity's theme provides no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        academyId = intent.getIntExtra("extra_academy_id", 0)
        cityId = intent.getIntExtra("city_id", 0)
        // coach stays null unless the extra is present, which keeps the screen in add mode.
        if (intent.hasExtra("extra_coaches")) {
            coach = intent.extras?.getParcelable("extra_coaches")
        }

        title = getString(if (coach == null) R.string.title_add_coach else R.string.title_update_coach)
        coach?.let {
            etCoachName.setText(it.name)
            etCoachNumber.setText(it.mobile)
            etCoachProfile.setText(it.playerSkills)
        }

        btnSaveCoach.setOnClickListener {
            if (validateForm()) {
                saveCoach()
            }
        }
    }

    /**
     * Name and mobile are required; the profile text is optional. The first failing field gets
     * the inline error.
     */
    private fun validateForm(): Boolean {
        // Old errors are cleared first so that a corrected field does not keep its previous
        // message.
        ilCoachName.error = null
        ilCoachNumber.error = null
        // Checks the trimmed text, so input made only of spaces counts as empty.
        if (Utils.isEmptyString(etCoachName.text.toString().trim())) {
            ilCoachName.error = getString(R.string.error_please_valid_name)
            etCoachName.requestFocus()
            return false
        }
        if (Utils.isEmptyString(etCoachNumber.text.toString().trim())) {
            ilCoachNumber.error = getString(R.string.error_valid_contact_person_number)
            etCoachNumber.requestFocus()
            return false
        }
        return true
    }

    private fun saveCoach() {
        val request = JsonObject()
        request.addProperty("academy_id", academyId)
        request.addProperty("city_id", cityId)
        // Without a coach the server adds a new one; with one, coach_id names the coach to update.
        coach?.let { request.addProperty("coach_id", it.playerId) }
        request.addProperty("contact_person_name", etCoachName.text.toString().trim())
        // The country code comes from the signed-in user, not from the form.
        request.addProperty("country_code", NorviRex.getApp().currentUser.countryCode)
        request.addProperty("contact_no", etCoachNumber.text.toString().trim())
        // The profile is optional and is sent as an empty string when left blank.
        request.addProperty("coach_profile", etCoachProfile.text.toString().trim())

        // The progress dialog is hidden first thing in the callback, on both the error and success
        // paths.
        val progress = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.addUpdateAcademyCoach(Utils.udid(this), NorviRex.getApp().accessToken, request)
        ApiCallManager.enqueue("addUpdateAcademyCoach", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(progress)
                // On error the form stays open with its input so the user can try again.
                if (err != null) {
                    showBottomErrorBar(this@AddCoachActivityKt, "", err.message)
                    return
                }
                val jsonObject = response?.jsonObject
                Logger.d("addUpdateAcademyCoach $jsonObject")
                // optString gives an empty string when the response has no message.
                Utils.showToast(this@AddCoachActivityKt, jsonObject?.optString("message"), 2, false)
                // The result is set before finishing so the coach list receives RESULT_OK.
                setResult(Activity.RESULT_OK)
                Utils.finishActivitySlide(this@AddCoachActivityKt)
            }
        })
    }

    override fun onStop() {
        // Cancels the pending save by the name saveCoach queued it under, when the screen stops.
        ApiCallManager.cancelCall("addUpdateAcademyCoach")
        super.onStop()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Utils.finishActivitySlide(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home button goes through onBackPressed, so both exits use the same slide finish.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
