package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.model.AcademyFeesModel;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.EcoSystemModel;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.AppScreen;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 46: a ground owner fills in the ground registration, the city picked from the field's suggestions; the ground is sent to the server and its new id goes on to the photos step. */
@RunWith(DeviceRunner.class)
public class RegisterGroundTest {

    @Test
    public void groundIsRegisteredAndPhotosStepOpens() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        RegisterGroundActivityKt form = openFilledForm();
        ((Spinner) form.findViewById(R.id.spinGroundType)).setSelection(1);     // Turf, the first type under the prompt
        form.findViewById(R.id.btnSave).performClick();

        Intent photos = TestApp.nextStartedActivity();
        assertEquals(ServicesImagesActivityKt.class.getName(), photos.getComponent().getClassName());
        assertEquals(612, photos.getIntExtra("extra_academy_id", 0));
        assertEquals(21, photos.getIntExtra("city_id", 0));

        JsonObject sent = new Gson().toJsonTree(api.last("groundRegistration")[2]).getAsJsonObject();
        assertEquals("Lal Bahadur Ground", sent.get("groundName").getAsString());
        assertEquals(21, sent.get("cityId").getAsInt());
        assertEquals("Turf", sent.get("groundType").getAsString());
        assertEquals("9000000009", sent.get("primaryContact").getAsString());
    }

    /** The spinner's first row, its prompt, stands for "none chosen": the form says so and sends nothing. */
    @Test
    public void groundTypeMustBeChosen() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        RegisterGroundActivityKt form = openFilledForm();
        form.findViewById(R.id.btnSave).performClick();
        TestApp.idle();

        assertFalse(api.methods.contains("groundRegistration"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue("no ground type error shown",
                hasText(form.getWindow().getDecorView(), form.getString(R.string.error_Please_select_ground_type)));
    }

    /** On the tournament organisers' page, a player with no organiser listing taps Register: the dialog asks about registering a tournament, and its Register opens the registration. */
    @Test
    public void organiserRegisterAsksAboutTournamentRegistration() throws Exception {
        TestApp.signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EcosystemListingActivityKt.class).putExtra("ecosystemType", "ORGANISER");
        EcosystemListingActivityKt services = Robolectric.buildActivity(EcosystemListingActivityKt.class, open).setup().get();
        TestApp.idle();
        BookingFragmentHome home = (BookingFragmentHome) services.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("6", home.type);
        home.tvPost.performClick();

        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(services.getString(R.string.title_tournament_registration), ((TextView) ask.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(services.getString(R.string.tournament_registration_detail), ((TextView) ask.findViewById(R.id.tvMessage)).getText().toString());
        ask.findViewById(R.id.btnAction).performClick();
        assertEquals(TournamentRegistrationActivity.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());
    }

    /** An academy's fee row takes a fee and a months value beyond the int range: each reads as 0, as an empty field does (the parse threw and the app crashed). */
    @Test
    public void oversizedAcademyFeeReadsAsZero() throws Exception {
        TestApp.signIn();
        RegisterAcademyActivityKt form = Robolectric.buildActivity(RegisterAcademyActivityKt.class).setup().get();
        TestApp.idle();
        RecyclerView fees = form.findViewById(R.id.recycleAcademyFees);
        fees.measure(0, 0);
        fees.layout(0, 0, 1080, 1920);
        AcademyFeesModel row = ((AcademyFeesAdapter) fees.getAdapter()).getUpdatedList().get(0);

        ((TextView) fees.getChildAt(0).findViewById(R.id.edtFees)).setText("99999999999");
        ((TextView) fees.getChildAt(0).findViewById(R.id.edtMonths)).setText("99999999999");

        assertEquals(0, row.getPrice());
        assertEquals(0, row.getMonths());
    }

    /** Save for later on a ground being edited sends the edits and closes the form (it closed and the edits were lost). */
    @Test
    public void saveForLaterSendsTheEditedGround() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), RegisterGroundActivityKt.class)
                .putExtra("extra_ground_id", 613).putExtra("extra_is_active", 1);
        RegisterGroundActivityKt form = Robolectric.buildActivity(RegisterGroundActivityKt.class, edit).setup().get();
        TestApp.idle();
        ((TextView) form.findViewById(R.id.etContactName)).setText("Suresh");
        form.findViewById(R.id.btnSaveCancel).performClick();
        TestApp.idle();

        JsonObject sent = new Gson().toJsonTree(api.last("updateGroundDetail")[2]).getAsJsonObject();
        assertEquals(613, sent.get("groundId").getAsInt());
        assertEquals("Suresh", sent.get("contactPersonName").getAsString());
        assertEquals(7, sent.get("cityId").getAsInt());
        assertTrue("the form stayed open", form.isFinishing());
    }

    /** A service provider whose details fail to load: the form says so, and its cover tile still opens the photo chooser (there was no tile). */
    @Test
    public void providerWhoseDetailsFailStillTakesACover() throws Exception {
        TestApp.signIn();
        NorviRex.database.insert(NorviRexContract.CityMaster.TABLE, new ContentValues[] {
                new City(new JSONObject("{\"city_id\":21,\"city_name\":\"Hyderabad\",\"country_id\":1}")).getContentValue()});
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddUpdateOtherServiceProviderActivityKt.class)
                .putExtra("ecosystemId", 602).putExtra("ecosystemData", new EcoSystemModel("Physio", "", ""));
        AddUpdateOtherServiceProviderActivityKt form =
                Robolectric.buildActivity(AddUpdateOtherServiceProviderActivityKt.class, edit).setup().get();
        TestApp.idle();
        assertTrue("the failed load is not shown",
                hasText(form.getWindow().getDecorView(), "Provider details are not available now"));

        RecyclerView covers = form.findViewById(R.id.recyclerView);
        covers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        covers.layout(0, 0, 1080, 1920);
        assertEquals(1, covers.getChildCount());     // the add tile
        Taps.tap(covers, covers.getChildAt(0));
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue("no photo chooser opened", chooser != null && chooser.isShowing());
    }

    /** A service provider's city typed over with another city is saved as typed (the loaded city's id was sent). */
    @Test
    public void providerCityTypedOverIsSaved() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        NorviRex.database.insert(NorviRexContract.CityMaster.TABLE, new ContentValues[] {
                new City(new JSONObject("{\"city_id\":1,\"city_name\":\"Hyderabad\",\"country_id\":1}")).getContentValue(),
                new City(new JSONObject("{\"city_id\":5,\"city_name\":\"Pune\",\"country_id\":1}")).getContentValue()});
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddUpdateOtherServiceProviderActivityKt.class)
                .putExtra("ecosystemId", 601).putExtra("ecosystemData", new EcoSystemModel("Physio", "", ""));
        AddUpdateOtherServiceProviderActivityKt form =
                Robolectric.buildActivity(AddUpdateOtherServiceProviderActivityKt.class, edit).setup().get();
        TestApp.idle();
        assertEquals("Hyderabad", ((TextView) form.findViewById(R.id.atCity)).getText().toString());

        ((TextView) form.findViewById(R.id.atCity)).setText("Pune");
        form.findViewById(R.id.btnSave).performClick();
        TestApp.idle();
        JsonObject sent = (JsonObject) api.last("addUpdateOtherServiceProvider")[2];
        assertEquals(5, sent.get("city_id").getAsInt());
    }

    /** The registration form with everything but the ground type filled in. */
    private static RegisterGroundActivityKt openFilledForm() throws Exception {
        // the cities the start-up metadata sync stored
        NorviRex.database.insert(NorviRexContract.CityMaster.TABLE, new ContentValues[] {
                new City(new JSONObject("{\"city_id\":21,\"city_name\":\"Hyderabad\",\"country_id\":1}")).getContentValue()});
        RegisterGroundActivityKt form = Robolectric.buildActivity(RegisterGroundActivityKt.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();   // the location permission prompt

        ((TextView) form.findViewById(R.id.etAcademyName)).setText("Lal Bahadur Ground");
        ((TextView) form.findViewById(R.id.etAcademyAddress)).setText("Fateh Maidan, Basheer Bagh");
        AutoCompleteTextView city = form.findViewById(R.id.atCity);
        city.setText("Hyde");
        TestApp.idle();
        AppScreen.row(city, 0);    // a finger on the first suggestion of the drop-down
        assertEquals("Hyderabad", city.getText().toString());
        ((TextView) form.findViewById(R.id.etContactName)).setText("Ramesh");
        ((TextView) form.findViewById(R.id.etAcademyNumber)).setText("9000000009");
        return form;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
