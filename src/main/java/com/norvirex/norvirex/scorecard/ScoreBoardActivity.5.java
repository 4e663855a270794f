package com.norvirex.norvirex.scorecard;
import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.MatchesActivity;
import com.norvirex.norvirex.MediaUploadListener;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.RefreshScroreBoard;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.matches.MatchOfficialSelectionActivity;
import com.norvirex.norvirex.matches.StartMatchActivityNew;
import com.norvirex.norvirex.model.MatchInning;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.scorecardedit.ScoreboardEditActivityKt;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.norvirex.norvirex.tournament.MapRoundsGroupsActivityKt;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreBoardActivity extends MultiLingualBaseActivity implements TabLayout.OnTabSelectedListener, RefreshScroreBoard, MediaUploadListener {
    @BindView(com.norvirex.andhra.R.id.tabLayoutScoreBoard)
    TabLayout tabLayoutScoreCard;
    @BindView(com.norvirex.andhra.R.id.pagerTeam)
    public ViewPager viewPager;
    public int matchId;
    public boolean isLivematch;
    public int currentTab;
    public String matchSummary = "";
    public int inningsIndex;
    public String team1 = "TeamA";
    public String team2 = "TeamA";
    public ArrayList<MatchInning> matchInnings=new ArrayList<>();
    public CommonPagerAdapter pagerAdapter;
    public int overCount;
    public int overNumber;
    public int groundId;
    public int tournamentId=-1;
    public String tournamentName;
    public boolean canClone;
    public boolean fromNews;
    public PhotoOrVideoUploadManager uploadManager;
    public int visitCount;
    public boolean fromMatch;
    public HashSet<Integer> pendingIdsA = new HashSet<Integer>();
    public HashSet<Integer> pendingVideoIds = new HashSet<Integer>();
    public String videoId="";
    public int roundId=0;
    public String facebookUrl="";
    public boolean fromScoring;

    public float appBarOffset=0;
    public MqttDataReceiver connectivityReceiver;
    public boolean isAdShown=false;
    public String countText = "0";
    public int purchasedPlanId = 0;



    @Override
    public void onMediaUploaded(Media media) {
        // Only the last tab is checked, since the media tab is expected to sit at the end of the
        // pager; an upload that arrives while another fragment is last is dropped.
        if(pagerAdapter.getFragment(tabLayoutScoreCard.getTabCount()-1) instanceof MediaFragment) {
            MediaFragment mediaFragment = (MediaFragment) pagerAdapter.getFragment(tabLayoutScoreCard.getTabCount() - 1);
            if (mediaFragment != null) {
                mediaFragment.setMediaData(media);
            }
        }
    }

    public void onScoreBoard(String data) {
        if(viewPager!=null && pagerAdapter!=null && !Utils.isEmptyString(data)) {
            // Fragment at pager index 2 is assumed to be the team scorecard; reordering the
            // adapter's tabs makes this cast throw ClassCastException.
            TeamScoreCardFragment teamScoreCardFragment = (TeamScoreCardFragment) pagerAdapter.getFragment(2);
            if (teamScoreCardFragment != null) {
                try {
                    // The visible pager position is passed along so the scorecard fragment knows
                    // which tab the user is on when new data arrives.
                    teamScoreCardFragment.bindNewData(new JSONObject(data), viewPager.getCurrentItem());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onMiniScoreCard(String data) {
        if(viewPager!=null && pagerAdapter!=null && !Utils.isEmptyString(data)) {
            // Each mini scorecard message resets purchasedPlanId to 0 before the summary is
            // rebound.
            purchasedPlanId=0;
            // Fragment at pager index 1 is assumed to be the summary; the same index is used by
            // refresh and lean-back below.
            SummaryFragment summaryFragment = (SummaryFragment) pagerAdapter.getFragment(1);
            if (summaryFragment != null) {
                try {
                    summaryFragment.bindNewData(new JSONObject(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String tabName = "";
        switch (item.getItemId()) {

            case android.R.id.home:
                // Leaving with photo or video uploads still pending goes through an exit prompt
                // instead of closing straight away.
                if (pendingIdsA.size() > 0 || pendingVideoIds.size() > 0) {
                    showExitAlert(true);
                } else {
                    // The rating flag is set only after more than three visits, e.g. a fourth
                    // visit sets it and a third does not.
                    if (visitCount > 3) {
                        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_ENABLE, true);
                    }
                    closeScreen();
                }
                // Analytics runs in its own try block so a missing tab, null tab text or missing
                // user cannot stop the back action.
                try {
                    tabName = tabLayoutScoreCard.getTabAt(viewPager.getCurrentItem()).getText().toString().toUpperCase();
                    FirebaseHelper.getInstance(ScoreBoardActivity.this).logEvent("match_profile_visit", "tabName", tabName, "action", "exit",
                            "matchid", String.valueOf(matchId),"userId",!NorviRex.getApp().isGuestUser()?String.valueOf(NorviRex.getApp().getCurrentUser().getUserId()):"-1",
                            "tournamentId",String.valueOf(tournamentId),"match_status",isLivematch?"live":"past");
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.action_refresh: {
                if (Utils.isNetworkAvailable(this) && pagerAdapter != null) {
                    // Refresh reloads only the fragment that matters for the tab in view: the
                    // summary on tab 1, otherwise the scorecard on index 2.
                    if(viewPager.getCurrentItem()==1){
                        SummaryFragment summaryFragment= (SummaryFragment) pagerAdapter.getFragment(1);
                        if(summaryFragment!=null){
                            summaryFragment.refreshScore();
                        }
                    }else {
                        TeamScoreCardFragment teamScoreCardFragment = (TeamScoreCardFragment) pagerAdapter.getFragment(2);
                        if (teamScoreCardFragment != null) {
                            teamScoreCardFragment.getMatchDetail(false, 1, false);
                        } else {
                            Logger.i("LOG_TAG", "MATCH B 2 is not initialized");
                        }
                    }
                } else {
                    CommonUtilsKt.showBottomErrorBar(this,
                            getString(R.string.alert_no_internet_found));
                }
                break;
            }

            case R.id.action_tournament: {
                Intent i = new Intent(this, TournamentMatchesActivity.class);
                i.putExtra("match_id", matchId);
                i.putExtra("tournamentId", tournamentId);
                // Cleared so the matches screen does not treat this navigation as a return from
                // scoring.
                MatchesActivity.isBackFromScoring=false;
                startActivity(i);
                Utils.activityChangeAnimationSlide(this, true);
            }
            break;

            case R.id.action_camera: {
                selectImage();
            }
            break;
            case R.id.action_notification_score:
                showScoreNotification();
                break;
            case R.id.action_report:
                showReportReasons();
                break;
            case R.id.action_log_report:
                // Without storage permission nothing happens here; the audit log is then shown
                // from onRequestPermissionsResult under request code 5.
                if (hasStoragePermission(this)) {
                    showMatchAuditLog();
                }
                break;
            case R.id.action_bonus_point:
                showBonusPointDialog();
                break;
            case R.id.action_official:
                Intent intent = new Intent(ScoreBoardActivity.this, MatchOfficialSelectionActivity.class);
                intent.putExtra("match_id", matchId);
                intent.putExtra("extra_ground_id", groundId);
                intent.putExtra("tournament_id", tournamentId);
                startActivity(intent);
                Utils.activityChangeAnimationSlide(this, true);
                break;
            case R.id.action_clone:
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog listener receives both buttons, so only the action button
                        // starts the clone.
                        if (view.getId() == com.norvirex.andhra.R.id.btnAction) {
                            Intent intent = new Intent(ScoreBoardActivity.this, StartMatchActivityNew.class);
                            // match_id is put twice with the same value; the second put simply
                            // overwrites the first.
                            intent.putExtra("match_id", getMatchIdValue(ScoreBoardActivity.this));
                            // A tournament id above 0 marks a tournament match; the default of -1
                            // means none, and only then are tournament and round ids added.
                            intent.putExtra("is_tournament_match", getTournamentIdValue(ScoreBoardActivity.this) > 0);
                            if(getTournamentIdValue(ScoreBoardActivity.this) > 0){
                                intent.putExtra("tournament_id", getTournamentIdValue(ScoreBoardActivity.this));
                                intent.putExtra("tournament_round_id", getRoundIdValue(ScoreBoardActivity.this));
                            }
                            intent.putExtra("match_id", getMatchIdValue(ScoreBoardActivity.this));
                            intent.putExtra("extra_is_clone", true);
                            startActivity(intent);
                            // This screen is finished so the back stack returns past the old match
                            // rather than to it.
                            finish();
                        }
                    }
                };
                Utils.showAlertNew(this, getString(R.string.alert_title_clone_match), getString(R.string.alert_msg_clone_match), "", Boolean.TRUE, 3, getString(R.string.yes_i_am_sure), getString(R.string.btn_cancel), listener, false);
                break;
            case R.id.action_add_rounds:

                Intent i1=new Intent(ScoreBoardActivity.this, MapRoundsGroupsActivityKt.class);
                i1.putExtra("tournament_id",tournamentId);
                i1.putExtra("matchId",matchId);
                i1.putExtra("tournament_round_id",roundId);
                // Request code 3 identifies the round-mapping result when it comes back to this
                // activity.
                startActivityForResult(i1,3);
                break;

            case R.id.action_delete:
                View.OnClickListener cancelListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (view.getId() == com.norvirex.andhra.R.id.btnAction) {
                            deleteMatch(ScoreBoardActivity.this);
                        }


                    }
                };
                Utils.showAlertNew(this, getString(R.string.delete_match_title), getString(R.string.alert_msg_confirmed_delete_live_match), "", Boolean.TRUE, 1, getString(R.string.btn_delete), getString(R.string.btn_cancel), cancelListener, false);

                break;

            case R.id.action_edit_scorecard:
                Intent ii = new Intent(this, ScoreboardEditActivityKt.class);
                ii.putExtra("match_id", matchId);
                ii.putExtra("match_inning", inningsIndex);
                ii.putExtra("extra_match_result", matchSummary);
                ii.putExtra("extra_match_innings", matchInnings);
                // The editor reads overCount and overNumber under the keys teamId_A and teamId_B,
                // and currentTab under extra_is_super_over; both sides must keep these pairings.
                ii.putExtra("teamId_A", overCount);
                ii.putExtra("teamId_B", overNumber);
                ii.putExtra("team_A", team1);
                ii.putExtra("team_B", team2);
                ii.putExtra("extra_is_live", false);
                ii.putExtra("extra_is_super_over", currentTab);
                // Request code 6 identifies the scorecard-edit result.
                startActivityForResult(ii, 6);
                break;

            case R.id.action_download:
                Utils.openDefaultAppBrowser(this, getString(R.string.scorecard_pdf_url, String.valueOf(matchId), "summary_scorecard_" + matchId + ".pdf"));
                break;

            case R.id.action_share:
                // Below API 23 permissions are granted at install time, so sharing proceeds with
                // no runtime check.
                if (Build.VERSION.SDK_INT < 23) {
                    shareScore();
                } else {
                    if (ContextCompat.checkSelfPermission(
                            this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        shareScore();
                    } else {
                        View.OnClickListener  click = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (view.getId() == com.norvirex.andhra.R.id.btnAction) {
                                    // Request code 102 resumes sharing in
                                    // onRequestPermissionsResult once the user grants access.
                                    requestPermissions(
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            102);
                                }
                            }
                        };
                       Utils.showNewPermission(ScoreBoardActivity.this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), click, false);
                    }
                }
                try {
                    tabName = tabLayoutScoreCard.getTabAt(viewPager.getCurrentItem()).getText().toString().toUpperCase();
                    FirebaseHelper.getInstance(ScoreBoardActivity.this).logEvent("match_profile_visit", "tabName", tabName, "action", "share",
                            "matchid", String.valueOf(matchId),"userId",!NorviRex.getApp().isGuestUser()?String.valueOf(NorviRex.getApp().getCurrentUser().getUserId()):"-1",
                            "tournamentId",String.valueOf(tournamentId),"match_status",isLivematch?"live":"past");
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            case R.id.action_pin_score:
                scoreViewSelectionOption();
                break;

            case R.id.action_stream:

                startStreaming();
                break;

            case R.id.action_lean_back:
                if (pagerAdapter != null) {
                   Intent  mIntent = new Intent(this, LeanBackActivity.class);
                    mIntent.putExtra("match_id", matchId);
                    SummaryFragment summaryFragment = (SummaryFragment) pagerAdapter.getFragment(1);
                    // This assumes the summary fragment at index 1 exists; a null fragment here
                    // would throw NullPointerException.
                    if (Utils.isEmptyString(summaryFragment.tournamentName))
                        mIntent.putExtra("title", "Individual Match");
                    else
                        mIntent.putExtra("title", summaryFragment.tournamentName);
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.slide_up, R.anim.hold);

                }


                break;

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        // All pause work sits in one try block, so a receiver that was never registered cannot
        // crash the pause.
        try {
            super.onPause();


            LocalBroadcastManager.getInstance(this).unregisterReceiver(connectivityReceiver);
            // While the floating view or score notification service runs it still needs the MQTT
            // connection, so topics are only unsubscribed; otherwise the connection is dropped.
            if(Utils.isServiceRunning(this,FloatingViewService.class) || Utils.isServiceRunning(this,MatchScoreNotificationService.class)){
                NorviRex.getApp().unSubscribe();
            }else {
                NorviRex.getApp().disconnectMqtt(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);

        // In picture-in-picture mode the floating ad is shown, and it is hidden again on return to
        // full screen.
        if (isInPictureInPictureMode) {
            showFloatingAd(false);
        } else {
            hideFloatingAd();
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The upload manager sees every result first, since it may have made its own permission
        // request.
        if (uploadManager != null) {
            uploadManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        // Codes 102, 103, 104 and 5 belong to this activity; any other code is passed on to every
        // attached fragment.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareScore();
            } else {
                CommonUtilsKt.showBottomErrorBar(this,
                        getString(R.string.permission_not_granted));
            }
        } else if (requestCode == 103) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                new ApkDownloadTask(null).execute(new String[]{"https://files.example/android-resources/Streaming.apk"});
            } else {
                CommonUtilsKt.showBottomErrorBar(this,
                        getString(R.string.permission_not_granted));
            }
        }else if (requestCode == 104) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                new ApkDownloadTask(null).execute(new String[]{"https://files.example/android-resources/VideoAnalyst.apk"});
            } else {
                CommonUtilsKt.showBottomErrorBar(this,
                        getString(R.string.permission_not_granted));
            }
        }else if (requestCode == 5) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
               showMatchAuditLog();
            } else {
                CommonUtilsKt.showBottomErrorBar(this,
                        getString(R.string.permission_not_granted));
            }
        } else {
            // getFragments can hold null entries, hence the check before dispatching to each one.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Upload state is restored and saved through the manager so pending uploads survive
        // activity recreation.
        if (uploadManager != null) {
            uploadManager.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {

        try {
            super.onResume();
            // Registered here and unregistered in onPause so MQTT data is only delivered while the
            // screen is in the foreground.
            LocalBroadcastManager.getInstance(this).registerReceiver(
                    connectivityReceiver, new IntentFilter("intent_filter_mqtt_data"));

            // After a 2 second delay the activity reconnects to MQTT if the connection is down, or
            // resubscribes to the match topics if it is still up.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!NorviRex.getApp().isMqttConnected()) {
                        NorviRex.getApp().initialiseMqtt(NorviRex.MqttType.MATCH, getMatchIdValue(ScoreBoardActivity.this), false, -1);
                    }else {
                        NorviRex.getApp().subscribeAllTopic(getMatchIdValue(ScoreBoardActivity.this), -1);
                    }
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (uploadManager != null) {
            uploadManager.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending requests are cancelled by tag once the screen is no longer visible, so their
        // callbacks cannot touch the stopped UI.
        ApiCallManager.cancelCall("get_match_type");
        ApiCallManager.cancelCall("get_match_settings");
        ApiCallManager.cancelCall("getMatchReportReasons");
        ApiCallManager.cancelCall("get_match_teams_points");
        ApiCallManager.cancelCall("submit_bonus_point_match");
        ApiCallManager.cancelCall("getMatchEcoSystemRatingData");
    }
}
