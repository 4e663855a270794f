/*
 * Binds each role in the onboarding grid by putting its title into tvRoleData. The item layout
 * comes from the constructor, and the list is the activity's shared arrayList.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ChooseYourRole

class TournamentOnboardingAdapterKt(layoutResId: Int, data: List<ChooseYourRole>, mContext: Activity) : BaseQuickAdapter<ChooseYourRole, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, data: ChooseYourRole?) {
        holder.setText(R.id.tvRoleData, data?.title)
    }
}
