/*
 * Shows a tournament's details and its paged match list grouped under round headers, then turns
 * that panel into an image to share. Details come from the "tournament" intent extra. Matches come
 * from the get_tournament_matches call: the first successful response builds the adapter, and
 * later pages are appended through onLoadMoreRequested, which is gated by canLoadMore and by the
 * page info of the last response. Sharing checks the storage permission on API 23 and above,
 * directly or after the request-code-102 result, then joins the logo, a panel snapshot and a text
 * strip into one bitmap for a bottom sheet.
 */
package com.norvirex.norvirex.tournament

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.MatchItemSection
import com.norvirex.norvirex.model.MultipleMatchItem
import com.norvirex.norvirex.model.TournamentModel

import com.google.gson.JsonArray
import com.orhanobut.logger.Logger

import org.json.JSONArray
import org.json.JSONException

class ShareMatchScheduleActivityKt : MultiLingualBaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * Stays null until the first successful response, and whether it is null decides between
     * building the list and updating it.
     */
    var shareMatchScheduleAdapterKt: ShareMatchScheduleAdapterKt? = null
    var tournamentModel: TournamentModel? = null
    /**
     * Left at 0 when the "tournament_id" extra is absent.
     */
    var tournamentId = 0
    /**
     * Last successful response; its page info decides whether more pages can be requested and with
     * which page and datetime.
     */
    private var tournamentMatchesResponse: BaseResponse? = null
    /**
     * Cleared while a request is in flight so a scroll to the end cannot start a second request,
     * and set again once the callback finishes with an error or a response.
     */
    private var canLoadMore = false
    /**
     * Backing list handed to the adapter when it is created, and refilled in place on a reload.
     */
    private val matchItems = ArrayList<MatchItemSection>()

    /**
     * Returns null if any step throws, for example when the view has not been laid out and its
     * width or height is 0.
     */
    fun createShareBitmap(view: View): Bitmap? {
        return try {
            val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)

            val drawable = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            view.draw(canvas)

            // Fixed 80-pixel strip; the website text is centred horizontally with its baseline at
            // y 30.
            val newCanvasHeight = 80
            val newBmp = Bitmap.createBitmap(canvas.width, newCanvasHeight, Bitmap.Config.ARGB_8888)
            val newCanvas = Canvas(newBmp)

            val poppinsTypeFace = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
            val textPaint = Paint().apply {
                color = ContextCompat.getColor(this@ShareMatchScheduleActivityKt, R.color.black_text)
                textAlign = Paint.Align.CENTER
                typeface = poppinsTypeFace
                textSize = 40f
            }
            newCanvas.drawText(getString(R.string.website_link), (newCanvas.width / 2).toFloat(), 30f, textPaint)

            // Height is snapshot plus logo plus strip: a 1000x1500 view with a 200-pixel logo
            // gives 1500 + 200 + 80 = 1780.
            val finalBmp = Bitmap.createBitmap(bmp.width, bmp.height + drawable.height + newBmp.height, Bitmap.Config.ARGB_8888)
            val finalCanvas = Canvas(finalBmp)

            finalCanvas.drawColor(ContextCompat.getColor(this@ShareMatchScheduleActivityKt, R.color.white))

            // Logo is centred at the top, 10 pixels down; the snapshot starts 20 pixels below the
            // logo's height (220 in the example).
            finalCanvas.drawBitmap(drawable, (bmp.width / 2 - drawable.width / 2).toFloat(), 10f, null)
            finalCanvas.drawBitmap(bmp, 0f, (drawable.height + 20 + 0).toFloat(), null)
            // Strip starts at logo height + snapshot height + 30, which is 1730 in the example.
            finalCanvas.drawBitmap(newBmp, 0f, (drawable.height + bmp.height + 10 + 20).toFloat(), null)

            finalBmp
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    /**
     * Gets tournament matches.
     */
    fun getTournamentMatches(page: Long?, datetime: Long?, loadFirst: Boolean) {
        // Dialog is hidden as the first step of the callback on both the error and success paths.
        val dialog = Utils.showProgress(this, true)

        canLoadMore = false
        // Page and datetime are null on the first load and come from the previous response's page
        // info when more is loaded.
        ApiCallManager.enqueue("get_tournament_matches", NorviRex.apiClient.getTournamentMatches(Utils.udid(this), NorviRex.getApp().accessToken, -1, -1, -1, -1, tournamentId, null, null, page?.toLong(), datetime?.toLong(), 200, null, "2", "tournament_matches_tab"), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(dialog)
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                // On error, loading is re-enabled and the adapter's load-more is marked failed;
                // the list is hidden only if nothing has been shown yet.
                if (err != null) {
                    canLoadMore = true
                    Logger.d("getTournamentMatches err " + err, *arrayOfNulls<Any>(0))
                    if (shareMatchScheduleAdapterKt != null) {
                        shareMatchScheduleAdapterKt?.loadMoreFail()
                    }
                    if (matchItems.size > 0) {
                        return
                    }
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                } else {
                    tournamentMatchesResponse = response
                    val matches = ArrayList<MatchItemSection>()
                    // Gson's array is round-tripped through its string form into org.json, so each
                    // entry can be parsed into a MultipleMatchItem.
                    val data = response!!.data as JsonArray
                    try {
                        val jsonArray = JSONArray(data.toString())
                        Logger.d("getTournamentMatches Type  is $data", *arrayOfNulls<Any>(0))
                        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                        // A header is added whenever the round name changes: rounds A, A, B give
                        // header A, m1, m2, header B, m3. It restarts with each page, so a page
                        // that begins in the last page's round repeats that header.
                        var previousHeaderName = ""
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val multipleItem = MultipleMatchItem(jsonObject)
                            if (previousHeaderName != multipleItem.tournamentRoundName) {
                                previousHeaderName = multipleItem.tournamentRoundName
                                matches.add(MatchItemSection(true, previousHeaderName))
                            }
                            matches.add(MatchItemSection(multipleItem))
                        }
                        // The first success fills the backing list, creates the adapter, hooks
                        // this activity up as its load-more listener and attaches it.
                        if (shareMatchScheduleAdapterKt == null) {
                            matchItems.clear()
                            matchItems.addAll(matches)

                            shareMatchScheduleAdapterKt = ShareMatchScheduleAdapterKt(R.layout.raw_share_match_schedule, R.layout.raw_share_match_schedule_header, matchItems)

                            shareMatchScheduleAdapterKt?.setEnableLoadMore(true)
                            shareMatchScheduleAdapterKt?.setOnLoadMoreListener(this@ShareMatchScheduleActivityKt, findViewById<RecyclerView>(R.id.recyclerView))

                            findViewById<RecyclerView>(R.id.recyclerView).adapter = shareMatchScheduleAdapterKt
                            if (tournamentMatchesResponse != null) {
                                // A response with no page info is treated as the only page.
                                if (!tournamentMatchesResponse!!.hasPage()) {
                                    shareMatchScheduleAdapterKt?.loadMoreEnd(true)
                                }
                            }
                        } else {
                            // A reload swaps in the new list with load-more switched off, so the
                            // swap cannot trigger a request, and scrolls back to the top.
                            if (loadFirst) {
                                shareMatchScheduleAdapterKt?.setEnableLoadMore(false)
                                shareMatchScheduleAdapterKt?.data?.clear()
                                matchItems.clear()
                                matchItems.addAll(matches)
                                shareMatchScheduleAdapterKt?.setNewData(matchItems)
                                shareMatchScheduleAdapterKt?.setEnableLoadMore(true)
                                findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
                            } else {
                                // A following page is appended, and the adapter's load-more state
                                // is completed.
                                shareMatchScheduleAdapterKt?.addData(matches)
                                shareMatchScheduleAdapterKt?.loadMoreComplete()
                            }

                            if (tournamentMatchesResponse != null && tournamentMatchesResponse!!.hasPage()) {
                                // A next page of 0 marks the last page.
                                if (tournamentMatchesResponse!!.page.getNextPage() == 0L) {
                                    shareMatchScheduleAdapterKt?.loadMoreEnd(true)
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        // If parsing fails, canLoadMore is still restored below.
                        e.printStackTrace()
                    }


                    canLoadMore = true
                }
            }
        })
    }

    /**
     * Matches are fetched and details shown only when the "tournament" extra is present; the fetch
     * uses tournamentId from "tournament_id".
     */
    fun loadTournamentFromIntent() {
        if (intent.hasExtra("tournament_id")) {
            tournamentId = intent.getIntExtra("tournament_id", 0)
        }
        if (intent.hasExtra("tournament")) {
            val extras = intent.extras
            tournamentModel = extras!!["tournament"] as TournamentModel?
            getTournamentMatches(null, null, true)
            findViewById<TextView>(R.id.tvShareTournamentName).setText(tournamentModel?.name)
            if (tournamentModel?.grounds != null && tournamentModel!!.grounds.length > 0) {
                // Grounds is a JSON array string; each entry becomes a "ground_name, city_name"
                // line, with lines joined by newlines.
                var array = JSONArray(tournamentModel?.grounds!!)
                var groundCityName = ""
                var i = 0
                val _len = array.length()
                while (i < _len) {
                    val `object` = array.getJSONObject(i)
                    groundCityName = if (Utils.isEmptyString(groundCityName))
                        `object`.optString("ground_name") + ", " + `object`.optString("city_name")
                    else
                        groundCityName + "\n" + `object`.optString("ground_name") + ", " + `object`.optString("city_name")
                    i++
                }
                findViewById<TextView>(R.id.tvShareGroundCity).setText(groundCityName)
            }
            findViewById<TextView>(R.id.tvShareDateTime).setText(tournamentModel?.fromDate + "to" + tournamentModel?.toDate)
            // Both dates are converted from the "yyyy-MM-dd'T'HH:mm:ss" pattern to "dd MMM, yyyy"
            // and joined with " to ".
            findViewById<TextView>(R.id.tvShareDateTime).setText(Utils.changeDateformate(tournamentModel?.fromDate, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy") + " to " + Utils.changeDateformate(tournamentModel?.toDate, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"))
            val ballType = tournamentModel?.ballType
            if (ballType != null)
                // A ball type other than these three leaves the image as set in the layout.
                when (ballType) {
                    "LEATHER" -> findViewById<AppCompatImageView>(R.id.imgBallType).setImageResource(R.drawable.leather_ball_stats)
                    "TENNIS" -> findViewById<AppCompatImageView>(R.id.imgBallType).setImageResource(R.drawable.tennis_ball_stats)
                    "OTHER" -> findViewById<AppCompatImageView>(R.id.imgBallType).setImageResource(R.drawable.other_ball_stats)
                }
        }
    }

    /**
     * Before API 23 the permission is granted at install, so the share opens straight away.
     */
    fun shareWithPermissionCheck(shareViewFrm: View?) {
        if (shareViewFrm == null) {
            return
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openShareIntent(shareViewFrm)
            return
        }
        val writeExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
            openShareIntent(shareViewFrm)
        } else {
            // Only the dialog's action button asks the system, with code 102, which
            // onRequestPermissionsResult matches.
            val requestLocationClickListener = View.OnClickListener { v ->
                if (v.id == com.norvirex.andhra.R.id.btnAction) {
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                }
            }
            Utils.showNewPermission(this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), requestLocationClickListener, false)
        }
    }

    /**
     * setContentView must come before loadTournamentFromIntent, because that method looks up
     * views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_match_schedule)

        if (supportActionBar != null)
            supportActionBar?.elevation = 0f
        if (supportActionBar != null)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.share_match_schedule)

        loadTournamentFromIntent()

        setupShareButton()
    }

    /**
     * Loads the next page with the saved datetime only when no request is pending and a next page
     * exists; otherwise load-more is ended after one second.
     */
    override fun onLoadMoreRequested() {
        if (canLoadMore) {
            if (tournamentMatchesResponse != null && tournamentMatchesResponse!!.hasPage()) {
                if (tournamentMatchesResponse!!.page.hasNextPage()) {
                    val nextPage = tournamentMatchesResponse!!.page.getNextPage()
                    getTournamentMatches(nextPage, tournamentMatchesResponse!!.page.getDatetime(), false)
                    return
                }
            }
        }

        // Also reached while a request is still pending, so load-more is ended in that case too.
        Handler().postDelayed({ shareMatchScheduleAdapterKt?.loadMoreEnd(true) }, 1000)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Checks the current permission state itself instead of reading grantResults, then shares the
     * panel or shows an error bar.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        if (requestCode == 102) {
            val result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (result == PackageManager.PERMISSION_GRANTED) {
                val shareViewFrm = findViewById<FrameLayout>(R.id.frmShareView)
                openShareIntent(shareViewFrm)
            } else {
                val error = getString(R.string.permission_not_granted)
                showBottomErrorBar(this, error)
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Forwards the activity's "extra_share_text" extra to the sheet along with fixed share
     * settings.
     */
    fun openShareIntent(shareViewFrm: View?) {
        if (shareViewFrm == null) return

        val bundle = intent?.extras
        val extraShareText = bundle?.getString("extra_share_text")
        // Passes null when the bitmap could not be made.
        val shareDialogFragment = ShareBottomSheetFragment.newInstance(createShareBitmap(shareViewFrm))
        val bundleFragment = Bundle().apply {
            putString("extra_share_type", "image/*")
            putString("dialog_title", "Share via")
            putString("extra_share_text", extraShareText)
            putBoolean("extra_is_share", true)
            putString("extra_share_content_type", "tournament")
            putString("extra_share_content_name", "upcoming")
        }
        shareDialogFragment.arguments = bundleFragment
        shareDialogFragment.show(supportFragmentManager, shareDialogFragment.tag)
    }

    /**
     * Setup share button
     */
    fun setupShareButton() {
        // Each tap shares the current frmShareView panel, which is rendered again every time.
        findViewById<Button>(R.id.btnShare).setOnClickListener {
            shareWithPermissionCheck(findViewById<FrameLayout>(R.id.frmShareView))
        }
    }

}
