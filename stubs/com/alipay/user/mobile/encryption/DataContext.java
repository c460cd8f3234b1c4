// Stand-in for the account SDK's security-store context (not served): which stored app key seals the data
// (index), or the caller's own key bytes (extData), which win over the index.
package com.alipay.user.mobile.encryption;

public class DataContext {
    public int index;
    public byte[] extData;
}
