package com.norvirex.norvirex.insights

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat

import com.norvirex.norvirex.R
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import java.util.ArrayList

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsFilter, Tooltip.Callback {

    var matchId = 0
    private lateinit var pagerAdapter: CommonPagerAdapter

    internal lateinit var wicketTaickingBowlers: TopThreeBatsman

    private var batsmanAnalysisFragment2: MatchBatsmanAnalysisFragmentKt? = null
    private var bowlerAnalysisFragment: MatchBowlerAnalysisFragmentKt? = null
    private var suggestedBowlingSections: ArrayList<SuggestedBowlingSection>? = null
    internal lateinit var targetScoreConfig: GraphConfig

    internal lateinit var topThreeBatsman: TopThreeBatsman
    internal lateinit var topThreeBowler: TopThreeBatsman
    private var suggestedBowlingSections2: ArrayList<SuggestedBowlingSection>? = null
    internal lateinit var wicketTaikingBowlersAdapterTeamA: AttackingPlayerAdapter
    internal lateinit var wicketTaikingBowlersAdapterTeamB: AttackingPlayerAdapter
    private var insightNames: ArrayList<String>? = null
    private var typeface: Typeface? = null
    private var shareText: String? = null
    private var helpIconView: SquaredImageView? = null

    fun showToolTip(view: View, msg: String?, autoHideDuration: Long) {
        if (view is SquaredImageView) {
            // The anchor is stored even when msg is empty, so helpIconView always holds the last
            // SquaredImageView passed in.
            helpIconView = view
        }
        // No tooltip is built for a null or empty message.
        if (msg.isNullOrEmpty()) return

        // All tooltips here share id 101.
        val builder1 = Tooltip.Builder(101)
                .withStyleId(R.style.ToolTipLayout)
                .anchor(view, Tooltip.Gravity.BOTTOM)
                .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, autoHideDuration)
                .fitToScreen(true)
                .text(msg)
                .withCallback(this)
                .withOverlay(false)
                .withArrow(true)
                .typeface(typeface)
                .build()
        val toolTip = Tooltip.make(this@LiveMatchInsightsActivityKt, builder1)
        toolTip.show()
    }

    /**
     * Stacks logo, title strip, player name, wagon view, the non-empty optional sections and the
     * website strip into one bitmap. Returns null on any failure.
     */
    fun buildInsightsBitmap(): Bitmap? {
        return try {
            // Each view comes from the batsman fragment when one is set, otherwise from the bowler
            // fragment; if neither is set, the !! below throws and the catch returns null.
            val name = if (batsmanAnalysisFragment2 != null) {
                batsmanAnalysisFragment2?.playerNameView
            } else {
                bowlerAnalysisFragment?.playerNameView
            }
            val wagonView = if (batsmanAnalysisFragment2 != null) {
                batsmanAnalysisFragment2?.wagonView
            } else {
                bowlerAnalysisFragment?.wagonView
            }
            val spaceVsSpinView = if (batsmanAnalysisFragment2 != null) {
                batsmanAnalysisFragment2?.spaceVsSpinView
            } else {
                bowlerAnalysisFragment?.spaceVsSpinView
            }
            val bowlingOptionView = if (batsmanAnalysisFragment2 != null) {
                batsmanAnalysisFragment2?.bowlingOptionView
            } else {
                bowlerAnalysisFragment?.bowlingOptionView
            }
            // The player name view sets the width of the whole image; every other strip is drawn
            // at x = 0 or centred on this width.
            val bitmap = Bitmap.createBitmap(name!!.width, name.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val norviRexIcon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            name.draw(canvas)

            val bitmap1 = Bitmap.createBitmap(wagonView!!.width, wagonView.height, Bitmap.Config.ARGB_8888)
            val canvas1 = Canvas(bitmap1)
            wagonView.draw(canvas1)

            // A section with zero height is skipped, because Bitmap.createBitmap throws for a zero
            // width or height; the result stays null and is left out of the stack.
            val bitmap2 = if (spaceVsSpinView!!.height > 0) {
                val bitmap2 = Bitmap.createBitmap(spaceVsSpinView.width, spaceVsSpinView.height, Bitmap.Config.ARGB_8888)
                val canvas2 = Canvas(bitmap2)
                spaceVsSpinView.draw(canvas2)
                bitmap2
            } else {
                null
            }

            val bitmap3 = if (bowlingOptionView!!.height > 0) {
                val bitmap3 = Bitmap.createBitmap(bowlingOptionView.width, bowlingOptionView.height, Bitmap.Config.ARGB_8888)
                val canvas3 = Canvas(bitmap3)
                bowlingOptionView.draw(canvas3)
                bitmap3
            } else {
                null
            }

            val bmpAppWeb = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvasAppWeb = Canvas(bmpAppWeb)
            val paint = getPaint(R.color.white, 40F, getString(R.string.font_sourcesans_pro_regular))

            // Text is drawn at half the strip width, so the paint from getPaint must centre-align
            // text for this to look centred.
            canvasAppWeb.drawText(getString(R.string.website_link), (canvasAppWeb.width / 2).toFloat(), 30F, paint)

            val smallNameBitmap = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val minCanvas = Canvas(smallNameBitmap)
            minCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_gray))
            // The title text size follows the tvBattingOrder view, so it scales with that view's
            // text size instead of a fixed value.
            val paint2 = getPaint(R.color.white, findViewById<TextView>(R.id.tvBattingOrder).textSize, getString(R.string.font_sourcesans_pro_semibold))
            minCanvas.drawText(getString(R.string.menu_match_insight), (canvasAppWeb.width / 2).toFloat(), 70F, paint2)

            val spaceVsSpinHeight = bitmap2?.height ?: 0
            val bowlingOptionHeight = bitmap3?.height ?: 0
            // Canvas height is the sum of every strip so nothing is clipped; an absent optional
            // section adds 0, so the image shrinks instead of leaving a gap.
            val finalBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height + bitmap1.height + smallNameBitmap.height + spaceVsSpinHeight + bowlingOptionHeight + norviRexIcon.height + bmpAppWeb.height, Bitmap.Config.ARGB_8888)
            val finalCanvas = Canvas(finalBitmap)
            finalCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_bold_text))
            // The logo is centred horizontally, 10 px from the top. For a 1080 px wide name view
            // and a 300 px logo, x = 540 - 150 = 390.
            finalCanvas.drawBitmap(norviRexIcon, (bitmap.width / 2 - norviRexIcon.width / 2).toFloat(), 10f, null)
            // The title strip starts 25 px below the logo's height, leaving a margin under a logo
            // drawn at y = 10.
            finalCanvas.drawBitmap(smallNameBitmap, 0f, (norviRexIcon.height + 25).toFloat(), null)
            // The name view starts at title height + logo height + 10, so with a 120 px title and
            // a 150 px logo it starts at y = 280.
            finalCanvas.drawBitmap(bitmap, 0f, (smallNameBitmap.height + norviRexIcon.height + 10).toFloat(), null)
            // The wagon view is centred on the name view's width, so a narrower wagon view gets
            // equal margins on both sides.
            finalCanvas.drawBitmap(bitmap1, (bitmap.width / 2 - bitmap1.width / 2).toFloat(), (smallNameBitmap.height + norviRexIcon.height + bitmap.height + 10).toFloat(), null)

            if (bitmap2 != null) {
                finalCanvas.drawBitmap(bitmap2, 0f, (smallNameBitmap.height + norviRexIcon.height + bitmap.height + bitmap1.height + 10).toFloat(), null)
            }

            if (bitmap3 != null) {
                // This offset has no +10 term, unlike the sections above it.
                finalCanvas.drawBitmap(bitmap3, 0f, (smallNameBitmap.height + norviRexIcon.height + bitmap.height + bitmap1.height + spaceVsSpinHeight).toFloat(), null)
            }

            // The website strip goes last, 25 px below the sections above it; the 80 px strip
            // height already reserves room for that offset.
            finalCanvas.drawBitmap(bmpAppWeb, 0F, (smallNameBitmap.height + norviRexIcon.height + bitmap.height + bitmap1.height + spaceVsSpinHeight + bowlingOptionHeight + 25).toFloat(), null)
            finalBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setFightingTotalIconsVisibility(true)
            null
        }
    }

    /**
     * Only shows a progress dialog and hides it when the call returns, error or not; the response
     * body is not read here.
     */
    fun fetchSuggestedBattingOrder() {
        val doitDialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("get_live_suggested_batting_order_insights", NorviRex.apiClient.getLiveSuggestedBattingOrder(Utils.udid(this), NorviRex.getApp().accessToken, matchId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(doitDialog)
            }
        })
    }

    /**
     * Like fetchSuggestedBattingOrder: the progress dialog is hidden on any reply and the response
     * is not read.
     */
    fun fetchSuggestedBowlingOrder() {
        val doitDialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("get_live_suggested_bowling_order_insights", NorviRex.apiClient.getLiveSuggestedBowlingOrder(Utils.udid(this), NorviRex.getApp().accessToken, matchId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(doitDialog)
            }
        })
    }

    /**
     * Like fetchSuggestedBattingOrder: the progress dialog is hidden on any reply and the response
     * is not read.
     */
    fun fetchTargetScore() {
        val doitDialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("get_target_score", NorviRex.apiClient.getLiveTargetScore(Utils.udid(this), NorviRex.getApp().accessToken, matchId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(doitDialog)
            }
        })
    }

    /**
     * Same layout as buildInsightsBitmap but with only shareView between the title strip and the
     * website strip. Returns null on failure.
     */
    fun buildShareViewBitmap(): Bitmap? {
        return try {
            val shareNameView = shareView
            val bitmap = Bitmap.createBitmap(shareNameView.width, shareNameView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val norviRexIcon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            shareNameView.draw(canvas)

            val bmpAppWeb = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvasAppWeb = Canvas(bmpAppWeb)
            val paint = getPaint(R.color.white, 40F, getString(R.string.font_sourcesans_pro_regular))

            canvasAppWeb.drawText(getString(R.string.website_link), (canvasAppWeb.width / 2).toFloat(), 30F, paint)

            val smallNameBitmap = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val minCanvas = Canvas(smallNameBitmap)
            minCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_gray))
            val paint2 = getPaint(R.color.white, findViewById<TextView>(R.id.tvBattingOrder).textSize, getString(R.string.font_sourcesans_pro_semibold))
            minCanvas.drawText(getString(R.string.menu_match_insight), (canvasAppWeb.width / 2).toFloat(), 70F, paint2)

            // Total height = share view + logo + 120 px title strip + 80 px website strip.
            val finalBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height + norviRexIcon.height + smallNameBitmap.height + bmpAppWeb.height, Bitmap.Config.ARGB_8888)
            val finalCanvas = Canvas(finalBitmap)
            finalCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_bold_text))
            finalCanvas.drawBitmap(norviRexIcon, (bitmap.width / 2 - norviRexIcon.width / 2).toFloat(), 10f, null)
            finalCanvas.drawBitmap(smallNameBitmap, 0f, (norviRexIcon.height + 25).toFloat(), null)
            finalCanvas.drawBitmap(bitmap, 0f, (smallNameBitmap.height + norviRexIcon.height + 10).toFloat(), null)
            // The website strip sits 25 px below the share view, matching the spacing in
            // buildInsightsBitmap.
            finalCanvas.drawBitmap(bmpAppWeb, 0F, (smallNameBitmap.height + norviRexIcon.height + bitmap.height + 25).toFloat(), null)
            finalBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setFightingTotalIconsVisibility(true)
            null
        }
    }
}
