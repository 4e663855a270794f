/*
 * Shows a tournament or association leaderboard as swipeable pages for batting, bowling and
 * fielding, with an MVP page when the host and app config allow it. onCreateView binds the views
 * and builds the pager. Each page is handed its data lazily, the first time setFragmentData runs
 * for its position, either as team filter lists from setTeamData or as leaderboard JSON fetched by
 * getLeaderboardFilter. setAssociationLeaderBoard clears the cached page references so pages are
 * fed again. shareBitmap stacks a header strip, a title strip and a capture of the current page's
 * list into one image.
 */
package com.norvirex.norvirex.tournament;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.AssociationDetailActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Page positions are fixed by the order pages are added in setupViewPager: 0 batting, 1 bowling, 2
 * fielding and 3 MVP, and setFragmentData and shareBitmap both rely on that order.
 */
public class LeaderBoardFragment extends Fragment implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    public View rootView;
    public Dialog progressDialog;
    public CommonPagerAdapter pagerAdapter;
    /**
     * Chooses which setter setFragmentData calls on a page: setData with team lists when false,
     * setAssociationLeaderBoardData when true.
     */
    public boolean isAssociationMode = false;
    /**
     * Sent to the filter API; setAssociationLeaderBoard replaces this default.
     */
    public String filterType = "-1";
    /**
     * Holds the association id in association mode.
     */
    public String filterValue;
    public String seriesId = null;
    public String groupId = null;
    /**
     * Leaderboard JSON cached from getLeaderboardFilter; while it is non-null,
     * setAssociationLeaderBoard does not fetch again.
     */
    public JSONObject leaderboardData;
    public int tabCount;
    /**
     * Cached page fragments; null means that page has not yet been fed by setFragmentData.
     */
    public LeaderBoardListFragment battingFragment, bowlingFragment, fieldingFragment;
    public LeaderBoardListFragment mvpFragment;
    /**
     * Read from the host activity's intent in onCreateView, 0 when the extra is absent.
     */
    public int tournamentId;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.norvirex.norvirex.R.id.txt_fielder1)
    TextView txtFielder1;
    @BindView(com.norvirex.norvirex.R.id.txt_fielder2)
    TextView txtFielder2;
    @BindView(R.id.txt_fielding)
    TextView txt_fielding;
    @BindView(R.id.ivDivider)
    ImageView ivDivider;
    @BindView(com.norvirex.norvirex.R.id.tvMVP)
    TextView tvMVP;
    @BindView(com.norvirex.norvirex.R.id.ivDivider2)
    ImageView ivDivider2;
    @BindView(R.id.card_top)
    CardView cardTop;
    @BindView(R.id.leader_pager)
    ViewPager viewPager;
    @BindView(R.id.lnr_btm)
    LinearLayout lnrBtm;
    @BindView(R.id.btn_ViewInsights)
    TextView btnLogin;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(com.norvirex.norvirex.R.id.rlMainLeaderboard)
    RelativeLayout rlMainLeaderboard;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    /**
     * Parallel lists kept index for index; after setTeamData, index 0 is always the "All Teams"
     * entry with id "-1".
     */
    public ArrayList<String> teamNames = new ArrayList<>();
    public ArrayList<String> teamIds = new ArrayList<>();
    /**
     * Filled from the host activity's title in shareBitmap and drawn into the title strip.
     */
    public String title = "";

    /**
     * Forces the view to the given size at the origin with layout, then paints the view's own
     * background, or white if it has none, under the view's content. The width and height must
     * both be positive or createBitmap throws.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, width, height);
        Drawable backgroundDrawable = v.getBackground();
        if (backgroundDrawable != null) { //if we have background drawable, then draw it on the canvas
            backgroundDrawable.draw(c);
        } else {   //if not, then we create a white background
            c.drawColor(Color.WHITE);
        }

        v.draw(c);
        return b;
    }

    /**
     * Builds the pages and tabs; runs from onCreateView after binding, since it uses tabLayout and
     * viewPager.
     */
    public final void setupViewPager() {
        pagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), 4);


        pagerAdapter.addFragment(LeaderBoardListFragment.newInstance(StateType.BATTING), getString(com.norvirex.norvirex.R.string.batting_short));
        pagerAdapter.addFragment(LeaderBoardListFragment.newInstance(StateType.BOWLING), getString(com.norvirex.norvirex.R.string.bowling_short));
        pagerAdapter.addFragment(LeaderBoardListFragment.newInstance(StateType.FIELDING), getString(com.norvirex.norvirex.R.string.fielding_short));

        // MVP is added only when the host is neither association activity, the app config exists
        // and isHavingMVP() returns 1; otherwise the pager has three pages.
        if (!(getActivity() instanceof AssociationDetailActivity) && !(getActivity() instanceof AssociationMainActivity) && NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingMVP() == 1) {
            pagerAdapter.addFragment(LeaderBoardListFragment.newInstance(StateType.MVP), getString(com.norvirex.norvirex.R.string.mvp_tab));
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setAdapter(pagerAdapter);
        // Keeps every page alive at once, so the adapter can still hand back a fragment for a page
        // that is not on screen.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Gives each tab the adapter's custom view, which onTabSelected and onTabUnselected then
        // restyle.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.getTabView(i, getActivity()));
            }
        }
    }

    /**
     * Delegates to the page on screen; does nothing when the adapter has no fragment there.
     */
    public void downloadPdf() {
        LeaderBoardListFragment leaderBoardListFragment = (LeaderBoardListFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
        if (leaderBoardListFragment != null)
            leaderBoardListFragment.downloadPdf();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Toggles between the tabs with the pager and the empty-state panel; a null or empty message
     * falls back to the default blank-leaderboard text.
     */
    public void emptyViewVisibility(boolean isVisible, String message) {
        if (!isVisible) {
            viewEmpty.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        } else {

            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.leaderboard_blankstate);
            if (Utils.isEmptyString(message))
                tvTitle.setText(com.norvirex.norvirex.R.string.leaderbord_blank_stat);
            else
                tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the leaderboard for the current filterType, tournamentId and filterValue. seriesId
     * and groupId are not sent and only reach the pages through setFragmentData.
     */
    public void getLeaderboardFilter() {
        Call<JsonObject> call = NorviRex.apiClient.getLeaderboardFilter(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), filterType, tournamentId, filterValue);
        progressDialog = Utils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("getLeaderboardFilter", call, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                Utils.hideProgress(progressDialog);
                // On error the progress dialog is already hidden, a bottom error bar shows the
                // message and leaderboardData is left as it was.
                if (error != null) {
                    Logger.d("getLeaderboardFilter err " + error);
                    CommonUtilsKt.showBottomErrorBar(getActivity(), error.getMessage());
                    return;
                }


                JsonObject resObj = (JsonObject) baseResponse.getData();
                Logger.d("getLeaderboardFilter " + resObj);
                if (resObj != null) {
                    try {
                        // Converts the Gson object to an org.json object by way of its string
                        // form, then feeds only the page on screen; other pages get it when their
                        // tab is selected.
                        leaderboardData = new JSONObject(resObj.toString());
                        setFragmentData(viewPager.getCurrentItem());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns false for every call.
     */
    public boolean checkHasTournamentFilter() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_player_stats, container, false);

        // Bind the views with ButterKnife
        ButterKnife.bind(this, rootView);
        tabLayout.setVisibility(View.VISIBLE);
        // The extra is read from the host activity's intent, not from fragment arguments.
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);
        tabLayout.setBackgroundColor(getResources().getColor(com.norvirex.norvirex.R.color.white));
        viewPager.setVisibility(View.VISIBLE);

        cardTop.setVisibility(View.GONE);
        txtFielder1.setOnClickListener(this);
        txtFielder2.setOnClickListener(this);
        txt_fielding.setOnClickListener(this);
        tvMVP.setOnClickListener(this);

        txtFielder1.setText(getString(com.norvirex.norvirex.R.string.batting_short));
        txtFielder2.setText(getString(com.norvirex.norvirex.R.string.bowling_short));
        txt_fielding.setText(getString(com.norvirex.norvirex.R.string.fielding_short));
        // Inside a TournamentMatchesActivity or AssociationDetailActivity the fielding and MVP
        // labels with both dividers are shown and tabCount is 4; any other host gets 2.
        if ((getActivity() != null && getActivity() instanceof TournamentMatchesActivity) || getActivity() instanceof AssociationDetailActivity) {
            txt_fielding.setVisibility(View.VISIBLE);
            tvMVP.setVisibility(View.VISIBLE);
            ivDivider.setVisibility(View.VISIBLE);
            ivDivider2.setVisibility(View.VISIBLE);
            tabCount = 4;
        } else
            tabCount = 2;

        setupViewPager();

        return rootView;
    }

    /**
     * Moves the pager to the tab, marks its custom view green with white text, then feeds that
     * page if it has not been fed yet.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        View view = tab.getCustomView();
        if (view != null) {
            view.setBackgroundResource(com.norvirex.norvirex.R.drawable.round_corner_green_fill);
            TextView tvTabTitle = view.findViewById(com.norvirex.norvirex.R.id.tvTabText);
            tvTabTitle.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white));
            //If custom view has padding bydefault so you might want to set it again
            tvTabTitle.setPadding(10, 10, 10, 10);
        }
        setFragmentData(tab.getPosition());
    }

    /**
     * Restores the gray fill and dark text on the tab being left.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        //change tab selector and text color of Unselected tabs
        View view = tab.getCustomView();
        if (view != null) {
            view.setBackgroundResource(com.norvirex.norvirex.R.drawable.round_corner_gray_fill);
            TextView tvTabTitle = view.findViewById(com.norvirex.norvirex.R.id.tvTabText);
            tvTabTitle.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.black_text));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Switches to association mode and stores the filters. Clearing the four page references makes
     * setFragmentData feed each page again with the new values. Data is fetched only when none is
     * cached; after the first fetch, later calls reuse leaderboardData and re-feed only the
     * current page.
     */
    public void setAssociationLeaderBoard(String filterType, String associationId, String seriesId, String groupId) {
        this.filterType = filterType;
        isAssociationMode = true;
        this.filterValue = associationId;
        this.seriesId = seriesId;
        this.groupId = groupId;
        battingFragment = null;
        bowlingFragment = null;
        fieldingFragment = null;
        mvpFragment = null;

        if (leaderboardData == null) {
            getLeaderboardFilter();
        } else {
            setFragmentData(viewPager.getCurrentItem());
        }
    }

    /**
     * Feeds a page only while its cached reference is null. For example, the first visit to
     * position 1 looks up the bowling fragment, caches it and passes it data, and later visits
     * skip it. If the adapter returns null, the reference stays null and the next call tries
     * again. Positions outside 0 to 3 feed nothing.
     */
    public void setFragmentData(int position) {
        if (position == 0) {
            if (battingFragment == null) {
                battingFragment = (LeaderBoardListFragment) pagerAdapter.getFragment(position);
                if (battingFragment != null) {
                    if (!isAssociationMode)
                        battingFragment.setData(teamNames, teamIds);
                    else
                        battingFragment.setAssociationLeaderBoardData(leaderboardData, seriesId, filterType, filterValue, groupId);
                }
            }
        } else if (position == 1) {
            if (bowlingFragment == null) {
                bowlingFragment = (LeaderBoardListFragment) pagerAdapter.getFragment(position);
                if (bowlingFragment != null) {
                    if (!isAssociationMode)
                        bowlingFragment.setData(teamNames, teamIds);
                    else
                        bowlingFragment.setAssociationLeaderBoardData(leaderboardData, seriesId, filterType, filterValue, groupId);
                }

            }
        } else if (position == 2) {
            if (fieldingFragment == null) {
                fieldingFragment = (LeaderBoardListFragment) pagerAdapter.getFragment(position);
                if (fieldingFragment != null) {
                    if (!isAssociationMode)
                        fieldingFragment.setData(teamNames, teamIds);
                    else
                        fieldingFragment.setAssociationLeaderBoardData(leaderboardData, seriesId, filterType, filterValue, groupId);
                }
            }
        } else if (position == 3) {
            if (mvpFragment == null) {
                mvpFragment = (LeaderBoardListFragment) pagerAdapter.getFragment(position);
                if (mvpFragment != null) {
                    if (!isAssociationMode)
                        mvpFragment.setData(teamNames, teamIds);
                    else
                        mvpFragment.setAssociationLeaderBoardData(leaderboardData, seriesId, filterType, filterValue, groupId);
                }
            }
        }

        // Runs on every call, whether or not a page was fed.
        if (getActivity() instanceof TournamentMatchesActivity) {
            ((TournamentMatchesActivity) getActivity()).initAd();
        }
    }

    /**
     * Rebuilds both lists from scratch with the "All Teams" and "-1" entries first. Missing keys
     * become empty strings through optString, and an entry that is not an object is skipped. A
     * null or empty array leaves one entry and shows the empty state, while two teams give three
     * entries and show the pager. The lists reach a page only when setFragmentData next feeds it.
     */
    public void setTeamData(JSONArray teamArray) {
        teamNames = new ArrayList<>();
        teamIds = new ArrayList<>();
        teamNames.add("All Teams");
        teamIds.add("-1");

        if (teamArray != null) {
            for (int i = 0; i < teamArray.length(); i++) {
                try {
                    JSONObject team = teamArray.getJSONObject(i);
                    teamNames.add(team.optString("team_name"));
                    teamIds.add(team.optString("team_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (teamNames.size() == 1) {
            emptyViewVisibility(true, "");
        } else {
            emptyViewVisibility(false, "");
        }
    }

    /**
     * Any exception, such as a host that is not a TournamentMatchesActivity or a batting page with
     * no rows, makes this return null.
     */
    public Bitmap shareBitmap() {
        Bitmap bitmap = null;
        try {
            title = ((TournamentMatchesActivity) getActivity()).title;

            // The first batting row's height is used as the row height for every page, and the
            // batting list's width sets the width of both strips.
            View cell = battingFragment.recyclerBatsmen.getChildAt(0);
            Logger.d("Height:" + cell.getHeight() + "\nSize:" + battingFragment.leaderBoardModels.size());

            // Header strip, 25dp high, which later holds the current page's title.
            Bitmap bitmap2 = Bitmap.createBitmap(battingFragment.recyclerBatsmen.getWidth(), Utils.convertDp2Pixels(getActivity(), 25), Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(bitmap2);

            Typeface typeface2 = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_roboto_slab_bold));
            Paint paint2 = new Paint();
            paint2.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_bold_text));
            paint2.setTextAlign(Paint.Align.CENTER);
            paint2.setTypeface(typeface2);
            paint2.setTextSize(Utils.convertDp2Pixels(getActivity(), 16));

            canvas2.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));


            // Tournament title strip, 14dp high, with text drawn on a 12dp baseline. This strip is
            // drawn below the header strip in the final image.
            Bitmap bitmap3 = Bitmap.createBitmap(battingFragment.recyclerBatsmen.getWidth(), Utils.convertDp2Pixels(getActivity(), 14), Bitmap.Config.ARGB_8888);
            Canvas canvas3 = new Canvas(bitmap3);

            Typeface typeface3 = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_italic));
            Paint paint3 = new Paint();
            paint3.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_bold_text));
            paint3.setTextAlign(Paint.Align.CENTER);
            paint3.setTypeface(typeface3);
            paint3.setTextSize(Utils.convertDp2Pixels(getActivity(), 11));

            canvas3.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
            canvas3.drawText(title, canvas3.getWidth() / 2, Utils.convertDp2Pixels(getActivity(), 12), paint3);


            LeaderBoardListFragment leaderBoardListFragment = (LeaderBoardListFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (leaderBoardListFragment != null) {
                // The MVP page at position 3 counts mvpPlayers; every other page counts
                // leaderBoardModels.
                int size = (viewPager.getCurrentItem() == 3) ? leaderBoardListFragment.mvpPlayers.size() : leaderBoardListFragment.leaderBoardModels.size();
                // More than 10 rows is captured as exactly 10 row heights, for example 14 rows of
                // 60px give a 600px image. Up to 10 rows are captured at their real count, and 0
                // rows makes createBitmap throw.
                if (size > 10)
                    size = 10;

                // With no current page, bitmap stays null, the getWidth call below throws, and the
                // catch returns null.
                bitmap = loadBitmapFromView(leaderBoardListFragment.recyclerBatsmen, leaderBoardListFragment.recyclerBatsmen.getWidth(), cell.getHeight() * size);
                Canvas canvas = new Canvas(bitmap);
                leaderBoardListFragment.recyclerBatsmen.draw(canvas);
                // Draws the page title centered on the header strip with a 14dp baseline.
                canvas2.drawText(leaderBoardListFragment.pageTitle, canvas2.getWidth() / 2, Utils.convertDp2Pixels(getActivity(), 14), paint2);
            }

            // Final height is a 20px top margin + strip2 + strip3 + list. With strips of 25dp and
            // 14dp and a list of 600px, that is 620 plus the two strip heights in pixels.
            Bitmap bmOverlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap2.getHeight() + bitmap3.getHeight() + bitmap.getHeight() + 20, Bitmap.Config.ARGB_8888);
            Canvas canvasRes = new Canvas(bmOverlay);
            canvasRes.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
            // Centers the header horizontally, at x = list width / 2 − strip width / 2, which is 0
            // when both widths match.
            canvasRes.drawBitmap(bitmap2, bitmap.getWidth() / 2 - bitmap2.getWidth() / 2, 20, null);
            // The title strip and then the list follow the header strip, which is drawn at y = 20.
            canvasRes.drawBitmap(bitmap3, 0, bitmap2.getHeight() + 20, null);
            canvasRes.drawBitmap(bitmap, 0, bitmap2.getHeight() + bitmap3.getHeight() + 20, null);

            // The list bitmap is already copied into bmOverlay, so its memory is released here.
            bitmap.recycle();

            return bmOverlay;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
