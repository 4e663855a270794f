package com.norvirex.norvirex.newsfeed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.FeedItemListener;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.chart.LastWeeKPerformanceAxisValueFormatter;
import com.norvirex.norvirex.chart.WormMarkerView;
import com.norvirex.norvirex.model.LastWeekPerformanceChartData;
import com.norvirex.norvirex.model.MainNewsFeed;
import com.norvirex.norvirex.model.NewsfeedComment;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsFeedAdapter extends BaseMultiItemQuickAdapter<MainNewsFeed, BaseViewHolder> {
    public ImageView imageView;
    public int currentUserId;
    public HashMap<Integer, Integer> iconCache;
    public String greySeparator;
    public String greenSeparator;
    public boolean autoPlayEnabled;
    public String detailSeparator;
    public Typeface typeface;
    public NewsfeedItemClickListener itemClickListener;
    public FeedItemListener feedItemListener;
    public List<MainNewsFeed> items;
    public int imageHeight;

    /**
     * Shows the bookmark state and, if requested, briefly expands the saved-collection banner.
     * setGone(id, false) hides the view, so the bookmark icon itself stays hidden while its click
     * listeners are still registered.
     */
    public final void bindBookmark(BaseViewHolder holder, MainNewsFeed item) {
        holder.setGone(R.id.imgBookMark, false);
        holder.addOnClickListener(R.id.imgBookMark);
        holder.addOnClickListener(R.id.rtlSavedCollection);

        if (item.getIsBookMark() == 0) {
            holder.setImageResource(R.id.imgBookMark, R.drawable.ic_bookmark_empty);
        } else {
            holder.setImageResource(R.id.imgBookMark, R.drawable.ic_bookmark_fill);
        }

        // This flag is cleared in the delayed task, so a rebind within three seconds expands the
        // banner again. After that it stays collapsed.
        if (item.isViewSavedCollection()) {
            RelativeLayout rtlSavedCollectionRoot = (RelativeLayout) holder.getView(R.id.rtlSavedCollection);
            TextView tvViewSavedCollection = holder.getView(R.id.tvViewSavedCollection);
            tvViewSavedCollection.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, Utils.setVectorForPreLollipop(R.drawable.ic_right_arrow_white, mContext), null);

            Utils.expand(rtlSavedCollectionRoot);
            // Collapses the banner after 3000 ms. Resetting the flag keeps later rebinds of this
            // item from expanding it once more.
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
     * Binds reaction icons, the counts, the latest comment with its last reply, and the click
     * targets of a feed card. Visibility uses setGone(id, visible), where true shows the view and
     * false removes it.
     */
    public final void bindCommentAndReactions(BaseViewHolder holder, MainNewsFeed mainNewsFeed) {
        // Video cards keep the like-count row visible even with zero reactions.
        if (mainNewsFeed.getTotalReaction() > 0 || isVideoViewType(mainNewsFeed.getItemType())) {
            holder.setGone(R.id.layLikeCount, true);
        } else {
            holder.setGone(R.id.layLikeCount, false);
        }

        int isComment = mainNewsFeed.getIsCommentEnable();
        // The comment preview needs comments enabled (value 1) and a non-empty comment text. Any
        // other value hides it.
        if (isComment == 1 && mainNewsFeed.getComment() != null && !Utils.isEmptyString(mainNewsFeed.getComment().getComment().toString())) {
            holder.setGone(R.id.viewComment, true);
        } else {
            holder.setGone(R.id.viewComment, false);
        }

        if (mainNewsFeed.getComment() != null && !Utils.isEmptyString(mainNewsFeed.getComment().getComment().toString())) {
            holder.setGone(R.id.imgMenu, false);
            holder.setGone(R.id.layReplay, false);
            NewsfeedComment comment = mainNewsFeed.getComment();
            holder.setText(R.id.tvUserName, comment.getName());

            TextView tvComment = holder.getView(R.id.tvComment);
            Logger.d("card comment " + comment.getComment());
            tvComment.setText(comment.getComment());
            tvComment.setMovementMethod(LinkMovementMethod.getInstance());
            tvComment.setTag(comment.getTaggedUsers());

            holder.setText(com.norvirex.andhra.R.id.tvAgo, comment.getTimeAgo());
            Utils.setImageFromUrl(mContext, comment.getProfilePhoto(), (ImageView) holder.getView(R.id.ivProfile), true, true, -1, false, null, "s", "user_profile/");
            // Only the newest reply is shown. The list holds just the last element, so for 5
            // replies only index 4 is bound.
            holder.setGone(R.id.recyclerReply, comment.getComments().size() > 0);
            Logger.d("set replay adapter " + comment.getComments().size());
            if (comment.getComments().size() > 0) {
                Logger.d("set replay adapter 2   -  " + comment.getComments().size());
                List<NewsfeedComment> replayItems = new ArrayList<>();
                replayItems.add(comment.getComments().get(comment.getComments().size() - 1));
                Logger.d("set replay adapter user tag size " + replayItems.get(0).getTaggedUsers().size());
                // A new adapter is created on every bind, and re-replies are turned off for this
                // preview.
                NewsFeedCommentAdapter commentAdapter = new NewsFeedCommentAdapter(mContext, R.layout.raw_news_feed_comment_reply, replayItems, true);
                commentAdapter.isShowReReplay = false;
                RecyclerView recyclerView = holder.getView(R.id.recyclerReply);
                recyclerView.setAdapter(commentAdapter);
                setItemClickListener(holder.getView(R.id.recyclerReply), mainNewsFeed, holder);
            }
        }

        // Up to three reaction icons are shown. In the returned array a 0 means there is no icon
        // for that slot. Non-zero entries are packed into the leftmost image views and unused
        // views are hidden. With three slots, {0, a, b} shows a and b in ivLikes1 and ivLikes2 and
        // hides ivLikes3.
        if (mainNewsFeed.getTotalReaction() > 0) {
            if (mainNewsFeed.getTotalReaction() > 2) {
                holder.setGone(R.id.ivLikes1, true);
                holder.setGone(R.id.ivLikes2, true);
                holder.setGone(R.id.ivLikes3, true);
                int[] resIds = Utils.getMyReactionIcon(mainNewsFeed, 3);
                if (resIds[0] == 0) {
                    holder.setGone(R.id.ivLikes3, false);
                    // Both leading entries are 0, so only the third icon remains and it goes into
                    // the first view.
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
                // Two-reaction case: ivLikes3 is always hidden, and a zero in either slot drops
                // ivLikes2.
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
                holder.setGone(R.id.ivLikes1, true);
                holder.setGone(R.id.ivLikes2, false);
                holder.setGone(R.id.ivLikes3, false);
                int[] resIds = Utils.getMyReactionIcon(mainNewsFeed, 1);
                holder.setImageResource(R.id.ivLikes1, resIds[0]);
            }

            // The total goes into the reactions string resource as text, so 12 reactions fill the
            // placeholder with "12".
            holder.setText(R.id.tvLikes, mContext.getString(R.string.reactions, String.valueOf(mainNewsFeed.getTotalReaction())));
        } else {
            // With no reactions the text is emptied and all three icons are hidden, so no values
            // from a recycled row remain.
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

        // The comment count and likes layout are always shown, even when their text was set to "".
        holder.setGone(R.id.tvComments, true);
        holder.setGone(R.id.layLikes, true);

        if (mainNewsFeed.getIsCommentEnable() == 1) {
            holder.setGone(R.id.layComment, true);
        } else {
            holder.setGone(R.id.layComment, false);
        }

        // Returning true consumes the long press, so the click listener on the same view does not
        // also fire.
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reads the position when the long press happens, not at bind time, so the
                // position stays correct after items move.
                feedItemListener.onItemChildLongClick(holder.getView(R.id.layLike), mainNewsFeed, holder.getLayoutPosition());
                return true;
            }
        };

        setItemClickListener(holder.getView(R.id.layLike), mainNewsFeed, holder);
        setItemClickListener(holder.itemView, mainNewsFeed, holder);
        setItemClickListener(holder.getView(R.id.layComment), mainNewsFeed, holder);
        setItemClickListener(holder.getView(R.id.tvComments), mainNewsFeed, holder);
        setItemClickListener(holder.getView(R.id.layShare), mainNewsFeed, holder);
        setItemClickListener(holder.getView(R.id.layLikes), mainNewsFeed, holder);
        setItemClickListener(holder.getView(R.id.viewComment), mainNewsFeed, holder);

        holder.getView(R.id.layLike).setOnLongClickListener(onLongClickListener);

        // Only some card layouts contain this list, so a null view means this type has no
        // suggestions.
        RecyclerView recyclerViewAutoComment = holder.getView(R.id.recyclerViewAutoComment);
        if (recyclerViewAutoComment != null) {

            holder.setGone(R.id.recyclerViewAutoComment, mainNewsFeed.getAutoCommentSuggestions().size() > 0);
            recyclerViewAutoComment.setAdapter(mainNewsFeed.getAutoCommentSuggestionsAdapterKt());
        }
    }

    /**
     * Sets the paint used for the chart's info text, such as the empty-data message. The size is
     * converted from 16 dp so it looks the same on all screen densities.
     */
    public final void styleChart(Chart chart) {
        Paint paint = chart.getPaint(Chart.PAINT_INFO);
        paint.setTextSize(dpToPixels(16F)); //in pixels
        paint.setColor(mContext.getResources().getColor(R.color.color_72797f));
        paint.setTypeface(typeface);
    }

    /**
     * One listener handles both cases. A click on the row's root view is reported as an item
     * click, and any other view is reported as a child click. Views that share the root's id would
     * be treated as item clicks.
     */
    public final void setItemClickListener(View root, MainNewsFeed mainNewsFeed1, BaseViewHolder baseViewHolder) {
        root.setOnClickListener((View v) -> {
            if (v.getId() == baseViewHolder.itemView.getId()) {
                Logger.d("Click if " + mainNewsFeed1.getItemType());
                // The position is read at click time, so it follows the row after inserts or
                // removals.
                feedItemListener.onItemClick(v, mainNewsFeed1, baseViewHolder.getLayoutPosition());
            } else {
                Logger.d("Click else " + mainNewsFeed1.getItemType());
                feedItemListener.onItemChildClick(v, mainNewsFeed1, baseViewHolder.getLayoutPosition());
            }
        });
    }

    /**
     * Builds two bar series, runs and wickets, one entry per day in chartData. Empty data gives
     * empty series.
     */
    public final void setupPerformanceChart(BarChart chart, SquaredImageView imageViewPerformanceImage, ArrayList<LastWeekPerformanceChartData> chartData) {
        WormMarkerView mv = new WormMarkerView(mContext);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        ArrayList<BarEntry> battingValues = new ArrayList<>();
        ArrayList<BarEntry> bowlingValues = new ArrayList<>();
        // X values start at 1, not 0. Three days give x = 1, 2, 3, and the axis formatter maps
        // those values back to chartData.
        for (int i = 0; i < chartData.size(); i++) {
            // The data string of each entry holds the label shown by the marker, for example "Runs
            // : 45".
            battingValues.add(new BarEntry(i + 1, chartData.get(i).getTotalRuns(), "Runs : " + chartData.get(i).getTotalRuns()));
            bowlingValues.add(new BarEntry(i + 1, chartData.get(i).getTotalWickets(), "Wickets : " + chartData.get(i).getTotalWickets()));
        }

        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new LastWeeKPerformanceAxisValueFormatter(chartData));
        // The last argument is passed as 1.0f. It is used inside populateBarChart.
        populateBarChart(chart, imageViewPerformanceImage, battingValues, bowlingValues, 1.0f);
    }

    public final void styleXAxis(XAxis xAxis) {
        xAxis.setTypeface(typeface);
        xAxis.setTextSize(12F);
        // A granularity of 1 keeps one label per whole x step, so fractional x values never get
        // labels.
        xAxis.setGranularity(1F);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(mContext.getResources().getColor(R.color.color_72797f));
        xAxis.setAxisLineColor(mContext.getResources().getColor(R.color.dark_gray));
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
    }

    public final void styleYAxis(YAxis yAxis) {
        yAxis.setTypeface(typeface);

        // The left axis is disabled, but it still sets the value range. A minimum of 0 makes bars
        // start at zero, and 15% extra space above the tallest bar leaves room for the marker.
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
}
