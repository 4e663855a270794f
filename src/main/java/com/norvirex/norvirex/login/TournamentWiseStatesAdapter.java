/*
 * Binds one row for each tournament: its name, four stat values in fixed columns and an extra
 * text. convert reads the stat values by position from the model's list and swallows any failure.
 * A short or missing list therefore gives a partly filled row instead of a crash.
 */
package com.norvirex.norvirex.login;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TitleValueModel;
import com.norvirex.norvirex.model.TournamentWiseStatModel;

import java.util.ArrayList;

public class TournamentWiseStatesAdapter extends BaseQuickAdapter<TournamentWiseStatModel, BaseViewHolder> {
    public ArrayList<TournamentWiseStatModel> statModels;

    /**
     * same as normal BaseQuickAdapter
     *
     * @param layoutResId layoutResId
     * @param data        data
     */
    public TournamentWiseStatesAdapter(Context context, int layoutResId, ArrayList<TournamentWiseStatModel> data) {
        super(layoutResId, data);
        // Holds the same list object that was given to the base class.
        statModels = data;
    }

    @Override
    public void convert(BaseViewHolder helper, TournamentWiseStatModel model) {
        try {
            // This local hides the field of the same name for the rest of convert.
            ArrayList<TitleValueModel> statModels = model.getStatsData();
            helper.setText(R.id.tvType, model.getTournamentName());
            // Blanking the columns first matters because holders are recycled. With two stats,
            // columns one and two get values, and columns three and four keep these empty strings
            // rather than an earlier row's values.
            helper.setText(R.id.tvFirstColumn, "");
            helper.setText(R.id.tvSecondColumn, "");
            helper.setText(R.id.tvThirdColumn, "");
            helper.setText(R.id.tvOthers, "");
            // Set before the lookups, so the extra text shows even when they throw.
            helper.setText(R.id.tvOtherData, model.getOtherData());

            // Assumes at least four stat entries in a fixed order; fewer throw and the catch
            // leaves the remaining stat views of the row blank.
            helper.setText(R.id.tvFirstColumn, statModels.get(0).getValue());
            helper.setText(R.id.tvSecondColumn, statModels.get(1).getValue());
            helper.setText(R.id.tvThirdColumn, statModels.get(2).getValue());
            helper.setText(R.id.tvOthers, statModels.get(3).getValue());
            helper.setText(R.id.tvOtherData, model.getOtherData());


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
