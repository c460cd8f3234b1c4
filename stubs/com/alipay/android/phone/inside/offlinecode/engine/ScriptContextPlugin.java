// Stand-in for the Inside SDK's script engine (not served): what a code script gets from the SDK, as
// "ScriptContext": the current second as 8 hex digits and SM2 signing of hex data with a hex key
// (the offline-pay crypto library), the signature in hex or null.
package com.alipay.android.phone.inside.offlinecode.engine;

import com.alipay.offlinepay.usersslwrapper.CryptoJNI;

import org.bouncycastle.util.encoders.Hex;

import java.util.Locale;

public class ScriptContextPlugin {

    String getName() {
        return "ScriptContext";
    }

    public String hexTime() {
        return String.format(Locale.US, "%08X", System.currentTimeMillis() / 1000L);
    }

    public String sm2Sign(String hexData, String privateKey) {
        byte[] signature = CryptoJNI.sm2Sign(hexData, privateKey, 1);
        return signature == null ? null : Hex.toHexString(signature).toUpperCase(Locale.US);
    }
}
