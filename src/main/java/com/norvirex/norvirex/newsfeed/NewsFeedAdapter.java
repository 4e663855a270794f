/*
 * Binds a mixed cricket social feed (matches, awards, news, polls, videos, a weekly chart and
 * horizontal carousels) into a RecyclerView, with one layout per integer view type. The
 * constructor registers each type with its layout and casts the host object to two listener
 * interfaces. For each new holder, onCreateDefViewHolder inflates the layout named in iconCache,
 * wraps it in a VideoViewHolder and does the one-time wiring: nested layout managers, snap
 * helpers, touch listeners and "more" buttons. On every bind, convert switches on the view type to
 * fill the card, using shared helpers for the reaction and comment footer, the bookmark, chart
 * styling and click routing. Several fields (imageView, imageHeight, displayMetrics, emptyText,
 * typeface) are scratch state shared across binds, and typeface is filled in only when a type-44
 * holder is created, just before its chart is styled.
 */
package com.norvirex.norvirex.newsfeed;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import androidx.lifecycle.Lifecycle;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FeedItemListener;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.graphics.Paint;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.chart.LastWeeKPerformanceAxisValueFormatter;
import com.norvirex.norvirex.chart.WormMarkerView;
import com.norvirex.norvirex.model.LastWeekPerformanceChartData;
import com.norvirex.norvirex.model.NewsfeedComment;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.orhanobut.logger.Logger;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import com.ablanco.zoomy.Zoomy;
import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CircleIndicator;
import com.norvirex.android.util.ColorUtils;
import com.norvirex.android.util.CustomTypefaceSpan;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.GlideApp;
import com.norvirex.norvirex.dashboard.DashboardMatchAdapter;
import com.norvirex.norvirex.dashboard.LiveStreamVideoAdapter;
import com.norvirex.norvirex.dashboard.MarketAdsAdapter;
import com.norvirex.norvirex.home.adapter.LastWeekPerformanceAdapterKt;
import com.norvirex.norvirex.model.BookCoachModel;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.CricketTips;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.NewsfeedCommonType;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.QuickInsightsStatementModel;
import com.norvirex.norvirex.model.QuizModel;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.model.TournamentWinner;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.scorecard.TeamHeadToHeadAdapterKt;
import com.norvirex.norvirex.shots.util.cache.PreloadManager;
import com.norvirex.norvirex.shots.widget.component.PrepareView;
import com.norvirex.norvirex.story.StoryAvatarAdapterKt;
import android.view.Gravity;
import android.view.ViewGroup;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.GravitySnapHelper;
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData;
import com.norvirex.norvirex.model.MatchLiveStreamModel;
import com.norvirex.norvirex.model.PopularShortcutModel;
import com.norvirex.norvirex.model.StoryHome;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import androidx.annotation.NonNull;
import com.norvirex.norvirex.model.MVPPLayerModel;
import com.norvirex.norvirex.model.ShotsVideoModel;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import org.jetbrains.annotations.NotNull;

/**
 * Each row is a MainNewsFeed whose getItemType value picks both the layout and the convert branch.
 * The base class calls onCreateDefViewHolder once per new holder and convert on every bind. For
 * that reason, wiring that should happen once per view lives in the former, and per-item data
 * lives in the latter.
 */
public class NewsFeedAdapter extends BaseMultiItemQuickAdapter<MainNewsFeed, BaseViewHolder> {
    /**
     * Id of the signed-in user, read once in the constructor; it stays at the int default 0 for a
     * guest. The super-hero branch compares it with the card's player id to decide whether to show
     * that card's action area.
     */
    public int currentUserId;
    /**
     * Maps view type to layout resource. onCreateDefViewHolder inflates from this map, not from
     * the base class's registry, so any view type that can appear needs an entry here. Entries are
     * filled in the constructor next to the addItemType calls.
     */
    public HashMap<Integer, Integer> iconCache = new HashMap<>();
    /**
     * Receives item clicks and child clicks routed by setItemClickListener, long presses on the
     * like button, and the listener handed to the pager adapters of the award and banner
     * carousels. It is the same host object as clickListener, cast to a second interface.
     */
    public FeedItemListener feedItemListener;
    /**
     * Scratch reference reused by the news, announcement and sponsor branches to size the card
     * image. Each branch assigns it before use, so it carries nothing meaningful from one bind to
     * the next.
     */
    public ImageView imageView;
    /**
     * Last image height computed in pixels from screen width, e.g. 66% of a 1080 px wide screen is
     * 1080 * 66 / 100 = 712 px with integer division. Overwritten by whichever branch binds next.
     */
    public int imageHeight;
    /**
     * Inline HTML for Html.fromHtml: a vertical bar in a fixed font colour, padded with
     * non-breaking spaces on both sides, placed between parts of a detail line. The value is
     * assigned in the constructor, not here.
     */
    public String greenSeparator = "";
    public String greySeparator = "";
    public boolean autoPlayEnabled = false;
    public String detailSeparator = "";
    public String redSeparator = "";
    public String blackSeparator = "";
    /**
     * Holds the "TeamA vs TeamB" line built while binding a live match; the same string is then
     * passed to the span helper that colours the batting side.
     */
    public String emptyText = "";
    /**
     * Shared mute state for the video cards (types 13 and 16). It is read on every bind for the
     * speaker icon and the player volume, and again in onReady when a player finishes loading.
     * Starts muted.
     */
    public boolean volumeIsMute = true;
    /**
     * The host object cast to NewsfeedItemClickListener in the constructor. It receives feed-view
     * reports, nested-list taps, follow and remove actions, and the "more" and info buttons.
     */
    public NewsfeedItemClickListener clickListener;
    /**
     * Font used by the chart axes and the chart's no-data text. It is null until a type-44 holder
     * is created; onCreateDefViewHolder loads it from assets right before setupBarChart reads it.
     */
    public Typeface typeface = null;
    /**
     * Scratch display metrics, re-read from resources by each branch that sizes an image from the
     * screen width.
     */
    public DisplayMetrics displayMetrics;

    /**
     * When set, every YouTube player view created for types 13 and 16 is added as an observer of
     * this lifecycle. It must be assigned before those holders are created, because the
     * registration happens only once, at creation.
     */
    public Lifecycle lifecycle;

    /**
     * The same list that is handed to the base class, kept here under a second name.
     */
    public List<MainNewsFeed> items;

    /**
     * The object argument must implement both NewsfeedItemClickListener and FeedItemListener,
     * because it is cast to each below. If either cast fails, a ClassCastException stops
     * construction.
     */
    public NewsFeedAdapter(Object object, List<MainNewsFeed> data) {
        super(data);
        {

            // Each view type is written twice: here into iconCache, which decides the layout that
            // is actually inflated, and below through addItemType into the base class. Several
            // types share one layout, e.g. 1 and 2 both use the upcoming-match card and convert
            // recolours it, and 4, 6, 7, 30, 46 and 47 all use the media card.
            iconCache.put(1, R.layout.raw_news_feed_match_upcoming_new);
            iconCache.put(2, R.layout.raw_news_feed_match_upcoming_new);
            iconCache.put(3, R.layout.raw_news_feed_match_past);
            iconCache.put(4, R.layout.raw_news_feed_media);
            iconCache.put(5, R.layout.raw_news_feed_super_hero);
            iconCache.put(6, R.layout.raw_news_feed_media);
            iconCache.put(10, R.layout.raw_suggested_list_item);
            iconCache.put(7, R.layout.raw_news_feed_media);
            iconCache.put(9, R.layout.raw_news_feed_tournament);
            iconCache.put(26, R.layout.raw_news_feed_tournament_result);
            iconCache.put(27, R.layout.raw_news_feed_tournament_result);
            iconCache.put(8, R.layout.raw_news_feed_news_new);
            iconCache.put(11, R.layout.raw_news_feed_ground);
            iconCache.put(12, R.layout.raw_news_feed_ground);
            iconCache.put(13, R.layout.raw_news_video_item);
            iconCache.put(14, R.layout.raw_news_feed_news);
            iconCache.put(15, R.layout.raw_news_feed_news);
            iconCache.put(16, R.layout.raw_news_video_item);
            iconCache.put(17, R.layout.raw_suggested_list_item);
            iconCache.put(21, R.layout.raw_news_feed_quiz);
            iconCache.put(22, R.layout.raw_news_feed_poll_new);
            iconCache.put(23, R.layout.raw_news_feed_trivia_rule);
            iconCache.put(24, R.layout.raw_news_feed_trivia_rule);
            iconCache.put(25, R.layout.raw_news_feed_follower_pro);
            iconCache.put(28, R.layout.raw_news_feed_news);
            iconCache.put(29, R.layout.raw_news_feed_news);
            iconCache.put(30, R.layout.raw_news_feed_media);
            iconCache.put(31, R.layout.raw_related_news_feed_divider);
            iconCache.put(32, R.layout.raw_news_feed_birthday);
            iconCache.put(33, R.layout.raw_news_feed_quick_tips);
            iconCache.put(35, R.layout.raw_suggested_list_item);
            iconCache.put(36, R.layout.raw_news_feed_find_friends);
            iconCache.put(37, R.layout.raw_suggested_list_item);
            iconCache.put(38, R.layout.raw_story_list_item);
            iconCache.put(39, R.layout.raw_news_feed_comment);
            iconCache.put(40, R.layout.raw_suggested_list_item);
            iconCache.put(41, R.layout.raw_rate_app);
            iconCache.put(42, R.layout.raw_suggested_list_item);
            iconCache.put(43, R.layout.raw_suggested_list_item);
            iconCache.put(44, R.layout.raw_last_week_performance);
            iconCache.put(45, R.layout.raw_suggested_list_item);
            iconCache.put(46, R.layout.raw_news_feed_media);
            iconCache.put(47, R.layout.raw_news_feed_media);
            iconCache.put(48, R.layout.raw_suggested_list_item);
            iconCache.put(49, R.layout.raw_news_feed_cricket_star);
            iconCache.put(50, R.layout.raw_news_feed_team_head_to_head);
            iconCache.put(51, R.layout.raw_news_feed_team_head_to_head);

            // Registers the same type numbers with the multi-item base adapter, which reads each
            // item's getItemType to report the row's view type.
            addItemType(1, R.layout.raw_news_feed_match_upcoming_new);
            addItemType(2, R.layout.raw_news_feed_match_upcoming_new);
            addItemType(3, R.layout.raw_news_feed_match_past);
            addItemType(4, R.layout.raw_news_feed_media);
            addItemType(5, R.layout.raw_news_feed_super_hero);
            addItemType(6, R.layout.raw_news_feed_media);
            addItemType(10, R.layout.raw_suggested_list_item);
            addItemType(7, R.layout.raw_news_feed_media);
            addItemType(9, R.layout.raw_news_feed_tournament);
            addItemType(26, R.layout.raw_news_feed_tournament_result);
            addItemType(27, R.layout.raw_news_feed_tournament_result);
            addItemType(8, R.layout.raw_news_feed_news_new);
            addItemType(11, R.layout.raw_news_feed_ground);
            addItemType(12, R.layout.raw_news_feed_ground);
            addItemType(13, R.layout.raw_news_video_item);
            addItemType(14, R.layout.raw_news_feed_news);
            addItemType(15, R.layout.raw_news_feed_news);
            addItemType(16, R.layout.raw_news_video_item);
            addItemType(17, R.layout.raw_suggested_list_item);
            addItemType(21, R.layout.raw_news_feed_quiz);
            addItemType(22, R.layout.raw_news_feed_poll_new);
            addItemType(23, R.layout.raw_news_feed_trivia_rule);
            addItemType(24, R.layout.raw_news_feed_trivia_rule);
            addItemType(25, R.layout.raw_news_feed_follower_pro);
            addItemType(28, R.layout.raw_news_feed_news);
            addItemType(29, R.layout.raw_news_feed_news);
            addItemType(30, R.layout.raw_news_feed_media);
            addItemType(31, R.layout.raw_related_news_feed_divider);
            addItemType(32, R.layout.raw_news_feed_birthday);
            addItemType(33, R.layout.raw_news_feed_quick_tips);
            addItemType(35, R.layout.raw_suggested_list_item);
            addItemType(36, R.layout.raw_news_feed_find_friends);
            addItemType(37, R.layout.raw_suggested_list_item);
            addItemType(38, R.layout.raw_suggested_list_item);
            addItemType(39, R.layout.raw_news_feed_comment);
            addItemType(40, R.layout.raw_suggested_list_item);
            addItemType(41, R.layout.raw_rate_app);
            addItemType(42, R.layout.raw_suggested_list_item);
            addItemType(43, R.layout.raw_suggested_list_item);
            addItemType(44, R.layout.raw_last_week_performance);
            addItemType(45, R.layout.raw_suggested_list_item);
            addItemType(46, R.layout.raw_news_feed_media);
            addItemType(47, R.layout.raw_news_feed_media);
            addItemType(48, R.layout.raw_suggested_list_item);
            addItemType(49, R.layout.raw_news_feed_cricket_star);
            addItemType(50, R.layout.raw_news_feed_team_head_to_head);
            addItemType(51, R.layout.raw_news_feed_team_head_to_head);

        }

        // Both listeners refer to the same host. FeedItemListener carries clicks on card views,
        // and NewsfeedItemClickListener carries the feed-specific actions.
        clickListener = (NewsfeedItemClickListener) object;

        feedItemListener = (FeedItemListener) object;

        items = data;

        // Each separator is parsed later by Html.fromHtml inside a detail line such as "ground,
        // city | date | overs". The non-breaking spaces keep the padding around the bar from
        // collapsing. The red variant holds spaces only, with no bar.
        greenSeparator = "<font color='#14987D'>&#160&#160 | &#160&#160</font>";
        greySeparator = "<font color='#444444'>&#160&#160 | &#160&#160</font>";
        detailSeparator = "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>";
        redSeparator = "<font color='#BA4234'>&#160&#160&#160&#160</font>";
        blackSeparator = "<font color='#000000'>&#160&#160 | &#160&#160</font>";

        // A guest has no current user, so the id is read only for signed-in users. Because this
        // runs only in the constructor, a later sign-in does not change the id this adapter holds.
        if (!NorviRex.getApp().isGuestUser()) {
            currentUserId = NorviRex.getApp().getCurrentUser().getUserId();
        }
    }


    /**
     * Converts density-independent pixels with the current display metrics, e.g. 16 dp at density
     * 2.0 gives 32.0 px. The argument and result are boxed Floats, so passing null fails when the
     * value is unboxed for applyDimension.
     */
    public Float dpToPixels(Float dp) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * One-time setup for the weekly-performance chart, run when its holder is created. It turns
     * off zoom and scaling, keeps tap highlighting with marker drawing on, centres the legend and
     * disables the right axis. styleXAxis, styleYAxis and styleChart all read the typeface field,
     * which the caller sets just before this call.
     */
    public final void setupBarChart(BarChart barChart) {
        barChart.setDrawGridBackground(false);
        barChart.getDescription().setEnabled(false);
        barChart.setDrawBorders(false);
        barChart.setPinchZoom(false);
        barChart.setScaleEnabled(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setHighlightFullBarEnabled(true);
        barChart.setDrawMarkers(true);
        barChart.setHighlightPerTapEnabled(true);
        barChart.setTouchEnabled(true);
        styleXAxis(barChart.getXAxis());
        styleYAxis(barChart.getAxisLeft());
        barChart.getAxisRight().setEnabled(false);
        barChart.getLegend().setEnabled(true);
        barChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        barChart.setExtraBottomOffset(5f);

        barChart.setTag(1);
        styleChart(barChart);
    }

    /**
     * Draws two grouped series, runs and wickets, on a chart already configured by setupBarChart.
     * It clears old data first so a recycled chart never keeps the previous row's bars. When both
     * lists are empty it stops after clearing, and the chart shows its no-data state.
     */
    public final void populateBarChart(BarChart barChart, SquaredImageView barChartView, ArrayList<BarEntry> yVals1, ArrayList<BarEntry> yVals2, Float startYear) {

        barChart.clear();
        // Spacing in x-axis units. With two data sets and bar width 0.4, one group spans 2 * (0.4
        // + 0.03) + 0.14 = 1.0 unit, so each day takes exactly one x unit and the centred labels
        // line up with whole numbers.
        float groupSpace = 0.14f;
        float barSpace = 0.03f;

        // Grouped bars sit between tick positions, so labels are centred under each group instead
        // of on the ticks.
        barChart.getXAxis().setCenterAxisLabels(true);

        if (yVals1.size() > 0 || yVals2.size() > 0) {

            // Legend labels come from string resources in upper case. Value drawing is turned off
            // below, so the figures appear only through the marker when a bar is tapped.
            BarDataSet set1 = new BarDataSet(yVals1, mContext.getString(R.string.runs).toUpperCase());
            set1.setDrawIcons(true);
            BarDataSet set2 = new BarDataSet(yVals2, mContext.getString(R.string.wickets).toUpperCase());
            set2.setDrawIcons(true);

            set1.setDrawValues(false);
            set2.setDrawValues(false);

            BarData data = new BarData();

            data.setBarWidth(0.4f);

            set1.setColor(Color.parseColor("#F9E4C2"));
            set2.setColor(Color.parseColor("#8EDBCB"));

            data.addDataSet(set1);
            data.addDataSet(set2);

            // Unboxes the Float start value; a null startYear would throw here. The same value
            // sets the axis minimum and is the starting point that groupBars uses.
            final float startYearv2 = startYear;
            barChart.setData(data);
            // The bar width is set again on the data object the chart now holds. groupBars spaces
            // bars using this width, so it must be in place before grouping.
            barChart.getBarData().setBarWidth(0.4f);

            // restrict the x-axis range
            barChart.getXAxis().setAxisMinimum(startYearv2);
            // Grouping needs at least two data sets. Both are always added above, so this branch
            // runs whenever the outer check passes. The axis maximum is start + group width *
            // longer list size; e.g. start 1.0 with 7 days gives 1.0 + 1.0 * 7 = 8.0, and
            // groupBars then lays the groups out from the start value.
            if (data.getDataSets().size() > 1) {
                barChart.getXAxis().setAxisMaximum(startYearv2 + barChart.getBarData().getGroupWidth(groupSpace, barSpace) * (yVals1.size() > yVals2.size() ? yVals1.size() : yVals2.size()));
                barChart.groupBars(startYearv2, groupSpace, barSpace);
            }

            // Setting both the minimum and maximum visible range to 7 shows exactly seven groups
            // at a time; anything longer scrolls horizontally.
            barChart.setVisibleXRangeMaximum(7);
            barChart.setVisibleXRangeMinimum(7);
            barChart.invalidate();
            // The 1500 ms animation on both axes runs on every bind, because convert calls this
            // method each time the row is shown.
            barChart.animateXY(1500, 1500);
            // The arrow image shows only when either series has more than 7 entries, that is, when
            // the groups overflow the fixed visible range. E.g. 9 days of data shows the arrow and
            // 7 days hides it.
            barChartView.setVisibility(yVals1.size() > 7 || yVals2.size() > 7 ? View.VISIBLE : View.GONE);
        }
    }


    public NewsfeedItemClickListener itemClickListener;

    /**
     * Shows the bookmark icon and the saved-collection strip for cards that can be saved.
     * addOnClickListener registers both views with the base adapter, so their taps arrive through
     * its child-click listener, not through setItemClickListener.
     */
    public final void bindBookmark(BaseViewHolder holder, MainNewsFeed item) {
        holder.setGone(R.id.imgBookMark, false);
        holder.addOnClickListener(R.id.imgBookMark);
        holder.addOnClickListener(R.id.rtlSavedCollection);

        // 0 means not bookmarked; any other value shows the filled icon.
        if (item.getIsBookMark() == 0) {
            holder.setImageResource(R.id.imgBookMark, R.drawable.ic_bookmark_empty);
        } else {
            holder.setImageResource(R.id.imgBookMark, R.drawable.ic_bookmark_fill);
        }

        // The item's viewSavedCollection flag drives a one-shot banner: it expands now, then
        // collapses 3000 ms later and clears the flag, so a bind after that no longer shows it. A
        // rebind within those 3 s expands the banner again and queues a second collapse.
        if (item.isViewSavedCollection()) {
            RelativeLayout rtlSavedCollectionRoot = (RelativeLayout) holder.getView(R.id.rtlSavedCollection);
            TextView tvViewSavedCollection = holder.getView(R.id.tvViewSavedCollection);
            tvViewSavedCollection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, Utils.setVectorForPreLollipop(R.drawable.ic_right_arrow_white, mContext), null);

            Utils.expand(rtlSavedCollectionRoot);
            // A Handler created with no arguments uses the looper of the calling thread. convert
            // runs on the main thread, so the delayed collapse also runs there and may touch
            // views.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.collapse(rtlSavedCollectionRoot);
                    item.setViewSavedCollection(false);
                }
            }, 3000);
        }
    }

    /**
     * Fills the social footer shared by most card types: the like-count row, the latest comment
     * preview with its newest reply, up to three reaction icons, the counts, the publish date, and
     * click routing for like, comment and share. Callers must use a layout that contains all of
     * these view ids.
     */
    public final void bindCommentAndReactions(BaseViewHolder holder, MainNewsFeed mainNewsFeed) {
        // For every setGone call in this adapter, setGone(id, true) makes the view VISIBLE and
        // false makes it GONE. The like-count row shows when there are reactions, or always for
        // the types listed in isVideoViewType.
        if (mainNewsFeed.getTotalReaction() > 0 || isVideoViewType(mainNewsFeed.getItemType())) {
            holder.setGone(R.id.layLikeCount, true);
        } else {
            holder.setGone(R.id.layLikeCount, false);
        }

        // The comment preview block shows only when commenting is enabled (value 1) and a latest
        // comment exists with non-empty text.
        int isComment = mainNewsFeed.getIsCommentEnable();
        if (isComment == 1 && mainNewsFeed.getComment() != null && !Utils.isEmptyString(mainNewsFeed.getComment().getComment().toString())) {
            holder.setGone(R.id.viewComment, true);
        } else {
            holder.setGone(R.id.viewComment, false);
        }

        // The preview is filled whenever a latest comment exists, even if commenting is off and
        // the block stays hidden. The menu and reply controls are always hidden in this compact
        // preview.
        if (mainNewsFeed.getComment() != null && !Utils.isEmptyString(mainNewsFeed.getComment().getComment().toString())) {
            holder.setGone(R.id.imgMenu, false);
            holder.setGone(R.id.layReplay, false);
            NewsfeedComment comment = mainNewsFeed.getComment();
            holder.setText(R.id.tvUserName, comment.getName());

            TextView tvComment = holder.getView(R.id.tvComment);
            Logger.d("card comment " + comment.getComment());
            tvComment.setText(comment.getComment());
            // LinkMovementMethod makes the spans in the comment text clickable. The tagged-user
            // list is stored on the view's tag rather than in the text.
            tvComment.setMovementMethod(LinkMovementMethod.getInstance());
            tvComment.setTag(comment.getTaggedUsers());

            // This id, and tvDateTime below, come from the R class of another package. They must
            // match the ids in the inflated layout for the text to land on the right view.
            holder.setText(com.norvirex.andhra.R.id.tvAgo, comment.getTimeAgo());
            Utils.setImageFromUrl(mContext, comment.getProfilePhoto(), (ImageView) holder.getView(R.id.ivProfile), true, true, -1, false, null, "s", "user_profile/");
            // Only the newest reply is shown: a one-element list holding the last element, in a
            // new adapter on each bind, with re-replies turned off. The reply list is hidden when
            // there are no replies.
            holder.setGone(R.id.recyclerReply, comment.getComments().size() > 0);
            Logger.d("set replay adapter " + comment.getComments().size());
            if (comment.getComments().size() > 0) {
                Logger.d("set replay adapter 2   -  " + comment.getComments().size());
                List<NewsfeedComment> replayItems = new ArrayList<>();
                replayItems.add(comment.getComments().get(comment.getComments().size() - 1));
                Logger.d("set replay adapter user tag size " + replayItems.get(0).getTaggedUsers().size());
                NewsFeedCommentAdapter commentAdapter = new NewsFeedCommentAdapter(mContext, R.layout.raw_news_feed_comment_reply, replayItems, true);
                commentAdapter.isShowReReplay = false;
                RecyclerView recyclerView = holder.getView(R.id.recyclerReply);
                recyclerView.setAdapter(commentAdapter);
                // Clicks on the reply list are routed like any other child click on this card,
                // carrying the card's item and position.
                setItemClickListener(holder.getView(R.id.recyclerReply), mainNewsFeed, holder);
            }
        }

        // Utils.getMyReactionIcon(item, n) returns n drawable ids in which 0 marks an empty slot;
        // the branches below pack the non-zero ids to the left. With more than two reactions, e.g.
        // {0, likeIcon, loveIcon} puts likeIcon in ivLikes1 and loveIcon in ivLikes2 and hides
        // ivLikes3. Index 2 is always shown, so it is expected to be non-zero.
        if (mainNewsFeed.getTotalReaction() > 0) {
            if (mainNewsFeed.getTotalReaction() > 2) {
                holder.setGone(R.id.ivLikes1, true);
                holder.setGone(R.id.ivLikes2, true);
                holder.setGone(R.id.ivLikes3, true);
                int[] resIds = Utils.getMyReactionIcon(mainNewsFeed, 3);
                if (resIds[0] == 0) {
                    holder.setGone(R.id.ivLikes3, false);
                    if (resIds[1] == 0) {
                        holder.setGone(R.id.ivLikes2, false);
                        holder.setImageResource(R.id.ivLikes1, resIds[2]);
                    } else {
                        holder.setImageResource(R.id.ivLikes1, resIds[1]);
                        holder.setImageResource(R.id.ivLikes2, resIds[2]);
                    }
                } else {
                    if (resIds[1] == 0) {
                        holder.setGone(R.id.ivLikes3, false);
                        holder.setImageResource(R.id.ivLikes1, resIds[0]);
                        holder.setImageResource(R.id.ivLikes2, resIds[2]);
                    } else {
                        holder.setImageResource(R.id.ivLikes1, resIds[0]);
                        holder.setImageResource(R.id.ivLikes2, resIds[1]);
                        holder.setImageResource(R.id.ivLikes3, resIds[2]);
                    }
                }
            } else if (mainNewsFeed.getTotalReaction() > 1) {
                holder.setGone(R.id.ivLikes1, true);
                holder.setGone(R.id.ivLikes2, true);
                holder.setGone(R.id.ivLikes3, false);
                int[] resIds = Utils.getMyReactionIcon(mainNewsFeed, 2);
                if (resIds[0] == 0) {
                    holder.setGone(R.id.ivLikes2, false);
                    holder.setImageResource(R.id.ivLikes1, resIds[1]);
                } else {
                    if (resIds[1] == 0) {
                        holder.setGone(R.id.ivLikes2, false);
                        holder.setImageResource(R.id.ivLikes1, resIds[0]);
                    } else {
                        holder.setImageResource(R.id.ivLikes1, resIds[0]);
                        holder.setImageResource(R.id.ivLikes2, resIds[1]);
                    }
                }
            } else {
                // Exactly one reaction: only slot 1 is shown, filled with the single id returned.
                holder.setGone(R.id.ivLikes1, true);
                holder.setGone(R.id.ivLikes2, false);
                holder.setGone(R.id.ivLikes3, false);
                int[] resIds = Utils.getMyReactionIcon(mainNewsFeed, 1);
                holder.setImageResource(R.id.ivLikes1, resIds[0]);
            }

            // The count text comes from a format resource that takes the total as a string. With
            // zero reactions the text is cleared and all three icons are hidden.
            holder.setText(R.id.tvLikes, mContext.getString(R.string.reactions, String.valueOf(mainNewsFeed.getTotalReaction())));
        } else {
            holder.setText(R.id.tvLikes, "");
            holder.setGone(R.id.ivLikes1, false);
            holder.setGone(R.id.ivLikes2, false);
            holder.setGone(R.id.ivLikes3, false);
        }

        if (mainNewsFeed.getTotalComment() > 0) {
            holder.setText(R.id.tvComments, mContext.getString(R.string.comments, String.valueOf(mainNewsFeed.getTotalComment())));
        } else {
            holder.setText(R.id.tvComments, "");
        }

        holder.setText(com.norvirex.andhra.R.id.tvDateTime, mainNewsFeed.getPublishedDate());

        TextView tvLike = holder.getView(R.id.tvLike);
        Utils.getReactionResource(mContext, mainNewsFeed, tvLike);

        // The comment count and the like block are always visible. The comment button follows the
        // item's enable flag, and only the value 1 shows it.
        holder.setGone(R.id.tvComments, true);
        holder.setGone(R.id.layLikes, true);

        if (mainNewsFeed.getIsCommentEnable() == 1) {
            holder.setGone(R.id.layComment, true);
        } else {
            holder.setGone(R.id.layComment, false);
        }

        // A long press on the like button reports the layLike view and the row's position at press
        // time. It returns true so that no click follows the long press.
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                feedItemListener.onItemChildLongClick(holder.getView(R.id.layLike), mainNewsFeed, holder.getLayoutPosition());
                return true;
            }
        };

        // Each of these views, and the whole card through itemView, reports through
        // setItemClickListener, which tells item clicks from child clicks by view id. Setting a
        // listener on each bind replaces the listener left on the view by the previous item.
        setItemClickListener(holder.getView(R.id.layLike), mainNewsFeed, holder);
        setItemClickListener(holder.itemView, mainNewsFeed, holder);
        setItemClickListener(holder.getView(R.id.layComment), mainNewsFeed, holder);
        setItemClickListener(holder.getView(R.id.tvComments), mainNewsFeed, holder);
        setItemClickListener(holder.getView(R.id.layShare), mainNewsFeed, holder);
        setItemClickListener(holder.getView(R.id.layLikes), mainNewsFeed, holder);
        setItemClickListener(holder.getView(R.id.viewComment), mainNewsFeed, holder);

        holder.getView(R.id.layLike).setOnLongClickListener(onLongClickListener);

        // Only some layouts contain the suggestion list, and getView returns null for the others.
        // The list hides when the item has no suggestions, and its adapter belongs to the item, so
        // the same adapter object returns on rebind. Taps on it are wired once, in
        // onCreateDefViewHolder.
        RecyclerView recyclerViewAutoComment = holder.getView(R.id.recyclerViewAutoComment);
        if (recyclerViewAutoComment != null) {

            holder.setGone(R.id.recyclerViewAutoComment, mainNewsFeed.getAutoCommentSuggestions().size() > 0);
            recyclerViewAutoComment.setAdapter(mainNewsFeed.getAutoCommentSuggestionsAdapterKt());
        }
    }

    /**
     * Styles the paint that MPAndroidChart uses for its informational no-data text: 16 dp
     * converted to pixels, grey, and the chart typeface. While that field is null the default font
     * is used.
     */
    public final void styleChart(Chart chart) {
        Paint paint = chart.getPaint(Chart.PAINT_INFO);
        paint.setTextSize(dpToPixels(16F)); //in pixels
        paint.setColor(mContext.getResources().getColor(R.color.color_72797f));
        paint.setTypeface(typeface);
    }

    /**
     * Sets root's click listener. A tap on the card root goes to onItemClick and a tap on any
     * other view goes to onItemChildClick, with the clicked view, the item and the layout position
     * read at click time, not at bind time. The test compares ids, so a child whose id equals the
     * root's, including both having no id, is reported as an item click.
     */
    public final void setItemClickListener(View root, MainNewsFeed mainNewsFeed1, BaseViewHolder baseViewHolder) {
        root.setOnClickListener((View v) -> {
            if (v.getId() == baseViewHolder.itemView.getId()) {
                Logger.d("Click if " + mainNewsFeed1.getItemType());
                feedItemListener.onItemClick(v, mainNewsFeed1, baseViewHolder.getLayoutPosition());
            } else {
                Logger.d("Click else " + mainNewsFeed1.getItemType());
                feedItemListener.onItemChildClick(v, mainNewsFeed1, baseViewHolder.getLayoutPosition());
            }
        });
    }

    /**
     * Builds one runs entry and one wickets entry per day at x = 1, 2, ... n; each entry carries a
     * label such as "Runs : 34" in its data slot for the marker. The axis formatter gets the same
     * list so labels match days. The start of 1.0 matches the first x value, so e.g. 3 days span
     * the axis from 1.0 to 4.0.
     */
    public final void setupPerformanceChart(BarChart chart, SquaredImageView imageViewPerformanceImage, ArrayList<LastWeekPerformanceChartData> chartData) {
        // A new marker is created and attached on each bind. setChartView lets the marker keep
        // itself inside the chart's bounds.
        WormMarkerView mv = new WormMarkerView(mContext);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        ArrayList<BarEntry> battingValues = new ArrayList<>();
        ArrayList<BarEntry> bowlingValues = new ArrayList<>();
        for (int i = 0; i < chartData.size(); i++) {
            battingValues.add(new BarEntry(i + 1, chartData.get(i).getTotalRuns(), "Runs : " + chartData.get(i).getTotalRuns()));
            bowlingValues.add(new BarEntry(i + 1, chartData.get(i).getTotalWickets(), "Wickets : " + chartData.get(i).getTotalWickets()));
        }

        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new LastWeeKPerformanceAxisValueFormatter(chartData));
        populateBarChart(chart, imageViewPerformanceImage, battingValues, bowlingValues, 1.0f);
    }

    /**
     * Stores the current bind-time page listener in the pager's tag under the imageViewPager key
     * and removes the previously stored one before adding the new one. Without this, a recycled
     * pager would keep listeners that still update views for items no longer shown. Listeners
     * added in onCreateDefViewHolder are not kept in this tag and stay attached.
     */
    private void replacePageListener(ViewPager viewPager, ViewPager.OnPageChangeListener listener) {
        Object previous = viewPager.getTag(R.id.imageViewPager);
        if (previous instanceof ViewPager.OnPageChangeListener) {
            viewPager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) previous);
        }
        viewPager.setTag(R.id.imageViewPager, listener);
        viewPager.addOnPageChangeListener(listener);
    }

    /**
     * The x axis sits at the bottom with labels only: no axis line and no grid, 12-unit text in
     * the chart font, and granularity 1 so labels fall on whole units, one per day.
     */
    public final void styleXAxis(XAxis xAxis) {
        xAxis.setTypeface(typeface);
        xAxis.setTextSize(12F);
        xAxis.setGranularity(1F);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(mContext.getResources().getColor(R.color.color_72797f));
        xAxis.setAxisLineColor(mContext.getResources().getColor(R.color.dark_gray));
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
    }

    /**
     * The left axis is disabled, so it draws no labels, but its limits still shape the bars. A
     * minimum of 0 keeps bars rising from zero, and the 15 percent top space leaves headroom above
     * the tallest bar. Granularity 1 avoids fractional steps for counts such as wickets.
     */
    public final void styleYAxis(YAxis yAxis) {
        yAxis.setTypeface(typeface);

        yAxis.setEnabled(false);
        yAxis.setLabelCount(8, false);
        yAxis.setTextSize(12F);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setSpaceTop(15f);
        yAxis.setGridColor(mContext.getResources().getColor(R.color.dark_gray));
        yAxis.setDrawGridLines(false);
        yAxis.setTextColor(mContext.getResources().getColor(R.color.color_72797f));
        yAxis.setAxisMinimum(0f);
        yAxis.setGranularity(1f);
        yAxis.setAxisLineColor(mContext.getResources().getColor(R.color.dark_gray));
        yAxis.setDrawAxisLine(false);

    }

    /**
     * Called by the base adapter on every bind. Steps shared by all types run first (scroll
     * analytics, then view reporting), and then a switch on the view type fills the card. subList
     * collects the parts of a title that a branch passes to Utils.getSpanText together with that
     * title; it is a new list on each call.
     */
    @Override
    public void convert(final BaseViewHolder holder, final MainNewsFeed item) {
        ArrayList<String> subList = new ArrayList<>();
        try {
            // Logs a scroll event at every fifteenth row, i.e. positions 15, 30, 45 and so on;
            // position 0 is excluded by the > 0 check. Any exception from analytics is caught so
            // it cannot stop the bind.
            if (holder.getAdapterPosition() > 0 && holder.getAdapterPosition() % 15 == 0) {
                FirebaseHelper.getInstance(mContext).logEvent("news_feed_scroll", "item_count", String.valueOf(holder.getAdapterPosition()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Every bind except suggested players (10), nearby matches (17) and live streams (42)
        // reports a view, and only when the host context is the feed activity. The call passes the
        // item's id, a fixed label and the item. A row bound again later is reported again.
        if (holder.getItemViewType() != 10 && holder.getItemViewType() != 17 &&
                holder.getItemViewType() != 42 && mContext instanceof NewsFeedActivity) {
            clickListener.onFeedView(item.getId(), "NEWS_FEED_VIEW", item);
        }

        // Each case handles one view type. Registered types without a case, such as 40, fall to
        // default and keep the layout as inflated.
        switch (holder.getItemViewType()) {
            // Types 1 and 2 share one layout. The live variant marks itself with a red status
            // chip, and its team line later colours the side that is batting.
            case 1: {
                // live match
                bindCommentAndReactions(holder, item);
                MultipleMatchItem data = item.getMatchLive();
                CardView cvLiveMatchStatus = (CardView) holder.getView(R.id.cvMatchStatus);
                cvLiveMatchStatus.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.red_text));
                holder.setText(R.id.tvMatchStatus, mContext.getString(R.string.live));

                // The team line is "TeamA vs TeamB", with only team B's name trimmed. It is kept
                // in the shared emptyText field because the highlighted version below needs it
                // again.
                emptyText = data.getTeamA() + " " + "vs" + " " + data.getTeamB().trim();
                String title = "";
                // The title reads "<round> of <tournament>", uses the match_of resource when the
                // round is missing, or uses the individual-match string when there is no
                // tournament. E.g. round "Final" and tournament "City Cup" give "Final of City
                // Cup", and both parts are added for highlighting.
                if (!Utils.isEmptyString(data.getTournamentName())) {
                    if (!Utils.isEmptyString(data.getTournamentRoundName())) {
                        title = data.getTournamentRoundName();
                        title = title + " " + "of" + " " + data.getTournamentName();
                        subList.add(data.getTournamentRoundName());
                        subList.add(data.getTournamentName());
                    } else {
                        String roundName = mContext.getString(R.string.match_of);
                        title = roundName + " " + "of" + " " + data.getTournamentName();
                        subList.add(roundName);
                        subList.add(data.getTournamentName());
                    }
                } else {
                    title = mContext.getString(R.string.individual_match_type);
                    subList.add(mContext.getString(R.string.individual_match_type));
                }
                holder.setText(R.id.tvTitle, Utils.getSpanText(mContext, title, subList));

                holder.setText(R.id.tvTeamName, emptyText);
                // The overs suffix is added only for single-innings matches (inning count 1) with
                // a positive overs value. The start time is reformatted from the server's
                // "yyyy-MM-dd'T'HH:mm:ss" pattern to "dd-MMM-yy".
                if (data.getMatchInning() == 1 && data.getOvers() > 0)
                    holder.setText(R.id.tvGroundName, Html.fromHtml(data.getGroundName() + ", " + data.getCityName() + detailSeparator
                            + Utils.changeDateformate(data.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy") + detailSeparator + data.getOvers()) + " Ov.");
                else
                    holder.setText(R.id.tvGroundName, Html.fromHtml(data.getGroundName() + ", " + data.getCityName() + detailSeparator
                            + Utils.changeDateformate(data.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy")));

                if (!Utils.isEmptyString(data.getTeamALogo())) {
                    Utils.setImageFromUrlWithTarget(mContext, data.getTeamALogo(), (ImageView) holder.getView(R.id.civTeamALogo), false);
                }
                if (!Utils.isEmptyString(data.getTeamBLogo())) {
                    Utils.setImageFromUrlWithTarget(mContext, data.getTeamBLogo(), (ImageView) holder.getView(R.id.civTeamBLogo), false);

                }
                ArrayList<String> subListTeamName = new ArrayList<>();
                subListTeamName.add(data.getTeamA());
                subListTeamName.add(data.getTeamB());
                String battingTeam = data.getTeamA();
                // Finds the batting side by matching the current inning number against the first
                // two innings of team A, then of team B; if nothing matches it defaults to team A.
                // E.g. current inning 2, team A innings [1] and team B innings [2] picks team B,
                // whose name is then tinted green in the team line.
                if (data.getTeamAInnings().size() > 0 && data.getCurrentInning() == data.getTeamAInnings().get(0).getInning()) {
                    //team a is batting
                    battingTeam = data.getTeamA();
                } else if (data.getTeamAInnings().size() > 1 && data.getCurrentInning() == data.getTeamAInnings().get(1).getInning()) {
                    battingTeam = data.getTeamA();
                } else if (data.getTeamBInnings().size() > 0 && data.getCurrentInning() == data.getTeamBInnings().get(0).getInning()) {
                    //team b is batting
                    battingTeam = data.getTeamB();
                } else if (data.getTeamBInnings().size() > 1 && data.getCurrentInning() == data.getTeamBInnings().get(1).getInning()) {
                    battingTeam = data.getTeamB();
                }

                holder.setText(R.id.tvTeamName, Utils.getSpanTextSingle(mContext, emptyText,
                        battingTeam, ContextCompat.getColor(mContext, R.color.green_background_color), 1.0f));
                // The summary and its divider show only when a summary exists, and both team names
                // are highlighted inside it.
                if (!Utils.isEmptyString(data.getMatchSummary())) {
                    holder.setGone(R.id.tvSummary, true);
                    holder.setGone(R.id.ivDivider, true);
                    holder.setText(R.id.tvSummary, Utils.getSpanText(mContext, data.getMatchSummary(), subListTeamName));
                } else {
                    holder.setGone(R.id.ivDivider, false);
                    holder.setGone(R.id.tvSummary, false);
                }
                break;
            }
            // The upcoming variant of the shared match layout gets an orange status chip, a fixed
            // title resource, and hidden summary and divider views.
            case 2: {
                // upcoming match
                bindCommentAndReactions(holder, item);
                MultipleMatchItem data1 = item.getMatchUpcoming();

                CardView cvUpcomingMatchStatus = (CardView) holder.getView(R.id.cvMatchStatus);
                cvUpcomingMatchStatus.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.orange_light));
                holder.setGone(R.id.ivDivider, false);
                holder.setGone(R.id.tvSummary, false);
                holder.setText(R.id.tvMatchStatus, mContext.getString(R.string.upcoming));

                String matchDate = data1.getCityName() + ", is about begin on " + Utils.changeDateformate(data1.getMatchStartTime(),
                        "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");
                Logger.e("Team A Logo:-" + data1.getTeamALogo() + "\nTeam B Logo:-" + data1.getTeamBLogo());
                if (!Utils.isEmptyString(data1.getTeamALogo())) {
                    Utils.setImageFromUrlWithTarget(mContext, data1.getTeamALogo(), (ImageView) holder.getView(R.id.civTeamALogo), false);
                }
                if (!Utils.isEmptyString(data1.getTeamBLogo())) {
                    Utils.setImageFromUrlWithTarget(mContext, data1.getTeamBLogo(), (ImageView) holder.getView(R.id.civTeamBLogo), false);
                }

                String tournamentRoundName;
                if (!Utils.isEmptyString(data1.getTournamentName())) {
                    if (!Utils.isEmptyString(data1.getTournamentRoundName())) {
                        tournamentRoundName = data1.getTournamentRoundName();
                    } else {
                        tournamentRoundName = mContext.getString(R.string.match_of);
                    }

                    subList.add(tournamentRoundName);
                    subList.add(data1.getTournamentName());
                } else {
                    subList.add(mContext.getString(R.string.individual_match_type));
                }
                subList.add(matchDate);
                holder.setText(R.id.tvTitle, mContext.getString(R.string.upcoming_match_card_title));
                // The team line goes through Html.fromHtml, so any markup in the team names is
                // rendered rather than shown as text.
                holder.setText(R.id.tvTeamName, Html.fromHtml(data1.getTeamA() + " " + "vs" + " " + data1.getTeamB()));

                if (data1.getMatchInning() == 1 && data1.getOvers() > 0)
                    holder.setText(R.id.tvGroundName, Html.fromHtml(data1.getGroundName() + ", " + data1.getCityName() + detailSeparator
                            + Utils.changeDateformate(data1.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy") + detailSeparator + data1.getOvers()) + " Ov.");
                else
                    holder.setText(R.id.tvGroundName, Html.fromHtml(data1.getGroundName() + ", " + data1.getCityName() + detailSeparator
                            + Utils.changeDateformate(data1.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy")));
                break;
            }
            // Result card. The match info line is "<city>, <date>", followed by the overs for
            // single-innings matches with a positive overs value.
            case 3: {
                // past match result
                bindCommentAndReactions(holder, item);
                MultipleMatchItem data2 = item.getMatchPast();
                String dateTime = data2.getCityName() + ", " + Utils.changeDateformate(data2.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss",
                        "dd-MMM-yy");
                CardView cvFinishedMatchStatus = (CardView) holder.getView(R.id.cvMatchStatus);
                cvFinishedMatchStatus.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.match_team_b_bg_color));
                holder.setText(R.id.tvMatchStatus, mContext.getString(R.string.result));
                // The title starts with "Here's the result of" followed by "<round> of
                // <tournament>". When the round is missing it uses the match_of resource and the
                // tournament, and without a tournament it uses the individual-match string.
                String titlePast, tournamentRoundNamePast = "";
                if (!Utils.isEmptyString(data2.getTournamentName())) {
                    if (!Utils.isEmptyString(data2.getTournamentRoundName())) {
                        titlePast = "Here's the result of " + data2.getTournamentRoundName() + " of " + data2.getTournamentName();
                        tournamentRoundNamePast = data2.getTournamentRoundName();
                    } else {
                        String roundName = mContext.getString(R.string.match_of);
                        titlePast = "Here's the result of " + roundName + " " + data2.getTournamentName();
                        tournamentRoundNamePast = roundName;
                    }

                    subList.add(tournamentRoundNamePast);
                    subList.add(data2.getTournamentName());
                } else {
                    titlePast = "Here's the result of " + mContext.getString(R.string.individual_match_type);
                    subList.add(mContext.getString(R.string.individual_match_type));
                }

                // When an event exists it is appended in brackets to the summary. E.g. summary "A
                // won by 5 runs" with event "Final" gives "A won by 5 runs (Final)".
                String event = Utils.isEmptyString(data2.getMatchEvent()) ? "" : " (" + data2.getMatchEvent() + ")";
                String summary = data2.getMatchSummary() + event;
                holder.setText(R.id.tvTitle, Utils.getSpanText(mContext, titlePast, subList));

                holder.setText(R.id.tvTeamAName, data2.getTeamA());
                holder.setText(R.id.tvTeamBName, data2.getTeamB());
                holder.setText(R.id.tvSummary, summary);
                // Both score texts are reset to white on each bind before the innings branch fills
                // them.
                holder.setTextColor(R.id.tvTeamAScore, Color.parseColor("#FFFFFF"));
                holder.setTextColor(R.id.tvTeamBScore, Color.parseColor("#FFFFFF"));

                // Single-innings matches show each team's first-innings score and overs.
                // Multi-innings matches show the team summary and blank overs. A team with a null
                // or empty innings list gets empty texts in both layouts.
                if (data2.getMatchInning() == 1) {
                    if (data2.getOvers() > 0)
                        holder.setText(R.id.tvMatchInfo, Html.fromHtml(dateTime + greySeparator + data2.getOvers() + " Ov."));
                    else
                        holder.setText(R.id.tvMatchInfo, Html.fromHtml(dateTime));
                    if (data2.getTeamAInnings() != null && data2.getTeamAInnings().size() > 0) {
                        holder.setText(R.id.tvTeamAScore, data2.getTeamAInnings().get(0).getScoreSummary());
                        holder.setText(R.id.tvTeamAOvers, data2.getTeamAInnings().get(0).getOverSummary());
                    } else {
                        holder.setText(R.id.tvTeamAScore, "");
                        holder.setText(R.id.tvTeamAOvers, "");
                    }

                    if (data2.getTeamBInnings() != null && data2.getTeamBInnings().size() > 0) {
                        holder.setText(R.id.tvTeamBScore, data2.getTeamBInnings().get(0).getScoreSummary());
                        holder.setText(R.id.tvTeamBOvers, data2.getTeamBInnings().get(0).getOverSummary());
                    } else {
                        holder.setText(R.id.tvTeamBScore, "");
                        holder.setText(R.id.tvTeamBOvers, "");
                    }
                } else {
                    holder.setText(R.id.tvMatchInfo, Html.fromHtml(dateTime));
                    if (data2.getTeamAInnings() != null && data2.getTeamAInnings().size() > 0) {
                        holder.setText(R.id.tvTeamAScore, data2.getTeamASummary());
                        holder.setText(R.id.tvTeamAOvers, "");
                    } else {
                        holder.setText(R.id.tvTeamAScore, "");
                        holder.setText(R.id.tvTeamAOvers, "");
                    }
                    if (data2.getTeamBInnings() != null && data2.getTeamBInnings().size() > 0) {
                        holder.setText(R.id.tvTeamBScore, data2.getTeamBSummary());
                        holder.setText(R.id.tvTeamBOvers, "");
                    } else {
                        holder.setText(R.id.tvTeamBScore, "");
                        holder.setText(R.id.tvTeamBOvers, "");
                    }
                }

                // The winner is matched to the team names ignoring case and drawn green in
                // semibold, while the other side is white regular. A winning-team value matching
                // neither name, for example on a tie or no result, leaves both white regular.
                // getWinningTeam must not return null here.
                if (data2.getWinningTeam().equalsIgnoreCase(data2.getTeamA())) {
                    holder.setTextColor(R.id.tvTeamAName, Color.parseColor("#41AA85"));
                    Utils.setTypeFace(mContext, (TextView) holder.getView(R.id.tvTeamAName), mContext.getString(R.string.font_sourcesans_pro_semibold));
                    holder.setTextColor(R.id.tvTeamBName, Color.parseColor("#FFFFFF"));
                    Utils.setTypeFace(mContext, (TextView) holder.getView(R.id.tvTeamBName), mContext.getString(R.string.font_sourcesans_pro_regular));
                } else if (data2.getWinningTeam().equalsIgnoreCase(data2.getTeamB())) {
                    holder.setTextColor(R.id.tvTeamBName, Color.parseColor("#41AA85"));
                    Utils.setTypeFace(mContext, (TextView) holder.getView(R.id.tvTeamBName), mContext.getString(R.string.font_sourcesans_pro_semibold));
                    holder.setTextColor(R.id.tvTeamAName, Color.parseColor("#FFFFFF"));
                    Utils.setTypeFace(mContext, (TextView) holder.getView(R.id.tvTeamAName), mContext.getString(R.string.font_sourcesans_pro_regular));
                } else {
                    holder.setTextColor(R.id.tvTeamAName, Color.parseColor("#FFFFFF"));
                    holder.setTextColor(R.id.tvTeamBName, Color.parseColor("#FFFFFF"));
                    Utils.setTypeFace(mContext, (TextView) holder.getView(R.id.tvTeamBName), mContext.getString(R.string.font_sourcesans_pro_regular));
                    Utils.setTypeFace(mContext, (TextView) holder.getView(R.id.tvTeamAName), mContext.getString(R.string.font_sourcesans_pro_regular));
                }
                break;
            }
            // Match-award carousel. The title uses the first award's team and opponent, and the
            // pager adapter is held by the item, so the same adapter returns on rebind. The
            // counter starts at "1/n" and is then updated by the page listener set in
            // onCreateDefViewHolder. With no awards, only the footer and bookmark are bound.
            case 4: {
                // match heroes awards
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);

                String subTitle3 = "Awards";
                subList.add(subTitle3);
                if (item.getMatchHeroes().size() > 0) {
                    String awardsOf = "";
                    Player playerData = item.getMatchHeroes().get(0);
                    awardsOf = "Awards of " + playerData.getTeamName() + " vs " + playerData.getOppTeamName();
                    final ViewPager viewPager = holder.getView(R.id.imageViewPager);
                    holder.setText(R.id.tvPager, "1/" + item.getMatchHeroes().size());
                    CircleIndicator indicator = holder.getView(R.id.indicator);
                    viewPager.setAdapter(item.getNewsFeedMatchHeroesPagerAdapter());
                    indicator.setViewPager(viewPager);
                    // An offscreen limit of n keeps every award page alive once it has been
                    // created. A single-page carousel hides both the dots and the counter.
                    viewPager.setOffscreenPageLimit(item.getMatchHeroes().size());
                    indicator.setVisibility(item.getMatchHeroes().size() == 1 ? View.GONE : View.VISIBLE);
                    holder.setGone(R.id.tvPager, item.getMatchHeroes().size() > 1);
                    holder.setText(R.id.tvTitle, Utils.getSpanText(mContext, awardsOf, subList));
                    holder.setGone(R.id.animationView, true);
                    // The pager adapter receives the listener, the item and the current position
                    // so its page taps can be reported. The position is captured now and refreshed
                    // only on the next bind.
                    item.getNewsFeedMatchHeroesPagerAdapter().setClickListenr(feedItemListener, item, holder.getLayoutPosition());
                    // Loads a swipe-hint animation from a remote JSON file. Any failure is
                    // swallowed so the card still shows without the hint.
                    try {
                        Utils.setLottieAnimation(mContext, holder.getView(R.id.animationView), "https://media.example/android_resources/swipe_hand_right_to_left.json");

                    } catch (Exception e) {
                    }

                }
                break;
            }
            // Tournament-award carousel with the same wiring as type 4, but titled with the first
            // award's tournament name.
            case 6: {
                // tournament awards
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);

                String subTitle2 = "Awards";
                subList.add(subTitle2);
                if (item.getTournamentAwards().size() > 0) {
                    String awardsOf = "";
                    Player playerData = item.getTournamentAwards().get(0);
                    awardsOf = "Awards of " + playerData.getTournamentName();
                    final ViewPager viewPager = holder.getView(R.id.imageViewPager);

                    holder.setText(R.id.tvPager, "1/" + item.getTournamentAwards().size());
                    CircleIndicator indicator = holder.getView(R.id.indicator);
                    viewPager.setAdapter(item.getNewsFeedTournamentAwardsPagerAdapter());
                    indicator.setViewPager(viewPager);
                    viewPager.setOffscreenPageLimit(item.getTournamentAwards().size());
                    indicator.setVisibility(item.getTournamentAwards().size() == 1 ? View.GONE : View.VISIBLE);
                    holder.setGone(R.id.tvPager, item.getTournamentAwards().size() > 1);
                    holder.setText(R.id.tvTitle, Utils.getSpanText(mContext, awardsOf, subList));
                    holder.setGone(R.id.animationView, true);
                    try {
                        Utils.setLottieAnimation(mContext, holder.getView(R.id.animationView), "https://media.example/android_resources/swipe_hand_right_to_left.json");

                    } catch (Exception e) {
                    }
                    item.getNewsFeedTournamentAwardsPagerAdapter().setClickListenr(feedItemListener, item, holder.getLayoutPosition());

                }
                break;
            }
            // Promoted ground card. The Promoted tag shows only when isPromote is 1, and the
            // view-all button gets its ground text and a click route on each bind.
            case 11: {
                // promoted ground
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);
                holder.setGone(R.id.tvIsPromote, item.getIsPromote() == 1);
                holder.setText(R.id.tvIsPromote, mContext.getString(R.string.promoted));
                BookGroundModel groundData = item.getGround();
                holder.setText(R.id.tvTitle, Utils.getSpanTextSingle(mContext, mContext.getString(R.string.newsfeed_ground_title),
                        mContext.getString(R.string.ground)));
                holder.setText(R.id.tvName, groundData.getName());
                holder.setText(R.id.tvLocation, groundData.getCityName());
                holder.setText(R.id.tvGround, groundData.getGroundType());
                holder.setText(R.id.btnViewAll, mContext.getString(R.string.view_other_grounds));
                holder.setGone(R.id.tvGround, true);
                // The price has the form "<amount>/<unit>", e.g. "1500/hour" gives cost "1500" and
                // unit "Per hour". An empty price shows "N/A", and a price without "/" sets only
                // the cost and leaves tvUnit untouched.
                if (Utils.isEmptyString(groundData.getPrice())) {
                    holder.setText(R.id.tvCost, "N/A");
                } else {
                    String[] price = groundData.getPrice().split("/");
                    holder.setText(R.id.tvCost, price[0]);
                    if (price.length > 1) {
                        holder.setText(R.id.tvUnit, "Per " + price[1]);
                    }
                }
                // Media paths already under newsfeed_content/ are loaded with that folder, and
                // other paths with the ground folder. The folder and size arguments go unchanged
                // to Utils.setImageFromUrl.
                if (Utils.isEmptyString(groundData.getMedia())) {
                    holder.setImageResource(R.id.ivGround, R.drawable.ic_placeholder_player);
                } else {
                    if (groundData.getMedia().contains("newsfeed_content/")) {
                        Utils.setImageFromUrl(mContext, groundData.getMedia(), (ImageView) holder.getView(R.id.ivGround),
                                true, true, -1, false, null, "l", "newsfeed_content/");
                    } else {
                        Utils.setImageFromUrl(mContext, groundData.getMedia(), (ImageView) holder.getView(R.id.ivGround),
                                true, true, -1, false, null, "l", "ground_media/");
                    }
                    // Zoomy registers pinch-zoom on the target view. mContext must be an Activity,
                    // or this cast throws.
                    new Zoomy.Builder((Activity) mContext)
                            .target(holder.getView(R.id.ivNewsImage))
                            .register();
                }
                setItemClickListener(holder.getView(R.id.btnViewAll), item, holder);
                break;
            }
            // Promoted academy card, using the same layout as grounds. The name line joins centre
            // name and age group with separate styles, and the ground-type text is hidden.
            case 12: {
                // promoted academy
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);
                holder.setGone(R.id.tvIsPromote, item.getIsPromote() == 1);
                holder.setText(R.id.tvIsPromote, mContext.getString(R.string.promoted));
                BookCoachModel academyData = item.getAcademy();
                holder.setText(R.id.tvTitle, Utils.getSpanTextSingle(mContext, mContext.getString(R.string.newsfeed_coach_title),
                        mContext.getString(R.string.academy)));
                // Centre name and age group are joined with no space. E.g. "Star Academy" + "U-16"
                // gives "Star AcademyU-16": the centre name spans 0–12 in the slab font and dark
                // colour, and the age group, found with indexOf, spans 12–16 in the same font,
                // grey, at an absolute size of 38 px.
                String academyName = academyData.getCenterName() + academyData.getAgrGroup();
                // This local variable hides the adapter's chart typeface field, which is left
                // unchanged.
                Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font_roboto_slab_regular));
                SpannableString academyNameSpan = new SpannableString(academyName);
                academyNameSpan.setSpan(new CustomTypefaceSpan("", typeface), 0, academyData.getCenterName().length(), 34);
                academyNameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#2A373F")), 0, academyData.getCenterName().length(), 0);
                if (!Utils.isEmptyString(academyData.getAgrGroup())) {
                    int ageGroupStart = academyName.indexOf(academyData.getAgrGroup());
                    int ageGroupEnd = academyName.indexOf(academyData.getAgrGroup()) + academyData.getAgrGroup().length();
                    academyNameSpan.setSpan(new CustomTypefaceSpan("", typeface), ageGroupStart, ageGroupEnd, 34);
                    academyNameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#72797F")), ageGroupStart, ageGroupEnd, 0);
                    academyNameSpan.setSpan(new AbsoluteSizeSpan(38), ageGroupStart, ageGroupEnd, 18);
                }
                holder.setText(R.id.tvName, academyNameSpan);
                holder.setText(R.id.tvLocation, academyData.getAddress());
                holder.setGone(R.id.tvGround, false);
                if (Utils.isEmptyString(academyData.getPrice())) {
                    holder.setText(R.id.tvCost, "N/A");
                } else {
                    String[] price = academyData.getPrice().split("/");
                    holder.setText(R.id.tvCost, price[0]);
                    if (price.length > 1) {
                        holder.setText(R.id.tvUnit, "Per " + price[1]);
                    }
                }
                if (Utils.isEmptyString(academyData.getMedia())) {
                    holder.setImageResource(R.id.ivGround, R.drawable.ic_placeholder_player);
                } else {
                    if (academyData.getMedia().contains("newsfeed_content/")) {
                        Utils.setImageFromUrl(mContext, academyData.getMedia(), (ImageView) holder.getView(R.id.ivGround),
                                true, true, -1, false, null, "l", "newsfeed_content/");
                    } else {
                        Utils.setImageFromUrl(mContext, academyData.getMedia(), (ImageView) holder.getView(R.id.ivGround),
                                true, true, -1, false, null, "l", "coaching_center/");
                    }
                    new Zoomy.Builder((Activity) mContext)
                            .target(holder.getView(R.id.ivNewsImage))
                            .register();
                }
                holder.setText(R.id.btnViewAll, mContext.getString(R.string.view_other_academies));
                setItemClickListener(holder.getView(R.id.btnViewAll), item, holder);
                break;
            }
            // Super-hero card for one player. The player photo and badge icon fall back to a
            // placeholder when their URL is empty, and the title highlights the player's name.
            case 5: {
                // super hero of a player
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);

                Gamification data3 = item.getSuperHero();
                holder.setText(R.id.tvPlayerName, data3.getPlayerName());
                holder.setText(R.id.tvName, data3.getName());
                holder.setText(R.id.tvDesc, data3.getDescription());
                if (Utils.isEmptyString(data3.getPlayerPhoto())) {
                    holder.setImageResource(R.id.ivPlayerPhoto, R.drawable.ic_placeholder_player);
                } else {
                    Utils.setImageFromUrl(mContext, data3.getPlayerPhoto(), (ImageView) holder.getView(R.id.ivPlayerPhoto),
                            true, true, -1, false, null, "m", "user_profile/");
                }
                if (Utils.isEmptyString(data3.getIcon())) {
                    holder.setImageResource(R.id.ivUnlockedBadge, R.drawable.ic_placeholder_player);
                } else {
                    Utils.setImageFromUrl(mContext, data3.getIcon(), (ImageView) holder.getView(R.id.ivUnlockedBadge),
                            true, true, -1, false, null, "m", "gamification_icon/");
                }

                String subTitle1 = mContext.getString(R.string.super_heroes, data3.getPlayerName());
                subList.add(data3.getPlayerName());
                holder.setText(R.id.tvTitle, Utils.getSpanText(mContext, subTitle1, subList));

                // The pro tag shows only when the player's pro flag is 1.
                if (data3.getIsPlayerPro() == 1) {
                    holder.setGone(R.id.ivProTag, true);
                } else {
                    holder.setGone(R.id.ivProTag, false);
                }

                // The action area shows only on the signed-in user's own card. For a guest,
                // currentUserId stays 0, so the comparison is made against 0.
                if (currentUserId == data3.getPlayerId()) {
                    holder.setGone(R.id.layAction, true);
                    setItemClickListener(holder.getView(R.id.layAction), item, holder);
                } else {
                    holder.setGone(R.id.layAction, false);
                }
                break;
            }

            // Suggested players. A new nested adapter is built on each bind with both the shown
            // list and the full list. It is also stored on the item at this layout position, where
            // other code can reach it. The bottom view-more button is hidden and the header button
            // is shown.
            case 10: {
                // suggested players to follow
                setItemClickListener(holder.itemView, item, holder);
                holder.setText(R.id.tvTitle, mContext.getString(R.string.suggested_player_to_follow));
                holder.setGone(R.id.btnBottomViewMore, false);
                holder.setGone(R.id.btnMore, true);
                RecyclerView suggestedPlayerRecyclerView = (RecyclerView) holder.getView(R.id.dataViewer);
                if (suggestedPlayerRecyclerView != null) {
                    SuggestedPlayerAdapter suggestedPlayerAdapter = new SuggestedPlayerAdapter(R.layout.raw_news_feed_suggested_player, mContext, item.getSuggestedPlayerList(), true);
                    suggestedPlayerRecyclerView.setAdapter(suggestedPlayerAdapter);
                    suggestedPlayerAdapter.setDataAll(item.getSuggestedPlayerListAll());
                    getData().get(holder.getLayoutPosition()).setPlayerAdapter(suggestedPlayerAdapter);
                }
                break;
            }
            case 9: {
                // tournament
                bindCommentAndReactions(holder, item);
                holder.setGone(R.id.tvIsPromote, item.getIsPromote() == 1);
                holder.setText(R.id.tvIsPromote, mContext.getString(R.string.promoted));
                TournamentModel data4 = item.getTournament();
                String message = "";
                // getType 2 means upcoming and 1 means ongoing; any other value is treated as
                // past. Each state has its own chip colour, label and sentence, and the dates in
                // that sentence are also added for highlighting.
                if (data4.getType() == 2) {
                    // upcoming tournament
                    message = data4.getName() + ", " + data4.getCityName() + " will begin on " + Utils.changeDateformate(data4.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");
                    subList.add(data4.getName());
                    subList.add(Utils.changeDateformate(data4.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy"));
                    CardView cvTournament = (CardView) holder.getView(R.id.cvMatchStatus);
                    cvTournament.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.orange_light));
                    holder.setText(R.id.tvMatchStatus, mContext.getString(R.string.upcoming));
                } else if (data4.getType() == 1) {
                    // ongoing tournament
                    message = data4.getName() + ", " + data4.getCityName() + "  is going on from " + Utils.changeDateformate(data4.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy") + " to " + Utils.changeDateformate(data4.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");
                    subList.add(data4.getName());
                    subList.add(Utils.changeDateformate(data4.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy"));
                    subList.add(Utils.changeDateformate(data4.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy"));
                    CardView cvTournament = (CardView) holder.getView(R.id.cvMatchStatus);
                    cvTournament.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.red_link));
                    holder.setText(R.id.tvMatchStatus, mContext.getString(R.string.ongoing));
                } else {
                    // past tournament
                    message = data4.getName() + ", " + data4.getCityName() + " ended on " + Utils.changeDateformate(data4.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");
                    subList.add(data4.getName());
                    subList.add(Utils.changeDateformate(data4.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy"));
                    CardView cvTournament = (CardView) holder.getView(R.id.cvMatchStatus);
                    cvTournament.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.dark_gray));
                    holder.setText(R.id.tvMatchStatus, mContext.getString(R.string.past));
                }
                holder.setText(R.id.tvTitle, Utils.getSpanText(mContext, message, subList));
                ImageView ivTournament = holder.getView(R.id.ivTournament);
                // An empty cover photo uses the placeholder and skips zoom. Paths under
                // newsfeed_content/ keep that folder, and others use the tournament-cover folder.
                if (Utils.isEmptyString(data4.getCoverPhoto())) {
                    holder.setImageResource(R.id.ivTournament, R.drawable.ic_placeholder_player);
                } else {
                    if (data4.getCoverPhoto().contains("newsfeed_content/")) {
                        Utils.setImageFromUrl(mContext, data4.getCoverPhoto(), ivTournament,
                                true, true, -1, false, null, "l", "newsfeed_content/");
                    } else {
                        Utils.setImageFromUrl(mContext, data4.getCoverPhoto(), ivTournament,
                                true, true, -1, false, null, "l", "tournament_cover/");
                    }
                    new Zoomy.Builder((Activity) mContext)
                            .target(ivTournament)
                            .register();
                }
                break;
            }
            // Banner only. The whole card reports as an item click, and the image is loaded with
            // empty size and folder arguments. When the URL is empty the image is left as it was.
            case 49: {
                // cricket star banner
                setItemClickListener(holder.itemView, item, holder);
                NewsfeedCommonType starData = item.getCricketStar();
                if (!Utils.isEmptyString(starData.getBannerUrl())) {
                    Utils.setImageFromUrl(mContext, starData.getBannerUrl(), (ImageView) holder.getView(R.id.imgBanner),
                            true, true, -1, false, null, "", "");
                }
                break;
            }
            // Horizontal market-ads list whose header falls back to a resource when the server
            // title is empty. The layout manager, snap helper and tap handling were set in
            // onCreateDefViewHolder, so only a new adapter is bound here.
            case 35: {
                // market place ads
                String subTitle5 = item.getHeaderTitle();
                if (Utils.isEmptyString(subTitle5)) {
                    subTitle5 = mContext.getString(R.string.latest_market_ads);
                }
                holder.setText(R.id.tvTitle, subTitle5);
                RecyclerView marketAdsRecyclerView = (RecyclerView) holder.getView(R.id.dataViewer);
                if (marketAdsRecyclerView != null) {
                    MarketAdsAdapter marketAdsAdapter = new MarketAdsAdapter(mContext, item.getMarketPlaceAdsList());
                    marketAdsRecyclerView.setAdapter(marketAdsAdapter);
                }
                break;
            }
            // Featured shots. As with the other horizontal lists, only the header and a new
            // adapter are bound here; paging, padding and taps are set when the holder is created.
            case 48: {
                // featured shots
                String shotsTitle = item.getHeaderTitle();
                if (Utils.isEmptyString(shotsTitle)) {
                    shotsTitle = mContext.getString(R.string.featured_shots);
                }
                holder.setText(R.id.tvTitle, shotsTitle);
                RecyclerView shotsRecyclerView = (RecyclerView) holder.getView(R.id.dataViewer);
                if (shotsRecyclerView != null) {
                    ShotsVideoAdapter shotsVideoAdapter = new ShotsVideoAdapter(R.layout.raw_shots_video, mContext, item.getShotsVideoModels(), true);
                    shotsRecyclerView.setAdapter(shotsVideoAdapter);
                }
                break;
            }
            // Live-stream list. The header comes from the server title, with a resource used when
            // it is empty; taps are turned into onLiveStreamClick by the listener set at creation.
            case 42: {
                // live stream videos
                String liveStreamTitle = item.getHeaderTitle();
                if (Utils.isEmptyString(liveStreamTitle)) {
                    liveStreamTitle = mContext.getString(R.string.latest_job_ads);
                }
                holder.setText(R.id.tvTitle, liveStreamTitle);
                RecyclerView liveStreamRecyclerView = (RecyclerView) holder.getView(R.id.dataViewer);
                if (liveStreamRecyclerView != null) {
                    LiveStreamVideoAdapter liveStreamVideoAdapter = new LiveStreamVideoAdapter(R.layout.raw_news_feed_match_video, mContext, item.getLiveStreamVideoList(), true);
                    liveStreamRecyclerView.setAdapter(liveStreamVideoAdapter);
                }
                break;
            }
            // Tournaments around the user. The whole card routes through setItemClickListener, and
            // each tap on an inner tournament is reported through onTournamentClick.
            case 43: {
                // tournaments around the user
                setItemClickListener(holder.itemView, item, holder);
                String featureTournamentTitle = item.getHeaderTitle();
                if (Utils.isEmptyString(featureTournamentTitle)) {
                    featureTournamentTitle = mContext.getString(R.string.tournaments_around_you);
                }
                holder.setText(R.id.tvTitle, featureTournamentTitle);
                RecyclerView tournamentRecyclerView = (RecyclerView) holder.getView(R.id.dataViewer);
                if (tournamentRecyclerView != null) {
                    FeaturedTournamentAdapterKt featuredTournamentAdapter = new FeaturedTournamentAdapterKt(R.layout.raw_featured_tournaments, mContext, item.getTournamentsList());
                    tournamentRecyclerView.setAdapter(featuredTournamentAdapter);
                }
                break;
            }
            // Nearby matches in a horizontal list. Each bind builds a new DashboardMatchAdapter
            // from the item's match list.
            case 17: {
                // matches around the user
                holder.setText(R.id.tvTitle, Utils.isEmptyString(item.getHeaderTitle()) ?
                        mContext.getString(R.string.matches_around_you) : item.getHeaderTitle());
                RecyclerView matchesRecyclerView = (RecyclerView) holder.getView(R.id.dataViewer);
                if (matchesRecyclerView != null) {
                    matchesRecyclerView.setAdapter(new DashboardMatchAdapter(mContext, item.getMatchesList()));
                }
                break;
            }

            // Birthday card. The name and profile photo belong to the signed-in user and are empty
            // for guests. The background is square at screen width, and an optional action button
            // takes colours sent by the server.
            case 32: {
                // birthday wish
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);
                NewsfeedCommonType data8 = item.getBirthdayData();

                holder.setText(R.id.tvCardTitle, Utils.isEmptyString(item.getHeaderTitle()) ?
                        mContext.getString(R.string.feed_birthday_title) : item.getHeaderTitle());
                holder.setText(R.id.tvBirthdayTitle, Utils.isEmptyString(data8.getTitle()) ?
                        mContext.getString(R.string.feed_birthday_title) : data8.getTitle());

                holder.setText(R.id.tvPlayerName, NorviRex.getApp().isGuestUser() ? "" : NorviRex.getApp().getCurrentUser().getName());
                holder.setText(R.id.tvOfferDesc, Html.fromHtml(data8.getDescription()));

                if (!Utils.isEmptyString(data8.getActionText())) {
                    holder.setGone(R.id.btnAction, true);
                    holder.setText(R.id.btnAction, data8.getActionText());

                    // Colour strings must be in a form Color.parseColor accepts, such as
                    // "#RRGGBB"; anything else makes it throw IllegalArgumentException and the
                    // bind fails. Without a colour the button uses the primary colour.
                    if (!Utils.isEmptyString(data8.getActionButtonColor())) {
                        holder.setBackgroundColor(R.id.btnAction, Color.parseColor(data8.getActionButtonColor()));
                    } else {
                        holder.setBackgroundRes(R.id.btnAction, R.color.colorPrimary);
                    }

                    if (!Utils.isEmptyString(data8.getActionButtonTextColor())) {
                        holder.setTextColor(R.id.btnAction, Color.parseColor(data8.getActionButtonTextColor()));
                    }
                } else {
                    holder.setGone(R.id.btnAction, false);
                }
                ImageView ivBirthdayBg = holder.getView(R.id.ivNewsImage);
                // The background is sized to a square of the screen width, e.g. 1080 × 1080 px;
                // the frame image is loaded separately into its own view on top.
                displayMetrics = mContext.getResources().getDisplayMetrics();
                imageHeight = displayMetrics.widthPixels;
                ivBirthdayBg.getLayoutParams().height = imageHeight;
                ivBirthdayBg.getLayoutParams().width = displayMetrics.widthPixels;

                Utils.setImageFromUrl(mContext, "https://media.example/android_resources/bg_img.png", ivBirthdayBg,
                        false, false, -1, false, null, "", "");

                Utils.setImageFromUrl(mContext, "https://media.example/android_resources/photo_frame.png", (ImageView) holder.getView(R.id.ivFrame),
                        false, false, -1, false, null, "", "");

                String profileImage = "";
                if (!NorviRex.getApp().isGuestUser()) {
                    profileImage = NorviRex.getApp().getCurrentUser().getProfilePhoto();
                }
                Utils.setImageFromUrl(mContext, profileImage, (ImageView) holder.getView(R.id.ivPlayerPhoto), false, false, -1, false, null, "", "");
                break;
            }
            // Quick tips. Pro users see the server's optional action button with the unlock panel
            // hidden; guests and non-pro users see the unlock panel and a "go pro" button. The
            // card, the button and the panel all route through setItemClickListener, so the host
            // tells them apart by view id.
            case 33: {
                // quick match tips
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);
                setItemClickListener(holder.itemView, item, holder);
                setItemClickListener(holder.getView(R.id.btnAction), item, holder);
                setItemClickListener(holder.getView(R.id.lnrUnlockPro), item, holder);
                NewsfeedCommonType matchTipsData = item.getMatchTips();
                holder.setText(R.id.tvCardTitle, Utils.isEmptyString(item.getHeaderTitle()) ?
                        mContext.getString(R.string.quick_tips) : item.getHeaderTitle());
                holder.setText(R.id.tvTipsTitle, Utils.isEmptyString(matchTipsData.getTitle()) ?
                        mContext.getString(R.string.quick_tips) : matchTipsData.getTitle());
                User currentUser = NorviRex.getApp().getCurrentUser();
                if (!NorviRex.getApp().isGuestUser() && currentUser.getIsPro() == 1) {
                    holder.setGone(R.id.lnrUnlockPro, false);
                    if (!Utils.isEmptyString(matchTipsData.getActionText())) {
                        holder.setGone(R.id.btnAction, true);
                        holder.setText(R.id.btnAction, matchTipsData.getActionText());

                        if (!Utils.isEmptyString(matchTipsData.getActionButtonColor())) {
                            holder.setBackgroundColor(R.id.btnAction, Color.parseColor(matchTipsData.getActionButtonColor()));
                        } else {
                            holder.setBackgroundRes(R.id.btnAction, R.color.colorPrimary);
                        }

                        if (!Utils.isEmptyString(matchTipsData.getActionButtonTextColor())) {
                            holder.setTextColor(R.id.btnAction, Color.parseColor(matchTipsData.getActionButtonTextColor()));
                        }
                    } else {
                        holder.setGone(R.id.btnAction, false);
                    }
                } else {
                    holder.setGone(R.id.lnrUnlockPro, true);
                    holder.setText(R.id.tvUnlockQuickInsightsText, Utils.getSpanTextSingle(mContext, mContext.getString(R.string.unlock_quick_tips_msg),
                            mContext.getString(R.string.unlock_quick_tips_title), ContextCompat.getColor(mContext, R.color.yellow_text), 1f));
                    holder.setGone(R.id.btnAction, true);
                    holder.setText(R.id.btnAction, mContext.getString(R.string.go_pro_today));
                    holder.setBackgroundRes(R.id.btnAction, R.color.win_team);
                }
                // The statement list was made vertical and non-scrolling at creation, so here only
                // the adapter is replaced.
                RecyclerView tipsRecyclerView = (RecyclerView) holder.getView(R.id.dataViewer);
                if (tipsRecyclerView != null) {
                    tipsRecyclerView.setAdapter(new NewsFeedMatchTipsAdapter(matchTipsData.getStatements()));
                }
                break;
            }

            // Stories row. The avatar adapter is rebuilt each bind and stored on the item at this
            // layout position.
            case 38: {
                // home stories
                setItemClickListener(holder.itemView, item, holder);
                RecyclerView storyRecyclerView = (RecyclerView) holder.getView(R.id.dataViewer);
                if (storyRecyclerView != null) {
                    StoryAvatarAdapterKt storyAvatarAdapterKt = new StoryAvatarAdapterKt(item.getStoryHomeArrayList());
                    storyRecyclerView.setAdapter(storyAvatarAdapterKt);
                    getData().get(holder.getLayoutPosition()).setStoryAvatarAdapterKt(storyAvatarAdapterKt);
                }
                break;
            }

            // Quiz card. The photo loads from the survey folder, and the image is sized to 60% of
            // screen width, e.g. 1080 px wide gives 648 px. Sizing runs only when a photo exists,
            // so the placeholder keeps the layout's own size.
            case 21: {
                // quiz
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);
                // Start quiz button click listener
                setItemClickListener(holder.getView(R.id.btnStartQuiz), item, holder);

                NewsfeedCommonType quizData = item.getQuiz();
                holder.setText(R.id.tvTitle, quizData.getTitle());
                holder.setText(R.id.tvDesc, quizData.getDescription().trim());

                ImageView ivQuiz = holder.getView(R.id.ivImage);
                if (Utils.isEmptyString(quizData.getPhoto())) {
                    holder.setImageResource(R.id.ivImage, R.drawable.ic_placeholder_player);
                } else {
                    Utils.setImageFromUrl(mContext, quizData.getPhoto(), ivQuiz,
                            true, true, -1, false, null, "", "survey_media/");
                    new Zoomy.Builder((Activity) mContext)
                            .target(ivQuiz)
                            .register();
                    DisplayMetrics quizMetrics = mContext.getResources().getDisplayMetrics();
                    int quizImageHeight = quizMetrics.widthPixels * 60 / 100;
                    ivQuiz.getLayoutParams().height = quizImageHeight;
                    ivQuiz.getLayoutParams().width = quizMetrics.widthPixels;
                }
                break;
            }
            // Poll card. Once the user has voted (isApplied 1), the question image is hidden and
            // results show under a "view all polls" button. Otherwise the image and the answer
            // list show with a vote button. Both adapters are held by the poll model, and only the
            // first question is shown.
            case 22: {
                // poll
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);
                // Vote / share button click listener
                setItemClickListener(holder.getView(R.id.btnVoteShare), item, holder);
                QuizModel pollData = item.getPollNew();
                holder.setText(R.id.tvTitle, item.getHeaderTitle());
                holder.setText(R.id.tvVotes, mContext.getString(R.string.votes, String.valueOf(pollData.getTotalVotes())));
                if (!Utils.isEmptyString(pollData.getRemainingTime())) {
                    holder.setGone(R.id.ivDot, true);
                    holder.setText(R.id.tvLeftTIme, mContext.getString(R.string.time_left, String.valueOf(pollData.getRemainingTime())));
                } else {
                    holder.setGone(R.id.ivDot, false);
                    holder.setText(R.id.tvLeftTIme, "");
                }

                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycleAnswersResult);
                ImageView ivQuestion = (ImageView) holder.getView(R.id.ivQuestion);

                if (pollData.getIsApplied() == 1) {
                    ivQuestion.setVisibility(View.GONE);
                    holder.setText(R.id.btnVoteShare, mContext.getString(R.string.view_all_polLs));
                    if (pollData.getListQuestions() != null && pollData.getListQuestions().size() > 0) {
                        holder.setText(R.id.tvQuestion, pollData.getListQuestions().get(0).getQuestion());
                        recyclerView.setAdapter(pollData.getPollAnswersResultAdapter());
                    }
                } else {
                    ivQuestion.setVisibility(View.VISIBLE);
                    // A null photo gets the placeholder. A photo sets the image height to 38% of
                    // screen width, e.g. 1080 * 38 / 100 = 410 px with integer division.
                    if (pollData.getPhoto() == null)
                        ivQuestion.setImageResource(R.drawable.ic_placeholder_player);
                    else {
                        Utils.setImageFromUrl(mContext, pollData.getPhoto(), ivQuestion, false, false, -1, false, null, "", "question/");
                        displayMetrics = mContext.getResources().getDisplayMetrics();
                        imageHeight = displayMetrics.widthPixels * 38 / 100;
                        ivQuestion.getLayoutParams().height = imageHeight;
                        ivQuestion.getLayoutParams().width = displayMetrics.widthPixels;
                    }

                    holder.setText(R.id.btnVoteShare, mContext.getString(R.string.vote));
                    if (pollData.getListQuestions() != null && pollData.getListQuestions().size() > 0) {
                        holder.setText(R.id.tvQuestion, pollData.getListQuestions().get(0).getQuestion());
                        recyclerView.setAdapter(pollData.getAnswersAdapter());
                    }
                }
                break;
            }

            // Trivia and cricket rule (24) share one layout and differ only in label, detail text
            // colour and background. Unlike the rule card, trivia binds no bookmark.
            case 23: {
                // trivia
                bindCommentAndReactions(holder, item);
                NewsfeedCommonType triviaData = item.getTrivia();
                holder.setText(R.id.tvLabel, mContext.getString(R.string.trivia));
                holder.setText(R.id.tvTitle, triviaData.getTitle());
                holder.setText(R.id.tvDetail, Html.fromHtml(triviaData.getDescription().trim()));
                holder.setTextColor(R.id.tvDetail, ContextCompat.getColor(mContext, R.color.dark_bold_text));
                holder.setBackgroundRes(R.id.layCenterCard, R.color.trivia_bg);
                break;
            }

            case 24: {
                // cricket rule
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);
                NewsfeedCommonType ruleData = item.getRule();
                holder.setText(R.id.tvLabel, mContext.getString(R.string.rule));
                holder.setText(R.id.tvTitle, ruleData.getTitle());
                holder.setText(R.id.tvDetail, Html.fromHtml(ruleData.getDescription().trim()));
                holder.setTextColor(R.id.tvDetail, ContextCompat.getColor(mContext, R.color.white));
                holder.setBackgroundRes(R.id.layCenterCard, R.color.rule_bg);
                break;
            }

            // Pro-follower card. The description is parsed as HTML after trimming, and the go-pro
            // button routes as a child click.
            case 25: {
                // pro follower
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);
                NewsfeedCommonType proFollowerData = item.getFollowerPro();
                holder.setText(R.id.tvTitle, proFollowerData.getTitle());
                holder.setText(R.id.tvPlayerName, proFollowerData.getPlayerName());
                holder.setText(R.id.tvDesc, Html.fromHtml(proFollowerData.getDescription().trim()));
                setItemClickListener(holder.getView(R.id.btnGoPro), item, holder);

                if (Utils.isEmptyString(proFollowerData.getPhoto())) {
                    holder.setImageResource(R.id.ivPlayerPhoto, R.drawable.ic_placeholder_player);
                } else {
                    Utils.setImageFromUrl(mContext, proFollowerData.getPhoto(), (ImageView) holder.getView(R.id.ivPlayerPhoto),
                            true, true, -1, false, null, "m", "user_profile/");
                }
                break;
            }

            // Tournament-winner card: a remote background image, a title with team and tournament
            // highlighted, and optional stats and match details. Overs "-1" selects the details
            // string without overs, so only ball type and city are formatted in.
            case 26: {
                // tournament winner team
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);
                TournamentWinner winnerData = item.getWinningTeam();
                Utils.setImageFromUrl(mContext, "https://media.example/android_resources/tournament_winner_card_bg_v1.png",
                        (ImageView) holder.getView(R.id.imgBg), false, false, -1, false, null, "", "");
                subList.add(winnerData.getTeamName());
                subList.add(winnerData.getTournamentName());
                holder.setText(R.id.tvTitle, Utils.getSpanText(mContext, mContext.getString(R.string.title_tournament_winner,
                        winnerData.getTeamName(), winnerData.getTournamentName()), subList));
                holder.setText(R.id.tvWinner, mContext.getString(R.string.winners));
                holder.setText(R.id.tvTournamentName, winnerData.getTournamentName());
                if (Utils.isEmptyString(winnerData.getTeamLogo())) {
                    holder.setImageResource(R.id.ivTeamPhoto, R.drawable.ic_placeholder_player);
                } else {
                    Utils.setImageFromUrl(mContext, winnerData.getTeamLogo(), (ImageView) holder.getView(R.id.ivTeamPhoto),
                            true, true, -1, false, null, "m", "team_logo/");
                }
                holder.setGone(R.id.lnrStats, !Utils.isEmptyString(winnerData.getStatMatches())
                        && !Utils.isEmptyString(winnerData.getStatMatches())
                        && !Utils.isEmptyString(winnerData.getStatMatches()));
                // The match-details line shows only when ball type, overs and city are all
                // non-empty.
                holder.setGone(R.id.tvMatchDate, !Utils.isEmptyString(winnerData.getBallType())
                        && !Utils.isEmptyString(winnerData.getOvers())
                        && !Utils.isEmptyString(winnerData.getCityName()));
                holder.setText(R.id.tvStats, mContext.getString(R.string.feed_tournament_stats,
                        winnerData.getStatMatches(), winnerData.getStatMatchesWon(), winnerData.getStatMatchesLost()));
                if (winnerData.getOvers().equalsIgnoreCase("-1")) {
                    holder.setText(R.id.tvMatchDate, mContext.getString(R.string.feed_tournament_match_details_test_match,
                            winnerData.getBallType(), winnerData.getCityName()));
                } else {
                    holder.setText(R.id.tvMatchDate, mContext.getString(R.string.feed_tournament_match_details,
                            winnerData.getBallType(), winnerData.getOvers(), winnerData.getCityName()));
                }
                holder.setText(R.id.tvTeamName, winnerData.getTeamName());
                holder.setText(R.id.tvOppTeamName, "vs " + winnerData.getOppositionTeamName());
                break;
            }

            // Runner-up card, bound the same way as the winner card but with runner-up strings and
            // background.
            case 27: {
                // tournament runner-up team
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);
                TournamentWinner runnerUpData = item.getRunnerUpTeam();
                Utils.setImageFromUrl(mContext, "https://media.example/android_resources/tournament_runner_up_card_bg_v1.png",
                        (ImageView) holder.getView(R.id.imgBg), false, false, -1, false, null, "", "");
                subList.add(runnerUpData.getTeamName());
                subList.add(runnerUpData.getTournamentName());
                holder.setText(R.id.tvTitle, Utils.getSpanText(mContext, mContext.getString(R.string.title_tournament_runnerUp,
                        runnerUpData.getTeamName(), runnerUpData.getTournamentName()), subList));
                holder.setText(R.id.tvWinner, mContext.getString(R.string.runner_up_of));
                holder.setText(R.id.tvTournamentName, runnerUpData.getTournamentName());
                if (Utils.isEmptyString(runnerUpData.getTeamLogo())) {
                    holder.setImageResource(R.id.ivTeamPhoto, R.drawable.ic_placeholder_player);
                } else {
                    Utils.setImageFromUrl(mContext, runnerUpData.getTeamLogo(), (ImageView) holder.getView(R.id.ivTeamPhoto),
                            true, true, -1, false, null, "m", "team_logo/");
                }
                holder.setGone(R.id.lnrStats, !Utils.isEmptyString(runnerUpData.getStatMatches())
                        && !Utils.isEmptyString(runnerUpData.getStatMatches())
                        && !Utils.isEmptyString(runnerUpData.getStatMatches()));
                holder.setGone(R.id.tvMatchDate, !Utils.isEmptyString(runnerUpData.getBallType())
                        && !Utils.isEmptyString(runnerUpData.getOvers())
                        && !Utils.isEmptyString(runnerUpData.getCityName()));
                holder.setText(R.id.tvStats, mContext.getString(R.string.feed_tournament_stats,
                        runnerUpData.getStatMatches(), runnerUpData.getStatMatchesWon(), runnerUpData.getStatMatchesLost()));
                if (runnerUpData.getOvers().equalsIgnoreCase("-1")) {
                    holder.setText(R.id.tvMatchDate, mContext.getString(R.string.feed_tournament_match_details_test_match,
                            runnerUpData.getBallType(), runnerUpData.getCityName()));
                } else {
                    holder.setText(R.id.tvMatchDate, mContext.getString(R.string.feed_tournament_match_details,
                            runnerUpData.getBallType(), runnerUpData.getOvers(), runnerUpData.getCityName()));
                }
                holder.setText(R.id.tvTeamName, runnerUpData.getTeamName());
                holder.setText(R.id.tvOppTeamName, "vs " + runnerUpData.getOppositionTeamName());
                break;
            }

            // Match-media carousel. The title names the first media item's tournament, or "TeamA
            // vs TeamB" when it has none. With an empty media list the title is not set on this
            // bind.
            case 7: {
                // match media
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);
                String subTitle7 = "";
                Media data7 = null;
                if (item.getMediaList().size() > 0)
                    data7 = item.getMediaList().get(0);
                if (data7 != null) {
                    if (Utils.isEmptyString(data7.getTournamentName()))
                        subTitle7 = data7.getTeamA() + " vs " + data7.getTeamB();
                    else
                        subTitle7 = data7.getTournamentName();

                    String mediastr = mContext.getString(R.string.media_title_news_feed, subTitle7);
                    subList.add(subTitle7);
                    holder.setText(R.id.tvTitle, Utils.getSpanText(mContext, mediastr, subList));
                }

                // The counter and offscreen limit come from the pager adapter's count, while dot
                // and counter visibility come from the media list size.
                ViewPager viewPager = holder.getView(R.id.imageViewPager);
                holder.setText(R.id.tvPager, "1/" + item.getNewsFeedPagerAdapter().getCount());
                CircleIndicator circleIndicator = holder.getView(R.id.indicator);
                viewPager.setAdapter(item.getNewsFeedPagerAdapter());
                viewPager.setOffscreenPageLimit(item.getNewsFeedPagerAdapter().getCount());
                circleIndicator.setViewPager(viewPager);
                circleIndicator.setVisibility(item.getMediaList().size() == 1 ? View.GONE : View.VISIBLE);
                holder.setGone(R.id.tvPager, item.getMediaList().size() > 1);
                break;
            }

            // News card with a one-line description. The tag reads International when the subtype
            // equals that resource ignoring case, and Local otherwise.
            case 8: {
                // cricket news
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);
                holder.setGone(R.id.tvIsPromote, true);
                holder.setText(R.id.tvIsPromote, item.getSubType().equalsIgnoreCase(mContext.getString(R.string.news_international)) ? mContext.getString(R.string.news_international) : mContext.getString(R.string.news_local));
                TextView newsTV = (TextView) holder.getView(R.id.tvNewsDesc);
                newsTV.setMaxLines(1);

                NewsFeed.News news = item.getNews();
                holder.setText(R.id.tvCardTitle, Utils.isEmptyString(item.getHeaderTitle()) ?
                        mContext.getString(R.string.feed_cricket_news_title) : item.getHeaderTitle());
                holder.setText(R.id.tvTitle, Html.fromHtml(news.getTitle()));
                if (!Utils.isEmptyString(news.getDescription())) {
                    holder.setGone(R.id.tvNewsDesc, true);
                    holder.setText(R.id.tvNewsDesc, Html.fromHtml(news.getDescription()));
                } else {
                    holder.setGone(R.id.tvNewsDesc, false);
                }

                // The image is 66% of screen width high, e.g. 1080 → 712 px, and center-crop fills
                // that box without stretching.
                displayMetrics = mContext.getResources().getDisplayMetrics();
                imageView = holder.getView(R.id.ivNewsImage);
                imageHeight = displayMetrics.widthPixels * 66 / 100;
                imageView.getLayoutParams().height = imageHeight;
                imageView.getLayoutParams().width = displayMetrics.widthPixels;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                if (Utils.isEmptyString(news.getMediaUrl())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                } else {
                    if (news.getMediaUrl().contains("newsfeed_content/")) {
                        Utils.setImageFromUrl(mContext, news.getMediaUrl(), (ImageView) holder.getView(R.id.ivNewsImage),
                                true, true, -1, false, null, "l", "newsfeed_content/");
                    } else {
                        Utils.setImageFromUrl(mContext, news.getMediaUrl(), (ImageView) holder.getView(R.id.ivNewsImage),
                                true, true, -1, false, null, "l", "news_media/");
                    }
                    new Zoomy.Builder((Activity) mContext)
                            .target(holder.getView(R.id.ivNewsImage))
                            .register();
                }
                break;
            }

            // Sponsored card. With no photo, the placeholder is set and the branch ends early, so
            // the action button keeps whatever state the view already had.
            case 15: {
                // sponsor
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);
                holder.setGone(R.id.tvIsPromote, item.getIsPromote() == 1);
                holder.setText(R.id.tvIsPromote, mContext.getString(R.string.promoted));
                NewsfeedCommonType ncData = item.getSponsor();
                holder.setText(R.id.tvCardTitle, Utils.isEmptyString(item.getHeaderTitle()) ?
                        mContext.getString(R.string.feed_sponsered_title) : item.getHeaderTitle());
                holder.setText(R.id.tvTitle, ncData.getTitle());
                if (!Utils.isEmptyString(ncData.getDescription())) {
                    holder.setGone(R.id.tvNewsDesc, true);
                    holder.setText(R.id.tvNewsDesc, Html.fromHtml(ncData.getDescription()));
                } else {
                    holder.setGone(R.id.tvNewsDesc, false);
                }

                if (Utils.isEmptyString(ncData.getPhoto())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                    break;
                } else {
                    imageView = holder.getView(R.id.ivNewsImage);
                    Utils.setImageFromUrl(mContext, ncData.getPhoto(), imageView, true, false, -1, false, null, "", "newsfeed_content/");
                    new Zoomy.Builder((Activity) mContext)
                            .target(imageView)
                            .register();

                    // Height is 52% of width, e.g. 1080 → 561 px. It is set after the load has
                    // started; layout params take effect on the next layout pass.
                    displayMetrics = mContext.getResources().getDisplayMetrics();
                    imageHeight = displayMetrics.widthPixels * 52 / 100;
                    imageView.getLayoutParams().height = imageHeight;
                    imageView.getLayoutParams().width = displayMetrics.widthPixels;
                }

                if (!Utils.isEmptyString(ncData.getActionText())) {
                    holder.setGone(R.id.btnAction, true);
                    holder.setText(R.id.btnAction, ncData.getActionText());

                    // Without an explicit colour, the button takes the average colour of the
                    // photo, which is loaded again as a bitmap in the background. The colour is
                    // applied whenever that load finishes.
                    if (!Utils.isEmptyString(ncData.getActionButtonColor())) {
                        holder.setBackgroundColor(R.id.btnAction, Color.parseColor(ncData.getActionButtonColor()));
                    } else {
                        GlideApp.with(imageView.getContext())
                                .asBitmap()
                                .load(ncData.getPhoto())
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        if (resource != null) {
                                            holder.setBackgroundColor(R.id.btnAction, ColorUtils.getAverageColor(resource));
                                        }
                                    }
                                });
                    }

                    if (!Utils.isEmptyString(ncData.getActionButtonTextColor())) {
                        holder.setTextColor(R.id.btnAction, Color.parseColor(ncData.getActionButtonTextColor()));
                    }
                } else {
                    holder.setGone(R.id.btnAction, false);
                }
                break;
            }

            // News with stadium details. The stadium views are shown and the plain title is
            // hidden; the city is set only when present.
            case 29: {
                // news with stadium details
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);
                holder.setGone(R.id.tvIsPromote, false);
                holder.setGone(R.id.ivStadiumBg, true);
                holder.setGone(R.id.tvStadiumTitle, true);
                holder.setGone(R.id.tvStadiumCity, true);
                holder.setGone(R.id.lnrStadium, true);
                holder.setGone(R.id.tvTitle, false);
                holder.setText(R.id.tvIsPromote, item.getSubType().equalsIgnoreCase(mContext.getString(R.string.news_international)) ? mContext.getString(R.string.news_international) : mContext.getString(R.string.news_local));
                NewsFeed.News news = item.getNews();
                holder.setText(R.id.tvCardTitle, Utils.isEmptyString(item.getHeaderTitle()) ?
                        mContext.getString(R.string.feed_anouncement_title) : item.getHeaderTitle());
                holder.setText(R.id.tvTitle, Html.fromHtml(news.getTitle()));
                holder.setText(R.id.tvStadiumTitle, Html.fromHtml(news.getTitle()));
                if (!Utils.isEmptyString(news.getCityName())) {
                    holder.setText(R.id.tvStadiumCity, Html.fromHtml(news.getCityName()));
                }
                holder.setText(R.id.tvNewsDesc, Html.fromHtml(news.getDescription()));

                displayMetrics = mContext.getResources().getDisplayMetrics();
                imageView = holder.getView(R.id.ivNewsImage);
                imageHeight = displayMetrics.widthPixels * 66 / 100;
                imageView.getLayoutParams().height = imageHeight;
                imageView.getLayoutParams().width = displayMetrics.widthPixels;
                if (Utils.isEmptyString(news.getMediaUrl())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                } else {
                    if (news.getMediaUrl().contains("newsfeed_content/")) {
                        Utils.setImageFromUrl(mContext, news.getMediaUrl(), (ImageView) holder.getView(R.id.ivNewsImage),
                                true, false, -1, false, null, "", "newsfeed_content/");
                    } else {
                        Utils.setImageFromUrl(mContext, news.getMediaUrl(), (ImageView) holder.getView(R.id.ivNewsImage),
                                true, false, -1, false, null, "", "news_media/");
                    }
                    new Zoomy.Builder((Activity) mContext)
                            .target(holder.getView(R.id.ivNewsImage))
                            .register();
                }
                break;
            }

            // News post. The same media sizing and folder choice as type 29 apply, but there is no
            // stadium block.
            case 28: {
                // news post
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);
                holder.setGone(R.id.tvIsPromote, false);
                holder.setText(R.id.tvIsPromote, item.getSubType().equalsIgnoreCase(mContext.getString(R.string.news_international)) ? mContext.getString(R.string.news_international) : mContext.getString(R.string.news_local));
                NewsFeed.News news = item.getNews();
                holder.setText(R.id.tvCardTitle, Utils.isEmptyString(item.getHeaderTitle()) ?
                        mContext.getString(R.string.feed_anouncement_title) : item.getHeaderTitle());
                holder.setText(R.id.tvTitle, Html.fromHtml(news.getTitle()));
                holder.setText(R.id.tvNewsDesc, Html.fromHtml(news.getDescription()));

                displayMetrics = mContext.getResources().getDisplayMetrics();
                imageView = holder.getView(R.id.ivNewsImage);
                imageHeight = displayMetrics.widthPixels * 66 / 100;
                imageView.getLayoutParams().height = imageHeight;
                imageView.getLayoutParams().width = displayMetrics.widthPixels;
                if (Utils.isEmptyString(news.getMediaUrl())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                } else {
                    if (news.getMediaUrl().contains("newsfeed_content/")) {
                        Utils.setImageFromUrl(mContext, news.getMediaUrl(), (ImageView) holder.getView(R.id.ivNewsImage),
                                true, false, -1, false, null, "", "newsfeed_content/");
                    } else {
                        Utils.setImageFromUrl(mContext, news.getMediaUrl(), (ImageView) holder.getView(R.id.ivNewsImage),
                                true, false, -1, false, null, "", "news_media/");
                    }
                    new Zoomy.Builder((Activity) mContext)
                            .target(holder.getView(R.id.ivNewsImage))
                            .register();
                }
                break;
            }

            // Cricket video. The "sponsered" subtype shows the sponsored tag, and the action
            // button is optional. The full-screen and sound icons report as child clicks, and the
            // sound icon reflects volumeIsMute.
            case 16: {
                // cricket video
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);
                CricketTips videoData = item.getCricketVideo();

                holder.setGone(R.id.tvIsPromote, (item.getSubType().equalsIgnoreCase("sponsered")));
                holder.setText(R.id.tvIsPromote, mContext.getString(R.string.feed_sponsered_title));

                holder.setText(R.id.tvCardTitle, Utils.isEmptyString(item.getHeaderTitle()) ?
                        mContext.getString(R.string.feed_cricket_video_title) : item.getHeaderTitle());

                holder.setText(R.id.tvTitle, videoData.getTitle());

                ((TextView) holder.getView(R.id.tvNewsDesc)).setMaxLines(3);
                if (!Utils.isEmptyString(videoData.getDescription())) {
                    holder.setGone(R.id.tvNewsDesc, true);
                    holder.setText(R.id.tvNewsDesc, Html.fromHtml(videoData.getDescription()));
                } else {
                    holder.setGone(R.id.tvNewsDesc, false);
                }

                if (!Utils.isEmptyString(videoData.getActionText())) {
                    holder.setGone(R.id.btnAction, true);
                    setItemClickListener(holder.getView(R.id.btnAction), item, holder);

                    holder.setText(R.id.btnAction, videoData.getActionText());
                    if (!Utils.isEmptyString(videoData.getActionButtonColor())) {
                        holder.setBackgroundColor(R.id.btnAction, Color.parseColor(videoData.getActionButtonColor()));
                    }

                    if (!Utils.isEmptyString(videoData.getActionButtonTextColor())) {
                        holder.setTextColor(R.id.btnAction, Color.parseColor(videoData.getActionButtonTextColor()));
                    }
                } else {
                    holder.setGone(R.id.btnAction, false);
                }

                setItemClickListener(holder.getView(R.id.ivFullScreen), item, holder);
                setItemClickListener(holder.getView(R.id.ivSoundController), item, holder);
                holder.setImageResource(R.id.ivSoundController, volumeIsMute ?
                        R.drawable.ic_mute_icon : R.drawable.ic_unmute_icon);

                // Every holder this adapter creates is a VideoViewHolder, so this check passes.
                // playVideo stores the id and loads it if the player is ready; otherwise onReady
                // cues it later.
                if (holder instanceof VideoViewHolder) {
                    ((VideoViewHolder) holder).playVideo(videoData.getVideoId(), videoData.getSeekToTime());
                    ((VideoViewHolder) holder).setMuted(volumeIsMute);
                }
                break;
            }

            // Cricket tips video, wired like type 16 except that it has no sponsored tag and does
            // not limit the description's line count.
            case 13: {
                // cricket tips
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);
                CricketTips data9 = item.getCricketTips();

                holder.setText(R.id.tvCardTitle, Utils.isEmptyString(item.getHeaderTitle()) ?
                        mContext.getString(R.string.feed_cricket_tips_title) : item.getHeaderTitle());

                holder.setText(R.id.tvTitle, data9.getTitle());

                if (!Utils.isEmptyString(data9.getDescription())) {
                    holder.setGone(R.id.tvNewsDesc, true);
                    holder.setText(R.id.tvNewsDesc, Html.fromHtml(data9.getDescription()));
                } else {
                    holder.setGone(R.id.tvNewsDesc, false);
                }

                if (!Utils.isEmptyString(data9.getActionText())) {
                    holder.setGone(R.id.btnAction, true);
                    setItemClickListener(holder.getView(R.id.btnAction), item, holder);

                    holder.setText(R.id.btnAction, data9.getActionText());
                    if (!Utils.isEmptyString(data9.getActionButtonColor())) {
                        holder.setBackgroundColor(R.id.btnAction, Color.parseColor(data9.getActionButtonColor()));
                    }

                    if (!Utils.isEmptyString(data9.getActionButtonTextColor())) {
                        holder.setTextColor(R.id.btnAction, Color.parseColor(data9.getActionButtonTextColor()));
                    }
                } else {
                    holder.setGone(R.id.btnAction, false);
                }
                setItemClickListener(holder.getView(R.id.ivSoundController), item, holder);
                setItemClickListener(holder.getView(R.id.ivFullScreen), item, holder);
                holder.setImageResource(R.id.ivSoundController, volumeIsMute ?
                        R.drawable.ic_mute_icon : R.drawable.ic_unmute_icon);
                if (holder instanceof VideoViewHolder) {
                    ((VideoViewHolder) holder).playVideo(data9.getVideoId(), data9.getSeekToTime());
                    ((VideoViewHolder) holder).setMuted(volumeIsMute);
                }
                break;
            }

            // Announcement. As with the sponsor card, a missing photo ends the branch early and
            // leaves the action button untouched, and a present photo is sized to 52% of screen
            // width.
            case 14: {
                // announcement
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);
                NewsfeedCommonType anData = item.getAnnouncement();
                holder.setText(R.id.tvCardTitle, Utils.isEmptyString(item.getHeaderTitle()) ?
                        mContext.getString(R.string.feed_anouncement_title) : item.getHeaderTitle());
                holder.setText(R.id.tvTitle, anData.getTitle());
                if (!Utils.isEmptyString(anData.getDescription())) {
                    holder.setGone(R.id.tvNewsDesc, true);
                    holder.setText(R.id.tvNewsDesc, Html.fromHtml(anData.getDescription()));
                } else {
                    holder.setGone(R.id.tvNewsDesc, false);
                }

                if (Utils.isEmptyString(anData.getPhoto())) {
                    holder.setImageResource(R.id.ivNewsImage, R.drawable.ic_placeholder_player);
                    break;
                } else {
                    imageView = holder.getView(R.id.ivNewsImage);
                    displayMetrics = mContext.getResources().getDisplayMetrics();
                    imageHeight = displayMetrics.widthPixels * 52 / 100;

                    imageView.getLayoutParams().height = imageHeight;
                    imageView.getLayoutParams().width = displayMetrics.widthPixels;

                    Utils.setImageFromUrl(mContext, anData.getPhoto(), imageView, true, false,
                            -1, false, null, "", "newsfeed_content/");
                    new Zoomy.Builder((Activity) mContext)
                            .target(imageView)
                            .register();
                }

                if (!Utils.isEmptyString(anData.getActionText())) {
                    holder.setGone(R.id.btnAction, true);
                    holder.setText(R.id.btnAction, anData.getActionText());

                    if (!Utils.isEmptyString(anData.getActionButtonColor())) {
                        holder.setBackgroundColor(R.id.btnAction, Color.parseColor(anData.getActionButtonColor()));
                    } else {
                        GlideApp.with(imageView.getContext())
                                .asBitmap()
                                .load(anData.getPhoto())
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        if (resource != null) {
                                            holder.setBackgroundColor(R.id.btnAction, ColorUtils.getAverageColor(resource));
                                        }
                                    }
                                });
                    }

                    if (!Utils.isEmptyString(anData.getActionButtonTextColor())) {
                        holder.setTextColor(R.id.btnAction, Color.parseColor(anData.getActionButtonTextColor()));
                    }
                } else {
                    holder.setGone(R.id.btnAction, false);
                }
                break;
            }

            // Banner with either a video (media type "VIDEOS" and at least one media item) or an
            // image pager. For a video, the player area shows, the pager and counter hide, and the
            // first media URL is queued for preloading under this row's position. Its frame is
            // loaded as the thumbnail, and the mute icon follows the app-wide isVideoMute flag.
            case 30: {
                // banner with images or a video
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);
                final NewsfeedCommonType bannerData = item.getBannerOnly();
                holder.setGone(R.id.tvIsPromote, (item.getSubType().equalsIgnoreCase("sponsered")));
                holder.setText(R.id.tvIsPromote, mContext.getString(R.string.feed_sponsered_title));

                holder.setText(R.id.tvTitle, Utils.isEmptyString(item.getHeaderTitle()) ?
                        mContext.getString(R.string.feed_anouncement_title) : item.getHeaderTitle());

                holder.setTypeface(R.id.tvTitle, Typeface.createFromAsset(mContext.getAssets(),
                        mContext.getString(R.string.font_sourcesans_pro_semibold)));

                if (item.getItemMediaType() != null && item.getItemMediaType().equalsIgnoreCase("VIDEOS")
                        && bannerData.getMediaList().size() > 0) {
                    holder.setGone(R.id.playerMainView, true);
                    holder.setGone(R.id.imageViewPager, false);
                    holder.setGone(R.id.tvPager, false);
                    PrepareView prepareView = holder.getView(R.id.prepare_view);
                    setItemClickListener(holder.getView(R.id.playerContainer), item, holder);
                    setItemClickListener(holder.getView(R.id.imgMuteUnMute), item, holder);
                    holder.setImageResource(R.id.imgMuteUnMute, NorviRex.getApp().isVideoMute ? R.drawable.ic_mute_icon : R.drawable.ic_unmute_icon);
                    RequestOptions options = new RequestOptions();
                    options.isMemoryCacheable();

                    // The preload task is keyed by URL and removed again in
                    // onViewDetachedFromWindow when this row leaves the window.
                    PreloadManager.getInstance(mContext).addPreloadTask(bannerData.getMediaList().get(0).getMediaUrl(), holder.getLayoutPosition());
                    Glide.with(mContext).setDefaultRequestOptions(options)
                            .load(bannerData.getMediaList().get(0).getMediaUrl())
                            .into((ImageView) holder.getView(R.id.prepare_view).findViewById(R.id.thumb));

                    if (!Utils.isEmptyString(bannerData.getActionText())) {
                        holder.setGone(R.id.btnAction, true);
                        holder.setText(R.id.btnAction, bannerData.getActionText());

                        if (!Utils.isEmptyString(bannerData.getActionButtonColor())) {
                            holder.setBackgroundColor(R.id.btnAction, Color.parseColor(bannerData.getActionButtonColor()));
                        }
                        if (!Utils.isEmptyString(bannerData.getActionButtonTextColor())) {
                            holder.setTextColor(R.id.btnAction, Color.parseColor(bannerData.getActionButtonTextColor()));
                        }

                        // Colours from the first media item are applied after the banner-level
                        // colours, so they win when both exist.
                        if (!Utils.isEmptyString(bannerData.getMediaList().get(0).getActionButtonColor())) {
                            holder.setBackgroundColor(R.id.btnAction, Color.parseColor(bannerData.getMediaList().get(0).getActionButtonColor()));
                        }

                        if (!Utils.isEmptyString(bannerData.getMediaList().get(0).getActionButtonTextColor())) {
                            holder.setTextColor(R.id.btnAction, Color.parseColor(bannerData.getMediaList().get(0).getActionButtonTextColor()));
                        }
                    } else {
                        holder.setGone(R.id.btnAction, false);
                    }
                } else {
                    // Image path. The pager is square, at screen-width height. It needs both a
                    // media list and a pager adapter; without them the action button is hidden and
                    // nothing else is bound.
                    holder.setGone(R.id.playerMainView, false);
                    holder.setGone(R.id.imageViewPager, true);
                    holder.setGone(R.id.tvPager, true);

                    if (bannerData.getMediaList() != null && bannerData.getNewsFeedPagerAdapter() != null) {
                        final ViewPager viewPager = holder.getView(R.id.imageViewPager);

                        displayMetrics = mContext.getResources().getDisplayMetrics();
                        viewPager.getLayoutParams().height = displayMetrics.widthPixels;

                        holder.setText(R.id.tvPager, "1/" + bannerData.getNewsFeedPagerAdapter().getCount());

                        CircleIndicator circleIndicator = holder.getView(R.id.indicator);
                        viewPager.setAdapter(bannerData.getNewsFeedPagerAdapter());
                        circleIndicator.setViewPager(viewPager);
                        circleIndicator.setVisibility(bannerData.getMediaList().size() == 1 ? View.GONE : View.VISIBLE);
                        holder.setGone(R.id.tvPager, bannerData.getMediaList().size() > 1);
                        bannerData.getNewsFeedPagerAdapter().setClickListenr(feedItemListener, item, holder.getLayoutPosition());

                        if (!Utils.isEmptyString(bannerData.getActionText())) {
                            holder.setGone(R.id.btnAction, true);
                            holder.setText(R.id.btnAction, bannerData.getActionText());

                            // Button colours come from the currently selected page, which is 0 on
                            // a fresh pager. When that page has no colour, the average colour of
                            // the first media image is used, fetched asynchronously.
                            if (!Utils.isEmptyString(bannerData.getMediaList().get(viewPager.getCurrentItem()).getActionButtonColor())) {
                                holder.setBackgroundColor(R.id.btnAction, Color.parseColor(bannerData.getMediaList().get(viewPager.getCurrentItem()).getActionButtonColor()));
                            } else if (!Utils.isEmptyString(bannerData.getMediaList().get(0).getMediaUrl())) {
                                GlideApp.with(mContext)
                                        .asBitmap()
                                        .load(bannerData.getMediaList().get(0).getMediaUrl())
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                if (resource != null) {
                                                    holder.setBackgroundColor(R.id.btnAction, ColorUtils.getAverageColor(resource));
                                                }
                                            }
                                        });
                            }

                            if (!Utils.isEmptyString(bannerData.getMediaList().get(viewPager.getCurrentItem()).getActionButtonTextColor())) {
                                holder.setTextColor(R.id.btnAction, Color.parseColor(bannerData.getMediaList().get(viewPager.getCurrentItem()).getActionButtonTextColor()));
                            }
                        } else {
                            holder.setGone(R.id.btnAction, false);
                        }
                        final TextView tvPager = holder.getView(R.id.tvPager);
                        // The listener from the previous bind is replaced, so a recycled pager
                        // keeps only one. It updates the counter and the button colours for the
                        // selected page.
                        replacePageListener(viewPager, new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {

                                // The counter shows position + 1 over the count, e.g. the third of
                                // five pages shows "3/5". Colours change only for pages that carry
                                // them, so a page without colours keeps the previous page's
                                // colours.
                                tvPager.setText((position + 1) + "/" + viewPager.getAdapter().getCount());
                                if (position < bannerData.getMediaList().size() && !Utils.isEmptyString(bannerData.getMediaList().get(position).getActionButtonColor())) {
                                    holder.setBackgroundColor(R.id.btnAction, Color.parseColor(bannerData.getMediaList().get(position).getActionButtonColor()));
                                }
                                if (position < bannerData.getMediaList().size() && !Utils.isEmptyString(bannerData.getMediaList().get(position).getActionButtonTextColor())) {
                                    holder.setTextColor(R.id.btnAction, Color.parseColor(bannerData.getMediaList().get(position).getActionButtonTextColor()));
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                    } else {
                        holder.setGone(R.id.btnAction, false);
                    }
                }
                break;
            }

            // Top performers. With data, a new adapter is built and stored on the item. With none,
            // the grid hides and an empty-state image, text and leaderboard button take its place.
            case 37: {
                // daily top performers
                String topPerformerTitle = item.getHeaderTitle();

                if (Utils.isEmptyString(topPerformerTitle)) {
                    topPerformerTitle = mContext.getString(R.string.title_daily_top_performers);
                }
                holder.setText(R.id.tvTitle, topPerformerTitle);
                RecyclerView topPerformerRecyclerView = (RecyclerView) holder.getView(R.id.dataViewer);
                if (topPerformerRecyclerView != null) {
                    if (item.getDailyTopPerformers() != null && item.getDailyTopPerformers().size() > 0) {
                        NewsFeedTopPerformersAdapter newsFeedTopPerformersAdapter = new NewsFeedTopPerformersAdapter(R.layout.raw_news_feed_daily_top_performers, mContext, item.getDailyTopPerformers());
                        topPerformerRecyclerView.setAdapter(newsFeedTopPerformersAdapter);
                        getData().get(holder.getLayoutPosition()).setNewsFeedTopPerformersAdapter(newsFeedTopPerformersAdapter);
                    } else {
                        topPerformerRecyclerView.setVisibility(View.GONE);
                        holder.setVisible(R.id.viewEmpty, true);
                        holder.setVisible(R.id.btnViewAll, false);
                        holder.setText(R.id.tvDetail, mContext.getString(R.string.feed_daily_top_performers_empty_stat));
                        holder.setImageResource(R.id.ivImage, R.drawable.ic_daily_top_performers_blank_state);
                        holder.setText(R.id.btnAction, mContext.getString(R.string.view_leaderboard));
                    }
                }
                break;
            }

            // Find friends. The title is parsed as HTML, and the action button shows and routes
            // only when action text exists.
            case 36: {
                // find friends
                setItemClickListener(holder.itemView, item, holder);
                NewsfeedCommonType findFriend = item.getFindFriends();
                holder.setText(R.id.tvTitle, Html.fromHtml(findFriend.getTitle()));

                if (!Utils.isEmptyString(findFriend.getActionText())) {
                    holder.setGone(R.id.btnAction, true);
                    setItemClickListener(holder.getView(R.id.btnAction), item, holder);
                    holder.setText(R.id.btnAction, findFriend.getActionText());
                } else {
                    holder.setGone(R.id.btnAction, false);
                }
                break;
            }

            // Head-to-head insights for two teams. Total matches is a nullable number: when
            // present the text reads e.g. "12 Matches" and shows only if the value is above 0;
            // when it is null the view is left untouched.
            case 50:
            case 51: {
                // team head to head insights
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);
                setItemClickListener(holder.itemView, item, holder);
                setItemClickListener(holder.getView(R.id.btnAction), item, holder);
                setItemClickListener(holder.getView(R.id.lnrUnlockPro), item, holder);

                NewsfeedCommonType quickTipsData = item.getHeadToHead();
                QuickInsightsStatementModel quickInsightsData = quickTipsData.getTeamHeadToHead();
                holder.setText(R.id.tvTitle, Utils.isEmptyString(item.getHeaderTitle()) ?
                        mContext.getString(R.string.quick_tips) : item.getHeaderTitle());

                holder.setText(R.id.tvTipsTitle, Utils.isEmptyString(quickTipsData.getTitle()) ?
                        mContext.getString(R.string.quick_tips) : quickTipsData.getTitle());
                if (quickInsightsData.getMatchInfo().getTotalMatches() != null) {
                    holder.setText(R.id.tvTotalMatches, quickInsightsData.getMatchInfo().getTotalMatches() + " " + "Matches");
                    holder.setGone(R.id.tvTotalMatches, quickInsightsData.getMatchInfo().getTotalMatches() > 0);
                }

                // When the premium settings put head-to-head behind a paywall (flag 1), guests and
                // non-pro users get the unlock panel and a "go pro" button. Pro users, and
                // everyone when there is no paywall, get the server action button, which uses the
                // primary colour by default.
                if (NorviRex.getApp().getPremiumFeaturesSetting() != null && NorviRex.getApp().getPremiumFeaturesSetting().isTeamHeadToHeadInsightsBehindPaywall() == 1) {
                    if (NorviRex.getApp().isGuestUser() || NorviRex.getApp().getCurrentUser().getIsPro() != 1) {
                        holder.setGone(R.id.lnrUnlockPro, true);
                        holder.setText(R.id.tvUnlockQuickInsightsText, Utils.getSpanTextSingle(mContext, mContext.getString(R.string.unlock_quick_tips_msg),
                                mContext.getString(R.string.unlock_quick_tips_title), ContextCompat.getColor(mContext, R.color.yellow_text), 1f));
                        holder.setGone(R.id.btnAction, true);
                        holder.setText(R.id.btnAction, mContext.getString(R.string.go_pro_today));
                        holder.setBackgroundRes(R.id.btnAction, R.color.win_team);
                    } else {
                        holder.setGone(R.id.lnrUnlockPro, false);
                        if (!Utils.isEmptyString(quickTipsData.getActionText())) {
                            holder.setGone(R.id.btnAction, true);
                            holder.setText(R.id.btnAction, quickTipsData.getActionText());

                            if (!Utils.isEmptyString(quickTipsData.getActionButtonColor())) {
                                holder.setBackgroundColor(R.id.btnAction, Color.parseColor(quickTipsData.getActionButtonColor()));
                            } else {
                                holder.setBackgroundRes(R.id.btnAction, R.color.colorPrimary);
                            }

                            if (!Utils.isEmptyString(quickTipsData.getActionButtonTextColor())) {
                                holder.setTextColor(R.id.btnAction, Color.parseColor(quickTipsData.getActionButtonTextColor()));
                            }
                        } else {
                            holder.setGone(R.id.btnAction, false);
                        }
                    }
                } else {
                    holder.setGone(R.id.lnrUnlockPro, false);
                    if (!Utils.isEmptyString(quickTipsData.getActionText())) {
                        holder.setGone(R.id.btnAction, true);
                        holder.setText(R.id.btnAction, quickTipsData.getActionText());

                        if (!Utils.isEmptyString(quickTipsData.getActionButtonColor())) {
                            holder.setBackgroundColor(R.id.btnAction, Color.parseColor(quickTipsData.getActionButtonColor()));
                        } else {
                            holder.setBackgroundRes(R.id.btnAction, R.color.colorPrimary);
                        }

                        if (!Utils.isEmptyString(quickTipsData.getActionButtonTextColor())) {
                            holder.setTextColor(R.id.btnAction, Color.parseColor(quickTipsData.getActionButtonTextColor()));
                        }
                    } else {
                        holder.setGone(R.id.btnAction, false);
                    }
                }

                holder.setText(R.id.tvHeadToHeadTeamAName, quickInsightsData.getMatchInfo().getTeamAName());
                holder.setText(R.id.tvHeadToHeadTeamBName, quickInsightsData.getMatchInfo().getTeamBName());

                if (!Utils.isEmptyString(quickInsightsData.getMatchInfo().getTeamALogo())) {
                    Utils.setImageFromUrl(mContext, quickInsightsData.getMatchInfo().getTeamALogo(),
                            (ImageView) holder.getView(R.id.imgHeadToHeadTeamALogo), true,
                            true, -1, false, null,
                            "s", "team_logo/");
                }

                if (!Utils.isEmptyString(quickInsightsData.getMatchInfo().getTeamBLogo())) {
                    Utils.setImageFromUrl(mContext, quickInsightsData.getMatchInfo().getTeamBLogo(),
                            (ImageView) holder.getView(R.id.imgHeadToHeadTeamBLogo), true,
                            true, -1, false, null,
                            "s", "team_logo/");
                }

                // Stats rows use a new adapter on each bind, built from the model's head-to-head
                // stat list.
                RecyclerView rvStats = (RecyclerView) holder.getView(R.id.dataViewer);
                if (rvStats != null) {
                    TeamHeadToHeadAdapterKt headToHeadAdapter = new TeamHeadToHeadAdapterKt(quickInsightsData.getTeamHeadToHeadStats());
                    rvStats.setAdapter(headToHeadAdapter);
                }
                break;
            }

            // Weekly performance: a stat list plus the grouped bar chart. The chart was styled
            // when the holder was created, so only data is applied here. The right-arrow image is
            // passed along so populateBarChart can show it when there are more than seven days.
            case 44: {
                // last week performance
                setItemClickListener(holder.getView(R.id.btnViewMyPerformance), item, holder);
                setItemClickListener(holder.getView(R.id.tvShareMyPerformance), item, holder);
                holder.setText(R.id.tvTitle, Utils.isEmptyString(item.getHeaderTitle()) ?
                        mContext.getString(R.string.last_weel_performance) : item.getHeaderTitle());

                RecyclerView lastWeekPerformanceRecyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
                if (lastWeekPerformanceRecyclerView != null) {
                    LastWeekPerformanceAdapterKt lastWeekPerformanceAdapter
                            = new LastWeekPerformanceAdapterKt(R.layout.raw_last_week_performance_stat,
                            item.getLastWeekPerformance().getStatData());
                    lastWeekPerformanceRecyclerView.setAdapter(lastWeekPerformanceAdapter);
                }

                setupPerformanceChart((BarChart) holder.getView(R.id.chartLastWeekPerformance),
                        (SquaredImageView) holder.getView(R.id.ivArrowRight),
                        item.getLastWeekPerformance().getChartDatumForYous());
                break;
            }

            // Standalone comment row. Profile photo, user name and menu each report as child
            // clicks, and the tagged users are stored on the text view's tag.
            case 39: {
                // comment
                NewsfeedComment comment = item.getComment();
                holder.setText(R.id.tvUserName, comment.getName());
                TextView textViewComment = holder.getView(R.id.tvComment);
                textViewComment.setText(comment.getComment());
                textViewComment.setMovementMethod(LinkMovementMethod.getInstance());
                textViewComment.setTag(comment.getTaggedUsers());
                holder.setText(R.id.tvAgo, comment.getTimeAgo());
                setItemClickListener(holder.getView(R.id.ivProfile), item, holder);
                setItemClickListener(holder.getView(R.id.tvUserName), item, holder);
                setItemClickListener(holder.getView(R.id.imgMenu), item, holder);
                Utils.setImageFromUrl(mContext, comment.getProfilePhoto(), (ImageView) holder.getView(R.id.ivProfile),
                        true, true, -1, false, null, "s", "user_profile/");
                break;
            }

            // Rate-app card. Each time this card is bound, it writes false to the "rate_app"
            // preference. It then loads a five-star animation from a remote file.
            case 41: {
                // rate the app
                PreferenceUtil.getInstance(mContext, AppConstants.APP_PREF).putBoolean("rate_app", false);
                setItemClickListener(holder.itemView, item, holder);
                NewsfeedCommonType rateAppData = item.getRateApp();
                holder.setText(R.id.tvTitle, rateAppData.getTitle());
                holder.setText(R.id.tvDesc, rateAppData.getActionText());
                LottieAnimationView lottieAnimationView = holder.getView(R.id.animationView);
                Utils.setLottieAnimation(mContext, lottieAnimationView, "https://media.example/android_resources/five_star.json");
                break;
            }
            // Tournament-heroes carousel, wired like the award carousels and titled with the first
            // hero's tournament.
            case 46: {
                // tournament heroes awards
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);
                subList.add("Awards");
                if (item.getTournamentHeroes().size() > 0) {
                    String awardsOf = "";
                    Player playerData = item.getTournamentHeroes().get(0);
                    awardsOf = "Awards of " + playerData.getTournamentName();

                    final ViewPager viewPager = holder.getView(R.id.imageViewPager);

                    holder.setText(R.id.tvPager, "1/" + item.getTournamentHeroes().size());
                    CircleIndicator indicator = holder.getView(R.id.indicator);
                    viewPager.setAdapter(item.getNewsFeedTournamentHeroesPagerAdapter());
                    indicator.setViewPager(viewPager);
                    viewPager.setOffscreenPageLimit(item.getTournamentHeroes().size());
                    indicator.setVisibility(item.getTournamentHeroes().size() == 1 ? View.GONE : View.VISIBLE);
                    holder.setGone(R.id.tvPager, item.getTournamentHeroes().size() > 1);
                    holder.setText(R.id.tvTitle, Utils.getSpanText(mContext, awardsOf, subList));
                    holder.setGone(R.id.animationView, true);
                    try {
                        Utils.setLottieAnimation(mContext, holder.getView(R.id.animationView), "https://media.example/android_resources/swipe_hand_right_to_left.json");

                    } catch (Exception e) {
                    }
                    item.getNewsFeedTournamentHeroesPagerAdapter().setClickListenr(feedItemListener, item, holder.getLayoutPosition());

                }
                break;
            }
            // Super heroes of a match. The title names item.getCurrentSupperHero(), so a rebind
            // after a swipe keeps the player selected last. The pages are Gamification entries.
            case 47: {
                // super heroes of a match
                bindCommentAndReactions(holder, item);
                bindBookmark(holder, item);
                if (item.getSuperHeroesMatch().size() > 0) {
                    String awardsOf = mContext.getString(R.string.super_heroes, item.getCurrentSupperHero().getPlayerName());
                    subList.add(item.getCurrentSupperHero().getPlayerName());
                    final ViewPager viewPager = holder.getView(R.id.imageViewPager);
                    holder.setText(R.id.tvPager, "1/" + item.getSuperHeroesMatch().size());
                    CircleIndicator indicator = holder.getView(R.id.indicator);
                    viewPager.setAdapter(item.getNewsFeedSuperHeroesPagerAdapter());
                    indicator.setViewPager(viewPager);
                    viewPager.setOffscreenPageLimit(item.getSuperHeroesMatch().size());
                    indicator.setVisibility(item.getSuperHeroesMatch().size() == 1 ? View.GONE : View.VISIBLE);
                    holder.setGone(R.id.tvPager, item.getSuperHeroesMatch().size() > 1);
                    holder.setText(R.id.tvTitle, Utils.getSpanText(mContext, awardsOf, subList));
                    holder.setGone(R.id.animationView, true);
                    // This bind-time listener retitles the card for the selected page's player and
                    // records that player on the item. The counter is updated by the creation-time
                    // listener, so two listeners run on each page change.
                    replacePageListener(viewPager, new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // The index is checked against the list size because the pager
                            // adapter's count and the item's list could differ.
                            if (position < item.getSuperHeroesMatch().size()) {
                                Gamification gamificationData = item.getSuperHeroesMatch().get(position);
                                holder.setText(R.id.tvTitle, Utils.getSpanTextSingle(mContext, mContext.getString(R.string.super_heroes, gamificationData.getPlayerName()), gamificationData.getPlayerName()));
                                item.setCurrentSupperHero(gamificationData);
                                Logger.d("DESC  " + gamificationData.getDescription());
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                    try {
                        Utils.setLottieAnimation(mContext, holder.getView(R.id.animationView), "https://media.example/android_resources/swipe_hand_right_to_left.json");

                    } catch (Exception e) {
                    }
                    item.getNewsFeedSuperHeroesPagerAdapter().setClickListenr(feedItemListener, item, holder.getLayoutPosition());

                }
                break;
            }
            // Divider row above related items. The title text shows only when non-empty, and the
            // whole row routes as an item click.
            case 31: {
                // related feed title
                setItemClickListener(holder.itemView, item, holder);
                if (Utils.isEmptyString(item.getRelatedFeedTitle())) {
                    holder.setGone(R.id.tvRelatedFeedTitle, false);
                } else {
                    holder.setGone(R.id.tvRelatedFeedTitle, true);
                    holder.setText(R.id.tvRelatedFeedTitle, item.getRelatedFeedTitle());
                }
                break;
            }

            // Popular shortcuts. The header button reads "CHANGE", and the title falls back to a
            // resource when the server title is empty.
            case 45: {
                // popular shortcuts
                setItemClickListener(holder.itemView, item, holder);
                holder.setText(R.id.btnMore, mContext.getString(R.string.change).toUpperCase());
                String popularTitle = item.getHeaderTitle();
                if (Utils.isEmptyString(popularTitle)) {
                    popularTitle = mContext.getString(R.string.shortcuts_title);
                }
                holder.setText(R.id.tvTitle, popularTitle);
                RecyclerView recyclerPopularView = (RecyclerView) holder.getView(R.id.dataViewer);
                if (recyclerPopularView != null) {
                    FeedPopularActionAdapterKt actionAdapterKt = new FeedPopularActionAdapterKt(R.layout.raw_feed_popular_action, mContext, item.getPopularShortcutModels());
                    recyclerPopularView.setAdapter(actionAdapterKt);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Creates a holder once per new view. It inflates the layout that iconCache gives for the view
     * type; a type missing from iconCache yields null, and unboxing that throws. The holder is
     * stored on the view's tag, and the per-type wiring below is done once here so convert only
     * has to swap adapters.
     */
    @Override
    public VideoViewHolder onCreateDefViewHolder(final ViewGroup parent, int viewType) {
        final View view = getItemView(iconCache.get(viewType), parent);
        final VideoViewHolder holder = new VideoViewHolder(view, viewType);
        view.setTag(holder);

        try {
            // The reply list is vertical with nested scrolling off, so it sizes itself inside the
            // card. It exists only in some layouts, and failures in this optional wiring are
            // printed and ignored.
            RecyclerView recyclerView = holder.getView(R.id.recyclerReply);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.suppressLayout(false);
            }

            try {
                RecyclerView recyclerViewAutoComment = holder.getView(R.id.recyclerViewAutoComment);
                if (recyclerViewAutoComment != null){
                    // A tap on a suggested auto-comment sends the host the row's current position,
                    // its item and the tapped suggestion text. The text is read from the item's
                    // own suggestions adapter at tap time.
                    recyclerViewAutoComment.addOnItemTouchListener(new OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                            MainNewsFeed mainNewsFeed = getData().get(holder.getLayoutPosition());
                            clickListener.onAutoCommentSuggestionsItemClick(holder.getLayoutPosition(), mainNewsFeed, mainNewsFeed.getAutoCommentSuggestionsAdapterKt().getData().get(position));
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (viewType) {

            // Horizontal suggested-player list that snaps items to the start edge.
            // setOnFlingListener(null) clears any existing fling listener first, because a
            // SnapHelper refuses to attach to a RecyclerView that already has one.
            case 10:
                RecyclerView recyclerView1 = holder.getView(R.id.dataViewer);
                recyclerView1.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                recyclerView1.setOnFlingListener(null);
                GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START, false);
                snapHelper.attachToRecyclerView(recyclerView1);
                // The header button sends the full suggestion list, not only the shown subset,
                // taken from the nested adapter at tap time.
                holder.getView(R.id.btnMore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (recyclerView1.getAdapter() != null) {
                            SuggestedPlayerAdapter suggestedPlayerAdapter = (SuggestedPlayerAdapter) recyclerView1.getAdapter();
                            clickListener.onViewAllSuggestion((ArrayList<Player>) suggestedPlayerAdapter.getDataAll());
                        }
                    }
                });
                // The info icon reports view type 10 through onMoreClick; it does not use
                // onInfoClick.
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
                // Follow reaches the host only for players not yet followed (isFollow 0), and the
                // cross removes a suggestion. Both pass view type 10, the card's layout position
                // and the player's inner position. Guests get a sign-in popup instead.
                recyclerView1.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (NorviRex.getApp().isGuestUser()) {
                            Utils.openGusetUserPopup(mContext);
                        } else {
                            SuggestedPlayerAdapter suggestedPlayerAdapter = (SuggestedPlayerAdapter) adapter;
                            Player player = suggestedPlayerAdapter.getItem(position);
                            if (view.getId() == R.id.btnFollow && player.getIsFollow() == 0) {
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

                        clickListener.onPlayerClick(player);
                    }
                });

                return holder;
            // Poll answer list: vertical, with taps handled by PollItemClickListener, which
            // receives this adapter and the holder so it can reach the bound poll.
            case 22:
                RecyclerView recycleAnswersResult = holder.getView(R.id.recycleAnswersResult);
                recycleAnswersResult.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                // Disables scrolling for this list
                recycleAnswersResult.setNestedScrollingEnabled(false);
                recycleAnswersResult.addOnItemTouchListener(new PollItemClickListener(this, holder));
                return holder;

            // For the video types, the YouTube view is added as a lifecycle observer only if
            // lifecycle was assigned before this holder was created.
            case 13:
            case 16:
                YouTubePlayerView youtubePlayerView = holder.getView(R.id.youtubePlayerView);
                if (lifecycle != null)
                    lifecycle.addObserver(youtubePlayerView);
                return holder;

            // The carousel types keep the counter text in step with the selected page, e.g. moving
            // to index 2 of 4 shows "3/4". This listener stays with the holder for its whole life;
            // type 47 adds a second, replaceable one in convert.
            case 4:
            case 6:
            case 7:
            case 46:
            case 47:

                ViewPager viewPager = holder.getView(R.id.imageViewPager);
                TextView tvPager = holder.getView(R.id.tvPager);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        tvPager.setText((i + 1) + "/" + viewPager.getAdapter().getCount());
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                return holder;
            // No page listener is added here for the banner type; its counter and colours are
            // handled by the listener that convert installs through replacePageListener.
            case 30:
                ViewPager viewPager1 = holder.getView(R.id.imageViewPager);
                return holder;
            // Story avatars snap to the start edge. A tap passes the story, its index and the
            // tapped item view, found through the layout manager.
            case 38:

                RecyclerView recyclerView2 = holder.getView(R.id.dataViewer);
                recyclerView2.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                recyclerView2.setOnFlingListener(null);
                GravitySnapHelper snapHelper1 = new GravitySnapHelper(Gravity.START, false);
                snapHelper1.attachToRecyclerView(recyclerView2);
                recyclerView2.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        clickListener.onStoryClick((StoryHome) adapter.getData().get(position), position, recyclerView2.getLayoutManager().findViewByPosition(position));
                    }
                });

                return holder;
            // Three-column grid. The header button is hidden, the view-all button and the
            // empty-state action button both call onMoreClick(37), and the info icon calls
            // onInfoClick(37).
            case 37:
                RecyclerView recyclerView3 = holder.getView(R.id.dataViewer);
                recyclerView3.setLayoutManager(new GridLayoutManager(mContext, 3));
                recyclerView3.setOnFlingListener(null);
                recyclerView3.setNestedScrollingEnabled(false);

                View btnMore = holder.getView(R.id.btnMore);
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
                        // this nested adapter holds MVPPLayerModel items.
                        clickListener.onTopPerformerClick(position, (ArrayList<MVPPLayerModel>) adapter.getData());

                    }

                    // A child tap casts the tapped entry to Player. Follow is reported only when
                    // the player is not yet followed, with view type 37 and both positions; guests
                    // get the sign-in popup.
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (NorviRex.getApp().isGuestUser()) {
                            Utils.openGusetUserPopup(mContext);
                        } else {
                            Player player = (Player) adapter.getItem(position);

                            if (view.getId() == R.id.btnFollow && player.getIsFollow() == 0) {
                                clickListener.onFollowPlayerClick(37, player, holder.getLayoutPosition(), position);
                            }
                        }

                    }
                });

                return holder;
            // Horizontal shortcut list with no snap helper. A tap passes the tapped
            // PopularShortcutModel, and the header button calls onMoreClick(45).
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

                recyclerView40.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                        PopularShortcutModel popularShortcutModel = (PopularShortcutModel) adapter.getData().get(position);
                        clickListener.onPopularActionClick(popularShortcutModel);

                    }
                });
                return holder;
            // Shots list with 12 dp of left padding, converted to pixels, and start-edge snapping.
            // The header button calls onMoreClick(48).
            case 48:


                RecyclerView recyclerView5 = holder.getView(R.id.dataViewer);
                recyclerView5.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                recyclerView5.setOnFlingListener(null);
                recyclerView5.setPadding(Utils.convertDp2Pixels(mContext, 12), 0, 0, 0);
                GravitySnapHelper snapHelper4 = new GravitySnapHelper(Gravity.START, false);
                snapHelper4.attachToRecyclerView(recyclerView5);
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

                // A tap passes the tapped view, the whole shots list and the tapped index.
                recyclerView5.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        clickListener.onLatestShotsClick(view, (ArrayList) adapter.getData(), position);
                    }
                });

                return holder;
            // Market ads snap to the start edge. A tap passes the tapped RecentMarketPlaceAdsData,
            // and the header button calls onMoreClick(35).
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

            // Horizontal list with start-edge snapping; the header button calls onMoreClick(40).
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

                recyclerView9.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    }
                });
                return holder;
            }

            // Nearby matches snap to the start edge. Items are NewsFeed.Match, passed to
            // onMatchClick, and the header button calls onMoreClick(17).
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

            // Loads the chart font into the shared typeface field before setupBarChart, whose
            // styling helpers read it. Each new type-44 holder reloads the font into the same
            // field.
            case 44:

                BarChart barChart = holder.getView(R.id.chartLastWeekPerformance);
                typeface = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font_sourcesans_pro_regular));
                setupBarChart(barChart);
                return holder;

            // Live streams snap to the start edge. Items are MatchLiveStreamModel, passed to
            // onLiveStreamClick, and the header button calls onMoreClick(42).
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

                        MatchLiveStreamModel recentMarketPlaceAdsData = (MatchLiveStreamModel) adapter.getData().get(position);
                        clickListener.onLiveStreamClick(recentMarketPlaceAdsData);

                    }
                });
                return holder;

            // The tips statements list is vertical and does not scroll on its own, so it sizes
            // itself inside the card.
            case 33: {

                RecyclerView dataViewer = holder.getView(R.id.dataViewer);
                dataViewer.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

                dataViewer.setNestedScrollingEnabled(false);
                return holder;
            }

            // Horizontal tournament list with no snap helper and no header button.
            case 43:
                RecyclerView recyclerView10 = holder.getView(R.id.dataViewer);
                View viewAll = holder.getView(R.id.btnMore);
                viewAll.setVisibility(View.GONE);

                recyclerView10.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                recyclerView10.setOnFlingListener(null);

                recyclerView10.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The tapped item is a TournamentModel.
                        TournamentModel tournamentModel = (TournamentModel) adapter.getData().get(position);
                        clickListener.onTournamentClick(tournamentModel);
                    }
                });
                return holder;

            // Types with no extra wiring get the bare holder.
            default:
                return holder;
        }
    }

    /** The feed sets stable ids: each row answers its own position, so no row stands in for another. */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Removes the preload task of a video banner when its row leaves the window, pairing with the
     * addPreloadTask call in convert. The layout position can be -1 or out of range while a row is
     * being removed, so the lookups run inside a catch that only prints.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            if(holder instanceof VideoViewHolder){
                int pos = holder.getLayoutPosition();
                MainNewsFeed object = getData().get(pos);
                // banner item holding a video: stop preloading it
                if (holder.getItemViewType() == 30 && object.getItemMediaType() != null && object.getItemMediaType().equalsIgnoreCase("VIDEOS") ) {
                    // The video URL is read from the first media item, the same one convert queued
                    // for preloading.
                    String mediaUrl = object.getBannerOnly().getMediaList().get(0).getMediaUrl();
                    PreloadManager.getInstance(mContext).removePreloadTask(mediaUrl);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the host passed to the constructor. Most calls come from nested-list touch
     * listeners and buttons wired in onCreateDefViewHolder; onFeedView and the auto-comment
     * callback come from binding and suggestion taps.
     */
    public interface NewsfeedItemClickListener {

        /**
         * Receives the tapped story, its index in the story list and the tapped item view.
         */
        void onStoryClick(StoryHome storyHome, int playerId, View view);

        /**
         * Called with the view type of the card whose "more", view-all or info button was tapped:
         * 10, 17, 35, 37, 40, 42, 45 or 48 in this adapter.
         */
        void onMoreClick(int teamId);

        void onLiveStreamClick(MatchLiveStreamModel matchLiveStreamModel);

        /**
         * Receives the tapped index first, then the whole nested list.
         */
        void onTopPerformerClick(int type, ArrayList<MVPPLayerModel> list);

        void onNewsClick(NewsFeed.News news);

        void onMatchClick(NewsFeed.Match
                                  match);

        void onTournamentClick(TournamentModel item);

        /**
         * Arguments as passed in this adapter: view type (10 or 37), the player, the card's layout
         * position, then the player's index in the nested list.
         */
        void onFollowPlayerClick(int type, Player player, int viewType, int action);

        /**
         * Same argument order as follow; called only from the suggested-players list (type 10)
         * when the cross is tapped.
         */
        void onRemovePlayerClick(int type, Player player, int viewType, int action);

        void onFavoriteTournamentClick(TournamentModel item, int position, int viewType);

        void onInfoClick(int type);

        void onMarketAdsClick(RecentMarketPlaceAdsData source);

        void onPlayerClick(Player player);

        void onLatestShotsClick(View view, ArrayList<ShotsVideoModel> list, int sectionPosition);

        /**
         * Receives the card's layout position, its item and the tapped suggestion text.
         */
        void onAutoCommentSuggestionsItemClick(int type, MainNewsFeed suggestion, String html);

        void onMatchHeroClick(int matchId);

        void onViewAllSuggestion(ArrayList<Player> list);

        /**
         * Called from convert with the item's id, the fixed label "NEWS_FEED_VIEW" and the item,
         * in that order.
         */
        void onFeedView(String type, String itemID, MainNewsFeed mainNewsFeed);

        void onPopularActionClick(PopularShortcutModel item);

    }

    /**
     * True for 4, 6, 7, 46 and 47, the pager card types. bindCommentAndReactions keeps the
     * like-count row visible for these types even without reactions.
     */
    public final boolean isVideoViewType(int type) {
        return type == 4
                || type == 46
                || type == 7
                || type == 6
                || type == 47;
    }

    /**
     * Holder used for every view type. For 13 and 16 it also wires the embedded player: it keeps
     * the player once ready, tracks the player's last state and writes the playback second to the
     * bound item.
     */
    public class VideoViewHolder extends BaseViewHolder {
        /**
         * Last id given to playVideo. onReady reads it, so an id set before the player is ready
         * still gets cued.
         */
        public String videoId;
        /**
         * Latest state reported by the player; it is null until the first state change arrives.
         */
        public PlayerConstants.PlayerState
                playerState;
        /**
         * Null until onReady. playVideo and setMuted return early while it is null.
         */
        public YouTubePlayer youTubePlayer;
        public YouTubePlayerView playerView;

        /**
         * viewType is captured by the listener below to choose which item field receives the
         * playback second.
         */
        public VideoViewHolder(View view, int viewType) {
            super(view);

            if(viewType == 13 || viewType == 16){
                playerView =    view.findViewById(com.norvirex.norvirex.R.id.youtubePlayerView);
                playerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    // Fires repeatedly during playback. Type 13 writes the second to the item's
                    // tips data and type 16 to its video data.
                    @Override
                    public void onCurrentSecond(@NotNull YouTubePlayer youTubePlayer, float second) {
                        super.onCurrentSecond(youTubePlayer, second);
                        try {
                            // remember the playback position on the feed item
                            if(viewType == 13){
                                // The adapter position is checked against the list bounds because
                                // it is -1 while the holder is unbound or being removed.
                                if(getAdapterPosition()< getData().size() && getAdapterPosition() > -1){
                                    MainNewsFeed mainNewsFeed = getData().get(getAdapterPosition());
                                    mainNewsFeed.getCricketTips().setCurrentTime(second);
                                }
                            }else if(viewType == 16){

                                if(getAdapterPosition()< getData().size() && getAdapterPosition() > -1){
                                    MainNewsFeed mainNewsFeed = getData().get(getAdapterPosition());
                                    mainNewsFeed.getCricketVideo().setCurrentTime(second);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                        VideoViewHolder.this.youTubePlayer = youTubePlayer;
                        // Cues rather than loads, so the video is prepared at 0 s without starting
                        // playback. Mute then follows the adapter's flag.
                        youTubePlayer.cueVideo(videoId, 0f);
                        setMuted(volumeIsMute);
                    }

                    @Override
                    public void onStateChange(@NotNull YouTubePlayer youTubePlayer, @NotNull PlayerConstants.PlayerState state) {
                        super.onStateChange(youTubePlayer, state);
                        Logger.d("jsonObject stateeee " + state);
                        playerState = state;
                    }
                });

            }

        }

        /**
         * Stores the id first so onReady can use it, then returns if there is no player yet. By
         * Java precedence the test reads (not PLAYING and UNSTARTED) or UNKNOWN or VIDEO_CUED or
         * PAUSED. So it loads only in those four states, and does nothing while playing,
         * buffering, ended, or before any state has been reported.
         */
        public void playVideo(String videoId, String currentTime) {
            this.videoId = videoId;
            if (youTubePlayer == null) return;

            Logger.d("jsonObject stateeee while playing" + playerState + " ID " + videoId);

            if (playerState != PlayerConstants.PlayerState.PLAYING &&
                    playerState == PlayerConstants.PlayerState.UNSTARTED ||
                    playerState == PlayerConstants.PlayerState.UNKNOWN ||
                    playerState == PlayerConstants.PlayerState.VIDEO_CUED ||
                    playerState == PlayerConstants.PlayerState.PAUSED) {
                // currentTime must be a whole number of seconds as text, e.g. "42" starts at 42.0
                // s, and an empty value starts at 0. Integer.parseInt throws NumberFormatException
                // on other text such as "42.5".
                float startDuration = 0.0f;
                if (!Utils.isEmptyString(currentTime)) {
                    startDuration = Integer.parseInt(currentTime);
                }
                youTubePlayer.loadVideo(videoId, startDuration);

            }
        }

        /**
         * Sets the volume to 0 when muted and to 70 otherwise. Does nothing before the player is
         * ready, and prints any exception instead of passing it on.
         */
        public void setMuted(boolean isMuted) {
            try {
                if (youTubePlayer == null) return;
                youTubePlayer.setVolume(isMuted ? 0 : 70);
                Logger.d("jsonObject muteUnmuteVolume" + playerState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
