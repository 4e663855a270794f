/*
 * Handles the response that loads T-shirt claim settings. On error it dismisses the progress
 * dialog and shows a bottom error bar. Otherwise it parses the JSON into ClaimTShirtData and
 * stores it on the activity as claimData. It then configures the form from claimData: field hints,
 * input length limits and counters, the size list adapter, the submit label, the terms note and
 * the title. setupImagePager is called only after claimData is assigned. A JSONException during
 * setup is caught and printed, and the progress dialog is hidden on every path.
 */
package com.norvirex.norvirex.user

import android.app.Dialog
import android.text.Html
import android.text.InputFilter
import android.text.InputFilter.LengthFilter

import androidx.recyclerview.widget.RecyclerView

import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.EditText
import com.norvirex.android.view.ItemDecorator
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ClaimTShirtData
import com.norvirex.norvirex.user.adapter.TShirtSizeAdapterKt
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import org.json.JSONException

class GetClaimTShirtsDataCallback(
    private val dialog: Dialog?, private val activity: ClaimTShirtActivityKt
) : CallbackAdapter() {

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        if (err != null) {
            Utils.hideProgress(dialog)
            Logger.d("err $err")
             activity.showBottomErrorBar(err.message)
            return
        }
        val jsonObject = response!!.data as JsonObject
        // When there is no JSON object, nothing is configured and only the progress dialog is
        // hidden at the end.
        val model = response.jsonObject
        if (null != model) {
            Logger.d("getClaimTShirtsData $model")
            try {
                // The JSON is turned into text so Gson can map it onto ClaimTShirtData. Every
                // later read uses ?. because the parsed setting and fields may be null.
                activity.claimData = Gson().fromJson(
                    model.toString(),
                    ClaimTShirtData::class.java
                )
                // Hints come from the setting block; a missing placeholder sets a null hint.
                activity.findViewById<TextInputLayout>(R.id.ilName)
                    .hint = activity.claimData?.setting?.tshirtnameplaceholder
                activity.findViewById<TextInputLayout>(R.id.ilNumber)
                    .hint = activity.claimData?.setting?.tshirtnumberplaceholder
                activity.findViewById<TextInputLayout>(R.id.ilFlatApartment)
                    .hint = activity.claimData?.setting?.streetApartmentPlaceholder
                activity.findViewById<TextInputLayout>(R.id.ilAreaOrColony)
                    .hint = activity.claimData?.setting?.streetAreaPlaceholder
                activity.findViewById<TextInputLayout>(R.id.ilPinCode)
                    .hint = activity.claimData?.setting?.pincodeplaceholder
                activity.findViewById<TextInputLayout>(R.id.ilFirstName)
                    .hint = activity.claimData?.setting?.firstNamePlaceholder
                activity.findViewById<TextInputLayout>(R.id.ilLastName)
                    .hint = activity.claimData?.setting?.lastNamePlaceholder
                activity.findViewById<TextInputLayout>(R.id.ilLandmark)
                    .hint = activity.claimData?.setting?.landmarkPlaceholder

                activity.setupImagePager()
                // LengthFilter caps input at the server limit, falling back to 15 for the name and
                // 5 for the number. For example, a tshirtnamelimit of 12 stops input after 12
                // characters. Assigning filters replaces any filters the field already had.
                activity.findViewById<EditText>(R.id.edtName)
                    .filters = arrayOf<InputFilter>(
                    LengthFilter(activity.claimData?.setting?.tshirtnamelimit ?: 15)
                )
                activity.findViewById<EditText>(R.id.edtNumber)
                    .filters = arrayOf<InputFilter>(
                    LengthFilter(activity.claimData?.setting?.tshirtnumberlimit ?: 5)
                )
                // Uses the same fallback as the filter, so a missing limit shows as 15 or 5.
                activity.findViewById<TextView>(R.id.tvNameCharacterLimit)
                    .text = "0/" + (activity.claimData?.setting?.tshirtnamelimit ?: 15)
                activity.findViewById<TextView>(R.id.tvNumberCharacterLimit)
                    .text = "0/" + (activity.claimData?.setting?.tshirtnumberlimit ?: 5)
                // On the first load this branch creates the adapter and adds the spacing
                // decoration. If tShirtSizes is null, the adapter stays null, so the next load
                // takes this branch again.
                if (activity.tShirtSizeAdapterKt == null) {
                    activity.tShirtSizeAdapterKt = activity.claimData?.tShirtSizes?.let {
                        TShirtSizeAdapterKt(
                            R.layout.raw_size_select,
                            it
                        )
                    }
                    // ItemDecorator receives 15 dp converted to pixels and the number of sizes, or
                    // 0 when the list is absent.
                    activity.findViewById<RecyclerView>(R.id.rvSize)
                        .addItemDecoration(
                            ItemDecorator(
                                0,
                                Utils.convertDp2Pixels(activity, 15),
                                0,
                                0,
                                activity.claimData?.tShirtSizes?.size ?: 0
                            )
                        )
                    activity.findViewById<RecyclerView>(R.id.rvSize).adapter =
                        activity.tShirtSizeAdapterKt
                } else {
                    // A later load replaces the adapter so the list shows the newly loaded sizes.
                    activity.claimData?.tShirtSizes?.let {
                        activity.tShirtSizeAdapterKt = TShirtSizeAdapterKt(
                            R.layout.raw_size_select,
                            it
                        )
                        // Only the adapter is swapped here; the decoration added on the first load
                        // stays on the RecyclerView.
                        activity.findViewById<RecyclerView>(R.id.rvSize).adapter =
                            activity.tShirtSizeAdapterKt
                    }
                }
                // Payment mode applies only when isEnablePaymentFlow equals 1; null or any other
                // value, such as 0 or 2, gives the claim label.
                activity.findViewById<com.norvirex.android.view.Button>(R.id.btnSubmit)
                    .setText(
                        if (activity.claimData?.isEnablePaymentFlow != null && activity.claimData?.isEnablePaymentFlow == 1)
                            activity.getString(R.string.make_payment)
                        else activity.getString(R.string.claim)
                    )
                // Null or blank terms from the server fall back to the bundled string. Either text
                // is parsed as HTML, so server terms may carry markup.
                activity.findViewById<com.norvirex.android.view.TextView>(R.id.tvNote)
                    .text = Html.fromHtml(
                    if (activity.claimData?.claimTshirtTTerms == null || activity.claimData?.claimTshirtTTerms?.isBlank() == true) activity.getString(
                        R.string.teams_and_condition_claim_t_shirt
                    ) else activity.claimData?.claimTshirtTTerms
                )

                // The title uses the same isEnablePaymentFlow == 1 test as the submit button, so
                // both show buy or both show claim.
                activity.title =
                    if (activity.claimData?.isEnablePaymentFlow != null && activity.claimData?.isEnablePaymentFlow == 1)
                        activity.getString(R.string.btn_buy_your_t_shirt)
                    else
                        activity.getString(R.string.btn_claim_your_t_shirt)
            } catch (e: JSONException) {
                // Only a JSONException is caught here. Fields set before the failure keep their
                // values, and the dialog is still hidden below.
                e.printStackTrace()
            }
        }
        // Reached both when the object is missing and after a caught exception.
        Utils.hideProgress(dialog)
    }
}
