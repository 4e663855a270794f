/*
 * Binds each MatchOfficials record to a card in a list adapter built on BaseQuickAdapter. For
 * every row, convert hides the unverified, city/role, teams and mobile views, fills in the name
 * and photo, and works out a masked phone number or, failing that, a masked email. When
 * isShowMobile is set, that masked value is also shown in tvMobile. Cards are restyled by
 * highlightItem or unhighlightItem only once selectedPos holds a row position, which is compared
 * against the holder's layout position.
 */
package com.norvirex.norvirex.search;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchOfficials;

import java.util.ArrayList;
import java.util.List;

public class SearchMatchOfficialsAdapter extends BaseQuickAdapter< MatchOfficials, BaseViewHolder> {

    public Activity activity;
    public List<MatchOfficials> officialsList;
    public boolean isShowMobile = false;
    public SparseBooleanArray selectedItems = new SparseBooleanArray();
    public int selectedPos = -1;
    public ArrayList<MatchOfficials> dataSelected;

    public SearchMatchOfficialsAdapter(int layoutResId, List<MatchOfficials> officialsList, Activity activity, boolean isShowMobile) {
        super(layoutResId, officialsList);
        this.officialsList = officialsList;
        this.activity = activity;
        this.isShowMobile = isShowMobile;
        this.dataSelected = new ArrayList<>();
    }

    /**
     * Returns a card to its plain look: default background, tick and selected overlay hidden, and
     * elevation 4 instead of the highlighted 10.
     */
    public final void unhighlightItem(BaseViewHolder h) {
        CardView card = (CardView) h.itemView;
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background));
        h.getView(R.id.imgSelected).setVisibility(View.GONE);
        h.getView(R.id.cvSelectedBackground).setVisibility(View.GONE);
        card.setCardElevation(4.0F);
    }

    public final void highlightItem(BaseViewHolder h) {
        CardView card = (CardView) h.itemView;
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color));
        h.getView(R.id.imgSelected).setVisibility(View.VISIBLE);
        h.getView(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        card.setCardElevation(10.0F);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MatchOfficials officials) {
        // setGone shows the view when its flag is true and hides it when false, so these four
        // views start hidden on every bind and no visibility is carried over from a recycled
        // holder.
        baseViewHolder.setGone(R.id.tvUnverified,false);
        baseViewHolder.setGone(R.id.layCityRole,false);
        baseViewHolder.setGone(com.norvirex.andhra.R.id.tvTeams,false);
        baseViewHolder.setGone(R.id.tvMobile,false);

        baseViewHolder.setText(com.norvirex.andhra.R.id.tvPlayerName,officials.getName());

        if (officials.getProfilePhoto() != null) {
            Utils.setImageFromUrl(mContext, officials.getProfilePhoto(), (ImageView) baseViewHolder.getView(com.norvirex.andhra.R.id.imgPlayerLogo), false, false, -1, false, null, "m", "services_media/");
        } else {
            baseViewHolder.setImageResource(com.norvirex.andhra.R.id.imgPlayerLogo, R.drawable.ic_placeholder_player);
        }

        String mobile;
        // A non-empty primary number is masked and used; otherwise the email is masked instead.
        // The result is written into tvUnverified, which stays hidden from the reset above.
        if(!Utils.isEmptyString(officials.getPrimaryNumber())){
            mobile = Utils.convertPhonePrivate(officials.getPrimaryNumber());
        }else{
            mobile = Utils.convertEmailToPrivate(officials.getEmail());
        }
        baseViewHolder.setText(R.id.tvUnverified,mobile);

        if (isShowMobile){
            baseViewHolder.setGone(R.id.tvMobile,true);
            baseViewHolder.setText(R.id.tvMobile,mobile);
        }

        // While selectedPos is -1 neither style method runs; once it is set, the row whose layout
        // position equals it gets the green highlight and every other bound row is reset.
        if (selectedPos >= 0) {
            if (selectedPos == baseViewHolder.getLayoutPosition()) {
                highlightItem(baseViewHolder);
            } else {
                unhighlightItem(baseViewHolder);
            }
        }
    }
}
