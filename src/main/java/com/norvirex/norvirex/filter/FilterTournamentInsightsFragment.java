/*
 * Shows one tab's filter list and lets the user check items in it. onCreateView binds the views
 * and reads the tab index and type. It takes its list from the hosting
 * FilterTournamentInsightsActivity, which must be the host, then builds a FilterAdapter: single
 * choice for grounds, multiple otherwise. Taps report the tab's active state back to the host.
 * onViewCreated adds the search watcher afterwards, since it relies on the bound views. The host
 * calls deselectAll on Reset, and onDestroyView releases the bindings.
 */
package com.norvirex.norvirex.filter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.FilterModel;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One tab of FilterTournamentInsightsActivity: the grounds (single choice) or the teams (several)
 * of the host's lists, with a search box (two characters or more).
 */
public class FilterTournamentInsightsFragment extends Fragment implements View.OnClickListener {

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and released by unbind in
     * onDestroyView.
     */
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.recycle_filter)
    IndexFastScrollRecyclerView recyclerView;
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
     * After onCreateView this is the host's own list, so check marks set through the adapter end
     * up in the Apply result.
     */
    public ArrayList<FilterModel> items = new ArrayList<>();
    public int position;
    public FilterTabType filterType;
    private Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(com.norvirex.norvirex.R.layout.filter_fragment, container, false);
        // Binding has to come first; every bound field used below is null until it runs.
        unbinder = ButterKnife.bind(this, v);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgClear.setOnClickListener(this);
        progressBar.setVisibility(View.GONE);
        txt_error.setVisibility(View.GONE);

        Bundle args = requireArguments();
        position = args.getInt("position");
        filterType = (FilterTabType) args.getSerializable("filterType");
        // Any other host makes this cast throw ClassCastException.
        FilterTournamentInsightsActivity host = (FilterTournamentInsightsActivity) requireActivity();
        // Only GROUND is single choice; any other type, including a null one, allows several
        // checks.
        boolean multiple = filterType != FilterTabType.GROUND;
        // The getter sorts the host's list in place before returning it, so opening a tab moves
        // checked items to the top: checked "Pune" comes before unchecked "Agra".
        items = filterType == FilterTabType.GROUND ? host.getGroundData() : host.getTeamsData();

        // An empty list returns early with filterAdapter still null, which the search watcher and
        // deselectAll check for.
        if (items.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            showEmpty(getString(filterType == FilterTabType.GROUND
                    ? com.norvirex.norvirex.R.string.misc2_no_ground_found
                    : com.norvirex.norvirex.R.string.misc2_no_team_found));
            return v;
        }
        viewEmpty.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        filterAdapter = new FilterAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_filter, items, multiple, false);
        recyclerView.setIndexbarHighLightTextColor(getString(com.norvirex.norvirex.R.string.bar_highlate_text_color));
        recyclerView.setIndexBarHighLightTextVisibility(true);
        recyclerView.setIndexBarTextColor(getString(com.norvirex.norvirex.R.string.bar_text_color));
        recyclerView.setIndexBarColor(getString(com.norvirex.norvirex.R.string.index_bar_color));
        // The A-Z index bar appears only for 25 items or more.
        if (items.size() < 25) {
            recyclerView.setIndexBarVisibility(false);
        }
        recyclerView.setAdapter(filterAdapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int itemPosition) {
                // hasMultiSelection comes from the multiple flag passed to the adapter above.
                if (filterAdapter.hasMultiSelection) {
                    filterAdapter.setCheckItem(itemPosition);
                } else {
                    filterAdapter.setSingleCheckItem(itemPosition);
                }
                reportActive();
            }
        });
        // Reports once on creation so a tab with checked items is underlined before any tap.
        reportActive();
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (filterAdapter == null) {
                    return;
                }
                String text = s.toString();
                // Filtering starts at two trimmed characters: "k " keeps the full list, "ka"
                // narrows it. The subset holds the same model objects as items.
                filterAdapter.setNewData(text.trim().length() >= 2 ? filterByName(text.trim()) : items);
                filterAdapter.notifyDataSetChanged();
                // Any non-blank text enables the clear icon, even a single character that does not
                // filter.
                imgClear.setImageResource(text.trim().isEmpty()
                        ? com.norvirex.norvirex.R.drawable.ic_clear_disabled
                        : com.norvirex.norvirex.R.drawable.ic_clear_enabled);
            }
        });
    }

    private ArrayList<FilterModel> filterByName(String name) {
        String query = name.toLowerCase(Locale.getDefault());
        ArrayList<FilterModel> result = new ArrayList<>();
        // Searches the full list each time, not the previous result; items with a null name are
        // skipped.
        for (FilterModel model : items) {
            if (model.getName() != null && model.getName().toLowerCase(Locale.getDefault()).contains(query)) {
                result.add(model);
            }
        }
        return result;
    }

    private void reportActive() {
        // The instanceof check is also false when the fragment is detached and getActivity returns
        // null.
        if (getActivity() instanceof FilterTournamentInsightsActivity && filterAdapter != null) {
            ((FilterTournamentInsightsActivity) getActivity()).setActiveTab(position, !Utils.isEmptyString(filterAdapter.getCheckedList()));
        }
    }

    /** Unchecks every item of this tab. */
    public void deselectAll() {
        if (filterAdapter == null) {
            return;
        }
        // Clears every item, including those hidden by a search, then lets reportActive update the
        // underline.
        for (FilterModel model : items) {
            model.setCheck(false);
        }
        filterAdapter.count = 0;
        filterAdapter.notifyDataSetChanged();
        reportActive();
    }

    private void showEmpty(String message) {
        viewEmpty.setVisibility(View.VISIBLE);
        ivImage.setVisibility(View.VISIBLE);
        ivImage.setImageResource(com.norvirex.norvirex.R.drawable.tournament_match_empty_card);
        tvTitle.setText(message);
        tvDetail.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_tool_cross) {
            // Emptying the field fires the watcher, which restores the full list.
            edtSearch.setText("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound fields so they no longer point into the destroyed view.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
