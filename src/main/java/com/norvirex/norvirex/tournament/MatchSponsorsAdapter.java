/*
 * Shows sponsor logos in a list, one raw_sponsor_pro_matches row per SponsorModel. A tap on a logo
 * is passed to the adapter's item-child click listener and is not handled here.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.SponsorModel;

import java.util.ArrayList;

public class MatchSponsorsAdapter extends BaseQuickAdapter<SponsorModel, BaseViewHolder> {

    public Context context;

    /**
     * The context is kept because convert needs it to load images. The data list becomes the base
     * adapter's item list.
     */
    public MatchSponsorsAdapter(ArrayList<SponsorModel> data, Context context) {
        super(R.layout.raw_sponsor_pro_matches, data);
        this.context = context;


    }

    @Override
    public void convert(BaseViewHolder helper, SponsorModel item) {

        ImageView imgSponsorLogo = helper.getView(R.id.imgSponsorLogo);


        Utils.setImageFromUrl(context, item.getLogo(), imgSponsorLogo,false
                ,false, -1, false, null, "m", "tournament_sponsor/");

        // Registering the child click lets the host learn which sponsor was tapped from the
        // position the base adapter reports.
        helper.addOnClickListener(R.id.imgSponsorLogo);
    }


}
