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

/**
 * Multi-type feed adapter: each item's type number selects a row layout registered in the
 * constructor, and several type numbers share one layout.
 */
public class NewsFeedAdapter extends BaseMultiItemQuickAdapter<MainNewsFeed, BaseViewHolder> {
    public int currentUserId;
    public HashMap<Integer, Integer> iconCache = new HashMap<>();
    public FeedItemListener feedItemListener;
    public ImageView imageView;
    public int imageHeight;
    public String greenSeparator = "";
    public String greySeparator = "";
    public boolean autoPlayEnabled = false;
    public String detailSeparator = "";
    public String redSeparator = "";
    public String blackSeparator = "";
    public String emptyText = "";
    public boolean volumeIsMute = true;
    public NewsfeedItemClickListener clickListener;
    public Typeface typeface = null;
    public DisplayMetrics displayMetrics;

    public Lifecycle lifecycle;

    public List<MainNewsFeed> items;

    /**
     * The object passed in is cast to both NewsfeedItemClickListener and FeedItemListener, so it
     * must implement both or construction throws ClassCastException.
     */
    public NewsFeedAdapter(Object object, List<MainNewsFeed> data) {
        super(data);
        {

            // iconCache mirrors the addItemType registrations below as a plain type-to-layout map,
            // so a type added in one block usually needs the same entry in the other.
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

            // Every type number a MainNewsFeed can report needs a registration here, because the
            // base adapter picks the row layout by that number.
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

        clickListener = (NewsfeedItemClickListener) object;

        feedItemListener = (FeedItemListener) object;

        // This keeps the same list reference handed to super, not a copy, so later changes to the
        // list are seen by both.
        items = data;

        // HTML separators are built once here so bind code can join text fragments without
        // rebuilding the markup for every row.
        greenSeparator = "<font color='#14987D'>&#160&#160 | &#160&#160</font>";
        greySeparator = "<font color='#444444'>&#160&#160 | &#160&#160</font>";
        detailSeparator = "<font color='#FFFFFF'>&#160&#160 | &#160&#160</font>";
        redSeparator = "<font color='#BA4234'>&#160&#160&#160&#160</font>";
        blackSeparator = "<font color='#000000'>&#160&#160 | &#160&#160</font>";

        // Guests have no current user to read, so currentUserId stays at its default of 0 for
        // them.
        if (!NorviRex.getApp().isGuestUser()) {
            currentUserId = NorviRex.getApp().getCurrentUser().getUserId();
        }
    }


    /**
     * Converts density-independent pixels to screen pixels for the current display, e.g. 10dp at
     * density 2.0 gives 20px. A null dp fails on unboxing.
     */
    public Float dpToPixels(Float dp) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * Applies the fixed look of the chart: zoom and scale are off, and tapping highlights the
     * whole bar group, with the legend centred below.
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
        // Only the left axis carries values, so the right axis is hidden.
        barChart.getAxisRight().setEnabled(false);
        barChart.getLegend().setEnabled(true);
        barChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        barChart.setExtraBottomOffset(5f);

        // A tag is set on the chart view and then shared chart styling is applied.
        barChart.setTag(1);
        styleChart(barChart);
    }

    /**
     * Draws runs and wickets as side-by-side bars, one group per x step starting at startYear.
     * Both lists empty leaves the chart cleared with nothing drawn.
     */
    public final void populateBarChart(BarChart barChart, SquaredImageView barChartView, ArrayList<BarEntry> yVals1, ArrayList<BarEntry> yVals2, Float startYear) {

        // Clearing first drops the previous row's data, since recycled views reuse the same chart.
        barChart.clear();
        // With bar width 0.4, each group is (0.4 + 0.03) * 2 + 0.14 = 1.0 x units wide, so each
        // group spans exactly one x step.
        float groupSpace = 0.14f;
        float barSpace = 0.03f;

        barChart.getXAxis().setCenterAxisLabels(true);

        if (yVals1.size() > 0 || yVals2.size() > 0) {

            BarDataSet set1 = new BarDataSet(yVals1, mContext.getString(R.string.runs).toUpperCase());
            set1.setDrawIcons(true);
            BarDataSet set2 = new BarDataSet(yVals2, mContext.getString(R.string.wickets).toUpperCase());
            set2.setDrawIcons(true);

            set1.setDrawValues(false);
            set2.setDrawValues(false);

            BarData data = new BarData();

            // The width is set again after setData below, so the group width math uses 0.4
            // whatever the chart does when data is attached.
            data.setBarWidth(0.4f);

            set1.setColor(Color.parseColor("#F9E4C2"));
            set2.setColor(Color.parseColor("#8EDBCB"));

            data.addDataSet(set1);
            data.addDataSet(set2);

            final float startYearv2 = startYear;
            barChart.setData(data);
            barChart.getBarData().setBarWidth(0.4f);

            // restrict the x-axis range
            barChart.getXAxis().setAxisMinimum(startYearv2);
            // groupBars needs at least two data sets, and both are always added here, so this
            // branch always runs while the lists are not both empty.
            if (data.getDataSets().size() > 1) {
                // The axis ends after as many one-unit groups as the longer list has, e.g.
                // startYear 2015 with 5 runs and 3 wickets entries gives a maximum of 2020.
                barChart.getXAxis().setAxisMaximum(startYearv2 + barChart.getBarData().getGroupWidth(groupSpace, barSpace) * (yVals1.size() > yVals2.size() ? yVals1.size() : yVals2.size()));
                // Grouping moves the bars from their own x values onto consecutive slots from
                // startYear, and it must come after the axis bounds are set.
                barChart.groupBars(startYearv2, groupSpace, barSpace);
            }

            // Equal minimum and maximum fix the window at 7 groups, so longer series scroll rather
            // than shrink.
            barChart.setVisibleXRangeMaximum(7);
            barChart.setVisibleXRangeMinimum(7);
            barChart.invalidate();
            barChart.animateXY(1500, 1500);
            // The extra view is shown only when either series has more than the 7 groups that fit
            // in the window, which is when the chart can scroll.
            barChartView.setVisibility(yVals1.size() > 7 || yVals2.size() > 7 ? View.VISIBLE : View.GONE);
        }
    }

}
