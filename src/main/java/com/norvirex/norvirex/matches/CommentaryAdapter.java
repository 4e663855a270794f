/*
 * Binds a mixed cricket commentary list in a RecyclerView, using one of seven row layouts per
 * item. The constructor maps each numeric item type to a layout. BaseMultiItemQuickAdapter then
 * uses each CommentaryModel's item type to choose both the layout and the branch of convert that
 * fills it. Ball rows use the match type given at construction to pick which ball field to show,
 * and formatOver rewrites ".0" ball numbers. Power play rows get their icon from getPowerPlayIcon.
 * The play button on ball rows is registered as a child click, so the host's child-click listener
 * receives taps on it.
 */
package com.norvirex.norvirex.matches;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.CommentaryModel;

import java.util.List;

public class CommentaryAdapter extends BaseMultiItemQuickAdapter<CommentaryModel, BaseViewHolder> {

    /**
     * Context passed in by the caller; it formats strings in power play rows and loads images in
     * player rows, while the other rows use the base adapter's mContext.
     */
    public Context context;
    /**
     * Read only to ask Utils.is100BallsMatch which ball field a ball row shows.
     */
    public String matchType;

    /**
     * Each item's type must be 11 or one of 22 through 27, the same numbers as the cases in
     * convert, so a new row kind needs both a layout registered here and a matching case there.
     */
    public CommentaryAdapter(List<CommentaryModel> data, Context context, String matchType) {
        super(data);
        addItemType(11, R.layout.raw_commentary);
        addItemType(22, R.layout.raw_commentary_summary);
        addItemType(23, R.layout.raw_match_quick_insights_commentary);
        addItemType(24, R.layout.raw_commentary_new_bowler_side);
        addItemType(25, R.layout.raw_commentary_power_play);
        addItemType(26, R.layout.raw_commentary_new_player);
        addItemType(27, R.layout.raw_commentary_common_text);
        this.context = context;
        this.matchType = matchType;
    }

    // Shows a ball number ending in ".0" as the sixth ball of the previous over, e.g. 3.0 -> 2.6
    public final String formatOver(String over) {
        // Only a fractional part equal to "0" triggers the rewrite; "3.4", or "12" with no dot,
        // comes back unchanged, and in the rewrite case a whole part that is not an integer makes
        // parseInt throw NumberFormatException.
        String[] split = over.split("\\.");
        if (split.length > 1 && split[1].equalsIgnoreCase("0")) {
            return (Integer.parseInt(split[0]) - 1) + ".6";
        }
        return over;
    }

    @Override
    public void convert(BaseViewHolder helper, CommentaryModel item) {
        // The view type comes from the item itself, so each branch reads only the model fields
        // that kind of row carries.
        switch (helper.getItemViewType()) {
            case 11: {
                CommentaryModel commentaryModel = item;
                // In 100-ball matches the row shows the running ball count from getBalls,
                // otherwise the over.ball value from getBall; both go through formatOver.
                if (Utils.is100BallsMatch(matchType)) {
                    helper.setText(com.norvirex.andhra.R.id.tvBall, formatOver(commentaryModel.getBalls()));
                } else {
                    helper.setText(com.norvirex.andhra.R.id.tvBall, formatOver(commentaryModel.getBall()));
                }
                helper.setText(R.id.tvOutDetail, commentaryModel.getHowOut());
                // BaseViewHolder.setGone shows the view when its flag is true and sets it to GONE
                // otherwise, so the dismissal text appears only when getHowOut is non-empty.
                helper.setGone(R.id.tvOutDetail, !Utils.isEmptyString(commentaryModel.getHowOut()));

                // The first matching rule styles the ball label: wicket, then boundary, then
                // extra, then plain delivery. A wicket off a no-ball therefore still shows the
                // dismissal code, or "W" when that code is empty.
                if (commentaryModel.getIsOut() == 1) {
                    helper.setText(com.norvirex.andhra.R.id.tvBallLabel, Utils.isEmptyString(commentaryModel.getDismissTypeCode()) ? "W" : commentaryModel.getDismissTypeCode());
                    helper.setTextColor(com.norvirex.andhra.R.id.tvBallLabel, mContext.getResources().getColor(R.color.start_match_bg_overlay_color));
                    helper.setBackgroundRes(com.norvirex.andhra.R.id.tvBallLabel, R.drawable.commentary_wicket_background);
                } else if (commentaryModel.getIsBoundry() == 1) {
                    // A boundary counts as a four when either the batter's runs or the extra runs
                    // equal 4; any other boundary gets the six style. The label shows the runs
                    // when above zero, else the extra runs, so run 0 with extraRun 4 shows "4" in
                    // the four style.
                    if (commentaryModel.getRun() == 4 || commentaryModel.getExtraRun() == 4) {
                        helper.setText(com.norvirex.andhra.R.id.tvBallLabel, "" + (commentaryModel.getRun() > 0 ? commentaryModel.getRun() : commentaryModel.getExtraRun()));
                        helper.setTextColor(com.norvirex.andhra.R.id.tvBallLabel, mContext.getResources().getColor(R.color.ball_four));
                        helper.setBackgroundRes(com.norvirex.andhra.R.id.tvBallLabel, R.drawable.commentary_four_background);
                    } else {
                        helper.setText(com.norvirex.andhra.R.id.tvBallLabel, "" + (commentaryModel.getRun() > 0 ? commentaryModel.getRun() : commentaryModel.getExtraRun()));
                        helper.setTextColor(com.norvirex.andhra.R.id.tvBallLabel, mContext.getResources().getColor(R.color.ball_six));
                        helper.setBackgroundRes(com.norvirex.andhra.R.id.tvBallLabel, R.drawable.commentary_six_background);
                    }
                } else if (!Utils.isEmptyString(commentaryModel.getExtraTypeCode())) {
                    helper.setText(com.norvirex.andhra.R.id.tvBallLabel, commentaryModel.getExtraTypeCode());
                    helper.setTextColor(com.norvirex.andhra.R.id.tvBallLabel, mContext.getResources().getColor(R.color.ball_wide_no));
                    helper.setBackgroundRes(com.norvirex.andhra.R.id.tvBallLabel, R.drawable.commentary_extra_background);
                } else {
                    // A plain delivery with run 0 and extraRun 0 shows "0".
                    helper.setText(com.norvirex.andhra.R.id.tvBallLabel, "" + (commentaryModel.getRun() > 0 ? commentaryModel.getRun() : commentaryModel.getExtraRun()));
                    helper.setTextColor(com.norvirex.andhra.R.id.tvBallLabel, mContext.getResources().getColor(R.color.gray_text));
                    helper.setBackgroundRes(com.norvirex.andhra.R.id.tvBallLabel, R.drawable.commentary_run_background);
                }

                // Wicket and boundary balls put the whole commentary in the extra detail view and
                // blank the normal one; other balls do the reverse, so a recycled row clears the
                // view it does not use.
                if (commentaryModel.getIsOut() == 1 || commentaryModel.getIsBoundry() == 1) {
                    String completeDetailArray[] = commentaryModel.getCommentry().split(",");

                    helper.setText(com.norvirex.andhra.R.id.tvBallDetail, "");
                    helper.setText(com.norvirex.andhra.R.id.tvBallDetailExtra, commentaryModel.getCommentry());
                } else {
                    // Text containing "#" is turned into styled spans by Utils.getMultiSpanHasText
                    // before it is shown.
                    if (commentaryModel.getCommentry().contains("#")) {
                        helper.setText(com.norvirex.andhra.R.id.tvBallDetail, Utils.getMultiSpanHasText(mContext, commentaryModel.getCommentry()));
                    } else {
                        helper.setText(com.norvirex.andhra.R.id.tvBallDetail, commentaryModel.getCommentry());
                    }

                    helper.setText(com.norvirex.andhra.R.id.tvBallDetailExtra, "");
                }

                // Registering ivPlay sends taps on it to the adapter's child click listener, which
                // the host sets.
                helper.addOnClickListener(com.norvirex.andhra.R.id.ivPlay);
                // With no video URL the play button is hidden; otherwise its visibility follows
                // the result of CommonUtilsKt.checkAllowProFeature.
                if (Utils.isEmptyString(commentaryModel.getVideoUrl())) {
                    helper.setGone(com.norvirex.andhra.R.id.ivPlay, false);
                } else {
                    helper.setGone(com.norvirex.andhra.R.id.ivPlay, CommonUtilsKt.checkAllowProFeature(mContext));
                }


                break;
            }

            case 22: {
                CommentaryModel overSummary = item;

                // Over summary rows read everything from the nested over summary model; for
                // example, run 12 and wicket 1 give "12 Runs  | 1 Wkt ".
                helper.setText(R.id.tvOverNumber, String.valueOf(overSummary.getCommentaryMatchOverSummaryModel().getOver()));
                helper.setText(R.id.tvRunWkt, overSummary.getCommentaryMatchOverSummaryModel().getRun() + " Runs  | "
                        + overSummary.getCommentaryMatchOverSummaryModel().getWicket() + " Wkt ");


                helper.setText(com.norvirex.andhra.R.id.tvTeamName, overSummary.getCommentaryMatchOverSummaryModel().getTeamName());
                helper.setText(R.id.tvTeamScore, overSummary.getCommentaryMatchOverSummaryModel().getScore());
                helper.setText(com.norvirex.andhra.R.id.tvMatchSummary, overSummary.getCommentaryMatchOverSummaryModel().getOverSummary());

                helper.setText(R.id.tvOverBall, overSummary.getCommentaryMatchOverSummaryModel().getOverBalls());
                // Each batter line appears only when that batter's name is present, shown as
                // runs(balls), e.g. "34(21)"; an empty name hides both views, so a recycled row
                // shows no old figures.
                if (!Utils.isEmptyString(overSummary.getCommentaryMatchOverSummaryModel().getBatsMan1Name())) {
                    helper.setGone(R.id.tvPlayerName1, true);
                    helper.setGone(R.id.tvRunWicket1, true);
                    helper.setText(R.id.tvPlayerName1, overSummary.getCommentaryMatchOverSummaryModel().getBatsMan1Name());
                    helper.setText(R.id.tvRunWicket1, overSummary.getCommentaryMatchOverSummaryModel().getBat1DataRun() + "(" + overSummary.getCommentaryMatchOverSummaryModel().getBat1DataBall() + ")");
                } else {
                    helper.setGone(R.id.tvPlayerName1, false);
                    helper.setGone(R.id.tvRunWicket1, false);
                }
                if (!Utils.isEmptyString(overSummary.getCommentaryMatchOverSummaryModel().getBatsMan2Name())) {
                    helper.setGone(R.id.tvPlayerName2, true);
                    helper.setGone(R.id.tvRunWicket2, true);
                    helper.setText(R.id.tvPlayerName2, overSummary.getCommentaryMatchOverSummaryModel().getBatsMan2Name());
                    helper.setText(R.id.tvRunWicket2, overSummary.getCommentaryMatchOverSummaryModel().getBat2DataRun() + "(" + overSummary.getCommentaryMatchOverSummaryModel().getBat2DataBall() + ")");
                } else {
                    helper.setGone(R.id.tvPlayerName2, false);
                    helper.setGone(R.id.tvRunWicket2, false);
                }
                // The bowler line is never hidden; its texts are cleared instead. Figures read
                // overs-maidens-runs-wickets, e.g. "4-0-32-2".
                if (!Utils.isEmptyString(overSummary.getCommentaryMatchOverSummaryModel().getBowl1Name())) {
                    helper.setText(R.id.tvPlayerName3, overSummary.getCommentaryMatchOverSummaryModel().getBowl1Name());
                    helper.setText(R.id.tvRunWicket3, overSummary.getCommentaryMatchOverSummaryModel().getBowl1DataOver() + "-" +
                            overSummary.getCommentaryMatchOverSummaryModel().getBowl1DataMaiden() + "-" +
                            overSummary.getCommentaryMatchOverSummaryModel().getBowl1DataRun() + "-" +
                            overSummary.getCommentaryMatchOverSummaryModel().getBowl1DataWicket()
                    );
                } else {
                    helper.setText(R.id.tvPlayerName3, "");
                    helper.setText(R.id.tvRunWicket3, "");
                }
                // The over summary text is shown only when it is non-empty.
                helper.setGone(com.norvirex.andhra.R.id.tvMatchSummary, !Utils.isEmptyString(overSummary.getCommentaryMatchOverSummaryModel().getOverSummary()));
                break;
            }

            case 23: {
                // The unlock prompt is shown to guests and to users whose isPro is 0, and hidden
                // for pro users.
                if (NorviRex.getApp().isGuestUser() || NorviRex.getApp().getCurrentUser().getIsPro() == 0) {
                    helper.setGone(com.norvirex.andhra.R.id.lnrUnlockPro, true);
                } else {
                    helper.setGone(com.norvirex.andhra.R.id.lnrUnlockPro, false);
                }
                ((TextView) helper.getView(com.norvirex.andhra.R.id.tvStatement)).setText(
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                Html.fromHtml(item.getInsightStatement(), Html.FROM_HTML_MODE_COMPACT)
                                : Html.fromHtml(item.getInsightStatement()));
                break;
            }

            // Insight and bowling-side statements arrive as HTML; API 24 and later parse them with
            // FROM_HTML_MODE_COMPACT, older versions with the one-argument fromHtml.
            case 24: {
                ((TextView) helper.getView(R.id.tvBowlingSide)).setText(
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                Html.fromHtml(item.getBowlingSideStatement(), Html.FROM_HTML_MODE_COMPACT)
                                : Html.fromHtml(item.getBowlingSideStatement()));
                break;
            }

            case 25: {
                // Power play numbers 1 to 4 have icons. The number and the start and end overs are
                // formatted into string resources through the stored context.
                helper.setImageResource(R.id.ivPowerPlay, getPowerPlayIcon(item.getPowerPlayNumber()));
                helper.setText(R.id.tvPowerPlayNumber, context.getString(R.string.power_play_number, String.valueOf(item.getPowerPlayNumber())));
                helper.setText(R.id.tvPowerPlayOver, context.getString(R.string.power_play_start_end, item.getPowerPlayStart(), item.getPowerPlayEnd()));
                break;
            }

            case 26: {
                // Player rows load the profile photo through Utils.setImageFromUrl, then pick the
                // style text and icon by the stats type, compared ignoring case.
                helper.setText(com.norvirex.andhra.R.id.tvTitle, item.getPlayerStatsData().getHeaderText());
                helper.setText(com.norvirex.andhra.R.id.tvPlayerName, item.getPlayerStatsData().getPlayerInfo().getPlayerName());
                Utils.setImageFromUrl(context, item.getPlayerStatsData().getPlayerInfo().getProfilePhoto(), (ImageView) helper.getView(com.norvirex.andhra.R.id.ivPlayerPhoto), true, true, -1, false, null, "m", "user_profile/");
                final TextView view = (TextView) helper.getView(com.norvirex.andhra.R.id.tvTitle);
                // For next_batsman the style is the batting hand, for out_batsman how the player
                // was out, and for next_bowler the bowling type; any other type sets neither the
                // style text nor the icon in this call.
                if (item.getPlayerStatsData().getType().equalsIgnoreCase("next_batsman")) {
                    helper.setText(com.norvirex.andhra.R.id.tvStyle, item.getPlayerStatsData().getPlayerInfo().getBattingHand());
                    helper.setImageResource(com.norvirex.andhra.R.id.btnViewInsights, R.drawable.ic_cricket_bat_graphic);
                } else if (item.getPlayerStatsData().getType().equalsIgnoreCase("out_batsman")) {
                    helper.setText(com.norvirex.andhra.R.id.tvStyle, item.getPlayerStatsData().getPlayerInfo().getHowToOut());
                    helper.setImageResource(com.norvirex.andhra.R.id.btnViewInsights, R.drawable.ic_out_graphic);
                } else if (item.getPlayerStatsData().getType().equalsIgnoreCase("next_bowler")) {
                    helper.setText(com.norvirex.andhra.R.id.tvStyle, item.getPlayerStatsData().getPlayerInfo().getBowlingType());
                    helper.setImageResource(com.norvirex.andhra.R.id.btnViewInsights, R.drawable.ic_cricket_ball_graphic);
                }
                // The stats line reuses the item's commentary text.
                helper.setText(com.norvirex.andhra.R.id.tvStats, item.getCommentry());
                break;
            }

            case 27: {
                // Common text rows show a single plain string.
                helper.setText(R.id.tvCommonText, item.getCommonText());
                break;
            }
        }
    }

    /**
     * Maps a power play number to its icon; any number outside 1 to 4 returns 0, which is not a
     * drawable id.
     */
    public final int getPowerPlayIcon(int num) {
        switch (num) {
            case 1:
                return R.drawable.ic_power_play_1;
            case 2:
                return R.drawable.ic_power_play_2;
            case 3:
                return R.drawable.ic_power_play_3;
            case 4:
                return R.drawable.ic_power_play_4;
            default:
                return 0;
        }
    }
}
