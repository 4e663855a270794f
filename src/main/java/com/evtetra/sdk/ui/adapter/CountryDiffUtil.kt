/*
 * Compares two country lists for DiffUtil: rows with the same countryCode count as the same row,
 * and equal objects count as unchanged.
 */
package com.evtetra.sdk.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.evtetra.sdk.ui.uimodel.CountryUiModel

internal class CountryDiffUtil(
    private val oldList: List<CountryUiModel>,
    private val newList: List<CountryUiModel>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size
    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        newList[newItemPosition].countryCode == oldList[oldItemPosition].countryCode

    /**
     * Only asked for rows already matched by countryCode; a false result makes the row rebind.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        newList[newItemPosition] == oldList[oldItemPosition]
}
