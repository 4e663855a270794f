package com.norvirex.norvirex.booking;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.OtherServiceProviderModel;

import java.util.List;

/**
 * Rows of other service providers (raw_book_umpire): logo, name, service and city, match count,
 * rating. isMyProvider switches to the owner's view with edit, delete, promote and the publish
 * status; the public view shows the partner badge. Every bind is reported to the
 * ImpressionListener.
 */
public class OtherServiceProviderAdapter extends BaseQuickAdapter<OtherServiceProviderModel, BaseViewHolder> {
    public boolean isMyProvider = false;
    public ImpressionListener impressionListener;

    public OtherServiceProviderAdapter(int layoutResId, List<OtherServiceProviderModel> data, ImpressionListener impressionListener) {
        super(layoutResId, data);
        this.impressionListener = impressionListener;
    }

    private static int val(Integer i) {
        return i == null ? 0 : i;
    }

    @Override
    protected void convert(BaseViewHolder base, OtherServiceProviderModel model) {
        if (impressionListener != null) {
            impressionListener.onItemView(model);
        }
        base.setText(R.id.txt_name, model.getName() == null ? "" : model.getName());
        String location = model.getCityName() == null ? "" : model.getCityName();
        if (!Utils.isEmptyString(model.getServiceName())) {
            location = model.getServiceName() + (location.isEmpty() ? "" : " | " + location);
        }
        base.setText(R.id.txt_location, location);
        if (Utils.isEmptyString(model.getMatchCount()) || "0".equalsIgnoreCase(model.getMatchCount())) {
            base.setGone(R.id.txt_match_count, false);
        } else {
            base.setGone(R.id.txt_match_count, true);
            base.setText(R.id.txt_match_count, mContext.getString(R.string.t2_matches_count, model.getMatchCount()));
        }
        base.setGone(R.id.txt_cost, false);
        base.setGone(R.id.ivBadge, false);

        if (val(model.getTotalRating()) > 0) {
            base.setGone(R.id.lnrRating, true);
            base.setText(R.id.tvRatings, model.getRating() + "/5");
            base.setText(R.id.tvTotalRatings, model.getTotalRating() + " " + mContext.getString(R.string.label_review));
        } else {
            base.setGone(R.id.lnrRating, false);
        }

        base.setGone(R.id.lnrEdit, isMyProvider);
        if (isMyProvider) {
            base.addOnClickListener(R.id.ivDelete);
            base.addOnClickListener(R.id.ivEdit);
            base.addOnClickListener(R.id.btnPromote);
            base.setGone(R.id.btnPromote, val(model.isPublish()) == 1 && val(model.isActive()) == 1);
            if (val(model.isPublish()) == 0 && val(model.isActive()) == 0) {
                base.setGone(R.id.tvUnPublished, true);
                base.setText(R.id.tvUnPublished, mContext.getString(R.string.unpublished));
            } else if (val(model.isPublish()) == 1 && val(model.isActive()) == 0) {
                base.setGone(R.id.tvUnPublished, true);
                base.setText(R.id.tvUnPublished, mContext.getString(R.string.in_review));
            } else {
                base.setGone(R.id.tvUnPublished, false);
            }
            base.setGone(R.id.cardPartner, false);
        } else {
            base.setGone(R.id.btnPromote, false);
            base.setGone(R.id.tvUnPublished, false);
            base.setGone(R.id.cardPartner, val(model.isPartner()) == 1);
        }

        ImageView imageView = base.getView(R.id.img_pic);
        if (Utils.isEmptyString(model.getLogo())) {
            imageView.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            Utils.setImageFromUrl(mContext, model.getLogo(), imageView, true, true, -1, false, null, "s", "other_service_provider_logo/");
        }
        base.addOnClickListener(R.id.btn_contact);
        base.addOnClickListener(R.id.img_pic);
    }
}
