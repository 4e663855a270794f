/*
 * Fills each card of a run-statistics list from a StatesModel, showing its value and, in header
 * mode, its title with a colour chosen from the title or type. Header mode treats the first row
 * specially: only the value is written and no colours are set. Outside header mode every card gets
 * the same dark background and white text.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;
import com.norvirex.norvirex.model.StatesModel;

import java.util.List;

public class RunTypeAdapter extends BaseQuickAdapter<StatesModel, BaseViewHolder> {
    /**
     * Chosen at construction and not changed here; it selects between the two binding paths of
     * convert.
     */
    public boolean headerMode;
    /**
     * Points at the same list that is handed to the base adapter.
     */
    public List<StatesModel> items;
    public Context context;

    public RunTypeAdapter(Context context, int layoutResId, List<StatesModel> data,boolean headerMode) {
        super(layoutResId, data);
        items = data;
        this.headerMode=headerMode;
        this.context=context;
    }

    @Override
    public void convert(BaseViewHolder helper, StatesModel item) {
        CardView cardView = helper.getView(R.id.cardView);
        if (headerMode){

            // Row 0 passes the opposite flag to setGone for the title than the other rows do, and
            // sets neither title text nor colours, so its card keeps whatever colours the view
            // already has.
            if (helper.getLayoutPosition() == 0) {
                helper.setGone(R.id.tvTitle, false);
                helper.setText(R.id.tvValue,item.getValue());
            } else {
                helper.setGone(R.id.tvTitle, true);
                helper.setText(R.id.tvTitle, item.getTitle());
                helper.setText(R.id.tvValue,item.getValue());
                // Title and type must be non-null here, since equalsIgnoreCase is called on them;
                // type is read only after the title test in the same branch fails.
                if (item.getTitle().equalsIgnoreCase("dots")) {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(context,R.color.white));
                    helper.setTextColor(R.id.tvTitle,ContextCompat.getColor(context,R.color.black_text));
                    helper.setTextColor(R.id.tvValue,ContextCompat.getColor(context,R.color.black_text));
                }
                else if (item.getTitle().equalsIgnoreCase("1's") || item.getType().equalsIgnoreCase("DC")) {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(context,R.color.ocean));
                    helper.setTextColor(R.id.tvTitle,ContextCompat.getColor(context,R.color.white));
                    helper.setTextColor(R.id.tvValue,ContextCompat.getColor(context,R.color.white));
                }
                else if (item.getTitle().equalsIgnoreCase("2's") || item.getType().equalsIgnoreCase("BC")) {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(context,R.color.orange1));
                    helper.setTextColor(R.id.tvTitle,ContextCompat.getColor(context,R.color.white));
                    helper.setTextColor(R.id.tvValue,ContextCompat.getColor(context,R.color.white));
                }
                else if(item.getTitle().equalsIgnoreCase("3's")) {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(context,R.color.purpal));
                    helper.setTextColor(R.id.tvTitle,ContextCompat.getColor(context,R.color.white));
                    helper.setTextColor(R.id.tvValue,ContextCompat.getColor(context,R.color.white));
                }
                else if (item.getTitle().equalsIgnoreCase("4's") || item.getType().equalsIgnoreCase("RL")) {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(context,R.color.dark_pink));
                    helper.setTextColor(R.id.tvTitle,ContextCompat.getColor(context,R.color.white));
                    helper.setTextColor(R.id.tvValue,ContextCompat.getColor(context,R.color.white));
                }
                else if (item.getTitle().equalsIgnoreCase("6's") || item.getType().equalsIgnoreCase("RS")) {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(context,R.color.light_red));
                    helper.setTextColor(R.id.tvTitle,ContextCompat.getColor(context,R.color.white));
                    helper.setTextColor(R.id.tvValue,ContextCompat.getColor(context,R.color.white));
                }
            }

        }else {
            // Every card here gets dark_bold_text with white labels regardless of its title or
            // type.
            helper.setText(R.id.tvTitle, item.getTitle());
            helper.setText(R.id.tvValue,item.getValue());

            cardView.setCardBackgroundColor(ContextCompat.getColor(context,R.color.dark_bold_text));
            helper.setTextColor(R.id.tvTitle,ContextCompat.getColor(context,R.color.white));
            helper.setTextColor(R.id.tvValue,ContextCompat.getColor(context,R.color.white));
        }

    }


}
