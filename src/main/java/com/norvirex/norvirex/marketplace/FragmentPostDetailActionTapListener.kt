/*
 * When the flashbar's action is tapped, dismisses the bar and closes the fragment's host activity
 * with RESULT_OK and an is_ad_draft flag set to true.
 */
package com.norvirex.norvirex.marketplace

import android.app.Activity
import android.content.Intent
import com.norvirex.android.flashbar.Flashbar

class FragmentPostDetailActionTapListener(private var fragment: MarketPlacePostDetailFragmentKt) :
        Flashbar.OnActionTapListener {
    override fun onActionTapped(bar: Flashbar) {
        bar.dismiss()
        val intent = Intent()
        intent.putExtra("is_ad_draft", true)
        // Both calls use a safe call, so a fragment with no activity sets no result and closes
        // nothing.
        fragment.activity?.setResult(Activity.RESULT_OK, intent)
        fragment.activity?.finish()
    }

}
