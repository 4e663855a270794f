/*
 * Lists grounds from a paged API, with pull-to-refresh, load-more, a city filter, a
 * server-supplied sort choice and a device location lookup. onViewCreated reads the stored
 * coordinates and city id, and getGroundData then calls getBookGround. The callback of
 * getBookGround builds the adapter on the first non-empty page; after that it either replaces or
 * appends rows. The fields hasLoaded, isRequesting, lastResponse and filterId are shared by
 * refresh, load-more, sort and filter calls, so a load-more starts only when no request is running
 * and the last response reports a next page. A location fix stores coordinates and a city id in
 * preferences and passes the city to a parent BookingFragmentHome.
 */
package com.norvirex.norvirex.booking;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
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
import com.norvirex.android.easylocation.EasyLocationRequestBuilder;
import com.norvirex.android.easylocation.LocationBaseFragment;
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
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.TitleValueModel;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the load-more listener of its own adapter, the refresh listener of its swipe
 * layout and the listener of its sort dialog, so each of these paths ends in getBookGround.
 */
public class BookGroundFragment extends LocationBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortByListener {
    public final int defaultCount = 5;
    /**
     * The same code must be passed to requestPermissions and checked in
     * onRequestPermissionsResult, or a grant is never turned into a location request.
     */
    public final int locationPermissionRequestCode = 55;
    /**
     * These coordinates are sent with every ground list request and passed on to the detail
     * screen. They are filled from preferences in onViewCreated, from getGroundData, or from a
     * location fix.
     */
    public double latitude;
    public double longitude;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.txt_tour_title)
    TextView txtContactTitle;
    @BindView(R.id.btn_contact)
    TextView btnContact;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnActionTwo)
    Button btnActionTwo;
    @BindView(R.id.tvTitleTwo)
    TextView tvTitleTwo;
    @BindView(R.id.lnrTop)
    LinearLayout lnrTop;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.lnr_btm)
    LinearLayout lnr_btm;
    /**
     * Stays null until the first non-empty page arrives, which is why so many branches below check
     * it for null first.
     */
    public BookGroundAdapter adapter;
    /**
     * False while a request is in flight and true once its callback has run. At the start of a
     * request it also decides whether the centre spinner is shown.
     */
    public boolean hasLoaded;
    /**
     * The latest successful response. Its page info drives load-more, and its total drives the
     * count text.
     */
    public BaseResponse lastResponse;
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(R.id.tvCount)
    TextView tvCount;
    public Dialog progressDialog;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The list handed to the adapter when the adapter is created. Refresh and clear steps keep it
     * in step with the adapter's data.
     */
    public ArrayList<BookGroundModel> grounds;
    @BindView(R.id.layRoot)
    RelativeLayout layRoot;
    /**
     * The city filter id of the list on screen. Refresh, load-more and sort reuse it, so whatever
     * getBookGround last stored here sticks.
     */
    public String filterId;
    /**
     * Kept as "1" for guests and for users whose city id is -1 or 0; onCreateView sets "-1" for
     * everyone else.
     */
    public String defaultFilterId="1";
    @BindView(R.id.tvSort)
    TextView tvSort;

    /**
     * Empty means no sort. The value is sent unchanged with each ground request.
     */
    public String sortValue = "";
    public boolean pendingRefresh = false;
    /**
     * Set at the start of getBookGround and cleared in its callback. While it is true, onRefresh
     * and onLoadMoreRequested start no new request.
     */
    public boolean isRequesting = false;
    /**
     * Filled from the server once. openShort fetches only while this list is empty and otherwise
     * reuses it.
     */
    public ArrayList<TitleValueModel> sortByList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_matches_live, container, false);
        // Binding must happen before any @BindView field is touched below, or those fields are
        // still null.
        ButterKnife.bind(this, rootView);
        FirebaseHelper.getInstance(getActivity());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.green_background_color, R.color.orange_dark,
                R.color.blue);

        grounds = new ArrayList<>();
        // A new view gets a new RecyclerView, so the adapter is reset and the first response
        // builds a fresh one for it.
        adapter = null;
        lnr_btm.setVisibility(View.GONE);
        emptyViewVisibility(false,"");
        txtContactTitle.setText(getActivity().getString(R.string.own_ground));
        btnContact.setText(getString(R.string.register).toUpperCase());

        // The empty branch leaves defaultFilterId at "1". Only a signed-in user with a real city
        // id gets "-1".
        if (NorviRex.getApp().isGuestUser() || (NorviRex.getApp().getCurrentUser().getCityId() == -1 || NorviRex.getApp().getCurrentUser().getCityId() == 0)) {
        }else {
            defaultFilterId = "-1";
        }
        this.filterId  = defaultFilterId;
        setupSortListener();
        layRoot.setBackgroundResource(R.color.background_color);
        return rootView;
    }

    /**
     * When Utils.isEmptyString reports the city id as empty, the default filter is used instead.
     * The list is hidden behind the spinner and reloaded from the first page.
     */
    public void callFilterGround(String cityId) {
        if (Utils.isEmptyString(cityId)) {
            this.filterId = defaultFilterId;
        } else {
            this.filterId = cityId;
        }

        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        getBookGround(null, null, true, this.filterId);
    }


    /**
     * Guests only see a login warning. Signed-in users open the ground registration screen, as
     * registerClicked also does.
     */
    @OnClick(R.id.btn_contact)
    public void contactUsClicked() {
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
        } else {
            Intent intent = new Intent(getActivity(), RegisterGroundActivityKt.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.btnRegister)
    public void registerClicked() {
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
        } else {
            Intent intent = new Intent(getActivity(), RegisterGroundActivityKt.class);
            startActivity(intent);
        }
    }

    /**
     * Showing the empty state hides the top count bar and shows the blank image, the message and a
     * reset-filter button whose click reaches filterClicked. Hiding it only hides viewEmpty;
     * lnrTop stays hidden until updateCountText shows it again.
     */
    public final void emptyViewVisibility(boolean show, String message) {
        if (show) {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            // setMargins takes pixels, so the 10 is raw pixels and does not scale with screen
            // density.
            layoutParams.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(layoutParams);
            viewEmpty.setVisibility(View.VISIBLE);
            lnrTop.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);

            ivImage.setImageResource(R.drawable.ecosystem_blank_state);
            tvTitle.setText(message);

            tvDetail.setVisibility(View.GONE);
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(getString(R.string.reset_filter));
        } else {
            viewEmpty.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btnAction)
    public void filterClicked() {

        // A reset clears the host's stored ground filter and badge count, then reloads with filter
        // "-1". It works whether the host is BookingActivity or a parent BookingFragmentHome.
        // isPullToRefresh is true here, so the result replaces the list.
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).filterGround = "";
            ((BookingActivity) getActivity()).updateFilterCount(0);
            // getBookGround stores "-1" into filterId, so later refreshes, load-more and sort
            // requests keep using "-1". If neither host type matches, nothing is cleared or
            // reloaded.
            getBookGround(null, null,true, "-1");

        } else if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).filterGround = "";
            ((BookingFragmentHome) getParentFragment()).updateFilterCount(0, 0);
            getBookGround(null, null,true, "-1");
        }
    }

    /**
     * A null nextPage asks for the first page; for load-more, nextPage and dateTime come from the
     * page info of lastResponse. Once an adapter exists, isPullToRefresh chooses between replacing
     * and appending rows. The callback always runs on a response, but it does nothing if the
     * fragment has been detached.
     */
    public void getBookGround(final Long nextPage, Long dateTime, final boolean isPullToRefresh, String selectedId) {

        // The id is stored before the request so that refresh and load-more made after this call
        // ask for the same filter.
        this.filterId = selectedId;
        // The centre spinner appears only if the previous request has not finished, as on the
        // first load. Later loads rely on the swipe or load-more indicators.
        if (!hasLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        hasLoaded = false;
        isRequesting = true;
        emptyViewVisibility(false,"");

        // onStop cancels calls by this same tag, so the two strings must match.
        String tag = "get_book_ground";
        ApiCallManager.enqueue(tag, NorviRex.apiClient.getGroundDetailList(Utils.udid(getActivity()),NorviRex.getApp().getAccessToken(),selectedId, latitude, longitude, sortValue, nextPage, dateTime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                if (!isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // In the error path, hasLoaded and isRequesting are reset here because this branch
                // returns before the shared finish at the end of the callback.
                if (errorResponse != null) {
                    hasLoaded = true;
                    isRequesting = false;
                    Logger.d("getBookChoaching err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);

                    // A failed refresh clears the old rows rather than leaving a stale list under
                    // an error message.
                    if (isPullToRefresh && adapter != null) {
                        adapter.getData().clear();
                        grounds.clear();
                        adapter.notifyDataSetChanged();
                    }

                    // Rows can only remain after a failed load-more, because a failed refresh has
                    // just cleared them. In that case the adapter shows its retry state.
                    if (adapter != null && adapter.getData().size() > 0) {
                        adapter.loadMoreFail();
                    }

                    // With rows still on screen, the error is not shown over the list.
                    if (grounds.size() > 0) {
                        return;
                    }

                    emptyViewVisibility(true, errorResponse.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                else {
                    lastResponse = baseResponse;

                    // Only first-page responses update the total count; pages fetched by load-more
                    // leave it alone.
                    if (nextPage == null) {
                        updateCountText();
                    }

                    JSONArray jsonArray;
                    ArrayList<BookGroundModel> bookGroundArrayList = new ArrayList<>();
                    BookGroundModel bookGroundModel;
                    // The data must be a Gson JsonArray. It is turned into text and parsed again
                    // as an org.json array, because BookGroundModel is built from a JSONObject.
                    JsonArray array = ((JsonArray) baseResponse.getData());
                    try {
                        jsonArray = new JSONArray(array.toString());
                        Logger.d("getBookChoaching " + array);

                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                bookGroundModel = new BookGroundModel(jsonObject);
                                bookGroundArrayList.add(bookGroundModel);

                            }

                            // On the first non-empty page, the adapter is built over grounds and
                            // the click and load-more listeners are attached. These are attached
                            // only once, since the adapter is only created while it is null.
                            if (adapter == null) {
                                grounds.addAll(bookGroundArrayList);
                                adapter = new BookGroundAdapter(getActivity(), R.layout.raw_book_ground, grounds);
                                adapter.setEnableLoadMore(true);
                                recyclerView.setAdapter(adapter);
                                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                        super.onItemChildClick(adapter, view, position);
                                        // The adapter parameter hides the field, so the outer
                                        // field is named in full here.
                                        if (BookGroundFragment.this.adapter == null) {
                                            return;
                                        }
                                        BookGroundModel model = BookGroundFragment.this.adapter.getData().get(position);

                                        if (view.getId() == R.id.btn_contact) {
                                            Utils.openInAppBrowser(getActivity(),model.getSponsoredUrl());
                                        } else if (view.getId() == R.id.btnBook) {
                                            if (NorviRex.getApp().isGuestUser()) {
                                                CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
                                            } else {
                                                if(model.getIsBooked() == 1){
                                                    Intent intent = new Intent(getActivity(), ViewGroundBookingActivity.class);
                                                    intent.putExtra("extra_ground_details",model);
                                                    startActivity(intent);
                                                }else {
                                                    Intent intent = new Intent(getActivity(), GroundRangeListActivityKt.class);
                                                    intent.putExtra("extra_ground_details",model);
                                                    startActivityForResult(intent, activityRequestCode);
                                                }

                                            }

                                        }
                                    }

                                    @Override
                                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Guards against an empty list, a negative position and a
                                        // detached fragment before the row is read.
                                        if (adapter == null || adapter.getData().size() <= 0 || position < 0) {
                                            return;
                                        }

                                        if (getActivity() == null) {
                                            return;
                                        }
                                        BookGroundModel model = (BookGroundModel) adapter.getData().get(position);
                                        Intent intent = new Intent(getActivity(), BookGroundDetailActivity.class);
                                        intent.putExtra("groundId", model.getGroundId());
                                        intent.putExtra("title", model.getName());
                                        // The current coordinates go along with the ground id and
                                        // name to the detail screen.
                                        intent.putExtra("key_eco_latitude", latitude);
                                        intent.putExtra("key_eco_longitude", longitude);
                                        startActivity(intent);
                                    }
                                });

                                adapter.setOnLoadMoreListener(BookGroundFragment.this, recyclerView);

                                // A response without any page info is treated as the last page, so
                                // load-more is ended at once.
                                if (lastResponse != null && !lastResponse.hasPage()) {
                                    adapter.loadMoreEnd(true);
                                }

                            } else {
                                // A refresh replaces everything: the old rows are cleared, grounds
                                // is refilled with the new rows, and load-more is turned back on
                                // in case an earlier page had ended it.
                                if (isPullToRefresh) {
                                    adapter.getData().clear();
                                    grounds.clear();
                                    grounds.addAll(bookGroundArrayList);
                                    adapter.setNewData(bookGroundArrayList);
                                    adapter.setEnableLoadMore(true);
                                } else {
                                    // A load-more appends its rows and tells the adapter that this
                                    // load step is finished.
                                    adapter.addData(bookGroundArrayList);
                                    adapter.loadMoreComplete();
                                }

                                // A next page of 0 marks the end. For example, a page whose next
                                // page is 0 ends load-more right after its rows are added.
                                if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0L) {
                                    adapter.loadMoreEnd(true);
                                }
                            }
                        } else {
                            // An empty page on refresh clears the list. An empty page on load-more
                            // leaves the rows already shown.
                            if (isPullToRefresh && adapter != null) {
                                adapter.getData().clear();
                                grounds.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0L) {
                                // Deferred by 1000 ms, and only when the server reports no next
                                // page. The adapter field stays null if the very first page came
                                // back empty, since the adapter is only built once a non-empty
                                // page arrives.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adapter != null)
                                            adapter.loadMoreEnd(true);
                                    }
                                }, 1000);
                            }
                        }
                    } catch (JSONException e) {
                        // A JSON error is only logged. The callback still reaches the shared
                        // finish, so the refresh spinner stops and the empty state is decided.
                        e.printStackTrace();
                    }
                }
                // This shared finish runs after every success, whether the list was built,
                // replaced, appended or empty.
                mSwipeRefreshLayout.setRefreshing(false);
                hasLoaded = true;

                // The empty state is keyed to the adapter, not to grounds. That covers a refresh
                // that returns zero rows on top of an existing adapter, and a first page with none.
                if (adapter == null || adapter.getData().size() == 0) {
                    emptyViewVisibility(true, getString(R.string.error_book_ground));
                } else {
                    emptyViewVisibility(false,"");
                }

                // isRequesting is cleared last, after the empty state is settled. Refresh and
                // load-more become possible again only from here.
                isRequesting = false;

            }
        });
    }

    /**
     * Called only on the success path after lastResponse is set. Inside a BookingFragmentHome, the
     * parent shows the total; otherwise the local bar does. For example, a total of 12 shows the
     * grounds_count text with "12", and a total of 0 hides the count.
     */
    public final void updateCountText() {
        if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).setCountValue(lastResponse.getTotalCount(), null);
        } else {
            lnrTop.setVisibility(View.VISIBLE);
            if (lastResponse != null && lastResponse.getTotalCount() > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(getString(R.string.grounds_count, String.valueOf(lastResponse.getTotalCount())));
            } else {
                tvCount.setVisibility(View.GONE);
            }
        }
    }

    public final void requestLocationPermission() {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequestCode);
    }

    /**
     * Checks only fine location, the same permission requestLocationPermission asks for.
     */
    public final boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, because only one permission is requested. A denial
        // does nothing here.
        if (requestCode == locationPermissionRequestCode) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getCurrentLocation();
            }
        }
    }

    /**
     * A request starts only when none is running, the last one has finished, and the last response
     * reports a next page. Otherwise, after 1500 ms, load-more is ended if loading has finished by
     * then. For example, a last page with hasNextPage false shows the end state 1.5 seconds later.
     */
    @Override
    public void onLoadMoreRequested() {
        if (!isRequesting && hasLoaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            getBookGround(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false,filterId);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hasLoaded) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    /**
     * A swipe during a running request is ignored. The spinner then stops when that request's
     * callback calls setRefreshing(false).
     */
    @Override
    public void onRefresh() {
        if (isRequesting) {
            return;
        }
        getBookGround(null, null, true, this.filterId);
    }

    /**
     * Without permission, it only asks for it; onRequestPermissionsResult calls back here once
     * permission is granted. With permission, it shows a progress dialog and asks for a single fix
     * at balanced accuracy, with 3000 as the fall-back-to-last-location time.
     */
    public void getCurrentLocation() {
        if (!hasLocationPermission()) {
            requestLocationPermission();
        } else {
            //Display message
            progressDialog = Utils.showProgress(getActivity(), getString(R.string.get_current_location), true);
            LocationRequest locationRequest = new LocationRequest().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(5000)
                    .setFastestInterval(5000);


            requestSingleLocationFix(new EasyLocationRequestBuilder()
                    .setLocationRequest(locationRequest)
                    .setFallBackToLastLocationTime(3000)
                    .build());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    /**
     * No fix: the user is told, the progress dialog is closed, and the stored address and
     * coordinates are reset.
     */
    @Override
    public void noLocationReceived() {
        Utils.showToast(getActivity(), getString(R.string.error_location_not_found), Toast.LENGTH_LONG, false);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        clearLocationPrefs();
    }

    /**
     * Resets the address and coordinates but not key_eco_system_city_id, which onViewCreated still
     * reads next time.
     */
    public final void clearLocationPrefs() {
        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putString("key_eco_system_address", "");
        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putDouble("key_eco_latitude", 0.0);
        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putDouble("key_eco_longitude", 0.0);
    }

    @Override
    public void onLocationProviderEnabled() {

    }

    /**
     * A disabled provider closes the dialog and resets the stored location, but shows no message.
     */
    @Override
    public void onLocationProviderDisabled() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        clearLocationPrefs();
    }

    /**
     * The fix is stored and turned into a city. filterId is set, but no fetch starts here; only a
     * BookingFragmentHome parent is told about the city.
     */
    @Override
    public void onLocationReceived(Location location) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Logger.d("Found location " + location.getLatitude() + " " + location.getLongitude());
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putDouble("key_eco_latitude", location.getLatitude());
            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putDouble("key_eco_longitude", location.getLongitude());

            // getFromLocation blocks and can throw IOException. A failure finds no address, so the
            // city id 0 is stored and passed on as when no address is found.
            Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
            if (isAdded()) {
                List<Address> addresses = null;
                try {
                    addresses = gcd.getFromLocation(latitude, longitude, 1);
                } catch (Exception e) {
                    Logger.d("onLocationReceived err " + e);
                }
                String cityName = "";
                int cityId = 0;
                // The city name comes from the locality of the first address. For example, if no
                // address is found, the name stays "" and the city id stays 0.
                if (addresses != null && addresses.size() > 0) {
                    cityName = addresses.get(0).getLocality();
                    System.out.println(cityName);
                }

                String address = "";
                // The city id is looked up in the local database only when the first address has a
                // non-empty first address line. Otherwise it stays 0 even if a locality was found.
                if (addresses != null && addresses.size() > 0 && !Utils.isEmptyString(addresses.get(0).getAddressLine(0))) {
                    address = addresses.get(0).getAddressLine(0);
                    cityId = NorviRex.getApp().database.getCityIdFromCity(addresses.get(0).getLocality());
                    System.out.println(address);
                }

                // onViewCreated reads this id on the next view creation, and 0 there makes it fall
                // back to the user's city.
                PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putInteger("key_eco_system_city_id", cityId);
                PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putString("key_eco_system_address", cityName);

                this.filterId = String.valueOf(cityId);

                if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
                    ((BookingFragmentHome) getParentFragment()).updateFilterCurrentLocation(cityId);
                }
            }
        } catch (Exception ignore) {

        }

    }

    /**
     * Hides the top bar, which updateCountText shows again when there is no BookingFragmentHome
     * parent, then reloads the first page with the given city and coordinates.
     */
    public void getGroundData(String cityId, double latitude, double longitude) {
        lnrTop.setVisibility(View.GONE);
        this.filterId = cityId;
        this.latitude = latitude;
        this.longitude = longitude;
        getBookGround(null, null,true, cityId);
    }

    @Override
    public void onLocationPermissionGranted() {
        Logger.d("onLocationPermissionGranted");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onLocationPermissionDenied() {
        Logger.d("onLocationPermissionDenied");
        Utils.showToast(getActivity(), getString(R.string.permission_not_granted), Toast.LENGTH_LONG, false);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Location updates stop on denial, and the stored location is reset so the next view
        // creation does not use old coordinates.
        stopLocationUpdates();
        clearLocationPrefs();
    }

    /**
     * The request code used when opening the slot list. When it returns RESULT_OK, the list is
     * refreshed through onRefresh, which is skipped if a request is running.
     */
    public final int activityRequestCode = 1;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == activityRequestCode) {
            onRefresh();
        }

    }

    /**
     * Both calls are cancelled by the tags used when they were enqueued, so no callback arrives
     * after the fragment has stopped.
     */
    @Override
    public void onStop() {
        String tag = "get_book_ground";
        ApiCallManager.cancelCall(tag);
        String sortByTag = "getEcosystemSortByList";
        ApiCallManager.cancelCall(sortByTag);
        super.onStop();
    }

    /**
     * The city id is chosen in order: the stored location city id, then the current user's city,
     * then pref_city_id. For example, a stored 0 with a user in city 7 loads city "7".
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        latitude = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getDouble("key_eco_latitude");
        longitude = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getDouble("key_eco_longitude");
        int cityId = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("key_eco_system_city_id");

        if (cityId == 0) {
            if (NorviRex.getApp().getCurrentUser() != null) {
                cityId = NorviRex.getApp().getCurrentUser().getCityId();
            } else {
                cityId = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("pref_city_id");
            }
        }
        getGroundData(String.valueOf(cityId), latitude, longitude);
    }

    /**
     * The sort options are fetched only once; while the list is empty, the fetch's callback opens
     * the dialog itself.
     */
    public void openShort() {
        if(sortByList.size() <= 0){
            getSortByFilterData();
        }else {
            showSortDialog();
        }
    }

    /**
     * The progress dialog is hidden before the isAdded check, so it closes even if the fragment
     * has been detached.
     */
    public void getSortByFilterData() {
        Dialog dialog = Utils.showProgress(getActivity(),true);
        String tag = "getEcosystemSortByList";
        ApiCallManager.enqueue(tag, NorviRex.apiClient.getEcosystemSortByList(Utils.udid(getActivity()),NorviRex.getApp().getAccessToken(),"GROUND"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                Utils.hideProgress(dialog);
                if (!isAdded()) {
                    return;
                }

                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    CommonUtilsKt.showBottomErrorBar(getActivity(), errorResponse.getMessage());
                } else {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = baseResponse.getJsonArray();
                        Logger.d("getEcosystemSortByList: " + jsonArray);

                        // Clearing before refilling stops a repeat fetch from adding the options
                        // twice.
                        sortByList.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {

                            // optString gives an empty string when a key is missing, so an
                            // incomplete entry still adds an option.
                            String title = jsonArray.getJSONObject(i).optString("title");
                            String value = jsonArray.getJSONObject(i).optString("value");
                            sortByList.add(new TitleValueModel(title, value));
                        }

                        showSortDialog();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
        });
    }


    /**
     * A null choice clears the sort. Both cases reload from the first page with the current
     * filterId.
     */
    @Override
    public void onSortByFilter(@Nullable TitleValueModel sortBy) {
        if (sortBy != null) {
            this.sortValue = sortBy.getValue();
            getBookGround(null, null,true, filterId);
        } else {
            this.sortValue = "";
            getBookGround(null, null,true, filterId);
        }
    }
    /**
     * Passes the dialog title, the cached options and the current sortValue as arguments. The
     * dialog is shown on the child fragment manager under the tag "fragment_alert".
     */
    public final void showSortDialog(){
        FragmentManager fragmentManager = getChildFragmentManager();
        SortByDialogFragmentKt sortByDialogFragmentKt = SortByDialogFragmentKt.Companion.newInstance();
        sortByDialogFragmentKt.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(R.string.sort_by));
        bundle.putString("filterType", "");
        bundle.putParcelableArrayList("filter_data_list", sortByList);
        bundle.putString("selectedFilter", sortValue);
        bundle.putString("filterExtraNote", "");
        sortByDialogFragmentKt.setArguments(bundle);
        sortByDialogFragmentKt.setCancelable(true);
        sortByDialogFragmentKt.show(fragmentManager, "fragment_alert");
    }

    /**
     * Clicking the sort label goes through openShort, so the options are fetched only on first
     * use.
     */
    public final void setupSortListener() {
        tvSort.setOnClickListener(v -> {
            openShort();
        });
    }

}
