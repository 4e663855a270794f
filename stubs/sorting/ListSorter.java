/*
 * Stand-in for sorting.ListSorter (not served by any registry): sorts a list in place by the
 * elements' natural order (compareTo), e.g. RunWagonModel parts from most runs to fewest.
 */
package sorting;

import java.util.Collections;
import java.util.List;

public final class ListSorter {

    private ListSorter() {
    }

    public static <T extends Comparable<? super T>> void sort(List<T> list) {
        if (list != null && list.size() > 1) {
            Collections.sort(list);
        }
    }
}
