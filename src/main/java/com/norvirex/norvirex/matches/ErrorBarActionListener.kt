/*
 * Flashbar action handler that only dismisses the tapped bar.
 */
package com.norvirex.norvirex.matches

import com.norvirex.android.flashbar.Flashbar

class ErrorBarActionListener : Flashbar.OnActionTapListener {
    override fun onActionTapped(bar: Flashbar) {
        bar.dismiss()
    }
}
