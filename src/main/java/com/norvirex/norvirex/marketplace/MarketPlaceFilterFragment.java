/*
 * Shows one tab of a marketplace filter screen: a list of FilterModel entries, chosen by the
 * FilterTabType in the fragment's arguments and fetched from the hosting
 * MarketPlaceFilterActivity. onCreateView binds the views, loads the list, and either shows the
 * empty state or builds a FilterAdapter, then tells the activity whether the tab has any checked
 * item. onActivityCreated then hooks the search box, which swaps the adapter's data between the
 * full list and a name-filtered copy. filterItems is used by the search, by deselectAll and by the
 * adapter alike.
 */
package com.norvirex.norvirex.marketplace;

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
 * A simple {@link Fragment} subclass.
 */
public class MarketPlaceFilterFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.recycle_filter)
    IndexFastScrollRecyclerView recyclerView;
    @BindView(com.norvirex.norvirex.R.id.txtNote)
    TextView txtNote;
    @BindView(com.norvirex.norvirex.R.id.txt_filter_error)
    TextView txt_error;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(com.norvirex.norvirex.R.id.filter_progressBar)
    ProgressBar progressBar;
    @BindView(R.id.img_tool_cross)
    ImageView imgClear;
    @BindView(R.id.rel_top)
    RelativeLayout rtlSearch;

    /**
     * Set in onAttach only when the host implements ApplyFilter, and cleared again in onDetach.
     */
    public ApplyFilter listener;
    /**
     * Full list for this tab, replaced in onCreateView by the list the activity returns; search
     * results are built from it and a short search restores it.
     */
    public ArrayList<FilterModel> filterItems = new ArrayList<>();
    public FilterAdapter adapter;
    /**
     * Both read in onCreateView from the "filterType" and "position" arguments; tabPosition is the
     * index passed to the activity's setActiveTab.
     */
    public FilterTabType filterType;
    public int tabPosition;

    public MarketPlaceFilterFragment() {
        // Required empty public constructor
    }

    public enum FilterTabType {
        LOCATION,
        SERVICES,
        PRODUCTS, WEEKLYREPORT
    }

    /**
     * Case-insensitive substring match on each item's name, keeping list order and returning a new
     * list. For example, "Ban" keeps "Bangalore" and "Urban" but drops "Delhi"; an empty query
     * keeps every item.
     */
    public final ArrayList<FilterModel> filterByName(String query) {
        query = query.toLowerCase();
        final ArrayList<FilterModel> filteredModelList = new ArrayList<>();
        for (FilterModel model : filterItems) {
            final String text = model.getName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Unchecks every item of the full list, including items a search has hidden, redraws, and
     * marks this tab inactive. Does nothing when no adapter was built, which happens when the tab
     * had no items.
     */
    public void deselectAll() {
        if (adapter != null) {
            for (int i = 0; i < filterItems.size(); i++) {
                filterItems.get(i).setCheck(false);
            }
            adapter.notifyDataSetChanged();
            ((MarketPlaceFilterActivity) getActivity()).setActiveTab(tabPosition, false);
        }
    }

    /**
     * Used after a search: the bar shows only when the results exceed 40 rows, so 41 results show
     * it and 40 hide it. The initial load in onCreateView uses a threshold of 25 instead.
     */
    public final void updateIndexBarVisibility() {
        if (adapter != null && adapter.getData().size() > 40) {
            recyclerView.setIndexBarVisibility(true); // Set Visibility for Index Bar, For Show and hide Index bar
        } else {
            recyclerView.setIndexBarVisibility(false);
        }
    }

    /**
     * With visible true, shows the placeholder with a fixed image and the message as its title,
     * hiding the detail line; with false only the container is hidden and the message is ignored.
     */
    public final void emptyViewVisibility(boolean visible, String message) {
        if (visible) {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.tournament_match_empty_card);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filtering starts at two non-blank characters: "ab" filters, while "a" or " a "
                // puts the full list back.
                if (edtSearch.getText().toString().trim().length() >= 2) {
                    if (adapter != null) {
                        // Trimmed text is passed, the same text the length check measures.
                        final ArrayList<FilterModel> filteredModelList = filterByName(edtSearch.getText().toString().trim());
                        adapter.setNewData(filteredModelList);
                        adapter.notifyDataSetChanged();
                        updateIndexBarVisibility();
                    }
                } else {
                    if (adapter != null) {
                        adapter.setNewData(filterItems);
                        adapter.notifyDataSetChanged();
                        // Below two characters the clear icon is first set to enabled, then
                        // switched to disabled only for a blank box, so one character leaves it
                        // enabled.
                        imgClear.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);

                        if (edtSearch.getText().toString().trim().length() == 0)
                            imgClear.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_disabled);
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement ApplyFilter, the error is only logged and listener stays
        // null.
        try {
            listener = (ApplyFilter) context;
        } catch (ClassCastException castException) {
            Logger.e("TAG", "must implement ApplyFilter");
        }
    }

    /**
     * Hands the reset to the host through ApplyFilter, so it relies on listener having been set in
     * onAttach.
     */
    public void resetAll() {
        listener.onResetClick();
    }

    @Override
    public void onClick(View v) {
        // Only the clear icon is registered with this listener; emptying the text triggers
        // afterTextChanged, which restores the full list and disables the icon.
        switch (v.getId()) {
            case R.id.img_tool_cross:
                edtSearch.setText("");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.filter_fragment, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        imgClear.setOnClickListener(this);
        // Arguments must hold a FilterTabType under "filterType"; a missing "position" reads as 0.
        Bundle bundle = getArguments();
        filterType = (FilterTabType) bundle.getSerializable("filterType");
        tabPosition = bundle.getInt("position");

        // The note is always hidden, and the search bar stays hidden unless the LOCATION case
        // below finds items.
        txtNote.setVisibility(View.GONE);
        rtlSearch.setVisibility(View.GONE);

        filterItems = new ArrayList<>();
        // depending on filter type, get FilterModel array from parent activity
        switch (filterType) {
            case LOCATION:
                filterItems = ((MarketPlaceFilterActivity) getActivity()).getLocationsData();
                if (filterItems.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No cities found");
                    rtlSearch.setVisibility(View.GONE);
                } else
                    rtlSearch.setVisibility(View.VISIBLE);
                break;
            case PRODUCTS:
                filterItems = ((MarketPlaceFilterActivity) getActivity()).getCricketProductsData();
                if (filterItems.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No products found");
                }
                break;
            case SERVICES:
                filterItems = ((MarketPlaceFilterActivity) getActivity()).getCricketServicesData();
                if (filterItems.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No services found");
                }
                break;
            case WEEKLYREPORT:
                filterItems = ((MarketPlaceFilterActivity) getActivity()).getWeeklyReport();
                if (filterItems.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No Weekly Report Filter found");
                }
                break;
        }
        // Only a non-empty list gets an adapter; the final setActiveTab marks the tab active when
        // items are already checked at load time.
        if (filterItems.size() > 0) {
            emptyViewVisibility(false, "");
            recyclerView.setVisibility(View.VISIBLE);
            // add adapter, multi check unless used for the weekly report
            if (((MarketPlaceFilterActivity) getActivity()).isForWeeklyReport)
                adapter = new FilterAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_filter, filterItems, false, false);
            else
                adapter = new FilterAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_filter, filterItems, true, false);

            recyclerView.setIndexbarHighLightTextColor(getString(com.norvirex.norvirex.R.string.bar_highlate_text_color)); //Set Index Bar Highlate Text Color
            recyclerView.setIndexBarHighLightTextVisibility(true);       //Set Visibility for Index Bar Highlate Text
            recyclerView.setIndexBarTextColor(getString(com.norvirex.norvirex.R.string.bar_text_color)); //Set Index Bar Text Color
            recyclerView.setIndexBarColor(getString(com.norvirex.norvirex.R.string.index_bar_color)); //Set Index Bar Color
            // Under 25 items the index bar starts hidden; at 25 or more its visibility is left as
            // the view had it.
            if (filterItems.size() < 25) {
                recyclerView.setIndexBarVisibility(false); //Hide Index Bar
            }

            recyclerView.setAdapter(adapter);
            // In weekly-report mode a click keeps just that row checked; otherwise the row goes to
            // setCheckItem and the tab is marked active while getCheckedList is non-empty.
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (((MarketPlaceFilterActivity) getActivity()).isForWeeklyReport)
                        MarketPlaceFilterFragment.this.adapter.setSingleCheckItem(position);
                    else {
                        MarketPlaceFilterFragment.this.adapter.setCheckItem(position);

                        //set color active or in-active tab
                        ((MarketPlaceFilterActivity) getActivity()).setActiveTab(tabPosition,
                                !Utils.isEmptyString(MarketPlaceFilterFragment.this.adapter.getCheckedList()));
                    }
                }
            });

            ((MarketPlaceFilterActivity) getActivity()).setActiveTab(tabPosition,
                    !Utils.isEmptyString(adapter.getCheckedList()));
        }
        return view;
    }

    @Override
    public void onDetach() {
        // Drops the host reference so the detached fragment no longer holds the activity.
        listener = null;
        super.onDetach();
    }
}
