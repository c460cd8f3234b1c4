// Stand-in for the Inside SDK's QR code init model (not served): the host's request, run by the tree's
// QrCodeInitOp.
package com.alipay.android.phone.inside.api.model.accountopenauth;

import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.accountopenauth.QRCodeInitCode;

public class QrCodeInitModel extends BaseOpenAuthModel<QRCodeInitCode> {
    @Override
    public IBizOperation<QRCodeInitCode> getOperaion() {
        return new QrCodeInitOp(this);
    }
}
