/*
 * Pairs a QR-code query request model with its dispatch action and maps the raw result code string
 * back to one of the fixed query codes.
 */
package com.alipay.android.phone.inside.api.model.accountopenauth;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.accountopenauth.QRCodeQueryCode;

class QrCodeQueryOp implements IBizOperation<QRCodeQueryCode> {
    /**
     * 业务模型
     */
    final QrCodeQueryModel model;

    /**
     * Keeps the request model passed in; the field is final, so it cannot be replaced later.
     */
    QrCodeQueryOp(QrCodeQueryModel model) {
        this.model = model;
    }

    /* (non-Javadoc)
     * @see com.alipay.android.phone.inside.api.model.IBizOperation#getAction()
     */
    @Override
    public ActionEnum getAction() {
        // Fixed action constant under which this operation is dispatched.
        return ActionEnum.QRCODE_QUERY_ACTION;
    }

    /* (non-Javadoc)
     * @see com.alipay.android.phone.inside.api.model.IBizOperation#parseResultCode(java.lang.String, java.lang.String)
     */
    @Override
    public QRCodeQueryCode parseResultCode(String resultStatus, String resultCode) {
        // The status argument is ignored and only the code string is matched. Any value other than
        // the two known query codes gives null.
        return QRCodeQueryCode.parse(resultCode);
    }

}
