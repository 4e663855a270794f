/*
 * Supplies the pages of the follows pager. Position 0 is a FollowsListFragment for players being
 * followed, and position 1 is one for followers. Each page is told its role through the
 * "following" argument. The adapter keeps weak references to the live page fragments, keyed by
 * position. It adds them in instantiateItem and removes them in destroyItem, so getFragment lets
 * the host reach a page that is currently alive. The caller sets pageCount.
 */
package com.norvirex.norvirex.login;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.ref.WeakReference;

public class FollowsPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Reported by getCount as the number of pages. getItem builds fragments only for positions 0
     * and 1.
     */
    public int pageCount;

    /**
     * Weak references keep this map from holding destroyed fragments in memory. A lookup may still
     * return null after garbage collection.
     */
    public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

    public FollowsPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null when the position was never instantiated, has been destroyed, or its fragment
     * has been collected.
     */
    @Nullable
    public Fragment getFragment(int key) {
        WeakReference<Fragment> fragmentWeakReference = fragmentRefs.get(key);
        if (fragmentWeakReference != null) {
            return fragmentWeakReference.get();
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle args = new Bundle();

        switch (position) {
            case 0:
                args.putBoolean("following", true);
                fragment = new FollowsListFragment();
                fragment.setArguments(args);
                return fragment;
            case 1:
                args.putBoolean("following", false);
                fragment = new FollowsListFragment();
                fragment.setArguments(args);
                return fragment;
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment restored from saved state without calling getItem.
        // Recording it here, not in getItem, keeps the map correct in both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        fragmentRefs.put(position, new WeakReference<>(fragment));

        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
