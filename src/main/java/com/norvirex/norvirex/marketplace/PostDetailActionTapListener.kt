/*
 * On a flashbar action tap, dismisses the bar and finishes the activity with RESULT_OK and
 * is_ad_draft set to true.
 */
package com.norvirex.norvirex.marketplace

import android.app.Activity
import android.content.Intent
import com.norvirex.android.flashbar.Flashbar

class PostDetailActionTapListener(private var activity: MarketPlacePostDetailActivity) :
    Flashbar.OnActionTapListener {
    override fun onActionTapped(bar: Flashbar) {
        bar.dismiss()
        val intent = Intent()
        intent.putExtra("is_ad_draft", true)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

}
