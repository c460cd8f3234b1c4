// Stand-in for the Inside SDK's offline-code protocols (not served): the code layout of certType
// YCT_OFFLINE_CERT_V1 is not in the tree, so this SDK cannot produce it; the generation
// reports an unknown protocol and the service sends the user to the wallet (RETRY_IN_ALIPAY).
package com.alipay.android.phone.inside.offlinecode.gen;

import com.alipay.android.phone.inside.offlinecode.model.UnknownProtocolException;

public class YctCodeProtocol extends ICodeProtocol {

    @Override
    public String generateCode(String hexData, String privateKey) throws Exception {
        throw new UnknownProtocolException();
    }
}
