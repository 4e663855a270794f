/*
 * Runs the global search screen: a query field, a cross button that cycles through scanner, search
 * and clear modes, a debounced search request, and a ViewPager with one tab per result category.
 * startSearch resets state and, after searchDelay, calls performSearch, which enqueues the request
 * with a SearchResponseCallback. That callback builds the tabs and schedules a TabUpdateTask,
 * whose TabUpdateRunnable fills each GlobalSearchFragment on the UI thread. These classes share
 * state through the activity's public fields: the per-category responses, tabPositions,
 * pagerAdapter, currentFragment, canLoadMore and the two timers. Fragments ask for further pages
 * through callLoadMore, and list taps open profiles, tournaments, matches, teams or notification
 * settings.
 */
package com.norvirex.norvirex;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.chipcloud.ChipCloud;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.marketplace.adapter.RecentSearchAdapterKt;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.SearchMultiItemModel;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.norvirex.model.TitleValueModel;
import com.norvirex.norvirex.model.TrendingModel;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.search.SearchLoadMore;
import com.norvirex.norvirex.search.TeamListFragment;
import com.norvirex.norvirex.search.TeamVerificationFragment;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.norvirex.norvirex.user.BarcodeScannerActivityKt;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class GlobalSearchActivity extends MultiLingualBaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, SearchLoadMore {

    /**
     * Holds one GlobalSearchFragment per result category. resetTabs replaces it with an empty
     * adapter, and SearchResponseCallback rebuilds it on every fresh search.
     */
    public CommonPagerAdapter pagerAdapter;
    /**
     * Maps a tab title, which is a localized category string, to its pager index. It is rebuilt
     * only for a fresh search, so load-more responses keep the existing positions. Example: a
     * response with tournaments and teams only gives tournaments 0 and teams 1.
     */
    public HashMap<String, Integer> tabPositions;
    /**
     * searchResponse is the latest response. When it is null, the next response counts as the
     * first of a search, and SearchResponseCallback stores it in all four per-category fields. The
     * per-category fields supply the page data that callLoadMore reads.
     */
    public BaseResponse searchResponse, teamsResponse, playersResponse, tournamentsResponse, matchesResponse;
    /**
     * Gate for callLoadMore. performSearch clears it when any request starts. It is set again once
     * results reach the fragments, once an empty result arrives, or once parsing fails, so
     * callLoadMore does nothing while a request is pending.
     */
    public boolean canLoadMore;
    /**
     * The fragment looked up most recently by the callback, TabUpdateRunnable or callLoadMore.
     * callLoadMore tells this fragment to stop loading more.
     */
    public GlobalSearchFragment currentFragment;

    @BindView(R.id.img_tool_cross)
    ImageView ivCross;

    @BindView(R.id.img_tool_back)
    ImageView ivback;

    @BindView(R.id.ivImage)
    ImageView ivImage;

    @BindView(R.id.edt_tool_search)
    EditText edtSearch;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.txt_error)
    TextView txt_error;

    @BindView(R.id.mainLayoutForTab)
    RelativeLayout relTab;

    @BindView(R.id.laySearchSuggestion)
    LinearLayout laySearchSuggestion;

    @BindView(R.id.rtlRecentSearch)
    RelativeLayout rtlRecentSearch;

    @BindView(R.id.rtlTrending)
    RelativeLayout rtlTrending;

    @BindView(R.id.chipCloud)
    ChipCloud chipCloud;

    @BindView(R.id.rvRecentSearch)
    RecyclerView rvRecentSearch;

    @BindView(R.id.rvQuickSearch)
    RecyclerView rvQuickSearch;

    @BindView(R.id.tvClearRecentSearches)
    TextView tvClearRecentSearches;

    @BindView(R.id.lnrScanCode)
    LinearLayout lnrScanCode;

    @BindView(R.id.tvScanCode)
    TextView tvScanCode;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvDetail)
    TextView tvDetail;

    @BindView(R.id.viewEmpty)
    View viewEmpty;

    /**
     * When true, startSearch skips the empty-text check, and performSearch uses the keyword-less
     * endpoint unless association search applies. Each keyboard, cross-button and recent-search
     * path that starts a search sets it to false first.
     */
    public boolean withoutKeyword = false;

    /**
     * Delay in milliseconds between startSearch and the actual request, used as a debounce.
     */
    public final long searchDelay = 1500L;
    public ArrayList<TrendingModel> trendingList = new ArrayList<>();
    public ArrayList<TitleValueModel> titleValueList = new ArrayList<>();
    public int cityId;

    /**
     * toggleTournamentFavourite indexes this list with the tapped position and updates the
     * tournament's favourite flag in place.
     */
    public ArrayList<SearchMultiItemModel> searchItems = new ArrayList<>();
    public RecentSearchAdapterKt recentSearchAdapter;
    public SearchResultMultiItemAdapterKt searchResultAdapter;

    /**
     * Drives the cross button in onClick. Mode 0 shows the QR icon and opens the scanner, mode 1
     * shows the search icon and starts a search, and mode 2 shows the clear icon and resets the
     * query. Every text edit moves it to 1, and performSearch moves it to 2.
     */
    public int searchMode = 0;
    /**
     * pageTimer delays TabUpdateTask and searchTimer delays the debounced search. A cancelled
     * java.util.Timer cannot schedule again, so each timer is replaced with a new Timer before
     * reuse.
     */
    public Timer pageTimer = new Timer();
    public Timer searchTimer = new Timer();
    /**
     * Category restriction read from the extra_search_type intent extra. It is compared
     * case-insensitively against the localized tab titles. An empty value selects the general hint
     * and, in onCreate, scanner mode.
     */
    public String searchType = "";
    /**
     * Read from extra_select_tournament and passed on to the tournament fragment's
     * setTournamentData.
     */
    public boolean selectTournament = false;

    /**
     * Builds and enqueues one search request. With loadMore, nextPage and datetime fetch a further
     * page of one category; a fresh search passes null for both, and the progress bar is shown
     * only for a fresh search.
     */
    public final void performSearch(String data, boolean loadMore, String type, Long nextPage, Long datetime) {
        canLoadMore = false;
        if (!loadMore) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Maps the category title to the API type id: teams "1", players "2", tournaments "3",
        // matches "4", and any other non-empty title an empty string. A null or empty title stays
        // null. Example: a searchType equal to the players title sends typeId "2".
        String typeId = null;
        if (!Utils.isEmptyString(type)) {
            if (type.equalsIgnoreCase(getString(R.string.title_teams))) {
                typeId = "1";
            } else if (type.equalsIgnoreCase(getString(R.string.fr_players))) {
                typeId = "2";
            } else if (type.equalsIgnoreCase(getString(R.string.title_tournament))) {
                typeId = "3";
            } else if (type.equalsIgnoreCase(getString(R.string.tab_title_matches))) {
                typeId = "4";
            } else {
                typeId = "";
            }
        }
        // Any request that starts puts the cross button in clear mode (searchMode 2), so the next
        // tap on it resets the query.
        ivCross.setImageResource(R.drawable.ic_clear_enabled);
        searchMode = 2;
        Logger.e("typeStr=" + type);

        String childIdsStr = null;
        Call<JsonObject> searchRequest;
        // When the app config reports isHavingSearch 1, the association endpoint is used with the
        // child association ids, whatever withoutKeyword is. Otherwise withoutKeyword chooses
        // between the keyword-less search and the keyword search.
        if (NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingSearch() == 1) {
            if (NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingSearch() == 1) {
                childIdsStr = NorviRex.getApp().getYourAppConfig().getChildAssociationIds();
            }
            searchRequest = NorviRex.apiClient.associationGlobalSearch(Utils.udid(this), NorviRex.getApp().getAccessToken(), GlobalConstant.ASSOCIATION_ID, data, childIdsStr, typeId, nextPage, datetime);
        } else {
            if (withoutKeyword) {
                searchRequest = NorviRex.apiClient.globalSearchWithoutKeyWord(Utils.udid(this), NorviRex.getApp().getAccessToken(), typeId, nextPage, datetime);
            } else {
                searchRequest = NorviRex.apiClient.globalSearch(Utils.udid(this), NorviRex.getApp().getAccessToken(), data, typeId, nextPage, datetime);
            }
        }

        // The global_search tag lets onStop cancel this call. The callback receives the category
        // and the loadMore flag, so it knows which stored response to replace and whether to
        // rebuild the tabs.
        ApiCallManager.enqueue("global_search", searchRequest, new SearchResponseCallback(this, type, loadMore));
    }

    /**
     * Flips the follow state of the tournament at pos in searchItems on the server, then mirrors
     * the requested state locally.
     */
    public final void toggleTournamentFavourite(final int pos) {
        // The requested state is the opposite of the current one: isFavourite 1 sends 0, and any
        // other value sends 1.
        SetTournametAsFavoriteRequest request = new SetTournametAsFavoriteRequest(searchItems.get(pos).getTournament().getTournamentId(), searchItems.get(pos).getTournament().getIsFavourite() == 1 ? 0 : 1);
        ApiCallManager.enqueue("endorse-player", NorviRex.apiClient.setTournamentAsFavorite(Utils.udid(GlobalSearchActivity.this), NorviRex.getApp().getAccessToken(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                if (err != null) {
                    Logger.d("err " + err);
                    return;
                }
                // The local flag changes only when the response carries a data object. On an error
                // or with null data, the item keeps its old state.
                JsonObject jsonObject = (JsonObject) response.getData();
                if (jsonObject != null) {

                    Logger.d("jsonObject " + jsonObject.toString());
                    try {
                        JSONObject data = new JSONObject(jsonObject.toString());
                        // The success bar, the analytics event and the optional notification nudge
                        // apply only when following, not when unfollowing.
                        if (request.isFavourite == 1) {
                            CommonUtilsKt.showBottomSuccessBar(GlobalSearchActivity.this, "", data.optString("message"));
                            try {
                                FirebaseHelper.getInstance(GlobalSearchActivity.this).logEvent("global_follow_click", "destination", "tournament", "destinationId", String.valueOf(request.tournamentId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (Utils.isNotificationNudge(GlobalSearchActivity.this)) {
                                showNotificationNudge(searchItems.get(pos).getTournament().getName());
                            }

                        }

                        // Stores the requested state rather than a value read from the response,
                        // then redraws the whole list.
                        searchItems.get(pos).getTournament().setIsFavourite(request.isFavourite);
                        searchResultAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Entry point for a new search from the keyboard, the cross button or a recent-search tap. It
     * validates the query, clears all earlier results and schedules performSearch after
     * searchDelay.
     */
    public final void startSearch() {
        // An empty query is rejected with an error bar, unless a keyword-less search was
        // requested.
        if (Utils.isEmptyString(edtSearch.getText().toString()) && !withoutKeyword) {
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.search_validation));
            return;
        }

        // Nulling searchResponse makes SearchResponseCallback treat the next response as the first
        // of this search. The per-category responses are cleared so that callLoadMore cannot page
        // through old results.
        searchResponse = null;
        teamsResponse = null;
        playersResponse = null;
        tournamentsResponse = null;
        matchesResponse = null;
        // Cancelling the previous timer drops a search that is still pending, so only the last
        // call within searchDelay runs. A new Timer is needed because a cancelled one rejects new
        // tasks.
        searchTimer.cancel();
        searchTimer = new Timer();
        progressBar.setVisibility(View.VISIBLE);
        txt_error.setVisibility(View.GONE);
        relTab.setVisibility(View.GONE);
        resetTabs();
        Utils.hideSoftKeyboard(GlobalSearchActivity.this);
        // The TimerTask runs on the timer's background thread, so the view work and the request
        // are posted to the UI thread. The query text is read at that moment, so edits made during
        // the delay are used.
        searchTimer.schedule(
                new java.util.TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rvQuickSearch.setVisibility(View.GONE);
                                // The tabs are cleared again right before the request, after
                                // anything that changed them during the delay.
                                resetTabs();
                                performSearch(edtSearch.getText().toString(), false, searchType, null, null);
                            }
                        });
                    }
                },
                searchDelay // delay before execute
        );
    }

    /**
     * Chooses the search field hint from searchType. An empty or unknown type falls back to the
     * general hint.
     */
    public final void updateSearchHint() {
        if (searchType.equalsIgnoreCase(getString(R.string.title_tournament))) {
            edtSearch.setHint(getString(R.string.global_search_tournaments_hint));
        } else if (searchType.equalsIgnoreCase(getString(R.string.tab_title_matches))) {
            edtSearch.setHint(getString(R.string.global_search_matches_hint));
        } else if (searchType.equalsIgnoreCase(getString(R.string.fr_players))) {
            edtSearch.setHint(getString(R.string.search_player));
        } else if (searchType.equalsIgnoreCase(getString(R.string.title_teams))) {
            edtSearch.setHint(getString(R.string.search_team));
        } else {
            edtSearch.setHint(getString(R.string.global_search_hint));
        }
    }

    /**
     * Reset tab layout
     */
    public final void resetTabs() {

        // Cancelling pageTimer stops a pending TabUpdateTask from pushing old results into the new
        // adapter. SearchResponseCallback creates a new Timer before it schedules again.
        if (pageTimer != null) {
            pageTimer.cancel();
        }
        tabLayout.removeAllTabs();
        if (getSupportFragmentManager() != null) {
            pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), 0);
            viewPager.setAdapter(pagerAdapter);
        }
    }

    /**
     * Hides the recent-search section for every user.
     */
    public final void hideShowQuickSearch() {
        NorviRex.getApp().isGuestUser();
        rtlRecentSearch.setVisibility(View.GONE);
    }

    /**
     * Gives both lists a vertical top-to-bottom layout. onCreate calls this only in its last
     * branch, that is, when searchType is empty, teams, or any value not matched earlier.
     */
    public final void setupLayoutManagers() {
        LinearLayoutManager recentLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvRecentSearch.setLayoutManager(recentLayoutManager);

        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvQuickSearch.setLayoutManager(searchLayoutManager);
    }

    /**
     * Wires the scan button, the recent-search list, the clear-history link, and the item and
     * child taps of the result list.
     */
    public final void setupListeners() {

        tvScanCode.setCompoundDrawablesRelativeWithIntrinsicBounds(Utils.setVectorForPreLollipop(
                R.drawable.ic_qr_code_red_18, this), null, null, null);

        // Opens the barcode scanner in global scan mode, with the same extras the cross button
        // uses in mode 0.
        tvScanCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GlobalSearchActivity.this, BarcodeScannerActivityKt.class);
                i.putExtra("isPlayer", true);
                i.putExtra("barcodeScanType", "globalScan");
                startActivity(i);
                Utils.activityChangeAnimationBottom(GlobalSearchActivity.this, true);
            }
        });


        // A tapped recent entry becomes the query, the cursor moves to its end, and a keyword
        // search starts.
        rvRecentSearch.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (recentSearchAdapter == null) {
                    return;
                }
                edtSearch.setText((CharSequence) recentSearchAdapter.getData().get(position));
                edtSearch.setSelection(edtSearch.getText().length());
                withoutKeyword = false;
                startSearch();
            }
        });

        tvClearRecentSearches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearRecentSearchHistory();
            }
        });

        // Child taps act on a button inside a row. The row's item type selects the handler: 2
        // player, 3 tournament, 4 match, 5 team. View ids that match no case do nothing.
        rvQuickSearch.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                if (searchResultAdapter == null) {
                    return;
                }
                SearchMultiItemModel model = searchResultAdapter.getData().get(position);
                switch (model.getItemType()) {
                    case 2: // player
                        if (model.getPlayer() != null) {
                            switch (view.getId()) {
                                case R.id.tvTeams:
                                    showPlayerTeams(model.getPlayer());
                                    break;
                            }
                        }
                        break;
                    case 3: // tournament
                        if (model.getTournament() != null) {
                            switch (view.getId()) {
                                // Guests get a login warning. Logged-in users open notification
                                // settings for the whole tournament, with match_id -1 and type
                                // tournaments.
                                case R.id.imgNotification:
                                    if (NorviRex.getApp().isGuestUser()) {
                                        CommonUtilsKt.showBottomWarningBar(GlobalSearchActivity.this, getString(R.string.please_login_msg));
                                    } else {
                                        if (adapter != null && adapter.getData().size() > 0) {
                                            Intent notificationSettingIntent = new Intent(GlobalSearchActivity.this, NotificationSettingsActivityKt.class);
                                            notificationSettingIntent.putExtra("match_id", -1);
                                            notificationSettingIntent.putExtra("tournament_id", model.getTournament().getTournamentId());
                                            notificationSettingIntent.putExtra("type", "tournaments");
                                            notificationSettingIntent.putExtra("canChagne", (model.getTournament().getType() != 3));
                                            startActivity(notificationSettingIntent);
                                            Utils.activityChangeAnimationSlide(GlobalSearchActivity.this, true);
                                        }
                                    }
                                    break;
                                // Following also needs a logged-in user, and the toggle works on
                                // the row position.
                                case R.id.btnFollow:
                                    if (NorviRex.getApp().isGuestUser()) {
                                        CommonUtilsKt.showBottomWarningBar(GlobalSearchActivity.this, getString(R.string.please_login_msg));
                                    } else {
                                        toggleTournamentFavourite(position);
                                    }
                                    break;
                            }
                        }
                        break;
                    case 4: // match
                        if (model.getMultipleMatchItem() != null) {
                            switch (view.getId()) {
                                // Match alerts pass the match and tournament ids. canChagne is
                                // false only for a match of type 3.
                                case R.id.imgNotification:
                                    if (NorviRex.getApp().isGuestUser()) {
                                        CommonUtilsKt.showBottomWarningBar(GlobalSearchActivity.this, getString(R.string.please_login_msg));
                                    } else {
                                        MultipleMatchItem multipleMatchItem = model.getMultipleMatchItem();
                                        Intent notificationSettingIntent = new Intent(GlobalSearchActivity.this, NotificationSettingsActivityKt.class);
                                        notificationSettingIntent.putExtra("match_id", multipleMatchItem.getMatchId());
                                        notificationSettingIntent.putExtra("tournament_id", multipleMatchItem.getTournamentId());
                                        notificationSettingIntent.putExtra("type", "matches");
                                        notificationSettingIntent.putExtra("canChagne", (multipleMatchItem.getType() != 3));
                                        startActivity(notificationSettingIntent);
                                        Utils.activityChangeAnimationSlide(GlobalSearchActivity.this, true);
                                    }
                                    break;
                            }
                        }

                        break;
                    case 5: // team
                        if (model.getTeam() != null) {
                            switch (view.getId()) {
                                // Shows the team's members in the verification dialog, with
                                // fromTeamList false.
                                case R.id.tvMembers:
                                    showTeamVerification(model.getTeam(), false);
                                    break;
                            }
                        }

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the row itself opens the detail screen for its type. Type 6 is a
                // see-more row that switches to the matching tab.
                if (searchResultAdapter == null) {
                    return;
                }
                SearchMultiItemModel model = searchResultAdapter.getData().get(position);

                switch (model.getItemType()) {
                    case 2: // player
                        if (model.getPlayer() != null) {
                            // A player opens as a mini profile, with only the player id set.
                            Utils.openMiniProfile(GlobalSearchActivity.this, model.getPlayer().getPkPlayerId(), null, null);
                        }
                        break;
                    case 3: // tournament
                        if (model.getTournament() != null) {
                            Intent tournamentMatchesIntent = new Intent(GlobalSearchActivity.this, TournamentMatchesActivity.class);
                            tournamentMatchesIntent.putExtra("title", model.getTournament().getName());
                            tournamentMatchesIntent.putExtra("tournamentId", model.getTournament().getTournamentId());
                            tournamentMatchesIntent.putExtra("tournament_logo", model.getTournament().getLogo());
                            tournamentMatchesIntent.putExtra("tournament_cover", model.getTournament().getCoverPhoto());
                            startActivity(tournamentMatchesIntent);
                        }
                        break;

                    // Match routing: types 1 and 3 go to the scoreboard unless the match was
                    // abandoned or a walkover. For those, the scoreboard is used only when either
                    // team has innings, and the upcoming-match screen otherwise. Every other type
                    // goes to the upcoming-match screen.
                    case 4: // match
                        if (model.getMultipleMatchItem() != null) {
                            MultipleMatchItem multipleMatchItem = model.getMultipleMatchItem();
                            if (multipleMatchItem.getType() == 1 || multipleMatchItem.getType() == 3) {
                                if (!multipleMatchItem.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned))
                                        && !multipleMatchItem.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {
                                    Intent intent = new Intent(GlobalSearchActivity.this, ScoreBoardActivity.class);
                                    intent.putExtra("fromMatch", true);
                                    // Type 1 opens as a live scoreboard without heroes. Type 3
                                    // opens with isLiveMatch false and showHeroes true.
                                    if (multipleMatchItem.getType() == 1) {
                                        intent.putExtra("showHeroes", false);
                                        intent.putExtra("isLiveMatch", true);
                                    } else {
                                        intent.putExtra("showHeroes", true);
                                        intent.putExtra("isLiveMatch", false);
                                    }

                                    // The team that batted first is always passed as team1 and
                                    // teamId_A. Example: when batFirstTeamId equals teamBId, team
                                    // B's name, id and logo go into the A slots and team A's into
                                    // the B slots.
                                    if (multipleMatchItem.getBatFirstTeamId() == multipleMatchItem.getTeamAId()) {
                                        intent.putExtra("team1", multipleMatchItem.getTeamA());
                                        intent.putExtra("team2", multipleMatchItem.getTeamB());
                                        intent.putExtra("teamId_A", multipleMatchItem.getTeamAId());
                                        intent.putExtra("teamId_B", multipleMatchItem.getTeamBId());
                                        intent.putExtra("team_A_logo", multipleMatchItem.getTeamALogo());
                                        intent.putExtra("team_B_logo", multipleMatchItem.getTeamBLogo());
                                    } else {
                                        intent.putExtra("team1", multipleMatchItem.getTeamB());
                                        intent.putExtra("team2", multipleMatchItem.getTeamA());
                                        intent.putExtra("teamId_A", multipleMatchItem.getTeamBId());
                                        intent.putExtra("teamId_B", multipleMatchItem.getTeamAId());
                                        intent.putExtra("team_A_logo", multipleMatchItem.getTeamBLogo());
                                        intent.putExtra("team_B_logo", multipleMatchItem.getTeamALogo());
                                    }

                                    intent.putExtra("groundName", multipleMatchItem.getGroundName());
                                    intent.putExtra("match_id", multipleMatchItem.getMatchId());
                                    startActivity(intent);
                                    Utils.activityChangeAnimationSlide(GlobalSearchActivity.this, true);
                                } else {
                                    // An abandoned or walkover match still gets a scoreboard,
                                    // always non-live with heroes, when either team has at least
                                    // one innings.
                                    if ((multipleMatchItem.getTeamAInnings() != null && multipleMatchItem.getTeamAInnings().size() > 0) || (multipleMatchItem.getTeamBInnings() != null && multipleMatchItem.getTeamBInnings().size() > 0)) {
                                        Intent intent = new Intent(GlobalSearchActivity.this, ScoreBoardActivity.class);
                                        intent.putExtra("fromMatch", true);
                                        intent.putExtra("showHeroes", true);
                                        intent.putExtra("isLiveMatch", false);

                                        if (multipleMatchItem.getBatFirstTeamId() == multipleMatchItem.getTeamAId()) {
                                            intent.putExtra("team1", multipleMatchItem.getTeamA());
                                            intent.putExtra("team2", multipleMatchItem.getTeamB());
                                            intent.putExtra("teamId_A", multipleMatchItem.getTeamAId());
                                            intent.putExtra("teamId_B", multipleMatchItem.getTeamBId());
                                            intent.putExtra("team_A_logo", multipleMatchItem.getTeamALogo());
                                            intent.putExtra("team_B_logo", multipleMatchItem.getTeamBLogo());
                                        } else {
                                            intent.putExtra("team1", multipleMatchItem.getTeamB());
                                            intent.putExtra("team2", multipleMatchItem.getTeamA());
                                            intent.putExtra("teamId_A", multipleMatchItem.getTeamBId());
                                            intent.putExtra("teamId_B", multipleMatchItem.getTeamAId());
                                            intent.putExtra("team_A_logo", multipleMatchItem.getTeamBLogo());
                                            intent.putExtra("team_B_logo", multipleMatchItem.getTeamALogo());
                                        }

                                        intent.putExtra("groundName", multipleMatchItem.getGroundName());
                                        intent.putExtra("match_id", multipleMatchItem.getMatchId());
                                        startActivity(intent);
                                        Utils.activityChangeAnimationSlide(GlobalSearchActivity.this, true);
                                    } else {
                                        Intent upcomingIntent = new Intent(GlobalSearchActivity.this, UpcomingMatchInfoActivityKt.class);
                                        upcomingIntent.putExtra("matchId", multipleMatchItem.getMatchId());
                                        upcomingIntent.putExtra("team1", multipleMatchItem.getTeamA());
                                        upcomingIntent.putExtra("team2", multipleMatchItem.getTeamB());
                                        upcomingIntent.putExtra("team_A", multipleMatchItem.getTeamAId());
                                        upcomingIntent.putExtra("team_B", multipleMatchItem.getTeamBId());
                                        upcomingIntent.putExtra("tournament_id", multipleMatchItem.getTournamentId());
                                        startActivity(upcomingIntent);
                                    }
                                }

                            } else {
                                // Any type other than 1 or 3 opens the match info screen with the
                                // tournament id, keeping teams in their listed A/B order.
                                Intent upcomingIntent = new Intent(GlobalSearchActivity.this, UpcomingMatchInfoActivityKt.class);
                                upcomingIntent.putExtra("matchId", multipleMatchItem.getMatchId());
                                upcomingIntent.putExtra("team1", multipleMatchItem.getTeamA());
                                upcomingIntent.putExtra("team2", multipleMatchItem.getTeamB());
                                upcomingIntent.putExtra("team_A", multipleMatchItem.getTeamAId());
                                upcomingIntent.putExtra("team_B", multipleMatchItem.getTeamBId());
                                upcomingIntent.putExtra("tournament_id", multipleMatchItem.getTournamentId());
                                startActivity(upcomingIntent);
                                Utils.activityChangeAnimationSlide(GlobalSearchActivity.this, true);
                            }
                        }
                        break;

                    case 5: // team
                        if (model.getTeam() != null) {
                            Intent teamDetailIntent = new Intent(GlobalSearchActivity.this, TeamDetailProfileActivity.class);
                            // The team id is passed as a String extra.
                            teamDetailIntent.putExtra("teamId", "" + model.getTeam().getPk_teamID());
                            startActivity(teamDetailIntent);
                        }
                        break;

                    case 6: // see more
                        // Real tab positions depend on which categories the response contained,
                        // so the target tab is looked up in tabPositions by its title.
                        if (!Utils.isEmptyString(model.getType()) && tabPositions != null) {
                            String tabTitle = null;
                            if (model.getType().equals(getString(R.string.fr_players))) {
                                tabTitle = getString(R.string.fr_players);
                            } else if (model.getType().equals("tournament")) {
                                tabTitle = getString(R.string.title_tournament);
                            } else if (model.getType().equals("match")) {
                                tabTitle = getString(R.string.tab_title_matches);
                            } else if (model.getType().equals("team")) {
                                tabTitle = getString(R.string.title_teams);
                            }
                            Integer tabPosition = tabTitle != null ? tabPositions.get(tabTitle) : null;
                            if (tabPosition != null) {
                                viewPager.setCurrentItem(tabPosition);
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Shows the follow-tournament nudge with the tournament's name. The negative button stores the
     * current time under key_last_notification_dialog_nudge_time; the positive button opens
     * notification settings through Utils.
     */
    public final void showNotificationNudge(String tournamentName) {
        View.OnClickListener actionButtonsListener =
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btnNegative:
                                PreferenceUtil prefs = PreferenceUtil.getInstance(GlobalSearchActivity.this, AppConstants.APP_PREF);
                                prefs.putLong("key_last_notification_dialog_nudge_time", System.currentTimeMillis());
                                break;
                            case R.id.btnPositive:
                                Utils.startNotiSettingsScreen(GlobalSearchActivity.this);
                                break;
                        }
                    }
                };


        Utils.ShowPermissionAlertCustom(GlobalSearchActivity.this, R.drawable.ic_notification_nudge, getString(R.string.get_notified), getString(R.string.notification_nudge_msg_follow_tournament, tournamentName), getString(R.string.sure), getString(R.string.not_now), actionButtonsListener);
    }

    /**
     * Guests only hide the section locally. For logged-in users the API is called, and the section
     * is hidden only after the call succeeds, so it stays visible on error.
     */
    public final void clearRecentSearchHistory() {

        if (NorviRex.getApp().isGuestUser()) {
            rtlRecentSearch.setVisibility(View.GONE);
            return;
        }
        ApiCallManager.enqueue("clearRecentSearch", NorviRex.apiClient.clearRecentSearch(Utils.udid(this), NorviRex.getApp().getAccessToken()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                if (err != null) {
                    Logger.d("err " + err);
                    return;
                }

                rtlRecentSearch.setVisibility(View.GONE);
                Logger.d("clearRecentSearch  " + response.getData().toString());
            }
        });

    }

    /**
     * Loads the team's players, then shows them in a TeamVerificationFragment dialog. A failed
     * call shows a no-players warning instead.
     */
    public final void showTeamVerification(Team team, boolean fromTeamList) {
        final Dialog progressDialog = Utils.showProgress(this, true);

        NorviRex.apiClient.getTeamPlayer(Utils.udid(this), NorviRex.getApp().getAccessToken(), String.valueOf(team.getPk_teamID()), 0, 100).enqueue(new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                // The progress dialog is dismissed before any other check, so it never stays up
                // after the response.
                Utils.hideProgress(progressDialog);

                // A finishing activity cannot host the dialog, so the result is dropped.
                if (isFinishing()) {
                    return;
                }

                if (err != null) {
                    Logger.d("getTeamPlayer err " + err);
                    CommonUtilsKt.showBottomWarningBar(GlobalSearchActivity.this, getString(R.string.no_team_players));
                    return;
                }

                JsonArray jsonArrayData = (JsonArray) response.getData();

                try {

                    Logger.d("getTeamPlayer " + jsonArrayData);

                    // Each array element becomes a Player. A malformed element ends the parsing in
                    // the catch, and no dialog is shown.
                    ArrayList<Player> players = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(jsonArrayData.toString());
                    for (int p = 0; p < jsonArray.length(); p++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(p);
                        players.add(new Player(jsonObject, false));
                    }

                    // Any dialog already shown under the verify tag is removed in the same
                    // transaction. The back-stack entry lets Back dismiss the new dialog.
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(getString(R.string.verify));
                    if (fragment != null) {
                        ft.remove(fragment);
                    }
                    // show() adds the dialog to this transaction and commits it.
                    ft.addToBackStack(null);

                    TeamVerificationFragment teamVerificationFragment = TeamVerificationFragment.newInstance(team, players, fromTeamList);
                    teamVerificationFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    teamVerificationFragment.show(ft, getString(R.string.verify));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the teams a player belongs to and shows them in a TeamListFragment. It shares the
     * verify tag, so it replaces an open team verification dialog, and the reverse also holds.
     * Every argument after the player id is null.
     */
    public final void showPlayerTeams(Player player) {
        final Dialog progressDialog = Utils.showProgress(this, true);

        NorviRex.apiClient.getPlayerTeams(Utils.udid(this), NorviRex.getApp().getAccessToken(), player.getPkPlayerId(), null, null, null, null, null, null, null, null, null, null, null).enqueue(new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                Utils.hideProgress(progressDialog);

                if (isFinishing()) {
                    return;
                }

                if (err != null) {
                    Logger.d("getTeamPlayer err " + err);
                    CommonUtilsKt.showBottomWarningBar(GlobalSearchActivity.this, getString(R.string.not_teams_for_player));
                    return;
                }

                ArrayList<TeamData> arrayList = new ArrayList<>();
                JsonArray jsonArrayData = (JsonArray) response.getData();
                try {
                    JSONArray jsonArray = new JSONArray(jsonArrayData.toString());
                    Logger.d("getPlayerTeams " + jsonArrayData);
                    for (int p = 0; p < jsonArray.length(); p++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(p);
                        TeamData teamData = new TeamData(jsonObject);
                        arrayList.add(teamData);
                    }

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(getString(R.string.verify));
                    if (fragment != null) {
                        ft.remove(fragment);
                    }
                    ft.addToBackStack(null);

                    TeamListFragment teamVerificationFragment = TeamListFragment.newInstance(player, arrayList);
                    teamVerificationFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    teamVerificationFragment.show(ft, getString(R.string.verify));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * A fragment calls this when its list needs the next page of category type. A page is
     * requested only when canLoadMore is set and that category's stored response has a page with a
     * next page. In that case performSearch fetches it with the page's nextPage and datetime;
     * otherwise currentFragment is told to stop loading more.
     */
    @Override
    public void callLoadMore(String type) {
        if (canLoadMore) {
            // Each block matches the category case-insensitively and returns after starting the
            // request. A type that matches no block, or has no further page, reaches noLoadMore.
            if (type.equalsIgnoreCase(getString(R.string.fr_players))) {
                if (playersResponse != null) {
                    if (playersResponse.hasPage()) {
                        if (playersResponse.getPage().hasNextPage()) {
                            performSearch(edtSearch.getText().toString(), true, type, playersResponse.getPage().getNextPage(), playersResponse.getPage().getDatetime());
                            return;
                        }
                    }
                }
            }
            if (type.equalsIgnoreCase(getString(R.string.title_teams))) {
                if (teamsResponse != null) {
                    if (teamsResponse.hasPage()) {
                        if (teamsResponse.getPage().hasNextPage()) {
                            performSearch(edtSearch.getText().toString(), true, type, teamsResponse.getPage().getNextPage(), teamsResponse.getPage().getDatetime());
                            return;
                        }
                    }
                }
            }

            if (type.equalsIgnoreCase(getString(R.string.title_tournament))) {
                if (tournamentsResponse != null) {
                    if (tournamentsResponse.hasPage()) {
                        if (tournamentsResponse.getPage().hasNextPage()) {
                            performSearch(edtSearch.getText().toString(), true, type, tournamentsResponse.getPage().getNextPage(), tournamentsResponse.getPage().getDatetime());
                            return;
                        }
                    }
                }
            }

            if (type.equalsIgnoreCase(getString(R.string.tab_title_matches))) {
                if (matchesResponse != null) {
                    if (matchesResponse.hasPage()) {
                        if (matchesResponse.getPage().hasNextPage()) {
                            performSearch(edtSearch.getText().toString(), true, type, matchesResponse.getPage().getNextPage(), matchesResponse.getPage().getDatetime());
                            return;
                        }
                    }
                }
            }

            //disable load more
            currentFragment.noLoadMore(type);
        } else if (canLoadMore) {
            currentFragment = ((GlobalSearchFragment) pagerAdapter.getFragment(tabPositions.get(type)));
            if (currentFragment != null && currentFragment.getActivity() != null) {
                //disable load more
                currentFragment.noLoadMore(type);
            }
        }
    }

    /**
     * Handles the toolbar back button, the cross button and the no-data layout.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_tool_back:
                Utils.hideKeyboard(this, v);
                onBackPressed();
                break;

            // What the cross button does depends on searchMode, as described at that field.
            case R.id.img_tool_cross:
                if (searchMode == 0) {
                    Intent i = new Intent(this, BarcodeScannerActivityKt.class);
                    i.putExtra("isPlayer", true);
                    i.putExtra("barcodeScanType", "globalScan");
                    startActivity(i);
                    Utils.activityChangeAnimationBottom(GlobalSearchActivity.this, true);
                } else if (searchMode == 1) {
                    withoutKeyword = false;
                    startSearch();
                } else {
                    searchResponse = null;
                    teamsResponse = null;
                    playersResponse = null;
                    tournamentsResponse = null;
                    matchesResponse = null;
                    edtSearch.setText("");
                    searchMode = 1;
                    ivCross.setImageResource(R.drawable.search_btn);
                    Utils.showKeyboardForce(GlobalSearchActivity.this, v);

                    // searchType returns to the value the screen was opened with. If there is
                    // none, the button goes back to scanner mode 0 and the recent-search section
                    // is hidden.
                    if (getIntent().hasExtra("extra_search_type")) {
                        searchType = getIntent().getExtras().getString("extra_search_type", "");
                    } else {
                        searchType = "";
                    }

                    if (Utils.isEmptyString(searchType)) {
                        searchMode = 0;
                        ivCross.setImageResource(R.drawable.ic_qr_code_icon_gray_24);

                        hideShowQuickSearch();
                    }
                    updateSearchHint();
                }
                break;

            case R.id.layNoData:
                Utils.hideKeyboard(this, v);
                break;


        }
    }

    /**
     * Binds the views, reads the intent extras, picks the first mode and hint from searchType,
     * registers the text and keyboard listeners, and resolves cityId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_search_screen);
        ButterKnife.bind(this);

        ivback.setImageResource(R.drawable.ic_back_arrow_dark);
        ivCross.setVisibility(View.VISIBLE);
        ivback.setOnClickListener(this);
        ivCross.setOnClickListener(this);


        // Starts in search mode; the last branch below switches to scanner mode.
        ivCross.setImageResource(R.drawable.search_btn);
        searchMode = 1;

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        if (getIntent().hasExtra("extra_search_type")) {
            searchType = getIntent().getExtras().getString("extra_search_type", "");
        }

        if (getIntent().hasExtra("extra_select_tournament")) {
            selectTournament = getIntent().getExtras().getBoolean("extra_select_tournament", false);
        }

        tabLayout.addOnTabSelectedListener(this);
        rtlTrending.setVisibility(View.GONE);

        // Tournaments, matches and players hide the suggestions and stay in search mode. A teams
        // type is not listed here, so it takes the general hint and scanner mode of the last
        // branch.
        if (searchType.equalsIgnoreCase(getString(R.string.title_tournament))) {
            edtSearch.setHint(getString(R.string.global_search_tournaments_hint));
            laySearchSuggestion.setVisibility(View.GONE);
        } else if (searchType.equalsIgnoreCase(getString(R.string.tab_title_matches))) {
            edtSearch.setHint(getString(R.string.global_search_matches_hint));
            laySearchSuggestion.setVisibility(View.GONE);
        } else if (searchType.equalsIgnoreCase(getString(R.string.fr_players))) {
            edtSearch.setHint(getString(R.string.search_player));
            laySearchSuggestion.setVisibility(View.GONE);

        } else {
            searchMode = 0;
            ivCross.setImageResource(R.drawable.ic_qr_code_icon_gray_24);

            edtSearch.setHint(getString(R.string.global_search_hint));

            setupLayoutManagers();
        }

        // The error text is set once here; its visibility is toggled elsewhere.
        txt_error.setText(getString(R.string.search_error));
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With two characters or fewer, the tabs and the error message are hidden. Any
                // edit turns the cross into the search button.
                if (s.toString().length() <= 2) {
                    relTab.setVisibility(View.GONE);
                    txt_error.setVisibility(View.GONE);
                }
                ivCross.setImageResource(R.drawable.search_btn);
                searchMode = 1;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (edtSearch.getText().toString().length() == 0) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The keyboard's search action starts a keyword search and consumes the event. Other
        // actions return false and get the default handling.
        edtSearch.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    withoutKeyword = false;
                    startSearch();
                    return true;
                }
                return false;
            }
        });

        cityId = getIntent().getIntExtra("cityId", 0);
        // A city of 0 in the intent falls back to the user's own city, or for guests to the saved
        // preference; any other value is kept.
        if (cityId == 0) {
            if (NorviRex.getApp().isGuestUser()) {
                cityId = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getInteger("pref_city_id");
            } else {
                cityId = NorviRex.getApp().getCurrentUser().getCityId();
            }
        }

        setupListeners();
    }

    /**
     * The home button closes the screen with the bottom transition, and the default handling still
     * runs afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                Utils.finishActivityBottom(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back always finishes the screen with the bottom transition instead of the default back
     * behaviour.
     */
    @Override
    public void onBackPressed() {
        Utils.finishActivityBottom(this);
    }

    /**
     * Reselecting the first tab shows the pager again in place of the quick-search list and
     * restyles the tab as selected.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            rvQuickSearch.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);

            View tabView = tab.getCustomView();
            if (tabView != null) {
                tabView.setBackgroundResource(R.drawable.round_corner_green_fill);
                TextView tvTabText = tabView.findViewById(R.id.tvTabText);
                tvTabText.setTextColor(ContextCompat.getColor(this, R.color.white));
            }

        }
    }

    /**
     * Keeps the pager on the chosen tab, gives its custom view a green background with white text,
     * and logs the tab title and the query to analytics.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        viewPager.setCurrentItem(tab.getPosition());
        View tabView = tab.getCustomView();
        if (tabView != null) {
            tabView.setBackgroundResource(R.drawable.round_corner_green_fill);
            TextView tvTabText = tabView.findViewById(R.id.tvTabText);
            tvTabText.setTextColor(ContextCompat.getColor(this, R.color.white));
        }

        // Only tabs after the first hide the quick-search list here; the first tab does so on
        // reselection.
        if (tab.getPosition() > 0) {
            rvQuickSearch.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }

        tab.getPosition();
        try {
            // Analytics errors are caught so tab switching still completes.
            FirebaseHelper.getInstance(this).logEvent("global_search_click", "type", tab.getText().toString().toUpperCase(), "searchString", edtSearch.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Restores the gray background and dark text of an unselected tab.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

        View tabView = tab.getCustomView();
        if (tabView != null) {
            tabView.setBackgroundResource(R.drawable.round_corner_gray_fill);
            TextView tvTabText = tabView.findViewById(R.id.tvTabText);
            tvTabText.setTextColor(ContextCompat.getColor(this, R.color.black_text));
        }
    }

    /**
     * Cancels the pending search request and both timers, so no delayed search or tab update runs
     * after the screen stops.
     */
    @Override
    public void onStop() {
        ApiCallManager.cancelCall("global_search");
        if (pageTimer != null) {
            pageTimer.cancel();
        }
        if (searchTimer != null) {
            searchTimer.cancel();
        }

        super.onStop();
    }
}
