/*
 * Shows a paged list of players from the user's contacts and lets the user follow or unfollow each
 * one. onViewCreated calls initViews, which sets up the RecyclerView and its tap handling;
 * getContactsFollow fetches pages of 10, builds the adapter on the first response and later
 * appends to it or replaces its data. onLoadMoreRequested asks for the next page using the page
 * and datetime stored from the last response, gated by the loading and requesting flags.
 * toggleFollow calls the follow or unfollow endpoint and flips the row only on success. onStop
 * cancels both tagged calls.
 */
package com.norvirex.norvirex.user

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.andhra.R
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.PlayerIdRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.PopularPlayerAdapter
import com.norvirex.norvirex.model.Player
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import java.util.ArrayList

import org.json.JSONException

import retrofit2.Call

/**
 * The adapter calls back into onLoadMoreRequested, set as its load-more listener in
 * getContactsFollow, when the list is scrolled near its end.
 */
class ContactsFollowFragmentKt : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {
    var playerAdapter: PopularPlayerAdapter? = null
    var isNewUser: Boolean = false
    /**
     * Read from the "cityId" intent extra when "new_user" is present, otherwise from the current
     * user unless a guest; stays 0 if neither applies.
     */
    var cityId: Int = 0

    /**
     * False until the first response is handled, then true after every handled response or error.
     * It gates the full-screen progress bar and the paging check in onLoadMoreRequested.
     */
    private var loading = false
    /**
     * Last successful page response; supplies nextPage and datetime for paging and the message for
     * the note header.
     */
    private var response: BaseResponse? = null
    /**
     * Filled only on the first load and on a clear refresh; appended pages go only to the adapter,
     * so the empty-view check reflects those loads.
     */
    var contactFollowList: ArrayList<Player> = ArrayList()
    /**
     * True from enqueue until the response is handled, so onLoadMoreRequested never starts a
     * second overlapping page request.
     */
    private var requesting: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.activity_suggested_players_follow,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }


    private fun initViews() {
        if (activity!!.intent.hasExtra("new_user")) {
            // Defaults to true if the extra exists but is not a boolean.
            isNewUser = activity!!.intent.getBooleanExtra("new_user", true)
            cityId = activity!!.intent.getIntExtra("cityId", 0)
        } else if (!NorviRex.getApp().isGuestUser) {
            cityId = NorviRex.getApp().currentUser.cityId
        }
        // Bottom bar and skip button from the shared layout are not used in this screen.
        view!!.findViewById<LinearLayout>(R.id.layoutBottom).visibility = View.GONE
        view!!.findViewById<Button>(R.id.btnSkip).visibility = View.GONE
        val layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.recycle_news).layoutManager = layoutManager
        // Child taps (follow button, player photo) and whole-row taps are handled by one listener;
        // position is used as an index into the adapter's data list.
        view!!.findViewById<RecyclerView>(R.id.recycle_news).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                var player = playerAdapter!!.data[position]
                if (view!!.id == R.id.btnFollow) {
                    // Guests only see a login warning; no request is made.
                    if (NorviRex.getApp().isGuestUser) {
                        if (activity != null)
                            CommonUtilsKt.showBottomWarningBar(
                                activity!!,
                                getString(R.string.please_login_msg)
                            )
                        return
                    }

                    // isFollow 1 means already following, so the user must confirm in a dialog.
                    // Only its btnAction button calls toggleFollow; any other button leaves the
                    // state unchanged.
                    if (player!!.isFollow == 1) {
                        //already following this player: confirm before unfollowing
                        val onClickListener: View.OnClickListener = View.OnClickListener { v ->
                            when (v.id) {

                                R.id.btnAction -> {
                                    toggleFollow(player, position)
                                }
                            }
                        }

                        // The confirmation text is formatted with the player's name.
                        Utils.showAlertNew(
                            activity!!,
                            getString(R.string.following),
                            getString(
                                R.string.alert_msg_unfollow,
                                player.name
                            ),
                            "",
                            true,
                            3,
                            getString(R.string.yes_i_am_sure),
                            getString(R.string.btn_cancel),
                            onClickListener,
                            false
                        )


                    } else {
                        //not following yet: follow directly

                        toggleFollow(player, position)
                    }
                } else if (view.id == R.id.imgPlayerLogo) {
                    Utils.showFullImage(activity!!, player!!.photo)
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val player = playerAdapter!!.data[position]
                // Opens the player's mini profile by pkPlayerId; requires the host to be an
                // AppCompatActivity.
                Utils.openMiniProfile(
                    activity as AppCompatActivity,
                    player!!.pkPlayerId,
                    null,
                    null
                )
            }
        })

        // This button sits in the empty view, where emptyViewVisibility labels it "invite"; the
        // host must be ConnectionsActivityKt for the cast to succeed.
        view!!.findViewById<Button>(R.id.btnAction).setOnClickListener {
            (activity as ConnectionsActivityKt).setCurrentPage(1)
        }
    }

    /**
     * Chooses the endpoint from the current isFollow value, then flips it only after a successful
     * response. Example: isFollow 0 sends followPlayer and logs an analytics event; on success
     * isFollow becomes 1, and the success bar and possibly the nudge are shown. isFollow 1 sends
     * unFollowPlayer and sets it to 0 silently.
     */
    private fun toggleFollow(player: Player?, position: Int) {
        if (player == null)
            return
        val playerIdRequest = PlayerIdRequest(player.pkPlayerId.toString())

        lateinit var call: Call<JsonObject>
        if (player.isFollow == 0) {
            // not following this player yet
            call = NorviRex.apiClient.followPlayer(
                Utils.udid(activity!!),
                NorviRex.getApp().accessToken,
                playerIdRequest
            )
            // Analytics is wrapped so an exception there still lets the follow request be enqueued
            // below.
            try {
                FirebaseHelper.getInstance(activity).logEvent(
                    "global_follow_click",
                    "destination",
                    "player",
                    "destinationId",
                    "" + player.pkPlayerId
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            call = NorviRex.apiClient.unFollowPlayer(
                Utils.udid(activity!!),
                NorviRex.getApp().accessToken,
                playerIdRequest
            )
        }

        // The "follow-player" tag is what onStop cancels.
        ApiCallManager.enqueue(
            "follow-player", call,
            object : CallbackAdapter() {

                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The response can arrive after the fragment is detached; getString and
                    // activity access below would then fail.
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        Logger.d("err $err")
                    } else {
                        // Throws if a successful response carries data that is not a JsonObject.
                        val jsonObject = response!!.data as JsonObject
                        Logger.d("jsonObject $jsonObject")
                        player.isFollow = (if (player.isFollow == 1) 0 else 1)
                        playerAdapter!!.setData(position, player)
                        // Besides setData, the row one index past position is also refreshed.
                        playerAdapter!!.notifyItemChanged(position + 1)
                        if (player.isFollow == 1) {
                            if (activity != null)
                                CommonUtilsKt.showBottomSuccessBar(
                                    activity!!,
                                    "",
                                    getString(R.string.follow_player_msg)
                                )
                            // The notification nudge is offered only after a follow, never after
                            // an unfollow.
                            if (Utils.isNotificationNudge(activity))
                                showNotificationNudge(player.name)
                        }
                    }
                }
            })
    }

    /**
     * Requires response to be non-null; only addNoteHeader calls it, and only after checking that.
     */
    private fun createNoteHeaderView(): View {
        val view = LayoutInflater.from(activity!!).inflate(R.layout.raw_title_note, null)
        val tvNote: TextView = view.findViewById(R.id.tvNote)
        tvNote.text = response!!.message
        tvNote.visibility = View.VISIBLE
        return view
    }

    /**
     * Fetches one page of 10 players. page and datetime come from the previous response and are
     * passed as they are; clear=true replaces the loaded list instead of appending.
     */
    fun getContactsFollow(page: Long?, datetime: Long?, clear: Boolean) {
        if (!isAdded) {
            return
        }

        // Only before the first handled response is the full progress bar shown; later page loads
        // rely on the adapter's own load-more footer.
        if (!loading) {
            view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }

        loading = false
        requesting = true
        ApiCallManager.enqueue(
            "contactFollowPlayers",
            NorviRex.apiClient.contactFollowPlayers(
                Utils.udid(
                    activity!!
                ), NorviRex.getApp().accessToken, page, datetime, 10
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }

                    try {
                        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                            View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Resetting both flags lets a later load-more retry; the error message is
                    // shown in the empty view.
                    if (err != null) {
                        loading = true
                        requesting = false
                        emptyViewVisibility(true, err.message)
                        return
                    }

                    // Stored before parsing, so the next onLoadMoreRequested uses this response's
                    // page data even if parsing fails below.
                    this@ContactsFollowFragmentKt.response = response
                    Logger.d("contactFollowPlayers $response")
                    try {
                        val jsonArray = response?.jsonArray
                        Logger.d("contactFollowPlayers$jsonArray")
                        val dataList: ArrayList<Player> = ArrayList()

                        // Each array element becomes a Player built with the flag true; a null or
                        // empty array yields an empty page.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (i in 0 until jsonArray.length()) {
                                val jsonObject = jsonArray.getJSONObject(i)
                                dataList.add(Player(jsonObject, true))
                            }

                        }
                        // First response: the adapter is created around this page, load-more is
                        // enabled and wired to the RecyclerView, and the note header is added.
                        if (playerAdapter == null) {
                            contactFollowList.addAll(dataList)
                            playerAdapter =
                                PopularPlayerAdapter(
                                    R.layout.raw_popular_player_to_follow,
                                    dataList,
                                    activity!!
                                )

                            val adapter = playerAdapter!!
                            adapter.setEnableLoadMore(true)
                            requireView().findViewById<RecyclerView>(R.id.recycle_news).adapter =
                                adapter
                            adapter.setOnLoadMoreListener(
                                this@ContactsFollowFragmentKt,
                                requireView().findViewById<RecyclerView>(R.id.recycle_news)
                            )

                            response?.apply {
                                // A response without page info has no further pages, so load-more
                                // is ended at once.
                                if (!hasPage())
                                    adapter.loadMoreEnd(true)
                            }
                            addNoteHeader()

                        } else {
                            val adapter = playerAdapter!!
                            // clear resets the adapter and the backing list and re-enables
                            // load-more, which a previous loadMoreEnd may have switched off;
                            // otherwise the page is appended and the footer marked done.
                            if (clear) {
                                adapter.data.clear()
                                contactFollowList.clear()
                                contactFollowList.addAll(dataList)
                                adapter.setNewData(dataList)
                                adapter.setEnableLoadMore(true)

                            } else {
                                adapter.addData(dataList)
                                adapter.loadMoreComplete()
                            }
                            response?.apply {
                                if (hasPage())
                                    // A nextPage of 0 means this was the last page.
                                    if (this.page.nextPage == 0L)
                                        adapter.loadMoreEnd(true)
                            }
                        }
                        loading = true
                        requesting = false
                        // Example: a first page with zero players shows the empty view with the
                        // "invite" button.
                        if (contactFollowList.size == 0) {
                            emptyViewVisibility(
                                true,
                                getString(R.string.error_book_ground)
                            )
                        } else {
                            emptyViewVisibility(false, "")
                        }

                        // Covers the first-response branch too; for later responses it repeats the
                        // end check above.
                        response?.apply {
                            if (hasPage())
                                if (this.page.nextPage == 0L)
                                    playerAdapter!!.loadMoreEnd(true)
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                        loading = true
                        requesting = false
                        // On the first response the adapter may still be null, hence the safe
                        // call; loadMoreFail lets the adapter offer a retry.
                        playerAdapter?.loadMoreFail()

                    } catch (e: Exception) {
                        e.printStackTrace()
                        loading = true
                        requesting = false
                        playerAdapter?.loadMoreFail()
                    }
                }
            })
    }

    /**
     * The header is added only when the response carries a non-empty message; any exception is
     * printed rather than thrown.
     */
    private fun addNoteHeader() {
        try {
            if (response != null && !Utils.isEmptyString(response!!.message)) {
                playerAdapter!!.addHeaderView(createNoteHeaderView())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Switches between the data list (lnrData) and the empty view; in the empty case it sets the
     * image, the message, an "invite" button and hides the detail text.
     */
    fun emptyViewVisibility(isEmpty: Boolean, msg: String) {
        try {
            // Returns early when detached, because requireView and getString would throw.
            if (!isAdded) {
                return
            }

            if (!isEmpty) {
                requireView().findViewById<LinearLayout>(R.id.lnrData).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE


            } else {

                requireView().findViewById<LinearLayout>(R.id.lnrData).visibility = View.GONE
                requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.ivImage)
                    .setImageResource(R.drawable.no_friends_found)
                requireView().findViewById<TextView>(R.id.tvTitle).text = msg
                requireView().findViewById<Button>(R.id.btnAction).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btnAction).text= getString(R.string.invite)
                requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * "Sure" opens the notification settings; "not now" stores the current time under
     * key_last_notification_dialog_nudge_time in the app preferences.
     */
    private fun showNotificationNudge(playerName: String) {
        var listener = View.OnClickListener { v ->
            val intent = Intent()
            when (v.id) {
                R.id.btnPositive -> {
                    Utils.startNotiSettingsScreen(activity)
                }
                R.id.btnNegative -> {
                    PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
                        .putLong(
                            "key_last_notification_dialog_nudge_time",
                            System.currentTimeMillis()
                        )


                }
            }
        }
        Utils.ShowPermissionAlertCustom(
            activity, R.drawable.ic_notification_nudge,
            getString(R.string.get_notified),
            getString(R.string.notification_nudge_msg_follow_player, playerName),
            getString(R.string.sure), getString(R.string.not_now),
            listener
        )
    }

    /**
     * Cancels both tagged calls so no follow or page request keeps running after the fragment
     * stops.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("follow-player")
        ApiCallManager.cancelCall("contactFollowPlayers")
        super.onStop()
    }

    /**
     * Requests the next page only when no request is in flight, a response was handled, and its
     * page reports a next page. Example: nextPage 2 with hasNextPage true calls
     * getContactsFollow(2, datetime, false).
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!requesting && loading && response != null && response!!.hasPage() && response!!.page!!.hasNextPage()) {
            val nextPage = response!!.page!!.nextPage
            getContactsFollow(nextPage, response!!.page!!.datetime, false)
        } else {
            // Otherwise, after 1.5 seconds on the current thread's looper, load-more is ended if a
            // response has been handled by then.
            Handler().postDelayed(Runnable {
                if (loading) {
                    playerAdapter!!.loadMoreEnd(true)
                }
            }, 1500)
        }
    }


}
