/*
 * Shows a rating summary, the entries of comment_list in a separate header list, and a paged list
 * of reviews for one ecosystem entry. It also starts the write, reply, edit and delete flows for
 * those reviews. The host calls setAcademyRatingsData, which stores the ids and runs
 * loadRatingInformation. That call fills the header built by createHeaderView and, on a first
 * load, chains into loadReviews for page one. Later pages come from the adapter's load-more
 * callback through onLoadMoreRequested, which is gated by the shared flags canLoadMore and
 * loadingInProgress and by the paging data kept in lastResponse. WriteReviewFragment dialogs get
 * this fragment as their target, and the ReviewListener callbacks or a confirmed delete reload the
 * affected data.
 */
package com.norvirex.norvirex.booking

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ReviewListener
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.RatingReviewModel
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_reviews.view.*
import kotlinx.android.synthetic.main.raw_review_header.view.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call

/**
 * Implements RequestLoadMoreListener so the review adapter can ask for the next page. It
 * implements ReviewListener so a dialog that has this fragment as its target can report a saved
 * review or reply.
 */
class ReviewsFragmentKt : Fragment(), BaseQuickAdapter.RequestLoadMoreListener, ReviewListener {

    /**
     * Set only by setAcademyRatingsData. It is sent as the ecosystem id to every rating API call
     * and as "ecosystemId" to every dialog, whatever ecosystemType is.
     */
    private var academyId: Int = 0
    /**
     * False while a review page request is in flight and true after any response, including an
     * error. finishLoadMore closes paging only while this is true.
     */
    private var canLoadMore = false
    /**
     * The latest review page response. Its page data supplies the next page number and datetime,
     * and decides when paging ends.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * True from the start of loadReviews until its response arrives. It stops onLoadMoreRequested
     * from starting a second overlapping request.
     */
    private var loadingInProgress = false
    /**
     * Adapter of the main review list over reviewsList. onViewCreated creates it, and loadReviews
     * creates it only if it is still null.
     */
    var ratingReviewAdapterKt: RatingReviewAdapterKt? = null
    /**
     * Null whenever the last comment_list was empty, so the next non-empty result builds a fresh
     * adapter instead of notifying a dropped one.
     */
    var myRatingReviewAdapterKt: RatingReviewAdapterKt? = null
    /**
     * This field and the view fields below it stay null until createHeaderView inflates the header
     * and caches its children.
     */
    internal var headerView: View? = null
    internal var rvRatings: RecyclerView? = null
    internal var tvRatings: TextView? = null
    internal var tvTotalRating: TextView? = null
    internal var tvName: TextView? = null
    internal var tvDate: TextView? = null
    internal var tvComment: TextView? = null
    internal var ratingBar: AppCompatRatingBar? = null
    internal var ivEdit: SquaredImageView? = null
    internal var ratingBarMain: AppCompatRatingBar? = null
    internal var ivDelete: SquaredImageView? = null
    internal var imgPlayer: CircleImageView? = null
    internal var imgDivider: ImageView? = null
    internal var viewMyReview: LinearLayout? = null
    internal var rtlReply: RelativeLayout? = null
    internal var tvReplyName: TextView? = null
    internal var ivReplyDelete: SquaredImageView? = null
    internal var ivReplyEdit: SquaredImageView? = null
    internal var tvReplyComment: TextView? = null
    internal var tvReplyDate: TextView? = null
    internal var rvMyReviews: RecyclerView? = null
    /**
     * Progress dialog shared between loadRatingInformation and loadReviews, so the chained review
     * load can hide the dialog the rating load opened.
     */
    internal var dialog: Dialog? = null

    private var categoryName: String = ""
    private var ecosystemType: String = ""
    /**
     * Compared with the signed-in user's id. When they match, the user counts as the owner: the
     * write button is hidden and the owner empty state is shown.
     */
    private var createdById: Int? = 0

    /**
     * Rows of the rating breakdown. Each successful loadRatingInformation clears and refills them.
     */
    internal var ratingList: ArrayList<RatingReviewModel> = ArrayList()
    /**
     * This same list instance backs the main adapter when it is created, so adding to it before
     * creating the adapter fills the first page.
     */
    internal var reviewsList: ArrayList<RatingReviewModel> = ArrayList()
    /**
     * The own-review adapter keeps this same instance, which is why clearing and refilling it and
     * then calling notifyDataSetChanged is enough to update it.
     */
    internal var myReviewsList: ArrayList<RatingReviewModel> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_reviews, container, false)
    }

    /**
     * The adapter is built and given its header before it is attached. Load-more is wired only
     * after the adapter is attached to rvReviews, because setOnLoadMoreListener takes the
     * RecyclerView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().rvReviews.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        ratingReviewAdapterKt = RatingReviewAdapterKt(R.layout.raw_reviews, reviewsList)
        ratingReviewAdapterKt?.createdById = createdById
        // createHeaderView reads rvReviews.parent through requireView(), so it can only run once
        // the fragment's view exists.
        ratingReviewAdapterKt!!.addHeaderView(createHeaderView())
        ratingReviewAdapterKt!!.setEnableLoadMore(true)
        requireView().rvReviews.adapter = ratingReviewAdapterKt
        ratingReviewAdapterKt?.setOnLoadMoreListener(this, requireView().rvReviews)

        // If a response is already in memory and carries no page info (for example, the view is
        // recreated after loading), paging is closed at once so no footer appears.
        if (lastResponse != null && !lastResponse!!.hasPage()) {
            ratingReviewAdapterKt?.loadMoreEnd(true)
        }

        setupListeners()
    }

    /**
     * Guests get a login warning instead of the dialog.
     */
    private fun onWriteReviewClick(view: View) {
        if (!NorviRex.getApp().isGuestUser) {
            showWriteReviewDialog()
        } else {
            activity?.showBottomWarningBar(resources.getString(R.string.please_login_msg))
        }
    }

    /**
     * btnAction reads "share" only when emptyViewVisibility set it for the owner inside
     * TournamentOrganizersDetailsActivityKt. In every other case this button opens the same write
     * flow as btnWriteReview.
     */
    private fun onActionClick(view: View) {
        if (!NorviRex.getApp().isGuestUser) {
            if (requireView().btnAction.text.equals(getString(R.string.share)) && activity is TournamentOrganizersDetailsActivityKt) {
                (activity as TournamentOrganizersDetailsActivityKt).shareClicked()
            } else {
                showWriteReviewDialog()
            }
        } else {
            activity?.showBottomWarningBar(resources.getString(R.string.please_login_msg))
        }
    }

    private fun setupListeners() {
        requireView().btnWriteReview.setOnClickListener { view ->
            onWriteReviewClick(view)
        }
        requireView().btnAction.setOnClickListener { view ->
            onActionClick(view)
        }

        // Handles child-view clicks in the main review rows: reply, edit reply, delete reply and
        // view match. Plain row taps do nothing.
        requireView().rvReviews.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                val data = ratingReviewAdapterKt?.data
                // The position is used directly as an index into the adapter's data list.
                data!![position].let { model ->
                    if (view!!.id == R.id.tvReply) {
                        if (!NorviRex.getApp().isGuestUser) {
                            val dialogFragment: DialogFragment =
                                WriteReviewFragment.newInstance("")
                            val extras = Bundle()
                            extras.putInt("ecosystemId", academyId)
                            // -1 stands for a review without a ratingId.
                            extras.putInt("ratingId", model.ratingId ?: -1)
                            extras.putString("categoryName", categoryName)
                            extras.putString("ecosystemType", ecosystemType)
                            extras.putString("dialog_title", getString(R.string.title_reply))
                            extras.putBoolean("is_tournament_edit", false)
                            // A new reply sends is_reply true with is_tournament_edit false. The
                            // edit branch below sends both flags true and passes the existing
                            // reply as extra_popup_data.
                            extras.putBoolean("is_reply", true)
                            dialogFragment.arguments = extras
                            dialogFragment.isCancelable = false
                            dialogFragment.setTargetFragment(this@ReviewsFragmentKt, 0)
                            dialogFragment.show(activity!!.supportFragmentManager,
                                "fragment_alert")
                        } else {
                            activity?.showBottomWarningBar(resources.getString(R.string.please_login_msg))
                        }
                    } else if (view?.id == R.id.ivReplyEdit) {
                        val dialogFragment: DialogFragment =
                            WriteReviewFragment.newInstance("")
                        val extras = Bundle()
                        extras.putInt("ecosystemId", academyId)
                        // An edit targets the reply's own ratingId, not the ratingId of the parent
                        // review.
                        extras.putInt("ratingId", model.replyComment?.ratingId ?: -1)
                        extras.putString("categoryName", categoryName)
                        extras.putString("dialog_title", getString(R.string.title_reply))
                        extras.putString("ecosystemType", ecosystemType)
                        extras.putBoolean("is_tournament_edit", true)
                        extras.putBoolean("is_reply", true)
                        extras.putParcelable("extra_popup_data", model.replyComment)
                        dialogFragment.arguments = extras
                        dialogFragment.isCancelable = false
                        dialogFragment.setTargetFragment(this@ReviewsFragmentKt, 0)
                        dialogFragment.show(activity!!.supportFragmentManager,
                            "fragment_alert")
                    } else if (view?.id == R.id.ivReplyDelete) {
                        // deleteRating receives isReply true as its isRefresh flag, so a deleted
                        // reply reloads only the review list from page one. A null reply id
                        // becomes -1, which deleteRating ignores.
                        showDeleteConfirmation(model.replyComment?.ratingId ?: -1, true)
                    } else if (view?.id == R.id.tvViewMatch) {
                        // Rows without a matchId do nothing. Otherwise the id is converted to Int
                        // for the match-type lookup.
                        model.matchId?.let { matchId ->
                            openMatch(matchId.toInt())
                        }
                    } else {
                        // Other child views of a review row have no action here.
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?,
                                           view: View, position: Int) {
            }
        })
    }

    /**
     * Starts the next page only when no request is in flight, paging is allowed, and the last
     * response reports a next page. In every other case finishLoadMore runs after 1500 ms.
     * Example: while a request is in flight canLoadMore is false, so that delayed call changes
     * nothing and the pending response settles the footer.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!loadingInProgress && canLoadMore) {
            // The next page number and the datetime from the last response are passed back
            // unchanged. false means the results are appended, not replaced.
            if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {
                loadReviews(
                    lastResponse!!.page.nextPage,
                    lastResponse!!.page.datetime, false)
                return
            }
        }

        // The Handler is bound to the calling thread's looper, so finishLoadMore runs on that same
        // thread after the delay.
        Handler().postDelayed({
            finishLoadMore()
        }, 1500)
    }

    /**
     * Ends paging with the footer hidden, but only when no page request is pending.
     */
    private fun finishLoadMore() {
        if (canLoadMore) {
            ratingReviewAdapterKt!!.loadMoreEnd(true)
        }
    }

    /**
     * true shows the empty state and hides the data view, false does the reverse. msg is shown
     * only to users who are not the owner.
     */
    fun emptyViewVisibility(visibility: Boolean, msg: String) {
        if (visibility) {
            requireView().viewEmpty.visibility = View.VISIBLE
            requireView().scrollViewViewEmpty.visibility = View.VISIBLE
            requireView().viewData.visibility = View.GONE

            requireView().ivImage.visibility = View.VISIBLE
            // Starts from the non-owner state: the action button reads write_a_review and
            // btnWriteReview is hidden. The owner branch below may overwrite this.
            requireView().btnAction.visibility = View.VISIBLE
            requireView().btnWriteReview.visibility = View.GONE

            requireView().btnAction.text = getString(R.string.write_a_review)
            requireView().ivImage.setImageResource(R.drawable.rating_blankstate)
            if (!NorviRex.getApp().isGuestUser) {
                val userId: Int = NorviRex.getApp().currentUser.userId
                // Owner case: inside TournamentOrganizersDetailsActivityKt the button becomes
                // share, otherwise it is hidden. The early return keeps the owner title and detail
                // from being replaced by msg.
                if (createdById != null && userId == createdById) {
                    if (activity is TournamentOrganizersDetailsActivityKt) {
                        requireView().btnAction.text = getString(R.string.share)
                        requireView().tvDetail.text =
                            getString(R.string.owner_review_organiser_message)
                    } else {
                        requireView().btnAction.visibility = View.GONE
                        requireView().tvDetail.text = getString(R.string.owner_review_message)
                    }
                    requireView().tvTitle.text = getString(R.string.owner_review_title)
                    return
                }
            }
            requireView().tvTitle.text = getString(R.string.its_empty_in_here)
            requireView().tvDetail.text = msg
        } else {
            requireView().viewEmpty.visibility = View.GONE
            requireView().scrollViewViewEmpty.visibility = View.GONE
            requireView().viewData.visibility = View.VISIBLE
        }
    }

    /**
     * For UMPIRE, SCORER, COMMENTATOR and GROUND (compared without case), the server is asked
     * first whether the user may rate. Any other type opens the dialog directly.
     */
    private fun showWriteReviewDialog() {
        if (ecosystemType.toUpperCase().equals("UMPIRE", true) ||
            ecosystemType.toUpperCase().equals("SCORER", true) ||
            ecosystemType.toUpperCase().equals("COMMENTATOR", true) ||
            ecosystemType.toUpperCase().equals("GROUND", true)
        ) {
            // This progress dialog is local to the check and separate from the shared dialog
            // field.
            val progressDialog = Utils.showProgress(activity, true)
            ApiCallManager.enqueue("checkUserCanGiveRating",
                NorviRex.apiClient.checkUserCanGiveRating(
                    Utils.udid(activity),
                    NorviRex.getApp().accessToken,
                    -1,
                    academyId,
                    ecosystemType,
                ), object : CallbackAdapter() {
                    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                        // A response that arrives after the fragment is detached is dropped,
                        // because the code below needs the activity and string resources.
                        if (!isAdded) return
                        Utils.hideProgress(progressDialog)
                        // When the server refuses or fails, the error message is shown in an alert
                        // with an OK button and no dialog opens.
                        if (err != null) {
                            Logger.d("checkUserCanGiveRating err $err")
                            Utils.showAlertNew(
                                activity,
                                "No matches",
                                err.message,
                                "",
                                true,
                                4,
                                getString(R.string.btn_ok),
                                "",
                                null,
                                false
                            )
                            return
                        }
                        try {
                            val dialogFragment: DialogFragment = WriteReviewFragment.newInstance("")
                            val extras = Bundle()
                            extras.putInt("ecosystemId", academyId)
                            extras.putString("categoryName", categoryName)
                            extras.putString("ecosystemType", ecosystemType)
                            extras.putString("dialog_title", getString(R.string.rate_and_review))
                            extras.putBoolean("is_tournament_edit", false)
                            dialogFragment.arguments = extras
                            dialogFragment.isCancelable = false
                            // This fragment becomes the dialog's target and is the ReviewListener
                            // whose onSuccessfulReview refreshes the ratings.
                            dialogFragment.setTargetFragment(this@ReviewsFragmentKt, 0)
                            dialogFragment.show(activity!!.supportFragmentManager,
                                "fragment_alert")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
        } else {
            val dialogFragment: DialogFragment = WriteReviewFragment.newInstance("")
            val extras = Bundle()
            extras.putInt("ecosystemId", academyId)
            extras.putString("categoryName", categoryName)
            extras.putString("ecosystemType", ecosystemType)
            extras.putString("dialog_title", getString(R.string.rate_and_review))
            extras.putBoolean("is_tournament_edit", false)
            dialogFragment.arguments = extras
            dialogFragment.isCancelable = false
            dialogFragment.setTargetFragment(this@ReviewsFragmentKt, 0)
            dialogFragment.show(activity!!.supportFragmentManager,
                "fragment_alert")
        }
    }

    /**
     * A null or negative id, including the -1 fallbacks from the click handlers, returns before
     * any request. On success, isRefresh true reloads only the review list. false runs
     * setAcademyRatingsData with refresh on, which reloads the summary and the own-review list
     * without a new progress dialog.
     */
    private fun deleteRating(ratingId: Int?, isRefresh: Boolean) {
        if (ratingId == null || ratingId < 0) {
            return
        }

        val call: Call<JsonObject>?
        call = NorviRex.apiClient.deleteRating(
            Utils.udid(activity),
            NorviRex.getApp().accessToken,
            ratingId,
            ecosystemType
        )
        ApiCallManager.enqueue("deleteRating", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                if (err != null) {
                    Logger.d("err $err")
                    activity?.showBottomErrorBar(err.message)
                    return
                }
                Logger.d("deleteRating $response")
                try {
                    // Converting the data to a JSONObject doubles as a check. A null body or a
                    // non-object throws, is caught below, and no reload happens.
                    JSONObject((response!!.data as JsonObject).toString())
                    if (isRefresh) {
                        loadReviews(null, null, true)
                    } else {
                        setAcademyRatingsData(
                            academyId,
                            createdById,
                            categoryName,
                            ecosystemType,
                            true
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * The header is inflated with rvReviews' parent only to get layout params, not attached. The
     * adapter then adds it as a header. Its child views are cached in fields for
     * loadRatingInformation to fill.
     */
    private fun createHeaderView(): View? {
        val inflater = layoutInflater
        headerView =
            inflater.inflate(R.layout.raw_review_header,
                requireView().rvReviews.parent as ViewGroup, false)
        rvRatings = headerView?.rvRatings
        tvRatings = headerView?.tvRatings
        tvTotalRating = headerView?.tvTotalRating
        ratingBarMain = headerView?.ratingBarMain
        tvName = headerView?.tvName
        tvDate = headerView?.tvDate
        tvComment = headerView?.tvComment
        ratingBar = headerView?.ratingBar
        ivEdit = headerView?.ivEdit
        ivDelete = headerView?.ivDelete
        imgPlayer = headerView?.imgPlayer
        viewMyReview = headerView?.viewMyReview
        imgDivider = headerView?.imgDivider
        rtlReply = headerView?.rtlReply
        tvReplyName = headerView?.tvReplyName
        ivReplyDelete = headerView?.ivReplyDelete
        ivReplyEdit = headerView?.ivReplyEdit
        tvReplyComment = headerView?.tvReplyComment
        tvReplyDate = headerView?.tvReplyDate
        rvMyReviews = headerView?.rvMyReview
        rvMyReviews?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rvRatings?.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Handles child-view clicks in the own-review rows: edit, delete and view match.
        rvMyReviews?.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                val data = myRatingReviewAdapterKt?.data
                data!![position].let { model ->
                    if (view?.id == R.id.ivEdit) {
                        val dialogFragment: DialogFragment =
                            WriteReviewFragment.newInstance("")
                        val extras = Bundle()
                        extras.putInt("ecosystemId", academyId)
                        extras.putInt("ratingId", model.ratingId ?: -1)
                        extras.putString("categoryName", categoryName)
                        extras.putString("dialog_title", getString(R.string.rate_and_review))
                        extras.putString("ecosystemType", ecosystemType)
                        extras.putBoolean("is_tournament_edit", true)
                        // An edit passes the whole review model as extra_popup_data, along with
                        // its ratingId.
                        extras.putParcelable("extra_popup_data", model)
                        dialogFragment.arguments = extras
                        dialogFragment.isCancelable = false
                        dialogFragment.setTargetFragment(this@ReviewsFragmentKt, 0)
                        dialogFragment.show(activity!!.supportFragmentManager,
                            "fragment_alert")
                    } else if (view?.id == R.id.ivDelete) {
                        // isReply false makes deleteRating refresh through setAcademyRatingsData,
                        // so the summary, breakdown and own-review list are all reloaded.
                        showDeleteConfirmation(model?.ratingId ?: -1, false)
                    } else if (view?.id == R.id.tvViewMatch) {
                        model.matchId?.let { matchId ->
                            openMatch(matchId.toInt())
                        }
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?,
                                           view: View, position: Int) {
            }
        })
        return headerView
    }

    /**
     * With isRefreshRating false (first load), a progress dialog opens, and a successful response
     * chains into loadReviews for page one, which hides the dialog. With true, no dialog opens,
     * the existing one is hidden, and the review list is not reloaded.
     */
    private fun loadRatingInformation(isRefreshRating: Boolean) {
        val call: Call<JsonObject>?
        call = NorviRex.apiClient.getRatingInformation(
            Utils.udid(activity), NorviRex.getApp().accessToken, academyId,
            ecosystemType
        )

        if (!isRefreshRating) {
            dialog = Utils.showProgress(activity, true)
        }
        ApiCallManager.enqueue("getRatingInformation", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // A response that arrives after detach is dropped, since the handler below calls
                // requireView and reads resources.
                if (!isAdded) return
                if (err != null) {
                    Logger.d("err " + err)
                    Utils.hideProgress(dialog)
                    // On error, the empty state shows the server message, and the host activity
                    // receives null ratings.
                    emptyViewVisibility(true, err.message)
                    pushRatingsToActivity(null)
                    return
                }
                val jsonElement = response!!.data as JsonObject
                Logger.d("getRatingInformation $jsonElement")
                try {
                    val jsonObject = JSONObject(jsonElement.toString())
                    // Example: rating "4.5" and total_rating 12 show "4.5" and "(12)", and the
                    // main bar is set to 4.5f.
                    tvRatings!!.text = jsonObject.optString("rating")
                    tvTotalRating!!.text = "(" + jsonObject.optString("total_rating") + ")"
                    ratingBarMain!!.rating = jsonObject.optDouble("rating").toFloat()
                    pushRatingsToActivity(jsonObject)

                    // If rating_data is absent, an empty array is used so the breakdown stays
                    // empty.
                    val jsonArray: JSONArray = jsonObject.optJSONArray("rating_data") ?: JSONArray()
                    ratingList.clear()
                    for (i in 0 until jsonArray.length()) {
                        val jsonObj = jsonArray.getJSONObject(i)
                        val model: RatingReviewModel = RatingReviewModel(jsonObj)
                        ratingList.add(model)
                    }

                    // The breakdown adapter is replaced only when rows exist. Its maximum is
                    // total_rating as a float, for example 12 gives 12f. With no rows, any earlier
                    // adapter stays attached.
                    if (ratingList.isNotEmpty()) {
                        val ratingsAdapter = RatingReviewAdapterKt(
                            R.layout.raw_ratings,
                            ratingList
                        )
                        ratingsAdapter.maximum = jsonObject.optInt("total_rating").toFloat()
                        rvRatings!!.adapter = ratingsAdapter
                    }
                    viewMyReview?.visibility = View.GONE

                    val commentJsonArray = jsonObject.optJSONArray("comment_list")
                    myReviewsList.clear()
                    // Any own-review entry hides the write button. The existing adapter is reused
                    // if there is one, otherwise one is built with isMyReview set.
                    if (commentJsonArray != null && commentJsonArray.length() > 0) {
                        for (i in 0 until commentJsonArray.length()) {
                            val commentJsonObject = commentJsonArray.optJSONObject(i)
                            val model = RatingReviewModel(commentJsonObject, true)
                            myReviewsList.add(model)
                        }
                        requireView().btnWriteReview.visibility = View.GONE
                        if (myRatingReviewAdapterKt == null) {
                            rvMyReviews!!.visibility = View.VISIBLE
                            myRatingReviewAdapterKt = RatingReviewAdapterKt(R.layout.raw_reviews, myReviewsList)
                            myRatingReviewAdapterKt?.createdById = createdById
                            myRatingReviewAdapterKt?.isMyReview = true
                            rvMyReviews?.adapter = myRatingReviewAdapterKt
                        } else {
                            myRatingReviewAdapterKt?.notifyDataSetChanged()
                        }
                    } else {
                        // With no own reviews, the adapter is dropped and the own-review views are
                        // hidden. The write button is shown to everyone except the owner, for whom
                        // it is hidden again just below.
                        myRatingReviewAdapterKt = null
                        rvMyReviews!!.visibility = View.GONE
                        rtlReply?.visibility = View.GONE
                        tvReplyDate?.visibility = View.GONE
                        requireView().btnWriteReview.visibility = View.VISIBLE

                        if (!NorviRex.getApp().isGuestUser) {
                            val userId: Int =
                                NorviRex.getApp().currentUser.userId
                            if (createdById != null && userId == createdById) {
                                requireView().btnWriteReview.visibility = View.GONE
                            }
                        }
                    }

                    // A successful summary always hides the empty state, even if no reviews
                    // follow.
                    emptyViewVisibility(false, "")
                    if (!isRefreshRating) {
                        loadReviews(null, null, false)
                    } else {
                        Utils.hideProgress(dialog)
                        if (ratingReviewAdapterKt == null) {
                            requireView().rvReviews.visibility = View.GONE
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * A null page and datetime ask for the first page, and pages hold 10 items. Both flags are set
     * before the request goes out, so onLoadMoreRequested cannot start a second request. isRefresh
     * true replaces the shown reviews, false appends to them.
     */
    private fun loadReviews(page: Long?, datetime: Long?, isRefresh: Boolean) {
        canLoadMore = false
        loadingInProgress = true
        ApiCallManager.enqueue("getRatingDetailsInformation",
            NorviRex.apiClient.getRatingDetailsInformation(Utils.udid(activity),
                NorviRex.getApp().accessToken, academyId,
                ecosystemType, page, datetime, 10
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                    // On failure the flags are restored, so a later load-more can retry. The
                    // adapter is told the load failed, and the shared dialog is hidden.
                    if (err != null) {
                        canLoadMore = true
                        loadingInProgress = false
                        ratingReviewAdapterKt?.loadMoreFail()
                        Logger.d("err $err")
                        Utils.hideProgress(dialog)
                        return
                    }

                    // Stored before parsing, so paging decisions use this response even if parsing
                    // fails below.
                    lastResponse = response
                    Logger.d("getRatingDetailsInformation JSON $response")

                    try {
                        requireView().rvReviews.visibility = View.VISIBLE
                        val jsonData = response!!.jsonArray
                        // An empty page leaves the shown list as it is; the loading flags are
                        // restored after this branch either way.
                        if (jsonData != null && jsonData.length() > 0) {
                            val rawReviews = ArrayList<RatingReviewModel>()
                            for (i in 0 until jsonData.length()) {
                                val jsonObject = jsonData.optJSONObject(i)
                                rawReviews.add(RatingReviewModel(jsonObject, true))
                            }

                            // Builds the adapter and its load-more wiring only when none exists
                            // yet. As in onViewCreated, a response without page info closes paging
                            // at once.
                            if (ratingReviewAdapterKt == null) {
                                reviewsList.addAll(rawReviews)
                                ratingReviewAdapterKt = RatingReviewAdapterKt(R.layout.raw_reviews, reviewsList)
                                ratingReviewAdapterKt?.createdById = createdById
                                ratingReviewAdapterKt!!.setEnableLoadMore(true)
                                requireView().rvReviews.adapter = ratingReviewAdapterKt
                                ratingReviewAdapterKt!!.setOnLoadMoreListener(
                                    this@ReviewsFragmentKt,
                                    requireView().rvReviews
                                )
                                if (lastResponse != null && !lastResponse!!.hasPage()) {
                                    ratingReviewAdapterKt?.loadMoreEnd(true)
                                }
                            } else {
                                // A refresh clears the old rows and swaps in the new page.
                                // Load-more is enabled again because an earlier loadMoreEnd may
                                // have closed it. A normal page is appended and the loading footer
                                // is settled.
                                if (isRefresh) {
                                    ratingReviewAdapterKt?.data?.clear()
                                    reviewsList.clear()
                                    reviewsList.addAll(rawReviews)
                                    ratingReviewAdapterKt?.setNewData(rawReviews)
                                    ratingReviewAdapterKt?.setEnableLoadMore(true)
                                } else {
                                    ratingReviewAdapterKt?.addData(rawReviews)
                                    ratingReviewAdapterKt?.loadMoreComplete()
                                }
                                // Re-applied after each page so the adapter always holds the
                                // current owner id.
                                ratingReviewAdapterKt?.createdById = createdById
                            }
                        }
                        // Restored for empty pages too, so an empty result never leaves paging
                        // locked.
                        canLoadMore = true
                        loadingInProgress = false

                        // A nextPage of 0 marks the last page: paging is ended and the footer is
                        // hidden.
                        if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                            ratingReviewAdapterKt?.loadMoreEnd(true)
                            ratingReviewAdapterKt?.loadMoreComplete()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Runs after both a parsed page and a caught exception, so the progress dialog
                    // from loadRatingInformation is always closed once the page response has been
                    // handled.
                    Utils.hideProgress(dialog)
                }
            })
    }

    /**
     * The four host activity types checked here receive the summary JSON, or null after an error.
     * Any other host receives nothing.
     */
    private fun pushRatingsToActivity(jsonObject: JSONObject?) {
        if (activity is CoachDetailActivity) {
            (activity as CoachDetailActivity).setRatings(jsonObject)
        } else if (activity is BookGroundDetailActivity) {
            (activity as BookGroundDetailActivity).setRatings(jsonObject)
        } else if (activity is CricketShopDetailActivity) {
            (activity as CricketShopDetailActivity).setRatings(jsonObject)
        } else if (activity is ServicesProfileActivity) {
            (activity as ServicesProfileActivity).setRatings(jsonObject)
        }
    }

    /**
     * The entry point for the host. All four nullable arguments must be non-null, because each is
     * unwrapped with !! and a null throws. isRefreshRating is passed through to
     * loadRatingInformation.
     */
    fun setAcademyRatingsData(
        academyId: Int?,
        createdById: Int?,
        title: String?,
        ecosystemType: String?,
        isRefreshRating: Boolean
    ) {
        this.academyId = academyId!!
        this.createdById = createdById!!
        categoryName = title!!
        this.ecosystemType = ecosystemType!!
        loadRatingInformation(isRefreshRating)
    }

    /**
     * Cancels the pending calls registered under these tags so their callbacks don't run after the
     * fragment stops.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("getRatingDetailsInformation")
        ApiCallManager.cancelCall("getRatingInformation")
        ApiCallManager.cancelCall("deleteRating")
        ApiCallManager.cancelCall("getMatchType")
        ApiCallManager.cancelCall("checkUserCanGiveRating")
        super.onStop()
    }

    /**
     * Looks up the match type, then opens the matching screen. Errors are only logged, and a type
     * other than 1, 2 or 3 opens nothing.
     */
    private fun openMatch(matchId: Int) {
        ApiCallManager.enqueue("get_match_type",
            NorviRex.apiClient.getMatchType(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                matchId
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) return
                    if (err != null) {
                        Logger.d("err $err")
                        return
                    }
                    val jsonElement = response!!.data as JsonObject
                    Logger.d("JSON match Type$jsonElement")
                    var matchType: Int
                    try {
                        val jsonObject =
                            JSONObject(jsonElement.toString())
                        matchType = jsonObject.getInt("type") // type 1/2/3
                        NorviRex.getApp().getCurrentUser()
                        // Types 1 and 3 both open ScoreBoardActivity and differ only in
                        // showHeroes, false or true. Type 2 opens UpcomingMatchInfoActivityKt,
                        // which uses the key matchId instead of match_id.
                        when (matchType) {
                            1 -> {
                                val i = Intent(activity, ScoreBoardActivity::class.java)
                                i.putExtra("showHeroes", false)
                                i.putExtra("fromMatch", true)
                                i.putExtra("match_id", matchId)
                                i.putExtra("extra_from_notification", true)

                                startActivity(i)
                                Utils.activityChangeAnimationSlide(activity, true)
                            }
                            2 -> {
                                val intent = Intent(activity, UpcomingMatchInfoActivityKt::class.java)
                                intent.putExtra("matchId", matchId)
                                intent.putExtra("from_notification", true)
                                startActivity(intent)
                                Utils.activityChangeAnimationSlide(activity, true)
                            }
                            3 -> {
                                val intent2 = Intent(activity, ScoreBoardActivity::class.java)
                                intent2.putExtra("showHeroes", true)
                                intent2.putExtra("fromMatch", true)
                                intent2.putExtra("match_id", matchId)
                                intent2.putExtra("extra_from_notification", true)
                                startActivity(intent2)
                                Utils.activityChangeAnimationSlide(activity, true)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * After a saved review, everything is reloaded without a progress dialog, and the review list
     * is left as it is.
     */
    override fun onSuccessfulReview() {
        setAcademyRatingsData(academyId, createdById, categoryName, ecosystemType, true)
    }

    /**
     * After a saved reply, only the review list is reloaded from page one, replacing its rows.
     */
    override fun onSuccessfulReply() {
        loadReviews(null, null, true)
    }

    /**
     * The alert's title and message depend on whether a reply or a review is being deleted. The
     * click listener passes ratingId and isReply on to onDeleteConfirmed.
     */
    private fun showDeleteConfirmation(ratingId: Int, isReply: Boolean) {
        val listener = View.OnClickListener { view ->
            onDeleteConfirmed(ratingId, isReply, view)
        }

        Utils.showAlertNew(
            activity,
            if (isReply) {
                getString(R.string.delete)
            } else {
                getString(R.string.delete_review)
            },
            if (isReply) {
                getString(R.string.alert_msg_confirmed_delete_reply)
            } else {
                getString(R.string.alert_msg_confirmed_delete_review)
            },
            "",
            false,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel),
            listener, false
        )
    }

    /**
     * Only a click whose view id is btnAction deletes anything. isReply is passed to deleteRating
     * as its isRefresh flag.
     */
    private fun onDeleteConfirmed(ratingId: Int, isReply: Boolean, view: View) {
        if (view.id == R.id.btnAction) {
            deleteRating(ratingId, isReply)
        }
    }
}
