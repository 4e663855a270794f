/*
 * Fetches the plan list when the view is created, shows it in a ProPlanBottomSheetAdapter and
 * routes the user's choice out. getPlans fills planList from the response's header_details array.
 * Row taps count only for positions inside that list; they mark the row in the adapter and then go
 * to selectPlan. The View plans button, and hosts that are not plan listeners, both end in
 * openPlanScreen, which carries the upgrade flag and any plan id. The request is tagged so onStop
 * can cancel it, and the sheet expands fully each time it is shown.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.ProPlanSelectListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.InsightPricingPlanPaymentKt
import com.norvirex.norvirex.model.ProPlanItem
import com.norvirex.norvirex.user.ActivityChooseProPlan
import com.norvirex.norvirex.user.adapter.ProPlanBottomSheetAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger

/**
 * Bottom sheet listing the Pro plans. Picking a plan does not pay for anything here: the plan is
 * handed to the host screen's ProPlanSelectListener (which starts its own payment request), or,
 * when the host is not a plan listener, to the plan screen ActivityChooseProPlan.
 */
class GoProPlansBottomSheetFragmentKt : BottomSheetDialogFragment() {

    /**
     * Held only as fields, not in arguments (the pricing object is not parcelable), so a fragment
     * rebuilt by the system starts with the defaults.
     */
    var pricingPlanPayment: InsightPricingPlanPaymentKt? = null
    /**
     * A value of 1 asks for upgrade plans. It goes to the API as it is, and comparing it with 1
     * gives the adapter's flag and the is_upgrade_plan extra.
     */
    var upgradePlan: Int = 0
    /**
     * Empty until the response arrives, so taps before then fall outside its bounds and are
     * ignored.
     */
    private var planList: ArrayList<ProPlanItem> = ArrayList()

    companion object {
        fun newInstance(pricingPlanPayment: InsightPricingPlanPaymentKt, upgradePlan: Int): GoProPlansBottomSheetFragmentKt {
            val fragment = GoProPlansBottomSheetFragmentKt()
            fragment.pricingPlanPayment = pricingPlanPayment
            fragment.upgradePlan = upgradePlan
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Expands on every show instead of starting collapsed; see expandBottomSheet.
        dialog.setOnShowListener { expandBottomSheet(it) }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.go_pro_plans_bottom_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvPlans = view.findViewById<RecyclerView>(R.id.rvPlans)
        rvPlans.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        rvPlans.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Also guards against taps on a stale list once planList has been replaced.
                if (position >= 0 && position < planList.size) {
                    (adapter as ProPlanBottomSheetAdapter).onPlanSelect(position)
                    selectPlan(planList[position])
                }
            }
        })
        view.findViewById<View>(R.id.btnViewPlans).setOnClickListener { openPlanScreen(null) }
        getPlans(rvPlans)
    }

    override fun onStop() {
        // Cancels the request that getPlans enqueued under this tag.
        ApiCallManager.cancelCall("getProPlanDataSheet")
        super.onStop()
    }

    /**
     * Loads the plans from the same endpoint the plan screen uses.
     */
    private fun getPlans(rvPlans: RecyclerView) {
        // Without an attached activity no request is made, and the list stays empty.
        val context = activity ?: return
        ApiCallManager.enqueue("getProPlanDataSheet",
            NorviRex.apiClient.getProPlanData(
                Utils.udid(context),
                NorviRex.getApp().accessToken,
                NorviRex.getApp().database.getCurrentUserCountryId(),
                upgradePlan
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // Responses that arrive after the sheet has detached are dropped, since the
                    // activity and the list view would be stale.
                    if (!isAdded) return
                    if (err != null) {
                        CommonUtilsKt.showBottomErrorBar(activity, err.message)
                        return
                    }
                    // A missing header_details array ends the call here without an error, leaving
                    // the sheet empty.
                    val planJsonArray = response?.jsonObject?.optJSONArray("header_details") ?: return
                    Logger.d("getProPlanData sheet $planJsonArray")
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds ProPlanItem objects rather than maps.
                    val type = object : TypeToken<ArrayList<ProPlanItem>>() {}.type
                    val plans: ArrayList<ProPlanItem>? = Gson().fromJson(planJsonArray.toString(), type)
                    // A null parse result becomes an empty list, which keeps the bounds check in
                    // the click handler valid.
                    planList = plans ?: ArrayList()
                    rvPlans.adapter = ProPlanBottomSheetAdapter(R.layout.raw_pro_plan_bottom_sheet_item, planList, upgradePlan == 1)
                }
            })
    }

    private fun selectPlan(item: ProPlanItem) {
        val host = activity
        // A listener host takes over the plan and the sheet closes; otherwise the plan screen
        // opens with this plan preselected.
        if (host is ProPlanSelectListener) {
            host.onPlanSelect(item)
            dismiss()
        } else {
            openPlanScreen(item)
        }
    }

    /**
     * Opens the plan screen, preselecting the given plan when there is one.
     */
    private fun openPlanScreen(item: ProPlanItem?) {
        val context = activity ?: return
        val intent = Intent(context, ActivityChooseProPlan::class.java)
        intent.putExtra("is_upgrade_plan", upgradePlan == 1)
        // Without a plan id, as with the View plans button, the screen opens with no plan
        // preselected.
        if (item?.planId != null) {
            intent.putExtra("extra_plan_id", item.planId!!)
        }
        startActivity(intent)
        dismiss()
    }

    private fun expandBottomSheet(dialogInterface: DialogInterface) {
        (dialogInterface as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)?.let {
            with(BottomSheetBehavior.from(it)) {
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
