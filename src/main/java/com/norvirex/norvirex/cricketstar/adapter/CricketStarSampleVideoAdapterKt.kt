/*
 * Binds each CricketStarVideosModel to a video row, sizing the row to 87% of the screen width.
 * Each bind loads a thumbnail, writes a detail line from angle, time, size and format, and
 * registers child click targets. It then shows or hides controls by videoStatus and localMedia.
 * Handling of the registered clicks is left to BaseQuickAdapter's child click listener.
 */
package com.norvirex.norvirex.cricketstar.adapter

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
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

/**
 * The layoutResId given here goes to the base class, but onCreateDefViewHolder always inflates
 * raw_cric_star_video.
 */
class CricketStarSampleVideoAdapterKt(context: Context, layoutResId: Int, data: MutableList<CricketStarVideosModel>?) :
    BaseQuickAdapter<CricketStarVideosModel, CricketStarSampleVideoAdapterKt.CustomViewHolder>(layoutResId, data) {
    internal var context: Context
    var selectedPosition: Int = 0
    var displayMetrics: DisplayMetrics? = null

    init {
        this.context = context
    }

    /**
     * Every bind rewrites the whole row because rows are recycled. A null item passes through the
     * safe calls and matches no status branch.
     */
    override fun convert(holder: CustomViewHolder, cricketStarVideosSample: CricketStarVideosModel?) {
        // Tagging the row with its holder lets code that has only the View reach the holder;
        // onCreateDefViewHolder sets the same tag.
        holder.itemView.tag = holder
        val rtlVideoPreview = holder.getView<RelativeLayout>(R.id.rtlVideoPreview)
        val lnrMain = holder.getView<LinearLayout>(com.norvirex.andhra.R.id.lnrMain)
        val prepareView = holder.getView<PrepareView>(R.id.prepareView)
        val thumbImage = prepareView.findViewById<ImageView>(R.id.thumb)
        displayMetrics = mContext.resources.displayMetrics
        // Integer math: a 1080 px screen gives 1080 * 87 / 100 = 939 px.
        lnrMain.layoutParams.width = ((displayMetrics?.widthPixels ?: 0) * 87) / 100
        // With no thumbnail URL, Glide is asked to load the video URL itself into the thumbnail
        // view; otherwise the thumbnail URL is loaded from the video_thumbnail/ folder.
        if (cricketStarVideosSample?.videoThumbnailUrl.isNullOrEmpty()) {
            val options = RequestOptions()
            options.isMemoryCacheable
            Glide.with(mContext).setDefaultRequestOptions(options).load(cricketStarVideosSample?.videoUrl)
                .into(thumbImage)
        } else {
            Utils.setImageFromUrl(
                mContext,
                cricketStarVideosSample?.videoThumbnailUrl,
                thumbImage,
                true,
                true,
                -1,
                false,
                null,
                "l",
                "video_thumbnail/"
            )
        }

        // The four spans follow, in order, the four values formatted into video_selection_details,
        // all in the pie_text color; getMultiSpanText pairs them with that string.
        val spanTextKtList = ArrayList<SpannableTextKt>()
        spanTextKtList.add(
            SpannableTextKt(
                cricketStarVideosSample?.angle.toString(),
                ContextCompat.getColor(mContext, R.color.pie_text),
                1.0f
            )
        )
        spanTextKtList.add(
            SpannableTextKt(
                cricketStarVideosSample?.timeText.toString(),
                ContextCompat.getColor(mContext, R.color.pie_text),
                1.0f
            )
        )
        spanTextKtList.add(
            SpannableTextKt(
                cricketStarVideosSample?.sizeText.toString(),
                ContextCompat.getColor(mContext, R.color.pie_text),
                1.0f
            )
        )
        spanTextKtList.add(
            SpannableTextKt(
                cricketStarVideosSample?.formatType.toString(),
                ContextCompat.getColor(mContext, R.color.pie_text),
                1.0f
            )
        )
        holder.setText(
            R.id.tvVideoNote, Utils.getMultiSpanText(
                mContext, mContext.getString(
                    R.string.video_selection_details,
                    cricketStarVideosSample?.angle,
                    cricketStarVideosSample?.timeText,
                    cricketStarVideosSample?.sizeText,
                    cricketStarVideosSample?.formatType
                ), spanTextKtList
            )

        )

        // Taps on these ids go to the item child click listener, not the row click.
        holder.addOnClickListener(R.id.imgPlay)
        holder.addOnClickListener(R.id.start_play)
        holder.addOnClickListener(com.norvirex.andhra.R.id.tvSelectVideo)
        holder.addOnClickListener(com.norvirex.andhra.R.id.tvVideoName)
        holder.addOnClickListener(com.norvirex.andhra.R.id.tvUploadVideo)
        holder.addOnClickListener(com.norvirex.andhra.R.id.tvPreview)
        holder.addOnClickListener(com.norvirex.andhra.R.id.tvReUpload)
        holder.addOnClickListener(com.norvirex.andhra.R.id.rtlProgress)

        // Statuses 1 and 2 need a chosen local file. The select button, success icon and preview
        // buttons are hidden, and the status row and file name are shown.
        if (cricketStarVideosSample?.localMedia != null && (cricketStarVideosSample.videoStatus == 1 || cricketStarVideosSample.videoStatus == 2)) {
            holder.setGone(com.norvirex.andhra.R.id.tvSelectVideo, false)
            holder.setGone(com.norvirex.andhra.R.id.lnrVideoStatus, true)
            holder.setGone(com.norvirex.andhra.R.id.tvVideoName, true)
            holder.setGone(com.norvirex.andhra.R.id.imgSuccess, false)
            holder.setGone(com.norvirex.andhra.R.id.lnrPreviewButtons, false)

            // Status 1 shows the upload button and hides progress; status 2 does the reverse.
            when (cricketStarVideosSample.videoStatus) {
                1 -> {
                    holder.setText(com.norvirex.andhra.R.id.tvVideoStatus, mContext.getString(R.string.video_selected))
                    holder.setGone(com.norvirex.andhra.R.id.tvUploadVideo, true)
                    holder.setGone(com.norvirex.andhra.R.id.rtlProgress, false)
                }

                2 -> {
                    holder.setText(com.norvirex.andhra.R.id.tvVideoStatus, mContext.getString(R.string.uploading))
                    holder.setGone(com.norvirex.andhra.R.id.rtlProgress, true)
                    holder.setGone(com.norvirex.andhra.R.id.tvUploadVideo, false)
                }

            }
            // The name is what follows the last slash, e.g. /videos/clip.mp4 gives clip.mp4. With
            // no slash, lastIndexOf is -1 and the whole path is kept.
            var filename: String? = null
            cricketStarVideosSample.localMedia?.path?.let { path ->

                cricketStarVideosSample.localMedia?.path?.let {
                    filename = path.substring(path.lastIndexOf("/") + 1)
                }
            }
            holder.setText(com.norvirex.andhra.R.id.tvVideoName, filename)
        } else if (cricketStarVideosSample?.videoStatus == 3) {
            holder.setGone(com.norvirex.andhra.R.id.tvSelectVideo, false)
            holder.setGone(com.norvirex.andhra.R.id.lnrVideoStatus, true)

            holder.setText(com.norvirex.andhra.R.id.tvVideoStatus, mContext.getString(R.string.uploaded_successful))
            holder.setGone(com.norvirex.andhra.R.id.tvVideoName, false)
            holder.setGone(com.norvirex.andhra.R.id.tvUploadVideo, false)
            holder.setGone(com.norvirex.andhra.R.id.imgSuccess, true)
            holder.setGone(com.norvirex.andhra.R.id.lnrPreviewButtons, true)
            holder.setGone(com.norvirex.andhra.R.id.rtlProgress, false)

        } else if (cricketStarVideosSample?.videoStatus == 0) {
            holder.setGone(com.norvirex.andhra.R.id.tvSelectVideo, true)
            holder.setGone(com.norvirex.andhra.R.id.lnrVideoStatus, false)
        }
    }


    inner class CustomViewHolder(view: View?) : BaseViewHolder(view)

    /**
     * viewType is ignored, so every row uses the same layout.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): CustomViewHolder {
        val view = getItemView(R.layout.raw_cric_star_video, parent)
        val holder = CustomViewHolder(view)
        holder.itemView.tag = holder
        return holder
    }
}
