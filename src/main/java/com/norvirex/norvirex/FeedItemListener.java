/*
 * Click, child click and child long-click callbacks for a news feed item, each given the view, the
 * item and its position.
 */
package com.norvirex.norvirex;

import android.view.View;

import com.norvirex.norvirex.model.MainNewsFeed;

public interface FeedItemListener {
    void onItemClick(View view, MainNewsFeed obj, int position);

    void onItemChildClick(View view, MainNewsFeed obj, int position);

    void onItemChildLongClick(View view, MainNewsFeed obj, int position);
}
