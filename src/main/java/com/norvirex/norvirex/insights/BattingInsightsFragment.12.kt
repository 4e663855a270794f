package com.norvirex.norvirex.insights

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BattingInsightsModel
import com.norvirex.norvirex.model.GraphConfig
import com.github.mikephil.charting.charts.PieChart
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

class BattingInsightsFragment : Fragment(), Tooltip.Callback, View.OnClickListener {
    var insightsModel: BattingInsightsModel? = null
    var playingStyleModel: BattingInsightsModel? = null
    var battingPositionModel: BattingInsightsModel? = null
    var outTypeModel: BattingInsightsModel? = null
    var overAllInsights: BattingInsightsModel? = null


    var matchInning: String? = "0"
    var overs: String? = "0"
    var ballType: String? = "0"
    var ballType2: String? = "0"
    var bowlingStyle: String? = "0"
    var filterInningsType: String? = "0"
    var filterMatchType: String? = "0"
    var bowlerFilter: String? = "0"

    var playerId: Int? = 0
    var fromDateFilter: String? = ""
    var endDate: String? = ""
    var lastLoadTime: Long = 0L
    var graphConfig: GraphConfig? =
        null

    /**
     * Builds one share image stacked top to bottom: logo, dark band with the player name, the
     * captured shareView, then a footer with the website link. On any exception the share icons
     * are shown again and null is returned.
     */
    fun getShareBitmap(): Bitmap? {
        try {
            // Bitmap matches shareView's current measured size, so the view must already be laid
            // out when this runs.
            val sourceBitmap = shareView.run {
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            }
            shareView.draw(Canvas(sourceBitmap))


            val bitmap =
                BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            // Footer strip is a fixed 80 px tall and as wide as the captured view. The link text
            // baseline sits at y = 30, at the horizontal midpoint.
            val scaledBitmap = Bitmap.createBitmap(sourceBitmap.width,80, Bitmap.Config.ARGB_8888)
            val canvas2 = Canvas(scaledBitmap)
            val typeface = getString(R.string.font_sourcesans_pro_regular)
            val paint = getPaint(R.color.white,40F, typeface)

            canvas2.drawText(
                getString(R.string.website_link),
                (canvas2.width / 2).toFloat(),
                30f,
                paint
            )

            val bitmap2 =
                Bitmap.createBitmap(sourceBitmap.width,120, Bitmap.Config.ARGB_8888)
            val canvas3 = Canvas(bitmap2)
            canvas3.drawColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.dark_gray
                )
            )

            // The name is drawn at the same text size as the playing-style title, so it scales
            // with that view.
            val plyingStyleSixe =
                requireView().findViewById<TextView>(R.id.tvPlayingStyle).textSize

            val typeface2 = getString(R.string.font_sourcesans_pro_semibold)
            val paint2 = getPaint(R.color.white,plyingStyleSixe, typeface2)

            canvas3.drawText(
                (activity as PlayerInsighsActivity).playerInsights.name,
                (canvas2.width / 2).toFloat(),
                70f,
                paint2
            )

            // Canvas height is the sum of the four parts. For example, a 100 px logo, 120 px band,
            // 1000 px view and 80 px footer give 1300 px.
            val finalHeight = bitmap.height + sourceBitmap.height + bitmap2.height + scaledBitmap.height

            val bitmap1 = Bitmap.createBitmap(sourceBitmap.width, finalHeight, Bitmap.Config.ARGB_8888)
            val canvas1 = Canvas(bitmap1)

            canvas1.drawColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.dark_bold_text
                )
            )

            // Logo is centred horizontally and placed 10 px from the top.
            canvas1.drawBitmap(
                bitmap,
                ((sourceBitmap.width / 2) - (bitmap.width / 2)).toFloat(),
                10f,
                null
            )

            // Band starts 25 px below the logo's height. With a 100 px logo that is y = 125.
            canvas1.drawBitmap(
                bitmap2,
                0f,
                (bitmap.height + 25).toFloat(),
                null
            )

            // Offset for the captured view is logo height plus band height. The +10 and +25 below
            // are fixed gaps on top of this. With the numbers above, the view is drawn at y = 230
            // and the footer at y = 1245.
            val shareTopMargin = bitmap.height + bitmap2.height

            canvas1.drawBitmap(
                sourceBitmap,
                0f,
                (shareTopMargin + 10).toFloat(),
                null
            )


            canvas1.drawBitmap(
                scaledBitmap,
                0f,
                (sourceBitmap.height + shareTopMargin + 25).toFloat(),
                null
            )

            return bitmap1
        } catch (e: Exception) {
            e.printStackTrace()
            setIconsVisible(true)
        }
        return null
    }



    /**
     * Fetches out-type insights using the current filter fields, which are sent as they stand ("0"
     * by default). playerId must be non-null, or the call throws before it is enqueued.
     */
    fun loadOutTypeInsights() {
        ApiCallManager.enqueue("getBattingOutTypes",
            NorviRex.apiClient.getBattingOutTypes(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                playerId!!,
                fromDateFilter,
                endDate,
                ballType,
                matchInning,
                overs,
                filterInningsType,
                ballType2,
                bowlerFilter,
                filterMatchType,
                bowlingStyle
            ), object : CallbackAdapter() {
                override fun onApiResponse(
                    err: ErrorResponse?,
                    response: BaseResponse?
                ) {

                    // The response can arrive after the fragment is detached. requireView() would
                    // throw then, so the callback returns early.
                    if (!isAdded) return

                    if (err != null) {
                        Logger.d("getBattingOutTypes err $err")
                        // On error the whole out-type card is hidden, not just its chart.
                        requireView().findViewById<CardView>(R.id.cardOutType).visibility = View.GONE
                    } else {
                        gson = Gson()
                        val body = response?.jsonObject
                        Logger.d("getBattingOutTypes $body")
                        outTypeModel = gson.fromJson(
                            body.toString(),
                            BattingInsightsModel::class.java
                        )

                        requireView().findViewById<TextView>(R.id.tvOutType).text =
                            outTypeModel?.graphConfig?.name
                        // ✅ Video icon toggle karo
                        val videoIcon = requireView().findViewById<SquaredImageView>(R.id.ivVideoOutType)
                        val infoIcon = requireView().findViewById<SquaredImageView>(R.id.ivInfoOutType)

                        // Video and info icons appear only when the config has non-blank help
                        // video or help text.
                        videoIcon.visibility = if (outTypeModel?.graphConfig?.helpVideo.isNullOrBlank())
                            View.GONE else View.VISIBLE
                        infoIcon.visibility = if (outTypeModel?.graphConfig?.helpText.isNullOrBlank())
                            View.GONE else View.VISIBLE

                        // With no graph data, the chart and legend are cleared so stale results
                        // from an earlier filter are not left on screen. INVISIBLE keeps the share
                        // icon's space in the layout, while the note and legend are GONE.
                        if (outTypeModel?.outTypeGraphData.isNullOrEmpty()) {
                            requireView().findViewById<PieChart>(R.id.chartOutType).clear()
                            requireView().findViewById<TableLayout>(R.id.chartOutTypeLegend).removeAllViews()
                            requireView().findViewById<TableLayout>(R.id.chartOutTypeLegend).visibility =
                                View.GONE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareOutType).visibility =
                                View.INVISIBLE
                            requireView().findViewById<LinearLayout>(R.id.lnrOutTypeNote).visibility = View.GONE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.lnrOutType).visibility = View.VISIBLE
                            // Spinner options hold one entry per distinct non-blank bowlingTypeId,
                            // named by the first row seen for that id. "All bowling type" is
                            // inserted at index 0 and preselected. For example, ids 1, 1, 2 and
                            // blank give [All, name1, name2].
                            var l = outTypeModel?.outTypeGraphData?.filter { !it.bowlingTypeId.isNullOrBlank() }?.distinctBy {
                                    it.bowlingTypeId
                                }?.map {
                                it.bowlingTypeName.toString()
                            }?.toMutableList()
                            if (l != null) {
                                l.add(0, getString(R.string.all_bowling_type))
                            }
                            setupSpinner(
                                requireView().findViewById<SmartMaterialSpinner<String>>(R.id.spinnerOutTypeBowlingType),
                                l, 0
                            )
                            setOutTypeChart()

                            requireView().findViewById<SquaredImageView>(R.id.ivShareOutType).visibility =
                                View.VISIBLE
                            setStatementData(
                                outTypeModel?.statements, requireView().
                                findViewById<RecyclerView>(R.id.rvOutTypeStatement),
                                requireView().findViewById(R.id.rawOutTypeDivider),
                                outTypeModel?.statements?.size?:0)
                            // The chart animation runs only for pro users.
                            if (isUserPro()) {
                                requireView().findViewById<PieChart>(R.id.chartOutType).animateXY(2000, 2000)
                            }

                            // When showing data
                            logCardLoad(requireView().findViewById<TextView>(R.id.tvOutType))

                            // ✅ Setup lock overlay
                            requireView().findViewById<LinearLayout>(R.id.layOutTypeData).postDelayed({
                                // The overlay runs 800 ms later, by which time the fragment may be
                                // gone. isAdded is checked again before requireView().
                                if (isAdded) {
                                    showLockOverlay(
                                        requireView().findViewById<LinearLayout>(R.id.layOutTypeData),
                                        requireView().findViewById<View>(R.id.viewOutTypeLock),
                                        outTypeModel?.graphConfig
                                    )
                                }
                            }, 800)
                        }
                    }
                }
            })
    }

        /**
         * Fetches overall batting stats with the same filter parameters as the out-type call.
         * playerId must be non-null here too.
         */
        fun loadOverAllStats() {

            ApiCallManager.enqueue("getBattingOverAllStats",
                NorviRex.apiClient.getBattingOverAllStats(
                    Utils.udid(activity),
                    NorviRex.getApp().accessToken,
                    playerId!!,
                    fromDateFilter,
                    endDate, ballType, matchInning, overs,
                    filterInningsType, ballType2, bowlerFilter, filterMatchType, bowlingStyle
                ), object : CallbackAdapter() {
                    override fun onApiResponse(
                        err: ErrorResponse?,
                        response: BaseResponse?
                    ) {

                        // Same detach guard as the out-type callback.
                        if (!isAdded) return


                        if (err != null) {
                            Logger.d("getBattingOverAllStats err $err")
                            requireView().findViewById<CardView>(R.id.cardStats).visibility = View.GONE
                        } else {
                            gson = Gson()
                            // response.data is cast to JsonObject, so the response must carry a
                            // JSON object body.
                            val body = response?.data as JsonObject
                            Logger.d("getBattingOverAllStats $body")
                            overAllInsights = gson.fromJson(
                                body.toString(),
                                BattingInsightsModel::class.java
                            )

                            requireView().findViewById<TextView>(R.id.tvStats).text =
                                overAllInsights?.graphConfig?.name
                            // With no overall rows the card is hidden entirely. The share icon is
                            // set INVISIBLE as well.
                            if (overAllInsights?.overAllGraphData.isNullOrEmpty()) {
                                requireView().findViewById<CardView>(R.id.cardStats).visibility =
                                    View.GONE
                                requireView().findViewById<SquaredImageView>(R.id.ivShareStat).visibility =
                                    View.INVISIBLE

                            } else {
                                requireView().findViewById<CardView>(R.id.cardStats).visibility =
                                    View.VISIBLE
                                // The adapter is rebuilt on every successful load, so the list
                                // always reflects the latest filters.
                                val insightsAdapter = InsightsAdapter(
                                    activity,
                                    R.layout.raw_player_insights,
                                    overAllInsights?.overAllGraphData
                                )
                                requireView().findViewById<RecyclerView>(R.id.rvStates).adapter =
                                    insightsAdapter

                            }
                            // Video icon visibility follows the help video field whether or not
                            // data rows exist.
                            requireView().findViewById<SquaredImageView>(R.id.ivVideoStat).visibility = if (overAllInsights?.graphConfig?.helpVideo.isNullOrBlank())
                                View.GONE else View.VISIBLE

                            // Unlike the out-type card, this overlay is applied immediately with
                            // no delay.
                            showLockOverlay(
                                requireView().findViewById<LinearLayout>(R.id.layStatsData),
                                requireView().findViewById<View>(R.id.viewStatsLock),
                                overAllInsights?.graphConfig)

                            logCardLoad(requireView().findViewById<TextView>(R.id.tvStats))


                        }
                    }
                })

        }
}
