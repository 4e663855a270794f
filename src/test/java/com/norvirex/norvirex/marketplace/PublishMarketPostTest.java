package com.norvirex.norvirex.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Parcel;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.norvirex.android.view.RichEditor;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.PaymentRequestDetails;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 47: a post started from the marketplace intro goes through category, photos (one picked from the phone's gallery), details, location and contact to the preview and is published; the server's seller id is kept and the preview closes done. The seller's next post needs a plan: the served plans are listed and the picked plan's amount goes to payment, which stays unpaid; so do a published post's Publish when its plan is unpaid and the seller profile's "Become a seller". */
@RunWith(DeviceRunner.class)
public class PublishMarketPostTest {

    @Test
    public void previewedPostIsPublished() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        // the cities the start-up metadata sync stored
        NorviRex.database.insert(NorviRexContract.CityMaster.TABLE, new ContentValues[] {
                new City(new JSONObject("{\"city_id\":1,\"city_name\":\"Hyderabad\",\"country_id\":1}")).getContentValue()});
        ActivityWhatsInMarketKt intro = Robolectric.buildActivity(ActivityWhatsInMarketKt.class).setup().get();
        TestApp.idle();
        intro.findViewById(R.id.btnStartSelling).performClick();
        TestApp.idle();

        // category: the server's one category, its "Balls" chip
        ActivityChooseCategoryKt category = Robolectric.buildActivity(ActivityChooseCategoryKt.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        RecyclerView categories = category.findViewById(R.id.rvCategory);
        ViewGroup chips = categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chipCloud);
        chips.getChildAt(0).performClick();
        category.findViewById(R.id.btnNext).performClick();

        // photos: the gallery opens; the player picks none
        ActivityChooseImageKt photos = Robolectric.buildActivity(ActivityChooseImageKt.class, TestApp.nextStartedActivity()).setup().get();
        shadowOf(photos).receiveResult(TestApp.nextStartedActivity(), Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>()));

        // details: title, price and the description from the text editor
        ActivityAddPostDetailsKt details = Robolectric.buildActivity(ActivityAddPostDetailsKt.class, TestApp.nextStartedActivity()).setup().get();
        ((TextView) details.findViewById(R.id.edtPostTitle)).setText("Kookaburra leather ball - new");
        ((TextView) details.findViewById(R.id.edtPrice)).setText("1500");
        RichEditor editor = details.findViewById(R.id.rEditorPostDescription);
        ((RichEditor.Bridge) shadowOf((WebView) editor).getJavascriptInterface("RichEditorBridge")).onStateChanged("", "");   // what a tap on the web editor reports through its script bridge
        TestApp.idle();
        shadowOf(details).receiveResult(TestApp.nextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("extra_editor_text", "Six brand new match balls, still boxed."));
        details.findViewById(R.id.btnNext).performClick();

        // location: the player's city picked from the suggestions
        ActivityChooseLocationKt location = Robolectric.buildActivity(ActivityChooseLocationKt.class, TestApp.nextStartedActivity()).setup().get();
        AutoCompleteTextView city = location.findViewById(R.id.atCity);
        city.setText("Hyd");
        city.getOnItemClickListener().onItemClick(null, null, 0, 0);
        TestApp.idle();
        location.findViewById(R.id.btnNext).performClick();

        // contact: chat, preselected, then the preview
        ActivityBuyersContactKt contact = Robolectric.buildActivity(ActivityBuyersContactKt.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        contact.findViewById(R.id.btnNext).performClick();
        Intent preview = TestApp.nextStartedActivity();
        AddMarketPlaceDateRequestKt post = preview.getParcelableExtra("add_post_request");
        assertEquals("CHAT", post.getContactType());

        MarketPlacePostDetailActivity screen = Robolectric.buildActivity(MarketPlacePostDetailActivity.class, preview).setup().get();
        assertEquals("Kookaburra leather ball - new", ((TextView) screen.findViewById(R.id.tvPostTitle)).getText().toString());

        TextView publish = screen.findViewById(R.id.btnPositive);
        assertEquals(screen.getString(R.string.publish), publish.getText().toString());
        publish.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("publishing was not confirmed first", confirm);
        confirm.findViewById(R.id.btnAction).performClick();
        TestApp.idle();
        TestApp.idle();

        AddMarketPlaceDateRequestKt sent = (AddMarketPlaceDateRequestKt) api.last("addMarketPlacePost")[2];
        assertEquals(1, (int) sent.isPublish());
        assertEquals(2, (int) sent.getCategoryId());
        assertEquals("1", sent.getCityIds());
        assertEquals(31, (int) NorviRex.getApp().getCurrentUser().getSellerId());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        intro.findViewById(R.id.btnStartSelling).performClick();
        TestApp.idle();
        payPickedPlan();
    }

    /** The photos step opens the gallery, which lists the phone's photo; the one picked goes on to the post's details. */
    @Test
    public void galleryPhotoGoesToThePost() throws Exception {
        TestApp.signIn();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ball.png");
        Files.write(photo.toPath(), new byte[4096]);
        DeviceRunner.Device.gallery(photo);     // in the phone's gallery
        ActivityWhatsInMarketKt intro = Robolectric.buildActivity(ActivityWhatsInMarketKt.class).setup().get();
        TestApp.idle();
        intro.findViewById(R.id.btnStartSelling).performClick();
        ActivityChooseCategoryKt category = Robolectric.buildActivity(ActivityChooseCategoryKt.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        RecyclerView categories = category.findViewById(R.id.rvCategory);
        ((ViewGroup) categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chipCloud)).getChildAt(0).performClick();
        category.findViewById(R.id.btnNext).performClick();

        ActivityChooseImageKt photos = Robolectric.buildActivity(ActivityChooseImageKt.class, TestApp.nextStartedActivity()).setup().get();
        Intent gallery = TestApp.nextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);     // the player allows the gallery
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, gallery).setup().get();
        TestApp.idle();
        RecyclerView grid = picker.findViewById(com.luck.picture.lib.R.id.picture_recycler);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();    // after the camera's cell
        picker.findViewById(com.luck.picture.lib.R.id.picture_tv_ok).performClick();
        TestApp.idle();
        shadowOf(photos).receiveResult(gallery, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ArrayList<Media> images = TestApp.nextStartedActivity().getParcelableArrayListExtra("image_list");
        assertEquals(1, images.size());
        assertNotNull(images.get(0).getMediaUrl());
    }

    /** A published post still inactive (its plan unpaid): its Publish gets "payment required" and the plan paid is the one picked from the list. */
    @Test
    public void publishNeedingPaymentPaysPickedPlan() throws Exception {
        TestApp.signIn();
        // the seller's own post, opened as their post list opens it
        MarketPlacePostDetailActivity screen = Robolectric.buildActivity(MarketPlacePostDetailActivity.class,
                new Intent().putExtra("market_place_id", 89)).setup().get();
        TestApp.idle();
        TextView publish = screen.findViewById(R.id.btnPositive);
        assertEquals(screen.getString(R.string.publish), publish.getText().toString());
        publish.performClick();
        TestApp.idle();
        assertEquals(89, (int) payPickedPlan().getMarketPlaceOrJobOrTournamentId());
    }

    /** "Become a seller" on the seller's own profile chooses no plan: the served plans are listed and the picked one goes to payment, still unpaid. */
    @Test
    public void becomeSellerPaysPickedPlan() throws Exception {
        TestApp.signIn();
        SellerProfileActivityKt profile = Robolectric.buildActivity(SellerProfileActivityKt.class).setup().get();
        TestApp.idle();
        TextView become = profile.findViewById(R.id.btnBecomeSeller);
        assertEquals("Become a seller", become.getText().toString());
        become.performClick();
        TestApp.idle();
        payPickedPlan();
    }

    /** The seller edits a post with no minimum price, from a seller without a website: the category editor, as the seller's post list opens it, goes on to the post's photos. */
    @Test
    public void editedPostWithoutMinPriceShowsItsPhotos() throws Exception {
        TestApp.signIn();
        ActivityChooseCategoryKt category = Robolectric.buildActivity(ActivityChooseCategoryKt.class,
                new Intent().putExtra("market_place_id", 90).putExtra("is_tournament_edit", true)).setup().get();
        TestApp.idle();
        category.findViewById(R.id.btnNext).performClick();    // the post's category and its chip come preselected
        // the intent crosses to the photos screen as a parcel, as between Android's activities
        Intent next = TestApp.nextStartedActivity();
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ActivityChooseImageKt photos = Robolectric.buildActivity(ActivityChooseImageKt.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        RecyclerView grid = photos.findViewById(R.id.rvCategory);
        assertEquals(2, grid.getAdapter().getItemCount());    // the post's one photo and the cell that adds one
    }

    /** The plan list (select mode, or no plan chosen): the second plan tapped and Next; its id and amount go to payment, which stays unpaid. */
    private static PaymentRequestDetails payPickedPlan() throws Exception {
        Intent choose = TestApp.nextStartedActivity();
        ActivityChooseMarketPlacePlan plans = Robolectric.buildActivity(ActivityChooseMarketPlacePlan.class, choose).setup().get();
        TestApp.idle();
        RecyclerView planList = plans.findViewById(R.id.rvPostPlans);
        Taps.tap(planList, planList.getChildAt(1));
        plans.findViewById(R.id.btnNext).performClick();
        Intent pay = TestApp.nextStartedActivity();
        PaymentRequestDetails planPaid = pay.getParcelableExtra("extra_payment_details");
        assertEquals(3, (int) planPaid.getPlanId());
        assertEquals("499", planPaid.getPrice());
        shadowOf(plans).receiveResult(pay, Activity.RESULT_CANCELED, null);    // the gateway answered unpaid
        assertFalse(plans.isFinishing());
        return planPaid;
    }
}
