// Stand-in for the mPaaS dynamic release model's base item (not served): a released resource's id
// and version.
package com.alipay.mobileappcommon.biz.rpc.dynamic.model;

public abstract class AbsResourceItem {
    public String resId;
    public String resVersion;
}
