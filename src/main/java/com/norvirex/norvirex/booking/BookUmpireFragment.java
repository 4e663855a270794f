/*
 * Shows a paged, pull-to-refresh list of umpire, scorer or commentator services for one city,
 * chosen by the role code sent with every request, with sort options and an empty state.
 * onCreateView binds views and listeners, and onViewCreated starts the first load.
 * getBookUmpireData is the one loader for the first load, refresh, city filter, sort change, reset
 * and load-more; its callback either builds the adapter or replaces or appends rows. The fields
 * canLoadMore, isRequesting, lastResponse, cityFilter and selectedSort are shared between these
 * paths and gate and parameterise each next request. A row's contact button logs the contact
 * through contactService and then opens the dialer or the contact-us screen.
 */
package com.norvirex.norvirex.booking;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ServicesContactLogRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.TitleValueModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's load-more listener, the swipe layout's refresh listener and the sort
 * dialog's listener, so paging, pull-to-refresh and sort choice all end up in getBookUmpireData.
 */
public class BookUmpireFragment extends Fragment implements
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortByListener {

    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.viewEmpty)
    View viewEmpty;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Starts false, so the first load shows the full-screen progress bar. It is set false while a
     * page request runs and true after any response, so onLoadMoreRequested refuses to page during
     * a request.
     */
    public boolean canLoadMore;
    /**
     * Guards onRefresh and onLoadMoreRequested, so a second list request is not started while one
     * is pending.
     */
    public boolean isRequesting = false;
    /**
     * The last successful list response. Its page data (next page number and datetime) drives the
     * next load-more and the end-of-list footer, and its total count fills the counter.
     */
    public BaseResponse lastResponse;
    /**
     * The list handed to the adapter when it is first built. The refresh and error paths clear and
     * refill it alongside the adapter data.
     */
    public ArrayList<BookGroundModel> bookGroundList;
    public BookUmpireAdapter adapter;
    /**
     * Sort options, fetched from the server on the first tap of the sort label and reused on later
     * taps.
     */
    public ArrayList<TitleValueModel> sortOptions = new ArrayList<>();
    /**
     * City id of the current query. Every getBookUmpireData call overwrites it, so refresh and
     * load-more reuse the last city asked for.
     */
    public String cityFilter;
    public String defaultCityId = "1";
    /**
     * Role code "1", "2" or "3" selects umpire, scorer or commentator wording in the call dialog
     * and the contact-us type. It is also sent with list and contact-log requests.
     */
    public String role = "1";
    /**
     * Sort value sent with every list request; the empty string means no sort chosen.
     */
    public String selectedSort = "";

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.ivImage)
    ImageView ivImage;

    @BindView(R.id.tvDetail)
    TextView tvDetail;

    @BindView(R.id.btnAction)
    Button btnAction;

    @BindView(R.id.txt_error)
    TextView txt_error;

    @BindView(R.id.layRoot)
    RelativeLayout layRoot;

    @BindView(R.id.lnr_btm)
    LinearLayout lnr_btm;

    @BindView(R.id.txt_tour_title)
    TextView txtContactTitle;

    @BindView(R.id.btn_contact)
    TextView btnContact;

    @BindView(R.id.tvTitleTwo)
    TextView tvTitleTwo;

    @BindView(R.id.btnActionTwo)
    Button btnActionTwo;

    @BindView(R.id.lnrTop)
    LinearLayout lnrTop;

    @BindView(R.id.tvCount)
    TextView tvCount;

    @BindView(R.id.tvSort)
    TextView tvSort;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every view bound below; ButterKnife.bind fails on a missing id.
        View view = inflater.inflate(R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, view);
        FirebaseHelper.getInstance(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color,
                R.color.orange_dark, R.color.blue);

        // A null adapter marks "no data shown yet": the next non-empty successful response builds
        // a new adapter instead of appending.
        bookGroundList = new ArrayList<>();
        adapter = null;
        // The bottom register bar is hidden here, but its texts are still set just below.
        lnr_btm.setVisibility(View.GONE);

        emptyViewVisibility(false, "");

        txtContactTitle.setText(getActivity().getString(R.string.are_umpire));
        btnContact.setText(getString(R.string.register).toUpperCase());

        // One touch listener handles both whole-row taps (profile screen) and taps on child views
        // inside a row (contact, photo, badge).
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps when there are no rows, the position is negative or the fragment
                // has lost its activity.
                if (adapter == null || (adapter.getData().size() <= 0) || (position < 0 || getActivity() == null)) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ServicesProfileActivity.class);
                // The profile screen receives the row's service id under the "ecosystemId" key.
                intent.putExtra("ecosystemId", ((ArrayList<BookGroundModel>)adapter.getData()).get(position).getServiceId());
                startActivity(intent);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from this fragment's adapter field, not the listener's parameter,
                // and stops if no adapter has been built yet.
                if (BookUmpireFragment.this.adapter == null) {
                    return;
                }
                BookGroundModel bookGroundModel = BookUmpireFragment.this.adapter.getData().get(position);
                if (view.getId() == R.id.btn_contact) {
                    if (NorviRex.getApp().isGuestUser()) {

                        CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
                        return;
                    }

                    // One dialog listener is shared by the three role-specific alerts. Only the
                    // positive button goes on to contactService; the negative button just
                    // dismisses.
                    DialogInterface.OnClickListener dialogClickListener =
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog1, int which1) {
                                    switch (which1) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            dialog1.dismiss();
                                            // The int service id becomes a String by
                                            // concatenation, e.g. 42 becomes "42", because the
                                            // request takes strings.
                                            contactService(bookGroundModel.getServiceId()+"", bookGroundModel.getpMobile(), bookGroundModel.getName());
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            //No button clicked
                                            dialog1.dismiss();
                                            break;
                                    }
                                }
                            };
                    // Picks title and message by role. A role other than "1", "2" or "3" shows no
                    // dialog, so no contact happens.
                    if (role.equalsIgnoreCase("1")) {
                        Utils.showAlert(getActivity(),
                                getString(R.string.title_call_umpire, bookGroundModel.getName()),
                                getString(R.string.msg_call_umpire), "YES", "NO", dialogClickListener, true);
                    } else if (role.equalsIgnoreCase("2")) {
                        Utils.showAlert(getActivity(),
                                getString(R.string.title_call_scorer, bookGroundModel.getName()),
                                getString(R.string.msg_call_scorer), "YES", "NO", dialogClickListener, true);
                    } else if (role.equalsIgnoreCase("3")) {
                        Utils.showAlert(getActivity(),
                                getString(R.string.title_call_commentator, bookGroundModel.getName()),
                                getString(R.string.msg_call_commentator), "YES", "NO", dialogClickListener, true);
                    }
                } else if (view.getId() == R.id.img_pic) {
                    Utils.showFullImage(getActivity(), bookGroundModel.getProfilePhoto());
                } else if (view.getId() == R.id.ivBadge) {
                    //show badge tooltip
                    Utils.showToolTip(getActivity(), view, getString(R.string.certified_umpire, "Umpire"), null);
                }
            }
        });

        //default city filter for logged in users
        if (!NorviRex.getApp().isGuestUser()) {
            if (NorviRex.getApp().getCurrentUser().getCityId() != -1 && NorviRex.getApp().getCurrentUser().getCityId() !=0) {
                // For a signed-in user with a city set, the default city becomes "-1". Callers then use that value
                // when the filter is reset or left empty.
                defaultCityId = "-1";
            }
        }
        // This starting value is soon replaced: onViewCreated calls getBookUmpireData, which
        // overwrites cityFilter with the city it resolves.
        cityFilter = defaultCityId;

        // After this, tapping the sort label either opens the cached options or fetches them
        // first.
        setupSortClick();
        layRoot.setBackgroundResource(R.color.background_color);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //get selected city Id
        int filterCityId;
        // A stored value of 0 is treated as "no city chosen in the services filter", which
        // triggers the fallbacks below.
        filterCityId = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("key_eco_system_city_id");
        if (filterCityId == 0) {

            // Fallback order: the signed-in user's city, and only without a current user the
            // general "pref_city_id" preference.
            if (NorviRex.getApp().getCurrentUser()!=null) {
                filterCityId = NorviRex.getApp().getCurrentUser().getCityId();
            } else {
                filterCityId = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("pref_city_id");
            }
        }
        // First load: no page number or datetime, and refresh false. The adapter is still null, so
        // a non-empty response builds it.
        getBookUmpireData(null, null, false, String.valueOf(filterCityId));
    }

    /**
     * handle click event for contact button.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.btn_contact)
    public void contactUsClicked() {
        // Guests get a login prompt instead of the registration screen.
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
            return;
        }

        Intent i = new Intent(getActivity(), AddUmpireActivityKt.class);
        startActivity(i);
    }

    /**
     * Log the contact request, then dial the number or open the contact us page
     *
     * @param ecosystemId ecosystem id
     * @param contact   phone number to call, it will be string.empty when no contact has been added
     * @param name      name of the contacted service
     */
    public final void contactService(String ecosystemId, final String contact, String name) {

        // The progress dialog is shown before the log request and hidden first thing in the
        // callback, on success or failure.
        final Dialog progressDialog = Utils.showProgress(getActivity(), true);
        // The log request carries the service id, the current role, the number and the name, so
        // the server records who was contacted.
        ServicesContactLogRequest request =  new ServicesContactLogRequest(ecosystemId, role, contact, name);
        ApiCallManager.enqueue("get_book_service", NorviRex.apiClient.servicesContactLog(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                Utils.hideProgress(progressDialog);

                if (errorResponse != null) {
                    Logger.d("servicesContactLog err " + errorResponse);
                }

                JsonObject data = baseResponse != null ? (JsonObject) baseResponse.getData() : null;
                Logger.d("servicesContactLog " + data);

                // The dial or contact-us step runs whatever the log call returned, so a failed log
                // does not stop the user from reaching the service.
                if (!Utils.isEmptyString(contact)) {
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still starts the call.
                        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact));
                        dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(dial);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtilsKt.showBottomErrorBar(getActivity(), getString(R.string.error_device_not_supported));
                    }
                } else {

                    //open contact us page
                    Intent contactUs = new Intent(getActivity(), ContactUsActivity.class);
                    // With no phone number, the contact-us screen opens with a type matching the
                    // role. For an unknown role no type extra is added.
                    if (role.equalsIgnoreCase("1")) {
                        contactUs.putExtra("extra_contact_type", "UMPIRE");
                    } else if (role.equalsIgnoreCase("2")) {
                        contactUs.putExtra("extra_contact_type", "SCORER");
                    } else if (role.equalsIgnoreCase("3")) {
                        contactUs.putExtra("extra_contact_type", "COMMENTATOR");
                    }
                    getActivity().startActivity(contactUs);
                }
            }
        });
    }

    /**
     * An empty city falls back to defaultCityId. The list is hidden behind the progress bar, and
     * the first page is fetched with refresh true so the old rows are replaced.
     */
    public void callFilterCities(String city) {
        if (Utils.isEmptyString(city)) {
            cityFilter = defaultCityId;
        } else {
            cityFilter = city;
        }

        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        getBookUmpireData(null, null, true, cityFilter);
    }

    /**
     * nextPage null requests the first page. datetime is the value the previous page response
     * returned, sent back when paging. refresh true replaces current rows instead of appending.
     */
    public void getBookUmpireData(final Long nextPage, Long datetime, final boolean refresh, String cityId) {
        cityFilter = cityId;

        // The full-screen progress bar appears only when canLoadMore is false, i.e. before any
        // response. Later refreshes and load-more rely on the swipe spinner or the adapter's
        // footer instead.
        if (!canLoadMore) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Cleared before enqueueing so onLoadMoreRequested rejects paging until this response
        // arrives.
        canLoadMore = false;

        isRequesting = true;
        emptyViewVisibility(false, "");

        // Shares the "get_book_service" tag with the contact log call, so onStop's cancel covers
        // both.
        ApiCallManager.enqueue("get_book_service", NorviRex.apiClient.getBookServiceData(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), cityId, role, selectedSort, nextPage, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                // A response arriving after the fragment detached is dropped before any view is
                // touched; isRequesting and canLoadMore keep their in-flight values.
                if (!isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                if (errorResponse != null) {
                    canLoadMore = true;
                    isRequesting = false;

                    Logger.d("getBookServiceData err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);

                    // A failed refresh clears the old rows, so results from the previous city or
                    // sort are not left on screen.
                    if (refresh && adapter != null) {
                        adapter.getData().clear();
                        bookGroundList.clear();
                        adapter.notifyDataSetChanged();
                    }

                    // With rows still listed, the adapter's load-more footer is switched to its
                    // failed state.
                    if (adapter != null && (adapter.getData().size() > 0)) {
                        adapter.loadMoreFail();
                    }

                    // Rows still on screen hide the error. Only an empty list shows the empty view
                    // with the server's error message.
                    if (bookGroundList.size() > 0) {
                        return;
                    }

                    emptyViewVisibility(true, errorResponse.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                lastResponse = baseResponse;
                // Only first-page responses update the total count; load-more pages leave it
                // unchanged.
                if (nextPage == null) {
                    updateTotalCount();
                }

                ArrayList<BookGroundModel> bookGroundModelArrayList = new ArrayList<>();
                // The payload is expected to be a Gson JsonArray. It is re-parsed as an org.json
                // JSONArray through its string form so the opt* getters can be used.
                JsonArray jsonArray = (JsonArray) baseResponse.getData();

                try {
                    JSONArray bookGroundArray = new JSONArray(jsonArray.toString());
                    Logger.d("getBookServiceData " + baseResponse);
                    if ((bookGroundArray.length() > 0)) {
                        for (int i = 0; i < bookGroundArray.length(); i++) {
                            JSONObject bookGroundObject = bookGroundArray.getJSONObject(i);
                            BookGroundModel bookGroundModel = new BookGroundModel();

                            // The opt* getters return defaults for missing keys (0 for ints, ""
                            // for strings, NaN for doubles), so a partial record still yields a
                            // row.
                            bookGroundModel.setServiceId(bookGroundObject.optInt("service_id"));
                            bookGroundModel.setName(bookGroundObject.optString("name"));
                            bookGroundModel.setType(bookGroundObject.optInt("type"));
                            bookGroundModel.setAddress(bookGroundObject.optString("address"));
                            bookGroundModel.setDescription(bookGroundObject.optString("description"));
                            bookGroundModel.setpMobile(bookGroundObject.optString("primary_mobile"));
                            bookGroundModel.setsMobile(bookGroundObject.optString("secondary_mobile"));
                            bookGroundModel.setPrice(bookGroundObject.optString("price"));
                            bookGroundModel.setCityId(bookGroundObject.optInt("city_id"));
                            bookGroundModel.setCityName(bookGroundObject.optString("city_name"));
                            bookGroundModel.setProfilePhoto(bookGroundObject.optString("profile_photo"));
                            bookGroundModel.setMatchCount(bookGroundObject.optString("match_count"));
                            bookGroundModel.setRating((float)bookGroundObject.optDouble("rating"));
                            bookGroundModel.setTotalRating(bookGroundObject.optInt("total_rating"));
                            bookGroundModel.setCertifiedUmpire(bookGroundObject.optString("is_certified"));

                            bookGroundModelArrayList.add(bookGroundModel);
                        }

                        // The first non-empty response builds the adapter over bookGroundList and
                        // registers load-more. A response without page data means one page only,
                        // so the end footer is shown at once.
                        if (adapter == null) {
                            bookGroundList.addAll(bookGroundModelArrayList);
                            adapter = new BookUmpireAdapter(getActivity(), R.layout.raw_book_umpire, bookGroundList, role);
                            adapter.setEnableLoadMore(true);
                            adapter.setName("Umpired");
                            recyclerView.setAdapter(adapter);
                            adapter.setOnLoadMoreListener(BookUmpireFragment.this, recyclerView);
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }
                        } else {
                            // A refresh empties the adapter and bookGroundList, refills the list,
                            // gives the adapter the new rows and re-enables load-more, which an
                            // earlier loadMoreEnd may have turned off.
                            if (refresh) {
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                                bookGroundList.clear();
                                bookGroundList.addAll(bookGroundModelArrayList);
                                adapter.setNewData(bookGroundModelArrayList);
                                adapter.setEnableLoadMore(true);
                            } else {
                                // A load-more appends the page and clears the loading footer.
                                adapter.addData(bookGroundModelArrayList);
                                adapter.loadMoreComplete();
                            }
                            // A next page number of 0 marks the last page, so the end footer is
                            // shown.
                            if (lastResponse != null && lastResponse.hasPage() && (lastResponse.getPage().getNextPage() == 0)) {
                                adapter.loadMoreEnd(true);
                            }
                        }
                    } else {
                        // An empty page on refresh clears the old rows. On load-more the current
                        // rows stay.
                        if (refresh && adapter != null) {
                            adapter.getData().clear();
                            bookGroundList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (lastResponse != null && lastResponse.hasPage() && (lastResponse.getPage().getNextPage() == 0)) {
                            // The end footer is set after a one-second delay. The adapter is
                            // checked again at run time, since it may still be null.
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

                mSwipeRefreshLayout.setRefreshing(false);
                // canLoadMore becomes true even when parsing threw, so a later refresh or
                // load-more is not blocked.
                canLoadMore = true;
                // The empty view is shown when no adapter was built yet or it has no rows.
                if (adapter == null || adapter.getData().size() == 0) {
                    emptyViewVisibility(true, getString(R.string.error_book_ground));
                } else {
                    emptyViewVisibility(false, "");
                }
                isRequesting = false;
            }
        });
    }

    /**
     * show or hide empty view
     *
     * @param flag true to show the empty view
     * @param msg  message shown in the empty view
     */
    public final void emptyViewVisibility(boolean flag, String msg) {

        // Returns without touching views when the fragment is not attached, so late callbacks
        // cannot act on a detached fragment.
        if (!isAdded()) {
            return;
        }

        if (!flag) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            // viewEmpty must sit inside a RelativeLayout, or this cast throws. setMargins takes
            // pixels, so the 10 is 10 px, not dp.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            params.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(params);

            viewEmpty.setVisibility(View.VISIBLE);

            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.ecosystem_blank_state);
            tvTitle.setText(msg);
            tvDetail.setVisibility(View.GONE);
            // The empty state always offers the reset-filter button, handled by filterClicked.
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(getString(R.string.reset_filter));
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Paging is refused while a request runs, before any response, when the response has no
        // page data or when there is no next page. After 1.5 s the end footer is shown if no
        // request is pending by then.
        if (isRequesting || !canLoadMore || lastResponse == null || !lastResponse.hasPage() || !lastResponse.getPage().hasNextPage()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (canLoadMore) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
            return;
        }
        // Requests the next page with the server's datetime and the current city, and appends
        // rather than replacing.
        getBookUmpireData(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, cityFilter);
    }

    @Override
    public void onRefresh() {
        // A swipe during a pending request does not start a second one.
        if (!isRequesting) {
            getBookUmpireData(null, null, true, cityFilter);
        }
    }

    /**
     * handle click event for btn filter
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.btnAction)
    public void filterClicked() {
        // Resets the umpire filter on whichever host holds it, a BookingActivity or a parent
        // BookingFragmentHome, clears its filter count and reloads with city "-1". selectedSort is
        // kept.
        if (getActivity() != null && ((getActivity() instanceof BookingActivity) && isAdded())) {
            ((BookingActivity) getActivity()).filterUmpire = "";
            ((BookingActivity) getActivity()).updateFilterCount(0);
            getBookUmpireData(null, null, true, "-1");
        } else if (getParentFragment() != null && ((getParentFragment() instanceof BookingFragmentHome) && isAdded())) {
            ((BookingFragmentHome) getParentFragment()).filterUmpire = "";
            ((BookingFragmentHome) getParentFragment()).updateFilterCount(0, 0);
            getBookUmpireData(null, null, true, "-1");
        }
    }

    @Override
    public void onStop() {
        // Cancels the list, contact-log and sort-option calls by tag when the fragment stops.
        ApiCallManager.cancelCall("get_book_service");
        ApiCallManager.cancelCall("getEcosystemSortByList");
        super.onStop();
    }

    /**
     * Fetches the sort options for type "UMPIRE", whatever the role, then opens the sort dialog.
     */
    public void getSortByFilterData() {
        final Dialog progressDialog = Utils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("getEcosystemSortByList", NorviRex.apiClient.getEcosystemSortByList(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), "UMPIRE"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                // The progress dialog is hidden even if the fragment has detached; the callback
                // then returns.
                Utils.hideProgress(progressDialog);
                if (!isAdded()) {
                    return;
                }

                if (errorResponse != null) {
                    Logger.d("err "+errorResponse);
                    CommonUtilsKt.showBottomErrorBar(getActivity(), errorResponse.getMessage());
                    return;
                }

                try {
                    JSONArray sortByListArray = baseResponse.getJsonArray();
                    Logger.d("", "getEcosystemSortByList: " + sortByListArray);
                    // Clearing first means a repeated fetch replaces the options rather than
                    // duplicating them.
                    sortOptions.clear();
                    for (int i = 0; i < sortByListArray.length(); i++) {
                        final String strTitle = sortByListArray.getJSONObject(i).optString("title");
                        final String strValue = sortByListArray.getJSONObject(i).optString("value");

                        sortOptions.add(new TitleValueModel(strTitle, strValue));
                    }
                    // The dialog opens right after the options load, so one tap on the sort label
                    // both fetches and shows them.
                    showSortByDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void showSortByDialog() {
        // The dialog is attached through the child fragment manager and given the options, the
        // current selection and its title in the bundle.
        FragmentManager manager = getChildFragmentManager();
        SortByDialogFragmentKt editNameDialogFragment = SortByDialogFragmentKt.Companion.newInstance();
        editNameDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(R.string.sort_by));
        bundle.putString("filterType", "");
        bundle.putParcelableArrayList("filter_data_list", sortOptions);
        bundle.putString("selectedFilter", selectedSort);
        bundle.putString("filterExtraNote", "");
        editNameDialogFragment.setArguments(bundle);
        editNameDialogFragment.setCancelable(true);
        editNameDialogFragment.show(manager, "fragment_alert");
    }

    @Override
    public void onSortByFilter(TitleValueModel sortByObject) {

        // A null choice clears the sort. Either way the first page is reloaded with refresh true
        // for the current city.
        selectedSort = sortByObject != null ? sortByObject.getValue() : "";
        getBookUmpireData(null, null, true, cityFilter);
    }

    public final void updateTotalCount() {

        // Inside a BookingFragmentHome the total count goes to the parent. Otherwise this
        // fragment's own top bar shows it, with the counter hidden when the count is 0 or there is
        // no response.
        if (getParentFragment() != null && ((getParentFragment() instanceof BookingFragmentHome) && isAdded())) {
            ((BookingFragmentHome) getParentFragment()).setCountValue(lastResponse.getTotalCount(), null);
        } else {
            lnrTop.setVisibility(View.VISIBLE);
            //set umpire count
            if (lastResponse != null && lastResponse.getTotalCount() > 0) {
                tvCount.setVisibility(View.VISIBLE);
                // The count is formatted into the umpire_count string as text; a total of 25, for
                // example, is passed as "25".
                tvCount.setText(getString(R.string.umpire_count, String.valueOf(lastResponse.getTotalCount())));
            } else {
                tvCount.setVisibility(View.GONE);
            }
        }
    }

    public final void setupSortClick() {
        // The first tap fetches the options from the server; later taps reuse the cached
        // sortOptions.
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
     * handle click event for register button.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.btnActionTwo)
    public void registerClicked() {
        // Same behaviour as contactUsClicked: guests get a login prompt, others open the screen
        // for adding an umpire.
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
            return;
        }

        Intent i = new Intent(getActivity(), AddUmpireActivityKt.class);
        startActivity(i);
    }
}
