/*
 * Renders each PopularShortcutModel as a Material Chip with its name in upper case, a fixed
 * background and white text. The semibold typeface is loaded from assets once in init and reused
 * for every chip, so binding a row reads no asset file.
 */
package com.norvirex.norvirex.newsfeed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PopularShortcutModel
import com.google.android.material.chip.Chip

class FeedPopularActionAdapterKt(
    layoutResId: Int,
    context: Context,
    data: List<PopularShortcutModel>
) :
    BaseQuickAdapter<PopularShortcutModel, BaseViewHolder>(layoutResId, data) {
    
    
    /**
     * Used only in init; convert takes colours through the base adapter's mContext.
     */
    val context: Context
    var typeface: Typeface? = null

    init {
        this.context = context
        // Typeface.createFromAsset throws if the named font asset cannot be found, so a wrong path
        // fails when the adapter is built.
        typeface = Typeface.createFromAsset(
            context.assets,
            context.getString(R.string.font_sourcesans_pro_semibold)
        )
    }


    override fun convert(helper: BaseViewHolder, popularShortcutModel: PopularShortcutModel) {
        val chipAction = helper.getView<Chip>(R.id.chipAction)
        // A null name leaves the chip without text. toUpperCase follows the device's default
        // locale.
        chipAction.text =  popularShortcutModel.name?.toUpperCase()
        chipAction.chipBackgroundColor= ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.win_team))
        chipAction.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        chipAction.typeface = typeface
        // The textSize setter calls TextView.setTextSize(float), which reads the value as sp, so
        // chips use 12sp.
        chipAction.textSize=12.0f
        
    }
}
