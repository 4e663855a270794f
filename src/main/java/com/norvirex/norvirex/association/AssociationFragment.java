/*
 * Shows a paginated list of associations fetched from the API, either by category or as children
 * of a parent, with swipe-to-refresh, load-more paging and a debounced search shown in a second
 * RecyclerView. getAssociationList and quickSearch each enqueue a tagged call, and their callbacks
 * parse the JSON into AssociationModel items. On the first response each callback builds an
 * adapter; later responses replace or append to it. The loading, searching and searchMode flags
 * are shared by both request paths and by onLoadMoreRequested, which uses searchMode to decide
 * which list to page. Every text edit restarts a 1500 ms timer before a search fires, and onStop
 * cancels both tagged calls.
 */
package com.norvirex.norvirex.association;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.AssociationModel;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the load-more listener for both the main and the search adapter, and as the refresh
 * listener for the swipe layout.
 */
public class AssociationFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rvSearchResult)
    RecyclerView mRecyclerViewSearch;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.recycle_news)
    RecyclerView rvAssociation;

    @BindView(R.id.viewSearch)
    CardView viewSearch;

    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;

    @BindView(R.id.edt_tool_search)
    EditText edtSearch;
    @BindView(R.id.img_tool_cross)
    ImageView ivCross;
    /**
     * Built on the first successful list response and reused after that, so a null value means no
     * list has loaded yet.
     */
    public AssociationAdapter adapter;
    /**
     * Backing list handed to the main adapter when it is created, and checked to decide whether
     * the empty view is needed.
     */
    public ArrayList<AssociationModel> associations = new ArrayList<>();
    public int cityId;
    /**
     * Set to null before each new search so that the next quickSearch response builds a fresh
     * adapter.
     */
    public AssociationAdapter searchAdapter;
    /**
     * False while a request is in flight and set true once a response is handled.
     * onLoadMoreRequested only fetches the next page when it is true, and the central progress bar
     * only appears when it is false.
     */
    public boolean loading;
    /**
     * Latest search response; its page data supplies the next page number and datetime for search
     * paging.
     */
    public BaseResponse searchResponse;
    /**
     * Latest list response; its page data drives list paging the same way searchResponse drives
     * search paging.
     */
    public BaseResponse listResponse;

    /**
     * When true, the list comes from the child endpoint using parentId instead of the category
     * endpoint.
     */
    public boolean childMode = false;
    public int category = 0;
    public String parentId = "";
    /**
     * Backing list for the search adapter, cleared before each new query.
     */
    public ArrayList<AssociationModel> searchResults = new ArrayList<>();
    public String searchQuery;
    /**
     * True while a search request is in flight, which blocks overlapping search pages.
     */
    public boolean searching = false;
    /**
     * Chooses which list onLoadMoreRequested pages: true once a debounced non-empty query fires,
     * false when the text is cleared.
     */
    public boolean searchMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_news, container, false);
        ButterKnife.bind(this, view);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);

        // cityId is only assigned when the launching intent carries that extra; otherwise it keeps
        // its default of 0.
        if (getActivity().getIntent().hasExtra("cityId"))
            cityId = getActivity().getIntent().getIntExtra("cityId", 1);

        // The "position" argument selects the category, defaulting to 0.
        if (getArguments() != null && getArguments().containsKey("position")) {
            category = getArguments().getInt("position", 0);
        }

        this.mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);

        rvAssociation.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewSearch.setLayoutManager(new LinearLayoutManager(getActivity()));

        associations = new ArrayList<>();

        // An automatic first load happens only for category 1 with a network connection. Otherwise
        // the spinner is hidden, and a caller can start the load through setAssociationCategory or
        // setChildAssociationList.
        if (!Utils.isNetworkAvailable(getActivity()) || category != 1) {
            progressBar.setVisibility(View.GONE);
        } else {
            getAssociationList(null, null, true);
        }


        setupSearch();

        return view;
    }

    /**
     * A null pageNo and dateTime request the first page. isRefreshing decides whether the results
     * replace the current list or are appended to it.
     */
    public void getAssociationList(Long pageNo, Long dateTime, final boolean isRefreshing) {
        // After the first response loading is true, so load-more pages skip the central spinner.
        // It is then cleared to mark the request as in flight.
        if (!loading)
            progressBar.setVisibility(View.VISIBLE);

        loading = false;
        emptyViewVisibility(false, "");
        // The "get_local_news" tag lets onStop cancel the call. childMode picks the parentId
        // endpoint over the category endpoint.
        ApiCallManager.enqueue("get_local_news", childMode ? NorviRex.apiClient.getChildAssociation(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), parentId, pageNo, dateTime) :
                NorviRex.apiClient.getAssociation(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), category, pageNo,
                dateTime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);

                rvAssociation.setVisibility(View.VISIBLE);
                // The callback can arrive after the fragment is detached, so no further UI work or
                // getString calls are made in that case.
                if (!isAdded())
                    return;

                // On failure, loading is set back to true so paging can be retried, and the
                // adapter is told the page failed. Items already shown stay visible; the error
                // message replaces the list only when nothing has loaded yet.
                if (errorResponse != null) {

                    loading = true;
                    Logger.d("err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (adapter != null)
                        adapter.loadMoreFail();
                    if (associations.size() > 0)
                        return;
                    emptyViewVisibility(true, errorResponse.getMessage());
                    rvAssociation.setVisibility(View.GONE);
                    return;
                }

                listResponse = baseResponse;
                mRecyclerViewSearch.setVisibility(View.GONE);
                ArrayList<AssociationModel> alNews = new ArrayList<>();
                Logger.d("getLocalNewsList " + baseResponse);
                // The Gson array is re-serialised and parsed with org.json because
                // AssociationModel is built from a JSONObject.
                JsonArray jsonAssociations = (JsonArray) baseResponse.getData();
                emptyViewVisibility(false, "");
                if (jsonAssociations != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(jsonAssociations.toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            AssociationModel associationModel = new AssociationModel(jsonObject);
                            alNews.add(associationModel);
                        }
                        // The first response creates the adapter over the associations list and
                        // wires up item clicks and load-more on it. Any later response only
                        // updates that adapter.
                        if (adapter == null) {
                            if (getActivity() != null) {
                                associations.clear();
                                associations.addAll(alNews);
                                adapter = new AssociationAdapter(getActivity(), associations, false, category);
                                adapter.setEnableLoadMore(true);
                                rvAssociation.setAdapter(adapter);

                                rvAssociation.addOnItemTouchListener(new OnItemClickListener() {
                                    @Override
                                    public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, final int position) {
                                        Intent intent = new Intent(getActivity(), AssociationDetailActivity.class);
                                        // The id comes from the adapter's current data at the
                                        // tapped position, so it matches whatever list is on
                                        // screen.
                                        intent.putExtra("association_id", ((ArrayList<AssociationModel>) adapter.getData()).get(position).getAssociationId());
                                        startActivity(intent);
                                        Utils.activityChangeAnimationSlide(getActivity(), true);
                                    }
                                });

                                adapter.setOnLoadMoreListener(AssociationFragment.this, rvAssociation);
                                // A response without page info means there is no further page, so
                                // load-more is shut off straight away.
                                if (listResponse != null && !listResponse.hasPage()) {
                                    adapter.loadMoreEnd(true);
                                }
                            }
                        } else {
                            // A refresh swaps in the new page and turns load-more back on. A
                            // next-page response is appended and the footer is marked complete.
                            if (isRefreshing) {
                                adapter.getData().clear();
                                associations.clear();
                                associations.addAll(alNews);
                                adapter.setNewData(alNews);
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.addData(alNews);
                                adapter.loadMoreComplete();
                            }

                            // A nextPage of 0 marks the last page. For example, if page 3 reports
                            // nextPage 0, load-more ends after appending it.
                            if (listResponse != null && listResponse.hasPage() && listResponse.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A response with null data shows the empty view with the "no more news" text.
                    emptyViewVisibility(true, getString(com.norvirex.norvirex.R.string.error_no_more_news));
                }


                mSwipeRefreshLayout.setRefreshing(false);
                loading = true;

                // Even a successful response that leaves the list empty falls back to the empty
                // view.
                if (associations.size() == 0) {
                    emptyViewVisibility(true, getString(com.norvirex.norvirex.R.string.error_no_more_news));
                }
            }
        });
    }

    /**
     * Wires up the search box and the click handling for search results.
     */
    public final void setupSearch() {

        edtSearch.addTextChangedListener(new TextWatcher() {
            final long DELAY = 1500;
            // A cancelled java.util.Timer cannot schedule new tasks, which is why afterTextChanged
            // replaces it after each cancel.
            private Timer timer = new Timer();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text returns to the main list at once, without waiting for the
                // debounce delay.
                if (s.toString().length() == 0) {
                    searchMode = false;
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    mRecyclerViewSearch.setVisibility(View.GONE);
                    Utils.hideKeyboard(getActivity(), edtSearch);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {

                // Restart the debounce timer on every edit
                timer.cancel();
                timer = new Timer();

                // Non-empty text switches the view to the search list straight away and clears
                // stale results while the timer waits.
                if (s.toString().length() > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mRecyclerViewSearch.setVisibility(View.VISIBLE);

                    if (searchAdapter != null) {
                        searchAdapter.getData().clear();
                        searchAdapter.notifyDataSetChanged();
                    }
                } else {
                    emptyViewVisibility(false, "");

                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    mRecyclerViewSearch.setVisibility(View.GONE);

                    progressBar.setVisibility(View.GONE);
                }

                // The task runs on the Timer's background thread, so all view work is posted to
                // the UI thread.
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                if (!isAdded()) {
                                    return;
                                }
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        // s is the live Editable, so its length is read when the
                                        // timer fires, not when it was scheduled.
                                        if (s.toString().length() > 0) {
                                            searchMode = true;
                                            searchQuery = edtSearch.getText().toString();

                                            searchResults.clear();
                                            if (searchAdapter != null) {
                                                searchAdapter.notifyDataSetChanged();
                                            }
                                            // Resetting searching and loading lets quickSearch
                                            // start at once and show the central spinner. Nulling
                                            // searchAdapter makes the response build a new adapter
                                            // over searchResults.
                                            searching = false;
                                            loading = false;
                                            searchAdapter = null;
                                            quickSearch(null, null, false);
                                        } else {
                                            Utils.hideKeyboard(getActivity(), edtSearch);
                                            emptyViewVisibility(false, "");
                                            searchMode = false;
                                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                            mRecyclerViewSearch.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        }, DELAY);
            }
        });

        mRecyclerViewSearch.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, final int position) {
                Intent intent = new Intent(getActivity(), AssociationDetailActivity.class);
                intent.putExtra("association_id", ((ArrayList<AssociationModel>) adapter.getData()).get(position).getAssociationId());
                startActivity(intent);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            }
        });
    }

    /**
     * The value passed in becomes the category; the search bar is revealed and the first page is
     * reloaded as a refresh.
     */
    public void setAssociationCategory(int pageNo) {
        this.category = pageNo;
        viewSearch.setVisibility(View.VISIBLE);
        getAssociationList(null, null, true);
    }

    /**
     * Switches between the parent-based and category-based endpoints and reloads the first page as
     * a refresh.
     */
    public void setChildAssociationList(boolean childMode, String parentId) {
        this.childMode = childMode;
        this.parentId = parentId;
        getAssociationList(null, null, true);
    }

    /**
     * Called by whichever adapter reaches its end. searchMode routes the request to search paging
     * or to list paging.
     */
    @Override
    public void onLoadMoreRequested() {
        Logger.d("LOAD MORE " + loading);
        if (searchMode) {
            // A next search page is fetched only when no search is running, the last response has
            // been handled, and the page data reports another page.
            if (!searching && loading && searchResponse != null && searchResponse.hasPage()
                    && searchResponse.getPage().hasNextPage()) {
                quickSearch(searchResponse.getPage().getNextPage(), searchResponse.getPage().getDatetime(), false);

            } else {
                // Otherwise load-more is closed after 1500 ms, and only if no request has started
                // in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loading) {
                            searchAdapter.loadMoreEnd(true);
                        }
                    }
                }, 1500);
            }
        } else {
            // For example, if the last list response reports nextPage 2, page 2 is fetched with
            // the same datetime and appended because isRefreshing is false.
            if (loading && listResponse != null && listResponse.hasPage() && listResponse.getPage().hasNextPage()) {
                getAssociationList(listResponse.getPage().getNextPage(), listResponse.getPage().getDatetime(), false);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.loadMoreEnd(true);
                    }
                }, 1500);
            }
        }
    }

    /**
     * Cancels any in-flight list or search call by its tag when the fragment stops.
     */
    @Override
    public void onStop() {
        ApiCallManager.cancelCall("get_local_news");
        ApiCallManager.cancelCall("getAssociationQuickSearch");
        super.onStop();
    }

    /**
     * Follows the same create-or-update flow as getAssociationList, using searchQuery and the
     * current category. forRefresh replaces the results instead of appending to them.
     */
    public final void quickSearch(final Long pageNo, Long dateTime, final boolean forRefresh) {

        if (!loading)
            progressBar.setVisibility(View.VISIBLE);
        loading = false;
        searching = true;
        ApiCallManager.enqueue("getAssociationQuickSearch", NorviRex.apiClient.getAssociationQuickSearch(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), searchQuery, category, pageNo, dateTime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                if (!isAdded())
                    return;

                progressBar.setVisibility(View.GONE);

                mSwipeRefreshLayout.setRefreshing(false);
                // The keyboard is hidden whenever a search response arrives, so the results are
                // not covered.
                Utils.hideKeyboard(getActivity(), edtSearch);
                if (errorResponse != null) {
                    loading = true;
                    searching = false;
                    if (searchAdapter != null)
                        searchAdapter.loadMoreFail();
                    // Unlike the list path, a search error always shows the empty view, even when
                    // results are already listed.
                    emptyViewVisibility(true, errorResponse.getMessage());
                    return;
                }

                searchResponse = baseResponse;
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mRecyclerViewSearch.setVisibility(View.VISIBLE);
                Logger.d("JSON " + baseResponse);
                try {
                    JSONArray jsonArray = baseResponse.getJsonArray();
                    ArrayList<AssociationModel> associationModels = new ArrayList<>();
                    // A null or empty array gives an empty page, which still goes through the
                    // adapter update and ends in the "no team found" state.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            AssociationModel associationModel = new AssociationModel(jsonObject);
                            associationModels.add(associationModel);
                        }
                    }
                    // A null searchAdapter means a new query, so the results become a fresh
                    // adapter with its own load-more listener.
                    if (searchAdapter == null) {
                        searchResults.clear();
                        searchResults.addAll(associationModels);
                        searchAdapter = new AssociationAdapter(getActivity(), searchResults, false, category);
                        mRecyclerViewSearch.setAdapter(searchAdapter);
                        searchAdapter.setEnableLoadMore(true);
                        searchAdapter.setOnLoadMoreListener(AssociationFragment.this, mRecyclerViewSearch);
                        if (searchResponse != null && !searchResponse.hasPage()) {
                            searchAdapter.loadMoreEnd(true);
                        }
                    } else {
                        if (forRefresh) {
                            searchAdapter.getData().clear();
                            searchResults.clear();
                            searchResults.addAll(associationModels);
                            searchAdapter.setNewData(associationModels);
                            searchAdapter.setEnableLoadMore(true);
                        } else {
                            searchAdapter.addData(associationModels);
                            searchAdapter.loadMoreComplete();
                        }

                        // As with the list, a nextPage of 0 closes load-more for the search
                        // results.
                        if (searchResponse != null && searchResponse.hasPage() && searchResponse.getPage().getNextPage() == 0) {
                            searchAdapter.loadMoreEnd(true);
                        }
                    }

                    mSwipeRefreshLayout.setRefreshing(false);
                    // Marks the search as finished so onLoadMoreRequested can request the next
                    // page.
                    loading = true;
                    searching = false;
                    if (!isAdded())
                        return;
                    // The empty state depends on the total accumulated results, not only on the
                    // latest page.
                    if (searchResults.size() == 0) {
                        emptyViewVisibility(true, getString(com.norvirex.norvirex.R.string.no_team_found));
                    } else {
                        emptyViewVisibility(false, "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hiding only sets the container to GONE. Showing also resets the image and title and hides
     * the detail line, so callers just pass the message.
     */
    public final void emptyViewVisibility(boolean visible, String emptyText) {
        if (!visible) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.association_blank_state);
            tvTitle.setText(emptyText);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Swipe-to-refresh reloads the first page of the main list in replace mode.
     */
    @Override
    public void onRefresh() {
        getAssociationList(null, null, true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
