// Stand-in for the mPaaS mini-program container Activities (not served): the fixed container
// Activity classes of the activity keep-alive mode, handed on to the app's own fragment container
// (FragmentKeepAliveBase).
package com.mpaas.mriver.integration;

import com.mpaas.mriver.integration.keepalive.singletask.FragmentKeepAliveBase;

public class MriverActivityBase extends FragmentKeepAliveBase {
    public static class SingletonActivity1 extends MriverActivityBase {}
    public static class SingletonActivity2 extends MriverActivityBase {}
    public static class SingletonActivity3 extends MriverActivityBase {}
    public static class SingletonActivity4 extends MriverActivityBase {}
    public static class SingletonActivity5 extends MriverActivityBase {}
}
