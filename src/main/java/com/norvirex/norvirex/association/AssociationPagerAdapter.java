/*
 * Supplies the pages of an association's view pager: tournaments, live, upcoming and past matches,
 * teams, members and an about page, in that order. getItem creates a new fragment for a position.
 * The first four pages receive the association id from the constructor as an argument.
 * instantiateItem and destroyItem keep a position-to-fragment map of weak references, so
 * getFragment can reach the page currently attached at a position without keeping it alive.
 */
package com.norvirex.norvirex.association;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norvirex.norvirex.MatchesLiveFragment;
import com.norvirex.norvirex.MatchesPastFragment;
import com.norvirex.norvirex.MatchesUpcomingFragment;
import com.norvirex.norvirex.login.TeamFragment;
import com.norvirex.norvirex.team.MeamberFragment;
import com.norvirex.norvirex.tournament.TournamentAboutUsFragment;
import com.norvirex.norvirex.tournament.TournamentFragment;

import java.lang.ref.WeakReference;

 public class AssociationPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Position to page map. Filled in instantiateItem and emptied in destroyItem. Weak references
     * let a discarded fragment be collected even if an entry lingers.
     */
    public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<WeakReference<Fragment>>();
    /**
     * Number of pages the pager shows. Only positions 0 to 6 have a case in getItem, so any larger
     * position gets a null fragment.
     */
    public int count ;
    public String associationId ;
    public AssociationPagerAdapter(FragmentManager fm, int count,String association_id) {
        super(fm);
        this.count = count ;
        this.associationId = association_id ;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null when the page at position was never instantiated, has been destroyed, or has
     * been garbage collected. Callers must check for null before using the result.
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
        switch (position) {
            case 0:
                Fragment tournamentFragment = new TournamentFragment();
                Bundle argsTounament = new Bundle();
                // Fixed position value 4 passed to TournamentFragment, together with the
                // association id.
                argsTounament.putInt("position", 4);
                argsTounament.putString("association_id", associationId);
                tournamentFragment.setArguments(argsTounament);
                return tournamentFragment;

            case 1:
                Fragment MatchesLiveFragment = new MatchesLiveFragment();
                Bundle argsLive = new Bundle();
                argsLive.putString("association_id", associationId);
                MatchesLiveFragment.setArguments(argsLive);

                return MatchesLiveFragment;

            case 2:
                Fragment MatchesUpcomingFragment = new MatchesUpcomingFragment();
                Bundle argsUpcoming = new Bundle();
                argsUpcoming.putString("association_id", associationId);
                MatchesUpcomingFragment.setArguments(argsUpcoming);
                return MatchesUpcomingFragment;

            case 3:
                Fragment MatchesFragment =  new MatchesPastFragment();
                Bundle args = new Bundle();
                args.putString("association_id", associationId);
                MatchesFragment.setArguments(args);
                return MatchesFragment;

            // Positions 4 to 6 are created without arguments, so these pages get no association id
            // from this adapter.
            case 4:
                Fragment TeamsFragment = new TeamFragment();
                return TeamsFragment;

            case 5:
                Fragment Player = new MeamberFragment();
                return Player;

            case 6:
                Fragment tournamentAboutUsFragment = new TournamentAboutUsFragment();
                return tournamentAboutUsFragment ;
        }
        // Reached for any position outside 0 to 6.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment restored from saved state instead of calling
        // getItem, so the map is updated from its result rather than inside getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }
}
