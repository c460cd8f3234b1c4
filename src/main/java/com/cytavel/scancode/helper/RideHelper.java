/*
 * Reads codes from URLs whose host is exactly "scan.example" and builds such URLs back from a
 * code.
 */
package com.cytavel.scancode.helper;

import android.net.Uri;
import android.text.TextUtils;

public class RideHelper {
    private static final String HOST = "scan.example";

    public static String extractCode(String qrCodeText) {
        Uri uri = Uri.parse(qrCodeText);
        String host = uri.getHost();

        if (!HOST.equals(host)) {
            throw new QRCodeParseError("请扫描正确的二维码");
        }

        String n = uri.getQueryParameter("n");
        String m = uri.getQueryParameter("m");
        String e = uri.getQueryParameter("e");
        String x = uri.getQueryParameter("x");

        if (!TextUtils.isEmpty(n)) {
            return n;
        }
        if (!TextUtils.isEmpty(m)) {
            return m;
        }
        if (!TextUtils.isEmpty(e)) {
            return e;
        }
        if (!TextUtils.isEmpty(x)) {
            return x;
        }
        throw new QRCodeParseError("请扫描正确的二维码");
    }

    public static boolean isTypeEUrl(String qrCodeText) {
        Uri uri = Uri.parse(qrCodeText);
        String host = uri.getHost();

        // True only for that host with a non-empty e, even when n or m is also set and extractCode
        // would return another value.
        return HOST.equals(host) && !TextUtils.isEmpty(uri.getQueryParameter("e"));
    }

    public static boolean isTypeXUrl(String qrCodeText) {
        Uri uri = Uri.parse(qrCodeText);
        String host = uri.getHost();

        return HOST.equals(host) && !TextUtils.isEmpty(uri.getQueryParameter("x"));
    }

    public static String buildShortUrl(String code) {
        if (TextUtils.isEmpty(code)) {
            throw new QRCodeParseError("二维码不能为空");
        }
        return "http://scan.example?n=" + code;
    }
}
