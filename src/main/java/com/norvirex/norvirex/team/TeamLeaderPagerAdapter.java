/*
 * Supplies a ViewPager with up to three leaderboard list fragments and keeps weak handles to the
 * live ones, so callers can reach a page's fragment by index. The pager calls instantiateItem,
 * which records the fragment, and destroyItem, which forgets it. getItem builds a fresh fragment
 * only when the state adapter needs one, so getFragment reflects pages that have been created and
 * not yet destroyed.
 */
package com.norvirex.norvirex.team;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.ref.WeakReference;

public class TeamLeaderPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * This is read on every getCount call, but getItem only builds pages for positions 0, 1 and 2.
     */
    public int pageCount;
    /**
     * Keyed by page position; the weak references let a fragment be reclaimed without this map
     * keeping it alive.
     */
    public final SparseArray<WeakReference<Fragment>> fragments = new SparseArray<WeakReference<Fragment>>();

    public TeamLeaderPagerAdapter(FragmentManager fragmentManager, int pageCount) {
        super(fragmentManager);
        this.pageCount = pageCount;
    }

    @Override
    public void destroyItem(final ViewGroup container, int position, final Object object) {
        // The entry is removed before the state adapter saves and drops the fragment, so
        // getFragment returns null for this position afterwards.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Nullable
    public Fragment getFragment(int position) {
        // This is null when the page was never instantiated or has been destroyed; wr.get() is
        // also null once the fragment has been collected.
        WeakReference<Fragment> wr = fragments.get(position);
        if (wr != null) {
            return wr.get();
        } else {
            return null;
        }
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle;
        // The two flags pick the list type: position 0 sets batsman true, 2 sets fielder true, and
        // 1 leaves both false; any other position returns null.
        switch (position) {
            case 0:
                bundle = new Bundle();
                bundle.putBoolean("batsman", true);
                bundle.putBoolean("fielder", false);
                Fragment fragment = new TeamLeaderBoardListFragment();
                fragment.setArguments(bundle);
                return fragment;
            case 1:
                bundle = new Bundle();
                bundle.putBoolean("batsman", false);
                bundle.putBoolean("fielder", false);
                Fragment fragment2 = new TeamLeaderBoardListFragment();
                fragment2.setArguments(bundle);
                return fragment2;
            case 2:
                bundle = new Bundle();
                bundle.putBoolean("fielder", true);
                bundle.putBoolean("batsman", false);
                Fragment fragment3 = new TeamLeaderBoardListFragment();
                fragment3.setArguments(bundle);
                return fragment3;
        }
        return null;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The super call returns the fragment the state adapter already holds, or one from
        // getItem, so the map points at the fragment actually shown.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, new WeakReference<Fragment>(fragment));
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
