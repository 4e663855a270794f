/*
 * Shows a head-to-head comparison between the insights player and a second player the user picks.
 * It can also share the comparison as an image or save it to a file. The host calls setData after
 * the view exists, which stores the filters and shows the first player. Tapping the select-player
 * card starts SelectPlayerActivity with request code 2. onActivityResult then clears the cached
 * child references, and updateSelectedPlayer sets playerB and feeds the visible batting, bowling
 * or fielding page through initFragment. Other pages are fed when they are selected. The share and
 * save buttons capture lnrInsightData through checkPermissionAndShare, shareBitmap and
 * captureViewBitmap, and isShareOrSave picks whether the image is written to disk or handed to a
 * share sheet.
 */
package com.norvirex.norvirex.insights

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.view.BlurDrawable
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.norvirex.norvirex.user.ActivityChooseProPlan

import java.io.File
import java.io.FileOutputStream
import java.util.Locale

class ComparePlayerFragment:Fragment() {
    /**
     * The first player of the comparison, passed to every child page. updateSelectedPlayer and
     * onPageSelected load pages only while this is non-null.
     */
    internal var playerInsights:PlayerInsights?=null
    /**
     * The player returned by the picker. setData re-applies it when it is already set, and
     * buildShareText dereferences it with !!.
     */
    internal var player:Player?=null
    /**
     * The second player handed to the child pages. It is assigned in updateSelectedPlayer before
     * initFragment reads it.
     */
    internal var playerB: Player? = null
    /**
     * A non-null value means that page has already received data, so initFragment will not send it
     * again. nullAllFragments resets all three.
     */
    internal var frgBatList: BattingComparisonFragmentKt? = null
    internal var frgBowlList: BowlingComparisonFragment? = null
    internal var frgFieldlList: FieldingComparisonFragment? = null
    /**
     * Built in setupPager. updateSelectedPlayer rebuilds it only when it is still null.
     */
    internal var statesPagerAdapter: CommonPagerAdapter? = null
    /**
     * These filter values are set only by setData and are passed unchanged to each child page's
     * setData.
     */
    private var teamId: String? = null
    private var tournamentId: String? = null
    private var ballType: String? = null
    private var matchInning: String? = null
    private var overs: String? = null
    private var year: String? = null
    private var otherFilterIds: String? = null
    private var groundId: String?=null
    private var opponentTeamId: String?=null
    private var pitchTypes: String?=null
    /**
     * Filled only by buildShareText, which only the share button calls; the save path never reads
     * these.
     */
    private var shareText:String?=null
    private var shareContentName:String?=null
    /**
     * Read from the host activity's intent and forwarded to SelectPlayerActivity.
     */
    var isSample:Boolean = false
    /**
     * true writes the capture to a file and false opens the share sheet. shareBitmap unwraps it
     * with !!, so it must stay non-null.
     */
    internal var isShareOrSave:Boolean?=false
    /**
     * Remembered bottom-bar visibility per tab, restored by onPageSelected when the user changes
     * page.
     */
    var battingShareOption:Boolean?=false
    var bowlingShareOption:Boolean?=false
    /**
     * Defaults to true until setData supplies the real value. A false value triggers the blur
     * overlay on the select-player card.
     */
    var isUserPro:Boolean = true
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }
    /**
     * Only RESULT_OK with request code 2 and non-null data is handled. player is overwritten even
     * when the extra is missing, but the screen refreshes only for a non-null player while an
     * activity is attached.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when {
                requestCode == 2 && data != null -> {
                    val p: Player? = data.getParcelableExtra<Player>("Selected Player")
                    player=p
                    if (p != null && activity!=null) {
                        // Clearing the cached references first makes initFragment resend data with
                        // the new playerB. Without it, pages already filled would keep showing the
                        // previous comparison.
                        nullAllFragments()
                        updateSelectedPlayer(p)
                    }
                }
            }
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):View?{
        return inflater.inflate(R.layout.fragment_face_off, container, false)
    }
    /**
     * Hides the comparison rows until a player is chosen and builds the pager here, so the adapter
     * exists before any initFragment call.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // INVISIBLE keeps the space in the layout, whereas setData later switches rltFaceOff to
        // GONE.
        requireView().findViewById<LinearLayout>(R.id.rltFaceOff).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.topCard).visibility = View.INVISIBLE

        requireView().findViewById<TextView>(R.id.tvTitle).text = getString(R.string.title_head_to_head)
        requireView().findViewById<TextView>(R.id.tvDescription).text = getString(R.string.compare_description)
        requireView().findViewById<TextView>(R.id.txt_fielding).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivDivider).visibility = View.VISIBLE
        setupPager()
        // isSample only ever changes to true here. A missing or false extra leaves the default
        // false.
        if(activity!!.intent.hasExtra("isSample") && activity!!.intent.extras!!.getBoolean("isSample",false))
            isSample = activity!!.intent.extras!!.getBoolean("isSample",false)

       bindClickListeners()

    }
    /**
     * Must be called after onCreateView, because requireView is used synchronously. It resets the
     * select-player card to its placeholder and then, if a player was already picked, re-applies
     * it. The first player's photo and name are filled 400 ms later.
     */
    fun setData(playerInsights: PlayerInsights?, teamId: String?, tournamentId: String?, ballType: String?, matchInning: String?, overs: String?, year: String?, isPro: Boolean,groundId:String?, opponentTeamId:String?,otherFilterIds:String?,pitchTypes:String?) {
        this.playerInsights = playerInsights
        this.teamId = teamId
        this.tournamentId = tournamentId
        this.ballType = ballType
        this.matchInning = matchInning
        this.overs = overs
        this.year = year
        this.isUserPro = isPro
        this.groundId = groundId
        this.opponentTeamId = opponentTeamId
        this.otherFilterIds = otherFilterIds
        this.pitchTypes = pitchTypes
       // The delayed block checks for an attached activity when it runs, not when it was posted.
       // The photo falls back to the placeholder when the URL string is empty.
       Handler().postDelayed({
            if (playerInsights != null && activity!=null) {
                if (Utils.isEmptyString(playerInsights.profilePhoto))
                    Utils.setImageBlur(activity, "", R.drawable.ic_placeholder_player, null, -1, -1, requireView().findViewById<SquaredImageView>(R.id.imgPlayer))
                else
                    Utils.setImageFromUrl(activity, playerInsights.profilePhoto, requireView().findViewById<SquaredImageView>(R.id.imgPlayer), false, false, -1, false, null, "m", "user_profile/")
                requireView().findViewById<TextView>(R.id.tvPlayerName).text = playerInsights.name
            }
        },400)

        requireView().findViewById<AppCompatImageView>(R.id.imgSelectPlayer).setImageResource(R.drawable.default_player)
        requireView().findViewById<TextView>(R.id.tvSelectPlayerName).text =
            getString(R.string.select_player).uppercase(Locale.getDefault())

        // Both rows stay hidden after a reset and become visible only in updateSelectedPlayer.
        requireView().findViewById<LinearLayout>(R.id.rltFaceOff).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.topCard).visibility = View.INVISIBLE
        if(player != null && activity!=null){
            nullAllFragments()
            updateSelectedPlayer(player!!)
        }
        // applyBlurOverlay also checks isUserPro itself, so the check happens twice.
        if (!isUserPro) {
            applyBlurOverlay(
                requireView().findViewById(R.id.lnrSelectPlayer),
                requireView().findViewById(R.id.viewSelectPlayerLock)
            )
        }
    }

    /**
     * Fills the second player's card, shows the comparison rows, and loads only the page that is
     * currently visible. The remaining pages load through onPageSelected. The analytics call is
     * wrapped so a failure there only prints a stack trace.
     */
    private fun updateSelectedPlayer(p: Player) {
        if (Utils.isEmptyString(p.photo))
            Utils.setImageBlur(activity, "", R.drawable.ic_placeholder_player, null, -1, -1, requireView().findViewById<SquaredImageView>(R.id.imgSelectPlayer))
        else
            Utils.setImageFromUrl(activity, p.photo, requireView().findViewById<SquaredImageView>(R.id.imgSelectPlayer), false, false, -1, false, null, "m", "user_profile/")

       requireView().findViewById<TextView>(R.id.tvSelectPlayerName).text = p.name
        requireView().findViewById<LinearLayout>(R.id.rltFaceOff).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.topCard).visibility = View.VISIBLE
        // The adapter normally comes from onViewCreated. This covers the case where it has not
        // been built yet.
        if(statesPagerAdapter == null)
            setupPager()
        // Must be assigned before initFragment, which passes playerB to the child page.
        playerB = p
        if (playerInsights != null) {
            // Only the current index is loaded. For example, if the user sits on tab 1, only the
            // bowling page gets data now, and batting gets it when page 0 is selected.
            val index: Int = requireView().findViewById<WrapContentViewPager>(R.id.viewPager).currentItem
            initFragment(index)
        }
        try {
            FirebaseHelper.getInstance(activity).logEvent("pro_player_insights_compare", "comparePlayerId", p.pkPlayerId.toString())

        } catch (ee: java.lang.Exception) {
            ee.printStackTrace()
        }

    }

    /**
     * Stores the batting flag and applies it at once. shareBowling does the same for the bowling
     * flag, and onPageSelected later restores whichever flag belongs to the new page.
     */
    fun shareBatting(isVisible: Boolean) {
        battingShareOption = isVisible
        setShareOption(isVisible)
    }

    fun shareBowling(isVisible: Boolean) {
        bowlingShareOption = isVisible
        setShareOption(isVisible)
    }

    /**
     * GONE removes the bottom share bar from the layout entirely, rather than only hiding it.
     */
    fun setShareOption(isVisible:Boolean){
        if(isVisible)
            requireView().findViewById<LinearLayout>(R.id.layBottom).visibility = View.VISIBLE
        else
            requireView().findViewById<LinearLayout>(R.id.layBottom).visibility = View.GONE
    }

    /**
     * Looks up the page fragment by position and dispatches on its type. The reference is cached
     * on the first visit, so later selections of the same page send nothing. If the child has no
     * activity at that moment, the reference is still cached and that page gets no data until
     * nullAllFragments clears it. Requires setupPager to have run, since the adapter is unwrapped
     * with !!.
     */
    fun initFragment(pos: Int) {
        println(" position $pos")
        when (statesPagerAdapter!!.getFragment(pos)) {
            is BattingComparisonFragmentKt -> {
                if (frgBatList == null) {
                    frgBatList = statesPagerAdapter!!.getFragment(pos) as BattingComparisonFragmentKt
                    if (frgBatList != null && frgBatList!!.activity != null)
                        frgBatList!!.setData(playerInsights, playerB, teamId,
                            tournamentId, ballType, matchInning, overs, year,groundId,opponentTeamId,otherFilterIds,pitchTypes)
                }
            }

            is BowlingComparisonFragment -> {
                if (frgBowlList == null) {
                    frgBowlList = statesPagerAdapter!!.getFragment(pos) as BowlingComparisonFragment
                    if (frgBowlList!= null && frgBowlList!!.activity != null)
                        frgBowlList!!.setData(playerInsights, playerB,  teamId,
                            tournamentId, ballType, matchInning, overs, year,groundId,opponentTeamId,otherFilterIds,pitchTypes)
                }
            }
            is FieldingComparisonFragment -> {
                if (frgFieldlList == null) {
                    frgFieldlList = statesPagerAdapter!!.getFragment(pos) as FieldingComparisonFragment
                    if (frgFieldlList != null && frgFieldlList?.activity != null)
                        frgFieldlList?.setData(playerInsights, playerB,  teamId,
                            tournamentId, ballType, matchInning, overs, year,groundId,opponentTeamId,otherFilterIds,pitchTypes)
                }
            }
        }
    }

    /**
     * Combines the face-off title text, the picked player's name and a deep link. The link is
     * built from the insights player id and the host activity's insights name with spaces turned
     * into hyphens, e.g. "Sam Lee" becomes "Sam-Lee". Requires player and playerInsights to be set
     * and the host to be a PlayerInsighsActivity, because of the cast.
     */
    private fun buildShareText() {
        shareText = getString(
            R.string.share_face_off,
            "${requireView().findViewById<TextView>(R.id.tvFaceOffTitle).text} vs ${player!!.playerName}"
        ) + " " + getString(
            R.string.deep_link_common,
            "https://app.example/player-insight/${playerInsights!!.playerId}/${(activity as PlayerInsighsActivity).playerInsights.name.replace(" ", "-")}"
        )

        shareContentName = getString(R.string.title_compare)
    }

 /**
  * Adds the pages in a fixed order: 0 batting, 1 bowling, 2 fielding. The tab listeners and
  * onPageSelected rely on these indexes. The page listener is attached before the adapter is set.
  */
 private fun setupPager() {
    statesPagerAdapter = CommonPagerAdapter(childFragmentManager, 2)
    statesPagerAdapter!!.addFragment(BattingComparisonFragmentKt(), "")
    statesPagerAdapter!!.addFragment(BowlingComparisonFragment(), "")
    statesPagerAdapter!!.addFragment(FieldingComparisonFragment(), "")
    // Keeping all three pages alive (count is 3) means the fragments cached by initFragment stay
    // attached while the user swipes between tabs.
    requireView().findViewById<WrapContentViewPager>(R.id.viewPager).offscreenPageLimit = statesPagerAdapter!!.count
    requireView().findViewById<WrapContentViewPager>(R.id.viewPager).addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {

        }

        // Restores the bottom bar, highlights the matching tab, and then loads the page's data
        // once the first player's insights are available.
        override fun onPageSelected(position: Int) {
            when (position) {
                0 ->{
                    setShareOption(battingShareOption!!)
                    highlightBattingTab()
                }
                1 -> {
                    setShareOption(bowlingShareOption!!)
                    highlightBowlingTab()
                }
                2 -> {
                    setShareOption(bowlingShareOption!!)
                    highlightFieldingTab()
                }
            }
            if (playerInsights != null) {
                initFragment(position)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {

        }

    })
    requireView().findViewById<WrapContentViewPager>(R.id.viewPager).adapter = statesPagerAdapter
}

    /**
     * All three highlight methods use the same scheme: the selected tab gets a dark background
     * with white text, and the other two get a light background with dark text.
     */
    private fun highlightBattingTab() {
        requireView().findViewById<TextView>(R.id.txtFielder1)!!.setTextColor(Color.WHITE)
        requireView().findViewById<TextView>(R.id.txtFielder2)!!.setTextColor(Color.parseColor("#2A373F"))
        requireView().findViewById<TextView>(R.id.txt_fielding)!!.setTextColor(Color.parseColor("#2A373F"))
        requireView().findViewById<TextView>(R.id.txtFielder1)!!.setBackgroundColor(Color.parseColor("#2A373F"))
        requireView().findViewById<TextView>(R.id.txtFielder2)!!.setBackgroundColor(Color.parseColor("#E7E8EA"))
        requireView().findViewById<TextView>(R.id.txt_fielding)!!.setBackgroundColor(Color.parseColor("#E7E8EA"))
    }

    private fun highlightBowlingTab() {
        requireView().findViewById<TextView>(R.id.txtFielder1)!!.setTextColor(Color.parseColor("#2A373F"))
        requireView().findViewById<TextView>(R.id.txt_fielding)!!.setTextColor(Color.parseColor("#2A373F"))
        requireView().findViewById<TextView>(R.id.txtFielder2)!!.setTextColor(Color.WHITE)
        requireView().findViewById<TextView>(R.id.txtFielder1)!!.setBackgroundColor(Color.parseColor("#E7E8EA"))
        requireView().findViewById<TextView>(R.id.txt_fielding)!!.setBackgroundColor(Color.parseColor("#E7E8EA"))
        requireView().findViewById<TextView>(R.id.txtFielder2)!!.setBackgroundColor(Color.parseColor("#2A373F"))
    }

    private fun highlightFieldingTab() {
        requireView().findViewById<TextView>(R.id.txtFielder1)!!.setTextColor(Color.parseColor("#2A373F"))
        requireView().findViewById<TextView>(R.id.txtFielder2)!!.setTextColor(Color.parseColor("#2A373F"))
        requireView().findViewById<TextView>(R.id.txt_fielding)!!.setTextColor(Color.WHITE)
        requireView().findViewById<TextView>(R.id.txtFielder1)!!.setBackgroundColor(Color.parseColor("#E7E8EA"))
        requireView().findViewById<TextView>(R.id.txtFielder2)!!.setBackgroundColor(Color.parseColor("#E7E8EA"))
        requireView().findViewById<TextView>(R.id.txt_fielding)!!.setBackgroundColor(Color.parseColor("#2A373F"))
    }

    /**
     * Both share and save capture lnrInsightData. Share clears isShareOrSave and builds the text
     * first, because the share sheet reads shareText. The tab labels only move the pager, and
     * onPageSelected handles highlighting and loading.
     */
    private fun bindClickListeners() {
        requireView().findViewById<Button>(R.id.btnShare).setOnClickListener {
            isShareOrSave = false
            buildShareText()
            checkPermissionAndShare(requireView().findViewById<LinearLayout>(R.id.lnrInsightData))
        }
        requireView().findViewById<Button>(R.id.btnSave).setOnClickListener {
            // Save skips buildShareText because the file path never uses the text.
            isShareOrSave = true
            checkPermissionAndShare(requireView().findViewById<LinearLayout>(R.id.lnrInsightData))
        }
        requireView().findViewById<TextView>(R.id.txtFielder1)!!.setOnClickListener {
            // Setting currentItem fires onPageSelected only when the item actually changes.
            requireView().findViewById<WrapContentViewPager>(R.id.viewPager).currentItem = 0
        }
        requireView().findViewById<TextView>(R.id.txtFielder2)!!.setOnClickListener {
            requireView().findViewById<WrapContentViewPager>(R.id.viewPager).currentItem = 1
        }
        requireView().findViewById<TextView>(R.id.txt_fielding)!!.setOnClickListener {
            requireView().findViewById<WrapContentViewPager>(R.id.viewPager).currentItem = 2
        }
        requireView().findViewById<LinearLayout>(R.id.lnrSelectPlayer).setOnClickListener {
            val intent = Intent(activity, SelectPlayerActivity::class.java)
            if (playerInsights != null)
                intent.putExtra("playerId", playerInsights!!.playerId)
            intent.putExtra("isSample", isSample)
            intent.putExtra("isComapre", true)
            // Request code 2 must match the code checked in onActivityResult, or the picked player
            // is ignored.
            startActivityForResult(intent,
                2
            )
        }
        // The unlock button lives inside the lock overlay view, so it is looked up through that
        // view.
        requireView().findViewById<View>(R.id.viewSelectPlayerLock).findViewById<LinearLayout>(R.id.lnrUnlockPro)
            .setOnClickListener {
                openProPlan()
            }
    }

    /**
     * Opens the pro plan screen with a source tag. No result is awaited, so isUserPro does not
     * change here.
     */
    private fun openProPlan() {
        val intent = Intent(activity, ActivityChooseProPlan::class.java)
        intent.putExtra("pro_from_tag", "PLAYER_INSIGHTS_NUDGE")
        intent.putExtra("is_skip_screen", true)
        startActivity(intent)
    }

    /**
     * Before M the permission is granted at install, and from R the image goes to app-specific
     * storage, so sharing proceeds directly. Otherwise,
     * without permission, only a request with code 102 is made; nothing here resumes sharing after
     * it is granted.
     */
    private fun checkPermissionAndShare(view: View) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            shareBitmap(view)
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                shareBitmap(view)
            } else {

                // Only the dialog's btnAction button requests the permission. A tap on any other
                // view in the dialog does nothing.
                val onClickListener = View.OnClickListener {
                    if (it.id == R.id.btnAction) {
                        requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            102
                        )

                    }
                }
                Utils.showNewPermission(
                    activity,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    onClickListener,
                    false
                )
            }
        }
    }

    /**
     * Captures the view first, then either saves or shares. When isShareOrSave is true, the image
     * is written under a package-named folder with a timestamped name. Otherwise the bitmap and
     * the share extras go to ShareBottomSheetFragment. Every exception ends at the outer catch and
     * is only printed, so the user sees no error.
     */
    fun shareBitmap(view: View) {
        try {
            val directory: File?
            val bitmap: Bitmap? = captureViewBitmap(view)
            if (isShareOrSave!!) {
                val path =
                    activity!!.packageName + File.separator + "batting-insight"
                directory =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                        // From R onward, e.g. <app pictures dir>/<package>/batting-insight/.
                        // Earlier versions place the same folder under the external storage root
                        // instead.
                        File(context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + File.separator + path + File.separator)
                    else
                        File(Environment.getExternalStorageDirectory().toString() + File.separator + path + File.separator)

                // The result of mkdirs is ignored. If the folder is missing, FileOutputStream
                // throws and the catch below handles it.
                directory.mkdirs()
                val fileName = "face-off" + System.currentTimeMillis() + ".jpg"
                val pictureFile = File(directory, fileName)
                // Names differ by millisecond, so this deletion only matters for two saves in the
                // same millisecond.
                if (pictureFile.exists()) {
                    pictureFile.delete()
                }
                try {
                    // use closes the stream even on failure. A null bitmap throws here, so the
                    // partial file is deleted and the error is rethrown to the outer catch.
                    FileOutputStream(pictureFile).use { fOut ->
                        bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, fOut)
                        fOut.flush()
                    }
                } catch (e: Exception) {
                    pictureFile.delete()
                    throw e
                }
                // Marks the file readable by every user, not only the owner.
                pictureFile.setReadable(true, false)
            } else {
                // The bitmap may be null if the capture failed, and it is passed on unchanged.
                val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap)
                val bundle = Bundle()
                bundle.putString("extra_share_type", "image/*")
                bundle.putString("dialog_title", "Share via")
                bundle.putString("extra_share_text", shareText)
                bundle.putBoolean("extra_is_share", true)
                bundle.putString(
                    "extra_share_content_type",
                    "Player Compare Insights"
                )
                bundle.putString("extra_share_content_name", shareContentName)
                shareBottomSheetFragment.arguments = bundle
                shareBottomSheetFragment.show(
                    activity!!.supportFragmentManager,
                    shareBottomSheetFragment.tag
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // Draws the view with the logo above it and the website link below it.
    private fun captureViewBitmap(view: View): Bitmap? {
        try {
            // The view must already be laid out. A zero width or height makes createBitmap throw,
            // and the method then returns null.
            val img = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(img)
            val logo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            view.draw(canvas)

            // An 80-pixel-high strip holds the website text, centred horizontally with its
            // baseline at y=30.
            val paddingBitmap = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)

            val canvas1 = Canvas(paddingBitmap)
            val tf = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))
            val textPaint = Paint()
            textPaint.color = ContextCompat.getColor(activity!!, R.color.black_text)
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.typeface = tf
            textPaint.textSize = 40f
            canvas1.drawText(getString(R.string.website_link), (canvas1.width / 2).toFloat(), 30f, textPaint)

            // For example, with a 1080x1500 view and a 200-pixel-high logo, the final height is
            // 1500+200+80=1780. The logo is drawn at y=10, the view at y=220 (200+20) and the
            // strip at y=1730 (200+1500+30).
            val finalBitmap = Bitmap.createBitmap(
                img.width,
                img.height + logo.height + paddingBitmap.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas2 = Canvas(finalBitmap)
            // New ARGB_8888 bitmaps start transparent, so this fill paints the margins around the
            // logo and between the drawn parts.
            canvas2.drawColor(ContextCompat.getColor(activity!!, R.color.background_color_old))
            canvas2.drawBitmap(logo, (img.width / 2 - logo.width / 2).toFloat(), 10f, null)
            canvas2.drawBitmap(img, 0f, (logo.height + 20).toFloat(), null)
            canvas2.drawBitmap(paddingBitmap, 0f, (logo.height + img.height + 30).toFloat(), null)

            return finalBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * Only the cached references are cleared. The fragments stay in the adapter, and the next
     * initFragment call for each page sends fresh data.
     */
    fun nullAllFragments() {
        frgBatList = null
        frgBowlList = null
        frgFieldlList = null
    }

    /**
     * Pro users get no overlay. Otherwise the overlay's background becomes a BlurDrawable built
     * from bgView before the overlay is animated into view.
     */
    private fun applyBlurOverlay(bgView: View, overlayView: View) {
        if (isUserPro) return
        overlayView.background = BlurDrawable(bgView, 30)
        Utils.animateVisible(overlayView)
    }
}
