/*
 * Supplies the pages of a ViewPager from a list of ProChildABTesting items. instantiateItem
 * inflates a new page view for each position, fills it according to the item's itemType, adds it
 * to the container and returns the view itself as the page key. isViewFromObject matches pages by
 * identity, and destroyItem removes that same view. getPageWidth makes type 1 pages narrower than
 * the rest.
 */
package com.norvirex.norvirex.premium

import android.content.Context
import android.text.Html
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.PagerAdapter
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ProChildABTesting

class LiveStreamWhatYouGetAdapterKt(
    var liveHelpVideo: List<ProChildABTesting>?,
    var context: Context,
    var isYoutube: Boolean
) :
    PagerAdapter() {
    override fun getCount(): Int {
        // The list must be non-null when the pager asks for the count, or this throws.
        return liveHelpVideo!!.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun getPageWidth(position: Int): Float {
        // Widths are fractions of the pager width: type 1 takes 0.65, and every other type or a
        // null item takes 0.90.
        return if (liveHelpVideo?.get(position)?.itemType == 1) {
            0.65f

        } else
            0.90f
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view: View = LayoutInflater.from(context).inflate(
            R.layout.raw_live_stream_get_section_item_media,
            container, false
        )
        val tvTitle = view.findViewById<View>(com.norvirex.andhra.R.id.tvTitle) as TextView
        val tvTitleTwo = view.findViewById<View>(R.id.tvTitleTwo) as TextView
        val tvDescription = view.findViewById<View>(com.norvirex.andhra.R.id.tvDescription) as TextView
        val imgMedia = view.findViewById<View>(com.norvirex.andhra.R.id.imgMedia) as ImageView
        val cardMedia = view.findViewById<View>(R.id.cardMedia) as CardView
        val tvFooterNote = view.findViewById<View>(com.norvirex.andhra.R.id.tvFooterNote) as TextView

        val data = liveHelpVideo?.get(position)

        var lp = view.layoutParams
        val displaymetrics: DisplayMetrics? = context.resources.displayMetrics
        // Page width is half the screen width in pixels, so 1080 px gives 540. It falls back to 0
        // if no display metrics are returned.
        lp.width = displaymetrics?.widthPixels?.times(50)?.div(100) ?: 0
        when (data?.itemType) {

            1 -> {
                tvTitleTwo.text = Html.fromHtml(data.title)
                // Type 1 is a text-only page. INVISIBLE rather than GONE keeps the media card's
                // space in the layout.
                cardMedia.visibility = View.INVISIBLE
                tvTitleTwo.visibility = View.VISIBLE
            }
            2 -> {
                cardMedia.visibility = View.VISIBLE
                tvTitleTwo.visibility = View.GONE
                tvTitle.text = Html.fromHtml(data.title)
                tvDescription.text = Html.fromHtml(data.description)
                if (data.media != null) {
                    Utils.setImageFromUrl(context, data.media, imgMedia, false, false, -1, false, null, "", "")
                } else
                    imgMedia.setImageResource(R.drawable.ic_placeholder_player)

                // The footer is hidden when its text is null or empty, so the page shows no blank
                // footer.
                if (data.footerNote.isNullOrEmpty()) {
                    tvFooterNote.visibility = View.GONE
                } else {
                    tvFooterNote.visibility = View.VISIBLE
                    tvFooterNote.text = Html.fromHtml(data.footerNote)
                }
            }

        }

        container.addView(view)
        return view
    }

}
