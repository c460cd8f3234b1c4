/*
 * Binds a QR-code initialization request model to its dispatch action and maps the returned result
 * code string onto one of the fixed initialization codes.
 */
package com.alipay.android.phone.inside.api.model.accountopenauth;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.accountopenauth.QRCodeInitCode;

class QrCodeInitOp implements IBizOperation<QRCodeInitCode> {

    /**
     * 业务模型
     */
    final QrCodeInitModel model;

    /**
     * Keeps the request model passed in; the field is final, so it cannot be replaced later.
     */
    QrCodeInitOp(QrCodeInitModel model) {
        this.model = model;
    }

    /* (non-Javadoc)
     * @see com.alipay.android.phone.inside.api.model.IBizOperation#getAction()
     */
    @Override
    public ActionEnum getAction() {
        // Fixed action constant under which this operation is dispatched.
        return ActionEnum.QRCODE_INIT_ACTION;
    }

    /* (non-Javadoc)
     * @see com.alipay.android.phone.inside.api.model.IBizOperation#parseResultCode(java.lang.String, java.lang.String)
     */
    @Override
    public QRCodeInitCode parseResultCode(String resultStatus, String resultCode) {
        // Only resultCode decides the outcome and resultStatus is not read. A string matching
        // neither known code yields null.
        return QRCodeInitCode.parse(resultCode);
    }
}
