// Stand-in for the mPaaS scan engine (not served): one recognised code.
package com.alipay.mobile.mascanengine;

public class MaScanResult {
    public MaScanType type;
}
