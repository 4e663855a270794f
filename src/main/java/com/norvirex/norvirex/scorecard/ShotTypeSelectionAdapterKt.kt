/*
 * Binds ShotType rows in a BaseQuickAdapter list. Each row shows a remote shot image, the shot
 * name, a card colour marking the selected row, and a count label. The caller picks the label with
 * three flags, where balls wins over wickets and wickets over runs. selectedPos is changed through
 * setSelection, which refreshes only the affected rows. The flags and isRHB are plain properties,
 * so changing them does not rebind rows on its own.
 */
package com.norvirex.norvirex.scorecard

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ShotType
import com.orhanobut.logger.Logger

/**
 * Adapter class to show shot type of batsman
 */
class ShotTypeSelectionAdapterKt(layoutResId: Int, data: MutableList<ShotType>?, var isRHB: Boolean) :
    BaseQuickAdapter<ShotType, BaseViewHolder>(layoutResId, data) {

    /**
     * -1 means no row is selected, and setSelection skips notifying the old position in that case.
     */
    var selectedPos = -1
    var isDisplayRuns: Boolean = false
    var isDisplayWickets: Boolean = false
    var isDisplayBalls: Boolean = false

    fun setCardUnselected(v: View?) {
        // A null view or a row without card_view throws NullPointerException because of the !!
        // assertion.
        v?.findViewById<CardView>(R.id.card_view)!!
            .setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
    }


    fun setCardSelected(v: View?) {
        v?.findViewById<CardView>(R.id.card_view)!!
            .setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
    }


    /**
     * Only the new and previous rows are rebound, so for example moving from 2 to 5 notifies
     * positions 5 and 2.
     */
    fun setSelection(position: Int) {
        val previous = selectedPos
        this.selectedPos = position
        notifyItemChanged(position)
        if (previous >= 0) {
            notifyItemChanged(previous)
        }
    }

    override fun convert(holder: BaseViewHolder, item: ShotType?) {
        val imageView = holder.getView<ImageView>(R.id.ivIcon)
        Logger.d("IMAGE URL https://media.sports-app.example/android_resources/shot_type/${item?.shotImageName}")
        // The image path is the shot_type folder followed by shotImageName.
        Utils.setImageFromUrl(
            mContext,
            "https://media.sports-app.example/android_resources/shot_type/${item?.shotImageName}", imageView, true, true,
            -1, false, null, "", ""
        )
        holder.setText(R.id.tvShotName, item?.shotName)
        // Both branches are needed because recycled views keep their last colour.
        if (selectedPos == holder.layoutPosition) {
            setCardSelected(holder.itemView)
        } else {
            setCardUnselected(holder.itemView)
        }

        // Mirror the shot image for left-handed batsmen
        if (!isRHB)
            // scaleX is reset to 1 in the else branch, otherwise a recycled mirrored view would
            // stay flipped.
            imageView.scaleX = -1f
        else
            imageView.scaleX = 1f

        // tvRuns's visibility follows whether any of the three flags is set.
        holder.setGone(R.id.tvRuns, (isDisplayRuns || isDisplayWickets || isDisplayBalls))
        // The singular label is used for counts of 1 or less, including 0 and null, so a value of
        // 4 balls gets balls_label and 1 gets ball_. The number itself is passed as the span
        // target with red_link and 1.5f.
        if (isDisplayBalls) {
            holder.setText(
                R.id.tvRuns, Utils.getSpanTextSingle(
                    mContext,
                    "${item?.balls} ${if ((item?.balls
                            ?: 0) > 1
                    ) mContext.getString(R.string.balls_label) else mContext.getString(R.string.ball_)}",
                    "${item?.balls}",
                    ContextCompat.getColor(mContext, R.color.red_link), 1.5f
                )
            )
        } else
            if (isDisplayWickets) {
                holder.setText(
                    R.id.tvRuns, Utils.getSpanTextSingle(
                        mContext,
                        "${item?.wickets} ${if ((item?.wickets
                                ?: 0) > 1
                        ) mContext.getString(R.string.title_wickets) else mContext.getString(R.string.wicket)}",
                        "${item?.wickets}",
                        ContextCompat.getColor(mContext, R.color.red_link), 1.5f
                    )
                )
            } else {
                // Runs is the fallback whenever neither balls nor wickets is selected.
                holder.setText(
                    R.id.tvRuns, Utils.getSpanTextSingle(
                        mContext,
                        "${item?.runs} ${if ((item?.runs
                                ?: 0) > 1
                        ) mContext.getString(R.string.runs) else mContext.getString(R.string.run)}",
                        "${item?.runs}",
                        ContextCompat.getColor(mContext, R.color.red_link), 1.5f
                    )
                )
            }

    }
}
