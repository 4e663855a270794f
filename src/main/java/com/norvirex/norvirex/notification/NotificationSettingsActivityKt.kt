/*
 * Shows and edits a user's notification preferences. On creation it reads the scope from the
 * intent, fetches a list of notification categories and binds them to a switch list. There are two
 * server variants: an association one keyed by match, tournament and type, and a per-category one
 * keyed by sub-category id. The app config's isHavingNotification value picks between them for
 * both fetch and save. Row taps flip flags inside the adapter's items and reveal the Done button;
 * Done serialises those flags into a request and closes the screen on success. Pending calls are
 * cancelled in onStop, and an interrupted fetch is restarted in onRestart.
 */
package com.norvirex.norvirex.notification

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar

import com.norvirex.android.text.style.TypefaceSpan
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.showBottomErrorBar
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
import com.norvirex.norvirex.model.NotificationCategory
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call

class NotificationSettingsActivityKt : BaseActivity() {
    /**
     * Progress dialog of the latest fetch or update; each response hides it, and each new fetch or
     * save replaces the reference.
     */
    internal var dialog: Dialog? = null
    /**
     * Null until a fetch returns at least one category; the row click handler and both request
     * builders dereference it with !!.
     */
    var settingsAdapter: NotificationSettingsAdapter? = null
    internal var notificationsList: ArrayList<NotificationCategory> = ArrayList()
    /**
     * Scope values from the intent, kept at these defaults when the extra is absent; they feed the
     * request URLs and, for the association variant, every entry of the save body.
     */
    internal var subCategoryId: Int? = 0
    internal var matchId: Int? = -1
    internal var tournamentId: Int? = 0
    internal var type = ""
    /**
     * Copied into the adapter when it is built; false makes rows read-only.
     */
    var canChangeSwitch = true
    /**
     * fetchInFlight is true from enqueue until the fetch callback runs; onStop snapshots it into
     * fetchCancelled so onRestart knows whether the fetch was cut off.
     */
    private var fetchInFlight = false
    private var fetchCancelled = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        readIntentExtras()
        // Offline: the spinner is hidden and the no-internet view is shown with a retry that runs
        // the same fetch.
        if (!Utils.isNetworkAvailable(this)) {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            loadNoInternetConnectionView(com.norvirex.andhra.R.id.layoutNoInternet, com.norvirex.andhra.R.id.swipeLayout) {
                fetchNotificationsSettings()
            }
        } else {
            fetchNotificationsSettings()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            Utils.finishActivitySlide(this)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Must run before any fetch, since fetchNotificationsSettings reads the scope fields filled
     * here; it also wires the list, the row click and the Done button.
     */
    private fun readIntentExtras() {

        if (intent.hasExtra("categoryId")) {
            subCategoryId = intent.getIntExtra("categoryId", 0)
        }
        if (intent.hasExtra("match_id")) {
            matchId = intent.getIntExtra("match_id", -1)
        }
        if (intent.hasExtra("tournament_id")) {
            tournamentId = intent.getIntExtra("tournament_id", -1)
        }
        if (intent.hasExtra("type")) {
            // The !! throws if the type extra exists but holds null or a non-string value.
            type = intent.getStringExtra("type")!!
        }

        if (intent.hasExtra("canChagne")) {
            canChangeSwitch = intent.getBooleanExtra("canChagne", true)
        }

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // With a categoryName extra of Goals, the title becomes Goals, a dash, then the
        // title_notification_activity string; assigning title goes through the setTitle override
        // below.
        var title = getString(R.string.notifications_settings_title)
        if (intent.hasExtra("categoryName")) {
            val name = intent.getStringExtra("categoryName")
            title = "$name - ${getString(R.string.title_notification_activity)}"
        }
        this.title = title
        val activityLinearLayoutMgr =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycle_notification)!!.layoutManager = activityLinearLayoutMgr
        // Pull-to-refresh is turned off; the layout's id is still handed to the no-internet helper
        // in onCreate.
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isEnabled = false

        findViewById<RecyclerView>(R.id.recycle_notification).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A tap toggles the row's flag only when editing is allowed, and reveals Done so
                // the change can be saved.
                if (settingsAdapter!!.canChangeSwitch) {
                    settingsAdapter!!.setCheckItem(position)
                    findViewById<Button>(R.id.btnDone).visibility = View.VISIBLE
                }
            }
        })
        findViewById<Button>(R.id.btnDone).setOnClickListener {
            updateNotificationsSettings()
        }
    }

    /**
     * Chooses the endpoint, shows a blocking progress dialog and enqueues under a tag that onStop
     * cancels by name.
     */
    private fun fetchNotificationsSettings() {

        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

        val isFromAssociation = NorviRex.getApp().yourAppConfig?.isHavingNotification

        // Association endpoints are used when the app config reports notification support (1)
        val call: Call<JsonObject> = if ("1".equals("1", ignoreCase = true) && isFromAssociation != null && isFromAssociation == 1) {
            NorviRex.apiClient.getAssociationNotificationsSettings(
                Utils.udid(this@NotificationSettingsActivityKt),
                NorviRex.getApp().accessToken,
                type,
                matchId!!,
                tournamentId!!
            )
        } else {
            NorviRex.apiClient.getNotificationsSettingsByCategory(
                Utils.udid(this@NotificationSettingsActivityKt),
                NorviRex.getApp().accessToken,
                subCategoryId!!
            )
        }

        dialog = Utils.showProgress(this@NotificationSettingsActivityKt, true)

        // Set before enqueue so an onStop between enqueue and response counts the fetch as
        // interrupted.
        fetchInFlight = true
        ApiCallManager.enqueue("get-notifications-settings", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                // Cleared first so both the error and the success path mark the fetch as finished.
                fetchInFlight = false
                if (error != null) {
                    showBottomErrorBar(error.message)
                    Logger.d("err $error")
                    error.code
                    Utils.hideProgress(dialog)
                    return
                }

                val responseObj = baseResponse!!.data

                // The data payload must be an array; any other shape throws ClassCastException at
                // this cast.
                val array = responseObj as JsonArray

                Logger.d("getAllRounds $array")
                try {
                    // Clearing first makes a refetch after onRestart replace the list rather than
                    // append to it; mapTo adds items one by one, so a JSONException midway keeps
                    // the items parsed before it.
                    notificationsList.clear()
                    val parsedArray = JSONArray(array.toString())
                    (0 until parsedArray.length()).mapTo(notificationsList) {
                        NotificationCategory(parsedArray.getJSONObject(it))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // With an empty result no adapter is attached, so the list stays blank and
                // settingsAdapter keeps its previous value.
                if (notificationsList.size > 0) {

                    // The header text comes from the first category's description.
                    findViewById<TextView>(R.id.tvDescription).text = notificationsList[0].categoryDescription
                    settingsAdapter =
                        NotificationSettingsAdapter(notificationsList, true).apply {
                            canChangeSwitch = this@NotificationSettingsActivityKt.canChangeSwitch
                        }
                    findViewById<RecyclerView>(R.id.recycle_notification).adapter = settingsAdapter

                }
                Utils.hideProgress(dialog)
            }
        });
    }

    /**
     * Saves the current flags; the body is built from the adapter's items, so the toggles made
     * since the fetch are what get sent.
     */
    private fun updateNotificationsSettings() {

        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

        val isFromAssociation = NorviRex.getApp().yourAppConfig?.isHavingNotification
        // Association endpoints are used when the app config reports notification support (1)
        val call: Call<JsonObject> = if ("1".equals("1", ignoreCase = true) && isFromAssociation != null && isFromAssociation == 1) {
            NorviRex.apiClient.updateAssociationNotificationPref(
                Utils.udid(this@NotificationSettingsActivityKt),
                NorviRex.getApp().accessToken,
                buildAssociationRequest()
            )
        } else {
            NorviRex.apiClient.updateNotificationForUser(
                Utils.udid(this@NotificationSettingsActivityKt),
                NorviRex.getApp().accessToken,
                buildNotificationRequest()
            )
        }
        dialog = Utils.showProgress(this@NotificationSettingsActivityKt, true)

        // This call is not tracked by fetchInFlight, so a save cancelled in onStop is not retried
        // on restart.
        ApiCallManager.enqueue("update-notifications-settings-for-user", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                // On error the screen stays open with the edited flags intact, so Done can be
                // pressed again.
                if (error != null) {
                    showBottomErrorBar(error.message)
                    Logger.d("err $error")
                    Utils.hideProgress(dialog)
                    return
                }

                val responseObj = baseResponse!!.data

                val obj = responseObj as JsonObject

                val json = JSONObject(obj.toString())
                Logger.d("update-notifications-settings-for-user $json")
                // optString yields empty text when the response has no message field; the screen
                // closes after the toast.
                Utils.showToast(
                    applicationContext,
                    json.optString("message").toString(),
                    2,
                    false
                )
                Utils.hideProgress(dialog)
                Utils.finishActivitySlide(this@NotificationSettingsActivityKt)
            }
        })
    }

    /**
     * Two rows, sub-category 5 on and 7 off, give
     * {"notification_setting_data":[{"subcategory_id":5,"is_active":1},{"subcategory_id":7,"is_active":0}]}.
     */
    private fun buildNotificationRequest(): JsonObject {
        val data = JsonObject()
        val notifArray = JsonArray()
        settingsAdapter!!.let {
            for (i in it.data.indices) {
                val notificationObj = JsonObject()
                notificationObj.addProperty("subcategory_id", it.data[i].subCategoryId)
                notificationObj.addProperty("is_active", if (it.data[i].isActive) 1 else 0)
                notifArray.add(notificationObj)
            }
        }
        data.add("notification_setting_data", notifArray)
        return data
    }

    /**
     * Same loop for the association variant with its own key names; each entry also carries its
     * category_id plus the screen-wide match_id, tournament_id and type, so matchId 12 puts 12 in
     * every entry.
     */
    private fun buildAssociationRequest(): JsonObject {
        val data = JsonObject()
        val notifArray = JsonArray()
        settingsAdapter!!.let {
            for (i in it.data.indices) {
                val notificationObj = JsonObject()
                notificationObj.addProperty("sub_category_id", it.data[i].subCategoryId)
                notificationObj.addProperty("is_enable", if (it.data[i].isActive) 1 else 0)
                notificationObj.addProperty("category_id", it.data[i].categoryId)
                notificationObj.addProperty("match_id", matchId)
                notificationObj.addProperty("tournament_id", tournamentId)
                notificationObj.addProperty("type", type)
                notifArray.add(notificationObj)
            }
        }

        data.add("notification_setting_data", notifArray)
        Logger.d("reequesttttttttttt $data")
        return data
    }

    /**
     * Both tags are cancelled whenever the activity stops, whether or not a call is pending.
     */
    override fun onStop() {
        super.onStop()
        fetchCancelled = fetchInFlight
        ApiCallManager.cancelCall("get-notifications-settings")
        ApiCallManager.cancelCall("update-notifications-settings-for-user")
    }

    /**
     * Only an interrupted fetch is restarted; the old dialog is hidden first because
     * fetchNotificationsSettings overwrites the dialog reference with a new one.
     */
    override fun onRestart() {
        super.onRestart()
        if (fetchCancelled) {
            fetchCancelled = false
            Utils.hideProgress(dialog)
            fetchNotificationsSettings()
        }
    }

    /**
     * Applies a TypefaceSpan, using the font named by font_roboto_slab_regular, over the whole
     * title and passes the text to Utils.findTextViewTitle; without an action bar the platform
     * title is set instead.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)),
                0,
                s.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = s
            Utils.findTextViewTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }
}
