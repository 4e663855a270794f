/*
 * Shows a comparison between the current player and a second player picked on
 * SelectPlayerActivity, using a two-page ViewPager of FaceOffListFragment children (page 0
 * batting, page 1 bowling). The host calls setData first to store the main player and filters and
 * to reset the comparison section. The player picked on the selection screen comes back through
 * onActivityResult, and showSelectedPlayer passes both players' ids and names to each child list.
 * Share and save both set isShareOrSave and pass a storage permission check, then shareBitmap
 * captures the insight area through captureViewBitmap. Share opens a bottom sheet with that image;
 * save writes it as a PNG.
 */
package com.norvirex.norvirex.insights

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.norvirex.android.util.Utils
import com.norvirex.android.view.BlurDrawable
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.user.ActivityChooseProPlan

import java.io.File
import java.io.FileOutputStream

import kotlinx.android.synthetic.main.fragment_face_off.view.*

class FaceOffFragment : Fragment() {

    // Main player, stored by setData. buildShareText and showSelectedPlayer dereference it with
    // !!, so setData must run before the user can share or pick a player.
    internal var playerInsights: PlayerInsights? = null
    // The player being compared against. It is overwritten by the player returned from the
    // selection screen.
    internal var playerFaceOff: Player? = null
    // Cached child page 0, fetched from the adapter when the first player is selected and reused
    // after that.
    internal var frgBatList: FaceOffListFragment? = null
    internal var frgBowlList: FaceOffListFragment? = null
    internal var statesPagerAdapter: FaceOffPagerAdapter? = null
    // true saves the image to storage, false opens the share sheet
    internal var isShareOrSave: Boolean? = false
    // Share-bar flags for page 0 and page 1, set by shareBatting and shareBowling. onPageSelected
    // reads them with !! to restore the bar for whichever page becomes visible.
    var battingShareOption: Boolean? = false
    var bowlingShareOption: Boolean? = false
    private var teamId: String? = null
    private var tournamentId: String? = null
    private var ballType: String? = null
    private var matchInning: String? = null
    private var pitchTypes: String? = null
    private var shareText: String? = null
    private var shareContentName: String? = null
    // Read from the launching activity's intent and forwarded to the selection screen.
    var isSample: Boolean = false
    // Defaults to true so the blur lock stays off until setData passes a false value.
    var isUserPro: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_face_off, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The comparison section and top card stay hidden until a second player has been chosen.
        requireView().rltFaceOff.visibility = View.INVISIBLE
        requireView().topCard.visibility = View.INVISIBLE
        setupViewPager()

        // The flag is copied only when the extra is present and true, so a false extra leaves the
        // default unchanged.
        if (requireActivity().intent.hasExtra("isSample") && requireActivity().intent.extras!!.getBoolean("isSample", false))
            isSample = requireActivity().intent.extras!!.getBoolean("isSample", false)

        bindClickListeners()
    }

    fun setupViewPager() {
        statesPagerAdapter = FaceOffPagerAdapter(childFragmentManager, 2)


        // A limit of 2 keeps both pages' fragments alive, so getFragment(0) and getFragment(1) in
        // showSelectedPlayer can find them.
        requireView().viewPager.offscreenPageLimit = 2
        requireView().viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            // When the page changes, the bottom bar is shown or hidden from that page's own flag
            // and the tab headers are restyled. Position 0 uses the batting flag and position 1
            // uses the bowling flag.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        setShareOption(battingShareOption!!)
                        highlightBattingTab()
                    }

                    1 -> {
                        setShareOption(bowlingShareOption!!)
                        highlightBowlingTab()
                    }
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

        })

        requireView().viewPager.adapter = statesPagerAdapter


    }

    fun bindClickListeners() {

        // Share builds the caption first because shareBitmap passes shareText to the bottom sheet.
        // Save does not need a caption, so it skips this step.
        requireView().btnShare.setOnClickListener {
            this@FaceOffFragment.isShareOrSave = false
            buildShareText()
            shareWithPermissionCheck(requireView().lnrInsightData)
        }

        requireView().btnSave.setOnClickListener {
            this@FaceOffFragment.isShareOrSave = true
            shareWithPermissionCheck(requireView().lnrInsightData)
        }

        requireView().txtFielder1.setOnClickListener {
            requireView().viewPager.currentItem = 0
        }
        requireView().txtFielder2.setOnClickListener {
            requireView().viewPager.currentItem = 1
        }

        requireView().lnrSelectPlayer.setOnClickListener {
            statesPagerAdapter
            // Request code 1 must match the check in onActivityResult. The main player's id is
            // sent only when playerInsights is set.
            val intent = Intent(activity, SelectPlayerActivity::class.java)
            playerInsights?.let {
                intent.putExtra("playerId", it.playerId.toInt())

            }
            intent.putExtra("isSample", isSample)

            startActivityForResult(intent, 1)
        }

        // The lock overlay's unlock button opens the pro plan screen.
        requireView().viewSelectPlayerLock.findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener {
            openProPlanScreen()
        }
    }

    fun setShareOption(isVisible: Boolean) {

        if (isVisible) {
            requireView().layBottom.visibility = View.VISIBLE
        } else {
            requireView().layBottom.visibility = View.GONE
        }
    }

    // Saves the page 0 flag and applies it right away, even while page 1 is showing.
    // onPageSelected puts back the correct page's flag on the next page change.
    fun shareBatting(b: Boolean) {
        battingShareOption = b
        setShareOption(b)
    }

    fun shareBowling(b: Boolean) {
        bowlingShareOption = b
        setShareOption(b)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result for request code 1 is handled. The player is shown only when the
        // extra is present and the fragment still has an activity.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {

            this@FaceOffFragment.playerFaceOff = data!!.getParcelableExtra<Player>("Selected Player")
            if (this@FaceOffFragment.playerFaceOff != null && activity != null) {
                showSelectedPlayer(this@FaceOffFragment.playerFaceOff!!)
            }

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 102 matches the request made in shareWithPermissionCheck. When permission is
        // granted, the pending action runs again using the isShareOrSave value set by the button
        // tap. A denial does nothing.
        if (requestCode == 102 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            view?.let { shareBitmap(it.lnrInsightData) }
        }
    }

    fun buildShareText() {

        // The role depends on the current page: page 0 produces "<name> as a Batsman vs <other>"
        // and any other page produces "as a Bowler vs". The text comes from the name label, so it
        // is empty until the delayed header fill in setData has run.
        shareText = getString(
            R.string.share_face_off,
            if (requireView().viewPager.currentItem == 0) requireView().tvPlayerName.text.toString() + " as a Batsman vs " + playerFaceOff?.playerName else requireView().tvPlayerName.text.toString() + " as a Bowler vs " + playerFaceOff?.playerName
        )
        // The deep link uses the host PlayerInsighsActivity's player name with spaces changed to
        // hyphens, so "A B" becomes "A-B". The cast requires that activity to be the host.
        shareText += " " + getString(
            R.string.deep_link_common,
            "https://app.example/player-insight/" + playerInsights!!.playerId + "/" + (activity as PlayerInsighsActivity).playerInsights.name.replace(
                " ",
                "-"
            )
        )

        shareContentName = getString(R.string.face_off)
    }

    fun setData(
        playerInsights: PlayerInsights?,
        playerFaceOff: Player?,
        teamId: String?,
        tournamentId: String?,
        ballType: String?,
        matchInning: String?,
        isPro: Boolean,
        pitchTypes: String?
    ) {

        // Resets the comparison section, hiding the bottom bar and restoring the default
        // select-player picture and label. This way an earlier comparison never stays visible
        // under new filters, even though playerFaceOff is stored.
        requireView().layBottom.visibility = View.GONE
        this@FaceOffFragment.playerInsights = playerInsights
        this@FaceOffFragment.playerFaceOff = playerFaceOff
        this@FaceOffFragment.teamId = teamId
        this@FaceOffFragment.tournamentId = tournamentId
        this@FaceOffFragment.ballType = ballType
        this@FaceOffFragment.matchInning = matchInning
        this@FaceOffFragment.isUserPro = isPro
        this@FaceOffFragment.pitchTypes = pitchTypes

        // The header fills 400 ms later from the parameter, not the field. It is skipped if the
        // fragment has lost its view or activity by then.
        Handler().postDelayed({
            if (view != null) playerInsights?.let {
                activity?.let { ac ->

                    if (Utils.isEmptyString(playerInsights.profilePhoto))
                        Utils.setImageBlur(
                            activity, "",
                            R.drawable.ic_placeholder_player, null, -1, -1, requireView().imgPlayer
                        )
                    else
                        Utils.setImageFromUrl(
                            activity,
                            playerInsights.profilePhoto,
                            requireView().imgPlayer,
                            false,
                            false,
                            -1,
                            false,
                            null,
                            "m",
                            "user_profile/"
                        )

                    requireView().tvPlayerName.text = playerInsights.name

                }
            }
        }, 400)

        requireView().imgSelectPlayer.setImageResource(R.drawable.default_player)
        requireView().tvSelectPlayerName.text =
            getString(R.string.select_player).toUpperCase()
        requireView().rltFaceOff.visibility = View.GONE
        requireView().topCard.visibility = View.GONE

        // For users without pro, the select-player row is covered by a blurred lock overlay.
        if (!this@FaceOffFragment.isUserPro) {
            applyBlurOverlay(requireView().lnrSelectPlayer, requireView().viewSelectPlayerLock)
        }
    }

    // The pro check here also covers any other caller, so pro users never get the overlay. The
    // blur is drawn from the contents of bgView.
    fun applyBlurOverlay(bgView: View, overlayView: View) {
        if (isUserPro)
            return
        overlayView.background = BlurDrawable(bgView, 30)
        Utils.animateVisible(overlayView)
    }

    fun shareWithPermissionCheck(view: View) {
        // Before API 23 the permission is granted at install time, so the capture runs straight
        // away. Otherwise a custom explanation dialog appears first, and only its btnAction button
        // asks the system for permission with code 102.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
                requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareBitmap(view)
        } else {
            Utils.showNewPermission(activity, R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                View.OnClickListener { v ->
                    when (v.id) {
                        com.norvirex.andhra.R.id.btnAction ->
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                    }
                }, false)
        }
    }

    // Both branches start from the captured bitmap. Any exception is caught and printed, so on
    // failure the user sees nothing happen.
    fun shareBitmap(rowView: View) {
        try {
            val bitmap = captureViewBitmap(rowView)

            if (isShareOrSave!!) {
                // This is a relative path (package name, then batting-insight). On API 30 and
                // later it is placed under the app's external Pictures directory, and before that
                // under the external storage root.
                val folder = File(requireActivity().packageName + File.separator + "batting-insight")
                val path: File

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    path = File(
                        requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() +
                                File.separator + folder.toString() + File.separator
                    )
                } else {
                    path = File(
                        Environment.getExternalStorageDirectory().toString() + File.separator + folder.toString() + File.separator
                    )
                }

                path.mkdirs()

                // The millisecond timestamp makes each saved name distinct, so the delete step
                // only runs if a file with the same name already exists.
                var file = File(path, "face-off${System.currentTimeMillis()}.png")
                if (file.exists())
                    file.delete()
                val image = bitmap!!
                val out = FileOutputStream(file)
                // If compressing or flushing fails, the stream is closed and the partial file
                // removed before the error is rethrown to the outer catch.
                try {
                    image.compress(Bitmap.CompressFormat.PNG, 100, out)
                    out.flush()
                } catch (e: Exception) {
                    out.close()
                    file.delete()
                    throw e
                }
                out.close()
                // Passing false as the second argument makes the file readable by all users, not
                // just the owner.
                file.setReadable(true, false)

            } else {
                // The bottom sheet receives the bitmap along with the caption and content name
                // prepared by buildShareText.
                val bottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap)
                val bundle = Bundle()
                bundle.putString("extra_share_type", "image/*")
                bundle.putString("dialog_title", "Share via")
                bundle.putString("extra_share_text", shareText)
                bundle.putBoolean("extra_is_share", true)
                bundle.putString("extra_share_content_type", "Player Faceoff Insights")
                bundle.putString("extra_share_content_name", shareContentName)

                bottomSheetFragment.arguments = bundle
                bottomSheetFragment.show(
                    requireActivity().supportFragmentManager,
                    bottomSheetFragment.tag
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    // Draws the view with the logo above it and the website link below it
    fun captureViewBitmap(view: View?): Bitmap? {

        // Example with a 1080x1500 view and a 200 px tall logo: the result is 1080 by 1500+200+80
        // = 1780. The logo is centred at y 10, the view drawn at y 220, and the footer strip at y
        // 1730. A null or zero-size view throws, which returns null.
        try {
            val b =
                Bitmap.createBitmap(view!!.width, view.height, Bitmap.Config.ARGB_8888)

            val c = Canvas(b)

            val logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)

            // The view is drawn at its current on-screen size, so only what is laid out is
            // captured.
            view.draw(c)

            // The footer strip is 80 px tall and as wide as the view, with the link text centred
            // horizontally on a baseline at y 30.
            val bmp = Bitmap.createBitmap(c.width, 80, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            val typeFace = Typeface.createFromAsset(
                requireActivity().assets,
                getString(R.string.font_sourcesans_pro_regular)
            )
            val paint = Paint()
            paint.color = ContextCompat.getColor(requireActivity(), R.color.black_text)
            paint.textAlign = Paint.Align.CENTER
            paint.typeface = typeFace

            paint.textSize = 40f

            canvas.drawText(
                getString(R.string.website_link),
                (canvas.width / 2).toFloat(),
                30f,
                paint
            )

            val bmOverlay = Bitmap.createBitmap(
                b.width,
                b.height + logoBitmap.height + bmp.height,
                Bitmap.Config.ARGB_8888
            )
            val comboImage = Canvas(bmOverlay)
            // The whole canvas is filled first, so the gaps around the logo and between the pieces
            // show this background colour.
            comboImage.drawColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.background_color_old
                )
            )
            comboImage.drawBitmap(logoBitmap, (b.width / 2 - logoBitmap.width / 2).toFloat(), 10f, null)

            comboImage.drawBitmap(b, 0f, logoBitmap.height.toFloat() + 20f, null)
            comboImage.drawBitmap(
                bmp,
                0f,
                logoBitmap.height.toFloat() + b.height.toFloat() + 30f,
                null
            )

            return bmOverlay
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun openProPlanScreen() {
        val intent = Intent(activity, ActivityChooseProPlan::class.java)
        intent.putExtra("pro_from_tag", "PLAYER_INSIGHTS_NUDGE")
        intent.putExtra("is_skip_screen", true)
        startActivity(intent)
    }

    // Page 0's header gets white text on the first colour, and the other two headers get the
    // reverse pair. txt_fielding is styled as unselected in both tab methods.
    fun highlightBattingTab() {
        requireView().txtFielder1.setTextColor(Color.WHITE)
        requireView().txtFielder2.setTextColor(Color.parseColor("#2A373F"))
        requireView().txt_fielding.setTextColor(Color.parseColor("#2A373F"))

        requireView().txtFielder1.setBackgroundColor(Color.parseColor("#2A373F"))
        requireView().txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"))
        requireView().txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"))
    }

    // Mirror of highlightBattingTab: txtFielder2 becomes the selected header and the other two are
    // styled as unselected.
    fun highlightBowlingTab() {
        requireView().txtFielder1.setTextColor(Color.parseColor("#2A373F"))
        requireView().txt_fielding.setTextColor(Color.parseColor("#2A373F"))
        requireView().txtFielder2.setTextColor(Color.WHITE)
        requireView().txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"))
        requireView().txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"))
        requireView().txtFielder2.setBackgroundColor(Color.parseColor("#2A373F"))
    }

    // Asserts the player is non-null, fills the picture and name, and shows the comparison
    // section. If setupViewPager has not yet made the adapter, it is created here. Each child page
    // is fetched once, cached, and given the same four values: the main player's name and id, then
    // the selected player's id and name.
    fun showSelectedPlayer(playerFaceOff: Player?) {
        playerFaceOff!!
        if (Utils.isEmptyString(playerFaceOff.photo))
            Utils.setImageBlur(
                activity, "",
                R.drawable.ic_placeholder_player, null, -1, -1, requireView().imgSelectPlayer
            )
        else
            Utils.setImageFromUrl(
                activity,
                playerFaceOff.photo,
                requireView().imgSelectPlayer,
                false,
                false,
                -1,
                false,
                null,
                "m",
                "user_profile/"
            )
        requireView().tvSelectPlayerName.text = playerFaceOff.playerName

        requireView().rltFaceOff.visibility = View.VISIBLE
        requireView().topCard.visibility = View.VISIBLE
        if(statesPagerAdapter==null){
            setupViewPager()
        }
        if (frgBatList == null) {
            frgBatList =
                statesPagerAdapter!!.getFragment(0) as FaceOffListFragment?
        }
        frgBatList?.let {
            // A child page not yet attached to an activity is skipped and does not receive this
            // player, even though its cached reference is kept.
            if (it.activity != null) {
                it.setData(
                    playerInsights!!.name,
                    playerInsights!!.playerId!!,
                    playerFaceOff.pkPlayerId,
                    playerFaceOff.playerName!!
                )
            }
        }

        if (frgBowlList == null) {
            frgBowlList =
                statesPagerAdapter!!.getFragment(1) as FaceOffListFragment?
        }
        frgBowlList?.let {
            if (it.activity != null) {
                it.setData(
                    playerInsights!!.name,
                    playerInsights!!.playerId!!,
                    playerFaceOff.pkPlayerId,
                    playerFaceOff.playerName!!
                )
            }
        }

        // The analytics call is wrapped so that a logging failure cannot interrupt the display of
        // the selected player.
        try {
            FirebaseHelper.getInstance(activity).logEvent(
                "pro_player_insights_faceoff",
                "faceoffPlayerId",
                playerFaceOff.pkPlayerId.toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
