/*
 * Shows seven booking lists in a tabbed pager: academies, shops, grounds, umpires, scorers,
 * commentators and tournament organisers. Each tab keeps its own comma-separated id filter string,
 * which loadFilterCity seeds with the city id. onFilterActivity sends that string to
 * FilterActivity as an integer list, and onActivityResult writes the returned string back for the
 * current tab. Selecting a tab sets the title, type code, filter badge and bottom bar, and loads
 * the fragment the first time its cached field is null. A server lookup sets isMyAcademies and
 * ecosystemId, which swap the register bar for a personal-list button on tab 0 or 6.
 */
package com.norvirex.norvirex.booking;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.andhra.R;
import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.filter.FilterActivity;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the tab listener so that every tab selection, whether tapped or swiped, goes through
 * onTabSelected and selectTab; tab positions 0 to 6 are fixed by the order fragments are added in
 * onCreate, and every switch in the class depends on that order.
 */
public class BookingActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    /**
     * Request code for the organiser profile screen; an OK result reloads the organiser list with
     * its current filter.
     */
    public static final int RC_UPDATE_ORGANISER = 302;
    @BindView(R.id.btnChange) TextView btnChange;
    @BindView(R.id.tvAddress) TextView tvAddress;
    @BindView(R.id.btn_contact) TextView btnContact;
    @BindView(R.id.txt_tour_title) TextView txtContactTitle;
    @BindView(R.id.pagerMatches) public ViewPager viewPager;
    @BindView(R.id.tabLayoutMatches) TabLayout tabLayoutMatches;
    @BindView(R.id.layoutNoInternet) LinearLayout layoutNoInternet;
    @BindView(com.luck.picture.lib.R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.lnr_btm) LinearLayout lnr_btm;
    @BindView(com.norvirex.norvirex.R.id.fabStartMatch) FloatingActionButton fabStartMatch;
    /**
     * Holds the fragments in the order they were added, so fragment index equals tab position.
     */
    public CommonPagerAdapter pagerAdapter;
    /**
     * Count badge inside the filter menu item; it stays null until onCreateOptionsMenu runs, and
     * until then updateFilterCount does nothing.
     */
    public TextView filterCountView;
    /**
     * Passed whole to FilterActivity; only key 0 is filled, with the location label.
     */
    public HashMap<Integer,String> filterMap = new HashMap<>();
    /**
     * Code of the current tab sent to FilterActivity, set by selectTab: 0 academies, 5 shops, 4
     * grounds, 1 umpire, 2 scorer, 3 commentator, 6 organisers.
     */
    public String type="0";
    /**
     * Read from preferences in loadFilterCity and passed only to the coach, shop and ground
     * loaders.
     */
    public double latitude, longitude;
    @BindView(com.norvirex.norvirex.R.id.btnMyList) Button btnMyList;
    public int cityId;
    /**
     * One filter string per tab, holding comma-separated ids such as "14" or "14,22"; all start as
     * the city id.
     */
    public String filterCoach = "";
    public String filterShops = "";
    public String filterGround = "";
    public String filterUmpire = "";
    public String filterScorer = "";
    public String filterComm = "";
    public String filterOrganizer = "";
    /**
     * Set by getMyAcademies when the server marks an academies entry for display; nothing in this
     * class sets it back to false.
     */
    public boolean isMyAcademies;
    /**
     * Id of the organiser entry from getMyAcademies; a value above 0 enables the edit button on
     * tab 6 and is passed to the organiser update screen.
     */
    public int ecosystemId;
    public boolean isLoaded=false;

    /**
     * Turns a filter string into integer ids and, as a side effect, sets the badge to the number
     * of tokens. For example, "14, 22,7" becomes [14, 22, 7] with a badge of 3. When
     * Utils.isEmptyString reports the string empty, the result is an empty list and the badge is
     * hidden. Any token that is not an integer makes Integer.valueOf throw NumberFormatException.
     */
    public final ArrayList<Integer> parseFilterIds(String filterIds) {
        ArrayList<Integer> citiesId = new ArrayList<Integer>();
        if (!Utils.isEmptyString(filterIds)) {
            // The pattern removes spaces only around commas; spaces at the very start or end of
            // the whole string stay in the first or last token.
            List<String> tempId = Arrays.asList(filterIds.split("\\s*,\\s*"));
            for (int j = 0; j < tempId.size(); j++) {
                citiesId.add(Integer.valueOf(tempId.get(j)));
            }
            updateFilterCount(tempId.size());

        } else {
            updateFilterCount(0);
        }

        return citiesId;
    }

    /**
     * Handles the personal-list button; selectTab hides it on every tab except 0 and 6, so only
     * those two positions are acted on.
     */
    @OnClick(com.norvirex.norvirex.R.id.btnMyList)
    public void btnMyList(){
        if(viewPager.getCurrentItem() == 0) {
            startActivity(new Intent(BookingActivity.this, MyAcademiesActivityKt.class));
        } else if (viewPager.getCurrentItem() == 6) {
            // Opened for a result so that onActivityResult can reload the organiser list after the
            // profile is edited.
            Intent intent = new Intent(BookingActivity.this, UpdateOrganiserActivityKt.class);
            intent.putExtra("ecosystemId", ecosystemId);
            startActivityForResult(intent, RC_UPDATE_ORGANISER);
        }
    }

    /**
     * Applies the state of one tab. It hides the list button and shows the register bar first, so
     * nothing from the previous tab lingers. Each case then sets the title and type and refreshes
     * the badge through parseFilterIds, whose returned list is ignored. When the cached fragment
     * field is still null, it fetches the fragment and loads it with that tab's filter. Later
     * visits reuse the data already loaded; filter changes arrive through onActivityResult.
     */
    public final void selectTab(int position) {
        btnMyList.setVisibility(View.GONE);
        lnr_btm.setVisibility(View.VISIBLE);

        switch (position) {
            case 0:
                setTitle(getString(com.norvirex.norvirex.R.string.tab_book_coaching));
                type = "0";
                parseFilterIds(filterCoach);

                if (coachFragment == null) {
                    // The cast relies on position 0 holding a BookCoachFragment, as added in
                    // onCreate.
                    coachFragment = (BookCoachFragment) pagerAdapter.getFragment(position);
                    // A fragment with no activity is not attached yet, so the load is skipped; the
                    // field keeps the reference, so this branch will not run again for it.
                    if (coachFragment != null && coachFragment.getActivity() != null)
                        coachFragment.getCoachingData(filterCoach,latitude, longitude);
                }
                txtContactTitle.setText(getString(com.norvirex.norvirex.R.string.want_to_register_academy));
                // isMyAcademies may still be false if the server reply has not arrived;
                // getMyAcademies applies the same swap for tab 0 when it does.
                if (isMyAcademies) {
                    btnMyList.setVisibility(View.VISIBLE);
                    lnr_btm.setVisibility(View.GONE);
                    btnMyList.setText(getString(com.norvirex.norvirex.R.string.my_academies));
                }

                break;
            case 1:
                setTitle(getString(com.norvirex.norvirex.R.string.tab_shop_title));
                type = "5";
                parseFilterIds(filterShops);
                if (shopsFragment == null) {
                    shopsFragment = (ShopsFragment) pagerAdapter.getFragment(position);
                    if (shopsFragment != null && shopsFragment.getActivity() != null)
                        shopsFragment.getShopData(filterShops,latitude, longitude);
                }
                txtContactTitle.setText(getString(com.norvirex.norvirex.R.string.are_shop_owner));
                break;

            case 2:
                setTitle(getString(com.norvirex.norvirex.R.string.tab_book_ground));
                type = "4";
                parseFilterIds(filterGround);
                if (groundFragment == null) {
                    groundFragment = (BookGroundFragment) pagerAdapter.getFragment(position);
                    if (groundFragment != null && groundFragment.getActivity() != null)
                        groundFragment.getGroundData(filterGround,latitude, longitude);
                }
                txtContactTitle.setText(getString(com.norvirex.norvirex.R.string.own_ground));
                break;
            case 3:
                setTitle(getString(com.norvirex.norvirex.R.string.tab_book_umpire));
                type = "1";
                parseFilterIds(filterUmpire);
                if (umpireFragment == null) {
                    umpireFragment = (BookUmpireFragment) pagerAdapter.getFragment(position);
                    if (umpireFragment != null && umpireFragment.getActivity() != null)
                        umpireFragment.getBookUmpireData(null, null, false,filterUmpire);
                }
                txtContactTitle.setText(getString(com.norvirex.norvirex.R.string.are_umpire));
                break;

            case 4:
                setTitle(getString(com.norvirex.norvirex.R.string.tab_book_scorer));
                type = "2";
                parseFilterIds(filterScorer);
                if (scorerFragment == null) {
                    scorerFragment = (BookScorerFragment) pagerAdapter.getFragment(position);
                    if (scorerFragment != null && scorerFragment.getActivity() != null)
                        scorerFragment.getBookScorerData(null, null, false,filterScorer);
                }
                txtContactTitle.setText(getString(com.norvirex.norvirex.R.string.are_scorer));
                break;
            case 5:
                setTitle(getString(com.norvirex.norvirex.R.string.tab_book_commentator));
                type = "3";
                parseFilterIds(filterComm);
                if (commentatorFragment == null) {
                    commentatorFragment = (BookCommentatorFragment) pagerAdapter.getFragment(position);
                    if (commentatorFragment != null && commentatorFragment.getActivity() != null)
                        commentatorFragment.getBookCommetatorData(null, null, false,filterComm);
                }
                txtContactTitle.setText(getString(com.norvirex.norvirex.R.string.are_commentator));
                break;
            case 6:
                setTitle(getString(com.norvirex.norvirex.R.string.tab_tournament_organizers));
                type = "6";
                parseFilterIds(filterOrganizer);
                if (organizerFragment == null) {
                    organizerFragment = (BookTournamentOrganizerFragment) pagerAdapter.getFragment(position);
                    if (organizerFragment != null && organizerFragment.getActivity() != null)
                        organizerFragment.getBookOrganiserData(null, null, false,filterOrganizer);
                }
                txtContactTitle.setText(getString(com.norvirex.norvirex.R.string.title_organize_a_tournament));
                // Shows the edit button here if the organiser id is already known; otherwise
                // getMyAcademies does it when the reply arrives.
                setIfTournamentOrganiser();
                break;
        }
    }

    /**
     * Fragment references cached from pagerAdapter on first use by selectTab or onActivityResult.
     */
    public BookCoachFragment coachFragment;
    public ShopsFragment shopsFragment;
    public BookGroundFragment groundFragment;
    public BookUmpireFragment umpireFragment;
    public BookScorerFragment scorerFragment;
    public BookCommentatorFragment commentatorFragment;
    public BookTournamentOrganizerFragment organizerFragment;

    /**
     * Guests only get a login warning. Others open the registration screen that matches the
     * current tab, and tab 6 goes through the confirmation dialog in registerTournament. After
     * that an analytics event is logged.
     */
    @OnClick(R.id.btn_contact)
    public void contactUsClicked() {

        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            switch (viewPager.getCurrentItem()) {
                case 0:
                    startActivity(new Intent(BookingActivity.this, RegisterAcademyActivityKt.class));
                    break;
                case 1:
                    startActivity(new Intent(BookingActivity.this, RegisterShopActivityKt.class));
                    break;
                case 2:
                    startActivity(new Intent(BookingActivity.this, RegisterGroundActivityKt.class));
                    break;
                case 3:
                    startActivity(new Intent(BookingActivity.this, AddUmpireActivityKt.class));
                    break;
                case 4:
                    startActivity(new Intent(BookingActivity.this, AddScorerActivityKt.class));
                    break;
                case 5:
                    startActivity(new Intent(BookingActivity.this, AddCommentatorActivityKt.class));
                    break;
                case 6:
                    registerTournament();
                    break;
            }

            // Logging is wrapped in try/catch so that a null tab, tab text or user while building
            // the event cannot crash the click.
            try {
                FirebaseHelper fbh = FirebaseHelper.getInstance(BookingActivity.this);
                fbh.logEvent("ecosystem_register_button", "tabName", tabLayoutMatches.getTabAt(viewPager.getCurrentItem()).getText().toString().toUpperCase(), "userId", NorviRex.getApp().isGuestUser() ? "-1" : String.valueOf(NorviRex.getApp().getCurrentUser().getUserId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses the city used as every tab's starting filter. The saved ecosystem city comes first;
     * a stored 0 counts as unset and falls back to the logged-in user's city, or to the general
     * city preference when there is no user. For example, an ecosystem value of 0 and a user city
     * of 14 make all seven filters "14".
     */
    public final void loadFilterCity() {
        User user = NorviRex.getApp().getCurrentUser();
        FilterModel model = new FilterModel();
        cityId = PreferenceUtil.getInstance(this,AppConstants.APP_PREF).getInteger("key_eco_system_city_id");
        if(cityId == 0) {
            if (user != null) {
                cityId = user.getCityId();
            } else {
                cityId = PreferenceUtil.getInstance(this,AppConstants.APP_PREF).getInteger("pref_city_id");
            }
        }
        // Coordinates are read on their own, whichever city source was used.
        latitude = PreferenceUtil.getInstance(this,AppConstants.APP_PREF).getDouble("key_eco_latitude");
        longitude = PreferenceUtil.getInstance(this,AppConstants.APP_PREF).getDouble("key_eco_longitude");

        // Overwrites all seven tab filters, so any filter chosen earlier is lost if this runs
        // again.
        filterCoach = Integer.toString(cityId);
        filterShops = Integer.toString(cityId);
        filterGround = Integer.toString(cityId);
        filterUmpire = Integer.toString(cityId);
        filterScorer = Integer.toString(cityId);
        filterComm = Integer.toString(cityId);
        filterOrganizer = Integer.toString(cityId);
    }

    /**
     * Builds the pager and tabs, reads the starting tab from the intent, seeds the filters, then
     * selects the tab after a delay. It also shows the saved address and starts the server lookup
     * for logged-in users.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_matches);
        // Views must be bound before anything below touches them.
        ButterKnife.bind(this);
        layoutNoInternet.setVisibility(View.GONE);
        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutMatches.setTabMode(TabLayout.MODE_SCROLLABLE);

        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), tabLayoutMatches.getTabCount());
        // The order of these calls sets tab positions 0 to 6 used by every switch in this class.
        pagerAdapter.addFragment(new BookCoachFragment(), getString(com.norvirex.norvirex.R.string.academies));
        pagerAdapter.addFragment(new ShopsFragment(), getString(com.norvirex.norvirex.R.string.shops_tab));
        pagerAdapter.addFragment(new BookGroundFragment(), getString(com.norvirex.norvirex.R.string.grounds));
        pagerAdapter.addFragment(new BookUmpireFragment(), getString(com.norvirex.norvirex.R.string.umpire));
        pagerAdapter.addFragment(new BookScorerFragment(), getString(com.norvirex.norvirex.R.string.scorer));
        pagerAdapter.addFragment(new BookCommentatorFragment(), getString(com.norvirex.norvirex.R.string.commentator));
        pagerAdapter.addFragment(new BookTournamentOrganizerFragment(), getString(com.norvirex.norvirex.R.string.organizers));
        // A limit equal to the page count (7) keeps every page alive once created, so cached
        // fragment fields keep pointing at the pages on screen.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        // Swipes update the tab strip, and tab taps reach onTabSelected; setupWithViewPager builds
        // the tabs from the adapter titles.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));
        tabLayoutMatches.addOnTabSelectedListener(this);
        tabLayoutMatches.setupWithViewPager(viewPager);

        fabStartMatch.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Key 0 is the only entry FilterActivity receives in the map.
        filterMap.put(0,getString(com.norvirex.norvirex.R.string.location));

        // Starting tab from the "pos" extra; 0 (academies) when absent.
        final int position = getIntent().getIntExtra("pos", 0);
        viewPager.setCurrentItem(position);

        // Temporary title; selectTab replaces it with the chosen tab's title.
        setTitle(getString(com.norvirex.norvirex.R.string.cricket_academies));

        // Must run before the delayed restoreTab, because selectTab loads fragments with these
        // filter strings and coordinates.
        loadFilterCity();

        // selectTab only loads a fragment whose getActivity() is non-null, so it runs after 500 ms
        // instead of at once, giving the pager time to attach its pages.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreTab(BookingActivity.this, position);
            }
        }, 500);

        lnr_btm.setVisibility(View.VISIBLE);
        btnContact.setText(getString(com.norvirex.norvirex.R.string.register).toUpperCase());
        // Saved address shown as "you are in ..." text; setSelected(true) is what lets a
        // marquee-ellipsized TextView scroll.
        String ecosystemAddress = PreferenceUtil.getInstance(this,AppConstants.APP_PREF).getString("key_eco_system_address");

        if(!Utils.isEmptyString(ecosystemAddress)) {
            tvAddress.setVisibility(View.VISIBLE);
            btnChange.setVisibility(View.VISIBLE);
            tvAddress.setText(getString(com.norvirex.norvirex.R.string.you_are_in)+" " + ecosystemAddress);
            tvAddress.setSelected(true);
            btnChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        // Guests skip the lookup, so isMyAcademies stays false and ecosystemId stays 0 for them.
        if (!NorviRex.getApp().isGuestUser()) {
            getMyAcademies();
        }

    }

    /**
     * Requests the user's ecosystem entries with device id, access token and language. An entry
     * whose title contains "Academies" and has is_my_display 1 sets isMyAcademies. An entry whose
     * title contains "Organizer" with the same flag stores its id. For example, a reply of Cricket
     * Academies (flag 1) and Tournament Organizer (flag 1, id 9) gives isMyAcademies true and
     * ecosystemId 9.
     */
    public void getMyAcademies() {
        ApiCallManager.enqueue("get_eco_system_detail", NorviRex.apiClient.getBookingServiceData(Utils.udid(this), NorviRex.getApp().getAccessToken(), Utils.getAppGuideLanguage(BookingActivity.this)), new CallbackAdapter() {

            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse commonResp) {
                // Errors are only logged; the screen keeps its default register bar.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                } else{
                    try {
                        JSONArray bookingServiceArray = commonResp.getJsonArray();
                        Logger.d("get_eco_system_detail: " + bookingServiceArray);
                        if (bookingServiceArray != null) {
                            if (bookingServiceArray.length() > 0) {

                                for (int i = 0; i < bookingServiceArray.length(); i++) {
                                    // Title matching is a case-sensitive substring test, and an
                                    // entry containing both words counts only as academies because
                                    // of the else-if.
                                    if (bookingServiceArray.getJSONObject(i).optString("title").contains("Academies") && bookingServiceArray.getJSONObject(i).optInt("is_my_display") == 1) {
                                        isMyAcademies = true;
                                    } else if (bookingServiceArray.getJSONObject(i).optString("title").contains("Organizer") && bookingServiceArray.getJSONObject(i).optInt("is_my_display") == 1) {
                                        ecosystemId = bookingServiceArray.getJSONObject(i).optInt("id");
                                        setIfTournamentOrganiser();
                                    }
                                }
                                // The reply can arrive after selectTab has run for tab 0, so the
                                // button swap is applied again here.
                                if (isMyAcademies && viewPager.getCurrentItem() == 0){
                                    btnMyList.setVisibility(View.VISIBLE);
                                    lnr_btm.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (JSONException je) {
                        // Entries read before a JSON error have already been applied.
                        je.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Handles only RESULT_OK: a new filter from FilterActivity (501) or a finished organiser edit.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // Request code used by onFilterActivity.
                case 501:
                    if (data != null) {

                        // The result comes back as a comma-separated id string under the same key
                        // that was sent out as an integer list.
                        String filterTeamData = data.getStringExtra("filter_team_data");
                        // parseFilterIds already sets the badge; the branch below sets the same
                        // count again.
                        List<Integer> citiesIds = (List<Integer>) parseFilterIds(filterTeamData);
                        if (citiesIds.size() > 0) {
                            updateFilterCount(citiesIds.size());

                        } else {
                            updateFilterCount(0);
                        }

                        // The result is routed to the tab that is current now. The final else
                        // covers tab 6 and any other position.
                        if (viewPager.getCurrentItem() == 0) {
                            if (coachFragment == null) {
                                coachFragment = (BookCoachFragment) pagerAdapter.getFragment(0);
                            }
                            // The new filter is stored only when the fragment is attached;
                            // otherwise only a log line is written.
                            if (coachFragment != null && coachFragment.getActivity() != null) {
                                filterCoach = filterTeamData;
                                // Coach, shop and ground fragments take callFilterGround, while
                                // umpire, scorer, commentator and organiser take callFilterCities.
                                coachFragment.callFilterGround(filterTeamData);
                            } else {
                                Logger.i("LOG_TAG","BookCoachFragment is not initialized");
                            }
                        } else if (viewPager.getCurrentItem() == 1) {
                            if (shopsFragment == null) {
                                shopsFragment = (ShopsFragment) pagerAdapter.getFragment(1);
                            }
                            if (shopsFragment != null && shopsFragment.getActivity() != null) {
                                filterShops = filterTeamData;
                                shopsFragment.callFilterGround(filterTeamData);
                            } else {
                                Logger.i("LOG_TAG","shopsFragment is not initialized");
                            }
                        } else if (viewPager.getCurrentItem() == 2) {
                            if (groundFragment == null) {
                                groundFragment = (BookGroundFragment) pagerAdapter.getFragment(2);
                            }
                            if (groundFragment != null && groundFragment.getActivity() != null) {
                                filterGround = filterTeamData;
                                groundFragment.callFilterGround(filterTeamData);
                            } else {
                                Logger.i("LOG_TAG","BookGroundFragment is not initialized");
                            }

                        } else if (viewPager.getCurrentItem() == 3) {
                            if (umpireFragment == null) {
                                umpireFragment = (BookUmpireFragment) pagerAdapter.getFragment(3);
                            }
                            if (umpireFragment != null && umpireFragment.getActivity() != null) {
                                filterUmpire = filterTeamData;
                                umpireFragment.callFilterCities(filterTeamData);
                            } else {
                                Logger.i("LOG_TAG","BookUmpireFragment is not initialized");
                            }
                        } else if (viewPager.getCurrentItem() == 4) {
                            if (scorerFragment == null) {
                                scorerFragment = (BookScorerFragment) pagerAdapter.getFragment(4);
                            }
                            if (scorerFragment != null && scorerFragment.getActivity() != null) {
                                filterScorer = filterTeamData;
                                scorerFragment.callFilterCities(filterTeamData);
                            } else {
                                Logger.i("LOG_TAG","BookScorerFragment is not initialized");
                            }
                        } else if (viewPager.getCurrentItem() == 5) {
                            if (commentatorFragment == null) {
                                commentatorFragment = (BookCommentatorFragment) pagerAdapter.getFragment(5);
                            }
                            if (commentatorFragment != null && commentatorFragment.getActivity() != null) {
                                filterComm = filterTeamData;
                                commentatorFragment.callFilterCities(filterTeamData);
                            } else {
                                Logger.i("LOG_TAG","BookScorerFragment is not initialized");
                            }
                        } else {
                            if (organizerFragment == null) {
                                organizerFragment = (BookTournamentOrganizerFragment) pagerAdapter.getFragment(6);
                            }
                            if (organizerFragment != null && organizerFragment.getActivity() != null) {
                                filterOrganizer = filterTeamData;
                                organizerFragment.callFilterCities(filterTeamData);
                            } else {
                                Logger.i("LOG_TAG","BookScorerFragment is not initialized");
                            }
                        }
                    }
                    break;
                // After the profile edit returns OK, the organiser list reloads with its existing
                // filter; the stored filter is not changed.
                case RC_UPDATE_ORGANISER:
                    if (organizerFragment == null) {
                        organizerFragment = (BookTournamentOrganizerFragment) pagerAdapter.getFragment(6);
                    }
                    if (organizerFragment != null && organizerFragment.getActivity() != null) {
                        organizerFragment.callFilterCities(filterOrganizer);
                    }
                    break;
            }
        }
    }

    /**
     * Moves the pager to the tab (nothing changes if a swipe already did), applies its state, then
     * logs a visit with the tab name in upper case and the user id, or "-1" for guests.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        selectTab(tab.getPosition());
        try {
            FirebaseHelper fbh = FirebaseHelper.getInstance(this);
            fbh.logEvent("ecosystem_visit", "tabName", tab.getText().toString().toUpperCase(), "userId", NorviRex.getApp().isGuestUser() ? "-1" : String.valueOf(NorviRex.getApp().getCurrentUser().getUserId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Hides the badge for 0 and shows the number otherwise. The change runs through runOnUiThread,
     * which acts at once when already on the UI thread.
     */
    public void updateFilterCount(final int count) {
        if(filterCountView != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if(count == 0) {
                        filterCountView.setVisibility(View.GONE);

                    } else {
                        filterCountView.setVisibility(View.VISIBLE);
                        filterCountView.setText(Integer.toString(count));
                    }
                }
            });
        }
    }


    /**
     * Inflates the menu, hides the settings item and binds the badge view inside the filter action
     * view, starting it hidden. A custom action view does not trigger onOptionsItemSelected, so it
     * gets its own click listener.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.menu_book_ground, menu);
        MenuItem item = menu.findItem(com.norvirex.norvirex.R.id.action_settings);
        MenuItem menuFilter = menu.findItem(com.norvirex.norvirex.R.id.action_filter);
        View filterView = menuFilter.getActionView();
        item.setVisible(false);

        filterCountView = (TextView) filterView.findViewById(com.norvirex.norvirex.R.id.txtCount);
        updateFilterCount(0);

        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterActivity();
            }
        });
        return true;
    }

    /**
     * Opens FilterActivity for request 501 with the filter map, a title, the current tab's ids as
     * an integer list and the type code; parseFilterIds also refreshes the badge on the way.
     */
    public void onFilterActivity() {
        Intent intent = new Intent(BookingActivity.this, FilterActivity.class);
        intent.putExtra("filterMap", filterMap);
        switch (viewPager.getCurrentItem()) {
            case 0:
                intent.putExtra("title","Cricket Academies");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(filterCoach));
                break;
            case 1:
                intent.putExtra("title","Shops");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(filterShops));
                break;
            case 2:
                intent.putExtra("title","Ground");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(filterGround));
                break;
            case 3:
                intent.putExtra("title","Umpire");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(filterUmpire));
                break;
            case 4:
                intent.putExtra("title","Scorer");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(filterScorer));
                break;
            case 5:
                intent.putExtra("title","Commentator");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(filterComm));
                break;
            case 6:
                intent.putExtra("title","Oraganizer");
                intent.putIntegerArrayListExtra("filter_team_data", parseFilterIds(filterOrganizer));
                break;
        }
        // type is whatever the last selectTab set, which matches the current tab when selection
        // went through onTabSelected.
        intent.putExtra("type",type);
        startActivityForResult(intent, 501);
        // Must follow startActivityForResult directly to replace the default transition for this
        // launch.
        overridePendingTransition(com.norvirex.norvirex.R.anim.activity_in, com.norvirex.norvirex.R.anim.activity_out);
    }

    /**
     * Home closes the screen with a slide, and the item is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Utils.finishActivitySlide(BookingActivity.this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static entry point used by the delayed runnable in onCreate.
     */
    public static void restoreTab(BookingActivity activity, int position) {
        activity.selectTab(position);
    }

    /**
     * Back closes the screen with the same slide as the home button instead of the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        Utils.finishActivitySlide(BookingActivity.this);
    }

    /**
     * Applies the font span across the whole title when an action bar exists; before
     * setSupportActionBar it falls back to the platform title.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new TypefaceSpan(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
             getSupportActionBar().setTitle(s);
            Utils.findTextViewTitle(s.toString(), getSupportActionBar(), BookingActivity.this);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * Checks the guest state again, then asks for confirmation. Confirming logs an event, then
     * opens tournament registration with a slide.
     */
    public void registerTournament() {
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {

            // Despite its name, this listener handles both buttons: positive opens registration
            // and negative only dismisses.
            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            dialog.dismiss();

                            try {
                                FirebaseHelper fbh = FirebaseHelper.getInstance(BookingActivity.this);
                                fbh.logEvent("register_tournament");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(BookingActivity.this, TournamentRegistrationActivity.class);
                            startActivity(intent);
                            Utils.activityChangeAnimationSlide(BookingActivity.this, true);

                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                    }
                }
            };

                Utils.showAlertWithLangChange(BookingActivity.this, com.norvirex.norvirex.R.string.title_tournament_registration, com.norvirex.norvirex.R.string.tournament_registration_detail, getString(com.norvirex.norvirex.R.string.register), getString(com.norvirex.norvirex.R.string.btn_cancel), positiveListener, false);


        }
    }

    /**
     * Shows the edit-profile button only when the organiser id is known and tab 6 is showing. It
     * is called from both selectTab and the server reply because either can happen first; it never
     * hides the button, since selectTab's reset does that.
     */
    public void setIfTournamentOrganiser() {
        if (ecosystemId > 0 && viewPager.getCurrentItem() == 6) {
            btnMyList.setVisibility(View.VISIBLE);
            btnMyList.setText(getString(com.norvirex.norvirex.R.string.edit_your_profile));
            lnr_btm.setVisibility(View.GONE);
        }
    }
}
