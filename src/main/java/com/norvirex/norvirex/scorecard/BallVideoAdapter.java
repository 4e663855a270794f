/*
 * Fills a list of video rows, one per video id string, labelling each row by its position rather
 * than by the id itself.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;

import java.util.List;

public class BallVideoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public Context context;

    public BallVideoAdapter(Context context, List<String> data, int layoutResId) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        // The number passed to the ball_video string is the layout position plus one, so the first
        // row reads as video 1.
        helper.setText(R.id.tvStreamName, context.getString(R.string.ball_video, String.valueOf(helper.getLayoutPosition() + 1)));

        helper.setGone(com.norvirex.andhra.R.id.ivPlay, true);
    }
}
