/*
 * Shows one insight page of a yearly innings story and lets the user save it or share it as an
 * image. When the view is created, a background image and a Lottie animation load and four share
 * buttons are wired. setData then fills the title and up to two HTML statistics, and schedules an
 * automatic save at half the story duration. Saving and sharing both hide the footer, draw the
 * rtlFullStory layout into a bitmap through getShareBitmap, and show the footer again afterwards.
 * A storage permission request made for sharing comes back through onRequestPermissionsResult with
 * code 102.
 */
package com.norvirex.norvirex.yearlyinnings

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.airbnb.lottie.LottieAnimationView
import com.norvirex.norvirex.R
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.YearlyInningsModel

import java.io.File
import java.io.FileOutputStream

class StoriesInsightsFragmentKt : Fragment() {

    /**
     * Only the share buttons touch this, and each tap turns spaces into hyphens, so "My Year"
     * becomes "My-Year" and later taps leave it unchanged.
     */
    var shareTitle: String? = null
    /**
     * Package chosen by the last share button tapped; shareStory reads it to pick between the
     * bottom sheet and a direct share to that app.
     */
    var targetPackage: String? = null
    /**
     * Last PNG written by saveShareImage; sharing does not read it and draws a new bitmap instead.
     */
    var shareImage: File? = null

    companion object {
        /**
         * Takes no arguments; all content arrives later through setData.
         */
        fun newInstance(): StoriesInsightsFragmentKt {
            return StoriesInsightsFragmentKt()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_stories_insights, container, false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only code 102, requested from the dialog in checkPermissionAndShare, is handled, and the
        // grant is re-read with checkSelfPermission rather than taken from grantResults.
        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    // checkPermissionAndShare showed the footer again while its dialog was open,
                    // so it is hidden once more before the capture.
                    setFooterVisible(false)
                    shareStory()
                } else {
                    setFooterVisible(true)
                    activity?.let {
                        showBottomErrorBar(it, getString(R.string.permission_not_granted))
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both steps look views up through requireView, which is valid here because the view now
        // exists.
        loadImages()
        setupClickListeners()
    }

    private fun loadImages() {
        Utils.setImageFromUrl(
            activity,
            "https://media.app.example/android_resources/innings_insights_bg.png",
            requireView().findViewById<ImageView>(R.id.ivBg),
            true, true, -1,
            false,
            null, "", ""
        )

        // Any failure while loading the animation is caught and dropped, so the rest of the page
        // still appears.
        try {
            Utils.setLottieAnimation(
                activity,
                requireView().findViewById<LottieAnimationView>(R.id.lottieView),
                "https://media.app.example/android_resources/insights.json"
            )
        } catch (e: Exception) {
        }
    }

    private fun setupClickListeners() {
        requireView().findViewById<ImageView>(R.id.ivWhatsApp).setOnClickListener { v ->
            val hasWhatsapp = Utils.appInstalledOrNot("com.whatsapp", activity)
            // Falls back to the business app's package when the regular package is not reported as
            // installed.
            targetPackage =
                if (!hasWhatsapp) {
                    "com.whatsapp.w4b" //bizz whatsapp
                } else {
                    "com.whatsapp"
                }

            // Every share button runs the same steps in this order: set the target, normalise
            // shareTitle, hide the footer, then check permission and share.
            shareTitle = shareTitle?.replace(" ", "-")
            setFooterVisible(false)
            checkPermissionAndShare()
        }

        requireView().findViewById<ImageView>(R.id.ivInstagram).setOnClickListener { v ->
            targetPackage = "com.instagram.android"
            shareTitle = shareTitle?.replace(" ", "-")
            setFooterVisible(false)
            checkPermissionAndShare()
        }

        requireView().findViewById<ImageView>(R.id.ivFacebook).setOnClickListener { v ->
            targetPackage = "com.facebook.katana"
            shareTitle = shareTitle?.replace(" ", "-")
            setFooterVisible(false)
            checkPermissionAndShare()
        }

        requireView().findViewById<ImageView>(R.id.ivMore).setOnClickListener { v ->
            targetPackage = ""
            shareTitle = shareTitle?.replace(" ", "-")
            setFooterVisible(false)
            checkPermissionAndShare()
        }
    }

    private fun setFooterVisible(isShow: Boolean) {
        val view = requireView().findViewById<View>(R.id.viewFooter)
        view?.isVisible = isShow
    }

    /**
     * The bitmap matches the layout's current size at 4 bytes per pixel, so a 1080 x 1920 layout
     * needs 8,294,400 bytes.
     */
    fun getShareBitmap(): Bitmap? {
        return try {
            val rtlFullStory: RelativeLayout = requireView().findViewById(R.id.rtlFullStory);
            val bitmap = Bitmap.createBitmap(
                rtlFullStory.width, rtlFullStory.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            // draw renders the layout and its children as they are visible at this moment, so a
            // footer inside this layout would appear unless it was hidden first.
            rtlFullStory.draw(canvas)
            bitmap
        } catch (e: java.lang.Exception) {
            // createBitmap throws when the layout has not been laid out yet and its width or
            // height is 0. The error is logged, the footer is restored and callers get null.
            e.printStackTrace()
            setFooterVisible(true)
            null
        }
    }

    /**
     * Every lookup uses requireView, so this must run after onCreateView. A null model leaves both
     * titles empty and hides both statistics.
     */
    fun setData(yearlyInningsModel: YearlyInningsModel?) {
        requireView().findViewById<TextView>(R.id.tvInningsOf).text = yearlyInningsModel?.title
        requireView().findViewById<View>(R.id.lottieView).visibility =  View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvInningsTitle).text = yearlyInningsModel?.insight?.title
        // An empty list hides the first slot; one entry fills tvInsightsOne and hides the divider
        // and tvInsightsTwo; two or more entries fill both slots; entries past index 1 are
        // ignored.
        yearlyInningsModel?.insight?.statistics?.let {
            if (it.size > 0) {
                val spanned: Spanned?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From API 24 the overload with flags is used in compact mode; older versions
                    // use the one-argument form.
                    spanned = Html.fromHtml(it[0], HtmlCompat.FROM_HTML_MODE_COMPACT)
                } else {
                    spanned = Html.fromHtml(it[0])
                }
                requireView().findViewById<TextView>(R.id.tvInsightsOne).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvInsightsOne)?.text = spanned
            } else {
                requireView().findViewById<TextView>(R.id.tvInsightsOne).visibility = View.GONE
            }
        } ?:run {
            requireView().findViewById<TextView>(R.id.tvInsightsOne).visibility = View.GONE
        }

        yearlyInningsModel?.insight?.statistics?.let {
            if (it.size > 1) {
                val spanned: Spanned?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    spanned = Html.fromHtml(it[1], HtmlCompat.FROM_HTML_MODE_COMPACT)
                } else {
                    spanned = Html.fromHtml(it[1])
                }
                requireView().findViewById<TextView>(R.id.tvInsightsTwo)?.text = spanned
                requireView().findViewById<ImageView>(R.id.imgDivider).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvInsightsTwo).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.imgDivider).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvInsightsTwo).visibility = View.GONE
            }
        } ?:run {
            requireView().findViewById<ImageView>(R.id.imgDivider).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvInsightsTwo).visibility = View.GONE
        }

        val handler = Handler()
        // Fires at half the story duration, given in seconds: a missing duration gives 10 * 1000 /
        // 2 = 5000 ms, and a duration of 8 gives 4000 ms. Handler() uses the calling thread's
        // looper, and nothing cancels the callback.
        handler.postDelayed({ onStoryDurationElapsed() }, ((yearlyInningsModel?.storyDuration ?: 10) * 1000).toLong() / 2)
    }

    private fun onStoryDurationElapsed() {
        // Skips the save if the fragment was removed before the delay ran, because saving needs
        // the activity and requireView.
        if (isAdded) {
            setFooterVisible(false)
            checkStoragePermissionAndSave()
        }
    }


    private fun checkStoragePermissionAndSave() {
        // From API 30 the app-specific folder is used, which needs no permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            saveShareImage()
        } else {
            // Without the permission nothing is saved and the footer is shown again; no request is
            // made here.
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                // Permission is granted
                saveShareImage()
            } else {
                setFooterVisible(true)
            }
        }
    }

    private fun saveShareImage() {
        // Builds <root>/<package>/AppStory/. From API 30 the root is the app's external Pictures
        // folder; before that it is the shared storage root.
        var path = activity!!.packageName + File.separator + "AppStory"
        val direct = File(
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) this.context?.getExternalFilesDir(
                Environment.DIRECTORY_PICTURES
            ) else Environment.getExternalStorageDirectory()).toString() + File.separator + path + File.separator
        )

        if (!direct.exists()) {
            // mkdirs also creates any missing parent folders.
            direct.mkdirs()
        }

        // The millisecond timestamp gives names such as innings-stories--123456789.png, and any
        // file that already has the same name is deleted first.
        val fileName = "innings-stories--${System.currentTimeMillis()}.png"
        shareImage = File(direct, fileName)
        if (shareImage!!.exists()) {
            shareImage!!.delete()
        }

        // When the bitmap is null, the method returns early, before any file is written, and
        // leaves the footer as the catch in getShareBitmap set it.
        val bitmap: Bitmap? = getShareBitmap()
        if (bitmap == null) {
            return
        }
        // use closes the stream even if compress throws. PNG is lossless, so the quality value of
        // 60 has no effect.
        FileOutputStream(shareImage).use { fos ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, fos)
        }
        // Makes the file readable by all users, not only the owner, before it goes to the media
        // scan.
        shareImage!!.setReadable(true, false)
        Utils.scanMountedMedia(activity!!, shareImage!!)
        setFooterVisible(true)
    }

    private fun checkPermissionAndShare() {
        // Sharing skips the check below API 23 and from API 33. Saving uses a different range and
        // skips it from API 30.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shareStory()
        } else {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                shareStory()
            } else {
                // The dialog's action button requests the permission with code 102, which
                // onRequestPermissionsResult answers. Its cancel button only restores the footer.
                val clickListener = View.OnClickListener { v ->
                    when (v.getId()) {
                        com.norvirex.andhra.R.id.btnAction -> {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }

                        com.norvirex.andhra.R.id.btnCancel -> {
                            setFooterVisible(true)
                        }

                        else -> {
                        }
                    }
                }
                Utils.showNewPermission(
                    requireActivity(),
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    clickListener,
                    false
                )
                // The footer reappears while the dialog is open; a granted request hides it again
                // before sharing.
                setFooterVisible(true)
            }
        }
    }

    private fun shareStory() {
        try {
            // The local copy shadows the property, so the test and both branches use the same
            // value.
            var targetPackage = targetPackage
            if (Utils.isEmptyString(targetPackage)) {
                // For third part app
                val sharePlayerBottomSheetFragment = ShareBottomSheetFragment.newInstance(
                    getShareBitmap()
                )
                val args = Bundle()
                args.putString("extra_share_type", "image/*")
                args.putString("dialog_title", "Share via")
                // The host activity must be PlayerYearlyInningsActivityKt; if it is not, the cast
                // throws and the catch below restores the footer.
                args.putString("extra_share_text", (activity as PlayerYearlyInningsActivityKt).yearlyInningsModel?.shareMessage)
                args.putBoolean("extra_is_share", true)
                args.putString("extra_share_content_type", "Player Scan Tag")
                args.putString("extra_share_content_name", "")
                sharePlayerBottomSheetFragment.arguments = args
                // It is shown with childFragmentManager, so the sheet belongs to this fragment
                // rather than to the activity.
                sharePlayerBottomSheetFragment.show(
                    childFragmentManager,
                    sharePlayerBottomSheetFragment.tag
                )
            } else {
                // For whatsApp, Facebook etc
                Utils.startShareOnsocialMedia(
                    activity,
                    getShareBitmap(),
                    "image/*",
                    "Share Via",
                    (activity as PlayerYearlyInningsActivityKt).yearlyInningsModel?.shareMessage,
                    true, "Year Story share", "",
                    targetPackage
                )
            }
            // Restores the footer once the share UI has been launched; the bitmap was already
            // drawn while the footer was hidden.
            setFooterVisible(true)

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }
}
