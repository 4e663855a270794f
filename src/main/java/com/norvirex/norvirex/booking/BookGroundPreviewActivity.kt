/*
 * Shows a read-only preview of a ground booking, then submits it after the user confirms. onCreate
 * reads three extras: the ground model, the booking request as a JSON string and a slot label.
 * setData fills the views from them. The Done button opens a confirmation alert, and its action
 * button calls bookSlot, which sends the same request string to the API. A successful reply shows
 * a result alert, and its action button opens ViewGroundBookingActivity and finishes this screen
 * with RESULT_OK.
 */
package com.norvirex.norvirex.booking

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BookGroundModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONObject

class BookGroundPreviewActivity : BaseActivity() {

    /**
     * Read from the "extra_ground_details" extra, shown in the preview and passed on unchanged to
     * ViewGroundBookingActivity after a successful booking.
     */
    var ground: BookGroundModel? = null
    /**
     * Booking request as a JSON string from "extra_request_data". setData reads its display
     * fields, and bookSlot sends the same string as the API body.
     */
    var requestData: String? = null
    /**
     * Slot label from "extra_slot_name", used only for the slot line in setData.
     */
    var slotDetail: String? = null

    fun bookSlot() {
        // Parsed again on each call into a Gson JsonObject, so the body sent is exactly the
        // request the preview displayed.
        val jsoParams = Gson().fromJson(requestData, JsonObject::class.java)
        Logger.d("bookSlot request $jsoParams")

        // The dialog is hidden at the top of the callback, so both the error path and the success
        // path dismiss it.
        val progressDialog: Dialog? = Utils.showProgress(this@BookGroundPreviewActivity, true)
        ApiCallManager.enqueue("bookSlot", NorviRex.apiClient.bookSlot(Utils.udid(this), NorviRex.getApp().accessToken, jsoParams), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                Utils.hideProgress(progressDialog)
                // On error the user only sees a toast and stays on the preview, so they can try
                // again with the same request.
                if (error != null){
                    Logger.d("bookSlot err ${error.message}")
                    Utils.showToast(this@BookGroundPreviewActivity, error.message, 1, false)
                    return
                }

                val responseData = baseResponse?.jsonObject
                Logger.d("bookSlot Response $responseData")

                // Title, detail and info text come from the response JSON. optString gives an
                // empty string for a missing key, and a null response gives null texts.
                Utils.showAlertNew(this@BookGroundPreviewActivity, responseData?.optString("title"),
                    responseData?.optString("detail"),
                    responseData?.optString("info_text"),
                    false,
                    2,
                    getString(R.string.btn_ok),
                    "",
                    View.OnClickListener{
                        onViewBookingClick(this@BookGroundPreviewActivity, it)
                    },false)
            }

            private fun onViewBookingClick(activity: BookGroundPreviewActivity, view: View) {
                // The alert listener receives the clicked view, and only the action button leads
                // on, so clicks on other views do nothing here.
                if (view.id == R.id.btnAction) {
                    val intent = Intent(activity, ViewGroundBookingActivity::class.java)
                    intent.putExtra("extra_ground_details", ground)
                    activity.startActivity(intent)
                    // RESULT_OK is set before finish so the calling screen knows a booking was
                    // made. Back and Cancel finish without setting any result.
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_ground_preview)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.btn_preview)
        val intent = intent
        if (intent != null && intent.hasExtra("extra_ground_details")) {
            // Nullable cast, so ground stays null if the extra holds null.
            ground = intent.extras?.get("extra_ground_details") as BookGroundModel?
        }
        requestData = intent.extras?.getString("extra_request_data")
        slotDetail = intent.extras?.getString("extra_slot_name")
        // setData needs requestData and slotDetail, so it must run after both extras are read.
        setData()

        findViewById<Button>(R.id.btnDone).setOnClickListener {
            showConfirmDialog(this@BookGroundPreviewActivity, it)
        }

        findViewById<Button>(R.id.btnCancel).setOnClickListener {
            onCancelClick(this@BookGroundPreviewActivity, it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    fun setData() {
        // org.json parse of the same request string. A malformed string throws here, during
        // onCreate.
        val obj = JSONObject(requestData)
        Utils.setImageFromUrl(this, ground?.media, findViewById<ImageView>(R.id.ivImage), true, true, -1, false, null, "l", "ground_media/")
        findViewById<TextView>(R.id.tvGroundName).text = ground?.name
        findViewById<TextView>(R.id.tvSlotName).text = Utils.getSpanTextSingle(this, getString(R.string.slot_data,slotDetail), slotDetail)
        findViewById<TextView>(R.id.tvTeamName).text = Utils.getSpanTextSingle(this, getString(R.string.team_data,obj.optString("team_name")), obj.optString("team_name"))
        findViewById<TextView>(R.id.tvContactName).text = Utils.getSpanTextSingle(this, getString(R.string.contact_name_data,obj.optString("contact_name")), obj.optString("contact_name"))
        findViewById<TextView>(R.id.tvContactNumber).text = Utils.getSpanTextSingle(this, getString(R.string.contact_number_data,obj.optString("mobile")), obj.optString("mobile"))

        // optInt gives 0 for a missing key, so the both-teams note is shown only when the request
        // holds 1.
        findViewById<TextView>(R.id.tvBookForBothTeam).visibility = if (obj.optInt("is_full_slot_book") == 1) View.VISIBLE else View.GONE
    }

    /**
     * Back only finishes, so the caller gets no success result from this path.
     */
    override fun onBackPressed() {
        finish()
    }

    private fun onCancelClick(activity: BookGroundPreviewActivity, view: View) {
        activity.onBackPressed()
    }

    private fun onConfirmClick(activity: BookGroundPreviewActivity, view: View) {
        if (view.id == R.id.btnAction) {
            activity.bookSlot()
        }
    }

    /**
     * Done does not book directly. This alert must be confirmed first, and onConfirmClick calls
     * bookSlot only for the alert's action button.
     */
    private fun showConfirmDialog(activity: BookGroundPreviewActivity, view: View) {
        val onConfirmDeleteListener =
            View.OnClickListener {
                onConfirmClick(activity, it)
            }

        Utils.showAlertNew(
            activity, activity.getString(R.string.title_confirtm_book_ground),
            "", activity.getString(R.string.info_book_ground),
            false, 3, activity.getString(R.string.btn_yes), activity.getString(R.string.btn_no),
            onConfirmDeleteListener,false
        )
    }
}
