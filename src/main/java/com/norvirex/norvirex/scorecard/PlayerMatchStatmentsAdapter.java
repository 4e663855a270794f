/*
 * Lists match statements: each string is parsed as HTML and shown in a raw_match_tip row, with the
 * visibility of the row's counter and dot views set the same way every time.
 */
package com.norvirex.norvirex.scorecard;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;

import java.util.List;

public class PlayerMatchStatmentsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public PlayerMatchStatmentsAdapter(List<String> statements) {
        super(R.layout.raw_match_tip, statements);
    }

    @Override
    public void convert(BaseViewHolder helper, String statement) {

        helper.setGone(R.id.tvItemCount, false).setGone(R.id.ivDot, true);

        helper.setText(com.norvirex.andhra.R.id.tvStatement, Html.fromHtml(statement));
    }

}
