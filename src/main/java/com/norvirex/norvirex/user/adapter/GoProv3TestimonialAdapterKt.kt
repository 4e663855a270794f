/*
 * Binds each testimonial by loading the author's profile photo into a circular image view. An
 * empty photo value shows the `default_player` drawable. Otherwise the value is passed to
 * `Utils.setImageFromUrl` together with the extra arguments "m" and "user_profile/".
 */
package com.norvirex.norvirex.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.model.Testimonials

class GoProv3TestimonialAdapterKt(
    layoutResId: Int,
    data: ArrayList<Testimonials>
) : BaseQuickAdapter<Testimonials, BaseViewHolder>(
    layoutResId, data
) {

    override fun convert(holder: BaseViewHolder, testimonial: Testimonials) {

        val image = holder.getView<CircleImageView>(R.id.imgPlayer)
        // The check decides between the drawable and a network load, so every bind writes one
        // image into the view.
        if (Utils.isEmptyString(testimonial.profilePhoto)) {
            image.setImageResource(R.drawable.default_player)
        } else {
            Utils.setImageFromUrl(
                mContext,
                (testimonial.profilePhoto),
                image,
                true,
                true,
                -1,
                false,
                null,
                "m",
                "user_profile/"
            )
        }
    }
}
