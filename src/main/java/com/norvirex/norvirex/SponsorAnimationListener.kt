/*
 * When an animation ends, this restarts the stored animation on the image view and loads the
 * sponsor model's logo into that view. Start and repeat do nothing.
 */
package com.norvirex.norvirex

import android.view.animation.Animation
import android.widget.ImageView
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.SponsorModel

class SponsorAnimationListener internal constructor(val view:ImageView?, val animation:Animation, val activity:VideoYouTubePlayerActivity, val model:SponsorModel):Animation.AnimationListener{
    override fun onAnimationRepeat(arg0: Animation) {

    }

    override fun onAnimationEnd(arg0: Animation) {

        try {
            view!!.startAnimation(animation)
            Utils.setImageFromUrl(activity, model.logo, view, false, false, -1, false, null, "", "")
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    override fun onAnimationStart(arg0: Animation) {

    }
}
