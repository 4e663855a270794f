/*
 * Shows a paged, pull-to-refresh list of association tournaments. Each getTournamentList call
 * sends a request tagged "get_association" with the current filters and page cursor. The first
 * successful response builds the adapter and its click and load-more listeners. Later responses
 * either replace the rows (refresh and filter changes) or append them (next page). The loadingMore
 * flag is false while a request is in flight and true once any response arrives, and
 * onLoadMoreRequested asks for a page only when it is true. Within this class the first load comes
 * from onRefresh or setFilterData, and the filter block of each response is kept for
 * getFilterData.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TournamentListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycle_tournament)
    RecyclerView mRecycleView;
    @BindView(R.id.layoutNoInternet)
    View vHide;
    @BindView(R.id.mainLayoutForTab)
    RelativeLayout mainRel;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btnRetry)
    Button btnRetry;
    /**
     * The list handed to the adapter when it is first created; refreshes also clear and refill it,
     * and its size decides whether the empty message is shown.
     */
    public ArrayList<TournamentModel> tournaments = new ArrayList();
    public TournamentAdapter adapter;
    /**
     * True once a response, success or error, has been handled. getTournamentList shows the
     * progress bar only when it is false, so a load-more request does not show the full-screen
     * spinner.
     */
    public boolean loadingMore;
    public BaseResponse lastResponse;
    public JSONObject filterData;
    public String filterTeam = null;
    public String filterStatus = null;
    public String associcationId = null;
    public String filterSort = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.activity_moment, container, false);
        ButterKnife.bind(this, view);
        // Starts from the global association id; setFilterData may replace it.
        associcationId = String.valueOf(GlobalConstant.ASSOCIATION_ID);
        vHide.setVisibility(View.GONE);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);
        mRecycleView.setPadding(15, 15, 15, 15);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Dropping the adapter on every view creation makes the next response build a new one for
        // the new RecyclerView.
        tournaments = new ArrayList<>();
        adapter = null;
        return view;
    }

    /**
     * nextPage and datetime are null for a first page; pullToRefresh decides whether an existing
     * adapter's rows are replaced or appended.
     */
    public void getTournamentList(Long nextPage, Long datetime, boolean pullToRefresh, String associcationId) {
        if (!loadingMore)
            progressBar.setVisibility(View.VISIBLE);
        // Cleared before the call, so a second load-more is not started while this one is pending.
        loadingMore = false;
        txt_error.setVisibility(View.GONE);
        // The int flag is 1 when Utils.isEmptyString(filterTeam) is true or filterTeam equals "-1"
        // (ignoring case), else 0; for example, filterTeam "12" sends 0 along with "12".
        ApiCallManager.enqueue("get_association", NorviRex.apiClient.getAssociationTournament(Utils.udid(this.getActivity()),
                NorviRex.getApp().getAccessToken(), String.valueOf(GlobalConstant.ASSOCIATION_ID), associcationId, (Utils.isEmptyString(filterTeam) || filterTeam.equalsIgnoreCase("-1")) ? 1 : 0,
                filterTeam, filterStatus, filterSort, nextPage, datetime, "association_tournament_tab"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                mRecycleView.setVisibility(View.VISIBLE);
                // An error ends load-more. Rows already shown are kept with no message; only an
                // empty list replaces the RecyclerView with the error text.
                if (errorResponse != null) {
                    loadingMore = true;
                    Logger.d("err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (adapter != null) {
                        adapter.loadMoreEnd(true);
                    }

                    if (tournaments.size() > 0) {
                        return;
                    } else {
                        txt_error.setText(errorResponse.getMessage());
                        txt_error.setVisibility(View.VISIBLE);
                        mRecycleView.setVisibility(View.GONE);
                    }
                    return;
                }
                lastResponse = baseResponse;
                ArrayList<TournamentModel> tournamentList = new ArrayList();
                JsonArray jsonArray = null;
                Logger.d("getAssociationList " + baseResponse);
                // The Gson array is turned into an org.json array through its string form, so the
                // rows can be built by TournamentModel's JSONObject constructor.
                jsonArray = (JsonArray) baseResponse.getData();
                txt_error.setVisibility(View.GONE);
                if (jsonArray != null) {
                    try {
                        // The filter block is parsed before any rows. If it is not a JSON object,
                        // the JSONException skips the whole page.
                        filterData = new JSONObject(String.valueOf(baseResponse.getFilter()));
                        JSONArray jsonArray1 = new JSONArray(jsonArray.toString());
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject = jsonArray1.getJSONObject(i);
                            tournamentList.add(new TournamentModel(jsonObject));
                        }
                        // Only the first successful response builds the adapter; every later one
                        // goes to the replace or append branch.
                        if (adapter == null) {
                            tournaments.addAll(tournamentList);

                            adapter = new TournamentAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_tournament, tournaments, null);
                            // Notification icons are enabled only when the app config exists and
                            // isHavingNotification() is 1.
                            adapter.isNotificationEnable = NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingNotification() == 1;

                            adapter.setEnableLoadMore(true);

                            mRecycleView.setAdapter(adapter);

                            mRecycleView.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    super.onItemChildClick(adapter, view, position);
                                    // Guests get a login warning instead of the settings screen.
                                    if (view.getId() == com.norvirex.norvirex.R.id.imgNotification) {
                                        //For Guest user profile
                                        if (NorviRex.getApp().isGuestUser()) {
                                            CommonUtilsKt.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                                            return;
                                        }

                                        // This uses the fragment's adapter field rather than the
                                        // callback parameter. "canChagne" is false only for
                                        // tournaments whose type is 3, and match_id -1 marks a
                                        // tournament-level setting.
                                        if (TournamentListFragment.this.adapter != null && TournamentListFragment.this.adapter.getData().size() > 0) {
                                            TournamentModel batingModel = TournamentListFragment.this.adapter.getData().get(position);
                                            Intent intent = new Intent(getActivity(), NotificationSettingsActivityKt.class);
                                            intent.putExtra("match_id", -1);
                                            intent.putExtra("tournament_id", batingModel.getTournamentId());
                                            intent.putExtra("type", "tournaments");
                                            intent.putExtra("canChagne", batingModel.getType() != 3);
                                            startActivity(intent);

                                            Utils.activityChangeAnimationSlide(getActivity(), true);

                                        }
                                    }
                                }

                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                                    // A row tap opens that tournament's matches, looked up by
                                    // position in the adapter's data.
                                    if (adapter != null && adapter.getData().size() > 0 && position >= 0) {
                                        Intent intent = new Intent(getActivity(), TournamentMatchesActivity.class);
                                        intent.putExtra("tournamentId", ((ArrayList<TournamentModel>) adapter.getData()).get(position).getTournamentId());
                                        startActivity(intent);
                                        return;
                                    }
                                }
                            });

                            adapter.setOnLoadMoreListener(TournamentListFragment.this, mRecycleView);

                            // A first page with no paging info has no more pages, so load-more is
                            // ended at once.
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }
                        } else {
                            // On a refresh, both the adapter's data and the field list are cleared
                            // and refilled with the new page before setNewData, so the two hold
                            // the same rows.
                            if (pullToRefresh) {
                                adapter.getData().clear();

                                tournaments.clear();
                                tournaments.addAll(tournamentList);

                                adapter.setNewData(tournamentList);

                                adapter.setEnableLoadMore(true);

                            } else {
                                // The next page is appended, and loadMoreComplete lets the adapter
                                // request another.
                                adapter.addData(tournamentList);
                                adapter.loadMoreComplete();
                            }
                            // A next page value of 0 marks the last page and ends load-more.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // After a parse failure the load-more footer is released, so the list does
                        // not stay stuck in loading.
                        if (adapter != null) {
                            adapter.loadMoreComplete();
                        }
                    }
                } else {
                    // A response with no data array shows the empty message.
                    txt_error.setText(getString(com.norvirex.norvirex.R.string.error_no_moments));
                    txt_error.setVisibility(View.VISIBLE);
                }
                mSwipeRefreshLayout.setRefreshing(false);
                loadingMore = true;
                // This also shows the empty message after a successful response when no rows exist
                // in total.
                if (tournaments.size() == 0) {
                    txt_error.setText(getString(com.norvirex.norvirex.R.string.error_no_moments));
                    txt_error.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    @Override
    public void onLoadMoreRequested() {
        Logger.d("LOAD MORE " + loadingMore);
        // A page is fetched only if the previous response has arrived and reported a next page. In
        // every other case load-more is ended after 1.5 s.
        if (loadingMore) {
            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
                getTournamentList(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, associcationId);
                return;
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The adapter is cleared when the view is recreated, so it is checked first.
                if (adapter != null) {
                    adapter.loadMoreEnd(true);
                }
            }
        }, 1500L);
    }

    @Override
    public void onStop() {
        ApiCallManager.cancelCall("get_association");
        super.onStop();
    }

    public void setFilterData(String associcationId, String filterTeam, String filterStatus, String filterSort) {
        // Ignored until the fragment is attached, since getTournamentList touches its views.
        if (!isAdded()) {
            return;
        }
        this.associcationId = associcationId;
        this.filterTeam = filterTeam;
        this.filterStatus = filterStatus;
        this.filterSort = filterSort;
        // Reset so that the reload shows the progress bar, and onLoadMoreRequested cannot fetch
        // until the reload returns.
        loadingMore = false;
        // The old rows are removed before the new request, so stale results under the old filters
        // are not shown while it runs.
        tournaments.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Loads the first page as a refresh: an existing adapter gets its rows replaced, and a
        // missing one is built from this response.
        getTournamentList(null, null, true, associcationId);
    }

    public JSONObject getFilterData() {
        return filterData;
    }

    @Override
    public void onRefresh() {

        // A swipe reloads the first page with the current filters, replacing the rows.
        getTournamentList(null, null, true, associcationId);

    }
}
