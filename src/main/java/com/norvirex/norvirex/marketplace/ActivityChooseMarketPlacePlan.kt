package com.norvirex.norvirex.marketplace

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.MakePaymentActivityKt
import com.norvirex.norvirex.model.PaymentRequestDetails

/**
 * Paying for a marketplace seller plan. The plan ("extra_plan_id"), post ("market_place_id") and
 * seller ("seller_id") go to the payment screen; its answer is handed back to the screen that
 * opened this one: RESULT_OK with the payment data when paid, RESULT_CANCELED otherwise.
 */
class ActivityChooseMarketPlacePlan : BaseActivity() {

    private val paymentRequestCode = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(Activity.RESULT_CANCELED)
        if (savedInstanceState == null) {
            val paymentRequestDetails = PaymentRequestDetails()
            paymentRequestDetails.title = getString(R.string.market_place_plan)
            paymentRequestDetails.paymentFor = "market_place"
            paymentRequestDetails.planId = intent.getIntExtra("extra_plan_id", -1)
            paymentRequestDetails.marketPlaceOrJobOrTournamentId = intent.getIntExtra("market_place_id", -1)
            paymentRequestDetails.sellerOrJobUserId = intent.getIntExtra("seller_id", -1)
            val intentPayment = Intent(this, MakePaymentActivityKt::class.java)
            intentPayment.putExtra("extra_payment_details", paymentRequestDetails)
            startActivityForResult(intentPayment, paymentRequestCode)
            Utils.activityChangeAnimationSlide(this, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == paymentRequestCode) {
            setResult(if (resultCode == Activity.RESULT_OK) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
            finish()
        }
    }
}
