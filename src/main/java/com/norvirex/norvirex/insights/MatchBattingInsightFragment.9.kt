package com.norvirex.norvirex.insights

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Typeface
import android.os.Handler
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.QuickInsightsStatementModel
import com.norvirex.norvirex.scorecard.TeamHeadToHeadAdapterKt
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

// This part of the fragment's batting insight code loads the quick insights for a match,
// draws the share bitmap, and handles a selected card intent and the reset of the share
// views. Members it uses from other parts:
//   fun logBattingInsightView(cardName: String?)
//   fun setIconsVisibility(isShow: Boolean)
//   fun checkPermissionAndShare()
//   fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint
//   var gson: Gson
//   fun highlightCard(cardName: String?)
//   val shareView: View
class MatchBattingInsightFragment : Fragment(), View.OnClickListener, InsightsFilter,
    NestedScrollView.OnScrollChangeListener, Tooltip.Callback {

    private var matchId: Int = 0
    private var selectedPosition: Int? = null

    private var quickInsightsStatementModel: QuickInsightsStatementModel? = null
    private var highestRunOverAdapter: HighestRunOverAdaperKt? = null
    private var highestRunOverAdapter2: HighestRunOverAdaperKt? = null
    private var typeface: Typeface? = null
    private var shareText: String? = null

    fun getPastMatchQuickInsights() {
        ApiCallManager.enqueue(
            "getPastMatchQuickInsights", NorviRex.apiClient.getMatchHeadToHead(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                matchId,
                "BATTING"
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                    // The response can arrive after the fragment is detached; view and activity
                    // would then be unusable, so processing stops here.
                    if (!isAdded) {
                        return
                    }

                    if (err != null) {
                        Logger.d("err $err")
                        view!!.findViewById<CardView>(R.id.cardQuickInsights).visibility =
                            View.GONE
                        // On error the card is hidden, but the selected-card intent is still
                        // handled so deep links work without insights. The 300ms delay lets layout
                        // settle before highlightCard runs.
                        Handler().postDelayed({
                            handleSelectedCardIntent()
                        }, 300)
                    } else {
                        gson = Gson()
                        // A null response fails this cast with an exception, since the safe call
                        // yields null and the cast is not nullable.
                        val jsonObject: JsonObject = response?.getData() as JsonObject
                        Logger.d("getPastMatchQuickInsights $jsonObject")

                        quickInsightsStatementModel = gson.fromJson(
                            jsonObject.toString(),
                            QuickInsightsStatementModel::class.java
                        )
                        view!!.findViewById<TextView>(R.id.tvQuickInsightsTitle).text =
                            quickInsightsStatementModel?.graphConfig?.name
                        view!!.findViewById<TextView>(R.id.tvHeadToHeadTeamAName).text =
                            quickInsightsStatementModel?.matchInfo?.teamAName
                        view!!.findViewById<TextView>(R.id.tvHeadToHeadTeamBName).text =
                            quickInsightsStatementModel?.matchInfo?.teamBName

                        if (Utils.isEmptyString(quickInsightsStatementModel?.matchInfo?.teamALogo)) {
                            view!!.findViewById<CircleImageView>(R.id.imgHeadToHeadTeamALogo)
                                .setImageResource(R.drawable.ic_placeholder_player)
                        } else {
                            Utils.setImageFromUrl(
                                activity,
                                quickInsightsStatementModel?.matchInfo?.teamALogo,
                                view!!.findViewById(R.id.imgHeadToHeadTeamALogo),
                                true,
                                true,
                                -1,
                                false,
                                null,
                                "s",
                                "team_logo/"
                            )
                        }

                        if (Utils.isEmptyString(quickInsightsStatementModel?.matchInfo?.teamBLogo)) {
                            view!!.findViewById<CircleImageView>(R.id.imgHeadToHeadTeamBLogo)
                                .setImageResource(R.drawable.ic_placeholder_player)
                        } else {
                            Utils.setImageFromUrl(
                                activity,
                                quickInsightsStatementModel?.matchInfo?.teamBLogo,
                                view!!.findViewById(R.id.imgHeadToHeadTeamBLogo),
                                true,
                                true,
                                -1,
                                false,
                                null,
                                "s",
                                "team_logo/"
                            )
                        }
                        view!!.findViewById<SquaredImageView>(R.id.ivVideoQuickInsights).visibility =
                            if (quickInsightsStatementModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                        // The !! throws if the response has no teamHeadToHeadStats; only a present
                        // but empty list reaches the else branch that hides the card.
                        if (quickInsightsStatementModel?.teamHeadToHeadStats!!.isNotEmpty()) {
                            view!!.findViewById<RecyclerView>(R.id.recycleStatementQuickInsights).visibility =
                                View.VISIBLE
                            view!!.findViewById<RecyclerView>(R.id.recycleStatementQuickInsights).isNestedScrollingEnabled =
                                false
                            val adapter = TeamHeadToHeadAdapterKt(quickInsightsStatementModel?.teamHeadToHeadStats)
                            view!!.findViewById<RecyclerView>(R.id.recycleStatementQuickInsights).adapter =
                                adapter
                            // Logging happens only when stats are shown, so hidden cards are not
                            // counted as viewed.
                            logBattingInsightView(quickInsightsStatementModel?.graphConfig?.name)
                        } else {
                            view!!.findViewById<CardView>(R.id.cardQuickInsights).visibility =
                                View.GONE
                        }

                        // Runs in both branches after the views are filled, so highlighting sees
                        // the final visibility of the insight card.
                        Handler().postDelayed({
                            handleSelectedCardIntent()
                        }, 300)
                    }
                }
            })
    }

    fun getShareBitmap(): Bitmap? {
        try {
            //capture screen shot of main content view
            val bitmap: Bitmap = Bitmap.createBitmap(
                shareView.width, shareView.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)

            //add watermark
            val logo =
                BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            val logoHeight = logo.height
            // The share view is drawn after the logo is decoded but before anything else, so this
            // bitmap is an exact snapshot of its current state.
            shareView.draw(canvas)

            //add link text
            val footerBitmap =
                Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            var footerCanvas = Canvas(footerBitmap)
            var paint = getPaint(
                R.color.white, 40.0f, getString(R.string.font_sourcesans_pro_regular)
            )
            // The x position is the footer centre, so the text is centred only if the paint from
            // getPaint uses centre alignment. The baseline is at 30px inside the 80px strip.
            footerCanvas.drawText(
                getString(R.string.website_link),
                (footerCanvas.width / 2).toFloat(),
                30.0f,
                paint
            )

            //add title above the card
            val titleHeaderBitmap =
                Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            footerCanvas = Canvas(titleHeaderBitmap)
            footerCanvas.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_gray))
            paint = getPaint(
                R.color.white,
                view!!.findViewById<TextView>(R.id.tvRunComparisionTitle).textSize,
                getString(R.string.font_sourcesans_pro_semibold)
            )
            // Baseline 70px inside the 120px header; the text size follows tvRunComparisionTitle
            // so the shared title matches the on-screen title size.
            footerCanvas.drawText(
                getString(R.string.menu_match_insight),
                (footerCanvas.width / 2).toFloat(),
                70.0f,
                paint
            )

            //combine all bitmap into one
            val shareBitmap: Bitmap = Bitmap.createBitmap(
                bitmap.width,
                titleHeaderBitmap.height + bitmap.height + logo.height + footerBitmap.height,
                Bitmap.Config.ARGB_8888
            )
            val shareCanvas = Canvas(shareBitmap)

            shareCanvas.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
            // The logo is drawn 10px from the top, centred horizontally; the header then starts at
            // logoHeight + 25, leaving a 15px gap below the logo.
            shareCanvas.drawBitmap(logo, (bitmap.width / 2 - logo.width / 2).toFloat(), 10.0f, null)
            shareCanvas.drawBitmap(
                titleHeaderBitmap,
                0.0f,
                (logoHeight + 25).toFloat(),
                null
            )
            // The captured view starts at header height + logoHeight + 10, which is 15px above the
            // header's bottom edge, so its top overlaps the last 15px of the 120px header.
            // Example: logo 60px gives header 85..205 and content from 190.
            shareCanvas.drawBitmap(
                bitmap,
                0.0f,
                (titleHeaderBitmap.height + logoHeight + 10).toFloat(),
                null
            )
            // The footer starts at header + logo + content + 25, which is exactly the total height
            // minus the 80px footer, so it ends flush with the bitmap bottom.
            shareCanvas.drawBitmap(
                footerBitmap,
                0.0f,
                (titleHeaderBitmap.height + logoHeight + bitmap.height + 25).toFloat(),
                null
            )
            return shareBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            // The icons are hidden before capture by resetShareViews, so a failed capture has to
            // show them again here.
            setIconsVisibility(true)
            return null
        }
    }

    fun handleSelectedCardIntent() {
        if (isAdded) {
            // The highlight applies only when the intent names a card and its tab extra is
            // "batting"; a missing tab extra defaults to "" and fails the check.
            if (activity?.intent != null && activity?.intent!!.hasExtra("extra_selected_card_name") && activity?.intent?.extras?.getString(
                    "extra_selected_tab_name", ""
                ).equals("batting")
            ) {
                val selectedCardName = activity?.intent?.extras?.getString(
                    "extra_selected_card_name", ""
                )
                highlightCard(selectedCardName)
            }
        }
    }

    fun resetShareViews() {
        // Icons are hidden before the permission check and share, so they are left out of the
        // captured bitmap.
        setIconsVisibility(false)
        checkPermissionAndShare()
    }
}
