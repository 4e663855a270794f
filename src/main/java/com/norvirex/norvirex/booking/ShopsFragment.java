/*
 * Shows a paged, pull-to-refresh list of cricket shops for a city and lets the user open a shop,
 * contact it, sort the list or register a shop. On view creation it picks a city id and stored
 * coordinates, then every reload path (initial load, refresh, sort choice, filter reset, city
 * filter, load-more) goes through getBookCoaching. That method enqueues the "get_cricket_shop"
 * request and, in its callback, converts each JSON entry to a CricketShopsModel with Gson. It then
 * builds the adapter on the first non-empty page, replaces rows on a reset, or appends rows for a
 * later page. The fields responseReceived, isLoading and lastResponse are shared by the load,
 * refresh and load-more callbacks and decide which requests may start. Location callbacks take a
 * single fix, store coordinates, and reverse-geocode a city id into preferences and a
 * BookingFragmentHome parent.
 */
package com.norvirex.norvirex.booking;

import android.Manifest;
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
import android.os.Looper;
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
import com.norvirex.norvirex.model.CricketShopsModel;
import com.norvirex.norvirex.model.TitleValueModel;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Can be hosted directly by a BookingActivity or nested in a BookingFragmentHome; filter resets
 * and shop counts go to whichever host is found. It implements the load-more, swipe-refresh and
 * sort-dialog callbacks so those widgets all feed back into the same loading method.
 */
public class ShopsFragment extends LocationBaseFragment
        implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortByListener {

    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.txt_error)
    TextView txt_error;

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

    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.lnr_btm)
    LinearLayout lnr_btm;

    @BindView(R.id.txt_tour_title)
    TextView txtContactTitle;

    @BindView(R.id.btn_contact)
    TextView btnContact;

    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    LinearLayout lnrTop;

    @BindView(com.norvirex.norvirex.R.id.tvCount)
    TextView tvCount;

    @BindView(com.norvirex.norvirex.R.id.tvTitleTwo)
    TextView tvTitleTwo;

    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    Button btnActionTwo;

    @BindView(com.norvirex.norvirex.R.id.tvSort)
    TextView tvSort;

    /**
     * Set to false when a shop request starts and back to true when any response arrives. Because
     * the progress bar is shown only while it is false, the bar appears on the first load and on
     * overlapping calls, while later reloads rely on the swipe indicator. Load-more and the
     * delayed load-more end also check it.
     */
    public boolean responseReceived;

    /**
     * Holds the latest successful shop response; its page info drives load-more and its total
     * count feeds updateShopCount. An error response does not overwrite it, so after a failure it
     * still describes the previous success.
     */
    public BaseResponse lastResponse;
    public Dialog progressDialog;
    public CricketShopAdapter shopAdapter;
    /**
     * Created in onCreateView before any request is sent, which matters because the error path
     * reads its size without a null check. It is handed to the adapter when the adapter is built
     * and is cleared together with the adapter data on a reset.
     */
    public ArrayList<CricketShopsModel> shops;
    public final int pageSize = 55;
    public final int loadMoreThreshold = 5;
    /**
     * Sent with every shop request and passed on to the detail screen; seeded from preferences in
     * onViewCreated and replaced by getShopData or a location fix.
     */
    public double latitude, longitude;
    /**
     * True from the start of a shop request until its callback finishes; refresh is ignored while
     * it is true and load-more runs only while it is false.
     */
    public boolean isLoading = false;
    /**
     * City id reused by refresh, sort and load-more. getBookCoaching overwrites it with whatever
     * id it is called with, so the "-1" sent by a filter reset stays in effect for later reloads.
     */
    public String cityFilter;
    public ArrayList<TitleValueModel> sortOptions = new ArrayList<>();
    /**
     * Fallback for callFilterGround when it receives an empty id; onCreateView may switch it to
     * "-1".
     */
    public String defaultCityId = "1";
    /**
     * Empty means no sort value has been chosen; it is set from the sort dialog and sent with
     * every shop request.
     */
    public String sortBy = "";


    /**
     * An empty id falls back to defaultCityId. The list is hidden and the progress bar shown
     * before the reset load, so the old rows are not visible while the filtered page arrives.
     */
    public void callFilterGround(String cityId) {
        if (Utils.isEmptyString(cityId)) {
            cityFilter = defaultCityId;
        } else {
            cityFilter = cityId;
        }
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        getBookCoaching(null, null, true, cityFilter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These coordinates are written by onLocationReceived and reset to 0.0 by
        // clearLocationPrefs.
        latitude = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getDouble("key_eco_latitude");
        longitude = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getDouble("key_eco_longitude");

        // A stored 0 counts as no city. The fallback order is the city stored by the last location
        // fix, then the signed-in user's city, then the general "pref_city_id" preference. For
        // example, a guest with no stored fix gets pref_city_id.
        int cityId = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("key_eco_system_city_id");
        if (cityId == 0) {
            if (NorviRex.getApp().getCurrentUser() != null) {
                cityId = NorviRex.getApp().getCurrentUser().getCityId();
            } else {
                cityId = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("pref_city_id");
            }
        }
        // This runs after onCreateView, so the cityFilter set there from defaultCityId is replaced
        // here before the first request goes out.
        getShopData(String.valueOf(cityId), latitude, longitude);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @OnClick(com.norvirex.norvirex.R.id.tvTitleTwo)
    public void contactUsClicked() {
        // Guests get a login warning instead of the shop registration screen; registerClicked
        // applies the same rule.
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(getActivity(), "", getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            Intent intentContact = new Intent(getActivity(), RegisterShopActivityKt.class);
            startActivity(intentContact);
        }
    }

    /**
     * Returns early when the fragment is detached, because getString and the bound views need an
     * attached fragment. Showing the empty state also hides the top count bar and offers a
     * reset-filter button. Hiding it leaves lnrTop as it is.
     */
    public final void emptyViewVisibility(boolean visible, String emptyMsg) {
        if (!isAdded()) {
            return;
        }
        if (!visible) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            lp.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(lp);
            viewEmpty.setVisibility(View.VISIBLE);

            lnrTop.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ecosystem_blank_state);

            tvTitle.setText(emptyMsg);
            tvDetail.setVisibility(View.GONE);
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(getString(com.norvirex.norvirex.R.string.reset_filter));
        }
    }

    /**
     * Clearing filters resets the host's filter string and badge, then reloads with city "-1"
     * replacing the current rows; the host can be a BookingActivity or a BookingFragmentHome
     * parent.
     */
    @OnClick(com.norvirex.norvirex.R.id.btnActionTwo)
    public void filterClicked() {
        // When the host is neither a BookingActivity nor a BookingFragmentHome parent, the click
        // does nothing.
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).filterShops = "";
            ((BookingActivity) getActivity()).updateFilterCount(0);
            getBookCoaching(null, null, true, "-1");
        } else if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).filterShops = "";
            ((BookingFragmentHome) getParentFragment()).updateFilterCount(0, 0);
            getBookCoaching(null, null, true, "-1");
        }
    }

    /**
     * Passing null for currentPageNo and datetime requests the first page; load-more passes the
     * next page number and datetime from lastResponse. With reset set, the current rows are
     * replaced, otherwise the new rows are appended. The cityId is stored in cityFilter so later
     * reloads reuse it.
     */
    public void getBookCoaching(final Long currentPageNo, final Long datetime, final boolean reset, final String cityId
    ) {
        cityFilter = cityId;
        // The bar is shown only when no request is pending, before the flag is cleared.
        if (!responseReceived) {
            progressBar.setVisibility(View.VISIBLE);
        }
        responseReceived = false;
        isLoading = true;
        // Hides any earlier empty message so it does not stay on screen while the new request
        // runs.
        emptyViewVisibility(false, "");

        CallbackAdapter callback = new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The response can arrive after the fragment is detached, when getString and the
                // bound views would fail, so the callback stops here.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // On error, rows are cleared if this was a reset and load-more is marked failed
                // while rows remain, so the user can retry. The error text becomes the empty state
                // only when no shops are left. For example, a failed load-more with 20 rows keeps
                // them, while a failed reset with 10 rows clears them and shows the message.
                if (errorResponse != null) {
                    responseReceived = true;
                    isLoading = false;
                    Logger.d("get_cricket_shop err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (reset && shopAdapter != null) {
                        shopAdapter.getData().clear();
                        shops.clear();
                    }
                    if (shopAdapter != null && shopAdapter.getData().size() > 0) {
                        shopAdapter.loadMoreFail();
                    }
                    if (shops.size() > 0) {
                        return;
                    }

                    emptyViewVisibility(true, errorResponse.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                //set response to local object of lastResponse
                lastResponse = baseResponse;

                // Only first-page loads update the count, so appending later pages does not post
                // the total again.
                if(currentPageNo==null){
                    updateShopCount();
                }

                ArrayList<CricketShopsModel> shopList = new ArrayList();
                // The Gson JsonArray is serialized and parsed as an org.json array, then each
                // element is serialized again for Gson. A JSONException skips the rest of the row
                // handling, but the refresh, flag and empty-state steps after the catch still run.
                JsonArray cricketMatchesArray = (JsonArray) baseResponse.getData();
                try {
                    JSONArray shopArray = new JSONArray(cricketMatchesArray.toString());
                    Gson mGson = new Gson();
                    Logger.d("get_cricket_shop " + cricketMatchesArray);
                    if (shopArray.length() > 0) {
                        JSONObject jsonObject;
                        for (int i = 0; i < shopArray.length(); i++) {
                            jsonObject = shopArray.getJSONObject(i);
                            CricketShopsModel cricketMatchesModel = mGson.fromJson(shopArray.getJSONObject(i).
                                    toString(), CricketShopsModel.class);
                            shopList.add(cricketMatchesModel);
                        }
                        // The adapter is built over shops on the first non-empty page and its
                        // click and load-more listeners are attached only then. Later responses
                        // reuse it, so the shopAdapter null checks elsewhere cover the time before
                        // any shop has arrived.
                        if (shopAdapter == null) {
                            if (getActivity() != null && isAdded()) {
                                shops.addAll(shopList);
                                shopAdapter = new CricketShopAdapter(com.norvirex.norvirex.R.layout.raw_cricket_shops, shops);
                                shopAdapter.setEnableLoadMore(true);
                                recyclerView.setAdapter(shopAdapter);

                                // Child clicks act only on the contact button. The row is looked
                                // up by position in the adapter data at click time, and guests get
                                // a login warning instead of the call prompt.
                                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                        super.onItemChildClick(adapter, view, position);
                                        if (shopAdapter == null) {
                                            return;
                                        }
                                        CricketShopsModel shop = shopAdapter.getData().get(position);
                                        if (view.getId() == R.id.btn_contact) {
                                            if (NorviRex.getApp().isGuestUser()) {
                                                CommonUtilsKt.showBottomWarningBar(getActivity(), "", getResources().getString(com.norvirex.norvirex.R.string.please_login_msg));
                                            } else {
                                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int btn) {
                                                        switch (btn) {
                                                            case DialogInterface.BUTTON_POSITIVE:
                                                                dialog.dismiss();
                                                                contactShop(shop);
                                                                break;
                                                            case DialogInterface.BUTTON_NEGATIVE:
                                                                dialog.dismiss();
                                                                break;
                                                        }
                                                    }
                                                };
                                                // Confirming with "YES" dismisses the alert and
                                                // starts contactShop; "NO" only dismisses it.
                                                Utils.showAlert(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_ground, shop.getContactPersonName()), getString(com.norvirex.norvirex.R.string.msg_call_shop), "YES", "NO", onClickListener, true);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                                        // Ignores clicks when the data is empty or the position is
                                        // negative.
                                        if (adapter == null || adapter.getData().size() <= 0 || position < 0) {
                                            return;
                                        }
                                        if (getActivity() == null) {//if activity is null then activity is destroy and no need to launch next activity
                                            return;
                                        }
                                        // The detail screen receives the shop id and name plus the
                                        // current coordinates, under the same keys used for the
                                        // stored preferences.
                                        Intent mIntent = new Intent(getActivity(), CricketShopDetailActivity.class);
                                        mIntent.putExtra("extra_shop_id", shopAdapter.getData().get(position).getShopId());
                                        mIntent.putExtra("activity_title", shopAdapter.getData().get(position).getShopName());

                                        mIntent.putExtra("key_eco_latitude", latitude);
                                        mIntent.putExtra("key_eco_longitude", longitude);

                                        startActivity(mIntent);
                                    }
                                });

                                // The load-more listener is attached only after the adapter is on
                                // the RecyclerView. If the first response carries no page info at
                                // all, load-more is ended at once.
                                shopAdapter.setOnLoadMoreListener(ShopsFragment.this, recyclerView);
                                if (lastResponse != null && !lastResponse.hasPage()) {
                                    shopAdapter.loadMoreEnd(true);
                                }
                            }
                        } else {
                            // A reset replaces the rows in both shops and the adapter and turns
                            // load-more back on, since an earlier page may have ended it. A
                            // non-reset appends the rows and closes the current load-more.
                            if (reset) {
                                shopAdapter.getData().clear();
                                shops.clear();
                                shops.addAll(shopList);
                                shopAdapter.setNewData(shopList);
                                shopAdapter.setEnableLoadMore(true);
                            } else {
                                shopAdapter.addData(shopList);
                                shopAdapter.loadMoreComplete();
                            }

                            // A next page of 0 is treated as the last page. For example, if the
                            // third page of three reports nextPage 0, the footer ends there.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                shopAdapter.loadMoreEnd(true);
                            }
                        }
                    } else {
                        // An empty page on a reset clears the rows and redraws the list so the old
                        // shops disappear.
                        if (reset && shopAdapter != null) {
                            shopAdapter.getData().clear();
                            shops.clear();
                            shopAdapter.notifyDataSetChanged();
                        }
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // the adapter is only created once a page with shops arrived
                                    if (shopAdapter != null) {
                                        shopAdapter.loadMoreEnd(true);
                                    }
                                }
                            }, 1000);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs for every successful response, even one whose parsing failed. It stops the
                // swipe spinner, marks the response received and shows the no-shops message when
                // the adapter holds no rows; isLoading is cleared last.
                mSwipeRefreshLayout.setRefreshing(false);
                responseReceived = true;
                if (shopAdapter != null && shopAdapter.getData().size() == 0) {
                    emptyViewVisibility(true, getString(com.norvirex.norvirex.R.string.error_book_ground));
                } else {
                    emptyViewVisibility(false, "");
                }
                isLoading = false;
            }
        };

        // The request carries the device id, access token, city, coordinates, sort value and
        // optional page data, and is tagged so onStop can cancel it.
        ApiCallManager.enqueue("get_cricket_shop", NorviRex.apiClient.getCricketShop(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(),
                cityId, latitude, longitude, sortBy, currentPageNo, datetime), callback);
    }

    /**
     * Get current location
     */
    public void getCurrentLocation() {
        // With permission, it shows a progress dialog and asks for one balanced-power fix with
        // 5000 ms intervals, falling back to the last known location after 3000 ms. Without
        // permission it asks for it, and onRequestPermissionsResult calls this method again once
        // access is granted.
        boolean permissionGranted = hasLocationPermission();
        if (permissionGranted) {
            progressDialog = Utils.showProgress(getActivity(), getString(com.norvirex.norvirex.R.string.get_current_location), true);
            LocationRequest locationRequest = new LocationRequest().
                    setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY).setInterval(5000).setFastestInterval(5000);

            requestSingleLocationFix(new EasyLocationRequestBuilder()
                    .setLocationRequest(locationRequest)
                    .setFallBackToLastLocationTime(3000)
                    .build());
        } else {
            requestLocationPermission();
        }
    }

    public final boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public final void requestLocationPermission() {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        // The request code 55 must match the check in onRequestPermissionsResult, or the retry
        // never happens.
        requestPermissions(permissions, 55);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 55) {
            // An empty result array (a cancelled request) or a denial leaves everything as it is.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getCurrentLocation();
            }
        }
    }

    @Override
    public void onLocationPermissionGranted() {
        Logger.d("onLocationPermissionGranted");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Besides the toast, it stops updates and wipes the stored location, so a later onViewCreated
     * reads 0.0 coordinates.
     */
    @Override
    public void onLocationPermissionDenied() {
        Logger.d("onLocationPermissionDenied");
        Utils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.permission_not_granted), Toast.LENGTH_LONG, false);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        stopLocationUpdates();
        clearLocationPrefs();
    }

    /**
     * Resets the stored address and coordinates but leaves the stored city id untouched.
     */
    public final void clearLocationPrefs() {
        //clear location from prefs
        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putString("key_eco_system_address", "");
        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putDouble("key_eco_latitude", 0.0);
        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putDouble("key_eco_longitude", 0.0);
    }

    /**
     * Stores the fix, then reverse-geocodes on a new thread because the Geocoder lookup blocks.
     * The result is posted back to the main looper before any view or preference work.
     */
    @Override
    public void onLocationReceived(@NonNull Location location) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Logger.d("Found location " + location.getLatitude() + " " + location.getLongitude());
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putDouble("key_eco_latitude", location.getLatitude());
            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putDouble("key_eco_longitude", location.getLongitude());

            final Geocoder geoCoder = new Geocoder(getActivity(), Locale.getDefault());
            if (!isAdded()) {
                return;
            }

            // Copies of the coordinates go into the thread, so the lookup uses this fix even if
            // the fields change in the meantime.
            final double lat = latitude;
            final double lon = longitude;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Address> found = null;
                    try {
                        found = geoCoder.getFromLocation(lat, lon, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final List<Address> matches = found;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) {
                                return;
                            }
                            // If geocoding throws or finds nothing, the city stays "" and the id
                            // stays 0, which onViewCreated later treats as no city. The id is
                            // looked up in the local database only when the first address has a
                            // non-empty first line.
                            String city = "";
                            int cityId = 0;
                            if (matches != null && matches.size() > 0) {
                                city = matches.get(0).getLocality();
                                System.out.println(city);
                            }
                            if (matches != null && matches.size() > 0 && !Utils.isEmptyString(matches.get(0).getAddressLine(0))) {
                                String bestMatch = matches.get(0).getAddressLine(0); //select first as best match
                                cityId = NorviRex.getApp().database.getCityIdFromCity(matches.get(0).getLocality());
                                System.out.println(bestMatch);
                            }

                            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putInteger("key_eco_system_city_id", cityId);
                            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putString("key_eco_system_address", city);

                            // The list is not reloaded here. The new id is stored for later
                            // reloads and passed to a BookingFragmentHome parent if there is one.
                            cityFilter = String.valueOf(cityId);
                            if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
                                ((BookingFragmentHome) getParentFragment()).updateFilterCurrentLocation(cityId);
                            }
                        }
                    });
                }
            }).start();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationProviderEnabled() {

    }

    /**
     * Unlike the denial path, this shows no message; it only closes the dialog and clears the
     * stored location.
     */
    @Override
    public void onLocationProviderDisabled() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        clearLocationPrefs();
    }

    @Override
    public void noLocationReceived() {
        Utils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_location_not_found), Toast.LENGTH_LONG, false);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        clearLocationPrefs();
    }

    /**
     * Binds the views, sets up the list and swipe colors, and creates shops before any request can
     * answer.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, view);
        FirebaseHelper.getInstance(getActivity());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPadding(8, 0, 8, 8);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);

        shops = new ArrayList<>();
        lnr_btm.setVisibility(View.GONE);
        emptyViewVisibility(false, "");
        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.are_shop_owner));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());
        // For a signed-in user the default city becomes "-1"; guests keep "1".
        if (!NorviRex.getApp().isGuestUser() && (NorviRex.getApp().getCurrentUser().getCityId() != -1 || NorviRex.getApp().getCurrentUser().getCityId() != 0)) {
            defaultCityId = "-1";
        }
        cityFilter = defaultCityId;
        setupSortClickListener();
        layRoot.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);
        return view;
    }

    /**
     * While a load is running the refresh is ignored. The spinner then stays until the running
     * request's callback calls setRefreshing(false).
     */
    @Override
    public void onRefresh() {
        if (isLoading) {
            return;
        }

        getBookCoaching(null, null, true, cityFilter);
    }


    /**
     * A next page is fetched only when idle, after the last response arrived, and when
     * lastResponse reports a next page. Otherwise the footer is ended after one second, but only
     * if a response has already come back.
     */
    @Override
    public void onLoadMoreRequested() {
        if (!isLoading && responseReceived && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            getBookCoaching(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, cityFilter);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (responseReceived) {
                        shopAdapter.loadMoreEnd(true);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Replaces the city and coordinates, hides the local count bar and reloads from the first
     * page, replacing the rows.
     */
    public void getShopData(String filterCityId, double lat, double lon) {
        lnrTop.setVisibility(View.GONE);
        cityFilter = filterCityId;
        latitude = lat;
        longitude = lon;
        getBookCoaching(null, null, true, cityFilter);
    }



    /**
     * Fetches the "SHOP" sort options and opens the dialog once they are loaded. On error, the
     * message appears in a bottom bar and any options already loaded are kept.
     */
    public void getSortByFilterData() {
        final Dialog progressDialog = Utils.showProgress(getActivity(), true);

        CallbackAdapter callback = new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }

                Utils.hideProgress(progressDialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    CommonUtilsKt.showBottomErrorBar(getActivity(), "", errorResponse.getMessage());
                    return;
                }

                try {
                    JSONArray dataArray = baseResponse.getJsonArray();
                    Logger.d("getEcosystemSortByList: " + dataArray);

                    // The list is cleared first so fetching again does not duplicate entries;
                    // missing title or value keys become empty strings through optString.
                    sortOptions.clear();

                    for (int i = 0; i < dataArray.length(); i++) {
                        String title = dataArray.getJSONObject(i).optString("title");
                        String value = dataArray.getJSONObject(i).optString("value");

                        sortOptions.add(new TitleValueModel(title, value));
                    }
                    showSortByDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        ApiCallManager.enqueue("getEcosystemSortByList", NorviRex.apiClient.getEcosystemSortByList(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), "SHOP"), callback);
    }

    /**
     * Uses the child fragment manager and passes the loaded options and the current sortBy value
     * as the selected filter.
     */
    public final void showSortByDialog() {
        FragmentManager fm = getChildFragmentManager();
        SortByDialogFragmentKt fragment = SortByDialogFragmentKt.Companion.newInstance();
        fragment.setStyle(SortByDialogFragmentKt.STYLE_NO_TITLE, 0);

        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        bundle.putString("filterType", "");
        bundle.putParcelableArrayList("filter_data_list", sortOptions);
        bundle.putString("selectedFilter", sortBy);
        bundle.putString("filterExtraNote", "");

        fragment.setArguments(bundle);
        fragment.setCancelable(true);
        fragment.show(fm, "fragment_alert");
    }

    @Override
    public void onSortByFilter(TitleValueModel filterModel) {
        // A null choice clears the sort. Either way the list reloads from the first page for the
        // current city.
        sortBy = filterModel != null ? filterModel.getValue(): "";
        getBookCoaching(null, null, true, cityFilter);
    }

    @OnClick(R.id.btn_contact)
    public void registerClicked() {
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(getActivity(), "", getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            Intent intentContact = new Intent(getActivity(), RegisterShopActivityKt.class);
            startActivity(intentContact);
        }
    }

    /**
     * Only the shop list and sort-option calls are cancelled here. The contact-log call is left to
     * finish and its callback checks isAdded.
     */
    @Override
    public void onStop() {
        ApiCallManager.cancelCall("get_cricket_shop");
        ApiCallManager.cancelCall("getEcosystemSortByList");
        super.onStop();
    }

    /**
     * Once sort options are loaded they are reused, so only the first tap makes a network request.
     */
    public final void setupSortClickListener(){
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sortOptions.size() > 0){
                    showSortByDialog();
                } else {
                    getSortByFilterData();
                }
            }
        });
    }

    /**
     * First logs the contact with the shop id, the type "6", the mobile number and the contact
     * name. Whatever the log result, it then opens the dialer when the shop has a number, or the
     * contact-us screen with type "SHOP" when it does not.
     */
    public final void contactShop(final CricketShopsModel shop) {
        final Dialog progressDialog = Utils.showProgress(getActivity(), true);

        ServicesContactLogRequest request = new ServicesContactLogRequest("" + shop.getShopId(), "6", shop.getPrimaryMobile(), shop.getContactPersonName());
        CallbackAdapter callback = new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The dialog is hidden before the isAdded check, so it closes even when the
                // fragment has gone.
                Utils.hideProgress(progressDialog);
                if (!isAdded()) {
                    return;
                }

                if (errorResponse != null) {
                    Logger.d("servicesContactLog err " + errorResponse);
                }

                if (!Utils.isEmptyString(shop.getPrimaryMobile())) {
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shop.getPrimaryMobile()));
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // ACTION_DIAL only prefills the dialer, so no call permission is needed. A
                        // device with no dialer throws, and the user sees the device-not-supported
                        // message instead.
                        startActivity(callIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtilsKt.showBottomErrorBar(getActivity(), "", getString(com.norvirex.norvirex.R.string.error_device_not_supported));
                    }
                } else {
                    Intent mIntent = new Intent(getActivity(), ContactUsActivity.class);
                    mIntent.putExtra("extra_contact_type", "SHOP");
                    startActivity(mIntent);
                }
            }
        };
        ApiCallManager.enqueue("get_book_service", NorviRex.apiClient.servicesContactLog(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), request), callback);
    }

    /**
     * Inside a BookingFragmentHome the total goes to the parent's counter. Otherwise the local top
     * bar is shown, with the count text only when the total is above 0. It is called right after
     * lastResponse is set from a successful response.
     */
    public final void updateShopCount() {
        if (this.getParentFragment() != null && this.getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) this.getParentFragment()).setCountValue(lastResponse.getTotalCount(), null);
        } else {
            lnrTop.setVisibility(View.VISIBLE);
            if (lastResponse != null && lastResponse.getTotalCount() > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(getString(com.norvirex.norvirex.R.string.shop_count, String.valueOf(lastResponse.getTotalCount())));
            } else {
                tvCount.setVisibility(View.GONE);
            }
        }
    }
}
