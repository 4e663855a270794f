package com.norvirex.norvirex.login

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.ReferEarnStep

/**
 * One refer-and-earn step: unlocked steps show their active photo, the others the plain photo.
 * btnAction (refer now), lnrActiveView (claim) and btnContact (T-shirt) are item-child clicks.
 */
class ReferAndEarnAdapterKt(layoutResId: Int, data: MutableList<ReferEarnStep>?) :
    BaseQuickAdapter<ReferEarnStep, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: ReferEarnStep) {
        holder.setText(R.id.tvTitle, item.title ?: "")
        holder.setText(R.id.tvRemainingText, item.remainingText ?: "")
        holder.setGone(R.id.tvRemainingText, !Utils.isEmptyString(item.remainingText))
        val unlocked = item.isUnlock == 1
        val photo = if (unlocked && !Utils.isEmptyString(item.activePhoto)) item.activePhoto else item.photo
        if (!Utils.isEmptyString(photo)) {
            Utils.setImageFromUrl(mContext, photo, holder.getView<ImageView>(R.id.ivStep), true, false, -1, false, null, "", "")
        }
        // Refer now: shares the referral code (btnAction) while the step asks for more referrals.
        holder.setGone(R.id.btnAction, item.isDisplayReferNow == 1)
        holder.setText(R.id.btnAction, item.buttonText ?: "")
        // An unlocked step that is not redeemed yet can be claimed by tapping its card.
        holder.setText(R.id.tvClaim, if (item.isRedeem == 1) mContext.getString(R.string.refer_redeemed) else mContext.getString(R.string.refer_claim_now))
        holder.setGone(R.id.tvClaim, unlocked && item.isDisplayReferNow != 1)
        // The T-shirt reward is claimed by contacting support.
        holder.setGone(R.id.btnContact, unlocked && "crictshirt" == item.type)
        holder.addOnClickListener(R.id.btnAction, R.id.lnrActiveView, R.id.btnContact)
    }
}
