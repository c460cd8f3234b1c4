// Stand-in for the offline-pay crypto library (native, not served): SM2 signing (SM3 digest, default
// user id) on BouncyCastle. The key is the private scalar in hex; sign mode 1 takes the message as hex
// bytes, any other mode as UTF-8 text. The answer is the DER signature, or null when the key or message
// is unusable.
package com.alipay.offlinepay.usersslwrapper;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public class CryptoJNI {

    public static byte[] sm2Sign(String msg, String privateKey, int signMode) {
        try {
            X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
            ECDomainParameters domain = new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH());
            ECPrivateKeyParameters key = new ECPrivateKeyParameters(new BigInteger(privateKey, 16), domain);
            byte[] message = signMode == 1 ? Hex.decode(msg) : msg.getBytes(StandardCharsets.UTF_8);
            SM2Signer signer = new SM2Signer();
            signer.init(true, new ParametersWithRandom(key, new SecureRandom()));
            signer.update(message, 0, message.length);
            return signer.generateSignature();
        } catch (Exception e) {
            return null;
        }
    }
}
