/*
 * Binds each ScorerLeaderboardDetails to one row. The row shows the text followed by the value in
 * bold, plus an image. The image loads from a fixed base URL, or a placeholder is used when the
 * item has no image name.
 */
package com.norvirex.norvirex.booking

import android.text.Html
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ScorerLeaderboardDetails

class ScorerSQSDetailsAdapter(layoutResId: Int, data: ArrayList<ScorerLeaderboardDetails>) :
    BaseQuickAdapter<ScorerLeaderboardDetails, BaseViewHolder>(layoutResId, data) {
    var isMyShop: Boolean = false
    override fun convert(helper: BaseViewHolder, item: ScorerLeaderboardDetails) {
        // With text "Runs: " and value "42", the row reads "Runs: " followed by a bold "42".
        helper.setText(R.id.tvTitleScored, Html.fromHtml(item.text + "<b>" + item.value + "</b>"))
        val imageView = helper.getView<ImageView>(com.norvirex.andhra.R.id.ivImage)
        if (Utils.isEmptyString(item.image)) {
            imageView.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            // item.image is a relative name appended to the base URL.
            Utils.setImageFromUrl(
                mContext,
                "https://media.example/android_resources/" + item.image,
                imageView,
                true,
                true,
                -1,
                false,
                null,
                "s",
                ""
            )
        }
    }
}
