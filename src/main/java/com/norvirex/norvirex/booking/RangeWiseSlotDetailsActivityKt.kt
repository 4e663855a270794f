package com.norvirex.norvirex.booking

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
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
import com.norvirex.norvirex.model.RangeListModel
import com.norvirex.norvirex.model.SlotData
import com.norvirex.norvirex.model.SlotPerDayData
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_range_wise_slot_details.*
import org.json.JSONException

/**
 * Lists the day-wise slots of one booking range ("extra_range_details") of a ground
 * ("extra_ground_details"). Tapping a slot books it, and "book all day" books the whole day; both
 * open BookSlotActivityMainKt. A completed booking returns RESULT_OK to the range list.
 */
class RangeWiseSlotDetailsActivityKt : BaseActivity(), DayWiseSlotsAdapterKt.OnSlotBookListener {

    private val bookSlotRequestCode = 1
    private var range: RangeListModel? = null
    private var ground: BookGroundModel? = null
    private var dayWiseSlotsAdapter: DayWiseSlotsAdapterKt? = null
    private val daySlots = ArrayList<SlotPerDayData>()
    private var showcaseViewBuilder: ShowcaseViewBuilder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_range_wise_slot_details)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        range = intent.extras?.get("extra_range_details") as RangeListModel?
        ground = intent.extras?.get("extra_ground_details") as BookGroundModel?

        title = ground?.name
        tvRangeTitle.text = range?.rangeName
        tvRangeDates.text = "(" + range?.fromDate + " - " + range?.toDate + ")"
        rvDaySlots.layoutManager = LinearLayoutManager(this)
        setupItemClick()
        fetchRangeSlots()
    }

    private fun setupItemClick() {
        rvDaySlots.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                val dayData = adapter?.data?.get(position) as SlotPerDayData? ?: return
                if (view?.id == R.id.tvBookAllDay) {
                    openBookSlot(dayData, null, true)
                }
            }
        })
    }

    /**
     * Loads every day of the range with its slots. The list is replaced on each load; an empty
     * result shows the empty message instead.
     */
    private fun fetchRangeSlots() {
        if (range == null || ground == null) {
            return
        }
        progressBarSlots.visibility = View.VISIBLE
        val call = NorviRex.apiClient.getRangeWiseSlotDetails(
            Utils.udid(this), NorviRex.getApp().accessToken,
            ground?.bookingAppGroundId ?: -1, range?.slotConfigId ?: -1
        )
        ApiCallManager.enqueue("getRangeWiseSlotDetails", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                progressBarSlots.visibility = View.GONE
                if (err != null) {
                    Logger.d("getRangeWiseSlotDetails err $err")
                    showBottomErrorBar(this@RangeWiseSlotDetailsActivityKt, "", err.message)
                    return
                }
                try {
                    val array = response?.jsonArray
                    Logger.d("getRangeWiseSlotDetails $array")
                    daySlots.clear()
                    if (array != null) {
                        val gson = Gson()
                        for (i in 0 until array.length()) {
                            daySlots.add(gson.fromJson(array.optJSONObject(i).toString(), SlotPerDayData::class.java))
                        }
                    }
                    if (dayWiseSlotsAdapter == null) {
                        dayWiseSlotsAdapter = DayWiseSlotsAdapterKt(R.layout.raw_day_wise_slots, daySlots, this@RangeWiseSlotDetailsActivityKt)
                        rvDaySlots.adapter = dayWiseSlotsAdapter
                    } else {
                        dayWiseSlotsAdapter?.notifyDataSetChanged()
                    }
                    tvNoDaySlots.visibility = if (daySlots.isEmpty()) View.VISIBLE else View.GONE
                    tvNoDaySlots.text = response?.message
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun openBookSlot(dayData: SlotPerDayData, slotData: SlotData?, isAllDayBook: Boolean) {
        val intent = Intent(this, BookSlotActivityMainKt::class.java)
        intent.putExtra("extra_ground_details", ground)
        intent.putExtra("extra_all_slot_data", dayData)
        intent.putExtra("extra_is_all_day_book", isAllDayBook)
        if (slotData != null) {
            intent.putExtra("extra_slot_data", slotData)
        }
        startActivityForResult(intent, bookSlotRequestCode)
        Utils.activityChangeAnimationSlide(this, true)
    }

    override fun onSingleSlotBook(slotPerDayConfigure: SlotPerDayData, slotData: SlotData) {
        openBookSlot(slotPerDayConfigure, slotData, false)
    }

    /** Points at the first slot once, the first time the slots are shown. */
    override fun showBookOnBoarding(view: View?) {
        if (view == null) {
            return
        }
        val preferenceUtil = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
        if (preferenceUtil.getBoolean("pref_key_booking_slot_help", false)) {
            return
        }
        preferenceUtil.putBoolean("pref_key_booking_slot_help", true)
        showcaseViewBuilder?.hide()
        showcaseViewBuilder = ShowcaseViewBuilder(this, view)
        showcaseViewBuilder!!.setShowcaseShape(1)
            .setTitle(Utils.getLocaleString(this, R.string.book_slot))
            .setDescription(Utils.getLocaleString(this, R.string.info_book_full_slot_msg))
            .setHideOnTargetClick(view.id, ShowcaseListener { _, _ -> showcaseViewBuilder?.hide() })
            .setShowcaseMargin(Utils.convertDp2Pixels(this, 4))
        showcaseViewBuilder!!.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == bookSlotRequestCode) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onStop() {
        ApiCallManager.cancelCall("getRangeWiseSlotDetails")
        super.onStop()
    }

    override fun onBackPressed() {
        showcaseViewBuilder?.hide()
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
