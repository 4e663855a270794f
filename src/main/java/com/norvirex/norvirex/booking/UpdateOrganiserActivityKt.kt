package com.norvirex.norvirex.booking

import android.app.Activity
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
import com.norvirex.norvirex.model.BookGroundModel
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_update_organiser.*
import org.json.JSONException
import org.json.JSONObject

/**
 * Edits a tournament organiser's name, city and description. The organiser comes either as the
 * loaded "ORGANIZER" model (from the organiser profile) or as an "ecosystemId" whose details are
 * fetched first (from the booking home). RESULT_OK tells the caller to reload.
 */
class UpdateOrganiserActivityKt : BaseActivity() {

    private var ecosystemId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_organiser)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_update_organiser)

        val cityNames = NorviRex.getApp().database.cities.map { it.cityName }
        atOrganiserCity.threshold = 2
        atOrganiserCity.setAdapter(ArrayAdapter(this, R.layout.raw_autocomplete_city_item, cityNames))

        val organizer = intent.extras?.getParcelable<BookGroundModel>("ORGANIZER")
        if (organizer != null) {
            // The organiser row keeps its own id under tournament_organizer_id; the service id is
            // the fallback when the row is not available.
            ecosystemId = try {
                JSONObject(organizer.tournamentData ?: "").optInt("tournament_organizer_id", organizer.serviceId)
            } catch (e: JSONException) {
                organizer.serviceId
            }
            etOrganiserName.setText(organizer.name)
            atOrganiserCity.setText(organizer.cityName)
            etOrganiserAbout.setText(organizer.description)
        } else {
            ecosystemId = intent.getIntExtra("ecosystemId", 0)
            loadOrganiserDetails()
        }

        btnSaveOrganiser.setOnClickListener {
            if (validateForm()) {
                updateOrganiser()
            }
        }
    }

    private fun loadOrganiserDetails() {
        val progress = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.getTournamentOrganizerDetails(Utils.udid(this), NorviRex.getApp().accessToken, ecosystemId)
        ApiCallManager.enqueue("getTournamentOrganizerDetails", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(progress)
                if (err != null) {
                    showBottomErrorBar(this@UpdateOrganiserActivityKt, "", err.message)
                    return
                }
                try {
                    val jsonObject = response?.jsonObject ?: return
                    Logger.d("getTournamentOrganizerDetails $jsonObject")
                    ecosystemId = jsonObject.optInt("tournament_organizer_id", ecosystemId)
                    etOrganiserName.setText(jsonObject.optString("name"))
                    atOrganiserCity.setText(jsonObject.optString("city_name"))
                    etOrganiserAbout.setText(jsonObject.optString("description"))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /** The name is required, and the city must be one of the known cities. */
    private fun validateForm(): Boolean {
        ilOrganiserName.error = null
        ilOrganiserCity.error = null
        if (Utils.isEmptyString(etOrganiserName.text.toString().trim())) {
            ilOrganiserName.error = getString(R.string.error_please_valid_name)
            etOrganiserName.requestFocus()
            return false
        }
        if (NorviRex.getApp().database.getCityIdFromCity(atOrganiserCity.text.toString()) == 0) {
            ilOrganiserCity.error = getString(R.string.error_valid_city)
            atOrganiserCity.requestFocus()
            return false
        }
        return true
    }

    private fun updateOrganiser() {
        val request = JsonObject()
        request.addProperty("tournament_organizer_id", ecosystemId)
        request.addProperty("name", etOrganiserName.text.toString().trim())
        request.addProperty("city_id", NorviRex.getApp().database.getCityIdFromCity(atOrganiserCity.text.toString()))
        request.addProperty("description", etOrganiserAbout.text.toString().trim())

        val progress = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.updateTournamentOrganizer(Utils.udid(this), NorviRex.getApp().accessToken, request)
        ApiCallManager.enqueue("updateTournamentOrganizer", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(progress)
                if (err != null) {
                    showBottomErrorBar(this@UpdateOrganiserActivityKt, "", err.message)
                    return
                }
                val jsonObject = response?.jsonObject
                Logger.d("updateTournamentOrganizer $jsonObject")
                Utils.showToast(this@UpdateOrganiserActivityKt, jsonObject?.optString("message"), 2, false)
                setResult(Activity.RESULT_OK)
                Utils.finishActivitySlide(this@UpdateOrganiserActivityKt)
            }
        })
    }

    override fun onStop() {
        ApiCallManager.cancelCall("getTournamentOrganizerDetails")
        ApiCallManager.cancelCall("updateTournamentOrganizer")
        super.onStop()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Utils.finishActivitySlide(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
