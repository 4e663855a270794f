/*
 * Shows one innings scorecard page of a match screen and a rotating strip of quick insights above
 * it. onCreateView binds the layout, reads the match id from the host's intent and wires the
 * premium, sign-up and insights buttons. Score data arrives by two paths: getMatchDetail fetches
 * it over the API, and bindNewData takes pushed JSON; both pass through updateScoreData, which
 * forwards it to the host listener. The host then calls setScoreCardData to mount one child
 * TeamFullScoreFragment per innings and lastInningVisible to expand the latest innings that has
 * batted. Casts assume the host activity is a ScoreBoardActivity.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.RefreshScroreBoard;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.MatchInning;
import com.norvirex.norvirex.model.SponsorModel;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamScoreCardFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Inflated in initViews with no parent and kept only as a reference; it is not added to this
     * fragment's layout here.
     */
    public View headerView;
    public Activity activity;
    /**
     * Read from the "first" argument in onCreateView.
     */
    public boolean isFirst;
    /**
     * Tag index of the innings fragment lastInningVisible starts from; set by setScoreCardData for
     * non-MQTT calls, by setPosition, and lowered by lastInningVisible while it skips innings that
     * are yet to bat.
     */
    public int lastPosition;
    public int matchId;
    /**
     * Index of the innings last expanded, so the same innings is only made visible again instead
     * of being expanded a second time.
     */
    public int lastExpandedPosition;
    /**
     * Time in milliseconds of the last accepted swipe refresh; 0 means none yet, which lets the
     * first swipe fetch at once.
     */
    public long lastRefreshTime;
    public boolean attached;
    /**
     * The host activity, set in onAttach when it implements the interface and cleared in onDetach;
     * every use checks for null.
     */
    public RefreshScroreBoard scoreBoardListener;
    public String cityName = "";
    public String groundName = "";
    @BindView(R.id.layThankFull)
    RelativeLayout layThankFull;
    @BindView(R.id.recyclerSponsors)
    androidx.recyclerview.widget.RecyclerView recyclerSponsors;
    @BindView(R.id.txtSponsorName)
    TextView txtSponsorName;

    @BindView(R.id.btnKnowMore)
    Button btnKnowMore;

    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvDetail)
    TextView tvDetail;

    @BindView(R.id.btnViewInsights)
    Button btnViewInsights;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.cardViewInsights)
    CardView cardViewInsights;

    @BindView(R.id.cardQuickInsights)
    CardView cardQuickInsights;

    @BindView(R.id.textSwitchesStatement)
    TextSwitcher textSwitchesStatement;

    @BindView(R.id.lnrUnlockPro)
    LinearLayout lnrUnlockPro;
    @BindView(R.id.lottieUnlockTap)
    LottieAnimationView lottieUnlockTap;

    @BindView(R.id.viewEmpty)
    View viewEmpty;

    @BindView(R.id.lnrInsights)
    FrameLayout lnrInsights;

    @BindView(R.id.lnrViewInsights)
    LinearLayout lnrViewInsights;

    @BindView(R.id.lottieInsights)
    LottieAnimationView lottieInsights;

    @BindView(R.id.lottieTap)
    LottieAnimationView lottieTap;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    public ArrayList<SponsorModel> sponsors = new ArrayList<>();
    public boolean hasLoadedSponsors = false;
    /**
     * Innings position from the fragment arguments; onRefresh passes it to getMatchDetail as the
     * inning.
     */
    public int position = 0;
    /**
     * Size of quickInsights at the moment they were loaded; the rotator wraps the index against
     * this value.
     */
    public int insightsCount = 0;
    public int insightIndex = 0;
    public Handler handler;

    public ArrayList<String> quickInsights = new ArrayList<>();

    /**
     * Advances to the next insight and wraps to the start. With 3 insights the index goes 0, 1, 2,
     * 0. The size check covers the case where the list shrank after insightsCount was set.
     * showInsight reposts this runnable, so the loop continues on its own.
     */
    public Runnable insightRotator = new Runnable() {
        @Override
        public void run() {
            insightIndex++;
            if (insightIndex == insightsCount) {
                insightIndex = 0;
            }
            if (insightIndex < quickInsights.size()) {
                showInsight(quickInsights.get(insightIndex));
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Caches the activity so that getContext can still return it after the fragment is
        // detached.
        this.activity = (Activity) context;
        attached = true;
        super.onAttach(context);
        try {
            // If the host does not implement RefreshScroreBoard, the cast fails, only a log is
            // written, and scoreBoardListener stays null.
            scoreBoardListener = (RefreshScroreBoard) context;
        } catch (ClassCastException e) {
            Logger.e("TAG", "must implement RefreshScroreBoard");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewInflate = inflater.inflate(R.layout.fragment_team_scorecard, container, false);
        ButterKnife.bind(this, viewInflate);
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle.
        isFirst = getArguments().getBoolean("first", false);
        position = getArguments().getInt("position", 0);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.green_background_color,
                R.color.orange_dark,
                R.color.blue);

        // A missing "match_id" extra gives 0, and that value is then sent to the scorecard API.
        matchId = getActivity().getIntent().getIntExtra("match_id", 0);
        initViews();

        // The insights area is shown only when the pro-feature check allows it.
        if (CommonUtilsKt.checkAllowProFeature(getActivity())) {
            lnrInsights.setVisibility(View.VISIBLE);
        } else {
            lnrInsights.setVisibility(View.GONE);
        }

        // Both the banner and its button open the same premium screen with the SUPER_SPONSOR
        // feature type.
        layThankFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), PremiumFeatureActivity.class);
                intent.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
                startActivity(intent);
            }
        });
        btnKnowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), PremiumFeatureActivity.class);
                intent.putExtra("PREMIUM_FEATURE_TYPE", "SUPER_SPONSOR");
                startActivity(intent);
            }
        });


        btnViewInsights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guest users are sent to sign-up, with a slide transition and an analytics event.
                // A failure in the analytics call is caught so the navigation still happens.
                if (NorviRex.getApp().isGuestUser()) {
                    Intent intentMobile = new Intent(getActivity(), SignUpActivity.class);
                    startActivity(intentMobile);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                    try {
                        FirebaseHelper.getInstance(getActivity()).logEvent("start_guest_mode");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Signed-in users get insights from the host, which chooses the insight type
                    // by whether the match is live.
                    if (((ScoreBoardActivity) getActivity()).isLivematch) {
                        ((ScoreBoardActivity) getActivity()).gotMatchInsights("LIVE_MATCH_INSIGHTS");
                    } else {
                        ((ScoreBoardActivity) getActivity()).gotMatchInsights("SCORE_CARD_MATCH_INSIGHTS");
                    }
                }
            }
        });

        cardQuickInsights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the quick-insights card behaves exactly like the view-insights button,
                // including the guest check.
                btnViewInsights.callOnClick();
            }
        });
        return viewInflate;
    }

    public final void initViews() {

        headerView = getActivity().getLayoutInflater().inflate(R.layout.raw_battin_score_card_header, null);
        // Sponsors are laid out three per row. Nested scrolling is off so the list scrolls with
        // the outer NestedScrollView.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerSponsors.setLayoutManager(gridLayoutManager);
        recyclerSponsors.setNestedScrollingEnabled(false);

        initInsightViews();
    }

    public final void initInsightViews() {
        // The factory must be set before any setText or setCurrentText call on the switcher. It
        // supplies the two views the switcher alternates between.
        textSwitchesStatement.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                return inflater.inflate(R.layout.raw_text_view_item, null);
            }
        });

        textSwitchesStatement.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.view_face_in));
        textSwitchesStatement.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.view_face_out));

        // The Lottie loads are wrapped so that a failure in any of them does not stop view
        // creation.
        try {
            Utils.setLottieAnimation(getActivity(), lottieInsights, "https://media.scoreapp.example/android_resources/insights.json");
            Utils.setLottieAnimation(getActivity(), lottieTap, "https://media.scoreapp.example/android_resources/tap.json");

            Utils.setLottieAnimation(getActivity(), lottieUnlockTap, "https://media.scoreapp.example/android_resources/tap.json");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the content and shows the spinner until the response arrives. The call is registered
     * under the key "get_score_card", which onStop uses to cancel it.
     */
    public void getMatchDetail(final boolean isPlayerResresh, final int inning, final boolean isMQTT) {
        scrollView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        ApiCallManager.enqueue("get_score_card", NorviRex.apiClient.getScorecard(Utils.udid(getContext()),
                NorviRex.getApp().getAccessToken(), matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The response can arrive after the fragment has been removed; touching views then
                // would fail, so the callback returns early.
                if (!isAdded()) {
                    return;
                }
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse.toString());
                    progressBar.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);
                    emptyViewVisibility(true, errorResponse.getMessage());
                    mSwipeRefreshLayout.setRefreshing(false);
                    // On error the host is still notified, with a null scoreboard and the error
                    // message.
                    if (scoreBoardListener != null) {
                        scoreBoardListener.refreshScore(null, errorResponse.getMessage(), false, inning, isPlayerResresh, isMQTT, false);
                    }
                } else {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    if (jsonObject != null) {
                        Logger.d("getMatchDetail " + jsonObject);
                        JSONObject jsonQuery = null;
                        try {
                            // The Gson JsonObject is converted to an org.json JSONObject by
                            // serialising it and parsing it again, because updateScoreData works
                            // with org.json.
                            jsonQuery = new JSONObject(jsonObject.toString());
                            progressBar.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                            emptyViewVisibility(false, "");
                            updateScoreData(jsonQuery, isPlayerResresh, inning, isMQTT, false);

                            // For 100-ball and pair-cricket match types, the insights card is
                            // hidden instead of rotated.
                            if (!Utils.is100BallsMatch(((ScoreBoardActivity) getActivity()).matchType) && !Utils.isPairCricket(((ScoreBoardActivity) getActivity()).matchType)) {
                                setQuickInsightsStatement(((ScoreBoardActivity) getActivity()).quickInsightsStatements);
                            } else {
                                cardViewInsights.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        // A successful response with no data is treated as an innings not yet
                        // started, and shows the "Yet to bat" message.
                        emptyViewVisibility(true, "Yet to bat");
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Entry point for pushed updates: only the nested "data" object is used, and a null input or a
     * missing "data" is ignored.
     */
    public void bindNewData(JSONObject jsonObject, int currentInning) {
        if (jsonObject != null) {
            JSONObject dataObj = jsonObject.optJSONObject("data");

            if (dataObj != null) {
                updateScoreData(dataObj, true, currentInning, false, true);
            }
        }
    }

    /**
     * When shown, only the title carries the message; the image and detail lines are hidden.
     */
    public final void emptyViewVisibility(boolean show, String msg) {
        Logger.d("emptyViewVisibility " + show + " TEXT " + msg);
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.GONE);
            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the scoreboard to the host first, then handles the one display decision made here:
     * the sponsor banner appears only when the tournament name is non-empty, the category is
     * empty, the status is "live" (case ignored) and the type is 1. Other values leave the
     * banner's visibility unchanged.
     */
    public final void updateScoreData(JSONObject jsonScoreboard, boolean isPlayerResresh, int position, boolean ismatchComplete, boolean
            isMQTT) {
        if (scoreBoardListener != null) {
            scoreBoardListener.refreshScore(jsonScoreboard, "", false, position, isPlayerResresh, ismatchComplete, isMQTT);
        }

        String tournamentName = jsonScoreboard.optString("tournament_name");
        String roundName = jsonScoreboard.optString("tournament_round_name");
        String tournamentCategory = jsonScoreboard.optString("tournament_category");
        int tournamentId = jsonScoreboard.optInt("tournament_id");


        String matchStatus = jsonScoreboard.optString("status");
        int matchType = jsonScoreboard.optInt("type");


        if (!Utils.isEmptyString(tournamentName)) {
            String strRoundName = "";
            if (!Utils.isEmptyString(roundName)) {
                strRoundName = " (" + roundName + ")";
            }

            if (tournamentCategory.equalsIgnoreCase("")) {
                if (matchStatus.equalsIgnoreCase("live") && matchType == 1) {
                    layThankFull.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setScoreCardData(int position, MatchInning matchInning, JSONObject jsonObject,
                                 String teamA, String teamB, int innings, int isSuperOver, boolean isMQTT) {
        // A null innings gives no fragment and no change to the visibility of any view.
        if (matchInning == null) {
            return;
        }

        scrollView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        Fragment fragment = new TeamFullScoreFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // The JSON is passed as a string, with an empty string when it is null, so the child must
        // handle both cases.
        Bundle bundle = new Bundle();
        bundle.putParcelable("match_inning", matchInning);
        bundle.putString("json_data", jsonObject == null ? "" : jsonObject.toString());
        bundle.putString("team_A", teamA);
        bundle.putString("team_B", teamB);
        bundle.putInt("extra_match_innings", innings);
        bundle.putInt("match_id", matchId);

        bundle.putInt("extra_is_super_over", isSuperOver);
        fragment.setArguments(bundle);

        // The tag "fragment_" plus the position is how lastInningVisible finds this innings again.
        String TAG = "fragment_" + position;
        // Innings 1 replaces whatever the container holds. Later innings are added on top in the
        // same container, so all innings of one load stay attached together.
        if (matchInning.getInning() == 1) {
            transaction.replace(R.id.lay1stInn, fragment, TAG);
        } else {
            transaction.add(R.id.lay1stInn, fragment, TAG);
        }

        // Commits synchronously so that the tagged fragment can be found at once. The state-loss
        // variant lets it run even after the state has been saved.
        transaction.commitNowAllowingStateLoss();

        // Pushed (MQTT) updates rebuild the innings without moving the position that
        // lastInningVisible starts from.
        if (!isMQTT) {
            this.lastPosition = position;
        }

        Logger.d("lastPosition>>>> " + lastPosition + " isMQTT " + isMQTT);

        scrollView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        emptyViewVisibility(false, "");
    }

    /**
     * Walks back from lastPosition to the latest innings that is not yet to bat, then expands it,
     * or only makes it visible if it is already the expanded one. For example, lastPosition 3 with
     * innings 3 yet to bat moves to 2; if innings 2 has batted, it is expanded and
     * lastExpandedPosition becomes 2. If the walk reaches 0, the innings just checked is shown
     * anyway. A tag with no fragment ends the walk without doing anything.
     */
    public void lastInningVisible() {
        String TAG = "fragment_" + lastPosition;

        //active fragment
        TeamFullScoreFragment activeFragment = (TeamFullScoreFragment) getChildFragmentManager().findFragmentByTag(TAG);
        if (activeFragment != null) {
            if (activeFragment.yetToBat) {
                lastPosition--;
                if (lastPosition > 0) {
                    lastInningVisible();
                } else {
                    Logger.d("OLD POD-- " + lastExpandedPosition);
                    activeFragment.displayPlayerHelp();
                    if (lastPosition != lastExpandedPosition) {
                        lastExpandedPosition = lastPosition;
                        activeFragment.setExpanded();
                    } else {
                        activeFragment.setViewVisible();
                    }
                }
            } else {
                Logger.d("OLD POD++ " + lastExpandedPosition);
                if (lastPosition != lastExpandedPosition) {
                    lastExpandedPosition = lastPosition;
                    activeFragment.setExpanded();
                } else {
                    activeFragment.setViewVisible();
                }
                activeFragment.displayPlayerHelp();
            }
        }


    }


    @Override
    public void onRefresh() {
        // Manual refresh only fetches for live matches, and at most once every 10 seconds. With
        // the last refresh at 0 s, a swipe at 6 s only stops the spinner; a swipe at 12 s fetches
        // and resets the timer.
        if (((ScoreBoardActivity) getActivity()).isLivematch) {
            if (lastRefreshTime > 0) {
                long millis = System.currentTimeMillis() - lastRefreshTime;
                if (millis >= 10 * 1000) {
                    lastRefreshTime = System.currentTimeMillis();
                    getMatchDetail(true, position, false);
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } else if (lastRefreshTime == 0) {
                lastRefreshTime = System.currentTimeMillis();
                getMatchDetail(true, position, false);
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onStop() {
        // Cancels any pending scorecard request under the same key it was queued with, so no
        // callback touches views while the fragment is stopped.
        ApiCallManager.cancelCall("get_score_card");
        super.onStop();
    }

    @Override
    public void onDetach() {
        scoreBoardListener = null;
        super.onDetach();
    }

    /**
     * Falls back to the activity cached in onAttach when getActivity() returns null. The API call
     * uses this to build the device id.
     */
    @Override
    public Activity getContext() {
        if (getActivity() != null) {
            activity = getActivity();
        }
        return activity;
    }

    /**
     * A null or empty array leaves the current insights and rotation as they are. Otherwise the
     * list is replaced, the plain insights card slides out, the quick-insights card slides in, and
     * the first insight is shown.
     */
    public void setQuickInsightsStatement(JSONArray jsonArrayQS) {
        Logger.d("setQuickInsightsStatement is team scorecode" + jsonArrayQS);
        if (Utils.is100BallsMatch(((ScoreBoardActivity) getActivity()).matchType) || Utils.isPairCricket(((ScoreBoardActivity) getActivity()).matchType))
            return;
        if (jsonArrayQS != null && jsonArrayQS.length() > 0) {
            quickInsights.clear();
            // Blanks the switcher without animation, so the first new insight fades in from empty.
            textSwitchesStatement.setCurrentText("");
            for (int row = 0; row < jsonArrayQS.length(); row++) {
                quickInsights.add(jsonArrayQS.optString(row));
            }
            if (quickInsights.size() > 0) {
                insightIndex = 0;

                if (cardViewInsights.getVisibility() != View.GONE) {
                    animateViewWithFade(cardViewInsights, R.anim.view_slide_out, false);
                }

                if (cardQuickInsights.getVisibility() != View.VISIBLE) {
                    animateViewWithFade(cardQuickInsights, R.anim.view_slide_in, true);
                }

                insightsCount = quickInsights.size();
                if (insightIndex < quickInsights.size()) {
                    showInsight(quickInsights.get(insightIndex));
                }
            }
        }
    }

    /**
     * Visibility is set when the animation starts, not when it ends, so a slide-out marks the view
     * GONE right at the start of the animation.
     */
    public void animateViewWithFade(final View view, int resId, final boolean isVisible) {
        if (getActivity() != null && isAdded()) {
            Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), resId);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (isVisible) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(fadeOut);
        }
    }

    /**
     * Shows one insight and, for signed-in users with more than one insight, schedules the next
     * one 7 seconds later. Guests see only the insight passed in.
     */
    public final void showInsight(final String insight) {

        if (handler == null){
            handler = new Handler();
        }

        if (!NorviRex.getApp().isGuestUser()) {
            if (insightsCount > 1) {
                // Clears any pending rotation first, so only one rotator is ever queued even if
                // showInsight is called again.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(insightRotator, 7000L);  // 7 second
            }
        }

        // The text is set after 1.2 seconds on a separate Handler, which onDestroy's clear of
        // handler does not reach. The isAdded check is what keeps a detached fragment's views from
        // being updated.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {

                    try {
                        lottieInsights.playAnimation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The insight text is HTML. From API 24 the flagged fromHtml overload is
                        // used, and the older one before that.
                        textSwitchesStatement.setText(Html.fromHtml(insight, Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        textSwitchesStatement.setText(Html.fromHtml(insight));
                    }
                }
            }
        }, 1200L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the insight rotation queued on handler, which is null if no insight was ever
        // shown.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Sets the innings index that lastInningVisible starts walking back from.
     */
    public void setPosition(int position) {
        lastPosition = position;
    }
}
