/*
 * Shows one marketplace post that a pager page loads on its own. onViewCreated reads the id set by
 * newInstance, wires the card click and calls loadPost. The answer is parsed into detailsData, and
 * bind copies it into the views. onStop cancels the request under a tag that holds the post id, so
 * pages for different posts don't cancel each other. It also records in postCancelled whether the
 * post was still missing, and onStart reloads only in that case.
 */
package com.norvirex.norvirex.marketplace

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.model.MarketPlaceDetailsData
import com.orhanobut.logger.Logger

/**
 * One marketplace post inside MarketMultiplePostActivityKt's pager: loads the post by
 * "market_place_id" (getMarketPlacePostDetails) and shows title, seller, date and description.
 * The whole card opens the full MarketPlacePostDetailActivity.
 */
class MarketPlacePostDetailFragmentKt : Fragment() {

    /**
     * -1 until onViewCreated reads the arguments; any value of 0 or below makes loadPost return
     * without a request.
     */
    private var marketPlaceId: Int = -1
    /**
     * Null until a parse succeeds; onStop reads it to decide whether the next onStart must reload.
     */
    var detailsData: MarketPlaceDetailsData? = null
    private var postCancelled = false

    companion object {
        @JvmStatic
        fun newInstance(marketPlaceId: Int): MarketPlacePostDetailFragmentKt {
            val fragment = MarketPlacePostDetailFragmentKt()
            val args = Bundle()
            args.putInt("market_place_id", marketPlaceId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_market_place_post_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        marketPlaceId = arguments?.getInt("market_place_id", -1) ?: -1
        view.findViewById<View>(R.id.lnrPost).setOnClickListener {
            val intent = android.content.Intent(activity, MarketPlacePostDetailActivity::class.java)
            intent.putExtra("market_place_id", marketPlaceId)
            // Started through the host activity, so the result arrives in the activity's
            // onActivityResult, not in this fragment.
            activity?.startActivityForResult(intent, MarketPlaceFragmentKt.REQUEST_POST_DETAILS)
            Utils.activityChangeAnimationSlide(activity, true)
        }
        loadPost()
    }

    private fun loadPost() {
        // Cleared on every attempt; only onStop sets it again.
        postCancelled = false
        if (marketPlaceId <= 0) return
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        ApiCallManager.enqueue("getMarketPlacePostDetails_$marketPlaceId",
            NorviRex.apiClient.getMarketPlacePostDetails(Utils.udid(requireActivity()), NorviRex.getApp().accessToken, marketPlaceId),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The fragment may have been detached, or its view destroyed, while the call
                    // ran; the answer is then dropped.
                    if (!isAdded || view == null) return
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    if (err != null) {
                        Logger.d("getMarketPlacePostDetails $err")
                        // On error the description field shows the error message in place of the
                        // post text.
                        requireView().findViewById<TextView>(R.id.tvPostDescription).text = err.message
                        return
                    }
                    // A parse failure is only logged; detailsData keeps its earlier value, and
                    // bind returns early while it is null.
                    try {
                        detailsData = Gson().fromJson(response!!.jsonObject.toString(), MarketPlaceDetailsData::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    bind()
                }
            })
    }

    private fun bind() {
        // Returns without a view or without marketPlaceData, which leaves the layout's own
        // defaults in place.
        val v = view ?: return
        val data = detailsData?.marketPlaceData ?: return
        v.findViewById<TextView>(R.id.tvPostTitle).text = data.title
        v.findViewById<TextView>(R.id.tvSellerName).text = detailsData?.sellerOrJobUserInfo?.name
        v.findViewById<TextView>(R.id.tvPostDescription).text = data.description
        v.findViewById<TextView>(R.id.tvPostDate).text =
            Utils.changeDateformate(data.postedDate, "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy")
        val sellerPhoto = detailsData?.sellerOrJobUserInfo?.profilePhoto
        if (!Utils.isEmptyString(sellerPhoto)) {
            Utils.setImageFromUrl(activity, sellerPhoto, v.findViewById<ImageView>(R.id.imgSeller), true, true, -1, false, null, "s", "user_profile/")
        }
    }

    override fun onStart() {
        super.onStart()
        if (postCancelled && view != null) loadPost()
    }

    override fun onStop() {
        // True only when no post was parsed, so a page that already shows its post is not reloaded
        // on the next onStart.
        postCancelled = detailsData == null
        ApiCallManager.cancelCall("getMarketPlacePostDetails_$marketPlaceId")
        super.onStop()
    }
}
