/*
 * Appends a hex timestamp to the hex data, SM2-signs that plaintext with the private key in sign
 * mode 1, and returns plaintext plus signature.
 */
package com.alipay.android.phone.inside.offlinecode.gen;

import com.alipay.offlinepay.usersslwrapper.CryptoJNI;

public class TransportDepCodeProtocol extends ICodeProtocol {

    final static int SIGNMODE = 1;

    private String sm2Sign(String msg, String privateKey) throws Exception {
        return getCryptoJNIResult(CryptoJNI.sm2Sign(msg, privateKey, SIGNMODE));
    }

    @Override
    public String generateCode(String hexData, String privateKey) throws Exception {
        String msgPlain = hexData + getHexTime();
        // The layout is the plaintext, then the fixed literal "15", then the signature; only the
        // plaintext is signed.
        return msgPlain + "15" + sm2Sign(msgPlain, privateKey);
    }
}
