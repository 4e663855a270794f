/*
 * Title-less dialog with a transparent window that shows the loading layout and cannot be
 * cancelled by touch or the back key. showLoading and hideLoading check isShowing first, so
 * repeated calls do nothing.
 */
package com.evtetra.sdk.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import com.evtetra.sdk.R

internal class FullScreenLoading(context: Context) : Dialog(context) {

    fun hideLoading() {
        if (isShowing) dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Transparent window, so only the layout's own content is visible over the screen.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.vk_loading_dialog)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    fun showLoading() {
        if (!isShowing) show()
    }
}
