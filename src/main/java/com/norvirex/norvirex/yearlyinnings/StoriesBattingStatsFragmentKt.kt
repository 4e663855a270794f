/*
 * Renders one year-story page with either the batting or the bowling statistics of a
 * YearlyInningsModel, animates the first figure and the rest of the list, and captures the story
 * layout as a bitmap to save or share. setData fills the views and schedules a capture at half the
 * story duration, and onStoryTimeout saves that capture as a PNG when writing storage is allowed.
 * The share icons set sharePackage and then pass through a permission check to shareStory, which
 * opens a bottom sheet or sends straight to the chosen app. The footer is hidden before each
 * capture and shown again afterwards. The host must be PlayerYearlyInningsActivityKt, since
 * several methods cast activity to it.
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.norvirex.R
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.YearlyInningsModel
import kotlinx.android.synthetic.main.fragment_stories_batting_stats.view.*
import ru.bullyboo.text_animation.TextCounter
import java.io.File
import java.io.FileOutputStream

class StoriesBattingStatsFragmentKt : Fragment() {

    /**
     * Selects the data and background. Only "batting" picks batting, and any other value, null
     * included, picks bowling, because the nullable equals returns false for null.
     */
    var type: String? = "batting"

    companion object {
        /**
         * Sets type on the field before the fragment is attached, so it is read in onViewCreated
         * and setData.
         */
        fun newInstance(type: String?): StoriesBattingStatsFragmentKt {
            val fragment = StoriesBattingStatsFragmentKt()
            fragment.type = type
            return fragment
        }
    }

    /**
     * Points to the latest saved PNG. Each save replaces it with a new timestamped file.
     */
    var shareImage: File? = null
    /**
     * The package set by a share icon. An empty value makes shareStory open the bottom sheet
     * instead of a specific app.
     */
    private var sharePackage: String? = null
    private var shareText: String? = null

    /**
     * loadBackground and setupListeners both call requireView, so they can only run here, after
     * onCreateView has returned the inflated layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadBackground()
        setupListeners()
    }

    private fun setupListeners() {
        requireView().ivWhatsApp.setOnClickListener { shareToWhatsApp(it) }
        requireView().ivInstagram.setOnClickListener { shareToInstagram(it) }
        requireView().ivFacebook.setOnClickListener { shareToFacebook(it) }
        requireView().ivMore.setOnClickListener { shareToMore(it) }

        // Hands list touches to the host activity's listener. The cast throws if the fragment is
        // hosted by another activity.
        requireView().recyclerView.setOnTouchListener((activity as PlayerYearlyInningsActivityKt).onTouchListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_stories_batting_stats, container, false)
    }

    /**
     * Worked example: statistics [A, B, C] puts A in the large counter and title, and B and C in
     * the list. An empty or null list leaves both untouched, but the delayed capture is still
     * posted.
     */
    fun setData(yearlyInningsModel: YearlyInningsModel?) {
        requireView().tvInningsOf.text = yearlyInningsModel?.title
        val inningsModelDataOne = if (type.equals("batting")) {
            yearlyInningsModel?.batting
        } else {
            yearlyInningsModel?.bowling
        }
        inningsModelDataOne?.run {
            requireView().tvInningsTitle.text = title
            if (!statistics.isNullOrEmpty()) {
                requireView().tvTotalRuns.text = statistics!![0].value
                requireView().tvTotalRunsTitle.text = statistics!![0].title

                // The text is set first, so a value that is not a plain integer, such as "1,234",
                // still shows as it is, and toIntOrNull returning null skips the animation.
                animateTotalRuns(statistics!![0].value.toIntOrNull())

                // The first statistic feeds the large counter, so the adapter gets only the
                // remaining entries (the model keeps its list for a replay's setData).
                val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                requireView().recyclerView.layoutManager = linearLayoutManager
                val yearlyInningsStatsAdapterKt = YearlyInningsStatsAdapterKt(R.layout.raw_yearly_innings_stats, statistics!!.drop(1))
                requireView().recyclerView.adapter = yearlyInningsStatsAdapterKt
                animateRecyclerView()
            }
        }

        // Save the story image halfway through its display time
        Handler().postDelayed({
            // Delay example: storyDuration 10 gives 10 * 1000 / 2 = 5000 ms, and a null duration
            // falls back to 10, so also 5000 ms. The multiplication is done in Int before toLong.
            onStoryTimeout()
        }, ((yearlyInningsModel?.storyDuration ?: 10) * 1000).toLong() / 2)
    }

    /**
     * Installs the bottom-up layout animation, then notifies the adapter so the items lay out
     * again and the scheduled animation plays on that next pass.
     */
    private fun animateRecyclerView(): RecyclerView {
        val recyclerView = requireView().recyclerView
        val recyclerViewLayoutAnimation =
            AnimationUtils.loadLayoutAnimation(recyclerView.context, R.anim.layout_animation_from_bottom)
        recyclerView.layoutAnimation = recyclerViewLayoutAnimation
        recyclerView.adapter?.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
        return recyclerView
    }

    /**
     * Counts the TextView from 0 up to the value over 1000 ms at 30 frames per second, overwriting
     * the text set in setData frame by frame.
     */
    private fun animateTotalRuns(toIntOrNull: Int?) {
        if (toIntOrNull == null) return
        TextCounter.newBuilder()
            .setTextView(requireView().tvTotalRuns)
            .setType(3)
            .setFPS(30)
            .setMode(1)
            .from(0)
            .to(toIntOrNull)
            .setDuration(1000)
            .build()
            .start()
    }

    /**
     * Callers hide the footer first so the bitmap leaves it out, and this method shows it again
     * after handing off, or after any exception. The share message comes from the host activity's
     * model, not from shareText.
     */
    internal fun shareStory() {
        try {
            if (Utils.isEmptyString(sharePackage)) {
                val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(getShareBitmap())
                val bundle = Bundle()
                bundle.putString("extra_share_type", "image/*")
                bundle.putString("dialog_title", "Share via")
                bundle.putString(
                    "extra_share_text",
                    (activity as PlayerYearlyInningsActivityKt).yearlyInningsModel?.shareMessage
                )
                bundle.putBoolean("extra_is_share", true)
                bundle.putString("extra_share_content_type", "Player Scan Tag")
                bundle.putString("extra_share_content_name", "")
                shareBottomSheetFragment.arguments = bundle
                shareBottomSheetFragment.show(childFragmentManager, shareBottomSheetFragment.tag)

            } else {

                Utils.startShareOnsocialMedia(
                    activity,
                    getShareBitmap(),
                    "image/*",
                    "Share Via",
                    (activity as PlayerYearlyInningsActivityKt).yearlyInningsModel?.shareMessage,
                    true,
                    "Year Story share",
                    "",
                    sharePackage
                )

            }

            setFooterVisible(true)
        } catch (ex: Exception) {
            ex.printStackTrace()
            setFooterVisible(true)
        }
    }

    private fun saveShareImage() {
        // From Android R the app-specific pictures folder is used, and below it a folder under the
        // shared external storage root. mkdirs creates any missing parents.
        val path = activity!!.packageName + File.separator + "StoryImages"
        val fileNoMedia: File?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            fileNoMedia =
                File(context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + File.separator + path + File.separator)
        } else {
            fileNoMedia =
                File(Environment.getExternalStorageDirectory().toString() + File.separator + path + File.separator)
        }

        fileNoMedia.mkdirs()
        // The millisecond timestamp keeps each name distinct, for example
        // "innings-stories--<millis>.png".
        val fname = "innings-stories--" + System.currentTimeMillis() + ".png"
        val file = File(fileNoMedia, fname)
        shareImage = file
        if (file.exists())
            shareImage!!.delete()

        // On a failed capture getShareBitmap has already restored the footer, so returning here
        // leaves the UI consistent.
        val bitmap = getShareBitmap() ?: return

        FileOutputStream(shareImage).use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, out)
        }
        // Readable by all, not only the owner, so apps outside this one can open the file.
        shareImage!!.setReadable(true, false)
        Utils.scanMountedMedia(activity!!, shareImage)
        setFooterVisible(true)
    }

    /**
     * Draws rtlFullStory at its current size into an ARGB_8888 bitmap. Before layout the width or
     * height is 0 and createBitmap throws, which leads to the catch, footer restore and null. On
     * success the footer is left to the caller.
     */
    fun getShareBitmap(): Bitmap? {
        try {
            val bitmap = Bitmap.createBitmap(
                requireView().rtlFullStory.width,
                requireView().rtlFullStory.height, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            requireView().rtlFullStory.draw(canvas)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setFooterVisible(true)
        return null

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 102 is the request code used in onPermissionDialogClick. On grant the footer is hidden
        // again because shareWithPermissionCheck showed it while the dialog was up.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                setFooterVisible(false)
                shareStory()
            } else {
                setFooterVisible(true)
                activity?.showBottomErrorBar(getString(R.string.permission_not_granted))
            }
        }
    }

    fun shareToWhatsApp(view: View) {
        // Falls back to the business variant's package when the main one is not installed. The
        // fallback itself is not checked.
        sharePackage = if (Utils.appInstalledOrNot("com.whatsapp", activity)) {
            "com.whatsapp"
        } else {
            "com.whatsapp.w4b"
        }
        shareText = shareText?.replace(" ", "-")

        // Hidden before the permission check, so a share that goes straight through captures the
        // story without the footer.
        setFooterVisible(false)
        shareWithPermissionCheck()
    }

    fun shareToInstagram(view: View) {
        sharePackage = "com.instagram.android"
        shareText = shareText?.replace(" ", "-")

        setFooterVisible(false)
        shareWithPermissionCheck()
    }

    fun shareToFacebook(view: View) {
        sharePackage = "com.facebook.katana"
        shareText = shareText?.replace(" ", "-")

        setFooterVisible(false)
        shareWithPermissionCheck()
    }

    fun shareToMore(view: View) {
        sharePackage = ""
        shareText = shareText?.replace(" ", "-")
        setFooterVisible(false)
        shareWithPermissionCheck()
    }

    /**
     * The background image is chosen by the same type rule as setData and loaded from the network
     * into ivBg.
     */
    fun loadBackground() {
        Utils.setImageFromUrl(
            activity,
            "https://media.storyapp.example/android_resources/" + if (type.equals("batting")) "innings_batting_bg.png" else "innings_bowling_bg.png",
            requireView().ivBg,
            true, true, -1, false, null, "", ""
        )
    }

    private fun setFooterVisible(isShow: Boolean) {
        // GONE rather than INVISIBLE, so the footer gives up its space in the layout too.
        requireView().viewFooter.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun onStoryTimeout() {
        // The delayed callback can fire after the fragment is removed, and then requireView would
        // throw, so it stops early.
        if (!isAdded) return
        setFooterVisible(false)
        saveImageIfPermitted()
    }

    fun setMonthData(yearlyInningsModel: YearlyInningsModel?) {
        // Swaps the share footer for the story footer.
        requireView().viewFooter.visibility = View.GONE
        requireView().viewStoryFooter.visibility = View.VISIBLE
    }

    fun onPermissionDialogClick(view: View) {
        when (view.id) {
            R.id.btnAction -> {
                // The result arrives in onRequestPermissionsResult under code 102.
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    102
                )
            }
            R.id.btnCancel -> {
                setFooterVisible(true)
            }
        }
    }

    private fun saveImageIfPermitted() {
        // Below Android M, permissions are granted at install, so no runtime check is needed.
        // From Android R the app-specific folder is used, which needs no permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            saveShareImage()
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                saveShareImage()
            } else {
                setFooterVisible(true)
            }
        }
    }

    private fun shareWithPermissionCheck() {
        // The runtime storage check applies from M up to, but not including, TIRAMISU. Outside
        // that range shareStory runs directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shareStory()
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                shareStory()
            } else {
                // The dialog's buttons go to onPermissionDialogClick, which either requests the
                // permission or just restores the footer.
                val onClickListener = View.OnClickListener { view ->
                    onPermissionDialogClick(view)
                }
                Utils.showNewPermission(
                    activity!!,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    onClickListener,
                    false
                )
                setFooterVisible(true)
            }
        }
    }
}
