/*
 * Bottom sheet that displays an app code and lets the user copy it to the clipboard or share it as
 * text. newInstance stores the code in the arguments. onViewCreated resolves the shown value once,
 * and both button handlers then use that same value.
 */
package com.norvirex.norvirex.user

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.norvirex.andhra.R
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex

/**
 * Shows the signed-in user's app code (their user id, or the code passed in) with copy and share.
 */
class AppCodeBottomSheetFragmentKt : BottomSheetDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(code: String): AppCodeBottomSheetFragmentKt {
            val fragment = AppCodeBottomSheetFragmentKt()
            val args = Bundle()
            args.putString("extra_app_code", code)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_sheet_app_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty or missing argument falls back to the signed-in user's id. For a guest, or when
        // no user id is set, the code stays empty and the buttons copy or share an empty code.
        var code = arguments?.getString("extra_app_code") ?: ""
        if (code.isEmpty() && !NorviRex.getApp().isGuestUser) {
            code = NorviRex.getApp().currentUser?.userId?.toString() ?: ""
        }
        view.findViewById<TextView>(R.id.tvAppCode).text = code
        view.findViewById<View>(R.id.btnCopy).setOnClickListener {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("app_code", code))
            CommonUtilsKt.showBottomSuccessBar(activity, "", getString(R.string.app_code_copied))
        }
        view.findViewById<View>(R.id.btnShare).setOnClickListener {
            Utils.startShare(activity, null, "text/plain", getString(R.string.app_code_title),
                getString(R.string.app_code_share_text, code), true, "AppCode", "AppCode")
        }
        view.findViewById<View>(R.id.ivClose).setOnClickListener { dismiss() }
    }
}
