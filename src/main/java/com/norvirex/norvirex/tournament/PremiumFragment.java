/*
 * Screen with three premium offers. Each offer has a banner loaded from a fixed remote address and
 * a card that opens PremiumFeatureActivity. ButterKnife binds the image fields and click handlers
 * in onCreateView, and the returned Unbinder is released in onDestroyView. The three cards launch
 * the same activity and differ only in the PREMIUM_FEATURE_TYPE extra: POWER_PROMOTE,
 * WHITE_LABEL_APP or SUPER_SPONSOR.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.premium.PremiumFeatureActivity;

public class PremiumFragment extends Fragment{

    @BindView(R.id.imgPower)
    ImageView imgPower;
    @BindView(R.id.imgSuper)
    ImageView imgSuper;
    @BindView(R.id.imgWhite)
    ImageView imgWhite;

    /**
     * Holds the binding made in onCreateView. It is null before binding and after release.
     */
    private Unbinder unbinder;

    public PremiumFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_premium,container, false);
        // Binding must come before the image loads below, because imgPower, imgSuper and imgWhite
        // stay null until this call.
        unbinder = ButterKnife.bind(this,view);

        Utils.setImageFromUrl(getActivity(), "https://media.sportsapp.example/android_resources/power_promote_banner.png", imgPower,false
                ,false, -1, false, null, "", "");

        Utils.setImageFromUrl(getActivity(), "https://media.sportsapp.example/android_resources/super_sponsor_banner.png", imgSuper,false
                ,false, -1, false, null, "", "");

        Utils.setImageFromUrl(getActivity(), "https://media.sportsapp.example/android_resources/your_app_banner.png", imgWhite,false
                ,false, -1, false, null, "", "");
        
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null guard makes a repeated onDestroyView harmless, since unbind itself throws when
        // called twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.cardPower)
    public void cardPower(View view){
        Intent intent=new Intent(getActivity(), PremiumFeatureActivity.class);
        // PremiumFeatureActivity learns which offer to show from this extra key. The other two
        // handlers differ only in its value.
        intent.putExtra("PREMIUM_FEATURE_TYPE","POWER_PROMOTE");
        startActivity(intent);
        Utils.activityChangeAnimationSlide(getActivity(),true);
    }

    @OnClick(R.id.cardWhite)
    public void cardWhite(View view){
        Intent intent=new Intent(getActivity(), PremiumFeatureActivity.class);
        intent.putExtra("PREMIUM_FEATURE_TYPE","WHITE_LABEL_APP");
        startActivity(intent);
        Utils.activityChangeAnimationSlide(getActivity(),true);
    }

    @OnClick(R.id.cardSuper)
    public void cardSuper(View view){
        Intent intent=new Intent(getActivity(), PremiumFeatureActivity.class);
        intent.putExtra("PREMIUM_FEATURE_TYPE","SUPER_SPONSOR");
        startActivity(intent);
        Utils.activityChangeAnimationSlide(getActivity(),true);
    }

}
