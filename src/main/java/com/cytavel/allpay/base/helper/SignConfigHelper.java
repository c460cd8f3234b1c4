/*
 * Builds the sign-flow success and failure redirect URLs by adding a fixed suffix to the scheme
 * path from the global config. If the config or its scheme section is missing, the base is empty
 * and only the suffix is returned.
 */
package com.cytavel.allpay.base.helper;

import com.cytavel.allpay.init.AllPayConfig;
import com.cytavel.allpay.init.InitDataHolder;
import com.cytavel.allpay.init.SchemePayConfig;

public class SignConfigHelper {

    public static String getSignSuccessUrl(){
        return getSchemeBaseUrl() + "/paysign/success";
    }

    public static String getSignFailUrl(){
        return getSchemeBaseUrl() + "/paysign/fail";
    }

    private static String getSchemeBaseUrl(){
        AllPayConfig allPayConfig = InitDataHolder.instance.getConfig();
        if(allPayConfig != null){
            SchemePayConfig schemePayConfig = allPayConfig.getSchemePayConfig();
            if(schemePayConfig != null){
                return schemePayConfig.getSchemePath();
            }
        }
        return "";
    }

}
