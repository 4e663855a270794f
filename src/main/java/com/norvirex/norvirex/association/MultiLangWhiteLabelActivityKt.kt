/*
 * Shows a selectable language list, saves the chosen language id to app preferences and returns
 * its name to the calling activity. onCreate inflates the layout and calls populateLanguages to
 * build the list and adapter. A row tap updates the adapter's highlighted row and stores that row
 * in filterData. The apply button acts only once filterData is set; otherwise it shows an error
 * bar.
 */
package com.norvirex.norvirex.association

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel
import com.orhanobut.logger.Logger

class MultiLangWhiteLabelActivityKt : BaseActivity() {

    private var languageAdapter: MultiLangAdapterKt? = null
    /**
     * Row index handed to the adapter as its initial selectionIndex; it does not set filterData.
     */
    internal var defaultSelection = 0

    /**
     * Stays null until a row is tapped, even when a row starts out flagged or highlighted.
     */
    var filterData: FilterModel? = null

    private var languageList: ArrayList<FilterModel>? = ArrayList()

    /**
     * Adds one English entry whose id depends on the stored guide language: "en" with the flag
     * true if it is already "en" (any case), otherwise "1" with the flag false.
     */
    private fun populateLanguages() {
        if (Utils.getAppGuideLanguage(this).equals("en", true)) {
            languageList!!.add(FilterModel("en", getString(R.string.english), true))

        } else {
            languageList!!.add(FilterModel("1", getString(R.string.english), false))
        }

        findViewById<RecyclerView>(R.id.rvLanguege).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        languageAdapter = MultiLangAdapterKt(R.layout.raw_selelct_multi_language, languageList!!, this)
        languageAdapter!!.selectionIndex = defaultSelection
        findViewById<RecyclerView?>(R.id.rvLanguege)?.adapter = languageAdapter
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Utils.finishActivitySlide(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_multi_language_whitelabel)
        getSupportActionBar()!!.elevation = 0f
        getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_select_language)

        populateLanguages()

        // The saved preference gets the row's id, such as "en" or "1", while the result intent
        // carries its display name.
        findViewById<Button>(R.id.btnApplyFilter).setOnClickListener {
            if (filterData != null) {
                val i = Intent()
                PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putString("pref_key_app_guide_language", filterData?.id)
                i.putExtra("pref_key_app_guide_language", filterData!!.name)
                setResult(RESULT_OK, i)
                Utils.finishActivitySlide(this)
            } else {
                val msg =  getString(R.string.error_select_language)
                CommonUtilsKt.showBottomErrorBar(this, msg)
            }
        }

        findViewById<Button>(R.id.btnCancel).setOnClickListener {
            Utils.finishActivitySlide(this)
        }

        // The touch listener on the RecyclerView reports the tapped position, which both moves the
        // highlight and selects the entry.
        findViewById<RecyclerView>(R.id.rvLanguege).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                languageAdapter?.setPlayerSelect(position)
                filterData = languageAdapter?.getData()?.get(position)
                Logger.d("Language is:-" + filterData!!.name)
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow goes through onBackPressed, which runs the slide-out finish, and then
        // still returns the superclass result.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

}
