/*
 * Fills each case-study row from a Content item: the text goes to tvDetail, the button label to
 * btnAction, and the image URL is loaded into a square logo view. The row layout is fixed in the
 * constructor, so callers pass only the data. Clicks on btnAction are registered as child clicks,
 * so the code that holds the adapter handles them through the base adapter's child-click listener.
 */
package com.norvirex.norvirex.premium;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.SquaredImageView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Content;

import java.util.List;

public class PremiumFeatureCaseStudiesAdapter extends BaseQuickAdapter<Content, BaseViewHolder> {
    public Context context;
    public List<Content> contents;


    public PremiumFeatureCaseStudiesAdapter(Context context, List<Content> data) {
        super(R.layout.raw_premium_feature_case_studies, data);
        this.contents = data;
        this.context = context;

    }

    @Override
    public void convert(BaseViewHolder helper, Content item) {
        // Text view ids come from com.norvirex.andhra R, the logo id from
        // com.norvirex.norvirex R; both must exist in the row layout.
        helper.setText(com.norvirex.andhra.R.id.tvDetail, item.getContent());
        helper.setText(com.norvirex.andhra.R.id.btnAction, item.getButtonText());
        Utils.setImageFromUrl(mContext, item.getImage(), (SquaredImageView) helper.getView(R.id.ivLogo), true, true, -1, false, null, "", "");
        // Registering on each bind ties the button to that row's current position when the
        // child-click callback fires.
        helper.addOnClickListener(com.norvirex.andhra.R.id.btnAction);
    }
}
