/*
 * Shows a paged, pull-to-refresh list of service providers for one ecosystem type, filtered by a
 * city id and an optional sort value, and reports view and click events for the cards. Once the
 * view is bound, onViewCreated picks a city id and calls getLiveStreamProviderData. That method
 * builds the adapter from the first non-empty page, then either replaces the list (refresh, filter
 * reset, city or sort change) or appends to it (load more). The fields isLoading, dataLoaded and
 * lastResponse are shared by that request, onRefresh and onLoadMoreRequested, and decide whether
 * another page may be asked for. While ecoSystemModel is null, no list request is made.
 */
package com.norvirex.norvirex.booking;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.EcoSystemModel;
import com.norvirex.norvirex.model.OtherServiceProviderModel;
import com.norvirex.norvirex.model.TitleValueModel;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the load-more, swipe-refresh, sort-dialog and item-impression callbacks, so each of
 * them can feed back into getLiveStreamProviderData with the stored city and sort values.
 */
public class OtherServiceProviderFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortByListener, ImpressionListener {

    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    /**
     * Stays null until a response carries at least one item, so every use outside the first-page
     * branch checks it for null first.
     */
    public OtherServiceProviderAdapter adapter;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The same list object is handed to the adapter when it is created; fill-to-start loads clear
     * it and refill it.
     */
    public ArrayList<OtherServiceProviderModel> providers;
    /**
     * isLoading is true while a list request is in flight. dataLoaded is false from the start of a
     * request until its response is handled, and the progress bar is only shown when dataLoaded
     * was still false, as on the very first load.
     */
    public boolean isLoading = false, dataLoaded;
    /**
     * Keeps the paging data (next page, datetime) and total count of the latest successful list
     * response; error responses leave it unchanged.
     */
    public BaseResponse lastResponse;
    @BindView(com.norvirex.norvirex.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.layRoot)
    RelativeLayout layRoot;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.btn_contact)
    TextView btnContact;
    @BindView(R.id.txt_tour_title)
    TextView txtContactTitle;
    @BindView(R.id.lnr_btm)
    LinearLayout lnr_btm;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    Button btnActionTwo;

    @BindView(com.norvirex.norvirex.R.id.tvCount)
    TextView tvCount;
    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    LinearLayout lnrTop;
    @BindView(com.norvirex.norvirex.R.id.tvSort)
    TextView tvSort;
    @BindView(com.norvirex.norvirex.R.id.tvTitleTwo)
    TextView tvTitleTwo;
    /**
     * Its typeText is sent as the provider type. Nothing in this class assigns it, so every list
     * load is skipped while it is null.
     */
    public EcoSystemModel ecoSystemModel;
    /**
     * Filled from the server on the first tap on the sort label and reused on later taps.
     */
    public ArrayList<TitleValueModel> sortOptions = new ArrayList<>();
    /**
     * onCreateView switches this to "-1" for a signed-in user with a real city. Empty city ids are
     * also sent as "-1", and the reset button reloads with it.
     */
    public String defaultCityId = "1";
    public String selectedCityId;
    /**
     * Empty means no sort was picked; the value is sent unchanged with every list request.
     */
    public String selectedSortValue = "";

    public OtherServiceProviderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        // Must run before any bound view field is used below.
        ButterKnife.bind(this, rootView);

        FirebaseHelper.getInstance(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Padding values are raw pixels, not dp.
        recyclerView.setPadding(8, 0, 8, 8);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);

        providers = new ArrayList<>();
        lnr_btm.setVisibility(View.GONE);
        // Keeps the empty state hidden until a load has finished and decided whether it is needed.
        emptyViewVisibility(false, "");
        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.are_commentator));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Ignores clicks that arrive with no data, a negative position or a detached
                // activity.
                if (adapter == null || adapter.getData().size() <= 0 || position < 0 || getActivity() == null)
                    return;
                // The click is reported with is_clicked=1 before the details screen opens.
                reportViewEvent("NEWS_FEED_CLICK", ((ArrayList<OtherServiceProviderModel>) adapter.getData()).get(position));
                Intent intent = new Intent(getActivity(), OtherServiceProviderDetailsActivityKt.class);
                // The provider's service provider id travels under the extra key "ecosystemId".
                intent.putExtra("ecosystemId", ((ArrayList<OtherServiceProviderModel>) adapter.getData()).get(position).getServiceProviderId());
                startActivity(intent);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (OtherServiceProviderFragment.this.adapter == null) {
                    return;
                }
                // Reads the fragment's own adapter field instead of the callback argument; only a
                // tap on the image child opens the full-size logo.
                final OtherServiceProviderModel model = OtherServiceProviderFragment.this.adapter.getData().get(position);
                if (view.getId() == com.norvirex.norvirex.R.id.img_pic) {
                    Utils.showFullImage(getActivity(), model.getLogo());
                }
            }
        });

        // Example: a signed-in user with city id 5 gets "-1"; a guest, or a user whose city id is
        // 0 or -1, keeps "1".
        if (!NorviRex.getApp().isGuestUser() && (NorviRex.getApp().getCurrentUser().getCityId() != -1 && NorviRex.getApp().getCurrentUser().getCityId() != 0)) {
            defaultCityId = "-1";
        }

        // onViewCreated's first load replaces this right away, because getLiveStreamProviderData
        // stores whatever city id it is given.
        selectedCityId = defaultCityId;

        setupSortListener();

        layRoot.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);
        return rootView;
    }

    /**
     * A null nextPage asks for the first page, dateTime is taken from the previous page, and
     * isFillToStart replaces the list instead of appending to it.
     */
    public void getLiveStreamProviderData(Long nextPage, final Long dateTime, final boolean isFillToStart, String cityId) {
        if (ecoSystemModel == null) {
            return;
        }
        // Stored before the request, so refresh and load more reuse this city even if this request
        // fails.
        selectedCityId = cityId;
        if (!dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        dataLoaded = false;
        // Set before enqueueing so that onRefresh and onLoadMoreRequested skip while this request
        // runs.
        isLoading = true;
        emptyViewVisibility(false, "");
        // An empty city id is sent as "-1"; the sort value and the paging pair go along unchanged.
        ApiCallManager.enqueue("getOtherServiceProviderList", NorviRex.apiClient.getOtherServiceProviderList(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(),
                Utils.isEmptyString(cityId) ? "-1" : cityId, ecoSystemModel.typeText,
                selectedSortValue, nextPage, dateTime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The response can arrive after the fragment is detached, when getString and view
                // updates are no longer possible.
                if (!isAdded())
                    return;

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    dataLoaded = true;
                    isLoading = false;
                    Logger.d("getOtherServiceProviderList err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // A failed fill-to-start load drops the old items, so a failed refresh leaves
                    // the list empty.
                    if (isFillToStart && adapter != null) {
                        adapter.getData().clear();
                        providers.clear();
                    }

                    if (adapter != null && adapter.getData().size() > 0)
                        adapter.loadMoreComplete();

                    // A failed page append keeps the items already shown and stops here.
                    if (providers.size() > 0)
                        return;

                    // Nothing found for the selected city: reset the filter to show all providers instead of an error
                    if (nextPage == null && !Utils.isEmptyString(cityId) && !cityId.equals("-1"))
                        btnAction.callOnClick();
                    else {
                        // A failed first page with city "-1", or a failed later page with no
                        // items, shows the server message and the reset button.
                        emptyViewVisibility(true, errorResponse.getMessage());
                        recyclerView.setVisibility(View.GONE);
                    }
                    return;
                }
                // Only a successful response replaces the paging state.
                lastResponse = baseResponse;
                if (nextPage == null) {
                    // The count is only updated for a first page, so appending pages never
                    // rewrites it.
                    updateCountView();
                }
                ArrayList<OtherServiceProviderModel> tmpLiveTournametns = new ArrayList<>();
                // The data is read as a Gson array, turned into an org.json array, and each object
                // is then parsed back with Gson into the provider model.
                JsonArray data = (JsonArray) baseResponse.getData();
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(data.toString());
                    Logger.d("getOtherServiceProviderList " + baseResponse);
                    Gson gson = new Gson();

                    if (jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            tmpLiveTournametns.add(gson.fromJson(jsonArray.optJSONObject(i).toString(), OtherServiceProviderModel.class));
                        }

                        // The first non-empty page creates the adapter around providers and
                        // enables load more. A response without page data ends load more at once,
                        // because there is nothing more to fetch.
                        if (adapter == null) {
                            providers.addAll(tmpLiveTournametns);
                            adapter = new OtherServiceProviderAdapter(com.norvirex.norvirex.R.layout.raw_book_umpire, providers, OtherServiceProviderFragment.this);
                            adapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnLoadMoreListener(OtherServiceProviderFragment.this, recyclerView);
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }
                        } else {
                            // A refresh, reset, city change or sort change replaces both the
                            // adapter data and providers with this page.
                            if (isFillToStart) {
                                adapter.getData().clear();
                                providers.clear();
                                providers.addAll(tmpLiveTournametns);
                                adapter.setNewData(tmpLiveTournametns);
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.addData(tmpLiveTournametns);
                                adapter.loadMoreComplete();
                            }
                            // A next page of 0 marks the last page, so the load-more footer is
                            // switched to its end state.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }

                    } else {
                        // An empty page keeps the existing items. If paging says it is the last
                        // page, the end state is set after 1000 ms, and only when an adapter
                        // exists by then.
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            (new android.os.Handler()).postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            if (adapter != null)
                                                adapter.loadMoreEnd(true);
                                        }
                                    }, 1000);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a successful response even when parsing threw, so the refresh
                // spinner always stops.
                mSwipeRefreshLayout.setRefreshing(false);
                dataLoaded = true;

                // With no adapter, or an adapter with no rows, the empty state shows the string
                // resource message instead of the server one.
                if (adapter == null || adapter.getData().size() == 0) {
                    emptyViewVisibility(true, getString(com.norvirex.norvirex.R.string.error_book_ground));
                } else {
                    emptyViewVisibility(false, "");
                }
                // Cleared last, so no new load can start while this response is still being
                // applied.
                isLoading = false;

            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // A next page is requested only when the previous load finished and paging says more
        // exist. Otherwise the footer is ended after 1500 ms.
        boolean isLastPage = true;
        if (dataLoaded && !isLoading && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            isLastPage = false;
            // Passes the page's datetime with the next page number, keeping the selected city.
            getLiveStreamProviderData(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, selectedCityId);
        }
        if (isLastPage) {
            (new android.os.Handler()).postDelayed(
                    new Runnable() {
                        public void run() {
                            // Checked again after the delay, because a load that finished in the
                            // meantime may have replaced lastResponse.
                            if (dataLoaded && !(lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage())) {
                                adapter.loadMoreEnd(true);
                            }

                        }
                    }, 1500);
        }
    }

    @Override
    public void onRefresh() {
        // A swipe during a load starts no new request; the running request's callback stops the
        // spinner in both its success and error branches.
        if (!isLoading) {
            getLiveStreamProviderData(null, null, true, selectedCityId);
        }
    }

    @Override
    public void onStop() {
        ApiCallManager.cancelCall("getTournamentOrganizerList");
        ApiCallManager.cancelCall("getEcosystemSortByList");
        ApiCallManager.cancelCall("setOtherLiveStreamProviderViewClick");
        super.onStop();
    }

    /**
     * true shows the blank-state image, the given message and a reset-filter button, hiding the
     * detail text; false only hides the empty view.
     */
    public final void emptyViewVisibility(boolean visibility, String errorMsg) {
        if (!isAdded())
            return;
        if (!visibility) {
            viewEmpty.setVisibility(View.GONE);
        } else {

            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            // The top margin is 10 raw pixels.
            mParams.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(mParams);

            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ecosystem_blank_state);
            tvTitle.setText(errorMsg);
            tvDetail.setVisibility(View.GONE);
            btnAction.setVisibility(View.VISIBLE);
            this.btnAction.setText(getString(com.norvirex.norvirex.R.string.reset_filter));

        }
    }

    @OnClick(R.id.btnAction)
    public void filterClicked() {
        // Supports two hosts: a BookingActivity, or a parent BookingFragmentHome. In each case the
        // host's filter text and filter count are cleared and the list reloads from page one for
        // city "-1". With any other host the click does nothing.
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).filterOrganizer = "";
            ((BookingActivity) getActivity()).updateFilterCount(0);
            getLiveStreamProviderData(null, null, true, "-1");
        } else if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).filterOtherServiceProvider = "";
            ((BookingFragmentHome) getParentFragment()).updateFilterCount(0, 0);
            getLiveStreamProviderData(null, null, true, "-1");
        }
    }

    @OnClick(R.id.btn_contact)
    public void contactUsClicked() {
        // Guests get a login warning; for signed-in users, registration is left to the hosting
        // activity when it is one of the two handled types.
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
                ((BookingActivity) getActivity()).registerTournament();
            } else if (getActivity() != null && getActivity() instanceof NewsFeedActivity && isAdded()) {
                ((NewsFeedActivity) getActivity()).registerTournament();
            }
        }
    }

    /**
     * Sets one flag to 1 for each recognised event name, compared case-insensitively. Example:
     * "NEWS_FEED_VIEW" gives is_viewed 1, is_clicked 0 and is_called 0, and an unknown name sends
     * all three as 0.
     */
    public final void reportViewEvent(String eventName, OtherServiceProviderModel otherServiceProviderModel) {
        JsonObject request = new JsonObject();
        request.addProperty("id", otherServiceProviderModel.getServiceProviderId());
        request.addProperty("is_viewed", (eventName.equalsIgnoreCase("NEWS_FEED_VIEW") ? 1 : 0));
        request.addProperty("is_clicked", (eventName.equalsIgnoreCase("NEWS_FEED_CLICK") ? 1 : 0));
        request.addProperty("is_called", (eventName.equalsIgnoreCase("FEED_CALL_YES") ? 1 : 0));
        Logger.d("request " + request);
        postViewEvent(request);
    }

    /**
     * Fire-and-forget: the response is only logged, and an error changes nothing on screen.
     */
    public final void postViewEvent(JsonObject requestObject) {
        ApiCallManager.enqueue("setOtherLiveStreamProviderViewClick",
                NorviRex.apiClient.setOtherServiceProviderViewClick(Utils.udid(getActivity()),
                        NorviRex.getApp().getAccessToken(), requestObject), new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        if (!isAdded())
                            return;
                        if (errorResponse != null) {
                            Logger.d("err " + errorResponse);
                            return;
                        }
                        try {
                            Logger.json(baseResponse.getJsonObject().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public final void updateCountView() {
        // Inside a BookingFragmentHome the total goes to the parent and this fragment's own top
        // bar is left as it is.
        if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).setCountValue(lastResponse.getTotalCount(), ecoSystemModel);
        } else {
            lnrTop.setVisibility(View.VISIBLE);
            if (lastResponse != null && lastResponse.getTotalCount() > 0) {
                tvCount.setText(getString(com.norvirex.norvirex.R.string.organizers_count, String.valueOf(lastResponse.getTotalCount())));
                tvCount.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the count's space in the top bar, unlike GONE.
                tvCount.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void callFilterCities(String cityId) {
        // An empty id falls back to defaultCityId, so clearing the city filter returns to the
        // default rather than to "-1".
        if (Utils.isEmptyString(cityId)) {
            selectedCityId = defaultCityId;
        } else {
            selectedCityId = cityId;
        }
        // Shown here because getLiveStreamProviderData only shows the progress bar when dataLoaded
        // is false, which is not the case after an earlier load finished.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        getLiveStreamProviderData(null, null, true, selectedCityId);
    }

    public final void setupSortListener() {
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap fetches the options, and that response opens the dialog; later
                // taps open it straight from the cached list.
                if (sortOptions.size() > 0)
                    showSortByDialog();
                else
                    getSortByFilterData();
            }
        });

    }


    /**
     * Get sort list data from server
     */
    public void getSortByFilterData() {
        // The progress dialog is hidden in the callback, and only if the fragment is still
        // attached.
        final Dialog progressDialog = Utils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("getEcosystemSortByList", NorviRex.apiClient.getEcosystemSortByList(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), "OTHER_SERVICE_PROVIDER"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                if (!isAdded())
                    return;

                Utils.hideProgress(progressDialog);
                if (error != null) {
                    Logger.d("err " + error);

                    CommonUtilsKt.showBottomErrorBar(getActivity(), error.getMessage());
                    return;
                }
                try {
                    JSONArray jsonArray = baseResponse.getJsonArray();
                    Logger.d("", "getEcosystemSortByList: " + jsonArray);
                    // Cleared before refilling, so a repeated fetch does not duplicate the
                    // options.
                    sortOptions.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optString yields an empty string for a missing title or value.
                        String title = jsonArray.getJSONObject(i).optString("title");
                        String value = jsonArray.getJSONObject(i).optString("value");
                        sortOptions.add(new TitleValueModel(title, value));
                    }

                    showSortByDialog();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onSortByFilter(TitleValueModel selectedItem) {
        // A null selection clears the sort. Either way the list reloads from page one for the
        // current city, replacing the old items.
        selectedSortValue = (selectedItem != null) ? selectedItem.getValue() : "";
        getLiveStreamProviderData(null, null, true, selectedCityId);
    }

    /**
     * Show sort by bottom dialog
     */
    public final void showSortByDialog() {
        // The dialog uses this fragment's child fragment manager. It gets the cached options and
        // the current sort value as arguments.
        FragmentManager fm = getChildFragmentManager();
        SortByDialogFragmentKt dialog = SortByDialogFragmentKt.Companion.newInstance();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        Bundle args = new Bundle();
        args.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        args.putString("filterType", "");
        args.putParcelableArrayList("filter_data_list", sortOptions);
        args.putString("selectedFilter", selectedSortValue);
        args.putString("filterExtraNote", "");

        dialog.setArguments(args);
        dialog.setCancelable(true);
        dialog.show(fm, "fragment_alert");
    }

    @Override
    public void onItemView(@NotNull Object item) {
        // Impressions of provider models are reported as views; other item types are ignored.
        if (item instanceof OtherServiceProviderModel)
            reportViewEvent("NEWS_FEED_VIEW", ((OtherServiceProviderModel) item));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @OnClick(com.norvirex.norvirex.R.id.btnActionTwo)
    public void registerClicked() {

        // Guests get a login warning instead of the add screen.
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            Intent intent = new Intent(getActivity(), AddCommentatorActivityKt.class);
            startActivity(intent);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The city id comes from the first non-zero source: the stored ecosystem city, else the
        // current user's city, else the general city preference when no user exists. Example: a
        // stored 0 with user city 7 loads "7". A final 0 is sent as "0", since only an empty id
        // becomes "-1".
        int Id = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("key_eco_system_city_id");
        if (Id == 0) {
            if (NorviRex.getApp().getCurrentUser() != null) {
                Id = NorviRex.getApp().getCurrentUser().getCityId();
            } else {
                Id = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("pref_city_id");
            }
        }
        // The first load appends nothing, because the adapter is still null and this response
        // creates it.
        getLiveStreamProviderData(null, null, false, String.valueOf(Id));
    }

}
