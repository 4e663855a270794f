/*
 * Shows a paged list of players who reacted to one feed item and lets the user follow or unfollow
 * them from that list. setData stores the item id and the reaction type, then starts the first
 * load through loadLikedUsers. That first response creates the adapter, and later responses append
 * pages that onLoadMoreRequested asks for using lastResponse's page cursor. The loadCompleted and
 * isLoading flags are shared by both load paths and keep a second page request from starting while
 * one is pending. Follow taps go through toggleFollow, which updates the row on success and may
 * then show a find-friends or notification nudge.
 */
package com.norvirex.norvirex.newsfeed

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.andhra.R
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.PlayerIdRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.FollowsAdapter
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.user.FindFriendsDialogKt
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import java.util.ArrayList

import org.json.JSONException

import retrofit2.Call

/**
 * Implements RequestLoadMoreListener so the adapter calls onLoadMoreRequested near the list end;
 * loadLikedUsers registers it when the adapter is first built.
 */
class ReactionsFragmentKt : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Set true once a response has been handled, whether error, array or JSON failure; it starts
     * false, so only the first load shows the full-screen progress bar.
     */
    private var loadCompleted = false
    /**
     * Holds the latest response that carried an array; its page data is the paging cursor, and
     * while it is null setData keeps triggering a first load.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * True from the start of a request until its response resets it.
     */
    private var isLoading = false
    /**
     * Stays null until the first successful load, which also decides whether later loads append or
     * replace.
     */
    var adapter: FollowsAdapter? = null
    var newsfeedId: String? = ""
    /**
     * Passed to FollowsAdapter on creation and cleared and refilled on refresh.
     */
    var playerArrayList = ArrayList<Player>()
    /**
     * Read from the "cardType" argument in setData; the value "all" turns on the adapter's
     * isShowReaction.
     */
    var reactionType: String? = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The RecyclerView rvMatches and progressBar from this layout are found through
        // requireView later, so they must exist in it.
        val view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches, container, false)

        return view
    }

    /**
     * Fetches the next page only if nothing is loading, the last load finished, and lastResponse
     * has page data with a next page; nextPage and datetime are passed on as the cursor.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!isLoading && loadCompleted && lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage())
            loadLikedUsers(false, lastResponse!!.page.nextPage, lastResponse!!.page.datetime)
        else {
            // Otherwise it waits 1.5 s and ends load-more only if loading has finished by then, so
            // a request still pending is not cut off.
            Handler().postDelayed({
                if (loadCompleted) {
                    adapter!!.loadMoreEnd(true)
                }
            }, 1500)
        }

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the layout manager is set here; the adapter is attached after the first response.
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvMatches).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvMatches).setBackgroundResource(com.norvirex.norvirex.R.color.background_color_old)
        setupItemListeners()

    }

    /**
     * Needs the view to exist because loadLikedUsers reads views from it; after one successful
     * load, later calls only update the id and type without reloading.
     */
    fun setData(newfeedId: String) {
        reactionType=arguments?.getString("cardType","")
        this.newsfeedId = newfeedId
        if (lastResponse == null) {
            loadLikedUsers(false, null, null)
        }
    }

    fun toggleFollow(item: Player?, position: Int) {
        if (item == null)
            return

        // The request body carries the player id as a string.
        val jsonObj = PlayerIdRequest(item.pkPlayerId.toString())
        val call: Call<JsonObject>
        // An isFollow of 0 sends follow; any other value sends unfollow, and only the follow path
        // logs the analytics event.
        if (item.isFollow == 0) {
            call = NorviRex.apiClient.followPlayer(Utils.udid(activity), NorviRex.getApp().accessToken, jsonObj)
            // Analytics errors are caught and printed so they cannot stop the API call.
            try {
                FirebaseHelper.getInstance(activity).logEvent("global_follow_click", "destination", "player", "destinationId", "" + item.pkPlayerId)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            call = NorviRex.apiClient.unFollowPlayer(Utils.udid(activity), NorviRex.getApp().accessToken, jsonObj)
        }

        ApiCallManager.enqueue("follow-player", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                // The response can arrive after the fragment is detached; it is dropped then,
                // before touching activity or adapter.
                if (!isAdded) {
                    return
                }

                // On error the item keeps its old state, so the button is unchanged.
                if (err != null) {
                    Logger.d("err " + err)

                    return
                }

                val jsonObject = response!!.data as JsonObject
                if (activity != null) {
                    Logger.d("jsonObject " + jsonObject)
                    // The flag is flipped locally instead of being read from the response, which
                    // is only logged.
                    item.isFollow = if (item.isFollow == 1) 0 else 1
                    adapter!!.setData(position, item)
                    adapter!!.notifyItemChanged(position)

                    if (item.isFollow == 1) {
                        showBottomSuccessBar(activity, "",getString(com.norvirex.norvirex.R.string.follow_player_msg))
                        // Increments the stored follow count that showFollowNudge checks against
                        // its threshold of three.
                        PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).putInteger("key_find_friends_follow_count", PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getInteger("key_find_friends_follow_count") + 1)
                        showFollowNudge(item.name)
                    }
                }
            }
        })
    }


    fun setupItemListeners() {
        // Row taps open the mini profile; child clicks handle the follow button.
        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                // The position indexes the adapter's own data list.
                val player = adapter.data[position] as Player
                Utils.openMiniProfile(activity as AppCompatActivity?, player.pkPlayerId, null, null)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                val player = adapter!!.data[position] as Player
                when (view!!.id) {
                    R.id.btnFollow -> {

                        // Guests get a login warning and no request is sent.
                        if (NorviRex.getApp().isGuestUser) {
                            showBottomWarningBar(activity,getString(com.norvirex.norvirex.R.string.please_login_msg))

                            return
                        }

                        // Unfollowing needs confirmation in an alert, while following is sent at
                        // once.
                        if (player.isFollow == 1) {
                            val listener = View.OnClickListener { v ->
                                when (v.id) {
                                    // Only the alert's action button triggers the unfollow; other
                                    // buttons do nothing here.
                                    R.id.btnAction -> toggleFollow(player, position)
                                    else -> {
                                    }
                                }
                            }
                            Utils.showAlertNew(activity, getString(com.norvirex.norvirex.R.string.following), getString(com.norvirex.norvirex.R.string.alert_msg_unfollow, player.name), "", true, 3, getString(com.norvirex.norvirex.R.string.yes_i_am_sure), getString(com.norvirex.norvirex.R.string.btn_cancel), listener, false)

                        } else {
                            toggleFollow(player, position)

                        }
                    }
                }
            }
        })
    }



    /**
     * Page and datetime are null for the first page; later pages pass lastResponse's nextPage and
     * datetime.
     */
    fun loadLikedUsers(isRefresh: Boolean, page: Long?, datetime: Long?) {

        if (!isAdded) {
            return
        }
        if (!loadCompleted)
            // The progress bar shows only before any load has finished; later pages rely on the
            // adapter's load-more footer.
            requireView().findViewById<ProgressBar>(com.norvirex.norvirex.R.id.progressBar).visibility=View.VISIBLE

        loadCompleted = false
        isLoading = true
        val call: Call<JsonObject>
        // If the intent lacks the extra, the default true selects the news-feed endpoint; false
        // selects the commented-user endpoint.
        if (activity?.intent!!.getBooleanExtra("extra_is_news_feed", true))
            call = NorviRex.apiClient.getAllLikedUserByType(Utils.udid(activity), NorviRex.getApp().accessToken,newsfeedId,reactionType,page, datetime)
        else
            call = NorviRex.apiClient.getAllLikedCommentedUserByType(Utils.udid(activity), NorviRex.getApp().accessToken,newsfeedId,reactionType,page, datetime)

        ApiCallManager.enqueue("get-news-feed-like-user", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                if (!isAdded) {
                    return
                }
                // Hidden for every response, success or error, once the fragment is still
                // attached.
                requireView().findViewById<ProgressBar>(com.norvirex.norvirex.R.id.progressBar).visibility=View.GONE

                if (err != null) {
                    // Resetting both flags lets a later request start, but the adapter's footer is
                    // not told about the error.
                    loadCompleted = true
                    isLoading = false
                    Logger.d("err " + err)

                    return
                }
                try {
                    val data = response!!.jsonArray
                    if (data != null) {
                        lastResponse = response

                        val playerFollowArrayList = java.util.ArrayList<Player>()

                        Logger.json(data.toString())
                        for (i in 0 until data.length()) {
                            // Each array element becomes one Player.
                            playerFollowArrayList.add(Player(data.getJSONObject(i)))
                        }
                        // On the first response the adapter is built over playerArrayList; if that
                        // response has no page data, load-more ends at once.
                        if (adapter == null) {
                            playerArrayList.addAll(playerFollowArrayList)
                            adapter = FollowsAdapter(activity, com.norvirex.norvirex.R.layout.raw_player_follow, playerArrayList)
                            adapter!!.isShowReaction=reactionType.equals("all")
                            requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvMatches).adapter = adapter
                            adapter!!.setEnableLoadMore(true)
                            adapter!!.setOnLoadMoreListener(this@ReactionsFragmentKt, requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvMatches))
                            if (lastResponse != null && !lastResponse!!.hasPage()) {
                                adapter!!.loadMoreEnd(true)
                            }
                        } else {
                            if (isRefresh) {
                                // Refresh clears both lists and hands the adapter the fresh page.
                                adapter!!.data.clear()
                                playerArrayList.clear()
                                playerArrayList.addAll(playerFollowArrayList)
                                adapter!!.setNewData(playerFollowArrayList)
                                adapter!!.setEnableLoadMore(true)
                            } else {

                                // Appends the page and hides the load-more footer so the next
                                // scroll can ask again.
                                adapter!!.addData(playerFollowArrayList)
                                adapter!!.loadMoreComplete()
                            }

                            // A nextPage of 0 marks the last page: a response with page data and
                            // nextPage 0 ends load-more, so no further request is made.
                            if (lastResponse != null &&lastResponse!!.hasPage() && lastResponse!!.page.nextPage==0L) {
                                adapter!!.loadMoreEnd(true)
                            }

                        }

                        // These flags are reset here on success with an array; a null array
                        // leaves loadCompleted false and isLoading true, which stops further
                        // paging.
                        loadCompleted = true
                        isLoading = false
                    }
                } catch (e: JSONException) {
                    // A parse failure resets the flags and shows the adapter's load-more failure
                    // state.
                    e.printStackTrace()
                    loadCompleted = true
                    isLoading = false
                    adapter?.loadMoreFail()
                }

            }
        })
    }

    fun showFollowNudge(playerName: String) {
        // A stored time of 0, the default, means no find-friends nudge time is recorded.
        val lastNudgeTime = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getLong("key_last_find_friend_nudge_time", 0)
        val followCount = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getInteger("key_find_friends_follow_count")
        // Suggest finding friends once a day has passed since the last nudge and at least three players were followed
        if (System.currentTimeMillis() > lastNudgeTime + 24 * 60 * 60 * 1000 && followCount >= 3) {
            // Example: with no stored time and a follow count of 3, the 86,400,000 ms window has
            // passed and the count meets the threshold, so the dialog opens after 700 ms.
            Handler().postDelayed({
                val fragment = FindFriendsDialogKt.newInstance("REACTION_LIST")
                fragment.show(childFragmentManager, fragment.tag)
            }, 700)

        } else if (Utils.isNotificationNudge(activity)) {
            // Reached only when the find-friends condition fails and Utils.isNotificationNudge
            // allows it.
            showNotificationNudge(playerName)
        }

    }

    /**
     * The positive button opens notification settings; the negative button stores the current time
     * under key_last_notification_dialog_nudge_time.
     */
    fun showNotificationNudge(playerName: String) {
        val listener = View.OnClickListener { v ->
            val intent = Intent()
            when (v.id) {
                R.id.btnPositive //btn ok
                -> Utils.startNotiSettingsScreen(activity)

                R.id.btnNegative //not now
                -> PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).putLong("key_last_notification_dialog_nudge_time", System.currentTimeMillis())
                else -> {
                }
            }
        }
        // The message names the player who was just followed.
        Utils.ShowPermissionAlertCustom(activity, com.norvirex.norvirex.R.drawable.ic_notification_nudge, getString(com.norvirex.norvirex.R.string.get_notified), getString(com.norvirex.norvirex.R.string.notification_nudge_msg_follow_player, playerName), getString(com.norvirex.norvirex.R.string.sure), getString(com.norvirex.norvirex.R.string.not_now), listener)
    }
}
