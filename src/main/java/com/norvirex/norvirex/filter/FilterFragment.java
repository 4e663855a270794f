/*
 * Shows a searchable, alphabetically indexed list of checkable entries inside FilterActivity and
 * returns the checked ids as a comma-separated string. The entries are either a player's teams or
 * the cities for one kind of listing. onCreateView picks the source from the "filterMap" argument
 * and the host intent's "type" extra, then after a 400 ms delay reads local database rows or pages
 * through one API call, adding every page to items. Each successful path ends in populateList,
 * which puts checked entries first and creates the FilterAdapter on first use or refills it later.
 * The search watcher swaps the adapter data between items and name matches, and onStop cancels
 * pending calls by their tags.
 */
package com.norvirex.norvirex.filter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.ApplyFilter;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.Team;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the clear icon next to the search field, which
 * onCreateView registers.
 */
public class FilterFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.recycle_filter)
    IndexFastScrollRecyclerView recyclerView;
    @BindView(com.norvirex.norvirex.R.id.filter_progressBar)
    ProgressBar progressBar;
    @BindView(com.norvirex.norvirex.R.id.txt_filter_error)
    TextView txt_error;
    /**
     * Player whose teams are listed, read from the host intent's "playerId" extra with a default
     * of 0; setTeamList compares it with the signed-in user's id to choose local or remote teams.
     */
    public int playerId;
    /**
     * Stays null until the first populateList call, so the null checks elsewhere tell whether a
     * list has been shown yet.
     */
    public FilterAdapter adapter = null;
    /**
     * Master list of every loaded entry; each response page is appended to it, and populateList
     * reorders it in place with clear and addAll rather than assigning a new list.
     */
    public ArrayList<FilterModel> items;
    public boolean multiSelect = false;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.rel_top)
    RelativeLayout rtlSearch;
    @BindView(R.id.img_tool_cross)
    ImageView imgClear;
    public ApplyFilter applyFilter;
    /**
     * Ids to show as already checked when city entries are built; replaced by the host activity's
     * list only when that list is non-empty, otherwise it stays empty and nothing starts checked.
     */
    public ArrayList<Integer> selectedTeamIds = new ArrayList<>();
    /**
     * type holds the intent's "type" extra that chooses which city request runs, and "-1" also
     * changes the flag given to the adapter; typeText is read only for type "8" and sent with that
     * request.
     */
    public String type, typeText;
    public int currentFragmentPos = 0;
    /**
     * Set from the "filterMap" argument and matched case-insensitively against the title_teams and
     * location string resources to choose the data source.
     */
    public String filterName = "";

    /**
     * Text put in the error view when nothing could be shown; each fetch method sets it before its
     * request starts, so it matches whichever source was last requested.
     */
    public String emptyMessage = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(com.norvirex.norvirex.R.layout.filter_fragment, container, false);
        // Binding must happen before any @BindView field is touched, because the calls that follow
        // use recyclerView and imgClear.
        ButterKnife.bind(this, root);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgClear.setOnClickListener(this);

        // The fragment must be created with a "filterMap" string argument, since filterName is
        // dereferenced right away by the equalsIgnoreCase checks below.
        filterName = getArguments().getString("filterMap");
        currentFragmentPos = ((FilterActivity) getActivity()).getCurrentFragmentPos();
        items = new ArrayList<>();
        // When the activity's filter list is empty, the empty default list set at declaration is
        // kept.
        if (getActivity() != null) {
            if (((FilterActivity) getActivity()).getFilterTeam().size() > 0)
                selectedTeamIds = ((FilterActivity) getActivity()).getFilterTeam();
        }
        Logger.d("filterName " + filterName);
        // Team filter: the player id comes from the host activity's intent rather than from the
        // fragment arguments.
        if (filterName.equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.title_teams))) {
            playerId = getActivity().getIntent().getIntExtra("playerId", 0);
            // The load is posted to the view's queue and runs on the main thread 400 ms later, so
            // the callbacks and list updates below touch views from that thread.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTeamList();
                }
            }, 400L);
        } else if (filterName.equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.location)) && getActivity().getIntent().getStringExtra("type") != null) {
            type = getActivity().getIntent().getStringExtra("type");
            Logger.d("TYPE " + type);
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each type string maps to one request; for example "5" goes to
                    // fetchShopCities, while any value not listed here goes to
                    // fetchServicesCities, which sends the type itself to the server.
                    if (type.equalsIgnoreCase("0")) {
                        fetchCoachingCenterCities(null, null);
                    } else if (type.equalsIgnoreCase("5")) {//shop
                        fetchShopCities(null, null);
                    } else if (type.equalsIgnoreCase("4")) {//ground
                        fetchGroundCities(null, null);
                    } else if (type.equalsIgnoreCase("6")) {//tournament organizer
                        fetchTournamentOrganizerCities(null, null);
                    } else if (type.equalsIgnoreCase("7")) {
                        fetchLiveStreamProviderCities(null, null);
                    } else if (type.equalsIgnoreCase("-1")) {
                        // Type "-1" reads cities from the local database synchronously, with no
                        // network call and no progress bar.
                        loadDatabaseCities();
                    } else if (type.equalsIgnoreCase("8")) {
                        // typeText is read only on this path, just before the only call that sends
                        // it.
                        typeText = getActivity().getIntent().getStringExtra("typeText");
                        fetchOtherServiceProviderCities(null, null);
                    } else {
                        fetchServicesCities(null, null);
                    }
                }
            }, 400L);
        } else {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchGroundCities(null, null);
                }
            }, 400L);
        }


        return root;
    }

    /**
     * Builds one entry per stored city, pre-checks those whose id is in selectedTeamIds and then
     * shows them. With no stored cities, populateList is not reached, so neither the list nor the
     * empty message is set here.
     */
    public final void loadDatabaseCities() {
        ArrayList<City> cities = NorviRex.getApp().getDatabase().getCities();
        if (cities.size() > 0) {
            for (int i = 0; i < cities.size(); i++) {
                FilterModel model = new FilterModel();
                model.setId(cities.get(i).getPkCityId() + "");
                model.setName(cities.get(i).getCityName());
                model.setCheck(false);
                // The id was just built from an int, so parsing it back cannot fail; for example
                // city 12 with selectedTeamIds [4, 12] ends checked, and the break stops at the
                // first match.
                for (int j = 0; j < selectedTeamIds.size(); j++) {
                    if (Integer.parseInt(model.getId()) == selectedTeamIds.get(j)) {
                        model.setCheck(true);
                        break;
                    }
                }
                items.add(model);
            }
            populateList();
        }
    }

    /**
     * Unchecks every entry in items; the single-selection click handler calls it before checking
     * the tapped row so at most one entry stays checked.
     */
    public final void clearChecks() {
        for (int i = 0; i < items.size(); i++)
            items.get(i).setCheck(false);
    }


    @Override
    public void onDetach() {

        // Drops the host reference so it is not held after the fragment leaves its activity.
        applyFilter = null;
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity doubles as the ApplyFilter listener; if it does not implement the
            // interface the cast fails, the error is only logged and applyFilter stays null.
            applyFilter = (ApplyFilter) context;
        } catch (ClassCastException exception) {
            Logger.e("TAG", "must implement ApplyFilter");
        }
    }

    /**
     * Case-insensitive substring match over all of items, keeping their current order; for example
     * "DEL" becomes "del" and matches "New Delhi" and "Delhi". An empty text matches every entry.
     */
    public final ArrayList<FilterModel> filterByName(String text) {
        text = text.toLowerCase();
        ArrayList<FilterModel> searchList = new ArrayList<>();
        for (FilterModel model : items) {
            if (model.getName().toLowerCase().contains(text)) {
                searchList.add(model);
            }
        }
        return searchList;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only afterTextChanged does work, so the list is refreshed once per edit with the final
        // text of the field.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Searching starts at two non-space characters; with one or none the full list
                // comes back. Before the first populateList the adapter is null and typing does
                // nothing.
                if (edtSearch.getText().toString().trim().length() >= 2) {

                    if (adapter != null) {

                        // The trimmed text is used for matching, so spaces typed around the word
                        // do not count in the search.
                        ArrayList<FilterModel> arrayList = filterByName(edtSearch.getText().toString().trim());
                        // The adapter gets a fresh list of matches, so items itself is left whole
                        // and can be restored when the query is shortened.
                        adapter.setNewData(arrayList);
                        adapter.notifyDataSetChanged();
                        // Filtered results are often short, so the index bar is recalculated from
                        // the number of matches.
                        updateIndexBarVisibility();
                    }
                } else {
                    if (adapter != null) {
                        // Restores the full list, including the checks made while a search was
                        // showing, since both lists hold the same model objects.
                        adapter.setNewData(items);
                        adapter.notifyDataSetChanged();
                        // The clear icon is enabled for a one-character query and switched to
                        // disabled only when the trimmed text is empty.
                        imgClear.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                        if (edtSearch.getText().toString().trim().length() == 0)
                            imgClear.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_disabled);

                    }
                }

            }
        });
    }

    /**
     * Loads coaching center cities through the API; like the other city fetches it appends each
     * page to items, pre-checks ids from selectedTeamIds and shows the list only after the last
     * page.
     */
    public final void fetchCoachingCenterCities(final Long next_page, Long datetime) {
        emptyMessage = "No cities found";
        progressBar.setVisibility(View.VISIBLE);

        // The call is queued under the "get_services_cities" tag, which fetchServicesCities also
        // uses, so onStop's cancel for that tag covers both.
        ApiCallManager.enqueue("get_services_cities", NorviRex.apiClient.getCoachingCenterCities(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                // Returns early once the fragment is no longer attached, because everything below
                // touches its views and items.
                if (!isAdded())
                    return;

                // The error view is hidden first, then shown again only if the request failed and
                // nothing has been loaded.
                txt_error.setVisibility(View.GONE);
                if (null != error) {
                    Logger.d("err " + error);
                    progressBar.setVisibility(View.GONE);
                    // On a failed later page, the entries from earlier pages are still shown; only
                    // when nothing was loaded does the empty message appear.
                    if (items.size() > 0) {
                        populateList();
                    } else {
                        recyclerView.setIndexBarVisibility(false);
                        txt_error.setText(emptyMessage);
                        txt_error.setVisibility(View.VISIBLE);
                    }
                    return;
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                // The Gson array from the response is re-parsed as an org.json array through its
                // string form so that optInt and optString can be used per element.
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                Logger.d("JSON " + jsonArray);
                try {
                    JSONArray jsonData = new JSONArray(jsonArray.toString());

                    if (jsonData.length() > 0) {
                        for (int i = 0; i < jsonData.length(); i++) {
                            JSONObject jsonObjCity = jsonData.getJSONObject(i);

                            FilterModel model = new FilterModel();
                            // optInt gives 0 when "id" is missing and optString gives an empty
                            // string when "text" is missing, so a malformed element still yields
                            // an entry.
                            model.setId(jsonObjCity.optInt("id") + "");
                            model.setName(jsonObjCity.optString("text"));
                            model.setCheck(false);
                            for (int j = 0; j < selectedTeamIds.size(); j++) {
                                if (Integer.parseInt(model.getId()) == selectedTeamIds.get(j)) {
                                    model.setCheck(true);
                                    break;
                                }
                            }
                            items.add(model);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Paging recurses while the response reports a next page, so items grows across
                // calls and populateList runs once, after the last page.
                if (baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
                    fetchCoachingCenterCities(baseResponse.getPage().getNextPage(), baseResponse.getPage().getDatetime());
                } else {
                    progressBar.setVisibility(View.GONE);
                    populateList();
                }
            }
        });
    }

    /**
     * Joins the ids of checked entries in the current order of items; for example checked ids 3
     * and 7 give "3,7,", and the trailing comma is then cut to "3,7".
     */
    public String getCheckedList() {
        StringBuilder stringBuilder = new StringBuilder();
        // store selected ids in this String with comma separated
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isCheck()) {
                stringBuilder.append(items.get(i).getId() + "");
                stringBuilder.append(",");
            }

        }

        // Nothing checked returns an empty string, which also keeps the cut below from running on
        // an empty builder.
        if (stringBuilder.toString().trim().length() == 0)
            return "";
        // Removes only the final character, which is always the comma added after the last id.
        stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), "");
        return stringBuilder.toString();
    }

    /**
     * Loads the player's teams from the API, sending playerId together with next_page and datetime
     * for paging; unlike the city fetches, team entries always start unchecked.
     */
    public final void fetchPlayerTeams(final Long next_page, final Long datetime) {
        progressBar.setVisibility(View.VISIBLE);
        emptyMessage = "No teams found";
        ApiCallManager.enqueue("get_teams", NorviRex.apiClient.getPlayerTeam(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), playerId + "", next_page, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {

                txt_error.setVisibility(View.GONE);
                if (null != error) {
                    Logger.d("err " + error);
                    progressBar.setVisibility(View.GONE);
                    if (items.size() > 0) {
                        populateList();
                    } else {
                        recyclerView.setIndexBarVisibility(false);
                        txt_error.setText(emptyMessage);
                        txt_error.setVisibility(View.VISIBLE);
                    }
                    return;
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                Logger.d("JSON " + jsonArray);

                try {
                    JSONArray jsonData = new JSONArray(jsonArray.toString());

                    if (jsonData.length() > 0) {
                        for (int i = 0; i < jsonData.length(); i++) {
                            // Each element is parsed into a Team first, and only its team id and
                            // name are copied into the filter entry.
                            Team model = new Team(jsonData.getJSONObject(i));
                            FilterModel filterModel = new FilterModel();
                            filterModel.setId(model.getPk_teamID() + "");
                            filterModel.setName(model.getName());
                            filterModel.setCheck(false);
                            items.add(filterModel);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Same paging rule as the city fetches: another request while a next page exists,
                // otherwise the accumulated teams are shown.
                if (baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
                    fetchPlayerTeams(baseResponse.getPage().getNextPage(), baseResponse.getPage().getDatetime());
                } else {
                    progressBar.setVisibility(View.GONE);
                    populateList();
                }
            }
        });
    }

    /**
     * Orders items, hands them to the adapter and sets the empty state; called at the end of every
     * load path and on request errors when some entries already exist.
     */
    public final void populateList() {
        progressBar.setVisibility(View.GONE);

        if (getActivity() != null) {
            // checked items first, each group sorted by name
            getSortedList(items);
            ArrayList<FilterModel> list = new ArrayList<>();
            // Iterates from the end so that removing index i never shifts the entries not yet
            // visited; for example sorted [A, B✓, C✓] yields list [C, B] and leaves items [A].
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).isCheck()) {
                    list.add(items.get(i));
                    items.remove(i);
                }
            }
            // Collecting backwards reverses the checked group, so it is sorted again; [C, B]
            // becomes [B, C], and appending the unchecked [A] gives [B, C, A].
            getSortedList(list);
            list.addAll(items);
            items.clear();
            // items is rebuilt in place, so any other holder of this list object sees the new
            // order.
            items.addAll(list);

            // First display: creates the adapter over items, styles the index bar and registers
            // the row click handler, all only once.
            if (adapter == null) {
                // The fourth argument is false only when type is "-1", the local-database city
                // list; every other source passes true.
                adapter = new FilterAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_filter, items, !Utils.isEmptyString(type) && type.equalsIgnoreCase("-1") ? false : true, false);
                recyclerView.setAdapter(adapter);
                recyclerView.setIndexbarHighLightTextColor(getString(com.norvirex.norvirex.R.string.bar_highlate_text_color));
                recyclerView.setIndexBarHighLightTextVisibility(true);
                recyclerView.setIndexBarTextColor(getString(com.norvirex.norvirex.R.string.bar_text_color));
                recyclerView.setIndexBarColor(getString(com.norvirex.norvirex.R.string.index_bar_color));
                // Lists shorter than 40 entries hide the index bar; at 40 or more the bar keeps
                // its current visibility.
                if (items.size() < 40)
                    recyclerView.setIndexBarVisibility(false);
                // Row clicks go through a touch listener on the recycler view, which reads the
                // adapter's multi-selection flag at click time.
                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // With multi-selection the tapped row's check is handed to setCheckItem;
                        // otherwise all checks are cleared first so setSingleCheckItem leaves just
                        // one entry checked.
                        if (FilterFragment.this.adapter.hasMultiSelection) {
                            FilterFragment.this.adapter.setCheckItem(position);
                        } else if (!FilterFragment.this.adapter.hasMultiSelection) {
                            clearChecks();
                            FilterFragment.this.adapter.setSingleCheckItem(position);
                        }
                    }
                });
                // The search bar is made visible only here, once an adapter exists, and hidden
                // again when the list ends up empty.
                rtlSearch.setVisibility(View.VISIBLE);

            } else {
                // Later calls reuse the existing adapter and refill its data from items.
                adapter.getData().clear();
                adapter.addData(items);
            }
        }
        // An empty result shows emptyMessage, hides the index bar and hides the search bar, since
        // there is nothing to filter.
        if (items.size() == 0) {
            recyclerView.setIndexBarVisibility(false);
            txt_error.setText(emptyMessage);
            txt_error.setVisibility(View.VISIBLE);
            rtlSearch.setVisibility(View.GONE);
        } else {
            txt_error.setVisibility(View.GONE);
        }
    }

    /**
     * Delegates to the host through the ApplyFilter listener set in onAttach.
     */
    public void resetAll() {
        applyFilter.onResetClick();
    }

    /**
     * Unchecks all entries only in multi-selection mode; in single-selection mode and before the
     * adapter exists it does nothing.
     */
    public void deselectAll() {
        if (adapter != null && adapter.hasMultiSelection) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setCheck(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns "" when no list has been shown yet; otherwise the checked ids are read before
     * resetAll hands control to the host's onResetClick.
     */
    public String getTeamData() {
        if (adapter == null || items == null)
            return "";
        String selectedData = getCheckedList();
        resetAll();
        return selectedData;
    }

    /**
     * Loads tournament organizer cities; the request is tagged "get_ground_cities", so onStop
     * cancels it together with the ground, live stream and other service requests.
     */
    public final void fetchTournamentOrganizerCities(final Long next_page, Long datetime) {
        emptyMessage = "No cities found";
        progressBar.setVisibility(View.VISIBLE);

        ApiCallManager.enqueue("get_ground_cities", NorviRex.apiClient.getTournamentOrganizerCities(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {

                txt_error.setVisibility(View.GONE);
                if (null != error) {
                    Logger.d("err " + error);
                    progressBar.setVisibility(View.GONE);
                    if (items.size() > 0) {
                        populateList();
                    } else {
                        recyclerView.setIndexBarVisibility(false);
                        txt_error.setText(emptyMessage);
                        txt_error.setVisibility(View.VISIBLE);
                    }
                    return;
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                Logger.d("JSON " + jsonArray);
                try {
                    JSONArray jsonData = new JSONArray(jsonArray.toString());

                    if (jsonData.length() > 0) {
                        for (int i = 0; i < jsonData.length(); i++) {
                            JSONObject jsonObjCity = jsonData.getJSONObject(i);

                            FilterModel model = new FilterModel();
                            model.setId(jsonObjCity.optInt("id") + "");
                            model.setName(jsonObjCity.optString("text"));
                            model.setCheck(false);
                            for (int j = 0; j < selectedTeamIds.size(); j++) {
                                if (Integer.parseInt(model.getId()) == selectedTeamIds.get(j)) {
                                    model.setCheck(true);
                                    break;
                                }
                            }
                            items.add(model);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
                    fetchTournamentOrganizerCities(baseResponse.getPage().getNextPage(), baseResponse.getPage().getDatetime());
                } else {
                    progressBar.setVisibility(View.GONE);
                    populateList();
                }
            }
        });
    }

    /**
     * Fills items with the player's teams, from the local database for the signed-in user's own
     * teams and from the API otherwise; items is replaced by a new list before loading.
     */
    public void setTeamList() {
        items = new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);
        ArrayList<Team> myAllTeamPageList = new ArrayList<>();
        // Local teams are used only for a signed-in, non-guest user whose own id equals playerId;
        // the second argument 0 is passed to getAllMyTeams as it stands.
        if (!NorviRex.getApp().isGuestUser() && playerId == NorviRex.getApp().getCurrentUser().getUserId()) {
            myAllTeamPageList = NorviRex.getApp().database.getAllMyTeams(playerId, 0);
            for (int i = 0; i < myAllTeamPageList.size(); i++) {
                FilterModel filterModel = new FilterModel();
                filterModel.setId(myAllTeamPageList.get(i).getPk_teamID() + "");
                filterModel.setName(myAllTeamPageList.get(i).getName());
                filterModel.setCheck(false);
                items.add(filterModel);
            }
        }

        // When the local query found nothing, or was skipped, the teams are fetched from the API
        // instead, which then calls populateList itself.
        if (myAllTeamPageList.size() == 0) {
            fetchPlayerTeams(null, null);
        } else {
            populateList();
        }
    }

    /**
     * Loads live stream provider cities, with the same parsing, pre-checking and paging as the
     * other city fetches, under the "get_ground_cities" tag.
     */
    public final void fetchLiveStreamProviderCities(final Long next_page, Long datetime) {
        emptyMessage = "No cities found";
        progressBar.setVisibility(View.VISIBLE);

        ApiCallManager.enqueue("get_ground_cities", NorviRex.apiClient.getLiveStreamProviderCities(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {

                txt_error.setVisibility(View.GONE);
                if (null != error) {
                    Logger.d("err " + error);
                    progressBar.setVisibility(View.GONE);
                    if (items.size() > 0) {
                        populateList();
                    } else {
                        recyclerView.setIndexBarVisibility(false);
                        txt_error.setText(emptyMessage);
                        txt_error.setVisibility(View.VISIBLE);
                    }
                    return;
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                Logger.d("JSON " + jsonArray);
                try {
                    JSONArray jsonData = new JSONArray(jsonArray.toString());

                    if (jsonData.length() > 0) {
                        for (int i = 0; i < jsonData.length(); i++) {
                            JSONObject jsonObjCity = jsonData.getJSONObject(i);

                            FilterModel model = new FilterModel();
                            model.setId(jsonObjCity.optInt("id") + "");
                            model.setName(jsonObjCity.optString("text"));
                            model.setCheck(false);
                            for (int j = 0; j < selectedTeamIds.size(); j++) {
                                if (Integer.parseInt(model.getId()) == selectedTeamIds.get(j)) {
                                    model.setCheck(true);
                                    break;
                                }
                            }
                            items.add(model);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
                    fetchLiveStreamProviderCities(baseResponse.getPage().getNextPage(), baseResponse.getPage().getDatetime());
                } else {
                    progressBar.setVisibility(View.GONE);
                    populateList();
                }
            }
        });
    }

    /**
     * Loads ground cities; this is also the fallback for unknown filter names and for a location
     * filter without a type extra.
     */
    public final void fetchGroundCities(final Long next_page, Long datetime) {
        emptyMessage = "No cities found";
        progressBar.setVisibility(View.VISIBLE);

        ApiCallManager.enqueue("get_ground_cities", NorviRex.apiClient.getGroundCities(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken()),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {

                        txt_error.setVisibility(View.GONE);
                        if (null != error) {
                            Logger.d("err " + error);
                            progressBar.setVisibility(View.GONE);
                            if (items.size() > 0) {
                                populateList();
                            } else {
                                recyclerView.setIndexBarVisibility(false);
                                txt_error.setText(emptyMessage);
                                txt_error.setVisibility(View.VISIBLE);
                            }
                            return;
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                        JsonArray jsonArray = (JsonArray) baseResponse.getData();
                        Logger.d("JSON " + jsonArray);
                        try {
                            JSONArray jsonData = new JSONArray(jsonArray.toString());

                            if (jsonData.length() > 0) {
                                for (int i = 0; i < jsonData.length(); i++) {
                                    JSONObject jsonObjCity = jsonData.getJSONObject(i);

                                    FilterModel model = new FilterModel();
                                    model.setId(jsonObjCity.optInt("id") + "");
                                    model.setName(jsonObjCity.optString("text"));
                                    model.setCheck(false);
                                    for (int j = 0; j < selectedTeamIds.size(); j++) {
                                        if (Integer.parseInt(model.getId()) == selectedTeamIds.get(j)) {
                                            model.setCheck(true);
                                            break;
                                        }
                                    }
                                    items.add(model);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
                            fetchGroundCities(baseResponse.getPage().getNextPage(), baseResponse.getPage().getDatetime());
                        } else {
                            progressBar.setVisibility(View.GONE);
                            populateList();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Clearing the text fires the search watcher, which restores the full list and shows the
        // disabled clear icon.
        if (view.getId() == R.id.img_tool_cross) {
            edtSearch.setText("");
        }
    }

    /**
     * Shows the index bar only above 40 entries in the adapter's current data; for example 41
     * matches show it and exactly 40 hide it, unlike populateList, which leaves the bar as it is
     * at 40.
     */
    public final void updateIndexBarVisibility() {
        if (adapter != null && adapter.getData().size() > 40) {
            recyclerView.setIndexBarVisibility(true);
        } else {
            recyclerView.setIndexBarVisibility(false);
        }
    }

    /**
     * Loads cities for another kind of service provider, sending typeText read in onCreateView for
     * type "8"; queued under the "get_ground_cities" tag.
     */
    public final void fetchOtherServiceProviderCities(final Long next_page, Long datetime) {
        emptyMessage = "No cities found";
        progressBar.setVisibility(View.VISIBLE);

        ApiCallManager.enqueue("get_ground_cities", NorviRex.apiClient.getOtherServiceProviderCities(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), typeText),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {

                        txt_error.setVisibility(View.GONE);
                        if (null != error) {
                            Logger.d("err " + error);
                            progressBar.setVisibility(View.GONE);
                            if (items.size() > 0) {
                                populateList();
                            } else {
                                recyclerView.setIndexBarVisibility(false);
                                txt_error.setText(emptyMessage);
                                txt_error.setVisibility(View.VISIBLE);
                            }
                            return;
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                        JsonArray jsonArray = (JsonArray) baseResponse.getData();
                        Logger.d("JSON " + jsonArray);
                        try {
                            JSONArray jsonData = new JSONArray(jsonArray.toString());

                            if (jsonData.length() > 0) {
                                for (int i = 0; i < jsonData.length(); i++) {
                                    JSONObject jsonObjCity = jsonData.getJSONObject(i);

                                    FilterModel model = new FilterModel();
                                    model.setId(jsonObjCity.optInt("id") + "");
                                    model.setName(jsonObjCity.optString("text"));
                                    model.setCheck(false);
                                    for (int j = 0; j < selectedTeamIds.size(); j++) {
                                        if (Integer.parseInt(model.getId()) == selectedTeamIds.get(j)) {
                                            model.setCheck(true);
                                            break;
                                        }
                                    }
                                    items.add(model);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
                            fetchOtherServiceProviderCities(baseResponse.getPage().getNextPage(), baseResponse.getPage().getDatetime());
                        } else {
                            progressBar.setVisibility(View.GONE);
                            populateList();
                        }
                    }
                });
    }

    @Override
    public void onStop() {
        // Cancels pending calls by the tags used when they were queued; the "get_ground_cities"
        // tag is shared by four fetch methods and "get_services_cities" by two.
        ApiCallManager.cancelCall("get_teams");
        ApiCallManager.cancelCall("get_ground_cities");
        ApiCallManager.cancelCall("get_services_cities");
        ApiCallManager.cancelCall("get_shop_cities");
        super.onStop();
    }

    /**
     * Loads service cities for the given type string, which is sent with the request; used for any
     * type value not matched by the other branches in onCreateView.
     */
    public final void fetchServicesCities(final Long next_page, Long datetime) {
        emptyMessage = "No cities found";
        progressBar.setVisibility(View.VISIBLE);

        ApiCallManager.enqueue("get_services_cities", NorviRex.apiClient.getServicesCities(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), type), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {

                txt_error.setVisibility(View.GONE);
                if (null != error) {
                    Logger.d("err " + error);
                    progressBar.setVisibility(View.GONE);
                    if (items.size() > 0) {
                        populateList();
                    } else {
                        txt_error.setText(emptyMessage);
                        txt_error.setVisibility(View.VISIBLE);
                    }
                    return;
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                Logger.d("JSON " + jsonArray);
                try {
                    JSONArray jsonData = new JSONArray(jsonArray.toString());

                    if (jsonData.length() > 0) {
                        for (int i = 0; i < jsonData.length(); i++) {
                            JSONObject jsonObjCity = jsonData.getJSONObject(i);

                            FilterModel model = new FilterModel();
                            model.setId(jsonObjCity.optInt("id") + "");
                            model.setName(jsonObjCity.optString("text"));
                            model.setCheck(false);
                            for (int j = 0; j < selectedTeamIds.size(); j++) {
                                if (Integer.parseInt(model.getId()) == selectedTeamIds.get(j)) {
                                    model.setCheck(true);
                                    break;
                                }
                            }
                            items.add(model);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
                    fetchServicesCities(baseResponse.getPage().getNextPage(), baseResponse.getPage().getDatetime());
                } else {
                    progressBar.setVisibility(View.GONE);
                    populateList();
                }
            }
        });
    }

    /**
     * Loads shop cities under its own "get_shop_cities" tag, which onStop cancels separately.
     */
    public final void fetchShopCities(final Long next_page, Long datetime) {
        emptyMessage = "No cities found";
        progressBar.setVisibility(View.VISIBLE);

        ApiCallManager.enqueue("get_shop_cities", NorviRex.apiClient.getShopCities(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {

                txt_error.setVisibility(View.GONE);
                if (null != error) {
                    Logger.d("err " + error);
                    progressBar.setVisibility(View.GONE);
                    if (items.size() > 0) {
                        populateList();
                    } else {
                        recyclerView.setIndexBarVisibility(false);
                        txt_error.setText(emptyMessage);
                        txt_error.setVisibility(View.VISIBLE);
                    }
                    return;
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                Logger.d("JSON " + jsonArray);
                try {
                    JSONArray jsonData = new JSONArray(jsonArray.toString());

                    if (jsonData.length() > 0) {
                        for (int i = 0; i < jsonData.length(); i++) {
                            JSONObject jsonObjCity = jsonData.getJSONObject(i);

                            FilterModel model = new FilterModel();
                            model.setId(jsonObjCity.optInt("id") + "");
                            model.setName(jsonObjCity.optString("text"));
                            model.setCheck(false);
                            for (int j = 0; j < selectedTeamIds.size(); j++) {
                                if (Integer.parseInt(model.getId()) == selectedTeamIds.get(j)) {
                                    model.setCheck(true);
                                    break;
                                }
                            }
                            items.add(model);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (baseResponse.hasPage() && baseResponse.getPage().hasNextPage()) {
                    fetchShopCities(baseResponse.getPage().getNextPage(), baseResponse.getPage().getDatetime());
                } else {
                    progressBar.setVisibility(View.GONE);
                    populateList();
                }
            }
        });
    }

    /**
     * Sorts the given list in place by name ignoring case and returns that same list object, so
     * callers may ignore the return value.
     */
    public ArrayList<FilterModel> getSortedList(ArrayList<FilterModel> list) {
        Collections.sort(list, new Comparator<FilterModel>() {
            @Override
            public int compare(FilterModel first, FilterModel second) {
                return first.getName().compareToIgnoreCase(second.getName());
            }
        });
        return list;
    }
}
