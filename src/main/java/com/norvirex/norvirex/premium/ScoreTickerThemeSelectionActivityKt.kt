/*
 * Lets the user pick a score ticker theme for a match, then opens a follow-up screen and passes
 * its OK result back to the caller. On create, the match id is read from the launch extras and the
 * theme list is fetched behind a progress dialog. The response fills the note text and, on the
 * first load only, builds the list adapter with the first theme preselected. Row taps move the
 * adapter's selection, and Next forwards the original extras plus the selected theme's type. If
 * the activity stops while the fetch dialog is still showing, the call is cancelled and the fetch
 * runs again on the next start.
 */
package com.norvirex.norvirex.premium

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.norvirex.android.text.style.TypefaceSpan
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
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.LiveStreamOptionSelectionModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger

import org.json.JSONException

class ScoreTickerThemeSelectionActivityKt : BaseActivity() {
  /**
   * Shared by startActivityForResult in onNextButtonClick and the check in onActivityResult; both
   * must use the same value.
   */
  private val activityRequestCode = 4
  /**
   * Stays -1 when the launch intent has no "match_id", and is then sent to the request as-is.
   */
  var matchId = -1
  private var themeList: ArrayList<LiveStreamOptionSelectionModel>? = ArrayList()
  var tickerThemeSelectionAdapterKt: TickerThemeSelectionAdapterKt? = null
  var dialog: Dialog? = null
  /**
   * Set only when onStop interrupts a fetch whose dialog is still showing; onStart reads it and
   * clears it.
   */
  private var reloadThemesOnStart = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_market_post_plans)

    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    setupViews()
    bindListeners()
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    return super.onCreateOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    val id = item.itemId

    // The home arrow goes through onBackPressed so it leaves with the same slide animation, then
    // still falls through to super.
    if (id == android.R.id.home) {
      onBackPressed()
    }

    return super.onOptionsItemSelected(item)
  }

  override fun onStop() {
    super.onStop()
    // Uses the same tag passed to enqueue in fetchLiveStreamingOptions. A dialog that is still
    // showing means no response has arrived yet, so a reload is flagged.
    ApiCallManager.cancelCall("getLiveStreamingOptionsData")
    if (dialog?.isShowing == true) {
      Utils.hideProgress(dialog)
      reloadThemesOnStart = true
    }
  }

  override fun onStart() {
    super.onStart()
    if (reloadThemesOnStart) {
      // Cleared before fetching, so one interrupted stop leads to exactly one refetch.
      reloadThemesOnStart = false
      fetchLiveStreamingOptions()
    }
  }

  private fun bindListeners() {
    findViewById<Button>(R.id.btnNext).setOnClickListener { view ->
      onNextButtonClick(view)
    }
    findViewById<RecyclerView>(R.id.rvPostPlans).addOnItemTouchListener(object : OnItemClickListener() {
      override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        tickerThemeSelectionAdapterKt?.onItemSelect(position)
      }
    })
  }

  private fun fetchLiveStreamingOptions() {
    // Replaces the dialog field on every fetch; onStop checks this field to decide whether a fetch
    // was cut off.
    dialog = Utils.showProgress(this, true)
    ApiCallManager.enqueue("getLiveStreamingOptionsData", NorviRex.apiClient.getTicketStreamingThemeData(
      Utils.udid(this),
      NorviRex.getApp().accessToken,
      matchId
    ), object : CallbackAdapter() {
      override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        if (err != null) {
          Utils.hideProgress(dialog)
          Logger.d("err $err")
          CommonUtilsKt.showBottomErrorBar(this@ScoreTickerThemeSelectionActivityKt, err.message)
          return
        }
        Utils.hideProgress(dialog)
        var jsonObject = response!!.jsonObject

        Logger.d("getLiveStreamingOptionsData " + jsonObject)
        try {
          var themeArray = jsonObject.optJSONArray("theme_data")

          // Set before the array is checked, so the note is shown even when "theme_data" is
          // absent.
          findViewById<TextView>(R.id.tvNote).text = jsonObject.optString("note")
          if (themeArray != null) {
            var gson = Gson()
            var type = object : TypeToken<ArrayList<LiveStreamOptionSelectionModel>>() {
            }.type
            // themeList is reassigned on every successful response. The adapter is built only
            // while it is still null, so a later reload does not rebuild it or reset the
            // selection.
            themeList = gson.fromJson<Any>(themeArray.toString(), type) as ArrayList<LiveStreamOptionSelectionModel>
            if (tickerThemeSelectionAdapterKt == null) {
              tickerThemeSelectionAdapterKt = TickerThemeSelectionAdapterKt(R.layout.raw_ticker_theme_selection, themeList!!)
              tickerThemeSelectionAdapterKt?.selectedIndex = 0
              findViewById<RecyclerView>(R.id.rvPostPlans).adapter = tickerThemeSelectionAdapterKt
            }
          }
        } catch (e: JSONException) {
          e.printStackTrace()
        }
      }
    })
  }

  private fun setupViews() {
    findViewById<RecyclerView>(R.id.rvPostPlans).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    findViewById<Button>(R.id.btnCancel).visibility = View.GONE
    if (intent != null && intent.hasExtra("match_id")) {
      matchId = intent.extras!!.getInt("match_id", -1)
    }
    title = getString(R.string.select_ticker_theme_title)
    // Called after matchId is read, because the request sends matchId.
    fetchLiveStreamingOptions()
  }

  private fun onNextButtonClick(view: View) {
    // A missing adapter counts as -1, so Next does nothing until themes have loaded.
    if ((tickerThemeSelectionAdapterKt?.selectedIndex ?: -1) > -1) {
      var intent = Intent(this, HowToUseScoreTickerActivityKt::class.java)
      // Copies every launch extra, including "match_id", onto the next screen's intent.
      var bndlAnimation = this.intent.extras
      if (bndlAnimation != null) {
        intent.putExtras(bndlAnimation)
      }
      var themeType: String? = null
      themeList?.apply {
        // themeType stays null if themeList is null, and a null "tickerTheme" extra is then sent.
        themeType = this[tickerThemeSelectionAdapterKt!!.selectedIndex]?.type
      }
      intent.putExtra("tickerTheme", themeType)
      startActivityForResult(intent, activityRequestCode)
      Utils.activityChangeAnimationSlide(this, true)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only an OK result for this request code closes the screen and passes the data up. Any other
    // result leaves the user here to choose again.
    if (resultCode == Activity.RESULT_OK && requestCode == activityRequestCode) {
      setResult(Activity.RESULT_OK, data)
      finish()
    }
  }

  override fun setTitle(title: CharSequence?) {
    if (supportActionBar != null) {
      // The span covers the whole title, from 0 to its length.
      val s = SpannableString(title)
      s.setSpan(
        this.let {
          TypefaceSpan(it, getString(R.string.font_roboto_slab_regular))
        }, 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
      )
      supportActionBar!!.title = s
      Utils.findTextViewTitle(s.toString(), supportActionBar, this)
    } else {
      super.setTitle(title)
    }
  }


  override fun onBackPressed() {
    // super is not called; leaving the screen is done entirely through the slide helper.
    Utils.finishActivitySlide(this)
  }
}
