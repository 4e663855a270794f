/*
 * Stand-in for the old support-library class android.support.v4.util.ArrayMap
 * (com.android.support:support-compat, not served). The served ViewPropertyObjectAnimator 1.4.5
 * keeps its property holders in one (new, put, remove, values); every call is handed on to the
 * served androidx.collection.ArrayMap.
 */
package android.support.v4.util;

import java.util.Collection;

public class ArrayMap<K, V> {

    private final androidx.collection.ArrayMap<K, V> delegate = new androidx.collection.ArrayMap<>();

    public V put(K key, V value) {
        return delegate.put(key, value);
    }

    public V remove(Object key) {
        return delegate.remove(key);
    }

    public Collection<V> values() {
        return delegate.values();
    }
}
