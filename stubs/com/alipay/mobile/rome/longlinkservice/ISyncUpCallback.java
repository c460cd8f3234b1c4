// Stand-in for the mPaaS sync SDK's uplink result callback (com.alipay.mobile.rome.longlinkservice),
// not served here. The tree only registers, stores and hands on these callbacks; it calls no member
// of them, so the type carries none.
package com.alipay.mobile.rome.longlinkservice;

public interface ISyncUpCallback {
}
