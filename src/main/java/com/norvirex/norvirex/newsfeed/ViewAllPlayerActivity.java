/*
 * Shows the people tied to one news-feed post, in one of three modes picked from intent extras.
 * With "is_suggested" it shows a grid of players passed in the intent. With "is_market_place" it
 * shows a grid of users fetched by loadLikedUsers. Otherwise it shows a tabbed pager of
 * ReactionsFragmentKt pages built from per-reaction counts. setupViews is where the mode is
 * chosen, and it runs either straight from onCreate or from the no-internet retry. Both grid modes
 * end in setupPlayerList, whose follow button drives followPlayer. In tab mode, the tab listeners
 * keep the pager and the tab colours in step and hand newsFeedId to each page's fragment.
 */
package com.norvirex.norvirex.newsfeed;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ViewAllPlayerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, TabLayout.OnTabSelectedListener {
    @BindView(R.id.recycle_notification)
    RecyclerView recyclePlayers;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.layoutEmptyView)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    /**
     * Used in tab mode by onTabSelected and the delayed first load; loadLikedUsers also replaces
     * it with an adapter sized to the fetched list.
     */
    public CommonPagerAdapter pagerAdapter;
    public boolean isSuggested;
    public NewsFeedPlayerAdapter playerAdapter;
    /**
     * Backing list for the grid adapter, taken from the intent in suggested mode or rebuilt from
     * the response in loadLikedUsers.
     */
    public ArrayList<Player> selectedPlayers = new ArrayList<>();
    public boolean isMarketPlace;
    /**
     * Set only in the two non-suggested modes, so it stays null in suggested mode.
     */
    public String newsFeedId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_notification);
        ButterKnife.bind(this);

        layoutNoInternet.setVisibility(View.GONE);
        // getExtras() is dereferenced directly, so the activity expects to be started with at
        // least one extra.
        isSuggested = getIntent().getExtras().getBoolean("is_suggested", false);
        // Without the extra the field keeps its default of false.
        if (getIntent().hasExtra("is_market_place"))
            isMarketPlace = getIntent().getBooleanExtra("is_market_place", false);
        // When offline, the no-internet layout replaces the swipe layout and its retry button
        // reruns setupViews.
        if (!Utils.isNetworkAvailable(this)) {
            progressBar.setVisibility(View.GONE);
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.swipeLayout, v -> setupViews());
        } else {
            setupViews();
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        // Goes through the overridden setTitle below, which applies the custom typeface.
        setTitle(getString(com.norvirex.norvirex.R.string.title_reactions));
    }

    public final void setupViews() {
        progressBar.setVisibility(View.GONE);
        // Players are laid out three to a row.
        recyclePlayers.setLayoutManager(new GridLayoutManager(this, 3));
        // The refresh gesture only stops the spinner; see onRefresh.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);
        // isSuggested is checked first, so it wins when both flags are true.
        if (isSuggested) {
            selectedPlayers = getIntent().getParcelableArrayListExtra("Selected Player");
            setupPlayerList();
        } else if (isMarketPlace) {
            newsFeedId = getIntent().getStringExtra("extra_news_feed_id");
            loadLikedUsers(newsFeedId);
        } else {
            newsFeedId = getIntent().getStringExtra("extra_news_feed_id");
            setupReactionTabs();
        }
    }

    public final void setupPlayerList() {
        // The adapter is built on selectedPlayers, so it must be assigned before this call.
        playerAdapter = new NewsFeedPlayerAdapter(this, selectedPlayers, false);
        recyclePlayers.setAdapter(playerAdapter);
        // One listener handles both whole-cell taps and taps on child views; each callback
        // receives the adapter and reads the Player at the tapped position.
        recyclePlayers.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Player player = ((NewsFeedPlayerAdapter) adapter).getItem(position);
                Utils.openMiniProfile(ViewAllPlayerActivity.this, player.getPkPlayerId(), null, null);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Guest users get a login prompt instead of any follow request.
                if (NorviRex.getApp().isGuestUser()) {
                    CommonUtilsKt.showBottomWarningBar(ViewAllPlayerActivity.this,
                            getString(com.norvirex.norvirex.R.string.please_login_msg));
                } else {
                    Player player = ((NewsFeedPlayerAdapter) adapter).getItem(position);
                    int id = view.getId();
                    // Only the follow button on a player whose isFollow is 0 sends a request; taps
                    // on an already-followed player are ignored.
                    if (id == R.id.btnFollow && player.getIsFollow() == 0) {
                        followPlayer(player, position);
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow closes the screen with the bottom transition, and the item is still
            // passed on to super.
            Utils.finishActivityBottom(this);
        }
        return super.onOptionsItemSelected(item);
    }

    public final void followPlayer(Player player, int position) {
        // The request carries the player id as a string.
        PlayerIdRequest playerIdRequest = new PlayerIdRequest(String.valueOf(player.getPkPlayerId()));
        ApiCallManager.enqueue("follow-player",
                NorviRex.apiClient.followPlayer(Utils.udid(this), NorviRex.getApp().getAccessToken(), playerIdRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                // On failure the error is only logged, and the row keeps its unfollowed state.
                if (error != null) {
                    Logger.d("err " + error);

                    return;
                }

                // The success path runs only when the response carries a data object; a null
                // payload updates nothing.
                JsonElement jsonObject = (JsonObject) baseResponse.getData();
                if (jsonObject != null) {
                    Logger.d("jsonObject " + jsonObject.toString());

                    CommonUtilsKt.showBottomSuccessBar(ViewAllPlayerActivity.this, "",
                            getString(com.norvirex.norvirex.R.string.follow_player_msg));
                    // Marks the row at the position captured at click time as followed and redraws
                    // it, so the isFollow check in onItemChildClick blocks a second request.
                    playerAdapter.getData().get(position).setIsFollow(1);
                    playerAdapter.notifyItemChanged(position);

                    // The analytics call is wrapped so that a failure there cannot stop the nudge
                    // check below.
                    try {
                        FirebaseHelper firebaseHelper = FirebaseHelper.getInstance(ViewAllPlayerActivity.this);
                        firebaseHelper.logEvent("global_follow_click", "destination", "player", "destinationId", String.valueOf(player.getPkPlayerId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Offers the notification prompt after a follow only when
                    // Utils.isNotificationNudge allows it.
                    if (Utils.isNotificationNudge(ViewAllPlayerActivity.this)) {
                        showNotificationNudge(player.getName());
                    }
                }
            }
        });
    }

    public final void showNotificationNudge(String name) {
        // Positive opens the notification settings screen; negative stores the current time in app
        // preferences under the nudge-time key.
        final View.OnClickListener onClickListener = v -> {
            Intent in = new Intent();
            switch (v.getId()) {
                case R.id.btnPositive:
                    Utils.startNotiSettingsScreen(this);
                    break;
                case R.id.btnNegative:
                    PreferenceUtil mNotiPref = PreferenceUtil.getInstance(this, AppConstants.APP_PREF);
                    mNotiPref.putLong("key_last_notification_dialog_nudge_time", System.currentTimeMillis());
                    break;
            }
        };

        // Builds the prompt from an icon, title, message naming the followed player and the two
        // button labels, all sent to the listener above.
        Utils.ShowPermissionAlertCustom(this, com.norvirex.norvirex.R.drawable.ic_notification_nudge,
                getString(com.norvirex.norvirex.R.string.get_notified),
                getString(com.norvirex.norvirex.R.string.notification_nudge_msg_follow_player, name),
                getString(com.norvirex.norvirex.R.string.sure),
                getString(com.norvirex.norvirex.R.string.not_now), onClickListener);
    }

    public final void setupReactionTabs() {
        // Bundle.getInt returns 0 for a missing key, so any count that is not passed leaves its
        // tab out.
        int totalReaction = getIntent().getExtras().getInt("extra_total_reaction");
        int totalLike = getIntent().getExtras().getInt("extra_total_like");
        int totalWellplay = getIntent().getExtras().getInt("extra_total_wellplay");
        int totalLove = getIntent().getExtras().getInt("extra_total_love");
        int totalRespect = getIntent().getExtras().getInt("extra_total_respect");
        int totalWow = getIntent().getExtras().getInt("extra_total_wow");
        int totalSad = getIntent().getExtras().getInt("extra_total_sad");

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Syncing both ways: swiping the pager moves the tab indicator, and selecting a tab moves
        // the pager through onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(this);

        tabLayout.setVisibility(View.VISIBLE);
        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), 7);

        // The "all" tab is always first, and its title holds the total reaction count.
        Bundle bundle = new Bundle();
        bundle.putString("cardType", "all");
        pagerAdapter.addFragmentWithBundle(new ReactionsFragmentKt(), bundle,
                getString(com.norvirex.norvirex.R.string.title_all, String.valueOf(totalReaction)));

        // Each reaction tab is added only when its count is above zero, in the order like,
        // wellplay, love, wow, respect, sad; its title is just the count. For example, like=3,
        // love=2 and the rest 0 give three tabs: all, "3", "2".
        if (totalLike > 0) {
            bundle = new Bundle();
            bundle.putString("cardType", "like");
            pagerAdapter.addFragmentWithBundle(new ReactionsFragmentKt(), bundle, String.valueOf(totalLike));
        }
        if (totalWellplay > 0) {
            bundle = new Bundle();
            bundle.putString("cardType", "wellplay");
            pagerAdapter.addFragmentWithBundle(new ReactionsFragmentKt(), bundle, String.valueOf(totalWellplay));
        }
        if (totalLove > 0) {
            bundle = new Bundle();
            bundle.putString("cardType", "love");
            pagerAdapter.addFragmentWithBundle(new ReactionsFragmentKt(), bundle, String.valueOf(totalLove));
        }
        if (totalWow > 0) {
            bundle = new Bundle();
            bundle.putString("cardType", "wow");
            pagerAdapter.addFragmentWithBundle(new ReactionsFragmentKt(), bundle, String.valueOf(totalWow));
        }
        if (totalRespect > 0) {
            bundle = new Bundle();
            bundle.putString("cardType", "respect");
            pagerAdapter.addFragmentWithBundle(new ReactionsFragmentKt(), bundle, String.valueOf(totalRespect));
        }
        if (totalSad > 0) {
            bundle = new Bundle();
            bundle.putString("cardType", "sad");
            pagerAdapter.addFragmentWithBundle(new ReactionsFragmentKt(), bundle, String.valueOf(totalSad));
        }

        viewPager.setVisibility(View.VISIBLE);
        swipeLayout.setVisibility(View.GONE);

        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);

        // Tab 0 is the "all" tab; reaction icons go on the tabs after it, in the order they were added
        for (int i = 1; i <= tabLayout.getTabCount(); i++) {
            if (totalLike > 0) {
                tabLayout.getTabAt(i).setCustomView(pagerAdapter.getReactionTabView(i, this, com.norvirex.norvirex.R.drawable.like_reaction_small));
                totalLike = 0;
            } else if (totalWellplay > 0) {
                tabLayout.getTabAt(i).setCustomView(pagerAdapter.getReactionTabView(i, this, com.norvirex.norvirex.R.drawable.wellplayed_reaction_small));
                totalWellplay = 0;
            } else if (totalLove > 0) {
                tabLayout.getTabAt(i).setCustomView(pagerAdapter.getReactionTabView(i, this, com.norvirex.norvirex.R.drawable.love_reaction_small));
                totalLove = 0;
            } else if (totalWow > 0) {
                tabLayout.getTabAt(i).setCustomView(pagerAdapter.getReactionTabView(i, this, com.norvirex.norvirex.R.drawable.wow_reaction_small));
                totalWow = 0;
            } else if (totalRespect > 0) {
                tabLayout.getTabAt(i).setCustomView(pagerAdapter.getReactionTabView(i, this, com.norvirex.norvirex.R.drawable.respect_reaction_small));
                totalRespect = 0;
            } else if (totalSad > 0) {
                tabLayout.getTabAt(i).setCustomView(pagerAdapter.getReactionTabView(i, this, com.norvirex.norvirex.R.drawable.sad_reaction_small));
                totalSad = 0;
            }
        }
        // Keeps every page in memory, so swiping never destroys a fragment that already holds
        // data.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        // The first ("all") fragment is given newsFeedId half a second after setup, once the pager
        // has its adapter; other tabs load through onTabSelected.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ReactionsFragmentKt) pagerAdapter.getFragment(0)).setData(newsFeedId);
            }
        }, 500);
    }

    public final void loadLikedUsers(String newsFeedId) {
        // The dialog is hidden at the top of the callback, so it closes on the error, success and
        // JSON-failure paths alike.
        Dialog progressDialog = Utils.showProgress(this, true);
        // This tag is the one cancelled in onDestroy. The marketplace endpoint is chosen when
        // isMarketPlace is set, otherwise the regular liked-users endpoint.
        ApiCallManager.enqueue("get-news-feed-like-user",
                isMarketPlace ? NorviRex.apiClient.getMarketPlaceAllLikedUser(Utils.udid(this),
                        NorviRex.getApp().getAccessToken(), newsFeedId) :
                        NorviRex.apiClient.getAllLikedUser(Utils.udid(this),
                                NorviRex.getApp().getAccessToken(), newsFeedId), new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                        Utils.hideProgress(progressDialog);

                        if (error != null) {
                            Logger.d("err " + error);

                            return;
                        }
                        try {
                            // A null array leaves the previous list and the screen unchanged.
                            JSONArray jsonArray = baseResponse.getJsonArray();
                            if (jsonArray != null) {
                                // The list is replaced rather than appended, and each array
                                // element is parsed into one Player.
                                selectedPlayers = new ArrayList<>();
                                Logger.json(jsonArray.toString());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Player player = new Player(jsonArray.getJSONObject(i));
                                    selectedPlayers.add(player);
                                }
                                pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), selectedPlayers.size());
                                for (int i = 0; i < selectedPlayers.size(); i++) {
                                    Bundle bundle = new Bundle();
                                    pagerAdapter.addFragmentWithBundle(new ReactionsFragmentKt(), bundle, "ReactionDetail");
                                }

                                // The title shows the fetched count, for example "5" when five
                                // users come back.
                                setTitle(getString(com.norvirex.norvirex.R.string.peaple_reacted, String.valueOf(selectedPlayers.size())));
                                // Binds the grid to the freshly built list.
                                setupPlayerList();
                            }
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // No reload happens; the spinner is simply cleared.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pending likes call so its callback cannot touch the activity after it is destroyed.
        ApiCallManager.cancelCall("get-news-feed-like-user");
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the chosen page and, for tabs with a custom reaction view, highlights
        // the count text.
        viewPager.setCurrentItem(tab.getPosition());
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tabTextView = customView.findViewById(com.norvirex.norvirex.R.id.tvTabText);
            tabTextView.setTextColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.orange_light));
        }

        // The fragment at the same index is given newsFeedId each time its tab is selected. The
        // listener is only registered in setupReactionTabs, so pagerAdapter is already set by
        // then.
        Fragment fragment = pagerAdapter.getFragment(tab.getPosition());
        if (fragment != null) {
            if (fragment instanceof ReactionsFragmentKt) {
                ((ReactionsFragmentKt) fragment).setData(newsFeedId);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tabTextView = customView.findViewById(com.norvirex.norvirex.R.id.tvTabText);
            // Restores the inactive text colour that the selection highlight replaced.
            tabTextView.setTextColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.color_72797f));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            final SpannableString s = new SpannableString(title);
            s.setSpan(new TypefaceSpan(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            Utils.findTextViewTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }
}
