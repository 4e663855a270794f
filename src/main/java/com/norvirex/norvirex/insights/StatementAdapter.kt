/*
 * Renders a mixed list of title/value entries in two row layouts, picked by each item's view type:
 * type 1 uses the player insights card and type 2 the statement row. Both row types parse title
 * and value as HTML. Each shows its description line only when it has text for it. lastInningCount
 * is one value shared by all type-1 rows; the caller sets it, and rows bound before a change keep
 * the old text until they are rebound.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TitleValueModel

class StatementAdapter(context: Context, private val itemPlayer: List<TitleValueModel>) : BaseMultiItemQuickAdapter<TitleValueModel, BaseViewHolder>(itemPlayer) {
    private val mFont: Typeface
    /**
     * Read only when a type-1 item has no extraNote; a value of 0 or below hides the description.
     */
    var lastInningCount = 0

    init {
        addItemType(2, R.layout.raw_insights_statements)
        addItemType(1, R.layout.raw_player_insights)
        mFont = Typeface.createFromAsset(context.assets, context.getString(R.string.font_roboto_slab_bold))
    }

    override fun convert(holder: BaseViewHolder, item: TitleValueModel) {
        holder.setText(R.id.tvTitle, Html.fromHtml(item.text))
        holder.setText(R.id.tvValue, Html.fromHtml(item.value))
        if (holder.itemViewType == 1) {

            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            lp.setMargins(
                mContext.resources.getDimensionPixelSize(R.dimen.dp_12),
                0,
                0,
                mContext.resources.getDimensionPixelSize(R.dimen.dp_12)
            )

            // Replaces the card's layout params on every bind. This gives the card a left and
            // bottom margin from the dp_12 resource and no top or right margin.
            holder.getView<View>(R.id.cvPlayerStates).layoutParams = lp

            // The item's own note wins over the shared innings count. For example, lastInningCount
            // = 5 with an empty note shows last_inning_count filled with "5".
            if (!Utils.isEmptyString(item.extraNote)) {
                holder.setGone(R.id.tvDescription, true)
                holder.setText(R.id.tvDescription, item.extraNote)

            } else if (lastInningCount > 0) {
                holder.setGone(R.id.tvDescription, true)
                holder.setText(R.id.tvDescription, mContext.getString(R.string.last_inning_count, "" + lastInningCount))
            } else {
                holder.setGone(R.id.tvDescription, false)
            }

            if (!item.image.isNullOrEmpty()) {
                Utils.setImageFromUrl(mContext, item.image, holder.getView(R.id.ivIcon), true, true, -1, false, null, "", "")
            }
            // The icon is hidden whenever the item has no image link, so a recycled row does not
            // keep showing an earlier item's picture.
            holder.setGone(R.id.ivIcon, !item.image.isNullOrEmpty())
        } else if (holder.itemViewType == 2) {
            // On statement rows, an empty value hides the divider and a non-empty value shows it.
            if (Utils.isEmptyString(item.value)) {
                holder.setGone(R.id.ivDivider, false)
            } else {
                holder.setGone(R.id.ivDivider, true)
            }

            if (!Utils.isEmptyString(item.extraNote)) {
                holder.setGone(R.id.tvDescription, true)
                holder.setText(R.id.tvDescription, item.extraNote)
            } else {
                holder.setGone(R.id.tvDescription, false)
            }
        }
    }

    /**
     * Counts only the list passed to the constructor. Anything the base adapter would add on top
     * of the data, such as a header or empty view, is left out of the count.
     */
    override fun getItemCount(): Int {
        return itemPlayer.size
    }


}
