/*
 * Shows one tab of the association filter screen. It reads a tab index and a FilterTabType from
 * its arguments, asks the host AssociationFilterActivity for that tab's FilterModel list, and
 * shows the list in a fast-scroll RecyclerView or shows an empty view with a per-type message.
 * Tapping a row toggles it through FilterAdapter and tells the activity, via setActiveTab, whether
 * the tab now has any checked item. A search box narrows the list by case-insensitive name match.
 * The host must be an AssociationFilterActivity, and it is also taken as the ApplyFilter listener
 * in onAttach.
 */
package com.norvirex.norvirex.association;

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

public class AssociationFilterFragment extends Fragment implements View.OnClickListener {


    /**
     * Full list for this tab, as returned by the activity. Search results are only handed to the
     * adapter and never stored here, so a short or cleared query can restore the whole list.
     */
    public ArrayList<FilterModel> items = new ArrayList<>();
    public FilterTabType filterTabType;
    public ApplyFilter applyFilterListener;
    public FilterAdapter mFilterAdapter;
    /**
     * Index of this tab in the activity. It is passed back to setActiveTab so the activity knows
     * which tab to mark.
     */
    public int position;
    @BindView(R.id.img_tool_cross)
    ImageView imgClear;
    @BindView(R.id.recycle_filter)
    IndexFastScrollRecyclerView recyclerView;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.rel_top)
    RelativeLayout rtlSearch;
    @BindView(com.norvirex.norvirex.R.id.filter_progressBar)
    ProgressBar progressBar;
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout, progress bar and error text come from the com.norvirex.norvirex R class,
        // while the other view ids come from com.norvirex.andhra.R. Both must resolve to ids in
        // filter_fragment.
        View v = inflater.inflate(com.norvirex.norvirex.R.layout.filter_fragment, container, false);
        ButterKnife.bind(this, v);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgClear.setOnClickListener(this);

        // Arguments must be set, and "filterType" must be present, because the switch below needs
        // a non-null value. A missing "position" reads as 0.
        Bundle bundle = getArguments();
        position = bundle.getInt("position");
        filterTabType = (FilterTabType) bundle.getSerializable("filterType");
        items = new ArrayList<FilterModel>();
        // Each case fetches its own list and shows an empty view with its own message when the
        // list is empty. Only TOURNAMENT, GROUND, CATEGORY and CHILD_ASSOCIATION make the search
        // bar visible when they have data. The other types leave it as the layout defines it.
        switch (filterTabType) {

            case TOURNAMENT:
                items = ((AssociationFilterActivity) getActivity()).getTournamentsData();
                if (items.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No tournament found");
                } else {
                    rtlSearch.setVisibility(View.VISIBLE);
                }
                break;
            case GROUND:
                items = ((AssociationFilterActivity) getActivity()).getGroundData();
                if (items.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No ground found");
                } else {
                    rtlSearch.setVisibility(View.VISIBLE);
                }
                break;
            case WIN_PER:
                items = ((AssociationFilterActivity) getActivity()).getWinPerData();
                if (items.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No data found");
                }
                break;
            case OVERS:
                items = ((AssociationFilterActivity) getActivity()).getOversData();
                if (items.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No data found");
                }
                break;
            case BALL_TYPE:
                items = ((AssociationFilterActivity) getActivity()).getBallTypeData();
                if (items.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No data found");
                }
                break;
            case YEARS:
                items = ((AssociationFilterActivity) getActivity()).getYearsData();
                if (items.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No years found");
                }
                break;
            case CATEGORY:
                items = ((AssociationFilterActivity) getActivity()).getTournamentCategory();
                if (items.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No category found");
                } else {
                    rtlSearch.setVisibility(View.VISIBLE);
                }
                break;
            case CHILD_ASSOCIATION:
                items = ((AssociationFilterActivity) getActivity()).getChildAssociation();
                if (items.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No data found");
                } else {
                    rtlSearch.setVisibility(View.VISIBLE);
                }
                break;
            case STATUS:
                items = ((AssociationFilterActivity) getActivity()).getStatus();
                if (items.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No data found");
                }
                break;
            // Any other type keeps the empty list created above, so the else branch further down
            // hides the search bar.
            default:
                break;
        }

        if (items.size() > 0) {
            emptyViewVisibility(false, "");
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter is built over the field list itself, so check flags set through it land
            // on the same FilterModel objects that deselectAll later clears.
            mFilterAdapter = new FilterAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_filter, items, true,false);
            recyclerView.setIndexbarHighLightTextColor(getString(com.norvirex.norvirex.R.string.bar_highlate_text_color));
            recyclerView.setIndexBarHighLightTextVisibility(true);
            recyclerView.setIndexBarTextColor(getString(com.norvirex.norvirex.R.string.bar_text_color));
            recyclerView.setIndexBarColor(getString(com.norvirex.norvirex.R.string.index_bar_color));
            // The alphabet index bar is hidden for short lists. With 24 items it is hidden, and
            // with 25 it stays visible.
            if (items.size() < 25) {
                recyclerView.setIndexBarVisibility(false);
            }
            recyclerView.setAdapter(mFilterAdapter);
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position1) {
                    // position1 is the row index in the adapter's current data, which may be a
                    // filtered subset. The outer position field is the tab index, not the row.
                    mFilterAdapter.setCheckItem(position1);
                    ((AssociationFilterActivity) getActivity()).setActiveTab(position, !Utils.isEmptyString(mFilterAdapter.getCheckedList()));
                }
            });

            ((AssociationFilterActivity) getActivity()).setActiveTab(position, !Utils.isEmptyString(mFilterAdapter.getCheckedList()));

        } else {
            // With no items, the search bar is hidden whatever the type.
            rtlSearch.setVisibility(View.GONE);
        }

        return v;
    }


    /**
     * Returns items from the full list, in their original order, whose lowercased name contains
     * the lowercased query. For example, "ab" matches "Cabal Club". An empty query matches every
     * item.
     */
    public final ArrayList<FilterModel> filterItemsByName(String name) {
        name = name.toLowerCase();
        ArrayList<FilterModel> mFilterList = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            FilterModel filterModel = items.get(i);
            String itemName = filterModel.getName().toLowerCase();
            if (itemName.contains(name)) {
                mFilterList.add(filterModel);
            }
        }

        return mFilterList;
    }

    /**
     * Clears the flag on every item in the full list, including rows hidden by a search, and then
     * marks the tab inactive. It does nothing when no adapter was built, that is, when the list
     * was empty.
     */
    public void deselectAll() {
        if (mFilterAdapter != null) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setCheck(false);
            }
            mFilterAdapter.notifyDataSetChanged();
            ((AssociationFilterActivity) getActivity()).setActiveTab(position, false);
        }
    }

    /**
     * Delegates to the host through the listener cast in onAttach, so it relies on the host
     * implementing ApplyFilter and the fragment still being attached.
     */
    public void resetAll() {
        applyFilterListener.onResetClick();
    }


    /**
     * Hiding only collapses the container. Showing sets the fixed empty-card image and the message
     * as the title, and hides the detail line.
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

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Filtering starts only once the trimmed query has at least two characters. The
                // trimmed text is then used for matching, so " ab" filters on "ab".
                if (edtSearch.getText().toString().trim().length() >= 2) {
                    if (mFilterAdapter != null) {
                        // This local list shadows the field. filterItemsByName still reads the
                        // full field list, so each keystroke filters from the complete data, not
                        // from the previous result.
                        ArrayList<FilterModel> items = filterItemsByName(edtSearch.getText().toString().trim());
                        mFilterAdapter.setNewData(items);
                        mFilterAdapter.notifyDataSetChanged();
                    }

                } else {
                    // Below two characters the full list is restored when an adapter was built.
                    if (mFilterAdapter != null) {
                        // Qualified with the outer class so the full field list is restored.
                        mFilterAdapter.setNewData(AssociationFilterFragment.this.items);
                        mFilterAdapter.notifyDataSetChanged();
                    }
                    // The clear icon is enabled for a one-character query and then switched to
                    // disabled when the query is empty. For queries of two or more characters, the
                    // icon is left as it was.
                    imgClear.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                    if (edtSearch.getText().toString().trim().length() == 0) {
                        imgClear.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_disabled);
                    }

                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host is not an ApplyFilter, the failure is only logged and the listener stays
            // null.
            applyFilterListener = (ApplyFilter) (context);
        } catch (ClassCastException e) {
            Logger.e("TAG", "must implement ApplyFilter");
        }
    }

    @Override
    public void onDetach() {
        // Drops the host reference when the fragment leaves it.
        applyFilterListener = null;
        super.onDetach();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_tool_cross:
                // Emptying the text fires afterTextChanged, which restores the full list and sets
                // the disabled clear icon.
                edtSearch.setText("");
                break;

        }

    }
}
