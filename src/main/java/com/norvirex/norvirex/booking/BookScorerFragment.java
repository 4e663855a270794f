/*
 * Shows a paged, pull-to-refresh list of people offered for booking (here scorers), fetched for a
 * city and an optional sort order. A signed-in user can contact a listed person or register as
 * one. onCreateView binds the views, wires row taps and picks the default city, and onViewCreated
 * starts the first load. Every later load goes through getBookScorerData: refresh, load-more,
 * filter reset, city filter and sort change. It builds the adapter from the first non-empty page,
 * then appends or replaces rows. The loaded and loading flags, together with the paging data kept
 * in lastResponse, decide when refresh and load-more may fire. onStop cancels the list and sort
 * requests by their tags.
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
 * Acts as its own load-more listener for the adapter, its own swipe-refresh listener, and the
 * receiver of the sort dialog's choice.
 */
public class BookScorerFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SortByDialogFragmentKt.SortByListener {

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and must not be touched
     * before it runs.
     */
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.btn_contact)
    TextView btnContact;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.layRoot)
    RelativeLayout layRoot;
    @BindView(R.id.txt_tour_title)
    TextView txtContactTitle;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.btnAction)
    com.norvirex.android.view.Button btnAction;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.lnr_btm)
    LinearLayout lnr_btm;
    @BindView(com.norvirex.norvirex.R.id.btnActionTwo)
    Button btnActionTwo;
    @BindView(com.norvirex.norvirex.R.id.tvSort)
    TextView tvSort;

    @BindView(com.norvirex.norvirex.R.id.tvTitleTwo)
    com.norvirex.android.view.TextView tvTitleTwo;
    @BindView(com.norvirex.norvirex.R.id.lnrTop)
    LinearLayout lnrTop;
    @BindView(com.norvirex.norvirex.R.id.tvCount)
    TextView tvCount;

    /**
     * Stays null until the first page with rows arrives, so row taps, load-more and the empty-view
     * check all test it for null.
     */
    public BookUmpireAdapter adapter;
    /**
     * False while a request is in flight and true once a response, success or error, has been
     * handled; load-more only fires when it is true.
     */
    public boolean loaded;
    /**
     * True from enqueue until a response is fully handled; it blocks both swipe refresh and
     * load-more so two list requests don't overlap.
     */
    public boolean loading = false;
    /**
     * Holds the last successful response; its page data supplies the next page number and datetime
     * cursor for load-more, and its total count feeds updateCount.
     */
    public BaseResponse lastResponse;
    /**
     * Handed to the adapter when it is first built; reset paths clear it together with the adapter
     * data, and the error path uses its size to decide whether to show the empty view.
     */
    public ArrayList<BookGroundModel> scorers;
    /**
     * Filled on the first tap of the sort label and reused afterwards, so the options are fetched
     * only once per fragment unless that fetch fails.
     */
    public ArrayList<TitleValueModel> sortByOptions = new ArrayList<>();

    /**
     * Used when callFilterCities receives an empty id; changed to "-1" in onCreateView for
     * signed-in users who have a city.
     */
    public String defaultCityId = "1";
    public String cityId;
    public String bookingType = "2";//1= umpire, 2= scorer, 3 = commentator
    /**
     * Empty means no sort chosen; set by onSortByFilter and passed to the sort dialog as the
     * current selection.
     */
    public String sortValue = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, v);

        FirebaseHelper.getInstance(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);

        // Starts with a fresh list and no adapter, so the first response after the view is created
        // builds a new adapter bound to the new RecyclerView.
        scorers = new ArrayList<>();
        adapter = null;
        // The bottom bar and empty view stay hidden until a response decides what to show.
        lnr_btm.setVisibility(View.GONE);
        emptyViewVisibility(false, "");
        txtContactTitle.setText(getActivity().getString(com.norvirex.norvirex.R.string.are_scorer));
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());

        // Row taps open the person's profile; taps on child views inside a row are handled
        // separately in onItemChildClick.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The position indexes the adapter's data directly, so empty data and negative
                // positions are rejected first.
                if (baseQuickAdapter != null && baseQuickAdapter.getData().size() > 0 && i >= 0) {
                    if(getActivity() != null){
                        Intent intent1 = new Intent(getActivity(), ServicesProfileActivity.class);
                        intent1.putExtra("ecosystemId", (((ArrayList<BookGroundModel>) baseQuickAdapter.getData()).get(i).getServiceId()));
                        intent1.putExtra("extra_user_id", (((ArrayList<BookGroundModel>) baseQuickAdapter.getData()).get(i).getUserId()));
                        startActivity(intent1);
                    }
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Child taps that arrive before any adapter exists are ignored.
                if(adapter == null){
                    return;
                }
                final BookGroundModel model = adapter.getData().get(i);

                if (view.getId() == R.id.btn_contact) {
                    // Guests get a login warning instead of the call dialog, so no contact is
                    // logged for them.
                    if (NorviRex.getApp().isGuestUser()) {
                        CommonUtilsKt.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                    } else {
                        // YES logs the contact and then opens the dialer or contact form, while NO
                        // only closes the dialog; the tapped row's model is captured for use in
                        // the callback.
                        DialogInterface.OnClickListener mClick = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        dialog.dismiss();
                                        sendContactLog("" + model.getServiceId(), model.getpMobile(), model.getName());

                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        };
                        // The dialog text follows bookingType; any value other than the three
                        // handled here shows no dialog, so nothing is logged.
                        if (bookingType.equalsIgnoreCase("1")) {
                            Utils.showAlert(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_umpire, model.getName()), getString(com.norvirex.norvirex.R.string.msg_call_umpire), "YES", "NO", mClick, true);
                        } else if (bookingType.equalsIgnoreCase("2")) {
                            Utils.showAlert(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_scorer, model.getName()), getString(com.norvirex.norvirex.R.string.msg_call_scorer), "YES", "NO", mClick, true);
                        } else if (bookingType.equalsIgnoreCase("3")) {
                            Utils.showAlert(getActivity(), getString(com.norvirex.norvirex.R.string.title_call_commentator, model.getName()), getString(com.norvirex.norvirex.R.string.msg_call_commentator), "YES", "NO", mClick, true);
                        }
                    }
                } else if (view.getId() == com.norvirex.norvirex.R.id.img_pic) {
                    Utils.showFullImage(getActivity(), model.getProfilePhoto());
                }else if (view.getId() == R.id.ivBadge) {
                    // The certified-badge tooltip fills the word "Scorer" into a shared string.
                    Utils.showToolTip(getActivity(),view,getString(com.norvirex.norvirex.R.string.certified_umpire,"Scorer"),null);
                }
            }
        });

        //filter city id "-1" for all cities
        if (!NorviRex.getApp().isGuestUser() && (NorviRex.getApp().getCurrentUser().getCityId() != -1 && NorviRex.getApp().getCurrentUser().getCityId() != 0)) {
            // Only signed-in users whose profile city is neither -1 nor 0 get "-1" as the default;
            // guests and users without a city keep "1".
            defaultCityId = "-1";
        }

        // This starting value is overwritten as soon as onViewCreated calls getBookScorerData with
        // its own city.
        cityId = defaultCityId;

        // Wires the sort label; the options are fetched lazily on the first tap.
        setupSortListener();
        layRoot.setBackgroundResource(com.norvirex.norvirex.R.color.background_color);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A stored value of 0 counts as unset and falls back to the current user's city, or to
        // pref_city_id when there is no user. For example, a stored 0 with a user city of 5 loads
        // city "5".
        int cityId = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("key_eco_system_city_id");
        if (cityId == 0) {
            if (NorviRex.getApp().getCurrentUser() != null) {
                cityId = NorviRex.getApp().getCurrentUser().getCityId();
            } else {
                cityId = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("pref_city_id");
            }
        }
        // First page: null page and datetime, no reset.
        getBookScorerData(null, null, false, String.valueOf(cityId));
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for more only when no request is running, the previous one was handled, and the
        // last page reports a next page. The next page number and datetime come from that page, so
        // paging keeps the same cursor.
        if (!loading && loaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            getBookScorerData(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, cityId);
        } else {
            // Otherwise load-more is ended after 1.5 s; if a request started meanwhile, loaded is
            // false and nothing is ended.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loaded) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);

        }
    }

    /**
     * This is the empty view's reset-filter button. It clears the host's scorer filter and count,
     * then reloads every city ("-1") with a reset. It does nothing unless the host is a
     * BookingActivity or the parent is a BookingFragmentHome.
     */
    @OnClick(R.id.btnAction)
    public void filterClicked() {
        if(getActivity() != null && getActivity() instanceof BookingActivity && isAdded()) {
            ((BookingActivity)getActivity()).filterScorer = "";
            ((BookingActivity)getActivity()).updateFilterCount(0);
            getBookScorerData(null, null, true, "-1");

        }else if(getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome)getParentFragment()).filterScorer = "";
            ((BookingFragmentHome)getParentFragment()).updateFilterCount(0,0);
            getBookScorerData(null, null, true, "-1");
        }
    }

    /**
     * An empty id falls back to defaultCityId; the list is hidden behind the spinner until the
     * response shows it again.
     */
    public void callFilterCities(String cityId){
        if (Utils.isEmptyString(cityId)) {
            this.cityId = defaultCityId;
        } else {
            this.cityId = cityId;
        }
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        getBookScorerData(null, null, true, this.cityId);
    }

    /**
     * Single loader for every list request. Passing null page and datetime asks for the first
     * page, and reset=true replaces the rows instead of appending them.
     */
    public void getBookScorerData(final Long nextPage, final Long datetime, final boolean reset, String cityId) {
        // Stored so that later refreshes, load-more and sort changes reuse the same city.
        this.cityId = cityId;
        // The full-screen spinner shows only when no response has finished since the last request
        // started; ordinary refreshes rely on the swipe indicator.
        if (!loaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loaded = false;
        loading = true;
        // The empty view is hidden while loading and decided again when the response arrives.
        emptyViewVisibility(false, "");

        ApiCallManager.enqueue("get_book_service", NorviRex.apiClient.getBookServiceData(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), cityId,
                bookingType, sortValue, nextPage, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse resErr, BaseResponse dashBoardResponse) {

                // A response that arrives after the fragment is detached is dropped without
                // touching views or flags.
                if(!isAdded()){
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Error path: the flags are released, a reset clears the old rows, and existing
                // rows mark load-more as failed so it can be retried. The error message is shown
                // only when no rows remain.
                if (resErr != null) {
                    loaded = true;
                    loading = false;
                    Logger.d("getBookServiceData err " + resErr);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (reset && adapter != null) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        scorers.clear();
                    }

                    if (adapter != null && adapter.getData().size() > 0) {
                        adapter.loadMoreFail();
                    }

                    if (scorers.size() > 0) {
                        return;
                    }

                    emptyViewVisibility(true, resErr.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                // Saved before updateCount, which reads its total count.
                lastResponse = dashBoardResponse;

                // The count is updated only for a first page, so appended pages don't change it.
                if (nextPage == null && isAdded()) {
                    updateCount();
                }
                ArrayList<BookGroundModel> moreItems = new ArrayList<>();
                // The gson array is serialised and reparsed as org.json because
                // BookGroundModel.setScorerData takes a JSONObject.
                JsonArray jsonArray = (JsonArray) dashBoardResponse.getData();

                try {
                    JSONArray array = new JSONArray(jsonArray.toString());
                    Logger.d("getBookServiceData " + jsonArray);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObj = array.getJSONObject(i);
                            BookGroundModel data = new BookGroundModel();
                            data.setScorerData(jsonObj);
                            moreItems.add(data);
                        }

                        // First non-empty page: the adapter is built over scorers and load-more is
                        // hooked to this fragment. If the response carries no page data, load-more
                        // ends at once.
                        if (adapter == null) {
                            scorers.addAll(moreItems);

                            adapter = new BookUmpireAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_book_umpire, scorers, bookingType);
                            adapter.setEnableLoadMore(true);
                            adapter.setName("Scored");
                            recyclerView.setAdapter(adapter);
                            adapter.setOnLoadMoreListener(BookScorerFragment.this, recyclerView);

                            if (lastResponse != null && !lastResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }
                        } else {
                            // A reset swaps in the new page and re-enables load-more; otherwise
                            // the page is appended and the load-more footer is marked complete.
                            if (reset) {
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                                scorers.clear();
                                scorers.addAll(moreItems);
                                adapter.setNewData(moreItems);
                                adapter.setEnableLoadMore(true);
                            } else {
                                adapter.addData(moreItems);
                                adapter.loadMoreComplete();
                            }
                            if (lastResponse != null && lastResponse.hasPage()) {
                                // A next page of 0 ends load-more; for example, a response for
                                // page 3 with next page 0 stops further requests.
                                if (lastResponse.getPage().getNextPage() == 0) {
                                    adapter.loadMoreEnd(true);
                                }
                            }
                        }
                    } else {
                        // An empty page adds nothing and ends load-more after a delay. On a reset,
                        // the old rows are cleared first so the empty state below can show.
                        if (reset && adapter != null) {
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                            scorers.clear();
                        }
                        // Load-more is ended after 1 s so the footer closes; the adapter may still
                        // be null if no page has ever had rows.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null) {
                                    adapter.loadMoreEnd(true);
                                }
                            }
                        }, 1000);
                    }

                } catch (JSONException e) {
                    // A parse error leaves the current rows as they are; the flags and empty-view
                    // check below still run.
                    e.printStackTrace();
                }
                // Stops the swipe indicator for success and parse-error paths alike.
                mSwipeRefreshLayout.setRefreshing(false);
                loaded = true;
                // The empty message shows when no adapter was built or it holds no rows, for
                // example after a reset that returned an empty page.
                if(adapter==null || adapter.getData().size()==0) {
                    emptyViewVisibility(true, getString(com.norvirex.norvirex.R.string.error_book_ground));
                }else{
                    emptyViewVisibility(false, "");
                }
                // Released last so a refresh can't start while this response is still being
                // applied.
                loading = false;
            }
        });
    }

    /**
     * Does nothing when the fragment is detached. When shown, it sets a 10-pixel top margin, the
     * blank-state image, the message, and a reset-filter button wired to filterClicked.
     */
    public final void emptyViewVisibility(boolean visible, String msg) {
        if(!isAdded()){
            return;
        }
        if (visible) {
            RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            mlp.setMargins(0, 10, 0, 0);
            viewEmpty.setLayoutParams(mlp);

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

    /**
     * A swipe during a running request starts nothing; that request's handler stops the indicator
     * when it answers.
     */
    @Override
    public void onRefresh() {
        if(!loading) {
            getBookScorerData(null, null, true, cityId);
        }
    }

    /**
     * Shows a progress dialog and posts a contact log. Whatever the log's outcome, it then dials
     * the mobile number if there is one, or opens the contact form typed by bookingType; a failed
     * log is only written to the logger.
     */
    public final void sendContactLog(final String serviceId, final String mobile, final String pName) {
        final Dialog pDialog = Utils.showProgress(getActivity(), true);
        ServicesContactLogRequest request = new ServicesContactLogRequest(serviceId, bookingType, mobile, pName);
        ApiCallManager.enqueue("get_book_service", NorviRex.apiClient.servicesContactLog(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse resErr, BaseResponse dashBoardResponse) {
                Utils.hideProgress(pDialog);
                if (resErr != null) {
                    Logger.d("servicesContactLog err " + resErr);
                } else {
                    // The success body is cast to a JsonObject only to be logged.
                    JsonObject resObject = (JsonObject) dashBoardResponse.getData();
                    Logger.d("servicesContactLog " + resObject);
                }
                if (!Utils.isEmptyString(mobile)) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call; if no app handles it, an error bar is shown.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(callIntent);
                    } catch (Exception er) {
                        er.printStackTrace();
                        CommonUtilsKt.showBottomErrorBar(getActivity(), getString(com.norvirex.norvirex.R.string.error_device_not_supported));
                    }
                } else {
                    // With no mobile number, the contact form opens instead; for bookingType "2"
                    // the extra is "SCORER".
                    Intent intent = new Intent(getActivity(), ContactUsActivity.class);
                    if (bookingType.equalsIgnoreCase("1")) {
                        intent.putExtra("extra_contact_type", "UMPIRE");
                    } else if (bookingType.equalsIgnoreCase("2")) {
                        intent.putExtra("extra_contact_type", "SCORER");
                    } else if (bookingType.equalsIgnoreCase("3")) {
                        intent.putExtra("extra_contact_type", "COMMENTATOR");
                    }
                    getActivity().startActivity(intent);
                }
            }
        });

    }

    /**
     * The second action button and the register button below both open the add-scorer screen for
     * signed-in users.
     */
    @OnClick(com.norvirex.norvirex.R.id.btnActionTwo)
    public void contactUsClicked() {
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            Intent intent = new Intent(getActivity(), AddScorerActivityKt.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_contact)
    public void registerClicked() {
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            Intent intent = new Intent(getActivity(), AddScorerActivityKt.class);
            startActivity(intent);
        }
    }

    /**
     * Fetches the sort options for "SCORER", replaces sortByOptions and opens the dialog. The
     * progress dialog is hidden before the isAdded check so it never stays open. On an error the
     * options stay empty, so the next tap fetches again.
     */
    public void getSortByFilterData(){
        Dialog pd = Utils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("getEcosystemSortByList", NorviRex.apiClient.getEcosystemSortByList(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), "SCORER"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse resErr, BaseResponse baseResponse) {
                Utils.hideProgress(pd);
                if(!isAdded()){
                    return;
                }
                if (resErr != null) {
                    Logger.d("err " + resErr);
                    CommonUtilsKt.showBottomErrorBar(getActivity(),resErr.getMessage());
                    return;
                }
                try {
                    JSONArray resObject=baseResponse.getJsonArray();
                    Logger.d("", "getEcosystemSortByList: " + resObject);
                    sortByOptions.clear();

                    for (int i = 0; i < resObject.length(); i++) {
                        // optString yields an empty string when a key is missing, so incomplete
                        // entries still become options.
                        String title = resObject.getJSONObject(i).optString("title");
                        String srtVAlue = resObject.getJSONObject(i).optString("value");
                        sortByOptions.add(new TitleValueModel(title, srtVAlue));
                    }
                    showSortDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null choice clears the sort; either way the list reloads from the first page with a reset
     * for the same city.
     */
    @Override public void onSortByFilter(TitleValueModel model) {
        sortValue = model != null ? model.getValue() : "";
        getBookScorerData(null, null, true, cityId);
    }

    /**
     * Opens the dialog in the child fragment manager, passing the option list and the current
     * sortValue as the selected entry.
     */
    public final void showSortDialog() {
        FragmentManager fm = getChildFragmentManager();
        SortByDialogFragmentKt newFragment = SortByDialogFragmentKt.Companion.newInstance();
        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();
        args.putString("dialog_title", getString(com.norvirex.norvirex.R.string.sort_by));
        args.putString("filterType", "");
        args.putParcelableArrayList("filter_data_list", sortByOptions);
        args.putString("selectedFilter", sortValue);
        args.putString("filterExtraNote", "");
        newFragment.setArguments(args);
        newFragment.setCancelable(true);
        newFragment.show(fm, "fragment_alert");
    }

    public final void setupSortListener() {
        // The first tap fetches the options; later taps reuse the cached list.
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sortByOptions.size() > 0) {
                    showSortDialog();
                } else {
                    getSortByFilterData();
                }
            }
        });
    }

    /**
     * Inside a BookingFragmentHome parent, the total goes to the parent. Otherwise the local
     * header shows the count text only when the total is above 0.
     */
    public final void updateCount() {
        if (getParentFragment() != null && getParentFragment() instanceof BookingFragmentHome && isAdded()) {
            ((BookingFragmentHome) getParentFragment()).setCountValue(lastResponse.getTotalCount(), null);
        } else {
            lnrTop.setVisibility(View.VISIBLE);
            if (lastResponse != null && lastResponse.getTotalCount() > 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(getString(com.norvirex.norvirex.R.string.scorer_count, String.valueOf(lastResponse.getTotalCount())));
            } else {
                tvCount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStop() {
        // Cancels the in-flight list and sort requests by tag so their callbacks don't run after
        // the fragment stops.
        ApiCallManager.cancelCall("get_book_service");
        ApiCallManager.cancelCall("getEcosystemSortByList");
        super.onStop();
    }
}
