/*
 * Shows a paged, pull-to-refresh list of tournaments for one tab, with sponsor cards mixed in,
 * inside several host screens. getTournamentList picks the API call from the tab number, parses
 * the JSON rows into TournamentModel items and places sponsor entries at their 1-based positions.
 * It then either builds TournamentAdapter or updates it, and onLoadMoreRequested and onRefresh
 * feed it the next page or a fresh first page. lastResponse, isLoading, itemArrayList and
 * itemArrayListSponsor are shared by these paths and decide whether a response creates the
 * adapter, replaces its rows or appends to them. Row clicks open tournament screens, toggle
 * favourites or report sponsor clicks, and emptyViewVisibility fits the blank state to the tab and
 * host.
 */
package com.norvirex.norvirex.tournament;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BlankStatVideoFragment;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.MyCricketFragmentHome;
import com.norvirex.norvirex.SponsorImpressionListener;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.AssociationDetailActivity;
import com.norvirex.norvirex.home.ExploreHomeActivityKt;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.SponsorPromotion;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.norvirex.norvirex.premium.LiveStreamingOptionSelectionActivityKt;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own load-more, swipe-refresh and sponsor-impression listener, so the adapter and
 * swipe layout call back into this fragment for paging, refreshing and sponsor card views.
 */
public class TournamentFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, SponsorImpressionListener {


    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.btnActionSecondary)
    Button btnActionSecondary;
    @BindView(R.id.layRoot)
    RelativeLayout layRoot;
    @BindView(R.id.recycle_tournament)
    RecyclerView recycleTournament;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Built by the first successful response for the current view, or by setOldData from cached
     * rows, and null until then; the error path and several click handlers check it for null
     * before use.
     */
    public TournamentAdapter adapter;
    /**
     * Rows handed to the adapter on the first load, as tournaments with sponsor cards inserted;
     * recreated empty in onCreateView.
     */
    public ArrayList<TournamentModel> itemArrayList;
    /**
     * Tab number from the arguments, default -1. It picks the API call: 0 my tournaments, 2 all
     * tournaments, 3 favourites, 4 an association's tournaments, and any other value goes to the
     * all-tournaments call that carries the cache flag.
     */
    public int tabPosition;
    @BindView(R.id.layContainer)
    FrameLayout layContainer;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    /**
     * Filter values set by setFilterData and sent with each list request; cityName is also the
     * city passed on refresh and load-more.
     */
    public String cityName;
    public String matchType;
    public String season;
    /**
     * Read from the arguments with a "-1" default; sent by the tab 4 call and passed to the
     * registration screen.
     */
    public String associationId;
    /**
     * Login prompt for guests; while it is visible, refreshData and setFilterData do not load.
     */
    @BindView(R.id.layoutGuestUser)
    View vHide;
    /**
     * Code of the last failed list request; 1998 makes filterClicked highlight search and makes
     * the blank state use the search image.
     */
    public int errorCode;

    /**
     * True means the last list request has finished: it is set false when a request starts and
     * true when its response arrives. onLoadMoreRequested fetches only while it is true, and
     * getTournamentList shows the progress bar only while it is false.
     */
    public boolean isLoading;
    /**
     * Latest successful response, whose page data drives load-more. Null means no adapter has been
     * built for the current view, so the next response creates one.
     */
    public BaseResponse lastResponse;
    public BlankStatVideoFragment videoFragment;
    /**
     * Filter block from the most recent tab 4 response, returned by getFilterData; it stays null
     * for other tabs.
     */
    public JSONObject filter;

    /**
     * Location banner shown by setSpannedTextForFilter and hidden whenever the blank state
     * appears.
     */
    @BindView(R.id.viewLocation)
    LinearLayout viewLocation;
    @BindView(R.id.tvPostLocation)
    TextView tvPostLocation;
    @BindView(R.id.tvChangeLocation)
    TextView tvChangeLocation;
    /**
     * Sponsor cards parsed from the response config's sponsor_data. They are cleared on a refresh
     * or first page and reparsed only while the list is empty, so later pages reuse them.
     */
    public ArrayList<TournamentModel> itemArrayListSponsor = new ArrayList<>();

    public String teamFilter;
    public String matchInning = null;


    @OnClick(R.id.btnFilter)
    public void filterClicked() {
        // Acts only inside a MyCricketFragmentHome parent: tabs 1 and 2 ask the parent to
        // highlight search or filter, and tab 0 reloads the first page as a refresh.
        if (getActivity() != null && getParentFragment() instanceof MyCricketFragmentHome && isAdded()) {
            if (tabPosition == 1 || tabPosition == 2) {
                //search
                if (errorCode == 1998) {
                    ((MyCricketFragmentHome) getParentFragment()).highlightSearch();
                } else {
                    ((MyCricketFragmentHome) getParentFragment()).highlightFilter();
                }
            } else if (tabPosition == 0) {
                getTournamentList(null, null, true, tabPosition, cityName);
            }
        }
    }

    /**
     * Forwards to whichever of the two host activities is attached; under any other host nothing
     * happens.
     */
    public void displayFilterHelp() {
        if (getActivity() != null && getActivity() instanceof NewsFeedActivity) {
            ((NewsFeedActivity) getActivity()).displayMatchTournamentFilterHelp();
        } else if (getActivity() != null && getActivity() instanceof ExploreHomeActivityKt) {
            ((ExploreHomeActivityKt) getActivity()).displayMatchTournamentFilterHelp();
        }
    }

    /**
     * Switches between the list and a per-tab blank state. When show is true, it hides the
     * location bar and fills the blank view with tab-specific art and text. When show is false, it
     * hides the blank view and layContainer.
     */
    public final void emptyViewVisibility(boolean show, String msg) {
        // getString needs an attached fragment, so nothing is changed once the fragment is
        // detached.
        if (!isAdded()) {
            return;
        }

        // Any exception is printed, and the remaining view changes for this call are left undone.
        try {
            if (show) {
                viewLocation.setVisibility(View.GONE);
                viewEmpty.setVisibility(View.VISIBLE);
                if (tabPosition == 3) {
                    ivImage.setImageResource(R.drawable.favourite_blankstate);
                    tvTitle.setText(getString(R.string.tournament_favorite_title));
                    tvDetail.setText(getString(R.string.tournament_favorite_detail));
                } else if (tabPosition == 1 || tabPosition == 2) {
                    // Tabs 1 and 2 push the blank view down 10 pixels and show only the title
                    // message, with the detail text and both buttons hidden.
                    ViewGroup.MarginLayoutParams params = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
                    params.setMargins(0, 10, 0, 0);
                    viewEmpty.setLayoutParams(params);
                    // The search image is used after a failure with code 1998; otherwise the plain
                    // all-tournaments image is used.
                    if (errorCode == 1998) {
                        ivImage.setImageResource(R.drawable.tournament_blankstate_with_search);
                    } else {
                        ivImage.setImageResource(R.drawable.tournament_all_blank_state);
                    }
                    tvTitle.setText(msg);
                    tvDetail.setVisibility(View.GONE);
                    btnAction.setVisibility(View.GONE);
                    btnActionSecondary.setVisibility(View.GONE);
                    btnAction.setText(getString(R.string.go_to_filters));
                } else {

                    // The remaining tabs (0, 4 and any other) reset the top margin and label the
                    // buttons for register and view-tournament; the association host case below
                    // explicitly makes btnAction visible.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);

                    ivImage.setImageResource(R.drawable.my_tournaments_blankstate);
                    tvTitle.setText(msg);
                    tvDetail.setVisibility(View.GONE);
                    btnAction.setText(getString(R.string.register));
                    btnActionSecondary.setText(getString(R.string.btn_view_tournament));
                    // In an association screen with the add-tournament option, the host's own
                    // primary button is hidden and the view pager padding refreshed, so the
                    // registration action appears once, inside the blank state.
                    if (getActivity() instanceof AssociationDetailActivity && ((AssociationDetailActivity) getActivity()).isAddTournamentOption) {
                        btnAction.setText(getString(R.string.tournament_registration));
                        btnAction.setVisibility(View.VISIBLE);
                        if (getActivity() instanceof AssociationDetailActivity && ((AssociationDetailActivity) getActivity()).isAddTournamentOption) {
                            ((AssociationDetailActivity) getActivity()).btnPrimaryAction.setVisibility(View.GONE);
                            ((AssociationDetailActivity) getActivity()).updateViewPagerPadding();
                        }
                    }
                }
            } else {
                // Hiding the blank state brings back the host's primary action in the association
                // screen with the add-tournament option.
                viewEmpty.setVisibility(View.GONE);
                layContainer.setVisibility(View.GONE);
                if (getActivity() instanceof AssociationDetailActivity && ((AssociationDetailActivity) getActivity()).isAddTournamentOption) {
                    ((AssociationDetailActivity) getActivity()).btnPrimaryAction.setVisibility(View.VISIBLE);
                    ((AssociationDetailActivity) getActivity()).updateViewPagerPadding();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one page for a tab. A null nextPage and datetime mean the first page, and
     * isPullToRefresh replaces the rows instead of appending. city is used only by the tab 4 call;
     * the other calls read cityName. The callback builds the adapter, rebuilds its rows on refresh
     * or appends a page. On failure it keeps loaded rows, clears them, falls back to cached rows
     * or shows the error.
     */
    public void getTournamentList(final Long nextPage, final Long datetime, final boolean isPullToRefresh, final int tabType, String city) {
        // isLoading is false only before the first response or while a request is pending, so the
        // progress bar shows in those cases but not for refreshes or pages requested after a
        // completed load.
        if (!isLoading) {
            progressBar.setVisibility(View.VISIBLE);
        }
        isLoading = false;
        emptyViewVisibility(false, "");
        // Enqueued under the tag get_tournament, which onStop cancels. Tab 0 adds the child
        // association ids when the app config exists, and tab 4 sends associationId and city. The
        // fallback branch, which also serves tab 1, passes true for its last flag while no cached
        // rows have been read into savedDataJson.
        ApiCallManager.enqueue("get_tournament", tabType == 0 ? NorviRex.apiClient.getMyTournament(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), matchType, cityName, season, NorviRex.getApp().getYourAppConfig() != null ? NorviRex.getApp().getYourAppConfig().getChildAssociationIds() : null, teamFilter, matchInning, nextPage, datetime, "my_tournament_tab")
                : tabType == 2 ? NorviRex.apiClient.getTournament(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), matchType, cityName, season, teamFilter, matchInning, nextPage, datetime, false, "all_tournament_tab") :
                tabType == 3 ? NorviRex.apiClient.getMyFavoriteTournament(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), nextPage, datetime) :
                        tabType == 4 ? NorviRex.apiClient.getAssociationTournament(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), associationId, null, 0, city, null, null, nextPage, datetime, "association_tournament_tab") :
                                NorviRex.apiClient.getTournament(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), matchType, cityName, season, teamFilter, matchInning, nextPage, datetime, Utils.isEmptyString(savedDataJson), "all_tournament_tab"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {

                // A response that arrives after the fragment is detached is dropped before it
                // touches any view.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recycleTournament.setVisibility(View.VISIBLE);
                if (err == null) {


                    ArrayList<TournamentModel> tempList = new ArrayList<>();
                    Logger.d("getTournamentList " + response);
                    // The data is read as a JSON array of tournaments; a null array leads to the
                    // no-tournament blank state below.
                    JsonArray resultJson = (JsonArray) response.getData();
                    emptyViewVisibility(false, "");

                    JSONObject jsonConfig = response.getJsonConfig();
                    // A first page or refresh discards the old sponsor cards, so the check below
                    // reparses them from this response's config.
                    if (isPullToRefresh || nextPage == null) {
                        itemArrayListSponsor.clear();
                    }
                    if (resultJson != null) {
                        try {

                            // Only tab 4 keeps the response filter, for getFilterData.
                            if (tabType == 4) {
                                filter = new JSONObject(String.valueOf(response.getFilter()));
                            }

                            if (jsonConfig != null && itemArrayListSponsor.size() == 0) {
                                JSONArray jsonArraySponsorData = jsonConfig.optJSONArray("sponsor_data");
                                if (jsonArraySponsorData != null && jsonArraySponsorData.length() > 0) {
                                    Gson gson = new Gson();
                                    for (int i = 0; i < jsonArraySponsorData.length(); i++) {
                                        TournamentModel sponsorData = new TournamentModel();
                                        sponsorData.setItemType(2);
                                        SponsorPromotion sp = gson.fromJson(jsonArraySponsorData.getJSONObject(i).toString(), SponsorPromotion.class);
                                        sponsorData.setPromotionl(sp);
                                        itemArrayListSponsor.add(sponsorData);
                                    }
                                }
                            }

                            // The Gson array is reparsed as org.json so that each row can go to
                            // the TournamentModel(JSONObject) constructor.
                            JSONArray jsonArray = new JSONArray(resultJson.toString());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                tempList.add(new TournamentModel(jsonObject));
                            }

                            // First response for this view: the rows and sponsors go into
                            // itemArrayList and a new adapter is attached.
                            if (lastResponse == null) {
                                lastResponse = response;
                                itemArrayList.addAll(tempList);
                                //add sponsor data
                                if (itemArrayListSponsor.size() > 0) {
                                    for (int j = 0; j < itemArrayListSponsor.size(); j++) {
                                        TournamentModel sponsorData = itemArrayListSponsor.get(j);
                                        // Sponsor positions are 1-based. Position 3 gives index 2:
                                        // with 5 tournaments the card goes before the third one,
                                        // and with 1 tournament it is appended because 1 < 2.
                                        // Position 0 gives -1 and is appended too, and an index
                                        // equal to the size also appends through add(index).
                                        int position = sponsorData.getPromotionl().getPosition() - 1;
                                        if (position < 0 || itemArrayList.size() < position) {
                                            itemArrayList.add(sponsorData);
                                        } else {
                                            itemArrayList.add(position, sponsorData);
                                        }
                                    }
                                }

                                // Only tab 1 and tabs above 4 cache the raw tournament rows of
                                // their first page (without sponsors) under pref_tournament_data;
                                // setOldData reads them back for tabs above 4 after a failure.
                                if (tabType > 4 || tabType == 1) {
                                    PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putString("pref_tournament_data", jsonArray.toString());
                                }

                                adapter = new TournamentAdapter(getActivity(), R.layout.raw_tournament, itemArrayList, TournamentFragment.this);
                                adapter.isNotificationEnable = NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingNotification() == 1;
                                adapter.setEnableLoadMore(true);
                                recycleTournament.setAdapter(adapter);
                                // The load-more listener is set after the adapter is attached to
                                // the RecyclerView it watches.
                                adapter.setOnLoadMoreListener(TournamentFragment.this, recycleTournament);
                                // A response without page data ends paging at once.
                                if (lastResponse != null && !lastResponse.hasPage()) {
                                    adapter.loadMoreEnd(true);
                                }
                            } else {
                                lastResponse = response;

                                // A refresh clears both the adapter's data and itemArrayList, then
                                // refills them with this page plus the sponsors at their positions
                                // and hands the list back with setNewData. Load-more is re-enabled
                                // because an earlier page may have ended it.
                                if (isPullToRefresh) {
                                    adapter.getData().clear();
                                    itemArrayList.clear();
                                    itemArrayList.addAll(tempList);

                                    if (itemArrayListSponsor.size() > 0) {
                                        for (int j = 0; j < itemArrayListSponsor.size(); j++) {
                                            TournamentModel sponsorData = itemArrayListSponsor.get(j);
                                            int position = sponsorData.getPromotionl().getPosition() - 1;
                                            if (position < 0 || itemArrayList.size() < position) {
                                                itemArrayList.add(sponsorData);
                                            } else {
                                                itemArrayList.add(position, sponsorData);
                                            }
                                        }

                                    }
                                    adapter.setNewData(itemArrayList);
                                    adapter.setEnableLoadMore(true);
                                } else {
                                    // Later pages are appended as they arrive, with no sponsor
                                    // cards inserted.
                                    adapter.addData(tempList);
                                    adapter.loadMoreComplete();
                                }

                                // A next page of 0 marks the last page, so load-more ends without
                                // asking again.
                                if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                    adapter.loadMoreEnd(true);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A null data array shows the no-tournament state, without parsing
                        // anything.
                        emptyViewVisibility(true, getString(R.string.error_no_tournament));
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Marks the request as finished so that onLoadMoreRequested can fetch the next
                    // page.
                    isLoading = true;
                    // Covers a successful but empty first page, and a first page whose rows failed
                    // to parse.
                    if (itemArrayList.size() == 0) {
                        emptyViewVisibility(true, getString(R.string.error_no_tournament));
                    }
                } else {
                    isLoading = true;
                    Logger.d("err " + err + "   " + tabType);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // After a failed first-page or refresh request the list is cleared, so a stale
                    // partial list is not left under an error state. A failed next page keeps the
                    // loaded rows. If rows exist but no adapter does, the method returns early and
                    // keeps them as they are.
                    if (adapter != null && itemArrayList.size() > 0) {
                        adapter.loadMoreFail();
                        if (nextPage != null) {
                            return;
                        }
                        itemArrayList.clear();
                        adapter.notifyDataSetChanged();
                    }else if (itemArrayList.size() > 0) {
                        return;
                    }
                    // The code is kept for filterClicked and for the choice of blank state image.
                    errorCode = err.getCode();
                    // Tabs above 4 fall back to the cached first page; the other tabs hide the
                    // list and show the server's message in the blank state.
                    if (tabType > 4) {
                        setOldData(err.getMessage());
                    } else {
                        recycleTournament.setVisibility(View.GONE);
                        emptyViewVisibility(true, err.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Reports one sponsor card view or click to the server. When isImpression is true it sends
     * is_viewed 1 and is_clicked 0, and when false it sends the reverse, so each call counts
     * exactly one of the two. is_called is always 0, and the response is only logged.
     */
    public final void sendSponsorImpression(SponsorPromotion promotion, boolean isImpression) {
        JsonObject selectedData = new JsonObject();

        selectedData.addProperty("master_id", promotion.getListingAdMasterId());
        selectedData.addProperty("transaction_id", promotion.getListingAdTransactionId());
        selectedData.addProperty("newsfeed_content_id", promotion.getNewsfeedContentId());
        selectedData.addProperty("type", promotion.getType());
        selectedData.addProperty("screen_location", promotion.getScreenLocation());
        selectedData.addProperty("position", promotion.getPosition());
        //impression
        selectedData.addProperty("is_viewed", isImpression ? 1 : 0);
        //click
        selectedData.addProperty("is_clicked", isImpression ? 0 : 1);
        selectedData.addProperty("is_called", 0);

        // Enqueued under its own tag, separate from the list request.
        ApiCallManager.enqueue("set-news-feed-view-and-click", NorviRex.apiClient.setListingSponsorImpression(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), selectedData), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                if (!isAdded()) {
                    return;
                }

                if (err == null) {

                    try {
                        Logger.json(response.getJsonObject().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.d("err " + err);
                }
            }
        });

    }

    /**
     * Flips the favourite state of the row at position on the server: a value of 1 sends 0 and any
     * other value sends 1. The row changes only after a successful response. An out-of-range
     * position sends nothing, and adapter must already exist.
     */
    public final void toggleFavorite(final int position) {
        if (adapter.getData().size() > position) {
            final SetTournametAsFavoriteRequest request = new SetTournametAsFavoriteRequest(adapter.getData().get(position).getTournamentId(), adapter.getData().get(position).getIsFavourite() == 1 ? 0 : 1);
            ApiCallManager.enqueue("endorse-player", NorviRex.apiClient.setTournamentAsFavorite(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), request), new CallbackAdapter() {
                @Override
                public void onApiResponse(ErrorResponse err, BaseResponse response) {
                    if (!isAdded()) {
                        return;
                    }

                    if (err == null) {
                        JsonObject jsonObject = (JsonObject) response.getData();
                        if (jsonObject != null) {
                            Logger.d("jsonObject " + jsonObject.toString());
                            try {
                                JSONObject mainJson = new JSONObject(jsonObject.toString());
                                // The list can shrink while the request is in flight, for example
                                // after a refresh, so the position is checked again before use.
                                if (position >= adapter.getData().size()) return;
                                // A new follow shows the server's message, marks the row, logs the
                                // follow event and may offer the notification nudge.
                                if (request.isFavourite == 1) {
                                    CommonUtilsKt.showBottomSuccessBar(getActivity(), "", mainJson.optString("message"));
                                    if (adapter.getData().size() > 0) {
                                        adapter.getData().get(position).setIsFavourite(request.isFavourite);
                                        adapter.notifyItemChanged(position);
                                    }

                                    try {

                                        // An analytics failure is printed and does not stop the
                                        // nudge below.
                                        FirebaseHelper.getInstance(getActivity()).logEvent("global_follow_click", "destination", "tournament", "destinationId", String.valueOf(request.tournamentId));

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    //Notification Popup
                                    if (Utils.isNotificationNudge(getActivity())) {
                                        showNotificationNudgeDialog(adapter.getData().get(position).getName());
                                    }
                                } else {
                                    // On tab 3 an unfavourited row is removed from the list rather
                                    // than updated. The blank state appears once the list is
                                    // empty.
                                    if (tabPosition == 3 && adapter.getData().size() > 0) {
                                        adapter.getData().remove(position);
                                        // notifyItemRemoved handles a single removal; once the
                                        // last row is gone, a full data-set change is issued
                                        // instead.
                                        if (adapter.getData().size() > 0) {
                                            adapter.notifyItemRemoved(position);
                                        } else {
                                            adapter.notifyDataSetChanged();
                                        }

                                        if (adapter.getData().size() == 0) {
                                            recycleTournament.setVisibility(View.GONE);
                                            emptyViewVisibility(true, getString(R.string.error_no_tournament));
                                        }
                                    } else if (adapter.getData().size() > 0) {
                                        adapter.getData().get(position).setIsFavourite(request.isFavourite);
                                        adapter.notifyItemChanged(position);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Logger.d("err " + err);
                    }
                }
            });
        }
    }

    /**
     * Asks the user to enable notifications after following a tournament, naming it in the
     * message. The positive button opens the notification settings, and the negative one stores
     * the current time under key_last_notification_dialog_nudge_time.
     */
    public final void showNotificationNudgeDialog(String tournamentName) {
        View.OnClickListener iDialogClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btnPositive:
                        Utils.startNotiSettingsScreen(getActivity());
                        break;
                    case R.id.btnNegative:
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putLong("key_last_notification_dialog_nudge_time", System.currentTimeMillis());
                        break;
                }
            }
        };

        Utils.ShowPermissionAlertCustom(getActivity(),
                R.drawable.ic_notification_nudge,
                getString(R.string.get_notified),
                getString(R.string.notification_nudge_msg_follow_tournament, tournamentName),
                getString(R.string.sure),
                getString(R.string.not_now),
                iDialogClick);
    }


    /**
     * The tab, association id and other settings come from the arguments Bundle read in
     * onCreateView.
     */
    public TournamentFragment() {
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Binds the views, resets the list state and reads the tab and association id from the
     * arguments. Depending on guest status and host activity, it then either shows the login
     * prompt or starts the first load. Last, it wires the button, row and child-view click
     * handlers and attaches the host's hiding scroll listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tournament, container, false);
        // Views must be bound before any code below touches them, including the loads that update
        // the progress bar.
        ButterKnife.bind(this, view);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color,
                R.color.orange_dark,
                R.color.blue);
        recycleTournament.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new list is created on every view creation, and lastResponse is cleared with it, so
        // the next response builds an adapter for the new view.
        itemArrayList = new ArrayList<>();
        lastResponse = null;
        recycleTournament.setItemAnimator(null);
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments Bundle.
        tabPosition = getArguments().getInt("position", -1);
        // On the home's Tournament page the toolbar leads to the full tournament list's favourites.
        setHasOptionsMenu(getActivity() instanceof AssociationMainActivity);
        // Bundle.getString with a default returns "-1" when the key is missing, so associationId
        // is "-1" in that case.
        if (getArguments().getString("association_id", "-1") != null) {
            associationId = getArguments().getString("association_id", "-1");
        }

        Logger.d("POS" + tabPosition);
        // Guests can only browse tabs 1 and 2. On other tabs, the three named hosts show the login
        // prompt and hide the list, while under any other host the tab still loads.
        if ((NorviRex.getApp().isGuestUser() && tabPosition != 1 && tabPosition != 2)) {
            Logger.d("POS >> " + tabPosition);
            if (getActivity() instanceof TournamentActivity) {
                vHide.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                emptyViewVisibility(false, "");
            } else if (getActivity() instanceof NewsFeedActivity || getActivity() instanceof AssociationMainActivity) {
                vHide.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                emptyViewVisibility(false, "");
            } else {
                progressBar.setVisibility(View.VISIBLE);
                vHide.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                if (getActivity() instanceof TournamentActivity && tabPosition == 0) {
                    getTournamentList(null, null, false, tabPosition, cityName);
                } else {
                    getTournamentList(null, null, false, tabPosition, cityName);
                }
            }
        } else {
            // For signed-in users: in TournamentActivity only tab 0 loads here, in
            // ExploreHomeActivityKt and NewsFeedActivity nothing loads here, and under any other
            // host the tab loads at once. Where nothing loads here, a later call such as
            // refreshData or setFilterData has to start the load.
            progressBar.setVisibility(View.VISIBLE);
            vHide.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            if (getActivity() instanceof TournamentActivity) {
                if (tabPosition == 0) {
                    getTournamentList(null, null, false, tabPosition, cityName);
                }
            } else if (!(getActivity() instanceof ExploreHomeActivityKt) && !(getActivity() instanceof NewsFeedActivity)) {
                getTournamentList(null, null, false, tabPosition, cityName);
            }
        }

        //handle login listener
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guest login opens sign-up and finishes the host activity.
                final Intent signupIntent = new Intent(getActivity(), SignUpActivity.class);
                startActivity(signupIntent);
                getActivity().finish();
            }
        });

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two feed hosts handle registration themselves. Under any other host, the
                // registration screen starts with request code 502, and its OK result triggers
                // onRefresh.
                if (getActivity() instanceof NewsFeedActivity) {
                    ((NewsFeedActivity) getActivity()).registerTournament();
                } else if (getActivity() instanceof ExploreHomeActivityKt) {
                    ((ExploreHomeActivityKt) getActivity()).registerTournament();
                } else {
                    Intent addTournamentIntent = new Intent(getActivity(), TournamentRegistrationActivity.class);
                    addTournamentIntent.putExtra("association_id", associationId);
                    startActivityForResult(addTournamentIntent, 502);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                }
            }
        });

        btnActionSecondary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the explore screen on tournament content and asks it to show open
                // tournaments.
                Intent openTournament = new Intent(getActivity(), ExploreHomeActivityKt.class);
                openTournament.putExtra("Content Type", ExploreHomeActivityKt.ContentType.TOURNAMENT);
                openTournament.putExtra("extra_is_show_open_tournament", true);
                startActivity(openTournament);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            }
        });

        recycleTournament.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter != null) {
                    if (adapter.getData().size() > 0) {
                        if (position < 0) {
                            return;
                        }
                        TournamentModel dataUpdated = TournamentFragment.this.adapter.getData().get(position);
                        if (dataUpdated.getItemType() == 1) {
                            Intent intent = new Intent(getActivity(), TournamentMatchesActivity.class);
                            intent.putExtra("title", TournamentFragment.this.adapter.getData().get(position).getName());
                            intent.putExtra("tournamentId", TournamentFragment.this.adapter.getData().get(position).getTournamentId());
                            intent.putExtra("tournament_logo", TournamentFragment.this.adapter.getData().get(position).getLogo());
                            intent.putExtra("tournament_cover", TournamentFragment.this.adapter.getData().get(position).getCoverPhoto());

                            if (getActivity() instanceof AssociationDetailActivity) {
                                intent.putExtra("isFromAssociation", true);
                            }
                            // A result that carries is_refresh true makes onActivityResult refresh
                            // the list.
                            startActivityForResult(intent, 5);
                        } else {
                            sendSponsorImpression(dataUpdated.getPromotionl(), false);

                            if (!Utils.isEmptyString(dataUpdated.getPromotionl().getRedirectionUrl()))
                                Utils.openDefaultAppBrowser(getActivity(), dataUpdated.getPromotionl().getRedirectionUrl());
                        }
                    }
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A negative position cannot index the data list, so the click is ignored.
                if (position < 0) {
                    return;
                }
                Logger.d("position " + position);
                switch (view.getId()) {
                    // Follow button: guests get a login warning. On an organiser's row the button
                    // opens go-live with no match (-1, 0 overs, first innings). For everyone else
                    // it toggles the favourite.
                    case R.id.btnFollow:
                        if (NorviRex.getApp().isGuestUser()) {
                            CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
                        } else {
                            if (TournamentFragment.this.adapter.getData().get(position).isOrganizer()) {
                                //Live stream button click
                                Intent go_live = new Intent(getActivity(), LiveStreamingOptionSelectionActivityKt.class);
                                go_live.putExtra("match_id", -1);
                                go_live.putExtra("overs", 0);
                                go_live.putExtra("current_inning", 1);
                                go_live.putExtra("isFromSource", "TOURNAMENT_LIST_GO_LIVE");
                                startActivity(go_live);
                                Utils.activityChangeAnimationSlide(getActivity(), true);
                            } else {
                                if (TournamentFragment.this.adapter.getData().get(position).getIsFavourite() == 1) {
                                    toggleFavorite(position);
                                } else {
                                    toggleFavorite(position);
                                }
                            }
                        }
                        break;
                    // The notification bell opens the tournament's notification settings; the
                    // setting can be changed unless the tournament's type is 3.
                    case R.id.imgNotification:
                        if (NorviRex.getApp().isGuestUser()) {
                            CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
                        } else {
                            if (TournamentFragment.this.adapter != null && TournamentFragment.this.adapter.getData().size() > 0) {
                                TournamentModel model = TournamentFragment.this.adapter.getData().get(position);
                                Intent intentNotificationSetting = new Intent(getActivity(), NotificationSettingsActivityKt.class);
                                intentNotificationSetting.putExtra("match_id", -1);
                                intentNotificationSetting.putExtra("tournament_id", model.getTournamentId());
                                intentNotificationSetting.putExtra("type", "tournaments");
                                intentNotificationSetting.putExtra("canChagne", model.getType() != 3);
                                startActivity(intentNotificationSetting);
                                Utils.activityChangeAnimationSlide(getActivity(), true);
                            }
                        }
                        break;

                    // The status card only opens an information dialog, and its OK listener does
                    // no further work.
                    case R.id.cvMatchStatus:
                        View.OnClickListener iDialogOK = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                switch (view.getId()) {
                                    case R.id.tvDialogButtonOK:
                                        break;
                                }
                            }
                        };

                        Utils.showAlertNew(getActivity(),
                                getString(R.string.in_review_title),
                                getString(R.string.in_review_tournament_msg),
                                "", true, 4,
                                getString(R.string.btn_ok_understood),
                                "",
                                iDialogOK, false);
                        break;
                }
            }
        });

        // List scrolling is reported to the ExploreHomeActivityKt host or the
        // MyCricketFragmentHome parent through their hiding scroll listeners.
        if (getActivity() instanceof ExploreHomeActivityKt) {
            recycleTournament.addOnScrollListener(((ExploreHomeActivityKt) getActivity()).getHidingScrollListener());
        } else if (getParentFragment() != null && getParentFragment() instanceof MyCricketFragmentHome) {
            recycleTournament.addOnScrollListener(((MyCricketFragmentHome) getParentFragment()).hidingScrollListener);
        }


        return view;
    }

    /**
     * Time of the last accepted pull-to-refresh, in milliseconds; 0 means none has happened yet.
     */
    public long lastRefreshTime = 0;

    /**
     * Requests the next page only when the previous request has finished and the last response has
     * a next page, passing that page and its datetime. Otherwise, paging ends after 1.5 seconds
     * through a Handler on the current thread's looper, which needs adapter to exist by then.
     */
    @Override
    public void onLoadMoreRequested() {
        Logger.d("LOAD MORE " + isLoading);
        if (isLoading && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            getTournamentList(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, tabPosition, cityName);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }

    @Override
    public void onRefresh() {
        // Refreshes less than 20 seconds apart are refused and only stop the spinner. For example,
        // after a refresh accepted at 100000 ms, a pull at 115000 ms is refused (15000 < 20000)
        // and one at 121000 ms loads. The same limit applies to refreshes triggered from
        // onActivityResult.
        if (lastRefreshTime != 0 && (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime < 20000)) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            lastRefreshTime = System.currentTimeMillis();
            getTournamentList(null, null, true, tabPosition, cityName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results act. Request 5 (matches screen) refreshes when it returns is_refresh
        // true, and request 502 (registration) always refreshes; both are subject to the 20-second
        // limit in onRefresh.
        if (resultCode == Activity.RESULT_OK) {
            Logger.d("fregmrnt result");
            if (requestCode == 5) {
                if (data != null && data.hasExtra("is_refresh")) {
                    Bundle bundle = data.getExtras();
                    boolean isRefresh = bundle.getBoolean("is_refresh");
                    if (isRefresh) {
                        onRefresh();
                    }
                }
            } else if (requestCode == 502) {
                onRefresh();
            }
        }
    }

    public JSONObject getFilterData() {
        return filter;
    }

    /**
     * The menu appears only when onCreateView enabled it, which happens under
     * AssociationMainActivity.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_tournament_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favourite_tournaments) {
            // Tab 3 of TournamentActivity lists the user's favourite tournaments.
            Intent intent = new Intent(getActivity(), TournamentActivity.class);
            intent.putExtra("position", 3);
            startActivity(intent);
            Utils.activityChangeAnimationSlide(getActivity(), true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void pauseVideo() {
        if (videoFragment != null)
            videoFragment.pauseVideo();
    }

    @Override
    public void onStop() {
        // Cancels the pending list request by its tag when the fragment stops.
        ApiCallManager.cancelCall("get_tournament");
        super.onStop();
    }

    /**
     * Reloads the first page as a refresh unless the guest login prompt is showing; unlike
     * onRefresh, it has no 20-second limit.
     */
    public void refreshData() {
        if (vHide.getVisibility() != View.VISIBLE) {
            getTournamentList(null, null, true, tabPosition, cityName);
        }
    }


    /**
     * Stores the filter values used by later requests and reloads the first page with them as a
     * refresh, unless the guest prompt is showing. city is both stored and passed, so tab 4 uses
     * it too.
     */
    public void setFilterData(String city, String s, String season, String filter, String innings) {
        this.cityName = city;
        this.matchType = s;
        this.season = season;
        this.teamFilter = filter;
        this.matchInning = innings;
        Logger.d("matchInning " + innings);
        if (vHide.getVisibility() != View.VISIBLE) {
            getTournamentList(null, null, true, tabPosition, city);
        }
    }

    /**
     * Cached tournament JSON last read by setOldData; while it is empty, the fallback request in
     * getTournamentList sends its flag as true.
     */
    public String savedDataJson = "";

    /**
     * Fallback for tabs above 4 after a failed request: parses the cached first page into a new
     * adapter. These rows are not added to itemArrayList, carry no sponsors and have no load-more
     * listener. With no cache, the list is hidden and msg is shown in the blank state.
     */
    public final void setOldData(String msg) {
        savedDataJson = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getString("pref_tournament_data");
        if (!Utils.isEmptyString(savedDataJson)) {
            try {
                ArrayList<TournamentModel> tempList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(savedDataJson);
                Logger.d("old data " + jsonArray.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    tempList.add(new TournamentModel(jsonObject));
                }
                adapter = new TournamentAdapter(getActivity(), R.layout.raw_tournament, tempList, TournamentFragment.this);
                recycleTournament.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            recycleTournament.setVisibility(View.GONE);
            emptyViewVisibility(true, msg);
        }
    }


    /**
     * Called for each sponsor card view, which is reported as an impression.
     */
    @Override
    public void onCardView(SponsorPromotion itemObject) {
        sendSponsorImpression(itemObject, true);
    }

    /**
     * Shows the location banner with the location name as a link; tapping the link opens the
     * filter only under ExploreHomeActivityKt.
     */
    public void setSpannedTextForFilter(String locaiton) {
        viewLocation.setVisibility(View.VISIBLE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (getActivity() instanceof ExploreHomeActivityKt) {
                    ((ExploreHomeActivityKt) getActivity()).onFilterClicked();
                }
            }
        };
        tvPostLocation.setText(getString(R.string.all_tournament_in, locaiton));
        Utils.makeLinks(tvPostLocation, new String[]{locaiton}, new ClickableSpan[]{clickableSpan});
    }

    /**
     * Shows the blank state, with its registration handling, only when no rows are loaded;
     * otherwise it hides the blank state and restores the host's primary action.
     */
    public void showAddTournamentButton() {
        emptyViewVisibility(itemArrayList.size() == 0, getString(R.string.error_no_tournament));
    }
}
