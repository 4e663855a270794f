/*
 * Shows whom a player follows and who follows them, in two tabs backed by list pages. setData
 * stores the player and, after a short delay, forgets the cached pages and requests the
 * connections. The response fills the two player lists, then setupTabs builds the pager once, and
 * initFragment hands each list to its page when that page is attached. Tab selection restyles the
 * tab and pushes that tab's list; onStop cancels the pending request.
 */
package com.norvirex.norvirex.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionsFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.card_top)
    CardView cardTop;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.leader_pager)
    ViewPager viewPager;

    /**
     * Both lists are refilled in place on each load, and these same list objects are handed to the
     * pages.
     */
    private List<Player> followingPlayers = new ArrayList<>();
    private List<Player> followerPlayers = new ArrayList<>();
    boolean isMyProfile;

    // Adapter is used to show tab
    private CommonPagerAdapter pagerAdapter;
    /**
     * Cached page references; null means the page has not yet been given its list.
     */
    private FollowsListFragment followingFragment;
    private FollowsListFragment followersFragment;
    private int playerId;
    int initialTabPosition = 0;
    private String playerName, playerRole, playerImage, playerTeam;

    public ConnectionsFragment() {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Hiding affects only the empty view, so callers reveal the tabs and pager themselves; showing
     * it hides both and puts the message in the title.
     */
    private void emptyViewVisibility(boolean isVisible, String message) {
        if (!isVisible) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);

            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.connections_blank_stat);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }


    /**
     * Touches the bound views, so it must run after onCreateView; progress stays visible until the
     * response arrives.
     */
    private void loadConnections() {
        progressBar.setVisibility(View.VISIBLE);
        ApiCallManager.enqueue("get_player_connection",
                NorviRex.apiClient.getPlayerConnections(Utils.udid(getActivity()),
                        NorviRex.getApp().getAccessToken(), playerId), new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse,
                                              BaseResponse baseResponse) {
                        // Progress is hidden for both outcomes before branching.
                        progressBar.setVisibility(View.GONE);
				if (errorResponse != null) {

                    Logger.d("err " + errorResponse);

                    progressBar.setVisibility(View.GONE);
                    // An error replaces the tabs with the empty view carrying the server message.
                    emptyViewVisibility(true, errorResponse.getMessage());
                } else {
                    JsonObject response = (JsonObject) baseResponse.getData();

                    try {
                        // Stops if the fragment has left its activity, since the steps below need
                        // its resources and child fragment manager.
                        if (getActivity() == null) {
                            return;
                        }
                        // The Gson object is parsed again as org.json to read the two arrays; a
                        // missing or empty array leaves its list empty.
                        JSONObject resObj = new JSONObject(response.toString());

                        JSONArray following = resObj.optJSONArray("following");
                        JSONArray follower = resObj.optJSONArray("follower");

                        followingPlayers.clear();
                        followerPlayers.clear();

                        if (following != null && following.length() > 0) {
                            followingPlayers.clear();
                            Player player;
                            for (int i = 0; i < following.length(); i++) {
                                player = new Player(following.getJSONObject(i), false);
                                followingPlayers.add(player);
                            }
                        }

                        if (follower != null && follower.length() > 0) {
                            followerPlayers.clear();
                            Player player;
                            for (int i = 0; i < follower.length(); i++) {
                                player = new Player(follower.getJSONObject(i), false);
                                followerPlayers.add(player);
                            }
                        }

                        emptyViewVisibility(false, null);
                        tabLayout.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                        setupTabs();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Looks the page up through the pager adapter and caches it only once it is attached, so a
     * call made too early leaves the reference null and a later call retries. Example: setData
     * nulls both references, so the next selection of tab 1 pushes the new follower list.
     */
    private void initFragment(int position) {
        if (position == 0) {
            if (followingFragment == null) {
                FollowsListFragment fragment = (FollowsListFragment) pagerAdapter.getFragment(0);
                if (fragment != null) {
                    if (fragment.getActivity() != null) {
                        followingFragment = fragment;
                        followingFragment.setData(followingPlayers);
                    }
                }
            }
        } else {
            if (followersFragment == null) {
                FollowsListFragment fragment = (FollowsListFragment) pagerAdapter.getFragment(1);
                if (fragment != null) {
                    if (fragment.getActivity() != null) {
                        followersFragment = fragment;
                        followersFragment.setData(followerPlayers);
                    }
                }
            }
        }

        // Every call, cached or not, asks a player-profile host to load its ad.
        if (getActivity() instanceof PlayerProfileActivity) {
            ((PlayerProfileActivity) getActivity()).initAd();
        }
    }

    private void setupTabs() {
        // The adapter is built only on the first load, and the tab titles carry that load's
        // counts, for example the label followed by (3) for three players, or the bare label for
        // none. Later loads only run initFragment(0) again.
        if (pagerAdapter == null) {
            pagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), 2);

            Bundle bundleFollowings = new Bundle();
            // Each page gets its own bundle with the following flag, true for the first page and
            // false for the second.
            bundleFollowings.putBoolean("following", true);
            pagerAdapter.addFragmentWithBundle(new FollowsListFragment(), bundleFollowings,
                    followingPlayers.size() > 0 ? getString(com.norvirex.norvirex.R.string.following) + " (" + followingPlayers.size() + ")" : getString(com.norvirex.norvirex.R.string.following));

            Bundle bundleFollowers = new Bundle();
            bundleFollowers.putBoolean("following", false);
            pagerAdapter.addFragmentWithBundle(new FollowsListFragment(), bundleFollowers,
                    followerPlayers.size() > 0 ? getString(com.norvirex.norvirex.R.string.tab_followers) + " (" + followerPlayers.size() + ")" : getString(com.norvirex.norvirex.R.string.tab_followers));

            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.addOnTabSelectedListener(this);

            tabLayout.setupWithViewPager(viewPager);
            viewPager.setAdapter(pagerAdapter);
            // With the limit equal to the page count, both pages stay alive when tabs switch, so
            // the cached references stay valid.
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            viewPager.addOnPageChangeListener(
                    new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            // Each tab gets the adapter's custom view, which onTabSelected and onTabUnselected
            // later restyle.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(pagerAdapter.getTabView(i, getActivity()));
                }
            }

            // The pager creates its pages after this pass, so the first page is looked up 500 ms
            // later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initFragment(0);
                }
            }, 500);
        } else {
            initFragment(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =
                inflater.inflate(com.norvirex.norvirex.R.layout.fragment_player_stats, container, false);
        ButterKnife.bind(this, view);
        cardTop.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setBackgroundColor(getResources().getColor(com.norvirex.norvirex.R.color.transparent));
        // The starting tab and the profile flag come from the host's intent extras, defaulting to
        // 0 and false.
        initialTabPosition = getActivity().getIntent().getIntExtra("connection_position", 0);
        isMyProfile = getActivity().getIntent().getBooleanExtra("myProfile", false);
        return view;
    }

    @Override
    public void onStop() {
        // Cancels by tag, so a stopped fragment does not receive the connections response.
        ApiCallManager.cancelCall("get_player_connection");
        super.onStop();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A tab without a custom view is not restyled but still pushes its list.
        View v = tab.getCustomView();
        if (v != null) {
            v.setBackgroundResource(com.norvirex.norvirex.R.drawable.round_corner_green_fill);
            TextView tv = (TextView) v.findViewById(com.norvirex.norvirex.R.id.tvTabText);
            tv.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white));
            tv.setPadding(10, 10, 10, 10);
        }
        initFragment(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View v = tab.getCustomView();
        if (v != null) {
            v.setBackgroundResource(com.norvirex.norvirex.R.drawable.round_corner_gray_fill);
            TextView tv = (TextView) v.findViewById(com.norvirex.norvirex.R.id.tvTabText);
            tv.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.black_text));
        }
    }

    /**
     * The third argument is stored as the player's role.
     */
    public void setData(int playerId, String playerName, String name, String playerImage, String playerTeam) {
        this.playerId = playerId;
        this.playerName = playerName;
        this.playerRole = name;
        this.playerImage = playerImage;
        this.playerTeam = playerTeam;

        // After 400 ms both cached pages are dropped so initFragment pushes the freshly loaded
        // lists, then the load starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                followingFragment = null;
                followersFragment = null;
                loadConnections();
            }
        }, 400);
    }
}
