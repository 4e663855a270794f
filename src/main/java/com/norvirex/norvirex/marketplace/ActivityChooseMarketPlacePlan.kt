package com.norvirex.norvirex.marketplace

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R

/**
 * Choosing a paid marketplace plan. No payment service is in this build, so no plan can be bought
 * here: the screen says so and returns RESULT_CANCELED (unpaid) to the screen that opened it.
 */
class ActivityChooseMarketPlacePlan : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val message = TextView(this)
        message.gravity = Gravity.CENTER
        message.setText(R.string.payment_not_available)
        setContentView(message)
        setResult(Activity.RESULT_CANCELED)
    }
}
