/*
 * Shows notification categories fetched from the server and opens a per-category settings screen
 * when one is tapped. onCreate sets up the list and starts the fetch, or shows a retry view when
 * offline. It also shows a button that opens the system notification settings if notifications are
 * off. A fetch counts as in flight from enqueue until its callback runs. onStop cancels the named
 * call and records whether it was still pending, so onRestart can dismiss the stale progress
 * dialog and fetch again. Back and the up arrow both go through confirmExit, which warns first
 * when notifications are disabled.
 */
package com.norvirex.norvirex.notification

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View

import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.andhra.R
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.NotificationCategory
import com.google.gson.JsonArray
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_notification.*

import org.json.JSONArray
import org.json.JSONException

class NotificationCategoriesActivityKt : MultiLingualBaseActivity() {
    /**
     * Progress dialog for the current fetch. It is hidden on both callback branches and before a
     * restart refetch.
     */
    internal var dialog: Dialog? = null
    /**
     * Backs the adapter and is indexed directly by click positions. It is cleared and refilled on
     * each successful response.
     */
    internal var notificationsList = ArrayList<NotificationCategory>()
    private val settingsRequestCode = 2
    /**
     * Set from enqueue until the callback runs. onStop copies it into fetchCancelled, so only a
     * fetch interrupted mid-way is retried in onRestart.
     */
    private var fetchInFlight = false
    private var fetchCancelled = false

    override fun onBackPressed() {
        confirmExit()
    }

    fun confirmExit() {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            // Only two button ids are handled. btnAction opens the system settings and leaves the
            // activity open, while btnCancel closes it with the slide animation.
            Utils.showAlertNew(this, getString(R.string.title_push_notification),
                getString(R.string.msg_push_notification),
                "",
                true,
                3,
                getString(R.string.yes_i_am_sure),
                getString(R.string.btn_cancel),
                View.OnClickListener { view ->
                    when (view.id) {
                        R.id.btnAction -> {
                            Utils.startNotiSettingsScreen(this)
                        }
                        R.id.btnCancel -> {
                            Utils.finishActivitySlide(this)
                        }
                    }
                },
                false
            )
        } else
            Utils.finishActivitySlide(this)
    }

    fun fetchNotificationSettings() {

        progressBar.visibility = View.GONE

        // The call carries the device id and access token. It is enqueued under the same key that
        // onStop cancels.
        val notificationsSettings = NorviRex.apiClient.getNotificationsSettings(
                Utils.udid(this), NorviRex.getApp().getAccessToken())
        dialog = Utils.showProgress(this, true)
        fetchInFlight = true
        ApiCallManager.enqueue("get-notifications-settings", notificationsSettings, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // Cleared first, so an onStop that comes after the response does not schedule a
                // retry.
                fetchInFlight = false

                if (err != null) {
                    val message = err.message
                    showBottomErrorBar(this@NotificationCategoriesActivityKt, message)
                    Logger.d("err $err")
                    Utils.hideProgress(dialog)
                } else {
                    // When err is null, the response is assumed non-null and its data a JsonArray.
                    // The data is converted to org.json through its string form.
                    val rounds = response!!.data as JsonArray
                    Logger.d("getAllRounds $rounds")
                    // A JSONException ends the loop, so categories parsed before the bad element
                    // stay in the list.
                    try {
                        notificationsList.clear()
                        val jsonArry = JSONArray(rounds.toString())
                        for (movieIndex in 0 until jsonArry.length()) {
                            val jsonObj = jsonArry.getJSONObject(movieIndex)
                            val user = NotificationCategory(jsonObj)
                            notificationsList.add(user)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // An empty result sets no new adapter, so whatever adapter was set before
                    // stays attached.
                    if (notificationsList.size > 0) {
                        val notificationAdapter = NotificationSettingsAdapter(notificationsList, false)
                        recycle_notification.adapter = notificationAdapter

                    }

                    Utils.hideProgress(dialog)
                }
            }
        })

    }

    fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recycle_notification.layoutManager = linearLayoutManager
        swipeLayout.setEnabled(false)
        // The click position is used as an index into notificationsList, so the list order must
        // match the adapter's order.
        recycle_notification.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val intent= Intent(this@NotificationCategoriesActivityKt,NotificationSettingsActivityKt::class.java)
                intent.putExtra("categoryId",notificationsList[position].categoryId)
                intent.putExtra("categoryName",notificationsList[position].categoryName)
                startActivity(intent)
                Utils.activityChangeAnimationSlide(this@NotificationCategoriesActivityKt, true)
            }

        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When a result arrives under request code 2 and notifications are now enabled, the enable
        // button is hidden.
        if (requestCode == settingsRequestCode) {
            // Handle the result
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                btnDone.visibility = View.GONE
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        // The force-unwrap requires the theme to provide an action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.notifications_settings_title)
        setupRecyclerView()
        // When offline, the retry view's click listener starts the same fetch.
        if (!Utils.isNetworkAvailable(this)) {
            progressBar.visibility = View.GONE
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.swipeLayout,
                View.OnClickListener {
                    fetchNotificationSettings()
                })
        } else
            fetchNotificationSettings()
        // The enable button appears only when notifications are off. It opens the system settings
        // screen.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            btnDone.visibility = View.VISIBLE
            btnDone.text = getString(R.string.enable_notifications)
            btnDone.setOnClickListener {
                Utils.startNotiSettingsScreen(this)
            }
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // After confirmExit, super still runs and its result is returned for every item.
            android.R.id.home -> confirmExit()
        }
        return super.onOptionsItemSelected(item)
    }

    public override fun onStop() {
        super.onStop()
        // Example: if the screen stops while a response is pending, fetchCancelled becomes true.
        // If the response already arrived, it stays false.
        fetchCancelled = fetchInFlight
        ApiCallManager.cancelCall("get-notifications-settings")
    }

    override fun onRestart() {
        super.onRestart()
        if (fetchCancelled) {
            fetchCancelled = false
            // The old dialog is hidden before fetchNotificationSettings creates a new one, so the
            // old one does not stay on screen.
            Utils.hideProgress(dialog)
            fetchNotificationSettings()
        }
    }

    /**
     * Reached through the title assignment in onCreate. It applies the font span to the whole
     * title, or falls back to the default when there is no action bar.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, s.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = s

            Utils.findTextViewTitle(s.toString(), supportActionBar, this)
        } else super.setTitle(title)
    }
}
