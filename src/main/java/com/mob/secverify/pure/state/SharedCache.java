/*
 * Builds one cache object for subclasses when the class loads; any Throwable during setup is
 * swallowed, and if construction itself fails cache stays null.
 */
package com.mob.secverify.pure.state;

import com.mob.util.k;
import com.mob.b_2;

public class SharedCache {
    protected static k cache = null;
    static {
        try {
            cache = new k(b_2.a());
            cache.a("Sec_Pure_Cache", 1);
        } catch (Throwable t) {

        }
    }
}
