/*
 * Shows one page of a yearly-innings story, either an awards grid or a highlights list over a
 * remote background, and turns the page's main view into a PNG for saving or sharing. setData
 * fills the page and schedules advanceStory, which hides the footer and saves a snapshot. The
 * share buttons record a target app package, hide the footer and pass a storage-permission check
 * before shareStory. Each capture path hides the footer with setFooterVisible(false) and shows it
 * again afterwards, including on denial or failure. The host activity must be
 * PlayerYearlyInningsActivityKt, since the touch listener and the share message are read from it
 * by cast.
 */
package com.norvirex.norvirex.yearlyinnings

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.norvirex.R
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.YearlyInningsModel
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_stories_awards.*
import java.io.File
import java.io.FileOutputStream

class StoriesAwardsHighlightsFragmentKt : Fragment() {
    /**
     * Only changed here by the share buttons, which turn spaces into hyphens; a null value stays
     * null because replace is called through ?.
     */
    var shareText: String? = null
    /**
     * Package of the app to share into; an empty value makes shareStory open its own bottom sheet
     * instead of a direct share.
     */
    var targetPackage: String? = null
    /**
     * Last PNG written by saveStoryImage; each save replaces it with a new timestamped name.
     */
    var shareImage: File? = null
    /**
     * Only "awards" and "highlights" get a list in setData; any other value gets the highlights
     * background and no list.
     */
    var type: String? = "batting"

    companion object {
        fun newInstance(type: String?) =
            StoriesAwardsHighlightsFragmentKt().apply {
                // type is set as a plain field, not stored in the fragment's arguments Bundle.
                this.type = type
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_stories_awards, container, false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // 102 is the code onPermissionDialogClick passes to requestPermissions; the permission
            // is checked again here rather than read from grantResults.
            102 -> {
                if (ContextCompat.checkSelfPermission(
                        activity!!,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // On denial, the footer hidden by the share button comes back and an error bar
                    // explains why.
                    setFooterVisible(true)
                    activity?.showBottomErrorBar(getString(R.string.permission_not_granted))
                } else {
                    shareStory()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadBackgroundImage()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        ivWhatsApp.setOnClickListener { shareToWhatsApp(it) }
        ivInstagram.setOnClickListener { shareToInstagram(it) }
        ivFacebook.setOnClickListener { shareToFacebook(it) }
        ivMore.setOnClickListener { shareToMore(it) }
        // The cast needs the host to be PlayerYearlyInningsActivityKt; touches on the list go to
        // that activity's listener.
        recyclerView.setOnTouchListener((activity as PlayerYearlyInningsActivityKt).onTouchListener)
    }

    fun setData(it: YearlyInningsModel?) {
        tvInningsOf.text = it?.title

        if (type == "awards") {
            lottieView.visibility = View.VISIBLE
            // A failure to start the trophy animation is swallowed, so the rest of the page still
            // loads.
            try {
                Utils.setLottieAnimation(
                    activity,
                    lottieView,
                    "https://media.scoreapp.example/android_resources/trophy.json"
                )
            } catch (e: Exception) {

            }

            tvInningsTitle.text = it?.award?.title
            // The grid is built only when the award has at least one statistic; otherwise the list
            // is left as it was.
            if (it?.award?.statistics != null && it.award?.statistics!!.isNotEmpty()) {
                recyclerView.layoutManager = GridLayoutManager(context, 2)
                recyclerView.setPadding(Utils.convertDp2Pixels(activity, 30), 0, Utils.convertDp2Pixels(activity, 30), 0)
                // The adapter gets the space left under the animation, lnrMainContent height minus
                // lottieView height; before layout has run both heights are 0, and so is this
                // value.
                recyclerView.adapter = YearlyInningsAwardsAdapterKt(
                    R.layout.raw_yearly_innings_awards,
                    it.award?.statistics!!, lnrMainContent.height - lottieView.height
                )
                recyclerView.addItemDecoration(SpacingItemDecoration(activity!!))
                animateRecyclerView()
                Logger.d("height.... " + (lnrMainContent.height - lottieView.height))
                Logger.d("height---" + lnrMainContent.measuredHeight)
            }

    } else if (type == "highlights") {
        lottieView.visibility = View.GONE
        tvInningsTitle.text = it?.highlight?.title

        recyclerView.setPadding(Utils.convertDp2Pixels(activity, 24), 0, Utils.convertDp2Pixels(activity, 24), 0)
        recyclerView.layoutManager = LinearLayoutManager(activity,  RecyclerView.VERTICAL, false)
        val highlightStatistics = it?.highlight?.statistics
        // Unlike awards, an empty highlights list still gets an adapter; only null skips it.
        if (highlightStatistics != null) {
            recyclerView.adapter = YearlyInningsBadgesHighlightsAdapterKt(
                R.layout.raw_yearly_innings_highlights, highlightStatistics, true
            )
            animateRecyclerView()
        }
    }


    // Waits half the story duration before the snapshot: with storyDuration 10 or missing, 10 *
    // 1000 / 2 = 5000 ms. Handler() posts to the current thread's looper.
    Handler().postDelayed({ advanceStory() }, (it?.storyDuration ?: 10) * 1000 / 2L)

}

fun setMonthData(it: YearlyInningsModel?) {
    viewFooter.visibility = View.GONE
    viewStoryFooter.visibility = View.VISIBLE
}

private fun shareToWhatsApp(view: View) {
    // Targets com.whatsapp when installed and otherwise com.whatsapp.w4b, without checking that
    // the second one is installed.
    targetPackage = if (Utils.appInstalledOrNot(
            "com.whatsapp",
            activity
        )
    ) "com.whatsapp" else "com.whatsapp.w4b"

    setFooterVisible(false)
    // Spaces become hyphens, so "Top Scorer" turns into "Top-Scorer"; a second tap finds no spaces
    // left to change.
    shareText = shareText?.replace(" ", "-")

    // share story
    shareStoryIfPermitted()
}
private fun shareToInstagram(view: View) {
    targetPackage = "com.instagram.android"

    setFooterVisible(false)
    shareText = shareText?.replace(" ", "-")

    // share story
    shareStoryIfPermitted()
}

private fun shareToFacebook(view: View) {
    targetPackage = "com.facebook.katana"

    setFooterVisible(false)
    shareText = shareText?.replace(" ", "-")

    // share story
    shareStoryIfPermitted()
}

private fun shareToMore(view: View) {
    // An empty package routes shareStory to the in-app share sheet.
    targetPackage =  ""
    setFooterVisible(false)
    shareText = shareText?.replace(" ", "-")

    // share story
    shareStoryIfPermitted()
}

private fun advanceStory() {
    // The delayed post can fire after the fragment is detached; isAdded stops the capture then.
    if (isAdded) {
        setFooterVisible(false)
        saveStoryImageIfPermitted()
    }
}

private fun loadBackgroundImage() {
    // The awards background is used only for type "awards"; every other type, including null, gets
    // the highlights one.
    Utils.setImageFromUrl(
        activity,
        "https://media.scoreapp.example/android_resources/${(if (type == "awards") "innings_awards_bg.png" else "innings_highlights_bg.png")}",
        ivBg,
        true,
        true,
        -1,
        false,
        null,
        "",
        ""
    )
}

    private fun setFooterVisible(isShow: Boolean) {
        // GONE, not INVISIBLE, so while hidden the footer neither draws nor takes layout space.
        viewFooter.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    private fun onPermissionDialogClick(it: View) {
        when (it.id) {
            // The accept button asks the system for storage write access; the answer arrives in
            // onRequestPermissionsResult under code 102.
            com.norvirex.andhra.R.id.btnAction -> {
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    102
                )
            }
            com.norvirex.andhra.R.id.btnCancel -> {
                // Declining leaves nothing to share, so the footer hidden by the share button is
                // shown again.
                setFooterVisible(true)
            }
        }
    }
    /**
     * Unlike sharing, this never asks for permission: without WRITE_EXTERNAL_STORAGE on API 23 to 29
     * nothing is saved and the footer is shown again.
     */
    private fun saveStoryImageIfPermitted() {
        // Below API 23 the permission is granted at install, and from API 30 the file goes to the
        // app's own external files folder, so no check is made.
        if (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            saveStoryImage()
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                saveStoryImage()
            } else {
                setFooterVisible(true)
            }
        }
    }
    private fun saveStoryImage() {
        val f: File
        // For example, package com.norvirex.norvirex gives com.norvirex.norvirex/ScoreAppStory
        // under app Pictures storage on API 30 and up, or under the shared storage root before
        // that.
        val shareDir =
            activity!!.packageName + File.separator + "ScoreAppStory"
        f = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File("${context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)}${File.separator}$shareDir${File.separator}")
        } else {
            File(
                "${Environment.getExternalStorageDirectory()}" + File.separator +
                        shareDir
                        + File.separator
            )
        }
        // mkdirs returns false when the folders already exist, which is the usual case after the
        // first save.
        f.mkdirs()
        shareImage =
            File(f, "innings-stories--" + System.currentTimeMillis() + ".png")

        // The millisecond timestamp makes a name clash unlikely; an existing file with that name
        // is removed first.
        if (shareImage?.exists() == true) {
            shareImage?.delete()
        }
        val bitmap: Bitmap? =  getShareBitmap()
        // When capture fails, getShareBitmap has already restored the footer, and no file is
        // written.
        if(bitmap == null) {
            return;
        }
        FileOutputStream(shareImage).use { fos ->
            // PNG is lossless, so the quality value 60 is ignored by Bitmap.compress.
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, fos)
        }
        // The second argument false turns off owner-only, so the file becomes readable by
        // everyone, not just this app.
        shareImage?.setReadable(true, false)
        Utils.scanMountedMedia(activity!!, shareImage)
        // The capture is done, so the footer comes back.
        setFooterVisible(true)
    }

    private fun shareStoryIfPermitted() {
        // The check covers only API 23 to 32, a wider range than saving, whose check stops at 29.
        if (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shareStory()
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareStory()
            } else {
                // A custom dialog is shown before any system prompt; its buttons lead to
                // onPermissionDialogClick.
                Utils.showNewPermission(
                    activity!!,
                    R.drawable.files_graphic,
                    getString(
                        R.string.permission_title
                    ),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    View.OnClickListener { v ->
                        onPermissionDialogClick(v)
                    },
                    false
                )
            }
        }
    }


    class SpacingItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val spacing: Int

        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            // The Rect index setter calls set(left, top, right, bottom), so each cell gets dp_4 on
            // all sides and two neighbouring cells end up 2 × dp_4 apart.
            outRect[spacing, spacing, spacing] = spacing
        }

        init {
            // Read once from resources when the decoration is built.
            spacing = context.resources.getDimensionPixelOffset(R.dimen.dp_4)
        }
    }
    private fun shareStory() {
        try {
            if (Utils.isEmptyString(targetPackage)) {
                val f: ShareBottomSheetFragment =
                    ShareBottomSheetFragment.newInstance(getShareBitmap())
                val bundle = Bundle()
                bundle.putString(
                    "extra_share_type",
                    "image/*"
                )
                bundle.putString(
                    "dialog_title",
                    "Share via"
                )
                // The share text comes from the host activity's model, not from shareText.
                bundle.putString("extra_share_text", (activity as PlayerYearlyInningsActivityKt).yearlyInningsModel?.shareMessage)
                bundle.putBoolean("extra_is_share", true)
                bundle.putString(
                    "extra_share_content_type",
                    "Player Scan Tag"
                )
                bundle.putString("extra_share_content_name", "")
                f.arguments = bundle
                f.show(childFragmentManager, f.tag)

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
                    targetPackage
                )
            }
            // The footer is restored once the share UI has started, and in the catch as well.
            setFooterVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }


    
fun getShareBitmap(): Bitmap? {
    var bmp: Bitmap?
    try {
        // The size matches rtlFullStory; a width or height of 0, as before layout, makes
        // createBitmap throw, and the catch returns null.
        bmp = Bitmap.createBitmap(
            rtlFullStory.width,
            rtlFullStory.height, Bitmap.Config.ARGB_8888
        )
        val c = Canvas(bmp)
        // Draws only the view's current state, so anything hidden at this moment is left out of
        // the image.
        rtlFullStory.draw(c)
        return bmp
    } catch (e: Exception) {
        e.printStackTrace()
        setFooterVisible(true)
        return null
    }

}
    private fun animateRecyclerView(): RecyclerView {
        val context = recyclerView.context
        val controller =
            AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom)
        recyclerView.layoutAnimation = controller
        // Rebinding all items lets the layout animation run on the rows that were just set.
        recyclerView.adapter?.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
        return recyclerView

    }

}
