/*
 * Page adapter that fills every position with an AssociationFilterFragment whose "position"
 * argument is the pager index itself, starting from 0. The count is fixed in the constructor.
 * instantiateItem and destroyItem keep weak references by position, and getFragment uses them to
 * return the attached page or null.
 */
package com.norvirex.norvirex.association;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.ref.WeakReference;

public class FilterAssociationPagerAdapter extends FragmentStatePagerAdapter {
    public int count;
    /**
     * Stored from the constructor but not read by this adapter's methods.
     */
    public Context context;
    /**
     * Kept up to date by instantiateItem and destroyItem. Weak references avoid keeping destroyed
     * pages in memory.
     */
    public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<WeakReference<Fragment>>();
    public FilterAssociationPagerAdapter(Context context, FragmentManager fm, int mCount) {
        super(fm);
        this.count= mCount;
        this.context =context;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null when no page is attached at position or it has been garbage collected.
     */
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
        AssociationFilterFragment associationFragment = new AssociationFilterFragment();
        Bundle bundle = new Bundle();
        // Zero-based here: pager position 0 stores 0, whereas AssociationTabPager stores position
        // + 1.
        bundle.putInt("position",position);
        associationFragment.setArguments(bundle);
        return associationFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Taken from the superclass result so that fragments restored from saved state are
        // recorded too.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }
}
