/*
 * Page adapter whose pages are all AssociationFragment instances, distinguished only by a
 * "position" argument. The constructor fixes the page count. instantiateItem and destroyItem keep
 * weak references by position so getFragment can return the currently attached page, or null.
 */
package com.norvirex.norvirex.association;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.ref.WeakReference;

public class AssociationTabPager extends FragmentStatePagerAdapter {

    public int count;
    /**
     * Filled in instantiateItem and emptied in destroyItem. Weak references let detached fragments
     * be collected.
     */
    public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<WeakReference<Fragment>>();

    public AssociationTabPager(FragmentManager fm, int mCount) {
        super(fm);
        this.count = mCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    @Nullable
    public Fragment getFragment(int position) {
        WeakReference<Fragment> wr = fragmentRefs.get(position);

        if (wr != null) {
            return wr.get();
        } else {
            return null;
        }
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built each time. Reuse of an existing page is handled by the
        // superclass in instantiateItem.
        AssociationFragment associationFragment = new AssociationFragment();
        Bundle bundle = new Bundle();
        // The argument is one-based: pager position 0 stores 1, position 2 stores 3.
        bundle.putInt("position", position + 1);
        associationFragment.setArguments(bundle);
        return associationFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Records whatever the superclass returns, restored or newly created, so getFragment
        // matches the page the pager is actually showing.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }
}
