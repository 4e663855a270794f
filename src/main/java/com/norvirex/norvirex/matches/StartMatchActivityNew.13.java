package com.norvirex.norvirex.matches;

import android.animation.Animator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;
import com.norvirex.android.util.DateTimePicker;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.InsightsFilter;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Ground;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.TitleValueModel;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class StartMatchActivityNew extends MultiLingualBaseActivity implements ProgressRequestBody.UploadCallbacks,
        DateTimePicker.DateTimePickerListener, ResumeLiveScore, CompoundButton.OnCheckedChangeListener, InsightsFilter {
    public static long ONE_SECOND_MILLIS = 1000L;
    public int matchCategoryId;
    @BindView(R.id.btnSaveForLater)
    Button btnSaveForLater;
    public String extraInfo;
    public Player captainTeamB;
    public TeamVerifyViaOtpFragment otpFragment;
    public ResumeLiveScoreManager resumeLiveScoreManager;

    public int selectedIndex = 0;

    public int challengeMappingId = -1;
    public boolean finishOnDone = false;

    public boolean openOfficialSelection = false;

    public ArrayList<Ground> grounds = new ArrayList<>();
    public ArrayList<City> cities = new ArrayList<>();

    public boolean checkingExistingMatch = false;
    public ProgressDialog progressDialog2 = null;
    public boolean isResumeScore = false;
    public boolean isLiveMatchMenu = false;
    public ArrayList<TitleValueModel> ballTypeList = new ArrayList<>();

    // Static accessors used by the inner classes of this activity
    public static String setExtraInfo(StartMatchActivityNew activity, String extraInfo) {
        activity.extraInfo = extraInfo;
        return extraInfo;
    }

    public static void callHandleViewClick(StartMatchActivityNew activity, View view) {
        activity.handleViewClick(view);
    }

    public static boolean getResumeScore(StartMatchActivityNew activity) {
        return activity.isResumeScore;
    }

    public static void callRefreshUiState(StartMatchActivityNew activity, boolean value) {
        activity.refreshUiState(value);
    }

    public static void callUpdateSelection(StartMatchActivityNew activity, int first, int second, int third, boolean flag) {
        activity.updateSelection(first, second, third, flag);
    }

    public static void callHandlePlayerDialogResult(StartMatchActivityNew activity, Dialog dialog, int first, int second,
            int third, int fourth, int fifth, ArrayList list) {
        activity.handlePlayerDialogResult(dialog, first, second, third, fourth, fifth, list);
    }

    public static void callSetupLayout(StartMatchActivityNew activity, LinearLayout layout) {
        activity.setupLayout(layout);
    }

    public static void callRefreshScreen(StartMatchActivityNew activity) {
        activity.refreshScreen();
    }

    /**
     * Returns the flag it stored, like setExtraInfo.
     */
    public static boolean setLiveMatchMenu(StartMatchActivityNew activity, boolean liveMatchMenu) {
        activity.isLiveMatchMenu = liveMatchMenu;
        return liveMatchMenu;
    }

    public final void deletePlayingSquadById(int teamId) {
        // delete squad if added
        NorviRex.getApp().database.deletePlayingSquad(teamId);
    }

    @OnClick(R.id.btnSaveForLater)
    public void btnSaveForLater() {
        scheduleMatch(true);
    }

    public void onBackPress() {
        showReasonsForNotCreatingMatch();
    }

    @Override
    public void onBackPressed() {
        onBackPress();
    }

    @Override
    public void onDatePicked(String date) {

    }

    @Override
    public void onTimePicked(String time) {

    }

    public void onMatchDelay(String delayDuration, String pauseReason) {
        pauseInning(delayDuration, pauseReason);
    }

    @Override
    public void onApplyFilter(Integer id, String fromWhere) {
        openVerificationPlayerSelectionDialog(id);
    }

    public void setMatchSettingsValue(boolean enableLifeLine, boolean autoRotateStrike, boolean showStatProjectedScore,
                                      boolean externalOfficial) {

    }

    @Override
    public void onProgressUpdate(int percentage) {

    }

    /**
     * No-op listener, so subclasses override just the callbacks they need.
     */
    public class EmptyAnimatorListener implements Animator.AnimatorListener {
        public EmptyAnimatorListener() {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }
    }

    public class SyncReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Skip the work once the activity is finishing so the dialog and officials are not
            // touched on a closing screen.
            if (!isFinishing()) {
                // The dialog may never have been shown, so it is checked before dismissing.
                if (progressDialog2 != null)
                    progressDialog2.dismiss();
                refreshOfficials(StartMatchActivityNew.this);
            }
        }
    }

    public class StartIndividualMatchBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            String msg = intent.getStringExtra("extra_mqtt_msg");
            // Only scoring-request topics are handled here; messages on any other topic are
            // ignored.
            if (topic.startsWith("scoringrequest-")) {
                Logger.d("scoringrequest msg " + msg);
                // Unsubscribe first so later messages on this match's scoring-request topic do not
                // trigger this again.
                NorviRex.getApp().unSubscribeToTopic("scoringrequest-" + getMatchIdOf(StartMatchActivityNew.this));

                // The OTP dialog is closed for an accepted or rejected reply alike, since the
                // request has been answered either way.
                if (otpFragment != null)
                    otpFragment.dismiss();

                try {
                    JSONObject jsonMessage = new JSONObject(msg);
                    // optInt gives 0 when "is_accept" is absent, so a reply without that key is
                    // treated as a rejection.
                    if (jsonMessage.optInt("is_accept") == 1) {
                        Utils.showToast(StartMatchActivityNew.this, jsonMessage.optString("message"), 2, true);
                        // Only an accepted reply goes on to create the match; a rejection shows
                        // its message and stops there.
                        runCreateMatch(StartMatchActivityNew.this, true);
                    } else {
                        Utils.showToast(StartMatchActivityNew.this, jsonMessage.optString("message"), 1, true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }
}
