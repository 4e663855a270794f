/*
 * Shows a bottom-sheet paywall that loads its title, description, benefits and plan list from the
 * server and starts payment for the chosen plan. onViewCreated wires the listeners first and then
 * fetches. The fetch callback replaces proLandingV3Model, builds planAdapter and preselects a
 * plan. From then on, taps on a plan row and on the continue button both read that shared model
 * and the adapter's selectedPos. Until a fetch succeeds with plans, planAdapter stays null and the
 * continue button does nothing; once a plan is chosen, continue hands a PaymentRequestDetails to
 * MakePaymentActivityKt and finishes the host activity.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.model.ProLandingV3Model
import com.norvirex.norvirex.model.ProLandingV3Plan
import com.norvirex.norvirex.user.adapter.ProUnlockDialogAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.orhanobut.logger.Logger

class PayWallGoProBottomSheetFragmentKt() : BottomSheetDialogFragment() {
    /**
     * Set by newInstance. It is sent with the paywall request and, uppercased, becomes the event
     * tag of the payment.
     */
    var sourceTag = ""
    /**
     * Null until a fetch returns at least one plan. Its selectedPos decides which plan continue
     * will buy.
     */
    internal var planAdapter: PayWallGoProPlanAdapterKt? = null
    /**
     * Starts as an empty model so that showPlanDetails reads nulls rather than failing before the
     * fetch. The fetch callback replaces it wholesale.
     */
    var proLandingV3Model:ProLandingV3Model? = ProLandingV3Model()

    companion object {
        fun newInstance(sourceTag: String) =
            PayWallGoProBottomSheetFragmentKt().apply {
                this.sourceTag = sourceTag
            }
    }

    private fun onContinueClick(view: View) {
        // When planAdapter is null, both lookups short-circuit to null and startPayment returns at
        // once, so the button is inert before plans load.
        val selectedPlan = planAdapter?.data?.get(planAdapter?.selectedPos ?: 0)
        startPayment(selectedPlan)
    }

    /**
     * Forcing STATE_EXPANDED shows the whole sheet rather than the behavior's collapsed peek
     * height. It must run after the dialog is shown, because only then does the sheet view exist.
     */
    private fun expandBottomSheet(di: DialogInterface) {
        val bottomSheetDialog = di as BottomSheetDialog
        val bottomSheet =
            bottomSheetDialog.findViewById<View>(com.norvirex.norvirex.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED // Fully expanded
        }
    }

    /**
     * A null plan starts nothing. The coupon is always blank and the three event names are fixed,
     * so only the title, note, id, price, currency and source tag vary between payments.
     */
    fun startPayment(item: ProLandingV3Plan?) {
        if (item == null) return
        val paymentRequestDetails = PaymentRequestDetails()
        paymentRequestDetails.title = item.title
        paymentRequestDetails.paymentFor = "go_pro"
        paymentRequestDetails.planNote = item.note
        paymentRequestDetails.planId = item.planId
        paymentRequestDetails.price = item.price
        paymentRequestDetails.currency = item.currency
        paymentRequestDetails.couponCode = ""
        paymentRequestDetails.tagForEvent =
            sourceTag.uppercase()
        paymentRequestDetails.paymentSuccessFullEventName = "ch_pro_red_purchase_successful"
        paymentRequestDetails.paymentCancelEventName = "ch_pro_red_cancel_subscription"
        paymentRequestDetails.paymentGatewaySelectionEventName = "ch_pro_red_payment_gateway"
        val intent = Intent(activity, MakePaymentActivityKt::class.java)
        intent.putExtra("extra_payment_details", paymentRequestDetails)
        startActivityForResult(intent, 1)
        Utils.activityChangeAnimationSlide(activity, true)
        // The host activity is finished straight after launching, so the payment screen takes its
        // place.
        activity?.finish()
    }

    /**
     * Runs before the fetch, so the plan list has no adapter yet. The touch listener sits on the
     * RecyclerView itself and keeps working once the fetch sets an adapter.
     */
    fun setupListeners() {
        requireView().findViewById<Button>(R.id.btnContinueWithPlan).setOnClickListener {
            onContinueClick(it)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewPlan)
            .addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    // Selects first so the adapter redraws the highlight, then refreshes the note
                    // and button text for the same position.
                    planAdapter?.onPlanSelect(position)
                    showPlanDetails(position)
                }
            })
    }

    fun fetchPayWallData() {
        ApiCallManager.enqueue(
            "getPayWallScreenData",
            NorviRex.apiClient.getPayWallScreenData(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                sourceTag
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    // On error only a log line is written; the sheet keeps its layout text and no
                    // plans appear.
                    if (error != null) {
                        Logger.d("getPayWallScreenData err $error")
                        return
                    }
                    try {
                        Logger.d("getPayWallScreenData ${baseResponse?.jsonObject}")
                        val gson = Gson()
                        // Replaces the shared model, which the plan tap handler and
                        // showPlanDetails read later.
                        proLandingV3Model = gson.fromJson(
                            baseResponse?.jsonObject.toString(),
                            ProLandingV3Model::class.java
                        )
                        requireView().findViewById<TextView>(R.id.tvTitle).text =
                            proLandingV3Model?.title
                        requireView().findViewById<TextView>(R.id.tvDescription).text =
                            proLandingV3Model?.description
                        requireView().findViewById<TextView>(R.id.tvBenefitsTitle).text =
                            proLandingV3Model?.benefits?.title
                        requireView().findViewById<RecyclerView>(R.id.recyclerViewBenefits).adapter =
                            ProUnlockDialogAdapter(R.layout.raw_pro_unlock_benefit, proLandingV3Model?.benefits?.data ?: arrayListOf())
                        var selectedIndex = 0
                        var plans: ArrayList<ProLandingV3Plan>? = null
                        // If the plan list is absent, the !! throws after the text fields were
                        // already filled, and the catch below ends the update with no plans shown.
                        if (proLandingV3Model?.plans?.isNotEmpty()!!) {
                            // Preselect the second plan when more than one is offered
                            selectedIndex = if (proLandingV3Model?.plans!!.size > 1) 1 else 0
                            plans = proLandingV3Model?.plans
                            planAdapter = PayWallGoProPlanAdapterKt(
                                R.layout.raw_pay_wall_go_pro_item, plans!!, false
                            )
                            // Set before the adapter is attached, so the first bind already
                            // highlights the preselected row.
                            planAdapter?.selectedPos = selectedIndex
                            requireView().findViewById<RecyclerView>(R.id.recyclerViewPlan)
                                .adapter = planAdapter
                            // Fills the note and button for the same index the adapter highlights,
                            // so the two stay in step.
                            showPlanDetails(selectedIndex)
                        }
                    } catch (e: Exception) {
                        // Parse or binding failures land here and only print a stack trace. These
                        // include requireView being called after the view is gone.
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Joins the plan's features with a bullet between them: ["A","B","C"] gives "A  <bullet>  B
     * <bullet>  C". An empty or absent feature list gives an empty note; a position past the end
     * of the plan list throws.
     */
    fun showPlanDetails(planPosition: Int) {
        val planDetails = proLandingV3Model?.plans?.get(planPosition)
        var personalisedNote = ""
        planDetails?.features?.forEachIndexed { index, s ->
            if (index == 0) {
                personalisedNote = s
            } else {
                personalisedNote = "$personalisedNote  ${getString(R.string.bullet)}  $s"
            }
        }
        requireView().findViewById<TextView>(R.id.tvPlanWiseNote).text = personalisedNote
        requireView().findViewById<Button>(R.id.btnContinueWithPlan).text =
            proLandingV3Model?.plans?.get(planPosition)?.buttonText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting the style here, before onCreateDialog runs, is what makes the theme read there
        // resolve to BottomSheetDialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The sheet view can only be found once the dialog is shown, hence the expansion happens
        // in the show listener.
        dialog.setOnShowListener { di -> expandBottomSheet(di) }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.pay_wall_go_pro_bottom_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        fetchPayWallData()
        // The fetch is already enqueued before this check, so a signed-in pro user still triggers
        // the request even though the sheet dismisses at once. Guest users are never dismissed
        // here.
        if (!NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 1) {
            dismiss()
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val ft: FragmentTransaction = manager.beginTransaction()
        ft.add(this, tag)
        // Allowing state loss means showing after the host's state is saved does not throw, but
        // the added fragment may then not be restored with that state.
        ft.commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
