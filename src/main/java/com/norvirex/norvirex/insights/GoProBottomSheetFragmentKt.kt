/*
 * Shows a bottom sheet that promotes the pro upgrade and opens fully expanded. newInstance stores
 * the source tag, which is later forwarded to GoProActivityKt. The single button shows guests a
 * login warning; for signed-in users it starts the pro screen with the tag and the current user
 * id, then logs an analytics event. The sheet is dismissed in both cases.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.view.Button
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class GoProBottomSheetFragmentKt : BottomSheetDialogFragment() {

    /**
     * This is a plain field rather than a fragment argument, so a fragment recreated by the system
     * comes back with the default.
     */
    var sourceTag: String = ""


    companion object {
        fun newInstance(sourceTag: String): GoProBottomSheetFragmentKt {
            val fragment = GoProBottomSheetFragmentKt(
            )
            fragment.sourceTag = sourceTag
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before onCreateDialog reads theme.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Expansion waits for show because the sheet's container view is found only through the
        // shown dialog.
        dialog.setOnShowListener { expandBottomSheet(it) }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.go_pro_bottom_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBecomeProButton()
    }

    /**
     * commitAllowingStateLoss lets the sheet be shown after state is saved without throwing, at
     * the cost of the transaction not being restored.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().apply {
            add(this@GoProBottomSheetFragmentKt, tag)
            commitAllowingStateLoss()
        }
    }

    fun setupBecomeProButton() {
        // view!! holds because this is only called from onViewCreated.
        val btnBecomePro = view!!.findViewById<Button>(R.id.btnBecomePro)
        btnBecomePro.setOnClickListener {
            // Guests get a warning and no navigation.
            if (NorviRex.getApp().isGuestUser)
                CommonUtilsKt.showBottomWarningBar(activity, getString(R.string.please_login_msg))
            else {
                activity?.let {
                    val intent = Intent(it, GoProActivityKt::class.java)
                    // These extras tell the pro screen where the request came from and which user
                    // it is for.
                    intent.putExtra("pro_from_tag", sourceTag)
                    intent.putExtra(
                        "isProFromType",
                        "player"
                    )
                    intent.putExtra("isProFromTypeId", NorviRex.getApp().currentUser.userId)
                    intent.putExtra("pay_wall_go_pro_default_landing_payment", true)
                    startActivity(intent)
                    try {
                        FirebaseHelper.getInstance(activity)
                            .logEvent(
                                "my_performance_pro_dialog_button_click"
                            )
                    }catch (ex :Exception){ex.printStackTrace()}
                }
            }
            // This runs for guests and signed-in users alike.
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun expandBottomSheet(dialogInterface: DialogInterface) {
        (dialogInterface as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)?.let {
            with(BottomSheetBehavior.from(it)) {
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
