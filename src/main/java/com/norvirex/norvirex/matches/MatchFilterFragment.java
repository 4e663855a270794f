/*
 * Shows one tab of a match filter screen: the host activity supplies the filter options for the
 * tab's FilterTabType, and the fragment lists them in a fast-scroll recycler view or shows an
 * empty-state card when there are none. onCreateView reads the tab type and position from the
 * arguments, picks the data source, builds a FilterAdapter and reports to the host through
 * setActiveTab whether the tab has a checked item. The search box is only shown for a non-empty
 * location list. Typing two or more non-blank characters there narrows the adapter to names
 * containing that text, and shorter input restores the full list kept in filterModels. The host is
 * cast to MatchFilterActivity for data and tab state, and the attaching context is kept as the
 * ApplyFilter listener that resetAll calls.
 */
package com.norvirex.norvirex.matches;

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
import com.norvirex.norvirex.filter.FilterTabType;
import com.norvirex.norvirex.model.FilterModel;
import com.orhanobut.logger.Logger;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

public class MatchFilterFragment extends Fragment implements View.OnClickListener {
    /**
     * Set from the "filterType" argument in onCreateView; it picks which host getter feeds the
     * list and whether the STATUS-only steps run.
     */
    public FilterTabType filterType;
    /**
     * Index of this tab in the host, read from the "position" argument and passed back in every
     * setActiveTab call so the host knows which tab changed.
     */
    public int tabPosition = 0;
    /**
     * Cast from the context in onAttach and cleared in onDetach; it stays null if the context does
     * not implement ApplyFilter.
     */
    public ApplyFilter applyFilterListener;
    /**
     * Views filled in by MatchFilterFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView; they must not be used before that call.
     */
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.rel_top)
    RelativeLayout rtlSearch;
    @BindView(R.id.img_tool_cross)
    ImageView imgClear;
    @BindView(R.id.recycle_filter)
    IndexFastScrollRecyclerView recyclerView;
    @BindView(com.norvirex.norvirex.R.id.txt_filter_error)
    TextView txt_error;

    @BindView(com.norvirex.norvirex.R.id.filter_progressBar)
    ProgressBar progressBar;

    /**
     * Created only when the tab's list is non-empty, so it stays null for an empty tab;
     * deselectAll and the filtering branch check for that.
     */
    public FilterAdapter adapter;
    /**
     * The full, unfiltered option list for this tab; searches build new lists from it, and
     * deselectAll clears the check marks on its objects.
     */
    public ArrayList<FilterModel> filterModels = new ArrayList<>();

    /**
     * Case-insensitive substring match of the query against every model name, keeping the original
     * order. Example: "MUM" becomes "mum" and matches "Navi Mumbai". An empty query matches every
     * item, since every string contains the empty string; the search watcher only calls this with
     * at least two characters.
     */
    public final ArrayList<FilterModel> filterByName(String query) {
        query = query.toLowerCase();
        ArrayList<FilterModel> filteredModelList = new ArrayList<>();
        for (FilterModel model : filterModels) {
            final String text = model.getName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Clears the check mark on every item of the full list, including items hidden by a search,
     * then redraws and tells the host this tab has no active selection. Does nothing when no
     * adapter was built.
     */
    public void deselectAll() {
        if (adapter != null) {
            for (int i = 0; i < filterModels.size(); i++) {
                FilterModel model = filterModels.get(i);
                model.setCheck(false);
            }

            adapter.notifyDataSetChanged();
            ((MatchFilterActivity) getActivity()).setActiveTab(tabPosition, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen right after inflation, before any annotated field below is touched.
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.filter_fragment, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgClear.setOnClickListener(this);
        // getArguments must return a bundle holding a serializable "filterType" and an int
        // "position".
        Bundle bundle = getArguments();
        filterType = (FilterTabType) bundle.getSerializable("filterType");
        tabPosition = bundle.getInt("position");
        // The search bar starts hidden and is only made visible for a non-empty LOCATION list.
        rtlSearch.setVisibility(View.GONE);
        filterModels = new ArrayList<>();
        // Each tab type pulls its list from a different getter on the host activity; an empty list
        // hides the recycler and shows the empty card with a type-specific message.
        switch (filterType) {
            case LOCATION:
                filterModels = ((MatchFilterActivity) getActivity()).getLocationsData();
                if (filterModels.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No cities found");
                    rtlSearch.setVisibility(View.GONE);
                } else {
                    rtlSearch.setVisibility(View.VISIBLE);
                }
                break;
            case TOURNAMENT:
                filterModels = ((MatchFilterActivity) getActivity()).getMatchTournamentData();
                if (filterModels.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No tournament found");
                }
                break;
            case MATCH_TYPE:
                filterModels = ((MatchFilterActivity) getActivity()).getMatchInningData();
                if (filterModels.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No match inning found");
                }
                break;
            case BALL_TYPE:
                filterModels = ((MatchFilterActivity) getActivity()).getBallTypeData();
                if (filterModels.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No ball type found");
                }
                break;
            case STATUS:
                filterModels = ((MatchFilterActivity) getActivity()).getStatusTypeData();
                if (filterModels.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No match status found");
                }
                break;
            case TEAMS:
                filterModels = ((MatchFilterActivity) getActivity()).getTeamsData();
                if (filterModels.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No teams found");
                }
                break;
            case OTHERS:
                filterModels = ((MatchFilterActivity) getActivity()).getOtherData();
                if (filterModels.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No data found");
                }
                break;
            case CHILD_ASSOCIATION:
                filterModels = ((MatchFilterActivity) getActivity()).getChildAssociation();
                if (filterModels.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No data found");
                }
                break;
        }

        // Only a non-empty list gets an adapter, index bar styling and click handling; an empty
        // tab leaves adapter null.
        if (filterModels.size() > 0) {
            emptyViewVisibility(false, "");
            recyclerView.setVisibility(View.VISIBLE);
            // The fourth argument is false only for STATUS, which is also the only type whose
            // pre-checked item is re-applied through selectFirstChecked.
            adapter = new FilterAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_filter, filterModels, !filterType.equals(FilterTabType.STATUS), false);

            recyclerView.setIndexbarHighLightTextColor(getString(com.norvirex.norvirex.R.string.bar_highlate_text_color));
            recyclerView.setIndexBarHighLightTextVisibility(true);
            recyclerView.setIndexBarTextColor(getString(com.norvirex.norvirex.R.string.bar_text_color));
            recyclerView.setIndexBarColor(getString(com.norvirex.norvirex.R.string.index_bar_color));

            // Under 25 items the alphabet index bar is hidden here. updateIndexBarVisibility uses
            // a different rule, more than 40: with 30 items this line leaves the bar alone, but
            // the first search edit hides it because 30 is not above 40.
            if (filterModels.size() < 25) {
                recyclerView.setIndexBarVisibility(false);
            }

            recyclerView.setAdapter(adapter);
            if (filterType.equals(FilterTabType.STATUS)) {
                selectFirstChecked();
            }

            //add item click listener
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                // A child click on the info icon shows that item's note. Position indexes the
                // adapter's current data, which may be a filtered list rather than filterModels.
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    if (view.getId() == com.norvirex.norvirex.R.id.ivInfo) {
                        Utils.showToolTip(getActivity(), view, MatchFilterFragment.this.adapter.getData().get(position).getNote(), null);
                    }

                }

                // Toggles or single-selects the tapped row depending on the adapter's
                // hasMultiSelection flag, then reports to the host whether any item is now
                // checked.
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (MatchFilterFragment.this.adapter.hasMultiSelection) {
                        MatchFilterFragment.this.adapter.setCheckItem(position);
                    } else {
                        MatchFilterFragment.this.adapter.setSingleCheckItem(position);
                    }
                    ((MatchFilterActivity) getActivity()).setActiveTab(tabPosition, !Utils.isEmptyString(MatchFilterFragment.this.adapter.getCheckedList()));
                }
            });
            ((MatchFilterActivity) getActivity()).setActiveTab(tabPosition, !Utils.isEmptyString(adapter.getCheckedList()));
        }
        return view;
    }

    /**
     * Finds the first model already marked checked and passes its index to setSingleCheckItem. The
     * index is into filterModels, which matches adapter positions because this runs right after
     * the adapter is built from that list. If no model is checked, nothing changes.
     */
    public final void selectFirstChecked() {

        for (int i = 0; i < filterModels.size(); i++) {
            FilterModel model = filterModels.get(i);
            if (model.isCheck()) {
                adapter.setSingleCheckItem(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onDetach() {
        // After detach the listener is null, so resetAll may only run while the fragment is
        // attached.
        applyFilterListener = null;
        super.onDetach();
    }

    /**
     * With visible false only the container is hidden and message is ignored; with true the image
     * and the message as title are shown and the detail line is hidden.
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // edtSearch is already bound here because onActivityCreated runs after onCreateView.
        edtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // The list is filtered only once there are 2 or more non-blank characters. The
                // trimmed text is passed on, so leading or trailing spaces are ignored.
                // Shorter input restores the full list.
                if (edtSearch.getText().toString().trim().length() >= 2) {
                    if (adapter != null) {
                        ArrayList<FilterModel> mFilteredList = filterByName(edtSearch.getText().toString().trim());
                        // setNewData swaps the adapter's list for the filtered copy; filterModels
                        // stays the full list so that later shorter input can restore it.
                        adapter.setNewData(mFilteredList);
                        adapter.notifyDataSetChanged(); // data set changed
                        updateIndexBarVisibility();
                    }
                } else {
                    // Restores the full list; the clear icon gets the enabled image for one
                    // non-blank character and the disabled one when the trimmed text is empty.
                    // Example: "a" gives the full list with the enabled icon, and "" gives it with
                    // the disabled icon.
                    adapter.setNewData(filterModels);
                    adapter.notifyDataSetChanged();
                    updateIndexBarVisibility();
                    imgClear.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                    if (edtSearch.getText().toString().trim().length() == 0) {
                        imgClear.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_disabled);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
    }

    /**
     * Shows the index bar only when the adapter currently holds more than 40 items; a search that
     * narrows 60 cities to 12 hides it.
     */
    public final void updateIndexBarVisibility() {
        if (adapter != null && adapter.getData().size() > 40) {
            recyclerView.setIndexBarVisibility(true);
        } else {
            recyclerView.setIndexBarVisibility(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A failed cast is only logged, so applyFilterListener stays null when the context is
            // not an ApplyFilter.
            applyFilterListener = (ApplyFilter) context;
        } catch (ClassCastException e) {
            Logger.e("TAG", "must implement ApplyFilter");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Clearing the text fires the search watcher, which puts the full list back and sets
            // the disabled clear icon.
            case R.id.img_tool_cross:
                edtSearch.setText("");
                break;
        }
    }

    /**
     * Forwards the reset to the host through the listener set in onAttach.
     */
    public void resetAll() {
        applyFilterListener.onResetClick();
    }
}
