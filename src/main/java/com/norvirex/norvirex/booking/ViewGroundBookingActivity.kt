/*
 * Shows one ground's bookings fetched from the server, with a button to call the ground's contact,
 * a button to view more slots, and cancellation of pending bookings. onCreate first reads the
 * ground from the intent. It then wires the buttons and the row child-click listener and calls
 * getBookingData. That request's callback sets the note text and contactNumbr, fills listData and
 * attaches a ViewGroundBookingAdapter. A confirmed tap on a row's cancel link calls cancelBooking,
 * which removes that row through the adapter once the server replies without error.
 */
package com.norvirex.norvirex.booking

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.SplashActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.ViewBookingModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject

class ViewGroundBookingActivity : BaseActivity() {
    /**
     * Taken from the "extra_ground_details" extra. If the extra is missing it stays null, so the
     * title is null and the fetch sends ground id 0.
     */
    var ground: BookGroundModel? = null
    /**
     * Null until getBookingData succeeds, so tapping the call button before then passes null to
     * startCallIntent.
     */
    var contactNumbr: String? = null
    /**
     * Filled by getBookingData and indexed by the clicked row position in the cancel handler, so
     * its order must match the adapter's rows.
     */
    var listData = ArrayList<ViewBookingModel>()
    var adapter: ViewGroundBookingAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_match_scorecard_notification)
        supportActionBar!!.setElevation(0f)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        if (intent != null && intent.hasExtra("extra_ground_details")) {
            val bundle = intent.extras
            ground = bundle?.get("extra_ground_details") as BookGroundModel?
        }
        title = ground?.name


        findViewById<RecyclerView>(R.id.recycleChanges).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycleChanges).isNestedScrollingEnabled = false
        findViewById<LinearLayout>(R.id.layMain).setBackgroundResource(R.color.white)
        // The layout's cancel and done buttons are repurposed here: cancel becomes the
        // call-to-confirm button and done opens the slot range list.
        findViewById<Button>(R.id.btnCancel).visibility = View.VISIBLE
        findViewById<Button>(R.id.btnCancel).text = getString(R.string.call_to_confirm)
        findViewById<Button>(R.id.btnDone).text = getString(R.string.view_more_slot)
        findViewById<Button>(R.id.btnCancel).setOnClickListener { callContact() }
        // Tapping the note text triggers the same call action as the call button.
        findViewById<TextView>(R.id.tvNote).setOnClickListener { findViewById<Button>(R.id.btnCancel).callOnClick() }
        // Hands the same ground on to the slot list and finishes, so going back from there does
        // not return to this screen.
        findViewById<Button>(R.id.btnDone).setOnClickListener {
            val intent = Intent(this, GroundRangeListActivityKt::class.java)
            intent.putExtra("extra_ground_details", ground)
            startActivity(intent)
            finish()
        }
        findViewById<RecyclerView>(R.id.recycleChanges).addOnItemTouchListener(object : OnItemClickListener() {

            // Plain row taps are ignored; only the cancel child view of a row acts.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // The adapter registers tvCancel for child clicks only on rows with status flag 0,
                // so only those bookings reach this dialog.
                if (view?.id == R.id.tvCancel) {
                    Utils.showAlertNew(this@ViewGroundBookingActivity, getString(R.string.title_cancel_booking), getString(R.string.msg_cancel_booking), "", false, 3, getString(R.string.btn_yes), getString(R.string.btn_no), {
                        // Only a click on btnAction in the dialog goes on to cancel; any other
                        // dialog button does nothing.
                        if (it.id == R.id.btnAction) {
                            // The position comes from the click, and userBookingId must be
                            // non-null here or the !! throws.
                            val bookingList = listData[position]
                            cancelBooking(bookingList.userBookingId!!, position)
                        }
                    }, false)
                }
            }
        })
        getBookingData()
    }

    private fun callContact() {
        Utils.startCallIntent(this@ViewGroundBookingActivity, contactNumbr)
    }

    /**
     * Shows a progress dialog, sends the cancel request for userBookingId and hides the dialog
     * when the callback runs. On error the message goes to the bottom error bar and the list is
     * left unchanged.
     */
    fun cancelBooking(userBookingId: Int, position: Int) {
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("cancel_booking_data", NorviRex.apiClient.cancelBooking(Utils.udid(this), NorviRex.getApp().accessToken, userBookingId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    CommonUtilsKt.showBottomErrorBar(this@ViewGroundBookingActivity, err.message!!)
                    return
                }
                // The response payload is only logged; success is judged by err being null.
                val responseData = response!!.data as JsonObject
                Logger.d("cancel_booking_data $responseData")
                try {
                    // removeItem ignores a position at or past the current list size.
                    adapter?.removeItem(position)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })

    }


    /**
     * Requests bookings for the ground's bookingAppGroundId, or 0 when ground is null, and builds
     * the list from the response.
     */
    fun getBookingData() {
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("get_view_booking_data", NorviRex.apiClient.getGroundBooking(Utils.udid(this), NorviRex.getApp().accessToken, ground?.bookingAppGroundId
                ?: 0), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    CommonUtilsKt.showBottomErrorBar(this@ViewGroundBookingActivity, err.message!!)
                    return
                }
                val responseData = response!!.data as JsonObject
                Logger.d("get_view_booking_data $responseData")
                try {
                    val jsonObject = JSONObject(responseData.toString())
                    // The note shows contact_title_text with title_highlight_text highlighted in
                    // the win_team colour.
                    findViewById<TextView>(R.id.tvNote).text = Utils.getSpanTextSingle(this@ViewGroundBookingActivity, jsonObject.optString("contact_title_text"), jsonObject.optString("title_highlight_text"), ContextCompat.getColor(this@ViewGroundBookingActivity, R.color.win_team), 1.0f)
                    contactNumbr = jsonObject.optString("contact_numer")
                    val arraySlotBooking = jsonObject.optJSONArray("bookings")
                    // When the bookings array is absent or empty, no adapter is attached and the
                    // list stays blank.
                    if (arraySlotBooking != null && arraySlotBooking.length() > 0) {
                        val gson = Gson()
                        // Each element is decoded by Gson into a ViewBookingModel. listData is not
                        // cleared first, so every call appends to what is already there.
                        for (i in 0 until arraySlotBooking.length()) {
                            val bookingList = gson.fromJson(arraySlotBooking.getJSONObject(i).toString(), ViewBookingModel::class.java)
                            listData.add(bookingList)
                        }
                        // A new adapter is built over listData on each successful fetch that has
                        // bookings.
                        adapter = ViewGroundBookingAdapter(this@ViewGroundBookingActivity, R.layout.raw_ground_booking_request, listData)
                        findViewById<RecyclerView>(R.id.recycleChanges).adapter = adapter
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })

    }

    override fun onBackPressed() {
        // When Utils.isLastActivity reports true, SplashActivity is started before this screen
        // finishes.
        if (Utils.isLastActivity(this)) {
            val intent = Intent(this@ViewGroundBookingActivity, SplashActivity::class.java)
            startActivity(intent)
        }
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow does the same as back, then control still falls through to the
            // superclass handler.
            android.R.id.home -> {
                if (Utils.isLastActivity(this)) {
                    val intent = Intent(this@ViewGroundBookingActivity, SplashActivity::class.java)
                    startActivity(intent)
                }
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
