/*
 * Covers buying live-stream plans and linking a stream. The plans screen is reached from the
 * scorecard's menu: it loads plans with the match's overs and inning, shows the terms in a sheet,
 * asks for confirmation and starts payment with the plan's details. Other cases open the plans or
 * landing screen directly with explicit extras. They check that nothing is bought until the terms
 * box is ticked, that a stream link added on the ticker's how-to page is sent with its url type,
 * and that a pack's price scales with the match count. ApiRecorder captures the calls whose
 * arguments are checked.
 */
package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.insights.MakePaymentActivityKt;
import com.norvirex.norvirex.model.PaymentRequestDetails;
import com.norvirex.norvirex.premium.HowToUseScoreTickerActivityKt;
import com.norvirex.norvirex.premium.LiveStreamLandingActivityKtV1;
import com.norvirex.norvirex.premium.LiveStreamingOptionSelectionActivityKt;
import com.google.gson.JsonObject;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.AppScreen;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 26: the scorecard's stream item lists the live-stream plans of the match and shows their terms, and buying the one-match plan goes to payment (streaming is paid). */
@RunWith(DeviceRunner.class)
public class LiveStreamPlansTest {

    @Test
    public void choosingAPaidPlanOpensPayment() throws Exception {
        TestApp.signIn();
        // Installed before the scorecard is built, so the landing-data request made later is
        // recorded.
        ApiRecorder api = ApiRecorder.install();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class));
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class).putExtra("match_id", 7001)).setup().get();
        TestApp.idle();
        AppScreen.menu(board, R.id.action_stream_plans);
        LiveStreamPlansActivityKt screen = Robolectric.buildActivity(LiveStreamPlansActivityKt.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        // the match's overs and current inning come from its mini scorecard
        Object[] asked = api.last("getLiveStreamLandingScreenData");
        // The recorded arguments are read by position: 20 overs, current inning 2, and the match
        // id sent as the string "7001", although the extra was the int 7001.
        assertEquals(20, asked[2]);
        assertEquals(2, asked[3]);
        assertEquals("7001", asked[4]);
        RecyclerView plans = screen.findViewById(R.id.rvPlans);
        assertEquals(2, plans.getAdapter().getItemCount());
        // the served terms, in their sheet
        View terms = screen.findViewById(R.id.tvTermOfService);
        // Tapped through its parent, since Taps.tap takes the containing view and then the child.
        Taps.tap((View) terms.getParent(), terms);
        TestApp.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Live stream terms", ((TextView) sheet.findViewById(R.id.tvTitle)).getText().toString());
        sheet.dismiss();

        // The first plan is the one-match plan, which the payment checks below expect as id 31 at
        // 199.
        Taps.tap(plans, plans.getChildAt(0));
        ((CheckBox) screen.findViewById(R.id.cbTerms)).setChecked(true);
        screen.findViewById(R.id.btnDone).performClick();
        // the purchase is confirmed first
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("the purchase was not confirmed", confirm);
        confirm.findViewById(com.norvirex.andhra.R.id.btnAction).performClick();

        Intent pay = TestApp.nextStartedActivity();
        assertEquals(MakePaymentActivityKt.class.getName(), pay.getComponent().getClassName());
        assertEquals(7001, pay.getIntExtra("match_id", 0));
        // The payment details travel as a Parcelable extra. The plan id 31 is boxed to compare
        // against the Integer getter.
        PaymentRequestDetails details = pay.getParcelableExtra("extra_payment_details");
        assertEquals(Integer.valueOf(31), details.getPlanId());
        assertEquals("199", details.getPrice());
        assertEquals("LIVE_STREAM", details.getPaymentFor());
    }

    /** Without the terms accepted no purchase starts, whatever plan is chosen. */
    @Test
    public void termsMustBeAcceptedBeforeBuying() throws Exception {
        TestApp.signIn();
        // Opened directly rather than through the scorecard, so match, overs and inning are
        // supplied as extras by hand.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LiveStreamPlansActivityKt.class)
                .putExtra("match_id", 7001).putExtra("overs", 20).putExtra("current_inning", 1);
        LiveStreamPlansActivityKt screen = Robolectric.buildActivity(LiveStreamPlansActivityKt.class, open).setup().get();
        TestApp.idle();
        RecyclerView plans = screen.findViewById(R.id.rvPlans);
        Taps.tap(plans, plans.getChildAt(0));
        // Keeps the latest dialog from before the click; had the click shown a confirmation, the
        // latest dialog would differ afterwards.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.btnDone).performClick();
        TestApp.idle();

        assertSame("a purchase was offered", before, ShadowDialog.getLatestDialog());
        // No activity, payment or otherwise, may have been started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The score ticker on the scorer's own stream: a live link added on its how-to page is saved as the YouTube link it is, unless Facebook is chosen. */
    @Test
    public void youTubeLinkIsSavedAsYouTube() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class));
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class).putExtra("match_id", 7001)).setup().get();
        TestApp.idle();
        // action_stream opens the streaming option list, not the plans screen.
        AppScreen.menu(board, R.id.action_stream);
        LiveStreamingOptionSelectionActivityKt options = Robolectric.buildActivity(LiveStreamingOptionSelectionActivityKt.class,
                TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        RecyclerView list = options.findViewById(R.id.rvPostPlans);
        Taps.tap(list, list.getChildAt(1));                                  // the score ticker, bought for this match
        HowToUseScoreTickerActivityKt howTo = Robolectric.buildActivity(HowToUseScoreTickerActivityKt.class,
                TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        ((TextView) howTo.findViewById(R.id.edtYoutubeLink)).setText("https://www.youtube.com/live/abc123");
        howTo.findViewById(R.id.btnAdd).performClick();
        TestApp.idle();
        // The JSON payload is the third recorded argument; for this link its url_type must be
        // "youtube".
        JsonObject sent = (JsonObject) api.last("setMatchSocialMediaStreamingURL")[2];
        assertEquals("youtube", sent.get("url_type").getAsString());
        assertEquals("https://www.youtube.com/live/abc123", sent.get("url").getAsString());
    }

    /** A pack of matches priced with paise per match is charged that price times the matches picked on its sheet. */
    @Test
    public void packPricedWithPaiseIsChargedPerMatch() throws Exception {
        TestApp.signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LiveStreamLandingActivityKtV1.class)
                .putExtra("match_id", 7009).putExtra("overs", 20).putExtra("current_inning", 1);
        LiveStreamLandingActivityKtV1 screen = Robolectric.buildActivity(LiveStreamLandingActivityKtV1.class, open).setup().get();
        TestApp.idle();
        RecyclerView plans = screen.findViewById(R.id.recyclerViewPlan);
        // Tapping the first plan opens a sheet for picking the number of matches.
        Taps.tap(plans, plans.getChildAt(0));
        TestApp.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // One plus tap brings the count to the 2 asserted below. "INR299.00" then means 149.50 per
        // match, so the paise must survive the multiplication.
        sheet.findViewById(R.id.imgPlus).performClick();
        assertEquals("INR299.00", ((TextView) sheet.findViewById(R.id.tvPrice)).getText().toString());
        sheet.findViewById(R.id.tvDone).performClick();
        ((CheckBox) screen.findViewById(R.id.cbTerms)).setChecked(true);
        screen.findViewById(R.id.btnDone).performClick();

        // Read from the next started activity. The price here is "299.00", without the INR prefix
        // shown on the sheet.
        PaymentRequestDetails details = TestApp.nextStartedActivity().getParcelableExtra("extra_payment_details");
        assertEquals("299.00", details.getPrice());
        assertEquals(Integer.valueOf(2), details.getMatchCount());
    }
}
