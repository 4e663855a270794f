/*
 * Hosts the player-adding flow as a set of tabbed fragments in a ViewPager. The tab set is chosen
 * from two switches: national-ID adding, and a scorer mode read from the launching Intent.
 * setupTabs builds the pager and wires the tabs both ways, and onApplyFilter rebuilds it after a
 * language change while keeping the current page. Other screens can call addPlayerFromSearch to
 * jump to the Add tab with data. resetTabPositions rebuilds the pager with Search placed before
 * Add.
 */
package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.InsightsFilter;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.logger.Logger;

/**
 * Acts as its own tab-selection listener and as the InsightsFilter callback that receives a
 * language choice.
 */
public class AddPlayerActivity extends MultiLingualBaseActivity implements TabLayout.OnTabSelectedListener, InsightsFilter {

    @BindView(com.norvirex.norvirex.R.id.tabLayoutPlayer)
    TabLayout tabLayoutPlayer;

    @BindView(com.norvirex.norvirex.R.id.pagerPlayer)
    public ViewPager viewPager;

    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;

    @BindView(com.luck.picture.lib.R.id.toolbar)
    Toolbar toolbar;

    public CommonPagerAdapter pagerAdapter;
    /**
     * Page index remembered across a rebuild. onApplyFilter stores the current page here, and
     * resetTabPositions restores it.
     */
    public int selectedTabIndex = 0;
    /**
     * When true, the Invite tab and the national-ID Add tab are left out, leaving only Search and
     * the plain Add tab.
     */
    public boolean addScorerMode = false;
    /**
     * Holds the page listener registered by the last setupTabs call, so the next call can remove
     * it first.
     */
    private TabLayout.TabLayoutOnPageChangeListener pageChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_add_player);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Keeps the soft keyboard hidden when the screen opens, even though the tabs contain text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setupTabs();
    }

    public final void setupTabs() {
        // The launching Intent must carry extras. The isAddScorer flag falls back to false when it
        // is missing from them.
        addScorerMode = getIntent().getExtras().getBoolean("isAddScorer", false);
        tabLayoutPlayer.setTabGravity(TabLayout.GRAVITY_FILL);
        layoutNoInternet.setVisibility(View.GONE);
        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), tabLayoutPlayer.getTabCount());
        // Tab order by case: national-ID mode outside scorer mode gives [Add(national ID),
        // Search]. Otherwise outside scorer mode it gives [Invite, Search, Add]. Scorer mode gives
        // [Search, Add].
        if (Utils.isAddPlayerViaNationalId() && !addScorerMode) {
            pagerAdapter.addFragment(new AddPlayerViaNationalIDFragment(), Utils.getLocaleString(this, com.norvirex.norvirex.R.string.btn_title_add));
            pagerAdapter.addFragment(new AddOrSearchPlayerFragment(), Utils.getLocaleString(this, com.norvirex.norvirex.R.string.search));
        } else {
            if (!addScorerMode)
                pagerAdapter.addFragmentAtPosition(0, new InvitePlayerFragment(), Utils.getLocaleString(this, com.norvirex.norvirex.R.string.tab_title_invite));
            pagerAdapter.addFragment(new AddOrSearchPlayerFragment(), Utils.getLocaleString(this, com.norvirex.norvirex.R.string.search));
            pagerAdapter.addFragment(new AddPlayerFragment(), Utils.getLocaleString(this, com.norvirex.norvirex.R.string.btn_title_add));
        }
        // The offscreen limit equals the page count, so every tab's fragment stays alive while you
        // switch tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayoutPlayer.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        // setupTabs runs again on each language change. Removing the previous listener prevents
        // duplicate page listeners from piling up.
        if (pageChangeListener != null)
            viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayoutPlayer);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Removing this activity before adding it again keeps exactly one tab-selected
        // registration across rebuilds.
        tabLayoutPlayer.removeOnTabSelectedListener(this);
        tabLayoutPlayer.addOnTabSelectedListener(this);
    }

    /**
     * Finds the first Add fragment of the kind the current mode uses, switches the pager to it,
     * and hands it the Intent. If there is no adapter or no such fragment, nothing happens.
     */
    public void addPlayerFromSearch(Intent data) {
        if (pagerAdapter != null) {
            if (Utils.isAddPlayerViaNationalId() && !addScorerMode) {
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = pagerAdapter.getItem(i);
                    if (fragment != null && fragment instanceof AddPlayerViaNationalIDFragment) {
                        AddPlayerViaNationalIDFragment addPlayerViaNationalIDFragment = (AddPlayerViaNationalIDFragment) fragment;
                        viewPager.setCurrentItem(i);
                        addPlayerViaNationalIDFragment.onAddNewItemClick(data);
                        break;
                    }
                }
            } else {
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = pagerAdapter.getItem(i);
                    if (fragment != null && fragment instanceof AddPlayerFragment) {
                        AddPlayerFragment addPlayerFragment = (AddPlayerFragment) fragment;
                        viewPager.setCurrentItem(i);
                        addPlayerFragment.onAddNewItemClick(data);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager in step with a tapped tab and closes the keyboard that an earlier tab's
        // text field may have left open.
        viewPager.setCurrentItem(tab.getPosition());
        Utils.hideSoftKeyboard(this);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int i = item.getItemId();
        if (i == android.R.id.home) {
            onBackPressed();
        } else if (i == com.norvirex.norvirex.R.id.action_multilang) {
            Utils.openMultiLanguagePopup(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Utils.hideSoftKeyboard(this);
        super.onBackPressed();
    }

    @Override
    public void onApplyFilter(Integer id, String filterText) {
        Utils.setMultiLang(this, id);
        Logger.d("id " + id + " type " + filterText);
        selectedTabIndex = viewPager.getCurrentItem();
        setupTabs();
        viewPager.setCurrentItem(selectedTabIndex);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.menu_hindi, menu);
        // The language menu item is inflated but hidden on this screen, so the action_multilang
        // branch in onOptionsItemSelected is not reached from this menu.
        menu.findItem(com.norvirex.norvirex.R.id.action_multilang).setVisible(false);
        return true;
    }

    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString spannableString = new SpannableString(title);
            spannableString.setSpan(new TypefaceSpan(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(spannableString);
            Utils.findTextViewTitle(spannableString.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * Rebuilds the tabs only when the fragment at index 1 (or index 0 in scorer mode) is not a
     * MyPlayerFragment. Titles here come from getString rather than getLocaleString. The page and
     * tab listeners registered by setupTabs are not registered again.
     */
    public void resetTabPositions() {
        Fragment fragment = pagerAdapter.getFragment(!addScorerMode ? 1 : 0);
        if (pagerAdapter != null && !(fragment instanceof MyPlayerFragment)) {
            pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), tabLayoutPlayer.getTabCount());
            pagerAdapter.addFragment(new AddOrSearchPlayerFragment(), getString(com.norvirex.norvirex.R.string.search));
            // Here Search always comes first and Add second. Like setupTabs, this branch also
            // checks scorer mode.
            if (Utils.isAddPlayerViaNationalId() && !addScorerMode) {
                pagerAdapter.addFragment(new AddPlayerViaNationalIDFragment(), getString(com.norvirex.norvirex.R.string.btn_title_add));
            } else {
                // Outside scorer mode, Invite is inserted at index 0, giving [Invite, Search,
                // Add]. In scorer mode the result is [Search, Add].
                if (!addScorerMode)
                    pagerAdapter.addFragmentAtPosition(0, new InvitePlayerFragment(), getString(com.norvirex.norvirex.R.string.tab_title_invite));
                pagerAdapter.addFragment(new AddPlayerFragment(), getString(com.norvirex.norvirex.R.string.btn_title_add));
            }
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            tabLayoutPlayer.setupWithViewPager(viewPager);
            viewPager.setAdapter(pagerAdapter);
            // Restores the index saved by the last onApplyFilter. If no filter was applied, this
            // is the first tab.
            viewPager.setCurrentItem(selectedTabIndex);
        }
    }
}
