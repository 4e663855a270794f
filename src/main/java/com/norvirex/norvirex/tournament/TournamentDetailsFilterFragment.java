/*
 * Shows one tab's checkable list of FilterModel items with a name search, and reports to the host
 * activity whether the tab has any checked items. The views are bound in onCreateView, so
 * setFilterData does nothing until the fragment is added. Once it runs, it stores the full list,
 * builds the adapter and installs the item-click handler that updates the tab marker. Search text
 * of two or more trimmed characters replaces the adapter data with a case-insensitive substring
 * match; shorter text restores the full list. The clear icon empties the search box, which goes
 * back through the same text watcher.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

public class TournamentDetailsFilterFragment extends Fragment implements View.OnClickListener {

  /**
   * The full, unfiltered list for this tab. setFilterData replaces it by reference, search builds
   * new lists from it, and deselectAll unchecks every entry in it, including entries hidden by a
   * search.
   */
  public ArrayList<FilterModel> filterData = new ArrayList<>();
  // This is the Adapter being used to display the list's data.
  public FilterAdapter filterAdapter;
  /**
   * Set from the attached context in onAttach and cleared in onDetach. It stays null when the
   * context is not an ApplyFilter, and resetAll depends on it.
   */
  public ApplyFilter applyFilter;
  /**
   * This fragment's tab position in the host activity, passed to setActiveTab so the right tab
   * marker changes.
   */
  public int tabIndex;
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


  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The views exist only after this bind, so any call that touches them, such as setFilterData
    // or emptyViewVisibility, needs this method to have run first.
    View view = inflater.inflate(com.norvirex.norvirex.R.layout.filter_fragment, container, false);
    ButterKnife.bind(this, view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    imgClear.setOnClickListener(this);
    return view;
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
        // Two trimmed characters start filtering. For example "  a " trims to "a" (length 1) and
        // restores the full list, while " ab" trims to "ab" and filters.
        if (edtSearch.getText().toString().trim().length() >= 2) {
          if (filterAdapter != null) {
            // The trimmed text is passed on, so surrounding spaces take no part in the contains
            // match.
            ArrayList<FilterModel> filteredList = filterByName(edtSearch.getText().toString().trim());
            filterAdapter.setNewData(filteredList);
            filterAdapter.notifyDataSetChanged();
          }
        } else if (filterAdapter != null) {
          // Below the threshold, the full list is shown again. The clear icon ends up enabled only
          // for exactly one trimmed character and disabled for empty text; the filtering branch
          // leaves the icon as it was.
          filterAdapter.setNewData(filterData);
          filterAdapter.notifyDataSetChanged();
          imgClear.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
          if (edtSearch.getText().toString().trim().length() == 0) {
            imgClear.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_disabled);
          }
        }

      }
    });
  }

  /**
   * Lowercases the query and each item's name and keeps the items whose name contains the query,
   * in their original order. For example "ind" keeps "India" and "Hindustan", and an empty query
   * keeps every item.
   */
  public final ArrayList<FilterModel> filterByName(String name) {
    ArrayList<FilterModel> filteredList = new ArrayList<>();
    name = name.toLowerCase();
    for (FilterModel specList : filterData) {
      if (specList.getName().toLowerCase().contains(name)) {
        filteredList.add(specList);
      }
    }
    return filteredList;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      applyFilter = (ApplyFilter) context;
    } catch (ClassCastException e) {
      Log.e("TAG", "must implement ApplyFilter");
    }
  }

  /**
   * Does nothing while there is no adapter, which is the case before setFilterData or after it
   * received an empty list. Otherwise it unchecks all items, redraws, and marks this tab inactive.
   */
  public void deselectAll() {
    if (filterAdapter != null) {
      for (int i = 0; i < filterData.size(); i++) {
        filterData.get(i).setCheck(false);
      }
      filterAdapter.notifyDataSetChanged();
      ((TournamentDetailsFilterActivity) getActivity()).setActiveTab(tabIndex, false);
    }
  }

  /**
   * Forwards to the host's reset callback, so this only works while the fragment is attached to an
   * ApplyFilter context.
   */
  public void resetAll() {
    applyFilter.onResetClick();
  }

  @Override
  public void onDetach() {
    applyFilter = null;
    super.onDetach();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_tool_cross: {
        // Emptying the text fires afterTextChanged, which restores the full list and sets the
        // disabled clear icon.
        edtSearch.setText("");
      }
      break;
    }
  }


  /**
   * Ignored when the fragment is not added, because the bound views may not exist yet. It keeps
   * the caller's list reference, so checks made through the adapter are seen by the caller through
   * that same list.
   */
  public void setFilterData(ArrayList<FilterModel> filterData, final int tabIndex) {
    if (!isAdded()) {
      return;
    }
    this.filterData = filterData;
    this.tabIndex = tabIndex;

    if (filterData.size() > 0) {
      emptyViewVisibility(false, "");
      recyclerView.setVisibility(View.VISIBLE);
      filterAdapter = new FilterAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_filter, filterData, true, false);
      recyclerView.setIndexbarHighLightTextColor(getString(com.norvirex.norvirex.R.string.bar_highlate_text_color));
      recyclerView.setIndexBarHighLightTextVisibility(true);
      recyclerView.setIndexBarTextColor(getString(com.norvirex.norvirex.R.string.bar_text_color));
      recyclerView.setIndexBarColor(getString(com.norvirex.norvirex.R.string.index_bar_color));
      // The alphabet index bar appears only for 25 or more items. For example 24 items hide it and
      // 25 show it.
      if (filterData.size() < 25) {
        recyclerView.setIndexBarVisibility(false);
      } else {
        recyclerView.setIndexBarVisibility(true);
      }
      // After the adapter and click handler are installed, the tab marker is set once from the
      // current checked state, so items that arrived already checked show an active tab straight
      // away.
      recyclerView.setAdapter(filterAdapter);
      recyclerView.addOnItemTouchListener(new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
          // Each tap updates the check at that position and then recomputes the tab marker: the
          // tab is active when the adapter's checked list is not empty according to
          // Utils.isEmptyString.
          filterAdapter.setCheckItem(position);

          ((TournamentDetailsFilterActivity) getActivity()).setActiveTab(tabIndex,
              !Utils.isEmptyString(filterAdapter.getCheckedList()));
        }
      });

      ((TournamentDetailsFilterActivity) getActivity()).setActiveTab(tabIndex,
          !Utils.isEmptyString(filterAdapter.getCheckedList()));
    } else {
      // With no items, the adapter is dropped so that search and deselectAll do nothing. The
      // "blank" message is shown only for tab 0; other tabs stay empty without it.
      recyclerView.setIndexBarVisibility(false);
      recyclerView.setVisibility(View.GONE);
      filterAdapter = null;
      if (tabIndex == 0) {
        emptyViewVisibility(true, getString(com.norvirex.norvirex.R.string.teams_blank_stat));
      }
    }
  }

  /**
   * Shows or hides the empty-state panel. When showing it, the fixed empty-card image and the
   * given message are used as the title, and the detail line is hidden.
   */
  public final void emptyViewVisibility(boolean isEmpty, String msg) {
    if (!isEmpty) {
      viewEmpty.setVisibility(View.GONE);
    } else {
      viewEmpty.setVisibility(View.VISIBLE);
      ivImage.setVisibility(View.VISIBLE);

      ivImage.setImageResource(com.norvirex.norvirex.R.drawable.tournament_match_empty_card);

      tvTitle.setText(msg);
      tvDetail.setVisibility(View.GONE);
    }
  }
}
