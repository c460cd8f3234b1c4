/*
 * Holds the success and failure result codes for a QR-code query and resolves a raw code string to
 * one of them by walking a registry list.
 */
package com.alipay.android.phone.inside.api.result.accountopenauth;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

import java.util.ArrayList;
import java.util.List;

public class QRCodeQueryCode extends ResultCode {

    public static final QRCodeQueryCode SUCCESS = new QRCodeQueryCode("qr_code_query_success", "查询成功");

    public static final QRCodeQueryCode FAILED = new QRCodeQueryCode("qr_code_query_failed", "查询失败。");

    /**
     * Lookup list used by parse, filled once by the static block below.
     */
    private static final List<QRCodeQueryCode> mCodeList = new ArrayList<QRCodeQueryCode>();

    static {
        // Runs after SUCCESS and FAILED are assigned, because static initializers execute in
        // textual order.
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
    }

    protected QRCodeQueryCode(String value, String desc) {
        super(value, desc);
    }

    public static QRCodeQueryCode parse(String resultCodeValue) {
        QRCodeQueryCode resultCode = null;
        for (QRCodeQueryCode bc : mCodeList) {
            // Comparison is an exact, case-sensitive string match, so "QR_CODE_QUERY_SUCCESS"
            // finds nothing. A null or unregistered value leaves resultCode at null.
            if (TextUtils.equals(resultCodeValue, bc.getValue())) {
                resultCode = bc;
                break;
            }
        }
        return resultCode;
    }
}
