package com.norvirex.norvirex.booking;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BookCoachModel;

import java.util.List;

/**
 * Coaching centres (academies): photo, name, address, contact person, fee and age group, with a
 * contact button. In the owner's own list (isMyAcademy) the row offers edit, delete and promote.
 */
public class BookCoachAdapter extends BaseQuickAdapter<BookCoachModel, BaseViewHolder> {
    public boolean isMyAcademy = false;

    public BookCoachAdapter(Context context, int layoutResId, List<BookCoachModel> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder base, BookCoachModel model) {
        base.setText(R.id.txt_name, model.getCenterName() == null ? "" : model.getCenterName());
        base.setText(R.id.txt_location, model.getAddress() == null ? "" : model.getAddress());
        base.setGone(R.id.tvContactPerson, !Utils.isEmptyString(model.getContactPersonName()));
        base.setText(R.id.tvContactPerson, model.getContactPersonName() == null ? "" : model.getContactPersonName());
        base.setGone(R.id.txt_cost, !Utils.isEmptyString(model.getPrice()));
        base.setText(R.id.txt_cost, model.getPrice() == null ? "" : model.getPrice());
        base.setGone(R.id.tvAgeGroup, !Utils.isEmptyString(model.getAgrGroup()));
        base.setText(R.id.tvAgeGroup, model.getAgrGroup() == null ? "" : model.getAgrGroup());

        ImageView imageView = base.getView(R.id.img_pic);
        if (Utils.isEmptyString(model.getMedia())) {
            imageView.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            Utils.setImageFromUrl(mContext, model.getMedia(), imageView, true, true, -1, false, null, "m", "coaching_center/");
        }

        base.setGone(R.id.btn_contact, !isMyAcademy);
        base.setGone(R.id.lnrEdit, isMyAcademy);
        base.setGone(R.id.btnPromote, isMyAcademy);
        base.addOnClickListener(R.id.btn_contact);
        if (isMyAcademy) {
            base.addOnClickListener(R.id.ivDelete);
            base.addOnClickListener(R.id.ivEdit);
            base.addOnClickListener(R.id.btnPromote);
        }
    }
}
