/*
 * Shows an "on this day" card in a story viewer and shares an image of it through a bottom sheet.
 * On view creation it tints the hashtag text, app icon and share icon with one dark color and
 * wires the share button. A share tap replaces spaces in the share text, hides the footer and
 * checks the storage permission on API 23 to 32 through a dialog and request code 102. shareCard
 * then renders layMain to a bitmap and opens ShareBottomSheetFragment in the child fragment
 * manager, with the share settings in its arguments. The footer is shown again after the sheet is
 * opened or the permission is refused.
 */
package com.norvirex.norvirex.story

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.norvirex.norvirex.R
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.ShareBottomSheetFragment

import java.io.File

class StoryPlayerOnThisDayFragmentKt : Fragment() {

    private var shareText: String? = null
    private var imagePath: String? = null
    var shareImage: File? = null

    companion object {
        /**
         * Sets no arguments on the new fragment.
         */
        fun newInstance(): StoryPlayerOnThisDayFragmentKt = StoryPlayerOnThisDayFragmentKt()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_story_onthisday_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps look up views, so they run here, once the layout from onCreateView exists.
        applyTintColors()
        setupListeners()
    }

    fun setData() {
    }

    fun setupListeners() {
        requireView().findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            onShareClicked(it)
        }
    }

    /**
     * Each lookup resolves the color through activity!!, so this needs the fragment to be
     * attached; the tint lists replace any tint set in the layout.
     */
    fun applyTintColors() {
        requireView().findViewById<TextView>(R.id.tvHasTag).setTextColor(
            ContextCompat.getColor(
                activity!!, R.color.dark_bold_text
            )
        )

        requireView().findViewById<ImageView>(R.id.ivAppIcon).setImageTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    activity!!, R.color.dark_bold_text
                )
            )
        )
        requireView().findViewById<ImageView>(R.id.ivShare).setImageTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    activity!!, R.color.dark_bold_text
                )
            )
        )
    }

    /**
     * Captures only layMain as drawn, with nothing added; a zero-sized layout throws, which
     * returns null and restores the footer.
     */
    fun getShareBitmap(): Bitmap? {
        return try {
            val bitmap: Bitmap = Bitmap.createBitmap(
                requireView().findViewById<LinearLayout>(R.id.layMain).width,
                requireView().findViewById<LinearLayout>(R.id.layMain).height,
                Bitmap.Config.ARGB_8888
            )

            val canvas = Canvas(bitmap)
            requireView().findViewById<LinearLayout>(R.id.layMain).draw(canvas)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            showFooter(true)
            null
        }
    }

    fun shareCard() {
        try {
            if (Utils.isEmptyString(imagePath)) {

                // The bitmap goes to newInstance, while the share type, title, text, share flag
                // and content labels go in the arguments bundle.
                ShareBottomSheetFragment.newInstance(getShareBitmap()).apply {
                    arguments = Bundle().apply {
                        putString("extra_share_type", "image/*")
                        putString(
                            "dialog_title",
                            "Share via"
                        )
                        putString("extra_share_text", shareText)
                        putBoolean("extra_is_share", true)
                        putString(
                            "extra_share_content_type",
                            "Player Scan Tag"
                        )
                        putString("extra_share_content_name", "")
                    }
                }.let { it.show(childFragmentManager, it.tag) }
            }
            // The bitmap has already been captured, so the footer can come back right after the
            // sheet is shown.
            showFooter(true)
        } catch (e: Exception) {
            e.printStackTrace()
            showFooter(true)
        }
    }

    fun checkPermissionAndShare() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // show dialog  to ask permission
                val listener = View.OnClickListener { v -> onPermissionDialogClick(v) }
                Utils.showNewPermission(
                    activity!!,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    listener,
                    false
                )

                // shareCard does not hide the footer itself, so the grant handler hides it again
                // before sharing.
                showFooter(true)
            } else {
                shareCard()
            }
        } else {
            shareCard();
        }
    }

    private fun onShareClicked(view: View) {
        imagePath = ""
        // Replaces every space with a hyphen, so "on this day" becomes "on-this-day"; later taps
        // change nothing once no spaces remain.
        shareText = shareText?.replace(" ", "-")
        showFooter(false)
        checkPermissionAndShare()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(
                        activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // The footer was restored when the dialog opened, so it is hidden again to
                    // keep it out of the capture.
                    showFooter(false)
                    shareCard()
                } else {
                    // Permission was denied or request was cancelled
                    showFooter(true)
                    // The error bar is skipped if the fragment is no longer attached to an
                    // activity.
                    activity?.let {
                        it.showBottomErrorBar(
                            getString(R.string.permission_not_granted)
                        )
                    }
                }
            }
        }
    }

    /**
     * Only the action and cancel buttons are handled; taps on any other view are ignored.
     */
    private fun onPermissionDialogClick(view: View) {
        when (view.id) {
            // These ids come from the com.norvirex.andhra R class, matching the layout used by
            // Utils.showNewPermission.
            com.norvirex.andhra.R.id.btnAction -> {
                //show permission box
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    102
                )
            }

            com.norvirex.andhra.R.id.btnCancel -> {
                showFooter(true)
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the footer also takes up no space while hidden.
     */
    fun showFooter(isShow: Boolean) {
        requireView().findViewById<View>(R.id.viewFooter)?.visibility =
            if (isShow) View.VISIBLE else View.GONE
    }

}
