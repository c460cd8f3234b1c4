// Stand-in for the mPaaS H5 container flags (not served): whether the UC web core is loaded; the core
// init sets it.
package com.alipay.mobile.h5container.api;

public class H5Flag {
    public static volatile boolean ucReady;
}
