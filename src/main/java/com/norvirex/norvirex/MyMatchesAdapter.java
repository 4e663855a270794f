/*
 * Binds each entry of a match list into a single card layout, used both for sponsor images and for
 * cricket match cards. BaseQuickAdapter calls convert for every bind, including rebinds of
 * recycled holders, so each branch sets or resets the colors, fonts, texts and visibility it
 * relies on. Type 4 shows only the sponsor image and reports an impression; types 1, 2 and 3 fill
 * the live, upcoming and past variants from the same prepared summary and venue strings. The
 * public flags are set by the caller and read on every bind, so changing them affects only cards
 * bound afterwards.
 */
package com.norvirex.norvirex;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.model.MatchInning;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class MyMatchesAdapter extends BaseQuickAdapter<MultipleMatchItem, BaseViewHolder> {
    /**
     * Used alongside the base adapter's mContext; both are read when resolving strings, colors and
     * fonts.
     */
    public Context context;
    /**
     * Read in convert: when set, the info icon is shown and registered as a child click view.
     */
    public boolean isInsightsOrder = false;
    /**
     * Read in convert: when set, the notification icon is shown and registered as a child click
     * view.
     */
    public boolean isNotificationEnable = false;
    /**
     * Only when set does convert overwrite the card width with cardWidth.
     */
    public boolean isApplyWidth = false;
    /**
     * Passed straight to setGone for imgInsightsIcon, so true shows the icon.
     */
    public boolean isInsights = false;
    /**
     * When true, convert hides tvTournamentTitle after every match case has filled it.
     */
    public boolean isTournament = false;
    /**
     * Stays 0 if the width lookup in the constructor throws, and a width of 0 is never applied.
     */
    public int cardWidth = 0;
    /**
     * HTML fragment placed between parts of matchInfo, so any text that includes it must go
     * through Html.fromHtml.
     */
    public String separator;
    /**
     * Holds the same list reference that is handed to the base constructor.
     */
    public ArrayList<MultipleMatchItem> items;
    /**
     * May be null; convert checks it before reporting a sponsor impression.
     */
    public SponsorImpressionListener sponsorListener;

    /**
     * Every item, sponsor or match, uses the single raw_match_card layout; convert picks the
     * variant by toggling view visibility.
     */
    public MyMatchesAdapter(Context context, ArrayList<MultipleMatchItem> data, boolean isTournament, SponsorImpressionListener sponsorListener) {
        super(R.layout.raw_match_card, data);
        this.context = context;
        this.items = data;
        this.separator = "<font color='#a1a6aa'>&#160&#160 | &#160&#160</font>";
        this.isTournament = isTournament;
        this.sponsorListener = sponsorListener;
        try {
            // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives
            // 1080 * 97 / 100 = 1047 px.
            cardWidth = context.getResources().getDisplayMetrics().widthPixels * 97 / 100;
        } catch (Exception e) {
        }
    }

    /**
     * Loads a new Animation instance on each call, so views never share one, and attaches it with
     * setAnimation rather than starting it directly.
     */
    public final void playBlinkAnimation(View view) {
        Animation an = AnimationUtils.loadAnimation(context, R.anim.blink);
        view.setAnimation(an);
    }

    /**
     * Runs for every bind of a position, so a recycled holder arrives with the previous item's
     * styling and visibility still in place.
     */
    @Override
    public void convert(BaseViewHolder helper, MultipleMatchItem item) {
        CardView cardView = helper.getView(R.id.card_view);
        // Changes the existing layout params in place. If cardWidth is 0 or isApplyWidth is false,
        // the card keeps the width from its layout.
        if (isApplyWidth && cardWidth > 0) {
            cardView.getLayoutParams().width = cardWidth;
        }

        // type 4 is a sponsor card
        if (item.getType() == 4) {
            // In this library's holder, setGone(id, true) shows the view and false hides it, so
            // this hides the match body and shows the sponsor image.
            helper.setGone(R.id.layMatch, false);
            helper.setGone(R.id.ivPramotion, true);
            Utils.setImageFromUrl(context, item.getSponsor().getSponsorAppCardImage(), (ImageView) helper.getView(R.id.ivPramotion), true, false, -1, false, null, "", "newsfeed_content/");

            // Fires on every bind, so a sponsor card that scrolls back into view is reported
            // again.
            if (sponsorListener != null) {
                sponsorListener.onCardView(item.getSponsor());
            }
        } else {
            // Undoes the sponsor state a recycled holder may carry: the match body is shown and
            // the promotion image hidden.
            helper.setGone(R.id.layMatch, true);
            helper.setGone(R.id.ivPramotion, false);

            helper.setGone(R.id.imgInsightsIcon, isInsights);

            CardView cvMatchStatus = helper.getView(R.id.cvMatchStatus);
            String round = "";
            // The round name is later passed through Html.fromHtml, so markup inside it is
            // rendered.
            if (!Utils.isEmptyString(item.getTournamentRoundName())) {
                round = item.getTournamentRoundName();
            }

            // The live and past cases show event; upcoming builds its own summary. With summary
            // "won by 5 runs" and event "Final", event becomes "won by 5 runs (Final)". Without a
            // summary the placeholder stays, even if an event is present.
            String event = "Match summary will be here";
            if (!Utils.isEmptyString(item.getMatchSummary())) {
                event = item.getMatchSummary() + (Utils.isEmptyString(item.getMatchEvent()) ? "" : " (" + item.getMatchEvent() + ")");
            }

            // The category is wrapped by the bold_html_text string, followed by a comma, only when
            // it is non-empty; otherwise matchInfo starts at the ground name.
            String matchInfo = Utils.isEmptyString(item.getMatchCategoryName()) ? "" : mContext.getString(R.string.bold_html_text, item.getMatchCategoryName()) + ", ";
            // The start time is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and shown as
            // dd-MMM-yy after the separator.
            matchInfo += item.getGroundName() + ", " + item.getCityName() + separator + Utils.changeDateformate(item.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy");

            if (!Utils.isEmptyString(round)) {
                helper.setGone(R.id.tvRoundName, true);
                helper.setText(R.id.tvRoundName, Html.fromHtml(round));
            } else {
                helper.setGone(R.id.tvRoundName, false);
            }

            // Hidden by default on every bind. Only the live and past cases show it again, and
            // only when isWatchLive is 1.
            helper.setGone(R.id.ivDot, false);
            // The in-review label and color set here win, because each case below sets the status
            // label only when isInReview is not 1.
            if (item.getIsInReview() == 1) {
                helper.setText(R.id.tvMatchStatus, Utils.getLocaleString(context, R.string.in_review));
                helper.setTextColor(R.id.tvMatchStatus, ContextCompat.getColor(context, R.color.black_text));
                cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_FBC56D));
                // Only in-review cards register the status chip click; other cards drop it, so a
                // recycled holder does not keep it from an earlier bind.
                helper.addOnClickListener(R.id.cvMatchStatus);
            } else {
                // For cards not in review, the label text and background are chosen by the match
                // type below. Only the text color is set here.
                helper.setTextColor(R.id.tvMatchStatus, ContextCompat.getColor(context, R.color.white));
                helper.getChildClickViewIds().remove(R.id.cvMatchStatus);
            }

            // 1 = live, 2 = upcoming, 3 = past
            switch (item.getType()) {
                case 1:

                    // Shows and blinks the dot only for live matches that can be watched;
                    // otherwise it stays hidden from the default above.
                    helper.setGone(R.id.ivDot, item.getIsWatchLive() == 1);
                    if (item.getIsWatchLive() == 1)
                        playBlinkAnimation(helper.getView(R.id.ivDot));


                    //reset color
                    helper.setTextColor(R.id.tvTeamAScore, CommonUtilsKt.resolveColorAttr(mContext, R.attr.chColor14212a));
                    // A recycled holder may still carry a past card's green winner color or
                    // semibold font, so live cards reset colors and fonts before filling text.
                    helper.setTextColor(R.id.tvTeamBScore, CommonUtilsKt.resolveColorAttr(mContext, R.attr.chColor14212a));
                    helper.setTextColor(R.id.tvTeamAName, CommonUtilsKt.resolveColorAttr(mContext, R.attr.chColor14212a));
                    helper.setTextColor(R.id.tvTeamBName, CommonUtilsKt.resolveColorAttr(mContext, R.attr.chColor14212a));

                    Utils.setTypeFace(context, helper.getView(R.id.tvTeamBName), context.getString(R.string.font_sourcesans_pro_regular));
                    Utils.setTypeFace(context, helper.getView(R.id.tvTeamAName), context.getString(R.string.font_sourcesans_pro_regular));

                    // Cards with no tournament name show the fixed label. The title is hidden
                    // after the switch anyway when isTournament is set.
                    if (!Utils.isEmptyString(item.getTournamentName())) {
                        helper.setText(R.id.tvTournamentTitle, item.getTournamentName());
                    } else {
                        helper.setText(R.id.tvTournamentTitle, "Individual Match");
                    }
                    if (item.getIsInReview() != 1) {
                        // The STUMPS and HOLD event types, matched in any case, replace the live
                        // label with the event type on a color_72797f chip. Any other value, or
                        // none, gives the red live label.
                        if (!Utils.isEmptyString(item.getMatchEventType()) && (item.getMatchEventType().equalsIgnoreCase("STUMPS") || item.getMatchEventType().equalsIgnoreCase("HOLD"))) {
                            helper.setText(R.id.tvMatchStatus, item.getMatchEventType());
                            cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_72797f));
                        } else {
                            helper.setText(R.id.tvMatchStatus, Utils.getLocaleString(context, R.string.match_live));
                            cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.red_text));
                        }
                    }
                    helper.setText(R.id.tvTeamAName, item.getTeamA());
                    helper.setText(R.id.tvTeamBName, item.getTeamB());
                    helper.setText(R.id.tvSummary, event);
                    // When getMatchInning is 1, each side shows its first innings entry. Any other
                    // value takes the else branch, which looks for the innings equal to
                    // getCurrentInning.
                    if (item.getMatchInning() == 1) {
                        // Overs are appended only when positive, so 20 overs gives "... | 20 Ov.".
                        // Pair and box cricket also append the match type after another separator.
                        if (item.getOvers() > 0) {
                            if (Utils.isPairCricket(item.getMatchType()) || Utils.isBoxCricket(item.getMatchType()))
                                helper.setText(R.id.tvMatchInfo, Html.fromHtml(matchInfo + separator + item.getOvers() + " Ov." + separator + item.getMatchType()));
                            else
                                helper.setText(R.id.tvMatchInfo, Html.fromHtml(matchInfo + separator + item.getOvers() + " Ov."));
                        } else {
                            // With no overs value, only 100-ball matches add their match type to
                            // the info line.
                            if (Utils.is100BallsMatch(item.getMatchType()))
                                helper.setText(R.id.tvMatchInfo, Html.fromHtml(matchInfo + separator + item.getMatchType()));
                            else
                                helper.setText(R.id.tvMatchInfo, Html.fromHtml(matchInfo));

                        }
                        helper.setText(R.id.tvTeamAScore, item.getTeamASummary());
                        // A side whose summary reads "Yet To Bat" (any case) gets blank overs.
                        // Otherwise the first innings supplies ball counts for 100-ball matches
                        // and over counts for the rest.
                        if (item.getTeamASummary().equalsIgnoreCase("Yet To Bat")) {
                            helper.setText(R.id.tvTeamAOvers, "");
                        } else if (item.getTeamAInnings() != null && item.getTeamAInnings().size() > 0) {
                            helper.setText(R.id.tvTeamAOvers, Utils.is100BallsMatch(item.getMatchType()) ? item.getTeamAInnings().get(0).getBallSummary() : item.getTeamAInnings().get(0).getOverSummary());
                        } else {
                            helper.setText(R.id.tvTeamAOvers, "");
                        }
                        // The score turns green when the side's first innings number equals the
                        // current inning, which marks the side now batting. The colour is only set
                        // when innings data exists; the reset at the top of the case covers the
                        // rest.
                        if (item.getTeamAInnings() != null && item.getTeamAInnings().size() > 0) {
                            if (item.getTeamAInnings().get(0).getInning() == item.getCurrentInning()) {
                                helper.setTextColor(R.id.tvTeamAScore, ContextCompat.getColor(context, R.color.green_background_color));
                            } else {
                                helper.setTextColor(R.id.tvTeamAScore, CommonUtilsKt.resolveColorAttr(mContext, R.attr.chColor14212a));
                            }
                        }

                        helper.setText(R.id.tvTeamBScore, item.getTeamBSummary());
                        if (item.getTeamBSummary().equalsIgnoreCase("Yet To Bat")) {
                            helper.setText(R.id.tvTeamBOvers, "");
                        } else if (item.getTeamBInnings() != null && item.getTeamBInnings().size() > 0) {
                            helper.setText(R.id.tvTeamBOvers, Utils.is100BallsMatch(item.getMatchType()) ? item.getTeamBInnings().get(0).getBallSummary() : item.getTeamBInnings().get(0).getOverSummary());
                        } else {
                            helper.setText(R.id.tvTeamBOvers, "");
                        }

                        if (item.getTeamBInnings() != null && item.getTeamBInnings().size() > 0) {
                            if (item.getTeamBInnings().get(0).getInning() == item.getCurrentInning()) {
                                helper.setTextColor(R.id.tvTeamBScore, ContextCompat.getColor(context, R.color.green_background_color));
                            } else {
                                helper.setTextColor(R.id.tvTeamBScore, CommonUtilsKt.resolveColorAttr(mContext, R.attr.chColor14212a));
                            }
                        }
                    } else {
                        // Other innings values show the plain info line and the team summaries
                        // with blank overs. The loops below then fill overs only for the innings
                        // in play.
                        helper.setText(R.id.tvMatchInfo, Html.fromHtml(matchInfo));
                        helper.setText(R.id.tvTeamAScore, item.getTeamASummary());
                        helper.setText(R.id.tvTeamAOvers, "");

                        helper.setText(R.id.tvTeamBScore, item.getTeamBSummary());
                        helper.setText(R.id.tvTeamBOvers, "");
                        if (item.getTeamAInnings() != null) {
                            // Stops at the first innings whose number equals the current inning.
                            // Earlier entries blank the overs, but a later match overwrites that:
                            // for innings [1, 3] with current 3, i = 0 blanks and i = 1 fills.
                            for (int i = 0; i < item.getTeamAInnings().size(); i++) {
                                if (item.getTeamAInnings().get(i).getInning() == item.getCurrentInning()) {
                                    Logger.d("TEAM A");
                                    helper.setText(R.id.tvTeamAOvers, item.getTeamAInnings().get(i).getOverSummary());
                                    // Reads back the score text set a few lines above and re-sets
                                    // it through makeSpannableText, so it must run after that
                                    // setText.
                                    helper.setText(R.id.tvTeamAScore, Utils.makeSpannableText(((TextView) helper.getView(R.id.tvTeamAScore)).getText().toString()));
                                    break;
                                } else {
                                    helper.setTextColor(R.id.tvTeamAScore, CommonUtilsKt.resolveColorAttr(mContext, R.attr.chColor14212a));
                                    helper.setText(R.id.tvTeamAOvers, "");
                                }
                            }
                        }

                        if (item.getTeamBInnings() != null) {
                            // Same scan for side B. Its overs come from the matching innings, and
                            // its score text is wrapped the same way.
                            for (int i = 0; i < item.getTeamBInnings().size(); i++) {
                                if (item.getTeamBInnings().get(i).getInning() == item.getCurrentInning()) {
                                    Logger.d("TEAM B");
                                    helper.setText(R.id.tvTeamBOvers, item.getTeamBInnings().get(i).getOverSummary());
                                    helper.setText(R.id.tvTeamBScore, Utils.makeSpannableText(((TextView) helper.getView(R.id.tvTeamBScore)).getText().toString()));
                                    break;
                                } else {
                                    helper.setTextColor(R.id.tvTeamAScore, CommonUtilsKt.resolveColorAttr(mContext, R.attr.chColor14212a));
                                    helper.setText(R.id.tvTeamBOvers, "");
                                }
                            }
                        }
                    }

                    break;
                // The upcoming case also resets team colors and fonts, because a recycled holder
                // may hold live or past styling.
                case 2:
                    //reset color
                    helper.setTextColor(R.id.tvTeamAScore, CommonUtilsKt.resolveColorAttr(mContext, R.attr.chColor14212a));
                    helper.setTextColor(R.id.tvTeamBScore, CommonUtilsKt.resolveColorAttr(mContext, R.attr.chColor14212a));
                    helper.setTextColor(R.id.tvTeamAName, CommonUtilsKt.resolveColorAttr(mContext, R.attr.chColor14212a));
                    helper.setTextColor(R.id.tvTeamBName, CommonUtilsKt.resolveColorAttr(mContext, R.attr.chColor14212a));

                    Utils.setTypeFace(context, helper.getView(R.id.tvTeamBName), context.getString(R.string.font_sourcesans_pro_regular));
                    Utils.setTypeFace(context, helper.getView(R.id.tvTeamAName), context.getString(R.string.font_sourcesans_pro_regular));

                    if (!Utils.isEmptyString(item.getTournamentName())) {
                        helper.setText(R.id.tvTournamentTitle, item.getTournamentName());
                    } else {
                        helper.setText(R.id.tvTournamentTitle, "Individual Match");
                    }
                    // STUMPS and HOLD override the label as in the live case; otherwise the chip
                    // shows the upcoming text on orange_light.
                    if (item.getIsInReview() != 1) {
                        if (!Utils.isEmptyString(item.getMatchEventType()) && (item.getMatchEventType().equalsIgnoreCase("STUMPS") || item.getMatchEventType().equalsIgnoreCase("HOLD"))) {
                            helper.setText(R.id.tvMatchStatus, item.getMatchEventType());
                            cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_72797f));
                        } else {
                            helper.setText(R.id.tvMatchStatus, Utils.getLocaleString(context, R.string.match_upcoming));
                            cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.orange_light));
                        }
                    }
                    // With no event text, the summary uses the upcoming_match_time_msg string
                    // filled with the start time as "E, dd MMM, hh:mm a". The same formatted time
                    // is passed again as the text getSpanTextSingle works on.
                    if (Utils.isEmptyString(item.getMatchEvent())) {
                        helper.setText(R.id.tvSummary, Utils.getSpanTextSingle(context,
                                context.getString(R.string.upcoming_match_time_msg, Utils.changeDateformate(item.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "E, dd MMM, hh:mm a")),
                                Utils.changeDateformate(item.getMatchStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "E, dd MMM, hh:mm a")));
                    } else {
                        helper.setText(R.id.tvSummary, item.getMatchEvent());
                    }
                    // Overs appear only when getMatchInning is 1 and overs are positive. Unlike
                    // the other cases, a 100-ball match here shows the hundred_ball_match string
                    // rather than the raw match type.
                    if (item.getMatchInning() == 1 && item.getOvers() > 0) {
                        if (Utils.isPairCricket(item.getMatchType()) || Utils.isBoxCricket(item.getMatchType()))
                            helper.setText(R.id.tvMatchInfo, Html.fromHtml(matchInfo + separator + item.getOvers() + " Ov." + separator + item.getMatchType()));
                        else
                            helper.setText(R.id.tvMatchInfo, Html.fromHtml(matchInfo + separator + item.getOvers() + " Ov."));
                    } else if (Utils.is100BallsMatch(item.getMatchType())) {
                        helper.setText(R.id.tvMatchInfo, Html.fromHtml(matchInfo + separator + mContext.getString(R.string.hundred_ball_match)));
                    } else {
                        helper.setText(R.id.tvMatchInfo, Html.fromHtml(matchInfo));
                    }
                    helper.setText(R.id.tvTeamAName, item.getTeamA());
                    helper.setText(R.id.tvTeamBName, item.getTeamB());

                    // No play has happened yet, so all score and overs fields are cleared.
                    // Otherwise a recycled holder would show another match's numbers.
                    helper.setText(R.id.tvTeamAScore, "");
                    helper.setText(R.id.tvTeamAOvers, "");
                    helper.setText(R.id.tvTeamBScore, "");
                    helper.setText(R.id.tvTeamBOvers, "");
                    helper.setTextColor(R.id.tvTeamBScore, CommonUtilsKt.resolveColorAttr(mContext, R.attr.chColor14212a));
                    helper.setTextColor(R.id.tvTeamAScore, CommonUtilsKt.resolveColorAttr(mContext, R.attr.chColor14212a));
                    break;
                case 3:
                    // Past cards also show the blinking dot when isWatchLive is 1.
                    helper.setGone(R.id.ivDot, item.getIsWatchLive() == 1);
                    if (item.getIsWatchLive() == 1)
                        playBlinkAnimation(helper.getView(R.id.ivDot));
                    //reset color
                    helper.setTextColor(R.id.tvTeamAScore, CommonUtilsKt.resolveColorAttr(mContext, R.attr.chColor14212a));
                    helper.setTextColor(R.id.tvTeamBScore, CommonUtilsKt.resolveColorAttr(mContext, R.attr.chColor14212a));
                    helper.setTextColor(R.id.tvTeamAName, CommonUtilsKt.resolveColorAttr(mContext, R.attr.chColor14212a));
                    helper.setTextColor(R.id.tvTeamBName, CommonUtilsKt.resolveColorAttr(mContext, R.attr.chColor14212a));

                    Utils.setTypeFace(context, helper.getView(R.id.tvTeamBName), context.getString(R.string.font_sourcesans_pro_regular));
                    Utils.setTypeFace(context, helper.getView(R.id.tvTeamAName), context.getString(R.string.font_sourcesans_pro_regular));

                    // Past cards use the match_team_b_bg_color chip and the past label unless the
                    // in-review state already set them.
                    if (item.getIsInReview() != 1) {
                        cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.match_team_b_bg_color));
                        helper.setText(R.id.tvMatchStatus, Utils.getLocaleString(context, R.string.match_past));
                    }

                    if (!Utils.isEmptyString(item.getTournamentName())) {
                        helper.setText(R.id.tvTournamentTitle, item.getTournamentName());
                    } else {
                        helper.setText(R.id.tvTournamentTitle, "Individual Match");
                    }

                    helper.setText(R.id.tvTeamAName, item.getTeamA());
                    helper.setText(R.id.tvTeamBName, item.getTeamB());

                    helper.setText(R.id.tvSummary, event);
                    // The single-innings path fills the info line the same way the live case does.
                    // The scores come from the first innings' getScoreSummary rather than the team
                    // summaries.
                    if (item.getMatchInning() == 1) {
                        if (item.getOvers() > 0) {
                            if (Utils.isPairCricket(item.getMatchType()) || Utils.isBoxCricket(item.getMatchType()))
                                helper.setText(R.id.tvMatchInfo, Html.fromHtml(matchInfo + separator + item.getOvers() + " Ov." + separator + item.getMatchType()));
                            else
                                helper.setText(R.id.tvMatchInfo, Html.fromHtml(matchInfo + separator + item.getOvers() + " Ov."));
                        } else if (Utils.is100BallsMatch(item.getMatchType())) {
                            helper.setText(R.id.tvMatchInfo, Html.fromHtml(matchInfo + separator + item.getMatchType()));
                        } else {
                            helper.setText(R.id.tvMatchInfo, Html.fromHtml(matchInfo));
                        }
                        // Without innings data, both score and overs are blanked so no stale
                        // values remain from an earlier bind.
                        if (item.getTeamAInnings() != null && item.getTeamAInnings().size() > 0) {
                            helper.setText(R.id.tvTeamAScore, item.getTeamAInnings().get(0).getScoreSummary());
                            helper.setText(R.id.tvTeamAOvers, Utils.is100BallsMatch(item.getMatchType()) ? item.getTeamAInnings().get(0).getBallSummary() : item.getTeamAInnings().get(0).getOverSummary());
                        } else {
                            helper.setText(R.id.tvTeamAScore, "");
                            helper.setText(R.id.tvTeamAOvers, "");
                        }

                        if (item.getTeamBInnings() != null && item.getTeamBInnings().size() > 0) {
                            helper.setText(R.id.tvTeamBScore, item.getTeamBInnings().get(0).getScoreSummary());
                            helper.setText(R.id.tvTeamBOvers, Utils.is100BallsMatch(item.getMatchType()) ? item.getTeamBInnings().get(0).getBallSummary() : item.getTeamBInnings().get(0).getOverSummary());
                        } else {
                            helper.setText(R.id.tvTeamBScore, "");
                            helper.setText(R.id.tvTeamBOvers, "");
                        }
                    } else {
                        // Other innings values show the team summary as the score, but only when
                        // that side has at least one innings entry, and overs are always left
                        // blank.
                        helper.setText(R.id.tvMatchInfo, Html.fromHtml(matchInfo));
                        if (item.getTeamAInnings() != null && item.getTeamAInnings().size() > 0) {
                            helper.setText(R.id.tvTeamAScore, item.getTeamASummary());
                            helper.setText(R.id.tvTeamAOvers, "");
                        } else {
                            helper.setText(R.id.tvTeamAScore, "");
                            helper.setText(R.id.tvTeamAOvers, "");
                        }

                        if (item.getTeamBInnings() != null && item.getTeamBInnings().size() > 0) {
                            helper.setText(R.id.tvTeamBScore, item.getTeamBSummary());

                            helper.setText(R.id.tvTeamBOvers, "");
                        } else {
                            helper.setText(R.id.tvTeamBScore, "");
                            helper.setText(R.id.tvTeamBOvers, "");
                        }
                    }

                    // The winner is found by comparing the winning team name to each team name,
                    // ignoring case. The winner gets green text in semibold and the other side
                    // chColor2a373f in regular; if neither name matches, both sides use
                    // chColor2a373f in regular.
                    if (item.getWinningTeam().equalsIgnoreCase(item.getTeamA())) {
                        helper.setTextColor(R.id.tvTeamAName, ContextCompat.getColor(context, R.color.green_background_color));
                        Utils.setTypeFace(context, helper.getView(R.id.tvTeamAName), context.getString(R.string.font_sourcesans_pro_semibold));

                        helper.setTextColor(R.id.tvTeamBName, CommonUtilsKt.resolveColorAttr(mContext, R.attr.chColor2a373f));
                        Utils.setTypeFace(context, helper.getView(R.id.tvTeamBName), context.getString(R.string.font_sourcesans_pro_regular));

                    } else if (item.getWinningTeam().equalsIgnoreCase(item.getTeamB())) {
                        helper.setTextColor(R.id.tvTeamBName, ContextCompat.getColor(context, R.color.green_background_color));
                        Utils.setTypeFace(context, helper.getView(R.id.tvTeamBName), context.getString(R.string.font_sourcesans_pro_semibold));

                        helper.setTextColor(R.id.tvTeamAName, CommonUtilsKt.resolveColorAttr(mContext, R.attr.chColor2a373f));
                        Utils.setTypeFace(context, helper.getView(R.id.tvTeamAName), context.getString(R.string.font_sourcesans_pro_regular));
                    } else {
                        helper.setTextColor(R.id.tvTeamAName, CommonUtilsKt.resolveColorAttr(mContext, R.attr.chColor2a373f));
                        helper.setTextColor(R.id.tvTeamBName, CommonUtilsKt.resolveColorAttr(mContext, R.attr.chColor2a373f));

                        Utils.setTypeFace(context, helper.getView(R.id.tvTeamBName), context.getString(R.string.font_sourcesans_pro_regular));
                        Utils.setTypeFace(context, helper.getView(R.id.tvTeamAName), context.getString(R.string.font_sourcesans_pro_regular));
                    }

                    break;
            }
            // Applied after the switch, so it overrides whatever title text a case set.
            if (isTournament) {
                helper.getView(R.id.tvTournamentTitle).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tvTournamentTitle).setVisibility(View.VISIBLE);
            }

            // When the flag is off, hiding the icon is enough: a view that is GONE receives no
            // clicks, even if an earlier bind registered it.
            if (isInsightsOrder) {
                helper.setGone(R.id.ivInfo, true);
                helper.addOnClickListener(R.id.ivInfo);

            } else {
                helper.setGone(R.id.ivInfo, false);
            }

            // Uses the same pattern as the info icon: show and register the click when enabled, or
            // hide it otherwise.
            if (isNotificationEnable) {
                helper.setGone(R.id.imgNotification, true);
                helper.addOnClickListener(R.id.imgNotification);
            } else {
                helper.setGone(R.id.imgNotification, false);

            }

        }
    }

    /**
     * Delegates unchanged, so item views come from the base adapter's inflation of the
     * raw_match_card layout.
     */
    @Override
    public View getItemView(int layoutResId, ViewGroup parent) {
        return super.getItemView(layoutResId, parent);
    }
}
