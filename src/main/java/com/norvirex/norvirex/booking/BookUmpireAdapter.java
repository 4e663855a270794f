package com.norvirex.norvirex.booking;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BookGroundModel;

import java.util.List;

/**
 * Rows of umpires, scorers or commentators (role "1", "2" or "3"): photo, name, city, matches
 * done, fee, rating and the certified badge, with contact / photo / badge child clicks.
 */
public class BookUmpireAdapter extends BaseQuickAdapter<BookGroundModel, BaseViewHolder> {
    public String role;
    /** Label for the match count, e.g. "Umpired" or "Scored"; empty shows the plain count. */
    private String name = "";

    public BookUmpireAdapter(Context context, int layoutResId, List<BookGroundModel> data, String role) {
        super(layoutResId, data);
        this.mContext = context;
        this.role = role;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    @Override
    protected void convert(BaseViewHolder base, BookGroundModel model) {
        base.setText(R.id.txt_name, model.getName());
        base.setText(R.id.txt_location, model.getCityName() == null ? "" : model.getCityName());

        if (Utils.isEmptyString(model.getMatchCount()) || "0".equalsIgnoreCase(model.getMatchCount())) {
            base.setGone(R.id.txt_match_count, false);
        } else {
            base.setGone(R.id.txt_match_count, true);
            base.setText(R.id.txt_match_count, Utils.isEmptyString(name)
                    ? mContext.getString(R.string.t2_matches_count, model.getMatchCount())
                    : name + ": " + model.getMatchCount());
        }

        String fee = !Utils.isEmptyString(model.getPricePerMatch()) ? model.getPricePerMatch() : model.getPricePerDay();
        base.setGone(R.id.txt_cost, !Utils.isEmptyString(fee));
        base.setText(R.id.txt_cost, fee == null ? "" : fee);

        if (model.getTotalRating() > 0) {
            base.setGone(R.id.lnrRating, true);
            base.setText(R.id.tvRatings, model.getRating() + "/5");
            base.setText(R.id.tvTotalRatings, model.getTotalRating() + " " + mContext.getString(R.string.label_review));
        } else {
            base.setGone(R.id.lnrRating, false);
        }
        base.setGone(R.id.lnrEdit, false);
        base.setGone(R.id.btnPromote, false);
        base.setGone(R.id.tvUnPublished, false);
        base.setGone(R.id.cardPartner, false);
        base.setGone(R.id.ivBadge, "1".equals(model.getCertifiedUmpire()));

        ImageView imageView = base.getView(R.id.img_pic);
        if (Utils.isEmptyString(model.getProfilePhoto())) {
            imageView.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            Utils.setImageFromUrl(mContext, model.getProfilePhoto(), imageView, true, true, -1, false, null, "s", "user_profile/");
        }
        base.addOnClickListener(R.id.btn_contact);
        base.addOnClickListener(R.id.img_pic);
        base.addOnClickListener(R.id.ivBadge);
    }
}
