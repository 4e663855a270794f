/*
 * Handles the payment-plan API reply for MakePaymentActivityKt and fills the plan section of that
 * screen. A failure shows the error message in a bottom bar. A success parses the JSON data into
 * PaymentScreenPlanData and stores it on the activity, and the view setup then reads it back from
 * there. Views are located by id through the activity, so the activity's layout must already be
 * inflated when this runs.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.EditText
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.PaymentScreenPlanData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONException

class PaymentScreenPlanCallback(
    val dialog: Dialog?,
    val activity: MakePaymentActivityKt
) : CallbackAdapter() {

    /**
     * The progress dialog is hidden before branching, so it is dismissed on both the error path
     * and the success path.
     */
    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(dialog)
        if (err != null) {
            Logger.d("err $err")
            showBottomErrorBar(activity, err.message)
        } else {
            // The reply's data field is expected to be a Gson JsonObject; it is turned back into a
            // string so Gson can map it onto the model class.
            val paymentScreenPlan = response?.data as JsonObject
            Logger.d("getPaymentScreenPlanData $paymentScreenPlan")
            try {
                var paymentDataModel: PaymentScreenPlanData?
                val gson = Gson()
                paymentDataModel = gson.fromJson(
                    paymentScreenPlan.toString(),
                    PaymentScreenPlanData::class.java
                )
                // The model is stored on the activity first, and every later line reads
                // activity.paymentScreenPlanData, so other activity code sees the same object this
                // method rendered.
                activity.paymentScreenPlanData = paymentDataModel
                activity.findViewById<LinearLayout>(R.id.lnrPlanDetails).visibility = View.VISIBLE

                activity.findViewById<TextView>(R.id.tvPlanDetailsTitle).text =
                    activity.getString(R.string.plan)

                activity.findViewById<TextView>(R.id.tvPlanName).text =
                    activity.paymentScreenPlanData?.getTitle()

                activity.findViewById<TextView>(R.id.tvPricePlanText).text =
                    activity.paymentScreenPlanData?.getPlanNote()
                // Currency and price are joined as plain text, for example currency "₹" and
                // original price "999" give "₹999".
                activity.findViewById<TextView>(R.id.tvPrice).text =
                    activity.paymentScreenPlanData?.getCurrency() + activity.paymentScreenPlanData?.getOriginalPrice()
                // The strike-through flag is OR-ed into the existing paint flags so other flags
                // stay set; the original price then shows crossed out next to the final price.
                activity.findViewById<TextView>(R.id.tvPrice).paintFlags =
                    activity.findViewById<TextView>(R.id.tvPrice).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                activity.findViewById<TextView>(R.id.tvFinalPrice).text =
                    activity.paymentScreenPlanData?.getCurrency() + activity.paymentScreenPlanData?.getActualPrice()

                // A null or blank original price hides the struck price, leaving only the final
                // price, for example "₹499".
                activity.findViewById<TextView>(R.id.tvPrice).visibility =
                    if (!activity.paymentScreenPlanData?.getOriginalPrice().isNullOrBlank()) View.VISIBLE else View.GONE

                // The plan icon is loaded from its URL only when one is given; otherwise the icon
                // view is removed from the layout.
                if (!activity.paymentScreenPlanData?.getIcon().isNullOrEmpty()) {
                    Utils.setImageFromUrl(
                        activity,
                        activity.paymentScreenPlanData?.getIcon(),
                        activity.findViewById<AppCompatImageView>(R.id.ivPlanIcon),
                        true, true,
                        -1, false, null,
                        "", ""
                    )
                } else {
                    activity.findViewById<AppCompatImageView>(R.id.ivPlanIcon).visibility = View.GONE
                }

                // The features adapter is attached only when the list is non-empty; the non-null
                // assertion below relies on this check.
                if (!activity.paymentScreenPlanData?.getFeaturesData().isNullOrEmpty()) {
                    val adapter = PaymentScreenFeaturesAdapterKt(
                        R.layout.raw_make_payment_plan_features,
                        activity.paymentScreenPlanData?.getFeaturesData()!!
                    )
                    activity.findViewById<RecyclerView>(R.id.recyclerViewPlanFeatures).adapter =
                        adapter
                }
                // Only the value 1 enables promo entry; any other value, including null when no
                // plan data is present, hides both promo sections.
                if (activity.paymentScreenPlanData?.isPromocodeApplicable() == 1) {
                    activity.findViewById<LinearLayout>(R.id.lnrApplyPromoCode).visibility =
                        View.VISIBLE
                    // The applied-code section starts hidden, so only the entry row shows until a
                    // code is applied.
                    activity.findViewById<LinearLayout>(R.id.lnrAppliedPromoCode).visibility =
                        View.GONE

                    // A default promo code is filled in and then applied right away.
                    if (!activity.paymentScreenPlanData?.getDefaultPromocode().isNullOrEmpty()) {
                        activity.findViewById<EditText>(R.id.edtPromoCode).setText(
                            activity.paymentScreenPlanData?.getDefaultPromocode()
                        )
                        // callOnClick runs the Apply view's click listener as if the user tapped
                        // it; the code text must be set first so that listener reads it.
                        activity.findViewById<TextView>(R.id.tvApply).callOnClick()
                    }
                } else {
                    activity.findViewById<LinearLayout>(R.id.lnrApplyPromoCode).visibility =
                        View.GONE
                    activity.findViewById<LinearLayout>(R.id.lnrAppliedPromoCode).visibility =
                        View.GONE
                }

                //Recurring Subscriptions
                if (activity.paymentScreenPlanData?.isSubscriptionEnabledForPlan() == 1) {
                    // With subscriptions enabled, the UPI and card notes get the same text:
                    // payment_subscription_note formatted with the plan duration, with the
                    // duration also passed to Utils.getSpanTextSingle.
                    activity.findViewById<RelativeLayout>(R.id.rtlUPISubscription).visibility =
                        View.VISIBLE
                    activity.findViewById<TextView>(R.id.tvUPISubscriptionText).text =
                        Utils.getSpanTextSingle(
                            activity,
                            activity.getString(
                                R.string.payment_subscription_note,
                                activity.paymentScreenPlanData?.getPlanDuration()
                            ),
                            activity.paymentScreenPlanData?.getPlanDuration()
                        )
                    activity.findViewById<TextView>(R.id.tvCardSubscriptionText).text =
                        Utils.getSpanTextSingle(
                            activity,
                            activity.getString(
                                R.string.payment_subscription_note,
                                activity.paymentScreenPlanData?.getPlanDuration()
                            ),
                            activity.paymentScreenPlanData?.getPlanDuration()
                        )
                } else {
                    // Both subscription rows are removed when the plan does not enable
                    // subscriptions.
                    activity.findViewById<RelativeLayout>(R.id.rtlUPISubscription).visibility =
                        View.GONE
                    activity.findViewById<RelativeLayout>(R.id.rtlCardSubscription).visibility =
                        View.GONE
                }
            } catch (e: JSONException) {
                // A JSONException from the steps above stops the remaining view updates; the views
                // set before it keep their new values.
                e.printStackTrace()
            }
        }
    }
}
