package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.ref.WeakReference;

/**
 * Pages of the tournament filter screen: one TournamentFilterFragment per tab. The fragment reads
 * its tab index from the "position" argument and picks its list (status, cities, ball type,
 * category) from the host TournamentFilterActivity.
 */
public class FilterTournamentPagerAdapter extends FragmentStatePagerAdapter {
    private final Context context;
    private final int tabCount;
    private final SparseArray<WeakReference<Fragment>> instantiated = new SparseArray<>();

    public FilterTournamentPagerAdapter(Context context, FragmentManager fm, int tabCount) {
        super(fm);
        this.context = context;
        this.tabCount = tabCount;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        TournamentFilterFragment fragment = new TournamentFilterFragment();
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
     * The live page fragment, or null when it has not been created yet.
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
