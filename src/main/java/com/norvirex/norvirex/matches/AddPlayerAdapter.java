/*
 * Shows a list of Player entries, each with name, city, a pro tag, a photo and an underlined
 * remove link. The adapter also tracks one selected row by position: onTeamClick sets that
 * position and redraws the list, and getSelectedPlayer reads the player back from the list passed
 * to the constructor.
 */
package com.norvirex.norvirex.matches;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;
import java.util.List;

public class AddPlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    public List<Player> players;
    public ArrayList<Player> dataSelected;
    /**
     * NO_POSITION means no row is selected. Any other value is treated as an index into players.
     */
    public int selectedPos = RecyclerView.NO_POSITION;

    public AddPlayerAdapter(@LayoutRes int layoutResId, @Nullable List<Player> data) {
        super(layoutResId, data);
        this.players = data;
        dataSelected = new ArrayList<>();
    }

    /**
     * Returns null until a row has been selected. After that, the position must still be within
     * the list, or get throws.
     */
    public Player getSelectedPlayer() {
        if (selectedPos != RecyclerView.NO_POSITION) {
            return players.get(selectedPos);
        }
        return null;
    }

    /**
     * A full notifyDataSetChanged redraws every row, so any row that depends on the selection is
     * refreshed along with the new choice.
     */
    public void onTeamClick(int position) {
        selectedPos = position;
        notifyDataSetChanged();
    }


    @Override
    public void convert(BaseViewHolder helper, Player item) {
        helper.setText(R.id.tvPlayerName, item.getName());
        helper.setText(R.id.tvCity, item.getCityName());
        TextView tvRemove = (com.norvirex.android.view.TextView) helper.getView(R.id.tvRemove);
        // The paint flags are combined with a bitwise OR, which adds underlining while keeping
        // flags already set.
        tvRemove.setPaintFlags(tvRemove.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Taps on the remove link are routed to the adapter's child-click listener instead of the
        // row click.
        helper.addOnClickListener(R.id.tvRemove);
        // With BaseViewHolder.setGone, true means visible, so the pro tag shows only when
        // getIsPlayerPro() equals 1.
        if (item.getIsPlayerPro() == 1)
            helper.setGone(R.id.ivProTag, true);
        else
            helper.setGone(R.id.ivProTag, false);

        // A non-null photo URL is loaded into the logo view. A null URL shows the bundled player
        // placeholder instead.
        if (item.getPhoto() != null) {
            Utils.setImageFromUrl(mContext, item.getPhoto(), ((ImageView) helper.getView(R.id.imgPlayerLogo)), false, false,
                    -1, false, null, "m", "user_profile/");
        } else {
            helper.setImageResource(R.id.imgPlayerLogo, com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        }
    }

}
