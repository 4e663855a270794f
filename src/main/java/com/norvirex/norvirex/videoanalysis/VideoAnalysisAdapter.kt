/*
 * Binds stored video analysis rows to list items and updates upload progress row by row. convert
 * picks one of two layouts by isUploaded. Uploaded rows load the thumbnail from its path as a URL
 * and show the download icon. Other rows load the local thumbnail file and show a progress bar.
 * setProgress, given a file name, finds that row and redraws only it.
 */
package com.norvirex.norvirex.videoanalysis

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.VideoAnalysisModelKt
import java.io.File
import android.view.View
import android.widget.ImageView

class VideoAnalysisAdapter(sampleArraylist: ArrayList<VideoAnalysisModelKt>) : BaseQuickAdapter<VideoAnalysisModelKt, BaseViewHolder>(R.layout.raw_video_analysis, sampleArraylist) {

    /**
     * Stays 0 for guests, so the delete icon then shows only on rows whose createdById is 0.
     */
    var currentUserId =0
    /**
     * The first row whose videoFileName matches the key, ignoring case, gets the percentage
     * truncated to Int, and only that row is redrawn; a null key matches a row with a null file
     * name.
     */
    fun setProgress(key: String?, percentage: Long) {
        val size = data.size
        for (i in 0 until size) {
            if ((data[i] as VideoAnalysisModelKt).videoFileName.equals(key, ignoreCase = true)) {
                (data[i] as VideoAnalysisModelKt).uploadProgress=percentage.toInt()
                notifyItemChanged(i)
                break
            }
        }
    }


    init {
        if (!NorviRex.getApp().isGuestUser) {
            currentUserId = NorviRex.getApp().currentUser.userId

        }
    }
    override fun convert(helper: BaseViewHolder, item: VideoAnalysisModelKt) {

        if(item.isUploaded==1)
        {
            Utils.setImageFromUrl(mContext, item.videoThumbPath, helper.getView<View>(com.norvirex.andhra.R.id.imgMedia) as ImageView,true,true,-1,false,null,"","")

            helper.setGone(R.id.ivDownload,true)
            helper.setGone(R.id.progressUpload,false)
        }
        else{
            Utils.setImageFromUrl(mContext, "", helper.getView<View>(com.norvirex.andhra.R.id.imgMedia) as ImageView,true,true,-1,true,File(item.videoThumbPath),"","")
            helper.setGone(R.id.ivDownload,false)
            helper.setGone(R.id.progressUpload,true)
            helper.setProgress(R.id.progressUpload,item.uploadProgress)
        }

        helper.setText(R.id.tvTitleVideo,item.videoDisplayName)
        helper.setText(R.id.tvDescriptionVideo,item.teamName)
        // Turns the stored createdDate pattern into a short label with weekday, day, month and
        // 12-hour time.
        helper.setText(com.norvirex.andhra.R.id.tvDateTime, Utils.changeDateformate(item.createdDate,"yyyy-MM-dd'T'HH:mm:ss","E, dd MMM, hh:mm a"))
        // Registers both child clicks, though the activity acts only on ivDelete.
        helper.addOnClickListener(R.id.ivDownload)
        helper.addOnClickListener(R.id.ivDelete)
        helper.setGone(R.id.ivDelete,currentUserId==item.createdById)

    }



}
