/*
 * Lets the user look up match officials by mobile number or email, review the matches in a list,
 * remove rows, and return the first remaining entry to the caller. onCreate sets up the action
 * bar, initCountry reads the current user's country, and setupListeners wires the buttons. btnFind
 * runs validateMobile and then searchPlayer, whose API result replaces the contents of
 * selectedOfficials. That same list backs addPlayerAdapter, so searches and removals change it in
 * place and only notify the adapter. btnAddAll puts selectedOfficials[0] and the launching
 * intent's extras into the result and finishes.
 */
package com.norvirex.norvirex.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.GlobalConstant
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Country
import com.norvirex.norvirex.model.MatchOfficials
import com.norvirex.norvirex.tournament.AssociationMainActivity
import com.google.gson.JsonArray
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_search_live_streamer.*
import org.json.JSONArray
import org.json.JSONException

class SearchLiveStreamerActivity : MultiLingualBaseActivity() {
    /**
     * Created on the first successful search and null until then, which is why the remove handler
     * checks it.
     */
    var addPlayerAdapter: AddLiveStreamerAdapter? = null
    private var selectedCountry: Country? = null
    internal var maxLength = 10
    internal var minLength = 10
    /**
     * Holds the user's country id rather than a page; it is the key passed to getCountryFromId.
     */
    private var pageNumber = 1
    private var countryCode: String? = ""

    /**
     * Holds the search results and is also the adapter's data. Its first element is what btnAddAll
     * returns.
     */
    private val selectedOfficials = ArrayList<MatchOfficials>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_live_streamer)

        // supportActionBar!! requires the activity's theme to provide an action bar.
        supportActionBar!!.setElevation(0F)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.add_live_streamer)
        // Must follow setContentView, because initCountry and setupListeners reach views through
        // synthetic properties.
        initCountry()
        setupListeners()
    }

    private fun setupListeners() {
        rvPlayerList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                if (view?.id == com.norvirex.andhra.R.id.tvRemove) {
                    if (addPlayerAdapter != null) {
                        // The adapter was built on this same list, so position indexes
                        // selectedOfficials directly. Removing from the list before
                        // notifyItemRemoved keeps the two in step.
                        selectedOfficials.removeAt(position)
                        addPlayerAdapter?.notifyItemRemoved(position)
                        // Removing the last row hides the add button. The next successful search
                        // shows it again through setupPlayerList.
                        if (selectedOfficials.isEmpty()) {
                            btnAddAll.visibility = View.GONE
                        }
                    }
                }
            }
        })

        btnFind.setOnClickListener {
            if (validateMobile()) {
                searchPlayer()
            }
        }

        btnAddAll.setOnClickListener {
            if (selectedOfficials.size > 0) {
                val bundle = Intent()
                // Requires the launching intent to carry extras, since intent.extras!! throws
                // otherwise. The caller's extras are echoed back alongside the selection.
                bundle.putExtras(intent.extras!!)
                // Only the first official is returned. For example, if a search finds three and
                // the user removes the first, the former second is returned.
                bundle.putExtra("selected_official", selectedOfficials[0])
                setResult(Activity.RESULT_OK, bundle)
                finish()
            } else {
                showBottomErrorBar(this, getString(R.string.error_select_live_streamer))
            }
        }
    }

    private fun searchPlayer() {
        val pd = Utils.showProgress(this, true)
        val searchKey = edtNumber.text.toString().trim { it <= ' ' }
        val playerDependency: String = if (TextUtils.isDigitsOnly(searchKey)) {
            "mobile"
        } else {
            "email"
        }

        // The static flag picks the association endpoint, which adds
        // GlobalConstant.ASSOCIATION_ID. The other arguments match those of the regular call.
        val call = if (AssociationMainActivity.isAssociationMatchOfficial) {
            NorviRex.apiClient.searchAssociationMatchOfficials(
                Utils.udid(this@SearchLiveStreamerActivity),
                NorviRex.getApp().accessToken,
                GlobalConstant.ASSOCIATION_ID,
                5,
                playerDependency,
                searchKey,
                null,
                null,
                12
            )
        } else {
            NorviRex.apiClient.searchMatchOfficials(
                Utils.udid(this@SearchLiveStreamerActivity),
                NorviRex.getApp().accessToken, 5, playerDependency, searchKey, null, null, 12
            )
        }

        ApiCallManager.enqueue("getPlayerProfileByMobile", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                // The progress dialog is hidden before the error check, so it closes on both
                // failure and success.
                Utils.hideProgress(pd)
                if (error != null) {
                    showBottomErrorBar(this@SearchLiveStreamerActivity, error.message)
                    return
                }
                val jsonResult = response!!.data as JsonArray
                Logger.d("JSON $jsonResult")
                try {
                    // Clearing first makes each search replace the previous results instead of
                    // adding to them. If a row fails to parse, the rows before it stay and
                    // setupPlayerList is skipped.
                    selectedOfficials.clear()
                    val jsonObj = JSONArray(jsonResult.toString())
                    for (i in 0 until jsonObj.length()) {
                        val json = jsonObj.getJSONObject(i)
                        val officials = MatchOfficials(json)
                        selectedOfficials.add(officials)
                    }
                    setupPlayerList()
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun setupPlayerList() {
        // The first call creates the adapter over selectedOfficials and reveals the list. Later
        // calls only notify, because the list was already refilled in place.
        if (addPlayerAdapter == null) {
            addPlayerAdapter = AddLiveStreamerAdapter(
                R.layout.raw_add_player_list_item, selectedOfficials
            )
            rvPlayerList.visibility = View.VISIBLE
            rvPlayerList.adapter = addPlayerAdapter
        } else {
            addPlayerAdapter!!.notifyDataSetChanged()
        }
        // Empties the search field for the next lookup and reveals btnAddAll now that results
        // exist.
        edtNumber.setText("")
        btnAddAll.visibility = View.VISIBLE
    }

    private fun initCountry() {
        countryCode =
            if (NorviRex.getApp().currentUser != null) NorviRex.getApp().currentUser.countryCode else "+91"
        pageNumber =
            if (NorviRex.getApp().currentUser != null) NorviRex.getApp().currentUser.countryId else 1

        // get country info
        selectedCountry = NorviRex.getApp().database.getCountryFromId(pageNumber)

        // selectedCountry!! throws if the database has no country for that id.
        maxLength = selectedCountry!!.mobileMaxLength
        minLength = selectedCountry!!.mobileMinLength
        val FilterArray = InputFilter.LengthFilter(maxLength)
        // A plain text input type lets the field accept email addresses as well as digits,
        // matching the hint.
        edtNumber.inputType = InputType.TYPE_CLASS_TEXT
        edtNumber.hint = getString(R.string.add_via_phone_number_or_email)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Finishes on the Up arrow, then still returns whatever super reports.
                finish()
            }
            else -> {
            }
        }

        return super.onOptionsItemSelected(item)
    }

    fun validateMobile(): Boolean {
        // Hides the keyboard first. The result then decides whether btnFind goes on to
        // searchPlayer.
        Utils.hideKeyboard(this, edtNumber)
        // The error is shown when Utils.isNotEmpty returns false, and search continues only when it
        // returns true.
        if (!Utils.isNotEmpty(edtNumber)) {
            showBottomErrorBar(this, getString(R.string.error_enter_full_phone_number_email))
            return false
        }
        return true
    }
}
