// Stand-in for the mPaaS scan engine (not served): the codes one frame held.
package com.alipay.mobile.mascanengine;

public class MultiMaScanResult {
    public MaScanResult[] maScanResults;
}
