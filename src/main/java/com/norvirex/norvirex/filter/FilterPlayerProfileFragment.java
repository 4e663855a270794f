/*
 * Fills one tab of the player-profile filter screen with a searchable list of FilterModel choices,
 * taken from the hosting FilterPlayerProfileActivity. onCreateView binds the views and reads the
 * "filterType" and "position" arguments. It then either shows an empty message or builds a
 * FilterAdapter, and tapping a row reports to the activity through setActiveTab whether anything
 * in this tab is checked. onActivityCreated then adds a search watcher that swaps the adapter's
 * data between the full list and name matches. The host is stored as ApplyFilter in onAttach so
 * that resetAll can forward to it.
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
import com.norvirex.norvirex.model.FilterModel;
import com.orhanobut.logger.Logger;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

public class FilterPlayerProfileFragment extends Fragment implements View.OnClickListener {

    /**
     * Full list for this tab. Search results are built as separate lists, so this stays the source
     * for restoring the list and for deselectAll.
     */
    public ArrayList<FilterModel> filterData = new ArrayList<>();
    /**
     * Stays null when the tab's list is empty. The search watcher and deselectAll check for null
     * before using it.
     */
    public FilterAdapter adapter;
    /**
     * Set in onAttach only when the host implements ApplyFilter, and cleared in onDetach.
     */
    public ApplyFilter applyFilter;
    @BindView(R.id.recycle_filter)
    IndexFastScrollRecyclerView recyclerView;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.img_tool_cross)
    ImageView imgClear;
    @BindView(com.norvirex.norvirex.R.id.txt_filter_error)
    TextView txt_error;
    @BindView(com.norvirex.norvirex.R.id.filter_progressBar)
    ProgressBar progressBar;

    /**
     * The empty-state group. emptyViewVisibility fills its children tvTitle, tvDetail and ivImage.
     */
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;

    /**
     * Both come from the fragment arguments. position is this tab's index, passed back to
     * setActiveTab so the activity updates the right tab.
     */
    public FilterTabType filterTabType;
    public int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View cachedView = inflater.inflate(com.norvirex.norvirex.R.layout.filter_fragment, container, false);
        ButterKnife.bind(this, cachedView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgClear.setOnClickListener(this);

        Bundle bundle = getArguments();
        // The arguments must hold a FilterTabType under "filterType". Its value picks which getter
        // on the activity supplies the list below.
        filterTabType = (FilterTabType) bundle.getSerializable("filterType");
        position = bundle.getInt("position");

        filterData = new ArrayList<>();
        // LOCATION, MATCH_TYPE, CATEGORY, STATUS, CHILD_ASSOCIATION, WIN_PER, PITCH_TYPE, GROUP
        // and DATE_TIME leave the list empty. For those tabs neither the adapter nor the empty
        // view is set up.
        switch (filterTabType) {
            // For an empty list, TOURNAMENT, YEARS and OVERS hide only the index bar, show the
            // message and mark the tab inactive, leaving the recycler visible. TEAMS, OTHERS,
            // GROUND and the other handled cases hide the recycler instead and do not call
            // setActiveTab here.
            case TOURNAMENT:
                filterData = ((FilterPlayerProfileActivity) getActivity()).getTournamentsData();
                if (filterData.size() == 0) {
                    recyclerView.setIndexBarVisibility(false);
                    emptyViewVisibility(true, getString(com.norvirex.norvirex.R.string.error_no_tournament));
                    ((FilterPlayerProfileActivity) getActivity()).setActiveTab(position, false);
                }
                break;
            case TEAMS:
                filterData = ((FilterPlayerProfileActivity) getActivity()).getTeamData();
                if (filterData.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No teams found");
                }
                break;
            case LOCATION:
                break;
            case MATCH_TYPE:
                break;
            case OTHERS:
                filterData = ((FilterPlayerProfileActivity) getActivity()).getOthersData();
                if (filterData.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No filter data found");
                }
                break;
            case BALL_TYPE:
                // BALL_TYPE and INNINGS have no empty-list handling, so an empty result shows
                // neither the list nor a message.
                filterData = ((FilterPlayerProfileActivity) getActivity()).getBallTypeData();
                break;
            case INNINGS:
                filterData = ((FilterPlayerProfileActivity) getActivity()).getMatchInningData();
                break;
            case GROUND:
                filterData = ((FilterPlayerProfileActivity) getActivity()).getGroundData();
                if (filterData.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No Grounds found");
                }
                break;
            case YEARS:
                filterData = ((FilterPlayerProfileActivity) getActivity()).getYearData();
                if (filterData.size() == 0) {
                    recyclerView.setIndexBarVisibility(false);
                    emptyViewVisibility(true, "No years found");
                    ((FilterPlayerProfileActivity) getActivity()).setActiveTab(position, false);
                }
                break;
            case OVERS:
                filterData = ((FilterPlayerProfileActivity) getActivity()).getOversData();
                if (filterData.size() == 0) {
                    recyclerView.setIndexBarVisibility(false);
                    emptyViewVisibility(true, "No overs found");
                    ((FilterPlayerProfileActivity) getActivity()).setActiveTab(position, false);
                }
                break;
            case TOURNAMENT_CATEGORY:
                filterData = ((FilterPlayerProfileActivity) getActivity()).getTournamentCategoryData();
                if (filterData.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No Tournament Category found");
                }
                break;
            case CATEGORY:
                break;
            case OPPONENT_TEAM:
                filterData = ((FilterPlayerProfileActivity) getActivity()).getOpponentTeams();
                if (filterData.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No Opponent Teams found");
                }
                break;
            case STATUS:
                break;
            case CHILD_ASSOCIATION:
                break;
            case ASSOCIATIONS:
                filterData = ((FilterPlayerProfileActivity) getActivity()).getAssociationsData();
                if (filterData.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No filter data found");
                }
                break;
            case MATCH_CATEGORY:
                filterData = ((FilterPlayerProfileActivity) getActivity()).getMatchCategoryData();
                if (filterData.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No filter data found");
                }
                break;
            case WIN_PER:
                break;
            case PITCH_TYPE:
                break;
            case GROUP:
                break;
            case DATE_TIME:
                break;
        }

        // This is the only path that creates the adapter. It hides any empty view and makes sure
        // the recycler is visible before attaching the adapter.
        if (filterData.size() > 0) {
            emptyViewVisibility(false, "");

            recyclerView.setVisibility(View.VISIBLE);

            adapter = new FilterAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_filter, filterData, true, false);


            // The index-bar colours are read from string resources as colour strings.
            recyclerView.setIndexbarHighLightTextColor(getString(com.norvirex.norvirex.R.string.bar_highlate_text_color));
            recyclerView.setIndexBarHighLightTextVisibility(true);
            recyclerView.setIndexBarTextColor(getString(com.norvirex.norvirex.R.string.bar_text_color));
            recyclerView.setIndexBarColor(getString(com.norvirex.norvirex.R.string.index_bar_color));
            // Short lists hide the alphabetical index bar. With 24 entries the bar is hidden, with
            // 25 it stays visible.
            if (filterData.size() < 25) {
                recyclerView.setIndexBarVisibility(false);
            }
            recyclerView.setAdapter(adapter);

            // The callback's own position parameter is the tapped row within the adapter's current
            // data, which may be a search subset. The outer position field has to be qualified
            // with FilterPlayerProfileFragment.this because that parameter shadows it. After
            // setCheckItem, the tab is marked active exactly when the adapter's checked-list
            // string is non-empty.
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    FilterPlayerProfileFragment.this.adapter.setCheckItem(position);
                    ((FilterPlayerProfileActivity) getActivity()).setActiveTab(FilterPlayerProfileFragment.this.position, !Utils.isEmptyString(FilterPlayerProfileFragment.this.adapter.getCheckedList()));
                }
            });

            ((FilterPlayerProfileActivity) getActivity()).setActiveTab(position, !Utils.isEmptyString(adapter.getCheckedList()));
        }
        return cachedView;
    }

    /**
     * Case-insensitive substring match over the full filterData, keeping its order. The query
     * "ind" matches both "India" and "West Indies". An empty query matches every item. A new list
     * is returned each time, and filterData is left unchanged.
     */
    public final ArrayList<FilterModel> filterByName(String query) {
        query = query.toLowerCase();
        final ArrayList<FilterModel> filteredModelList = new ArrayList<>();
        for (FilterModel filterModel : filterData) {
            final String text = filterModel.getName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(filterModel);
            }
        }
        return filteredModelList;
    }

    /**
     * Forwards to the host. applyFilter is null before onAttach, after onDetach, or when the host
     * is not an ApplyFilter.
     */
    public void resetAll() {
        applyFilter.onResetClick();
    }

    /**
     * Does nothing for a tab whose adapter was never built. Otherwise it clears the check flag on
     * every model in the full list, not just the visible search subset, zeroes the adapter's
     * count, redraws and marks the tab inactive.
     */
    public void deselectAll() {
        if (adapter != null) {
            for (int i = 0; i < filterData.size(); i++) {
                filterData.get(i).setCheck(false);
            }
            adapter.count = 0;
            adapter.notifyDataSetChanged();
            ((FilterPlayerProfileActivity) getActivity()).setActiveTab(position, false);
        }
    }

    /**
     * Showing sets the message as the title, a fixed empty-card image, and hides the detail line.
     * Hiding only hides the group and leaves its children as they were.
     */
    public final void emptyViewVisibility(boolean isShow, String emptyMessage) {

        if (!isShow) {
            viewEmpty.setVisibility(View.GONE);

        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.tournament_match_empty_card);
            tvTitle.setText(emptyMessage);
            tvDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The watcher is added here, after onCreateView, so the views are already bound. For empty
        // tabs the adapter is null, so typing has no effect.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (adapter != null) {
                    // A trimmed query of two or more characters filters the list. Anything shorter
                    // restores the full list. When typing "ab": after "a" the full list is shown
                    // with the enabled clear icon, after "ab" the matches are shown and the icon
                    // is left unchanged. Clearing the box to zero characters shows the disabled
                    // icon.
                    if (edtSearch.getText().toString().trim().length() >= 2) {
                        ArrayList<FilterModel> filteredModelList = filterByName(edtSearch.getText().toString().trim());
                        adapter.setNewData(filteredModelList);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.setNewData(filterData);
                        adapter.notifyDataSetChanged();
                        imgClear.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                        if (edtSearch.getText().toString().trim().length() == 0) {
                            imgClear.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_disabled);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not an ApplyFilter is only logged, not rejected, and applyFilter stays
        // null.
        try {
            applyFilter = (ApplyFilter) context;
        } catch (ClassCastException e) {
            Logger.e("TAG", "must implement ApplyFilter");
        }
    }

    @Override
    public void onDetach() {
        // Dropping the host reference means a detached fragment no longer holds the activity.
        applyFilter = null;
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // Only the clear icon is handled. setText("") triggers the search watcher, which restores
        // the full list and shows the disabled icon.
        switch (v.getId()) {
            case R.id.img_tool_cross:
                edtSearch.setText("");
                break;
        }
    }
}
