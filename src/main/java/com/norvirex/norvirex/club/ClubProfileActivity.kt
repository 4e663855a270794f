/*
 * Shows a club's profile screen: it reads the club and association ids from the intent, fetches
 * the profile through ApiCallManager, fills the collapsing header, and then builds a two-tab pager
 * whose fragments get the same ids. An offset listener shows the header title only once the app
 * bar has scrolled nearly shut. Sharing draws the header view into a bitmap, adds a logo and a
 * website footer, and passes the result to a bottom sheet, asking for storage permission first on
 * API 23 and up. A loading flag shared with onStop and onStart makes a fetch cut off by stopping
 * run again when the screen comes back.
 */
package com.norvirex.norvirex.club

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat

import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.Utils
import com.norvirex.android.util.checkAllowToDisplayAds
import com.norvirex.android.util.isShowAssociationDataLockedDialog
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.SplashActivity
import com.norvirex.norvirex.ads.AdsManager
import com.norvirex.norvirex.ads.OnAdListener
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.FilterPlayerTeamActivity
import com.norvirex.norvirex.login.TeamFragment
import com.norvirex.norvirex.model.Club
import com.norvirex.norvirex.model.FilterValue
import com.norvirex.norvirex.team.MeamberFragment
import com.norvirex.norvirex.team.TeamLeaderBoardFragment
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import java.util.Locale

import kotlinx.android.synthetic.main.activity_club_profile.*

import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is its own tab listener, so setupViewPager can register it on tabLayout; only
 * onTabSelected does any work.
 */
class ClubProfileActivity : BaseActivity(),TabLayout.OnTabSelectedListener {

    var isArrangeMatchFlow = false
    /**
     * setupViewPager builds this anew on each successful profile load, and initFragment
     * dereferences it, so tab handling must not run before the first response.
     */
    private var pagerAdapter: CommonPagerAdapter? = null
    /**
     * Read from the intent and passed both to the profile request and to each tab fragment; it
     * stays null if the extra is absent.
     */
    var associationId: String? = null
    var associationYear:String?=null
    /**
     * Set once initFragment has handed the ids to the member tab; refreshCurrentFragment clears it
     * so a reload hands them over again.
     */
    private var memberFragment: MeamberFragment? = null

    /**
     * Same caching rule as memberFragment, but for the teams tab; once it is set, later visits to
     * that tab only call initAd.
     */
    private var teamFragment: TeamFragment? = null
    /**
     * An org.json copy of the last successful response; only share_message is read from it here.
     */
    var clubDetailJsonObject: JSONObject? = null
    var adsManager: AdsManager? = null
    var filterValue: FilterValue? = null
    /**
     * Built by setToolbarTitle and shown by updateCollapsedTitle; it holds "Profile" until the
     * club name arrives.
     */
    private var titleSpan: SpannableString? = null
    var clubName="Club Profile"
    /**
     * Filled from the response and used as the share text, so sharing before the fetch finishes
     * sends no message.
     */
    var shareMassage=""

    var club: Club?=null
    /**
     * Falls back to 0 when the intent has no extra_club_id; it is converted to a string for the
     * request and the fragments.
     */
    var clubId:Int?=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_club_profile)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // A blank title keeps the expanded header untitled; updateCollapsedTitle puts titleSpan in
        // only near full collapse.
        collapsingToolbar.title = " "
        setToolbarTitle("Profile")
        Utils.removeNotifications(this)
        layoutNoInternet.visibility = View.GONE


        clubId = intent.getIntExtra("extra_club_id",0)
        associationId = intent.getStringExtra("association_id")
        associationYear = intent.getStringExtra("associations_years")

        // With no network the fetch is skipped and a no-internet view is shown, whose retry goes
        // through onRetryClick to getClubProfile.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(com.norvirex.andhra.R.id.layoutNoInternet, com.norvirex.andhra.R.id.container, ::onRetryClick)
        } else {
            getClubProfile()
        }
        // The offset listener is attached in both branches, so title switching also works for data
        // loaded later by a retry.
        setupOffsetListener()
    }



    private fun onRetryClick(view: View) {
        getClubProfile()
    }

    /**
     * Looked up in onCreateOptionsMenu, so it is null until the menu is first built and is
     * replaced on every menu rebuild.
     */
    private var filterCountView: TextView? = null
    private fun onFilterClick(view: View){
        onFilterActivity()
    }


    private fun collapseAppBar() {
        appBarLayout.setExpanded(false, true)
    }

    /**
     * Each scroll step of the app bar reports a vertical offset that runs from 0 when expanded
     * down to minus the total scroll range when fully collapsed.
     */
    private fun setupOffsetListener() {
        appBarLayout
            .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                updateCollapsedTitle(appBarLayout, verticalOffset)
            })
    }

    /**
     * The title appears once the remaining visible height is no more than the tab bar; for
     * example, with a range of 600 px and a 48 px tab bar the threshold is -552, so an offset of
     * -560 shows the title and -500 blanks it.
     */
    private fun updateCollapsedTitle(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val appBarScrollRange = -appBarLayout.totalScrollRange
        if (verticalOffset <= appBarScrollRange + tabLayout.height) {
            collapsingToolbar.title = titleSpan
            val typeface = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
            collapsingToolbar.setCollapsedTitleTypeface(typeface)
        } else {
            collapsingToolbar.title = " "
        }
    }

    // Builds the collapsed toolbar title with the Roboto Slab font
    private fun setToolbarTitle(title: String) {
        titleSpan = SpannableString(title)
        val typefaceSpan = TypefaceSpan(this, getString(R.string.font_roboto_slab_regular))
        titleSpan!!.setSpan(typefaceSpan, 0, titleSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Runs again after every invalidateOptionsMenu, which a finished fetch and each tab selection
     * call, so item visibility is reset each time.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_team_detail_profile, menu)

        val menuViewQrCode = menu.findItem(R.id.action_view_qr_code)
        menu.findItem(R.id.action_share).isVisible = true
        menuViewQrCode.isVisible = false
        // The filter item stays hidden, but its action view is still wired below, so showing the
        // item later needs no other change.
        menu.findItem(R.id.action_filter).isVisible=false
        val menuItem = menu.findItem(R.id.action_filter)


        val actionView = menuItem.actionView
        filterCountView = actionView.findViewById<View>(R.id.txtCount) as TextView

        // Clicks on a custom action view do not reach onOptionsItemSelected, so this listener
        // routes them to onFilterClick.
        actionView.setOnClickListener {
            onFilterClick(it)
        }

        return true
    }

    /**
     * Button handler for the dialog from onShareClick; only btnAction asks for the permission,
     * using request code 102, which onRequestPermissionsResult matches.
     */
    private fun onStoragePermissionClick(view: View){
        if (view.id == com.norvirex.andhra.R.id.btnAction ) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
        }
    }

    /**
     * Opens the filter screen for this club with playerId 0 and the current filterValue, under
     * request code RC_FILTER.
     */
    fun onFilterActivity() {
        val intent = Intent(this, FilterPlayerTeamActivity::class.java)
        intent.putExtra("playerId", 0)
        intent.putExtra("teamId", clubId!!)
        intent.putExtra("extra_filter_value", filterValue)
        startActivityForResult(intent, RC_FILTER)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    fun scrollToolbarOnDelay() {
        // The 100 ms delay posts the animated collapse to run after the current layout work
        // instead of during it.
        Handler().postDelayed({ collapseAppBar() }, 100)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // When Utils.isLastActivity reports this is the last activity, SplashActivity is
                // started before this one finishes; onBackPressed does the same.
                if (Utils.isLastActivity(this)) {
                    startActivity(Intent(this, SplashActivity::class.java))
                }
                setResult(Activity.RESULT_OK)
                Utils.finishActivitySlide(this)
            }
            R.id.action_share -> {
                onShareClick()
            }
        }
        // Every item, handled or not, still goes on to the base implementation.
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Logger.d("requestCode $requestCode")
        // The granted state is checked again through ContextCompat rather than read from
        // grantResults; on success the collapsing header layout is shared.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareViewAsImage(layoutCollapse)
            } else {
                showBottomErrorBar(getString(R.string.permission_not_granted))
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * loading is true while a profile request is in flight; onStop reads it to decide whether to
     * hide the dialog and mark a reload.
     */
    private var loading = false
    private var reloadProfileOnStart = false
    /**
     * Keeps the way to dismiss the current progress dialog so onStop can close it without holding
     * the dialog itself.
     */
    private var hideProfileProgress: (() -> Unit)? = null
    /**
     * Each call shows a new progress dialog and replaces hideProfileProgress, so only the latest
     * dialog can be closed from onStop.
     */
    fun getClubProfile() {
        loading = true
        val dialog = Utils.showProgress(this, true)
        hideProfileProgress = { Utils.hideProgress(dialog) }
        // The tag "get_team_profile" is what onStop cancels with, so a stopped screen gets no
        // callback for this call.
        ApiCallManager.enqueue("get_team_profile",
            NorviRex.apiClient.getClubProfile(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                associationId,
                clubId.toString()
            ),object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // On error the dialog and the flag are cleared before the early return; a
                    // locked-association error also opens its dialog.
                    if (err != null) {
                        Utils.hideProgress(dialog)
                        loading = false
                        Logger.d("err ${err}")
                        if (isShowAssociationDataLockedDialog(err)) {
                            Utils.showAssociationDataLocked(this@ClubProfileActivity, err, true)
                        }
                        return
                    }
                    // A response without an error is expected to carry a Gson JsonObject; the cast
                    // throws for any other payload.
                    val jsonObject = response!!.data as JsonObject
                    Logger.d("getTeamProfileApi ${jsonObject}")

                    try {
                        val gson = Gson()
                        // The string form of the Gson object is parsed again into an org.json
                        // object so optString can read share_message.
                        clubDetailJsonObject = JSONObject("${jsonObject}")
                        shareMassage = clubDetailJsonObject!!.optString("share_message")

                        // Gson maps the same text onto Club; clubName must be present, because the
                        // non-null assertion throws otherwise.
                        club = gson.fromJson("$jsonObject", Club::class.java)
                        clubName=club!!.clubName!!
                        setToolbarTitle(clubName)

                        tvClubName.text = clubName
                        tvCityName.text = club?.city
                        // The server timestamp pattern is reformatted to day, short month and year
                        // for the "Since" line.
                        tvViewer.text = "Since ${Utils.changeDateformate(club!!.date,"yyyy-MM-dd'T'HH:mm:ss","dd MMM, yyyy")}"

                        // With no logo, the blurred background uses a placeholder and the logo
                        // view uses a fixed drawable; otherwise the cover is blurred and the logo
                        // is loaded from its URL.
                        if (Utils.isEmptyString(club!!.logo)) {
                            Utils.setImageBlur(this@ClubProfileActivity, "", R.drawable.ic_placeholder_player,null,600,200,imgBlurBackground)
                            ivClub.setImageResource(R.drawable.about)
                        } else {
                            Utils.setImageBlur(this@ClubProfileActivity, club!!.cover, -1,null,600,200,imgBlurBackground)
                            Utils.setImageFromUrl(this@ClubProfileActivity,club!!.logo,ivClub, true, true, -1, false, null, "m", "")
                        }
                        ivClub.setOnClickListener {
                            Utils.showFullImage(this@ClubProfileActivity,club!!.logo)
                        }

                        // The pager must exist before refreshCurrentFragment, because initFragment
                        // reads pagerAdapter and the current page.
                        setupViewPager()
                        invalidateOptionsMenu()
                        refreshCurrentFragment()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    loading = false
                    Utils.hideProgress(dialog)
                }
            })
    }

    /**
     * Any failure, such as a view with zero width or height that makes createBitmap throw, is
     * caught and logged, and then no share sheet appears.
     */
    private fun shareViewAsImage(rowView: View?) {
        try {
            val bitmap = Bitmap.createBitmap(rowView!!.width, rowView.height, Bitmap.Config.ARGB_8888);

            val canvas = Canvas(bitmap);
            rowView.draw(canvas)

            val cropHeight = bitmap.height;
            // cropHeight is the full height, so this bitmap is a same-size copy of the capture
            // that later drawing can change.
            val profileImage = Bitmap.createBitmap(bitmap.width, cropHeight, Bitmap.Config.ARGB_8888)

            val mCanvas = Canvas(profileImage)
            mCanvas.drawBitmap(bitmap, 0f, 0f, null)

            val sepBitmap = Bitmap.createBitmap(mCanvas.width, Utils.convertDp2Pixels(this,65), Bitmap.Config.ARGB_8888)
            val sepCanvas = Canvas(sepBitmap)


            val typeface = Typeface.createFromAsset(assets, getString(R.string.font_pacifico_regular))

            val textPaint = Paint()
            textPaint.color = ContextCompat.getColor(this, R.color.white)
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.typeface = typeface
            textPaint.textSize = Utils.convertDp2Pixels(
                this,
                36
            ).toFloat()// Text Size

            mCanvas.drawBitmap(sepBitmap, 0F, (bitmap.height - (bitmap.height / 4)).toFloat(), null)

            // addLogoAndWebsiteFooter returns a new, taller bitmap, and that result is what the
            // sheet shares, not profileImage.
            val fragment =
                ShareBottomSheetFragment.newInstance(addLogoAndWebsiteFooter(profileImage))
            // The sheet reads these keys: image MIME type, dialog title, share text, a share flag,
            // and content type and name for the share event.
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareMassage)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Team Profile Insights")
            bundle.putString("extra_share_content_name", clubName)
            fragment.arguments = bundle
            fragment.show(supportFragmentManager, fragment.tag)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Draws the logo onto the top of the given bitmap itself, then builds a new bitmap with room
     * above for the logo and below for an 80 px footer; any failure returns null.
     */
    private fun addLogoAndWebsiteFooter(playerImage: Bitmap): Bitmap? {
        try {
            val canvas = Canvas(playerImage)
            val bmLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            // The logo is centred horizontally 20 px from the top; for example, a 1080 px image
            // with a 300 px logo places it at x 390.
            canvas.drawBitmap(
                bmLogo,
                ((playerImage.width / 2) - (bmLogo.width / 2)).toFloat(),
                20f,
                null
            )

            val footerHeight = 80

            val footerBitmap = Bitmap.createBitmap(canvas.width, footerHeight, Bitmap.Config.ARGB_8888)
            val footerCanvas = Canvas(footerBitmap)


            val typeface = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
            // Draw the text
            val textPaint = Paint()
            textPaint.color = ContextCompat.getColor(this, R.color.black_text)
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.typeface = typeface
            // The 40 px text size and the 40 px baseline below put the link text roughly in the
            // middle of the 80 px footer.
            textPaint.textSize = 40f// Text Size

            footerCanvas.drawColor(ContextCompat.getColor(this, R.color.background_color))

            // With Paint.Align.CENTER, the x coordinate is the text's centre, so half the footer
            // width centres the link.
            footerCanvas.drawText(
                "${getString(R.string.website_link)}",
                (footerCanvas.width / 2).toFloat(),
                40.toFloat(),
                textPaint
            )


            // The output is taller than the input image by the logo and footer heights, which leaves room for both.
            val finalBitmap = Bitmap.createBitmap( playerImage.width, (playerImage.height + bmLogo.height + footerBitmap!!.height), Bitmap.Config.ARGB_8888)
            val finalCanvas = Canvas(finalBitmap)

            // The captured image is shifted down by the logo's height. For example, with an 800px
            // image and a 100px logo, it covers y 100 to 900 of a 980px canvas.
            finalCanvas.drawBitmap(playerImage, 0F, bmLogo.height.toFloat(), null)
            // The footer is placed directly below the shifted image, so it starts at y=900 for
            // an 800px image and a 100px logo.
            finalCanvas.drawBitmap(footerBitmap, 0F, (playerImage.height + bmLogo.height).toFloat(), null)
            return finalBitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    @SuppressLint("NewApi")
    private fun onShareClick() {
        // Below API 23 storage permission is granted at install, so the image is shared straight
        // away.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            shareViewAsImage(layoutCollapse)
        }else if(ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ){
            shareViewAsImage(layoutCollapse)
        } else {
            // Without the permission a custom dialog explains it first; its button leads to
            // onStoragePermissionClick, which makes the system request.
            Utils.showNewPermission(
                this,
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                ::onStoragePermissionClick,
                false
            )
        }


    }

    override fun onBackPressed() {
        if (Utils.isLastActivity(this)) {
            startActivity(Intent(this, SplashActivity::class.java))
        }
        setResult(Activity.RESULT_OK)
        Utils.finishActivitySlide(this)
    }

    /**
     * This fetches again only when onStop interrupted a load; the flag is cleared first so one
     * stop causes at most one reload.
     */
    override fun onStart() {
        super.onStart()
        if (reloadProfileOnStart) {
            reloadProfileOnStart = false
            getClubProfile()
        }
    }

    /**
     * An unfinished load has its dialog hidden and is marked for onStart, because its callback is
     * cancelled just below and would never clear it.
     */
    override fun onStop() {
        if (loading) {
            hideProfileProgress?.invoke()
            reloadProfileOnStart = true
        }
        // Each pending request is cancelled by its tag; tags with no call in flight are included
        // too.
        ApiCallManager.cancelCall("get_team_profile")
        ApiCallManager.cancelCall("team_filter_data")
        ApiCallManager.cancelCall("acceptChallenge")
        ApiCallManager.cancelCall("arrangeMatch")
        ApiCallManager.cancelCall("rejectChallenge")
        ApiCallManager.cancelCall("checkUserCanViewTeamQrCode")
        super.onStop()
    }

    var assoiciationId: String? = null
    var associationYearId:String?=null
    companion object {
        const val RC_FILTER = 501
        const val SELECT_TEAM = 502
    }

    /**
     * Clearing both caches makes initFragment pass the ids again to whichever page is current,
     * which after setupViewPager is page 0.
     */
    private fun refreshCurrentFragment() {
        teamFragment = null
        memberFragment = null
        initFragment(viewPager.currentItem)
    }

    /**
     * Adds the teams tab and then the members tab, in that order, so position 0 is TeamFragment
     * and position 1 is MeamberFragment.
     */
    private fun setupViewPager() {
        pagerAdapter = CommonPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        pagerAdapter!!.addFragment(TeamFragment(),getString(R.string.title_teams))

        if (pagerAdapter != null) {
            pagerAdapter!!.addFragment(MeamberFragment(), getString(R.string.tab_title_member))
        }
        // Keeping every page offscreen-alive means getFragment returns the same instances while
        // switching tabs.
        viewPager.offscreenPageLimit = pagerAdapter!!.count
        tabLayout.setupWithViewPager(viewPager)
        viewPager.adapter = pagerAdapter
        tabLayout.addOnTabSelectedListener(this)
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        viewPager.currentItem=0
    }


    /**
     * Looks up the fragment at the position and, on its first visit since the last reset, gives it
     * the association and club ids; the ad check then runs for every page except a
     * TeamLeaderBoardFragment.
     */
    fun initFragment(position: Int) {
        Logger.d(" position $position")
        val fragment =
            pagerAdapter!!.getFragment(
                position
            )

            if (fragment is MeamberFragment) {
                if (memberFragment == null) {
                    memberFragment =
                        pagerAdapter!!.getFragment(
                            position
                        ) as MeamberFragment?
                    memberFragment?.setClubMember(associationId,clubId.toString())
                }
            } else if (fragment is TeamFragment) {
               if(teamFragment == null){
                    teamFragment =
                        pagerAdapter!!.getFragment(
                            position
                        ) as TeamFragment?
                    teamFragment?.setClubTeams(associationId,clubId.toString())
                }else {
                    initAd()
                }
            }

        if (position > 1) {
            scrollToolbarOnDelay()
        }
        if (fragment !is TeamLeaderBoardFragment)
            initAd()
    }

    /**
     * The pager is synced to the tab, the menu is rebuilt, and the page is set up before the visit
     * is logged; a logging failure is only printed.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        viewPager.currentItem = tab.position
        invalidateOptionsMenu()
        initFragment(tab.position)
        try {
            FirebaseHelper.getInstance(this)
                .logEvent(
                    "team_profile_visit",
                    *arrayOf(
                        "tabName", tab.text.toString().toUpperCase(Locale.getDefault()),
                        "teamId", clubId.toString()
                    )
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    /**
     * Shows a banner only when ads are allowed, app ad settings exist, and the team-profile banner
     * flag equals 1; each call creates a new AdsManager.
     */
    fun initAd() {
        val teamProfileAllow = checkAllowToDisplayAds()
        if (!teamProfileAllow || NorviRex.getApp().appAdsSetting == null) return
        val admobBannerTeamProfile = NorviRex.getApp().appAdsSetting.admobBannerTeamProfile
        if (admobBannerTeamProfile == null || admobBannerTeamProfile != 1) return
        adsManager = AdsManager(this, tvRemoveAds, "REMOVE_ADS_TEAM")
        adsManager!!.showBannerAds(this, lnrAdView, lnrAdHolder, bannerView,
            getString(R.string.admob_banner_team_profile), object : OnAdListener {
                override fun onAdLoaded() {
                    // Turning off clip-to-padding lets pager content scroll under the bottom
                    // padding added below instead of being cut at it.
                    viewPager.clipToPadding = false
                    try {
                        // Posting defers reading the heights to a later pass of the main thread;
                        // for example, a 50 px holder, a 150 px banner and 4 dp at density 3 (12
                        // px) give 212 px of bottom padding.
                        lnrAdHolder.post(Runnable {
                            viewPager.setPadding(
                                0,
                                0,
                                0,
                                lnrAdHolder.height + bannerView.height + Utils.convertDp2Pixels(
                                    this@ClubProfileActivity,
                                    4
                                )
                            )
                        })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onAdFail() {
                }
            })
    }

}
