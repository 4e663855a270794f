/*
 * Supplies a fixed pair of fragments to a view pager: the add-or-search screen at position 0 and
 * the player list at position 1. Both are created once in the constructor, and getItem returns
 * only these, with null for any other position.
 */
package com.norvirex.norvirex.matches;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class PlayerPager extends FragmentStatePagerAdapter {
    public int count;
    public MyPlayerFragment myPlayerFragment;
    public AddOrSearchPlayerFragment addOrSearchPlayerFragment;

    public PlayerPager(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
        myPlayerFragment = new MyPlayerFragment();
        addOrSearchPlayerFragment = new AddOrSearchPlayerFragment();
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return myPlayerFragment;
            case 0:
                return addOrSearchPlayerFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return count;
    }
}
