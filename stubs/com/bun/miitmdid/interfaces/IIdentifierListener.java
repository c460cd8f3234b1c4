// Stand-in for the MSA OAID SDK (com.bun.miitmdid), not served: the callback that receives the
// device's advertising identifiers.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
