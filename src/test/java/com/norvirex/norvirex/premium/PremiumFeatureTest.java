/*
 * Follows a purchase across four screens: the landing opened from the feed card's intent, the
 * offer opened from the first tournament card, the tournament picker opened by the header button,
 * and the sponsor form the picker starts. Each screen is built with Robolectric from the intent
 * captured from the screen before it. A changed extra name or target class therefore breaks the
 * next step rather than the screen that changed.
 */
package com.norvirex.norvirex.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;

import com.norvirex.norvirex.newsfeed.FeedCards;
import com.norvirex.norvirex.tournament.AddTournamentSponsorActivityKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 59: from the feed's add-ons card, a tournament add-on card of the premium landing opens its offer with the server's price, and buying starts with picking the tournament, which the sponsor form gets. */
@RunWith(DeviceRunner.class)
public class PremiumFeatureTest {

    @Test
    public void superSponsorOfferLeadsToTournamentPicking() throws Exception {
        TestApp.signIn();
        // FeedCards.tapButton yields the intent that the card's button starts, and the landing is
        // built from that intent.
        Intent open = FeedCards.tapButton("PREMIUM_FEATURE_LISTING");
        PremiumFeatureLandingActivity landing = Robolectric.buildActivity(PremiumFeatureLandingActivity.class, open).setup().get();
        TestApp.idle();
        assertEquals("For tournaments", ((TextView) landing.findViewById(R.id.tvBottomTitle)).getText().toString());

        ViewPager tournamentCards = landing.findViewById(R.id.viewPageForTournament);
        // There are two tournament add-on pages, and the first is expected to be the super-sponsor
        // offer.
        assertEquals(2, tournamentCards.getAdapter().getCount());
        Taps.tap(tournamentCards, tournamentCards.getChildAt(0));    // the card fills its page
        Intent offer = TestApp.nextStartedActivity();
        assertEquals(PremiumFeatureActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("SUPER_SPONSOR", offer.getStringExtra("PREMIUM_FEATURE_TYPE"));

        PremiumFeatureActivity feature = Robolectric.buildActivity(PremiumFeatureActivity.class, offer).setup().get();
        TestApp.idle();
        // its bar offers the language switch alone, by its word
        Toolbar bar = feature.findViewById(R.id.toolbar);
        // Fails if either the multi-language icon item or the video-help item is visible. The
        // language choice is instead a text view in the bar, labelled Hindi.
        assertFalse("items that do nothing", bar.getMenu().findItem(R.id.action_multilang).isVisible() || bar.getMenu().findItem(R.id.action_video_help).isVisible());
        assertEquals("Hindi", ((TextView) bar.findViewById(R.id.action_lang)).getText().toString());
        assertEquals(View.VISIBLE, feature.findViewById(R.id.lnrMainContent).getVisibility());
        assertEquals("Super Sponsor", ((TextView) feature.findViewById(R.id.tvMainTitle)).getText().toString());
        // The price is shown with a thousands separator, as in 4,999, together with its currency
        // prefix.
        assertEquals("Rs 4,999", ((TextView) feature.findViewById(R.id.tvPrice)).getText().toString());

        feature.findViewById(R.id.btnHeader).performClick();
        Intent pick = TestApp.nextStartedActivity();
        assertEquals(SelectTournamentForAddSponsorActivityKt.class.getName(), pick.getComponent().getClassName());

        // Add sponsor waits for a tournament to be picked (it opened the sponsor form with no tournament), then hands it on
        SelectTournamentForAddSponsorActivityKt select = Robolectric.buildActivity(SelectTournamentForAddSponsorActivityKt.class, pick).setup().get();
        TestApp.idle();
        // isShown is false while the button or any ancestor is hidden, so nothing can be handed on
        // before a tournament is picked.
        assertFalse(select.findViewById(R.id.btnAddTeam).isShown());
        RecyclerView tournaments = select.findViewById(R.id.rvList);
        // Position 1 holds the tournament whose id, 611, must reach the sponsor form.
        Taps.tap(tournaments, tournaments.getLayoutManager().findViewByPosition(1));
        TestApp.idle();
        assertTrue(select.findViewById(R.id.btnAddTeam).isShown());
        select.findViewById(R.id.btnAddTeam).performClick();
        Intent form = TestApp.nextStartedActivity();
        assertEquals(AddTournamentSponsorActivityKt.class.getName(), form.getComponent().getClassName());
        // Read through Number, so the check passes whether the extra was put as an int or as a
        // long.
        assertEquals(611, ((Number) form.getExtras().get("tournament_id")).intValue());
    }
}
