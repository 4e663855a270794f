/*
 * Shows one tab of a filter screen. On creation it reads a tab type and position from its
 * arguments, takes that tab's FilterModel list from the host LookingForFilterActivity, and shows
 * either an empty-state panel or a FilterAdapter over the list. Each tap checks an item, either as
 * one of several or as the only one, and then tells the host through setActiveTab whether anything
 * is checked. A text watcher, attached in onActivityCreated after the views are bound, narrows the
 * shown rows by a case-insensitive name match and restores the full list when the query is
 * cleared. The items field is the shared full list that search, getSelectedIndex and deselectAll
 * all read.
 */
package com.norvirex.norvirex.lookingfor;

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
import com.norvirex.norvirex.filter.FilterAdapter;
import com.norvirex.norvirex.model.FilterModel;
import com.orhanobut.logger.Logger;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

/**
 * Purpose- Use for display list of all filter item with search option
 */

public class LookingForFilterFragment extends Fragment implements View.OnClickListener {

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and are null before that
     * call.
     */
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.recycle_filter)
    IndexFastScrollRecyclerView recyclerView;
    @BindView(com.norvirex.norvirex.R.id.filter_progressBar)
    ProgressBar progressBar;
    @BindView(com.norvirex.norvirex.R.id.txt_filter_error)
    TextView txt_error;
    @BindView(R.id.img_tool_cross)
    ImageView imgClear;
    /**
     * Full list for the current tab; search builds new lists from it and never removes entries, so
     * clearing the query can hand it back unchanged.
     */
    public ArrayList<FilterModel> items = new ArrayList<>();
    /**
     * Created only when the tab has at least one item; it stays null for an empty tab, so later
     * users check it first.
     */
    public FilterAdapter adapter;
    @BindView(com.norvirex.norvirex.R.id.txtNote)
    TextView txtNote;
    @BindView(R.id.viewEmpty)
    View viewEmpty;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.rel_top)
    RelativeLayout rtlSearch;
    /**
     * Index of this tab, read from the "position" argument and sent back to the host so it can
     * mark the tab.
     */
    public int tabPosition;
    public ApplyFilter applyFilter;
    /**
     * Read from the "filterType" argument; it selects the data source, the empty message and the
     * adapter's selection flag.
     */
    public FilterTabType filterType;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.filter_fragment, container, false);
        ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgClear.setOnClickListener(this);

        Bundle bundle = getArguments();

        // The arguments must hold a FilterTabType under "filterType", because switching on a null
        // enum throws NullPointerException.
        filterType = (FilterTabType) bundle.getSerializable("filterType");
        tabPosition = bundle.getInt("position");
        txtNote.setVisibility(View.GONE);
        // Search is hidden by default; only a LOCATION tab with items turns it back on.
        rtlSearch.setVisibility(View.GONE);
        // Fallback for the default branch, which leaves the list empty so no adapter is built.
        items = new ArrayList<>();
        switch (filterType) {

            case TOURNAMENT:
                // Each branch casts the host, so this fragment only works inside
                // LookingForFilterActivity.
                items = ((LookingForFilterActivity) getActivity()).getMatchTournamentData();

                if (items.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No tournament found");
                }
                break;
            case LOCATION:
                items = ((LookingForFilterActivity) getActivity()).getLocationsData();
                if (items.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No cities found");
                    rtlSearch.setVisibility(View.GONE);
                } else {
                    rtlSearch.setVisibility(View.VISIBLE);
                }
                break;

            case MATCH_TYPE:
                items = ((LookingForFilterActivity) getActivity()).getMatchInningData();
                if (items.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No match inning found");
                }
                break;
            case BALL_TYPE:
                items = ((LookingForFilterActivity) getActivity()).getBallTypeData();
                if (items.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No ball type found");
                }
                break;
            default:

                break;
        }

        if (items.size() > 0) {
            emptyViewVisibility(false, "");
            recyclerView.setVisibility(View.VISIBLE);
            // The boolean flag is true for every tab except MATCH_TYPE, the one tab whose selected
            // index is looked up below.
            adapter = new FilterAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_filter, items, filterType != FilterTabType.MATCH_TYPE, false);
            // Seeds the adapter with the index of a pre-checked item, or -1 when there is none.
            adapter.selectionIndex = getSelectedIndex();
            recyclerView.setIndexbarHighLightTextColor(getString(com.norvirex.norvirex.R.string.bar_highlate_text_color));
            recyclerView.setIndexBarHighLightTextVisibility(true);
            recyclerView.setIndexBarTextColor(getString(com.norvirex.norvirex.R.string.bar_text_color));
            recyclerView.setIndexBarColor(getString(com.norvirex.norvirex.R.string.index_bar_color));

            // Short lists hide the index bar: 24 items hide it, while 25 keep the bar's default
            // visibility.
            if (items.size() < 25) {
                recyclerView.setIndexBarVisibility(false);
            }

            recyclerView.setAdapter(adapter);

            // The index i refers to the adapter's current data, which may be a filtered list
            // rather than items.
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, final View view, int i) {
                    if (adapter.hasMultiSelection) {
                        adapter.setCheckItem(i);
                    } else {
                        adapter.setSingleCheckItem(i);
                    }

                    ((LookingForFilterActivity) getActivity()).setActiveTab(tabPosition, !Utils.isEmptyString(adapter.getCheckedList()));
                }
            });
            ((LookingForFilterActivity) getActivity()).setActiveTab(tabPosition, !Utils.isEmptyString(adapter.getCheckedList()));
        }


        return view;
    }

    /**
     * Returns the position of the first checked item, but only for MATCH_TYPE; every other type
     * gets -1. For example, checks [false, true, true] give 1.
     */
    public final int getSelectedIndex() {
        if (filterType == FilterTabType.MATCH_TYPE) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isCheck()) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        edtSearch.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // The trimmed length decides the branch: "a" restores the full list, and only an empty
            // query also dims the clear icon.
            public void afterTextChanged(Editable s) {

                // Filter only once at least two characters are typed; otherwise show the full list
                if (edtSearch.getText().toString().trim().length() >= 2) {
                    if (adapter != null) {
                        // The query goes in trimmed, so "ab " matches names that contain "ab".
                        ArrayList<FilterModel> filterItems = filterByQuery(edtSearch.getText().toString().trim());
                        adapter.setNewData(filterItems);
                        adapter.notifyDataSetChanged();
                        // Filtered results get their own threshold, so the bar shows for 41
                        // matches and hides for 40.
                        updateIndexBarVisibility();
                    }
                } else {
                    // Adapter is never set for an empty tab, so it is checked here.
                    if (adapter != null) {
                        // Hands back the unfiltered list, which undoes any earlier narrowing.
                        adapter.setNewData(items);
                        adapter.notifyDataSetChanged();
                    }
                    // Set to enabled first, then switched to disabled when the text is empty, so
                    // one character leaves it enabled.
                    imgClear.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                    if (edtSearch.getText().toString().trim().length() == 0) {
                        imgClear.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_disabled);
                    }
                }

            }
        });
    }

    /**
     * Matches each item's name as a lowercase substring and keeps the order of items. An empty
     * query matches every item, so "" returns all of them.
     */
    public final ArrayList<FilterModel> filterByQuery(String text) {
        String lowerCaseQuery = text.toLowerCase();

        ArrayList<FilterModel> filteredModelList = new ArrayList<>();
        for (FilterModel model : items) {
            final String text1 = model.getName().toLowerCase();
            if (text1.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Unchecks every item in the full list, resets the adapter's single index and reports the tab
     * as inactive. It does nothing when no adapter was built.
     */
    public void deselectAll() {
        if (adapter != null) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setCheck(false);
            }
            adapter.selectionIndex = -1;
            adapter.notifyDataSetChanged();
            ((LookingForFilterActivity) getActivity()).setActiveTab(tabPosition, false);
        }
    }

    public final void updateIndexBarVisibility() {
        // The bar shows only when the adapter currently holds more than 40 rows.
        if (adapter != null && adapter.getData().size() > 40) {
            recyclerView.setIndexBarVisibility(true);
        } else {
            recyclerView.setIndexBarVisibility(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ApplyFilter is only logged, which leaves applyFilter
        // null.
        try {
            applyFilter = (ApplyFilter) context;
        } catch (ClassCastException e) {
            Logger.e("TAG", "must implement ApplyFilter");
        }
    }

    @Override
    public void onDetach() {
        applyFilter = null;
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Setting empty text fires afterTextChanged, which restores the full list and dims the
            // icon.
            case R.id.img_tool_cross:
                edtSearch.setText("");
                break;
        }
    }

    /**
     * One value for each filter tab; it is passed in the arguments under "filterType".
     */
    public enum FilterTabType {
        TOURNAMENT, LOCATION, MATCH_TYPE, BALL_TYPE
    }

    /**
     * Passes the reset on to the attached host, so it needs applyFilter to be set by onAttach.
     */
    public void resetAll() {
        applyFilter.onResetClick();
    }

    /**
     * Hides the empty panel, or shows it with the fixed empty-card image, the given title and no
     * detail line.
     */
    public final void emptyViewVisibility(boolean visible, String message) {
        if (!visible) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.tournament_match_empty_card);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }
}
