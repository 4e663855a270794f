/*
 * Fills the closing carousel card from the host activity's card data and wires up its two buttons.
 * The data is read once, in onViewCreated. If the host is not GoProPersonalizedActivityKt or has
 * no card data, the main text is blank, and the optional views and buttons hide whenever their
 * text is empty. startBallAnimation is separate, is called from outside the fragment, and does
 * nothing until the view exists.
 */
package com.norvirex.norvirex.insights

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R

/**
 * Last card of the pro personalised carousel: the closing text, optional promo code, the two
 * buttons and footer from proPersonalizedCardData of the host GoProPersonalizedActivityKt. The
 * primary button opens the Pro plans screen (a plan is only active after a confirmed payment);
 * the secondary one closes the carousel.
 */
class GoProPersonalizedFragmentKt : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_go_pro_personalized, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cardData = (activity as? GoProPersonalizedActivityKt)?.getProPersonalizedModel?.proPersonalizedCardData

        view.findViewById<TextView>(R.id.tvLastCardText).text = Html.fromHtml(cardData?.lastCardText ?: "")
        view.findViewById<TextView>(R.id.tvPromoCode).apply {
            text = cardData?.promoCode
            // Shown only when the flag is exactly 1 and a code is present; flag 1 with an empty
            // code still hides it.
            visibility = if (cardData?.isPromoCode == 1 && !Utils.isEmptyString(cardData?.promoCode)) View.VISIBLE else View.GONE
        }
        view.findViewById<TextView>(R.id.tvFooterNote).apply {
            text = cardData?.lastCardFooterText
            visibility = if (Utils.isEmptyString(cardData?.lastCardFooterText)) View.GONE else View.VISIBLE
        }
        view.findViewById<Button>(R.id.btnPrimary).apply {
            text = cardData?.lastCardButtonPrimary
            // A button without a label is hidden, so a card can offer one button or none.
            visibility = if (Utils.isEmptyString(cardData?.lastCardButtonPrimary)) View.GONE else View.VISIBLE
            setOnClickListener {
                val intent = Intent(activity, GoProActivityKt::class.java)
                // Tags the plans screen with where it was opened from.
                intent.putExtra("pro_from_tag", "PRO_PERSONALIZED")
                startActivity(intent)
                logAction("primary")
            }
        }
        view.findViewById<Button>(R.id.btnSecondary).apply {
            text = cardData?.lastCardButtonSecondary
            visibility = if (Utils.isEmptyString(cardData?.lastCardButtonSecondary)) View.GONE else View.VISIBLE
            setOnClickListener {
                // Logged before finishing the host, since logAction reads activity.
                logAction("secondary")
                activity?.finish()
            }
        }
    }

    /**
     * Drops the ball onto the card with a bounce and a spin; runs each time the card is shown.
     */
    fun startBallAnimation() {
        val ball = view?.findViewById<ImageView>(R.id.ivBall) ?: return
        // The ball starts three of its own heights above its resting place: a 40 px ball falls
        // from -120 to 0. Before layout its height is 0, so only the spin is visible.
        val drop = ObjectAnimator.ofFloat(ball, View.TRANSLATION_Y, -ball.height.toFloat() * 3, 0f)
        drop.interpolator = BounceInterpolator()
        val spin = ObjectAnimator.ofFloat(ball, View.ROTATION, 0f, 360f)
        val set = AnimatorSet()
        set.playTogether(drop, spin)
        // The duration applies to both animators, so the drop and the spin end together.
        set.duration = 1200
        set.start()
    }

    private fun logAction(button: String) {
        // Analytics failures are printed and swallowed, so a tap still opens the plans or closes
        // the carousel.
        try {
            FirebaseHelper.getInstance(activity).logEvent("pro_personalized_last_card", "button", button)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
