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
 * One ground per row: photo, name, city/address, price and rating, with the contact (sponsored
 * link) and book buttons. In the owner's own list (isMyGround) the book and contact buttons are
 * hidden; isInsights is set by global search when the list is opened for insights.
 */
public class BookGroundAdapter extends BaseQuickAdapter<BookGroundModel, BaseViewHolder> {
    public boolean isMyGround = false;
    public boolean isInsights = false;

    public BookGroundAdapter(Context context, int layoutResId, List<BookGroundModel> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder base, BookGroundModel model) {
        base.setText(R.id.txt_name, model.getName());
        base.setText(R.id.txt_ground, Utils.isEmptyString(model.getGroundName()) ? "" : model.getGroundName());
        base.setGone(R.id.txt_ground, !Utils.isEmptyString(model.getGroundName()));
        String location = !Utils.isEmptyString(model.getAddress()) ? model.getAddress() : model.getCityName();
        base.setText(R.id.txt_location, location == null ? "" : location);

        String price = !Utils.isEmptyString(model.getPricePerMatch()) ? model.getPricePerMatch() : model.getPrice();
        base.setGone(R.id.tvDistance, !Utils.isEmptyString(price));
        base.setText(R.id.tvDistance, price == null ? "" : price);

        if (model.getTotalRating() > 0) {
            base.setGone(R.id.lnrRating, true);
            base.setText(R.id.tvRatings, model.getRating() + "/5");
            base.setText(R.id.tvTotalRatings, model.getTotalRating() + " " + mContext.getString(R.string.label_review));
        } else {
            base.setGone(R.id.lnrRating, false);
        }

        // A sponsored ground carries a link and is marked as promoted.
        boolean sponsored = !Utils.isEmptyString(model.getSponsoredUrl());
        base.setGone(R.id.ivIsPromoted, sponsored);
        base.setGone(R.id.btn_contact, sponsored && !isMyGround);
        // Only grounds open for booking offer the book button, and never in the owner's list.
        base.setGone(R.id.btnBook, !isMyGround && !isInsights && "1".equals(model.getIsAvailableForBooking()));

        ImageView imageView = base.getView(R.id.img_bg);
        String photo = !Utils.isEmptyString(model.getMedia()) ? model.getMedia() : model.getProfilePhoto();
        if (Utils.isEmptyString(photo)) {
            imageView.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            Utils.setImageFromUrl(mContext, photo, imageView, true, true, -1, false, null, "m", "ground/");
        }
        // The owner's list offers edit, delete and promote on each row.
        base.setGone(R.id.lnrEdit, isMyGround);
        base.setGone(R.id.btnPromote, isMyGround);
        base.addOnClickListener(R.id.btn_contact);
        base.addOnClickListener(R.id.btnBook);
        if (isMyGround) {
            base.addOnClickListener(R.id.ivDelete);
            base.addOnClickListener(R.id.ivEdit);
            base.addOnClickListener(R.id.btnPromote);
        }
    }
}
