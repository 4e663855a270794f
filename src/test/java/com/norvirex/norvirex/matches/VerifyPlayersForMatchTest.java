/*
 * Runs the start-match form under Robolectric through team selection, form entry, a refused create
 * check and the OTP verification that follows. pickTeam answers each team picker with a
 * three-player squad built from a first id and a mobile prefix. refuse swaps the app's API client
 * for a proxy that answers one named request with a fixed error body and forwards every other call
 * to the previous client. The test then walks the verification-method and OTP dialogs, and checks
 * the verifyOtp request and the match id the form ends up with.
 */
package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.api.NorviRexClient;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.shadows.ShadowActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Job 19: the start-match form asks to verify the match; by OTP a code is sent to the chosen player, the typed code is checked and the match is created. */
@RunWith(DeviceRunner.class)
public class VerifyPlayersForMatchTest {

    @Test
    public void chosenPlayerIsVerifiedWithACode() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        StartMatchActivityNew form = Robolectric.buildActivity(StartMatchActivityNew.class, new Intent()).setup().get();
        TestApp.idle();
        // Lions get ids 1001 to 1003 and mobiles 981000 to 981002, and Tigers get ids 2001 to 2003
        // and mobiles 982000 to 982002, giving six players with numbers for the OTP list.
        pickTeam(form, com.norvirex.andhra.R.id.btnTeamA, new Team(11, "Lions"), 1001, "98100");
        pickTeam(form, R.id.btnTeamB, new Team(22, "Tigers"), 2001, "98200");

        ((com.norvirex.android.chipcloud.ChipCloud) form.findViewById(com.norvirex.andhra.R.id.chipCloudMatchType)).setSelectedChip(0);
        ((TextView) form.findViewById(com.norvirex.andhra.R.id.etOvers)).setText("10");
        ((TextView) form.findViewById(com.norvirex.andhra.R.id.edtCityTown)).setText("Pune");
        ((TextView) form.findViewById(R.id.edtGround)).setText("Nehru Stadium");
        form.findViewById(com.norvirex.andhra.R.id.rbTennis).performClick();
        TestApp.idle();
        // the server will not let the match start unverified (one stand-in answer a path: job 16 needs its yes)
        refuse("checkUserCreateMatch", "{\"error\":{\"code\":403,\"message\":\"Verify the players first\"}}");
        // With the refusal in place, the check made on Next gets the 403 body, and the
        // verification-method dialog tagged "fragment_alert" is shown; requireView fails if it was
        // not.
        form.findViewById(com.norvirex.andhra.R.id.btnNext).performClick();
        TestApp.idle();
        View methods = ((IndividualMatchStartVerificationFragmentKt) form.getSupportFragmentManager().findFragmentByTag("fragment_alert")).requireView();
        RecyclerView rvMethods = methods.findViewById(R.id.rvFilters);
        Taps.tap(rvMethods, rvMethods.getChildAt(1));                  // OTP
        methods.findViewById(R.id.btnDone).performClick();
        TestApp.idle();

        // The OTP dialog's tag is the text of the verify string resource, so it is looked up by
        // that text.
        View otp = form.getSupportFragmentManager().findFragmentByTag(form.getString(R.string.verify)).requireView();
        RecyclerView players = otp.findViewById(R.id.rvPlayers);
        assertEquals(6, players.getAdapter().getItemCount());        // both squads, all with a number
        // Child 1 is the second Lions player, id 1002, whose mobile is "98100" followed by 1, that
        // is "981001".
        Taps.tap(players, players.getChildAt(1));                    // Lions player 2
        otp.findViewById(R.id.btnSendOtp).performClick();
        TestApp.idle();
        assertEquals(View.VISIBLE, otp.findViewById(R.id.layOtp).getVisibility());
        ((TextView) otp.findViewById(R.id.etCode)).setText("24680");
        otp.findViewById(R.id.btnVerify).performClick();
        TestApp.idle();
        JsonObject verify = (JsonObject) api.last("verifyOtp")[2];
        // The mobile is sent without the "+91" country code set on the player.
        assertEquals("981001", verify.get("mobile").getAsString());
        assertEquals("24680", verify.get("otp").getAsString());
        // form.match is read straight from the activity field; 901 is the id it holds once the
        // verified match is created.
        assertEquals(901, form.match.getPkMatchId());                 // verified, the match is created
    }

    /**
     * Answers the picker opened by the given button with the team, its squad, captain id
     * firstPlayer and squad[0] as captain player, then idles so the form takes in the result
     * before the next pick.
     */
    private static void pickTeam(Activity form, int button, Team team, int firstPlayer, String mobile) throws Exception {
        form.findViewById(button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        ArrayList<Player> squad = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Player p = new Player();
            p.setPkPlayerId(firstPlayer + i);
            p.setName(team.getName() + " player " + (i + 1));
            // The mobile is string concatenation, so prefix "98100" with i = 2 gives "981002", not
            // a sum.
            p.setMobile(mobile + i);
            p.setCountryCode("+91");
            squad.add(p);
        }
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("Selected Team", team).putParcelableArrayListExtra("player_list", squad)
                        .putExtra("captain_id", firstPlayer).putExtra("player_captain", squad.get(0)));
        TestApp.idle();
    }

    /** The server answers the given request with the given error; every other request goes on to it. */
    private static void refuse(String request, String error) {
        // The current client is kept so that every request other than the refused one is forwarded
        // to it.
        NorviRexClient server = NorviRex.apiClient;
        JsonObject answer = JsonParser.parseString(error).getAsJsonObject();
        // The proxy matches on method name only, so every overload of that name is refused; any
        // other call is invoked on the saved client with the same arguments.
        NorviRex.apiClient = (NorviRexClient) Proxy.newProxyInstance(NorviRexClient.class.getClassLoader(), new Class<?>[] {NorviRexClient.class},
                (p, m, a) -> !m.getName().equals(request) ? m.invoke(server, a)
                        : Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[] {Call.class}, (call, cm, ca) -> {
                            // enqueue calls onResponse at once, on the calling thread, with
                            // Response.success carrying the error object as its body, so the app
                            // sees an HTTP success whose body holds the 403 error.
                            if (cm.getName().equals("enqueue")) ((Callback<JsonObject>) ca[0]).onResponse((Call<JsonObject>) call, Response.success(answer));
                            // Other Call methods get fixed answers: equals is identity, hashCode
                            // is 0, boolean methods such as isExecuted return false, and
                            // everything else, execute included, returns null.
                            return cm.getName().equals("equals") ? call == ca[0] : cm.getName().equals("hashCode") ? 0 : cm.getReturnType() == boolean.class ? false : null;
                        }));
    }
}
