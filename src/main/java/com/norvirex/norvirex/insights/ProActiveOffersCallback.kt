/*
 * Handles the active-offers reply for MakePaymentActivityKt. A failure hides the offers heading
 * and list without showing any error message. A success parses the JSON array into a list of
 * PromoCodeModel through a type token, stores it on the activity, and then asks the activity to
 * show the offers.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.PromoCodeModel
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import org.json.JSONException

class ProActiveOffersCallback(
    val dialog: Dialog?,
    val activity: MakePaymentActivityKt
) : CallbackAdapter() {

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(dialog)
        if (err != null) {
            Logger.d("err $err")
            activity.findViewById<TextView>(R.id.tvActiveOffer).visibility = View.GONE
            activity.findViewById<RecyclerView>(R.id.recyclerViewActiveOffers).visibility =
                View.GONE
        } else {
            // A null array leaves activity.proActiveOffers unchanged and showProActiveOffers is
            // not called, so the offers views keep their current state.
            val jsonArray = response?.jsonArray
            Logger.d("getProActiveOffers $jsonArray")
            try {
                var paymentDataModel: ArrayList<PromoCodeModel>
                if (jsonArray != null) {
                    val gson = Gson()
                    // The type token carries the element type that a plain class literal would
                    // lose to generic erasure.
                    paymentDataModel = gson.fromJson(
                        jsonArray.toString(),
                        ProActiveOffersUserListType().type
                    )
                    activity.proActiveOffers = paymentDataModel
                    activity.showProActiveOffers()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
