// Stand-in for the Inside SDK's QR code query model (not served): the host's request, run by the tree's
// QrCodeQueryOp.
package com.alipay.android.phone.inside.api.model.accountopenauth;

import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.accountopenauth.QRCodeQueryCode;

public class QrCodeQueryModel extends BaseOpenAuthModel<QRCodeQueryCode> {
    @Override
    public IBizOperation<QRCodeQueryCode> getOperaion() {
        return new QrCodeQueryOp(this);
    }
}
