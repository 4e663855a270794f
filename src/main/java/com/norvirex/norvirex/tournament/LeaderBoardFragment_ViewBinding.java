/*
 * Binds the leaderboard fragment's views by id from an inflated layout and releases them again.
 * The constructor looks up each id in source and assigns the matching @BindView field.
 * findRequiredViewAsType throws when the view is missing or has the wrong type, so every id must
 * exist in the layout. unbind clears the same fields and may run only once per binding.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.TextView;
import com.google.android.material.tabs.TabLayout;

/**
 * Class for binding LeaderBoard Fragment view
 */

public class LeaderBoardFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which uses null to tell that bindings were
     * already cleared.
     */
    public LeaderBoardFragment target;

    @UiThread
    public LeaderBoardFragment_ViewBinding(LeaderBoardFragment target, View source) {
        this.target = target;
        target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.txtFielder1 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_fielder1, "field 'txtFielder1'", TextView.class);
        target.txtFielder2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_fielder2, "field 'txtFielder2'", TextView.class);
        target.txt_fielding = Utils.findRequiredViewAsType(source, R.id.txt_fielding, "field 'txt_fielding'", TextView.class);
        target.ivDivider = Utils.findRequiredViewAsType(source, R.id.ivDivider, "field 'ivDivider'", ImageView.class);
        target.tvMVP = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvMVP, "field 'tvMVP'", TextView.class);
        target.ivDivider2 = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.ivDivider2, "field 'ivDivider2'", ImageView.class);
        target.cardTop = Utils.findRequiredViewAsType(source, R.id.card_top, "field 'cardTop'", CardView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.leader_pager, "field 'viewPager'", ViewPager.class);
        target.lnrBtm = Utils.findRequiredViewAsType(source, R.id.lnr_btm, "field 'lnrBtm'", LinearLayout.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_ViewInsights, "field 'btnLogin'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.rlMainLeaderboard = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rlMainLeaderboard, "field 'rlMainLeaderboard'", RelativeLayout.class);
        // viewEmpty is declared as a plain View, so it needs no type cast.
        target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LeaderBoardFragment target = this.target;
        // A second unbind call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled here, so a view read after unbind
        // gives null.
        target.txt_error = null;
        target.progressBar = null;
        target.txtFielder1 = null;
        target.txtFielder2 = null;
        target.txt_fielding = null;
        target.ivDivider = null;
        target.tvMVP = null;
        target.ivDivider2 = null;
        target.cardTop = null;
        target.viewPager = null;
        target.lnrBtm = null;
        target.btnLogin = null;
        target.tabLayout = null;
        target.rlMainLeaderboard = null;
        target.viewEmpty = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.ivImage = null;

    }
}
