/*
 * Pager adapter that inflates one raw_sponsors_pager page per sponsor, fills in name, description
 * and logo, and adds the page to the ViewPager's container. Each page view is its own key object,
 * so isViewFromObject compares by identity and destroyItem only removes the view. The constructor
 * stores the caller's list as given. Changes to that list need notifyDataSetChanged before the
 * pager uses the new count.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.SponsorModel;

import java.util.List;

public class SponsorPagerAdapter extends PagerAdapter {
    public List<SponsorModel> sponsors;
    /**
     * The page view made by the latest instantiateItem call. ViewPager builds neighbouring pages
     * ahead of time, so this need not be the page on screen.
     */
    public View currentView;
    public Context context;
    public LayoutInflater inflater;

    public SponsorPagerAdapter (Context context, List<SponsorModel> sponsors) {
        this.context = context;
        this.sponsors=sponsors;
        // The inflater is fetched once from the context's system service and reused for every
        // page.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return sponsors.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SponsorModel sponsorModel= sponsors.get(position);

        currentView = inflater.inflate(R.layout.raw_sponsors_pager, container, false);
        ImageView img = currentView.findViewById(R.id.sponsorImage);
        TextView txtCategoryName = currentView.findViewById(R.id.tvSponsorName);
        TextView txtDescription = currentView.findViewById(R.id.tvSponsorDescription);

        txtCategoryName.setText(sponsorModel.getSponsorCategoryName());
        txtDescription.setText(sponsorModel.getDescription());

        // Fallback text is used only when both name and description are empty. If just one is
        // empty, the other still shows and the empty one stays blank.
        if(Utils.isEmptyString(sponsorModel.getSponsorCategoryName()) && Utils.isEmptyString(sponsorModel.getDescription())) {
            txtCategoryName.setText(context.getString(R.string.empty_spon_title));
            txtDescription.setText(context.getString(R.string.empty_spon_desc));
        }

        // A missing logo gets a local placeholder image instead of a network load.
        if(Utils.isEmptyString(sponsorModel.getLogo())){
            img.setImageResource(R.drawable.ic_placeholder_player);
        }else {
            Utils.setImageFromUrl(context, sponsorModel.getLogo(), img, false, false, -1, false, null, "m", "tournament_sponsor/");
        }

        container.addView(currentView);

        // Each page gets a tag such as "myview2" for position 2, which findViewWithTag on the
        // pager can match.
        currentView.setTag("myview" + position);

        return currentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // The object passed in is the view that instantiateItem returned, so it can be cast and
        // removed directly.
        container.removeView((View) view);
    }
}
