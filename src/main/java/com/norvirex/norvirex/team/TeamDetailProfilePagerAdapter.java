/*
 * Supplies the team profile pager's fragment for each position and remembers, through weak
 * references, the instance currently attached at each position. instantiateItem records a
 * fragment, destroyItem forgets it, and getFragment reads it back for callers. getItem creates a
 * new fragment type for positions 0 to 6, and the page count is fixed by the constructor.
 */
package com.norvirex.norvirex.team;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norvirex.norvirex.login.TeamStatsFragment;
import com.norvirex.norvirex.scorecard.MediaFragment;

import java.lang.ref.WeakReference;

public class TeamDetailProfilePagerAdapter extends FragmentStatePagerAdapter {

  public int count;

  /**
   * Keyed by page position. The references are weak, so this map does not keep a fragment alive
   * once the pager and fragment manager have let it go.
   */
  public final SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

  public TeamDetailProfilePagerAdapter(FragmentManager activity, int count) {
    super(activity);

    this.count = count;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    fragmentRefs.remove(position);
    super.destroyItem(container, position, object);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // The superclass may hand back a restored fragment without calling getItem, so recording it
    // here captures the instance that is actually shown.
    Fragment f = (Fragment) super.instantiateItem(container, position);

    fragmentRefs.put(position, new WeakReference<>(f));

    return f;
  }

  @Nullable
  public Fragment getFragment(int position) {
    // Null when the position was never instantiated, has been destroyed, or its fragment has been
    // garbage collected.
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
        return new MeamberFragment();

      case 1:
        return new TeamStatsFragment();

      case 2:
        return new MatchesFragment();

      case 3:
        return new TeamLeaderBoardFragment();

      case 4:
        return new TeamAwardsFragmentKt();

      case 5:
        return new MediaFragment();

      case 6:
        return new PlayerInfoFragment();
    }

    return null;
  }

  @Override
  public int getCount() {
    return count;
  }
}
