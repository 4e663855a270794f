/*
 * Collects tournament details in a form, checks them locally, and posts them as a JSON request.
 * onCreate reads the optional association id, fills the city suggestions from the local city
 * table, pre-fills the organiser for non-guest users, and wires the register button to
 * validateForm and then registerTournament. The request is queued under the tag
 * "tournamentRegistration". onStop cancels that same tag, so leaving the screen abandons a pending
 * registration. On success the response's id and step data go to TournamentStepsPopupActivityKt
 * before this screen finishes.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.ArrayAdapter

import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.InsightVideosTypeToken
import com.norvirex.norvirex.model.InsightVideos
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_tournament_registration.*

/**
 * Sends a request to register a tournament: its name and city, and the organiser's name and
 * mobile number (pre-filled with the signed-in user). An "association_id" extra above 0 files the
 * tournament under that association. Once the server accepts it, the onboarding steps open for the new
 * tournament and RESULT_OK is returned.
 */
class TournamentRegistrationActivity : BaseActivity() {

    // A value of 0 means no association, and the field is then left out of the request.
    private var associationId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tournament_registration)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_tournament_registration)

        // The extra is read as a String. If it is missing or not numeric (for example "abc") the
        // value becomes 0, while "12" gives 12.
        associationId = intent.getStringExtra("association_id")?.toIntOrNull() ?: 0

        // Every stored city name becomes a suggestion. The same table later turns the chosen name
        // into city_id.
        val cityNames = NorviRex.getApp().database.cities.map { it.cityName }
        // Suggestions appear only after two characters have been typed.
        atTournamentCity.threshold = 2
        atTournamentCity.setAdapter(ArrayAdapter(this, R.layout.raw_autocomplete_city_item, cityNames))

        // Guests get empty organiser fields and must type both.
        if (!NorviRex.getApp().isGuestUser) {
            val user = NorviRex.getApp().currentUser
            etOrganizerName.setText(user.name)
            etOrganizerNumber.setText(user.mobile)
        }

        btnRegisterTournament.setOnClickListener {
            if (validateForm()) {
                registerTournament()
            }
        }
    }

    /** Checks run in screen order and stop at the first failure, which gets the inline error. */
    private fun validateForm(): Boolean {
        // All old errors are cleared first, so only the field that fails now shows a message.
        ilTournamentName.error = null
        ilTournamentCity.error = null
        ilOrganizerName.error = null
        ilOrganizerNumber.error = null
        if (Utils.isEmptyString(etTournamentName.text.toString().trim())) {
            ilTournamentName.error = getString(R.string.error_enter_tournament_name)
            etTournamentName.requestFocus()
            return false
        }
        // Any city text that getCityIdFromCity maps to 0 is rejected. Unlike the other fields,
        // this text is not trimmed.
        if (NorviRex.getApp().database.getCityIdFromCity(atTournamentCity.text.toString()) == 0) {
            ilTournamentCity.error = getString(R.string.error_valid_city)
            atTournamentCity.requestFocus()
            return false
        }
        if (Utils.isEmptyString(etOrganizerName.text.toString().trim())) {
            ilOrganizerName.error = getString(R.string.error_please_valid_name)
            etOrganizerName.requestFocus()
            return false
        }
        // Only emptiness is checked here; the number's format and length are not.
        if (Utils.isEmptyString(etOrganizerNumber.text.toString().trim())) {
            ilOrganizerNumber.error = getString(R.string.error_valid_contact_person_number)
            etOrganizerNumber.requestFocus()
            return false
        }
        return true
    }

    private fun registerTournament() {
        val request = JsonObject()
        request.addProperty("tournament_name", etTournamentName.text.toString().trim())
        // The untrimmed text is looked up again in the same way as in validateForm, so the id sent
        // matches the one that passed validation.
        request.addProperty("city_id", NorviRex.getApp().database.getCityIdFromCity(atTournamentCity.text.toString()))
        request.addProperty("organizer_name", etOrganizerName.text.toString().trim())
        // The country code comes from the current user's profile, not from the form.
        request.addProperty("country_code", NorviRex.getApp().currentUser.countryCode)
        request.addProperty("organizer_mobile", etOrganizerNumber.text.toString().trim())
        if (associationId > 0) {
            request.addProperty("association_id", associationId)
        }

        // The progress dialog is hidden first in the callback, whether the call succeeded or
        // failed.
        val progress = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.tournamentRegistration(Utils.udid(this), NorviRex.getApp().accessToken, request)
        // onStop cancels the call by this tag, so both places must use the same string.
        ApiCallManager.enqueue("tournamentRegistration", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(progress)
                if (err != null) {
                    // On failure the screen stays open with the entered values, so the user can
                    // submit again.
                    showBottomErrorBar(this@TournamentRegistrationActivity, "", err.message)
                    return
                }
                val jsonObject = response?.jsonObject
                Logger.d("tournamentRegistration $jsonObject")
                Utils.showToast(this@TournamentRegistrationActivity, jsonObject?.optString("message"), 2, false)
                val steps = Intent(this@TournamentRegistrationActivity, TournamentStepsPopupActivityKt::class.java)
                // If tournament_id is missing, optInt gives 0, which is still passed on.
                steps.putExtra("tournamentId", jsonObject?.optInt("tournament_id") ?: 0)
                steps.putExtra("extra_show_menu", true)
                // If step_popup_data is absent, toString yields null and Gson's fromJson returns
                // null, so the extra holds no list.
                steps.putParcelableArrayListExtra("step_popup_data",
                    Gson().fromJson<ArrayList<InsightVideos>>(jsonObject?.optJSONArray("step_popup_data")?.toString(), InsightVideosTypeToken().type))
                startActivity(steps)
                // The result is set before finishing, so the caller receives RESULT_OK.
                setResult(Activity.RESULT_OK)
                Utils.finishActivitySlide(this@TournamentRegistrationActivity)
            }
        })
    }

    override fun onStop() {
        ApiCallManager.cancelCall("tournamentRegistration")
        super.onStop()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Utils.finishActivitySlide(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow goes through onBackPressed, so both ways out use the slide transition.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
