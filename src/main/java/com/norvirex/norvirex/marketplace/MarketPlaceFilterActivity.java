/*
 * Shows a filter screen whose lists arrive as Intent extras: locations, services, products, or a
 * weekly report. It builds one MarketPlaceFilterFragment tab per list, exposing the lists through
 * getter methods. Reset walks every page and deselects its items, and Apply sends the same list
 * objects back in a RESULT_OK Intent. When a "filterType" extra is present, the screen switches to
 * weekly-report mode, with one page and the tab strip hidden.
 */
package com.norvirex.norvirex.marketplace;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.ApplyFilter;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MarketPlaceFilterActivity extends MultiLingualBaseActivity implements  TabLayout.OnTabSelectedListener, View.OnClickListener, ApplyFilter {
    public CommonPagerAdapter pagerAdapter;

    @BindView(R.id.pagerMatches)
    public ViewPager viewPager;

    @BindView(R.id.tabLayoutMatches)
    TabLayout tabLayoutMatches;

    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;

    @BindView(R.id.mainLayoutForTab)
    RelativeLayout layoutForTab;

    @BindView(com.norvirex.norvirex.R.id.fabStartMatch)
    FloatingActionButton fabStartMatch;

    @BindView(R.id.btnApplyFilter)
    com.norvirex.android.view.Button btnApply;

    @BindView(R.id.btnResetFilter)
    com.norvirex.android.view.Button btnReset;

    @BindView(R.id.layReset)
    RelativeLayout layReset;

    @BindView(com.luck.picture.lib.R.id.toolbar)
    Toolbar toolbar;

    /**
     * These start empty so the size checks in onCreate still work when the matching extra is
     * absent.
     */
    public ArrayList<FilterModel> cricketServices = new ArrayList<>();
    public ArrayList<FilterModel> cricketProducts = new ArrayList<>();
    public ArrayList<FilterModel> locations = new ArrayList<>();
    public ArrayList<FilterModel> weeklyReport = new ArrayList<>();

    /**
     * Set by the mere presence of the "filterType" extra; its value is never read here.
     */
    public boolean isForWeeklyReport = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_matches);
        ButterKnife.bind(this);
        layoutNoInternet.setVisibility(View.GONE);
        // Each list is only overwritten when its extra exists, otherwise the empty default stays.
        if (getIntent().hasExtra("cricket_service"))
            cricketServices = getIntent().getParcelableArrayListExtra("cricket_service");
        if (getIntent().hasExtra("cricket_product"))
            cricketProducts = getIntent().getParcelableArrayListExtra("cricket_product");
        locations = getIntent().getParcelableArrayListExtra("location");

        if (getIntent().hasExtra("filterType")) {
            isForWeeklyReport = true;

        }
        if (getIntent().hasExtra("weekly_report"))
            weeklyReport = getIntent().getParcelableArrayListExtra("weekly_report");

        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);
        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), tabLayoutMatches.getTabCount());
        if(isForWeeklyReport) {
            // The position argument is the pager's count read just before each add, so each
            // fragment receives the index it is being added at.
            pagerAdapter.addFragmentWithBundle(new MarketPlaceFilterFragment(), createTabArgs(MarketPlaceFilterFragment.FilterTabType.WEEKLYREPORT, pagerAdapter.getCount()), "");
            tabLayoutMatches.setVisibility(View.GONE);
        }
        else {
            if (locations.size() > 0) {
                pagerAdapter.addFragmentWithBundle(new MarketPlaceFilterFragment(), createTabArgs(MarketPlaceFilterFragment.FilterTabType.LOCATION, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.location));
            }

            if (cricketServices.size() > 0) {
                pagerAdapter.addFragmentWithBundle(new MarketPlaceFilterFragment(), createTabArgs(MarketPlaceFilterFragment.FilterTabType.SERVICES, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.tab_cricket_services));
            }

            // In normal mode the products tab is added unconditionally, even when its list is
            // empty, unlike location and services.
            pagerAdapter.addFragmentWithBundle(new MarketPlaceFilterFragment(), createTabArgs(MarketPlaceFilterFragment.FilterTabType.PRODUCTS, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.tab_cricket_products));
        }
        tabLayoutMatches.setTabMode(TabLayout.MODE_FIXED);
        // Setting the limit to the page count keeps every page alive while switching tabs, so no
        // fragment is torn down and its selections survive.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayoutMatches.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Paired with onTabSelected, this keeps swipes and tab taps in step in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));
        tabLayoutMatches.addOnTabSelectedListener(this);
        fabStartMatch.setVisibility(View.GONE);

        // The no-internet and main layout ids are passed to the base-class handler only when the
        // network check fails; the filter UI is still built first.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.mainLayoutForTab);
        }
        btnApply.setVisibility(View.VISIBLE);
        btnApply.setOnClickListener(this);

        layReset.setVisibility(View.VISIBLE);
        btnReset.setOnClickListener(this);
        // Both the reset button and its surrounding container trigger the same reset, so a tap
        // anywhere on the reset area works.
        layReset.setOnClickListener(this);

        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so the action bar is non-null here.
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This goes through the overridden setTitle below, which applies the custom font now that
        // an action bar exists.
        setTitle(getString(com.norvirex.norvirex.R.string.market_filter_title));
    }

    /**
     * The fragment reads these two keys to know which list it shows and its page index.
     */
    public final Bundle createTabArgs(MarketPlaceFilterFragment.FilterTabType type, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("filterType", type);
        bundle.putInt("position", position);
        return bundle;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onBackPressed() {
        Utils.hideSoftKeyboard(this);
        finish();
        overridePendingTransition(com.norvirex.norvirex.R.anim.activity_back_in, com.norvirex.norvirex.R.anim.activity_back_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // onCreateOptionsMenu inflates nothing, so of these cases only the home (Up) arrow is
            // reachable from this screen's own menu.
            case com.norvirex.norvirex.R.id.action_filter:
                resetFilter();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // The super call still runs after handling, so the base class sees every item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows a menu but adds no items to it.
        return true;
    }

    @Override
    public void onApplyFilter(String search) {

    }

    @Override
    public void onResetClick() {

    }

    @Override
    public void onCloseClick() {

    }

    /**
     * The list is returned as is when it has items; otherwise the field is replaced by a new empty
     * list, so null is never returned and a null from a missing extra is replaced.
     */
    public ArrayList<FilterModel> getCricketServicesData() {

        if (cricketServices != null && cricketServices.size() > 0)
            return cricketServices;
        else
            return cricketServices = new ArrayList<>();
    }

    public ArrayList<FilterModel> getCricketProductsData() {

        if (cricketProducts != null && cricketProducts.size() > 0)
            return cricketProducts;
        else
            return cricketProducts = new ArrayList<>();
    }

    public ArrayList<FilterModel> getWeeklyReport() {

        if (weeklyReport != null && weeklyReport.size() > 0)
            return weeklyReport;
        else
            return weeklyReport = new ArrayList<>();
    }

    public ArrayList<FilterModel> getLocationsData() {
        // Checked entries are moved to the front while the same list object is kept. Walking
        // backwards lets remove(i) run without shifting indices not yet visited, but it collects
        // checked items in reverse order, hence the second sort. Example: Bravo(checked), Alpha,
        // Delta(checked) sorts to Alpha, Bravo, Delta, collects Delta, Bravo, re-sorts to Bravo,
        // Delta, then appends Alpha.
        if (locations != null && locations.size() > 0) {
            getSortedList(locations);
            // Checked locations first, each group sorted by name
            ArrayList<FilterModel> selectedItemList = new ArrayList<>();
            for (int i = locations.size() - 1; i >= 0; i--) {
                if (locations.get(i).isCheck()) {
                    selectedItemList.add(locations.get(i));
                    locations.remove(i);
                }
            }
            getSortedList(selectedItemList);
            selectedItemList.addAll(locations);
            // The list is refilled in place instead of the field being reassigned, so anyone
            // holding this list, including the result Intent, sees the new order.
            locations.clear();
            locations.addAll(selectedItemList);
            return locations;
        } else
            return locations = new ArrayList<>();
    }

    public final void resetFilter() {
        // Fragments not created yet, or whose adapter is still null, are skipped, so reset is safe
        // before every page has loaded.
        if (pagerAdapter != null)
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                MarketPlaceFilterFragment marketPlaceFilterFragment = (MarketPlaceFilterFragment) pagerAdapter.getFragment(i);
                if (marketPlaceFilterFragment != null && marketPlaceFilterFragment.adapter != null)
                    marketPlaceFilterFragment.deselectAll();
            }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnApplyFilter:
                Utils.hideSoftKeyboard(this);

                // In normal mode the location list goes back under "extra_location", not the
                // "location" key it arrived under. Weekly mode returns only the weekly report.
                Intent intent = new Intent();
                if(!isForWeeklyReport) {
                    intent.putExtra("extra_location", locations);
                    intent.putExtra("cricket_service", cricketServices);
                    intent.putExtra("cricket_product", cricketProducts);
                } else {
                    intent.putExtra("weekly_report", weeklyReport);
                }
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(com.norvirex.norvirex.R.anim.activity_back_in, com.norvirex.norvirex.R.anim.activity_back_out);

                break;

            case R.id.btnResetFilter:
                resetFilter();
                break;


            case R.id.layReset:
                resetFilter();
                break;

            default:
                break;
        }

    }

    /**
     * Reaches into TabLayout's own view tree: child 0 is the tab strip, each of its children is a
     * tab, and child 1 of a tab is taken as its TextView. It then sets a bottom drawable for
     * active or normal state and a 2dp gap. A different tab layout structure would break these
     * casts.
     */
    public void setActiveTab(int position, boolean isactive){
        LinearLayout linearLayout = (LinearLayout) tabLayoutMatches.getChildAt(0);
        LinearLayout tabLL = (LinearLayout) linearLayout.getChildAt(position);
        TextView count = (TextView) tabLL.getChildAt(1);
        if(isactive) {
            count.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, com.norvirex.norvirex.R.drawable.shape_active_tab);
        }else {
            count.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, com.norvirex.norvirex.R.drawable.shape_normal_tab);
        }
        count.setCompoundDrawablePadding(Utils.convertDp2Pixels(this, 2));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Before an action bar exists, the plain platform title is used. Otherwise the whole title
        // gets a typeface span whose font name comes from a string resource.
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new TypefaceSpan(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            Utils.findTextViewTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle( title);
        }
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /**
     * Sorts in place by name, ignoring case, and returns the same list, so callers may ignore the
     * return value.
     */
    public ArrayList<FilterModel> getSortedList(ArrayList<FilterModel> selectedItemList) {
        Collections.sort(selectedItemList, new Comparator<FilterModel>() {
            @Override
            public int compare(FilterModel o1, FilterModel o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        return selectedItemList;
    }
}
