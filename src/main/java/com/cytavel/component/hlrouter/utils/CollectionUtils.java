package com.cytavel.component.hlrouter.utils;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * True when the map has no non-null value under the key.
     */
    public static boolean isEmpty(Map<?, ?> map, Object key) {
        return isEmpty(map) || map.get(key) == null;
    }
}
