/*
 * Shows a paged, pull-to-refresh list of coaching centres for a city, with a sort choice, a
 * reset-filter empty state, a call-the-coach flow and a one-shot location fix that resolves a city
 * id. onViewCreated reads the saved coordinates and city id and passes them through
 * getCoachingData to getBookCoaching. getBookCoaching enqueues the tagged list request, and its
 * callback parses the JSON rows into BookCoachModel objects. The first non-empty page builds the
 * adapter, and later pages either replace the rows (refresh) or append them (load more). The flags
 * responseReceived and loadingInProgress, together with lastResponse's page data, decide when
 * onLoadMoreRequested may fetch the next page. onStop cancels the tagged list and sort requests.
 */
package com.norvirex.norvirex.booking;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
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
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.ServicesContactLogRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BookCoachModel;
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
 * The base class supplies the location callbacks further down. The interfaces let the adapter's
 * load-more footer, the swipe gesture and the sort dialog call back into this fragment.
 */
public class BookCoachFragment extends LocationBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortByListener {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    Button btnActionTwo;
    @BindView(com.norvirex.norvirex.R.id.tvTitleTwo)
    TextView tvTitleTwo;
    @BindView(R.id.txt_tour_title)
    TextView txtContactTitle;
    @BindView(R.id.btn_contact)
    TextView btnContact;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.lnr_btm)
    LinearLayout lnr_btm;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.layRoot)
    RelativeLayout layRoot;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(com.norvirex.norvirex.R.id.tvCount)
    TextView tvCount;
    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    LinearLayout lnrTop;
    @BindView(com.norvirex.norvirex.R.id.tvSort)
    TextView tvSort;
    public final int pageLimit = 5;
    /**
     * coachList is the list the adapter is built on; a refresh clears it and refills it with the
     * new rows so it stays in step with the adapter.
     */
    public ArrayList<BookCoachModel> coachList;
    public BookCoachAdapter adapter;
    /**
     * lastResponse holds the latest successful list response; its page data (hasPage, nextPage,
     * datetime) drives paging and its total count drives updateCountView.
     */
    public BaseResponse lastResponse;
    /**
     * cityId is sent with every list request; it becomes "-1" after a filter reset and comes from
     * the saved or user city in onViewCreated.
     */
    public String cityId;
    /**
     * These coordinates are sent with every list request and passed to the detail screen;
     * onViewCreated loads them from preferences and onLocationReceived updates them.
     */
    public double latitude, longitude;
    /**
     * onRequestPermissionsResult matches this code to know that the location permission prompt
     * came from this fragment.
     */
    public final int locationRequestCode = 55;
    /**
     * locationDialog is the progress dialog shown by getCurrentLocation; every location callback
     * closes it if it is still showing.
     */
    public Dialog locationDialog;
    /**
     * responseReceived starts false, so the first request shows the progress bar. Both flags are
     * set when a list request starts and cleared when its callback finishes, which keeps load more
     * and swipe refresh from overlapping a running request.
     */
    public boolean responseReceived, loadingInProgress = false;
    /**
     * sortByList is filled lazily on the first tap of the sort label and reused by later taps.
     */
    public ArrayList<TitleValueModel> sortByList = new ArrayList<>();
    /**
     * defaultCityId stays "1" for guests and for users whose city id is -1 or 0; onCreateView
     * changes it to "-1" for everyone else.
     */
    public String defaultCityId = "1";
    /**
     * An empty value means no sort is chosen; onSortByFilter sets it, and it goes out with every
     * list request.
     */
    public String selectedSortValue = "";
    public boolean isPendingLocation = false;

    /**
     * An empty name falls back to defaultCityId. The list is then hidden behind the progress bar
     * and reloaded from its first page as a refresh.
     */
    public void callFilterGround(String cityName) {

        if (Utils.isEmptyString(cityName)) {
            cityId = defaultCityId;
        } else {
            cityId = cityName;
        }
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        getBookCoaching(null, null, true, cityId);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        // Binding has to come before any access to the bound views below, or those fields would
        // still be null.
        ButterKnife.bind(this, view);
        FirebaseHelper.getInstance(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);
        // The adapter starts as null so that the first successful, non-empty page builds it (see
        // getBookCoaching).
        coachList = new ArrayList<BookCoachModel>();
        adapter = null;
        lnr_btm.setVisibility(View.GONE);
        emptyViewVisibility(false, "");
        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.want_to_register_academy));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());

        // The empty branch keeps defaultCityId at "1" for guests and for users without a usable
        // city (-1 or 0).
        if (NorviRex.getApp().isGuestUser() || (NorviRex.getApp().getCurrentUser().getCityId() == -1 || NorviRex.getApp().getCurrentUser().getCityId() == 0)) {
        } else {
            defaultCityId = "-1";
        }

        // onViewCreated overwrites this value through getCoachingData before the first request
        // goes out.
        cityId = defaultCityId;
        // The sort label's click handler has to be in place before the user can tap it.
        setupSortClick();
        layRoot.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);
        return view;
    }


    /**
     * Hiding touches only viewEmpty and leaves lnrTop hidden; updateCountView shows lnrTop again.
     * Showing sets a 10 px top margin, hides lnrTop and fills in the blank-state image, the
     * message and a reset-filter button.
     */
    public final void emptyViewVisibility(boolean visible, String message) {
        if (!visible) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            layoutParams.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(layoutParams);
            viewEmpty.setVisibility(View.VISIBLE);
            lnrTop.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ecosystem_blank_state);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(getString(com.norvirex.norvirex.R.string.reset_filter));
        }
    }

    @OnClick(R.id.btnAction)
    public void filterClicked() {
        // The host activity is checked first, so inside a BookingActivity the parent fragment
        // branch is not reached; with neither host the click does nothing.
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).filterCoach = "";
            ((BookingActivity) getActivity()).updateFilterCount(0);
            // The reset clears the parent's filter and reloads with "-1". The call keeps the
            // current sort and counts as a refresh, so the result replaces the list.
            getBookCoaching(null, null, true, "-1");
        } else if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).filterCoach = "";
            ((BookingFragmentHome) getParentFragment()).updateFilterCount(0, 0);
            getBookCoaching(null, null, true, "-1");
        }
    }

    /**
     * Both the secondary empty-state button and the bottom register button land here; guests get a
     * login warning instead of the registration screen.
     */
    @OnClick({com.norvirex.norvirex.R.id.btnActionTwo, R.id.btn_contact})
    public void contactUsClicked() {
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            startActivity(new Intent(getActivity(), RegisterAcademyActivityKt.class));
        }
    }

    /**
     * nextPage null asks for the first page and also refreshes the count; swipeToRefresh chooses
     * between replacing the rows and appending them. dateTime comes from the previous page's data
     * so that later pages line up with the first.
     */
    public void getBookCoaching(final Long nextPage, Long dateTime, final boolean swipeToRefresh, String cityId) {
        this.cityId = cityId;
        // The progress bar appears only before any response has arrived or while an earlier
        // request is still pending; once a response has arrived, reloads rely on the swipe spinner
        // instead.
        if (!responseReceived) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Both flags are set before the request is enqueued so that onLoadMoreRequested and
        // onRefresh see a load in progress straight away.
        responseReceived = false;
        loadingInProgress = true;
        emptyViewVisibility(false, "");
        // The tag "get_book_coach" is what onStop uses to cancel this call.
        ApiCallManager.enqueue("get_book_coach", NorviRex.apiClient.getCoachingCenterList(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(),
                cityId,
                latitude,
                longitude,
                selectedSortValue,
                nextPage, dateTime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse result) {

                // Once the fragment is detached, the callback returns before touching any views.
                if (!isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // On an error during a refresh, an existing list is emptied first, so the empty
                // view then shows the server's message. During load more the rows are kept,
                // loadMoreFail lets the footer retry, and the early return leaves the empty view
                // hidden.
                if (error != null) {
                    responseReceived = true;
                    loadingInProgress = false;
                    Logger.d("getBookCoaching err " + error);

                    mSwipeRefreshLayout.setRefreshing(false);
                    if (swipeToRefresh && adapter != null) {
                        adapter.getData().clear();
                        coachList.clear();
                        adapter.notifyDataSetChanged();
                    }

                    if (adapter != null && adapter.getData().size() > 0) {
                        adapter.loadMoreFail();
                    }
                    if (coachList.size() > 0) {
                        return;
                    }
                    emptyViewVisibility(true, error.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                // lastResponse is stored before parsing so that the paging checks below and in
                // onLoadMoreRequested read this page's data.
                lastResponse = result;

                // Only first-page requests (refresh, sort, filter or a new city) update the count;
                // appended pages leave it alone.
                if (nextPage == null) {
                    updateCountView();
                }
                ArrayList<BookCoachModel> arrayList = new ArrayList<>();
                // The Gson array is turned back into text and parsed again as an org.json array so
                // that each row can be handed to BookCoachModel as a JSONObject.
                JsonArray jsonArray = (JsonArray) result.getData();
                try {
                    JSONArray jsonArray1 = new JSONArray(jsonArray.toString());
                    Logger.d("getBookChoaching " + jsonArray);
                    if (jsonArray1.length() > 0) {
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject = jsonArray1.getJSONObject(i);

                            BookCoachModel matchesModel = new BookCoachModel(jsonObject);
                            arrayList.add(matchesModel);
                        }

                        // The adapter and its click listener are created only once, on the first
                        // non-empty page; every later page reuses them.
                        if (adapter == null) {
                            coachList.addAll(arrayList);

                            adapter = new BookCoachAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_book_coaching, coachList);
                            adapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(adapter);
                            // One listener handles both the contact button inside a row and a tap
                            // on the whole row.
                            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    super.onItemChildClick(adapter, view, position);

                                    // This reads the fragment's adapter field rather than the
                                    // callback's parameter, which shadows it here.
                                    if (BookCoachFragment.this.adapter == null)
                                        return;

                                    final BookCoachModel loBookCoachModel = BookCoachFragment.this.adapter.getData().get(position);
                                    // Only the contact button acts. Guests get a login warning,
                                    // and other users must confirm in a YES/NO dialog before
                                    // contactCoach runs.
                                    if (view.getId() == R.id.btn_contact) {
                                        if (NorviRex.getApp().isGuestUser()) {
                                            CommonUtilsKt.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                                        } else {
                                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    switch (which) {
                                                        case DialogInterface.BUTTON_POSITIVE:
                                                            dialog.dismiss();
                                                            contactCoach(loBookCoachModel);
                                                            break;

                                                        case DialogInterface.BUTTON_NEGATIVE:
                                                            //No button clicked
                                                            dialog.dismiss();
                                                            break;
                                                    }
                                                }
                                            };

                                            // The dialog title is formatted with the centre's
                                            // contact person name; only the positive button goes
                                            // on to contactCoach.
                                            Utils.showAlert(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_ground, loBookCoachModel.getContactPersonName()),
                                                    getString(com.norvirex.norvirex.R.string.msg_call_coach), "YES", "NO", dialogClickListener, true);
                                        }
                                    }

                                }

                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // A row tap opens the detail screen with the centre id and
                                    // name plus the current coordinates under the same key_eco_
                                    // keys used in preferences.
                                    if (adapter != null && adapter.getData().size() > 0) {
                                        if (position < 0)
                                            return;

                                        if (getActivity() == null) {
                                            return;
                                        }

                                        Intent intent = new Intent(getActivity(), CoachDetailActivity.class);
                                        intent.putExtra("centerId", ((ArrayList<BookCoachModel>) adapter.getData()).get(position).getCenterId());
                                        intent.putExtra("title", ((ArrayList<BookCoachModel>) adapter.getData()).get(position).getCenterName());
                                        intent.putExtra("key_eco_latitude", latitude);
                                        intent.putExtra("key_eco_longitude", longitude);
                                        startActivity(intent);
                                    }
                                }
                            });

                            adapter.setOnLoadMoreListener(BookCoachFragment.this, recyclerView);
                            // On the first page, a response with no page data ends load more at
                            // once, so the footer never asks for a second page.
                            if (lastResponse != null) {
                                if (!lastResponse.hasPage())
                                    adapter.loadMoreEnd(true);
                            }
                        } else {
                            // A refresh swaps in the new rows and turns load more back on, since
                            // an earlier end of list may have switched it off.
                            if (swipeToRefresh) {
                                adapter.getData().clear();
                                coachList.clear();
                                coachList.addAll(arrayList);
                                adapter.setNewData(arrayList);
                                adapter.setEnableLoadMore(true);
                            } else {
                                // Load more appends the rows and marks the footer as done, so it
                                // can fire again at the next scroll to the end.
                                adapter.addData(arrayList);
                                adapter.loadMoreComplete();
                            }
                            // nextPage 0 marks the last page; for example, a response with hasPage
                            // true and nextPage 0 calls loadMoreEnd(true) and stops further
                            // requests.
                            if (lastResponse != null) {
                                if (lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0)
                                    adapter.loadMoreEnd(true);
                            }
                        }
                    } else {
                        // An empty page during a refresh clears the old rows, so the check at the
                        // end shows the no-results message.
                        if (swipeToRefresh && adapter != null) {
                            adapter.getData().clear();
                            coachList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (lastResponse != null) {
                            // The end of the list is signalled after 1000 ms; the null check
                            // covers the case where no adapter was ever built.
                            if (lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0)
                                new android.os.Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adapter != null)
                                            adapter.loadMoreEnd(true);
                                    }
                                }, 1000);
                        }
                    }
                } catch (JSONException e) {
                    // On a parse failure the rows parsed so far are dropped, and control falls
                    // through to the shared finishing steps below.
                    e.printStackTrace();
                }


                // These finishing steps run after a successful parse and after a parse failure,
                // but not on the error path above.
                mSwipeRefreshLayout.setRefreshing(false);
                responseReceived = true;
                // The empty view shows when no adapter was ever built or the adapter has no rows.
                if (adapter == null || adapter.getData().size() == 0) {
                    emptyViewVisibility(true, getString(com.norvirex.norvirex.R.string.error_book_ground));
                } else {
                    emptyViewVisibility(false, "");
                }
                // loadingInProgress is cleared last, after the empty view has been settled, so a
                // new load cannot start in the middle of this update.
                loadingInProgress = false;
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // While a request is running or no response has arrived, no page is fetched. After 1000 ms
        // the footer is ended if a response has come back by then; otherwise it is left as it is.
        if (loadingInProgress || !responseReceived) {
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (responseReceived)
                        adapter.loadMoreEnd(true);
                }
            }, 1000);
        } else {
            // The next page is requested with the page's datetime and the current city, as an
            // append rather than a refresh.
            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage())
                getBookCoaching(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false,
                        cityId);
            else {
                // With no further page, the footer is ended after the same 1000 ms delay.
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (responseReceived)
                            adapter.loadMoreEnd(true);
                    }
                }, 1000);
            }
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A stored city id of 0 counts as none; the current user's city is used next, then
        // pref_city_id. For example, stored 0 and user city 7 send the request for "7".
        latitude = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getDouble("key_eco_latitude");
        longitude = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getDouble("key_eco_longitude");
        int currentUserCity = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("key_eco_system_city_id");
        if (currentUserCity == 0) {
            if (NorviRex.getApp().getCurrentUser() != null) {
                currentUserCity = NorviRex.getApp().getCurrentUser().getCityId();
            } else {
                currentUserCity = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("pref_city_id");
            }
        }
        // The id goes out as text, so a city id still at 0 is sent as "0".
        getCoachingData(String.valueOf(currentUserCity), latitude, longitude);
    }

    /**
     * lnrTop stays hidden until updateCountView shows it for the first page; the new city and
     * coordinates are stored before the refresh request reads them.
     */
    public void getCoachingData(String cityName, double latitude, double longitude) {
        lnrTop.setVisibility(View.GONE);
        this.cityId = cityName;
        this.latitude = latitude;
        this.longitude = longitude;
        getBookCoaching(null, null, true, cityId);
    }

    @Override
    public void onRefresh() {
        // A swipe during a running load is ignored; the running request's callback stops the
        // spinner.
        if (!loadingInProgress) {
            getBookCoaching(null, null, true, cityId);
        }
    }


    //Location
    @Override
    public void onLocationPermissionGranted() {
        // Granting the permission only closes the progress dialog here; onRequestPermissionsResult
        // is what goes on to request a fix.
        Logger.d("onLocationPermissionGranted");
        if (locationDialog != null && locationDialog.isShowing())
            locationDialog.dismiss();
    }

    @Override
    public void onLocationPermissionDenied() {
        // Denial stops location updates and wipes the saved address and coordinates, so the next
        // onViewCreated reads them as cleared.
        Logger.d("onLocationPermissionDenied");
        Utils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.permission_not_granted), Toast.LENGTH_LONG, false);
        if (locationDialog != null && locationDialog.isShowing())
            locationDialog.dismiss();
        stopLocationUpdates();
        clearSavedLocation();
    }

    @Override
    public void onLocationReceived(Location location) {
        // A geocoder with no network or service finds no address, so the city id 0 is stored and
        // passed on as when no address is found; any other failure here is swallowed.
        try {
            if (locationDialog != null && locationDialog.isShowing())
                locationDialog.dismiss();
            Logger.d("Found location " + location.getLatitude() + " " + location.getLongitude());
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // The coordinates are saved so that onViewCreated can reuse them the next time the
            // view is created.
            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putDouble("key_eco_latitude", location.getLatitude());
            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putDouble("key_eco_longitude", +location.getLongitude());
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            // Reverse geocoding runs only while the fragment is attached; after detach the
            // coordinates are saved but no city is resolved.
            if (isAdded()) {
                List<Address> addresses = null;
                try {
                    addresses = geocoder.getFromLocation(
                            latitude,
                            longitude,
                            // get just a single address.
                            1);
                } catch (Exception e) {
                    Logger.d("onLocationReceived err " + e);
                }

                // address is the locality of the first result. The city id is looked up from that
                // locality only when the first address line is non-empty; otherwise it stays 0.
                String address = "";
                int cityId = 0;
                if (addresses != null && addresses.size() > 0) {
                    address = addresses.get(0).getLocality();
                    System.out.println(address);
                }
                if (addresses != null && addresses.size() > 0 && !Utils.isEmptyString(addresses.get(0).getAddressLine(0))) {
                    String addressLine = addresses.get(0).getAddressLine(0);
                    cityId = NorviRex.getApp().database.getCityIdFromCity(addresses.get(0).getLocality());
                    System.out.println(addressLine);
                }

                // The id 0 saved here is read by onViewCreated as no saved city, so it falls back
                // to the user's city.
                PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putInteger("key_eco_system_city_id", cityId);
                PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putString("key_eco_system_address", address);
                // The new city is stored and passed to a BookingFragmentHome parent, but the list
                // is not reloaded here.
                this.cityId = String.valueOf(cityId);
                if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
                    ((BookingFragmentHome) getParentFragment()).updateFilterCurrentLocation(cityId);
                }
            }

        } catch (Exception e) {
        }
    }

    public final void requestLocationPermission() {
        // The result comes back in onRequestPermissionsResult under locationRequestCode (55).
        requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, locationRequestCode);
    }

    @Override
    public void noLocationReceived() {
        // When no fix arrives, a toast is shown and the saved location is cleared; the in-memory
        // coordinates and cityId keep their values.
        Utils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_location_not_found), Toast.LENGTH_LONG, false);
        if (locationDialog != null && locationDialog.isShowing())
            locationDialog.dismiss();
        clearSavedLocation();
    }

    @Override
    public void onLocationProviderDisabled() {
        // A disabled provider closes the dialog and clears the saved location without showing a
        // toast.
        if (locationDialog != null && locationDialog.isShowing())
            locationDialog.dismiss();
        clearSavedLocation();
    }

    @Override
    public void onLocationProviderEnabled() {
    }

    public final boolean hasLocationPermission() {
        // Only fine location is checked; coarse-only access counts as no permission.
        return ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void getCurrentLocation() {
        // With permission, a progress dialog is shown and a single fix is requested at balanced
        // power with 5000 ms intervals, falling back to the last known location after 3000 ms.
        // Without permission, the prompt is shown, and a grant comes back through
        // onRequestPermissionsResult to this method.
        if (hasLocationPermission()) {

            locationDialog = Utils.showProgress(getActivity(), getString(com.norvirex.norvirex.R.string.get_current_location), true);
            LocationRequest request = new LocationRequest()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(5000)
                    .setFastestInterval(5000);

            requestSingleLocationFix(new EasyLocationRequestBuilder()
                    .setLocationRequest(request)
                    .setFallBackToLastLocationTime(3000)
                    .build());
        } else {
            requestLocationPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == locationRequestCode) {
            // Only the first result is checked, since a single permission is requested; a denial
            // here does nothing more.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getCurrentLocation();
            }
        }
    }

    /**
     * Only the preferences are reset; the latitude, longitude and cityId fields keep their current
     * values.
     */
    public final void clearSavedLocation() {
        /*reset saved address, latitude and longitude*/
        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putString("key_eco_system_address", "");
        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putDouble("key_eco_latitude", 0.0);
        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putDouble("key_eco_longitude", 0.0);
    }

    public void getSortByFilterData() {
        // The progress dialog is closed before the isAdded check so that it closes even if the
        // fragment is detached.
        final Dialog progress = Utils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("getEcosystemSortByList", NorviRex.apiClient.getEcosystemSortByList(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(),
                "ACADEMY"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse result) {

                Utils.hideProgress(progress);
                if (!isAdded()) {
                    return;
                }

                if (error != null) {
                    Logger.d("err " + error);
                    CommonUtilsKt.showBottomErrorBar(getActivity(), error.getMessage());
                    return;

                }

                try {
                    JSONArray jsonArray = result.getJsonArray();
                    Logger.d("", "getEcosystemSortByList: " + jsonArray);

                    // The list is rebuilt from scratch; optString turns a missing title or value
                    // into an empty string.
                    sortByList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String title = jsonArray.getJSONObject(i).optString("title");
                        String value = jsonArray.getJSONObject(i).optString("value");
                        sortByList.add(new TitleValueModel(title, value));

                    }

                    // The dialog opens only after a successful fetch; a fetch error shows an error
                    // bar and leaves sortByList empty, so the next tap fetches again.
                    showSortDialog();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void showSortDialog() {
        // The child fragment manager hosts the dialog. The current selectedSortValue is passed in
        // so the dialog can mark the active choice.
        FragmentManager fm = getChildFragmentManager();
        SortByDialogFragmentKt editNameDialogFragment = SortByDialogFragmentKt.Companion.newInstance();
        editNameDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();
        args.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        args.putString("filterType", "");
        args.putParcelableArrayList("filter_data_list", sortByList);
        args.putString("selectedFilter", selectedSortValue);
        args.putString("filterExtraNote", "");
        editNameDialogFragment.setArguments(args);
        editNameDialogFragment.setCancelable(true);
        editNameDialogFragment.show(fm, "fragment_alert");
    }

    public final void setupSortClick() {
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap fetches the options and opens the dialog; later taps reuse the
                // cached list.
                if (sortByList.size() > 0) {
                    showSortDialog();
                } else {
                    getSortByFilterData();
                }
            }
        });
    }

    @Override
    public void onSortByFilter(@Nullable TitleValueModel data) {
        // A null choice clears the sort; in both cases the list reloads from its first page for
        // the current city.
        this.selectedSortValue = data != null ? data.getValue() : "";
        getBookCoaching(null, null, true, cityId);
    }

    @Override
    public void onStop() {
        // Cancelling by tag keeps these callbacks from running after the fragment stops.
        ApiCallManager.cancelCall("get_book_coach");
        ApiCallManager.cancelCall("getEcosystemSortByList");
        super.onStop();
    }

    public final void contactCoach(final BookCoachModel loBookCoachModel) {
        // The contact is logged before dialing, with the centre id as text plus the contact number
        // and name. A log error is only written to the log, and the dial step below runs either
        // way.
        final Dialog progress = Utils.showProgress(getActivity(), true);
        ServicesContactLogRequest servicesContactLogRequest = new ServicesContactLogRequest(loBookCoachModel.getCenterId() + "", "5",
                loBookCoachModel.getContactNumber(), loBookCoachModel.getContactPersonName());
        ApiCallManager.enqueue("get_book_service", NorviRex.apiClient.servicesContactLog(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(),
                servicesContactLogRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse result) {
                Utils.hideProgress(progress);
                if (!isAdded()) {
                    return;
                }
                if (error != null) {
                    Logger.d("servicesContactLog err " + error);
                }
                // With a number, the dialer opens prefilled; ACTION_DIAL does not place the call,
                // so no call permission is needed. Without a number, the contact-us screen opens
                // with type COACH.
                if (!Utils.isEmptyString(loBookCoachModel.getContactNumber())) {
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + loBookCoachModel.getContactNumber()));
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(callIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A device with no app to handle the dial intent ends up here and shows a
                        // not-supported error bar.
                        CommonUtilsKt.showBottomErrorBar(getActivity(), getString(com.norvirex.norvirex.R.string.error_device_not_supported));

                    }
                } else {
                    Intent in = new Intent(getActivity(), ContactUsActivity.class);
                    in.putExtra("extra_contact_type", "COACH");
                    startActivity(in);
                }
            }
        });
    }

    public final void updateCountView() {
        // Inside BookingFragmentHome the total goes to the parent; lastResponse is not
        // null-checked on this path. Elsewhere, a count of 0 hides tvCount, and a positive count
        // shows it again.
        if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).setCountValue(lastResponse.getTotalCount(), null);
        } else {
            lnrTop.setVisibility(View.VISIBLE);
            if (lastResponse != null && lastResponse.getTotalCount() > 0) {
                tvCount.setVisibility(View.VISIBLE);
                // The total is converted to text and placed into the academies_count string.
                tvCount.setText(getString(com.norvirex.norvirex.R.string.academies_count, String.valueOf(lastResponse.getTotalCount())));
            } else {
                tvCount.setVisibility(View.GONE);
            }
        }
    }
}
