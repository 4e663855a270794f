/*
 * Supplies one FilterFragment per tab, giving each the value at its position in the filter map
 * under the argument key "filterMap". Live fragments are kept by position as weak references.
 * Entries are added when a page is instantiated and removed when it is destroyed, so getFragment
 * returns the current instance or null. The page count is fixed by the constructor argument.
 */
package com.norvirex.norvirex.filter;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class FilterPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Weak references keep this lookup from holding fragments in memory after the framework lets
     * them go.
     */
    public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<WeakReference<Fragment>>();
    public int count;
    public HashMap<Integer, String> filterMap;
    public Context context;
    public FilterPagerAdapter(Context context,FragmentManager fragmentManager, int count, HashMap<Integer, String> filterMap) {
        super(fragmentManager);
        this.count = count;
        this.filterMap = filterMap;
        this.context = context;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the page is destroyed, so getFragment stops handing out that
        // fragment.
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    @Nullable
    public Fragment getFragment(int key) {
        final WeakReference<Fragment> fragmentRef = fragmentRefs.get(key);
        if (fragmentRef != null) {
            // This can still be null if the fragment has already been collected.
            return fragmentRef.get();
        } else {
            return null;
        }
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is made each time the superclass asks for one. A restored fragment may be
        // returned without this call, which is why instantiateItem records the superclass's
        // result.
        Fragment filterFragment = new FilterFragment();
        Bundle bundle = new Bundle();
        // Each fragment receives only its own tab's string, not the whole map.
        bundle.putString("filterMap", filterMap.get(position));
        filterFragment.setArguments(bundle);
        return filterFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The entry is replaced on every instantiation, so the reference is always to the fragment
        // actually shown at that position.
        fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
        return fragment;
    }


    @Override
    public int getCount() {
        // This is the count given to the constructor, not the size of filterMap.
        return count;
    }

}
