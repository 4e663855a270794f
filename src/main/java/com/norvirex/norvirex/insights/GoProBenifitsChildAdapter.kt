/*
 * Builds one promotional card page per item in liveHelpVideo for a ViewPager. Each page is filled
 * from its item's media, title, description, footer and button texts. instantiateItem adds the
 * inflated layout to the container and returns that same view as the page key, so isViewFromObject
 * compares by identity and destroyItem removes it. Clicks are passed to the hosting
 * GoProABTestingActivityKtV1 only when context is that activity; with any other context the
 * buttons do nothing.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ProChildABTesting

class GoProBenifitsChildAdapter(
    var liveHelpVideo: List<ProChildABTesting>?,
    var context: Context
) : PagerAdapter() {


    /**
     * Throws if liveHelpVideo is null, so the list must be set before the pager asks for pages.
     */
    override fun getCount(): Int = liveHelpVideo!!.size

    /**
     * A page matches only the exact view that instantiateItem returned for it.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean =  view == `object`

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) = container.removeView(`object` as View?)!!

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val inflater = LayoutInflater.from(context)
        // It is inflated unattached so that it can be added to the container once, at the end of
        // setup.
        val layout = inflater.inflate(
            R.layout.raw_go_pro_benefits_ab_testing,
            container, false
        )

        val tvCricInsightsTitle = layout.findViewById<View>(R.id.tvCricInsightsTitle) as TextView
        val tvCricInsightsDescription = layout.findViewById<View>(R.id.tvCricInsightsDescription) as TextView
        val tvCricInsightsFooter = layout.findViewById<View>(R.id.tvCricInsightsFooter) as TextView
        val imgMain = layout.findViewById<View>(R.id.imgMain) as ImageView
        val btnBecomePro = layout.findViewById<View>(R.id.btnBecomePro) as Button
        val tvLearnMore = layout.findViewById<View>(R.id.tvLearnMore) as TextView
        val animationView = layout.findViewById<View>(R.id.animationView) as LottieAnimationView
        val mLivehelp = (liveHelpVideo!![position])

        if (!Utils.isEmptyString(mLivehelp.media)) {
            Utils.setImageFromUrl(context , mLivehelp.media, imgMain, true, true, -1, false,null,"","")
        }
        // The title is parsed as HTML, so inline markup is styled, while the description and
        // footer are shown as plain text.
        tvCricInsightsTitle.text = Html.fromHtml(mLivehelp.title)
        tvCricInsightsDescription.text = mLivehelp.description
        // An empty footer is hidden so it takes up no space.
        if (Utils.isEmptyString(mLivehelp.footerNote)) {
            tvCricInsightsFooter.visibility = View.GONE
        } else {
            tvCricInsightsFooter.visibility = View.VISIBLE
            tvCricInsightsFooter.text = mLivehelp.footerNote
        }
        // Secondary text wins over offer text. For example, "Learn more" with "View offer" shows
        // "Learn more". An empty secondary text falls back to the offer text, and the link is
        // hidden when both are empty.
        if (Utils.isEmptyString(mLivehelp.secondaryButtonText)) {
            tvLearnMore.visibility = View.GONE
            if (Utils.isEmptyString(mLivehelp.viewOfferButtonText)) {
                tvLearnMore.visibility = View.GONE
            } else {
                tvLearnMore.visibility = View.VISIBLE
                tvLearnMore.text = mLivehelp.viewOfferButtonText
            }
        } else {
            tvLearnMore.visibility = View.VISIBLE
            tvLearnMore.text = mLivehelp.secondaryButtonText
        }

        btnBecomePro.text = mLivehelp.primaryButtonText
        // A failed animation load is swallowed so the card still shows.
        try {
            Utils.setLottieAnimation(context, animationView, "https://media.cdn.example/android_resources/swipe_hand_right_to_left.json")
        }catch (ex:Exception){}
        btnBecomePro.setOnClickListener {
            if (context is GoProABTestingActivityKtV1) {
                (context as GoProABTestingActivityKtV1).becomePro()
                try {
                    // cardName comes from cardType by pager position, not from the item. Position
                    // 2 logs "Live Streaming"; a position past 5 throws, is caught here and logs
                    // nothing.
                    FirebaseHelper.getInstance(context).logEvent(
                        "ch_pro_red_landing_become_pro",
                        "cardName",cardType[position]
                    )
                }catch (ex:Exception){ex.printStackTrace()}
            }
        }

        tvLearnMore.setOnClickListener {
            // Only "THIRD_PARTY_OFFER" opens limited offers; any other card type goes to learn
            // more.
            if (mLivehelp.cardType.equals("THIRD_PARTY_OFFER")) {
                if (context is GoProABTestingActivityKtV1) {
                    (context as GoProABTestingActivityKtV1).callLimitedOffers()
                }
            } else {
                if (context is GoProABTestingActivityKtV1) {
                    (context as GoProABTestingActivityKtV1).callLearnMore()
                }
            }
        }

        // The pager expects the page to be attached here before the key is returned.
        container.addView(layout)
        return layout
    }

    /**
     * Six analytics labels, used only by the become-pro click and indexed by page position.
     */
    var cardType = arrayOf(
        "Insights",
        "T-Shirt",
        "Live Streaming",
        "Partner Benefits",
        "Exclusive Offers",
        "Ad-Free"
    )
}
