/*
 * Lists a player's recent matches as rows of serial number, match title, date and per-match
 * figures, in bowling or batting layout as set by the constructor flag. An overs value of "-1"
 * marks a special row: it gets its own view type, shows "T", and also makes the economy view
 * clickable.
 */
package com.norvirex.norvirex.insights;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.LastMatch;

import java.util.ArrayList;
import java.util.List;

public class LastMatchesAdapter extends BaseQuickAdapter<LastMatch, BaseViewHolder> {


    public boolean isDateRequired = true;
    public boolean hasHeaderView = false;
    public boolean bowlingMode;

    public LastMatchesAdapter(int layoutResId, List<LastMatch> data, boolean bowlingMode) {
        super(layoutResId, data);
        this.bowlingMode = bowlingMode;
    }

    /**
     * Joins the elements of the provided list, separated by newlines.
     */
    public final String joinLines(ArrayList<String> array) {
        // Joins with "\n" between items only, e.g. ["a","b"] gives "a\nb"; null or empty input
        // gives "".
        String spells = "";
        if (array != null && array.size() > 0) {
            spells = array.get(0);
            for (int spell = 1; spell < array.size(); spell++) {
                spells += "\n";
                spells += array.get(spell);
            }
        }
        return spells;
    }

    /** "-1" rows get their own holders, as a holder keeps the child click ids it was given. */
    @Override
    protected int getDefItemViewType(int position) {
        // getOvers must be non-null for every row, as it is compared here and in convert.
        return getData().get(position).getOvers().equalsIgnoreCase("-1") ? 1 : 0;
    }

    @Override
    public void convert(BaseViewHolder helper, LastMatch item) {
        // The player's team name is picked out within "A vs B" with a fixed color, and the whole
        // title is then underlined.
        SpannableString spannable = Utils.getSpanTextSingle(mContext, item.getTeamAName() + " vs " + item.getTeamBName(), item.getPlayerTeamName(), Color.parseColor("#14B493"), 1);
        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        helper.setText(R.id.tvMatch, spannable);
        helper.setGone(com.norvirex.andhra.R.id.tvDate, isDateRequired);

        // With a header, the binding position already counts it, so the first data row at position
        // 1 shows "1"; without one, position 0 is shown as "1".
        helper.setText(R.id.tvSrNo, "" + (hasHeaderView ? helper.getBindingAdapterPosition() : helper.getBindingAdapterPosition() + 1));

        // Converts the match time from a date-time pattern to day/month/two-digit year.
        helper.setText(com.norvirex.andhra.R.id.tvDate, Utils.changeDateformate(item.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yy"));
        helper.addOnClickListener(com.norvirex.andhra.R.id.tvOvers);

        String oversText = item.getOvers().equalsIgnoreCase("-1") ? "T" : item.getOvers() + "";
        if (item.getOvers().equalsIgnoreCase("-1")) {
            helper.addOnClickListener(R.id.tvEconomy);
        }

        // Bowling rows hide the out type and score and put the spell lines in the overs view.
        // Batting rows hide the overs, show the out type, put the spell lines in the score view,
        // and put the out types in the out-type view. Both layouts show the economy view with the
        // overs text.
        if (bowlingMode) {
            helper.setGone(com.norvirex.andhra.R.id.tvOutType, false);
            helper.setGone(R.id.tvEconomy, true);
            helper.setGone(com.norvirex.andhra.R.id.tvScore, false);
            helper.setText(R.id.tvEconomy, Utils.getUnderLineText(mContext, oversText, "T"));

            helper.setText(com.norvirex.andhra.R.id.tvOvers, joinLines(item.getSpell()));
        } else {
            helper.setText(R.id.tvEconomy, Utils.getUnderLineText(mContext, oversText, "T"));
            helper.setGone(com.norvirex.andhra.R.id.tvOvers, false);
            helper.setGone(R.id.tvEconomy, true);

            helper.setGone(com.norvirex.andhra.R.id.tvOutType, true);
            helper.setText(com.norvirex.andhra.R.id.tvScore, joinLines(item.getSpell()));
            helper.setText(com.norvirex.andhra.R.id.tvOutType, joinLines(item.getOutTypeList()));
        }
    }

}
