/*
 * Shows a tournament's boundary leaderboard in one of three states: digit counters with player and
 * team lists, a blank state, or a pro-feature prompt with an optional rewarded ad. onCreateView
 * reads the arguments, binds the views and wires the listeners, and the data is then pushed in
 * through the public setters setSixAdapter, setFourAdapter, setTeamAdapter, setTotalBoundaries and
 * discoverPorView. All three states toggle the shared views layData, viewEmpty and
 * rawIncludeDiscoveredPro. setTotalBoundaries ends by hiding the prompt, so calling it replaces an
 * earlier discoverPorView state. A reward from a watched ad is handed back to a parent
 * BoundaryTrackerFragment through loadDataAfterAdReward.
 */
package com.norvirex.norvirex.tournament;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.ads.AdsManager;
import com.norvirex.norvirex.ads.OnAdListener;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.insights.PayWallGoProBottomSheetFragmentKt;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.orhanobut.logger.Logger;

import java.util.List;

public class BoundaryTrackerChildFragment extends Fragment {

    @BindView(R.id.cardMain)
    CardView cardMain;
    @BindView(R.id.layData)
    LinearLayout layData;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    /**
     * Read only in setData in this class.
     */
    public boolean dataLoaded = false;
    public boolean isFetching = false;

    @BindView(R.id.tvHeaderTextOne)
    TextView tvHeaderTextOne;

    @BindView(R.id.tvHeaderTextTwo)
    TextView tvHeaderTextTwo;

    @BindView(R.id.tvLangChange)
    TextView tvLangChange;


    @BindView(R.id.tvDiscoveredProMessage)
    TextView tvDiscoveredProMessage;

    @BindView(R.id.rawIncludeDiscoveredPro)
    View rawIncludeDiscoveredPro;

    @BindView(R.id.btnGoPro)
    Button btnGoPro;

    @BindView(R.id.btnWatchAd)
    Button btnWatchAd;

    /**
     * Created by loadRewardedAd on the first watch-ad tap and reused for every later load.
     */
    public AdsManager adsManager;

    @BindView(com.norvirex.norvirex.R.id.tvPlayerNameSix)
    TextView tvPlayerNameSix;
    @BindView(com.norvirex.norvirex.R.id.tvTeamNameSix)
    TextView tvTeamNameSix;

    @BindView(com.norvirex.norvirex.R.id.ivPlayerSix)
    CircleImageView ivPlayerSix;


    @BindView(com.norvirex.norvirex.R.id.laySix)
    LinearLayout laySix;

    @BindView(com.norvirex.norvirex.R.id.layLastSix)
    LinearLayout layLastSix;

    @BindView(com.norvirex.norvirex.R.id.ll6Leaderboard)
    TextView ll6Leaderboard;

    @BindView(com.norvirex.norvirex.R.id.llSixCount)
    LinearLayout llSixCount;

    @BindView(com.norvirex.norvirex.R.id.recycle_6s)
    RecyclerView recycle_6s;

    @BindView(com.norvirex.norvirex.R.id.recycle_teams)
    RecyclerView recycle_teams;

    @BindView(com.norvirex.norvirex.R.id.tv6sDigit1)
    TextView tv6sDigit1;
    @BindView(com.norvirex.norvirex.R.id.tv6sDigit2)
    TextView tv6sDigit2;
    @BindView(com.norvirex.norvirex.R.id.tv6sDigit3)
    TextView tv6sDigit3;
    @BindView(com.norvirex.norvirex.R.id.tv6sDigit4)
    TextView tv6sDigit4;
    @BindView(com.norvirex.norvirex.R.id.tv6sDigit5)
    TextView tv6sDigit5;
    @BindView(com.norvirex.norvirex.R.id.llMainSix)
    LinearLayout llMainSix;
    @BindView(com.norvirex.norvirex.R.id.llTeam)
    LinearLayout llTeam;

    /**
     * Opened when btnWatchAd is tapped, then closed by the ad callbacks in loadRewardedAd when the
     * ad loads or fails.
     */
    public Dialog progressDialog;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Set from the arguments in onCreateView and again by setData.
     */
    public int tournamentId;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_boundary_tracker, container, false);
        ButterKnife.bind(this, rootView);
        // Requires an arguments bundle. A missing key yields 0, and the key spelling
        // "boundryTracker" must match the key used by whoever builds the bundle.
        boundaryType = getArguments().getInt("boundryTracker", 0);
        tournamentId = getArguments().getInt("tournamentId", 0);

        // Here setData only stores the id that was just read.
        setData(tournamentId);
        initListeners();
        return rootView;
    }

    /**
     * Set from the arguments and only logged, in setTeamAdapter. setTotalBoundaries has a
     * parameter of the same name and uses that instead of this field.
     */
    public int boundaryType = 0;

    public final void initListeners() {

        // The paywall opens only while the pro prompt is visible, so once data is shown, taps on
        // this button or on the card do nothing.
        btnGoPro.setOnClickListener(v -> {
            if (rawIncludeDiscoveredPro.getVisibility() == View.VISIBLE) {
                PayWallGoProBottomSheetFragmentKt payWallGoProBottomSheetFragmentKt = PayWallGoProBottomSheetFragmentKt.Companion.newInstance("boundary_tracker");
                payWallGoProBottomSheetFragmentKt.show(getChildFragmentManager(), payWallGoProBottomSheetFragmentKt.getTag());
            }
        });

        // The card forwards its tap to btnGoPro, so it is subject to the same visibility check.
        cardMain.setOnClickListener(v -> btnGoPro.callOnClick());

        // Toggles the guide language and then re-reads every localized string, so the prompt
        // updates in place without rebuilding the view.
        tvLangChange.setOnClickListener(v -> {
            Utils.setAppGuideLanguage(getActivity());
            setLocalizedTexts();
        });

        // Sets the first localized texts before any toggle.
        setLocalizedTexts();

        recycle_6s.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycle_teams.setLayoutManager(new LinearLayoutManager(getActivity()));

        // With nested scrolling off, the lists move with their scrolling parent instead of
        // scrolling on their own.
        recycle_6s.setNestedScrollingEnabled(false);
        recycle_teams.setNestedScrollingEnabled(false);

        recycle_6s.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast to Player holds because both setSixAdapter and setFourAdapter supply
                // Player lists. A tap on a child view opens the player's photo full screen.
                Utils.showFullImage(getActivity(), ((Player) adapter.getData().get(position)).getPhoto());
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the row opens the mini profile for the player's id.
                Utils.openMiniProfile((AppCompatActivity) getActivity(), ((Player) adapter.getData().get(position)).getPkPlayerId(), null, null);
            }
        });

        recycle_teams.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), TeamDetailProfileActivity.class);
                // The team id is passed as a String, built by concatenating it with "".
                intent.putExtra("teamId", "" + ((Team) adapter.getData().get(position)).getPk_teamID());
                startActivity(intent);
                // The slide transition is applied after the activity has been started.
                Utils.activityChangeAnimationSlide(getActivity(), true);
            }


            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Utils.showFullImage(getActivity(), ((Team) adapter.getData().get(position)).getTeamLogoUrl());
            }
        });
        btnWatchAd.setOnClickListener(view -> {
            // The progress dialog is shown before the load starts and stays up until onAdLoaded or
            // onAdFail hides it.
            progressDialog = Utils.showProgress(getActivity(), true, true);
            loadRewardedAd();
            // The analytics call is wrapped, so an exception there is only printed and doesn't
            // affect the ad load already started.
            try {
                FirebaseHelper.getInstance(getActivity()).logEvent("watch_rewarded_ad",
                        "source",
                        "BOUNDARY_TRACKER");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    public final void loadRewardedAd() {
        // A single AdsManager is kept for the life of the fragment.
        if (adsManager == null) {
            adsManager = new AdsManager(getActivity());
        }
        adsManager.createAdmobRewardedAd(getString(com.norvirex.norvirex.R.string.admob_rewarded_boundary_tracker), new OnAdListener() {
            @Override
            public void onAdLoaded() {
                try {
                    // If the fragment has been detached while the ad was loading, the ad isn't
                    // shown.
                    if (!isAdded()) {
                        return;
                    }
                    // The dialog is hidden before the ad is shown, so it doesn't remain behind the
                    // ad.
                    Utils.hideProgress(progressDialog);
                    adsManager.showAdMobRewardedAd(new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            Logger.d("onAd----onUserEarnedReward");
                            // Only a BoundaryTrackerFragment parent receives the reward. Under any
                            // other parent, the reward is just logged.
                            if (getParentFragment() != null && getParentFragment() instanceof BoundaryTrackerFragment) {
                                BoundaryTrackerFragment boundaryTrackerFragment = (BoundaryTrackerFragment) getParentFragment();
                                boundaryTrackerFragment.loadDataAfterAdReward();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed load dismisses the progress dialog opened by the click.
            @Override
            public void onAdFail() {
                Utils.hideProgress(progressDialog);
            }

        });
    }

    /**
     * Swaps the data layout for the pro prompt. The watch-ad button and its wording appear only
     * when ads may be shown, the app ads setting exists, and its boundary tracker rewarded flag
     * equals 1. In every other case the plain pro message is shown and the button is hidden.
     */
    public void discoverPorView() {
        layData.setVisibility(View.GONE);
        rawIncludeDiscoveredPro.setVisibility(View.VISIBLE);

        if (CommonUtilsKt.checkAllowToDisplayAds(getActivity()) && NorviRex.getApp().getAppAdsSetting() != null
                && NorviRex.getApp().getAppAdsSetting().getAdmobBoundaryTrackerRewardedAd() == 1) {
            btnWatchAd.setVisibility(View.VISIBLE);
            tvDiscoveredProMessage.setText(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.msg_discovered_pro_feature_or_watch_ad));
        } else {
            btnWatchAd.setVisibility(View.GONE);
            tvDiscoveredProMessage.setText(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.msg_discovered_pro_feature));
        }

        // The button label comes from the saved preference pay_wall_go_pro_button_text and falls
        // back to the go_pro_caps string when the preference is absent.
        btnGoPro.setText(PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF)
                .getString("pay_wall_go_pro_button_text", getString(com.norvirex.norvirex.R.string.go_pro_caps)));
    }

    /**
     * Runs at setup and after each language toggle. Each time, it writes the watch-ad wording of
     * the prompt message.
     */
    public final void setLocalizedTexts() {
        tvLangChange.setText(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.hindi));
        tvHeaderTextOne.setText(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.you_discovered_a));
        tvHeaderTextTwo.setText(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.feature));
        tvDiscoveredProMessage.setText(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.msg_discovered_pro_feature_or_watch_ad));
    }

    @Override
    public void onStop() {
        // Cancels any requests made under these two tags, before the superclass handles the stop.
        ApiCallManager.cancelCall("get_boundary_data");
        ApiCallManager.cancelCall("get_team_data");
        super.onStop();
    }


    /**
     * Passing true shows the blank state with its fixed image and title and hides the detail line.
     * Passing false shows the data layout. After either call, exactly one of layData and viewEmpty
     * is visible.
     */
    public void emptyViewVisibility(boolean isVisiblty) {
        if (!isVisiblty) {
            viewEmpty.setVisibility(View.GONE);
            layData.setVisibility(View.VISIBLE);
        } else {
            // Only asks the runtime to collect garbage; this is a request, not a guarantee.
            System.gc();
            layData.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.boundary_tracker_blank_state);
            tvTitle.setText(com.norvirex.norvirex.R.string.boundary_tracker_blank_stat);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the tournament id for later use.
     */
    public void setData(int tid) {
        this.tournamentId = tid;
        if (!dataLoaded) {
            getActivity();
        }

    }


    /**
     * Replaces the adapter on recycle_6s and passes true as the adapter's flag. setSixAdapter does
     * the same with false, so whichever of the two runs last decides what the list shows.
     */
    public void setFourAdapter(List<Player> players) {
        BoundaryLeaderBoardAdapter boundaryLeaderBoardAdapter = new BoundaryLeaderBoardAdapter(getContext(), com.norvirex.norvirex.R.layout.raw_boundary_tacker, players, true);
        recycle_6s.setAdapter(boundaryLeaderBoardAdapter);
    }


    public void setSixAdapter(List<Player> players) {
        BoundaryLeaderBoardAdapter boundaryLeaderBoardAdapter = new BoundaryLeaderBoardAdapter(getContext(), com.norvirex.norvirex.R.layout.raw_boundary_tacker, players, false);
        recycle_6s.setAdapter(boundaryLeaderBoardAdapter);
    }

    /**
     * Replaces the adapter on recycle_teams, whose rows open team details or the team logo through
     * the listener set in initListeners.
     */
    public void setTeamAdapter(List<Team> teams) {
        Logger.d("Boundary type " + boundaryType);
        BoundaryTeamLeaderBoardAdapter boundaryLeaderBoardAdapter = new BoundaryTeamLeaderBoardAdapter(getContext(), com.norvirex.norvirex.R.layout.raw_boundary_tacker_team, teams);
        recycle_teams.setAdapter(boundaryLeaderBoardAdapter);
    }

    /**
     * Both counts are decimal strings and must be non-null, because both are compared with "0"
     * before any emptiness check. The boundaryType argument, not the field of the same name,
     * decides the blank state.
     */
    public void setTotalBoundaries(int boundaryType, String sixCount, String fourCount) {
        if (sixCount.equalsIgnoreCase("0") && fourCount.equalsIgnoreCase("0")) {
            // This hide only lasts in the blank-state case. Otherwise a non-empty sixCount makes
            // recycle_6s visible again further down.
            recycle_6s.setVisibility(View.GONE);
        }
        // The blank state is chosen only when both counts are "0" and boundaryType is -1. Both "0"
        // with any other type still shows the data layout, with zero counters.
        if (!Utils.isEmptyString(sixCount) && !Utils.isEmptyString(fourCount) && sixCount.equalsIgnoreCase("0") && fourCount.equalsIgnoreCase("0") && boundaryType == -1) {
            emptyViewVisibility(true);
        } else {
            emptyViewVisibility(false);
            if (!Utils.isEmptyString(sixCount)) {
                if (!sixCount.equalsIgnoreCase("0")) {
                    // The leaderboard label is shown only for a non-zero count.
                    ll6Leaderboard.setVisibility(View.VISIBLE);
                } else {
                    ll6Leaderboard.setVisibility(View.GONE);
                }
                recycle_6s.setVisibility(View.VISIBLE);
                // Counts of one to three digits are right-aligned into three boxes, with
                // tv6sDigit1 on the left and leading boxes padded with "0". For example, "42"
                // shows 0, 4, 2. Four- and five-digit counts reveal tv6sDigit4 and tv6sDigit5 and
                // fill all boxes left to right, so "1234" puts 1 in tv6sDigit1 and 4 in
                // tv6sDigit4. A count longer than five characters changes no digit.
                if (sixCount.length() == 1) {
                    Utils.animateTextDigitChange(tv6sDigit3, sixCount);
                    tv6sDigit2.setText("0");
                    tv6sDigit1.setText("0");
                } else if (sixCount.length() == 2) {
                    Utils.animateTextDigitChange(tv6sDigit3, String.valueOf(sixCount.charAt(1)));
                    Utils.animateTextDigitChange(tv6sDigit2, String.valueOf(sixCount.charAt(0)));
                    tv6sDigit1.setText("0");
                } else if (sixCount.length() == 3) {
                    Utils.animateTextDigitChange(tv6sDigit3, String.valueOf(sixCount.charAt(2)));
                    Utils.animateTextDigitChange(tv6sDigit2, String.valueOf(sixCount.charAt(1)));
                    Utils.animateTextDigitChange(tv6sDigit1, String.valueOf(sixCount.charAt(0)));
                } else if (sixCount.length() == 4) {
                    tv6sDigit4.setVisibility(View.VISIBLE);
                    Utils.animateTextDigitChange(tv6sDigit4, String.valueOf(sixCount.charAt(3)));
                    Utils.animateTextDigitChange(tv6sDigit3, String.valueOf(sixCount.charAt(2)));
                    Utils.animateTextDigitChange(tv6sDigit2, String.valueOf(sixCount.charAt(1)));
                    Utils.animateTextDigitChange(tv6sDigit1, String.valueOf(sixCount.charAt(0)));
                } else if (sixCount.length() == 5) {
                    tv6sDigit4.setVisibility(View.VISIBLE);
                    tv6sDigit5.setVisibility(View.VISIBLE);
                    Utils.animateTextDigitChange(tv6sDigit5, String.valueOf(sixCount.charAt(4)));
                    Utils.animateTextDigitChange(tv6sDigit4, String.valueOf(sixCount.charAt(3)));
                    Utils.animateTextDigitChange(tv6sDigit3, String.valueOf(sixCount.charAt(2)));
                    Utils.animateTextDigitChange(tv6sDigit2, String.valueOf(sixCount.charAt(1)));
                    Utils.animateTextDigitChange(tv6sDigit1, String.valueOf(sixCount.charAt(0)));
                }
            }
            // When fourCount is non-empty, this block runs after the six block and writes to the
            // same text views. Its digits and its ll6Leaderboard visibility therefore replace
            // those set for the six count.
            if (!Utils.isEmptyString(fourCount)) {
                // Boxes 4 and 5 are hidden first, so a shorter four count doesn't leave a wider
                // earlier value showing. The six block doesn't reset them.
                tv6sDigit4.setVisibility(View.GONE);
                tv6sDigit5.setVisibility(View.GONE);
                if (!fourCount.equalsIgnoreCase("0")) {
                    ll6Leaderboard.setVisibility(View.VISIBLE);
                } else {
                    ll6Leaderboard.setVisibility(View.GONE);
                }

                // Uses the same digit placement as the six count. For example, "7" shows 0, 0, 7.
                if (fourCount.length() == 1) {
                    Utils.animateTextDigitChange(tv6sDigit3, fourCount);
                    tv6sDigit2.setText("0");
                    tv6sDigit1.setText("0");
                } else if (fourCount.length() == 2) {
                    Utils.animateTextDigitChange(tv6sDigit3, String.valueOf(fourCount.charAt(1)));
                    Utils.animateTextDigitChange(tv6sDigit2, String.valueOf(fourCount.charAt(0)));
                    tv6sDigit1.setText("0");
                } else if (fourCount.length() == 3) {
                    Utils.animateTextDigitChange(tv6sDigit3, String.valueOf(fourCount.charAt(2)));
                    Utils.animateTextDigitChange(tv6sDigit2, String.valueOf(fourCount.charAt(1)));
                    Utils.animateTextDigitChange(tv6sDigit1, String.valueOf(fourCount.charAt(0)));
                } else if (fourCount.length() == 4) {
                    tv6sDigit4.setVisibility(View.VISIBLE);
                    Utils.animateTextDigitChange(tv6sDigit4, String.valueOf(fourCount.charAt(3)));
                    Utils.animateTextDigitChange(tv6sDigit3, String.valueOf(fourCount.charAt(2)));
                    Utils.animateTextDigitChange(tv6sDigit2, String.valueOf(fourCount.charAt(1)));
                    Utils.animateTextDigitChange(tv6sDigit1, String.valueOf(fourCount.charAt(0)));
                } else if (fourCount.length() == 5) {
                    tv6sDigit4.setVisibility(View.VISIBLE);
                    tv6sDigit5.setVisibility(View.VISIBLE);
                    Utils.animateTextDigitChange(tv6sDigit5, String.valueOf(fourCount.charAt(4)));
                    Utils.animateTextDigitChange(tv6sDigit4, String.valueOf(fourCount.charAt(3)));
                    Utils.animateTextDigitChange(tv6sDigit3, String.valueOf(fourCount.charAt(2)));
                    Utils.animateTextDigitChange(tv6sDigit2, String.valueOf(fourCount.charAt(1)));
                    Utils.animateTextDigitChange(tv6sDigit1, String.valueOf(fourCount.charAt(0)));
                }
            }
        }
        // Always ends with the pro prompt hidden, and the data layout shown unless the empty
        // state is chosen, so a prior discoverPorView() state is replaced once totals arrive.
        layData.setVisibility(viewEmpty.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        rawIncludeDiscoveredPro.setVisibility(View.GONE);
    }


}
