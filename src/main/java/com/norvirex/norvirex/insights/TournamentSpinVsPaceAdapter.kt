/*
 * Fills one spin-versus-pace statistics row per SpinVsPaceData item: the type label and six
 * numeric columns. The row count comes from the list passed to the constructor.
 */
package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.SpinVsPaceData

class TournamentSpinVsPaceAdapter(layoutResId: Int, private val spinVsPaceData:List<SpinVsPaceData>) :
    BaseQuickAdapter<SpinVsPaceData, BaseViewHolder>(layoutResId, spinVsPaceData) {


    override fun convert(holder: BaseViewHolder, item: SpinVsPaceData) {

        holder.setText(R.id.tvType, item.type)
        // Each !! throws a NullPointerException if that field is null, so every item must have
        // innings, overs, wickets, avg, sR and economy set.
        holder.setText(com.norvirex.andhra.R.id.tvMatches, item.innings!!)
        holder.setText(com.norvirex.andhra.R.id.tvOvers, item.overs!!)
        holder.setText(R.id.tvWickets, item.wickets!!)
        holder.setText(R.id.tvAvg, item.avg!!)
        holder.setText(R.id.tvSr, item.sR!!)
        holder.setText(R.id.tvEconomy, item.economy!!)

    }

    override fun getItemCount(): Int {
        return spinVsPaceData.size
    }
}
