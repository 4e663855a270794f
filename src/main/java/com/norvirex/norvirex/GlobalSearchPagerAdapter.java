/*
 * Supplies a fixed number of search result pages to a ViewPager, each one a new
 * GlobalSearchFragment. It also keeps a weak lookup of the fragments currently instantiated, keyed
 * by position. instantiateItem records each fragment and destroyItem removes it, so getFragment
 * returns null for a position that is not live or whose fragment has been collected.
 */
package com.norvirex.norvirex;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.ref.WeakReference;

public class GlobalSearchPagerAdapter extends FragmentStatePagerAdapter {

  // Fragments currently instantiated, keyed by position
  public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();
  /**
   * getCount returns this value; if it changes, the adapter's notifyDataSetChanged must be called
   * before the pager sees the new count.
   */
  public int count;

  public GlobalSearchPagerAdapter(FragmentManager fragmentManager, int count) {
    super(fragmentManager);
    this.count = count;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    fragmentRefs.remove(position);
    super.destroyItem(container, position, object);
  }

  @Nullable
  public Fragment getFragment(int key) {
    final WeakReference<Fragment> weakReference = fragmentRefs.get(key);
    return weakReference != null ? weakReference.get() : null;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // The superclass may return a fragment restored from saved state rather than one built by
    // getItem, so the reference is recorded here and not in getItem.
    Fragment fragment = (Fragment) super.instantiateItem(container, position);
    fragmentRefs.put(position, new WeakReference<>(fragment));
    return fragment;
  }

  @Override
  public int getCount() {
    return count;

  }

  @Override
  public Fragment getItem(int position) {
    // Every position gets the same fragment class with no arguments; nothing here tells one page
    // from another.
    return new GlobalSearchFragment();

  }
}
