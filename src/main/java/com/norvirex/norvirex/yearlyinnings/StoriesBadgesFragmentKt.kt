/*
 * Shows one page of a yearly-innings story with badge statistics, then turns the story layout into
 * an image that it saves or shares. setData fills in the titles, a three-column badge grid with an
 * entry animation, and up to two insight rows. It then posts two delayed tasks: one slides the
 * grid out for the insight panel, and the other hides the footer and writes a PNG. Each share icon
 * sets a target package, hides the footer so it is left out of the capture, and goes through a
 * storage-permission check before shareStory draws rtlFullStory into a bitmap. The host activity
 * must be PlayerYearlyInningsActivityKt, because its touch listener and model are read through a
 * cast.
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
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.Utils
import com.norvirex.android.view.GridRecyclerView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.YearlyInningsModel

import java.io.File
import java.io.FileOutputStream

import kotlinx.android.synthetic.main.fragment_stories_badges_stats.*

class StoriesBadgesFragmentKt : Fragment() {

    // Each share click replaces spaces with dashes through a safe call, so a null value stays
    // null.
    private var shareText: String? = null
    // Holds the package name of the target app. An empty string makes shareStory open the general
    // share bottom sheet instead.
    private var sharePackage: String? = null
    // Holds the file last written by saveShareImage. Each save replaces it with a new timestamped
    // file.
    var shareImage: File? = null
    var type: String? = "gamification_list"


    companion object {
        /**
         * type lives in a plain property rather than the arguments Bundle, so a fragment recreated
         * by the framework starts again with the default value.
         */
        fun newInstance(type: String?) = StoriesBadgesFragmentKt().apply { this.type = type }
    }

    // Puts the same inset on all four sides of each cell. Two neighbouring cells are therefore two
    // insets apart, and the outer edge of the grid gets one inset.
    class SpacingItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

        /**
         * Converts the dimension to whole pixels, so a fractional value is truncated.
         */
        private val spacing = context.resources.getDimensionPixelOffset(R.dimen.dp_4)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            with(outRect) {
                set(spacing, spacing, spacing, spacing)
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_stories_badges_stats, container, false)
    }

    // The synthetic view accessors only resolve once onCreateView has returned a view, so
    // listeners are wired here and not earlier.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadBackgroundImage()
        setupClickListeners()

    }


    private fun loadBackgroundImage() {
        Utils.setImageFromUrl(
            activity,
            "https://media.example/android_resources/innings_badges_bg.png",
            ivBg, true, true, -1, false, null, "", ""
        )
    }

    private fun setupClickListeners() {
        ivWhatsApp.setOnClickListener { onWhatsAppClick(it) }
        ivInstagram.setOnClickListener { onInstagramClick(it) }
        ivFacebook.setOnClickListener { onFacebookClick(it) }
        ivMore.setOnClickListener { onMoreClick(it) }
        // The cast throws ClassCastException if the fragment is hosted by any other activity. The
        // activity's listener receives the grid's touch events.
        recyclerView.setOnTouchListener((activity as PlayerYearlyInningsActivityKt).onTouchListener)

    }

    private fun onWhatsAppClick(view: View) {
        // Falls back to the business package whenever the consumer app is not reported as
        // installed.
        sharePackage =
            if (Utils.appInstalledOrNot("com.whatsapp", activity)) "com.whatsapp" else "com.whatsapp.w4b"
        shareText = shareText?.replace(" ", "-")
        // The footer is hidden before the capture so that it does not appear in the shared image.
        setFooterVisible(false)

        checkPermissionAndShare()

    }

    private fun onInstagramClick(view: View) {
        sharePackage = "com.instagram.android"
        shareText = shareText?.replace(" ", "-")
        setFooterVisible(false)
        checkPermissionAndShare()
    }

    private fun onFacebookClick(view: View) {
        sharePackage = "com.facebook.katana"
        shareText = shareText?.replace(" ", "-")
        setFooterVisible(false)
        checkPermissionAndShare()
    }

    private fun onMoreClick(view: View) {
        // An empty package sends shareStory down the bottom-sheet branch.
        sharePackage = ""
        shareText = shareText?.replace(" ", "-")
        setFooterVisible(false)
        checkPermissionAndShare()
    }

    // Must run after onViewCreated because it touches the views directly. The !! on the statistics
    // list throws if the model, its gamificationList or that list is null. Each call adds another
    // spacing decoration, so calling it twice doubles the gaps.
    fun setData(yearlyInningsModel: YearlyInningsModel?) {
        tvInningsOf.text = yearlyInningsModel?.title
        tvInningsTitle.text = yearlyInningsModel?.gamificationList?.title


        // The grid starts out visible and the insight panel hidden. revealBadgesUnlocked swaps
        // them later.
        lnrBadgesUnlocked.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        tvInningsTitle.text = yearlyInningsModel?.gamificationList?.title

        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.adapter =
            YearlyInningsBadgesHighlightsAdapterKt(
                R.layout.raw_yearly_innings_badge, yearlyInningsModel?.gamificationList?.statistics!!, false
            )

        recyclerView.addItemDecoration(SpacingItemDecoration(activity!!))
        setupGridAnimation()

        // This is the last assignment to tvInningsTitle, so the insight title is the one that
        // stays on screen.
        tvInningsTitle.text = yearlyInningsModel?.gamificationInsight?.title
        // Row 0 feeds the unlocked panel, with text as its title and value as its count.
        if (yearlyInningsModel?.gamificationInsight?.statistics != null && yearlyInningsModel?.gamificationInsight?.statistics?.size!! > 0) {
            val badgesUnlocked = yearlyInningsModel?.gamificationInsight?.statistics!![0]
            Utils.setImageFromUrl(
                activity,
                badgesUnlocked.image,
                ivBadgesUnlocked,
                true,
                true,
                -1,
                false,
                null,
                "m",
                "gamification_icon/"
            )
            tvBadgesUnlockedTitle.text = badgesUnlocked.text
            tvBadgesUnlockedCount.text = badgesUnlocked.value
        }
        // Row 1 uses the opposite mapping: value becomes the title and text becomes the
        // description.
        if (yearlyInningsModel?.gamificationInsight?.statistics != null && yearlyInningsModel?.gamificationInsight?.statistics?.size!! > 1) {
            val mostBadgesUnlocked = yearlyInningsModel?.gamificationInsight?.statistics!![1]
            Utils.setImageFromUrl(
                activity,
                mostBadgesUnlocked.image,
                ivMostUnlockedBadge,
                true,
                true,
                -1,
                false,
                null,
                "m",
                "gamification_icon/"
            )
            tvMostUnlockedBadgeTitle.text = mostBadgesUnlocked.value
            tvMostUnlockedBadgeDescription.text = mostBadgesUnlocked.text
        }

        // Swap the badge grid for the insight view, then save the story image halfway through its duration
        Handler().postDelayed({
            revealBadgesUnlocked()
        }, 2500L)

        // The delay is half the story duration in milliseconds. With no duration it uses 10 s,
        // giving 10 * 1000 / 2 = 5000 ms; a duration of 8 gives 4000 ms.
        Handler().postDelayed({
            onStoryTimerEnd()

        }, (yearlyInningsModel?.storyDuration ?: 10) * 1000 / 2.toLong())

    }

    // Both delayed tasks can fire after the fragment has been detached, so each one checks isAdded
    // before touching views.
    private fun revealBadgesUnlocked() {

        if (isAdded) {
            animateView(recyclerView, R.anim.view_slide_out, false)
            animateView(lnrBadgesUnlocked, R.anim.view_slide_in, true)
        }
    }


    // Sets the target visibility both when the animation starts and when it ends, so an incoming
    // view is visible while it slides in.
    fun animateView(view: View, animationId: Int, isVisible: Boolean) {
        val slideBottom = AnimationUtils.loadAnimation(activity, animationId)
        slideBottom.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                view.visibility = if (isVisible) View.VISIBLE else View.GONE
            }

            override fun onAnimationEnd(animation: Animation) {
                view.visibility = if (isVisible) View.VISIBLE else View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }

        })
        view.startAnimation(slideBottom)
    }

    // Allocates width × height × 4 bytes, for example about 8.3 MB for 1080 × 1920. createBitmap
    // throws when the layout has zero width or height. That throw is caught here: the footer is
    // shown again and null is returned.
    fun getShareBitmap(): Bitmap?{
        var b: Bitmap? = null
        try {
         b = Bitmap.createBitmap(
                rtlFullStory.width, rtlFullStory.height, Bitmap.Config.ARGB_8888
            )
         val c = Canvas(b)

         rtlFullStory.draw(c)

     } catch (e: Exception) {
         e.printStackTrace()
         setFooterVisible(true)
         return null
     }
        return b;
    }

    // The share message comes from the activity's model, not from shareText. The capture happens
    // synchronously inside the call, so the footer can be restored straight afterwards.
    private fun shareStory() {
        try {
            if (Utils.isEmptyString(sharePackage)) {
                val bottomSheet = ShareBottomSheetFragment.newInstance(getShareBitmap())
                val bundle = Bundle()

                bundle.putString("extra_share_type", "image/*")
                bundle.putString("dialog_title", "Share via")
                bundle.putString("extra_share_text", (activity as PlayerYearlyInningsActivityKt).yearlyInningsModel?.shareMessage)
                bundle.putBoolean("extra_is_share", true)
                bundle.putString("extra_share_content_type", "Player Scan Tag")
                bundle.putString("extra_share_content_name", "")

                bottomSheet.arguments = bundle
                // Using childFragmentManager ties the sheet's lifetime to this fragment.
                bottomSheet.show(childFragmentManager, bottomSheet.tag)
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

        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }

    // When permission is missing, no request is made here. The save is simply skipped and the
    // footer comes back.
    private fun saveImageIfPermitted() {
        // Below API 23 storage permission is granted at install, so no runtime check is made.
        // From API 30 the app-specific folder is used, which needs no permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            saveShareImage()
        } else if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            saveShareImage()
        } else {
            setFooterVisible(true)
        }
    }

    // Files go under package/SampleStory, inside the app-specific Pictures folder from API 30 and
    // under the external storage root below that.
    private fun saveShareImage() {

        val path =
            activity!!.packageName + File.separatorChar + "SampleStory"


        val pictureFile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            File(
                "${context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)}${File.separatorChar}${path}${File.separatorChar}"
            )
        } else {
            File(
                Environment.getExternalStorageDirectory()
                    .toString() + File.separatorChar + path + File.separatorChar
            )
        }

        // mkdirs creates any missing parent folders. It returns false when the folder already
        // exists, and that result is not checked.
        pictureFile.mkdirs()
        // The millisecond timestamp makes each name new, so the delete below matters only when two
        // saves land in the same millisecond.
        val fileName = "innings-stories--${System.currentTimeMillis()}.png"

        shareImage = File(pictureFile, fileName)

        if (shareImage!!.exists()) {
            shareImage!!.delete()
        }


        // When the capture fails, getShareBitmap has already shown the footer again, so returning
        // here leaves the footer visible.
        val bitmap = getShareBitmap() ?: return
        // use closes the stream even if compress throws. PNG is lossless, so the quality value of
        // 60 has no effect.
        FileOutputStream(shareImage).use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, out)
        }
        // Passing false as the second argument makes the file readable by every user, not only the
        // owner.
        shareImage!!.setReadable(true, false)

        Utils.scanMountedMedia(activity!!, shareImage)
        setFooterVisible(true)
    }

    // From API 33 the WRITE_EXTERNAL_STORAGE check is skipped along with the pre-M case. Otherwise
    // a custom dialog is shown and the footer is restored while it is open.
    private fun checkPermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shareStory()
        } else if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareStory()
        } else {

            val listener =
                View.OnClickListener { v -> onPermissionDialogClick(v) }
            Utils.showNewPermission(
                activity!!,
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok), getString(R.string.not_now), listener, false
            )
            setFooterVisible(true)
        }
    }

    // The button ids come from a different R class. btnAction sends request code 102, which
    // onRequestPermissionsResult matches.
    private fun onPermissionDialogClick(v: View) {
        when (v.id) {
            com.norvirex.andhra.R.id.btnAction -> {
                requestPermissions(
                    arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    102
                )
            }
            com.norvirex.andhra.R.id.btnCancel -> setFooterVisible(true)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Reads the current permission state instead of grantResults. On a grant the footer is
        // hidden again, because it was restored when the dialog opened.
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
                activity?.let {
                    showBottomErrorBar(it, getString(R.string.permission_not_granted))
                }
            }
        }
    }

    // A layout animation only plays on the next layout pass, so notifyDataSetChanged and
    // scheduleLayoutAnimation trigger one. The same grid view is returned.
    private fun setupGridAnimation(): GridRecyclerView {

        recyclerView.layoutAnimation =
            AnimationUtils.loadLayoutAnimation(
                recyclerView.context, R.anim.grid_layout_animation_from_bottom
            )
        recyclerView.adapter?.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
        return recyclerView
    }

    // Hides the footer so the saved image matches the shared one.
    private fun onStoryTimerEnd() {


        if(isAdded) {
            setFooterVisible(false)
            saveImageIfPermitted()
        }
    }


    // Hides the share footer and shows the story footer in its place.
    fun setMonthData(yearlyInningsModel: YearlyInningsModel?) {
        viewFooter.visibility = View.GONE
        viewStoryFooter.visibility = View.VISIBLE
    }

    // GONE removes the footer from the layout rather than just making it invisible.
    fun setFooterVisible(isShow: Boolean) {
        viewFooter.visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
