/*
 * Lists yearly innings highlights as title rows, each with a circular marker that is coloured only
 * in story mode.
 */
package com.norvirex.norvirex.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.model.TitleValueModel

class YearlyInningsListAdapterKt(layoutResId: Int, private val itemPlayer: ArrayList<TitleValueModel>, private val myStory: Boolean)
    : BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, itemPlayer) {

    override fun convert(holder: BaseViewHolder, valueModel: TitleValueModel) {
        val playerImageView = holder.getView<CircleImageView>(R.id.imgPlayer)
        holder.setText(R.id.tvHighlights, valueModel.title)

        // The marker is coloured only when myStory is true and the value is exactly "2". For
        // example, myStory true with "1", or myStory false with "2", both give transparent.
        when {
            !myStory -> playerImageView.setImageResource(R.color.transparent)
            valueModel.value == "2" -> playerImageView.setImageResource(R.color.color_A314B393)
            else -> playerImageView.setImageResource(R.color.transparent)
        }

    }

}
