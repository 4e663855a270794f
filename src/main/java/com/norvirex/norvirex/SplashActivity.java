/*
 * Runs the launch screen: it shows the installed version name, downloads the remote app
 * configuration and stores it, then asks the server whether this version may run. A maintenance,
 * forced-update or optional-update reply opens a dialog. Any other reply, or a postponed optional
 * update, runs proceedTask after one second. That task seeds scoring rules on the first launch. It
 * then either downloads country metadata (no current user) or starts the metadata service, and
 * both paths end in navigateNext. navigateNext opens the intro, sign-up, profile, a deep-linked
 * screen or the home screen. A failed config request shows a retry button that restarts the whole
 * chain.
 */
package com.norvirex.norvirex;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.badges.BadgeDetailActivity;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.login.ProfileActivity;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.matches.MatchTeamActivity;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.PremiumFeaturesSettings;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.model.YourAppConfig;
import com.norvirex.norvirex.quiz.AllQuizPollActivityKt;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * Set only inside navigateNext, either from the stored intro flag or from the caller's
     * argument, and read there right after.
     */
    public boolean introDone = false;
    /**
     * retryButton and progressBar are toggled as a pair: showToastError shows the button and hides
     * the bar, and a retry click with network does the reverse.
     */
    public Button retryButton;
    public ProgressBar progressBar;
    // 1 = maintenance, 2 = forced update, 3 = optional update, -1 = none
    public int updateState = -1;
    /**
     * Set true only on the optional-update path of checkAppVersion, before the postpone check.
     */
    public boolean versionChecked = false;
    /**
     * Built with the no-argument constructor while the activity is constructed, so the delayed
     * proceedTask posts run on the main looper.
     */
    public Handler handler = new Handler();
    public TextView versionText;
    /**
     * Link data from the launching intent, null when the activity was started without data;
     * cleared to null after a deep-linked screen returns or when the link cannot be parsed.
     */
    public Uri deepLinkUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        FirebaseHelper.getInstance(this);
        // Captured before any request starts, because openLinkOrHome reads this field only at the
        // end of the chain.
        deepLinkUri = getIntent().getData();

        // initialize views
        versionText = (TextView) findViewById(R.id.splash_txt_version);
        retryButton = (Button) findViewById(R.id.btn_try);
        progressBar = (ProgressBar) findViewById(R.id.progressBarSync);

        // Fills the version label straight from the package info; it does not depend on any
        // network result.
        showVersion();

        // Starts the chain fetchAppConfig, then checkAppVersion, then proceedTask or a dialog,
        // then startAppFlow, then navigateNext.
        fetchAppConfig();

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network the chain is not restarted; showToastError keeps the retry
                // button visible, so the user can tap again later.
                if (Utils.isNetworkAvailable(SplashActivity.this)) {
                    retryButton.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    fetchAppConfig();

                } else {
                    progressBar.setVisibility(View.GONE);
                    showToastError(getResources().getString(R.string.alert_no_internet_found));
                }
            }
        });
    }

    @Override
    public void onStop() {
        // Cancels only the request tagged version_check, the tag used in checkAppVersion; the
        // config and metadata requests enqueued elsewhere are not cancelled here.
        ApiCallManager.cancelCall("version_check");
        super.onStop();
    }

    /**
     * Get app configuration data from server, store it and then check the app version
     */
    public final void fetchAppConfig() {
        // An error response shows the toast and retry button and stops the chain; success stores
        // the config when present and always moves on to checkAppVersion.
        ApiCallManager.enqueue("get-associations-your-app-config-data", NorviRex.apiClient.getAppConfigData(Utils.udid(this),
                NorviRex.getApp().getAccessToken(), GlobalConstant.ASSOCIATION_ID), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    showToastError(errorResponse.getMessage());
                    Logger.d("getAppConfigData Error ", errorResponse.toString());
                    return;
                }
                try {
                    // No data or a JSON null gives a null config object, which skips storing.
                    JSONObject jsonObject = baseResponse.getData() == null || baseResponse.getData() instanceof JsonNull ? null : baseResponse.getJsonObject();
                    Logger.d("getAppConfigData" + jsonObject);
                    if (jsonObject != null) {
                        Gson gson = new Gson();
                        // The whole data object is mapped to YourAppConfig, while the nested
                        // premium_feature_settings value is read as a string and parsed on its own
                        // into PremiumFeaturesSettings.
                        YourAppConfig yourAppConfig = gson.fromJson(baseResponse.getJsonObject().toString(), YourAppConfig.class);
                        NorviRex.getApp().storeYourAppConfig(yourAppConfig);
                        NorviRex.getApp().storePremiumSetting(gson.fromJson(jsonObject.optString("premium_feature_settings"), PremiumFeaturesSettings.class));
                        PreferenceUtil preferences = PreferenceUtil.getInstance(SplashActivity.this, AppConstants.APP_PREF);
                        // optInt yields 0 when a key is missing or not numeric, so an absent flag
                        // is stored as 0 rather than left unchanged.
                        preferences.putInteger("pref_key_is_highlights_enable", jsonObject.optInt("is_highlights_enable"));
                        preferences.putInteger("pref_key_is_shots_enable", jsonObject.optInt("is_shots_enable"));
                    }
                    // Runs even when the config was empty; because it sits inside the try, an
                    // exception thrown while starting the version check also lands in the retry
                    // branch below.
                    checkAppVersion();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or storage failure leaves the user on the splash with the retry
                    // button, which restarts from the config request.
                    progressBar.setVisibility(View.INVISIBLE);
                    retryButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Start remaining tasks of app execution
     */
    public final void startAppFlow() {
        PreferenceUtil mPref = PreferenceUtil.getInstance(this, AppConstants.APP_PREF);
        // Defaults to true, so only the first launch after install (or after preferences are
        // cleared) sees true; it is saved as false before the rules load.
        boolean isFirst = mPref.getBoolean(AppConstants.KEY_IS_APP_FIRST, true);
        if (isFirst) {
            mPref.putBoolean(AppConstants.KEY_IS_APP_FIRST, false);
            // Scoring rules are inserted once, on that first launch only.
            loadScoringRules();
        }

        mPref.getBoolean("profile_flow_started", false);

        User currentUser = NorviRex.getApp().getCurrentUser();
        // With no stored user the country list is fetched first and navigation continues from its
        // callback; with a user the metadata service starts and navigation continues at once.
        if (currentUser == null) {
            String udid = Utils.udid(SplashActivity.this);
            fetchCountryMetadata(udid);
        } else {
            startMetaDataService();
        }
    }

    /**
     * Check app version
     */
    public final void checkAppVersion() {

        String currentVersion = null;
        String appPackageName = null;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = pInfo.versionName;
            // Sends only the last dot-separated part of the package name; for example
            // "com.norvirex.norvirex" splits into three parts and sends "norvirex".
            appPackageName = getPackageName().split("\\.")[getPackageName().split("\\.").length - 1];
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, both the version and the package part stay null and are
            // sent as null.
            e.printStackTrace();
        }

        final String finalCurrentVersion = currentVersion;
        // The tag version_check is the one cancelled in onStop.
        ApiCallManager.enqueue("version_check", NorviRex.apiClient.checkAppVersion(Utils.udid(this), NorviRex.getApp()
                .getAccessToken(), "android", currentVersion, appPackageName), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, final BaseResponse baseResponse) {

                if (errorResponse != null) {
                    showToastError(errorResponse.getMessage());
                    Logger.d("Error ", errorResponse.toString());
                    return;
                }

                Logger.d("CHECK FOR VERSION", "response: " + baseResponse);
                try {
                    // The data is cast to a Gson object and re-parsed as an org.json object so the
                    // opt getters can supply defaults for missing keys.
                    JsonObject responseObject = (JsonObject) baseResponse.getData();
                    final JSONObject json = new JSONObject(responseObject.toString());
                    // Preferences, dialogs and handler posts below run on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            PreferenceUtil mPref = PreferenceUtil.getInstance(SplashActivity.this, AppConstants.APP_PREF);
                            // The server's version string and recaptcha key are saved on every
                            // successful reply, before the update decision.
                            mPref.putString("pref_new_app_version", json.optString("current_app_version"));
                            mPref.putString("pref_recaptcha_site_key", json.optString("recaptcha_site_key"));

                            // Decision order: code 1 with is_maintenance 1 gives state 1, else
                            // is_force_update 1 gives state 2, else the optional update (state 3)
                            // unless postponed; any code other than 1 proceeds directly.
                            int code = json.optInt("code");
                            if (code == 1) {
                                String title = json.optString("title");
                                int isMaintenance = json.optInt("is_maintenance");
                                if (isMaintenance == 1) {
                                    String message = json.optString("maintenance_message");
                                    updateState = 1;
                                    showUpdateDialog(title, message, updateState);
                                } else {
                                    int isForceUpdate = json.optInt("is_force_update");
                                    if (isForceUpdate == 1) {
                                        String message = json.optString("message");
                                        updateState = 2;
                                        showUpdateDialog(title, message, updateState);
                                    } else {
                                        versionChecked = true;

                                        // The postpone key includes the installed version, so "NOT
                                        // NOW" on version 2.3 writes update_app_not_now_2.3 and
                                        // suppresses the dialog only until the installed version
                                        // changes.
                                        boolean updatePostpone = mPref.getBoolean("update_app_not_now_" + finalCurrentVersion, false);
                                        if (updatePostpone) {
                                            // A one-second delay on the main handler before
                                            // startAppFlow, the same delay used in every proceed
                                            // path.
                                            handler.postDelayed(proceedTask, 1000);
                                        } else {
                                            updateState = 3;
                                            String message = json.optString("message");
                                            showUpdateDialog(title, message, updateState);
                                        }
                                    }
                                }
                            } else {
                                // No update is required, so the flow continues.
                                handler.postDelayed(proceedTask, 1000);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Show update dialog
     *
     * @param title   update dialog title
     * @param message update dialog message
     * @param type    update type, state
     */
    public final void showUpdateDialog(String title, String message, final int type) {

        // One listener serves all three dialog types; the positive button always leaves the app,
        // while the negative button depends on the type.
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        try {
                            // Opens the store listing; the activity finishes afterwards even when
                            // no app can handle the link and ActivityNotFoundException is caught.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norvirex.andhra")));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        finish();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        // forced update (2) or maintenance (1)
                        if (type == 2 || type == 1) {
                            finish();
                        } else {
                            // Optional update declined: the bar reappears, the postpone key for
                            // this version is saved, and the flow continues after one second.
                            progressBar.setVisibility(View.VISIBLE);
                            String currentVersion = null;
                            try {
                                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                currentVersion = pInfo.versionName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            PreferenceUtil mPref = PreferenceUtil.getInstance(SplashActivity.this, AppConstants.APP_PREF);
                            mPref.putBoolean("update_app_not_now_" + currentVersion, true);
                            handler.postDelayed(proceedTask, 1000);
                        }
                        break;
                }
            }
        };

        // Cancelling uses the updateState field rather than type; each caller sets updateState to
        // the same value just before calling, so both agree. Maintenance and forced update finish
        // the activity, and an optional update continues the flow.
        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (updateState == 1 || updateState == 2) {
                    finish();
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    handler.postDelayed(proceedTask, 1000);
                }
            }
        };

        // Maps each state to its button labels; a type other than 1, 2 or 3 shows nothing, and no
        // dialog appears once the activity is finishing.
        switch (type) {
            case 1: // maintenance
                if (!isFinishing()) {
                    Utils.showAlert(this, title, message, "", "CANCEL", onClickListener, true, onCancelListener);
                }
                break;

            case 2: // forced update
                if (!isFinishing()) {
                    Utils.showAlert(this, title, message, "UPDATE", "CANCEL", onClickListener, true, onCancelListener);
                }
                break;
            case 3: // optional update
                if (!isFinishing()) {
                    Utils.showAlert(this, title, message, "UPDATE", "NOT NOW", onClickListener, true, onCancelListener);
                }
                break;
        }
    }

    /**
     * Sets the label to "Version " plus the version name; any failure is only printed and leaves
     * the label as laid out.
     */
    public final void showVersion() {
        String currentVersion = null;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = pInfo.versionName;
            versionText.setText("Version " + currentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted through the handler with a one-second delay from every path that lets the app
     * continue.
     */
    public Runnable proceedTask = new Runnable() {
        @Override
        public void run() {
            startAppFlow();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        deepLinkUri = null;
        gotoMainActivity();
    }

    /**
     * Chooses the next screen from the intro flag, guest state, the profile_flow_started
     * preference and the current user; every branch starts an activity, and only the
     * gotoMainActivity path may keep the splash alive.
     */
    public final void navigateNext(boolean fromIntro) {

        // A caller passing true skips the stored intro flag. With false, the intro opens until its
        // flag has been saved, except for a signed-in user, who goes on as below.
        if (!fromIntro) {
            PreferenceUtil mPref = PreferenceUtil.getInstance(this, AppConstants.APP_PREF);
            introDone = mPref.getBoolean(AppConstants.KEY_INTRO_DONE, false);
        } else {
            introDone = fromIntro;
        }
        PreferenceUtil mPref = PreferenceUtil.getInstance(this, AppConstants.APP_PREF);
        // Stored elsewhere; when true for a signed-in user with a stored user object, the profile
        // screen reopens instead of home.
        boolean isProfileFlowStarted = mPref.getBoolean("profile_flow_started", false);

        User user = NorviRex.getApp().getCurrentUser();
        Logger.d("User data: %s", user);
        if (introDone || !NorviRex.getApp().isGuestUser()) {
            // Reached by a guest only when the intro is done, so a guest who has seen the intro
            // goes to sign-up.
            if (NorviRex.getApp().isGuestUser()) {
                Intent intent = new Intent(SplashActivity.this, SignUpActivity.class);
                startActivity(intent);
                finish();
            } else if (isProfileFlowStarted && user != null) {
                Intent intent = new Intent(this, ProfileActivity.class);
                // The profile screen gets the stored user's mobile number and country code, with
                // the campaign flag set false.
                intent.putExtra("phone_no", user.getMobile());
                intent.putExtra("is_campaign_start", false);
                intent.putExtra("country_code", user.getCountryCode());
                startActivity(intent);
                finish();
            } else {
                gotoMainActivity();
            }
        } else {
            // First run: the intro marks itself done and then opens sign-up.
            startActivity(new Intent(this, IntroActivity.class));
            finish();
        }
    }

    /**
     * Any parse failure is thrown before an activity starts, so the retry with a null link starts
     * only the home screen.
     */
    public final void gotoMainActivity() {
        try {
            openLinkOrHome();
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            // A link without its id segment, or with a non-numeric id, opens the home screen.
            deepLinkUri = null;
            openLinkOrHome();
        }
    }

    /**
     * Links whose text matches a known pattern open that screen for result and keep the splash
     * underneath; unmatched links and no link open the home screen with the launch extras and
     * finish.
     */
    private void openLinkOrHome() {
        Logger.d("appLinkData " + deepLinkUri);
        if (deepLinkUri != null && !Utils.isEmptyString(deepLinkUri.toString())) {
            Intent intent;
            String appLinkData = deepLinkUri.toString();
            if (appLinkData.contains("www")) {
                appLinkData = appLinkData.replace("www.", "");
            }
            List<String> appLinkSegments = deepLinkUri.getPathSegments();
            // Checks run in order and the first contains match wins; the id is path segment 1, for
            // example /scorecard/1234 gives ["scorecard", "1234"] and so "1234".
            if (appLinkData.contains("http://scoreapp.example/scorecard/") || appLinkData.contains("https://scoreapp.example/scorecard/")) {
                String matchId = appLinkSegments.get(1);
                // Strips the characters - + . ^ : and , before parsing, so "1,234" becomes 1234;
                // any other non-digit, or a value beyond the int range, throws
                // NumberFormatException.
                matchId = matchId.replaceAll("[-+.^:,]", "");
                int mI = Integer.parseInt(matchId);
                intent = new Intent(this, ScoreBoardActivity.class);
                intent.putExtra("showHeroes", true);
                intent.putExtra("fromMatch", true);
                intent.putExtra("match_id", mI);
                intent.putExtra("extra_from_notification", true);
                startActivityForResult(intent, 1);
            } else if (appLinkData.contains("http://scoreapp.example/match-detail/") || appLinkData.contains("http://scoreapp.example/upcoming-match/")
                    || appLinkData.contains("https://scoreapp.example/match-detail/") || appLinkData.contains("https://scoreapp.example/upcoming-match/")
            ) {
                // Uses the last segment instead of index 1, so /match-detail/x/5678 gives 5678.
                String matchId = deepLinkUri.getLastPathSegment();
                matchId = matchId.replaceAll("[-+.^:,]", "");
                int mI = Integer.parseInt(matchId);
                intent = new Intent(this, MatchTeamActivity.class);
                intent.putExtra("matchId", mI);
                intent.putExtra("from_notification", true);
                startActivityForResult(intent, 1);
            } else if (appLinkData.contains("http://scoreapp.example/gamification/") || appLinkData.contains("https://scoreapp.example/gamification/")) {
                String gId = appLinkSegments.get(1);
                gId = gId.replaceAll("[-+.^:,]", "");
                int gmId = Integer.parseInt(gId);
                ArrayList arrayList = new ArrayList();
                intent = new Intent(this, BadgeDetailActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("my_badges", false);
                intent.putExtra("extra_is_news_feed", true);
                intent.putExtra("badges_list", arrayList);
                intent.putExtra("gamification_id", gmId);
                startActivityForResult(intent, 1);
            } else if (appLinkData.contains("http://scoreapp.example/player-profile/") || appLinkData.contains("https://scoreapp.example/player-profile/")) {
                String plId = appLinkSegments.get(1);
                plId = plId.replaceAll("[-+.^:,]", "");
                int playerId = Integer.parseInt(plId);
                intent = new Intent(this, PlayerProfileActivity.class);
                // myProfile is true only for a signed-in user whose id equals the linked player
                // id; guests always get false.
                if (!NorviRex.getApp().isGuestUser())
                    intent.putExtra("myProfile", (playerId == NorviRex.getApp().getCurrentUser().getUserId()) ? true : false);
                else
                    intent.putExtra("myProfile", false);
                intent.putExtra("playerId", playerId);
                startActivityForResult(intent, 1);
            } else if (appLinkData.contains("http://scoreapp.example/team-profile/") || appLinkData.contains("https://scoreapp.example/team-profile/")) {
                String teamIdN = appLinkSegments.get(1);
                teamIdN = teamIdN.replaceAll("[-+.^:,]", "");
                int teamId = Integer.parseInt(teamIdN);
                intent = new Intent(this, TeamDetailProfileActivity.class);
                // The team id is parsed to check it is numeric, then passed on as a string.
                intent.putExtra("teamId", "" + teamId);
                startActivityForResult(intent, 1);
            } else if (appLinkData.contains("https://scoreapp.example/association-quiz")) {
                intent = new Intent(this, AllQuizPollActivityKt.class);
                intent.putExtra("extra_is_quiz", true);
                startActivityForResult(intent, 1);

            } else if (appLinkData.contains("https://scoreapp.example/association-poll")) {

                intent = new Intent(this, AllQuizPollActivityKt.class);
                intent.putExtra("extra_is_quiz", false);
                startActivityForResult(intent, 1);
            } else if (appLinkData.contains("http://scoreapp.example/cricket-news/") || appLinkData.contains("https://scoreapp.example/cricket-news/")) {
                String on = appLinkSegments.get(1);
                on = on.replaceAll("[-+.^:,]", "");
                int newsId = Integer.parseInt(on);
                intent = new Intent(this, NewsDetailActivity.class);
                intent.putExtra("newsId", newsId);
                intent.putExtra("isAssociationNews", true);
                startActivityForResult(intent, 1);
            } else {
                // A link to this host that matches no pattern is treated like no link at all.
                intent = new Intent(this, AssociationMainActivity.class);
                if (getIntent().getExtras() != null)
                    intent.putExtras(getIntent().getExtras());
                startActivity(intent);
                finish();
            }


        } else {
            Intent intent = new Intent(this, AssociationMainActivity.class);
            if (getIntent().getExtras() != null)
                intent.putExtras(getIntent().getExtras());
            startActivity(intent);
            finish();
        }

    }

    /**
     * Show error message on toast along with hiding progress bar and showing retry button
     *
     * @param errorMsg Error message
     */
    public final void showToastError(String errorMsg) {
        // Used for every error path: the toast shows the message and the retry button replaces the
        // progress bar.
        Utils.showToast(this, errorMsg, Toast.LENGTH_LONG, false);
        progressBar.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.VISIBLE);
    }

    public final void startMetaDataService() {
        Intent mIntent = new Intent(SplashActivity.this, MetaDataIntentService.class);
        // Android 8.0 (API 26) and later use startForegroundService; older versions use
        // startService.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(mIntent);
        } else {
            startService(mIntent);
        }
        // Navigation does not wait for the service; false means the stored intro flag decides.
        navigateNext(false);
    }

    /**
     * Requests the country list by device id; success stores it and continues with
     * navigateNext(true), and failure continues with navigateNext(false).
     */
    public final void fetchCountryMetadata(final String udid) {
        ApiCallManager.enqueue("get_metadata", NorviRex.apiClient.metadataCountry(udid), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, final BaseResponse baseResponse) {
                if (errorResponse != null) {
                    // A failed metadata request still continues navigation, but with false, so the
                    // intro opens first until its flag is saved.
                    navigateNext(false);
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("SplashActivity", "response: " + baseResponse);
                        try {
                            // The data is cast to a Gson array and re-parsed as an org.json array
                            // so each element can build a Country.
                            JsonArray responseObject = (JsonArray) baseResponse.getData();
                            Logger.d("JSON " + responseObject);
                            JSONArray jsonArray = null;

                            jsonArray = new JSONArray(responseObject.toString());


                            // An empty list inserts nothing; otherwise every element becomes one
                            // ContentValues row in a single bulk insert.
                            if (jsonArray.length() > 0) {
                                ContentValues[] cv = new ContentValues[jsonArray.length()];

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    cv[i] = new Country(jsonArray.getJSONObject(i)).getContentValue();
                                }

                                NorviRex.getApp();
                                NorviRex.database.insert(NorviRexContract.CountryMaster.TABLE, cv);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try, so a malformed list still continues navigation, and
                        // always with true.
                        navigateNext(true);
                    }
                });
            }
        });
    }

    /**
     * Loads the scoring rules in the database
     */
    public final void loadScoringRules() {
        // Called only from startAppFlow on the first launch.
        NorviRex.getApp();
        NorviRex.database.insertScoringRules();
    }
}
