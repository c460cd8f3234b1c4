/*
 * Turns scanned QR content into a bike number and back. parseCode accepts only URIs whose host
 * equals HOST and returns the first non-empty query value among n, m, e and x, throwing
 * QRCodeParseError otherwise. hasEParam and hasXParam apply the same host check to one parameter
 * each. buildQrUrl writes a number back as the n parameter, which parseCode checks first.
 */
package com.cytavel.bundlelibrary.business.scancode.helper;

import android.net.Uri;
import android.text.TextUtils;

public class RideHelper {

    private static final String HOST = "qr.example";

    public static String parseCode(String content) {
        Uri uri = Uri.parse(content);
        if(!HOST.equals(uri.getHost())){
            throw new QRCodeParseError("请扫描正确的二维码");
        }
        String bikeNoN = uri.getQueryParameter("n");
        String bikeNoM = uri.getQueryParameter("m");
        String bikeNoE = uri.getQueryParameter("e");
        String bikeNoX = uri.getQueryParameter("x");
        // The checks run in a fixed priority: for ?n=&m=123 the empty n is skipped and 123 is
        // returned, even if e or x are also set.
        if (!TextUtils.isEmpty(bikeNoN)) {
            return bikeNoN;
        }
        if (!TextUtils.isEmpty(bikeNoM)) {
            return bikeNoM;
        }
        if (!TextUtils.isEmpty(bikeNoE)) {
            return bikeNoE;
        }
        if (!TextUtils.isEmpty(bikeNoX)) {
            return bikeNoX;
        }
        throw new QRCodeParseError("请扫描正确的二维码");
    }

    public static boolean hasEParam(String content) {
        Uri uri = Uri.parse(content);
        return HOST.equals(uri.getHost())
                && !TextUtils.isEmpty(uri.getQueryParameter("e"));
    }

    public static boolean hasXParam(String content) {
        Uri uri = Uri.parse(content);
        return HOST.equals(uri.getHost())
                && !TextUtils.isEmpty(uri.getQueryParameter("x"));
    }

    public static String buildQrUrl(String bikeNo) {
        if(TextUtils.isEmpty(bikeNo)) throw new QRCodeParseError("二维码不能为空");
        return "http://" + HOST + "?n=" + bikeNo;
    }

}
