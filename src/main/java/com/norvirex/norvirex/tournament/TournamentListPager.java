package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.ref.WeakReference;

/**
 * Pages of the tournament list screen: one TournamentFragment per tab (0 my, 1 all, 2 upcoming,
 * 3 following). Each fragment gets its tab index in the "position" argument, which selects the
 * request it makes.
 */
public class TournamentListPager extends FragmentStatePagerAdapter {
    private final int tabCount;
    private final SparseArray<WeakReference<Fragment>> instantiated = new SparseArray<>();

    public TournamentListPager(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        TournamentFragment fragment = new TournamentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        instantiated.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        instantiated.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The live fragment of a tab, or null while the pager has not created it.
     */
    public Fragment getFragment(int position) {
        WeakReference<Fragment> ref = instantiated.get(position);
        return ref != null ? ref.get() : null;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
