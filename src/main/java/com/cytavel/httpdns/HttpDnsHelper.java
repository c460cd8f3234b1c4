/*
 * Supplies fixed account id and secret key strings for the HttpDns service.
 */
package com.cytavel.httpdns;

/**
 * @Desc HttpDns助手
 */

public class HttpDnsHelper {

    public static String getAccountId() {

        return "HTTPDNS_KEY_PLACEHOLDER";

    }

    public static String getSecretKey() {

        return "HTTPDNS_SECRET_PLACEHOLDER";

    }
}
