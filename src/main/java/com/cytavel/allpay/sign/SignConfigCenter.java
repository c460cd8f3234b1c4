/*
 * Builds the result URIs that the signing screen compares against incoming intents, each made from
 * the configured scheme base plus a fixed path.
 */
package com.cytavel.allpay.sign;

import com.cytavel.allpay.init.AllPayConfig;
import com.cytavel.allpay.init.InitDataHolder;
import com.cytavel.allpay.init.SchemePayConfig;

public class SignConfigCenter {

    public static String getSuccessUrl() {
        return getSchemeBase() + "/paysign/success";
    }

    public static String getFailUrl() {
        return getSchemeBase() + "/paysign/fail";
    }

    public static String getWebSignUrl() {
        return getSchemeBase() + "/web_sign_ali";
    }

    public static String getSignUrl() {
        return getSchemeBase() + "/sign";
    }

    private static String getSchemeBase() {
        AllPayConfig payConfig = InitDataHolder.instance.getConfig();
        String schemePath = "";
        if (payConfig != null) {
            SchemePayConfig config = payConfig.getSchemePayConfig();
            if (config != null) {
                schemePath = config.getSchemePath();
            }
        }
        return schemePath;
    }

}
