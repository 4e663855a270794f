/*
 * Implements Animation.AnimationListener with three empty callbacks, so an animation can be given
 * a listener that reacts to nothing.
 */
package com.norvirex.norvirex

import android.view.animation.Animation

class EmptyAnimationListener internal constructor() : Animation.AnimationListener{
    override fun onAnimationRepeat(arg0: Animation) {

    }

    override fun onAnimationEnd(arg0: Animation) {

    }

    override fun onAnimationStart(arg0: Animation) {

    }
}
