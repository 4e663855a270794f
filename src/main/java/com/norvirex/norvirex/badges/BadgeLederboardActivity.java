/*
 * Shows a paged, pull-to-refresh grid of players ranked on one gamification badge leaderboard,
 * chosen by the "gamification_id" intent extra, and lets the user narrow it by ball type and city.
 * onCreate binds the views and, when a network is present, calls initViews, which sets up the grid
 * and requests the first page through loadLeaderboard. Each response either builds the adapter,
 * appends a page or replaces every row on refresh, while loadFinished, isRequesting and
 * lastResponse decide whether more pages may be requested. The filter icon fetches the choices
 * once into ballTypes and the static locations list and opens the filter screen. onActivityResult
 * then turns the checked choices into comma-joined query strings and reloads from the first page.
 */
package com.norvirex.norvirex.badges;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.NpaGridLayoutManager;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.tournament.TournamentFilterActivity;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BadgeLederboardActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code that onActivityResult matches to recognise the filter screen's result.
     */
    public static final int RC_FILTER = 501;
    /**
     * Static, so every instance of this screen shares it and it outlives any one of them; onCreate
     * clears it, and an empty list is what makes onFilterClicked fetch the filter data again.
     */
    public static ArrayList<FilterModel> locations = new ArrayList<>();
    @BindView(R.id.layoutEmptyView)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(R.id.recycle_notification)
    RecyclerView recyclePlayers;
    /**
     * Rows the adapter shows at first; the response handler fills it and checks its size to decide
     * when to show the empty view.
     */
    public ArrayList<Player> players = new ArrayList<>();
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    public PlayerBadgesLeaderboardAdapter adapter;
    /**
     * False until a request's response has been handled. loadLeaderboard shows the progress bar
     * only while it is still false, so the first load shows it and later page or refresh loads
     * usually do not.
     */
    public boolean loadFinished;
    public boolean isRequesting = false;
    /**
     * Latest successful response; its page info decides whether onLoadMoreRequested may fetch
     * another page, and which page and datetime to send.
     */
    public BaseResponse lastResponse;
    public int gamificationId;
    public String leaderboardName = "";
    public String iconUrl = "";
    public View filterActionView;
    public TextView filterCountView;
    public String helpText;
    /**
     * Comma-joined ids of the checked cities, or null when none are checked; sent as-is with the
     * leaderboard request.
     */
    public String cityIds = null;
    /**
     * Comma-joined names of the checked ball types, or null when none are checked.
     */
    public String ballTypeNames = null;
    public ArrayList<FilterModel> ballTypes = new ArrayList<>();
    /**
     * Total of checked ball types and cities, shown as a badge on the filter icon.
     * onActivityResult resets it to 0 before the two checked... methods add to it.
     */
    public int selectedFilterCount = 0;



    /**
     * Passing true hides the list and shows the empty layout with only the message text; passing
     * false shows the list again.
     */
    public final void emptyViewVisibility(boolean status, String message) {
        if (!status) {
            recyclePlayers.setVisibility(View.VISIBLE);
            viewEmpty.setVisibility(View.GONE);
        } else {
            recyclePlayers.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.GONE);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the filter choices once and then opens the filter screen. Both ballTypes and
     * locations are cleared here before they are refilled.
     */
    public void getFilterData() {
        // The progress dialog stays up until the callback runs, whether it reports an error or
        // data.
        Dialog dialog = Utils.showProgress(this, true);
        ApiCallManager.enqueue("player_filter_data", NorviRex.apiClient.getGamificationFilterData(Utils.udid(this), NorviRex.getApp().getAccessToken(), gamificationId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                Utils.hideProgress(dialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    CommonUtilsKt.showBottomErrorBar(BadgeLederboardActivity.this, errorResponse.getMessage());
                } else {
                    try {
                        JSONObject jsonObject = baseResponse.getJsonObject();
                        Logger.d("onApiResponse: " + jsonObject);
                        if (jsonObject != null) {
                            // Ball types arrive as plain strings, so each string serves as both
                            // the id and the display name of its FilterModel.
                            JSONArray filterBallTypes = jsonObject.optJSONArray("ball_type");
                            ballTypes.clear();
                            for (int i = 0; i < filterBallTypes.length(); i++) {
                                FilterModel model = new FilterModel();
                                try {
                                    model.setName(filterBallTypes.getString(i));
                                    model.setId(filterBallTypes.getString(i));
                                    model.setCheck(false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ballTypes.add(model);
                            }
                            locations.clear();
                            // Cities arrive as objects: city_id becomes the id and city_name the
                            // name. Every entry starts unchecked.
                            JSONArray filterCities = jsonObject.optJSONArray("cities");
                            for (int i = 0; i < filterCities.length(); i++) {
                                FilterModel model = new FilterModel();
                                try {
                                    model.setId(filterCities.getJSONObject(i).optString("city_id"));
                                    model.setName(filterCities.getJSONObject(i).optString("city_name"));
                                    model.setCheck(false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                locations.add(model);
                            }
                            // The filter screen opens only after both lists are rebuilt, and does
                            // not open when the body holds no JSON object.
                            onFilterActivity();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Joins the names of the checked ball types with commas and adds one to selectedFilterCount
     * per checked entry; for example, checked names A and B give "A,B" and raise the count by 2.
     * Returns null when none are checked, so the request then carries no ball type filter.
     */
    public final String checkedBallTypeNames() {

        String strId = null;
        if (ballTypes != null && ballTypes.size() > 0)
            for (int i = 0; i < ballTypes.size(); i++) {
                FilterModel model = ballTypes.get(i);
                if (model.isCheck()) {
                    selectedFilterCount++;
                    if (Utils.isEmptyString(strId)) {
                        strId = model.getName();
                    } else {
                        strId = strId + "," + model.getName();
                    }

                }

            }

        return strId;
    }

    /**
     * Works like checkedBallTypeNames but joins the getId() values of the given list; for example,
     * checked cities with ids 4 and 9 give "4,9". It also adds to selectedFilterCount, so callers
     * reset the count first.
     */
    public final String checkedCityIds(ArrayList<FilterModel> locations) {

        String strId = null;

        if (locations != null && locations.size() > 0)
            for (int i = 0; i < locations.size(); i++) {
                FilterModel model = locations.get(i);
                if (model.isCheck()) {
                    selectedFilterCount++;
                    if (Utils.isEmptyString(strId)) {
                        strId = model.getId();
                    } else {
                        strId = strId + "," + model.getId();
                    }

                }

            }

        return strId;
    }


    /**
     * nextPage and datetime are null for the first page and come from lastResponse's page info for
     * later ones. isRefresh makes the handler replace the shown rows rather than append. Each call
     * asks for 12 rows with the current ballTypeNames and cityIds.
     */
    public final void loadLeaderboard(final Long nextPage, final Long datetime, boolean isRefresh) {
        if (!loadFinished)
            progressBar.setVisibility(View.VISIBLE);
        loadFinished = false;
        // Set before the request is queued so onRefresh and onLoadMoreRequested do not start a
        // second request while this one runs; each path of the callback clears it.
        isRequesting = true;
        ApiCallManager.enqueue("get-gamification-detail", NorviRex.apiClient.getGamificationDeail(Utils.udid(this), NorviRex.getApp().getAccessToken(), gamificationId, ballTypeNames, cityIds, nextPage, datetime, 12), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                if (errorResponse != null) {
                    loadFinished = true;
                    isRequesting = false;
                    Logger.d("err " + errorResponse);
                    // On error the empty view replaces the list only when nothing is shown yet, so
                    // rows from earlier pages stay visible.
                    if (players.size() == 0)
                        emptyViewVisibility(true, errorResponse.getMessage());

                } else {
                    emptyViewVisibility(false, "");
                    lastResponse = baseResponse;
                    try {
                        JSONObject jsonObject = baseResponse.getJsonObject();
                        Logger.d("getGamificationDeail " + jsonObject.toString());
                        // name, icon and leaderboard must be present. If any is missing, the
                        // JSONException path only clears the flags and the adapter keeps its rows.
                        JSONObject detail = jsonObject.getJSONObject("detail");
                        leaderboardName = detail.getString("name");
                        iconUrl = detail.getString("icon");
                        helpText = detail.optString("help_text");
                        JSONArray data = jsonObject.getJSONArray("leaderboard");
                        // Local list for this page only. It shadows the field, which is reached
                        // through BadgeLederboardActivity.this.players.
                        ArrayList<Player> players = new ArrayList<>();
                        if (data != null) {


                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jPlayer = data.getJSONObject(i);

                                Player player = new Player();
                                player.setBadgesLeaderboardData(jPlayer);
                                players.add(player);

                            }
                        }

                        // With no adapter yet, this is the first successful page: the title is set
                        // from the detail name and the adapter is created over the field list.
                        if (adapter == null) {
                            //display data
                            setTitle(leaderboardName);
                            BadgeLederboardActivity.this.players.addAll(players);
                            adapter = new PlayerBadgesLeaderboardAdapter(BadgeLederboardActivity.this, BadgeLederboardActivity.this.players);
                            adapter.setEnableLoadMore(true);
                            recyclePlayers.setAdapter(adapter);
                            adapter.setOnLoadMoreListener(BadgeLederboardActivity.this, recyclePlayers);

                            // A first response without page info has nothing more to load, so
                            // paging is closed at once.
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }

                        } else {
                            // A refresh (swipe or new filters) swaps the shown rows for this page.
                            // Otherwise the page is appended and the load-more spinner is
                            // finished.
                            if (isRefresh) {
                                adapter.getData().clear();
                                BadgeLederboardActivity.this.players.clear();

                                BadgeLederboardActivity.this.players.addAll(players);
                                adapter.setNewData(players);
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.addData(players);
                                adapter.loadMoreComplete();

                            }

                            if (lastResponse != null && lastResponse.hasPage()) {
                                // A next page of 0 marks the last page and closes further
                                // load-more calls.
                                if (lastResponse.getPage().getNextPage() == 0)
                                    adapter.loadMoreEnd(true);
                            }
                        }

                        swipeLayout.setRefreshing(false);
                        loadFinished = true;
                        // Also reached when a refresh or filter change returns no players, which
                        // switches to the "no player data" message.
                        if (BadgeLederboardActivity.this.players.size() == 0) {
                            emptyViewVisibility(true, getString(com.norvirex.norvirex.R.string.no_player_data_found));
                        }
                        isRequesting = false;


                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadFinished = true;
                        isRequesting = false;
                    }

                }
            }
        });

    }

    public final void initViews() {

        // Three players per row. The first page is requested without refresh as the last step,
        // after the listeners are set.
        recyclePlayers.setLayoutManager(new NpaGridLayoutManager(this, 3));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);

        recyclePlayers.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's own data, so the position matches the row that was
                // tapped.
                Player player = (Player) adapter.getData().get(position);
                Utils.openMiniProfile(BadgeLederboardActivity.this, player.getPkPlayerId(), null, null);
            }
        });
        loadLeaderboard(null, null, false);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the filter screen is handled; a cancelled filter leaves the
        // current list and query as they were.
        if (resultCode == Activity.RESULT_OK && requestCode == RC_FILTER) {
            if (data != null) {
                // Reset first because checkedCityIds and checkedBallTypeNames both add to the
                // count.
                selectedFilterCount = 0;
                // The filter screen returns the ball type list with its checked flags, while
                // cities are read from the shared locations list.
                ballTypes = data.getParcelableArrayListExtra("ball_type");
                cityIds = checkedCityIds(locations);
                ballTypeNames = checkedBallTypeNames();
                if (selectedFilterCount > 0) {
                    updateFilterCount(selectedFilterCount);
                } else {
                    updateFilterCount(0);
                }

                // Clears the shown rows before reloading so results from the old filters are not
                // mixed with the new ones.
                players.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                loadLeaderboard(null, null, true);

            }

        }
    }

    @Override
    public void onBackPressed() {
        finish();
        Utils.activityChangeAnimationSlide(this, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_notification);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Falls back to 0 when the extra is missing.
        gamificationId = getIntent().getIntExtra("gamification_id", 0);
        layoutNoInternet.setVisibility(View.GONE);
        // Drops filter choices that an earlier instance left in the static list, so they are
        // fetched again for this leaderboard.
        locations.clear();
        if (!Utils.isNetworkAvailable(BadgeLederboardActivity.this)) {
            progressBar.setVisibility(View.GONE);
            // With no network, the no-internet layout is shown and its click listener retries
            // initViews.
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.swipeLayout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initViews();
                }
            });
        } else {
            initViews();
        }
    }


    @Override public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.menu_book_ground, menu);
        MenuItem item = menu.findItem(com.norvirex.norvirex.R.id.action_filter);
        menu.findItem(com.norvirex.norvirex.R.id.action_info).setVisible(true);

        // The filter item uses a custom action view, so taps go through its own listener rather
        // than onOptionsItemSelected.
        filterActionView = menu.findItem(com.norvirex.norvirex.R.id.action_filter).getActionView();
        item.setVisible(true);
        menu.findItem(com.norvirex.norvirex.R.id.action_info).setVisible(true);
        filterCountView = (TextView) filterActionView.findViewById(com.norvirex.norvirex.R.id.txtCount);
        // Restores the badge when the menu is created after filters were already applied.
        updateFilterCount(selectedFilterCount);
        filterActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterClicked();
            }
        });
        return true;
    }

    public void onFilterActivity() {
        Intent intent = new Intent(this, TournamentFilterActivity.class);
        intent.putExtra("ball_type", ballTypes);
        intent.putExtra("isBadgesFilter", true);
        intent.putExtra("extra_is_show_status", false);
        intent.putExtra("activity_title", getString(com.norvirex.norvirex.R.string.title_badges_filters));
        startActivityForResult(intent, RC_FILTER);
        overridePendingTransition(com.norvirex.norvirex.R.anim.activity_in, com.norvirex.norvirex.R.anim.activity_out);
    }

    /**
     * Fetches the filter choices from the server only while locations is empty; later taps reuse
     * the lists already held.
     */
    public void onFilterClicked() {
        if (locations.size() == 0) {
            getFilterData();

        } else {
            onFilterActivity();
        }

    }


    @Override
    public void onLoadMoreRequested() {

        // Fetches the next page only when no request is running, the previous one has finished and
        // the last response reports a next page.
        if (!isRequesting && loadFinished && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            loadLeaderboard(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        } else {
            // Otherwise waits 1.5 s and ends paging if loading has finished, so the load-more
            // footer does not spin forever.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (loadFinished) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            Utils.activityChangeAnimationSlide(this, false);
        } else if (id == com.norvirex.norvirex.R.id.action_info) {
            // The info icon does nothing until a response has supplied non-empty help text.
            if (!Utils.isEmptyString(helpText))
                showInfoDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Ignored while a request is running; that request's callback then stops the refresh
        // spinner.
        if (!isRequesting) {
            loadLeaderboard(null, null, true);
        }
    }

    // Shows the badge help text in an info dialog.
    public final void showInfoDialog() {
        String title = getString(com.norvirex.norvirex.R.string.title_info_badges);
        String message = helpText;
        Utils.showAlertNew(this, title, message, "", false, 4, getString(com.norvirex.norvirex.R.string.btn_ok), "", null, false);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString ss1 = new SpannableString(title);
            // Applies the typeface named by font_roboto_slab_regular across the whole title before
            // handing it to the action bar.
            ss1.setSpan(new TypefaceSpan(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(ss1);
            Utils.findTextViewTitle(ss1.toString(), getSupportActionBar(), this);

        } else {
            super.setTitle(title);
        }
    }

    public void updateFilterCount(final int count) {
        // Does nothing until onCreateOptionsMenu has found the count view. The update is posted to
        // the UI thread, so it may be called from any thread, and a count of 0 hides the badge.
        if (filterCountView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (count == 0) {
                        filterCountView.setVisibility(View.GONE);
                    } else {
                        filterCountView.setVisibility(View.VISIBLE);
                        filterCountView.setText(Integer.toString(count));
                    }
                }
            });
        }

    }


}
