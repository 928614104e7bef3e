/*
 * Stand-in for a class of the maker's shared library (com.zendanix.se), which no registry serves:
 * values of the request being handled, held per thread.
 */
package com.zendanix.se.multitenancy;

import java.util.HashMap;
import java.util.Map;

public class MultitenancyContext<K, V> {

    private final ThreadLocal<Map<K, V>> values = ThreadLocal.withInitial(HashMap::new);

    /**
     * Sets the value of this thread's request; null clears it.
     */
    public void set(K key, V value) {
        values.get().put(key, value);
    }

    public V getIfSetElseDefault(K key, V defaultValue) {
        V value = values.get().get(key);
        return value == null ? defaultValue : value;
    }
}
