/*
 * Shows a paged, pull-to-refresh list of service providers fetched from the booking API for one
 * city, role "3" and an optional sort order, with an empty-state view when nothing comes back.
 * Every list load goes through getBookCommetatorData: onViewCreated asks for the first page, and
 * refresh, city filter, reset and sort reload with isClearData true. onLoadMoreRequested appends
 * the next page using the cursor kept in lastResponse. The loading and loaded flags gate paging so
 * only one list request runs at a time. Tapping a row opens its profile, and its contact button
 * asks for confirmation, logs the contact, then dials or opens a contact form.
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
 * Serves as the load-more listener for the adapter, the refresh listener for the swipe layout and
 * the receiver of the sort dialog's choice.
 */
public class BookCommentatorFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortByListener {
    /**
     * loading is true while a list request is in flight; loaded becomes true once its reply is
     * handled. Load-more needs !loading && loaded, and the progress bar is only shown for a
     * request while loaded is still false.
     */
    public boolean loading = false, loaded;
    public BookUmpireAdapter adapter;
    /**
     * Rows shown so far. Cleared and refilled alongside the adapter's own data on every reload.
     */
    public ArrayList<BookGroundModel> commentators = new ArrayList<BookGroundModel>();
    /**
     * Newest list reply; its page cursor drives load-more and its total count feeds setTotalCount.
     */
    public BaseResponse lastResponse;
    /**
     * City of the latest request, reused by refresh, sort and load-more.
     */
    public String cityId;
    public ArrayList<TitleValueModel> sortOptions = new ArrayList<>();
    /**
     * Replaced by "-1" in onCreateView for a signed-in user with a real city.
     */
    public String defaultCityId = "1";
    /**
     * Sent with each list and contact-log request. Also selects the dialog texts and the contact
     * type in logContactAndCall.
     */
    public String roleType = "3";
    /**
     * Empty means no sort. It goes with every list request and is preselected when the sort dialog
     * opens.
     */
    public String sortValue = "";

    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.txt_tour_title)
    TextView txtContactTitle;

    @BindView(R.id.tvDetail)
    TextView tvDetail;

    @BindView(R.id.viewEmpty)
    View viewEmpty;

    @BindView(R.id.ivImage)
    ImageView ivImage;

    @BindView(R.id.btnAction)
    Button btnAction;

    @BindView(R.id.btn_contact)
    TextView btnContact;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.layRoot)
    RelativeLayout layRoot;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.lnr_btm)
    LinearLayout lnr_btm;

    @BindView(R.id.txt_error)
    TextView txt_error;

    @BindView(R.id.lnrTop)
    LinearLayout lnrTop;

    @BindView(R.id.btnActionTwo)
    Button btnActionTwo;

    @BindView(R.id.tvTitleTwo)
    TextView tvTitleTwo;

    @BindView(R.id.tvCount)
    TextView tvCount;

    @BindView(R.id.tvSort)
    TextView tvSort;

    @Override
    public void onSortByFilter(TitleValueModel titleValueModel) {
        // A null choice clears the sort. The first page is then reloaded for the current city,
        // replacing the rows.
        sortValue = titleValueModel != null ? titleValueModel.getValue() : "";
        getBookCommetatorData(null, null, true, cityId);
    }

    /**
     * A blank id falls back to defaultCityId, which onCreateView sets to "-1" for signed-in users
     * with a city and leaves at "1" otherwise.
     */
    public void callFilterCities(String id) {
        if (Utils.isEmptyString(id)) {
            this.cityId = defaultCityId;
        } else {
            this.cityId = id;
        }
        // The list is hidden until the reply's callback makes it visible again.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        getBookCommetatorData(null, null, true, this.cityId);
    }

    @OnClick(R.id.btn_contact)
    public void contactUsClicked() {
        // Guests only get a login warning and no screen is opened.
        if (NorviRex.getApp().isGuestUser()) {
            String message = getString(R.string.please_login_msg);
            CommonUtilsKt.showBottomWarningBar(getActivity(), message);
            return;
        }
        Intent intent = new Intent(getActivity(), AddCommentatorActivityKt.class);
        startActivity(intent);
    }

    /**
     * Single loader for the list. next and lastVisibleItem are null for a first page and carry
     * lastResponse's next page and datetime when paging. isClearData replaces existing rows
     * instead of appending.
     */
    public void getBookCommetatorData(final Long next, final Long lastVisibleItem, boolean isClearData, String cityId) {
        this.cityId = cityId;
        if (!loaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Cleared before the call so onLoadMoreRequested cannot start a second page while this one
        // is pending.
        loaded = false;
        loading = true;
        emptyViewVisibility(false, "");
        // Only the value sent is mapped: the field keeps the blank id, so a later refresh maps it
        // to "-1" again.
        if (Utils.isEmptyString(cityId)) {
            cityId = "-1";
        }
        // The "get_book_service" tag lets onStop cancel this call.
        ApiCallManager.enqueue("get_book_service", NorviRex.apiClient.getBookServiceData(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), cityId, roleType, sortValue, next, lastVisibleItem), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                // A reply that arrives after detach is dropped before any view is touched.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // On error the flags are reset and the old rows are cleared if a reload was asked
                // for. Any remaining rows stay on screen; only when none are left is the empty
                // view shown with the server's message.
                if (errorResponse != null) {
                    loaded = true;
                    loading = false;
                    Logger.d("getBookServiceData err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (isClearData && adapter != null) {
                        adapter.getData().clear();
                        commentators.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (adapter != null && adapter.getData().size() > 0) {
                        adapter.loadMoreComplete();
                    }
                    if (commentators.size() > 0)
                        return;

                    emptyViewVisibility(true, errorResponse.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                lastResponse = baseResponse;
                // The total count is refreshed only for first-page requests, not for appended
                // pages.
                if (next == null)
                    setTotalCount();
                ArrayList<BookGroundModel> commentatorModelArrayList = new ArrayList<>();
                // Reads data as a Gson JsonArray and rebuilds it as an org.json array, because
                // setCommentatorData takes an org.json JSONObject.
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                try {
                    JSONArray jsonArrayUser = new JSONArray(jsonArray.toString());
                    Logger.d("getBookServiceData " + baseResponse);
                    if (jsonArrayUser.length() > 0) {
                        for (int i = 0; i < jsonArrayUser.length(); i++) {
                            JSONObject jsonObject = jsonArrayUser.getJSONObject(i);
                            BookGroundModel commentatorModel = new BookGroundModel();
                            commentatorModel.setCommentatorData(jsonObject);
                            commentatorModelArrayList.add(commentatorModel);
                        }

                        // The first non-empty page creates the adapter, attaches it and registers
                        // this fragment for load-more. A reply with no page info ends paging at
                        // once.
                        if (adapter == null) {
                            commentators.addAll(commentatorModelArrayList);
                            adapter = new BookUmpireAdapter(getActivity(), R.layout.raw_book_umpire, commentators, roleType);
                            adapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(adapter);
                            adapter.setName("Commentated");
                            adapter.setOnLoadMoreListener(BookCommentatorFragment.this, recyclerView);

                            if (lastResponse != null && !lastResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }
                        } else {
                            // A reload swaps in the new page and turns load-more back on;
                            // otherwise the page is appended and the pending load-more is marked
                            // complete.
                            if (isClearData) {
                                adapter.getData().clear();
                                commentators.clear();
                                commentators.addAll(commentatorModelArrayList);
                                adapter.setNewData(commentatorModelArrayList);
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.addData(commentatorModelArrayList);
                                adapter.loadMoreComplete();
                            }

                            // A next page of 0 marks the last page. For example, a reply whose
                            // page has nextPage 0 calls loadMoreEnd, so no further page is
                            // requested.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }

                    } else {
                        // An empty page clears the rows only on a reload. The adapter may still be
                        // null here, so it is checked again inside the delayed end-of-paging task,
                        // which runs after 1000 ms.
                        if (isClearData && adapter != null) {
                            adapter.getData().clear();
                            commentators.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    if (adapter != null)
                                        adapter.loadMoreEnd(true);
                                }
                            }, 1000);
                        }

                    }
                } catch (JSONException e) {
                    // A parse failure skips building rows but still falls through to reset the
                    // flags and update the empty view below.
                    e.printStackTrace();
                }

                // Reached on every successful reply, so the swipe indicator always stops and
                // load-more is unblocked.
                loaded = true;
                loading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                //Show/Hide empty layout
                if (adapter == null || adapter.getData().size() == 0) {
                    emptyViewVisibility(true, getString(R.string.error_book_ground));
                } else {
                    emptyViewVisibility(false, "");
                }
            }
        });
    }

    /**
     * Does nothing once the fragment is detached, because the bound views may be gone.
     */
    public final void emptyViewVisibility(boolean isShow, String message) {
        if (!isAdded()) {
            return;
        }
        if (!isShow) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            // Sets a 10 px top margin (setMargins takes pixels) each time the empty view is shown.
            relativeLayoutParams.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(relativeLayoutParams);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.ecosystem_blank_state);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(getString(R.string.reset_filter));
        }
    }

    /**
     * Resets the filter: clears the host's commentator filter and its count, then reloads for
     * every city ("-1"), replacing the current rows.
     */
    @OnClick(R.id.lnrFilterOne)
    public void filterClicked() {
        // The host decides whose filter state is cleared: a BookingActivity host or a
        // BookingFragmentHome parent. With neither host, nothing is reloaded.
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).filterComm = "";
            ((BookingActivity) getActivity()).updateFilterCount(0);
            getBookCommetatorData(null, null, true, "-1");
        } else if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).filterComm = "";
            ((BookingFragmentHome) getParentFragment()).updateFilterCount(0, 0);
            getBookCommetatorData(null, null, true, "-1");
        }
    }

    /**
     * Called only right after lastResponse is set from a successful reply. Inside
     * BookingFragmentHome the parent shows the count; otherwise the own top bar shows it, and
     * hides it when the count is 0.
     */
    public final void setTotalCount() {
        if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).setCountValue(lastResponse.getTotalCount(), null);
        } else {
            lnrTop.setVisibility(View.VISIBLE);
            if (lastResponse != null && lastResponse.getTotalCount() > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(getString(R.string.commentator_count, String.valueOf(lastResponse.getTotalCount())));
            } else
                tvCount.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_matches_live, container, false);
        // Binding must come first, because every @BindView field used below is null until it runs.
        ButterKnife.bind(this, view);
        FirebaseHelper.getInstance(getActivity());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);
        // A recreated view starts with no rows and no adapter. The first non-empty reply then
        // builds a new adapter for the new RecyclerView.
        commentators = new ArrayList<>();
        adapter = null;
        lnr_btm.setVisibility(View.GONE);
        emptyViewVisibility(false, "");

        txtContactTitle.setText(getActivity().getString(R.string.are_commentator));
        btnContact.setText(getString(R.string.register).toUpperCase());

        // Inside these callbacks the adapter parameter hides the field of the same name.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {

                // Ignores taps with no data, an invalid position or no host activity. Otherwise
                // opens the profile using the row's service id.
                if (adapter == null || adapter.getData().size() <= 0 || position < 0 || getActivity() == null)
                    return;
                Intent intent = new Intent(getActivity(), ServicesProfileActivity.class);
                intent.putExtra("ecosystemId", ((BookGroundModel) adapter.getData().get(position)).getServiceId());
                startActivity(intent);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Reads the row from the fragment's own adapter rather than the callback's
                // parameter.
                if (BookCommentatorFragment.this.adapter == null)
                    return;
                final BookGroundModel commentatorModel = BookCommentatorFragment.this.adapter.getData().get(position);
                if (view.getId() == R.id.btn_contact) {
                    if (NorviRex.getApp().isGuestUser()) {
                        String message = getString(R.string.please_login_msg);
                        CommonUtilsKt.showBottomWarningBar(getActivity(), message);
                        return;
                    }
                    // YES dismisses, then logs the contact and calls; NO only dismisses.
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    logContactAndCall(commentatorModel.getServiceId() + "", commentatorModel.getpMobile(), commentatorModel.getName());

                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };
                    // The title and message follow roleType. With roleType "3" the commentator
                    // texts are used, and a value other than "1" to "3" shows no dialog.
                    if (roleType.equalsIgnoreCase("1")) {
                        Utils.showAlert(getActivity(), getString(R.string.title_call_umpire, commentatorModel.getName()), getString(R.string.msg_call_umpire), "YES", "NO", listener, true);
                    } else if (roleType.equalsIgnoreCase("2")) {
                        Utils.showAlert(getActivity(), getString(R.string.title_call_scorer, commentatorModel.getName()), getString(R.string.msg_call_scorer), "YES", "NO", listener, true);
                    } else if (roleType.equalsIgnoreCase("3")) {
                        Utils.showAlert(getActivity(), getString(R.string.title_call_commentator, commentatorModel.getName()), getString(R.string.msg_call_commentator), "YES", "NO", listener, true);
                    }
                } else if (view.getId() == R.id.img_pic) {
                    // The photo and badge child views open the full image and a tooltip. Neither
                    // needs a signed-in user.
                    Utils.showFullImage(getActivity(), commentatorModel.getProfilePhoto());
                } else if (view.getId() == R.id.ivBadge) {
                    Utils.showToolTip(getActivity(), view, getString(R.string.certified_umpire, "Commentator"), null);
                }
            }
        });

        // A signed-in user whose city is neither -1 nor 0 gets "-1" as the default city. Guests
        // and users without a city keep "1".
        if (!NorviRex.getApp().isGuestUser() && (NorviRex.getApp().getCurrentUser().getCityId() != -1 && NorviRex.getApp().getCurrentUser().getCityId() != 0)) {
            defaultCityId = "-1";
        }
        // Only a starting value: onViewCreated's first load replaces cityId with the city it
        // resolves.
        cityId = defaultCityId;

        setSortClickListener();

        layRoot.setBackgroundResource(R.color.background_color);
        return view;
    }


    @Override
    public void onLoadMoreRequested() {

        // Fetches the next page only when no request is pending, the last one finished and the
        // reply reports a next page. Otherwise paging is ended after 1500 ms, provided a load has
        // finished.
        if (!loading && loaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            getBookCommetatorData(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, cityId);
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (loaded)
                        adapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }

    @Override
    public void onStop() {
        // Cancels pending list and sort requests when the fragment stops. The contact log uses the
        // same "get_book_service" tag, so it is cancelled as well.
        ApiCallManager.cancelCall("get_book_service");
        ApiCallManager.cancelCall("getEcosystemSortByList");
        super.onStop();
    }

    @Override
    public void onRefresh() {
        // A pull during a pending request starts no new call.
        if (!loading) {
            getBookCommetatorData(null, null, true, cityId);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Resolves the first city: the stored ecosystem city, then, if that is 0, the user's city,
        // or "pref_city_id" for a null user. For example, stored 0 and a user city of 5 request
        // "5". This local cityId shadows the field.
        int cityId = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("key_eco_system_city_id");
        if (cityId == 0) {
            if (NorviRex.getApp().getCurrentUser() != null) {
                cityId = NorviRex.getApp().getCurrentUser().getCityId();
            } else {
                cityId = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("pref_city_id");
            }
        }
        // The first load appends, since there are no rows yet to replace.
        getBookCommetatorData(null, null, false, String.valueOf(cityId));
    }

    /**
     * Logs the contact, then goes on whatever the log result is: a non-empty phone opens the
     * dialer, and an empty one opens the contact form tagged with the role.
     */
    public final void logContactAndCall(String servicId, String phone, String name) {
        final Dialog progressDialog = Utils.showProgress(getActivity(), true);
        ServicesContactLogRequest request = new ServicesContactLogRequest(servicId, roleType, phone, name);
        ApiCallManager.enqueue("get_book_service", NorviRex.apiClient.servicesContactLog(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                Utils.hideProgress(progressDialog);

                if (errorResponse != null) {
                    Logger.d("servicesContactLog err " + errorResponse);
                }

                if (baseResponse != null) {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    Logger.d("servicesContactLog " + jsonObject);
                }
                if (!Utils.isEmptyString(phone)) {
                    try {
                        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        // Sets the new-task flag on the dial intent before it is started from the
                        // host activity.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtilsKt.showBottomErrorBar(getActivity(), getString(R.string.error_device_not_supported));
                    }
                } else {
                    Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                    // The contact type follows roleType; for any other value the form opens
                    // without the extra.
                    if (roleType.equalsIgnoreCase("1")) {
                        intent.putExtra("extra_contact_type", "UMPIRE");
                    } else if (roleType.equalsIgnoreCase("2")) {
                        intent.putExtra("extra_contact_type", "SCORER");
                    } else if (roleType.equalsIgnoreCase("3")) {
                        intent.putExtra("extra_contact_type", "COMMENTATOR");
                    }
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    @OnClick(R.id.btnAction)
    public void registerClicked() {
        // Same guest check and destination as contactUsClicked, wired to the empty view's action
        // button.
        if (NorviRex.getApp().isGuestUser()) {
            String message = getString(R.string.please_login_msg);
            CommonUtilsKt.showBottomWarningBar(getActivity(), message);
            return;
        }
        Intent intent = new Intent(getActivity(), AddCommentatorActivityKt.class);
        startActivity(intent);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Fetches the sort options for type "COMMENTATOR" behind a progress dialog, stores them in
     * sortOptions, then opens the sort dialog.
     */
    public void getSortByFilterData() {
        final Dialog progressDialogList = Utils.showProgress(getActivity(), true);

        ApiCallManager.enqueue("getEcosystemSortByList", NorviRex.apiClient.getEcosystemSortByList(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), "COMMENTATOR"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // A reply after detach hides the progress dialog but does not show the sort
                // dialog.
                Utils.hideProgress(progressDialogList);
                if (!isAdded())
                    return;

                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    // On error the server message is shown and no dialog opens, so the next tap
                    // fetches again.
                    CommonUtilsKt.showBottomErrorBar(getActivity(), errorResponse.getMessage());
                    return;
                }

                try {
                    JSONArray array = baseResponse.getJsonArray();
                    Logger.d("", "getEcosystemSortByList: " + array);
                    // Cleared first so a repeat fetch does not duplicate options.
                    sortOptions.clear();
                    for (int i = 0; i < array.length(); i++) {
                        String title = array.getJSONObject(i).optString("title");
                        String value = array.getJSONObject(i).optString("value");
                        sortOptions.add(new TitleValueModel(title, value));
                    }
                    showSortByDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shown with the child fragment manager. The current sortValue goes in as the preselected
     * choice, and the cached sortOptions as the list.
     */
    public final void showSortByDialog() {
        FragmentManager fragmentManager = getChildFragmentManager();
        SortByDialogFragmentKt mainDialogFragment = SortByDialogFragmentKt.Companion.newInstance();
        mainDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();
        args.putString("dialog_title", getString(R.string.sort_by));
        args.putString("filterType", "");
        args.putParcelableArrayList("filter_data_list", sortOptions);
        args.putString("selectedFilter", sortValue);
        args.putString("filterExtraNote", "");
        mainDialogFragment.setArguments(args);
        mainDialogFragment.setCancelable(true);
        mainDialogFragment.show(fragmentManager, "fragment_alert");
    }

    /**
     * The first tap fetches the options; later taps reuse the cached list. If the fetch returns no
     * options, every tap fetches again.
     */
    public final void setSortClickListener() {
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sortOptions.size() > 0) {
                    showSortByDialog();
                } else {
                    getSortByFilterData();
                }
            }
        });
    }
}
