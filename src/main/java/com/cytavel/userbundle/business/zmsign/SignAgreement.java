/*
 * Opens an Alipay page for a payload. It uses the installed Alipay app when its package is
 * present, and otherwise a web page that wraps the app link. Both public methods go through
 * openAlipayUrl and differ only in the app-link prefix the payload is appended to.
 */
package com.cytavel.userbundle.business.zmsign;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cytavel.publicbundle.utils.SystemUtils;

public class SignAgreement
{
    private static final String ALIPAY_WEB_URL = "http://d.alipay.com/i/index.htm?iframeSrc=";
    private static final String ALIPAY_APP_URL = "alipays://platformapi/startapp?appId=20000067&url=";
    private static final String ALIPAY_SIGN_URL = "alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params=";
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static void openAlipay(Context context, final String url)
    {
        openAlipayUrl(context, url, ALIPAY_APP_URL);
    }

    private static void openAlipayUrl(Context context, final String url, String alipayUrl)
    {
        // The payload is appended without encoding. For the web fallback, the whole app link is
        // then encoded once with Uri.encode so that it stays a single value after iframeSrc=.
        String appUrl = alipayUrl + url;

        Intent intent;
        if (SystemUtils.isAppInstalled(context, ALIPAY_PACKAGE))
        {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
        }
        else
        {
            final String encodedUrl = Uri.encode(appUrl);
            final String web = ALIPAY_WEB_URL + encodedUrl;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(web));

        }
        context.startActivity(intent);
    }

    /**
     * 支付宝签约
     */
    public static void openAlipaySign(Context context, final String data)
    {
        openAlipayUrl(context, data, ALIPAY_SIGN_URL);
    }
}
