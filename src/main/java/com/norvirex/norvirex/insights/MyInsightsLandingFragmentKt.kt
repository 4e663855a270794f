/*
 * The card tag and data travel two ways. newInstance writes them into the arguments and onto the
 * fields, and onCreate reads the arguments back, falling back to the fields. A fragment the system
 * recreates from its arguments therefore keeps its card. onViewCreated binds everything once from
 * cardData. Each click handler starts an activity with pro_from_tag set to cardType and then logs
 * a Firebase event naming the button.
 */
package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.ActivityWhatsInMarketKt
import com.norvirex.norvirex.model.MyInsightsLandingCardData
import com.norvirex.norvirex.user.ClaimTShirtActivityKt

/**
 * One card of the my-insights / pro personalised carousel. cardType is the tag passed to
 * newInstance ("MY_INSIGHTS", "CLAIM_T_SHIRT" or "PARTNER_SHOP"); the card shows the server's
 * media, description, buttons and footer, and the primary button opens the screen for that card.
 * The secondary button opens the Pro plans screen, where nothing is unlocked until a payment is
 * confirmed.
 */
class MyInsightsLandingFragmentKt : Fragment() {

    /**
     * Chooses the primary button's target and is passed on as pro_from_tag.
     */
    var cardType: String? = null
    var cardData: MyInsightsLandingCardData? = null

    companion object {
        private const val EXTRA_CARD_TYPE = "extra_card_type"
        private const val EXTRA_CARD_DATA = "extra_card_data"

        /**
         * cardData may be null; the card then shows its layout unbound with inactive buttons.
         */
        fun newInstance(cardType: String, cardData: MyInsightsLandingCardData?): MyInsightsLandingFragmentKt {
            val fragment = MyInsightsLandingFragmentKt()
            val args = Bundle()
            args.putString(EXTRA_CARD_TYPE, cardType)
            args.putParcelable(EXTRA_CARD_DATA, cardData)
            fragment.arguments = args
            fragment.cardType = cardType
            fragment.cardData = cardData
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments win over the fields, because only the arguments survive when the system
        // recreates the fragment.
        cardType = arguments?.getString(EXTRA_CARD_TYPE) ?: cardType
        cardData = arguments?.getParcelable(EXTRA_CARD_DATA) ?: cardData
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_insights_landing_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without data nothing is bound, and the buttons get no click listeners.
        val data = cardData ?: return

        // Only a non-empty value that passes isValidHex reaches Color.parseColor, which throws on
        // text it cannot parse.
        if (!Utils.isEmptyString(data.bgColor) && Utils.isValidHex(data.bgColor)) {
            view.findViewById<CardView>(R.id.cardMain).setCardBackgroundColor(Color.parseColor(data.bgColor))
        }
        val imgMedia = view.findViewById<ImageView>(R.id.imgMedia)
        if (Utils.isEmptyString(data.mediaUrl)) {
            imgMedia.visibility = View.GONE
        } else {
            Utils.setImageFromUrl(activity, data.mediaUrl, imgMedia, false, false, -1, false, null, "", "")
        }
        // Renders the description's HTML markup; a null description becomes empty text.
        view.findViewById<TextView>(R.id.tvDescription).text = Html.fromHtml(data.description ?: "")
        view.findViewById<TextView>(R.id.tvFooterNote).apply {
            text = data.footerNote
            visibility = if (Utils.isEmptyString(data.footerNote)) View.GONE else View.VISIBLE
        }

        view.findViewById<Button>(R.id.btnPrimary).apply {
            text = data.primaryButtonText
            // Empty button texts hide the button, so the server decides which actions a card
            // offers.
            visibility = if (Utils.isEmptyString(data.primaryButtonText)) View.GONE else View.VISIBLE
            setOnClickListener { onPrimaryClick() }
        }
        view.findViewById<Button>(R.id.btnSecondary).apply {
            text = data.secondaryButtonText
            visibility = if (Utils.isEmptyString(data.secondaryButtonText)) View.GONE else View.VISIBLE
            setOnClickListener { onSecondaryClick() }
        }
    }

    private fun onPrimaryClick() {
        // CLAIM_T_SHIRT and PARTNER_SHOP have their own screens. MY_INSIGHTS, any other tag and
        // null all open the player insights screen.
        val intent = when (cardType) {
            "CLAIM_T_SHIRT" -> Intent(activity, ClaimTShirtActivityKt::class.java)
            "PARTNER_SHOP" -> Intent(activity, ActivityWhatsInMarketKt::class.java)
            else -> Intent(activity, PlayerInsighsActivity::class.java).apply {
                // Opens the current user's own insights, with 0 as the id when no user is
                // available.
                putExtra("playerId", NorviRex.getApp().currentUser?.userId ?: 0)
            }
        }
        // Every target, including the insights screen, receives the card tag.
        intent.putExtra("pro_from_tag", cardType)
        startActivity(intent)
        logAction("primary")
    }

    private fun onSecondaryClick() {
        // The secondary button opens the Pro plans screen whatever the card type.
        val intent = Intent(activity, GoProActivityKt::class.java)
        intent.putExtra("pro_from_tag", cardType)
        startActivity(intent)
        logAction("secondary")
    }

    private fun logAction(button: String) {
        try {
            // The event records the card type and which of the two buttons was pressed. A logging
            // failure is printed after the activity has already been started.
            FirebaseHelper.getInstance(activity).logEvent("my_insights_landing_card", "cardType", cardType, "button", button)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
