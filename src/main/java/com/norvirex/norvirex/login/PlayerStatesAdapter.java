/*
 * Fills one row per PlayerStatModel with the match type in upper case, up to three stat columns
 * and an others column. The second and third columns, each with its divider line, are hidden when
 * their text is empty. The row count comes from the list handed to the constructor.
 */
package com.norvirex.norvirex.login;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.PlayerStatModel;

import java.util.List;

public class PlayerStatesAdapter extends BaseQuickAdapter<PlayerStatModel, BaseViewHolder> {
    /**
     * Same list reference that was given to the base adapter; getItemCount reads its size.
     */
    public List<PlayerStatModel> stats;

    public PlayerStatesAdapter(Context context, int layoutId, List<PlayerStatModel> stats) {
        super(layoutId, stats);
        this.stats = stats;
    }

    @Override
    public void convert(BaseViewHolder helper, PlayerStatModel item) {
        // getMatchType must not be null here; for example, a type of "t20" is shown as "T20".
        helper.setText(R.id.tvType, item.getMatchType().toUpperCase());
        helper.setText(R.id.tvFirstColumn, item.getFirstColumn());


        // setGone with false hides the view and with true shows it, so an empty second column
        // hides both the value and its divider.
        if (Utils.isEmptyString(item.getSecondColumn())) {
            helper.setGone(R.id.tvSecondColumn, false);
            helper.setGone(R.id.tvSecondLine, false);
        } else {
            helper.setGone(R.id.tvSecondColumn, true);
            helper.setGone(R.id.tvSecondLine, true);
            helper.setText(R.id.tvSecondColumn, item.getSecondColumn());
        }
        if (Utils.isEmptyString(item.getThirdColumn())) {
            helper.setGone(R.id.tvThirdColumn, false);
            helper.setGone(R.id.tvThirdLine, false);
        } else {
            helper.setGone(R.id.tvThirdColumn, true);
            helper.setGone(R.id.tvThirdLine, true);
            helper.setText(R.id.tvThirdColumn, item.getThirdColumn());
        }
        helper.setText(R.id.tvOthers, item.getOtherColumn());
    }

    @Override
    public int getItemCount() {
        // Reads the size straight from the stats list, so the constructor needs a non-null list.
        return stats.size();
    }
}
