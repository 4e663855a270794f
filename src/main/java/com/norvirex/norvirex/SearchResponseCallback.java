/*
 * Handles a global search response for GlobalSearchActivity, writing directly into the activity's
 * public fields. On error, it keeps any existing tabs and only stops load-more; with no tabs, it
 * shows the error. On success, it stores the response per category. For a fresh search, it
 * rebuilds the tab set in the order players, tournaments, matches, teams, using only non-empty
 * categories. It then schedules a TabUpdateTask one second later to hand the arrays to the
 * fragments.
 */
package com.norvirex.norvirex;

import android.view.View;

import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResponseCallback extends CallbackAdapter {

    public final GlobalSearchActivity owner;
    public final String type;
    public final boolean loadMore;

    public SearchResponseCallback(GlobalSearchActivity owner, String type, boolean loadMore) {
        this.owner = owner;
        this.type = type;
        this.loadMore = loadMore;
    }

    @Override
    public void onApiResponse(ErrorResponse err, BaseResponse response) {
        // The progress bar is hidden first, for errors and successes alike.
        owner.progressBar.setVisibility(View.GONE);


        if (err != null) {
            Logger.d("searchApiCall err " + err);
            try {
                // When tabs and positions already exist, they stay visible and only the requested
                // category stops paging. The error bar is shown only when there is nothing to
                // keep.
                if (owner.pagerAdapter != null && owner.pagerAdapter.getCount() > 0) {
                    if (owner.tabPositions != null && owner.tabPositions.size() > 0) {
                        owner.relTab.setVisibility(View.VISIBLE);
                        owner.txt_error.setVisibility(View.GONE);
                        owner.currentFragment = ((GlobalSearchFragment) owner.pagerAdapter.getFragment(owner.tabPositions.get(type)));
                        if (owner.currentFragment != null && owner.currentFragment.getActivity() != null) {
                            //disable load more
                            owner.currentFragment.noLoadMore(type);
                        }
                        return;
                    }
                }
                owner.relTab.setVisibility(View.GONE);
                CommonUtilsKt.showBottomErrorBar(owner, err.getMessage());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }

        // The first response after startSearch answers every category, so all four per-category
        // fields point to it. Later responses replace only the field for this request's type.
        // Example: loading more teams replaces teamsResponse, while players keep the first page's
        // data.
        if (owner.searchResponse == null) {
            owner.teamsResponse = owner.playersResponse = owner.tournamentsResponse = owner.matchesResponse = response;
        } else {
            if (type.equalsIgnoreCase(owner.getString(R.string.title_teams))) {
                owner.teamsResponse = response;
            } else if (type.equalsIgnoreCase(owner.getString(R.string.fr_players))) {
                owner.playersResponse = response;
            } else if (type.equalsIgnoreCase(owner.getString(R.string.title_tournament))) {
                owner.tournamentsResponse = response;
            } else if (type.equalsIgnoreCase(owner.getString(R.string.tab_title_matches))) {
                owner.matchesResponse = response;
            }
        }
        owner.searchResponse = response;
        JsonObject jsonObjectData = (JsonObject) response.getData();

        Logger.d("searchApiCall response" + response);

        // A fresh search starts a new position map. Load-more keeps the existing one so that tab
        // lookups stay valid.
        if (!loadMore) {
            owner.tabPositions = new HashMap<>();
        }

        owner.laySearchSuggestion.setVisibility(View.GONE);
        try {

            Logger.e("json", "=" + jsonObjectData);

            // Null data or an empty object ("{}" has length 2) counts as no results. Paging is
            // enabled again, and the fragment for this category stops loading more.
            if (jsonObjectData == null || jsonObjectData.toString().length() <= 2) {
                owner.canLoadMore = true;
                if (owner.tabPositions != null && owner.tabPositions.size() > 0) {
                    owner.currentFragment = ((GlobalSearchFragment) owner.pagerAdapter.getFragment(owner.tabPositions.get(type)));
                    if (owner.currentFragment != null && owner.currentFragment.getActivity() != null) {
                        //disable load more
                        owner.currentFragment.noLoadMore(type);
                    }
                }
            } else {

                owner.relTab.setVisibility(View.VISIBLE);
                JSONObject jsonObject = new JSONObject(jsonObjectData.toString());

                int pos = 0;

                // Tabs and adapter are rebuilt only for a fresh search. getTabCount() is 0 at this
                // point because the tabs were just removed.
                if (!loadMore) {
                    owner.tabLayout.removeAllTabs();
                    owner.pagerAdapter = new CommonPagerAdapter(owner.getSupportFragmentManager(), owner.tabLayout.getTabCount());
                }

                // optJSONArray gives null for a missing key, and each non-empty category takes the
                // next position. Example: empty players, two tournaments, no matches and three
                // teams give tournaments 0 and teams 1.
                JSONArray playersJsonArray = jsonObject.optJSONArray("players");
                if (!loadMore && playersJsonArray != null && playersJsonArray.length() > 0) {
                    owner.tabPositions.put(owner.getString(R.string.fr_players), pos);
                    owner.tabLayout.addTab(owner.tabLayout.newTab().setText(owner.getString(R.string.fr_players)));
                    owner.pagerAdapter.addFragment(new GlobalSearchFragment(), owner.getString(R.string.fr_players));
                    pos++;
                }

                JSONArray tournamentsJsonArray = jsonObject.optJSONArray("tournaments");
                if (!loadMore && tournamentsJsonArray != null && tournamentsJsonArray.length() > 0) {

                    owner.tabPositions.put(owner.getString(R.string.title_tournament), pos);
                    owner.tabLayout.addTab(owner.tabLayout.newTab().setText(owner.getString(R.string.title_tournament)));
                    owner.pagerAdapter.addFragment(new GlobalSearchFragment(), owner.getString(R.string.title_tournament));
                    pos++;
                }

                JSONArray matchesJsonArray = jsonObject.optJSONArray("matches");
                if (!loadMore && matchesJsonArray != null && matchesJsonArray.length() > 0) {
                    owner.tabPositions.put(owner.getString(R.string.tab_title_matches), pos);
                    owner.tabLayout.addTab(owner.tabLayout.newTab().setText(owner.getString(R.string.tab_title_matches)));
                    owner.pagerAdapter.addFragment(new GlobalSearchFragment(), owner.getString(R.string.tab_title_matches));
                    pos++;
                }

                JSONArray teamsJsonArray = jsonObject.optJSONArray("teams");
                if (!loadMore && teamsJsonArray != null && teamsJsonArray.length() > 0) {
                    owner.tabPositions.put(owner.getString(R.string.title_teams), pos);
                    owner.tabLayout.addTab(owner.tabLayout.newTab().setText(owner.getString(R.string.title_teams)));
                    // Teams is the last category, so pos is not advanced.
                    owner.pagerAdapter.addFragment(new GlobalSearchFragment(), owner.getString(R.string.title_teams));
                }

                if (!loadMore) {
                    //set view pager  adapter
                    owner.viewPager.setAdapter(owner.pagerAdapter);
                    // The offscreen limit equals the page count, so every category fragment is
                    // kept. The listeners are cleared and added again so that each is registered
                    // once.
                    owner.viewPager.setOffscreenPageLimit(owner.pagerAdapter.getCount());
                    owner.viewPager.clearOnPageChangeListeners();
                    owner.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(owner.tabLayout));
                    owner.tabLayout.removeOnTabSelectedListener(owner);
                    owner.tabLayout.addOnTabSelectedListener(owner);
                    // setupWithViewPager rebuilds the tabs from the adapter, so the custom tab
                    // views are applied after it.
                    owner.tabLayout.setupWithViewPager(owner.viewPager);
                    // More than three tabs scroll; up to three share the width. Example: with all
                    // four categories present, the mode is MODE_SCROLLABLE.
                    if (owner.pagerAdapter.getCount() > 3) {
                        owner.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    } else {
                        owner.tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    }

                    for (int i = 0; i < owner.tabLayout.getTabCount(); i++) {
                        TabLayout.Tab tab = owner.tabLayout.getTabAt(i);
                        if (tab != null) {
                            tab.setCustomView(owner.pagerAdapter.getTabView(i, owner));
                        }
                    }

                }

                // A pending TabUpdateTask from an earlier response is cancelled so it cannot
                // overwrite these results. A new Timer is needed because a cancelled one rejects
                // new tasks. The fragments are filled one second later.
                owner.pageTimer.cancel();
                owner.pageTimer = new Timer();
                owner.pageTimer.schedule(new TabUpdateTask(this, playersJsonArray, teamsJsonArray, tournamentsJsonArray, matchesJsonArray), 1000);


                // When the adapter has no pages, for example because every category array was
                // empty, the tabs are hidden and the search error is shown.
                if (owner.pagerAdapter != null && owner.pagerAdapter.getCount() > 0) {
                    owner.relTab.setVisibility(View.VISIBLE);
                    owner.txt_error.setVisibility(View.GONE);
                } else {
                    owner.relTab.setVisibility(View.GONE);
                    CommonUtilsKt.showBottomErrorBar(owner, owner.getString(R.string.search_error));
                }
            }

        } catch (JSONException e) {
            // A parse failure sets canLoadMore again, so later load-more calls are not blocked.
            e.printStackTrace();
            owner.canLoadMore = true;
        }
    }
}
