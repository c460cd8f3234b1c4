// Stand-in for the MSA OAID SDK (com.bun.miitmdid), not served: the SDK asks the phone vendor's
// identifier service for the OAID. No such service runs on this host, so InitSdk answers the
// SDK's "device not supported" code and tells the listener there is no supplier. InitCert keeps
// the app's certificate when it is a PEM certificate.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    /** The SDK's code for a device without an identifier service. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private static String certificate;

    public static boolean InitCert(Context context, String cert) {
        if (cert == null || !cert.contains("-----BEGIN CERTIFICATE-----")) {
            return false;
        }
        certificate = cert;
        return true;
    }

    public static int InitSdk(Context context, boolean isSDKLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        if (listener != null) {
            listener.onSupport(null);
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
