// Stand-in for the mPaaS scan engine (not served): the kinds of code a scan recognises.
package com.alipay.mobile.mascanengine;

public enum MaScanType {
    QR, PRODUCT, MEDICINE, EXPRESS, TB_ANTI_FAKE
}
