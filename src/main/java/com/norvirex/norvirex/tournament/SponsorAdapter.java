/*
 * Sectioned sponsor list. Header items show a section title in txtSponsors, and other items show
 * one sponsor's logo. When isOrganizer is set, unpublished sponsors (isPublished 0) also get a
 * delete icon and an unpublished label. Taps on the delete icon go to the adapter's item-child
 * click listener.
 */
package com.norvirex.norvirex.tournament;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.SponsorModel;
import com.norvirex.norvirex.model.SponsorSection;

import java.util.List;

public class SponsorAdapter extends BaseSectionQuickAdapter<SponsorSection, BaseViewHolder> {

    public int headerCount = 0;
    public boolean hasHeaders = false;
    /**
     * convert reads this each time a row is bound. Changing it affects only rows bound afterwards,
     * unless the list is refreshed.
     */
    public boolean isOrganizer=false;

    public SponsorAdapter(int layoutResId, int sectionHeadResId, List<SponsorSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    public void convertHead(BaseViewHolder helper, SponsorSection item) {
        helper.setText(R.id.txtSponsors, item.header);
    }

    @Override
    public void convert(BaseViewHolder helper, SponsorSection item) {

        final SponsorModel sponsorModel = item.t;

        SquaredImageView imgSponsorLogo = helper.getView(R.id.imgSponsorLogo);


        Utils.setImageFromUrl(mContext, sponsorModel.getLogo(), imgSponsorLogo,false
                ,false, -1, false, null, "m", "tournament_sponsor/");

        // setGone shows the view when the condition is true. For example, an organizer with
        // isPublished 0 sees both views, isPublished 1 hides both, and a non-organizer never sees
        // them.
        helper.setGone(R.id.ivDelete, isOrganizer&&sponsorModel.getIsPublished()==0);
        helper.setGone(R.id.tvUnPublished, isOrganizer&&sponsorModel.getIsPublished()==0);

        // The click is registered on every row, but it can only be tapped on rows where the icon
        // is shown.
        helper.addOnClickListener(R.id.ivDelete);

    }


}
