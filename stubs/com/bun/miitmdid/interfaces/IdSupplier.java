// Stand-in for the MSA OAID SDK (com.bun.miitmdid), not served: the identifiers a vendor's
// identifier service answered.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
