/*
 * Handles a tap on a poll answer inside a news feed row: it marks the tapped answer in that row's
 * answer adapter, then after 500 ms has PollRefreshRunnable redraw the answer list.
 */
package com.norvirex.norvirex.newsfeed;

import android.os.Handler;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.norvirex.quiz.PollAnswersAdapter;

public class PollItemClickListener extends OnItemClickListener {

    public final NewsFeedAdapter newsFeedAdapter;
    public final NewsFeedAdapter.VideoViewHolder holder;

    public PollItemClickListener(NewsFeedAdapter newsFeedAdapter, NewsFeedAdapter.VideoViewHolder holder) {
        this.newsFeedAdapter = newsFeedAdapter;
        this.holder = holder;
    }

    @Override
    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Clicks from any adapter other than PollAnswersAdapter are ignored.
        if (adapter instanceof PollAnswersAdapter) {
            // The feed item is found from the holder's current layout position; if the item or its
            // poll is null, nothing is selected or scheduled.
            if (newsFeedAdapter.getItem(holder.getLayoutPosition()) != null && newsFeedAdapter.getItem(holder.getLayoutPosition()).getPollNew() != null) {
                newsFeedAdapter.getItem(holder.getLayoutPosition()).getPollNew().getAnswersAdapter().onQuestionSelect(position);
                new Handler().postDelayed(new PollRefreshRunnable(this), 500);
            }
        }
    }
}
