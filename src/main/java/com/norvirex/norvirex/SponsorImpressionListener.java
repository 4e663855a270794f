/*
 * Callback receiving a SponsorPromotion when its card is viewed.
 */
package com.norvirex.norvirex;

import com.norvirex.norvirex.model.SponsorPromotion;

public interface SponsorImpressionListener {
    public void onCardView(SponsorPromotion promotionObject);
}
