/*
 * Shows a four-tab screen of cricket associations. onCreate builds the tabs and a ViewPager backed
 * by AssociationTabPager. Tab selections and a delayed start-up call both run initFragment, which
 * moves the pager and, the first time a tab's fragment can be fetched from the adapter, caches
 * that fragment and gives it its association category. A no-network panel covers the content until
 * a retry finds a connection, and onStop cancels the "get_association" request.
 */
package com.norvirex.norvirex.association;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.logger.Logger;

public class AssociationActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    public AssociationTabPager pagerAdapter;
    @BindView(R.id.mainLayoutForTab)
    RelativeLayout mainRel;
    @BindView(R.id.btnRetry)
    Button btnRetry;
    @BindView(R.id.layoutNoInternet)
    View vHide;
    @BindView(R.id.pagerNews)
    public ViewPager pagerAssociation;
    @BindView(R.id.tabLayoutTournament)
    TabLayout tabLayoutAssociation;
    @BindView(com.luck.picture.lib.R.id.toolbar)
    Toolbar toolbar;
    /**
     * Each of these four fields stays null until initFragment first gets a non-null fragment for
     * its tab, so a lookup made before the pager has built that page is tried again on the next
     * call for the same position.
     */
    public AssociationFragment districtFragment;
    public AssociationFragment stateFragment;
    public AssociationFragment iccFragment;
    public AssociationFragment othersFragment;

    /**
     * Static relay used by the one-second delayed Runnable in onCreate; it only forwards to
     * initFragment on the given activity.
     */
    public static void initFragmentDelayed(AssociationActivity fragment, final int options) {
        fragment.initFragment(options);
    }

    // Assigns each tab's association category once, as soon as its fragment exists
    public final void initFragment(final int position) {
        Logger.d("POS " + position);
        // Positions outside 0 to 3 only move the pager and cache nothing.
        pagerAssociation.setCurrentItem(position);

        // Positions follow the tab order added in onCreate: 0 (state) gets category 1, 1
        // (district) gets 2, 2 (icc) gets 5, 3 (others) gets 3.
        if (position == 0) {
            if (stateFragment == null) {
                stateFragment = (AssociationFragment) pagerAdapter.getFragment(position);
                if (stateFragment != null) {
                    stateFragment.setAssociationCategory(1);
                }
            }
        } else if (position == 1) {
            if (districtFragment == null) {
                districtFragment = (AssociationFragment) pagerAdapter.getFragment(position);
                if (districtFragment != null) {
                    districtFragment.setAssociationCategory(2);
                }
            }
        } else if (position == 2) {
            if (iccFragment == null) {
                iccFragment = (AssociationFragment) pagerAdapter.getFragment(position);
                if (iccFragment != null) {
                    iccFragment.setAssociationCategory(5);
                }
            }
        } else if (position == 3) {
            if (othersFragment == null) {
                othersFragment = (AssociationFragment) pagerAdapter.getFragment(position);
                if (othersFragment != null) {
                    othersFragment.setAssociationCategory(3);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_news_listing);
        // Binding has to come after setContentView because the views are looked up in the window's
        // decor view.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        setTitle(getString(com.norvirex.norvirex.R.string.cricket_associations));
        if (!Utils.isNetworkAvailable(AssociationActivity.this)) {
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.mainLayoutForTab);
        } else {
            vHide.setVisibility(View.GONE);
        }

        // Retry swaps the panels only when a connection is now present; otherwise the click does
        // nothing and the no-network panel stays.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(AssociationActivity.this)) {
                    mainRel.setVisibility(View.VISIBLE);
                    vHide.setVisibility(View.GONE);
                }
            }
        });


        // The order of these four tabs fixes the positions that initFragment maps to categories,
        // so reordering them needs the same change there.
        tabLayoutAssociation.addTab(tabLayoutAssociation.newTab().setText(getString(com.norvirex.norvirex.R.string.state)));
        tabLayoutAssociation.addTab(tabLayoutAssociation.newTab().setText(getString(com.norvirex.norvirex.R.string.district)));
        tabLayoutAssociation.addTab(tabLayoutAssociation.newTab().setText(getString(com.norvirex.norvirex.R.string.icc)));
        tabLayoutAssociation.addTab(tabLayoutAssociation.newTab().setText(getString(com.norvirex.norvirex.R.string.others)));
        tabLayoutAssociation.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutAssociation.setTabMode(TabLayout.MODE_FIXED);
        pagerAdapter = new AssociationTabPager(getSupportFragmentManager(), tabLayoutAssociation.getTabCount());
        // A limit equal to the tab count, 4, keeps every page in memory once created, instead of
        // dropping pages more than one step away from the current one.
        pagerAssociation.setOffscreenPageLimit(tabLayoutAssociation.getTabCount());
        pagerAssociation.setAdapter(pagerAdapter);

        // The two listeners link both ways: swiping moves the selected tab, and selecting a tab
        // calls initFragment, which sets the pager item.
        pagerAssociation.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutAssociation));
        tabLayoutAssociation.addOnTabSelectedListener(this);
        // The starting tab comes from the "position" extra and defaults to 0.
        final int position = getIntent().getIntExtra("position", 0);
        pagerAssociation.setCurrentItem(position);
        // The one-second delay gives the pager time to create its fragments before initFragment
        // fetches them. It also covers a starting tab that raises no tab-selected event, such as
        // position 0, whose tab is already selected.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initFragmentDelayed(AssociationActivity.this, position);
            }
        }, 1000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up in the toolbar closes with the same slide as Back, then still falls through to the
        // superclass handler.
        if (item.getItemId() == android.R.id.home) {
            Utils.finishActivitySlide(this);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        // Cancelling the request tagged "get_association" before super stops it from completing
        // after the screen has left view.
        ApiCallManager.cancelCall("get_association");
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so closing goes only through finishActivitySlide.
        Utils.finishActivitySlide(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        initFragment(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
