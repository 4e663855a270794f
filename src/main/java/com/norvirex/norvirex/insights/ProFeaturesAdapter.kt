/*
 * Binds feature cards whose title, description and footer come as HTML, plus either one image or a
 * swipeable media pager. Blank description or footer text hides that view, and the isStaticChart
 * flag recolours the title and the card. Each bind chooses between the single image and the pager
 * from mediaList, and sets the views of the other choice too, so a recycled card does not show
 * both.
 */
package com.norvirex.norvirex.insights

import android.text.Html
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.CircleIndicator
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.BenefitsOfProOtherCard
import com.norvirex.norvirex.scorecard.StreamHelpVideoAdapter

class ProFeaturesAdapter(layoutResId: Int, benefitsOfProOtherCards: MutableList<BenefitsOfProOtherCard>?, val isStaticChart:Boolean) : BaseQuickAdapter<BenefitsOfProOtherCard, BaseViewHolder>(layoutResId, benefitsOfProOtherCards) {

    override fun convert(holder: BaseViewHolder, benefitsOfProOtherCard: BenefitsOfProOtherCard) {

        // Html.fromHtml turns the tags in these texts into styled spans for the TextViews.
        holder.setText(R.id.tvCricInsightsTitle, Html.fromHtml(benefitsOfProOtherCard.title))
        holder.setText(R.id.tvCardNumber, benefitsOfProOtherCard.cornerText)
        holder.setText(R.id.tvCricInsightsDescription, Html.fromHtml(benefitsOfProOtherCard.description))

        holder.setGone(R.id.tvCricInsightsDescription, !benefitsOfProOtherCard.description.isNullOrBlank())
        holder.setText(R.id.tvCricInsightsFooter, Html.fromHtml(benefitsOfProOtherCard.footerText))
        holder.setGone(R.id.tvCricInsightsFooter, !benefitsOfProOtherCard.footerText.isNullOrBlank())
        if (isStaticChart){
            holder.setTextColor(R.id.tvCricInsightsTitle, ContextCompat.getColor(mContext, R.color.dark_bold_text))
            holder.getView<CardView>(R.id.cardCricInsights).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.yellow_text))
        }
        // Without a media list, the pager and dots are hidden. The single image shows only when
        // mediaUrl is not blank and is otherwise hidden as well.
        if (benefitsOfProOtherCard.mediaList.isNullOrEmpty()){
            holder.setGone(R.id.viewPager, false)
            holder.setGone(R.id.imgMain, true)
            holder.setGone(R.id.pagerIndicator, false)

            if (benefitsOfProOtherCard.mediaUrl.isNullOrBlank()){
                holder.setGone(R.id.imgMain,false)
            }else{
                Utils.setImageFromUrl(mContext, benefitsOfProOtherCard.mediaUrl, holder.getView<ImageView>(R.id.imgMain), true, false, -1, false, null, "", "")
            }
        }else{
            val viewPager = holder.getView<ViewPager>(R.id.viewPager)
            val indicator = holder.getView<CircleIndicator>(R.id.pagerIndicator)
            holder.setGone(R.id.viewPager, true)
            holder.setGone(R.id.imgMain, false)
            // A new StreamHelpVideoAdapter is built on each bind, so the pager pages this card's
            // list rather than one left over from a recycled card.
            viewPager.adapter = StreamHelpVideoAdapter(benefitsOfProOtherCard.mediaList, mContext,false)
            // The offscreen limit equals the list size, which keeps every page alive; three items
            // give a limit of 3.
            viewPager.offscreenPageLimit = benefitsOfProOtherCard.mediaList?.size?:1
            viewPager.clipToPadding = false
            indicator.setViewPager(viewPager)
            // The dots appear only for two or more items. They are hidden by default in the
            // no-media branch, and this branch sets them on every bind, so a recycled holder
            // does not keep them showing.
            if ((benefitsOfProOtherCard.mediaList?.size?:0) >1){
                holder.setGone(R.id.pagerIndicator, true)
            }else{
                holder.setGone(R.id.pagerIndicator, false)
            }
        }

    }
}
