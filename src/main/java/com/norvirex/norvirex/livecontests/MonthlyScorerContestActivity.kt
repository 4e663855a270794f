/*
 * Shows the monthly scorer contest page. loadStaticContent fetches HTML, a title, terms HTML and
 * prize image URLs, fills the web view, title and prize list, and only then shows the main content
 * layout. The terms HTML kept in termsHtml is later handed to the terms screen. Sharing starts
 * from the menu and goes through checkPermissionAndShare, which either shares at once or asks for
 * storage permission under request code 102, answered in onRequestPermissionsResult. shareContest
 * then renders the visible content into one image with createShareImage. The content request is
 * cancelled in onStop and sent again in onRestart if the content never appeared.
 */
package com.norvirex.norvirex.livecontests

import android.Manifest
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
import android.util.Base64
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.Button
import com.norvirex.android.view.LollipopFixedWebView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.WebViewHtmlActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.orhanobut.logger.Logger

import java.util.ArrayList

import kotlin.text.Charsets

import org.json.JSONException

class MonthlyScorerContestActivity : BaseActivity() {
    /**
     * Link inserted into the share text; it is set just before checkPermissionAndShare runs, so it
     * stays null until the share item is picked.
     */
    private var linkText: String? = null
    /**
     * Terms HTML from the static-content response; null until the response arrives, and an empty
     * string when the key is absent, because optString returns an empty string.
     */
    private var termsHtml: String? = null
    companion object {
        @JvmStatic
        //function for click  on  button
        fun openLeaderBoard(activity: MonthlyScorerContestActivity, view: View) {
            activity.startActivity(Intent(activity, ScorerLeaderBoardActivityKt::class.java))
            Utils.activityChangeAnimationSlide(activity, true)
            try {
                // Analytics failures are caught and printed, so they never stop the leaderboard
                // screen from opening.
                FirebaseHelper.getInstance(activity).logEvent("contest_view_scorer_leaderboard")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun openTerms(activity: MonthlyScorerContestActivity, view: View) {
            val intent = Intent(activity, WebViewHtmlActivity::class.java)
            intent.putExtra("activity_title", activity.getString(R.string.btn_term_conditions))
            // Passes null if the static content has not been loaded yet.
            intent.putExtra("extra_html", activity.termsHtml)
            activity.startActivity(intent)
            Utils.activityChangeAnimationSlide(activity, true)

        }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.M)
        fun onPermissionButtonClick(activity: MonthlyScorerContestActivity, view: View) {
            // Only the dialog's btnAction button sends the system request; any other view id does
            // nothing here. Code 102 must match the check in onRequestPermissionsResult.
            when (view.id) {
                com.norvirex.andhra.R.id.btnAction -> {
                    activity.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_monthly_scorer_contest)
        title = getString(R.string.title_monthly_scorer_contest)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val activity = this
        findViewById<Button>(R.id.btnLeaderBoard).setOnClickListener({ openLeaderBoard(activity, it) })
        findViewById<Button>(R.id.btnTerms).setOnClickListener({ openTerms(activity, it) })
        // Stays hidden until loadStaticContent succeeds; onRestart reads this visibility to decide
        // whether to reload.
        findViewById<RelativeLayout>(R.id.rtlMainContent).visibility = View.GONE

        loadStaticContent()
    }

    fun loadStaticContent() {
        // The call is enqueued under the tag getSQSStaticContent, the same tag that onStop
        // cancels.
        val call = NorviRex.apiClient.getSQSStaticContent(Utils.udid(this), NorviRex.getApp().accessToken)
        val progressDialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("getSQSStaticContent", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // On error only the progress dialog is dismissed and the content stays hidden, so
                // a later onRestart will request it again.
                if (err != null) {
                    Logger.d("getSQSStaticContent err $err")
                    showBottomErrorBar(this@MonthlyScorerContestActivity, err.message)
                    Utils.hideProgress(progressDialog)
                    return
                }
                val json = response!!.jsonObject
                Logger.d("getSQSStaticContent $json")
                try {
                    // The HTML is sent to loadData as base64 of its UTF-8 bytes, with a matching
                    // charset in the MIME type, so non-ASCII text reaches the web view intact.
                    val data = json.optString("html").toByteArray(Charsets.UTF_8)
                    val base64 = Base64.encodeToString(data, Base64.DEFAULT)
                    findViewById<LollipopFixedWebView>(R.id.webView).loadData(base64, "text/html; charset=UTF-8", "base64")
                    findViewById<TextView>(R.id.tvTitle).text = json.optString("title")

                    // Stored before the content is shown, so the terms button has the HTML once
                    // the layout becomes visible.
                    termsHtml = json.optString("terms_condition")
                    findViewById<RelativeLayout>(R.id.rtlMainContent).visibility = View.VISIBLE
                    // Prize images are optional: with a missing or empty price_media array no
                    // adapter is set and the list shows nothing.
                    val jsonArray = json.optJSONArray("price_media")
                    val newList = ArrayList<String>()
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Each array entry is read as one image URL string; for example, three
                        // entries give a three-card adapter.
                        for (i in 0..(jsonArray.length() - 1)) {
                            newList.add(jsonArray.optString(i))
                        }
                        val prizeImageAdapter = PrizeImageAdapter(R.layout.raw_image_card, this@MonthlyScorerContestActivity, newList)
                        findViewById<RecyclerView>(R.id.recyclerView).adapter = prizeImageAdapter
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Reached after success and after a caught JSONException alike, so the dialog is
                // always dismissed on a non-error response.
                Utils.hideProgress(progressDialog)
            }
        })
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        // The shared menu resource also contains a filter item, which is hidden on this screen.
        menu.findItem(R.id.action_filter).isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.action_share -> {
                // set content for sharing
                linkText = "https://app-site.example/scorer-contests"
                linkText = linkText?.replace(" ", "-")
                checkPermissionAndShare()

                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // stacks logo, header, captured content and website footer into one share image
    fun createShareImage(): Bitmap? {
        try {
            val rtlMainContent = findViewById<RelativeLayout>(R.id.rtlMainContent)
            // Captures the content layout at its current size, so layout must be complete; a zero
            // width or height makes createBitmap throw, and the catch turns that into a null
            // result.
            val bitmap: Bitmap = Bitmap.createBitmap(rtlMainContent.width,
                    rtlMainContent.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            val logo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            rtlMainContent.draw(canvas)

            // Footer strip 80 px tall that holds the website link; its background stays
            // transparent, so the final fill colour shows through.
            val bitmapBottom: Bitmap = Bitmap.createBitmap(canvas.width,
                    80, Bitmap.Config.ARGB_8888)
            var bi = Canvas(bitmapBottom)
            var paint = getPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            // getPaint uses centre alignment, so x = width / 2 centres the text, and y = 30 is its
            // baseline.
            bi.drawText(getString(R.string.website_link),
                    (bi.width / 2).toFloat(), 30f, paint)


            val headerBitmap: Bitmap = Bitmap.createBitmap(canvas.width,
                    120, Bitmap.Config.ARGB_8888)
            val hc = Canvas(headerBitmap)

            hc.drawColor(ContextCompat.getColor(this@MonthlyScorerContestActivity, R.color.dark_gray))

            // The header title size follows the user's font scale, unlike the fixed 40 px footer
            // text.
            val textSize = Utils.sp2px(resources, 18f)

            paint = getPaint(R.color.white, textSize, getString(R.string.font_sourcesans_pro_semibold))
            hc.drawText(getString(R.string.title_monthly_scorer_contest),
                    (bi.width / 2).toFloat(), 70f, paint)

            // Height is the sum of the four parts. For example, content of 1080×1500 with a 200 px
            // logo gives 120 + 1500 + 200 + 80 = 1900 px, with the header at y = 225, the content
            // at y = 345 and the footer at y = 1845.
            val fullBitmap: Bitmap = Bitmap.createBitmap(bitmap.width,
                    headerBitmap.height + bitmap.height + logo.height + bitmapBottom.height, Bitmap.Config.ARGB_8888)
            val shareImage = Canvas(fullBitmap)
            shareImage.drawColor(ContextCompat.getColor(this@MonthlyScorerContestActivity, R.color.dark_bold_text))
            // Logo is centred horizontally 10 px from the top; for example, a 300 px-wide logo on
            // 1080 px gives x = 540 - 150 = 390.
            shareImage.drawBitmap(logo, ((bitmap.width / 2) - (logo.width / 2)).toFloat(), 10f, null)
            // The header starts 25 px below the logo's height, and the content starts 25 px below
            // header plus logo, directly under the header's bottom edge.
            shareImage.drawBitmap(headerBitmap, 0f, (logo.height + 25).toFloat(), null)

            shareImage.drawBitmap(bitmap, 0f, headerBitmap.height.toFloat() + logo.height.toFloat() + 25f, null)
            shareImage.drawBitmap(bitmapBottom, 0f, (headerBitmap.height + logo.height + bitmap.height + 25).toFloat(), null)
            return fullBitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null

    }

    /**
     * Builds a centre-aligned text paint. The typeface is loaded from the assets file named by
     * typefaceName on each call, and color is a colour resource id, not a colour value.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val tf = Typeface.createFromAsset(assets, typefaceName)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(this@MonthlyScorerContestActivity, color)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = tf
        textPaint.textSize = fontSize

        return textPaint
    }

    /**
     * Builds share text that contains linkText and passes the rendered image plus the share
     * arguments to a bottom sheet; any failure is printed and no sheet is shown.
     */
    fun shareContest() {
        try {
            FirebaseHelper.getInstance(this).logEvent("scoring_contest_share")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        try {
            val shareBody = getString(R.string.share_monthly_scorer_contest, linkText)
            val f = ShareBottomSheetFragment.newInstance(createShareImage())
            val b = Bundle()
            b.putString("extra_share_type", "image/*")
            b.putString("dialog_title", "Share via")
            b.putString("extra_share_text", shareBody)
            b.putBoolean("extra_is_share", true)
            b.putString("extra_share_content_type", getString(R.string.title_monthly_scorer_contest))
            b.putString("extra_share_content_name", getString(R.string.title_monthly_scorer_contest))
            f.arguments = b
            f.show(supportFragmentManager, f.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun checkPermissionAndShare() {
        // Below API 23, permissions are granted at install time, so sharing goes ahead without
        // asking.
        if (Build.VERSION.SDK_INT < 23) {
            shareContest()
            return
        }

        val readStoragePermissionGranted = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        if (readStoragePermissionGranted)
            shareContest()
        else {
            val activity = this@MonthlyScorerContestActivity
            // Without the permission, a custom explanation dialog appears first; the system
            // request only happens if its action button is pressed.
            Utils.showNewPermission(this@MonthlyScorerContestActivity, R.drawable.files_graphic,
                    getString(R.string.permission_title), getString(R.string.file_permission_msg),
                    getString(R.string.im_ok), getString(R.string.not_now),
                    View.OnClickListener { onPermissionButtonClick(activity, it) }, false)
        }
    }

    /**
     * Checks the permission again itself instead of reading grantResults; other request codes are
     * left to the base class.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareContest()
            } else {
                showBottomErrorBar(this@MonthlyScorerContestActivity, getString(R.string.permission_not_granted))
            }
        }
    }

    override fun onBackPressed() {
        // Always reports RESULT_OK to the caller, whatever happened on this screen.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onStop() {
        // Cancels the request that loadStaticContent enqueued under the same tag; onRestart
        // reloads if that left the content hidden.
        ApiCallManager.cancelCall("getSQSStaticContent")
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads content whose request was cancelled in onStop before it arrived.
        if (findViewById<RelativeLayout>(R.id.rtlMainContent).visibility != View.VISIBLE) {
            loadStaticContent()
        }
    }

}
