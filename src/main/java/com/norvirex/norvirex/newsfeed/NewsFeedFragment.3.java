package com.norvirex.norvirex.newsfeed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.view.View;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.interfaces.OnSearchListener;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.CustomLayoutManager;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FeedItemListener;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.PinFragment;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.ResumeLiveScore;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.Player;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.volokh.danylo.visibility_utils.items.ListItem;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class NewsFeedFragment extends PinFragment implements OnSearchListener, SwipeRefreshLayout.OnRefreshListener, ResumeLiveScore, BaseQuickAdapter.RequestLoadMoreListener,  NewsFeedAdapter.NewsfeedItemClickListener, FeedItemListener, ListItem {
    public String searchQuery;
    public int clickedPosition;
    public double longitude;
    public Location location;
    public CustomLayoutManager layoutManager;
    @BindView(com.norvirex.andhra.R.id.rvDashboard)
    RecyclerView recyclerViewNewsFeed;
    public NewsFeedAdapter newsFeedAdapter;
    public ArrayList<MainNewsFeed> feedItems;
    public ArrayList<MainNewsFeed> cachedFeedItems;
    public boolean isHeaderShown;
    public String lastFeedTitle;
    public int congratsType;
    public String feedCategory;

    public final void followPlayer(final int feedType, final Player player, final int position, final int feedPosition) {

        PlayerIdRequest playerIdRequest = new PlayerIdRequest(String.valueOf(player.getPkPlayerId()));
        Call<JsonElement> followPlayerCall = NorviRex.apiClient.followPlayer(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), playerIdRequest);

        ApiCallManager.enqueue("follow-player", followPlayerCall, new CallbackAdapter() {
            @Override public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                // The callback can arrive after the fragment is detached. Past this point
                // getActivity() and the adapter would no longer be usable.
                if (!isAdded()) {
                    return;
                }
                if (error != null) {
                    Logger.d("err " + error);
                } else {
                    JsonObject responseObject = (JsonObject) baseResponse.getData();
                    if (responseObject != null) {

                        Logger.d("pricingPlanPaymentKt " + responseObject.toString());
                        // The loading flag is checked and set together. The success bar and the
                        // optional title are then shown only on the first response that finds it
                        // clear.
                        if (!isLoading(NewsFeedFragment.this)) {
                            setLoading(NewsFeedFragment.this, true);

                            CommonUtilsKt.showBottomSuccessBar(getActivity(), "", getActivity().getString(R.string.follow_player_msg));
                            if (Utils.isNotificationNudge(getActivity())) {
                                showFeedTitle(NewsFeedFragment.this, player.getName());
                            }
                        }
                        // Type 10 is the suggested-players card. Position indexes the player
                        // inside that card, and feedPosition indexes the card in the feed. Only
                        // the follow state and the one inner row are refreshed.
                        if (feedType == 10) {
                            if (getNewsFeedAdapter(NewsFeedFragment.this).getData() != null && getNewsFeedAdapter(NewsFeedFragment.this).getData().get(feedPosition).getSuggestedPlayerList() != null) {

                                getNewsFeedAdapter(NewsFeedFragment.this).getData().get(feedPosition).getSuggestedPlayerList().get(position).setIsFollow(1);
                                if (getNewsFeedAdapter(NewsFeedFragment.this).getData().get(feedPosition).getPlayerAdapter() != null) {
                                    getNewsFeedAdapter(NewsFeedFragment.this).getData().get(feedPosition).getPlayerAdapter().notifyItemChanged(position);
                                }
                            }
                        }

                        // Analytics failures are caught so they cannot undo or interrupt the
                        // follow result already applied above.
                        try {
                            FirebaseHelper.getInstance(getActivity())
                                .logEvent("global_follow_click", "destination", "player", "destinationId", "" + player.getPkPlayerId());
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a share image from the logo header, an optional title banner, a snapshot of v and a
     * website footer, stacked top to bottom. The layout depends on actionType. Any exception
     * returns null, including a feedCategory that Color.parseColor rejects.
     */
    public final Bitmap createShareBitmap(View v, int actionType) {

        try {
            // The snapshot uses the view's current measured size. A view that has not been laid
            // out has width or height 0, which makes createBitmap throw and the method return
            // null.
            Bitmap viewBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(viewBitmap);
            Bitmap viewAnotherBitmap;
            Logger.d("Type is" + actionType);
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.norvirex_logo);
            Bitmap bmpRightClap = BitmapFactory.decodeResource(getResources(), R.drawable.left_clap);
            Bitmap btnRightClapRotate = Utils.rotateBitmap(bmpRightClap);
            // The view is drawn only now, so the captured pixels reflect its state at this moment.
            v.draw(canvas);

            Bitmap graphic = BitmapFactory.decodeResource(getResources(), R.drawable.match_result_graphic);

            // The header height leaves a 10px margin above and below the logo. For example, a
            // 120px logo gives a 140px header.
            Bitmap headerBitmap = Bitmap.createBitmap(viewBitmap.getWidth(), bmp.getHeight() + 20, Bitmap.Config.ARGB_8888);
            Canvas headerCanvas = new Canvas(headerBitmap);

            headerCanvas.drawColor(ContextCompat.getColor(getActivity(), R.color.white));

            // Centres the logo horizontally. For example, a width of 1080 and a logo 300 wide give
            // x = 390.
            headerCanvas.drawBitmap(bmp, viewBitmap.getWidth() / 2 - bmp.getWidth() / 2, 10, null);

            Bitmap websiteBitmap = Bitmap.createBitmap(canvas.getWidth(), Utils.convertDp2Pixels(getActivity(), 35), Bitmap.Config.ARGB_8888);
            Canvas websiteCanvas = new Canvas(websiteBitmap);

            Typeface typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_sourcesans_pro_regular));
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), R.color.color_72797f));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(typefaceRegular);
            paint.setTextSize(Utils.convertDp2Pixels(getActivity(), 14));
            websiteCanvas.drawColor(ContextCompat.getColor(getActivity(), R.color.background_color_old));
            // The text baseline sits 18dp down inside a 35dp strip, so the centred text reads
            // roughly mid-height.
            websiteCanvas.drawText(getString(R.string.website_link), websiteCanvas.getWidth() / 2, Utils.convertDp2Pixels(getActivity(), 18), paint);

            // Types 5 and 47 add a congratulations banner flanked by a clap image and its rotated
            // copy on the right.
            if (actionType == 5 || actionType == 47) {
                Bitmap headerBitmap1;

                headerBitmap1 = Utils.headerBitmap(getActivity(), canvas.getWidth(), Utils.convertDp2Pixels(getActivity(), 100), R.color.white,
                        R.color.dark_gray, Utils.convertDp2Pixels(getActivity(), 65), getString(R.string.congratulations), Utils.convertDp2Pixels(getActivity(), 28), "");

                // The total height is the sum of all stacked pieces. Every drawBitmap offset below
                // must stay within it, or the lower parts are clipped.
                viewAnotherBitmap = Bitmap.createBitmap(viewBitmap.getWidth(),
                        viewBitmap.getHeight() + bmp.getHeight() + websiteBitmap.getHeight() + headerBitmap1.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas another = new Canvas(viewAnotherBitmap);
                another.drawColor(ContextCompat.getColor(getActivity(), R.color.white));
                another.drawBitmap(bmp, viewBitmap.getWidth() / 2 - bmp.getWidth() / 2, 10, null);
                another.drawBitmap(headerBitmap1, 0, bmp.getHeight() + 20, null);
                another.drawBitmap(bmpRightClap, 0, bmp.getHeight() + 20, null);
                // The rotated clap is anchored 70dp in from the right edge.
                another.drawBitmap(btnRightClapRotate, viewBitmap.getWidth() - Utils.convertDp2Pixels(getActivity(), 70), bmp.getHeight() + 20, null);
                another.drawBitmap(viewBitmap, 0, bmp.getHeight() + headerBitmap1.getHeight(), null);
                another.drawBitmap(websiteBitmap, 0, bmp.getHeight() + viewBitmap.getHeight() + headerBitmap1.getHeight(), null);

            } else if (actionType == 1 || actionType == 2 || actionType == 3) {
                Bitmap headerBitmap1;
                // Live (1) and upcoming (2) swap in a different background graphic. Result (3)
                // keeps the default match-result graphic.
                if (actionType == 1) {
                    graphic = BitmapFactory.decodeResource(getResources(), R.drawable.match_live_upcoming_graphic);
                    headerBitmap1 = Utils.headerBitmap(getActivity(), canvas.getWidth(), Utils.convertDp2Pixels(getActivity(), 85), R.color.white,
                            R.color.dark_bold_text, Utils.convertDp2Pixels(getActivity(), 65), getString(R.string.resume_match_title), Utils.convertDp2Pixels(getActivity(), 32), "");
                } else if (actionType == 3) {
                    headerBitmap1 = Utils.headerBitmap(getActivity(), canvas.getWidth(), Utils.convertDp2Pixels(getActivity(), 85), R.color.white,
                            R.color.match_team_a_bg_color, Utils.convertDp2Pixels(getActivity(), 65), getString(R.string.title_match_result), Utils.convertDp2Pixels(getActivity(), 32), "");
                } else if (actionType == 2) {
                    graphic = BitmapFactory.decodeResource(getResources(), R.drawable.match_live_upcoming_graphic);
                    headerBitmap1 = Utils.headerBitmap(getActivity(), canvas.getWidth(), Utils.convertDp2Pixels(getActivity(), 85), R.color.white,
                            R.color.dark_bold_text, Utils.convertDp2Pixels(getActivity(), 65), getString(R.string.upcoming_match_title), Utils.convertDp2Pixels(getActivity(), 32), "");
                } else {
                    headerBitmap1 = null;
                }

                viewAnotherBitmap = Bitmap.createBitmap(viewBitmap.getWidth(),
                        viewBitmap.getHeight() + headerBitmap1.getHeight() + bmp.getHeight() + websiteBitmap.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas another = new Canvas(viewAnotherBitmap);
                another.drawColor(ContextCompat.getColor(getActivity(), R.color.white));
                another.drawBitmap(bmp, viewBitmap.getWidth() / 2 - bmp.getWidth() / 2, 10, null);
                another.drawBitmap(headerBitmap1, 0, bmp.getHeight() + 20, null);
                another.drawBitmap(websiteBitmap, 0, bmp.getHeight() + headerBitmap1.getHeight() + viewBitmap.getHeight() + 20, null);
                another.drawBitmap(viewBitmap, 0, bmp.getHeight() + headerBitmap1.getHeight() + 20, null);
                // The graphic is drawn last, so it sits on top of the banner area rather than
                // under it.
                another.drawBitmap(graphic, 0, bmp.getHeight() + 20, null);
            } else if (actionType == 8) {
                // The news banner uses red text on light gray and a 45dp text offset, unlike the
                // white banners used by the other types.
                Bitmap createNewsHeaderBitmap = Utils.headerBitmap(getActivity(), canvas.getWidth(), Utils.convertDp2Pixels(getActivity(), 65), R.color.red_link,
                        R.color.gray_light, Utils.convertDp2Pixels(getActivity(), 45), getString(R.string.feed_cricket_news_title), Utils.convertDp2Pixels(getActivity(), 32), "");
                viewAnotherBitmap = Bitmap.createBitmap(viewBitmap.getWidth(),
                        viewBitmap.getHeight() + createNewsHeaderBitmap.getHeight() + bmp.getHeight() + websiteBitmap.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas another = new Canvas(viewAnotherBitmap);
                // This branch fills with light gray. The precomposed headerBitmap then supplies
                // the white logo strip at the top.
                another.drawColor(ContextCompat.getColor(getActivity(), R.color.gray_light));
                another.drawBitmap(headerBitmap, 0, 0, null);
                another.drawBitmap(createNewsHeaderBitmap, 0, bmp.getHeight() + 20, null);
                another.drawBitmap(viewBitmap, 0, bmp.getHeight() + createNewsHeaderBitmap.getHeight() + 20, null);
                // The footer sits 30px below the content here, not 20px, leaving a 10px gap above
                // the website strip.
                another.drawBitmap(websiteBitmap, 0, bmp.getHeight() + createNewsHeaderBitmap.getHeight() + viewBitmap.getHeight() + 30, null);
            } else if (actionType == 4 || actionType == 6 || actionType == 46) {
                // feedCategory is passed to the banner and also parsed below as the canvas fill
                // colour. It must therefore be a colour string that Color.parseColor accepts.
                Bitmap headerBitmap1 = Utils.headerBitmap(getActivity(), canvas.getWidth(), Utils.convertDp2Pixels(getActivity(), 100), R.color.white,
                        R.color.dark_bold_text, Utils.convertDp2Pixels(getActivity(), 65), getString(R.string.congratulations), Utils.convertDp2Pixels(getActivity(), 28), feedCategory);

                // Congratulations type 3 uses the green clap, and its rotated copy is rebuilt so
                // both sides match.
                if (congratsType == 3) {
                    bmpRightClap = BitmapFactory.decodeResource(getResources(), R.drawable.left_clap_green);
                    btnRightClapRotate = Utils.rotateBitmap(bmpRightClap);
                }

                viewAnotherBitmap = Bitmap.createBitmap(viewBitmap.getWidth(),
                        viewBitmap.getHeight() + bmp.getHeight() + websiteBitmap.getHeight() + headerBitmap1.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas another = new Canvas(viewAnotherBitmap);
                another.drawColor(Color.parseColor(feedCategory));
                another.drawBitmap(headerBitmap, 0, 0, null);
                another.drawBitmap(headerBitmap1, 0, bmp.getHeight() + 20, null);
                another.drawBitmap(bmpRightClap, 0, bmp.getHeight() + 20, null);
                another.drawBitmap(btnRightClapRotate, viewBitmap.getWidth() - Utils.convertDp2Pixels(getActivity(), 70), bmp.getHeight() + 20, null);
                another.drawBitmap(viewBitmap, 0, bmp.getHeight() + headerBitmap1.getHeight() + 20, null);
                another.drawBitmap(websiteBitmap, 0, bmp.getHeight() + viewBitmap.getHeight() + headerBitmap1.getHeight() + 20, null);
            } else {
                // Types without a banner stack only the logo, the snapshot and the footer.
                viewAnotherBitmap = Bitmap.createBitmap(viewBitmap.getWidth(),
                        viewBitmap.getHeight() + bmp.getHeight() + websiteBitmap.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas another = new Canvas(viewAnotherBitmap);
                another.drawColor(ContextCompat.getColor(getActivity(), R.color.white));
                another.drawBitmap(bmp, viewBitmap.getWidth() / 2 - bmp.getWidth() / 2, 10, null);
                another.drawBitmap(viewBitmap, 0, bmp.getHeight() + 20, null);
                another.drawBitmap(websiteBitmap, 0, bmp.getHeight() + viewBitmap.getHeight() + 20, null);
            }

            // For types 26 and 27 the tournament button is made visible again after capture. This
            // happens on both the success path and the failure path.
            if (actionType == 26 || actionType == 27) {
                if (newsFeedAdapter.getViewByPosition(recyclerViewNewsFeed, clickedPosition, R.id.btnViewTournament) != null) {
                    newsFeedAdapter.getViewByPosition(recyclerViewNewsFeed, clickedPosition, R.id.btnViewTournament).setVisibility(View.VISIBLE);
                }
            }
            return viewAnotherBitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
            if (actionType == 26 || actionType == 27) {
                if (newsFeedAdapter.getViewByPosition(recyclerViewNewsFeed, clickedPosition, R.id.btnViewTournament) != null) {
                    newsFeedAdapter.getViewByPosition(recyclerViewNewsFeed, clickedPosition, R.id.btnViewTournament).setVisibility(View.VISIBLE);
                }
            }
            return null;
        }
    }


    public final void loadSponsorAds() {
        Call<JsonElement> getPerformanceCall = NorviRex.apiClient.getNewsfeedAdSponsor(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken());

        // The request is registered under the tag "get_" with ApiCallManager.
        ApiCallManager.enqueue("get_", getPerformanceCall, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }

                // A failed sponsor load still refreshes the adapter, so the feed shows without
                // sponsors.
                if (errorResponse != null) {
                    Logger.d("Sponsor response err sponsor " + errorResponse);
                    if (getNewsFeedAdapter(NewsFeedFragment.this) != null) {
                        getNewsFeedAdapter(NewsFeedFragment.this).notifyDataSetChanged();
                    }
                } else {
                    try {
                        JSONArray responseArray = baseResponse.getJsonArray();
                        Logger.d("Sponsor response " + responseArray);
                        Gson gson = new Gson();

                        // Only the sponsors from the latest response are kept here. The cache is
                        // emptied before each parse, so it never builds up across calls.
                        cachedFeedItems.clear();

                        if (responseArray != null && responseArray.length() > 0) {

                            for (int i = 0; i < responseArray.length(); i++) {
                                JSONObject feedObject = responseArray.getJSONObject(i);
                                MainNewsFeed newsFeedItem = new MainNewsFeed(getActivity(), feedObject);
                                newsFeedItem.setListItem(NewsFeedFragment.this);
                                // Items whose type resolves to 0 are dropped and never reach the
                                // feed.
                                if (newsFeedItem.getItemType() != 0) {
                                    cachedFeedItems.add(newsFeedItem);
                                }
                            }
                        }

                        if (cachedFeedItems.size() > 0) {
                            for (int i = 0; i < cachedFeedItems.size(); i++) {
                                // Sponsor positions shift by one when the stories row is present
                                int position = cachedFeedItems.get(i).getPosition() + (getStories(NewsFeedFragment.this) != null && getStories(NewsFeedFragment.this).size() > 0 ? 1 : 0);
                                // ArrayList.add(index, item) accepts an index up to size(), so a
                                // sponsor whose slot lies beyond the current list is appended
                                // instead. For example, with a 2-item list and position 4, the
                                // sponsor goes to index 2. With a 10-item list, it is inserted at
                                // index 4.
                                if (feedItems.size() < position) {
                                    feedItems.add(cachedFeedItems.get(i));
                                } else {
                                    feedItems.add(position, cachedFeedItems.get(i));
                                }
                                Logger.d("Addddd ----  sponsor " + position);
                            }
                        }
                        // The adapter is refreshed on every path, including error and parse
                        // failure. The list is then redrawn whether or not any sponsors were
                        // added.
                        if (getNewsFeedAdapter(NewsFeedFragment.this) != null) {
                            getNewsFeedAdapter(NewsFeedFragment.this).notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (getNewsFeedAdapter(NewsFeedFragment.this) != null) {
                            getNewsFeedAdapter(NewsFeedFragment.this).notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

}
