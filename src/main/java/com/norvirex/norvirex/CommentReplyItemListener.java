package com.norvirex.norvirex;

import android.view.View;

import com.norvirex.norvirex.model.NewsfeedComment;

/**
 * Clicks inside the reply list of a feed comment: the comment, the row of the comment and the
 * position of the reply.
 */
public interface CommentReplyItemListener {
  void onItemClick(View view, NewsfeedComment comment, int position, int childPosition);

  void onItemChildClick(View view, NewsfeedComment comment, int position, int childPosition);

  void onItemChildLongClick(View view, NewsfeedComment comment, int position, int childPosition);
}
