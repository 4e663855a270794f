/*
 * Covers the cricket services screens: the umpires page and its dial action, rating a match's
 * umpire from the scoreboard, the rating adapter with reused rows, a provider's Reviews collapsing
 * the app bar, the academies page when empty and after Reset filter and a city filter, and a
 * shop's Reviews without a per-star breakdown. Several tests start at EcosystemListingActivityKt
 * with no extras, whose BookingFragmentHome shows a grid of service types; a tapped type starts
 * the same activity again with that type, and its home fragment hosts the type's page in a child
 * container. The local layout helper sizes a RecyclerView to 1080 by 1920 so its visible rows get
 * view holders.
 */
package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.filter.FilterActivity;
import com.norvirex.norvirex.model.MatchServicesData;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.scorecard.RateMatchOfficialAdapterKt;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.AppScreen;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 45: the umpires page of the cricket services lists the served umpires; contacting one logs the contact and dials the umpire's number; a match's umpire is rated. */
@RunWith(DeviceRunner.class)
public class ContactUmpireTest {

    @Test
    public void umpireIsListedAndCalled() throws Exception {
        TestApp.signIn();
        // the cricket services landing: BookingFragmentHome's grid of service types; Umpires opens their list
        EcosystemListingActivityKt landing = Robolectric.buildActivity(EcosystemListingActivityKt.class).setup().get();
        TestApp.idle();
        RecyclerView types = ((BookingFragmentHome) landing.getSupportFragmentManager().findFragmentById(R.id.container)).recycleTop;
        layout(types);
        // Position 1 of the types grid starts the listing with ecosystemType UMPIRE.
        Taps.tap(types, types.findViewHolderForAdapterPosition(1).itemView);
        Intent open = TestApp.nextStartedActivity();
        assertEquals("UMPIRE", open.getStringExtra("ecosystemType"));
        EcosystemListingActivityKt services = Robolectric.buildActivity(EcosystemListingActivityKt.class, open).setup().get();
        // Idled twice so that work queued during the first pass, such as the umpires page's load,
        // also runs.
        TestApp.idle();
        TestApp.idle();

        BookingFragmentHome home = (BookingFragmentHome) services.getSupportFragmentManager().findFragmentById(R.id.container);
        // The umpires page sits in the home fragment's child manager under the same container id
        // the home fragment uses in the activity, so the lookup goes through
        // getChildFragmentManager.
        BookUmpireFragment umpires = (BookUmpireFragment) home.getChildFragmentManager().findFragmentById(R.id.container);
        RecyclerView list = umpires.getView().findViewById(R.id.rvMatches);
        // One umpire is served.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        layout(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Anil Umpire", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());

        // Contact first shows a confirm dialog; its positive button starts the dial intent.
        Taps.tap(list, row.findViewById(R.id.btn_contact));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the call was not confirmed first", confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent dial = TestApp.nextStartedActivity();
        // ACTION_DIAL opens the dialler with the number filled in rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000005", dial.getDataString());
    }

    /** An umpire of a past match gets 4 stars: the summary's "Rate match officials" leads to the officials, a finger on the 4th star. */
    @Test
    public void matchUmpireIsGivenFourStars() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        // Binding to the MQTT service is declared impossible so bindService returns false under
        // Robolectric and the scoreboard runs without the service.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class));
        // 7002 is the served past match whose officials can be rated.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class).putExtra("match_id", 7002);
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class, open).setup().get();
        TestApp.idle();
        // Rate opens the officials on the scoreboard's first pager page.
        board.findViewById(R.id.btnRate).performClick();
        RecyclerView officials = board.pagerAdapter.getFragment(0).getView().findViewById(R.id.rvMatchOfficials);
        Taps.tap(officials, officials.getChildAt(0).findViewById(R.id.tvRate));
        TestApp.idle();
        Dialog review = ShadowDialog.getLatestDialog();
        assertEquals("Anil Umpire", ((TextView) review.findViewById(R.id.tvOfficialName)).getText().toString());
        // Sets four stars on the review dialog's rating bar.
        AppScreen.stars(review.findViewById(R.id.ratingBar), 4);
        review.findViewById(R.id.btnOk).performClick();
        TestApp.idle();

        // The recorded giveRate argument is turned into a Gson JSON tree, so the fields are
        // checked under the names the request is serialised with.
        JsonObject sent = new Gson().toJsonTree(api.last("giveRate")[2]).getAsJsonObject();
        assertEquals(4f, sent.get("rating").getAsFloat(), 0f);
        assertEquals("UMPIRE", sent.get("ecosystemType").getAsString());
        // 501 is the served umpire's id, sent as ecosystemId.
        assertEquals(501, sent.get("ecosystemId").getAsInt());
        assertEquals(7002, sent.get("matchId").getAsInt());
    }

    /** Rating a match's officials down a long list: a row put back to use for an official not rated keeps him at no stars, so he is not sent with the rated ones (the reused row raised him to one star). */
    @Test
    public void aReusedRowLeavesAnUnratedOfficialUnrated() throws Exception {
        // A plain AppCompatActivity hosts the adapter alone, with no sign-in or server.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<MatchServicesData> officials = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            MatchServicesData official = new MatchServicesData();
            official.setName("Umpire " + i);
            official.setRating(i < 4 ? 3f : 0f);     // the first four rated
            officials.add(official);
        }
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // The ratings are read back from this same list afterwards, so any change the adapter
        // makes to a model while binding a reused row shows up there.
        list.setAdapter(new RateMatchOfficialAdapterKt(R.layout.raw_rate_match_official, officials));
        host.setContentView(list);
        // A 300-pixel-high list shows only a few rows; 16 passes of measure, layout and a
        // 100-pixel scroll go past all 8 rows, so rows that held rated officials are bound again
        // for unrated ones.
        for (int i = 0; i < 16; i++) {     // the finger goes down the list
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 300);
            list.scrollBy(0, 100);
        }
        // The last attached child is position 7, so the scroll did reach the end of the list.
        assertEquals(7, list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1)));
        for (int i = 0; i < 8; i++) {
            // Each official keeps exactly its starting rating: 3 for the first four, 0 for the
            // rest.
            assertEquals("Umpire " + i, i < 4 ? 3f : 0f, officials.get(i).getRating(), 0f);
        }
    }

    /** A service provider's Reviews collapse the page's header, so the reviews get the screen and the toolbar names the provider. */
    @Test
    public void reviewsCollapseTheProvidersHeader() throws Exception {
        TestApp.signIn();
        EcosystemListingActivityKt landing = Robolectric.buildActivity(EcosystemListingActivityKt.class).setup().get();
        TestApp.idle();
        RecyclerView types = ((BookingFragmentHome) landing.getSupportFragmentManager().findFragmentById(R.id.container)).recycleTop;
        layout(types);
        Taps.tap(types, types.findViewHolderForAdapterPosition(4).itemView);     // Physios
        EcosystemListingActivityKt services = Robolectric.buildActivity(EcosystemListingActivityKt.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        BookingFragmentHome home = (BookingFragmentHome) services.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView list = ((OtherServiceProviderFragment) home.getChildFragmentManager().findFragmentById(R.id.container)).recyclerView;
        // The first provider row opens its details screen.
        Taps.tap(list, list.getChildAt(0));
        OtherServiceProviderDetailsActivityKt provider = Robolectric.buildActivity(OtherServiceProviderDetailsActivityKt.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();

        ((TabLayout) provider.findViewById(R.id.tabLayout)).getTabAt(1).select();     // Reviews
        TestApp.idle();
        AppBarLayout bar = provider.findViewById(R.id.appBarLayout);
        // Both checks are needed: a bar with a zero scroll range sits at top 0, which would pass
        // the second check on its own.
        assertTrue("the header did not collapse", bar.getTotalScrollRange() > 0 && bar.getTop() == -bar.getTotalScrollRange());
        assertEquals("Kiran Physio Care", ((TextView) provider.findViewById(R.id.tvToolBarTitle)).getText().toString());
    }

    /** The academies page of the services with no academy served says that nothing is listed, rather than staying blank. */
    @Test
    public void emptyAcademiesPageSaysNothingIsListed() throws Exception {
        TestApp.signIn();
        // pos 0 opens the services screen on its academies tab.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BookingActivity.class).putExtra("pos", 0);
        BookingActivity booking = Robolectric.buildActivity(BookingActivity.class, open).setup().get();
        TestApp.idle();
        View page = booking.coachFragment.getView();
        // viewEmpty is shown when no academy is served.
        assertTrue("the empty academies page shows no message", page.findViewById(R.id.viewEmpty).isShown());
        // The empty message is the error_book_ground string resource.
        assertEquals(booking.getString(R.string.error_book_ground), ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
    }

    /** Reset filter after a city with no academy: every city's academies replace the empty page, and the list goes on to their next page at its end. */
    @Test
    public void resetFilterReloadsTheAcademiesAsANewList() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BookingActivity.class).putExtra("pos", 0);
        BookingActivity booking = Robolectric.buildActivity(BookingActivity.class, open).setup().get();
        TestApp.idle();
        View page = booking.coachFragment.getView();
        RecyclerView list = page.findViewById(R.id.rvMatches);
        page.findViewById(R.id.btnAction).performClick();     // Reset filter: the player's city has no academy
        TestApp.idle();
        layout(list);     // the list's end shows: the second and last page follows
        TestApp.idle();
        // 4 rows once the second page is appended to the first.
        assertEquals(4, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());

        // the filter picks Nellore, where no academy is listed
        booking.onFilterActivity();
        Intent filterIntent = TestApp.nextStartedActivity();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, filterIntent).setup().get();
        TestApp.idle();
        RecyclerView cities = filter.pagerAdapter.getFragment(0).requireView().findViewById(R.id.recycle_filter);
        layout(cities);
        // The first city in the filter list is the one sent as 9 below.
        Taps.tap(cities, cities.findViewHolderForAdapterPosition(0).itemView);
        filter.findViewById(R.id.btnApplyFilter).performClick();
        // Activities built separately by Robolectric do not pass results to each other, so the
        // filter's result intent is handed to the booking screen by hand.
        shadowOf(booking).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        TestApp.idle();
        // The city id is the third entry of the last getCoachingCenterList call.
        assertEquals("9", api.last("getCoachingCenterList")[2]);
        assertTrue("the empty Nellore page offers no reset", page.findViewById(R.id.btnAction).isShown());

        page.findViewById(R.id.btnAction).performClick();     // Reset filter
        TestApp.idle();
        // -1 asks for every city's academies after Reset filter.
        assertEquals("-1", api.last("getCoachingCenterList")[2]);
        // A new list: the first page's two academies replace the empty page instead of being
        // appended to earlier rows.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        // Counts the recorded calls so far; a getCoachingCenterList at or after this index must
        // come from the next layout pass.
        int asked = api.methods.size();
        layout(list);
        TestApp.idle();
        assertTrue("the next page was not asked for", api.methods.lastIndexOf("getCoachingCenterList") >= asked);
        // The second page was appended, giving 4 rows.
        assertEquals(4, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    /** A shop's Reviews, where the server's rating summary carries no per-star breakdown, still show the shop's rating and its reviews. */
    @Test
    public void shopReviewsShowWithoutRatingBreakdown() throws Exception {
        TestApp.signIn();
        EcosystemListingActivityKt landing = Robolectric.buildActivity(EcosystemListingActivityKt.class).setup().get();
        TestApp.idle();
        RecyclerView types = ((BookingFragmentHome) landing.getSupportFragmentManager().findFragmentById(R.id.container)).recycleTop;
        layout(types);
        Taps.tap(types, types.findViewHolderForAdapterPosition(3).itemView);     // Shops
        EcosystemListingActivityKt services = Robolectric.buildActivity(EcosystemListingActivityKt.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        BookingFragmentHome home = (BookingFragmentHome) services.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView list = ((ShopsFragment) home.getChildFragmentManager().findFragmentById(R.id.container)).recyclerView;
        layout(list);
        Taps.tap(list, list.findViewHolderForAdapterPosition(0).itemView);
        Intent open = TestApp.nextStartedActivity();
        assertEquals(CricketShopDetailActivity.class.getName(), open.getComponent().getClassName());
        CricketShopDetailActivity shop = Robolectric.buildActivity(CricketShopDetailActivity.class, open).setup().get();
        TestApp.idle();

        ((TabLayout) shop.findViewById(R.id.tabLayout)).getTabAt(2).select();     // Reviews
        TestApp.idle();
        ReviewsFragmentKt reviews = null;
        // The Reviews fragment is found by type; reviews stays null if the tab did not create one,
        // which assertNotNull catches.
        for (androidx.fragment.app.Fragment f : shop.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReviewsFragmentKt) {
                reviews = (ReviewsFragmentKt) f;
            }
        }
        assertNotNull(reviews);
        RecyclerView rows = reviews.getView().findViewById(R.id.rvReviews);
        layout(rows);
        // The rating text is searched for among the list's rows.
        assertTrue("the shop's rating is not shown", Taps.shows(rows, "4.5"));
        // Two reviews are served.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
    }

    /**
     * An exact 1080 by 1920 measure and layout, called after data arrives, so the list binds view
     * holders for the rows that fit.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
