/*
 * Shows a match's ground and its officials (umpires, scorers, commentators) in a bottom sheet so
 * the user can rate them, then sends all ratings above zero in one bulk request. newInstance
 * stores the match id and rate model in the arguments, and onCreate reads them back. onCreate also
 * finds the ReviewListener, checking the target fragment, then the parent fragment, then the
 * activity. onViewCreated wires the buttons and fills the ground row and the officials list.
 * submitRating builds a JSON array from the ground rating bar and the adapter rows, and on success
 * dismisses the sheet and notifies the listener.
 */
package com.norvirex.norvirex.scorecard

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.norvirex.android.flashbar.Flashbar
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ReviewListener
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.MatchEcoSystemRateModel
import com.norvirex.norvirex.model.MatchServicesData
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.rate_match_official_bottom_sheet_dialog.view.*

import org.json.JSONObject

/**
 * Create this through newInstance: onCreate reads its model and match id only from the arguments,
 * and the host must implement ReviewListener.
 */
class RateMatchOfficialBottomSheetFragmentKt : BottomSheetDialogFragment() {
    /**
     * When this is null, setData leaves every view as inflated and submitRating can only send
     * adapter rows.
     */
    internal var matchEcoSystemRateModel: MatchEcoSystemRateModel? = null
    internal var reviewListener: ReviewListener? = null
    /**
     * This stays -1 until onCreate reads it from the arguments newInstance sets; it is sent as
     * match_id with the request.
     */
    internal var matchId: Int? = -1
    /**
     * This is created only when at least one official exists, and submitRating reads its data to
     * collect official ratings.
     */
    internal var rateMatchOfficialAdapterKt: RateMatchOfficialAdapterKt? = null

    companion object {
        /**
         * These values are kept in the arguments, so a fragment recreated by the system reads
         * the same model and matchId back in onCreate.
         */
        fun newInstance(matchId: Int, matchEcoSystemRateModel: MatchEcoSystemRateModel?): RateMatchOfficialBottomSheetFragmentKt {
            val f = RateMatchOfficialBottomSheetFragmentKt()
            val args = Bundle()
            // These keys must match the ones onCreate reads back.
            args.putParcelable("extra_match_eco_system_rate", matchEcoSystemRateModel)
            args.putInt("match_id", matchId)
            f.arguments = args

            return f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is built, for the theme to apply.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
        matchEcoSystemRateModel = arguments?.getParcelable("extra_match_eco_system_rate")
        matchId = arguments?.getInt("match_id", -1) ?: -1
        // A null host passes through the nullable casts as a null listener; only a non-null host
        // of the wrong type raises the rethrown exception.
        try {
            reviewListener = if (targetFragment != null) {
                targetFragment as ReviewListener?
            } else if (parentFragment != null) {
                parentFragment as ReviewListener?
            } else {
                activity as ReviewListener?
            }
        } catch (e: ClassCastException) {
            throw ClassCastException(
                "Calling Fragment must implement ReviewListener"
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog attaches the view itself.
        return inflater.inflate(
            R.layout.rate_match_official_bottom_sheet_dialog,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are bound before setData, so the clamping rating listener is already in place
        // when setData assigns the stored rating.
        bindClickListeners()
        setData()
    }

    fun bindClickListeners() {
        requireView().btnSubmit.setOnClickListener {
            submitRating()
        }

        // A rating below one star is not allowed
        requireView().ratingBar.setOnRatingBarChangeListener { ratingBar, v, b ->
            if (ratingBar.rating < 1.0f)
                ratingBar.rating = 1.0f
        }
    }

    fun setData() {
        requireView().recyclerView.layoutManager = LinearLayoutManager(activity)
        requireView().recyclerView.setNestedScrollingEnabled(false)
        // With no model, nothing is filled and the sheet is not dismissed.
        matchEcoSystemRateModel?.let { matchEcoSystemRateModel ->
            if (matchEcoSystemRateModel.matchGround != null && matchEcoSystemRateModel.matchGround!!
                    .data != null
            ) {
                // Only the first ground entry is shown and rated. The non-null assertion is
                // covered by the check just above.
                matchEcoSystemRateModel.matchGround!!.data?.let { data ->
                    if (data.isNotEmpty()) {
                        // An empty media value falls back to the placeholder drawable instead of
                        // loading a URL.
                        if (Utils.isEmptyString(data.get(0).media)) {
                            requireView().ivImage.setImageResource(R.drawable.ic_placeholder_player)
                        } else {
                            Utils.setImageFromUrl(
                                context, data.get(0).media,
                                requireView().ivImage, true, true, -1, false, null, "m",
                                "ground_media/"
                            )
                        }


                        requireView().tvName.text = data.get(0).name
                        requireView().tvHeaderTitle.text = matchEcoSystemRateModel.matchGround!!.title
                        requireView().edtComment.setText(data.get(0).comment)
                        requireView().ratingBar.rating = data.get(0).rating!!

                    } else {
                        // This GONE state is checked again at the end of setData to decide whether
                        // the sheet has anything to show.
                        requireView().lnrGround.visibility = View.GONE
                        requireView().tvHeaderTitle.visibility = View.GONE

                    }
                } ?: run {
                    requireView().lnrGround.visibility = View.GONE
                    requireView().tvHeaderTitle.visibility = View.GONE
                }


            } else {
                requireView().lnrGround.visibility = View.GONE
                requireView().tvHeaderTitle.visibility = View.GONE

            }


            // The list joins umpires, scorers and commentators in that order, and only the first
            // item of each group gets its section's headerTitle. For example, 2 umpires, 0 scorers
            // and 1 commentator give 3 rows, with titles on rows 0 and 2.
            val list = arrayListOf<MatchServicesData>()
            matchEcoSystemRateModel.matchUmpires?.let { matchUmpires ->
                matchUmpires.data?.let { data ->
                    if (data.isNotEmpty()) {
                        for (i in data.indices) {
                            val matchServicesData = data.get(i)
                            if (i == 0)
                                // The title is written onto the model's own item, so the change
                                // stays in the shared model object.
                                matchServicesData.headerTitle = matchUmpires.title

                            list.add(matchServicesData)
                        }
                    }
                }
            }

            matchEcoSystemRateModel.matchScorers?.let { matchScorers ->
                matchScorers.data?.let { data ->
                    if (data.isNotEmpty()) {
                        for (i in data.indices) {
                            val matchServicesData = data.get(i)
                            if (i == 0)
                                matchServicesData.headerTitle = matchScorers.title

                            list.add(matchServicesData)
                        }
                    }
                }
            }

            matchEcoSystemRateModel.matchCommentators?.let { matchCommentators ->
                matchCommentators.data?.let { data ->
                    if (data.isNotEmpty()) {
                        for (i in data.indices) {
                            val matchServicesData = data.get(i)
                            if (i == 0)
                                matchServicesData.headerTitle = matchCommentators.title

                            list.add(matchServicesData)
                        }
                    }
                }
            }

            // The list is never null here, so this only tests for emptiness.
            if (list.isNullOrEmpty().not()) {
                requireView().recyclerView.visibility = View.VISIBLE
                rateMatchOfficialAdapterKt = RateMatchOfficialAdapterKt(R.layout.raw_rate_match_official, list)
                requireView().recyclerView.adapter = rateMatchOfficialAdapterKt
            } else {
                // The sheet closes itself only when there is neither a ground row nor any
                // official. This needs the host activity to be a ScoreBoardActivity, as the cast
                // shows.
                if (requireView().lnrGround.visibility == View.GONE) {
                    (activity as ScoreBoardActivity).showBottomErrorBar(
                        getString(R.string.no_match_official_added),
                        6000L
                    )
                    dismiss()
                }
            }
        }
    }

    fun submitRating() {
        val jsonObject = JsonObject()
        val jsonArray = JsonArray()

        // The ground entry is sent only if the bar reads above zero and ground data exists. It
        // uses the first entry's groundId and ratingId, matching what setData displayed.
        if (requireView().ratingBar.rating > 0) {
            matchEcoSystemRateModel?.matchGround?.let { matchGround ->
                matchGround.data?.let { data ->

                    if (data.isNotEmpty()) {
                        val groundJsonObject = JsonObject()
                        groundJsonObject.addProperty("rating", requireView().ratingBar.rating)
                        groundJsonObject.addProperty(
                            "comment",
                            requireView().edtComment.text.toString()
                        )
                        groundJsonObject.addProperty("eco_system_id", data.get(0).groundId)
                        groundJsonObject.addProperty("type", "GROUND")
                        groundJsonObject.addProperty("rating_id", data.get(0).ratingId)

                        jsonArray.add(groundJsonObject)
                    }
                }
            }
        }
        // Each adapter item is cast to MatchServicesData. Rows with a null or zero rating are left
        // out, and a missing ratingId is sent as -1.
        rateMatchOfficialAdapterKt?.data?.let { data ->
            for (i in data.indices) {
                val matchServicesData = (data.get(i) as MatchServicesData)
                if ((matchServicesData.rating ?: 0f) > 0) {
                    val rateJsonObject = JsonObject()
                    rateJsonObject.addProperty("rating", matchServicesData.rating)
                    rateJsonObject.addProperty("comment", matchServicesData.comment)
                    rateJsonObject.addProperty("eco_system_id", matchServicesData.serviceId)
                    rateJsonObject.addProperty(
                        "type",
                        matchServicesData.matchServiceTypeName
                    )
                    rateJsonObject.addProperty(
                        "rating_id",
                        matchServicesData.ratingId ?: -1
                    )

                    jsonArray.add(rateJsonObject)
                }
            }
        }
        // If nothing is rated, a toast is shown and no request goes out.
        if (jsonArray.size() == 0) {
            Utils.showToast(activity, "Please give rating", 1, true)
        } else {

            jsonObject.add("rating", jsonArray)
            // This is -1 if the arguments had no match_id.
            jsonObject.addProperty("match_id", matchId)
            // The progress dialog opened here is hidden in the callback after the isAdded check.
            val pd: Dialog? = Utils.showProgress(activity, true)
            Logger.d("request  -- $jsonObject")

            val rateMatch =
                NorviRex.apiClient.giveRateBulk(
                    Utils.udid(activity),
                    NorviRex.getApp().accessToken,
                    jsonObject
                )

            ApiCallManager.enqueue("giveRate", rateMatch, object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                    // Once the fragment is no longer added, the callback returns before touching
                    // any view or dialog.
                    if (!isAdded) return
                    Utils.hideProgress(pd)

                    // On error the server message is shown and the sheet stays open, so the user
                    // can submit again.
                    if (err != null) {
                        Logger.d("err " + err)
                        Utils.showSnackBar(
                            activity,
                            Flashbar.Gravity.BOTTOM,
                            5000,
                            "",
                            err.message,
                            1,
                            true,
                            "",
                            null,
                            "",
                            null
                        )
                    } else {
                        Logger.d("giveRate " + response!!)
                        try {
                            // The sheet is dismissed before the response is parsed. If parsing
                            // fails, the exception is caught and printed, and neither the listener
                            // nor the success bar is reached.
                            dialog?.dismiss()
                            val jsonPlayer =
                                JSONObject((response.data as JsonObject).toString())
                            // The listener runs before the success bar shows the message field
                            // from the response data.
                            reviewListener?.onSuccessfulReview()
                            (activity as ScoreBoardActivity).showBottomSuccessBar(
                                jsonPlayer.optString("message")
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

            })
        }
    }

    /**
     * Adding the fragment with commitAllowingStateLoss means calling show after the host saved its
     * state does not throw, but the sheet may not come back after a restore.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    /**
     * This only delegates to the superclass and holds no cleanup of its own.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
