// Stand-in for the Youku player SDK (not served): list helpers.
package com.youku.playerservice.util;

import java.util.Collection;

public class ListUtils {
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
