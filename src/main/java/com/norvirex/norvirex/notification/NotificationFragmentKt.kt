/*
 * Shows the user's notifications in a sectioned, paged list that supports pull to refresh, swipe
 * to delete and tap to open. initControls starts the first loadNotifications call. Its callback
 * turns the server's JSON into NotificationModel rows, sorts them into date sections with
 * getDateSectionHeader and mergeSections, and builds the adapter on the first response. Later
 * responses either replace the list on refresh or append a page. The loading and loadComplete
 * flags, together with lastResponse, decide when onLoadMoreRequested and onRefresh may start
 * another request. Tap, swipe and delete-help showcase handlers then call the read and delete
 * endpoints through ApiCallManager.
 */
package com.norvirex.norvirex.notification

import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemSwipeListener
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WrapContentLinearLayoutManager
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.ReadNotificationRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.NotificationModel
import com.norvirex.norvirex.model.NotificationSection
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import java.util.Calendar

import org.json.JSONArray
import org.json.JSONException

import retrofit2.Call

/**
 * Acts as the list's load-more listener, refresh listener and swipe callback target, so the
 * adapter, SwipeRefreshLayout and RecyclerItemTouchHelper all call back into this instance.
 */
class NotificationFragmentKt : Fragment(), BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    companion object {

        /**
         * Preference key that showDeleteHelp sets once it has scheduled the delete-help showcase,
         * so the help is offered only until that flag is stored.
         */
        private const val DELETE_HELP = "key_notification_delete"
    }

    /**
     * Holds the showcase currently on screen, so showShowCase can hide it before building a new
     * one and hideShowCase can close it.
     */
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    /**
     * Stays null until the first successful load; the response handler uses that null check to
     * choose between building the list and updating it.
     */
    var notificationAdapter: NotificationAdapter? = null
    /**
     * Becomes true once a response has been handled, successfully or not; onLoadMoreRequested
     * needs it before asking for another page, and finishLoadMore needs it before ending
     * load-more.
     */
    private var loadComplete: Boolean = false
    /**
     * Most recent successful response; its page data supplies the next page number and datetime,
     * and its hasPage result decides when load-more ends.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * Set true while a request is in flight; onRefresh and onLoadMoreRequested start nothing while
     * it is set.
     */
    private var loading: Boolean = false
    private var layoutManager: WrapContentLinearLayoutManager? = null
    /**
     * Backing list of headers and rows handed to the adapter; onSwiped reads it by adapter
     * position, and mergeSections checks it for headers that already exist.
     */
    var notifications: ArrayList<NotificationSection> = ArrayList()
    /**
     * Sent as the tab filter only on the non-association endpoint; when it is "ALL", the
     * delete-help showcase may appear after the first load.
     */
    var tabType: String? = "ALL"

    /**
     * A ThreadLocal that builds one swipe listener per thread on first get. Its callbacks mostly
     * log; onItemSwipeMoving paints the area behind a swiped row.
     */
    val onItemSwipeListener = object : ThreadLocal<OnItemSwipeListener>() {
        override fun initialValue(): OnItemSwipeListener {
            return object : OnItemSwipeListener {

                override fun onItemSwipeStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                    Logger.d("SWIPE", "view swiped start: $pos")
                    val holder = viewHolder as BaseViewHolder
                }

                override fun clearView(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                    Logger.d("SWIPE", "View reset: $pos")
                    val holder = viewHolder as BaseViewHolder
                }

                override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                    Logger.d("SWIPE", "View Swiped: $pos")
                }

                /**
                 * Runs on every swipe frame, so the canvas fill, the typeface loaded from assets
                 * and the Paint are all rebuilt for each movement.
                 */
                override fun onItemSwipeMoving(canvas: Canvas, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, isCurrentlyActive: Boolean) {
                    Logger.d("dx $dX  dY  $dY")
                    Logger.d("width ${canvas.width}  height  ${canvas.height}")
                    canvas.drawColor(ContextCompat.getColor(activity!!, R.color.colorPrimary))
                    val tf = Typeface.createFromAsset(activity?.assets, getString(R.string.font_sourcesans_pro_regular))
                    val paint = Paint()
                    paint.color = ContextCompat.getColor(activity!!, R.color.white)
                    paint.textAlign = Paint.Align.CENTER
                    paint.typeface = tf
                    paint.textSize = 80f
                    // Draws the label at a fixed canvas point (200, 200) at 80px, whatever the
                    // size of the row or the swipe offset.
                    canvas.drawText("Delete", 200f, 200f, paint)
                }
            }
        }
    }

    /**
     * Forwards straight to showShowCase; showDeleteHelp calls this after its 500 ms delay.
     */
    private fun showShowCaseDelayed(view: View) {
        showShowCase(view)
    }

    /**
     * Opens NewsFeedActivity with a fixed explore deep link as the intent data. It is reached only
     * from the empty-state action button.
     */
    private fun openExploreFeed() {
        val intent = Intent(context, NewsFeedActivity::class.java)
        intent.data = Uri.parse("https://home-screen.in/explore/for-you")
        startActivity(intent)
    }

    /**
     * Called after a 1.5 s delay when load-more had nothing to fetch; it marks the list as fully
     * loaded only if no request started in the meantime.
     */
    private fun finishLoadMore() {
        if (loadComplete)
            notificationAdapter?.loadMoreEnd(true)
    }

    /**
     * Handles taps in the delete-help showcase, where i is the id of the tapped view. when takes
     * the first matching branch, so the target view's own id is checked before the button ids.
     */
    private fun onShowCaseClick(view: View, i: Int, showcaseView: View) {
        // Tapping the highlighted target, or Next, closes this guide and hands over to the
        // activity's settings help; the cast assumes the host is a NotificationActivity.
        when (i) {
            view.id -> {
                hideShowCase()
                (activity as NotificationActivity).displaySettingHelp()
            }
            // The language button switches the guide language and then rebuilds the showcase on
            // the same view so the new strings appear.
            R.id.tvShowCaseLanguage -> {
                Utils.setAppGuideLanguage(activity)
                hideShowCase()
                showShowCase(view)
            }
            R.id.btnNext -> {
                hideShowCase()
                (activity as NotificationActivity).displaySettingHelp()
            }
            R.id.btnSkip -> {
                hideShowCase()
            }
        }
    }

    /**
     * Sends the delete request for a row that onSwiped has already removed from the adapter. The
     * response only hides the progress indicators, and an error is only logged.
     */
    private fun deleteNotification(notification: NotificationModel) {

        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        val jsonObjectCall : Call<JsonObject>

        // Uses the association endpoint when the app config exists and has isHavingNotification
        // equal to 1; otherwise it uses the plain delete endpoint. loadNotifications and
        // markAsRead choose their endpoints the same way.
        if ("1".equals("1", true) && NorviRex.getApp().yourAppConfig != null && NorviRex.getApp().yourAppConfig.isHavingNotification == 1) {
            jsonObjectCall = NorviRex.apiClient.deleteAssociationNotification(Utils.udid(activity), NorviRex.getApp().accessToken, notification.notificationId)
        } else {
            jsonObjectCall = NorviRex.apiClient.deleteNotification(Utils.udid(activity), NorviRex.getApp().accessToken, notification.notificationId)
        }

        // The callback can arrive after the fragment is detached or its view is destroyed, so it
        // checks isAdded and view before touching any widgets.
        ApiCallManager.enqueue("endorse-player", jsonObjectCall, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded || view == null)
                    return

                view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                if (view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing)
                    view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false

                if (err != null) {
                    Logger.d("err $err")
                }

            }
        })
    }

    /**
     * Shows the swipe-to-delete guide on the given card at most once per install; it does nothing
     * if the card view is missing or the preference flag is already set.
     */
    private fun showDeleteHelp(view: View?) {
        if (view == null) {
            Logger.d("VIEW NULL")
            return
        }
        // Once DELETE_HELP is true this returns at once, so later loads never schedule the guide
        // again.
        if (PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getBoolean(DELETE_HELP, false)) {
            return
        }
        try {
            // The showcase is posted with a 500 ms delay, but the flag on the next line is saved
            // immediately. If the view goes away before the post runs, the help is still counted
            // as shown.
            Handler().postDelayed({ showShowCaseDelayed(view) }, 500)
            PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).putBoolean(DELETE_HELP, true)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks a section title from the time elapsed between a server timestamp and now, not from
     * calendar dates. For example, an item stamped at 23:00 and read at 10:00 the next day is
     * 39600 s old, which is under 86400, so it is labelled "Today".
     */
    fun getDateSectionHeader(strDate: String): String {
        //2018-07-27T19:02:50
        val serverDate = Utils.getDateFromString(strDate, "yyyy-MM-dd'T'HH:mm:ss")

        //milliseconds to seconds
        val severSecond = (serverDate.time / 1000).toInt()
        // Both times are turned into whole seconds since the epoch, so the difference is elapsed
        // seconds; a timestamp in the future gives a negative value and falls into "Today".
        val currentSecond = (Calendar.getInstance().timeInMillis / 1000).toInt()

        val totalSecond = currentSecond - severSecond

        // Thresholds are 1, 2, 7, 28 and 336 days in seconds. For example, 108000 s (30 hours) is
        // at least 86400 and below 172800, so it is labelled "Yesterday".
        return when {
            totalSecond < 86400 ->  //day
                "Today"
            totalSecond < 172800 ->  //two days
                "Yesterday"
            totalSecond < 604800 ->  //week
                "This Week"
            totalSecond < 2419200 ->  //month
                "This Month"
            totalSecond < 29030400 ->  //year
                "This Year"
            else ->
                "Past"
        }
    }

    /**
     * Shows the empty view with the given title and message, or hides it when b is false.
     * loadNotifications calls it with false on every success to clear an earlier empty state.
     */
    private fun showEmptyState(b: Boolean, titletext: String, msgText: String) {
        // set the layout for empty view in centre of the layout
        val layoutParams = view!!.findViewById<View>(R.id.viewEmpty).layoutParams as RelativeLayout.LayoutParams
        // Re-centres the empty view and clears its margins on every call, whichever way b goes.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        layoutParams.setMargins(0, 0, 0, 0)
        view!!.findViewById<View>(R.id.viewEmpty).layoutParams = layoutParams
        if (!b)
            view!!.findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        else {
            view!!.findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            view!!.findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(R.drawable.notification_blankstate)
            view!!.findViewById<TextView>(R.id.tvTitle).text = titletext
            view!!.findViewById<TextView>(R.id.tvDetail).text = msgText

            if ("1".equals("0", true)) {
                view!!.findViewById<Button>(R.id.btnAction).visibility = View.VISIBLE
                view!!.findViewById<Button>(R.id.btnAction).text = getString(R.string.explore)
            }

            // The action button's click listener is attached whenever the empty state is shown,
            // whether or not the button is visible.
            view!!.findViewById<Button>(R.id.btnAction).setOnClickListener {
                openExploreFeed()
            }

        }
    }

    /**
     * Public entry point that wires the list and refresh control and starts the first load. It
     * runs only while the fragment is added and its layout has the notification RecyclerView.
     */
    fun initControls(tabType: String) {
        if (isAdded && view!!.findViewById<RecyclerView>(R.id.recycle_tournament) != null) {
            this.tabType = tabType

            layoutManager = WrapContentLinearLayoutManager(activity)
            view!!.findViewById<RecyclerView>(R.id.recycle_tournament).layoutManager = layoutManager
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(this)
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue)

            // Passing null page and datetime asks for the first page; refresh is false, so the
            // null adapter makes the callback build the list.
            loadNotifications(null, null, false)
        }
    }

    /**
     * Requests one page of up to 100 notifications. page and datetime come from lastResponse when
     * loading more, and are null on the first load and on refresh; refresh selects whether an
     * existing list is replaced or appended to.
     */
    private fun loadNotifications(page: Long?, datetime: Long?, refresh: Boolean) {

        // The centre progress bar appears only while loadComplete is still false, which is the
        // first load; later loads rely on the refresh spinner or the adapter's load-more footer.
        if (!loadComplete)
            view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

        // Clears loadComplete and sets loading before the call, so onLoadMoreRequested and
        // onRefresh stay idle until the callback resets them.
        loadComplete = false
        loading = true
        val jsonObjectCall : Call<JsonObject>

        if ("1".equals("1", true) && NorviRex.getApp().yourAppConfig != null && NorviRex.getApp().yourAppConfig.isHavingNotification == 1) {
            jsonObjectCall = NorviRex.apiClient.getAssociationNotifications(Utils.udid(activity), NorviRex.getApp().accessToken, "ALL", 100, page, datetime)
        } else {
            // Guest users are sent user id 0; signed-in users send their own id along with
            // tabType.
            jsonObjectCall = NorviRex.apiClient.getNotifications(Utils.udid(activity), NorviRex.getApp().accessToken, if (NorviRex.getApp().isGuestUser) 0 else NorviRex.getApp().currentUser.userId, "ALL", tabType, 100, page, datetime)
        }

        ApiCallManager.enqueue("endorse-player", jsonObjectCall, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // When the fragment is no longer added, the callback returns without touching the
                // flags or the list.
                if (!isAdded)
                    return
                // When there is no view to update, the flags are still released so a later load is
                // not blocked.
                if (view == null) {
                    loadComplete = true
                    loading = false
                    return
                }

                view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                // On error, the empty state with the server's title and message is shown only when
                // nothing is listed yet, so an error on a later page keeps the rows already shown.
                if (err != null) {
                    loadComplete = true
                    loading = false
                    Logger.d("err $err")
                    if (notifications.size == 0) {
                        val title = err.title
                        val msg = err.message
                        showEmptyState(true, title, msg)
                    }
                } else {
                    // Hides any empty state from an earlier error before new rows are added; if
                    // the result turns out to be empty, it is shown again below.
                    showEmptyState(false, "", "")
                    lastResponse = response

                    // The data field is cast to a JsonArray; the response carries the
                    // notifications as an array in this field.
                    val jsonArray = response?.data as JsonArray
                    Logger.d("jsonArray $jsonArray")

                    try {
                        val notificationData = ArrayList<NotificationModel>()

                        // The Gson array is re-parsed as org.json so NotificationModel can be
                        // built from a JSONObject; a parse failure is caught below and releases
                        // the loading flags.
                        val jsonArr = JSONArray(jsonArray.toString())
                        val len = jsonArr.length()
                        // Each row's section title is worked out here from its dateTime, before
                        // mergeSections groups the rows by that title.
                        for (index in 0 until len) {
                            val `object` = jsonArr.getJSONObject(index)
                            val notificationModel = NotificationModel(`object`)
                            val dateTime = notificationModel.dateTime
                            notificationModel.titleSection = getDateSectionHeader(dateTime)
                            Logger.d("Headerrr ---  " + notificationModel.titleSection)
                            notificationData.add(notificationModel)
                        }
                        // First successful response: the adapter is created over the shared
                        // notifications list, and its click, load-more and swipe handlers are
                        // attached once.
                        if (notificationAdapter == null) {
                            // notifications is normally empty here, so mergeSections adds a header
                            // for every date section in this page.
                            notifications.addAll(mergeSections(notifications, notificationData))

                            notificationAdapter = NotificationAdapter(R.layout.raw_notification, R.layout.raw_sponsor_pro_header, notifications)
                            view!!.findViewById<RecyclerView>(R.id.recycle_tournament).itemAnimator = DefaultItemAnimator()
                            notificationAdapter?.setEnableLoadMore(true)
                            view!!.findViewById<RecyclerView>(R.id.recycle_tournament).adapter = notificationAdapter
                            // A tap on an unread row calls markAsRead, marks the row READ locally
                            // and redraws; markAsRead opens the target screen once its response
                            // arrives. A tap on a read row opens the target screen at once.
                            view!!.findViewById<RecyclerView>(R.id.recycle_tournament).addOnItemTouchListener(object : OnItemClickListener() {
                                override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View, i: Int) {
                                    // The null check skips a tap on a position the data list
                                    // cannot supply as a section.
                                    val data = notificationAdapter?.data?.get(i)
                                    if (data != null) {
                                        // Header rows carry no notification model, so taps on them
                                        // are ignored.
                                        if (!notificationAdapter!!.data[i].isHeader) {
                                            val notificationModel = notificationAdapter!!.data[i].t
                                            if (notificationModel.status.equals("UNREAD", true)) {
                                                markAsRead(notificationModel)
                                                notificationModel.status = "READ"
                                                notificationAdapter?.notifyDataSetChanged()
                                            } else {
                                                // Builds the intent for the notification's type; a
                                                // null result means the type has no screen to open,
                                                // and nothing happens.
                                                val targetIntent = Utils.startNotificationActivity(activity, notificationModel.type, notificationModel.subType, notificationModel.id, notificationModel.mappingId, true, false)
                                                if (targetIntent != null) {
                                                    if (notificationModel.type.equals("REPLY_FEED_COMMENT", true)) {
                                                        targetIntent.putExtra("extra_post_feed_id", notificationModel.newsfeedId)
                                                        targetIntent.putExtra("extra_reply_id", notificationModel.replyId)
                                                    }
                                                    startActivity(targetIntent)
                                                    Utils.activityChangeAnimationSlide(activity, true)
                                                }
                                            }

                                        }
                                    }
                                }
                            })


                            // The load-more listener is set only after the adapter is attached to
                            // this RecyclerView.
                            notificationAdapter?.setOnLoadMoreListener(this@NotificationFragmentKt, view!!.findViewById<RecyclerView>(R.id.recycle_tournament))
                            // A first response with no page info has nothing more to fetch, so the
                            // load-more footer is ended straight away.
                            if (lastResponse != null && !lastResponse!!.hasPage()) {
                                notificationAdapter?.loadMoreEnd(true)
                            }

                            // Enables left swipes only; RecyclerItemTouchHelper reports them to
                            // onSwiped on this fragment.
                            val itemTouchHelperCallback = RecyclerItemTouchHelper(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.LEFT, this@NotificationFragmentKt)
                            ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(view!!.findViewById<RecyclerView>(R.id.recycle_tournament))

                            // On the "ALL" tab, after 100 ms the list scrolls to the top and the
                            // card view of position 0 is passed to showDeleteHelp; any exception
                            // there is only printed.
                            if (tabType.equals("ALL")) {
                                Handler().postDelayed({
                                    try {
                                        view!!.findViewById<RecyclerView>(R.id.recycle_tournament).smoothScrollToPosition(0)
                                        val items = view!!.findViewById<RecyclerView>(R.id.recycle_tournament).layoutManager?.findViewByPosition(0)
                                        val view = items?.findViewById<View>(R.id.card_view)
                                        showDeleteHelp(view)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }, 100)
                            }

                            // Counts how many times the first load has reached this point. The
                            // settings prompt below appears only when notifications are disabled
                            // and the count is 1, 5 or 10.
                            val count = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getInteger("pref_dialog_shown_for_noti_settings_count")
                            Logger.d("count $count")

                            //Notification setting
                            if (NotificationManagerCompat.from(activity!!).areNotificationsEnabled()) {
                                // notifications are enabled
                            } else {
                                // notifications are disabled
                                if (count == 1 || count == 5 || count == 10) {
                                    val notificationListener = View.OnClickListener { view ->
                                        if (view.id == R.id.btnAction) {
                                            startActivity(Intent(activity, NotificationCategoriesActivityKt::class.java))
                                            Utils.activityChangeAnimationSlide(activity, true)
                                        }
                                    }
                                    Utils.showAlertNew(activity, getString(R.string.notification_setting_info_title), getString(R.string.notification_setting_info_msg), "", true, 3, getString(R.string.goto_settings), getString(R.string.btn_cancel), notificationListener, false)
                                }
                            }

                            // The counter goes up on every first load, whether or not
                            // notifications are enabled or the prompt was shown.
                            PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).putInteger("pref_dialog_shown_for_noti_settings_count", count + 1)
                        } else {
                            // On refresh, the adapter data and the backing list are cleared first,
                            // so mergeSections sees no existing headers and adds every header
                            // again.
                            if (refresh) {
                                notificationAdapter?.data?.clear()
                                notifications.clear()
                                notifications.addAll(mergeSections(notifications, notificationData))
                                notificationAdapter?.notifyDataSetChanged()
                                notificationAdapter?.setEnableLoadMore(true)
                            } else {
                                // When appending a page, a date section that is already in
                                // notifications gets no second header, and its new rows are added
                                // after the existing rows.
                                notificationAdapter?.addData(mergeSections(notifications, notificationData))
                                notificationAdapter?.loadMoreComplete()
                            }

                            // On a later page, a nextPage of 0 means nothing more to fetch, so
                            // load-more is ended.
                            if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                                notificationAdapter?.loadMoreEnd(true)
                            }
                        }
                        // Stops the refresh spinner and marks the load finished. If the list is
                        // still empty after a success, the empty state shows the no-data message
                        // with no title.
                        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
                        loadComplete = true
                        if (notifications.size == 0) {
                            val msg = getString(R.string.no_notification_data_found)
                            showEmptyState(true, "", msg)
                        }
                        loading = false

                    } catch (e: JSONException) {
                        // A row that cannot be parsed drops the whole page, but still releases
                        // both flags so later refreshes and load-more requests can run.
                        loadComplete = true
                        loading = false
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Groups notificationData by titleSection, keeping the order in which sections first appear.
     * For each section it returns a header, unless notifications already holds an equal one,
     * followed by that section's rows. For example, rows titled Today, Yesterday, Today with no
     * existing headers give [Today header, row1, row3, Yesterday header, row2].
     */
    fun mergeSections(notifications: ArrayList<NotificationSection>, notificationData: ArrayList<NotificationModel>): ArrayList<NotificationSection> {

        // A LinkedHashMap keeps sections in the order their first row arrived, which the server's
        // ordering then sets.
        val sectionHashMapTemp = LinkedHashMap<String, ArrayList<NotificationModel>>()
        val result = ArrayList<NotificationSection>()

        notificationData.forEach {
            var sectionList: ArrayList<NotificationModel>?
            val sectionName = it.titleSection
            sectionList = sectionHashMapTemp[sectionName]
            if (sectionList == null) {
                sectionList = ArrayList()
                sectionHashMapTemp[sectionName] = sectionList
            }
            sectionList.add(it)
        }

        sectionHashMapTemp.keys.forEach {
            // This relies on NotificationSection equality: a header is skipped when notifications
            // contains one equal to NotificationSection(true, title).
            if (!notifications.contains(NotificationSection(true, it)))
                result.add(NotificationSection(true, it))

            for (i in 0 until sectionHashMapTemp[it]!!.size)
                result.add(NotificationSection(sectionHashMapTemp[it]?.get(i)))
        }

        return result
    }

    /**
     * Sends the read request for a tapped unread row. When the response is not null, it opens the
     * same target screen a tap on a read row would.
     */
    private fun markAsRead(notification: NotificationModel) {
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

        val request = ReadNotificationRequest(notification.notificationId)
        val jsonObjectCall : Call<JsonObject>
        if ("1".equals("1", true) && NorviRex.getApp().yourAppConfig != null && NorviRex.getApp().yourAppConfig.isHavingNotification == 1) {
            jsonObjectCall = NorviRex.apiClient.readAssociationNotification(Utils.udid(activity), NorviRex.getApp().accessToken, request)
        } else {
            jsonObjectCall = NorviRex.apiClient.readNotification(Utils.udid(activity), NorviRex.getApp().accessToken, request)
        }

        ApiCallManager.enqueue("endorse-player", jsonObjectCall, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded || view == null)
                    return

                view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                if (view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing)
                    view!!.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false

                if (err != null) {
                    Logger.d("err $err")
                }

                // Navigation depends only on a non-null response; an error is logged and does not
                // stop it on its own.
                if (response != null) {

                    val targetIntent = Utils.startNotificationActivity(activity, notification.type, notification.subType, notification.id, notification.mappingId, true, false)
                    if (targetIntent != null) {

                        if (notification.type.equals("REPLY_FEED_COMMENT", true)) {
                            targetIntent.putExtra("extra_post_feed_id", notification.newsfeedId)
                            targetIntent.putExtra("extra_reply_id", notification.replyId)
                        }

                        startActivity(targetIntent)
                        Utils.activityChangeAnimationSlide(activity, true)
                    }
                }
            }
        })
    }

    /**
     * Builds and shows the delete-help showcase on the given view, with skip and next buttons and
     * a click listener that sends taps to onShowCaseClick.
     */
    fun showShowCase(view: View?) {
        if (view == null)
            return

        val showcaseListener = ShowcaseListener { position, showcaseView ->
            onShowCaseClick(view, position, showcaseView)
        }
        // Hides any showcase still open before replacing the reference, so only one guide is on
        // screen and the old one cannot be left without a handle.
        showcaseViewBuilder?.hide()
        showcaseViewBuilder = ShowcaseViewBuilder(activity, view)
        showcaseViewBuilder?.setShowcaseShape(1)?.setTitle(Utils.getLocaleString(activity, R.string.noti_delete_help_title))?.setDescription(Utils.getLocaleString(activity, R.string.delete_noti_help_detail))?.setLanguage(Utils.getLocaleString(activity, R.string.guide_language))?.hasSkipButton(true)?.hasNextButton(true)?.addClickListenerOnView(view.id, showcaseListener)
        showcaseViewBuilder?.show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tournament, container, false)
    }

    /**
     * Called by the adapter when the list scrolls to its end. It fetches the next page only when
     * no request is running, the last one has finished, and the last response reports a next page.
     */
    override fun onLoadMoreRequested() {
        if (!loading && loadComplete) {
            if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page!!.hasNextPage()) {
                val page = lastResponse!!.page!!.nextPage
                val datetime = lastResponse!!.page!!.datetime
                loadNotifications(page, datetime, false)
                return

            }
        }
        // In every other case, finishLoadMore runs after 1.5 s; it ends load-more only if
        // loadComplete is set by then.
        Handler().postDelayed({ finishLoadMore() }, 1500)
    }

    /**
     * Deletes the swiped notification: the row is removed from the adapter first, then the server
     * delete is sent.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, position: Int) {
        // Looks up notifications by the holder's adapter position, so that list must match the
        // adapter's order; positions outside it are ignored.
        if (viewHolder.adapterPosition >= notifications.size)
            return

        // Headers cannot be deleted; a swipe on a header is ignored.
        if (notifications[viewHolder.adapterPosition].isHeader)
            return

        val deletedItem = notifications[viewHolder.adapterPosition].t
        notificationAdapter?.removeItem(viewHolder.adapterPosition)

        deleteNotification(deletedItem)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }


    fun hideShowCase() {
        showcaseViewBuilder?.hide()
    }

    /**
     * Pull to refresh reloads the first page and replaces the list. It is skipped while a request
     * runs; that request's callback still stops the spinner.
     */
    override fun onRefresh() {
        if (!loading)
            loadNotifications(null, null, true)
    }
}
