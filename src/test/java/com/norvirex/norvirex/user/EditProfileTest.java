package com.norvirex.norvirex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Country;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 5: my profile shows the server's player details and the verify-email card and keeps the answer's Pro flag; the change-number screen opens; editing sends the new name and city and saves them. */
@RunWith(DeviceRunner.class)
public class EditProfileTest {

    @Test
    public void profileShowsServerDataAndEditSavesIt() throws Exception {
        TestApp.signIn();
        // the country and cities the start-up metadata sync stored
        NorviRex.database.insert(NorviRexContract.CountryMaster.TABLE, new ContentValues[] {new Country(new JSONObject(
                "{\"country_id\":1,\"country_name\":\"India\",\"country_code\":\"+91\",\"mobile_max_length\":10}")).getContentValue()});
        NorviRex.database.insert(NorviRexContract.CityMaster.TABLE, new ContentValues[] {
                new City(new JSONObject("{\"city_id\":11,\"city_name\":\"Vijayawada\",\"country_id\":1}")).getContentValue(),
                new City(new JSONObject("{\"city_id\":12,\"city_name\":\"Guntur\",\"country_id\":1}")).getContentValue()});
        ApiRecorder api = ApiRecorder.install();
        UserProfileActivityKt profile = Robolectric.buildActivity(UserProfileActivityKt.class).setup().get();
        TestApp.idle();
        assertEquals("RHB", NorviRex.getApp().getCurrentUser().getBattingHand());
        assertEquals("Batsman", NorviRex.getApp().getCurrentUser().getPlayerRole());
        assertEquals(1, NorviRex.getApp().getCurrentUser().getIsPro());
        assertEquals("Test Player", ((TextView) profile.findViewById(R.id.tvPlayerName)).getText().toString());
        // no verified email yet: the profile offers to add one
        assertEquals(View.VISIBLE, profile.findViewById(R.id.lnrVerifyEmail).getVisibility());

        profile.findViewById(R.id.tvEditProfile).performClick();
        Intent edit = TestApp.nextStartedActivity();
        assertEquals(EditUserProfileActivityKt.class.getName(), edit.getComponent().getClassName());

        EditUserProfileActivityKt editor = Robolectric.buildActivity(EditUserProfileActivityKt.class, edit).setup().get();
        TestApp.idle();
        editor.findViewById(R.id.tvChangeMobile).performClick();
        Intent change = TestApp.nextStartedActivity();
        assertEquals(ChangeNumberActivity.class.getName(), change.getComponent().getClassName());
        Robolectric.buildActivity(ChangeNumberActivity.class, change).setup();
        ((EditText) editor.findViewById(R.id.edtName)).setText("Ravi Teja Kumar");
        ((EditText) editor.findViewById(R.id.edtLocation)).setText("Guntur");
        editor.findViewById(R.id.btnUpdate).performClick();
        TestApp.idle();

        JsonObject sent = new Gson().toJsonTree(api.last("updateUserProfile")[2]).getAsJsonObject();
        assertEquals("Ravi Teja Kumar", sent.get("name").getAsString());
        assertEquals("12", sent.get("cityId").getAsString());
        assertEquals("Ravi Teja Kumar", NorviRex.getApp().getCurrentUser().getName());
        assertEquals(12, NorviRex.getApp().getCurrentUser().getCityId());
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }
}
