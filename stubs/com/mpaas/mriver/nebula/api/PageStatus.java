// Stand-in for the mPaaS page load states (not served).
package com.mpaas.mriver.nebula.api;

public class PageStatus {
    public static final int LOADING = 0;
    public static final int FINISHED = 1;
    public static final int ERROR = 2;
}
