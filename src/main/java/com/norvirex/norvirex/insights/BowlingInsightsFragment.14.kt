package com.norvirex.norvirex.insights

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BowlingInsightsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import org.json.JSONObject

class BowlingInsightsFragment : Fragment(), InsightsFilter, AnalysisFilterPlayer,
    Tooltip.Callback, View.OnClickListener {
    var playerId: Int? = 0
    var wicketsInInningsModel: BowlingInsightsModel? = null

    var filterMatchType: String? = null
    var secondFilterParam: String? = null
    var ballType: String? = null
    var matchInning: String? = null
    var overs: String? = null
    var dateFilter: String? = null
    var currentFormModel: BowlingInsightsModel? = null
    var bowlingPositionModel: BowlingInsightsModel? = null
    var pitchTypeIds: String? = null

    var filterBattingHand: String? = null
    var filterInnings: String? = null

    var filterBowlingStyle: String? = null
    var filterOptions: MutableList<String>? = ArrayList()
    val barEntryGroups = ArrayList<ArrayList<BarEntry>>()

    fun loadWicketsInInnings() {
        // playerId!! throws before the request is queued if playerId is null.
        ApiCallManager.enqueue(
            "getBowlingWicketsInningsData",
            NorviRex.apiClient.getBowlingWicketsInningsData(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                playerId!!,
                filterMatchType,
                secondFilterParam,
                ballType,
                matchInning,
                overs,
                dateFilter,
                filterInnings,
                filterBattingHand,
                filterBowlingStyle,
                pitchTypeIds
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // The response can arrive after the fragment has been detached, and
                    // requireView() would then throw, so the result is dropped.
                    if (!isAdded) {
                        return
                    }
                    // When the request fails, the whole wickets card is hidden rather than shown
                    // empty.
                    if (error != null) {
                        Logger.d("getBowlingWicketsInningsData err $error")
                        requireView().findViewById<CardView>(R.id.cardTypesOfWickets).visibility =
                            View.GONE
                        return
                    }
                    // This assigns the fragment-level gson, replacing whatever instance it held
                    // before.
                    gson = Gson()
                    val data: JSONObject? = response?.jsonObject
                    Logger.d("getBowlingWicketsInningsData $data")
                    // If data is null, toString() gives "null", and Gson then yields a null model,
                    // so every read below goes through ?.
                    wicketsInInningsModel = gson.fromJson(
                        data.toString(),
                        BowlingInsightsModel::class.java
                    )

                    requireView().findViewById<TextView>(R.id.tvWicketsInInnings).text =
                        wicketsInInningsModel?.graphConfig?.name

                    val helpVideo = wicketsInInningsModel?.graphConfig?.helpVideo
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoWicketsInInnings).visibility =
                        if (helpVideo.isNullOrBlank()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }

                    val helpText = wicketsInInningsModel?.graphConfig?.helpText
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoWicketsInInnings).visibility =
                        if (helpText.isNullOrBlank()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }



                    val wicketsInInnings = wicketsInInningsModel?.wicketsInInningsGraphData?.all

                    // Null and empty both count as no data. The chart is cleared and the share and
                    // axis labels are hidden, but lnrWicketsInInnings keeps its current
                    // visibility.
                    if (wicketsInInnings.isNullOrEmpty()) {
                        requireView().findViewById<BarChart>(R.id.chartWicketsInInnings).clear()
                        requireView().findViewById<SquaredImageView>(R.id.ivShareWicketsInInnings).visibility =
                            View.INVISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvWicketsInInningsXAxis).visibility =
                            View.GONE
                        requireView().findViewById<TextView>(R.id.tvWicketsInInningsYAxis).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.lnrWicketsInInnings).visibility =
                            View.VISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvWicketsInInningsXAxis).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvWicketsInInningsYAxis).visibility =
                            View.VISIBLE

                        requireView().findViewById<VerticalTextView>(R.id.tvWicketsInInningsXAxis).text =
                            wicketsInInningsModel?.graphConfig?.xAxisText
                        requireView().findViewById<TextView>(R.id.tvWicketsInInningsYAxis).text =
                            wicketsInInningsModel?.graphConfig?.yAxisText

                        // The spinner is refilled from filterOptions with the first item selected
                        // on every load.
                        setSpinnerItems(
                            requireView().findViewById(R.id.spinnerWicketsInInnings),
                            filterOptions,
                            0
                        )
                        requireView().findViewById<SquaredImageView>(R.id.ivShareWicketsInInnings).visibility =
                            View.VISIBLE

                        // A null statement list is passed with a count of 0.
                        setupStatementRecycler(
                            wicketsInInningsModel?.statements,
                            requireView().findViewById<RecyclerView>(R.id.rvWicketsInInningsStatement),
                            requireView().findViewById(R.id.rawWicketsInInningsDivider),
                            wicketsInInningsModel?.statements?.size ?: 0
                        )

                        // Only pro users get the 2000 ms X and Y animation, and others see the
                        // chart drawn at once.
                        if (isUserPro()) {
                            requireView().findViewById<BarChart>(R.id.chartWicketsInInnings)
                                .animateXY(2000, 2000)
                        }

                        logCardLoad(requireView().findViewById<TextView>(R.id.tvWicketsInInnings))

                        // The lock overlay is applied 600 ms later. isAdded is checked again
                        // inside the runnable because the fragment may detach during the delay.
                        requireView().findViewById<LinearLayout>(R.id.layWicketsInInningsData)
                            .postDelayed({
                                if (isAdded) {
                                    applyGraphLock(
                                        requireView().findViewById<LinearLayout>(R.id.layWicketsInInningsData),
                                        requireView().findViewById(R.id.viewWicketsInInningsLock),
                                        wicketsInInningsModel?.graphConfig
                                    )
                                }
                            }, 600)
                    }
                }
            }
        )
    }

    /**
     * Each call loads the typeface from assets again. Text is centred on the x passed to drawText.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val normalTypeface = Typeface.createFromAsset(requireActivity().assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(requireActivity(), color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = normalTypeface
        paint.textSize = fontSize
        return paint
    }

    /**
     * This maps a run value to its label, with 7 used for outs. Any value outside 0, 1, 2, 4, 6
     * and 7, such as 3 or 5, gives an empty string.
     */
    fun getRunType(run: Int): String {
        return when (run) {
            0 -> getString(R.string.zeores)
            1 -> getString(R.string.singles)
            2 -> getString(R.string._2s)
            4 -> getString(R.string.fours_label)
            6 -> getString(R.string.sixes)
            7 -> getString(R.string.outs)
            else -> ""
        }
    }

    // Stacks the logo, the player name, the shared view and the website link into one image
    fun getShareBitmap(): Bitmap? {
        try {
            // The capture is sized to shareView. A zero width or height makes createBitmap throw,
            // which the catch below turns into a null result.
            val icon: Bitmap = Bitmap.createBitmap(
                shareView.width,
                shareView.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(icon)
            val cricHroesLogo: Bitmap =
                BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            shareView.draw(canvas)

            val shareTextView: Bitmap =
                Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val shareCanvas = Canvas(shareTextView)
            shareCanvas.drawText(
                getString(R.string.website_link),
                (shareCanvas.width / 2).toFloat(),
                30f,
                getPaint(
                    R.color.white,
                    40f,
                    getString(R.string.font_sourcesans_pro_regular)
                )
            )

            // The baseline is at 50 + 20 = 70 px inside a 120 px strip filled dark gray.
            val playerPaddingTop = 20
            val playerName: Bitmap =
                Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val playerCanvas = Canvas(playerName)
            playerCanvas.let { canvas ->
                canvas.drawColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.dark_gray
                    )
                )
                // The name uses the same text size as tvCurrentForm, so it scales with that view's
                // font setting.
                val textSize = requireView().findViewById<TextView>(R.id.tvCurrentForm).textSize
                canvas.drawText(
                    (activity as PlayerInsighsActivity).playerInsights.name,
                    (shareCanvas.width / 2).toFloat(),
                    (50 + playerPaddingTop).toFloat(),
                    getPaint(
                        R.color.white,
                        textSize,
                        getString(R.string.font_sourcesans_pro_semibold)
                    )
                )

            }

            // The total height is the sum of the four parts. For example, a 100 px logo and an 800
            // px view give 800 + 80 + 100 + 120 = 1100 px.
            val combined: Bitmap = Bitmap.createBitmap(
                icon.width,
                icon.height + shareTextView.height + cricHroesLogo.height + playerName.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas1 = Canvas(combined)
            canvas1.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
            // The logo is horizontally centred 10 px from the top.
            canvas1.drawBitmap(
                cricHroesLogo,
                (icon.width / 2 - cricHroesLogo.width / 2).toFloat(),
                10f,
                null
            )
            // With a 100 px logo, the name strip starts at y = 125.
            canvas1.drawBitmap(playerName, 0f, (cricHroesLogo.height + 25).toFloat(), null)
            // With a 100 px logo, the captured view starts at y = 120 + 100 + 10 = 230.
            canvas1.drawBitmap(
                icon,
                0f,
                ((playerName.height + cricHroesLogo.height) + 10).toFloat(),
                null
            )
            // The link strip goes below the view. With an 800 px view and a 100 px logo, it starts
            // at 120 + 100 + 800 + 25 = 1045.
            canvas1.drawBitmap(
                shareTextView,
                0f,
                (playerName.height + cricHroesLogo.height + icon.height + 25).toFloat(),
                null
            )
            return combined
        } catch (e: Exception) {
            e.printStackTrace()
            setShareInfoIconsVisible(true)
            return null
        }
    }


}
