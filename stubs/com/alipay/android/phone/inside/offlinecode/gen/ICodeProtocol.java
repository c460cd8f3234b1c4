// Stand-in for the Inside SDK's offline-code protocols (not served): a protocol turns a card's offline
// data (hex) and key into the code text; the time it stamps is the current second as 8 hex digits.
package com.alipay.android.phone.inside.offlinecode.gen;

import org.bouncycastle.util.encoders.Hex;

import java.util.Locale;

public abstract class ICodeProtocol {

    public abstract String generateCode(String hexData, String privateKey) throws Exception;

    protected String getHexTime() {
        return String.format(Locale.US, "%08X", System.currentTimeMillis() / 1000L);
    }

    /** The crypto library's answer in hex; no answer means the key or data could not be used. */
    protected String getCryptoJNIResult(byte[] result) throws Exception {
        if (result == null) {
            throw new Exception("crypto failed");
        }
        return Hex.toHexString(result).toUpperCase(Locale.US);
    }
}
