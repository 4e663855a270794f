/*
 * Binds each MatchOfficials item into one raw_story_match_officials row, filling the official's
 * name and service type and loading the profile photo through Utils.setImageFromUrl.
 */
package com.norvirex.norvirex.story

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MatchOfficials

class StoryMatchOfficialAdapterKt (val context: Context, val notifications: List<MatchOfficials>): BaseQuickAdapter<MatchOfficials, BaseViewHolder>(R.layout.raw_story_match_officials,notifications) {

    internal var viewHolder: BaseViewHolder? = null

    /**
     * Called once for each bound row; the photo loads with the adapter's mContext rather than the
     * context constructor parameter.
     */
    override fun convert(holder: BaseViewHolder, item: MatchOfficials) {
        holder.setText(R.id.tvOfficialName,item.name)
        holder.setText(R.id.tvOfficialType,item.matchServiceType)
        Utils.setImageFromUrl(mContext,item.profilePhoto, holder.getView(R.id.ivPlayerPhoto),true,true,-1,false,null,"m","services_media/")
    }
}
