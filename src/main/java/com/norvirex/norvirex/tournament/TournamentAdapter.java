/*
 * Binds tournament cards and sponsor promotion cards into a recycler list built on
 * BaseQuickAdapter, whose convert callback fills one row per TournamentModel. Rows with item type
 * 2 show only the sponsor image and report an impression to the listener. All other rows show the
 * tournament name, dates, city, cover, premium badge and a colored status badge. The public flags
 * isInsights and isNotificationEnable are read on every bind, so callers set them before the list
 * fills or refresh afterwards. checkedItem holds a selected position that getTournamentId resolves
 * against the same list passed to the constructor.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.SponsorImpressionListener;
import com.norvirex.norvirex.model.TournamentModel;

import java.util.List;

@SuppressWarnings("ALL")
public class TournamentAdapter extends BaseQuickAdapter<TournamentModel, BaseViewHolder> {
    /**
     * Optional; when null, promotion rows are still drawn but no impression is reported.
     */
    public SponsorImpressionListener sponsorListener;
    public List<TournamentModel> models;
    public Context context;
    /**
     * Read in convert: true shows the notification icon and registers it as a child click target,
     * false hides it.
     */
    public boolean isNotificationEnable = false;
    /**
     * Passed straight through as the visible flag for the insights icon on tournament rows.
     */
    public boolean isInsights = false;

    public TournamentAdapter(Context context, int layoutResId, List<TournamentModel> data, SponsorImpressionListener sponsorListener) {
        super(layoutResId, data);
        this.models = data;
        this.sponsorListener = sponsorListener;
        this.context = context;
    }

    /**
     * A position in models, with -1 meaning nothing is selected; setCheckItem writes it and
     * getTournamentId reads it.
     */
    public int checkedItem = -1;

    /**
     * Reads models.get(checkedItem), so any value other than -1 must be a valid position in the
     * current list.
     */
    public int getTournamentId() {
        if (checkedItem != -1) {
            return models.get(checkedItem).getTournamentId();
        }
        return -1;
    }

    /**
     * The argument is stored as given and later used as a list position by getTournamentId;
     * notifyDataSetChanged rebinds every visible row so the change shows.
     */
    public void setCheckItem(int tournamentId) {
        checkedItem = tournamentId;
        notifyDataSetChanged();
    }

    /**
     * In this adapter library setGone(id, visible) shows the view when the flag is true and makes
     * it GONE when false. Each branch hides one layout and shows the other on every bind because
     * holders are recycled between row types.
     */
    @Override
    public void convert(BaseViewHolder helper, TournamentModel item) {
        if (item.getItemType()==2){
            helper.setGone(R.id.layTournament,false);
            helper.setGone(R.id.ivPramotion,true);
            Utils.setImageFromUrl(context, item.getPromotionl().getSponsorAppCardImage(), (ImageView) helper.getView(R.id.ivPramotion), true, false, -1, false, null, "", "newsfeed_content/");
            // This runs on every bind, so a promotion that scrolls out and back in is reported
            // again.
            if (sponsorListener!=null)
                sponsorListener.onCardView(item.getPromotionl());
        } else {
            helper.setGone(R.id.ivPramotion,false);
            helper.setGone(R.id.layTournament,true);
            helper.setGone(R.id.imgInsightsIcon, isInsights);
            helper.setText(R.id.txt_name, item.getName());
            // The premium badge appears only when the category equals PREMIUM ignoring case, for
            // example premium or Premium.
            if (!item.getCategoryName().isEmpty() && item.getCategoryName().equalsIgnoreCase("PREMIUM")) {
                helper.setGone(R.id.imgPremium, true);
            } else {

                helper.setGone(R.id.imgPremium, false);
            }
            // Server timestamps in yyyy-MM-dd'T'HH:mm:ss form are rewritten as day, short month
            // name and year; the end date label gets a leading word.
            String date1= Utils.changeDateformate(item.getFromDate(),"yyyy-MM-dd'T'HH:mm:ss","dd MMM, yyyy");
            helper.setText(R.id.txt_from_date, ""+date1);

            String date2= Utils.changeDateformate(item.getToDate(),"yyyy-MM-dd'T'HH:mm:ss","dd MMM, yyyy");
            helper.setText(R.id.txt_to_date, "to "+date2);
            helper.setText(com.norvirex.andhra.R.id.tvLocation, item.getCityName());

            ImageView iv_bg = helper.getView(R.id.img_bg);
            // Tournaments without a cover use a bundled drawable instead of a network load.
            if (Utils.isEmptyString(item.getCoverPhoto())) {
                iv_bg.setImageResource(R.drawable.about);
            } else {
                Utils.setImageFromUrl(context, item.getCoverPhoto(), iv_bg, false, false, -1, false, null, "l", "tournament_cover/");
            }

            CardView cvMatchStatus = helper.getView(R.id.cvMatchStatus);
            // In-review status overrides the type. The badge gets dark text on a yellow-toned card
            // and is the only case that becomes clickable.
            if (item.getIsInReview() == 1) {
                helper.setGone(com.norvirex.andhra.R.id.tvMatchType, true);
                helper.setText(com.norvirex.andhra.R.id.tvMatchType, mContext.getString(R.string.in_review));
                helper.setTextColor(com.norvirex.andhra.R.id.tvMatchType, ContextCompat.getColor(context, R.color.black_text));
                cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_FBC56D));
                helper.addOnClickListener(R.id.cvMatchStatus);
            } else {
                helper.setTextColor(com.norvirex.andhra.R.id.tvMatchType, ContextCompat.getColor(context, R.color.white));
                // Removes any click registration a recycled holder still carries from an earlier
                // in-review row, so only in-review badges report clicks.
                helper.getChildClickViewIds().remove(R.id.cvMatchStatus);
                // Type 1 shows as ongoing, 2 as upcoming, and any other value as past.
                if (item.getType() == 1) {
                    helper.setGone(com.norvirex.andhra.R.id.tvMatchType, true);
                    helper.setText(com.norvirex.andhra.R.id.tvMatchType, mContext.getString(R.string.ongoing));
                    cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.red_text));
                } else if (item.getType() == 2) {
                    helper.setGone(com.norvirex.andhra.R.id.tvMatchType, true);
                    helper.setText(com.norvirex.andhra.R.id.tvMatchType, mContext.getString(R.string.upcoming));
                    cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.orange_light));
                } else {
                    helper.setGone(com.norvirex.andhra.R.id.tvMatchType, true);
                    helper.setText(com.norvirex.andhra.R.id.tvMatchType, mContext.getString(R.string.past));
                    cvMatchStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.dark_gray));
                }
            }
            if (isNotificationEnable) {
                helper.setGone(R.id.imgNotification, true);
                helper.addOnClickListener(R.id.imgNotification);
            } else
                helper.setGone(R.id.imgNotification, false);

            NorviRex.getApp().isGuestUser();
            // The follow button is hidden on every tournament row.
            helper.setGone(com.norvirex.andhra.R.id.btnFollow, false);
        }
    }

}
