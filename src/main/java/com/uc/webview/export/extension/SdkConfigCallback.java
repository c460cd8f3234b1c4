/*
 * Receives configuration events as an Object array and records them in SDKFactory. Codes 1 to 5
 * each pass one distinct single-bit mask to addStatusFlag, codes 6 to 9 store the Integer in
 * params[1] under a fixed stat key, and any other code does nothing.
 */
package com.uc.webview.export.extension;

import android.webkit.ValueCallback;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.uc.webview.export.internal.SDKFactory;

@MpaasClassInfo(BundleName = "android-phone-wallet-nebulaucsdk",ExportJarName = "unknown",Level = "product",Product = ":android-phone-wallet-nebulaucsdk")
final class SdkConfigCallback implements ValueCallback<Object[]> {
    /**
     * A null params[0] throws NullPointerException when it is unboxed for the switch.
     */
    @Override
    public final void onReceiveValue(Object[] params) {
        // params[0] selects the event; for stat entries params[1] carries the Integer value
        switch ((Integer) params[0]) {
            case 1:
                SDKFactory.addStatusFlag(Long.valueOf(0x400L));
                break;
            case 2:
                SDKFactory.addStatusFlag(Long.valueOf(0x800L));
                break;
            case 3:
                SDKFactory.addStatusFlag(Long.valueOf(0x1000L));
                break;
            case 4:
                SDKFactory.addStatusFlag(Long.valueOf(0x4000L));
                break;
            case 5:
                SDKFactory.addStatusFlag(Long.valueOf(0x10000L));
                break;
            case 6:
                // Codes 6 to 9 need a second element; a one-element array throws
                // ArrayIndexOutOfBoundsException and a non-Integer value throws
                // ClassCastException.
                SDKFactory.statValues.put("sdk_ecur1",(Integer)params[1]);
                break;
            case 7:
                SDKFactory.statValues.put("sdk_ecdl1",(Integer)params[1]);
                break;
            case 8:
                SDKFactory.statValues.put("sdk_ecv1",(Integer)params[1]);
                break;
            case 9:
                SDKFactory.statValues.put("sdk_ecuz1",(Integer)params[1]);
                break;
            default:;
        }
    }
}
