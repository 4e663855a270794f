/*
 * Shows a paged, pull-to-refresh list of live stream providers fetched from the API, filtered by a
 * city id and an optional sort value. Each request goes through getLiveStreamProviderData, whose
 * callback either builds the adapter on the first non-empty page, replaces the list on a
 * first-page reload, or appends on load-more. Paging state lives in lastResponse, dataLoaded and
 * isLoading, which decide whether a next-page request may start. Sort options are fetched once,
 * cached and picked in a child dialog that reports back through onSortByFilter. Item impressions
 * and clicks are posted back to the server as view and click events.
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
import com.norvirex.norvirex.model.StreamProviderModel;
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

public class BookStreamProviderFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortByListener, ImpressionListener {
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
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
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.layRoot)
    RelativeLayout layRoot;
    @BindView(R.id.lnr_btm)
    LinearLayout lnr_btm;
    @BindView(R.id.txt_tour_title)
    TextView txtContactTitle;
    @BindView(R.id.btn_contact)
    TextView btnContact;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    Button btnActionTwo;
    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    LinearLayout lnrTop;
    @BindView(com.norvirex.norvirex.R.id.tvCount)
    TextView tvCount;
    @BindView(com.norvirex.norvirex.R.id.tvSort)
    TextView tvSort;
    @BindView(com.norvirex.norvirex.R.id.tvTitleTwo)
    TextView tvTitleTwo;
    /**
     * Stays null until the first response that contains at least one provider; null-checks below
     * rely on this to mean no list has been built yet.
     */
    public StreamProviderAdapter adapter;
    /**
     * Backing list handed to the adapter when it is created; it is cleared and refilled on
     * first-page reloads.
     */
    public ArrayList<StreamProviderModel> streamProviders;
    /**
     * Last successful response; its page data supplies the next page number and datetime for
     * load-more, and its total count feeds the result counter.
     */
    public BaseResponse lastResponse;
    /**
     * cityId is the city sent with each request and is overwritten by every call to
     * getLiveStreamProviderData. selectedSortValue starts empty and is sent as the sort parameter.
     */
    public String cityId, selectedSortValue = "";
    /**
     * False while a request is pending and true once its callback has run, whether it succeeded or
     * failed; it gates the progress bar and load-more.
     */
    public boolean dataLoaded;
    public boolean isLoading = false;
    /**
     * Cache of sort choices; while it is empty, tapping sort fetches the options from the server
     * first.
     */
    public ArrayList<TitleValueModel> sortOptions = new ArrayList<>();
    /**
     * defaultCityId is what callFilterCities falls back to when it gets an empty id; onCreateView
     * may switch it to "-1".
     */
    public String defaultCityId = "1", defaultCategoryId = "3";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, rootView);
        FirebaseHelper.getInstance(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // setPadding takes raw pixels, so this padding does not scale with screen density.
        recyclerView.setPadding(8, 0, 8, 8);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);
        streamProviders = new ArrayList<>();
        // Resetting to null means a recreated view builds a fresh adapter on its first non-empty
        // response.
        adapter = null;
        lnr_btm.setVisibility(View.GONE);
        // The empty state starts hidden and is shown again only after a response has been handled.
        emptyViewVisibility(false, "");
        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.are_commentator));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());
        // Child clicks on the logo image open the logo full screen. A plain row click logs a click
        // event and then opens the provider's details screen, passing the provider id under the
        // extra "ecosystemId".
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(@NotNull BaseQuickAdapter baseQuickAdapter, @NotNull View view, int i) {
                if (adapter == null) {
                    return;
                }
                StreamProviderModel streamProviderModel = adapter.getData().get(i);
                if (view.getId() == com.norvirex.norvirex.R.id.img_pic) {
                    Utils.showFullImage(getActivity(), streamProviderModel.getLogo());
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Guards against an empty list, a negative position or a detached activity before
                // the row is read and an activity is started.
                if (baseQuickAdapter != null && baseQuickAdapter.getData().size() > 0 && i >= 0 && getActivity() != null) {
                    sendStreamProviderEvent("NEWS_FEED_CLICK", (StreamProviderModel) baseQuickAdapter.getData().get(i));
                    Intent intent = new Intent(getActivity(), LiveStreamProviderDetailsActivityKt.class);
                    intent.putExtra("ecosystemId", ((StreamProviderModel) baseQuickAdapter.getData().get(i)).getLiveStreamProviderId());
                    startActivity(intent);
                }
            }
        });


        // A signed-in user with a real city (neither -1 nor 0) gets "-1" as the fallback city
        // instead of "1". Guests and users without a city keep "1".
        if (!NorviRex.getApp().isGuestUser() && (NorviRex.getApp().getCurrentUser().getCityId() != -1
                && NorviRex.getApp().getCurrentUser().getCityId() != 0)) {
            defaultCityId = "-1";
        }

        // This value is temporary: the first request in onViewCreated overwrites cityId with the
        // saved city.
        cityId = defaultCityId;
        setupSortClick();
        layRoot.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Picks the city for the first load. When the stored ecosystem city reads 0, it falls back
        // to the current user's city, or to the general city preference when there is no user.
        int savedCityId = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF)
                .getInteger("key_eco_system_city_id");
        if (savedCityId == 0) {
            if (NorviRex.getApp().getCurrentUser() != null) {
                savedCityId = NorviRex.getApp().getCurrentUser().getCityId();
            } else {
                savedCityId = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("pref_city_id");
            }
        }
        // The first page is loaded with loadFirst false. The adapter is still null at this point,
        // so the callback builds it.
        getLiveStreamProviderData(null, null, false, String.valueOf(savedCityId));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Guests only get a login warning. Signed-in users have registration handled by whichever of
     * the two known host activities holds this fragment, and any other host does nothing.
     */
    @OnClick(R.id.btn_contact)
    public void contactUsClicked() {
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
     * Impression callback from the adapter: provider rows send a view event, and other item types
     * are ignored.
     */
    @Override
    public void onItemView(@NotNull Object itemModel) {
        if (itemModel instanceof StreamProviderModel) {
            sendStreamProviderEvent("NEWS_FEED_VIEW", (StreamProviderModel) itemModel);
        }
    }

    /**
     * Tied to the empty state's reset-filter button. It clears the host's stored filter and its
     * badge count, then reloads the first page for all cities with "-1". It does nothing unless
     * the host is BookingActivity or the parent is BookingFragmentHome.
     */
    @OnClick(R.id.btnAction)
    public void filterClicked() {
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).filterOrganizer = "";
            ((BookingActivity) getActivity()).updateFilterCount(0);
            getLiveStreamProviderData(null, null, true, "-1");
        } else if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).filterSteamProvider = "";
            ((BookingFragmentHome) getParentFragment()).updateFilterCount(0, 0);
            getLiveStreamProviderData(null, null, true, "-1");
        }
    }

    /**
     * Guests are told to log in. Everyone else is sent to the screen for adding a commentator.
     */
    @OnClick(R.id.btn_register)
    public void registerClicked() {
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            startActivity(new Intent(getActivity(), AddCommentatorActivityKt.class));
        }
    }

    /**
     * An empty id falls back to defaultCityId. The progress bar is shown here explicitly because
     * getLiveStreamProviderData only shows it when dataLoaded is false, which is not the case
     * after an earlier load.
     */
    public void callFilterCities(String id) {
        if (Utils.isEmptyString(id)) {
            cityId = defaultCityId;
        } else {
            cityId = id;
        }
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        getLiveStreamProviderData(null, null, true, cityId);
    }

    /**
     * A null nextPage means a first-page request, and dateTime is passed along with the next page
     * from the previous response. With loadFirst true, a successful response replaces the shown
     * list instead of appending to it.
     */
    public void getLiveStreamProviderData(final Long nextPage, Long dateTime, boolean loadFirst, final String cityId) {
        this.cityId = cityId;
        // The spinner appears only while no load has completed yet. Later reloads rely on the
        // swipe indicator or the adapter's load-more footer.
        if (!dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        dataLoaded = false;
        isLoading = true;
        emptyViewVisibility(false, "");

        // An empty city id is sent as "-1".
        ApiCallManager.enqueue("getLiveStreamProviderList", NorviRex.apiClient.getLiveStreamProviderList(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), Utils.isEmptyString(cityId) ? "-1" : cityId, selectedSortValue, nextPage, dateTime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Ignores responses that arrive after the fragment was detached, so no view is
                // touched once it is gone.
                if (!isAdded()) return;

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    dataLoaded = true;
                    isLoading = false;
                    Logger.d("getLiveStreamProviderList err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // A failed first-page reload clears the old rows, so stale results from
                    // another filter are not left on screen.
                    if (loadFirst && adapter != null) {
                        adapter.getData().clear();
                        streamProviders.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // Resets the load-more footer after a failed next-page request while rows are
                    // still shown.
                    if (adapter != null && adapter.getData().size() > 0) {
                        adapter.loadMoreComplete();
                    }

                    if (streamProviders.size() <= 0) {
                        // With nothing shown after a failed first-page request for a specific
                        // city, it falls back by triggering the reset-filter button. For example,
                        // city "5" failing reloads with "-1". A failure for "-1" or a later page
                        // shows the error message in the empty view.
                        if (nextPage == null && !Utils.isEmptyString(cityId) && !"-1".equals(cityId)) {
                            btnAction.callOnClick();
                        } else {
                            emptyViewVisibility(true, errorResponse.getMessage());
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    lastResponse = baseResponse;

                    // The total count is refreshed only for first-page responses, not for appended
                    // pages.
                    if (nextPage == null) {
                        updateResultCount();
                    }
                    JSONArray jsonArray;
                    ArrayList<StreamProviderModel> list = new ArrayList<>();
                    JsonArray as = (JsonArray) baseResponse.getData();
                    try {
                        // The Gson array is turned into an org.json array, and each element is
                        // converted back into a model with Gson. A bad element makes the whole
                        // page fall into the JSONException branch.
                        jsonArray = new JSONArray(as.toString());

                        Logger.d("getTournamentOrganizerList " + baseResponse);
                        Gson gson = new Gson();
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                StreamProviderModel streamProviderModel = gson.fromJson(jsonArray.optJSONObject(i).toString(), StreamProviderModel.class);
                                list.add(streamProviderModel);
                            }
                            // On the first non-empty page, the adapter is built and load-more is
                            // enabled. A response without page data marks loading as ended right
                            // away.
                            if (adapter == null) {
                                streamProviders.addAll(list);
                                adapter = new StreamProviderAdapter(com.norvirex.norvirex.R.layout.raw_book_umpire, streamProviders, BookStreamProviderFragment.this);
                                adapter.setEnableLoadMore(true);
                                recyclerView.setAdapter(adapter);
                                adapter.setOnLoadMoreListener(BookStreamProviderFragment.this, recyclerView);

                                if (lastResponse != null && !lastResponse.hasPage()) {
                                    adapter.loadMoreEnd(true);
                                }
                            } else {
                                // A first-page reload swaps in the new rows and turns load-more
                                // back on. A next-page response appends its rows and resets the
                                // footer.
                                if (loadFirst) {
                                    adapter.getData().clear();
                                    streamProviders.clear();
                                    streamProviders.addAll(list);
                                    adapter.setNewData(list);

                                    adapter.setEnableLoadMore(true);
                                } else {
                                    adapter.addData(list);
                                    adapter.loadMoreComplete();
                                }

                                // A next page number of 0 is taken as the last page, so load-more
                                // is ended.
                                if (lastResponse != null && lastResponse.hasPage() && (lastResponse.getPage().getNextPage() == 0)) {
                                    adapter.loadMoreEnd(true);
                                }
                            }
                        } else {
                            // An empty first-page reload clears any previous rows. An empty page
                            // whose next page is 0 ends load-more after a one-second delay,
                            // checking the adapter again when the delay runs.
                            if (loadFirst && adapter != null) {
                                adapter.getData().clear();
                                streamProviders.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adapter != null) {
                                            adapter.loadMoreEnd(true);
                                        }
                                    }
                                }, 1000);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // These run even after a JSONException, so the swipe indicator stops and later
                    // load-more requests are not blocked.
                    mSwipeRefreshLayout.setRefreshing(false);
                    dataLoaded = true;

                    // The empty state is decided after the data update; it also shows when no
                    // adapter was built yet.
                    if (adapter == null || adapter.getData().size() == 0) {
                        emptyViewVisibility(true, getString(com.norvirex.norvirex.R.string.error_book_ground));
                    } else {
                        emptyViewVisibility(false, "");
                    }

                    // isLoading is cleared only after the list and the empty state are settled, so
                    // onRefresh and onLoadMoreRequested cannot start a request earlier.
                    isLoading = false;
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // A next page is requested only when no request is running, the last one finished, and the
        // last response reports another page. The current cityId is reused so the filter carries
        // over.
        if (!isLoading && dataLoaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            getLiveStreamProviderData(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, cityId);
        } else {
            // Otherwise, after 1.5 seconds, it marks loading as ended, but only if no request is
            // pending by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dataLoaded) {
                        adapter.loadMoreEnd(true);
                    }

                }
            }, 1500);
        }
    }

    @Override
    public void onRefresh() {
        // A pull while a request is running starts no new request.
        if (!isLoading) {
            getLiveStreamProviderData(null, null, true, cityId);
        }
    }

    /**
     * Returns early when detached, because getString and the bound views need an attached
     * fragment.
     */
    public final void emptyViewVisibility(boolean visible, String msg) {
        if (!isAdded()) return;

        // Shows the blank-state image with msg as its title, hides the detail line, and relabels
        // btnAction as reset filter, which routes to filterClicked.
        if (visible) {
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            layoutParams.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(layoutParams);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ecosystem_blank_state);
            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(getString(com.norvirex.norvirex.R.string.reset_filter));
        } else {
            viewEmpty.setVisibility(View.GONE);
        }
    }

    public void getSortByFilterData() {
        // The progress dialog is hidden before the callback returns for a detached fragment, so
        // it never stays on the activity window.
        Dialog dialog = Utils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("getEcosystemSortByList", NorviRex.apiClient.getEcosystemSortByList(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), "LIVE_STREAM_PROVIDER"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                Utils.hideProgress(dialog);
                // The check comes after hiding the dialog, so the dialog is dismissed whether or
                // not the fragment is still attached.
                if (!isAdded()) return;
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    CommonUtilsKt.showBottomErrorBar(getActivity(), errorResponse.getMessage());
                } else {
                    try {
                        JSONArray jsonArray = baseResponse.getJsonArray();
                        Logger.d("", "getEcosystemSortByList: " + jsonArray);
                        // Replaces the cached options with the server's title/value pairs, then
                        // opens the picker right away.
                        sortOptions.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String title = jsonArray.getJSONObject(i).optString("title");
                            String value = jsonArray.getJSONObject(i).optString("value");
                            sortOptions.add(new TitleValueModel(title, value));
                        }
                        showSortByDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Uses the cached options when there are any. If the server returned none, the next tap
     * fetches them again.
     */
    public final void setupSortClick() {
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortOptions.size() > 0) {
                    showSortByDialog();
                } else {
                    getSortByFilterData();
                }
            }
        });
    }

    /**
     * The dialog gets the options and the current sort value so it can mark the active choice. It
     * is shown through the child fragment manager, and this fragment implements its
     * SortByListener.
     */
    public final void showSortByDialog() {
        FragmentManager fm = getChildFragmentManager();
        SortByDialogFragmentKt sortByDialogFragment = SortByDialogFragmentKt.Companion.newInstance();
        sortByDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        bundle.putString("filterType", "");
        bundle.putParcelableArrayList("filter_data_list", sortOptions);
        bundle.putString("selectedFilter", selectedSortValue);
        bundle.putString("filterExtraNote", "");
        sortByDialogFragment.setArguments(bundle);
        sortByDialogFragment.setCancelable(true);
        sortByDialogFragment.show(fm, "fragment_alert");
    }

    @Override
    public void onSortByFilter(TitleValueModel selectedSortBy) {
        // A null selection clears the sort. Either way the first page is reloaded for the current
        // city, replacing the list.
        selectedSortValue = selectedSortBy != null ? selectedSortBy.getValue() : "";
        getLiveStreamProviderData(null, null, true, cityId);
    }

    @Override
    public void onStop() {
        // Pending requests are cancelled by their tag names before the fragment stops.
        ApiCallManager.cancelCall("getTournamentOrganizerList");
        ApiCallManager.cancelCall("getEcosystemSortByList");
        super.onStop();
    }

    /**
     * Under BookingFragmentHome, the parent shows the total. Otherwise this fragment's own top bar
     * shows it, and a count of 0 makes the counter INVISIBLE so the layout keeps its space.
     */
    public final void updateResultCount() {
        if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).setCountValue(lastResponse.getTotalCount(), null);
        } else {
            lnrTop.setVisibility(View.VISIBLE);
            if (lastResponse != null && lastResponse.getTotalCount() > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(getString(com.norvirex.norvirex.R.string.organizers_count, String.valueOf(lastResponse.getTotalCount())));
            } else {
                tvCount.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sets exactly one flag to 1 for the three known event names, and an unknown name leaves all
     * three at 0. For example, "NEWS_FEED_VIEW" gives is_viewed 1, is_clicked 0 and is_called 0.
     */
    public final void sendStreamProviderEvent(String event, StreamProviderModel streamProviderModel) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", streamProviderModel.getLiveStreamProviderId());
        jsonObject.addProperty("is_viewed", event.equalsIgnoreCase("NEWS_FEED_VIEW") ? 1 : 0);
        jsonObject.addProperty("is_clicked", event.equalsIgnoreCase("NEWS_FEED_CLICK") ? 1 : 0);
        jsonObject.addProperty("is_called", event.equalsIgnoreCase("FEED_CALL_YES") ? 1 : 0);

        Logger.d("request " + jsonObject);
        postViewClick(jsonObject);
    }

    /**
     * The event is sent without waiting for a result. Errors and responses are only logged, and
     * the list is not changed.
     */
    public final void postViewClick(JsonObject jsonObject) {
        ApiCallManager.enqueue("setOtherServiceProviderViewClick", NorviRex.apiClient.setLiveStreamProviderViewClick(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), jsonObject), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) return;
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                } else {
                    try {
                        Logger.json(baseResponse.getJsonObject().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
