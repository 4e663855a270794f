/*
 * Binds tournament organizer records into list rows: name, city, tournaments-organised count, an
 * expandable description, rating strip and profile photo. One SparseBooleanArray, created with the
 * adapter, is passed to every row's description along with that row's position. This keeps per-row
 * description state outside the recycled views. Contact and photo taps are registered as child
 * clicks with the base adapter.
 */
package com.norvirex.norvirex.booking;

import android.content.Context;
import android.text.Html;
import android.util.SparseBooleanArray;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.ExpandableTextView;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BookGroundModel;

import java.util.List;

public class TournamentOrganizerAdapter extends BaseQuickAdapter<BookGroundModel, BaseViewHolder> {
    /**
     * Created once in the constructor and shared by all rows, so it lives as long as the adapter
     * rather than any one row view.
     */
    public final SparseBooleanArray expandedStates;
    public Context context;
    public String name;

    public TournamentOrganizerAdapter(Context context, int layoutResId, List<BookGroundModel> data) {
        super(layoutResId, data);
        this.context = context;
        expandedStates = new SparseBooleanArray();
    }

    @Override
    public void convert(BaseViewHolder base, BookGroundModel model) {
        // The name must be non-null; leading and trailing spaces are trimmed.
        base.setText(R.id.txt_name, model.getName().trim());
        base.setText(com.norvirex.andhra.R.id.txt_location, Html.fromHtml(model.getCityName()));
        // An empty count shows a dash, giving "Tournaments Organised : -". Otherwise the raw value
        // follows the grey label.
        if (Utils.isEmptyString(model.getMatchCount())) {
            base.setText(R.id.txt_match_count, Html.fromHtml("<font color='#72797F'>Tournaments Organised :&#160</font>" + "-"));
        } else {
            base.setText(R.id.txt_match_count, Html.fromHtml("<font color='#72797F'>Tournaments Organised :&#160</font>" + model.getMatchCount()));
        }
        base.setGone(R.id.txt_cost, false);

        // Registering the description as a child click lets the host react when it is tapped.
        base.addOnClickListener(R.id.expand_text_view);
        final ExpandableTextView description = base.getView(R.id.expand_text_view);
        // The key is the layout position, not an id from the model. If items are inserted or
        // removed, stored states stay with the old positions.
        description.setText(Html.fromHtml(model.getDescription()), expandedStates, base.getLayoutPosition());

        // Rated rows show "rating/5" and the review count on a yellow-tinted bottom. Rows with no
        // ratings hide the strip and use white.
        if (model.getTotalRating() > 0) {
            base.setGone(com.norvirex.andhra.R.id.lnrRating, true);
            base.setText(com.norvirex.andhra.R.id.tvRatings, model.getRating() + "/5");
            base.setText(com.norvirex.andhra.R.id.tvTotalRatings, model.getTotalRating() + " " + mContext.getResources().getString(R.string.label_review));
            base.setBackgroundColor(R.id.rlBottomData, mContext.getResources().getColor(R.color.yellow_5_opacity));
        } else {
            base.setGone(com.norvirex.andhra.R.id.lnrRating, false);
            base.setBackgroundColor(R.id.rlBottomData, mContext.getResources().getColor(R.color.white));
        }

        AppCompatImageView imageView = (SquaredImageView) base.getView(R.id.img_pic);
        if (Utils.isEmptyString(model.getProfilePhoto())) {
            imageView.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            // The image loads with the context passed to the constructor, under the organizer
            // folder name.
            Utils.setImageFromUrl(context, model.getProfilePhoto(), imageView, true, true, -1, false, null, "s", "tournament_organizer/");
        }
        base.addOnClickListener(com.norvirex.andhra.R.id.btn_contact);
        base.addOnClickListener(R.id.img_pic);

    }


    public void setName(String name) {
        this.name = name;
    }
}
