/*
 * Runs on the UI thread after the TabUpdateTask delay and hands each category array from one
 * search response to its GlobalSearchFragment. Categories are handled in the order players, teams,
 * tournaments, matches. A category is skipped when its array is null, when it has no entry in
 * tabPositions, or when its fragment is missing or not attached. After a fragment gets its data,
 * paging stops for that category if the array is empty or the stored response has no page.
 * canLoadMore is set back to true at the end, and currentFragment is left on the last category
 * handled.
 */
package com.norvirex.norvirex;

public class TabUpdateRunnable implements Runnable {

    public final TabUpdateTask task;

    public TabUpdateRunnable(TabUpdateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        //add player data if exits
        if (task.playersArray != null && task.callback.owner.tabPositions.containsKey(task.callback.owner.getString(R.string.fr_players))) {
            // The fragment is found through the position recorded by SearchResponseCallback. On
            // load-more the position map is unchanged, so the same fragment receives the new
            // page's array.
            task.callback.owner.currentFragment = ((GlobalSearchFragment) task.callback.owner.pagerAdapter.getFragment(task.callback.owner.tabPositions.get(task.callback.owner.getString(R.string.fr_players))));
            if (task.callback.owner.currentFragment != null && task.callback.owner.currentFragment.getActivity() != null) {
                task.callback.owner.currentFragment.setPlayerData(task.playersArray);
                if (task.playersArray.length() == 0) {
                    //disable load more
                    task.callback.owner.currentFragment.noLoadMore(task.callback.owner.getString(R.string.fr_players));
                }

                // A response without page data cannot be paged, so load-more stops even for a
                // non-empty list.
                if (task.callback.owner.playersResponse != null && !task.callback.owner.playersResponse.hasPage()) {
                    task.callback.owner.currentFragment.noLoadMore(task.callback.owner.getString(R.string.fr_players));
                }
            }
        }

        //add teams data if exits
        if (task.teamsArray != null && task.callback.owner.tabPositions.containsKey(task.callback.owner.getString(R.string.title_teams))) {
            task.callback.owner.currentFragment = ((GlobalSearchFragment) task.callback.owner.pagerAdapter.getFragment(task.callback.owner.tabPositions.get(task.callback.owner.getString(R.string.title_teams))));
            if (task.callback.owner.currentFragment != null && task.callback.owner.currentFragment.getActivity() != null) {
                task.callback.owner.currentFragment.setTeamData(task.teamsArray);

                if (task.teamsArray.length() == 0) {
                    //disable load more
                    task.callback.owner.currentFragment.noLoadMore(task.callback.owner.getString(R.string.title_teams));
                }

                if (task.callback.owner.teamsResponse != null && !task.callback.owner.teamsResponse.hasPage()) {
                    task.callback.owner.currentFragment.noLoadMore(task.callback.owner.getString(R.string.title_teams));
                }
            }
        }

        //add tournament data if exits
        if (task.tournamentsArray != null && task.callback.owner.tabPositions.containsKey(task.callback.owner.getString(R.string.title_tournament))) {
            task.callback.owner.currentFragment = ((GlobalSearchFragment) task.callback.owner.pagerAdapter.getFragment(task.callback.owner.tabPositions.get(task.callback.owner.getString(R.string.title_tournament))));
            if (task.callback.owner.currentFragment != null && task.callback.owner.currentFragment.getActivity() != null) {
                // Tournament data also carries the selectTournament flag from the intent.
                task.callback.owner.currentFragment.setTournamentData(task.tournamentsArray, task.callback.owner.selectTournament);
                if (task.tournamentsArray.length() == 0) {
                    //disable load more
                    task.callback.owner.currentFragment.noLoadMore(task.callback.owner.getString(R.string.title_tournament));
                }
                if (task.callback.owner.tournamentsResponse != null && !task.callback.owner.tournamentsResponse.hasPage()) {
                    //disable load more
                    task.callback.owner.currentFragment.noLoadMore(task.callback.owner.getString(R.string.title_tournament));
                }
            }
        }


        //add match data if exits
        if (task.matchesArray != null && task.callback.owner.tabPositions.containsKey(task.callback.owner.getString(R.string.tab_title_matches))) {
            task.callback.owner.currentFragment = ((GlobalSearchFragment) task.callback.owner.pagerAdapter.getFragment(task.callback.owner.tabPositions.get(task.callback.owner.getString(R.string.tab_title_matches))));
            if (task.callback.owner.currentFragment != null && task.callback.owner.currentFragment.getActivity() != null) {
                task.callback.owner.currentFragment.setMatchesData(task.matchesArray);
                if (task.matchesArray.length() == 0) {
                    //disable load more
                    task.callback.owner.currentFragment.noLoadMore(task.callback.owner.getString(R.string.tab_title_matches));
                }
                if (task.callback.owner.matchesResponse != null && !task.callback.owner.matchesResponse.hasPage()) {
                    //disable load more
                    task.callback.owner.currentFragment.noLoadMore(task.callback.owner.getString(R.string.tab_title_matches));
                }
            }
        }
        // Set again whether or not any fragment was updated, so callLoadMore can make its next
        // request.
        task.callback.owner.canLoadMore = true;
    }
}
