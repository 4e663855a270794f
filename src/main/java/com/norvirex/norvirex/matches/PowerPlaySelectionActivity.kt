/*
 * Lets the user pick up to three power plays for one innings, each shown as a grid of over cells,
 * and returns or uploads the choice. onCreate attaches the tap handlers, then reads the extras. A
 * positive match_id fetches saved selections from the server; otherwise they are rebuilt from a
 * JSON string passed in. Both paths fill three parallel PowerPlayOver lists, one entry per over,
 * before setData binds them to adapters. Position i in each list is over i+1, and selecting it in
 * one grid disables the same position in the other two. On Done, validateSelection checks
 * ordering, then submitPowerPlay either returns the JSON as the activity result or posts it.
 */
package com.norvirex.norvirex.matches

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.dragselectrecyclerview.DragSelectReceiver
import com.afollestad.dragselectrecyclerview.DragSelectTouchListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.flashbar.Flashbar
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.PowerPlayOver
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PowerPlaySelectionActivity : MultiLingualBaseActivity() {
    /**
     * A positive value sends both loading and submitting to the server; zero or less keeps the
     * selection local to the intent extras and result.
     */
    private var matchId = 0
    private var teamId = 0
    /**
     * Number of overs in the innings; each list gets exactly this many entries, so 20 gives
     * positions 0 to 19 holding overs 1 to 20, and 0 leaves all three grids empty.
     */
    private var matchOvers = 0
    /**
     * The adapters stay null until setData runs, and the tap handlers and submit dereference them
     * with !!, so setData must have run before any tap or Done press is handled.
     */
    private var adapterPowerPlay1: PowerPlayOversAdapter? = null
    private var adapterPowerPlay2: PowerPlayOversAdapter? = null
    private var adapterPowerPlay3: PowerPlayOversAdapter? = null
    var receiver: DragSelectReceiver? = null
    var touchListener: DragSelectTouchListener? = null
    /**
     * Copied from the FromStartMatch extra and sent back unchanged as is_start_match in the
     * submitted JSON.
     */
    var isStartMatch = 0
    /**
     * Sent with both the load and the submit requests, so server-side selections are kept per
     * innings.
     */
    private var currentInning = 1
    /**
     * Parallel lists: index i in each holds over i+1, and an over marked isPowerPlay in one list
     * is marked isDisable in the other two.
     */
    var listOvers1: ArrayList<PowerPlayOver> = ArrayList()
    var listOvers2: ArrayList<PowerPlayOver> = ArrayList()
    var listOvers3: ArrayList<PowerPlayOver> = ArrayList()
    /**
     * JSON from the caller in the power_play_data shape that submitPowerPlay builds, used to
     * restore an earlier local selection when no match id is given.
     */
    var powerPlayData: String? = ""

    /**
     * setupListeners runs before readIntentExtras; the listeners only attach to the RecyclerViews,
     * while the adapters they read arrive later from setData, either at once or after the network
     * reply.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseHelper.getInstance(this)
        setContentView(R.layout.activity_power_play_selection)

        // The !! requires the activity theme to supply an action bar.
        supportActionBar!!.elevation = 0F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_select_power_play)

        setupListeners()
        readIntentExtras()
    }

    /**
     * The up arrow behaves like back, so leaving this way sets no result and the caller receives
     * RESULT_CANCELED.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Called by each load path once the three lists are filled; it replaces whatever adapters the
     * three grids had before.
     */
    fun setData() {
        adapterPowerPlay1 = PowerPlayOversAdapter(this@PowerPlaySelectionActivity, R.layout.raw_power_play_over, listOvers1)
        adapterPowerPlay2 = PowerPlayOversAdapter(this@PowerPlaySelectionActivity, R.layout.raw_power_play_over, listOvers2)
        adapterPowerPlay3 = PowerPlayOversAdapter(this@PowerPlaySelectionActivity, R.layout.raw_power_play_over, listOvers3)

        findViewById<RecyclerView>(R.id.recyclePowerPlay1).adapter = adapterPowerPlay1
        findViewById<RecyclerView>(R.id.recyclePowerPlay2).adapter = adapterPowerPlay2
        findViewById<RecyclerView>(R.id.recyclePowerPlay3).adapter = adapterPowerPlay3
    }

    /**
     * Maps drag selection onto isPowerPlay of power play 1 items; unlike the tap handlers it
     * neither checks contiguity nor disables the other two grids.
     */
    internal inner class MyReceiver : DragSelectReceiver {
        override fun setSelected(index: Int, selected: Boolean) {
            Logger.d(" sel ind $index is selc $selected")
            val overs = adapterPowerPlay1!!.getItem(index)
            overs?.isPowerPlay = if (selected) 1 else 0
            adapterPowerPlay1!!.notifyItemChanged(index)
        }

        /**
         * Returns false while the adapter is not yet built or when no item exists at the index.
         */
        override fun isSelected(index: Int): Boolean {
            Logger.d(" isSelected $index")
            if (adapterPowerPlay1 != null) {
                val overs = adapterPowerPlay1!!.getItem(index)
                if (overs != null) return overs.isPowerPlay == 1
            }
            return false
        }

        override fun isIndexSelectable(index: Int): Boolean {
            return true
        }

        override fun getItemCount(): Int {
            return 0
        }
    }

    // Each power play keeps its overs contiguous; an over picked in one power play is disabled in the others
    private fun setupListeners() {
        findViewById<Button>(R.id.btnDone).setOnClickListener {
            if (validateSelection()) {
                submitPowerPlay()
            }
        }

        findViewById<RecyclerView>(R.id.recyclePowerPlay1).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemLongClick(adapter, view, position)
                Logger.d("on long click ")
            }

            // Toggles the tapped over in power play 1 after the guards below; any rejected tap
            // leaves all three grids unchanged.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                Logger.d(" simple click")
                val overs = adapterPowerPlay1!!.data[position]
                // A disabled cell is an over already taken by another power play, so taps on it
                // are ignored silently.
                if (overs?.isDisable == 1) return
                // Blocks starting a second, separate block: selecting an unselected over while
                // this power play already has overs and neither neighbour is selected. With
                // positions 0–2 selected, tapping 5 finds 4 and 6 unselected and shows an error,
                // while tapping 3 passes because 2 is selected. At the last position only the left
                // neighbour is checked.
                if (position > 0 && adapterPowerPlay1!!.data[position]?.isPowerPlay == 0 && countSelected(adapterPowerPlay1!!.data) > 0) {
                    if (adapterPowerPlay1!!.data[position - 1]?.isPowerPlay == 0) {
                        if (position == adapterPowerPlay1!!.data.size - 1 || adapterPowerPlay1!!.data[position + 1]?.isPowerPlay == 0) {
                            Utils.showSnackBar(this@PowerPlaySelectionActivity, Flashbar.Gravity.BOTTOM, 3000, "", getString(R.string.error_select_powerplay_overs), 1, true, "", null, "", null)
                            return
                        }
                    }
                }
                // Blocks unselecting an over whose neighbours on both sides are selected, which
                // would split the block; with positions 0–4 selected, 2 is refused but 0 or 4 can
                // be removed.
                if (position < adapterPowerPlay1!!.data.size - 1 && adapterPowerPlay1!!.data[position]?.isPowerPlay == 1 && adapterPowerPlay1!!.data[position + 1]?.isPowerPlay == 1 && position > 0 && adapterPowerPlay1!!.data[position - 1]?.isPowerPlay == 1) {
                    Utils.showSnackBar(this@PowerPlaySelectionActivity, Flashbar.Gravity.BOTTOM, 3000, "", getString(R.string.error_unselect_powerplay_overs), 1, true, "", null, "", null)
                    return
                }
                // The first guard skips position 0 because it reads position - 1; this block
                // covers that case using only the right neighbour.
                if (position == 0) {
                    // This check applies only when over 1 is being selected, so unselecting it is
                    // always allowed.
                    if (position < adapterPowerPlay1!!.data.size - 1 && adapterPowerPlay1!!.data[position]?.isPowerPlay == 0 && countSelected(adapterPowerPlay1!!.data) > 0) {
                        if (adapterPowerPlay1!!.data[position + 1]?.isPowerPlay == 0) {
                            Utils.showSnackBar(this@PowerPlaySelectionActivity, Flashbar.Gravity.BOTTOM, 3000, "", getString(R.string.error_unselect_powerplay_overs), 1, true, "", null, "", null)
                            return
                        }
                    }
                }
                adapterPowerPlay1!!.data[position]?.isPowerPlay = if (adapterPowerPlay1!!.data[position]?.isPowerPlay == 1) 0 else 1
                // A newly selected over is taken from power plays 2 and 3: disabled there and its
                // selection cleared there. Unselecting frees it in both again.
                if (adapterPowerPlay1!!.data[position]?.isPowerPlay == 1) {
                    adapterPowerPlay2!!.data[position]?.isDisable = 1
                    adapterPowerPlay2!!.data[position]?.isPowerPlay = 0

                    adapterPowerPlay3!!.data[position]?.isDisable = 1
                    adapterPowerPlay3!!.data[position]?.isPowerPlay = 0
                } else {
                    adapterPowerPlay2!!.data[position]?.isDisable = 0
                    adapterPowerPlay3!!.data[position]?.isDisable = 0
                }
                // All three grids redraw this position because all three cells may have changed.
                adapterPowerPlay1!!.notifyItemChanged(position)
                adapterPowerPlay2!!.notifyItemChanged(position)
                adapterPowerPlay3!!.notifyItemChanged(position)
            }
        })

        findViewById<RecyclerView>(R.id.recyclePowerPlay2).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemLongClick(adapter, view, position)
                Logger.d("on long click ")
            }

            // Same contiguity guards as power play 1, plus the rule that power play 2 lies after
            // power play 1.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                Logger.d(" simple click")
                val overs = adapterPowerPlay2!!.data[position]
                if (overs?.isDisable == 1) return
                if (position > 0 && adapterPowerPlay2!!.data[position]?.isPowerPlay == 0 && countSelected(adapterPowerPlay2!!.data) > 0) {
                    if (adapterPowerPlay2!!.data[position - 1]?.isPowerPlay == 0) {
                        if (position == adapterPowerPlay2!!.data.size - 1 || adapterPowerPlay2!!.data[position + 1]?.isPowerPlay == 0) {
                            Utils.showSnackBar(this@PowerPlaySelectionActivity, Flashbar.Gravity.BOTTOM, 3000, "", getString(R.string.error_select_powerplay_overs), 1, true, "", null, "", null)
                            return
                        }
                    }
                }
                if (position < adapterPowerPlay2!!.data.size - 1 && adapterPowerPlay2!!.data[position]?.isPowerPlay == 1 && adapterPowerPlay2!!.data[position + 1]?.isPowerPlay == 1 && position > 0 && adapterPowerPlay2!!.data[position - 1]?.isPowerPlay == 1) {
                    Utils.showSnackBar(this@PowerPlaySelectionActivity, Flashbar.Gravity.BOTTOM, 3000, "", getString(R.string.error_unselect_powerplay_overs), 1, true, "", null, "", null)
                    return
                }
                // Here the message is shown but the tap goes on; with power play 1 empty,
                // lastSelectedIndex returns 0, so the next check lets any position through.
                if (countSelected(adapterPowerPlay1!!.data) == 0) {
                    Utils.showSnackBar(this@PowerPlaySelectionActivity, Flashbar.Gravity.BOTTOM, 3000, "", getString(R.string.error_select_power_play1), 1, true, "", null, "", null)
                }

                // Power play 2 may use only overs at or after the last over of power play 1. With
                // power play 1 on positions 0–5, lastSelectedIndex gives 5 and taps on 0–4 are
                // ignored silently; 5 itself passes this check but was already stopped as
                // disabled.
                if (position < lastSelectedIndex(adapterPowerPlay1!!.data)) return
                // Toggle and claim work as in power play 1, taking the over from grids 1 and 3.
                adapterPowerPlay2!!.data[position]?.isPowerPlay = if (adapterPowerPlay2!!.data[position]?.isPowerPlay == 1) 0 else 1
                if (adapterPowerPlay2!!.data[position]?.isPowerPlay == 1) {
                    adapterPowerPlay1!!.data[position]?.isDisable = 1
                    adapterPowerPlay1!!.data[position]?.isPowerPlay = 0

                    adapterPowerPlay3!!.data[position]?.isDisable = 1
                    adapterPowerPlay3!!.data[position]?.isPowerPlay = 0
                    adapterPowerPlay1!!.notifyItemChanged(position)
                    adapterPowerPlay3!!.notifyItemChanged(position)
                } else {
                    adapterPowerPlay1!!.data[position]?.isDisable = 0
                    adapterPowerPlay3!!.data[position]?.isDisable = 0
                }

                adapterPowerPlay1!!.notifyItemChanged(position)
                adapterPowerPlay3!!.notifyItemChanged(position)
                adapterPowerPlay2!!.notifyItemChanged(position)
            }
        })

        findViewById<RecyclerView>(R.id.recyclePowerPlay3).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemLongClick(adapter, view, position)
                Logger.d("on long click ")
            }

            // Same contiguity guards again, then stricter ordering than power play 2.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                Logger.d(" simple click")
                var countPositive = 0
                val overs = adapterPowerPlay3!!.data[position]
                if (overs?.isDisable == 1) return
                // Counted before the toggle, so it reflects the selection as it was when tapped.
                countPositive = countSelected(adapterPowerPlay3!!.data)

                if (position > 0 && adapterPowerPlay3!!.data[position]?.isPowerPlay == 0 && countPositive > 0) {
                    if (adapterPowerPlay3!!.data[position - 1]?.isPowerPlay == 0) {
                        if (position == adapterPowerPlay3!!.data.size - 1 || adapterPowerPlay3!!.data[position + 1]?.isPowerPlay == 0) {
                            Utils.showSnackBar(this@PowerPlaySelectionActivity, Flashbar.Gravity.BOTTOM, 3000, "", getString(R.string.error_select_powerplay_overs), 1, true, "", null, "", null)
                            return
                        }
                    }
                }

                if (position < adapterPowerPlay3!!.data.size - 1 && adapterPowerPlay3!!.data[position]?.isPowerPlay == 1 && adapterPowerPlay3!!.data[position + 1]?.isPowerPlay == 1 && position > 0 && adapterPowerPlay3!!.data[position - 1]?.isPowerPlay == 1) {
                    Utils.showSnackBar(this@PowerPlaySelectionActivity, Flashbar.Gravity.BOTTOM, 3000, "", getString(R.string.error_unselect_powerplay_overs), 1, true, "", null, "", null)
                    return
                }
                // Power play 3 refuses the tap outright until power play 1, then power play 2,
                // each hold at least one over.
                if (countSelected(adapterPowerPlay1!!.data) == 0) {
                    Utils.showSnackBar(this@PowerPlaySelectionActivity, Flashbar.Gravity.BOTTOM, 3000, "", getString(R.string.error_select_power_play1), 1, true, "", null, "", null)
                    return
                }

                if (countSelected(adapterPowerPlay2!!.data) == 0) {
                    Utils.showSnackBar(this@PowerPlaySelectionActivity, Flashbar.Gravity.BOTTOM, 3000, "", getString(R.string.error_select_power_play2), 1, true, "", null, "", null)
                    return
                }

                // Must lie at or after the last over of power play 2; if power play 2 ends at
                // position 9, only positions from 9 on pass, and 9 itself is disabled.
                if (position < lastSelectedIndex(adapterPowerPlay2!!.data)) return

                // Toggle and claim as in the other grids, taking the over from grids 1 and 2.
                adapterPowerPlay3!!.data[position]?.isPowerPlay = if (adapterPowerPlay3!!.data[position]?.isPowerPlay == 1) 0 else 1

                if (adapterPowerPlay3!!.data[position]?.isPowerPlay == 1) {
                    adapterPowerPlay1!!.data[position]?.isDisable = 1
                    adapterPowerPlay1!!.data[position]?.isPowerPlay = 0

                    adapterPowerPlay2!!.data[position]?.isDisable = 1
                    adapterPowerPlay2!!.data[position]?.isPowerPlay = 0
                } else {
                    adapterPowerPlay1!!.data[position]?.isDisable = 0
                    adapterPowerPlay2!!.data[position]?.isDisable = 0
                }

                adapterPowerPlay1!!.notifyItemChanged(position)
                adapterPowerPlay2!!.notifyItemChanged(position)
                adapterPowerPlay3!!.notifyItemChanged(position)
            }
        })
    }

    /**
     * Reads the extras, gives each grid a layout, then builds the lists from the server or from
     * powerPlayData.
     */
    private fun readIntentExtras() {
        // Bundle.getInt returns 0 for a missing key, so each ?: default applies only when there is
        // no extras bundle at all; a bundle without current_inning yields 0, not 1.
        matchId = intent.extras?.getInt("match_id") ?: 0
        currentInning = intent.extras?.getInt("current_inning") ?: 1
        matchOvers = intent.extras?.getInt("match_overs") ?: 0
        teamId = intent.extras?.getInt("teamId", 0) ?: 0
        powerPlayData = intent?.extras?.getString("extra_power_play_data", "")
        isStartMatch = intent?.extras?.getInt("FromStartMatch", 0) ?: 0

        // Eight columns per grid, so 20 overs lay out as rows of 8, 8 and 4.
        val mLayoutManager1: RecyclerView.LayoutManager = GridLayoutManager(this@PowerPlaySelectionActivity, 8)
        findViewById<RecyclerView>(R.id.recyclePowerPlay1).layoutManager = mLayoutManager1

        val mLayoutManager2: RecyclerView.LayoutManager = GridLayoutManager(this@PowerPlaySelectionActivity, 8)
        findViewById<RecyclerView>(R.id.recyclePowerPlay2).layoutManager = mLayoutManager2

        val mLayoutManager3: RecyclerView.LayoutManager = GridLayoutManager(this@PowerPlaySelectionActivity, 8)
        findViewById<RecyclerView>(R.id.recyclePowerPlay3).layoutManager = mLayoutManager3

        // With a positive match id the server copy is used and powerPlayData is not read.
        if (matchId > 0) {
            loadPowerPlayDetail()
        } else {
            listOvers1.clear()
            var arr = JSONArray()
            var arr1 = JSONArray()
            var arr2 = JSONArray()

            // Elements 0, 1 and 2 of power_play_data give the overs of power plays 1, 2 and 3 by
            // array position, not by power_play_no; any further elements are skipped.
            if (!Utils.isEmptyString(powerPlayData)) {
                val jsonObject = JSONObject(powerPlayData)
                val oversArray = jsonObject.optJSONArray("power_play_data")
                if (oversArray != null && oversArray.length() > 0) {
                    for (i in 0 until oversArray.length()) {
                        when (i) {
                            0 -> {
                                arr = oversArray.getJSONObject(i).optJSONArray("overs")
                            }
                            1 -> {
                                arr1 = oversArray.getJSONObject(i).optJSONArray("overs")
                            }
                            2 -> {
                                arr2 = oversArray.getJSONObject(i).optJSONArray("overs")
                            }
                        }
                    }
                }
            }

            // For each over, builds three cells with the same over number, one per power play, all
            // unselected and enabled at first.
            for (i in 0 until matchOvers) {
                val overs = PowerPlayOver(i + 1, 0)
                val overs1 = PowerPlayOver(i + 1, 0)
                val overs2 = PowerPlayOver(i + 1, 0)

                for (x in 0 until arr.length()) {
                    // Matches an array entry to this over number by equality and stops at the
                    // first hit.
                    if (arr[x] == overs.over) {
                        overs.isPowerPlay = 1
                        overs.powerPlayNumber = 1
                        break
                    }
                }

                for (x in 0 until arr1.length()) {
                    if (arr1[x] == overs1.over) {
                        overs1.isPowerPlay = 1
                        overs1.powerPlayNumber = 2
                        break
                    }
                }
                for (x in 0 until arr2.length()) {
                    if (arr2[x] == overs2.over) {
                        overs2.isPowerPlay = 1
                        overs2.powerPlayNumber = 3
                        break
                    }
                }

                // Only one branch runs, so the lowest-numbered power play holding the over decides
                // which two cells get disabled.
                if (overs.isPowerPlay == 1) {
                    overs1.isDisable = 1
                    overs2.isDisable = 1
                } else if (overs1.isPowerPlay == 1) {
                    overs.isDisable = 1
                    overs2.isDisable = 1
                } else if (overs2.isPowerPlay == 1) {
                    overs.isDisable = 1
                    overs1.isDisable = 1
                }

                listOvers1.add(overs)
                listOvers2.add(overs1)
                listOvers3.add(overs2)
            }
            setData()
        }
    }

    /**
     * Scans every item and keeps the highest position with isPowerPlay == 1: selections at 2, 3
     * and 4 give 4. It returns 0 both when only position 0 is selected and when nothing is.
     */
    private fun lastSelectedIndex(mData: List<PowerPlayOver>): Int {
        var index = 0
        for (item in mData.indices) {
            if (mData[item].isPowerPlay == 1)
                index = item
        }
        Logger.d("data index $index")
        return index
    }

    /**
     * Checks at Done time that power plays are filled in order, 2 needing 1 and 3 needing 2;
     * contiguity is not rechecked here and rests on the tap guards.
     */
    private fun validateSelection(): Boolean {
        if (countSelected(adapterPowerPlay2!!.data) > 0 && countSelected(adapterPowerPlay1!!.data) == 0) {
            Utils.showSnackBar(this, Flashbar.Gravity.BOTTOM, 3000, "", getString(R.string.error_select_power_play1), 1, true, "", null, "", null)
            return false
        }

        if (countSelected(adapterPowerPlay3!!.data) > 0 && countSelected(adapterPowerPlay2!!.data) == 0) {
            Utils.showSnackBar(this, Flashbar.Gravity.BOTTOM, 3000, "", getString(R.string.error_select_power_play2), 1, true, "", null, "", null)
            return false
        }
        return true
    }

    /**
     * Number of items with isPowerPlay == 1; an empty list gives 0.
     */
    private fun countSelected(mData: List<PowerPlayOver>): Int {
        var countPositive = 0
        for (item in mData.indices) {
            if (mData[item].isPowerPlay == 1)
                countPositive += 1
        }
        Logger.d("data selected $countPositive")
        return countPositive
    }

    /**
     * Fetches the saved selection for matchId and currentInning, showing a progress dialog until
     * the callback runs.
     */
    private fun loadPowerPlayDetail() {
        val progress = Utils.showProgress(this, true)

        ApiCallManager.enqueue("getPowerPlayDetail", NorviRex.apiClient.getPowerPlayDataNew(Utils.udid(this@PowerPlaySelectionActivity), NorviRex.getApp().accessToken, matchId, currentInning),

                object : CallbackAdapter() {
                    override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {

                        // A reply that arrives after the activity has started finishing is
                        // dropped, so no lists or views are touched.
                        if (isFinishing) {
                            return
                        }
                        Utils.hideProgress(progress)
                        // On an error reply, the grids are still shown, with every over free and
                        // unselected.
                        if (errorResponse != null) {
                            Logger.d("getPowerPlayDetail err $errorResponse")

                            listOvers1.clear()

                            for (i in 0 until matchOvers) {
                                val overs1 = PowerPlayOver(i + 1, 0)
                                val overs2 = PowerPlayOver(i + 1, 0)
                                val overs3 = PowerPlayOver(i + 1, 0)


                                listOvers1.add(overs1)
                                listOvers2.add(overs2)
                                listOvers3.add(overs3)
                            }

                            setData()
                            return
                        }

                        Logger.d("getPowerPlayDetail JSON " + baseResponse + "!!.data")

                        // The response data is read as a JSON array of over records, turned into
                        // org.json form, and each element is parsed with Gson into a
                        // PowerPlayOver.
                        val element: JsonElement = baseResponse!!.data as JsonArray
                        try {
                            val jsonArray = JSONArray(element.toString())

                            val gson = Gson()
                            listOvers1.clear()
                            listOvers2.clear()
                            listOvers3.clear()

                            // For each over, the first record whose over equals i + 1 is used. Its
                            // powerPlayNumber picks which cell takes its isPowerPlay flag, and the
                            // other two cells are disabled even if that flag is 0. A record for
                            // over 7 with number 2 sets position 6 in list 2 and disables position
                            // 6 in lists 1 and 3. Other numbers leave all three cells free.
                            for (i in 0 until matchOvers) {
                                val overs1 = PowerPlayOver(i + 1, 0)
                                val overs2 = PowerPlayOver(i + 1, 0)
                                val overs3 = PowerPlayOver(i + 1, 0)

                                // Every record is parsed again for every over, so the work grows
                                // with overs times records.
                                for (x in 0 until jsonArray.length()) {
                                    val overs = gson.fromJson(jsonArray.get(x).toString(), PowerPlayOver::class.java)
                                    if (i + 1 == overs.over?.toInt()) {
                                        if (overs.powerPlayNumber != null && overs.powerPlayNumber == 1) {
                                            overs1.isPowerPlay = overs.isPowerPlay
                                            overs2.isDisable = 1
                                            overs3.isDisable = 1
                                        } else if (overs.powerPlayNumber != null && overs.powerPlayNumber == 2) {
                                            overs2.isPowerPlay = overs.isPowerPlay
                                            overs1.isDisable = 1
                                            overs3.isDisable = 1
                                        } else if (overs.powerPlayNumber != null && overs.powerPlayNumber == 3) {
                                            overs3.isPowerPlay = overs.isPowerPlay
                                            overs1.isDisable = 1
                                            overs2.isDisable = 1
                                        }
                                        break
                                    }
                                }

                                listOvers1.add(overs1)
                                listOvers2.add(overs2)
                                listOvers3.add(overs3)
                            }

                            setData()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
    }

    /**
     * Collects the selected over numbers from each adapter in grid order into three objects with
     * overs and power_play_no. All three are sent even when empty.
     */
    private fun submitPowerPlay() {
        val data = JsonObject()
        // Ends as the highest power play holding at least one over: overs in 1 and 2 only give 2,
        // and no overs at all give 0.
        var powerPlayNumber = 0
        val powerPlayArray = JsonArray()
        val oversArr1 = JsonArray()

        for (i in 0 until adapterPowerPlay1!!.data.size) {
            val over = adapterPowerPlay1?.getItem(i)
            if (over?.isPowerPlay == 1) {
                oversArr1.add(over.over)
            }
        }
        if (oversArr1.size() > 0) {
            powerPlayNumber = 1
        }
        val oversJson1 = JsonObject()
        oversJson1.add("overs", oversArr1)
        oversJson1.addProperty("power_play_no", 1)
        powerPlayArray.add(oversJson1)

        val oversArr2 = JsonArray()
        for (i in 0 until adapterPowerPlay2!!.data.size) {
            val over = adapterPowerPlay2?.getItem(i)
            if (over?.isPowerPlay == 1) {
                oversArr2.add(over.over)
            }
        }

        if (oversArr2.size() > 0) {
            powerPlayNumber = 2
        }
        val oversJson2 = JsonObject()
        oversJson2.add("overs", oversArr2)
        oversJson2.addProperty("power_play_no", 2)
        powerPlayArray.add(oversJson2)

        val oversArr3 = JsonArray()
        for (i in 0 until adapterPowerPlay3!!.data.size) {
            val over = adapterPowerPlay3?.getItem(i)
            if (over?.isPowerPlay == 1) {
                oversArr3.add(over.over)
            }
        }
        if (oversArr3.size() > 0) {
            powerPlayNumber = 3
        }
        val oversJson3 = JsonObject()
        oversJson3.add("overs", oversArr3)
        oversJson3.addProperty("power_play_no", 3)
        powerPlayArray.add(oversJson3)

        // Resulting shape, e.g.
        // {"power_play_data":[{"overs":[1,2,3],"power_play_no":1},{"overs":[],"power_play_no":2},{"overs":[],"power_play_no":3}],"is_start_match":0}.
        data.add("power_play_data", powerPlayArray)
        data.addProperty("is_start_match", isStartMatch)

        // Without a match id, the JSON goes back to the caller under extra_power_play_data, the
        // key readIntentExtras reads, so passing that string in again restores the grids.
        if (matchId <= 0) {
            Logger.d("Submit data $data")
            val intent = Intent()
            intent.putExtra("extra_power_play_data", data.toString())
            intent.putExtra("extra_power_play_number", powerPlayNumber)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            // match_id and inning are added only for the server request, not for the local result.
            data.addProperty("match_id", matchId)
            data.addProperty("inning", currentInning)

            Logger.d("Submit data $data")
            val progress = Utils.showProgress(this, true)

            ApiCallManager.enqueue("submitPowerPlayDetail", NorviRex.apiClient.submitPowerPlayDataNew(Utils.udid(this@PowerPlaySelectionActivity), NorviRex.getApp().accessToken, data),

                    object : CallbackAdapter() {
                        override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {

                            // A reply after the activity began finishing is ignored, so no result
                            // is set from it.
                            if (isFinishing) {
                                return
                            }
                            Utils.hideProgress(progress)
                            // On failure the message is shown and the screen stays open, so the
                            // user can press Done again.
                            if (errorResponse != null) {
                                Logger.d("submitPowerPlayDetail err $errorResponse")
                                Utils.showToast(this@PowerPlaySelectionActivity, errorResponse.message, Toast.LENGTH_LONG, false)
                                return
                            }

                            Logger.d("submitPowerPlayDetail JSON " + baseResponse + "!!.data")

                            // On success only the highest power play number is returned, not the
                            // JSON, since the server now holds the selection.
                            val intent = Intent()
                            intent.putExtra("extra_power_play_number", powerPlayNumber)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    })
        }
    }
}
