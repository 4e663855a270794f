/*
 * Shows a news screen made of a toolbar with back navigation, a tab strip tied to a ViewPager that
 * holds one NewsFragment page, and a no-connection panel with a retry button. onCreate binds the
 * views, checks the network, builds the CommonPagerAdapter and wires the tabs and pager to each
 * other. It then hides the tab strip and, one second later, moves the pager to the "position"
 * intent extra. Selecting a tab drives the pager; for tab 1 it also fetches that page's fragment
 * once into newsFragment and asks it to load the local list. Back presses and the toolbar home
 * button both finish the activity through Utils.finishActivitySlide.
 */
package com.norvirex.norvirex;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.google.android.material.tabs.TabLayout;

public class NewsListingActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    @BindView(com.norvirex.andhra.R.id.tabLayoutTournament)
    TabLayout tabLayoutNews;
    @BindView(com.luck.picture.lib.R.id.toolbar)
    Toolbar toolbar;
    @BindView(com.norvirex.andhra.R.id.pagerNews)
    public ViewPager pagerNews;

    @BindView(com.norvirex.andhra.R.id.mainLayoutForTab)
    RelativeLayout mainRel;

    @BindView(com.norvirex.andhra.R.id.btnRetry)
    Button btnRetry;
    @BindView(com.norvirex.andhra.R.id.layoutNoInternet)
    View vHide;

    public NewsFragment newsFragment;
    public CommonPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_listing);
        // ButterKnife.bind must run after setContentView so that the @BindView fields are filled,
        // since every later line reads them.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        setTitle(getString(R.string.cricket_news));

        // With no network, both layout ids go to the inherited loadNoInternetConnectionView;
        // otherwise the no-connection panel is hidden.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(com.norvirex.andhra.R.id.layoutNoInternet,
                    com.norvirex.andhra.R.id.mainLayoutForTab);
        } else {
            vHide.setVisibility(View.GONE);
        }

        // Retry only re-checks connectivity and toggles visibility, showing mainRel and hiding the
        // panel once the network is back; it reloads no data, and with no network a tap does
        // nothing.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(NewsListingActivity.this)) {
                    mainRel.setVisibility(View.VISIBLE);
                    vHide.setVisibility(View.GONE);
                }
            }
        });
        tabLayoutNews.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutNews.setTabMode(TabLayout.MODE_SCROLLABLE);

        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), tabLayoutNews.getTabCount());
        Bundle b = new Bundle();
        b.putInt("position", 0);

        pagerAdapter.addFragmentWithBundle(new NewsFragment(), b, getString(R.string.local));

        b = new Bundle();
        b.putInt("position", 1);
        // The offscreen limit equals the page count, so every page stays attached once it is
        // created instead of being destroyed as the user swipes away.
        pagerNews.setOffscreenPageLimit(pagerAdapter.getCount());
        // setupWithViewPager listens for adapter changes, so calling it before setAdapter still
        // builds the tabs from the adapter's page titles once the adapter is set.
        tabLayoutNews.setupWithViewPager(pagerNews);
        pagerNews.setAdapter(pagerAdapter);
        pagerNews.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutNews));
        tabLayoutNews.addOnTabSelectedListener(this);
        // The strip is wired up but hidden, so pages change only by swiping or through the delayed
        // jump below.
        tabLayoutNews.setVisibility(View.GONE);

        // new Handler() binds to the looper of the thread running onCreate, which is the main
        // thread, so the page change runs on the UI thread 1000 ms later; a missing "position"
        // extra gives page 0.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                int pos = getIntent().getIntExtra("position", 0);
                pagerNews.setCurrentItem(pos);
            }
        }, 1000L);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is handled, and even then the call falls through to the superclass,
        // whose result is returned.
        switch (item.getItemId()) {

            case android.R.id.home:
                Utils.finishActivitySlide(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The pager follows the tab. For position 1 only, the live fragment is looked up from the
        // adapter and asked to load once. Because newsFragment stays cached after a non-null
        // lookup, later selections of tab 1 do not reload, while a null lookup leaves it null so
        // the next selection tries again.
        pagerNews.setCurrentItem(tab.getPosition());
        if (tab.getPosition() == 1) {
            if (newsFragment == null) {
                newsFragment = (NewsFragment) pagerAdapter.getFragment(tab.getPosition());
                if (newsFragment != null)
                    newsFragment.getLocalNewsList(null, null, false);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is replaced by the same slide finish that the home button
        // uses.
        Utils.finishActivitySlide(this);
    }
}
