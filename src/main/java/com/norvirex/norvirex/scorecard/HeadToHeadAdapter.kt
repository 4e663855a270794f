/*
 * Binds head-to-head rows, each showing a player name, a style line, a runs/balls/dots summary and
 * a nested horizontal list of run types. The layout manager is attached once when a holder is
 * created, and every bind swaps in a new RunTypeAdapter built from that row's data.
 */
package com.norvirex.norvirex.scorecard

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PlayerHeadToHead

class HeadToHeadAdapter(
    val context: Context,
    layout: Int,
    objects: MutableList<PlayerHeadToHead>?,
    val isBatsman: Boolean
) :
    BaseQuickAdapter<PlayerHeadToHead, BaseViewHolder>(layout, objects) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val h = super.onCreateDefViewHolder(parent, viewType)
        // Set at creation rather than in convert, so a recycled holder keeps its one horizontal
        // manager instead of getting a new one per bind.
        h.getView<RecyclerView>(R.id.recycleRunType).layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        return h
    }

    override fun convert(holder: BaseViewHolder, data: PlayerHeadToHead) {
        holder.setText(R.id.tvName, data.name)
        // isBatsman true picks bowlingStyle for this line; false picks battingHand.
        holder.setText(
            R.id.tvStyleName,
            if (isBatsman) data.bowlingStyle else data.battingHand
        )
        // The three numbers are turned into strings before being formatted into stats_string_data.
        holder.setText(
            R.id.tvStats,
            context.getString(
                R.string.stats_string_data,
                data.runs.toString(), data.balls.toString(),
                data.dots.toString()
            )
        )
        var runAdapter = RunTypeAdapter(context, R.layout.raw_wagon_legends, data.data, false)
        holder.getView<RecyclerView>(R.id.recycleRunType).adapter = runAdapter

    }
}
