/*
 * Binds feature cards, each with a corner label, a title, a description and a paged carousel of
 * help media. Every bind builds a fresh StreamHelpVideoAdapter from the card's media list and
 * links the circle indicator to that pager.
 */
package com.norvirex.norvirex.scorecard

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.CircleIndicator
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.norvirex.model.Card

class LiveStreamFeatureAdapter(
    private val context: Context, layout: Int,
    mDataArray: MutableList<Card>
) :
    BaseQuickAdapter<Card, BaseViewHolder>(layout, mDataArray) {

    private val cards: MutableList<Card> = mDataArray

    override fun convert(holder: BaseViewHolder, data: Card) {
        holder.setGone(R.id.tvNumber, true)
        holder.setText(R.id.tvNumber, data.cornerText)
        holder.setText(R.id.tvTitleExample, data.title)
        holder.setText(R.id.tvDescExample, data.description)

        val wrapContentViewPager = holder.getView<WrapContentViewPager>(R.id.pagerHelpVideos)
        val helpVideoAdapter = StreamHelpVideoAdapter(data.mediaList, context, false)
        wrapContentViewPager.adapter = helpVideoAdapter
        // Keeps every page of the card alive at once; mediaList must be non-null here or the !!
        // throws.
        wrapContentViewPager.offscreenPageLimit = data.mediaList!!.size
        wrapContentViewPager.clipToPadding = false
        val indicator = holder.getView<CircleIndicator>(R.id.indicatorHelpVideos)

        indicator.setViewPager(wrapContentViewPager)
        // The indicator appears only when there is more than one page, so one item hides it and
        // three show it.
        holder.setGone(R.id.indicatorHelpVideos, data.mediaList!!.size > 1)

    }

}
