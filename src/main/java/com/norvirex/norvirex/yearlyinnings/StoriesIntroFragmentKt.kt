/*
 * Runs the intro sequence of a yearly-innings story. It loads a background Lottie animation, a
 * rings animation and the profile photo. When the background ends, it plays the rings, zooms in
 * the photo and fades in the player's name. When the name finishes, it fades in the title and
 * year. Every value comes from the hosting PlayerYearlyInningsActivityKt's yearlyInningsModel, so
 * the fragment only works when attached to that activity. The sequence starts from onViewCreated
 * because each step looks its views up through requireView.
 */
package com.norvirex.norvirex.yearlyinnings

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.FadeInTextView
import com.norvirex.android.view.TextViewListener
import com.norvirex.norvirex.R

/**
 * A simple [Fragment] subclass.
 */
class StoriesIntroFragmentKt : Fragment() {

    /**
     * Loads the animations and the photo, then wires up the two listeners that drive the sequence:
     * the background animation's end starts the name, and the name's finish starts the title.
     */
    fun startIntroAnimations() {
        // An exception from either Lottie load is caught here, and the method still goes on to
        // load the photo and attach the listeners.
        try {
            // The background is only loaded when storyBg is non-empty; the !! below depends on
            // this check.
            if (!Utils.isEmptyString((activity as PlayerYearlyInningsActivityKt).yearlyInningsModel?.storyBg))
                Utils.setLottieAnimation(
                    activity,
                    requireView().findViewById(R.id.lottieView),
                    (activity as PlayerYearlyInningsActivityKt).yearlyInningsModel?.storyBg!!
                )

            // The rings are only loaded here; they start playing from the background listener's
            // onAnimationEnd.
            Utils.setLottieAnimation(
                activity,
                requireView().findViewById(R.id.lottieViewRings),
                "https://media.example/android_resources/innings_rings.json"
            )
        } catch (e: Exception) {
        }

        // The photo is loaded before any animation ends, so the image can already be in place when
        // the zoom makes the view visible.
        if (!Utils.isEmptyString((activity as PlayerYearlyInningsActivityKt).yearlyInningsModel?.profilePhoto)) {
            Utils.setImageFromUrl(
                activity,
                (activity as PlayerYearlyInningsActivityKt).yearlyInningsModel?.profilePhoto,
                requireView().findViewById<CircleImageView>(R.id.ivUserIcon), false, false, -1, false, null, "l",
                "user_profile/"
            )
        }


        // Everything after the background animation is chained off its end. The rings, the photo
        // zoom and the name text start when lottieView finishes, or once the listeners below are
        // set if storyBg was empty and nothing plays.
        val backgroundListener = object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    // The rings wait for the background to finish, so the two Lottie animations
                    // play one after the other.
                    requireView().findViewById<LottieAnimationView>(R.id.lottieViewRings).playAnimation()
                    // Passing isVisible true makes the photo visible as soon as the zoom starts,
                    // and it stays visible afterwards.
                    animateView(
                        requireView().findViewById<CircleImageView>(R.id.ivUserIcon),
                        R.anim.activity_zoom_in_2000,
                        true
                    )
                    // Assigning text is what starts the name fading in. The template appends 's to
                    // playerName.
                    requireView().findViewById<FadeInTextView>(R.id.tvName).text =
                        "${(activity as PlayerYearlyInningsActivityKt).yearlyInningsModel?.playerName}'s"
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            }
        requireView().findViewById<LottieAnimationView>(R.id.lottieView).addAnimatorListener(backgroundListener)

        // Both text views get the same letterDuration, so the name and the title fade in at the
        // same pace.
        requireView().findViewById<FadeInTextView>(R.id.tvName).letterDuration = 100.toLong()
        requireView().findViewById<FadeInTextView>(R.id.tvInningsOf).letterDuration = 100.toLong()
        requireView().findViewById<FadeInTextView>(R.id.tvName).listener = object :
            TextViewListener {
            // Only runs after the name has finished, so the title and year follow it instead of
            // overlapping it.
            override fun onTextFinish() {
                requireView().findViewById<FadeInTextView>(R.id.tvInningsOf).text =
                    Utils.getSpanTextSingle(
                        activity, (activity as PlayerYearlyInningsActivityKt).yearlyInningsModel?.title,
                        (activity as PlayerYearlyInningsActivityKt).yearlyInningsModel?.storyYear,
                        ContextCompat.getColor(activity!!, R.color.red_link), 1f
                    )
            }

            override fun onTextStart() {
            }

        }
        if (Utils.isEmptyString((activity as PlayerYearlyInningsActivityKt).yearlyInningsModel?.storyBg))
            // The argument is null because the handler never reads it.
            backgroundListener.onAnimationEnd(null)
    }

    /**
     * Plays a view animation loaded from a resource. The view's visibility is set to the same
     * value at both start and end, so a shown view appears as soon as the animation begins and
     * stays shown after it.
     */
    fun animateView(view: View, animationId: Int, isVisible: Boolean) {
        val animation = AnimationUtils.loadAnimation(activity, animationId)
        animation.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationEnd(animation: Animation) {
                view.visibility = if (isVisible) View.VISIBLE else View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
                view.visibility = if (isVisible) View.VISIBLE else View.GONE
            }
        })
        view.startAnimation(animation)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_stories_one, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs here because the view must exist before startIntroAnimations calls requireView.
        startIntroAnimations()
    }


}
