/*
 * Binds NotificationCategory items to raw_notification_settings rows and holds the on/off state
 * the settings screen edits. In sub-category mode each row shows a switch that mirrors the item's
 * isActive flag and writes changes back into it. Otherwise the row shows the category name, the
 * sub-category name and an image. The switch and setCheckItem mutate the same items the activity
 * later reads to build its save request.
 */
package com.norvirex.norvirex.notification

import android.view.View

import androidx.appcompat.widget.SwitchCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.NotificationCategory

class NotificationSettingsAdapter(internal val notifications: List<NotificationCategory> , isSubCategory:Boolean) :
    BaseQuickAdapter<NotificationCategory, BaseViewHolder>(R.layout.raw_notification_settings, notifications) {
    /**
     * Selects the branch in convert; the settings screen constructs the adapter with true.
     */
    internal var isSubCategory = isSubCategory
    /**
     * When false, setCheckItem ignores taps and each bound switch is disabled and not clickable.
     */
    var canChangeSwitch = true




    /**
     * Flips the flag, then notifyItemChanged makes convert rebind the row so the switch shows the
     * new state.
     */
    fun setCheckItem(pos: Int) {
        if(canChangeSwitch) {
            data[pos].isActive = !data[pos].isActive
            notifyItemChanged(pos)
        }

    }

    override fun convert(holder: BaseViewHolder, item: NotificationCategory) {
        if (isSubCategory) {
            val sc =holder.getView<View>(R.id.switchNotification) as SwitchCompat
            // In this branch the switch is shown and the icon and arrow are hidden.
            holder.setGone(R.id.switchNotification,true)
            holder.setGone(com.norvirex.andhra.R.id.ivIcon,false)
            holder.setGone(com.norvirex.andhra.R.id.ivArrow,false)
            holder.setText(R.id.tvNotificationType,item.subCategoryName)
            holder.setText(R.id.tvNotificationSubType,item.subCategoryDesc)
            sc.isEnabled =canChangeSwitch
            sc.isClickable=canChangeSwitch
            sc.isChecked =item.isActive
            // The listener writes into the item at the holder's current position, which is the
            // same isActive flag the request builders read.
            sc.setOnCheckedChangeListener{ _, isChecked ->
               data[holder.adapterPosition].isActive = isChecked
            }
        } else {
            holder.setGone(com.norvirex.andhra.R.id.ivIcon, true)
            holder.setGone(com.norvirex.andhra.R.id.ivArrow, true)
            val squaredImageView = holder.getView<View>(com.norvirex.andhra.R.id.ivIcon) as SquaredImageView
            holder.setText(R.id.tvNotificationType, item.categoryName)
            holder.setText(R.id.tvNotificationSubType, item.subCategoryName)
            // An empty photo loads an empty URL with the default_player drawable in that argument;
            // otherwise the photo URL is passed with -1 there.
            if (Utils.isEmptyString(item.photo)) {
                Utils.setImageFromUrl(
                    mContext,
                    "",
                    squaredImageView,
                    true,
                    true,
                    R.drawable.default_player,
                    false,
                    null,
                    "",
                    ""
                );
            } else {
                Utils.setImageFromUrl(
                    mContext,
                    item.photo,
                    squaredImageView,
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "",
                    ""
                );
            }
        }
    }
}
