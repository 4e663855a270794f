package com.norvirex.norvirex.newsfeed;

import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FeedItemListener;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.shots.ShotsBaseActivity;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.volokh.danylo.visibility_utils.items.ListItem;
import org.json.JSONException;
import org.json.JSONObject;
import xyz.doikki.videoplayer.player.VideoView;

public class NewsFeedDetailActivity extends ShotsBaseActivity<VideoView> implements SwipeRefreshLayout.OnRefreshListener,
        NewsFeedAdapter.NewsfeedItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, FeedItemListener, ListItem {

    public NewsFeedAdapter adapter;
    public MainNewsFeed newsFeed;
    public String feedCategory;
    public String feedSortOrder;
    public boolean isActionClick = false;
    public String selectedType = "";

    public final void bookmarkPost(final MainNewsFeed feed, final int position, final View view) {
        Logger.d("is like " + feed.getIsLike());
        // The request always asks for the opposite of the current bookmark state, so repeated taps
        // before a response all send the same key.
        String key = feed.getIsBookMark() == 1 ? "unbookmark" : "bookmark";
        ApiCallManager.enqueue("setNewsFeedBookmark", NorviRex.apiClient.setNewsFeedBookmark(Utils.udid(this), NorviRex.getApp().getAccessToken(), feed.getId(), key), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse == null) {
                    try {
                        JSONObject joResult = baseResponse.getJsonObject();
                        // A successful call without a JSON body leaves the row unchanged and logs
                        // no analytics event.
                        if (joResult == null)
                            return;

                        Logger.d("setNewsFeedBookmark " + joResult.toString());
                        Logger.d("POSITION  " + position);

                        // The new state is computed from the feed object captured at call time,
                        // which must be the same item as the one at this position; if the list
                        // shifted before the response, another row gets toggled.
                        adapter.getData().get(position).setIsBookMark(feed.getIsBookMark() == 1 ? 0 : 1);
                        // Set to true when the feed was bookmarked before this call, i.e. when the
                        // call unbookmarked it.
                        adapter.getData().get(position).setViewSavedCollection(feed.getIsBookMark() == 1);
                        adapter.notifyItemChanged(position);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Return here so the analytics event is only logged after the row was
                        // updated.
                        return;
                    }

                    // Analytics failures are caught separately so they never undo or hide the
                    // bookmark update.
                    try {
                        FirebaseHelper.getInstance(NewsFeedDetailActivity.this).logEvent("News_Feed_Card_BookMark", "item_name", feed.getType(), "item_id", feed.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.d("err " + errorResponse);
                }
            }
        });
    }

    public final void sendReaction(final MainNewsFeed feed, final int position, final View view, final String reaction) {
        Logger.d("is like " + feed.getIsLike());
        ApiCallManager.enqueue("like-unlike-post", NorviRex.apiClient.setNewsFeedLike(Utils.udid(this), NorviRex.getApp().getAccessToken(), feed.getId(), reaction), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse == null) {
                    try {
                        JSONObject joResult = baseResponse.getJsonObject();
                        if (joResult != null) {
                            Logger.d("pricingPlanPaymentKt " + joResult.toString());
                            Logger.d("POSITION  " + position);
                            // The view passed in must contain R.id.tvLike, since the scale
                            // animation runs on it after every successful reaction.
                            Utils.clickViewScalAnimation(NewsFeedDetailActivity.this, view.findViewById(R.id.tvLike));
                            // An "unlike" lowers the count by one; switching from one reaction to
                            // another keeps it (feed already reacted); a first reaction raises it
                            // by one. E.g. total 10: unlike gives 9, like to love stays 10, first
                            // like gives 11.
                            adapter.getData().get(position).setTotalReaction(reaction.equalsIgnoreCase("unlike") ? feed.getTotalReaction() - 1 : Utils.isFeedReacted(feed) ? feed.getTotalReaction() : feed.getTotalReaction() + 1);
                            // The six flags are set so that at most one is 1, the one matching the
                            // reaction; "unlike" clears all six.
                            adapter.getData().get(position).setIsLike(reaction.equalsIgnoreCase("like") ? 1 : 0);
                            adapter.getData().get(position).setIsLove(reaction.equalsIgnoreCase("love") ? 1 : 0);
                            adapter.getData().get(position).setIsRespect(reaction.equalsIgnoreCase("respect") ? 1 : 0);
                            adapter.getData().get(position).setIsWellplay(reaction.equalsIgnoreCase("wellplay") ? 1 : 0);
                            adapter.getData().get(position).setIsWow(reaction.equalsIgnoreCase("wow") ? 1 : 0);
                            adapter.getData().get(position).setIsSad(reaction.equalsIgnoreCase("sad") ? 1 : 0);
                            adapter.notifyItemChanged(position);

                            trackFeedAction(NewsFeedDetailActivity.this, "Like", feed);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Logged on every successful call, even when the body is null and the row was
                    // not updated.
                    try {
                        FirebaseHelper.getInstance(NewsFeedDetailActivity.this).logEvent("newsfeed_card_react", "reaction", reaction, "cardtitle", feed.getHeaderTitle());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.d("err " + errorResponse);
                }
            }
        });
    }

    /**
     * Fire-and-forget request; the response is only logged. A null body would throw a
     * NullPointerException here, which is not caught.
     */
    public final void trackSponsoredClick(JsonObject jsonObject) {
        ApiCallManager.enqueue("set-news-feed-view-and-click", NorviRex.apiClient.setSponsoredNewsfeedClickView(Utils.udid(this), NorviRex.getApp().getAccessToken(), jsonObject), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse == null) {
                    try {
                        Logger.json(baseResponse.getJsonObject().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.d("err " + errorResponse);
                }
            }
        });
    }

    /**
     * The share text starts from the feed category and sort order, and item types below can
     * replace it. It stays empty when the category is empty and no item type applies.
     */
    public final void shareFeed(View v, int position) {
        try {
            String shareText = "";
            if (!Utils.isEmptyString(feedCategory)) {
                if (Utils.isEmptyString(feedSortOrder)) {
                    shareText = getString(R.string.share_feed, feedCategory);
                } else {
                    shareText = feedSortOrder + ": " + feedCategory;
                }
            }

            // In action-click mode the image goes straight to WhatsApp with no text, and the share
            // text worked out above is not used.
            if (isActionClick) {
                Utils.startShareOnWhatsApp(this, createShareBitmap(v, position), "");
                showSelectStatusToast();
            } else {
                if (newsFeed != null) {
                    // These item type numbers pick a share text fitted to the card; other types
                    // keep the category-based text.
                    switch (newsFeed.getItemType()) {
                        case 33:
                        case 50:
                        case 51:
                            shareText = newsFeed.getHeaderTitle() + "\n" + getString(R.string.share_feed, feedCategory);
                            break;

                        case 32:
                            shareText = getString(R.string.share_birthday_feed);
                            break;

                        case 30:
                            // Only the OFFER_POST subtype changes the text; a null subtype would
                            // throw and be caught below, so no sheet opens.
                            if (newsFeed.getSubType().equals("OFFER_POST")) {
                                shareText = getString(R.string.share_offer_feed);
                            }
                            break;
                        default:
                            break;
                    }
                }

                // The bitmap is created from the same view and position in both branches, so v
                // must be the rendered card.
                ShareBottomSheetFragment fragment = ShareBottomSheetFragment.newInstance(createShareBitmap(v, position));
                Bundle args = new Bundle();
                args.putString("extra_share_type", "image/*");
                args.putString("dialog_title", "Share via");
                args.putString("extra_share_text", shareText);
                args.putBoolean("extra_is_share", true);
                args.putString("extra_share_content_type", "NewsFeed share");
                // When no feed is set, the string resource name is used as the content name.
                args.putString("extra_share_content_name", newsFeed != null ? newsFeed.getType() + "-" + newsFeed.getSubType() : getString(R.string.newsfeed));
                fragment.setArguments(args);
                fragment.show(getSupportFragmentManager(), fragment.getTag());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
