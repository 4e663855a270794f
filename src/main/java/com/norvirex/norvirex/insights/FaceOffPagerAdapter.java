/*
 * Supplies pages of FaceOffListFragment: page 0 gets the "batsman" argument true and page 1 gets
 * it false. It keeps a weak reference to each live page by position so getFragment can reach it.
 * instantiateItem records each page and destroyItem forgets it.
 */
package com.norvirex.norvirex.insights;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.ref.WeakReference;

public class FaceOffPagerAdapter extends FragmentStatePagerAdapter {

    public final SparseArray<WeakReference<Fragment>> fragments = new SparseArray<>();

    /**
     * Total count of fragment hold by this adapter
     */
    public int pageCount;

    /**
     * Create adapter
     *
     * @param fm        support fragment manager
     * @param pageCount total fragment count hold by this adapter
     */
    public FaceOffPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        // pageCount must be at most 2, since getItem builds pages only for positions 0 and 1 and
        // returns null otherwise.
        this.pageCount = pageCount;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // The entry is dropped before the page is destroyed, so getFragment returns null rather
        // than a fragment being torn down.
        this.fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Nullable
    public Fragment getFragment(final int position) {
        WeakReference<Fragment> wr = this.fragments.get(position);
        // Returns null when the page was never instantiated, was destroyed, or was
        // garbage-collected.
        return wr != null ? wr.get() : null;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                bundle.putBoolean("batsman", true);
                Fragment current = new FaceOffListFragment();
                current.setArguments(bundle);
                return current;

            case 1:
                bundle.putBoolean("batsman", false);
                Fragment other = new FaceOffListFragment();
                other.setArguments(bundle);
                return other;

            default:
                return null;

        }
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // super hands back either a fragment it already holds or one from getItem, so recording
        // here catches both.
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        this.fragments.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
