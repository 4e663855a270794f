/*
 * Shows a seller's weekly marketplace report as an expandable list, with a month and year filter
 * picked on a separate filter screen. On creation the activity requests the report with month and
 * year both -1, which goes with a header showing the current month. In parallel it loads the
 * available months into titleFilter. The filter action view or the empty view's button passes
 * titleFilter to MarketPlaceFilterActivity. onActivityResult reads back the choice, syncs check
 * flags, updates the header and badge, and fetches again. Each successful report response clears
 * and refills arrayList, then binds a new adapter to it.
 */
package com.norvirex.norvirex.marketplace

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.adapter.WeeklyReporterAdapterKt
import com.norvirex.norvirex.marketplace.model.WeeklyReport
import com.norvirex.norvirex.model.FilterModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_weekly_report.*
import org.json.JSONException
import org.json.JSONObject

class WeeklyReportActivityKt : BaseActivity() {
    /**
     * Rebuilt on every successful report load; null until the first one arrives.
     */
    var weeklyReporterAdapterKt: WeeklyReporterAdapterKt? = null
    /**
     * Badge inside the filter item's action view, assigned in onCreateOptionsMenu; until then it
     * is null and updateFilterCount does nothing.
     */
    var txtViewCount: TextView? = null
    /**
     * Month options from the filter endpoint, each id holding month and year joined by a comma;
     * sent to the filter screen and rewritten from its result by index.
     */
    var titleFilter = ArrayList<FilterModel>()
    val RC_FILTER = 401
    /**
     * Shared by the adapter and the row click handler, so both index the same items.
     */
    val arrayList = ArrayList<WeeklyReport>()

    /**
     * Fetches the weekly report for the given month and year
     */
    fun getWeeklyReport(month: Int?, year: Int?) {
        // The dialog is hidden first thing in the callback, on both the error and success paths.
        val pDialog = Utils.showProgress(this, true)
        val jsonObject = JsonObject()
        jsonObject.addProperty("month", month)
        jsonObject.addProperty("year", year)
        ApiCallManager.enqueue("get-marketplace-post-weekly-report",
                NorviRex.apiClient.getSellerReport(Utils.udid(this), NorviRex.getApp().accessToken, jsonObject), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(pDialog)
                err?.let {
                    Logger.d("err $it")
                    // On error the empty view shows the server message, and the method returns
                    // before the old list is cleared.
                    emptyViewVisibility(true, it.message)
                    return
                }
                try {
                    // Cleared before parsing so a new month replaces the old rows rather than
                    // appending to them.
                    if (arrayList.size > 0) {
                        arrayList.clear()
                    }

                    val gson = Gson()
                    Logger.d("JSON OBJECT:$response")
                    // Expects a "reports" array inside data; if it is missing, a JSONException
                    // jumps to the catch, leaving the list empty and the views unchanged.
                    val jsonArray = JSONObject(response!!.data.toString()).getJSONArray("reports")
                    // Runs before the loop even for an empty array, so an empty report shows an
                    // empty list rather than the empty view.
                    emptyViewVisibility(false, "")
                    for (i in 0 until jsonArray.length()) {
                        val o = gson.fromJson(jsonArray.getJSONObject(i).toString(), WeeklyReport::class.java)
                        arrayList.add(o)
                    }
                    // A fresh layout manager and adapter are attached on each response.
                    rvWeeklyReport.layoutManager = LinearLayoutManager(this@WeeklyReportActivityKt, RecyclerView.VERTICAL, false)
                    weeklyReporterAdapterKt = WeeklyReporterAdapterKt(this@WeeklyReportActivityKt, R.layout.raw_weekly_report, arrayList)
                    rvWeeklyReport.adapter = weeklyReporterAdapterKt


                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Fetches the weekly report filter options
     */
    fun getWeeklyReportFilter() {
        // Cleared up front so repeated calls do not duplicate options.
        if (titleFilter.size > 0) {
            titleFilter.clear()
        }
        val pDialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("player_filter_data",
                NorviRex.apiClient.getWeeklyReportFilter(Utils.udid(this), NorviRex.getApp().accessToken), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(pDialog)
                err?.let {
                    Logger.d("err $it")
                    // Filter errors go to a bottom bar rather than the empty view, so the report
                    // area is untouched.
                    this@WeeklyReportActivityKt.showBottomErrorBar(it.message)
                    return
                }
                try {
                    val jsonArray = response!!.getJsonArray()
                    Logger.d("Json Data:$jsonArray")
                    for (i in 0 until jsonArray.length()) {
                        val filterModel = FilterModel()
                        // The comma-joined pair is split back into month and year in
                        // onActivityResult.
                        filterModel.id = jsonArray.optJSONObject(i).optString("month") + "," + jsonArray.optJSONObject(i).optString("year")
                        filterModel.name = jsonArray.optJSONObject(i).optString("text")
                        filterModel.isCheck = false
                        titleFilter.add(filterModel)
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * true shows the empty state with msg and a button to pick another month; false shows the list
     * and header again.
     */
    fun emptyViewVisibility(visibility: Boolean, msg: String) {
        if (visibility) {
            viewEmpty.visibility = View.VISIBLE
            rvWeeklyReport.visibility = View.GONE
            tvHeaderTitle.visibility = View.GONE
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = msg
            tvDetail.visibility = View.GONE
            tvDetail.text = ""
            ivImage.setImageResource(R.drawable.ic_report)
            btnAction.visibility = View.VISIBLE
            btnAction.text = getString(R.string.reset_filter)
            // Opens the same filter screen as the menu action, with the same request code, so its
            // result is handled identically.
            btnAction.setOnClickListener {
                val intent = Intent(this, MarketPlaceFilterActivity::class.java)
                intent.putExtra("filterType", this.localClassName)
                intent.putExtra("weekly_report", titleFilter)
                startActivityForResult(intent, RC_FILTER)
                Utils.activityChangeAnimationSlide(this, true)
            }
        } else {
            // Text and image of the empty view are not reset here because the whole view is
            // hidden.
            viewEmpty.visibility = View.GONE
            rvWeeklyReport.visibility = View.VISIBLE
            tvHeaderTitle.visibility = View.VISIBLE
            btnAction.visibility = View.GONE
        }
    }

    fun setupView() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.header_weekly_report)

        // -1 for both is what this activity sends when no month is selected.
        getWeeklyReport(-1, -1)

        tvHeaderTitle.text = getString(R.string.header_weekly_report) + " (" + Utils.getCurrentDateByFormat("MMMM yyyy") + ")"
        // Both requests run at once; their callbacks may arrive in either order.
        getWeeklyReportFilter()

        rvWeeklyReport.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Flips the row's isExpand flag, which must be non-null, then redraws only that
                // row.
                arrayList.get(position).isExpand = !arrayList.get(position).isExpand!!
                weeklyReporterAdapterKt!!.notifyItemChanged(position)
            }
        })

    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed result with data from the filter request is acted on.
        if (resultCode == Activity.RESULT_OK && requestCode == RC_FILTER && data != null) {
            val list = data.getParcelableArrayListExtra<FilterModel>("weekly_report")

            //all uncheck functionality
            var pos = 0
            // pos ends at the last checked index, and every unchecked index is cleared in
            // titleFilter too. For example, flags [false, true, false] give pos 1 and uncheck
            // titleFilter[0] and [2]. This relies on both lists having the same order and size.
            for (i in 0 until list!!.size) {
                if (list[i].isCheck) {
                    pos = i
                } else {
                    titleFilter.get(i).isCheck = false
                }
            }

            // If nothing was checked, pos stays 0 with list[0] unchecked, so the else branch
            // resets the view to the current month.
            if (list[pos].isCheck) {
                val id = list[pos].id
                val mStringArray = id.split(",")
                tvHeaderTitle.text = getString(R.string.header_weekly_report) + " (" + list[pos].name + ")"
                updateFilterCount(1)
                titleFilter.get(pos).isCheck = true
                // The id's two parts are parsed as month then year.
                getWeeklyReport(Integer.parseInt(mStringArray[0]), Integer.parseInt(mStringArray[1]))
            } else {
                tvHeaderTitle.text = getString(R.string.header_weekly_report) + " (" + Utils.getCurrentDateByFormat("MMMM yyyy") + ")"
                getWeeklyReport(-1, -1)
                updateFilterCount(0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weekly_report)
        setupView()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_filter, menu)
        val filterItem = menu!!.findItem(R.id.action_filter)
        val info_item = menu.findItem(R.id.action_info)
        // The filter item uses a custom action view, so its click is handled on that view rather
        // than in onOptionsItemSelected.
        val bagAction = menu.findItem(R.id.action_filter).actionView
        txtViewCount = bagAction.findViewById<View>(R.id.txtCount) as TextView
        info_item.isVisible = false
        filterItem.isVisible = true

        bagAction.setOnClickListener {
            val intent = Intent(this, MarketPlaceFilterActivity::class.java)
            intent.putExtra("filterType", this.localClassName)
            intent.putExtra("weekly_report", titleFilter)
            startActivityForResult(intent, RC_FILTER)
            Utils.activityChangeAnimationSlide(this, true)
        }
        // The badge starts hidden each time the menu is built.
        updateFilterCount(0)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow closes the activity after hiding the keyboard; the item still goes on to
        // super.
        if (item.itemId == android.R.id.home) {
            Utils.hideSoftKeyboard(this)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows the count when positive and hides the badge for zero or less.
     */
    fun updateFilterCount(count: Int) {
        txtViewCount?.let {
            if (count > 0) {
                txtViewCount!!.visibility = View.VISIBLE
                txtViewCount?.text = count.toString()
            } else {
                it.visibility = View.GONE
            }
        }
    }
}
