/*
 * Lists match officials, one per RecyclerView row, each showing name, city and profile photo or a
 * placeholder, plus an underlined Remove link whose clicks go through the adapter's child-click
 * listener. A single selected position is tracked apart from the rows. onTeamClick sets it, and
 * getSelectedPlayer reads the official at that index from the same list the adapter displays.
 */
package com.norvirex.norvirex.search;

import android.graphics.Paint;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.model.MatchOfficials;

import java.util.ArrayList;
import java.util.List;

public class AddLiveStreamerAdapter extends BaseQuickAdapter<MatchOfficials, BaseViewHolder> {
    /**
     * Same list instance passed to the base adapter, so selection indices refer to the displayed
     * rows.
     */
    public List<MatchOfficials> officials;
    public ArrayList<MatchOfficials> dataSelected;
    /**
     * -1 means nothing is selected, and getSelectedPlayer then returns null.
     */
    public int selectedPos = -1;

    /**
     * Add live streamer team adapter
     *
     * @param layoutResId RecyclerView item
     * @param data        List<MatchOfficials>
     */
    public AddLiveStreamerAdapter(int layoutResId, List<MatchOfficials> data) {
        super(layoutResId, data);
        this.officials = data;
        dataSelected = new ArrayList<>();
    }

    public MatchOfficials getSelectedPlayer() {
        if (selectedPos != -1) {
            return officials.get(selectedPos);
        } else {
            return null;
        }
    }

    /**
     * Selected radio button position
     *
     * @param position position of radio button
     */
    public void onTeamClick(int position) {
        selectedPos = position;
        // Rebinds every row after the selection changes.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, MatchOfficials data) {
        helper.setText(R.id.tvPlayerName, data.getName());
        helper.setText(R.id.tvCity, data.getCityName());

        com.norvirex.android.view.TextView tvRemove = helper.getView(R.id.tvRemove);
        tvRemove.setPaintFlags(tvRemove.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Registers tvRemove for BaseQuickAdapter's item-child click callback rather than giving
        // it a listener of its own.
        helper.addOnClickListener(R.id.tvRemove);

        if (data.getProfilePhoto() != null) {
            Utils.setImageFromUrl(mContext, data.getProfilePhoto(), (ImageView) helper.getView(R.id.imgPlayerLogo), false, false, -1, false, null, "m", "user_profile/");
        } else {
            helper.setImageResource(R.id.imgPlayerLogo, com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        }
    }
}
