/*
 * Shows a one-off dialog introducing badges, with a transparent window, a highlighted description
 * and a promo image. onCreateView inflates the layout and binds views through ButterKnife, which
 * also routes the three clicks to the annotated methods. The "all badges" button and the image
 * behave the same: when the host is already BadgesActivity they only dismiss, otherwise they open
 * BadgesActivity with a slide animation first. show commits with state loss allowed, so it can be
 * called after the host has saved its state.
 */
package com.norvirex.norvirex.badges;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;

import java.util.ArrayList;

public class IntroBadgeFragment extends DialogFragment {

    @BindView(R.id.tvDetail)
    TextView tvDetail;

    @BindView(R.id.btnAllBadges)
    Button btnAllBadges;

    @BindView(com.norvirex.norvirex.R.id.imgBadge)
    ImageView imgBadge;

    /**
     * New instance of fragment
     */
    public static IntroBadgeFragment newInstance() {
        return new IntroBadgeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog already exists when onCreateView runs, so its window background can be
        // cleared here before the content is inflated.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_intro_badge, container);
        ButterKnife.bind(this, v);

        // Four phrases, in this order, are passed with the intro message to Utils.getSpanText to
        // build the styled text.
        ArrayList<String> textList = new ArrayList<>();
        textList.add(getString(com.norvirex.norvirex.R.string.thirty_run));
        textList.add(getString(com.norvirex.norvirex.R.string.five_wkts));
        textList.add(getString(com.norvirex.norvirex.R.string.fifty_partnership));
        textList.add(getString(com.norvirex.norvirex.R.string.cric_badges));
        tvDetail.setText(Utils.getSpanText(getActivity(), getString(com.norvirex.norvirex.R.string.badge_intro_msg), textList));

        // The image is loaded from a fixed remote address; the empty folder and size arguments
        // differ from the badge icon loads elsewhere.
        Utils.setImageFromUrl(getActivity(), "https://images.example/android_resources/badges_intro.png", imgBadge, false, false, -1, false, null, "", "");
        return v;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Replaces DialogFragment.show, which uses commit and throws IllegalStateException once
        // state is saved; any failure here is only printed and the dialog is not shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btnClose)
    public void btnBack(View view) {
        getDialog().dismiss();
    }

    @OnClick(R.id.btnAllBadges)
    public void btnAllBadges(View view) {
        // Avoids stacking a second BadgesActivity on top of one that is already open.
        if (getActivity() instanceof BadgesActivity) {
            getDialog().dismiss();
        } else {
            startActivity(new Intent(getActivity(), BadgesActivity.class));
            // The transition is applied right after startActivity so it runs for this launch.
            Utils.activityChangeAnimationSlide(getActivity(), true);
            getDialog().dismiss();
        }
    }

    @OnClick(com.norvirex.norvirex.R.id.imgBadge)
    public void ivLastBadge(View view) {
        if (getActivity() instanceof BadgesActivity) {
            getDialog().dismiss();
        } else {
            startActivity(new Intent(getActivity(), BadgesActivity.class));
            Utils.activityChangeAnimationSlide(getActivity(), true);
            getDialog().dismiss();
        }
    }
}
