/*
 * Drives the team-expense screens with Robolectric. Each test signs in, builds each screen from
 * the intent the previous screen started, and idles so queued work runs before views are read or
 * clicked. Server requests are checked through ApiRecorder, read back by method name with the
 * request body at index 2. The first test follows a new expense from the team profile to the
 * posted equal split. The others cover refusing unequal shares that miss the total, the colour
 * contrast and share rows of a listed expense, and the date format of a cash settlement.
 */
package com.norvirex.norvirex.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.andhra.R;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.model.ExpenseModel;
import com.norvirex.norvirex.model.ExpensePerUserModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 37: from the team profile the team's expenses are listed, a new one is entered and split equally among all players, and the server gets the split. */
@RunWith(DeviceRunner.class)
public class SplitExpenseTest {

    /**
     * Follows one expense from the team profile to the server: 900 split equally among the three
     * players gives 300 each, and the split screen returns the new expense's id.
     */
    @Test
    public void newExpenseIsSplitEquallyAmongThePlayers() throws Exception {
        TestApp.signIn();
        // Installed after sign-in and before any screen is built, so the calls the screens make
        // from here on can be read back by method name.
        ApiRecorder api = ApiRecorder.install();
        // The team id goes in as the string "301", yet the posted request later carries it as the
        // number 301 in mapping_id.
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), TeamDetailProfileActivity.class).putExtra("teamId", "301");
        TeamDetailProfileActivity team = Robolectric.buildActivity(TeamDetailProfileActivity.class, profile).setup().get();
        // Lets the work queued during setup finish before the CricPay view is clicked; the later
        // idle calls serve the same purpose for their screens.
        TestApp.idle();
        team.tvCricPay.performClick();    // a member opens the team's expenses
        // Robolectric only records a started activity instead of launching it, so the test reads
        // the intent and builds the next screen from it itself.
        Intent open = TestApp.nextStartedActivity();
        assertEquals(CricPayExpensesActivityKt.class.getName(), open.getComponent().getClassName());
        CricPayExpensesActivityKt expenses = Robolectric.buildActivity(CricPayExpensesActivityKt.class, open).setup().get();
        TestApp.idle();
        RecyclerView list = expenses.findViewById(R.id.rvList);
        // Reads the adapter's data rather than a bound row, so the check does not depend on which
        // rows have been laid out.
        assertEquals("Match balls", ((ExpenseModel) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getExpenseTitle());

        expenses.findViewById(R.id.btnAddTeam).performClick();
        Intent add = TestApp.nextStartedActivity();
        assertEquals(AddTeamExpenseActivityKt.class.getName(), add.getComponent().getClassName());
        AddTeamExpenseActivityKt form = Robolectric.buildActivity(AddTeamExpenseActivityKt.class, add).setup().get();
        TestApp.idle();
        assertEquals(1, ((Spinner) form.findViewById(R.id.spinPaidBy)).getSelectedItemPosition());  // the signed-in player paid
        ((TextView) form.findViewById(R.id.edtAmount)).setText("900");
        ((TextView) form.findViewById(R.id.edtTitle)).setText("Ground fee");
        // Next only hands the amount, title and payer on as extras; nothing is posted until the
        // split screen's button is pressed.
        form.findViewById(R.id.btnNext).performClick();

        Intent split = TestApp.nextStartedActivity();
        assertEquals(SplitExpensesActivityKt.class.getName(), split.getComponent().getClassName());
        assertEquals(900.0, split.getDoubleExtra("amount", 0), 0.001);
        // The payer id comes from the player selected in the spinner, here the signed-in user.
        assertEquals(TestApp.USER_ID, split.getIntExtra("paidById", 0));
        SplitExpensesActivityKt splitting = Robolectric.buildActivity(SplitExpensesActivityKt.class, split).setup().get();
        // Select all marks every player row, so the equal split divides the 900 over all three
        // players.
        splitting.findViewById(R.id.tvSelectAll).performClick();
        TestApp.idle();
        splitting.findViewById(R.id.btnAddTeam).performClick();
        TestApp.idle();

        // Element 2 of the recorded call is the request body, cast to a Gson JsonObject.
        JsonObject request = (JsonObject) api.last("createExpense")[2];
        assertEquals("EQUALLY", request.get("split_type").getAsString());
        assertEquals(301, request.get("mapping_id").getAsInt());
        assertEquals("Ground fee", request.get("title").getAsString());
        JsonArray shares = request.getAsJsonArray("split_users");
        assertEquals(3, shares.size());
        // 900 / 3 = 300 for each share; the third share is checked, with a 0.001 tolerance for
        // floating-point rounding.
        assertEquals(300.0, shares.get(2).getAsJsonObject().get("split_amount").getAsDouble(), 0.001);
        // On success the split screen finishes with RESULT_OK and the id from the server's reply,
        // 42, in the expenseId extra.
        assertEquals(Activity.RESULT_OK, shadowOf(splitting).getResultCode());
        assertEquals(42, shadowOf(splitting).getResultIntent().getIntExtra("expenseId", 0));
    }

    /** The rule the split rests on: unequal shares that do not add up to the amount are refused, and nothing is sent. */
    @Test
    public void unequalSharesMustAddUpToTheAmount() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        // Opens the expense list directly with the team id as an int extra and the team name,
        // skipping the team profile.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CricPayExpensesActivityKt.class).putExtra("teamId", 301).putExtra("team_name", "Guntur Strikers");
        CricPayExpensesActivityKt expenses = Robolectric.buildActivity(CricPayExpensesActivityKt.class, open).setup().get();
        TestApp.idle();
        expenses.findViewById(R.id.btnAddTeam).performClick();
        AddTeamExpenseActivityKt form = Robolectric.buildActivity(AddTeamExpenseActivityKt.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        ((TextView) form.findViewById(R.id.edtAmount)).setText("500");
        ((TextView) form.findViewById(R.id.edtTitle)).setText("Umpire fee");
        form.findViewById(R.id.btnNext).performClick();
        SplitExpensesActivityKt splitting = Robolectric.buildActivity(SplitExpensesActivityKt.class, TestApp.nextStartedActivity()).setup().get();
        Spinner splitBy = splitting.findViewById(R.id.spSplitBy);
        splitBy.setSelection(1);  // unequally
        TestApp.idle();
        splitting.findViewById(R.id.tvSelectAll).performClick();
        TestApp.idle();
        // The rows are read by child index, so all three player rows must be laid out on screen
        // for the edits below to reach them.
        RecyclerView rows = splitting.findViewById(R.id.recyclerView);
        ((TextView) rows.getChildAt(0).findViewById(R.id.edtAmount)).setText("200");
        ((TextView) rows.getChildAt(1).findViewById(R.id.edtAmount)).setText("200");
        ((TextView) rows.getChildAt(2).findViewById(R.id.edtAmount)).setText("0");     // the team's third player
        // 200 + 200 + 0 = 400, which does not equal the 500 entered, so Add must be refused and no
        // createExpense call recorded.
        splitting.findViewById(R.id.btnAddTeam).performClick();
        TestApp.idle();
        assertFalse(api.methods.contains("createExpense"));

        ((TextView) rows.getChildAt(1).findViewById(R.id.edtAmount)).setText("300");
        // With the second share raised to 300, the shares sum to 200 + 300 + 0 = 500, so the
        // request now goes out.
        splitting.findViewById(R.id.btnAddTeam).performClick();
        TestApp.idle();
        JsonObject request = (JsonObject) api.last("createExpense")[2];
        assertEquals("UNEQUALLY", request.get("split_type").getAsString());
        // The second share carries the amount as typed and is read back as the string "300", not
        // 300.0.
        assertEquals("300", request.getAsJsonArray("split_users").get(1).getAsJsonObject().get("split_amount").getAsString());
    }

    /** An expense row's total and payer read on their band; the tapped expense's details list each share of its split, with no Pay on a settled one. */
    @Test
    public void expenseRowReadsAndItsDetailsListTheShares() throws Exception {
        TestApp.signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CricPayExpensesActivityKt.class).putExtra("teamId", 301).putExtra("team_name", "Guntur Strikers");
        CricPayExpensesActivityKt expenses = Robolectric.buildActivity(CricPayExpensesActivityKt.class, open).setup().get();
        TestApp.idle();
        RecyclerView list = expenses.findViewById(R.id.rvList);
        TextView total = list.getChildAt(0).findViewById(R.id.tvTotalExpense);
        // The cast holds only while the total's background is a plain ColorDrawable; any other
        // drawable fails the test with a ClassCastException.
        int band = ((ColorDrawable) total.getBackground()).getColor();
        // calculateContrast returns a ratio from 1 to 21, and 4.5 is the usual minimum for
        // normal-size text.
        assertTrue("the total's text does not read on its band", ColorUtils.calculateContrast(total.getCurrentTextColor(), band) >= 4.5);
        // Coloured spans inside the total override the view's text colour, so each span is checked
        // against the same band.
        for (ForegroundColorSpan amountOrPayer : ((Spanned) total.getText()).getSpans(0, total.length(), ForegroundColorSpan.class)) {
            assertTrue("the amount or payer does not read on its band", ColorUtils.calculateContrast(amountOrPayer.getForegroundColor(), band) >= 4.5);
        }

        Taps.tap(list, list.getChildAt(0));
        // Tapping the first row starts the details screen for that expense, built here from the
        // started intent.
        ExpenseDetailsActivityKt details = Robolectric.buildActivity(ExpenseDetailsActivityKt.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        RecyclerView shares = details.findViewById(R.id.recyclerView);
        // getChildCount counts only laid-out rows, so this holds only while all three shares fit
        // on screen.
        assertEquals(3, shares.getChildCount());     // the three players' shares of the served expense
        assertEquals("Pay shows on the settled share", View.GONE, shares.getChildAt(0).findViewById(R.id.btnPay).getVisibility());
    }

    /** A share is settled in cash: Next sends the settlement with the paid-on date, today, written year-month-day. */
    @Test
    public void settlementSendsThePaidOnDateYearMonthDay() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        // The share and the expense are built in the test rather than loaded, so only the settle
        // screen and its request are exercised.
        ExpensePerUserModel share = new ExpensePerUserModel();
        share.setExpensePlayerMappingId(12);
        share.setSplitUserName("Ravi Teja");
        share.setSelected(true);
        ExpenseModel expense = new ExpenseModel();
        expense.setExpenseId(42);
        expense.setExpenseTitle("Ground fee");
        expense.getSplitUsers().add(share);
        // The whole expense, with its single selected share, is passed to the settle screen in the
        // intent.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SettleExpenseActivityKt.class).putExtra("expenseData", expense);
        SettleExpenseActivityKt settle = Robolectric.buildActivity(SettleExpenseActivityKt.class, open).setup().get();
        TestApp.idle();
        ((ViewGroup) settle.findViewById(R.id.chipPaymentMethod)).getChildAt(0).performClick();     // Cash
        settle.findViewById(R.id.btnNext).performClick();
        TestApp.idle();

        JsonObject request = (JsonObject) api.last("settleExpense")[2];
        // The share's mapping id 12, set above, goes out as the string "12".
        assertEquals("12", request.get("expense_player_mapping_id").getAsString());
        // The expected value is built the same way at assertion time, with Locale.ENGLISH keeping
        // the digits ASCII whatever the device locale.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()), request.get("paid_on_date").getAsString());
    }
}
