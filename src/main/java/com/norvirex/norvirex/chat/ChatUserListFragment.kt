/*
 * Shows the signed-in user's chat list in a paged, pull-to-refresh RecyclerView. The list holds
 * either conversations or chat requests, depending on the chatType given to setData. setData,
 * onRefresh, onLoadMoreRequested and onActivityResult all send their work to loadChatConversations
 * or loadChatRequests. Those methods fetch 15 items per page, parse them into chatConversations,
 * and build or update ChatUserListAdapter. The paging state in isLoading, loaded and lastResponse
 * is shared by both loaders. Row gestures delete a conversation, unblock a user or open a chat,
 * and the empty view's button starts a player search that leads into ChatActivity.
 */
package com.norvirex.norvirex.chat

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.chat.adapter.ChatUserListAdapter
import com.norvirex.norvirex.chat.model.ChatUserMessage
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.search.SearchActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_chat_user_list.*
import kotlin.jvm.JvmStatic
import org.json.JSONException

/**
 * The adapter's load-more callback and the swipe-to-refresh callback are both delivered to this
 * fragment, which is registered for them in the loaders and in onViewCreated.
 */
class ChatUserListFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set to true after the first successful parse; onLoadMoreRequested does nothing until this is
     * true, so paging cannot start before page one has arrived.
     */
    private var loaded: Boolean = false
    /**
     * The most recent successful response, stored before parsing; its page info (hasPage,
     * nextPage, datetime) is the only source for the next load-more request.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * True from the moment a request is enqueued until its callback runs; refresh and load-more
     * both check it so that two list requests never overlap.
     */
    private var isLoading = false
    /**
     * Filled in onViewCreated from the current user.
     */
    var userId = 0
    private var chatAdapter: ChatUserListAdapter? = null
    /**
     * Request codes that onActivityResult uses to tell a returning ChatActivity (3) from a
     * returning SearchActivity (1).
     */
    private val chatRequestCode = 3
    private val searchRequestCode = 1
    /**
     * "conversation" selects the conversation endpoints; any other value selects the chat-request
     * endpoints in every branch below.
     */
    var chatType: String = ""
    /**
     * Handed directly to the adapter when it is built and indexed by row position in every click
     * handler, so it must stay in step with the rows on screen.
     */
    var chatConversations = arrayListOf<ChatUserMessage>()

    companion object {
        @JvmStatic
        fun newInstance() = ChatUserListFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Opens SearchActivity limited to players in the user's own network, with the add options
     * turned off; the pick comes back to onActivityResult under searchRequestCode.
     */
    private fun onSendMessageClick(view: View) {
        val intentSearch = Intent(activity, SearchActivity::class.java)
        intentSearch.putExtra("extra_search_type", "player")
        intentSearch.putExtra("hasAddOption", false)
        intentSearch.putExtra("isAddScorer", false)
        intentSearch.putExtra("extra_only_my_network", true)
        startActivityForResult(intentSearch, searchRequestCode)
        Utils.activityChangeAnimationSlide(activity, true)
        // Analytics logging is wrapped so that a failure there cannot stop the search from
        // opening.
        try {
            FirebaseHelper.getInstance(activity).logEvent("send_msg_click")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; a cancelled search or chat leaves the list untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == searchRequestCode) {
                if (data!!.hasExtra("Selected Player")) {
                    val player = data.extras!!.getParcelable<Player>("Selected Player")
                    player?.let {
                        // Picking your own player id shows an error bar instead of opening a chat
                        // with yourself.
                        if (it.pkPlayerId == NorviRex.getApp().currentUser.userId) {
                            CommonUtilsKt.showBottomErrorBar(activity, getString(R.string.error_chat_with_yourself))
                        } else {
                            val intent = Intent(activity, ChatActivity::class.java)
                            intent.putExtra("playerId", it.pkPlayerId)
                            intent.putExtra("isFromSource", "chat_list")
                            // Started with chatRequestCode so that returning from the chat reloads
                            // the list below.
                            startActivityForResult(intent, chatRequestCode)
                            try {
                                FirebaseHelper.getInstance(activity).logEvent("select_player", "userid", it.pkPlayerId.toString())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } else if (requestCode == chatRequestCode) {
                // Returning from a chat reloads page one of the current list type with the refresh
                // flag set, which means no blocking progress dialog for conversations.
                if (chatType == "conversation") {
                    loadChatConversations(null, null, true)
                } else {
                    loadChatRequests(null, null, true)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chat_user_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        userId = NorviRex.getApp().currentUser.userId
        recyclerView.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white))
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Removing the item animator turns off change and remove animations for the list rows.
        recyclerView.itemAnimator = null

        // One touch listener handles long press, tap and child-view clicks; each of them reads
        // chatConversations at the adapter position it receives.
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemLongClick(adapter, view, position)

                // Deletion runs only when the dialog's action button (btnAction) is pressed;
                // cancel does nothing.
                Utils.showAlertNew(activity, getString(R.string.delete_conversation), getString(R.string.alert_msg_delete_conversation), "", true, 1, getString(R.string.btn_delete), getString(R.string.btn_cancel), View.OnClickListener {
                    if (it.id == R.id.btnAction) {
                        deleteConversationForUser(chatConversations[position].conversationId, position)
                    }
                }, false)
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Guards against taps that arrive while the list is empty, for example right after
                // emptyViewVisibility has cleared it.
                if (chatConversations.size > 0) {
                    val intent = Intent(activity, ChatActivity::class.java)
                    // The whole ChatUserMessage is passed as the extra, rather than only a player
                    // id as in the search path.
                    intent.putExtra("extra_player", chatConversations[position])
                    intent.putExtra("isFromSource", "chat_list")
                    startActivityForResult(intent, chatRequestCode)
                }
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                // The avatar opens a mini profile by playerId; the unblock label asks for
                // confirmation before calling unBlockUserForChat.
                if (view != null && view.id == R.id.ivUserIcon) {
                    Utils.openMiniProfile((activity as AppCompatActivity?)!!, chatConversations[position].playerId!!, null, null)
                } else if (view != null && view.id == R.id.tvUnblock) {
                    Utils.showAlertNew(activity, getString(R.string.unblock_user), getString(R.string.alert_msg_unblock_chat), "", true, 1, getString(R.string.btn_unblock), getString(R.string.btn_cancel), View.OnClickListener {
                        if (it.id == R.id.btnAction) {
                            unBlockUserForChat(chatConversations[position].playerId!!, position)
                        }
                    }, false)
                }
            }
        })

        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Stores the list type and loads page one. The refresh flag is true only when an adapter
     * already exists. Example: on the first call for "conversation", chatAdapter is null, so
     * mIsRefresh is false and nextPage is null, and a progress dialog is shown.
     */
    fun setData(type: String) {
        chatType = type
        val chatApi = chatType == "conversation"
        if (chatApi) {
            loadChatConversations(null, null, chatAdapter != null)
        } else {
            loadChatRequests(null, null, chatAdapter != null)
        }
    }

    /**
     * Loads the next page only when idle, after the first page, and when lastResponse reports a
     * next page; it passes that page's nextPage and datetime along. In every other case it falls
     * through to the delayed endLoadMore.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!isLoading && loaded) {
            if (lastResponse != null && lastResponse!!.hasPage() && lastResponse?.page?.hasNextPage()!!) {
                val page = lastResponse?.page?.nextPage
                val datetime = lastResponse?.page?.datetime
                if (chatType == "conversation") {
                    loadChatConversations(page, datetime, false)
                } else {
                    loadChatRequests(page, datetime, false)
                }
                return
            }
        }

        // Closes the load-more footer after 1.5 seconds instead of at once; the Handler is bound
        // to the calling thread's looper.
        Handler().postDelayed(
            {
                endLoadMore()
            }, 1500)
    }

    /**
     * The footer is marked finished only after at least one page has loaded and a response is
     * stored.
     */
    private fun endLoadMore() {
        if (loaded && lastResponse != null)
            chatAdapter?.loadMoreEnd(true)
    }

    override fun onRefresh() {
        // Pulls made while a request is in flight are ignored; the spinner is cleared later by
        // that request's callback.
        if (!isLoading) {
            if (chatType == "conversation") {
                loadChatConversations(null, null, true)
            } else {
                loadChatRequests(null, null, true)
            }
        }
    }

    /**
     * load chat result
     */
    fun loadChatConversations(nextPage: Long?, datetime: Long?, mIsRefresh: Boolean) {
        isLoading = true

        var progressDialog: Dialog? = null
        // A blocking progress dialog appears only for a first-page load that is not a refresh;
        // paging and pull-to-refresh rely on their own indicators.
        if (!mIsRefresh && nextPage == null)
            progressDialog = Utils.showProgress(activity, true)

        // Both nextPage and datetime are null for page one; the page size is fixed at 15.
        ApiCallManager.enqueue("get_user_chat_list",
                NorviRex.apiClient.getPlayerChatConversationMessages(Utils.udid(activity), NorviRex.getApp().accessToken, nextPage, datetime, 15), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // isLoading and the dialog are reset before the isAdded check so they are cleared
                // even if the fragment has been detached; views are touched only after that check.
                isLoading = false
                Utils.hideProgress(progressDialog)
                if(!isAdded)
                {
                    return
                }
                refreshLayout.isRefreshing = false
                if (err != null) {
                    Logger.d("err $err")

                    // On error the load-more footer is ended so that it does not keep asking for
                    // more pages.
                    chatAdapter?.loadMoreEnd(true)
                    // When rows are already shown and only a later page failed, the list stays as
                    // it is; in all other cases the empty view shows the server's error message.
                    if (chatConversations.size > 0 && nextPage != null) {

                    } else {
                        emptyViewVisibility(true, err.message)
                    }
                    return
                }

                try {
                    lastResponse = response
                    val jsonArray = response!!.jsonArray
                    emptyViewVisibility(false, "")
                    // When jsonArray is null nothing else changes, and loaded keeps its previous
                    // value.
                    if (jsonArray != null) {
                        Logger.d("JSON DATA CHAT $jsonArray")

                        val mChatResultList = arrayListOf<ChatUserMessage>()

                        val gson = Gson()
                        // Each JSON object is turned back into a string and parsed with Gson into
                        // a ChatUserMessage.
                        for (loop in 0 until jsonArray.length()) {
                            mChatResultList.add(gson.fromJson(jsonArray.getJSONObject(loop).toString(), ChatUserMessage::class.java))
                        }

                        // A first-page load (nextPage null) empties the list and drops the
                        // adapter, so the block below always builds a fresh adapter for page one.
                        if (nextPage == null) {
                            chatConversations.clear()
                            chatAdapter = null
                        }

                        // A new adapter wraps chatConversations and registers this fragment for
                        // load-more; when the response carries no page info, load-more is ended at
                        // once.
                        if (chatAdapter == null) {
                            chatConversations.addAll(mChatResultList)
                            chatAdapter = ChatUserListAdapter(R.layout.raw_chat_user, chatConversations)

                            recyclerView.adapter = chatAdapter
                            chatAdapter?.setEnableLoadMore(true)
                            chatAdapter?.setOnLoadMoreListener(this@ChatUserListFragment, recyclerView)
                            if (lastResponse != null && !(lastResponse!!.hasPage()))
                                chatAdapter?.loadMoreEnd(true)
                        } else {
                            if (mIsRefresh) {
                                chatAdapter?.data?.clear()
                                chatConversations.clear()
                                chatConversations.addAll(mChatResultList)
                                chatAdapter?.setNewData(mChatResultList)
                                chatAdapter?.setEnableLoadMore(true)
                            } else {
                                chatAdapter?.addData(mChatResultList)
                                chatAdapter!!.loadMoreComplete()
                                if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page!!.nextPage == 0L)
                                    chatAdapter?.removeAllHeaderView()
                            }
                        }
                        loaded = true
                        // An empty list after parsing switches to the empty view with the no-data
                        // text; that call also drops the adapter again.
                        if (chatConversations.size == 0)
                            emptyViewVisibility(true, getString(R.string.no_data))
                        isLoading = false
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * With visible false, only the empty view is hidden. With visible true, the rows are cleared,
     * the adapter is told the data changed and is then dropped, so the next successful load builds
     * a new one. The empty view then shows the image, the message and a Send message button that
     * opens the player search.
     */
    fun emptyViewVisibility(visible: Boolean, msg: String) {
        if (!visible) {
            viewEmpty.visibility = View.GONE
        } else {
            chatConversations.clear()
            if(chatAdapter!=null)
            {
                chatAdapter?.notifyDataSetChanged()
                chatAdapter = null
            }
            viewEmpty.visibility = View.VISIBLE
            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.chat_blank_stat)
            tvTitle.text = msg
            tvDetail.visibility = View.GONE
            btnAction.visibility = View.VISIBLE
            btnAction.setText(R.string.send_message)
            btnAction.setOnClickListener { view ->
                onSendMessageClick(view)
            }
        }
    }

    /**
     * load chat requests
     */
    fun loadChatRequests(nextPage: Long?, datetime: Long?, mIsRefresh: Boolean) {
        // Works like loadChatConversations, except that it shows the progress dialog on every
        // call, hides the empty view before storing the response, and uses a different empty-list
        // text.
        isLoading = true

        val progressDialog = Utils.showProgress(activity, true)

        ApiCallManager.enqueue("get_user_chat_list",
                NorviRex.apiClient.getPlayerChatRequestMessages(Utils.udid(activity), NorviRex.getApp().accessToken, nextPage, datetime, 15), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                isLoading = false
                Utils.hideProgress(progressDialog)
                if(!isAdded)
                {
                    return
                }
                refreshLayout.isRefreshing = false
                if (err != null) {
                    Logger.d("err $err")

                    chatAdapter?.loadMoreEnd(true)
                    if (chatConversations.size > 0 && nextPage != null) {
                    } else {
                        emptyViewVisibility(true, err.message)
                    }
                    return
                }

                try {
                    emptyViewVisibility(false, "")
                    lastResponse = response
                    val jsonArray = response!!.jsonArray
                    if (jsonArray != null) {
                        Logger.d("JSON DATA CHAT $jsonArray")

                        val mChatResultList = arrayListOf<ChatUserMessage>()

                        val gson = Gson()
                        for (loop in 0 until jsonArray.length()) {
                            mChatResultList.add(gson.fromJson(jsonArray.getJSONObject(loop).toString(), ChatUserMessage::class.java))
                        }

                        if (nextPage == null) {
                            chatConversations.clear()
                            chatAdapter = null
                        }

                        if (chatAdapter == null) {
                            chatConversations.addAll(mChatResultList)
                            chatAdapter = ChatUserListAdapter(R.layout.raw_chat_user, chatConversations)

                            recyclerView.adapter = chatAdapter
                            chatAdapter?.setEnableLoadMore(true)
                            chatAdapter?.setOnLoadMoreListener(this@ChatUserListFragment, recyclerView)
                            if (lastResponse != null && !(lastResponse!!.hasPage()))
                                chatAdapter?.loadMoreEnd(true)
                        } else {
                            if (mIsRefresh) {
                                chatAdapter?.data?.clear()
                                chatConversations.clear()
                                chatConversations.addAll(mChatResultList)
                                chatAdapter?.setNewData(mChatResultList)
                                chatAdapter?.setEnableLoadMore(true)
                            } else {
                                chatAdapter?.addData(mChatResultList)
                                chatAdapter!!.loadMoreComplete()
                                if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page!!.nextPage == 0L)
                                    chatAdapter?.removeAllHeaderView()
                            }
                        }
                        loaded = true
                        if (chatConversations.size == 0)
                            emptyViewVisibility(true, getString(R.string.no_notification_data_found))
                        isLoading = false
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * unblock block user
     */
    fun unBlockUserForChat(playerID: Int, position: Int) {

        val progressDialog = Utils.showProgress(activity, true)

        // On success the row at the given position is marked unblocked (isBlock = 0) and only that
        // row is rebound; on error a bottom error bar shows the server message and the row is
        // unchanged.
        ApiCallManager.enqueue("left_team",
                NorviRex.apiClient.unBlockUser(Utils.udid(activity), NorviRex.getApp().accessToken, playerID),
                object : CallbackAdapter() {
                    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                        Utils.hideProgress(progressDialog)

                        if (err != null) {
                            Logger.d("err $err")

                            CommonUtilsKt.showBottomErrorBar(activity, err.message)
                            return
                        }

                        Logger.d("JSON " + (response!!.data as JsonObject))
                        try {
                            // The position is the one captured when the row was tapped, so it
                            // assumes the list has not changed while the request ran.
                            chatAdapter!!.data[position].isBlock = 0
                            chatAdapter!!.notifyItemChanged(position)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
    }

    /**
     * delete chat user for chat
     */
    fun deleteConversationForUser(conversationID: Long?, position: Int) {

        val progressDialog = Utils.showProgress(activity, true)

        ApiCallManager.enqueue("left_team",
                if (chatType == "conversation") NorviRex.apiClient.deletePlayerConversation(Utils.udid(activity), NorviRex.getApp().accessToken, conversationID!!) else NorviRex.apiClient.deletePlayerChatRequest(Utils.udid(activity), NorviRex.getApp().accessToken, conversationID!!),
                object : CallbackAdapter() {
                    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                        Utils.hideProgress(progressDialog)

                        if (err != null) {
                            Logger.d("err $err")

                            CommonUtilsKt.showBottomErrorBar(activity, err.message)
                            return
                        }

                        try {
                            Logger.d("JSON " + (response!!.data as JsonObject))
                            chatAdapter?.data?.removeAt(position)
                            chatAdapter?.notifyItemRemoved(position)

                            // When the last row has been deleted, page one is reloaded as a
                            // refresh; if the server then returns nothing, the empty view appears.
                            if (chatAdapter?.data?.size == 0) {
                                if (chatType == "conversation") {
                                    loadChatConversations(null, null, true)
                                } else {
                                    loadChatRequests(null, null, true)
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
    }
}
