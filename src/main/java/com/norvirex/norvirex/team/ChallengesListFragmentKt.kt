/*
 * Shows a team's arranged-match challenges in a paged, swipe-to-refresh list with two modes set by
 * setFilterType: challenges the team sent, or challenges it received. loadChallenges fetches a
 * page from the arranged-match history API. It then builds the adapter, replaces the rows or
 * appends to them, while loaded, isRequesting and lastResponse decide whether more paging or a
 * refresh may start. Row buttons act on each challenge's status: CALL dials the opponent, SEND can
 * be cancelled, and ACCEPT can be rejected or opened on the team profile. An OK result from that
 * profile leads to a confirm dialog and then to acceptChallengeRequest. Accept, cancel and reject
 * responses edit the adapter rows in place and then re-check the empty view.
 */
package com.norvirex.norvirex.team

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ChallengesKt
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own swipe-refresh listener and load-more listener. The empty-state button casts the
 * host activity to ArrangeMatchActivityKt, so the fragment must be hosted there.
 */
class ChallengesListFragmentKt : Fragment(), SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Built on the first non-empty history response and kept afterwards. It stays null until then,
     * so the row actions that reach it with !! depend on a list having been shown.
     */
    internal var challengesAdapterKt: ChallengesAdapterKt? = null
    /**
     * True once the latest history request has finished with data or an error. onLoadMoreRequested
     * pages only while it is set, and loadChallenges shows the full-screen spinner only while it
     * is not.
     */
    private var loaded = false
    /**
     * Last successful history response. Its page info supplies nextPage and datetime for the next
     * request and shows when paging has ended.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * Set while a history request is in flight, so onRefresh and onLoadMoreRequested don't start a
     * second one.
     */
    private var isRequesting = false
    var isRefresh = false
    val QUIZ_POLL = 7
    /**
     * List handed to the adapter when it is first built. The error and refill paths check its size
     * to decide whether an error or empty message replaces the list.
     */
    internal var dataSet: ArrayList<ChallengesKt> = arrayListOf()

    // true - Your Challenges, false - Challenges For You
    private var isYourChallenges = true
    private var statusText: String = ""

    /** The received challenge whose team profile is open (answered in onActivityResult). */
    private var answeringPosition = -1
    /**
     * Request code for opening TeamDetailProfileActivity from a row; onActivityResult acts only on
     * results that carry it.
     */
    private val challengeRequestCode = 9

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated layout must contain rvMatches, swipeLayout, progressBar and the viewEmpty
        // block with ivImage, tvTitle, tvDetail and btnAction, because the other methods look
        // these up by id.
        return inflater.inflate(R.layout.fragment_matches_live, container, false)
    }


    /**
     * Shows the accepted challenge dialog with the opponent's contact details.
     * @param json - accepted challenge data
     */

    fun challengeAcceptedDialog(json: JSONObject) {
        // Reuses the send-challenge dialog layout as a contact card: tvMobile and tvNote are
        // hidden, and the grid with the opponent's name, number and logo is shown.
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity(), R.style.DialogStyle)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_send_challenge, null)

        builder.setView(view)
        val dialog: AlertDialog = builder.create()

        // The transparent window lets the layout draw its own background. Because the dialog is
        // not cancelable, only Call, Later or the close button dismiss it.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)

        // With no signed-in user the dialog is built but never shown.
        if (NorviRex.getApp().currentUser != null) {
            val tvTitle = view.findViewById(R.id.tvTitle) as TextView
            val tvMsg = view.findViewById(R.id.tvMsg) as TextView
            val tvNote = view.findViewById(R.id.tvNote) as TextView
            val tvMobile = view.findViewById(R.id.tvMobile) as TextView
            val tvNumber = view.findViewById(R.id.tvNumber) as TextView
            val tvPlayerName = view.findViewById(R.id.tvPlayerName) as TextView
            val imgPlayer = view.findViewById(R.id.imgPlayer) as CircleImageView
            val linearLayoutGrid = view.findViewById(R.id.linearLayoutGrid) as LinearLayout

            val btnPositive = view.findViewById(R.id.btnPositive) as com.norvirex.android.view.Button
            val btnNegative = view.findViewById(R.id.btnNegative) as com.norvirex.android.view.Button

            tvTitle.text = getString(R.string.alert_title_accepted)
            // The statement is rendered as HTML, and the scrolling movement method set below lets
            // a long statement scroll inside the text view.
            tvMsg.text = Html.fromHtml(json.optString("statement"))
            tvMobile.visibility = View.GONE
            linearLayoutGrid.visibility = View.VISIBLE
            btnPositive.text = getString(R.string.call)
            btnNegative.text = getString(R.string.btn_later)
            btnNegative.visibility = View.VISIBLE
            tvNote.visibility = View.GONE
            tvMsg.movementMethod = ScrollingMovementMethod()
            tvPlayerName.text = json.optString("player_name")
            // Joins code and number with a space, e.g. country_code "+44" and mobile "7000" give
            // "+44 7000". The dial intent below uses mobile alone.
            tvNumber.text = "${json.optString("country_code")} ${json.optString("mobile")}"

            // The logo is requested only when the key holds a non-empty string; otherwise
            // imgPlayer keeps whatever the layout gives it.
            if (!Utils.isEmptyString(json.optString("logo"))) {
                Utils.setImageFromUrl(
                    context,
                    json.optString("logo"),
                    imgPlayer,
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "s",
                    "user_profile/"
                )
            }

            btnPositive.setOnClickListener {
                dialog.dismiss()
                try {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call. A device with no dialer throws here, and the catch shows an error
                    // bar if the fragment still has an activity.
                    val intentCall = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + json.optString("mobile")))
                    intentCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intentCall)

                } catch (e: Exception) {
                    e.printStackTrace()
                    if (activity != null) {
                        CommonUtilsKt.showBottomErrorBar(requireActivity(), getString(R.string.error_device_not_supported))
                    }
                }
            }

            btnNegative.setOnClickListener {
                dialog.dismiss()
            }

            val btnClose = view.findViewById(R.id.btnClose) as ImageButton
            btnClose.setOnClickListener {
                dialog.dismiss()
            }

            dialog.show()
        }

    }


    /**
     * Passing true shows the empty-state block with the given message and a find-a-team button;
     * passing false hides it. Returns at once when the fragment isn't attached. The layout-param
     * cast requires viewEmpty to sit in a RelativeLayout, and any failure is caught and printed.
     */
    fun emptyViewVisibility(status: Boolean, message: String) {
        try {
            if (!isAdded) {
                return
            }
            val params =
                requireView().findViewById<View>(R.id.viewEmpty).layoutParams as RelativeLayout.LayoutParams
            // Re-centres the block with zero margins on every call, before visibility is decided.
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            params.setMargins(0, 0, 0, 0)
            requireView().findViewById<View>(R.id.viewEmpty).layoutParams = params

            if (!status) {
                requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            } else {
                requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(R.drawable.arrange_a_match_blank_state_icon)
                requireView().findViewById<TextView>(R.id.tvTitle).text = message
                requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
                // The click handler for this button is set in onViewCreated and moves the host
                // pager to its first page.
                requireView().findViewById<Button>(R.id.btnAction).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btnAction).text =
                    getString(R.string.find_a_team)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Arrange Match - Challenge now (Accept challenge from team ) API call
     */
    private fun acceptChallengeRequest(position: Int) {
        // position indexes the adapter's rows, and rows with arrangeMatchId -1 are skipped without
        // a request. The callback reuses the same position, so the rows must not shift while the
        // call is in flight.
        if (challengesAdapterKt != null && (challengesAdapterKt?.data?.get(position) as ChallengesKt )?.arrangeMatchId!! != -1) {
            // The callback hides this progress dialog first, on both the error and success paths.
            val progressDialog = Utils.showProgress(activity, true)
            ApiCallManager.enqueue("acceptChallenge", NorviRex.apiClient.acceptChallenge(
                Utils.udid(activity),
                NorviRex.getApp().currentUser!!.accessToken,
                (challengesAdapterKt?.data?.get(position) as ChallengesKt )?.arrangeMatchId!!
            ), object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    Utils.hideProgress(progressDialog)
                    if (errorResponse != null) {
                        Logger.d("acceptChallenge err $errorResponse")
                        if (activity != null) {
                            CommonUtilsKt.showBottomErrorBar(requireActivity(), errorResponse.getMessage())
                        }
                    } else {
                        // The success payload arrives as a Gson JsonObject and is reparsed into
                        // org.json. This lets optInt and optString fall back to 0 and "" for
                        // missing keys.
                        val jsonObject = baseResponse!!.data as JsonObject
                        Logger.d("acceptChallenge $jsonObject")
                        try {
                            val data = JSONObject(jsonObject.toString())
                            // is_expired 1 means the challenge can no longer be answered: a server
                            // warning is shown, the row is dropped and the empty view is
                            // re-checked. Any other value, including a missing key (0), counts as
                            // accepted.
                            if (data.optInt("is_expired") == 1) {
                                if (activity != null) {
                                    CommonUtilsKt.showBottomWarningBar(requireActivity(), data.optString("message"))
                                }
                                challengesAdapterKt!!.data.removeAt(position)
                                challengesAdapterKt!!.notifyDataSetChanged()
                                updateEmptyView()
                            } else {
                                // After showing the opponent's contact card, the row's status
                                // becomes CALL. Its accept button then dials instead of opening
                                // the profile, and onActivityResult no longer offers it.
                                challengeAcceptedDialog(data)

                                val challenges = challengesAdapterKt?.data?.get(position) as ChallengesKt
                                challenges.status = "CALL"
                                challengesAdapterKt!!.notifyItemChanged(position)


                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        }
    }

    /**
     * Arrange Match - Cancel sent challenge (Cancel Request) API call
     */
    private fun cancelChallengeRequest(position: Int) {
        // Same guard and callback shape as acceptChallengeRequest. Here, though, every successful
        // response shows the server message as a success bar and removes the row at position.
        if (challengesAdapterKt != null && challengesAdapterKt?.data?.get(position)?.arrangeMatchId!! != -1) {
            val progressDialog = Utils.showProgress(activity, true)
            ApiCallManager.enqueue("cancelChallenge", NorviRex.apiClient.cancelChallenge(
                Utils.udid(activity),
                NorviRex.getApp().currentUser!!.accessToken,
                challengesAdapterKt?.data?.get(position)?.arrangeMatchId!!
            ), object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    Utils.hideProgress(progressDialog)
                    if (errorResponse != null) {
                        Logger.d("cancelChallenge err $errorResponse")
                        if (activity != null) {
                            CommonUtilsKt.showBottomErrorBar(requireActivity(), errorResponse.getMessage())
                        }
                    } else {
                        val jsonObject = baseResponse!!.data as JsonObject
                        Logger.d("cancelChallenge $jsonObject")
                        try {
                            val data = JSONObject(jsonObject.toString())
                            if (activity != null) {
                                CommonUtilsKt.showBottomSuccessBar(requireActivity(), "", data.optString("message"))
                            }
                            challengesAdapterKt!!.data.removeAt(position)
                            challengesAdapterKt!!.notifyDataSetChanged()
                            // If this was the last row, updateEmptyView shows the message for the
                            // current mode.
                            updateEmptyView()

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        }
    }

    /**
     * Pages only when no request is running, the last one has finished and its response reports a
     * next page. For example, page info with nextPage 3 and datetime T leads to loadChallenges(3,
     * T, false), which appends. Otherwise, after 1.5 s the footer is ended if a load has finished.
     * If a request is still running, its own callback settles the footer.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!isRequesting && loaded && lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {
            loadChallenges(lastResponse!!.page.nextPage, lastResponse!!.page.datetime, false)
        } else {
            Handler().postDelayed({
                if (loaded) {
                    challengesAdapterKt!!.loadMoreEnd(true)
                }
            }, 1500)
        }
    }

    /**
     * Called after a row is removed. It picks the same mode-specific message that loadChallenges
     * uses for an empty forced reload.
     */
    private fun updateEmptyView() {
        if (challengesAdapterKt!!.data.size == 0) {
            val msg = if (isYourChallenges) R.string.error_msg_your_challenges else R.string.error_msg_challenge_for_you
            emptyViewVisibility(true, getString(msg))
        } else
            emptyViewVisibility(false, "")
    }


    /**
     * Get team arranged match list
     */
    private fun loadChallenges(page: Long?, datetime: Long?, forceLoad: Boolean) {
        // page and datetime are null for the first page. forceLoad true replaces the current rows
        // with the response, and false appends to them.
        if (!loaded) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }
        // This is cleared before the request and set again once a page is parsed or an error
        // arrives. Until then onLoadMoreRequested refuses to page, and the spinner check above sees
        // later calls as reloads.
        loaded = false
        isRequesting = true
        // The mode decides which list type is sent to the server: challenges sent by the team or
        // challenges received by it.
        val caller = NorviRex.apiClient.getArrangeMatchHistory(
            Utils.udid(activity), NorviRex.getApp().accessToken,
            if (isYourChallenges) "YOUR_CHALLENGES" else "CHALLENGES_FOR_YOU",
            page, datetime
        )

        // Tagged getArrangeMatchHistory so that onStop can cancel it by that tag.
        ApiCallManager.enqueue("getArrangeMatchHistory", caller, object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // The view may already be gone when the response arrives, so hiding the spinners
                // is wrapped to keep that from aborting the handler.
                try {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing =
                        false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // On error the load is marked finished and the load-more footer is ended. Rows
                // already on screen stay, and only an empty list is replaced by the server's error
                // message.
                if (errorResponse != null) {
                    loaded = true
                    isRequesting = false
                    if (challengesAdapterKt != null) {
                        challengesAdapterKt!!.loadMoreEnd(true)
                    }
                    if (dataSet.size > 0) {
                        return
                    }
                    emptyViewVisibility(true, errorResponse.message)
                } else {
                    // Stored before parsing, so the paging state follows the newest response.
                    lastResponse = baseResponse
                    Logger.d("getArrangeMatchHistory $baseResponse")
                    try {
                        val matches = baseResponse!!.jsonArray
                        // Each array element becomes one ChallengesKt. A JSON error in any element
                        // abandons the whole page and goes to the catch below.
                        if (matches != null && matches.length() > 0) {
                            val list = ArrayList<ChallengesKt>()
                            for (i in 0 until matches.length()) {
                                val jsonObject = matches.getJSONObject(i)
                                list.add(ChallengesKt(jsonObject))
                            }
                            // First non-empty page: the adapter is built over dataSet, attached to
                            // rvMatches and given this fragment as load-more listener. A response
                            // with no page info ends paging at once.
                            if (challengesAdapterKt == null) {
                                dataSet.addAll(list)
                                challengesAdapterKt = ChallengesAdapterKt(requireActivity(), dataSet)
                                challengesAdapterKt!!.setEnableLoadMore(true)
                                requireView().findViewById<RecyclerView>(R.id.rvMatches)
                                    .adapter = challengesAdapterKt
                                challengesAdapterKt!!.setOnLoadMoreListener(this@ChallengesListFragmentKt, requireView().findViewById(R.id.rvMatches))
                                if (lastResponse != null && !lastResponse!!.hasPage()) {
                                    challengesAdapterKt!!.loadMoreEnd(true)
                                }
                            } else {
                                // forceLoad replaces every row with the new page and re-enables
                                // load-more, which an earlier last page may have ended. Otherwise
                                // the page is appended and the footer is freed for the next
                                // request.
                                if (forceLoad) {
                                    challengesAdapterKt!!.data.clear()
                                    dataSet.clear()
                                    dataSet.addAll(list)
                                    challengesAdapterKt!!.setNewData(list)
                                    challengesAdapterKt!!.setEnableLoadMore(true)
                                } else {
                                    challengesAdapterKt!!.addData(list)
                                    challengesAdapterKt!!.loadMoreComplete()
                                }
                                // nextPage 0 marks the last page, so the footer switches to its
                                // end state.
                                if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                                    challengesAdapterKt!!.loadMoreEnd(true)
                                }
                            }
                            // A non-empty response that still leaves dataSet empty shows the
                            // book-ground message, not the mode message.
                            if (dataSet.size == 0) {
                                emptyViewVisibility(true, getString(R.string.error_book_ground))
                            } else {
                                emptyViewVisibility(false, "")
                            }
                        } else if (forceLoad) {
                            dataSet.clear()
                            if (challengesAdapterKt != null) {
                                challengesAdapterKt!!.data.clear()
                                challengesAdapterKt!!.notifyDataSetChanged()
                            }
                            val msg = if (isYourChallenges) R.string.error_msg_your_challenges else R.string.error_msg_challenge_for_you
                            emptyViewVisibility(true, getString(msg))
                        }
                        // Paging and refreshing are unblocked here, once the rows have been
                        // updated.
                        loaded = true
                        isRequesting = false
                        if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                            challengesAdapterKt!!.loadMoreEnd(true)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }

    /**
     * Ignored while a request runs. The swipe indicator then stays until that request's callback
     * clears it.
     */
    override fun onRefresh() {
        if (!isRequesting)
            loadChallenges(null, null, true)
    }

    /**
     * Only the history request is cancelled when the fragment stops. The accept, cancel and reject
     * calls use other tags and are not cancelled here.
     */
    override fun onStop() {
        super.onStop()
        ApiCallManager.cancelCall("getArrangeMatchHistory")
    }

    /**
     * Sets up the list and its controls but does not fetch. Within this class the first load comes
     * from setFilterType.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.rvMatches)
            .setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.background_color_old))
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
            .setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
            .setColorSchemeResources(
                R.color.colorPrimary,
                R.color.green_background_color,
                R.color.orange_dark,
                R.color.blue
            )
        requireView().findViewById<RecyclerView>(R.id.rvMatches).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Child-view clicks are routed by the clicked view's id and by the row's status, compared
        // ignoring case.
        requireView().findViewById<RecyclerView>(R.id.rvMatches)
            .addOnItemTouchListener(object : OnItemClickListener() {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    super.onItemChildClick(adapter, view, position)
                    // The adapter attached to rvMatches is the ChallengesAdapterKt built in
                    // loadChallenges, so its rows are cast to ChallengesKt.
                    val challenges = adapter!!.data[position] as ChallengesKt
                    if (view!!.id == R.id.btnAccept) {
                        // CALL rows, already accepted, dial the stored mobile. ACCEPT rows open
                        // the challenging team's profile and wait for a result.
                        if (challenges.status.equals("CALL", ignoreCase = true)) {
                            try {
                                val intentCall = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + challenges.mobile))
                                intentCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intentCall)

                            } catch (e: Exception) {
                                e.printStackTrace()
                                if (activity != null) {
                                    CommonUtilsKt.showBottomErrorBar(requireActivity(), getString(R.string.error_device_not_supported))
                                }
                            }

                        } else if (challenges.status.equals("ACCEPT", ignoreCase = true)) {
                            val intent =
                                Intent(requireActivity(), TeamDetailProfileActivity::class.java)
                            intent.putExtra("arrangeMatchId", challenges.arrangeMatchId)
                            intent.putExtra("teamId", challenges.teamId)
                            intent.putExtra("isArrangeMatch", true)
                            // Remembered as the position at tap time, so that onActivityResult
                            // knows which row to offer.
                            answeringPosition = position
                            startActivityForResult(intent, challengeRequestCode)

                        }
                    } else if (view.id == R.id.btnIgnore) {
                        // Ignore rejects a received ACCEPT row and cancels a sent SEND row; any
                        // other status does nothing.
                        if (challenges.status.equals("ACCEPT", ignoreCase = true)) {
                            showRejectDialog(position)

                        } else {
                            if (challenges.status.equals("SEND", ignoreCase = true)) {
                                showCancelDialog(position)
                            }
                        }
                    } else if (view.id == R.id.tvMag) {
                        // tvMag opens the same profile whatever the row's status. onActivityResult
                        // then drops results for rows that are not ACCEPT.
                        val intent =
                            Intent(requireActivity(), TeamDetailProfileActivity::class.java)
                        intent.putExtra("arrangeMatchId", challenges.arrangeMatchId)
                        intent.putExtra("teamId", challenges.teamId)
                        intent.putExtra("isArrangeMatch", true)
                        answeringPosition = position
                        startActivityForResult(intent, challengeRequestCode)

                    }
                }

                // Taps on the row itself do nothing; only its child views act.
                override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View,
                    position: Int
                ) {
                }
            })

        // Empty-state button: moves the host pager to its first page and logs an analytics event
        // named for the current mode. A logging failure is caught, so the page switch still
        // stands.
        requireView().findViewById<Button>(R.id.btnAction).setOnClickListener {
            val pager = (activity as ArrangeMatchActivityKt).findViewById(R.id.pager) as ViewPager
            pager.currentItem = 0
            try {
                FirebaseHelper.getInstance(activity)
                    .logEvent(if (isYourChallenges) "find_team_sent" else "find_team_received")

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Switches the mode and reloads from page one with forceLoad. Without a network the mode
     * changes, but the previous mode's rows stay until a refresh.
     */
    fun setFilterType(isYourChallenges: Boolean) {
        this.isYourChallenges = isYourChallenges
        if (Utils.isNetworkAvailable(activity)) {
            loadChallenges(null, null, true)
        }
    }

    fun showSendAcceptChallengeDialog(
        isSendOrAccept: Boolean,
        title: String,
        message: SpannableString,
        position: Int
    ) {
        // isSendOrAccept true gives a single send button with the note shown; false gives Yes and
        // Not now. Either positive button calls acceptChallengeRequest with the same position.
        // Nothing is shown when no user is signed in.
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity(), R.style.DialogStyle)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_send_challenge, null)

        builder.setView(view)
        val dialog: AlertDialog = builder.create()

        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)

        val playerDetail = NorviRex.getApp().currentUser
        if (playerDetail != null) {
            val tvTitle = view.findViewById(R.id.tvTitle) as TextView
            val tvMsg = view.findViewById(R.id.tvMsg) as TextView
            val tvNote = view.findViewById(R.id.tvNote) as TextView
            val tvMobile = view.findViewById(R.id.tvMobile) as TextView

            val btnPositive = view.findViewById(R.id.btnPositive) as com.norvirex.android.view.Button
            val btnNegative = view.findViewById(R.id.btnNegative) as com.norvirex.android.view.Button

            tvTitle.text = title

            tvMsg.text = message
            // Shows the signed-in user's own country code and number, not the opponent's.
            tvMobile.text = playerDetail.countryCode + " " + playerDetail.mobile

            if (isSendOrAccept) {
                btnPositive.text = getString(R.string.btn_sure_send_challenge)
                btnNegative.visibility = View.GONE
                tvNote.visibility = View.VISIBLE
            } else {
                btnPositive.text = getString(R.string.btn_yes)
                btnNegative.text = getString(R.string.not_now)

                btnNegative.visibility = View.VISIBLE
                tvNote.visibility = View.GONE
            }

            tvMsg.movementMethod = ScrollingMovementMethod()

            btnPositive.setOnClickListener {
                dialog.dismiss()

                // call API
                acceptChallengeRequest(position)
            }

            btnNegative.setOnClickListener {
                dialog.dismiss()
            }

            val btnClose = view.findViewById(R.id.btnClose) as ImageButton
            btnClose.setOnClickListener {
                dialog.dismiss()
            }

            dialog.show()
        }
    }

    /**
     * Arrange Match - Reject received challenge API call
     */
    private fun rejectChallengeRequest(position: Int) {
        // Same guard and flow as cancelChallengeRequest, but it calls the rejectChallenge endpoint
        // under its own tag.
        if (challengesAdapterKt != null && challengesAdapterKt?.data?.get(position)?.arrangeMatchId!! != -1) {
            val progressDialog = Utils.showProgress(activity, true)
            ApiCallManager.enqueue("rejectChallenge", NorviRex.apiClient.rejectChallenge(
                Utils.udid(activity),
                NorviRex.getApp().currentUser!!.accessToken,
                challengesAdapterKt?.data?.get(position)?.arrangeMatchId!!
            ), object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    Utils.hideProgress(progressDialog)
                    if (errorResponse != null) {
                        Logger.d("rejectChallenge err $errorResponse")
                        if (activity != null) {
                            CommonUtilsKt.showBottomErrorBar(requireActivity(), errorResponse.getMessage())
                        }
                    } else {
                        val jsonObject = baseResponse!!.data as JsonObject
                        Logger.d("rejectChallenge $jsonObject")
                        try {
                            val data = JSONObject(jsonObject.toString())
                            if (activity != null) {
                                CommonUtilsKt.showBottomSuccessBar(requireActivity(), "", data.optString("message"))
                            }
                            challengesAdapterKt!!.data.removeAt(position)
                            challengesAdapterKt!!.notifyDataSetChanged()
                            updateEmptyView()

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        }
    }

    private fun showCancelDialog(position: Int) {
        // Only a click whose view id is btnAction sends the cancel request; other clicks do
        // nothing here.
        val listener = View.OnClickListener { view ->
            run {
                if (view.id == R.id.btnAction) {
                    cancelChallengeRequest(position)
                }
            }
        }
        // The team name fills the confirmation text.
        val challenges = challengesAdapterKt!!.data[position] as ChallengesKt
        Utils.showAlertNew(
            activity, getString(R.string.cancel_challenge),
            getString(R.string.cancel_challenge_msg, challenges.teamName),
            "", false, 3, getString(R.string.yes_i_am_sure),
            getString(R.string.btn_cancel), listener, false
        )
    }

    private fun showRejectDialog(position: Int) {
        // Same pattern as showCancelDialog: only btnAction sends the reject request.
        val rejectAlertListener = View.OnClickListener { view ->
            run {
                if (view.id == R.id.btnAction) {
                    rejectChallengeRequest(position)
                }
            }
        }
        val challenges = challengesAdapterKt!!.data[position] as ChallengesKt
        // The team name gets a possessive suffix before formatting, e.g. "Tigers" becomes
        // "Tigers's".
        Utils.showAlertNew(
            activity, getString(R.string.reject_challenge_msg),
            getString(R.string.reject_challenge_msg, challenges.teamName + "\'s"),
            "", false, 3, getString(R.string.yes_i_am_sure),
            getString(R.string.btn_cancel), rejectAlertListener, false
        )
    }

    /** Challenge on the challenging team's profile: confirm sending the answer to that challenge. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on an OK result for this request code, with answeringPosition still inside the
        // current rows.
        if (requestCode == challengeRequestCode && resultCode == Activity.RESULT_OK && answeringPosition >= 0
            && challengesAdapterKt != null && answeringPosition < challengesAdapterKt!!.data.size) {
            val challenges = challengesAdapterKt!!.data[answeringPosition] as ChallengesKt
            // A row whose status has moved on from ACCEPT, e.g. to CALL after
            // acceptChallengeRequest, gets no dialog.
            if (!challenges.status.equals("ACCEPT", ignoreCase = true)) return
            showSendAcceptChallengeDialog(true, getString(R.string.challenge_match),
                SpannableString(getString(R.string.challenge_request_msg, challenges.teamName)), answeringPosition)
        }
    }
}
