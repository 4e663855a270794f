package com.norvirex.norvirex.newsfeed;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.GravitySnapHelper;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.MatchLiveStreamModel;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PopularShortcutModel;
import com.norvirex.norvirex.model.StoryHome;
import com.norvirex.norvirex.model.TournamentModel;
import com.github.mikephil.charting.charts.BarChart;
import com.orhanobut.logger.Logger;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Feed adapter that builds a different row layout for each view type. Click listeners are attached
 * once, when a holder is created, so they must read the current row through the holder or the
 * nested adapter rather than capture bound data.
 */
public class NewsFeedAdapter extends BaseMultiItemQuickAdapter<MainNewsFeed, BaseViewHolder> {
    public NewsfeedItemClickListener clickListener;
    public HashMap<Integer, Integer> iconCache;

    public Typeface typeface;
    public DisplayMetrics displayMetrics;
    public Lifecycle lifecycle;

    @Override
    public VideoViewHolder onCreateDefViewHolder(final ViewGroup parent, int viewType) {
        // iconCache maps a view type to its layout resource. Every view type that reaches this
        // adapter needs an entry, because a missing key returns null and unboxing it to int
        // throws.
        final View view = getItemView(iconCache.get(viewType), parent);
        final VideoViewHolder holder = new VideoViewHolder(view, viewType);
        // The holder is stored on the view so code that only has the view can get the holder back.
        view.setTag(holder);

        // Not every layout has these reply and auto-comment lists. Any exception here is logged
        // and swallowed, so the switch below still runs and the holder is still returned.
        try {
            RecyclerView recyclerView = holder.getView(R.id.recyclerReply);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                recyclerView.setNestedScrollingEnabled(false);
                // This clears any earlier layout suppression so the reply list can measure and lay
                // out its items.
                recyclerView.suppressLayout(false);
            }

            try {
                RecyclerView recyclerViewAutoComment = holder.getView(R.id.recyclerViewAutoComment);
                if (recyclerViewAutoComment != null){
                    recyclerViewAutoComment.addOnItemTouchListener(new OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // The row is looked up at click time through getLayoutPosition because
                            // recycling can rebind this holder to a different feed item. A value
                            // captured at creation would point at the wrong item.
                            MainNewsFeed mainNewsFeed = getData().get(holder.getLayoutPosition());
                            clickListener.onAutoCommentSuggestionsItemClick(holder.getLayoutPosition(), mainNewsFeed, (String) mainNewsFeed.getAutoCommentSuggestionsAdapterKt().getData().get(position));
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each case wires views once for its layout and returns the same holder. Types with no
        // case get no extra setup.
        switch (viewType) {

            case 10:
                RecyclerView recyclerView1 = holder.getView(R.id.dataViewer);
                recyclerView1.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                // The fling listener is cleared before the snap helper is attached, because
                // attachToRecyclerView throws IllegalStateException if a fling listener is already
                // set. The same order is used in every snapping list below.
                recyclerView1.setOnFlingListener(null);
                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(recyclerView1);
                holder.getView(R.id.btnMore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (recyclerView1.getAdapter() != null) {
                            // This cast assumes the list under dataViewer for type 10 is always
                            // bound to a SuggestedPlayerAdapter. Nothing is reported while the
                            // list has no adapter yet.
                            SuggestedPlayerAdapter suggestedPlayerAdapter = (SuggestedPlayerAdapter) recyclerView1.getAdapter();
                            clickListener.onViewAllSuggestion((ArrayList<Player>) suggestedPlayerAdapter.getDataAll());
                        }
                    }
                });
                ImageView ivInfo = holder.getView(R.id.ivInfo);
                ivInfo.setVisibility(View.VISIBLE);
                ivInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logger.d("click 1");
                        if (clickListener != null) {
                            Logger.d("click 1-1");
                            clickListener.onMoreClick(10);
                        }
                    }
                });
                recyclerView1.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Guest users get the sign-up popup instead of any follow or remove
                        // action.
                        if (NorviRex.getApp().isGuestUser()) {
                            Utils.openGusetUserPopup(mContext);
                        } else {
                            SuggestedPlayerAdapter suggestedPlayerAdapter = (SuggestedPlayerAdapter) adapter;
                            Player player = suggestedPlayerAdapter.getItem(position);
                            // Follow is reported only when the player is not already followed
                            // (getIsFollow() == 0). A tap on btnFollow for a followed player does
                            // nothing.
                            if (view.getId() == R.id.btnFollow && player.getIsFollow() == 0) {
                                // The view type, outer row position and inner item position are
                                // passed so the caller can update both levels.
                                clickListener.onFollowPlayerClick(10, player, holder.getLayoutPosition(), position);
                            } else if (view.getId() == R.id.ivCross) {
                                clickListener.onRemovePlayerClick(10, player, holder.getLayoutPosition(), position);
                            }
                        }
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        SuggestedPlayerAdapter suggestedPlayerAdapter = (SuggestedPlayerAdapter) adapter;
                        Player player = (Player) adapter.getData().get(position);

                        // A plain tap opens the player and is not gated for guest users, unlike
                        // the child-view clicks.
                        clickListener.onPlayerClick(player);
                    }
                });

                return holder;
            case 22:
                RecyclerView recycleAnswersResult = holder.getView(R.id.recycleAnswersResult);
                recycleAnswersResult.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                // Disables scrolling for this list
                recycleAnswersResult.setNestedScrollingEnabled(false);
                // Poll answer taps go to PollItemClickListener, which also gets this adapter and
                // holder so it can find the poll row.
                recycleAnswersResult.addOnItemTouchListener(new PollItemClickListener(this, holder));
                return holder;

            case 13:
            case 16:
                YouTubePlayerView youtubePlayerView = holder.getView(R.id.youtubePlayerView);
                // The YouTube view is registered as a lifecycle observer so it follows the host's
                // lifecycle. With no lifecycle set, it is left unobserved.
                if (lifecycle != null)
                    lifecycle.addObserver(youtubePlayerView);
                return holder;

            case 4:
            case 6:
            case 7:
            case 46:
            case 47:

                ViewPager viewPager = holder.getView(R.id.imageViewPager);
                TextView tvPager = holder.getView(R.id.tvPager);
                // Keeps the "current/total" label in step with the image pager.
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // The page index is zero-based, so it is shown plus one. For example, the
                        // first of 5 pages reads "1/5". This assumes the pager has an adapter by
                        // the time a page is selected.
                        tvPager.setText((i + 1) + "/" + viewPager.getAdapter().getCount());
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                return holder;
            case 30:
                ViewPager viewPager1 = holder.getView(R.id.imageViewPager);
                return holder;
            case 38:

                RecyclerView recyclerView2 = holder.getView(R.id.dataViewer);
                recyclerView2.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                recyclerView2.setOnFlingListener(null);
                GravitySnapHelper snapHelper1 = new GravitySnapHelper(Gravity.START, false);
                snapHelper1.attachToRecyclerView(recyclerView2);
                recyclerView2.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The item's on-screen view is passed along with the story.
                        // findViewByPosition returns null if that position is not laid out.
                        clickListener.onStoryClick((StoryHome) adapter.getData().get(position), position, recyclerView2.getLayoutManager().findViewByPosition(position));
                    }
                });

                return holder;
            case 37:
                RecyclerView recyclerView3 = holder.getView(R.id.dataViewer);
                // Top performers are shown three per row. Nested scrolling is off so the outer
                // feed does the scrolling.
                recyclerView3.setLayoutManager(new GridLayoutManager(mContext, 3));
                recyclerView3.setOnFlingListener(null);
                recyclerView3.setNestedScrollingEnabled(false);

                View btnMore = holder.getView(R.id.btnMore);
                // The generic "more" button is hidden for this type. btnViewAll and btnAction take
                // its place, and both report onMoreClick(37).
                btnMore.setVisibility(View.GONE);

                Button btnViewAll = holder.getView(R.id.btnViewAll);
                Button btnAction = holder.getView(R.id.btnAction);

                btnViewAll.setVisibility(View.VISIBLE);
                ImageView ivInfo2 = holder.getView(R.id.ivInfo);
                ivInfo2.setVisibility(View.VISIBLE);
                ivInfo2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            // The info icon here uses onInfoClick, while type 10's info icon
                            // reports onMoreClick(10).
                            clickListener.onInfoClick(37);
                        }
                    }
                });

                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onMoreClick(37);
                        }
                    }
                });

                btnViewAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onMoreClick(37);
                        }
                    }
                });
                recyclerView3.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                        // The whole player list is passed with the tapped index. The cast assumes
                        // this nested adapter holds Player items.
                        clickListener.onTopPerformerClick(position, (ArrayList<Player>) adapter.getData());

                    }

                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (NorviRex.getApp().isGuestUser()) {
                            Utils.openGusetUserPopup(mContext);
                        } else {
                            Player player = (Player) adapter.getItem(position);

                            // Only follow is handled for this type. Unlike type 10, there is no
                            // remove action.
                            if (view.getId() == R.id.btnFollow && player.getIsFollow() == 0) {
                                clickListener.onFollowPlayerClick(37, player, holder.getLayoutPosition(), position);
                            }
                        }

                    }
                });

                return holder;
            case 45:
                RecyclerView recyclerView40 = holder.getView(R.id.dataViewer);
                View viewAllButtom = holder.getView(R.id.btnMore);
                viewAllButtom.setVisibility(View.VISIBLE);
                viewAllButtom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null)
                            clickListener.onMoreClick(45);
                    }
                });
                recyclerView40.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                recyclerView40.setOnFlingListener(null);

                // Popular shortcuts have no snap helper, so this list scrolls freely.
                recyclerView40.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                        PopularShortcutModel popularShortcutModel = (PopularShortcutModel) adapter.getData().get(position);
                        clickListener.onPopularActionClick(popularShortcutModel);

                    }
                });
                return holder;
            case 48:


                RecyclerView recyclerView5 = holder.getView(R.id.dataViewer);
                recyclerView5.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                recyclerView5.setOnFlingListener(null);
                // A 12dp start padding insets the first card. The other edges stay at 0.
                recyclerView5.setPadding(Utils.convertDp2Pixels(mContext, 12), 0, 0, 0);
                GravitySnapHelper snapHelper4 = new GravitySnapHelper(Gravity.START, false);
                snapHelper4.attachToRecyclerView(recyclerView5);
                // The button is hidden and then made visible again at once, so it ends up VISIBLE
                // with a click handler.
                holder.setGone(R.id.btnMore, true);
                View viewAllButtom2 = holder.getView(R.id.btnMore);
                viewAllButtom2.setVisibility(View.VISIBLE);
                viewAllButtom2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null)
                            clickListener.onMoreClick(48);
                    }
                });

                recyclerView5.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The whole list and the tapped index are handed over, so the receiver can
                        // page through shots from that point.
                        clickListener.onLatestShotsClick(view, (ArrayList) adapter.getData(), position);
                    }
                });

                return holder;
            case 35: {


                RecyclerView recyclerView6 = holder.getView(R.id.dataViewer);
                recyclerView6.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                recyclerView6.setOnFlingListener(null);
                GravitySnapHelper snapHelper6 = new GravitySnapHelper(Gravity.START, false);
                snapHelper6.attachToRecyclerView(recyclerView6);
                holder.setGone(R.id.btnMore, true);
                View viewAllButtom3 = holder.getView(R.id.btnMore);
                viewAllButtom3.setVisibility(View.VISIBLE);
                viewAllButtom3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null)
                            clickListener.onMoreClick(35);
                    }
                });

                recyclerView6.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                        RecentMarketPlaceAdsData recentMarketPlaceAdsData = (RecentMarketPlaceAdsData) adapter.getData().get(position);
                        clickListener.onMarketAdsClick(recentMarketPlaceAdsData);

                    }
                });
                return holder;
            }

            case 40: {

                RecyclerView recyclerView9 = holder.getView(R.id.dataViewer);
                recyclerView9.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                recyclerView9.setOnFlingListener(null);
                GravitySnapHelper snapHelper9 = new GravitySnapHelper(Gravity.START, false);
                snapHelper9.attachToRecyclerView(recyclerView9);
                holder.setGone(R.id.btnMore, true);
                View viewAllButtom9 = holder.getView(R.id.btnMore);
                viewAllButtom9.setVisibility(View.VISIBLE);
                viewAllButtom9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null)
                            clickListener.onMoreClick(40);
                    }
                });

                // Item taps in this list are intercepted but trigger nothing. Only the "more"
                // button reports for type 40.
                recyclerView9.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    }
                });
                return holder;
            }

            case 17:

                RecyclerView recyclerView7 = holder.getView(R.id.dataViewer);
                recyclerView7.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                recyclerView7.setOnFlingListener(null);
                GravitySnapHelper snapHelper7 = new GravitySnapHelper(Gravity.START, false);
                snapHelper7.attachToRecyclerView(recyclerView7);
                View viewAllButtom16 = holder.getView(R.id.btnMore);
                viewAllButtom16.setVisibility(View.VISIBLE);
                viewAllButtom16.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onMoreClick(17);
                        }
                    }
                });

                recyclerView7.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                        NewsFeed.Match match = (NewsFeed.Match) adapter.getData().get(position);
                        clickListener.onMatchClick(match);

                    }
                });
                return holder;

            case 44:

                BarChart barChart = holder.getView(R.id.chartLastWeekPerformance);
                // The font is loaded from assets each time a type-44 holder is created. It is
                // assigned to the shared field before setupBarChart runs.
                typeface = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font_sourcesans_pro_regular));
                setupBarChart(barChart);
                return holder;

            case 42:

                RecyclerView recyclerViewLiveStream = holder.getView(R.id.dataViewer);
                recyclerViewLiveStream.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                recyclerViewLiveStream.setOnFlingListener(null);
                GravitySnapHelper snapHelperLiveStream = new GravitySnapHelper(Gravity.START, false);
                snapHelperLiveStream.attachToRecyclerView(recyclerViewLiveStream);
                holder.setGone(R.id.btnMore, true);

                View btnMore1 = holder.getView(R.id.btnMore);
                btnMore1.setVisibility(View.VISIBLE);
                btnMore1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null)
                            clickListener.onMoreClick(42);
                    }
                });
                recyclerViewLiveStream.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                        // The cast assumes the live-stream list holds MatchLiveStreamModel items.
                        MatchLiveStreamModel recentMarketPlaceAdsData = (MatchLiveStreamModel) adapter.getData().get(position);
                        clickListener.onLiveStreamClick(recentMarketPlaceAdsData);

                    }
                });
                return holder;

            case 33: {

                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                // This vertical list sits inside the feed with nested scrolling off, so the parent
                // list handles scrolling.
                dataViewer.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

                dataViewer.setNestedScrollingEnabled(false);
                return holder;
            }

            case 43:
                RecyclerView recyclerView10 = holder.getView(R.id.dataViewer);
                View viewAll = holder.getView(R.id.btnMore);
                // Tournaments have no "more" button. It is hidden rather than wired.
                viewAll.setVisibility(View.GONE);

                recyclerView10.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                recyclerView10.setOnFlingListener(null);

                recyclerView10.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The tapped item is a TournamentModel even though the local is named
                        // player.
                        TournamentModel player = (TournamentModel) adapter.getData().get(position);
                        clickListener.onTournamentClick(player);
                    }
                });
                return holder;

            default:
                return holder;
        }
    }
}
