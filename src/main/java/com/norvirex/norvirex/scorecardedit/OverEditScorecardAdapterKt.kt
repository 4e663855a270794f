/*
 * Lists the overs of one innings for editing. Each row holds a bowler label and two nested
 * horizontal lists: balls are drawn by OverBallEditScorecardAdapterKt and batsmen by
 * BatsmanEditScorecardAdapterKt. Touch listeners are attached once, when a row is created. Each
 * tap is sent to the activity, acting as OnMatchOverClickListner, with the tapped item, its index,
 * the over's row position and this adapter's innings. The constructor needs a non-null activity
 * because the context and the listener are both taken from it.
 */
package com.norvirex.norvirex.scorecardedit

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.OnMatchOverClickListner
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverCommentaryData

class OverEditScorecardAdapterKt(layout: Int, data: MutableList<OverCommentaryData>?, mContext: ScoreboardEditActivityKt?, inn:Int)
    : BaseQuickAdapter<OverCommentaryData, BaseViewHolder>(layout, data) {

    var context: Context = mContext!!
    internal var listner: OnMatchOverClickListner = mContext!!
    var density= mContext!!.resources.displayMetrics.density
    var innings: Int = inn

    /**
     * Layout managers and touch listeners are set once per holder here, so rebinding a recycled
     * row only swaps adapters in convert and does not stack duplicate listeners.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val baseViewHolder= super.onCreateDefViewHolder(parent, viewType)
        val recycleBalls=baseViewHolder.getView<RecyclerView>(R.id.recycleBalls)
        val recycleBatsman=baseViewHolder.getView<RecyclerView>(R.id.recycleBatsman)
        recycleBalls.layoutManager=LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)
        recycleBatsman.layoutManager=LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)

        recycleBalls.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // The over is looked up from the holder's layoutPosition at tap time, not captured
                // at creation, so it stays correct after the holder is reused; position is the
                // index in that over's balls.
                listner.onBallClick(data[baseViewHolder.layoutPosition].balls!![position],position,baseViewHolder.layoutPosition,innings)
            }
        })

        recycleBatsman.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Works the same way as the ball tap, but indexes the over's batsmen list.
                listner.onBatsmanClick(data[baseViewHolder.layoutPosition].batsmen!![position],position,baseViewHolder.layoutPosition,innings)
            }
        })
        return baseViewHolder
    }


    override fun convert(holder: BaseViewHolder, data: OverCommentaryData?) {
        // New child adapters are built on every bind, wrapping this over's own ball and batsman
        // lists.
        val ballAdapter = OverBallEditScorecardAdapterKt(context, R.layout.raw_over_commentary_ball, data!!.balls)
        val batsmanAdapter = BatsmanEditScorecardAdapterKt(context, R.layout.raw_over_batsman, data.batsmen)
        val recycleBalls=holder.getView<RecyclerView>(R.id.recycleBalls)
        val recycleBatsman=holder.getView<RecyclerView>(R.id.recycleBatsman)
        recycleBalls.adapter = ballAdapter
        recycleBatsman.adapter = batsmanAdapter

        holder.setText(R.id.tvOver,"Ov ${data.over}")
        // Only the first bowler is shown. It is green when flagged as edited and black otherwise;
        // an empty list clears the text so a recycled row shows no stale name.
        if (data.bowlers!!.isNotEmpty()) {
            holder.setText(R.id.tvBowler, data.bowlers!![0].playerName)
            holder.setTextColor(R.id.tvBowler,if(data.bowlers!![0].isEdited) ContextCompat.getColor(context,R.color.green_background_color) else ContextCompat.getColor(context,R.color.black_text))
        }else{
            holder.setText(R.id.tvBowler, "")
        }
        // Bowler taps go through the base adapter's child-click callback, which the owner of this
        // adapter registers.
        holder.addOnClickListener(R.id.tvBowler)
        val tvBowler=holder.getView<TextView>(R.id.tvBowler)
        // Using "or" adds the underline while keeping the view's other paint flags.
        tvBowler.paintFlags=tvBowler.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

}
