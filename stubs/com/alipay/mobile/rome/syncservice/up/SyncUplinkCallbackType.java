// Stand-in for the sync service's uplink callback kinds (not served): none, or the business's send
// callback is told the result.
package com.alipay.mobile.rome.syncservice.up;

public enum SyncUplinkCallbackType {
    TYPE_NONE, TYPE_NORMAL
}
