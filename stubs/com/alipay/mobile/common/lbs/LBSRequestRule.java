// Stand-in for the mPaaS LBS request rules (not served). A rule is two nibbles as the tree's modules
// read them: the low one for the location, the next for the reverse geocode; 1 = from the cache only,
// 2 = from the cache, else located/asked (rpc). 0 means unset.
package com.alipay.mobile.common.lbs;

public class LBSRequestRule {
    private static final int CACHE = 1;
    private static final int RPC = 2;

    private static int rule(int location, int reGeocode) {
        return location | (reGeocode << 4);
    }

    public static int onlyLocationWithCacheAndRpc() {
        return rule(RPC, 0);
    }

    public static int locationRpcAndReGeoRpc() {
        return rule(RPC, RPC);
    }

    public static int onlyLocationWithCache() {
        return rule(CACHE, 0);
    }
}
