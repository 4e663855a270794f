/*
 * A FragmentStatePagerAdapter with a fixed page count, where every page is a new NewsFragment
 * given its page index as the "position" argument. instantiateItem records each live fragment
 * under its position in a SparseArray of weak references, and destroyItem removes that entry.
 * getFragment therefore returns the fragment now attached at a position, or null if none is
 * attached or it has been collected.
 */
package com.norvirex.norvirex;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.ref.WeakReference;

public class NewsTabPager extends FragmentStatePagerAdapter {

    /**
     * Keyed by page index; the weak references keep this map from holding fragments alive on its
     * own.
     */
    public final SparseArray<WeakReference<Fragment>> fragments = new SparseArray<>();
    public int count = 0;

    public NewsTabPager(FragmentManager fm, int pagerCount) {
        super(fm);
        this.count = pagerCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the superclass tears the fragment down, so getFragment
        // returns null for a destroyed page.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Nullable
    public Fragment getFragment(int position) {
        // Null comes back either when there is no entry or when the referenced fragment has
        // already been collected.
        final WeakReference<Fragment> wr = fragments.get(position);
        if (wr != null) {
            return wr.get();
        } else {
            return null;
        }
    }

    @Override
    public Fragment getItem(int position) {


        // The superclass calls this only when it has no fragment for the position; for example,
        // position 2 yields a new NewsFragment whose "position" argument is 2.
        Fragment fragment = new NewsFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);

        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return an existing fragment or one made through getItem, and in
        // either case the weak-reference entry is refreshed.
        Fragment f = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, new WeakReference<>(f));
        return f;
    }
}
