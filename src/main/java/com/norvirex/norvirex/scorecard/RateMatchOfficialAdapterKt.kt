/*
 * Lists match officials for rating; each row has an optional header, a name, a photo, a star
 * rating and a comment box. Listeners are attached once per view holder and write each edit into
 * the data item at the holder's current adapter position, so the list data collects the user's
 * ratings and comments. convert only pushes an item's stored values into the recycled views.
 * Because the listeners stay attached, the values convert sets also pass back through them.
 */
package com.norvirex.norvirex.scorecard

import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar

import androidx.appcompat.widget.AppCompatRatingBar

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.model.MatchServicesData

class RateMatchOfficialAdapterKt(layoutResId: Int, data: List<MatchServicesData>?) :
    BaseQuickAdapter<MatchServicesData, BaseViewHolder>(layoutResId, data) {
    /**
     * Attaching listeners here, when the holder is created, keeps a rebind from adding another
     * listener to the same views.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder = super.onCreateDefViewHolder(parent, viewType)

        val ratingBar: AppCompatRatingBar = holder.getView(R.id.ratingBar)
        val comment: EditText = holder.getView(R.id.edtComment)

        ratingBar.onRatingBarChangeListener =
            RatingBar.OnRatingBarChangeListener { bar: RatingBar, rating: Float, fromUser: Boolean ->
                // A rating below one star is not allowed from the user; a bound zero stays unrated
                if (fromUser && bar.rating < 1f) {
                    bar.rating = 1f
                }
                // The current adapter position is used, so a recycled holder writes to whichever
                // item it now shows. For example, a drag to 0.5 is raised to 1, and 1.0 is stored.
                data[holder.adapterPosition].rating = bar.rating
            }

        comment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // setText in convert also fires this, which stores the item's own comment back
                // into it.
                data[holder.adapterPosition].comment = comment.text.toString()
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        return holder
    }

    override fun convert(holder: BaseViewHolder, data: MatchServicesData) {
        // The header view stays visible only for items whose headerTitle is non-empty.
        holder.setGone(R.id.tvHeaderTitle, !data.headerTitle.isNullOrEmpty())
        holder.setText(R.id.tvHeaderTitle, data.headerTitle)
        holder.setText(R.id.tvName, data.name)
        holder.setText(R.id.edtComment, data.comment)
        val image: ImageView = holder.getView(R.id.ivImage)
        // An empty photo value shows the placeholder drawable; otherwise the image is loaded from
        // the stored URL.
        if (Utils.isEmptyString(data.profilePhoto)) {
            image.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player)
        } else {
            Utils.setImageFromUrl(
                mContext,
                data.profilePhoto,
                image,
                true,
                true,
                -1,
                false,
                null,
                "m",
                "services_media/"
            )
        }
        val ratingBar: AppCompatRatingBar = holder.getView(R.id.ratingBar)
        // Setting the rating triggers the listener above, which stores it back unchanged; a null
        // rating throws here.
        ratingBar.rating = data.rating!!
    }
}
