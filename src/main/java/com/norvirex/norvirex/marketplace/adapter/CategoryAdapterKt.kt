/*
 * Lists categories, each with a chip cloud of its subcategories. Chip events set the isSelected
 * flags on the subcategory and category and forward them to ChipSelectListener. Selecting is held
 * to one category at a time: selectedChipCategory keeps the categoryMasterId where chips were last
 * chosen, and choosing a chip in a different category clears the selections in all other rows.
 * maximumSelection becomes each chip cloud's limit, and going past it is reported through
 * chipMaximumLimitExceed.
 */
package com.norvirex.norvirex.marketplace.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.chipcloud.ChipCloud
import com.norvirex.android.chipcloud.ChipListener
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.marketplace.model.CategoryData
import com.norvirex.norvirex.marketplace.model.SubCategoryData
import com.norvirex.norvirex.model.Round

class CategoryAdapterKt(
    internal var listener: ChipSelectListener?,
    layoutResId: Int, data: MutableList<CategoryData>,
    internal var maximumSelection: Int
) : BaseQuickAdapter<CategoryData, BaseViewHolder>(layoutResId, data) {



    /**
     * -1 means no category has had a chip selected yet.
     */
    var selectedChipCategory: Int = -1
    internal var selectedRounds: ArrayList<Round> = arrayListOf()

    /**
     * Rows whose id differs or is null lose their category and subcategory flags, while the
     * matching row keeps its own. Every row is notified so its chips redraw. Each row's
     * subCategoryData must be non-null.
     */
    fun deselectOtherCategories(categoryMasterId: Int) {

        for (i in 0 until data.size) {
            if (data[i].categoryMasterId == null || data[i].categoryMasterId!! != categoryMasterId) {
                data[i].isSelected = false
                for (j in 0 until data[i].subCategoryData!!.size) {
                    data[i].subCategoryData!![j].isSelected = false
                }
            }
            notifyItemChanged(i)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val helper = super.onCreateDefViewHolder(parent, viewType)
        val chipCloud = helper.getView<ChipCloud>(R.id.chipCloud)

        chipCloud.setChipSelectionLimit(maximumSelection)
        chipCloud.setChipListener(object : ChipListener {
            override fun chipSelected(index: Int) {

                val subCatgory = data[helper.adapterPosition].subCategoryData!![index]
                subCatgory!!.isSelected = true
                data[helper.adapterPosition].isSelected = true
                val catMasterId = data[helper.adapterPosition].categoryMasterId
                // Starting at -1, a chip in category 5 sets the value to 5 and clears nothing. A
                // later chip in category 7 sets it to 7 and clears every category except 7.
                if (selectedChipCategory == -1 || (catMasterId != null && selectedChipCategory == catMasterId)) {
                    selectedChipCategory = catMasterId ?: -1
                } else {
                    selectedChipCategory = catMasterId!!
                    deselectOtherCategories(catMasterId!!)
                }
                listener?.onChipSelect(subCatgory)
            }

            // Deselecting clears only the subcategory. The category flag and selectedChipCategory
            // keep their values.
            override fun chipDeselected(index: Int) {
                val subCatgory = data[helper.adapterPosition].subCategoryData!![index]
                subCatgory!!.isSelected = false
                listener?.onChipDeselected(subCatgory)
            }

            override fun chipMaximumLimitExceed() {
                listener?.chipMaximumLimitExceed()
            }

        })
        return helper
    }

    override fun convert(
        holder: BaseViewHolder,
        categoryData: CategoryData?
    ) {
        holder.setText(com.norvirex.norvirex.R.id.tvCategoryName, categoryData!!.categoryName)
        // The chips are rebuilt from the subcategory list on every bind, so they reflect the
        // current isSelected flags.
        holder.getView<ChipCloud>(R.id.chipCloud)
            .addCategoryChips(categoryData.subCategoryData as ArrayList<SubCategoryData>?)
        val photoUrl = categoryData.categoryPhoto
        if (!photoUrl.isNullOrEmpty()) {
            Utils.setImageFromUrl(mContext, photoUrl, holder.getView<View>(R.id.ivIcon) as ImageView, true, true, -1, false, null,"","")
        }
        // The divider shows only at position 1 and only when more than one selection is allowed.
        // With maximumSelection 3 the row at position 1 shows it, and with 1 it is hidden in every
        // row.
        holder.setGone(R.id.lnrDivider, !(maximumSelection == 1) && holder.adapterPosition == 1)
    }

    interface ChipSelectListener {
        fun onChipSelect(subCategory: SubCategoryData?)
        fun onChipDeselected(subCategory: SubCategoryData?)
        fun chipMaximumLimitExceed()
    }
}
