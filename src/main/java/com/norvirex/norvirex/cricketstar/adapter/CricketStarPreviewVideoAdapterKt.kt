/*
 * Binds each CricketStarVideosModel to a video preview card. Each card gets an angle label and a
 * thumbnail, which is taken from a thumbnail URL when one exists or from the video URL otherwise.
 * It also sets fixed visibility for the action views. Clicks on the play and delete views are
 * registered as child clicks, so they reach whatever item-child click listener is set on the
 * adapter.
 */
package com.norvirex.norvirex.cricketstar.adapter

import android.content.Context
import android.util.DisplayMetrics
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.CricketStarVideosModel
import com.norvirex.norvirex.model.SpannableTextKt
import com.norvirex.norvirex.shots.widget.component.PrepareView

class CricketStarPreviewVideoAdapterKt(
    mContext: Context,
    layoutResId: Int,
    data: List<CricketStarVideosModel>?
) : BaseQuickAdapter<CricketStarVideosModel, BaseViewHolder>(layoutResId, data) {

    var displayMetrics: DisplayMetrics? = null
    var selectedPosition: Int = 0
    /**
     * Keeps the constructor's context. convert reads the base adapter's mContext instead, because
     * a constructor parameter is not visible inside member functions.
     */
    internal var context: Context = mContext

    override fun convert(holder: BaseViewHolder, cricketStarVideosSample: CricketStarVideosModel?) {

        val card: RelativeLayout = holder.getView(R.id.rtlVideoPreview)
        val imgPlayPause: PrepareView = holder.getView(R.id.prepareView)
        val image = imgPlayPause.findViewById<ImageView>(R.id.thumb)

        // Reassigned on every bind from the current resources.
        this.displayMetrics = mContext.getResources().getDisplayMetrics()

        // Uses the andhra R for this id while the rest uses the norvirex R; both must resolve to
        // the same generated id.
        holder.setText(com.norvirex.andhra.R.id.tvSelectVideo, mContext.getString(R.string.upload_video, cricketStarVideosSample?.angle))

        // An empty or null thumbnail URL makes Glide load the video URL itself into the thumb
        // image. A non-empty one goes through Utils.setImageFromUrl.
        if (cricketStarVideosSample?.videoThumbnailUrl.isNullOrEmpty()) {
            val options = RequestOptions()
            options.isMemoryCacheable
            Glide.with(mContext).setDefaultRequestOptions(options).load(cricketStarVideosSample?.videoUrl).into(image)
        } else {

            Utils.setImageFromUrl(
                mContext, cricketStarVideosSample?.videoThumbnailUrl, image, true,
                true, -1, false,
                null, "l", "video_thumbnail/"
            )
        }

        // The angle, time and size values are turned into strings with toString(), so a null item
        // or field becomes the text "null".
        val spannableText: MutableList<SpannableTextKt> = ArrayList()
        spannableText.add(
            SpannableTextKt(
                cricketStarVideosSample?.angle.toString(),
                ContextCompat.getColor(mContext, R.color.pie_text), 1f
            )
        )
        spannableText.add(
            SpannableTextKt(
                cricketStarVideosSample?.timeText.toString(),
                ContextCompat.getColor(mContext, R.color.pie_text), 1f
            )
        )
        spannableText.add(
            SpannableTextKt(
                cricketStarVideosSample?.sizeText.toString(),
                ContextCompat.getColor(mContext, R.color.pie_text), 1f
            )
        )


        // Both play targets are child-click ids, so the click listener must tell them apart by
        // view id.
        holder.addOnClickListener(R.id.imgPlay)
        holder.addOnClickListener(R.id.start_play)
        // With this BaseViewHolder, setGone(id, true) shows the view and setGone(id, false) sets
        // it to GONE. The action card and the note are therefore hidden, while the overlay and the
        // delete icon are shown.
        holder.setGone(com.norvirex.andhra.R.id.cardAction, false)
        holder.setGone(R.id.tvVideoNote, false)
        holder.setGone(R.id.imgOverlay, true)
        holder.setGone(R.id.imgDelete, true)
        holder.addOnClickListener(R.id.imgDelete)
    }
}
