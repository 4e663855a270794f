/*
 * Renders NewsfeedComment items with BaseQuickAdapter in one of two modes, chosen by
 * isReplyAdapter. In top-level mode, each row holds a nested RecyclerView, and every bind gives it
 * a fresh reply-mode adapter over that comment's replies. Reply rows skip the nested list, the
 * reply count and the previous-replies link. In top-level mode, child clicks inside a nested reply
 * list go to a CommentReplyItemListener taken from the context, along with the parent row's layout
 * position and the reply's position. The reaction area shows at most two reaction icons and the
 * total count.
 */
package com.norvirex.norvirex.newsfeed;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.CommentReplyItemListener;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.NewsfeedComment;
import com.orhanobut.logger.Logger;

import java.util.List;

public class NewsFeedCommentAdapter extends BaseQuickAdapter<NewsfeedComment, BaseViewHolder> {

    /**
     * True for nested reply lists. Row setup in onCreateDefViewHolder and the reply sections of
     * convert run only when this is false.
     */
    public boolean isReplyAdapter;
    public Context context;
    /**
     * Passed as the "visible" flag to setGone for layReplay and imgMenu. true shows both views,
     * false hides them.
     */
    public boolean isShowReReplay = true;
    /**
     * Stays null unless the context implements CommentReplyItemListener. Callers check for null
     * before using it.
     */
    public CommentReplyItemListener replyItemListener;

    public NewsFeedCommentAdapter(Context context, int layoutResId, List<NewsfeedComment> data, boolean isReplyAdapter) {
        super(layoutResId, data);
        this.context = context;
        this.isReplyAdapter = isReplyAdapter;
        // When the context does not implement the interface, child clicks inside nested reply
        // lists are silently dropped.
        if (context instanceof CommentReplyItemListener) {
            replyItemListener = (CommentReplyItemListener) context;
        }
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // super inflates the row. The setup below runs once per holder, not on every bind, so the
        // touch listener is never stacked on recycled rows.
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        if (!isReplyAdapter) {
            // Top-level rows must contain recyclerReply. Reply rows never reach this lookup.
            RecyclerView recyclerView = holder.getView(R.id.recyclerReply);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            // With no item animator, the reply list redraws without change animations when convert
            // swaps its adapter.
            recyclerView.setItemAnimator(null);
            // This listener stays on the RecyclerView for the holder's lifetime. convert replaces
            // only the adapter, so the listener keeps serving each new reply adapter.
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    if (getReplyItemListener(NewsFeedCommentAdapter.this) != null) {
                        // adapter is the nested reply adapter, so position indexes the replies,
                        // while holder.getLayoutPosition() gives the parent row. For example,
                        // tapping the second reply under the row at layout position 3 reports 3
                        // and 1.
                        getReplyItemListener(NewsFeedCommentAdapter.this).onItemChildClick(view, (NewsfeedComment) adapter.getData().get(position), holder.getLayoutPosition(), position);
                    }
                }

                @Override
                public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildLongClick(adapter, view, position);
                    if (getReplyItemListener(NewsFeedCommentAdapter.this) != null) {
                        // Long clicks are forwarded the same way as clicks, with the same pair of
                        // positions.
                        getReplyItemListener(NewsFeedCommentAdapter.this).onItemChildLongClick(view, (NewsfeedComment) adapter.getData().get(position), holder.getLayoutPosition(), position);
                    }
                }
            });
        }
        return holder;
    }


    @Override
    public void convert(BaseViewHolder helper, NewsfeedComment item) {
        helper.setText(R.id.tvUserName, item.getName());
        TextView tvComment = helper.getView(R.id.tvComment);
        Logger.d("Comment text " + item.getComment() + "  adapter tags " + item.getTaggedUsers());
        tvComment.setText(item.getComment());
        // LinkMovementMethod makes links and clickable spans in the comment text respond to taps.
        tvComment.setMovementMethod(LinkMovementMethod.getInstance());
        // The tagged users are stored as the view's tag, so code that receives the view can read
        // them back.
        tvComment.setTag(item.getTaggedUsers());
        helper.setText(com.norvirex.andhra.R.id.tvAgo, item.getTimeAgo());
        // These child views send their clicks to the adapter's child-click listener. In a nested
        // reply adapter, that listener is the touch listener attached in onCreateDefViewHolder.
        helper.addOnClickListener(R.id.tvUserName);
        helper.addOnClickListener(R.id.ivProfile);
        helper.addOnClickListener(R.id.imgMenu);
        helper.addOnClickListener(R.id.tvLike);
        helper.addOnClickListener(R.id.tvReply);
        helper.addOnClickListener(R.id.layLikes);
        // tvLike reports both click and long click.
        helper.addOnLongClickListener(R.id.tvLike);

        helper.setGone(R.id.layReplay, isShowReReplay);
        helper.setGone(R.id.imgMenu, isShowReReplay);
        TextView tvLike = helper.getView(R.id.tvLike);
        Utils.setImageFromUrl(mContext, item.getProfilePhoto(), (ImageView) helper.getView(R.id.ivProfile), true, true, -1, false, null, "s", "user_profile/");
        Utils.getReactionResource(mContext, item, tvLike);
        if (!isReplyAdapter) {
            // Only top-level rows register the previous-replies link for clicks.
            helper.addOnClickListener(R.id.tvPreviousReply);
            if (item.getTotalReply() > 0) {
                // ivDot is shown only when the comment has both replies and reactions.
                helper.setGone(R.id.ivDot, item.getTotalReaction() > 0);
                // Exactly one reply uses the replay string, and any higher count uses replies. For
                // example, 3 gives the replies string filled with "3".
                if (item.getTotalReply() == 1) {
                    helper.setText(R.id.tvTotalReply, mContext.getString(R.string.replay, String.valueOf(item.getTotalReply())));
                } else {
                    helper.setText(R.id.tvTotalReply, mContext.getString(R.string.replies, String.valueOf(item.getTotalReply())));
                }
            } else {
                helper.setGone(R.id.ivDot, false);
                helper.setText(R.id.tvTotalReply, "");
            }

            // The link shows only when a reply page exists, reports a next page, and that page
            // number is above 0. A next page of 2 shows the link, while a null page hides it.
            if (item.getReplayPage() != null && item.getReplayPage().hasNextPage() && (item.getReplayPage().getNextPage() > 0)) {
                helper.setGone(R.id.tvPreviousReply, true);
            } else {
                helper.setGone(R.id.tvPreviousReply, false);
            }

            // getComments() is used without a null check, so it must return a list, which may be
            // empty.
            if (item.getComments().size() > 0) {
                helper.setGone(R.id.recyclerReply, true);
                // Replies use the reply layout and reply mode, so nesting stops at one level. A
                // new adapter is built on every bind.
                NewsFeedCommentAdapter adapter = new NewsFeedCommentAdapter(context, R.layout.raw_news_feed_comment_reply, item.getComments(), true);
                RecyclerView recyclerView = helper.getView(R.id.recyclerReply);
                recyclerView.setAdapter(adapter);
                Logger.d("comment.getReplayPosition() " + item.getReplayPosition());
                Logger.d("comment.getReplayPosition() " + item.getReplayPosition());
            } else {
                helper.setGone(R.id.recyclerReply, false);
            }
        }

        // With 0 reactions, the count is cleared and both icons are hidden. With 1, only ivLike1
        // is shown. With more than 1, both icons show unless one slot returned by
        // getMyReactionIcon is 0; for example, {0, X} puts X in ivLike1 and hides ivLike2.
        if (item.getTotalReaction() > 0) {
            if (item.getTotalReaction() > 1) {
                helper.setGone(R.id.ivLike1, true);
                helper.setGone(R.id.ivLike2, true);
                int[] icon = Utils.getMyReactionIcon(item, 2);
                if (icon[0] == 0) {
                    helper.setGone(R.id.ivLike2, false);
                    helper.setImageResource(R.id.ivLike1, icon[1]);
                } else if (icon[1] == 0) {
                    helper.setGone(R.id.ivLike2, false);
                    helper.setImageResource(R.id.ivLike1, icon[0]);
                } else {
                    helper.setImageResource(R.id.ivLike1, icon[0]);
                    helper.setImageResource(R.id.ivLike2, icon[1]);
                }
            } else {
                helper.setGone(R.id.ivLike1, true);
                helper.setGone(R.id.ivLike2, false);
                helper.setImageResource(R.id.ivLike1, Utils.getMyReactionIcon(item, 1)[0]);
            }
            // The count is shown as a plain number, so 12 reactions show "12".
            helper.setText(R.id.tvTotalLikes, String.valueOf(item.getTotalReaction()));
        } else {
            helper.setText(R.id.tvTotalLikes, "");
            helper.setGone(R.id.ivLike1, false);
            helper.setGone(R.id.ivLike2, false);
        }
    }

    /**
     * The listener field is read at click time, so the anonymous listener sees whatever value the
     * field holds when a click arrives.
     */
    public static CommentReplyItemListener getReplyItemListener(NewsFeedCommentAdapter adapter) {
        return adapter.replyItemListener;
    }

}
