/*
 * Shows a sponsored story card and shares it as an image; the hashtag, app icon and share icon are
 * tinted with the dark bold text colour. A share tap hides the footer and checks the storage
 * permission on API levels M up to below TIRAMISU. It then draws layMain into a bitmap and opens
 * ShareBottomSheetFragment in the child fragment manager, with the share type, dialog title and
 * content labels as arguments. Every share path, including errors and a refused permission, shows
 * the footer again, and setData does nothing.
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

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.norvirex.norvirex.R
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.ShareBottomSheetFragment

import java.io.File

import kotlinx.android.synthetic.main.fragment_story_sponsored_card.view.*

class StorySponsoredFragmentKt : Fragment() {
    private var shareTag: String? = null
    // Guard for showShareSheet: onShareClick sets it to an empty string, and the sheet opens only
    // while Utils.isEmptyString reports it empty.
    private var pendingShare: String? = null
    var shareImage: File? = null

    private fun onShareClick(view: View) {
        pendingShare = ""
        // Spaces become hyphens on each share tap, and a null tag stays null because of the safe
        // call.
        shareTag = shareTag?.replace(" ", "-")
        // Hiding the footer before the permission check keeps it hidden while layMain is drawn
        // into the share image.
        setFooterVisible(false)
        checkPermissionAndShare()
    }

    private fun showShareSheet() {
        try {
            if (Utils.isEmptyString(pendingShare)) {
                // The bitmap is null when the capture failed, and the sheet is still created with
                // it.
                val fragment = ShareBottomSheetFragment.newInstance(getShareBitmap())
                fragment.arguments = Bundle().apply {
                    putString("extra_share_type", "image/*")
                    putString("dialog_title", "Share via")
                    putBoolean("extra_is_share", true)
                    putString("extra_share_content_type", "Player Scan Tag")
                    putString("extra_share_content_name", "")
                }
                fragment.show(childFragmentManager, fragment.tag)
            }
            // This line runs whether the sheet was shown or skipped, so the footer comes back
            // either way.
            setFooterVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }

    // Unlike the quiz card, the image is layMain exactly as drawn, with no hashtag strip or logo
    // added. A zero width or height before layout makes createBitmap throw, which shows the footer
    // and returns null.
    fun getShareBitmap(): Bitmap? {
        try {
            val b = Bitmap.createBitmap(
                requireView().layMain.width,
                requireView().layMain.height,
                Bitmap.Config.ARGB_8888
            )
            val c = Canvas(b)
            requireView().layMain.draw(c)
            return b
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
        return null
    }

    private fun checkPermissionAndShare() {
        // Below M the permission is granted at install time, and from TIRAMISU on the sheet opens
        // without asking for the storage write permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            showShareSheet()
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                showShareSheet()
            } else {
                // Dialog buttons go to onPermissionClick. The footer is shown right away, and a
                // later grant hides it again before capturing.
                val listener = View.OnClickListener { v -> onPermissionClick(v) }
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
                setFooterVisible(true)
            }
        }
    }

    private fun onPermissionClick(view: View) {
        when (view.id) {
            com.norvirex.andhra.R.id.btnAction -> {
                // 102 is the request code for the storage permission used when sharing
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    102
                )
            }

            // Declining in the dialog only restores the footer: no request is made and no error
            // bar is shown.
            com.norvirex.andhra.R.id.btnCancel -> {
                setFooterVisible(true)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            102 -> {
                // The outcome is read by checking the permission again rather than from
                // grantResults, using the same request code that onPermissionClick sends.
                if (ContextCompat.checkSelfPermission(
                        activity!!,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    setFooterVisible(false)
                    showShareSheet()
                } else {
                    setFooterVisible(true)
                    // If the fragment has lost its activity when the result arrives, no error bar
                    // is shown.
                    activity?.let {
                        CommonUtilsKt.showBottomErrorBar(
                            it,
                            getString(R.string.permission_not_granted)
                        )
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_story_sponsored_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps use requireView, so they must run here, after the view exists.
        styleViews()
        setupListeners()
    }

    private fun styleViews() {
        requireView().tvHasTag.setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.dark_bold_text
            )
        )
        requireView().ivAppIcon.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                activity!!,
                R.color.dark_bold_text
            )
        )
        requireView().ivShare.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                activity!!,
                R.color.dark_bold_text
            )
        )
    }

    private fun setupListeners() {
        requireView().ivShare.setOnClickListener {
            onShareClick(it)
        }
    }

    // Has an empty body, so calling it changes nothing on the card.
    fun setData() {

    }

    private fun setFooterVisible(show: Boolean) {
        // requireView throws once the view is destroyed, and the safe call skips the change when
        // the footer lookup yields null.
        requireView().viewFooter?.apply {
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    companion object {
        /**
         * Creates the fragment without arguments, since nothing in this class reads any.
         */
        fun newInstance() =
            StorySponsoredFragmentKt()
    }
}
