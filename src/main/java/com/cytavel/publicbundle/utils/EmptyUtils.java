package com.cytavel.publicbundle.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * <br>Description : 判空与空串处理
 */
public class EmptyUtils {

    /**
     * Null, an empty char sequence, an empty collection, map or array.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    public static String orEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String nullToEmpty(String str) {
        return orEmpty(str);
    }

    public static String checkString(String str) {
        return orEmpty(str);
    }
}
