/*
 * Net-cache message codes for preload (1007) and external load (1009).
 */
package com.alipay.mediaflow.constants;

public class MFNetCacheMsgCode {

    public static final int STATIC_NETCACHE_PRELOAD                 = 1007;
    public static final int STATIC_NETCACHE_EXTLOAD                 = 1009;

}
