/*
 * Orders items by ascending inning in the same way, casting each one to MatchInning.
 */
package com.norvirex.norvirex.scorecardedit

import com.norvirex.norvirex.model.MatchInning

class OnCreateInningComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) = compareValues((a as MatchInning).inning, (b as MatchInning).inning)
}
