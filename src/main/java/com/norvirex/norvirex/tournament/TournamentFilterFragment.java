/*
 * Shows one tab of the tournament filter: it pulls the tab's option list from the hosting
 * TournamentFilterActivity, shows it in an alphabet-indexed list or an empty-state card, and tells
 * the activity whether any option in the tab is checked. The list a tab shows depends on its
 * position argument and on whether the activity's intent asks to show the status tab. A search
 * bar, made visible only for a non-empty cities list, narrows the displayed options by a
 * case-insensitive substring match once two or more characters are typed. The host must be a
 * TournamentFilterActivity, and resetAll needs it to implement ApplyFilter.
 */
package com.norvirex.norvirex.tournament;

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

public class TournamentFilterFragment extends Fragment implements View.OnClickListener {
  @BindView(com.norvirex.norvirex.R.id.filter_progressBar)
  ProgressBar progressBar;
  @BindView(com.norvirex.norvirex.R.id.txt_filter_error)
  TextView txt_error;
  @BindView(R.id.recycle_filter)
  IndexFastScrollRecyclerView recyclerView;
  @BindView(R.id.edt_search)
  EditText edtSearch;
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
  @BindView(R.id.rel_top)
  RelativeLayout rtlSearch;


  /**
   * Full option list for this tab; search results are built from it, and it is put back into the
   * adapter when the query drops below two characters.
   */
  public ArrayList<FilterModel> items = new ArrayList<>();
  public FilterAdapter adapter;
  /**
   * Tab index taken from the "position" argument and passed back to the activity in every
   * setActiveTab call.
   */
  public int position;
  /**
   * Set to the host context in onAttach when that host implements ApplyFilter, left null
   * otherwise, and cleared again in onDetach.
   */
  public ApplyFilter filterListener;
  /**
   * Defaults to true, so the status tab is treated as present unless the intent carries
   * extra_is_show_status.
   */
  public boolean showStatus = true;

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(com.norvirex.norvirex.R.layout.filter_fragment, container, false);
    ButterKnife.bind(this, view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    imgClear.setOnClickListener(this);
    // Hidden by default; only the cities branches below turn the search bar on, and only when
    // cities exist.
    rtlSearch.setVisibility(View.GONE);

    // getArguments() must not be null here; a bundle without the "position" key yields 0, the
    // first tab.
    position = getArguments().getInt("position");
    // Read from the activity's intent, so every tab built by the same activity agrees on whether
    // the status tab exists.
    if (getActivity() != null && getActivity().getIntent().hasExtra("extra_is_show_status")) {
      showStatus = getActivity().getIntent().getExtras().getBoolean("extra_is_show_status", true);
    }
    // Tab order is status, cities, ball type, category; position 3 assumes the status tab is
    // present.
    items = new ArrayList<>();
    // Without the status tab, every following tab moves up by one position
    switch (position) {
      // Example: with showStatus false, position 0 shows cities, 1 ball type and 2 category; with
      // it true, 0 shows status and 1 to 3 shift to cities, ball type and category.
      case 0:
        if (showStatus) {
          // The status list gets no empty check; if it is empty, the adapter setup below is
          // skipped and no empty card is shown for it.
          items = ((TournamentFilterActivity) getActivity()).getStausData();
        } else {
          items = ((TournamentFilterActivity) getActivity()).getLocationsData();
          // An empty city list hides both the list and the search bar and shows the empty card
          // with the cities message.
          if (items.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyViewVisibility(true, "No cities found");
            rtlSearch.setVisibility(View.GONE);
          } else {
            rtlSearch.setVisibility(View.VISIBLE);
          }
        }
        break;
      case 1:
        if (showStatus) {
          items = ((TournamentFilterActivity) getActivity()).getLocationsData();
          if (items.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyViewVisibility(true, "No cities found");
            rtlSearch.setVisibility(View.GONE);
          } else {
            rtlSearch.setVisibility(View.VISIBLE);
          }
        } else {
          items = ((TournamentFilterActivity) getActivity()).getBallTypeData();
          if (items.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyViewVisibility(true, "No ball type found");
          }
        }

        break;
      case 2:
        // This position shows ball type when the status tab exists and category otherwise; the
        // empty message follows the same choice.
        items = showStatus ? ((TournamentFilterActivity) getActivity()).getBallTypeData() : ((TournamentFilterActivity) getActivity()).getCategoryData();
        if (items.size() == 0) {
          recyclerView.setVisibility(View.GONE);
          emptyViewVisibility(true, showStatus ? "No ball type found" : "No Category type found");
        }
        break;
      case 3:
        items = ((TournamentFilterActivity) getActivity()).getCategoryData();
        if (items.size() == 0) {
          recyclerView.setVisibility(View.GONE);
          emptyViewVisibility(true, "No Category type found");
        }
        break;
    }

    // Any non-empty list, whatever the branch, gets the adapter, index bar styling and click
    // handling; an empty one leaves only the empty card set above.
    if (items.size() > 0) {
      emptyViewVisibility(false, "");
      recyclerView.setVisibility(View.VISIBLE);
      // Built only here, so adapter stays null for empty tabs; the search watcher and deselectAll
      // check for that null.
      adapter = new FilterAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_filter, items, true, false);
      recyclerView.setIndexbarHighLightTextColor(getString(com.norvirex.norvirex.R.string.bar_highlate_text_color));
      recyclerView.setIndexBarHighLightTextVisibility(true);
      recyclerView.setIndexBarTextColor(getString(com.norvirex.norvirex.R.string.bar_text_color));
      recyclerView.setIndexBarColor(getString(com.norvirex.norvirex.R.string.index_bar_color));
      // Short lists hide the alphabet index bar: 24 entries show no bar, while 25 or more keep it.
      if (items.size() < 25) {
        recyclerView.setIndexBarVisibility(false);
      }
      recyclerView.setAdapter(adapter);
      // Each row tap is reported to the activity, and the setActiveTab call after this listener
      // marks the tab from any options already checked when it is built.
      recyclerView.addOnItemTouchListener(new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
          // The position parameter is the tapped row and shadows the tab index, hence
          // TournamentFilterFragment.this. After the row is toggled, the tab counts as active when
          // the adapter's checked list is not an empty string.
          TournamentFilterFragment.this.adapter.setCheckItem(position);
          ((TournamentFilterActivity) getActivity()).setActiveTab(TournamentFilterFragment.this.position, !Utils.isEmptyString(TournamentFilterFragment.this.adapter.getCheckedList()));
        }
      });
      ((TournamentFilterActivity) getActivity()).setActiveTab(position, !Utils.isEmptyString(adapter.getCheckedList()));
    }

    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Registered after onCreateView has run, so the watcher can rely on items being loaded and on
    // adapter being set or left null.
    edtSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // The query is trimmed first. For example, "ab" filters the list, while "a" or "  a "
        // restores the full list.
        if (edtSearch.getText().toString().trim().length() >= 2) {
          if (adapter != null) {
            ArrayList<FilterModel> filteredList = filterByName(edtSearch.getText().toString().trim());
            adapter.setNewData(filteredList);
            adapter.notifyDataSetChanged();
            // The filtered rows use a 40-row threshold for the index bar, not the 25-entry rule
            // applied to the full list.
            updateIndexBarVisibility();
          }
        } else if (adapter != null) {
          // Below two characters the full list returns, and its index bar shows from 25 entries.
          // The clear icon looks enabled for one character and disabled for an empty box, and it
          // changes only when an adapter exists.
          adapter.setNewData(items);
          adapter.notifyDataSetChanged();
          recyclerView.setIndexBarVisibility(items.size() >= 25);
          imgClear.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
          if (edtSearch.getText().toString().trim().length() == 0) {
            imgClear.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_disabled);
          }
        }
      }
    });
  }

  public final void updateIndexBarVisibility() {
    // More than 40 rows are needed to show the bar: 40 rows hide it and 41 show it. A null adapter
    // also hides it.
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
      // A host that is not an ApplyFilter is only logged, which leaves filterListener null.
      filterListener = (ApplyFilter) context;
    } catch (ClassCastException e) {
      Logger.e("TAG", "must implement ApplyFilter");
    }
  }

  @Override
  public void onDetach() {
    filterListener = null;
    super.onDetach();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_tool_cross:
        // Clearing the text fires the watcher, which restores the full list and disables the clear
        // icon when an adapter exists.
        edtSearch.setText("");
        break;
    }
  }

  public void resetAll() {
    // Depends on filterListener having been set in onAttach; the activity decides what a reset
    // does.
    filterListener.onResetClick();
  }

  public final ArrayList<FilterModel> filterByName(String query) {

    // Both the query and each name are lower-cased with the default locale, so matching ignores
    // case, and the result keeps the order of items.
    final String lowerCaseQuery = query.toLowerCase();
    final ArrayList<FilterModel> filteredModelList = new ArrayList<>();
    for (FilterModel model : items) {
      final String text = model.getName().toLowerCase();
      if (text.contains(lowerCaseQuery)) {
        filteredModelList.add(model);
      }
    }
    return filteredModelList;
  }

  public void deselectAll() {
    if (adapter != null) {
      // Unchecks every option in items, not only the rows a search currently shows, then tells the
      // activity this tab has no selection.
      for (int j = 0; j < items.size(); j++) {
        items.get(j).setCheck(false);
      }
      adapter.notifyDataSetChanged();
      ((TournamentFilterActivity) getActivity()).setActiveTab(position, false);
    }
  }

  public final void emptyViewVisibility(boolean visible, String txtTitle) {
    // Hiding affects only the container. Showing also sets the tournament empty image and the
    // given title and hides the detail line.
    if (!visible) {
      viewEmpty.setVisibility(View.GONE);
    } else {
      viewEmpty.setVisibility(View.VISIBLE);
      ivImage.setVisibility(View.VISIBLE);
      ivImage.setImageResource(com.norvirex.norvirex.R.drawable.tournament_match_empty_card);
      tvTitle.setText(txtTitle);
      tvDetail.setVisibility(View.GONE);
    }
  }
}
