package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.TestServer;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.booking.EcosystemListingActivityKt;
import com.norvirex.norvirex.model.PaymentRequestDetails;
import com.norvirex.squarecamera.stickercamera.app.camera.ui.PhotoProcessActivity;

import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 43: Go Pro shows the served plans; paying for the picked plan goes through the payment gateway, which answers unpaid: the payment screen shows the failure and the user stays unpaid on the plans. */
@RunWith(DeviceRunner.class)
public class GoProPlansTest {

    @Test
    public void pickedPlanGoesToPaymentAndStaysUnpaid() throws Exception {
        TestApp.signIn();
        Robolectric.buildActivity(GoProActivityKt.class).setup();
        Intent landingIntent = TestApp.nextStartedActivity();
        assertEquals(GoProABTestingActivityKtV3.class.getName(), landingIntent.getComponent().getClassName());

        GoProABTestingActivityKtV3 landing = Robolectric.buildActivity(GoProABTestingActivityKtV3.class, landingIntent).setup().get();
        TestApp.idle();
        // its bar offers the language switch alone, by its word
        Toolbar bar = landing.findViewById(R.id.toolbar);
        assertFalse("items that do nothing", bar.getMenu().findItem(R.id.action_multilang).isVisible() || bar.getMenu().findItem(R.id.action_share).isVisible()
                || bar.getMenu().findItem(R.id.action_video_help).isVisible());
        assertEquals("Hindi", ((TextView) bar.findViewById(R.id.action_lang)).getText().toString());
        RecyclerView list = landing.findViewById(R.id.recyclerViewInsights);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        View plans = list.findViewHolderForAdapterPosition(2).itemView;
        RecyclerView planList = plans.findViewById(R.id.recyclerViewPlan);
        assertEquals(3, planList.getAdapter().getItemCount());
        TextView payButton = plans.findViewById(R.id.btnMakePayment);
        assertEquals("Pay", payButton.getText().toString());    // the price's second word, not its period
        // one pay row under the plan cards and the feature grid: the plan's price beside the pay button
        View grid = plans.findViewById(R.id.recyclerViewPlanGrid);
        int[] gridAt = new int[2], payAt = new int[2], priceAt = new int[2];
        grid.getLocationOnScreen(gridAt);
        payButton.getLocationOnScreen(payAt);
        plans.findViewById(R.id.tvPlanPrice).getLocationOnScreen(priceAt);
        assertTrue("the pay row is not under the plans", payAt[1] >= gridAt[1] + grid.getHeight()
                && priceAt[1] < payAt[1] + payButton.getHeight() && priceAt[0] < payAt[0]);

        Taps.tap(list, plans.findViewById(R.id.btnMakePayment));
        Intent pay = TestApp.nextStartedActivity();
        assertEquals(MakePaymentActivityKt.class.getName(), pay.getComponent().getClassName());
        PaymentRequestDetails details = pay.getParcelableExtra("extra_payment_details");
        assertEquals(2, (int) details.getPlanId());    // the middle plan is preselected
        assertEquals("go_pro", details.getPaymentFor());

        ActivityController<MakePaymentActivityKt> payment = Robolectric.buildActivity(MakePaymentActivityKt.class, pay).setup();
        TestApp.idle();
        payment.get().findViewById(R.id.btnPay).performClick();    // the gateway answers: not paid
        TestApp.idle();
        assertTrue("the failure is not shown", Taps.shows(payment.get().getWindow().getDecorView(),
                payment.get().getString(R.string.payment_failed, "Payment service not reachable")));
        assertFalse(payment.get().isFinishing());
        payment.get().findViewById(R.id.lnrNetBanking).performClick();     // net banking: the bank is picked first
        assertEquals(BankListActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
        payment.get().onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payment.get()).getResultCode());
        shadowOf(landing).receiveResult(pay, Activity.RESULT_CANCELED, null);

        assertFalse("the landing closed as if paid", landing.isFinishing());
        assertFalse(NorviRex.getApp().getCurrentUser().getIsPro() == 1);
    }

    /** "View plans" scrolls the landing down to its plans (the scroll animator is built on the old support library). */
    @Test
    public void viewPlansScrollsToThePlans() throws Exception {
        TestApp.signIn();
        Robolectric.buildActivity(GoProActivityKt.class).setup();
        GoProABTestingActivityKtV3 landing = Robolectric.buildActivity(GoProABTestingActivityKtV3.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        RecyclerView list = landing.findViewById(R.id.recyclerViewInsights);
        Taps.tap(list, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnViewPlan));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(landing.findViewById(R.id.nestedScrollView).getScrollY() > 0);
    }

    /** A guest, signed in as no one, opens the Pro landing and is offered Pro. */
    @Test
    public void guestOpensTheProLanding() throws Exception {
        TestServer.start();
        ProLandingScreenActivityKt landing = Robolectric.buildActivity(ProLandingScreenActivityKt.class).setup().get();
        TestApp.idle();
        assertEquals(View.VISIBLE, landing.findViewById(R.id.cardBecomePro).getVisibility());
    }

    /** The Pro landing's partners: the served ones show on the partner card, and one tapped opens its listing. */
    @Test
    public void partnersShowAndOpenTheirListing() throws Exception {
        TestApp.signIn();
        ProLandingScreenActivityKt landing = Robolectric.buildActivity(ProLandingScreenActivityKt.class).setup().get();
        TestApp.idle();
        assertEquals(View.VISIBLE, landing.findViewById(R.id.lnrCardPartners).getVisibility());
        RecyclerView partners = landing.findViewById(R.id.rvPartners);
        assertEquals(1, partners.getChildCount());
        assertEquals("Cricket academies", ((TextView) partners.getChildAt(0).findViewById(R.id.tvEcoSystemTitle)).getText().toString());
        Taps.tap(partners, partners.getChildAt(0));
        Intent listing = TestApp.nextStartedActivity();
        assertEquals(EcosystemListingActivityKt.class.getName(), listing.getComponent().getClassName());
        assertEquals("Academy", listing.getStringExtra("ecosystemType"));
    }

    /** The Pro landing's photo: the one taken is uploaded and stored on the current user, whose photo the landing shows. */
    @Test
    public void newPhotoIsStoredOnTheUser() throws Exception {
        TestApp.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<ProLandingScreenActivityKt> landing = Robolectric.buildActivity(ProLandingScreenActivityKt.class).setup();
        TestApp.idle();
        landing.get().findViewById(R.id.imgPlayer).performClick();
        Intent take = TestApp.nextStartedActivity();
        assertEquals(PhotoProcessActivity.class.getName(), take.getComponent().getClassName());
        landing.pause();

        PhotoProcessActivity photo = Robolectric.buildActivity(PhotoProcessActivity.class, take).setup().get();
        Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;    // the camera app takes the shot
        try (OutputStream out = photo.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
        TestApp.idle();
        photo.findViewById(R.id.btnAction).performClick();
        landing.resume();    // back on the landing, which uploads the photo
        TestApp.idle();
        assertEquals("http://127.0.0.1:9/media/profile_101.jpg", NorviRex.getApp().getCurrentUser().getProfilePhoto());
    }

    /** The Pro landing's photo: the one taken is still stored when the device turns before Done. */
    @Test
    public void photoTakenBeforeTheScreenTurnsIsStored() throws Exception {
        TestApp.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<ProLandingScreenActivityKt> landing = Robolectric.buildActivity(ProLandingScreenActivityKt.class).setup();
        TestApp.idle();
        landing.get().findViewById(R.id.imgPlayer).performClick();
        Intent take = TestApp.nextStartedActivity();
        landing.pause();

        ActivityController<PhotoProcessActivity> photo = Robolectric.buildActivity(PhotoProcessActivity.class, take).setup();
        Intent camera = shadowOf(photo.get()).getNextStartedActivityForResult().intent;    // the camera app takes the shot
        try (OutputStream out = photo.get().getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(photo.get()).receiveResult(camera, Activity.RESULT_OK, null);
        TestApp.idle();
        photo.recreate();    // the device turns
        TestApp.idle();
        photo.get().findViewById(R.id.btnAction).performClick();
        landing.resume();    // back on the landing, which uploads the photo
        TestApp.idle();
        assertEquals("http://127.0.0.1:9/media/profile_101.jpg", NorviRex.getApp().getCurrentUser().getProfilePhoto());
    }
}
