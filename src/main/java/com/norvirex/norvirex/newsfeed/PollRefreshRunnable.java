/*
 * Redraws a poll's answer list after a selection, using the listener's adapter and row holder to
 * find the feed item again.
 */
package com.norvirex.norvirex.newsfeed;

public class PollRefreshRunnable implements Runnable {

    public final PollItemClickListener itemClickListener;

    public PollRefreshRunnable(PollItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void run() {
        // The item is looked up again when this runs; a null item or poll skips the refresh.
        if (itemClickListener.newsFeedAdapter.getItem(itemClickListener.holder.getLayoutPosition()) != null && itemClickListener.newsFeedAdapter.getItem(itemClickListener.holder.getLayoutPosition()).getPollNew() != null)
            itemClickListener.newsFeedAdapter.getItem(itemClickListener.holder.getLayoutPosition()).getPollNew().getAnswersAdapter().notifyDataSetChanged();
    }
}
