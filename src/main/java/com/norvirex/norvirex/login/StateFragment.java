/*
 * Shows a player's batting, bowling, fielding and captain statistics as pages of a ViewPager,
 * loads them from the stats API, and opens the insights screen. A host calls setData with the
 * filters; after a 400 ms delay the stats request runs, its "statistics" object is parsed into
 * four lists, and setData() then builds or trims the pager pages and hands each list to its page
 * fragment. The four lists, the page-fragment references and the filter fields are shared state
 * across these methods. The host activity must be a PlayerProfileActivity, since setData() and
 * showPlayerInsights cast to it and read its filter flags and matches fragment.
 */
package com.norvirex.norvirex.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.andhra.R;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.DevicesFragment;
import com.norvirex.norvirex.insights.PlayerInsighsActivity;
import com.norvirex.norvirex.model.StatesModel;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StateFragment extends Fragment implements View.OnClickListener {
    /**
     * The views below are filled in by ButterKnife.bind in onCreateView and are null before that,
     * so any method that touches them must run after onCreateView.
     */
    @BindView(R.id.txt_fielder1)
    TextView txtFielder1;
    @BindView(R.id.txt_fielder2)
    TextView txtFielder2;
    @BindView(R.id.tvMVP)
    TextView tvMVP;
    @BindView(R.id.txt_fielding)
    TextView txt_fielding;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.leader_pager)
    ViewPager viewPager;
    @BindView(R.id.card_top)
    CardView cardTop;

    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.btn_ViewInsights)
    TextView btnLogin;
    @BindView(R.id.cardAnalyse)
    CardView cardAnalyse;
    @BindView(R.id.tvInsightsMessage)
    TextView tvInsightsMessage;
    @BindView(R.id.ivDivider)
    ImageView ivDivider;
    @BindView(R.id.ivDivider2)
    ImageView ivDivider2;

    /**
     * parseStats fills these four lists from the response, and setData() passes them to the
     * matching page fragment; loadPlayerStats clears them before each parse.
     */
    public List<StatesModel> battingStats = new ArrayList<>();
    public List<StatesModel> bowlingStats = new ArrayList<>();
    public List<StatesModel> fieldingStats = new ArrayList<>();
    public List<StatesModel> captainStats = new ArrayList<>();

    /**
     * The filter fields below are stored by setData(...) and sent as request parameters by
     * loadPlayerStats; oversFilter, teamId and playerId are also passed to the page fragments.
     */
    public int playerId;
    public String matchType;
    public String season;
    public String tournamentId;
    public String ballType;
    public String teamId;
    public String groundId;
    public int oversFilter;
    public CommonPagerAdapter pagerAdapter;
    public String inningsType;
    /**
     * A null reference means that page has not yet been given data for the current load; setData()
     * fills each one only while it is null, and both the delayed load and parseStats reset them to
     * null so a new load binds again.
     */
    public StatesListFragment battingFragment, bowlingFragment, fieldingFragment, captainFragment;
    public String shareTitle = "";
    public View rootView;
    /**
     * Runs the delayed load on the looper of the thread that created the fragment; onStop clears
     * it and onStart reposts any load still pending.
     */
    private final Handler loadHandler = new Handler();
    /**
     * The latest load posted by setData(...), or null once it has started running or if none has
     * been posted.
     */
    private Runnable pendingLoad;

    /**
     * Shows the spinner, hides the pager, and enqueues the request under the tag
     * "get_player_stat", the same tag onStop cancels. Child association ids are sent only when an
     * app config exists; otherwise null is sent.
     */
    public final void loadPlayerStats() {
        progressBar.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        ApiCallManager.enqueue("get_player_stat", NorviRex.apiClient.getPlayerStats(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), playerId, matchType, tournamentId, season, ballType, teamId, groundId, inningsType, NorviRex.getApp().getYourAppConfig() != null ? NorviRex.getApp().getYourAppConfig().getChildAssociationIds() : null), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                try {

                    // On an API error the empty view shows the server message, and the four lists
                    // keep their previous contents.
                    if (errorResponse != null) {
                        Logger.d("err " + errorResponse);
                        progressBar.setVisibility(View.GONE);
                        emptyViewVisibility(true, errorResponse.getMessage());
                    } else {
                        // The payload is a Gson JsonObject, so it is turned back into text and
                        // reparsed as an org.json JSONObject, the type parseStats reads.
                        JsonObject playerObject = (JsonObject) baseResponse.getData();
                        Logger.d("JSON " + playerObject);
                        JSONObject jsonObject = new JSONObject(playerObject.toString());

                        // Clearing first makes the empty-list guard in parseStats pass, so each
                        // response replaces the data instead of being skipped.
                        battingStats.clear();
                        bowlingStats.clear();
                        fieldingStats.clear();
                        captainStats.clear();
                        emptyViewVisibility(false, "");
                        parseStats(jsonObject.optJSONObject("statistics"));

                    }
                } catch (JSONException e) {
                    // A parse failure is only logged; the spinner is already hidden, and the pager
                    // stays hidden since parseStats never runs.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a four-page adapter in the order batting, bowling, fielding, captain, so page indices
     * 0 to 3 match StateType order and the switch in onClick. It returns early when the fragment
     * is detached, because getString and getChildFragmentManager need an attached fragment.
     */
    public final void setupTabs() {
        if (!isAdded())
            return;
        pagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), 4);
        pagerAdapter.addFragment(StatesListFragment.newInstance(StateType.BATTING), getString(R.string.batting));
        pagerAdapter.addFragment(StatesListFragment.newInstance(StateType.BOWLING), getString(R.string.bowling));
        pagerAdapter.addFragment(StatesListFragment.newInstance(StateType.FIELDING), getString(R.string.fielding));
        pagerAdapter.addFragment(StatesListFragment.newInstance(StateType.CAPTAIN), getString(R.string.captain));

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Selected tabs get the green fill with white text and padding 10 on every side;
        // unselected tabs get the gray fill with black_text, and reselection changes nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    view.setBackgroundResource(R.drawable.round_corner_green_fill);
                    TextView txtTitle = view.findViewById(R.id.tvTabText);
                    txtTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    txtTitle.setPadding(10, 10, 10, 10);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {

                    view.setBackgroundResource(R.drawable.round_corner_gray_fill);

                    TextView txtTitle = view.findViewById(R.id.tvTabText);
                    txtTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The tabs are created from the adapter's titles once the adapter is attached, so custom
        // tab views are assigned only afterwards in the loop below.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Keeping every page alive off screen lets setData() reach all four page fragments through
        // getFragment, not just the visible one and its neighbours.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        for (int idx = 0; idx < tabLayout.getTabCount(); ++idx) {
            TabLayout.Tab tab = tabLayout.getTabAt(idx);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.getTabView(idx, getActivity()));
            }

        }
    }

    /**
     * Runs only while both the batting and bowling lists are empty. After loadPlayerStats clears
     * them this always passes; a repeat call with lists already filled does nothing.
     */
    public final void parseStats(JSONObject jsonObject) {

        if (battingStats.size() == 0 && bowlingStats.size() == 0) {
            JSONArray batting = null;
            JSONArray bowling = null;
            JSONArray fielding = null;
            JSONArray captain = null;
            battingStats.clear();
            bowlingStats.clear();
            fieldingStats.clear();
            captainStats.clear();
            battingFragment = null;
            bowlingFragment = null;
            fieldingFragment = null;
            captainFragment = null;

            // optJSONArray returns null for a missing key. Only the captain array is null-checked
            // below, so the batting, bowling and fielding arrays are expected in the response.
            batting = jsonObject.optJSONArray("batting");
            bowling = jsonObject.optJSONArray("bowling");
            fielding = jsonObject.optJSONArray("fielding");

            captain = jsonObject.optJSONArray("captain");

            for (int i = 0; i < batting.length(); i++) {
                try {
                    // An entry that fails to parse is logged and skipped, so a list can be shorter
                    // than its JSON array; for example, 5 entries with one bad gives 4 models.
                    StatesModel statesModel = new StatesModel(batting.getJSONObject(i));
                    battingStats.add(statesModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            for (int i = 0; i < bowling.length(); i++) {
                try {
                    StatesModel statesModel = new StatesModel(bowling.getJSONObject(i));
                    bowlingStats.add(statesModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            for (int i = 0; i < fielding.length(); i++) {
                try {
                    StatesModel statesModel = new StatesModel(fielding.getJSONObject(i));
                    fieldingStats.add(statesModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (captain != null)
                for (int i = 0; i < captain.length(); i++) {
                    try {
                        StatesModel statesModel = new StatesModel(captain.getJSONObject(i));
                        captainStats.add(statesModel);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            // The pager is shown again here because loadPlayerStats hid it and
            // emptyViewVisibility(false, ...) only hides the empty view.
            viewPager.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            setData();
            // User properties are sent only when a logged-in user is viewing their own profile,
            // that is, when the current user id equals playerId.
            if (!NorviRex.getApp().isGuestUser() && NorviRex.getApp().getCurrentUser() != null && NorviRex.getApp().getCurrentUser().getUserId() == playerId)
                setUserProperties();
        }
    }

    public StateFragment() {
        // Required empty public constructor
    }

    /**
     * Page kinds in the same order as the pager pages, 0 to 3.
     */
    public enum StateType {BATTING, BOWLING, FIELDING, CAPTAIN}

    /**
     * Turns a stat title into a property name: the five short count titles are matched ignoring
     * case and spelled out, and any other title has spaces replaced by underscores and is
     * upper-cased. For example, ("BATTING_", "50s") gives "BATTING_FIFTIES", and ("BOWLING_",
     * "best figures") gives "BOWLING_BEST_FIGURES".
     */
    public final String buildPropertyName(String propertyType, String key) {
        if (key.equalsIgnoreCase("30S")) {
            return propertyType + "THIRTIES";
        } else if (key.equalsIgnoreCase("50S")) {
            return propertyType + "FIFTIES";
        } else if (key.equalsIgnoreCase("100S")) {
            return propertyType + "HUNDREDS";
        } else if (key.equalsIgnoreCase("4S")) {
            return propertyType + "FOURS";
        } else if (key.equalsIgnoreCase("6S")) {
            return propertyType + "SIXES";
        } else
            return propertyType + key.replace(" ", "_").toUpperCase();
    }

    /**
     * Sends each batting, bowling and fielding stat marked as a user property to FirebaseHelper
     * under the name built by buildPropertyName; captain stats are not sent here. Any exception
     * stops the remaining sends and is only logged.
     */
    public final void setUserProperties() {
        if (!isAdded())
            return;
        JSONObject param = new JSONObject();
        try {
            for (int battingIndex = 0; battingIndex < battingStats.size(); battingIndex++) {
                if (battingStats.get(battingIndex).isUserProperty()) {
                    FirebaseHelper.getInstance(getActivity()).setUserProperty(buildPropertyName("BATTING_", battingStats.get(battingIndex).getTitle()), battingStats.get(battingIndex).getValue());
                }
            }

            for (int bowlingIndex = 0; bowlingIndex < bowlingStats.size(); bowlingIndex++) {
                if (bowlingStats.get(bowlingIndex).isUserProperty()) {
                    FirebaseHelper.getInstance(getActivity()).setUserProperty(buildPropertyName("BOWLING_", bowlingStats.get(bowlingIndex).getTitle()), bowlingStats.get(bowlingIndex).getValue());
                }
            }
            for (int fieldingIndex = 0; fieldingIndex < fieldingStats.size(); fieldingIndex++) {
                if (fieldingStats.get(fieldingIndex).isUserProperty()) {
                    FirebaseHelper.getInstance(getActivity()).setUserProperty(buildPropertyName("FIELDING_", fieldingStats.get(fieldingIndex).getTitle()), fieldingStats.get(fieldingIndex).getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With isShow true, the tabs and pager are hidden and the blank-state image appears with
     * errString as the title. With false, only viewEmpty is hidden; parseStats makes the pager
     * visible and setData() handles the tabs.
     */
    public final void emptyViewVisibility(boolean isShow, String errString) {

        if (isShow) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.player_stats_blank_state);
            tvTitle.setText(errString);
            tvDetail.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is kept so the permission callback can capture the whole screen.
        View root = inflater.inflate(R.layout.fragment_player_stats, container, false);
        rootView = root;
        ButterKnife.bind(this, root);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The tabs and the top card start hidden; setData() shows the tabs only in the full
        // four-page mode.
        tabLayout.setVisibility(View.GONE);
        cardTop.setVisibility(View.GONE);
        txtFielder2.setOnClickListener(this);
        txtFielder1.setOnClickListener(this);

        txt_fielding.setOnClickListener(this);

        tvMVP.setOnClickListener(this);
        txt_fielding.setVisibility(View.VISIBLE);
        ivDivider.setVisibility(View.VISIBLE);
        // The fourth button opens the captain page, so its label is set to the captain string.
        tvMVP.setText(R.string.captain);

        tvInsightsMessage.setText(Utils.getSpanTextSingle(getActivity(), getString(R.string.analyse_your_performance), getString(R.string.menu_cric_insight)));
        txtFielder1.setTextSize(16);
        txtFielder2.setTextSize(16);
        txt_fielding.setTextSize(16);
        tvMVP.setTextSize(16);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built here, after onCreateView has bound the views, so setData() can read
        // pages from pagerAdapter.
        setupTabs();
    }

    /**
     * The four highlight methods each give the selected button white text on a #2A373F fill, and
     * give the other three #2A373F text on a #E7E8EA fill.
     */
    public final void highlightFielder1() {
        txtFielder1.setTextColor(Color.WHITE);
        txtFielder2.setTextColor(Color.parseColor("#2A373F"));
        txt_fielding.setTextColor(Color.parseColor("#2A373F"));
        tvMVP.setTextColor(Color.parseColor("#2A373F"));
        txtFielder1.setBackgroundColor(Color.parseColor("#2A373F"));
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"));
        tvMVP.setBackgroundColor(Color.parseColor("#E7E8EA"));
    }

    public final void highlightFielder2() {
        txtFielder1.setTextColor(Color.parseColor("#2A373F"));
        txt_fielding.setTextColor(Color.parseColor("#2A373F"));
        tvMVP.setTextColor(Color.parseColor("#2A373F"));
        txtFielder2.setTextColor(Color.WHITE);
        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txtFielder2.setBackgroundColor(Color.parseColor("#2A373F"));
        tvMVP.setBackgroundColor(Color.parseColor("#E7E8EA"));
    }

    public final void highlightMvp() {
        txtFielder1.setTextColor(Color.parseColor("#2A373F"));
        txtFielder2.setTextColor(Color.parseColor("#2A373F"));
        txt_fielding.setTextColor(Color.parseColor("#2A373F"));
        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txt_fielding.setBackgroundColor(Color.parseColor("#E7E8EA"));
        tvMVP.setTextColor(Color.WHITE);
        tvMVP.setBackgroundColor(Color.parseColor("#2A373F"));
    }

    public final void highlightFielding() {
        txtFielder1.setTextColor(Color.parseColor("#2A373F"));
        txtFielder2.setTextColor(Color.parseColor("#2A373F"));
        txt_fielding.setTextColor(Color.WHITE);
        txtFielder1.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txtFielder2.setBackgroundColor(Color.parseColor("#E7E8EA"));
        txt_fielding.setBackgroundColor(Color.parseColor("#2A373F"));
        tvMVP.setTextColor(Color.parseColor("#2A373F"));
        tvMVP.setBackgroundColor(Color.parseColor("#E7E8EA"));
    }

    /**
     * Buttons map to pager pages in setupTabs order: fielder1 to 0, fielder2 to 1, fielding to 2,
     * and the captain button (tvMVP) to 3.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_fielder1:
                viewPager.setCurrentItem(0);
                highlightFielder1();
                break;

            case R.id.txt_fielder2:
                viewPager.setCurrentItem(1);
                highlightFielder2();
                break;
            case R.id.txt_fielding:
                viewPager.setCurrentItem(2);
                highlightFielding();
                break;

            case R.id.tvMVP:
                viewPager.setCurrentItem(3);
                highlightMvp();
                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.d("requestCode " + requestCode);
        // Only request code 102 is handled. The storage permission is checked again here, and when
        // granted the root view is drawn with captureView.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (rootView != null)
                    captureView(rootView);

            } else {
                CommonUtilsKt.showBottomErrorBar(getActivity(), getString(R.string.permission_not_granted));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A load that onStop removed before it ran is still stored in pendingLoad, so it is posted
        // again right away. Removing it first keeps it from being queued twice.
        if (pendingLoad != null) {
            loadHandler.removeCallbacks(pendingLoad);
            loadHandler.post(pendingLoad);
        }
    }

    @Override
    public void onStop() {
        // Dropping every queued message and cancelling the tagged request means no response
        // arrives while the fragment is stopped.
        loadHandler.removeCallbacksAndMessages(null);
        ApiCallManager.cancelCall("get_player_stat");
        super.onStop();
    }

    @OnClick({R.id.btn_ViewInsights, R.id.ivImage})
    public void showPlayerInsights() {

        try {
            FirebaseHelper.getInstance(getActivity()).logEvent("From_Player_Profile_Stats_Tab_To_Player_Insights");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Guests get a login warning. Pro users on a valid device open insights, unless the
        // activity has a matches fragment whose match list is empty. Pro users on an invalid
        // device get the devices dialog. Non-pro users always open insights.
        if (NorviRex.getApp().isGuestUser())
            CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
        else {
            User currentUser = NorviRex.getApp().getCurrentUser();
            if (currentUser.getIsPro() == 1) {
                if (currentUser.getIsValidDevice() == 1) {
                    // With no matches fragment the insights screen opens directly; with one, it
                    // opens only if at least one match has loaded, and otherwise a no-insights
                    // warning is shown.
                    if (((PlayerProfileActivity) getActivity()).matchesFragment == null) {
                        Intent intent = new Intent(getActivity(), PlayerInsighsActivity.class);
                        intent.putExtra("playerId", playerId);
                        intent.putExtra("pro_from_tag", "StatsTab");
                        startActivity(intent);
                    } else {
                        if (((PlayerProfileActivity) getActivity()).matchesFragment != null && ((PlayerProfileActivity) getActivity()).matchesFragment.matchList.size() > 0) {
                            Intent intent = new Intent(getActivity(), PlayerInsighsActivity.class);
                            intent.putExtra("pro_from_tag", "StatsTab");
                            intent.putExtra("playerId", playerId);
                            startActivity(intent);
                        } else {
                            CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.no_player_insights));
                        }
                    }
                } else {
                    // The devices dialog is shown in the child fragment manager under the tag
                    // "fragment_alert" and can be cancelled.
                    FragmentManager fm = getChildFragmentManager();
                    DevicesFragment alertFragment = DevicesFragment.Companion.newInstance();
                    alertFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    alertFragment.setCancelable(true);
                    alertFragment.show(fm, "fragment_alert");
                }
            } else {
                // In this branch getIsPro() is not 1, so is_pro is logged as "false". Both
                // branches open the same screen; only viewing your own profile adds the analytics
                // event.
                if (playerId == NorviRex.getApp().getCurrentUser().getUserId()) {
                    try {
                        FirebaseHelper.getInstance(getActivity()).logEvent("my_performance_visit", "source", "player_profile_stats_tab", "is_pro", "" + (currentUser.getIsPro() == 1 ? true : false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(getActivity(), PlayerInsighsActivity.class);
                    intent.putExtra("playerId", playerId);
                    intent.putExtra("pro_from_tag", "StatsTab");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), PlayerInsighsActivity.class);
                    intent.putExtra("playerId", playerId);
                    intent.putExtra("pro_from_tag", "StatsTab");
                    startActivity(intent);
                }

            }

        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap 20 pixels taller than the view, at 4 bytes per
     * pixel; for example, 1080 by 1920 becomes 1080 by 1940, about 8.4 MB.
     */
    public final Bitmap captureView(View v) {
        try {
            // The analyse card is hidden during drawing so it is left out of the image, then set
            // back to VISIBLE, whatever its visibility was before.
            cardAnalyse.setVisibility(View.GONE);
            int height = v.getHeight() + 20;
            Bitmap fullScreenshot = Bitmap.createBitmap(v.getWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(fullScreenshot);
            v.draw(c);
            cardAnalyse.setVisibility(View.VISIBLE);
            return fullScreenshot;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setBottomBarVisibility() {
        // The analyse card is shown only when an app config exists and its isHavingInsights value
        // is 1.
        if (NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingInsights() == 1)
            cardAnalyse.setVisibility(View.VISIBLE);
        else
            cardAnalyse.setVisibility(View.GONE);
    }

    /**
     * Picks one of three layouts. With a tournament id and no tournament filter, it shows a single
     * tournament-wise batting page. With no team id, or with the all-filter applied, it shows all
     * four tabbed pages. Otherwise, with a team id, it shows batting only.
     */
    public final void setData() {
        if (!isAdded() || getActivity() == null)
            return;

        if (!Utils.isEmptyString(tournamentId) && !((PlayerProfileActivity) getActivity()).isTournamentFilterApplied) {
            tabLayout.setVisibility(View.GONE);
            // The single page gets an empty title, so getTabName returns "" in this mode.
            pagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), 1);
            pagerAdapter.addFragment(StatesListFragment.newInstance(StateType.BATTING), "");
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            if (battingFragment == null) {
                battingFragment = (StatesListFragment) pagerAdapter.getFragment(0);
                battingFragment.setTournamentWiseData(tournamentId, playerId);
            }
        } else {
            if (teamId == null || ((PlayerProfileActivity) getActivity()).isAllFilteredApplied) {
                tabLayout.setVisibility(View.VISIBLE);
                // setupTabs builds a new adapter here, so getFragment below reads pages from that
                // new adapter.
                setupTabs();
                if (battingFragment == null) {
                    battingFragment = (StatesListFragment) pagerAdapter.getFragment(0);
                    // A page fragment not yet attached to an activity gets no data, even though
                    // its reference is now stored and non-null.
                    if (battingFragment != null && battingFragment.getActivity() != null)
                        battingFragment.setData(battingStats, oversFilter, teamId, playerId);
                }
                if (bowlingFragment == null) {
                    bowlingFragment = (StatesListFragment) pagerAdapter.getFragment(1);
                    if (bowlingFragment != null && bowlingFragment.getActivity() != null)
                        bowlingFragment.setData(bowlingStats, oversFilter, teamId, playerId);
                }
                if (fieldingFragment == null) {
                    txt_fielding.setVisibility(View.VISIBLE);
                    ivDivider.setVisibility(View.VISIBLE);
                    fieldingFragment = (StatesListFragment) pagerAdapter.getFragment(2);
                    if (fieldingFragment != null && fieldingFragment.getActivity() != null)
                        fieldingFragment.setData(fieldingStats, oversFilter, teamId, playerId);
                }

                if (captainFragment == null) {
                    tvMVP.setVisibility(View.VISIBLE);
                    ivDivider2.setVisibility(View.VISIBLE);
                    captainFragment = (StatesListFragment) pagerAdapter.getFragment(3);
                    if (captainFragment != null && captainFragment.getActivity() != null)
                        captainFragment.setData(captainStats, oversFilter, teamId, playerId);

                }

                // In the four-page mode, the analyse card follows checkAllowProFeature, not
                // setBottomBarVisibility.
                cardAnalyse.setVisibility(CommonUtilsKt.checkAllowProFeature(getActivity()) ? View.VISIBLE : View.GONE);
            } else if (!((PlayerProfileActivity) getActivity()).isAllFilteredApplied) {
                tabLayout.setVisibility(View.GONE);
                if (battingFragment == null) {
                    battingFragment = (StatesListFragment) pagerAdapter.getFragment(0);
                    viewPager.setCurrentItem(0);

                    // Team filter shows batting only, so drop the other pages
                    while (pagerAdapter.getCount() > 1) {
                        Logger.e("Count is:" + pagerAdapter.getCount());
                        // The last page is removed each time until only page 0 is left; for
                        // example, a count of 4 takes three passes and ends at 1.
                        pagerAdapter.removeFragment(pagerAdapter.getCount() - 1);
                        pagerAdapter.notifyDataSetChanged();
                    }
                    battingFragment.setData(battingStats, oversFilter, teamId, playerId);
                }
            }
        }
    }

    /**
     * Stores the filters, shows only the spinner, and schedules a load 400 ms later. A stored
     * runnable is replaced rather than removed, so whichever one is stored at the time is the one
     * onStart reposts.
     */
    public void setData(int playerId, String matchType, String tournamentId, String season_id, String ballTypeId, String teamId, String groundId, int oversFilter, String inningsType) {
        this.playerId = playerId;
        this.matchType = matchType;
        this.tournamentId = tournamentId;
        this.season = season_id;
        this.ballType = ballTypeId;
        this.teamId = teamId;
        this.groundId = groundId;
        this.oversFilter = oversFilter;
        this.inningsType = inningsType;
        tabLayout.setVisibility(View.GONE);
        cardAnalyse.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        pendingLoad = new Runnable() {
            @Override
            public void run() {
                // The field is cleared only if it still holds this runnable, so a newer load
                // posted in the meantime stays recorded.
                if (pendingLoad == this)
                    pendingLoad = null;

                battingFragment = null;
                bowlingFragment = null;
                fieldingFragment = null;
                captainFragment = null;
                loadPlayerStats();

            }
        };
        loadHandler.postDelayed(pendingLoad, 400);
    }

    /**
     * Stores the share title and captures the llShare view of the current page. It returns null
     * when the page fragment is missing or its headerTab is null, and it can also return null when
     * captureView fails.
     */
    public Bitmap shareStats(String name) {
        shareTitle = name;
        StatesListFragment fragment = (StatesListFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
        if (fragment != null && fragment.headerTab != null)
            return captureView(fragment.llShare);
        else
            return null;
    }

    /**
     * Returns the title of the current pager page, read from the adapter last set up.
     */
    public String getTabName() {
        return pagerAdapter.getPageTitle(viewPager.getCurrentItem()).toString();
    }


}
