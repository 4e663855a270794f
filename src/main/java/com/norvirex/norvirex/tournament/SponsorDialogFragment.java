/*
 * Dialog that pages through a sponsor list passed in its arguments, starting at a given index. It
 * has left and right arrows and a button that opens the current sponsor's site. The arguments are
 * read in onCreateView and fed to SponsorPagerAdapter. The fragment listens to its own ViewPager,
 * so the arrows and the visit button follow the selected page. A tap on the visit button first
 * reports a visit through trackImpression, then opens the site URL. show commits with state loss
 * allowed, so it can be called after the host has saved its state.
 */
package com.norvirex.norvirex.tournament;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.SponsorModel;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class SponsorDialogFragment extends DialogFragment implements ViewPager.OnPageChangeListener{

    @BindView(R.id.viewPagerBadge)
    ViewPager viewPagerBadge;
    @BindView(R.id.ivLeft)
    ImageButton ivLeft;
    @BindView(R.id.ivRight)
    ImageButton ivRight;
    @BindView(R.id.btnVisitSite)
    Button btnVisitSite;

    /**
     * The page opened first, taken from the "position" argument, with 0 as default.
     */
    public int initialPosition;
    public SponsorPagerAdapter pagerAdapter;
    public ArrayList<SponsorModel> sponsors = new ArrayList<>();
    /**
     * tournamentId decides which id trackImpression reports. matchCityId is sent only when the
     * dialog is not premium and tournamentId is not positive.
     */
    public int tournamentId,matchCityId;
    /**
     * Chooses the premium-visit payload in trackImpression.
     */
    public boolean isExtraPremium;

    public SponsorDialogFragment(){

    }

    public static SponsorDialogFragment newInstance() {
        SponsorDialogFragment fragment = new SponsorDialogFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar; R.style.DialogStyle sets the rest of the dialog's look.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view=inflater.inflate(R.layout.raw_dialog_sponsors,container);
        ButterKnife.bind(this,view);

        //get sponsor list from bundle
        sponsors=getArguments().getParcelableArrayList("sponsor_list");
        // The arguments must include sponsor_list with at least one entry and a position inside
        // it, because the code below calls sponsors.get on the current page.
        initialPosition=getArguments().getInt("position",0);
        tournamentId=getArguments().getInt("tournament_id");
        matchCityId = getArguments().getInt("extra_match_city_id");
        isExtraPremium = getArguments().getBoolean("is_extra_premium", false);

        pagerAdapter=new SponsorPagerAdapter(getActivity(),sponsors);
        viewPagerBadge.setAdapter(pagerAdapter);
        viewPagerBadge.addOnPageChangeListener(this);
        viewPagerBadge.setCurrentItem(initialPosition);

        // Arrows are hidden at the ends. With 3 sponsors, position 0 hides left and shows right,
        // position 2 hides right, and a single sponsor hides both.
        ivLeft.setVisibility(initialPosition==0 ? View.GONE : View.VISIBLE);
        ivRight.setVisibility(initialPosition==(sponsors.size()-1) ? View.GONE : View.VISIBLE);

        // This path only ever shows the button, and only when the current sponsor has a site URL.
        if(!TextUtils.isEmpty(sponsors.get(viewPagerBadge.getCurrentItem()).getSiteUrl())){
            btnVisitSite.setVisibility(View.VISIBLE);
        }

        btnVisitSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is read at click time, not at creation, so the button follows swipes.
                SponsorModel sponsorModel=sponsors.get(viewPagerBadge.getCurrentItem());

                //track site visit
                trackImpression(sponsorModel);

                //open url in browser
                Utils.openDefaultAppBrowser(getActivity(), sponsorModel.getSiteUrl());
            }
        });

        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Applies the same end-of-list arrow rule as onCreateView. The visit button here has both
        // a show branch and a hide branch.
        ivLeft.setVisibility(position==0 ? View.GONE : View.VISIBLE);
        ivRight.setVisibility(position==(sponsors.size()-1) ? View.GONE : View.VISIBLE);
        if(!TextUtils.isEmpty(sponsors.get(viewPagerBadge.getCurrentItem()).getSiteUrl())){
            btnVisitSite.setVisibility(View.VISIBLE);
        }else{
            btnVisitSite.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R.id.ivRight)
    public void ivRight(View view){
        // arrowScroll with FOCUS_RIGHT moves to the next page, unless a focusable child takes the
        // focus move instead. A page change then runs onPageSelected, which updates the arrows.
        viewPagerBadge.arrowScroll(View.FOCUS_RIGHT);
    }

    @OnClick(R.id.ivLeft)
    public void ivLeft(View view){
        viewPagerBadge.arrowScroll(View.FOCUS_LEFT);
    }

    @OnClick(com.norvirex.andhra.R.id.btnClose)
    public void btnBack(View view){
        getDialog().dismiss();
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Adds the fragment in its own transaction and commits with commitAllowingStateLoss, so
        // showing after onSaveInstanceState does not throw. Any exception is printed and
        // swallowed, and the dialog is then not shown.
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //ad sponsor click impression api call
    public final void trackImpression(final SponsorModel sponsorModel) {
        // In premium mode the payload holds tournament_id (even when it is 0), ad_sponsor_id and
        // type premium-visit. Otherwise it holds tournament_id if above 0, else city_id, plus
        // ad_sponsor_id and type visit. For example, tournamentId 0 and matchCityId 12 send
        // city_id 12 with type visit.
        JsonObject jsonObject = new JsonObject();
        if (isExtraPremium) {
            jsonObject.addProperty("tournament_id", tournamentId);
            jsonObject.addProperty("ad_sponsor_id", sponsorModel.getSponsorId());
            jsonObject.addProperty("type", "premium-visit");
        } else {
            if (tournamentId > 0)
                jsonObject.addProperty("tournament_id", tournamentId);
            else
                jsonObject.addProperty("city_id", matchCityId);
            jsonObject.addProperty("ad_sponsor_id", sponsorModel.getSponsorId());
            jsonObject.addProperty("type", "visit");
        }
        Logger.d(jsonObject);
        // The request is queued under the tag "get-tournament-sponsor-detail". Its result changes
        // nothing in the dialog; only an error is logged.
        ApiCallManager.enqueue("get-tournament-sponsor-detail", NorviRex.apiClient.setAdSponsorImpression(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), jsonObject), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("getSponsorsList err " + errorResponse);
                }
            }
        });
    }

}
