/*
 * Defines the success and failure result codes for QR-code initialization and converts a raw code
 * string back into one of them by scanning a registry list.
 */
package com.alipay.android.phone.inside.api.result.accountopenauth;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;

import java.util.ArrayList;
import java.util.List;

public class QRCodeInitCode extends ResultCode {

    public static final QRCodeInitCode SUCCESS = new QRCodeInitCode("qr_code_init_success", "初始化成功");

    public static final QRCodeInitCode FAILED = new QRCodeInitCode("qr_code_init_failed", "初始化失败。");

    /**
     * Registry that parse scans; a constant can be parsed only after the static block has added it
     * here.
     */
    private static final List<QRCodeInitCode> mCodeList = new ArrayList<QRCodeInitCode>();

    static {
        // Static fields initialize in textual order, so SUCCESS and FAILED already exist when this
        // block runs.
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
    }

    protected QRCodeInitCode(String value, String desc) {
        super(value, desc);
    }

    public static QRCodeInitCode parse(String resultCodeValue) {
        QRCodeInitCode resultCode = null;
        for (QRCodeInitCode bc : mCodeList) {
            // TextUtils.equals treats null and a non-null string as unequal, so a null or unknown
            // value matches nothing and parse returns null.
            if (TextUtils.equals(resultCodeValue, bc.getValue())) {
                resultCode = bc;
                break;
            }
        }
        return resultCode;
    }
}
