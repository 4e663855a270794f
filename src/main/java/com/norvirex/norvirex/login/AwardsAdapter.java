/*
 * Binds award rows for a list and lets signed-in users toggle an endorsement on each. convert
 * fills a row from an AwardModel: it uses a team-level layout when the player id is 0 and a match
 * layout otherwise, builds an HTML summary from the stat strings, and wires the endorse area to
 * sendEndorsement. That call posts the request. On a reply with data, it writes the new count and
 * endorsed flag back into the shared awards list and rebinds the row through notifyItemChanged, so
 * the row is redrawn from the model. getAwardCategory supplies the award id the request carries.
 */
package com.norvirex.norvirex.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.andhra.R;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.EndorsePlayerRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.AwardModel;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AwardsAdapter extends BaseQuickAdapter<AwardModel, BaseViewHolder> {

    public Context context;
    /**
     * The same list passed to the base adapter, so the in-place updates made after an endorsement
     * reply change both the rows that are drawn and getItemCount.
     */
    public List<AwardModel> awards;
    /**
     * Sent unchanged as a field of every endorsement request; the adapter itself does not branch
     * on it.
     */
    public int type;

    public AwardsAdapter(Context context, int layoutResId, List<AwardModel> awards, int type) {
        super(layoutResId, awards);
        this.awards = awards;
        this.context = context;
        this.type = type;

    }

    /**
     * isEndorsed is the state being requested, 1 to endorse and 0 to withdraw, and the numeric ids
     * are sent as strings. pos and view must still refer to the tapped row when the reply arrives,
     * because the callback indexes awards by pos.
     */
    public final void sendEndorsement(final int isEndorsed, int match_id, int tour_id, int award_id, final int pos, final View view) {
        final EndorsePlayerRequest request = new EndorsePlayerRequest(String.valueOf(match_id), String.valueOf(tour_id), String.valueOf(award_id), type, isEndorsed);
        // The request carries the device id and the app's access token and is queued under the tag
        // endorse-player.
        ApiCallManager.enqueue("endorse-player", NorviRex.apiClient.endorsePlayer(Utils.udid(context), NorviRex.getApp().getAccessToken(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(final ErrorResponse err, final BaseResponse baseResponse) {
                // A failed call is only logged, so the row keeps its old icon and count.
                if (err != null) {
                    Logger.d("err " + err);
                } else {
                    // The Gson payload is reparsed as org.json so that optInt can be used: a
                    // missing key yields 0, which shows as an unendorsed row with a plain Like
                    // label.
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    if (jsonObject != null) {
                        Logger.d("jsonObject " + jsonObject.toString());
                        try {
                            JSONObject obj = new JSONObject(jsonObject.toString());
                            Utils.clickViewScalAnimation(context, view);
                            // Server values replace the local ones rather than adjusting them; for
                            // example, a reply of total_endorse_count 7 and is_loggedin_endorse 1
                            // makes the row read Like (7) with a filled icon after the rebind.
                            awards.get(pos).setEndorseCount(obj.optInt("total_endorse_count"));
                            awards.get(pos).setIsEndorsed(obj.optInt("is_loggedin_endorse"));
                            notifyItemChanged(pos);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }


                }

            }


        });

    }

    /**
     * Maps an award to a category from 1 to 6 using its tournament id and name. Match awards
     * (tournament id 0) give 3 for names containing BOWLER, 2 for BATSMAN, and 1 otherwise;
     * tournament awards shift the same rule up by 3. The check is case-sensitive and BOWLER wins
     * when both words appear, so BEST BOWLER AND BATSMAN in tournament 12 yields 6.
     */
    public final int getAwardCategory(AwardModel awards) {
        int category = 1;
        if (awards.getTournamentId() == 0) {
            if (awards.getAwardName().contains("BOWLER"))
                category = 3;
            else if (awards.getAwardName().contains("BATSMAN"))
                category = 2;
            else
                category = 1;

        } else {

            if (awards.getAwardName().contains("BOWLER"))
                category = 6;
            else if (awards.getAwardName().contains("BATSMAN"))
                category = 5;
            else
                category = 4;
        }

        return category;
    }

    /**
     * Each branch sets visibility and text explicitly because recycled holders keep whatever the
     * previous row left on them; with BaseViewHolder.setGone, true shows the view and false
     * removes it.
     */
    @Override
    public void convert(final BaseViewHolder helper, final AwardModel awards) {

        final AwardModel award = awards;

        helper.setText(R.id.tvTitle, award.getAwardName());

        // A player id of 0 marks a team-level award, so only the team name and a from-to date
        // range are shown. Dates arrive as yyyy-MM-dd'T'HH:mm:ss and are displayed as dd MMM,
        // yyyy.
        if (award.getPlayerId() == 0) {
            helper.setText(com.norvirex.norvirex.R.id.txt_teamb_name, award.getTeamName());
            helper.setGone(com.norvirex.norvirex.R.id.txt_vs, false);
            helper.setGone(com.norvirex.norvirex.R.id.txt_teama_name, false);
            helper.setGone(com.norvirex.norvirex.R.id.tvMatchDate, false);
            helper.setGone(com.norvirex.norvirex.R.id.tv_tourn_Date, true);
            helper.setText(com.norvirex.norvirex.R.id.tv_tourn_Date, "Date: " + Utils.changeDateformate(award.getFromDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy")
                    + " to " + Utils.changeDateformate(award.getToDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
            // Tournament awards show a Stats block when stats are present and hide the summary
            // otherwise.
            if (award.getIsTournamentAward() == 1) {

                if (Utils.isEmptyString(award.getStats()))
                    helper.setGone(com.norvirex.norvirex.R.id.tvSummary, false);
                else {
                    String stats = "";
                    if (!Utils.isEmptyString(award.getStats())) {
                        stats = "<font color='#FFFFFF'>Stats</font> <br/>" + award.getStats();

                    }

                    stats += "";
                    helper.setGone(com.norvirex.norvirex.R.id.tvSummary, true);


                    helper.setText(com.norvirex.norvirex.R.id.tvSummary, Html.fromHtml(stats));
                }


            } else {
                // The summary joins whichever of the batting, bowling and fielding tournament
                // summaries are non-empty, each under a white heading, with two line breaks only
                // between sections. For example, empty batting with bowling present gives text
                // that starts directly with the Bowling heading. If all three are empty, the view
                // stays visible with empty text.
                helper.setGone(com.norvirex.norvirex.R.id.tvSummary, true);
                String b_summary_string = award.getBatTournamentSummary();
                String bow_summary_string = award.getBowlTournamentSummary();
                String field_summary_string = award.getFieldTournamentSummary();
                String summary = "";
                if (Utils.isEmptyString(b_summary_string))
                    summary = "";
                else
                    summary = "<font color='#FFFFFF'>" + "Batting" + "</font> <br/>" + b_summary_string;

                if (Utils.isEmptyString(bow_summary_string))
                    summary += "";
                else {
                    if (summary.length() == 0)
                        summary += "<font color='#FFFFFF'>" + "Bowling" + "</font> <br/>" + bow_summary_string;
                    else
                        summary += "<br/><br/>" + "<font color='#FFFFFf'>" + "Bowling" + "</font> <br/>" + bow_summary_string;
                }

                if (Utils.isEmptyString(field_summary_string))
                    summary += "";
                else {
                    if (summary.length() == 0)
                        summary += "<font color='#FFFFFF'>" + "Fielding" + "</font> <br/>" + field_summary_string;
                    else
                        summary += "<br/><br/>" + "<font color='#FFFFFF'>" + "Fielding" + "</font> <br/>" + field_summary_string;
                }

                helper.setText(com.norvirex.norvirex.R.id.tvSummary, Html.fromHtml(summary));
            }
            // A given title colour tints both the title text and the summary background;
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            if (!Utils.isEmptyString(award.getTitleColor())) {
                helper.setTextColor(R.id.tvTitle, Color.parseColor(award.getTitleColor()));
                helper.setBackgroundColor(com.norvirex.norvirex.R.id.tvSummary, Color.parseColor(award.getTitleColor()));
            }

            final ImageView imageView = (ImageView) helper.getView(com.norvirex.norvirex.R.id.img_logo);
            // Without an icon URL the bundled about drawable is set, which also replaces any image
            // left from a recycled row.
            if (Utils.isEmptyString(award.getMobileIcon())) {
                imageView.setImageResource(com.norvirex.norvirex.R.drawable.about);
            } else {
                Utils.setImageFromUrl(context, award.getMobileIcon(), imageView, false, false, -1, false, null, "", "");
            }
        } else {
            // A player award shows both team names around vs, with the single match date instead
            // of the range.
            helper.setGone(com.norvirex.norvirex.R.id.txt_vs, true);
            helper.setGone(com.norvirex.norvirex.R.id.txt_teamb_name, true);
            helper.setGone(com.norvirex.norvirex.R.id.txt_teama_name, true);
            helper.setText(com.norvirex.norvirex.R.id.txt_teama_name, award.getTeamName());
            helper.setText(com.norvirex.norvirex.R.id.txt_teamb_name, award.getOppTeamName());
            helper.setGone(com.norvirex.norvirex.R.id.tv_tourn_Date, false);
            helper.setGone(com.norvirex.norvirex.R.id.tvMatchDate, true);
            helper.setText(com.norvirex.norvirex.R.id.tvMatchDate, Utils.changeDateformate(award.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
            if (award.getIsTournamentAward() == 1) {

                if (Utils.isEmptyString(award.getStats()) )
                    helper.setGone(com.norvirex.norvirex.R.id.tvSummary, false);
                else {
                    String stats = "";
                    if (!Utils.isEmptyString(award.getStats())) {
                        stats = "<font color='#FFFFFF'>Stats</font> <br/>" + award.getStats();

                    }

                    stats +="";
                    helper.setGone(com.norvirex.norvirex.R.id.tvSummary, true);


                    helper.setText(com.norvirex.norvirex.R.id.tvSummary, Html.fromHtml(stats));
                }
            } else {
                // Match awards build the summary from batting and bowling only, with the same
                // heading and separator rules as the tournament branch.
                helper.setGone(com.norvirex.norvirex.R.id.tvSummary, true);
                String b_summary_string = award.getBatSummary();
                String bow_summary_string = award.getBowlSummary();
                String summary = "";
                if (Utils.isEmptyString(b_summary_string))
                    summary = "";
                else
                    summary = "<font color='#FFFFFF'>" + "Batting" + "</font> <br/>" + b_summary_string;

                if (Utils.isEmptyString(bow_summary_string))
                    summary += "";
                else {
                    if (summary.length() == 0)
                        summary += "<font color='#FFFFFF'>" + "Bowling" + "</font> <br/>" + bow_summary_string;
                    else
                        summary += "<br/><br/>" + "<font color='#FFFFFF'>" + "Bowling" + "</font> <br/>" + bow_summary_string;
                }

                helper.setText(com.norvirex.norvirex.R.id.tvSummary, Html.fromHtml(summary));
            }

            if (!Utils.isEmptyString(award.getTitleColor())) {
                helper.setTextColor(R.id.tvTitle, Color.parseColor(award.getTitleColor()));
                helper.setBackgroundColor(com.norvirex.norvirex.R.id.tvSummary, Color.parseColor(award.getTitleColor()));
            }

            final ImageView imageView = (ImageView) helper.getView(com.norvirex.norvirex.R.id.img_logo);
            if (Utils.isEmptyString(award.getMobileIcon())) {
                imageView.setImageResource(com.norvirex.norvirex.R.drawable.about);
            } else {
                Utils.setImageFromUrl(context, award.getMobileIcon(), imageView, false, false, -1, false, null, "", "");
            }
        }


        final LinearLayout layEndorse = helper.getView(com.norvirex.norvirex.R.id.layEndorse);
        // Share taps go through the base adapter's child-click listener, while endorse taps are
        // handled here directly.
        helper.addOnClickListener(com.norvirex.norvirex.R.id.llShare);


        // Captured at bind time. Because a successful reply rebinds the row, the next tap sees the
        // updated flag and asks for the opposite state.
        final int isEndorsed = award.getIsEndorsed();

        final ImageView imgLike = helper.getView(com.norvirex.norvirex.R.id.imgLike);

        layEndorse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NorviRex.getApp().isGuestUser()) {
                    // Guests get a login prompt instead of a request; the cast requires the
                    // adapter's context to be an Activity.
                    CommonUtilsKt.showBottomWarningBar((Activity) context, context.getString(com.norvirex.norvirex.R.string.please_login_msg));
                } else {
                    // The layout position is read at tap time, not bind time, so it points at the
                    // row's current place in the list.
                    sendEndorsement(isEndorsed == 1 ? 0 : 1, award.getMatchId(), award.getTournamentId(), getAwardCategory(award), helper.getLayoutPosition(), imgLike);
                }

            }
        });

        if (award.getIsEndorsed() == 1)
            helper.setImageResource(com.norvirex.norvirex.R.id.imgLike, com.norvirex.norvirex.R.drawable.like_filled_news_feed);
        else
            helper.setImageResource(com.norvirex.norvirex.R.id.imgLike, com.norvirex.norvirex.R.drawable.like_newsfeed);

        int count = award.getEndorseCount();

        // A zero count shows just Like; otherwise the count is appended, so 3 gives Like (3).
        helper.setText(com.norvirex.norvirex.R.id.tvEndorse, count != 0 ? "Like" + " (" + count + ")" : "Like");
        // An empty tournament name is shown as a standalone match.
        helper.setText(com.norvirex.norvirex.R.id.tvTournament, Utils.isEmptyString(award.getTournamentName()) ? "Individual match" : award.getTournamentName());

    }

    /**
     * Counts rows directly from the constructor's list.
     */
    @Override
    public int getItemCount() {
        return awards.size();
    }
}
