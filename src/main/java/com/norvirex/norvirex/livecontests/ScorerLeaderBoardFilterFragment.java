/*
 * Shows one tab of a leaderboard filter screen: a searchable, index-scrollable list of FilterModel
 * choices that the host ScorerLeaderBoardFilterActivity supplies and tracks. onCreateView reads
 * the tab type and position from the arguments and loads the list for the LOCATION type. It then
 * builds a FilterAdapter over that list and tells the activity whether the tab already has a
 * checked item. onActivityCreated wires the search box, which swaps the adapter's data between
 * name matches and the full filterItems list. The host must be a ScorerLeaderBoardFilterActivity,
 * because several methods cast getActivity() to it, and it must implement ApplyFilter for resetAll
 * to work.
 */
package com.norvirex.norvirex.livecontests;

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
import com.norvirex.norvirex.filter.FilterAdapter;
import com.norvirex.norvirex.model.FilterModel;
import com.orhanobut.logger.Logger;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

public class ScorerLeaderBoardFilterFragment extends Fragment implements View.OnClickListener {
    /**
     * Tab kinds passed in the "filterType" argument; only LOCATION loads items in onCreateView, so
     * the others end with an empty list.
     */
    public enum FilterTabType {
        LOCATION,
        SERVICES,
        PRODUCTS;
    }

    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.recycle_filter)
    IndexFastScrollRecyclerView recyclerView;
    @BindView(com.norvirex.norvirex.R.id.txtNote)
    TextView txtNote;
    @BindView(com.norvirex.norvirex.R.id.txt_filter_error)
    TextView txt_error;
    @BindView(com.norvirex.norvirex.R.id.filter_progressBar)
    ProgressBar progressBar;
    @BindView(R.id.img_tool_cross)
    ImageView imgClear;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;

    public FilterAdapter filterAdapter;
    /**
     * Full item list for this tab, replaced in onCreateView; search results are always computed
     * from it, not from what the adapter currently shows.
     */
    public ArrayList<FilterModel> filterItems = new ArrayList<>();
    /**
     * Set in onAttach only when the host implements ApplyFilter, otherwise it stays null; it is
     * cleared again in onDetach.
     */
    public ApplyFilter applyFilterListener;
    /**
     * Index of this tab in the host, passed back through setActiveTab.
     */
    public int tabPosition;
    public FilterTabType filterType;

    /**
     * Case-insensitive substring match on each item's name that keeps list order; lower-casing
     * uses the default locale. For example "Ab" becomes "ab" and keeps a name like "Kabir". An
     * empty search matches every item.
     */
    public final ArrayList<FilterModel> filterByName(String search) {
        String sLower = search.toLowerCase();
        ArrayList<FilterModel> searchData = new ArrayList<>();
        for (FilterModel wp : filterItems) {
            String filterName = wp.getName();
            if (filterName.toLowerCase().contains(sLower)) {
                searchData.add(wp);
            }
        }
        return searchData;
    }


    /**
     * if item checked then highlight item in list
     */
    public final void highlightCheckedItem() {
        // Marks only the first checked item, in single-check mode, and stops there, so later
        // checked items are not highlighted. It needs filterAdapter to be set, so it runs only
        // after the adapter is built.
        for (int i = 0; i < filterItems.size(); i++) {
            if (filterItems.get(i).isCheck()) {
                filterAdapter.setSingleCheckItem(i);
                filterAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void resetAll() {
        // Needs applyFilterListener, which onAttach sets only when the host implements
        // ApplyFilter.
        applyFilterListener.onResetClick();
    }

    public void deselectAll() {
        // Does nothing before an adapter exists, which is the case when the tab had no items.
        if (filterAdapter != null) {
            for (int i = 0; i < filterItems.size(); i++) {
                filterItems.get(i).setCheck(false);
            }
            // Refreshes the rows, then tells the host this tab has no selection so its active
            // marker is cleared.
            filterAdapter.notifyDataSetChanged();
            ((ScorerLeaderBoardFilterActivity) getActivity()).setActiveTab(tabPosition, false);
        }
    }

    public final void emptyViewVisibility(boolean visibility, String message) {
        // The message is used only when showing the empty card; hiding ignores it.
        if (!visibility)
            viewEmpty.setVisibility(View.GONE);
        else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.tournament_match_empty_card);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(com.norvirex.norvirex.R.layout.filter_fragment, container, false);
        ButterKnife.bind(this, inflate);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgClear.setOnClickListener(this);

        // The arguments must carry "filterType" and "position"; a missing bundle or a null type
        // makes the switch below throw.
        Bundle bundle = getArguments();
        filterType = (FilterTabType) bundle.getSerializable("filterType");
        tabPosition = bundle.getInt("position");
        txtNote.setVisibility(View.GONE);
        // Reset here so a non-LOCATION tab ends up with an empty list and no adapter.
        filterItems = new ArrayList<>();


        switch (filterType) {

            case LOCATION: {
                filterItems = ((ScorerLeaderBoardFilterActivity) getActivity()).getFilterData();
                // An empty location list hides the list and shows the empty card; the block below
                // is then skipped, so filterAdapter stays null.
                if (filterItems.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyViewVisibility(true, "No data found");
                }
            }

            default:
                break;
        }


        // Builds the list only when there is data. The last step tells the host whether the
        // adapter's checked list is non-empty, so the tab can show as active.
        if (filterItems.size() > 0) {
            emptyViewVisibility(false, "");
            recyclerView.setVisibility(View.VISIBLE);
            filterAdapter = new FilterAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_filter, filterItems, false, false);

            recyclerView.setIndexbarHighLightTextColor(getString(com.norvirex.norvirex.R.string.bar_highlate_text_color));
            recyclerView.setIndexBarHighLightTextVisibility(true);
            recyclerView.setIndexBarTextColor(getString(com.norvirex.norvirex.R.string.bar_text_color));
            recyclerView.setIndexBarColor(getString(com.norvirex.norvirex.R.string.index_bar_color));

            // The letter index bar is shown only for long lists: 24 items hide it, 25 keep it.
            if (filterItems.size() < 25) {
                recyclerView.setIndexBarVisibility(false);
            }
            recyclerView.setAdapter(filterAdapter);
            // Runs after setAdapter so the restored selection is drawn in the new adapter.
            highlightCheckedItem();
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                    // The adapter's own flag decides between toggling several items and keeping
                    // just one item checked.
                    if (filterAdapter.hasMultiSelection) {
                        filterAdapter.setCheckItem(position);
                    } else {
                        filterAdapter.setSingleCheckItem(position);
                    }
                }
            });


            ((ScorerLeaderBoardFilterActivity) getActivity()).setActiveTab(tabPosition, !Utils.isEmptyString(filterAdapter.getCheckedList()));
        }


        return inflate;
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
                // Two or more non-space characters filter the list. For example " a " trims to
                // "a", length 1, so the full list is restored instead.
                if (edtSearch.getText().toString().trim().length() >= 2) {
                    if (filterAdapter != null) {
                        // Matching uses the trimmed text, the same text the length check
                        // measures.
                        ArrayList<FilterModel> filterData = filterBySearch(ScorerLeaderBoardFilterFragment.this, edtSearch.getText().toString().trim());
                        filterAdapter.setNewData(filterData);
                        filterAdapter.notifyDataSetChanged();
                    }

                } else {
                    // Shorter text always shows the whole filterItems list again.
                    if (filterAdapter != null) {
                        filterAdapter.setNewData(filterItems);
                        filterAdapter.notifyDataSetChanged();
                    }
                    // The clear icon is updated only in this branch: enabled for one character,
                    // disabled when the trimmed text is empty. With two or more characters it
                    // keeps its previous image.
                    imgClear.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                    if (edtSearch.getText().toString().trim().length() == 0)
                        imgClear.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_disabled);
                }
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement ApplyFilter only causes a log entry; the fragment
            // still attaches with a null listener.
            applyFilterListener = (ApplyFilter) context;
        } catch (ClassCastException e) {
            Logger.e("TAG", "must implement ApplyFilter");
        }
    }

    /**
     * Static form of filterByName that returns a raw ArrayList; the watcher above calls it with
     * the trimmed search text.
     */
    public static ArrayList filterBySearch(ScorerLeaderBoardFilterFragment fragment, String searchText) {
        return fragment.filterByName(searchText);
    }

    @Override
    public void onDetach() {
        // Dropped before the fragment leaves its host so it holds no reference to the activity.
        applyFilterListener = null;
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_tool_cross) {
            // Clearing the text goes through the search watcher, which restores the full list and
            // disables the clear icon.
            edtSearch.setText("");
        }
    }
}
