// Stand-in for the mPaaS sync SDK's link state listener (com.alipay.mobile.rome.longlinkservice),
// not served here.
package com.alipay.mobile.rome.longlinkservice;

/**
 * Told of every state change of the sync long link.
 */
public interface ConnectionListener {

    void onConnectionEvent(ConnectionEvent connectionEvent);
}
