/*
 * Hosts the ecosystem landing screen: it loads a list of service categories (from the network or a
 * preference cache), shows them in a three-column grid, and swaps a category-specific child
 * fragment into a container when one is selected. The string field `type` records which category
 * is open ("-1" for the grid, "0" to "8" for a category) and drives the filter, sort,
 * current-location and register/profile buttons. Ownership flags and profile ids parsed from the
 * category list decide whether those buttons open the user's own listing or a registration screen.
 * Filter choices travel as comma-separated id strings to FilterActivity and back through
 * onActivityResult, which forwards them to whichever child fragments are attached. scrollToTop and
 * updateLocation return to the grid and reset the shared state.
 */
package com.norvirex.norvirex.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.showcase.ShowcaseListener;
import com.norvirex.android.showcase.ShowcaseViewBuilder;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.filter.FilterActivity;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.marketplace.PromoteServiceToMarketFragmentKt;
import com.norvirex.norvirex.model.EcoSystemModel;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the swipe-refresh listener so a pull-to-refresh goes through onRefresh to
 * getMyAcademies, which stops the spinner once the response arrives.
 */
public class BookingFragmentHome extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.laySwipeRefresh)
    public SwipeRefreshLayout laySwipeRefresh;
    @BindView(com.norvirex.andhra.R.id.recycleTop)
    public RecyclerView recycleTop;
    @BindView(com.norvirex.andhra.R.id.layHeader)
    public LinearLayout layHeader;
    public ShowcaseViewBuilder showcaseViewBuilder;
    /**
     * `type` holds the open category as a numeric string, because several switches run
     * Integer.parseInt on it: selectEcoSystem sets ACADEMY "0", UMPIRE "1", SCORER "2",
     * COMMENTATOR "3", GROUND "4", SHOP "5", ORGANISER "6", LIVE_STREAM_PROVIDER "7" and any
     * special ecosystem "8"; "-1" means the category grid. Each filter string holds
     * comma-separated city ids for one category, and updateCityAndFilters resets every one of them
     * to the single current city id.
     */
    public String type = "-1", filterCoach = "", filterShops = "", filterGround = "", filterUmpire = "", filterScorer = "", filterComm = "", filterOrganizer = "", filterSteamProvider = "", filterEcosystem = "", filterOtherServiceProvider = "";
    /**
     * The four profile ids come from each matching entry's raw "id" in the category list and stay
     * 0 when the user has no such profile; the register button compares them with 0 to choose
     * between the profile screen and registration. filterCount starts at 1 and is set again by
     * updateFilterCount.
     */
    public int cityId, position = 0, umpireId, scorerId, commentatorId, filterCount = 1, organizerId;
    /**
     * The three ownership flags and isLiveStreamProvider are true only when the category list has
     * an entry of that type with isMyDisplay == 1; both parsers reset them to false before reading
     * a new list.
     */
    public boolean isMyAcademies;
    public boolean isMyGround;
    public boolean isMyShop;
    public String typeText = "";
    /**
     * Passed to FilterActivity as the "filterMap" extra; onViewCreated puts the location label
     * under key 0.
     */
    public HashMap<Integer, String> filterMap = new HashMap<>();
    public boolean isInitialized = false;
    public ArrayList<EcoSystemModel> ecoSystemList = new ArrayList<>();
    /**
     * Category typeText to open automatically once the category list has been parsed; set by
     * loadEcosystemByType and matched case-insensitively by setCurrentTab.
     */
    public String pendingTabType = "";
    /**
     * Set just before a registration screen is started so onResume refetches the category list and
     * the ownership flags reflect the new registration; onResume clears it so the refetch happens
     * once.
     */
    public boolean refreshOnResume = false;

    public BookCoachFragment coachFragment;
    public BookGroundFragment groundFragment;
    public BookUmpireFragment umpireFragment;
    public BookScorerFragment scorerFragment;
    public BookCommentatorFragment commentatorFragment;
    public ShopsFragment shopsFragment;
    @BindView(R.id.layRootContainer)
    public LinearLayout layRootContainer;
    @BindView(R.id.tvPageTitle)
    public TextView tvPageTitle;
    @BindView(com.norvirex.andhra.R.id.tvPost)
    TextView tvPost;
    @BindView(com.norvirex.andhra.R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.ivCurrentLocation)
    public ImageView ivCurrentLocation;
    @BindView(R.id.ivSort)
    public ImageView ivSort;
    @BindView(com.norvirex.andhra.R.id.tvChangeLocation)
    TextView tvChangeLocation;
    @BindView(R.id.lnrEcosystemHome)
    public LinearLayout lnrEcosystemHome;
    /**
     * Request code for the organiser edit screen; a RESULT_OK under this code makes
     * onActivityResult reload the organiser list with the current organiser filter.
     */
    public static final int RC_UPDATE_ORGANISER = 302;
    public BookTournamentOrganizerFragment organizerFragment;
    public BookStreamProviderFragment streamProviderFragment;
    public OtherServiceProviderFragment otherServiceProviderFragment;
    /**
     * The category currently shown, or null while the grid is visible; special ecosystems
     * (isSpecialEcoSystem == 1) take their title and typeText from this model instead of the fixed
     * per-type strings.
     */
    public EcoSystemModel selectedEcoSystem;
    public boolean isLiveStreamProvider;

    public BookingFragmentHome() {
        // Required empty public constructor
    }

    /**
     * Maps the selected category to a search code string; the codes differ from the `type` values,
     * so ACADEMY has `type` "0" but search code "7", and GROUND has `type` "4" but search code
     * "8".
     */
    public String getCurrentEcosystemSearchType() {
        // With no category selected (the grid is showing) the generic code is returned.
        if (selectedEcoSystem == null) {
            return "ecosystem";
        }
        // Only standard categories get a specific code; special ecosystems, LIVE_STREAM_PROVIDER
        // and any unmatched typeText all reach the generic return below.
        if (selectedEcoSystem.isSpecialEcoSystem == 0) {
            if (typeText.equalsIgnoreCase("ACADEMY")) {
                return "7";
            } else if (typeText.equalsIgnoreCase("GROUND")) {
                return "8";
            } else if (typeText.equalsIgnoreCase("SHOP")) {
                return "9";
            } else if (typeText.equalsIgnoreCase("UMPIRE")) {
                return "6";
            } else if (typeText.equalsIgnoreCase("SCORER")) {
                return "11";
            } else if (typeText.equalsIgnoreCase("COMMENTATOR")) {
                return "12";
            } else if (typeText.equalsIgnoreCase("ORGANISER")) {
                return "10";
            } else if (typeText.equalsIgnoreCase("LIVE_STREAM_PROVIDER")) {
                // live stream providers fall back to the generic ecosystem search
            }
        }
        return "ecosystem";
    }

    /**
     * Fetches the category list from the server and rebuilds the grid, the preference cache and
     * the ownership state from it. The parsing mirrors loadEcoSystemsFromCache, so any change to
     * how flags or ids are read must be made in both places.
     */
    public void getMyAcademies() {

        ApiCallManager.enqueue("get_eco_system_detail", NorviRex.apiClient.getBookingServiceData(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), Utils.getAppGuideLanguage(getActivity())), new CallbackAdapter() {

            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The response can arrive after the fragment is detached; the bound views and
                // getActivity() would then be unusable, so the callback stops here.
                if (!isAdded()) {
                    return;
                }
                // The spinner is stopped on both success and error; an error is only logged, and
                // the current list, flags and grid stay as they were.
                laySwipeRefresh.setRefreshing(false);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                } else {
                    try {

                        Gson gson = new Gson();
                        JSONArray jsonArray = baseResponse.getJsonArray();
                        Logger.d("get_eco_system_detail: " + jsonArray);

                        // The list and the ownership flags are reset before parsing, so a listing
                        // the user has removed does not stay marked as theirs.
                        ecoSystemList.clear();

                        // Reset together with the list so each flag is rebuilt from this response
                        // alone; a type missing from the new list leaves its flag false and its id
                        // 0.
                        isMyAcademies = false;
                        isMyGround = false;
                        isMyShop = false;
                        isLiveStreamProvider = false;
                        scorerId = commentatorId = umpireId = organizerId = 0;

                        // An empty or missing array leaves the list cleared and the flags reset
                        // but does not overwrite the cache or set a new adapter.
                        if (jsonArray != null && jsonArray.length() > 0) {

                            // The raw array is cached under "pref_booking_data" before parsing,
                            // and loadEcoSystemsFromCache reads it back later.
                            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putString("pref_booking_data", jsonArray.toString());
                            EcoSystemModel ecoSystemModel;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ecoSystemModel = gson.fromJson(jsonArray.getJSONObject(i).toString(), EcoSystemModel.class);
                                ecoSystemList.add(ecoSystemModel);

                                // The else-if chain stops at the first matching type, and a type
                                // only counts when isMyDisplay == 1, so an entry the user does not
                                // own changes no state.
                                if (ecoSystemModel.typeText.equalsIgnoreCase("ACADEMY") && ecoSystemModel.isMyDisplay == 1) {
                                    isMyAcademies = true;
                                } else if (ecoSystemModel.typeText.equalsIgnoreCase("GROUND") && ecoSystemModel.isMyDisplay == 1) {
                                    isMyGround = true;
                                } else if (ecoSystemModel.typeText.equalsIgnoreCase("SHOP") && ecoSystemModel.isMyDisplay == 1) {
                                    isMyShop = true;
                                } else if (ecoSystemModel.typeText.equalsIgnoreCase("SCORER") && ecoSystemModel.isMyDisplay == 1) {
                                    // The id is read from the raw JSON object rather than the Gson
                                    // model; org.json optInt returns 0 when "id" is absent or not
                                    // a number, which the register button treats as no profile.
                                    scorerId = jsonArray.getJSONObject(i).optInt("id");
                                } else if (ecoSystemModel.typeText.equalsIgnoreCase("COMMENTATOR") && ecoSystemModel.isMyDisplay == 1) {
                                    commentatorId = jsonArray.getJSONObject(i).optInt("id");
                                } else if (ecoSystemModel.typeText.equalsIgnoreCase("UMPIRE") && ecoSystemModel.isMyDisplay == 1) {
                                    umpireId = jsonArray.getJSONObject(i).optInt("id");
                                } else if (ecoSystemModel.typeText.equalsIgnoreCase("ORGANISER") && ecoSystemModel.isMyDisplay == 1) {
                                    organizerId = jsonArray.getJSONObject(i).optInt("id");
                                } else if (ecoSystemModel.typeText.equalsIgnoreCase("LIVE_STREAM_PROVIDER") && ecoSystemModel.isMyDisplay == 1) {
                                    isLiveStreamProvider = true;
                                }

                            }
                            // A new adapter is built on every successful fetch over the shared
                            // ecoSystemList, which the grid click handler also indexes by
                            // position.
                            EcoSystemAdapter ecoSystemAdapter = new EcoSystemAdapter(R.layout.raw_eco_system_card, ecoSystemList);

                            recycleTop.setAdapter(ecoSystemAdapter);

                            // Runs after the loop because selectEcoSystem reads the ownership
                            // flags and ids to label the register button; selecting earlier would
                            // use stale values.
                            if (!Utils.isEmptyString(pendingTabType)) {
                                setCurrentTab(pendingTabType);
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Starts the one-time help sequence on screens with a current-location button: the location
     * showcase first, then sort help. Once the location step has been shown it goes straight to
     * showSortHelp.
     */
    public final void showCurrentLocationHelp() {

        boolean showCurrentLocationHelp = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getBoolean("pref_key_current_location_help", false);
        if (showCurrentLocationHelp) {
            showSortHelp();
        } else {
            try {
                // The 700 ms delay lets the header views lay out before the showcase is anchored
                // on ivCurrentLocation; the run method checks isAdded because the fragment may be
                // gone by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        showLocationShowcase(ivCurrentLocation);
                        // The "shown" flag is written only after the showcase actually appears, so
                        // leaving the screen within the delay means the help is offered again next
                        // time.
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean("pref_key_current_location_help", true);
                    }
                }, 700);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the current-location showcase anchored on the given view. Tapping the anchor moves on
     * to sort help; tapping the language control switches the guide language and rebuilds this
     * same showcase.
     */
    public final void showLocationShowcase(View anchor) {

        if (!isAdded()) {
            return;
        }
        if (anchor == null) {
            return;
        }

        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onViewClick(int id, View view) {
                if (id == R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(getActivity());
                    showcaseViewBuilder.hide();
                    // Re-showing after the language switch rebuilds the title and description with
                    // Utils.getLocaleString in the newly chosen language.
                    showLocationShowcase(ivCurrentLocation);
                } else if (id == anchor.getId()) {
                    showcaseViewBuilder.hide();
                    showSortHelp();
                }
            }
        };

        // Any showcase still on screen is hidden before the shared builder field is replaced, so
        // at most one guide overlay stays attached.
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder.hide();
        }
        showcaseViewBuilder = new ShowcaseViewBuilder(getActivity(), anchor);
        showcaseViewBuilder.setShowcaseShape(1)
                .setTitle(Utils.getLocaleString(getActivity(), R.string.your_location))
                .setDescription(Utils.getLocaleString(getActivity(), R.string.your_location_help))
                .setLanguage(Utils.getLocaleString(getActivity(), R.string.guide_language))
                .addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener)
                .addClickListenerOnView(anchor.getId(), showcaseListener)
                .setShowcaseMargin(Utils.convertDp2Pixels(getActivity(), 4));
        showcaseViewBuilder.show();
    }

    /**
     * Second step of the help sequence: shows the sort showcase once, then on later calls hands
     * over to the host's back-navigation help when the host is NewsFeedActivity. In other hosts
     * the sequence ends here.
     */
    public final void showSortHelp() {

        boolean showSortHelp = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getBoolean("pref_key_sort_help", false);
        if (showSortHelp) {
            if (getActivity() != null && getActivity() instanceof NewsFeedActivity) {
                ((NewsFeedActivity) getActivity()).displayHelpForEcosystemBackNavigation();
            }
        } else {
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        // Written after the showcase is shown, for the same reason as the location
                        // flag: a detach during the 700 ms delay leaves the help pending.
                        showSortShowcase(ivSort);
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean("pref_key_sort_help", true);
                    }
                }, 700);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Turns a comma-separated id string into integers and, as a side effect, updates the location
     * label through updateFilterCount with the first id and the entry count. For example "12 ,
     * 45,7" splits on the whitespace-tolerant comma regex into 12, 45 and 7, then calls
     * updateFilterCount(12, 3). An empty filter returns an empty list and sets the label to its
     * no-location text. A non-numeric entry makes Integer.valueOf throw NumberFormatException,
     * which this method does not catch.
     */
    public final ArrayList<Integer> parseFilterIds(String filter) {
        ArrayList<Integer> array = new ArrayList<>();
        if (!Utils.isEmptyString(filter)) {
            List<String> filterTeamList = Arrays.asList(filter.split("\\s*,\\s*"));
            for (int i = 0; i < filterTeamList.size(); i++) {
                array.add(Integer.valueOf(filterTeamList.get(i)));
            }
            updateFilterCount(array.get(0), filterTeamList.size());
        } else {
            updateFilterCount(0, 0);
        }
        return array;
    }

    /**
     * Asks a guest user to sign in; only the dialog's btnAction button opens SignUpActivity, and
     * the cancel button just closes the dialog.
     */
    public final void showLoginRequiredDialog() {
        View.OnClickListener actionListener = view -> {
            if (view.getId() == com.norvirex.andhra.R.id.btnAction) {
                Intent i = new Intent(getActivity(), SignUpActivity.class);
                startActivity(i);

            }
        };
        Utils.showAlertNew(getActivity(), getString(R.string.label_needs_authorisarion), getString(R.string.please_login_msg)
                , "", Boolean.TRUE, 3, getString(R.string.sure), getString(R.string.btn_cancel), actionListener, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ecosysystem_landing, container, false);
        // Binds the @BindView fields to the inflated layout; onViewCreated and every later method
        // use these fields, so they are unusable before this call.
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Opens FilterActivity for the open category, passing a title, the current ids for that
     * category as "filter_team_data", the filterMap and `type`. The result comes back under
     * request code 501 in onActivityResult.
     */
    public void onFilterActivity() {
        if (!isAdded()) {
            return;
        }
        Intent intent = new Intent(getActivity(), FilterActivity.class);
        intent.putExtra("filterMap", filterMap);
        // `type` always holds a numeric string here because only selectEcoSystem, scrollToTop and
        // updateLocation assign it; each case also refreshes the location label, since
        // parseFilterIds calls updateFilterCount.
        switch (Integer.parseInt(type)) {

            case 0:
                intent.putExtra("title", getString(R.string.filter) + " Cricket Academies");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(filterCoach));
                break;

            case 1:
                intent.putExtra("title", getString(R.string.filter) + " " + getString(R.string.umpire));
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(filterUmpire));
                break;

            case 2:
                intent.putExtra("title", getString(R.string.filter_scorer));
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(filterScorer));
                break;

            case 3:
                intent.putExtra("title", getString(R.string.filter_commentator));
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(filterComm));
                break;

            case 4:
                intent.putExtra("title", getString(R.string.filter_ground));
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(filterGround));

                break;
            case 5:
                intent.putExtra("title", getString(R.string.filter_shops));
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(filterShops));
                break;
            case 6:
                intent.putExtra("title", getString(R.string.filter_organisers));
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(filterOrganizer));
                break;
            case 7:
                intent.putExtra("title", getString(R.string.filter_live_stream_provider));
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(filterSteamProvider));
                break;
            case 8:
                intent.putExtra("title", getString(R.string.filter_ecosystem));
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(filterOtherServiceProvider));
                break;

            // On the category grid the filter picks the city used for the whole ecosystem, which
            // onActivityResult stores in preferences.
            case -1:
                intent.putExtra("title", getString(R.string.filter_ecosystem));
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(filterEcosystem));
                break;

            default:
                break;
        }

        // Special ecosystems override the title chosen by the switch and send their typeText, so
        // FilterActivity gets the model's own name instead of a generic type.
        if (selectedEcoSystem != null && selectedEcoSystem.isSpecialEcoSystem == 1) {
            intent.putExtra("typeText", selectedEcoSystem.typeText);
            intent.putExtra("title", getString(R.string.filter) + " " + selectedEcoSystem.title);
        }

        intent.putExtra("type", type);
        startActivityForResult(intent, 501);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set by the register button before a registration screen is opened; refetching here picks
        // up the new listing so the button switches to the "my" or profile variant.
        if (refreshOnResume) {
            refreshOnResume = false;
            getMyAcademies();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Three columns; position in the grid is the index into ecoSystemList that the click
        // handler below reads.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recycleTop.setLayoutManager(gridLayoutManager);
        recycleTop.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // A grid tap opens the full listing activity for that category rather than calling
                // selectEcoSystem; in-place selection only happens through setCurrentTab.
                Intent intent = new Intent(getActivity(), EcosystemListingActivityKt.class);
                intent.putExtra("ecosystemType", ecoSystemList.get(position).typeText);
                startActivity(intent);
                Utils.activityChangeAnimationSlide(getActivity(), true);

                // The analytics call is wrapped so a failure in FirebaseHelper cannot stop the
                // navigation that has already started.
                try {
                    FirebaseHelper firebaseHelper = FirebaseHelper.getInstance(getActivity());
                    firebaseHelper.logEvent("ecosystem_click", "tabName", ecoSystemList.get(position).typeText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        filterMap.put(0, getString(R.string.location));
        // Reads the host activity's intent, so this fragment expects to be attached when its view
        // is created.
        position = getActivity().getIntent().getIntExtra("pos", 0);

        // Fills tvAddress and sets every filter string to the current city before any button below
        // can open the filter screen.
        updateCityAndFilters();
        tvAddress.setSelected(true);

        tvAddress.setOnClickListener(view2 -> onFilterActivity());

        // Only umpire, scorer and commentator show an info dialog; selectEcoSystem adds the help
        // icon to the title for those same three types.
        tvPageTitle.setOnClickListener(view2 -> {
            String title = "";
            if (type.equalsIgnoreCase("1")) {
                title = "umpires";
            } else if (type.equalsIgnoreCase("2")) {
                title = "scorers";
            } else if (type.equalsIgnoreCase("3")) {
                title = "commentators";
            } else {
                title = "";
            }

            if (!Utils.isEmptyString(title)) {
                Utils.showAlertNew(getActivity(), "", getString(R.string.ecosystem_info_msg, title), "", Boolean.TRUE, 4, getString(R.string.btn_ok), "", null, false);
            }
        });


        // Register/profile button. Guests get the login dialog; otherwise the open `type` and the
        // ownership state from the category list decide whether the user's own listing or profile
        // opens, or a registration screen does. Registration paths set refreshOnResume so the list
        // is refetched on return. On the grid (`type` "-1") no case matches and nothing happens.
        tvPost.setOnClickListener(view2 -> {

            if (NorviRex.getApp().isGuestUser()) {
                showLoginRequiredDialog();
            } else {
                Intent intent = null;
                switch (Integer.parseInt(type)) {
                    case 0:
                        // For academies, grounds, shops and live stream providers ownership is a
                        // boolean and the "my" listing is opened by ecosystemType; for umpire,
                        // scorer, commentator and organiser the stored id decides and is passed as
                        // "ecosystemId".
                        if (isMyAcademies) {
                            intent = new Intent(getActivity(), MyAcademiesActivityKt.class);
                            intent.putExtra("ecosystemType", "ACADEMY");
                        } else {
                            refreshOnResume = true;
                            intent = new Intent(getActivity(), RegisterAcademyActivityKt.class);

                            logRegisterClick();
                        }

                        startActivity(intent);
                        break;

                    case 1:
                        if (umpireId > 0) {
                            intent = new Intent(getActivity(), ServicesProfileActivity.class);
                            intent.putExtra("ecosystemId", umpireId);
                        } else {
                            refreshOnResume = true;
                            intent = new Intent(getActivity(), AddUmpireActivityKt.class);

                            logRegisterClick();

                        }
                        startActivity(intent);
                        break;

                    case 2:
                        if (scorerId > 0) {
                            intent = new Intent(getActivity(), ServicesProfileActivity.class);
                            intent.putExtra("ecosystemId", scorerId);
                        } else {
                            refreshOnResume = true;
                            intent = new Intent(getActivity(), AddScorerActivityKt.class);

                            logRegisterClick();

                        }
                        startActivity(intent);
                        break;

                    case 3:
                        if (commentatorId > 0) {
                            intent = new Intent(getActivity(), ServicesProfileActivity.class);
                            intent.putExtra("ecosystemId", commentatorId);
                        } else {
                            refreshOnResume = true;
                            intent = new Intent(getActivity(), AddCommentatorActivityKt.class);

                            logRegisterClick();

                        }

                        startActivity(intent);
                        break;

                    case 4:
                        if (isMyGround) {
                            intent = new Intent(getActivity(), MyAcademiesActivityKt.class);
                            intent.putExtra("ecosystemType", "GROUND");
                        } else {
                            refreshOnResume = true;
                            intent = new Intent(getActivity(), RegisterGroundActivityKt.class);

                            logRegisterClick();

                        }
                        startActivity(intent);
                        break;

                    case 5:
                        if (isMyShop) {
                            intent = new Intent(getActivity(), MyAcademiesActivityKt.class);
                            intent.putExtra("ecosystemType", "SHOP");
                        } else {
                            refreshOnResume = true;
                            intent = new Intent(getActivity(), RegisterShopActivityKt.class);

                            logRegisterClick();

                        }
                        startActivity(intent);
                        break;

                    case 6:
                        if (organizerId > 0) {
                            intent = new Intent(getActivity(), TournamentOrganizersDetailsActivityKt.class);
                            intent.putExtra("ecosystemId", organizerId);
                            intent.putExtra("is_tournament_edit", true);
                            // The organiser editor is started for a result so a RESULT_OK under
                            // RC_UPDATE_ORGANISER reloads the organiser list.
                            startActivityForResult(intent, RC_UPDATE_ORGANISER);
                        } else {
                            refreshOnResume = true;
                            // Registering an organiser goes through a confirmation dialog in
                            // registerTournament instead of starting an activity directly, which
                            // is why this case has no startActivity of its own.
                            registerTournament();

                            logRegisterClick();
                        }

                        break;
                    case 7:
                        if (isLiveStreamProvider) {
                            intent = new Intent(getActivity(), MyAcademiesActivityKt.class);
                            intent.putExtra("ecosystemType", "LIVE_STREAM_PROVIDER");
                        } else {
                            refreshOnResume = true;
                            intent = new Intent(getActivity(), AddLiveStreamProviderActivityKt.class);
                            logRegisterClick();
                        }
                        startActivity(intent);
                        break;

                    case 8:
                        // `type` is "8" only after selectEcoSystem has stored a special ecosystem
                        // in selectedEcoSystem, so the model read here is the one whose child
                        // fragment is showing.
                        if (selectedEcoSystem.isMyDisplay == 1) {
                            intent = new Intent(getActivity(), MyAcademiesActivityKt.class);
                            intent.putExtra("ecosystemType", "OTHER_SERVICE_PROVIDER");
                            intent.putExtra("ecosystemData", selectedEcoSystem);
                            startActivity(intent);
                        } else {
                            refreshOnResume = true;
                            intent = new Intent(getActivity(), AddUpdateOtherServiceProviderActivityKt.class);
                            intent.putExtra("ecosystemData", selectedEcoSystem);
                            startActivity(intent);
                            logRegisterClick();
                        }

                        break;
                }
            }

        });

        // Sorting is handled by each child fragment; this header icon forwards a click to the open
        // child's tvSort. A null child, for example after clearChildFragments, makes the tap do
        // nothing.
        ivSort.setOnClickListener(v -> {
            switch (Integer.parseInt(type)) {
                case 0:
                    if (coachFragment != null) {
                        coachFragment.tvSort.callOnClick();
                    }
                    break;

                case 1:
                    if (umpireFragment != null) {
                        umpireFragment.tvSort.callOnClick();
                    }
                    break;

                case 2:
                    if (scorerFragment != null) {
                        scorerFragment.tvSort.callOnClick();
                    }
                    break;

                case 3:
                    if (commentatorFragment != null) {
                        commentatorFragment.tvSort.callOnClick();
                    }
                    break;

                case 4:
                    if (groundFragment != null) {
                        groundFragment.tvSort.callOnClick();
                    }
                    break;
                case 5:
                    if (shopsFragment != null) {
                        shopsFragment.tvSort.callOnClick();
                    }
                    break;
                case 6:
                    if (organizerFragment != null) {
                        organizerFragment.tvSort.callOnClick();
                    }
                    break;
                case 7:
                    if (streamProviderFragment != null) {
                        streamProviderFragment.tvSort.callOnClick();
                    }
                    break;
                case 8:
                    if (otherServiceProviderFragment != null) {
                        otherServiceProviderFragment.tvSort.callOnClick();
                    }
                    break;
            }
        });

        // Only academies, grounds and shops react, matching the three categories for which
        // selectEcoSystem makes this icon visible.
        ivCurrentLocation.setOnClickListener(v -> {
            switch (Integer.parseInt(type)) {
                case 0:
                    if (coachFragment != null) {
                        coachFragment.getCurrentLocation();
                    }
                    break;
                case 4:
                    if (groundFragment != null) {
                        groundFragment.getCurrentLocation();
                    }
                    break;

                case 5:
                    if (shopsFragment != null) {
                        shopsFragment.getCurrentLocation();
                    }
                    break;
            }
        });


        tvChangeLocation.setOnClickListener(view2 -> onFilterActivity());

        laySwipeRefresh.setOnRefreshListener(this);
        // The cached list is loaded here for every host except the listing activity; for that host
        // loadEcoSystemsFromCache's network fallback is reached through loadEcosystemByType.
        if (!(getActivity() instanceof EcosystemListingActivityKt)) {
            loadEcoSystemsFromCache();
        }
    }

    /**
     * Resolves the current city and resets every filter to it. The city id comes from
     * "key_eco_system_city_id"; when that is 0 it falls back to the signed-in user's city, or to
     * "pref_city_id" when there is no user. The label uses "key_eco_system_address", or a database
     * lookup by id when that is empty. For example, with a stored id of 0 and a user whose city is
     * 42, all ten filter strings become "42".
     */
    public final void updateCityAndFilters() {
        User user = NorviRex.getApp().getCurrentUser();
        FilterModel filterModel = new FilterModel();
        cityId = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("key_eco_system_city_id");
        String cityName = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getString("key_eco_system_address");
        Logger.d("CityId 1 > " + cityId);
        if (cityId == 0) {

            if (user != null) {
                cityId = user.getCityId();
            } else {
                cityId = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("pref_city_id");
            }
            Logger.d("CityId 1 > " + cityId);

        }
        String cityNameStr = cityName;
        if (Utils.isEmptyString(cityName)) {
            cityNameStr = NorviRex.getApp().getDatabase().getCityFromId(cityId);
        }


        tvAddress.setVisibility(View.VISIBLE);
        tvAddress.setText(cityNameStr);

        // Every filter, including multi-city selections made earlier, is replaced by the single
        // current id; selectEcoSystem and the grid-level filter result both rely on this reset.
        filterCoach = Integer.toString(cityId);
        filterShops = Integer.toString(cityId);
        filterGround = Integer.toString(cityId);
        filterUmpire = Integer.toString(cityId);
        filterScorer = Integer.toString(cityId);
        filterComm = Integer.toString(cityId);
        filterOrganizer = Integer.toString(cityId);
        filterSteamProvider = Integer.toString(cityId);
        filterOtherServiceProvider = Integer.toString(cityId);
        filterEcosystem = Integer.toString(cityId);
    }

    /**
     * Sort-help showcase anchored on the given view; tapping the anchor hands over to the host's
     * back-navigation help when the host is NewsFeedActivity, and the language control rebuilds
     * this showcase in the new guide language.
     */
    public final void showSortShowcase(View anchor) {
        if (anchor == null) {
            return;
        }

        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onViewClick(int id, View view) {

                if (id == R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(getActivity());
                    showcaseViewBuilder.hide();
                    showSortShowcase(ivSort);
                } else if (id == anchor.getId()) {
                    showcaseViewBuilder.hide();
                    if (getActivity() != null && getActivity() instanceof NewsFeedActivity) {
                        ((NewsFeedActivity) getActivity()).displayHelpForEcosystemBackNavigation();
                    }
                }
            }
        };

        if (showcaseViewBuilder != null) {
            showcaseViewBuilder.hide();
        }
        showcaseViewBuilder = new ShowcaseViewBuilder(getActivity(), anchor);
        showcaseViewBuilder.setShowcaseShape(1)
                .setTitle(Utils.getLocaleString(getActivity(), R.string.sort))
                .setDescription(Utils.getLocaleString(getActivity(), R.string.sort_help))
                .setLanguage(Utils.getLocaleString(getActivity(), R.string.guide_language))
                .addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener)
                .addClickListenerOnView(anchor.getId(), showcaseListener)
                .setShowcaseMargin(Utils.convertDp2Pixels(getActivity(), 4));
        showcaseViewBuilder.show();
    }

    /**
     * Offers the promote-to-market dialog once per preference key; after it is shown the key is
     * set to true, so later selections of the same category skip it. The id argument is passed
     * through to the dialog as "ecosystemId".
     */
    public final void showPromoteDialog(String ecoSystemType, String PREF_KEY, int ecoSystemId) {
        boolean isMyData = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getBoolean(PREF_KEY, false);
        if (isMyData) {
            return;
        }

        // The dialog is shown in the child fragment manager, so it belongs to this fragment rather
        // than to the activity.
        FragmentManager manager = getChildFragmentManager();
        PromoteServiceToMarketFragmentKt dialog = PromoteServiceToMarketFragmentKt.Companion.newInstance();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();
        // The greeting reads the current user's name; this method is only called from
        // selectEcoSystem branches where the category list marked a listing as the user's own.
        bundle.putString("dialog_title", getString(R.string.hi_name, NorviRex.getApp().getCurrentUser().getName()));
        bundle.putString("ecosystemType", ecoSystemType);
        bundle.putInt("ecosystemId", ecoSystemId);
        dialog.setArguments(bundle);
        dialog.setCancelable(true);

        dialog.show(manager, "fragment_alert");
        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean(PREF_KEY, true);
    }

    /**
     * Guests only get a warning bar; signed-in users get a confirmation dialog whose action button
     * logs the event and starts tournament registration.
     */
    public void registerTournament() {
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
        } else {
            View.OnClickListener actionListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == com.norvirex.andhra.R.id.btnAction) {
                        try {
                            FirebaseHelper firebaseHelper = FirebaseHelper.getInstance(getActivity());
                            firebaseHelper.logEvent("register_tournament");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent i = new Intent(getActivity(), TournamentRegistrationActivity.class);
                        startActivity(i);
                        Utils.activityChangeAnimationSlide(getActivity(), true);
                    }
                }
            };

            Utils.showAlertNew(getActivity(), "2131890289", "2131890386", "", Boolean.FALSE,
                    3, getString(R.string.register), getString(R.string.btn_cancel), actionListener, true);
        }
    }


    /**
     * Returns from a category to the grid: hides the category container and location icon, shows
     * the header and grid, pops the child fragment transaction and drops every child reference and
     * the selection. Nothing happens when the view has not been bound yet, which the
     * layRootContainer null check detects.
     */
    public void scrollToTop() {

        if (!isAdded())
            return;

        if (layRootContainer != null) {
            layRootContainer.setVisibility(View.GONE);
            ivCurrentLocation.setVisibility(View.GONE);
            layHeader.setVisibility(View.VISIBLE);
            lnrEcosystemHome.setVisibility(View.VISIBLE);

            // Each category transaction is added to the back stack in selectEcoSystem, so popping
            // once removes the child fragment shown in the container.
            getChildFragmentManager().popBackStack();
            filterCount = 1;

            type = "-1";
            // Redraws the options menu now that `type` is back to "-1", so menu items that depend
            // on the open category are rebuilt.
            Objects.requireNonNull(getActivity()).invalidateOptionsMenu();

            clearChildFragments();
            selectedEcoSystem = null;
        }

    }

    /**
     * Adds a result count to the page title; a count of 0 or less leaves the title as
     * selectEcoSystem set it. For example, with `type` "1" and a count of 14 the title becomes the
     * umpire menu text followed by " (14)". Special ecosystems use the model's title, and `type`
     * values with no case leave the title unchanged.
     */
    public void setCountValue(int count, EcoSystemModel ecoSystemModel) {

        if (count > 0) {
            if (ecoSystemModel != null && ecoSystemModel.isSpecialEcoSystem == 1) {
                tvPageTitle.setText(ecoSystemModel.title + " (" + count + ")");
            } else {
                switch (Integer.parseInt(type)) {
                    case 0:
                        tvPageTitle.setText(getString(R.string.menu_academies) + " (" + count + ")");
                        break;

                    case 1:
                        tvPageTitle.setText(getString(R.string.menu_umpire) + " (" + count + ")");
                        break;

                    case 2:
                        tvPageTitle.setText(getString(R.string.menu_scorer) + " (" + count + ")");
                        break;

                    case 3:
                        tvPageTitle.setText(getString(R.string.menu_commentator) + " (" + count + ")");
                        break;

                    case 4:
                        tvPageTitle.setText(getString(R.string.menu_ground) + " (" + count + ")");
                        break;

                    case 5:
                        tvPageTitle.setText(getString(R.string.cricket_shops) + " (" + count + ")");
                        break;

                    case 6:
                        tvPageTitle.setText(getString(R.string.tab_tournament_organizers) + " (" + count + ")");
                        break;

                    case 7:
                        tvPageTitle.setText(getString(R.string.tab_live_stream_providers) + " (" + count + ")");
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Selects the first category whose typeText matches case-insensitively; with no match nothing
     * changes. The caller's pendingTabType field is not cleared here, so every later fetch or
     * cache load selects the same category again.
     */
    public void setCurrentTab(String pendingTabType) {
        for (int i = 0; i < ecoSystemList.size(); i++) {
            if (ecoSystemList.get(i).typeText.equalsIgnoreCase(pendingTabType)) {
                EcoSystemModel ecoSystemModel = ecoSystemList.get(i);
                selectEcoSystem(ecoSystemModel);
                break;
            }
        }
    }

    /**
     * Public entry for a network reload; skipped while the fragment is not attached, because the
     * response handler needs the bound views.
     */
    public void setData() {
        if (isAdded()) {
            getMyAcademies();
        }
    }

    /**
     * Rebuilds the list, ownership flags, ids and grid from the cached JSON written by
     * getMyAcademies, using the same parsing rules, then opens pendingTabType if one is set. With
     * an empty cache, a network fetch is started only when the host is EcosystemListingActivityKt.
     * A JSONException stops parsing partway and leaves whatever was added before it.
     */
    public final void loadEcoSystemsFromCache() {
        String cachedData = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getString("pref_booking_data");
        if (!Utils.isEmptyString(cachedData)) {
            try {
                JSONArray jsonArray = new JSONArray(cachedData);
                // Cleared and reset before parsing so repeated loads neither duplicate grid
                // entries nor keep flags from an earlier list.
                ecoSystemList.clear();

                isMyAcademies = false;
                isMyGround = false;
                isMyShop = false;
                isLiveStreamProvider = false;
                scorerId = commentatorId = umpireId = organizerId = 0;

                Gson gson = new Gson();
                EcoSystemModel ecoSystemModel;
                for (int i = 0; i < jsonArray.length(); i++) {
                    ecoSystemModel = gson.fromJson(jsonArray.getJSONObject(i).toString(), EcoSystemModel.class);
                    ecoSystemList.add(ecoSystemModel);

                    if (ecoSystemModel.typeText.equalsIgnoreCase("ACADEMY") && ecoSystemModel.isMyDisplay == 1) {
                        isMyAcademies = true;
                    } else if (ecoSystemModel.typeText.equalsIgnoreCase("GROUND") && ecoSystemModel.isMyDisplay == 1) {
                        isMyGround = true;
                    } else if (ecoSystemModel.typeText.equalsIgnoreCase("SHOP") && ecoSystemModel.isMyDisplay == 1) {
                        isMyShop = true;
                    } else if (ecoSystemModel.typeText.equalsIgnoreCase("SCORER") && ecoSystemModel.isMyDisplay == 1) {
                        scorerId = jsonArray.getJSONObject(i).optInt("id");
                    } else if (ecoSystemModel.typeText.equalsIgnoreCase("COMMENTATOR") && ecoSystemModel.isMyDisplay == 1) {
                        commentatorId = jsonArray.getJSONObject(i).optInt("id");
                    } else if (ecoSystemModel.typeText.equalsIgnoreCase("UMPIRE") && ecoSystemModel.isMyDisplay == 1) {
                        umpireId = jsonArray.getJSONObject(i).optInt("id");
                    } else if (ecoSystemModel.typeText.equalsIgnoreCase("ORGANISER") && ecoSystemModel.isMyDisplay == 1) {
                        organizerId = jsonArray.getJSONObject(i).optInt("id");
                    } else if (ecoSystemModel.typeText.equalsIgnoreCase("LIVE_STREAM_PROVIDER") && ecoSystemModel.isMyDisplay == 1) {
                        isLiveStreamProvider = true;
                    }
                }

                EcoSystemAdapter ecoSystemAdapter = new EcoSystemAdapter(R.layout.raw_eco_system_card, ecoSystemList);
                recycleTop.setAdapter(ecoSystemAdapter);

                if (!Utils.isEmptyString(pendingTabType)) {
                    setCurrentTab(pendingTabType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (getActivity() instanceof EcosystemListingActivityKt) {
            setData();
        }
    }

    /**
     * Drops the references to all nine child fragments so the sort, location and filter-result
     * handlers no longer reach a fragment that has been replaced; the fragment manager still holds
     * the fragments themselves.
     */
    public final void clearChildFragments() {
        coachFragment = null;
        groundFragment = null;
        shopsFragment = null;
        scorerFragment = null;
        commentatorFragment = null;
        umpireFragment = null;
        organizerFragment = null;
        streamProviderFragment = null;
        otherServiceProviderFragment = null;
    }

    /**
     * Opens a category in place. It stores the model and typeText, clears child references, resets
     * filters to the current city, resets the register button to its default, then for the
     * matching type sets `type`, the title and the container visibility, and replaces the
     * container with a new child fragment. The ownership flags and ids must already be parsed,
     * because they pick the button's label and icon and whether the promote dialog appears.
     */
    public final void selectEcoSystem(EcoSystemModel ecoSystemModel) {

        if (!isAdded()) {
            return;
        }

        selectedEcoSystem = ecoSystemModel;

        Logger.d(ecoSystemModel.myTitle);
        Logger.d(ecoSystemModel.title);

        typeText = ecoSystemModel.typeText;

        FragmentManager childFragManager = getChildFragmentManager();

        // Cleared before the new child is created so only the reference for the category chosen
        // below is non-null afterwards.
        clearChildFragments();

        updateCityAndFilters();

        // The button is reset to the register icon and text first; each branch overwrites them
        // only when the user owns an entry of that type.
        tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(Utils.setVectorForPreLollipop(R.drawable.ic_plus_button_14, getActivity()), null, null, null);

        tvPageTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        tvPost.setText(getString(R.string.register));
        tvPost.setVisibility(View.VISIBLE);

        if (ecoSystemModel.isSpecialEcoSystem == 0) {
            if (typeText.equalsIgnoreCase("ACADEMY")) {
                layRootContainer.setVisibility(View.VISIBLE);
                lnrEcosystemHome.setVisibility(View.GONE);

                ivCurrentLocation.setVisibility(View.VISIBLE);

                type = "0";
                tvPageTitle.setText(getString(R.string.menu_academies));
                // The returned list is ignored; the call only updates the location label. Because
                // updateCityAndFilters has just set this filter to one city id, the count is 1, so
                // "42" gives updateFilterCount(42, 1) and the label shows that city's name.
                parseFilterIds(filterCoach);
                coachFragment = new BookCoachFragment();

                // addToBackStack lets scrollToTop and updateLocation remove this child with
                // popBackStack; commitAllowingStateLoss lets the commit go through even after the
                // activity has saved its state, at the cost of that transaction being dropped on
                // restore.
                childFragManager.beginTransaction()
                        .replace(com.norvirex.andhra.R.id.container, coachFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();

                if (isMyAcademies) {
                    tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(Utils.setVectorForPreLollipop(R.drawable.ic_cricket_academies, getActivity()), null, null, null);
                    tvPost.setText(getString(R.string.my_academies));

                    // Academies, grounds and shops pass -1 as the id, since ownership for these
                    // types is a flag with no stored id.
                    showPromoteDialog("ACADEMY", "key_has_academy", -1);
                }

                // Categories with a current-location button start the help sequence at the
                // location step; the others start at sort help.
                showCurrentLocationHelp();
            } else if (typeText.equalsIgnoreCase("GROUND")) {

                layRootContainer.setVisibility(View.VISIBLE);
                lnrEcosystemHome.setVisibility(View.GONE);
                ivCurrentLocation.setVisibility(View.VISIBLE);
                tvPageTitle.setText(getString(R.string.menu_ground));

                type = "4";
                parseFilterIds(filterGround);
                groundFragment = new BookGroundFragment();

                childFragManager.beginTransaction()
                        .replace(com.norvirex.andhra.R.id.container, groundFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();

                if (isMyGround) {
                    tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(Utils.setVectorForPreLollipop(R.drawable.ic_cricket_ground, getActivity()), null, null, null);
                    tvPost.setText(getString(R.string.my_grounds));

                    showPromoteDialog("GROUND", "key_has_ground", -1);
                }

                showCurrentLocationHelp();

            } else if (typeText.equalsIgnoreCase("SHOP")) {
                layRootContainer.setVisibility(View.VISIBLE);
                lnrEcosystemHome.setVisibility(View.GONE);
                ivCurrentLocation.setVisibility(View.VISIBLE);
                tvPageTitle.setText(getString(R.string.cricket_shops));

                type = "5";
                parseFilterIds(filterShops);
                shopsFragment = new ShopsFragment();

                childFragManager.beginTransaction()
                        .replace(com.norvirex.andhra.R.id.container, shopsFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();

                if (isMyShop) {
                    tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(Utils.setVectorForPreLollipop(R.drawable.ic_cricket_shop, getActivity()), null, null, null);
                    tvPost.setText(getString(R.string.my_shops));
                    showPromoteDialog("SHOP", "key_has_shop", -1);
                }

                showCurrentLocationHelp();

            } else if (typeText.equalsIgnoreCase("UMPIRE")) {

                layRootContainer.setVisibility(View.VISIBLE);
                lnrEcosystemHome.setVisibility(View.GONE);

                type = "1";
                tvPageTitle.setText(getString(R.string.menu_umpire));

                // The trailing help icon marks the title as tappable; the title click handler in
                // onViewCreated shows the info dialog for types 1 to 3.
                tvPageTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, Utils.setVectorForPreLollipop(R.drawable.ic_help_green_18, getActivity()), null);
                parseFilterIds(filterUmpire);
                umpireFragment = new BookUmpireFragment();

                childFragManager.beginTransaction()
                        .replace(com.norvirex.andhra.R.id.container, umpireFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();

                if (umpireId > 0) {
                    tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(Utils.setVectorForPreLollipop(R.drawable.ic_umpire, getActivity()), null, null, null);
                    tvPost.setText(getString(R.string.my_profile));
                    showPromoteDialog("UMPIRE", "key_has_umpire", umpireId);
                }
                showSortHelp();

            } else if (typeText.equalsIgnoreCase("SCORER")) {
                layRootContainer.setVisibility(View.VISIBLE);
                lnrEcosystemHome.setVisibility(View.GONE);

                tvPageTitle.setText(getString(R.string.menu_scorer));

                tvPageTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, Utils.setVectorForPreLollipop(R.drawable.ic_help_green_18, getActivity()), null);
                type = "2";
                parseFilterIds(filterScorer);
                scorerFragment = new BookScorerFragment();
                childFragManager.beginTransaction()
                        .replace(com.norvirex.andhra.R.id.container, scorerFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();

                if (scorerId > 0) {
                    tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(Utils.setVectorForPreLollipop(R.drawable.ic_scorer, getActivity()), null, null, null);
                    tvPost.setText(getString(R.string.my_profile));
                    showPromoteDialog("SCORER", "key_has_scorer", scorerId);
                }

                showSortHelp();

            } else if (typeText.equalsIgnoreCase("COMMENTATOR")) {
                layRootContainer.setVisibility(View.VISIBLE);
                lnrEcosystemHome.setVisibility(View.GONE);

                tvPageTitle.setText(getString(R.string.menu_commentator));
                tvPageTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, Utils.setVectorForPreLollipop(R.drawable.ic_help_green_18, getActivity()), null);
                type = "3";

                parseFilterIds(filterComm);
                commentatorFragment = new BookCommentatorFragment();
                childFragManager.beginTransaction()
                        .replace(com.norvirex.andhra.R.id.container, commentatorFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();

                if (commentatorId > 0) {
                    tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(Utils.setVectorForPreLollipop(R.drawable.ic_commentator, getActivity()), null, null, null);
                    tvPost.setText(getString(R.string.my_profile));
                    showPromoteDialog("COMMENTATOR", "key_has_commentator", commentatorId);
                }
                showSortHelp();
            } else if (typeText.equalsIgnoreCase("ORGANISER")) {

                tvPageTitle.setText(getString(R.string.tab_tournament_organizers));
                layRootContainer.setVisibility(View.VISIBLE);
                lnrEcosystemHome.setVisibility(View.GONE);
                type = "6";
                parseFilterIds(filterOrganizer);
                organizerFragment = new BookTournamentOrganizerFragment();
                childFragManager.beginTransaction()
                        .replace(com.norvirex.andhra.R.id.container, organizerFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();

                if (organizerId > 0) {
                    tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(Utils.setVectorForPreLollipop(R.drawable.ic_tournament_organizer, getActivity()), null, null, null);
                    tvPost.setText(getString(R.string.my_profile));
                }
                showSortHelp();

            } else if (typeText.equalsIgnoreCase("LIVE_STREAM_PROVIDER")) {
                tvPageTitle.setText(getString(R.string.tab_live_stream_providers));
                layRootContainer.setVisibility(View.VISIBLE);
                lnrEcosystemHome.setVisibility(View.GONE);
                type = "7";
                parseFilterIds(filterSteamProvider);
                streamProviderFragment = new BookStreamProviderFragment();
                childFragManager.beginTransaction()
                        .replace(com.norvirex.andhra.R.id.container, streamProviderFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();

                if (isLiveStreamProvider) {
                    tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(Utils.setVectorForPreLollipop(R.drawable.ic_scorer, getActivity()), null, null, null);
                    tvPost.setText(getString(R.string.my_profile));
                }

                showSortHelp();

            }
        } else {
            tvPageTitle.setText(ecoSystemModel.title);
            layRootContainer.setVisibility(View.VISIBLE);
            lnrEcosystemHome.setVisibility(View.GONE);
            type = "8";
            parseFilterIds(filterOtherServiceProvider);

            otherServiceProviderFragment = new OtherServiceProviderFragment();
            otherServiceProviderFragment.ecoSystemModel = ecoSystemModel;
            childFragManager.beginTransaction()
                    .replace(com.norvirex.andhra.R.id.container, otherServiceProviderFragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();

            if (ecoSystemModel.isMyDisplay == 1) {
                tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(Utils.setVectorForPreLollipop(R.drawable.ic_scorer, getActivity()), null, null, null);
                tvPost.setText(getString(R.string.my_profile));
            }

            showSortHelp();


        }
    }

    /**
     * Sets filterCount and rewrites the location label on the UI thread. A count of 0 shows the
     * no-location text. For academies, grounds and shops with stored coordinates that are not both
     * 0, the label reads "your location" plus the extra count, so 3 ids give "your location + 2".
     * Otherwise the first id is looked up, so ids 12, 45 and 7 give the name of city 12 followed
     * by " + 2". A count above 0 with a first id of 0 or less leaves the text as it was.
     */
    public void updateFilterCount(int cityIdI, int count) {
        filterCount = count;
        Logger.d("count " + count);
        // getActivity() is dereferenced directly, so this must only run while the fragment is
        // attached.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                tvChangeLocation.setSelected(true);

                String cityName = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getString("key_eco_system_address");
                if (count == 0) {
                    tvChangeLocation.setText(getText(R.string.location_in_square));
                } else {
                    // The typeText check here uses case-sensitive equals, unlike the
                    // equalsIgnoreCase used elsewhere, so only the exact upper-case values take
                    // the coordinate path.
                    if (selectedEcoSystem != null && (selectedEcoSystem.typeText.equals("ACADEMY") || selectedEcoSystem.typeText.equals("GROUND") || selectedEcoSystem.typeText.equals("SHOP"))) {
                        Double lat = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getDouble("key_eco_latitude");
                        Double lang = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getDouble("key_eco_longitude");
                        // Coordinates of 0.0 and 0.0 mean no device location is stored;
                        // onActivityResult writes exactly those values when a city is picked from
                        // the grid, which sends the label back to the city-name path.
                        if (lat == 0.00 && lang == 0.00) {
                            if (cityIdI > 0) {
                                String cityName1 = NorviRex.getApp().getDatabase().getCityFromId(cityIdI);
                                if (count == 1) {
                                    tvChangeLocation.setText(Utils.isEmptyString(cityName1) ? getText(R.string.your_location) : cityName1);
                                } else {
                                    tvChangeLocation.setText(Utils.isEmptyString(cityName1) ? getText(R.string.your_location) : (cityName1 + " + " + (count - 1)));
                                }
                            }
                        } else {
                            if (count < 2) {
                                tvChangeLocation.setText(getText(R.string.your_location));
                            } else {
                                tvChangeLocation.setText(getText(R.string.your_location) + " + " + (count - 1));
                            }
                        }

                    } else {
                        if (cityIdI > 0) {
                            String cityName1 = NorviRex.getApp().getDatabase().getCityFromId(cityIdI);
                            if (count == 1) {
                                tvChangeLocation.setText(Utils.isEmptyString(cityName1) ? getText(R.string.your_location) : cityName1);
                            } else {
                                tvChangeLocation.setText(Utils.isEmptyString(cityName1) ? getText(R.string.your_location) : (cityName1 + " + " + (count - 1)));
                            }
                        }
                    }
                }
                // Redraws the options menu so any menu item showing the filter state is rebuilt
                // with the new filterCount.
                Objects.requireNonNull(getActivity()).invalidateOptionsMenu();
            }
        });
    }

    /**
     * Returns to the grid after the location changes: shows the header, grid and address, pops the
     * child fragment transaction, resets `type` and the selection, and re-reads the city so every
     * filter points to the new city. Exceptions are only printed, so a failure partway can leave
     * some views updated and others not.
     */
    public void updateLocation() {
        if (!isAdded()) {
            return;
        }
        try {
            layRootContainer.setVisibility(View.GONE);
            ivCurrentLocation.setVisibility(View.GONE);
            layHeader.setVisibility(View.VISIBLE);
            lnrEcosystemHome.setVisibility(View.VISIBLE);
            String cityName = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getString("key_eco_system_address");
            tvAddress.setVisibility(View.VISIBLE);
            if (!Utils.isEmptyString(cityName)) {
                tvAddress.setText(cityName);
            } else {
                tvAddress.setText(getText(R.string.your_location));
            }
            getChildFragmentManager().popBackStack();


            type = "-1";
            selectedEcoSystem = null;
            updateCityAndFilters();
            coachFragment = null;
            groundFragment = null;
            shopsFragment = null;
            scorerFragment = null;
            commentatorFragment = null;
            umpireFragment = null;
            organizerFragment = null;
            streamProviderFragment = null;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies a city found from the device location to the first attached child among academies,
     * shops and grounds, in that order, and sets the label to that single city.
     */
    public void updateFilterCurrentLocation(int cityId) {

        updateFilterCount(cityId, 1);
        if (coachFragment != null && coachFragment.getActivity() != null) {
            filterCoach = String.valueOf(cityId);
            coachFragment.callFilterGround(filterCoach);
        } else if (shopsFragment != null && shopsFragment.getActivity() != null) {
            filterShops = String.valueOf(cityId);
            shopsFragment.callFilterGround(filterShops);
        } else if (groundFragment != null && groundFragment.getActivity() != null) {
            filterGround = String.valueOf(cityId);
            groundFragment.callFilterGround(filterGround);
        }

    }

    /**
     * Handles two results: RC_UPDATE_ORGANISER reloads the organiser list, and 501 applies the ids
     * chosen in FilterActivity. Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {

        super.onActivityResult(requestCode, resultCode, result);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case RC_UPDATE_ORGANISER:
                    if (organizerFragment != null && organizerFragment.getActivity() != null) {
                        organizerFragment.callFilterCities(filterOrganizer);
                    }
                    break;

                case 501:
                    if (result != null) {
                        // The returned string keeps its comma-separated form; parseFilterIds
                        // updates the label from it, and the explicit updateFilterCount calls
                        // below set the same values again.
                        String filterTeam = result.getStringExtra("filter_team_data");
                        ArrayList<Integer> filterTeamList = parseFilterIds(filterTeam);
                        if (filterTeamList.size() > 0) {
                            updateFilterCount(filterTeamList.get(0), filterTeamList.size());
                        } else {
                            updateFilterCount(0, 0);
                        }

                        // The new filter goes to every child fragment that is still attached, and
                        // only those children have their filter string overwritten; detached
                        // children are just logged.
                        if (coachFragment != null && coachFragment.getActivity() != null) {
                            filterCoach = filterTeam;
                            coachFragment.callFilterGround(filterTeam);
                        } else {
                            Logger.i("LOG_TAG", "BookCoachFragment is not initialized");
                        }

                        if (shopsFragment != null && shopsFragment.getActivity() != null) {
                            filterShops = filterTeam;
                            shopsFragment.callFilterGround(filterTeam);
                        } else {
                            Logger.i("LOG_TAG", "shopsFragment is not initialized");
                        }

                        if (groundFragment != null && groundFragment.getActivity() != null) {
                            filterGround = filterTeam;
                            groundFragment.callFilterGround(filterTeam);
                        } else {
                            Logger.i("LOG_TAG", "BookGroundFragment is not initialized");
                        }

                        if (umpireFragment != null && umpireFragment.getActivity() != null) {
                            filterUmpire = filterTeam;
                            umpireFragment.callFilterCities(filterTeam);
                        } else {
                            Logger.i("LOG_TAG", "BookUmpireFragment is not initialized");
                        }

                        if (scorerFragment != null && scorerFragment.getActivity() != null) {
                            filterScorer = filterTeam;
                            scorerFragment.callFilterCities(filterTeam);
                        } else {
                            Logger.i("LOG_TAG", "BookScorerFragment is not initialized");
                        }

                        if (commentatorFragment != null && commentatorFragment.getActivity() != null) {
                            filterComm = filterTeam;
                            commentatorFragment.callFilterCities(filterTeam);
                        } else {
                            Logger.i("LOG_TAG", "BookScorerFragment is not initialized");
                        }

                        if (organizerFragment != null && organizerFragment.getActivity() != null) {
                            filterOrganizer = filterTeam;
                            organizerFragment.callFilterCities(filterTeam);
                        } else {
                            Logger.i("LOG_TAG", "BookScorerFragment is not initialized");
                        }

                        if (streamProviderFragment != null && streamProviderFragment.getActivity() != null) {
                            filterSteamProvider = filterTeam;
                            streamProviderFragment.callFilterCities(filterTeam);
                        } else {
                            Logger.i("LOG_TAG", "BookScorerFragment is not initialized");
                        }

                        if (otherServiceProviderFragment != null && otherServiceProviderFragment.getActivity() != null) {
                            filterOtherServiceProvider = filterTeam;
                            otherServiceProviderFragment.callFilterCities(filterTeam);
                        } else {
                            Logger.i("LOG_TAG", "otherServiceProviderFragment is not initialized");
                        }

                        // On the grid the first chosen city becomes the ecosystem-wide city. Its
                        // id and name are saved and the stored coordinates set to 0.0 so the label
                        // falls back to the city name, then updateCityAndFilters resets every
                        // filter to that id. For example, a result of "12,45" stores city 12 and
                        // sets all filter strings to "12", replacing the two-city filterEcosystem
                        // assigned just before.
                        if (!Utils.isEmptyString(type) && type.equalsIgnoreCase("-1")) {
                            filterEcosystem = filterTeam;
                            Logger.d("filterTeamList " + filterTeamList.size());
                            if (filterTeamList.size() > 0) {
                                PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putInteger("key_eco_system_city_id", filterTeamList.get(0));
                                String cityName = NorviRex.getApp().getDatabase().getCityFromId(filterTeamList.get(0));
                                PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putString("key_eco_system_address", cityName);
                                PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putDouble("key_eco_latitude", 0.0);
                                PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putDouble("key_eco_longitude", 0.0);
                                updateCityAndFilters();
                            }
                        }

                    }
                    break;
            }
        }
    }

    /**
     * Records a register-button tap tagged with the current typeText; any exception from the
     * analytics helper is printed and ignored so the navigation that triggered it goes on.
     */
    public final void logRegisterClick() {
        try {
            FirebaseHelper firebaseHelper = FirebaseHelper.getInstance(getActivity());
            firebaseHelper.logEvent("ecosystem_register_click", "tabName", typeText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a category by its typeText once the list is available: the type is remembered first,
     * so the cache load, or the network fetch it can fall back to, selects it after parsing.
     */
    public void loadEcosystemByType(String ecosystemType) {
        pendingTabType = ecosystemType;
        loadEcoSystemsFromCache();
    }

    /**
     * Pull-to-refresh refetches the category list from the server; getMyAcademies stops the
     * spinner when the response arrives.
     */
    @Override
    public void onRefresh() {
        getMyAcademies();
    }
}
