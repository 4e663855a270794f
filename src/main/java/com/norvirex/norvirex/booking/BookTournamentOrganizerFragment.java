/*
 * Shows a paged, pull-to-refresh list of tournament organizers loaded from the API, filtered by a
 * city id and an optional sort value. onViewCreated starts the first load. getBookOrganiserData
 * records the city, sends the request and turns the JSON rows into BookGroundModel items. The
 * first non-empty page creates the adapter; later responses either replace its data on refresh or
 * append on load-more. The loading and loaded flags and the paging data in lastResponse are shared
 * by the callback, onLoadMoreRequested and onRefresh, and those two skip a fetch while one is in
 * flight. Tapping a row's contact button logs the contact and then opens the dialer or a contact
 * form, and sort options are fetched on the first tap of the sort label.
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
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's load-more listener, the swipe layout's refresh listener and the sort
 * dialog's listener, so the fragment itself drives all list reloads.
 */
public class BookTournamentOrganizerFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortByListener {

    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.lnr_btm)
    LinearLayout lnr_btm;
    @BindView(R.id.txt_tour_title)
    TextView txtContactTitle;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.viewEmpty)
    View viewEmpty;

    @BindView(R.id.layRoot)
    RelativeLayout layRoot;

    @BindView(R.id.txt_error)
    TextView txt_error;

    /**
     * Item list handed to the adapter when it is first created; it is cleared and refilled on
     * refresh.
     */
    public ArrayList<BookGroundModel> organizers;
    public TournamentOrganizerAdapter adapter;
    /**
     * Role code that picks the alert texts, the contact type extra and the value sent in the
     * contact log request; with "3" the commentator variants are used.
     */
    public String contactRole = "3";
    /**
     * City id of the last list request; refresh, load-more and sort changes reuse it so they stay
     * on the same city.
     */
    public String cityFilter;

    @BindView(R.id.btn_contact)
    TextView btnContact;

    @BindView(R.id.btnActionTwo)
    Button btnActionTwo;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.tvCount)
    TextView tvCount;

    @BindView(R.id.lnrTop)
    LinearLayout lnrTop;

    @BindView(R.id.tvTitleTwo)
    TextView tvTitleTwo;

    @BindView(R.id.tvSort)
    TextView tvSort;

    /**
     * True once a response has been handled; it starts false so the first fetch shows the progress
     * bar, and it is false again while any request is in flight.
     */
    public boolean loaded;
    /**
     * True from the moment a request is sent until its response has been handled.
     */
    public boolean loading = false;

    /**
     * Latest successful list response, read for the total count and for the page data (next page
     * number and datetime) used by load-more.
     */
    public BaseResponse lastResponse;

    /**
     * Sort choices, filled once from the API and then reused by later taps on the sort label.
     */
    public ArrayList<TitleValueModel> sortByOptions = new ArrayList<>();
    /**
     * An empty value is sent as is, meaning no sort has been chosen.
     */
    public String sortBy = "";

    /**
     * Used by callFilterCities when it gets an empty id; onCreateView changes it to "-1" for a
     * signed-in user with a city.
     */
    public String defaultCityId = "1";

    /**
     * Guests only see a login warning. Others have registration handled by the host when it is a
     * BookingActivity or a NewsFeedActivity; with any other host the tap does nothing.
     */
    @OnClick(R.id.btn_contact)
    public void contactUsClicked() {
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
        } else {
            if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
                ((BookingActivity) getActivity()).registerTournament();
            } else if (getActivity() != null && getActivity() instanceof NewsFeedActivity && isAdded()) {
                ((NewsFeedActivity) getActivity()).registerTournament();
            }
        }
    }

    public final void emptyViewVisibility(boolean isEmpty, String error) {

        // Returns early when the fragment is detached, because getString and the bound views need
        // an attached fragment.
        if (!isAdded()) {
            return;
        }

        if (isEmpty) {
            // The empty view sits in a RelativeLayout, so its params can be cast and given a
            // 10-pixel top margin.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            params.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(params);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.ecosystem_blank_state);
            tvTitle.setText(error);
            tvDetail.setVisibility(View.GONE);
            btnAction.setVisibility(View.VISIBLE);
            // The action button is relabelled as a filter reset, and tapping it runs
            // filterClicked.
            btnAction.setText(getString(R.string.reset_filter));

        } else {
            // Hiding the empty view is enough; the image and button inside it are not touched.
            viewEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * The reset happens only when the host is a BookingActivity or the parent is a
     * BookingFragmentHome; otherwise the tap has no effect.
     */
    @OnClick(R.id.btnAction)
    public void filterClicked() {

        // Resetting clears the filter in the host (activity or parent fragment) and reloads with
        // city "-1" as a refresh, so the result replaces the list.
        if (getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity) getActivity()).filterOrganizer = "";
            ((BookingActivity) getActivity()).updateFilterCount(0);
            getBookOrganiserData(null, null, true, "-1");
        } else if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).filterOrganizer = "";
            ((BookingFragmentHome) getParentFragment()).updateFilterCount(0,0);
            getBookOrganiserData(null, null, true, "-1");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Uses a shared list layout, so the texts and the background are set below for this
        // screen.
        View view = inflater.inflate(R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, view);
        //noinspection ConstantConditions
        FirebaseHelper.getInstance(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Padding values are in pixels, not dp.
        recyclerView.setPadding(8, 0, 8, 8);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);
        organizers = new ArrayList<>();
        // A null adapter tells the first non-empty response to create it.
        adapter = null;
        // The bottom bar stays hidden, and the empty view is hidden until a response decides
        // whether to show it.
        lnr_btm.setVisibility(View.GONE);
        emptyViewVisibility(false, "");

        txtContactTitle.setText(getActivity().getString(R.string.are_commentator));
        btnContact.setText(getString(R.string.register).toUpperCase());

        // One touch listener handles both taps on child views and taps on whole rows. Its adapter
        // parameter shadows the field, so the field is reached through the class name.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (BookTournamentOrganizerFragment.this.adapter == null)
                    return;
                // The model is taken from the adapter's current data at the tapped position.
                BookGroundModel model = BookTournamentOrganizerFragment.this.adapter.getData().get(position);

                if (view.getId() == R.id.btn_contact) {
                    if (NorviRex.getApp().isGuestUser()) {
                        CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
                    } else {

                        // Yes closes the dialog and logs the contact, and that call goes on to
                        // dial or open the contact form; No only closes the dialog.
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        dialog.dismiss();
                                        logServiceContact(model.getServiceId() + "", model.getpMobile(), model.getName());
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };
                        // Title and message depend on contactRole. With the default "3" the
                        // commentator texts are shown; a role outside "1"–"3" shows no dialog at
                        // all.
                        if (contactRole.equalsIgnoreCase("1")) {
                            Utils.showAlert(getActivity(), getString(R.string.title_call_umpire, model.getName()), getString(R.string.msg_call_umpire), "YES", "NO", listener, true);

                        } else if (contactRole.equalsIgnoreCase("2")) {
                            Utils.showAlert(getActivity(), getString(R.string.title_call_scorer, model.getName()), getString(R.string.msg_call_scorer), "YES", "NO", listener, true);

                        } else if (contactRole.equalsIgnoreCase("3")) {
                            Utils.showAlert(getActivity(), getString(R.string.title_call_commentator, model.getName()), getString(R.string.msg_call_commentator), "YES", "NO", listener, true);
                        }
                    }
                } else if (view.getId() == R.id.img_pic) {

                    // Tapping the avatar opens the profile photo full screen.
                    Utils.showFullImage(getActivity(), model.getProfilePhoto());
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Guards against an empty list, a negative position or a detached activity before
                // the details screen is opened.
                if (adapter != null && adapter.getData().size() > 0 && position >= 0 && getActivity() != null) {
                    Intent intent = new Intent(getActivity(), TournamentOrganizersDetailsActivityKt.class);
                    // The details screen gets the organizer's service id under the key
                    // "ecosystemId".
                    intent.putExtra("ecosystemId", ((ArrayList<BookGroundModel>) adapter.getData()).get(position).getServiceId());
                    startActivity(intent);
                }
            }
        });

        if (!NorviRex.getApp().isGuestUser()) {
            // A signed-in user with a city starts with city "-1" as the default filter instead of "1".
            if (NorviRex.getApp().getCurrentUser().getCityId() != -1 && NorviRex.getApp().getCurrentUser().getCityId() != 0) {
                defaultCityId = "-1";
            }
        }
        // This is only a starting value; the load in onViewCreated, which runs after this method,
        // replaces cityFilter with the stored or user city.
        cityFilter = defaultCityId;

        setupSortListener();

        layRoot.setBackgroundResource(R.color.background_color);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Pass null nextPage and datetime for the first page. With refresh true, the response replaces
     * the list instead of being appended to it.
     */
    public void getBookOrganiserData(final Long nextPage, final Long datetime, final boolean refresh, final String cityId) {

        // Stored before the call, so a later load-more or refresh asks for the same city.
        cityFilter = cityId;

        if (!loaded) {
            // The full progress bar is shown only when no response has been handled yet or a
            // previous request is still pending; otherwise the swipe or load-more indicator is the
            // only feedback.
            progressBar.setVisibility(View.VISIBLE);
        }
        this.loaded = false;
        loading = true;
        // Any empty state left from an earlier result is hidden while the request runs.
        emptyViewVisibility(false, "");

        // An empty city id is sent as "-1". The call is tagged so that onStop can cancel it by
        // name.
        ApiCallManager.enqueue("getTournamentOrganizerList", NorviRex.apiClient.getTournamentOrganizerList(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), Utils.isEmptyString(cityId) ? "-1" : cityId, sortBy, nextPage, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(@Nullable ErrorResponse err, @Nullable BaseResponse response) {
                // A response can arrive after the fragment is detached, when its views and
                // resources can no longer be used.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // On error the flags are reset first, so that refresh and load-more work again.
                if (err != null) {
                    loaded = true;
                    loading = false;
                    Logger.d("getTournamentOrganizerList err " + err);
                    mSwipeRefreshLayout.setRefreshing(false);

                    // A failed refresh still clears the old rows, because they belong to the
                    // previous filter.
                    if (refresh && adapter != null) {
                        adapter.getData().clear();
                        organizers.clear();
                        adapter.notifyDataSetChanged();
                    }

                    if (adapter != null && adapter.getData().size() > 0)
                        adapter.loadMoreComplete();
                    // If rows are still present, for example after a failed load-more, the list is
                    // kept and no error state is shown.
                    if (organizers.size() > 0)
                        return;

                    // The server's error message becomes the empty-state title.
                    emptyViewVisibility(true, err.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                // Updated for every successful page, so the paging data always matches the newest
                // response.
                lastResponse = response;
                // The count changes only on first-page requests, refreshes included, and not on
                // load-more.
                if (nextPage == null) {
                    updateCountView();
                }
                // This local list shadows the field, which is why the field is reached through the
                // class name below.
                ArrayList<BookGroundModel> organizers = new ArrayList<>();
                // The Gson array is rebuilt as an org.json array through its string form, because
                // setTournamentData takes an org.json JSONObject.
                JsonArray jsonArray = (JsonArray) response.getData();
                try {
                    JSONArray innerListArray = new JSONArray(jsonArray.toString());
                    Logger.d("getTournamentOrganizerList " + response);
                    if (innerListArray.length() > 0) {
                        for (int i = 0; i < innerListArray.length(); i++) {
                            JSONObject jsonObject = innerListArray.getJSONObject(i);
                            BookGroundModel organizer = new BookGroundModel();
                            organizer.setTournamentData(jsonObject);
                            organizers.add(organizer);
                        }
                        // The first non-empty page creates the adapter over the field list and
                        // registers this fragment as its load-more listener.
                        if (adapter == null) {
                            BookTournamentOrganizerFragment.this.organizers.addAll(organizers);
                            adapter = new TournamentOrganizerAdapter(getActivity(), R.layout.raw_book_umpire, BookTournamentOrganizerFragment.this.organizers);
                            adapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(adapter);
                            adapter.setName("");
                            adapter.setOnLoadMoreListener(BookTournamentOrganizerFragment.this, recyclerView);
                            // When the response has no page data there is nothing more to fetch,
                            // so load-more is ended at once.
                            if (lastResponse != null && !lastResponse.hasPage())
                                adapter.loadMoreEnd(true);
                        } else {
                            // A refresh swaps in the new page and re-enables load-more, which an
                            // earlier loadMoreEnd may have turned off.
                            if (refresh) {
                                adapter.getData().clear();
                                BookTournamentOrganizerFragment.this.organizers.clear();
                                BookTournamentOrganizerFragment.this.organizers.addAll(organizers);
                                adapter.setNewData(organizers);
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.addData(organizers);
                                adapter.loadMoreComplete();
                            }
                            // A next page of 0 marks the last page. For example, a response with
                            // page data and next page 0 ends load-more right after its rows are
                            // added.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }
                    } else {
                        // An empty page clears the list only on refresh; the adapter is kept so
                        // that later loads reuse it.
                        if (refresh && adapter != null) {
                            adapter.getData().clear();
                            BookTournamentOrganizerFragment.this.organizers.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            // The end of load-more is signalled one second later, and the adapter
                            // is checked for null again at that point.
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
                    // A parse error is only logged, and the steps below still stop the spinner and
                    // reset the flags.
                    e.printStackTrace();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                loaded = true;
                // The empty state depends on the rows the adapter holds, not on this response, so
                // an empty last page does not hide rows already shown.
                if (adapter == null || adapter.getData().size() == 0) {
                    emptyViewVisibility(true, getString(R.string.error_book_ground));
                } else {
                    emptyViewVisibility(false, "");
                }
                // Cleared last, so refresh and load-more stay blocked until all updates above are
                // done.
                loading = false;
            }
        });
    }

    public final void updateCountView() {
        // Inside a BookingFragmentHome the parent shows the total. This branch reads lastResponse
        // without a null check and relies on being called right after it is set.
        if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).setCountValue(lastResponse.getTotalCount(), null);
        } else {
            lnrTop.setVisibility(View.VISIBLE);
            if (lastResponse != null && lastResponse.getTotalCount() > 0) {
                // A total of 25 is formatted into the organizers_count string as "25".
                tvCount.setText(getString(R.string.organizers_count, String.valueOf(lastResponse.getTotalCount())));
                tvCount.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE, not GONE, so the header keeps its space when there is no count.
                tvCount.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {

        // The next page is fetched only when no request is pending, a response has been handled,
        // and the page data reports a next page; the datetime from that page is sent back with it.
        if (!loading && loaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            getBookOrganiserData(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, cityFilter);
        } else {
            // Otherwise load-more is ended after 1.5 seconds, but only if a response has already
            // been handled. The adapter exists here because this listener is registered only when
            // the adapter is created.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loaded)
                        adapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }

    @Override
    public void onRefresh() {

        // A swipe during a pending request is ignored; the spinner is stopped when that request's
        // response is handled.
        if (!loading) {
            getBookOrganiserData(null, null, true, cityFilter);
        }
    }

    /**
     * Logs the contact with the server, then dials or opens the contact form whether the log call
     * succeeded or not.
     */
    public final void logServiceContact(final String serviceId, final String phone, final String name) {

        final Dialog progress = Utils.showProgress(getActivity(), true);

        ServicesContactLogRequest request = new ServicesContactLogRequest(serviceId, contactRole, phone, name);

        ApiCallManager.enqueue("get_book_service", NorviRex.apiClient.servicesContactLog(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(@Nullable ErrorResponse err, @Nullable BaseResponse response) {
                // The progress dialog is hidden before the isAdded check, so it is dismissed even
                // if the fragment has been detached.
                Utils.hideProgress(progress);
                if (!isAdded()) {
                    return;
                }
                if (err != null) {
                    Logger.d("servicesContactLog err " + err);
                } else {
                    JsonObject jsonObject = (JsonObject) response.getData();
                    Logger.d("servicesContactLog " + jsonObject);
                }

                if (!Utils.isEmptyString(phone)) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + phone));
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(callIntent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Reached when starting the dialer throws, for example when the device has
                        // no app that can dial.
                        CommonUtilsKt.showBottomErrorBar(getActivity(), getString(R.string.error_device_not_supported));
                    }
                } else {

                    // With no phone number the contact form opens instead, and the contact type
                    // extra is chosen from contactRole; with "3" it is COMMENTATOR.
                    Intent intent = new Intent(getActivity(), ContactUsActivity.class);

                    if (contactRole.equalsIgnoreCase("1")) {
                        intent.putExtra("extra_contact_type", "UMPIRE");
                    } else if (contactRole.equalsIgnoreCase("2")) {
                        intent.putExtra("extra_contact_type", "SCORER");

                    } else if (contactRole.equalsIgnoreCase("3")) {
                        intent.putExtra("extra_contact_type", "COMMENTATOR");
                    }
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    @OnClick(R.id.btn_contact_book)
    public void registerClicked() {
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
        } else {
            startActivity(new Intent(getActivity(), AddCommentatorActivityKt.class));
        }
    }

    /**
     * An empty id falls back to defaultCityId. The list is hidden behind the progress bar, then
     * reloaded as a refresh so the new city's rows replace the old ones.
     */
    public void callFilterCities(String id) {

        if (Utils.isEmptyString(id)) {
            cityFilter = defaultCityId;
        } else {
            cityFilter = id;
        }

        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        getBookOrganiserData(null, null, true, cityFilter);
    }

    @Override
    public void onStop() {
        // Both list and sort requests are cancelled by tag, so their responses do not arrive while
        // the fragment is stopped.
        ApiCallManager.cancelCall("getTournamentOrganizerList");
        ApiCallManager.cancelCall("getEcosystemSortByList");
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stored city is used first; 0 means it is unset, and then the user's city is used, or
        // the preferred city when no user exists. For example, a stored 0 and a user city of 12
        // give a first request for "12".
        int id = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("key_eco_system_city_id");
        if (id == 0) {
            if (NorviRex.getApp().getCurrentUser() != null) {
                id = NorviRex.getApp().getCurrentUser().getCityId();
            } else {
                id = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("pref_city_id");
            }
        }
        // Not a refresh, but since the adapter is still null the first non-empty page creates it
        // anyway.
        getBookOrganiserData(null, null, false, String.valueOf(id));
    }

    public final void setupSortListener() {
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Options are fetched from the API only until the first successful load; after
                // that the cached list is shown directly.
                if (sortByOptions.size() > 0) {
                    showSortByDialog();
                } else {
                    getSortByFilterData();
                }
            }
        });
    }

    public void getSortByFilterData() {
        final Dialog progress = Utils.showProgress(getActivity(), true);

        // Asks for the sort choices of the "ORGANIZER" list and opens the dialog once they arrive.
        ApiCallManager.enqueue("getEcosystemSortByList", NorviRex.apiClient.getEcosystemSortByList(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), "ORGANIZER"), new CallbackAdapter() {
            @Override
            public void onApiResponse(@Nullable ErrorResponse err, @Nullable BaseResponse response) {
                Utils.hideProgress(progress);
                if (!isAdded()) {
                    return;
                }

                if (err != null) {
                    Logger.d("err " + err);
                    // On failure the user sees the server's error message and no dialog opens.
                    CommonUtilsKt.showBottomErrorBar(getActivity(), err.getMessage());
                    return;
                }
                try {
                    JSONArray data = response.getJsonArray();
                    Logger.d("", "getEcosystemSortByList: " + data);
                    // Cleared first so that a repeated fetch does not add the same options twice.
                    sortByOptions.clear();
                    for (int i = 0; i < data.length(); i++) {
                        // optString yields an empty string when a key is missing, so a bad row
                        // still produces an option.
                        String title = data.getJSONObject(i).optString("title");
                        String val = data.getJSONObject(i).optString("value");
                        sortByOptions.add(new TitleValueModel(title, val));
                    }
                    showSortByDialog();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public final void showSortByDialog() {
        // Shown through the child fragment manager, with the cached options and the current sortBy
        // passed as arguments.
        FragmentManager fm = getChildFragmentManager();
        SortByDialogFragmentKt editNameDialogFragment = SortByDialogFragmentKt.Companion.newInstance();
        editNameDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", getString(R.string.sort_by));
        bundle.putString("filterType", "");
        bundle.putParcelableArrayList("filter_data_list", sortByOptions);
        bundle.putString("selectedFilter", sortBy);
        bundle.putString("filterExtraNote", "");
        editNameDialogFragment.setArguments(bundle);
        editNameDialogFragment.setCancelable(true);
        editNameDialogFragment.show(fm, "fragment_alert");
    }

    @Override
    public void onSortByFilter(@Nullable TitleValueModel model) {
        // A null choice clears the sort. Each choice triggers a refresh for the current city, so
        // the list reloads from the first page.
        sortBy = model != null ? model.getValue() : "";
        getBookOrganiserData(null, null, true, cityFilter);
    }

}
