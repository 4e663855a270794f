/*
 * Shows a vertically scrolling list of short videos, filling each row's thumbnail, title,
 * location, like count and score badge from a ShotsVideoModel. Binding a row queues a preload of
 * its video URL with the shared PreloadManager, and detaching the row cancels that preload. The
 * holder records which list position it last bound so the detach step can look up the same URL.
 * Rows come from the item_tik_tok layout, and most of their views are looked up inside the
 * embedded ShotsPlayerView.
 */
package com.norvirex.norvirex.shots

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ShotsVideoModel
import com.norvirex.norvirex.shots.util.cache.PreloadManager
import com.norvirex.norvirex.shots.widget.component.ShotsPlayerView
import com.orhanobut.logger.Logger

import java.util.ArrayList

class ShotsPlayerAdapter(private val mVideoBeans: ArrayList<ShotsVideoModel>?, var context: Context) : RecyclerView.Adapter<ShotsPlayerAdapter.ViewHolder>() {

    /**
     * Appends to the backing list in place and sends no change notification, so the caller must
     * notify the adapter for the new rows to appear. Nothing is added when the list is null.
     */
    fun addData(shots: java.util.ArrayList<ShotsVideoModel>) {
        mVideoBeans?.addAll(shots)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        // The non-null assertion holds because getItemCount returns 0 for a null list, so the
        // adapter never asks to bind a row in that case.
        val model = mVideoBeans!![position]
        Logger.d("THUMB URL at " + position + " -- " + model.thumbnailUrl)
        // Keys the preload by position so PreloadManager can relate it to the row being shown.
        // onViewDetachedFromWindow removes it again by URL.
        PreloadManager.getInstance(context).addPreloadTask(model.shotUrl, position)
        Glide.with(context).load(model.thumbnailUrl).into(holder.mThumb)
        Utils.setImageFromUrl(context, model.thumbnailUrl, holder.mThumb, true, true, -1, false, null, "", "")
        // An empty title falls back to the two team names, e.g. teams "Lions" and "Tigers" give
        // "Lions vs Tigers".
        holder.mTitle.text = if (!Utils.isEmptyString(model.title)) {
            model.title
        } else {
            model.teamAName + " vs " + model.teamBName
        }
        // An empty description falls back to "ground, city", e.g. "Main Ground, Pune".
        holder.tvLocation.text = if (!Utils.isEmptyString(model.description)) {
            model.description
        } else {
            model.groundName + ", " + model.cityName
        }
        // Saved so onViewDetachedFromWindow can find the model this holder showed, since the
        // holder is reused for other positions.
        holder.mPosition = position
        holder.tvLike.text = model.totalLike
        // A null matchId counts as 0, so the score view appears only when a positive match id
        // exists.
        holder.tvScore.visibility = if ((model.matchId ?: 0) > 0) View.VISIBLE else View.GONE
        // Only the exact value 1 selects the active like icon. Null or any other value shows the
        // plain one.
        if (model.isLike != null && model.isLike == 1) {
            holder.tvLike.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shot_like_active, 0, 0)
        } else {
            holder.tvLike.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shot_like, 0, 0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tik_tok, parent, false)
        return ViewHolder(view, context)
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Reads the position saved during binding rather than the adapter position, which may no
        // longer be valid once the view has left the window.
        val model = mVideoBeans!![holder.mPosition]
        PreloadManager.getInstance(holder.itemView.context).removePreloadTask(model.shotUrl)
    }

    override fun getItemCount(): Int {
        return mVideoBeans?.size ?: 0
    }

    class ViewHolder : RecyclerView.ViewHolder {
        var mShotsPlayerView: ShotsPlayerView
        var mTitle: TextView
        var tvLocation: TextView
        var tvLike: TextView
        var tvShare: TextView
        var tvScore: TextView
        var mThumb: ImageView
        var btnMute: ImageView
        var mPlayerContainer: FrameLayout
        var mPosition = 0

        constructor(itemView: View, context: Context) : super(itemView) {
            mShotsPlayerView = itemView.findViewById(R.id.tiktok_View)
            mTitle = mShotsPlayerView.findViewById(com.norvirex.andhra.R.id.tvTeamName)
            tvLocation = mShotsPlayerView.findViewById(com.norvirex.andhra.R.id.tvLocation)
            tvLike = mShotsPlayerView.findViewById(R.id.tvLike)
            tvShare = mShotsPlayerView.findViewById(com.norvirex.andhra.R.id.tvShare)
            tvScore = mShotsPlayerView.findViewById(com.norvirex.andhra.R.id.tvScore)
            mThumb = mShotsPlayerView.findViewById(R.id.iv_thumb)
            btnMute = mShotsPlayerView.findViewById(R.id.btnMute)
            mPlayerContainer = itemView.findViewById(com.norvirex.andhra.R.id.container)
            // Stores the holder on the row view so code that only has the view can get back to its
            // holder.
            itemView.tag = this
        }

    }
}
