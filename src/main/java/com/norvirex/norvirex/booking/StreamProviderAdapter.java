/*
 * Binds each live-stream provider record into one list row: name, city, match count, rating strip,
 * logo and tap targets. Each bind reports the model to the impression listener first. It then sets
 * text and visibility from the model. The public isMyProvider flag switches the row between the
 * owner's view, with edit, delete, promote and publish-status controls, and the public view, which
 * shows a partner card instead. Taps are registered by view id with the base adapter, which passes
 * them on as child clicks.
 */
package com.norvirex.norvirex.booking;

import android.text.Html;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.StreamProviderModel;

import java.util.List;

public class StreamProviderAdapter extends BaseQuickAdapter<StreamProviderModel, BaseViewHolder> {
    public boolean isMyProvider = false;
    /**
     * May be null, in which case no impression is reported.
     */
    public ImpressionListener impressionListener;

    public StreamProviderAdapter(int layoutResId, List<StreamProviderModel> data, ImpressionListener impressionListener) {
        super(layoutResId, data);
        this.impressionListener = impressionListener;
    }

    @Override
    public void convert(BaseViewHolder base, StreamProviderModel model) {
        // This runs on every bind, including re-binds as rows scroll back into view, so the same
        // model can be reported more than once.
        if (impressionListener != null) {
            impressionListener.onItemView(model);
        }
        base.setText(R.id.txt_name, model.getCompanyName());
        base.setText(com.norvirex.andhra.R.id.txt_location, Html.fromHtml(model.getCityName()));
        // An empty count or the text "0" hides the line. Any other value, such as "12", shows
        // "Matches Live Streamed : 12" with the label in grey. The test compares strings, so "00"
        // is still shown.
        if (Utils.isEmptyString(model.getMatchCount()) || model.getMatchCount().equalsIgnoreCase("0")) {
            base.setGone(R.id.txt_match_count, false);
        } else {
            base.setGone(R.id.txt_match_count, true);
            base.setText(R.id.txt_match_count, Html.fromHtml("<font color='#72797F'>Matches Live Streamed :&#160</font>" + model.getMatchCount()));
        }

        if (model.getTotalRating() > 0) {
            base.setGone(com.norvirex.andhra.R.id.lnrRating, true);
            base.setText(com.norvirex.andhra.R.id.tvRatings, model.getRating() + "/5");
            base.setText(com.norvirex.andhra.R.id.tvTotalRatings, model.getTotalRating() + " " + mContext.getResources().getString(R.string.label_review));
        } else {
            base.setGone(com.norvirex.andhra.R.id.lnrRating, false);
        }
        base.setGone(R.id.txt_cost, false);

        // setGone makes the view visible when the flag is true and gone when it is false, so the
        // edit strip appears only in owner mode.
        base.setGone(R.id.lnrEdit, isMyProvider);

        // This second pass settles the bottom background: yellow for rated rows, white otherwise.
        // For an owner's unrated row it also hides the two rating texts.
        if (model.getTotalRating() > 0) {
            base.setGone(com.norvirex.andhra.R.id.lnrRating, true);
            base.setGone(com.norvirex.andhra.R.id.tvRatings, true);
            base.setGone(com.norvirex.andhra.R.id.tvTotalRatings, true);
            base.setText(com.norvirex.andhra.R.id.tvRatings, model.getRating() + "/5");
            base.setText(com.norvirex.andhra.R.id.tvTotalRatings, model.getTotalRating() + " " + mContext.getResources().getString(R.string.label_review));
            base.setBackgroundColor(R.id.rlBottomData, mContext.getResources().getColor(R.color.yellow_5_opacity));
        } else {
            if (isMyProvider) {
                base.setGone(com.norvirex.andhra.R.id.tvRatings, !isMyProvider);
                base.setGone(com.norvirex.andhra.R.id.tvTotalRatings, !isMyProvider);
                base.setBackgroundColor(R.id.rlBottomData, mContext.getResources().getColor(R.color.white));
            } else {
                base.setGone(com.norvirex.andhra.R.id.lnrRating, false);
                base.setBackgroundColor(R.id.rlBottomData, mContext.getResources().getColor(R.color.white));
            }
        }

        // Owner rows always end with a white bottom, which overrides the yellow set above for
        // rated rows.
        if (isMyProvider) {
            base.setBackgroundColor(R.id.rlBottomData, mContext.getResources().getColor(R.color.white));
            base.addOnClickListener(R.id.ivDelete);
            base.addOnClickListener(R.id.ivEdit);

            base.addOnClickListener(R.id.btnPromote);
            // The publish and active flags give four cases. 1/1 shows Promote and hides the label.
            // 0/0 shows "unpublished". 1/0 shows "in review". 0/1 hides both.
            base.setGone(R.id.btnPromote, model.isPublish() == 1 && model.isActive() == 1);
            if (model.isPublish() == 0 && model.isActive() == 0) {
                base.setGone(R.id.tvUnPublished, true);
                base.setText(R.id.tvUnPublished, mContext.getString(R.string.unpublished));
            } else {
                if (model.isPublish() == 1 && model.isActive() == 0) {
                    base.setGone(R.id.tvUnPublished, true);
                    base.setText(R.id.tvUnPublished, mContext.getString(R.string.in_review));
                } else {
                    base.setGone(R.id.tvUnPublished, false);
                }
            }
        } else {
            // In the public view the partner card shows only when isPartner is 1.
            base.setGone(com.norvirex.andhra.R.id.cardPartner, model.isPartner() == 1);
        }

        AppCompatImageView imageView = (SquaredImageView) base.getView(R.id.img_pic);
        // An empty logo falls back to the placeholder. Otherwise the image is loaded from the URL,
        // with the folder name passed as the last argument.
        if (Utils.isEmptyString(model.getLogo())) {
            imageView.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            Utils.setImageFromUrl(mContext, model.getLogo(), imageView, true, true, -1, false, null, "s", "live_stream_provider_logo/");
        }
        base.addOnClickListener(com.norvirex.andhra.R.id.btn_contact);
        base.addOnClickListener(R.id.img_pic);
    }

}
